/*
 * A LinearLayout that paints a white rounded card with a downward triangular pointer and a gray
 * drop shadow. onDraw runs before the children are drawn, so the card lies beneath them.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class InfoLayout extends LinearLayout {

    public InfoLayout(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; clearing this flag lets the card be painted.
        setWillNotDraw(false);
    }

    public InfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public InfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public InfoLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int radius = 30;

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // Shadow blur radius 10 with a 20 px downward offset; these are fixed pixel values, not
        // scaled by density.
        paint.setShadowLayer(10.0f, 0.0f, 20.0f, Color.GRAY);
        paint.setAntiAlias(true);

        // Rect
        RectF rectF = new RectF(20, 20, width - 10, height - 80);
        // The card runs from 20 px in at the left and top to 10 px from the right and 80 px from
        // the bottom, leaving the bottom band for the pointer.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        Path path = new Path();
        // A 100 px wide triangle, centered horizontally, from the card's bottom edge down to 10 px
        // above the view's bottom. On a 300x200 view its points are (100,120), (150,190) and
        // (200,120).
        path.moveTo(width / 2 - 50, height - 80);
        path.lineTo(width / 2, height - 10);
        path.lineTo(width / 2 + 50, height - 80);
        path.close();

        canvas.drawPath(path, paint);

    }
}
