/*
 * Gives each registered resource id the next index in registration order, so registering 7, 3, 7
 * yields 7→0 and 3→1; unknown ids read as 0, and an empty map counts as 1.
 */
package b1.mobile.android.widget;

import android.util.SparseArray;

/**
 * Book keeping the index of id mapping
 */
public class IndexMap {
    SparseArray<Integer> indexes = new SparseArray<Integer>();

    public int getCount() {
        return indexes.size() == 0 ? 1 : indexes.size();
    }

    public int getIndex(int resId) {
        return indexes.get(resId, 0);
    }

    public void registerId(int resId) {
        if (indexes.get(resId) == null)
            indexes.append(resId, indexes.size());
    }

}
