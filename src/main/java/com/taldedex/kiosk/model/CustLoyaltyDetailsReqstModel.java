/*
 * Builds the loyalty lookup request. Data names the customer, the kiosk device and the location,
 * and the outer object pairs Data with tId. Both levels are filled only through their
 * constructors, and neither has getters.
 */
package com.taldedex.kiosk.model;

/**
 * iGet_KIOSK_CustLoyaltyDetails request. The API key travels as tId.
 */
public class CustLoyaltyDetailsReqstModel {

    Data data;
    String tId;

    public CustLoyaltyDetailsReqstModel(Data data, String tId) {
        this.data = data;
        this.tId = tId;
    }

    public static class Data {

        long custId;
        String ikiosk_deviceid;
        int locationId;

        public Data(long custId, String ikiosk_deviceid, int locationId) {
            this.custId = custId;
            this.ikiosk_deviceid = ikiosk_deviceid;
            this.locationId = locationId;
        }
    }
}
