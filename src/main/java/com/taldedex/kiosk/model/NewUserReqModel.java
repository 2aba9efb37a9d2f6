/*
 * Builds a new-customer sign-up request in three layers. The outer model holds tId and a Data,
 * Data holds a CustomerData plus checkOTP and password, and CustomerData holds the person's names,
 * phone numbers, e-mail, OTP and mobile opt-in flag. Every layer is a mutable holder with a full
 * constructor and getter/setter pairs, and none of them validate or copy input, so nulls and empty
 * strings pass through unchanged. Callers build from the inside out: CustomerData first, then
 * Data, then the outer model.
 */
package com.taldedex.kiosk.model;

public class NewUserReqModel {

    String tId;
    Data data;

    public NewUserReqModel(String tId, Data data) {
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

    /**
     * Data is static, so it can be created without an outer instance; nesting only groups it with
     * the request it belongs to.
     */
    public static class Data{
        CustomerData customerData;
        /**
         * checkOTP is an int, not a boolean, and no range is checked, so the meaning of each value
         * rests with the code that reads it.
         */
        int checkOTP;
        String password;

        public Data(CustomerData customerData, int checkOTP, String password) {
            this.customerData = customerData;
            this.checkOTP = checkOTP;
            this.password = password;
        }

        public CustomerData getCustomerData() {
            return customerData;
        }

        public void setCustomerData(CustomerData customerData) {
            this.customerData = customerData;
        }

        public int getCheckOTP() {
            return checkOTP;
        }

        public void setCheckOTP(int checkOTP) {
            this.checkOTP = checkOTP;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public static class CustomerData{
            String fName;
            /**
             * The OTP is held as a String, so a code such as "0042" keeps its leading zeros
             * exactly as typed.
             */
            String OTP;
            String mName;
            String lName;
            String tel;
            String cell;
            String eMail;
            /**
             * mobileOptIn, like checkOTP, is a plain int with no range check.
             */
            int mobileOptIn;

            /**
             * OTP is the second parameter, between fName and mName, not beside the contact fields.
             * All parameters but the last are Strings, so a misplaced argument compiles without
             * error and is stored in the wrong field.
             */
            public CustomerData(String fName, String OTP, String mName, String lName, String tel, String cell, String eMail, int mobileOptIn) {
                this.fName = fName;
                this.OTP = OTP;
                this.mName = mName;
                this.lName = lName;
                this.tel = tel;
                this.cell = cell;
                this.eMail = eMail;
                this.mobileOptIn = mobileOptIn;
            }

            public String getfName() {
                return fName;
            }

            public void setfName(String fName) {
                this.fName = fName;
            }

            public String getOTP() {
                return OTP;
            }

            public void setOTP(String OTP) {
                this.OTP = OTP;
            }

            public String getmName() {
                return mName;
            }

            public void setmName(String mName) {
                this.mName = mName;
            }

            public String getlName() {
                return lName;
            }

            public void setlName(String lName) {
                this.lName = lName;
            }

            public String getTel() {
                return tel;
            }

            public void setTel(String tel) {
                this.tel = tel;
            }

            public String getCell() {
                return cell;
            }

            public void setCell(String cell) {
                this.cell = cell;
            }

            public String geteMail() {
                return eMail;
            }

            public void seteMail(String eMail) {
                this.eMail = eMail;
            }

            public int getMobileOptIn() {
                return mobileOptIn;
            }

            public void setMobileOptIn(int mobileOptIn) {
                this.mobileOptIn = mobileOptIn;
            }
        }
    }
}
