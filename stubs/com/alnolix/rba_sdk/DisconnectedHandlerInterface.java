// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): disconnect notification.
package com.alnolix.rba_sdk;

public interface DisconnectedHandlerInterface {
    void DisconnectedCallBack();
}
