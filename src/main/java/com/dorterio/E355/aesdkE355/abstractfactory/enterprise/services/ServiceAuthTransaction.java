/*
 * Runs a card authorization through the host and shapes the reply for the caller. parseRequest
 * keeps the inner TransRequest object; processRequest checks configuration and registration, fills
 * missing date and time, and builds the host request. When DCC is offered it first gets a rate
 * through service 1063 and shows a selection screen on the device, then sends the auth under code
 * 1003. After the host call it syncs the batch number, may run the live template sign-up, and
 * turns 5xx codes into errors. buildResponse reads respObj and hasErrorOccurred, so the three
 * methods must run in that order on one instance.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ServiceAuthTransaction extends AbstractAPIService {

	private final static Logger LOG = LogManager.getLogger("ServiceAuthTransaction");

	/**
	 * Inner TransRequest object; null when parsing failed, which processRequest reports as UNABLE
	 * TO PARSE REQUEST.
	 */
	private JSONObject request = null;
	private Object response = null;

	/**
	 * Host reply or error payload left by processRequest for buildResponse to convert.
	 */
	private JSONObject respObj = null;
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;

	/**
	 * Set by buildErrorResponse and never cleared, so any earlier error on this instance sends
	 * buildResponse down the wrapping branch.
	 */
	private boolean hasErrorOccurred = false;

	/**
	 * Log prefix; stays empty unless the registration flag is Y and registration is completed.
	 */
	private String logKey = "";

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {

		try {
			LOG.debug(logKey+"AUTH TRANSACTION REQUEST :: " + Utils.maskLogs(request));
			// A String is parsed and anything else is cast; a non-JSONObject throws
			// ClassCastException and, like a missing TransRequest, leaves request null.
			this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
			this.request = this.request.getJSONObject("TransRequest");
		} catch(Exception e) {
			LOG.error(logKey+"Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {

		JSONObject currentDateTime=null;
		try {
			if(EcommConfiguration.isPropertiesInitialized()) {

				if(this.request != null) {

					currentDateTime = Utils.getCurrentDateTime();
					String transactionDate = Utils.getString(this.request, "TransactionDate");
					String transactionTime = Utils.getString(this.request, "TransactionTime");

					// If either part is missing, both are replaced with the current date and time,
					// so the pair stays consistent.
					if(transactionDate.isEmpty() || transactionTime.isEmpty()) {
						this.request.put("TransactionDate", currentDateTime.getString("current_date"));
						this.request.put("TransactionTime", currentDateTime.getString("current_time"));
					}

					// In any mode other than H, respObj stays null here and buildResponse then
					// returns INVALID HOST RESPONSE.
					if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {

						// Proceeds when registration is not required (flag N) or is already
						// completed; otherwise, e.g. flag Y before completion, the request fails
						// with AESDK REGISTRATION NOT COMPLETED.
						if(EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") || EcommConfiguration.isRegistrationCompleted()) {

							if(EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
								logKey = "{[DORTERIO] AUTH TRANSACTION~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
							}

								HostConnectionManager driver = new HostConnectionManager();

								//Parse the Request and Format it into the format which Host Understands
								hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
								hostRequest.authTransactionRequestBuilder(this.request);
								if (hostRequest.getRequest() != null) {

									// A DCC-offered flag of "1" on the TransactionDetails
									// singleton runs an exchange rate lookup before the auth.
									if(TransactionDetails.getInstance().getDccOffered().equalsIgnoreCase("1")) {//DCCOffered


										// Amount field of the built host request, used for the
										// display lines and the local amount.
										String amount = Utils.getString(hostRequest.getRequest(),"4.11");
										// Runs the service the factory returns for 1063 on the
										// same host request and reads its reply as a JSONObject.
										AbstractAPIService service = AbstractAPIFactory.getAPIServiceFactory(1063);
										service.service(hostRequest.getRequest());
										JSONObject response = (JSONObject) service.getResponse();
										// Only "000" in 72.2 continues; any other rate reply
										// becomes respObj as it is, and no auth is sent.
										if(Utils.getString(response, "72.2").equalsIgnoreCase("000")) {

											String firstLine = "1 USD=" + Utils.getString(response, "72.56") + Utils.getString(response, "72.79");
											String secondLine = "Int'|Margin " +Utils.getString(response, "72.60")+"%" ;
											String thirdLine  = "USD - "+amount;
											// Local amount is amount times rate, rounded to the
											// amount's decimals, e.g. "10.00" at rate "0.92" gives
											// 9.20. A blank or non-numeric value throws and ends in
											// UNABLE TO PROCESS REQUEST.
											BigDecimal localtxnamt = new BigDecimal(amount).multiply(new BigDecimal(Utils.getString(response, "72.56"))).setScale(new BigDecimal(amount).scale(), RoundingMode.HALF_UP);
											String fourthLine = Utils.getString(response,"72.79") + " - " + localtxnamt ;

											// Only a return value of 2 adds the DCC fields 4.109
											// to 4.112; any other value sends the auth without
											// them.
											int selectionScreenResponse = E355BluetoothService.btDataService.showSelectionScreen(firstLine, secondLine, thirdLine, fourthLine, "", "");
											JSONObject hostReqjosn = hostRequest.getRequest();
											if(selectionScreenResponse == 2) {
												hostReqjosn.put("4.109", Utils.getString(response, "72.74"));
												hostReqjosn.put("4.110", Utils.getString(response,"72.56"));  //ExchangeRate
												hostReqjosn.put("4.111", Utils.addMinorUnit(Utils.getString(response,"72.57"), Utils.getString(response,"72.64"))); //forign tx amt
												hostReqjosn.put("4.112","1");
											}
											// Queues the in-progress screen before the auth
											// request goes to the host.
											E355BluetoothService.btDataService.addTransInProgressScrnToQueue();

											// Code 1003 is used for the auth whether or not DCC
											// fields were added.
											respObj = driver.handleRequestResponse(hostReqjosn, 1003, logKey);
										}//response check

										else {
											respObj = response;
										}
									}//DCCOffered
									else {
										respObj = driver.handleRequestResponse(hostRequest.getRequest(), 1003, logKey);
									}//DCCNotOffered

								} else {
									respObj = buildErrorResponse("INVALID REQUEST FORMAT");
									LOG.error(logKey+"Invalid Trans Request");
								}

								// Batch and sign-up handling run on the raw host reply, before 5xx
								// codes are rewritten below.
								if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {

									String responseParamValBatchNo = Utils.getString(respObj, "4.13");

									if(!responseParamValBatchNo.isEmpty()) {
										// A non-blank batch number that differs, ignoring case,
										// from the stored one replaces it and restarts the
										// sequence at 1, e.g. stored 000012 and reply 000013 give
										// batch 000013, sequence 1. Error payloads carry no 4.13
										// and are skipped.
										if(StringUtils.isNotBlank(responseParamValBatchNo) && !EcommConfiguration.getAutoInstBO().getBatchNumber().equalsIgnoreCase(responseParamValBatchNo)) {
											EcommConfiguration.getAutoInstBO().setBatchNumber(responseParamValBatchNo);
											EcommConfiguration.getAutoInstBO().setTransactionSequenceNumber(1);
										}
									}

									String responseParamValConfigSignUp = Utils.getString(respObj, "71.1");

									LOG.info(logKey + "Config Signup Parameter Value :: " + responseParamValConfigSignUp);
									// A value of "1" in 71.1 starts the live template sign-up with
									// the same connection manager.
									if(responseParamValConfigSignUp.equalsIgnoreCase("1") && EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
										callToConfigSignUp(driver);
									}
								}

								//Response codes starting with 5 are turned into an error response
								if(!Utils.getString(respObj,"ResponseCode").isEmpty() && Utils.getString(respObj,"ResponseCode").startsWith("5")) {
									// buildErrorResponse also sets hasErrorOccurred, so the host
									// text and code are returned in the wrapped error shape.
									String hostResponseCode = Utils.getString(respObj, "ResponseCode");
									respObj =  buildErrorResponse(Utils.getString(respObj, "ResponseText"));
									// Replaces the code mapped from the host text, which is absent
									// when that text is not a mapping key, with the original host
									// code, e.g. 512 stays 512.
									respObj.getJSONObject("TransResponse").put("ResponseCode", hostResponseCode);
								}
						} else {
							respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
							LOG.error(logKey+"AESDK Registration not completed.");
						}
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey+"Unable to parse Auth Transaction Request");
				}

			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}

		} catch(Exception e) {
			// Any exception in the steps above replaces whatever respObj held at that point.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey+"Unable to process the Auth Transaction Request :: " + e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {

		JSONObject dorterioPayTransDetailData = null;
		JSONObject dorterioPayTransDetailData1 = null;
		String sourceTransactionId = "";
		// The default code 4 is kept only when the request's TransactionType is 5.
		String transactionTypeCode = "4";
		JSONObject responseData = null;
		try {

			if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
				// With no error so far, the response builder converts the host reply and the
				// detail object is then patched in place.
				if(!hasErrorOccurred) {
					hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
					hostResponse.authTransactionResponseBuilder(respObj);
					response = hostResponse.getResponse();

					if (hasErrorOccurred == false) {
						// In JSON format the detail sits at
						// TransResponse.TransDetailsData.TransDetailData; other formats leave it
						// null.
						if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
							responseData = (JSONObject) response;
							dorterioPayTransDetailData = responseData.optJSONObject("TransResponse");
							dorterioPayTransDetailData1 = dorterioPayTransDetailData.optJSONObject("TransDetailsData");
							dorterioPayTransDetailData = dorterioPayTransDetailData1.optJSONObject("TransDetailData");
						} else {
							dorterioPayTransDetailData = null;
							dorterioPayTransDetailData1 = null;
						}

						if(StringUtils.isBlank(Utils.getString(dorterioPayTransDetailData, "SourceTransactionId"))) {
							// A blank SourceTransactionId is filled from the request's
							// ReferenceNumber.
							sourceTransactionId = Utils.getString(request, "ReferenceNumber");
							dorterioPayTransDetailData.put("SourceTransactionId", sourceTransactionId);
						}

						if(StringUtils.isBlank(Utils.getString(dorterioPayTransDetailData, "TransactionTypeCode"))) {
							// parseInt drops leading zeros. Then 3 or 6 map to 5, 4 maps to 3, 5
							// maps to the default 4, and any other value is kept, e.g. "01"
							// becomes "1". A non-numeric type throws to the catch below, leaving
							// response as the builder output.
							String requestTransactionType = ""+Integer.parseInt(Utils.getString(request, "TransactionType"));

							if("3".equalsIgnoreCase(requestTransactionType) || "6".equalsIgnoreCase(requestTransactionType)) {
								transactionTypeCode = "5";
							} else if("4".equalsIgnoreCase(requestTransactionType)) {
								transactionTypeCode = "3";
							} else if (!"5".equalsIgnoreCase(requestTransactionType)) {
								transactionTypeCode = requestTransactionType;
							}

							dorterioPayTransDetailData.put("TransactionTypeCode", transactionTypeCode);
						}

						// A type code of 5 drops AdditionalReceiptInfo from the detail.
						if("5".equalsIgnoreCase(dorterioPayTransDetailData.optString("TransactionTypeCode", ""))) {
							if(dorterioPayTransDetailData.has("AdditionalReceiptInfo")){
								dorterioPayTransDetailData.remove("AdditionalReceiptInfo");
							}
						}

						if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
							response = responseData;
						}
					}

				} else {
					//Wrap the error response in the TransResponse structure
					JSONObject transResponse = respObj.getJSONObject("TransResponse");
					LOG.info("Response check :: transResponseData"+transResponse);
					String responseCode = Utils.getString(transResponse, "ResponseCode");
					String responseText = Utils.getString(transResponse, "ResponseText");

					// Nests the error's TransResponse under
					// TransResponse.TransDetailsData.TransDetailData, the path the success branch
					// reads, e.g. {TransResponse:{ResponseCode:X}} becomes
					// {TransResponse:{TransDetailsData:{TransDetailData:{ResponseCode:X}}}}. A
					// null respObj throws above and ends as INVALID HOST RESPONSE.
					JSONObject transDetailData = new JSONObject();
					JSONObject transDetail = new JSONObject();
					JSONObject transResponseJsonObj = new JSONObject();
					transDetail.put("TransDetailData", transResponse);
					transDetailData.put("TransDetailsData", transDetail);
					LOG.info("Response check :: transDetailData"+ transDetail);
					LOG.info("Response check :: transDetailsData"+ transDetailData);
					transResponseJsonObj.put("TransResponse", transDetailData);
					response = transResponseJsonObj;
					LOG.info("Response check :: response"+ response);
				}
			}

		} catch(Exception e) {
			LOG.error(logKey+" Exception :: " + e.getMessage());
		}

		// Any path that leaves response null, such as non-H mode or an exception before it was
		// set, returns an unwrapped INVALID HOST RESPONSE payload.
		if(response == null) {
			response = buildErrorResponse("INVALID HOST RESPONSE");
		}

		LOG.debug(logKey+"AESDK RESPONSE :: " + Utils.maskLogs(response));
	}


	@SuppressWarnings("unused")
	private JSONObject buildErrorResponseForAndroidSnf(JSONObject resultRespObj) {
		try {
			JSONObject finalResponsePayload = new JSONObject();
			JSONObject transResponse = new JSONObject();
			transResponse.put("POSID", Utils.getString(request, "POSID"));
			transResponse.put("APPID", Utils.getString(request, "APPID"));
			transResponse.put("CCTID", Utils.getString(request, "CCTID"));
			transResponse.put("ResponseText", Utils.getString(resultRespObj, "ResponseText"));
			transResponse.put("ResponseCode", Utils.getString(resultRespObj, "ResponseCode"));

			finalResponsePayload.put("TransResponse", transResponse);

			JSONObject RegReq1 = EcommConfiguration.getRegRequest();
			JSONArray lineArray = new JSONArray();

			Utils.BuildAdditionalReceiptInfo(resultRespObj, RegReq1, lineArray);

			JSONObject TransDetailData = new JSONObject();
			TransDetailData.put("Line", lineArray);

			transResponse.put("AdditionalReceiptInfo", TransDetailData);

			hasErrorOccurred = true;
			return finalResponsePayload;
		} catch(Exception e) {
			LOG.error(logKey+" Exception :: " + e.getMessage());
		}

		return null;
	}

	/**
	 * Builds a flat error object under TransResponse that echoes POSID, APPID and CCTID from the
	 * request and maps the message text to a code. org.json drops a null mapped code, so an
	 * unknown text carries no ResponseCode. Sets hasErrorOccurred, and returns null if building
	 * fails.
	 */
	@Override
	protected JSONObject buildErrorResponse(final String errMessage) {

		try {
			JSONObject finalResponsePayload = new JSONObject();
			JSONObject transResponse = new JSONObject();
			transResponse.put("POSID", Utils.getString(request, "POSID"));
			transResponse.put("APPID", Utils.getString(request, "APPID"));
			transResponse.put("CCTID", Utils.getString(request, "CCTID"));
			transResponse.put("ResponseText", errMessage);
			transResponse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errMessage));
			finalResponsePayload.put("TransResponse", transResponse);

			hasErrorOccurred = true;
			return finalResponsePayload;
		} catch(Exception e) {
			LOG.error(logKey+" Exception :: " + e.getMessage());
		}

		return null;
	}

	/**
	 * Unlike buildErrorResponse, this reads the ids from the given object and maps the text
	 * through RESPONSE_CODES_MAPPING.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject finalResponse, String respMsg) {

		try {
			JSONObject transResposnse = new JSONObject();
			JSONObject jsonObj = new JSONObject();
			transResposnse.put("APPID", Utils.getString(finalResponse, "APPID"));
			transResposnse.put("POSID", Utils.getString(finalResponse, "POSID"));
			transResposnse.put("CCTID", Utils.getString(finalResponse, "CCTID"));
			transResposnse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(respMsg));
			transResposnse.put("ResponseText", respMsg);

			jsonObj.put("TransResponse", transResposnse);
			return jsonObj;
		} catch(Exception e) {
			LOG.error(logKey+" Exception :: " + e.getMessage());
		}

		return null;
	}

	/**
	 * Rebuilds hostRequest for the live template request (1040) and then for the upgrade
	 * confirmation (1039), so the auth request it held is replaced.
	 */
	private void callToConfigSignUp(HostConnectionManager hostConnectionManager) {

		/**
		 * Adding the logic to call Live Template Upgrade if the SignUp flag is enabled
		 */
		JSONObject liveTempData = new JSONObject();
		//Call for Live Template
		hostRequest.liveTempletParameterRequestBuilder();
		liveTempData = hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1040, logKey);

		// The confirmation is sent whatever the 1040 reply was, and its own reply is not read.
		hostRequest.confirmUpgradeEventStatusRequestBuilder();
		hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1039, logKey);
		//The data is serialized only when the response code is a success
		String responseResponseErrorCode = Utils.getString(liveTempData, "72.2");
		String responseResponseTextInfo  = Utils.getString(liveTempData, "72.6");

		if(responseResponseErrorCode.equalsIgnoreCase("000")) {
			EcommConfiguration.serializeObject(null, null, liveTempData);
		} else {
			LOG.error(logKey + "Failed Live Template Request Received the response code for live template as :: " + responseResponseErrorCode + " & response text as ::" + responseResponseTextInfo);
		}
	}
}
