/*
 * Stores a company's settings in the COMPANY_SERVICE table: two currency codes, an integer totals
 * accuracy, a country, and five string flags. The table has no primary key, so readKey and getKey
 * return null and hasKey returns false. COUNTRY is unique, so a second row with the same non-null
 * country is rejected. Both bindValues overloads write the nine fields to parameters 1 to 9 in
 * column order, and both readEntity methods read cursor offsets 0 to 8 in the same order. A new
 * column must therefore be added in the same position in Properties, createTable, both bind
 * methods and both read methods.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.common.CompanyService;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CompanyServiceDao extends AbstractDao<CompanyService, Void>  { 
  
        public static final String TABLENAME = "COMPANY_SERVICE";

    /**
     * Properties of entity CompanyService.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property systemCurrency = new Property(0, String.class, "SystemCurrency", false, "SYSTEM_CURRENCY");
        public final static Property localCurrency = new Property(1, String.class, "LocalCurrency", false, "LOCAL_CURRENCY");
        /**
         * This is the only primitive property. Its column is NOT NULL, so it is bound without a
         * null check and read without an isNull test.
         */
        public final static Property totalsAccuracy = new Property(2, int.class, "TotalsAccuracy", false, "TOTALS_ACCURACY");
        public final static Property country = new Property(3, String.class, "Country", false, "COUNTRY");
        public final static Property enableBranches = new Property(4, String.class, "EnableBranches", false, "ENABLE_BRANCHES");
        public final static Property enableUpdateDocAfterApproval = new Property(5, String.class, "EnableUpdateDocAfterApproval", false, "ENABLE_UPDATE_DOC_AFTER_APPROVAL");
        public final static Property enableUpdateDraftDuringApproval = new Property(6, String.class, "EnableUpdateDraftDuringApproval", false, "ENABLE_UPDATE_DRAFT_DURING_APPROVAL");
        public final static Property enableSeparatePriceMode = new Property(7, String.class, "EnableSeparatePriceMode", false, "ENABLE_SEPARATE_PRICE_MODE");
        public final static Property calculateRowDiscount = new Property(8, String.class, "CalculateRowDiscount", false, "CALCULATE_ROW_DISCOUNT");

    }

    public CompanyServiceDao(DaoConfig Config, DaoSession daoSession) {
        super(Config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database DB, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes each bind index as the ordinal plus one and each cursor
        // offset as the ordinal: COUNTRY is ordinal 3, parameter 4 and offset+3.
        DB.execSQL("CREATE TABLE " + constraint + "\"COMPANY_SERVICE\" (" + //
                "\"SYSTEM_CURRENCY\" TEXT," + // 0: systemCurrency
                "\"LOCAL_CURRENCY\" TEXT," + // 1: localCurrency
                "\"TOTALS_ACCURACY\" INTEGER NOT NULL ," + // 2: totalsAccuracy
                "\"COUNTRY\" TEXT UNIQUE ," + //3: country
                "\"ENABLE_BRANCHES\" TEXT," + //4: enableBranches
                "\"ENABLE_UPDATE_DOC_AFTER_APPROVAL\" TEXT," + //5: enableUpdateDocAfterApproval
                "\"ENABLE_UPDATE_DRAFT_DURING_APPROVAL\" TEXT," + //6: enableUpdateDraftDuringApproval
                "\"ENABLE_SEPARATE_PRICE_MODE\" TEXT," + //7: enableSeparatePriceMode
                "\"CALCULATE_ROW_DISCOUNT\" TEXT);"); // 8: calculateRowDiscount
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database DB, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMPANY_SERVICE\"";
        DB.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CompanyService entity) {
        // Each nullable field below is skipped when null, and this clear makes the skipped ones go
        // in as SQL NULL instead of keeping values from an earlier entity.
        stmt.clearBindings();
        String systemCurrency = entity.getSystemCurrency();
        if (systemCurrency != null) {
            stmt.bindString(1, systemCurrency);
        }

        String localCurrency = entity.getLocalCurrency();
        if (localCurrency != null) {
            stmt.bindString(2, localCurrency);
        }

        // An int can never be null, so it is always bound, widened to long. For example, an
        // accuracy of 2 binds 2 to parameter 3.
        stmt.bindLong(3, entity.getTotalsAccuracy());

        // A null country goes in as SQL NULL. SQLite's UNIQUE allows many NULLs, so only repeated
        // non-null countries conflict.
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String enableBranches = entity.getEnableBranches();
        if (enableBranches != null) {
            stmt.bindString(5, enableBranches);
        }

        // The local name differs from the getter, but parameter 6 is still
        // ENABLE_UPDATE_DOC_AFTER_APPROVAL, ordinal 5.
        String allowUpdateDocAfterApproval =  entity.getEnableUpdateDocAfterApproval();
        if (allowUpdateDocAfterApproval != null) {
            stmt.bindString(6, allowUpdateDocAfterApproval);
        }

        String allowUpdateDraftDuringApproval = entity.getEnableUpdateDraftDuringApproval();
        if (allowUpdateDraftDuringApproval != null) {
            stmt.bindString(7, allowUpdateDraftDuringApproval);
        }

        String enableSeparatePriceMode = entity.getEnableSeparatePriceMode();
        if (enableSeparatePriceMode != null) {
            stmt.bindString(8, enableSeparatePriceMode);
        }

        String calculateRowDiscount = entity.getCalculateRowDiscount();
        if (calculateRowDiscount != null) {
            stmt.bindString(9, calculateRowDiscount);
        }

    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CompanyService entity) {
        // This overload binds the same nine parameters in the same order as the DatabaseStatement
        // version, so the two must change together.
        stmt.clearBindings();

        String systemCurrency = entity.getSystemCurrency();
        if (systemCurrency != null) {
            stmt.bindString(1, systemCurrency);
        }

        String localCurrency = entity.getLocalCurrency();
        if (localCurrency != null) {
            stmt.bindString(2, localCurrency);
        }

        // As in the other overload, the primitive accuracy is bound unconditionally.
        stmt.bindLong(3, entity.getTotalsAccuracy());

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(4, country);
        }

        String enableBranches = entity.getEnableBranches();
        if (enableBranches != null) {
            stmt.bindString(5, enableBranches);
        }

        String allowUpdateDocAfterApproval =  entity.getEnableUpdateDocAfterApproval();
        if (allowUpdateDocAfterApproval != null) {
            stmt.bindString(6, allowUpdateDocAfterApproval);
        }

        String allowUpdateDraftDuringApproval = entity.getEnableUpdateDraftDuringApproval();
        if (allowUpdateDraftDuringApproval != null) {
            stmt.bindString(7, allowUpdateDraftDuringApproval);
        }
        String enableSeparatePriceMode = entity.getEnableSeparatePriceMode();
        if (enableSeparatePriceMode != null) {
            stmt.bindString(8, enableSeparatePriceMode);
        }

        String calculateRowDiscount = entity.getCalculateRowDiscount();
        if (calculateRowDiscount != null) {
            stmt.bindString(9, calculateRowDiscount);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
            // No key column exists, so there is no key to read from the cursor.
            return null;
    }    

    @Override
    public CompanyService readEntity(Cursor cursor, int offset) {
        // The constructor arguments follow column order. Offset+2 is read with getInt directly
        // because TOTALS_ACCURACY is NOT NULL, while every text column maps SQL NULL to Java null.
        CompanyService entity = new CompanyService( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // system currency
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // local currency
                cursor.getInt(offset + 2), // total accuracy
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // country
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // enable branches
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // enable update doc after approval
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // enable update draft during approval
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // enable separate price mode
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // calculate row discount
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CompanyService entity, int offset) {
        entity.setSystemCurrency(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLocalCurrency(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // As in the constructor-based read, the NOT NULL accuracy column skips the isNull test.
        entity.setTotalsAccuracy(cursor.getInt(offset + 2));
        entity.setCountry(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEnableBranches(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnableUpdateDocAfterApproval(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEnableUpdateDraftDuringApproval(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableSeparatePriceMode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCalculateRowDiscount(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(CompanyService entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(CompanyService entity) {
            // With no key column, every entity of this type reports a null key.
            return null;
    }

    @Override
    public boolean hasKey(CompanyService entity) {
        // This always returns false, matching the null key from getKey and readKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
