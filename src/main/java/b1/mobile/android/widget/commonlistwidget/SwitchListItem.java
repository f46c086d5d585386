/*
 * Renders a titled switch row whose checked state is kept in one of two places. When built with a
 * data object and a reflected Field, the switch reads that field's string value and writes "true"
 * or "false" back on each toggle. When built with a plain boolean, the state lives in the item's
 * own value field. In both modes the optional listener runs after the state is stored.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;

import java.lang.reflect.Field;

public class SwitchListItem extends GroupListItem {
    private static final int LAYOUT = R.layout.view_title_switch;
    private CompoundButton.OnCheckedChangeListener listener;
    /**
     * Together with field it selects the reflective mode in prepareView, and both must be non-null
     * for that mode.
     */
    private CancellableDataAccess mbo = null;
    private Field field = null;
    private boolean value = false;
    private String title;
    /**
     * -1 means no override; any other value is used as a colour resource id.
     */
    private int titleColor = -1;

    public SwitchListItem(String title, CancellableDataAccess mbo, Field field) {
        this(title, mbo, field, null);
    }

    public SwitchListItem(String title, CancellableDataAccess mbo, Field field, OnCheckedChangeListener listener) {
        super(null, LAYOUT);
        this.mbo = mbo;
        this.field = field;
        this.title = title;
        this.listener = listener;
    }

    public SwitchListItem(String title, CancellableDataAccess mbo, Field field, OnCheckedChangeListener listener, int layout) {
        // A layout of zero falls back to the default switch layout.
        super(null, layout == 0 ? LAYOUT : layout);
        this.mbo = mbo;
        this.field = field;
        this.title = title;
        this.listener = listener;
    }

    public SwitchListItem(String title, boolean value, OnCheckedChangeListener listener) {
        super(null, LAYOUT);
        this.title = title;
        this.value = value;
        this.listener = listener;
    }

    @Override
    public boolean isInteractive() {
        return false;
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        if (titleView != null) {
            // An empty title keeps its space (INVISIBLE), while titles with the prefix below
            // collapse entirely (GONE).
            if (title == null || title.isEmpty()) {
                titleView.setVisibility(View.INVISIBLE);
                titleView.setText("");
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(title);
                // titles with this prefix are hidden
                if (title.startsWith("__@$&")) {
                    titleView.setVisibility(View.GONE);
                }
            }
            if(titleColor!=-1){
                titleView.setTextColor(ResourceUtil.getResources().getColor( titleColor));
            }
        }
        Switch switcher = (Switch) v.findViewById(R.id.switcher);
        // This listener is removed first because setChecked would otherwise call the listener left
        // on a recycled view by the item bound before.
        switcher.setOnCheckedChangeListener(null);
        if (mbo != null && field != null) {
            try {
                Object value = field.get(mbo);

                // The match ignores case, so "TRUE" or "True" checks the switch, while null or any
                // other text leaves it off.
                switcher.setChecked(value != null && value.toString().compareToIgnoreCase("true") == 0);
                switcher.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        try {
                            // The value is stored as the text "true" or "false", which is the form
                            // the read above expects.
                            field.set(mbo, isChecked ? "true" : "false");
                        } catch (IllegalAccessException e) {
                            Logger.warn(e.getMessage());
                        }
                        if(listener!=null){
                            listener.onCheckedChanged(buttonView, isChecked);
                        }
                    }
                });
            } catch (IllegalAccessException e) {
                Logger.warn(e.getMessage());
            } catch (IllegalArgumentException e) {
                Logger.warn(e.getMessage());
            }
        } else {
            switcher.setChecked(value);
            switcher.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The toggle is kept in the item so a later bind shows the same state.
                    SwitchListItem.this.value = isChecked;
                    if(listener!=null){
                        listener.onCheckedChanged(buttonView, isChecked);
                    }
                }
            });
        }
    }
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

}
