/*
 * Holds a single AESDKTransRequest set by the constructor and replaceable through setTransRequest;
 * unlike AESDKRequestWrapper it has no slot for a registration request.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKTransRequestWrapper {
    private AESDKTransRequest AESDKTransRequest;

    public AESDKTransRequestWrapper(com.taldedex.kiosk.dorterio.AESDKTransRequest AESDKTransRequest) {
        this.AESDKTransRequest = AESDKTransRequest;
    }

    public com.taldedex.kiosk.dorterio.AESDKTransRequest getTransRequest() {
        return AESDKTransRequest;
    }

    public void setTransRequest(com.taldedex.kiosk.dorterio.AESDKTransRequest transRequest) {
        AESDKTransRequest = transRequest;
    }
}
