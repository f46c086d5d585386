/*
 * A title-and-value row with a scan action area for a Scheduling, whose texts and listener are set
 * by the caller before binding. prepareView shows the texts, attaches the listener and title tag
 * to the scan area, and disables that area with a half-faded icon while the scheduling is marked
 * as edited offline.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public class TicketDetailScanItem extends GroupListItem<Scheduling> {
    private static final int LAYOUT = R.layout.ticket_detail_scan_item;

    TicketDetailScanItem(Scheduling data) {
        super(data, LAYOUT);
    }
    private View.OnClickListener listener;
    private String title;
    private String value;

    public View.OnClickListener getListener() {
        return listener;
    }
    public String getTitle() {
        return title;
    }
    public String getValue() {
        return value;
    }
    public void prepareView(View page) {
        super.prepareView(page);

        TextView txtTitle = (TextView) page.findViewById(R.id.txtTitle);
        txtTitle.setText(getTitle());
        TextView txtValue = (TextView) page.findViewById(R.id.txtValue);
        // The value is shown exactly as set, without the line-break change TicketDetailEditItem
        // makes.
        txtValue.setText(value);

        TextView editIcon = (TextView) page.findViewById(R.id.editable);
        LinearLayout editView = (LinearLayout) page.findViewById(R.id.scanclick);
        editView.setOnClickListener(getListener());
        editView.setTag(getTitle());

        // Clickability is set after setOnClickListener, which makes a view clickable, so the false
        // here stays. Both branches set alpha and clickability, so neither depends on the view's
        // earlier state.
        if(this.getData().isOfflineEdited()) {
            editView.setClickable(false);
            editIcon.setAlpha(0.5f);
        } else {
            editIcon.setAlpha(1.0f);
            editView.setClickable(true);
        }
    }
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public void setValue(String value) {
        this.value = value;
    }
}
