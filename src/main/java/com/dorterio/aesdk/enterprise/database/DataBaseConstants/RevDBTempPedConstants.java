/*
 * Declares an empty public class with no constants, fields or methods.
 */
package com.dorterio.aesdk.enterprise.database.DataBaseConstants;

public class RevDBTempPedConstants {
}
