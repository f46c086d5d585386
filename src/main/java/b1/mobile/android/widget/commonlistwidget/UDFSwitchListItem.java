/*
 * Titled switch row that keeps its checked state, enabled flag, id and click listener in the item
 * and applies them to the switch on each bind. setChecked updates both the base item and the
 * stored state. setEnabled sets the switch's enabled state and the title colour. Any change shows
 * only when prepareView next runs.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

public class UDFSwitchListItem extends GroupListItem {

    private static final int LAYOUT = R.layout.view_title_switch;

    private String title;
    private boolean switchChecked;
    private View.OnClickListener switchClickedListener;
    private Switch switchItem;
    private TextView titleView;
    /**
     * Stays 0 until setSwitchId is called, and it replaces the switch view's id on every bind.
     */
    private int switchId;

    private boolean bEnabled = true;

    public int getSwitchId() {
        return switchId;
    }

    public UDFSwitchListItem(String title, boolean switchChecked) {
        this(title, switchChecked, null);
    }

    public UDFSwitchListItem(String title, boolean switchChecked, View.OnClickListener l) {
        super(null, LAYOUT, true);
        this.title = title;
        this.switchChecked = switchChecked;
        this.switchClickedListener = l;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        titleView = (TextView) v.findViewById(R.id.title);

        if (titleView != null) {
            if (StringUtils.isEmpty(title)) {
                titleView.setVisibility(View.INVISIBLE);
                titleView.setText("");
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);

                if (title.startsWith("__@$&")) {
                    titleView.setVisibility(View.GONE);
                }
            }
            // The title colour follows bEnabled: B1Color4 when enabled and B1Color5 when disabled.
            titleView.setTextColor(ResourceUtil.getColor(bEnabled ? R.color.B1Color4
                                                                   : R.color.B1Color5));
        }

        // the switch is the second child of the row layout
        ViewGroup vg = ((ViewGroup)v);
        // The switch is found by its position, not by id, so the layout must keep a Switch at
        // index 1 or this cast fails.
        switchItem = (Switch) vg.getChildAt(1);
        if (switchItem != null) {
            switchItem.setId(this.switchId);
            switchItem.setChecked(this.switchChecked);
            // Only clicks reach the listener; tapping the switch does not update switchChecked,
            // which changes only through setChecked.
            switchItem.setOnClickListener(this.switchClickedListener);
            switchItem.setEnabled(bEnabled);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        this.switchChecked = checked;
    }

    public void setEnabled(boolean b) {
        bEnabled = b;
    }
    public void setSwitchClickedListener(View.OnClickListener switchClickedListener) {
        this.switchClickedListener = switchClickedListener;
    }

    public void setSwitchId(int switchId) {
        this.switchId = switchId;
    }
}
