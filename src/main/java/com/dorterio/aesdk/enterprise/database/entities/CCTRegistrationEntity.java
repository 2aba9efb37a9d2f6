/*
 * Holds a terminal registration record as nineteen string fields, each with a getter and setter
 * that do no validation, plus a toString that renders them. Every field starts as an empty string
 * except id, which starts as "01". The encryption flag can be reached through two pairs of
 * accessors that share one field, so writes through either pair are seen by both. Nothing here
 * derives one field from another, so the object reflects only what callers set.
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class CCTRegistrationEntity {


    /**
     * This defaults to "01" rather than empty, only setId changes it, and toString leaves it out.
     */
    private String id = "01";

    private String cctSerialNumber = "";

    private String cctcorporateId = "";
    private String cctterminalId = "";
    private String cctmerchantId = "";
    private String cctstoreId = "";
    private String cctZipCode = "";
    private String cctSoftVersion = "";
    /**
     * Both getEncryptionFalg/setEncryptionFalg and getEncryptionFlag/setEncryptionFlag read and
     * write this field. A value set through either spelling is returned by both getters.
     */
    private String encryptionFlag = "";
    private String aesKey = "";
    private String cctId = "";
    private String ccthostName = "";
    /**
     * The date is kept as plain text, and nothing here parses or checks its format, so callers
     * must agree on one.
     */
    private String cctregDatetime = "";
    private String cctAuthMode = "";
    private String cctOSVersion = "";
    private String cctAppVersion = "";
    private String cctPedRegister = "";
    private String cctReboot = "";

    /**
     * Unlike most other fields, this one is not part of the toString output.
     */
    private String cctModelName = "";


    public String getCctregDatetime() {
        return cctregDatetime;
    }

    /**
     * Setters store the argument as given. Passing null replaces the empty-string default, and the
     * matching getter then returns null.
     */
    public void setCctregDatetime(String cctregDatetime) {
        this.cctregDatetime = cctregDatetime;
    }

    public String getCctterminalId() {
        return cctterminalId;
    }

    public void setCctterminalId(String cctterminalId) {
        this.cctterminalId = cctterminalId;
    }

    public String getCctmerchantId() {
        return cctmerchantId;
    }

    public void setCctmerchantId(String cctmerchantId) {
        this.cctmerchantId = cctmerchantId;
    }

    public String getCctstoreId() {
        return cctstoreId;
    }

    public void setCctstoreId(String cctstoreId) {
        this.cctstoreId = cctstoreId;
    }

    public String getCctSerialNumber() {
        return cctSerialNumber;
    }

    public void setCctSerialNumber(String cctSerialNumber) {
        this.cctSerialNumber = cctSerialNumber;
    }

    public String getCctZipCode() {
        return cctZipCode;
    }

    public void setCctZipCode(String cctZipCode) {
        this.cctZipCode = cctZipCode;
    }

    public String getCctSoftVersion() {
        return cctSoftVersion;
    }

    public void setCctSoftVersion(String cctSoftVersion) {
        this.cctSoftVersion = cctSoftVersion;
    }

    /**
     * Returns the same encryptionFlag value as getEncryptionFlag.
     */
    public String getEncryptionFalg() {
        return encryptionFlag;
    }

    /**
     * Writes encryptionFlag and overwrites whatever setEncryptionFlag stored last; the reverse
     * holds too.
     */
    public void setEncryptionFalg(String encryptionFalg) {
        this.encryptionFlag = encryptionFalg;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getEncryptionFlag() {
        return encryptionFlag;
    }

    public void setEncryptionFlag(String encryptionFlag) {
        this.encryptionFlag = encryptionFlag;
    }

    public String getCctId() {
        return cctId;
    }

    public void setCctId(String cctId) {
        this.cctId = cctId;
    }

    public String getCctcorporateId() {
        return cctcorporateId;
    }

    public void setCctcorporateId(String cctcorporateId) {
        this.cctcorporateId = cctcorporateId;
    }

    public String getCcthostName() {
        return ccthostName;
    }

    public void setCcthostName(String ccthostName) {
        this.ccthostName = ccthostName;
    }

    public String getCctAuthMode() {
        return cctAuthMode;
    }

    public void setCctAuthMode(String cctAuthMode) {
        this.cctAuthMode = cctAuthMode;
    }

    public String getCctOSVersion() {
        return cctOSVersion;
    }

    public void setCctOSVersion(String cctOSVersion) {
        this.cctOSVersion = cctOSVersion;
    }

    public String getCctAppVersion() {
        return cctAppVersion;
    }

    public void setCctAppVersion(String cctAppVersion) {
        this.cctAppVersion = cctAppVersion;
    }

    public String getCctPedRegister() {
        return cctPedRegister;
    }

    public void setCctPedRegister(String cctPedRegister) {
        this.cctPedRegister = cctPedRegister;
    }

    public String getCctReboot() {
        return cctReboot;
    }

    public void setCctReboot(String cctReboot) {
        this.cctReboot = cctReboot;
    }

    public String getCctModelName() {
        return cctModelName;
    }

    public void setCctModelName(String cctModelName) {
        this.cctModelName = cctModelName;
    }

    @Override
    public String toString() {
        // Prints seventeen fields, each in single quotes, leaving out id and cctModelName. A null
        // field prints as the text null; for example, cctZipCode set to null gives
        // cctZipCode='null'.
        return "CCTRegistrationEntity{" +
                "cctSerialNumber='" + cctSerialNumber + '\'' +
                ", cctcorporateId='" + cctcorporateId + '\'' +
                ", cctterminalId='" + cctterminalId + '\'' +
                ", cctmerchantId='" + cctmerchantId + '\'' +
                ", cctstoreId='" + cctstoreId + '\'' +
                ", cctZipCode='" + cctZipCode + '\'' +
                ", cctSoftVersion='" + cctSoftVersion + '\'' +
                ", encryptionFlag='" + encryptionFlag + '\'' +
                ", aesKey='" + aesKey + '\'' +
                ", cctId='" + cctId + '\'' +
                ", ccthostName='" + ccthostName + '\'' +
                ", cctregDatetime='" + cctregDatetime + '\'' +
                ", cctAuthMode='" + cctAuthMode + '\'' +
                ", cctOSVersion='" + cctOSVersion + '\'' +
                ", cctAppVersion='" + cctAppVersion + '\'' +
                ", cctPedRegister='" + cctPedRegister + '\'' +
                ", cctReboot='" + cctReboot + '\'' +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
