/*
 * BaseBusinessObjectList is a BaseBusinessObject that also implements List by forwarding each call
 * to the ArrayList mCollection. JSON responses are wrapped under the key "value", which matches
 * getCollectionName and the ApiMeta description on mCollection, and are then handed to the shared
 * deserializer. Subclasses supply filter, ordering and order-by field hooks, which all default to
 * empty. save is overridden to do nothing, so the list object is not written to the database.
 */
package b1.mobile.mbo.base;

import b1.mobile.http.base.BaseApi;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The container for List types in Java Business Object.
 *
 * @param <T> the element type of this list.
 */
public abstract class BaseBusinessObjectList<T extends CancellableDataAccess> extends BaseBusinessObject implements List<T> {

    /**
     * Collection for business object of the same type.
     */
    @BaseApi.ApiMeta(description = "getCollectionName")
    protected ArrayList<T> mCollection = new ArrayList<T>();

    @Override
    public void add(int location, T object) {
        mCollection.add(location, object);
    }

    @Override
    public boolean add(T object) {
        return mCollection.add(object);
    }

    @Override
    public boolean addAll(int location, Collection<? extends T> collection) {
        return mCollection.addAll(location, collection);
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        return mCollection.addAll(collection);
    }

    @Override
    public void clear() {
        mCollection.clear();
    }

    @Override
    public boolean contains(Object object) {
        return mCollection.contains(object);
    }

    @Override
    public boolean containsAll(Collection<?> collection) {
        return mCollection.containsAll(collection);
    }

    /**
     * An overload, not an override of copyFrom(BaseBusinessObject). It replaces the contents with
     * the source's element references without copying the elements.
     */
    public void copyFrom(List<T> source) {
        mCollection.clear();
        mCollection.addAll(source);
    }

    @Override
    public void deserializeFromString(String response) throws JSONException {
        // A response of [{"a":1}] becomes {value:[{"a":1}]}. org.json accepts the unquoted key,
        // and the array then sits under the collection name "value".
        JSONObject rootObj = new JSONObject(String.format("{value:%s}", response));
        deserializeFromJSON(rootObj);
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hash code are those of the backing list, so a list object compares by its
        // elements.
        return mCollection.equals(object);
    }

    @Override
    public T get(int location) {
        T ret = null;
        // An out-of-range index returns null instead of throwing, unlike remove and set, which go
        // straight to ArrayList.
        if (location >= 0 && location < mCollection.size())
            ret = mCollection.get(location);

        return ret;
    }

    /**
     * Must stay consistent with the key used in deserializeFromString.
     */
    public String getCollectionName() {
        return "value";
    }

    /**
     * @return the Filter Causes
     */
    public String getFilterCause() {
        return "";
    }

    /**
     * @return the Order By Causes
     */
    public String getOrderByCause() {
        return "";
    }

    /**
     * @return Filed to be used in "ORDER" By
     */
    protected String getOrderByField() {
        return "";
    }

    @Override
    public int hashCode() {
        return mCollection.hashCode();
    }

    @Override
    public int indexOf(Object object) {
        return mCollection.indexOf(object);
    }

    @Override
    public boolean isEmpty() {
        return mCollection.isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return mCollection.iterator();
    }

    @Override
    public int lastIndexOf(Object location) { return mCollection.lastIndexOf(location); }

    @Override
    public ListIterator<T> listIterator() {
        return mCollection.listIterator();
    }

    @Override
    public ListIterator<T> listIterator(int location) {
        return mCollection.listIterator(location);
    }

    @Override
    public String orderByStatement() {
        String order = "asc";
        // Always ascending. With an empty order-by field this returns null, whereas the paging
        // subclass returns "".
        if (! StringUtils.isEmpty(getOrderByField()))
            return String.format(" %s %s", getOrderByField(), order);
        else
            return null;
    }

    @Override
    public T remove(int location) {
        return mCollection.remove(location);
    }

    @Override
    public boolean remove(Object object) {
        return mCollection.remove(object);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        return mCollection.removeAll(collection);
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        return mCollection.retainAll(collection);
    }

    /**
     * Overrides the base GreenDao save with nothing, so the container itself is never persisted.
     */
    public void save() {
    }

    @Override
    public T set(int location, T object) {
        return mCollection.set(location, object);
    }

    @Override
    public int size() {
        return mCollection.size();
    }

    @Override
    public List<T> subList(int start, int end) {
        // ArrayList.subList returns a view, so changes through it alter mCollection.
        return mCollection.subList(start, end);
    }

    @Override
    public Object[] toArray() {
        return mCollection.toArray();
    }


    @Override
    public <T> T[] toArray(T[] array) {
        return mCollection.toArray(array);
    }
}
