/*
 * Sets up the tabbed sales order lists. The list tab comes from the AppContext document factory,
 * an approval-status tab is built for document code "17", and a delivery date sort option on
 * DocDueDate is appended to the base sort entries.
 */
package b1.mobile.android.fragment.document.order;

import app.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.fragment.document.approval.ApprovalStatusListFragment;
import b1.service.mobile.android.R;
import app.mobile.annotation.ClassInfo;
import app.mobile.util.ParamList;
import app.mobile.util.ResourceUtil;

@ClassInfo(description = "getTitle")
public class SalesOrderListPagerFragment extends BaseDocumentListPagerFragment {

	public String getTitle() {
		return ResourceUtil.getStringById(R.string.SALES_ORDERS);
	}

	@Override
	protected BaseDocumentListFragment createDocumentListFragment() {
		return AppContext.getDocumentFragment().createListFragment();
	}

	@Override
	protected void addApprovalStatusListFragment() {
		// "17" is the same code SalesOrderAddFragment passes to SalesDocumentUtils.createDocument;
		// the pager is also stored in the pagerFragment field.
		ApprovalStatusListFragment apprv = new ApprovalStatusListFragment(this, "17");
		apprv.pagerFragment = this;
		// FILTER_TITLE must have at least three entries for index 2.
		addTab(FILTER_TITLE[2], apprv, null, 0);
	}

	@Override
	protected ParamList getSortItemCollection() {
		ParamList list = super.getSortItemCollection();
		// The DELIVERY_DATE label maps to the "DocDueDate" field and is added after the base
		// class's entries.
		list.add(ResourceUtil.getStringById(R.string.DELIVERY_DATE), "DocDueDate");
		return list;
	}

}
