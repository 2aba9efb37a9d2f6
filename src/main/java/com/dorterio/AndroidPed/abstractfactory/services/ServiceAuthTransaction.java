/*
 * Handles an auth transaction request in three steps that share instance fields. parseRequest
 * turns the raw input into the request JSON. processRequest validates it and either runs the
 * controller from APIServiceFactory with id 1003 or stores an error object in respObj.
 * buildResponse then turns respObj, testResponse or the controller's output into response. Each
 * step reads fields written by the one before, so the steps must run in that order on one
 * instance, while buildErrorResponse and buildResponse share the global status flag in
 * EcommConfiguration to choose how an error is returned.
 */
package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrHostResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrTestResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commandPojo.DataManagerEntity;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceAuthTransaction extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceAuthTransaction");
	/**
	 * Prefix put before every log line of this class and also passed to the response builders.
	 */
	private final String logKey = "{[ACMEPAY] AUTH TRANSACTION} ";
	/**
	 * Final output read through getResponse; it is set by the controller on success, by a builder
	 * in buildResponse, or by the error fallback there.
	 */
	private Object response = null;
	String transType = "";

	private JSONObject request = null;
	/**
	 * Holds the error or lookup-failure object from processRequest, or the fixed inline test
	 * object; it stays null on the controller path, and buildResponse hands it to the POS response
	 * builder.
	 */
	private JSONObject respObj = null;
	private IntrTestResponse testResponse = null;
	private IntrManager manager = null;
	private IntrPOSResponse posRes = null;
	private boolean hasErrorOccurred = false;
	private IntrHostResponse hostResponse = null;

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "AUTH TRANSACTION REQUEST :: " + EcommConfiguration.logMasking(request));
			// Flow type B takes the input as JSON only, with no XML conversion and no POS parser
			// pass; an input that is neither a String nor a JSONObject fails the cast, and the
			// catch leaves request null.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = (request instanceof String) ? new JSONObject(((String) request)) : (JSONObject) request;
			} else {
				JSONObject posRequest = null;
				// With a format other than XML or JSON, posRequest stays null, is still handed to
				// the parser, and request ends up null.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					posRequest = PaxUtils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					posRequest = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
				}
				APIServiceFactory.getAdapterPOSRequestParser(1003).parseRequest(posRequest);
				// Only the inner TransRequest object is kept; if that key is missing getJSONObject
				// throws, and the catch sets request to null so processRequest answers UNABLE TO
				// PARSE REQUEST.
				this.request = posRequest != null ? posRequest.getJSONObject("TransRequest") : posRequest;
			}
		} catch (Exception ex) {
			LOG.info(logKey + "Error in parsing Request :: " + ex.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {
		try {
			if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					JSONObject currentDateTime = PaxUtils.getCurrentDateTime();
					transType = PaxUtils.stringToIntToString(PaxUtils.getString(request, "TransactionType"));
					// Transaction type 78 keeps its date and time as sent; for any other type, if
					// either field is empty both are replaced, so a date of 01012020 with an empty
					// time gets the current date and time together.
					if (!StringUtils.equalsIgnoreCase(transType, "78") && (PaxUtils.getString(request, "TransactionDate").isEmpty() || PaxUtils.getString(request, "TransactionTime").isEmpty())) {
						request.put("TransactionDate", currentDateTime.getString("current_date"));
						request.put("TransactionTime", currentDateTime.getString("current_time"));
					}
					// Outside test env 1, registration must be off (flag N) or completed before
					// schema validation with id 1003, and an empty message from ValidationEngine
					// means the request passed.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") || EcommConfiguration.isRegistrationCompleted()) {
							String schemaErrMessage = ValidationEngine.validationRequest(request, 1003, logKey);
							if (schemaErrMessage.isEmpty()) {
								manager = PaxUtils.getManagerType(request);
								// A new DataManagerEntity is set globally before the manager
								// check, so it replaces the previous one even when the lookup then
								// fails.
								ObjectConfigurator.setDatamanager(new DataManagerEntity());
								if (manager != null) {
									ObjectConfigurator.getDatamanager().setPosrequest(request);
									APIControllerService aesdkServiceFactory = APIServiceFactory.getAPIServiceFactory(1003);
									aesdkServiceFactory.acitivityController(manager);
									// On success the controller's output goes straight into
									// response and respObj stays null.
									response = aesdkServiceFactory.getResponse();
								} else {
									respObj = buildPojoResponse(request, "INVALID CCT ID");
								}
							} else {
								respObj = buildErrorResponse(schemaErrMessage);
								LOG.error(logKey + "Schema Validation of CloseTransaction request failed");
							}
						} else {
							respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
							LOG.error(logKey + "### AESDK Registration not completed ###");
						}
					} else {
						// In the test env only app type H combined with flow type B takes the
						// inline branch below; every other combination uses the enterprise test
						// builder, whose result buildResponse returns.
						if (!EcommConfiguration.getPedAppType().equalsIgnoreCase("H") || !EcommConfiguration.getFlowType().equalsIgnoreCase("B")) {
							testResponse = (IntrTestResponse) new EnterpriseAdapterTestResponseBuilder(logKey);
							testResponse.authTransactionResponseBuilder(request);
						} else {
							// The inline test answer only needs a payload key to be present; its
							// fixed values are returned without reading the payload.
							if (!request.has("payload")) {
								respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
							} else {
								JSONObject msg = new JSONObject();
								msg.put("12.1", "30DEC1");
								msg.put("72.2", "000");
								msg.put("4.18", "11282018");
								msg.put("72.6", "APPROVAL");
								msg.put("4.19", "192321");
								respObj = msg;
							}
						}
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Auth Transaction Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			// Any exception thrown above, such as from validation or the controller, ends as a
			// generic error object in respObj.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Auth Transaction Request :: " + e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {
		try {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// buildErrorResponse may set the status flag during this same request. When the
				// flag is set, the stored error object is returned as it is. When the comm manager
				// type is not mapped, response keeps what processRequest stored.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType()) && !EcommConfiguration.isStatusFlag()) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.transResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.isStatusFlag() && respObj != null) {
					response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? PaxUtils.json2Xml(respObj) : respObj;
				}
			} else {
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.transResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Reached when nothing produced a response, for example an error respObj while the
			// comm manager type is unmapped and the status flag is clear.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = PaxUtils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
			// Cleared after the fallback because that fallback's buildErrorResponse call can set
			// the flag again; left set, it would make the next request skip the POS builder.
			EcommConfiguration.setStatusFlag(false);
			LOG.info(logKey + "AESDK RESPONSE :: " + EcommConfiguration.logMasking(response));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Flow type B gets a flat object with the text and its mapped host code; any other flow gets
	 * TransResponse with the request ids and one TransDetailData entry. Returns null if a JSON put
	 * fails.
	 */
	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		try {
			JSONObject authTransResponse, transDetailData, transDetailsData;
			JSONObject authResultData = new JSONObject();
			JSONObject ecommInfo = new JSONObject();
			JSONArray transDetailDataList = new JSONArray();
			JSONObject response = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				authResultData.put("72.6", responseText);
				authResultData.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
				return authResultData;
			} else {
				authTransResponse = new JSONObject();
				transDetailsData = new JSONObject();
				transDetailData = new JSONObject();
				authTransResponse.put("POSID", PaxUtils.getString(request, "POSID"));
				authTransResponse.put("APPID", PaxUtils.getString(request, "APPID"));
				authTransResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
				transDetailData.put("ResponseText", responseText);
				String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				transDetailData.put("ResponseCode", responseCode);
				// AdditionalTags are added only when the mapped code is in AESDK_CODES,
				// registration is completed and the API version is exactly 1.2.
				if (EnterpriseConstants.AESDK_CODES.contains(responseCode)) {
					if (EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
						transDetailData.put("AdditionalTags", PaxUtils.aesdkDeclineCustomMessage(responseCode));
					}
				}
				// When the request has no ECOMMInfo key, optJSONObject returns null and the list
				// form below is used.
				ecommInfo = request != null ? request.optJSONObject("ECOMMInfo") : ecommInfo;
				// Comm manager type H always gets TransDetailData as a single object and leaves
				// the status flag untouched.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					transDetailsData.put("TransDetailData", transDetailData);
				} else {
					// Having both a store id and a terminal id selects the single-object form and
					// sets the global status flag, which makes buildResponse skip the POS response
					// builder. buildResponse clears the flag once the response is built.
					if (ecommInfo != null && StringUtils.isNotBlank(PaxUtils.getString(ecommInfo, "StoreId")) && StringUtils.isNotBlank(PaxUtils.getString(ecommInfo, "TerminalId"))) {
						transDetailsData.put("TransDetailData", transDetailData);
						EcommConfiguration.setStatusFlag(true);
					} else {
						transDetailDataList.put(transDetailData);
						transDetailsData.put("TransDetailData", transDetailDataList);
					}
				}
				authTransResponse.put("TransDetailsData", transDetailsData);
				response.put("TransResponse", authTransResponse);
				hasErrorOccurred = true;
				return response;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the lookup-failure answer from the given request's ids; unlike buildErrorResponse it
	 * ignores flow type, takes the code from RESPONSE_CODES_MAPPING and always wraps
	 * TransDetailData in an array.
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject FULL_RESPONSE = new JSONObject();
			JSONObject closeTransResponse = new JSONObject();
			JSONObject transDetailsData = new JSONObject();
			JSONObject transDetailData = new JSONObject();
			JSONArray transDetailDataList = new JSONArray();
			closeTransResponse.put("APPID", PaxUtils.getString(request, "APPID"));
			closeTransResponse.put("POSID", PaxUtils.getString(request, "POSID"));
			closeTransResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
			transDetailData.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			transDetailData.put("ResponseText", responseText);
			transDetailDataList.put(transDetailData);
			transDetailsData.put("TransDetailData", transDetailDataList);
			closeTransResponse.put("TransDetailsData", transDetailsData);
			return FULL_RESPONSE.put("TransResponse", closeTransResponse);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
