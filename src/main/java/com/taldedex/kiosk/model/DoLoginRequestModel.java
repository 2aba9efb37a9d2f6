package com.taldedex.kiosk.model;

/**
 * DoLogin request: the session token and the customer's id and password.
 */
public class DoLoginRequestModel {

    String tId;
    DoLoginRequestData data;

    public DoLoginRequestModel(String tId, DoLoginRequestData data) {
        this.tId = tId;
        this.data = data;
    }

    public static class DoLoginRequestData {

        String id;
        String pass;

        public DoLoginRequestData(String id, String pass) {
            this.id = id;
            this.pass = pass;
        }
    }
}
