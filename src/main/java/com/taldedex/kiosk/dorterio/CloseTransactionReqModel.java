/*
 * Wraps a close-transaction request: the outer object holds one CloseTransactionRequestC, whose
 * five package-private Strings are fixed by its constructor and have no accessors.
 */
package com.taldedex.kiosk.dorterio;

public class CloseTransactionReqModel {
    CloseTransactionRequestC CloseTransactionRequest;

    public CloseTransactionReqModel(CloseTransactionRequestC closeTransactionRequest) {
        CloseTransactionRequest = closeTransactionRequest;
    }

    public static class CloseTransactionRequestC {
        String POSID;
        String APPID;
        String CCTID;
        String ADSDKSpecVer;
        String CloseReasonCode;

        /**
         * The first four parameters need this. because they share their fields' names;
         * CloseReasonCode is reached by bare name.
         */
        public CloseTransactionRequestC(String POSID, String APPID, String CCTID, String ADSDKSpecVer, String closeReasonCode) {
            this.POSID = POSID;
            this.APPID = APPID;
            this.CCTID = CCTID;
            this.ADSDKSpecVer = ADSDKSpecVer;
            CloseReasonCode = closeReasonCode;
        }
    }
}
