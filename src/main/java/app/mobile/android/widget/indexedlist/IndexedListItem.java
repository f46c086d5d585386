package app.mobile.android.widget.indexedlist;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.util.Logger;

import java.text.DecimalFormat;

public abstract class IndexedListItem<T> extends GenericListItem<T> 
{
	private IndexKeyStrategy strategy;

	public IndexedListItem(T item, int viewLayoutId, boolean enabled) 
	{
		super(item, viewLayoutId, enabled);
	}

	/**
	 * Null until a strategy is set. The collection calls toString on this key when headers are
	 * shown, so items need a strategy before addItem.
	 */
	public Comparable getIndexKey() 
	{
		if (strategy != null)
		{
			return strategy.keyOf(getData());
		}
		return null;
	}

	/**
	 * Abbreviates a numeric string with a K, M or B unit.
	 * 
	 * @param amount the numeric string
	 * @return the abbreviated amount, or null if it could not be parsed
	 */
	public String generateAmountByString(String amount) {
		// Amounts above 100 get a unit, e.g. "2500000" gives "2.5M". Amounts up to 100, and
		// negatives, only get one decimal, e.g. "100" gives "100.0". Null or unparsable input is
		// caught, logged, and returns null.
		String unitString = null;
		DecimalFormat decimalFormat = new DecimalFormat("0.0");
		try {
			Double amountChecked = Double.parseDouble(amount);
			// Unit : K
			if (100 < amountChecked && amountChecked < 1e6) {
				unitString = decimalFormat.format(amountChecked / 1e3) + "K";
			}
			// Unit : M
			else if (1e6 <= amountChecked && amountChecked < 1e9) {
				unitString = decimalFormat.format(amountChecked / 1e6) + "M";
			}
			// Unit : B
			else if (amountChecked >= 1e9) {
				unitString = decimalFormat.format(amountChecked / 1e9) + "B";
			}// No Unit
			else
				unitString = decimalFormat.format(amountChecked);
		} catch (NullPointerException e) {
			Logger.warn(e.getMessage());
		} catch (ArithmeticException e) {
			Logger.warn(e.getMessage());
		} catch (IllegalArgumentException e) {
			Logger.warn(e.getMessage());
		}

		return unitString;
	}

	@Override
	public boolean isInteractive() 
	{
		return false;
	}
	
	/**
	 * Colors the text of the TextView up to and including the first occurrence of text
	 * with color1, and the rest with color2.
	 * @param view
	 * @param text
	 * @param color1
	 * @param color2
	 */
	public void setColorForTextView(TextView view, String text, String color1, String color2)
	{
		// Colors from the start of the text up to and including the whole first match with
		// color1, and the rest with color2. If text is not found, end is 0 and all of it
		// gets color2.
		SpannableStringBuilder smsgBuilder = new SpannableStringBuilder(view.getText().toString());
		int start = view.getText().toString().indexOf(text);
		int end = start < 0 ? 0 : start + text.length();
		smsgBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color1)), 0, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		smsgBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color2)), end, view.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		view.setText(smsgBuilder);
	}
	
	public void setIndexStrategy(IndexKeyStrategy strategy) { this.strategy = strategy; }
}
