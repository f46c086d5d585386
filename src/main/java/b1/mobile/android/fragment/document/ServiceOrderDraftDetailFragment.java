/*
 * Draft view for a sales order made from a service call. It reuses the generic draft detail screen
 * and changes only the draft type, the edit screen, the business place display, the layout
 * resource and the title.
 */
package b1.mobile.android.fragment.document;

import b1.mobile.android.fragment.document.approval.DraftDetailFragment;
import b1.mobile.android.fragment.document.approval.SalesOrderDraftAddFragment;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

@ClassInfo(description = "getTitle")
public class ServiceOrderDraftDetailFragment extends DraftDetailFragment{

    @Override
    protected BaseSalesDocument createDocument() {
        Draft draft = (Draft) super.createDocument();
        // Marks the draft as an order draft, not a quotation draft.
        draft.isQuotaionDraft = false;
        return draft;
    }

    @Override
    protected void openEditFragment() {
        // Edit works on a clone and opens the sales order draft editor in edit mode.
        SalesOrderDraftAddFragment fragment = SalesOrderDraftAddFragment.newInstance(document.clone());
        fragment.setIsEdit(true);
        openFragment(fragment, null);
    }

    @Override
    protected boolean businessPlaceDisplayed() {
        // The business place is shown only for the Brazil and Korea country settings.
        return CountryUtils.isBrazil() || CountryUtils.isKorea();
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.servicecallsodetail;
    }

    @Override
    public String getTitle() {
        return ResourceUtil.getStringById(R.string.SALES_ORDER);
    }
}
