/*
 * An interactive row showing an icon and a text label. Constructors choose the layout
 * (view_image_title by default) and the navigation target passed to the superclass. prepareView
 * fills both views. Disabled items get grey text and a desaturated icon, while enabled items get
 * back the text colors cached on the view.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import app.mobile.util.ResourceUtil;

public class ImageTextListItem extends InteractiveListItem<String> {

    private static final int id = R.layout.view_image_title;
    private TextView cellText;
    private ImageView image;
    /**
     * Drawable resource id. The Fragment constructor never sets it, so it stays 0.
     */
    private int icon;

    ImageTextListItem(int layoutID, String label, int icon, Class<? extends Fragment> targetFragment, Bundle arg) {
        super(label, layoutID, targetFragment, arg, false);
        this.icon = icon;
    }

    ImageTextListItem(String label, int icon) {
        super(label, id);
        this.icon = icon;
    }

    ImageTextListItem(String label, int icon, FragmentTarget target) {
        super(label, id, target);
        this.icon = icon;
    }

    ImageTextListItem(String label, int icon, Class<? extends Fragment> targetFragment, Bundle arg) {
        this(label, icon, targetFragment, arg, false);
    }

    ImageTextListItem(String label, int icon, Class<? extends Fragment> targetFragment, Bundle arg, boolean isKeepFragmentInstance) {
        super(label, id, targetFragment, arg, isKeepFragmentInstance);
        this.icon = icon;
    }

    ImageTextListItem(String label, Fragment targetFragment) {
        super(label, id, targetFragment);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void prepareView(View view) {
        super.prepareView(view);
        cellText = (TextView) view.findViewById(R.id.title);
        if (cellText != null) {
            cellText.setText(getData());
            // The original text colors are cached in a tag only on the first bind of this view. A
            // recycled row that was shown disabled can then be restored. Caching on every bind
            // would store the grey color instead.
            if (cellText.getTag(R.id.title) == null) {
                cellText.setTag(R.id.title, cellText.getTextColors());
            }
        }
        image = (ImageView) view.findViewById(R.id.image);
        image.setImageResource(icon);
        if (!isEnabled()) {
            cellText.setTextColor(ResourceUtil.getResources().getColor(R.color.B1Color6));
            image.setEnabled(false);
            // Saturation 0 removes all color, so the icon is drawn in grayscale.
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0F);
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
            image.setColorFilter(filter);
        } else {
            if (cellText != null) {
                // Restores the ColorStateList cached at the first bind.
                cellText.setTextColor((ColorStateList) cellText.getTag(R.id.title));
            }
            image.setEnabled(true);
            image.clearColorFilter();
        }
        // Applied last, so it overrides whatever level super.prepareView set.
        setViewBackgroundLevel(view, 13);
    }

}
