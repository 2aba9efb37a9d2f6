// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi.utils;

public class EMVTagHelper {

    /**
     * The cryptogram type in bits 8-7 of tag 9F27: 00 AAC (declined), 01 TC (approved offline),
     * 10 ARQC (go online), 11 AAR.
     */
    public enum CryptogramInformationData {
        AAC, TC, ARQC, AAR
    }

    public static CryptogramInformationData getCryptogramInformationDataEnum(String cid) {
        int value = Integer.parseInt(cid.substring(0, 2), 16);
        return CryptogramInformationData.values()[(value >> 6) & 0x03];
    }
}
