/*
 * Image view that plays a GIF Movie. With autoPlay set it loops continuously. Otherwise it shows
 * the first frame with a centred overlay bitmap until the view is clicked, and then plays one
 * cycle.
 */
package b1.mobile.android.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

public class GifImageView extends ImageView implements View.OnClickListener {

  private Movie movie;
  private Bitmap staticFrame;
  private long startTime;
  private int gifWidth;
  private int gifHeight;
  private boolean animating;
  private boolean autoPlay;

  /**
   * 绘制动画效果。
   */
  private boolean drawAnimationFrame(Canvas canvas) {
    // A startTime of 0 marks the start of a cycle, and a Movie reporting duration 0 is treated as
    // 1000 ms. Example: with duration 800 and 1000 ms elapsed, the frame time is 200; a whole
    // cycle has passed, so startTime is reset and true is returned.
    long now = SystemClock.uptimeMillis();
    if (startTime == 0)
      startTime = now;

    int duration = movie.duration();
    if (duration == 0)
      duration = 1000;

    int relTime = (int) ((now - startTime) % duration);
    movie.setTime(relTime);
    movie.draw(canvas, 0, 0);

    if ((now - startTime) >= duration) {
      startTime = 0;
      return true;
    }

    return false;
  }

  @Override
  public void onClick(View v) {
    // Only clicks on this view itself start playback.
    if (v.getId() == getId()) {
      animating = true;
      invalidate();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (movie == null)
      super.onDraw(canvas);
    else {
      if (autoPlay)
        drawAnimationFrame(canvas);
      else {
        if (!animating) {
          // Draw first frame.
          movie.setTime(0);
          movie.draw(canvas, 0, 0);

          // Overlap on top.
          final int x = (gifWidth - staticFrame.getWidth()) / 2;
          final int y = (gifHeight - staticFrame.getHeight()) / 2;
          canvas.drawBitmap(staticFrame, x, y, null);
          return;
        }
        if (drawAnimationFrame(canvas))
          animating = false;
      }
      // Requesting another draw is what advances the animation frame by frame.
      invalidate();
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // While a movie is set, the view is sized to the GIF regardless of the measure specs.
    if (movie != null)
      setMeasuredDimension(gifWidth, gifHeight);
  }

  protected GifImageView() {
    super(null);
  }
}
