/*
 * Holds one row keyed by id, plus fourteen cct-prefixed String fields for serial number, MAC
 * address, terminal, corporate, merchant and store identifiers, seedKey, auth mode, OS and app
 * versions, PedRegister, reboot reason, model name and host name. Each field is read and written
 * only through its get/set pair, with no parsing, format checks or relations enforced between
 * fields. Every field starts empty except id, which starts as "01".
 */
package com.dorterio.aesdk.enterprise.database.entities;

public class PedInitEntity {

    /**
     * Every new instance has id "01" until setId is called, so instances are told apart only after
     * callers assign distinct ids.
     */
    private String id = "01";
    private String cctSerialNumber                 = "";
    /**
     * cctMacAddress is free text; no address format or separator is enforced, so the value is
     * returned exactly as stored.
     */
    private String cctMacAddress                = "";
    private String cctterminalId                   = "";
    private String cctcorporateId                   = "";
    private String cctmerchantId                   = "";
    private String cctstoreId                   = "";
    /**
     * cctseedKey is held as a plain String like the other fields, and toString includes it.
     */
    private String cctseedKey                      = "";
    private String cctAuthMode                      = "";
    /**
     * The OS and app version fields are strings, so comparing them as versions is left to callers;
     * string order would put 10 before 9.
     */
    private String cctOSVersion                      = "";
    private String cctAppVersion                      = "";
    private String cctPedRegister                      = "";
    private String cctRebootReason                      = "";
    private String cctmodelName                   = "";
    /**
     * cctHostName is declared last, but its accessors are the first ones in the class; member
     * order has no effect on behaviour.
     */
    private String cctHostName                     = "";

    /**
     * The empty constructor body leaves every field at its initializer, so a new instance has id
     * "01" and thirteen other fields set to "".
     */
    public PedInitEntity() {

    }

    public String getCctHostName() {
        return cctHostName;
    }

    public void setCctHostName(String cctHostName) {
        // Each setter stores the argument unchanged, overwriting any earlier value; null is kept
        // as null and later printed as null by toString.
        this.cctHostName = cctHostName;
    }

    public String getCctSerialNumber() {
        return cctSerialNumber;
    }

    public void setCctSerialNumber(String cctSerialNumber) {
        this.cctSerialNumber = cctSerialNumber;
    }

    public String getCctMacAddress() {
        return cctMacAddress;
    }

    public void setCctMacAddress(String cctMacAddress) {
        this.cctMacAddress = cctMacAddress;
    }

    public String getCctterminalId() {
        return cctterminalId;
    }

    public void setCctterminalId(String cctterminalId) {
        this.cctterminalId = cctterminalId;
    }

    public String getCctcorporateId() {
        return cctcorporateId;
    }

    public void setCctcorporateId(String cctcorporateId) {
        this.cctcorporateId = cctcorporateId;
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

    public String getCctseedKey() {
        return cctseedKey;
    }

    public void setCctseedKey(String cctseedKey) {
        this.cctseedKey = cctseedKey;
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

    public String getCctRebootReason() {
        return cctRebootReason;
    }

    public void setCctRebootReason(String cctRebootReason) {
        this.cctRebootReason = cctRebootReason;
    }

    public String getCctmodelName() {
        return cctmodelName;
    }

    public void setCctmodelName(String cctmodelName) {
        this.cctmodelName = cctmodelName;
    }

    /**
     * Prints the fourteen cct fields in a fixed order in which cctcorporateId comes before
     * cctterminalId; for example, with cctstoreId set to S1, the output contains cctstoreId='S1'.
     */
    @Override
    public String toString() {
        return "CCTRegistrationEntity{" +
                "cctSerialNumber='" + cctSerialNumber + '\'' +
                ", cctMacAddress='" + cctMacAddress + '\'' +
                ", cctcorporateId='" + cctcorporateId + '\'' +
                ", cctterminalId='" + cctterminalId + '\'' +
                ", cctmerchantId='" + cctmerchantId + '\'' +
                ", cctstoreId='" + cctstoreId + '\'' +
                ", cctseedKey='" + cctseedKey + '\'' +
                ", cctAuthMode='" + cctAuthMode + '\'' +
                ", cctOSVersion='" + cctOSVersion + '\'' +
                ", cctAppVersion='" + cctAppVersion + '\'' +
                ", cctPedRegister='" + cctPedRegister + '\'' +
                ", cctRebootReason='" + cctRebootReason + '\'' +
                ", cctmodelName='" + cctmodelName + '\'' +
                ", cctHostName='" + cctHostName + '\'' +
                '}';
    }

    /**
     * The id accessors are placed after toString; Java does not depend on member order, so they
     * behave like the other getters and setters.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
