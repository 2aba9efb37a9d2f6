package com.dorterio.aesdk.enterprise.database.entities;

/**
 * Temporary reversal row of a PED transaction, handed to the registration DAO by
 * ADKDataBaseService.saveData. Its columns are those of RevDBTempPedConstants.
 */
public class RevDBTempPedEntity {
}
