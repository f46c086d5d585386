/*
 * The first getInstance call opens one writable SQLite database and keeps it in a shared helper,
 * and every later call returns that helper, ignoring its context argument. onCreate builds the
 * DATA_VAULT_2 table, and onUpgrade adds it when moving from version 1.
 */
package com.sybase.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Helper class to create SQLite database used by the Sybase vault.
 *
 */
class VaultDbHelper extends SQLiteOpenHelper {

    private SQLiteDatabase database = null;

    private static final String DATABASE_NAME = "DataVault";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases.
     */
    private static final int DATABASE_VERSION = 2;

    private static VaultDbHelper instance;
    private Context context;

    private VaultDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        // Opening here runs schema creation or upgrade on the first getInstance call.
        database = getWritableDatabase();
    }

    static synchronized VaultDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new VaultDbHelper(context);
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The key lets one encrypted name exist once as a config item and once as a normal item.
        String[] SQL_CREATE_TABLES = {
                "create table DATA_VAULT_2( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,is_config ) )",
        };

        for (String sql : SQL_CREATE_TABLES)
            db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("Upgrade", "Upgrading database from version " //NON-NLS
                + oldVersion + " to " + newVersion); //NON-NLS
         // Other version pairs are only logged.
         if ( oldVersion == 1 && newVersion == 2)
         {
             // Add the version 2 table when upgrading from version 1
             db.execSQL("create table DATA_VAULT_2( vault_id text, item_key text, is_config int, item_value blob, PRIMARY KEY ( vault_id,item_key,is_config ) )");
         }
    }
}
