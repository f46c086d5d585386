/*
 * Keeps list rows in an ArrayList, with a view-type map, so an adapter can ask for counts, rows
 * and view types by position. addItem records the row's view type in the IndexMap and gives the
 * row a back-reference to this collection. addItem, removeItem and clear each set the dirty flag,
 * which stays set until resetDirty.
 */
package b1.mobile.android.widget;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows in the order they are added, with no section headers.
 */
public class SimpleListItemCollection<T extends IGenericListItem> implements IGenericListItemCollection<T> {
    protected List<T> list = new ArrayList<T>();
    /**
     * Never shrunk by removeItem or clear, so getViewTypeCount counts every view type ever added.
     */
    IndexMap viewTypeMap = new IndexMap();
    boolean isDirty = false;

    @Override
    public void addItem(T item) {
        list.add(item);
        viewTypeMap.registerId(item.getViewType());
        // The double cast through the raw type lets a collection of T pass as one of
        // IGenericListItem, since generic types are not covariant.
        item.setCollectionWeakReference((IGenericListItemCollection<IGenericListItem>) (IGenericListItemCollection) this);
        setDirty();
    }

    @Override
    public void removeItem(T item) {
        list.remove(item);
        setDirty();
    }

    @Override
    public void clear() {
        list.clear();
        setDirty();
    }

    @Override
    public int count() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when rows are removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypeMap.getIndex(getItem(position).getViewType());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeMap.getCount();
    }

    @Override
    public int indexOf(Object object) {
        return list.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return list.isEmpty();
    }

    @Override
    public boolean isItemEnabled(int position) {
        return getItem(position).isEnabled();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean hasDivider() {
        return false;
    }

    @Override
    public boolean isDirty() {
        return isDirty;
    }

    @Override
    public void setDirty() {
        isDirty = true;
    }

    @Override
    public void resetDirty() {
        isDirty = false;
    }
}
