/*
 * A text field that shows a cross icon in its right compound-drawable slot while it has focus and
 * holds text, and clears the text when a touch is released over that icon. Focus changes and text
 * changes both recompute whether the icon shows. Touch handling acts only when that slot holds a
 * drawable.
 */
package b1.mobile.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import b1.service.mobile.android.R;

public class ClearableEditText extends AppCompatEditText {
	
	private Drawable clearIcon;
	
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		loadClearIcon();
	}
	
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadClearIcon();
	}
	
	public ClearableEditText(Context context) {
		super(context);
		loadClearIcon();
	}

	private void loadClearIcon() {
		clearIcon =  getResources().getDrawable(R.drawable.cross);
	}
	
	private void setClearIconVisible(boolean visible) {
		// Index 2 is the right drawable; the other three slots are read back and kept unchanged.
		setCompoundDrawablesWithIntrinsicBounds(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);	 
	}
	
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && length() > 0);
	}
	
	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		setClearIconVisible(hasFocus() && text.length() > 0);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_UP) {
			Drawable searchAndClearOrFilterIcon = getCompoundDrawables()[2];

			// The hit area is the icon's width, measured leftward from the right padding edge. For
			// a 600 px view with 16 px padding and a 48 px icon, x from 536 to 584 clears the
			// text.
			if (searchAndClearOrFilterIcon != null && event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - searchAndClearOrFilterIcon.getBounds().width()))
			{
				setText("");
			}
		}
		// The event still reaches the superclass, so normal cursor and focus handling also runs.
		return super.onTouchEvent(event);
	}
}
