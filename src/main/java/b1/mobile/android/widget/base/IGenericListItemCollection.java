/*
 * The operations an adapter needs over ordered rows: lookup by position, view types and counts,
 * enabled state, dividers, and a dirty flag, which SimpleListItemCollection sets on every add,
 * remove or clear.
 */
package b1.mobile.android.widget.base;

/**
 * Rows shown by a GenericListAdapter.
 */
public interface IGenericListItemCollection<T extends IGenericListItem> {
    void addItem(T item);

    void removeItem(T item);

    void clear();

    int count();

    T getItem(int position);

    long getItemId(int position);

    int getItemViewType(int position);

    int getViewTypeCount();

    int indexOf(Object object);

    boolean isEmpty();

    boolean isItemEnabled(int position);

    boolean areAllItemsEnabled();

    boolean hasDivider();

    boolean isDirty();

    void setDirty();

    void resetDirty();
}
