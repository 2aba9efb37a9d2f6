/*
 * Holds the string fields of a get-card-BIN request as a plain mutable bean, with a getter and
 * setter per field and no other logic. Every field starts as an empty string, so getters return ""
 * rather than null until a setter stores something else. DataManager keeps one shared instance,
 * creating it on first use in getGetCardbinRequestEntity and replacing it through
 * setGetCardbinRequestEntity, so callers that fetch it there see each other's changes.
 */
package com.dorterio.AndroidPed.commandPojo;

public class GetCardBINRequestEntity {

    /**
     * All seventeen fields default to "" instead of null, so readers can test isEmpty() without a
     * null check unless a caller has explicitly set null.
     */
    private String requestType = "";
    private String transactionType = "";
    private String tenderAmount = "";
    private String entrySource = "";
    /**
     * This field alone starts with a capital letter; its setter assigns it without this. because
     * the parameter, clerkID, differs by case and so does not shadow it.
     */
    private String ClerkID = "";
    private String POSID = "";
    private String APPID = "";
    private String CCTID = "";
    private String lookUpFlag = "";
    private String allowKeyedEntry = "";
    private String allowManualFallback = "";
    private String cardNumber = "";
    private String promptConfirmFlag = "";
    private String processingMode = "";
    private String sessionId = "";
    private String languageIndicator = "";
    private String headerMessage = "";

    public String getAllowKeyedEntry() {
        return allowKeyedEntry;
    }

    public void setAllowKeyedEntry(String allowKeyedEntry) {
        this.allowKeyedEntry = allowKeyedEntry;
    }

    public String getAllowManualFallback() {
        return allowManualFallback;
    }

    public void setAllowManualFallback(String allowManualFallback) {
        this.allowManualFallback = allowManualFallback;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getPromptConfirmFlag() {
        return promptConfirmFlag;
    }

    public void setPromptConfirmFlag(String promptConfirmFlag) {
        this.promptConfirmFlag = promptConfirmFlag;
    }

    public String getProcessingMode() {
        return processingMode;
    }

    public void setProcessingMode(String processingMode) {
        this.processingMode = processingMode;
    }

    public String getClerkID() {
        return ClerkID;
    }

    /**
     * The lower-case parameter keeps this assignment unambiguous; renaming the parameter to
     * ClerkID would make the line assign the parameter to itself and leave the field unchanged.
     */
    public void setClerkID(String clerkID) {
        ClerkID = clerkID;
    }

    public String getPOSID() {
        return POSID;
    }

    /**
     * Here the parameter has the same name as the field, so the this. qualifier is required for
     * the value to reach the field.
     */
    public void setPOSID(String POSID) {
        this.POSID = POSID;
    }

    public String getAPPID() {
        return APPID;
    }

    public void setAPPID(String APPID) {
        this.APPID = APPID;
    }

    public String getCCTID() {
        return CCTID;
    }

    public void setCCTID(String CCTID) {
        this.CCTID = CCTID;
    }

    public String getEntrySource() {
        return entrySource;
    }

    public void setEntrySource(String entrySource) {
        this.entrySource = entrySource;
    }

    public String getTenderAmount() {
        return tenderAmount;
    }

    public void setTenderAmount(String tenderAmount) {
        this.tenderAmount = tenderAmount;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public String getHeaderMessage() {
        return headerMessage;
    }

    public void setHeaderMessage(String headerMessage) {
        this.headerMessage = headerMessage;
    }

    public String getLookUpFlag() {
        return lookUpFlag;
    }

    public void setLookUpFlag(String lookUpFlag) {
        this.lookUpFlag = lookUpFlag;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLanguageIndicator() {
        return languageIndicator;
    }

    public void setLanguageIndicator(String languageIndicator) {
        this.languageIndicator = languageIndicator;
    }
}
