// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): link timeouts in milliseconds.
package com.alnolix.rba_sdk;

public class Comm_Timeout {
    public int connectTimeOut;
    public int receiveTimeOut;
    public int sendTimeOut;
}
