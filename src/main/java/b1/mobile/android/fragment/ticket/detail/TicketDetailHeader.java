/*
 * A header row summarising a Scheduling's service call: subject, customer, contact person,
 * document number, priority, and start and end times. Labelled lines are built as "title: value"
 * strings. The time-edit area is shown only while ServiceCallHelper.isOpen reports the scheduling
 * open, and it gets the click listener and date-range tag only if a listener was set.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class TicketDetailHeader extends GroupListItem<Scheduling> {

    private static final int LAYOUT = R.layout.ticket_detail_header;

    TicketDetailHeader(Scheduling data) {
        super(data, LAYOUT);
    }

    private View.OnClickListener onClickListener;

    /**
     * Example: the customer label with value "C001" gives "<label>: C001"; with String.format, a
     * null value prints as "null".
     */
    private String getDescription(int id, String value) {
        String title = ResourceUtil.getStringById(id);
        return String.format("%s: %s", title, value);
    }

    public void prepareView(View page) {
        super.prepareView(page);
        Scheduling scheduling = getData();

        TextView txtSubject = (TextView) page.findViewById(R.id.txtSubject);
        txtSubject.setText(scheduling.serviceCall.subject);

        TextView txtCustomerTitle = (TextView) page.findViewById(R.id.txtCustomerTitle);
        // The customer text comes from ServiceCallHelper rather than straight from the service
        // call.
        String customerCode = ServiceCallHelper.getCustomerDisplayName(scheduling);
        txtCustomerTitle.setText(getDescription(R.string.CUSTOMER, customerCode));

        TextView txtContactPersonTitle = (TextView) page.findViewById(R.id.txtContactPersonTitle);
        txtContactPersonTitle.setText(getDescription(R.string.CONTACT_PERSON, scheduling.serviceCall.contactName));

        TextView txtServiceCall = (TextView) page.findViewById(R.id.txtServiceCall);
        txtServiceCall.setText(scheduling.serviceCall.docNum.toString());

        TextView txtPriority = (TextView) page.findViewById(R.id.txtPriority);
        // How the priority is shown is left to ServiceCallHelper.
        ServiceCallHelper.setPriorityView(scheduling.serviceCall.priority, txtPriority);

        TextView txtStartTimeTitle = (TextView) page.findViewById(R.id.txtStartTimeTitle);
        // Medium date style with short time style, in the device locale's format.
        String startDate = DateUtils.formatDateTimeWithStyle(scheduling.dtStartDate, DateFormat.MEDIUM, DateFormat.SHORT);
        txtStartTimeTitle.setText(getDescription(R.string.START_DATE, startDate));

        TextView txtEndTimeTitle = (TextView) page.findViewById(R.id.txtEndTimeTitle);
        String endDate = DateUtils.formatDateTimeWithStyle(scheduling.dtEndDate, DateFormat.MEDIUM, DateFormat.SHORT);
        txtEndTimeTitle.setText(getDescription(R.string.END_DATE, endDate));

        LinearLayout timeEditLayout = (LinearLayout) page.findViewById(R.id.ticket_time_edit);
        // A service call that is not open hides the edit area entirely, so no listener is
        // attached.
        if (ServiceCallHelper.isOpen(scheduling)) {
            timeEditLayout.setVisibility(View.VISIBLE);
            if (onClickListener != null) {
                timeEditLayout.setOnClickListener(onClickListener);
                timeEditLayout.setTag(ResourceUtil.getStringById(R.string.DATE_RANGE));
            }
        } else {
            // GONE also removes the area's space from the layout.
            timeEditLayout.setVisibility(View.GONE);
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }
}
