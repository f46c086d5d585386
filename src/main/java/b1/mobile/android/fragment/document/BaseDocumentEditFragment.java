/*
 * Builds and runs the create/edit screen for a sales document (order, quotation or draft) as a
 * list of rows. buildDataSource empties the shared listItemCollection and has createDetail call
 * createDetailCell once per configured cell; each call adds a picker row, a fixed row or a
 * superclass row, chosen by the cell's action type and title. Picker fragments and edit dialogs
 * report back through onDataChanged, which writes the choice into salesDocument and rebuilds the
 * list. Loads of the business partner, previewer and approver, and write results, come back
 * through onDataAccessSuccess. onCreate runs initData before buildDataSource because every row
 * reads salesDocument, and setSaveButton needs menuItem, which onCreateOptionsMenu creates.
 */
package b1.mobile.android.fragment.document;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.AlertDialogFragment;
import app.mobile.android.fragment.BaseEditFragment;
import app.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.businesspartner.BPListViewPagerFragmentChoiceMode;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.EditTextListAdapter;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.MBOTitileValueItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.ApprovalEditDialog;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditDialogFactory;
import b1.mobile.android.widget.commonlistwidget.commoneditor.EditOptions;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.dao.DataAddObject;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.businesspartner.Address;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.businesspartner.PaymentMethod;
import b1.mobile.mbo.businesspartner.PaymentTermsType;
import b1.mobile.mbo.businesspartner.PaymentTermsTypes;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.common.SalesEmployee;
import b1.mobile.mbo.common.SalesEmployeeList;
import b1.mobile.mbo.fake.AddressList;
import b1.mobile.mbo.fake.ContactList;
import b1.mobile.mbo.fake.KeyDescriptorWrap;
import b1.mobile.mbo.fake.KeyDescriptorWrapList;
import b1.mobile.mbo.fake.PaymentMethodList;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.ShippingType;
import b1.mobile.mbo.inventory.ShippingTypeList;
import b1.mobile.mbo.salesdocument.ApprovalDocument;
import b1.mobile.mbo.salesdocument.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BusinessPlace;
import b1.mobile.mbo.salesdocument.BusinessPlaceList;
import b1.mobile.mbo.salesdocument.Currency;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentApprover;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.DocumentSeriesList;
import b1.mobile.mbo.salesdocument.Project;
import b1.mobile.mbo.salesdocument.ProjectList;
import b1.mobile.mbo.salesdocument.Series;
import b1.mobile.mbo.salesdocument.SeriesListCache;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.util.CountryUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.Logger;
import app.mobile.util.ParamList;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SingleChoiceHelper;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;

import java.lang.reflect.Field;
import java.util.ArrayList;

public abstract class BaseDocumentEditFragment extends BaseEditFragment implements IDataChangeListener {

	/**
	 * Bundle key for a BusinessPartner; initData applies it to the document through
	 * setDocumentWithBP.
	 */
	public static final String DOCUMENT_BP = "DOCUMENT_BP";

	/**
	 * Bundle key for the document itself; setBundle(document) writes it and initData reads it.
	 */
	protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";

	/**
	 * Bundle key for an IDataChangeListener that is told about the document after a successful
	 * write.
	 */
	protected static final String DOCUMENT_OPTION_CALLBACK = "DOCUMENT_OPTION_CALLBACK";

	/**
	 * list position of the discount row; it must move whenever rows are added or removed above it,
	 * and getDiscountPosition adds 2 when the business place rows are shown, e.g. 24 becomes 26;
	 * every row is followed by a divider, so rows sit at even positions (raw salesorderedit)
	 */
	private static final int DISCOUNT_POSITION = 24;

	/**
	 * list position of the document total row, shifted the same way by getTotalPosition, e.g. 30
	 * becomes 32
	 */
	private static final int TOTAL_POSITION = 30;

	/**
	 * Set when a business partner load finishes: true for documents that are not orders, and for
	 * orders only when the partner allows all currencies. It stays false until then, so until a
	 * partner loads the currency row opens no picker.
	 */
	private boolean bAllCurrenciesEnabled;

	/**
	 * Free-text editor for the bill-to address. It is created when the BILL_TO row is built as a
	 * field row, and onDataChanged matches it by equality to decide whether to rebuild the list.
	 */
	private TextEditDialog billToEditDialog;

	/**
	 * Bill-to address picker; onDataChanged compares the change source with it to decide which
	 * address fields to set.
	 */
	private BaseBOSelectionListFragment<Address> billToList;

	/**
	 * Listener read from the bundle; it may be null, in which case nobody is notified after a
	 * write.
	 */
	private IDataChangeListener callBack;

	/**
	 * Currency row kept so setCurrencyListItemFragment can swap its picker after a partner load.
	 * It is assigned only when the CURRENCY row is built as a field row.
	 */
	private MBOFieldListItem currencyListItem;

	/**
	 * Items row, assigned in addItem; setDocumentLineItemFragment retargets it whenever the card
	 * code or the lines change.
	 */
	protected MBOFieldListItem documentLineListItem;

	private TextEditDialog shipToEditDialog;

	private BaseBOSelectionListFragment<Address> shipToList;

	/**
	 * True when an existing document is edited. It selects the update proxy over the add proxy,
	 * labels the menu Save rather than Create, and takes part in most row choices in
	 * createDetailCell.
	 */
	protected boolean isEdit = false;

	protected BaseSalesDocument salesDocument = null;

	/**
	 * Only its cardCode is used before loading; getData loads it, and selectNewBP replaces it with
	 * a fresh instance.
	 */
	protected BusinessPartner businessPartner = new BusinessPartner();

	/**
	 * Create/Save action; setSaveButton enables it only for a document that has a card code and at
	 * least one line.
	 */
	protected MenuItem menuItem = null;

	/**
	 * Row list that listAdapter displays; it is cleared and refilled by buildDataSource, so any
	 * row reference held elsewhere is stale after each rebuild.
	 */
	protected GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();

	protected EditTextListAdapter listAdapter = new EditTextListAdapter(listItemCollection);

	/**
	 * Set when the approver returns at least one request. It makes saveDocument write an
	 * ApprovalDocument instead of the document, and it is cleared after a write succeeds or fails.
	 */
	protected boolean documentNeedApproval = false;

	/**
	 * Last clicked list position, compared with the discount and total positions; onDataChanged
	 * resets it to -1 after a dialog edit.
	 */
	private int clickedPosition = -1;

	/**
	 * When set to "DOCUMENT_ADD_SOURCE_DUPLICATE" on a new document, onCreate converts a combined
	 * price mode and shows the duplicate warning.
	 */
	public String documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";

	/**
	 * Two price-mode choices, key then label, that the PRICE_MODE picker offers.
	 */
	private ParamList documentPriceModes = new ParamList();

	public BaseDocumentEditFragment() {
		documentPriceModes.add("pmdNet", ResourceUtil
				.getStringById(R.string.NET));
		documentPriceModes.add("pmdGross", ResourceUtil
				.getStringById(R.string.GROSS));
	}

	/**
	 * The document stored here is replaced when onCreate runs initData, by the bundle's document
	 * or by a new one from createSalesDocument.
	 */
	public BaseDocumentEditFragment(BaseSalesDocument salesDocument) {
		documentPriceModes.add("pmdNet", ResourceUtil
				.getStringById(R.string.NET));
		documentPriceModes.add("pmdGross", ResourceUtil
				.getStringById(R.string.GROSS));

		this.salesDocument = salesDocument;
	}

	/**
	 * Rows are rebuilt from scratch each time: there is no divider before the first row and one
	 * after the last, and createDetail fills the list from position 0 out of salesDocument.
	 */
	private void buildDataSource() {
		listItemCollection.clear();
		listItemCollection.setNeedFirstDivider(false);
		listItemCollection.setNeedLastDivider(true);

		createDetail(listItemCollection, 0, salesDocument);
	}

	/**
	 * Same test as setSaveButton: a non-empty card code and a non-empty line list. The discount
	 * and total rows stay closed until it holds, because their values come from a preview of the
	 * lines.
	 */
	private boolean checkDocumentPreviewable() {
		return !StringUtils.isEmpty(salesDocument.getCardCode())
				&& salesDocument.getDocumentLineList() != null
				&& salesDocument.getDocumentLineList().size() > 0;
	}

	/**
	 * Maps the partner's price mode to a document price mode: "pmNet" gives "pmdNet" and any other
	 * non-empty value gives "pmdGross". With no partner or an empty mode it returns "".
	 */
	private String convertPriceModeFromBpToDocument() {
		if (salesDocument.getBusinessPartner() != null
				&& !TextUtils.isEmpty(salesDocument.getBusinessPartner().priceMode)) {
			if (salesDocument.getBusinessPartner().priceMode
					.equals("pmNet")) {
				return "pmdNet";
			} else {
				return "pmdGross";
			}
		}

		return "";
	}

	/**
	 * Class.getField finds only public fields, inherited ones included. On any exception the
	 * message is logged and null is returned, so the caller receives a null Field.
	 */
	private Field getAccessibleField(CancellableDataAccess dataAccess, String name) {
		Field field = null;
		try {
			field = dataAccess.getClass().getField(name);
			ReflectUtils.setFieldAccessible(field, true);
		} catch (Exception e) {
			Logger.warn(e.getMessage());
		}

		return field;
	}

	/**
	 * Address picker helper: each row shows the address name as title and the full address text as
	 * value, and the row whose name equals currentKey is marked as chosen.
	 */
	private SingleChoiceHelper getAddressChiceHelper(String currentKey) {
		return new SingleChoiceHelper(this, currentKey) {
			@Override
			@SuppressWarnings("unchecked")
			protected MBOTitileValueItem createDecorator(BaseBusinessObject r) {
				Address address = (Address) r;
				return new MBOTitileValueItem<BaseBusinessObject>(r, address.getAddressName(), address.toString());
			}

			@Override
			protected String getComparedKey(BaseBusinessObject r) {
				return ((Address) r).getAddressName();
			}

		};
	}

	/**
	 * Adds the two rows that the business place row and its divider take up when it is shown.
	 */
	private int getDiscountPosition() {
		return businessPlaceDisplayed() ? DISCOUNT_POSITION + 2 : DISCOUNT_POSITION;
	}

	/**
	 * Subclasses decide whether the business place row appears. The answer shifts the discount and
	 * total positions, and when the branch feature flag is off it also gates the BUSINESS_PLACE
	 * row.
	 */
	protected abstract boolean businessPlaceDisplayed();

	/**
	 * For Edit_Act_CFL cells the title picks the row. In most branches, when isEdit holds and
	 * SalesDocumentUtils.isFieldEditable returns true, the row is a fixed title/value row;
	 * otherwise it is a field row bound to a named document field that opens listFragment.
	 * Branches that set item fall through to the single add at the end, while early returns add
	 * nothing or add their row themselves.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void createDetailCell(FragmentCell fragmentCell, CancellableDataAccess dataAccess,
			GroupListItemCollection.ItemList itemList) {
		String resourceName = "", title = "";
		GroupListItem item = null;
		resourceName = fragmentCell.getTitle();
		title = ResourceUtil.getStringByName(resourceName);
		String value = "";
		Fragment listFragment = null;
		BaseSalesDocument fieldObject = null;
		String fieldName = "";
		// This local hides the field of the same name. It is the document's own partner and
		// supplies the contact, address and payment method lists.
		BusinessPartner businessPartner = salesDocument.getBusinessPartner();
		MBOFieldListItem listItem;
		if (fragmentCell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL)) {
			if (fragmentCell.getTitle().equals("BUSINESS_PARTNER")) {
				// The partner can only be picked on a new document; when editing, the row shows
				// the name in the scheme's colours with no picker.
				if (!isEdit) {
					listFragment = new BPListViewPagerFragmentChoiceMode(this, salesDocument.getCardCode());
					fieldObject = salesDocument;
					fieldName = "bpNameDisplay";

					listItem = MBOFieldListItems.createMBOFieldItem(title, fieldObject, fieldName, listFragment);
					item = listItem.setRequired(true);
				} else {
					value = salesDocument.bpNameDisplay;
					item = ListItems.createColoredTitleValueItem(title, value, AppContext.getInstance()
							.getColorScheme().getTitleColor(), AppContext.getInstance().getColorScheme()
							.getValueColor());
				}
			} else if (fragmentCell.getTitle().equals("PRICE_MODE")) {
				// The price mode row is left out entirely when separate price modes are off.
				if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
					return;
				}

				if (!isEdit) {
					KeyDescriptorWrapList keyDescriptorList = new KeyDescriptorWrapList();
					keyDescriptorList.setData(documentPriceModes);

					listFragment = BaseBOSelectionListFragment.newInstance(ResourceUtil
							.getStringById(R.string.PRICE_MODE), salesDocument.getPriceMode(), keyDescriptorList,
							this);
					listItem = MBOFieldListItems.createMBOFieldItem(
							ResourceUtil.getStringById(R.string.PRICE_MODE), salesDocument, "priceModeDisplay",
							listFragment);
					item = listItem.setRequired(true);
				} else {
					value = salesDocument.priceModeDisplay;
					item = ListItems.createColoredTitleValueItem(title, value, AppContext.getInstance()
							.getColorScheme().getTitleColor(), AppContext.getInstance().getColorScheme()
							.getValueColor());
				}
			} else if (fragmentCell.getTitle().equals("SERIES")) {
				// A default series is filled in first, so the row never starts empty when a
				// default exists.
				if (TextUtils.isEmpty(salesDocument.getSeriesName())) {
					SeriesListCache.getInstance().intiDefaultSeries(salesDocument);
				}

				if (!isEdit) {
					DocumentSeriesList seriesList;
					if (salesDocument instanceof SalesOrder) {
						seriesList = SeriesListCache.getInstance().orderSeriesList;
					} else {
						seriesList = SeriesListCache.getInstance().quotationSeriesList;
					}

					// The cached series list is shared, so its sub-type filter is cleared before
					// the picker uses it.
					seriesList.Params.DocumentSubType = null;
					listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getSeriesName(),
							seriesList, this);
					fieldObject = salesDocument;
					fieldName = "seriesName";

					listItem = MBOFieldListItems.createMBOFieldItem(title, fieldObject, fieldName, listFragment);
					item = listItem.setRequired(true);
				} else {
					value = salesDocument.getSeriesName();
					item = ListItems.createColoredTitleValueItem(title, value, AppContext.getInstance()
							.getColorScheme().getTitleColor(), AppContext.getInstance().getColorScheme()
							.getValueColor());
				}
			} else if (fragmentCell.getTitle().equals("CONTACT_PERSON")) {
				// The list stays empty when the document has no partner or the partner has no
				// contacts.
				ContactList contactList = new ContactList();
				if (businessPartner != null && businessPartner.contacts != null) {
					contactList.setData(businessPartner.contacts);
				}

				listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getContactPersonCode(),
						contactList, this);

				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getContactPersonName();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					item = MBOFieldListItems.createMBOFieldItem(title, salesDocument,
							"contactPersonName", listFragment);
				}
			} else if (fragmentCell.getTitle().equals("CURRENCY")) {
				listFragment = BaseBOSelectionListFragment.newInstance(ResourceUtil
						.getStringById(R.string.CURRENCY), salesDocument.getDocCurrency(), CurrencyList
						.getInstance(), this);

				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getDocCurrency();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					listItem = MBOFieldListItems.createMBOFieldItem(title, salesDocument, "docCurrency",
							listFragment);
					// currencyListItem has to be assigned before setCurrencyListItemFragment runs,
					// because that method dereferences it.
					currencyListItem = listItem;
					setCurrencyListItemFragment();

					item = currencyListItem.setRequired(true);
				}

			} else if (fragmentCell.getTitle().equals("SALES_EMPLOYEE")) {
				listFragment = BaseBOSelectionListFragment.newInstance(ResourceUtil
						.getStringById(R.string.SALES_EMPLOYEE), salesDocument.getSalesPersonCode(),
						SalesEmployeeList.getInstance(), this);

				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getSalesPersonName();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					item = MBOFieldListItems.createMBOFieldItem(
							ResourceUtil.getStringById(R.string.SALES_EMPLOYEE), salesDocument,
							"salesPersonName", listFragment);
				}
			} else if (fragmentCell.getTitle().equals("ITEMS")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.documentLinesDisplay;
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// addItem builds and adds the items row itself, so this branch returns and
					// skips the final add.
					addItem(title, itemList);
					return;
				}
			} else if (fragmentCell.getTitle().equals("DISCOUNT_PERCENT")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getDiscountPercentDisPlay();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// Numeric row that reads and writes discountPercent and reports changes to
					// this fragment.
					item = MBOFieldListItems.createNumberFieldPairItem(title, salesDocument, "discountPercent",
							"discountPercent", this);
				}
			} else if (fragmentCell.getTitle().equals("DOCUMENT_TOTAL")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.docTotalDisplay;
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// Pair row that shows docTotalDisplay and edits docTotal; onDataChanged reacts
					// to its confirmed edit by copying totals to the previewer.
					item = MBOFieldListItems.createMBOFieldPairItem(title, salesDocument, "docTotalDisplay",
							"docTotal", this);
				}
			} else if (fragmentCell.getTitle().equals("SHIP_TO")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getShipTo();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// The address row has two targets: a row click opens the address picker, and a
					// click on the text opens a multi-line dialog that edits the shipTo field
					// directly by reflection.
					DocumentEditAddressDecorator addressDecorator = ListItemFactory.createAddressDecorator(
							ResourceUtil.getStringById(R.string.SHIP_TO), salesDocument.getShipTo());
					item = addressDecorator;

					AddressList addressList = new AddressList();
					if (businessPartner != null && businessPartner.shipTo != null) {
						addressList.setData(businessPartner.shipTo);
					}

					shipToList = BaseBOSelectionListFragment.newInstance(title, salesDocument.getShipToCode(),
							addressList, this, getAddressChiceHelper(salesDocument.getShipToCode()));

					addressDecorator.setFragmentCreator(new FragmentTarget(shipToList));

					EditOptions options = new EditOptions();
					options.multiLine = true;
					shipToEditDialog = EditDialogFactory.createTextDialog(title, salesDocument, getAccessibleField(
							salesDocument, "shipTo"), this, options);
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openFragment(shipToEditDialog);
						}
					};
					addressDecorator.setTextClickListener(listener);
				}

			} else if (fragmentCell.getTitle().equals("BILL_TO")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getBillTo();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// Same two-target arrangement as ship-to, built on the partner's bill-to
					// addresses and the document's pay-to code.
					DocumentEditAddressDecorator addressDecorator = ListItemFactory.createAddressDecorator(
							ResourceUtil.getStringById(R.string.BILL_TO), salesDocument.getBillTo());
					item = addressDecorator;

					AddressList addressList = new AddressList();
					if (businessPartner != null && businessPartner.billTo != null) {
						addressList.setData(businessPartner.billTo);
					}
					billToList = BaseBOSelectionListFragment.newInstance(title, salesDocument.getPayToCode(),
							addressList, this, getAddressChiceHelper(salesDocument.getPayToCode()));

					addressDecorator.setFragmentCreator(new FragmentTarget(billToList));

					EditOptions options = new EditOptions();
					options.multiLine = true;
					billToEditDialog = EditDialogFactory.createTextDialog(title, salesDocument, getAccessibleField(
							salesDocument, "billTo"), this, options);
					View.OnClickListener listener = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							openFragment(billToEditDialog);
						}
					};
					addressDecorator.setTextClickListener(listener);
				}

			} else if (fragmentCell.getTitle().equals("SHIPPINGTYPE")) {
				// Shipping types come from the shared ShippingTypeList, preselected by the
				// transportation code.
				listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getTransportationCode(),
						ShippingTypeList.getInstance(), this);

				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.shippingTypeDisplay;
					item = ListItems.createTitleValueItem(title, value);
				} else {
					item = MBOFieldListItems.createMBOFieldItem(title, salesDocument, "shippingTypeDisplay",
							listFragment);
				}
			} else if (fragmentCell.getTitle().equals("PAYMENT_TERMS")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getPaymentGroupName();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// Payment terms come from the shared PaymentTermsTypes, preselected by the
					// payment group code.
					listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument
							.getPaymentGroupCode(), PaymentTermsTypes.getInstance(), this);
					item = MBOFieldListItems.createMBOFieldItem(title, salesDocument, "paymentGroupName",
							listFragment);
				}
			} else if (fragmentCell.getTitle().equals("PAYMENT_METHODS")) {
				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getPaymentMethod();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					// Only the current partner's payment methods are offered; the list is empty
					// when there are none.
					PaymentMethodList paymentMethodList = new PaymentMethodList();
					if (businessPartner != null && businessPartner.paymentMethods != null) {
						paymentMethodList.setData(businessPartner.paymentMethods);
					}
					listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getPaymentMethod(),
							paymentMethodList, this);
					item = MBOFieldListItems.createMBOFieldItem(title, salesDocument, "paymentMethod", listFragment);
				}
			} else if (fragmentCell.getTitle().equals("BP_PROJECT")) {
				listFragment = BaseBOSelectionListFragment
						.newInstance(title, salesDocument.getProject(), ProjectList.getInstance(), this);

				if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getProject();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					item = MBOFieldListItems.createMBOFieldItem(title, salesDocument, "project", listFragment);
				}
			} else if (fragmentCell.getTitle().equals("BUSINESS_PLACE")) {

				// With the branch flag on: in India no row is added. For Korea, when dataAccess is
				// a SalesOrder, a business place row is added directly, and the method then
				// returns whether or not EnableBranches is "tYES". Elsewhere a Branch row is built
				// only when EnableBranches equals "tYES". Example: a non-Korean, non-Indian
				// company with "tYES" gets one Branch row, and with any other value gets none.
				if (FeatureFlags.isBranchEnabled()) {
					if (CountryUtils.isIndia()) {
						return;
					}
					if (CountryUtils.isKorea() && dataAccess instanceof SalesOrder) {
						String name = ResourceUtil.getStringById(R.string.BUSINESS_PLACE);
						listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(),
								BusinessPlaceList.getInstance(), this);
						if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
							value = salesDocument.bplNameDisplay;
							item = ListItems.createTitleValueItem(name, value);
						} else {
							listItem = MBOFieldListItems.createMBOFieldItem(name, salesDocument, "bplNameDisplay",
									listFragment);
							item = listItem.setRequired(true);
						}

						itemList.add(item);
					}

					if (CompanyService.getInstance().EnableBranches != null
							&& CompanyService.getInstance().EnableBranches.equals("tYES")) {
						if (CountryUtils.isKorea()) {
							return;
						}

						String branchResourceName = ResourceUtil.getStringById(R.string.BRANCH);
						listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(),
								BusinessPlaceList.getInstance(), this);
						if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
							value = salesDocument.bplNameDisplay;
							item = ListItems.createTitleValueItem(branchResourceName, value);
						} else {
							listItem = MBOFieldListItems.createMBOFieldItem(branchResourceName, salesDocument,
									"bplNameDisplay", listFragment);
							item = listItem.setRequired(true);
						}
					} else {
						return;
					}
				} else {
					// With the flag off, the row follows businessPlaceDisplayed and is labelled
					// Branch in Brazil and Business place elsewhere.
					if (!businessPlaceDisplayed()) {
						return;
					}

					String branchResourceName = CountryUtils.isBrazil()
							? ResourceUtil.getStringById(R.string.BRANCH)
							: ResourceUtil.getStringById(R.string.BUSINESS_PLACE);
					listFragment = BaseBOSelectionListFragment.newInstance(title, salesDocument.getBranchId(),
							BusinessPlaceList.getInstance(), this);
					if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
						value = salesDocument.bplNameDisplay;
						item = ListItems.createTitleValueItem(branchResourceName, value);
					} else {
						listItem = MBOFieldListItems.createMBOFieldItem(branchResourceName, salesDocument,
								"bplNameDisplay", listFragment);
						item = listItem.setRequired(true);
					}
				}
			} else {
				// CFL titles not handled above add no row.
				return;
			}
		} else if (fragmentCell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Date)) {
			// For the four known date cells, when isFieldEditable returns true the date is shown
			// as a fixed row; otherwise, and for any other date cell, the superclass builds the
			// row.
			if (fragmentCell.getTitle().equals("POSTING_DATE")) {
				if (SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getDocDate();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					super.createDetailCell(fragmentCell, dataAccess, itemList);
					return;
				}
			} else if (fragmentCell.getTitle().equals("DELIVERY_DATE")) {
				if (SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getDocDueDate();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					super.createDetailCell(fragmentCell, dataAccess, itemList);
					return;
				}
			} else if (fragmentCell.getTitle().equals("VALID_UNTIL")) {
				if (SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getDocDueDate();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					super.createDetailCell(fragmentCell, dataAccess, itemList);
					return;
				}
			} else if (fragmentCell.getTitle().equals("DOCUMENT_DATE")) {
				if (SalesDocumentUtils.isFieldEditable(salesDocument, fragmentCell.getTitle())) {
					value = salesDocument.getTaxDate();
					item = ListItems.createTitleValueItem(title, value);
				} else {
					super.createDetailCell(fragmentCell, dataAccess, itemList);
					return;
				}
			} else {
				super.createDetailCell(fragmentCell, dataAccess, itemList);
				return;
			}
		} else if (fragmentCell.getActionType().equals(FragmentCell.ActionType.Edit_Act_UDF)) {
			// User-defined fields are built by createUDFCell regardless of the cell's title.
			createUDFCell(dataAccess, itemList);
			return;
		} else {
			super.createDetailCell(fragmentCell, dataAccess, itemList);
			return;
		}
		// Reached only by branches that set item without returning early.
		itemList.add(item);
	}

	/**
	 * Supplies a blank document of the subclass's type when the bundle carries none.
	 */
	protected abstract BaseSalesDocument createSalesDocument();

	@Override
	protected void createUDFCell(CancellableDataAccess dataAccess, GroupListItemCollection.ItemList itemList) {
		// When editing and isFieldEditable returns true for "UDF_TITLE", a single "More" button
		// row replaces the user-defined field rows.
		if (isEdit && SalesDocumentUtils.isFieldEditable(salesDocument, "UDF_TITLE")) {
			itemList.add(ListItems.createTextButtonItem("More"));
		} else {
			super.createUDFCell(dataAccess, itemList);
		}
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	/**
	 * Loads the partner only after a card code has been set through setBpCardCode or selectNewBP;
	 * the result arrives in onDataAccessSuccess.
	 */
	@Override
	protected void getData() {
		if (businessPartner.cardCode != null) {
			businessPartner.get(this.getDataAccessListener());
		}
	}

	/**
	 * The proxy type follows isEdit, so it has to be set before saving: an update proxy for an
	 * existing document and an add proxy for a new one.
	 */
	protected DataAccess getDataAccessObject() {
		return DataAccessProxyFactory.createProxy(isEdit ? DataUpdateObject.class : DataAddObject.class);
	}

	/**
	 * Error title put on any failed write, for adds as well as updates.
	 */
	private int getFailAccessStringRes() {
		return R.string.ALERT_UPDATE_FAILED;
	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return listItemCollection;
	}

	/**
	 * Same two-row shift as getDiscountPosition, e.g. 30 becomes 32.
	 */
	private int getTotalPosition() {
		return businessPlaceDisplayed() ? TOTAL_POSITION + 2 : TOTAL_POSITION;
	}

	/**
	 * A missing document is created fresh; a bundled partner is applied last, so it overrides
	 * partner-derived fields that the document already had.
	 */
	public void initData(Bundle bundle) {
		salesDocument = (BaseSalesDocument) bundle.getSerializable(DOCUMENT_KEY);
		callBack = (IDataChangeListener) bundle.getSerializable(DOCUMENT_OPTION_CALLBACK);

		BusinessPartner bp = (BusinessPartner) bundle.getSerializable(DOCUMENT_BP);

		if (salesDocument == null) {
			salesDocument = createSalesDocument();
		}

		if (bp != null) {
			setDocumentWithBP(bp);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initData(getMyData());

		// For a duplicated new document, the combined "pmdNetAndGross" mode is replaced by the
		// mode derived from its partner, and a warning whose OK button does nothing is shown.
		if (!isEdit && CompanyService.getInstance().isEnableSeparatePriceMode()
				&& (documentAddSourceType.equals("DOCUMENT_ADD_SOURCE_DUPLICATE"))) {
			if (salesDocument.getPriceMode().equals("pmdNetAndGross")) {
				salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
				salesDocument.updatePriceModeDiplay();
			}

			AlertDialogFragment dialog = AlertDialogFragment.create(ResourceUtil
					.getStringById(R.string.COMMON_WARNING), ResourceUtil
					.getStringById(R.string.DUPLICATE_DOC_WARNING), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			}, false);

			openFragment(dialog);
		}

		// Without separate price modes the document carries no price mode at all.
		if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
			salesDocument.setPriceMode(null);
		}

		// Rows are built only after the document and its price mode are settled.
		buildDataSource();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		String menuTitle = ResourceUtil.getStringById(R.string.COMMON_SAVE);
		if (!isEdit)
			menuTitle = ResourceUtil.getStringById(R.string.COMMON_CREATE);

		// Item id 0 in group 0, always shown in the action bar.
		menuItem = menu.add(0, 0, 0, menuTitle);
		menuItem.setTitle(menuTitle);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Saving needs a network. Line numbers are filled in and pending edits are written
				// back first, and saving goes on only when SalesDocumentUtils.hasLines accepts the
				// document. Returning false leaves the menu event unconsumed.
				if (SystemServices.isNetworkAvailable()) {
					resetLineNums();
					setValueBack();
					if (SalesDocumentUtils.hasLines(salesDocument)) {
						preSaveDocument();
					}
				} else {
					Toast.makeText(getActivity(),
							ResourceUtil.getStringById(R.string.ALERT_INTERNET_REQUIRED),
							Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});

		// The action starts disabled or enabled according to the document's current card code and
		// lines.
		setSaveButton();
	}

	@Override
	public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable e) {
		// Only failed writes get the error title. Clearing the approval flag makes the next save
		// ask the approver again.
		if (dataAccess instanceof DataWriteResult) {
			DataWriteResult dataWriteResult = (DataWriteResult) dataAccess;
			dataWriteResult.ErrorTitle = ResourceUtil.getStringById(getFailAccessStringRes());
			documentNeedApproval = false;
		}

		super.onDataAccessFailed(dataAccess, e);
	}

	@Override
	public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
		super.onDataAccessSuccess(dataAccess);

		if (dataAccess instanceof DataWriteResult) {
			// Non-draft writes broadcast a "docuemnt-changes" local intent; the toast says a draft
			// was created when approval was needed and that the operation succeeded otherwise.
			if (!(salesDocument instanceof Draft)) {
				Intent intent = new Intent("docuemnt-changes");
				androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent);

				if (documentNeedApproval) {
					Toast.makeText(this.getActivity(),
							ResourceUtil.getStringById(R.string.DRAFT_DOCUMENT_CREATED), Toast.LENGTH_LONG).show();
					documentNeedApproval = false;
				} else {
					Toast.makeText(this.getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL),
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this.getActivity(), ResourceUtil.getStringById(R.string.OPERATION_SUCCESSFUL),
						Toast.LENGTH_LONG).show();
			}

			// After any successful write the callback gets the document and the screen leaves the
			// back stack.
			if (callBack != null) {
				callBack.onDataChanged(salesDocument, this);
			}

			getActivity().getSupportFragmentManager().popBackStack();
		} else if (dataAccess instanceof BusinessPartner) {
			// A loaded partner is applied to the document, and the currency rule is then
			// re-evaluated for the currency row.
			setDocumentWithBP((BusinessPartner) dataAccess);

			if (salesDocument instanceof SalesOrder) {
				BusinessPartner businessPartner = salesDocument.getBusinessPartner();

				if ((businessPartner != null) && (businessPartner.isAllCurrency())) {
					bAllCurrenciesEnabled = true;
				} else {
					bAllCurrenciesEnabled = false;
				}
			} else {
				bAllCurrenciesEnabled = true;
			}

			setCurrencyListItemFragment();
		} else if (dataAccess instanceof DocumentPreviewer) {
			// A preview result is stored on the document and then shown by the rebuild below.
			salesDocument.setPreviewDocument((BaseSalesDocument) dataAccess);
		} else if (dataAccess instanceof DocumentApprover) {
			// With approval requests, copies of them replace the document's list and a dialog on
			// the approvalRequests field opens. Both dialog kinds are built, and the feature flag
			// picks the one shown; confirming either calls saveDocument. With no requests the
			// document is saved at once.
			ArrayList<ApprovalRequest> requests = ((DocumentApprover) dataAccess).getApprovalRequests();
			if (requests != null && requests.size() > 0) {
				documentNeedApproval = true;

				if (salesDocument.getApprovalRequests() == null) {
					salesDocument.setApprovalRequests(new ArrayList<ApprovalRequest>());
				}
				salesDocument.getApprovalRequests().clear();
				for (ApprovalRequest request : requests) {
					salesDocument.getApprovalRequests().add(request.clone());
				}

				Field approvalRequestField = ReflectUtils.findField(salesDocument.getClass(),
						"approvalRequests");
				// If the class has no approvalRequests field, no dialog opens and nothing is saved
				// from this result.
				if (approvalRequestField != null) {
					EditOptions options = new EditOptions();
					options.multiLine = true;
					options.updateOnChange = false;

					TextEditDialog dialog = EditDialogFactory.createTextDialog(ResourceUtil
							.getStringById(R.string.DOCUMENT_APPROVAL_REQUIRED), salesDocument,
							approvalRequestField, new IDataChangeListener() {
								@Override
								public void onDataChanged(Object data, Object source) {
									BaseDocumentEditFragment.this.saveDocument();
								}
							}, options);

					ApprovalEditDialog approvalDialog = new ApprovalEditDialog(ResourceUtil
							.getStringById(R.string.DOCUMENT_APPROVAL_REQUIRED), salesDocument,
							approvalRequestField, new IDataChangeListener() {
								@Override
								public void onDataChanged(Object data, Object source) {
									BaseDocumentEditFragment.this.saveDocument();
								}
							});

					if (FeatureFlags.isApprovalEnhancedEdition()) {
						openFragment(approvalDialog);
					} else {
						openFragment(dialog);
					}
				}
			} else {
				documentNeedApproval = false;
				saveDocument();
			}
		}

		// Every successful load or write rebuilds the rows so they show the new document state.
		buildDataSource();
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Called by pickers and dialogs. The type of data selects which document fields change, and
	 * the list is rebuilt unless data is an order or quotation coming from a dialog other than the
	 * two address editors.
	 */
	@Override
	public void onDataChanged(Object data, Object source) {

		if (data instanceof BusinessPartner) {
			final BusinessPartner partner = (BusinessPartner) data;

			// choosing the same business partner again changes nothing
			if (!partner.cardCode.equals(salesDocument.getCardCode())) {
				if (salesDocument.getBusinessPartner() == null || salesDocument.getCardCode() == null) {
					selectNewBP(partner);
				} else {
					// switching to another business partner clears the document lines, so ask first
					AlertDialogFragment dialog = AlertDialogFragment.create(ResourceUtil
							.getStringById(R.string.COMMON_WARNING), ResourceUtil
							.getStringById(R.string.SALESORDER_WARNING), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							salesDocument.ClearDocumentLines();

							selectNewBP(partner);
						}
					}, true);

					openFragment(dialog);
				}
			}
		} else if (data instanceof KeyDescriptorWrap) {// price mode
			// The price mode changes only while the document has no lines; otherwise only a
			// warning with a no-op button is shown.
			if (salesDocument.lines == null || salesDocument.lines.size() == 0) {
				salesDocument.setPriceMode(((KeyDescriptorWrap) data).key);
				salesDocument.priceModeDisplay = ((KeyDescriptorWrap) data).description;
			} else {
				AlertDialogFragment dialog = AlertDialogFragment.create(ResourceUtil
						.getStringById(R.string.COMMON_WARNING), ResourceUtil
						.getStringById(R.string.CHANGE_PRICE_MODE_WARNING), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}, false);
				openFragment(dialog);
			}
		} else if (data instanceof Series) {
			Series series = (Series) data;
			salesDocument.setSeries(series.code);
			salesDocument.setSeriesName(series.name);
		} else if (data instanceof PaymentTermsType) {
			// Terms are stored by group number as text, e.g. group 3 becomes "3".
			salesDocument.setPaymentGroupCode((Integer.toString(((PaymentTermsType) data).groupNumber)));
			salesDocument.setPaymentGroupName(((PaymentTermsType) data).paymentTermsGroupName);
		} else if (data instanceof ShippingType) {
			salesDocument.setTransportationCode(((ShippingType) data).code);
			salesDocument.shippingTypeDisplay = ((ShippingType) data).name;
		} else if (data instanceof Project) {
			salesDocument.setProject(((Project) data).code);
		} else if (data instanceof Address) {
			// Each picker sets its own code and text: ship-to uses the address name as ship-to
			// code and the address text as ship-to, bill-to uses them as pay-to code and bill-to.
			// A preview is then requested to pick up the changed addresses.
			if (source.equals(shipToList)) {
				salesDocument.setShipToCode(((Address) data).addressName);
				salesDocument.setShipTo(data.toString());
			}
			if (source.equals(billToList)) {
				salesDocument.setPayToCode(((Address) data).addressName);
				salesDocument.setBillTo(data.toString());
			}
			salesDocument.getPreviewer().get(getDataAccessListener());
		} else if (data instanceof Contact) {
			salesDocument.setContactPersonCode(((Contact) data).internalCode.toString());
			salesDocument.setContactPersonName(((Contact) data).name);
		} else if (data instanceof SalesEmployee) {
			salesDocument.setSalesPersonName(((SalesEmployee) data).name);
			salesDocument.setSalesPersonCode(((SalesEmployee) data).code);
		} else if (data instanceof Currency) {
			salesDocument.setDocCurrency(((Currency) data).code);
		} else if (data instanceof PaymentMethod) {
			salesDocument.setPaymentMethod(((PaymentMethod) data).paymentMethodCode);
		} else if (data instanceof BusinessPlace) {
			salesDocument.setBranchId(((BusinessPlace) data).bplID);
			// The shown name is looked up again from the shared list by the stored branch id.
			salesDocument.bplNameDisplay = BusinessPlaceList.getInstance().getBONameByCode(
					salesDocument.getBranchId());
		} else if (data instanceof ArrayList<?>) {
			ArrayList<?> tempList = (ArrayList<?>) data;
			// Chosen inventory items become new lines appended after the existing ones, numbered
			// 1, 2, 3 within each batch, e.g. three items give line numbers 1 to 3 whatever lines
			// already exist. populateVariables then runs and the items row is retargeted.
			if (!tempList.isEmpty() && tempList.get(0) instanceof Inventory) {
				int lineNum = 0;
				ArrayList<DocumentLine> newList = new ArrayList<DocumentLine>();
				ArrayList<Inventory> inventories = (ArrayList<Inventory>) data;

				for (Inventory inventory : inventories) {
					DocumentLine newLine = SalesDocumentUtils.createDocumentLine(salesDocument, inventory, ++lineNum);
					newList.add(newLine);
				}

				if (salesDocument.getDocumentLineList() == null) {
					salesDocument.setDocumentLineList(new ArrayList<DocumentLine>());
				}
				salesDocument.getDocumentLineList().addAll(newList);
				salesDocument.populateVariables();

				setDocumentLineItemFragment();
			}
		} else if (data instanceof SalesOrder || data instanceof SalesQuotation || data instanceof Draft) {
			// Dialog edits return the document itself as data and the dialog as source.
			if (source instanceof TextEditDialog) {
				final TextEditDialog dialog = (TextEditDialog) source;
				// an address typed in by hand no longer matches the chosen address code
				if (dialog.isConfirmed() && dialog.getTitle().equals(ResourceUtil.getStringById(R.string.SHIP_TO))) {
					salesDocument.setShipToCode(null);
				}
				if (dialog.isConfirmed() && dialog.getTitle().equals(ResourceUtil.getStringById(R.string.BILL_TO))) {
					salesDocument.setPayToCode(null);
				}

				DocumentPreviewer previewer = salesDocument.getPreviewer();

				// A confirmed total edit copies the three document totals into the previewer. A
				// confirmed total or discount edit then requests a preview, so the other figures
				// are recomputed.
				if (dialog.isConfirmed()
						&& dialog.getTitle().equals(ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL))) {
					previewer.docTotal = salesDocument.getDocTotal();
					previewer.docTotalFc = salesDocument.getDocTotalFc();
					previewer.docTotalSys = salesDocument.getDocTotalSys();
				}

				if ((dialog.isConfirmed()
						&& dialog.getTitle().equals(ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL)))
						|| ((dialog.isConfirmed() && dialog.getTitle().equals(
								ResourceUtil.getStringById(R.string.DISCOUNT_PERCENT))))) {
					previewer.get(this.getDataAccessListener());
				}
				clickedPosition = -1;
			}
		}

		// For orders and quotations, only the two address text dialogs trigger a rebuild; drafts
		// and all other data always rebuild.
		if (data instanceof SalesOrder || data instanceof SalesQuotation) {
			if (source.equals(billToEditDialog) || source.equals(shipToEditDialog)) {
				buildDataSource();
				listAdapter.notifyDataSetChanged();
			}
		} else {
			buildDataSource();
			listAdapter.notifyDataSetChanged();
		}

		// A card code or the lines may have changed, so the save action is re-evaluated each time.
		setSaveButton();
	}

	/**
	 * The click position is recorded first, so the discount and total guard compares against this
	 * click.
	 */
	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		super.onListItemClick(list, view, position, id);
		clickedPosition = position;

		// the discount and total rows only open once the document can be previewed
		if ((clickedPosition == getDiscountPosition() || clickedPosition == getTotalPosition())
				&& !checkDocumentPreviewable()) {
			return;
		}

		GroupListItem item = listItemCollection.getItem(position);
		navigateTo(item);
	}

	/**
	 * Prices are cleared first. Editing without the enhanced approval edition saves at once;
	 * otherwise the approver is queried with this fragment as listener, and its answer in
	 * onDataAccessSuccess decides how to save.
	 */
	public void preSaveDocument() {
		SalesDocumentUtils.clearPrices(salesDocument);

		if (isEdit && !FeatureFlags.isApprovalEnhancedEdition()) {
			saveSalesDocument();
		} else {
			salesDocument.getDocumentApprover().get(this);
		}
	}

	/**
	 * Lines that already have a number keep it; lines without one get the highest number seen so
	 * far plus one, in list order. Example: "0", "3", null, null becomes 0, 3, 4, 5. A line number
	 * that is not numeric makes Integer.parseInt throw NumberFormatException.
	 */
	public void resetLineNums() {
		Integer lineNum = 0;
		Integer temp;
		for (DocumentLine line : salesDocument.getDocumentLineList()) {
			if (line.getLineNum() != null) {
				temp = Integer.parseInt(line.getLineNum());
				if (temp.intValue() > lineNum.intValue()) {
					lineNum = temp;
				}
			} else {
				lineNum = lineNum + 1;
				line.setLineNum(lineNum.toString());
			}
		}
	}

	public void saveDocument() {
		DataAccess dataAccess = getDataAccessObject();

		// All document totals are cleared before writing, as are the project code on each line,
		// and each line is reset according to its update status.
		salesDocument.setDocTotal(null);
		salesDocument.setDocTotalFc(null);
		salesDocument.setDocTotalSys(null);
		salesDocument.setDocTotalVL(null);

		ArrayList<DocumentLine> newLineList = new ArrayList<DocumentLine>();
		for (DocumentLine line : salesDocument.getDocumentLineList()) {
			line.setProjectCode(null);
			line.resetDocumentByUpdateStatus();
			newLineList.add(line);
		}

		// The lines go back into the document as a new list holding the same line objects.
		salesDocument.setDocumentLineList(newLineList);

		// an address code takes the place of the address text
		if (!StringUtils.isEmpty(salesDocument.getShipToCode())) {
			salesDocument.setShipTo(null);
		}
		if (!StringUtils.isEmpty(salesDocument.getPayToCode())) {
			salesDocument.setBillTo(null);
		}

		SalesDocumentUtils.clearPrices(salesDocument);

		// The approval path applies only to new documents that are not drafts (no doc entry): a
		// copy is written as an ApprovalDocument. Everything else is saved as is.
		if (documentNeedApproval && !(salesDocument instanceof Draft)
				&& salesDocument.getDocEntry() == null) {
			ApprovalDocument draft = new ApprovalDocument();
			draft.copyFromDocument(salesDocument);
			dataAccess.save(draft, getDataAccessListener());
		} else {
			saveSalesDocument();
		}
	}

	/**
	 * Writes the document through the add or update proxy with no approval check.
	 */
	protected void saveSalesDocument() {
		DataAccess dataAccess = getDataAccessObject();
		dataAccess.save(salesDocument, getDataAccessListener());
	}

	/**
	 * Starts from a partner object that holds only the card code; loading it ends in
	 * onDataAccessSuccess, which applies the full partner to the document.
	 */
	private void selectNewBP(BusinessPartner bp) {
		this.businessPartner = new BusinessPartner();
		this.businessPartner.cardCode = bp.cardCode;
		this.salesDocument.setCardCode(this.businessPartner.cardCode);
		this.salesDocument.setCardName(this.businessPartner.cardName);
		this.businessPartner.get(getDataAccessListener());
	}

	/**
	 * Has to be called before getData runs for the partner to load.
	 */
	public void setBpCardCode(String cardCode) {
		businessPartner.cardCode = cardCode;
	}

	/**
	 * Requires currencyListItem to be set, which happens only when the CURRENCY row was built as a
	 * field row. With all currencies allowed, the row gets a fresh currency picker preselected
	 * with the current currency; otherwise it opens nothing.
	 */
	private void setCurrencyListItemFragment() {

		if (bAllCurrenciesEnabled) {
			BaseBOSelectionListFragment fragObj = BaseBOSelectionListFragment.newInstance(ResourceUtil
					.getStringById(R.string.CURRENCY), salesDocument.getDocCurrency(), CurrencyList.getInstance(),
					this);
			currencyListItem.setFragmentCreator(new FragmentTarget(fragObj));
		} else {
			currencyListItem.setFragmentCreator(null);
		}
	}

	/**
	 * The items row opens nothing until the document has a card code, and the item cart after
	 * that.
	 */
	protected void setDocumentLineItemFragment() {
		if (salesDocument.getCardCode() == null) {
			documentLineListItem.setFragmentCreator(null);
		} else {
			BaseDocumentItemCartFragment itemCart = AppContext.getDocumentFragment()
					.createItemCartFragment(this, salesDocument);
			documentLineListItem.setFragmentCreator(new FragmentTarget(itemCart));
		}
	}

	/**
	 * Applies the partner's data to the document. For new documents with separate price modes, the
	 * price mode and its display are then derived from the partner.
	 */
	public void setDocumentWithBP(BusinessPartner bp) {
		SalesDocumentUtils.applyBusinessPartner(bp, salesDocument);

		if (CompanyService.getInstance().isEnableSeparatePriceMode() && !isEdit) {
			salesDocument.setPriceMode(convertPriceModeFromBpToDocument());
			salesDocument.updatePriceModeDiplay();
		}
	}

	public void setIsEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	/**
	 * Requires menuItem to exist, since it is dereferenced without a check.
	 */
	protected void setSaveButton() {
		boolean bSavable = !StringUtils.isEmpty(salesDocument.getCardCode())
				&& salesDocument.getDocumentLineList() != null && salesDocument.getDocumentLineList().size() > 0;

		menuItem.setEnabled(bSavable);
	}

	/**
	 * Empty bundle, so initData falls back to createSalesDocument.
	 */
	public static Bundle setBundle() {
		return new Bundle();
	}

	public static Bundle setBundle(BaseSalesDocument document) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(DOCUMENT_KEY, document);
		return bundle;
	}

	/**
	 * The row first gets an item list fragment created with null, then setDocumentLineItemFragment
	 * replaces that target: it gives the row no target without a card code and the item cart with
	 * one.
	 */
	public void addItem(String title, GroupListItemCollection.ItemList itemList) {
		documentLineListItem = MBOFieldListItems.createMBOFieldItem(title, salesDocument,
				"documentLinesDisplay", AppContext.getDocumentFragment().createItemListFragment(this, null));
		setDocumentLineItemFragment();
		itemList.add(documentLineListItem.setRequired(true));
	}
}
