package b1.mobile.android.widget.grouplist;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.InteractiveListItem;
import b1.mobile.android.widget.grouplist.ViewTypeManager.ViewType;

/**
 * Model class of list item in a group control. This class can be inherited, to
 * provide particular layout to show data. To create a list which is capable of
 * showing split lines to group list items, use the {@link GroupListItemCollection} class instead.
 *
 * @see GroupListItemCollection
 * @see SimpleListItemCollection
 */
public class GroupListItem<T> extends InteractiveListItem<T> {

    /**
     * Key this item is looked up by in a ViewTypeManager. setGroupItemType changes its type in
     * place, and the type is part of the hash, so the type must be final before the item is
     * registered.
     */
    protected ViewType mItemViewType;

    /**
     * Create new instance of this class given the corresponding data model and
     * layout to present data.
     *
     * @param layout Layout resource id
     * @param data   Data model object to be presented
     * @param viewer Fragment used to create the target
     */
    public GroupListItem(T data, int layout, Fragment viewer) {
        // A target is always created here, so an item built this way is always a viewer.
        this(data, layout, new FragmentTarget(viewer));
    }

    /**
     * Create new instance of this class given the corresponding data model and
     * layout to present data.
     *
     * @param layout Layout resource id
     * @param data   Data model object to be presented
     */
    public GroupListItem(T data, int layout) {
        this(data, layout, false);
    }

    /**
     * Create new instance of this class given the corresponding data model and
     * layout to present data.
     *
     * @param layout   Layout resource id
     * @param data     Data model object to be presented
     * @param isViewer Layout resource is of type to view
     */
    public GroupListItem(T data, int layout, boolean isViewer) {
        super(data, layout, isViewer);
        // Every item starts as LIST_ITEM_DEFAULT; addGroup later turns it into TOP or BOTTOM by
        // position.
        mItemViewType = new ViewType(GroupItemType.LIST_ITEM_DEFAULT, layout);
    }

    /**
     * Create new instance of this class given the corresponding data model and
     * layout to present data.
     *
     * @param layout   Layout resource id
     * @param data     Data model object to be presented
     * @param isViewer Layout resource is of type to view
     * @param viewer   Fragment class used as viewer
     */
    public GroupListItem(T data, int layout, boolean isViewer,
                         Class<? extends Fragment> viewer, Bundle arguments, boolean addToStack) {
        super(data, layout, isViewer, viewer, arguments, addToStack);
        mItemViewType = new ViewType(GroupItemType.LIST_ITEM_DEFAULT, layout);
    }

    /**
     * Create new instance of this class given the corresponding data model and
     * layout to present data.
     *
     * @param layout Layout resource id
     * @param data   Data model object to be presented
     * @param target FragmentTarget target fragment
     */
    public GroupListItem(T data, int layout, FragmentTarget target) {
        // An item counts as a viewer only when it has a target.
        super(data, layout, target != null, target);
        mItemViewType = new ViewType(GroupItemType.LIST_ITEM_DEFAULT, layout);
    }

    /**
     * Gets the group set for this item
     *
     * @return Group ViewType object
     */
    public ViewType getItemViewType() {
        return mItemViewType;
    }

    @Override
    public View getLayoutView() {
        return super.getLayoutView();
    }

    @Override
    public void prepareView(View rowView) {
        super.prepareView(rowView);
    }

    /**
     * Changes the existing ViewType instead of replacing it, so a map already holding this
     * ViewType as a key would no longer find it.
     */
    protected void setGroupItemType(GroupItemType type) {
        mItemViewType.type = type;
    }

    /**
     * Marks this item as a group title.
     */
    public void setTitleGroupItemTitle() {
        setGroupItemType(GroupItemType.LIST_ITEM_TITLE);
    }

    /**
     * Specific type to be described in group list item.
     */
    public enum GroupItemType {
        LIST_ITEM_TITLE,
        LIST_ITEM_TOP,
        LIST_ITEM_DEFAULT,
        LIST_ITEM_BOTTOM,
        LIST_ITEM_DIVIDER,
        LIST_DIVIDER
    }

}
