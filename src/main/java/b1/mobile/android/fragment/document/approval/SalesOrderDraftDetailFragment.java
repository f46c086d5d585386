/*
 * Turns the generic draft detail into the sales order screen. It marks the created draft as not a
 * quotation, supplies the sales order layout resource and title, and shows the business place for
 * Brazil or Korea. Edit actions open the sales order draft editor in edit mode on a clone of the
 * shown document.
 */
package b1.mobile.android.fragment.document.approval;

import app.mobile.annotation.ClassInfo;
import b1.service.mobile.android.R;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;

@ClassInfo(description = "getTitle")
public class SalesOrderDraftDetailFragment extends DraftDetailFragment {

    @Override
    protected BaseSalesDocument createDocument() {
        Draft draft = (Draft)super.createDocument();
        // The flag is cleared because this screen shows sales order drafts, not quotation drafts.
        draft.isQuotaionDraft = false;            
        return draft;
    }
	
	@Override
	protected void openEditFragment() {
		// A clone of the displayed document is passed instead of the instance itself, and
		// setIsEdit(true) overrides the add screen's default of a new document.
		SalesOrderDraftAddFragment addFragment = SalesOrderDraftAddFragment.newInstance((BaseSalesDocument) document
				.clone());
		addFragment.setIsEdit(true);
		openFragment(addFragment);
	}

	@Override
	protected boolean businessPlaceDisplayed() {
		if(CountryUtils.isBrazil() || CountryUtils.isKorea()){
			return true;
		}
		
		return false;
	}
	
	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderdetail;
	}
	
	@Override
	public String getTitle() {
		return ResourceUtil.getStringById(R.string.SALES_ORDER);
	}
	
}
