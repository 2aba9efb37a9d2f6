/*
 * Pairs a tId string with a nested Data holding a device id, a location id and a device name.
 * Nothing here reads or changes the fields after the constructors set them.
 */
package com.taldedex.kiosk.model;

public class UpdateDeviceNameReqModel {

    String tId;
    Data data;

    public UpdateDeviceNameReqModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        String ikiosk_deviceid;
        int locationId;
        String ikiosk_deviceName;

        public Data(String ikiosk_deviceid, int locationId, String ikiosk_deviceName) {
            this.ikiosk_deviceid = ikiosk_deviceid;
            this.locationId = locationId;
            this.ikiosk_deviceName = ikiosk_deviceName;
        }
    }
}
