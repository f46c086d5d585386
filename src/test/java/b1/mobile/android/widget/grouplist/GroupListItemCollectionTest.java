/*
 * Checks how GroupListItemCollection flattens groups into adapter rows. Each row is typed by its
 * place in its group: top, middle or bottom, with item dividers between entries. The first group
 * is preceded by a leading divider, and a GroupTitle opens its group. A plain item is wrapped
 * rather than inserted as is. Every row's adapter view type stays within the declared count.
 */
package b1.mobile.android.widget.grouplist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.commonlistwidget.GroupTextListItem;
import b1.mobile.android.widget.commonlistwidget.TextListItem;
import b1.mobile.test.AppTest;

public class GroupListItemCollectionTest extends AppTest {

    @Test
    public void groupsGetDividersAndRowsAreTypedByPositionEachTypeWithItsOwnViewType() {
        GroupListItemCollection<IGenericListItem> collection = new GroupListItemCollection<>();
        TextListItem plain = new TextListItem("b");
        // A group of three items gives top, default, bottom, with an item divider between each
        // pair.
        collection.addGroup(group(new GroupTextListItem("a", GroupTextListItem.LAYOUT), plain,
                new GroupTextListItem("c", GroupTextListItem.LAYOUT)));
        // A title followed by one item gives title, divider, bottom, with no leading divider
        // before this second group.
        collection.addGroup(group(new GroupListItemCollection.GroupTitle("T"), new GroupTextListItem("d", GroupTextListItem.LAYOUT)));

        List<String> types = new ArrayList<>();
        HashSet<Integer> viewTypes = new HashSet<>();
        for (int i = 0; i < collection.count(); i++) {
            // Drops the LIST_ prefix to keep the expected string short.
            types.add(((GroupListItem<?>) collection.getItem(i)).getItemViewType().type.name().replace("LIST_", ""));
            int viewType = collection.getItemViewType(i);
            // Android adapters require each view type to lie in the range from 0 to
            // getViewTypeCount() minus 1.
            assertTrue(viewType >= 0 && viewType < collection.getViewTypeCount());
            viewTypes.add(viewType);
        }
        assertEquals("[DIVIDER, ITEM_TOP, ITEM_DIVIDER, ITEM_DEFAULT, ITEM_DIVIDER, ITEM_BOTTOM, ITEM_TITLE, ITEM_DIVIDER, ITEM_BOTTOM]",
                types.toString());
        assertSame(plain, ((GroupListItemWrapper<?>) collection.getItem(3)).getWrappedListItem());
        // Only six type names occur, yet there are seven view types, so the view type depends on
        // more than the position name.
        assertEquals(7, viewTypes.size());
        // The item dividers at rows 2 and 7 share a name but not a view type.
        assertNotEquals(collection.getItemViewType(2), collection.getItemViewType(7));
    }

    /**
     * Builds one group from the given items, in the order given.
     */
    private static GroupListItemCollection.ItemList<IGenericListItem> group(IGenericListItem... items) {
        GroupListItemCollection.ItemList<IGenericListItem> group = new GroupListItemCollection.ItemList<>();
        for (IGenericListItem item : items) {
            group.add(item);
        }
        return group;
    }
}
