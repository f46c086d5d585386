/*
 * A ListView that paints a column of section labels, taken from the adapter's SectionIndexer,
 * along the trailing edge: the right edge for left-to-right locales and the left edge for
 * right-to-left ones. Touching that column jumps the list to the matching section. setAdapter
 * stores the sections, and onSizeChanged and each draw rebuild indexRect from the view size, the
 * label count and the locale direction. draw paints the labels over the list content. onTouchEvent
 * uses isTouchInIndex and getSectionForY, which rely on indexRect and on the textWidth left by the
 * last draw.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import java.util.Locale;

public class QuickIndexListView extends ListView
{
    private SectionIndexer sectionIndexer;
    /**
     * Labels come from the adapter; null until an adapter implementing SectionIndexer is set, and
     * while null nothing is drawn.
     */
    private String[] sections;
    private float density;
    private float scaledDensity;
    private float padding;
    /**
     * Each label cell is a square of itemHeight by itemHeight, so this value is both the column
     * width and the row height.
     */
    private float itemHeight;
    private float textSize;
    private RectF indexRect;
    private Paint paint;
    /**
     * Written by drawIndex for every label and read by isTouchInIndex, so hit-testing uses the
     * width of the last label painted.
     */
    float textWidth = 0;
    private boolean indexEnabled = true;
    /**
     * Starts at 0, which equals View.VISIBLE, so the column shows until setIndexVisibility changes
     * it.
     */
    private int indexVisibility = 0;
    
    public QuickIndexListView(Context context)
    {
        super(context);
        init();
    }
    
    public QuickIndexListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }
    
    public QuickIndexListView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public QuickIndexListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    /**
     * Centres each label in its square cell and stacks the cells downward from indexRect.top.
     * Subtracting ascent, which is negative, moves the baseline below the cell's top so the glyphs
     * sit inside the cell; the extra 2 in textHeight adds a little vertical slack.
     */
    private void drawIndex(Canvas canvas)
    {
        if (sections == null || indexVisibility != VISIBLE)
            return;
        
        computeIndexRect();
        
        for (int i = 0; i < sections.length; i++)
        {
            textWidth = paint.measureText(sections[i]);
            float textHeight = (paint.descent() - paint.ascent()) + 2;
            float xPos = (itemHeight - textWidth) / 2;
            float yPos = (itemHeight - textHeight) / 2;
            canvas.drawText(sections[i], indexRect.left + xPos, indexRect.top + itemHeight * i + yPos - paint.ascent(), paint);
        }
    }
    
    /**
     * Centres the column vertically. With density 2 (itemHeight 40), 5 sections, a view 720 wide
     * and 1000 high, and a left-to-right locale: totalHeight is 200, so top is 400 and bottom is
     * 600, while left is 720-20-40=660 and right is 700.
     */
    private void computeIndexRect()
    {
        if (sections == null || sections.length == 0)
            return;
        
        float totalHeight = itemHeight * sections.length;
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
        indexRect = (layoutDirection == View.LAYOUT_DIRECTION_RTL)
                        ? new RectF(padding, (getHeight() - totalHeight) / 2, padding + itemHeight, getHeight() - (getHeight() - totalHeight) / 2)
                        : new RectF(getWidth() - padding - itemHeight, (getHeight() - totalHeight) / 2, getWidth() - padding, getHeight() - (getHeight() - totalHeight) / 2);
    }
    
    /**
     * Maps y to a row by integer division. With top 400 and itemHeight 40, y=470 gives 70/40=1.75,
     * truncated to section 1. x is not used.
     */
    public int getSectionForY(float x, float y)
    {
        return (int) ((y - indexRect.top) / itemHeight);
    }
    
    /**
     * Called from every constructor. Sizes scale by density (dp) and text by scaledDensity (sp),
     * so with density 2 the padding is 20 px and each cell is 40 px.
     */
    public void init()
    {
        density = getContext().getResources().getDisplayMetrics().density;
        scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
        
        padding = density * 10;
        itemHeight = density * 20;
        textSize = scaledDensity * 12;

        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setTextSize(textSize);
    }
    
    /**
     * The cast needs getSections to return a String[] at runtime, since it declares Object[].
     */
    public void initSectionIndexer(ListAdapter adapter)
    {
        if (adapter instanceof SectionIndexer)
        {
            sectionIndexer = (SectionIndexer) adapter;
            sections = (String[]) sectionIndexer.getSections();
        }
    }
    
    /**
     * The hit area is only the label width centred in the cell, not the full cell width. Returns
     * false until indexRect has been computed.
     */
    public boolean isTouchInIndex(float x, float y)
    {
        if (indexRect == null)
            return false;
        
        float left, right;
        
        // For width 720, padding 20, itemHeight 40 and textWidth 16 in a left-to-right locale,
        // left is 720-16-12-20=672 and right is 720-12-20=688. The comparisons are strict, so the
        // edges themselves miss.
        if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL)
        {
            left = padding + (itemHeight - textWidth) / 2;
            right = padding + (itemHeight - textWidth) / 2 + textWidth;
        }
        else
        {
            left = getWidth() - textWidth - (itemHeight - textWidth) / 2 - padding;
            right = getWidth() - (itemHeight - textWidth) / 2 - padding;
        }
        
        return (x > left) && (y > indexRect.top) && (y < indexRect.bottom) && (x < right);
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        super.draw(canvas);
        drawIndex(canvas);
    }
    
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        computeIndexRect();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Down, move and up inside the column are consumed, so the list itself does not scroll
        // while the user drags along the index. Other actions, and touches outside the column, go
        // to ListView.
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_MOVE:
            if (isTouchInIndex(event.getX(), event.getY()) && indexEnabled)
            {
                int section = getSectionForY(event.getX(), event.getY());
                setSelection(sectionIndexer.getPositionForSection(section));
                return true;
            }
            break;
        }
        
        return super.onTouchEvent(event);
    }
    
    @Override
    public void setAdapter(ListAdapter adapter)
    {
        // The superclass must take the adapter before it is read as a section source.
        super.setAdapter(adapter);
        initSectionIndexer(adapter);
    }
    
    public void setIndexVisibility(int visibility)
    {
        indexVisibility = visibility;
        // Forces a redraw so the new visibility takes effect on the next draw.
        invalidate();
    }
}
