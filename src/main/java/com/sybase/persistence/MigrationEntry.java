package com.sybase.persistence;

/**
 * One decrypted row of a legacy vault: name, value and row type (1 = config).
 */
class MigrationEntry {

    private final String key;
    private final byte[] value;
    private final int type;

    MigrationEntry(String key, byte[] value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    String getKey() {
        return key;
    }

    byte[] getValue() {
        return value;
    }

    int getType() {
        return type;
    }
}
