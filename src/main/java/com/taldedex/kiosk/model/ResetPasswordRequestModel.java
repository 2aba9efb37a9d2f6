/*
 * Builds a password reset request: a tId plus a Data holding a location name, a CustomerData and a
 * username. Both the outer class and Data have getters and setters and store values without
 * checks.
 */
package com.taldedex.kiosk.model;

public class ResetPasswordRequestModel {

    String tId;
    Data data;
    public ResetPasswordRequestModel(String tId, Data data) {
        this.tId = tId;
        this.data = data;
    }

    public String getTId() {
        return tId;
    }

    public ResetPasswordRequestModel.Data getData() {
        return data;
    }

    public void setTId(String tId) {
        this.tId = tId;
    }

    public void setData(ResetPasswordRequestModel.Data data) {
        this.data = data;
    }


    public static class Data{
        String locname;
        CustomerData customerData;
        String username;

        public Data(String locname, CustomerData customerData, String username) {
            this.locname = locname;
            this.customerData = customerData;
            this.username = username;
        }


        public String getLocname() {
            return locname;
        }

        public CustomerData getCustomerData() {
            return customerData;
        }

        public String getUsername() {
            return username;
        }

        public void setLocname(String locname) {
            this.locname = locname;
        }

        public void setCustomerData(CustomerData customerData) {
            this.customerData = customerData;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }

    /**
     * This CustomerData declares no fields or methods, so an instance holds no values of its own
     * and is created with the implicit no-argument constructor. It is a separate type from
     * ResetPasswordOTPRequestModel.CustomerData despite the shared name.
     */
    public static class CustomerData{
    }

}
