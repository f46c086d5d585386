/*
 * Renders an editable document line inside a cart list: item name and code, a quantity field, one
 * or two price/total rows, and minus, plus and delete buttons. Quantity edits change the
 * DocumentLine directly. A typed quantity only marks a BaseDocumentItemCartFragment listener for a
 * new preview. The buttons report through IDataChangeListener, passing null for a quantity change
 * and the line itself for delete.
 */
package b1.mobile.android.fragment.document.documentline;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.android.fragment.document.BaseDocumentItemCartFragment;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.view.ExtendedEditText;

public class DocumentLineEditDecorator extends GroupListItem<DocumentLine> {
	public static final int LAYOUT = R.layout.fiori2_documentline_edit;
	/**
	 * Optional; each button handler checks it for null before calling it.
	 */
	private IDataChangeListener listener;

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	public void setDataChangeListener(IDataChangeListener listener) {
		this.listener = listener;
	}

	public DocumentLineEditDecorator(DocumentLine data, int viewLayoutId) {
		super(data, viewLayoutId, true);
	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);
		final DocumentLine line = getData();
		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		itemName.setText(line.getItemDescription());
		TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
		itemCode.setText(line.getItemCode());
		final ExtendedEditText quantity = (ExtendedEditText) view.findViewById(R.id.quantity);
		// The quantity at the moment the view is prepared. Typed text is compared against this
		// value, not against the line's current quantity.
		final String quantityBak = line.getQuantity();
		quantity.setText(quantityBak);

		TextView firstLinePrice = (TextView) view.findViewById(R.id.firstLinePrice);
		firstLinePrice.setText(line.firstLinePriceDisplay);
		TextView firstLineTotal = (TextView) view.findViewById(R.id.firstLineTotal);
		firstLineTotal.setText(line.firstLineTotalDisplay);
		TextView secondLinePrice = (TextView) view.findViewById(R.id.secondLinePrice);
		secondLinePrice.setText(line.secondLinePriceDisplay);
		TextView secondLineTotal = (TextView) view.findViewById(R.id.secondLineTotal);
		secondLineTotal.setText(line.secondLineTotalDisplay);

		// The second price and total rows are made visible only for "pmdNetAndGross"; for other
		// modes their visibility is left as the layout defines it.
		if (line.priceMode != null && line.priceMode.equals("pmdNetAndGross")) {
			LinearLayout secondLinePriceLayout = (LinearLayout) view.findViewById(R.id.secondLinePriceLinearLayout);
			LinearLayout secondLineTotalLayout = (LinearLayout) view.findViewById(R.id.secondLineTotalLinearLayout);

			secondLinePriceLayout.setVisibility(View.VISIBLE);
			secondLineTotalLayout.setVisibility(View.VISIBLE);
		}

		// On every focus change, clearWatchers is called and a new watcher is added to the
		// quantity field.
		quantity.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				quantity.clearWatchers();
				quantity.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
						// Empty text is ignored, and unparsable text such as "abc" throws and is
						// swallowed, leaving the line unchanged. Example: quantityBak "2" and
						// typed "2.0" compare equal and change nothing. Typed "3" sets the
						// quantity to "3" and, for a cart fragment listener, sets
						// needPreviewDocument. The listener's onDataChanged is not called on this
						// path.
						try {
							String temp = quantity.getText().toString();
							if (StringUtils.isEmpty(temp)) {
								return;
							}
							double quantityDouble = Double.valueOf(quantityBak);

							if (!(Double.valueOf(quantityDouble).equals(Double.parseDouble(temp)))) {
								line.setQuantity(temp);
								if (listener instanceof BaseDocumentItemCartFragment) {
									((BaseDocumentItemCartFragment) listener).needPreviewDocument = true;
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
		});

		// Alternative lines show name, prices and totals in B1Color5.
		if (line.isAlternative()) {
			itemName.setTextColor(ResourceUtil.getColor(R.color.B1Color5));
			firstLinePrice.setTextColor(ResourceUtil.getColor(R.color.B1Color5));
			firstLineTotal.setTextColor(ResourceUtil.getColor(R.color.B1Color5));
			secondLinePrice.setTextColor(ResourceUtil.getColor(R.color.B1Color5));
			secondLineTotal.setTextColor(ResourceUtil.getColor(R.color.B1Color5));
		}

		ImageButton minus = (ImageButton) view.findViewById(R.id.minusButton);
		minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocumentLine order = getData();
				// The quantity is truncated to an int before decrementing, so "2.5" becomes "1". A
				// quantity of 1 or less is left as is, but the listener is still notified.
				int count = (int) Double.parseDouble(order.getQuantity());
				if (count > 1) {
					order.setQuantity(String.valueOf(--count));
					quantity.setText(order.getQuantity());
				}
				if (listener != null)
					listener.onDataChanged(null, DocumentLineEditDecorator.this);
			}
		});
		ImageButton plus = (ImageButton) view.findViewById(R.id.plusButton);
		plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DocumentLine order = getData();
				// The quantity is also truncated before incrementing, so "2.5" becomes "3".
				order.setQuantity(String.valueOf((int) Double.parseDouble(order.getQuantity()) + 1));
				quantity.setText(order.getQuantity());
				if (listener != null)
					listener.onDataChanged(null, DocumentLineEditDecorator.this);
			}
		});
		View delete = view.findViewById(R.id.deleteButton);
		// Delete passes the line itself as the first argument, unlike the quantity buttons, which
		// pass null. Nothing happens when no listener is set.
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					DocumentLine order = getData();
					listener.onDataChanged(order, DocumentLineEditDecorator.this);
				}
			}
		});
	}
}
