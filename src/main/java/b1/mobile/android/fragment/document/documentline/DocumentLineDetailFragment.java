/*
 * Shows the fields of a single document line as a title/value list. The line arrives serialized in
 * the fragment arguments, and the base detail fragment drives which cells exist from the
 * documentlinedetail raw resource. createDetailCell turns each cell into a row, with price cells
 * depending on the company's separate price mode, row-discount setting and the line's priceMode.
 * itemCollection and listAdapter are shared: the list is rebuilt into the same collection on
 * create and after each successful data access, then the adapter is set again.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.CountryUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.ResourceUtil;

public class DocumentLineDetailFragment extends BaseDetailFragment {

	DocumentLine documentLine = null;
	/**
	 * Single backing collection for the adapter below; both are handed to the base class through
	 * getListItemCollection and getCustomizedListAdapter.
	 */
	GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();
	GenericListAdapter listAdapter = new GenericListAdapter(itemCollection);

	public DocumentLineDetailFragment() {
		itemCollection.setNeedLastDivider(true);
	}

	/**
	 * Clears before rebuilding so a refresh does not append a second copy of every row.
	 */
	private void refreshDetail() {
		itemCollection.clear();
		createDetail(itemCollection, 0, documentLine);
		setListAdapter(listAdapter);
	}

	/**
	 * On any received broadcast only resetLoaded is called on the base fragment; onDestroy
	 * unregisters this receiver from LocalBroadcastManager.
	 */
	private BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			resetLoaded();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a DocumentLine under the key "DOCUMENTLINE"; every cell below
		// reads this field.
		documentLine = (DocumentLine) getArguments().getSerializable("DOCUMENTLINE");
		itemCollection.clear();
		itemCollection.setNeedFirstDivider(false);
		createDetail(itemCollection, 0, documentLine);
	}

	/**
	 * Dispatches on the cell title. A branch that returns early adds no row, so that field is
	 * hidden. Titles not handled here fall through to the base implementation.
	 */
	@Override
	protected void createDetailCell(FragmentCell cell, CancellableDataAccess data, GroupListItemCollection.ItemList itemCollection) {
		TitleValueListItem listItem = null;
		if (cell.getTitle().equals("UNIT_PRICE")) {
			// With separate price mode on, a "pmdGross" line shows its unit price as a grey item;
			// otherwise the regular factory item is used.
			if (CompanyService.getInstance().isEnableSeparatePriceMode()) {
				if (documentLine.priceMode.equals("pmdGross")) {
					listItem = ListItemFactory.createGreyTitleValueItem(ResourceUtil.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay);
				} else {
					listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil
							.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay);
				}
			} else {
				listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil.getStringByName(cell.getTitle()), documentLine.unitPriceDisplay);
			}
		} else if (cell.getTitle().equals("PRICE_AFTER_DISC")) {
			if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
				return;
			} else {
				// Example: priceMode "pmdNet" with row discount calculation on gives a grey row,
				// while "pmdNet" with it off gives a regular row. "pmdGross" is grey either way.
				Boolean isNetPriceAndRowDiscount = documentLine.priceMode.equals("pmdNet") && CompanyService.getInstance().isCalculateRowDiscount();
				Boolean isGrossPriceMode = documentLine.priceMode.equals("pmdGross");
				Boolean isNetAndGrossAndRowDiscount = documentLine.priceMode.equals("pmdNetAndGross")
						&& CompanyService.getInstance().isCalculateRowDiscount();
				if (isNetPriceAndRowDiscount || isGrossPriceMode || isNetAndGrossAndRowDiscount) {
					listItem = ListItemFactory.createGreyTitleValueItem(ResourceUtil.getStringByName(cell.getTitle()), documentLine.priceDisplay);
				} else {
					listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil.getStringByName(cell.getTitle()), documentLine.priceDisplay);
				}
			}
		} else if (cell.getTitle().equals("GROSS_PRICE")) {
			// Without separate price mode this row shows priceAfterVATDisplay; with it,
			// grossPriceDisplay is shown, grey for "pmdNet" and "pmdNetAndGross".
			if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
				listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay);
			} else {
				Boolean isNetPriceMode = documentLine.priceMode.equals("pmdNet");
				Boolean isNetAndGrossPrice = documentLine.priceMode.equals("pmdNetAndGross");
				if (isNetPriceMode || isNetAndGrossPrice) {
					listItem = ListItemFactory.createGreyTitleValueItem(ResourceUtil.getStringByName(cell.getTitle()), documentLine.grossPriceDisplay);
				} else {
					listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil.getStringByName(cell.getTitle()), documentLine.grossPriceDisplay);
				}
			}

		} else if (cell.getTitle().equals("GROSS_PRICE_AFTER_DISC")) {
			if (!CompanyService.getInstance().isEnableSeparatePriceMode()) {
				return;
			} else {
				Boolean isNetPriceMode = documentLine.priceMode.equals("pmdNet");
				// Grey when the mode is "pmdNet", or "pmdGross" with row discount calculation;
				// other modes get a regular row.
				Boolean isGrossPriceAndDisc = documentLine.priceMode.equals("pmdGross") && CompanyService.getInstance().isCalculateRowDiscount();
				if (isNetPriceMode || isGrossPriceAndDisc) {
					listItem = ListItemFactory.createGreyTitleValueItem(ResourceUtil.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay);
				} else {
					listItem = ListItemFactory.createTitleValueItemFromFactory(ResourceUtil.getStringByName(cell.getTitle()), documentLine.priceAfterVATDisplay);
				}
			}
		} else if (cell.getTitle().equals("DISTRIBUTION_RULE")) {
			String distributionText = ResourceUtil.getStringByName(cell.getTitle());
			String distributionCode = documentLine.getCostingCodeDisplay();
			listItem = AppContext.getCommonListWidget().createTitleValueItem(distributionText, distributionCode);
		} else if (cell.getTitle().equals("TAX_CODE")) {
			// Listed countries show the VAT group, custom countries the tax code, and any other
			// country gets no tax row at all.
			if (CountryUtils.isListedCountry()) {
				String distributionText = ResourceUtil.getStringByName(cell.getTitle());
				String distributionCode = documentLine.getVatGroup();
				listItem = AppContext.getCommonListWidget().createTitleValueItem(distributionText, distributionCode);
			} else if (CountryUtils.isCustomCountry()) {
				String distributionText = ResourceUtil.getStringByName(cell.getTitle());
				String distributionCode = documentLine.getTaxCode();
				listItem = AppContext.getCommonListWidget().createTitleValueItem(distributionText, distributionCode);
			} else {
				return;
			}
		} else {
			super.createDetailCell(cell, data, itemCollection);
			return;
		}

		// Reached only by branches that built a listItem; the fallthrough and hidden cases have
		// already returned.
		itemCollection.add(listItem);
	}

	@Override
	protected void createUDFCell(Object data, CancellableDataAccess dataAccess, GroupListItemCollection.ItemList itemCollection) {
		// UDF rows are built only when the application has UDFs enabled.
		if (AppContext.getApplication().isUdfEnabled())
			super.createUDFCell(data, dataAccess, itemCollection);
	}

	/**
	 * No fetch is done here; the line is already taken from the arguments in onCreate.
	 */
	@Override
	protected void getData() {

	}

	@Override
	protected IGenericListItemCollection getListItemCollection() {
		return itemCollection;
	}

	@Override
	protected BaseAdapter getCustomizedListAdapter() {
		return listAdapter;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		navigateTo(itemCollection.getItem(position));
	}

	@Override
	protected CancellableDataAccess getBusinessObject() {
		return documentLine;
	}

	@Override
	protected int getFragmentResId() {
		return R.raw.documentlinedetail;
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(reloadReceiver);
		super.onDestroy();
	}

	/**
	 * The base success handling runs first, then the rows are rebuilt from documentLine and the
	 * adapter reattached.
	 */
	@Override
	public void onDataAccessSuccess(CancellableDataAccess data) {
		super.onDataAccessSuccess(data);
		refreshDetail();
	}

}
