package b1.mobile.android.widget.grouplist;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import app.mobile.util.ResourceUtil;
import b1.mobile.android.widget.SimpleListItemCollection;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.grouplist.ViewTypeManager.ViewType;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for a collection of list items in group view controls. In
 * comparison to {@link SimpleListItemCollection}, this collection class
 * manages group items in addition to visual displays. To show dividers
 * between groups, use the <code>ItemList</code> class to
 * separate list items to groups, before adding the group instance to this
 * collection.
 *
 * @see SimpleListItemCollection
 * @see GroupListItem
 */
public class GroupListItemCollection<T extends IGenericListItem> extends SimpleListItemCollection<T> {


    /**
     * Defines if a divider should be added before every group in the list
     */
    public boolean needFirstDivider = true;
    /**
     * Defines if a divider should be added after every group in the list
     */
    public boolean needLastDivider = false;
    /**
     * Indicate the items of the group will take full screen or in card view
     */
    public boolean isFullScreen = true;


    /**
     * Maps each distinct (type, layout) pair to a view-type index, numbered in registration order
     * from 0.
     */
    protected ViewTypeManager viewTypeManager = new ViewTypeManager();

    /**
     * Divider item to show between collection items
     */
    protected GroupItemDivider divider = new GroupItemDivider();
    /**
     * DividerView item to show between collection items with title
     */
    protected GroupTitleItemDivider titleDivider = new GroupTitleItemDivider();
    /**
     * Divider to show between group items in the collection
     */
    protected GroupDivider groupDivider = new GroupDivider();

    protected GroupWhiteItemDivider whiteItemDivider = new GroupWhiteItemDivider();

    /**
     * Creates a new instance of an empty collection list
     * to show with the default group divider layout.
     */
    public GroupListItemCollection() {
        this(GroupDivider.LAYOUT);
    }

    public GroupListItemCollection(int mDividerLine) {
        viewTypeManager.registerViewType(divider.getItemViewType());
        viewTypeManager.registerViewType(groupDivider.getItemViewType());
        viewTypeManager.registerViewType(whiteItemDivider.getItemViewType());

        // Registration starts over here, so indices follow the order below: item divider 0, title
        // divider 1, group divider 2, white divider 3, provided their layouts differ.
        viewTypeManager = new ViewTypeManager();
        divider = new GroupItemDivider();
        groupDivider = new GroupDivider(mDividerLine);

        viewTypeManager.registerViewType(divider.getItemViewType());
        viewTypeManager.registerViewType(titleDivider.getItemViewType());
        viewTypeManager.registerViewType(groupDivider.getItemViewType());
        viewTypeManager.registerViewType(whiteItemDivider.getItemViewType());
    }

    /**
     * Adds a group of list items to the current collection.
     *
     * @param group List items to be added to the list collection
     */
    public void addGroup(ItemList group) {
        addGroup(group, false);
    }

    /**
     * Adds a group of list items to the current collection.
     *
     * @param group         List items to be added to the list collection
     * @param isCardListGrp Whether the group is shown as a card list
     */
    public void addGroup(ItemList group, boolean isCardListGrp) {
        // An empty group adds nothing, not even dividers. With needFirstDivider and three items
        // the rows are: group divider, TOP, divider, DEFAULT, divider, BOTTOM.
        for (int i = 0; i < group.size(); i++) {
            GroupListItem groupItem;
            // Entries that are not GroupListItems must be GenericListItems; anything else fails
            // the cast below.
            if (GroupListItem.class.isInstance(group.get(i))) {
                groupItem = (GroupListItem<?>) group.get(i);
            } else {
                groupItem = new GroupListItemWrapper((GenericListItem<?>) group.get(i));
            }

            // Only positional rows are retyped; titles and dividers keep their type.
            switch (groupItem.getItemViewType().type) {
                case LIST_ITEM_TOP:
                case LIST_ITEM_BOTTOM:
                case LIST_ITEM_DEFAULT:
                    // Reset first so a type left from an earlier addGroup call does not stick.
                    groupItem.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_DEFAULT);
                    // Without the leading divider the first item stays DEFAULT rather than TOP.
                    if (i == 0 && needFirstDivider) {
                        addItem((T) groupDivider);
                        groupItem.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_TOP);
                    }

                    // Checked after the first-item rule, so a single-item group ends as BOTTOM.
                    if (i == group.size() - 1)
                        groupItem.setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_BOTTOM);
                default:
                    break;
            }

            addItem((T) groupItem);

            // Registered only after the type is final, since the type is part of the key.
            viewTypeManager.registerViewType(groupItem.getItemViewType());

            // Dividers go between items, never after the last one; a title is followed by the
            // title divider.
            if (i != group.size() - 1) {
                switch (groupItem.getItemViewType().type) {
                    case LIST_ITEM_TITLE:
                        addTitleItemDivider();
                        break;
                    default:
                        addItemDivider();
                }
            } else if (needLastDivider) {
                // Card groups in card view end with an item divider instead of a group divider.
                if (!isCardListGrp || isFullScreen) {
                    addItem((T) groupDivider);
                } else {
                    addItemDivider();
                }
            }
        }
    }

    /**
     * The same divider instance is added at every position, so it must not hold per-row state.
     */
    protected void addItemDivider() {
        addItem((T) divider);
    }

    protected void addTitleItemDivider() {
        addItem((T) titleDivider);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Titles and dividers share the list, so enabled state is asked per position.
        return false;
    }

    /**
     * Registers an extra (type, layout) pair so items using it resolve to a view-type index.
     */
    public void addViewType(GroupListItem.GroupItemType groupItemType, int layoutResId) {
        viewTypeManager.addViewType(groupItemType, layoutResId);
    }

    @Override
    public int getItemViewType(int position) {
        // Every item must be a GroupListItem whose view type was registered; otherwise the cast or
        // the lookup throws.
        GroupListItem groupItem = (GroupListItem) getItem(position);
        return viewTypeManager.getViewTypeIndex(groupItem.getItemViewType());
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeManager.getViewTypeCount();
    }

    @Override
    public boolean hasDivider() {
        return true;
    }

    /**
     * Returns whether the item at the given position is enabled.
     */
    @Override
    public boolean isItemEnabled(int position) {
        return getItem(position).isEnabled();
    }

    /**
     * Sets whether cards groupListItem are full screen or card view
     *
     * @param isFullScreen
     */
    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    /**
     * Specify if a divider should be added before every group in the list.
     *
     * @param needFirstDivider
     */
    public void setNeedFirstDivider(boolean needFirstDivider) {
        this.needFirstDivider = needFirstDivider;
    }

    /**
     * Specify if a divider should be added after every group in the list.
     *
     * @param needLastDivider
     */
    public void setNeedLastDivider(boolean needLastDivider) {
        this.needLastDivider = needLastDivider;
    }

    /**
     * Model class of a text title group view, in form of main header, to show
     * above a group of items.
     */
    public static class GroupTitle extends GroupListItem<String> {

        public static final int LAYOUT = R.layout.inspect_group_title;

        public GroupTitle(int stringResId) {
            this(ResourceUtil.getStringById(stringResId));
        }

        public GroupTitle(int stringResId, int layoutResId) {
            super(ResourceUtil.getStringById(stringResId), layoutResId);
            // Replaces the default view type so addGroup leaves titles unchanged and follows them
            // with the title divider.
            mItemViewType = new ViewType(GroupItemType.LIST_ITEM_TITLE, layoutResId);
        }

        public GroupTitle(String mGroupTitle) {
            super(mGroupTitle, LAYOUT);
            mItemViewType = new ViewType(GroupItemType.LIST_ITEM_TITLE, LAYOUT);
        }

        @Override
        public boolean isInteractive() {
            return false;
        }

        @Override
        public void prepareView(View rowView) {
            // The layout must contain a TextView with the title id.
            super.prepareView(rowView);
            ((TextView) rowView.findViewById(R.id.title)).setText(getData());
        }
    }

    /**
     * Model class of a divider shown between groups.
     */
    public static class GroupDivider extends GroupListItem<Object> {

        public static final int LAYOUT = R.layout.inspect_group_divider;

        public GroupDivider() {
            super(null, LAYOUT, false);
            // LIST_DIVIDER is outside the positional cases, so addGroup never retypes it.
            setGroupItemType(GroupItemType.LIST_DIVIDER);
        }

        public GroupDivider(int layout) {
            super(null, layout, false);
            setGroupItemType(GroupItemType.LIST_DIVIDER);
        }

    }

    /**
     * Model class of a group item, which should be presented as a divider. By
     * default, a divider will appear as a dummy list item between group list
     * items, to provide articulation of list items.
     */
    public static class GroupItemDivider extends GroupListItem<Object> {
        public static final int LAYOUT = R.layout.inspect_group_item_divider;

        public GroupItemDivider() {
            //for normal
            super(null, LAYOUT, false);
            setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }

    }

    public static class GroupWhiteItemDivider extends GroupListItem<Object> {
        public static final int LAYOUT = R.layout.inspect_item_white_divider;

        public GroupWhiteItemDivider() {
            //for normal
            super(null, LAYOUT, false);
            setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }

    }

    /**
     * Model class of a group item, which should be presented as a divider under
     * title List Item.
     */
    public static class GroupTitleItemDivider extends GroupListItem<Object> {
        public static final int LAYOUT = R.layout.inspect_group_item_no_margin_divider;

        public GroupTitleItemDivider() {
            //for under title
            super(null, LAYOUT, false);
            setGroupItemType(GroupItemType.LIST_ITEM_DIVIDER);
        }

    }

    /**
     * A collection of list items which are ready to be added to list
     * collection.
     */
    public static class ItemList<T extends IGenericListItem> {

        List<T> items = new ArrayList<T>();

        public int size() {
            return items.size();
        }

        public T get(int index) {
            return items.get(index);
        }

        /**
         * Add a new item to group
         *
         * @param item
         */
        public void add(T item) {
            items.add(item);
        }

    }

}
