/*
 * Lists sales documents a page at a time, with search, sorting and an add action, leaving the list
 * object, the row type and the add action to subclasses. onCreate creates the document list query
 * and narrows it from the arguments (partner card code, open-status filter). getData loads the
 * currency list once if needed and requests the current page. The success callbacks go through
 * onDataLoaded, which turns documents into rows via createItem. Sort key, direction and search
 * keyword live in pagerFragment; applySortOptions copies them into the query and starts again from
 * page 0.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import app.mobile.android.fragment.BaseSortableFragment;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.CurrencyList;
import app.mobile.util.SearchMenuHelper;

public abstract class BaseDocumentListFragment<T extends IGenericListItem> extends DataAccessListFragment2
{
    /**
     * Holds the shared sort helper and search keyword; addSortMenu and applySortOptions read it,
     * so it must be set before the menu is built or a refresh runs.
     */
    public BaseDocumentListPagerFragment pagerFragment = null;
    /**
     * When true, onCreateOptionsMenu adds no add button.
     */
    protected boolean addButtonHidden = false;

    protected BaseSalesDocumentList<BaseSalesDocument> salesDocumentList;
    protected BusinessPartner businessPartner;

    protected SimpleListItemCollection<T> itemCollection = new SimpleListItemCollection<T>();

    /**
     * Wraps itemCollection, so items added there appear once the adapter is notified.
     */
    protected GenericListAdapter itemAdapter = new GenericListAdapter(itemCollection);
    /**
     * Defaults to true; the "Filter_enabled" argument can override it in onCreate.
     */
    protected boolean filterEnabled = true;

    protected abstract T createItem(BaseSalesDocument document);

    protected abstract BaseSalesDocumentList createSalesDocumentList();

    @Override
    protected BaseAdapter getCustomizedListAdapter()
    {
        return itemAdapter;
    }

    protected void addSortMenu(Menu menu)
    {
        pagerFragment.getSortHelper().onCreateOptionsMenu(menu, new SortChangeListener());
    }

    @Override
    protected void getData()
    {
        // The currency list is requested only until it is loaded; the document page is requested
        // on every call.
        if (!CurrencyList.getInstance().isLoaded())
            CurrencyList.getInstance().loadData(this);
        salesDocumentList.get(getDataAccessListener());
    }

    @Override
    protected IGenericListItemCollection getListItemCollection()
    {
        return itemCollection;
    }

    @Override
    protected SearchMenuHelper.ValueHolder getSearchInterface()
    {
        return searchInterface;
    }

    @Override
    protected boolean isPaging()
    {
        return true;
    }

    @Override
    protected boolean isSupportRefresh()
    {
        return true;
    }

    @Override
    protected boolean isSupportSearch()
    {
        return true;
    }

    /**
     * When the currency list arrives, all rows are cleared and rebuilt, and the adapter is
     * notified so they redraw. A document result appends createItem rows for every document the
     * list holds, without clearing.
     */
    public void onDataLoaded(CancellableDataAccess dataSource)
    {
        if (dataSource instanceof CurrencyList)
        {
            itemCollection.clear();
            fillItems();
            itemAdapter.notifyDataSetChanged();
        }
        else if (dataSource == salesDocumentList)
        {
            fillItems();
        }
    }

    @Override
    protected void loadMore()
    {
        super.loadMore();
        // Moves to the next page, for example from 0 to 1, before fetching.
        salesDocumentList.pageIndex += 1;
        getData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // A list already set, for example by a subclass, is kept.
        if (salesDocumentList == null)
            salesDocumentList = createSalesDocumentList();
        Bundle args = getArguments();
        if (args != null)
        {
            businessPartner = (BusinessPartner) args.getSerializable("BUSINESS_PARTNER");
            if (businessPartner != null)
                salesDocumentList.cardCode = businessPartner.cardCode;

            String extraFilter = args.getString("Filter");
            // Status and owner are reset to "" unless the Filter argument is "Open" or "OverDue"
            // in any case, which gives bost_Open. The card code is set only when a partner is
            // passed.
            salesDocumentList.docStatus = "";
            salesDocumentList.ownerCode = "";
            if (extraFilter != null
                    && (extraFilter.equalsIgnoreCase("Open") || extraFilter.equalsIgnoreCase("OverDue")))
                salesDocumentList.docStatus = "bost_Open";
            filterEnabled = args.getBoolean("Filter_enabled", filterEnabled);

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        addSortMenu(menu);

        if (!addButtonHidden)
        {
            // Shows a disabled icon when canAddDocument is false, but a click still calls
            // onAddClicked.
            MenuItem item = menu.add(1, 1, 1, "");
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            item.setIcon(canAddDocument() ? R.drawable.icon_add : R.drawable.icon_add_disable);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener()
            {
                public boolean onMenuItemClick(MenuItem item)
                {
                    BaseDocumentListFragment.this.onAddClicked();
                    return false; // keep processing
                };
            });
        }
    }

    protected abstract void onAddClicked();

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataSource)
    {
        super.onDataAccessSuccess(dataSource);
        onDataLoaded(dataSource);
    }

    @Override
    protected void refresh()
    {
        super.refresh();
        // applySortOptions fetches again from page 0 with the current sort and keyword.
        applySortOptions();
    }

    public boolean canAddDocument()
    {
        return true;
    }

    /**
     * Copies sort key, direction and keyword from pagerFragment into the query, resets to page 0
     * and reloads. It does nothing while salesDocumentList is null.
     */
    protected void applySortOptions()
    {
        BaseSortableFragment sorter = pagerFragment.getSortHelper();
        if (salesDocumentList != null)
        {
            salesDocumentList.orderByField = sorter.sortKey;
            salesDocumentList.isAscending = sorter.ascending;
            salesDocumentList.keyword = pagerFragment.searchKeyWord;
            salesDocumentList.pageIndex = 0;
            BaseDocumentListFragment.this.getData();
        }
    }

    public class SortChangeListener implements ActionListener
    {
        public void onDismiss()
        {
            // Closing the sort options refreshes the list and reattaches the adapter.
            reloadList();
        }
    }

    SearchMenuHelper.ValueHolder searchInterface = new SearchMenuHelper.ValueHolder()
    {
        public String loadValue()
        {
            return "";
        }

        // Refreshes only when the keyword differs from the query's current one, storing it in both
        // the query and pagerFragment so applySortOptions keeps it.
        public void assignValue(String keyword)
        {
            super.assignValue(keyword);
            if (!keyword.equals(salesDocumentList.keyword))
            {
                salesDocumentList.keyword = keyword;
                pagerFragment.searchKeyWord = keyword;
                BaseDocumentListFragment.this.refresh();
            }
        }
    };

    private void reloadList()
    {
        refresh();
        // Reattaches the same collection and adapter after the refresh.
        itemAdapter.setCollection(itemCollection);
        setListAdapter(itemAdapter);
    }

    protected void fillItems()
    {
        for (BaseSalesDocument item : salesDocumentList)
        {
            // Each document becomes one row built by the subclass's createItem.
            itemCollection.addItem(createItem(item));
        }
    }
}
