/*
 * Holds one POS transaction request as string fields that start empty, plus billing and shipping
 * JSONObjects that start null. Most fields have a getter and setter. One block and a later group
 * have setters only, so their values cannot be read back through this class. Setters store values
 * without checks, and no field is derived from another, so related amounts, names and addresses
 * must each be set separately.
 */
package com.dorterio.AndroidPed.commandPojo;

import org.json.JSONObject;

/**
 * The POS TransRequest of the current transaction, filled by TransactionRequestParser. Text fields start as "".
 */
public class TransactionRequestEntity {
	/**
	 * Setters accept null as well as text, so a getter can return null after being given null;
	 * only untouched fields keep "".
	 */
	private String APPID = "";
	private String billingAddressLine1 = "";
	private String billingAddressLine2 = "";
	private String billingCity = "";
	private String billingCountry = "";
	private String billingEmailId = "";
	private String billingLastName = "";
	private String billingMiddleName = "";
	private String billingMobileNumber = "";
	private String billingState = "";
	private String billingZip = "";
	private String CCTID = "";
	/**
	 * Amounts, fees, tax and tip are plain strings. Nothing here parses them or checks that they
	 * add up to any total.
	 */
	private String cashbackAmount = "";
	private String cashbackFees = "";
	private String clerkID = "";
	private String convienceFees = "";
	/**
	 * Customer names are separate from the billing and shipping names; setting one leaves the
	 * others as they were.
	 */
	private String customerFirstName = "";
	private String customerLastName = "";
	private String discount = "";
	private String dorterioPayTicketNo = "";
	private String invoiceNumber = "";
	private String POSID = "";
	private String POSIP = "";
	private String productCount = "";
	private String productTotalAmount = "";
	private String receiptNumber = "";
	private String referenceNumber = "";
	private String servicesTotalAmount = "";
	private String shippingAddressLine1 = "";
	private String shippingAddressLine2 = "";
	private String shippingCity = "";
	private String shippingCountry = "";
	private String shippingEmailId = "";
	private String shippingFirstName = "";
	private String shippingLastName = "";
	private String shippingMiddleName = "";
	private String shippingMobileNumber = "";
	private String shippingState = "";
	private String shippingZip = "";
	private String subTransType = "";
	/**
	 * batchNumber through showResponse have setters but no getters in this class.
	 */
	private String batchNumber = "";
	private String billingAddressLine3 = "";
	private String billingOtherMobileNumber = "";
	private String billingProvince = "";
	private String customerIdentifier = "";
	private String shippingAddressLine3 = "";
	private String shippingOtherMobileNumber = "";
	/**
	 * Spelled shippingProvinence here and in its setter, unlike billingProvince; code that writes
	 * it must use this exact name.
	 */
	private String shippingProvinence = "";
	private String showResponse = "";
	/**
	 * amount, tenderAmount, totalamount and totalTransAmount are independent fields, so updating
	 * one does not update any other.
	 */
	private String amount = "";
	private String entrySource = "";
	private String productData = "";
	private String signFlag = "";
	private String tenderAmount = "";
	private String totalamount = "";
	private String transactionType = "";
	/**
	 * cardActivationDate through totalTransAmount, plus track2Data, are also write-only here.
	 */
	private String cardActivationDate = "";
	private String cardExpirationDate = "";
	private String giftCardNumber = "";
	private String giftamount = "";
	private String requestType = "";
	private String totalTransAmount = "";
	private String track2Data = "";
	private String billingFirstName = "";
	private String cardPresent = "";
	private String keyedEntryReasonCode = "";
	private String purchasePresent = "";
	/**
	 * These two start null, unlike the text fields, so callers must test for null. They are not
	 * synchronized with the flat billing and shipping fields above.
	 */
	private JSONObject billingdata = null;
	private JSONObject shippingdata = null;
	private String donationAmount = "";
	private String onetimetoken = "";
	private String originalDorterioPayTicketNo = "";
	private String processingMode = "";
	private String taxAmount = "";
	private String tipAmount = "";
	private String transIdentifier = "";

	/**
	 * Getters return the stored value unchanged; no defaulting or trimming is applied.
	 */
	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String APPID) {
		this.APPID = APPID;
	}

	public String getBillingAddressLine1() {
		return billingAddressLine1;
	}

	public void setBillingAddressLine1(String billingAddressLine1) {
		this.billingAddressLine1 = billingAddressLine1;
	}

	public String getBillingAddressLine2() {
		return billingAddressLine2;
	}

	public void setBillingAddressLine2(String billingAddressLine2) {
		this.billingAddressLine2 = billingAddressLine2;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public void setBillingCity(String billingCity) {
		this.billingCity = billingCity;
	}

	public String getBillingCountry() {
		return billingCountry;
	}

	public void setBillingCountry(String billingCountry) {
		this.billingCountry = billingCountry;
	}

	public String getBillingEmailId() {
		return billingEmailId;
	}

	public void setBillingEmailId(String billingEmailId) {
		this.billingEmailId = billingEmailId;
	}

	public String getBillingLastName() {
		return billingLastName;
	}

	public void setBillingLastName(String billingLastName) {
		this.billingLastName = billingLastName;
	}

	public String getBillingMiddleName() {
		return billingMiddleName;
	}

	public void setBillingMiddleName(String billingMiddleName) {
		this.billingMiddleName = billingMiddleName;
	}

	public String getBillingMobileNumber() {
		return billingMobileNumber;
	}

	public void setBillingMobileNumber(String billingMobileNumber) {
		this.billingMobileNumber = billingMobileNumber;
	}

	public String getBillingState() {
		return billingState;
	}

	public void setBillingState(String billingState) {
		this.billingState = billingState;
	}

	public String getBillingZip() {
		return billingZip;
	}

	public void setBillingZip(String billingZip) {
		this.billingZip = billingZip;
	}

	/**
	 * CCTID is read and written as is, with no format check.
	 */
	public String getCCTID() {
		return CCTID;
	}

	public void setCCTID(String CCTID) {
		this.CCTID = CCTID;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

	public String getCashbackFees() {
		return cashbackFees;
	}

	public void setCashbackFees(String cashbackFees) {
		this.cashbackFees = cashbackFees;
	}

	public String getClerkID() {
		return clerkID;
	}

	public void setClerkID(String clerkID) {
		this.clerkID = clerkID;
	}

	public String getConvienceFees() {
		return convienceFees;
	}

	public void setConvienceFees(String convienceFees) {
		this.convienceFees = convienceFees;
	}

	public String getCustomerFirstName() {
		return customerFirstName;
	}

	public void setCustomerFirstName(String customerFirstName) {
		this.customerFirstName = customerFirstName;
	}

	public String getCustomerLastName() {
		return customerLastName;
	}

	public void setCustomerLastName(String customerLastName) {
		this.customerLastName = customerLastName;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getDorterioPayTicketNo() {
		return dorterioPayTicketNo;
	}

	public void setDorterioPayTicketNo(String dorterioPayTicketNo) {
		this.dorterioPayTicketNo = dorterioPayTicketNo;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getPOSID() {
		return POSID;
	}

	/**
	 * POSID and POSIP are independent fields, and neither is checked for format.
	 */
	public void setPOSID(String POSID) {
		this.POSID = POSID;
	}

	public String getPOSIP() {
		return POSIP;
	}

	public void setPOSIP(String POSIP) {
		this.POSIP = POSIP;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getProductTotalAmount() {
		return productTotalAmount;
	}

	public void setProductTotalAmount(String productTotalAmount) {
		this.productTotalAmount = productTotalAmount;
	}

	public String getReceiptNumber() {
		return receiptNumber;
	}

	public void setReceiptNumber(String receiptNumber) {
		this.receiptNumber = receiptNumber;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getServicesTotalAmount() {
		return servicesTotalAmount;
	}

	public void setServicesTotalAmount(String servicesTotalAmount) {
		this.servicesTotalAmount = servicesTotalAmount;
	}

	public String getShippingAddressLine1() {
		return shippingAddressLine1;
	}

	public void setShippingAddressLine1(String shippingAddressLine1) {
		this.shippingAddressLine1 = shippingAddressLine1;
	}

	public String getShippingAddressLine2() {
		return shippingAddressLine2;
	}

	public void setShippingAddressLine2(String shippingAddressLine2) {
		this.shippingAddressLine2 = shippingAddressLine2;
	}

	public String getShippingCity() {
		return shippingCity;
	}

	public void setShippingCity(String shippingCity) {
		this.shippingCity = shippingCity;
	}

	public String getShippingCountry() {
		return shippingCountry;
	}

	public void setShippingCountry(String shippingCountry) {
		this.shippingCountry = shippingCountry;
	}

	public String getShippingEmailId() {
		return shippingEmailId;
	}

	public void setShippingEmailId(String shippingEmailId) {
		this.shippingEmailId = shippingEmailId;
	}

	public String getShippingFirstName() {
		return shippingFirstName;
	}

	public void setShippingFirstName(String shippingFirstName) {
		this.shippingFirstName = shippingFirstName;
	}

	public String getShippingLastName() {
		return shippingLastName;
	}

	public void setShippingLastName(String shippingLastName) {
		this.shippingLastName = shippingLastName;
	}

	public String getShippingMiddleName() {
		return shippingMiddleName;
	}

	public void setShippingMiddleName(String shippingMiddleName) {
		this.shippingMiddleName = shippingMiddleName;
	}

	public String getShippingMobileNumber() {
		return shippingMobileNumber;
	}

	public void setShippingMobileNumber(String shippingMobileNumber) {
		this.shippingMobileNumber = shippingMobileNumber;
	}

	public String getShippingState() {
		return shippingState;
	}

	public void setShippingState(String shippingState) {
		this.shippingState = shippingState;
	}

	public String getShippingZip() {
		return shippingZip;
	}

	public void setShippingZip(String shippingZip) {
		this.shippingZip = shippingZip;
	}

	public String getSubTransType() {
		return subTransType;
	}

	public void setSubTransType(String subTransType) {
		this.subTransType = subTransType;
	}

	/**
	 * First of the write-only setters: the value is kept on the object, but no getter here returns
	 * it.
	 */
	public void setBatchNumber(String batchNumber) {
		this.batchNumber = batchNumber;
	}

	public void setBillingAddressLine3(String billingAddressLine3) {
		this.billingAddressLine3 = billingAddressLine3;
	}

	public void setBillingOtherMobileNumber(String billingOtherMobileNumber) {
		this.billingOtherMobileNumber = billingOtherMobileNumber;
	}

	public void setBillingProvince(String billingProvince) {
		this.billingProvince = billingProvince;
	}

	public void setCustomerIdentifier(String customerIdentifier) {
		this.customerIdentifier = customerIdentifier;
	}

	public void setShippingAddressLine3(String shippingAddressLine3) {
		this.shippingAddressLine3 = shippingAddressLine3;
	}

	public void setShippingOtherMobileNumber(String shippingOtherMobileNumber) {
		this.shippingOtherMobileNumber = shippingOtherMobileNumber;
	}

	/**
	 * Writes the field with its odd spelling; billingProvince uses the other setter.
	 */
	public void setShippingProvinence(String shippingProvinence) {
		this.shippingProvinence = shippingProvinence;
	}

	public void setShowResponse(String showResponse) {
		this.showResponse = showResponse;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getEntrySource() {
		return entrySource;
	}

	public void setEntrySource(String entrySource) {
		this.entrySource = entrySource;
	}

	public String getProductData() {
		return productData;
	}

	public void setProductData(String productData) {
		this.productData = productData;
	}

	public String getSignFlag() {
		return signFlag;
	}

	public void setSignFlag(String signFlag) {
		this.signFlag = signFlag;
	}

	public String getTenderAmount() {
		return tenderAmount;
	}

	public void setTenderAmount(String tenderAmount) {
		this.tenderAmount = tenderAmount;
	}

	/**
	 * Returns totalamount, which setTotalTransAmount does not touch.
	 */
	public String getTotalamount() {
		return totalamount;
	}

	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	/**
	 * transactionType, subTransType and requestType are set separately and never derived from one
	 * another.
	 */
	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public void setCardActivationDate(String cardActivationDate) {
		this.cardActivationDate = cardActivationDate;
	}

	public void setCardExpirationDate(String cardExpirationDate) {
		this.cardExpirationDate = cardExpirationDate;
	}

	public void setGiftCardNumber(String giftCardNumber) {
		this.giftCardNumber = giftCardNumber;
	}

	public void setGiftamount(String giftamount) {
		this.giftamount = giftamount;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setTotalTransAmount(String totalTransAmount) {
		this.totalTransAmount = totalTransAmount;
	}

	/**
	 * Write-only: the value is stored, but this class has no method that reads it back.
	 */
	public void setTrack2Data(String track2Data) {
		this.track2Data = track2Data;
	}

	public String getBillingFirstName() {
		return billingFirstName;
	}

	public void setBillingFirstName(String billingFirstName) {
		this.billingFirstName = billingFirstName;
	}

	public String getCardPresent() {
		return cardPresent;
	}

	public void setCardPresent(String cardPresent) {
		this.cardPresent = cardPresent;
	}

	public String getKeyedEntryReasonCode() {
		return keyedEntryReasonCode;
	}

	public void setKeyedEntryReasonCode(String keyedEntryReasonCode) {
		this.keyedEntryReasonCode = keyedEntryReasonCode;
	}

	public String getPurchasePresent() {
		return purchasePresent;
	}

	public void setPurchasePresent(String purchasePresent) {
		this.purchasePresent = purchasePresent;
	}

	/**
	 * Returns the stored JSONObject itself, not a copy, so a caller's edits to it change what this
	 * entity holds.
	 */
	public JSONObject getBillingdata() {
		return billingdata;
	}

	/**
	 * Keeps the reference passed in; later changes the caller makes to that object are visible
	 * through getBillingdata.
	 */
	public void setBillingdata(JSONObject billingdata) {
		this.billingdata = billingdata;
	}

	public JSONObject getShippingdata() {
		return shippingdata;
	}

	/**
	 * Same reference semantics as billing data; passing null restores the initial state.
	 */
	public void setShippingdata(JSONObject shippingdata) {
		this.shippingdata = shippingdata;
	}

	public String getDonationAmount() {
		return donationAmount;
	}

	public void setDonationAmount(String donationAmount) {
		this.donationAmount = donationAmount;
	}

	public String getOnetimetoken() {
		return onetimetoken;
	}

	public void setOnetimetoken(String onetimetoken) {
		this.onetimetoken = onetimetoken;
	}

	/**
	 * The original ticket number is kept apart from the other ticket number, and setting one
	 * leaves the other unchanged.
	 */
	public String getOriginalDorterioPayTicketNo() {
		return originalDorterioPayTicketNo;
	}

	public void setOriginalDorterioPayTicketNo(String originalDorterioPayTicketNo) {
		this.originalDorterioPayTicketNo = originalDorterioPayTicketNo;
	}

	public String getProcessingMode() {
		return processingMode;
	}

	/**
	 * Stored as given, with no check against any set of allowed modes.
	 */
	public void setProcessingMode(String processingMode) {
		this.processingMode = processingMode;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	/**
	 * Not derived from the ticket numbers or reference number; it holds only what
	 * setTransIdentifier stored.
	 */
	public String getTransIdentifier() {
		return transIdentifier;
	}

	public void setTransIdentifier(String transIdentifier) {
		this.transIdentifier = transIdentifier;
	}
}
