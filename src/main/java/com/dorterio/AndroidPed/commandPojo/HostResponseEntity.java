/*
 * Holds one host reply as plain string fields, all starting empty, plus one int count starting at
 * 0. Access differs by field. Some fields have both getter and setter, many have only a getter and
 * so never change through this class's methods, and one block has only setters, so those values
 * cannot be read back here. No method validates, converts or links values. Several names occur
 * twice in different spellings as unrelated fields.
 */
package com.dorterio.AndroidPed.commandPojo;

/**
 * Payment host reply for the current transaction, filled by the host response parsers. Every field starts as "".
 */
public class HostResponseEntity {
	/**
	 * Setters store their argument exactly as given, null included, so a getter returns null after
	 * its setter received null. The empty default holds only for fields never set.
	 */
	private String APPROVAL_CODE = "";
	/**
	 * Amounts and balances are kept as text. Nothing here parses, rounds or compares them, so "5"
	 * and "5.00" stay different values.
	 */
	private String APPROVED_AMOUNT = "";
	private String AURUSPAY_TRANSACTION_ID = "";
	private String AUTHORIZATION_RESPONSE_TEXT = "";
	private String BALANCE_AMOUNT = "";
	private String BATCH_NUMBER = "";
	/**
	 * From here through billingZip no setter exists in this class, so these getters keep returning
	 * the initial "".
	 */
	private String BILLING_CONTROL_NUMBER = "";
	private String benefitBeginningDate = "";
	private String benefitExpiryDate = "";
	private String billingAddressLine1 = "";
	private String billingAddressLine2 = "";
	private String billingAddressLine3 = "";
	private String billingCity = "";
	private String billingCountry = "";
	private String billingEmailId = "";
	private String billingFirstName = "";
	private String billingLastName = "";
	private String billingMiddleName = "";
	private String billingMobileNumber = "";
	private String billingOtherNumber = "";
	private String billingProvince = "";
	private String billingState = "";
	private String billingZip = "";
	private String CARD_HOLDER_NAME = "";
	private String CARD_TYPE = "";
	private String CHECK_TRACE_ID = "";
	private String CRMToken = "";
	private String cardClass = "";
	private String cardEntryMode = "";
	private String cardExpiryDate = "";
	/**
	 * cardIdentifier and CARD_IDENTIFIER further down are separate fields. setCARD_IDENTIFIER
	 * writes only the upper-case one, and getCardIdentifier reads only this one.
	 */
	private String cardIdentifier = "";
	private String cashBackAmount = "";
	private String checkClearingStatus = "";
	private String clerkID = "";
	private String corpCardToken = "";
	private String customerTokenNumber = "";
	private String DCCOffered = "";
	private String DORTERIO_AVS_RESULT = "";
	private String DORTERIO_PAY_TICKET_NUMBER = "";
	private String deviceId = "";
	private String donationAmount = "";
	private String dorterioProcessorId = "";
	private String EBTCashBalance = "";
	private String EBTTypeIndicator = "";
	private String EMVDataInTLVFormat = "";
	private String EMVFlag = "";
	private String emvData = "";
	private String fallBackIndicator = "";
	private String fleetPromptCode = "";
	private String forcedComplianceCode = "";
	private String interOperableToken = "";
	private String issuerNumber = "";
	private String KI_NUMBER = "";
	private String KI_TYPE = "";
	private String KSN = "";
	private String languageIndicator = "";
	private String lastPaymentAmount = "";
	private String lastPaymentDate = "";
	private String level3Capable = "";
	private String MASKED_CARD_DATA = "";
	private String openToBuy = "";
	private String openToPayCash = "";
	private String PIN = "";
	private String PROCESSOR_RESPONSE_CODE = "";
	private String partialApprovedFlag = "";
	/**
	 * processorMerchantId and PROCESSOR_MERCHANT_ID are unrelated storage. A value given to
	 * setPROCESSOR_MERCHANT_ID is never returned by getProcessorMerchantId.
	 */
	private String processorMerchantId = "";
	private String processorResponseText = "";
	/**
	 * processorToken is not the field written by setRESP_PROCESSOR_TOKEN; the two never share a
	 * value.
	 */
	private String processorToken = "";
	private String processorTokenRespCode = "";
	private String processorTokenRespText = "";
	private String RESPONSE_CHECK_NUMBER = "";
	/**
	 * RESPONSE_CODE, TEXT_RESPONSE_CODE, PROCESSOR_RESPONSE_CODE, payloadResponseCode and
	 * DCCResponseCode are independent, and setting one leaves the rest unchanged.
	 */
	private String RESPONSE_CODE = "";
	private String RETURN_CHECK_FEE = "";
	/**
	 * receiptToken and RECEIPT_TOKEN are two fields. Only the upper-case one has a setter, and
	 * only this one has a getter.
	 */
	private String receiptToken = "";
	private String referenceNumber = "";
	private String referralDialInformation = "";
	private String referralNUM = "";
	private String requestedTipAmount = "";
	private String returnCheckNote = "";
	private String sessionID = "";
	private String signatureReceiptFlag = "";
	private String splitPaymentNum = "";
	private String splitType = "";
	private String stateIdentifier = "";
	private String subCardType = "";
	private String TEXT_RESPONSE_CODE = "";
	private String TRANSACTION_SEQUENCE_NUMBER = "";
	private String tipAmount = "";
	private String transactionAmount = "";
	private String transactionDate = "";
	private String transactionTime = "";
	/**
	 * Same split as the receipt token: setTRANSACTION_TOKEN fills TRANSACTION_TOKEN, while
	 * getTransactionToken reads this field.
	 */
	private String transactionToken = "";
	/**
	 * transactionTypeCode has a setter, but transactionType, declared near the end, does not.
	 * Setting the code leaves getTransactionType returning "".
	 */
	private String transactionTypeCode = "";
	private String UPCItems = "";
	private String VOID_TRANS_DETAIL = "";
	private String walletIdentifier = "";
	/**
	 * This block, through WALLET_ALTRPYMT_IDENTIFIER, is write-only. Each field has a setter and
	 * no getter here, so stored values stay on the object without being handed back.
	 */
	private String ADDRESS_VERIFICATION_RES_CODE = "";
	private String AUTH_NETWORK_NAME = "";
	private String AUTO_DOWNLOAD_FLAG = "";
	private String CARD_IDENTIFIER = "";
	private String CARD_LIST = "";
	private String CONFIG_SIGNUP_FLAG = "";
	private String CVV_RESPONSE_CODE = "";
	private String DORTERIO_PROCESSOR_ID = "";
	private String HSM_FLAG = "";
	private String PARTIAL_CARD = "";
	private String PARTIAL_TENDER_AMOUNT = "";
	private String PARTIAL_TENDER_FLAG = "";
	private String PROCESSOR_INFO = "";
	private String PROCESSOR_KEY_FLAG = "";
	private String PROCESSOR_MERCHANT_ID = "";
	private String PROCESSOR_SEQ_COUNTER = "";
	private String payloadResponseCode = "";
	private String RECEIPT_TOKEN = "";
	private String RESP_PROCESSOR_TOKEN = "";
	private String SOURCE_TRANSACTION_ID = "";
	private String TERMINAL_ID = "";
	private String TRANSACTION_TOKEN = "";
	private String UNIQUE_REQUEST_ID = "";
	private String WALLET_ALTRPYMT_IDENTIFIER = "";
	/**
	 * The DCC fields, transactionType and UPCCount have getters but no setters, so no method of
	 * this class moves them off their initial values.
	 */
	private String DCCAlphaCurrencyCode = "";
	private String DCCCommissionPercent = "";
	private String DCCCurrencyCode = "";
	private String DCCCurrencyName = "";
	private String DCCExchRateSrcName = "";
	private String DCCExchRateSrcTime = "";
	private String DCCExchangeRate = "";
	private String DCCFgnAmount = "";
	private String DCCMarginRatePercent = "";
	private String DCCMinorUnits = "";
	private String DCCResponseCode = "";
	private String DCCValidHours = "";
	private String transactionType = "";
	/**
	 * The only non-string field. It is not kept in step with UPCItems, and nothing here changes it
	 * from 0.
	 */
	private int UPCCount = 0;

	/**
	 * Getters return the field's current reference. Because String is immutable, a caller cannot
	 * alter the stored text through the result.
	 */
	public String getAPPROVAL_CODE() {
		return APPROVAL_CODE;
	}

	/**
	 * No checks are made on the argument; the last call wins.
	 */
	public void setAPPROVAL_CODE(String APPROVAL_CODE) {
		this.APPROVAL_CODE = APPROVAL_CODE;
	}

	public String getAPPROVED_AMOUNT() {
		return APPROVED_AMOUNT;
	}

	public void setAPPROVED_AMOUNT(String APPROVED_AMOUNT) {
		this.APPROVED_AMOUNT = APPROVED_AMOUNT;
	}

	public String getAURUSPAY_TRANSACTION_ID() {
		return AURUSPAY_TRANSACTION_ID;
	}

	public void setAURUSPAY_TRANSACTION_ID(String AURUSPAY_TRANSACTION_ID) {
		this.AURUSPAY_TRANSACTION_ID = AURUSPAY_TRANSACTION_ID;
	}

	public String getAUTHORIZATION_RESPONSE_TEXT() {
		return AUTHORIZATION_RESPONSE_TEXT;
	}

	public void setAUTHORIZATION_RESPONSE_TEXT(String AUTHORIZATION_RESPONSE_TEXT) {
		this.AUTHORIZATION_RESPONSE_TEXT = AUTHORIZATION_RESPONSE_TEXT;
	}

	public String getBALANCE_AMOUNT() {
		return BALANCE_AMOUNT;
	}

	public void setBALANCE_AMOUNT(String BALANCE_AMOUNT) {
		this.BALANCE_AMOUNT = BALANCE_AMOUNT;
	}

	public String getBATCH_NUMBER() {
		return BATCH_NUMBER;
	}

	public void setBATCH_NUMBER(String BATCH_NUMBER) {
		this.BATCH_NUMBER = BATCH_NUMBER;
	}

	/**
	 * Unpaired getter: with no setter in this class, the result is always the initial "".
	 */
	public String getBILLING_CONTROL_NUMBER() {
		return BILLING_CONTROL_NUMBER;
	}

	public String getBenefitBeginningDate() {
		return benefitBeginningDate;
	}

	public String getBenefitExpiryDate() {
		return benefitExpiryDate;
	}

	public String getBillingAddressLine1() {
		return billingAddressLine1;
	}

	public String getBillingAddressLine2() {
		return billingAddressLine2;
	}

	public String getBillingAddressLine3() {
		return billingAddressLine3;
	}

	public String getBillingCity() {
		return billingCity;
	}

	public String getBillingCountry() {
		return billingCountry;
	}

	public String getBillingEmailId() {
		return billingEmailId;
	}

	public String getBillingFirstName() {
		return billingFirstName;
	}

	public String getBillingLastName() {
		return billingLastName;
	}

	public String getBillingMiddleName() {
		return billingMiddleName;
	}

	public String getBillingMobileNumber() {
		return billingMobileNumber;
	}

	public String getBillingOtherNumber() {
		return billingOtherNumber;
	}

	public String getBillingProvince() {
		return billingProvince;
	}

	public String getBillingState() {
		return billingState;
	}

	public String getBillingZip() {
		return billingZip;
	}

	/**
	 * Holder name and masked card data are set separately; neither is derived from the other.
	 */
	public String getCARD_HOLDER_NAME() {
		return CARD_HOLDER_NAME;
	}

	public void setCARD_HOLDER_NAME(String CARD_HOLDER_NAME) {
		this.CARD_HOLDER_NAME = CARD_HOLDER_NAME;
	}

	public String getCARD_TYPE() {
		return CARD_TYPE;
	}

	public void setCARD_TYPE(String CARD_TYPE) {
		this.CARD_TYPE = CARD_TYPE;
	}

	public String getCHECK_TRACE_ID() {
		return CHECK_TRACE_ID;
	}

	public String getCRMToken() {
		return CRMToken;
	}

	public String getCardClass() {
		return cardClass;
	}

	public String getCardEntryMode() {
		return cardEntryMode;
	}

	/**
	 * cardEntryMode is one of the few camel-case fields with a setter; it has no link to the EMV
	 * flag or data fields.
	 */
	public void setCardEntryMode(String cardEntryMode) {
		this.cardEntryMode = cardEntryMode;
	}

	public String getCardExpiryDate() {
		return cardExpiryDate;
	}

	/**
	 * Reads only cardIdentifier, so anything passed to setCARD_IDENTIFIER does not show up here.
	 */
	public String getCardIdentifier() {
		return cardIdentifier;
	}

	public String getCashBackAmount() {
		return cashBackAmount;
	}

	public String getCheckClearingStatus() {
		return checkClearingStatus;
	}

	public String getClerkID() {
		return clerkID;
	}

	public String getCorpCardToken() {
		return corpCardToken;
	}

	public String getCustomerTokenNumber() {
		return customerTokenNumber;
	}

	public String getDCCOffered() {
		return DCCOffered;
	}

	public String getDORTERIO_AVS_RESULT() {
		return DORTERIO_AVS_RESULT;
	}

	public String getDORTERIO_PAY_TICKET_NUMBER() {
		return DORTERIO_PAY_TICKET_NUMBER;
	}

	public void setDORTERIO_PAY_TICKET_NUMBER(String DORTERIO_PAY_TICKET_NUMBER) {
		this.DORTERIO_PAY_TICKET_NUMBER = DORTERIO_PAY_TICKET_NUMBER;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getDonationAmount() {
		return donationAmount;
	}

	public String getDorterioProcessorId() {
		return dorterioProcessorId;
	}

	public String getEBTCashBalance() {
		return EBTCashBalance;
	}

	public String getEBTTypeIndicator() {
		return EBTTypeIndicator;
	}

	public String getEMVDataInTLVFormat() {
		return EMVDataInTLVFormat;
	}

	public String getEMVFlag() {
		return EMVFlag;
	}

	public String getEmvData() {
		return emvData;
	}

	public String getFallBackIndicator() {
		return fallBackIndicator;
	}

	public String getFleetPromptCode() {
		return fleetPromptCode;
	}

	public String getForcedComplianceCode() {
		return forcedComplianceCode;
	}

	public String getInterOperableToken() {
		return interOperableToken;
	}

	public String getIssuerNumber() {
		return issuerNumber;
	}

	/**
	 * KI_NUMBER and KI_TYPE are set independently, so either can be filled while the other stays
	 * "".
	 */
	public String getKI_NUMBER() {
		return KI_NUMBER;
	}

	public void setKI_NUMBER(String KI_NUMBER) {
		this.KI_NUMBER = KI_NUMBER;
	}

	public String getKI_TYPE() {
		return KI_TYPE;
	}

	public void setKI_TYPE(String KI_TYPE) {
		this.KI_TYPE = KI_TYPE;
	}

	public String getKSN() {
		return KSN;
	}

	public String getLanguageIndicator() {
		return languageIndicator;
	}

	public String getLastPaymentAmount() {
		return lastPaymentAmount;
	}

	public String getLastPaymentDate() {
		return lastPaymentDate;
	}

	public String getLevel3Capable() {
		return level3Capable;
	}

	public String getMASKED_CARD_DATA() {
		return MASKED_CARD_DATA;
	}

	public void setMASKED_CARD_DATA(String MASKED_CARD_DATA) {
		this.MASKED_CARD_DATA = MASKED_CARD_DATA;
	}

	public String getOpenToBuy() {
		return openToBuy;
	}

	public String getOpenToPayCash() {
		return openToPayCash;
	}

	/**
	 * Getter only: no method of this class assigns PIN, so this returns "".
	 */
	public String getPIN() {
		return PIN;
	}

	public String getPROCESSOR_RESPONSE_CODE() {
		return PROCESSOR_RESPONSE_CODE;
	}

	public void setPROCESSOR_RESPONSE_CODE(String PROCESSOR_RESPONSE_CODE) {
		this.PROCESSOR_RESPONSE_CODE = PROCESSOR_RESPONSE_CODE;
	}

	public String getPartialApprovedFlag() {
		return partialApprovedFlag;
	}

	/**
	 * Reads the camel-case field, not the one that setPROCESSOR_MERCHANT_ID writes.
	 */
	public String getProcessorMerchantId() {
		return processorMerchantId;
	}

	public String getProcessorResponseText() {
		return processorResponseText;
	}

	public String getProcessorToken() {
		return processorToken;
	}

	public String getProcessorTokenRespCode() {
		return processorTokenRespCode;
	}

	public String getProcessorTokenRespText() {
		return processorTokenRespText;
	}

	public String getRESPONSE_CHECK_NUMBER() {
		return RESPONSE_CHECK_NUMBER;
	}

	public String getRESPONSE_CODE() {
		return RESPONSE_CODE;
	}

	/**
	 * Changes RESPONSE_CODE alone; TEXT_RESPONSE_CODE and the processor code keep their own
	 * values.
	 */
	public void setRESPONSE_CODE(String RESPONSE_CODE) {
		this.RESPONSE_CODE = RESPONSE_CODE;
	}

	public String getRETURN_CHECK_FEE() {
		return RETURN_CHECK_FEE;
	}

	/**
	 * Unaffected by setRECEIPT_TOKEN, which writes a different field.
	 */
	public String getReceiptToken() {
		return receiptToken;
	}

	public String getReferenceNumber() {
		return referenceNumber;
	}

	public String getReferralDialInformation() {
		return referralDialInformation;
	}

	public String getReferralNUM() {
		return referralNUM;
	}

	public String getRequestedTipAmount() {
		return requestedTipAmount;
	}

	public String getReturnCheckNote() {
		return returnCheckNote;
	}

	public String getSessionID() {
		return sessionID;
	}

	public String getSignatureReceiptFlag() {
		return signatureReceiptFlag;
	}

	public String getSplitPaymentNum() {
		return splitPaymentNum;
	}

	public String getSplitType() {
		return splitType;
	}

	public String getStateIdentifier() {
		return stateIdentifier;
	}

	public String getSubCardType() {
		return subCardType;
	}

	public String getTEXT_RESPONSE_CODE() {
		return TEXT_RESPONSE_CODE;
	}

	public String getTRANSACTION_SEQUENCE_NUMBER() {
		return TRANSACTION_SEQUENCE_NUMBER;
	}

	public void setTRANSACTION_SEQUENCE_NUMBER(String TRANSACTION_SEQUENCE_NUMBER) {
		this.TRANSACTION_SEQUENCE_NUMBER = TRANSACTION_SEQUENCE_NUMBER;
	}

	public String getTipAmount() {
		return tipAmount;
	}

	public String getTransactionAmount() {
		return transactionAmount;
	}

	public String getTransactionDate() {
		return transactionDate;
	}

	/**
	 * Date and time are separate strings. Nothing here combines or checks them, so one may be set
	 * while the other stays "".
	 */
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}

	public String getTransactionTime() {
		return transactionTime;
	}

	public void setTransactionTime(String transactionTime) {
		this.transactionTime = transactionTime;
	}

	/**
	 * Returns transactionToken, which no setter here writes; setTRANSACTION_TOKEN fills the other
	 * field.
	 */
	public String getTransactionToken() {
		return transactionToken;
	}

	public String getTransactionTypeCode() {
		return transactionTypeCode;
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		this.transactionTypeCode = transactionTypeCode;
	}

	public String getUPCItems() {
		return UPCItems;
	}

	public String getVOID_TRANS_DETAIL() {
		return VOID_TRANS_DETAIL;
	}

	/**
	 * Stored as one opaque string; any structure inside it is left to the code that reads it.
	 */
	public void setVOID_TRANS_DETAIL(String VOID_TRANS_DETAIL) {
		this.VOID_TRANS_DETAIL = VOID_TRANS_DETAIL;
	}

	public String getWalletIdentifier() {
		return walletIdentifier;
	}

	/**
	 * Start of the setters with no matching getter. Every method from here through
	 * setWALLET_ALTRPYMT_IDENTIFIER only writes.
	 */
	public void setADDRESS_VERIFICATION_RES_CODE(String ADDRESS_VERIFICATION_RES_CODE) {
		this.ADDRESS_VERIFICATION_RES_CODE = ADDRESS_VERIFICATION_RES_CODE;
	}

	public void setAUTH_NETWORK_NAME(String AUTH_NETWORK_NAME) {
		this.AUTH_NETWORK_NAME = AUTH_NETWORK_NAME;
	}

	public void setAUTO_DOWNLOAD_FLAG(String AUTO_DOWNLOAD_FLAG) {
		this.AUTO_DOWNLOAD_FLAG = AUTO_DOWNLOAD_FLAG;
	}

	/**
	 * Writes CARD_IDENTIFIER, so getCardIdentifier still returns the camel-case field's value.
	 */
	public void setCARD_IDENTIFIER(String CARD_IDENTIFIER) {
		this.CARD_IDENTIFIER = CARD_IDENTIFIER;
	}

	public void setCARD_LIST(String CARD_LIST) {
		this.CARD_LIST = CARD_LIST;
	}

	public void setCONFIG_SIGNUP_FLAG(String CONFIG_SIGNUP_FLAG) {
		this.CONFIG_SIGNUP_FLAG = CONFIG_SIGNUP_FLAG;
	}

	public void setCVV_RESPONSE_CODE(String CVV_RESPONSE_CODE) {
		this.CVV_RESPONSE_CODE = CVV_RESPONSE_CODE;
	}

	public void setDORTERIO_PROCESSOR_ID(String DORTERIO_PROCESSOR_ID) {
		this.DORTERIO_PROCESSOR_ID = DORTERIO_PROCESSOR_ID;
	}

	public void setHSM_FLAG(String HSM_FLAG) {
		this.HSM_FLAG = HSM_FLAG;
	}

	public void setPARTIAL_CARD(String PARTIAL_CARD) {
		this.PARTIAL_CARD = PARTIAL_CARD;
	}

	public void setPARTIAL_TENDER_AMOUNT(String PARTIAL_TENDER_AMOUNT) {
		this.PARTIAL_TENDER_AMOUNT = PARTIAL_TENDER_AMOUNT;
	}

	public void setPARTIAL_TENDER_FLAG(String PARTIAL_TENDER_FLAG) {
		this.PARTIAL_TENDER_FLAG = PARTIAL_TENDER_FLAG;
	}

	public void setPROCESSOR_INFO(String PROCESSOR_INFO) {
		this.PROCESSOR_INFO = PROCESSOR_INFO;
	}

	public void setPROCESSOR_KEY_FLAG(String PROCESSOR_KEY_FLAG) {
		this.PROCESSOR_KEY_FLAG = PROCESSOR_KEY_FLAG;
	}

	/**
	 * The value lands in PROCESSOR_MERCHANT_ID only, which has no getter in this class.
	 */
	public void setPROCESSOR_MERCHANT_ID(String PROCESSOR_MERCHANT_ID) {
		this.PROCESSOR_MERCHANT_ID = PROCESSOR_MERCHANT_ID;
	}

	public void setPROCESSOR_SEQ_COUNTER(String PROCESSOR_SEQ_COUNTER) {
		this.PROCESSOR_SEQ_COUNTER = PROCESSOR_SEQ_COUNTER;
	}

	/**
	 * Despite its camel-case name it belongs to the write-only group, and it is separate from
	 * RESPONSE_CODE.
	 */
	public void setPayloadResponseCode(String payloadResponseCode) {
		this.payloadResponseCode = payloadResponseCode;
	}

	public void setRECEIPT_TOKEN(String RECEIPT_TOKEN) {
		this.RECEIPT_TOKEN = RECEIPT_TOKEN;
	}

	/**
	 * Leaves processorToken untouched, so getProcessorToken is not affected.
	 */
	public void setRESP_PROCESSOR_TOKEN(String RESP_PROCESSOR_TOKEN) {
		this.RESP_PROCESSOR_TOKEN = RESP_PROCESSOR_TOKEN;
	}

	public void setSOURCE_TRANSACTION_ID(String SOURCE_TRANSACTION_ID) {
		this.SOURCE_TRANSACTION_ID = SOURCE_TRANSACTION_ID;
	}

	public void setTERMINAL_ID(String TERMINAL_ID) {
		this.TERMINAL_ID = TERMINAL_ID;
	}

	/**
	 * Fills TRANSACTION_TOKEN, which getTransactionToken does not read.
	 */
	public void setTRANSACTION_TOKEN(String TRANSACTION_TOKEN) {
		this.TRANSACTION_TOKEN = TRANSACTION_TOKEN;
	}

	public void setUNIQUE_REQUEST_ID(String UNIQUE_REQUEST_ID) {
		this.UNIQUE_REQUEST_ID = UNIQUE_REQUEST_ID;
	}

	public void setWALLET_ALTRPYMT_IDENTIFIER(String WALLET_ALTRPYMT_IDENTIFIER) {
		this.WALLET_ALTRPYMT_IDENTIFIER = WALLET_ALTRPYMT_IDENTIFIER;
	}

	/**
	 * The DCC getters to the end of the class read fields with no setter here, so each returns ""
	 * as declared.
	 */
	public String getDCCAlphaCurrencyCode() {
		return DCCAlphaCurrencyCode;
	}

	public String getDCCCommissionPercent() {
		return DCCCommissionPercent;
	}

	public String getDCCCurrencyCode() {
		return DCCCurrencyCode;
	}

	public String getDCCCurrencyName() {
		return DCCCurrencyName;
	}

	public String getDCCExchRateSrcName() {
		return DCCExchRateSrcName;
	}

	public String getDCCExchRateSrcTime() {
		return DCCExchRateSrcTime;
	}

	public String getDCCExchangeRate() {
		return DCCExchangeRate;
	}

	public String getDCCFgnAmount() {
		return DCCFgnAmount;
	}

	public String getDCCMarginRatePercent() {
		return DCCMarginRatePercent;
	}

	public String getDCCMinorUnits() {
		return DCCMinorUnits;
	}

	public String getDCCResponseCode() {
		return DCCResponseCode;
	}

	public String getDCCValidHours() {
		return DCCValidHours;
	}

	/**
	 * Reads transactionType, not transactionTypeCode; setTransactionTypeCode does not change this
	 * result.
	 */
	public String getTransactionType() {
		return transactionType;
	}

	/**
	 * Returns the int default 0, since nothing here assigns UPCCount or counts the entries in
	 * UPCItems.
	 */
	public int getUPCCount() {
		return UPCCount;
	}
}
