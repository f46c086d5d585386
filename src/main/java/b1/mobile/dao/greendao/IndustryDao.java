/*
 * Maps Industry objects to rows of the INDUSTRY table for greenDAO's AbstractDao, which calls
 * these overrides when it saves, loads and refreshes entities. createTable and dropTable manage
 * the schema. bindValues writes an entity's fields into a statement in column order, and readKey
 * and readEntity turn a cursor row back into a key or an object. The key is industryCode, stored
 * in "_id", and updateKeyAfterInsert writes the insert's row id back into it.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Industry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INDUSTRY".
 */
public class IndustryDao extends AbstractDao<Industry, Long> {

    public static final String TABLENAME = "INDUSTRY";

    /**
     * Properties of entity Industry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position. industryCode at 0 is bound as parameter 1 and
         * read from cursor column offset + 0; the true flag marks it as the primary key.
         */
        public final static Property industryCode = new Property(0, Long.class, "industryCode", true, "_id");
        public final static Property industryName = new Property(1, String.class, "industryName", false, "INDUSTRY_NAME");
        public final static Property industryDescription = new Property(2, String.class, "industryDescription", false, "INDUSTRY_DESCRIPTION");
    }

    public IndustryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"INDUSTRY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: industryCode
                "\"INDUSTRY_NAME\" TEXT," + // 1: industryName
                "\"INDUSTRY_DESCRIPTION\" TEXT);"); // 2: industryDescription
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INDUSTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Industry entity) {
        // Clearing first means a null field that is skipped below stores NULL, rather than a value
        // left over from an entity bound earlier to this reused statement.
        stmt.clearBindings();
        Long industryCode = entity.getIndustryCode();
        if (industryCode != null) {
            stmt.bindLong(1, industryCode);
        }
        String industryName = entity.getIndustryName();
        if (industryName != null) {
            stmt.bindString(2, industryName);
        }
        String industryDescription = entity.getIndustryDescription();
        if (industryDescription != null) {
            stmt.bindString(3, industryDescription);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Industry entity) {
        // Same bindings as the DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Industry readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the fields come from
        // offset, offset + 1 and offset + 2; SQL NULL becomes Java null.
        Industry entity = new Industry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // industryCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // industryName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // industryDescription
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Industry entity, int offset) {
        entity.setIndustryCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIndustryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIndustryDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Industry entity, long rowId) {
        // The row id reported by the insert becomes industryCode, so an entity inserted without a
        // code gets one.
        entity.setIndustryCode(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Industry entity) {
        return entity != null ? entity.getIndustryCode() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Industry entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getIndustryCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True because Industry has the setters that the in-place readEntity and
        // updateKeyAfterInsert call.
        return true;
    }

}
