/*
 * Stores business partner fiscal tax IDs in the BPFISCAL_TAX_ID table through greenDAO and reads
 * them back by partner code. The table has no primary key, so every key method returns null or
 * false. A unique index over the partner code and tax ID pair keeps each pair from being stored
 * twice. bindValues copies the two entity fields into statement parameters 1 and 2, and readEntity
 * reads them back from cursor columns offset and offset+1. queryTaxIds builds one shared query the
 * first time it is called and reuses it on each later call.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.BPFiscalTaxID;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

public class BPFiscalTaxIDDao extends AbstractDao<BPFiscalTaxID, Void> {

    public static final String TABLENAME = "BPFISCAL_TAX_ID";

    /**
     * Properties of entity BPFiscalTaxID.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 must match the column's position in createTable, bind parameter 1, and cursor
         * offset+0; BPCode follows at ordinal 1.
         */
        public final static Property taxId0 = new Property(0, String.class, "taxId0", false, "TAX_ID0");
        public final static Property bpCode = new Property(1, String.class, "BPCode", false, "BPCODE");
    }

    /**
     * This is null until the first queryTaxIds call builds it, and it is reused by every later
     * call.
     */
    private Query<BPFiscalTaxID> bpCodeQuery;

    public BPFiscalTaxIDDao(DaoConfig Config, DaoSession daoSession) {
        super(Config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database DB, boolean ifNotExists) {
        // The same prefix is added to the index statement, so with ifNotExists set, a second call
        // fails on neither the table nor the index.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        DB.execSQL("CREATE TABLE " + constraint + "\"BPFISCAL_TAX_ID\" (" + //
                "\"TAX_ID0\" TEXT," + // 0: TaxId0
                "\"BPCODE\" TEXT);"); // 1: BPCode

        // With no primary key, this index is the only guard against duplicate rows: inserting
        // BPCODE "C1" with TAX_ID0 "T1" twice fails. SQLite treats NULLs as distinct here, so rows
        // with a null column never collide.
        DB.execSQL("CREATE UNIQUE INDEX " + constraint
                + "IDX_BPFISCAL_TAX_ID_BPCODE_TAX_ID0 ON BPFISCAL_TAX_ID (\"BPCODE\" ASC,\"TAX_ID0\" ASC);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database DB, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BPFISCAL_TAX_ID\"";
        DB.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BPFiscalTaxID entity) {
        // The statement is reused, so clearing first makes a skipped null field go in as SQL NULL
        // instead of the previous entity's value.
        stmt.clearBindings();

        String taxId0 = entity.getTaxId0();
        if (taxId0 != null) {
            stmt.bindString(1, taxId0);
        }

        String BPCode = entity.getBPCode();
        if (BPCode != null) {
            stmt.bindString(2, BPCode);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BPFiscalTaxID entity) {
        stmt.clearBindings();

        String taxId0 = entity.getTaxId0();
        if (taxId0 != null) {
            stmt.bindString(1, taxId0);
        }

        String BPCode = entity.getBPCode();
        if (BPCode != null) {
            stmt.bindString(2, BPCode);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
            // No key column exists, so there is nothing to read.
            return null;
    }    

    /** @inheritdoc */
    @Override
    public BPFiscalTaxID readEntity(Cursor cursor, int offset) {
        // The offset is the cursor index of the first entity column, and an SQL NULL becomes a
        // Java null.
        BPFiscalTaxID entity = new BPFiscalTaxID( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taxId0
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // BPCode
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BPFiscalTaxID entity, int offset) {
        entity.setTaxId0(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBPCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BPFiscalTaxID entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(BPFiscalTaxID entity) {
    return null;
    }

    @Override
    public boolean hasKey(BPFiscalTaxID entity) {
        // This is always false because the entity has no key field.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Returns the fiscal tax IDs stored for the given business partner code. */
    public List<BPFiscalTaxID> queryTaxIds(String BPCode) {
        // The lock covers only the lazy build, so concurrent first calls produce a single query.
        // forCurrentThread then gives each thread its own copy, so setParameter on one thread does
        // not change another thread's query.
        synchronized (this) {
            if (bpCodeQuery == null) {
                QueryBuilder<BPFiscalTaxID> queryBuilder = queryBuilder();
                // The null here is only the initial parameter value, and it is replaced on each
                // call by setParameter(0, BPCode). A null BPCode yields "BPCODE = NULL", which
                // matches no rows.
                queryBuilder.where(Properties.bpCode.eq(null));
                bpCodeQuery = queryBuilder.build();
            }
        }
        Query<BPFiscalTaxID> query = bpCodeQuery.forCurrentThread();
        query.setParameter(0, BPCode);
        return query.list();
    }

}
