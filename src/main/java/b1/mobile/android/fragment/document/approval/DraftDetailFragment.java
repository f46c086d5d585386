/*
 * Serves as the abstract detail screen for a draft document under approval. getData first loads
 * the approval request whose code came from the fragment arguments. When that succeeds, the base
 * class loads the document and the options menu is rebuilt. Once the document arrives, the status
 * label is recomputed from it and the activity title refreshed. The custom item group lists
 * approval lines, grouped under template headers in the enhanced edition. The menu offers
 * add-to-document and edit actions depending on the approval outcome and a company setting. A
 * successful write broadcasts "draft-changes", shows a toast and leaves the screen.
 */
package b1.mobile.android.fragment.document.approval;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.service.mobile.android.R;
import b1.mobile.android.activity.BaseMainActivity;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import b1.mobile.android.fragment.attachment.AttachmentListFragment;
import b1.mobile.android.fragment.document.BaseDocumentDetailFragment;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.approval.ApprovalRequestLine;
import b1.mobile.mbo.approval.DraftAddToDocument;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.draft.Draft;
import app.mobile.util.ResourceUtil;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.mbo.access.CancellableDataAccess;

public abstract class DraftDetailFragment extends BaseDocumentDetailFragment {
	/**
	 * The status starts as the "Status" argument from the list and is replaced by the document's
	 * own status label once the document loads.
	 */
	protected String status;
	/**
	 * Its code is set in onCreate, and it is loaded before the document.
	 */
	protected ApprovalRequest approvalRequest = new ApprovalRequest();

	@Override
	protected BaseSalesDocument createDocument() {
		return new Draft();
	}

	@Override
	protected void addSectionItem(GroupListItemCollection.ItemList list, String title) {
		// Each section row opens the extra fragment class, with extras built from the current
		// document.
		Bundle bundle = AppContext.getDocumentFragment().createExtras(document);
		Class fragmentClass = AppContext.getDocumentFragment().getExtraClass();
		list.add(ListItems.createImageTextItem(title, R.drawable.icon_goto_activity, fragmentClass, bundle));
	}
	
	@Override
	protected void addCustomItems(GroupListItemCollection itemGroupList){

		GroupListItemCollection.ItemList list = new GroupListItemCollection.ItemList<>();
		
		// The enhanced edition adds one template header per approval request on the draft,
		// followed by that request's lines. The standard edition lists only the lines of the
		// request loaded by code.
		if (FeatureFlags.isApprovalEnhancedEdition()) {
			// createDocument returns a Draft, so this cast holds unless a subclass returns
			// another type.
			Draft draft = (Draft) document;
			if (draft != null && draft.draft_approvalRequests != null &&  draft.draft_approvalRequests.size() > 0) {
				for (ApprovalRequest approvalRequest2 : draft.draft_approvalRequests) {
					DraftApprovalTemplatesHeaderDecorator draftApprovalTemplatesHeaderDecorator = new DraftApprovalTemplatesHeaderDecorator(
							approvalRequest2);
					draftApprovalTemplatesHeaderDecorator.setTitleGroupItemTitle();
					list.add(draftApprovalTemplatesHeaderDecorator);
					draftApprovalTemplatesHeaderDecorator.setTitleGroupItemTitle();
					for (ApprovalRequestLine line : approvalRequest2.approvalRequestLines) {
						list.add(new DraftApprovalStatusDecorator(line));
					}
				}
			}

		} else {
			// A null or empty line list adds nothing, which leaves the group empty so it is
			// skipped below.
			if(approvalRequest.approvalRequestLines != null &&  approvalRequest.approvalRequestLines.size() > 0){
				for (ApprovalRequestLine line : approvalRequest.approvalRequestLines) {
					list.add(new DraftApprovalStatusDecorator(line));
				}
			}
		}

		// no point displaying the group if it has no lines
		if(list.size() > 0)
		itemGroupList.addGroup(list);
	}

	protected void onPrepareData() {
		// do nothing
	}
	
	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess sender, GroupListItemCollection.ItemList list) {

		GenericListItem genericListItem = null;

		// The cell title acts as a key. ATTACHMENT and BASIC_DOCUMENT_INFO are built here. Every
		// other cell goes to the base class, which adds its own item, so the method returns before
		// the add at the end.
		if (cell.getTitle().equals("ATTACHMENT")) {
			Bundle bd = new Bundle();
			bd.putString("entry", document.getDocEntry().toString());
			bd.putString("module", "Drafts");
			// Attachments can be edited only while approval is not pending.
			bd.putBoolean("isEditable", !SalesDocumentUtils.isApprovalPending(document));
			// An empty string is passed when the document has no attachment.
			bd.putString("att_entry", document.getAttachment() != null? document.getAttachment().AbsoluteEntry.toString() : "");
			

			bd.putString("broadcast", "docuemnt-changes");
			genericListItem = ListItems.createTextFragmentItem(ResourceUtil.getStringByName(cell.getTitle()), AttachmentListFragment.class, bd);
			
		} else if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {
			genericListItem = AppContext.getCommonListWidget().createDraftHeaderDecorator(document);
		} else {
			super.createDetailCell(cell, sender, list);
			return;
		}

		list.add(genericListItem);
	}

	@Override
	protected void getData() {
		// Only the approval request is loaded here. The document load is started from
		// onDataAccessSuccess after this request succeeds.
		approvalRequest.get(getDataAccessListener());
	}

	@Override
	protected FragmentDetail getFragmentDetail() {
		return AppContext.getFragment().getFragmentDetail(getFragmentResId());
	}

	public abstract String getTitle();
	
	protected void addToDraft() {
		// The draft's docEntry is saved through a DataAddObject proxy. The write result comes back
		// to onDataAccessSuccess, which handles DataWriteResult senders.
		DraftAddToDocument obj = new DraftAddToDocument();
		obj.docEntry = document.getDocEntry().toString();
		DataAccess dataAccess = DataAccessProxyFactory.createProxy(DataAddObject.class);
		dataAccess.save(obj, getDataAccessListener());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bd = getArguments();
		// The arguments must be present and are filled by the list click. A missing "Code" gives 0
		// through Bundle.getLong.
		approvalRequest.code = bd.getLong("Code");
		status = bd.getString("Status");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Until the approval request has a status, the menu stays empty. invalidateOptionsMenu
		// after the request loads rebuilds it.
		if (approvalRequest.status != null && approvalRequest.status != null) {
			// An approved draft always gets add-to-document, plus edit only when the company
			// allows draft updates during approval. A pending draft gets edit only under that
			// setting, and a rejected draft always gets edit.
			if (SalesDocumentUtils.isApproved(document)) {
				// Add button
				MenuItem itemAddtoDraft = menu.add(0, 0, 0, "");
				itemAddtoDraft.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemAddtoDraft.setIcon(R.drawable.add_to_draft);
				itemAddtoDraft.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						addToDraft();
						return false;
					}
				});
				// edit button based on "Allow update for draft during approval"
				if (!CompanyService.getInstance().isEnableUpdateDraftDuringApproval()) {
					return;
				}
				MenuItem itemEdit = menu.add(0, 0, 0, "");
				itemEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemEdit.setIcon(R.drawable.icon_edit);
				itemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						openEditFragment();
						return false;
					}
				});

			} else if (SalesDocumentUtils.isApprovalPending(document)) {
				// edit button based on "Allow update for draft during approval"
				if (!CompanyService.getInstance().isEnableUpdateDraftDuringApproval()) {
					return;
				}
				MenuItem itemEdit = menu.add(0, 0, 0, "");
				itemEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemEdit.setIcon(R.drawable.icon_edit);
				itemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						openEditFragment();
						return false;
					}
				});

			} else if (SalesDocumentUtils.isApprovalRejected(document)) {
				MenuItem itemEdit = menu.add(0, 0, 0, "");
				itemEdit.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				itemEdit.setIcon(R.drawable.icon_edit);
				itemEdit.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						openEditFragment();
						return false;
					}
				});
			}
		}
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess sender) {
		super.onDataAccessSuccess(sender);
		// The success handler chains three loads. The approval request triggers the document load,
		// and the document then refreshes the status and title. A write result instead broadcasts,
		// toasts and pops back.
		if (sender == approvalRequest) {
			super.getData();
			invalidateOptionsMenu();
		} else if (sender instanceof DataWriteResult) {
			Intent intent = new Intent("draft-changes");
		    LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);
           	Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL), Toast.LENGTH_LONG).show();
           	getActivity().getSupportFragmentManager().popBackStack();
		} else if(sender.equals(document)){
			// refresh the draft status once the document is loaded
			status = SalesDocumentUtils.getDocumentStatusLabel(document);
			((BaseMainActivity)getActivity()).updateTitle();
		}
	}

}
