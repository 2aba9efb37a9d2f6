/*
 * Answers a PED diagnostic request through three steps that must run in order on one instance,
 * sharing the request, respObj and response fields. parseRequest reads the input as XML, JSON text
 * or a JSONObject and keeps only its inner PEDDiagnosticRequest object. processRequest picks a
 * response text from registration state, request validity and the manager's connectivity check.
 * buildResponse wraps that text and turns it back into XML when the configured format is XML.
 * Every outcome, error or success, has the same shape: the request's APPID, POSID and CCTID plus a
 * ResponseText and its mapped ResponseCode.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PED diagnostic (API 1048): whether the PED of the POS/CCT is connected and ready, or the
 * manager's reason why not.
 */
public class ServicePEDDignostic extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServicePEDDignostic");

	/**
	 * The inner PEDDiagnosticRequest object, or null before parsing and after any parse failure;
	 * processRequest treats null as a bad format.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * The wrapped response built by processRequest; stays null only if buildPojoResponse failed or
	 * processRequest did not run.
	 */
	private JSONObject respObj = null;
	private IntrManager manager = null;
	private String logKey = "{[DORTERIO] PED DIAGNOSTIC} ";

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "PED Diagnostic REQUEST :: " + request);
			JSONObject reqObj = null;
			// In XML mode the input is cast to String, so a JSONObject given here throws
			// ClassCastException, which the catch below turns into a null request.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				reqObj = Utils.xml2Json((String) request);
			} else {
				// Any input that is neither a String nor a JSONObject fails this cast and ends in
				// the catch.
				reqObj = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			}
			// getJSONObject throws when the wrapper key is missing, so JSON without
			// "PEDDiagnosticRequest" also leaves request null.
			this.request = reqObj.getJSONObject("PEDDiagnosticRequest");
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	public Object getResponse() {
		return this.response;
	}

	@Override
	protected void processRequest() {
		try {
			if (!EcommConfiguration.isPropertiesInitialized()) {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
			} else if (request == null || !POSRequestValidator.pedDiagnosticRequestValidator(request, logKey)) {
				respObj = buildErrorResponse("INVALID POS REQUEST FORMAT");
			} else {
				// A null manager means no manager matched this request's CCT id.
				manager = Utils.getManagerType(request);
				if (manager == null) {
					respObj = buildPojoResponse(request, "INVALID CCT ID");
				} else if (manager instanceof EnterprisePEDManager ? manager.checkConnectivityStatus((String) null)
						: manager.checkConnectivityStatus()) {
					// Neither PED request builder has a diagnostic command: the SDK's own watch of the
					// PED (connected, heartbeating, not busy) is the diagnosis.
					respObj = buildPojoResponse(request, "SUCCESS");
				} else {
					// The manager's own error text becomes the ResponseText; its code comes from
					// the mapping in buildPojoResponse.
					respObj = buildPojoResponse(request, manager.getErrorResponse());
				}
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ PED Diagnostic ", e);
			respObj = buildPojoResponse(request, "UNABLE TO PROCESS REQUEST");
		}
	}

	@Override
	protected void buildResponse() {
		// This fallback covers a null respObj, so a response is produced even when building the
		// wrapper failed earlier.
		if (respObj == null) {
			respObj = buildPojoResponse(request, "INVALID CCT RESPONSE FORMAT");
		}
		response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(respObj) : respObj;
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		// Error responses reuse the normal shape, echoing whatever request was parsed, which may
		// be null.
		return buildPojoResponse(request, responseText);
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject pojoObj = new JSONObject();
			JSONObject wrapper = new JSONObject();
			pojoObj.put("APPID", Utils.getString(request, "APPID"));
			pojoObj.put("POSID", Utils.getString(request, "POSID"));
			pojoObj.put("CCTID", Utils.getString(request, "CCTID"));
			// A text missing from the mapping gives null here, and org.json's put with a null
			// value drops the key, so the response then carries no ResponseCode.
			pojoObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			pojoObj.put("ResponseText", responseText);
			wrapper.put("PEDDiagnosticResponse", pojoObj);
			return wrapper;
		} catch (JSONException e) {
			// Returns null after the trace; buildResponse replaces a null respObj with its own
			// fallback text.
			e.printStackTrace();
		}
		return null;
	}
}
