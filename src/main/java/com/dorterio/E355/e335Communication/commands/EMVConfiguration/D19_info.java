/*
 * Plain holder for the fourteen string values of one D19 record, with a getter and setter for each
 * and no checks, so any field may be null or empty. Field names and order match the fourteen
 * positional parameters that D19_UpdateEMVT.getCommand reads, and nothing here formats a value.
 */
package com.dorterio.E355.e335Communication.commands.EMVConfiguration;

public class D19_info {

    /**
     * Sent left-padded with "0" to three characters when the D19 frame is built.
     */
    private String Recno;
    /**
     * Encoded and then right-padded to 40 hex digits, that is 20 bytes, in the frame.
     */
    private String GroupName;
    /**
     * Each of the three limits may hold a decimal point, which is removed before encoding, so
     * "25.00" and "2500" send the same digits; each is padded to 24 hex digits.
     */
    private String CTLSFloorLimit;
    private String CTLSCVMLimit;
    private String CTLSTRNLimit;
    /**
     * The three action codes, the TTQ, both capability strings and the two codes are sent exactly
     * as stored, so their length is set only by the caller.
     */
    private String CTLSTACDefault;
    private String CTLSTACDenial;
    private String CTLSTACOnline;
    private String VISATTQ;
    /**
     * Sent left-padded with "0" to two characters.
     */
    private String MVTIndex;
    private String TerminalCapabilities;
    private String AdditionalTerminalCapabilities;
    private String CTLSCountryCode;
    private String CTLSCurrencyCode;

    /**
     * Accessors store and return the reference unchanged; all encoding and padding happen only
     * when the command is built.
     */
    public String getRecno() {
        return Recno;
    }

    public void setRecno(String recno) {
        Recno = recno;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getCTLSFloorLimit() {
        return CTLSFloorLimit;
    }

    public void setCTLSFloorLimit(String CTLSFloorLimit) {
        this.CTLSFloorLimit = CTLSFloorLimit;
    }

    public String getCTLSCVMLimit() {
        return CTLSCVMLimit;
    }

    public void setCTLSCVMLimit(String CTLSCVMLimit) {
        this.CTLSCVMLimit = CTLSCVMLimit;
    }

    public String getCTLSTRNLimit() {
        return CTLSTRNLimit;
    }

    public void setCTLSTRNLimit(String CTLSTRNLimit) {
        this.CTLSTRNLimit = CTLSTRNLimit;
    }

    public String getCTLSTACDefault() {
        return CTLSTACDefault;
    }

    public void setCTLSTACDefault(String CTLSTACDefault) {
        this.CTLSTACDefault = CTLSTACDefault;
    }

    public String getCTLSTACDenial() {
        return CTLSTACDenial;
    }

    public void setCTLSTACDenial(String CTLSTACDenial) {
        this.CTLSTACDenial = CTLSTACDenial;
    }

    public String getCTLSTACOnline() {
        return CTLSTACOnline;
    }

    public void setCTLSTACOnline(String CTLSTACOnline) {
        this.CTLSTACOnline = CTLSTACOnline;
    }

    public String getVISATTQ() {
        return VISATTQ;
    }

    public void setVISATTQ(String VISATTQ) {
        this.VISATTQ = VISATTQ;
    }

    public String getMVTIndex() {
        return MVTIndex;
    }

    public void setMVTIndex(String MVTIndex) {
        this.MVTIndex = MVTIndex;
    }

    public String getTerminalCapabilities() {
        return TerminalCapabilities;
    }

    public void setTerminalCapabilities(String terminalCapabilities) {
        TerminalCapabilities = terminalCapabilities;
    }

    public String getAdditionalTerminalCapabilities() {
        return AdditionalTerminalCapabilities;
    }

    public void setAdditionalTerminalCapabilities(String additionalTerminalCapabilities) {
        AdditionalTerminalCapabilities = additionalTerminalCapabilities;
    }

    public String getCTLSCountryCode() {
        return CTLSCountryCode;
    }

    public void setCTLSCountryCode(String CTLSCountryCode) {
        this.CTLSCountryCode = CTLSCountryCode;
    }

    public String getCTLSCurrencyCode() {
        return CTLSCurrencyCode;
    }

    public void setCTLSCurrencyCode(String CTLSCurrencyCode) {
        this.CTLSCurrencyCode = CTLSCurrencyCode;
    }
}
