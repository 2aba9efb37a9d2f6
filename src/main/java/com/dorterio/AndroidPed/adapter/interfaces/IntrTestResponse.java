/*
 * Declares a response-building contract with one accessor, getResponse, which returns the result
 * as a plain Object. It also has many void builder methods, and each takes a JSONObject for one
 * kind of operation. The interface fixes no call order. Callers pass the JSON to a builder and
 * read the outcome through getResponse.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrTestResponse {

	/**
	 * Returns Object rather than a fixed type, so an implementation may hand back JSON, text or
	 * another form, and callers must check or cast the result themselves.
	 */
	public Object getResponse();

	/**
	 * Every builder returns void, so its effect can be seen only through getResponse or other
	 * state of the implementing object.
	 */
	public void updateCardResponseBuilder(JSONObject resp);
	
	public void initADSDKResponseBuilder(JSONObject resp);

	/**
	 * Unlike its neighbours, this setter names its parameter posPacket rather than resp. Its type
	 * is still JSONObject.
	 */
	public void setTranscationResponse(JSONObject posPacket);

	public void CCTConfigurationResponseBuilder(JSONObject resp);

	public void cancelLastTransResponseBuilder(JSONObject resp);

	public void displayMsgResponseBuilder(JSONObject resp);

	public void emailOptionResponseBuilder(JSONObject resp);

	public void getSignatureResponseBuilder(JSONObject resp);

	public void restartCCTResponseBuilder(JSONObject resp);

	public void closeTransactionResponseBuilder(JSONObject resp);

	public void showListResponseBuilder(JSONObject resp);

	public void byPassScreenResponseBuilder(JSONObject resp);

	public void floorLimitOverrideResponseBuilder(JSONObject resp);

	public void getUserInputResponseBuilder(JSONObject resp);

	public void setTenderBasedCashbackResponseBuilder(JSONObject resp);

	public void showScreenResponseBuilder(JSONObject resp);

	public void calibrateCCTResponseBuilder(JSONObject resp);

	public void authTransactionResponseBuilder(JSONObject resp);

	public void getBillerTokenResponseBuilder(JSONObject resp);

	public void transactionStatusResponseBuilder(JSONObject resp);

	public void keyExchangeResponseBuilder(JSONObject resp);

	public void getStatusResponseBuilder(JSONObject resp);

	public void tickeDisplayResponseBuilder(JSONObject resp);

	public void getConfigResponseBuilder(JSONObject resp);

	public void applicationRequestResponseBuilder(JSONObject resp);

	public void getSessionTokenResponseBuilder(JSONObject resp);

	public void listInputResponseBuilder(JSONObject resp);

	public void getTokenResponseBuilder(JSONObject resp);

	public void ciValidationResponseBuilder(JSONObject resp);

	public void updateInvoiceNumberResponseBuilder(JSONObject resp);

	public void customerIdResponseBuilder(JSONObject resp);

	public void storedBatchResponseBuilder(JSONObject resp);

	public void uploadStoredBatchResponseBuilder(JSONObject resp);

	public void signatureStatusResponseBuilder(JSONObject resp);

	public void otherAmountResponseBuilder(JSONObject resp);

	/**
	 * This is the only builder with no parameter, so whatever it produces must come from state the
	 * implementation already holds rather than from a passed JSONObject.
	 */
	public void setDecryptionResponse();

	/**
	 * From here down the parameter is named response instead of resp. The JSONObject type and the
	 * void return are unchanged.
	 */
	public void accountLookupResponseBuilder(JSONObject response);
	
	public void wicCardResponseBuilder(JSONObject response);
	
	public void setLaneResponseBuilder(JSONObject response);
	
	public void getSessionIdResponseBuilder(JSONObject response);
	
	public void registerAESDKResponseBuilder(JSONObject response);
	
	public void setLimitResponseBuilder(JSONObject response);

	public void setConfigResponseBuilder(JSONObject response);
	
	public void uploadSDKLogsResponseBuilder(JSONObject response);

	public void InitiateCctLogUploadResponseBuilder(JSONObject response);
	
	public void binLookupResponseBuilder(JSONObject response);
	

}
