/*
 * Pairs each named condition with a five-digit response code and a message text, both fixed when
 * the constant is built and read through the two getters.
 */
package com.dorterio.E355.aesdkE355.commonutils;

public enum SnfResponse  {

    /**
     * Codes are not unique: "50008" is shared by eight constants, and "50018", "50013" and "50010"
     * by two each, so a code alone cannot pick out one constant; compare the constants themselves
     * or use the text.
     */
    OfflineNotAllowed("50008", "OL-OFFLINE NOT ALLOWED"),
    UnableToConnect("50002","OL-Unable To Connect"),
    ZeroAmountNotAllowed("50056","OL-$0.00 Transaction Not Allowed"),
    UnauthorizedTerminal("50008","OL-UNAUTHORIZED TERMINAL"),
    TransRefunded("50008","OL-TRANSACTION ALREADY REFUNDED"),
    TransVoided("50008","OL-TRANSACTION ALREADY VOIDED"),
    RefundOfRefundNotAllowed("50008","OL-REFUND OF REFUND NOT ALLOWED"),
    RefundOfVoidNotAllowed("50008","OL-REFUND OF VOID NOT ALLOWED"),
    OrgTransWithDiffCard("50008","OL-ORG TRANS WITH DIFF CARD"),
    OnlinePinNotAllowed("50008","OL-ONLINE PIN NOT ALLOWED"),
    TranAlreadyExist("50018","OL-TRANS ALREADY EXIST"),
    TransAmountExceeds("50010","OL-Offline Limit Exceeded"),
    CardTypeNotAllowed("50143","OL-CARD TYPE NOT ALLOWED"),
    KITransNotAllowed("50023","OL-KI TRANS NOT ALLOWED"),
    SplitNotAllowed("50029","OL-SPLIT NOT ALLOWED"),
    /**
     * Unlike the other texts, this one and the next carry no "OL-" prefix.
     */
    InvalidPresaleDate("50028","Invalid Presale Date"),
    CardExpiresBeforePresaleDate("50027","Card Expires Before Presale Date"),
    TransTypeNotSupported( "50025","OL-TRANSACTION TYPE NOT SUPPORTED IN OFFLINE"),
    InvalidPassCode( "50022","OL-INVALID PASS CODE"),
    DebitNotAllowed("50021","OL-DEBIT NOT ALLOWED"),
    VoidOfVoidNotAllowed("50020","OL-VOID OF VOID NOT ALLOWED"),
    FallbackNotAllowed("50018","OL-FALLBACK NOT ALLOWED"),
    TranAmountMismatch("50017","OL-TRANS AMT MISMATCH"),
    TransNotFound("50016","OL-TRANSACTION NOT FOUND"),
    CardExpired("50015","OL-EXPIRED CARD"),
    ForeignCardNotAllowed("50013","OL-FOREIGN CARD NOT ALLOWED"),
    InvalidCard("50013","OL-INVALID CARD"),
    TransCountExceeded("50011","OL-OFFLINE TRANS COUNT EXCEEDED"),
    OfflineAmountLimitExceeds("50010","OL-OFFLINE AMT LIMIT EXCEEDED");

    private String responseCode;
    private String responseText;

    SnfResponse(String responseCode, String responseText) {
        this.responseCode = responseCode;
        this.responseText=responseText;
    }


    /**
     * Codes are Strings, so a match against a host code such as "50008" needs equals, as this
     * package's response checks do.
     */
    public String  getResponseCode() {
        return this.responseCode;
    }
    public String  getResponseText(){ return this.responseText;}



}
