package com.sybase.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The heart of the data vault implementation. A data vault is a set of
 * named items stored in a database table. Each row holds a vault
 * identifier, the encrypted item name, a flag marking items that are
 * maintained and used internally by the vault, and the encrypted value.
 * Internal items are encrypted with the vault key, all other items with
 * the password key.
 */
class DataVault2 {

    private static Object lock = new Object();
    private static Context context = null;
    private byte[] checkValue = null;
    private String vaultId = null;
    private SecretKey passwordKey = null;
    private SecretKey vaultKey = null;
    private boolean emptyPassword = false;
    private static final Cipher cipher;
    private static final MessageDigest digest;

    static {
        // Initialize class level cipher and digest objects. Catch
        // security exceptions and fail static initialization.
        try {
            cipher = Cipher.getInstance("AES/CFB/NoPadding");
            digest = MessageDigest.getInstance("SHA-256");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    DataVault2(String vaultId) throws DataVaultException {

        // Check the input parameter.
        if (vaultId == null || vaultId.length() == 0) {
            throw new DataVaultException("Invalid parameter", 4);
        }

        synchronized (lock) {

            // Verify that the context has been initialized.
            ensureContext();

            // Remember the vault identifier.
            this.vaultId = vaultId;

            // Generate the vault key.
            vaultKey =
                deriveKey((vaultId + "{DDB45DB3-2637-4dd1-9031-00113148FE44}").toCharArray(),
                          "{C33149A9-AF63-4ba9-838B-4D2AB4775BAA}".toCharArray(),
                          vaultId);

            // Read the check value from the user appropriate table.
            checkValue =
                readConfigBlob("DATA_VAULT",
                               VaultBase.encode(encrypt(VaultBase.toBytes("CheckValue"),
                                                        vaultKey)));
            if (checkValue == null) {
                throw new DataVaultException("Vault does not exist", 3);
            }
            return;
        }
    }

    private static SecretKeySpec deriveKey(char[] password, char[] passtext, String salt) throws DataVaultException {

        // Make sure we have some credentials to work with.
        if (password == null || password.length == 0) {
            password = firstSalt(salt);
        }
        if (passtext == null || passtext.length == 0) {
            passtext = secondSalt(salt);
        }

        // Hash the password and passtext.
        digest.reset();
        digest.update(toUtf8Bytes(password));
        digest.update(toUtf8Bytes(passtext));

        // Return the derived key that is suitable for AES processing.
        return new SecretKeySpec(digest.digest(), "AES");
    }

    private void setRetryCount(int retryCount) throws DataVaultException {
        putConfigLong("RetryCount", retryCount, vaultKey);
    }

    /**
     * Initialize the vault manager with the context used to open the database.
     * @param ctx - The application context
     * @throws DataVaultException - Thrown when the context is null
     */
    static void setContext(Context ctx) throws DataVaultException {
        if (ctx == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }
        synchronized (lock) {
            context = ctx;
            return;
        }
    }

    /**
     * Delete all entries of the named vault.
     */
    static void deleteVault(String vaultId)throws DataVaultException {

        // Check the input parameter.
        if (vaultId == null) {
            throw new DataVaultException("Invalid parameter", 4);
        }

        synchronized (lock) {

            // Verify that the context has been initialized.
            ensureContext();

            // Delete the entries for the named vault.
            VaultDbHelper.getInstance(context).getDatabase().delete("DATA_VAULT",
                                                                    "vault_id = ?",
                                                                    new String[] {vaultId});
            return;
        }
    }

    private void putConfigLong(String name, long value, SecretKey key) throws DataVaultException {

        checkVaultExists();

        synchronized (lock) {

            // Store the name of the item in encrypted form.
            String key_hash = VaultBase.encode(encrypt(VaultBase.toBytes(name), //NON-NLS
                                              key));

            // Verify that the context has been initialized.
            ensureContext();

            // Insert the item into the user appropriate table.
            VaultDbHelper vaultDbHelper = VaultDbHelper.getInstance(context);
            ContentValues contentValue = new ContentValues();

            try {
                contentValue.put("item_value", encrypt(Long.toString(value).getBytes("UTF-8"), key));
            } catch (UnsupportedEncodingException e) {
                throw new DataVaultException("Error during config data conversion.", 2, e);
            }

            // Verify if data is already present
            long count = vaultDbHelper.getDatabase().update("DATA_VAULT",
                                                            contentValue,
                                                            "vault_id = ? and item_key = ? and is_config = 1",
                                                            new String[]{vaultId, key_hash});
            if (count == 0)
            {
                contentValue.put("vault_id", vaultId);
                contentValue.put("item_key", key_hash);
                contentValue.put("is_config", 1);

                vaultDbHelper.getDatabase().insert("DATA_VAULT",
                        null,
                        contentValue);
            }
            return;
        }
    }

    private boolean verifyKey(SecretKey key) throws DataVaultException {
        try {
            byte[] plaintext = decrypt(checkValue, key);
            return Arrays.equals(plaintext, VaultBase.CHECK_PLAINTEXT);
        } catch (DataVaultException e) {
            // Intentionally ignored.
            return false;
        }
    }

    /**
     * Read an internal blob from the user appropriate table.
     */
    private byte[] readConfigBlob(String tableName, String key) throws DataVaultException {

        synchronized (lock) {

            // Verify that the context has been initialized.
            ensureContext();

            // Query the user appropriate table for the name/value pair.
            Cursor cursor =
                VaultDbHelper.getInstance(context).getDatabase().query(tableName,
                                        new String[] { "item_value" },
                                                   "vault_id = ? and item_key = ? and is_config = 1",
                                        new String[] { vaultId, key },
                                        null,
                                        null,
                                        null);
            try {
                // If we got a result, return it to the caller.
                if (cursor.moveToFirst()) {
                    return cursor.getBlob(0);
                }

                // If no row is returned, we return null to the caller.
                return null;
            }
            finally {
                cursor.close();
            }
        }
    }

    private byte[] encrypt(byte[] plaintext,
                           SecretKey key) throws DataVaultException {

        // Create and return the encrypted text.
        if (key == null) {
            throw new DataVaultException("Vault is locked", 8);
        }
        if (plaintext == null) {
            return null;
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(VaultBase.IV);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(plaintext);
        }
        catch (Exception e) {
            throw new DataVaultException(e.getMessage(), 7, e);
        }
    }

    /**
     * Convert a field of characters into a true UTF8 array of bytes.
     */
    private static byte[] toUtf8Bytes(char[] password) {

        // Determine the exact length of the final byte array.
        CharBuffer cb = CharBuffer.wrap(password);
        ByteBuffer bb = Charset.forName("UTF-8").encode(cb);
        byte[] bytes = Arrays.copyOfRange(bb.array(),
                                          bb.position(),
                                          bb.limit());

        // Zero the char and byte buffers and return the result.
        Arrays.fill(cb.array(), '\u0000');
        Arrays.fill(bb.array(), (byte) 0);
        return bytes;
    }

    private long getConfigLong(String key, long defaultValue, SecretKey decryptionKey) throws DataVaultException {

        checkVaultExists();

        synchronized (lock) {

            // If no decryption key was supplied, assume the item
            // is not there and fall through to the return.
            if (decryptionKey != null) {

                // Get the encrypted form of the name of the item.
                String key_hash = VaultBase.encode(encrypt(VaultBase.toBytes(key),
                                                      decryptionKey));

                // Verify that the context has been initialized.
                ensureContext();

                // Look for name in the user appropriate table.
                Cursor cursor = VaultDbHelper.getInstance(context).getDatabase().query("DATA_VAULT",
                        new String[] {"item_value"},
                        "vault_id = ? and item_key = ? and is_config = 1",
                        new String[] {vaultId, key_hash},
                        null, null, null);
                try {
                    if (cursor.moveToFirst())
                    {
                        byte[] value = decrypt(cursor.getBlob(0), decryptionKey);
                        if ( value != null)
                        {
                            try {
                                return Long.parseLong(new String(value,"UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                throw new DataVaultException("Error during config data conversion.", 2, e);
                            }
                        }
                    }
                }
                finally {
                    cursor.close();
                }
            }

            return defaultValue;
        }
    }

    private byte[] decrypt(byte[] ciphertext,
                           SecretKey key) throws DataVaultException{

        // Create and return the decrypted text.
        if (key != null) {
            if (ciphertext == null) {
                return null;
            }
            try {
                IvParameterSpec iv = new IvParameterSpec(VaultBase.IV);
                cipher.init(Cipher.DECRYPT_MODE, key, iv);
                return cipher.doFinal(ciphertext);
            }
            catch (Exception e) {
                throw new DataVaultException(e.getMessage(), 6, e);
            }
        }
        else {
            // A locked vault is reported wrapped like any other decryption failure.
            DataVaultException e = new DataVaultException("Vault is locked", 8);
            throw new DataVaultException(e.getMessage(), 6, e);
        }
    }

    private static char[] firstSalt(String vaultId) throws DataVaultException {
        return ("!j2H^K)y3i&L5h@6#" + vaultId).toCharArray();
    }

    private static char[] secondSalt(String vaultId) throws DataVaultException {
        return ("*9yG4n#(2nXY$-3o" + vaultId).toCharArray();
    }

    private void updateUnlockTime() throws DataVaultException {
        putConfigLong("LastUnlockTime",
                      (new Date().getTime()),
                      passwordKey);
    }

    private int getRetryCount() throws DataVaultException {
        return (int) getConfigLong("RetryCount", 0L, vaultKey);
    }

    private void checkVaultExists() throws DataVaultException {
        if (!DataVault.exists(vaultId)) {
            throw new DataVaultException("Vault deleted", 3);
        }
    }

    private boolean isLockTimedOut() throws DataVaultException {

        // Check for a lock timeout. If one is set, verify that we
        // haven't exceeded it. If we have, automatically lock the
        // vault and return true to the caller.
        int lockTimeout = (int) getConfigLong("LockTimeout", 0L, passwordKey);
        if (lockTimeout > 0) {
            long currentTime = new Date().getTime();
            long lastUnlockTime = getConfigLong("LastUnlockTime", 0L, passwordKey);
            if (lastUnlockTime > currentTime) {
                lock();
                return true;
            }
            if ((currentTime - lastUnlockTime) > lockTimeout * 1000L) {
                lock();
                return true;
            }
        }
        return false;
    }

    private void ensurePasswordNotExpired() throws DataVaultException {
        if (this.isPasswordExpired()) {
            throw new DataVaultException("Password has expired.", 57);
        }
    }

    private static void ensureContext() throws DataVaultException {
        if (context == null) {
            throw new DataVaultException("Context not initialized", 4);
        }
    }

    private boolean isPasswordExpired() throws DataVaultException {

        // Check for a password timeout (in days). If one is set, verify
        // that we haven't exceeded it. If we have, return true to the caller.
        int passwordTimeout = (int) getConfigLong("PasswordTimeout", 0L, passwordKey);
        if (passwordTimeout > 0) {
            long currentTime = new Date().getTime();
            long lastPwResetTime = getConfigLong("LastPasswordResetTime", 0L, passwordKey);
            if (lastPwResetTime > currentTime) {
                lock();
                return true;
            }
            if ((currentTime - lastPwResetTime) > (passwordTimeout* 86400000L)) {
                return true;
            }
        }
        return false;
    }

    void lock() throws DataVaultException {
        checkVaultExists();
        synchronized (lock) {
            passwordKey = null;
            return;
        }
    }

    /**
     * Open a locked vault with the provided passwords.
     */
    void unlock(char[] password,
                       char[] passtext,
                       boolean enableProfiler) throws DataVaultException {

        checkVaultExists();

        synchronized (lock) {

            // Create the password key and compare it against the
            // stored check value. If it doesn't match, throw an
            // exception to the caller.
            passwordKey = deriveKey(password, passtext, vaultId);
            emptyPassword = password == null;
            if (! verifyKey(passwordKey)) {

                // If the check values don't match, we will clear the
                // password key and increment the retry count, or delete
                // the vault once the retry limit is exceeded.
                passwordKey = null;
                int retryLimit = getRetryLimit();
                int retryCount = getRetryCount() + 1;
                if (retryLimit > 0 && retryCount > retryLimit) {
                    DataVault.deleteVault(vaultId);
                }
                else {
                    setRetryCount(retryCount);
                }
                throw new DataVaultException("Invalid Credentials", 5);
            }
            if (enableProfiler) {
                try {
                    // If the password has expired, clear the retry
                    // count and the password key, and rethrow.
                    ensurePasswordNotExpired();
                }
                catch (DataVaultException e) {
                    setRetryCount(0);
                    passwordKey = null;
                    throw e;
                }
            }

            // Clear the retry count and remember the unlock time.
            setRetryCount(0);
            updateUnlockTime();
            return;
        }
    }

    boolean isLocked() throws DataVaultException {

        checkVaultExists();

        synchronized (lock) {

            // If the password key is null, the vault is locked.
            // Otherwise, we need to verify that the password
            // matches. If it doesn't, we clear the password and
            // throw an exception to the caller. Otherwise, we
            // check the time of the lock. If the lock timeout
            // has been reached, the vault is locked.
            if (passwordKey == null) {
                return true;
            }
            if (! verifyKey(passwordKey)) {
                passwordKey = null;
                throw new DataVaultException("Credentials have changed. Vault is now locked.", 8);
            }
            if (isLockTimedOut()) {
                lock();
                return true;
            }
            return false;
        }
    }

    int getRetryLimit() throws DataVaultException {
        return (int) getConfigLong("RetryLimit", 0L, vaultKey);
    }

    /**
     * List all the items contained within the vault.
     * The item names and contents are all in decrypted form.
     *
     * @return List<MigrationEntry> List of items contained in the vault with item name and contents
     */
    List<MigrationEntry> listItems() {
        try {

            checkVaultExists();

            List<MigrationEntry> items = new ArrayList<>();

            synchronized (lock) {

                VaultDbHelper vaultDbHelper = VaultDbHelper.getInstance(context);

                // Query the user appropriate table for all name/value pairs.
                Cursor cursor =
                        vaultDbHelper.getDatabase().query("DATA_VAULT",
                        new String[]{"vault_id",
                                "item_key",
                                "item_value",
                                "is_config"},
                                "vault_id = ? ",
                                new String[]{vaultId},
                                null,
                                null,
                                null);
                try {
                    // create hash for internal entries
                    String retry_count_hash = VaultBase.encode(encrypt(VaultBase.toBytes("RetryCount"), vaultKey)); //NON-NLS
                    String retry_limit_hash = VaultBase.encode(encrypt(VaultBase.toBytes("RetryLimit"), vaultKey)); //NON-NLS
                    String check_value_hash = VaultBase.encode(encrypt(VaultBase.toBytes("CheckValue"), vaultKey)); //NON-NLS

                    // iterate through the cursor and decrypt every entry key and value.
                    while (cursor.moveToNext()) {

                        // Internal entries use the vault key, all others the password key
                        String decryptKey;
                        byte[] decryptedValue;
                        SecretKey decryptionKey;
                        if (retry_count_hash.equals(cursor.getString(1)) ||
                            retry_limit_hash.equals(cursor.getString(1)) ||
                            check_value_hash.equals(cursor.getString(1)))
                        {
                            // decrypt using the vaultKey
                            decryptKey = VaultBase.fromBytes(decrypt(VaultBase.decode(cursor.getString(1)), vaultKey));
                            decryptedValue = cursor.getBlob(2);
                            decryptionKey = check_value_hash.equals(cursor.getString(1)) ? passwordKey : vaultKey;
                        }
                        else {
                            // decrypt using the passwordKey
                            decryptKey = VaultBase.fromBytes(decrypt(VaultBase.decode(cursor.getString(1)), passwordKey));
                            decryptedValue = cursor.getBlob(2);
                            decryptionKey = passwordKey;
                        }
                        byte[] value = decrypt(decryptedValue, decryptionKey);

                        int isConfig = cursor.getInt(3);

                        MigrationEntry entry = new MigrationEntry(decryptKey, value, isConfig);
                        items.add(entry);
                    }

                } finally {
                    if(cursor != null) {
                        cursor.close();
                    }
                }
            }
            return items;
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Rethrows any throwable, including checked exceptions, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
