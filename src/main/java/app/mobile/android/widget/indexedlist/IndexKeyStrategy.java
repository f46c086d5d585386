package app.mobile.android.widget.indexedlist;

/**
 * Supplies the key by which an IndexedListItem's data object is sorted and
 * grouped into sections.
 */
public interface IndexKeyStrategy<T>
{
    /**
     * The key must compare with keys from the same strategy. Its toString is used as the section
     * title.
     */
    public Comparable keyOf(T object);
}
