/*
 * Add-attachment screen opened from a service call's ticket detail. It inflates its own layout,
 * saves the attachment, pops the back stack and asks the ticket detail to reopen the attachment
 * list. setTicketDetail must be called before saving or loading finishes. The isFromTakePhoto
 * argument decides how many screens are popped.
 */
package b1.mobile.android.fragment.attachment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import app.mobile.mbo.access.CancellableDataAccess;

public class ServiceAddAttachmentFragment extends AddAttachmentFragment {
    private TicketDetailFragment ticketDetail;
    protected boolean fromTakePhoto = false;

    public ServiceAddAttachmentFragment(IDataChangeListener listener) {
        super(listener);
    }

    public void setTicketDetail(TicketDetailFragment ticketDetail) {
        this.ticketDetail = ticketDetail;
    }

    @Override
    protected View createContentView(LayoutInflater inflater)
    {
        View view = inflater.inflate(b1.service.mobile.android.R.layout.add_service_attachment, null);
        return view;
    }

    @Override
    public void saveAndNotify() {
        // Saving happens before the back stack is popped and before the parent save-and-notify
        // runs.
        attachment.save();
        // popBackStack() is called once after a camera launch and twice otherwise. Then the ticket detail
        // reopens the attachment list.
        getFragmentManager().popBackStack();
        if(!fromTakePhoto) {
            getFragmentManager().popBackStack();
        }
        super.saveAndNotify();
        // The ticket detail field must already be set here, or this call fails.
        ticketDetail.openAttachmentListFragment();
    }

    @Override
    public void onAttachmentSaved() {
        // Does not call the parent version; the ticket detail is told about the offline add
        // instead.
        ticketDetail.attachmentOfflineAdd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing flag reads as false, which gives two pops on save.
        fromTakePhoto = getArguments().getBoolean("isFromTakePhoto");

    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess caller) {
        super.onDataAccessSuccess(caller);
        // After a camera photo, a successful load also reopens the attachment list.
        if(fromTakePhoto) {
            ticketDetail.openAttachmentListFragment();
        }
    }
}
