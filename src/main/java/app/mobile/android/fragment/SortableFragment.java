/*
 * A variant of the sort drop-down that shows and hides only the pop layout. The menu icon, a tap
 * on the pop layout and the choice of an item each toggle or close it. Its own onCreateView and
 * onCreateOptionsMenu replace the inherited ones, so the base class's list and tab visibility is
 * not driven here. setData lets the options be replaced after creation.
 */
package app.mobile.android.fragment;

import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.ActionListener;
import b1.mobile.android.widget.SortListItem;
import app.mobile.util.ParamList;
import app.mobile.util.ResourceUtil;

public class SortableFragment extends BaseSortableFragment {
	private LinearLayout popLayout2;
	private boolean sortExpanded = false;

	/**
	 * Private, so it does not replace the base method. It changes only popLayout2 and needs
	 * onCreateView to have run first.
	 */
	private void updateVisibility() {
		if (sortExpanded) {
			popLayout2.setVisibility(View.VISIBLE);
		} else if (!sortExpanded) {
			popLayout2.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, View baseView, ParamList params) {

		popLayout2 = (LinearLayout)baseView.findViewById(R.id.poplinearLayout);
		listView = (ListView) baseView.findViewById(R.id.sortList);
		int color = AppContext.getInstance().getColorScheme().getDividerColor();
		View v = baseView.findViewById(R.id.divider_head);
		// A divider colour of 0 is skipped, so the head divider keeps its layout colour; otherwise
		// the value is passed through ResourceUtil.getColor.
		if (color != 0 && v != null) {
			v.setBackgroundColor(ResourceUtil.getColor(color));
		}
		loadItems(params);
		listView.setAdapter(adapter);
		// Uses this class's own SortItemClickListener, which collapses popLayout2 instead of the
		// base list.
		listView.setOnItemClickListener(new SortItemClickListener());
		
		popLayout2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sortExpanded = !sortExpanded;
				updateVisibility();
				
			}
		});

		return baseView;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, ActionListener host) {
		this.host = host;
		MenuItem sortMenu = menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "");
		sortMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		sortMenu.setIcon(R.drawable.icon_sort);
		sortMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				sortExpanded = !sortExpanded;
				updateVisibility();
				return false;
			}
		});
	}


	/**
	 * Refills the same items collection the adapter wraps, then notifies the adapter. The sortKey
	 * and ascending values at that moment decide which option shows as selected.
	 */
	public void setData(ParamList params) {
		loadItems(params);
		adapter.notifyDataSetChanged();
	}

	class SortItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SortListItem item = items.getItem(position);
			// Same rule as the base class: choosing the current key again flips its direction, and
			// a new key starts ascending.
			if (item.sortValue.equals(sortKey)) {
				item.setAscending(!item.isAscending());
			} else {
				item.setAscending(true);
			}
			selectItem(item);
			listView.setAdapter(adapter);
			sortExpanded = false;
			updateVisibility();
			sortKey = item.sortValue;
			ascending = item.isAscending();
			host.onDismiss();
		}
	}
}
