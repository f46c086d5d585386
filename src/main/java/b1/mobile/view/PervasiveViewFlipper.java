package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import b1.service.mobile.android.R;

public class PervasiveViewFlipper extends ViewFlipper {

    Paint dotPaint = new Paint();

    public PervasiveViewFlipper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // keep both animation and scrolling drawing caches
        setPersistentDrawingCache(3);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Dots are drawn after the children so they appear on top.
        super.dispatchDraw(canvas);

        // draw one page indicator dot per child, centered near the bottom
        float centerX = (getWidth() / 2);
        // Dots are 20 px apart, starting half a row left of centre. Example: width 400 and 5
        // children give dots at 150, 170, 190, 210 and 230.
        centerX -= (getChildCount() * 20) / 2.0f;
        float centerY = (getHeight() - 15);

        canvas.save();
        for(int index = 0; index < getChildCount(); index++) {
            // The displayed child is blue; the others are grey.
            dotPaint.setColor(index == getDisplayedChild() ? Color.BLUE : Color.GRAY);

            canvas.drawCircle(centerX, centerY, 5, dotPaint);
            centerX += 20;
        }
        canvas.restore();
    }

    @Override
    public void showNext() {
        // set the in and out animation when moving to the next view
        setInAnimation(getContext(), R.anim.slide_in_right);
        setOutAnimation(getContext(), R.anim.slide_out_left);
        super.showNext();
    }

    @Override
    public void showPrevious() {
        // set the in and out animation when moving to previous view
        setInAnimation(getContext(), R.anim.slide_in_left);
        setOutAnimation(getContext(), R.anim.slide_out_right);
        super.showPrevious();
    }

}
