/*
 * A row a list collection can hold: it gives its view and view type, binds itself into a view,
 * reports whether it is enabled, and keeps a dirty flag and a collection reference.
 */
package b1.mobile.android.widget.base;

import android.view.View;

/**
 * One row of a list collection.
 */
public interface IGenericListItem {
    View getLayoutView();

    int getViewType();

    void prepareView(View view);

    boolean isEnabled();

    boolean isInteractive();

    boolean isDirty();

    void setDirty();

    void resetDirty();

    void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collection);
}
