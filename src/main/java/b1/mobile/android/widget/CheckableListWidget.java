/*
 * Keeps a multi-select checklist of business objects in step with a list adapter and a
 * key-to-object selection map. The constructor parses comma-separated keys into the map with null
 * objects. addItems wraps each object in a checkable decorator, sizes the checked array to the
 * collection and calls refreshChecked, which marks rows whose key is already selected and fills in
 * their objects. toggleItem, selectAll and deselectAll change the array, the decorators and the
 * map together, then notify the adapter; notifyDataChanged hands the map to the listener.
 * isChecked and toggleItem read the checked array, so addItems, selectAll or deselectAll must run
 * before them.
 */
package b1.mobile.android.widget;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.BaseAdapter;

import androidx.fragment.app.Fragment;

import app.mobile.android.IDataChangeListener;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class CheckableListWidget<T extends BaseBusinessObject, Decorator extends GenericListItem<T>> {
	/**
	 * Index i mirrors row i of items; rows whose data is not a business object stay false.
	 */
	protected boolean[] checked;
	/**
	 * Maps each selected key to its object, in the order keys were loaded or toggled; a key from
	 * loadKeys holds null until refreshChecked finds its row.
	 */
	protected Map<String, T> selectedItems = new LinkedHashMap<String, T>();
	protected IGenericListItemCollection<Decorator> items;
	GenericListAdapter adapter;
	private IDataChangeListener dataListener;
	private MenuItem doneItem;
	// when set, it is passed as the source of the data change instead of this widget
	private Fragment owner;

	public CheckableListWidget(IDataChangeListener dataListener, String keys) {
		this(dataListener, keys, null, null, null);
	}

	public CheckableListWidget(IDataChangeListener dataListener, String keys, SimpleListItemCollection<Decorator> items,
							   GenericListAdapter adapter, Fragment fragment) {
		loadKeys(keys);
		this.owner = fragment;
		this.dataListener = dataListener;
		if (items == null) {
			this.items = new SimpleListItemCollection<Decorator>();
		} else
			this.items = items;

		if (adapter == null) {
			this.adapter = new GenericListAdapter(this.items);
		} else
			this.adapter = adapter;

	}

	private boolean hasSelection() {
		return selectedItems.size() > 0;
	}

	public IGenericListItemCollection<Decorator> getItems() {
		return items;
	}

	public Map<String, T> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Add 'Done' menu item if there is any selected items
	 * 
	 * @param menu
	 * @param listener
	 */
	public void addMenuItem(Menu menu, MenuItem.OnMenuItemClickListener listener) {
		addMenuItem(menu, listener, false);
	}

	public void addMenuItem(Menu menu, MenuItem.OnMenuItemClickListener listener, boolean forced) {
		// Without forced, Done appears only once something is selected, for example after one
		// toggleItem or when keys were passed to the constructor.
		if (forced || hasSelection()) {
			doneItem = menu.add(1, 1, 1, R.string.COMMON_DONE);
			doneItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			doneItem.setOnMenuItemClickListener(listener);
			doneItem.setEnabled(true);
		}
	}

	public void addItems(Iterable<T> data) {
		Decorator listItem;
		for (T item : data) {
			listItem = createDecorator(item);
			listItem.setCheckable();
			items.addItem(listItem);
		}

		// The array is rebuilt for the whole collection, so earlier checks are lost here and come
		// back only through the keys still held in selectedItems.
		checked = new boolean[items.count()];
		refreshChecked();
	}

	public void loadKeys(String keys) {
		selectedItems.clear();
		String[] keyArray;
		if (!StringUtils.isBlank(keys)) {
			// Keys are split on commas without trimming, so "A, B" yields "A" and " B"; a repeated
			// key collapses into one map entry.
			keyArray = keys.split(",");
			for (String key : keyArray)
				selectedItems.put(key, null);
		}
	}

	/**
	 * @param position
	 *            position of item in adapter
	 * @return if this position was checked
	 */
	public boolean isChecked(int position) {
		// Out-of-range positions such as -1 or count report unchecked instead of throwing.
		return position >= 0 && position < checked.length ? checked[position] : false;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	protected abstract String keyOf(T data);

	protected abstract Decorator createDecorator(T data);

	/**
	 * Toggle the item check status
	 * 
	 * @param position
	 */
	public void toggleItem(int position) {
		T data;
		boolean status = checked[position];
		items.getItem(position).setChecked(!status);
		checked[position] = !status;
		if (status) {
			// remove it from map
			selectedItems.remove(keyOf(items.getItem(position).getData()));
		} else {
			data = items.getItem(position).getData();
			selectedItems.put(keyOf(data), data);
		}

		// notify data set changed to refresh ui
		adapter.notifyDataSetChanged();
	}

	public boolean[] getChecked() {
		return checked;
	}

	public void notifyDataChanged() {
		if (dataListener != null)
			dataListener.onDataChanged(selectedItems, owner != null ? owner : this);
	}

	public void refreshChecked() {
		// With nothing selected there is nothing to mark, and the adapter is not notified on this
		// path.
		if (selectedItems.isEmpty())
			return;

		String key;
		for (int i = 0; i < items.count(); i++) {
			// if this is not a data item
			if (!(items.getItem(i).getData() instanceof BaseBusinessObject))
				continue;

			key = keyOf(items.getItem(i).getData());
			if (selectedItems.containsKey(key)) {
				checked[i] = true;
				items.getItem(i).setChecked(true);
				// keys loaded without data get the data of the matching item
				if (selectedItems.get(key) == null)
					selectedItems.put(key, items.getItem(i).getData());
			}
		}
		adapter.notifyDataSetChanged();
	}

	public void selectAll() {
		checked = new boolean[items.count()];
		// Clearing first makes the map hold exactly the data rows, so a loaded key that matches no
		// row is dropped.
		selectedItems.clear();
		for (int i = 0; i < items.count(); i++) {
			// if this is not a data item
			if (!(items.getItem(i).getData() instanceof BaseBusinessObject))
				continue;

			items.getItem(i).setChecked(true);
			checked[i] = true;
			selectedItems.put(keyOf(items.getItem(i).getData()), items.getItem(i).getData());
		}
		adapter.notifyDataSetChanged();
	}

	public void deselectAll() {
		checked = new boolean[items.count()];
		selectedItems.clear();
		for (int i = 0; i < items.count(); i++) {
			// if this is not a data item
			if (!(items.getItem(i).getData() instanceof BaseBusinessObject))
				continue;

			items.getItem(i).setChecked(false);
		}
		adapter.notifyDataSetChanged();
	}

	public boolean isAllSelected() {
		// items.count() includes non-data rows, so only data rows are counted.
		int dataCount = 0;
		for (int i = 0; i < items.count(); i++) {
			if (items.getItem(i).getData() instanceof BaseBusinessObject)
				dataCount++;
		}
		// Only counts are compared: 4 data rows and 4 selected entries give true, 4 and 3 give
		// false.
		return selectedItems.size() == dataCount;
	}
}
