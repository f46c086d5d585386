package b1.mobile.mbo.base;

import app.mobile.android.AppContext;
import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.dao.DataAccessProxyFactory;
import b1.mobile.dao.GreendaoDataAccessObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.DaoSession;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.json.BusinessObjectSerializer;
import b1.mobile.json.DeserializerFactory;
import app.mobile.util.Logger;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Abstract base class for all MBO.
 *
 * Including business properties, deserialization from service response and database persistence.
 *
 */
public abstract class BaseBusinessObject implements CancellableDataAccess, Serializable {

    private boolean mIsLoaded = false;
    private boolean isSaveToSQLite = true;
    private boolean isGetFromSQLite = false;


    /**
     * The current data access used to add the object.
     */
    private DataAccess currentDataAccess = null;

    /**
     * Add the current object.
     *
     * To achieve this, this method will actually create and start a data access
     * object for communicating with server, and keep this data access as a field.
     *
     * @param listener the listener to receive the result.
     */
    public final void add(final DataAccessListener listener) {
        Class<? extends DataAccess> dataAccessClass = getAddDataAccessClass();
        if (dataAccessClass != null) {
            currentDataAccess = DataAccessProxyFactory.createProxy(dataAccessClass);
            currentDataAccess.save(BaseBusinessObject.this, listener);
        }
    }

    @Override
    public void cancelDataAccess() {
        if (currentDataAccess != null) {
            currentDataAccess.cancel();
            detachDataAccess();
        }
    }

    /**
     * Copy from the given MBO.
     *
     * @param baseBusinessObject the MBO to copy from, usually the same type.
     */
    public void copyFrom(BaseBusinessObject baseBusinessObject) {
    }

    /**
     * Deserialize this object from JSON.
     *
     * @param root the bottom root of JSON to deserialize.
     * @throws org.json.JSONException
     */
    public void deserializeFromJSON(Object root) throws JSONException {
        DeserializerFactory.create(this).deserialize(this, root);
    }

    /**
     * Deserialize this object from certain raw data from server.
     *
     * @param rawData raw bytes.
     * @return true if the rawData be deserialized on this object, false otherwise.
     */
    public boolean deserializeFromRawResponose(byte[] rawData) {
        return false;
    }

    /**
     * Deserialize this object from JSON.
     *
     * @param response the bottom root of JSON to deserialize.
     * @throws org.json.JSONException
     */
    public void deserializeFromString(String response) throws JSONException {
        JSONObject rootObj = new JSONObject(response.toString());
        deserializeFromJSON(rootObj);
    }

    /**
     * detach data access.
     */
    public void detachDataAccess() {
        currentDataAccess = null;
    }

    /**
     * Get the current MBO. This method should be called once for each object.
     *
     * To archive this, this method will actually create and start a data access
     * object for communicating with server, and keep this data access as a field.
     *
     * The following call to this method will not take effects before finishing of current
     * get.
     *
     * @param listener the listener to receive the result.
     */
    public void get(final DataAccessListener listener) {
        Class<? extends DataAccess> dataAccessClass = getReadDataAccessClass();
        if (dataAccessClass != null && currentDataAccess == null) {
            currentDataAccess = DataAccessProxyFactory.createProxy(dataAccessClass);
            currentDataAccess.get(BaseBusinessObject.this, listener);
        }
    }

    /**
     * Add current MBO to server.
     *
     * @return the add class of the MBO, null if do not need to add.
     */
    public Class<? extends DataAccess> getAddDataAccessClass() {
        return null;
    }

    /**
     *
     * @return the addition condition to get the right data e.g. $filename='...' for DownloadAttachment
     */
    public String getAdditonCondition() {
        return "";
    }

    /**
     * @return Get primary key name
     */
    public String getKeyName() {
        return "";
    }

    /**
     * @return Get primary key value
     */
    public String getKeyValue() {
        return "";
    }

    /**
     * Get current MBO from server or from the local database.
     *
     * @return the read class of the MBO, null if do not need to get.
     */
    public Class<? extends DataAccess> getReadDataAccessClass() {
        if (AppContext.getInstance().getApplication().isOnline() && !isGetFromSQLite()) {
            return DataAccessObject.class;
        }

        return GreendaoDataAccessObject.class;
    }

    /**
     * @return Get table name in database
     */
    public String getTableName() {
        return "";
    }

    /**
     * Update current MBO in server.
     *
     * @return the update class of the MBO, null if do not need to update.
     */
    public Class<? extends DataAccess> getUpdateDataAccessClass() {
        return null;
    }

    public List<UserFieldsMD> getUserFieldsMD() {
        return null;
    }

    public boolean isB1AObject() {
        return false;
    }

    public boolean isCRObject() {
        return false;
    }

    public boolean isGetFromSQLite() {
        return isGetFromSQLite;
    }

    /**
     * @return If the MBO has been loaded or not. If yes, will not be loaded again.
     */
    public boolean isLoaded() {
        return mIsLoaded;
    }

    /**
     * @return If the data object is saved to sqlite db
     */
    public boolean isSaveToSQLite() {
        return isSaveToSQLite;
    }

    /**
     * @return if the MBO need the user to log in to SLD again
     */
    public boolean needLoginToSLD() { return false; }

    /**
     * Reset this object. Does nothing by default.
     */
    public void reset() {
    }

    public void resetLoaded() {
        mIsLoaded = false;
    }

    /**
     * Default MBO dont have query condition.
     *
     * @return empty string no matter what.
     */

    public String queryStatement() {
        return "";
    }

    /**
     * Default MBO dont have order-by condition.
     *
     * @return empty string no matter what.
     */

    public String orderByStatement() {
        return "";
    }

    /**
     * Util method for subclass persisting operation, based on GreenDao.
     */
    public void save()
    {
        //Save data to sqlite if able to
        AbstractDao dao = DaoCache.getInstance().getDao(this);
        if(dao != null) {
            // daoSession may be deleted or not any more
            DaoSession daoSession = (DaoSession) dao.getSession();
            if(daoSession != null) {
                daoSession.insertOrReplace(this);
            }
        }
    }

    public void saveUDF(List<UserFieldsMD> data, Long userID) {
        //Save UDF to sqlite if able to
        AbstractDao dao = DaoCache.getInstance().getDao(this);
        DaoSession daoSession = null;
        List<UserFieldsMD> dataUDF = null;

        if(dao != null) {
            daoSession = (DaoSession) dao.getSession();
            if(daoSession != null) {
                //Load current UDF in DB by UserID
                dataUDF = UserFieldsHelper.loadUserFields(daoSession.getUserFieldsMdDao(), userID, this);
            }
        }

        //remove all data first before insert UDF
        if (dataUDF != null) {
            for (final UserFieldsMD userFieldsMD : dataUDF) {
                userFieldsMD.delete();
            }
        }

        for (final UserFieldsMD userFieldsMD : data) {
            UserFieldsHelper.setObjectKeyAndIndex(userFieldsMD, userID.longValue(), this);
            userFieldsMD.save();
        }
    }

    /**
     * Serialize this object to JSON.
     *
     * @return the JSON representation, or an empty string on failure
     */
    public String serializeToString() {
        BusinessObjectSerializer serializer = new BusinessObjectSerializer(this);
        try {
            return serializer.serialize();
        } catch (IllegalAccessException e) {
            Logger.warn("error occurs on parsing Java Business Object to JSON string. \n%s", e.getMessage());
            return "";
        }
    }

    public void setIsGetFromSQLite(boolean isGetFromSQLiteFlag) {
        isGetFromSQLite = isGetFromSQLiteFlag;
    }

    /**
     * @param isSaveToSQLite should save the data obj to sqlite db
     */
    public void setIsSaveToSQLite(boolean isSaveToSQLite) {
        this.isSaveToSQLite = isSaveToSQLite;
    }

    public void setLoaded() {
        mIsLoaded = true;
    }

    /**
     * Update current MBO.
     *
     * To archive this, this method will actually create and start a data access
     * object for communicating with server, and keep this data access as a field.
     *
     * @param listener the listener to receive the result.
     */
    public final void update(final DataAccessListener listener) {
        Class<? extends DataAccess> dataAccessClass = getUpdateDataAccessClass();
        if (dataAccessClass != null) {
            currentDataAccess = DataAccessProxyFactory.createProxy(dataAccessClass);
            currentDataAccess.save(BaseBusinessObject.this, listener);
        }
    }
}
