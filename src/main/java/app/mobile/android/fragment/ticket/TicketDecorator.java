/*
 * Renders one Scheduling as a row of the ticket list, grouped under the DayTicketSummary it was
 * built with, which also feeds the SchedulingKeyProvider index strategy. prepareView fills the
 * row's number, priority, open or closed icon, start time, subject, address, upload-failure icon,
 * edited label and call button from the Scheduling. The end flag and phone listener are plain
 * fields that prepareView reads each time it binds, so they must be set before the view is
 * prepared.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.DayTicketSummary;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.SchedulingKeyProvider;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

public class TicketDecorator extends IndexedListItem<Scheduling> {

    /** static attributes **/
    public static final int LAYOUT = R.layout.ticket_list_item;

    /** protected members **/
    protected DayTicketSummary mIndexKey = null;

    /** private members **/
    private View.OnClickListener phoneListener;

    private boolean endFlag = false;

    /**
     * The index key is both kept for getIndexKey and passed to the key provider, so the row sorts
     * and groups under the same day; endFlag true makes prepareView hide the divider.
     */
    public TicketDecorator(boolean endFlag, DayTicketSummary indexKey, Scheduling item) {
        super(item, LAYOUT, true);
        mIndexKey = indexKey;
        this.endFlag = endFlag;
        this.setIndexStrategy(new SchedulingKeyProvider(indexKey));
    }

    @Override
    public DayTicketSummary getIndexKey() {
        return mIndexKey;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        Scheduling scheduling = (Scheduling) this.getData();

        TextView txtNo = view.findViewById(R.id.txtNo);
        txtNo.setText(scheduling.serviceCall.docNum.toString());

        TextView txtPriority = view.findViewById(R.id.txtPriority);
        ServiceCallHelper.setPriorityView(scheduling.serviceCall.priority, txtPriority);

        // Only the exact string "tNO" counts as open and gets the open icon; any other value shows
        // the closed icon.
        Boolean status = scheduling.isClosed.equals("tNO");
        ImageView status_img = view.findViewById(R.id.status);
        status_img.setImageResource(status ? R.drawable.ticket_open : R.drawable.ticket_closed);

        TextView startTime = view.findViewById(R.id.startTime);
        startTime.setText(ServiceCallHelper.formatStartTime(scheduling));

        TextView am = view.findViewById(R.id.am);
        am.setText(ServiceCallHelper.getStartTimePeriod(scheduling));

        TextView endTime = view.findViewById(R.id.endTime);
        boolean pastEnd = ServiceCallHelper.isPastEnd(scheduling);
        // The start date appears in the end-time slot only when the scheduling is past its end and
        // did not start on its group's day. A scheduling started on an earlier day and listed
        // under a later one shows its month and day; one that started on the group's own day stays
        // hidden even if past its end.
        if (pastEnd && DateUtils.compareDates(DateUtils.parseDate(DateUtils.dateFormat, scheduling.startDate), this.mIndexKey.getDate(), true) != 0) {
            endTime.setText(DateUtils.reformatDate(scheduling.startDate, DateUtils.dateFormat,DateUtils.monthDayFormat));
            endTime.setVisibility(View.VISIBLE);
        }
        else {
            endTime.setVisibility(View.GONE);
        }

        TextView txtSubject = view.findViewById(R.id.txtSubject);
        txtSubject.setText(scheduling.serviceCall.subject);

        boolean serviceCallInList = ServiceCallHelper.isServiceCallInList(scheduling);
        ImageView serviceCallUploadStatus = view.findViewById(R.id.serviceCallUploadStatus);
        // The upload-failure icon needs both the failure flag and isServiceCallInList to be true.
        serviceCallUploadStatus.setVisibility((scheduling.serviceCall.failToBeUploaded && serviceCallInList) ? ImageView.VISIBLE : View.GONE);

        TextView txtAddress = view.findViewById(R.id.txtAddress);
        txtAddress.setText(ServiceCallHelper.getAddressText(scheduling));

        View divider = view.findViewById(R.id.ticketlist_divider);
        if(endFlag) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }

        TextView btnCall = view.findViewById(R.id.btnCall);
        // An empty telephone greys the call button and attaches no listener; a listener is
        // attached only if setPhoneListener ran before this bind.
        if(StringUtils.isEmpty(scheduling.serviceCall.telephone)) {
            btnCall.setTextColor(ResourceUtil.getColor(R.color.fiori_divider));
        } else if (phoneListener != null) {
            btnCall.setOnClickListener(phoneListener);
        } else {
            System.out.println("nolistener");
        }

        TextView txtEdited = view.findViewById(R.id.edited);
        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not they
        // were edited.
        if(serviceCallInList) {
            txtEdited.setText(ResourceUtil.getStringById(R.string.EDITED));
            txtEdited.setVisibility(View.VISIBLE);
        } else {
            txtEdited.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Takes effect on the next prepareView, not on a view already bound.
     */
    public void setEndFlag(boolean endFlag) {
        this.endFlag = endFlag;
    }

    public void setPhoneListener(View.OnClickListener listener) {
        phoneListener = listener;
    }
}
