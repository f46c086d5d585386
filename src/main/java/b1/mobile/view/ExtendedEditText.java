/*
 * An EditText that records each TextWatcher added through it, so clearWatchers can detach them all
 * in one call.
 */
package b1.mobile.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

public class ExtendedEditText extends EditText {
	
	private ArrayList<TextWatcher> watchers = null;

	public ExtendedEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExtendedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendedEditText(Context context) {
		super(context);
	}
	
	/**
	 * Unregisters each recorded watcher from the view and drops the list; the next add creates a
	 * new list.
	 */
	public void clearWatchers() {
		if (watchers != null) {
			for (TextWatcher watcher: watchers) {
				super.removeTextChangedListener(watcher);
			}
			watchers.clear();
			watchers = null;
		}
	}
	
	@Override
	public void addTextChangedListener(TextWatcher watcher) {
		if (watchers == null) {
			watchers = new ArrayList<TextWatcher>();
		}
		// The list keeps duplicates, and each removal takes out one occurrence.
		watchers.add(watcher);
		super.addTextChangedListener(watcher);
	}
	
	@Override
	public void removeTextChangedListener(TextWatcher watcher) {
		// The superclass removal runs even for a watcher that was never recorded.
		if (watchers != null) {
			int index = watchers.indexOf(watcher);
			if (index >= 0) {
				watchers.remove(index);
			}
		}
		super.removeTextChangedListener(watcher);
	}
}
