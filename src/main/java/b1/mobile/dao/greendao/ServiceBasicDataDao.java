/*
 * Maps ServiceBasicData objects to and from rows of the SERVICE_BASIC_DATA table through
 * greenDAO's AbstractDao. The Properties ordinals, the column order in createTable, the statement
 * indexes in both bindValues methods (one higher than the ordinal) and the cursor offsets in
 * readKey and readEntity all follow the same 0 to 15 order. A change to one of them needs the same
 * change in all the others. The Long key lives in the _id column, which SQLite fills on insert.
 * updateKeyAfterInsert copies that value back into the entity, so later updates and deletes can
 * find the row by key.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceBasicData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_BASIC_DATA".
*/
public class ServiceBasicDataDao extends AbstractDao<ServiceBasicData, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, because the SQL there
     * spells the name out again rather than using this constant.
     */
    public static final String TABLENAME = "SERVICE_BASIC_DATA";

    /**
     * Properties of entity ServiceBasicData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key (the fourth argument is true). Its column is
         * named "_id", not "ID", and readKey, getKey and updateKeyAfterInsert all work on this
         * column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property userCode = new Property(1, String.class, "userCode", false, "USER_CODE");
        public final static Property technicianSettingsGroupCode = new Property(2, String.class, "technicianSettingsGroupCode", false, "TECHNICIAN_SETTINGS_GROUP_CODE");
        public final static Property advancedDashBoard = new Property(3, String.class, "advancedDashBoard", false, "ADVANCED_DASH_BOARD");
        public final static Property country = new Property(4, String.class, "country", false, "COUNTRY");
        public final static Property customizedGroup = new Property(5, String.class, "customizedGroup", false, "CUSTOMIZED_GROUP");
        public final static Property enableActualDuration = new Property(6, String.class, "enableActualDuration", false, "ENABLE_ACTUAL_DURATION");
        public final static Property enableEditTime = new Property(7, String.class, "enableEditTime", false, "ENABLE_EDIT_TIME");
        public final static Property enableFollowup = new Property(8, String.class, "enableFollowup", false, "ENABLE_FOLLOWUP");
        public final static Property enableMultipleSchedulings = new Property(9, String.class, "enableMultipleSchedulings", false, "ENABLE_MULTIPLE_SCHEDULINGS");
        public final static Property enableReject = new Property(10, String.class, "enableReject", false, "ENABLE_REJECT");
        public final static Property enableResign = new Property(11, String.class, "enableResign", false, "ENABLE_RESIGN");
        public final static Property enableSignature = new Property(12, String.class, "enableSignature", false, "ENABLE_SIGNATURE");
        public final static Property enableStarRating = new Property(13, String.class, "enableStarRating", false, "ENABLE_STAR_RATING");
        /**
         * The property name string is "technicianID" with a capital ID, matching getTechnicianID
         * and setTechnicianID, even though the constant itself is spelled technicianId. The column
         * is TECHNICIAN_ID.
         */
        public final static Property technicianId = new Property(14, String.class, "technicianID", false, "TECHNICIAN_ID");
        public final static Property uniqueSerialNo = new Property(15, String.class, "uniqueSerialNo", false, "UNIQUE_SERIAL_NO");
    }


    /**
     * Hands the table configuration and the owning session to AbstractDao, which uses the
     * overrides below for every insert, load and update.
     */
    public ServiceBasicDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing. With false, SQLite reports an error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column after _id is TEXT with no NOT NULL, so any string field may be stored as
        // NULL. AUTOINCREMENT makes SQLite hand out ids above every id used before, so the id of a
        // deleted row is never given out again.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_BASIC_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"USER_CODE\" TEXT," + // 1: userCode
                "\"TECHNICIAN_SETTINGS_GROUP_CODE\" TEXT," + // 2: technicianSettingsGroupCode
                "\"ADVANCED_DASH_BOARD\" TEXT," + // 3: advancedDashBoard
                "\"COUNTRY\" TEXT," + // 4: country
                "\"CUSTOMIZED_GROUP\" TEXT," + // 5: customizedGroup
                "\"ENABLE_ACTUAL_DURATION\" TEXT," + // 6: enableActualDuration
                "\"ENABLE_EDIT_TIME\" TEXT," + // 7: enableEditTime
                "\"ENABLE_FOLLOWUP\" TEXT," + // 8: enableFollowup
                "\"ENABLE_MULTIPLE_SCHEDULINGS\" TEXT," + // 9: enableMultipleSchedulings
                "\"ENABLE_REJECT\" TEXT," + // 10: enableReject
                "\"ENABLE_RESIGN\" TEXT," + // 11: enableResign
                "\"ENABLE_SIGNATURE\" TEXT," + // 12: enableSignature
                "\"ENABLE_STAR_RATING\" TEXT," + // 13: enableStarRating
                "\"TECHNICIAN_ID\" TEXT," + // 14: technicianId
                "\"UNIQUE_SERIAL_NO\" TEXT);"); // 15: uniqueSerialNo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes SQLite report an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_BASIC_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Binds one entity's fields to a prepared insert or update statement. clearBindings runs first
     * because statements are reused: a field that is null now but was set for the previous entity
     * would otherwise keep that old value instead of becoming NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceBasicData entity) {
        stmt.clearBindings();
 
        // Parameter 1 is column 0 (_id). If id is null, nothing is bound, so an insert passes NULL
        // for _id and SQLite assigns the next id itself. Example: after ids 1 to 4 have been used,
        // the new row gets 5.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
 
        String technicianSettingsGroupCode = entity.getTechnicianSettingsGroupCode();
        if (technicianSettingsGroupCode != null) {
            stmt.bindString(3, technicianSettingsGroupCode);
        }
 
        String advancedDashBoard = entity.getAdvancedDashBoard();
        if (advancedDashBoard != null) {
            stmt.bindString(4, advancedDashBoard);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String customizedGroup = entity.getCustomizedGroup();
        if (customizedGroup != null) {
            stmt.bindString(6, customizedGroup);
        }
 
        String enableActualDuration = entity.getEnableActualDuration();
        if (enableActualDuration != null) {
            stmt.bindString(7, enableActualDuration);
        }
 
        String enableEditTime = entity.getEnableEditTime();
        if (enableEditTime != null) {
            stmt.bindString(8, enableEditTime);
        }
 
        String enableFollowup = entity.getEnableFollowup();
        if (enableFollowup != null) {
            stmt.bindString(9, enableFollowup);
        }
 
        String enableMultipleSchedulings = entity.getEnableMultipleSchedulings();
        if (enableMultipleSchedulings != null) {
            stmt.bindString(10, enableMultipleSchedulings);
        }
 
        String enableReject = entity.getEnableReject();
        if (enableReject != null) {
            stmt.bindString(11, enableReject);
        }
 
        String enableResign = entity.getEnableResign();
        if (enableResign != null) {
            stmt.bindString(12, enableResign);
        }
 
        String enableSignature = entity.getEnableSignature();
        if (enableSignature != null) {
            stmt.bindString(13, enableSignature);
        }
 
        String enableStarRating = entity.getEnableStarRating();
        if (enableStarRating != null) {
            stmt.bindString(14, enableStarRating);
        }
 
        // The getter is getTechnicianID, following the property name rather than the constant
        // name.
        String technicianId = entity.getTechnicianID();
        if (technicianId != null) {
            stmt.bindString(15, technicianId);
        }
 
        String uniqueSerialNo = entity.getUniqueSerialNo();
        if (uniqueSerialNo != null) {
            // Index 16 is the last column, cursor offset 15. A new column would take index 17 here
            // and offset 16 in readEntity.
            stmt.bindString(16, uniqueSerialNo);
        }
    }

    /**
     * Does the same work as the DatabaseStatement overload, but on Android's own SQLiteStatement.
     * Both methods must bind the same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceBasicData entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
 
        String technicianSettingsGroupCode = entity.getTechnicianSettingsGroupCode();
        if (technicianSettingsGroupCode != null) {
            stmt.bindString(3, technicianSettingsGroupCode);
        }
 
        String advancedDashBoard = entity.getAdvancedDashBoard();
        if (advancedDashBoard != null) {
            stmt.bindString(4, advancedDashBoard);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(5, country);
        }
 
        String customizedGroup = entity.getCustomizedGroup();
        if (customizedGroup != null) {
            stmt.bindString(6, customizedGroup);
        }
 
        String enableActualDuration = entity.getEnableActualDuration();
        if (enableActualDuration != null) {
            stmt.bindString(7, enableActualDuration);
        }
 
        String enableEditTime = entity.getEnableEditTime();
        if (enableEditTime != null) {
            stmt.bindString(8, enableEditTime);
        }
 
        String enableFollowup = entity.getEnableFollowup();
        if (enableFollowup != null) {
            stmt.bindString(9, enableFollowup);
        }
 
        String enableMultipleSchedulings = entity.getEnableMultipleSchedulings();
        if (enableMultipleSchedulings != null) {
            stmt.bindString(10, enableMultipleSchedulings);
        }
 
        String enableReject = entity.getEnableReject();
        if (enableReject != null) {
            stmt.bindString(11, enableReject);
        }
 
        String enableResign = entity.getEnableResign();
        if (enableResign != null) {
            stmt.bindString(12, enableResign);
        }
 
        String enableSignature = entity.getEnableSignature();
        if (enableSignature != null) {
            stmt.bindString(13, enableSignature);
        }
 
        String enableStarRating = entity.getEnableStarRating();
        if (enableStarRating != null) {
            stmt.bindString(14, enableStarRating);
        }
 
        String technicianId = entity.getTechnicianID();
        if (technicianId != null) {
            stmt.bindString(15, technicianId);
        }
 
        String uniqueSerialNo = entity.getUniqueSerialNo();
        if (uniqueSerialNo != null) {
            stmt.bindString(16, uniqueSerialNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row. It is zero for a plain
        // query and larger when the row also holds columns from another table. Example: with
        // offset 3, _id is read from cursor column 3. The isNull check returns null for a NULL
        // column, whereas getLong would return 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ServiceBasicData readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 16-argument constructor, in column order. Each column is
        // checked with isNull first, so SQL NULL becomes a Java null rather than 0 or an empty
        // value.
        ServiceBasicData entity = new ServiceBasicData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // userCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // technicianSettingsGroupCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // advancedDashBoard
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // country
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customizedGroup
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // enableActualDuration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // enableEditTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // enableFollowup
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // enableMultipleSchedulings
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // enableReject
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // enableResign
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // enableSignature
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // enableStarRating
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // technicianId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // uniqueSerialNo
        );
        // Each call returns a new object. Reusing an existing instance is the job of the
        // three-argument readEntity overload.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceBasicData entity, int offset) {
        // Overwrites every field of an existing entity, id included, with the cursor's values. A
        // NULL column sets its field to null rather than leaving the old value in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTechnicianSettingsGroupCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAdvancedDashBoard(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCountry(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomizedGroup(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnableActualDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableEditTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEnableFollowup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEnableMultipleSchedulings(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnableReject(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnableResign(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setEnableSignature(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEnableStarRating(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTechnicianID(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUniqueSerialNo(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ServiceBasicData entity, long rowId) {
        // rowId is the value SQLite gave the _id column on insert. Storing it in the entity lets
        // later update and delete calls address this row. Example: an insert that returns 7 leaves
        // getId() equal to 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ServiceBasicData entity) {
        // A null entity gives a null key rather than a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceBasicData entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao this entity type can be written back with update.
        return true;
    }
    
}
