/*
 * Persists ServiceContract entities in the SERVICE_CONTRACT table through greenDAO's AbstractDao,
 * which calls these overrides to move data between entities, SQL statements and cursor rows.
 * createTable and dropTable manage the schema, the two bindValues overloads write seventeen
 * nullable fields in property order, and the two readEntity overloads read them back from the same
 * positions. contractID is the Long key stored in the _id column: readKey, getKey and hasKey
 * expose it, and updateKeyAfterInsert copies the row ID SQLite assigns back into the entity.
 * attachEntity gives each attached entity the DAO's session.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceContract;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERVICE_CONTRACT".
*/
public class ServiceContractDao extends AbstractDao<ServiceContract, Long> {

    /**
     * Table name, matching the one spelled out in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "SERVICE_CONTRACT";

    /**
     * Held so attachEntity can pass the session on to each entity.
     */
    private DaoSession daoSession;


    /**
     * Properties of entity ServiceContract.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The only property flagged as primary key (the true argument); it maps to _id, the column
         * that readKey, getKey and updateKeyAfterInsert work with.
         */
        public final static Property contractID = new Property(0, Long.class, "contractID", true, "_id");
        /**
         * Ordinals 1 to 16 follow the column order of createTable; bind positions are ordinal plus
         * one and cursor offsets are offset plus ordinal, so all three must change together.
         */
        public final static Property contractType = new Property(1, String.class, "contractType", false, "CONTRACT_TYPE");
        /**
         * contactCode is a Long while customerCode is a String, so they go through
         * bindLong/getLong and bindString/getString respectively.
         */
        public final static Property contactCode = new Property(2, Long.class, "contactCode", false, "CONTACT_CODE");
        public final static Property contactName = new Property(3, String.class, "contactName", false, "CONTACT_NAME");
        public final static Property customerCode = new Property(4, String.class, "customerCode", false, "CUSTOMER_CODE");
        public final static Property customerName = new Property(5, String.class, "customerName", false, "CUSTOMER_NAME");
        public final static Property remark = new Property(6, String.class, "remark", false, "REMARK");
        /**
         * The date fields and their Display variants are all stored as TEXT strings; this DAO does
         * no date parsing or formatting.
         */
        public final static Property endDate = new Property(7, String.class, "endDate", false, "END_DATE");
        public final static Property serviceType = new Property(8, String.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property startDate = new Property(9, String.class, "startDate", false, "START_DATE");
        public final static Property terminationDate = new Property(10, String.class, "terminationDate", false, "TERMINATION_DATE");
        public final static Property customerDisplay = new Property(11, String.class, "customerDisplay", false, "CUSTOMER_DISPLAY");
        public final static Property startDateDisplay = new Property(12, String.class, "startDateDisplay", false, "START_DATE_DISPLAY");
        public final static Property endDateDisplay = new Property(13, String.class, "endDateDisplay", false, "END_DATE_DISPLAY");
        public final static Property terminationDateDisplay = new Property(14, String.class, "terminationDateDisplay", false, "TERMINATION_DATE_DISPLAY");
        public final static Property serviceTypeDisplay = new Property(15, String.class, "serviceTypeDisplay", false, "SERVICE_TYPE_DISPLAY");
        public final static Property contractTypeDisplay = new Property(16, String.class, "contractTypeDisplay", false, "CONTRACT_TYPE_DISPLAY");
    }


    /**
     * Passes config and session to AbstractDao and keeps the session for attachEntity.
     */
    public ServiceContractDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table alone; with false it fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's row ID, so a row inserted with a NULL
        // _id gets a new ID, which updateKeyAfterInsert then writes back into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CONTRACT\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: contractID
                "\"CONTRACT_TYPE\" TEXT," + // 1: contractType
                "\"CONTACT_CODE\" INTEGER," + // 2: contactCode
                "\"CONTACT_NAME\" TEXT," + // 3: contactName
                "\"CUSTOMER_CODE\" TEXT," + // 4: customerCode
                "\"CUSTOMER_NAME\" TEXT," + // 5: customerName
                "\"REMARK\" TEXT," + // 6: remark
                "\"END_DATE\" TEXT," + // 7: endDate
                "\"SERVICE_TYPE\" TEXT," + // 8: serviceType
                "\"START_DATE\" TEXT," + // 9: startDate
                "\"TERMINATION_DATE\" TEXT," + // 10: terminationDate
                "\"CUSTOMER_DISPLAY\" TEXT," + // 11: customerDisplay
                "\"START_DATE_DISPLAY\" TEXT," + // 12: startDateDisplay
                "\"END_DATE_DISPLAY\" TEXT," + // 13: endDateDisplay
                "\"TERMINATION_DATE_DISPLAY\" TEXT," + // 14: terminationDateDisplay
                "\"SERVICE_TYPE_DISPLAY\" TEXT," + // 15: serviceTypeDisplay
                "\"CONTRACT_TYPE_DISPLAY\" TEXT);"); // 16: contractTypeDisplay
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error; with true it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CONTRACT\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceContract entity) {
        // The statement is reused across entities, so clearing first makes every skipped null
        // field bind as NULL instead of keeping the prior entity's value.
        stmt.clearBindings();
 
        Long contractID = entity.getContractID();
        if (contractID != null) {
            // A null contractID leaves parameter 1 NULL, letting SQLite choose the row ID on
            // insert.
            stmt.bindLong(1, contractID);
        }
     
        String contractType = entity.getContractType();
        if (contractType != null) {
            // Positions are 1-based, so contractType at ordinal 1 binds at position 2.
            stmt.bindString(2, contractType);
        }
     
        Long contactCode = entity.getContactCode();
        if (contactCode != null) {
            // contactCode is the only field besides the key bound as a long.
            stmt.bindLong(3, contactCode);
        }
     
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(4, contactName);
        }
     
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }
     
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }
     
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
     
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
     
        String serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindString(9, serviceType);
        }
     
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
     
        String terminationDate = entity.getTerminationDate();
        if (terminationDate != null) {
            stmt.bindString(11, terminationDate);
        }
     
        String customerDisplay = entity.getCustomerDisplay();
        if (customerDisplay != null) {
            stmt.bindString(12, customerDisplay);
        }
     
        String startDateDisplay = entity.getStartDateDisplay();
        if (startDateDisplay != null) {
            stmt.bindString(13, startDateDisplay);
        }
     
        String endDateDisplay = entity.getEndDateDisplay();
        if (endDateDisplay != null) {
            stmt.bindString(14, endDateDisplay);
        }
     
        String terminationDateDisplay = entity.getTerminationDateDisplay();
        if (terminationDateDisplay != null) {
            stmt.bindString(15, terminationDateDisplay);
        }
     
        String serviceTypeDisplay = entity.getServiceTypeDisplay();
        if (serviceTypeDisplay != null) {
            stmt.bindString(16, serviceTypeDisplay);
        }
     
        String contractTypeDisplay = entity.getContractTypeDisplay();
        if (contractTypeDisplay != null) {
            // Position 17 is the last placeholder, matching ordinal 16, contractTypeDisplay.
            stmt.bindString(17, contractTypeDisplay);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceContract entity) {
        // Same mapping as the DatabaseStatement overload but on a raw SQLiteStatement; keep both
        // in step when columns change.
        stmt.clearBindings();
        
        Long contractID = entity.getContractID();
        if (contractID != null) {
            stmt.bindLong(1, contractID);
        }
     
        String contractType = entity.getContractType();
        if (contractType != null) {
            stmt.bindString(2, contractType);
        }
     
        Long contactCode = entity.getContactCode();
        if (contactCode != null) {
            stmt.bindLong(3, contactCode);
        }
     
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(4, contactName);
        }
     
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(5, customerCode);
        }
     
        String customerName = entity.getCustomerName();
        if (customerName != null) {
            stmt.bindString(6, customerName);
        }
     
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
     
        String endDate = entity.getEndDate();
        if (endDate != null) {
            stmt.bindString(8, endDate);
        }
     
        String serviceType = entity.getServiceType();
        if (serviceType != null) {
            stmt.bindString(9, serviceType);
        }
     
        String startDate = entity.getStartDate();
        if (startDate != null) {
            stmt.bindString(10, startDate);
        }
     
        String terminationDate = entity.getTerminationDate();
        if (terminationDate != null) {
            stmt.bindString(11, terminationDate);
        }
     
        String customerDisplay = entity.getCustomerDisplay();
        if (customerDisplay != null) {
            stmt.bindString(12, customerDisplay);
        }
     
        String startDateDisplay = entity.getStartDateDisplay();
        if (startDateDisplay != null) {
            stmt.bindString(13, startDateDisplay);
        }
     
        String endDateDisplay = entity.getEndDateDisplay();
        if (endDateDisplay != null) {
            stmt.bindString(14, endDateDisplay);
        }
     
        String terminationDateDisplay = entity.getTerminationDateDisplay();
        if (terminationDateDisplay != null) {
            stmt.bindString(15, terminationDateDisplay);
        }
     
        String serviceTypeDisplay = entity.getServiceTypeDisplay();
        if (serviceTypeDisplay != null) {
            stmt.bindString(16, serviceTypeDisplay);
        }
     
        String contractTypeDisplay = entity.getContractTypeDisplay();
        if (contractTypeDisplay != null) {
            stmt.bindString(17, contractTypeDisplay);
        }
    }

    @Override
    protected final void attachEntity(ServiceContract entity) {
        super.attachEntity(entity);
        // Hands the DAO's session to the entity after the base class has attached it.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column at offset; a NULL _id yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * @inheritdoc
     */
    @Override
    public ServiceContract readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, e.g. offset 0 reads _id from
        // column 0 and contractTypeDisplay from column 16; each isNull check keeps SQL NULL as
        // null.
        ServiceContract entity = new ServiceContract( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // contractID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // contractType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // contactCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contactName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // customerCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // customerName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remark
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // serviceType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startDate
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // terminationDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // customerDisplay
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // startDateDisplay
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // endDateDisplay
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // terminationDateDisplay
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // serviceTypeDisplay
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // contractTypeDisplay
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ServiceContract entity, int offset) {
        // Overwrites every field of an existing entity from the cursor, using the same offsets as
        // the constructor path, so no field keeps a stale value.
        entity.setContractID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContractType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContactCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setContactName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCustomerCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCustomerName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndDate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setServiceType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartDate(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTerminationDate(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCustomerDisplay(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStartDateDisplay(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEndDateDisplay(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTerminationDateDisplay(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setServiceTypeDisplay(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setContractTypeDisplay(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ServiceContract entity, long rowId) {
        // Copies the SQLite row ID into the entity after insert and returns it as the key; e.g. a
        // contract inserted with a null ID that receives row 42 ends up with contractID 42.
        entity.setContractID(rowId);
        return rowId;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ServiceContract entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getContractID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceContract entity) {
        // Expects a non-null entity, since unlike getKey it calls getContractID directly; an
        // entity whose contractID is still null reports no key.
        return entity.getContractID() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
