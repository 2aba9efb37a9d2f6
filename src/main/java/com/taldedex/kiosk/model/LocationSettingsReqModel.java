/*
 * Request body pairing a tId with a nested Data block that holds a kiosk device id and a location
 * id; both are set through the constructors and can be replaced by setters.
 */
package com.taldedex.kiosk.model;

public class LocationSettingsReqModel {

    Data data;
    String tId;

    /**
     * Data comes first and tId second here, the reverse of the argument order in the request model
     * that carries an app code.
     */
    public LocationSettingsReqModel(Data data,String tId) {
        this.data = data;
        this.tId=tId;
    }


    public Data getData() {
        return data;
    }


    public void setData(Data data) {
        this.data = data;
    }


    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public static class Data {

        String ikiosk_deviceid;
        int locationId;

        public Data(String ikiosk_deviceid, int locationId) {
            this.ikiosk_deviceid = ikiosk_deviceid;
            this.locationId = locationId;
        }

        public String getIkiosk_deviceid() {
            return ikiosk_deviceid;
        }

        public void setIkiosk_deviceid(String ikiosk_deviceid) {
            this.ikiosk_deviceid = ikiosk_deviceid;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }
    }
}
