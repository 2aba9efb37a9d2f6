/*
 * Stores terminal registration and host settings as strings, each read and written only through
 * its own getter and setter, with a toString that prints all of them. Each method touches only its
 * own field, so the order of setter calls does not matter and nothing is derived. Values are
 * stored unchecked and untrimmed. Every field defaults to an empty string except currencyCode,
 * which is null until set.
 */
package com.dorterio.aesdk.enterprise.database.entities;

/**
 * Holds the fields it shares with AESDKPedRegistrationDataEntity, but neither class extends the
 * other; this one adds primary_host_connTime and secondary_host_connTime and lacks serialNo,
 * registrytype, timezone, supportemv, manualcardtype, zipprompt, cashbacklimit, tipflag,
 * amtcofmprmt and cashbackflag.
 */
public class AESDKRegistrationDataEntity
{


    /**
     * No field is final and no constructor is declared, so a new object starts with exactly these
     * initial values and any of them can be replaced afterwards.
     */
    private  String corporateId = "";
    private  String terminalId = "";
    private  String merchantId = "";
    private  String storeId = "";

    private  String dorterioPayPrimaryUrl = "";
    private  String dorterioPaySecondaryUrl = "";

    private  String hostName = "";

    /**
     * Left without an initializer, so it stays null until setCurrencyCode runs, unlike every other
     * field here.
     */
    private  String currencyCode;
    private  String languageIndicator = "";

    private  String zipCode = "";
    private  String softWareVersion = "";

    private  String registrationStatus = "";

    /**
     * Both values are free text; the class attaches no meaning to them and never checks their
     * content.
     */
    private  String posComMode = "";
    private  String isFirstTransactionCompleted = "";

    private  String previousticktno = "";
    private  String supportpersistentnonpersistentsocket = "";
    private  String registryname = "";

    /**
     * Flags, times and timeouts are stored as text, and a fresh object has empty strings in them,
     * so callers that need numbers or booleans must convert and handle the empty case themselves.
     */
    private  String allowtapasswipe = "";
    private  String allowavs = "";
    private  String allowdcardtype = "";
    private  String allowgiftswipe = "";
    private  String rfidflag = "";
    private  String reboottime = "";
    private  String hostresponsetimeout = "";
    private  String screentimeout = "";

    private  String p2peflag1 = "";
    private  String pinbypassflag = "";

    private  String encryptkeyexchangeflag = "";
    private  String settlementmode = "";
    private  String batchuploadtime = "";
    private  String country_code = "";
    private  String mac_address = "";
    private  String com_port = "";
    private  String snf_upload_mod = "";
    private  String log_upload_mod = "";
    /**
     * Both connection-time fields exist only in this class; they are text, so any duration or
     * timestamp they hold is neither checked nor parsed here.
     */
    private  String primary_host_connTime = "";
    private  String secondary_host_connTime = "";

    /**
     * Returns whatever was last stored; the field starts empty, so null comes back only after
     * setTerminalId(null).
     */
    public String getTerminalId() {
        return terminalId;
    }

    /**
     * Replaces the value without validation; passing null is accepted and stored.
     */
    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    /**
     * Accessor names keep the field's underscore spelling rather than camel case.
     */
    public String getSnf_upload_mod() {
        return snf_upload_mod;
    }

    public void setSnf_upload_mod(String snf_upload_mod) {
        this.snf_upload_mod = snf_upload_mod;
    }

    public String getLog_upload_mod() {
        return log_upload_mod;
    }

    public void setLog_upload_mod(String log_upload_mod) {
        this.log_upload_mod = log_upload_mod;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getDorterioPayPrimaryUrl() {
        return dorterioPayPrimaryUrl;
    }

    public void setDorterioPayPrimaryUrl(String dorterioPayPrimaryUrl) {
        this.dorterioPayPrimaryUrl = dorterioPayPrimaryUrl;
    }

    public String getDorterioPaySecondaryUrl() {
        return dorterioPaySecondaryUrl;
    }

    public void setDorterioPaySecondaryUrl(String dorterioPaySecondaryUrl) {
        this.dorterioPaySecondaryUrl = dorterioPaySecondaryUrl;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    /**
     * The only getter that returns null on a new object, so a caller using the result directly
     * needs a null check here.
     */
    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getLanguageIndicator() {
        return languageIndicator;
    }

    public void setLanguageIndicator(String languageIndicator) {
        this.languageIndicator = languageIndicator;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getSoftWareVersion() {
        return softWareVersion;
    }

    public void setSoftWareVersion(String softWareVersion) {
        this.softWareVersion = softWareVersion;
    }

    public String getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(String registrationStatus) {
        this.registrationStatus = registrationStatus;
    }

    public String getCorporateId() {
        return corporateId;
    }

    public void setCorporateId(String corporateId) {
        this.corporateId = corporateId;
    }

    public String getPosComMode() {
        return posComMode;
    }

    public void setPosComMode(String posComMode) {
        this.posComMode = posComMode;
    }

    /**
     * Returns raw text; a caller decides what counts as completed by comparing strings, since the
     * class never interprets it.
     */
    public String getIsFirstTransactionCompleted() {
        return isFirstTransactionCompleted;
    }

    public void setIsFirstTransactionCompleted(String isFirstTransactionCompleted) {
        this.isFirstTransactionCompleted = isFirstTransactionCompleted;
    }

    public String getPreviousticktno() {
        return previousticktno;
    }

    public void setPreviousticktno(String previousticktno) {
        this.previousticktno = previousticktno;
    }

    public String getCom_port() {
        return com_port;
    }

    public void setCom_port(String com_port) {
        this.com_port = com_port;
    }

    public String getMac_address() {
        return mac_address;
    }

    public void setMac_address(String mac_address) {
        this.mac_address = mac_address;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getSupportpersistentnonpersistentsocket() {
        return supportpersistentnonpersistentsocket;
    }

    public void setSupportpersistentnonpersistentsocket(String supportpersistentnonpersistentsocket) {
        this.supportpersistentnonpersistentsocket = supportpersistentnonpersistentsocket;
    }

    public String getRegistryname() {
        return registryname;
    }

    public void setRegistryname(String registryname) {
        this.registryname = registryname;
    }

    public String getAllowavs() {
        return allowavs;
    }

    public void setAllowavs(String allowavs) {
        this.allowavs = allowavs;
    }

    public String getAllowdcardtype() {
        return allowdcardtype;
    }

    public void setAllowdcardtype(String allowdcardtype) {
        this.allowdcardtype = allowdcardtype;
    }

    public String getAllowgiftswipe() {
        return allowgiftswipe;
    }

    public void setAllowgiftswipe(String allowgiftswipe) {
        this.allowgiftswipe = allowgiftswipe;
    }

    public String getAllowtapasswipe() {
        return allowtapasswipe;
    }

    public void setAllowtapasswipe(String allowtapasswipe) {
        this.allowtapasswipe = allowtapasswipe;
    }

    /**
     * Returns the text unparsed; on a fresh object it is empty, and Integer.parseInt("") throws
     * NumberFormatException, so a parsing caller needs a default.
     */
    public String getHostresponsetimeout() {
        return hostresponsetimeout;
    }

    public void setHostresponsetimeout(String hostresponsetimeout) {
        this.hostresponsetimeout = hostresponsetimeout;
    }

    public String getReboottime() {
        return reboottime;
    }

    public void setReboottime(String reboottime) {
        this.reboottime = reboottime;
    }

    public String getP2peflag1() {
        return p2peflag1;
    }

    public void setP2peflag1(String p2peflag1) {
        this.p2peflag1 = p2peflag1;
    }

    public String getPinbypassflag() {
        return pinbypassflag;
    }

    public void setPinbypassflag(String pinbypassflag) {
        this.pinbypassflag = pinbypassflag;
    }

    public String getRfidflag() {
        return rfidflag;
    }

    public void setRfidflag(String rfidflag) {
        this.rfidflag = rfidflag;
    }

    public String getScreentimeout() {
        return screentimeout;
    }

    public void setScreentimeout(String screentimeout) {
        this.screentimeout = screentimeout;
    }

    public String getBatchuploadtime() {
        return batchuploadtime;
    }

    public void setBatchuploadtime(String batchuploadtime) {
        this.batchuploadtime = batchuploadtime;
    }

    public String getEncryptkeyexchangeflag() {
        return encryptkeyexchangeflag;
    }

    public void setEncryptkeyexchangeflag(String encryptkeyexchangeflag) {
        this.encryptkeyexchangeflag = encryptkeyexchangeflag;
    }

    public String getSettlementmode() {
        return settlementmode;
    }

    public void setSettlementmode(String settlementmode) {
        this.settlementmode = settlementmode;
    }

    /**
     * Returns the stored text; a caller comparing the primary and secondary times must parse both
     * and cope with the empty default in either.
     */
    public String getPrimary_host_connTime() {
        return primary_host_connTime;
    }

    public void setPrimary_host_connTime(String primary_host_connTime) {
        this.primary_host_connTime = primary_host_connTime;
    }

    public String getSecondary_host_connTime() {
        return secondary_host_connTime;
    }

    /**
     * Independent of the primary value; there is no ordering rule or cross-check between the two
     * connection-time fields.
     */
    public void setSecondary_host_connTime(String secondary_host_connTime) {
        this.secondary_host_connTime = secondary_host_connTime;
    }

    /**
     * Prints the two connection-time fields right after the two URLs rather than in declaration
     * order; a null value prints as null and quote characters inside values are left unescaped.
     * Every declared field is included, so a new field must be added here too.
     */
    @Override
    public String toString() {
        // A new object yields currencyCode='null' and empty quotes for every other field, for
        // example terminalId=''.
        return "AESDKRegistrationDataEntity{" +
                "corporateId='" + corporateId + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", dorterioPayPrimaryUrl='" + dorterioPayPrimaryUrl + '\'' +
                ", dorterioPaySecondaryUrl='" + dorterioPaySecondaryUrl + '\'' +
                ", primary_host_connTime='" + primary_host_connTime + '\'' +
                ", secondary_host_connTime='" + secondary_host_connTime + '\'' +
                ", hostName='" + hostName + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                ", languageIndicator='" + languageIndicator + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", softWareVersion='" + softWareVersion + '\'' +
                ", registrationStatus='" + registrationStatus + '\'' +
                ", posComMode='" + posComMode + '\'' +
                ", isFirstTransactionCompleted='" + isFirstTransactionCompleted + '\'' +
                ", previousticktno='" + previousticktno + '\'' +
                ", supportpersistentnonpersistentsocket='" + supportpersistentnonpersistentsocket + '\'' +
                ", registryname='" + registryname + '\'' +
                ", allowtapasswipe='" + allowtapasswipe + '\'' +
                ", allowavs='" + allowavs + '\'' +
                ", allowdcardtype='" + allowdcardtype + '\'' +
                ", allowgiftswipe='" + allowgiftswipe + '\'' +
                ", rfidflag='" + rfidflag + '\'' +
                ", reboottime='" + reboottime + '\'' +
                ", hostresponsetimeout='" + hostresponsetimeout + '\'' +
                ", screentimeout='" + screentimeout + '\'' +
                ", p2peflag1='" + p2peflag1 + '\'' +
                ", pinbypassflag='" + pinbypassflag + '\'' +
                ", encryptkeyexchangeflag='" + encryptkeyexchangeflag + '\'' +
                ", settlementmode='" + settlementmode + '\'' +
                ", batchuploadtime='" + batchuploadtime + '\'' +
                ", country_code='" + country_code + '\'' +
                ", snf_upload_mod='" + snf_upload_mod + '\'' +
                ", log_upload_mod='" + log_upload_mod + '\'' +
                ", mac_address='" + mac_address + '\'' +
                ", com_port='" + com_port + '\'' + '}';
    }
}
