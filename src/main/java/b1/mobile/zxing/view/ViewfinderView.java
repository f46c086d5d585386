/*
 * Draws each pass from the view's current size, so the frame follows layout changes without stored
 * state. While scanning, every draw moves the laser down by 6 pixels and asks for a redraw of just
 * the frame 30 ms later, so the animation keeps itself going; pauseScan breaks that chain and
 * resumeScan restarts it with invalidate.
 */
package b1.mobile.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the camera preview: a darkened surround, the scan frame with a moving laser line
 * (still while scanning is paused) and a hint text under the frame.
 */
public final class ViewfinderView extends View {
    private static final long ANIMATION_DELAY = 30L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private String text = "";
    private boolean scanning = true;
    private int laserOffset;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void drawViewfinder() {
        invalidate();
    }

    public void pauseScan() {
        scanning = false;
        invalidate();
    }

    public void resumeScan() {
        scanning = true;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth(), height = getHeight();
        // Side is two thirds of the shorter edge, centred horizontally, its top at a third of the
        // leftover height: 1080x1920 gives side 720 and frame 180,400 to 900,1120.
        int side = Math.min(width, height) * 2 / 3;
        frame.set((width - side) / 2, (height - side) / 3, (width + side) / 2, (height - side) / 3 + side);

        paint.setStyle(Paint.Style.FILL);
        // Black with alpha 0x60, so the preview stays visible around the frame.
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        int laserY = frame.top + (side > 0 ? laserOffset % side : 0);
        canvas.drawRect(frame.left + 4, laserY - 1, frame.right - 4, laserY + 2, paint);

        paint.setColor(Color.WHITE);
        // Centred horizontally; the baseline sits two text heights below the frame.
        canvas.drawText(text, width / 2f, frame.bottom + paint.getTextSize() * 2, paint);

        if (scanning) {
            laserOffset += 6;
            postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
        }
    }
}
