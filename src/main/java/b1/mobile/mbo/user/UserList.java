package b1.mobile.mbo.user;

import b1.mobile.mbo.base.CachedBusinessObjectList;
import b1.mobile.mbo.login.SessionSettings;

/**
 * Shared list of the company's users, loaded once and looked up by code or InternalKey.
 */
public class UserList extends CachedBusinessObjectList<User> {
    private static UserList mInstance;

    public static UserList getInstance() {
        if (mInstance == null) {
            mInstance = new UserList();
        }
        return mInstance;
    }

    /**
     * Returns null when no user has that code.
     */
    public User getUserByCode(String code) {
        for (User user : mCollection) {
            if (user.UserCode != null && user.UserCode.equals(code)) {
                return user;
            }
        }
        return null;
    }

    /**
     * InternalKey of the logged-in user, or null while the list does not hold that user.
     */
    public Long getCurrentUserKey() {
        User user = getUserByCode(SessionSettings.instance.getLoginUserCode());
        return user != null ? user.InternalKey : null;
    }

    /**
     * Name of the user with that key; "" for a null or unknown key.
     */
    public String getUserDisplayByKey(Long key) {
        for (User user : mCollection) {
            if (key != null && key.equals(user.InternalKey)) {
                return user.toString();
            }
        }
        return "";
    }
}
