/*
 * Holds crystal reports in the inherited collection and iterates it directly; it marks itself as a
 * crystal report object, reads through the generic DataAccessObject and answers true to
 * needLoginToSLD.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import java.util.Iterator;

/**
 * This class is used to get report list from API
 */
public class CrystalReportList extends BaseBusinessObjectList<CrystalReport> {

    @Override
    public boolean isCRObject() {
        return true;
    }

    @Override
    public Iterator<CrystalReport> iterator() {
        return mCollection.iterator();
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public boolean needLoginToSLD() {
        return true;
    }
}
