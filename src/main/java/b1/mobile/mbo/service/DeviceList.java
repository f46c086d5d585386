/*
 * List of Bluetooth devices that always reports itself loaded; loadData fetches nothing, so items
 * must be added to the list directly.
 */
package b1.mobile.mbo.service;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;

public class DeviceList extends BaseBusinessObjectList<BLEDevice> implements DataLoadable {

    @Override
    public boolean isDataLoaded() {
        return true;
    }

    @Override
    public void loadData(DataAccessListener dataAccessListener) {

    }

    public Object getData() {
        return null;
    }
}
