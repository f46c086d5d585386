package b1.mobile.android.widget;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.widget.indexedlist.AlphaIndexedListItemCollection;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.android.widget.indexedlist.SectionIndexerAdapter;
import b1.mobile.mbo.base.BaseBusinessObject;

public abstract class AlphaListWidget<T extends BaseBusinessObject, Decorator extends IndexedListItem<T>> extends
		CheckableListWidget<T, Decorator> {
	/**
	 * @param dataLister
	 *            Listener notified of the selection
	 * @param keys
	 *            Comma separated keys of the selected items
	 */
	public AlphaListWidget(IDataChangeListener dataLister, String keys) {
		super(dataLister, keys);
		// Replaces the collection and adapter built by the super constructor with alpha-indexed
		// ones. Keys loaded there are still matched later by refreshChecked.
		items = new AlphaIndexedListItemCollection<Decorator>();
		adapter = new SectionIndexerAdapter(items);
	}
}
