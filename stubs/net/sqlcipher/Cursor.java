/*
 * Stand-in for SQLCipher for Android (net.sqlcipher), whose native library can't load here: only the
 * members greenDAO 3.3.0's encrypted database calls, running on android.database.sqlite. NO
 * encryption: the password is accepted and ignored.
 */
package net.sqlcipher;

/** Stand-in (see top): the cursor type SQLiteDatabase.rawQuery returns. */
public interface Cursor extends android.database.Cursor {
}
