/*
 * Maps Warehouse objects, each holding only a code and a name, to a WAREHOUSE table with two text
 * columns and no primary key. Writes bind the two fields by statement position, and reads rebuild
 * objects from cursor columns starting at a given offset. The key methods report that entities
 * have no key.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.Warehouse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "WAREHOUSE".
 */
public class WarehouseDao extends AbstractDao<Warehouse, Void> {

    public static final String TABLENAME = "WAREHOUSE";

    /**
     * Properties of entity Warehouse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and column CODE must match the binding position 1 and cursor offset 0 used
         * below.
         */
        public final static Property code = new Property(0, String.class, "code", false, "CODE");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
    }


    public WarehouseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No primary key is declared, so SQLite's hidden rowid is the only row identity.
        db.execSQL("CREATE TABLE " + constraint + "\"WAREHOUSE\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT);"); // 1: name
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_WAREHOUSE_CODE ON WAREHOUSE" +
                " (\"CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WAREHOUSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Warehouse entity) {
        // Clearing first keeps a null field as SQL NULL instead of reusing a value bound for an
        // earlier entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // Statement parameters are 1-based, so code goes to 1 and name to 2, while cursor
            // reads use offset+0 and offset+1.
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /**
     * Same binding as the Database overload, for raw Android statements; both must change
     * together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Warehouse entity) {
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

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always null because the entity has no key column.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Warehouse readEntity(Cursor cursor, int offset) {
        // Constructor order is code, then name, matching column order; offset lets this read
        // columns that start mid-row.
        Warehouse entity = new Warehouse( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Warehouse entity, int offset) {
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Warehouse entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Warehouse entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Warehouse entity) {
        // Returning false tells the framework that no entity can be looked up or updated by key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
