/*
 * Adapts a plain GenericListItem so that a grouped collection can hold it. The wrapper carries its
 * own group ViewType, which the collection rewrites to top, default or bottom. Enabling,
 * interactivity, dirty tracking, the collection reference and row binding all pass through to the
 * wrapped item.
 */
package b1.mobile.android.widget.grouplist;

import android.view.View;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.grouplist.ViewTypeManager.ViewType;

public class GroupListItemWrapper<T> extends GroupListItem<T> {

    private IGenericListItem wrappedListItem;


    public GroupListItemWrapper(GenericListItem<T> wrappedListItem) {
        super(wrappedListItem.getData(), wrappedListItem.getLayoutResId(), wrappedListItem.isEnabled());
        this.wrappedListItem = wrappedListItem;
        // The ViewType uses the wrapped item's layout, so setGroupItemType on the wrapper changes
        // only this object and leaves the wrapped item untouched.
        mItemViewType = new ViewType(GroupItemType.LIST_ITEM_DEFAULT, wrappedListItem.getLayoutResId());
    }

    @Override
    public FragmentTarget getFragmentCreator() {
        // The wrapped item's fragment target is used when it is an InteractiveListItem; otherwise
        // the wrapper's own target is returned.
        return (wrappedListItem instanceof InteractiveListItem<?>) ? ((InteractiveListItem<?>) wrappedListItem).getFragmentCreator() : super.getFragmentCreator();
    }

    public IGenericListItem getWrappedListItem() {
        return wrappedListItem;
    }

    @Override
    public boolean isDirty() {
        return wrappedListItem.isDirty();
    }

    @Override
    public boolean isEnabled() {
        return wrappedListItem.isEnabled();
    }

    @Override
    public boolean isInteractive() {
        return wrappedListItem.isInteractive();
    }

    /**
     * Only the wrapped item binds the row; the prepareView chain of GroupListItem is not run for
     * wrapped items.
     */
    @Override
    public void prepareView(View rowView) {
        wrappedListItem.prepareView(rowView);
    }

    @Override
    public void resetDirty() {
        wrappedListItem.resetDirty();
    }

    @Override
    public void setCollectionWeakReference(IGenericListItemCollection<IGenericListItem> collectionWeakReference) {
        wrappedListItem.setCollectionWeakReference(collectionWeakReference);
    }

    @Override
    public void setDirty() {
        wrappedListItem.setDirty();
    }

}
