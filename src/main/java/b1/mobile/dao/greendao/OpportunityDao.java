/*
 * Maps opportunity rows in the OPPORTUNITY table to Opportunity objects and back for greenDAO,
 * keyed by the sequentialNo long stored in the "_id" column. The bindValues pair writes an
 * entity's fields into an insert or update statement, and the readEntity pair builds or refills an
 * entity from a cursor, starting at a caller-supplied column offset. loadByKey is a deep read: it
 * joins each opportunity with the business partner named by BP_ID and attaches that partner to the
 * entity. Column order is shared by Properties, createTable, the bind indexes and the cursor
 * offsets, so these must change together.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.opportunity.Opportunity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * The key type is Long because sequentialNo is the "_id" INTEGER PRIMARY KEY column, and the
 * inherited insert paths feed the new row id back through updateKeyAfterInsert.
 */
public class OpportunityDao extends AbstractDao<Opportunity, Long> {

    /**
     * Kept so attachEntity can hand the session to each loaded entity and so the deep query can
     * reach the business partner DAO for its columns and row reading.
     */
    private DaoSession daoSession;
    /**
     * Cached deep SELECT text, built on first use by getSelectSql and reused after that.
     */
    private String selectSql;

    public static final String TABLENAME = "OPPORTUNITY";
    /**
     * Each Property's first argument is its column position: cursor reads use offset plus that
     * ordinal, and statement binds use ordinal plus one, so bpId at ordinal 17 binds at index 18.
     */
    public static class Properties {
        public final static Property sequentialNo = new Property(0, long.class, "sequentialNo", true, "_id");
        public final static Property opportunityName = new Property(1, String.class, "opportunityName", false, "OPPORTUNITY_NAME");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property customerName = new Property(3, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property salesPerson = new Property(4, String.class, "salesPerson", false, "SALES_PERSON");
        public final static Property salesPersonName = new Property(5, String.class, "salesPersonName", false, "SALES_PERSON_NAME");
        public final static Property contactPerson = new Property(6, String.class, "contactPerson", false, "CONTACT_PERSON");
        public final static Property contactPersonName = new Property(7, String.class, "contactPersonName", false, "CONTACT_PERSON_NAME");
        public final static Property status = new Property(8, String.class, "status", false, "STATUS");
        public final static Property startDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property endDate = new Property(10, String.class, "endDate", false, "END_DATE");
        public final static Property closingDate = new Property(11, String.class, "closingDate", false, "CLOSING_DATE");
        public final static Property closingRate = new Property(12, Double.class, "closingRate", false, "CLOSING_RATE");
        public final static Property currentStageNo = new Property(13, String.class, "currentStageNo", false, "CURRENT_STAGE_NO");
        public final static Property maxLocalTotal = new Property(14, Double.class, "maxLocalTotal", false, "MAX_LOCAL_TOTAL");
        public final static Property remarks = new Property(15, String.class, "remarks", false, "REMARKS");
        public final static Property predictedClosingDate = new Property(16, String.class, "predictedClosingDate", false, "PREDICTED_CLOSING_DATE");
        public final static Property bpId = new Property(17, long.class, "bpId", false, "BP_ID");
        public final static Property objectIndex = new Property(18, Long.class, "objectIndex", false, "OBJECT_INDEX");
    }

    public OpportunityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is used whether the table is new or already there, so passing true lets
        // this run on every start without failing on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // BP_ID is NOT NULL because bpId is a primitive long and is always bound; the other
        // columns allow NULL, matching the fields that are bound only when non-null.
        db.execSQL("CREATE TABLE " + constraint + "\"OPPORTUNITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: sequentialNo
                "\"OPPORTUNITY_NAME\" TEXT," + // 1: opportunityName
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"CUSTOMER_NAME\" TEXT," + // 3: customerName
                "\"SALES_PERSON\" TEXT," + // 4: salesPerson
                "\"SALES_PERSON_NAME\" TEXT," + // 5: salesPersonName
                "\"CONTACT_PERSON\" TEXT," + // 6: contactPerson
                "\"CONTACT_PERSON_NAME\" TEXT," + // 7: contactPersonName
                "\"STATUS\" TEXT," + // 8: status
                "\"START_DATE\" TEXT," + // 9: startDate
                "\"END_DATE\" TEXT," + // 10: endDate
                "\"CLOSING_DATE\" TEXT," + // 11: closingDate
                "\"CLOSING_RATE\" REAL," + // 12: closingRate
                "\"CURRENT_STAGE_NO\" TEXT," + // 13: currentStageNo
                "\"MAX_LOCAL_TOTAL\" REAL," + // 14: maxLocalTotal
                "\"REMARKS\" TEXT," + // 15: remarks
                "\"PREDICTED_CLOSING_DATE\" TEXT," + // 16: predictedClosingDate
                "\"BP_ID\" INTEGER NOT NULL ," + // 17: bpId
                "\"OBJECT_INDEX\" INTEGER);"); // 18: objectIndex
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes SQLite raise an error through
        // execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OPPORTUNITY\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, Opportunity entity) {
        // Clearing first is needed because this statement may be reused; any field skipped below
        // as null then reaches SQLite as an unbound parameter, which it stores as NULL, rather
        // than a value left from the previous entity.
        stmt.clearBindings();
        // sequentialNo and bpId are primitives, so they are always bound, unlike the nullable
        // fields; a new entity whose sequentialNo is still 0 is therefore written with _id 0.
        stmt.bindLong(1, entity.getSequentialNo());
 
        String opportunityName = entity.getOpportunityName();
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }
 
        String salesPerson = entity.getSalesPerson();
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }
 
        String salesPersonName = entity.getSalesPersonName();
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }
 
        String contactPersonName = entity.getContactPersonName();
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }
 
        String closingDate = entity.getClosingDate();
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }
 
        Double closingRate = entity.getClosingRate();
        if (closingRate != null) {
            stmt.bindDouble(13, closingRate);
        }
 
        String currentStageNo = entity.getCurrentStageNo();
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }
 
        Double maxLocalTotal = entity.getMaxLocalTotal();
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }
 
        String predictedClosingDate = entity.getPredictedClosingDate();
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }
        // Index 18 is bpId's ordinal 17 plus one; it is bound without a null check because the
        // column is NOT NULL.
        stmt.bindLong(18, entity.getBpId());
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(19, objectIndex);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, Opportunity entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper statement
        // type; any change to one overload must be copied to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getSequentialNo());
 
        String opportunityName = entity.getOpportunityName();
        if (opportunityName != null) {
            stmt.bindString(2, opportunityName);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(4, customerName);
        }
 
        String salesPerson = entity.getSalesPerson();
        if (salesPerson != null) {
            stmt.bindString(5, salesPerson);
        }
 
        String salesPersonName = entity.getSalesPersonName();
        if (salesPersonName != null) {
            stmt.bindString(6, salesPersonName);
        }
 
        String contactPerson = entity.getContactPerson();
        if (contactPerson != null) {
            stmt.bindString(7, contactPerson);
        }
 
        String contactPersonName = entity.getContactPersonName();
        if (contactPersonName != null) {
            stmt.bindString(8, contactPersonName);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(9, status);
        }
 
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
 
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(11, endDate);
        }
 
        String closingDate = entity.getClosingDate();
        if (closingDate != null) {
            stmt.bindString(12, closingDate);
        }
 
        Double closingRate = entity.getClosingRate();
        if (closingRate != null) {
            stmt.bindDouble(13, closingRate);
        }
 
        String currentStageNo = entity.getCurrentStageNo();
        if (currentStageNo != null) {
            stmt.bindString(14, currentStageNo);
        }
 
        Double maxLocalTotal = entity.getMaxLocalTotal();
        if (maxLocalTotal != null) {
            stmt.bindDouble(15, maxLocalTotal);
        }
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(16, remarks);
        }
 
        String predictedClosingDate = entity.getPredictedClosingDate();
        if (predictedClosingDate != null) {
            stmt.bindString(17, predictedClosingDate);
        }
        stmt.bindLong(18, entity.getBpId());
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(19, objectIndex);
        }
    }

    @Override
    protected final Long updateKeyAfterInsert(Opportunity entity, long rowId) {
        entity.setSequentialNo(rowId);
        return rowId;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, so the caller's offset selects where
        // that block starts in a wider joined row.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Opportunity readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull so a NULL comes back as null instead of an
        // empty string or 0; sequentialNo and bpId are read directly since their columns are NOT
        // NULL.
        Opportunity entity = new Opportunity( //
            cursor.getLong(offset + 0), // sequentialNo
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // opportunityName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customerName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // salesPerson
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // salesPersonName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // contactPerson
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactPersonName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // endDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // closingDate
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // closingRate
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // currentStageNo
            cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14), // maxLocalTotal
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // remarks
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // predictedClosingDate
            cursor.getLong(offset + 17), // bpId
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18) // objectIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Opportunity entity, int offset) {
        // Refills an existing instance in the same column order as the constructor form, so one
        // object can be reused across cursor rows.
        entity.setSequentialNo(cursor.getLong(offset + 0));
        entity.setOpportunityName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomerName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSalesPerson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSalesPersonName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContactPerson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactPersonName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEndDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClosingDate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setClosingRate(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setCurrentStageNo(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setMaxLocalTotal(cursor.isNull(offset + 14) ? null : cursor.getDouble(offset + 14));
        entity.setRemarks(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPredictedClosingDate(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setBpId(cursor.getLong(offset + 17));
        entity.setObjectIndex(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Opportunity entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getSequentialNo() : null;
    }
    
    /** @inheritdoc */
    @Override    
    protected void attachEntity(Opportunity entity) {
        // After the base class attaches the entity, it is given this DAO's session so it holds the
        // same session that produced it.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Opportunity entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run update statements on these rows.
        return true;
    }
    
    /** Loads the entity with the given key together with its business partner. */
    public Opportunity loadByKey(Long key) {
        // The WHERE clause below is built from the primary key columns, so this check guards that
        // the entity has exactly one such column before its sole value is bound.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) { return null; }
        final StringBuilder builder = new StringBuilder(getSelectSql());
        // getSelectSql ends with a space, so appending "WHERE " here yields valid SQL such as
        // SELECT ... LEFT JOIN BUSINESS_PARTNER T0 ON T."BP_ID"=T0."_id" WHERE T."_id"=? with the
        // key passed as text.
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        final String sql = builder.toString();
        final String[] keyArray = new String[] { key.toString() };
        final Cursor cursor = db.rawQuery(sql, keyArray);
        Opportunity result = null;
        try {
            // No row gives a null result; more than one row throws, because the join on a unique
            // key is expected to match one opportunity at most.
            if (cursor.moveToFirst()) {
                if (!cursor.isLast()) {
                    throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
                }
                result = loadCurrentDeep(cursor, true);
            }
        } finally {
            // The cursor is closed in finally so it is released even when the uniqueness check
            // throws.
            cursor.close();
        }
        return result;
    }
    
    /** Reads the values entity and all deep properties from the cursor at given offset and returns them as a single entity. */
    protected Opportunity loadCurrentDeep(Cursor cursor, boolean lock) {
    	// The opportunity's own columns come first in the deep select, so they are read from
    	// offset 0 with the lock flag passed through to the base loader.
    	Opportunity entity = loadCurrent(cursor, 0, lock);
        // The business partner columns start right after this DAO's columns; with the 19
        // Opportunity columns, the partner block begins at cursor index 19.
        int offset = getAllColumns().length;

        // With the LEFT JOIN an opportunity whose BP_ID matches no partner still returns a row;
        // when the partner read yields null, the entity's business partner is left unchanged.
        BusinessPartner businessPartner = loadCurrentOther(daoSession.getBusinessPartnerDao(), cursor, offset);
        if (businessPartner != null) {
            entity.setBusinessPartner(businessPartner);
        }

        return entity;          
    }

    /** The returned select sql contains the columns of deep loading. */
    protected String getSelectSql() {
        // The string is built once and then reused; it depends only on the two DAOs' column lists,
        // which do not change while the session is open.
        if (selectSql == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Opportunity columns use alias T and partner columns use T0, and this order must
            // match the offsets read back in loadCurrentDeep.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getBusinessPartnerDao().getAllColumns());
            builder.append(" FROM OPPORTUNITY T");
            builder.append(" LEFT JOIN BUSINESS_PARTNER T0 ON T.\"BP_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectSql = builder.toString();

        }
        return selectSql;
    }

}
