/*
 * Persists ServiceCallSolution entities in the SERVICE_CALL_SOLUTION table through greenDAO's
 * AbstractDao, which calls the overrides here to move data between entities, statements and cursor
 * rows. createTable and dropTable manage the schema; the two bindValues overloads write the three
 * nullable Long columns in a fixed order, and the two readEntity overloads read them back from the
 * same positions. With Void as the key type, the key hooks return null or false, so the DAO tracks
 * no key and the unique index on service call ID plus line number is what rejects duplicate pairs.
 * queryByServiceCall lazily builds one shared query and rebinds its parameter on each call.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.ServiceCallSolution;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "SERVICE_CALL_SOLUTION".
*/
public class ServiceCallSolutionDao extends AbstractDao<ServiceCallSolution, Void> {

    public static final String TABLENAME = "SERVICE_CALL_SOLUTION";

    /**
     * Kept so attachEntity can hand the session to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Cached query filtered on service call ID; null until the first queryByServiceCall call
     * builds it under the DAO's lock.
     */
    private Query<ServiceCallSolution> query;

    /**
     * Properties of entity ServiceCallSolution.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in createTable, the 1-based bind positions
         * (ordinal plus one) and the cursor offsets in readEntity; reordering one without the
         * others shifts values into the wrong fields.
         */
        public final static Property serviceCallID = new Property(0, Long.class, "serviceCallID", false, "SERVICE_CALL_ID");
        public final static Property lineNum = new Property(1, Long.class, "lineNum", false, "LINE_NUM");
        public final static Property solutionCode = new Property(2, Long.class, "solutionCode", false, "SOLUTION_CODE");
    }


    public ServiceCallSolutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is NOT NULL and none is a primary key, so any field may be stored as NULL,
        // which is why bindValues and readEntity check each one for null.
        db.execSQL("CREATE TABLE " + constraint + "\"SERVICE_CALL_SOLUTION\" (" +
                "\"SERVICE_CALL_ID\" INTEGER," + // 0: serviceCallID
                "\"LINE_NUM\" INTEGER," + // 1: lineNum
                "\"SOLUTION_CODE\" INTEGER);"); // 2: solutionCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_SERVICE_CALL_SOLUTION_SERVICE_CALL_ID_LINE_NUM ON SERVICE_CALL_SOLUTION" +
                " (\"SERVICE_CALL_ID\" ASC,\"LINE_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERVICE_CALL_SOLUTION\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ServiceCallSolution entity) {
        // The statement is reused, and a null field skips its bind, so without clearing first that
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
     
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }
     
        Long solutionCode = entity.getSolutionCode();
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ServiceCallSolution entity) {
        // Same mapping as the DatabaseStatement overload but on a raw SQLiteStatement; the two
        // must be edited together.
        stmt.clearBindings();
        
        Long serviceCallID = entity.getServiceCallID();
        if (serviceCallID != null) {
            stmt.bindLong(1, serviceCallID);
        }
     
        Long lineNum = entity.getLineNum();
        if (lineNum != null) {
            stmt.bindLong(2, lineNum);
        }
     
        Long solutionCode = entity.getSolutionCode();
        if (solutionCode != null) {
            stmt.bindLong(3, solutionCode);
        }
    }

    @Override
    protected final void attachEntity(ServiceCallSolution entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is no key to read.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public ServiceCallSolution readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of the first column, so with offset 3 the fields come from
        // columns 3, 4 and 5; the isNull checks keep SQL NULL as null rather than a number from
        // getLong.
        ServiceCallSolution entity = new ServiceCallSolution( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // serviceCallID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // lineNum
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // solutionCode
        );
        return entity;
    }
     
    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ServiceCallSolution entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path.
        entity.setServiceCallID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLineNum(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSolutionCode(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
     }
    
    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(ServiceCallSolution entity, long rowId) {
        // The row ID is discarded because the entity has no key property to receive it.
        return null;
    }
    
    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(ServiceCallSolution entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ServiceCallSolution entity) {
        return false;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Queries the solutions that belong to the given service call. */
    public List<ServiceCallSolution> queryByServiceCall(Long serviceCallId) {
        // The lock guards only the lazy build, so concurrent first calls create a single shared
        // query.
        synchronized (this) {
            if (query == null) {
                QueryBuilder<ServiceCallSolution> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder at parameter index 0 that setParameter fills on
                // each call.
                queryBuilder.where(Properties.serviceCallID.eq(null));
                query = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's copy of the query, so setting its parameter does
        // not disturb the same query running on another thread.
        Query<ServiceCallSolution> query = this.query.forCurrentThread();
        query.setParameter(0, serviceCallId);
        return query.list();
    }

}
