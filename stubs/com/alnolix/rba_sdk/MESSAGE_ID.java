// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): pinpad message ids.
package com.alnolix.rba_sdk;

public enum MESSAGE_ID {
    M00_OFFLINE,
    M01_ONLINE,
    M07_UNIT_DATA,
    M21_NUMERIC_INPUT,
    M50_AUTHORIZATION,
    M62_FILE_WRITE
}
