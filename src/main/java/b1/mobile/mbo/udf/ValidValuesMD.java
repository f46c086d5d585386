package b1.mobile.mbo.udf;

import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.dao.greendao.ValidValuesMDDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One valid value of a user-defined field. name, objectIndex and udfIndex tie it to its field
 * (set by init); Value and Description come from the server.
 */
public class ValidValuesMD extends BaseBusinessObject {

    public Long id;
    public Long objectIndex;
    public String name;
    @BaseApi.ApiMeta(name = "Value")
    public String Value;
    @BaseApi.ApiMeta(name = "Description")
    public String Description;
    public int udfIndex;

    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ValidValuesMDDao myDao;

    public ValidValuesMD() {}

    public ValidValuesMD(Long id, Long objectIndex, String name, String Value, String Description, int udfIndex) {
        this.id = id;
        this.objectIndex = objectIndex;
        this.name = name;
        this.Value = Value;
        this.Description = Description;
        this.udfIndex = udfIndex;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getValidValuesMdDao() : null;
    }

    /** Ties this value to its field: field name, position in the field's list, object index. */
    public void init(String name, int udfIndex, Long objectIndex) {
        this.name = name;
        this.udfIndex = udfIndex;
        this.objectIndex = objectIndex;
    }

    /** Copies all fields but id, so a copy is stored as a new row. */
    @Override
    public void copyFrom(BaseBusinessObject obj) {
        if (obj instanceof ValidValuesMD) {
            ValidValuesMD vv = (ValidValuesMD) obj;
            objectIndex = vv.objectIndex;
            name = vv.name;
            Value = vv.Value;
            Description = vv.Description;
            udfIndex = vv.udfIndex;
        }
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public Long getObjectIndex() { return objectIndex; }

    public void setObjectIndex(Long objectIndex) { this.objectIndex = objectIndex; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public String getValue() { return Value; }

    public void setValue(String value) { this.Value = value; }

    public String getDescription() { return Description; }

    public void setDescription(String description) { this.Description = description; }

    public int getUdfIndex() { return udfIndex; }

    public void setUdfIndex(int udfIndex) { this.udfIndex = udfIndex; }

    @Override
    public String getKeyValue() {
        return Value;
    }

    @Override
    public String toString() {
        return Description;
    }
}
