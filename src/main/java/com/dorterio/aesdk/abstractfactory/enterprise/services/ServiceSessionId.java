/*
 * Handles a session ID request in three steps that share state through instance fields.
 * parseRequest stores the input as a JSON `request`, processRequest fills `respObj` or
 * `testResponse`, and buildResponse turns them into `response`, so the steps must run in that
 * order. Outside flow type "B", the request goes through configuration, registration and
 * validation checks, then to the host with code 1005. Failures at any stage become error objects
 * from buildErrorResponse. In flow "B" the API is refused with an "UNSUPPORTED API" error.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceSessionId extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceSessionId.class.getSimpleName());

	private final IntrTestRequest testRequest = null;
	private final IntrCCTRequest cctReq = null;
	private final IntrManager manager = null;
	private final String posRequest = "";
	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	/**
	 * `hasErrorOccurred` is set by buildErrorResponse outside flow "B" and read by buildResponse,
	 * so error objects skip the host response builder.
	 */
	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;
	/**
	 * Log prefix. processRequest swaps it for a variant tagged with flow "B", or with merchant,
	 * store and terminal ids once the request validates.
	 */
	private String logKey = "{[DORTERIO] SESSION ID} ";

	public ServiceSessionId() {

    }

	@Override
	public Object getResponse() {
	    return response;
	}

	@Override
	protected void parseRequest(final Object request) {
		try {
			LOG.info(logKey + "SESSION ID REQUEST :: " + request);
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				// In flow "B" the input is used whole with no "SessionRequest" wrapper. Input that
				// is neither a String nor a JSONObject fails the cast and ends in the catch below.
				this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				final JSONObject rootJsonObj;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					rootJsonObj = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					rootJsonObj = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
				} else {
					rootJsonObj = null;
				}
				// The payload sits under "SessionRequest". If that key is missing, getJSONObject
				// throws and `request` becomes null. An unknown input format also leaves it null,
				// and processRequest later reports "UNABLE TO PARSE REQUEST".
				this.request = rootJsonObj != null ? rootJsonObj.getJSONObject("SessionRequest") : rootJsonObj;
			}
		} catch (final Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {
		try {
			// Flow "B" is checked first, so it is refused even when properties are initialised or
			// the request is valid.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER SESSION ID} ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey +"Session ID API is not supported");
			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					final JSONObject currDateTimeObj = Utils.getCurrentDateTime();
					// If either the date or the time is missing, both are overwritten from the
					// same clock reading so the pair stays consistent.
					if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", currDateTimeObj.getString("current_date"));
						request.put("TransactionTime", currDateTimeObj.getString("current_time"));
					}

					// Test environment "1" bypasses the comm manager, registration and validation
					// checks and builds a canned test response. `respObj` stays unset in that
					// case.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							// Registration flag "N" skips the registration requirement. Any other
							// flag needs isRegistrationCompleted().
							if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") || EcommConfiguration.isRegistrationCompleted()) {
								if (ECommRequestValidator.sessionIdRequestValidator(request)) {
									// Ids come from the request when all three are non-blank.
									// Otherwise they come from the auto-installation data, but
									// only with flag "Y" and completed registration; if neither
									// holds, the previous prefix is kept.
									if (StringUtils.isNotBlank(request.optString("MerchantIdentifier")) && StringUtils.isNotBlank(request.optString("StoreId")) && StringUtils.isNotBlank(request.optString("TerminalId"))) {
										logKey = "{[DORTERIO] SESSION ID~" + Utils.getString(request, "MerchantIdentifier") + "~"
												+ Utils.getString(request, "StoreId") + "~" + Utils.getString(request, "TerminalId") + "} ";
									} else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
										logKey = "{[DORTERIO] SESSION ID~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~"
												+ EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
									}
									if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
										hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
										hostRequest.getSessionRequestBuilder(request);
										respObj = new HostConnectionManager().handleRequestResponse(hostRequest.getRequest(), 1005, logKey);
										// A host ResponseCode starting with "5" is rebuilt as a
										// local error, keeping the host's ResponseText but taking
										// the code from the mapping.
										if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
											respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
										}
										final String responseText = Utils.getString(respObj, "ResponseText");
										// A ResponseText found in the code mapping is also rebuilt
										// as an error. That sets `hasErrorOccurred`, so
										// buildResponse returns the object as is rather than
										// through the host response builder.
										if (EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(Utils.getString(respObj, "ResponseText")) != null) {
											respObj = buildErrorResponse(responseText);
										}
									} else {
										respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
									}
								} else {
									respObj = buildErrorResponse("INVALID REQUEST FORMAT");
									LOG.error(logKey + "Failed to validate Session ID API Request");
								}
							} else {
								respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
								LOG.error(logKey + "### AESDK Registration not completed ###");
							}
						} else {
							respObj = buildErrorResponse("UNSUPPORTED API");
						}
					} else {
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.getSessionIdResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse Session ID API Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (final Exception e) {
			// Any exception thrown while processing, including JSON and host failures, becomes
			// this generic error.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the Session ID API Request: ", e);
		}
	}

	@Override
	protected void buildResponse() {
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			this.response = respObj;
		} else {
			// Comm manager "E" only reaches this step with an "UNSUPPORTED API" error, which the
			// POS builder formats. A type other than "E" or "H" leaves `response` null.
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.getSessionIDResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					// Error objects are already in final shape, needing only XML conversion when
					// the configured format is XML.
					if (!hasErrorOccurred) {
						hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
						hostResponse.getSessionIdResponseBuilder(respObj);
						response = hostResponse.getResponse();
					} else if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						response = Utils.json2Xml(respObj);
					} else {
						response = respObj;
					}
				}
			} else if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.getSessionIDResponseBuilder(respObj);
				response = posRes.getResponse();
			}
			// A null result from any builder, or from buildErrorResponse, is replaced here. Flow
			// "B" skips this, so it can return null.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(final String responseText) {
		try {
			final JSONObject respJsonObj = new JSONObject();
			final JSONObject errorJsonObj = new JSONObject();
			// Flow "B" uses flat numeric keys with no wrapper. If the text has no mapping,
			// org.json drops the "72.2" entry when given null.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				errorJsonObj.put("72.6", responseText);
				errorJsonObj.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
				return errorJsonObj;
			} else {
				// The ids are echoed from the parsed request so the caller can match the error to
				// its terminal.
				errorJsonObj.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				errorJsonObj.put("StoreId", Utils.getString(request, "StoreId"));
				errorJsonObj.put("TerminalId", Utils.getString(request, "TerminalId"));
				errorJsonObj.put("ResponseText", responseText);
				// Example: "AESDK NOT REGISTERED" takes its own mapped code if one exists and is
				// not empty. Otherwise it falls back to the code mapped for "INVALID REQUEST
				// FORMAT".
				final String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				if (responseCode != null && !responseCode.isEmpty()) {
					errorJsonObj.put("ResponseCode", responseCode);
				} else {
					errorJsonObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}
				respJsonObj.put("SessionResponse", errorJsonObj);
				hasErrorOccurred = true;
				return respJsonObj;
			}
		} catch (final JSONException e) {
			e.printStackTrace();
		}
		// Reached only after a JSONException. A null here propagates to `respObj` and then to the
		// null check in buildResponse.
		return null;
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(final boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	private void initAdapterResponseParser(final String sessId, final String logkey) {
		// Pedestal app type "A" selects the ADK parser. Every other value uses the adapter parser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(sessId, logkey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(sessId, logKey);
		}
	}

	private void responseHandler(final String request) {
		// The incoming string is handed to the parser as its session id.
		initAdapterResponseParser(request, logKey);
	}

	private String getPEDRequest() {
		// Builds the session ID request from the parsed `request` and returns its text form.
		cctReq.getSessionIdRequestBuilder(request);
		return cctReq.getRequest();
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject requestObj, String logKey) {
		return null;
	}
}
