/*
 * Maps InternalKey, UserCode and UserName from the server onto fields. UserList finds a user by
 * UserCode and shows one by InternalKey through toString.
 */
package b1.mobile.mbo.user;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * Application user, keyed by InternalKey; UserCode is the logon code.
 */
public class User extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "InternalKey")
    public Long InternalKey;

    @BaseApi.ApiMeta(name = "UserCode")
    public String UserCode;

    @BaseApi.ApiMeta(name = "UserName")
    public String UserName;

    public User() {
    }

    public User(Long InternalKey, String UserCode, String UserName) {
        this.InternalKey = InternalKey;
        this.UserCode = UserCode;
        this.UserName = UserName;
    }

    public Long getInternalKey() { return InternalKey; }

    public void setInternalKey(Long internalKey) { this.InternalKey = internalKey; }

    public String getUserCode() { return UserCode; }

    public void setUserCode(String userCode) { this.UserCode = userCode; }

    public String getUserName() { return UserName; }

    public void setUserName(String userName) { this.UserName = userName; }

    @Override
    public String getKeyValue() {
        // Converts the number to decimal text, so 42 gives "42". A user without an InternalKey
        // yields null instead of throwing.
        return InternalKey == null ? null : InternalKey.toString();
    }

    @Override
    public String toString() {
        // UserList.getUserDisplayByKey returns this value, so a user without a name gives null
        // there, not "".
        return UserName;
    }
}
