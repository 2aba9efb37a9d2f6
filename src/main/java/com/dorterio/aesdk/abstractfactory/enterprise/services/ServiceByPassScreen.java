/*
 * Serves one bypass-screen API call in stages that share state through instance fields.
 * parseRequest fills request, processRequest turns it into respObj (or testResponse in test mode),
 * and buildResponse converts that into response for getResponse, so the calls must run in that
 * order. Configuration picks the path: flow type B rejects the call, test mode builds a canned
 * reply, comm type H sends to a host connection, and other comm types hand a device request to a
 * manager and block until it answers. Failures become error response objects rather than
 * exceptions.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterTestRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceByPassScreen extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceByPassScreen.class.getSimpleName());

	private final String posRequest = "";
	/**
	 * Parsed request; null when parsing failed, which processRequest answers with UNABLE TO PARSE
	 * REQUEST.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Intermediate JSON result set by processRequest; buildResponse reads it unless a test
	 * response exists.
	 */
	private JSONObject respObj = null;

	private IntrTestRequest testRequest = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;

	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;

	/**
	 * processRequest rewrites this once identifiers are known, so later log lines and the builders
	 * and parsers it is passed to carry that call's IDs.
	 */
	private String logKey = "{[DORTERIO] BY PASS SCREEN} ";

	@Override
	protected void parseRequest(Object _request) {
		// For flow type B the whole input is the request; otherwise XML is converted first and the
		// body is taken from the ByPassScreenRequest key. A format other than XML or JSON leaves
		// request null, and any exception, such as a missing key or an input of another type, is
		// logged and also leaves it null.
		try {
			LOG.info(logKey + "BY PASS SCREEN REQUEST :: " + _request);
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				request = _request instanceof String ? new JSONObject((String) _request) : (JSONObject) _request;
			} else {
				JSONObject tempReq = null;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
					tempReq = Utils.xml2Json((String) _request);
				else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON"))
					tempReq = (_request instanceof String) ? new JSONObject((String) _request)
							: (JSONObject) _request;
				request = tempReq != null ? tempReq.getJSONObject("ByPassScreenRequest") : tempReq;
			}
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			request = null;
		}
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void processRequest() {
		try {
			// Flow type B is rejected before registration or the request itself is checked.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER BY PASS SCREEN} ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "By Pass Screen API is not supported");
			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					JSONObject dateTime = Utils.getCurrentDateTime();
					// Both fields are overwritten when either is blank, so a request carrying a
					// date but no time also gets the current date.
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", dateTime.getString("current_date"));
						request.put("TransactionTime", dateTime.getString("current_time"));
					}
					// Test mode "1" skips host and device work entirely and answers from the
					// request alone.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[DORTERIO] BY PASS SCREEN~" + Utils.getString(request, "MerchantIdentifier")
										+ "~" + Utils.getString(request, "StoreId") + "~"
										+ Utils.getString(request, "TerminalId") + "} ";

								if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
									testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
									testRequest.byPassScreenRequestBuilder(request);

									respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(),
											1003, logKey);

									// A host code starting with 5, such as "501", is replaced by
									// an error response carrying the host's ResponseText;
									// buildErrorResponse looks that text up in the host code
									// mapping and falls back to the INVALID REQUEST FORMAT code if
									// it is unknown. An empty code passes through unchanged.
									if (!Utils.getString(respObj, "ResponseCode").isEmpty()
											&& Utils.getString(respObj, "ResponseCode").startsWith("5"))
										respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
								} else
									respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate By Pass Screen API Request");
							}
						} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
							// The last part is the configured com port or, when none is set, a
							// value built from the base port and the CCTID as an integer. In that
							// case a non-numeric or empty CCTID throws NumberFormatException and
							// ends as UNABLE TO PROCESS REQUEST.
							logKey = new StringBuilder("[P~").append(Utils.getString(request, "POSID")).append("~L~")
									.append(Utils.getString(request, "CCTID")).append("~")
									.append(Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									.append("] ").toString();

							// getPEDRequest builds through cctReq, so it has to be set before the
							// synchronized block.
							cctReq = Utils.getRequestBuilder(logKey);
							manager = Utils.getManagerType(request);

							if (manager != null) {
								// The TCP/IP manager is asked whether a bypass screen was sent for
								// this CCTID, and any other manager is asked for connectivity. A
								// false answer puts the manager's own error text into a POS-style
								// response.
								if (!(manager instanceof EnterpriseTCPIPManager)
										? manager.checkConnectivityStatus()
										: manager.hasByPassScreenSent(Utils.getString(request, "CCTID"))) {

									// A new monitor for each call, registered with the manager
									// before the request is handed over.
									Object mObj = new Object();
									manager.setmObject(mObj);

									LOG.info(logKey + "By Pass Screen Request sent for processing");

									String response = "";
									// The request is handed over while holding mObj, then this
									// thread blocks until the manager notifies mObj. The manager's
									// response is read while the lock is still held. An interrupt
									// ends as UNABLE TO PROCESS REQUEST.
									synchronized (mObj) {
										manager.setCctRequest(this.getPEDRequest());
										mObj.wait();
										response = manager.getCctResponse();
									}

									responseHandler(response);
									// Clears the manager's stored reply once it has been parsed,
									// so a later call does not read it.
									manager.setCctResponse("");
								} else
									respObj = buildPojoResponse(request, manager.getErrorResponse());
							} else
								respObj = buildPojoResponse(request, "INVALID CCT ID");
						} else {
							logKey = new StringBuilder("[P~").append(Utils.getString(request, "POSID")).append("~L~")
									.append(Utils.getString(request, "CCTID")).append("~")
									.append(Utils.getComPort() == null
											? String.valueOf(EcommConfiguration.getBasePort()
													+ Integer.valueOf(Utils.getString(request, "CCTID")))
											: Utils.getComPort())
									.append("] ").toString();

							// Two checks run in turn: the field validator, then the schema check,
							// whose non-empty return is error text that becomes the ResponseText.
							if (POSRequestValidator.byPassScreenRequestValidator(request, logKey)) {
								String validException = ValidationEngine.validationRequest(request,
										1023, logKey);
								if (validException.isEmpty()) {
									cctReq = Utils.getRequestBuilder(logKey);
									manager = Utils.getManagerType(request);

									// CCTManager is not supported on this path; the return skips
									// the rest, and respObj still reaches buildResponse.
									if (manager instanceof CCTManager) {
										respObj = new JSONObject();
										respObj = buildPojoResponse(request, "UNSUPPORTED API");
										return;
									} else if (manager != null) {
										// Here the PED managers are asked about the bypass screen
										// without a CCTID, while every other manager is asked for
										// connectivity.
										if (!((manager instanceof EnterprisePEDManager)
												|| (manager instanceof ADKPEDManager)) ? manager
														.checkConnectivityStatus()
														: manager.hasByPassScreenSent()) {
											Object mObj = new Object();
											manager.setmObject(mObj);

											LOG.info(logKey + "By Pass Screen Request sent for processing");

											String response = "";

											synchronized (mObj) {
												manager.setCctRequest(this.getPEDRequest());
												mObj.wait();
												response = manager.getCctResponse();
											}

											manager.setCctResponse("");
											responseHandler(response);
										} else
											respObj = buildPojoResponse(request, manager.getErrorResponse());
									} else
										respObj = buildPojoResponse(request, "INVALID CCT ID");
								} else {
									respObj = buildErrorResponse(validException);
									LOG.error(logKey + "Schema Validation of ByPassScreen request failed");
								}
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate By Pass Screen API Request");
							}
						}
					} else {
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.byPassScreenResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse By Pass Screen API Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			// Catches any failure above, including an interrupted wait and a non-numeric CCTID.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the By Pass Screen API Request: ", e);
		}
	}

	@Override
	protected void buildResponse() {
		// Flow type B returns respObj unchanged, with no null fallback.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// For comm type "H", respObj is returned directly, whether it is a host response or
				// an error response. Every path that leaves response null gets INVALID HOST RESPONSE below.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);

					posRes.byPassScreenResponseBuilder(respObj);
					response = posRes.getResponse();
				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
						response = Utils.json2Xml(respObj);
					else
						response = respObj;
				}
			} else {
				// testResponse is null when processRequest stopped before test mode, for example
				// when not registered, so the error in respObj is formatted instead.
				if (testResponse != null)
					response = testResponse.getResponse();
				else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.byPassScreenResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}

			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
					response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				else
					response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}

		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	/**
	 * Flow type B returns a flat object with keys "72.6" and "72.2" and no wrapper; an unmapped
	 * text gives a null code, and org.json's put drops a key whose value is null. Otherwise the
	 * reply is wrapped under ByPassScreenResponse along with the request's merchant, store and
	 * terminal IDs.
	 */
	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		JSONObject respObject = null;
		try {
			JSONObject errProps = new JSONObject();

			respObject = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				errProps.put("72.6", responseText);
				errProps.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				return errProps;
			} else {
				errProps.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
				errProps.put("StoreId", Utils.getString(request, "StoreId"));
				errProps.put("TerminalId", Utils.getString(request, "TerminalId"));
				errProps.put("ResponseText", responseText);
				final String errKey;
				// The code table depends on PED app type: H uses the host mapping and others the
				// general one. A text missing from the chosen table, or mapped to an empty string,
				// gets the host code for INVALID REQUEST FORMAT.
				if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H"))
					errKey = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				else
					errKey = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
				if (errKey != null && !errKey.isEmpty())
					errProps.put("ResponseCode", errKey);
				else
					errProps.put("ResponseCode",
							EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				respObject.put("ByPassScreenResponse", errProps);
				// Only the non-"B" branch sets this flag.
				hasErrorOccurred = true;
			}
		} catch (JSONException e) {
			// A JSONException hands the caller null instead of an object.
			e.printStackTrace();
			return null;
		}

		return respObject;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject tempReq, String responseText) {
		JSONObject respObject = null;
		try {
			JSONObject respProps = new JSONObject();
			respObject = new JSONObject();

			respProps.put("APPID", Utils.getString(tempReq, "APPID"));
			respProps.put("POSID", Utils.getString(tempReq, "POSID"));
			respProps.put("CCTID", Utils.getString(tempReq, "CCTID"));
			respProps.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			respProps.put("ResponseText", responseText);

			respObject.put("ByPassScreenResponse", respProps);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return respObject;
	}

	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * "A" is compared case-sensitively here; any other PED app type, including "a", gets the
	 * enterprise adapter parser.
	 */
	private void initAdapterResponseParser(String cctResponse, String logKey) {
		if ("A".equals(EcommConfiguration.getPedAppType()))
			cctRes = new EnterpriseADKResponseParser(cctResponse, logKey);
		else
			cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
	}

	/**
	 * Parses the device reply and stores the result in respObj, tagged with the request's POSID,
	 * APPID and CCTID.
	 */
	private void responseHandler(String response) {
		initAdapterResponseParser(response, logKey);
		respObj = cctRes.byPassScreenResponseParser(Utils.getString(request, "POSID"),
				Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}

	/**
	 * Builds the device request from the current request through cctReq, which processRequest must
	 * set first.
	 */
	private String getPEDRequest() {
		cctReq.byPassScreenRequestBuilder(request);
		return cctReq.getRequest();
	}

}
