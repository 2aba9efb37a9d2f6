/*
 * Mirrors RegisterRequestModel for a kiosk: a tId plus a Data with an int location id, a kiosk
 * passcode and a kiosk device id. All values are stored as given, through the constructor or the
 * setters.
 */
package com.taldedex.kiosk.model;

public class RegisterRequestModelKiosk {

    String tId;
    Data data;

    public RegisterRequestModelKiosk(String tId, Data data) {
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
        String ikiosk_passcode;
        String ikiosk_deviceid;

        /**
         * As in RegisterRequestModel, the passcode comes before the device id, and both are
         * Strings, so swapped arguments still compile.
         */
        public Data(int locationId, String ikiosk_passcode, String ikiosk_deviceid) {
            this.locationId = locationId;
            this.ikiosk_passcode = ikiosk_passcode;
            this.ikiosk_deviceid = ikiosk_deviceid;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        /**
         * The accessors keep the field's spelling after get and set, as in getikiosk_passcode, so
         * callers must use these exact lower-case names.
         */
        public String getikiosk_passcode() {
            return ikiosk_passcode;
        }

        public void setikiosk_passcode(String ikiosk_passcode) {
            this.ikiosk_passcode = ikiosk_passcode;
        }

        public String getikiosk_deviceid() {
            return ikiosk_deviceid;
        }

        public void setikiosk_deviceid(String ikiosk_deviceid) {
            this.ikiosk_deviceid = ikiosk_deviceid;
        }
    }
}
