/*
 * Maps Address objects to rows of the ADDRESS table through greenDAO's AbstractDao, without any
 * primary key of their own. createTable builds fourteen columns and a unique index on card code
 * plus row number. The two bindValues methods write an entity's getters into statement slots 1 to
 * 14, and the two readEntity methods read the same columns back from cursor positions offset+0 to
 * offset+13. Because of that, the Properties ordinals, the CREATE TABLE text, the binding and the
 * reading must stay in the same order. queryBillTo and queryShipTo each build a card-code query
 * once under the DAO's lock, cache it, and then run a per-thread copy of it with the caller's
 * value.
 */
package b1.mobile.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import b1.mobile.mbo.businesspartner.Address;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "ADDRESS".
*/
public class AddressDao extends AbstractDao<Address, Void> {

    /**
     * The SQL in createTable and dropTable writes this table name out literally instead of using
     * this constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "ADDRESS";

    /**
     * Properties of entity Address.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. The value is read at cursor offset+ordinal and
         * bound at statement index ordinal+1; for example, stateName is ordinal 0 and binds to
         * slot 1. The fourth argument, false, says the column is not a primary key, and it is
         * false for every column here.
         */
        public final static Property stateName = new Property(0, String.class, "stateName", false, "STATE_NAME");
        public final static Property addressDescription = new Property(1, String.class, "addressDescription", false, "ADDRESS_DESCRIPTION");
        public final static Property cardCode = new Property(2, String.class, "cardCode", false, "CARD_CODE");
        public final static Property rowNum = new Property(3, String.class, "rowNum", false, "ROW_NUM");
        public final static Property state = new Property(4, String.class, "state", false, "STATE");
        public final static Property addressType = new Property(5, String.class, "addressType", false, "ADDRESS_TYPE");
        public final static Property addressName = new Property(6, String.class, "addressName", false, "ADDRESS_NAME");
        public final static Property street = new Property(7, String.class, "street", false, "STREET");
        public final static Property city = new Property(8, String.class, "city", false, "CITY");
        public final static Property zipCode = new Property(9, String.class, "zipCode", false, "ZIP_CODE");
        public final static Property country = new Property(10, String.class, "country", false, "COUNTRY");
        public final static Property taxCode = new Property(11, String.class, "taxCode", false, "TAX_CODE");
        public final static Property countryName = new Property(12, String.class, "countryName", false, "COUNTRY_NAME");
        /**
         * This is the only primitive column, stored as INTEGER NOT NULL holding 1 or 0. Because of
         * that it is always bound, unlike the nullable String columns above it.
         */
        public final static Property isSetDefault = new Property(13, boolean.class, "isSetDefault", false, "IS_SET_DEFAULT");
    }

    /**
     * Built on the first queryBillTo call and reused after that; it is set only while holding the
     * lock on this DAO.
     */
    private Query<Address> cardCodeQuery;
    /**
     * A separate cache used only by queryShipTo, holding an equivalent card-code query.
     */
    private Query<Address> cardCodeListQuery;

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With an empty prefix, both CREATE statements fail if the table or the index already
        // exists. With "IF NOT EXISTS " a repeated call does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every string column is nullable TEXT and no column is declared PRIMARY KEY. The unique
        // index that follows makes a second row with the same CARD_CODE and ROW_NUM pair fail with
        // a constraint error. SQLite still lets rows that have NULL in either of those columns
        // repeat.
        db.execSQL("CREATE TABLE " + constraint + "\"ADDRESS\" (" + //
                "\"STATE_NAME\" TEXT," + // 0: stateName
                "\"ADDRESS_DESCRIPTION\" TEXT," + // 1: addressDescription
                "\"CARD_CODE\" TEXT," + // 2: cardCode
                "\"ROW_NUM\" TEXT," + // 3: rowNum
                "\"STATE\" TEXT," + // 4: state
                "\"ADDRESS_TYPE\" TEXT," + // 5: addressType
                "\"ADDRESS_NAME\" TEXT," + // 6: addressName
                "\"STREET\" TEXT," + // 7: street
                "\"CITY\" TEXT," + // 8: city
                "\"ZIP_CODE\" TEXT," + // 9: zipCode
                "\"COUNTRY\" TEXT," + // 10: country
                "\"TAX_CODE\" TEXT," + // 11: taxCode
                "\"COUNTRY_NAME\" TEXT," + // 12: countryName
                "\"IS_SET_DEFAULT\" INTEGER NOT NULL );"); // 13: isSetDefault
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_ADDRESS_CARD_CODE_ROW_NUM ON ADDRESS" +
                " (\"CARD_CODE\" ASC,\"ROW_NUM\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // The statement is reused from one entity to the next, so old values are cleared first. A
        // slot skipped below because its getter returned null then stays NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // Bind indices are 1-based, so each value goes to its Property ordinal plus one; for
        // example, cardCode at ordinal 2 is bound to slot 3.
        String stateName = entity.getStateName();
        if (stateName != null) {
            stmt.bindString(1, stateName);
        }
 
        String addressDescription = entity.getAddressDescription();
        if (addressDescription != null) {
            stmt.bindString(2, addressDescription);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindString(4, rowNum);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindString(6, addressType);
        }
 
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(7, addressName);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(10, zipCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
 
        String taxCode = entity.getTaxCode();
        if (taxCode != null) {
            stmt.bindString(12, taxCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(13, countryName);
        }
        // true is bound as 1 and false as 0, which fits the NOT NULL INTEGER column; readEntity
        // turns any nonzero value back into true.
        stmt.bindLong(14, entity.getIsSetDefault() ? 1L: 0L);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Does the same binding as the DatabaseStatement version, but for Android's
        // SQLiteStatement. Any change to a column must be made in both methods.
        stmt.clearBindings();
 
        String stateName = entity.getStateName();
        if (stateName != null) {
            stmt.bindString(1, stateName);
        }
 
        String addressDescription = entity.getAddressDescription();
        if (addressDescription != null) {
            stmt.bindString(2, addressDescription);
        }
 
        String cardCode = entity.getCardCode();
        if (cardCode != null) {
            stmt.bindString(3, cardCode);
        }
 
        String rowNum = entity.getRowNum();
        if (rowNum != null) {
            stmt.bindString(4, rowNum);
        }
 
        String state = entity.getState();
        if (state != null) {
            stmt.bindString(5, state);
        }
 
        String addressType = entity.getAddressType();
        if (addressType != null) {
            stmt.bindString(6, addressType);
        }
 
        String addressName = entity.getAddressName();
        if (addressName != null) {
            stmt.bindString(7, addressName);
        }
 
        String street = entity.getStreet();
        if (street != null) {
            stmt.bindString(8, street);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(9, city);
        }
 
        String zipCode = entity.getZipCode();
        if (zipCode != null) {
            stmt.bindString(10, zipCode);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(11, country);
        }
 
        String taxCode = entity.getTaxCode();
        if (taxCode != null) {
            stmt.bindString(12, taxCode);
        }
 
        String countryName = entity.getCountryName();
        if (countryName != null) {
            stmt.bindString(13, countryName);
        }
        stmt.bindLong(14, entity.getIsSetDefault() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, and the Void key type leaves null as the only value this
        // can return.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Address readEntity(Cursor cursor, int offset) {
        // The arguments must follow the order of the Address constructor's parameters. offset
        // moves every index, so with offset 3, cardCode (ordinal 2) is read from column 5. The
        // isNull checks map SQL NULL to Java null.
        Address entity = new Address( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // stateName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // addressDescription
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cardCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // rowNum
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // state
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // addressType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // addressName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // street
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // city
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // zipCode
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // country
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // taxCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // countryName
            cursor.getShort(offset + 13) != 0 // isSetDefault
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // Fills an existing instance in place from the same column positions as the constructor
        // version. The two mappings must be kept identical.
        entity.setStateName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAddressDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCardCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRowNum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setState(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAddressType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAddressName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreet(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCity(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setZipCode(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountry(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTaxCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCountryName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Reads the 0 or 1 written by bindValues; any nonzero value gives true.
        entity.setIsSetDefault(cursor.getShort(offset + 13) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Address entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Address entity) {
        // Every Address reports a null key, and hasKey below returns false, so no entity is
        // treated as carrying an identity key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Address entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Returns the addresses with the given card code. */
    public List<Address> queryBillTo(String value) {
        // Each call takes the lock for a short time, and only the call that finds the cache empty
        // builds the query, so two threads cannot both build it.
        synchronized (this) {
            if (cardCodeQuery == null) {
                QueryBuilder<Address> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in a CARD_CODE = ? condition. Each call
                // supplies the real value through setParameter.
                queryBuilder.where(Properties.cardCode.eq(null));
                cardCodeQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not change the query another thread is running.
        Query<Address> query = cardCodeQuery.forCurrentThread();
        query.setParameter(0, value);
        // Returns every matching row, or an empty list if none match. Because of the unique index,
        // a card code matches at most one row for each non-null ROW_NUM.
        return query.list();
    }
    
    /**
     * This runs the same card-code filter as queryBillTo, but caches the query in its own
     * field. The same null and threading rules apply.
     */
    public List<Address> queryShipTo(String value){
    	// Checks its own cache field, so the first call here builds a second query even if
    	// queryBillTo has already built one.
    	synchronized (this) {
			if (cardCodeListQuery == null) {
                QueryBuilder<Address> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.cardCode.eq(null));
                cardCodeListQuery = queryBuilder.build();
            }
		}
        Query<Address> query = cardCodeListQuery.forCurrentThread();
        query.setParameter(0, value);
        return query.list();
    }

}
