/*
 * Maps ServiceCallInventory objects to and from rows of the SERVICE_CALL_INVENTORY table through
 * greenDAO's AbstractDao. The table has no primary key, so the key type is Void and every key
 * method returns null or false. Rows are reached through column queries such as
 * queryByServiceCall. A unique index on SERVICE_CALL_ID plus LINE_NUM keeps each line number of a
 * service call to one row. The Properties ordinals, the createTable column order, the bind indexes
 * (ordinal plus one) and the cursor offsets share one 0 to 7 order and must change together.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceCallInventory;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SERVICE_CALL_INVENTORY".
*/
public class ServiceCallInventoryDao extends AbstractDao<ServiceCallInventory, Void> {

    /**
     * Must match the table name spelled out in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "SERVICE_CALL_INVENTORY";

    /**
     * Properties of entity ServiceCallInventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * No property here is flagged as primary key: every fourth argument is false.
         */
        public final static Property serviceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property partType = new Property(1, String.class, "partType", false, "PART_TYPE");
        public final static Property lineNum = new Property(2, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property specificDocumentType = new Property(3, String.class, "specificDocumentType", false, "SPECIFIC_DOCUMENT_TYPE");
        public final static Property documentType = new Property(4, String.class, "documentType", false, "DOCUMENT_TYPE");
        public final static Property documentPostingDate = new Property(5, String.class, "documentPostingDate", false, "DOCUMENT_POSTING_DATE");
        public final static Property docEntry = new Property(6, Long.class, "docEntry", false, "DOC_ENTRY");
        public final static Property documentNumber = new Property(7, Long.class, "documentNumber", false, "DOCUMENT_NUMBER");
    }

    /**
     * Built on first use by queryByServiceCall and then reused. It holds one parameter,
     * SERVICE_CALL_ID.
     */
    private Query<ServiceCallInventory> serviceCall_ServiceCallQuery;

    /**
     * Hands the table configuration and the owning session to AbstractDao, which calls the
     * overrides below for every insert and load.
     */
    public ServiceCallInventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statements. With ifNotExists true,
        // a repeated call therefore skips both instead of failing on either.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No _id column is declared, so no column is mapped as a key. The unique index built next
        // rejects a second row with the same SERVICE_CALL_ID and LINE_NUM. SQLite treats NULLs as
        // distinct in a unique index, so rows whose LINE_NUM or SERVICE_CALL_ID is NULL are not
        // limited by it.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL_INVENTORY\" (" +
                "\"SERVICE_CALL_ID\" INTEGER," + // 0: serviceCallID
                "\"PART_TYPE\" TEXT," + // 1: partType
                "\"LINE_NUM\" INTEGER," + // 2: lineNum
                "\"SPECIFIC_DOCUMENT_TYPE\" TEXT," + // 3: specificDocumentType
                "\"DOCUMENT_TYPE\" TEXT," + // 4: documentType
                "\"DOCUMENT_POSTING_DATE\" TEXT," + // 5: documentPostingDate
                "\"DOC_ENTRY\" INTEGER," + // 6: docEntry
                "\"DOCUMENT_NUMBER\" INTEGER);"); // 7: documentNumber
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CALL_INVENTORY_SERVICE_CALL_ID_LINE_NUM ON SERVICE_CALL_INVENTORY"
                + " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with it, so the unique index needs no separate
        // drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL_INVENTORY\"";
        db.execSQL(sql);
    }

    /**
     * Clears the previous entity's values first so that null fields end up as NULL. It then binds
     * the eight fields at indexes 1 to 8.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCallInventory entity) {
        stmt.clearBindings();
 
        // Index 1 is SERVICE_CALL_ID, half of the unique pair and the column queryByServiceCall
        // filters on.
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        String partType = entity.getPartType();
        if (partType != null) {
            stmt.bindString(2, partType);
        }
 
        // Index 3 is LINE_NUM, the other half of the unique pair.
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }
 
        String specificDocumentType = entity.getSpecificDocumentType();
        if (specificDocumentType != null) {
            stmt.bindString(4, specificDocumentType);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(5, documentType);
        }
 
        String documentPostingDate = entity.getDocumentPostingDate();
        if (documentPostingDate != null) {
            stmt.bindString(6, documentPostingDate);
        }
 
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(7, docEntry);
        }
 
        Long documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            // Index 8 is the last column, cursor offset 7.
            stmt.bindLong(8, documentNumber);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement. Both must bind the
     * same fields at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCallInventory entity) {
        stmt.clearBindings();
 
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
 
        String partType = entity.getPartType();
        if (partType != null) {
            stmt.bindString(2, partType);
        }
 
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(3, lineNum);
        }
 
        String specificDocumentType = entity.getSpecificDocumentType();
        if (specificDocumentType != null) {
            stmt.bindString(4, specificDocumentType);
        }
 
        String documentType = entity.getDocumentType();
        if (documentType != null) {
            stmt.bindString(5, documentType);
        }
 
        String documentPostingDate = entity.getDocumentPostingDate();
        if (documentPostingDate != null) {
            stmt.bindString(6, documentPostingDate);
        }
 
        Long docEntry = entity.getDocEntry();
        if (docEntry != null) {
            stmt.bindLong(7, docEntry);
        }
 
        Long documentNumber = entity.getDocumentNumber();
        if (documentNumber != null) {
            stmt.bindLong(8, documentNumber);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so this always returns null whatever the row holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ServiceCallInventory readEntity(Cursor cursor, int offset) {
        // Builds a new entity through its 8-argument constructor, in column order. The isNull
        // checks turn SQL NULL into a Java null instead of 0.
        ServiceCallInventory entity = new ServiceCallInventory(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // partType
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // lineNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // specificDocumentType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // documentType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // documentPostingDate
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // docEntry
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // documentNumber
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ServiceCallInventory entity, int offset) {
        // Overwrites every field of an existing entity with the cursor's values starting at
        // offset. A NULL column sets its field to null.
        entity.setServiceCallID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPartType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLineNum(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setSpecificDocumentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDocumentType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDocumentPostingDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDocEntry(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setDocumentNumber(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ServiceCallInventory entity, long rowId) {
        // The rowId SQLite reports for the insert is discarded, so the entity keeps no link to the
        // row it was written to.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ServiceCallInventory entity) {
        // Always null, even for a non-null entity, because no field serves as a key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceCallInventory entity) {
        // Always false, so no entity is ever identified by key. Rows are found through column
        // queries such as queryByServiceCall.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao this entity type can be written back with update.
        return true;
    }
    
    /** Returns the inventory rows of the given service call, using a cached query. */
    public List<ServiceCallInventory> queryByServiceCall(Long serviceCallID) {
        // Locks the DAO only while the cached query is built, so two threads calling at once
        // cannot both build it.
        synchronized (this) {
            if (serviceCall_ServiceCallQuery == null) {
                QueryBuilder<ServiceCallInventory> queryBuilder = queryBuilder();
                // The value in this condition becomes query parameter 0, which the setParameter
                // call below sets on every call.
                queryBuilder.where(Properties.serviceCallID.eq(null));
                serviceCall_ServiceCallQuery = queryBuilder.build();
            }
        }
        // Gives the calling thread its own copy of the cached query. Setting the parameter on that
        // copy does not change the value seen by other threads using the same cached query.
        Query<ServiceCallInventory> query = serviceCall_ServiceCallQuery.forCurrentThread();
        query.setParameter(0, serviceCallID);
        // No ordering is set on the builder, so the rows come back in whatever order SQLite
        // returns them. A service call with no rows gives an empty list.
        return query.list();
    }

}
