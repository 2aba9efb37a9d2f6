/*
 * Enumerates result outcomes, each pairing a response code with a display text, both fixed when
 * the constant is created and read back through the getters or toString. Codes are not unique:
 * "50001", "50008", "30001" and "30002" each belong to several constants, and "00000" belongs to
 * both APPROVAL and Approval. A code alone therefore does not pick one constant, so the constant
 * itself or its name must be carried. valueOf matches names case-sensitively, which keeps APPROVAL
 * and Approval apart.
 */
package com.dorterio.E355.androidaesdk.constants;

public enum ResponseCodes{
	APPROVAL("00000","APPROVAL"),
	Approval("00000","APPROVAL"),
	Decline("50008","DECLINE"),
	INIT_NOT_INITIALIZED("51012","AESDK Not Register"),
	InvalidPOSRequest("50001","Invalid POS Request"),
	ValidationFailed("50001","Validation Failed"),
	ChipCardNotRemoved("50203","Chip Card Not Removed"),
	AESDKBusy ("50097", "AESDK Is Busy"),
	PED_ConnectionFailed ("50098", "PED Connection Fail"),
	CCT_TransactionCancelled("30001","Transaction Cancelled"),
	CCT_TransactionCancelledScrnSwipe("30001","Transaction Cancelled - Scrn Swipe"),
	CCT_TransactionCancelledScrnMan("30001","Transaction Cancelled - Scrn Man"),
	CCT_TransactionCancelledPinEntry("30001","Transaction Cancelled - PIN Entry"),
	/**
	 * The three "30002" texts mix an en dash and a hyphen, so comparing them by text needs the
	 * exact character.
	 */
	CCT_TransactionTimeoutScrnMan("30002","Screen TimeOut – Scrn Man"),
	CCT_TransactionTimeoutPinEntry("30002","Screen TimeOut - PIN Entry"),
	CCT_TransactionTimeoutScrnSwipe("30002","Screen TimeOut – Scrn Swipe"),
	CCT_TransactionTimeOut("30003","Transaction TimeOut"),
	CCT_CardNumberMissing("30051","CARD NUMBER IS MISSING"),
	CCT_CardNotSupported ("30054","Card Not Supported"),
	CCT_InvalidDataFormat ("30057","Invalid Data Format"),
	CCT_ResponseHasMorePacks ("30058","Response Has More Packs"),
	CCT_PreviousStepMissing ("30059","Previous Step Missing"),
	CCT_EmvFailure("30060","Emv Failure"),
	CCT_InvalidConfiguration ("30061","Invalid Configuration"),
	CCT_TimerError("30062","Timer Error"),
	CCT_EmvCommunicationError ("30063","Emv Communication Error"),
	CCT_CardRemovedEMVCard ("30064","Card Removed"),
	CCT_CardBlocked("30065","Card Blocked"),
	CCT_CandidateListEmpty ("30066","Candidate List Empty"),
	CCT_ChipReadFail("30067","Chip Read Fail"),
	CCT_ChipError ("30069","Chip Error"),
	CCT_CardSwipedDuringFallback ("30070","Card Swiped During Fallback"),
	CCT_InvalidCommandCode ("30071","Invalid Command Code"),
	CCT_OperationCancelled ("30072","Operation Cancelled"),
	CCT_IssuerAuthFailed ("30073","Issuer Auth Failed"),
	CCT_DeclinedByCard ("30074","Declined By Card"),
	CCT_ManualEntryNotAllowed("30137","Manual Entry Not Allowed"),
	CCT_CardTypeNotSupported("30144","Card Type Not Supported"),
	CCT_ManualCardEntryExceeded("50008","Manual Card Entry Exceeded"),
	CCT_CORR_KEY_PRESSED("30150","Correct Key Pressed"),
	MPOSBatteryLow("50030","Device Battery level should be more than 10%"),
	PEDBatteryLow("50031","PED Battery level should be more than 20%"),
	ZeroDollarTransactionNotAllowed("50056","$0.00 Transaction Not Allowed"),
	BatchEmpty("50139","Batch Empty"),
	BatchUploadTimeout("50140","Batch Upload TimeOut"),
	CardReadError("50008","Card Read Error Please Try Again"),
	NFCTimeOut("50008","NFC Timeout"),
	UnableToReadPayCard("50008","Unable to read paycard"),
	InvalidRequestFormat("50001","Invalid Request Format"),
	InvalidRequestData("50001","Invalid Request Data"),
	/**
	 * These three texts end with "for " including the space. Appending a field name such as
	 * "Amount" gives "Mandatory Data Not Entered for Amount".
	 */
	MandatoryDataNotEnteredFor("50001","Mandatory Data Not Entered for "),
	InvalidDataInputFor("50001","Invalid Data Input for "),
	InvalidParameterLengthFor("50001","Invalid Parameter Length for "),
	InternalAESDKError("50001","Internal AESDK Error"),
	NFCNotSupported("50001","NFC Not Supported"),
	NFCNotEnabled("50001","NFC Not Enabled"),
	RootedDeviceFound("50001","Rooted device not allowed"),
	NFCError("50001","NFC Error"),
	IVRNotAllowed("50008","IVR Not Allowed - Last Request is Empty"),
	InvalidCardType("50008","Invalid Card Type"),
	InvalidTransType("50008","Invalid Trans Type"),
	Track2NotPresent("50008","Decline-Track 2 Not Present"),
	UserGiftCard("50008","Use Gift Card"),
	UseEBTCard("50008","Use EBT Card"),
	ExpiredCard("50008","Expired Card"),
	InvalidExpiryDate("50008","Invalid card expiry date"),
	CardTokenExpired ("50008", "Card Token Mismatch"),
	CardDataEmpty ("50008", "Card Data Empty"),
	CCT_CardWasSwiped("30068","Card Was Swiped"),
	Badswipe("50008","Bad Swipe"),
	PinKeyNotPresent("50008","No Debit Keys"),
	Unsuccessful_error_S13_S16("50008","Operation Unsuccessful"),
	Vx700_external_reader_not_available("50008","Reader not available"),
	UnknownError("50008","DECLINE - UE"),
	/**
	 * Successful uses the two-digit code "00", unlike the five-digit codes elsewhere, so it never
	 * equals APPROVAL's "00000" when codes are compared as strings.
	 */
	Successful ("00", "Successful"),
	D_Success("50008","Operation Successful"),
	D_01("50008","Invalid command code"),
	D_02("50008","Invalid Data Format"),
	D_04("50008","Error Opening File"),
	D_05("50008","Error Reading File"),
	D_06("50008","Error Writing to File"),
	D_07("50008","Error Closing File"),
	D_08("50008","Error in Table Record (Future Use)"),
	D_09("50008","Table Filename Duplication (Future Use)"),
	D_10("50008","Invalid Checksum"),

	INVALID_POS_REQUEST("50001","Invalid POS Request"),
	VALIDATION_FAILED("50001",""),

	/**
	 * The BT_ codes "00001" and "00002" appear nowhere else in the enum.
	 */
	BT_DeviceConnected("00001","Device Connected"),
	BT_Null("00002","Null Status");

	/**
	 * Set only by the constructor and never reassigned within this enum, so each constant's code
	 * and text stay fixed.
	 */
	private String responseCode;
	private String responseText;

	/**
	 * Enum constructors are implicitly private, so these pairs can only come from the constants
	 * listed above.
	 */
	ResponseCodes(String respCode, String respText) {
		this.responseCode = respCode;
		this.responseText = respText;
	}
	public String getResponseCode() {
		return responseCode;
	}
	
	/**
	 * Replaces Enum's default, which returns the constant name, so string concatenation and
	 * logging show code and text instead. For example, Decline gives "ResponseCode ::50008 /
	 * ResponseText ::DECLINE", and name() still returns "Decline".
	 */
	@Override
	public String toString() {
        return "ResponseCode ::" + this.responseCode + " / ResponseText ::" + this.responseText;
    }
	public String getResponseText() {
		return responseText;
	}
}
