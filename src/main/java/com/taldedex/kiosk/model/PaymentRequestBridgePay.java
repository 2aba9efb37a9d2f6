/*
 * Collects the fields of one payment request: terminal and login credentials, merchant codes,
 * mode, amount, invoice number, tender and transaction types, clerk, customer, PO number and tip.
 * All fourteen values are Strings, including amount and tipAmt, so any number formatting must be
 * done by the caller before construction. Each field has a getter and setter, and nothing is
 * checked, so nulls pass through unchanged.
 */
package com.taldedex.kiosk.model;

public class PaymentRequestBridgePay{

    String terminalID;
    String username;
    String password;
    String merchantCode;
    String merchantAccountCode;
    String mode;
    /**
     * amount and tipAmt are text rather than numbers, so a value such as "12.50" is stored exactly
     * as given, with no arithmetic or rounding here.
     */
    String amount;
    String invNum;
    String tenderType;
    String transType;
    String clerkID;
    String customerName;
    String poNum;
    String tipAmt;

    /**
     * The fourteen String parameters follow the field declaration order. Because they share one
     * type, swapping two of them, such as amount and tipAmt, compiles without error and is not
     * detected here.
     */
    public PaymentRequestBridgePay(String terminalID, String username, String password, String merchantCode, String merchantAccountCode,
                                   String mode, String amount, String invNum, String tenderType, String transType,
                                   String clerkID, String customerName, String poNum, String tipAmt) {
        this.terminalID = terminalID;
        this.username = username;
        this.password = password;
        this.merchantCode = merchantCode;
        this.merchantAccountCode = merchantAccountCode;
        this.mode = mode;
        this.amount = amount;
        this.invNum = invNum;
        this.tenderType = tenderType;
        this.transType = transType;
        this.clerkID = clerkID;
        this.customerName = customerName;
        this.poNum = poNum;
        this.tipAmt = tipAmt;
    }

    public String getTerminalID() {
        return terminalID;
    }

    public void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public void setMerchantCode(String merchantCode) {
        this.merchantCode = merchantCode;
    }

    public String getMerchantAccountCode() {
        return merchantAccountCode;
    }

    public void setMerchantAccountCode(String merchantAccountCode) {
        this.merchantAccountCode = merchantAccountCode;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInvNum() {
        return invNum;
    }

    public void setInvNum(String invNum) {
        this.invNum = invNum;
    }

    public String getTenderType() {
        return tenderType;
    }

    public void setTenderType(String tenderType) {
        this.tenderType = tenderType;
    }

    public String getTransType() {
        return transType;
    }

    public void setTransType(String transType) {
        this.transType = transType;
    }

    public String getClerkID() {
        return clerkID;
    }

    public void setClerkID(String clerkID) {
        this.clerkID = clerkID;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getPoNum() {
        return poNum;
    }

    public void setPoNum(String poNum) {
        this.poNum = poNum;
    }

    public String getTipAmt() {
        return tipAmt;
    }

    public void setTipAmt(String tipAmt) {
        this.tipAmt = tipAmt;
    }
}
