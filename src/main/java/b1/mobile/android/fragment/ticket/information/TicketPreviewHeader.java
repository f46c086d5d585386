/*
 * Fills a ticket preview header cell from one Scheduling record, read through getData(). The
 * subject line shows the service call's document number and the remark line shows its subject.
 * Customer, contact, call number, technician, start time, end time and contract each get ": value"
 * through VALUE_FORMAT. Dates use a medium date style with a short time style.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.businesslogic.servicecall.ServiceCallHelper;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.text.DateFormat;

public class TicketPreviewHeader extends GroupListItem<Scheduling> {
    /**
     * Puts a colon and a space before each value, so document number 42 is shown as ": 42".
     */
    private String VALUE_FORMAT = ": %s";

    public TicketPreviewHeader(Scheduling data) {
        // The layout id is fixed here, so every header cell inflates the same
        // ticket_preview_header layout.
        super(data, LAYOUT);
    }

    static final private int LAYOUT = R.layout.ticket_preview_header;

    @Override
    public void prepareView(View cell) {

        super.prepareView(cell);
        // The fields are read directly below, so serviceCall must be non-null, and so must docNum,
        // because toString() is called on it.
        Scheduling mData = getData();

        ((TextView) cell.findViewById(R.id.txtSubject)).setText(mData.serviceCall.docNum + "");
        ((TextView) cell.findViewById(R.id.txtRemark)).setText(mData.serviceCall.subject);

        ((TextView) cell.findViewById(R.id.txtCustomer)).setText(String.format(VALUE_FORMAT,ServiceCallHelper.getCustomerDisplayName(mData)));
        ((TextView) cell.findViewById(R.id.txtContactPerson)).setText(String.format(VALUE_FORMAT,mData.serviceCall.contactName));
        ((TextView) cell.findViewById(R.id.txtServiceCall)).setText(String.format(VALUE_FORMAT,mData.serviceCall.docNum.toString()));
        ((TextView) cell.findViewById(R.id.technicianText)).setText(String.format(VALUE_FORMAT,mData.technicianName == null ? "" : mData.technicianName));

        ((TextView) cell.findViewById(R.id.txtStartTime)).setText(String.format(String.format(VALUE_FORMAT,DateUtils.formatDateTimeWithStyle(mData.dtStartDate,DateFormat.MEDIUM,DateFormat.SHORT))));
        ((TextView) cell.findViewById(R.id.txtEndTime)).setText(String.format(String.format(VALUE_FORMAT,DateUtils.formatDateTimeWithStyle(mData.dtEndDate,DateFormat.MEDIUM,DateFormat.SHORT))));

        // The contract text is only written when the call has a non-empty contract ID; otherwise
        // the view keeps whatever text it already holds.
        if (!StringUtils.isEmpty(mData.serviceCall.contractID)) {
            ((TextView) cell.findViewById(R.id.serviceContractText)).setText(String.format(VALUE_FORMAT,(ServiceCallHelper.getContractDisplayText(mData))));
        }


    }

}
