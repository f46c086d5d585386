/*
 * Lets the user edit one sales document line in place and shows recalculated prices and totals
 * after each change. The constructor keeps a clone of the line, so that back navigation can copy
 * the original values back. The Done menu item instead passes the edited line to the listener and
 * pops the back stack. createDetailCell turns each configured cell into an editable, read-only or
 * picker row, depending on the company's separate price mode and the line's price mode. Every edit
 * arrives through onDataChanged, which flags the edited field, checks the quantity and sends a
 * stripped clone to the parent document's previewer. onDataAccessSuccess then copies the preview
 * result into the line and rebuilds the rows.
 */
package b1.mobile.android.fragment.document.documentline;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.BaseEditFragment;
import app.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.fragment.miscellaneous.UDFAddFragment;
import b1.mobile.android.fragment.miscellaneous.UDFEditBaseFragment;
import b1.mobile.android.fragment.miscellaneous.UDFUpdateFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.EditTextListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.annotation.ClassInfo;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Warehouse;
import b1.mobile.mbo.inventory.WarehouseList;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.SalesTaxCode;
import b1.mobile.mbo.salesdocument.SalesTaxCodeList;
import b1.mobile.mbo.salesdocument.VatGroup;
import b1.mobile.mbo.salesdocument.VatGroupList;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.CountryUtils;
import app.mobile.util.ListItemFactory;
import app.mobile.util.MessageUtils;
import app.mobile.util.ResourceUtil;

import java.util.List;

/**
 * Class to show detail informations of a single document line when in edit mode.
 */
@ClassInfo(description = "getTitle")
public class DocumentLineEditFragment extends BaseEditFragment
{
    /**
     * Rows shown by the list. They are filled by createDetail in onCreate and rebuilt in buildData
     * after each preview.
     */
    GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    EditTextListAdapter listAdapter = new EditTextListAdapter(listItemCollection);
    /**
     * The line edited in place. The rows are bound to this instance, and the listener receives it
     * on Done.
     */
    private DocumentLine documentLine = null;
    /**
     * Clone taken in the constructor, before any edit. onBackPressed copies it back into
     * documentLine to undo the changes.
     */
    private DocumentLine originalDocumentLine = null;
    private BaseSalesDocument parentDocument = null;

    /**
     * Receives the edited line when Done is tapped; it may be null.
     */
    private IDataChangeListener listener;

    /**
     * Title of the last clicked MBOFieldListItem, recorded in onListItemClick. When a DocumentLine
     * comes back, onDataChanged compares it with localized titles to choose which update flag to
     * set.
     */
    private String cellTitle;

    /**
     * Picker for the WAREHOUSE cell. This fragment is passed as its listener, so the chosen
     * Warehouse comes back through onDataChanged.
     */
    private BaseBOSelectionListFragment<Warehouse> warehouseList;

    public DocumentLineEditFragment(IDataChangeListener listener, DocumentLine documentLine,
            BaseSalesDocument parentDocument)
    {
        listItemCollection.setNeedLastDivider(true);
        this.listener = listener;
        this.documentLine = documentLine;
        // Snapshot of the values as passed in; later edits change documentLine but not this clone.
        this.originalDocumentLine = documentLine.clone();
        this.parentDocument = parentDocument;
    }

    /**
     * Rebuilds every row from the current line values and reattaches the adapter, so values
     * refreshed by a preview become visible.
     */
    private void buildData()
    {
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        createDetail(this.listItemCollection, 0, this.documentLine);
        getListView().setAdapter(listAdapter);
    }

    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess listInstance,
            GroupListItemCollection.ItemList detailCollection)
    {
        super.createDetailCell(cell, listInstance, detailCollection);
        // Cell titles are resource names; this resolves the localized label used for most rows.
        String cellTitleName = ResourceUtil.getStringByName(cell.getTitle());

        // Edit_Act_CFL condition
        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_CFL))
        {
            TitleValueListItem item;
            if (cell.getTitle().equals("WAREHOUSE"))
            {
                // The picker preselects the line's current warehouse code; the row shows
                // warehouseDisplay, which onDataChanged rebuilds after a choice.
                warehouseList = BaseBOSelectionListFragment.newInstance(cellTitleName, this.documentLine
                        .getWarehouseCode(), WarehouseList.getInstance(), this);
                item = MBOFieldListItems.createMBOFieldItem(cellTitleName, this.documentLine,
                        "warehouseDisplay", warehouseList);
                detailCollection.add(item);
            }
            else if (cell.getTitle().equals("QUANTITY"))
            {
                item = MBOFieldListItems.createMBOFieldPairItem(
                        ResourceUtil.getStringById(R.string.QUANTITY), this.documentLine,
                        "quantity", "quantity", this);
                detailCollection.add(item);
            }
            else if (cell.getTitle().equals("UNIT_PRICE"))
            {
                // Unit price is editable unless separate price mode is on and the line is
                // pmdGross. For example, a pmdGross line under separate price mode shows
                // unitPriceDisplay as a grey, read-only row.
                if (!CompanyService.getInstance().isEnableSeparatePriceMode()
                        || !this.documentLine.priceMode.equals("pmdGross"))
                {
                    item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                            "unitPriceDisplay", "unitPrice", this);
                }
                else
                {
                    item = ListItemFactory.createGreyEditTitleItem(ResourceUtil.getStringByName(cell.getTitle()),
                            this.documentLine.unitPriceDisplay);
                }
                detailCollection.add(item);

            }
            else if (cell.getTitle().equals("PRICE_AFTER_DISC"))
            {

                // Without separate price mode, no price-after-discount row is added at all.
                if (CompanyService.getInstance().isEnableSeparatePriceMode())
                {
                    Boolean isGrossAndRowDiscount = this.documentLine.priceMode.equals("pmdNet")
                            && CompanyService.getInstance().isCalculateRowDiscount();

                    Boolean isGross = this.documentLine.priceMode.equals("pmdGross");

                    Boolean isNetAndGross = this.documentLine.priceMode.equals("pmdNetAndGross")
                            && CompanyService.getInstance().isCalculateRowDiscount();

                    // The row is read-only for a pmdGross line, or for a pmdNet or pmdNetAndGross
                    // line when row discount calculation is on. For example, a pmdNet line with
                    // row discount off gets an editable row bound to price.
                    if (isGrossAndRowDiscount || isGross || isNetAndGross)
                    {
                        item = ListItemFactory.createGreyEditTitleItem(ResourceUtil.getStringByName(cell.getTitle()),
                                this.documentLine.priceDisplay);
                    }
                    else
                    {
                        item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                                "priceDisplay", "price", this);
                    }
                    detailCollection.add(item);
                }

            }
            else if (cell.getTitle().equals("GROSS_PRICE"))
            {
                // Under separate price mode, this row is read-only for pmdNet and pmdNetAndGross
                // lines and edits grossPrice otherwise. Without that mode it edits priceAfterVAT,
                // so the same title is bound to a different field; onDataChanged mirrors this
                // split.
                if (CompanyService.getInstance().isEnableSeparatePriceMode())
                {
                    Boolean isNet = this.documentLine.priceMode.equals("pmdNet");
                    Boolean isNetAndGross = this.documentLine.priceMode.equals("pmdNetAndGross");
                    if (isNet || isNetAndGross)
                    {
                        item = ListItemFactory.createGreyEditTitleItem(ResourceUtil.getStringByName(cell.getTitle()),
                                this.documentLine.grossPriceDisplay);
                    }
                    else
                    {
                        item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                                "grossPriceDisplay", "grossPrice", this);
                    }
                }
                else
                {
                    item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                            "priceAfterVATDisplay", "priceAfterVAT", this);
                }
                detailCollection.add(item);

            }
            else if (cell.getTitle().equals("GROSS_PRICE_AFTER_DISC"))
            {
                // Shown only under separate price mode. It is read-only for pmdNet lines, or
                // pmdGross lines with row discount calculation, and edits priceAfterVAT otherwise.
                if (CompanyService.getInstance().isEnableSeparatePriceMode())
                {
                    Boolean isNet = this.documentLine.priceMode.equals("pmdNet");
                    Boolean isGrossAndRowDiscount = this.documentLine.priceMode.equals("pmdGross")
                            && CompanyService.getInstance().isCalculateRowDiscount();
                    if (isNet || isGrossAndRowDiscount)
                    {
                        item = ListItemFactory.createGreyEditTitleItem(ResourceUtil.getStringByName(cell.getTitle()),
                                this.documentLine.priceAfterVATDisplay);
                    }
                    else
                    {
                        item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                                "priceAfterVATDisplay", "priceAfterVAT", this);
                    }
                    detailCollection.add(item);
                }
            }
            else if (cell.getTitle().equals("DISCOUNT_PERCENT"))
            {
                item = MBOFieldListItems.createMBOFieldPairItem(cellTitleName, this.documentLine,
                        "discountPercent", "discountPercent", this);
                detailCollection.add(item);

            }
            else if (cell.getTitle().equals("TAX_CODE"))
            {
                // The picker depends on the country. Listed countries choose a VatGroup and custom
                // countries a SalesTaxCode; if neither check holds, no tax row is added.
                BaseBOSelectionListFragment<?> pickerList = null;
                if (CountryUtils.isListedCountry())
                {
                    pickerList = BaseBOSelectionListFragment.newInstance(cellTitleName, this.documentLine.getVatGroup(),
                            VatGroupList.getInstance(), this);
                    item = MBOFieldListItems.createMBOFieldItem(cellTitleName, this.documentLine,
                            "vatGroup", pickerList);
                    detailCollection.add(item);
                }
                else if (CountryUtils.isCustomCountry())
                {
                    pickerList = BaseBOSelectionListFragment.newInstance(cellTitleName, this.documentLine.getTaxCode(),
                            SalesTaxCodeList.getInstance(), this);
                    item = MBOFieldListItems.createMBOFieldItem(cellTitleName, this.documentLine,
                            "taxCode", pickerList);
                    detailCollection.add(item);
                }
            }
        }
        // Checked separately from the CFL branch. Only lines whose parent is a SalesQuotation get
        // the Alternative switch.
        if (cell.getActionType().equals(FragmentCell.ActionType.Edit_Act_Spec)
                && parentDocument instanceof SalesQuotation
                && cell.getTitle().equals("ALTERNATIVE"))
        {
            detailCollection.add(ListItems.createSwitchItem(cellTitleName, this.documentLine, "Alternative"));
        }

    }

    @Override
    protected void createUDFCell(CancellableDataAccess listInstance, GroupListItemCollection.ItemList detailItemCollection)
    {
        // User-defined fields are added only when UDFs are enabled.
        if (AppContext.getApplication().isUdfEnabled())
        {
            super.createUDFCell(listInstance, detailItemCollection);
        }
    }

    @Override
    protected CancellableDataAccess getBusinessObject()
    {
        // The rows and the previewer both work on this same instance.
        return documentLine;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    /**
     * Intentionally empty, since the line arrives through the constructor; previews are started
     * from onDataChanged instead.
     */
    @Override
    protected void getData()
    {

    }

    @Override
    protected int getFragmentResId()
    {
        return R.raw.documentlineedit;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return this.listItemCollection;
    }

    /**
     * Named as the description in the ClassInfo annotation on this class.
     */
    public String getTitle()
    {
        return ResourceUtil.getStringById(R.string.ITEM);
    }

    /**
     * When the line has no user-field metadata yet, an add screen is returned; otherwise an update
     * screen.
     */
    protected UDFEditBaseFragment getUDFFragment(CancellableDataAccess bo)
    {
        if (documentLine.getUserFieldsMD() == null)
        {
            return new UDFAddFragment(this.documentLine);
        }
        return new UDFUpdateFragment(this.documentLine);
    }

    /**
     * Copies the snapshot back into the same object, so any holder of documentLine sees the
     * original values again. It always returns true.
     */
    @Override
    public boolean onBackPressed()
    {
        super.onBackPressed();
        this.documentLine.copyFromLine(originalDocumentLine);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);
        // Builds the rows without attaching the adapter; buildData does both once preview data
        // arrives.
        createDetail(this.listItemCollection, 0, this.documentLine);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // The Done action is always shown in the action bar.
        MenuItem acceptMenuItem = menu.add(0, 0, 0, R.string.COMMON_DONE);
        acceptMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        acceptMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                if (listener != null)
                {
                    // Done keeps the edits: the line is handed over unchanged and is not restored
                    // from the snapshot before the back stack is popped.
                    listener.onDataChanged(documentLine, DocumentLineEditFragment.this);
                }
                getActivity().getSupportFragmentManager().popBackStack();
                return false;
            }
        });
    }

    /**
     * Completion of the previewer request started at the end of onDataChanged. Only the first
     * returned line is used. A null or empty list leaves the line as it was, but the rows are
     * still rebuilt.
     */
    @Override
    public void onDataAccessSuccess(CancellableDataAccess businessObject)
    {
        super.onDataAccessSuccess(businessObject);

        if (businessObject instanceof DocumentPreviewer)
        {
            List<DocumentLine> tempList = ((DocumentPreviewer) businessObject).getDocumentLineList();
            if (tempList != null && tempList.size() > 0)
            {
                DocumentLine previewDocumentLine = tempList.get(0);
                this.documentLine.setPreviewLine(previewDocumentLine);
            }
        }
        buildData();
    }

    /**
     * Shared callback for the warehouse and tax pickers and for the field editors, which report
     * the DocumentLine itself. Each call ends in validation and a new preview request.
     */
    @Override
    public void onDataChanged(Object data, Object source)
    {
        if (data instanceof Warehouse)
        {
            documentLine.setWarehouseCode(((Warehouse) data).code);
            documentLine.setWarehouseName(((Warehouse) data).name);
            // For example, code "01" and name "Main" give the display text "01 - Main".
            documentLine.warehouseDisplay = documentLine.getWarehouseCode() + " - "
                    + documentLine.getWarehouseName();
        }
        else if (data instanceof SalesTaxCode)
        {
            documentLine.isTaxCodeUpdated = true;
            documentLine.setTaxCode(((SalesTaxCode) data).code);
        }
        else if (data instanceof VatGroup)
        {
            // A VAT group choice writes the same code into both taxCode and vatGroup.
            documentLine.isVatGroupUpdated = true;
            documentLine.setTaxCode(((VatGroup) data).code);
            documentLine.setVatGroup(((VatGroup) data).code);
        }
        else if (data instanceof DocumentLine)
        {
            // The flag follows the last clicked row title. A title matching none of these, such as
            // quantity, sets no flag, but the preview still runs.
            if (cellTitle != null && cellTitle.equals(ResourceUtil.getStringById(R.string.DISCOUNT_PERCENT)))
            {
                documentLine.isDiscountUpdated = true;
            }
            else if (cellTitle != null
                    && cellTitle.equals(ResourceUtil.getStringById(R.string.UNIT_PRICE)))
            {
                documentLine.isUnitPriceUpdated = true;
            }
            else if (cellTitle != null
                    && cellTitle.equals(ResourceUtil.getStringById(R.string.PRICE_AFTER_DISC)))
            {
                documentLine.isPriceUpdated = true;
            }
            else if (cellTitle != null
                    && cellTitle.equals(ResourceUtil.getStringById(R.string.GROSS_PRICE)))
            {
                // Matches the field the GROSS_PRICE row edits in createDetailCell: grossPrice
                // under separate price mode, priceAfterVAT otherwise.
                if (CompanyService.getInstance().isEnableSeparatePriceMode())
                {
                    documentLine.isGrossPriceUpdated = true;
                }
                else
                {
                    documentLine.isPriceAfterVATUpdated = true;
                }
            }
            else if (cellTitle != null
                    && cellTitle.equals(ResourceUtil.getStringById(R.string.GROSS_PRICE_AFTER_DISC)))
            {
                documentLine.isPriceAfterVATUpdated = true;
            }

        }
        // Refreshes the rows before validation, so the entered values show even when the preview
        // is skipped.
        listAdapter.notifyDataSetChanged();
        
        // An empty quantity (cleared below on an invalid entry) counts as invalid too
        String quantity = this.documentLine.getQuantity();
        // For example, "0" or "-2" parses to a value of zero or below. The quantity is then
        // cleared, a message is shown, and no preview is sent.
        if (quantity == null || quantity.isEmpty() || Double.valueOf(Double.parseDouble(quantity))<=0)
        {
            documentLine.setQuantity("");
            MessageUtils.showMessage(getActivity(), R.string.QUANTITY_NOT_EMPTY);
            return;
        }

        // The parent's previewer is reused; clearing its line list makes this line the only one
        // sent.
        DocumentPreviewer documentPreviewer = parentDocument.getPreviewer();
        documentPreviewer.getDocumentLineList().clear();
        // A clone is sent, so clearing its totals and prices below does not touch the line being
        // edited.
        DocumentLine previewerLine = documentLine.clone();
        previewerLine.resetDocumentByUpdateStatus();
        // Totals are cleared so the preview computes them again rather than echoing the old
        // values.
        previewerLine.setLineTotalVL(null);
        previewerLine.setLineTotal(null);
        previewerLine.setRowTotalFC(null);
        previewerLine.setRowTotalSC(null);
        previewerLine.setGrossTotal(null);
        previewerLine.setGrossTotalFC(null);
        previewerLine.setGrossTotalSC(null);
        // Under separate price mode, priceAfterVAT is cleared unless the parent's price mode is
        // null or pmdNetAndGross. Without that mode, price, grossPrice and priceAfterVAT are
        // always cleared.
        if (CompanyService.getInstance().isEnableSeparatePriceMode())
        {
            if (parentDocument.getPriceMode() != null && !parentDocument.getPriceMode().equals("pmdNetAndGross"))
            {
                previewerLine.setPriceAfterVAT(null);
            }
        }
        else
        {
        previewerLine.setPrice(null);
        previewerLine.setGrossPrice(null);
        previewerLine.setPriceAfterVAT(null);
        }
        documentPreviewer.getDocumentLineList().add(previewerLine);
        // Asynchronous; the result arrives in onDataAccessSuccess, which copies it into the line
        // and rebuilds the rows.
        documentPreviewer.get(getDataAccessListener());

    }

    @Override
    public void onDestroy()
    {
        // Unregisters mBroadcastReceiver from the application-wide local broadcast manager before
        // the base teardown.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Any broadcast it receives marks the data for reloading through resetLoaded; the intent's
     * contents are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            resetLoaded();
        }
    };

    @Override
    public void onListItemClick(ListView list, View v, int position, long id)
    {
        super.onListItemClick(list, v, position, id);
        // The title is recorded before navigating, so the result the opened editor reports to
        // onDataChanged sets the matching flag. Other item types leave the previous cellTitle in
        // place.
        IGenericListItem listItem = getListItemCollection().getItem(position);
        if (listItem instanceof MBOFieldListItem)
        {
            cellTitle = ((MBOFieldListItem) listItem).getTitle();
        }
        navigateTo(listItemCollection.getItem(position));

    }

}
