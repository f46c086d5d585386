/*
 * A list row showing the scheduling's getCheckDisplay text as its title and its address text as
 * the value, with an empty string when the address is null. The whole row becomes clickable,
 * tagged with the address label, only when a listener has been set.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class TicketDetailAddress extends GroupListItem<Scheduling> {

    private static final int LAYOUT = R.layout.ticket_detail_address;

    TicketDetailAddress(Scheduling data) {
        super(data, LAYOUT);
    }

    private View.OnClickListener onClickListener;

    public void prepareView(View page) {
        super.prepareView(page);

        TextView title = (TextView) page.findViewById(R.id.title);
        title.setText(getData().getCheckDisplay());
        TextView value = (TextView) page.findViewById(R.id.value);
        value.setText(getData().addressText == null ? "" : getData().addressText);

        // The tag is set together with the listener, so only clickable rows carry it.
        if(onClickListener != null) {
            page.setOnClickListener(onClickListener);
            page.setTag(ResourceUtil.getStringById(R.string.ADDRESS));
        }
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

}
