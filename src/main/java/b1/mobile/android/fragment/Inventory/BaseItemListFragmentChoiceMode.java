/*
 * Turns the inventory list into a multi-select picker. Its rows, adapter and checked state live in
 * a CheckableListWidget that the subclass supplies through initMultiChoiceHelper. Loads are
 * limited to sales items, each loaded page is filtered and handed to the widget, and checked
 * positions are pushed back onto the ListView after every load. Selections can be preset from an
 * item list as comma-joined item codes. They can also be gathered by QuickScanFragment, which
 * reports to this fragment as its IDataChangeListener. The subclass decides what onSelectDone
 * does.
 */
package b1.mobile.android.fragment.Inventory;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.android.FeatureFlags;
import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.CheckableListWidget;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.inventory.InventoryList;
import app.mobile.util.AlertDialogs;
import app.mobile.util.PermissionUtils;
import app.mobile.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemListFragmentChoiceMode extends BaseItemListFragment implements IDataChangeListener {

    protected CheckableListWidget<Inventory, InventoryListItemChoiceDecorator> multiChoiceHelper;
    protected List<Inventory> selectedItems;
    protected IDataChangeListener listener;

    public BaseItemListFragmentChoiceMode() {
        super();
        // Runs during construction, before any field initializers declared in the subclass have
        // executed, so an implementation cannot rely on its own initialized fields.
        initMultiChoiceHelper();
    }

    protected abstract void initMultiChoiceHelper();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Multiple choice mode is needed so the setItemChecked calls below keep a checked state
        // per row.
        getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        createMenu(menu);
    }

    protected void createMenu(Menu menu) {
        multiChoiceHelper.addMenuItem(menu, new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                onSelectDone();
                return false;
            }

        });
    }

    protected void createQuickScanMenu(Menu menu) {
        // The scan action appears only when the subclass allows it and the feature flag is on.
        // Without camera permission a warning is shown instead of opening the scanner, which
        // receives this fragment as its listener.
        if (isSupportQuickScan() && FeatureFlags.isNewApprovalProcessEnabled()) {
            MenuItem item = menu.add(0, 0, 0, R.string.SCAN_ITEM_BAR_CODE_TITLE);
            item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            item.setIcon(R.drawable.icon_quick_scan);
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem arg0) {
                    if (PermissionUtils.hasCameraPermission()) {
                        openFragment(new QuickScanFragment(BaseItemListFragmentChoiceMode.this));
                    } else {
                        String s = ResourceUtil.getStringById(R.string.CAMERA_ACCESS);
                        AlertDialogs.showWarningDialog(getActivity(), s);
                    }
                    return false;
                }
            });
        }
    }

    protected boolean isSupportQuickScan() {
        return true;
    }

    @Override
    protected void getData() {
        // Set before every request, including refreshes and further pages, so all pages ask for
        // sales items only.
        inventories.setIsOnlySalesItem(true);
        super.getData();
    }

    /**
     * Joins the codes of non-null items with commas and skips null entries; for example, [A1,
     * null, B2] gives "A1,B2". Returns null for a null or empty list, and also when every entry is
     * null, which the still-true first flag detects.
     */
    public String toItemCodeStrings(List<Inventory> itemList) {
        if (itemList != null && itemList.size() > 0) {
            StringBuilder itemListString = new StringBuilder();
            boolean first = true;
            for (int i = 0; i < itemList.size(); i++) {
                if (itemList.get(i)!=null){
                    if (!first) {
                        itemListString.append(",");
                    }
                    itemListString.append(itemList.get(i).itemCode);
                    first = false;
                }
            }
            return first ? null : itemListString.toString();
        } else {
            return null;
        }
    }

    protected abstract void onSelectDone();

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Replaces the base click handling. The widget's state is toggled and mirrored onto the
        // ListView row, then the options menu is rebuilt after each toggle.
        multiChoiceHelper.toggleItem(position);
        getListView().setItemChecked(position, multiChoiceHelper.isChecked(position));
        multiChoiceHelper.notifyDataChanged();
        invalidateOptionsMenu();
    }


    @Override
    public void onPostDataAccess() {
        super.onPostDataAccess();
        // Checked flags are indexed by list position, so flag i is reapplied to row i after new
        // rows arrive; a null array means there is nothing to restore.
        boolean[] checked = multiChoiceHelper.getChecked();
        if (checked != null) {
            for (int i = 0; i < checked.length; i++) {
                if (checked[i])
                    getListView().setItemChecked(i, true);
            }
        }
        getCustomizedListAdapter().notifyDataSetChanged();
    }


    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        // The displayed adapter and the item collection come from the widget, not from the base
        // class's listAdapter and listItemCollection.
        return multiChoiceHelper.getAdapter();
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return multiChoiceHelper.getItems();
    }

    @Override
    protected void refreshListData(InventoryList datalist) {
        // Filtering runs after the base call but before addItems. Since onDataAccessSuccess passes
        // inventories itself, the widget receives the list with non-sale items removed, sorted by
        // helper.ascending rather than the list's own flag.
        super.refreshListData(datalist);
        //Filter Non-Sale Items
        inventories.removeNonSaleItems();
        ((AlphaIndexedListItemCollection) multiChoiceHelper.getItems()).setAscend(helper.ascending);
        multiChoiceHelper.addItems(datalist);
    }


    public void setSelectedItems(List<Inventory> items) {
        // Copies the given items into its own lazily created list, then rebuilds the widget's
        // checks: clear all, load the comma-joined codes as keys, and recompute the checked rows.
        // An empty list yields null keys.
        if (selectedItems == null) {
            selectedItems = new ArrayList<Inventory>();
        }
        selectedItems.clear();
        selectedItems.addAll(items);
        multiChoiceHelper.deselectAll();
        multiChoiceHelper.loadKeys(toItemCodeStrings(items));
        multiChoiceHelper.refreshChecked();
    }
}
