/*
 * Holds the settings only: setters store values as given, with no range checks, and nothing here
 * enforces them. A new instance has every number at 0 and every character rule off, which by the
 * class comment means no timeouts and unlimited retries. DataVaultException carries one of these
 * for password errors 50-57.
 */
package com.sybase.persistence;

/**
 * Password rules of a vault. Timeouts: password in days, lock in seconds; 0 means none. A retry
 * limit of 0 means unlimited.
 */
public class PasswordPolicy {

    /**
     * The one setting that starts true, so a new policy allows the default password.
     */
    private boolean defaultPasswordAllowed = true;
    private int minLength;
    /**
     * Character class rules, each off until set.
     */
    private boolean hasDigits;
    private boolean hasUpper;
    private boolean hasLower;
    private boolean hasSpecial;
    private int passwordTimeout;
    private int minUniqueChars;
    private int lockTimeout;
    private int retryLimit;

    public boolean isDefaultPasswordAllowed() { return defaultPasswordAllowed; }

    public void setDefaultPasswordAllowed(boolean allowed) { defaultPasswordAllowed = allowed; }

    public int getMinLength() { return minLength; }

    public void setMinLength(int minLength) { this.minLength = minLength; }

    public boolean hasDigits() { return hasDigits; }

    public void setHasDigits(boolean hasDigits) { this.hasDigits = hasDigits; }

    public boolean hasUpper() { return hasUpper; }

    public void setHasUpper(boolean hasUpper) { this.hasUpper = hasUpper; }

    public boolean hasLower() { return hasLower; }

    public void setHasLower(boolean hasLower) { this.hasLower = hasLower; }

    public boolean hasSpecial() { return hasSpecial; }

    public void setHasSpecial(boolean hasSpecial) { this.hasSpecial = hasSpecial; }

    public int getPasswordTimeout() { return passwordTimeout; }

    public void setPasswordTimeout(int days) { passwordTimeout = days; }

    public int getMinUniqueChars() { return minUniqueChars; }

    public void setMinUniqueChars(int minUniqueChars) { this.minUniqueChars = minUniqueChars; }

    public int getLockTimeout() { return lockTimeout; }

    public void setLockTimeout(int seconds) { lockTimeout = seconds; }

    public int getRetryLimit() { return retryLimit; }

    public void setRetryLimit(int retryLimit) { this.retryLimit = retryLimit; }
}
