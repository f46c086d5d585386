/*
 * One search history record (id, type, key, insert time); getTableName supplies SEARCH_HISTORY to
 * the base business object, and save delegates entirely to the base save.
 */
package b1.mobile.mbo;

import b1.mobile.mbo.base.BaseBusinessObject;

public class SearchHistory extends BaseBusinessObject {
    public Long id;
    public String type;
    public String key;
    /**
     * Insert time is kept as text; its format is whatever the caller assigns.
     */
    public String InsertTime;

    public static final String TABLE_NAME = "SEARCH_HISTORY";

    public SearchHistory() {
    }

    public SearchHistory(Long id, String type, String key, String insertTime) {
        this.id = id;
        this.type = type;
        this.key = key;
        this.InsertTime = insertTime;
    }

    public Long getId() {
        return id;
    }

    public String getInsertTime() {
        return InsertTime;
    }

    public String getKey() {
        return key;
    }

    @Override
    public String getTableName()
    {
        return TABLE_NAME;
    }

    public String getType() {
        return type;
    }

    /**
     * Adds no behavior of its own; storing the record is left wholly to the base class.
     */
    @Override
    public void save() {
       super.save();
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInsertTime(String insertTime) {
        InsertTime = insertTime;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }
}
