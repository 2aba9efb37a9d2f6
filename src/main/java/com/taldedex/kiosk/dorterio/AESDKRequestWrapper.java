/*
 * Wraps either a registration request or a transaction request: each constructor fills one field
 * and leaves the other null, though the setters can later fill both.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKRequestWrapper {
    private AESDKRegistrationRequest AESDKRegistrationRequest;
    private AESDKTransRequest AESDKTransRequest;

    public AESDKRequestWrapper(com.taldedex.kiosk.dorterio.AESDKRegistrationRequest AESDKRegistrationRequest) {
        this.AESDKRegistrationRequest = AESDKRegistrationRequest;
    }

    public AESDKRequestWrapper(com.taldedex.kiosk.dorterio.AESDKTransRequest AESDKTransRequest) {
        this.AESDKTransRequest = AESDKTransRequest;
    }

    public com.taldedex.kiosk.dorterio.AESDKRegistrationRequest getAESDKRegistrationRequest() {
        return AESDKRegistrationRequest;
    }

    public void setAESDKRegistrationRequest(com.taldedex.kiosk.dorterio.AESDKRegistrationRequest AESDKRegistrationRequest) {
        this.AESDKRegistrationRequest = AESDKRegistrationRequest;
    }

    /**
     * The accessor pair is named TransRequest while the field is AESDKTransRequest, and for a
     * wrapper built from a registration request it returns null until setTransRequest runs.
     */
    public com.taldedex.kiosk.dorterio.AESDKTransRequest getTransRequest() {
        return AESDKTransRequest;
    }

    public void setTransRequest(com.taldedex.kiosk.dorterio.AESDKTransRequest transRequest) {
        AESDKTransRequest = transRequest;
    }
}
