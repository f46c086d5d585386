package b1.mobile.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view designed to allow users to draw line strokes of freehand. It includes
 * functions to check whether it is blank or not, clear it and get its bitmap.
 */
public class DrawingView extends View {

  Context viewContext;
  private Bitmap bitmap;
  private Path strokePath;
  private Paint bitmapPaint;
  private Paint drawPaint;
  private Paint strokePaint;
  private Canvas canvas;

  private Path touchCirclePath;
  private float lastX;
  private float lastY;

  private boolean blank = true;

  public DrawingView(Context context) {
    super(context);
    init(context);
  }

  public DrawingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public DrawingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The view counts as non-blank from the first touch down, even before any movement.
   */
  private void startStroke(float x, float y) {

    strokePath.reset();
    strokePath.moveTo(x, y);
    lastX = x;
    lastY = y;
    blank = false;

  }

  /**
   * drawPaint is the 12 px round black ink. strokePaint draws the thin blue circle around the
   * finger.
   */
  private void init(Context cx) {
    viewContext = cx;
    strokePath = new Path();
    bitmapPaint = new Paint(Paint.DITHER_FLAG);
    strokePaint = new Paint();
    touchCirclePath = new Path();

    strokePaint.setAntiAlias(true);
    strokePaint.setColor(Color.BLUE);
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeJoin(Paint.Join.MITER);
    strokePaint.setStrokeWidth(4f);

    drawPaint = new Paint();
    drawPaint.setAntiAlias(true);
    drawPaint.setDither(true);
    drawPaint.setColor(Color.BLACK);
    drawPaint.setStyle(Paint.Style.STROKE);
    drawPaint.setStrokeJoin(Paint.Join.ROUND);
    drawPaint.setStrokeCap(Paint.Cap.ROUND);
    drawPaint.setStrokeWidth(12);
  }

  private void continueStroke(float x, float y) {
    float dx = Math.abs(x - lastX);
    float dy = Math.abs(y - lastY);

    // Moves under 4 px on both axes are dropped. Otherwise the curve runs to the midpoint, e.g.
    // last (0,0) and touch (10,6) give control (0,0) and end (5,3).
    if (dx >= 4 || dy >= 4) {
      strokePath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
      lastX = x;
      lastY = y;

      touchCirclePath.reset();
      touchCirclePath.addCircle(lastX, lastY, 30, Path.Direction.CW);
    }
  }

  private void endStroke() {
    // Closes the curve at the last accepted point and commits it to the bitmap. This needs the
    // canvas created in onSizeChanged.
    strokePath.lineTo(lastX, lastY);

    touchCirclePath.reset();
    canvas.drawPath(strokePath, drawPaint);

    // Kill this so we don't double draw
    strokePath.reset();

  }

  /**
   * Clear the view, which is displayed immediately. If it is blank already, it
   * will not have any effect.
   */
  public void clear() {

    if (canvas != null) {
      // Before the first size change there is no canvas, so nothing happens and blank keeps its
      // value.
      canvas.drawColor(Color.WHITE);
      invalidate();
      blank = true;
    }
  }

  /**
   * Check whether the view is blank
   * 
   * @return true if the view is blank, otherwise return false
   */
  public boolean isBlank() {
    return blank;
  }

  /**
   * Get the bitmap holding the current drawing
   * 
   * @return the bitmap of current view
   */
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The committed bitmap goes first, then the stroke in progress, then the touch circle on top.
    canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
    canvas.drawPath(strokePath, drawPaint);
    canvas.drawPath(touchCirclePath, strokePaint);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldW, int oldH) {
    super.onSizeChanged(w, h, oldW, oldH);
    // Each size change creates a fresh RGB_565 bitmap, which has no alpha. Any drawing is lost and
    // blank becomes true again.
    bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
    canvas = new Canvas(bitmap);
    clear();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    float x = event.getX();
    float y = event.getY();

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startStroke(x, y);
        break;
      case MotionEvent.ACTION_MOVE:
        continueStroke(x, y);
        break;
      case MotionEvent.ACTION_UP:
        endStroke();
        break;
      default:
        // Other actions are consumed without a redraw.
        return true;
    }

    invalidate();
    return true;
  }
}
