/*
 * Maps User objects to the USER table for greenDAO's AbstractDao, with bindValues for writes and
 * the readEntity pair for reads. The InternalKey field sits on the _id INTEGER PRIMARY KEY column,
 * so SQLite can assign it on insert. updateKeyAfterInsert copies that value back, and getKey and
 * hasKey expose it to the base class.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.user.User;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * InternalKey is the primary key stored in _id, which as an INTEGER PRIMARY KEY is the
         * SQLite row ID; the other two are plain text columns.
         */
        public final static Property InternalKey = new Property(0, Long.class, "InternalKey", true, "_id");
        public final static Property UserCode = new Property(1, String.class, "UserCode", false, "USER_CODE");
        public final static Property UserName = new Property(2, String.class, "UserName", false, "USER_NAME");
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, createTable can run against a database that already has the table
        // without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: InternalKey
                "\"USER_CODE\" TEXT," + // 1: UserCode
                "\"USER_NAME\" TEXT);"); // 2: UserName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists decides whether dropping a missing table is skipped or raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears old bindings so a null code or name is written as NULL rather than a value from
        // the previous entity; a null InternalKey leaves _id unbound, so SQLite assigns a new row
        // ID on insert.
        stmt.clearBindings();
        Long internalKey = entity.getInternalKey();
        if (internalKey != null) {
            stmt.bindLong(1, internalKey);
        }
        String userCode = entity.getUserCode();
        if (userCode != null) {
            stmt.bindString(2, userCode);
        }
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id value at the row offset, turning NULL into null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // InternalKey, UserCode and UserName are read at offset, offset+1 and offset+2, so the
        // mapping still works inside a wider joined row.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // InternalKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // UserCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // UserName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        entity.setInternalKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Copies the assigned row ID into InternalKey: a user inserted without a key and given row
        // 5 now has InternalKey 5, and later updates target that row.
        entity.setInternalKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity, whereas hasKey calls getInternalKey directly and so
        // needs a non-null entity.
        return entity != null ? entity.getInternalKey() : null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(User entity) {
        // False for a user whose InternalKey is still null, true once it is set by the caller or
        // by updateKeyAfterInsert.
        return entity.getInternalKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
