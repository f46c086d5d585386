/*
 * Read-only row that shows a title and a value, with optional required marking, a bold value and
 * custom colours. The constructors store the title and value and pass a layout and an optional
 * navigation target to GroupListItem. prepareView applies these settings on each bind and points
 * cellValue at the value view it has just bound. The colour fields hold resource ids that are
 * resolved only at bind time, so a setter's change appears on the next bind.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

public class TitleValueListItem extends GroupListItem {

    private static final int LAYOUT = R.layout.view_title_value;
    /**
     * Replaced on every prepareView, so it refers to the value view of the last row bound.
     */
    protected TextView cellValue;
    protected String title;
    protected String value;
    protected boolean isRequired;
    protected boolean isBold = false;
    protected int titleColor=  R.color.B1Color13;
    protected int valueColor= R.color.fiori_dark_black;

    public TitleValueListItem(int layout, String title, String value) {
        super(null, layout);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(int layout, String title, String value, FragmentTarget fragmentTarget) {
        super(null, layout, fragmentTarget);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(int layout, String title, String value, Class<? extends Fragment> fragmentClass, Bundle args, boolean popStack) {
        super(null, layout, true, fragmentClass, args, popStack);
        this.title = title;
        this.value = value;
    }

    TitleValueListItem(String title, String value) {
        super(null, LAYOUT);
        this.title = title;
        this.value = value;
    }

    TitleValueListItem(String title, String value, Fragment fragment) {
        this(title, value, new FragmentTarget(fragment));
    }

    TitleValueListItem(String title, String value, Fragment fragment,int layout) {
        super(null, layout,new FragmentTarget(fragment));
        this.title = title;
        this.value = value;
    }

    TitleValueListItem(String title, String value, FragmentTarget fragmentTarget) {
        super(null, LAYOUT, fragmentTarget);
        this.title = title;
        this.value = value;
    }

    public TitleValueListItem(String title, String value, Class<? extends Fragment> fragmentClass, Bundle args, boolean popStack) {
        super(null, LAYOUT, true, fragmentClass, args, popStack);
        this.title = title;
        this.value = value;
    }


    public String getTitle() {
        return title;
    }


    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        final TextView titleView = (TextView) v.findViewById(R.id.title);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
            titleView.setTextColor(ResourceUtil.getResources().getColor(titleColor));
            // A null title stays visible as empty text here, whereas the edit variant hides it.
            if ((title != null) && (title.startsWith("__@$&"))) {
                titleView.setVisibility(View.GONE);
            }
        }
        cellValue = (TextView) v.findViewById(R.id.value);
        if (cellValue != null) {
            String value = this.value == null ? "" : this.value;
            // A required, empty value shows the required label in B1Color5 instead; e.g. a null
            // value with setRequired(true) shows the label.
            if (isRequired && value.isEmpty()) {
                cellValue.setTextColor(ResourceUtil.getResources().getColor( R.color.B1Color5));
                cellValue.setText(ResourceUtil.getStringById(R.string.COMMON_REQUIRED));
            } else {
                cellValue.setTextColor(ResourceUtil.getResources().getColor(valueColor));
                // Carriage returns become line feeds, so "a\r\nb" becomes "a\n\nb" and shows as
                // "a", an empty line, then "b".
                if (value != null)
                    value = value.replace("\r", "\n");
                if(isBold){
                    cellValue.setTypeface(Typeface.DEFAULT_BOLD);
                }
                cellValue.setText(value);
            }
            Log.e("textItemValue", value);
        }
        // Interactive rows get background level 1 on each bind.
        if (isInteractive()) {
            setViewBackgroundLevel(v, 1);
        }
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * Returns this for chaining, e.g. new TitleValueListItem(t, v, cls, args,
     * false).setRequired(true).
     */
    public TitleValueListItem setRequired(boolean required) {
        isRequired = required;
        return this;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setUnEditableColor(){
        // Sets both the title and the value to B1Color6.
        setUnEditableColor(R.color.B1Color6,R.color.B1Color6);
    }

    public void setUnEditableColor(int titleColor,int valueColor){
        if(valueColor!=0) this.titleColor = titleColor;
        if(valueColor!=0) this.valueColor = valueColor;
    }

    public void setValueColor(int valueColor) {
        this.valueColor = valueColor;
    }

    /**
     * Only the stored title changes; the shown text changes when prepareView runs again.
     */
    public void updateTitle(String newTitle) {
        title = newTitle;
    }

}
