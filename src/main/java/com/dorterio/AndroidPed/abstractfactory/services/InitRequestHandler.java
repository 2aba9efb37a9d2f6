package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.abstractfactory.formfactor.AESDKPedHandler;
import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.AXIUMPEDManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.RegistrationData;
import com.dorterio.aesdk.commonutils.TCPAutoInstallation;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.managers.SerialPortEvents;
import com.dorterio.aesdk.managers.TCPAutoInstallationManager;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import jssc.SerialPortList;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InitRequestHandler extends AbstractAPIService {
	// Initialize the Logger
	static LoggerService LOG = LoggerFactory.getLoggerManager(InitRequestHandler.class.getSimpleName());

	private String logKey = "{[DORTERIO] INIT AESDK} ";
	private JSONObject posRequest = null;
	private JSONObject respObj = null;

	private Object response = null;

	public IntrPOSResponse posResponse = null;

	private IntrManager manager = null;
	private boolean status = false;
	public JSONObject initRequest = null;

	public Object getResponse() {
		return response;
	}

	@Override
	protected void parseRequest(Object request) {
		LOG.info(logKey + "AXIUM REQUEST :: " + request);
		posRequest = (JSONObject) request;

		try {
			String pedip = PaxUtils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "IP");
			if (!pedip.isEmpty()) {
				InstallationUtils.setPedip(pedip);
			} else {
				InstallationUtils.setPedip("");
			}
			
			String regFlag = PaxUtils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "RegistrationFlag");
			if(!regFlag.isEmpty()){
				InstallationUtils.setRegistrationFlag(regFlag);
			} else {
				InstallationUtils.setRegistrationFlag("");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void processRequest() {
		try {
			logKey = "{[DORTERIO] INIT~AESDK} ";
			respObj = new JSONObject();
			JSONArray respArr = new JSONArray();
			Object pedMapArrayObj = null;
			JSONArray pedMapArray = null;

			if (posRequest != null) {

				if (posRequest.has("InitAESDKRequest")) { // Rename the request key to "InitAesdkRequest"

					JSONObject json = posRequest.getJSONObject("InitAESDKRequest");

					posRequest.remove("InitAESDKRequest");

					posRequest.put("InitAesdkRequest", json);
				}
			}
			if (posRequest != null) {
				pedMapArrayObj = posRequest.getJSONObject("AESDKRegistrationRequest").getJSONObject("PEDMaps").get("PEDMap");
			}

			if (pedMapArrayObj instanceof JSONArray) {
				pedMapArray = (JSONArray) pedMapArrayObj;
			} else if (pedMapArrayObj instanceof JSONObject) {
				pedMapArray = new JSONArray();
				pedMapArray.put(pedMapArrayObj);
			}
			/* Load Bin File */

			if (EcommConfiguration.getPedCommType().equalsIgnoreCase("AX")) {

				if(org.apache.commons.lang3.StringUtils.equalsIgnoreCase(EcommConfiguration.getLoad_bin(), "1")){
					
				LOG.info(logKey + "Loading Bin File");

				PAXUtilities.loadBinFilesData(logKey);
				}
			}
			if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
				if (EcommConfiguration.isDatabaseSupport()) {

					AESDKPedRegistrationDataEntity aesdkPedRegistrationTxnEntity = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");

					String corpId = aesdkPedRegistrationTxnEntity.getCorporateId();
					if (StringUtils.isNotBlank(corpId) && !StringUtils.equalsIgnoreCase(corpId, EcommConfiguration.getCorporateId())) {
						LOG.info("New Corporate ID");
						ADKDataBaseService.removeAllData("AESDKPedRegistrationDataEntity");
						ADKDataBaseService.removeAllData("PedInitEntity");
					}

				}
				/* Initialize the PED Manager */

				if (pedMapArray != null) {
					for (int i = 0; i < pedMapArray.length(); i++) {

						JSONObject posReqObj = pedMapArray.getJSONObject(i);

						boolean request = POSRequestValidator.initAESDKRequestValidator(posReqObj, logKey = "[" + PaxUtils.getString(posReqObj, "POSID") + "~" + PaxUtils.getString(posReqObj, "LANENO") + "] ");

						if (request) {
							if (EnterpriseConstants.ZONES.contains(EcommConfiguration.getZoneType())) {

								PedInitEntity pedInitEntity = (PedInitEntity) ADKDataBaseService.getAESDKPedRegistrationData("PedInitEntity");
								LOG.debug("SEED KEY :: " + (pedInitEntity.getCctseedKey() != null ? "****" : "null"));
							}

							FormFactorPedBo bo = new FormFactorPedBo();
							bo.setLaneNumber(PaxUtils.getString(posReqObj, "LANENO"));

							/**********************************************************************************************
							 * AUTOINSTALLATION (CLIENT-SOCKET)
							 **********************************************************************************************/
							boolean clientSocketStatus  = false;
							boolean revertRemoteConversion=false;
							
							manager = (IntrManager) getManagerType(posReqObj);
							status = getStatus(manager);
							bo.setManager(manager);
							
							this.initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");
							PaxUtils.setPosName(PaxUtils.getString(initRequest, "StoreId") + PaxUtils.getString(this.initRequest, "POSID"));
							
							LOG.info(logKey + "RegisterName :: " + PaxUtils.getPosName());
							
							if (!status) {
								LOG.info(logKey + "PEDManager initialization failure");
								respArr.put(buildPojoResponse(posReqObj, "AESDK ALREADY INITIALIZED"));
							} else {
								
								/***************************************
								 * AUTOINSTALLATION PROCESS FOR AXIUM
								 ****************************************/
								Calendar cal = Calendar.getInstance();
								if (EcommConfiguration.getZoneType().equalsIgnoreCase("AXIUM_1")
										&& !InstallationUtils.getPedip().isEmpty()) {
									LOG.info(logKey + " # # # # # AXIUM REMOTE Conversion PROCESS START # # # # #");

									Timer timer = new Timer();
									InstallationUtils.setOsV3(31340);
									if(InstallationUtils.getRegistrationFlag().equals("3")) {
										InstallationUtils.setPedport(8030);
									}else {
										InstallationUtils.setPedport(9001);
									}
									
									LOG.error(logKey + "IP   : " + InstallationUtils.getPedip());
									LOG.error(logKey + "PORT : " + InstallationUtils.getPedport());

									TCPAutoInstallationManager task1 = new TCPAutoInstallationManager(
											InstallationUtils.getPedip(), InstallationUtils.getPedport());
									task1.setTimer(timer);
									timer.schedule(task1, cal.getTime());
									Thread.sleep(2000);

									if(task1.checkConnectivityStatus()){
										 
										/********************************
										 * Auto Installation Started
										 ************************************/
										
										clientSocketStatus=true;
										
										TCPAutoInstallation tcpAutoInstallation = new TCPAutoInstallation();
										
										if (EcommConfiguration.getZoneType().equalsIgnoreCase("AXIUM_1")) {
											if(InstallationUtils.getRegistrationFlag().equals("3")) {
												LOG.info(logKey + "# # # # # AXIUM REVERT PROCESS STARTED # # # # ");
												clientSocketStatus = false;
											
													if (tcpAutoInstallation.initADKRevertInstallation(task1)) {

														LOG.info(logKey + "# # # # # AXIUM REVERT IS SUCCESSFULL # # # # ");
														revertRemoteConversion=true;
														
														
													} else {
														LOG.info(logKey + "# # # # AXIUM REVERT FAIL # # # # ");
														
													}
												}else{ 
													
													if (tcpAutoInstallation.checkXver(task1)) {
														
														LOG.info(logKey + " # # # # # AUTOINSTALLATION PROCESS START # # # # #");
														clientSocketStatus=true;
													} 
											
												}
										}
										
									}else{

										LOG.info(logKey + " Client Socket is Not Connected Closing ClientScheduler...!");
										task1.closeClientScheduler();
										Thread.sleep(1000);

										LOG.info(logKey + " Check For APSP in Remote conversion flow...!");
										TCPAutoInstallationManager autoInstallationManager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), 8030);
										Timer timerTask = new Timer();
										autoInstallationManager.setTimer(timerTask);
										cal = Calendar.getInstance();
										timerTask.schedule(autoInstallationManager, cal.getTime());
										Thread.sleep(1000);

										/*********************************
										 * Check Connectivity Status
										 ************************************/

										if (autoInstallationManager.checkConnectivityStatus()) {

											LOG.info(logKey + " APSP Found in Remote conversion flow...!");
										}

										autoInstallationManager.closeClientScheduler();
										Thread.sleep(5000);
										clientSocketStatus = true;
										
									}
								}else{
									clientSocketStatus=true;
								}
								
								/*
								 * Configuration Check for MasterSlaveSupport
								 */
								if (org.apache.commons.lang.StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport()) && EcommConfiguration.getMasterSlaveSupport().equalsIgnoreCase("Y")) {
									/* Code to Check MASTER/SLAVE Type */

									if (EcommConfiguration.getMasterSlaveFlag() == 2) {

										Timer timer2 = new Timer();
										TCPAutoInstallation.isapsppush = true;

										TCPAutoInstallationManager task3 = new TCPAutoInstallationManager(EcommConfiguration.getMasterPOSIP(), EcommConfiguration.getMasterPosPort());

										timer2.schedule(task3, 0);

										task3.startBackOffice();

									}
								}
								
								/**********************************************************************************************
								 * END AUTOINSTALLATION (CLIENT-SOCKET)
								 **********************************************************************************************/
								Timer timer = new Timer(PaxUtils.getString(posReqObj, "POSID") + "~" + PaxUtils.getString(posReqObj, "LANENO"), Boolean.TRUE);
								if (clientSocketStatus) {
									LOG.info(logKey + "Starting Daemon Timer : " + PaxUtils.getString(posReqObj, "POSID") + "~" + PaxUtils.getString(posReqObj, "LANENO"));
									timer.schedule((TimerTask) manager, cal.getTime());

									//Set Timer to Form factor BO
									bo.setTimer(timer);
									if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
										AESDKPedHandler.posMapperPax.put(PaxUtils.getString(posReqObj, "LANENO"), bo);
									} else {
										AESDKPedHandler.posMapperPax.put(PaxUtils.getString(posReqObj, "POSID"), bo);
									}
									respArr.put(buildPojoResponse(posReqObj, "SUCCESS"));
									try {
										Thread.sleep(500);
									} catch (Exception e) {
										LOG.error("Exception @Starting Daemon Timer :: " + e.getMessage());
									}

								} else if (revertRemoteConversion) {
									timer.cancel();

									respArr.put(buildPojoResponse(posReqObj, "SUCCESS"));

									File fileCI = new File(EcommConfiguration.getConfigFilePath() + "configuration.ser");
									fileCI.delete();

									File fileProp = new File(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties");
									if (fileProp.exists()) {
										fileProp.delete();
									}

									EcommConfiguration.setPropertiesInitialized(false);

									PEDType pedType = PEDType.NotRegistered;
									SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext());
									sharedPreferenceManager.setPEDType(pedType);

									RegistrationData registrationData = new RegistrationData();
									EcommConfiguration.setAutoInstBO(registrationData);
								} else {
									timer.cancel();
									respArr.put(buildPojoResponse(posReqObj, "AUTO INSTALLATION FAILED"));

									EcommConfiguration.setPropertiesInitialized(false);

								}

							}
						} else {
							respArr.put(buildPojoResponse(posReqObj, "INVALID POS REQUEST FORMAT"));
						}
					}
				}
			} else {
				return;
			}
			JSONObject respArrObj = new JSONObject();
			JSONObject statusInfo = new JSONObject();
			respArrObj.put("StatusInfo", respArr);
			statusInfo.put("StatusInfos", respArrObj);
			respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfo));

		} catch (Exception e) {
			e.printStackTrace();
			JSONObject respArrObj1 = new JSONObject();

			try {
				respArrObj1.put("StatusInfos", new JSONArray());
			} catch (Exception e2) {

				e2.printStackTrace();
			}
			respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");

			LOG.error(logKey + "ERROR : Unable to process Init AESDK Request" + e.getMessage());
		}
	}

	private JSONObject buildActualResponse(JSONObject obj) throws JSONException {

		JSONObject response = new JSONObject();
		System.out.println(obj.toString());
		if (obj.has("StatusInfos")) {

			JSONObject statusObj = obj.getJSONObject("StatusInfos").getJSONArray("StatusInfo").getJSONObject(0);

			response.put("POSID", PaxUtils.getString(this.posRequest.getJSONObject("AESDKRegistrationRequest"), "POSID"));
			response.put("SessionId", "1001");
			response.put("CorpID", PaxUtils.getString(this.posRequest.getJSONObject("AESDKRegistrationRequest"), "CorpID"));
			response.put("ResponseCode", statusObj.get("ResponseCode"));
			response.put("ResponseText", statusObj.get("ResponseText"));
			return response;
		} else {

			return obj;
		}

	}

	protected void buildResponse() {
		posResponse = new AdapterPOSResponseBuilder(logKey);
		posResponse.initAESDKResponseBuilder(respObj);
		response = posResponse.getResponse();
		LOG.info(logKey + "AESDK RESPONSE :: " + response);

		PaxUtils.setPosId(getPosID(posRequest));

	}

	private String getPosID(JSONObject posRequest) {
		try {
			return posRequest.getJSONObject("AESDKRegistrationRequest").getString("POSID");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected JSONObject buildErrorResponse(String error) {
		JSONObject errorObj = new JSONObject();
		JSONObject resObj = new JSONObject();
		try {
			resObj.put("ResponseText", error);
			resObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
			errorObj = errorObj.put("AESDKRegistrationResponse", resObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorObj;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject request, String error) {
		JSONObject resObj = new JSONObject();
		try {
			resObj.put("POSID", PaxUtils.getString(request, "POSID"));
			resObj.put("LANENO", PaxUtils.getString(request, "LANENO"));
			resObj.put("ResponseText", error);
			String responseObject = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(error);
			if (responseObject != null && !responseObject.isEmpty()) {
				resObj.put("ResponseCode", responseObject);
			} else {
				resObj.put("ResponseCode", "50001");

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resObj;
	}

	String serialPortDetector() {
		String port = "";
		SerialPortEvents event = null;
		try {

			String[] portNames = SerialPortList.getPortNames();
			
			LOG.info(logKey + "Available Serial Ports are " + Arrays.toString(portNames));
			for (String portName : portNames) {
				try {
					event = new SerialPortEvents();
					event.createPEDSocket(portName);
					if (EcommConfiguration.getZoneType().contains("ING")) {
						event.writeToSocket(InstallationUtils.calculateLrc(EnterpriseConstants.ING_07_CMD, 1));
					} else {
						event.writeToSocket(InstallationUtils.calculateLrc("\u0002XVER\u0003", 1));
					}

					// Wait up to 20 seconds for the PED to answer
					Object obj = new Object();
					
					event.setObj(obj);
					synchronized (obj) {
						obj.wait(20000);
					}

					if (StringUtils.isNotBlank(event.getPedResponse())) {
						port = portName;
						LOG.info(logKey + " Port Connected to system is :  " + port);
						break;

					}

				} catch (Exception e) {
					LOG.info(logKey + "Exception @serialPOrtDetector logic   ::" + e.getMessage());
				} finally {
					event.closeSocket();
					LOG.info(logKey + " Socket close is " + portName);
					
				}

			}

		} catch (Exception ex) {
			LOG.info(logKey + "Exception @SerialPOrtDetector " + ex.getMessage());
		}
		return port;
	}

	private boolean getStatus(IntrManager mgr) {
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
			status = ((AXIUMPEDManager) mgr).createPEDSocket();
		}
		return status;
	}

	private Object getManagerType(JSONObject posReqObj) {
		if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
			manager = new AXIUMPEDManager(PaxUtils.getString(posReqObj, "POSID"), Integer.parseInt(PaxUtils.getString(posReqObj, "LANENO")));
		}

		return manager;
	}

}
