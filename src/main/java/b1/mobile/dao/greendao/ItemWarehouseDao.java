/*
 * Maps ItemWarehouse objects to rows of the ITEM_WAREHOUSE SQLite table and back for greenDAO,
 * with no primary key column. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity's six fields into statement slots 1 to 6, and the readEntity overloads
 * read them from cursor columns offset to offset+5, so both must follow the column order of
 * createTable. queryByItemId builds a single ITEM_ID query on first use and runs a per-thread copy
 * of it for each caller.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.ItemWarehouse;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ITEM_WAREHOUSE".
 */
public class ItemWarehouseDao extends AbstractDao<ItemWarehouse, Void> {

    /**
     * The SQL in createTable and dropTable repeats this name literally, so renaming the table
     * means editing those strings too.
     */
    public static final String TABLENAME = "ITEM_WAREHOUSE";

    /**
     * Properties of entity ItemWarehouse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals here are the cursor column positions relative to the offset in readEntity and
         * are one less than the bind slots; warehouseCode, for example, is ordinal 4 and slot 5.
         */
        public final static Property itemId = new Property(0, Long.class, "itemId", false, "ITEM_ID");
        public final static Property inStock = new Property(1, String.class, "inStock", false, "IN_STOCK");
        public final static Property ordered = new Property(2, String.class, "ordered", false, "ORDERED");
        public final static Property commited = new Property(3, String.class, "commited", false, "COMMITED");
        public final static Property warehouseCode = new Property(4, String.class, "warehouseCode", false, "WAREHOUSE_CODE");
        public final static Property warehouseName = new Property(5, String.class, "warehouseName", false, "WAREHOUSE_NAME");
    }

    /**
     * Built once, on the first queryByItemId call, and then shared under this DAO's monitor.
     */
    private Query<ItemWarehouse> queryForItemId;

    public ItemWarehouseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_WAREHOUSE\" (" +
                "\"ITEM_ID\" INTEGER," + // 0: itemId
                "\"IN_STOCK\" TEXT," + // 1: inStock
                "\"ORDERED\" TEXT," + // 2: ordered
                "\"COMMITED\" TEXT," + // 3: commited
                "\"WAREHOUSE_CODE\" TEXT," + // 4: warehouseCode
                "\"WAREHOUSE_NAME\" TEXT);"); // 5: warehouseName
        // Keeps one row per item and warehouse code, so a second insert of the same pair fails,
        // while rows with a NULL WAREHOUSE_CODE do not clash, as SQLite's unique indexes treat
        // NULLs as distinct. The shared constraint prefix makes IF NOT EXISTS apply to the index
        // too.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_WAREHOUSE_ITEM_ID_WAREHOUSE_CODE ON ITEM_WAREHOUSE" +
                " (\"ITEM_ID\" ASC,\"WAREHOUSE_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_WAREHOUSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemWarehouse entity) {
        // Clearing is what turns a skipped null field into SQL NULL; otherwise the reused
        // statement would still hold the value bound for the previous entity.
        stmt.clearBindings();
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String inStock = entity.getInStock();
        if (inStock != null) {
            stmt.bindString(2, inStock);
        }
 
        String ordered = entity.getOrdered();
        if (ordered != null) {
            stmt.bindString(3, ordered);
        }
 
        String commited = entity.getCommited();
        if (commited != null) {
            stmt.bindString(4, commited);
        }
 
        String warehouseCode = entity.getWarehouseCode();
        if (warehouseCode != null) {
            stmt.bindString(5, warehouseCode);
        }
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(6, warehouseName);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload slot for slot, so the two must change together when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemWarehouse entity) {
        stmt.clearBindings();
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String inStock = entity.getInStock();
        if (inStock != null) {
            stmt.bindString(2, inStock);
        }
 
        String ordered = entity.getOrdered();
        if (ordered != null) {
            stmt.bindString(3, ordered);
        }
 
        String commited = entity.getCommited();
        if (commited != null) {
            stmt.bindString(4, commited);
        }
 
        String warehouseCode = entity.getWarehouseCode();
        if (warehouseCode != null) {
            stmt.bindString(5, warehouseCode);
        }
 
        String warehouseName = entity.getWarehouseName();
        if (warehouseName != null) {
            stmt.bindString(6, warehouseName);
        }
    }

    /**
     * With Void as the key type and no key column, readKey, getKey and hasKey have nothing to
     * report.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemWarehouse readEntity(Cursor cursor, int offset) {
        // The NULL check before each read keeps a NULL column as null in the entity instead of a
        // value produced by getLong or getString.
        ItemWarehouse entity = new ItemWarehouse(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inStock
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ordered
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // commited
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // warehouseCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // warehouseName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemWarehouse entity, int offset) {
        // Overwrites every field of an existing entity, using the same column positions as the
        // constructor form.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInStock(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOrdered(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommited(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setWarehouseCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWarehouseName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemWarehouse entity) {
        return null;
    }
    
    @Override    
    public boolean hasKey(ItemWarehouse entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ItemWarehouse entity, long rowId) {
        // The row id from the insert is not kept, because the entity has no key field for it.
        return null;
    }

    /** Returns the warehouse quantities stored for the given item id. */
    public List<ItemWarehouse> queryByItemId(Long itemId) {
        // Synchronizing on the DAO makes the check and build atomic, so concurrent first calls
        // create only one query.
        synchronized (this) {
            if (queryForItemId == null) {
                QueryBuilder<ItemWarehouse> queryBuilder = queryBuilder();
                // The null passed to eq only sets up parameter 0; each call binds its own item id
                // before listing.
                queryBuilder.where(Properties.itemId.eq(null));
                queryForItemId = queryBuilder.build();
            }
        }
        // Each thread works on its own instance from forCurrentThread, so binding the id here does
        // not affect a query running on another thread.
        Query<ItemWarehouse> query = queryForItemId.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
