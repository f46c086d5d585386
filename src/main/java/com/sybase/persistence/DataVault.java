/*
 * Stores named byte items for password-protected vaults in the SQLite table DATA_VAULT_2,
 * encrypting both each item's name and its value with AES-CBC keys derived through PBKDF2 from a
 * password and two random per-vault salts. The static factories run the private constructor, which
 * creates a vault (initVault), reopens one (loadExisting) or wraps an older DataVault2 store that
 * the first unlock migrates into the new table. unlock derives primaryKey for names and valueKey
 * for values and tests them against the encrypted VersionNumber row; after that, setItem and
 * getItem go through storeItem and readItem. RetryCount and RetryLimit sit under configKey, which
 * comes from the vault name instead of the password, so retry counting works while the vault is
 * locked. All instances and static methods share appContext and one monitor lock, and setContext
 * must run first or checkContext throws code 4.
 */
package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A vault instance is locked while primaryKey is null; lock, failed unlocks, credential changes
 * and lock timeouts return it to that state, and the static methods act on vaults by name without
 * any instance.
 */
public class DataVault extends VaultBase {
    /**
     * Set only through setContext; every database path that calls checkContext throws code 4 while
     * this is still null.
     */
    private static Context appContext = null;
    /**
     * A single lock shared by every instance and by the static methods, so reads, writes and key
     * changes are serialized across all vaults.
     */
    private static Object monitor = new Object();

    /**
     * These three sets are consulted only by migrate, to decide which type-1 legacy entries become
     * numeric config rows; any other type-1 name is logged and dropped.
     */
    private static final Set<String> numericConfigKeys = new HashSet<String>();
    private static final Set<String> flagConfigKeys = new HashSet<String>();
    private static final Set<String> retryConfigKeys = new HashSet<String>();

    static {
        numericConfigKeys.add("LastUnlockTime");
        numericConfigKeys.add("LockTimeout");
        numericConfigKeys.add("PasswordTimeout");
        numericConfigKeys.add("LastPasswordResetTime");
        numericConfigKeys.add("VersionNumber");
        numericConfigKeys.add("MinLength");
        numericConfigKeys.add("MinUniqueChars");
        flagConfigKeys.add("PasswordPolicyEnabled");
        flagConfigKeys.add("DefaultPasswordAllowed");
        flagConfigKeys.add("HasDigits");
        flagConfigKeys.add("HasUpper");
        flagConfigKeys.add("HasLower");
        flagConfigKeys.add("HasSpecial");
        retryConfigKeys.add("RetryLimit");
        retryConfigKeys.add("RetryCount");
    }

    /**
     * Shared by all vaults; if the platform lacks this algorithm the class fails to initialize and
     * no vault can be used.
     */
    private static final SecretKeyFactory keyFactory;

    static {
        try {
            keyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        } catch (NoSuchAlgorithmException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * One Cipher shared by all vaults; each use calls init with its own key and IV right before
     * doFinal, so no mode or IV carries over from the previous call.
     */
    private static final Cipher cipher;

    static {
        try {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * When unlockWithPassword receives a null password and this is set, it becomes the primary key
     * as it is instead of deriving one from the salt.
     */
    private SecretKey savedKey;

    /**
     * The vault name; every row belonging to this vault carries it in vault_id, and deleteVault
     * removes rows by this value.
     */
    private String vaultId;

    /**
     * True after a create or unlock with a null password; isPasswordExpired skips the password
     * timeout when this is set and the policy allows the default password. lock clears it.
     */
    private boolean noPasswordMode = false;

    /**
     * Derived from the password and saltK; encrypts item names and the names of non-retry config
     * rows. Null means locked, and isLocked checks it first.
     */
    private SecretKey primaryKey;

    /**
     * Derived from the password and saltV; encrypts item values and the values of non-retry config
     * rows. A different salt gives a different key from primaryKey even with the same password.
     */
    private SecretKey valueKey;

    /**
     * The vault's fixed 16-byte IV, stored in the clear under the row name ivKey; encryptRaw and
     * decryptRaw use it, so it must be loaded before any row name is computed.
     */
    private byte[] iv = null;

    /**
     * Derived from the vault name plus a fixed suffix and saltK, with no password involved, so the
     * retry rows it protects can be read and written while locked.
     */
    private SecretKey configKey;

    /**
     * Cached policy; loadPolicy returns it when a session is required but the vault is locked,
     * replaces it on each full load, and setPolicy copies new values into it.
     */
    private PasswordPolicy policy = new PasswordPolicy();

    /**
     * Loaded or created lazily by getExternalKey and used only by encrypt and decrypt; lock does
     * not reset it.
     */
    private SecretKey externalKey;

    /**
     * Non-null only when the opened vault exists solely in the older DATA_VAULT table; unlock,
     * isLocked, lock and getRetryLimit act on it until migrate sets it back to null.
     */
    private DataVault2 legacy;

    /**
     * Chooses among five cases: create a new name runs initVault; create an existing name throws
     * code 1; open a missing name throws code 3; open a name found in DATA_VAULT_2 runs
     * loadExisting; otherwise the name exists only in DATA_VAULT and is wrapped as legacy.
     */
    private DataVault(String vaultName, boolean create, char[] password) throws DataVaultException {
        super();
        if (vaultName == null || vaultName.length() == 0) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        vaultId = vaultName;
        synchronized (monitor) {
            checkContext();
            vaultId = vaultName;
            boolean hasIt = exists(vaultName);
            if (!create && !hasIt) {
                throw new DataVaultException("Vault does not exist", 3);
            }
            if (create && hasIt) {
                throw new DataVaultException("Vault already exists", 1);
            }
            if (create) {
                initVault(password);
            } else {
                if (tableHasVault(vaultName, "DATA_VAULT_2")) {
                    loadExisting();
                    return;
                }
                // exists found the name but DATA_VAULT_2 did not, so it lives only in the older
                // table; all keys stay null until unlock migrates it.
                legacy = new DataVault2(vaultName);
            }
        }
    }

    /**
     * Writes a salt in the clear under the plain row name saltK (key == true) or saltV, as a
     * config row with is_config = 1, updating an existing row before falling back to an insert.
     */
    private void setSalt(byte[] salt, String vault, boolean key) {
        String idName = null;
        if (key) {
            idName = "saltK";
        } else {
            idName = "saltV";
        }
        synchronized (monitor) {
            checkContext();
            VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
            ContentValues values = new ContentValues();
            values.put("item_value", salt);
            int affected = helper.getDatabase().update(
                    "DATA_VAULT_2",
                    values,
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vault, idName});
            // Updating first keeps a single row per name on repeated calls; the identifying
            // columns are added only when the insert path is needed.
            if (affected == 0) {
                values.put("vault_id", vault);
                values.put("item_key", idName);
                values.put("is_config", 1);
                helper.getDatabase().insert("DATA_VAULT_2", null, values);
            }
        }
    }

    /**
     * Returns the stored salt bytes, or null when the vault has no such row; unlockWithPassword
     * reports a missing saltK as invalid credentials.
     */
    private static byte[] readSalt(String vault, boolean isKey) {
        if (vault == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        String idName = null;
        if (isKey) {
            idName = "saltK";
        } else {
            idName = "saltV";
        }
        synchronized (monitor) {
            checkContext();
            VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
            Cursor result = helper.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vault, idName}, null, null, null);
            try {
                if (result.moveToFirst()) {
                    int column = result.getColumnIndex("item_value");
                    return result.getBlob(column);
                }
            } finally {
                result.close();
            }
        }
        return null;
    }

    /**
     * Despite its name, the first parameter holds the IV bytes; they are upserted under the plain
     * row name ivKey the same way setSalt stores salts.
     */
    private void setIvKey(byte[] vault, String vaultName) {
        synchronized (monitor) {
            checkContext();
            VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
            ContentValues values = new ContentValues();
            values.put("item_value", vault);
            int affected = helper.getDatabase().update(
                    "DATA_VAULT_2",
                    values,
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] {vaultName, "ivKey"});
            if (affected == 0) {
                values.put("vault_id", vaultName);
                values.put("item_key", "ivKey");
                values.put("is_config", 1);
                helper.getDatabase().insert("DATA_VAULT_2", null, values);
            }
        }
    }

    /**
     * Returns null when no ivKey row exists, which leaves iv null for later encryptRaw calls.
     */
    private static byte[] readIvKey(String vault) {
        if (vault == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (monitor) {
            checkContext();
            VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
            Cursor result = helper.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1",
                    new String[] {vault, "ivKey"}, null, null, null);
            try {
                if (result.moveToFirst()) {
                    int column = result.getColumnIndex("item_value");
                    return result.getBlob(column);
                }
            } finally {
                result.close();
            }
        }
        return null;
    }

    /**
     * Restores only iv and configKey; primaryKey and valueKey stay null, so a reopened vault
     * always starts locked and needs unlock.
     */
    private void loadExisting() {
        iv = readIvKey(vaultId);
        byte[] saltK = readSalt(vaultId, true);
        // Must use the same input and 1000 rounds as initVault, otherwise the hashed retry names
        // would not match the stored rows.
        configKey = deriveKey((vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), saltK, 1000);
        // Example: a vault whose RetryLimit row was written with 10000 rounds is read with that
        // key (say limit 5, count 2), then both values are written again under the 1000-round key.
        // If neither key finds the rows, the defaults write RetryLimit 0 and RetryCount 0.
        if (!hasRetryLimit()) {
            // Retry settings stored under the older key derivation are moved to the current one
            SecretKey oldKey = configKey;
            configKey = deriveKey((vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(), saltK, 10000);
            int retryLimit = getRetryLimit();
            int oldRetryCount = getRetryCount();
            // The current key is put back before writing so the copied rows land under the
            // 1000-round names.
            configKey = oldKey;
            setConfigLong("RetryCount", oldRetryCount);
            setConfigLong("RetryLimit", retryLimit);
            policy.setRetryLimit(retryLimit);
        }
    }

    /**
     * True when the given table holds at least one row for the vault name; the table must exist,
     * which is why exists checks DATA_VAULT with tableExists before querying it.
     */
    private static boolean tableHasVault(String id, String tableName) throws DataVaultException {
        if (id == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (monitor) {
            checkContext();
            VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
            Cursor result = helper.getDatabase().query(tableName, new String[] {"vault_id"},
                    "vault_id = ? ", new String[] {id}, null, null, null);
            try {
                return result.moveToFirst();
            } finally {
                result.close();
            }
        }
    }

    /**
     * Guards every database access path that calls it; setContext must have been called with a
     * non-null context first.
     */
    private static void checkContext() throws DataVaultException {
        if (appContext == null) {
            throw new DataVaultException("Context not initialized", 4);
        }
    }

    /**
     * Computes the configKey-encrypted name of RetryLimit and reports whether such a row exists;
     * loadExisting uses this to tell which key generation the retry rows use.
     */
    private boolean hasRetryLimit() {
        checkExists();
        synchronized (monitor) {
            String dbKey = encode(encryptRaw(toBytes("RetryLimit"), configKey));
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, dbKey}, null, null, null);
            try {
                return result.moveToFirst();
            } finally {
                result.close();
            }
        }
    }

    /**
     * Checks DATA_VAULT_2 first and falls back to the older DATA_VAULT only when that table
     * exists, so a vault present in either counts as existing.
     */
    public static boolean exists(String vaultName) throws DataVaultException {
        boolean exists = tableHasVault(vaultName, "DATA_VAULT_2");
        if (!exists && tableExists("DATA_VAULT")) {
            exists = tableHasVault(vaultName, "DATA_VAULT");
        }
        return exists;
    }

    /**
     * Looks the table up in sqlite_master with a bound name, returning true when a row of type
     * table with that name exists.
     */
    private static boolean tableExists(String tableName) {
        VaultDbHelper helper = VaultDbHelper.getInstance(appContext);
        Cursor result = helper.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?",
                new String[] {tableName});
        try {
            if (result.moveToFirst()) {
                return true;
            }
        } finally {
            result.close();
        }
        return false;
    }

    /**
     * Order matters: salts and the IV are stored and iv is assigned before any setConfigLong call,
     * because row names are computed with encryptRaw using iv, and all three keys must be derived
     * before the first config row is written.
     */
    private void initVault(char[] password) {
        byte[] saltK = new byte[32];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(saltK);
        setSalt(saltK, vaultId, true);
        byte[] saltV = new byte[32];
        rand = new SecureRandom();
        rand.nextBytes(saltV);
        setSalt(saltV, vaultId, false);
        iv = new byte[16];
        rand = new SecureRandom();
        rand.nextBytes(iv);
        setIvKey(iv, vaultId);
        String hashId = vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}";
        // No password goes into configKey, so the retry rows it protects stay readable without the
        // password.
        configKey = deriveKey(hashId.toCharArray(), saltK, 1000);
        valueKey = deriveKey(password, saltV, 1000);
        // With a null password deriveKey uses each salt as the password, so primaryKey and
        // valueKey still differ because saltK and saltV differ.
        primaryKey = deriveKey(password, saltK, 1000);
        if (password == null) {
            noPasswordMode = true;
        }
        // verifyKey looks for this row under a candidate primary key, so its presence under
        // primaryKey is what later proves a password correct.
        setConfigLong("VersionNumber", 2L);
        // A limit of 0 means unlimited in unlockWithPassword, and the row's presence makes
        // hasRetryLimit true so loadExisting skips the retry conversion on the next open.
        setConfigLong("RetryLimit", 0);
        // Marker item telling that the current key generation is in use
        try {
            // The marker is written by writeItem with a plain row name and an unencrypted value;
            // unlockWithPassword treats its absence as a sign that the older 10000-round keys may
            // be in use.
            writeItem("KeyAKiraly", "keymarker".getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new DataVaultException("Error during setting key generation value.", 2, e);
        }
        touchPasswordReset();
        touchUnlockTime();
        // Zeroes the caller's array, so the same char array cannot be reused after createVault.
        wipe(password);
    }

    /**
     * LockTimeout is in seconds and 0 disables it. Example: timeout 300, last unlock at t ms, now
     * t + 301000 ms; 301000 > 300000, so the vault is locked. Both reads use primaryKey, so this
     * must run only while keys are set.
     */
    private boolean isLockTimedOut() throws DataVaultException {
        int timeout = (int) getConfigLong("LockTimeout", 0, false);
        if (timeout > 0) {
            long now = new Date().getTime();
            long lastUnlock = getConfigLong("LastUnlockTime", 0, false);
            // A last-unlock time in the future, as after the device clock moved back, also locks
            // the vault.
            if (lastUnlock > now) {
                lock();
                return true;
            }
            // The long literal makes the multiplication run in long arithmetic, so large second
            // counts are not cut to int range.
            if (now - lastUnlock > timeout * 1000L) {
                lock();
                return true;
            }
        }
        return false;
    }

    /**
     * Row names come from encryptRaw with the fixed IV, so encrypting the same name again yields
     * the same item_key and finds the same row; values are stored as decimal text encrypted by
     * encryptData with a random IV. Retry names use configKey for both parts.
     */
    private void setConfigLong(String name, long value) throws DataVaultException {
        checkExists();
        boolean retry = isRetryKey(name);
        synchronized (monitor) {
            SecretKey hashKey = retry ? configKey : primaryKey;
            String dbKey = encode(encryptRaw(toBytes(name), hashKey));
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            ContentValues values = new ContentValues();
            SecretKey dataKey = retry ? configKey : valueKey;
            try {
                values.put("item_value", encryptData(Long.toString(value).getBytes("UTF-8"), dataKey));
            } catch (UnsupportedEncodingException e1) {
                throw new DataVaultException("Error during setting value.", 2, e1);
            }
            int affected = vst.getDatabase().update(
                    "DATA_VAULT_2",
                    values,
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, dbKey});
            if (affected == 0) {
                values.put("vault_id", vaultId);
                values.put("item_key", dbKey);
                values.put("is_config", 1);
                vst.getDatabase().insert("DATA_VAULT_2", null, values);
            }
        }
    }

    /**
     * Returns defaultValue when the row is missing or decrypts to null; a wrong key makes
     * decryptData throw code 6, and text that is not a decimal number makes Long.parseLong throw.
     */
    private long getConfigLong(String name, long defaultValue, boolean needsUnlock) throws DataVaultException {
        checkExists();
        long value = defaultValue;
        boolean retry = isRetryKey(name);
        synchronized (monitor) {
            if (needsUnlock) {
                // Only callers that need an unlocked session pass true; with false, non-retry
                // names still need primaryKey and valueKey set, or encryptRaw throws code 8.
                checkUnlocked();
            }
            SecretKey hashKey = retry ? configKey : primaryKey;
            String dbKey = encode(encryptRaw(toBytes(name), hashKey));
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, dbKey}, null, null, null);
            try {
                if (result.moveToFirst()) {
                    byte[] encVal = result.getBlob(0);
                    SecretKey dataKey = retry ? configKey : valueKey;
                    byte[] decVal = decryptData(encVal, dataKey);
                    if (decVal != null) {
                        try {
                            value = Long.parseLong(new String(decVal, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            throw new DataVaultException("Error during config data conversion.",
                                    2, e);
                        }
                    }
                }
            } finally {
                result.close();
            }
        }
        return value;
    }

    // Retry settings are kept under the config key so they can be read while locked
    private boolean isRetryKey(String name) {
        return name.equals("RetryCount") || name.equals("RetryLimit");
    }

    /**
     * Booleans are stored as the numbers 1 and 0 through the same encrypted config rows.
     */
    private void setConfigBool(String name, boolean value) throws DataVaultException {
        setConfigLong(name, value ? 1 : 0);
    }

    /**
     * Any stored nonzero value reads as true; the default goes in as 1 or 0.
     */
    private boolean getConfigBool(String name, boolean defaultValue, boolean needsUnlock) throws DataVaultException {
        long val = getConfigLong(name, defaultValue ? 1 : 0, needsUnlock);
        return val != 0;
    }

    /**
     * Delegates to isLocked, which can itself throw code 8 when the stored credentials no longer
     * match the keys held.
     */
    private void checkUnlocked() throws DataVaultException {
        if (isLocked()) {
            throw new DataVaultException("Vault is locked", 8);
        }
    }

    /**
     * Derives both keys, checks them through verifyKey, falls back to the 10000-round keys when
     * the marker is absent, counts failures in RetryCount, applies the policy when checkPolicy is
     * set, and on success resets the counter, stamps the unlock time and wipes the password.
     */
    private void unlockWithPassword(char[] password, boolean checkPolicy) throws DataVaultException {
        boolean failed = false;
        checkExists();
        byte[] saltK = readSalt(vaultId, true);
        byte[] saltV = readSalt(vaultId, false);
        if (saltK == null) {
            throw new DataVaultException("Invalid Credentials", 4);
        }
        // The saved key replaces only the primary key; valueKey is still derived from the null
        // password and saltV on the next line.
        if (password == null && savedKey != null) {
            primaryKey = savedKey;
        } else {
            primaryKey = deriveKey(password, saltK, 1000);
        }
        valueKey = deriveKey(password, saltV, 1000);
        if (!verifyKey(primaryKey)) {
            // Without the marker item the vault may still use the older key derivation
            if (readRawItem("KeyAKiraly") == null) {
                // The 10000-round key is tried only for vaults that never received the marker; if
                // it fits, migrateTable re-encrypts every row under the 1000-round keys already
                // held, so the next unlock succeeds on the first check.
                SecretKeySpec old = deriveKey(password, saltK, 10000);
                if (verifyKey(old)) {
                    SecretKeySpec oldValue = deriveKey(password, saltV, 10000);
                    migrateTable(old, oldValue, primaryKey, valueKey);
                } else {
                    failed = true;
                }
            } else {
                failed = true;
            }
        }
        // Both keys are cleared so the instance stays locked; the retry rows can still be read
        // because they use configKey.
        if (failed) {
            primaryKey = null;
            valueKey = null;
            int maxRetry = (int) getConfigLong("RetryLimit", 0, false);
            int count = getRetryCount() + 1;
            // Example: limit 3 with a stored count of 3; the next failure gives count 4 > 3, so
            // the vault's rows are deleted and code 3 is thrown instead of code 5. A limit of 0
            // never deletes.
            if (maxRetry > 0 && count > maxRetry) {
                deleteVault(vaultId);
                throw new DataVaultException("Vault deleted", 3);
            }
            setRetryCount(count);
            throw new DataVaultException("Invalid Credentials", 5);
        }
        // Written after the first successful unlock so later failures skip the 10000-round
        // fallback.
        if (readRawItem("KeyAKiraly") == null) {
            try {
                writeItem("KeyAKiraly", "keymarker".getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new DataVaultException("Error during setting key generation value.", 2, e);
            }
        }
        if (password == null) {
            noPasswordMode = true;
        } else {
            noPasswordMode = false;
        }
        // The password was correct, so the retry count is reset, but an expired password or a
        // policy violation still clears the keys and rethrows, leaving the vault locked.
        if (checkPolicy) {
            try {
                checkPasswordExpiry();
                validatePassword(password, false);
            } catch (DataVaultException e) {
                setRetryCount(0);
                valueKey = null;
                primaryKey = null;
                noPasswordMode = false;
                throw e;
            }
        }
        // Reached only on full success: retries reset to 0 and LastUnlockTime restarts the lock
        // timeout.
        setRetryCount(0);
        touchUnlockTime();
        wipe(password);
    }

    /**
     * Code 57 carries the current policy, read through getPasswordPolicy.
     */
    private void checkPasswordExpiry() throws DataVaultException {
        if (isPasswordExpired()) {
            throw new DataVaultException("Password has expired.", 57, getPasswordPolicy());
        }
    }

    /**
     * PasswordTimeout is in days and 0 disables it. Example: 30 days is 30 * 24 * 60 * 60 * 1000 =
     * 2,592,000,000 ms since LastPasswordResetTime. A reset time in the future locks the vault and
     * counts as expired.
     */
    private boolean isPasswordExpired() throws DataVaultException {
        PasswordPolicy pp = loadPolicy(false);
        // A vault unlocked without a password never expires while the policy still allows the
        // default password.
        if (pp.isDefaultPasswordAllowed() && noPasswordMode) {
            return false;
        }
        long timeout = getConfigLong("PasswordTimeout", 0, false);
        if (timeout > 0) {
            long now = new Date().getTime();
            long lastReset = getConfigLong("LastPasswordResetTime", 0, false);
            if (lastReset > now) {
                lock();
                return true;
            }
            if (now - lastReset > timeout * 24 * 60 * 60 * 1000) {
                return true;
            }
        }
        return false;
    }

    private void setRetryCount(int retryCount) throws DataVaultException {
        setConfigLong("RetryCount", retryCount);
    }

    /**
     * Restarts the window that isLockTimedOut measures against.
     */
    private void touchUnlockTime() throws DataVaultException {
        setConfigLong("LastUnlockTime", new Date().getTime());
    }

    /**
     * Restarts the window that isPasswordExpired measures against.
     */
    private void touchPasswordReset() throws DataVaultException {
        setConfigLong("LastPasswordResetTime", new Date().getTime());
    }

    /**
     * Moves a legacy vault into DATA_VAULT_2: lists its items, deletes the old copy, creates a
     * fresh vault with the same password, then rewrites each entry. setTransactionSuccessful is
     * reached only after the loop, so an exception ends the transaction without committing it.
     */
    private void migrate(char[] password) {
        VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
        SQLiteDatabase db = vst.getDatabase();
        db.beginTransaction();
        try {
            List<MigrationEntry> items = legacy.listItems();
            // Cleared before deleting so the instance switches to the new table; after this,
            // isLocked and lock no longer delegate.
            legacy = null;
            DataVault2.deleteVault(vaultId);
            // initVault leaves the vault unlocked with new keys and no LockTimeout row, so
            // storeItem's unlocked check passes in the loop below; it also wipes password.
            initVault(password);

            for (MigrationEntry item : items) {
                byte[] data;
                int type = item.getType();
                switch (type) {
                    // Types 0, 2 and 3 are ordinary items and keep their type in is_config; type 1
                    // marks config entries, handled below.
                    case 0:
                    case 2:
                    case 3:
                        storeItem(item.getKey(), item.getValue(), type);
                        break;
                    case 1:
                        if (numericConfigKeys.contains(item.getKey()) || flagConfigKeys.contains(item.getKey())
                                || retryConfigKeys.contains(item.getKey())) {
                            data = item.getValue();
                            String value;
                            // A null legacy config value is stored as 0; a non-numeric one makes
                            // Long.parseLong throw and aborts the transaction.
                            if (data == null) {
                                value = "0";
                            } else {
                                try {
                                    value = new String(item.getValue(), "UTF-8");
                                } catch (UnsupportedEncodingException e) {
                                    throw new DataVaultException("Error during migration of config data.",
                                            13, e);
                                }
                            }
                            setConfigLong(item.getKey(), Long.parseLong(value));
                        } else {
                            Log.w("MIGRATION", "Unknown config key: " + item.getKey());
                        }
                        break;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Re-encrypts every item and the listed config rows from the old key pair to the new one
     * inside one transaction. Item names are first collected so no cursor is open while rows are
     * deleted and inserted.
     */
    private void migrateTable(SecretKey oldKey, SecretKey oldVal, SecretKey newKey, SecretKey newVal)
            throws DataVaultException {
        VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
        SQLiteDatabase db = vst.getDatabase();
        db.beginTransaction();
        try {
            List<String> keys = new ArrayList<String>();
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_key"},
                    "vault_id = ? and is_config <> 1",
                    new String[] {vaultId}, null, null, null);
            try {
                boolean has = result.moveToFirst();
                while (has) {
                    int column = 0;
                    keys.add(result.getString(column));
                    has = result.moveToNext();
                }
            } finally {
                result.close();
            }

            for (int i = 0; i < keys.size(); i++) {
                String oldSrcKey = keys.get(i);
                // Recovers the clear item name by decrypting the stored row name with the old
                // primary key and the fixed IV.
                String encKey = toText(decryptRaw(decode(oldSrcKey), oldKey));
                int val = 0;
                byte[] value = null;
                result = vst.getDatabase().query(
                        "DATA_VAULT_2",
                        new String[] {"item_value", "is_config"},
                        "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, oldSrcKey}, null, null,
                        null);
                try {
                    if (result.moveToFirst()) {
                        value = result.getBlob(0);
                        val = result.getInt(1);
                    }
                } finally {
                    result.close();
                }
                // The old row is deleted before the new one is written; the stored is_config value
                // read above is carried over to the new row.
                vst.getDatabase().delete(
                        "DATA_VAULT_2",
                        "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, oldSrcKey});
                if (value != null) {
                    String newSrcKey = encode(encryptRaw(toBytes(encKey), newKey));
                    byte[] decVal = decryptData(value, oldVal);
                    byte[] encVal = encryptData(decVal, newVal);
                    // Removing any row already under the new name keeps a single row per name
                    // before the insert.
                    vst.getDatabase().delete(
                            "DATA_VAULT_2",
                            "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, newSrcKey});
                    ContentValues values = new ContentValues();
                    values.put("item_value", encVal);
                    values.put("vault_id", vaultId);
                    values.put("item_key", newSrcKey);
                    values.put("is_config", val);
                    if (vst.getDatabase().insert("DATA_VAULT_2", null, values) == -1) {
                        throw new DataVaultException("Error inserting row into DB", 7);
                    }
                }
            }
            // These stamps go under the current primary key; when the old LastUnlockTime and
            // LastPasswordResetTime rows exist, the migrateConfigItem calls below overwrite them
            // with the old values. RetryCount and RetryLimit are not listed because configKey does
            // not depend on the password.
            touchUnlockTime();
            touchPasswordReset();
            migrateConfigItem("LastUnlockTime", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("LockTimeout", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("PasswordTimeout", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("LastPasswordResetTime", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("VersionNumber", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("PasswordPolicyEnabled", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("DefaultPasswordAllowed", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("MinLength", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("HasDigits", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("HasUpper", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("HasLower", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("HasSpecial", oldKey, newKey, oldVal, newVal);
            migrateConfigItem("MinUniqueChars", oldKey, newKey, oldVal, newVal);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Re-encrypts one config row by name. The old row's value is set to null through writeItem,
     * which inserts a null-valued row when none existed; a new row is written only when an old
     * value was found.
     */
    private void migrateConfigItem(String name, SecretKey oldKey, SecretKey newKey, SecretKey oldVal,
            SecretKey newVal) throws DataVaultException {
        String encSrcKey = encode(encryptRaw(toBytes(name), oldKey));
        byte[] value = readRawItem(encSrcKey);
        writeItem(encSrcKey, null);
        if (value != null) {
            byte[] decVal = decryptData(value, oldVal);
            byte[] encVal = encryptData(decVal, newVal);
            String newSrcKey = encode(encryptRaw(toBytes(name), newKey));
            writeItem(newSrcKey, encVal);
        }
    }

    /**
     * A null value deletes the item; otherwise it upserts the encrypted value. The type goes into
     * is_config only on insert, so updating an existing item keeps its stored type. Names are
     * hashed with primaryKey, so the same name always maps to the same row.
     */
    private void storeItem(String name, byte[] value, int type) throws DataVaultException {
        checkExists();
        synchronized (monitor) {
            checkUnlocked();
            if (name == null || name.length() == 0) {
                throw new DataVaultException("Name argument may not be empty or null",
                        4);
            }
            String dbKey = encode(encryptRaw(toBytes(name), primaryKey));
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            if (value == null) {
                vst.getDatabase().delete(
                        "DATA_VAULT_2",
                        "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, dbKey});
            } else {
                ContentValues values = new ContentValues();
                values.put("item_value", encryptData(value, valueKey));
                int affected = vst.getDatabase().update(
                        "DATA_VAULT_2",
                        values,
                        "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, dbKey});
                if (affected == 0) {
                    values.put("vault_id", vaultId);
                    values.put("item_key", dbKey);
                    values.put("is_config", type);
                    if (vst.getDatabase().insert("DATA_VAULT_2", null, values) == -1) {
                        throw new DataVaultException("Error inserting row into DB", 7);
                    }
                }
            }
        }
    }

    /**
     * Stores the value as given under the given row name, with no encryption and no unlock check,
     * as a config row; callers pass either plain marker names or already encrypted names and
     * values.
     */
    private void writeItem(String name, byte[] value) throws DataVaultException {
        synchronized (monitor) {
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            ContentValues values = new ContentValues();
            values.put("item_value", value);
            int affected = vst.getDatabase().update(
                    "DATA_VAULT_2",
                    values,
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, name});
            if (affected == 0) {
                values.put("vault_id", vaultId);
                values.put("item_key", name);
                values.put("is_config", 1);
                vst.getDatabase().insert("DATA_VAULT_2", null, values);
            }
        }
    }

    /**
     * Returns null when the item is absent. With version above 1 and both the requested and stored
     * types nonzero, differing types throw code 12; a type of 0 on either side matches anything.
     */
    private byte[] readItem(String name, int type) throws DataVaultException {
        checkExists();
        synchronized (monitor) {
            checkUnlocked();
            if (name == null || name.length() == 0) {
                throw new DataVaultException("Name argument may not be empty or null",
                        4);
            }
            String dbKey = encode(encryptRaw(toBytes(name), primaryKey));
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value", "is_config"},
                    "vault_id = ? and item_key = ? and is_config <> 1", new String[] {vaultId, dbKey}, null, null, null);
            try {
                if (!result.moveToFirst()) {
                    return null;
                }
                int column = 0;
                byte[] encValue = result.getBlob(column);
                column = 1;
                // getVersion reads VersionNumber with needsUnlock true, so it is consulted only
                // when a value exists.
                if (encValue != null && getVersion() > 1) {
                    int storedType = result.getInt(column);
                    if ((type != 0) && (storedType != 0) && (type != storedType)) {
                        throw new DataVaultException("Name argument may not be empty or null",
                                12);
                    }
                }
                return decryptData(encValue, valueKey);
            } finally {
                result.close();
            }
        }
    }

    /**
     * Reads a config row by its exact stored name and returns the bytes without decrypting them,
     * or null when absent.
     */
    private byte[] readRawItem(String name) throws DataVaultException {
        synchronized (monitor) {
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, name}, null, null, null);
            try {
                if (!result.moveToFirst()) {
                    return null;
                }
                int column = 0;
                byte[] encValue = result.getBlob(column);
                return encValue;
            } finally {
                result.close();
            }
        }
    }

    // Output is a random IV followed by the encrypted data with its checksum appended
    private byte[] encryptData(byte[] data, SecretKey valKey) throws DataVaultException {
        if (valKey == null) {
            throw new DataVaultException("Vault is locked", 8);
        }
        if (data == null) {
            return null;
        }
        try {
            SecureRandom rand = new SecureRandom();
            byte[] vi = new byte[16];
            rand.nextBytes(vi);
            IvParameterSpec spec = new IvParameterSpec(vi);
            cipher.init(Cipher.ENCRYPT_MODE, valKey, spec);
            // Layout example: 10 data bytes plus the checksum text, which decryptData expects to
            // be 64 bytes, give 74 bytes; PKCS5 padding makes 80, and the 16-byte IV in front
            // makes 96 in total.
            byte[] hash = checksum(data).getBytes("UTF-8");
            byte[] content = new byte[data.length + hash.length];
            System.arraycopy(data, 0, content, 0, data.length);
            System.arraycopy(hash, 0, content, data.length, hash.length);
            byte[] enc = cipher.doFinal(content);
            byte[] out = new byte[vi.length + enc.length];
            System.arraycopy(vi, 0, out, 0, 16);
            System.arraycopy(enc, 0, out, 16, enc.length);
            return out;
        } catch (Exception e) {
            // Any failure here, including a bad key, is rewrapped as code 7 with the original
            // message.
            throw new DataVaultException(e.getMessage(), 7, e);
        }
    }

    /**
     * Expects the encryptData layout: 16-byte IV, then the cipher text of data followed by its
     * 64-byte checksum text. The catch wraps every exception, including the code 0 and code 8 ones
     * thrown inside, as code 6.
     */
    private byte[] decryptData(byte[] data, SecretKey valKey) throws DataVaultException {
        try {
            if (valKey == null) {
                throw new DataVaultException("Vault is locked", 8);
            }
            if (data == null) {
                return null;
            }
            byte[] vi = new byte[16];
            // Input shorter than 16 bytes makes this array size negative; the resulting exception
            // also ends as code 6.
            byte[] content = new byte[data.length - 16];
            System.arraycopy(data, 0, vi, 0, 16);
            System.arraycopy(data, 16, content, 0, content.length);
            IvParameterSpec spec = new IvParameterSpec(vi);
            cipher.init(Cipher.DECRYPT_MODE, valKey, spec);
            byte[] dec = cipher.doFinal(content);
            if (dec.length < 64) {
                throw new DataVaultException("No hash code in data record!", 0);
            }
            byte[] hash = new byte[64];
            byte[] decContent = new byte[dec.length - hash.length];
            System.arraycopy(dec, dec.length - hash.length, hash, 0, hash.length);
            System.arraycopy(dec, 0, decContent, 0, dec.length - hash.length);
            // A wrong key usually fails in doFinal on the padding; if the padding happens to pass,
            // the checksum comparison rejects the record.
            if (!checksum(decContent).equals(new String(hash, "UTF-8"))) {
                throw new DataVaultException("Corrupt data record!", 0);
            }
            return decContent;
        } catch (Exception e) {
            throw new DataVaultException(e.getMessage(), 6, e);
        }
    }

    // Uses the vault's fixed IV so equal input gives equal output, as needed for item keys
    private byte[] encryptRaw(byte[] data, SecretKey valKey) throws DataVaultException {
        // Same name and key always give the same bytes because iv is fixed; the row lookups in
        // this class rely on that.
        if (valKey == null) {
            throw new DataVaultException("Vault is locked", 8);
        }
        if (data == null) {
            return null;
        }
        try {
            IvParameterSpec spec = new IvParameterSpec(iv);
            cipher.init(Cipher.ENCRYPT_MODE, valKey, spec);
            byte[] enc = cipher.doFinal(data);
            return enc;
        } catch (Exception e) {
            throw new DataVaultException(e.getMessage(), 7, e);
        }
    }

    /**
     * Used by migrateTable to recover clear item names from row names encrypted under the old
     * primary key.
     */
    private byte[] decryptRaw(byte[] data, SecretKey valKey) throws DataVaultException {
        try {
            if (valKey == null) {
                throw new DataVaultException("Vault is locked", 8);
            }
            if (data == null) {
                return null;
            }
            IvParameterSpec spec = new IvParameterSpec(iv);
            cipher.init(Cipher.DECRYPT_MODE, valKey, spec);
            byte[] dec = cipher.doFinal(data);
            return dec;
        } catch (Exception e) {
            throw new DataVaultException(e.getMessage(), 6, e);
        }
    }

    /**
     * PBKDF2 with the given rounds produces 256 bits, which are then wrapped as an AES key. A null
     * salt throws IllegalArgumentException; a null or empty password is replaced by the salt, as
     * explained below.
     */
    private static SecretKeySpec deriveKey(char[] password, byte[] salt, int rounds) throws DataVaultException {
        if (salt == null) {
            throw new IllegalArgumentException("Salt must not be null.");
        }
        SecretKey key;
        long start;
        long end;

        start = System.currentTimeMillis();
        try {
            // Without a password the salt itself serves as the password
            if (password == null || password.length == 0) {
                // Each signed byte is cast to char, so negative bytes become high char values; for
                // example byte -1 becomes the char 0xFFFF.
                password = new char[salt.length];
                for (int i = 0; i < salt.length; i++) {
                    password[i] = (char) salt[i];
                }
            }
            PBEKeySpec spec = new PBEKeySpec(password, salt, rounds, 256);
            key = keyFactory.generateSecret(spec);
            spec.clearPassword();
        } catch (InvalidKeySpecException e) {
            throw new DataVaultException("Key could not be generated", 0, e);
        }
        end = System.currentTimeMillis();
        SecretKeySpec secret = new SecretKeySpec(key.getEncoded(), "AES");
        // Timing is logged only for the 10000-round derivation used by the older key generation.
        if (rounds == 10000) {
            Log.w("PRIVATEDATAVAULT", "deriveEncryptionKey: " + rounds + " --- " + (end - start) + " ms");
        }
        return secret;
    }

    /**
     * A candidate primary key is accepted when the VersionNumber row encrypted under it exists for
     * this vault; the value is not decrypted.
     */
    private boolean verifyKey(SecretKey key) throws DataVaultException {
        synchronized (monitor) {
            String name = "VersionNumber";
            String dbKey = encode(encryptRaw(toBytes(name), key));
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            Cursor result = vst.getDatabase().query(
                    "DATA_VAULT_2",
                    new String[] {"item_value"},
                    "vault_id = ? and item_key = ? and is_config = 1", new String[] {vaultId, dbKey}, null, null, null);
            try {
                return result.moveToFirst();
            } finally {
                result.close();
            }
        }
    }

    /**
     * Defaults to 1 when the row is missing and requires an unlocked vault.
     */
    private int getVersion() throws DataVaultException {
        return (int) getConfigLong("VersionNumber", 1, true);
    }

    private int getRetryCount() throws DataVaultException {
        return (int) getConfigLong("RetryCount", 0, false);
    }

    /**
     * A null or empty password passes only when the policy allows the default password. Characters
     * are sorted with ASCII ranges only, so any non-ASCII letter counts as special. The first
     * failing rule decides the code: 51 length, 52 digit, 53 upper, 54 lower, 55 special, 56
     * unique.
     */
    private void validatePassword(char[] password, boolean force) throws DataVaultException {
        PasswordPolicy pp = loadPolicy(force);
        if (!pp.isDefaultPasswordAllowed() && (password == null || password.length == 0)) {
            throw new DataVaultException("Password Violates set password policy", 50, pp);
        }
        if (pp.isDefaultPasswordAllowed() && (password == null || password.length == 0)) {
            return;
        }
        int len = password.length;
        boolean digit = false;
        boolean upper = false;
        boolean lower = false;
        boolean special = false;
        int unique = 0;
        for (int i = 0; i < password.length; i++) {
            char curr = password[i];
            if (curr >= '0' && curr <= '9') {
                digit = true;
            } else if (curr >= 'A' && curr <= 'Z') {
                upper = true;
            } else if (curr >= 'a' && curr <= 'z') {
                lower = true;
            } else {
                special = true;
            }
            // A character counts as unique only at its first occurrence. Example: "aab1" scans a,
            // a, b, 1 and gives unique = 3 with length 4.
            boolean isDupe = false;
            for (int k = 0; k < i; k++) {
                if (password[k] == password[i]) {
                    isDupe = true;
                    break;
                }
            }
            if (!isDupe) {
                unique++;
            }
        }
        if (pp.getMinLength() > 0 && len < pp.getMinLength()) {
            throw new DataVaultException("Password Violates set password policy",
                    51, pp);
        }
        if (pp.hasDigits() && !digit) {
            throw new DataVaultException("Password Violates set password policy", 52,
                    pp);
        }
        if (pp.hasUpper() && !upper) {
            throw new DataVaultException("Password Violates set password policy", 53,
                    pp);
        }
        if (pp.hasLower() && !lower) {
            throw new DataVaultException("Password Violates set password policy", 54,
                    pp);
        }
        if (pp.hasSpecial() && !special) {
            throw new DataVaultException("Password Violates set password policy",
                    55, pp);
        }
        if (pp.getMinUniqueChars() > 0 && unique < pp.getMinUniqueChars()) {
            throw new DataVaultException("Password Violates set password policy",
                    56, pp);
        }
    }

    /**
     * Overwrites every char with 0 in place; a null array is ignored.
     */
    private void wipe(char[] password) {
        if (password != null) {
            for (int i = 0; i < password.length; i++) {
                password[i] = 0;
            }
        }
    }

    /**
     * Passes for a name found in either table, so a legacy-only vault passes too; code 3 means the
     * vault was removed, as deleteVault or the retry limit do.
     */
    private void checkExists() throws DataVaultException {
        if (!exists(vaultId)) {
            throw new DataVaultException("Vault deleted", 3);
        }
    }

    /**
     * For a legacy vault the old store is unlocked and its contents migrated with the same
     * password; this path does not apply the policy check or the retry counter that
     * unlockWithPassword applies.
     */
    @Override
    public void unlock(char[] password) throws DataVaultException {
        synchronized (monitor) {
            if (legacy != null) {
                if (password != null) {
                    legacy.unlock(password, null, true);
                } else {
                    legacy.unlock(null, null, true);
                }
                migrate(password);
            } else {
                unlockWithPassword(password, true);
            }
        }
    }

    /**
     * Besides the null-key check, each call verifies the held primary key against VersionNumber
     * and applies the lock timeout.
     */
    @Override
    public boolean isLocked() throws DataVaultException {
        if (legacy != null) {
            return legacy.isLocked();
        }
        checkExists();
        synchronized (monitor) {
            if (primaryKey == null) {
                return true;
            }
            // When another instance changed the credentials, the stored VersionNumber row no
            // longer matches, so the value key is cleared and code 8 is thrown instead of
            // returning true.
            if (!verifyKey(primaryKey)) {
                valueKey = null;
                noPasswordMode = false;
                throw new DataVaultException("Credentials have changed. Vault is now locked.",
                        8);
            }
            if (isLockTimedOut()) {
                lock();
                return true;
            }
            return false;
        }
    }

    /**
     * Does nothing for a legacy vault; otherwise drops both keys and the no-password flag, so
     * later item access throws code 8.
     */
    public void lock() throws DataVaultException {
        if (legacy != null) {
            return;
        }
        checkExists();
        synchronized (monitor) {
            valueKey = null;
            primaryKey = null;
            noPasswordMode = false;
        }
    }

    /**
     * getVersion requires an unlocked vault; with the default or stored version above 0, items are
     * tagged as type 3.
     */
    @Override
    public void setItem(String name, byte[] value) throws DataVaultException {
        storeItem(name, value, getVersion() > 0 ? 3 : 0);
    }

    /**
     * Asks for type 3, so readItem rejects a stored item of a different nonzero type with code 12.
     */
    @Override
    public byte[] getItem(String name) throws DataVaultException {
        return readItem(name, 3);
    }

    /**
     * Uses the random-IV layout of encryptData under the external key; the first use needs an
     * unlocked vault because getExternalKey goes through getItem.
     */
    @Override
    public byte[] encrypt(byte[] data) {
        synchronized (monitor) {
            return encryptData(data, getExternalKey());
        }
    }

    /**
     * Expects data produced by encrypt under the same vault's external key; any mismatch surfaces
     * as code 6.
     */
    @Override
    public byte[] decrypt(byte[] b) {
        synchronized (monitor) {
            return decryptData(b, getExternalKey());
        }
    }

    /**
     * A null policy is replaced by defaults. Negative numeric fields throw code 4 before anything
     * is written; then each field goes to its own config row, RetryLimit under configKey, and the
     * cached policy is updated.
     */
    @Override
    public void setPolicy(PasswordPolicy policy) throws DataVaultException {
        checkExists();
        synchronized (monitor) {
            checkUnlocked();

            if (policy == null) {
                policy = new PasswordPolicy();
            }
            if (policy.getMinLength() < 0) {
                throw new DataVaultException("Numeric argument may not be negative", 4);
            }
            if (policy.getPasswordTimeout() < 0) {
                throw new DataVaultException("Numeric argument may not be negative", 4);
            }
            if (policy.getMinUniqueChars() < 0) {
                throw new DataVaultException("Numeric argument may not be negative", 4);
            }
            if (policy.getLockTimeout() < 0) {
                throw new DataVaultException("Numeric argument may not be negative", 4);
            }
            if (policy.getRetryLimit() < 0) {
                throw new DataVaultException("Numeric argument may not be negative", 4);
            }

            setConfigBool("DefaultPasswordAllowed", policy.isDefaultPasswordAllowed());
            setConfigLong("MinLength", policy.getMinLength());
            setConfigBool("HasDigits", policy.hasDigits());
            setConfigBool("HasUpper", policy.hasUpper());
            setConfigBool("HasLower", policy.hasLower());
            setConfigBool("HasSpecial", policy.hasSpecial());
            setConfigLong("PasswordTimeout", policy.getPasswordTimeout());
            setConfigLong("MinUniqueChars", policy.getMinUniqueChars());
            setConfigLong("LockTimeout", policy.getLockTimeout());
            setConfigLong("RetryLimit", policy.getRetryLimit());
            applyPolicy(policy);
        }
    }

    /**
     * With requireSession and a locked vault this returns the cached policy instead of failing.
     * Otherwise every field is read from the config rows, with DefaultPasswordAllowed defaulting
     * to true; non-retry rows still need the keys set, or code 8 is thrown.
     */
    private PasswordPolicy loadPolicy(boolean requireSession) throws DataVaultException {
        checkExists();
        synchronized (monitor) {
            if (requireSession) {
                try {
                    checkUnlocked();
                } catch (DataVaultException e) {
                    return policy;
                }
            }
            PasswordPolicy pp = new PasswordPolicy();
            pp.setDefaultPasswordAllowed(getConfigBool("DefaultPasswordAllowed", true, false));
            pp.setMinLength((int) getConfigLong("MinLength", 0, false));
            pp.setHasDigits(getConfigBool("HasDigits", false, false));
            pp.setHasUpper(getConfigBool("HasUpper", false, false));
            pp.setHasLower(getConfigBool("HasLower", false, false));
            pp.setHasSpecial(getConfigBool("HasSpecial", false, false));
            pp.setPasswordTimeout((int) getConfigLong("PasswordTimeout", 0, false));
            pp.setMinUniqueChars((int) getConfigLong("MinUniqueChars", 0, false));
            pp.setLockTimeout((int) getConfigLong("LockTimeout", 0, false));
            pp.setRetryLimit((int) getConfigLong("RetryLimit", 0, false));
            policy = pp;
            return pp;
        }
    }

    /**
     * Works while locked, returning the cached policy in that case.
     */
    public PasswordPolicy getPasswordPolicy() throws DataVaultException {
        return loadPolicy(true);
    }

    /**
     * Readable while locked because RetryLimit lives under configKey; a legacy vault answers from
     * its own store.
     */
    public int getRetryLimit() throws DataVaultException {
        if (legacy != null) {
            return legacy.getRetryLimit();
        }
        return (int) getConfigLong("RetryLimit", 0, false);
    }

    /**
     * Creates the vault and leaves this instance unlocked; the password array is zeroed
     * afterwards.
     */
    public static DataVault createVault(String vaultName, char[] password) throws DataVaultException {
        return new DataVault(vaultName, true, password);
    }

    /**
     * Returns a locked instance; unlock must be called before items can be used.
     */
    public static DataVault open(String vaultName) throws DataVaultException {
        return new DataVault(vaultName, false, null);
    }

    /**
     * Removes the legacy copy when the old table exists, then every DATA_VAULT_2 row for the name;
     * instances still open on it then fail checkExists with code 3.
     */
    public static void deleteVault(String vaultName) throws DataVaultException {
        if (vaultName == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        if (tableExists("DATA_VAULT")) {
            DataVault2.deleteVault(vaultName);
        }
        synchronized (monitor) {
            checkContext();
            VaultDbHelper vst = VaultDbHelper.getInstance(appContext);
            vst.getDatabase().delete("DATA_VAULT_2", "vault_id = ?",
                    new String[] {vaultName});
        }
    }

    /**
     * The same context is passed to DataVault2 so legacy vaults can be opened and migrated.
     */
    public static void setContext(Context context) throws DataVaultException {
        if (context == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (monitor) {
            appContext = context;
        }
        DataVault2.setContext(context);
    }

    /**
     * Copies each field into the cached policy object rather than replacing it, so any holder of
     * that object sees the new values.
     */
    private void applyPolicy(PasswordPolicy pp) {
        policy.setDefaultPasswordAllowed(pp.isDefaultPasswordAllowed());
        policy.setMinLength(pp.getMinLength());
        policy.setHasDigits(pp.hasDigits());
        policy.setHasUpper(pp.hasUpper());
        policy.setHasLower(pp.hasLower());
        policy.setHasSpecial(pp.hasSpecial());
        policy.setPasswordTimeout(pp.getPasswordTimeout());
        policy.setMinUniqueChars(pp.getMinUniqueChars());
        policy.setLockTimeout(pp.getLockTimeout());
        policy.setRetryLimit(pp.getRetryLimit());
    }

    /**
     * On first use, reads the EXTERNALKEY item; if absent, generates a new key and stores its
     * encoded bytes as that item, so later calls and later unlocks reuse the same key.
     */
    private SecretKey getExternalKey() {
        synchronized (monitor) {
            if (externalKey == null) {
                byte[] extKey = getItem("EXTERNALKEY");
                if (extKey == null) {
                    externalKey = generateExternalKey();
                    setItem("EXTERNALKEY", externalKey.getEncoded());
                } else {
                    externalKey = new SecretKeySpec(extKey, 0, extKey.length, "AES");
                }
            }
        }
        return externalKey;
    }

    /**
     * Derives a new AES key from 32 random bytes turned into text and a fresh random salt; the
     * salt is not stored, since the resulting key bytes themselves are saved by getExternalKey.
     */
    private SecretKeySpec generateExternalKey() {
        byte[] saltK = new byte[32];
        SecureRandom rand = new SecureRandom();
        rand.nextBytes(saltK);
        byte[] rnd = new byte[32];
        rand = new SecureRandom();
        rand.nextBytes(rnd);
        SecretKeySpec secret = null;
        String value;
        try {
            value = new String(rnd, "UTF-8");
            secret = deriveKey(value.toCharArray(), saltK, 1000);
        } catch (UnsupportedEncodingException e) {
            Log.e("PrivateDataVault", e.getMessage(), e);
        }
        return secret;
    }

}
