/*
 * Holds the user-defined field metadata for one table, named by tableName. After JSON parsing it
 * drops image and link fields and passes the rest to UserFieldsHelper. tableName also drives both
 * the server filter text and the local query on the objectIndex column. save writes the base data,
 * then every entry, then all their allowed values to the local database. Static helpers copy lists
 * and use reflection to put a list back into another object's public udfs field.
 */
package b1.mobile.mbo.udf;

import b1.mobile.businesslogic.udf.UserFieldsHelper;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.UDFMetaDataDao;
import b1.mobile.dao.greendao.DaoSession;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;

public class UDFMetaDataList extends BaseBusinessObjectList<UDFMetaData> implements Cloneable {
    private String tableName;

    /**
     * Deep copy: each entry is cloned, but tableName is not set on the result. If a clone throws,
     * the remaining entries are skipped and the result keeps those cloned so far.
     */
    public static UDFMetaDataList copy(ArrayList<UDFMetaData> src) {
        UDFMetaDataList result = new UDFMetaDataList();
        result.mCollection = new ArrayList<>();
        if(src != null && !src.isEmpty()) {
            try {
                for (int i = 0; i < src.size(); i++) {
                    result.mCollection.add(src.get(i).clone());
                }
            } catch (CloneNotSupportedException e) {
                Logger.warn(e.getMessage());
            }
        }
        return result;
    }

    /**
     * Returns the backing list itself, so a caller that stores it shares it with src; a null src
     * gives a new empty list.
     */
    static ArrayList<UDFMetaData> getUDFList(UDFMetaDataList src) {
        if(src == null) {
            return new ArrayList<>();
        } else {
            return src.mCollection;
        }
    }

    /**
     * src's class or a superclass must have a public field named udfs, since getField finds only
     * public members. A missing or inaccessible field is logged and gives false, and a null value
     * stores a fresh empty list.
     */
    public static boolean setBackClonedUDFValue(BaseBusinessObject src, UDFMetaDataList value) {
        try {
            if(value == null) {
                Field f = src.getClass().getField("udfs");
                f.set(src, new ArrayList<UDFMetaData>());
            } else {
                Field f = src.getClass().getField("udfs");
                f.set(src, UDFMetaDataList.getUDFList(value));
            }
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
            return false;
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
            return false;
        }
        return true;
    }

    public static boolean setBackUDFValue(BaseBusinessObject src, UDFMetaDataList value) {
        try {
            // set back udf values
            Field f = src.getClass().getField("udfs");
            // getUDFList turns a null value into a new empty list, so udfs is never set to null
            // here.
            f.set(src, UDFMetaDataList.getUDFList(value));
        } catch (IllegalAccessException e) {
            Logger.error(e, e.getMessage());
            return false;
        } catch (NoSuchFieldException e) {
            Logger.error(e, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Shallow copy: a new list holding the same UDFMetaData objects, plus the same tableName.
     */
    public UDFMetaDataList copy() {
        UDFMetaDataList result = new UDFMetaDataList();
        result.mCollection = new ArrayList<>();
        if(mCollection != null && !mCollection.isEmpty()) {
            result.mCollection.addAll(this.mCollection);
        }

        result.setTableName(this.getTableName());

        return result;
    }

    /**
     * @throws JSONException 如果服务器返回值有问题，会重新报错.
     */
    @Override
    public void deserializeFromJSON(Object value) throws JSONException {
        // Filtering must come after parsing and before the helper call, so the helper never sees
        // image or link fields.
        super.deserializeFromJSON(value);
        // 过滤图片和链接
        filterUDF();
        UserFieldsHelper.initUdfMetaData(this.mCollection, this);
    }

    protected void filterUDF() {
        // Walks backwards so that removing index i does not shift entries not yet visited.
        for (int i = mCollection.size() - 1 ; i >= 0 ; i--) {
            UDFMetaData udf = mCollection.get(i);
            if(udf.isImage() || udf.isLink()) {
                mCollection.remove(i);
            }
        }
    }

    @Override
    public String getFilterCause() {
        // For tableName "ABC" this gives TableName eq 'ABC'; a null tableName prints as 'null'.
        return String.format("TableName eq '%s'", this.getTableName());
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    @Override
    public String queryStatement() {
        // 根据 objectIndex 查询 udf field
        Long object = UserFieldsHelper.getObjectIndexByTable(this.getTableName());
        // Joins the ObjectIndex column name, " = " and the looked-up index; a null index prints as
        // null.
        return String.format("%s = %s", UDFMetaDataDao.Properties.ObjectIndex.columnName, object);
    }

    @Override
    public void save() {
        super.save();
        AbstractDao dao = DaoCache.getInstance().getDao(this);
        if (dao != null) {
            DaoSession session = (DaoSession)dao.getSession();
            if (session != null) {
                session.getUdfMetaDataDao().insertOrReplaceInTx(this.mCollection);
            }
        }
        // Every entry's validValuesMD must be non-null here, because addAll reads it directly.
        // Metadata rows are written before allowed values, each set in its own transaction.
        ArrayList<ValidValuesMD> validValuesMD = new ArrayList<>();
        for(UDFMetaData udf : mCollection){
            validValuesMD.addAll(udf.validValuesMD);
        }
        if (dao != null) {
            DaoSession session = (DaoSession)dao.getSession();
            if (session != null) {
                session.getValidValuesMdDao().insertOrReplaceInTx(validValuesMD);
            }
        }
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
