/*
 * A mutable holder for the values of one transaction response. Nearly all of them are kept as
 * text, apart from a single numeric approved amount. Every field has exactly one getter that
 * returns it as stored and one setter that overwrites it, with no checks, conversion or links
 * between fields. Callers fill the fields they need through the setters and read them back through
 * the getters. No method depends on another, so setters can run in any order. Several fields look
 * alike but stay independent, so a value written through one accessor is only visible through that
 * same accessor.
 */
package com.dorterio.AndroidPed.commandPojo;

/**
 * No constructor is declared, so the default no-argument one is used. A new instance has every
 * String set to "" and APPROVED_AMOUNT set to 0.0, so a reader cannot tell a field that was never
 * set from one set to those values. equals, hashCode and toString are not overridden, so two
 * instances holding identical values are still unequal under equals.
 */
public class GCBResponseEntity {

	/**
	 * Each String field starts as "", so its getter returns an empty string rather than null until
	 * the setter runs. The setters accept null and store it, replacing that default, so a getter
	 * can return null after someone passes null in.
	 */
	private String MerchantIdentifier = "";
	private String StoreIdentifier = "";
	private String TERMINAL_ID = "";
	private String TRANSACTION_SEQUENCE_NUMBER = "";
	private String CARD_HOLDER_NAME = "";
	/**
	 * The transaction and tip amounts are stored as text exactly as given, so "10.00" and "10" are
	 * different values here. Any arithmetic or comparison needs parsing outside this class.
	 */
	private String TransactionAmount = "";
	private String TipAmount = "";
	private String BATCH_NUMBER = "";
	private String DORTERIO_PAY_TICKET_NUMBER = "";
	private String KI_NUMBER = "";
	private String KI_TYPE = "";
	private String UNIQUE_REQUEST_ID = "";
	/**
	 * DORTERIO_PROCESSOR_ID and DorterioProcessorId are two separate fields with separate accessors.
	 * Setting one leaves the other at its own value, so a reader must use the same pair the writer
	 * filled.
	 */
	private String DORTERIO_PROCESSOR_ID = "";
	private String WALLET_ALTRPYMT_IDENTIFIER = "";
	private String CONFIG_SIGNUP_FLAG = "";
	private String AUTO_DOWNLOAD_FLAG = "";
	/**
	 * RECEIPT_TOKEN, TRANSACTION_TOKEN and RESP_PROCESSOR_TOKEN are separate from ReceiptToken,
	 * TransactionToken and ProcessorToken declared further down. Nothing copies between them, so
	 * after setRECEIPT_TOKEN("x"), getReceiptToken() still returns "".
	 */
	private String RECEIPT_TOKEN = "";
	private String TRANSACTION_TOKEN = "";
	private String RESP_PROCESSOR_TOKEN = "";
	private String CARD_TYPE = "";
	private String RESPONSE_CODE = "";
	private String APPROVAL_CODE = "";
	/**
	 * This is the only numeric field, and as a double it holds binary fractions. For example, 0.1
	 * + 0.2 gives 0.30000000000000004, so sums of approved amounts may not match a decimal string
	 * exactly.
	 */
	private double APPROVED_AMOUNT = 0.00;
	private String BALANCE_AMOUNT = "";
	private String AUTHORIZATION_RESPONSE_TEXT = "";
	private String ADDRESS_VERIFICATION_RES_CODE = "";
	private String PARTIAL_TENDER_AMOUNT = "";
	private String CARD_LIST = "";
	private String PARTIAL_CARD = "";
	/**
	 * CARD_IDENTIFIER and the later CardIdentifier are two independent fields with their own
	 * accessors. Setting one leaves the other at its previous value.
	 */
	private String CARD_IDENTIFIER = "";
	private String MASKED_CARD_DATA = "";

	private String TransactionTypeCode = "";
	private String CardEntryMode = "";
	/**
	 * Expiry_Date, CardExpiryDate and CardExp are three unrelated strings. The class enforces no
	 * date format on any of them and never copies one into another.
	 */
	private String Expiry_Date = "";
	private String CashBackAmount = "";
	private String CardExpiryDate = "";
	private String POSID = "";
	private String APPID = "";
	private String CCTID = "";
	private String POSTID = "";
	private String ReferenceNumber = "";
	private String ClerkID = "";
	private String FirstName = "";
	private String MiddleName = "";
	private String LastName = "";
	private String CustomerIdentifier = "";
	private String Customer_Info_Validation ="";
	private String WalletIdentifier = "";
	private String EmvData = "";
	private String EMVDataInTLVFormat = "";
	private String SOURCE_TRANSACTION_ID = "";
	private String SessionID = "";
	private String URL_FROM_HOST = "";
	private String SubCardType = "";
	private String ServiceIdentifier = "";
	private String ReqTypeIndicator = "";
	private String ProductDescription = "";
	private String CardStatus = "";
	private String CardExp = "";
	private String SignatureReceiptFlag = "";
	private String ProcessorTokenRespCode = "";
	private String ProcessorTokenRespText = "";
	private String FraudScore = "";
	private String ProcessorDecision = "";
	private String LanguageIndicator = "";
	private String InterOperableToken = "";
	private String SplitType = "";
	private String SplitPaymentNum = "";
	private String RequestedTipAmount = "";
	private String Used = "";
	private String FallBackIndicator = "";
	private String StateIdentifier = "";
	private String BenefitBeginningDate = "";
	private String BenefitExpiryDate = "";
	/**
	 * PIN and KSN are stored and returned unchanged as plain strings. This class applies no
	 * masking, formatting or length check to them.
	 */
	private String PIN="";
	private String KSN="";
	private String CardToken="";
	private String ReferralDialInformation="";
	private String GiftCardTypePassCode="";
	private String ProcessorMerchantId="";
	private String DorterioProcessorId="";
	private String ForcedComplianceCode="";
	private String CardIdentifier="";
	private String TransactionToken = "";
	private String ReceiptToken = "";
	private String CRMToken = "";
	private String ProcessorToken = "";
	private String TransactionDate = "";
	private String TransactionTime = "";

	/**
	 * Getters return the stored reference directly. Because String is immutable, a caller cannot
	 * change the held value through the returned object.
	 */
	public String getTERMINAL_ID() {
		return TERMINAL_ID;
	}

	/**
	 * Each setter assigns without "this." because the parameter differs from the field in letter
	 * case, and Java names are case-sensitive. If a parameter were given the field's exact name,
	 * the assignment would write the parameter to itself and leave the field unchanged.
	 */
	public void setTERMINAL_ID(String tERMINAL_ID) {
		TERMINAL_ID = tERMINAL_ID;
	}

	public String getTRANSACTION_SEQUENCE_NUMBER() {
		return TRANSACTION_SEQUENCE_NUMBER;
	}

	public void setTRANSACTION_SEQUENCE_NUMBER(
			String tRANSACTION_SEQUENCE_NUMBER) {
		TRANSACTION_SEQUENCE_NUMBER = tRANSACTION_SEQUENCE_NUMBER;
	}

	public String getCARD_HOLDER_NAME() {
		return CARD_HOLDER_NAME;
	}

	public void setCARD_HOLDER_NAME(String cARD_HOLDER_NAME) {
		CARD_HOLDER_NAME = cARD_HOLDER_NAME;
	}

	public String getBATCH_NUMBER() {
		return BATCH_NUMBER;
	}

	public void setBATCH_NUMBER(String bATCH_NUMBER) {
		BATCH_NUMBER = bATCH_NUMBER;
	}

	public String getDORTERIO_PAY_TICKET_NUMBER() {
		return DORTERIO_PAY_TICKET_NUMBER;
	}

	/**
	 * The parameter name differs from the field, but the value still goes into
	 * DORTERIO_PAY_TICKET_NUMBER.
	 */
	public void setDORTERIO_PAY_TICKET_NUMBER(String tICKET_NUMBER) {
		DORTERIO_PAY_TICKET_NUMBER = tICKET_NUMBER;
	}

	public String getKI_NUMBER() {
		return KI_NUMBER;
	}

	public void setKI_NUMBER(String kI_NUMBER) {
		KI_NUMBER = kI_NUMBER;
	}

	public String getKI_TYPE() {
		return KI_TYPE;
	}

	public void setKI_TYPE(String kI_TYPE) {
		KI_TYPE = kI_TYPE;
	}

	public String getUNIQUE_REQUEST_ID() {
		return UNIQUE_REQUEST_ID;
	}

	public void setUNIQUE_REQUEST_ID(String uNIQUE_REQUEST_ID) {
		UNIQUE_REQUEST_ID = uNIQUE_REQUEST_ID;
	}

	public String getDORTERIO_PROCESSOR_ID() {
		return DORTERIO_PROCESSOR_ID;
	}

	public void setDORTERIO_PROCESSOR_ID(String dorteRio_PROCESSOR_ID) {
		DORTERIO_PROCESSOR_ID = dorteRio_PROCESSOR_ID;
	}

	public String getWALLET_ALTRPYMT_IDENTIFIER() {
		return WALLET_ALTRPYMT_IDENTIFIER;
	}

	public void setWALLET_ALTRPYMT_IDENTIFIER(
			String wALLET_ALTRPYMT_IDENTIFIER) {
		WALLET_ALTRPYMT_IDENTIFIER = wALLET_ALTRPYMT_IDENTIFIER;
	}

	public String getCONFIG_SIGNUP_FLAG() {
		return CONFIG_SIGNUP_FLAG;
	}

	public void setCONFIG_SIGNUP_FLAG(String cONFIG_SIGNUP_FLAG) {
		CONFIG_SIGNUP_FLAG = cONFIG_SIGNUP_FLAG;
	}

	public String getAUTO_DOWNLOAD_FLAG() {
		return AUTO_DOWNLOAD_FLAG;
	}

	public void setAUTO_DOWNLOAD_FLAG(String aUTO_DOWNLOAD_FLAG) {
		AUTO_DOWNLOAD_FLAG = aUTO_DOWNLOAD_FLAG;
	}

	public String getRECEIPT_TOKEN() {
		return RECEIPT_TOKEN;
	}

	public void setRECEIPT_TOKEN(String rECEIPT_TOKEN) {
		RECEIPT_TOKEN = rECEIPT_TOKEN;
	}

	public String getTRANSACTION_TOKEN() {
		return TRANSACTION_TOKEN;
	}

	public void setTRANSACTION_TOKEN(String tRANSACTION_TOKEN) {
		TRANSACTION_TOKEN = tRANSACTION_TOKEN;
	}

	public String getRESP_PROCESSOR_TOKEN() {
		return RESP_PROCESSOR_TOKEN;
	}

	public void setRESP_PROCESSOR_TOKEN(String rESP_PROCESSOR_TOKEN) {
		RESP_PROCESSOR_TOKEN = rESP_PROCESSOR_TOKEN;
	}

	public String getCARD_TYPE() {
		return CARD_TYPE;
	}

	public void setCARD_TYPE(String cARD_TYPE) {
		CARD_TYPE = cARD_TYPE;
	}

	public String getRESPONSE_CODE() {
		return RESPONSE_CODE;
	}

	public void setRESPONSE_CODE(String rESPONSE_CODE) {
		RESPONSE_CODE = rESPONSE_CODE;
	}

	public String getAPPROVAL_CODE() {
		return APPROVAL_CODE;
	}

	public void setAPPROVAL_CODE(String aPPROVAL_CODE) {
		APPROVAL_CODE = aPPROVAL_CODE;
	}

	/**
	 * Returns a primitive, so it is never null. A result of 0.0 means either no approved amount
	 * was set or an amount of zero was set.
	 */
	public double getAPPROVED_AMOUNT() {
		return APPROVED_AMOUNT;
	}

	/**
	 * Any double is stored as given, including negative values, NaN and infinity. No rounding
	 * happens, so 12.345 stays 12.345 rather than becoming 12.35.
	 */
	public void setAPPROVED_AMOUNT(double aPPROVED_AMOUNT) {
		APPROVED_AMOUNT = aPPROVED_AMOUNT;
	}

	public String getBALANCE_AMOUNT() {
		return BALANCE_AMOUNT;
	}

	/**
	 * The balance is text while the approved amount is a double, so combining them needs a
	 * conversion. Double.parseDouble on the default "" throws NumberFormatException, so a caller
	 * must handle the unset case first.
	 */
	public void setBALANCE_AMOUNT(String bALANCE_AMOUNT) {
		BALANCE_AMOUNT = bALANCE_AMOUNT;
	}

	public String getAUTHORIZATION_RESPONSE_TEXT() {
		return AUTHORIZATION_RESPONSE_TEXT;
	}

	public void setAUTHORIZATION_RESPONSE_TEXT(
			String aUTHORIZATION_RESPONSE_TEXT) {
		AUTHORIZATION_RESPONSE_TEXT = aUTHORIZATION_RESPONSE_TEXT;
	}

	public String getADDRESS_VERIFICATION_RES_CODE() {
		return ADDRESS_VERIFICATION_RES_CODE;
	}

	public void setADDRESS_VERIFICATION_RES_CODE(
			String aDDRESS_VERIFICATION_RES_CODE) {
		ADDRESS_VERIFICATION_RES_CODE = aDDRESS_VERIFICATION_RES_CODE;
	}

	public String getPARTIAL_TENDER_AMOUNT() {
		return PARTIAL_TENDER_AMOUNT;
	}

	public void setPARTIAL_TENDER_AMOUNT(String pARTIAL_TENDER_AMOUNT) {
		PARTIAL_TENDER_AMOUNT = pARTIAL_TENDER_AMOUNT;
	}

	public String getCARD_LIST() {
		return CARD_LIST;
	}

	public void setCARD_LIST(String cARD_LIST) {
		CARD_LIST = cARD_LIST;
	}

	public String getPARTIAL_CARD() {
		return PARTIAL_CARD;
	}

	public void setPARTIAL_CARD(String pARTIAL_CARD) {
		PARTIAL_CARD = pARTIAL_CARD;
	}

	public String getCARD_IDENTIFIER() {
		return CARD_IDENTIFIER;
	}

	public void setCARD_IDENTIFIER(String cARD_IDENTIFIER) {
		CARD_IDENTIFIER = cARD_IDENTIFIER;
	}

	public String getMASKED_CARD_DATA() {
		return MASKED_CARD_DATA;
	}

	public void setMASKED_CARD_DATA(String mASKED_CARD_DATA) {
		MASKED_CARD_DATA = mASKED_CARD_DATA;
	}

	/**
	 * Accessor names follow field case. Under JavaBeans introspection, getMerchantIdentifier
	 * yields the property "merchantIdentifier", but getTERMINAL_ID keeps "TERMINAL_ID" because its
	 * first two letters are capitals. Tools that map by property name therefore see mixed naming
	 * styles.
	 */
	public String getMerchantIdentifier() {
		return MerchantIdentifier;
	}

	public void setMerchantIdentifier(String merchantIdentifier) {
		MerchantIdentifier = merchantIdentifier;
	}

	public String getStoreIdentifier() {
		return StoreIdentifier;
	}

	public void setStoreIdentifier(String storeIdentifier) {
		StoreIdentifier = storeIdentifier;
	}

	public String getTransactionTypeCode() {
		return TransactionTypeCode;
	}

	public void setTransactionTypeCode(String transactionTypeCode) {
		TransactionTypeCode = transactionTypeCode;
	}

	public String getCardEntryMode() {
		return CardEntryMode;
	}

	public void setCardEntryMode(String cardEntryMode) {
		CardEntryMode = cardEntryMode;
	}

	/**
	 * Reads only Expiry_Date. Values written through setCardExpiryDate or setCardExp are not
	 * visible here.
	 */
	public String getExpiry_Date() {
		return Expiry_Date;
	}

	public void setExpiry_Date(String expiry_Date) {
		Expiry_Date = expiry_Date;
	}

	public String getCashBackAmount() {
		return CashBackAmount;
	}

	public void setCashBackAmount(String cashBackAmount) {
		CashBackAmount = cashBackAmount;
	}

	public String getCardExpiryDate() {
		return CardExpiryDate;
	}

	public void setCardExpiryDate(String cardExpiryDate) {
		CardExpiryDate = cardExpiryDate;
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

	public String getPOSTID() {
		return POSTID;
	}

	public void setPOSTID(String pOSTID) {
		POSTID = pOSTID;
	}


	public String getReferenceNumber() {
		return ReferenceNumber;
	}

	public void setReferenceNumber(String referenceNumber) {
		ReferenceNumber = referenceNumber;
	}

	public String getClerkID() {
		return ClerkID;
	}

	public void setClerkID(String clerkID) {
		ClerkID = clerkID;
	}

	public String getFirstName() {
		return FirstName;
	}

	public void setFirstName(String firstName) {
		FirstName = firstName;
	}

	public String getMiddleName() {
		return MiddleName;
	}

	public void setMiddleName(String middleName) {
		MiddleName = middleName;
	}

	public String getLastName() {
		return LastName;
	}

	public void setLastName(String lastName) {
		LastName = lastName;
	}

	public String getCustomerIdentifier() {
		return CustomerIdentifier;
	}

	public void setCustomerIdentifier(String customerIdentifier) {
		CustomerIdentifier = customerIdentifier;
	}

	public String getCustomer_Info_Validation() {
		return Customer_Info_Validation;
	}

	public void setCustomer_Info_Validation(String customer_Info_Validation) {
		Customer_Info_Validation = customer_Info_Validation;
	}

	public String getWalletIdentifier() {
		return WalletIdentifier;
	}

	public void setWalletIdentifier(String walletIdentifier) {
		WalletIdentifier = walletIdentifier;
	}

	public String getEmvData() {
		return EmvData;
	}

	public void setEmvData(String emvData) {
		EmvData = emvData;
	}

	/**
	 * EmvData and EMVDataInTLVFormat are stored separately, and this class never parses, validates
	 * or converts either one. Filling one leaves the other at "" until it is set as well.
	 */
	public String getEMVDataInTLVFormat() {
		return EMVDataInTLVFormat;
	}

	public void setEMVDataInTLVFormat(String eMVDataInTLVFormat) {
		EMVDataInTLVFormat = eMVDataInTLVFormat;
	}

	public String getSOURCE_TRANSACTION_ID() {
		return SOURCE_TRANSACTION_ID;
	}

	public void setSOURCE_TRANSACTION_ID(String sOURCE_TRANSACTION_ID) {
		SOURCE_TRANSACTION_ID = sOURCE_TRANSACTION_ID;
	}

	public String getSessionID() {
		return SessionID;
	}

	public void setSessionID(String sessionID) {
		SessionID = sessionID;
	}

	public String getURL_FROM_HOST() {
		return URL_FROM_HOST;
	}

	public void setURL_FROM_HOST(String uRL_FROM_HOST) {
		URL_FROM_HOST = uRL_FROM_HOST;
	}


	public String getSubCardType() {
		return SubCardType;
	}

	public void setSubCardType(String subCardType) {
		SubCardType = subCardType;
	}

	public String getServiceIdentifier() {
		return ServiceIdentifier;
	}

	public void setServiceIdentifier(String serviceIdentifier) {
		ServiceIdentifier = serviceIdentifier;
	}

	public String getReqTypeIndicator() {
		return ReqTypeIndicator;
	}

	public void setReqTypeIndicator(String reqTypeIndicator) {
		ReqTypeIndicator = reqTypeIndicator;
	}

	public String getProductDescription() {
		return ProductDescription;
	}

	public void setProductDescription(String productDescription) {
		ProductDescription = productDescription;
	}

	public String getCardStatus() {
		return CardStatus;
	}

	public void setCardStatus(String cardStatus) {
		CardStatus = cardStatus;
	}

	public String getCardExp() {
		return CardExp;
	}

	public void setCardExp(String cardExp) {
		CardExp = cardExp;
	}

	public String getSignatureReceiptFlag() {
		return SignatureReceiptFlag;
	}

	public void setSignatureReceiptFlag(String signatureReceiptFlag) {
		SignatureReceiptFlag = signatureReceiptFlag;
	}

	public String getProcessorTokenRespCode() {
		return ProcessorTokenRespCode;
	}

	public void setProcessorTokenRespCode(String processorTokenRespCode) {
		ProcessorTokenRespCode = processorTokenRespCode;
	}

	public String getProcessorTokenRespText() {
		return ProcessorTokenRespText;
	}

	public void setProcessorTokenRespText(String processorTokenRespText) {
		ProcessorTokenRespText = processorTokenRespText;
	}

	public String getFraudScore() {
		return FraudScore;
	}

	public void setFraudScore(String fraudScore) {
		FraudScore = fraudScore;
	}

	public String getProcessorDecision() {
		return ProcessorDecision;
	}

	public void setProcessorDecision(String processorDecision) {
		ProcessorDecision = processorDecision;
	}

	public String getLanguageIndicator() {
		return LanguageIndicator;
	}

	public void setLanguageIndicator(String languageIndicator) {
		LanguageIndicator = languageIndicator;
	}

	public String getInterOperableToken() {
		return InterOperableToken;
	}

	public void setInterOperableToken(String interOperableToken) {
		InterOperableToken = interOperableToken;
	}

	public String getSplitType() {
		return SplitType;
	}

	public void setSplitType(String splitType) {
		SplitType = splitType;
	}

	public String getSplitPaymentNum() {
		return SplitPaymentNum;
	}

	public void setSplitPaymentNum(String splitPaymentNum) {
		SplitPaymentNum = splitPaymentNum;
	}

	public String getRequestedTipAmount() {
		return RequestedTipAmount;
	}

	public void setRequestedTipAmount(String requestedTipAmount) {
		RequestedTipAmount = requestedTipAmount;
	}

	public String getUsed() {
		return Used;
	}

	public void setUsed(String used) {
		Used = used;
	}

	public String getFallBackIndicator() {
		return FallBackIndicator;
	}

	public void setFallBackIndicator(String fallBackIndicator) {
		FallBackIndicator = fallBackIndicator;
	}

	public String getStateIdentifier() {
		return StateIdentifier;
	}

	public void setStateIdentifier(String stateIdentifier) {
		StateIdentifier = stateIdentifier;
	}

	public String getBenefitBeginningDate() {
		return BenefitBeginningDate;
	}

	public void setBenefitBeginningDate(String benefitBeginningDate) {
		BenefitBeginningDate = benefitBeginningDate;
	}

	public String getBenefitExpiryDate() {
		return BenefitExpiryDate;
	}

	public void setBenefitExpiryDate(String benefitExpiryDate) {
		BenefitExpiryDate = benefitExpiryDate;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pIN) {
		PIN = pIN;
	}

	public String getKSN() {
		return KSN;
	}

	public void setKSN(String kSN) {
		KSN = kSN;
	}

	public String getCardToken() {
		return CardToken;
	}

	public void setCardToken(String cardToken) {
		CardToken = cardToken;
	}

	public String getTransactionAmount() {
		return TransactionAmount;
	}

	/**
	 * The amount is accepted as any string, including non-numeric text such as "abc" or null.
	 * Validation has to happen before the call or when the value is read back.
	 */
	public void setTransactionAmount(String transactionAmount) {
		TransactionAmount = transactionAmount;
	}

	public String getTipAmount() {
		return TipAmount;
	}

	public void setTipAmount(String tipAmount) {
		TipAmount = tipAmount;
	}

	public String getReferralDialInformation() {
		return ReferralDialInformation;
	}

	public void setReferralDialInformation(String referralDialInformation) {
		ReferralDialInformation = referralDialInformation;
	}

	public String getGiftCardTypePassCode() {
		return GiftCardTypePassCode;
	}

	public void setGiftCardTypePassCode(String giftCardTypePassCode) {
		GiftCardTypePassCode = giftCardTypePassCode;
	}

	public String getProcessorMerchantId() {
		return ProcessorMerchantId;
	}

	public void setProcessorMerchantId(String processorMerchantId) {
		ProcessorMerchantId = processorMerchantId;
	}

	public String getDorterioProcessorId() {
		return DorterioProcessorId;
	}

	public void setDorterioProcessorId(String dorterioProcessorId) {
		DorterioProcessorId = dorterioProcessorId;
	}

	public String getForcedComplianceCode() {
		return ForcedComplianceCode;
	}

	public void setForcedComplianceCode(String forcedComplianceCode) {
		ForcedComplianceCode = forcedComplianceCode;
	}

	public String getCardIdentifier() {
		return CardIdentifier;
	}

	public void setCardIdentifier(String cardIdentifier) {
		CardIdentifier = cardIdentifier;
	}

	public String getTransactionToken() {
		return TransactionToken;
	}

	public void setTransactionToken(String transactionToken) {
		TransactionToken = transactionToken;
	}

	public String getReceiptToken() {
		return ReceiptToken;
	}

	public void setReceiptToken(String receiptToken) {
		ReceiptToken = receiptToken;
	}

	public String getCRMToken() {
		return CRMToken;
	}

	public void setCRMToken(String cRMToken) {
		CRMToken = cRMToken;
	}

	public String getProcessorToken() {
		return ProcessorToken;
	}

	public void setProcessorToken(String processorToken) {
		ProcessorToken = processorToken;
	}

	/**
	 * Date and time are kept as two separate strings. Nothing here combines or parses them, so a
	 * caller building a timestamp must read both and apply its own format.
	 */
	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String transactionDate) {
		TransactionDate = transactionDate;
	}

	public String getTransactionTime() {
		return TransactionTime;
	}

	/**
	 * Sets only the time. The stored date is untouched, so updating one of the pair leaves the
	 * other as it was.
	 */
	public void setTransactionTime(String transactionTime) {
		TransactionTime = transactionTime;
	}


}
