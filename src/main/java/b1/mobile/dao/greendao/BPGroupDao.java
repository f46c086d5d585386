/*
 * Stores business partner groups in the BPGROUP table, keyed by the text CODE column. Because code
 * is both the primary key and column 0, readKey reads offset+0 and getKey and updateKeyAfterInsert
 * return the entity's code. bindValues writes code and name into parameters 1 and 2, and the two
 * readEntity methods reverse that mapping from cursor columns offset and offset+1. The ordinals in
 * Properties, the column order in createTable, the bind indexes and the cursor offsets must all
 * stay aligned.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BPGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class BPGroupDao extends AbstractDao<BPGroup, String> {

    public static final String TABLENAME = "BPGROUP";

    /**
     * Properties of entity BPGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks code as the primary key property. It matches the PRIMARY KEY column
         * declared in createTable.
         */
        public final static Property code = new Property(0, String.class, "code", true, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }

    public BPGroupDao(DaoConfig Config, DaoSession daoSession) {
        super(Config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database DB, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CODE is declared NOT NULL, so an entity whose code is null leaves parameter 1 as NULL in
        // bindValues and the insert fails the constraint.
        DB.execSQL("CREATE TABLE " + constraint + "\"BPGROUP\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database DB, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BPGROUP\"";
        DB.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BPGroup entity) {
        // Clearing first means a null name goes in as SQL NULL rather than the value left from the
        // previous entity bound to the reused statement.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BPGroup entity) {
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first entity column, so it is read from the base offset itself.
        int index = offset + 0;       
        return cursor.isNull(index) ? null : cursor.getString(index);
    }    

    /** @inheritdoc */
    @Override
    public BPGroup readEntity(Cursor cursor, int offset) {
        BPGroup entity = new BPGroup( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BPGroup entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BPGroup entity, long rowId) {
        // The rowId is ignored because the key is the caller-supplied code, not the SQLite row id.
        return entity.getCode();
    }

    /** @inheritdoc */
    @Override
    public String getKey(BPGroup entity) {
        // A null entity yields a null key instead of a failure.
        if (entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BPGroup entity) {
        // An entity counts as keyed only once its code is set.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
