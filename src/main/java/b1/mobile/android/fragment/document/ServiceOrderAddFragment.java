/*
 * Screen for creating or editing a sales order from a service call. The argument bundle carries
 * the document, the service call and how the add was started. initData reads them back and fills
 * in the call's business partner for a newly created order. A new order is saved as an
 * AddServiceOrder that joins the call and the order. On success the screen broadcasts that
 * wrapper, shows a toast and closes. Edits, and any result that is not a write or an approval
 * check, go through the parent document editor.
 */
package b1.mobile.android.fragment.document;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.annotation.ClassInfo;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import b1.mobile.mbo.DataWriteResult;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.AddServiceOrder;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.ArrayList;

@ClassInfo(version=R.string.SALES_ORDER)
public class ServiceOrderAddFragment extends ServiceDocumentEditFragment {

    /**
     * One wrapper per fragment; saveSalesDocument fills it just before saving, and the success
     * broadcast sends this same object.
     */
    private AddServiceOrder addServiceOrder = new AddServiceOrder();
    /**
     * Bundle key for the add source type, such as "DOCUMENT_ADD_SOURCE_CREATE" or
     * "DOCUMENT_ADD_SOURCE_DUPLICATE".
     */
    private static final String DOCUMENTADDSOURCETYPE_KEY = "DOCUMENTADDSOURCETYPE_KEY";
    private static final String SERIVCECALL_KEY="SERIVCECALL_KEY";
    /**
     * Read from the arguments in initData; may stay null when the bundle holds no service call.
     */
    private ServiceCall serviceCall;
    /**
     * Instantiates a new service order add fragment.
     */
    public ServiceOrderAddFragment() {
        super();
        // Add mode by default. Callers that edit call setIsEdit(true) after newInstance.
        isEdit = false;
    }

    /**
     * Creates a new service order add fragment.
     * @param salesDocument the arguments bundle
     * @return the service order add fragment
     */
    public static ServiceOrderAddFragment newInstance (Bundle salesDocument) {
        ServiceOrderAddFragment fragment = new ServiceOrderAddFragment();
        // The same bundle is kept for the fragment's own data and also set as its Android
        // arguments.
        fragment.setMyData(salesDocument);
        fragment.setArguments(salesDocument);
        return fragment;
    }

    /**
     * Creates a new service order add fragment based on an existing document.
     * @param newDoc the document
     * @param documentAddSourceType the type of the document add source
     * @return the service order add fragment
     */
    public static ServiceOrderAddFragment newInstance (BaseSalesDocument newDoc, ServiceCall serviceCall, String documentAddSourceType) {
        // Starts from a bundle built from the existing document, as used for edit and duplicate.
        // The source type may be null, as it is for edit.
        Bundle salesDocument = setBundle(newDoc);
        salesDocument.putSerializable(SERIVCECALL_KEY, serviceCall);
        salesDocument.putString(DOCUMENTADDSOURCETYPE_KEY,documentAddSourceType);
        return newInstance(salesDocument);
    }
    public static ServiceOrderAddFragment newInstance (ServiceCall serviceCall, String documentAddSourceType) {
        // Starts from a bundle with no document, as used when creating a fresh order from the
        // service call list.
        Bundle salesDocument = setBundle();
        salesDocument.putSerializable(SERIVCECALL_KEY, serviceCall);
        salesDocument.putString(DOCUMENTADDSOURCETYPE_KEY,documentAddSourceType);
        return newInstance(salesDocument);
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        return CountryUtils.isBrazil() || CountryUtils.isKorea();
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.salesorderedit;
    }

    @Override
    protected boolean isFromService() {
        return true;
    }

    @Override
    protected BaseSalesDocument createSalesDocument() {
        // Builds a new document through the shared factory with the code "17" and casts the result
        // to SalesOrder.
        return (SalesOrder) SalesDocumentUtils.createDocument("17");
    }

    @Override
    public void initData(Bundle bundle){
        super.initData(bundle);
        // The module name is set only for new documents, meaning the bundle holds no document
        // under "DOCUMENT_KEY".
        if (bundle.getSerializable("DOCUMENT_KEY") == null) {
            modulename = ResourceUtil.getStringById(R.string.SALES_ORDERS);
        }

        String command;
        command = bundle.getString(DOCUMENTADDSOURCETYPE_KEY);
        // A missing source type leaves the value the parent already set.
        if(command!=null)
            documentAddSourceType = command;

        serviceCall = (ServiceCall)bundle.getSerializable(SERIVCECALL_KEY);

        // The business partner is copied onto the order only when adding a brand new order from a
        // call that has one. Duplicates and edits keep the partner already on the document.
        if (serviceCall!=null&&serviceCall.BusinessPartner!=null &&!isEdit && documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_CREATE")){
            setDocumentWithBP(serviceCall.BusinessPartner);
        }
    }

    @Override
    protected void saveSalesDocument() {
        // In add mode the order and its service call are saved together as one AddServiceOrder.
        // Edits use the parent's plain document save.
        if (!isEdit){
            addServiceOrder.serviceCall=serviceCall;
            addServiceOrder.salesOrder = (SalesOrder)salesDocument;
            addServiceOrder.salesOrder = (SalesOrder)salesDocument;
            getDataAccessObject().save(addServiceOrder, getDataAccessListener());
        }
        else{
            super.saveSalesDocument();
        }
    }

    /**{@inheritDoc} */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess cancellableDataAccess){
        // Only a completed write for a new order gets here. The broadcast lets
        // ServiceOrderListFragment take the updated service call from the wrapper and reload its
        // list. The screen then closes itself by popping the back stack.
        if(!isEdit&&cancellableDataAccess instanceof DataWriteResult){
            Intent intent = new Intent("addOrderToServiceCall");
            intent.putExtra(AddServiceOrder.class.getName(), addServiceOrder);
            LocalBroadcastManager.getInstance(AppContext.getApplication())
                    .sendBroadcast(intent);
            Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
            getActivity().getSupportFragmentManager().popBackStack();
        }
        else if(cancellableDataAccess instanceof DocumentApprover){
            ArrayList<ApprovalRequest> approvalRequests = ((DocumentApprover) cancellableDataAccess).getApprovalRequests();
            // For a new order, pending approval requests stop the add with a warning. An edit, or
            // an empty or null request list, falls through to the parent's handling.
            if (approvalRequests!=null&&approvalRequests.size()>0&&!isEdit){
                AlertDialogs.showAlert(getParentActivity(), ResourceUtil.getStringById(R.string.CAUTION), ResourceUtil.getStringById(R.string.CAN_NOT_ADD_SALESORDER_DRAFT));
            }
            else{
                super.onDataAccessSuccess(cancellableDataAccess);
            }
        }
        else{
            super.onDataAccessSuccess(cancellableDataAccess);
        }
    }
}
