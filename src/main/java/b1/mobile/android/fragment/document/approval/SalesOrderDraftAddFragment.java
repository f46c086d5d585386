/*
 * Provides the add and edit screen for a sales order draft. The default constructor marks the
 * screen as new, and edit mode is switched on later through setIsEdit by the detail screen. The
 * document it edits is created from a fixed object code and cast to Draft. The business place
 * field is shown only for Brazil or Korea.
 */
package b1.mobile.android.fragment.document.approval;

import android.os.Bundle;

import app.mobile.annotation.ClassInfo;
import b1.service.mobile.android.R;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;

@ClassInfo(description="getTitle")
public class SalesOrderDraftAddFragment extends BaseDraftEditFragment {
	
	public SalesOrderDraftAddFragment() {
		isEdit = false;
	}
	
	
    public static SalesOrderDraftAddFragment newInstance() {
    	// The default bundle from setBundle() is stored through setMyData before the instance is
    	// returned.
    	Bundle data = setBundle();		
    	SalesOrderDraftAddFragment obj = new SalesOrderDraftAddFragment();
    	obj.setMyData(data);
        return obj;
    }
    
    public static SalesOrderDraftAddFragment newInstance(BaseSalesDocument document) {
    	// An instance is first built with the default bundle, and its data is then replaced by a
    	// bundle made from the given document.
    	SalesOrderDraftAddFragment obj = newInstance();
    	obj.setMyData(setBundle(document));
        return obj;
    }
    
	@Override
	protected BaseSalesDocument createSalesDocument() {
		// The cast requires SalesDocumentUtils to return a Draft for this code. Any other type
		// would throw ClassCastException.
		return (Draft)SalesDocumentUtils.createDocument("112");
	}


	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderedit;
	}
	
	public String getTitle() {
		return ResourceUtil.getStringById(R.string.SALES_ORDER);
	}

	@Override
	protected boolean businessPlaceDisplayed() {
		if(CountryUtils.isBrazil() || CountryUtils.isKorea()){
			return true;
		}
		
		return false;
	}
	
}
