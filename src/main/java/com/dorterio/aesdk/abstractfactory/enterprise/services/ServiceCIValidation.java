/*
 * Handles a CI validation call through parseRequest, processRequest and buildResponse, run in that
 * order on one instance, which share the request, the reply, an error flag and the log key through
 * fields. When the global flow type is "B", the API is refused with a flat error object keyed
 * 72.6/72.2. Otherwise, with properties initialised and manager type "H", a validated request is
 * sent as a BIN lookup through HostConnectionManager, and the host reply, or an error rebuilt from
 * it, is shaped into the final reply.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceCIValidation extends AbstractAPIService{

	private Object response = null;
	private JSONObject request = null;
	private JSONObject respObj= null;
	private IntrTestResponse testResponse = null;
	private IntrHostRequest hostRequest = null;
	private IntrPOSResponse posRes = null;
	private IntrHostResponse hostResponse = null;
	/**
	 * Set by buildErrorResponse outside flow B; buildResponse reads it to return respObj as built
	 * instead of passing it through the host or test builders.
	 */
	private boolean hasErrorOccurred = false;

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceCIValidation.class.getSimpleName());
	private String logKey ="{[DORTERIO] CI Validation} ";
	
	@Override
	public Object getResponse() {
		return this.response;
	}

	@Override
	protected void parseRequest(Object requestData) {
		JSONObject tempReq = null;
		
		try {
			
			LOG.info(this.logKey + "CI Validation REQUEST ::" + requestData);
			
			// In flow B the whole payload becomes the request, with no wrapper removed and no
			// format check.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				if (requestData instanceof String) {
					this.request = new JSONObject((String) requestData);
				} else {
					this.request = (JSONObject) requestData;
				}
			}else {
				// The format comes from global configuration, not from the payload; a value other
				// than XML or JSON leaves tempReq null and so a null request.
				if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML"))
					tempReq = Utils.xml2Json(((String)requestData));
				else if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")){
					
					if(requestData instanceof String){
						tempReq = new JSONObject((String)requestData);
					}else{
						tempReq=(JSONObject)requestData;
					}
				}
				
				this.request=(tempReq!=null)?tempReq.getJSONObject("CIValidationRequest") : tempReq;
			}
			
		}catch(Exception e) {
			LOG.info(this.logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {
		try {
			// Flow B is refused before any other check, so even a well-formed request gets
			// UNSUPPORTED API.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.logKey = "{[DORTERIO] CARRIER/INSURER CI Validation} ";
				this.respObj = buildErrorResponse("UNSUPPORTED API");
				LOG.error(this.logKey + "CI Validation API is not supported");

			} else if (EcommConfiguration.isPropertiesInitialized()) {
				if (null != this.request) {
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						JSONObject dateObject = Utils.getCurrentDateTime();

						if (Utils.getString(this.request, "TransactionDate").isEmpty()
								|| Utils.getString(this.request, "TransactionTime").isEmpty()) {
							this.request.put("TransactionDate", dateObject.getString("current_date"));
							this.request.put("TransactionTime", dateObject.getString("current_time"));
						}
						// Only manager type "H" is handled; for any other type respObj stays null
						// here and buildResponse decides the reply.
						if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
							// Registration is enforced unless the flag is "N".
							if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
									&& !EcommConfiguration.isRegistrationCompleted()) {
								this.respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
								LOG.error(this.logKey + "### AESDK Registration not completed ###");
							} else {
								boolean ciValidationFlag = ECommRequestValidator.adsdkRequestValidator(this.request);
								if (ciValidationFlag) {
									// A missing ECOMMInfo gives null, and the calls below then
									// throw, which is caught as UNABLE TO PROCESS REQUEST.
									JSONObject EcommInfo = request.optJSONObject("ECOMMInfo");

									// The log key carries the request's merchant, store and
									// terminal when all three are non-blank, else the
									// auto-installation values when registration is flagged Y and
									// complete, else stays unchanged.
									if (StringUtils.isNotBlank(EcommInfo.optString("MerchantIdentifier"))
											&& StringUtils.isNotBlank(EcommInfo.optString("StoreId"))
											&& StringUtils.isNotBlank(EcommInfo.optString("TerminalId"))) {
										logKey = "{[DORTERIO] CIValidation~" + Utils.getString(EcommInfo, "MerchantIdentifier")
												+ "~" + Utils.getString(EcommInfo, "StoreId") + "~"
												+ Utils.getString(EcommInfo, "TerminalId") + "} ";
									} else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")
											&& EcommConfiguration.isRegistrationCompleted()) {
										logKey = "{[DORTERIO] CIValidation~"
												+ EcommConfiguration.getAutoInstBO().getMerchantId() + "~"
												+ EcommConfiguration.getAutoInstBO().getStoreId() + "~"
												+ EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
									}

									if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
										this.request.put("TransactionType", "00");
										HostConnectionManager hostManager = new HostConnectionManager();
										this.hostRequest = new EnterpriseAdapterHostRequestBuilder(this.logKey);
										this.hostRequest.binLookupRequestBuilder(this.request);
										this.respObj = hostManager.handleRequestResponse(hostRequest.getRequest(),
												1050,
												this.logKey);
										// A host ResponseCode starting with 5 counts as failure
										// and is rebuilt as an error from the host's ResponseText,
										// which sets hasErrorOccurred. For example, code "5…" with
										// text T gives the code mapped to T, or the INVALID
										// REQUEST FORMAT code when T is unmapped.
										if (!Utils.getString(this.respObj, "ResponseCode").isEmpty()
												&& Utils.getString(this.respObj, "ResponseCode").startsWith("5"))
											this.respObj = buildErrorResponse(
													Utils.getString(this.respObj, "ResponseText"));
									} else {
										this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
									}
								} 
								else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(this.logKey + "Failed to validate CI Validation Request");
								}
							}
						}
					} else {
						// In the test environment there is no date defaulting or validation, and
						// respObj stays null.
						this.testResponse = new EnterpriseAdapterTestResponseBuilder(this.logKey);
						this.testResponse.ciValidationResponseBuilder(this.request);
					}
				} else {
					this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(this.logKey + "Unable to process CI Validation Request");
				}
			} else {
				this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(this.logKey + "AESDK not initialized");
			}
		}catch(Exception e) {
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(this.logKey + "Unable to process the CI Validation Request :: " + e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {
		if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
			// Flow B returns respObj as built: the flat 72.x object, with no wrapper, no XML
			// conversion and no null fallback.
			response = this.respObj;
		} else {
			if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
					// Manager types in BUILD_RES_MAPPING pass respObj through the POS BIN lookup
					// builder, whatever hasErrorOccurred holds.
					if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
						this.posRes = new AdapterPOSResponseBuilder(this.logKey);
						this.posRes.binLookupResponseBuilder(respObj);
						this.response = this.posRes.getResponse();
					}else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
						if (!this.hasErrorOccurred) {

							this.hostResponse = new EnterpriseAdapterHostResponseBuilder(this.logKey);
							this.hostResponse.getCIValidationResponseBuilder(this.respObj);
							this.response = this.hostResponse.getResponse();
						} else {
							if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
								this.response = Utils.json2Xml(this.respObj);
							} else {
								this.response = this.respObj;
							}
						}
					}
			} 
			else if (this.hasErrorOccurred) {
				// An earlier error, such as a null request, takes precedence over the test
				// builder, which is then never created.
				this.response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(this.respObj) : this.respObj;
			}
			else if (null != this.testResponse) {
					this.response = this.testResponse.getResponse();
			}
			// Any path that left response null, such as an unlisted manager type, gets INVALID
			// HOST RESPONSE in the recorded format.
			if (null == this.response) {
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				} else {
					this.response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
		}
	}

	@Override
	protected JSONObject buildErrorResponse(final String responseText) {
		JSONObject respObj= null;
		JSONObject jsonObject=null;
		try {
			
			jsonObject= new JSONObject();
			respObj=new JSONObject();
			
			// Flow B returns a flat object without setting hasErrorOccurred. Its code has no
			// fallback, and org.json's put with a null value leaves 72.2 out when the text is
			// unmapped.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {				
				respObj.put("72.6", responseText);
				
				String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
				respObj.put("72.2", responseCode);
				return respObj;
			}
	
			
			respObj.put("ResponseText", responseText);
			
			// Codes come from the host table; an unmapped or empty code falls back to the code
			// mapped to INVALID REQUEST FORMAT.
			String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
			
			if(null != responseCode && !responseCode.isEmpty()) {
				respObj.put("ResponseCode", responseCode);
			}else {
				respObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			}
			
			jsonObject.put("CIValidationResponse", respObj);
			this.hasErrorOccurred = true;
			
		}catch(JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObject;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject obj, String responseText) {
		return null;
	}

}
