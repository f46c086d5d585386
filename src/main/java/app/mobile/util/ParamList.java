/*
 * Ordered list of name/value entries, each tagged with this list's name as its group. copy and
 * clone build a new list that holds the same Entry objects, so the two lists grow separately but
 * share entries.
 */
package app.mobile.util;

import java.util.ArrayList;
import java.util.List;

/**
 * not thread-safe
 *
 */
public class ParamList implements Cloneable {

    /**
     * One shared, non-final instance; entries added to it are seen by every caller using EMPTY.
     */
    public static ParamList EMPTY = new ParamList("EMPTY_COLLECTION");

    List<Entry> entries = new ArrayList<>();
    String name = "";

    public ParamList() {
    }

    public ParamList(String name) {
        this.name = name;
    }

    public List<Entry> getEntries() {
        // Returns the live list, so changes made by callers alter this ParamList.
        return entries;
    }

    public void add(String name, String value) {
        entries.add(new Entry(name, value, this.name));
    }

    public void clear() {
        entries.clear();
    }

    public ParamList copy() throws CloneNotSupportedException {
        ParamList params = new ParamList(this.name);
        params.entries.addAll(entries);
        return params;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public static class Entry {
        public String name;
        public String value;
        public String group;

        private Entry(String name, String value, String group) {
            this.name = name;
            this.value = value;
            this.group = group;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
