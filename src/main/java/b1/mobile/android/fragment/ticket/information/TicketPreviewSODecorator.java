/*
 * Shows one sales order linked to a service call as a summary cell. The header shows the order
 * number, discount percent, discount amount, tax, total and rounding, each joined by FORMAT to a
 * label, a percent sign or the document currency. Below that, the line container is emptied and
 * rebuilt with one inflated row per document line. Each row shows the item code and description,
 * the item type, unit price times quantity, the line discount and the line total.
 */
package b1.mobile.android.fragment.ticket.information;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

public class TicketPreviewSODecorator extends GroupListItem<SalesOrderForServiceCall>{
    public TicketPreviewSODecorator(SalesOrderForServiceCall so) {
        super(so, LAYOUT);
    }

    /**
     * Joins two values with a single space, so amount "10.00" and currency "EUR" give "10.00 EUR".
     */
    final static String FORMAT="%s %s";
    /**
     * Layout resource handed to the superclass constructor for every instance.
     */
    static final private int LAYOUT = R.layout.view_summary_salesorder_item;
    @Override
    public void prepareView(View cell) {

        super.prepareView(cell);
        // Amounts are passed through StringUtils.formatAmount before the currency or "%" suffix is
        // added.
        SalesOrderForServiceCall mData = getData();
        ((TextView)cell.findViewById(R.id.textSalesOrder)).setText(String.format(FORMAT, ResourceUtil.getStringById(R.string.SALES_ORDER),mData.docNum));
        ((TextView)cell.findViewById(R.id.valueDisCountPer)).setText(String.format(FORMAT, StringUtils.formatAmount(mData.discountPercent),"%"));
        ((TextView)cell.findViewById(R.id.valueDisCountAmo)).setText(String.format(FORMAT, StringUtils.formatAmount(mData.totalDiscountVL),mData.docCurrency));
        ((TextView)cell.findViewById(R.id.valueTax)).setText(String.format(FORMAT, StringUtils.formatAmount(mData.vatSumVl),mData.docCurrency));
        ((TextView)cell.findViewById(R.id.valueTotal)).setText(String.format(FORMAT, StringUtils.formatAmount(mData.getTotalDiscountVL()+""),mData.docCurrency));
        ((TextView)cell.findViewById(R.id.valueRounding)).setText(String.format(FORMAT, StringUtils.formatAmount(mData.roundingVL),mData.docCurrency));

        LinearLayout ll = (LinearLayout)cell.findViewById(R.id.item_container);
        // Clears rows from an earlier binding, so binding the same cell again does not stack
        // duplicate line rows.
        ll.removeAllViews();
        // With a null line list the container stays empty and only the header values show.
        if (mData.documentLines !=null) {
            for (SalesOrderLine line : mData.documentLines) {
                // Each row is inflated without a parent and then attached to the container
                // explicitly below.
                View view = LayoutInflater.from(cell.getContext()).inflate(R.layout.view_line_servicecall, null);
                ((TextView) view.findViewById(R.id.textItemName)).setText(String.format("%s : %s",line.itemCode,line.itemDescription));
                ((TextView) view.findViewById(R.id.textType)).setText(line.getItemTypeDisplay());
                ((TextView) view.findViewById(R.id.textSum)).setText(String.format("%s %s * %s", StringUtils.formatAmount(line.unitPrice),line.currency,StringUtils.formatAmount(line.quantity)));
                ((TextView) view.findViewById(R.id.textDiscount)).setText(String.format("%s %s",StringUtils.formatAmount(line.discountPercent),"%"));
                ((TextView) view.findViewById(R.id.textItemTotal)).setText(String.format("%s  %s", StringUtils.formatAmount(line.lineTotalVL),line.docCurrency));
                // Rows are added in the order of documentLines.
                ll.addView(view);
            }
        }
    }
}
