/*
 * Draws list items as text centred on the middle row and lets the user drag them. Drag distance
 * builds up in offset, and once offset passes half a row, current steps by one item and offset
 * drops by a row. Positions wrap around in cyclic mode and stop at the list ends otherwise.
 * Releasing the touch clears offset.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of text items: dragging moves the items past the middle row, which holds the
 * current item; on release the wheel rests on the row nearest the middle.
 */
public class WheelPicker extends View {
    private List<?> data = new ArrayList<Object>();
    /**
     * Index of the item in the middle row; 0 for an empty list.
     */
    private int current;
    /**
     * Pixel shift of the drawn rows; onTouchEvent keeps it within half a row.
     */
    private float offset;
    private float lastY;
    private boolean cyclic;
    private boolean indicator;
    private boolean curved;
    private int visibleItemCount = 7;
    private int itemTextColor = Color.GRAY;
    private int selectedItemTextColor = Color.BLACK;
    private int indicatorColor = Color.GRAY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(18 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List data) {
        this.data = data == null ? new ArrayList<Object>() : data;
        current = 0;
        offset = 0;
        invalidate();
    }

    /** Out-of-range positions go to the nearest item. */
    public void setSelectedItemPosition(int position) {
        // Clamps to 0..size-1: on a 5-item list, 9 gives 4 and -2 gives 0. On an empty list, min
        // gives -1 and max raises it to 0.
        current = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public int getCurrentItemPosition() {
        return current;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    public void setSelectedItemTextColor(int color) {
        selectedItemTextColor = color;
        invalidate();
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
        invalidate();
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    /** Curved drawing is not offered: items are always drawn flat. */
    public void setCurved(boolean curved) {
        this.curved = curved;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
        invalidate();
    }

    private float itemHeight() {
        return paint.getTextSize() * 1.9f; // font metrics may be missing (0) where no font is loaded
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With 18sp text at a scaled density of 2, the text is 36 px, a row is 68.4 px, and 7 rows
        // come to 478 px plus padding.
        int height = (int) (itemHeight() * visibleItemCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight(), centerY = getHeight() / 2f;
        if (indicator) {
            paint.setColor(indicatorColor);
            canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, paint);
            canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, paint);
        }
        // half reaches one row past the visible ones on each side, so partly shown rows still draw
        // while dragging; 7 visible rows give i from -4 to 4.
        int n = data.size(), half = visibleItemCount / 2 + 1;
        for (int i = -half; i <= half && n > 0; i++) {
            int pos = current + i;
            // The double modulo folds negative positions back into range: current 0, i -2 and n 5
            // give 3.
            if (cyclic) pos = ((pos % n) + n) % n;
            else if (pos < 0 || pos >= n) continue;
            paint.setColor(i == 0 ? selectedItemTextColor : itemTextColor);
            // Subtracting half of descent plus ascent, where ascent is negative, centres the text
            // on the row line.
            float y = centerY + i * h + offset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(data.get(pos)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Leaving an empty list to default handling also keeps the modulo below from dividing by
        // zero.
        if (data.isEmpty()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // With 68.4 px rows, an offset of 40 rounds to 1 step. current moves back one item
                // and offset becomes -28.4.
                int steps = Math.round(offset / itemHeight());
                if (steps != 0) {
                    int n = data.size(), pos = current - steps;
                    current = cyclic ? ((pos % n) + n) % n : Math.max(0, Math.min(pos, n - 1));
                    offset -= steps * itemHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Since offset stays within half a row, current already holds the row nearest the
                // middle, so clearing offset settles the wheel there.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
