/*
 * A TextView meant to sit over another view. setTarget wraps the target in a new FrameLayout
 * placed at the target's old index, then adds this view after it in that frame, hidden.
 * setHintBackgroundColor builds a rounded shape in the stored color. isShown reports a separate
 * shown flag instead of the view hierarchy's visibility.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.mobile.util.DimensionUtils;

public class HintView extends TextView {

    private int backgroundColor;
    private ShapeDrawable background;

    private boolean shown;

    private Context context;

    private ShapeDrawable getDefaultBackground() {
        int cornerRadius = DimensionUtils.dpToPx(5);
        // Eight values give the x and y radius for each of the four corners, all 5 dp converted to
        // pixels.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        RoundRectShape rect = new RoundRectShape(radii, null, null);
        ShapeDrawable shape = new ShapeDrawable(rect);
        shape.getPaint().setColor(backgroundColor);
        return shape;
    }

    /**
     * The parent is cast to ViewGroup. The frame takes the target's index so sibling order is
     * kept, and the wrap-content, centered params are applied to the frame inside the parent.
     */
    private void setTarget(View target) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ViewParent parent = target.getParent();
        FrameLayout frame = new FrameLayout(context);
        int index = ((ViewGroup) parent).indexOfChild(target);
        ((ViewGroup) parent).removeView(target);
        ((ViewGroup) parent).addView(frame, index, params);
        frame.addView(target);
        // Added after the target, so it draws on top of it; it stays GONE until made visible.
        setVisibility(View.GONE);
        frame.addView(this);
        ((ViewGroup) parent).invalidate();
    }

    @Override
    public boolean isShown() {
        return this.shown;
    }

    /**
     * The color is stored before the shape is built, because getDefaultBackground reads the field.
     */
    public void setHintBackgroundColor(int color) {
        this.backgroundColor = color;
        background = getDefaultBackground();
    }

    protected HintView(Context context) {
        super(context);
        this.context = context;
    }
}
