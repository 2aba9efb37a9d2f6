/*
 * Builds a POS registration request: a tId plus a Data holding an int location id, a passcode and
 * a device id. Both layers have getters and setters and store whatever they are given, without
 * checks.
 */
package com.taldedex.kiosk.model;

public class RegisterRequestModel {

    String tId;
    Data data;

    public RegisterRequestModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data{
        int locationId;
        String ipos_passcode;
        String ipos_deviceid;

        /**
         * The passcode and device id are both Strings, so passing them in swapped order compiles
         * and is stored as given.
         */
        public Data(int locationId, String ipos_passcode, String ipos_deviceid) {
            this.locationId = locationId;
            this.ipos_passcode = ipos_passcode;
            this.ipos_deviceid = ipos_deviceid;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public String getIpos_passcode() {
            return ipos_passcode;
        }

        public void setIpos_passcode(String ipos_passcode) {
            this.ipos_passcode = ipos_passcode;
        }

        public String getIpos_deviceid() {
            return ipos_deviceid;
        }

        public void setIpos_deviceid(String ipos_deviceid) {
            this.ipos_deviceid = ipos_deviceid;
        }
    }
}
