/*
 * Handles a cancel-last request in three steps that share instance fields. parseRequest extracts
 * CancelLastTransRequest. processRequest validates it with ECommRequestValidator and either runs
 * the controller from APIServiceFactory with id 1025 or stores an error in respObj, and
 * buildResponse turns that into response. The steps must run in that order on one instance because
 * each reads what the previous one wrote. Three public helpers fill response from the 1025
 * response handler instead, and each replaces whatever response held.
 */
package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrTestResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commandPojo.DataManagerEntity;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCancelLast extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("[ServiceCancelLast]");
	private boolean isSchemaValidationFailed;
	private JSONObject request = null;
	private final String logKey = "[ServiceCancelLast]";
	private IntrManager manager = null;
	private JSONObject respObj = null;
	/**
	 * Final output returned by getResponse; it is written by the controller, by buildResponse or
	 * its error fallback, or by one of the three public helpers.
	 */
	private Object response = null;
	private IntrPOSResponse posRes = null;
	private boolean hasErrorOccurred = false;
	String transType = "";
	private IntrTestResponse testResponse = null;

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "CANCEL LAST REQUEST :: " + EcommConfiguration.logMasking(request));
			// Flow type B accepts only a String or a JSONObject; anything else fails the cast, and
			// the catch leaves request null.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = (request instanceof String) ? new JSONObject(((String) request)) : (JSONObject) request;
			} else {
				JSONObject posRequest = null;
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					posRequest = PaxUtils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					posRequest = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
				}
				APIServiceFactory.getAdapterPOSRequestParser(1025).parseRequest(posRequest);
				// A missing CancelLastTransRequest key makes getJSONObject throw, so request
				// becomes null and processRequest answers UNABLE TO PARSE REQUEST.
				this.request = posRequest != null ? posRequest.getJSONObject("CancelLastTransRequest") : posRequest;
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
					// Unless the type is 78, an empty date or an empty time causes both to be set
					// from getCurrentDateTime, which keeps the pair consistent.
					if (!StringUtils.equalsIgnoreCase(transType, "78") && (PaxUtils.getString(request, "TransactionDate").isEmpty() || PaxUtils.getString(request, "TransactionTime").isEmpty())) {
						request.put("TransactionDate", currentDateTime.getString("current_date"));
						request.put("TransactionTime", currentDateTime.getString("current_time"));
					}

					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						// No registration check runs here; the boolean validator alone decides,
						// and a false result gives VALIDATION FAILURE.
						if (ECommRequestValidator.authTransactionRequestValidator(request)) {
							manager = PaxUtils.getManagerType(request);
							// The global data manager is replaced before the manager lookup, even
							// when the lookup then fails.
							ObjectConfigurator.setDatamanager(new DataManagerEntity());
							if (manager != null) {
								ObjectConfigurator.getDatamanager().setPosrequest(request);
								APIControllerService aesdkServiceFactory = APIServiceFactory.getAPIServiceFactory(1025);
								aesdkServiceFactory.acitivityController(manager);
								response = aesdkServiceFactory.getResponse();
							} else {
								// A null manager answers INVALID CCTID/POSID through
								// buildPojoResponse, whose code comes from RESPONSE_CODES_MAPPING.
								respObj = buildPojoResponse(request, "INVALID CCTID/POSID");
							}
						} else {
							respObj = buildErrorResponse("VALIDATION FAILURE");
							LOG.error(logKey + "Failed to validate CancelLastTransaction Request");
						}
					} else {
						// In test env 1 every request goes to the enterprise test builder,
						// whatever the flow or app type.
						testResponse = (IntrTestResponse) new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.authTransactionResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey + "Unable to parse CancelLast Transaction Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
			}
		} catch (Exception e) {
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process the CancelLast Transaction Request: ", e);
		}
	}

	/**
	 * There is no status flag check and no try block here, so an exception from a builder reaches
	 * the caller. With a mapped comm manager type, the builder output replaces response even when
	 * the controller already set it; with an unmapped type, response keeps what processRequest
	 * stored.
	 */
	@Override
	protected void buildResponse() {
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.cancelLastResponseBuilder(respObj);
				response = posRes.getResponse();
			}
		} else {
			if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.cancelLastResponseBuilder(respObj);
				response = posRes.getResponse();
			}
		}
		// Reached when nothing produced a response, for example an error respObj with an unmapped
		// comm manager type; the fallback error is converted to XML when that is the configured
		// format.
		if (response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
				response = (Object) PaxUtils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			else
				response = (Object) buildErrorResponse("INVALID HOST RESPONSE");
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + EcommConfiguration.logMasking(response));
	}

	/**
	 * Flow type B returns a flat object with the text and its mapped host code. Otherwise the ids
	 * and text sit directly in CancelLastTransResponse with no detail list, and the code's source
	 * depends on app type. Returns null if a JSON put fails.
	 */
	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		try {
			JSONObject FULL_RESPONSE = new JSONObject();
			JSONObject cancelLastTransResponse = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				cancelLastTransResponse.put("72.6", responseText);
				cancelLastTransResponse.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
				return cancelLastTransResponse;
			}

			cancelLastTransResponse.put("POSID", PaxUtils.getString(request, "POSID"));
			cancelLastTransResponse.put("APPID", PaxUtils.getString(request, "APPID"));
			cancelLastTransResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
			cancelLastTransResponse.put("ResponseText", responseText);
			String responseCode;
			if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
				responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
			} else {
				responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			}
			// A null or empty mapped code falls back to the code mapped for INVALID REQUEST
			// FORMAT; for example, an app type other than H with a text absent from
			// RESPONSE_CODES_MAPPING takes this fallback.
			if (responseCode != null && !responseCode.isEmpty()) {
				cancelLastTransResponse.put("ResponseCode", responseCode);
			} else {
				cancelLastTransResponse.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			}

			JSONObject response = FULL_RESPONSE.put("CancelLastTransResponse", cancelLastTransResponse);
			hasErrorOccurred = true;
			return response;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject obj, String responseText) {
		try {
			JSONObject FULL_RESPONSE = new JSONObject();
			JSONObject cancelLastTransResponse = new JSONObject();
			// The ids come from the parsed request field, and the code comes from
			// RESPONSE_CODES_MAPPING whatever the app type.
			cancelLastTransResponse.put("APPID", PaxUtils.getString(request, "APPID"));
			cancelLastTransResponse.put("POSID", PaxUtils.getString(request, "POSID"));
			cancelLastTransResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
			cancelLastTransResponse.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			cancelLastTransResponse.put("ResponseText", responseText);
			return FULL_RESPONSE.put("CancelLastTransResponse", cancelLastTransResponse);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Passes message and the validation flag to the 1025 response handler with a null request
	 * object, then stores the handler's output in response, overwriting any earlier value.
	 */
	public void pojoResponse(String logkey, String message, boolean isSchemaValidationFailed) {
		IAdsdkResponse adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler("", 1025, logkey);
		adapterPOSResponseHandler.buildPojoResponse(null, message, isSchemaValidationFailed);
		response = adapterPOSResponseHandler.getResponse();
	}

	/**
	 * Fills response with the test answer from the 1025 handler, overwriting any earlier value.
	 */
	public void buildTestResponse(String logkey) {
		IAdsdkResponse adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler("", 1025, logkey);
		adapterPOSResponseHandler.buildTestResponse();
		response = adapterPOSResponseHandler.getResponse();
	}

	/**
	 * Fills response with the 1025 handler's error answer for message, bypassing this class's own
	 * buildErrorResponse.
	 */
	public void errorResponse(String logkey, String message) {
		IAdsdkResponse adapterPOSResponseHandler = APIServiceFactory.getAdapterPOSResponseHandler("", 1025, logkey);
		adapterPOSResponseHandler.buildErrorResponse(message);
		response = adapterPOSResponseHandler.getResponse();
	}
}
