/*
 * Keeps the user name, the password and a generated database key as encrypted items in a DataVault
 * named by the application. A lazily created singleton holds the vault name. Every store or load
 * call reopens the vault through openVault, which creates the vault when it is missing and unlocks
 * it with the password field when it is locked.
 */
package app.mobile.util;

import com.sybase.persistence.DataVault;
import com.sybase.persistence.DataVaultException;
import com.sybase.persistence.PasswordPolicy;
import com.sybase.persistence.VaultBase;

import java.security.SecureRandom;

import app.mobile.android.AppContext;

public class SecureStore {
    /**
     * Created on the first getInstance call, which also reads the vault name; later calls reuse
     * it.
     */
    private static SecureStore instance = null;
    private String vaultName;
    private final char[] password = null;
    /**
     * Length in bytes of the random database key created by getDatabaseKey.
     */
    private final int keySize = 32;
    private final int iterations = 3;
    private final int timeoutSeconds = 60;
    private final int retryCount = 3;
    private final boolean allowReuse = false;
    private final boolean autoCommit = false;
    private final boolean wipeOnExit = false;
    private final boolean debugLogging = false;
    private final boolean requireUnlock = true;
    private final String passwordKey = "p";
    private final String userKey = "u";
    private final String databaseKey = "db";

    private SecureStore() {
    }

    public static SecureStore getInstance() {
        if (instance == null) {
            instance = new SecureStore();
            instance.vaultName = AppContext.getInstance().getApplication().getVaultName();
        }
        return instance;
    }

    /**
     * Vault errors are swallowed, so a failed store leaves no trace. A null user throws
     * NullPointerException, which is not caught. The name is converted with the platform default
     * charset.
     */
    private void storeUser(String user) {
        try {
            VaultBase vault = openVault();
            vault.setItem(userKey, vault.encrypt(user.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    private byte[] randomBytes(int length) {
        SecureRandom random = new SecureRandom();
        byte[] b = new byte[length];
        random.nextBytes(b);
        return b;
    }

    /**
     * Same behaviour as storeUser, but under the password item.
     */
    private void storePassword(String pass) {
        try {
            VaultBase vault = openVault();
            vault.setItem(passwordKey, vault.encrypt(pass.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    // Opens the vault, creating it with its password policy if it does not exist yet
    private VaultBase openVault() {
        VaultBase vault;
        DataVault.setContext(AppContext.getInstance().getApplication());
        if (DataVault.exists(vaultName)) {
            vault = DataVault.open(vaultName);
        } else {
            // These setters take the fields by position, not by name. retryCount sets the minimum
            // length, iterations the retry limit, and requireUnlock whether a default password is
            // allowed. The four other boolean flags set the digit, upper-case, lower-case and
            // special-character requirements.
            PasswordPolicy policy = new PasswordPolicy();
            policy.setDefaultPasswordAllowed(requireUnlock);
            policy.setMinLength(retryCount);
            policy.setHasDigits(allowReuse);
            policy.setHasUpper(autoCommit);
            policy.setHasLower(wipeOnExit);
            policy.setHasSpecial(debugLogging);
            policy.setLockTimeout(timeoutSeconds);
            policy.setRetryLimit(iterations);
            vault = DataVault.createVault(vaultName, password);
            vault.setPolicy(policy);
        }

        if (vault.isLocked()) {
            vault.unlock(password);
        }
        return vault;
    }

    /**
     * The user is stored before the password; each store opens the vault separately and fails on
     * its own.
     */
    public void saveCredentials(String username, String password) {
        storeUser(username);
        storePassword(password);
    }

    /**
     * Returns null when vault.decrypt yields null for the stored value.
     */
    public String loadPassword() {
        // decrypt runs twice on the same bytes: once to check for null and once to build the
        // string.
        VaultBase vault = openVault();
        byte[] pass = vault.getItem(passwordKey);
        String result = vault.decrypt(pass) != null ? new String(vault.decrypt(pass)) : null;
        return result;
    }

    /**
     * Mirrors loadPassword, reading the user item instead.
     */
    public String loadUser() {
        VaultBase vault = openVault();
        byte[] user = vault.getItem(userKey);
        String result = vault.decrypt(user) != null ? new String(vault.decrypt(user)) : null;
        return result;
    }

    /**
     * The first call creates 32 random bytes, stores them encrypted and returns them; later calls
     * decrypt the stored bytes. Both branches turn bytes into text with new String(byte[]), so the
     * returned key stays the same across calls as long as the default charset does not change.
     */
    public String getDatabaseKey(){
        String key;
        VaultBase vault = openVault();
        byte[] val = vault.getItem(databaseKey);
        if (val == null){
            byte[] keyBytes = randomBytes(keySize);
            vault.setItem(databaseKey, vault.encrypt(keyBytes));
            key = new String(keyBytes);
        }else{
            key = new String(vault.decrypt(val));
        }
        return key;
    }
}
