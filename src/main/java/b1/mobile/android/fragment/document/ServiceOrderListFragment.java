/*
 * Lists the sales orders linked to one service call. The orders are fetched by document entry, one
 * page of 20 entries at a time. onCreate takes the scheduling and its service call from the
 * arguments. getData and refresh both lead to loadCurrentPage, which picks the current page of
 * entries and fetches it. fillItems either replaces the rows or appends them. Two local broadcast
 * receivers are registered in reloadList and removed in unregisterReceiver. They reload the list
 * after an order is added or changed.
 */
package b1.mobile.android.fragment.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceCallInventory;
import b1.mobile.mbo.service.ServiceOrderList;
import app.mobile.util.ListUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

import java.util.ArrayList;

public class ServiceOrderListFragment extends SalesOrderListFragment {
    /**
     * Replaced by the call carried in the add broadcast, so later loads use its updated list of
     * linked orders.
     */
    protected ServiceCall serviceCall;

    /**
     * Set by loadMore and cleared by the next fillItems, so only the page that follows a load-more
     * is appended instead of replacing the rows.
     */
    private boolean loadingMore = false;
    /**
     * Rebuilt from the service call on every loadCurrentPage; the list's pageIndex picks one page.
     */
    private ArrayList<ArrayList<Long>> docEntryPages;
    /** Splits the document entries of the service call into pages of 20. */
    private void buildDocEntryPages(ServiceCall serviceCall) {
        // A null call leaves the existing pages untouched.
        if(serviceCall != null) {
            if(docEntryPages != null)
                docEntryPages.clear();
            ArrayList<Long> docEntries = new ArrayList<Long>();
            if(serviceCall.serviceCallInventoryExpenses != null)
            {
                for(ServiceCallInventory i : serviceCall.serviceCallInventoryExpenses)
                {
                    docEntries.add(i.docEntry);
                }
            }
            // Following the page size of 20, a call with 45 linked entries gives three pages of
            // 20, 20 and 5 entries.
            docEntryPages = ListUtils.partition(docEntries, 20);
        }
    }

    @Override
    protected BaseSalesDocumentList createSalesDocumentList() {
        return new ServiceOrderList();
    }

    @Override
    protected void addSortMenu(Menu menu) {
    }

    @Override
    public void onDataLoaded(CancellableDataAccess cancellableDataAccess){
        // A loaded series list opens the add screen. Loaded currencies or this fragment's own
        // order list fill the rows. A service call reloaded by refresh causes the current page to
        // be fetched again. Any other result is ignored.
        if(cancellableDataAccess instanceof DocumentSeriesList){
            onAddClicked();
        }
        else  if (cancellableDataAccess instanceof CurrencyList||cancellableDataAccess == salesDocumentList) {
            fillItems();
        }
        else if(cancellableDataAccess instanceof ServiceCall){
            loadCurrentPage();
        }
    }

    @Override
    protected void openOrder(SalesOrder data) {
        Bundle bundle = new Bundle();
        // ServiceOrderDetailFragment reads the service call back from "serviceCall" in
        // createDocument.
        bundle.putLong("DOCUMENT_KEY", data.docEntry);
        bundle.putSerializable("serviceCall", serviceCall);
        openFragment(new ServiceOrderDetailFragment(), bundle);
    }


    @Override
    protected void fillItems() {
        // Without a pending load-more, rows are rebuilt from scratch. Either way the flag is
        // cleared, so it affects only one fill.
        if (!loadingMore) {
            itemCollection.clear();
        }
        loadingMore = false;
        for (BaseSalesDocument order : salesDocumentList) {
            itemCollection.addItem(createDecorator(order));
        }
    }

    private BroadcastReceiver addOrderReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            AddServiceOrder so = (AddServiceOrder)intent.getSerializableExtra(AddServiceOrder.class.getName());
            // Takes the call from the saved wrapper, then resets the loaded state so the list
            // reloads with the new order included.
            serviceCall = so.serviceCall;
            // reload the list with the updated service call
            resetLoaded();
        }
    };

    private BroadcastReceiver listChangedReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };
    public ServiceOrderListFragment() {
        super();
    }
    /**
     * call this method to add sales order
     */
    @Override
    public void onAddClicked() {
        if(SystemServices.isNetworkAvailable()) {
            // Starts a fresh order for this call. The create source type makes the add screen copy
            // the call's business partner.
            openFragment(ServiceOrderAddFragment.newInstance(serviceCall, "DOCUMENT_ADD_SOURCE_CREATE"));
        }
        else{
            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean canAddDocument()
    {
        // An order can be added only when the scheduled call is open, the network is up, and the
        // ServiceCallHelper list check on the scheduling returns false.
        return ServiceCallHelper.isOpen(scheduling) && SystemServices.isNetworkAvailable() && !ServiceCallHelper.isServiceCallInList(scheduling);
    }
    /**
     * Registers the receivers for added and changed service orders.
     */
    @Override
    protected void reloadList() {
        // Registers both receivers; unregisterReceiver removes the same two, so each registration
        // is matched by one removal.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(addOrderReceiver,
                new IntentFilter("addOrderToServiceCall"));
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(listChangedReceiver, new IntentFilter("service order list changed"));
    }

    @Override
    protected void unregisterReceiver() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(addOrderReceiver);
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(listChangedReceiver);
    }



    /**
     * override this method for services
     */
    @Override
    protected void getData() {
        // Currencies are requested once per app run. The page is loaded at once without waiting
        // for them; when the currency list finishes, onDataLoaded fills the rows again.
        if (!CurrencyList.getInstance().isLoaded()) {
            CurrencyList.getInstance().loadData(this);
        }

        loadCurrentPage();
    }

    protected void loadCurrentPage(){
        if(serviceCall != null){
            // Entries for the current page come from the call's current inventory lines. With no
            // call, whatever entries the list already holds are used.
            buildDocEntryPages(serviceCall);
            if(ListUtils.isNotEmpty(docEntryPages)) {
                salesDocumentList.docEntries = docEntryPages.get(salesDocumentList.pageIndex);
            }
        }
        // With no entries there is nothing to fetch, so the list is marked loaded, the indicator
        // hidden, the rows cleared and the empty view shown.
        if (ListUtils.isNotEmpty(salesDocumentList.docEntries)){
            salesDocumentList.get(getDataAccessListener());
        }
        else {
            isLoaded = true;
            showIndicator(false);
            fillItems();
            showEmptyView();
        }
    }
    /**
     * decide the overview is support search function or not
     *
     * @return return true if the overview support search function, else return false
     */
    @Override
    protected boolean isSupportSearch() {
        return false;
    }

    @Override
    protected void refresh(){
        // Refetches the service call. onDataLoaded then sees a ServiceCall and reloads the current
        // page.
        serviceCall.get(getDataAccessListener());
    }
    @Override
    protected void loadMore() {
        // With three pages and pageIndex 2, nothing is left, so loading stops. With pageIndex 0
        // the flag is set and the parent moves on to the next page. A single page never loads
        // more.
        if (docEntryPages.size() <= 1 || salesDocumentList.pageIndex >= docEntryPages.size() - 1) {
            setHasMore(false);
        } else {
            loadingMore = true;
            super.loadMore();
        }
    }

    /**{@inheritDoc} */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundlePagerServiceOrderList = getArguments();
        if (bundlePagerServiceOrderList != null) {
            // When arguments exist they must hold a scheduling, because its service call is read
            // straight away.
            this.scheduling = (Scheduling) bundlePagerServiceOrderList.getSerializable("scheduling");
            this.serviceCall = scheduling.serviceCall;
        }
    }

    protected Scheduling scheduling;
}
