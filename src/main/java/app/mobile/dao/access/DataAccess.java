package app.mobile.dao.access;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * When called through DemoModeHandler, implementation methods tagged with MethodTag are rejected
 * in demo mode.
 */
public interface DataAccess {
    /**
     * @param mbo This is the business object instance that contains data.
     */
    public void get(BaseBusinessObject mbo, DataAccessListener listener);

    /**
     * @param mbo This is the business object instance that contains data.
     */
    public void save(BaseBusinessObject mbo, DataAccessListener listener);

    public void cancel();
}
