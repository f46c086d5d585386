/*
 * Content provider registered by install() under CalendarContract.AUTHORITY. Each call picks its
 * table from the URI's first path segment. query, update and delete pass straight to SQLite.
 * insert first adds any column the values name that the table lacks, so the app can write
 * CalendarContract columns without a full schema.
 */
package app.mobile.util;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The device's calendar provider (CalendarContract) for tests: tables "calendars" and "events" in an
 * in-memory SQLite database, columns added as values name them.
 */
public class DeviceCalendar extends ContentProvider {
    private SQLiteDatabase db;
    /**
     * Known columns are kept as "table.column" keys, seeded with those the CREATE statements
     * define, so insert never alters a table to add one of them again.
     */
    private final Set<String> columns = new HashSet<>(Arrays.asList("calendars._id", "calendars.name", "events._id", "events.calendar_id"));

    public static DeviceCalendar install() {
        return Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // create(null) makes an in-memory database, so each installed provider starts empty.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY AUTOINCREMENT, calendar_id TEXT)");
        return true;
    }

    private static String table(Uri uri) {
        // For example, the path "calendars" of Calendars.CONTENT_URI selects the table
        // "calendars".
        return uri.getPathSegments().get(0).toLowerCase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query(table(uri), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        for (String column : values.keySet()) {
            // Set.add is true only the first time a key is seen, so each new column is added once,
            // with no declared type.
            if (columns.add(table(uri) + "." + column)) db.execSQL("ALTER TABLE " + table(uri) + " ADD COLUMN " + column);
        }
        // The returned URI drops any query parameters and ends in the new row id, which is -1 if
        // SQLite failed to insert.
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), db.insert(table(uri), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return db.delete(table(uri), selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
