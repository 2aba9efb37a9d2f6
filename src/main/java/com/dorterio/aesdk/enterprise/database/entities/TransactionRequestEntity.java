/*
 * Holds one transaction request as a flat set of text fields: amounts, ticket and reference
 * numbers, terminal identifiers, billing, shipping and customer details, product data, a one-time
 * token, gift card values and display settings. Every field starts as an empty string except id,
 * which starts as "01". Each field has a getter and setter that store and return the given
 * reference with no validation, conversion or copying. No field is derived from another, so
 * callers may set any subset in any order and read the rest back as empty strings. toString lists
 * every field except id, masking the token, gift card number and track-2 data when they hold text.
 */
package com.dorterio.aesdk.enterprise.database.entities;

/**
 * No constructor is declared, so the implicit no-argument one is used. Because every field has an
 * initializer, an instance is fully populated with defaults right after new and needs no setup
 * call before its getters are used.
 */
public class TransactionRequestEntity {

    /**
     * Every instance starts with this same id. Two instances that never had setId called cannot be
     * told apart by id. The value is only a default and is replaced by whatever setId receives.
     */
    private String id = "01";
    /**
     * Defaulting to "" rather than null means a getter on a fresh instance returns a string that
     * can be tested with isEmpty() without a null check. That holds only until a setter stores
     * null, since no setter guards against it.
     */
    private String transactionType = "";
    private String transRequestType = "";

    /**
     * Amounts are kept as text exactly as supplied. Nothing here parses them or checks sign,
     * decimal places or currency. Relationships between amounts are not enforced either. For
     * example, setting tax to "1.00" and tip to "2.00" leaves transtotalamount at "" until it is
     * set separately.
     */
    private String transAmount = "";
    private String transTenderAmount = "";
    private String transEntrySource = "";
    private String transshowResponse = "";
    private String transtotalamount = "";
    private String transdonationAmount = "";
    private String transtaxAmount = "";
    private String transtipAmount = "";
    private String transproductTotalAmount = "";
    private String transcashbackAmount = "";
    private String transcashbackFees = "";
    /**
     * The original and current ticket numbers are independent fields. Setting one never copies
     * into or clears the other.
     */
    private String transoriginalDorterioPayTicketNo = "";
    private String transDorterioPayTicketNo = "";
    private String transservicesTotalAmount = "";
    private String transdiscount = "";
    private String transconvienceFees = "";
    private String transsubTransType = "";
    private String transcardPresent = "";
    private String transpurchasePresent = "";
    private String transkeyedEntryReasonCode = "";
    private String transreferenceNumber = "";
    private String transreceiptNumber = "";
    private String transinvoiceNumber = "";
    /**
     * Clerk, POS and application identifiers are stored as opaque strings. Nothing here checks
     * their form, so a value that is not an IP address can still be stored in transPOSIP.
     */
    private String transClerkID = "";
    private String transPOSIP = "";
    private String transPOSID = "";
    private String transAPPID = "";
    private String transCCTID = "";
    /**
     * The single transbillingAddress field and the three numbered address-line fields coexist
     * without any derivation between them. Filling the lines does not update transbillingAddress,
     * and the reverse is also true.
     */
    private String transbillingFirstName = "";
    private String transbillingAddress = "";
    private String transbillingMiddleName = "";
    private String transbillingLastName = "";
    private String transbillingAddressLine1 = "";
    private String transbillingAddressLine2 = "";
    private String transbillingAddressLine3 = "";
    private String transbillingCity = "";
    private String transbillingState = "";
    private String transbillingProvince = "";
    private String transbillingCountry = "";
    private String transbillingZip = "";
    private String transbillingMobileNumber = "";
    private String transbillingOtherMobileNumber = "";
    private String transbillingEmailId = "";
    /**
     * The shipping block mirrors the billing block field for field, but it has no single combined
     * address field. Each value is independent and defaults to "".
     */
    private String transshippingFirstName = "";
    private String transshippingMiddleName = "";
    private String transshippingLastName = "";
    private String transshippingAddressLine1 = "";
    private String transshippingAddressLine2 = "";
    private String transshippingAddressLine3 = "";
    private String transshippingCity = "";
    private String transshippingState = "";
    private String transshippingCountry = "";
    private String transshippingProvinence = "";
    private String transshippingZip = "";
    private String transshippingMobileNumber = "";
    private String transshippingOtherMobileNumber = "";
    private String transshippingEmailId = "";
    /**
     * The customer name and identifier are kept apart from the billing and shipping names. Setting
     * a billing name leaves these untouched.
     */
    private String transcustomerFirstName = "";
    private String transcustomerLastName = "";
    private String transcustomerIdentifier = "";
    /**
     * The product count is text and is not checked against transproductData. A count of "3" with
     * empty product data is stored without complaint.
     */
    private String transproductCount = "";
    private String transproductData = "";
    /**
     * These whole-block data fields are separate from the individual billing and shipping fields
     * above. Setting the individual fields does not fill these, and setting these does not split
     * into the individual fields.
     */
    private String transbillingdata = "";
    private String transshippingdata = "";
    /**
     * This is one of the three values that toString replaces with "****" when it holds text. The
     * getter still returns the value in full.
     */
    private String transonetimetoken = "";
    private String transtransIdentifier = "";
    private String transprocessingMode = "";
    private String transbatchNumber = "";
    private String transtotalTransAmount = "";
    /**
     * The sign flag is a string rather than a boolean, so any text is accepted. Readers must
     * compare against whatever values the caller stores.
     */
    private String transsignFlag = "";

    /**
     * Within this gift card group, only the card number and track-2 data are masked by toString.
     * The gift amount and both card dates are printed as stored, and the dates are not parsed or
     * checked for order.
     */
    private String transgiftCardNumber = "";
    private String transtrack2Data = "";
    private String transgiftamount = "";
    private String transcardActivationDate = "";
    private String transcardExpirationDate = "";

    /**
     * The card logo is stored as text with no check on its content.
     */
    private String transCardLogo = "";

    /**
     * The swipe-button setting is a string rather than a boolean and defaults to "", like the
     * other fields.
     */
    private String transShowSwipeBtn = "";

    /**
     * Returns "01" until setId is called, then whatever was last passed in, including null.
     */
    public String getId() {
        return id;
    }

    /**
     * Overwrites the shared default with no format or uniqueness check. Because toString omits id,
     * a change here does not show in that output.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getTransactionType() {
        return transactionType;
    }

    /**
     * Like every setter in this class, stores the argument reference as given. A null replaces the
     * empty default, after which the getter returns null and toString prints the text null.
     */
    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransRequestType() {
        return transRequestType;
    }

    public void setTransRequestType(String transRequestType) {
        this.transRequestType = transRequestType;
    }

    public String getTransAmount() {
        return transAmount;
    }

    public void setTransAmount(String transAmount) {
        this.transAmount = transAmount;
    }

    public String getTransTenderAmount() {
        return transTenderAmount;
    }

    public void setTransTenderAmount(String transTenderAmount) {
        this.transTenderAmount = transTenderAmount;
    }

    public String getTransEntrySource() {
        return transEntrySource;
    }

    public void setTransEntrySource(String transEntrySource) {
        this.transEntrySource = transEntrySource;
    }

    public String getTransshowResponse() {
        return transshowResponse;
    }

    public void setTransshowResponse(String transshowResponse) {
        this.transshowResponse = transshowResponse;
    }

    /**
     * Returns only what was stored through setTranstotalamount. It is never computed from the
     * donation, tax, tip, product, cashback or service amounts.
     */
    public String getTranstotalamount() {
        return transtotalamount;
    }

    public void setTranstotalamount(String transtotalamount) {
        this.transtotalamount = transtotalamount;
    }

    public String getTransdonationAmount() {
        return transdonationAmount;
    }

    public void setTransdonationAmount(String transdonationAmount) {
        this.transdonationAmount = transdonationAmount;
    }

    public String getTranstaxAmount() {
        return transtaxAmount;
    }

    public void setTranstaxAmount(String transtaxAmount) {
        this.transtaxAmount = transtaxAmount;
    }

    public String getTranstipAmount() {
        return transtipAmount;
    }

    public void setTranstipAmount(String transtipAmount) {
        this.transtipAmount = transtipAmount;
    }

    public String getTransproductTotalAmount() {
        return transproductTotalAmount;
    }

    public void setTransproductTotalAmount(String transproductTotalAmount) {
        this.transproductTotalAmount = transproductTotalAmount;
    }

    public String getTranscashbackAmount() {
        return transcashbackAmount;
    }

    public void setTranscashbackAmount(String transcashbackAmount) {
        this.transcashbackAmount = transcashbackAmount;
    }

    public String getTranscashbackFees() {
        return transcashbackFees;
    }

    public void setTranscashbackFees(String transcashbackFees) {
        this.transcashbackFees = transcashbackFees;
    }

    public String getTransoriginalDorterioPayTicketNo() {
        return transoriginalDorterioPayTicketNo;
    }

    /**
     * Storing an original ticket number does not touch transDorterioPayTicketNo. Both must be set
     * explicitly when both are needed.
     */
    public void setTransoriginalDorterioPayTicketNo(String transoriginalDorterioPayTicketNo) {
        this.transoriginalDorterioPayTicketNo = transoriginalDorterioPayTicketNo;
    }

    public String getTransDorterioPayTicketNo() {
        return transDorterioPayTicketNo;
    }

    public void setTransDorterioPayTicketNo(String transDorterioPayTicketNo) {
        this.transDorterioPayTicketNo = transDorterioPayTicketNo;
    }

    public String getTransservicesTotalAmount() {
        return transservicesTotalAmount;
    }

    public void setTransservicesTotalAmount(String transservicesTotalAmount) {
        this.transservicesTotalAmount = transservicesTotalAmount;
    }

    public String getTransdiscount() {
        return transdiscount;
    }

    public void setTransdiscount(String transdiscount) {
        this.transdiscount = transdiscount;
    }

    public String getTransconvienceFees() {
        return transconvienceFees;
    }

    public void setTransconvienceFees(String transconvienceFees) {
        this.transconvienceFees = transconvienceFees;
    }

    public String getTranssubTransType() {
        return transsubTransType;
    }

    public void setTranssubTransType(String transsubTransType) {
        this.transsubTransType = transsubTransType;
    }

    public String getTranscardPresent() {
        return transcardPresent;
    }

    public void setTranscardPresent(String transcardPresent) {
        this.transcardPresent = transcardPresent;
    }

    public String getTranspurchasePresent() {
        return transpurchasePresent;
    }

    public void setTranspurchasePresent(String transpurchasePresent) {
        this.transpurchasePresent = transpurchasePresent;
    }

    public String getTranskeyedEntryReasonCode() {
        return transkeyedEntryReasonCode;
    }

    public void setTranskeyedEntryReasonCode(String transkeyedEntryReasonCode) {
        this.transkeyedEntryReasonCode = transkeyedEntryReasonCode;
    }

    public String getTransreferenceNumber() {
        return transreferenceNumber;
    }

    public void setTransreferenceNumber(String transreferenceNumber) {
        this.transreferenceNumber = transreferenceNumber;
    }

    public String getTransreceiptNumber() {
        return transreceiptNumber;
    }

    public void setTransreceiptNumber(String transreceiptNumber) {
        this.transreceiptNumber = transreceiptNumber;
    }

    public String getTransinvoiceNumber() {
        return transinvoiceNumber;
    }

    public void setTransinvoiceNumber(String transinvoiceNumber) {
        this.transinvoiceNumber = transinvoiceNumber;
    }

    public String getTransClerkID() {
        return transClerkID;
    }

    public void setTransClerkID(String transClerkID) {
        this.transClerkID = transClerkID;
    }

    public String getTransPOSIP() {
        return transPOSIP;
    }

    /**
     * Accepts any text, including an empty string, with no check that it forms an address.
     */
    public void setTransPOSIP(String transPOSIP) {
        this.transPOSIP = transPOSIP;
    }

    public String getTransPOSID() {
        return transPOSID;
    }

    public void setTransPOSID(String transPOSID) {
        this.transPOSID = transPOSID;
    }

    public String getTransAPPID() {
        return transAPPID;
    }

    public void setTransAPPID(String transAPPID) {
        this.transAPPID = transAPPID;
    }

    public String getTransCCTID() {
        return transCCTID;
    }

    public void setTransCCTID(String transCCTID) {
        this.transCCTID = transCCTID;
    }

    public String getTransbillingFirstName() {
        return transbillingFirstName;
    }

    public void setTransbillingFirstName(String transbillingFirstName) {
        this.transbillingFirstName = transbillingFirstName;
    }

    public String getTransbillingAddress() {
        return transbillingAddress;
    }

    /**
     * Sets only the combined billing address field. The three address-line fields keep their own
     * values.
     */
    public void setTransbillingAddress(String transbillingAddress) {
        this.transbillingAddress = transbillingAddress;
    }

    public String getTransbillingMiddleName() {
        return transbillingMiddleName;
    }

    public void setTransbillingMiddleName(String transbillingMiddleName) {
        this.transbillingMiddleName = transbillingMiddleName;
    }

    public String getTransbillingLastName() {
        return transbillingLastName;
    }

    public void setTransbillingLastName(String transbillingLastName) {
        this.transbillingLastName = transbillingLastName;
    }

    public String getTransbillingAddressLine1() {
        return transbillingAddressLine1;
    }

    public void setTransbillingAddressLine1(String transbillingAddressLine1) {
        this.transbillingAddressLine1 = transbillingAddressLine1;
    }

    public String getTransbillingAddressLine2() {
        return transbillingAddressLine2;
    }

    public void setTransbillingAddressLine2(String transbillingAddressLine2) {
        this.transbillingAddressLine2 = transbillingAddressLine2;
    }

    public String getTransbillingAddressLine3() {
        return transbillingAddressLine3;
    }

    public void setTransbillingAddressLine3(String transbillingAddressLine3) {
        this.transbillingAddressLine3 = transbillingAddressLine3;
    }

    public String getTransbillingCity() {
        return transbillingCity;
    }

    public void setTransbillingCity(String transbillingCity) {
        this.transbillingCity = transbillingCity;
    }

    public String getTransbillingState() {
        return transbillingState;
    }

    public void setTransbillingState(String transbillingState) {
        this.transbillingState = transbillingState;
    }

    public String getTransbillingProvince() {
        return transbillingProvince;
    }

    public void setTransbillingProvince(String transbillingProvince) {
        this.transbillingProvince = transbillingProvince;
    }

    public String getTransbillingCountry() {
        return transbillingCountry;
    }

    public void setTransbillingCountry(String transbillingCountry) {
        this.transbillingCountry = transbillingCountry;
    }

    public String getTransbillingZip() {
        return transbillingZip;
    }

    public void setTransbillingZip(String transbillingZip) {
        this.transbillingZip = transbillingZip;
    }

    public String getTransbillingMobileNumber() {
        return transbillingMobileNumber;
    }

    public void setTransbillingMobileNumber(String transbillingMobileNumber) {
        this.transbillingMobileNumber = transbillingMobileNumber;
    }

    public String getTransbillingOtherMobileNumber() {
        return transbillingOtherMobileNumber;
    }

    public void setTransbillingOtherMobileNumber(String transbillingOtherMobileNumber) {
        this.transbillingOtherMobileNumber = transbillingOtherMobileNumber;
    }

    public String getTransbillingEmailId() {
        return transbillingEmailId;
    }

    public void setTransbillingEmailId(String transbillingEmailId) {
        this.transbillingEmailId = transbillingEmailId;
    }

    public String getTransshippingFirstName() {
        return transshippingFirstName;
    }

    public void setTransshippingFirstName(String transshippingFirstName) {
        this.transshippingFirstName = transshippingFirstName;
    }

    public String getTransshippingMiddleName() {
        return transshippingMiddleName;
    }

    public void setTransshippingMiddleName(String transshippingMiddleName) {
        this.transshippingMiddleName = transshippingMiddleName;
    }

    public String getTransshippingLastName() {
        return transshippingLastName;
    }

    public void setTransshippingLastName(String transshippingLastName) {
        this.transshippingLastName = transshippingLastName;
    }

    public String getTransshippingAddressLine1() {
        return transshippingAddressLine1;
    }

    public void setTransshippingAddressLine1(String transshippingAddressLine1) {
        this.transshippingAddressLine1 = transshippingAddressLine1;
    }

    public String getTransshippingAddressLine2() {
        return transshippingAddressLine2;
    }

    public void setTransshippingAddressLine2(String transshippingAddressLine2) {
        this.transshippingAddressLine2 = transshippingAddressLine2;
    }

    public String getTransshippingAddressLine3() {
        return transshippingAddressLine3;
    }

    public void setTransshippingAddressLine3(String transshippingAddressLine3) {
        this.transshippingAddressLine3 = transshippingAddressLine3;
    }

    public String getTransshippingCity() {
        return transshippingCity;
    }

    public void setTransshippingCity(String transshippingCity) {
        this.transshippingCity = transshippingCity;
    }

    public String getTransshippingState() {
        return transshippingState;
    }

    public void setTransshippingState(String transshippingState) {
        this.transshippingState = transshippingState;
    }

    public String getTransshippingCountry() {
        return transshippingCountry;
    }

    public void setTransshippingCountry(String transshippingCountry) {
        this.transshippingCountry = transshippingCountry;
    }

    /**
     * Pairs with setTransshippingProvinence under the same field name. It is separate from
     * transshippingState, and the two may hold different values at once.
     */
    public String getTransshippingProvinence() {
        return transshippingProvinence;
    }

    public void setTransshippingProvinence(String transshippingProvinence) {
        this.transshippingProvinence = transshippingProvinence;
    }

    public String getTransshippingZip() {
        return transshippingZip;
    }

    public void setTransshippingZip(String transshippingZip) {
        this.transshippingZip = transshippingZip;
    }

    public String getTransshippingMobileNumber() {
        return transshippingMobileNumber;
    }

    public void setTransshippingMobileNumber(String transshippingMobileNumber) {
        this.transshippingMobileNumber = transshippingMobileNumber;
    }

    public String getTransshippingOtherMobileNumber() {
        return transshippingOtherMobileNumber;
    }

    public void setTransshippingOtherMobileNumber(String transshippingOtherMobileNumber) {
        this.transshippingOtherMobileNumber = transshippingOtherMobileNumber;
    }

    public String getTransshippingEmailId() {
        return transshippingEmailId;
    }

    public void setTransshippingEmailId(String transshippingEmailId) {
        this.transshippingEmailId = transshippingEmailId;
    }

    public String getTranscustomerFirstName() {
        return transcustomerFirstName;
    }

    public void setTranscustomerFirstName(String transcustomerFirstName) {
        this.transcustomerFirstName = transcustomerFirstName;
    }

    public String getTranscustomerLastName() {
        return transcustomerLastName;
    }

    public void setTranscustomerLastName(String transcustomerLastName) {
        this.transcustomerLastName = transcustomerLastName;
    }

    public String getTranscustomerIdentifier() {
        return transcustomerIdentifier;
    }

    public void setTranscustomerIdentifier(String transcustomerIdentifier) {
        this.transcustomerIdentifier = transcustomerIdentifier;
    }

    public String getTransproductCount() {
        return transproductCount;
    }

    public void setTransproductCount(String transproductCount) {
        this.transproductCount = transproductCount;
    }

    public String getTransproductData() {
        return transproductData;
    }

    public void setTransproductData(String transproductData) {
        this.transproductData = transproductData;
    }

    /**
     * Returns only the value given to setTransbillingdata. It is not assembled from the individual
     * billing fields, which stay empty unless set on their own.
     */
    public String getTransbillingdata() {
        return transbillingdata;
    }

    public void setTransbillingdata(String transbillingdata) {
        this.transbillingdata = transbillingdata;
    }

    public String getTransshippingdata() {
        return transshippingdata;
    }

    public void setTransshippingdata(String transshippingdata) {
        this.transshippingdata = transshippingdata;
    }

    /**
     * Returns the token unmasked. The "****" substitution happens only inside toString, so any
     * code that logs this getter's result exposes the full value.
     */
    public String getTransonetimetoken() {
        return transonetimetoken;
    }

    public void setTransonetimetoken(String transonetimetoken) {
        this.transonetimetoken = transonetimetoken;
    }

    public String getTranstransIdentifier() {
        return transtransIdentifier;
    }

    public void setTranstransIdentifier(String transtransIdentifier) {
        this.transtransIdentifier = transtransIdentifier;
    }

    public String getTransprocessingMode() {
        return transprocessingMode;
    }

    public void setTransprocessingMode(String transprocessingMode) {
        this.transprocessingMode = transprocessingMode;
    }

    public String getTransbatchNumber() {
        return transbatchNumber;
    }

    public void setTransbatchNumber(String transbatchNumber) {
        this.transbatchNumber = transbatchNumber;
    }

    public String getTranstotalTransAmount() {
        return transtotalTransAmount;
    }

    public void setTranstotalTransAmount(String transtotalTransAmount) {
        this.transtotalTransAmount = transtotalTransAmount;
    }

    public String getTranssignFlag() {
        return transsignFlag;
    }

    public void setTranssignFlag(String transsignFlag) {
        this.transsignFlag = transsignFlag;
    }

    /**
     * Returns the full card number. Masking is applied only when the whole object is rendered
     * through toString.
     */
    public String getTransgiftCardNumber() {
        return transgiftCardNumber;
    }

    public void setTransgiftCardNumber(String transgiftCardNumber) {
        this.transgiftCardNumber = transgiftCardNumber;
    }

    /**
     * Like the token and card number getters, returns the stored value unmasked.
     */
    public String getTranstrack2Data() {
        return transtrack2Data;
    }

    public void setTranstrack2Data(String transtrack2Data) {
        this.transtrack2Data = transtrack2Data;
    }

    public String getTransgiftamount() {
        return transgiftamount;
    }

    public void setTransgiftamount(String transgiftamount) {
        this.transgiftamount = transgiftamount;
    }

    public String getTranscardActivationDate() {
        return transcardActivationDate;
    }

    public void setTranscardActivationDate(String transcardActivationDate) {
        this.transcardActivationDate = transcardActivationDate;
    }

    public String getTranscardExpirationDate() {
        return transcardExpirationDate;
    }

    public void setTranscardExpirationDate(String transcardExpirationDate) {
        this.transcardExpirationDate = transcardExpirationDate;
    }

    public String getTransCardLogo() {
        return transCardLogo;
    }

    public void setTransCardLogo(String transCardLogo) {
        this.transCardLogo = transCardLogo;
    }

    /**
     * Returns the stored text as is. Code that treats it as a flag must parse it, and an unset
     * value reads as "".
     */
    public String getTransShowSwipeBtn() {
        return transShowSwipeBtn;
    }

    public void setTransShowSwipeBtn(String transShowSwipeBtn) {
        this.transShowSwipeBtn = transShowSwipeBtn;
    }

    /**
     * Builds a single-line description of the request for display or logging. It reads every field
     * except id and changes no state.
     */
    @Override
    public String toString() {
        // Each entry after the first is a comma, a tab, a label, a tab, then ='value'. The final
        // entry uses a comma and two spaces instead of the comma and tab. Some labels differ in
        // letter case from their field names, for example transamount for transAmount, and the
        // opening label differs in case from the class name. Values are inserted without escaping.
        // For each masked field, a null or empty value is printed as is, and any other value
        // becomes ****. So a gift card number of "abc" shows as '****', "" shows as '', and null
        // shows as 'null'.
        return "TransactionrequestEntity{" +
                "transactionType\t='" + transactionType + '\'' +
                ", \ttransrequestType\t='" + transRequestType + '\'' +
                ", \ttransamount\t='" + transAmount + '\'' +
                ", \ttranstenderAmount\t='" + transTenderAmount + '\'' +
                ", \ttransentrySource\t='" + transEntrySource + '\'' +
                ", \ttransshowResponse\t='" + transshowResponse + '\'' +
                ", \ttranstotalamount\t='" + transtotalamount + '\'' +
                ", \ttransdonationAmount\t='" + transdonationAmount + '\'' +
                ", \ttranstaxAmount\t='" + transtaxAmount + '\'' +
                ", \ttranstipAmount\t='" + transtipAmount + '\'' +
                ", \ttransproductTotalAmount\t='" + transproductTotalAmount + '\'' +
                ", \ttranscashbackAmount\t='" + transcashbackAmount + '\'' +
                ", \ttranscashbackFees\t='" + transcashbackFees + '\'' +
                ", \ttransoriginalDorterioPayTicketNo\t='" + transoriginalDorterioPayTicketNo + '\'' +
                ", \ttransDorterioPayTicketNo\t='" + transDorterioPayTicketNo + '\'' +
                ", \ttransservicesTotalAmount\t='" + transservicesTotalAmount + '\'' +
                ", \ttransdiscount\t='" + transdiscount + '\'' +
                ", \ttransconvienceFees\t='" + transconvienceFees + '\'' +
                ", \ttranssubTransType\t='" + transsubTransType + '\'' +
                ", \ttranscardPresent\t='" + transcardPresent + '\'' +
                ", \ttranspurchasePresent\t='" + transpurchasePresent + '\'' +
                ", \ttranskeyedEntryReasonCode\t='" + transkeyedEntryReasonCode + '\'' +
                ", \ttransreferenceNumber\t='" + transreferenceNumber + '\'' +
                ", \ttransreceiptNumber\t='" + transreceiptNumber + '\'' +
                ", \ttransinvoiceNumber\t='" + transinvoiceNumber + '\'' +
                ", \ttransClerkID\t='" + transClerkID + '\'' +
                ", \ttransPOSIP\t='" + transPOSIP + '\'' +
                ", \ttransPOSID\t='" + transPOSID + '\'' +
                ", \ttransAPPID\t='" + transAPPID + '\'' +
                ", \ttransCCTID\t='" + transCCTID + '\'' +
                ", \ttransbillingFirstName\t='" + transbillingFirstName + '\'' +
                ", \ttransbillingAddress\t='" + transbillingAddress + '\'' +
                ", \ttransbillingMiddleName\t='" + transbillingMiddleName + '\'' +
                ", \ttransbillingLastName\t='" + transbillingLastName + '\'' +
                ", \ttransbillingAddressLine1\t='" + transbillingAddressLine1 + '\'' +
                ", \ttransbillingAddressLine2\t='" + transbillingAddressLine2 + '\'' +
                ", \ttransbillingAddressLine3\t='" + transbillingAddressLine3 + '\'' +
                ", \ttransbillingCity\t='" + transbillingCity + '\'' +
                ", \ttransbillingState\t='" + transbillingState + '\'' +
                ", \ttransbillingProvince\t='" + transbillingProvince + '\'' +
                ", \ttransbillingCountry\t='" + transbillingCountry + '\'' +
                ", \ttransbillingZip\t='" + transbillingZip + '\'' +
                ", \ttransbillingMobileNumber\t='" + transbillingMobileNumber + '\'' +
                ", \ttransbillingOtherMobileNumber\t='" + transbillingOtherMobileNumber + '\'' +
                ", \ttransbillingEmailId\t='" + transbillingEmailId + '\'' +
                ", \ttransshippingFirstName\t='" + transshippingFirstName + '\'' +
                ", \ttransshippingMiddleName\t='" + transshippingMiddleName + '\'' +
                ", \ttransshippingLastName\t='" + transshippingLastName + '\'' +
                ", \ttransshippingAddressLine1\t='" + transshippingAddressLine1 + '\'' +
                ", \ttransshippingAddressLine2\t='" + transshippingAddressLine2 + '\'' +
                ", \ttransshippingAddressLine3\t='" + transshippingAddressLine3 + '\'' +
                ", \ttransshippingCity\t='" + transshippingCity + '\'' +
                ", \ttransshippingState\t='" + transshippingState + '\'' +
                ", \ttransshippingCountry\t='" + transshippingCountry + '\'' +
                ", \ttransshippingProvinence\t='" + transshippingProvinence + '\'' +
                ", \ttransshippingZip\t='" + transshippingZip + '\'' +
                ", \ttransshippingMobileNumber\t='" + transshippingMobileNumber + '\'' +
                ", \ttransshippingOtherMobileNumber\t='" + transshippingOtherMobileNumber + '\'' +
                ", \ttransshippingEmailId\t='" + transshippingEmailId + '\'' +
                ", \ttranscustomerFirstName\t='" + transcustomerFirstName + '\'' +
                ", \ttranscustomerLastName\t='" + transcustomerLastName + '\'' +
                ", \ttranscustomerIdentifier\t='" + transcustomerIdentifier + '\'' +
                ", \ttransproductCount\t='" + transproductCount + '\'' +
                ", \ttransproductData\t='" + transproductData + '\'' +
                ", \ttransbillingdata\t='" + transbillingdata + '\'' +
                ", \ttransshippingdata\t='" + transshippingdata + '\'' +
                ", \ttransonetimetoken\t='" + (transonetimetoken == null || transonetimetoken.isEmpty() ? transonetimetoken : "****") + '\'' +
                ", \ttranstransIdentifier\t='" + transtransIdentifier + '\'' +
                ", \ttransprocessingMode\t='" + transprocessingMode + '\'' +
                ", \ttransbatchNumber\t='" + transbatchNumber + '\'' +
                ", \ttranstotalTransAmount\t='" + transtotalTransAmount + '\'' +
                ", \ttranssignFlag\t='" + transsignFlag + '\'' +
                ", \ttransgiftCardNumber\t='" + (transgiftCardNumber == null || transgiftCardNumber.isEmpty() ? transgiftCardNumber : "****") + '\'' +
                ", \ttranstrack2Data\t='" + (transtrack2Data == null || transtrack2Data.isEmpty() ? transtrack2Data : "****") + '\'' +
                ", \ttransgiftamount\t='" + transgiftamount + '\'' +
                ", \ttranscardActivationDate\t='" + transcardActivationDate + '\'' +
                ", \ttranscardExpirationDate\t='" + transcardExpirationDate + '\'' +
                ", \ttransCardLogo\t='" + transCardLogo + '\'' +
                ",  transShowSwipeBtn\t='" + transShowSwipeBtn + '\'' +
                '}';
    }
}
