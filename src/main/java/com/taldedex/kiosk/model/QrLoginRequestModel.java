/*
 * Packs a QR login request as a tId plus a Data holding the kiosk device id and location id;
 * neither type has getters or setters, so values are supplied through the constructors.
 */
package com.taldedex.kiosk.model;

public class QrLoginRequestModel {
    String tId;
    Data data;

    public QrLoginRequestModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {
        String ikiosk_deviceid;
        int locationId;


        public Data(String ikiosk_deviceid, int locationId) {
            this.ikiosk_deviceid = ikiosk_deviceid;
            this.locationId = locationId;
        }
    }
}
