/*
 * Builds a QR login token request from an AppCode, a mobUrl and a nested Data that carries its own
 * mobUrl, a location id and the kiosk device id. The outer and nested mobUrl fields are separate,
 * so setting one does not change the other. A caller that needs both to match must pass the same
 * value to each constructor. All fields have getters and setters with no checks.
 */
package com.taldedex.kiosk.model;

public class QrLoginTokenReq {
    String AppCode;
    String mobUrl;
    Data data;

    public QrLoginTokenReq(String appCode, String mobUrl, Data data) {
        AppCode = appCode;
        this.mobUrl = mobUrl;
        this.data = data;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getMobUrl() {
        return mobUrl;
    }

    public void setMobUrl(String mobUrl) {
        this.mobUrl = mobUrl;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        String mobUrl;

        int locationId;
        String ikiosk_deviceid;

        /**
         * The parameter order here is mobUrl, locationId, then device id, which differs from
         * QrLoginRequestModel.Data, whose constructor takes the device id first.
         */
        public Data(String mobUrl, int locationId, String ikiosk_deviceid) {
            this.mobUrl = mobUrl;
            this.locationId = locationId;
            this.ikiosk_deviceid = ikiosk_deviceid;
        }

        public int getLocationId() {
            return locationId;
        }

        public void setLocationId(int locationId) {
            this.locationId = locationId;
        }

        public String getIkiosk_deviceid() {
            return ikiosk_deviceid;
        }

        public void setIkiosk_deviceid(String ikiosk_deviceid) {
            this.ikiosk_deviceid = ikiosk_deviceid;
        }

        public String getMobUrl() {
            return mobUrl;
        }

        public void setMobUrl(String mobUrl) {
            this.mobUrl = mobUrl;
        }
    }
}
