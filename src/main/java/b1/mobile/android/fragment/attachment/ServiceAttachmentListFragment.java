/*
 * Attachment list for one service call, built from a Scheduling and its TicketDetailFragment.
 * newInstance fills the arguments the base class reads and adds the service call id. buildSource
 * filters lines by that id when the attachment has no entry yet, and getData reads from SQLite
 * when the call is in the local list. Adding a photo goes through ServiceAddAttachmentFragment,
 * which edits the service call's own attachment when offline or offline-edited, and this list's
 * attachment otherwise.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.CameraCallback;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DialogUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;
import b1.service.mobile.android.R;

/**
 * display the attachments of the service call shown in a ticket detail fragment
 * user can add an attachment
 */
@ClassInfo(version = R.string.ATTACHMENTS)
public class ServiceAttachmentListFragment extends AttachmentListFragment implements CameraCallback {
    public static final String SERVICECALLID = "serviceCallId";

    /**
     * The parent is set here because getData and the add path both read parent.scheduling.
     */
    public static ServiceAttachmentListFragment newInstance (Scheduling scheduling, TicketDetailFragment parent) {

        ServiceAttachmentListFragment fra = new ServiceAttachmentListFragment();

        fra.setParent(parent);

        Bundle arguments = new Bundle();
        arguments.putString(AttachmentListFragment.MODULE_ENTRY, scheduling.serviceCall.serviceCallID.toString());
        // Editing is allowed only while ServiceCallHelper reports the service call as open.
        arguments.putString(AttachmentListFragment.MODULE_NAME, "ServiceCalls");
        arguments.putBoolean(AttachmentListFragment.IS_EDITABLE, ServiceCallHelper.isOpen(scheduling));
        // An AbsoluteEntry of 0 is passed as an empty string, which the base class treats as no
        // attachment; otherwise, for example, 57 becomes "57".
        arguments.putString(AttachmentListFragment.ATTACHMENT_ENTRY, scheduling.serviceCall.AbsoluteEntry == 0 ? "" : scheduling.serviceCall.AbsoluteEntry + "");
        // Name of the local broadcast the base class sends when the first attachment is added.
        arguments.putString(AttachmentListFragment.BROADCAST_NAME,"service call changed");
        // Also stored as a long so buildSource can filter lines without parsing.
        arguments.putLong(SERVICECALLID,  scheduling.serviceCall.serviceCallID);
        fra.setArguments(arguments);

        return fra;
    }
    /**
     * These fields hide the base class fields of the same name. The overridden getters below
     * return these, while base-class code that reads the fields directly uses its own copies.
     */
    protected GenericListAdapter listAdapter;
    protected SimpleListItemCollection<AttachmentListItemDecorator> listItemCollection;
    private TicketDetailFragment parent;

    public void setParent(TicketDetailFragment parent) {
        this.parent = parent;
    }

    /**
     * initial listItemCollection and adapter
     */
    public ServiceAttachmentListFragment() {
        listItemCollection = new SimpleListItemCollection<AttachmentListItemDecorator>();
        listAdapter = new GenericListAdapter(listItemCollection);
    }

    /**
     * build attachment
     */
    @Override
    protected void buildSource() {
        listItemCollection.clear();
        // Defaults to 0 when the argument is missing.
        attachment.scIdForDivAtt = getArguments().getLong(SERVICECALLID, 0l);
        if (attachment.Lines != null && !attachment.Lines.isEmpty()) {
            int count = attachment.Lines.size();
            // With no entry, the lines can belong to several service calls, so only lines whose
            // scIdForDivAtt matches are kept; for example, id 12 keeps only lines tagged 12. With
            // an entry, every line is shown.
            if (attachment.AbsoluteEntry == 0) {
                for (int i = 0; i < count; i++) {
                    if(attachment.scIdForDivAtt.longValue() == attachment.Lines.get(i).scIdForDivAtt.longValue()) {
                        AttachmentListItemDecorator decorator = new AttachmentListItemDecorator(attachment.Lines.get(i));
                        listItemCollection.addItem(decorator);
                    }

                }
            } else {
                for (int i = 0; i < count; i++) {

                    AttachmentListItemDecorator decorator = new AttachmentListItemDecorator(attachment.Lines.get(i));
                    listItemCollection.addItem(decorator);
                }
            }
        }

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    /**
     * get attachment list adapter
     */
    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }
    protected AttachmentLine getAttachmentLine(int position) {
        return listItemCollection.getItem(position).getData();
    }
    /**
     * add new attachment fragment
     */
    @Override
    protected void openAddAttachmentFragment(Bundle bundle) {
        ServiceAddAttachmentFragment fra = new ServiceAddAttachmentFragment(this);
        // Bundle.getLong returns 0 when the key is missing.
        attachment.scIdForDivAtt = getArguments().getLong(SERVICECALLID);
        // Makes sure the service call holds an attachment object tagged with its id before
        // choosing which object the add screen edits.
        if(parent.scheduling.serviceCall.attachment == null){
            Attachment starAttachment = new Attachment();
            starAttachment.AbsoluteEntry = parent.scheduling.serviceCall.AbsoluteEntry;
            starAttachment.scIdForDivAtt = parent.scheduling.serviceCallID;
            parent.scheduling.serviceCall.attachment = starAttachment;

        } else {
            parent.scheduling.serviceCall.attachment.scIdForDivAtt = parent.scheduling.serviceCallID;
        }
        boolean isServiceCallInList = ServiceCallHelper.isServiceCallInList(parent.scheduling);
        // When offline or after offline edits, the add screen works on the service call's own
        // attachment; otherwise it works on this list's loaded attachment. In both cases it reads
        // from SQLite when the call is in the local list.
        if(parent.scheduling.serviceCall.isOfflineEdited() || !SystemServices.isNetworkAvailable()){
            fra.setAttachment(parent.scheduling.serviceCall.attachment);
            parent.scheduling.serviceCall.attachment.setIsGetFromSQLite(isServiceCallInList);
        }else {
            fra.setAttachment(attachment);
            attachment.setIsGetFromSQLite(isServiceCallInList);
        }
        // The add screen needs the ticket detail to reopen this list after saving.
        fra.setTicketDetail(parent);
        openFragment(fra, bundle);
    }


    /**
     * get data, from SQLite when the service call is in the list
     */
    @Override
    protected void getData() {
        // Set before the base load so the fetch reads local data for calls kept in the list.
        if(ServiceCallHelper.isServiceCallInList(parent.scheduling)) {
            attachment.setIsGetFromSQLite(true);
        }
        super.getData();
    }

    /**
     * when the path of image got, open a AddAttachmentFragment
     *
     * @param imagePath
     */
    @Override
    public void openAddAttachmentFragment(String imagePath) {
        Bundle bundle = new Bundle();
        bundle.putString("businessobjectcode", moduleEntry);
        bundle.putString("businessObjectType", moduleName);
        bundle.putLong(ATTACHMENT_ENTRY, attachment.AbsoluteEntry);
        bundle.putString("image_path", imagePath);
        // Goes through the Bundle overload so the service-specific add screen is opened instead of
        // the base one.
        openAddAttachmentFragment(bundle);
    }

    @Override
    public void openFileWithNotSupportTypeMessage() {
        // Shown as a dismissable dialog instead of the base fragment-based alert.
        DialogUtils.newDialogWithSubtitle(getActivity(),ResourceUtil.getStringById(R.string.MESSAGE), String.format(ResourceUtil.getStringById(R.string.UNSUPPORTED_TYPE_MESSAGE)),"").setDismissable(true).show();
    }
}
