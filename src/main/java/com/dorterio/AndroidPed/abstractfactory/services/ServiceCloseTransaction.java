/*
 * Handles a close-transaction call in three steps that share instance fields. parseRequest turns
 * the raw String or JSONObject into request. processRequest validates it, then either runs the
 * controller obtained for code 1015, stores an error object in respObj, or keeps a test builder in
 * testResponse. buildResponse picks the final response from those fields, so the steps must run in
 * that order because each reads only what the earlier one left. The flow type "B", the test
 * environment value "1" and the input/output format choose the branch at every step. Failures
 * inside parseRequest and processRequest are caught and become a null request or an error object.
 */
package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrCCTRequest;
import com.dorterio.AndroidPed.adapter.interfaces.IntrCCTResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrHostRequest;
import com.dorterio.AndroidPed.adapter.interfaces.IntrHostResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrTestRequest;
import com.dorterio.AndroidPed.adapter.interfaces.IntrTestResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commandPojo.DataManagerEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call to close the user's session subsequent to all service
 * calls<br>
 */
public class ServiceCloseTransaction extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceCloseTransaction");
	private IntrPOSResponse posRes;
	private final IntrTestRequest testRequest = null;
	private final String posRequest = "";
	private IntrManager manager = null;
	private JSONObject request = null;
	/**
	 * Nothing here resets response, respObj or testResponse between calls, so a reused instance
	 * can carry values from an earlier request into buildResponse.
	 */
	private Object response = null;
	private JSONObject respObj = null;
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	
	private boolean isProcessingError = false;
	/**
	 * Set to true only on the non-B path of buildErrorResponse, because the B path returns before
	 * that assignment.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Not final: processRequest replaces this prefix for the B flow, so lines logged by
	 * parseRequest, which runs first, still carry this default prefix.
	 */
	private String logKey = "{[DORTERIO] CLOSE TRANSACTION} ";
	
	/**
	 * return Object of response.
	 */
	@Override
	public Object getResponse() {
		return response;
	}

	/**
	 * parses the incoming request into the request JSONObject.
	 * 
	 * @param req raw request, String or JSONObject
	 */
	@Override
	protected void parseRequest(Object req) {
		try {
			LOG.info(""+logKey +"  CLOSE TRANSACTION :: " +req);
			// In the B flow the request is used as given: a String is parsed as JSON and any other
			// type is cast to JSONObject, so a wrong type throws and the catch below leaves
			// request null.
			if("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				request =(req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
			} else {
				JSONObject jsonRequest = null;
				// Outside the B flow the configured format decides: XML is converted to JSON, JSON
				// is taken as in the B flow, and any other format leaves jsonRequest null.
				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					jsonRequest = PaxUtils.xml2Json((String) req);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					jsonRequest = (req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
				}
				// The POS request parser for code 1015 receives the whole wrapper object, or null,
				// before the inner CloseTransactionRequest is taken out.
				APIServiceFactory.getAdapterPOSRequestParser(1015)
				.parseRequest(jsonRequest);
				// getJSONObject throws JSONException when the wrapper has no
				// CloseTransactionRequest, and the catch then sets request to null.
				request =(jsonRequest!=null) ? jsonRequest.getJSONObject("CloseTransactionRequest") : jsonRequest;
			}
		} catch (Exception e) {
			LOG.info(logKey+"Error in parsing Request :: " + e.getMessage());
			// A null request makes processRequest answer UNABLE TO PARSE REQUEST.
			request = null;
		}
	}
	/**
	 * processing the request.
	 */
	@Override
	protected void processRequest() {
		try {
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
				logKey = "{[DORTERIO] CARRIER/INSURER CLOSE TRANSACTION } ";
			if (EcommConfiguration.isPropertiesInitialized()) {
				if (request != null) {
					// If either the date or the time is empty, both are overwritten from the
					// current clock, so the pair always comes from the same moment.
					JSONObject currentDateTime = PaxUtils.getCurrentDateTime();
					if(PaxUtils.getString(request, "TransactionDate").isEmpty() || PaxUtils.getString(request, "TransactionTime").isEmpty()) {
						request.put("TransactionDate", currentDateTime.getString("current_date"));
						request.put("TransactionTime", currentDateTime.getString("current_time"));
					}
					// Any test environment value other than "1" goes through schema validation and
					// the controller, while "1" only fills the test response builder.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						// An empty string from the validator means the request passed; any other
						// text becomes the ResponseText of the error response.
						String validate = ValidationEngine.validationRequest(request, 1015, logKey);
						if (validate.isEmpty()) {
							manager = PaxUtils.getManagerType(request);
							// A fresh DataManagerEntity is installed before the manager check.
							// When a manager exists, the request is stored in it and the stored
							// transaction request and host response are cleared, so the controller
							// starts without data from an earlier call.
							ObjectConfigurator.setDatamanager(new DataManagerEntity());
							if (manager != null) {
								ObjectConfigurator.getDatamanager().setPosrequest(request);
								DataManager.setTransactionRequestEntity(null);
								DataManager.setHostResponseEntity(null);
								APIControllerService controllerservice = APIServiceFactory
										.getAPIServiceFactory(1015);
									// The controller's output goes straight into response and
									// respObj stays null, so later steps treat this path as a
									// success.
									controllerservice.acitivityController(manager);
									response = controllerservice.getResponse();
							} else {
								// A null manager from getManagerType is answered through
								// buildPojoResponse with INVALID CCT ID.
								respObj = buildPojoResponse(request, "INVALID CCT ID");
							}
						} else {
							respObj = buildErrorResponse(validate);
							LOG.error(""+logKey +"Schema Validation of CloseTransaction request failed");
						}
					} else {
						testResponse = (IntrTestResponse) new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.closeTransactionResponseBuilder(request);
					}
				} else {
					respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.info(""+logKey +"Unable to parse Close Transaction API Request");
				}
			} else {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(""+logKey +"AESDK not initialized");
			}
		} catch (Exception e) {
			// Any exception in the steps above, including JSON errors while filling the date, ends
			// as UNABLE TO PROCESS REQUEST.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(""+logKey +"Unable to process the Close Transaction API Request: ", e);
		}
	}

	/**
	 * build response.
	 */
	@Override
	protected void buildResponse() {
		// In the B flow the test builder's response, or else respObj when set, is returned as it
		// is; otherwise the controller's response is kept. No POS builder and no INVALID HOST
		// RESPONSE fallback apply here, so response can end up null.
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			if (testResponse != null) {
				response = testResponse.getResponse();
			} else if (respObj != null) {
				response = respObj;
			}
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				// Outside test mode the POS builder runs only when the comm manager type is a key
				// of BUILD_RES_MAPPING. It then replaces whatever the controller put in response
				// with output built from respObj; otherwise the controller's response stays.
				if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.cctCloseTransactionResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			} else {
				// In test mode the test builder's output wins, and without it the POS builder
				// formats respObj.
				if (testResponse != null) {
					response = testResponse.getResponse();
				} else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.cctCloseTransactionResponseBuilder(respObj);
					response = posRes.getResponse();
				}
			}
			// Any null left here becomes INVALID HOST RESPONSE, converted to XML when that is the
			// configured format.
			if (response == null)
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					response = PaxUtils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					response = buildErrorResponse("INVALID HOST RESPONSE");
				}
		}
		LOG.info(""+logKey +"AESDK RESPONSE :: " + response);
	}

	/**
	 * return JSONObject of ErrorResponse.
	 * 
	 * @param Error
	 *            response text of the error
	 */
	@Override
	protected JSONObject buildErrorResponse(String Error) {
		try {
			JSONObject object = new JSONObject();
			JSONObject closeTransactionResponse = new JSONObject();
			// In the B flow the error is a flat object, with the text under 72.6 and the mapped
			// host code under 72.2, returned at once.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				closeTransactionResponse.put("72.6", Error);
				closeTransactionResponse.put("72.2",
						EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(Error));
				return closeTransactionResponse;
			} else {
				closeTransactionResponse.put("POSID", PaxUtils.getString(request, "POSID"));
				closeTransactionResponse.put("APPID", PaxUtils.getString(request, "APPID"));
				closeTransactionResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
				closeTransactionResponse.put("ResponseText", Error);
				// If HOST_RESPONSE_CODES_MAPPING has no non-empty code for the text, the code for
				// INVALID REQUEST FORMAT is used. For example, an unmapped validator message gets
				// that fallback code.
				String response_Code = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(Error);
				if (response_Code != null && !response_Code.isEmpty()) {
					closeTransactionResponse.put("ResponseCode", response_Code);
				} else {
					closeTransactionResponse.put("ResponseCode",
							EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}
				object = object.put("CloseTransactionResponse", closeTransactionResponse);
			}
			hasErrorOccurred = true;
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				object.put("72.6", Error);
				object.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(Error));
			}
			return object;
		} catch (JSONException e) {
			// On JSONException the trace is printed and null is returned, so respObj can be null
			// afterwards.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * to build the closeTransactionRequest response.
	 * 
	 * @param request request the IDs are taken from
	 * @param responseText response text
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		try {
			JSONObject responseObject = new JSONObject();
			JSONObject mainObject = new JSONObject();
			responseObject.put("APPID", PaxUtils.getString(request,"APPID"));
			responseObject.put("POSID", PaxUtils.getString(request,"POSID"));
			responseObject.put("CCTID", PaxUtils.getString(request,"CCTID"));
			// Unlike buildErrorResponse, the code here comes from RESPONSE_CODES_MAPPING with no
			// fallback. org.json drops a key whose value is null, so text without an entry
			// produces no ResponseCode.
			responseObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			responseObject.put("ResponseText", responseText);
			mainObject = mainObject.put("CloseTransactionResponse", responseObject);
			return mainObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Build the PED request.
	 *
	 * @return the PED request
	 */
	private String getPEDRequest() {
		cctReq.closeTransactionRequestBuilder(request);
		return cctReq.getRequest();
	}

	/**
	 * CCTRequest processHandler and Response Parser
	 *
	 * @param cctResponse
	 */
	private void responseHandler(String cctResponse) {
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.closeTransactionResponseParser(
				PaxUtils.getString(request, "POSID"),
				PaxUtils.getString(request, "APPID"),
				PaxUtils.getString(request, "CCTID")
		);
	}

	/**
	 * Method to initialize Generic Adapter CCT response Builder.
	 * Only checks the PED app type; no parser is set up.
	 *
	 * @param appType
	 * @param logKey
	 */
	private void initAdapterResponseParser(String appType, String logKey) {
		"A".equals(EcommConfiguration.getPedAppType());
	}

	/**
	 * to check processing error.
	 * 
	 * 
	 * @return true or false
	 */
	private boolean isProcessingError() {
		return isProcessingError;
	}

	/**
	 * to set the processing error.
	 * 
	 * @param processingError true or false
	 */
	private void setProcessingError(boolean processingError) {
		this.isProcessingError = processingError;
	}

}
