/*
 * Bundles a code string and a URL with a nested Data that carries a second URL. The two mobUrl
 * values are stored separately, and nothing keeps them equal.
 */
package com.taldedex.kiosk.model;

public class TokenRequestModel {

    /**
     * Fields are package-private, so code in the same package can use them without the accessors.
     */
    String AppCode;
    String mobUrl;
    Data data;

    public TokenRequestModel(String appCode, String mobUrl, Data data) {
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

    /**
     * Static nested, so it can be built without an outer instance.
     */
    public static class Data {

        String mobUrl;

        public Data(String mobUrl) {
            this.mobUrl = mobUrl;
        }

        public String getMobUrl() {
            return mobUrl;
        }

        public void setMobUrl(String mobUrl) {
            this.mobUrl = mobUrl;
        }
    }
}
