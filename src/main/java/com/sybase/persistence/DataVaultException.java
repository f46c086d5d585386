package com.sybase.persistence;

/**
 * Vault failure with an error code (3 missing vault, 4 bad parameter, 5 bad credentials, 8 locked,
 * 50-57 password policy, ...). Unchecked: it is thrown from methods that declare nothing.
 */
public class DataVaultException extends RuntimeException {

    private final int errorCode;
    private final PasswordPolicy passwordPolicy;

    public DataVaultException(String message, int errorCode) {
        this(message, errorCode, (Throwable) null);
    }

    public DataVaultException(String message, int errorCode, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
        this.passwordPolicy = null;
    }

    public DataVaultException(String message, int errorCode, PasswordPolicy policy) {
        super(message);
        this.errorCode = errorCode;
        this.passwordPolicy = policy;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** The policy the password violated (codes 50-57), else null. */
    public PasswordPolicy getPasswordPolicy() {
        return passwordPolicy;
    }
}
