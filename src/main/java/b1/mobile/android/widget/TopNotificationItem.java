/*
 * Group list row that shows a string message: after the base class prepares the view, the string
 * goes into the layout's msg text view, which the layout must contain.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

public class TopNotificationItem extends GroupListItem<String> {
    private static final int LAYOUT = R.layout.view_top_notification;

    public TopNotificationItem(String data) {
        super(data, LAYOUT);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        String msg = getData();
        ((TextView) view.findViewById(R.id.msg)).setText(msg);
    }
}
