/*
 * Stores one set of terminal registration and configuration values, all as strings, each behind
 * its own getter and setter, plus a toString that prints them all. No method reads or writes any
 * field but its own, so setters can be called in any order and no value is worked out from
 * another. Each setter stores exactly what it is given, with no trimming, parsing or null check.
 * Every field starts as an empty string except currencyCode, which starts null.
 */
package com.dorterio.aesdk.enterprise.database.entities;

/**
 * Shares most field names and accessors with AESDKRegistrationDataEntity but extends neither it
 * nor any other class, so it inherits nothing from it and a field added to one is not present on
 * the other. It adds serialNo, registrytype, timezone, supportemv, manualcardtype, zipprompt,
 * cashbacklimit, tipflag, amtcofmprmt and cashbackflag, and it has no primary_host_connTime or
 * secondary_host_connTime.
 */
public class AESDKPedRegistrationDataEntity
{

    /**
     * No field is final and no constructor is declared, so the default no-argument constructor
     * leaves every field at the initial value written here, and any setter may replace it later.
     */
    private  String serialNo = "";
    private  String terminalId = "";
    private  String merchantId = "";
    /**
     * Has no initializer, so a new object holds null here: getCurrencyCode returns null and
     * toString prints currencyCode='null' until setCurrencyCode is called.
     */
    private  String currencyCode;

    private  String corporateId = "";
    private  String storeId = "";

    /**
     * Both URLs are kept as plain text; nothing here checks their syntax or that either is set, so
     * an unset URL reads back as an empty string.
     */
    private  String dorterioPayPrimaryUrl = "";
    private  String dorterioPaySecondaryUrl = "";

    private  String hostName = "";
    private  String languageIndicator = "";

    private  String zipCode = "";
    private  String softWareVersion = "";

    private  String registrationStatus = "";

    private  String posComMode = "";
    /**
     * Held as a string, not a boolean, so the class never tests or converts it; a caller must
     * compare text to read it.
     */
    private  String isFirstTransactionCompleted = "";

    private  String previousticktno = "";
    private  String supportpersistentnonpersistentsocket = "";
    private  String registryname = "";

    private  String registrytype = "";
    private  String allowtapasswipe = "";
    private  String allowavs = "";
    private  String allowdcardtype = "";
    private  String allowgiftswipe = "";
    /**
     * Flags, times and timeouts in this group are all text, and a fresh object holds empty strings
     * in them, so any caller that needs a number must parse it and handle the empty case.
     */
    private  String rfidflag = "";
    private  String reboottime = "";
    private  String hostresponsetimeout = "";
    private  String screentimeout = "";

    private  String p2peflag1 = "";
    private  String pinbypassflag = "";

    private  String encryptkeyexchangeflag = "";
    private  String settlementmode = "";
    private  String batchuploadtime = "";
    /**
     * These fields keep underscore names, and their getters and setters follow that spelling
     * exactly, for example getCountry_code and setMac_address.
     */
    private  String country_code = "";
    private  String mac_address = "";
    private  String com_port = "";
    private  String snf_upload_mod = "";
    private  String log_upload_mod = "";
    private  String timezone = "";


    /**
     * These seven fields start empty and store whatever their setters receive, like every other
     * field in the class.
     */
    private  String supportemv = "";
    private  String manualcardtype = "";
    private  String zipprompt = "";
    private  String cashbacklimit = "";
    private  String tipflag = "";
    private  String amtcofmprmt = "";
    private  String cashbackflag = "";

    /**
     * Returns the stored reference as is; it starts empty, so null comes back only after
     * setSerialNo(null).
     */
    public String getSerialNo() {
        return serialNo;
    }

    /**
     * Overwrites the previous value with no validation and no change tracking; setting the same
     * value twice leaves the object as it was after the first call.
     */
    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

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
     * The only getter that returns null on a freshly built object, so a caller that calls equals
     * or length on the result needs a null check that other getters on a new object do not need.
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
     * Returns raw text; the class keeps no boolean form of this value, so any meaning it carries
     * is decided by the caller's string comparison.
     */
    public String getIsFirstTransactionCompleted() {
        return isFirstTransactionCompleted;
    }

    public void setIsFirstTransactionCompleted(String isFirstTransactionCompleted) {
        this.isFirstTransactionCompleted = isFirstTransactionCompleted;
    }

    /**
     * Stored and returned as text; the class does no incrementing or comparison, so any sequence
     * kept in this field is maintained entirely by whoever calls the setter.
     */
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
     * Returns the text unparsed; on a fresh object it is an empty string, and Integer.parseInt("")
     * throws NumberFormatException, so a caller parsing it needs a fallback.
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
     * Exists only on this class and not on AESDKRegistrationDataEntity, so code that works through
     * the accessors both classes share cannot reach it.
     */
    public String getRegistrytype() {
        return registrytype;
    }

    public void setRegistrytype(String registrytype) {
        this.registrytype = registrytype;
    }

    /**
     * Kept as a plain string; nothing here turns it into a time zone object, so its format is
     * whatever the setter was given.
     */
    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getSupportemv() {
        return supportemv;
    }

    public void setSupportemv(String supportemv) {
        this.supportemv = supportemv;
    }

    public String getManualcardtype() {
        return manualcardtype;
    }

    public void setManualcardtype(String manualcardtype) {
        this.manualcardtype = manualcardtype;
    }

    public String getZipprompt() {
        return zipprompt;
    }

    public void setZipprompt(String zipprompt) {
        this.zipprompt = zipprompt;
    }

    /**
     * Returned as text; an amount parsed from it must handle the empty default, the same as the
     * timeout fields.
     */
    public String getCashbacklimit() {
        return cashbacklimit;
    }

    public void setCashbacklimit(String cashbacklimit) {
        this.cashbacklimit = cashbacklimit;
    }

    public String getTipflag() {
        return tipflag;
    }

    public void setTipflag(String tipflag) {
        this.tipflag = tipflag;
    }

    public String getAmtcofmprmt() {
        return amtcofmprmt;
    }

    public void setAmtcofmprmt(String amtcofmprmt) {
        this.amtcofmprmt = amtcofmprmt;
    }

    public String getCashbackflag() {
        return cashbackflag;
    }

    public void setCashbackflag(String cashbackflag) {
        this.cashbackflag = cashbackflag;
    }

    /**
     * Builds the text by plain concatenation, so a null field prints as null inside the quotes and
     * a value containing a quote character is not escaped. Fields are printed in an order that
     * differs from their declarations, with the underscore-named fields last, and every declared
     * field appears, so a new field needs its own entry here as well.
     */
    @Override
    public String toString() {
        // For a new object the result contains corporateId='', serialNo='' and so on, with
        // currencyCode='null' as the one non-empty value; no value is masked or shortened.
        return "AESDKRegistrationDataEntity{" +
                "corporateId='" + corporateId + '\'' +
                ", serialNo='" + serialNo + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", merchantId='" + merchantId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", dorterioPayPrimaryUrl='" + dorterioPayPrimaryUrl + '\'' +
                ", dorterioPaySecondaryUrl='" + dorterioPaySecondaryUrl + '\'' +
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

                ", registrytype='" + registrytype + '\'' +
                ", timezone='" + timezone + '\'' +
                ", supportemv='" + supportemv + '\'' +
                ", zipprompt='" + zipprompt + '\'' +
                ", manualcardtype='" + manualcardtype + '\'' +
                ", cashbacklimit='" + cashbacklimit + '\'' +
                ", allowtapasswipe='" + allowtapasswipe + '\'' +
                ", tipflag='" + tipflag + '\'' +
                ", amtcofmprmt='" + amtcofmprmt + '\'' +
                ", cashbackflag='" + cashbackflag + '\'' +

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
