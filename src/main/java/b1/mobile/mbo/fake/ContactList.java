/*
 * Keeps one shared, lazily created list of contacts that is filled only through setData and
 * exposed through getData. Because loading is a no-op reported as done, the list stays empty until
 * setData runs.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.businesspartner.Contact;

import java.util.List;

public class ContactList extends BaseBusinessObjectList<Contact> implements DataLoadable {

    private static ContactList mSingleton = null;
    private boolean isDataLoaded = true;

    public static ContactList getInstance() {
        if (mSingleton == null) {
            mSingleton = new ContactList();
        }
        return mSingleton;
    }

    /**
     * Clears the list before adding, so each call replaces earlier contacts instead of appending
     * to them. The caller's list is not kept.
     */
    public void setData(List<Contact> contactList){
        this.mCollection.clear();
        this.mCollection.addAll(contactList);
    }


    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {

    }
}
