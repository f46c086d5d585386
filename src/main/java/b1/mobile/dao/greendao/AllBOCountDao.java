/*
 * Maps AllBOCount objects, which hold six nullable counts and a numeric id, to the ALL_BOCOUNT
 * table through greenDAO's AbstractDao. The id is stored in _id, the primary key. bindValues
 * writes it to slot 7 only when it is set. When it is unset, SQLite assigns one on insert, and
 * updateKeyAfterInsert copies that row id back into the entity. readKey, getKey and hasKey all
 * work on this same userInternalKey value. The Properties ordinals, the CREATE TABLE order and the
 * cursor offsets must therefore stay aligned.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.common.AllBOCount;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALL_BOCOUNT".
*/
public class AllBOCountDao extends AbstractDao<AllBOCount, Long> {

    public static final String TABLENAME = "ALL_BOCOUNT";

    /**
     * Properties of entity AllBOCount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property names start with a capital letter as written, and each column name is the
         * upper-case, underscored form of the name.
         */
        public final static Property activityCount = new Property(0, Long.class, "ActivityCount", false, "ACTIVITY_COUNT");
        public final static Property opportunityCount = new Property(1, Long.class, "OpportunityCount", false, "OPPORTUNITY_COUNT");
        public final static Property orderCount = new Property(2, Long.class, "OrderCount", false, "ORDER_COUNT");
        public final static Property quotationCount = new Property(3, Long.class, "QuotationCount", false, "QUOTATION_COUNT");
        public final static Property deliveryCount = new Property(4, Long.class, "DeliveryCount", false, "DELIVERY_COUNT");
        public final static Property invoiceCount = new Property(5, Long.class, "InvoiceCount", false, "INVOICE_COUNT");
        /**
         * The only property marked as primary key (fourth argument true); it maps to the _id
         * column at ordinal 6.
         */
        public final static Property userInternalKey = new Property(6, Long.class, "userInternalKey", true, "_id");
    }


    public AllBOCountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes this column an alias of SQLite's rowid. An insert with no
        // id bound therefore lets SQLite pick a new number, normally one above the largest
        // existing id.
        db.execSQL("CREATE TABLE " + constraint + "\"ALL_BOCOUNT\" (" + //
                "\"ACTIVITY_COUNT\" INTEGER," + // 0: ActivityCount
                "\"OPPORTUNITY_COUNT\" INTEGER," + // 1: OpportunityCount
                "\"ORDER_COUNT\" INTEGER," + // 2: OrderCount
                "\"QUOTATION_COUNT\" INTEGER," + // 3: QuotationCount
                "\"DELIVERY_COUNT\" INTEGER," + // 4: DeliveryCount
                "\"INVOICE_COUNT\" INTEGER," + // 5: InvoiceCount
                "\"_id\" INTEGER PRIMARY KEY );"); // 6: userInternalKey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALL_BOCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AllBOCount entity) {
        // Clearing first means that a count left unbound below because it is null is stored as
        // NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long ActivityCount = entity.getActivityCount();
        if (ActivityCount != null) {
            stmt.bindLong(1, ActivityCount);
        }
 
        Long OpportunityCount = entity.getOpportunityCount();
        if (OpportunityCount != null) {
            stmt.bindLong(2, OpportunityCount);
        }
 
        Long OrderCount = entity.getOrderCount();
        if (OrderCount != null) {
            stmt.bindLong(3, OrderCount);
        }
 
        Long QuotationCount = entity.getQuotationCount();
        if (QuotationCount != null) {
            stmt.bindLong(4, QuotationCount);
        }
 
        Long DeliveryCount = entity.getDeliveryCount();
        if (DeliveryCount != null) {
            stmt.bindLong(5, DeliveryCount);
        }
 
        Long InvoiceCount = entity.getInvoiceCount();
        if (InvoiceCount != null) {
            stmt.bindLong(6, InvoiceCount);
        }
 
        // Leaving the key unbound when it is null is what lets SQLite generate it. A non-null key
        // inserts with exactly that id, and a plain insert with an id that already exists fails on
        // the primary-key constraint.
        Long userInternalKey = entity.getUserInternalKey();
        if (userInternalKey != null) {
            stmt.bindLong(7, userInternalKey);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AllBOCount entity) {
        // Uses the same slots as the DatabaseStatement version, so the two methods must change
        // together.
        stmt.clearBindings();
 
        Long ActivityCount = entity.getActivityCount();
        if (ActivityCount != null) {
            stmt.bindLong(1, ActivityCount);
        }
 
        Long OpportunityCount = entity.getOpportunityCount();
        if (OpportunityCount != null) {
            stmt.bindLong(2, OpportunityCount);
        }
 
        Long OrderCount = entity.getOrderCount();
        if (OrderCount != null) {
            stmt.bindLong(3, OrderCount);
        }
 
        Long QuotationCount = entity.getQuotationCount();
        if (QuotationCount != null) {
            stmt.bindLong(4, QuotationCount);
        }
 
        Long DeliveryCount = entity.getDeliveryCount();
        if (DeliveryCount != null) {
            stmt.bindLong(5, DeliveryCount);
        }
 
        Long InvoiceCount = entity.getInvoiceCount();
        if (InvoiceCount != null) {
            stmt.bindLong(6, InvoiceCount);
        }
 
        Long userInternalKey = entity.getUserInternalKey();
        if (userInternalKey != null) {
            stmt.bindLong(7, userInternalKey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 6, so it is read from offset+6; a NULL there becomes null, not
        // 0.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }    

    /** @inheritdoc */
    @Override
    public AllBOCount readEntity(Cursor cursor, int offset) {
        // The isNull checks keep a missing count as null, so it stays distinct from a stored count
        // of 0.
        AllBOCount entity = new AllBOCount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // ActivityCount
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OpportunityCount
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // OrderCount
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // QuotationCount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // DeliveryCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // InvoiceCount
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // userInternalKey
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AllBOCount entity, int offset) {
        // Overwrites every field of the given instance from the same column positions, including
        // the key.
        entity.setActivityCount(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOpportunityCount(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setOrderCount(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setQuotationCount(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setDeliveryCount(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setInvoiceCount(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setUserInternalKey(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AllBOCount entity, long rowId) {
        // The row id SQLite returned for the insert becomes the entity's key, so later updates and
        // deletes by key find this row.
        entity.setUserInternalKey(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AllBOCount entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getUserInternalKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AllBOCount entity) {
        // True only when an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getUserInternalKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
