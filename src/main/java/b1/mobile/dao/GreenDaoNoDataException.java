/*
 * Signals that a local read found no single matching row, keeping the business object whose load
 * failed for the handler.
 */
package b1.mobile.dao;

import b1.mobile.mbo.base.BaseBusinessObject;

public class GreenDaoNoDataException extends Exception {
    public static final String GREENDAO_NO_DATA = "No data exists in sqlite.";
    private BaseBusinessObject mbo = null;

    public GreenDaoNoDataException(BaseBusinessObject mbo) {
        super(GreenDaoNoDataException.GREENDAO_NO_DATA);
        this.mbo = mbo;
    }

    public BaseBusinessObject getMbo() {
        return this.mbo;
    }
}
