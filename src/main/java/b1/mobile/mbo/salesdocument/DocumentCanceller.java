package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataUpdateObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * use only the doc entry as a key
 *
 */
public abstract  class DocumentCanceller extends BaseBusinessObject{

    @BaseApi.ApiMeta(name = "docEntry")
    public String docEntry;

    /**
     * start cancellation of current entry
     * @param listener
     */
    public void cancelDocument(DataAccessListener listener) {
        // Cancellation goes through the update path, using DataUpdateObject.
        update(listener);
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return null;
    }

    @Override
    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return DataUpdateObject.class;
    }

    /**
     * add the cancel action to the key
     */
    @Override
    public String getAdditonCondition() {
        // With docEntry "15" this gives "$key=15&$action=Cancel". docEntry must be set before
        // cancelDocument.
        return "$key=" + docEntry + "&$action=Cancel";
    }
}
