/*
 * Grouped row showing a title and a value string in the mbo_title_value layout, with the business
 * object kept as the item's data. isEnabled and isInteractive are overridden to return true, so
 * the row counts as enabled and interactive whatever the superclass state.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

public class MBOTitileValueItem<T extends BaseBusinessObject> extends GroupListItem {

    public static final int LAYOUT = R.layout.mbo_title_value;

    private String title;

    private String value;

    public MBOTitileValueItem(T data, String title, String value) {
        super(data, LAYOUT);
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        TextView valueView = (TextView) view.findViewById(R.id.value);

        // Both strings were captured at construction, so later changes to the data object do not
        // show here.
        titleView.setText(title);
        valueView.setText(value);
    }

}
