/*
 * Keeps a single-choice list of business objects in an AlphaIndexedListItemCollection shown
 * through a SectionIndexerAdapter. A key from the constructor marks a pending choice. addItems
 * wraps each object in a checkable decorator, then checks the first non-excluded row whose key
 * equals that key and records its position. select moves the check from the old position to the
 * new one and stores that row's data and key, so getSelected stays null until select is called.
 */
package b1.mobile.android.widget;

import android.widget.BaseAdapter;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.SectionIndexerAdapter;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class SingleSelectListWidget<T extends BaseBusinessObject, Decorator extends IndexedListItem<T>> {
	AlphaIndexedListItemCollection<Decorator> items;
	SectionIndexerAdapter adapter;
	private IDataChangeListener dataListener;
	private int selectedIndex = -1;// -1 - none
	private T selectedData = null;
	private String selectedKey;

	public SingleSelectListWidget(IDataChangeListener dataListener, String keys, int viewType) {
		this(dataListener, keys, null, null);
		// Delegates to the other constructor first, so items exists before the view type is
		// registered on it.
		items.addViewType(viewType);
	}

	public SingleSelectListWidget(IDataChangeListener dataListener, String key,
			AlphaIndexedListItemCollection<Decorator> items, SectionIndexerAdapter adapter) {
		this.selectedKey = key;
		this.dataListener = dataListener;
		if (items == null) {
			this.items = new AlphaIndexedListItemCollection<Decorator>();
		} else
			this.items = items;

		if (adapter == null) {
			this.adapter = new SectionIndexerAdapter(this.items);
		} else
			this.adapter = adapter;

	}

	protected abstract String keyOf(T data);

	protected abstract Decorator createDecorator(T data);

	protected abstract boolean isExcluded(Object data);

	public T getSelected() {
		return selectedData;
	}

	public void select(int position) {
		// Picking the current row again returns early, so select cannot clear a choice.
		if (this.selectedIndex == position)
			return;

		// deselect previously selected
		if (this.selectedIndex >= 0) {
			items.getItem(this.selectedIndex).setChecked(false);
		}

		items.getItem(position).setChecked(true);
		this.selectedIndex = position;
		this.selectedData = items.getItem(this.selectedIndex).getData();
		selectedKey = keyOf(this.selectedData);
	}

	public void addItems(Iterable<T> data) {
		// Reset so a position from an earlier load is not kept; the loop below sets it again only
		// when a row's key matches.
		this.selectedIndex = -1;

		Decorator listItem;
		for (T item : data) {
			listItem = createDecorator(item);
			listItem.setCheckable();
			items.addItem(listItem);
		}

		// Without a key nothing is checked; the adapter is still notified.
		if (selectedKey == null || selectedKey.isEmpty()) {
			adapter.notifyDataSetChanged();
			return;
		}

		IndexedListItem<T> listItem1;
		for (int i = 0; i < items.count(); i++) {
			listItem1 = items.getItem(i);
			// if this is not a data item or not selectable
			if (isExcluded(listItem1.getData()))
				continue;

			if (keyOf(listItem1.getData()).equals(selectedKey)) {
				listItem1.setChecked(true);
				this.selectedIndex = i;
				break;// found item
			}
		}
		adapter.notifyDataSetChanged();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public AlphaIndexedListItemCollection<Decorator> getItems() {
		return items;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}
}
