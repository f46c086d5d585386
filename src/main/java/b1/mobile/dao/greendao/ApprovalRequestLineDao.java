/*
 * Maps ApprovalRequestLine objects to the ten-column APPROVAL_REQUEST_LINE table for greenDAO.
 * Static methods create and drop the table. bindLine copies an entity's fields into an insert or
 * update statement by position. readRow and fillEntity turn a cursor row back into an entity. The
 * table declares no primary key, so every key hook returns null or false and an inserted line
 * never receives its row id. queryApprovalRequestLines lists the lines with a given CODE through
 * one query that is built on first use and then reused. Column positions must agree across
 * createTable, the Properties ordinals, the cursor offsets and the 1-based statement indices.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.approval.ApprovalRequestLine;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class ApprovalRequestLineDao extends AbstractDao {
   public static final String TABLENAME = "APPROVAL_REQUEST_LINE";
   /**
    * Query filtering on CODE; it stays null until the first call to queryApprovalRequestLines and
    * is guarded by this DAO's monitor.
    */
   private Query<ApprovalRequestLine> codeQuery;

   public ApprovalRequestLineDao(DaoConfig config, DaoSession daoSession) {
      super(config, daoSession);
   }

   /**
    * Builds a single CREATE TABLE statement. With ifNotExists true, a database that already has
    * the table is left unchanged instead of raising an SQL error. No column is a primary key or
    * unique, so SQLite keeps only its hidden rowid and identical lines can be stored side by side.
    */
   public static void createTable(Database database, boolean ifNotExists) {
      String constraint;
      if(ifNotExists) {
         constraint = "IF NOT EXISTS ";
      } else {
         constraint = "";
      }

      StringBuilder sql = (new StringBuilder()).append("CREATE TABLE ").append(constraint).append("\"APPROVAL_REQUEST_LINE\" (").append("\"CODE\" INTEGER,").append("\"USER_NAME\" TEXT,").append("\"USER_CODE\" TEXT,").append("\"USER_ID\" TEXT,").append("\"STATUS\" TEXT,").append("\"REMARKS\" TEXT,").append("\"UPDATE_DATE\" TEXT,").append("\"UPDATE_TIME\" TEXT,").append("\"CREATION_DATE\" TEXT,");
      // The last column is appended on its own because it takes no trailing comma before the
      // closing parenthesis.
      String lastColumn = "\"CREATION_TIME\" TEXT";
      database.execSQL(sql.append(lastColumn).append(");").toString());
   }

   /**
    * With ifExists false, dropping a table that is not there raises an SQL error; the rows are
    * lost either way.
    */
   public static void dropTable(Database database, boolean ifExists) {
      String constraint;
      if(ifExists) {
         constraint = "IF EXISTS ";
      } else {
         constraint = "";
      }

      String sql = (new StringBuilder()).append("DROP TABLE ").append(constraint).append("\"APPROVAL_REQUEST_LINE\"").toString();
      database.execSQL(sql);
   }

   /**
    * greenDAO calls this after each insert because isEntityUpdateable returns true. It returns
    * null and leaves the line unchanged, since no column can take the rowId.
    */
   protected final Void keyAfterInsert(ApprovalRequestLine line, long rowId) {
      return null;
   }

   /**
    * Always null, because no column of the row serves as key.
    */
   public Void readKeyFromCursor(Cursor cursor, int offset) {
      return null;
   }

   /**
    * Null for every line, including a null argument, so greenDAO has no key by which to identify a
    * stored line.
    */
   public Void keyOf(ApprovalRequestLine line) {
      return null;
   }

   /**
    * Returns all lines whose CODE equals the argument, in whatever order SQLite yields them, since
    * no ORDER BY is set.
    */
   public List<ApprovalRequestLine> queryApprovalRequestLines(Long code) {
      // The query is built once and shared; the code is bound per call.
      synchronized(this) {
         // The check and the build run under the lock, so two threads calling for the first time
         // create only one Query and later calls skip the builder.
         if(this.codeQuery == null) {
            QueryBuilder<ApprovalRequestLine> builder = this.queryBuilder();
            // eq(null) only reserves parameter 0; the real code is set on each call below.
            builder.where(Properties.Code.eq(null));
            this.codeQuery = builder.build();
         }
      }

      // forCurrentThread gives this thread its own copy, so setting the parameter here cannot
      // change a query that another thread is running.
      Query<ApprovalRequestLine> query = this.codeQuery.forCurrentThread();
      query.setParameter(0, code);
      return query.list();
   }

   /**
    * Overwrites every field of an existing line from the row starting at offset. A NULL column
    * sets the field to null instead of keeping the old value. Field i is read at offset + i; for
    * example, with offset 3, STATUS (position 4) comes from cursor index 7.
    */
   public void fillEntity(Cursor cursor, ApprovalRequestLine line, int offset) {
      int codeIndex = offset + 0;
      Long code;
      if(cursor.isNull(codeIndex)) {
         code = null;
      } else {
         // CODE is boxed so that a NULL column stays distinct from 0.
         code = Long.valueOf(cursor.getLong(codeIndex));
      }

      line.setCode(code);
      int userNameIndex = offset + 1;
      String userName;
      if(cursor.isNull(userNameIndex)) {
         userName = null;
      } else {
         userName = cursor.getString(userNameIndex);
      }

      line.setUserName(userName);
      int userCodeIndex = offset + 2;
      String userCode;
      if(cursor.isNull(userCodeIndex)) {
         userCode = null;
      } else {
         userCode = cursor.getString(userCodeIndex);
      }

      line.setUserCode(userCode);
      int userIdIndex = offset + 3;
      String userId;
      if(cursor.isNull(userIdIndex)) {
         userId = null;
      } else {
         userId = cursor.getString(userIdIndex);
      }

      line.setUserId(userId);
      int statusIndex = offset + 4;
      String status;
      if(cursor.isNull(statusIndex)) {
         status = null;
      } else {
         status = cursor.getString(statusIndex);
      }

      line.setStatus(status);
      int remarksIndex = offset + 5;
      String remarks;
      if(cursor.isNull(remarksIndex)) {
         remarks = null;
      } else {
         remarks = cursor.getString(remarksIndex);
      }

      line.setRemarks(remarks);
      int updateDateIndex = offset + 6;
      String updateDate;
      if(cursor.isNull(updateDateIndex)) {
         updateDate = null;
      } else {
         updateDate = cursor.getString(updateDateIndex);
      }

      line.setUpdateDate(updateDate);
      int updateTimeIndex = offset + 7;
      String updateTime;
      if(cursor.isNull(updateTimeIndex)) {
         updateTime = null;
      } else {
         updateTime = cursor.getString(updateTimeIndex);
      }

      line.setUpdateTime(updateTime);
      int creationDateIndex = offset + 8;
      String creationDate;
      if(cursor.isNull(creationDateIndex)) {
         creationDate = null;
      } else {
         creationDate = cursor.getString(creationDateIndex);
      }

      line.setCreationDate(creationDate);
      int creationTimeIndex = offset + 9;
      String creationTime;
      if(cursor.isNull(creationTimeIndex)) {
         creationTime = null;
      } else {
         creationTime = cursor.getString(creationTimeIndex);
      }

      line.setCreationTime(creationTime);
   }

   /**
    * Writes the ten fields into parameters 1 to 10, one above each column's Properties ordinal;
    * for example, STATUS with ordinal 4 goes to parameter 5.
    */
   protected final void bindLine(SQLiteStatement statement, ApprovalRequestLine line) {
      // Null fields are skipped below, so clearing first is what makes them NULL; without it a
      // reused statement would keep the previous line's value in that slot.
      statement.clearBindings();
      Long code = line.getCode();
      if(code != null) {
         statement.bindLong(1, code.longValue());
      }

      String userName = line.getUserName();
      if(userName != null) {
         statement.bindString(2, userName);
      }

      String userCode = line.getUserCode();
      if(userCode != null) {
         statement.bindString(3, userCode);
      }

      String userId = line.getUserId();
      if(userId != null) {
         statement.bindString(4, userId);
      }

      String status = line.getStatus();
      if(status != null) {
         statement.bindString(5, status);
      }

      String remarks = line.getRemarks();
      if(remarks != null) {
         statement.bindString(6, remarks);
      }

      String updateDate = line.getUpdateDate();
      if(updateDate != null) {
         statement.bindString(7, updateDate);
      }

      String updateTime = line.getUpdateTime();
      if(updateTime != null) {
         statement.bindString(8, updateTime);
      }

      String creationDate = line.getCreationDate();
      if(creationDate != null) {
         statement.bindString(9, creationDate);
      }

      String creationTime = line.getCreationTime();
      if(creationTime != null) {
         statement.bindString(10, creationTime);
      }
   }

   /**
    * Same binding as the SQLiteStatement overload, for greenDAO's Database abstraction; both must
    * change together when a column is added or moved.
    */
   protected final void bindLine(DatabaseStatement statement, ApprovalRequestLine line) {
      statement.clearBindings();
      Long code = line.getCode();
      if(code != null) {
         statement.bindLong(1, code.longValue());
      }

      String userName = line.getUserName();
      if(userName != null) {
         statement.bindString(2, userName);
      }

      String userCode = line.getUserCode();
      if(userCode != null) {
         statement.bindString(3, userCode);
      }

      String userId = line.getUserId();
      if(userId != null) {
         statement.bindString(4, userId);
      }

      String status = line.getStatus();
      if(status != null) {
         statement.bindString(5, status);
      }

      String remarks = line.getRemarks();
      if(remarks != null) {
         statement.bindString(6, remarks);
      }

      String updateDate = line.getUpdateDate();
      if(updateDate != null) {
         statement.bindString(7, updateDate);
      }

      String updateTime = line.getUpdateTime();
      if(updateTime != null) {
         statement.bindString(8, updateTime);
      }

      String creationDate = line.getCreationDate();
      if(creationDate != null) {
         statement.bindString(9, creationDate);
      }

      String creationTime = line.getCreationTime();
      if(creationTime != null) {
         statement.bindString(10, creationTime);
      }
   }

   /**
    * Builds a new line from the same positions that fillEntity reads; the constructor arguments
    * follow column order.
    */
   public ApprovalRequestLine readRow(Cursor cursor, int offset) {
      int codeIndex = offset + 0;
      Long code;
      if(cursor.isNull(codeIndex)) {
         code = null;
      } else {
         code = Long.valueOf(cursor.getLong(codeIndex));
      }

      int userNameIndex = offset + 1;
      String userName;
      if(cursor.isNull(userNameIndex)) {
         userName = null;
      } else {
         userName = cursor.getString(userNameIndex);
      }

      int userCodeIndex = offset + 2;
      String userCode;
      if(cursor.isNull(userCodeIndex)) {
         userCode = null;
      } else {
         userCode = cursor.getString(userCodeIndex);
      }

      int userIdIndex = offset + 3;
      String userId;
      if(cursor.isNull(userIdIndex)) {
         userId = null;
      } else {
         userId = cursor.getString(userIdIndex);
      }

      int statusIndex = offset + 4;
      String status;
      if(cursor.isNull(statusIndex)) {
         status = null;
      } else {
         status = cursor.getString(statusIndex);
      }

      int remarksIndex = offset + 5;
      String remarks;
      if(cursor.isNull(remarksIndex)) {
         remarks = null;
      } else {
         remarks = cursor.getString(remarksIndex);
      }

      int updateDateIndex = offset + 6;
      String updateDate;
      if(cursor.isNull(updateDateIndex)) {
         updateDate = null;
      } else {
         updateDate = cursor.getString(updateDateIndex);
      }

      int updateTimeIndex = offset + 7;
      String updateTime;
      if(cursor.isNull(updateTimeIndex)) {
         updateTime = null;
      } else {
         updateTime = cursor.getString(updateTimeIndex);
      }

      int creationDateIndex = offset + 8;
      String creationDate;
      if(cursor.isNull(creationDateIndex)) {
         creationDate = null;
      } else {
         creationDate = cursor.getString(creationDateIndex);
      }

      int creationTimeIndex = offset + 9;
      String creationTime;
      if(cursor.isNull(creationTimeIndex)) {
         creationTime = null;
      } else {
         creationTime = cursor.getString(creationTimeIndex);
      }

      return new ApprovalRequestLine(code, userName, userCode, userId, status, remarks, updateDate, updateTime, creationDate, creationTime);
   }

   /**
    * greenDAO calls both bindValues overloads to fill a statement before executing it; each one
    * casts the entity and delegates to the matching bindLine.
    */
   @Override
   protected void bindValues(SQLiteStatement statement, Object entity) {
      this.bindLine(statement, (ApprovalRequestLine)entity);
   }

   @Override
   protected void bindValues(DatabaseStatement statement, Object entity) {
      this.bindLine(statement, (ApprovalRequestLine)entity);
   }

   /**
    * Always null, through keyOf.
    */
   @Override
   public Object getKey(Object entity) {
      return this.keyOf((ApprovalRequestLine)entity);
   }

   /**
    * Always false, so greenDAO sees every line as having no key.
    */
   @Override
   public boolean hasKey(Object entity) {
      return this.isKeyPresent((ApprovalRequestLine)entity);
   }

   /**
    * true makes greenDAO call updateKeyAfterInsert after each insert, which for this table changes
    * nothing.
    */
   @Override
   protected final boolean isEntityUpdateable() {
      return true;
   }

   public boolean isKeyPresent(ApprovalRequestLine line) {
      return false;
   }

   /**
    * This overload creates a new line; the next one refills an existing line in place.
    */
   @Override
   public Object readEntity(Cursor cursor, int offset) {
      return this.readRow(cursor, offset);
   }

   @Override
   public void readEntity(Cursor cursor, Object entity, int offset) {
      this.fillEntity(cursor, (ApprovalRequestLine)entity, offset);
   }

   @Override
   public Object readKey(Cursor cursor, int offset) {
      return this.readKeyFromCursor(cursor, offset);
   }

   /**
    * Delegates to keyAfterInsert, which ignores rowId.
    */
   @Override
   protected Object updateKeyAfterInsert(Object entity, long rowId) {
      return this.keyAfterInsert((ApprovalRequestLine)entity, rowId);
   }

   /**
    * Column descriptors for query conditions. Each ordinal is the column's position in createTable
    * and the amount readRow and fillEntity add to the cursor offset. The fourth argument is false
    * for all of them, matching the table's lack of a primary key.
    */
   public static class Properties {
      public static final Property Code;
      public static final Property UserName;
      public static final Property UserCode = new Property(2, String.class, "userCode", false, "USER_CODE");
      public static final Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
      public static final Property Status = new Property(4, String.class, "status", false, "STATUS");
      public static final Property Remarks = new Property(5, String.class, "remarks", false, "REMARKS");
      public static final Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
      public static final Property UpdateTime = new Property(7, String.class, "updateTime", false, "UPDATE_TIME");
      public static final Property CreationDate = new Property(8, String.class, "creationDate", false, "CREATION_DATE");
      public static final Property CreationTime = new Property(9, String.class, "creationTime", false, "CREATION_TIME");


      static {
         Code = new Property(0, Long.class, "code", false, "CODE");
         UserName = new Property(1, String.class, "userName", false, "USER_NAME");
      }
   }
}
