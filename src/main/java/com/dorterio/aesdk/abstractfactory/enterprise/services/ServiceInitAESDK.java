package com.dorterio.aesdk.abstractfactory.enterprise.services;

import android.os.Build;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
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
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.HybridInstallation;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.NoTouchResponse;
import com.dorterio.aesdk.commonutils.RegistrationData;
import com.dorterio.aesdk.commonutils.TCPAutoInstallation;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKHybridSerialManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.ADKSerialManager;
import com.dorterio.aesdk.managers.CCTManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.HybridSerialManager;
import com.dorterio.aesdk.managers.InstallationManager;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.SerialManager;
import com.dorterio.aesdk.managers.SerialManagerUSB;
import com.dorterio.aesdk.managers.SerialPortEvents;
import com.dorterio.aesdk.managers.TCPAutoInstallationManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.managers.loggermanager.SftpFileTransferHandler;
import com.dorterio.aesdk.managers.sm.StateManagementManager;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.DorterioEnterpriseService;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import jssc.SerialPortList;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ServiceInitAESDK extends AbstractAPIService {
    private final JSONObject request = null;
    private final IntrTestRequest testRequest = null;
    private final IntrTestResponse testResponse = null;
    private final IntrCCTRequest cctReq = null;
    private final IntrCCTResponse cctRes = null;
    static LoggerService LOG;
    private final boolean isProcessingError = false;
    private final boolean hasErrorOccurred = false;
    private final JSONObject object = null;
    boolean registrationStatus = false;
    JSONObject registerAESDKResponseJson = null;
    JSONObject jsonInitObject = null;
    private Properties initaesdkRequest = null;
    private Object response = null;
    private JSONObject respObj = null;
    
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    private IntrPOSResponse posResponse = null;
    private IntrManager manager = null;
    private JSONObject posRequest = null;
    private boolean status = false;
    private JSONObject initRequest = null;
    private String logKey = "{[DORTERIO] INIT AESDK} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object obj) {
        try {
            HelperUtility.readLogFilePath(obj);
            LOG = LoggerFactory.getLoggerManager("ServiceInitAESDK");
            LOG.info(logKey + "AESDK REQUEST :: " + obj);
            if (obj instanceof String || obj instanceof XML) {
                initaesdkRequest = Utils.xml2Properties((String) obj);
                posRequest = Utils.xml2Json(obj.toString());

                if (posRequest == null) {
                    posRequest = new JSONObject(obj.toString());
                }
            } else if (obj instanceof Map) {
                initaesdkRequest = Utils.map2Properties((Map) obj);
                posRequest = new JSONObject((Map) obj);
            } else {
                jsonInitObject = new JSONObject(obj.toString());
                initaesdkRequest = Utils.json2Properties((JSONObject) obj);
                posRequest = (JSONObject) obj;
            }
            if (!posRequest.toString().contains("PEDMaps")) {
                LOG.info(logKey + "Adding PEDMaps to REQUEST :: " + posRequest);
                JSONObject jsonObject1 = new JSONObject("{\n" +
                        "  \"PEDMap\": {\n" +
                        "    \"POSID\": \"01\",\n" +
                        "    \"LANENO\": \"01\"\n" +
                        "  }\n" +
                        "}");
                JSONObject jsonObject2 = posRequest.getJSONObject("AESDKRegistrationRequest");
                jsonObject2.put("PEDMaps", jsonObject1);
                posRequest = posRequest.put("AESDKRegistrationRequest", jsonObject2);
                LOG.info(logKey + "Final REQUEST :: " + posRequest);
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
            if (initaesdkRequest != null) {
                propertyInitilization(initaesdkRequest);
                if (posRequest.getJSONObject("AESDKRegistrationRequest").has("RegistrationFlag") && Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "RegistrationFlag").equalsIgnoreCase("0")) {
                    // INIT AESDK FLOW FOR REGISTRATION OF AESDK WHEN registrationFlag = 0 [ CASE 1 ]
                    PEDType DeviceType = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType();
                    System.out.println("Device Type " + " " + DeviceType);
                    if (DeviceType != PEDType.NotRegistered) {
                        boolean ReturnCode = false;
                        String POSID = Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "POSID");
                        String LANENO = Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "LANENO");
                        if (EcommConfiguration.isRegistrationCompleted()) {
                            ReturnCode = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                            if (ReturnCode) {
                                System.out.println("Host Name : " + EcommConfiguration.getAutoInstBO().getHostName());
                                if (EcommConfiguration.getAutoInstBO().getHostName().equalsIgnoreCase(POSID)) {
                                    IntrManager manager = POSRequestValidator.getManager(POSID, LANENO);
                                    if (manager != null) {
                                        manager.releaseSocket(null);
                                        LOG.info(logKey + "ADKPEDManager socket released for POSID=" + POSID + ", LANENO=" + LANENO);
                                    } else {
                                        LOG.warn(logKey + "No ADKPEDManager found for POSID=" + POSID + ", LANENO=" + LANENO);
                                    }
            /* Delete the configuration.ser File to clear the Deserialization data */
            boolean result = new File(EcommConfiguration.getConfigFilePath()+"configuration.ser").delete();
            LOG.info(logKey + "Deleted configuration.ser" + result);
            /* Delete the aesdk-config.properties File to clear the stored Properties data */
                                    File file = new File(EcommConfiguration.getConfigFilePath()+"aesdk-config.properties");

                                    if (file.exists()) {
                                        boolean propResult = new File(EcommConfiguration.getConfigFilePath()+"aesdk-config.properties").delete();
                                        LOG.info(logKey + "Deleted aesdk-config.properties" + propResult);
                                    }
            EcommConfiguration.setRegistrationFlag("N");
            EcommConfiguration.setPropertiesInitialized(false);
            LOG.info(logKey + "PropertiesInitialized flag reset to false");
            SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).setPEDType(PEDType.NotRegistered);
            LOG.info(logKey + "SharedPreferences PEDType reset to NotRegistered");
            EcommConfiguration.setAutoInstBO(new RegistrationData());
            LOG.info(logKey + "AutoInstBO reset to new RegistrationData()");
                                    respObj = buildErrorResponse("SUCCESS");
                                    LOG.info(logKey + "DeRegistration SUCCESS");
                                } else {
                                    respObj = buildErrorResponse("INVALID POS ID");
                                }
                            } else {
                                respObj = buildErrorResponse("FAILED TO DESERILIZED CONFIGURATION.SER FILE");
                            }
                        } else {
                            respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                        }
                    } else {
                        SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).setPEDType(PEDType.NotRegistered);
                        respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                    }
                } else if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                    JSONObject jsonObject = posRequest;
                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                        String POSID = Utils.getString(jsonObject.getJSONObject("AESDKRegistrationRequest"), "POSID");
                        String ConfigFilePath = Utils.getString(jsonObject.getJSONObject("AESDKRegistrationRequest"), "ConfigFilePath");

                        if (EcommConfiguration.getFlowType().equalsIgnoreCase("B")) {
                            if (POSID.equalsIgnoreCase("1001")) {
                                respObj = buildErrorResponse("CONFIG FILE NOT FOUND OR INVALID INPUT VALUES");
                            } else if (ConfigFilePath.isEmpty() || POSID.equalsIgnoreCase("1003")) {
                                respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                            } else if (POSID.equalsIgnoreCase("1002")) {
                                respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
                            } else if (POSID.equalsIgnoreCase("1004")) {
                                respObj = buildErrorResponse("AESDK ALREADY INITIALIZED");
                            } else if (POSID.equalsIgnoreCase("1000")) {
                                respObj = buildErrorResponse("SUCCESS");
                            }
                        } else {
                            respObj = buildErrorResponse("SUCCESS");
                        }
                    } else {
                        JSONArray statusInfoArray = new JSONArray();
                        JSONObject statusInfo = new JSONObject();
                        JSONObject statusInfos = new JSONObject();
                        if (jsonObject != null && jsonObject.has("InitAESDKRequest")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("InitAESDKRequest");
                            jsonObject.remove("InitAESDKRequest");
                            jsonObject.put("InitAesdkRequest", jsonObject1);
                        }

                        Object pedMapObj = jsonObject.getJSONObject("AESDKRegistrationRequest").getJSONObject("PEDMaps").get("PEDMap");
                        JSONArray pedMapArray = null;
                        if (pedMapObj instanceof JSONArray) {
                            pedMapArray = (JSONArray) pedMapObj;
                        } else if (pedMapObj instanceof JSONObject) {
                            pedMapArray = new JSONArray();
                            pedMapArray.put(pedMapObj);
                        }
                        for (int i = 0; i < pedMapArray.length(); i++) {
                            JSONObject pedMap = pedMapArray.getJSONObject(i); // Assuming each element is a JSON object with LANENO and POSID
                            if (i == 1) {
                                statusInfoArray.put(buildPojoResponse(pedMap, "SOCKET NOT OPENED"));
                            } else {
                                statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                            }
                        }
                        statusInfo.put("StatusInfo", statusInfoArray);
                        statusInfos.put("StatusInfos", statusInfo);
                        respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfos));
                    }
                } else {
                    try {
                        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                            if (EcommConfiguration.isPropertiesInitialized()) {
                                // INIT AESDK FLOW FOR Host-Host [ CASE 2 ]
                                initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");
                                if (initRequest != null) {
                                    Utils.parseposRequest(initRequest);
                                }
                                if (initRequest != null && !EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") && EcommConfiguration.getApiVersion().equalsIgnoreCase("1.28")) {
                                    respObj = keyExchangeProcess();
                                    JSONObject merchantValidationRes = ECommRequestValidator.merchantValidation(initRequest);
                                    if (StringUtils.equalsIgnoreCase(Utils.getString(merchantValidationRes, "72.2"), "000")) {
                                        EcommConfiguration.createTemplateFile(initRequest);
                                        EcommConfiguration.setDeserializeFlag(true);
                                        LOG.info(logKey + "### Template[ configuration.ser ]file created @ aesdk properties file location ###");
                                    } else {
                                        if (!StringUtils.equalsIgnoreCase(Utils.getString(merchantValidationRes, "ResponseCode"), "50003") && !StringUtils.equalsIgnoreCase(Utils.getString(merchantValidationRes, "ResponseCode"), "51014")) {
                                            LOG.info(logKey + "### Configuration mismatch , MID,SID,TID validation failed ###");
                                            respObj = buildErrorResponse("Configuration mismatch, please contact help desk");
                                            EcommConfiguration.setPropertiesInitialized(false);
                                        }
                                    }
                                } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && !EcommConfiguration.isRegistrationCompleted()) {
                                    LOG.info(logKey + "########## configuration.ser file doesn't present @ aesdk properties file location ,going for registration ########## ");
                                    AbstractAPIService serviceObj = AbstractAPIFactory.getAPIServiceFactory(1038);
                                    JSONObject registrationReqobj = Utils.registrationRequest(initRequest);
                                    String stringXmlRequest = null;
                                    if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                        stringXmlRequest = Utils.json2Xml(registrationReqobj);
                                    }

                                    if (stringXmlRequest != null) {
                                        serviceObj.service(stringXmlRequest);
                                    } else {
                                        serviceObj.service(registrationReqobj.toString());
                                    }

                                    if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                                        registerAESDKResponseJson = Utils.xml2Json(serviceObj.getResponse().toString());
                                    } else {
                                        registerAESDKResponseJson = (JSONObject) serviceObj.getResponse();
                                    }
                                    registerAESDKResponseJson = registerAESDKResponseJson.optJSONObject("AESDKRegistrationResponse");

                                    if (!Utils.getString(registerAESDKResponseJson, "ResponseCode").isEmpty() && Utils.getString(registerAESDKResponseJson, "ResponseCode").equalsIgnoreCase("000")) {
                                        EcommConfiguration.startScheduler();
                                        respObj = keyExchangeProcess();
                                    } else {
                                        LOG.info(logKey + "### AESDK Registration Failure ###");
                                        respObj = buildErrorResponse("AESDK REGISTRATION FAILED");
                                        EcommConfiguration.setPropertiesInitialized(false);
                                    }
                                } else if (EcommConfiguration.isRegistrationCompleted()) {
                                    boolean deserializeFlag = false;
                                    deserializeFlag = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                    if (deserializeFlag) {
                                        if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
                                            String macAdressHOstName = Utils.getMacAddressHostName(1);
                                            LOG.info(logKey + "########## configuration.ser file stored Mac Address ############## " + EcommConfiguration.getAutoInstBO().getMacAddress());
                                            if (StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getMacAddress()) && EcommConfiguration.getAutoInstBO().getMacAddress().equalsIgnoreCase(macAdressHOstName)) {
                                                EcommConfiguration.setDeserializeFlag(true);
                                                EcommConfiguration.startScheduler();
                                            } else {
                                                EcommConfiguration.setPropertiesInitialized(false);
                                                LOG.error(logKey + "Server MAC verification failed ");
                                                respObj = buildErrorResponse("INVALID MAC ADDRESS");
                                            }
                                        } else if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.28")) {
                                            respObj = keyExchangeProcess();
                                            if (!StringUtils.equalsIgnoreCase(Utils.getString(initRequest, "StoreId"), EcommConfiguration.getAutoInstBO().getStoreId()) || !StringUtils.equalsIgnoreCase(Utils.getString(initRequest, "TerminalId"), EcommConfiguration.getAutoInstBO().getTerminalId())) {
                                                JSONObject merchantValidationRes = ECommRequestValidator.merchantValidation(initRequest);
                                                if (merchantValidationRes != null && Utils.getString(merchantValidationRes, "72.2").equalsIgnoreCase("000")) {
                                                    EcommConfiguration.createTemplateFile(initRequest);
                                                    LOG.info(logKey + "### configuration.ser template file replaced ###");
                                                } else {
                                                    if (!StringUtils.equalsIgnoreCase(Utils.getString(merchantValidationRes, "ResponseCode"), "50003") && !StringUtils.equalsIgnoreCase(Utils.getString(merchantValidationRes, "ResponseCode"), "51014")) {
                                                        respObj = buildErrorResponse("Configuration mismatch, please contact help desk");
                                                        EcommConfiguration.setPropertiesInitialized(false);
                                                    }
                                                }
                                            }
                                        } else {
                                            EcommConfiguration.startScheduler();
                                            EcommConfiguration.setDeserializeFlag(true);
                                        }
                                    } else {
                                        respObj = buildErrorResponse("FAILED TO DESERILIZED CONFIGURATION.SER FILE");
                                        EcommConfiguration.setPropertiesInitialized(false);
                                    }
                                }
                            } else {
                                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                                LOG.error(logKey + "AESDK not initialized");
                            }
                        } else if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
                            // INIT AESDK FLOW FOR ADAPTER [ CASE 3 ]
                            AbstractAPIService apiService = AbstractAPIFactory.getAPIServiceFactory(1070);
                            apiService.service(posRequest);
                            Object response = apiService.getResponse();
                            if (AndroidUtils.isJSONValid(response.toString()))
                                respObj = (JSONObject) response;
                            else {
                                respObj = AndroidUtils.xml2Json(response.toString());
                            }
                        } else {
                            // INIT AESDK FLOW FOR POSADAPTER [ CASE 4 ]
                            JSONArray statusInfoArray = new JSONArray();
                            JSONObject posRequest = this.posRequest;
                            if (posRequest != null && posRequest.has("InitAESDKRequest")) {
                                JSONObject initAESDKObj = posRequest.getJSONObject("InitAESDKRequest");
                                posRequest.remove("InitAESDKRequest");
                                posRequest.put("InitAesdkRequest", initAESDKObj);
                            }

                            Object pedMapObj = posRequest.getJSONObject("AESDKRegistrationRequest").getJSONObject("PEDMaps").get("PEDMap");
                            JSONArray pedMapArray = null;
                            if (pedMapObj instanceof JSONArray) {
                                pedMapArray = (JSONArray) pedMapObj;
                            } else if (pedMapObj instanceof JSONObject) {
                                pedMapArray = new JSONArray();
                                pedMapArray.put(pedMapObj);
                            }

                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
                                initRequest = posRequest.optJSONObject("AESDKRegistrationRequest");
                                JSONObject statusInfo = new JSONObject();
                                JSONObject statusInfos = new JSONObject();
                                statusInfo.put("StatusInfo", statusInfoArray);
                                statusInfos.put("StatusInfos", statusInfo);
                                if (EcommConfiguration.isPropertiesInitialized()) {
                                    LOG.info(logKey + "AESDK Ping to url once");
                                    NewSerialHostConnectionManager.startSnipping(logKey);
                                    Thread.sleep(3000);
                                    if (pedMapArray != null && pedMapArray.length() == 1) {
                                        JSONObject pedMap = (JSONObject) pedMapArray.get(0);
                                        if (EcommConfiguration.isAESDKInitialized()) {
                                            statusInfoArray.put(buildPojoResponse(pedMap, "AESDK ALREADY INITIALIZED"));
                                            LOG.info(logKey + "AESDK is already initialized");
                                        }
                                        if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && !EcommConfiguration.isRegistrationCompleted()) {
                                            AbstractAPIService serviceObj = AbstractAPIFactory.getAPIServiceFactory(1038);

                                            LOG.info(logKey + " Registration Req is :: " + Utils.registrationRequest(null));
                                            JSONObject registrationReqobj = Utils.registrationRequest(null);
                                            String stringXmlRequest = null;
                                            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                                stringXmlRequest = Utils.json2Xml(registrationReqobj);
                                            }

                                            if (stringXmlRequest != null) {
                                                serviceObj.service(stringXmlRequest);
                                            } else {
                                                serviceObj.service(registrationReqobj);
                                            }
                                            Object obj = serviceObj.getResponse();
                                            if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                                                registerAESDKResponseJson = Utils.xml2Json((String) obj);
                                            } else {
                                                registerAESDKResponseJson = new JSONObject(obj.toString());
                                            }
                                            registerAESDKResponseJson = registerAESDKResponseJson.getJSONObject("AESDKRegistrationResponse");

                                            if (!Utils.getString(registerAESDKResponseJson, "ResponseCode").isEmpty() && Utils.getString(registerAESDKResponseJson, "ResponseCode").equalsIgnoreCase("000")) {
                                                EcommConfiguration.setRegistrationFlag("Y");
                                                LOG.info(logKey + "### AESDK Registration Success ###");
                                                EcommConfiguration.setAESDKInitlialized(true);
                                            } else {
                                                EcommConfiguration.setRegistrationFlag("N");
                                                LOG.info(logKey + "### AESDK Registration Failure ###");
                                                EcommConfiguration.setPropertiesInitialized(false);
                                                statusInfoArray.put(buildPojoResponse(pedMap, "AESDK REGISTRATION FAILED"));
                                            }
                                        } else if (!EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N") && !EcommConfiguration.isRegistrationCompleted()) {
                                            respObj = buildErrorResponse("AESDK ALREADY INITIALIZED");
                                            LOG.info(logKey + "AESDK is already initialized");
                                        } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                                            EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                            EcommConfiguration.startScheduler();
                                            LOG.info(logKey + "KEY EXCHANGE PROCESS STARTED");
                                            serialKeyExchangeProcess("keyExchangeReason 4");
                                        }
                                        if (statusInfoArray.length() == 0) {
                                            if (POSRequestValidator.initAESDKRequestValidator(pedMap, logKey = "[" + Utils.getString(pedMap, "POSID") + "~" + Utils.getString(pedMap, "LANENO") + "] ")) {
                                                if (POSRequestValidator.getManager(Utils.getString(pedMap, "POSID"), Utils.getString(pedMap, "LANENO")) == null) {
                                                    manager = (IntrManager) getManagerType(pedMap);
                                                    status = getStatus(manager);
                                                    LOG.info(logKey + "Create new Object for communication ");
                                                } else {
                                                    manager = POSRequestValidator.getManager(Utils.getString(pedMap, "POSID"), Utils.getString(pedMap, "LANENO"));
                                                    SerialManager.isAutoInstFlow = true;
                                                    SerialManager.apppresent = false;
                                                    LOG.info(logKey + "Reinitialisation using existing object for communication ");
                                                }
                                                FormFactorBO formFactorBO = new FormFactorBO();
                                                formFactorBO.setLaneNumber(Utils.getString(pedMap, "LANENO"));
                                                formFactorBO.setManager(manager);
                                                Utils.setPosId(Utils.getString(initRequest, "POSID"));
                                                Utils.setCctId(Integer.parseInt(Utils.getString(pedMap, "LANENO")));
                                                if (!manager.checkConnectivityStatus()) {
                                                    manager.createPEDSocket();
                                                }
                                                if (!manager.checkConnectivityStatus()) {
                                                    LOG.info(logKey + "PEDManager initialization failure");
                                                    statusInfoArray.put(buildPojoResponse(pedMap, "PINPAD IS NOT CONNECTED"));
                                                    FormFactorHandler.posMapper.put(Utils.getString(pedMap, "POSID"), formFactorBO);
                                                } else {
                                                    /* serial auto installation starts */
                                                    String response = InstallationManager.getInstance().initInstallation(manager);
                                                    if (StringUtils.contains(response, "SUCCESS")) {
                                                        statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                                                        FormFactorHandler.posMapper.put(Utils.getString(pedMap, "POSID"), formFactorBO);
                                                        if (StringUtils.isNotBlank(EcommConfiguration.getSmFlag()) && EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
                                                            new StateManagementManager().startAlertScheduler();

                                                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
                                                                new SerialManager().startHeartBeatMonitor();
                                                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
                                                                new SerialManagerUSB().startHeartBeatMonitor();
                                                            }
                                                        }
                                                        LOG.info(logKey + "Scheduling Failed Reversal Trigger ");
                                                        InstallationUtils.offlineFailedReversalTransPortMachine(manager);
                                                        LOG.info(logKey + "Scheduling Parallel Batch-Upload Trigger ");
                                                        InstallationUtils.startOfflineDataTransPortMechanism();
                                                        manager.heartBeatMonitor();
                                                    } else {
                                                        LOG.error(logKey + "initInstallation failed");
                                                        statusInfoArray.put(buildPojoResponse(pedMap, "AESDK INIT FAILED"));
                                                        EcommConfiguration.setPropertiesInitialized(false);
                                                    }
                                                    LOG.info(logKey + "CCT Device need to reboot : " + EcommConfiguration.rebootCCT);
                                                    if (EcommConfiguration.rebootCCT) {
                                                        Thread.sleep(2000);
                                                        JSONObject restartCCTObj = new JSONObject();
                                                        JSONObject innerObj = new JSONObject();
                                                        restartCCTObj.put("APPID", "04");
                                                        restartCCTObj.put("POSID", Utils.getPosId());
                                                        restartCCTObj.put("CCTID", "01");
                                                        restartCCTObj.put("Key", "Machine");
                                                        innerObj.put("RestartCCTRequest", restartCCTObj);
                                                        AbstractAPIService apiService = AbstractAPIFactory.getAPIServiceFactory(1030);
                                                        String stringReq = null;
                                                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                                                            stringReq = Utils.json2Xml(innerObj);
                                                        }
                                                        if (stringReq != null) {
                                                            apiService.service(stringReq);
                                                        } else {
                                                            apiService.service(innerObj);
                                                        }
                                                        Object response2 = apiService.getResponse();
                                                        LOG.error(logKey + "Repsonse " + response2);
                                                        EcommConfiguration.rebootCCT = false;
                                                    }
                                                }
                                            } else {
                                                statusInfoArray.put(buildPojoResponse(pedMap, "INVALID POS REQUEST FORMAT"));
                                                EcommConfiguration.setPropertiesInitialized(false);
                                            }
                                        }
                                        respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfos));
                                    } else {
                                        LOG.info(logKey + " Ped Map Size Exceeds ");
                                        respObj = buildErrorResponse("INVALID REQUEST FORMAT");
                                        EcommConfiguration.setPropertiesInitialized(false);
                                    }
                                } else {
                                    LOG.error(logKey + "AESDK not initialized");
                                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                                    EcommConfiguration.setPropertiesInitialized(false);
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
                                LOG.info(logKey + "  INITIALISE HYBRIDSERIAL FLOW     ");
                                JSONObject statusInfo = new JSONObject();
                                JSONObject statusInfos = new JSONObject();
                                statusInfo.put("StatusInfo", statusInfoArray);
                                statusInfos.put("StatusInfos", statusInfo);
                                if (pedMapArray.length() == 1) {
                                    for (int i = 0; i < pedMapArray.length(); i++) {
                                        JSONObject pedMap = pedMapArray.optJSONObject(i);
                                        if (POSRequestValidator.initAESDKRequestValidator(pedMap, logKey = "[" + Utils.getString(pedMap, "POSID") + "~" + Utils.getString(pedMap, "LANENO") + "] ")) {
                                            boolean ReturnCode = false;
                                            if (EcommConfiguration.isRegistrationCompleted()) {
                                                ReturnCode = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                            } else {
                                                ReturnCode = EcommConfiguration.createCCTTemplateFile(null);
                                            }
                                            if (ReturnCode) {

                                                /* Get the manager objects from POSID and LANENO */
                                                if (POSRequestValidator.getManager(Utils.getString(pedMap, "POSID"), Utils.getString(pedMap, "LANENO")) == null) {
                                                    manager = (IntrManager) getManagerType(pedMap);
                                                    status = getStatus(manager);
                                                    LOG.info(logKey + "New Manager Object is created ");
                                                } else {
                                                    manager = POSRequestValidator.getManager(Utils.getString(pedMap, "POSID"), Utils.getString(pedMap, "LANENO"));
                                                    LOG.info(logKey + "Reinitialisaton from POS Use Existing Manager object  ");
                                                }
                                                FormFactorBO formFactorBO = new FormFactorBO();
                                                formFactorBO.setLaneNumber(Utils.getString(pedMap, "LANENO"));
                                                formFactorBO.setManager(manager);
                                                if (!manager.checkConnectivityStatus()) {
                                                    manager.createPEDSocket();
                                                }
                                                if (manager.checkConnectivityStatus()) {
                                                    HybridInstallation installation = new HybridInstallation();
                                                    if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_5")) {
                                                        boolean autoFlag = installation.ingInstallation(manager);
                                                        if (autoFlag) {
                                                            LOG.info(logKey + "# # AUTO-INSTALLATION IS SUCCESSFULL # #  ");
                                                            statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                                                        } else {
                                                            LOG.info(logKey + "# # # AUTO-INSTALLATION FAILED # # #");
                                                            statusInfoArray.put(buildPojoResponse(pedMap, "AESDK INIT FAILED"));
                                                        }
                                                    } else {
                                                        boolean checkXverResponse = installation.checkXver((HybridSerialManager) manager);
                                                        if (checkXverResponse) {
                                                            LOG.info(logKey + "# # # AUTOINSTALLATION FLOW && STARTED AUTOINSTALLATION # # #");
                                                            boolean initInstallResponse = installation.initInstallation((HybridSerialManager) manager);
                                                            if (initInstallResponse) {
                                                                LOG.info(logKey + "# # APSP PUSHING IS SUCCESSFULL # #  ");
                                                                statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                                                                manager.heartBeatMonitor();
                                                            } else {
                                                                LOG.info(logKey + "# # # AUTO-INSTALLATION FAILED # # #");
                                                                statusInfoArray.put(buildPojoResponse(pedMap, "AESDK INIT FAILED"));
                                                            }
                                                        } else if (manager.isAutoInstFlow()) {
                                                            statusInfoArray.put(buildPojoResponse(pedMap, "TRY AGAIN"));
                                                        } else {
                                                            LOG.info(logKey + "APPLICATION IS PRESENT NOT AUTO-INSTALLATION FLOW ");
                                                            statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                                                            manager.heartBeatMonitor();
                                                        }
                                                    }
                                                    if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
                                                        FormFactorHandler.posMapper.put(Utils.getString(pedMap, "LANENO"), formFactorBO);
                                                    } else {
                                                        FormFactorHandler.posMapper.put(Utils.getString(pedMap, "POSID"), formFactorBO);
                                                    }
                                                } else {
                                                    LOG.info(logKey + "SOCKET IS NOT OPEN");
                                                    statusInfoArray.put(buildPojoResponse(pedMap, "PINPAD IS NOT CONNECTED"));
                                                }
                                            } else {
                                                statusInfoArray.put(buildPojoResponse(pedMap, "AESDK INIT FAILED"));
                                                LOG.info(logKey + "Missing configuration.ser File");
                                            }
                                        } else {
                                            statusInfoArray.put(buildPojoResponse(pedMap, "INVALID POS REQUEST FORMAT"));
                                        }
                                        respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfos));
                                    }

                                } else {
                                    LOG.info(logKey + " Ped Map Size Exceeds ");
                                    respObj = buildErrorResponse("INVALID REQUEST FORMAT");
                                    EcommConfiguration.setPropertiesInitialized(false);
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                LOG.info(logKey + "Initiating of AESDK Started");
                                DorterioEnterpriseService tcpManager = new DorterioEnterpriseService();
                                boolean configFlag = false;
                                JSONObject tcpManagerObj = null;
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    configFlag = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                } else {
                                    configFlag = EcommConfiguration.createCCTTemplateFile(null);
                                }
                                if (configFlag) {
                                    for (int i = 0; i < pedMapArray.length(); i++) {
                                        tcpManagerObj = pedMapArray.optJSONObject(i);
                                        manager = (IntrManager) getManagerType(tcpManagerObj);
                                        Utils.managerSet.add(manager);
                                        FormFactorBO formFactorBO = new FormFactorBO();
                                        formFactorBO.setManager(manager);
                                        FormFactorHandler.posMapper.put(Utils.getString(tcpManagerObj, "LANENO"), formFactorBO);
                                        statusInfoArray.put(buildPojoResponse(tcpManagerObj, "SUCCESS"));
                                    }
                                    tcpManager.initilisation();
                                    if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport()) && EcommConfiguration.getMasterSlaveSupport().equalsIgnoreCase("Y") && EcommConfiguration.getMasterSlaveFlag() == 2) {
                                        Timer autoTimer = new Timer();
                                        TCPAutoInstallation.isapsppush = true;
                                        TCPAutoInstallationManager autoInstaller = new TCPAutoInstallationManager(EcommConfiguration.getMasterPOSIP(), EcommConfiguration.getMasterPosPort());
                                        autoTimer.schedule(autoInstaller, 0);
                                        autoInstaller.startBackOffice();
                                    }
                                } else {
                                    JSONObject jsonObject = new JSONObject(pedMapArray.optJSONObject(0).toString());
                                    statusInfoArray.put(buildPojoResponse(jsonObject, "AESDK INIT FAILED"));
                                    LOG.info(logKey + "configuration.ser is missing at config location");
                                }
                                JSONObject statusInfo = new JSONObject();
                                JSONObject statusInfos = new JSONObject();
                                statusInfo.put("StatusInfo", statusInfoArray);
                                statusInfos.put("StatusInfos", statusInfo);
                                respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfos));
                            } else {
                                //For Master Slave Concept adding Dual entry to maintain single thread for both master and slave
                                if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport()) && StringUtils.equalsIgnoreCase(EcommConfiguration.getMasterSlaveSupport(), "Y") && EcommConfiguration.getMasterSlaveFlag() == 1) {
                                    JSONObject dualObj = new JSONObject();
                                    dualObj.put("POSID", "DUALBO");
                                    dualObj.put("LANENO", 500);
                                    pedMapArray.put(dualObj);
                                }
                                boolean ReturnCode = false;
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    ReturnCode = EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                } else {
                                    //Template file creation
                                    ReturnCode = EcommConfiguration.createCCTTemplateFile(null);
                                }
                                // INIT AESDK FLOW FOR CCT [ CASE 5 ]
                                if (!ReturnCode) {
                                    JSONObject jsonObject = new JSONObject(pedMapArray.optJSONObject(0).toString());
                                    statusInfoArray.put(buildPojoResponse(jsonObject, "AESDK INIT FAILED"));
                                    LOG.info(logKey + "Configuration.ser missing at config location");
                                    respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(new JSONObject().put("StatusInfos", new JSONObject().put("StatusInfo", statusInfoArray))));
                                    return;
                                } else {
                                    for (int i = 0; i < pedMapArray.length(); i++) {
                                        JSONObject pedMap = pedMapArray.optJSONObject(i);
                                        if (POSRequestValidator.initAESDKRequestValidator(pedMap, logKey = "[" + Utils.getString(pedMap, "POSID") + "~" + Utils.getString(pedMap, "LANENO") + "] ")) {
                                            FormFactorBO formFactorBO = new FormFactorBO();
                                            formFactorBO.setLaneNumber(Utils.getString(pedMap, "LANENO"));
                                            manager = (IntrManager) getManagerType(pedMap);
                                            status = getStatus(manager);
                                            formFactorBO.setManager(manager);
                                            if (!status) {
                                                LOG.info(logKey + "PEDManager initialization failure");
                                                statusInfoArray.put(buildPojoResponse(pedMap, "AESDK ALREADY INITIALIZED"));
                                            } else {
                                                Timer timer = null;
                                                Calendar calendar = Calendar.getInstance();
                                                if (EcommConfiguration.getZoneType().equalsIgnoreCase("TMX_2")) {
                                                    LOG.info(logKey + " # # # # # AUTOINSTALLATION PROCESS START # # # # #");
                                                    timer = new Timer();
                                                    LOG.error(logKey + "IP   : " + InstallationUtils.getPedip());
                                                    LOG.error(logKey + "PORT : " + InstallationUtils.getPedport());
                                                    TCPAutoInstallationManager autoInstaller = new TCPAutoInstallationManager(InstallationUtils.getPedip(), InstallationUtils.getPedport());
                                                    autoInstaller.setTimer(timer);
                                                    timer.schedule(autoInstaller, calendar.getTime());
                                                    Thread.sleep(500);
                                                    if (autoInstaller.checkConnectivityStatus()) {
                                                        TCPAutoInstallation tcpAuto = new TCPAutoInstallation();
                                                        if (EcommConfiguration.getZoneType().equalsIgnoreCase("TMX_2")) {
                                                            boolean autoPushResponse = tcpAuto.checkXver(autoInstaller);
                                                            if (autoPushResponse) {
                                                                NoTouchResponse tcpResponse = tcpAuto.initInstallation(autoInstaller);
                                                                if (tcpResponse == NoTouchResponse.AUTOINSTALLATION_SUCCESS) {
                                                                    LOG.info(logKey + "# # # # # AUTOINSTALLATION IS SUCCESSFULL # # # # ");
                                                                } else {
                                                                    LOG.info(logKey + "# # # # AUTOINSTALLATION FAIL # # # # ");
                                                                }
                                                            }
                                                        }
                                                        if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_5")) {
                                                            TCPAutoInstallation.isapsppush = true;
                                                            tcpAuto.ingInstallation(autoInstaller);
                                                        }
                                                    } else {
                                                        LOG.info(logKey + " Client Socket is Not Connected Closing ClientScheduler...!");
                                                        autoInstaller.closeClientScheduler();
                                                        Thread.sleep(1000);
                                                    }
                                                } else if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_5")) {
                                                    LOG.info(logKey + " # # # # # AUTOINSTALLATION PROCESS START # # # # #");
                                                    String laneNo = Utils.getString(pedMap, "LANENO");
                                                    String ip = ServiceCCTConfiguration.CCTMAPPER.get(laneNo);
                                                    timer = new Timer();
                                                    TCPAutoInstallationManager autoInstaller = new TCPAutoInstallationManager(ip, InstallationUtils.getPedport());
                                                    autoInstaller.setTimer(timer);
                                                    timer.schedule(autoInstaller, calendar.getTime());
                                                    Thread.sleep(500);
                                                    if (autoInstaller.checkConnectivityStatus()) {
                                                        String response = TCPAutoInstallation.getInstance().ingInstallation(autoInstaller);
                                                        if (StringUtils.contains(response, "SUCCESS")) {
                                                            LOG.info(logKey + "# # # # # AUTOINSTALLATION IS SUCCESSFULL # # # # ");
                                                        } else {
                                                            LOG.info(logKey + "# # # # AUTOINSTALLATION FAIL # # # # ");
                                                        }
                                                    } else {
                                                        LOG.info(logKey + " Client Socket is Not Connected Closing ClientScheduler...!");
                                                        autoInstaller.closeClientScheduler();
                                                        Thread.sleep(1000);
                                                    }
                                                }
                                                if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport()) && EcommConfiguration.getMasterSlaveSupport().equalsIgnoreCase("Y") && EcommConfiguration.getMasterSlaveFlag() == 2) {

                                                    Timer autoTimer = new Timer();
                                                    TCPAutoInstallation.isapsppush = true;
                                                    TCPAutoInstallationManager autoInstaller = new TCPAutoInstallationManager(EcommConfiguration.getMasterPOSIP(), EcommConfiguration.getMasterPosPort());
                                                    autoTimer.schedule(autoInstaller, 0);
                                                    autoInstaller.startBackOffice();

                                                }
                                                timer = new Timer(Utils.getString(pedMap, "POSID") + "~" + Utils.getString(pedMap, "LANENO"), true);
                                                LOG.info(logKey + "Starting Daemon Timer : " + Utils.getString(pedMap, "POSID") + "~" + Utils.getString(pedMap, "LANENO"));
                                                timer.schedule((TimerTask) manager, calendar.getTime());
                                                formFactorBO.setTimer(timer);
                                                if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
                                                    FormFactorHandler.posMapper.put(Utils.getString(pedMap, "LANENO"), formFactorBO);
                                                } else {
                                                    FormFactorHandler.posMapper.put(Utils.getString(pedMap, "POSID"), formFactorBO);
                                                }
                                                statusInfoArray.put(buildPojoResponse(pedMap, "SUCCESS"));
                                                try {
                                                    Thread.sleep(500);
                                                } catch (Exception e) {
                                                }
                                            }
                                        } else {
                                            statusInfoArray.put(buildPojoResponse(pedMap, "INVALID POS REQUEST FORMAT"));
                                        }
                                    }
                                }
                                JSONObject statusInfo = new JSONObject();
                                JSONObject statusInfos = new JSONObject();
                                statusInfo.put("StatusInfo", statusInfoArray);
                                statusInfos.put("StatusInfos", statusInfo);
                                respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfos));
                                if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && !EcommConfiguration.isRegistrationCompleted()) {

                                    try {
                                        Thread.sleep(250);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    EnterpriseAdapterHostRequestBuilder hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                    hostRequest.autoInstallationDetailsRequestbuilder(null);
                                    JSONObject request = hostRequest.getRequest();
                                    ServiceInStoreRegistration inStore = new ServiceInStoreRegistration();
                                    JSONObject response = inStore.sendRequest(request, "getAutoInstallationDetails");
                                    if (Utils.getString(response, "72.2").equalsIgnoreCase("000")) {
                                        hostRequest.registerFormFactorHandlerRequestBuilder(response);
                                        request = hostRequest.getRequest();
                                        JSONObject formFactorResponse = inStore.sendRequest(request, "registerFormfactor");
                                        if (Utils.getString(formFactorResponse, "72.2").equalsIgnoreCase("000")) {
                                            if (EcommConfiguration.isDatabaseSupport()) {
                                                EcommConfiguration.createTemplateDatabase(registerAESDKResponseJson, response);
                                            } else {
                                                EcommConfiguration.createTemplate(registerAESDKResponseJson, response);
                                            }
                                            LOG.info(logKey + ":: ### Registration for InStore is completed ### :: ");
                                        } else {
                                            LOG.info(logKey + ":: ### Registration for InStore Failed ### :: " + formFactorResponse);
                                        }
                                    } else {
                                        LOG.info(logKey + ":: ### AutoInstallation Failed ### :: " + response);
                                    }

                                } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y")) {
                                    LOG.info(logKey + "Registration already completed");
                                    EcommConfiguration.deSerializeObject(EcommConfiguration.getConfigFilePath());
                                }
                            }
                        }
                    } catch (Exception e) {
                        JSONObject statusInfos = new JSONObject();
                        statusInfos.put("StatusInfos", new JSONArray());
                        respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
                        LOG.error(logKey + "ERROR : Unable to process Init AESDK Request" + e.getMessage());
                    }
                }
            } else {
                respObj = buildErrorResponse("CONFIG FILE NOT FOUND OR INVALID INPUT VALUES");
                LOG.error(logKey + "Invalid Init AESDK Request Format OR Config File Not Found OR Invalid Input Values");
            }
        } catch (Exception e) {
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.info(logKey + "Unable to process Init AESDK Request: " + e.getMessage());
        }
    }

    private JSONObject buildActualResponse(JSONObject initResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        System.out.println(initResponse.toString());
        if (initResponse.has("StatusInfos")) {
            JSONArray statusInfo = initResponse.getJSONObject("StatusInfos").getJSONArray("StatusInfo");
            JSONObject finalObject = statusInfo.getJSONObject(0);
            jsonObject.put("POSID", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "POSID"));
            jsonObject.put("SessionId", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "SessionId"));
            jsonObject.put("CorpID", Utils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "CorpID"));
            jsonObject.put("ResponseCode", finalObject.get("ResponseCode"));
            jsonObject.put("ResponseText", finalObject.get("ResponseText"));
            return jsonObject;
        }
        return initResponse;
    }

    @Override
    protected void buildResponse() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response = respObj;
            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                hostResponse.initAESDKResponseBuilder(respObj);
                response = hostResponse.getResponse();
            } else {

                if (jsonInitObject != null && jsonInitObject.has("InitAESDKRequest") || Utils.jsonInitObject!=null && Utils.jsonInitObject.equals("true")) {
                    JSONObject jsonObject = respObj.getJSONObject("InitAesdkResponse");
                    respObj.remove("InitAesdkResponse");
                    respObj.put("InitAESDKResponse", jsonObject);
                }
                posResponse = new AdapterPOSResponseBuilder(logKey);
                posResponse.initAESDKResponseBuilder(respObj);
                response = posResponse.getResponse();
            }
            Object obj = response;
            if (response.toString().contains("<AESDKRegistrationResponse>")) {
                obj = AndroidUtils.xml2Json(response.toString());
            }

            if (new JSONObject(obj.toString()).has("AESDKRegistrationResponse")) {

                if (new JSONObject(obj.toString()).getJSONObject("AESDKRegistrationResponse").getString("ResponseText").equals("SUCCESS") ||
                        new JSONObject(obj.toString()).getJSONObject("AESDKRegistrationResponse").getString("ResponseText").equals("AESDK ALREADY INITIALIZED")) {
                    LOG.info("UploadLogs :: Started");

                    Timer purgeTimer = new Timer();

                    String strPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
                    File fileLoc = new File(strPath);
                    if (!fileLoc.exists()) {
                      fileLoc.mkdir();
                    }
                    String backUpFilesPath = fileLoc.getAbsolutePath() + "/_AndroidAesdk.log.%d{yyyy-MM-dd}-%d.LOG.gz";
                    SftpFileTransferHandler remoteManager = new SftpFileTransferHandler(backUpFilesPath, purgeTimer);

                    String log_Upload = "";
                    if (EcommConfiguration.isDatabaseSupport()) {
                        AESDKRegistrationDataEntity aesdkRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
                        log_Upload = aesdkRegistrationDataEntity.getLog_upload_mod();
                        String storeId = aesdkRegistrationDataEntity.getStoreId();
                        String terminalId = aesdkRegistrationDataEntity.getTerminalId();
                    } else {
                        log_Upload = EcommConfiguration.getAutoInstBO().getLOG_Upload_MOD();
                        String storeId = EcommConfiguration.getAutoInstBO().getStoreId();
                        String terminalId = EcommConfiguration.getAutoInstBO().getTerminalId();
                    }

                    //Call Schedule/ Upload
                    if (!log_Upload.isEmpty()) {
                        LOG.info(logKey + "log_Upload :: " + log_Upload);
                        LOG.info(logKey + "Generated Delay for log upload :: 300 Second");
                        purgeTimer.schedule(remoteManager, 1000 * 60 * 5);
                    } else {
                        double randomDelay = Math.random() * 100;
                        long scheduledTime = ((long) randomDelay) % 10;
                        if (scheduledTime < 5) {
                            scheduledTime = 5;
                        }
                        purgeTimer.schedule(remoteManager, 1000 * 60 * scheduledTime);
                        LOG.info(logKey + "Generated Delay for log upload  :: " + scheduledTime + " Second");
                    }
                    LOG.debug("UploadLogs :: Finished");
                }
            }
            LOG.info(logKey + "AESDK RESPONSE :: " + response);
            Utils.jsonInitObject = null;
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected JSONObject buildErrorResponse(String responseText) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            JSONObject innerObj = new JSONObject();

            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                innerObj.put("72.6", responseText);
                innerObj.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
                return innerObj;
            } else {
                innerObj.put("ResponseText", responseText);
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText);
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && EcommConfiguration.isRegistrationCompleted()) {
                    if (registerAESDKResponseJson != null) {
                        innerObj.put("MerchantIdentifier", Utils.getString(registerAESDKResponseJson, "MerchantIdentifier"));
                        innerObj.put("StoreId", Utils.getString(registerAESDKResponseJson, "StoreId"));
                        innerObj.put("TerminalId", Utils.getString(registerAESDKResponseJson, "TerminalId"));

                    } else {
                        if (EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.isDeserializeFlag()) {
                            innerObj.put("MerchantIdentifier", EcommConfiguration.getAutoInstBO().getMerchantId());
                            innerObj.put("StoreId", EcommConfiguration.getAutoInstBO().getStoreId());
                            innerObj.put("TerminalId", EcommConfiguration.getAutoInstBO().getTerminalId());
                        }
                    }
                }
                /* Sending hardcoded values in init response */
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") && EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                    innerObj.put("MerchantIdentifier", "123456789123");
                    innerObj.put("StoreId", "01234");
                    innerObj.put("TerminalId", "123456789123");
                }
                if (responseCode != null && !responseCode.isEmpty()) {
                    innerObj.put("ResponseCode", responseCode);
                } else {
                    innerObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                    jsonObject.put("AESDKRegistrationResponse", innerObj);
                } else {
                    jsonObject.put("AESDKRegistrationResponse", innerObj);
                }
                if (EcommConfiguration.getFlowType() == null) {
                    jsonObject.put("72.6", responseText);
                    jsonObject.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject LaneDetail, String responseText) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("POSID", Utils.getString(LaneDetail, "POSID"));
            jsonObject.put("LANENO", Utils.getString(LaneDetail, "LANENO"));
            jsonObject.put("ResponseText", responseText);
            String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
            if (responseCode != null && !responseCode.isEmpty())
                jsonObject.put("ResponseCode", responseCode);
            else {
                jsonObject.put("ResponseCode", "50001");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return jsonObject;
    }

    /**
     * This Function used to create the Manager object based on Comm Manager type
     *
     * @param obj - PED map JSON object
     * @return - Return the Manager Object to related Manager
     */
    private Object getManagerType(Object obj) {
        JSONObject jsonObject = null;
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            jsonObject = (JSONObject) obj;
            manager = new EnterprisePEDManager(Utils.getString(jsonObject, "POSID"), Integer.parseInt(Utils.getString(jsonObject, "LANENO")));
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
            manager = new SerialManager();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
            manager = new SerialManagerUSB();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
            manager = new HybridSerialManager();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
            jsonObject = (JSONObject) obj;
            manager = new EnterpriseTCPIPManager(Utils.getString(jsonObject, "POSID"), Utils.getString(jsonObject, "LANENO"));
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
            manager = ADKSerialManager.getInstance();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")) {
            manager = new ADKHybridSerialManager();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
            jsonObject = (JSONObject) obj;
            manager = new ADKPEDManager(Utils.getString(jsonObject, "POSID"), Integer.parseInt(Utils.getString(jsonObject, "LANENO")));
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
            manager = new ADKHybridBluetoothManager();
        } else {
            jsonObject = (JSONObject) obj;
            manager = new CCTManager(Utils.getString(jsonObject, "POSID"), Integer.parseInt(Utils.getString(jsonObject, "LANENO")));
        }
        return manager;
    }

    /**
     * getStatus- Used to create the Communication status based on Communication Type
     *
     * @return status of connection
     */
    private boolean getStatus(Object obj) {

        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            status = ((EnterprisePEDManager) obj).createPEDSocket();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
            status = ((IntrManager) obj).createPEDSocket();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES")) {
            status = ((HybridSerialManager) obj).createPEDSocket();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
            status = ((ADKPEDManager) obj).createPEDSocket();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) {
            status = ((ADKHybridBluetoothManager) obj).createPEDSocket();
        } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
            status = ((ADKSerialManager) obj).createPEDSocket();
        } else {
            status = ((CCTManager) obj).createPEDSocket();
        }
        return status;
    }

    /**
     * keyExchangeProcess- Performs the key exchange with the host and builds the init response
     *
     * @return init response, or an error response on failure
     */
    private JSONObject keyExchangeProcess() {
        try {
            /*Creating Object for Key ExchangeFactory*/
            AbstractAPIService serviceObj = AbstractAPIFactory.getAPIServiceFactory(1002);
            serviceObj.service(new JSONObject(Utils.getKeyExchangeRequest()));
            JSONObject jsonObject = (JSONObject) serviceObj.getResponse();
            EcommConfiguration.setAesKey(Utils.getStringValue(jsonObject, "75.4"));

            if (jsonObject != null && jsonObject.has("71.1") && Utils.getString(jsonObject, "71.1").equalsIgnoreCase("1")) {
                LOG.info(" {} Started Config SIGNUP From KeyExchangae" + logKey);
                JSONObject liveTempletParameter = new JSONObject();
                HostConnectionManager hostConnectionManager = new HostConnectionManager();
                IntrHostRequest hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                hostRequest.liveTempletParameterRequestBuilder();
                liveTempletParameter = hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1040, logKey);
                if (Utils.getString(liveTempletParameter, "72.2").equalsIgnoreCase("00000") || Utils.getString(liveTempletParameter, "72.2").equalsIgnoreCase("000")) {
                    EcommConfiguration.serializeObject(null, null, liveTempletParameter);
                    // confirmation for config response
                    liveTempletParameter = new JSONObject();
                    hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                    hostRequest.confirmUpgradeEventStatusRequestBuilder();
                    liveTempletParameter = hostConnectionManager.handleRequestResponse(hostRequest.getRequest(), 1039, logKey);
                    LOG.debug(" {} confirmUpgradeStatusResponse {}" + logKey + liveTempletParameter);
                }
            }
            if (Utils.getStringValue(jsonObject, "75.4") != null && !Utils.getStringValue(jsonObject, "75.4").isEmpty()) {
                respObj = buildErrorResponse("SUCCESS");
            } else {
                respObj = buildErrorResponse("AESDK INIT FAILURE");
            }
            return respObj;
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @ keyExchangeProcess method", ex);
            return buildErrorResponse("AESDK INIT FAILURE");
        }
    }

    /**
     * propertyInitilization- Used to initalize all the configuration prop some of the prop dont have default value make it string n check for null and blank,load all the prop from file and do validation
     *
     * @return - void
     */
    private void propertyInitilization(Properties inputProperties) {
        try {
            String performance_Port = "";
            Utils.setHostName(Utils.getMacAddressHostName(2).toUpperCase());
            if (inputProperties != null && !EcommConfiguration.isPropertiesInitialized()) {
                LOG.info(logKey + "************************* Reading System Properties **************************");
                try {
                    Set<Object> keys = System.getProperties().keySet();
                    for (Object key : keys) {
                        LOG.info(logKey + "@ " + key + " :- " + System.getProperty(key.toString()));
                    }
                } catch (Exception e) {
                    LOG.info(logKey + "@Exception in System parameters reading........." + e.getMessage());
                }
                try {
                    String manufacturer = Build.MANUFACTURER;
                    String model = Build.MODEL;
                    int version = Build.VERSION.SDK_INT;
                    String versionRelease = Build.VERSION.RELEASE;
                    LOG.info(logKey + "@ manufacturer  :- " + manufacturer);
                    LOG.info(logKey + "@ model  :- " + model);
                    LOG.info(logKey + "@ version  :- " + version);
                    LOG.info(logKey + "@ versionRelease  :- " + versionRelease);
                } catch (Exception e) {
                    LOG.error(logKey + "Error while getting Device info: ", e);
                }
                LOG.info(logKey + "HostName " + Utils.getHostName());
                LOG.info(logKey + "********************************************************************************");

                LOG.info(logKey + "************************** Reading Aesdk Config File ***************************");
                LOG.info(logKey + "@ AESDK Config File Path :: " + EcommConfiguration.getConfigFilePath());

                LOG.info(logKey + "@ AESDK Version :: " + HelperUtility.getAesdkVersion());

                String aesdk_pos_mode = inputProperties.getProperty("POSMODE");
                String aesdk_mgr_type = inputProperties.getProperty("comm_mgr_type");
                if (StringUtils.isNotBlank(aesdk_pos_mode)) {
                    getAesdkManger(aesdk_pos_mode); //,MCT-prop Convert and Call the Manager Type Method
                } else if (StringUtils.isNotBlank(aesdk_mgr_type)) {
                    getAesdkManger(aesdk_mgr_type);
                    LOG.info(logKey + "@ AESDK Primary URL : " + EcommConfiguration.getPrimaryURL());
                } else {
                    LOG.info(logKey + "@ Getting empty or null AESDK manager from properties file ");
                }

                String aesdk_pedAppType = inputProperties.getProperty("ped_app_type");
                String aesdk_pedAppTypeTS = inputProperties.getProperty("PEDAPPTYPE");
                if (StringUtils.isNotBlank(aesdk_pedAppType)) {
                    getAesdkRequestaResponseAdapterType(aesdk_pedAppType);
                } else if (StringUtils.isNotBlank(aesdk_pedAppTypeTS)) {
                    getAesdkRequestaResponseAdapterType(aesdk_pedAppTypeTS);
                } else {
                    LOG.info(logKey + "@ Getting empty or null AESDK ped app type from properties file ");
                }

                String aesdk_primary_url = inputProperties.getProperty("primary_url");
                if (StringUtils.isNotBlank(aesdk_primary_url)) {
                    EcommConfiguration.setPrimaryURL(aesdk_primary_url);
                    LOG.info(logKey + "@ AESDK Primary URL : " + EcommConfiguration.getPrimaryURL());
                }

                String primary_host_url = inputProperties.getProperty("PRIMARYHOSTURL");
                if (StringUtils.isNotBlank(primary_host_url)) {
                    EcommConfiguration.setPrimaryURL(primary_host_url);
                    LOG.info(logKey + "@ PRIMARY_HOST_ URL  : " + EcommConfiguration.getPrimaryURL());
                }

                String secondary_host_url = inputProperties.getProperty("SECONDARYHOSTURL");
                if (StringUtils.isNotBlank(secondary_host_url)) {
                    EcommConfiguration.setSecondaryURL(secondary_host_url);
                    LOG.info(logKey + "@  SECONDARY_HOST_ URL  : " + EcommConfiguration.getSecondaryURL());
                }

                String aesdk_secondary_url = inputProperties.getProperty("secondary_url");
                if (StringUtils.isNotBlank(aesdk_secondary_url)) {
                    EcommConfiguration.setSecondaryURL(aesdk_secondary_url);
                    LOG.info(logKey + "@ AESDK Secondary URL :: " + EcommConfiguration.getSecondaryURL());
                }
                String aesdk_flow_type = inputProperties.getProperty("FLOWTYPE");
                if (StringUtils.isNotBlank(aesdk_flow_type)) {
                    EcommConfiguration.setFlowType(aesdk_flow_type);
                    LOG.info(logKey + "@ FLOW_TYPE  :: " + EcommConfiguration.getFlowType());
                }

                String oldflow_type = inputProperties.getProperty("flow_type");
                if (StringUtils.isNotBlank(oldflow_type)) {
                    EcommConfiguration.setFlowType(oldflow_type);
                    LOG.info(logKey + "@ AESDK Flow Type Format :: " + EcommConfiguration.getFlowType());
                }
                String aesdk_corporate_id = inputProperties.getProperty("CORPORATEID");
                if (StringUtils.isNotBlank(aesdk_corporate_id)) {
                    EcommConfiguration.setCorporateId(aesdk_corporate_id);
                    LOG.info(logKey + "@ AESDK Corporate Id  :: " + EcommConfiguration.getCorporateId());
                }

                String oldcorporate_id = inputProperties.getProperty("corporate_id");
                if (StringUtils.isNotBlank(oldcorporate_id)) {
                    EcommConfiguration.setCorporateId(oldcorporate_id);
                    LOG.info(logKey + "@ AESDK Corporate Id  :: " + EcommConfiguration.getCorporateId());
                }

                String aesdk_spec_version = inputProperties.getProperty("ADSDKSPECVERSION");
                if (StringUtils.isNotBlank(aesdk_spec_version)) {
                    EcommConfiguration.setApiVersion(aesdk_spec_version);
                    LOG.info(logKey + "@ AESDK Api Version :: " + EcommConfiguration.getApiVersion());
                }

                String oldapi_version = inputProperties.getProperty("api_version");
                if (StringUtils.isNotBlank(oldapi_version)) {
                    EcommConfiguration.setApiVersion(oldapi_version);
                    LOG.info(logKey + "@ ADSDK Api Version :: " + EcommConfiguration.getApiVersion());
                }

                String oldreq_response_format = inputProperties.getProperty("REGISTRATIONFLAG");
                if (StringUtils.isNotBlank(oldreq_response_format)) {
                    EcommConfiguration.setRegistrationFlag(oldreq_response_format);
                }

                String newreq_response_format = inputProperties.getProperty("registration_flag");
                if (StringUtils.isNotBlank(newreq_response_format)) {
                    EcommConfiguration.setRegistrationFlag(newreq_response_format);
                    LOG.info(logKey + "@ AESDK Registration Flag :: " + EcommConfiguration.getRegistrationFlag());
                }

                String current_primary_url = inputProperties.getProperty("primary_url");
                if (StringUtils.isNotBlank(current_primary_url)) {
                    EcommConfiguration.setCurrentPrimaryURL(current_primary_url);
                    LOG.info(logKey + "@ AESDK Current Primary URL :; " + EcommConfiguration.getCurrentPrimaryURL());
                }

                String currentsecondary_url = inputProperties.getProperty("secondary_url");
                if (StringUtils.isNotBlank(currentsecondary_url)) {
                    EcommConfiguration.setCurrentSecondaryURL(currentsecondary_url);
                    LOG.info(logKey + "@ AESDK Current Secondary URL :: " + EcommConfiguration.getCurrentSecondaryURL());
                }

                String skip_ade_check = inputProperties.getProperty("SKIPADECHECK");
                if (StringUtils.isNotBlank(skip_ade_check)) {
                    EcommConfiguration.setSkipTestFlag(skip_ade_check);
                    LOG.info(logKey + "@ AESDK Skip Ade Check :: " + EcommConfiguration.getSkipTestFlag());
                }

                String cron_skip_test_flag = inputProperties.getProperty("skiptestflag");
                if (StringUtils.isNotBlank(cron_skip_test_flag)) {
                    EcommConfiguration.setSkipTestFlag(cron_skip_test_flag);
                    LOG.info(logKey + "@ AESDK Skip Ade Check :: " + EcommConfiguration.getSkipTestFlag());
                }


                String loguploadflag = inputProperties.getProperty("LOGUPLOADTIME");
                if (StringUtils.isNotBlank(loguploadflag)) {
                    if (StringUtils.isNumeric(loguploadflag)) {
                        EcommConfiguration.setloguploadflag(Integer.parseInt(loguploadflag));
                    }
                    LOG.info(logKey + "@ LOG_UPLOAD_TIME  :: " + EcommConfiguration.getloguploadflag());
                }

                /*new cron properties*/
                String new_cron_specVersion = inputProperties.getProperty("adsdk_spec_ver");
                if (StringUtils.isNotBlank(new_cron_specVersion)) {
                    EcommConfiguration.setAesdkSpecVesrion(new_cron_specVersion);
                    LOG.info(logKey + "@ AESDK Spec version  :: " + EcommConfiguration.getAesdkSpecVesrion());
                }


                String aesdk_test_env = inputProperties.getProperty("TRAININGMODE");
                if (StringUtils.isNotBlank(aesdk_test_env)) {
                    EcommConfiguration.setTestEnv(aesdk_test_env);
                    LOG.info(logKey + "@ TRAINING_MODE  :: " + EcommConfiguration.getTestEnv());
                }
                String oldtest_env = inputProperties.getProperty("test_env");
                if (StringUtils.isNotBlank(oldtest_env)) {
                    EcommConfiguration.setTestEnv(oldtest_env);
                    LOG.info(logKey + "@ AESDK TestEnv :: " + EcommConfiguration.getTestEnv());
                }

                String oauth_enabled = inputProperties.getProperty("oauth_enabled");
                if (StringUtils.isNotBlank(oauth_enabled)) {
                    EcommConfiguration.setOauth_enabled(oauth_enabled);
                    LOG.info(logKey + "@ AESDK Is O-Auth enabled :: " + EcommConfiguration.getOauth_enabled());
                }
                String oldfile_download = inputProperties.getProperty("file_download");
                if (StringUtils.isNotBlank(oldfile_download)) {
                    EcommConfiguration.setFileDownload_flag(oldfile_download);
                    LOG.info(logKey + "AESDK File Download : " + EcommConfiguration.getFileDownload_flag());
                } else {
                    EcommConfiguration.setFileDownload_flag("Y");
                    LOG.info(logKey + "AESDK File Download Default flag: " + EcommConfiguration.getFileDownload_flag());
                }

                String transactiondelaytime = inputProperties.getProperty("TRANSACTIONDELAYTIME");
                if (StringUtils.isNotBlank(transactiondelaytime)) {
                    if (StringUtils.isNumeric(transactiondelaytime)) {
                        EcommConfiguration.settransaction_delay_time(Integer.parseInt(transactiondelaytime));
                    }
                    LOG.info(logKey + "@ TRANSACTION_DELAY_TIME  :: " + EcommConfiguration.getTransactionDelayTime());
                }

                String sqlitedb = inputProperties.getProperty("SQLITEDB");
                if (StringUtils.isNotBlank(sqlitedb)) {
                    EcommConfiguration.setSqlLitedb(sqlitedb);
                    LOG.info(logKey + "@ SQLiteDB  :: " + EcommConfiguration.getSqlLitedb());
                }

                String newRegistration_flag = inputProperties.getProperty("ADSDKREGISTRATIONSTATUS");
                if (StringUtils.isNotBlank(newRegistration_flag)) {
                    EcommConfiguration.setregistration_flag(newRegistration_flag);
                    LOG.info(logKey + "@ ADSDK_REGISTRATION_STATUS  :: " + EcommConfiguration.getregistration_flag());
                }

                String host1communicationMode = inputProperties.getProperty("HOST1COMMUNICATIONMODE");
                if (StringUtils.isNotBlank(host1communicationMode)) {
                    if (StringUtils.isNumeric(host1communicationMode)) {
                        EcommConfiguration.sethost1CommunicationMode(Integer.parseInt(host1communicationMode));
                    }
                    LOG.info(logKey + "@ HOST1_COMMUNICATION_MODE  :: " + EcommConfiguration.gethost1CommunicationMode());
                }


                String aesdk_request_response_format = inputProperties.getProperty("REQUESTRESPONSEFORMAT");
                String store_request_response_format = inputProperties.getProperty("input_output_format");


                String aesdk_host_timeout = inputProperties.getProperty("ADSDKHOSTTIMEOUT");
                if (StringUtils.isNotBlank(aesdk_host_timeout)) {
                    EcommConfiguration.setHostWaitingTime(Integer.parseInt(aesdk_host_timeout));
                    LOG.info(logKey + "@ ADSDK_HOST_TIMEOUT  : " + EcommConfiguration.getHostWaitingTime());
                }

                String host_waiting_time = inputProperties.getProperty("host_waiting_time");
                if (StringUtils.isNotBlank(host_waiting_time)) {
                    EcommConfiguration.setHostWaitingTime(Integer.parseInt(host_waiting_time));
                    LOG.info(logKey + "@ ADSDK_HOST_TIMEOUT  : " + EcommConfiguration.getHostWaitingTime());
                }

                String logger_file_path = inputProperties.getProperty("LOGGERFILEPATH");
                if (StringUtils.isNotBlank(logger_file_path)) {
                    EcommConfiguration.setLoggerFilePath(logger_file_path);
                    LOG.info(logKey + "@ LOGGER_FILE_PATH  :: " + EcommConfiguration.getLoggerFilePath());
                }

                String loggerFilePath = inputProperties.getProperty("logger_file_path");
                LOG.info(logKey + "@ AESDK Logger location  :: " + loggerFilePath + " :: " + System.getProperty("logFilePath"));

                String debug_mode_flag = inputProperties.getProperty("DEBUGMODEFLAG");
                if (StringUtils.isNotBlank(debug_mode_flag)) {
                    EcommConfiguration.setDebugModeFlag(Integer.parseInt(debug_mode_flag));
                    LOG.info(logKey + "@ AESDK Logging Level    :: " + EcommConfiguration.getDebugModeFlag());
                }

                String baud_rate = inputProperties.getProperty("baud_rate");
                if (StringUtils.isNotBlank(baud_rate)) {
                    EcommConfiguration.setBaud_rate(Integer.parseInt(baud_rate));
                    LOG.info(logKey + "@ CCT Baud Rate  : " + EcommConfiguration.getBaud_rate());
                }

                String base_port = inputProperties.getProperty("base_port");
                if (StringUtils.isNotBlank(base_port)) {
                    if (StringUtils.isNumeric(base_port)) {
                        EcommConfiguration.setBasePort(Integer.parseInt(base_port));
                    }
                    Utils.setComPort(base_port);
                    LOG.info(logKey + "@ AESDK CCT Base Port  : " + EcommConfiguration.getBasePort());
                }

                String database_flag = inputProperties.getProperty("database_flag");
                if (StringUtils.isNoneBlank(database_flag)) {
                    EcommConfiguration.setDatabaseFlag(database_flag);
                    LOG.info(logKey + "@ Room Database Flag is : " + EcommConfiguration.getDatabaseFlag());
                    EcommConfiguration.setDatabaseSupport(EcommConfiguration.getDatabaseFlag().equalsIgnoreCase("Y") ? true : false);
                }
                LOG.info(logKey + "TS BAUD RATE " + Utils.getBaudRate() + " ComPort: " + Utils.getComPort());
                EcommConfiguration.setAesKey("");
                EcommConfiguration.setPropertiesInitialized(!EcommConfiguration.getCorporateId().isEmpty() && !EcommConfiguration.getApiVersion().isEmpty() && !EcommConfiguration.getInputOutputFormat().isEmpty() && !EcommConfiguration.getFlowType().isEmpty() ? true : false);
                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getCommMgrType(), "H")) {
                    String testTimeOut = inputProperties.getProperty("TESTTIMEOUT");
                    if (StringUtils.isNotBlank(testTimeOut)) {
                        EcommConfiguration.setTestTimeout(testTimeOut);
                        LOG.info(logKey + "@ AESDK Test Time-Out Value :: " + EcommConfiguration.getTestTimeout());
                    }

                    String oldtestTimeOut = inputProperties.getProperty("test_timeout");
                    if (StringUtils.isNotBlank(oldtestTimeOut)) {
                        EcommConfiguration.setTestTimeout(oldtestTimeOut);
                        LOG.info(logKey + "@ AESDK Test Time-Out Value : " + EcommConfiguration.getTestTimeout());
                    }
                    String card_token_method = inputProperties.getProperty("CARDTOKENMETHOD");
                    if (StringUtils.isNotBlank(card_token_method)) {
                        EcommConfiguration.setCardTokenMethod(card_token_method);
                        LOG.info(logKey + "@ AESDK Card Token Method : " + EcommConfiguration.getCardTokenMethod());
                    }

                    String old_card_token_method = inputProperties.getProperty("card_token_method");
                    if (StringUtils.isNotBlank(old_card_token_method)) {
                        EcommConfiguration.setCardTokenMethod(old_card_token_method);
                        LOG.info(logKey + "@ AESDK Card Token Method : " + EcommConfiguration.getCardTokenMethod());
                    }

                    String mask_card_format = inputProperties.getProperty("MASKCARDFORMAT");
                    if (StringUtils.isNotBlank(mask_card_format)) {
                        EcommConfiguration.setMaskCardFormate(mask_card_format);
                        LOG.info(logKey + "@ MASK card format : " + EcommConfiguration.getMaskCardFormate());
                    }
                    String old_mask_card_format = inputProperties.getProperty("mask_card_format");
                    if (StringUtils.isNotBlank(old_mask_card_format)) {
                        EcommConfiguration.setMaskCardFormate(old_mask_card_format);
                        LOG.info(logKey + "@ MASK Card Format : " + EcommConfiguration.getMaskCardFormate());
                    }
                    String order_time_out = inputProperties.getProperty("order_waiting_time");
                    if (StringUtils.isNotBlank(order_time_out)) {
                        EcommConfiguration.setOrderWaitingTime(Integer.parseInt(order_time_out));
                        LOG.info(logKey + "@ ADSDK order timeout  : " + EcommConfiguration.getOrderWaitingTime());
                    }

                    String clean_json = inputProperties.getProperty("clean_json");
                    if (StringUtils.isNotBlank(clean_json) && StringUtils.equalsIgnoreCase(clean_json, "N")) {
                        EcommConfiguration.setClean_json(false);
                    }
                    LOG.info(logKey + "@ ADSDK Clean JSON  : " + EcommConfiguration.isClean_json());
                    if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "TSys.json"), "TSys.json");
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "CapOne.json"), "CapOne.json");
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "Amex.json"), "Amex.json");
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "PayPal.json"), "PayPal.json");
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "Dorterio.json"), "Dorterio.json");
                    }
                } else {
                    String datacenter_url = inputProperties.getProperty("DATACENTERURL");
                    if (StringUtils.isNotBlank(datacenter_url)) {
                        EcommConfiguration.setDataCenterUrl(datacenter_url);
                        LOG.info(logKey + "@ AESDK Data Center URL : " + EcommConfiguration.getDataCenterUrl());
                    }
                    String olddatacenter_url = inputProperties.getProperty("data_center_url");
                    if (StringUtils.isNotBlank(olddatacenter_url)) {
                        EcommConfiguration.setDataCenterUrl(olddatacenter_url);
                        LOG.info(logKey + "@ AESDK Data Center URL : " + EcommConfiguration.getDataCenterUrl());
                    }
                    //ZONE_TYPE
                    String zoneType = inputProperties.getProperty("ZONETYPE");
                    if (StringUtils.isNotBlank(zoneType)) {
                        EcommConfiguration.setZoneType(zoneType);
                        LOG.info(logKey + "@ DEVICE_TYPE  : " + EcommConfiguration.getZoneType());
                        initInstallationProperties();
                    }

                    //zone_type
                    String oldzoneType = inputProperties.getProperty("zone_type");
                    if (StringUtils.isNotBlank(oldzoneType)) {
                        EcommConfiguration.setZoneType(oldzoneType);
                        LOG.info(logKey + "@ AESDK Zone Type :: " + EcommConfiguration.getZoneType());
                        initInstallationProperties();
                    }

                    String url_change_time = inputProperties.getProperty("URLCHANGETIME");
                    if (StringUtils.isNotBlank(url_change_time)) {
                        EcommConfiguration.setUrlChangeTime(url_change_time);
                        LOG.info(logKey + "@ AESDK URL_CHANGE_TIME : " + EcommConfiguration.getUrlChangeTime());
                    }

                    String sm_flag = inputProperties.getProperty("SMFLAG");
                    if (StringUtils.isNotBlank(sm_flag)) {
                        EcommConfiguration.setSmFlag(sm_flag);
                        LOG.info(logKey + "@ AESDK SM_FLAG : " + EcommConfiguration.getSmFlag());
                    }

                    String old_sm_flag = inputProperties.getProperty("sm_flag");
                    if (StringUtils.isNotBlank(old_sm_flag)) {
                        EcommConfiguration.setSmFlag(old_sm_flag);
                        LOG.info(logKey + "@ AESDK SM_FLAG : " + EcommConfiguration.getSmFlag());
                    }

                    String POSTCPPORT = inputProperties.getProperty("POSTCPPORT");
                    if (StringUtils.isNotBlank(POSTCPPORT)) {
                        if (StringUtils.isNumeric(POSTCPPORT)) {
                            EcommConfiguration.setPosTcpPort(Integer.parseInt(POSTCPPORT));
                        }
                        LOG.info(logKey + "@ POS_TCP_PORT  : " + EcommConfiguration.getPosTcpPort());
                    }

                    String cctPort = inputProperties.getProperty("SDKPEDPORT");
                    if (StringUtils.isNotBlank(cctPort)) {
                        if (StringUtils.isNumeric(cctPort)) {
                            EcommConfiguration.setCctTcpPort(Integer.parseInt(cctPort));
                        }
                        LOG.info(logKey + "@ CCT_TCP_PORT  : " + EcommConfiguration.getCctTcpPort());
                    }

                    String cctBasePort = inputProperties.getProperty("CCT_BASE_PORT");
                    if (StringUtils.isNotBlank(cctBasePort)) {
                        if (StringUtils.isNumeric(cctBasePort)) {
                            EcommConfiguration.setBasePort(Integer.parseInt(cctBasePort));
                        }
                        LOG.info(logKey + "@ AESDK CCT Base Port  : " + EcommConfiguration.getBasePort());
                    }

                    String baudRate = inputProperties.getProperty("BAUDRATE");
                    if (StringUtils.isNotBlank(baudRate)) {
                        if (StringUtils.isNumeric(baudRate)) {
                            EcommConfiguration.setBaud_rate(Integer.parseInt(baudRate));
                        }
                        LOG.info(logKey + "@ CCT Baud Rate  : " + EcommConfiguration.getBaud_rate());
                    }
                    String comDataSize = inputProperties.getProperty("COMDATASIZE");
                    if (StringUtils.isNotBlank(comDataSize)) {
                        if (StringUtils.isNumeric(comDataSize)) {
                            EcommConfiguration.setCctDataSize(Integer.parseInt(comDataSize));
                        }
                        LOG.info(logKey + "@ CCT_DATA_SIZE  : " + EcommConfiguration.getCctDataSize());
                    }
                    String UpgradeADSDKFlag = inputProperties.getProperty("UPGRADEADSDKFLAG");
                    if (StringUtils.isNotBlank(UpgradeADSDKFlag)) {
                        if (StringUtils.isNumeric(UpgradeADSDKFlag)) {
                            EcommConfiguration.setUpgradeADSDKflag(Integer.parseInt(UpgradeADSDKFlag));
                        }
                        LOG.info(logKey + "@ UPGRADE_ADSDK_FLAG  : " + EcommConfiguration.getUpgradeADSDKflag());
                    }

                    String UploadLogFlag = inputProperties.getProperty("UPLOADLOGFLAG");
                    if (StringUtils.isNotBlank(UploadLogFlag)) {
                        if (StringUtils.isNumeric(UploadLogFlag)) {
                            EcommConfiguration.setUpgradelogflag(Integer.parseInt(UploadLogFlag));
                        }
                        LOG.info(logKey + "@ UPLOAD_LOG_FLAG  : " + EcommConfiguration.getUpgradelogflag());
                    }

                    String purgeLogFiles = inputProperties.getProperty("PURGELOGFILES");
                    if (StringUtils.isNotBlank(purgeLogFiles)) {
                        if (StringUtils.isNumeric(purgeLogFiles)) {
                            EcommConfiguration.setpurgelogfiles(Integer.parseInt(purgeLogFiles));
                        }
                        LOG.info(logKey + "@ PURGE_LOG_FILES  : " + EcommConfiguration.getpurgelogfiles());
                    }

                    String autoRestartFlag = inputProperties.getProperty("AUTORESTARTFLAG");
                    if (StringUtils.isNotBlank(autoRestartFlag)) {
                        if (StringUtils.isNumeric(autoRestartFlag)) {
                            EcommConfiguration.setautorestartflag(Integer.parseInt(autoRestartFlag));
                        }
                        LOG.info(logKey + "@ AUTO_RESTART_FLAG  : " + EcommConfiguration.getautorestartflag());
                    }

                    String autoRestartTime = inputProperties.getProperty("AUTORESTARTTIME");
                    if (StringUtils.isNotBlank(autoRestartTime)) {
                        if (StringUtils.isNumeric(autoRestartTime)) {
                            EcommConfiguration.setautorestarttime(Integer.parseInt(autoRestartTime));
                        }
                        LOG.info(logKey + "@ AUTO_RESTART_TIME  : " + EcommConfiguration.getautorestarttime());
                    }

                    String adsdk_cct_timeout = inputProperties.getProperty("ADSDKCCTTIMEOUT");
                    if (StringUtils.isNotBlank(adsdk_cct_timeout)) {
                        EcommConfiguration.setPedWaitingTime(Integer.parseInt(adsdk_cct_timeout));
                        LOG.info(logKey + "@ ADSDK cct Timeout  : " + EcommConfiguration.getPedWaitingTime());
                    }

                    String ped_waiting_time = inputProperties.getProperty("ped_waiting_time");
                    if (StringUtils.isNotBlank(ped_waiting_time)) {
                        EcommConfiguration.setPedWaitingTime(Integer.parseInt(ped_waiting_time));
                        LOG.info(logKey + "@ ADSDK cct Timeout  : " + EcommConfiguration.getPedWaitingTime());
                    }

                    String revert_flag = inputProperties.getProperty("revert_flag");
                    if (StringUtils.isNotBlank(revert_flag) && Integer.parseInt(revert_flag) == 1) {
                        EcommConfiguration.setRevertFlag(true);
                        LOG.info(logKey + "@ AESDK Revert Flag ::" + EcommConfiguration.isRevertFlag());
                    }


                    String batch_upload_timeout = inputProperties.getProperty("BATCHUPLOADTIMEOUT");
                    if (StringUtils.isNotBlank(batch_upload_timeout)) {
                        if (StringUtils.isNumeric(batch_upload_timeout)) {
                            EcommConfiguration.setbatchuploadtimeout(Integer.parseInt(batch_upload_timeout));
                        }
                        LOG.info(logKey + "@ BATCH_UPLOAD_TIMEOUT  : " + EcommConfiguration.getbatchuploadtimeout());
                    }

                    String batch_upload_time = inputProperties.getProperty("BATCHUPLOADTIME");
                    if (StringUtils.isNotBlank(batch_upload_time)) {
                        EcommConfiguration.setBatchUploadTime(batch_upload_time);
                        LOG.info(logKey + "@ Batch Upload Time  : " + EcommConfiguration.getBatchUploadTime());
                    }

                    String oldbatch_upload_time = inputProperties.getProperty("batch_upload_time");
                    if (StringUtils.isNotBlank(oldbatch_upload_time)) {
                        EcommConfiguration.setBatchUploadTime(oldbatch_upload_time);
                        LOG.info(logKey + "@ Batch Upload Time  : " + EcommConfiguration.getBatchUploadTime());
                    }

          /*.......................starts cron urls....................................*/
                    String primarySmUrl = inputProperties.getProperty("PRIMARYSMURL");
                    if (StringUtils.isNotBlank(primarySmUrl)) {
                        EcommConfiguration.setSm_primary_url(primarySmUrl);
                        LOG.info(logKey + "@ PRIMARY_SM_ URL  : " + EcommConfiguration.getSm_primary_url());
                    }
                    String oldprimarySmUrl = inputProperties.getProperty("sm_primary_url");
                    if (StringUtils.isNotBlank(oldprimarySmUrl)) {
                        EcommConfiguration.setSm_primary_url(oldprimarySmUrl);
                        LOG.info(logKey + "@ PRIMARY_SM_ URL  : " + EcommConfiguration.getSm_primary_url());
                    }


                    String secondarySmUrl = inputProperties.getProperty("SECONDARYSMURL");
                    if (StringUtils.isNotBlank(secondarySmUrl)) {
                        EcommConfiguration.setSm_Secondary_Url(secondarySmUrl);
                        LOG.info(logKey + "@ SECONDARY_SM_ URL  : " + EcommConfiguration.getSm_Secondary_Url());
                    }
                    String oldsecondarySmUrl = inputProperties.getProperty("sm_secondary_url");
                    if (StringUtils.isNotBlank(oldsecondarySmUrl)) {
                        EcommConfiguration.setSm_Secondary_Url(oldsecondarySmUrl);
                        LOG.info(logKey + "@ SECONDARY_SM_ URL  : " + EcommConfiguration.getSm_Secondary_Url());
                    }

                    String smAllowFlag = inputProperties.getProperty("SM_ALLOW_FLAG");
                    if (StringUtils.isNotBlank(smAllowFlag)) {
                        if (StringUtils.isNumeric(smAllowFlag)) {
                            EcommConfiguration.setSmAllowFlag(Integer.parseInt(smAllowFlag));
                        }
                        LOG.info(logKey + "@ SM_ALLOW_FLAG  : " + EcommConfiguration.getSmAllowFlag());
                    }

                    String smRequestInterval = inputProperties.getProperty("SMREQUESTINTERVAL");
                    if (StringUtils.isNotBlank(smRequestInterval)) {
                        if (StringUtils.isNumeric(smRequestInterval)) {
                            EcommConfiguration.setSmRequestInterval(Integer.parseInt(smRequestInterval));
                        }
                        LOG.info(logKey + "@ SM_REQUEST_INTERVAL  : " + EcommConfiguration.getSmRequestInterval());
                    }

                    String sendReceiptFlag = inputProperties.getProperty("SENDRECEIPTFLAG");
                    if (StringUtils.isNotBlank(sendReceiptFlag)) {
                        if (StringUtils.isNumeric(sendReceiptFlag)) {
                            EcommConfiguration.setsend_receipt_flag(Integer.parseInt(sendReceiptFlag));
                        }
                        LOG.info(logKey + "@ SEND_RECEIPT_FLAG : " + EcommConfiguration.getsend_receipt_flag());
                    }

                    String xverAlertInterval = inputProperties.getProperty("SENDXVERTIMEINTERVAL");
                    if (StringUtils.isNotBlank(xverAlertInterval)) {
                        if (StringUtils.isNumeric(xverAlertInterval)) {
                            EcommConfiguration.setSendXverTimeInterval(Integer.parseInt(xverAlertInterval));
                        }
                        LOG.info(logKey + "@ SEND_XVER_TIME_INTERVAL  : " + EcommConfiguration.getSendXverTimeInterval());
                    }
          /*..............................ends Cron URLs........................................................*/


                    String smThreshold = inputProperties.getProperty("SMTHRESHOLD");
                    if (StringUtils.isNotBlank(smThreshold)) {
                        if (StringUtils.isNumeric(smThreshold)) {
                            EcommConfiguration.setsmThreshold(Integer.parseInt(smThreshold));
                        }
                        LOG.info(logKey + "@ SM_THRESHOLD  : " + EcommConfiguration.getsmThreshold());
                    }

                    String autoinstallWaitTime = inputProperties.getProperty("AUTOINSTALLWAITTIME");
                    if (StringUtils.isNotBlank(autoinstallWaitTime)) {
                        if (StringUtils.isNumeric(autoinstallWaitTime)) {
                            EcommConfiguration.setautoinstallWaitTime(Integer.parseInt(autoinstallWaitTime));
                        }
                        LOG.info(logKey + "@ AUTOINSTALL_WAIT_TIME  : " + EcommConfiguration.getautoinstallWaitTime());
                    }

                    String autoinstallretrylimit = inputProperties.getProperty("AUTOINSTALLRETRYLIMIT");
                    if (StringUtils.isNotBlank(autoinstallretrylimit)) {
                        EcommConfiguration.setautoinstallRetryLimit(Integer.parseInt(autoinstallretrylimit));
                        LOG.info(logKey + "@ AUTOINSTALL_RETRY_LIMIT  : " + EcommConfiguration.getautoinstallRetryLimit());
                    }

                    String aesdk_reboot_time = inputProperties.getProperty("ADSDKREBOOTTIME");
                    if (StringUtils.isNotBlank(aesdk_reboot_time)) {
                        if (StringUtils.isNumeric(aesdk_reboot_time)) {
                            EcommConfiguration.setAESDKRebootTime(Integer.parseInt(aesdk_reboot_time));
                        }
                        LOG.info(logKey + "@ AESDK_REBOOT_TIME  : " + EcommConfiguration.getAESDKRebootTime());
                    }

                    String ingenicoOgzFile = inputProperties.getProperty("INGENICOOGZFILE");

                    if (StringUtils.isNotBlank(ingenicoOgzFile)) {
                        EcommConfiguration.setIngenicoOgzFile(ingenicoOgzFile);
                        LOG.info(logKey + "@ INGENICO_OGZ_FILE  : " + EcommConfiguration.getIngenicoOgzFile());
                    }

                    String masterPosIp = inputProperties.getProperty("MASTERPOSIP");
                    if (StringUtils.isNotBlank(masterPosIp)) {
                        EcommConfiguration.setMasterPOSIP(masterPosIp);
                        LOG.info(logKey + "@ MasterPOSIP : " + EcommConfiguration.getMasterPOSIP());
                    }
                    String masterSlaveSupport = inputProperties.getProperty("MASTERSLAVESUPPORT");
                    if (StringUtils.isNotBlank(masterSlaveSupport)) {
                        EcommConfiguration.setMasterSlaveSupport(masterSlaveSupport);
                        LOG.info(logKey + "@ MasterSlaveSupport : " + EcommConfiguration.getMasterSlaveSupport());
                    }
                    String masterSlaveFlag = inputProperties.getProperty("MASTERSLAVEFLAG");
                    if (StringUtils.isNotBlank(masterSlaveFlag)) {
                        EcommConfiguration.setMasterSlaveFlag(Integer.parseInt(masterSlaveFlag));
                        LOG.info(logKey + "@ MasterSlaveFlag : " + EcommConfiguration.getMasterSlaveFlag());
                    }

                    String secalive_flag = inputProperties.getProperty("sec_alive_flag");
                    if (StringUtils.isNotBlank(secalive_flag)) {
                        EcommConfiguration.setSecaliveflag(secalive_flag);
                        LOG.info(logKey + "@ SECONDARY ALIVE FLAG  : " + EcommConfiguration.getSecaliveflag());
                    }
                    String autopoll_flag = inputProperties.getProperty("auto_poll_flag");
                    if (StringUtils.isNotBlank(autopoll_flag)) {
                        EcommConfiguration.setAutopollflag(autopoll_flag);
                    }
                    String masterPosPort = inputProperties.getProperty("MASTERPOSPORT");
                    if (StringUtils.isNotBlank(masterPosPort)) {
                        EcommConfiguration.setMasterPosPort(Integer.parseInt(masterPosPort));
                    }
                    String slavePosIp = inputProperties.getProperty("SLAVEPOSIP");
                    if (StringUtils.isNotBlank(slavePosIp)) {
                        EcommConfiguration.setSlavePosIp(slavePosIp);
                    }
                    String slavePosPort = inputProperties.getProperty("SLAVEPOSPORT");
                    if (StringUtils.isNotBlank(slavePosPort)) {
                        EcommConfiguration.setSlavePosPort(Integer.parseInt(slavePosPort));
                    }
                    String ots = inputProperties.getProperty("OTS");
                    if (StringUtils.isNotBlank(ots)) {
                        EcommConfiguration.setOne_Time_Socket(ots);
                        LOG.info(logKey + "ONE TIME SOCKET " + EcommConfiguration.getOne_Time_Socket());
                    }


                    String new_pos_ped_comm_type = inputProperties.getProperty("POSPEDCOMMTYPE");
                    if (StringUtils.isNotBlank(new_pos_ped_comm_type)) {
                        EcommConfiguration.setPedCommType(new_pos_ped_comm_type);
                        if (StringUtils.isNotBlank(new_pos_ped_comm_type) && new_pos_ped_comm_type.equalsIgnoreCase("M2M")) {
                            LOG.info(logKey + "@ Many To Many Mode communication found");
                        } else {
                            LOG.info(logKey + "@ One To One Mode Communication found");
                        }
                        LOG.info(logKey + "@ POS_PED_COMM_TYPE  : " + EcommConfiguration.getPedCommType());
                    }

                    String aesdk_ped_comm_type = inputProperties.getProperty("ped_comm_type");
                    if (StringUtils.isNotBlank(aesdk_ped_comm_type)) {
                        EcommConfiguration.setPedCommType(aesdk_ped_comm_type);
                        LOG.info(logKey + "@ AESDK Ped Communication Type :: " + aesdk_ped_comm_type);
                        if (StringUtils.isNotBlank(aesdk_ped_comm_type) && aesdk_ped_comm_type.equalsIgnoreCase("M2M")) {
                            LOG.info(logKey + "@ Many To Many Mode communication found");
                        } else {
                            LOG.info(logKey + "@ One To One Mode Communication found");
                        }
                    }

                    if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E") && EcommConfiguration.getAutopollflag().equalsIgnoreCase("Y")) {
                        for (int i = 0; i < 10; i++) {
                            if (!StringUtils.isNotBlank(performance_Port)) {
                                performance_Port = serialPortDetector();
                                if (StringUtils.isNotBlank(performance_Port)) {
                                    Utils.setComPort(performance_Port);
                                    break;
                                }
                            }
                        }
                    }

                    //initializing gift, credit and debit custom messages
                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "GiftCustomMessages.json"), EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_CODE_MAP, EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_MSG_MAP);
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "CreditCustomMessage.json"), EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP, EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP);
                        EcommConfiguration.initializeCustomizeMsg((EcommConfiguration.getConfigFilePath() + "DebitCustomMessage.json"), EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP, EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP);
                    }

                    String corporateid = inputProperties.getProperty("corporate_id");
                    if (StringUtils.isNotBlank(corporateid)) {
                        Utils.setCorporateID(corporateid);
                        EcommConfiguration.setCorporateId(corporateid);
                        LOG.info(logKey + "TS CO ID ::: " + Utils.getCorporateID());
                    }


                    LOG.info(logKey + "@initializeConfigParam Finished Configuration settings.........");

                    for (String apiname : Constants.API_LIST) {
                        try {
                            Integer defaultTimeOut = 180;
                            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A") && EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
                                if (apiname.equals("CloseTransaction")) {
                                    EnterpriseConstants.API_TIMOUT_MAP.put(apiname, 60);
                                } else {
                                    EnterpriseConstants.API_TIMOUT_MAP.put(apiname, defaultTimeOut);
                                }
                                LOG.info(logKey + "@ AESDK Custom Time Out Value for API :: " + apiname + " :: " + defaultTimeOut);
                            }
                        } catch (Exception e) {
                            LOG.info(logKey + "Default Time out For API is " + apiname);
                        }
                    }
                    LOG.info(logKey + "@ AESDK Time Out Mapping " + EnterpriseConstants.API_TIMOUT_MAP);
                }
                LOG.info(logKey + "@ AESDK Property File Initialized :: " + EcommConfiguration.isPropertiesInitialized() + " ########## " + EcommConfiguration.getCorporateId());
                LOG.info(logKey + "******************************************************************************");
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception @ propertyInitilization method", ex);
        }//End try-catch
    }//End Method


    /* getAesdkRequestaResponseAdapterType-> Sets the PED app (adapter) type from the config prop field and logs the adapter mode */
    private void getAesdkRequestaResponseAdapterType(String adapterType) {
        EcommConfiguration.setPedAppType(adapterType);
        LOG.info(logKey + "@ AESDK PED App Type :: " + adapterType + " :: " + EcommConfiguration.getPedAppType());
        try {
            switch (adapterType) {
                case "H"://,AESDK HOST ADAPTER
                    LOG.info(logKey + "@ AESDK Enterprise HOST Adapter mode found");
                    break;

                case "A"://,AESDK Merchant ADAPTER
                    LOG.info(logKey + "Enterprise ADK  Adapter mode found");
                    break;
                default:// @ AESDK POS ADAPTER
                    LOG.info(logKey + "@ Enterprise Adapter mode found ");
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ Setting adapter type");
        }
    }


    /*getAesdkManger->Get field value for config prop field Comm Mgr TYpe ,Change the Value(S/US/E/H) Set field value*/
    private void getAesdkManger(String commManager) {
        try {
            switch (commManager.trim()) {
                case "H"://,HOST Communication
                    EcommConfiguration.setCommMgrType("H");
                    LOG.info(logKey + "@ AESDK PED Manager :: HOST Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
                case "S"://,Serial Communication
                    EcommConfiguration.setCommMgrType("S");
                    LOG.info(logKey + "@ AESDK PED Manager :: Serial Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
                case "US"://,USB Serial Communication
                    EcommConfiguration.setCommMgrType("US");
                    LOG.info(logKey + "@ AESDK PED Manager :: USB Serial Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
                case "ES"://,Hybrid Serial
                    // HybridSerial
                    EcommConfiguration.setCommMgrType("ES");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise Serial Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
                case "EO"://,TCPIP Communication
                    EcommConfiguration.setCommMgrType("EO");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise Single Port Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
                case "AS"://,ADKSerial
                    EcommConfiguration.setCommMgrType("AS");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise ADK Serial Type " + EcommConfiguration.getCommMgrType());
                    break;
                case "AUS"://,ADKHybridSerial
                    EcommConfiguration.setCommMgrType("AUS");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise Hybrid ADK Serial Type " + EcommConfiguration.getCommMgrType());
                    break;
                case "AT"://,ADKPEDManager
                    EcommConfiguration.setCommMgrType("AT");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise ADK TCP Type " + EcommConfiguration.getCommMgrType());
                    break;
                case "ABH"://,ADKHybridBluetoothManager
                    EcommConfiguration.setCommMgrType("ABH");
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise ADK Hybrid Bluetooth Serial Type " + EcommConfiguration.getCommMgrType());
                    break;
                default://,Enterprise Communication
                    EcommConfiguration.setCommMgrType("E");
                    LOG.info(logKey + "@ AESDK PED Manager :: Enterprise Type ::::: " + EcommConfiguration.getCommMgrType());
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ Setting manager type");
        }
    }

    private void initInstallationProperties() {

        try {
            PropertiesConfiguration propertiesObj = null;
            if (EcommConfiguration.getConfigFilePath().contains("aesdkcon.pro")) {
                propertiesObj = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath());
            } else {
                propertiesObj = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties");
            }
            propertiesObj.setThrowExceptionOnMissing(false);
            propertiesObj.setAutoSave(true);

            String osV1 = propertiesObj.getString("osVersion_1");
            if (StringUtils.isNotBlank(osV1) && StringUtils.isNumeric(osV1)) {
                InstallationUtils.setOsV1(Integer.parseInt(osV1));
            }

            String osv2 = propertiesObj.getString("osVersion_2");
            if (StringUtils.isNotBlank(osv2) && StringUtils.isNumeric(osv2)) {
                InstallationUtils.setOsV2(Integer.parseInt(osv2));
            }

            String osv3 = propertiesObj.getString("osVersion_3");
            if (StringUtils.isNotBlank(osv3) && StringUtils.isNumeric(osv3)) {
                InstallationUtils.setOsV3(Integer.parseInt(osv3));
            }

            String osfile1 = propertiesObj.getString("osfile_1");
            if (StringUtils.isNotBlank(osfile1)) {
                InstallationUtils.setOsName1(osfile1);
            }

            String osfile2 = propertiesObj.getString("osfile_2");
            if (StringUtils.isNotBlank(osfile2)) {
                InstallationUtils.setOsName2(osfile2);
            }

            String osfile3 = propertiesObj.getString("osfile_3");
            if (StringUtils.isNotBlank(osfile3)) {
                InstallationUtils.setOsName3(osfile3);
            }

            String ctlsfilename = propertiesObj.getString("ctls_file");
            if (StringUtils.isNotBlank(ctlsfilename)) {
                InstallationUtils.setCtlsfileName(ctlsfilename);
            }

            String fafilename = propertiesObj.getString("fa_file");
            if (StringUtils.isNotBlank(fafilename)) {
                InstallationUtils.setFafileName(fafilename);
            }

            if (StringUtils.isNotBlank(propertiesObj.getString("ada_file"))) {
                InstallationUtils.setOgzFile(propertiesObj.getString("ada_file"));
            }

            String pedip = propertiesObj.getString("PEDIp");
            if (StringUtils.isNotBlank(pedip)) {
                InstallationUtils.setPedip(pedip);
            }

            String pedport = propertiesObj.getString("PEDPort");
            if (StringUtils.isNotBlank(pedport)) {
                InstallationUtils.setPedport(Integer.parseInt(pedport));
            }

            String filechunker = propertiesObj.getString("file_chunker");
            if (StringUtils.isNotBlank(filechunker)) {
                InstallationUtils.setFilechunker(Integer.parseInt(filechunker));
            }

            String apspfilename = propertiesObj.getString("apsp_file");
            if (StringUtils.isNotBlank(apspfilename)) {
                InstallationUtils.setApspfileName(apspfilename);
            }

            if (StringUtils.isNotBlank(propertiesObj.getString("ogz_file"))) {
                InstallationUtils.setOgzFile(propertiesObj.getString("ogz_file"));
            }

            String aesdkreboottime = propertiesObj.getString("aesdk_reboot_time");
            if (StringUtils.isNotBlank(aesdkreboottime)) {
                InstallationUtils.setAesdkreboottime(Integer.parseInt(aesdkreboottime));
            }

            // AutoInstallation OS image file versions
            String osV1TS = propertiesObj.getString("VERIFONEOS1VERSION");
            if (StringUtils.isNotBlank(osV1TS) && StringUtils.isNumeric(osV1TS)) {
                InstallationUtils.setOsV1(Integer.parseInt(osV1TS));
            }

            String osv2TS = propertiesObj.getString("VERIFONEOS2VERSION");
            if (StringUtils.isNotBlank(osv2TS) && StringUtils.isNumeric(osv2TS)) {
                InstallationUtils.setOsV2(Integer.parseInt(osv2TS));
            }

            String osv3TS = propertiesObj.getString("VERIFONEOS3VERSION");
            if (StringUtils.isNotBlank(osv3TS) && StringUtils.isNumeric(osv3TS)) {
                InstallationUtils.setOsV3(Integer.parseInt(osv3TS));
            }
            // AutoInstallation OS image file names
            String osfile1TS = propertiesObj.getString("VERIFONEOS1FILENAME");
            if (StringUtils.isNotBlank(osfile1TS)) {
                InstallationUtils.setOsName1(osfile1TS);
            }

            String osfile2TS = propertiesObj.getString("VERIFONEOS2FILENAME");
            if (StringUtils.isNotBlank(osfile2TS)) {
                InstallationUtils.setOsName2(osfile2TS);
            }

            String osfile3TS = propertiesObj.getString("VERIFONEOS3FILENAME");
            if (StringUtils.isNotBlank(osfile3TS)) {
                InstallationUtils.setOsName3(osfile3TS);
            }



            String ctlsfileTS = propertiesObj.getString("CTLSFIRMWAREFILENAME");
            if (StringUtils.isNotBlank(ctlsfileTS)) {
                InstallationUtils.setCtlsfileName(ctlsfileTS);
            }

            String ctlsfileVersion = propertiesObj.getString("CTLSFIRMWAREVERSION");
            if (StringUtils.isNotBlank(ctlsfileVersion)) {
                EcommConfiguration.setctls_firmware_version(ctlsfileVersion);
            }


            String pedipTS = propertiesObj.getString("TCPPEDIP");
            if (StringUtils.isNotBlank(pedipTS)) {
                InstallationUtils.setPedip(pedipTS);
            }

            String pedportTS = propertiesObj.getString("TCPPEDPORT");
            if (StringUtils.isNotBlank(pedportTS)) {
                InstallationUtils.setPedport(Integer.parseInt(pedportTS));
            }

            String filechunkerTS = propertiesObj.getString("FILECHUNK");
            if (StringUtils.isNotBlank(filechunkerTS)) {
                InstallationUtils.setFilechunker(Integer.parseInt(filechunkerTS));
            }

            String apspfilenameTS = propertiesObj.getString("APSPFILENAME");
            if (StringUtils.isNotBlank(apspfilenameTS)) {
                InstallationUtils.setApspfileName(apspfilenameTS);
            }


            if ((EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("US") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")  ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) &&
                    propertiesObj.getStringArray("matrix") != null &&
                    propertiesObj.getStringArray("matrix").length >= 7) {
                InstallationUtils.setMatrix(Arrays.copyOfRange(propertiesObj.getStringArray("matrix"), 0, 7));
                InstallationUtils.setInstallationConfig(propertiesObj);
            }

            String[] matrixTS = propertiesObj.getStringArray("AUTOMATRIX");
            if ((EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")  ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("US") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")  ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AUS")||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT") ||
                    EcommConfiguration.getCommMgrType().equalsIgnoreCase("ABH")) && matrixTS.length != 0 && matrixTS.length == 7) {
                InstallationUtils.setMatrix(matrixTS);
                InstallationUtils.setInstallationConfig(propertiesObj);
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ initInstallationProperties method", e);
        }
    }


    /**
     * serialKeyExchangeProcess- Used to start the key exchange process for Serial Communication
     *
     * @return - void
     */
    private void serialKeyExchangeProcess(String reason) {
        try {
            AbstractAPIService serviceObj = AbstractAPIFactory.getAPIServiceFactory(1002);
            JSONObject req = new JSONObject(Utils.getKeyExchangeRequest());

            String stringXmlRequest = null;
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                stringXmlRequest = Utils.json2Xml(req);
            }

            if (stringXmlRequest != null) {
                serviceObj.service(stringXmlRequest);
            } else {
                serviceObj.service(req);
            }
            System.out.println(serviceObj.getResponse());
            JSONObject jsonObject = ((JSONObject) serviceObj.getResponse()).getJSONObject("KeyExchangeResponse");
            EcommConfiguration.setAesKey(Utils.getString(jsonObject, "75.4"));

            if (!EcommConfiguration.isDatabaseSupport() && EcommConfiguration.getSmFlag().equalsIgnoreCase("1") && StringUtils.isNotBlank(Utils.getString(jsonObject, "ResponseCode")) && !StringUtils.equalsIgnoreCase(Utils.getString(jsonObject, "ResponseCode"), "000")) {
                // generate alert message reason :: 20
                StateManagementManager.setReasonOfFailure(Utils.getString(jsonObject, "ResponseText"));
                StateManagementManager.aesdkAlertStore("20", true);
            }
            if (!EcommConfiguration.isDatabaseSupport() && EcommConfiguration.getAutoInstBO().isKeyExcFailAlertSent() && StringUtils.isNotBlank(Utils.getString(jsonObject, "ResponseCode")) && StringUtils.equalsIgnoreCase(Utils.getString(jsonObject, "ResponseCode"), "000")) {
                // clear alert message reason :: 20
                StateManagementManager.aesdkAlertStore("20", false);
                EcommConfiguration.getAutoInstBO().setKeyExcFailAlertSent(false);
            }
        } catch (Exception e) {
            LOG.error(logKey + "SERIAL KEY EXCHANGE FAILED" + e.getMessage());
        }
    }

    String serialPortDetector() {
        String serialPort = "";
        SerialPortEvents socket = null;
        try {
            String[] ports = SerialPortList.getPortNames();
            LOG.info(logKey + "Available Serial Ports are " + Arrays.toString(ports));

            for (String port : ports) {
                try {
                    socket = new SerialPortEvents();
                    socket.createPEDSocket(port);

                    if (EcommConfiguration.getZoneType().contains("ING")) {
                        socket.writeToSocket(InstallationUtils.calculateLrc(EnterpriseConstants.ING_07_CMD, 1));
                    } else {
                        socket.writeToSocket(InstallationUtils.calculateLrc("\u0002XVER\u0003", 1));
                    }

                    Object obj = new Object();
                    socket.setObj(obj);

                    synchronized (obj) {
                        obj.wait(20000);
                    }

                    if (StringUtils.isNotBlank(socket.getPedResponse())) {
                        serialPort = port;
                        LOG.info(logKey + " Port Connected to system is :  " + port);
                        break;
                    }
                } catch (Exception ex) {
                    LOG.info(logKey + "Exception @serialPOrtDetector logic   ::" + ex.getMessage());
                } finally {
                    socket.closeSocket();
                    LOG.info(logKey + " Socket close is " + port);
                }
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @SerialPOrtDetector " + e.getMessage());
        }
        return serialPort;
    }


}//End class
