/*
 * Tests SecureStore's credential and database-key storage. Saved credentials are read back, and
 * saving again replaces the password. The vault is then opened directly to check that item "p"
 * holds the password encrypted. Finally the database key must be non-empty and the same on every
 * call.
 */
package app.mobile.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sybase.persistence.DataVault;

import java.util.Arrays;

import org.junit.Test;

import app.mobile.android.AppContext;
import b1.mobile.test.AppTest;

public class SecureStoreTest extends AppTest {

    @Test
    public void credentialsAndDatabaseKeyAreReadBackFromTheVaultWhichHoldsThemEncrypted() {
        SecureStore store = SecureStore.getInstance();
        store.saveCredentials("CORP\\jdoe", "Domain#1");
        assertEquals("CORP\\jdoe", store.loadUser());
        assertEquals("Domain#1", store.loadPassword());
        store.saveCredentials("manager", "manager1");
        assertEquals("manager1", store.loadPassword());

        DataVault vault = DataVault.open(AppContext.getInstance().getApplication().getVaultName());
        vault.unlock(null);
        // Decrypting item "p" yields the last saved password, while its raw bytes differ from the
        // plain text.
        assertEquals("manager1", new String(vault.decrypt(vault.getItem("p"))));
        assertFalse(Arrays.equals("manager1".getBytes(), vault.getItem("p")));

        String key = store.getDatabaseKey();
        assertFalse(key.isEmpty());
        // A second call must return the same key.
        assertEquals(key, store.getDatabaseKey());
    }
}
