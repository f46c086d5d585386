/*
 * Stores Attachment objects in the two-column ATTACHMENT table, whose _id column is an INTEGER
 * PRIMARY KEY holding the absolute entry. Each loaded or inserted attachment is also handed the
 * DaoSession. After an insert, greenDAO passes the new row id to keyAfterInsert, which writes it
 * back into the attachment. keyOf and isKeyPresent expose that same field as the key. The column
 * order is SC_ID_FOR_DIV_ATT then _id, and the cursor offsets, statement indices and Properties
 * ordinals all follow it.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.attachment.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class AttachmentDao extends AbstractDao {
   public static final String TABLENAME = "ATTACHMENT";
   /**
    * Session handed to every attached attachment by attachToSession.
    */
   private DaoSession daoSession;

   public AttachmentDao(DaoConfig config, DaoSession daoSession) {
      super(config, daoSession);
      this.daoSession = daoSession;
   }

   public static void createTable(Database database, boolean ifNotExists) {
      String constraint;
      if(ifNotExists) {
         constraint = "IF NOT EXISTS ";
      } else {
         constraint = "";
      }

      // An INTEGER PRIMARY KEY aliases SQLite's rowid, so inserting with _id unbound lets SQLite
      // pick the id. Without AUTOINCREMENT, the id of a deleted last row can be handed out again.
      String sql = (new StringBuilder()).append("CREATE TABLE ").append(constraint).append("\"ATTACHMENT\" (").append("\"SC_ID_FOR_DIV_ATT\" INTEGER,").append("\"_id\" INTEGER PRIMARY KEY );").toString();
      database.execSQL(sql);
   }

   public static void dropTable(Database database, boolean ifExists) {
      String constraint;
      if(ifExists) {
         constraint = "IF EXISTS ";
      } else {
         constraint = "";
      }

      String sql = (new StringBuilder()).append("DROP TABLE ").append(constraint).append("\"ATTACHMENT\"").toString();
      database.execSQL(sql);
   }

   /**
    * Stores the row id as the absolute entry, so an attachment inserted without one has it
    * afterwards; for example, rowId 42 makes getAbsoluteEntry() return 42.
    */
   protected final Long keyAfterInsert(Attachment attachment, long rowId) {
      attachment.setAbsoluteEntry(rowId);
      return Long.valueOf(rowId);
   }

   public Long readKeyFromCursor(Cursor cursor, int offset) {
      // _id is the second column, so the key sits at offset + 1.
      int keyIndex = offset + 1;
      Long key;
      if(cursor.isNull(keyIndex)) {
         key = null;
      } else {
         key = Long.valueOf(cursor.getLong(keyIndex));
      }

      return key;
   }

   /**
    * Refills an existing attachment; a NULL column sets its field to null.
    */
   public void fillEntity(Cursor cursor, Attachment attachment, int offset) {
      int scIdIndex = offset + 0;
      Long scIdForDivAtt;
      if(cursor.isNull(scIdIndex)) {
         scIdForDivAtt = null;
      } else {
         scIdForDivAtt = Long.valueOf(cursor.getLong(scIdIndex));
      }

      attachment.setScIdForDivAtt(scIdForDivAtt);
      int absoluteEntryIndex = offset + 1;
      Long absoluteEntry;
      if(cursor.isNull(absoluteEntryIndex)) {
         absoluteEntry = null;
      } else {
         absoluteEntry = Long.valueOf(cursor.getLong(absoluteEntryIndex));
      }

      attachment.setAbsoluteEntry(absoluteEntry);
   }

   /**
    * Parameter 2 fills _id. When the absolute entry is null, it stays NULL after clearBindings and
    * SQLite assigns the rowid.
    */
   protected final void bindAttachment(SQLiteStatement statement, Attachment attachment) {
      statement.clearBindings();
      Long scIdForDivAtt = attachment.getScIdForDivAtt();
      if(scIdForDivAtt != null) {
         statement.bindLong(1, scIdForDivAtt.longValue());
      }

      Long absoluteEntry = attachment.getAbsoluteEntry();
      if(absoluteEntry != null) {
         statement.bindLong(2, absoluteEntry.longValue());
      }
   }

   /**
    * Same binding for greenDAO's Database abstraction; keep both overloads identical.
    */
   protected final void bindAttachment(DatabaseStatement statement, Attachment attachment) {
      statement.clearBindings();
      Long scIdForDivAtt = attachment.getScIdForDivAtt();
      if(scIdForDivAtt != null) {
         statement.bindLong(1, scIdForDivAtt.longValue());
      }

      Long absoluteEntry = attachment.getAbsoluteEntry();
      if(absoluteEntry != null) {
         statement.bindLong(2, absoluteEntry.longValue());
      }
   }

   /**
    * Creates a new attachment from the same two positions that fillEntity reads.
    */
   public Attachment readRow(Cursor cursor, int offset) {
      int scIdIndex = offset + 0;
      Long scIdForDivAtt;
      if(cursor.isNull(scIdIndex)) {
         scIdForDivAtt = null;
      } else {
         scIdForDivAtt = Long.valueOf(cursor.getLong(scIdIndex));
      }

      int absoluteEntryIndex = offset + 1;
      Long absoluteEntry;
      if(cursor.isNull(absoluteEntryIndex)) {
         absoluteEntry = null;
      } else {
         absoluteEntry = Long.valueOf(cursor.getLong(absoluteEntryIndex));
      }

      return new Attachment(scIdForDivAtt, absoluteEntry);
   }

   @Override
   protected void bindValues(SQLiteStatement statement, Object entity) {
      this.bindAttachment(statement, (Attachment)entity);
   }

   @Override
   protected void bindValues(DatabaseStatement statement, Object entity) {
      this.bindAttachment(statement, (Attachment)entity);
   }

   /**
    * greenDAO calls this when it loads or inserts an entity; attachToSession also gives the
    * attachment the session.
    */
   @Override
   protected void attachEntity(Object entity) {
      this.attachToSession((Attachment)entity);
   }

   @Override
   public Object getKey(Object entity) {
      return this.keyOf((Attachment)entity);
   }

   @Override
   public boolean hasKey(Object entity) {
      return this.isKeyPresent((Attachment)entity);
   }

   @Override
   protected final boolean isEntityUpdateable() {
      return true;
   }

   @Override
   public Object readEntity(Cursor cursor, int offset) {
      return this.readRow(cursor, offset);
   }

   @Override
   public void readEntity(Cursor cursor, Object entity, int offset) {
      this.fillEntity(cursor, (Attachment)entity, offset);
   }

   @Override
   public Object readKey(Cursor cursor, int offset) {
      return this.readKeyFromCursor(cursor, offset);
   }

   @Override
   protected Object updateKeyAfterInsert(Object entity, long rowId) {
      return this.keyAfterInsert((Attachment)entity, rowId);
   }

   /**
    * Registers the entity through the base class first, then stores the session on it.
    */
   protected final void attachToSession(Attachment attachment) {
      super.attachEntity(attachment);
      attachment.__setDaoSession(this.daoSession);
   }

   /**
    * Null for a null attachment; otherwise the absolute entry, which is still null before the
    * first insert if none was set.
    */
   public Long keyOf(Attachment attachment) {
      Long key;
      if(attachment != null) {
         key = attachment.getAbsoluteEntry();
      } else {
         key = null;
      }

      return key;
   }

   /**
    * Unlike keyOf, this expects a non-null attachment. It is true once an absolute entry was set
    * or assigned by an insert.
    */
   public boolean isKeyPresent(Attachment attachment) {
      boolean present;
      if(attachment.getAbsoluteEntry() != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static class Properties {
      public static final Property ScIdForDivAtt = new Property(0, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
      /**
       * The true flag marks _id as the primary key; the field is named in lower case while the
       * property name is AbsoluteEntry.
       */
      public static final Property absoluteEntry = new Property(1, Long.class, "AbsoluteEntry", true, "_id");
   }
}
