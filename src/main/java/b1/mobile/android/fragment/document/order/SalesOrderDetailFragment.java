/*
 * Shows one sales order laid out from R.raw.salesorderdetail and opens SalesOrderAddFragment to
 * edit or duplicate the loaded document. The "ATTACHMENT" cell becomes a link to
 * AttachmentListFragment, with the document entry, module name and attachment entry in its Bundle.
 * All other cells are built by the base class.
 */
package b1.mobile.android.fragment.document.order;

import android.os.Bundle;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.annotation.ClassInfo;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import app.mobile.util.CountryUtils;
import app.mobile.util.ResourceUtil;

@ClassInfo(description = "getTitle")
public class SalesOrderDetailFragment extends BaseDocumentDetailFragment {
	public String getTitle() {
		return ResourceUtil.getStringById(R.string.SALES_ORDER);
	}

	@Override
	protected BaseSalesDocument createDocument() {
		return new SalesOrder();
	}

	@Override
	protected void openEditFragment() {
		SalesOrderAddFragment f = SalesOrderAddFragment.newInstance(document);
		// Calling this after newInstance overrides the add-mode default that SalesOrderAddFragment
		// sets in its initializer.
		f.setIsEdit(true);
		openFragment(f);
	}

	@Override
	protected void openDuplicateFragment() {
		SalesOrderAddFragment f = SalesOrderAddFragment.newInstance(document);
		// This marks the copy as a duplicate; the list's add button uses
		// "DOCUMENT_ADD_SOURCE_CREATE" instead.
		f.documentAddSourceType = "DOCUMENT_ADD_SOURCE_DUPLICATE";
		openFragment(f);
	}

	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess d, GroupListItemCollection.ItemList items) {
		// The cell title is both the key tested here and the resource name used for the item
		// label.
		if (cell.getTitle().equals("ATTACHMENT")) {
			Bundle b = new Bundle();
			// getDocEntry() is dereferenced directly, so the document must already be loaded with
			// an entry.
			b.putString("entry", document.getDocEntry().toString());
			b.putString("module", "Orders");
			// With no attachment the Bundle gets an empty string rather than null under
			// "att_entry".
			String att = (document.getAttachment() == null) ? "" : document.getAttachment().AbsoluteEntry.toString();
			b.putString("att_entry", att);
			b.putString("broadcast", "docuemnt-changes");
			items.add(ListItems.createTextFragmentItem(ResourceUtil.getStringByName(cell.getTitle()),
					AttachmentListFragment.class, b));

		} else {
			super.createDetailCell(cell, d, items);
		}
	}

    @Override
    protected boolean businessPlaceDisplayed() {
        return CountryUtils.isBrazil() || CountryUtils.isKorea();
    }
	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderdetail;
	}
	
	@Override
	protected FragmentDetail getFragmentDetail() {
		// The detail description is fetched with the same resource id that getFragmentResId
		// returns, so layout and detail stay paired.
		return AppContext.getFragment().getFragmentDetail(getFragmentResId());
	}
}
