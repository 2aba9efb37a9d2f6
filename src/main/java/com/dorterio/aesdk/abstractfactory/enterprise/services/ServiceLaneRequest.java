/*
 * Handles a lane request from parsing the input to building the reply. parseRequest turns the
 * incoming XML or JSON into the inner "LaneRequest" object. processRequest fills in the date and
 * time, picks a manager for the CCT and hands it the PED request, then blocks on a shared monitor
 * until the manager notifies it. The reply is then parsed into respObj. buildResponse turns
 * respObj into the outgoing object that getResponse returns. The steps pass state through fields:
 * processRequest reads the request set by parseRequest, and buildResponse reads the respObj set by
 * processRequest.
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
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceLaneRequest extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceLaneRequest.class.getSimpleName());

	private final IntrTestRequest testRequest = null;
	private final IntrTestResponse testResponse = null;
	/**
	 * Starts as a fixed prefix. processRequest replaces it with a "[P~POSID~L~CCTID~port] " tag,
	 * so later log lines and the response builders carry that tag.
	 */
	private String logKey = null;
	private final String posRequest = "";

	private IntrManager manager = null;

	/**
	 * Holds only the nested LaneRequest object. It is null when parsing failed, and processRequest
	 * then answers UNABLE TO PARSE REQUEST.
	 */
	private JSONObject request = null;
	/**
	 * Either the parsed PED reply or an error object. buildResponse hands it to the POS response
	 * builder.
	 */
	private JSONObject respObj = null;
	private Object response = null;

	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;

	private boolean isProcessingError = false;
	/**
	 * Set to true by both error builders whenever they produce a response.
	 */
	private boolean hasErrorOccurred = false;

	public ServiceLaneRequest() {
		this.logKey = "{[DORTERIO] Lane Request} ";
		this.request = null;
		this.respObj = null;
		this.cctRes = null;
		this.response = null;
		this.isProcessingError = false;
		this.cctReq = null;
		this.posRes = null;
		this.manager = null;
		this.hasErrorOccurred = false;
	}

	@Override
	public Object getResponse() {
		return this.response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(this.logKey + "LANE REQUEST :: " + request);

			JSONObject object = null;
			// The format comes from configuration, not from the input. In XML mode the request
			// must be a String. In JSON mode a String is parsed and anything else is cast. Any
			// other format leaves object null.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				object = Utils.xml2Json((String) request);
			} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				if (request instanceof String) {
					object = new JSONObject((String) request);
				} else {
					object = (JSONObject) request;
				}
			}
			// optJSONObject gives null when "LaneRequest" is missing or is not an object, so the
			// result is treated the same way as a failed parse.
			this.request = object != null ? object.optJSONObject("LaneRequest") : object;

		} catch (Exception e) {
			LOG.info(this.logKey + "Error in parsing Lane Request :: " + e.getMessage());
			// A parse error or a bad cast is logged, not thrown. Clearing request makes
			// processRequest report the failure.
			this.request = null;

		}
		
	}

	@Override
	protected void processRequest() {
		try {
			if (EcommConfiguration.isPropertiesInitialized()) {
				if (this.request != null) {
					JSONObject currDateTime = Utils.getCurrentDateTime();
					// If either field is blank, both are overwritten from the same clock reading
					// so they stay consistent. For example, a given date with an empty time gets
					// both replaced.
					if (Utils.getString(this.request, "TransactionDate").isEmpty() || Utils.getString(this.request, "TransactionTime").isEmpty()) {
						this.request.put("TransactionDate", currDateTime.getString("current_date"));
						this.request.put("TransactionTime", currDateTime.getString("current_time"));
					}
					// Work is done only when TestEnv is not "1" and the comm manager type is not
					// "H". Otherwise respObj is left untouched.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							// The "EO" path skips the request and schema validation that the other
							// path performs.
							if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
								// The port part is the configured COM port if one is set.
								// Otherwise it is the base port plus the numeric CCTID, so base
								// 5000 with CCTID "3" gives 5003. A CCTID that is not a number
								// throws and ends in UNABLE TO PROCESS REQUEST.
								this.logKey = "[P~" + Utils.getString(this.request, "POSID")
										+ "~L~" + Utils.getString(this.request, "CCTID") + "~"
										+ (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) : Utils.getComPort())
										+ "] ";
								
								// cctReq must exist before getPEDRequest, which fills it from
								// request.
								this.cctReq = Utils.getRequestBuilder(this.logKey);
								// A null manager means none matched the request, which is reported
								// as INVALID CCT ID.
								this.manager = Utils.getManagerType(this.request);
								if(this.manager != null) {
									// A TCP manager is checked for this specific CCTID. Other
									// managers use their general connectivity check.
									boolean cctStatus = (this.manager instanceof com.dorterio.tcp.EnterpriseTCPIPManager) 
											? this.manager.checkTCPConnectivityStatus("LaneRequest", Utils.getString(this.request, "CCTID")) 
													: this.manager.checkConnectivityStatus();
											
									if(cctStatus) {
										// Wait until the manager notifies that the PED response has arrived
										Object mObject = new Object();
										this.manager.setmObject(mObject);
										LOG.info(this.logKey + "Lane Request sent for processing");
										String response = "";
										// The request is handed over and the response read while
										// still holding the monitor that the manager notifies once
										// the PED response has arrived, so the value matches that
										// notification.
										synchronized (mObject) {
											this.manager.setCctRequest(getPEDRequest());
											// wait() releases the lock until the manager notifies
											// this same object. There is no timeout, so the thread
											// blocks until that notify arrives. An interrupt goes
											// to the outer catch.
											mObject.wait();
											response = this.manager.getCctResponse();
										}
										responseHandler(response);
										// Clearing the manager's stored response keeps a later
										// request from reading this reply. The reply was already
										// copied to a local, so parsing is unaffected.
										this.manager.setCctResponse("");
									}
									else {
										// When there is no connectivity, the manager's own error
										// text becomes ResponseText. Its code is looked up as in
										// the error builders.
										this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
									}
								}
								else {
									this.respObj = buildPojoResponse(this.request, "INVALID CCT ID");
								}
							} else {
								this.logKey = "[P~" + Utils.getString(this.request, "POSID")
										+ "~L~" + Utils.getString(this.request, "CCTID") + "~"
										+ (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) : Utils.getComPort())
										+ "] ";
								// Two stages run in order: the boolean lane validator, then schema
								// validation, where a non-empty string is the error text to
								// return.
								if (POSRequestValidator.laneRequestValidator(this.request, this.logKey)) {
									String errorResponse = ValidationEngine.validationRequest(this.request,
											1066, this.logKey);
									if (!errorResponse.isEmpty()) {
										this.respObj = buildErrorResponse(errorResponse);
										LOG.error(this.logKey + "Schema Validation of Lane request failed");
									} else {
										this.cctReq = Utils.getRequestBuilder(this.logKey);
										this.manager = Utils.getManagerType(this.request);

										if (this.manager != null) {
											// Enterprise and ADK PED managers are told which API
											// is checking. Other managers use the argument-free
											// check.
											boolean cctStatus = (this.manager instanceof EnterprisePEDManager || this.manager instanceof ADKPEDManager) ? this.manager.checkConnectivityStatus("LaneRequest"):this.manager.checkConnectivityStatus() ;
											
											if (cctStatus) {
												// Wait until the manager notifies that the PED response has arrived
												Object mObject = new Object();
												// The monitor is registered with the manager before
												// the request is handed over inside the lock, so a reply
												// cannot be signalled before anyone is waiting on it.
												this.manager.setmObject(mObject);

												LOG.info(this.logKey + "Lane Request sent for processing");
												String response = "";
												synchronized (mObject) {
													this.manager.setCctRequest(getPEDRequest());
													mObject.wait();
													response = this.manager.getCctResponse();
												}
												// Here the shared response is cleared before
												// parsing. This is safe because the value is already
												// held in a local.
												this.manager.setCctResponse("");
												responseHandler(response);
											} else {
												this.respObj = buildPojoResponse(this.request, this.manager.getErrorResponse());
											}
										} else {
											this.respObj = buildPojoResponse(this.request, 
													"INVALID CCT ID");
										}
									}
								} else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(this.logKey + "Failed to validate Lane API Request");
								}
							}
						}
					}
				} else {
					this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(this.logKey + "Unable to parse Lane API Request");
				}
			} else {
				this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(this.logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			// Any exception in the flow ends here, including interrupted waits, JSON errors and a
			// bad CCTID number.
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(this.logKey + "Unable to process the Lane API Request: ", e);

		}
	}

	@Override
	protected void buildResponse() {
		// Outside the test environment, a reply is built only when the comm manager type is a key
		// of BUILD_RES_MAPPING. Otherwise response stays null and the fallback below applies.
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
				this.posRes = new AdapterPOSResponseBuilder(this.logKey);
				this.posRes.laneResponseBuilder(this.respObj);
				this.response = this.posRes.getResponse();
			}
		} else {
			if (this.testResponse != null) {
				this.response = this.testResponse.getResponse();
			} else {
				this.posRes = new AdapterPOSResponseBuilder(this.logKey);
				this.posRes.laneResponseBuilder(this.respObj);
				this.response = this.posRes.getResponse();
			}
		}

		// The fallback is converted to XML when the configured format is XML, so the caller always
		// gets its own format back.
		if (this.response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			} else {
				this.response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}

		LOG.info(this.logKey + "AESDK RESPONSE :: " + this.response);
	}

	@Override
	protected JSONObject buildErrorResponse(String responseTxt) {
		try {
			JSONObject root = new JSONObject();
			JSONObject response = new JSONObject();

			// POSID, APPID and CCTID are echoed from the parsed request so the caller can match
			// the reply to its lane.
			response.put("POSID", Utils.getString(this.request, "POSID"));
			response.put("APPID",	Utils.getString(this.request, "APPID"));
			response.put("CCTID",	Utils.getString(this.request, "CCTID"));
			response.put("ResponseText", responseTxt);
			// Texts that are unmapped or map to an empty code get the generic "50001". A mapped
			// text such as "VALIDATION FAILURE" gets its own code.
			String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseTxt);
			if ((responseCode != null) && (!responseCode.isEmpty())) {
				response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseTxt));
			} else {
				response.put("ResponseCode", "50001");
			}

			root.put("LaneResponse", response);

			this.hasErrorOccurred = true;

			return root;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when a JSONException was thrown while building the object.
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject pojo, String responseTxt) {
		try {
			JSONObject root = new JSONObject();
			JSONObject response = new JSONObject();

			// As in buildErrorResponse, the IDs come from the parsed request.
			response.put("POSID", Utils.getString(this.request, "POSID"));
			response.put("APPID",	Utils.getString(this.request, "APPID"));
			response.put("CCTID",	Utils.getString(this.request, "CCTID"));
			response.put("ResponseText", responseTxt);
			String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseTxt);
			if ((responseCode != null) && (!responseCode.isEmpty())) {
				response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseTxt));
			} else {
				response.put("ResponseCode", "50001");
			}

			root.put("LaneResponse", response);

			this.hasErrorOccurred = true;
			return root;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Picks the parser for the configured PED app type. It then extracts the lane open/close
	 * result, tagged with the request's POSID, APPID and CCTID.
	 */
	private void responseHandler(String response) {
		initAdapterResponseParser(response, logKey);
		respObj = cctRes.laneOpenCloseResponseParser(Utils.getString(this.request, "POSID"),
				Utils.getString(this.request, "APPID"),
				Utils.getString(this.request, "CCTID"));
	}

	private boolean isProcessingError() {
		return this.isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}
	
	private void initAdapterResponseParser(String response, String logkey) {
		// App type "A" selects the ADK parser. Any other value, including null, selects the
		// enterprise adapter parser.
		if("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(response, logkey);
		}
		else {
			cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
		}
		
	}

	/**
	 * Requires cctReq to have been created in processRequest. It converts the parsed lane request
	 * into the PED request string that is handed to the manager.
	 */
	private String getPEDRequest() {
		this.cctReq.laneRequestBuilder(this.request);
		return this.cctReq.getRequest();
	}
}
