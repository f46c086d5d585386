/*
 * Renders one row of a sales document list. Each row shows a "number - card name" title and the
 * localized status with an open or closed icon and scheme color. It also shows a date and amount
 * line whose content depends on isDetail and on whether the document is an invoice. Scheme colors
 * of 0 keep the layout colors. In checkable lists the content gets a margin on the check box side,
 * and in nav mode the row gets a background level.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import app.mobile.util.ResourceUtil;

public class DocumentListDecorator extends GenericListItem<BaseSalesDocument>
{
    public static final int LAYOUT = R.layout.view_salesorder_list;

    // if true, the delivery date is shown instead of the document total
    private boolean isDetail = false;
    /**
     * Set only through the two-argument constructor; when true, prepareView applies background
     * level 1.
     */
    private boolean isNav = false;
    public boolean isSelectionList = false;

    public DocumentListDecorator(BaseSalesDocument data)
    {
        super(data, LAYOUT, true);
    }

    public DocumentListDecorator(BaseSalesDocument data, boolean isNav)
    {
        super(data, LAYOUT, true);
        this.isNav = isNav;
    }

    /**
     * Writes "Due: <date>" and recolors the text with B1ColorSC1 when the document is overdue.
     */
    private void setInvoiceDueDate(TextView date, BaseSalesDocument salesDocument)
    {
        date.setText(ResourceUtil.getStringById(R.string.DUE) + ": " + salesDocument.getDocDueDate());
        if (SalesDocumentUtils.isOverdue(salesDocument))
        {
            date.setTextColor(ResourceUtil.getColor(R.color.B1ColorSC1));
        }
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        BaseSalesDocument detail = getData();

        TextView cardName = (TextView) view.findViewById(R.id.docTitle);
        TextView opportunityDetailLevel = (TextView) view.findViewById(R.id.docStatus);
        // The postingDate view, held as prospectName, shows either a due or delivery date or the
        // posting date, depending on the branch below.
        TextView prospectName = (TextView) view.findViewById(R.id.postingDate);
        TextView amount = (TextView) view.findViewById(R.id.docTotal);

        // The scheme date color is applied first, so the overdue color set later by
        // setInvoiceDueDate overrides it.
        int color = AppContext.getInstance().getColorScheme().getDateColor();
        if (color != 0)
        {
            prospectName.setTextColor(ResourceUtil.getColor(color));
            amount.setTextColor(ResourceUtil.getColor(color));
        }

        // number - cardname
        cardName.setText(String.format("%s - %s", detail.getDocNum(),
                detail.getCardName() ==null ? "" :detail.getCardName() ));
        // A title color of 0 keeps the layout color.
        color = AppContext.getInstance().getColorScheme().getTitleColor();
        if(color != 0){
            cardName.setTextColor(ResourceUtil.getColor(color));
        }
        opportunityDetailLevel.setText(detail.getDocStatusLocalized());

        // In detail mode an invoice shows "Due: date" and other documents show "Delivery date:
        // date"; INVISIBLE hides the total but keeps its space.
        if (isDetail)
        {
            if (detail instanceof Invoice)
            {
                setInvoiceDueDate(prospectName, detail);
            }
            else
                prospectName.setText(ResourceUtil.getStringById(R.string.DELIVERY_DATE) + ": " + detail.getDocDueDate());

            amount.setVisibility(View.INVISIBLE);
        }
        else
        {
            // In list mode invoices still show the due date instead of the posting date, and every
            // row shows the total with its currency.
            if (detail instanceof Invoice)
                setInvoiceDueDate(prospectName, detail);
            else
                prospectName.setText(detail.getDocDate());
            amount.setText(detail.getDocTotalByCurrency());
        }

        ImageView image = (ImageView) view.findViewById(R.id.image);
        if(detail.isOpen()){
            image.setBackgroundResource(R.drawable.circle_open);
            color = AppContext.getInstance().getColorScheme().getOpenStatusColor();
            if(color != 0){
                opportunityDetailLevel.setTextColor(ResourceUtil.getColor(color));
            }
        }else{
            image.setBackgroundResource(R.drawable.circle_lost);
            color = AppContext.getInstance().getColorScheme().getClosedStatusColor();
            if(color != 0){
                opportunityDetailLevel.setTextColor(ResourceUtil.getColor(color));
            }
        }

        View contentView = view.findViewById(R.id.content_layout);
        // if is Multi-choice list
        if(this.isbCheckable() && contentView != null){
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)contentView.getLayoutParams();
            // margin on the side of the check box, depending on layout direction
            boolean isRes = view.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if(isRes){
                params.leftMargin = 60;
            } else {
                params.rightMargin = 60;
            }
            contentView.setLayoutParams(params);
        }
        if(isNav)
            setViewBackgroundLevel(view, 1);
    }

    /**
     * Changes what the next prepareView shows in the date line and whether the total is hidden.
     */
    public void setIsDetail(Boolean isDetail)
    {
        this.isDetail = isDetail;
    }

}
