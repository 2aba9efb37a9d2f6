/*
 * Builds the push-token registration in three layers. tId sits outside, the location id and kiosk
 * code sit in Data, and the token itself is wrapped in IPOSData. Each layer is filled only by its
 * constructor.
 */
package com.taldedex.kiosk.model;

/**
 * iSaveKIOSKFCMToken request: the push token of this kiosk. The app id travels as tId.
 */
public class FcmRequestModel {

    String tId;
    Data data;

    public FcmRequestModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        int restId;
        String kioskCode;
        IPOSData iPOSData;

        public Data(int restId, String kioskCode, IPOSData iPOSData) {
            this.restId = restId;
            this.kioskCode = kioskCode;
            this.iPOSData = iPOSData;
        }

        public static class IPOSData {

            String fcmToken;

            public IPOSData(String fcmToken) {
                this.fcmToken = fcmToken;
            }
        }
    }
}
