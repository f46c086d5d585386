/*
 * Maps KnowledgeBaseSolution objects to rows of a SQLite table through greenDAO's AbstractDao,
 * with a Long key stored in the "_id" column. Properties, createTable, bindValues and readEntity
 * all share one column order, 0 to 12, and each position must stay the same in all of them. The
 * base class calls bindValues to write an entity's fields into insert and update statements, and
 * readEntity and readKey to turn cursor rows back into objects. After an insert, the SQLite row id
 * becomes the entity's solutionCode, and attachEntity gives each managed entity the session this
 * DAO was built with.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.service.KnowledgeBaseSolution;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class KnowledgeBaseSolutionDao extends AbstractDao<KnowledgeBaseSolution, Long> {

    /**
     * Must equal the quoted table name written literally in createTable and dropTable; renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "KNOWLEDGE_BASE_SOLUTION";

    /**
     * Kept only so attachEntity can hand it to each entity this DAO manages.
     */
    private DaoSession daoSession;


    /** Properties of entity KnowledgeBaseSolution.*/
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset read in readEntity, and ordinal plus one is the
         * parameter index used in bindValues.
         */
        public final static Property ItemCode = new Property(0, String.class, "itemCode", false, "ITEM_CODE");
        public final static Property Status = new Property(1, Long.class, "status", false, "STATUS");
        public final static Property CreatedBy = new Property(2, Long.class, "createdBy", false, "CREATED_BY");
        public final static Property CreationDate = new Property(3, String.class, "creationDate", false, "CREATION_DATE");
        public final static Property LastUpdatedBy = new Property(4, Long.class, "lastUpdatedBy", false, "LAST_UPDATED_BY");
        public final static Property LastUpdateDate = new Property(5, String.class, "lastUpdateDate", false, "LAST_UPDATE_DATE");
        public final static Property Solution = new Property(6, String.class, "solution", false, "SOLUTION");
        public final static Property Symptom = new Property(7, String.class, "symptom", false, "SYMPTOM");
        public final static Property Cause = new Property(8, String.class, "cause", false, "CAUSE");
        public final static Property Desc = new Property(9, String.class, "desc", false, "DESC");
        /**
         * The only property flagged as primary key. Its ordinal of 10 is why readKey reads cursor
         * column offset + 10 and bindValues binds parameter 11.
         */
        public final static Property solutionCode = new Property(10, Long.class, "solutionCode", true, "_id");
        public final static Property AttachmentEntry = new Property(11, Long.class, "attachmentEntry", false, "ATTACHMENT_ENTRY");
        public final static Property ObjectIndex = new Property(12, Long.class, "objectIndex", false, "OBJECT_INDEX");
    }

    /**
     * The session is passed to the base class and also stored for attachEntity.
     */
    public KnowledgeBaseSolutionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS", so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared NOT NULL, so every field may be stored as NULL. In SQLite,
        // "INTEGER PRIMARY KEY" makes _id the row id, so inserting a NULL _id gets a new id
        // assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE_BASE_SOLUTION\" (" + //
                "\"ITEM_CODE\" TEXT," + // 0: itemCode
                "\"STATUS\" INTEGER," + // 1: status
                "\"CREATED_BY\" INTEGER," + // 2: createdBy
                "\"CREATION_DATE\" TEXT," + // 3: creationDate
                "\"LAST_UPDATED_BY\" INTEGER," + // 4: lastUpdatedBy
                "\"LAST_UPDATE_DATE\" TEXT," + // 5: lastUpdateDate
                "\"SOLUTION\" TEXT," + // 6: solution
                "\"SYMPTOM\" TEXT," + // 7: symptom
                "\"CAUSE\" TEXT," + // 8: cause
                "\"DESC\" TEXT," + // 9: desc
                "\"_id\" INTEGER PRIMARY KEY ," + // 10: solutionCode
                "\"ATTACHMENT_ENTRY\" INTEGER," + // 11: attachmentEntry
                "\"OBJECT_INDEX\" INTEGER);"); // 12: objectIndex
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes "DROP TABLE IF EXISTS ...", which does not fail
        // when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KNOWLEDGE_BASE_SOLUTION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, KnowledgeBaseSolution entity) {
        // Statements are reused across entities and null fields are skipped, not bound. Without
        // clearing, a null field would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        // The parameter index is the Property ordinal plus one: itemCode with ordinal 0 binds to
        // 1, and objectIndex with ordinal 12 binds to 13.
        String ItemCode = entity.getItemCode();
        if (ItemCode != null) {
            stmt.bindString(1, ItemCode);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        Long createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindLong(3, createdBy);
        }
 
        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(4, creationDate);
        }
 
        Long lastUpdatedBy = entity.getLastUpdatedBy();
        if (lastUpdatedBy != null) {
            stmt.bindLong(5, lastUpdatedBy);
        }
 
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(6, lastUpdateDate);
        }
 
        String solution = entity.getSolution();
        if (solution != null) {
            stmt.bindString(7, solution);
        }
 
        String symptom = entity.getSymptom();
        if (symptom != null) {
            stmt.bindString(8, symptom);
        }
 
        String cause = entity.getCause();
        if (cause != null) {
            stmt.bindString(9, cause);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        // Parameter 11 is the _id column. When solutionCode is null it stays unbound, so an insert
        // stores NULL there and SQLite assigns the row id.
        Long SolutionCode = entity.getSolutionCode();
        if (SolutionCode != null) {
            stmt.bindLong(11, SolutionCode);
        }
 
        Long attachmentEntry = entity.getAttachmentEntry();
        if (attachmentEntry != null) {
            stmt.bindLong(12, attachmentEntry);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(13, objectIndex);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, KnowledgeBaseSolution entity) {
        // Repeats the DatabaseStatement overload for Android's own SQLiteStatement, parameter for
        // parameter. Any column change has to be made in both overloads.
        stmt.clearBindings();
 
        String ItemCode = entity.getItemCode();
        if (ItemCode != null) {
            stmt.bindString(1, ItemCode);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }
 
        Long createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindLong(3, createdBy);
        }
 
        String creationDate = entity.getCreationDate();
        if (creationDate != null) {
            stmt.bindString(4, creationDate);
        }
 
        Long lastUpdatedBy = entity.getLastUpdatedBy();
        if (lastUpdatedBy != null) {
            stmt.bindLong(5, lastUpdatedBy);
        }
 
        String lastUpdateDate = entity.getLastUpdateDate();
        if (lastUpdateDate != null) {
            stmt.bindString(6, lastUpdateDate);
        }
 
        String solution = entity.getSolution();
        if (solution != null) {
            stmt.bindString(7, solution);
        }
 
        String symptom = entity.getSymptom();
        if (symptom != null) {
            stmt.bindString(8, symptom);
        }
 
        String cause = entity.getCause();
        if (cause != null) {
            stmt.bindString(9, cause);
        }
 
        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(10, desc);
        }
 
        Long SolutionCode = entity.getSolutionCode();
        if (SolutionCode != null) {
            stmt.bindLong(11, SolutionCode);
        }
 
        Long attachmentEntry = entity.getAttachmentEntry();
        if (attachmentEntry != null) {
            stmt.bindLong(12, attachmentEntry);
        }
 
        Long objectIndex = entity.getObjectIndex();
        if (objectIndex != null) {
            stmt.bindLong(13, objectIndex);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, so the key sits at offset + 10.
        // With offset 0 that is column 10, and with offset 13 it is column 23.
        return cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10);
    }    

    /** @inheritdoc */
    @Override
    public KnowledgeBaseSolution readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull, so SQL NULL becomes Java null and the code does not
        // depend on what getLong or getString return for NULL. The arguments must follow the order
        // of the entity constructor's parameters.
        KnowledgeBaseSolution entity = new KnowledgeBaseSolution( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemCode
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createdBy
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // creationDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // lastUpdatedBy
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // lastUpdateDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // solution
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // symptom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cause
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // desc
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // solutionCode
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // attachmentEntry
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12) // objectIndex
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KnowledgeBaseSolution entity, int offset) {
        // Refreshes an existing object in place. Every field is overwritten, the key included, and
        // a NULL column sets its field to null.
        entity.setItemCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCreatedBy(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCreationDate(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUpdatedBy(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLastUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSolution(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSymptom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCause(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDesc(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSolutionCode(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAttachmentEntry(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setObjectIndex(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(KnowledgeBaseSolution entity, long rowId) {
        // rowId is the id SQLite gave the new row. It is written into solutionCode so the object
        // now carries its key, and it is returned to the base class as that key.
        entity.setSolutionCode(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KnowledgeBaseSolution entity) {
        // Accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getSolutionCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KnowledgeBaseSolution entity) {
        // A key counts as present whenever solutionCode is non-null, so a value of 0 also counts
        // as a key.
        return entity.getSolutionCode() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated as well as
        // inserted.
        return true;
    }
    
    /** @inheritdoc */
    @Override 
    protected final void attachEntity(KnowledgeBaseSolution entity) {
        // The base class does its own attach work first. Then __setDaoSession gives the entity the
        // session stored when this DAO was constructed.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

}
