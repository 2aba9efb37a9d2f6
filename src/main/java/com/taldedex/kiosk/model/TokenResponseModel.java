package com.taldedex.kiosk.model;

/**
 * Payload of GetNewToken and iGet_KIOSK_QRLoginToken. LocationCurrentDate is the location's clock
 * as "MM/dd/yyyy HH:mm:ss".
 */
public class TokenResponseModel {

    String tId;
    String LocationCurrentDate;

    public String gettId() {
        return tId;
    }

    public String getLocationCurrentDate() {
        return LocationCurrentDate;
    }
}
