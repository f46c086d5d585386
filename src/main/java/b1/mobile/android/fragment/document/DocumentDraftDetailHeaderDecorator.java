/*
 * Extends the detail header for draft documents. The parent rendering runs first. When the draft
 * is approved, pending or rejected, its status icon, color and text are then overwritten with the
 * approval state; otherwise the parent's open or closed rendering stays.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.service.mobile.android.R;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.ResourceUtil;

public class DocumentDraftDetailHeaderDecorator extends DocumentDetailHeaderDecorator
{
    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data)
    {
        super(data);
    }

    public DocumentDraftDetailHeaderDecorator(BaseSalesDocument data, int layout)
    {
        super(data, layout);
    }

    @Override
    public void prepareView(View view)
    {
        // The parent runs first so that the approval overrides below replace its status styling.
        super.prepareView(view);

        BaseSalesDocument salesDocument = getData();

        // Draft status
        TextView docStatus = (TextView) view.findViewById(R.id.docStatus);

        ImageView image = (ImageView) view.findViewById(R.id.image);
        int stringId = 0;
        // The first matching state wins, in the order approved, pending, rejected.
        if (SalesDocumentUtils.isApproved(salesDocument)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_approved);
            }
            docStatus.setTextColor(ResourceUtil.getColor(R.color.approved_status));
            stringId = R.string.APPROVAL_APPROVED;
        } else if (SalesDocumentUtils.isApprovalPending(salesDocument)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_pending);
            }
            docStatus.setTextColor(ResourceUtil.getColor(R.color.pending_status));
            stringId = R.string.APPROVAL_PENDING;
        } else if (SalesDocumentUtils.isApprovalRejected(salesDocument)) {
            if (image != null) {
                image.setBackgroundResource(R.drawable.circle_rejected);
            }
            docStatus.setTextColor(ResourceUtil.getColor(R.color.rejected_status));
            stringId = R.string.APPROVAL_REJECTED;
        } else {
            // This logic is an exception to the draft specific code.
            // This status has been handled in the super.prepareView(view).
            return;
        }
        // Reached only after one branch has set stringId, because the fall-through case returns
        // before resource id 0 could be used.
        docStatus.setText(ResourceUtil.getStringById(stringId));

    }
}
