/*
 * Builds a list of sort options from a ParamList and shows it as a drop-down that the sort icon in
 * the options menu opens and closes. onCreateView must run before the icon or a list item is
 * clicked, because both use listView. onCreateOptionsMenu must run before an item is clicked,
 * because the click reports to host. Choosing an item records sortKey and ascending, closes the
 * list and calls host.onDismiss so the host can act on the new order.
 */
package app.mobile.android.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.SortListItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.util.ParamList;

public class BaseSortableFragment {
	/**
	 * Key of the chosen option. loadItems marks the entry whose sortValue equals it, so set it
	 * before onCreateView to preselect one; null matches no entry.
	 */
	public String sortKey;
	public boolean ascending;
	public ActionListener host;
	/* non-static */ ListView listView;
	private LinearLayout popLayout;
	protected GroupListItemCollection<SortListItem> items = new GroupListItemCollection<SortListItem>();
	protected GenericListAdapter adapter = new GenericListAdapter(this.items);
	private boolean expanded = false;
	private boolean showTabs = true;
	private View tabContainers;

	private SortItemClickListener itemClickListener = new SortItemClickListener();

	public BaseSortableFragment() {
		this.items.addViewType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT, SortListItem.LAYOUT);
	}

	/**
	 * When expanded, the pop layout and list are shown and the tabs hidden; when collapsed, the
	 * reverse. The tabs are changed only while showTabs is true and tabContainers was found.
	 */
	private void updateVisibility() {
		if (expanded) {
			if (popLayout != null) {
				popLayout.setVisibility(View.VISIBLE);
			}
			listView.setVisibility(View.VISIBLE);
			if (tabContainers != null && showTabs) {
				tabContainers.setVisibility(View.GONE);
			}
		} else if (!expanded) {
			if (popLayout != null) {
				popLayout.setVisibility(View.GONE);
			}
			listView.setVisibility(View.GONE);
			if (tabContainers != null && showTabs) {
				tabContainers.setVisibility(View.VISIBLE);
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, View baseView, ParamList params) {

		listView = (ListView) baseView.findViewById(R.id.sortList);
		loadItems(params);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		tabContainers = baseView.findViewById(R.id.tabcontainers);
		popLayout = (LinearLayout) baseView.findViewById(R.id.poplinearLayout);

		return baseView;
	}

	public void onCreateOptionsMenu(Menu menu, ActionListener host) {
		this.host = host;
		MenuItem sortMenu = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
		sortMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		sortMenu.setIcon(R.drawable.icon_sort);
		sortMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				expanded = !expanded;
				updateVisibility();
				return false;
			}
		});
	}

	/**
	 * Selects only the given item, compared by identity, and clears the selection on every other
	 * SortListItem.
	 */
	void selectItem(SortListItem selectedItem) {
		for (int i = 0; i < items.count(); i++) {
			if (items.getItem(i) instanceof SortListItem) {
				items.getItem(i).setSelected(items.getItem(i) == selectedItem);
			}
		}
	}

	public void setShowTabs(boolean showTabs) {
		this.showTabs = showTabs;
	}

	protected void loadItems(ParamList params) {
		// Rebuilds items as a single group with no leading divider, one SortListItem per entry in
		// order. The entry matching sortKey is preselected with the stored direction.
		items.clear();
		items.setNeedFirstDivider(false);
		GroupListItemCollection.ItemList<SortListItem> generalGroup = new GroupListItemCollection.ItemList<SortListItem>();
		for (int i = 0, n = params.getEntries().size(); i < n; ++i) {
			ParamList.Entry entry = (ParamList.Entry) params.getEntries().get(i);
			SortListItem item = new SortListItem(entry.name, entry.value);
			if (item.sortValue.equals(sortKey)) {
				item.setSelected(true);
				item.setAscending(ascending);
			}
			generalGroup.add(item);
		}
		items.addGroup(generalGroup);
	}

	class SortItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SortListItem item = items.getItem(position);
			// The comparison uses the previous sortKey. Choosing the current key flips its
			// direction, and any other key starts ascending. For example, with sortKey "name"
			// ascending, tapping "name" gives descending, and tapping "date" after that gives
			// ascending.
			if (item.sortValue.equals(sortKey)) {
				item.setAscending(!item.isAscending());
			} else {
				item.setAscending(true);
			}
			selectItem(item);
			// Setting the adapter again redraws the rows, so the new selection and direction
			// appear.
			listView.setAdapter(adapter);
			expanded = false;
			updateVisibility();
			// Updated only after the comparison above, which needs the old key.
			sortKey = item.sortValue;
			ascending = item.isAscending();
			host.onDismiss();
		}
	}
}
