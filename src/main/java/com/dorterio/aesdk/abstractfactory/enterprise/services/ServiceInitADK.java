/*
 * Handles one initialisation request for PIN pad lanes: it reads the request, connects each lane's
 * device, optionally installs or reverts the device application, and returns one JSON status.
 * parseRequest copies the IP and RegistrationFlag into the static InstallationUtils state, which
 * processRequest reads later. processRequest branches on EcommConfiguration.getCommMgrType():
 * AS/AUS handles a single serial device, AT loops over lanes with a TCP install or revert path,
 * and ABH loops over Bluetooth lanes. Each lane gets a manager from getManagerType, opened through
 * getStatus, and is registered in FormFactorHandler.posMapper together with a FormFactorBO.
 * buildResponse turns respObj into the value that getResponse returns, so parseRequest must run
 * first and buildResponse last.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.RemoteConversionEvent;
import com.dorterio.PEDType;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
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
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.NoTouchResponse;
import com.dorterio.aesdk.commonutils.RegistrationData;
import com.dorterio.aesdk.commonutils.TCPAutoInstallation;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKHybridInstallationManager;
import com.dorterio.aesdk.managers.ADKHybridSerialManager;
import com.dorterio.aesdk.managers.ADKInstallationManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.ADKSerialManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.HybridSerialManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.SerialManager;
import com.dorterio.aesdk.managers.TCPAutoInstallationManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-request state is spread over the three phases. manager, status and logKey are overwritten
 * for each PEDMap, so after a multi-lane loop they hold the last lane's values.
 */
public class ServiceInitADK extends AbstractAPIService {
	static LoggerService LOG = LoggerFactory.getLoggerManager("ServiceInitADK");

	private final JSONObject request = null;
	private final IntrHostResponse hostResponse = null;
	private final IntrTestRequest testRequest = null;
	private final IntrTestResponse testResponse  = null;
	private final IntrCCTRequest cctReq = null;
	private final IntrCCTResponse cctRes = null;
	private final boolean isProcessingError = false;
	private final boolean hasErrorOccurred = false;
	private final JSONObject object = null;
	
	boolean registrationStatus = false;
	JSONObject registerAESDKResponseJson = null;
	JSONObject jsonInitObject = null;

	private IntrHostRequest hostRequest = null;
	/**
	 * Set both by getManagerType (which assigns the field directly) and by its callers. The AS/AUS
	 * path sets it to null when connectivity fails.
	 */
	private IntrManager manager;
	/**
	 * Set only in buildResponse.
	 */
	private Object response = null;
	/**
	 * The JSON handed to the response builder. Every branch of processRequest replaces it,
	 * including the catch block.
	 */
	private JSONObject respObj = null;
	private IntrPOSResponse posResponse = null;
	private JSONObject posRequest = null;
	/**
	 * Also written as a side effect of getStatus.
	 */
	private boolean status = false;
	private JSONObject initRequest = null;
	/**
	 * Prefix for log lines. processRequest replaces it with "[POSID~LANENO] " for each lane, and
	 * buildResponse logs with whatever value is left.
	 */
	private String logKey = "{[DORTERIO] INIT AESDK} ";
	
	@Override
	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object posRequest) {
		LOG.info(logKey + "ADK REQUEST :: " + posRequest);
		this.posRequest = (JSONObject) posRequest;

		try {
			String IP = Utils.getString(this.posRequest.getJSONObject("AESDKRegistrationRequest"), "IP");
			
			// An empty IP is stored as well. The AT branch tests getPedip().isEmpty() to decide
			// whether to run the remote conversion, so a stale IP would trigger it wrongly.
			if (!IP.isEmpty()) {
				InstallationUtils.setPedip(IP);
			} else {
				InstallationUtils.setPedip("");
			}
			 
			String registrationFlag = Utils.getString(this.posRequest.getJSONObject("AESDKRegistrationRequest"), "RegistrationFlag");
			// An empty RegistrationFlag is stored too, so a flag from an earlier request does not
			// carry over into this one.
			if (!registrationFlag.isEmpty()) {
				InstallationUtils.setRegistrationFlag(registrationFlag);
			} else {
				InstallationUtils.setRegistrationFlag("");
			}
		} catch (JSONException e) {
			e.printStackTrace();	
		}
	}

	@Override
	protected void processRequest()  {
		try{
			logKey = "{[DORTERIO] INIT~AESDK} ";
			int counter = 0;
			respObj = new JSONObject();
			JSONArray statusInfoArray = new JSONArray();

			// Renames the key in place, so later readers of posRequest only see the
			// "InitAesdkRequest" spelling. A null posRequest skips this test but fails on the next
			// dereference, which ends in the catch block.
			if (posRequest != null && posRequest.has("InitAESDKRequest")) {
				JSONObject temp = posRequest.getJSONObject("InitAESDKRequest");
				posRequest.remove("InitAESDKRequest");
				posRequest.put("InitAesdkRequest", temp);
			}
			
			JSONObject json = posRequest.getJSONObject("AESDKRegistrationRequest");
			// PEDMap may arrive as an array or a single object and is normalised to an array. Any
			// other type leaves pedMapsArray null: AS/AUS then answers "INVALID REQUEST FORMAT",
			// while the AT/ABH loops throw and end in "UNABLE TO PROCESS REQUEST".
			Object pedMapObj = json.getJSONObject("PEDMaps").get("PEDMap");
			JSONArray pedMapsArray = null;

			if (pedMapObj instanceof JSONArray) {
				pedMapsArray = (JSONArray) pedMapObj;
			} else if (pedMapObj instanceof JSONObject) {
				pedMapsArray = new JSONArray();
				pedMapsArray.put(pedMapObj);
			}

			// This branch accepts exactly one PEDMap.
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
				
				// A non-blank stored corporate id that differs, ignoring case, from the configured
				// one clears both registration tables. Because of this, the CCT AES key lookup
				// further down sees an empty key and performs a fresh registration.
				if(EcommConfiguration.isDatabaseSupport()) {
					AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData(AESDKRegistrationDataEntity.class.getSimpleName());
					String persistedCorporateId = aesdkRegistrationDataEntity.getCorporateId();
					if (StringUtils.isNotBlank(persistedCorporateId) && !org.apache.commons.lang.StringUtils.equalsIgnoreCase(persistedCorporateId, EcommConfiguration.getCorporateId())) {
						LOG.info("New Corporate ID");
						ADKDataBaseService.removeAllData(AESDKRegistrationDataEntity.class.getSimpleName());
						ADKDataBaseService.removeAllData(CCTRegistrationEntity.class.getSimpleName());
					}
				}
			
				LOG.info(logKey + " Initiated Serial Communication Flow ");

				// The wrappers hold a reference to statusInfoArray (org.json stores the array
				// itself). Entries added below therefore appear when buildActualResponse reads
				// jsonStatusInfos.
				JSONObject jsonStatusInfo = new JSONObject();
				JSONObject jsonStatusInfos = new JSONObject();
				jsonStatusInfo.put("StatusInfo", statusInfoArray);
				jsonStatusInfos.put("StatusInfos", jsonStatusInfo);

				// Several failure paths below set this flag to false. A later request then lands
				// in the "AESDK NOT REGISTERED" branch unless the flag is set true again
				// elsewhere.
				if(EcommConfiguration.isPropertiesInitialized()){
					if (pedMapsArray != null && pedMapsArray.length() == 1) {
						JSONObject pedMapJson = (JSONObject) pedMapsArray.get(0);

						// These two checks only add entries. Any entry makes the length test below
						// skip connecting and installing. If both fire, "AESDK ALREADY
						// INITIALIZED" is first and is the text returned.
						if (EcommConfiguration.isAESDKInitialized()) {
							statusInfoArray.put(buildPojoResponse(pedMapJson, "AESDK ALREADY INITIALIZED"));
							LOG.info(logKey + "AESDK is already initialized");
						}

						try {
							// Only zones listed in EnterpriseADKConstants.ZONES need the flag "Y"
							// (case-insensitive). An exception here is logged and counts as
							// passing.
							if (EnterpriseADKConstants.ZONES.contains(EcommConfiguration.getZoneType())) {
								if (!StringUtils.equalsIgnoreCase(EcommConfiguration.getRegistrationFlag(), "Y")) {
									statusInfoArray.put(buildPojoResponse(pedMapJson, "AESDK REGISTRATION FAILED"));
									LOG.info(logKey + "AESDK is not registered");
								}
							}
						} catch (Exception e) {
							LOG.error(logKey + "Error " + e);
							e.printStackTrace();
						}

						if (statusInfoArray.length() == 0) {
							logKey = "[" + Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO") + "] ";
							if (POSRequestValidator.initAESDKRequestValidator(pedMapJson, logKey)) {
								// For AS the manager is the ADKSerialManager singleton; for AUS it
								// is a new instance. The status result is not tested here;
								// checkConnectivityStatus decides instead.
								manager = (IntrManager) getManagerType(pedMapJson);
								status = getStatus(manager);
								LOG.info("Create new Object for communication ");
								FormFactorBO formFactorBO = new FormFactorBO();
								formFactorBO.setLaneNumber(Utils.getString(pedMapJson, "LANENO"));

								formFactorBO.setManager(manager);

								// On failure the FormFactorBO is never put into posMapper.
								if (!manager.checkConnectivityStatus()) {
									LOG.info(logKey + "PEDManager initialization failure");
									statusInfoArray.put(buildPojoResponse(pedMapJson, "PINPAD IS NOT CONNECTED"));
									EcommConfiguration.setPropertiesInitialized(false);
									manager = null;
								}else{
									String installationStatus ="";
									JSONObject jsonResponse = new JSONObject();
									
									// ADK_3 is tested before the ZONES lookup, so it skips
									// installation even if ZONES contains it. Other ZONES members
									// use ADKInstallationManager, and every remaining zone uses
									// the hybrid installer.
									if(EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_3")){
										LOG.info("Skipping Auto installation");
										installationStatus = "SUCCESS";
									}else if (EnterpriseADKConstants.ZONES.contains(EcommConfiguration.getZoneType())) {
										installationStatus = ADKInstallationManager.getInstance().initInstallation(manager);
									} else {
										installationStatus = ADKHybridInstallationManager.getInstance().initInstallation(manager);
									} 

									// This is a substring test, so any installer status containing
									// "SUCCESS" counts as success.
									if (StringUtils.contains(installationStatus, "SUCCESS")) { 
										LOG.info("Autoinstallation Successful");
										statusInfoArray.put(buildPojoResponse(pedMapJson, "SUCCESS"));	
										// This path always keys by POSID. Unlike AT/ABH, it does
										// not consider the M2M setting.
										FormFactorHandler.posMapper.put(Utils.getString(pedMapJson, "POSID"), formFactorBO);
										EcommConfiguration.setAESDKInitlialized(true);

										// Sends a confirm-upgrade request to the host. The reply
										// is only logged: a null reply or a different code leaves
										// the "SUCCESS" entry unchanged.
										HostConnectionManager connectionManager = new HostConnectionManager();
										hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey); 
										hostRequest.confirmUpgradeEventStatusRequestBuilder(); 
										JSONObject jObj = connectionManager.handleRequestResponse(hostRequest.getRequest(), 1039, logKey); 
										if(jObj!=null) {
											if(Utils.getString(jObj, "72.2").equalsIgnoreCase("000")) {
												LOG.info(logKey + "###### AESDK confirmUpgradeEventStatus is completed #######");
											}
										}
										
										// Snipping is started and given 3 s before the key
										// exchange. The persisted AES key picks the exchange type:
										// an empty key gives "REGISTRATION", any other gives
										// "MANUAL REBOOT". The two offline mechanisms then run on
										// the same manager.
										if(EnterpriseADKConstants.ZONES.contains(EcommConfiguration.getZoneType())){
											LOG.info("Start Snipping");
											NewSerialHostConnectionManager.startSnipping(logKey);
											Thread.sleep(3000);
											
											CCTRegistrationEntity cctRegistrationEntity =  (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData(CCTRegistrationEntity.class.getSimpleName());
											String persistedaesKey = cctRegistrationEntity.getAesKey();
											String hostRequestType = persistedaesKey.isEmpty() ? "REGISTRATION" : "MANUAL REBOOT";
											Utils.serialKeyExchangeProcess(hostRequestType);
											ADKUtilities.offlineFailedReversalTransPortMachine(manager);
											ADKUtilities.startOfflineDataTransPortMechanism(manager);
										}
										
										// The heartbeat starts only after registration and the
										// host steps have finished.
										manager.heartBeatMonitor(); 
									} else {
										LOG.info("Unable to accomplish application installation");
										statusInfoArray.put(buildPojoResponse(pedMapJson, "AESDK INIT FAILED"));
										EcommConfiguration.setPropertiesInitialized(false);
									} 
								} 

							} else {
								statusInfoArray.put(buildPojoResponse(pedMapJson, "INVALID POS REQUEST FORMAT"));
								EcommConfiguration.setPropertiesInitialized(false);
							} 
						}
						// Every path above adds at least one entry, so reading element 0 in
						// buildActualResponse cannot fail here.
						JSONObject registerAESDKJsonObj = buildActualResponse(jsonStatusInfos);
						respObj = respObj.put("AESDKRegistrationResponse",registerAESDKJsonObj);	

					} else {
						// Reached for zero PEDMaps, more than one, or a null array.
						LOG.info(logKey + " Ped Map Size Exceeds ");
						respObj = buildErrorResponse("INVALID REQUEST FORMAT");
						EcommConfiguration.setPropertiesInitialized(false);
					} 
				}else{
					LOG.error(logKey + "AESDK not initialized");
					respObj = buildErrorResponse("AESDK NOT REGISTERED");
					EcommConfiguration.setPropertiesInitialized(false);
				}
				
			} else if(EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
				
				// Each lane adds its own entry, but only the first entry reaches the response. An
				// empty PEDMap array leaves statusInfoArray empty, and buildActualResponse then
				// throws into the catch block.
				for (counter = 0; counter < pedMapsArray.length(); counter++) { 
					JSONObject pedMapJson = pedMapsArray.getJSONObject(counter);
					logKey = "[" + Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO") + "] ";

					if (POSRequestValidator.initAESDKRequestValidator(pedMapJson, logKey)) {
						boolean configStatus;
						// After registration the saved configuration is deserialised from the
						// config path; before registration a CCT template is created instead. A
						// false result from either gives "AESDK INIT FAILED".
						if (EcommConfiguration.isRegistrationCompleted()) {
							configStatus = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
						} else {
							configStatus = EcommConfiguration.createCCTTemplateFile(null);
						}

						if (configStatus) {
							FormFactorBO formFactorBO = new FormFactorBO();
							formFactorBO.setLaneNumber(Utils.getString(pedMapJson, "LANENO"));
							manager = (IntrManager) getManagerType(pedMapJson);
							status = getStatus(manager);
							formFactorBO.setManager(manager);

							// The POS name is StoreId followed by POSID, for example "12" and "7"
							// give "127".
							initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");
							Utils.setPosName(Utils.getString(initRequest, "StoreId") + Utils.getString(initRequest, "POSID"));
							LOG.info(logKey + "RegisterName :: " + Utils.getPosName());

							// A false createPEDSocket result is reported with the "AESDK ALREADY
							// INITIALIZED" text, and nothing is scheduled or registered for this
							// lane.
							if (!status) {
								LOG.info(logKey + "PEDManager initialization failure");
								statusInfoArray.put(buildPojoResponse(pedMapJson, "AESDK ALREADY INITIALIZED"));
							} else {
								Calendar installationStartTymCal  = Calendar.getInstance();
								Timer timer;
								NoTouchResponse scheduleResponse = null;
								// These are 0/1 flags set below. The block after the master/slave
								// step chooses the response from them, testing autoInstalllation
								// first.
								int autoInstalllation = 0;
								int revertInstalllation = 0;
								// Remote conversion runs only for zone ADK_1 with a non-empty IP
								// from parseRequest. Otherwise autoInstalllation is set to 1 with
								// no TCP work.
								if(EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_1") && !InstallationUtils.getPedip().isEmpty()){
									LOG.info(logKey + " # # # # # ADK REMOTE Conversion PROCESS START # # # # #"); 
									AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(RemoteConversionEvent.REMOTE_CONVERSION_START.toString());
										
									timer = new Timer();
									InstallationUtils.setOsV3(31343);
									// RegistrationFlag "2" or "3" selects port 8030; any other
									// value, including empty, selects 9001.
									if(InstallationUtils.getRegistrationFlag().equals("3")){
										InstallationUtils.setPedport(8030);
									} else if(InstallationUtils.getRegistrationFlag().equals("2")){
										InstallationUtils.setPedport(8030);
									}else {
										InstallationUtils.setPedport(9001);
									}
									LOG.error(logKey + "IP   : " + InstallationUtils.getPedip());
									LOG.error(logKey + "PORT : " + InstallationUtils.getPedport());

									String CCTID = Utils.getString(pedMapJson, "CCTID");
									String cctNameIP = ServiceCCTConfiguration.CCTMAPPER.get(CCTID);
									
									AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(RemoteConversionEvent.CONNECTING_WITH_DEVICE.toString());
									// This local manager shadows the field. It is only the TCP
									// installer connection, while the field (the ADKPEDManager) is
									// what gets scheduled later. The installer is run immediately
									// on its own Timer and given 2 s before the connectivity
									// check.
									TCPAutoInstallationManager manager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), InstallationUtils.getPedport());
									manager.setTimer(timer);
									timer.schedule(manager, installationStartTymCal.getTime());
									Thread.sleep(2000);
									boolean chkStatus = manager.checkConnectivityStatus();

									if(chkStatus){
										AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(RemoteConversionEvent.CONNECTED_WITH_PINPED.toString());
										TCPAutoInstallation installation = new TCPAutoInstallation();
										// The enclosing condition already requires ADK_1, so this
										// test holds on this path.
										if(EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_1")){
											// Flag "2" runs only the revert. Its outcome sets only
											// revertInstalllation and leaves scheduleResponse
											// null.
											if(InstallationUtils.getRegistrationFlag().equals("2")){
												LOG.info(logKey + "# # # # # ADK REVERT PROCESS STARTED # # # # ");
												if (!installation.initADKRevertInstallation(manager)) {
													LOG.info(logKey + "# # # # ADK REVERT FAIL # # # # ");
													revertInstalllation = 0;
												} else {
													LOG.info(logKey + "# # # # # ADK REVERT IS SUCCESSFULL # # # # ");
													revertInstalllation = 1;
												} 

											} else {
												
												// Auto Installation
												if (installation.checkXver(manager)) {
													LOG.info(logKey + " # # # # # AUTOINSTALLATION PROCESS START # # # # #");
													scheduleResponse = installation.initADKInstallation(manager);

													if (scheduleResponse == NoTouchResponse.AUTOINSTALLATION_SUCCESS) {
														LOG.info(logKey + "# # # # # ADK AUTOINSTALLATION IS SUCCESSFULL # # # # ");
														autoInstalllation = 1;
													} else if (scheduleResponse == NoTouchResponse.REVERT_SUCCESS) {
														LOG.info(logKey + "# # # # # REVERT_SUCCESS # # # # ");
														revertInstalllation = 1;
													} else if (scheduleResponse == NoTouchResponse.AUTO_REVERT_SUCCESS) {
														LOG.info(logKey + "# # # # # AUTO_REVERT_SUCCESS # # # # ");
														revertInstalllation = 1;
													} else if (scheduleResponse == NoTouchResponse.REVERT_FAILED) {
														LOG.info(logKey + "# # # # # REVERT_Failed # # # # ");
														revertInstalllation = 1;
													} else {
														LOG.info(logKey + "# # # # ADK AUTOINSTALLATION FAIL # # # # ");
														autoInstalllation = 0;
													}
												} else {
													autoInstalllation = 1;
												}
											}
										} else {
											autoInstalllation = 1;
										}
									}else {
										LOG.info(logKey + " Client Socket is Not Connected Closing ClientScheduler...!");
										manager.closeClientScheduler();
										Thread.sleep(1000);
										LOG.info(logKey + " Check For APSP in Remote conversion flow...!");
										TCPAutoInstallationManager autoMgr = new TCPAutoInstallationManager(InstallationUtils.getPedip(), 8030);

										timer = new Timer();
										autoMgr.setTimer(timer);
										installationStartTymCal = Calendar.getInstance();
										timer.schedule(autoMgr, installationStartTymCal.getTime());
										Thread.sleep(1000);
										if(autoMgr.checkConnectivityStatus()){
											LOG.info(logKey + " APSP Found in Remote conversion flow...!");
											TCPAutoInstallation apsp = new TCPAutoInstallation();
											scheduleResponse = apsp.APSPFlow(autoMgr);
											LOG.info(logKey + "# # # #  " +scheduleResponse.toString());
											if (scheduleResponse == NoTouchResponse.AUTOINSTALLATION_SUCCESS) {
												LOG.info(logKey + "# # # # # ADK AUTOINSTALLATION IS SUCCESSFUL # # # # ");
												autoInstalllation = 1;
											} else if (scheduleResponse == NoTouchResponse.REVERT_SUCCESS) {
												LOG.info(logKey + "# # # # # Revert Success # # # # ");
												revertInstalllation = 1;
											} else if (scheduleResponse == NoTouchResponse.AUTO_REVERT_SUCCESS) {
												// AUTO_REVERT_SUCCESS is rewritten here. On this
												// path the lane is later reported as "Revert
												// Success", not "Remote Conversion Failed, Revert
												// Success".
												scheduleResponse = NoTouchResponse.REVERT_SUCCESS;
												LOG.info(logKey + "# # # # MANUAL REVERT RESPONSE # # # #  " +scheduleResponse.toString());
												LOG.info(logKey + "# # # # # Auto Revert Success # # # # ");
												revertInstalllation = 1;
											} else if (scheduleResponse == NoTouchResponse.REVERT_FAILED) {
												LOG.info(logKey + "# # # # # Revert Failed # # # # ");
												revertInstalllation = 1;
											} else {
												LOG.info(logKey + "# # # # ADK AUTOINSTALLATION FAIL # # # # ");
											}
										} 
										autoMgr.closeClientScheduler();
										Thread.sleep(5000);
									}
								} else {
									autoInstalllation = 1;
								}

								// The back office connection starts only when support is "Y" and
								// the flag equals 2. It sets the static isapsppush and connects to
								// the master POS straight away, whatever the installation outcome.
								if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport())) { 
									
									if(EcommConfiguration.getMasterSlaveSupport().equalsIgnoreCase("Y")){ 
										if(EcommConfiguration.getMasterSlaveFlag() == 2){
							                timer = new Timer();
							                 
											TCPAutoInstallation.isapsppush = true;

							                TCPAutoInstallationManager autoMgr = new TCPAutoInstallationManager(EcommConfiguration.getMasterPOSIP(), EcommConfiguration.getMasterPosPort());	
							                timer.schedule(autoMgr, 0);
							                autoMgr.startBackOffice();
										}
									}
								}


								// A daemon Timer named "POSID~LANENO", so it does not keep the JVM
								// alive.
								timer = new Timer(Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO"), true);

								if (autoInstalllation != 0) {

									LOG.info(logKey + "Starting Daemon Timer : " + Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO"));
									// installationStartTymCal was taken before the installation
									// steps (or reset in the APSP fallback), so the start time is
									// already past and Timer runs the ADKPEDManager at once.
									timer.schedule((TimerTask) manager, installationStartTymCal.getTime());
									formFactorBO.setTimer(timer);
									
									// M2M lanes are keyed by LANENO, all others by POSID.
									if(EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
										FormFactorHandler.posMapper.put(Utils.getString(pedMapJson, "LANENO"), formFactorBO);
									} else {
										FormFactorHandler.posMapper.put(Utils.getString(pedMapJson, "POSID"), formFactorBO);
									}
									
									statusInfoArray.put(buildPojoResponse(pedMapJson, "SUCCESS"));

									try {
										// The 500 ms pause runs between lanes; an interrupt here
										// is swallowed.
										Thread.sleep(500);
									} catch (Exception e) {}
								} else if (revertInstalllation != 0) {
									// The text follows scheduleResponse. A null or unmatched value
									// falls to "Form Agent Installed Successfully"; for example, a
									// successful flag "2" revert has a null scheduleResponse and
									// takes that text.
									if (!(scheduleResponse == null) && scheduleResponse == NoTouchResponse.REVERT_SUCCESS) {
										statusInfoArray.put(buildPojoResponse(pedMapJson, "Revert Success"));
									} else if (!(scheduleResponse == null) && scheduleResponse == NoTouchResponse.AUTO_REVERT_SUCCESS) {
										statusInfoArray.put(buildPojoResponse(pedMapJson, "Remote Conversion Failed, Revert Success"));
									} else if (!(scheduleResponse == null) && scheduleResponse == NoTouchResponse.REVERT_FAILED) {
										statusInfoArray.put(buildPojoResponse(pedMapJson, "Revert Failed"));
									} else {
										statusInfoArray.put(buildPojoResponse(pedMapJson, "Form Agent Installed Successfully"));
									}

									// After a revert, both local configuration files are deleted,
									// the properties flag is cleared, the PED type becomes
									// NotRegistered and the auto-install data is reset. This
									// leaves the lane unregistered.
									new File(EcommConfiguration.getConfigFilePath() + "configuration.ser").delete();
									if(new File(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties").exists()){
										new File(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties").delete();
									}
									EcommConfiguration.setPropertiesInitialized(false);
									SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).setPEDType(PEDType.NotRegistered);
									EcommConfiguration.setAutoInstBO(new RegistrationData());
								} else if (revertInstalllation == 0 && InstallationUtils.getRegistrationFlag().equals("2")) {
									statusInfoArray.put(buildPojoResponse(pedMapJson, "Revert Failed"));
									EcommConfiguration.setPropertiesInitialized(false);
								} else {
									statusInfoArray.put(buildPojoResponse(pedMapJson, "AUTO INSTALLATION FAILED"));
									EcommConfiguration.setPropertiesInitialized(false);
								}
							}
						} else {
							statusInfoArray.put(buildPojoResponse(pedMapJson, "AESDK INIT FAILED"));
							LOG.info(logKey + "Missing configuration.ser File");
						}
					} else {
						statusInfoArray.put(buildPojoResponse(pedMapJson, "INVALID POS REQUEST FORMAT"));
					} 
				}
				
				JSONObject jsonStatusInfo = new JSONObject();
				JSONObject jsonStatusInfos = new JSONObject();
				jsonStatusInfo.put("StatusInfo", statusInfoArray);
				jsonStatusInfos.put("StatusInfos", jsonStatusInfo);
				JSONObject registerAESDKJsonObj = buildActualResponse(jsonStatusInfos);
				respObj = respObj.put("AESDKRegistrationResponse",registerAESDKJsonObj);	

			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
				// The Bluetooth path loads no configuration and performs no installation. A lane
				// succeeds only if createPEDSocket returns true.
				for (counter = 0; counter < pedMapsArray.length(); counter++) {
					JSONObject pedMapJson = pedMapsArray.getJSONObject(counter);
					
					logKey = "[" + Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO") + "] ";
					
					if (POSRequestValidator.initAESDKRequestValidator(pedMapJson, logKey)) {
						FormFactorBO formFactorBO = new FormFactorBO();
						formFactorBO.setLaneNumber(Utils.getString(pedMapJson, "LANENO"));
						manager = (IntrManager) getManagerType(pedMapJson);
						status = getStatus(manager);
						formFactorBO.setManager(manager);
						if (!status) {
							LOG.info(logKey + "PEDManager initialization failure");
							statusInfoArray.put(buildPojoResponse(pedMapJson, "PED CONNECTION FAIL"));
						} else {
							Calendar installationStartTymCal = Calendar.getInstance();
							Timer timer = new Timer(Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO"), true);
							LOG.info(logKey + "Starting Daemon Timer : " + Utils.getString(pedMapJson, "POSID") + "~" + Utils.getString(pedMapJson, "LANENO"));
							// The start time is "now", so the manager task runs immediately on its
							// daemon Timer.
							timer.schedule((TimerTask) manager, installationStartTymCal.getTime());
							formFactorBO.setTimer(timer);

							if(EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
								FormFactorHandler.posMapper.put(Utils.getString(pedMapJson, "LANENO"), formFactorBO);
							} else {
								FormFactorHandler.posMapper.put(Utils.getString(pedMapJson, "POSID"), formFactorBO);
							}

							statusInfoArray.put(buildPojoResponse(pedMapJson, "SUCCESS"));

							try {
								Thread.sleep(500);
							} catch (Exception e) {}
						}
					} else {
						statusInfoArray.put(buildPojoResponse(pedMapJson, "INVALID POS REQUEST FORMAT"));
					} 
				}
				
				JSONObject jsonStatusInfo = new JSONObject();
				JSONObject jsonStatusInfos = new JSONObject();
				jsonStatusInfo.put("StatusInfo", statusInfoArray);
				jsonStatusInfos.put("StatusInfos", jsonStatusInfo);
				JSONObject registerAESDKJsonObj = buildActualResponse(jsonStatusInfos);
				respObj = respObj.put("AESDKRegistrationResponse",registerAESDKJsonObj);	
			}
		} 
		catch (Exception e) {
			e.printStackTrace();
			
			JSONObject jsonStatusInfos = new JSONObject();
			
			try {
				jsonStatusInfos.put("StatusInfos", new JSONArray());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
			
			LOG.error(logKey + "ERROR : Unable to process Init AESDK Request" + e.getMessage());
		}
	}

	@Override
	protected void buildResponse() {
		posResponse = new AdapterPOSResponseBuilder(logKey);
		posResponse.initAESDKResponseBuilder(respObj);
		response = posResponse.getResponse();

		LOG.info(logKey + "AESDK RESPONSE :: " + response);
		Utils.setPosId(getPosID(posRequest));

	}
	
	@Override
	protected JSONObject buildErrorResponse(String error) {
		JSONObject errorResponse = new JSONObject();
		JSONObject registerAESDKJsonObj = new JSONObject();
		 
		try {
			registerAESDKJsonObj.put("ResponseText", error);
			registerAESDKJsonObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
			
			errorResponse = errorResponse.put("AESDKRegistrationResponse", registerAESDKJsonObj);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return errorResponse;
	}

	/**
	 * Builds the response from the first StatusInfo entry only, while POSID, SessionId and CorpID
	 * come from the top-level AESDKRegistrationRequest. For example, if lane one fails validation
	 * and lane two succeeds, the response shows "INVALID POS REQUEST FORMAT". An empty array
	 * throws JSONException. Input without StatusInfos is returned unchanged.
	 */
	private JSONObject buildActualResponse(JSONObject jsonObject) throws JSONException {
		JSONObject resp = new JSONObject();
		JSONObject jsonResponseObject;

		System.out.println(jsonObject.toString());
		if (jsonObject.has("StatusInfos")) {
			jsonResponseObject = jsonObject.getJSONObject("StatusInfos").getJSONArray("StatusInfo").getJSONObject(0);

			resp.put("POSID", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "POSID"));
			resp.put("SessionId", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "SessionId"));
			resp.put("CorpID", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"),"CorpID"));
			resp.put("ResponseCode", jsonResponseObject.get("ResponseCode"));
			resp.put("ResponseText", jsonResponseObject.get("ResponseText"));

		} else {
			return jsonObject;
		}
		return resp;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject posRequest, String responseText) {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("POSID", Utils.getString(posRequest, "POSID"));
			jsonObject.put("LANENO", Utils.getString(posRequest, "LANENO"));
			jsonObject.put("ResponseText", responseText);

			String response_code = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
			if (response_code != null && !response_code.isEmpty())
				jsonObject.put("ResponseCode", response_code);
			else
				jsonObject.put("ResponseCode", "50001");

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return jsonObject;
	}

	/**
	 * Chooses the manager by commMgrType and both assigns and returns it. For E, AT and the
	 * default, LANENO goes through Integer.parseInt, so a non-numeric lane throws
	 * NumberFormatException into processRequest's catch block.
	 */
	private Object getManagerType(JSONObject pedMapJson) {
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
			manager = new EnterprisePEDManager(Utils.getString(pedMapJson, "POSID"), Integer.parseInt(Utils.getString(pedMapJson, "LANENO")));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
			manager = new SerialManager();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
			manager = new HybridSerialManager();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
			manager = new EnterpriseTCPIPManager(Utils.getString(pedMapJson, "POSID"), Utils.getString(pedMapJson, "LANENO"));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
			manager = ADKSerialManager.getInstance();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
			manager = new ADKHybridSerialManager();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
			manager = new ADKPEDManager(Utils.getString(pedMapJson, "POSID"), Integer.parseInt(Utils.getString(pedMapJson, "LANENO")));
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
			manager = new ADKHybridBluetoothManager();
		} else {
			manager = new CCTManager(Utils.getString(pedMapJson, "POSID"), Integer.parseInt(Utils.getString(pedMapJson, "LANENO")));
		}

		return manager;
	}

	/**
	 * Each branch casts to the type getManagerType creates for the same commMgrType, so the
	 * argument must come from that method under an unchanged setting. The result is also stored in
	 * the status field.
	 */
	private boolean getStatus(Object objectManager) {
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
			status = ((EnterprisePEDManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
			status = ((IntrManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
			status = ((HybridSerialManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
			status = ((ADKSerialManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
			status = ((ADKHybridSerialManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
			status = ((ADKPEDManager) objectManager).createPEDSocket();
		} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
			status = ((ADKHybridBluetoothManager) objectManager).createPEDSocket();
		} else {
			status = ((CCTManager) objectManager).createPEDSocket();
		}

		return status;
	}
	
	/**
	 * Returns the top-level POSID, or an empty string on any failure, including a null request or
	 * a missing key.
	 */
	private String getPosID(JSONObject jsonObject) {
		String strPosID;
		try {
			strPosID = jsonObject.getJSONObject("AESDKRegistrationRequest").getString("POSID");
		} catch (Exception e) {
			e.printStackTrace();
			strPosID="";
		}

		return strPosID;
	}
}
