/*
 * Handles a request to set configuration parameters. parseRequest unwraps the inner
 * SetConfigParamRequest object from XML or JSON input. processRequest validates it, then either
 * applies each parameter locally through setConfigValue or forwards the whole request to a PED
 * manager and waits for its reply. buildResponse turns the resulting respObj into the outbound
 * response. The steps share the request, respObj, testResponse and logKey fields, so they must run
 * in that order on one instance. Error paths produce a SetConfigParamResponse object carrying
 * POSID, APPID, CCTID, ResponseText and ResponseCode.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ServiceSetConfigParameters.
 */

public class ServiceSetConfigParameters extends AbstractAPIService {

	/** The log. */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceSetConfigParameters");

	/** The POS request. */
	private final String posRequest = "";

	/** The response. */
	private Object response = null;
	
	/**
	 * Inner SetConfigParamRequest object set by parseRequest. It is null when parsing failed, the
	 * format is neither XML nor JSON, or the wrapper key is absent. processRequest, getPEDRequest
	 * and the response builders all read it.
	 */
	private JSONObject request = null;

	/** The CCT request. */
	private IntrCCTRequest cctReq = null;

	/** The manager. */
	private IntrManager manager = null;

	/** The resp obj. */
	private JSONObject respObj = null;

	/** The is processing error. */
	private boolean isProcessingError = false;

	/** The cct res. */
	private IntrCCTResponse cctRes = null;

	/** The has error occurred. */
	private boolean hasErrorOccurred = false;

	/** The pos res. */
	private IntrPOSResponse posRes = null;

	/** The test response. */
	private IntrTestResponse testResponse = null;

	/** The log key. */
	private String logKey = "{[DORTERIO] SET CONFIG PARAMETERS} ";
	public static JSONObject holdRequest = null;

	/**
	 * Instantiates a new service set config parameters.
	 */
	public ServiceSetConfigParameters() {
		super();
	}


	/**
	 * Parses the config parameters request based on the input format.
	 * 
	 * @param msg the raw request
	 */
	@Override
	protected void parseRequest(final Object msg) {
		JSONObject setConfigParametersRequest;
		try {
			LOG.info(logKey + "SET CONFIG PARAMETERS REQUEST :: " + msg);
			// The configured format decides how msg is read; in XML mode msg must be a String, or
			// the cast throws and the catch below clears request.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				setConfigParametersRequest = Utils.xml2Json((String) msg);
			} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				// JSON mode accepts either raw text or an already built JSONObject; any other type
				// fails the cast and lands in the catch.
				if (msg instanceof String) {
					setConfigParametersRequest = new JSONObject((String) msg);

				} else {
					setConfigParametersRequest = (JSONObject) msg;
				}
			} else {
				// An unrecognised format leaves request null, which processRequest reports as
				// "UNABLE TO PARSE REQUEST".
				setConfigParametersRequest = null;
			}
			if (setConfigParametersRequest != null) {
				// optJSONObject yields null when the wrapper key is missing or not an object,
				// which also leads to "UNABLE TO PARSE REQUEST".
				request = setConfigParametersRequest.optJSONObject("SetConfigParamRequest");
			} else {
				request = setConfigParametersRequest;
			}
		} catch (Exception e) {
			// Any parse failure is only logged at info level, and request is reset so
			// processRequest takes the unparsed-request path.
			LOG.info(logKey + "Error in parsing request :: " + e.getMessage());
			request = null;
		}
	}
	
	
	/**
	 * Processes the parsed config parameters request.
	 */
	@Override
		protected void processRequest() {
			try {
				// Nothing is attempted until configuration properties are loaded; otherwise the
				// reply is "AESDK NOT REGISTERED".
				if (EcommConfiguration.isPropertiesInitialized()) {
		
					if (this.request != null) {
						
						JSONObject defaultDate_n_Time = Utils.getCurrentDateTime();
						// If either the date or the time is empty, both are overwritten together.
						// For example, a supplied date with an empty time gets today's date as
						// well, so the pair always comes from one clock reading.
						if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
							this.request.put("TransactionDate", defaultDate_n_Time.getString("current_date")); // Defaulting current
																												// Date
							this.request.put("TransactionTime", defaultDate_n_Time.getString("current_time")); // Defaulting current
																												// Time
		
						}
						// Test environment "1" skips all validation and device work and builds a
						// canned reply from the request.
						if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
							// For comm manager type "H" no branch runs and respObj stays null, so
							// buildResponse decides the outcome on its own.
							if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
		
								// The log prefix carries POSID, CCTID and a port. With no COM port
								// set, the port is base port plus the numeric CCTID, e.g. base
								// 5000 and CCTID "3" give "5003". A non-numeric CCTID throws here
								// and ends in "UNABLE TO PROCESS REQUEST".
								logKey = "[P~" + Utils.getString(request, "POSID")+ "~L~" + Utils.getString(request, "CCTID") + "~"+ (Utils.getComPort() == null ? (String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))) : Utils.getComPort()) + "] ";
		
								// The schema check (rule set 1065) returns an empty string on
								// success, or the failure text, which becomes the error
								// ResponseText.
								String schemaValidationResponse = ValidationEngine.validationRequest(request,1065, logKey);
									if (schemaValidationResponse.isEmpty()) {
		
										logKey = "[P~" + Utils.getString(request, "POSID")+ "~L~" + Utils.getString(request, "CCTID") + "~"+ (Utils.getComPort() == null ? (String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")))) : Utils.getComPort()) + "] ";
										// A second, field-level validation runs after the schema
										// check; failing it gives "VALIDATION FAILURE".
										if (POSRequestValidator.setConfigParametersRequestValidator(request, logKey)) {
											JSONObject setconfigRes = new JSONObject();
											JSONObject setconfigResWrapper = new JSONObject();
											// True only when every ParamInfo entry has FFIndicator
											// "2"; this picks local application versus forwarding
											// to the device.
											boolean containOnly2 = isContainOnly2(request);
											isContainOnly0(request);
											
											// Rejects the request when more than 20 ParameterIDs
											// fail the parameter checker, or when ParamInfo cannot
											// be read. The reply has an empty ResponseCode and no
											// POSID/APPID/CCTID.
											if(!(reqParamIsGreat20(request))) {
												JSONObject setconfigRes2 = new JSONObject();
												setconfigRes2.put("ResponseCode", "");
												setconfigRes2.put("ResponseText", "Parameter Count Limit Exceeded");
												JSONObject ress = new JSONObject();
												ress.put("SetConfigParamResponse", setconfigRes2);
												
												respObj = ress;
												return;
											}
											
											if (containOnly2) {
												try {
													// ParamInfo may be a single object or an array; get
													// throws if it is absent, and the catch below then
													// returns with respObj unset.
													Object object = this.request.optJSONObject("SetConfigParamDetails").get("ParamInfo");
					
													JSONArray paramInfo = new JSONArray();
					
													if (object instanceof JSONArray) {
														paramInfo = (JSONArray) object;
													} else if (object instanceof Object || object instanceof JSONObject) {
														paramInfo = new JSONArray();
														paramInfo.put(object);
													}
													if (object != null) {
														String updateResponse = "";
														// Parameters are applied one at a time with no
														// rollback. If a later entry fails, the settings
														// applied by earlier entries stay in effect.
														for (int i = 0; i < paramInfo.length(); i++) {
															JSONArray jsonResponse = new JSONArray();
															JSONObject requestParam = paramInfo.getJSONObject(i);
															String requestParamName ="";
															// containOnly2 already guaranteed each FFIndicator
															// is "2", so this is true for every entry; getInt
															// accepts the string "2".
															if (requestParam.getInt("FFIndicator") == 2) {
																
																// Maps the request's ParameterID to the internal key
																// that setConfigValue switches on; an unmapped ID
																// stops processing with an invalid-field reply
																// naming the original ID.
																requestParamName = EnterpriseConstants.PARAMETER_NAME_CHANGER.get(requestParam.optString("ParameterID"));
																if (StringUtils.isNotBlank(requestParamName)) {
																	// A non-numeric value for a numeric key throws out
																	// of setConfigValue and ends in the catch below,
																	// which leaves respObj unset.
																	updateResponse = setConfigValue(requestParamName, requestParam.optString("ParameterValue"));
																} else {
																	setconfigRes.put("ResponseText", "Invalid Request Field-ParameterID " + requestParam.optString("ParameterID"));
																	setconfigRes.put("ResponseCode", "");
																	JSONObject res = new JSONObject();
																	res.put("SetConfigParamResponse", setconfigRes);
																	respObj = res;
																	return;
																}
															}
															// setConfigValue returns this text for keys it does
															// not handle, even when the ID was mapped above.
															if (updateResponse.equalsIgnoreCase("Invalid Request Field-ParameterID")) {
																setconfigRes.put("ResponseText", "Invalid Request Field-ParameterID "+ requestParam.optString("ParameterID"));
																setconfigRes.put("ResponseCode", "");
																setconfigResWrapper.put("SetConfigParamResponse", setconfigRes);
																respObj = setconfigResWrapper;
																return;
															} else if (updateResponse.equalsIgnoreCase("GET_ONLY_PARAMETER "+requestParamName)) {
																setconfigRes.put("ResponseText", "GET_ONLY_PARAMETER " +requestParam.optString("ParameterID"));
																setconfigRes.put("ResponseCode", "");
																JSONObject res = new JSONObject();
																res.put("SetConfigParamResponse", setconfigRes);
																respObj = res;
																return;
															}
															// ResponseText is set per entry, but the early
															// returns above mean "APPROVAL" survives only if
															// every entry succeeded.
															setconfigRes.put("ResponseText", "APPROVAL");
														}
													}
													// Reached after all entries were applied; the
													// success reply carries only ResponseText and
													// ResponseCode "0000".
													setconfigRes.put("ResponseCode", "0000");
													JSONObject res = new JSONObject();
													res.put("SetConfigParamResponse", setconfigRes);
													respObj = res;
													return;
												} catch (Exception e) {
													e.printStackTrace();
													return;
												}
											} else if (!containOnly2) {
												// Mixed or non-"2" indicators go to the device: a
												// request builder and a manager chosen from the
												// request are prepared first.
												cctReq = Utils.getRequestBuilder(logKey);
												manager = Utils.getManagerType(request);
												if (manager != null) {
													// PED manager types take the operation name in their
													// connectivity check; other managers use the
													// no-argument form.
													boolean connection = (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager) ? manager.checkConnectivityStatus("SetConfigParameters") : manager.checkConnectivityStatus();
													if (connection) {
														// A fresh monitor object is handed to the manager so
														// that another thread can notify it when the device
														// reply is ready.
														Object obj = new Object();
														manager.setmObject(obj);
														String response;
														// The lock is taken before the request is handed
														// over. The notifying thread cannot enter the
														// monitor until wait releases it, so a reply that
														// arrives quickly cannot be missed.
														synchronized (obj) {
															manager.setCctRequest(getPEDRequest());
															LOG.info(logKey + "Set config parameters request for processing");
															// Blocks with no timeout until notified; an
															// interrupt throws InterruptedException into the
															// outer catch.
															obj.wait();
															response = manager.getCctResponse();
														}
														// The manager's stored reply is cleared after it has
														// been copied, so the next request does not pick up
														// this one.
														manager.setCctResponse("");
														responseHandler(response);
													} else {
														// When the device is unreachable, the manager's own
														// error text becomes ResponseText and is looked up
														// for a code.
														respObj = buildPojoResponse(request, manager.getErrorResponse());
													}
												} else {
													// No manager could be chosen from the request's
													// data, so the reply reports an invalid CCT ID.
													respObj = buildPojoResponse(request, "INVALID CCT ID");
												}
												return;
											}
											respObj = setconfigResWrapper;
										} else {
											respObj = buildErrorResponse("VALIDATION FAILURE");
											LOG.error(logKey + "Failed to validate set config parameters request");
										}
									} else {
										// The validator's own failure text is passed on as
										// ResponseText; unmapped texts fall back to the
										// invalid-format code.
										respObj = buildErrorResponse(schemaValidationResponse);
										LOG.error(logKey + "Schema Validation of SetConfigParameter request failed");
									}
							}
						} else {
							// In test mode the canned response builder is kept in testResponse,
							// and buildResponse prefers it over respObj.
							testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
							testResponse.setConfigResponseBuilder(request);
						}
					} else {
						respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
						LOG.error(logKey + "Unable to parse set config parameters request");
					}
				} else {
					respObj = buildErrorResponse("AESDK NOT REGISTERED");
					LOG.error(logKey + "AESDK not initialized");
				}
			} catch (Exception e) {
				// Any unchecked failure above, e.g. a bad CCTID number or an interrupted wait, is
				// reported with a generic error.
				respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
				LOG.error(logKey + "Unable to process set config parameters request :: " + e.getMessage());
			}
		}

	/**
	 * Checks if is processing error.
	 *
	 * @return true, if is processing error
	 */
	private boolean isProcessingError() {
		return isProcessingError;
	}

	/**
	 * Sets the processing error.
	 *
	 * @param isProcessingError the new processing error
	 */
	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * Response handler.
	 *
	 * @param response the response
	 */
	private void responseHandler(String response) {
		// Parses the raw device reply, then builds respObj from it using the POSID, APPID and
		// CCTID of the original request.
		initAdapterResponseParser(response, logKey);
		respObj = cctRes.setConfigParametersResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}

	/**
	 * Inits the adapter response parser.
	 *
	 * @param cctResponse the cct response
	 * @param logKey the log key
	 */
	private void initAdapterResponseParser(String cctResponse, String logKey) {
		// The configured PED application type chooses the parser; only "A" uses the ADK parser,
		// and any other value uses the adapter parser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(cctResponse, logKey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
		}

	}

	/**
	 * Gets the PED request.
	 *
	 * @return the PED request
	 */
	private String getPEDRequest() {
		// Fills the builder created in processRequest with the current request; it must run after
		// cctReq has been set, or it throws.
		cctReq.setConfigParameters(request);
		return cctReq.getRequest();
	}

	/**
	 * Builds the response based on the processed config parameters request.
	 */
	@Override
	protected void buildResponse() {
		// Outside test mode, a POS response is built only when the comm manager type has an entry
		// in the build mapping. Otherwise response stays null and falls through to the fallback
		// below.
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.setConfigParameters(respObj);
				response = posRes.getResponse();
			}
		} else { // Test Mode
			// In test mode a canned test response wins; otherwise respObj is rendered the same way
			// as in live mode.
			if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.setConfigParameters(respObj);
				response = posRes.getResponse();
			}
		}

		// Any path that leaves response null ends as "INVALID HOST RESPONSE", converted to XML
		// text when the configured format is XML.
		if (response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			} else {
				response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);

	}


	/**
	 * Builds the error response for config parameters.
	 * 
	 * @param response the response
	 * @return the JSON object
	 */
	@Override
	protected JSONObject buildErrorResponse(String response) {
		JSONObject msg = new JSONObject();
		JSONObject errorObject = new JSONObject();
		try {
			// Identifiers come from the parsed request; when request is null, Utils.getString is
			// expected to yield the values placed here.
			errorObject.put("POSID", Utils.getString(request, "POSID"));
			errorObject.put("APPID", Utils.getString(request, "APPID"));
			errorObject.put("CCTID", Utils.getString(request, "CCTID"));
			errorObject.put("ResponseText", response);
			// Known error texts map to their own codes; an unknown or empty mapping falls back to
			// the code for "INVALID POS REQUEST FORMAT".
			String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(response);
			if ((responseCode != null) && !responseCode.isEmpty()) {
				errorObject.put("ResponseCode", responseCode);
			} else {
				errorObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get("INVALID POS REQUEST FORMAT"));
			}
			msg.put("SetConfigParamResponse", errorObject);
			// Marks this instance as having produced an error reply.
			hasErrorOccurred = true;
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			// Returns null if building the JSON fails, so callers may store a null respObj.
			return null;
		}
	}

	/**
	 * Builds the POJO response for config parameters.
	 *
	 * @param request the request
	 * @param responseText the response text
	 * @return the JSON object
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject errorObject = new JSONObject();
			JSONObject msg = new JSONObject();
			errorObject.put("POSID", Utils.getString(request, "POSID"));
			errorObject.put("APPID", Utils.getString(request, "APPID"));
			errorObject.put("CCTID", Utils.getString(request, "CCTID"));
			errorObject.put("ResponseText", responseText);
			// There is no fallback here: an unmapped responseText yields a null code, and
			// org.json's put with a null value leaves ResponseCode out.
			errorObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			msg.put("SetConfigParamResponse", errorObject);
			return msg;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Returns what buildResponse stored; it is null until buildResponse has run.
	 */
	@Override
	public Object getResponse() {
		return response;
	}


	/**
	 * Checks that at most 20 of the requested parameters are not recognised by the parameter checker.
	 */
	private boolean reqParamIsGreat20(JSONObject setConfigParametersRequest) {
		boolean resp = false;
		try {
			// A missing ParamInfo makes get throw JSONException, so this returns false. A missing
			// SetConfigParamDetails throws a NullPointerException, which escapes to
			// processRequest.
			Object object = setConfigParametersRequest.optJSONObject("SetConfigParamDetails").get("ParamInfo");
			JSONArray paramInfo = new JSONArray();

			if (object instanceof JSONArray) {
				paramInfo = (JSONArray) object;
			} else if (object instanceof Object || object instanceof JSONObject) {
				paramInfo = new JSONArray();
				paramInfo.put(object);
			}
			JSONObject json = new JSONObject();
			int cnt =0;
			if (object != null) {
				for (int i = 0; i < paramInfo.length(); i++) {
					JSONObject jsonObject = paramInfo.getJSONObject(i);
					
					String check = jsonObject.optString("ParameterID");
					  Boolean param = EcommConfiguration.paramChecker(check);
					  // Counts IDs the parameter checker rejects, e.g. 21 rejected IDs give cnt 21
					  // and a false result; recognised IDs never count.
					  if(!param) cnt++;
				}
			}
			// The limit is inclusive: exactly 20 rejected IDs still pass.
			if (cnt <= 20) {
				resp = true;
			}

			return resp;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	/**
	 * Returns true when every requested parameter has FFIndicator "2".
	 */
	private static boolean isContainOnly2(JSONObject setConfigParametersRequest) {
		boolean resp = false;
		try {
			Object object = setConfigParametersRequest.optJSONObject("SetConfigParamDetails").get("ParamInfo");
			JSONArray paramInfo = new JSONArray();

			if (object != null) {
				if (object instanceof JSONArray) {
					paramInfo = (JSONArray) object;
				} else if (object instanceof Object || object instanceof JSONObject) {
					paramInfo = new JSONArray();
					paramInfo.put(object);
				}
			}
			String s = "";
			int cnt = 0;
			// Any entry with an empty FFIndicator, or one other than "2", stops the loop with
			// false. For example, [2, 2, 0] reaches cnt 2 and then breaks on the "0".
			for (int i = 0; i < paramInfo.length(); i++) {
				JSONObject jsonObject = paramInfo.getJSONObject(i);
				if (StringUtils.isNotEmpty(jsonObject.optString("FFIndicator"))) {
					if (jsonObject.optString("FFIndicator").equals("2")) {
						s = jsonObject.optString("FFIndicator");
						cnt++;
						// true is set only once every entry has counted, so an empty array leaves
						// the result false.
						if (cnt == paramInfo.length()) {
							resp = true;
						}
					} else {
						resp = false;
						break;
					}
				} else {
					resp = false;
					break;
				}
			}
			return resp;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;

	}
   /**
    * Returns true when every requested parameter has FFIndicator "0" and is accepted by the parameter checker.
    */
   private static boolean isContainOnly0(JSONObject setConfigParametersRequest) {
		
		boolean resp = false;
		try {
			Object object = setConfigParametersRequest.optJSONObject("SetConfigParamDetails").get("ParamInfo");

			JSONArray paramInfo = new JSONArray();

			if (object != null) {
				if (object instanceof JSONArray) {
					paramInfo = (JSONArray) object;
				} else if (object instanceof Object || object instanceof JSONObject) {
					paramInfo = new JSONArray();
					paramInfo.put(object);
				}
			}

			String s = "";
			int cnt = 0;
			for (int i = 0; i < paramInfo.length(); i++) {
				JSONObject jsonObject = paramInfo.getJSONObject(i);
				if (StringUtils.isNotEmpty(jsonObject.optString("FFIndicator"))) {
					// An entry counts only if its FFIndicator is "0" and the parameter checker
					// also accepts its ParameterID; either failing ends the loop with false.
					if (jsonObject.optString("FFIndicator").equals("0") && EcommConfiguration.paramChecker(jsonObject.optString("ParameterID"))) {
						s = jsonObject.optString("FFIndicator");
						cnt++;
						// As with the "2" check, an empty ParamInfo array never reaches this line,
						// so the result stays false.
						if (cnt == paramInfo.length()) {
							resp = true;
						}
					} else {
						resp = false;
						break;
					}
				} else {
					resp = false;
					break;
				}
			}
			return resp;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	
	/**
	 * Applies a configuration value. Returns " " when the value was set, a
	 * "GET_ONLY_PARAMETER ..." text for read-only parameters, or an error text for unknown keys.
	 */
	public static String setConfigValue(String key, String value) {
		// A single space means the value was applied; callers compare only against the
		// invalid-field and GET_ONLY texts, so any other result counts as success.
		String resp = " ";
		// Matching is case-sensitive; callers pass only non-blank keys, since a null key would
		// throw here.
		switch (key) {

		case "logger_file_path": {
			// Read-only keys change nothing and return "GET_ONLY_PARAMETER " followed by the key
			// itself, which the caller matches exactly.
			resp = "GET_ONLY_PARAMETER logger_file_path";
			break;
		}
		case "flow_type": {
			resp = "GET_ONLY_PARAMETER flow_type";
			break;
		}
		case "sm_primary_url": {
			resp = "GET_ONLY_PARAMETER sm_primary_url";
			break;
		}
		case "sm_secondary_url": {
			resp = "GET_ONLY_PARAMETER sm_secondary_url";
			break;
		}
		case "file_chunker": {
			resp = "GET_ONLY_PARAMETER file_chunker";
			break;
		}
		case "HOST1COMMUNICATIONMODE": {
			resp = "GET_ONLY_PARAMETER HOST1COMMUNICATIONMODE";
			break;
		}
		case "COMDATASIZE": {
			// Integer.valueOf and Integer.parseInt throw NumberFormatException on non-numeric
			// text. This and every other numeric case pass that exception to the caller.
			EcommConfiguration.setCctDataSize(Integer.valueOf(value));
			break;
		}
		case "test_env": {
			// Changes the live test-environment setting, which processRequest and buildResponse
			// check on later requests.
			EcommConfiguration.setTestEnv(value);
			break;
		}
		case "test_timeout": {
			EcommConfiguration.setTestTimeout(value);
			break;
		}
		case "PVALUE": {
			resp = "GET_ONLY_PARAMETER PVALUE";
			break;
		}
		case "baud_rate": {
			EcommConfiguration.setBaud_rate(Integer.parseInt(value));
			break;
		}
		case "comm_mgr_type": {
			EcommConfiguration.setCommMgrType(value);
			break;
		}
		case "corporate_id": {
			EcommConfiguration.setCorporateId(value);
			break;
		}
		case "zone_type": {
			resp = "GET_ONLY_PARAMETER zone_type";
			break;
		}
		case "terminal_id": {
			resp = "GET_ONLY_PARAMETER terminal_id";
			break;
		}
		case "ped_comm_type": {
			resp = "GET_ONLY_PARAMETER ped_comm_type";
			break;
		}
		case "ped_app_type": {
			resp = "GET_ONLY_PARAMETER ped_app_type";
			break;

		}
		case "ped_waiting_time": {
			resp = "GET_ONLY_PARAMETER ped_waiting_time";
			break;
		}
		case "host_waiting_time": {
			resp = "GET_ONLY_PARAMETER host_waiting_time";
			break;
		}
		case "card_token_method": {
			resp = "GET_ONLY_PARAMETER card_token_method";
			break;
		}
		case "mask_card_format": {
			resp = "GET_ONLY_PARAMETER mask_card_format";
			break;
		}
		case "merchant_id": {
			resp = "GET_ONLY_PARAMETER merchant_id";
			break;
		}
		case "store_id": {
			resp = "GET_ONLY_PARAMETER store_id";
			break;
		}
		case "matrix": {
			resp = "GET_ONLY_PARAMETER matrix";
			break;
		}
		case "COMPORT": {
			// Sets the COM port used in later log prefixes in place of the base-port arithmetic.
			Utils.setComPort(value);
			break;
		}
		case "api_version": {
			EcommConfiguration.setApiVersion(value);
			break;
		}
		case "input_output_format": {
			resp = "GET_ONLY_PARAMETER input_output_format";
			break;
		}
		case "primary_url": {
			resp = "GET_ONLY_PARAMETER primary_url";
			break;
		}
		case "secondary_url": {
			resp = "GET_ONLY_PARAMETER secondary_url";
			break;
		}
		case "base_port": {
			resp = "GET_ONLY_PARAMETER base_port";
			break;
		}
		case "data_center_url": {
			resp = "GET_ONLY_PARAMETER data_center_url";
			break;
		}
		case "CLGCPUBLICKEY": {
			resp = "GET_ONLY_PARAMETER CLGCPUBLICKEY";
			break;
		}
		case "BATCHUPLOADTIME": {
			resp = "GET_ONLY_PARAMETER BATCHUPLOADTIME";
			break;
		}
		case "batch_upload_time": {
			resp = "GET_ONLY_PARAMETER batch_upload_time";
			break;
		}
		case "UPGRADEADSDKFLAG": {
		    EcommConfiguration.setUpgradeADSDKflag(Integer.valueOf(value));
		    break;
		}
		case "VERIFONEOS3FILENAME": {
			// These file-name keys call the same setters as the osfile_1, osfile_2 and osfile_3
			// keys below, so either spelling updates the same value.
			InstallationUtils.setOsName3(value);
			break;
		}
		case "VERIFONEOS3VERSION": {
			resp = "GET_ONLY_PARAMETER VERIFONEOS3VERSION";
			break;
		}
		case "VERIFONEOS2FILENAME": {
			InstallationUtils.setOsName2(value);
			break;
		}
		case "VERIFONEOS1FILENAME": {
			InstallationUtils.setOsName1(value);
			break;
		}
		case "INGENICOOGZFILE": {
			resp = "GET_ONLY_PARAMETER INGENICOOGZFILE";
			break;
		}
		case "SQLITEDB": {
			resp = "GET_ONLY_PARAMETER SQLITEDB";
			break;
		}
		case "TRAININGMODE": {
			// TRAININGMODE writes the same test-environment setting as test_env.
			EcommConfiguration.setTestEnv(value);
			break;
		}
		case "DEBUGMODEFLAG": {
			EcommConfiguration.setDebugModeFlag(Integer.parseInt(value));
			break;
		}

		case "AUTORESTARTFLAG": {
			EcommConfiguration.setautorestartflag(Integer.valueOf(value));
			break;
		}
		case "AUTORESTARTTIME": {
			EcommConfiguration.setautorestarttime(Integer.valueOf(value));
			break;
		}
		case "LOGUPLOADTIME": {
			EcommConfiguration.setloguploadflag(Integer.valueOf(value));
			break;
		}
		case "PURGELOGFILES": {
			EcommConfiguration.setpurgelogfiles(Integer.valueOf(value));
			break;
		}
		case "UPLOADLOGFLAG": {
			EcommConfiguration.setUpgradelogflag(Integer.valueOf(value));
			break;
		}

		case "osVersion_2": {
			InstallationUtils.setOsV2(Integer.valueOf(value));
			break;
		}

		case "osVersion_1": {
			InstallationUtils.setOsV1(Integer.valueOf(value));
			break;
		}
		case "osVersion_3": {
			resp = "GET_ONLY_PARAMETER osVersion_3";
			break;
		}
		case "AUTOINSTALLRETRYLIMIT": {
			resp = "GET_ONLY_PARAMETER AUTOINSTALLRETRYLIMIT";
			break;
		}
		case "AUTOINSTALLWAITTIME": {
			resp = "GET_ONLY_PARAMETER AUTOINSTALLWAITTIME";
			break;
		}

		case "SENDXVERTIMEINTERVAL": {
			EcommConfiguration.setSendXverTimeInterval(Integer.valueOf(value));
			break;
		}
		case "skiptestflag": {
			EcommConfiguration.setSkipTestFlag(value);
			break;
		}
		case "registration_flag": {
			EcommConfiguration.setRegistrationFlag(value);
			break;
		}

		case "TRANSACTIONDELAYTIME": {
			EcommConfiguration.settransaction_delay_time(Integer.valueOf(value));
			break;
		}
		case "SENDRECEIPTFLAG": {
			EcommConfiguration.setsend_receipt_flag(Integer.valueOf(value));
			break;
		}
		// Only the values 1 and 0 change the flag; other numbers and blank values leave it as it
		// was, and non-numeric text throws.
		case "revert_flag":
				 if(StringUtils.isNotBlank(value)){
					 if(Integer.parseInt(value) == 1)
						 EcommConfiguration.setRevertFlag(true);
					 else if(Integer.parseInt(value) == 0)
						 EcommConfiguration.setRevertFlag(false);
				 }
			break;
		case "PEDIp": {
			InstallationUtils.setPedip(value);
			break;
		}
		case "PEDPort": {
			// The PED port must be numeric; this case has no blank check like revert_flag.
			InstallationUtils.setPedport(Integer.valueOf(value));
			break;
		}
		case "SDKPEDPORT": {
			EcommConfiguration.setCctTcpPort(Integer.valueOf(value));
			break;
		}
		case "CTLSFIRMWAREVERSION": {
				EcommConfiguration.setctls_firmware_version(value);
			break;
		}
		case "POSTCPPORT": {
			EcommConfiguration.setPosTcpPort(Integer.valueOf(value));
			break;
		}
		case "ctls_file": {
			InstallationUtils.setCtlsfileName(value);
			break;
		}
		case "fa_file": {
			InstallationUtils.setFafileName(value);
			break;
		}
		case "osfile_1": {
			InstallationUtils.setOsName1(value);
			break;

		}
		case "osfile_2": {
			InstallationUtils.setOsName2(value);
			break;
		}
		case "osfile_3": {
			InstallationUtils.setOsName3(value);
			break;
		}
		case "sm_flag": {
			EcommConfiguration.setSmFlag(value);
			break;
		}

		case "ada_file": {
			InstallationUtils.setOgzFile(value);
			break;
		}

		case "apsp_file": {
			InstallationUtils.setApspfileName(value);
			break;
		}
		case "ADSDKVERSION": {
			resp = "GET_ONLY_PARAMETER ADSDKVERSION";
			break;
		}
		case "ADSDKSPECVERSION": {
			resp = "GET_ONLY_PARAMETER ADSDKSPECVERSION";
			break;
		}
		case "ADSDKREBOOTTIME": {
			// ADSDKREBOOTTIME and aesdk_reboot_time both update the same reboot-time setting.
			EcommConfiguration.setAESDKRebootTime(Integer.parseInt(value));
			break;
		}
		case "MASTERSLAVEFLAG": {
			EcommConfiguration.setMasterSlaveFlag(Integer.parseInt(value));
			// The master/slave keys also write the value through to the config properties, in
			// addition to updating the in-memory setting.
			InstallationUtils.updateConfigProperties("MASTERSLAVEFLAG", value);
			break;
		}

		case "MASTERSLAVESUPPORT": {
			EcommConfiguration.setMasterSlaveSupport(value);
			InstallationUtils.updateConfigProperties("MASTERSLAVESUPPORT", value);
			break;
		}
		case "MASTERPOSIP": {
			EcommConfiguration.setMasterPOSIP(value);
			InstallationUtils.updateConfigProperties("MASTERPOSIP", value);
			break;
		}
		case "MASTERPOSPORT": {
			EcommConfiguration.setMasterPosPort(Integer.parseInt(value));
			InstallationUtils.updateConfigProperties("MASTERPOSPORT", value);
			break;
		}
		case "SLAVEPOSIP": {
			EcommConfiguration.setSlavePosIp(value);
			InstallationUtils.updateConfigProperties("SLAVEPOSIP", value);
			break;
		}
		case "SLAVEPOSPORT": {
			EcommConfiguration.setSlavePosPort(Integer.parseInt(value));
			InstallationUtils.updateConfigProperties("SLAVEPOSPORT", value);
			break;
		}
		case "aesdk_reboot_time": {
			EcommConfiguration.setAESDKRebootTime(Integer.parseInt(value));
			break;
		}
		case "SMTHRESHOLD": {
		      // Like the other numeric keys, a non-numeric threshold throws before any setting
		      // changes.
		      EcommConfiguration.setsmThreshold(Integer.parseInt(value));
		      break;
		    }
		default: {
			// Unknown keys return this exact text, which processRequest turns into an
			// invalid-field reply naming the caller's ParameterID.
			resp = "Invalid Request Field-ParameterID";
			break;
		}
		}
		return resp;
	}
}
