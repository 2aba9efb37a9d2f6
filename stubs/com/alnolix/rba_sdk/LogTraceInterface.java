// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): trace output.
package com.alnolix.rba_sdk;

public interface LogTraceInterface {
    void Log(String logData);
}
