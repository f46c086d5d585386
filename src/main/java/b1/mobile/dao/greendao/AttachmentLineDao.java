/*
 * Persists AttachmentLine objects in the ATTACHMENT_LINE table, whose autoincrement _id is the
 * key. createTable also adds a unique index on the pair SC_ID_FOR_DIV_ATT and FILE_NAME, so one
 * file name cannot be stored twice for the same SC_ID_FOR_DIV_ATT value. Each inserted line gets
 * its row id written back through keyAfterInsert. _queryAttachment_Lines lists the lines with a
 * given ABSOLUTE_ENTRY through a query built on first use and then reused. Positions 0 to 7 must
 * agree across createTable, Properties, the cursor offsets and the 1-based statement indices.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.attachment.AttachmentLine;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class AttachmentLineDao extends AbstractDao {
   public static final String TABLENAME = "ATTACHMENT_LINE";
   /**
    * Query filtering on ABSOLUTE_ENTRY; it is built on first use under this DAO's monitor and then
    * reused.
    */
   private Query<AttachmentLine> absoluteEntryQuery;

   public AttachmentLineDao(DaoConfig config, DaoSession daoSession) {
      super(config, daoSession);
   }

   public static void createTable(Database database, boolean ifNotExists) {
      String constraint;
      if(ifNotExists) {
         constraint = "IF NOT EXISTS ";
      } else {
         constraint = "";
      }

      // AUTOINCREMENT stops SQLite from reusing an id, even one freed by deleting the newest row.
      String tableSql = (new StringBuilder()).append("CREATE TABLE ").append(constraint).append("\"ATTACHMENT_LINE\" (").append("\"SC_ID_FOR_DIV_ATT\" INTEGER,").append("\"ABSOLUTE_ENTRY\" INTEGER,").append("\"FILE_NAME\" TEXT,").append("\"FILE_EXTENSION\" TEXT,").append("\"DATE\" TEXT,").append("\"USER_ID\" TEXT,").append("\"IS_OFFLINE_SUBMITTED\" TEXT,").append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );").toString();
      database.execSQL(tableSql);
      // The index uses the same constraint prefix, so with ifNotExists true both statements are
      // skipped on an existing schema.
      StringBuilder indexSql = (new StringBuilder()).append("CREATE UNIQUE INDEX ").append(constraint).append("IDX_ATTACHMENT_LINE_");
      String firstColumn = "SC_ID_FOR_DIV_ATT";
      StringBuilder withFirstColumn = indexSql.append(firstColumn).append("_DESC_");
      String secondColumn = "FILE_NAME";
      // The pieces join into a unique index named
      // IDX_ATTACHMENT_LINE_SC_ID_FOR_DIV_ATT_DESC_FILE_NAME_DESC on both columns, each sorted
      // descending.
      StringBuilder withTable = withFirstColumn.append(secondColumn).append("_DESC ON ").append("ATTACHMENT_LINE").append(" (").append("\"SC_ID_FOR_DIV_ATT\" DESC");
      String secondOrder = "," + "\"FILE_NAME\" DESC";
      StringBuilder fullIndexSql = withTable.append(secondOrder).append(");");
      // Inserting a second row with equal values in both columns then fails with a constraint
      // error. SQLite treats NULLs as distinct, so rows with a NULL in either column never
      // collide.
      database.execSQL(fullIndexSql.toString());
   }

   public static void dropTable(Database database, boolean ifExists) {
      String constraint;
      if(ifExists) {
         constraint = "IF EXISTS ";
      } else {
         constraint = "";
      }

      // SQLite removes the table's index along with it, so no separate DROP INDEX is needed.
      String sql = (new StringBuilder()).append("DROP TABLE ").append(constraint).append("\"ATTACHMENT_LINE\"").toString();
      database.execSQL(sql);
   }

   /**
    * Copies the row id SQLite chose into the line; for example, a line inserted with a null id and
    * rowId 17 ends with getId() returning 17.
    */
   protected final Long keyAfterInsert(AttachmentLine line, long rowId) {
      line.setId(rowId);
      return Long.valueOf(rowId);
   }

   public Long readKeyFromCursor(Cursor cursor, int offset) {
      // _id is the eighth column, hence offset + 7.
      int keyIndex = offset + 7;
      Long key;
      if(cursor.isNull(keyIndex)) {
         key = null;
      } else {
         key = Long.valueOf(cursor.getLong(keyIndex));
      }

      return key;
   }

   /**
    * Refills an existing line from the row starting at offset; a NULL column clears the matching
    * field, and the id is read last from position 7.
    */
   public void fillEntity(Cursor cursor, AttachmentLine line, int offset) {
      int scIdIndex = offset + 0;
      Long scIdForDivAtt;
      if(cursor.isNull(scIdIndex)) {
         scIdForDivAtt = null;
      } else {
         scIdForDivAtt = Long.valueOf(cursor.getLong(scIdIndex));
      }

      line.setScIdForDivAtt(scIdForDivAtt);
      int absoluteEntryIndex = offset + 1;
      Long absoluteEntry;
      if(cursor.isNull(absoluteEntryIndex)) {
         absoluteEntry = null;
      } else {
         absoluteEntry = Long.valueOf(cursor.getLong(absoluteEntryIndex));
      }

      line.setAbsoluteEntry(absoluteEntry);
      int fileNameIndex = offset + 2;
      String fileName;
      if(cursor.isNull(fileNameIndex)) {
         fileName = null;
      } else {
         fileName = cursor.getString(fileNameIndex);
      }

      line.setFileName(fileName);
      int fileExtensionIndex = offset + 3;
      String fileExtension;
      if(cursor.isNull(fileExtensionIndex)) {
         fileExtension = null;
      } else {
         fileExtension = cursor.getString(fileExtensionIndex);
      }

      line.setFileExtension(fileExtension);
      int dateIndex = offset + 4;
      String date;
      if(cursor.isNull(dateIndex)) {
         date = null;
      } else {
         date = cursor.getString(dateIndex);
      }

      line.setDate(date);
      int userIdIndex = offset + 5;
      String userID;
      if(cursor.isNull(userIdIndex)) {
         userID = null;
      } else {
         userID = cursor.getString(userIdIndex);
      }

      line.setUserID(userID);
      int offlineIndex = offset + 6;
      String isOfflineSubmitted;
      if(cursor.isNull(offlineIndex)) {
         isOfflineSubmitted = null;
      } else {
         isOfflineSubmitted = cursor.getString(offlineIndex);
      }

      line.setIsOfflineSubmitted(isOfflineSubmitted);
      int idIndex = offset + 7;
      Long id;
      if(cursor.isNull(idIndex)) {
         id = null;
      } else {
         id = Long.valueOf(cursor.getLong(idIndex));
      }

      line.setId(id);
   }

   /**
    * Binds parameters 1 to 8 in column order. clearBindings comes first so that a skipped null
    * field binds as NULL rather than as the previous line's value. A null id leaves _id NULL so
    * SQLite assigns one; a set id is stored as given.
    */
   protected final void bindLine(SQLiteStatement statement, AttachmentLine line) {
      statement.clearBindings();
      Long scIdForDivAtt = line.getScIdForDivAtt();
      if(scIdForDivAtt != null) {
         statement.bindLong(1, scIdForDivAtt.longValue());
      }

      Long absoluteEntry = line.getAbsoluteEntry();
      if(absoluteEntry != null) {
         statement.bindLong(2, absoluteEntry.longValue());
      }

      String fileName = line.getFileName();
      if(fileName != null) {
         statement.bindString(3, fileName);
      }

      String fileExtension = line.getFileExtension();
      if(fileExtension != null) {
         statement.bindString(4, fileExtension);
      }

      String date = line.getDate();
      if(date != null) {
         statement.bindString(5, date);
      }

      String userID = line.getUserID();
      if(userID != null) {
         statement.bindString(6, userID);
      }

      String isOfflineSubmitted = line.getIsOfflineSubmitted();
      if(isOfflineSubmitted != null) {
         statement.bindString(7, isOfflineSubmitted);
      }

      Long id = line.getId();
      if(id != null) {
         statement.bindLong(8, id.longValue());
      }
   }

   /**
    * Identical binding for greenDAO's Database abstraction; a column change must be made in both
    * overloads.
    */
   protected final void bindLine(DatabaseStatement statement, AttachmentLine line) {
      statement.clearBindings();
      Long scIdForDivAtt = line.getScIdForDivAtt();
      if(scIdForDivAtt != null) {
         statement.bindLong(1, scIdForDivAtt.longValue());
      }

      Long absoluteEntry = line.getAbsoluteEntry();
      if(absoluteEntry != null) {
         statement.bindLong(2, absoluteEntry.longValue());
      }

      String fileName = line.getFileName();
      if(fileName != null) {
         statement.bindString(3, fileName);
      }

      String fileExtension = line.getFileExtension();
      if(fileExtension != null) {
         statement.bindString(4, fileExtension);
      }

      String date = line.getDate();
      if(date != null) {
         statement.bindString(5, date);
      }

      String userID = line.getUserID();
      if(userID != null) {
         statement.bindString(6, userID);
      }

      String isOfflineSubmitted = line.getIsOfflineSubmitted();
      if(isOfflineSubmitted != null) {
         statement.bindString(7, isOfflineSubmitted);
      }

      Long id = line.getId();
      if(id != null) {
         statement.bindLong(8, id.longValue());
      }
   }

   /**
    * Constructs a new line from the same eight positions, passing the constructor arguments in
    * column order with the id last.
    */
   public AttachmentLine readRow(Cursor cursor, int offset) {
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

      int fileNameIndex = offset + 2;
      String fileName;
      if(cursor.isNull(fileNameIndex)) {
         fileName = null;
      } else {
         fileName = cursor.getString(fileNameIndex);
      }

      int fileExtensionIndex = offset + 3;
      String fileExtension;
      if(cursor.isNull(fileExtensionIndex)) {
         fileExtension = null;
      } else {
         fileExtension = cursor.getString(fileExtensionIndex);
      }

      int dateIndex = offset + 4;
      String date;
      if(cursor.isNull(dateIndex)) {
         date = null;
      } else {
         date = cursor.getString(dateIndex);
      }

      int userIdIndex = offset + 5;
      String userID;
      if(cursor.isNull(userIdIndex)) {
         userID = null;
      } else {
         userID = cursor.getString(userIdIndex);
      }

      int offlineIndex = offset + 6;
      String isOfflineSubmitted;
      if(cursor.isNull(offlineIndex)) {
         isOfflineSubmitted = null;
      } else {
         isOfflineSubmitted = cursor.getString(offlineIndex);
      }

      int idIndex = offset + 7;
      Long id;
      if(cursor.isNull(idIndex)) {
         id = null;
      } else {
         id = Long.valueOf(cursor.getLong(idIndex));
      }

      return new AttachmentLine(scIdForDivAtt, absoluteEntry, fileName, fileExtension, date, userID, isOfflineSubmitted, id);
   }

   @Override
   protected void bindValues(SQLiteStatement statement, Object entity) {
      this.bindLine(statement, (AttachmentLine)entity);
   }

   @Override
   protected void bindValues(DatabaseStatement statement, Object entity) {
      this.bindLine(statement, (AttachmentLine)entity);
   }

   @Override
   public Object getKey(Object entity) {
      return this.keyOf((AttachmentLine)entity);
   }

   @Override
   public boolean hasKey(Object entity) {
      return this.isKeyPresent((AttachmentLine)entity);
   }

   /**
    * true lets greenDAO call updateKeyAfterInsert after an insert, so the new row id reaches the
    * entity.
    */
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
      this.fillEntity(cursor, (AttachmentLine)entity, offset);
   }

   @Override
   public Object readKey(Cursor cursor, int offset) {
      return this.readKeyFromCursor(cursor, offset);
   }

   @Override
   protected Object updateKeyAfterInsert(Object entity, long rowId) {
      return this.keyAfterInsert((AttachmentLine)entity, rowId);
   }

   /**
    * Null for a null line; otherwise the id, which stays null until the line is inserted or
    * loaded.
    */
   public Long keyOf(AttachmentLine line) {
      Long key;
      if(line != null) {
         key = line.getId();
      } else {
         key = null;
      }

      return key;
   }

   /**
    * Unlike keyOf, this expects a non-null line.
    */
   public boolean isKeyPresent(AttachmentLine line) {
      boolean present;
      if(line.getId() != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   /**
    * Returns every line whose ABSOLUTE_ENTRY equals the argument, in no set order, since no ORDER
    * BY is given.
    */
   public List<AttachmentLine> _queryAttachment_Lines(Long absoluteEntry) {
      // The query is built once and shared; the absolute entry is bound per call.
      synchronized(this) {
         // Checking and building under the lock means concurrent first calls build only one shared
         // Query.
         if(this.absoluteEntryQuery == null) {
            QueryBuilder<AttachmentLine> builder = this.queryBuilder();
            // eq(null) only reserves parameter 0 for the value set on each call.
            builder.where(Properties.AbsoluteEntry.eq(null));
            this.absoluteEntryQuery = builder.build();
         }
      }

      // Each thread gets its own copy, so binding the parameter here cannot change another
      // thread's running query.
      Query<AttachmentLine> query = this.absoluteEntryQuery.forCurrentThread();
      query.setParameter(0, absoluteEntry);
      return query.list();
   }

   /**
    * Ordinals are column positions. Only Id is flagged as the primary key, and it maps to _id.
    */
   public static class Properties {
      public static final Property ScIdForDivAtt = new Property(0, Long.class, "scIdForDivAtt", false, "SC_ID_FOR_DIV_ATT");
      public static final Property AbsoluteEntry = new Property(1, Long.class, "AbsoluteEntry", false, "ABSOLUTE_ENTRY");
      public static final Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
      public static final Property FileExtension = new Property(3, String.class, "fileExtension", false, "FILE_EXTENSION");
      public static final Property Date = new Property(4, String.class, "date", false, "DATE");
      public static final Property UserID = new Property(5, String.class, "userID", false, "USER_ID");
      public static final Property IsOfflineSubmitted = new Property(6, String.class, "isOfflineSubmitted", false, "IS_OFFLINE_SUBMITTED");
      public static final Property Id = new Property(7, Long.class, "id", true, "_id");
   }
}
