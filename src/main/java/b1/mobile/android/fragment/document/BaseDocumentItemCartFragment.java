/*
 * Shows a sales document's lines as an editable cart and keeps the document's totals up to date
 * while the user edits. setBundle packs a listener and a document, and initData unpacks them into
 * a working clone plus a separate snapshot that Back restores. The list is built from the
 * R.raw.itemcartlist layout through the base class: the createDetailCell and createListSection
 * overrides add the discount, total, partner and line rows. Every edit, whether a line removed or
 * edited, items chosen, or the total typed, goes through onDataChanged, which changes the clone
 * and then asks the document previewer to recompute; the preview callbacks rebuild the list. Done
 * checks quantities and hands the lines to the listener, while a keyboard watcher runs a postponed
 * preview once the keyboard closes.
 */
package b1.mobile.android.fragment.document;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.RequestCodes;
import app.mobile.android.fragment.AlertDialogFragment;
import app.mobile.android.fragment.BaseDetailFragment;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.FragmentSection;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditDecorator;
import b1.mobile.android.fragment.document.documentline.DocumentLineEditFragment;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.commonlistwidget.commoneditor.TextEditDialog;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.businesslogic.document.SalesDocumentUtils;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.DocumentPreviewer;
import b1.mobile.mbo.salesdocument.draft.Draft;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import app.mobile.util.ListItemFactory;
import app.mobile.util.Logger;
import app.mobile.util.MessageUtils;
import app.mobile.util.ReflectUtils;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDocumentItemCartFragment extends BaseDetailFragment implements IDataChangeListener
{
    private boolean initCart;
    /**
     * Working copy cloned from the passed document in initData; every edit in this fragment is
     * applied here.
     */
    protected BaseSalesDocument salesDocument = null;
    /**
     * Separate copy taken in initData from the same incoming document, so edits on the clone leave
     * it unchanged; onBackPressed copies it back into salesDocument to discard the edits.
     */
    protected BaseSalesDocument originalSalesDocument = null;

    /**
     * When true, the next keyboard-hidden transition calls onDataChanged(null, ...) to rerun the
     * preview; it is cleared first so the preview runs only once per request.
     */
    public boolean needPreviewDocument = false;

    protected boolean isItemSelectionFragmentOpened = false;
    /**
     * Rows shown in the list; rebuildData clears and refills it from salesDocument.
     */
    private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    /**
     * Wraps listItemCollection itself, so refilling the collection and calling setListAdapter
     * again shows the new rows.
     */
    private QuantityTouchAdapter listAdapter = new QuantityTouchAdapter(listItemCollection);
    /**
     * Caller's listener read from the bundle; it gets the line list on Done and null on Back.
     */
    private IDataChangeListener listener = null;
    private MenuItem menuItem;
    private int clickedPosition = -1;
    /**
     * Starts true and is compared with each new layout measurement, so only a change between shown
     * and hidden has any effect.
     */
    private boolean keyboardHidden = true;
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    public BaseDocumentItemCartFragment()
    {
        // Draws a divider after the last row as well.
        listItemCollection.setNeedLastDivider(true);
    }

    protected abstract void openItemSelectionFragment();

    protected abstract void chooseItem();

    /**
     * The inherited createDetail fills the collection from section 0 of the layout with
     * salesDocument as the bound object.
     */
    private void buildData()
    {
        createDetail(listItemCollection, 0, salesDocument);
    }

    /**
     * An empty priceModeDisplay counts as a match, so no price-mode warning is shown. Otherwise
     * the result is true only when the display text equals the partner's price mode name.
     */
    private boolean isDocumentPriceModeEqualToBPPriceMode()
    {
        if (!StringUtils.isEmpty(salesDocument.priceModeDisplay))
        {
            return salesDocument.priceModeDisplay.equals(salesDocument.getBusinessPartner().getPriceModeName());
        }

        return true;
    }

    /**
     * Clearing must come before buildData, or the rows would be appended after the old ones.
     * Setting the adapter again makes the list rebind to the refilled collection.
     */
    private void rebuildData()
    {
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.clear();
        buildData();
        setListAdapter(listAdapter);
    }

    /**
     * Puts the two values under the keys that initData reads back; both go in with
     * putSerializable, so the listener has to be Serializable as well.
     */
    public static Bundle setBundle(IDataChangeListener listener, BaseSalesDocument salesDocument)
    {
        Bundle bundle = new Bundle();
        bundle.putSerializable(RequestCodes.LISTENER_KEY_NAME, listener);
        bundle.putSerializable(DOCUMENT_KEY, salesDocument);
        return bundle;
    }

    /**
     * Adds one row per cell title. DISCOUNT_PERCENT becomes an editable number bound to
     * discountPercent, and DOCUMENT_TOTAL a field showing docTotalDisplay and editing docTotal;
     * both report changes to this fragment. CUSTOMER and BP_NAME go through addBPDetail, which
     * does nothing here, so subclasses decide those rows. Any other title adds only what the
     * superclass adds.
     */
    @Override
    protected void createDetailCell(
            FragmentCell cell, CancellableDataAccess dataSource, GroupListItemCollection.ItemList items)
    {
        super.createDetailCell(cell, dataSource, items);
        String title = ResourceUtil.getStringByName(cell.getTitle());
        // Defaults to the card code; only the BP_NAME branch replaces it with the card name.
        String value = salesDocument.getCardCode();
        if (cell.getTitle().equals("DISCOUNT_PERCENT"))
        {
            TitleValueListItem item = ListItemFactory
                    .createNumberFieldItem(title, salesDocument, "discountPercent", "discountPercent", this);
            items.add(item);
        }
        else if (cell.getTitle().equals("DOCUMENT_TOTAL"))
        {
            TitleValueListItem item = ListItemFactory
                    .createMboFieldItem(title, salesDocument, "docTotalDisplay", "docTotal", this);
            items.add(item);
        }
        else if (cell.getTitle().equals("CUSTOMER"))
        {
            addBPDetail(items, ResourceUtil.getStringById(R.string.CUSTOMER), value);
        }
        else if (cell.getTitle().equals("BP_NAME"))
        {
            value = salesDocument.getCardName();
            addBPDetail(items, ResourceUtil.getStringById(R.string.BP_NAME), value);
        }
    }

    /**
     * Acts only on the section bound to "lines". It reads that field from the data source by
     * reflection and wraps each DocumentLine in an edit decorator. Tapping the decorator opens a
     * DocumentLineEditFragment for that line, and the decorator reports removals back to
     * onDataChanged.
     */
    @Override
    protected void createListSection(
            FragmentSection section, CancellableDataAccess dataSource, GroupListItemCollection.ItemList items)
    {
        super.createListSection(section, dataSource, items);
        String propListName = section.getListBindValue();

        Object listObj = null;

        int listItemLayout = DocumentLineEditDecorator.LAYOUT;

        if (propListName.equals("lines"))
        {
            // If reading the field fails, the error is logged and listObj stays null, so the
            // instanceof check below skips the loop.
            Field field = ReflectUtils.findField(dataSource.getClass(), propListName);
            try
            {
                listObj = field.get(dataSource);
            }
            catch (IllegalAccessException e)
            {
                Logger.error(e, "parse object error");
            }
            if ((listObj instanceof List) || (listObj instanceof ArrayList))
            {
                for (DocumentLine line : (ArrayList<DocumentLine>) listObj)
                {
                    DocumentLineEditDecorator item = new DocumentLineEditDecorator(line, listItemLayout);
                    // A line editor is built for every line in advance; it gets this fragment as
                    // listener and the working document.
                    DocumentLineEditFragment fragment = new DocumentLineEditFragment(this, line,
                            salesDocument);
                    FragmentTarget target = new FragmentTarget(fragment);
                    item.setFragmentCreator(target);
                    item.setDataChangeListener(this);
                    items.add(item);
                }
            }

        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The listener is kept in keyboardListener so onDestroyView can unregister it from the
        // decor view.
        final View rootView = inflater.inflate(R.layout.add_edit_view, null);

        // listen to keyboard event
        final View decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener()
                {
                    // the keyboard is considered hidden when more than 80% of the window height is visible
                    @Override
                    public void onGlobalLayout()
                    {
                        Rect r = new Rect();
                        decorView.getWindowVisibleDisplayFrame(r);
                        // Example: a visible frame 1900 px tall in a 2000 px decor view gives
                        // 0.95, so the keyboard counts as hidden. A frame 1000 px tall gives 0.5,
                        // so it counts as shown.
                        double screenHeightMinusKeyboardHeight = r.bottom - r.top;
                        double screenHeight = decorView.getHeight();
                        double screenRatio = screenHeightMinusKeyboardHeight / screenHeight;
                        boolean newHiddenValue = screenRatio > 0.80;

                        ListView listView = (ListView) rootView.findViewById(android.R.id.list);

                        // if the value changed
                        if (newHiddenValue != keyboardHidden)
                        {
                            keyboardHidden = newHiddenValue;

                            // Only the shown-to-hidden transition runs a pending preview.
                            if (keyboardHidden)
                            {
                                if (needPreviewDocument)
                                {
                                    needPreviewDocument = false;
                                    // Null data matches none of the type branches in
                                    // onDataChanged, so the call only rereads the preview.
                                    onDataChanged(null, this);
                                }
                            }
                        }
                    }
                });

        return rootView;
    }

    @Override
    protected CancellableDataAccess getBusinessObject()
    {
        // The base class binds the layout's fields to the working copy, not to the snapshot.
        return salesDocument;
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return listAdapter;
    }

    /**
     * Nothing is fetched: the document arrives in the bundle, and refresh is turned off below.
     */
    @Override
    protected void getData()
    {
    }

    @Override
    protected int getFragmentResId()
    {
        return R.raw.itemcartlist;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return listItemCollection;
    }

    protected static final String DOCUMENT_KEY = "DOCUMENT_KEY";
    
    public void initData(Bundle bundle)
    {
        // salesDocument must be set before any build, which is why onCreate calls this before
        // rebuildData.
        listener = (IDataChangeListener) bundle.getSerializable(RequestCodes.LISTENER_KEY_NAME);
        BaseSalesDocument tmpDocument = (BaseSalesDocument) bundle.getSerializable(DOCUMENT_KEY);
        // The clone is what the user edits. The snapshot is a fresh document of the same type
        // filled by copyFromDocument2, and onBackPressed uses it to roll back.
        salesDocument = tmpDocument.clone();
        originalSalesDocument = tmpDocument.createDocument();
        originalSalesDocument.copyFromDocument2(tmpDocument);
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return false;
    }

    public void notifyDataChange()
    {
        // Passes the working copy's current lines with this fragment as the sender.
        listener.onDataChanged(salesDocument.getDocumentLineList(), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The bottom button defers to the subclass's chooseItem.
        showBottomButton(ResourceUtil.getStringById(R.string.CHOOSE_ITEM), new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                chooseItem();
            }
        });
    }

    @Override
    public boolean onBackPressed()
    {
        // Restores every field from the snapshot and recomputes, then reports null data so the
        // caller knows nothing was accepted. Returning true marks the back press as handled.
        super.onBackPressed();
        salesDocument.copyFromDocument2(originalSalesDocument);
        salesDocument.populateVariables();
        listener.onDataChanged(null, this);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: rebuildData reads salesDocument, which initData creates.
        initData(getMyData());
        rebuildData();

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        // The Done action always shows in the action bar; its title comes from COMMON_DONE.
        menuItem = menu.add(0, 0, 0, "");
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menuItem.setTitle(ResourceUtil.getStringById(R.string.COMMON_DONE));
        menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
        {
            public boolean onMenuItemClick(MenuItem item)
            {
                // check that no line has a zero quantity
                List<DocumentLine> lines = salesDocument.getDocumentLineList();
                boolean quantityEmpty = false;

                for (int i = 0; i < lines.size(); i++)
                {
                    // A quantity whose text parses to zero, such as "0" or "0.00", blocks Done and
                    // shows QUANTITY_NOT_EMPTY instead.
                    if (Double.valueOf(Double.parseDouble(lines.get(i).getQuantity())) == 0d)
                    {
                        quantityEmpty = true;
                        break;
                    }
                }

                if (quantityEmpty)
                {
                    MessageUtils.showMessage(getActivity(), R.string.QUANTITY_NOT_EMPTY);
                }
                else
                {
                    // The listener gets the lines before the fragment leaves the back stack.
                    notifyDataChange();
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                return false;
            }
        });
    }

    /**
     * If the preview fails, the document recomputes its own values and the list is rebuilt, so the
     * edits still show.
     */
    @Override
    public void onDataAccessFailed(CancellableDataAccess dataSource, Throwable error)
    {
        super.onDataAccessFailed(dataSource, error);
        if (dataSource instanceof DocumentPreviewer)
        {
            salesDocument.populateVariables();
            rebuildData();
        }
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataSource)
    {
        super.onDataAccessSuccess(dataSource);
        // A successful preview is merged into the working copy and the rows are rebuilt. The
        // options menu is refreshed after any successful load.
        if (dataSource instanceof DocumentPreviewer)
        {
            salesDocument.setPreviewDocument((BaseSalesDocument) dataSource);
            rebuildData();
        }
        invalidateOptionsMenu();
    }

    /**
     * Turns Done off when the document has no lines or a null line list. It does nothing before
     * onCreateOptionsMenu has created the item.
     */
    protected void setSaveButton()
    {
        if (menuItem != null)
        {
            boolean enableSave = true;
            if (salesDocument.getDocumentLineList() == null
                    || salesDocument.getDocumentLineList().isEmpty())
            {
                enableSave = false;
            }
            menuItem.setEnabled(enableSave);
        }
    }

    /**
     * Turns each chosen Inventory into a DocumentLine numbered within this batch. Three items get
     * index 1, 2 and 3, whatever lines already exist.
     */
    protected void addItems(ArrayList<Inventory> inventories)
    {
        ArrayList<DocumentLine> lines = new ArrayList<DocumentLine>();

        int index = 0;
        for (Inventory item : inventories)
        {
            index++;
            lines.add(SalesDocumentUtils.createDocumentLine(salesDocument, item, index));
        }

        // Creates the list when it is missing, so addAll works on a document that has no lines
        // yet.
        if (salesDocument.getDocumentLineList() == null)
        {
            salesDocument.setDocumentLineList(new ArrayList<DocumentLine>());
        }

        salesDocument.getDocumentLineList().addAll(lines);
        salesDocument.populateVariables();
    }

    /**
     * Handles every edit and always ends by requesting a fresh preview. A DocumentLine from a
     * decorator is removed. A DocumentLine from the line editor gets its type set. A non-empty
     * list whose first element is an Inventory is appended. A document with a confirmed total
     * dialog passes the typed totals to the previewer.
     */
    @Override
    public void onDataChanged(Object data, Object sender)
    {

        if (data instanceof DocumentLine)
        {
            DocumentLine line = (DocumentLine) data;
            if (sender instanceof DocumentLineEditDecorator)
            {
                salesDocument.getDocumentLineList().remove(data);
            }
            else if (sender instanceof DocumentLineEditFragment)
            {
                // An Alternative value of exactly "false" gives dlt_Regular; any other value gives
                // dlt_Alternative.
                String lineType = line.Alternative.equals("false") ? "dlt_Regular"
                        : "dlt_Alternative";
                line.setLineType(lineType);
            }
        }
        else if (data instanceof ArrayList)
        {
            ArrayList items = (ArrayList) data;
            if (!items.isEmpty())
            {
                // Warns only when the company uses separate price modes, the document's mode
                // differs from the partner's, and the document is not in pmdNetAndGross. The
                // dialog's button does nothing and the items are still added below.
                if (CompanyService.getInstance().isEnableSeparatePriceMode()
                        && !isDocumentPriceModeEqualToBPPriceMode()
                        && !salesDocument.getPriceMode().equals("pmdNetAndGross"))
                {

                    AlertDialogFragment fragment = AlertDialogFragment.create(
                            ResourceUtil.getStringById(R.string.COMMON_WARNING),
                            ResourceUtil.getStringById(R.string.MANUAL_INPUT_ITEM_PRICE),
                            new DialogInterface.OnClickListener()
                            {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            }, false);

                    openFragment(fragment);
                }
                // Only the first element is checked before the whole list is handed to addItems.
                if (items.get(0) instanceof Inventory)
                {
                    addItems(items);
                }
            }
        }
        DocumentPreviewer _documentPreviewer = salesDocument.getPreviewer();
        // A document as data means the sender is a TextEditDialog. If it was confirmed for
        // DOCUMENT_TOTAL, the entered totals in all three currencies are copied into the previewer
        // so the preview request carries them.
        if (data instanceof SalesOrder || data instanceof SalesQuotation || data instanceof Draft)
        {
            TextEditDialog textEditDialog = (TextEditDialog) sender;
            if (textEditDialog.isConfirmed()
                    && textEditDialog.getTitle().equals(
                            ResourceUtil.getStringById(R.string.DOCUMENT_TOTAL)))
            {
                _documentPreviewer.docTotal = salesDocument.getDocTotal();
                _documentPreviewer.docTotalFc = salesDocument.getDocTotalFc();
                _documentPreviewer.docTotalSys = salesDocument.getDocTotalSys();
            }
        }
        // Runs for every call; the result comes back through onDataAccessSuccess or
        // onDataAccessFailed.
        _documentPreviewer.get(getDataAccessListener());
    }

    @Override
    public void onDestroyView()
    {
        // The guard makes a second call, or a call with no activity attached, do nothing. Clearing
        // the reference afterwards stops the listener being removed twice.
        if (keyboardListener != null && getActivity() != null)
        {
            getActivity().getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(keyboardListener);
            keyboardListener = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // Unregisters mBroadcastReceiver from the application-wide LocalBroadcastManager.
        LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id)
    {
        super.onListItemClick(l, v, position, id);
        // Remembers the row, then opens whatever that row targets, such as the line editor
        // attached in createListSection.
        clickedPosition = position;
        navigateTo(listItemCollection.getItem(position));
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs on every start, including when the user comes back to this fragment; the subclass
        // decides what to open.
        openItemSelectionFragment();
    }

    public void setInitCart(boolean initCart)
    {
        this.initCart = initCart;
    }
    
    /**
     * Empty hooks; subclasses add the partner and contact rows.
     */
    protected void addBPDetail(GroupListItemCollection.ItemList items, String title, String value) { }
    
    protected void addContactDetail(GroupListItemCollection.ItemList items, Contact contact, String title, String value) { }
    
    /**
     * Any broadcast this receiver gets calls resetLoaded.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            resetLoaded();
        }
    };
}
