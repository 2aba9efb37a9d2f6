/*
 * Builds a password reset request that carries an OTP. The outer model holds tId and a Data, Data
 * holds a username, a password and a CustomerData, and CustomerData holds a phone number and the
 * OTP. CustomerData is nested directly in the outer class, not inside Data, so callers refer to it
 * as ResetPasswordOTPRequestModel.CustomerData.
 */
package com.taldedex.kiosk.model;

public class ResetPasswordOTPRequestModel {

    String tId;
    /**
     * The field shares the name Data with its nested type; Java tells them apart by context, as a
     * field versus a type.
     */
    Data Data;

    public ResetPasswordOTPRequestModel(String tId, Data Data) {
        this.tId = tId;
        this.Data = Data;
    }

    public String getTId() {
        return tId;
    }

    public ResetPasswordOTPRequestModel.Data getData() {
        return Data;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public void setData(ResetPasswordOTPRequestModel.Data dataObject) {
        this.Data = dataObject;
    }

    public static class Data{

        String username;
        CustomerData CustomerData;
        String password;

        /**
         * The CustomerData argument sits between username and password, which are both Strings and
         * could be swapped without a compile error.
         */
        public Data(String username,CustomerData data, String password) {
            this.username = username;
            this.CustomerData= data;
            this.password = password;
        }

        public String getUsername() {
            return username;
        }

        public CustomerData getCustomerData() {
            return CustomerData;
        }

        public String getPassword() {
            return password;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setCustomerData(CustomerData customerDataObject) {
            this.CustomerData = customerDataObject;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public static class CustomerData{
        String tel;

        public CustomerData(String tel, String OTP) {
            this.tel = tel;
            this.OTP = OTP;
        }

        String OTP;

        public String getTel() {
            return tel;
        }

        public String getOTP() {
            return OTP;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public void setOTP(String OTP) {
            this.OTP = OTP;
        }
    }
}
