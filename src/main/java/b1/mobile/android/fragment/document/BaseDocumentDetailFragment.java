/*
 * Shows one sales document in four tabs (header, contents, logistics, accounting), each filled
 * from its own group list collection that is registered with a TabHelper. onCreate builds an empty
 * document of the subclass's type and gives it the DocEntry from the arguments. getData loads the
 * shared shipping-type and business-place lists if needed and then fetches the document. Each
 * successful load comes back through onDataAccessSuccess, which rebuilds all four lists, the
 * options menu and the visibility of the "more actions" buttons. The cancelRequested flag links
 * cancelDocument to the next success or failure callback, which then shows the cancel result.
 */
package b1.mobile.android.fragment.document;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.mobile.android.activity.BaseActivity;
import app.mobile.android.fragment.AlertDialogFragment;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentDetail;
import app.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineDetailFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.android.widget.grouplist.GroupListItemCollection.ItemList;
import b1.mobile.android.widget.grouplist.GroupListItemWrapper;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.login.LoginInformation;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderCanceller;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationCanceller;
import b1.mobile.mbo.user.UserList;
import app.mobile.util.AlertDialogs;
import app.mobile.util.CountryUtils;
import app.mobile.util.DialogBuilder;
import app.mobile.util.ListItemFactory;
import app.mobile.util.Logger;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import app.mobile.util.TabHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDocumentDetailFragment extends BaseDetailFragment {

	/**
	 * Created in onCreate by createDocument with only its DocEntry set, so it is non-null but not
	 * yet loaded when createView and the more-actions dialog read its type.
	 */
	protected BaseSalesDocument document = null;

	/**
	 * Tab tags "H", "C", "L" and "A" are the keys used later by getCurrentTabTag and selectTab in
	 * onListItemClick.
	 */
	protected TabHelper tabHelper = new TabHelper();
	private GroupListItemCollection headerCollection = new GroupListItemCollection<>();
	/**
	 * One adapter serves every tab: buildItemLists hands it to setListAdapter and createView hands
	 * it to tabHelper.
	 */
	GenericListAdapter listAdapter = new GenericListAdapter(this.headerCollection);
	private GroupListItemCollection contentsCollection =  new GroupListItemCollection<>();
	private GroupListItemCollection logisticsCollection =  new GroupListItemCollection<>();
	private GroupListItemCollection accountingCollection =  new GroupListItemCollection<>();
	/**
	 * Set by cancelDocument and cleared by whichever of onDataAccessSuccess or onDataAccessFailed
	 * runs next, so only that callback shows the cancel result dialog.
	 */
	protected boolean cancelRequested;
	private View rootView;

	/**
	 * Registered on the local broadcast manager in onCreate and unregistered in onDestroy; any
	 * matching broadcast calls the inherited resetLoaded.
	 */
	private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
			}

	};

	/**
	 * Tabs are registered in the order H, C, L, A, the same order buildItemLists uses for its
	 * detail indices 0 to 3. The header collection keeps its default full-screen setting, and the
	 * other three are set not full screen.
	 */
	public BaseDocumentDetailFragment(){
		this.tabHelper.registerTab("H", ResourceUtil.getStringById(R.string.DOCUMENT_HEADER), this.headerCollection);
		this.tabHelper.registerTab("C", ResourceUtil.getStringById(R.string.DOCUMENT_CONTENTS), this.contentsCollection);
		this.tabHelper.registerTab("L", ResourceUtil.getStringById(R.string.DOCUMENT_LOGISTICS), this.logisticsCollection);
		this.tabHelper.registerTab("A", ResourceUtil.getStringById(R.string.DOCUMENT_ACCOUNTING), this.accountingCollection);

		this.headerCollection.setNeedFirstDivider(false);
		this.headerCollection.setNeedLastDivider(true);
		this.contentsCollection.setNeedFirstDivider(false);
		this.contentsCollection.setNeedLastDivider(true);
		this.contentsCollection.setFullScreen(false);
		this.logisticsCollection.setNeedFirstDivider(false);
		this.logisticsCollection.setNeedLastDivider(true);
		this.logisticsCollection.setFullScreen(false);
		this.accountingCollection.setNeedFirstDivider(false);
		this.accountingCollection.setNeedLastDivider(true);
		this.accountingCollection.setFullScreen(false);
	}

	/**
	 * All four collections are cleared first, so calling this after every successful load does not
	 * append duplicate rows. Custom items go into the header before its detail cells, so they
	 * appear above them.
	 */
	private void buildItemLists() {
		this.headerCollection.clear();
		this.contentsCollection.clear();
		this.logisticsCollection.clear();
		this.accountingCollection.clear();
		this.addCustomItems(this.headerCollection);
		this.createDetail(this.headerCollection, 0, this.document);
		this.createDetail(this.contentsCollection, 1, this.document);
		this.createDetail(this.logisticsCollection, 2, this.document);
		this.createDetail(this.accountingCollection, 3, this.document);
		this.setListAdapter(this.listAdapter);
	}

	/**
	 * Called in onCreate and again in loadDocument, so each call must return a new, empty document
	 * of the concrete type.
	 */
	protected abstract BaseSalesDocument createDocument();



	protected void setupTabs(View tabContainer) {
	}

	/**
	 * Left empty here; createDetailCell calls it when the contact person is found on the business
	 * partner, so that cell shows nothing unless a subclass overrides this.
	 */
	protected void addContactItem(ItemList listItems, Contact source, String title, String value) {
	}

	/**
	 * populateVariables runs before the line is put into the bundle under "DOCUMENTLINE", so the
	 * serialized copy carries whatever values it sets. Tapping the row opens
	 * DocumentLineDetailFragment with that bundle.
	 */
	protected void addDocumentLine(ItemList listItems, DocumentLine line) {
		Bundle bundle = new Bundle();
		line.populateVariables();
		bundle.putSerializable("DOCUMENTLINE", line);

		Class clazz = DocumentLineDetailFragment.class;
		listItems.add(ListItemFactory.createDocumentLineDecorator(line,clazz,bundle));
	}

	/**
	 * Empty hook; the ACTIVITIES_13 cell adds nothing unless a subclass overrides it.
	 */
	protected void addSectionItem(ItemList listItems, String title) {
	}

	/**
	 * Empty hook; the CUSTOMER and BP_NAME cells produce no row unless a subclass overrides it.
	 */
	protected void addTitleValueItem(ItemList listItems, String title, String value) {
	}

	protected void addCustomItems(GroupListItemCollection headerCollection2) {

	}

	protected abstract void openEditFragment();

	protected void openDuplicateFragment() {
	}


	/**
	 * Dispatches on the cell's title string. Branches that build an item fall through to the
	 * single listItems.add at the end, while branches that add their own rows, or choose to add
	 * none, return early. Titles not handled here go to the superclass.
	 */
	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess source, ItemList listItems) {
		final String title = ResourceUtil.getStringByName(cell.getTitle());

		GenericListItem item;
		// May be null; only the CONTACT_PERSON branch reads it, and that branch checks for null
		// first.
		BusinessPartner partner = this.document.getBusinessPartner();
		if (cell.getTitle().equals("BASIC_DOCUMENT_INFO")) {
			item = AppContext.getCommonListWidget().createHeaderDecorator(this.document);
		} else if (cell.getTitle().equals("BASIC_DOCUMENTLINE_INFO")){
			item =ListItemFactory.createDocumentDetailDecorator(this.document);
		} else if(cell.getTitle().equals("CUSTOMER")){
			addTitleValueItem(listItems, title, this.document.getCardCode());
			return;
		}else if(cell.getTitle().equals("BP_NAME")){
			addTitleValueItem(listItems, title, this.document.getCardName());
			return;
		} else if (cell.getTitle().equals("PRICE_MODE")) {
			// The price mode row appears only when the company enables separate price mode;
			// otherwise the cell adds nothing.
			if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
				item = AppContext.getCommonListWidget().createTitleValueItem(title, this.document.priceModeDisplay);
				listItems.add(item);
			}
			return;
		} else if (cell.getTitle().equals("CONTACT_PERSON")) {
			Contact contact = null;
			// The partner lookup needs a partner, its contacts, a non-empty contact name and a
			// contact code. If any is missing, or the lookup returns null, the plain title-value
			// row with the contact name is used instead.
			if(partner!=null && partner.contacts!=null && !StringUtils.isEmpty(this.document.getContactPersonName()) && this.document.getContactPersonCode()!=null){
				contact = partner.getContact(this.document.getContactPersonCode());
			}
			if (contact != null) {
				addContactItem(listItems, contact, title, this.document.getContactPersonName());
				return;
			}
			item = ListItems.createTitleValueItem(title, this.document.getContactPersonName());
		} else if (cell.getTitle().equals("ACTIVITIES_13")) {
			addSectionItem(listItems, title);
			return;
		} else if (cell.getTitle().equals("BUSINESS_PLACE")){
		    // With the branch feature on: India shows nothing. Korea adds one "Business Place" row
		    // for a SalesOrder source and then always returns at one of the next two checks. Other
		    // countries get a "Branch" row only when EnableBranches is "tYES". With the feature
		    // off, the row appears only if businessPlaceDisplayed is true, labelled "Branch" in
		    // Brazil and "Business Place" elsewhere.
		    int title1;
			if (FeatureFlags.isBranchEnabled()) {
				if (CountryUtils.isIndia()) {
					return;
				}
				if(CountryUtils.isKorea()){
					if(source instanceof SalesOrder){
						item = ListItems.createTitleValueItem(ResourceUtil.getStringById(R.string.BUSINESS_PLACE), this.document.bplNameDisplay);
						listItems.add(item);
					}
				}
				// A null EnableBranches value counts the same as any value other than "tYES": no
				// row.
				if (CompanyService.getInstance().EnableBranches == null || !CompanyService.getInstance().EnableBranches.equals("tYES")) {
					return;
				}

				if(CountryUtils.isKorea() ){
					return;
				}
				title1 = R.string.BRANCH;
			} else if (businessPlaceDisplayed()) {

		        if (CountryUtils.isBrazil()) {
		        	title1 = R.string.BRANCH;
		        }else {
		        	title1 = R.string.BUSINESS_PLACE;
		        }

			} else {
				return;
			}
			item = ListItems.createTitleValueItem(ResourceUtil.getStringById(title1), this.document.bplNameDisplay);
		} else if (cell.getTitle().equals("DISCOUNT_PERCENT")) {
		    item = ListItems.createTitleValueItem(ResourceUtil.getStringById(R.string.DISCOUNT_PERCENT), this.document.getDiscountPercentDisPlay());
		} else {
			super.createDetailCell(cell, source, listItems);
			return;
		}
		listItems.add(item);
	}

	protected abstract boolean businessPlaceDisplayed();

	/**
	 * After the superclass builds the section, a section bound to "documentLines" has that field
	 * read by name from the source object, and one row is added per line.
	 */
	@Override
	protected void createListSection(FragmentSection fragmentListSection, CancellableDataAccess sourceControl, ItemList itemList) {
		super.createListSection(fragmentListSection, sourceControl, itemList);
		String field = fragmentListSection.getListBindValue();
		if (field.equals("documentLines")) {
			Field memberVar = ReflectUtils.findField(sourceControl.getClass(), field);
			Object result = null;
			try {
				// If the read fails, the error is logged and result stays null, so the instanceof
				// check below skips the loop and no lines are added.
				result = memberVar.get(sourceControl);
			} catch (IllegalAccessException e) {
				Logger.error(e, "parse object error");
			}
			if (result instanceof List || result instanceof ArrayList) {
				ArrayList<DocumentLine> lines = (ArrayList<DocumentLine>) result;
				for (DocumentLine line : lines) {
					this.addDocumentLine(itemList, line);
				}
			}
		}
	}

	/**
	 * onCreate has already run, so document exists and has its concrete type when the more-actions
	 * dialog is built at the end. Subclasses can swap the layout through getLayoutResId.
	 */
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(this.getLayoutResId(), null);
		View tab = this.rootView.findViewById(R.id.tabcontainers);
		if (tab != null) {
			this.setupTabs(tab);
		}
		int mainColorId = AppContext.getInstance().getColorScheme().getTitleBackgroundColor();
		// A colour id of 0 means the scheme sets no colour, so the layout's own background is
		// kept.
		if (mainColorId != 0) {
			((View) this.rootView.findViewById(R.id.title)).setBackgroundColor(ResourceUtil.getColor(mainColorId));
		}

		mainColorId = AppContext.getInstance().getColorScheme().getTabBackgroundColor();
		if (mainColorId != 0) {
			tab.setBackgroundColor(ResourceUtil.getColor(mainColorId));
		}
		// tabHelper gets its context, list view, adapter and tab host here, so tab switching works
		// only after the view is created.
		this.tabHelper.setContext(this.getActivity());
		this.tabHelper.setListView((ListView) this.rootView.findViewById(android.R.id.list));
		this.tabHelper.setAdapter(this.listAdapter);
		this.tabHelper.setTabHost((TabHost) this.rootView.findViewById(android.R.id.tabhost));
		this.tabHelper.setOnTabChangeListener(null);
		this.useEmptyView = false;

		initMoreActionView();
		return this.rootView;
	}

	/**
	 * Built once per createView by initMoreActionView and shown by the overflow menu item added in
	 * onCreateOptionsMenu.
	 */
	View moreActionView;

	Dialog moreActionDialog;
	private View initMoreActionView() {

		moreActionView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_document_more_action, null);
		moreActionDialog = new DialogBuilder().create(getActivity(), moreActionView);

		// The layout fields assigned inside this block are what updateButtonVisibility later shows
		// or hides.
		if(moreActionView!=null) {
			cancelDocLayout = (View) moreActionView.findViewById(R.id.cancel_doc_layout);
			final Button cancelDocBtn = (Button) moreActionView.findViewById(R.id.cancelDoc);
			if (cancelDocBtn != null) {
                String cancel_order_string = ResourceUtil.getStringById(R.string.CANCEL_ORDER);
				// A SalesQuotation gets the "cancel quotation" label; every other document type
				// gets "cancel order".
				String docCancelStr =  (this.document instanceof SalesQuotation)?ResourceUtil.getStringById(R.string.CANCEL_QUOTATION):cancel_order_string;
				cancelDocBtn.setText(docCancelStr);
				// The dialog closes first and a warning asks for confirmation; cancelDocument runs
				// only from the confirm button's listener.
				cancelDocBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreActionDialog.dismiss();
						String cancel_msg = ResourceUtil.getStringById(R.string.CANCEL_DOC_MSG);
						String cancel_title = ResourceUtil.getStringById(R.string.COMMON_WARNING);

						final AlertDialogFragment fragment = AlertDialogFragment.create(
								cancel_title, cancel_msg, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										cancelDocument();
									}
								}, true);
						openFragment(fragment);
					}
				});
			}
			duplicateLayout = (View) moreActionView.findViewById(R.id.duplicate_layout);
			final Button duplicateBtn = (Button) moreActionView.findViewById(R.id.duplicate);
			if(duplicateBtn!=null){
				duplicateBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openDuplicateFragment();
						moreActionDialog.dismiss();
					}
				});
			}

			copyToLayout = (View) moreActionView.findViewById(R.id.copyTo_layout);
			final Button copyToBtn = (Button) moreActionView.findViewById(R.id.copyTo);
			// Only quotations get a copy-to listener. updateButtonVisibility hides this layout for
			// every other document type.
			if (this.document instanceof SalesQuotation && copyToBtn != null) {
				copyToBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						copyToDocument();
						moreActionDialog.dismiss();
					}
				});
			}

            pdfLayout = (View) moreActionView.findViewById(R.id.pdf_layout);
			final Button pdfBtn = (Button) moreActionView.findViewById(R.id.pdf);
			// isPdfEnabled is read once, when the view is created; the base class returns false,
			// so only subclasses that override it attach the print action.
			if (this.isPdfEnabled() && pdfBtn != null) {
				pdfBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						printDocument(pdfBtn);
						moreActionDialog.dismiss();
					}
				});
			}

			Button cancelBtn = (Button) moreActionView.findViewById(R.id.dialog_cancel);
			if(cancelBtn!=null){
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moreActionDialog.dismiss();
					}
				});
			}
		}
		return moreActionView;
	}

	protected View duplicateLayout;

	protected View cancelDocLayout;
    /**
     * Empty hook, reached only from the copy-to button, which is wired for quotations only.
     */
    protected void copyToDocument() {

	}

	protected int getLayoutResId() {
		return R.layout.inspect_sales_document_detail;
	}

	/**
	 * The flag is set before the request is sent, so the callback it triggers goes to the cancel
	 * branches of onDataAccessSuccess or onDataAccessFailed. SalesOrder uses the order canceller
	 * and every other type uses the quotation canceller, both with the DocEntry as a string.
	 */
	protected void cancelDocument() {
		this.cancelRequested = true;
		if (this.document instanceof SalesOrder) {
			SalesOrderCanceller canceller = new SalesOrderCanceller();
			canceller.docEntry = this.document.getDocEntry().toString();
			canceller.cancelDocument(this.getDataAccessListener());
		} else {
			SalesQuotationCanceller canceller = new SalesQuotationCanceller();
			canceller.docEntry = this.document.getDocEntry().toString();
			canceller.cancelDocument(this.getDataAccessListener());
		}
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return this.document;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}

	@Override
	protected void getData() {
		// The shared lists are loaded only once, with this fragment as listener. When
		// BusinessPlaceList finishes, onDataAccessSuccess uses it to fill the document's business
		// place name.
		if (!ShippingTypeList.getInstance().isDataLoaded()) {
			ShippingTypeList.getInstance().loadData(this);
		}

		if (! BusinessPlaceList.getInstance().isDataLoaded()) {
			BusinessPlaceList.getInstance().loadData(this);
		}
		this.document.get(this.getDataAccessListener());
	}

	@Override
	protected abstract FragmentDetail getFragmentDetail();

	@Override
	protected int getFragmentResId() {
		return R.raw.salesorderdetail;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return this.headerCollection;
	}

	/**
	 * Builds a second document with the same DocEntry that reads from local SQLite without writing
	 * back. It is returned at once, before its data arrives, and its result comes to this
	 * fragment's callbacks.
	 */
	public BaseSalesDocument loadDocument() {
		BaseSalesDocument doc = this.createDocument();
		doc.setDocEntry(this.document.getDocEntry());

		doc.setIsSaveToSQLite(false);
		doc.setIsGetFromSQLite(true);

		doc.get(this);
		return doc;
	}

	/**
	 * Expects the activity to be an AppCompatActivity whose action bar custom view contains
	 * actionbar_button. The button's text is cleared and the back-arrow drawable becomes its
	 * background.
	 */
	public void styleActionBar() {
		TextView Mytext = (TextView) ((AppCompatActivity) this.getActivity()).getSupportActionBar().getCustomView()
				.findViewById(R.id.actionbar_button);
		Mytext.setBackgroundColor(Color.argb(0, 0, 0, 0));
		Mytext.setText("");
		Mytext.setBackgroundResource(R.drawable.mu_back_arrow);
	}

	protected boolean isDocumentOpen() {
		return this.document.isOpen();
	}

	/**
	 * A document can be cancelled only while it is open and its approval state is none of pending,
	 * approved or rejected.
	 */
	protected boolean isCancellable() {
		return isDocumentOpen() && (!SalesDocumentUtils.isApprovalPending(this.document))
				&& (!SalesDocumentUtils.isApproved(this.document))
				&& (!SalesDocumentUtils.isApprovalRejected(this.document));
	}

    protected boolean isPdfEnabled() {
		return false;
	}

	protected View copyToLayout;
    protected View pdfLayout;

    /**
     * Depends on initMoreActionView having assigned all four layout fields. Cancel needs
     * isCancellable, duplicate needs an open document, copy-to needs a quotation, and PDF needs
     * isPdfEnabled and a login where isSQL is false.
     */
    protected void updateButtonVisibility() {
        this.cancelDocLayout.setVisibility(this.isCancellable()? View.VISIBLE: View.GONE);
        this.duplicateLayout.setVisibility(this.isDocumentOpen()? View.VISIBLE: View.GONE);

        this.copyToLayout.setVisibility((this.document instanceof SalesQuotation)? View.VISIBLE: View.GONE);
        this.pdfLayout.setVisibility(this.isPdfEnabled() && !LoginInformation.getInstance().isSQL()? View.VISIBLE: View.GONE);
    }

	/**
	 * Checks run in this order: no network shows a toast, no current user key returns silently,
	 * and missing storage permission shows a message instead of printing.
	 */
	protected void printDocument(Button button) {
		if (!SystemServices.isNetworkAvailable()) {
			Toast.makeText(this.getContext(), R.string.NETWORK_UNAVAILABLE, Toast.LENGTH_SHORT).show();
			return;
		}
		if (UserList.getInstance().getCurrentUserKey() == null) {
			return;
		}
		if (PermissionUtils.hasStoragePermissions(this.getContext())) {
			this.printPdf();
		} else {
			AlertDialogs.showMessage((BaseActivity) this.getActivity(), ResourceUtil.getStringById(R.string.EXTERNAL_ACCESS));
		}
	}

	/**
	 * Empty hook; printDocument calls it only after all its checks pass.
	 */
	protected void printPdf() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = this.getArguments();
		this.document = this.createDocument();
		// Bundle.getLong returns 0 when "DOCUMENT_KEY" is absent, so the arguments are expected to
		// carry it.
		this.document.setDocEntry(bundle.getLong("DOCUMENT_KEY"));
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(this.reloadReceiver, new IntentFilter("docuemnt-changes"));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// No items are added until the document has loaded and is open. The menu is rebuilt
		// through invalidateOptionsMenu after each load and after a successful cancel.
		if (this.document != null && this.document.isLoaded() && this.isDocumentOpen()) {
			if (!SalesDocumentUtils.isApprovalPending(this.document)) {
				MenuItem editItem;
				editItem = menu.add(0, 0, 0, "");
				editItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				editItem.setIcon(R.drawable.icon_edit);

				// For sales orders, editing is enabled only when the doc type is
				// "dDocument_Items". Other types keep a visible but disabled edit icon, tinted
				// with the disabled colour.
				if (document instanceof  SalesOrder) {
					editItem.setEnabled(document.getDocType().equals("dDocument_Items"));
					if (!document.getDocType().equals("dDocument_Items")) {
					    Drawable drawable = getResources().getDrawable(R.drawable.icon_edit);
					    androidx.core.graphics.drawable.DrawableCompat.setTint(androidx.core.graphics.drawable.DrawableCompat.wrap(drawable), getResources()
                                .getColor(R.color.icon_edit_disable));
					    editItem.setIcon(drawable);
                    }
                }
				editItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Editing needs the network; without it, only a long toast is shown.
						if (SystemServices.isNetworkAvailable()) {
							openEditFragment();
						} else {
						    Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.ALERT_INTERNET_REQUIRED), Toast.LENGTH_LONG).show();
                        }
						// Returning false leaves the click unconsumed, so normal options-item
						// handling still runs.
						return false;
					}

				});
			}
			MenuItem moreActionItem = menu.add(1, 1, 1, "");
			moreActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			moreActionItem.setIcon(R.drawable.icon_more_2);

			moreActionItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

				@Override
				public boolean onMenuItemClick(MenuItem item) {
					moreActionDialog.show();


					return false;
				}

			});
		}
		}


	/**
	 * Only a failure that follows a cancel request shows the warning dialog, which has just the
	 * positive button.
	 */
	@Override
	public void onDataAccessFailed(CancellableDataAccess source, Throwable error) {
		super.onDataAccessFailed(source, error);
		if (this.cancelRequested) {
			this.cancelRequested = false;
			AlertDialogFragment.AlertDialogParams params = new AlertDialogFragment.AlertDialogParams();
			params.title = ResourceUtil.getStringById(R.string.COMMON_WARNING);
			params.message = ResourceUtil.getStringById(R.string.DOCUMENT_CANCEL_MESSAGE_F);
			params.showNegativeButton = false;
			AlertDialogFragment fragment = AlertDialogFragment.newInstance(params);
			((BaseActivity) getActivity()).showDialogFragment(fragment);
		}
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess source) {
		super.onDataAccessSuccess(source);
		// On a successful cancel, other screens are told through the "salesorder-changes"
		// broadcast. The local copy is marked closed and cancelled without refetching, so the menu
		// and buttons reflect the new state.
		if (this.cancelRequested) {
			this.cancelRequested = false;
			Intent intent = new Intent("salesorder-changes");
			androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);

			//update the document status
			this.document.setDocumentStatus("bost_Close");
			this.document.setCancelled("tYES");

			AlertDialogFragment.AlertDialogParams params = new AlertDialogFragment.AlertDialogParams();
			params.message = ResourceUtil.getStringById(R.string.CANCEL_DOC_CANCELED);
			params.showNegativeButton = false;
			AlertDialogFragment fragment = AlertDialogFragment.newInstance(params);
			((BaseActivity) getActivity()).showDialogFragment(fragment);
			this.invalidateOptionsMenu();
		}
		// A fresh copy of the document rebuilds its lines and display values. A BusinessPlaceList
		// result only fills the business place name when a branch id is set. Any other source
		// returns here without rebuilding the lists.
		if (source.equals(this.document)) {
			// The lines are cleared before getDocumentLineList is called, so a list from an
			// earlier load is not reused.
			this.document.lines = null;
			this.document.getDocumentLineList();
			this.document.populateVariables();
		} else {
			if (!(source instanceof BusinessPlaceList) || this.document.getBranchId() == null) {
				return;
			}
			this.document.bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(this.document.getBranchId());
		}
		// Lists are rebuilt first so the menu and button states are based on the newly loaded
		// document.
		this.buildItemLists();
		this.invalidateOptionsMenu();
		updateButtonVisibility();
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver added in onCreate so the broadcast manager, which is tied to
		// the application, no longer holds this fragment.
		androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(this.reloadReceiver);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// On the header tab, the document line summary switches to the contents tab
		if (tabHelper.getCurrentTabTag().equals("H")) {
			IGenericListItem selectedListItem = this.headerCollection.getItem(position);
			if (selectedListItem instanceof GroupListItemWrapper) {
				if (((GroupListItemWrapper) selectedListItem).getWrappedListItem() instanceof DocumentDetailLineDecorator) {
					this.tabHelper.selectTab("C");
					return;
				}
			}
		}
		// position is taken against the current tab's collection, because all four tabs share one
		// list view.
		IGenericListItem item = this.tabHelper.getCurrentItems().getItem(position);

		this.navigateTo(item);
	}

	/**
	 * Restyles the action bar and rebuilds the menu each time the fragment starts, since another
	 * screen may have changed both.
	 */
	@Override
	public void onStart() {
		super.onStart();
		this.styleActionBar();
		this.invalidateOptionsMenu();
	}

}
