/*
 * Receives the message ID for each pin pad message the SDK reports; RbaHandler registers it in
 * initializeRBA, and no branch takes any action.
 */
package com.dorterio.rbasdkhandler;

import com.alnolix.rba_sdk.EventHandlerInterface;
import com.alnolix.rba_sdk.MESSAGE_ID;

public class EventCallBackHandler implements EventHandlerInterface {

    @Override
    public void PinPadMessageCallBack(MESSAGE_ID msgType) {
        // No message type needs handling yet
        switch(msgType) {
            case M50_AUTHORIZATION:
            case M21_NUMERIC_INPUT:
                break;
            default: break;
        }
    }
}
