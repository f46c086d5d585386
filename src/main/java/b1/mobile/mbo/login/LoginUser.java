/*
 * Loads the signed-in user by code as a lazily created singleton list and, once that load
 * succeeds, chains a load of the employee linked to the user. Callers set the user code before
 * reading, because the filter is built from it.
 */
package b1.mobile.mbo.login;

import app.mobile.dao.access.DataAccessListener;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.user.Employee;
import b1.mobile.mbo.user.User;
import app.mobile.dao.access.DataAccess;

public class LoginUser extends BaseBusinessObjectList<User> implements DataAccessListener {

    private static LoginUser mInstance = null;
    private String userCode;
    private Employee employee = new Employee();

    public static LoginUser getInstance() {
        if (mInstance == null) {
            mInstance = new LoginUser();
        }
        return mInstance;
    }

    @Override
    public String getFilterCause() {
        // Single quotes are doubled for the query: "a'b" gives UserCode eq 'a''b'; an unset code
        // gives UserCode eq 'null'.
        return String.format("UserCode eq '%s'", userCode == null ? null : userCode.replace("'", "''"));
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return isEmpty() ? "" : get(0).UserName;
    }

    public String getUserId() {
        // Returns a fixed fallback string when no user has been loaded.
        return isEmpty() ? "-2147483648" : get(0).InternalKey.toString();
    }

    public Employee getEmployee() {
        return employee;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess cancellable) {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess cancellable) {

    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess cancellable) {
        // Once the user is loaded, load the employee linked to it
        if (cancellable == this && !isEmpty()) {
            employee.ApplicationUserID = mCollection.get(0).InternalKey.toString();
            employee.get(this);
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess cancellable, Throwable ex) {

    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPostDataAccess() {

    }
}
