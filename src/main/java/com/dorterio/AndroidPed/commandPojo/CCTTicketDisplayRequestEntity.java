/*
 * Carries the values of a ticket-display request as plain strings, with a getter and setter for
 * each. Every field starts as an empty string, so a value that was never set reads back as ""
 * rather than null, though passing null to a setter replaces that default with null. Nothing here
 * parses or checks amounts, counts or flags, so any format is up to whoever fills or reads the
 * object. Callers build it by calling setters in any order and read it back through the getters.
 */
package com.dorterio.AndroidPed.commandPojo;

public class CCTTicketDisplayRequestEntity {
	private String requestType = "";
	private String ClerkID = "";
	private String displayFlag = "";
	private String languageIndicator = "";
	/**
	 * pONumber is written by two setters, setpONumber and setPONumber, which do the same thing;
	 * only getpONumber reads it.
	 */
	private String pONumber = "";
	/**
	 * Amount fields are held as text exactly as given; no arithmetic ties transTotalAmount to the
	 * subtotal, tax, services or discount fields.
	 */
	private String transTotalAmount = "";
	private String servicesTotalAmount = "";
	private String taxAmount = "";
	private String transSubTotalAmount = "";
	private String transTotalQuantity = "";
	private String transTotalDiscountAmt = "";
	private String transactionType = "";
	private String cashBackFlag = "";
	private String allowCardReader = "";
	private String headerText = "";
	private String footerText = "";
	/**
	 * ticketCount and productCount are strings too, so nothing checks them against the content of
	 * tickets or productdata.
	 */
	private String ticketCount = "";
	private String tickets = "";
	private String ticketNumber = "";
	private String productCount = "";
	private String productdata = "";
	/**
	 * POSIP, POSID, APPID, CCTID and sessionID are set one at a time; nothing here requires them
	 * to be filled together.
	 */
	private String POSIP = "";
	private String POSID = "";
	private String APPID = "";
	private String CCTID = "";
	private String sessionID = "";
	private String btn1 = "";
	private String btn2 = "";
	private String btn3 = "";

	public String getpONumber() {
		return pONumber;
	}

	public void setpONumber(String pONumber) {
		this.pONumber = pONumber;
	}

	public String getProductdata() {
		return productdata;
	}

	public void setProductdata(String productdata) {
		this.productdata = productdata;
	}

	public String getDisplayFlag() {
		return displayFlag;
	}

	public void setDisplayFlag(String displayFlag) {
		this.displayFlag = displayFlag;
	}

	public String getLanguageIndicator() {
		return languageIndicator;
	}

	public void setLanguageIndicator(String languageIndicator) {
		this.languageIndicator = languageIndicator;
	}

	public String getTransTotalAmount() {
		return transTotalAmount;
	}

	public void setTransTotalAmount(String transTotalAmount) {
		this.transTotalAmount = transTotalAmount;
	}

	public String getServicesTotalAmount() {
		return servicesTotalAmount;
	}

	public void setServicesTotalAmount(String servicesTotalAmount) {
		this.servicesTotalAmount = servicesTotalAmount;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getTransSubTotalAmount() {
		return transSubTotalAmount;
	}

	public void setTransSubTotalAmount(String transSubTotalAmount) {
		this.transSubTotalAmount = transSubTotalAmount;
	}

	public String getTransTotalQuantity() {
		return transTotalQuantity;
	}

	public void setTransTotalQuantity(String transTotalQuantity) {
		this.transTotalQuantity = transTotalQuantity;
	}

	public String getTransTotalDiscountAmt() {
		return transTotalDiscountAmt;
	}

	public void setTransTotalDiscountAmt(String transTotalDiscountAmt) {
		this.transTotalDiscountAmt = transTotalDiscountAmt;
	}

	public String getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	public String getCashBackFlag() {
		return cashBackFlag;
	}

	public void setCashBackFlag(String cashBackFlag) {
		this.cashBackFlag = cashBackFlag;
	}

	public String getAllowCardReader() {
		return allowCardReader;
	}

	public void setAllowCardReader(String allowCardReader) {
		this.allowCardReader = allowCardReader;
	}

	public String getHeaderText() {
		return headerText;
	}

	public void setHeaderText(String headerText) {
		this.headerText = headerText;
	}

	public String getFooterText() {
		return footerText;
	}

	public void setFooterText(String footerText) {
		this.footerText = footerText;
	}

	public String getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(String ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getTickets() {
		return tickets;
	}

	public void setTickets(String tickets) {
		this.tickets = tickets;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public String getProductCount() {
		return productCount;
	}

	public void setProductCount(String productCount) {
		this.productCount = productCount;
	}

	public String getBtn1() {
		return btn1;
	}

	public void setBtn1(String btn1) {
		this.btn1 = btn1;
	}

	public String getBtn2() {
		return btn2;
	}

	public void setBtn2(String btn2) {
		this.btn2 = btn2;
	}

	public String getBtn3() {
		return btn3;
	}

	public void setBtn3(String btn3) {
		this.btn3 = btn3;
	}

	public String getClerkID() {
		return ClerkID;
	}

	/**
	 * setClerkID and the other setters for capitalised fields assign without this., which works
	 * because the parameter name differs from the field in case.
	 */
	public void setClerkID(String clerkID) {
		ClerkID = clerkID;
	}

	public String getPOSIP() {
		return POSIP;
	}

	public void setPOSIP(String pOSIP) {
		POSIP = pOSIP;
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

	/**
	 * requestType is an ordinary field like the rest; this class gives it no default beyond "" and
	 * does not check its value.
	 */
	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * Same effect as setpONumber: both overwrite pONumber, so whichever runs last wins.
	 */
	public void setPONumber(String pONumber) {
		this.pONumber=pONumber;
		
	}

}
