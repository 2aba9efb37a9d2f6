/*
 * Handles a registration request in three steps that must run in order, because each one leaves
 * state in fields for the next. parseRequest stores the inner registration object in request.
 * processRequest runs the exchange chosen by the configured communication manager type and leaves
 * a host reply or an error object in respObj, or a test response in testResponse. buildResponse
 * turns that state into response, which getResponse returns. For manager type "H", an
 * auto-installation message (1037) is sent, then a form-factor registration message (1038) built
 * from its reply; on success a template is stored and an upgrade-event confirmation (1039)
 * follows.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.ReversalUploder;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRegisterAESDK extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceRegisterAESDK");

	private final IntrTestRequest testRequest = null;
	private final IntrCCTRequest cctReq = null;
	private final String posRequest = "";

	private final IntrManager manager = null;

	/**
	 * The inner "AESDKRegistrationRequest" object, or null when parsing failed; null makes
	 * processRequest skip all host work.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Either the raw host reply on success or an object from buildErrorResponse; buildResponse
	 * reads it together with hasErrorOccurred.
	 */
	private JSONObject respObj = null;

	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;

	private boolean isProcessingError = false;
	/**
	 * Set only by buildErrorResponse outside the "B" flow; it tells buildResponse to pass respObj
	 * through instead of running it through the host response builder.
	 */
	private boolean hasErrorOccurred = false;

	/**
	 * Prepended to every log line and handed to the builders and managers so their logs carry the
	 * same tag.
	 */
	private String logKey = "{[DORTERIO] REGISTER AESDK} ";

	@Override
	public Object getResponse() {
		// Null until buildResponse has run.
		return response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			ServiceRegisterAESDK.LOG.info(logKey + "REGISTER AESDK REQUEST AESDK :: " + request);

			// XML input is first converted to JSON; the shared conversion below then accepts
			// either a JSON string or an already built JSONObject.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				request = Utils.xml2Json((String) request);
			} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				JSONObject jsonObject = null;

				if (request instanceof String) {
					jsonObject = new JSONObject((String) request);
				} else {
					jsonObject = (JSONObject) request;
				}
			}

			JSONObject jsonObject = null;
			if (request instanceof String) {
				jsonObject = new JSONObject((String) request);
			} else {
				jsonObject = (JSONObject) request;
			}

			// getJSONObject throws when the wrapper key is missing, so a payload without
			// "AESDKRegistrationRequest" ends in the catch below.
			this.request = (jsonObject != null) ? jsonObject.getJSONObject("AESDKRegistrationRequest") : jsonObject;
		} catch (Exception e) {
			// Any failure (malformed text, a type other than String or JSONObject, a missing
			// wrapper) leaves request null.
			ServiceRegisterAESDK.LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			this.request = null;
		}

	}

	@Override
	protected void processRequest() {
		// Without initialised properties no host call is made and the reply is the "AESDK NOT
		// REGISTERED" error.
		if (EcommConfiguration.isPropertiesInitialized()) {
			if (this.request != null) {
				try {
					final JSONObject currentDateTime = Utils.getCurrentDateTime();
					// Both values are replaced when either is blank, which keeps the pair
					// consistent: a request with a date but an empty time gets the current date
					// and the current time.
					if (Utils.getString(request, "TransactionDate").isEmpty()
							|| Utils.getString(request, "TransactionTime").isEmpty()) {
						this.request.put("TransactionDate", currentDateTime.getString("current_date"));
						this.request.put("TransactionTime", currentDateTime.getString("current_time"));
					}
					// get throws when ConfigFilePath is absent, which lands in the outer catch as
					// "UNABLE TO PROCESS REQUEST"; the path is set before any of the configuration
					// reads below.
					EcommConfiguration.setConfigFilePath(request.get("ConfigFilePath").toString());

					// With test environment "1" no host is contacted; the test builder answers
					// from the request itself.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						LOG.info("getTestEnv :: ");
						// A registration flag of "N" rejects the request as already completed.
						if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")) {

							if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
								if (ECommRequestValidator.adsdkRequestValidator(this.request)) {
									this.logKey = "{[DORTERIO] REGISTER AESDK} ";
									// Only device app types "H" and "HA" may register over this
									// manager; any other type gets "INVALID CONFIGURATION FOUND".
									if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")
											|| EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
										final HostConnectionManager manager = new HostConnectionManager();
										if (EcommConfiguration.isDeserializeFlag() && !EcommConfiguration.getFlowType()
												.equalsIgnoreCase("B")
												&& !EcommConfiguration.getApiVersion()
														.equalsIgnoreCase("1.41")) {
											LOG.info(logKey + "Reversals Presents in .ser file before registration "
													+ EcommConfiguration.getAutoInstBO().getRequestList().size());
											// Up to three upload attempts while stored reversals remain
											for (int i = 0; i < 3; i++) {
												// The size is read again on each pass, so uploads
												// stop once the stored list is empty; at most three
												// uploads are attempted.
												if (EcommConfiguration.getAutoInstBO().getRequestList().size() > 0) {
													new ReversalUploder().schdulebatchReversalUpload(true);
												}
											}
											// The upload flag is set only when every stored
											// reversal is gone; if any remain it keeps its
											// previous value, which the check below acts on.
											if (EcommConfiguration.getAutoInstBO().getRequestList().size() == 0) {
												EcommConfiguration.setReversalUploadFlag(true);
											}
										}

										// A terminal that has registered before may register again
										// only after its reversals are uploaded.
										if (EcommConfiguration.isRegistrationCompleted()
												&& !EcommConfiguration.isReversalUploadFlag()) {
											LOG.error(
													logKey + ":: Reversal Uploading failure before Registration ::");
											this.respObj = buildErrorResponse("POS REGISTRATION FAILURE");

										} else {
											JSONObject respObj = new JSONObject();
											JSONObject formFator = new JSONObject();
											JSONObject hostResp = new JSONObject();
											// Each builder call prepares the message that the next
											// getRequest returns, so every builder call has to
											// come right before its send.
											hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
											hostRequest.autoInstallationDetailsRequestbuilder(this.request);
											JSONObject responseJSON = manager
													.handleRequestResponse(hostRequest.getRequest(), 1037, logKey);
											if (responseJSON != null) {
												// A 72.2 value of "000" is treated as success here
												// and in each later reply check.
												if (Utils.getString(responseJSON, "72.2")
														.equalsIgnoreCase("000")) {
													hostRequest.registerFormFactorHandlerRequestBuilder(responseJSON);
													JSONObject formFactorJSON = manager.handleRequestResponse(
															hostRequest.getRequest(), 1038, logKey);
													// respObj is assigned before the check so that on
													// success buildResponse receives the raw form-factor
													// reply.
													this.respObj = formFactorJSON;
													if (formFactorJSON != null
															&& Utils.getString(formFactorJSON, "72.2").equalsIgnoreCase(
																	"000")) {
														LOG.info(logKey
																+ "###### AESDK Registration is completed #######");
														// The template is written to the database or through
														// createTemplate, depending on database support;
														// both variants receive the form-factor reply and
														// the installation reply.
														if (EcommConfiguration.isDatabaseSupport()) {
															EcommConfiguration.createTemplateDatabase(formFactorJSON,
																	responseJSON);
														} else {
															EcommConfiguration.createTemplate(formFactorJSON,
																	responseJSON);
														}

														// The registration state is updated before
														// dataPersisterUtility runs.
														EcommConfiguration.setDeserializeFlag(true);
														EcommConfiguration.setAesKey("");
														EcommConfiguration.getAutoInstBO()
																.setIpAddress(EcommConfiguration.getIpAddress());
														InstallationUtils.dataPersisterUtility();

														/* Confirm UpgradeEventStatus */

														hostRequest.confirmUpgradeEventStatusRequestBuilder();
														responseJSON = manager.handleRequestResponse(
																hostRequest.getRequest(), 1039, logKey);
														if (responseJSON != null && Utils
																.getString(responseJSON, "72.2").equalsIgnoreCase(
																		"000")) {
															LOG.info(logKey
																	+ "###### AESDK confirmUpgradeEventStatus is completed #######");
														}

													} else {
														ServiceRegisterAESDK.LOG
																.error(logKey + "###### AESDK REGISTRATION failure ######");
														this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
													}
												} else {
													// A "50003" code passes the host's own ResponseText
													// on as the error text; buildErrorResponse falls
													// back to the "INVALID REQUEST FORMAT" code when
													// that text has no mapping.
													if (responseJSON.has("ResponseCode") && Utils
															.getString(responseJSON, "ResponseCode")
															.equalsIgnoreCase("50003")) {
														this.respObj = buildErrorResponse(
																Utils.getString(responseJSON, "ResponseText"));
													} else {
														ServiceRegisterAESDK.LOG
																.error(logKey + ":: AUTO INSTALLATION failure ::");
														this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
													}

												}
											} else {
												ServiceRegisterAESDK.LOG.error(logKey + ":: AUTO INSTALLATION failure ::");
												this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
											}

										}
									} else {
										this.respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
									}

								} else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									ServiceRegisterAESDK.LOG
											.error(logKey + "Failed to validate REGISTER AESDK API Request");
								}

							} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
									|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {

								// The serial path skips request validation, the device app type
								// check and the reversal upload loop, but applies the same
								// reversal guard.
								if (EcommConfiguration.isRegistrationCompleted()
										&& !EcommConfiguration.isReversalUploadFlag()) {
									LOG.error(logKey + ":: Reversal Uploading failure before Registration ::");
									this.respObj = buildErrorResponse("POS REGISTRATION FAILURE");

								} else {
									JSONObject jPayload;
									hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
									hostRequest.autoInstallationDetailsRequestbuilder(this.request);

									// Serial messages are wrapped by makePayLoad before sending,
									// and replies are unwrapped by getPlainPayload before their
									// fields are read.
									jPayload = InstallationUtils.makePayLoad(1037,
											hostRequest.getRequest());
									final NewSerialHostConnectionManager mgr = new NewSerialHostConnectionManager();
									JSONObject respObj1 = mgr.handleRequestResponse(jPayload,
											1037, logKey);
									respObj1 = InstallationUtils.getPlainPayload(respObj1);
									if (respObj1 != null) {
										if (Utils.getString(respObj1, "72.2")
												.equalsIgnoreCase("000")) {
											hostRequest.registerFormFactorHandlerRequestBuilder(respObj1);
											jPayload = InstallationUtils.makePayLoad(
													1038,
													hostRequest.getRequest());
											JSONObject formFactorResp = mgr.handleRequestResponse(jPayload,
													1038, logKey);
											// The reply is unwrapped only when it carries
											// formFactorInstallation; otherwise it is checked as
											// received.
											if (StringUtils.isNotBlank(
													formFactorResp.optString("formFactorInstallation"))) {
												formFactorResp = InstallationUtils.getPlainPayload(formFactorResp);
											}
											this.respObj = formFactorResp;
											if (this.respObj != null && Utils.getString(this.respObj, "72.2")
													.equalsIgnoreCase("000")) {
												LOG.info(logKey + "###### AESDK Registration is completed #######");
												// Unlike the "H" path, success here stores the
												// template but runs no persistence or confirmation
												// step.
												if (EcommConfiguration.isDatabaseSupport()) {
													EcommConfiguration.createTemplateDatabase(this.respObj,
															respObj1);
												} else {
													EcommConfiguration.createTemplate(this.respObj, respObj1);
												}
											} else {
												LOG.info(logKey + "###### AESDK REGISTRATION failure ######");
												this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
											}
										} else {
											LOG.info(logKey + ":: AUTO INSTALLATION failure ::");
											this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
										}
									} else {
										LOG.info(logKey + ":: AUTO INSTALLATION failure ::");
										this.respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
									}
								}
							}
						} else {
							this.respObj = buildErrorResponse("AESDK REGISTRATION ALREADY COMPLETED");
							ServiceRegisterAESDK.LOG.error(logKey + "AESDK REGISTRATION is already completed ");
						}
					} else {
						// Only this branch sets testResponse, which is how buildResponse later
						// recognises the test path.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.registerAESDKResponseBuilder(this.request);
					}

				} catch (Exception e) {
					// Covers JSON errors from missing fields as well as failures inside the
					// managers and builders.
					this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
					ServiceRegisterAESDK.LOG
							.error(logKey + "Unable to process the AESDK Registration Request: " + e.getMessage());
				}
			}
		} else {
			this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
			ServiceRegisterAESDK.LOG.error(logKey + "AESDK not initialized");
		}

	}

	@Override
	protected void buildResponse() {
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			// Manager type "E" always goes through the POS builder, error or not.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.registerAESDKResponseBuilder(this.respObj);
				response = posRes.getResponse();

			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
				// Error objects are already in final form, so they skip the host builder and are
				// only converted to XML when that format is configured.
				if (!hasErrorOccurred) {
					hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
					hostResponse.registerAESDKResponseBuilder(this.respObj);
					response = hostResponse.getResponse();
				} else {
					if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
						response = Utils.json2Xml(this.respObj);
					} else {
						response = this.respObj;
					}
				}
			}
		} else {
			// In the test environment respObj is formatted by the POS builder when no test
			// response was built, for example after a parse or initialisation error.
			if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.registerAESDKResponseBuilder(this.respObj);
				response = posRes.getResponse();
			}

		}

		// Covers a builder that returned null and a manager type matching none of the branches
		// above.
		if (response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			} else {
				response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(final String responseText) {
		JSONObject jObject1;
		try {
			jObject1 = new JSONObject();
			JSONObject jHeader = new JSONObject();
			// The "B" flow returns a flat object with 72.6 and 72.2 and returns early, so
			// hasErrorOccurred stays false.
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				jHeader.put("72.6", responseText);
				jHeader.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
				return jHeader;
			} else {
				jHeader.put("POSID", Utils.getString(this.request, "POSID"));
				jHeader.put("CorpID", Utils.getString(this.request, "CorpID"));
				jHeader.put("ResponseText", responseText);
				// Text without a mapped code, such as host text passed on for "50003", gets the
				// code for "INVALID REQUEST FORMAT".
				String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				if (responseCode != null && !responseCode.isEmpty()) {
					jHeader.put("ResponseCode", responseCode);
				} else {
					jHeader.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
				}

				jObject1.put("AESDKRegistrationResponse", jHeader);
			}

			this.hasErrorOccurred = true;
			return jObject1;
		} catch (JSONException e) {
			// On a JSON failure the caller receives null, and buildResponse then falls back to
			// "INVALID HOST RESPONSE".
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected JSONObject buildPojoResponse(final JSONObject obj, final String responseText) {
		JSONObject jObject1;
		try {
			jObject1 = new JSONObject();

			jObject1.put("APPID", Utils.getString(this.request, "APPID"));
			jObject1.put("POSID", Utils.getString(this.request, "POSID"));
			jObject1.put("CCTID", Utils.getString(this.request, "CCTID"));
			jObject1.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			jObject1.put("ResponseText", responseText);

			return jObject1;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

	}

	private void responseHandler( final String cctResponse) {

		initAdapterResponseParser(cctResponse, this.logKey);
	}

	private void initAdapterResponseParser(String response, final String logkey) {

		// Device app type "A" selects EnterpriseADKResponseParser; every other type selects
		// AdapterCCTEnterpriseResponseParser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			this.cctRes = new EnterpriseADKResponseParser(response, logkey);
		} else {
			this.cctRes = new AdapterCCTEnterpriseResponseParser(response, this.logKey);
		}
	}

	private String getPEDRequest() {

		this.cctReq.cctTicketDisplayRequestBuilder(this.request);
		return this.cctReq.getRequest();
	}

	private void setProcessingError( final boolean isProcessingError) {

		this.isProcessingError = isProcessingError;
	}

}
