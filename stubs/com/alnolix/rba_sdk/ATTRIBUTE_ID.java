// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): instance attribute ids (none is named by the callers).
package com.alnolix.rba_sdk;

public enum ATTRIBUTE_ID {
}
