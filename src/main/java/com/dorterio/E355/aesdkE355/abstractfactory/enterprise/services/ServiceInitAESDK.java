/*
 * Handles an AESDK initialisation request: it loads the caller's settings into the static
 * EcommConfiguration, either registers with the host or restores saved configuration, runs a key
 * exchange, and returns a JSON answer under "AESDKRegistrationResponse". The hooks share state
 * through instance fields and must run in order: parseRequest stores the request as a JSON object
 * and as flattened Properties, processRequest reads them and leaves its outcome in respObj, and
 * buildResponse turns respObj into response. The key exchange step may also fetch template
 * parameters, download update files, report upgrade events to the host and schedule reversal
 * uploads. On an E355 terminal, an EMV configuration step is retried and its outcome is stored per
 * serial number.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostRequest;
import com.dorterio.E355.aesdkE355.adapter.interfaces.IntrHostResponse;
import com.dorterio.E355.aesdkE355.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.E355.aesdkE355.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.HelperUtility;
import com.dorterio.E355.aesdkE355.commonutils.ReversalUploder;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.aesdkE355.ftpUtils.SFTPDownloader;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.handler.AndroidHandler;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.binInfo.CustomDbHelper;
import com.dorterio.E355.e335Communication.bo.E355DetailsBo;
import com.dorterio.E355.e335Communication.service.E355BluetoothService;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.ZipManager;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.mobydevice.MobyConnection;

import java.io.File;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-request data lives in the instance fields below, but whether AESDK counts as initialised,
 * registered or deserialised is kept in static EcommConfiguration. That state outlives this object
 * and is shared by every instance.
 */
public class ServiceInitAESDK extends AbstractAPIService {
	private static final Logger LOG = LogManager.getLogger(ServiceInitAESDK.class.getSimpleName());
	boolean registrationStatus = false;
	/**
	 * Holds the "AESDKRegistrationResponse" section from a first-time registration call. Its
	 * ResponseCode decides whether key exchange follows.
	 */
	JSONObject registerAESDKResponseJson = null;
	JSONObject jsonInitObject = null;
	/**
	 * Stays null when parseRequest fails, for example when the request is not a JSONObject.
	 * processRequest then answers "CONFIG FILE NOT FOUND OR INVALID INPUT VALUES".
	 */
	private Properties initaesdkRequest = null;
	private JSONObject request = null;
	/**
	 * Set only by buildResponse, and only when the communication manager type is "H".
	 */
	private Object response = null;
	/**
	 * The outcome of processRequest. It is an empty object until a branch assigns it, and it can
	 * become null when buildErrorResponse or keyExchangeProcess fails.
	 */
	private JSONObject respObj = null;

	/**
	 * Reassigned in turn for each host request that keyExchangeProcess sends.
	 */
	private IntrHostRequest hostRequest = null;
	private IntrHostResponse hostResponse = null;
	/**
	 * The raw request. buildErrorResponse reads its "AESDKRegistrationRequest" section to echo
	 * POSID, SessionId and CorpID.
	 */
	private JSONObject posRequest = null;
	private boolean isProcessingError = false;
	private boolean hasErrorOccurred = false;
	private boolean status = false;
	private JSONObject object = null;
	private JSONObject initRequest = null;
	/**
	 * Empty until processRequest sets it, so lines logged from parseRequest carry no prefix.
	 */
	private String logKey = "";

	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {
		try {
			// By Default JSONObject
			HelperUtility.readLogFilePath(request);

			LOG.debug(logKey + "AESDK REQUEST :: " + request);

			// Parses the request's text form into a separate JSONObject before the cast below is
			// tried.
			this.jsonInitObject = new JSONObject(request.toString());

			// Both the Properties conversion and posRequest need a real JSONObject. Any other type
			// throws a ClassCastException, which is caught below and leaves initaesdkRequest null.
			this.initaesdkRequest = Utils.json2Properties((JSONObject) request);
			this.posRequest = (JSONObject) request;

		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
		}
	}

	@Override
	protected void processRequest() {
		try {
			logKey = "{[DORTERIO] INIT~AESDK} ";
			// Starts empty. If no branch below assigns respObj, for example when the communication
			// manager type is not "H" or the PED app type is not H, HA or MOBY5500, the response
			// is built from this empty object.
			respObj = new JSONObject();
			if (initaesdkRequest == null) {
				respObj = buildErrorResponse("CONFIG FILE NOT FOUND OR INVALID INPUT VALUES");
				LOG.error(logKey+"Invalid Init AESDK Request Format OR Config File Not Found OR Invalid Input Values");
				return;
			}

			// The flag is static. Once a call has loaded valid properties, every later init call
			// is refused. It clears again only after a failed registration or a failed property
			// load.
			if (EcommConfiguration.isPropertiesInitialized()) {
				respObj = buildErrorResponse("AESDK ALREADY INITIALIZED");
				LOG.info(logKey + "AESDK is already initialized");
				return;
			}
			// Fills EcommConfiguration from the request. It marks the properties initialised only
			// when the corporate ID, API version and input/output format are all non-empty.
			properyInitilization(initaesdkRequest);

			try {
				// Reads the value properyInitilization has just stored from "comm_mgr_type".
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
					if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")
							|| EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
						// Catches a property load that ran but left the flag false, such as a
						// blank corporate_id or a non-numeric host_waiting_time.
						if (!EcommConfiguration.isPropertiesInitialized()) {
							respObj = buildErrorResponse("AESDK NOT REGISTERED");
							LOG.error(logKey + "AESDK not initialized");
							return;
						}

						if(posRequest.has("AESDKRegistrationRequest"))
							Utils.parseposRequest(posRequest.getJSONObject("AESDKRegistrationRequest"));

						// Null when the section is absent. It is still passed to
						// Utils.registrationRequest.
						initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");

						// The registration flag and the completion state choose one of three
						// paths. "Y" with registration not completed registers now. "N", or any
						// flag once registration is completed, restores and exchanges keys. Any
						// other flag value falls to the "already initialized" answer.
						if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")
								&& !EcommConfiguration.isRegistrationCompleted()) {
							// Registration with host first time
							AbstractAPIService registerAPI = AbstractAPIFactory.getAPIServiceFactory(1038);
							registerAPI.service(Utils.registrationRequest(initRequest).toString());
							// getJSONObject throws if the section is missing. The outer catch then
							// answers "UNABLE TO PROCESS REQUEST".
							registerAESDKResponseJson = ((JSONObject) registerAPI.getResponse())
									.getJSONObject("AESDKRegistrationResponse");

							// Only the exact code "000" (ignoring case) counts as success. For
							// example, "00000" takes the failure path.
							if (!Utils.getString(registerAESDKResponseJson, "ResponseCode").isEmpty()
									&& Utils.getString(registerAESDKResponseJson, "ResponseCode")
											.equalsIgnoreCase("000")) {
								EcommConfiguration.setRegistrationFlag("Y");
								// keyExchangeProcess returns null when it throws, and respObj then
								// carries that null into buildResponse.
								respObj = keyExchangeProcess();
								InstallationUtils.startOfflineDataTransPortMechanism();

								// Called here because the return below skips the EMV check at the
								// end of this branch.
								CheckForEMVConfiguration();
								return;
							} else {
								LOG.error(logKey + "AESDK Registration Failure.");
								respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
								// Clearing the flag lets a later init call pass the "already
								// initialized" check and retry registration.
								EcommConfiguration.setPropertiesInitialized(false);
								return;
							}
						}
						// already registered
						else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
								|| EcommConfiguration.isRegistrationCompleted()) {

							// Saved configuration is restored only for app type HA or API version
							// 1.41. For example, a completed registration with app type H and API
							// version 1.28 is not deserialised here, and key exchange then runs
							// only if the deserialise flag was already true.
							if (EcommConfiguration.isRegistrationCompleted() && (EcommConfiguration.getPedAppType()
									.equalsIgnoreCase("HA")
									|| "1.41".equalsIgnoreCase(EcommConfiguration.getApiVersion()))) {
								EcommConfiguration
										.deSerializeObject(EcommConfiguration.getConfigFilePath());
								EcommConfiguration.setDeserializeFlag(true);
							}

							// When the flag is false, no key exchange runs and respObj stays the
							// empty object set at the start.
							if (EcommConfiguration.isDeserializeFlag()) {
								respObj = keyExchangeProcess();
								InstallationUtils.startOfflineDataTransPortMechanism();
							}
						} else {

							respObj = buildErrorResponse("AESDK ALREADY INITIALIZED");
							LOG.info(logKey + " AESDK is already initialized ");
						}

						// Reached after the restore path and the "already initialized" path; the
						// first-time registration path has already run it and returned.
						CheckForEMVConfiguration();

					} else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500")) {
						// Same flow as above; a registered MOBY5500 also restores its saved configuration
						if (!EcommConfiguration.isPropertiesInitialized()) {
							respObj = buildErrorResponse("AESDK NOT REGISTERED");
							LOG.error(logKey + "AESDK not initialized");
							return;
						}

						if(posRequest.has("AESDKRegistrationRequest"))
							Utils.parseposRequest(posRequest.getJSONObject("AESDKRegistrationRequest"));

						initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");

						if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")
								&& !EcommConfiguration.isRegistrationCompleted()) {
							// Registration with host first time
							AbstractAPIService registerAPI = AbstractAPIFactory.getAPIServiceFactory(1038);
							registerAPI.service(Utils.registrationRequest(initRequest).toString());
							registerAESDKResponseJson = ((JSONObject) registerAPI.getResponse())
									.getJSONObject("AESDKRegistrationResponse");

							if (!Utils.getString(registerAESDKResponseJson, "ResponseCode").isEmpty()
									&& Utils.getString(registerAESDKResponseJson, "ResponseCode")
											.equalsIgnoreCase("000")) {
								EcommConfiguration.setRegistrationFlag("Y");
								respObj = keyExchangeProcess();
								InstallationUtils.startOfflineDataTransPortMechanism();

								CheckForEMVConfiguration();
								return;
							} else {
								LOG.error(logKey + "AESDK Registration Failure.");
								respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
								EcommConfiguration.setPropertiesInitialized(false);
								return;
							}
						}
						// already registered
						else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")
								|| EcommConfiguration.isRegistrationCompleted()) {

							// Inside this branch the app type is MOBY5500, so the condition
							// reduces to whether registration is completed. A registered MOBY5500
							// therefore always restores its saved configuration.
							if (EcommConfiguration.isRegistrationCompleted() && (EcommConfiguration.getPedAppType()
									.equalsIgnoreCase("HA")
									|| "1.41".equalsIgnoreCase(EcommConfiguration.getApiVersion())
									|| EcommConfiguration.getPedAppType().equalsIgnoreCase("MOBY5500"))) {
								EcommConfiguration
										.deSerializeObject(EcommConfiguration.getConfigFilePath());
								EcommConfiguration.setDeserializeFlag(true);
							}

							if (EcommConfiguration.isDeserializeFlag()) {
								respObj = keyExchangeProcess();
								InstallationUtils.startOfflineDataTransPortMechanism();
							}
						} else {

							respObj = buildErrorResponse("AESDK ALREADY INITIALIZED");
							LOG.info(logKey + " AESDK is already initialized ");
						}

						CheckForEMVConfiguration();
					}
				}
			} catch (Exception e) {
				new JSONObject().put("StatusInfos", new JSONArray());
				// Any exception in the branches above, including one thrown out of
				// CheckForEMVConfiguration, replaces whatever respObj held.
				respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
				LOG.error(logKey + "ERROR : Unable to process Init AESDK Request" + e.getMessage());
			}
		} catch (Exception e1) {
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			LOG.error(logKey + "Unable to process Init AESDK Request: " + e1.getMessage());
		}
	}

	/**
	 * Runs only when the stored PED type is E355. A blank or "No" stored status triggers up to
	 * three EMV configuration attempts, stopping at the first success, and "Yes" or "NO" is saved
	 * for the serial. A saved "NO" matches the case-insensitive check, so the next init retries.
	 */
	private void CheckForEMVConfiguration() {
		if (SharedPreferenceManager
				.getInstance(AndroidUtils.getActivityContext()).getPEDType() == PEDType.E355) {
			try {
				String result = SharedPreferenceManager
						.getInstance(AndroidUtils.getActivityContext())
						.getEMVConfigStatus(E355DetailsBo.getInstance().getFormatted_Serial());
				LOG.info(logKey + E355DetailsBo.getInstance().getFormatted_Serial() + " EMVConfiguration: Status"
						+ result);
				if (result.equalsIgnoreCase("") || result.equalsIgnoreCase("No")) {
					boolean sucess = false;
					for (int i = 0; i < 3; i++) {
						JSONObject emvConf = E355BluetoothService.btDataService
								.EMVConfiguration(EcommConfiguration.getEnvironment().equalsIgnoreCase("UAT") ? false : true);
						// A reply without "ResponseCode" throws a JSONException. That ends the
						// retries, and no status is saved.
						if (emvConf.getString("ResponseCode")
								.equalsIgnoreCase(ResponseCodes.D_Success.getResponseCode())) {
							sucess = true;
							break;
						}
					}
					SharedPreferenceManager
							.getInstance(AndroidUtils.getActivityContext())
							.saveEMVConfigStatus(E355DetailsBo.getInstance().getFormatted_Serial(), sucess ? "Yes" : "NO");
				}
			} catch (JSONException e) {
				LOG.error(logKey + "Unable to process EMVConfiguration: " + e.getMessage());
			}
		}
	}

	@Override
	protected void buildResponse() {

		// For any other communication manager type, response is left unchanged.
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
			hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
			hostResponse.initAESDKResponseBuilder(respObj);
			this.response = hostResponse.getResponse();
		}
		LOG.debug(logKey + "AESDK RESPONSE :: " + response);
		// Clears the static request copy held on Utils after every response, whatever the outcome.
		Utils.jsonInitObject = null;
	}

	@Override
	protected JSONObject buildErrorResponse(String responseText) {
		JSONObject jobj = null, registerResponse = null;
		String responseCode = "";
		try {
			jobj = new JSONObject();
			registerResponse = new JSONObject();
			// posRequest is null when parsing failed. The echoed fields are then read from an
			// empty object rather than throwing.
			JSONObject request = posRequest != null ? posRequest.optJSONObject("AESDKRegistrationRequest") : null;
			if (request == null)
				request = new JSONObject();
			responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
			// POSID is copied with opt, so it keeps its original JSON type. The other echoed
			// fields pass through Utils.getString.
			registerResponse.put("POSID", request.opt("POSID"));
			registerResponse.put("SessionId", Utils.getString(request, "SessionId"));
			registerResponse.put("CorpID", Utils.getString(request, "CorpID"));
			registerResponse.put("ResponseText", responseText);
			registerResponse.put("ResponseCode", responseCode);
			// Only app type HA gets "RegistrationCompleted". It is "YES" only when registration is
			// completed and the mapped code is "00000".
			if (EcommConfiguration.getPedAppType().equalsIgnoreCase("HA")) {
				if (EcommConfiguration.isRegistrationCompleted() && responseCode.equalsIgnoreCase("00000")) {
					registerResponse.put("RegistrationCompleted", "YES");
				} else {
					registerResponse.put("RegistrationCompleted", "NO");
				}
			}

			jobj.put("AESDKRegistrationResponse", registerResponse);
		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
			// Callers assign this result straight to respObj, so an exception here leaves a null
			// response body.
			return null;
		}
		return jobj;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
		JSONObject respobj = null;
		String responseCode = "";
		try {
			respobj = new JSONObject();
			respobj.put("POSID", Utils.getString(request, "POSID"));
			respobj.put("LANENO", Utils.getString(request, "LANENO"));
			respobj.put("ResponseText", responseText);
			responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			if (responseCode != null && !responseCode.isEmpty()) {
				respobj.put("ResponseCode", responseCode);
			} else {
				respobj.put("ResponseCode", "50001");
			}
		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
			return null;
		}
		return respobj;
	}

	private JSONObject keyExchangeProcess() {
		JSONObject keyExResponse = null;
		try {
			// Sends the request from Utils.getKeyExchangeRequest through the service the factory
			// returns for 1002. The answer is read from its "KeyExchangeResponse" section, and
			// field "75.4" is stored through setAesKey.
			AbstractAPIService apiService = AbstractAPIFactory.getAPIServiceFactory(1002);
			apiService.service(new JSONObject(Utils.getKeyExchangeRequest()));
			keyExResponse = (JSONObject) apiService.getResponse();
			keyExResponse = keyExResponse.getJSONObject("KeyExchangeResponse");
			EcommConfiguration.setAesKey(Utils.getString(keyExResponse, "75.4"));

			// When "71.1" is "1", a 1040 host request is sent. A "72.2" code of "00000" or "000"
			// then has the result serialised and is followed by a 1039 upgrade status request.
			if(keyExResponse!=null && keyExResponse.has("71.1") && Utils.getString(keyExResponse, "71.1").equalsIgnoreCase("1")){
				
				LOG.info(logKey + "Started Config SIGNUP From KeyExchangae");
				 JSONObject liveTempletParamRes = new JSONObject();
				 HostConnectionManager hostConnectionManager = new HostConnectionManager();
				 
				 hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
				 hostRequest.liveTempletParameterRequestBuilder();
				 
				 liveTempletParamRes =  hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1040, logKey);
				 
				 if(Utils.getString(liveTempletParamRes, "72.2").equalsIgnoreCase("00000") ||
						Utils.getString(liveTempletParamRes, "72.2").equalsIgnoreCase("000")){
					 
					 EcommConfiguration.serializeObject(null, null, liveTempletParamRes);
					 
					JSONObject confirmUpgradeStatusResponse =  new JSONObject();
					hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
					hostRequest.confirmUpgradeEventStatusRequestBuilder();
					confirmUpgradeStatusResponse =  hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1039, logKey);
					
					LOG.debug(logKey+" confirmUpgradeStatusResponse"+confirmUpgradeStatusResponse); 
				 }
				 
			} 
				
				// properyInitilization defaults this flag to "Y" when the property is blank.
				// Without an "oauth_enabled" setting, the token-based download path is therefore
				// taken.
				if (EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y") ) {
					 LOG.info("Oauth Enable");
					 processAutoUpdateCurl(keyExResponse);

				} else {
					LOG.info("Oauth Disable");
					processAutoUpdate(keyExResponse);

				}

			// Success depends only on "75.4" being non-empty. Failures in the template or
			// auto-update steps do not change it, unless they throw out of this method.
			if (Utils.getString(keyExResponse, "75.4") == null || Utils.getString(keyExResponse, "75.4").isEmpty())
				respObj = buildErrorResponse("AESDK INIT FAILURE");
			else {
				respObj = buildErrorResponse("SUCCESS");
					// A batch reversal upload is scheduled for every API version except "1.28".
					if (!EcommConfiguration.getApiVersion().equalsIgnoreCase("1.28")) {
						ReversalUploder reversalUploder = new ReversalUploder();
						reversalUploder.schdulebatchReversalUpload(false);

					}
			}
		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
			return null;
		}
		return respObj;
	}

	/*
	 * Auto download using an OAuth token
	 */
	private void processAutoUpdateCurl(JSONObject keyExResponse) {
		// All failures in this method, including a non-numeric port, are logged and swallowed, so
		// key exchange continues.
		try {
			if (keyExResponse != null && keyExResponse.has("71.2")) {
				if (Utils.getString(keyExResponse, "71.2").equalsIgnoreCase("1")) {
					LOG.info("AUTO_DOWNLOAD_FLAG is ONE");
					LOG.info(logKey + "Started AUTO DOWNLOAD From KeyExchange.");
					final String fileName = Utils.getString(keyExResponse, "71.3.4");

					String applicationName = Utils.getString(keyExResponse, "71.3.4");
					String serverIp = Utils.getString(keyExResponse, "71.3.6");
					// An empty or non-numeric "71.3.7" throws NumberFormatException. No download
					// is tried and no upgrade status is sent.
					int serverPort = Integer.parseInt(Utils.getString(keyExResponse, "71.3.7"));
					String serverPath = Utils.getString(keyExResponse, "71.3.8");
					String fileType = Utils.getString(keyExResponse, "71.3.9");
					String userName = Utils.getString(keyExResponse, "71.3.10");
					String password = Utils.getString(keyExResponse, "71.3.11");

					JSONObject oauthTokenObj = InstallationUtils.getOAuthToken();
					SFTPDownloader sftpDownloader = new SFTPDownloader();

					// The token from InstallationUtils.getOAuthToken goes with the request. A
					// false result sends a "19"/"006"/"DECLINED" event instead of starting a
					// firmware update.
					boolean sucess = sftpDownloader.downloadFileCurl(serverIp, serverPort, serverPath, fileName, oauthTokenObj);
					

					if (sucess) {
						LOG.info("File Download Successfully");
						// The success event is reported to the host before the firmware update
						// starts.
						confirmUpgradeEventStatus("03", "IA", "FIRMWARE PUSH SUCCESSFUL");
						// A fresh monitor object is installed on each call. Whatever notifies must
						// use this same instance for the wait below to end.
						AndroidUtils.setmObjectFirmwareUpdate(new Object());
						// wait must be called while holding the monitor's lock, or it throws
						// IllegalMonitorStateException. Holding the lock while the worker starts
						// also means a notifier that synchronises on the same object cannot get in
						// before the wait begins.
						synchronized (AndroidUtils.getmObjectFirmwareUpdate()) {
						
						new Thread(new Runnable() {

			                @Override
			                public void run() {
			                	LOG.info("Firmware :: Going for firmware update");
			           		    // Runs on a separate thread, while this thread waits on the
			           		    // monitor and holds up key exchange and init.
			           		    MobyConnection mob = new MobyConnection();
			           		 mob.checkForUpdateFirmware(fileName);
			                }
			            }).start();
					        AndroidUtils.getmObjectFirmwareUpdate().wait();    // block until the firmware update notifies this monitor
					    }
					} else {
						confirmUpgradeEventStatus("19", "006", "DECLINED");
						LOG.info("File Download Failed");
					}
				} else {
					LOG.info("AUTO_DOWNLOAD_FLAG is Zero");
				}
			}else {
				LOG.info("AUTO_DOWNLOAD_FLAG is not present");
			}
		} catch (Exception e) {
			LOG.error("Exception @ProcessAuthUpdateCurl() :: " + e.getMessage());
			e.printStackTrace();
		}

	}

	private void processAutoUpdate(JSONObject keyExResponse) {
		// Does nothing unless "71.2" is exactly "1". Unlike the token-based variant, it logs
		// nothing when the flag is absent or zero.
		if (keyExResponse != null && keyExResponse.has("71.2") && Utils.getString(keyExResponse, "71.2").equalsIgnoreCase("1")) {
			LOG.info(logKey + "Started AUTO DOWNLOAD From KeyExchange.");
			
			String fileName = Utils.getString(keyExResponse, "71.3.5");
            String applicationName = Utils.getString(keyExResponse, "71.3.4");
            String serverIp = Utils.getString(keyExResponse, "71.3.6");
            String serverPort = Utils.getString(keyExResponse, "71.3.7");
            String serverPath = Utils.getString(keyExResponse, "71.3.8");
            String fileType = Utils.getString(keyExResponse, "71.3.9");
            String userName = Utils.getString(keyExResponse, "71.3.10");
            String password = Utils.getString(keyExResponse, "71.3.11");

			LOG.debug(logKey + "fileName :: " + fileName);
            LOG.debug(logKey + "applicationName :: " + applicationName);
            LOG.debug(logKey + "serverIp :: " + serverIp);
            LOG.debug(logKey + "serverPort :: " + serverPort);
            LOG.debug(logKey + "serverPath :: " + serverPath);
            LOG.debug(logKey + "fileType :: " + fileType);
            LOG.debug(logKey + "userName :: " + userName);
            LOG.debug(logKey + "password :: ****");

            // Downloads are kept in the app's external files directory, under the "SdkDownload"
            // folder beneath it.
            String localPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath();
            LOG.debug(logKey + "local file store path :: " + localPath);

            // Port and file name are not checked. An empty server address, user name, password,
            // application name, server path or local path stops the download before any connection
            // is made.
            if (serverIp.isEmpty() || userName.isEmpty() || password.isEmpty() || applicationName.isEmpty() || serverPath.isEmpty() || localPath.isEmpty()) {
                LOG.error(logKey + "Mandatory parameters not received to download file");
            } else if (!isInsideFolder(localPath + File.separator + "SdkDownload", applicationName)) {
                LOG.error(logKey + "Invalid file name received to download file");
            } else {
                SFTPDownloader sftpDownloader = new SFTPDownloader();
                boolean sucess = sftpDownloader.downloadFile(serverIp, userName, password, applicationName, serverPath, localPath);
                if (sucess) {
                    LOG.info(logKey + applicationName + " - DOWNLOAD SUCCESS");
                    // Type "9" is unpacked and applied to the local database. The host is told
                    // "19"/"000"/"APPROVAL" when the upgrade succeeds and "19"/"006"/"DECLINED"
                    // otherwise.
                    if (fileType.equalsIgnoreCase("9")) {
                        String mPath = localPath + File.separator + "SdkDownload" + File.separator;
						String updatePath = mPath + applicationName;
							ZipManager zipManager = new ZipManager();
							zipManager.unzip(updatePath, mPath);

							// Drops the extension to name the unpacked file. For example,
							// ".../SdkDownload/bins.zip" becomes ".../SdkDownload/bins". A name
							// without a dot makes substring throw, which ends in
							// keyExchangeProcess's catch.
							updatePath = updatePath.substring(0, updatePath.lastIndexOf("."));
							CustomDbHelper customDbHelper = new CustomDbHelper(AndroidUtils.getActivityContext());
							if (customDbHelper.checkAndUpgradeDbFromExtFile(updatePath))
								confirmUpgradeEventStatus("19", "000", "APPROVAL");
							else
								confirmUpgradeEventStatus("19", "006", "DECLINED");

                    } else if (fileType.equalsIgnoreCase("3")||fileType.equalsIgnoreCase("7")||fileType.equalsIgnoreCase("6")|| fileType.equalsIgnoreCase("5")) {
                    	
                    	// Types 3, 5, 6 and 7 are not installed here. Their path, an update flag
                    	// and the event type are published in AndroidHandler's static fields for
                    	// other code to read.
                    	String mPath = localPath + File.separator + "SdkDownload" + File.separator;
                    	AndroidHandler.filePath = mPath + applicationName;
						AndroidHandler.isUpdateAvailable = true;
                    	AndroidHandler.eventType = getEventType(fileType);
                    	
                    }
                } else {
                    // A failed download is only logged; no upgrade event is sent on this path.
                    LOG.error(logKey + applicationName + " - DOWNLOAD FAILED");
                }
            }
			// Logged whenever the flag was "1", even after the parameter or name check refused the
			// download.
			LOG.info(logKey + "Completed AUTO DOWNLOAD From KeyExchange.");
		}
	}

	/**
	 * Canonical paths resolve ".." and symbolic links before the comparison. Appending the
	 * separator stops a sibling such as "SdkDownloadX/f" from matching by prefix, and it also
	 * rejects a name that resolves to the base folder itself.
	 */
	private static boolean isInsideFolder(String baseDir, String name) {
		try {
			File base = new File(baseDir).getCanonicalFile();
			File target = new File(base, name).getCanonicalFile();
			return target.getPath().startsWith(base.getPath() + File.separator);
		} catch (Exception e) {
			// Any failure to resolve either path counts as outside.
			return false;
		}
	}

	/**
	 * Starts from the standard upgrade status request and overwrites fields "91.1.5" to "91.1.7"
	 * with the event type, code and message before sending it as 1039. The reply is only logged
	 * and errors are swallowed, so callers always continue.
	 */
	private void confirmUpgradeEventStatus(String eventType, String responseCode, String responseMsg) {
		try {
			IntrHostRequest upgradeRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
			upgradeRequest.confirmUpgradeEventStatusRequestBuilder();
			JSONObject jobjNew = upgradeRequest.getRequest();
			jobjNew.put("91.1.5", eventType);
			jobjNew.put("91.1.6", responseCode);
			jobjNew.put("91.1.7", responseMsg);
			HostConnectionManager hostConnectionManager = new HostConnectionManager();
			jobjNew = hostConnectionManager.handleRequestResponse(jobjNew, 1039, logKey);
			LOG.debug(logKey + "confirmUpgradeEventStatus :: " + jobjNew);

		} catch (Exception e) {
			LOG.error(logKey + " Exception :: " + e.getMessage());
		}

	}

	/**
	 * Maps "3", "5", "6" and "7" to "03", "12", "13" and "14". Any other type yields an empty
	 * string.
	 */
	private String getEventType(String fileType) {
		String eventType = "";
		switch(fileType){
			case "3" :
				eventType = "03";
				break;
			case "5" : 
				eventType = "12";
				break;
			case "6" :
				eventType = "13";
				break;
			case "7" :
				eventType = "14";
				break;
		}
		return eventType;
	}

	private void properyInitilization(final Properties prop) {

		// Runs once at most. It returns early when nothing was parsed or when properties were
		// already loaded by an earlier call.
		if (prop == null || EcommConfiguration.isPropertiesInitialized()) {
			return;
		}
		LOG.info(logKey + "************************* START **************************");
		try {
			// Logs every JVM system property before the settings are read.
			Set set = System.getProperties().keySet();
			Iterator p = set.iterator();
			while (p.hasNext()) {
				Object key = p.next();
				LOG.info(logKey + "" + key + " :- " + System.getProperty((String) key));
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception in System parameters reading........." + e.getMessage());
		}
		LOG.info(logKey + "************************** END ***************************");
		try {
			String sValue = prop.getProperty("comm_mgr_type");
			if (StringUtils.isNotBlank(sValue)) {
				// The setter runs only for "H". Any other value leaves whatever type
				// EcommConfiguration already holds, and that decides whether the host block below
				// runs.
				if (sValue.equalsIgnoreCase("H")) {
					EcommConfiguration.setCommMgrType("H");
					LOG.info(logKey + "AESDK PED Manager :: HOST Type");
				}
			}
			
			LOG.info(logKey + "AESDK Version :: " + AndroidUtils.getADSDKVersion());

			sValue = prop.getProperty("zone_type");
			// Stored even when blank. The follow-up step runs only for a non-blank zone type.
			EcommConfiguration.setZoneType(sValue);
			if (StringUtils.isNotBlank(sValue)) {
				LOG.info(logKey + "AESDK ZONE TYPE :: " + sValue);
				initInstallationProperties();
			}

			sValue = prop.getProperty("oauth_enabled");
			// A blank or missing "oauth_enabled" defaults to "Y".
			if (StringUtils.isNotBlank(sValue)) {
				EcommConfiguration.setOauth_enabled(sValue);
				LOG.info(logKey + "@ AESDK Is O-Auth enabled :: " + EcommConfiguration.getOauth_enabled());
			} else {
				EcommConfiguration.setOauth_enabled("Y");
				LOG.info(logKey + "AESDK O-Auth enabled Default flag: " + EcommConfiguration.getOauth_enabled());
			}
			
        	sValue=prop.getProperty("file_download");
            // A blank or missing "file_download" defaults to "Y".
            if(StringUtils.isNotBlank(sValue)) {    
            	EcommConfiguration.setFileDownload_flag(sValue);
            	LOG.info(logKey + "AESDK File Download : "  + EcommConfiguration.getFileDownload_flag());
            }else {
            	EcommConfiguration.setFileDownload_flag("Y");
        		LOG.info(logKey + "AESDK File Download Default flag: " + EcommConfiguration.getFileDownload_flag());
        	}
            
			 if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) { //Using HOST
                 LOG.info(logKey+"AESDK ConfigFile Path :: "+EcommConfiguration.getConfigFilePath());
             }
			
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {  //Using HOST 
				EcommConfiguration.setPrimaryURL(prop.getProperty("primary_url"));
				LOG.info(logKey + "AESDK Primary URL : " + prop.getProperty("primary_url") 
						+ " :: " + EcommConfiguration.getPrimaryURL());

				EcommConfiguration.setSecondaryURL(prop.getProperty("secondary_url"));
				LOG.info(logKey + "AESDK Secondary URL : " + prop.getProperty("secondary_url")
						+ " :: " + EcommConfiguration.getSecondaryURL());

				EcommConfiguration.setCurrentPrimaryURL(prop.getProperty("primary_url"));
				LOG.info(logKey + "AESDK Current Primary URL : " + EcommConfiguration.getCurrentPrimaryURL());

				EcommConfiguration.setCurrentSecondaryURL(prop.getProperty("secondary_url"));
				LOG.info(logKey + "AESDK Current Secondary URL : " + EcommConfiguration.getCurrentSecondaryURL());

				EcommConfiguration.setEnvironment(prop.getProperty("environment"));
				LOG.info(logKey + "AESDK Environment: " + prop.getProperty("environment")
						+ " :: " + EcommConfiguration.getEnvironment());

				EcommConfiguration.setCorporateId(prop.getProperty("corporate_id"));
				LOG.info(logKey + "AESDK Corporate ID : " + prop.getProperty("corporate_id") 
						+ " :: " + EcommConfiguration.getCorporateId());

				// The E355 takes the registration's app type ("HA"), whose registration answer tells
				// its handler that registration completed; the others keep MOBY5500.
				EcommConfiguration.setPedAppType(SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType() == PEDType.E355
						|| TransactionDetails.getSaveAutoInstallResPedType().contains("E355") ? prop.getProperty("ped_app_type") : "MOBY5500");
				LOG.info(logKey + "AESDK PED App Type :  " + EcommConfiguration.getPedAppType());

				EcommConfiguration.setCommMgrType(prop.getProperty("comm_mgr_type"));
				LOG.info(logKey + "AESDK Communication Manager Type : " + prop.getProperty("comm_mgr_type")
						+ " :: " + EcommConfiguration.getCommMgrType());

				// A missing or non-numeric "host_waiting_time" throws. The catch at the end clears
				// the initialised flag, and processRequest then answers "AESDK NOT REGISTERED".
				EcommConfiguration.setHostWaitingTime(Integer.parseInt(prop.getProperty("host_waiting_time")));
				LOG.info(logKey + "AESDK Host Waiting Time : " + prop.getProperty("host_waiting_time")
						+ " :: " + EcommConfiguration.getHostWaitingTime());

				EcommConfiguration.setTestTimeout(prop.getProperty("test_timeout"));
				LOG.info(logKey + "AESDK Test Time-Out Value : " + prop.getProperty("test_timeout")
						+ " :: " + EcommConfiguration.getTestTimeout());

				// The logged format value is read from EcommConfiguration; it is not set from the
				// "input_output_format" property here.
				LOG.info(logKey + "AESDK Input/Output Format : " + prop.getProperty("input_output_format") 
						+ " :: " + EcommConfiguration.getInputOutputFormat());

				EcommConfiguration.setCardTokenMethod(prop.getProperty("card_token_method"));
				LOG.info(logKey + "AESDK Card Token Method : " + prop.getProperty("card_token_method")
						+ " :: " + EcommConfiguration.getCardTokenMethod());

				EcommConfiguration.setRegistrationFlag(prop.getProperty("registration_flag"));
				LOG.info(logKey + "AESDK Registration Flag : " + prop.getProperty("registration_flag") 
						+ " :: " + EcommConfiguration.getRegistrationFlag());
				
				EcommConfiguration.setMaskCardFormate(prop.getProperty("mask_card_format"));
				LOG.info(logKey+"AESDK Mask Card Formate  : " + prop.getProperty("mask_card_format")
						+" :: "+EcommConfiguration.getMaskCardFormate());
	
				if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
					// With API version "1.2", four customised message files are loaded from the
					// configuration file path.
					EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath()+"TSys.json","TSys.json");
				    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath()+"CapOne.json","CapOne.json");
				    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath()+"Amex.json","Amex.json");
				    EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath()+"PayPal.json","PayPal.json");
				}

				// Cleared here so that only a key exchange in this session supplies a key.
				EcommConfiguration.setAesKey("");
				// These three values decide readiness. For example, a blank corporate_id leaves
				// the flag false, and processRequest returns "AESDK NOT REGISTERED".
				if (!EcommConfiguration.getCorporateId().isEmpty()
						&& !EcommConfiguration.getApiVersion().isEmpty()
						&& !EcommConfiguration.getInputOutputFormat().isEmpty()) {

					EcommConfiguration.setPropertiesInitialized(true);
				} else {
					EcommConfiguration.setPropertiesInitialized(false);
				}
				LOG.info(logKey + "AESDK PROPERTY FILE INITIALIZED :: " + EcommConfiguration.isPropertiesInitialized());
			}

		} catch (Exception e) {
			LOG.error(logKey + "@Exception in Property reading.........");
			// Any exception while reading settings leaves AESDK marked as not initialised, so a
			// later init call can try again.
			EcommConfiguration.setPropertiesInitialized(false);
		}
	}

	private void initInstallationProperties() {
	}
}
