/*
 * Assembles an error report: a tId plus a Data holding a location id, the kiosk device id and an
 * Errorobj. The Errorobj records the error message, location and device names, the posted data,
 * the API URL and the API response. None of these types has getters or setters, so values are
 * supplied through the constructors.
 */
package com.taldedex.kiosk.model;

public class ReportErrorReqModel {

    String tId;
    Data data;

    public ReportErrorReqModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        public Data(int locationId, String ikiosk_deviceid, Errorobj errorobj) {
            this.locationId = locationId;
            this.ikiosk_deviceid = ikiosk_deviceid;
            this.errorobj = errorobj;
        }

        int locationId;

        public static class Errorobj {

            /**
             * Takes six Strings in a row, in the order message, location name, device name, post
             * data, URL, response; a swap compiles without error.
             */
            public Errorobj(String errorMeesage, String locationName, String kioskdeviceName, String postdata, String apiurl, String APIResponse) {
                ErrorMeesage = errorMeesage;
                LocationName = locationName;
                this.kioskdeviceName = kioskdeviceName;
                Postdata = postdata;
                Apiurl = apiurl;
                this.APIResponse = APIResponse;
            }

            String ErrorMeesage;
            String LocationName;
            String kioskdeviceName;
            String Postdata;
            String Apiurl;
            String APIResponse;

        }

        String ikiosk_deviceid;
        Errorobj errorobj;

    }
}
