/*
 * Maps UserFieldsMD entities to the USER_FIELDS_MD SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. createTable and dropTable manage the schema. The bindValues pair
 * writes an entity's six fields into a prepared statement, and the readEntity pair reads them back
 * from a cursor, all in one fixed column order. Each query method lazily builds and caches a query
 * matching OBJECT_INDEX and OBJECT_KEY, then runs a per-thread copy with the caller's two values;
 * the last four methods go through queryUserFields and so share its cached query. Entities the
 * base class attaches also receive the DaoSession given to the constructor.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "USER_FIELDS_MD".
*/
public class UserFieldsMDDao extends AbstractDao<UserFieldsMD, Long> {

    /**
     * Only the index statement in createTable uses this constant; the CREATE TABLE and DROP TABLE
     * strings spell the table name out themselves, so a rename must touch all three places.
     */
    public static final String TABLENAME = "USER_FIELDS_MD";

    /**
     * Properties of entity UserFieldsMD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 5 must match the column order in createTable, the 1-based bind
         * positions in bindValues (ordinal plus one, so name at ordinal 1 binds at position 2) and
         * the cursor offsets in readEntity. Reordering one without the others writes or reads the
         * wrong column. Only id is flagged as primary key, and it maps to the "_id" column.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property name = new Property(1, String.class, "name", false, "NAME");
        public final static Property objectIndex = new Property(2, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property objectKey = new Property(3, Long.class, "objectKey", false, "OBJECT_KEY");
        public final static Property value = new Property(4, String.class, "value", false, "VALUE");
        public final static Property valueDescription = new Property(5, String.class, "valueDescription", false, "VALUE_DESCRIPTION");
    }

    /**
     * Held so that attachEntity can pass the same session to every entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Eighteen cached queries, each filled on first use by exactly one query method below. All are
     * built with the same two where clauses, so they differ only in which method owns them.
     */
    private Query<UserFieldsMD> objectIndexAndKeyQuery1;
    private Query<UserFieldsMD> objectIndexAndKeyQuery2;
    private Query<UserFieldsMD> objectIndexAndKeyQuery3;
    private Query<UserFieldsMD> objectIndexAndKeyQuery4;
    private Query<UserFieldsMD> objectIndexAndKeyQuery5;
    private Query<UserFieldsMD> objectIndexAndKeyQuery6;
    private Query<UserFieldsMD> objectIndexAndKeyQuery7;
    private Query<UserFieldsMD> objectIndexAndKeyQuery8;
    private Query<UserFieldsMD> objectIndexAndKeyQuery9;
    private Query<UserFieldsMD> objectIndexAndKeyQuery10;
    private Query<UserFieldsMD> objectIndexAndKeyQuery11;
    private Query<UserFieldsMD> objectIndexAndKeyQuery12;
    private Query<UserFieldsMD> objectIndexAndKeyQuery13;
    private Query<UserFieldsMD> objectIndexAndKeyQuery14;
    private Query<UserFieldsMD> objectIndexAndKeyQuery15;
    private Query<UserFieldsMD> objectIndexAndKeyQuery16;
    private Query<UserFieldsMD> objectIndexAndKeyQuery17;
    private Query<UserFieldsMD> objectIndexAndKeyQuery18;

    public UserFieldsMDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is applied to both the table and the index statement, so createTable(db,
        // true) on a database that already has them succeeds on both.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY, it is SQLite's rowid, which updateKeyAfterInsert
        // relies on; AUTOINCREMENT keeps rowids of deleted rows from being reused. The unique
        // index over OBJECT_INDEX, NAME and OBJECT_KEY rejects a second row with the same three
        // values. SQLite treats NULLs in a unique index as distinct, so rows with a null in any of
        // the three columns are not constrained.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_FIELDS_MD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"OBJECT_INDEX\" INTEGER," + // 2: objectIndex
                "\"OBJECT_KEY\" INTEGER," + // 3: objectKey
                "\"VALUE\" TEXT," + // 4: value
                "\"VALUE_DESCRIPTION\" TEXT);"); // 5: valueDescription
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_USER_FIELDS_MD_OBJECT_INDEX_NAME_OBJECT_KEY" +
                " ON " + TABLENAME + " (\"OBJECT_INDEX\" ASC,\"NAME\" ASC,\"OBJECT_KEY\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; SQLite drops the table's indexes together with it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_FIELDS_MD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserFieldsMD entity) {
        // The statement is reused across entities, so the bindings are cleared first. Without
        // this, a null field below would keep the previous entity's value instead of being written
        // as NULL.
        stmt.clearBindings();
 
        // A null id stays unbound and is written as NULL, so on insert SQLite assigns the next
        // AUTOINCREMENT value, which updateKeyAfterInsert copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(3, objectIndex);
        }
 
        Long objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindLong(4, objectKey);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String valueDescription = entity.getValueDescription();
        if (valueDescription != null) {
            stmt.bindString(6, valueDescription);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserFieldsMD entity) {
        // Mirrors the DatabaseStatement overload above for the plain Android statement type; a
        // column change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(3, objectIndex);
        }
 
        Long objectKey = entity.getObjectKey();
        if (objectKey != null) {
            stmt.bindLong(4, objectKey);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
 
        String valueDescription = entity.getValueDescription();
        if (valueDescription != null) {
            stmt.bindString(6, valueDescription);
        }
    }

    @Override
    protected final void attachEntity(UserFieldsMD entity) {
        // The base class attaches first, then the entity is given this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when the entity's columns do not start at column 0 of
        // the row; for example, with offset 3 the _id is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public UserFieldsMD readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL becomes a null field rather than the
        // primitive value Cursor.getLong or getString would return. Arguments follow the ordinal
        // order of Properties.
        UserFieldsMD entity = new UserFieldsMD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // objectIndex
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // objectKey
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // value
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // valueDescription
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserFieldsMD entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the constructor
        // form above, so an object already held elsewhere sees the row's current values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setObjectIndex(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setObjectKey(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setValueDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(UserFieldsMD entity, long rowId) {
        // rowId is the rowid of the inserted row, which equals _id here. For example, if the
        // highest _id ever used in the table is 41, inserting an entity with a null id yields 42,
        // and the entity's id is set to 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserFieldsMD entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(UserFieldsMD entity) {
        // Requires a non-null entity; an entity whose id is null counts as not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the base class to update and refresh stored rows of this entity.
        return true;
    }

    /*
     * The following methods all return the user fields with the given object index and object key;
     * each of them keeps its own cached query.
     */

    public List<UserFieldsMD> queryActivityUserFields(Long objectIndex, Long objectKey) {
        // The lock makes concurrent first callers build the query once: the second caller to enter
        // finds the field already set and skips the build.
        synchronized (this) {
            if (objectIndexAndKeyQuery1 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                // eq(null) only reserves a placeholder. The real values are supplied later by
                // setParameter, where index 0 is the first where clause (OBJECT_INDEX) and index 1
                // the second (OBJECT_KEY). Swapping these two calls would swap which argument is
                // compared to which column.
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery1 = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own instance of the cached query, so the
        // parameters set next do not interfere with another thread running the same query.
        Query<UserFieldsMD> query = objectIndexAndKeyQuery1.forCurrentThread();
        // For example, objectIndex 7 and objectKey 100 select the rows with OBJECT_INDEX 7 and
        // OBJECT_KEY 100. Because of the unique index, these include at most one row per non-null
        // NAME.
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        // list runs the query and returns every matching row; when nothing matches, the list is
        // empty.
        return query.list();
    }

    /**
     * This behaves like queryActivityUserFields, and so do the 16 after it. Only the cached
     * field differs, so each variant builds and keeps its own query.
     */
    public List<UserFieldsMD> queryBusinessPartnerUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery2 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery2 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery2.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Fills and reuses objectIndexAndKeyQuery3 only.
     */
    public List<UserFieldsMD> querySalesOrderUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery3 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery3 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery3.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> querySalesQuotationUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery4 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery4 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery4.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> queryOpportunityUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery5 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery5 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery5.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> queryInventoryUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery6 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery6 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery6.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> querySalesQuotationLineUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery7 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery7 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery7.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> querySalesOrderLineUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery8 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery8 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery8.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> queryServiceCallUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery9 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery9 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery9.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> querySchedulingUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery10 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery10 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery10.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> queryKnowledgeBaseSolutionUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery11 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery11 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery11.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Besides its own callers, this method is the target of the four delegating methods at the end
     * of the class, so objectIndexAndKeyQuery12 serves all five names.
     */
    public List<UserFieldsMD> queryUserFields(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery12 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery12 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery12.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Fills and reuses objectIndexAndKeyQuery13 only.
     */
    public List<UserFieldsMD> queryUdfs(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery13 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery13 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery13.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Fills and reuses objectIndexAndKeyQuery14 only.
     */
    public List<UserFieldsMD> queryByObject(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery14 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery14 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery14.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * The second argument is matched against OBJECT_KEY, exactly as in the other methods; no
     * further column is filtered.
     */
    public List<UserFieldsMD> queryByObjectAndDocEntry(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery15 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery15 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery15.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Fills and reuses objectIndexAndKeyQuery16 only.
     */
    public List<UserFieldsMD> _querySalesOrder_Udfs(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery16 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery16 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery16.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    public List<UserFieldsMD> _querySalesOrderLine_Udfs(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery17 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery17 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery17.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /**
     * Fills and reuses objectIndexAndKeyQuery18, the last of the cached queries.
     */
    public List<UserFieldsMD> _queryDelivery_Udfs(Long objectIndex, Long objectKey) {
        synchronized (this) {
            if (objectIndexAndKeyQuery18 == null) {
                QueryBuilder<UserFieldsMD> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.objectIndex.eq(null));
                queryBuilder.where(Properties.objectKey.eq(null));
                objectIndexAndKeyQuery18 = queryBuilder.build();
            }
        }
        Query<UserFieldsMD> query = objectIndexAndKeyQuery18.forCurrentThread();
        query.setParameter(0, objectIndex);
        query.setParameter(1, objectKey);
        return query.list();
    }

    /** The same user-field query, under the names further callers use. */
    public List<UserFieldsMD> _queryContact_Udfs(Long objectIndex, Long objectKey) { return queryUserFields(objectIndex, objectKey); }

    /**
     * Delegates, so it returns the same rows as queryUserFields for the same two arguments.
     */
    public List<UserFieldsMD> _queryDraftLine_Udfs(Long objectIndex, Long objectKey) { return queryUserFields(objectIndex, objectKey); }

    /**
     * Delegates to queryUserFields and shares its cached query.
     */
    public List<UserFieldsMD> _findUdfs(Long objectIndex, Long objectKey) { return queryUserFields(objectIndex, objectKey); }

    /**
     * Delegates to queryUserFields, as do the two methods above.
     */
    public List<UserFieldsMD> _q_udfs_Udfs(Long objectIndex, Long objectKey) { return queryUserFields(objectIndex, objectKey); }
}
