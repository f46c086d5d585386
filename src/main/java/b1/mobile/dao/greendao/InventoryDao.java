/*
 * Stores Inventory items in the INVENTORY table for greenDAO's AbstractDao, which calls these
 * overrides when it inserts, updates, loads or refreshes an item. createTable builds a 24-column
 * table plus a unique index on ITEM_CODE. The Properties ordinals, the bind positions in
 * bindValues and the cursor offsets in both readEntity methods must all follow that same column
 * order. The key itemId lives in "_id" and is filled from the insert's row id by
 * updateKeyAfterInsert. Entities the base class attaches also receive the DaoSession held by this
 * DAO through attachEntity.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.inventory.Inventory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "INVENTORY".
 */
public class InventoryDao extends AbstractDao<Inventory, Long> {

    /**
     * The same table name appears quoted in createTable and dropTable and unquoted in the index
     * statement, so a rename has to touch all of them.
     */
    public static final String TABLENAME = "INVENTORY";

    /**
     * Properties of entity Inventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position: ItemId at 0 is bind parameter 1 and cursor
         * column offset + 0. Every later property keeps that one-off shift, so SalesUnit at 9 is
         * parameter 10.
         */
        public final static Property ItemId = new Property(0, Long.class, "itemId", true, "_id");
        public final static Property ItemCode = new Property(1, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property ItemName = new Property(2, String.class, "itemName", false, "ITEM_NAME");
        public final static Property SalesItem = new Property(3, String.class, "salesItem", false, "SALES_ITEM");
        public final static Property Manufacturer = new Property(4, String.class, "manufacturer", false, "MANUFACTURER");
        public final static Property ManufacturerName = new Property(5, String.class, "manufacturerName", false, "MANUFACTURER_NAME");
        public final static Property QuantityOnStock = new Property(6, String.class, "quantityOnStock", false, "QUANTITY_ON_STOCK");
        public final static Property UserText = new Property(7, String.class, "userText", false, "USER_TEXT");
        /**
         * Unlike its neighbours this property uses the primitive long type, matching the NOT NULL
         * SHIP_TYPE_ID column, so the bind and read code handles it without null checks.
         */
        public final static Property ShipTypeId = new Property(8, long.class, "shipTypeId", false, "SHIP_TYPE_ID");
        public final static Property SalesUnit = new Property(9, String.class, "salesUnit", false, "SALES_UNIT");
        public final static Property SalesItemsPerUnit = new Property(10, String.class, "salesItemsPerUnit", false, "SALES_ITEMS_PER_UNIT");
        public final static Property UomGroupName = new Property(11, String.class, "uomGroupName", false, "UOM_GROUP_NAME");
        public final static Property ItemsGroupName = new Property(12, String.class, "itemsGroupName", false, "ITEMS_GROUP_NAME");
        public final static Property ItemsGroupCode = new Property(13, String.class, "itemsGroupCode", false, "ITEMS_GROUP_CODE");
        public final static Property SalesVATGroup = new Property(14, String.class, "salesVATGroup", false, "SALES_VATGROUP");
        public final static Property ArTaxCode = new Property(15, String.class, "arTaxCode", false, "AR_TAX_CODE");
        public final static Property AvailableQuantity = new Property(16, String.class, "availableQuantity", false, "AVAILABLE_QUANTITY");
        public final static Property BasePrice = new Property(17, String.class, "basePrice", false, "BASE_PRICE");
        public final static Property BasePriceCurrency = new Property(18, String.class, "basePriceCurrency", false, "BASE_PRICE_CURRENCY");
        /**
         * ObjectIndex is a nullable Long in an INTEGER column, so unlike ShipTypeId it is
         * null-checked before bindLong and getLong.
         */
        public final static Property ObjectIndex = new Property(19, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property UnitPriceDisplay = new Property(20, String.class, "unitPriceDisplay", false, "UNIT_PRICE_DISPLAY");
        public final static Property TotalAvailableDisplay = new Property(21, String.class, "totalAvailableDisplay", false, "TOTAL_AVAILABLE_DISPLAY");
        public final static Property UpDateDate = new Property(22, String.class, "upDateDate", false, "UP_DATE_DATE");
        public final static Property UpDateTime = new Property(23, String.class, "upDateTime", false, "UP_DATE_TIME");
    }

    /**
     * Stored so that attachEntity can hand this same session to each entity the DAO attaches.
     */
    private DaoSession daoSession;

    public InventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to the index statement below, so a repeated call with
        // ifNotExists true skips both the table and the index instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on ITEM_CODE makes an insert or update fail when another row already
        // holds the same non-null item code. SQLite still allows several rows whose ITEM_CODE is
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"INVENTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: itemId
                "\"ITEM_CODE\" TEXT," + // 1: itemCode
                "\"ITEM_NAME\" TEXT," + // 2: itemName
                "\"SALES_ITEM\" TEXT," + // 3: salesItem
                "\"MANUFACTURER\" TEXT," + // 4: manufacturer
                "\"MANUFACTURER_NAME\" TEXT," + // 5: manufacturerName
                "\"QUANTITY_ON_STOCK\" TEXT," + // 6: quantityOnStock
                "\"USER_TEXT\" TEXT," + // 7: userText
                "\"SHIP_TYPE_ID\" INTEGER NOT NULL ," + // 8: shipTypeId
                "\"SALES_UNIT\" TEXT," + // 9: salesUnit
                "\"SALES_ITEMS_PER_UNIT\" TEXT," + // 10: salesItemsPerUnit
                "\"UOM_GROUP_NAME\" TEXT," + // 11: uomGroupName
                "\"ITEMS_GROUP_NAME\" TEXT," + // 12: itemsGroupName
                "\"ITEMS_GROUP_CODE\" TEXT," + // 13: itemsGroupCode
                "\"SALES_VATGROUP\" TEXT," + // 14: salesVATGroup
                "\"AR_TAX_CODE\" TEXT," + // 15: arTaxCode
                "\"AVAILABLE_QUANTITY\" TEXT," + // 16: availableQuantity
                "\"BASE_PRICE\" TEXT," + // 17: basePrice
                "\"BASE_PRICE_CURRENCY\" TEXT," + // 18: basePriceCurrency
                "\"OBJECT_INDEX\" INTEGER," + // 19: objectIndex
                "\"UNIT_PRICE_DISPLAY\" TEXT," + // 20: unitPriceDisplay
                "\"TOTAL_AVAILABLE_DISPLAY\" TEXT," + // 21: totalAvailableDisplay
                "\"UP_DATE_DATE\" TEXT," + // 22: upDateDate
                "\"UP_DATE_TIME\" TEXT);"); // 23: upDateTime
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_INVENTORY_ITEM_CODE ON INVENTORY" +
                " (\"ITEM_CODE\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite removes the table's indexes, including IDX_INVENTORY_ITEM_CODE, together with the
        // table, so no separate index drop is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INVENTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Inventory entity) {
        // Clearing first means each null field skipped below stores NULL, rather than a value left
        // from the previous entity bound to this reused statement.
        stmt.clearBindings();
        // A null itemId leaves parameter 1 unbound. Because "_id" is an INTEGER PRIMARY KEY,
        // SQLite then chooses the row id, which updateKeyAfterInsert copies back into the entity.
        Long itemId = entity.getItemId();
        if (itemId != null) {
            stmt.bindLong(1, itemId);
        }
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(2, itemCode);
        }
        String itemName = entity.getItemName();
        if (itemName != null) {
            stmt.bindString(3, itemName);
        }
        String salesItem = entity.getSalesItem();
        if (salesItem != null) {
            stmt.bindString(4, salesItem);
        }
        String manufacturer = entity.getManufacturer();
        if (manufacturer != null) {
            stmt.bindString(5, manufacturer);
        }
        String manufacturerName = entity.getManufacturerName();
        if (manufacturerName != null) {
            stmt.bindString(6, manufacturerName);
        }
        String quantityOnStock = entity.getQuantityOnStock();
        if (quantityOnStock != null) {
            stmt.bindString(7, quantityOnStock);
        }
        String userText = entity.getUserText();
        if (userText != null) {
            stmt.bindString(8, userText);
        }
        // ShipTypeId is bound unconditionally at position 9 (ordinal 8 plus one) because the
        // property is primitive and the column is NOT NULL.
        stmt.bindLong(9, entity.getShipTypeId());
        String salesUnit = entity.getSalesUnit();
        if (salesUnit != null) {
            stmt.bindString(10, salesUnit);
        }
        String salesItemsPerUnit = entity.getSalesItemsPerUnit();
        if (salesItemsPerUnit != null) {
            stmt.bindString(11, salesItemsPerUnit);
        }
        String uomGroupName = entity.getUomGroupName();
        if (uomGroupName != null) {
            stmt.bindString(12, uomGroupName);
        }
        String itemsGroupName = entity.getItemsGroupName();
        if (itemsGroupName != null) {
            stmt.bindString(13, itemsGroupName);
        }
        String itemsGroupCode = entity.getItemsGroupCode();
        if (itemsGroupCode != null) {
            stmt.bindString(14, itemsGroupCode);
        }
        String salesVATGroup = entity.getSalesVATGroup();
        if (salesVATGroup != null) {
            stmt.bindString(15, salesVATGroup);
        }
        String arTaxCode = entity.getArTaxCode();
        if (arTaxCode != null) {
            stmt.bindString(16, arTaxCode);
        }
        String availableQuantity = entity.getAvailableQuantity();
        if (availableQuantity != null) {
            stmt.bindString(17, availableQuantity);
        }
        String basePrice = entity.getBasePrice();
        if (basePrice != null) {
            stmt.bindString(18, basePrice);
        }
        String basePriceCurrency = entity.getBasePriceCurrency();
        if (basePriceCurrency != null) {
            stmt.bindString(19, basePriceCurrency);
        }
        // objectIndex is the only numeric field after the key that may be null; it is bound at 20
        // only when present.
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(20, objectIndex);
        }
        String unitPriceDisplay = entity.getUnitPriceDisplay();
        if (unitPriceDisplay != null) {
            stmt.bindString(21, unitPriceDisplay);
        }
        String totalAvailableDisplay = entity.getTotalAvailableDisplay();
        if (totalAvailableDisplay != null) {
            stmt.bindString(22, totalAvailableDisplay);
        }
        String upDateDate = entity.getUpDateDate();
        if (upDateDate != null) {
            stmt.bindString(23, upDateDate);
        }
        String upDateTime = entity.getUpDateTime();
        if (upDateTime != null) {
            stmt.bindString(24, upDateTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Inventory entity) {
        // Same bindings as the DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /**
     * The base DAO calls this for each entity it attaches. The super call keeps the base
     * behaviour, then the entity receives the session stored by the constructor.
     */
    @Override
    protected final void attachEntity(Inventory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset and returns null when "_id" is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Inventory readEntity(Cursor cursor, int offset) {
        // Builds a new Inventory from 24 consecutive columns starting at offset, so an entity
        // whose columns do not start at cursor column 0 can still be read. For example, with
        // offset 5 shipTypeId comes from column 13. Every column except shipTypeId maps SQL NULL
        // to Java null.
        Inventory entity = new Inventory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // itemId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // itemCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // itemName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // salesItem
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // manufacturer
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // manufacturerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // quantityOnStock
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userText
            cursor.getLong(offset + 8), // shipTypeId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // salesUnit
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // salesItemsPerUnit
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // uomGroupName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // itemsGroupName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // itemsGroupCode
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // salesVATGroup
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // arTaxCode
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // availableQuantity
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // basePrice
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // basePriceCurrency
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19), // objectIndex
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // unitPriceDisplay
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // totalAvailableDisplay
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // upDateDate
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // upDateTime
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Inventory entity, int offset) {
        // Refills an existing object in place using the same column mapping as the constructor
        // call above, so this list and that argument list must be changed together.
        entity.setItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setItemCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setItemName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSalesItem(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setManufacturer(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setManufacturerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQuantityOnStock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserText(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // getLong is called without an isNull check because the column is NOT NULL.
        entity.setShipTypeId(cursor.getLong(offset + 8));
        entity.setSalesUnit(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSalesItemsPerUnit(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUomGroupName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setItemsGroupName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setItemsGroupCode(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSalesVATGroup(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setArTaxCode(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setAvailableQuantity(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBasePrice(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBasePriceCurrency(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Column 19 is the only nullable column besides the key that is read as a number.
        entity.setObjectIndex(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
        entity.setUnitPriceDisplay(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setTotalAvailableDisplay(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUpDateDate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setUpDateTime(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Inventory entity, long rowId) {
        // Storing the insert's row id in itemId means later getKey and hasKey calls on the same
        // object see the new key.
        entity.setItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Inventory entity) {
        // Returns null both for a null entity and for an entity that has no itemId yet.
        return entity != null ? entity.getItemId() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Inventory entity) {
        // Expects a non-null entity; false means the item has not been given an itemId yet.
        return entity.getItemId() != null;
    }

    /**
     * True because Inventory has a setter for every column, which readEntity(cursor, entity,
     * offset) and updateKeyAfterInsert depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
