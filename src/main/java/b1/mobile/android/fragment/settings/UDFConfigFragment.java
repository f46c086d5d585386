/*
 * Lists every module from the ModuleList singleton as a row that opens UDFSettingsFragment for
 * that module. The rows are built once in onCreate, not through data access, so getData does
 * nothing. Each row's bundle carries the module name and a null parent setting, and a null parent
 * makes the opened screen top level.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.fake.ModuleList;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

@ClassInfo(version = R.string.UDF_CONFIGURATION_)
public class UDFConfigFragment extends DataAccessListFragment3 {
    private GroupListItemCollection<GroupListItem> listItemCollection = new GroupListItemCollection<GroupListItem>();
    /**
     * Created over the same collection, so rows that populateModules adds show through this
     * adapter without replacing it.
     */
    protected GenericListAdapter listAdapter = new GenericListAdapter(listItemCollection);

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    @Override
    protected void getData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rows are filled before the adapter is attached, so the list has content on first
        // display.
        populateModules();
        this.setListAdapter(this.getCustomizedListAdapter());
    }

    protected void populateModules() {
        // Clearing keeps a repeated onCreate from listing the modules twice.
        listItemCollection.clear();
        listItemCollection.setNeedFirstDivider(false);

        GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
        ModuleList modules = ModuleList.getInstance();
        for (final b1.mobile.mbo.fake.Module module : modules) {
            Bundle bundle = new Bundle();
            // UDFSettingsFragment treats a null parent as top level, which gives it the Done menu
            // item.
            bundle.putSerializable("BOUDFSettingParent", null);
            bundle.putString("BOUDFSettingModule", module.name);

            itemList.add(ListItems.createTextFragmentItem(
                    module.name, UDFSettingsFragment.class, bundle
            ));
        }

        listItemCollection.addGroup(itemList);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        GroupListItem pressedItem = (GroupListItem) this.listItemCollection.getItem(position);
        navigateTo(pressedItem);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Root is light gray, the list uses the fiori background, and the swipe refresh layout,
        // when present, uses the list background.
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
        view.findViewById(android.R.id.list).setBackgroundColor(ResourceUtil.getColor(R.color.fiori_background));
        if (swipe_refresh_layout != null)
            swipe_refresh_layout.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
        return view;
    }
}
