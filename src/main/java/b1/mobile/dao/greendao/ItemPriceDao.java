/*
 * Maps ItemPrice objects to rows of the ITEM_PRICE SQLite table and back for greenDAO, with no
 * primary key column. createTable and dropTable manage the schema. The two bindValues overloads
 * write an entity's seven fields into statement slots 1 to 7, and the readEntity overloads read
 * them back from cursor columns offset to offset+6, so all of them must keep the column order of
 * createTable. queryByItemId lazily builds one shared query on ITEM_ID, and each thread runs its
 * own copy of it with the caller's id.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.ItemPrice;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ITEM_PRICE".
 */
public class ItemPriceDao extends AbstractDao<ItemPrice, Void> {

    /**
     * createTable and dropTable spell this name out literally instead of using the constant, so a
     * rename must change all three.
     */
    public static final String TABLENAME = "ITEM_PRICE";

    /**
     * Properties of entity ItemPrice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal, which readEntity adds to the cursor
         * offset and which is one less than the slot used in bindValues; for example priceList has
         * ordinal 5 and bind slot 6.
         */
        public final static Property itemId = new Property(0, Long.class, "itemId", false, "ITEM_ID");
        public final static Property basePriceList = new Property(1, String.class, "basePriceList", false, "BASE_PRICE_LIST");
        public final static Property currency = new Property(2, String.class, "currency", false, "CURRENCY");
        public final static Property price = new Property(3, String.class, "price", false, "PRICE");
        public final static Property isGrossPrice = new Property(4, String.class, "isGrossPrice", false, "IS_GROSS_PRICE");
        public final static Property priceList = new Property(5, String.class, "priceList", false, "PRICE_LIST");
        public final static Property priceListName = new Property(6, String.class, "priceListName", false, "PRICE_LIST_NAME");
    }

    /**
     * Built once, on the first queryByItemId call, and then shared. Guarded by this DAO's monitor.
     */
    private Query<ItemPrice> queryForItemId;

    public ItemPriceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_PRICE\" (" +
                "\"ITEM_ID\" INTEGER," + // 0: itemId
                "\"BASE_PRICE_LIST\" TEXT," + // 1: basePriceList
                "\"CURRENCY\" TEXT," + // 2: currency
                "\"PRICE\" TEXT," + // 3: price
                "\"IS_GROSS_PRICE\" TEXT," + // 4: isGrossPrice
                "\"PRICE_LIST\" TEXT," + // 5: priceList
                "\"PRICE_LIST_NAME\" TEXT);"); // 6: priceListName
        // Allows at most one row per pair of item id and price list, so inserting a second row
        // with the same pair fails; SQLite treats NULLs in a unique index as distinct, so rows
        // with a null PRICE_LIST never collide with each other. Because the same constraint prefix
        // is reused, IF NOT EXISTS guards the index as well as the table.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ITEM_PRICE_ITEM_ID_PRICE_LIST ON ITEM_PRICE" +
                " (\"ITEM_ID\" ASC,\"PRICE_LIST\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_PRICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemPrice entity) {
        // The statement is reused between entities and null fields are skipped below, so without
        // clearing first a null field would keep the previous entity's value instead of being
        // written as SQL NULL.
        stmt.clearBindings();
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String basePriceList = entity.getBasePriceList();
        if (basePriceList != null) {
            stmt.bindString(2, basePriceList);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
 
        String isGrossPrice = entity.getIsGrossPrice();
        if (isGrossPrice != null) {
            stmt.bindString(5, isGrossPrice);
        }
 
        String priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindString(6, priceList);
        }
 
        String priceListName = entity.getPriceListName();
        if (priceListName != null) {
            stmt.bindString(7, priceListName);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload but for the Android statement type; a new
     * column has to be added to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemPrice entity) {
        stmt.clearBindings();
 
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
 
        String basePriceList = entity.getBasePriceList();
        if (basePriceList != null) {
            stmt.bindString(2, basePriceList);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(3, currency);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(4, price);
        }
 
        String isGrossPrice = entity.getIsGrossPrice();
        if (isGrossPrice != null) {
            stmt.bindString(5, isGrossPrice);
        }
 
        String priceList = entity.getPriceList();
        if (priceList != null) {
            stmt.bindString(6, priceList);
        }
 
        String priceListName = entity.getPriceListName();
        if (priceListName != null) {
            stmt.bindString(7, priceListName);
        }
    }

    /**
     * The DAO is keyed by Void because the table has no primary key column, so there is never a
     * key to read, return or report.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ItemPrice readEntity(Cursor cursor, int offset) {
        // Each column is checked for NULL before reading, so a NULL in the table becomes null in
        // the entity rather than whatever getLong or getString would return for it.
        ItemPrice entity = new ItemPrice(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // basePriceList
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // currency
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // price
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // isGrossPrice
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // priceList
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // priceListName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ItemPrice entity, int offset) {
        // Refills an existing entity in place, using the same ordinals as the constructor form
        // above.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBasePriceList(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCurrency(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsGrossPrice(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPriceList(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPriceListName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ItemPrice entity) {
        return null;
    }
    
    @Override    
    public boolean hasKey(ItemPrice entity) {
        return false;
    }
    
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ItemPrice entity, long rowId) {
        // The row id SQLite assigns on insert is dropped, since the entity has no key field to
        // hold it.
        return null;
    }

    /** Returns the prices stored for the given item id. */
    public List<ItemPrice> queryByItemId(Long itemId) {
        // The lock only covers the lazy build, so two threads calling at once cannot both create
        // and store a query.
        synchronized (this) {
            if (queryForItemId == null) {
                QueryBuilder<ItemPrice> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the built query; the actual item id is
                // supplied on every call below.
                queryBuilder.where(Properties.itemId.eq(null));
                queryForItemId = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter here cannot change a query another thread is running.
        Query<ItemPrice> query = queryForItemId.forCurrentThread();
        query.setParameter(0, itemId);
        return query.list();
    }

}
