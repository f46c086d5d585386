/*
 * A title-and-value row for a Scheduling whose texts and click listener are set by the caller
 * before binding. prepareView shows the title and value and gives the edit area the listener,
 * tagged with the title.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;

public class TicketDetailEditItem extends GroupListItem<Scheduling> {
    private static final int LAYOUT = R.layout.ticket_detail_edit_item;

    TicketDetailEditItem(Scheduling data) {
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
        // Carriage returns become line feeds, so "a\rb" shows as "a\nb" and "a\r\nb" as "a\n\nb".
        // The converted text is stored back, so getValue returns it afterwards.
        if (value != null) {
            value = value.replace("\r", "\n");
        }
        txtValue.setText(value);

        LinearLayout editView = (LinearLayout) page.findViewById(R.id.editclick);
        editView.setOnClickListener(getListener());
        // The edit area is tagged with the row's title.
        editView.setTag(getTitle());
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
