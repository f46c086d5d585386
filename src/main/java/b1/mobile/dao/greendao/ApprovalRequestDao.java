/*
 * Maps ApprovalRequest objects to the ten-column APPROVAL_REQUEST table through the greenDAO base
 * DAO hooks, and adds one lookup by object entry. The schema methods create and drop the table.
 * bindValues and the readEntity overloads move fields to and from statements and cursors by fixed
 * column position, with code as the _id key, copied back from the row id after insert.
 * queryDraftApprovalRequests builds one shared query under a lock the first time it is called,
 * then takes a per-thread copy and binds the caller's value on each run.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.ApprovalRequest;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "APPROVAL_REQUEST".
 */
public class ApprovalRequestDao extends AbstractDao<ApprovalRequest, Long> {

    /**
     * Same name as the quoted table in the SQL of createTable and dropTable.
     */
    public static final String TABLENAME = "APPROVAL_REQUEST";

    /**
     * Properties of entity ApprovalRequest.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks code as the primary key, held in the _id column.
         */
        public final static Property code = new Property(0, Long.class, "code", true, "_id");
        /**
         * This is the column that queryDraftApprovalRequests filters on.
         */
        public final static Property objectEntry = new Property(1, Long.class, "objectEntry", false, "OBJECT_ENTRY");
        public final static Property objectType = new Property(2, String.class, "objectType", false, "OBJECT_TYPE");
        public final static Property status = new Property(3, String.class, "status", false, "STATUS");
        /**
         * Dates and times are stored as TEXT, so ordering or comparing them in SQL follows string
         * order rather than calendar order.
         */
        public final static Property creationDate = new Property(4, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property creationTime = new Property(5, String.class, "creationTime", false, "CREATION_TIME");
        public final static Property remarks = new Property(6, String.class, "remarks", false, "REMARKS");
        public final static Property approvalTemplatesName = new Property(7, String.class, "approvalTemplatesName", false, "APPROVAL_TEMPLATES_NAME");
        public final static Property authorizationStatus = new Property(8, String.class, "authorizationStatus", false, "AUTHORIZATION_STATUS");
        /**
         * Ordinals 0 to 9 are the cursor offsets readEntity reads and, plus one, the bind slots
         * bindValues fills.
         */
        public final static Property originatorID = new Property(9, Long.class, "originatorID", false, "ORIGINATOR_ID");
    }

    private DaoSession daoSession;

    /**
     * Null until the first call of queryDraftApprovalRequests builds it; after that it is reused
     * by all callers.
     */
    private Query<ApprovalRequest> draftApprovalRequestsQuery;

    public ApprovalRequestDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating a table that already exists is skipped
        // rather than failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is an INTEGER PRIMARY KEY, it is SQLite's row id alias, which is why an
        // insert with a null code still receives an id.
        db.execSQL("CREATE TABLE " + constraint + "\"APPROVAL_REQUEST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: code
                "\"OBJECT_ENTRY\" INTEGER," + // 1: objectEntry
                "\"OBJECT_TYPE\" TEXT," + // 2: objectType
                "\"STATUS\" TEXT," + // 3: status
                "\"CREATION_DATE\" TEXT," + // 4: creationDate
                "\"CREATION_TIME\" TEXT," + // 5: creationTime
                "\"REMARKS\" TEXT," + // 6: remarks
                "\"APPROVAL_TEMPLATES_NAME\" TEXT," + // 7: approvalTemplatesName
                "\"AUTHORIZATION_STATUS\" TEXT," + // 8: authorizationStatus
                "\"ORIGINATOR_ID\" INTEGER);"); // 9: originatorID
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails in SQLite.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APPROVAL_REQUEST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ApprovalRequest entity) {
        // The statement is reused between entities; clearing makes a skipped null field go in as
        // SQL NULL instead of the last entity's value.
        stmt.clearBindings();
        Long code = entity.getCode();
        if (code != null) {
            // Each slot is the property ordinal plus one, so code binds at 1, status at 4 and
            // originatorID at 10.
            stmt.bindLong(1, code);
        }
        Long objectEntry = entity.getObjectEntry();
        if (objectEntry != null) {
            stmt.bindLong(2, objectEntry);
        }
        String objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindString(3, objectType);
        }
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(5, creationDate);
        }
        String creationTime = entity.getCreationTime();
        if (creationTime != null) {
            stmt.bindString(6, creationTime);
        }
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(7, remarks);
        }
        String approvalTemplatesName = entity.getApprovalTemplatesName();
        if (approvalTemplatesName != null) {
            stmt.bindString(8, approvalTemplatesName);
        }
        String authorizationStatus = entity.getAuthorizationStatus();
        if (authorizationStatus != null) {
            stmt.bindString(9, authorizationStatus);
        }
        Long originatorID = entity.getOriginatorID();
        if (originatorID != null) {
            // originatorID, ordinal 9, fills slot 10, the last of the ten placeholders.
            stmt.bindLong(10, originatorID);
        }
    }

    /**
     * Wraps the platform statement so it shares the single binding routine and its column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ApprovalRequest entity) {
        // Same bindings as the DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(ApprovalRequest entity) {
        super.attachEntity(entity);
        // Runs after the base attach and gives the entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than being read as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ApprovalRequest readEntity(Cursor cursor, int offset) {
        // Reads ten consecutive columns starting at offset; for example, with offset 0, status
        // comes from column 3 and originatorID from column 9.
        ApprovalRequest entity = new ApprovalRequest( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectEntry
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // objectType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // creationDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // creationTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // remarks
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // approvalTemplatesName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // authorizationStatus
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // originatorID
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ApprovalRequest entity, int offset) {
        // Uses the same column mapping as the constructor path but writes into an existing
        // instance, so every field is replaced, nulls included.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectEntry(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setObjectType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreationDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreationTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRemarks(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApprovalTemplatesName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAuthorizationStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriginatorID(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ApprovalRequest entity, long rowId) {
        // Copies the insert row id into code; for example, rowId 42 sets code to 42 and is
        // returned as the key.
        entity.setCode(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ApprovalRequest entity) {
        // Accepts a null entity and returns a null key.
        return entity != null ? entity.getCode() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ApprovalRequest entity) {
        // Dereferences entity, so a null argument throws NullPointerException; a null code means
        // no key.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true marks instances as changeable in place for the base DAO.
        return true;
    }

    /** Queries the approval requests of the given draft. */
    public List<ApprovalRequest> queryDraftApprovalRequests(Long docEntry) {
        // The lock ensures that concurrent first callers create only one shared query object.
        synchronized (this) {
            if (draftApprovalRequestsQuery == null) {
                QueryBuilder<ApprovalRequest> queryBuilder = queryBuilder();
                // The null in eq(null) is a placeholder for parameter 0; the real value is set on
                // each call below.
                queryBuilder.where(Properties.objectEntry.eq(null));
                // Building fixes the WHERE clause once, so later calls reuse it without
                // regenerating SQL.
                draftApprovalRequestsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // does not disturb other threads running the shared query.
        Query<ApprovalRequest> query = draftApprovalRequestsQuery.forCurrentThread();
        // Parameter 0 is the objectEntry placeholder; for example, docEntry 7 returns the rows
        // whose OBJECT_ENTRY is 7.
        query.setParameter(0, docEntry);
        // list() runs the query and loads all matching rows at once; when nothing matches, the
        // result is an empty list.
        return query.list();
    }

}
