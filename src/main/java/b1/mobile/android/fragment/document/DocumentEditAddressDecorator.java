/*
 * Provides a title and value row for address editing in a group list. The value text forwards
 * clicks to an optional listener, and the second constructor passes a fragment class and bundle to
 * the base item. The colors and the listener are plain fields that prepareView reads, so setting
 * them beforehand changes how the row is drawn.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

public class DocumentEditAddressDecorator extends GroupListItem
{
    static final int LAYOUT = R.layout.addr_edit_title_value;
    protected String title;
    protected String value;
    /**
     * Default colors are resource ids; setting one to 0 skips the override in prepareView.
     */
    protected int titleColor = R.color.B1ColorSC2;
    protected int valueColor = R.color.B1Color4;
    /**
     * Read only when the value is clicked, so a listener set after prepareView still takes effect.
     */
    private View.OnClickListener textClickListener;

    public DocumentEditAddressDecorator(String title, String value)
    {
        super(null, LAYOUT, true);
        this.title = title;
        this.value = value;
    }

    public DocumentEditAddressDecorator(String title, String value, Class<? extends Fragment> fragmentClass, Bundle bundle)
    {
        // Passes no data object, and forwards the fragment class and bundle to the base item.
        super(null, LAYOUT, true, fragmentClass, bundle, false);
        this.title = title;
        this.value = value;
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);

        TextView headerTitle = (TextView) view.findViewById(R.id.title);

        if(titleColor != 0){
            headerTitle.setTextColor(ResourceUtil.getColor(titleColor));
        }

        if (headerTitle != null && title != null)
        {
            headerTitle.setText(title);
            // titles with this prefix are hidden
            if(title.startsWith("__@$&")){
                headerTitle.setVisibility(View.GONE);
            }
        }
        TextView headerValue = (TextView) view.findViewById(R.id.value);
        if(valueColor != 0){
            headerValue.setTextColor(ResourceUtil.getColor(valueColor));
        }
        // A null value leaves whatever text the layout already has.
        if (headerValue != null && value != null)
            headerValue.setText(value == null ? "" : value);

        // A fresh wrapper is installed on every prepareView, replacing any earlier one on a reused
        // view.
        headerValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(textClickListener != null){
                    textClickListener.onClick(view);
                }
            }
        });

        // The background level is applied for every row of this type.
        setViewBackgroundLevel(view, 1);
    }

    public void setTextClickListener(View.OnClickListener onClickListener) {
        this.textClickListener = onClickListener;
    }
    public void setTitleColor(int colorRes){
        this.titleColor = colorRes;
    }
    public void setValueColor(int colorRes){
        this.valueColor = colorRes;
    }
}
