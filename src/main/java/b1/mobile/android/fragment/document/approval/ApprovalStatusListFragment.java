/*
 * Lists the approval drafts of one document type raised by the logged-in user, one row per draft.
 * Loading takes two steps. If the user list is not loaded yet, getData loads it with this fragment
 * as the listener. When that load succeeds, getData runs again, fills in the originator from the
 * login user and fetches the drafts. Fetched drafts are sorted, wrapped in decorators and added to
 * the item collection behind the adapter. A "draft-changes" local broadcast, sent after a
 * successful draft write, resets the loaded state. Clicking a row opens a detail fragment chosen
 * by the type of the owning pager.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.fragment.DataAccessListFragment2;
import app.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentListPagerFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListPagerFragment;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.approval.ApprovalDraft;
import b1.mobile.mbo.approval.ApprovalDraftList;
import b1.mobile.mbo.user.User;
import b1.mobile.mbo.user.UserList;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.businesslogic.approval.ApprovalUtils;
import app.mobile.mbo.access.CancellableDataAccess;

import java.util.Collections;

public class ApprovalStatusListFragment extends DataAccessListFragment2 {

	/**
	 * The pager decides which detail screen a click opens. The object code filters which drafts
	 * the list requests.
	 */
	public ApprovalStatusListFragment(BaseDocumentListPagerFragment pagerFragment, String docObjectCode) {
		this.pagerFragment = pagerFragment;
		draftList.docObjectCode = docObjectCode;
	}

	public BaseDocumentListPagerFragment pagerFragment = null;

	/**
	 * This is shared request state. docObjectCode, originatorID and pageIndex are all set on it
	 * before each get call.
	 */
	protected ApprovalDraftList draftList = new ApprovalDraftList();

	protected SimpleListItemCollection<ApprovalStatusListDecorator> itemCollection = new SimpleListItemCollection<ApprovalStatusListDecorator>();

	/**
	 * The adapter wraps itemCollection, so decorators added to the collection appear in the list.
	 */
	protected GenericListAdapter adapter = new GenericListAdapter(itemCollection);

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return adapter;
	}

	@Override
	protected void getData() {
		// The first call only loads users. The draft request is issued from onDataAccessSuccess
		// when the user list arrives.
		if (!UserList.getInstance().isDataLoaded()) {
			UserList.getInstance().loadData(this);
		} else {
			User user = UserList.getInstance().getUserByCode(SessionSettings.instance.getLoginUserCode());
			// If no user matches the login code, originatorID keeps its previous value.
			if (user != null) {
				draftList.originatorID = user.InternalKey.toString();
			}
			draftList.get(getDataAccessListener());
		}
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected boolean isPaging() {
		return false;
	}

	@Override
	protected boolean isSupportRefresh() {
		return true;
	}

	@Override
	protected boolean isSupportSearch() {
		return false;
	}

	@Override
	protected void loadMore() {
		super.loadMore();
		// Advances the page before reloading, so the next request asks for the following page.
		draftList.pageIndex += 1;
		getData();
	}

	/**
	 * Any "draft-changes" broadcast marks the list as not loaded, so it is fetched again.
	 */
	private BroadcastReceiver changeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered on the application-wide LocalBroadcastManager in onCreate and
		// removed in onDestroy, so it lives exactly as long as the fragment.
		LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(changeReceiver, new IntentFilter("draft-changes"));
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess sender) {
		super.onDataAccessSuccess(sender);
		// Identity comparison separates the draft list result from the user list result. A user
		// list result restarts getData, which now takes the draft branch.
		if (sender == draftList) {
			if (!app.mobile.util.AppPreferences.getInstance().isDemoMode()) {
				// Outside demo mode, getApprovalRequest and getDraft are called on every draft
				// before sorting and display.
				for (ApprovalDraft draft : draftList) {
					draft.getApprovalRequest();
					draft.getDraft();
				}
			}
			// Rows are added in the order set by ApprovalDraftComparator.
			Collections.sort(draftList, ApprovalDraft.ApprovalDraftComparator);
			for (ApprovalDraft draft : draftList) {
				itemCollection.addItem(new ApprovalStatusListDecorator(draft));
			}
		} else if (sender instanceof UserList) {
			getData();
		}
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		ApprovalStatusListDecorator item = itemCollection.getItem(position);
		ApprovalDraft data = item.getData();

		Bundle bd = new Bundle();
		// The detail fragment reads "Code" and "Status" in its onCreate. "DOCUMENT_KEY" carries
		// the draft's document entry.
		bd.putLong("DOCUMENT_KEY", data.draft.docEntry);
		bd.putLong("Code", data.approvalRequest.code);
		bd.putString("Status", ApprovalUtils.getAuthorizationStatusText(data));

		Class fragmentClass = null;
		// A sales order pager opens the draft detail class and a quotation pager opens the
		// quotation detail. Any other pager leaves the click without navigation.
		if(pagerFragment instanceof SalesOrderListPagerFragment){
			fragmentClass = AppContext.getDocumentFragment().getDraftDetailClass();	
		} else if(pagerFragment.isQuotation()){
			fragmentClass = AppContext.getDocumentFragment().getQuotationDetailFragment();
		} else {
			return;
		}

		openFragment(fragmentClass, bd);
	}

	@Override
	protected void refresh() {
		super.refresh();
		// A refresh always restarts from the first page.
		draftList.pageIndex = 0;
		getData();
	}

}
