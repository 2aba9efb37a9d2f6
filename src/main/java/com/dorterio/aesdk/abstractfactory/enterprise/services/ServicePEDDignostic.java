package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PED diagnostic (API 1048): sends the diagnostic request to the PED of the POS/CCT and returns
 * its diagnostic statuses.
 */
public class ServicePEDDignostic extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServicePEDDignostic");

	private JSONObject request = null;
	private Object response = null;
	private JSONObject respObj = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrManager manager = null;
	private String logKey = "{[DORTERIO] PED DIAGNOSTIC} ";

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "PED Diagnostic REQUEST :: " + request);
			JSONObject reqObj = null;
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				reqObj = Utils.xml2Json((String) request);
			} else {
				reqObj = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			}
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
				cctReq = Utils.getRequestBuilder(logKey);
				manager = Utils.getManagerType(request);
				if (manager == null) {
					respObj = buildPojoResponse(request, "INVALID CCT ID");
				} else if (manager.checkConnectivityStatus()) {
					cctReq.pedDiagnosticRequestBuilder(request);
					manager.setCctRequest(cctReq.getRequest());
					final Object mObj = new Object();
					manager.setmObject(mObj);
					LOG.info(logKey + "PED Diagnostic Request sent for processing");
					final String cctResponse;
					synchronized (mObj) {
						mObj.wait();
						cctResponse = manager.getCctResponse();
					}
					cctRes = "A".equals(EcommConfiguration.getPedAppType()) ? new EnterpriseADKResponseParser(cctResponse, logKey)
							: new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
					respObj = cctRes.pedDiagnosticResponseParser(Utils.getString(request, "POSID"),
							Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
					manager.setCctResponse("");
				} else {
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
		if (respObj == null) {
			respObj = buildPojoResponse(request, "INVALID CCT RESPONSE FORMAT");
		}
		response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(respObj) : respObj;
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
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
			pojoObj.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			pojoObj.put("ResponseText", responseText);
			wrapper.put("PEDDiagnosticResponse", pojoObj);
			return wrapper;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
