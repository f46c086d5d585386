/*
 * Renders the header row of a sales document detail: document number and card name, the localized
 * status with an open or closed icon and scheme color, and the due date. Invoices that are overdue
 * get their due date colored. When the approval-enhanced feature flag is on, the header also shows
 * an authorization status and a date caption chosen by document type. The default layout is chosen
 * once from the same flag. The row is neither enabled nor interactive.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListItem;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ResourceUtil;

public class DocumentDetailHeaderDecorator extends GenericListItem<BaseSalesDocument>
{
    static final int LAYOUT = R.layout.view_document_detail_header;
    static final int LAYOUT_pl07 = R.layout.view_document_detail_header_pl07;
    /**
     * Chosen in the static block when the class is first initialized, so a flag change later does
     * not switch the layout used by the one-argument constructor.
     */
    static int layout = 0;
    static {
        layout = LAYOUT;
        if (FeatureFlags.isApprovalEnhancedEdition()) {
            layout = LAYOUT_pl07;
        }
    }

    public DocumentDetailHeaderDecorator(BaseSalesDocument data)
    {
        super(data, layout, true);
    }

    /**
     * An explicit layout bypasses the flag-based choice. It must still contain cardName,
     * docStatus, deliveryDate and deliveryDateL, plus authorizationStatus when the flag is on,
     * because prepareView looks these up without null checks.
     */
    public DocumentDetailHeaderDecorator(BaseSalesDocument data, int layout)
    {
        super(data, layout, true);
    }

    /**
     * Returns true for a SalesQuotation and for a Draft whose isQuotaionDraft field is set; every
     * other document, including other drafts, gives false.
     */
    private boolean isValidUnitilDisplayed(BaseSalesDocument document) {
        boolean isQuotation = false;
        if (document instanceof Draft) {
            Draft draft = (Draft) document;
            isQuotation = draft.isQuotaionDraft;
        }
        return (document instanceof SalesQuotation || isQuotation);
    }

    /**
     * An overdue invoice colors both caption and value with B1ColorSC1. Otherwise the scheme's
     * date color is used, and a value of 0 leaves the layout's own colors.
     */
    private void setDocDateTextColor(TextView title, TextView value, BaseSalesDocument salesDocument)
    {
        if (salesDocument instanceof Invoice && SalesDocumentUtils.isOverdue(salesDocument))
        {
            int overduColor = ResourceUtil.getColor(R.color.B1ColorSC1);
            value.setTextColor(overduColor);
            title.setTextColor(overduColor);
        }
        else
        {
            int dateColor = AppContext.getInstance().getColorScheme().getDateColor();
            if (dateColor != 0)
            {
                value.setTextColor(ResourceUtil.getColor(dateColor));
                title.setTextColor(ResourceUtil.getColor(dateColor));
            }
        }
    }

    /**
     * Together with isInteractive returning false, this keeps the header row from reacting to
     * taps.
     */
    @Override
    public boolean isEnabled()
    {
        return false;
    }

    @Override
    public boolean isInteractive()
    {
        return false;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        BaseSalesDocument detail = getData();

        TextView cardName = (TextView) view.findViewById(R.id.cardName);
        // Concatenation gives, for example, DocNum 105 and card name C1 as "105 - C1".
        cardName.setText(detail.getDocNum() + " - " + detail.getCardName());


        TextView docStatus = (TextView) view.findViewById(R.id.docStatus);
        docStatus.setText(detail.getDocStatusLocalized());

        int color;
        ImageView image = (ImageView) view.findViewById(R.id.image);

        // The image view is optional in the layout, hence the null checks; a scheme color of 0
        // keeps the status text's layout color.
        if (detail.isOpen())
        {
            if (image != null)
                image.setBackgroundResource(R.drawable.circle_open);
            color = AppContext.getInstance().getColorScheme().getOpenStatusColor();
            if (color != 0)
                docStatus.setTextColor(ResourceUtil.getColor(color));
        }
        else
        {
            if (image != null)
                image.setBackgroundResource(R.drawable.circle_lost);
            color = AppContext.getInstance().getColorScheme().getClosedStatusColor();
            if (color != 0)
                docStatus.setTextColor(ResourceUtil.getColor(color));
        }

        TextView deliveryDate = (TextView) view.findViewById(R.id.deliveryDate);
        TextView deliveryDateL = (TextView) view.findViewById(R.id.deliveryDateL);
        deliveryDate.setText(detail.getDocDueDate());
        setDocDateTextColor(deliveryDateL, deliveryDate, detail);
        if (FeatureFlags.isApprovalEnhancedEdition()) {
            // Status of Authorization.
            TextView statusView = (TextView) view.findViewById(R.id.authorizationStatus);
            statusView.setText(SalesDocumentUtils.getDocumentStatusLabel(detail));
            // Date caption
            String label;
            // The checks run in order: quotation-type documents get "Valid until", then invoices
            // get "Due", and everything else gets "Delivery date".
            if (isValidUnitilDisplayed(detail)) {
                label = ResourceUtil.getStringById(R.string.VALID_UNTIL) + " : ";
            } else if (detail instanceof Invoice) {
                label = ResourceUtil.getStringById(R.string.DUE) + ": ";
            } else {
                label = ResourceUtil.getStringById(R.string.DELIVERY_DATE) + " : ";
            }
            deliveryDateL.setText(label);
        } else {
            // Without the flag, only quotation-type documents change the caption; the others keep
            // the layout's text.
            if (isValidUnitilDisplayed(detail)) {
                String label = ResourceUtil.getStringById(R.string.VALID_UNTIL);
                deliveryDateL.setText(label);
            }
        }
    }
}
