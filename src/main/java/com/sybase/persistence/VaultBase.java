package com.sybase.persistence;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Base of the vault: the operations SecureStore uses, and the helpers DataVault and DataVault2
 * share to turn names and values into stored form.
 */
public abstract class VaultBase {

    /**
     * Fixed IV and check text of the legacy DATA_VAULT format (DataVault2). Their original values
     * are not in the project, so a legacy vault written by an older install can't be verified; a
     * fresh install only ever writes DATA_VAULT_2.
     */
    static final byte[] IV = new byte[16];
    static final byte[] CHECK_PLAINTEXT = toBytes("CheckValue");

    public abstract void unlock(char[] password) throws DataVaultException;

    public abstract boolean isLocked() throws DataVaultException;

    public abstract void setItem(String name, byte[] value) throws DataVaultException;

    public abstract byte[] getItem(String name) throws DataVaultException;

    public abstract byte[] encrypt(byte[] data);

    public abstract byte[] decrypt(byte[] data);

    public abstract void setPolicy(PasswordPolicy policy) throws DataVaultException;

    /** Stored form of an encrypted name: Base64 text. */
    static String encode(byte[] data) {
        return data == null ? null : Base64.getEncoder().encodeToString(data);
    }

    static byte[] decode(String text) {
        return text == null ? null : Base64.getDecoder().decode(text);
    }

    static byte[] toBytes(String text) {
        return text == null ? null : text.getBytes(StandardCharsets.UTF_8);
    }

    static String fromBytes(byte[] data) {
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    static String toText(byte[] data) {
        return fromBytes(data);
    }

    /** SHA-256 of the data as 64 lower-case hex characters (64 UTF-8 bytes). */
    static String checksum(byte[] data) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(data);
            StringBuilder sb = new StringBuilder(64);
            for (byte b : hash) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new DataVaultException("Checksum could not be computed", 0, e);
        }
    }
}
