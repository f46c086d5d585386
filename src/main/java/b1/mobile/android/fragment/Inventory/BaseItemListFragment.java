/*
 * Shows a paged, alphabetically indexed list of inventory items loaded through one InventoryList.
 * That list is both the request object and the holder of the paging, sort and keyword parameters.
 * refresh resets to page 0 and reloads, loadMore moves to the next page, and each successful load
 * is turned into InventoryListItemDecorator rows by refreshListData. Search text, the sort
 * listener and local broadcasts all lead back to refresh or resetLoaded. The receiver is
 * registered in onCreate and removed in onDestroy, and any pending request is cancelled in
 * onDetach.
 */
package b1.mobile.android.fragment.Inventory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.BaseSortableFragment;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.SectionIndexerAdapter;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.SearchMenuHelper;

public class BaseItemListFragment extends DataAccessListFragment2 {

    protected View rootView;
    /**
     * Public so another component can hold it; its onDismiss reruns refresh, which applies the
     * current sort key and direction from page 0.
     */
    public SortRefreshListener sortListViewInterface = new SortRefreshListener();

    protected BaseSortableFragment helper;
    protected InventoryList inventories = new InventoryList();
    protected IGenericListItemCollection<InventoryListItemDecorator> listItemCollection = new AlphaIndexedListItemCollection<InventoryListItemDecorator>();
    /**
     * Built around the same collection declared above, so items added to listItemCollection are
     * the ones this adapter presents.
     */
    protected GenericListAdapter listAdapter = new SectionIndexerAdapter(listItemCollection);

    /**
     * The same receiver is registered for two actions in onCreate, and either broadcast calls
     * resetLoaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };


    public BaseItemListFragment() {
        super();
    }


    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused when the fragment's view is recreated, so it is
        // inflated only once.
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), null);
        }

        // A reused view can still be attached to the container from its previous creation, and
        // Android will not add a view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected CancellableDataAccess getBusinessObject() {
        return inventories;
    }

    protected int getLayout() {
        return R.layout.view_index_list;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the application context. The single unregisterReceiver in onDestroy
        // removes both filters, because LocalBroadcastManager drops every registration of a
        // receiver.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(mBroadcastReceiver,
                new IntentFilter("inventory-changes"));
        LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(mBroadcastReceiver,
                new IntentFilter("inventory-status-change"));
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess sender) {
        super.onDataAccessSuccess(sender);
        // The listener can report other data access objects; only the inventory request's results
        // are appended to the list.
        if (inventories == sender) {
            refreshListData(inventories);
        }
    }

    @Override
    protected void getData() {
        inventories.get(getDataAccessListener());
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onListItemClick(ListView listView, View v, int position, long id) {
        super.onListItemClick(listView, v, position, id);
    }

    public class SortRefreshListener implements ActionListener {
        @Override
        public void onDismiss() {
            refresh();
        }
    }

    protected boolean isPaging() {
        return true;
    }

    protected boolean isSupportSort() {
        return true;
    }

    protected boolean isSupportRefresh() {
        return true;
    }

    @Override
    protected boolean isSupportSearch() {
        return true;
    }

    @Override
    protected SearchMenuHelper.ValueHolder getSearchInterface() {
        return searchInterface;
    }

    /**
     * loadValue always starts the search box empty. assignValue reloads only when the text differs
     * from the stored keyword, so submitting the same text again sends no new request.
     */
    SearchMenuHelper.ValueHolder searchInterface = new SearchMenuHelper.ValueHolder() {

        @Override
        public String loadValue() {
            return "";
        }

        @Override
        public void assignValue(String charSequence) {
            super.assignValue(charSequence);
            if (!charSequence.equals(inventories.keyword)) {
                inventories.keyword = charSequence;
                refresh();
            }
        }
    };

    /**
     * Passes the list's sort direction to the indexed collection, then appends one decorator per
     * inventory without clearing first, so successive pages accumulate.
     */
    protected void refreshListData(InventoryList datalist) {
        ((AlphaIndexedListItemCollection) listItemCollection).setAscend(datalist.isAscending);
        for (Inventory order : datalist) {
            listItemCollection.addItem(new InventoryListItemDecorator(order));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        addSortMenu(menu);
    }

    protected void addSortMenu(Menu menu) {
        if (isSupportSort()) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        inventories.cancelDataAccess();
    }

    @Override
    protected void refresh() {
        super.refresh();
        // Sort key and direction are copied from helper on every refresh and the page index goes
        // back to 0, so a refresh always requests the first page in the current order.
        inventories.orderByField = helper.sortKey;
        inventories.isAscending = helper.ascending;
        inventories.pageIndex = 0;
        getData();
    }

    @Override
    protected void loadMore() {
        super.loadMore();
        // Fetches the next page with the same sort and keyword; for example, after refresh (page
        // 0) and two loadMore calls, the request is for page 2.
        inventories.pageIndex += 1;
        getData();
    }

}
