/*
 * Renders one SalesOrderForServiceCall as a summary row that does not react to taps. The header
 * shows the document number, discount percent and amount, tax, total and rounding, each as an
 * amount followed by the document currency or a percent sign. Below it, one inflated line view is
 * added for each document line, and these views are rebuilt on every prepareView call.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.service.mobile.android.R;

public class OrdersForServiceCallDecorator extends GenericListItem<SalesOrderForServiceCall> {
	/**
	 * Joins two values with one space, so an amount is followed by its currency code or percent
	 * sign, and the sales-order label by the document number.
	 */
	final static String FORMAT = "%s %s";
	final static int LAYOUT = R.layout.view_summary_salesorder_item;

	public OrdersForServiceCallDecorator(SalesOrderForServiceCall data) {
		super(data, LAYOUT, true);
	}

	@Override
	public boolean isInteractive() {
		// Rows of this type do not respond to taps.
		return false;
	}

	@Override
	public void prepareView(View currentView) {
		super.prepareView(currentView);
		SalesOrderForServiceCall data = getData();
		((TextView) currentView.findViewById(R.id.textSalesOrder)).setText(String.format(FORMAT,
				ResourceUtil.getStringById(R.string.SALES_ORDER), data.docNum));
		((TextView) currentView.findViewById(R.id.valueDisCountPer)).setText(String.format(FORMAT,
				StringUtils.formatAmount(data.discountPercent), "%"));
		((TextView) currentView.findViewById(R.id.valueDisCountAmo)).setText(String.format(FORMAT,
				StringUtils.formatAmount(data.totalDiscountVL), data.docCurrency));
		((TextView) currentView.findViewById(R.id.valueTax)).setText(String.format(FORMAT,
				StringUtils.formatAmount(data.vatSumVl), data.docCurrency));
		((TextView) currentView.findViewById(R.id.valueTotal)).setText(String.format(FORMAT,
				StringUtils.formatAmount(data.getTotalDiscountVL() + ""), data.docCurrency));
		
		((TextView) currentView.findViewById(R.id.valueRounding)).setText(String.format(FORMAT,
				StringUtils.formatAmount(data.roundingVL), data.docCurrency));

		LinearLayout containerView = (LinearLayout) currentView.findViewById(R.id.item_container);
		// Clearing first keeps a reused row view from stacking the previous order's lines above
		// this order's lines.
		containerView.removeAllViews();
		// With null documentLines the header still shows and the container stays empty.
		if(data.documentLines != null) {
			View view;
			for(SalesOrderLine line: data.documentLines) {
				// Each line shows code and description, the item type, unit price in the line
				// currency times quantity, discount percent, and the line total in the document
				// currency.
				view = LayoutInflater.from(currentView.getContext()).inflate(R.layout.view_line_servicecall, null);
				((TextView) view.findViewById(R.id.textItemName)).setText(String.format("%s : %s", line.itemCode, line.itemDescription));
				((TextView) view.findViewById(R.id.textType)).setText(line.getItemTypeDisplay());
				((TextView) view.findViewById(R.id.textSum)).setText(String.format("%s %s * %s", StringUtils.formatAmount(line.unitPrice),
						line.currency, StringUtils.formatAmount(line.quantity)));
				((TextView) view.findViewById(R.id.textDiscount)).setText(String.format(FORMAT, StringUtils.formatAmount(line.discountPercent), "%"));
				((TextView) view.findViewById(R.id.textItemTotal)).setText(
						String.format("%s  %s", StringUtils.formatAmount(line.lineTotalVL), line.docCurrency));
				containerView.addView(view);
			}
		}
	}
}
