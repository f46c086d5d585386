/*
 * Row that shows a string and sends clicks on its inner layout to a given listener, while
 * isInteractive returns false for the row itself. The text colour is chosen by comparing the
 * string with the localized logout and clear-cache labels.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.util.ResourceUtil;

public class TextClickableListItem extends GenericListItem<String> {

    private static final int id = R.layout.text_clickable_list_item;
    private View.OnClickListener listener;

    public TextClickableListItem(String data, View.OnClickListener listener) {
        super(data, id, true);
        this.listener = listener;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView textView = (TextView) v.findViewById(R.id.text);
        if (textView != null) {
            textView.setText(getData());
        }
        // The colour checks run in order: both labels first turn blue, then clear cache is
        // switched to B1Color6 when no listener was given.
        if (data.equals(ResourceUtil.getStringById(R.string.LOGOUT)) || data.equals(ResourceUtil.getStringById(R.string.CLEAR_CACHE))) {
            textView.setTextColor(ResourceUtil.getColor(R.color.blue_medium));
        }

        if (data.equals(ResourceUtil.getStringById(R.string.CLEAR_CACHE)) && listener == null) {
            textView.setTextColor(ResourceUtil.getColor(R.color.B1Color6));
        }

        LinearLayout clearLayout = (LinearLayout) v.findViewById(R.id.layout);
        clearLayout.setOnClickListener(listener);
    }
}
