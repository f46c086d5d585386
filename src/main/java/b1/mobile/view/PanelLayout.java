/*
 * A horizontal LinearLayout built around its first three children that slides them sideways as a
 * group and animates the second child's width at the same time. onFinishInflate records the
 * children, so the layout must be inflated with at least three. expand saves widths, gives each
 * child a fixed width with zero weight, then runs 500 ms translation and width animations.
 * collapse runs the reverse using the widths saved by expand, so it should only follow an expand.
 */
package b1.mobile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelLayout extends LinearLayout {

    private View firstView;
    private View secondView;
    private View thirdView;

    private int firstWidth;
    private int secondWidth;
    private int collapsedWidth;

    /**
     * Each view gets a hardware layer only for the 500 ms slide and drops it in onAnimationEnd.
     * translationXBy adds to the current translation, so an expand followed by a collapse returns
     * to zero.
     */
    private void slideViews(int offset, View... views) {
        for (final View view : views) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            view.animate()
                    .translationXBy(offset)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            view.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    });
        }
    }

    /**
     * Changes the params in place without requesting layout; callers do that afterwards. Weight 0
     * stops LinearLayout from sharing spare space into the fixed width.
     */
    private void setViewWidth(View view, int width) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = width;
        params.weight = 0;
    }

    public void expand() {
        if (firstWidth == ViewGroup.LayoutParams.MATCH_PARENT) {
            firstWidth = firstView.getWidth();
            secondWidth = secondView.getWidth();
            collapsedWidth = secondView.getWidth();
        } else {
            firstWidth = firstView.getWidth();
            secondWidth = thirdView.getWidth();
            collapsedWidth = thirdView.getWidth();
        }

        setViewWidth(firstView, firstWidth);
        setViewWidth(secondView, firstWidth);
        setViewWidth(thirdView, secondWidth);
        requestLayout();

        slideViews(firstWidth * -1, firstView, secondView, thirdView);

        // ObjectAnimator finds setSecondViewWidth by reflection from the property name, so
        // renaming that method breaks the animation. Example: with widths of 400 and 300 saved,
        // the second child grows from 300 to 400 px.
        ObjectAnimator.ofInt(this, "secondViewWidth", new int[] {
                        secondWidth, firstWidth
                }
        ).setDuration(500).start();
    }

    public void collapse() {
        setSecondViewWidth(collapsedWidth);
        slideViews(firstWidth, firstView, secondView, thirdView);

        // Reverses expand's width animation; with the example values the second child shrinks from
        // 400 back to 300 px.
        ObjectAnimator.ofInt(this, "secondViewWidth", new int[] {
                        firstWidth, secondWidth
                }
        ).setDuration(500).start();
    }

    public View getFirstView() {
        return firstView;
    }

    public View getSecondView() {
        return secondView;
    }

    public View getThirdView() {
        return thirdView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // The children are looked up once, after inflation. Views added later are not picked up,
        // and a missing child leaves its field null.
        firstView = getChildAt(0);
        secondView = getChildAt(1);
        thirdView = getChildAt(2);
    }

    /**
     * Public because ObjectAnimator needs a public setter for "secondViewWidth"; it changes the
     * width only, not the weight.
     */
    public void setSecondViewWidth(int width) {
        ViewGroup.LayoutParams params = secondView.getLayoutParams();
        params.width = width;
        requestLayout();
    }

    protected PanelLayout() {
        super(null);
    }

    public PanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
