/*
 * Decorates one line of a delivery as an interactive group-list row in the fixed deliveryline
 * layout. It shows item, quantity, remaining open quantity, unit price and line total from the
 * line. It then reads the parent delivery's due date and open flag to decide whether the open
 * quantity is highlighted.
 */
package b1.mobile.android.fragment.document.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtil;

import java.util.Date;

public class DeliveryLineDecorator extends GroupListItem<DocumentLine> {
	static final int LAYOUT = R.layout.view_deliveryline_list;
	private Delivery delivery;

	@Override
	public boolean isInteractive() {
		return true;
	}

	public DeliveryLineDecorator(DocumentLine data, int viewLayoutId) {
		super(data, LAYOUT);
	}

	/**
	 * Keeps the parent delivery, because prepareView reads its due date and open state. The row
	 * data, fragment class and extras go to GroupListItem with the fixed LAYOUT.
	 */
	public DeliveryLineDecorator(Delivery delivery, DocumentLine data, Class<? extends Fragment> fragmentCls, Bundle extras) {
		super(data, LAYOUT, true, fragmentCls, extras, false);
		this.delivery = delivery;

	}

	@Override
	public void prepareView(View view) {
		super.prepareView(view);

		TextView itemName = (TextView) view.findViewById(R.id.itemName);
		TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
		TextView quantity = (TextView) view.findViewById(R.id.quantity);
		TextView openQuantity = (TextView) view.findViewById(R.id.open_quantity);
		TextView unitprice = (TextView) view.findViewById(R.id.unitPrice);
		TextView total = (TextView) view.findViewById(R.id.quantity_total);

		// The cast requires the line held by this decorator to be a DeliveryLine, not just any
		// DocumentLine.
		DeliveryLine deliveryLine = (DeliveryLine) getData();

		itemName.setText(deliveryLine.getItemDescription());
		itemCode.setText(deliveryLine.getItemCode());

		String quantityText = ResourceUtil.getStringById(R.string.QUANTITY);
		quantity.setText(quantityText + ": " + deliveryLine.getQuantity());
		String openQuantityText = ResourceUtil.getStringById(R.string.OPEN_QUANTITY);
		openQuantity.setText(openQuantityText + ": " + deliveryLine.getRemainingOpenQuantity());

		String unitPriceText = ResourceUtil.getStringById(R.string.UNIT_PRICE);
		unitprice.setText(unitPriceText + ": " + deliveryLine.unitPriceDisplay);

		String quantity_totalText = ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL);
		total.setText(quantity_totalText + ": " + deliveryLine.unitPriceLineTotalDisplay);

		// Quantity and total are always set to B1Color13, regardless of due state.
		quantity.setTextColor(view.getResources().getColor(R.color.B1Color13));
		total.setTextColor(view.getResources().getColor(R.color.B1Color13));

		int overDueDates = DateUtils
				.compareDates(DateUtils.parseDate(DateUtils.dateFormat, delivery.getDocDueDate()), new Date(), true);
		boolean isOverdue = overDueDates == -1 ? true : false;
		// Highlight rule, for example: remaining "2.5" parses to 2.5 > 0, the delivery is open and
		// the due-date comparison is -1, so the text becomes B1ColorSC1. If any of these fails,
		// the else branch explicitly sets B1Color13 again.
		if (Double.valueOf(deliveryLine.getRemainingOpenQuantity()) > 0 && delivery.isOpen() && isOverdue) {
			openQuantity.setTextColor(view.getResources().getColor(R.color.B1ColorSC1));
		} else {
			openQuantity.setTextColor(view.getResources().getColor(R.color.B1Color13));
		}

		// isInteractive always returns true here, so the background level 1 is applied to every
		// row.
		if (isInteractive()) {
			setViewBackgroundLevel(view, 1);
		}
	}
}
