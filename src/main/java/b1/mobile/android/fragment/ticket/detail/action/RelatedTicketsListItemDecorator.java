/*
 * Binds one Scheduling to a row of the related tickets list. prepareView fills the start time,
 * remark and ticket number text views of view_related_tickets_list_item and then sets the row's
 * background level. The helpers turn missing values into placeholders, so each text view is always
 * given text.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.text.SimpleDateFormat;

public class RelatedTicketsListItemDecorator extends GroupListItem<Scheduling> {

    private final static int LAYOUT = R.layout.view_related_tickets_list_item;

    public RelatedTicketsListItemDecorator(Scheduling scheduling) {
        super(scheduling, LAYOUT);
    }

    private String getLineNumberDisplay(Scheduling item) {
        // Produces, for example, the TICKET_NO label followed by ": 12". lineNum must be non-null,
        // because toString is called on it.
        StringBuilder buffer = new StringBuilder(ResourceUtil.getStringById(R.string.TICKET_NO));
        buffer.append(": ");
        if (!StringUtils.isEmpty(item.lineNum.toString())) {
            buffer.append(item.lineNum.toString());
        }
        return buffer.toString();
    }

    private String getRemarkDisplay(Scheduling scheduling) {
        return scheduling.remark != null ? scheduling.remark : "";
    }

    private String getStartDateTimeDisplay(Scheduling scheduling) {
        // The date uses the medium style and the time the short style; a missing start date yields
        // a single space.
        return scheduling.dtStartDate != null ? DateUtils.formatDateTimeWithStyle(scheduling.dtStartDate,
                                                                                  SimpleDateFormat.MEDIUM,
                                                                                  SimpleDateFormat.SHORT) : " ";
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);

        TextView textStartTime = (TextView) view.findViewById(R.id.startTimeTextView);
        TextView textRemark = (TextView) view.findViewById(R.id.remarkTextView);
        TextView textLineNumber = (TextView) view.findViewById(R.id.lineNumberTextView);

        Scheduling scheduling = this.getData();
        textStartTime.setText(this.getStartDateTimeDisplay(scheduling));

        String remark = this.getRemarkDisplay(scheduling);
        // An empty remark clears the view's existing text, but the view is still made
        // visible.
        if (!StringUtils.isEmpty(remark)) {
            textRemark.setText(remark);
        } else {
            textRemark.setText("");
        }
        textRemark.setVisibility(View.VISIBLE);

        textLineNumber.setText(this.getLineNumberDisplay(scheduling));

        setViewBackgroundLevel(view, 1);
    }

}
