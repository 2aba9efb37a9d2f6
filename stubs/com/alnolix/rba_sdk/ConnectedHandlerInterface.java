// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): connect notification.
package com.alnolix.rba_sdk;

public interface ConnectedHandlerInterface {
    void ConnectedCallBack();
}
