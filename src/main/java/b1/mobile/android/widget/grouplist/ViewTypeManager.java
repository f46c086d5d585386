/*
 * Maps each distinct pair of group item type and layout to a small integer, so a list adapter can
 * report view type indices and their count. Indices start at 0 and follow first registration
 * order.
 */
package b1.mobile.android.widget.grouplist;

import java.util.HashMap;
import java.util.Map;

public class ViewTypeManager {

    Map<ViewType, Integer> indexByType = new HashMap<ViewType, Integer>();

    public int getViewTypeCount() {
        // An empty map still reports one type, since an adapter must declare at least one view
        // type.
        return indexByType.size() == 0 ? 1 : indexByType.size();
    }

    public int getViewTypeIndex(ViewType viewType) {
        // A ViewType that was never registered yields null here, and unboxing that null throws
        // NullPointerException.
        return indexByType.get(viewType);
    }

    public void addViewType(GroupListItem.GroupItemType groupListItem, int layoutRes) {
        ViewType viewType = new ViewType(groupListItem, layoutRes);
        registerViewType(viewType);
    }

    public void clear() {
        indexByType.clear();
    }

    /**
     * Registers the given view type if it is not registered yet, assigning it
     * the next free index.
     */
    public void registerViewType(ViewType viewType) {
        if (!indexByType.containsKey(viewType)) {
            // Registering A, then B, then A again maps A to 0 and B to 1, giving a count of 2.
            indexByType.put(viewType, indexByType.size());
        }
    }

    public static class ViewType {
        GroupListItem.GroupItemType type;
        int layout;

        ViewType(GroupListItem.GroupItemType type, int layout) {
            this.type = type;
            this.layout = layout;
        }

        @Override
        public boolean equals(Object o) {
            boolean result = false;
            if (ViewType.class.isInstance(o)) {
                ViewType another = (ViewType) o;
                result = another != null && type.equals(another.type) && layout == another.layout;
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = 77;
            // The type field feeds the hash, so a ViewType must be registered and looked up with
            // the same type value or the map will not find it.
            result = 7 * (result + type.hashCode()) + layout;
            return result;
        }
    }

}
