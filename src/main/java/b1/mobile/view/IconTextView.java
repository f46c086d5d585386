/*
 * A text view that applies the shared typeface from AppContext in each of its three constructors;
 * subclasses can override setFont to use another typeface.
 */
package b1.mobile.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.mobile.android.AppContext;

public class IconTextView extends AppCompatTextView {

    public IconTextView(Context context) {
        super(context);
        setFont(context);
    }

    public IconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFont(context);
    }

    public IconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFont(context);
    }

    /**
     * Called from the constructors before a subclass's own constructor body runs, so an override
     * must not rely on subclass fields.
     */
    protected void setFont(Context context) {
        setTypeface(AppContext.getTypeface());
    }
}
