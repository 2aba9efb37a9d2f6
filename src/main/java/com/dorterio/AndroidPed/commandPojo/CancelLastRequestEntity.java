/*
 * Carries the values of a cancel request as strings, with a getter and setter per field. All
 * fields start as empty strings, so unset values read as "" rather than null. The class does no
 * parsing or arithmetic: amounts such as totalAmount, taxAmount, tipAmount or cashbackAmount are
 * kept exactly as set, and nothing keeps them consistent with each other. Callers fill it through
 * setters in any order and read it back through the getters.
 */
package com.dorterio.AndroidPed.commandPojo;

public class CancelLastRequestEntity {
	private String transactionType = "";
	/**
	 * totalAmount and the later totalamount are two separate fields with their own accessors,
	 * getTotalAmount/setTotalAmount and getTotalamount/setTotalamount; setting one leaves the
	 * other unchanged, so a reader must use the same pair the writer used.
	 */
	private String totalAmount = "";
	private String amount = "";
	private String requestType = "";
	/**
	 * ClerkID, POSIP, POSID, APPID and CCTID are assigned in their setters without this., which is
	 * enough because each parameter name differs from its field in case.
	 */
	private String ClerkID = "";
	private String POSIP = "";
	private String POSID = "";
	private String APPID = "";
	private String CCTID = "";
	private String sessionID = "";
	/**
	 * transactionIdentifier and transIdentifier are likewise separate fields; each setter changes
	 * only its own.
	 */
	private String transactionIdentifier = "";
	private String dorterioPayTicketNum = "";
	private String taxAmount = "";
	private String donationAmount = "";
	private String cashbackAmount = "";
	/**
	 * The field and its accessors keep the spelling convienceFees, so callers must use
	 * getConvienceFees and setConvienceFees with that spelling.
	 */
	private String convienceFees = "";
	private String subTransType = "";
	private String cardPresent = "";
	private String purchasePresent = "";
	/**
	 * Flags and codes such as cardPresent, purchasePresent, keyedEntryReasonCode and
	 * processingMode are free text here; no value is rejected, and null replaces the empty-string
	 * default.
	 */
	private String keyedEntryReasonCode = "";
	private String referenceNumber = "";
	private String invoiceNumber = "";
	private String discount = "";
	/**
	 * productCount is text, so nothing compares it to productTotalAmount or any product data.
	 */
	private String productCount = "";
	private String transIdentifier = "";
	private String processingMode = "";
	private String servicesTotalAmount = "";
	private String tipAmount = "";
	private String totalamount = "";
	/**
	 * productTotalAmount and servicesTotalAmount are separate inputs; neither is summed into
	 * totalAmount or totalamount here.
	 */
	private String productTotalAmount = "";
	/**
	 * originalDorterioPayTicketNo is stored apart from dorterioPayTicketNum. Neither setter touches the
	 * other field.
	 */
	private String originalDorterioPayTicketNo = "";
	private String tenderAmount = "";

	public String getTenderAmount() {
		return tenderAmount;
	}

	/**
	 * Stores the value as given; passing null makes getTenderAmount return null instead of the
	 * empty default.
	 */
	public void setTenderAmount(String tenderAmount) {
		this.tenderAmount = tenderAmount;
	}

	public String getDorterioPayTicketNum() {
		return dorterioPayTicketNum;
	}

	public void setDorterioPayTicketNum(String dorterioPayTicketNum) {
		this.dorterioPayTicketNum = dorterioPayTicketNum;
	}

	public String getClerkID() {
		return ClerkID;
	}

	public void setClerkID(String clerkID) {
		ClerkID = clerkID;
	}

	public String getPOSIP() {
		return POSIP;
	}

	public void setPOSIP(String pOSIP) {
		POSIP = pOSIP;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getPOSID() {
		return POSID;
	}

	public void setPOSID(String pOSID) {
		POSID = pOSID;
	}

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public String getCCTID() {
		return CCTID;
	}

	public void setCCTID(String cCTID) {
		CCTID = cCTID;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getTransactionIdentifier() {
		return transactionIdentifier;
	}

	/**
	 * Writes only transactionIdentifier; getTransIdentifier still returns whatever
	 * setTransIdentifier last stored.
	 */
	public void setTransactionIdentifier(String transactionIdentifier) {
		this.transactionIdentifier = transactionIdentifier;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getDonationAmount() {
		return donationAmount;
	}

	public void setDonationAmount(String donationAmount) {
		this.donationAmount = donationAmount;
	}

	public String getCashbackAmount() {
		return cashbackAmount;
	}

	public void setCashbackAmount(String cashbackAmount) {
		this.cashbackAmount = cashbackAmount;
	}

	public String getConvienceFees() {
		return convienceFees;
	}

	public void setConvienceFees(String convienceFees) {
		this.convienceFees = convienceFees;
	}

	public String getSubTransType() {
		return subTransType;
	}

	public void setSubTransType(String subTransType) {
		this.subTransType = subTransType;
	}

	public String getCardPresent() {
		return cardPresent;
	}

	public void setCardPresent(String cardPresent) {
		this.cardPresent = cardPresent;
	}

	public String getPurchasePresent() {
		return purchasePresent;
	}

	public void setPurchasePresent(String purchasePresent) {
		this.purchasePresent = purchasePresent;
	}

	public String getKeyedEntryReasonCode() {
		return keyedEntryReasonCode;
	}

	public void setKeyedEntryReasonCode(String keyedEntryReasonCode) {
		this.keyedEntryReasonCode = keyedEntryReasonCode;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		this.referenceNumber = referenceNumber;
	}

	public String getInvoiceNumber() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber = invoiceNumber;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getTransIdentifier() {
		return transIdentifier;
	}

	public void setTransIdentifier(String transIdentifier) {
		this.transIdentifier = transIdentifier;
	}

	public String getProcessingMode() {
		return processingMode;
	}

	public void setProcessingMode(String processingMode) {
		this.processingMode = processingMode;
	}

	public String getServicesTotalAmount() {
		return servicesTotalAmount;
	}

	public void setServicesTotalAmount(String servicesTotalAmount) {
		this.servicesTotalAmount = servicesTotalAmount;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public void setTipAmount(String tipAmount) {
		this.tipAmount = tipAmount;
	}

	public String getTotalamount() {
		return totalamount;
	}

	/**
	 * Writes the lower-case totalamount field only; getTotalAmount is unaffected.
	 */
	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}

	public String getProductTotalAmount() {
		return productTotalAmount;
	}

	public void setProductTotalAmount(String productTotalAmount) {
		this.productTotalAmount = productTotalAmount;
	}

	public String getOriginalDorterioPayTicketNo() {
		return originalDorterioPayTicketNo;
	}

	public void setOriginalDorterioPayTicketNo(String originalDorterioPayTicketNo) {
		this.originalDorterioPayTicketNo = originalDorterioPayTicketNo;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(String totalAmount) {
		this.totalAmount = totalAmount;
	}
}
