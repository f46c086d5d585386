/*
 * Base for lists of scanned or typed codes. Subclasses override the type, title and hint texts and
 * build a query filter from filterCause; this class returns empty defaults and only keeps a loaded
 * flag that callers set.
 */
package b1.mobile.mbo.service;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;

public class BaseBarCodeList<T extends BaseBarCode> extends BaseBusinessObjectList implements DataLoadable {
    private boolean isDataLoaded = false;

    /**
     * Code the user typed or scanned; subclasses place it into the filter they build.
     */
    public String filterCause;
    public String scanResult;

    public String getClsType() {
        return "";
    }

    public Object getData() {
        return null;
    }

    public String getEnterString() {
        return "";
    }

    public String getEnterTitle() {
        return "";
    }

    public String getScanString() {
        return "";
    }

    public String getTitleString() {
        return "";
    }


    @Override
    public boolean isDataLoaded() {
        return this.isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener dataAccessListener) {

    }

    public void setDataLoaded(boolean dataLoaded) {
        isDataLoaded = dataLoaded;
    }

    public void setFilterCause(String filterCause) {
        this.filterCause = filterCause;
    }

}
