/*
 * A grouped list row that shows its data's string form in the layout's text view, after the base
 * class prepares the row. The title-and-target constructor uses the shared text_list_item layout.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.grouplist.GroupListItem;

public class GroupTextListItem extends GroupListItem {

    static public int LAYOUT = R.layout.text_list_item;

    public GroupTextListItem(Object obj, int layoutResId) {
        super(obj, layoutResId);
    }

    public GroupTextListItem(String title, FragmentTarget target) {
        super(title, LAYOUT, target);
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        TextView titleView = (TextView) view.findViewById(R.id.text);
        // A layout without R.id.text, or a null data object, leaves the text as it was.
        if (titleView != null && getData() != null)
            titleView.setText(getData().toString());
    }
}
