// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): result codes.
package com.alnolix.rba_sdk;

public enum ERROR_ID {
    RESULT_SUCCESS,
    RESULT_ERROR,
    RESULT_ERROR_NOT_INITIALIZED,
    RESULT_ERROR_NOT_CONNECTED,
    RESULT_ERROR_INVALID_PARAMETER
}
