/*
 * Nests the SendSignupOTP request: the outer object pairs tId with Data, and Data pairs locname
 * with CustomerData, which holds the customer's names, phones, e-mail and password.
 */
package com.taldedex.kiosk.model;

/**
 * SendSignupOTP request: the new customer's details, for which the server sends an OTP.
 */
public class SendSignupOtpReqModel {

    String tId;
    /**
     * Every level is filled only through its constructor and has no getters or setters, so its
     * values stay as they were built.
     */
    Data data;

    public SendSignupOtpReqModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public static class Data {

        String locname;
        CustomerData customerData;

        public Data(String locname, CustomerData customerData) {
            this.locname = locname;
            this.customerData = customerData;
        }

        public static class CustomerData {

            String fName;
            String mName;
            String lName;
            String tel;
            String cell;
            String eMail;
            String password;

            /**
             * Arguments go first, middle and last name, tel, cell, e-mail, password; all seven are
             * Strings, so two swapped arguments still compile and land in the wrong fields.
             */
            public CustomerData(String fName, String mName, String lName, String tel, String cell, String eMail, String password) {
                this.fName = fName;
                this.mName = mName;
                this.lName = lName;
                this.tel = tel;
                this.cell = cell;
                this.eMail = eMail;
                this.password = password;
            }
        }
    }
}
