/*
 * Holds the logged-in customer through the session. The identity fields come from the login reply
 * and have only getters. UserToken and the loyalty block have setters, so later steps attach them
 * to the same object. The nested CustLoyaltyDetailsResModel holds the point balance, the points
 * required and the location's loyalty rules.
 */
package com.taldedex.kiosk.model;

import java.util.ArrayList;

/**
 * The logged-in customer, from DoLogin or iCheck_KIOSK_QRLogin. UserToken and the loyalty details
 * are filled in by the app after login.
 */
public class DoLoginResponseDataModel {

    int Id;
    String FName;
    String MName;
    String LName;
    String Tel;
    String Cell;
    String UserToken;
    /**
     * This is a single object, despite the plural name, and it is read back only through
     * getCustLoyaltyDetailsResModels.
     */
    CustLoyaltyDetailsResModel CustLoyaltyDetailsResModels;

    public int getId() {
        return Id;
    }

    public String getFName() {
        return FName;
    }

    public String getMName() {
        return MName;
    }

    public String getLName() {
        return LName;
    }

    public String getTel() {
        return Tel;
    }

    public String getCell() {
        return Cell;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    public CustLoyaltyDetailsResModel getCustLoyaltyDetailsResModels() {
        return CustLoyaltyDetailsResModels;
    }

    public void setCustLoyaltyDetailsResModels(CustLoyaltyDetailsResModel custLoyaltyDetailsResModels) {
        CustLoyaltyDetailsResModels = custLoyaltyDetailsResModels;
    }

    /**
     * Payload of iGet_KIOSK_CustLoyaltyDetails.
     */
    public static class CustLoyaltyDetailsResModel {

        /**
         * CurrentBalance is a double while RequiredLPs is an int, so comparing the two promotes
         * RequiredLPs to double.
         */
        double CurrentBalance;
        int RequiredLPs;
        ArrayList<RestLoyaltyRules> RestLoyaltyRules;

        public double getCurrentBalance() {
            return CurrentBalance;
        }

        public int getRequiredLPs() {
            return RequiredLPs;
        }

        public ArrayList<RestLoyaltyRules> getRestLoyaltyRules() {
            return RestLoyaltyRules;
        }

        public static class RestLoyaltyRules {

            /**
             * Each rule is an int lookup id paired with one double value, Number1.
             */
            int LookupLoyaltyRuleId;
            double Number1;

            public int getLookupLoyaltyRuleId() {
                return LookupLoyaltyRuleId;
            }

            public double getNumber1() {
                return Number1;
            }
        }
    }
}
