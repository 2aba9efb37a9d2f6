// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): serial link settings for Connect.
package com.alnolix.rba_sdk;

public class Comm_Settings {
    public int Interface_id;
    public String Com_Port;
    public int BaudRate;
    public int DataBits;
    public int Parity;
    public int StopBits;
    public int FlowControl;
}
