/*
 * Holds one user-defined field value on a record, value and valueDescription, together with a copy
 * of its metadata: type, subtype, default, mandatory flag and allowed values. The metadata comes
 * from UDFMetaData rows matched by name and objectIndex through a lazily loaded relation bound to
 * the session. copyMetaData takes the first match and copies its fields and allowed values onto a
 * field. save writes the entity through the base class, then builds and saves a matching
 * UDFMetaData, which also becomes the cached relation. clone keeps the session so the copy can
 * reload metadata; without a session it copies the allowed values already held.
 */
package b1.mobile.mbo.udf;

import android.text.TextUtils;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.UserFieldsMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;
import app.mobile.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.json.JSONException;

public class UserFieldsMD extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "DefaultValue")
    public String defaultValue;
    @BaseApi.ApiMeta(name = "Description")
    public String description;
    public Long id;
    @BaseApi.ApiMeta(name = "Mandatory")
    public String mandatory;
    @BaseApi.ApiMeta(name = "Name")
    public String name;
    public Long objectIndex;
    /**
     * objectKey is set only through the constructor and setter, and clone does not copy it.
     */
    public Long objectKey;
    @BaseApi.ApiMeta(name = "ValidValuesMD")
    public List<ValidValuesMD> validValuesMD;
    @BaseApi.ApiMeta(name = "Value")
    public String value;
    /**
     * Display text: valueDescription when non-empty, else value. deserializeFromString sets it and
     * clone carries it over.
     */
    public String valueDisplay;
    @BaseApi.ApiMeta(name = "ValueDescription")
    public String valueDescription;
    @BaseApi.ApiMeta(name = "FieldID")
    public String fieldID;

    @BaseApi.ApiMeta(name = "Type")
    public String type;
    @BaseApi.ApiMeta(name = "SubType")
    public String subType;

    /**
     * Lazy relation cache, where null means not loaded. getUdfMetaData fills it, saveUDFMetaData
     * replaces it and resetUdfMetaData clears it.
     */
    private List<UDFMetaData> udfMetaData;
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient UserFieldsMDDao myDao;

    public UserFieldsMD() {}

    public UserFieldsMD(Long id, String name, Long objectIndex, Long objectKey, String value, String valueDescription) {
        this.id = id;
        this.name = name;
        this.objectIndex = objectIndex;
        this.objectKey = objectKey;
        this.value = value;
        this.valueDescription = valueDescription;
    }

    public static void buildValueMDS(UserFieldsMD field, List<ValidValuesMD> validValuesMDList) {
        // A null or empty source leaves field.validValuesMD as it was rather than clearing it.
        // Each entry becomes a new ValidValuesMD filled by copyFrom.
        if(ListUtils.isNotEmpty(validValuesMDList)) {
            field.validValuesMD = new ArrayList<ValidValuesMD>();
            for (ValidValuesMD obj : validValuesMDList) {
                ValidValuesMD vv = new ValidValuesMD();
                vv.copyFrom(obj);
                field.validValuesMD.add(vv);
            }
        }
    }

    public static void copyMetaData(UserFieldsMD field) {
        // getUdfMetaData throws DaoException when the field has neither a loaded relation nor a
        // session, so callers must attach or fill it first.
        if (field.getUdfMetaData() == null || field.getUdfMetaData().size() == 0) {
            return;
        }

        // Only the first match is used; any further rows for the same name and objectIndex are
        // ignored.
        UDFMetaData meta = field.getUdfMetaData().get(0);

        field.defaultValue = meta.defaultValue;
        field.description = meta.description;
        field.type = meta.type;
        field.subType = meta.subType;
        field.fieldID = meta.fieldID;

        field.mandatory = meta.mandatory;
        // Resetting and reattaching makes getValidValuesMD query through the DaoCache session
        // instead of returning a list loaded earlier. In clone, meta is the same object held in
        // the source's relation list, so the reset and session apply there too.
        meta.resetValidValuesMD();

        meta.__setDaoSession(DaoCache.getInstance().getDaoSession());
        buildValueMDS(field, meta.getValidValuesMD());
    }

    /**
     * Uses description when non-empty. Otherwise it strips a leading "U_" from name, so "U_Color"
     * becomes "Color", while "U_" alone is kept since its length is not above 2. A null name with
     * an empty description returns null.
     */
    public static String getTitleDisplay(String description, String name) {
        if (TextUtils.isEmpty(description)) {
            String temp = name;
            if (!TextUtils.isEmpty(temp) && temp.startsWith("U_") && name.length() > 2) {
                temp = name.substring(2, name.length());
            }
            return temp;
        } else {
            return description;
        }
    }

    private void saveUDFMetaData() {
        // The new metadata has no id and shares this field's validValuesMD list rather than a
        // copy; its save writes those values only when the list is non-empty.
        UDFMetaData udf = new UDFMetaData();
        udf.name = this.name;
        udf.description = this.description;
        udf.defaultValue = this.defaultValue;
        udf.fieldID = this.fieldID;
        udf.mandatory = this.mandatory;
        udf.objectIndex = this.objectIndex;
        udf.type = this.type;
        udf.subType = this.subType;
        udf.validValuesMD = this.validValuesMD;
        udf.save();
        // Replaces any loaded relation with the one saved entry, so getUdfMetaData then returns it
        // without a query.
        udfMetaData = new ArrayList<>();
        udfMetaData.add(udf);
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, so delete, refresh and update
        // throw.
        myDao = daoSession != null ? daoSession.getUserFieldsMdDao() : null;
    }

    @Override
    public UserFieldsMD clone() throws CloneNotSupportedException{
        UserFieldsMD field = new UserFieldsMD();
        field.name = this.name;
        field.value = this.value;
        field.valueDescription = this.valueDescription;
        field.defaultValue = this.defaultValue;
        field.description = this.description;
        field.type = this.type;
        field.subType = this.subType;
        field.fieldID = this.fieldID;
        field.mandatory = this.mandatory;
        // Sharing the session lets the copy load metadata, and it also decides which branch below
        // runs.
        field.daoSession = this.daoSession;
        field.objectIndex = this.objectIndex;
        field.valueDisplay = this.valueDisplay;
        if(field.daoSession == null) {
            // Detached source: copies the allowed values this object holds; the metadata fields
            // were already copied above.
            buildValueMDS(field, validValuesMD);
        } else {
            // With a session, the copy takes this object's relation list, loading it if needed.
            // copyMetaData then overwrites the metadata fields and allowed values from the list's
            // first entry.
            field.udfMetaData = this.getUdfMetaData();
            copyMetaData(field);
        }

        return field;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only by __setDaoSession, so new and cloned instances fail here until
        // attached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void deserializeFromString(String response) throws JSONException {
        // Parses the response through the base JSON path, then derives valueDisplay. An empty
        // valueDescription falls back to value, which may itself be null.
        super.deserializeFromJSON(response);
        valueDisplay = (StringUtils.isEmpty(valueDescription)) ? value : valueDescription;
    }

    public DaoSession getDaoSession() {
        return daoSession;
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

    public Long getObjectKey() {
        return objectKey;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    public String getSubType() {
        return subType;
    }

    public String getTitleDisplay() {
        return getTitleDisplay(this.description, this.name);
    }

    public String getType() {
        return type;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<UDFMetaData> getUdfMetaData() {
        // The query runs outside the lock, and the synchronized recheck keeps the first stored
        // result if two callers load at once. A null query result leaves the cache empty, so the
        // next call queries again.
        if (udfMetaData == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // 根据name 和 objectIndex 查询对应的元数据
            List<UDFMetaData> newUdfMetaData = daoSession.getUdfMetaDataDao().findByNameAndObjectIndex(name, objectIndex);
            synchronized (this) {
                if (udfMetaData == null) {
                    udfMetaData = newUdfMetaData;
                }
            }
        }
        return udfMetaData;
    }

    public String getValue() {
        return value;
    }

    public String getValueDescription() {
        return valueDescription;
    }

    public boolean isImage() {
        // True only for type "db_Alpha" with subType "st_Image", both compared case-sensitively.
        return this.type != null && this.type.equals("db_Alpha")
                && this.subType != null && this.subType.equals("st_Image");
    }

    public boolean isLink() {
        return this.type != null && this.type.equals("db_Memo")
                && this.subType != null && this.subType.equals("st_Link");
    }

    public boolean isMandotory(){
        // Matches "tYes" ignoring case; null or any other value gives false.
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
    public synchronized void resetUdfMetaData() {
        // Synchronized like the getter's store block, so a reset and a lazy load do not
        // interleave.
        udfMetaData = null;
    }

    @Override
    public void save() {
        // The base save runs first, then the metadata copy; saveUDFMetaData also points the
        // relation at the new entry.
        super.save();
        saveUDFMetaData();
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

    public void setObjectKey(Long objectKey) {
        this.objectKey = objectKey;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setValueDescription(String valueDescription) {
        this.valueDescription = valueDescription;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

}
