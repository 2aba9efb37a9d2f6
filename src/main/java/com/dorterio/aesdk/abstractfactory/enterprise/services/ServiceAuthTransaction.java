/*
 * Runs an authorization transaction from an incoming request to a formatted reply in three steps
 * that share state through instance fields. parseRequest fills request, processRequest routes it
 * and leaves a raw JSON result in respObj, and buildResponse turns respObj into the JSON object or
 * XML text that getResponse returns, so the steps must run in that order. Routing is driven by
 * global EcommConfiguration settings: a direct host pass-through, a canned test reply, a host (H)
 * path that may first swap a card identifier for a token, or device managers whose reply is
 * awaited on a monitor. Error replies built by buildErrorResponse set hasErrorOccurred, which
 * later selects a different shape in buildResponse.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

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
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class extends abstract class AbstractAPIService and is responsible
 * to process AuthTransaction type requests.<br>
 */
public class ServiceAuthTransaction extends AbstractAPIService{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceAuthTransaction.class.getSimpleName());

	private final String posRequest = "";

	/**
	 * processingMode is set in processRequest and read again in buildResponse, so both steps agree
	 * on whether the test branch applies.
	 */
	String processingMode = "";
	String transType = "";

	/**
	 * Parsed request. It stays null when parsing fails, and processRequest then answers with
	 * UNABLE TO PARSE REQUEST.
	 */
	private JSONObject request = null;
	private Object response = null;
	/**
	 * Raw result of processRequest, built from host, device, static or error data, and converted
	 * later by buildResponse.
	 */
	private JSONObject respObj = null;
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTRequest cctReq = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	/**
	 * Device manager picked per request by Utils.getManagerType. It is kept apart from the local
	 * HostConnectionManager named manager in the host branch.
	 */
	private IntrManager manager = null;

	private boolean isProcessingError = false;
	/**
	 * Set only by the nested, non-B branch of buildErrorResponse. When true, buildResponse sends
	 * respObj out without passing it through the host response builder.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Log prefix. processRequest rewrites it with merchant, store and terminal ids on the host
	 * path, or with POS, CCT and port on the device paths.
	 */
	private String logKey = "{[ACMEPAY] AUTH TRANSACTION} ";

	@Override
	public Object getResponse() {
		return this.response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			LOG.info(logKey + "AUTH TRANSACTION REQUEST :: " + EcommConfiguration.logMasking(request));
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				this.request = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
			} else {
				JSONObject tempRequest = null;

				if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
					tempRequest = Utils.xml2Json((String) request);
				} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
					tempRequest = request instanceof String ? new JSONObject((String) request) : (JSONObject) request;
				}
				this.request = tempRequest != null ? tempRequest.getJSONObject("TransRequest") : tempRequest;
			}
		} catch (Exception e) {
			LOG.info(logKey+"Error in parsing Request :: "+e.getMessage());
			this.request = null;
		}
	}

	@Override
	protected void processRequest() {
		try {
			if(EcommConfiguration.isPropertiesInitialized()) {
				if(this.request != null) {

					// A registered hybrid flow outside the test environment passes the request straight to the host.
					if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())
							&& EcommConfiguration.isRegistrationCompleted()
							&& !EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						HostConnectionManager hostConnectionManager = new HostConnectionManager();
						respObj = hostConnectionManager.handleRequestResponse(request, 1008, logKey);
					} else {
						JSONObject dateTimeJSON = Utils.getCurrentDateTime();
						// transType is compared only after passing through
						// Utils.stringToIntToString, the same form used for the token rules below.
						transType = Utils.stringToIntToString(Utils.getString(this.request, "TransactionType"));
						// Missing date or time is filled from the current clock for every
						// transaction type except 78, which keeps whatever it was sent with.
						if(!StringUtils.equalsIgnoreCase(transType, "78") &&
								(Utils.getString(this.request, "TransactionDate").isEmpty() || Utils.getString(this.request, "TransactionTime").isEmpty())) {
							this.request.put("TransactionDate", dateTimeJSON.getString("current_date"));
							this.request.put("TransactionTime", dateTimeJSON.getString("current_time"));
						}
						processingMode = Utils.stringToIntToString(Utils.getString(this.request, "ProcessingMode"));
						LOG.info("Green processingMode: " + processingMode);
						/*
						    if the Processing Mode is 6
						    OR if in SDK there is value for testEnv as 1 (Test Environment)
						    then will send the static response
						*/
						if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1") || StringUtils.equalsIgnoreCase(processingMode, "6")) {
							// A hybrid app type in flow B gets a fixed reply keyed by field tags,
							// but only when a payload is present. All other test cases go through
							// the test response builder, and buildResponse uses that builder's
							// output in place of respObj.
							if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") && EcommConfiguration.getFlowType().equalsIgnoreCase("B")) {
								if (!request.has("payload")) {
									this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
								} else {
									JSONObject staticRes = new JSONObject();
									staticRes.put("12.1","30DEC1");
									staticRes.put("72.2","000"); //Response Code.
									staticRes.put("4.18", "11282018");
									staticRes.put("72.6", "APPROVAL");
									staticRes.put("4.19", "192321");
									this.respObj = staticRes;
								}
							} else {
								testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
								testResponse.authTransactionResponseBuilder(this.request);
							}
						}else {
							// Host communication path. A registration flag of N skips the
							// registration requirement, and any other flag needs completed
							// registration.
							if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
								String hostFlag = EcommConfiguration.getRegistrationFlag();
								if (hostFlag.equalsIgnoreCase("N") || EcommConfiguration.isRegistrationCompleted()) {
									if (ECommRequestValidator.authTransactionRequestValidator(request)) {
										JSONObject eCommJSONObject = request.optJSONObject("ECOMMInfo");
										// When ECOMMInfo carries merchant, store and terminal ids
										// they label the logs. Otherwise, with registration flag Y
										// and registration completed, the ids come from the stored
										// installation data.
										if (eCommJSONObject != null && StringUtils.isNotBlank(eCommJSONObject.optString("MerchantIdentifier")) && StringUtils.isNotBlank(eCommJSONObject.optString("StoreId")) && StringUtils.isNotBlank(eCommJSONObject.optString("TerminalId"))) {
											logKey = "{[ACMEPAY] AUTH TRANSACTION~" + Utils.getString(eCommJSONObject, "MerchantIdentifier") + "~" + Utils.getString(eCommJSONObject, "StoreId") + "~" + Utils.getString(eCommJSONObject, "TerminalId") + "} ";
										} else {
											if (hostFlag.equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
												logKey = "{[ACMEPAY] AUTH TRANSACTION~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
											}
										}
										JSONObject transReq = new JSONObject();
										JSONObject extensionResutls = new JSONObject();
										JSONObject ecommInfo = new JSONObject();
										// finalRequest is the same object as request, and
										// eCommJSONObject is the ECOMMInfo object held inside it,
										// so the token puts below change the request that is sent.
										JSONObject finalRequest = request;
										HostConnectionManager manager = new HostConnectionManager();
										hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
										// A card identifier without any token is first exchanged for a token through a Bin Lookup request.
										if (eCommJSONObject != null && !Utils.getString(request, "TransactionType").equalsIgnoreCase("108") && !Utils.getString(request, "TransactionType").equalsIgnoreCase("81") && StringUtils.isNotBlank(eCommJSONObject.optString("CardIdentifier")) && StringUtils.isBlank(eCommJSONObject.optString("OneOrderToken")) && StringUtils.isBlank(eCommJSONObject.optString("OneTimeToken"))) {
											JSONObject binLookupResponse;
											hostRequest.binLookupRequestBuilder(request);
											binLookupResponse = manager.handleRequestResponse(hostRequest.getRequest(), 1012, logKey);
											// Only a lookup reply whose field 72.2 is 000 counts
											// as success, and field 71.5 then supplies the token
											// value.
											if (binLookupResponse != null && Utils.getString(binLookupResponse, "72.2").equalsIgnoreCase("000")) {
												LOG.info(logKey + "Get Token succeed...");
												// Types 1, 4 and 40 receive the token as
												// OneTimeToken.
												if (Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("1") || Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("4") || Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("40")) {
													eCommJSONObject.put("OneTimeToken", Utils.getString(binLookupResponse, "71.5"));
													finalRequest.put("ECOMMInfo", eCommJSONObject);
												}

												// Type 2 with no original transaction identifier and
												// no original ticket number also takes OneTimeToken.
												// Otherwise types 2 and 5 take OneOrderToken. For
												// example, type 2 carrying an
												// OrigTransactionIdentifier gets OneOrderToken.
												if (Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("2") && (StringUtils.isBlank(Utils.getString(request,"OrigTransactionIdentifier")) && StringUtils.isBlank(Utils.getString(request,"OrigDorterioPayTicketNum")))) {
													eCommJSONObject.put("OneTimeToken", Utils.getString(binLookupResponse, "71.5"));
													finalRequest.put("ECOMMInfo", eCommJSONObject);
												} else {
													if (Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("2") || Utils.stringToIntToString(Utils.getString(request, "TransactionType")).equalsIgnoreCase("5")) {
														eCommJSONObject.put("OneOrderToken", Utils.getString(binLookupResponse, "71.5"));
														finalRequest.put("ECOMMInfo", eCommJSONObject);
													}
												}
												hostRequest.authTransactionRequestBuilder(finalRequest);
												respObj = manager.handleRequestResponse(hostRequest.getRequest(), 1003, logKey);
											} else {
												LOG.error(logKey + "Get Token failed...");
												respObj = binLookupResponse;
											}
										} else if (Utils.getString(request, "TransactionType").equalsIgnoreCase("108") && StringUtils.contains("4:04", Utils.getString(request, "SubTransType")) && Utils.getString(request, "TemplateId").equalsIgnoreCase("4") && Utils.getString(request, "DomainId").equalsIgnoreCase("6")) {
											hostRequest.getSessionRequestBuilder(request);
											respObj = manager.handleRequestResponse(hostRequest.getRequest(), 1005, logKey);
										} else {
											hostRequest.authTransactionRequestBuilder(request);
											// With API version 1.41, types 108 and 81 go out under
											// a different message code than the other auth
											// requests.
											if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.41") && (Utils.getString(request, "TransactionType").equalsIgnoreCase("108") || Utils.getString(request, "TransactionType").equalsIgnoreCase("81"))) {
												respObj = manager.handleRequestResponse(hostRequest.getRequest(), 1008, logKey);
											} else {
												respObj = manager.handleRequestResponse(hostRequest.getRequest(), 1003, logKey);
											}
										}
										// With registration flag Y, a new batch number in field
										// 4.13 of the reply is stored and the transaction sequence
										// restarts at 1. For example, a stored batch 12 and a
										// reply batch 13 give batch 13 and sequence 1.
										if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
											// Update the SDK with the latest batch number :: Start
											String batchNumber = Utils.getString(respObj, "4.13");
											if (StringUtils.isNotBlank(batchNumber) && !EcommConfiguration.getAutoInstBO().getBatchNumber().equalsIgnoreCase(batchNumber)) {
												EcommConfiguration.getAutoInstBO().setBatchNumber(batchNumber);
												EcommConfiguration.getAutoInstBO().setTransactionSequenceNumber(1);
											}
											// Updating the batch number :: End
											String isCnfUpgradeEvent = Utils.getString(respObj, "71.1");
											LOG.info(logKey + "Config Signup Parameter Value :: " + isCnfUpgradeEvent);
											// callToConfigSignUp restores respObj to the
											// transaction's response, so the ResponseCode check
											// below sees the transaction's result.
											if (isCnfUpgradeEvent.equalsIgnoreCase("1") && EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
												callToConfigSignUp(manager);
											}
										}
										// Any ResponseCode starting with 5, such as 512, is
										// replaced by an error reply carrying the host's
										// ResponseText. That reply also sets hasErrorOccurred.
										if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
											respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
										}
									} else {
										this.respObj = buildErrorResponse("VALIDATION FAILURE");
										LOG.error(logKey + "Failed to validate Auth Transaction Request");
									}
								} else {
									this.respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
									LOG.error(logKey + "### AESDK Registration not completed ###");
								}
							} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
								// Without a configured COM port the label shows the base port plus
								// the CCTID. For example, base 5000 and CCTID 3 give 5003. A CCTID
								// that is not a number throws here and ends in UNABLE TO PROCESS
								// REQUEST.
								logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
										+ (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
								cctReq = Utils.getRequestBuilder(logKey);
								manager = Utils.getManagerType(request);
								if (manager != null) {
									if (manager instanceof EnterpriseTCPIPManager) {
										// TCP managers check connectivity for the specific CCTID
										// before any request is handed over.
										if (manager.checkTCPConnectivityStatus("Trans", Utils.getString(request, "CCTID"))) {
											final Object mObject = new Object();
											manager.setmObject(mObject);
											LOG.info(logKey + "Trans Request sent for processing");
											String cctResponse;
											// The wait returns only after something calls notify
											// on mObject. The manager received this monitor
											// through setmObject, and the request is dispatched and
											// the response read while still holding it.
											synchronized (mObject) {
												manager.setCctRequest(getPEDRequest());
												mObject.wait();
												cctResponse = manager.getCctResponse();
											}
											responseHandler(cctResponse);
											// The stored device reply is cleared after it has been
											// parsed.
											manager.setCctResponse("");
										} else {
											// A connectivity failure is reported through
											// buildPojoResponse using the manager's own error
											// text, and hasErrorOccurred is not set.
											respObj = buildPojoResponse(request, manager.getErrorResponse());
										}
									} else {
										if (manager.checkConnectivityStatus()) {
											final Object mObject = new Object();
											manager.setmObject(mObject);
											LOG.info(logKey + "Trans Request sent for processing");
											String cctResponse;
											// The wait returns only after something calls notify
											// on mObject. The manager received this monitor
											// through setmObject, and the request is dispatched and
											// the response read while still holding it.
											synchronized (mObject) {
												manager.setCctRequest(getPEDRequest());
												mObject.wait();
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
								logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
										+ (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID")).intValue()) : Utils.getComPort()) + "] ";
								// Every other communication type validates the request as a POS
								// transaction before any manager is chosen.
								if (POSRequestValidator.transRequestValidator(request, logKey)) {
									cctReq = Utils.getRequestBuilder(logKey);
									manager = Utils.getManagerType(request);
									if (manager != null) {

										// PED and ADK managers are checked with the Trans
										// overload. All other managers use the plain connectivity
										// check.
										if (!(manager instanceof EnterprisePEDManager
												|| manager instanceof ADKPEDManager || manager instanceof ADKHybridBluetoothManager)
												? manager.checkConnectivityStatus()
												: manager.checkConnectivityStatus("Trans")) {
											final Object mObject = new Object();
											manager.setmObject(mObject);
											String cctResponse;
											// The wait returns only after something calls notify
											// on mObject. The manager received this monitor
											// through setmObject, and the request is dispatched and
											// the response read while still holding it.
											synchronized (mObject) {
												if(!(manager instanceof ADKPEDManager) && !(manager instanceof ADKHybridBluetoothManager)) {
													// For managers other than ADK ones, an
													// encryption-map entry of 1 or 5 for this CCTID
													// encrypts the device request with that mode. A
													// missing or different entry sends it plain.
													if (EcommConfiguration.getAutoInstBO() != null
															&& EcommConfiguration.getAutoInstBO().getEncryptionMap() != null
															&& EcommConfiguration.getAutoInstBO().getEncryptionMap().size() >= 1
															&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")))
															&& (EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("1")
															|| (EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID")).equalsIgnoreCase("5")))) {
														manager.setCctRequest(Utils.encryptRequest(getPEDRequest(), EcommConfiguration.getAutoInstBO().getEncryptionMap().get(Utils.getString(request, "CCTID"))));
														LOG.info(logKey + " Encrypted Transaction Request sent for processing");
													} else {
														manager.setCctRequest(getPEDRequest());
														LOG.info(logKey + " Plane Transaction Request sent for processing");
													}
												} else {
													manager.setCctRequest(getPEDRequest());
													LOG.info(logKey + " Transaction Request sent for processing");
												}
												if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
													// Serial managers start snipping the port before waiting for the response.
													NewSerialHostConnectionManager.startSnipping(logKey);
												}
												mObject.wait();
												cctResponse = manager.getCctResponse();
											}
											// The reply has already been copied to a local
											// variable, so clearing the manager's copy before
											// parsing loses nothing.
											manager.setCctResponse("");
											responseHandler(cctResponse);
										} else {
											respObj = buildPojoResponse(request, manager.getErrorResponse());
										}
									} else {
										respObj = buildPojoResponse(request, "INVALID CCT ID");
									}
								} else {
									this.respObj = buildErrorResponse("VALIDATION FAILURE");
									LOG.error(logKey + "Failed to validate Auth Transaction Request");
								}
							}
						}
						
						
					}
				} else {
					this.respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
					LOG.error(logKey+"Unable to parse Auth Transaction Request");
				}
			} else {
				this.respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey+"AESDK not initialized");
			}
		} catch (Exception e) {
			// This also catches an interrupted wait and the runtime failures of the branches
			// above, so any such failure ends as one generic error reply.
			this.respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey+"Unable to process the Auth Transaction Request :: "+e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {
		try {
			// processingMode comes from processRequest, so this test matches the branch
			// processRequest took. Without a test builder, respObj (the static or error reply)
			// goes through the POS builder.
			if(EcommConfiguration.getTestEnv().equalsIgnoreCase("1") || StringUtils.equalsIgnoreCase(processingMode, "6")) {
				if(this.testResponse != null) {
					this.response = this.testResponse.getResponse();
				}else {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.transResponseBuilder(this.respObj);
					this.response = posRes.getResponse();
				}
			}else {
				// Communication types listed in BUILD_RES_MAPPING use the POS builder, unless
				// buildErrorResponse has set the global status flag.
				if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType()) && !EcommConfiguration.isStatusFlag()) {
					posRes = new AdapterPOSResponseBuilder(logKey);
					posRes.transResponseBuilder(this.respObj);
					this.response = posRes.getResponse();	
				} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") || EcommConfiguration.isStatusFlag()) {
					// A successful host reply is built, read back as JSON (XML is converted
					// first), and missing SourceTransactionId and TransactionType are filled from
					// the request's ReferenceNumber and TransactionType. The reply is then
					// converted back to the configured format.
					if (!this.hasErrorOccurred) {
						this.hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
						this.hostResponse.authTransactionResponseBuilder(this.respObj);
						this.response = this.hostResponse.getResponse();
						JSONObject resObj = null;
						JSONObject transDetailsData = null;
						if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
							resObj = ((JSONObject)this.response);
							transDetailsData = resObj.optJSONObject("TransResponse").optJSONObject("TransDetailsData").optJSONObject("TransDetailData");
						}else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
							resObj = Utils.xml2Json(this.response.toString());
							transDetailsData = resObj.optJSONObject("TransResponse").optJSONObject("TransDetailsData").optJSONObject("TransDetailData");
						}
						if(StringUtils.isBlank(Utils.getString(transDetailsData, "SourceTransactionId"))) {
							transDetailsData.put("SourceTransactionId",Utils.getString(this.request, "ReferenceNumber"));
						}
						if(StringUtils.isBlank(Utils.getString(transDetailsData, "TransactionType"))) {
							transDetailsData.put("TransactionType",Utils.getString(this.request, "TransactionType"));
						}
						if(EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
							this.response = Utils.json2Xml(resObj);
						}else {
							this.response = resObj;
						}
					} else {
						JSONObject resObj = new JSONObject();
						JSONObject transDetailsData = new JSONObject();
						JSONObject transResponse = new JSONObject();
						// resObj refers to respObj itself, so the puts below change the stored
						// error reply.
						resObj = this.respObj;
						// With no flow type set, the status flag raised by buildErrorResponse is
						// cleared. The nested ResponseCode and ResponseText are then copied to
						// top-level 72.2 and 72.6, and each stays blank when the nesting is
						// absent.
						if (EcommConfiguration.getFlowType() == null) {
							if (EcommConfiguration.isStatusFlag()) {
								EcommConfiguration.setStatusFlag(false);
							}
							if (this.respObj != null) {
								transResponse = this.respObj.optJSONObject("TransResponse");
							}
							if (transResponse != null) {
								JSONObject transDetails = transResponse.optJSONObject("TransDetailsData");
								if (transDetails != null) {
									transDetailsData = transDetails.optJSONObject("TransDetailData");
								}
							}
							resObj.put("72.2", Utils.getString(transDetailsData, "ResponseCode"));
							resObj.put("72.6", Utils.getString(transDetailsData, "ResponseText"));
						}
						if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
							this.response = Utils.json2Xml(resObj);
						} else {
							this.response = resObj;
						}
					}
				}
			}

			// Any path that left response null falls back to an INVALID HOST RESPONSE error in the
			// configured format.
			if(this.response == null) {
				if("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
					this.response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
				}else {
					this.response = buildErrorResponse("INVALID HOST RESPONSE");
				}
			}
			LOG.info(logKey+"AESDK RESPONSE :: "+EcommConfiguration.logMasking(this.response));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		JSONObject respObj = null;
		try {

			JSONObject response = new JSONObject();
			JSONObject transResponse = new JSONObject();
			JSONObject transDetailData = new JSONObject();
			JSONArray transDetailDataArr = new JSONArray();
			JSONObject transDetailsData = new JSONObject();
			JSONObject eCommJSONObject = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				transResponse.put("72.6", responseText);
				transResponse.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
				respObj = transResponse;
			} else {
				transResponse.put("POSID", Utils.getString(request, "POSID"));
				transResponse.put("APPID", Utils.getString(request, "APPID"));
				transResponse.put("CCTID", Utils.getString(request, "CCTID"));

				transDetailData.put("ResponseText", responseText);
				String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
				transDetailData.put("ResponseCode", responseCode);
				// Custom decline tags are added only for codes in AESDK_CODES when registration is
				// completed and the API version is 1.2.
				if(EnterpriseConstants.AESDK_CODES.contains(responseCode) && EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
					transDetailData.put("AdditionalTags", Utils.aesdkDeclineCustomMessage(responseCode));
				}

				if (this.request != null) {
					eCommJSONObject = request.optJSONObject("ECOMMInfo");
				}

				// Host communication gets a single detail object. Requests whose ECOMMInfo holds
				// StoreId and TerminalId also get a single object and raise the global status
				// flag, which sends buildResponse down the host branch. All others get an array of
				// one element.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					transDetailsData.put("TransDetailData", transDetailData);
				} else if (eCommJSONObject != null && StringUtils.isNotBlank(Utils.getString(eCommJSONObject, "StoreId")) && StringUtils.isNotBlank(Utils.getString(eCommJSONObject, "TerminalId"))) {
					transDetailsData.put("TransDetailData", transDetailData);
					EcommConfiguration.setStatusFlag(true);
				} else {
					transDetailDataArr.put(transDetailData);
					transDetailsData.put("TransDetailData", transDetailDataArr);
				}

				transResponse.put("TransDetailsData", transDetailsData);
				response.put("TransResponse", transResponse);

				respObj = response;
				this.hasErrorOccurred = true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respObj;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		JSONObject respObj = null;
		try {
			JSONObject response = new JSONObject();
			JSONObject transResponse = new JSONObject();
			JSONArray transDetailDataArr = new JSONArray();
			JSONObject transDetailData = new JSONObject();	

			transResponse.put("APPID", Utils.getString(request, "APPID"));
			transResponse.put("POSID", Utils.getString(request, "POSID"));
			transResponse.put("CCTID", Utils.getString(request, "CCTID"));

			transDetailData.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
			transDetailData.put("ResponseText", responseText);

			transDetailDataArr.put(transDetailData);
			JSONObject transDetailsData = new JSONObject();
			transDetailsData.put("TransDetailData", transDetailDataArr);

			transResponse.put("TransDetailsData", transDetailsData);
			response.put("TransResponse", transResponse);

			respObj = response;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return respObj;
	}


	private boolean isProcessingError() {
		return this.isProcessingError;
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	/**
	 * PED app type A selects the ADK parser, and any other value the enterprise adapter parser.
	 * Both are used through IntrCCTResponse.
	 */
	private void initAdapterResponseParser(String cctResponse, String logname) {
		if("A".equals(EcommConfiguration.getPedAppType())) {
			this.cctRes = new EnterpriseADKResponseParser(cctResponse, logname);
		}else {
			this.cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logname);
		}
	}



	/**
	 * Parses the device's raw reply into respObj, labelling it with the POSID, APPID and CCTID of
	 * the request.
	 */
	private void responseHandler(String cctResponse) {
		initAdapterResponseParser(cctResponse, logKey);
		respObj = cctRes.transResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
	}

	/**
	 * Rebuilds the device request from request on every call. cctReq must already come from
	 * Utils.getRequestBuilder, which each device branch sets before calling this.
	 */
	private String getPEDRequest() {
		cctReq.authTransactionRequestBuilder(request);
		return cctReq.getRequest();
	}


	/**
	 * Sends the live template request and then the upgrade-confirmation request through the same
	 * connection manager. Only the first reply is examined, and the second is discarded.
	 * hostRequest must already exist, which the host branch ensures before this is called.
	 */
	private void callToConfigSignUp(HostConnectionManager manager) {
		JSONObject transactionResponse = respObj;
		JSONObject liveTemplateResponse = new JSONObject();
		hostRequest.liveTempletParameterRequestBuilder();
		liveTemplateResponse = manager.handleRequestResponse(hostRequest.getRequest(), 1040, logKey);
		// respObj temporarily holds the template replies. It is restored from transactionResponse
		// before returning, so the caller's ResponseCode check sees the transaction.
		respObj = liveTemplateResponse;
		hostRequest.confirmUpgradeEventStatusRequestBuilder();
		respObj = manager.handleRequestResponse(hostRequest.getRequest(), 1039, logKey);
		respObj = transactionResponse;
		String responseCode = Utils.getString(liveTemplateResponse, "72.2");
		String responseText = Utils.getString(liveTemplateResponse, "72.6");
		// Only a template reply whose 72.2 is 000 is persisted, to the database when database
		// support is on and to the serialized object store otherwise. Any other code is only
		// logged.
		if (responseCode.equalsIgnoreCase("000")) {
			if (EcommConfiguration.isDatabaseSupport())
				EcommConfiguration.serializeDataBase(null, null, liveTemplateResponse);
			else
				EcommConfiguration.serializeObject(null, null, liveTemplateResponse);
		} else {
			LOG.info(logKey + "Failed Live Template Request Received the response code for live template as :: " + responseCode + " & response text as ::" + responseText);
		}
	}

}
