/*
 * Holds the String names used to tag request and response messages, plus one method that turns a
 * request name into the name of its reply. A request string passed to getResponseRequestType comes
 * back as its paired Response constant when it has a case there; otherwise the same string comes
 * back. The constants can serve as switch labels because they are compile-time constant strings.
 */
package com.dorterio.E355.androidaesdk.constants;

public class RequestType {

	//ReadCardRequest
	public static final String ReadCard01Request="READCARD01";
	public static final String UIUXDesignRequest = "UIUXDesignRequest";
	public static final String RestartCCTRequest = "RestartCCTRequest";
	public static final String InitAesdkRequest = "InitAesdkRequest";
	public static final String GetCardBINRequest = "GetCardBINRequest";
	public static final String WICCardRequest = "WICCardRequest";
	public static final String AESDKRegistrationRequest = "AESDKRegistrationRequest";
	public static final String RefreshPEDMapRequest = "RefreshPEDMapRequest";
	public static final String EmailOptionRequest = "EmailOptionRequest";
	public static final String InitiateCctLogUploadRequest = "InitiateCctLogUploadRequest";
	public static final String TransRequest = "TransRequest";
	public static final String GetStoredBatchRequest = "GetStoredBatchRequest";
	/**
	 * The field says Store, but its value is "UploadStoredBatchRequest", and
	 * UploadStoreBatchResponse likewise holds "UploadStoredBatchResponse". Matching is by value,
	 * so that spelling is what a message must carry. ReadCard01Request is the only other request
	 * whose value differs from its field name.
	 */
	public static final String UploadStoreBatchRequest = "UploadStoredBatchRequest";
	public static final String LaneRequest = "LaneRequest";
	public static final String CloseTransactionRequest = "CloseTransactionRequest";
	public static final String CCTTicketDisplayRequest = "CCTTicketDisplayRequest";
	public static final String CCTConfigurationRequest = "CCTConfigurationRequest";
	public static final String ShowScreenRequest = "ShowScreenRequest";
	public static final String UploadSDKLogsRequest = "UploadSDKLogsRequest";
	public static final String GetUserInputRequest = "GetUserInputRequest";
	public static final String SetLimitRequest = "SetLimitRequest";
	public static final String ShowListRequest = "ShowListRequest";
	public static final String PLCCApplicationRequest = "PLCCApplicationRequest";
	public static final String UpdateRequest = "UpdateRequest";
	public static final String FloorLimitOverrideRequest = "FloorLimitOverrideRequest";
	public static final String GetStatusRequest = "GetStatusRequest";
	public static final String OtherAmountRequest = "OtherAmountRequest";
	public static final String ByPassScreenRequest = "ByPassScreenRequest";
	public static final String GetAccountLookupRequest = "GetAccountLookupRequest";
	public static final String CancelLastTransRequest = "CancelLastTransRequest";
	public static final String SetCashBackLimitRequest ="SetCashBackLimitRequest";
	public static final String CalibrateCCTRequest ="CalibrateCCTRequest";
	public static final String GetOLTransDetailsRequest ="GetOLTransDetailsRequest";
	public static final String SignatureRequest="SignatureRequest";

	//ResponseType
	public static final String ReadCard01Response  = "READCARD01RESULT";
	public static final String AESDKRegistrationResponse = "AESDKRegistrationResponse";
	public static final String InitAesdkResponse = "InitAesdkResponse";
	public static final String GetCardBINResponse = "GetCardBINResponse";
	public static final String UploadSDKLogsResponse = "UploadSDKLogsResponse";
	public static final String CloseTransactionResponse = "CloseTransactionResponse";
	public static final String GetStoredBatchResponse = "GetStoredBatchResponse";
	public static final String UploadStoreBatchResponse = "UploadStoredBatchResponse";
	public static final String TransResponse = "TransResponse";
	public static final String FloorLimitOverrideResponse = "FloorLimitOverrideResponse";
	public static final String GetStatusResponse = "GetStatusResponse";
	public static final String OtherAmountResponse = "OtherAmountResponse";
	public static final String GetAccountLookupResponse = "GetAccountLookupResponse";
	public static final String ShowScreenResponse = "ShowScreenResponse";
	public static final String CancelLastTransResponse = "CancelLastTransResponse";
	public static final String GetUserInputResponse = "GetUserInputResponse";
	public static final String InitiateCctLogUploadResponse = "InitiateCctLogUploadResponse";
	/**
	 * Despite the field name, the value is "AESDKResponse". No case in getResponseRequestType maps
	 * a request to it.
	 */
	public static final String InvalidRequestType = "AESDKResponse";
	public static final String GetOLTransDetailsResponse = "GetOLTransDetailsResponse";
	public static final String SignatureResponse = "SignatureResponse";
	public static final String UIUXDesignResponse = "UIUXDesignResponse";

	/**
	 * Switches on the exact, case-sensitive string: for example "TransRequest" gives
	 * "TransResponse". A response name passed in is returned as is, and a null argument throws
	 * NullPointerException, as a switch on a null String does in Java.
	 */
	public static String getResponseRequestType(String requestType) {
		switch (requestType) {
			case InitAesdkRequest: return InitAesdkResponse;
			case UploadSDKLogsRequest: return UploadSDKLogsResponse;
			case AESDKRegistrationRequest: return AESDKRegistrationResponse;
			case GetCardBINRequest:return GetCardBINResponse;
			case GetStoredBatchRequest:return GetStoredBatchResponse;
			case UploadStoreBatchRequest:return UploadStoreBatchResponse;
			case TransRequest: return TransResponse;
			case SignatureRequest:return SignatureResponse;
			case FloorLimitOverrideRequest: return FloorLimitOverrideResponse;
			case GetStatusRequest: return GetStatusResponse;
			case ShowScreenRequest: return ShowScreenResponse;
			case CancelLastTransRequest: return CancelLastTransResponse;
			case GetUserInputRequest: return GetUserInputResponse;
			case InitiateCctLogUploadRequest: return InitiateCctLogUploadResponse;
			case CloseTransactionRequest: return CloseTransactionResponse;
			case GetOLTransDetailsRequest: return GetOLTransDetailsResponse;
			// Requests without a case, such as ReadCard01Request or ShowListRequest, are returned
			// unchanged. Pairing a new request with its reply needs a case here as well as the two
			// constants.
			default: return requestType;
		}
	}

}
