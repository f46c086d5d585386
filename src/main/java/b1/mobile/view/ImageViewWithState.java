/*
 * An ImageView that, after each drawable-state change, tints its image with the color a color
 * state list resource gives for the current state, falls back to another color resource when no
 * state matches, and redraws.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import b1.service.mobile.android.R;

public class ImageViewWithState extends ImageView {

    public ImageViewWithState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewWithState(Context context) {
        super(context);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // if the state changed then calculate the color from the colour state list
        setColorFilter(getResources().getColorStateList(R.color.primary_icon_color).getColorForState(getDrawableState(), getResources().getColor(R.color.blue_light)));
        invalidate();
    }
}
