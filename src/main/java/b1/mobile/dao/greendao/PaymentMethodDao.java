/*
 * Maps rows of the PAYMENT_METHOD table, three text columns with no primary key, to PaymentMethod
 * objects for greenDAO. Rows are written by the bindValues pair and read back by the readEntity
 * pair, while the key methods all report that there is no key. queryPaymentMethods looks up the
 * rows stored for one business partner code through a query that is built once and then reused per
 * thread.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.PaymentMethod;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Void as the key type means greenDAO has no key to load, compare or refresh these entities by.
 */
public class PaymentMethodDao extends AbstractDao<PaymentMethod, Void> {

    public static final String TABLENAME = "PAYMENT_METHOD";

    /**
     * Properties of entity PaymentMethod.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property PaymentMethodCode = new Property(0, String.class, "paymentMethodCode", false, "PAYMENT_METHOD_CODE");
        public final static Property RowNumber = new Property(1, String.class, "rowNumber", false, "ROW_NUMBER");
        public final static Property BpCode = new Property(2, String.class, "bpCode", false, "BP_CODE");
    }

    /**
     * Query template with a placeholder for BP_CODE, built lazily under the DAO's lock and shared
     * afterwards by every call.
     */
    private Query<PaymentMethod> paymentMethodQuery;

    public PaymentMethodDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }
    
    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns allow NULL, and no column is a primary key, so each row is identified
        // only through its data.
        db.execSQL("CREATE TABLE " + constraint + "\"PAYMENT_METHOD\" (" + //
                "\"PAYMENT_METHOD_CODE\" TEXT," + // 0: paymentMethodCode
                "\"ROW_NUMBER\" TEXT," + // 1: rowNumber
                "\"BP_CODE\" TEXT);"); // 2: bpCode
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PAYMENT_METHOD_BP_CODE_ROW_NUMBER" +
                " ON PAYMENT_METHOD" +
                " (\"BP_CODE\" ASC,\"ROW_NUMBER\" ASC);");
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAYMENT_METHOD\"";
        db.execSQL(sql);
    }
    
    /** @inheritdoc */
    @Override    
    protected void bindValues(SQLiteStatement stmt, PaymentMethod entity) {
        // Clearing first means any null field reaches SQLite unbound and is stored as NULL rather
        // than reusing a prior value.
        stmt.clearBindings();
 
        String paymentMethodCode = entity.getPaymentMethodCode();
        if (paymentMethodCode != null) {
            stmt.bindString(1, paymentMethodCode);
        }
 
        String rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindString(2, rowNumber);
        }
 
        String bpCode = entity.getBpCode();
        if (bpCode != null) {
            stmt.bindString(3, bpCode);
        }
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(DatabaseStatement stmt, PaymentMethod entity) {
        // Same binding as the SQLiteStatement overload, for greenDAO's Database wrapper statement
        // type; both must stay in step.
        stmt.clearBindings();
 
        String paymentMethodCode = entity.getPaymentMethodCode();
        if (paymentMethodCode != null) {
            stmt.bindString(1, paymentMethodCode);
        }
 
        String rowNumber = entity.getRowNumber();
        if (rowNumber != null) {
            stmt.bindString(2, rowNumber);
        }
 
        String bpCode = entity.getBpCode();
        if (bpCode != null) {
            stmt.bindString(3, bpCode);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so no key is read regardless of offset.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PaymentMethod readEntity(Cursor cursor, int offset) {
        PaymentMethod entity = new PaymentMethod( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // paymentMethodCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // rowNumber
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // bpCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PaymentMethod entity, int offset) {
        entity.setPaymentMethodCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setRowNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBpCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** This entity has no key, so nothing is updated after an insert. */
    @Override
    protected final Void updateKeyAfterInsert(PaymentMethod entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PaymentMethod entity) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(PaymentMethod entity) {
        return false;
    }
    
    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the payment methods stored for the given business partner code. */
    public List<PaymentMethod> queryPaymentMethods(String bpCode) {
        synchronized (this) {
            if (paymentMethodQuery == null) {
                // The null passed to eq only reserves parameter slot 0; the real code is set per
                // call.
                QueryBuilder<PaymentMethod> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.BpCode.eq(null));
                paymentMethodQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance of the shared query, so
        // setting the parameter here does not disturb a query running on another thread.
        Query<PaymentMethod> query = paymentMethodQuery.forCurrentThread();
        // Binds the caller's code to slot 0, the BP_CODE condition added when the query was built.
        query.setParameter(0, bpCode);
        return query.list();
    }

}
