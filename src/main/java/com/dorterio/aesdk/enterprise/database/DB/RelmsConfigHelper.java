package com.dorterio.aesdk.enterprise.database.DB;

/**
 * Schema version of ADKDatabase. It must equal the version ADKDatabase_Impl opens with.
 */
public final class RelmsConfigHelper {

    public static final int databaseVersion = 1;

    private RelmsConfigHelper() {
    }
}
