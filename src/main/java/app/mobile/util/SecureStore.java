package app.mobile.util;

import com.sybase.persistence.DataVaultException;

import java.security.SecureRandom;

import app.mobile.android.AppContext;

/**
 * Process-wide singleton. The vault name is read from the application once, on the first
 * getInstance.
 */
public class SecureStore {
    private static SecureStore instance = null;
    private String vaultName;
    private final char[] password = null;
    private final int keySize = 32;
    private final int iterations = 3;
    private final int timeoutSeconds = 60;
    private final int retryCount = 3;
    private final boolean allowReuse = false;
    private final boolean autoCommit = false;
    private final boolean wipeOnExit = false;
    private final boolean debugLogging = false;
    private final boolean requireUnlock = true;
    /**
     * Entry keys in the vault. Renaming one leaves values stored under the old key unreachable.
     */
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
     * DataVaultException is ignored, so the caller gets no sign the value was not stored. Bytes
     * use the platform charset, matching the decoding in loadUser.
     */
    private void storeUser(String user) {
        try {
            com.sybase.persistence.b vault = openVault();
            vault.a(userKey, vault.b(user.getBytes()));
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
     * As in storeUser, failures are dropped without notice.
     */
    private void storePassword(String pass) {
        try {
            com.sybase.persistence.b vault = openVault();
            vault.a(passwordKey, vault.b(pass.getBytes()));
        } catch (DataVaultException e) {
        }
    }

    // Opens the vault, creating it with its password policy if it does not exist yet
    private com.sybase.persistence.b openVault() {
        com.sybase.persistence.b vault;
        com.sybase.persistence.c.a(AppContext.getInstance().getApplication());
        if (com.sybase.persistence.c.g(vaultName)) {
            vault = com.sybase.persistence.c.e(vaultName);
        } else {
            com.sybase.persistence.b.a policy = new com.sybase.persistence.b.a();
            policy.a(requireUnlock);
            policy.a(retryCount);
            policy.b(allowReuse);
            policy.c(autoCommit);
            policy.d(wipeOnExit);
            policy.e(debugLogging);
            policy.d(timeoutSeconds);
            policy.e(iterations);
            vault = com.sybase.persistence.c.a(vaultName, password);
            vault.a(policy);
        }

        if (vault.a()) {
            vault.a(password);
        }
        return vault;
    }

    /**
     * User and password are stored independently, each opening the vault. A failure in the first
     * does not stop the second.
     */
    public void saveCredentials(String username, String password) {
        storeUser(username);
        storePassword(password);
    }

    /**
     * Returns null when vault.c yields null for the stored value.
     */
    public String loadPassword() {
        com.sybase.persistence.b vault = openVault();
        byte[] pass = vault.a(passwordKey);
        String result = vault.c(pass) != null ? new String(vault.c(pass)) : null;
        return result;
    }

    public String loadUser() {
        com.sybase.persistence.b vault = openVault();
        byte[] user = vault.a(userKey);
        String result = vault.c(user) != null ? new String(vault.c(user)) : null;
        return result;
    }

    /**
     * The first call creates a random key of keySize (32) bytes and stores it; later calls read
     * the stored one. A change to keySize therefore only affects vaults that have no key yet.
     */
    public String getDatabaseKey(){
        String key;
        com.sybase.persistence.b vault = openVault();
        byte[] val = vault.a(databaseKey);
        if (val == null){
            byte[] keyBytes = randomBytes(keySize);
            vault.a(databaseKey, vault.b(keyBytes));
            key = new String(keyBytes);
        }else{
            key = new String(vault.c(val));
        }
        return key;
    }
}
