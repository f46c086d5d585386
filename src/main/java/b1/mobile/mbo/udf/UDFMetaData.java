/*
 * Describes one user-defined field's metadata: name, type and subtype, default, mandatory flag and
 * a list of allowed values. It is both an object mapped by the ApiMeta names and a local database
 * entity. Once __setDaoSession attaches a session, getValidValuesMD loads the allowed values
 * lazily by name and objectIndex, and delete, refresh and update go through the entity DAO. save
 * stores the entity through the base class and then its allowed values. clone returns a detached
 * copy whose allowed-value list holds new objects.
 */
package b1.mobile.mbo.udf;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.UDFMetaDataDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.SystemServices;
import app.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

public class UDFMetaData extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "DefaultValue")
    public String defaultValue;
    @BaseApi.ApiMeta(name = "Description")
    public String description;
    /**
     * Unlike most fields, id and objectIndex have no ApiMeta name. objectIndex together with name
     * keys the allowed-values lookup in getValidValuesMD.
     */
    public Long id;
    @BaseApi.ApiMeta(name = "Mandatory")
    public String mandatory;
    @BaseApi.ApiMeta(name = "Name")
    public String name;
    public Long objectIndex;
    @BaseApi.ApiMeta(name = "ValidValuesMD")
    public List<ValidValuesMD> validValuesMD;
    @BaseApi.ApiMeta(name = "Type")
    public String type;
    @BaseApi.ApiMeta(name = "SubType")
    public String subType;
    @BaseApi.ApiMeta(name = "FieldID")
    public String fieldID;

    /**
     * Transient like myDao, so neither is serialized. Both stay null until __setDaoSession, and
     * that gates the lazy getter and the DAO calls.
     */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UDFMetaDataDao myDao;

    public UDFMetaData() {}

    public UDFMetaData(Long id, String name, String type, String subType,
                       String description, String defaultValue,
                       String fieldID, Long objectIndex, String mandatory) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.subType = subType;
        this.description = description;
        this.defaultValue = defaultValue;
        this.fieldID = fieldID;
        this.objectIndex = objectIndex;
        this.mandatory = mandatory;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, so later delete, refresh and
        // update throw DaoException.
        myDao = daoSession != null ? daoSession.getUdfMetaDataDao() : null;
    }


    @Override
    public UDFMetaData clone() throws CloneNotSupportedException {
        UDFMetaData udfMetaData = new UDFMetaData();
        udfMetaData.name = this.name;
        // With no network, an attached entity's cached list is dropped so the copy below is
        // reloaded from the local database.
        if(!SystemServices.isNetworkAvailable() && daoSession != null) {
            this.resetValidValuesMD();
        }
        // Only read through the getter when a session exists, since the getter throws on a
        // detached entity whose list is null. Without a session, the list already held is used.
        List<ValidValuesMD> validValuesMDs = daoSession != null ? this.getValidValuesMD() : this.validValuesMD;
        // A null or empty source leaves the copy's validValuesMD null. Because the copy has no
        // session, getValidValuesMD on it would then throw, so read the field directly.
        if(validValuesMDs != null && !validValuesMDs.isEmpty()) {
            udfMetaData.validValuesMD = new ArrayList<>();
            for (ValidValuesMD obj : validValuesMDs) {
                // Each allowed value becomes a new ValidValuesMD filled by copyFrom, so the copy's
                // list holds its own objects, not the source's.
                ValidValuesMD vv = new ValidValuesMD();
                vv.copyFrom(obj);
                udfMetaData.validValuesMD.add(vv);
            }
        }
        udfMetaData.defaultValue = this.defaultValue;
        udfMetaData.description = this.description;
        udfMetaData.type = this.type;
        udfMetaData.subType = this.subType;
        udfMetaData.fieldID = this.fieldID;
        udfMetaData.mandatory = this.mandatory;
        udfMetaData.objectIndex = this.objectIndex;
        return udfMetaData;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so a new or cloned object fails here until it is
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public String getFieldID() {
        return fieldID;
    }

    public Long getId() {
        return id;
    }

    public String getMandatory() {
        return mandatory;
    }

    public String getName() {
        return name;
    }

    public Long getObjectIndex() {
        return objectIndex;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    public String getSubType() {
        return subType;
    }

    public String getType() {
        return type;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ValidValuesMD> getValidValuesMD() {
        // The query runs outside the lock, so two first callers may both query. The synchronized
        // recheck keeps the first stored result, and a null query result leaves the field null so
        // the next call queries again.
        if (validValuesMD == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // 根据name 和 objectIndex 查询对应的可选值
            List<ValidValuesMD> newvalidValuesMD = daoSession.getValidValuesMdDao().findByNameAndObjectIndex(name, objectIndex);
            synchronized (this) {
                if (validValuesMD == null) {
                    validValuesMD = newvalidValuesMD;
                }
            }
        }
        return validValuesMD;
    }

    public boolean isImage() {
        // True only for type "db_Alpha" with subType "st_Image", both compared case-sensitively;
        // UDFMetaDataList.filterUDF drops such entries after parsing.
        return this.type != null && this.type.equals("db_Alpha")
            && this.subType != null && this.subType.equals("st_Image");
    }

    public boolean isLink() {
        return this.type != null && this.type.equals("db_Memo")
            && this.subType != null && this.subType.equals("st_Link");
    }

    /**
     * Matches "tYes" ignoring case; null or any other value gives false.
     */
    public boolean isMandotory(){
        return "tYes".equalsIgnoreCase(mandatory);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetValidValuesMD() {
        // Synchronized like the getter's store block, so a reset cannot interleave with a lazy
        // load storing its result.
        validValuesMD = null;
    }

    @Override
    public void save() {
        // The base save runs first. Allowed values follow only when the field list is non-empty,
        // and the field is read directly, so the lazy getter is not triggered here.
        super.save();
        if (ListUtils.isNotEmpty(validValuesMD)) {
            saveValidValues(validValuesMD);
        }
    }

    public void saveValidValues(List<ValidValuesMD> validValuesMDList) {
        // The session comes from the DAO that DaoCache maps to this object, not from daoSession,
        // so an entity that was never attached can still save its values. With no DAO or session
        // nothing is written; otherwise insertOrReplaceInTx writes the whole list in one
        // transaction.
        AbstractDao dao = DaoCache.getInstance().getDao(this);
        if (dao != null) {
            DaoSession session = (DaoSession)dao.getSession();
            if (session != null) {
                session.getValidValuesMdDao().insertOrReplaceInTx(validValuesMDList);
            }
        }
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFieldID(String fieldID) {
        this.fieldID = fieldID;
    }

    public void setForeignKey(BaseBusinessObject parent, long key) {
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMandatory(String mandatory) {
        this.mandatory = mandatory;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectIndex(Long objectIndex) {
        this.objectIndex = objectIndex;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
