/*
 * Builds the screen for entering a new sales order, or for editing one when the caller turns the
 * edit flag on. Each static factory fills a Bundle with setBundle, hands it to setMyData and
 * returns the fragment. The base edit fragment then calls the hooks here for the layout, the empty
 * document and whether the business place is shown. After a successful save it sends a local
 * "salesorder-changes" broadcast so that open order lists reset.
 */
package b1.mobile.android.fragment.document.order;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.document.BaseDocumentEditFragment;
import b1.service.mobile.android.R;
import app.mobile.annotation.ClassInfo;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;

@ClassInfo(description = "getTitle")
public class SalesOrderAddFragment extends BaseDocumentEditFragment {
	{
		// Instance initializers run before the constructor body, so every instance starts in add
		// mode; SalesOrderDetailFragment switches a fragment to edit with setIsEdit(true) after
		// newInstance.
		isEdit = false;
	}

	public static SalesOrderAddFragment newInstance() {
		Bundle b = setBundle();
		SalesOrderAddFragment s = new SalesOrderAddFragment();
		s.setMyData(b);
		return s;
	}

	public static SalesOrderAddFragment newInstance(IDataChangeListener changeListener) {
		Bundle b = setBundle();
		// The listener rides in the Bundle as a Serializable under "DOCUMENT_OPTION_CALLBACK",
		// next to whatever setBundle put there.
		b.putSerializable("DOCUMENT_OPTION_CALLBACK", changeListener);
		SalesOrderAddFragment s = new SalesOrderAddFragment();
		s.setMyData(b);
		return s;
	}

	/**
	 * This overload seeds the Bundle from an existing document; the detail screen uses it for both
	 * editing and duplicating.
	 */
	public static SalesOrderAddFragment newInstance(BaseSalesDocument d) {
		Bundle b = setBundle(d);
		SalesOrderAddFragment s = new SalesOrderAddFragment();
		s.setMyData(b);
		return s;
	}

	public String getTitle() {
		return ResourceUtil.getStringById(R.string.SALES_ORDER);
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderedit;
	}

    @Override
    protected boolean businessPlaceDisplayed() {
        return CountryUtils.isBrazil() || CountryUtils.isKorea();
    }

    @Override
	protected BaseSalesDocument createSalesDocument() {
		// The cast assumes SalesDocumentUtils returns a SalesOrder for "17"; any other type fails
		// with ClassCastException.
		return (SalesOrder) SalesDocumentUtils.createDocument("17");
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess a) {
		// The action string must match the IntentFilter that SalesOrderListFragment.reloadList
		// registers, or lists are not reset.
		super.onDataAccessSuccess(a);
		// Notify sales order lists that the data changed
		Intent i = new Intent("salesorder-changes");
		LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(i);
	}
}
