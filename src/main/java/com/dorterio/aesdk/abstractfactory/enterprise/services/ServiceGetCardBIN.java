/*
 * Handles a card BIN lookup in three steps that share instance fields. parseRequest turns the
 * incoming String, JSONObject or XML text into the request object. processRequest picks a route
 * from EcommConfiguration and fills respObj: a canned test response, a host call through
 * HostConnectionManager, or a PED request handed to a manager while this thread waits on a lock
 * object. buildResponse shapes respObj into the value getResponse returns. Because request,
 * respObj, logKey and hasErrorOccurred carry over between steps, the steps only give a meaningful
 * result when run in that order. Flow type "B" rejects the API outright.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceGetCardBIN extends AbstractAPIService {

	/** Object of LoggerManager. */
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceGetCardBIN.class.getSimpleName());

	private final String posRequest = "";
	
	/** POS Request. */
	private JSONObject request = null;

	/** Final Response. */
	private Object response = null;

	/** POS Response. */
	private JSONObject respObj = null;

	/** Host Request. */
	private IntrHostRequest hostRequest = null;

	/** Host Response. */
	private IntrHostResponse hostResponse = null;

	/** Test Response. */
	private IntrTestResponse testResponse = null;

	/** PED Request. */
	private IntrCCTRequest cctReq = null;

	/** PED Response. */
	private IntrCCTResponse cctRes = null;

	/** POS Response builder. */
	private IntrPOSResponse posRes = null;

	/** Manager. */
	private IntrManager manager = null;

	/** Boolean for processing error. */
	private boolean isProcessingError = false;

	/** Error Flag for Error Message. */
	private boolean hasErrorOccurred = false;

	/** Logkey. */
	private String logKey = "{[ACMEPAY] GET CARDBIN} ";

	/**
	 * Instantiates a new service get card BIN.
	 */
	public ServiceGetCardBIN() {
		super();
	}

	/**
	 * Returns null until buildResponse has run.
	 */
	@Override
	public Object getResponse() {
		return response;
	}

	/**
	 * Below method parses the request.
	 *
	 * @param requestMessage request message
	 */
	@Override
	protected void parseRequest(final Object requestMessage) {
		try {
			LOG.info(logKey + "GetCardBIN REQUEST :: " + EcommConfiguration.logMasking(requestMessage));
			// In flow "B" the payload is used as given, with no wrapper element to unwrap; a
			// String is parsed into a JSONObject.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				request = (requestMessage instanceof String) ? new JSONObject((String) requestMessage)
						: (JSONObject) requestMessage;
			} else {
				final JSONObject inputObj;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					// XML input is cast to String and converted to JSON before unwrapping, so XML
					// must arrive as text.
					inputObj = Utils.xml2Json((String) requestMessage);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					inputObj = (requestMessage instanceof String) ? new JSONObject((String) requestMessage)
							: (JSONObject) requestMessage;
				} else {
					// An unrecognised format leaves request null, which processRequest later
					// reports as "UNABLE TO PARSE REQUEST".
					inputObj = null;
				}
				// The payload is taken from the "GetCardBINRequest" element; if that element is
				// missing, getJSONObject throws and the catch below runs.
				request = (inputObj != null)
						? inputObj.getJSONObject("GetCardBINRequest")
						: inputObj;
			}
		} catch (Exception e) {
			// Any failure, including a ClassCastException for input that is neither a String nor a
			// JSONObject, leaves request null instead of propagating.
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			request = null;
		}
	}


	/**
	 * Below method processes the request.
	 */
	@Override
	protected void processRequest() {
		try {
			// The checks run in a fixed order: flow type, then SDK initialisation, then the parse
			// result; the first one that fails decides the error text.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				// The log key is switched before building the error. In this flow
				// buildErrorResponse returns a flat object rather than a wrapped one.
				logKey = "{[ACMEPAY] CARRIER/INSURER GetCardBIN} ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "GetCardBIN API is not supported");
			} else if (!EcommConfiguration.isPropertiesInitialized()) {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			} else if (request == null) {
				respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
				LOG.error(logKey + "Unable to parse GetCardBIN Request");
			} else {
				final JSONObject dateTime = Utils.getCurrentDateTime();
				// If either the date or the time is missing, both are overwritten with the current
				// values, so a supplied date without a time is replaced as well.
				if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
					request.put("TransactionDate", dateTime.getString("current_date"));
					request.put("TransactionTime", dateTime.getString("current_time"));
				}

				// With test environment "1", a response is built from the request without
				// contacting anything. buildResponse then prefers testResponse.
				if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
					testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
					testResponse.binLookupResponseBuilder(request);
				} else {
					if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
						// The host route runs only when registration is not required (flag "N") or
						// registration has already completed.
						if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
								|| EcommConfiguration.isRegistrationCompleted()) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								final JSONObject ecommInfo = request
										.getJSONObject("ECOMMInfo");
								// If any of the three identifiers is blank, the log key is rebuilt
								// from the registered values, and only when the flag is "Y" and
								// registration has completed; otherwise the previous key is kept.
								if (!StringUtils.isNotBlank(ecommInfo.optString("MerchantIdentifier"))
										|| !StringUtils.isNotBlank(ecommInfo.optString("StoreId"))
										|| !StringUtils.isNotBlank(ecommInfo.optString("TerminalId"))) {
									if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")
											&& EcommConfiguration.isRegistrationCompleted()) {
										logKey = "{[ACMEPAY] BIN LOOKUP~" + EcommConfiguration.getAutoInstBO().getMerchantId()
												+ "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~"
												+ EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
									}
								} else {
									logKey = "{[ACMEPAY] BIN LOOKUP~"
											+ Utils.getString(ecommInfo, "MerchantIdentifier") + "~"
											+ Utils.getString(ecommInfo, "StoreId") + "~"
											+ Utils.getString(ecommInfo, "TerminalId") + "} ";
								}
								// The host route also requires PED app type "H"; any other value
								// gives a configuration error.
								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
									hostRequest.binLookupRequestBuilder(request);
									final HostConnectionManager hostMgr = new HostConnectionManager();
									respObj = hostMgr.handleRequestResponse(hostRequest.getRequest(),
											1012, logKey);
									// A non-empty response code beginning with "5" is replaced by
									// an error response carrying the host's ResponseText. That
									// call also sets hasErrorOccurred, so buildResponse skips the
									// host response builder. Other codes pass through unchanged.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty()) {
										if (Utils.getString(respObj, "ResponseCode")
												.startsWith("5")) {
											respObj = buildErrorResponse(
													Utils.getString(respObj, "ResponseText"));
										}
									}
								} else {
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Bin Lookup Request");
							}
						} else {
							respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
							LOG.error(logKey + "### AESDK Registration not completed ###");
						}
					} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
						// The port part of the log key comes from Utils.getComPort() when it is
						// set; otherwise it is derived from the base port and the numeric CCTID. A
						// non-numeric or empty CCTID makes Integer.valueOf throw, and the outer
						// catch then returns "UNABLE TO PROCESS REQUEST".
						logKey = "[P~" + Utils.getString(request, "POSID") + "~" + "L"
								+ "~" + Utils.getString(request, "CCTID") + "~"
								+ ((Utils.getComPort() == null)
								? String.valueOf(EcommConfiguration.getBasePort()
								+ Integer.valueOf(Utils.getString(request, "CCTID")))
								: Utils.getComPort())
								+ "] ";
						// cctReq must be assigned before getPEDRequest runs, because that method
						// builds the request through it.
						cctReq = Utils.getRequestBuilder(logKey);
						// The manager is looked up from the request; null means no manager matches
						// the CCTID.
						manager = Utils.getManagerType(request);
						if (manager != null) {
							if (manager instanceof EnterpriseTCPIPManager) {
								// The TCP manager is checked for this API name and CCTID, while
								// other managers use the generic check.
								if (manager.checkTCPConnectivityStatus("GetCardBIN",
										Utils.getString(request, "CCTID"))) {
									final Object mObj = new Object();
									manager.setmObject(mObj);
									LOG.info(logKey + "Get Card BIN Request sent for processing");
									final String cctResponse;
									// The request is handed over under mObj, then this thread blocks
									// until the manager notifies on mObj. The response is read under
									// the same lock as the wait.
									synchronized (mObj) {
										// The request is handed over while this thread holds mObj.
										// The manager must hold mObj to notify, so it cannot
										// notify before wait() releases the lock, and the
										// notification cannot be lost. An InterruptedException
										// from wait() reaches the outer catch.
										manager.setCctRequest(getPEDRequest());
										mObj.wait();
										cctResponse = manager.getCctResponse();
									}
									// Clearing the manager's stored response after reading it
									// keeps this response from being read again by the next
									// request that uses the same manager.
									responseHandler(cctResponse);
									manager.setCctResponse("");
								} else {
									// The manager's error text becomes the ResponseText and is
									// mapped through the general response code table.
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							} else {
								if (manager.checkConnectivityStatus()) {
									final Object mObj = new Object();
									manager.setmObject(mObj);
									LOG.info(logKey + "Get Card BIN Request sent for processing");
									final String cctResponse;
									synchronized (mObj) {
										manager.setCctRequest(getPEDRequest());
										mObj.wait();
										cctResponse = manager.getCctResponse();
									}
									responseHandler(cctResponse);
									manager.setCctResponse("");
								} else {
									respObj = buildPojoResponse(request, manager.getErrorResponse());
								}
							}
						} else {
							respObj = buildPojoResponse(request, "INVALID CCT ID");
						}
					} else {
						// Any other comm manager type builds the log key the same way as the "EO"
						// route, with the same NumberFormatException behaviour for a non-numeric
						// CCTID.
						logKey = "[P~" + Utils.getString(request, "POSID") + "~"
								+ "L" + "~" + Utils.getString(request, "CCTID") + "~"
								+ ((Utils.getComPort() == null)
								? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(
								Utils.getString(request, "CCTID")))
								: Utils.getComPort())
								+ "] ";
						// Two checks must pass: the POS format check, then schema validation. A
						// non-empty validation message becomes the error text.
						if (POSRequestValidator.getCardBINRequestValidator(request, logKey)) {
							final String validationMsg = ValidationEngine.validationRequest(request,
									1013, logKey);
							if (validationMsg.isEmpty()) {
								cctReq = Utils.getRequestBuilder(logKey);
								manager = Utils.getManagerType(request);
								if (manager != null) {
									// PED managers check connectivity for the specific API, others generically
									final boolean connected;
									if (manager instanceof EnterprisePEDManager || manager instanceof ADKPEDManager
											|| manager instanceof ADKHybridBluetoothManager) {
										connected = manager.checkConnectivityStatus("GetCardBIN");
									} else {
										connected = manager.checkConnectivityStatus();
									}
									if (connected) {
										final Object mObj = new Object();
										manager.setmObject(mObj);
										final String cctResponse;
										synchronized (mObj) {
											// ADK managers always receive the plain request,
											// whatever the encryption map holds.
											if ((manager instanceof ADKPEDManager)
													|| (manager instanceof ADKHybridBluetoothManager)) {
												manager.setCctRequest(getPEDRequest());
												LOG.info(logKey + " GetCardBIN Request sent for processing");
											} else if ((EcommConfiguration.getAutoInstBO() != null) && (EcommConfiguration
													.getAutoInstBO().getEncryptionMap() != null
													&& (EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1))
													&& StringUtils
													.isNotBlank(EcommConfiguration
															.getAutoInstBO().getEncryptionMap()
															.get(Utils.getString(request,
																	"CCTID"))) 
													&& ((EcommConfiguration.getAutoInstBO().getEncryptionMap()
															.get(Utils.getString(request,
																	"CCTID")))
															.equalsIgnoreCase("1")
														|| (EcommConfiguration.getAutoInstBO()
																.getEncryptionMap().get(
																		Utils.getString(request,
																				"CCTID")))
																						.equalsIgnoreCase("5"))) {
												// Encryption applies only when the registration data
												// maps this CCTID to "1" or "5", compared
												// case-insensitively. That mapped value is passed to
												// encryptRequest.
												manager.setCctRequest(Utils.encryptRequest(getPEDRequest(),
														EcommConfiguration
																.getAutoInstBO().getEncryptionMap()
																.get(Utils.getString(request,
																		"CCTID"))));
												LOG.info(logKey + " Encrypted GetCardBIN Request sent for processing");
											} else {
												manager.setCctRequest(getPEDRequest());
												LOG.info(logKey + " Plane GetCardBIN Request sent for processing");
											}
											mObj.wait();
											cctResponse = manager.getCctResponse();
										}
										// Here the stored response is cleared before parsing.
										// cctResponse already holds the copy, so this order does
										// not change the result.
										manager.setCctResponse("");
										responseHandler(cctResponse);
									} else {
										respObj = buildPojoResponse(request, manager.getErrorResponse());
									}
								} else {
									respObj = buildPojoResponse(request, "INVALID CCT ID");
								}
							} else {
								respObj = buildErrorResponse(validationMsg);
								LOG.error(logKey + "Schema Validation of GetCardBin request failed");
							}
						} else {
							respObj = buildErrorResponse("INVALID POS REQUEST FORMAT");
							LOG.error(logKey + "Failed to validate GetCardBIN Request");
						}
					}
				}
			}
		} catch (Exception ex) {
			// This also covers interruption while waiting and parse failures, so processRequest
			// itself never throws.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the GetCardBIN Request: ", ex);
		}
	}

	/**
	 * Below method creates the final response.
	 */
	@Override
	protected void buildResponse() {

		// In flow "B", respObj is returned exactly as processRequest left it.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Comm manager types listed as keys in BUILD_RES_MAPPING go through the POS
				// response builder. "H" is handled next, and any other type leaves response null
				// for the fallback below.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.binLookupResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					// Error responses built on the host route skip the host builder and are
					// returned in the configured format, as JSON or converted to XML.
					if (!hasErrorOccurred) {
						hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
						hostResponse.binLookupResponseBuilder(respObj);
						response = hostResponse.getResponse();
					} else {
						if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							response = Utils.json2Xml(respObj);
						} else {
							response = respObj;
						}
					}
				}
			} else {
				// testResponse stays null when processRequest stopped at an earlier check, so that
				// error goes through the POS builder instead.
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.binLookupResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Any route that produced nothing falls back to an "INVALID HOST RESPONSE" error in
			// the configured format.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + EcommConfiguration.logMasking(response));
	}

	/**
	 * Flow "B" gets a flat object with the text under "72.6" and its mapped code under "72.2".
	 * Other flows get an object wrapped in "GetCardBINResponse" with the POS, app and CCT
	 * identifiers copied from request. The code table is the host table when the PED app type is
	 * "H" and the general table otherwise; a text with no code falls back to the host code for
	 * "INVALID REQUEST FORMAT". Only the wrapped path sets hasErrorOccurred. A JSONException
	 * yields null.
	 */
	@Override
	protected JSONObject buildErrorResponse(final String responseText) {
		try {
			final JSONObject wrapperObj = new JSONObject();
			final JSONObject innerObj = new JSONObject();
			String responseCode = "";
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				innerObj.put("72.6", responseText);
				innerObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				return innerObj;
			}
			innerObj.put("POSID",
					Utils.getString(request, "POSID"));
			innerObj.put("APPID",
					Utils.getString(request, "APPID"));
			innerObj.put("CCTID",
					Utils.getString(request, "CCTID"));
			innerObj.put("ResponseText", responseText);
			if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
				responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
			} else {
				responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			}
			if (responseCode == null || responseCode.isEmpty()) {
				innerObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			} else {
				innerObj.put("ResponseCode", responseCode);
			}
			wrapperObj.put("GetCardBINResponse", innerObj);
			hasErrorOccurred = true;
			return wrapperObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds the same wrapped shape as buildErrorResponse, but takes its identifiers from req,
	 * always uses the general code table, has no fallback code and leaves hasErrorOccurred
	 * unchanged. A JSONException yields null.
	 */
	@Override
	protected JSONObject buildPojoResponse(final JSONObject req, final String responseText) {
		try {
			final JSONObject innerObj = new JSONObject();
			final JSONObject wrapperObj = new JSONObject();
			innerObj.put("APPID",
					Utils.getString(req, "APPID"));
			innerObj.put("POSID",
					Utils.getString(req, "POSID"));
			innerObj.put("CCTID",
					Utils.getString(req, "CCTID"));
			innerObj.put("ResponseCode",
					EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			innerObj.put("ResponseText", responseText);
			wrapperObj.put("GetCardBINResponse", innerObj);
			return wrapperObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(final boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * Only an exact, case-sensitive "A" selects the ADK parser; every other PED app type,
	 * including null, uses the enterprise adapter parser.
	 */
	private void initAdapterResponseParser(final String ccTResponse, final String logKey) {
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(ccTResponse, logKey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(ccTResponse, logKey);
		}
	}

	/**
	 * Parses the PED response into the POS response object.
	 *
	 * @param cctResponse raw response received from the PED
	 */
	private void responseHandler(final String cctResponse) {
		// A new parser is created for each raw response, and respObj is replaced by the parsed
		// result, stamped with the request's POS, app and CCT identifiers.
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.getCardBINResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"),
				Utils.getString(request, "CCTID"));
	}

	/**
	 * Builds the GetCardBIN request for the PED.
	 *
	 * @return PED request
	 */
	private String getPEDRequest() {
		// Builds the request from the current request object through cctReq, which must already be
		// assigned, and returns the resulting text.
		cctReq.getCardBINRequestBuilder(request);
		return cctReq.getRequest();
	}
}
