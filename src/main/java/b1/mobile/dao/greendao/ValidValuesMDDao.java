/*
 * Maps ValidValuesMD entities to the VALID_VALUES_MD SQLite table through greenDAO's AbstractDao,
 * keyed by the Long _id column. Its schema, bind and read methods follow one column order in which
 * objectIndex precedes name, and udfIndex is a required int. findByNameAndObjectIndex lazily
 * builds one cached query on NAME and OBJECT_INDEX and runs a per-thread copy of it with the
 * caller's values. Entities the base class attaches also receive the DaoSession given to the
 * constructor.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.udf.ValidValuesMD;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "VALID_VALUES_MD".
*/
public class ValidValuesMDDao extends AbstractDao<ValidValuesMD, Long> {

    /**
     * Used only in the index statement; the CREATE TABLE and DROP TABLE strings repeat the name
     * themselves.
     */
    public static final String TABLENAME = "VALID_VALUES_MD";

    /**
     * Properties of entity ValidValuesMD.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The column order differs from UserFieldsMD: objectIndex is ordinal 1 and name ordinal 2,
         * so they bind at positions 2 and 3 and are read from offsets 1 and 2.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property objectIndex = new Property(1, Long.class, "objectIndex", false, "OBJECT_INDEX");
        public final static Property name = new Property(2, String.class, "name", false, "NAME");
        public final static Property value = new Property(3, String.class, "Value", false, "VALUE");
        public final static Property description = new Property(4, String.class, "Description", false, "DESCRIPTION");
        /**
         * udfIndex is a primitive int backed by a NOT NULL column, so it has no null state.
         */
        public final static Property udfIndex = new Property(5, int.class, "udfIndex", false, "UDF_INDEX");
    }

    /**
     * Passed by attachEntity to each entity this DAO attaches.
     */
    private DaoSession daoSession;

    /**
     * Built on first use in findByNameAndObjectIndex and reused after that. The null
     * check and assignment happen under synchronized (this).
     */
    private Query<ValidValuesMD> udfValidValuesMD_UdfValidValuesMDQuery;

    public ValidValuesMDDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so createTable(db, true)
        // succeeds when both already exist.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index covers NAME, UDF_INDEX and OBJECT_INDEX, so one name under one object
        // index may appear once per udfIndex. Inserting a row with an existing non-null NAME and
        // OBJECT_INDEX and the same UDF_INDEX is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"VALID_VALUES_MD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OBJECT_INDEX\" INTEGER," + // 1: objectIndex
                "\"NAME\" TEXT," + // 2: name
                "\"VALUE\" TEXT," + // 3: value
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"UDF_INDEX\" INTEGER NOT NULL );"); // 5: udfIndex
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_VALID_VALUES_MD_NAME_UDF_INDEX_OBJECT_INDEX" +
                " ON " + TABLENAME + " (\"NAME\" ASC,\"UDF_INDEX\" ASC,\"OBJECT_INDEX\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VALID_VALUES_MD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ValidValuesMD entity) {
        // The statement is reused, so bindings are cleared first; otherwise a null field would
        // keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // udfIndex is bound without a null check because an int cannot be null; an entity left at
        // 0 stores 0, which the NOT NULL column accepts.
        stmt.bindLong(6, entity.getUdfIndex());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ValidValuesMD entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(2, objectIndex);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(4, value);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getUdfIndex());
    }

    @Override
    protected final void attachEntity(ValidValuesMD entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the column at offset, which lets this DAO read rows whose entity columns
        // start later in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ValidValuesMD readEntity(Cursor cursor, int offset) {
        // Column 5 is read with getInt and no isNull check, which holds because UDF_INDEX is
        // declared NOT NULL.
        ValidValuesMD entity = new ValidValuesMD( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // objectIndex
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // value
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.getInt(offset + 5) // udfIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ValidValuesMD entity, int offset) {
        // Refills an existing instance in place with the same mapping as the constructor form
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setObjectIndex(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUdfIndex(cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ValidValuesMD entity, long rowId) {
        // rowId equals the inserted row's _id, because _id is the INTEGER PRIMARY KEY, so the
        // entity is keyed from now on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ValidValuesMD entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ValidValuesMD entity) {
        // Requires a non-null entity; a null id means the entity is not yet stored.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the valid values with the given name and object index. */
    public List<ValidValuesMD> findByNameAndObjectIndex(String name, Long objectIndex) {
        // Serializes the lazy build so that concurrent first callers create the query once.
        synchronized (this) {
            if (udfValidValuesMD_UdfValidValuesMDQuery == null) {
                QueryBuilder<ValidValuesMD> queryBuilder = queryBuilder();
                // The where order fixes the parameter order: index 0 is NAME and index 1 is
                // OBJECT_INDEX.
                queryBuilder.where(Properties.name.eq(null));
                queryBuilder.where(Properties.objectIndex.eq(null));
                udfValidValuesMD_UdfValidValuesMDQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own instance of the cached query, so the two parameters set next
        // stay local to this call's thread.
        Query<ValidValuesMD> query = udfValidValuesMD_UdfValidValuesMDQuery.forCurrentThread();
        query.setParameter(0, name);
        query.setParameter(1, objectIndex);
        // Because UDF_INDEX is not filtered, several rows can match. For example, a name under
        // object index 5 stored with udfIndex 0 and udfIndex 1 returns both rows; with no match,
        // the list is empty.
        return query.list();
    }

}
