/*
 * Holds a device's registration details: location id, mobile URL and its id, app code, POS user
 * name and password, a current order index, a sequence prefix and a device name. The empty
 * constructor leaves every String null and currOrderIndex zero, ready to be filled through
 * setters. The full constructor sets all nine fields at once. Nothing is validated or copied.
 */
package com.taldedex.kiosk.model;

public class RegisterDetailsModel {

    String RestLocationId;
    String mobUrl_Id;
    String AppCode;
    String mobUrl;
    String POSUserName;
    String POSUserPassword;
    /**
     * currOrderIndex is the only numeric field and has no bounds; the class changes it only
     * through setCurrOrderIndex, so any counting happens in callers.
     */
    int currOrderIndex;
    String sequencePrefix;
    String DeviceName;

    public RegisterDetailsModel(){}

    /**
     * Eight of the nine parameters are Strings and must follow the declaration order. A swap, such
     * as POSUserName with POSUserPassword, compiles without error and is stored as given.
     */
    public RegisterDetailsModel(String RestLocationId, String mobUrl_Id, String AppCode,
                                String mobUrl, String POSUserName, String POSUserPassword, int currOrderIndex,
                                String sequencePrefix,String DeviceName) {
        this.RestLocationId = RestLocationId;
        this.mobUrl_Id = mobUrl_Id;
        this.AppCode = AppCode;
        this.mobUrl = mobUrl;
        this.POSUserName = POSUserName;
        this.POSUserPassword = POSUserPassword;
        this.currOrderIndex = currOrderIndex;
        this.sequencePrefix = sequencePrefix;
        this.DeviceName=DeviceName;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getRestLocationId() {
        return RestLocationId;
    }

    public void setRestLocationId(String restLocationId) {
        RestLocationId = restLocationId;
    }

    public String getMobUrl_Id() {
        return mobUrl_Id;
    }

    public void setMobUrl_Id(String mobUrl_Id) {
        this.mobUrl_Id = mobUrl_Id;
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

    public String getPOSUserName() {
        return POSUserName;
    }

    public void setPOSUserName(String POSUserName) {
        this.POSUserName = POSUserName;
    }

    public String getPOSUserPassword() {
        return POSUserPassword;
    }

    public void setPOSUserPassword(String POSUserPassword) {
        this.POSUserPassword = POSUserPassword;
    }

    public int getCurrOrderIndex() {
        return currOrderIndex;
    }

    public void setCurrOrderIndex(int currOrderIndex) {
        this.currOrderIndex = currOrderIndex;
    }

    public String getSequencePrefix() {
        return sequencePrefix;
    }

    public void setSequencePrefix(String sequencePrefix) {
        this.sequencePrefix = sequencePrefix;
    }
}
