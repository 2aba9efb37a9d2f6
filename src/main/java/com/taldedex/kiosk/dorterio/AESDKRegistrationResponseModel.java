/*
 * Models a registration reply as an outer object holding one nested AESDKRegistrationResponseM,
 * whose five String fields start null and are filled one by one through setters after the object
 * is created empty.
 */
package com.taldedex.kiosk.dorterio;

public class AESDKRegistrationResponseModel {

    /**
     * Stays null until setAESDKRegistrationResponse is called, so callers of the getter must
     * handle a missing inner response.
     */
    AESDKRegistrationResponseM AESDKRegistrationResponse;

    public AESDKRegistrationResponseM getAESDKRegistrationResponse() {
        return AESDKRegistrationResponse;
    }

    public void setAESDKRegistrationResponse(AESDKRegistrationResponseM AESDKRegistrationResponse) {
        this.AESDKRegistrationResponse = AESDKRegistrationResponse;
    }

    public static class AESDKRegistrationResponseM {

        String POSID;
        String SessionId;
        String CorpID;
        String ResponseCode;
        String ResponseText;

        /**
         * The explicit public no-argument constructor lets the nested class be created empty with
         * new before any setter runs.
         */
        public AESDKRegistrationResponseM() {
        }

        public String getPOSID() {
            return POSID;
        }

        public void setPOSID(String POSID) {
            this.POSID = POSID;
        }

        public String getSessionId() {
            return SessionId;
        }

        public void setSessionId(String sessionId) {
            SessionId = sessionId;
        }

        public String getCorpID() {
            return CorpID;
        }

        public void setCorpID(String corpID) {
            CorpID = corpID;
        }

        public String getResponseCode() {
            return ResponseCode;
        }

        public void setResponseCode(String responseCode) {
            ResponseCode = responseCode;
        }

        public String getResponseText() {
            return ResponseText;
        }

        public void setResponseText(String responseText) {
            ResponseText = responseText;
        }
    }
}
