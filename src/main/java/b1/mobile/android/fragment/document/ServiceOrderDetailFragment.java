/*
 * Read-only view of one sales order attached to a service call. The service call arrives in the
 * arguments under "serviceCall", put there by ServiceOrderListFragment.openOrder, and is passed on
 * when opening the edit and duplicate screens. Cancelling needs a network connection. A completed
 * cancel write marks the shown document closed and cancelled. Every completed write broadcasts
 * "service order list changed" so the list reloads.
 */
package b1.mobile.android.fragment.document;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AlertDialogs;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

@ClassInfo(description = "getTitle")
public class ServiceOrderDetailFragment extends SalesOrderDetailFragment {
    /**
     * Kept only so it can be handed to ServiceOrderAddFragment for edit and duplicate.
     */
    private ServiceCall serviceCall;

    @Override
    protected BaseSalesDocument createDocument(){
        // Reads the service call as a side effect, so createDocument must run before
        // openEditFragment or openDuplicateFragment. The order itself starts as an empty
        // SalesOrder.
        serviceCall = (ServiceCall)this.getArguments().getSerializable("serviceCall");
        return new SalesOrder();
    }

    @Override
    public boolean isFromServiceUdf(){
        return true;
    }
    @Override
    public String getTitle() {
        return ResourceUtil.getStringById(R.string.SALES_ORDER);
    }

    @Override
    protected void setupTabs(View view) {
        // Only the indicator layout is set; the parent's tab setup is not called.
        tabHelper.setIndicatorLayout(R.layout.homepage_indicator);
    }

    @Override
    protected void addContactItem(GroupListItemCollection.ItemList itemList,Contact contact, String key, String value) {
        // Contacts are shown as plain title and value rows; the contact object itself is not used
        // here.
        itemList.add(ListItems.createTitleValueItem(key, value));
    }

    @Override
    protected void addTitleValueItem(GroupListItemCollection.ItemList itemList, String key, String value) {
        itemList.add(ListItems.createTitleValueItem(key, value));
    }

    @Override
    protected void openEditFragment() {
        // A null source type makes ServiceOrderAddFragment keep its own default and skip the
        // business partner prefill.
        ServiceOrderAddFragment fragment = ServiceOrderAddFragment.newInstance(document.clone(), serviceCall, null);
        fragment.setIsEdit(true);
        openFragment(fragment);
    }

    @Override
    protected void openDuplicateFragment() {
        // The duplicate source type also skips the partner prefill, so the copy keeps the partner
        // of this order.
        openFragment(ServiceOrderAddFragment.newInstance(document.clone(), serviceCall, "DOCUMENT_ADD_SOURCE_DUPLICATE"));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.inspect_service_order_detail;
    }

    @Override
    protected void cancelDocument() {
        // Offline, an error dialog appears and no cancel request is sent.
        if (SystemServices.isNetworkAvailable()) {
            super.cancelDocument();
        } else {
            AlertDialogs.showNetworkError(getParentActivity());
        }
    }

    @Override
    protected boolean isLocalUdfOpen(String balance) {
        // Flags live in a private preferences file named from the session cache key plus "udfs".
        // Each flag key is the sales orders label followed by the balance argument. A flag that
        // was never stored counts as open, because the default is true.
        SharedPreferences udfPrefs = AppContext.getApplication().getSharedPreferences(SessionSettings.instance.buildCacheKey() + "udfs", Context.MODE_PRIVATE);
        return udfPrefs.getBoolean(ResourceUtil.getStringById(R.string.SALES_ORDERS) + balance, true);
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallsodetail;
    }

    /** Called when a data access is done. */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess cancellableDataAccess) {
        if(cancellableDataAccess instanceof  DataWriteResult){
            // cancelRequested is cleared at once, so a later write is not treated as another
            // cancel. The status and cancel flag change only the local copy to match what the
            // server now holds.
            if(cancelRequested){
                cancelRequested = false;
                document.setDocumentStatus("bost_Close");
                document.setCancelled("tYES");
                AlertDialogFragment.AlertDialogParams params = new AlertDialogFragment.AlertDialogParams();
                params.message = ResourceUtil.getStringById(R.string.CANCEL_DOC_CANCELED);
                params.showNegativeButton = false;
                AlertDialogFragment dialogFragment = AlertDialogFragment.newInstance(params);
                AlertDialogs.showDialog((BaseMainActivity) getActivity(), dialogFragment);
                // Refreshes the options menu so cancel-related actions reflect the closed status.
                invalidateOptionsMenu();
            }
            // Sent for every write, cancel or not. ServiceOrderListFragment's listChangedReceiver
            // reloads the list when it gets this.
            Intent intent = new Intent("service order list changed");
            LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
        }
        else {
            super.onDataAccessSuccess(cancellableDataAccess);
        }
    }
}
