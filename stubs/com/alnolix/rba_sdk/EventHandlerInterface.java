// Stand-in for the pinpad vendor SDK (RBA_SDK, native, not served): message notification.
package com.alnolix.rba_sdk;

public interface EventHandlerInterface {
    void PinPadMessageCallBack(MESSAGE_ID msgType);
}
