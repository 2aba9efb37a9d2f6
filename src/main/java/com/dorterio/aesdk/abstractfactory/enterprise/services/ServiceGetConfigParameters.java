/*
 * Answers a POS request to read configuration parameters, either from values held locally or by
 * relaying the request to a PED. parseRequest turns XML or JSON input into the inner
 * GetConfigParamRequest object and stores it in the request field. processRequest validates that
 * request and stores its outcome in respObj. buildResponse then formats respObj, or a test-mode
 * response, into the response field, so the three calls depend on running in that order on one
 * instance. When every requested entry has FFIndicator "2", values come from getValue; otherwise
 * this thread waits on a lock object until the manager hands back the PED reply.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class processes the GetConfigParameters request sent by POS. In this
 * service POS can read the configuration of eComm SDK
 *
 */
public class ServiceGetConfigParameters extends AbstractAPIService {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGetConfigParameters");

	/**
	 * Set only by buildResponse; in its fallback it is an XML string when the configured format is
	 * XML and a JSONObject otherwise.
	 */
	private Object response; /* object passed back to client */
	/**
	 * Holds the inner GetConfigParamRequest object, not the envelope; null when parsing failed or
	 * the configured format is neither XML nor JSON.
	 */
	private JSONObject request; /* request passed by client to server */
	private String posRequest = "";
	private IntrCCTRequest cctReq = null; /* to handle request to PED */
	private IntrManager manager = null;
	private JSONObject respObj = null; /*
										 * to store response coming from
										 * assisting class (adapter)
										 */
	private boolean isProcessingError = false; /* whether there was processing error */
	/**
	 * Replaced for each PED reply by initAdapterResponseParser.
	 */
	private IntrCCTResponse cctRes = null; /* response coming from PED */
	/**
	 * Set only by buildErrorResponse.
	 */
	private boolean hasErrorOccurred = false; /* to handle error generated anywhere in flow */
	private IntrPOSResponse posRes = null; /*
											 * handles response to be sent back
											 * to client
											 */
	private String logKey = "{[DORTERIO] GET CONFIG PARAMETERS} ";
	/**
	 * Set only when test_env is "1"; buildResponse prefers it over respObj when present.
	 */
	private IntrTestResponse testResponse = null; // adapter test
	/**
	 * Static, so it is shared by all instances and threads; processRequest overwrites it with each
	 * request that passes validation, just before the 20-entry limit check.
	 */
	public static JSONObject holdRequest = null;
	/**
	 * Default Constructor. Set response and request code to null.
	 */
	public ServiceGetConfigParameters() {
		response = null;
		request = null;
	}

	/**
	 * Returns true only when ParamInfo has at least one entry and every entry has FFIndicator
	 * exactly "2". The count can equal the array length only on the last entry and only if no
	 * entry failed, so ["2","2"] gives true while ["2","0"] or ["0","2"] gives false. An empty
	 * array, an absent ParamInfo key or a non-object element (a JSONException) gives false.
	 */
	private static boolean isContainOnly2(JSONObject getConfigParametersRequest) {
		boolean flag = false;
		int fF2 = 0;
		try {
			Object ffIndicatorObject = getConfigParametersRequest.optJSONObject("GetConfigParamDetails").get("ParamInfo");
			String ffIndicator = "";
			JSONArray details = new JSONArray();
			if (ffIndicatorObject != null) {
				if (ffIndicatorObject instanceof JSONArray) {
					details = (JSONArray) ffIndicatorObject;
				}
				else if (ffIndicatorObject instanceof Object || ffIndicatorObject instanceof JSONObject) {
					details = new JSONArray();
					details.put(ffIndicatorObject);
				}
				for (int i = 0; i < details.length(); i++) {
					JSONObject param = details.getJSONObject(i);
					if (StringUtils.isNotEmpty(param.optString("FFIndicator"))
							&& param.optString("FFIndicator").equals("2")) {
						ffIndicator = param.optString("FFIndicator");
						fF2++;
						if (fF2 == details.length()) {
							flag = true;
						}
					}
					else {
						flag = false;
					}
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	/**
	 * Same shape as isContainOnly2, but an entry counts only when FFIndicator is "0" and
	 * EcommConfiguration.paramChecker accepts its ParameterID. Returns true only when every entry
	 * passes, and false for an empty array or a JSONException.
	 */
	private static boolean isContainOnly0(JSONObject getConfigParametersRequest) {
		boolean flag = false;
		int fF0 = 0;
		try {
			Object ffIndicatorObject = getConfigParametersRequest.optJSONObject("GetConfigParamDetails").get("ParamInfo");
			String ffIndicator = "";
			JSONArray details = new JSONArray();
			if (ffIndicatorObject != null) {
				if (ffIndicatorObject instanceof JSONArray) {
					details = (JSONArray) ffIndicatorObject;
				}
				else if (ffIndicatorObject instanceof Object || ffIndicatorObject instanceof JSONObject) {
					details = new JSONArray();
					details.put(ffIndicatorObject);
				}
				for (int i = 0; i < details.length(); i++) {
					JSONObject param = details.getJSONObject(i);
					if (StringUtils.isNotEmpty(param.optString("FFIndicator")) && param.optString("FFIndicator").equals("0")
							&& (EcommConfiguration.paramChecker(param.optString("ParameterID")))) {
						ffIndicator = param.optString("FFIndicator");
						fF0++;
						if (fF0 == details.length()) {
							flag = true;
						}
					}
					else {
						flag = false;
					}
				}
			}
		}
		catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	/**
	 * Maps an internal key to its current configured value as a string. processRequest first
	 * translates the POS ParameterID through PARAMETER_NAME_CHANGER, so callers pass that key, not
	 * the POS ID. Numeric getters go through String.valueOf, so 5000 comes back as "5000". Keys
	 * are case-sensitive and some share a source: TRAININGMODE and test_env, ADSDKREBOOTTIME and
	 * aesdk_reboot_time, and the VERIFONEOS*FILENAME and osfile_* keys. Only the VERIFONEOS* keys
	 * wrap the OS name in String.valueOf, so a null name becomes "null" there.
	 */
	public static String getValue(String parameter) {
		String answer = "";

		switch (parameter) {

		case "COMPORT":
			answer = Utils.getComPort();
			break;
		case "PEDIp":
			answer = InstallationUtils.getPedip();
			break;
		case "PEDPort":
			answer = String.valueOf(InstallationUtils.getPedport());
			break;
		case "TRAININGMODE":
			answer = EcommConfiguration.getTestEnv();
			break;
		case "SQLITEDB":
			answer = EcommConfiguration.getSqlLitedb();
			break;
		case "UPLOADLOGFLAG":
			answer = String.valueOf(EcommConfiguration.getUpgradelogflag());
			break;
		case "LOGUPLOADTIME":
			answer = String.valueOf(EcommConfiguration.getloguploadflag());
			break;
		case "MASTERSLAVEFLAG":
			answer = String.valueOf(EcommConfiguration.getMasterSlaveFlag());
			break;
		case "SLAVEPOSIP":
			answer = EcommConfiguration.getSlavePosIp();
			break;
		case "SLAVEPOSPORT":
			answer = String.valueOf(EcommConfiguration.getSlavePosPort());
			break;
		case "POSTCPPORT":
			answer = String.valueOf(EcommConfiguration.getPosTcpPort());
			break;
		case "MASTERPOSIP":
			answer = EcommConfiguration.getMasterPOSIP();
			break;
		case "MASTERPOSPORT":
			answer = String.valueOf(EcommConfiguration.getMasterPosPort());
			break;
		case "MASTERSLAVESUPPORT":
			answer = EcommConfiguration.getMasterSlaveSupport();
			break;
		case "DEBUGMODEFLAG":
			answer = String.valueOf(EcommConfiguration.getDebugModeFlag());
			break;
		case "ADSDKREBOOTTIME":
			answer = String.valueOf(EcommConfiguration.getAESDKRebootTime());
			break;
		case "UPGRADEADSDKFLAG":
			answer = String.valueOf(EcommConfiguration.getUpgradeADSDKflag());
			break;
		case "VERIFONEOS1FILENAME":
			answer = String.valueOf(InstallationUtils.getOsName1());
			break;
		case "VERIFONEOS2FILENAME":
			answer = String.valueOf(InstallationUtils.getOsName2());
			break;
		case "VERIFONEOS3FILENAME":
			answer = String.valueOf(InstallationUtils.getOsName3());
			break;
		case "INGENICOOGZFILE":
			answer = EcommConfiguration.getIngenicoOgzFile();
			break;
		case "api_version":
			answer = EcommConfiguration.getApiVersion();
			break;
		case "primary_url":
			answer = EcommConfiguration.getPrimaryURL();
			break;
		case "apsp_file":
			answer = InstallationUtils.getApspfileName();
			break;
		case "base_port":
			answer = String.valueOf(EcommConfiguration.getBasePort());
			break;
		case "card_token_method":
			answer = EcommConfiguration.getCardTokenMethod();
			break;
		case "corporate_id":
			answer = EcommConfiguration.getCorporateId();
			break;
		case "ctls_file":
			answer = InstallationUtils.getCtlsfileName();
			break;
		case "logger_file_path":
			answer = EcommConfiguration.getLoggerFilePath();
			break;
		case "osVersion_1":
			answer = String.valueOf(InstallationUtils.getOsV1());
			break;
		case "osVersion_2":
			answer = String.valueOf(InstallationUtils.getOsV2());
			break;
		case "osVersion_3":
			answer = String.valueOf(InstallationUtils.getOsV3());
			break;
		case "osfile_1":
			answer = InstallationUtils.getOsName1();
			break;
		case "osfile_2":
			answer = InstallationUtils.getOsName2();
			break;
		case "osfile_3":
			answer = InstallationUtils.getOsName3();
			break;
		case "skiptestflag":
			answer = EcommConfiguration.getSkipTestFlag();
			break;
		case "sm_flag":
			answer = EcommConfiguration.getSmFlag();
			break;
		case "sm_primary_url":
			answer = EcommConfiguration.getSm_primary_url();
			break;
		case "sm_secondary_url":
			answer = EcommConfiguration.getSm_Secondary_Url();
			break;
		case "test_env":
			answer = EcommConfiguration.getTestEnv();
			break;
		case "matrix":
			// Arrays.toString renders the array in bracketed, comma-separated form such as "[a,
			// b]".
			answer = Arrays.toString(InstallationUtils.getMatrix());
			break;
		case "secondary_url":
			answer = EcommConfiguration.getSecondaryURL();
			break;
		case "batch_upload_time":
			answer = EcommConfiguration.getBatchUploadTime();
			break;
		case "ped_comm_type":
			answer = EcommConfiguration.getPedCommType();
			break;
		case "terminal_id":
			answer = EcommConfiguration.getTerminalId();
			break;
		case "data_center_url":
			answer = EcommConfiguration.getDataCenterUrl();
			break;
		case "COMDATASIZE":
			answer = String.valueOf(EcommConfiguration.getCctDataSize());
			break;
		case "SDKPEDPORT":
			answer = String.valueOf(EcommConfiguration.getCctTcpPort());
			break;
		case "SMTHRESHOLD":
			answer = String.valueOf(EcommConfiguration.getsmThreshold());
			break;
		case "BATCHUPLOADTIMEOUT":
			answer = String.valueOf(EcommConfiguration.getbatchuploadtimeout());
			break;
		case "HOST1COMMUNICATIONMODE":
			answer = String.valueOf(EcommConfiguration.gethost1CommunicationMode());
			break;
		case "SENDXVERTIMEINTERVAL":
			answer = String.valueOf(EcommConfiguration.getSendXverTimeInterval());
			break;
		case "AUTOINSTALLRETRYLIMIT":
			answer = String.valueOf(EcommConfiguration.getautoinstallRetryLimit());
			break;
		case "AUTOINSTALLWAITTIME":
			answer = String.valueOf(EcommConfiguration.getautoinstallWaitTime());
			break;
		case "SENDRECEIPTFLAG":
			answer = String.valueOf(EcommConfiguration.getsend_receipt_flag());
			break;
		case "PURGELOGFILES":
			answer = String.valueOf(EcommConfiguration.getpurgelogfiles());
			break;
		case "AUTORESTARTFLAG":
			answer = String.valueOf(EcommConfiguration.getautorestartflag());
			break;
		case "AUTORESTARTTIME":
			answer = String.valueOf(EcommConfiguration.getautorestarttime());
			break;
		case "CTLSFIRMWAREVERSION":
			answer = String.valueOf(EcommConfiguration.getctls_firmware_version());
			break;
		case "flow_type":
			answer = EcommConfiguration.getFlowType();
			break;
		case "input_output_format":
			answer = EcommConfiguration.getInputOutputFormat();
			break;
		case "zone_type":
			answer = EcommConfiguration.getZoneType();
			break;
		case "comm_mgr_type":
			answer = EcommConfiguration.getCommMgrType();
			break;
		case "ped_app_type":
			answer = EcommConfiguration.getPedAppType();
			break;
		case "store_id":
			answer = EcommConfiguration.getStoreId();
			break;
		case "mask_card_format":
			answer = EcommConfiguration.getMaskCardFormate();
			break;
		case "merchant_id":
			answer = EcommConfiguration.getMerchantId();
			break;
		case "baud_rate":
			answer = String.valueOf(EcommConfiguration.getBaud_rate());
			break;
		case "file_chunker":
			answer = String.valueOf(InstallationUtils.getFilechunker());
			break;
		case "test_timeout":
			answer = String.valueOf(EcommConfiguration.getTestTimeout());
			break;
		case "host_waiting_time":
			answer = String.valueOf(EcommConfiguration.getHostWaitingTime());
			break;
		case "ped_waiting_time":
			answer = String.valueOf(EcommConfiguration.getPedWaitingTime());
			break;
		case "url_change_time":
			answer = EcommConfiguration.getUrlChangeTime();
			break;
		case "TRANSACTIONDELAYTIME":
			answer = String.valueOf(EcommConfiguration.getTransactionDelayTime());
			break;
		case "registration_flag":
			answer = EcommConfiguration.getRegistrationFlag();
			break;
		case "aesdk_reboot_time":
			answer = String.valueOf(EcommConfiguration.getAESDKRebootTime());
			break;
		default:
			// An unmatched key does not throw; this message is returned as if it were the
			// parameter's value.
			answer = "Invalid Request Field-ParameterID";
			break;
		}
		return answer;
	}

	/**
	 * Returns the response generated for the client
	 *
	 * @return object containing the response
	 */
	@Override
	public Object getResponse() {

		return response;
	}

	/**
	 * Set request code to parse the request coming from the client
	 *
	 * @param pRequest object containing the request sent by the client
	 */
	@Override
	protected void parseRequest(Object pRequest) {

		// The format comes from configuration, not from the payload. XML input must be a String
		// for the cast to succeed, while JSON input may be a String or an already built
		// JSONObject. Any other format leaves jsonObject null.
		try {
			LOG.info(logKey + "GET CONFIG PARAMETERS REQUEST :: " + pRequest);
			JSONObject jsonObject = null;
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				jsonObject = Utils.xml2Json((String) pRequest);
			}
			else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				if (pRequest instanceof String) {
					jsonObject = new JSONObject((String) pRequest);
				}
				else {
					jsonObject = (JSONObject) pRequest;
				}
			}
			// Only the inner GetConfigParamRequest object is kept; a missing key gives null, which
			// processRequest reports as UNABLE TO PARSE REQUEST.
			request = (jsonObject != null) ? jsonObject.optJSONObject("GetConfigParamRequest") : jsonObject;
		}
		catch (Exception e) {
			// Any parse failure, including a ClassCastException from the casts above, is logged
			// and leaves request null instead of propagating.
			LOG.info(logKey + "Error in parsing request :: " + e.getMessage());
			request = null;
		}
	}

	/**
	 * Process getConfigParameters request coming from client (POS). Checks the validity of POS and sends the request to PED.
	 * Also verifies the response generated by PED.
	 */
	@Override
	protected void processRequest() {

		// Most exits store their outcome in respObj. The test and "H" branches, and a failure
		// inside the local FFIndicator "2" branch, return without setting it, and buildResponse
		// works from whatever is there.
		try {
			/* check if the SDK is registered */
			if (!EcommConfiguration.isPropertiesInitialized()) {
				respObj = buildErrorResponse("AESDK NOT REGISTERED");
				LOG.error(logKey + "AESDK not initialized");
				return;
			}
			/* check if request is not null */
			if (request == null) {
				respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
				LOG.error(logKey + "Unable to parse get config parameters request");
				return;
			}
			JSONObject getTime = Utils.getCurrentDateTime();
			// Both fields are overwritten when either one is blank, so date and time always come
			// from the same clock reading.
			if ((Utils.getString(request, "TransactionDate").isEmpty())
					|| (Utils.getString(request, "TransactionTime").isEmpty())) {
				request.put("TransactionDate", getTime.getString("current_date"));
				request.put("TransactionTime", getTime.getString("current_time"));
			}
			// Test environment "1" skips validation and the PED; the canned response built here is
			// picked up by buildResponse.
			if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
				testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
				testResponse.getConfigResponseBuilder(request);
				return;
			}
			else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
				// Comm manager type "H" ends processing with respObj untouched.
				return;
			}
			else {
				JSONArray paramInfo = new JSONArray();
				JSONObject paramDetails = new JSONObject();
				/* validate the request using the schema file */
				String error = ValidationEngine.validationRequest(request, 1064, logKey);
				// The schema check returns an empty string on success and error text otherwise;
				// that text becomes the ResponseText of the error reply.
				if (!error.isEmpty()) {
					respObj = buildErrorResponse(error);
					LOG.error(logKey + "Schema Validation of GetConfigParameter request failed");
					return;
				}
				// logKey is rebuilt only after schema validation, in the form
				// "[P~POSID~L~CCTID~port] ". Without a COM port, the port part is derived from the
				// base port and the CCTID. A non-numeric CCTID makes Integer.valueOf throw, which
				// the outer catch turns into UNABLE TO PROCESS REQUEST.
				logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~"
				         + ((Utils.getComPort() == null)
				            ? (String.valueOf(EcommConfiguration.getBasePort()
				                              + Integer.valueOf(Utils.getString(request, "CCTID")))) : Utils.getComPort())
				         + "] ";
				/* validate the POS request */
				if (!POSRequestValidator.getConfigParametersValidator(request, logKey)) {
					respObj = buildErrorResponse("VALIDATION FAILURE");
					LOG.error(logKey + "Failed to validate get config parameters request");
					return;
				}

				// flag1 is true only when every entry has FFIndicator "2"; such requests are
				// answered below from local configuration without contacting the PED.
				boolean flag1 = isContainOnly2(request);
				boolean flag0 = isContainOnly0(request);
				holdRequest = request;
				// reqParamIsGreat20 returns false once more than 20 entries have a ParameterID
				// that paramChecker rejects. That case is answered with code 40008 and carries no
				// POSID, APPID or CCTID. IDs that paramChecker accepts never count toward the
				// limit.
				JSONObject responseObj = new JSONObject();
				// Check if the request contains more than 20 parameter ids
				if (!reqParamIsGreat20(request)) {
					JSONObject response = new JSONObject();
					responseObj.put("ResponseCode", "40008");
					responseObj.put("ResponseText", "Parameter Count Limit Exceeded");
					response.put("GetConfigParamResponse", responseObj);
					respObj = response;
					return;
				}
				if (flag1) {
					try {
						// ParamInfo is normalised to an array here the same way isContainOnly2
						// does it.
						Object ffIndicatorObject = request.optJSONObject("GetConfigParamDetails").get("ParamInfo");
						JSONArray details = new JSONArray();
						JSONObject response = new JSONObject();
						if (ffIndicatorObject instanceof JSONArray) {
							details = (JSONArray) ffIndicatorObject;
						}
						else if (ffIndicatorObject instanceof Object || ffIndicatorObject instanceof JSONObject) {
							details = new JSONArray();
							details.put(ffIndicatorObject);
						}
						if (ffIndicatorObject != null) {
							for (int i = 0; i < details.length(); i++) {
								JSONObject param = details.optJSONObject(i);
								JSONObject paramInfo1 = new JSONObject();
								// getInt accepts the indicator as either the string "2" or the
								// number 2, and flag1 already guarantees "2" for every entry.
								if (param.getInt("FFIndicator") == 2) {
									// The POS ParameterID is translated to the key getValue
									// understands; the reply echoes the POS ParameterID, not the
									// translated key.
									String key = EnterpriseConstants.PARAMETER_NAME_CHANGER.get(param.optString("ParameterID"));
									if (StringUtils.isNotBlank(key)) {
										paramInfo1.put("ParameterValue", getValue(key));
										paramInfo1.put("ParameterID", param.optString("ParameterID"));
										paramInfo.put(paramInfo1);
									}
									else {
										// One ParameterID without a mapping aborts the whole
										// request. Values already collected are dropped, and the
										// reply carries an empty ResponseCode plus the offending
										// ID.
										response.put("ResponseCode", "");
										response.put("ResponseText",
										             "Invalid Request Field-ParameterID " + param.optString("ParameterID"));
										responseObj.put("GetConfigParamResponse", response);

										respObj = responseObj;
										System.err.println("Final Response" + response);
										return;
									}
								}
							}
							paramDetails.put("ParamInfo", paramInfo);
							response.put("GetConfigParamDetails", paramDetails);
						}
						// Success uses code 0000 and, unlike the error builders, carries no POSID,
						// APPID or CCTID.
						response.put("ResponseCode", "0000");
						response.put("ResponseText", "APPROVAL");
						responseObj.put("GetConfigParamResponse", response);
						respObj = responseObj;
						System.err.println("Final Response" + response);
						return;
					}
					catch (Exception e) {
						// Any exception here returns without setting respObj, so buildResponse
						// sees whatever respObj already held.
						return;
					}
				}

				/* get the request builder and the manager for the CCT */
				cctReq = Utils.getRequestBuilder(logKey);
				// The request builder and manager are chosen per request; a null manager is
				// answered with INVALID CCT ID.
				manager = Utils.getManagerType(request);
				/* send the request to PED */
				String response;
				if (manager != null) {
					// Enterprise and ADK PED managers are given the operation name for their
					// connectivity check; other managers use the no-argument form. A failed check
					// is answered with the manager's own error text.
					if (!(((manager instanceof EnterprisePEDManager) || (manager instanceof ADKPEDManager))
							? manager.checkConnectivityStatus("GetConfigParameters")
							: manager.checkConnectivityStatus())) {
						respObj = buildPojoResponse(request, manager.getErrorResponse());
						return;
					}
					else {
						// A fresh lock object per request is given to the manager. This thread
						// continues only after notify is called on that object.
						Object object = new Object();
						manager.setmObject(object);
						LOG.info(logKey + "get config parameters request for processing");
						// The request is handed over while this thread holds the monitor, and
						// notify requires the same monitor. A reply therefore cannot be signalled
						// before wait() releases the monitor, so the signal is not lost. The reply
						// is read before the block is left.
						synchronized (object) {
							manager.setCctRequest(getPEDRequest());
							object.wait();
							response = manager.getCctResponse();
						}
						// Clears the stored reply so the manager no longer holds it once it has
						// been read.
						manager.setCctResponse("");
						responseHandler(response);
					}
				}
				else {
					respObj = buildPojoResponse(request, "INVALID CCT ID");
				}
			}
		}
		catch (Exception e) {
			// Any unexpected exception, including an InterruptedException from wait(), ends with
			// UNABLE TO PROCESS REQUEST.
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process get config parameters request :: " + e.getMessage());
		}
	}

	/**
	 * Returns true when the request is within the limit: at most 20 entries whose ParameterID
	 * paramChecker rejects. For example, 21 such entries give false, while any number of accepted
	 * IDs still give true. A missing ParamInfo throws JSONException and gives false, which
	 * processRequest reports as the count-limit error.
	 */
	private boolean reqParamIsGreat20(JSONObject getConfigParametersRequest) {
		boolean flag = false;
		int fF2 = 0;
		try {
			Object ffIndicatorObject = getConfigParametersRequest.optJSONObject("GetConfigParamDetails").get("ParamInfo");
			JSONArray details = new JSONArray();
			if (ffIndicatorObject != null) {
				if (ffIndicatorObject instanceof JSONArray) {
					details = (JSONArray) ffIndicatorObject;
				}
				else if (ffIndicatorObject instanceof Object || ffIndicatorObject instanceof JSONObject) {
					details = new JSONArray();
					details.put(ffIndicatorObject);
				}
			}
			JSONObject response = new JSONObject();
			fF2 = 0;
			for (int i = 0; i < details.length(); i++) {
				JSONObject param = details.getJSONObject(i);
				Boolean reqParamIsInList = EcommConfiguration.paramChecker(param.optString("ParameterID"));
				if (!reqParamIsInList) {
					fF2++;
					System.err.println("COUNT" + fF2);
				}
			}
			// The limit is inclusive, so exactly 20 rejected IDs still pass.
			flag = (fF2 <= 20) ? true : false;
			System.err.println("FLAG" + flag);
		}
		catch (JSONException e) {
			e.printStackTrace();
			flag = false;
		}

		return flag;
	}

	/**
	 * Checks if there was an error processing the request
	 *
	 * @return isProcessingError indicates if there was processing error
	 */
	private boolean isProcessingError() {

		return isProcessingError;
	}

	/**
	 * Set to indicate if there was a processing error
	 *
	 * @param pIsProcessingError flag to store if there was an error in processing
	 */
	private void setProcessingError(boolean pIsProcessingError) {

		isProcessingError = pIsProcessingError;
	}

	/**
	 * Handles the response coming from PED.
	 *
	 * @param pCCTResponse response coming from the PED
	 */
	private void responseHandler(String pCCTResponse) {

		// The parser is chosen from the configured PED app type. It is then given the request's
		// POSID, APPID and CCTID so the parsed result can echo them.
		initAdapterResponseParser(pCCTResponse, logKey);
		respObj = cctRes.getConfigParametersResponseParser(Utils.getString(request, "POSID"),
		                                                   Utils.getString(request, "APPID"),
		                                                   Utils.getString(request, "CCTID"));
	}

	/**
	 * Process the response coming from PED based on the app-type
	 *
	 * @param pPemResponse PED response
	 * @param pLogKey log-key
	 */
	private void initAdapterResponseParser(String pPemResponse, String pLogKey) {

		// App type "A" uses the ADK parser; any other value, including null, uses the adapter
		// parser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(pPemResponse, pLogKey);
		}
		else {
			cctRes = new AdapterCCTEnterpriseResponseParser(pPemResponse, logKey);
		}
	}

	/**
	 * Converts GetConfigParameters request coming from client/POS to PED request
	 *
	 * @return request to be sent to PED
	 */
	private String getPEDRequest() {

		// The builder is filled from the current request first, then getRequest returns the PED
		// message it assembled.
		cctReq.getConfigParameters(request);
		return cctReq.getRequest();
	}

	/**
	 * Builds response back to client/POS
	 */
	@Override
	protected void buildResponse() {

		// Outside test mode, a POS response is built only when the comm manager type is a key of
		// BUILD_RES_MAPPING. For any other type, response stays null and the fallback below
		// applies.
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			/* identifies the communication mode to PED and access the respective response builder */
			if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.getConfigParameters(respObj);
				response = posRes.getResponse();
			}
		}
		else {
			/* response builder for adapter TEST case. It has precedence over normal flow */
			if (testResponse != null) {
				// A test response built in processRequest takes precedence; without one, respObj
				// is formatted as in the normal flow.
				response = testResponse.getResponse();
			}
			else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.getConfigParameters(respObj);
				response = posRes.getResponse();
			}
		}
		// A null response, whether no builder ran or a builder returned null, becomes INVALID HOST
		// RESPONSE, converted to XML when the configured format is XML.
		if (response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			}
			else {
				response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}
	}

	/**
	 * Format error response sent to the client
	 *
	 * @param pResponseText response before formatting in JSON form
	 * @return JSON response built for client
	 */
	@Override
	protected JSONObject buildErrorResponse(String pResponseText) {

		// Echoes POSID, APPID and CCTID from the current request field. ResponseCode is looked up
		// using the exact ResponseText as the key. Marks hasErrorOccurred, and returns null if
		// building the JSON fails.
		try {
			JSONObject getSaleRespParent = new JSONObject();
			JSONObject getSaleResp = new JSONObject();
			getSaleResp.put("POSID", Utils.getString(request, "POSID"));
			getSaleResp.put("APPID", Utils.getString(request, "APPID"));
			getSaleResp.put("CCTID", Utils.getString(request, "CCTID"));
			getSaleResp.put("ResponseText", pResponseText);
			getSaleResp.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(pResponseText));
			getSaleRespParent.put("GetConfigParamResponse", getSaleResp);
			hasErrorOccurred = true;
			return getSaleRespParent;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Format response with the given text sent to the client
	 *
	 * @param pRequest format response from the input request
	 * @param pResponseText response before formatting in JSON form
	 * @return JSON response built for client
	 */
	@Override
	protected JSONObject buildPojoResponse(JSONObject pRequest, String pResponseText) {

		// Same layout as buildErrorResponse, but the request is passed in and hasErrorOccurred is
		// left unchanged. Used for a failed connectivity check and a null manager.
		try {
			JSONObject getSaleResp = new JSONObject();
			JSONObject getSaleRespParent = new JSONObject();
			getSaleResp.put("POSID", Utils.getString(pRequest, "POSID"));
			getSaleResp.put("APPID", Utils.getString(pRequest, "APPID"));
			getSaleResp.put("CCTID", Utils.getString(pRequest, "CCTID"));
			getSaleResp.put("ResponseText", pResponseText);
			getSaleResp.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(pResponseText));
			getSaleRespParent.put("GetConfigParamResponse", getSaleResp);
			return getSaleRespParent;
		}
		catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
