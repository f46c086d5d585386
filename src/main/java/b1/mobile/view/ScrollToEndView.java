/*
 * A ScrollView that calls a listener whenever a scroll change leaves the bottom of its last child
 * within 10 px of the viewport's bottom edge. It calls the listener on every such scroll event,
 * not just once, so listeners must tolerate repeated calls. A listener is optional and can be set
 * through setListener.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class ScrollToEndView extends ScrollView
{
    private OnScrollToEndListener listener = null;
    
    public ScrollToEndView(Context context)
    {
        super(context);
    }
    
    public ScrollToEndView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public ScrollToEndView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    public ScrollToEndView(Context context, AttributeSet attrs, int defStyle, int defStyleRes)
    {
        super(context, attrs, defStyle, defStyleRes);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        
        // Expects at least one child. diff is the child content still hidden below the viewport:
        // with child bottom 2000, height 800 and scrollY 1195, diff is 5, so the listener fires.
        View view = getChildAt(getChildCount() - 1);
        int diff = (view.getBottom() - (getHeight() + getScrollY()));
        
        if (diff < 10 && listener != null)
            listener.onScrollToEnd();
    }
    
    public void setListener(OnScrollToEndListener listener)
    {
        this.listener = listener;
    }
    
    public interface OnScrollToEndListener
    {
        public void onScrollToEnd();
    }
}
