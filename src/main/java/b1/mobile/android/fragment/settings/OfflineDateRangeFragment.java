/*
 * Edits the start and end dates held in an OfflineSettings object through two linked date rows
 * placed under a notice row. Each row's listener refreshes the list when a Date arrives. The Done
 * menu item closes the screen, saves the settings and notifies the listener passed to the
 * constructor.
 */
package b1.mobile.android.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment3;
import b1.mobile.android.widget.TopNotificationItem;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.settings.OfflineSettings;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.Date;

@ClassInfo(version = R.string.DATE_RANGE)
public class OfflineDateRangeFragment extends DataAccessListFragment3 {

	/**
	 * Only Date values trigger a redraw; any other data is ignored.
	 */
	protected IDataChangeListener startDateListener = new IDataChangeListener() {
		@Override
		public void onDataChanged(Object data, Object sender) {
			if (data instanceof Date) {
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	protected IDataChangeListener endDateListener = new IDataChangeListener() {
		@Override
		public void onDataChanged(Object data, Object sender) {
			if (data instanceof Date) {
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	private OfflineSettings offlineSettings;
	private IDataChangeListener changeListener;
	private GroupListItemCollection<GroupListItem> itemCollection = new GroupListItemCollection<GroupListItem>();
	protected GenericListAdapter listAdapter = new GenericListAdapter(this.itemCollection);

	/**
	 * This listener is notified when Done is pressed; with the no-argument constructor it stays
	 * null and nothing is notified.
	 */
	public OfflineDateRangeFragment(IDataChangeListener changeListener) {
		this.changeListener = changeListener;
	}

	public OfflineDateRangeFragment() {
	}

	protected void buildDataSource() {
		this.itemCollection.clear();
		this.itemCollection.setNeedFirstDivider(false);
		GroupListItemCollection.ItemList itemList = new GroupListItemCollection.ItemList();
		// A new OfflineSettings is built from the activity on each rebuild, so the fragment must
		// be attached when this runs.
		this.offlineSettings = new OfflineSettings(getActivity());
		itemList.add(new TopNotificationItem(ResourceUtil.getStringById(R.string.DATE_RANGE_WITHIN_)));
		// Each date row names its own property and the opposite one, which ties start and end
		// together as a range; the two rows mirror each other.
		itemList.add(MBOFieldListItems.createMBOFieldItemWithRange(ResourceUtil.getStringById(R.string.START_DATE), this.offlineSettings, "startTime", "endTime", 100, this.startDateListener));
		itemList.add(MBOFieldListItems.createMBOFieldItemWithRange(ResourceUtil.getStringById(R.string.END_DATE), this.offlineSettings, "endTime", "startTime", 100, this.endDateListener));
		this.itemCollection.addGroup(itemList);
	}

	protected BaseAdapter getCustomizedListAdapter() {
		return this.listAdapter;
	}

	protected void getData() {
	}

	protected IGenericListItemCollection getListItemCollection() {
		return this.itemCollection;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buildDataSource();
		setListAdapter(getCustomizedListAdapter());
	}

	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		MenuItem menuItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// The back stack is popped before the settings are saved. The listener receives an
				// empty string as data, and because this refers to the anonymous menu listener,
				// that listener is the sender rather than the fragment.
				getActivity().getSupportFragmentManager().popBackStack();
				offlineSettings.save();
				if (changeListener != null) {
					changeListener.onDataChanged("", this);
				}
				// Returning false leaves the click unconsumed, so the menu's normal handling still
				// runs.
				return false;
			}
		});
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		if (swipe_refresh_layout != null) {
			swipe_refresh_layout.setBackgroundColor(ResourceUtil.getColor(R.color.list_background));
		}
		return view;
	}

	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		GroupListItem item = (GroupListItem) this.itemCollection.getItem(position);
		navigateTo(item);
	}
}
