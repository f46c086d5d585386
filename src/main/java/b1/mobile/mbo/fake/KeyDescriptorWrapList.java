/*
 * Holds one shared, lazily created list of key/descriptor wrappers built from a ParamList. setData
 * turns each parameter entry's name, value and group into a KeyDescriptorWrap and replaces the
 * previous contents. getData exposes the collection, and loading is a no-op reported as done.
 */
package b1.mobile.mbo.fake;

import app.mobile.mbo.access.DataLoadable;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.ParamList;

import java.util.List;

public class KeyDescriptorWrapList extends BaseBusinessObjectList<KeyDescriptorWrap> implements DataLoadable {
    private static KeyDescriptorWrapList mSingleton = null;
    private boolean isDataLoaded = true;

    public static KeyDescriptorWrapList getInstance() {
        if (mSingleton == null) {
            mSingleton = new KeyDescriptorWrapList();
        }
        return mSingleton;
    }

    public void setData(ParamList paramList){
        this.mCollection.clear();
        // Entries are wrapped in the order getEntries returns them. The cast relies on every
        // element being a ParamList.Entry.
        for (ParamList.Entry entry : (List<ParamList.Entry>) paramList.getEntries()) {
            this.mCollection.add(new KeyDescriptorWrap(entry.name, entry.value, entry.group));
        }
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
