/*
 * Handles an update-screen API call in three stages. parseRequest turns the raw POS input into a
 * JSON request, processRequest validates it and exchanges it with a device manager, and
 * buildResponse converts the result into the object that getResponse returns. The stages pass data
 * through instance fields: request feeds processing, respObj or testResponse carries the outcome,
 * and logKey is rebuilt once POSID and CCTID are known. Under flow type "B", processing stops at
 * once with an "UNSUPPORTED API" error, which buildResponse returns unchanged.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceUpdateScreen extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceUpdateScreen.class.getSimpleName());
	@SuppressWarnings("unused")
	private IntrTestRequest testRequest = null;
	private final String posRequest = "";
	/**
	 * Parsed request. It stays null when parsing fails, and processRequest then reports "UNABLE TO
	 * PARSE REQUEST".
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Outcome set by processRequest, either an error object or the parsed device reply, and read
	 * by buildResponse.
	 */
	private JSONObject respObj = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private IntrManager manager = null;
	private boolean isProcessingError = false;
	/**
	 * Set by buildErrorResponse outside flow B. With comm manager type "H", buildResponse passes
	 * respObj through only when this is true.
	 */
	private boolean hasErrorOccurred = false;
	private String logKey = "{[DORTERIO] UPDATE SCREEN} ";

	@Override
	protected void parseRequest(Object posRequest) {
		try {
			LOG.info(logKey + "UPDATE SCREEN REQUEST :: " + posRequest);
			// Flow B takes the input as it is, either a JSON string or a JSONObject, without
			// unwrapping it.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = (posRequest instanceof String) ? new JSONObject((String) posRequest)
						: (JSONObject) posRequest;
			} 
			else {
				JSONObject requestObj = null;
				// Other flows read XML or JSON according to configuration and then unwrap the
				// UpdateRequest child. Any other format leaves requestObj null, so request stays
				// null.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
					requestObj = Utils.xml2Json((String) posRequest);
				else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON"))
					requestObj = (posRequest instanceof String) ? new JSONObject((String) posRequest)
							: (JSONObject) posRequest;
				this.request = (requestObj != null) ? requestObj.getJSONObject("UpdateRequest") : requestObj;
			}
		} catch (Exception e) {
			// Parse errors, bad casts and a missing UpdateRequest key all end here, and the null
			// request is rejected later.
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void processRequest() {
		try {
			// The checks run in a fixed order: flow B, registration, then the parse result. Each
			// one sets respObj and returns early.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				logKey = "{[DORTERIO] CARRIER/INSURER UPDATE SCREEN } ";
				respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(logKey + "UPDATE SCREEN API is not supported");
				return;
			}
			if (!EcommConfiguration.isPropertiesInitialized()) {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
				return;
			}
			if (this.request == null) {
				respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
				LOG.error(logKey + "Unable to parse UPDATE SCREEN API Request");
				return;
			}
			// In the test environment a builder answers without contacting a device, and
			// buildResponse then returns testResponse.
			if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
				testResponse.updateScreenResponseBuilder(this.request);
				return;
			}
			// The EO comm manager skips both validation layers and goes straight to the device.
			if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO"))
			{
				// Example: POSID "12", CCTID "3", no COM port and base port 5000 give
				// "[P~12~L~3~5003] ". A non-numeric CCTID makes Integer.valueOf throw, and the
				// outer catch then reports "UNABLE TO PROCESS REQUEST".
				logKey = "[P~" + (Utils.getString(this.request, "POSID")) + "~L~"
						+ (Utils.getString(this.request, "CCTID")) + "~"
						+ ((Utils.getComPort() == null) ? 
								String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) 
								: Utils.getComPort()) + "] ";
				cctReq = Utils.getRequestBuilder(logKey);
				
				manager = Utils.getManagerType(request);
				if (manager != null) {
					boolean hasConnectionEstablished = false;
					// TCP managers are probed per CCTID, while the other managers use their
					// general connectivity check.
					if(manager instanceof EnterpriseTCPIPManager)
						hasConnectionEstablished = manager.checkTCPConnectivityStatus("Update", Utils.getString(request, "CCTID"));
					else
						hasConnectionEstablished = manager.checkConnectivityStatus();
					if (hasConnectionEstablished) {
						// A fresh monitor is used for each call. The request is handed over while
						// the lock is held, and wait releases that lock, so a manager that
						// notifies on this object only reaches this thread once it is waiting.
						// There is no timeout, so the call blocks until it is notified.
						Object mObject = new Object();
						manager.setmObject(mObject);
						String requestResponse = "";
						synchronized (mObject) {
							manager.setCctRequest(getPEDRequest());
							LOG.info(logKey + "UPDATE SCREEN Request sent for processing");
							mObject.wait();
							requestResponse = manager.getCctResponse();
						}
						responseHandler(requestResponse);
						// Clears the stored reply after it has been read, so the manager does not
						// keep it once this call is done.
						manager.setCctResponse("");
					} else
						respObj = buildPojoResponse(this.request, manager.getErrorResponse());
				} else
					respObj = buildPojoResponse(this.request, "INVALID CCT ID");
				return;
			}
			logKey = "[P~" + (Utils.getString(this.request, "POSID")) + "~L~"
					+ (Utils.getString(this.request, "CCTID")) + "~"
					+ ((Utils.getComPort() == null) ? 
							String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(this.request, "CCTID"))) 
							: Utils.getComPort()) + "] ";
			// There are two validation layers. The POS validator returns a boolean, and
			// ValidationEngine returns an empty string on success or otherwise a reason that
			// becomes the ResponseText.
			if (POSRequestValidator.updateScreenRequestValidator(this.request, logKey)) {
				String reasonForFailedValidation = ValidationEngine.validationRequest(this.request, 1074,
						this.logKey);
				if (reasonForFailedValidation.isEmpty()) {
					cctReq = Utils.getRequestBuilder(logKey);
					manager = Utils.getManagerType(request);
					if (manager != null) {
						boolean hasConnectionEstablished = false;
						// For the PED manager, hasUpdateScreenSent serves as the readiness check
						// in place of the connectivity probe.
						if (manager instanceof EnterprisePEDManager)
							hasConnectionEstablished = manager.hasUpdateScreenSent();
						else
							hasConnectionEstablished = manager.checkConnectivityStatus();
						if (hasConnectionEstablished) {
							Object mObject = new Object();
							manager.setmObject(mObject);
							String requestResponse = "";
							synchronized (mObject) {
								manager.setCctRequest(getPEDRequest());
								LOG.info(logKey + "UPDATE SCREEN Request sent for processing");
								mObject.wait();
								requestResponse = manager.getCctResponse();
							}
							manager.setCctResponse("");
							responseHandler(requestResponse);
						} else
							respObj = buildPojoResponse(this.request, manager.getErrorResponse());
					} else
						respObj = buildPojoResponse(this.request, "INVALID CCT ID");
				} else {
					respObj = buildErrorResponse(reasonForFailedValidation);
					LOG.error(logKey + "Schema Validation of UpdateScreen request failed");
				}
			} else {
				respObj = buildErrorResponse("VALIDATION FAILURE");
				LOG.error(logKey + "Failed to validate UPDATE SCREEN API Request");
			}
		} catch (Exception e) {
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the UPDATE SCREEN API Request: ", e);
		}
	}

	@Override
	protected void buildResponse() {
		// Flow B returns respObj exactly as processRequest left it.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			response = respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Comm manager types listed in BUILD_RES_MAPPING have respObj reformatted by the
				// POS response builder.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.updateScreenResponseBuilder(respObj);
					response = posRes.getResponse();
				} else {
					// Other types produce output only for type "H" after an error. In every other
					// case response stays null and falls through to "INVALID HOST RESPONSE".
					if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && hasErrorOccurred) {
						if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							response = Utils.json2Xml(respObj);
						} else {
							response = respObj;
						}
					}
				}
			} else {
				// When processRequest returned before creating a test builder, for example on a
				// parse failure, the error in respObj is formatted instead.
				if (this.testResponse != null)
					response = testResponse.getResponse();
				else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.updateScreenResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// The fallback error follows the configured input/output format, so XML callers get
			// XML back.
			if (response == null) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					JSONObject obj = buildErrorResponse("INVALID HOST RESPONSE");
					response = Utils.json2Xml(obj);
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		try {
			JSONObject errObj = new JSONObject();
			JSONObject obj = new JSONObject();
			// Flow B errors are flat, keyed by the field ids "72.6" and "72.2", and take their
			// code from RESPONSE_CODES_MAPPING.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				obj.put("72.6", responseText);
				obj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				errObj = obj;
			} else {
				// Echoes the merchant, store and terminal identifiers from the request when it
				// parsed.
				obj.put("MerchantIdentifier", Utils.getString(this.request, "MerchantIdentifier"));
				obj.put("StoreId", Utils.getString(this.request, "StoreId"));
				obj.put("TerminalId", Utils.getString(this.request, "TerminalId"));
				obj.put("ResponseText", responseText);
				// Example: for a text with no mapping, respCode is null, so the code for "INVALID
				// REQUEST FORMAT" is used instead.
				String respCode = getProperResponseCode(responseText);
				if (respCode == null || respCode.isEmpty())
					obj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				else
					obj.put("ResponseCode", respCode);
				errObj.put("UpdateResponse", obj);
				this.hasErrorOccurred = true;
			}
			return errObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Returns null only if building the JSON throws.
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject posConfirmObj = new JSONObject();
			JSONObject confirmObj = new JSONObject();

			posConfirmObj.put("APPID", Utils.getString(request, "APPID"));
			posConfirmObj.put("POSID", Utils.getString(request, "POSID"));
			posConfirmObj.put("CCTID", Utils.getString(request, "CCTID"));
			posConfirmObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			posConfirmObj.put("ResponseText", responseText);

			confirmObj.put("UpdateResponse", posConfirmObj);

			return confirmObj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@SuppressWarnings("unused")
	private boolean isProcessingError() {
		return isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	private void initAdapterResponseParser(String cctResponse, String logKey) {
		cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
	}

	/**
	 * The mapping depends on the PED app type: "H" uses the host code table and anything else uses
	 * the general table. The result is null for unmapped text.
	 */
	private String getProperResponseCode(String respText) {
		String respCode = "";
		if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
			respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(respText);
		} else {
			respCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(respText);
		}
		return respCode;
	}

	/**
	 * Replaces respObj with the parsed device reply, addressed with the request's POSID, APPID and
	 * CCTID.
	 */
	private void responseHandler(String requestResponse) {
		initAdapterResponseParser(requestResponse, logKey);
		respObj = cctRes.updateScreenResponseParser(Utils.getString(this.request, "POSID"), Utils.getString(request, "APPID"),
				Utils.getString(this.request, "CCTID"));
	}

	/**
	 * Needs cctReq to be set first, which processRequest does just before the manager exchange.
	 */
	private String getPEDRequest() {
		cctReq.updateScreenRequestBuilder(this.request);
		return cctReq.getRequest();
	}

}
