/*
 * Keeps a single-choice list of business objects. onDataAccessSuccess wraps loaded objects in
 * checkable decorators and checks the one whose key matches the stored value. onListItemClicked
 * moves the check mark and records the chosen object and key, and both methods refresh the adapter
 * afterwards. notifyDataChange passes the chosen object to the listener only after a click has set
 * it.
 */
package app.mobile.util;

import android.widget.BaseAdapter;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.io.Serializable;
import java.util.Iterator;

public abstract class SingleChoiceHelper<T extends BaseBusinessObject, Decorator extends GenericListItem<T>> implements Serializable {
    /**
     * -1 means nothing is checked.
     */
    private int selectedIndex = -1;
    private String selectedValue;
    private T selectedObject = null;
    private SimpleListItemCollection<Decorator> listItemCollection;
    GenericListAdapter listAdapter;
    private IDataChangeListener listener;
    /**
     * True when the caller supplied the item collection; onDataAccessSuccess then only marks the
     * existing items and adds none.
     */
    private boolean setData = false;

    protected abstract Decorator createDecorator(T object);

    protected abstract String getComparedKey(T object);

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public T getSelectedObject() {
        return selectedObject;
    }

    public BaseAdapter getAdapter() {
        return listAdapter;
    }

    public SingleChoiceHelper(IDataChangeListener listener, String selectedValue) {
        this(listener, selectedValue, null, null);
    }

    public SingleChoiceHelper(IDataChangeListener listener, String initialSelectedValue, SimpleListItemCollection<Decorator> listItemCollection, GenericListAdapter listAdapter) {
        selectedValue = initialSelectedValue;
        this.listener = listener;
        if (listItemCollection == null) {
            this.listItemCollection = new SimpleListItemCollection<Decorator>();
        } else {
            this.listItemCollection = listItemCollection;
            setData = true;
        }
        // Built after the collection is chosen, so a new adapter shows the same collection the
        // helper fills.
        if (listAdapter == null) {
            this.listAdapter = new GenericListAdapter(this.listItemCollection);
        } else {
            this.listAdapter = listAdapter;
        }
    }

    private void addListCollection(Iterable<T> objectCollection) {
        Iterator<T> iterator = objectCollection.iterator();
        while (iterator.hasNext()) {
            T object = iterator.next();
            Decorator listItem = createDecorator(object);
            listItem.setCheckable();
            this.listItemCollection.addItem(listItem);
        }
    }

    public void onDataAccessSuccess(Iterable<T> objectCollection) {
        selectedIndex = -1;
        // Without setData, each call appends a decorator per object, so calling twice lists every
        // object twice.
        if (!setData)
            addListCollection(objectCollection);
        for (int i = 0; i < this.listItemCollection.count(); i++) {
            GenericListItem<T> listItem = this.listItemCollection.getItem(i);
            listItem.setCheckable();
            // Non-matching items are not unchecked, and if several items match, all stay checked
            // and selectedIndex ends on the last. Only selectedIndex is set here, not
            // selectedObject, so notifyDataChange does nothing until a click.
            if (selectedValue != null && getComparedKey(listItem.getData()).equals(selectedValue)) {
                listItem.setChecked(true);
                selectedIndex = i;
            }
        }
        this.listAdapter.notifyDataSetChanged();
    }

    public void onListItemClicked(int position) {
        if (selectedIndex == position)
            return;
        // Example: with item 2 checked, clicking 5 unchecks 2, checks 5 and takes the key of item
        // 5's data as the new selectedValue.
        if (selectedIndex >= 0)
            this.listItemCollection.getItem(selectedIndex).setChecked(false);
        this.listItemCollection.getItem(position).setChecked(true);
        selectedIndex = position;
        selectedObject = this.listItemCollection.getItem(selectedIndex).getData();
        selectedValue = getComparedKey(selectedObject);
        this.listAdapter.notifyDataSetChanged();
    }

    public void notifyDataChange() {
        if (this.listener != null && getSelectedObject() != null) {
            listener.onDataChanged(getSelectedObject(), this);
        }
    }

    public SimpleListItemCollection<Decorator> getListItemCollection() {
        return listItemCollection;
    }
}
