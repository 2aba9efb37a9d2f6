package com.dorterio.AndroidPed.abstractfactory.services;

import android.content.Intent;
import android.os.Build;

import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.TapToPayManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.AndroidPed.managers.loggermanager.SftpFileTransferHandler;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.managers.SerialPortEvents;

import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Timer;

import jssc.SerialPortList;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ServiceInitAESDK extends AbstractAPIService {

    static LoggerService LOG;

    JSONObject jsonInitObject = null;
    JSONObject registerAESDKResponseJson = null;
    private String logKey = "{[ZENTRO] INIT AESDK} ";
    private Properties initaesdkRequest = null;
    private JSONObject posRequest = null;
    private JSONObject respObj = null;
    private Object response = null;
    private IntrPOSResponse posResponse = null;
    private IntrManager manager;

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object request) {
        try {
            HelperUtility.readLogFilePath(request);
            LOG = LoggerFactory.getLoggerManager("ServiceInitAESDK");
            LOG.info(logKey + "AESDK REQUEST :: " + request);
            if (request instanceof String || request instanceof XML) {
                initaesdkRequest = PaxUtils.xml2Properties((String) request);
                posRequest = PaxUtils.xml2Json(request.toString());
                if (posRequest == null) {
                    posRequest = new JSONObject(request.toString());
                }
            } else if (request instanceof Map<?, ?>) {
                initaesdkRequest = PaxUtils.map2Properties((Map) request);
                posRequest = new JSONObject((Map) request);
            } else {
                jsonInitObject = new JSONObject(request.toString());
                initaesdkRequest = PaxUtils.json2Properties((JSONObject) request);
                posRequest = (JSONObject) request;
            }
            // Requests without a PED mapping get a default single-lane mapping
            if (!posRequest.toString().contains("PEDMaps")) {
                JSONObject POSID = new JSONObject("{\n  \"PEDMap\": {\n    \"POSID\": \"01\",\n    \"LANENO\": \"01\"\n  }\n}");
                JSONObject AESDKRegistrationRequest = posRequest.getJSONObject("AESDKRegistrationRequest");
                AESDKRegistrationRequest.put("PEDMaps", POSID);
                posRequest = posRequest.put("AESDKRegistrationRequest", AESDKRegistrationRequest);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void processRequest() {
        try {
            logKey = "{[ZENTRO] INIT~AESDK} ";
            respObj = new JSONObject();
            if (initaesdkRequest != null) {
                propertyInitilization(initaesdkRequest);
                if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                    try {
                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("AX")) {
                            AbstractAPIService initService = AbstractAPIFactory.getPaxInitServiceFactory(1001);
                            initService.service(posRequest);

                            Object resp = initService.getResponse();
                            respObj = AndroidUtils.isJSONValid(resp.toString()) ? (JSONObject) resp : AndroidUtils.xml2Json(resp.toString());

                            Object mObjectCPOCResponse = new Object();
                            manager = PaxUtils.getManagerType(posRequest);
                            synchronized (mObjectCPOCResponse) {
                                try {
                                    mObjectCPOCResponse.wait(10000);
                                } catch (InterruptedException e) {
                                    throw new RuntimeException(e);
                                }
                            }
                            if (manager.getIsCCTConnectedStatus()) {
                                LOG.info("CCT ALREADY CONNECTED NO NEED TO CALL ZENTROPAY");
                            } else {
                                LOG.info("CCT NOT CONNECTED NEED TO CALL ZENTROPAY");
                                callToDorterioPay(mObjectCPOCResponse);
                                synchronized (mObjectCPOCResponse) {
                                    try {
                                        mObjectCPOCResponse.wait(10000);
                                    } catch (InterruptedException e) {
                                        throw new RuntimeException(e);
                                    }
                                }

                            }

                        } else {
                            LOG.info("PED App type not available");
                        }
                    } catch (Exception e) {
                        JSONObject statusInfosObj = new JSONObject();
                        JSONArray array = new JSONArray();
                        statusInfosObj.put("StatusInfos", array);

                        respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
                        LOG.error(logKey + "ERROR : Unable to process Init AESDK Request" + e.getMessage());
                    }
                } else {
                    // Training mode: answer every mapped PED locally
                    JSONObject jsonObj = posRequest;
                    JSONArray array = new JSONArray();
                    JSONObject statusInfo = new JSONObject();
                    JSONObject statusInfosObj = new JSONObject();
                    if (jsonObj != null && jsonObj.has("InitAESDKRequest")) {
                        JSONObject temp = jsonObj.getJSONObject("InitAESDKRequest");
                        jsonObj.remove("InitAESDKRequest");
                        jsonObj.put("InitAesdkRequest", temp);
                    }
                    JSONObject pedMaps = jsonObj.getJSONObject("AESDKRegistrationRequest").getJSONObject("PEDMaps");
                    Object pedMapsJson = pedMaps.get("PEDMap");
                    JSONArray pedMap = null;
                    if (pedMapsJson instanceof JSONArray) {
                        pedMap = (JSONArray) pedMapsJson;
                    } else if (pedMapsJson instanceof JSONObject) {
                        pedMap = new JSONArray();
                        pedMap.put(pedMapsJson);
                    }

                    for (int index = 0; index < pedMap.length(); index++) {
                        JSONObject jsonobj = pedMap.getJSONObject(index);
                        if (index == 1) {
                            array.put(buildPojoResponse(jsonobj, "SOCKET NOT OPENED"));
                        } else {
                            array.put(buildPojoResponse(jsonobj, "SUCCESS"));
                        }
                    }
                    statusInfo.put("StatusInfo", array);
                    statusInfosObj.put("StatusInfos", statusInfo);
                    respObj = respObj.put("AESDKRegistrationResponse", buildActualResponse(statusInfosObj));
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

    private JSONObject buildActualResponse(JSONObject Response) throws JSONException {
        JSONObject actualRespObj = new JSONObject();
        System.out.println(Response.toString());
        if (Response.has("StatusInfos")) {
            JSONObject jsonobj = Response.getJSONObject("StatusInfos");
            JSONArray array = jsonobj.getJSONArray("StatusInfo");
            JSONObject jobj = array.getJSONObject(0);


            actualRespObj.put("POSID", PaxUtils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "POSID"));
            actualRespObj.put("SessionId", PaxUtils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "SessionId"));
            actualRespObj.put("CorpID", PaxUtils.getString(posRequest.getJSONObject("AESDKRegistrationRequest"), "CorpID"));
            actualRespObj.put("ResponseCode", jobj.get("ResponseCode"));
            actualRespObj.put("ResponseText", jobj.get("ResponseText"));
            return actualRespObj;
        }
        return Response;
    }

    @Override
    protected void buildResponse() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response = respObj;
            } else {
                if ((jsonInitObject != null && jsonInitObject.has("InitAESDKRequest"))
                        || (PaxUtils.jsonInitObject != null && PaxUtils.jsonInitObject.equals("true"))) {
                    JSONObject temp = respObj.getJSONObject("InitAesdkResponse");
                    respObj.remove("InitAesdkResponse");
                    respObj.put("InitAESDKResponse", temp);
                }
                posResponse = new AdapterPOSResponseBuilder(logKey);
                posResponse.initAESDKResponseBuilder(respObj);
                response = posResponse.getResponse();

            }
            Object responseObject = response;
            if (responseObject.toString().contains("<AESDKRegistrationResponse>")) {
                responseObject = AndroidUtils.xml2Json(responseObject.toString());
            }
            if (new JSONObject(responseObject.toString()).has("AESDKRegistrationResponse") &&
                    (new JSONObject(responseObject.toString()).getJSONObject("AESDKRegistrationResponse").getString("ResponseText").equals("SUCCESS")
                            || new JSONObject(responseObject.toString()).getJSONObject("AESDKRegistrationResponse").getString("ResponseText").equals("AESDK ALREADY INITIALIZED"))) {
                LOG.info("UploadLogs :: Started");
                Timer timer = new Timer();
                String filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;
                File directory = new File(filePath);
                if (!directory.exists()) {
                    directory.mkdir();
                }

                String logFilePattern = directory.getAbsolutePath() + "/_AndroidAesdk.log.%d{yyyy-MM-dd}-%d.LOG.gz";
                SftpFileTransferHandler sftpFileTransferHandler = new SftpFileTransferHandler(logFilePattern, timer);
                String logUploadMOD = "";
                String storeId = "";
                String terminalId = "";
                if (EcommConfiguration.isDatabaseSupport()) {
                    AESDKPedRegistrationDataEntity registrationEntity = (AESDKPedRegistrationDataEntity) ADKDataBaseService.getAESDKPedRegistrationData("AESDKPedRegistrationDataEntity");
                    logUploadMOD = registrationEntity.getLog_upload_mod();
                    storeId = registrationEntity.getStoreId();
                    terminalId = registrationEntity.getTerminalId();
                } else {
                    logUploadMOD = EcommConfiguration.getAutoInstBO().getLOG_Upload_MOD();
                    storeId = EcommConfiguration.getAutoInstBO().getStoreId();
                    terminalId = EcommConfiguration.getAutoInstBO().getTerminalId();
                }
                if (!logUploadMOD.isEmpty()) {
                    LOG.info(logKey + "log_Upload :: " + logUploadMOD);
                    int logDelay = 300;
                    LOG.info(logKey + "Generated Delay for log upload from  :: " + logDelay + " Second");
                    timer.schedule(sftpFileTransferHandler, logDelay * 1000L);
                } else {
                    // random delay of 5 to 9 minutes
                    long logDelay = (long) ((Math.random() * 100) % 10);
                    if (logDelay < 5) {
                        logDelay = 5;
                    }
                    timer.schedule(sftpFileTransferHandler, logDelay * 60000L);
                }
                LOG.debug("UploadLogs :: Finished");
            }
            LOG.info(logKey + "AESDK RESPONSE :: " + response);
            PaxUtils.jsonInitObject = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected JSONObject buildErrorResponse(String error) {
        try {
            JSONObject respRoot = new JSONObject();
            JSONObject rootResProp = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                rootResProp.put("72.6", error);
                rootResProp.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
                return rootResProp;
            }
            rootResProp.put("ResponseText", error);
            String code = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") && EcommConfiguration.isRegistrationCompleted()) {
                if (registerAESDKResponseJson != null) {
                    rootResProp.put("MerchantIdentifier", PaxUtils.getString(registerAESDKResponseJson, "MerchantIdentifier"));
                    rootResProp.put("StoreId", PaxUtils.getString(registerAESDKResponseJson, "StoreId"));
                    rootResProp.put("TerminalId", PaxUtils.getString(registerAESDKResponseJson, "TerminalId"));
                } else if (EcommConfiguration.isRegistrationCompleted() && EcommConfiguration.isDeserializeFlag()) {
                    rootResProp.put("MerchantIdentifier", EcommConfiguration.getAutoInstBO().getMerchantId());
                    rootResProp.put("StoreId", EcommConfiguration.getAutoInstBO().getStoreId());
                    rootResProp.put("TerminalId", EcommConfiguration.getAutoInstBO().getTerminalId());
                }
            }
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") && EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                rootResProp.put("MerchantIdentifier", "123456789123");
                rootResProp.put("StoreId", "01234");
                rootResProp.put("TerminalId", "123456789123");
            }
            if (code == null || code.isEmpty()) {
                rootResProp.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
            } else {
                rootResProp.put("ResponseCode", code);
            }
            JSONObject respObj;
            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                respObj = respRoot.put("AESDKRegistrationResponse", rootResProp);
            } else {
                respObj = respRoot.put("AESDKRegistrationResponse", rootResProp);
            }
            if (EcommConfiguration.getFlowType() == null) {
                respObj.put("72.6", error);
                respObj.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
            }
            return respObj;
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject reqPojo, String status) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("POSID", PaxUtils.getString(reqPojo, "POSID"));
            json.put("LANENO", PaxUtils.getString(reqPojo, "LANENO"));
            json.put("ResponseText", status);
            String code = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(status);

            if (code == null || code.isEmpty()) {
                json.put("ResponseCode", "50001");
            } else {
                json.put("ResponseCode", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return json;
    }


    private void propertyInitilization(Properties propsVal) {
        try {
            String serialPortName = "";
            PaxUtils.setHostName(PaxUtils.getMacAddressHostName(2).toUpperCase());
            if (propsVal != null && !EcommConfiguration.isPropertiesInitialized()) {
                LOG.info(logKey + "************************* Reading System Properties **************************");

                try {
                    Properties p = System.getProperties();
                    Set<String> keys = (Set<String>) (Set) p.keySet();
                    for (String key : keys) {
                        LOG.info(logKey + "@ " + key + " :- " + System.getProperty(key));
                    }
                } catch (Exception e) {
                    LOG.info(logKey + "@Exception in System parameters reading........." + e.getMessage());
                }

                try {
                    String manufacturer = Build.MANUFACTURER;
                    String  model = Build.MODEL;
                    int version = Build.VERSION.SDK_INT;
                    String  versionRelease = Build.VERSION.RELEASE;
                    LOG.info(logKey + "@ manufacturer " + " :- " + manufacturer);
                    LOG.info(logKey + "@ model " + " :- " + model);
                    LOG.info(logKey + "@ version " + " :- " + version);
                    LOG.info(logKey + "@ versionRelease " + " :- " + versionRelease);
                } catch (Exception e) {
                    LOG.error(logKey + "Error while getting Device info: ", e);
                }
                LOG.info(logKey + "HostName " + PaxUtils.getHostName());
                LOG.info(logKey + "********************************************************************************");
                LOG.info(logKey + "************************** Reading Aesdk Config File ***************************");
                if (StringUtils.isNotBlank("1")) {
                    EcommConfiguration.setLoad_bin("1");
                    LOG.info(logKey + "@load_bin  : " + EcommConfiguration.getLoad_bin());
                }

                LOG.info(logKey + "@ AESDK Config File Path :: " + EcommConfiguration.getConfigFilePath());
                LOG.info(logKey + "@ AESDK Version :: " + HelperUtility.getAesdkVersion());
                String propKey = "POSMODE";
                String propValue = propsVal.getProperty(propKey);
                String propKey2 = "comm_mgr_type";
                String propValue2 = propsVal.getProperty(propKey2);
                if (StringUtils.isNotBlank(propValue)) {
                    getAesdkManger(propValue);
                }else if(StringUtils.isNotBlank(propValue2)){
                    getAesdkManger(propValue2);
                    LOG.info(logKey + "@ AESDK Primary URL : " + EcommConfiguration.getPrimaryURL());
                } else {
                    LOG.info(logKey + "@ Getting empty or null AESDK manager from properties file ");
                }
                propKey = "ped_app_type";
                propValue = propsVal.getProperty(propKey);
                propKey2 = "PEDAPPTYPE";
                propValue2 = propsVal.getProperty(propKey2);
                if (StringUtils.isNotBlank(propValue)) {
                    getAesdkRequestaResponseAdapterType(propValue);
                } else if (StringUtils.isNotBlank(propValue2)) {
                    getAesdkRequestaResponseAdapterType(propValue2);
                } else {
                    LOG.info(logKey + "@ Getting empty or null AESDK ped app type from properties file ");
                }
                propKey = "primary_url";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setPrimaryURL(propValue);
                    LOG.info(logKey + "@ AESDK Primary URL : " + EcommConfiguration.getPrimaryURL());
                }

                propKey = "PRIMARYHOSTURL";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setPrimaryURL(propValue);
                    LOG.info(logKey + "@ PRIMARY_HOST_ URL  : " + EcommConfiguration.getPrimaryURL());
                }

                propKey = "SECONDARYHOSTURL";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setSecondaryURL(propValue);
                    LOG.info(logKey + "@  SECONDARY_HOST_ URL  : " + EcommConfiguration.getSecondaryURL());
                }
                propKey = "secondary_url";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setSecondaryURL(propValue);
                    LOG.info(logKey + "@ AESDK Secondary URL :: " + EcommConfiguration.getSecondaryURL());
                }

                propKey = "FLOWTYPE";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setFlowType(propValue);
                    LOG.info(logKey + "@ FLOW_TYPE  :: " + EcommConfiguration.getFlowType());
                }
                propKey = "flow_type";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setFlowType(propValue);
                    LOG.info(logKey + "@ AESDK Flow Type Format :: " + EcommConfiguration.getFlowType());
                }


                propKey = "CORPORATEID";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setCorporateId(propValue);
                    LOG.info(logKey + "@ AESDK Corporate Id  :: " + EcommConfiguration.getCorporateId());
                }
                propKey = "corporate_id";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setCorporateId(propValue);
                    LOG.info(logKey + "@ AESDK Corporate Id  :: " + EcommConfiguration.getCorporateId());
                }

                propKey = "ADSDKSPECVERSION";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setApiVersion(propValue);
                    LOG.info(logKey + "@ AESDK Api Version :: " + EcommConfiguration.getApiVersion());
                }

                propKey = "api_version";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setApiVersion(propValue);
                    LOG.info(logKey + "@ ADSDK Api Version :: " + EcommConfiguration.getApiVersion());
                }


                propKey = "REGISTRATIONFLAG";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setRegistrationFlag(propValue);
                }

                propKey = "registration_flag";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setRegistrationFlag(propValue);
                    LOG.info(logKey + "@ AESDK Registration Flag :: " + EcommConfiguration.getRegistrationFlag());
                }

                propKey = "primary_url";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setCurrentPrimaryURL(propValue);
                    LOG.info(logKey + "@ AESDK Current Primary URL :; " + EcommConfiguration.getCurrentPrimaryURL());
                }

                propKey = "secondary_url";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setCurrentSecondaryURL(propValue);
                    LOG.info(logKey + "@ AESDK Current Secondary URL :: " + EcommConfiguration.getCurrentSecondaryURL());
                }

                propKey = "SKIPADECHECK";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setSkipTestFlag(propValue);
                    LOG.info(logKey + "@ AESDK Skip Ade Check :: " + EcommConfiguration.getSkipTestFlag());
                }
                propKey = "skiptestflag";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setSkipTestFlag(propValue);
                    LOG.info(logKey + "@ AESDK Skip Ade Check :: " + EcommConfiguration.getSkipTestFlag());
                }

                propKey = "LOGUPLOADTIME";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    if (StringUtils.isNumeric(propValue)) {
                        EcommConfiguration.setloguploadflag(Integer.parseInt(propValue));
                    }
                    LOG.info(logKey + "@ LOG_UPLOAD_TIME  :: " + EcommConfiguration.getloguploadflag());
                }
                propValue = "6.17.3";
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setAesdkSpecVesrion(propValue);
                    LOG.info(logKey + "@ AESDK Spec version  :: " + EcommConfiguration.getAesdkSpecVesrion());
                }
                propKey = "TRAININGMODE";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setTestEnv(propValue);
                    LOG.info(logKey + "@ TRAINING_MODE  :: " + EcommConfiguration.getTestEnv());
                }
                propKey = "test_env";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setTestEnv(propValue);
                    LOG.info(logKey + "@ AESDK TestEnv :: " + EcommConfiguration.getTestEnv());
                }

                propKey = "oauth_enabled";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setOauth_enabled(propValue);
                    LOG.info(logKey + "@ AESDK Is O-Auth enabled :: " + EcommConfiguration.getOauth_enabled());
                }


                propKey = "file_download";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setFileDownload_flag(propValue);
                    LOG.info(logKey + "AESDK File Download : " + EcommConfiguration.getFileDownload_flag());
                } else {

                    EcommConfiguration.setFileDownload_flag("Y");
                    LOG.info(logKey + "AESDK File Download Default flag: " + EcommConfiguration.getFileDownload_flag());
                }

                propKey = "TRANSACTIONDELAYTIME";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    if (StringUtils.isNumeric(propValue)) {
                        EcommConfiguration.settransaction_delay_time(Integer.parseInt(propValue));
                    }
                    LOG.info(logKey + "@ TRANSACTION_DELAY_TIME  :: " + EcommConfiguration.getTransactionDelayTime());
                }

                propKey = "SQLITEDB";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setSqlLitedb(propValue);
                    LOG.info(logKey + "@ SQLiteDB  :: " + EcommConfiguration.getSqlLitedb());
                }

                propKey = "ADSDKREGISTRATIONSTATUS";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setregistration_flag(propValue);
                    LOG.info(logKey + "@ ADSDK_REGISTRATION_STATUS  :: " + EcommConfiguration.getregistration_flag());
                }

                propKey = "HOST1COMMUNICATIONMODE";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    if (StringUtils.isNumeric(propValue)) {
                        EcommConfiguration.sethost1CommunicationMode(Integer.parseInt(propValue));
                    }
                    LOG.info(logKey + "@ HOST1_COMMUNICATION_MODE  :: " + EcommConfiguration.gethost1CommunicationMode());
                }

                propKey = "REQUESTRESPONSEFORMAT";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                }

                propKey = "input_output_format";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                }

                propKey = "ADSDKHOSTTIMEOUT";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setHostWaitingTime(Integer.parseInt(propValue));
                    LOG.info(logKey + "@ ADSDK_HOST_TIMEOUT  : " + EcommConfiguration.getHostWaitingTime());
                }

                propKey = "host_waiting_time";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setHostWaitingTime(Integer.parseInt(propValue));
                    LOG.info(logKey + "@ ADSDK_HOST_TIMEOUT  : " + EcommConfiguration.getHostWaitingTime());
                }


                propKey = "LOGGERFILEPATH";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setLoggerFilePath(propValue);
                    LOG.info(logKey + "@ LOGGER_FILE_PATH  :: " + EcommConfiguration.getLoggerFilePath());
                }
                propKey = "logger_file_path";
                propValue = propsVal.getProperty(propKey);
                LOG.info(logKey + "@ AESDK Logger location  :: " + propsVal.getProperty("logger_file_path") + " :: " + System.getProperty("logFilePath"));

                propKey = "DEBUGMODEFLAG";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setDebugModeFlag(Integer.parseInt(propValue));
                    LOG.info(logKey + "@ AESDK Logging Level    :: " + EcommConfiguration.getDebugModeFlag());
                }

                propKey = "baud_rate";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    EcommConfiguration.setBaud_rate(Integer.parseInt(propValue));
                    LOG.info(logKey + "@ CCT Baud Rate  : " + EcommConfiguration.getBaud_rate());
                }

                propKey = "base_port";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNotBlank(propValue)) {
                    if (StringUtils.isNumeric(propValue)) {
                        EcommConfiguration.setBasePort(Integer.parseInt(propValue));
                    }
                    PaxUtils.setComPort(propValue);
                    LOG.info(logKey + "@ AESDK CCT Base Port  : " + EcommConfiguration.getBasePort());
                }

                propKey = "database_flag";
                propValue = propsVal.getProperty(propKey);
                if (StringUtils.isNoneBlank(propValue)) {
                    EcommConfiguration.setDatabaseFlag(propValue);
                    LOG.info(logKey + "@ Room Database Flag is : " + EcommConfiguration.getDatabaseFlag());
                    EcommConfiguration.setDatabaseSupport(EcommConfiguration.getDatabaseFlag().equalsIgnoreCase("Y") ? true : false);
                }
                LOG.info(logKey + "TS BAUD RATE " + PaxUtils.getBaudRate() + " ComPort: " + PaxUtils.getComPort());

                EcommConfiguration.setAesKey("");
                boolean insFlag = !EcommConfiguration.getCorporateId().isEmpty()
                        && !EcommConfiguration.getApiVersion().isEmpty()
                        && !EcommConfiguration.getInputOutputFormat().isEmpty()
                        && !EcommConfiguration.getFlowType().isEmpty();
                EcommConfiguration.setPropertiesInitialized(insFlag);

                if (StringUtils.equalsIgnoreCase(EcommConfiguration.getCommMgrType(), "H")) {


                    propKey = "TESTTIMEOUT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setTestTimeout(propValue);
                        LOG.info(logKey + "@ AESDK Test Time-Out Value :: " + EcommConfiguration.getTestTimeout());

                    }

                    propKey = "test_timeout";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setTestTimeout(propValue);
                        LOG.info(logKey + "@ AESDK Test Time-Out Value : " + EcommConfiguration.getTestTimeout());

                    }

                    propKey = "CARDTOKENMETHOD";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setCardTokenMethod(propValue);
                        LOG.info(logKey + "@ AESDK Card Token Method : " + EcommConfiguration.getCardTokenMethod());
                    }

                    propKey = "card_token_method";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setCardTokenMethod(propValue);
                        LOG.info(logKey + "@ AESDK Card Token Method : " + EcommConfiguration.getCardTokenMethod());
                    }

                    propKey = "MASKCARDFORMAT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setMaskCardFormate(propValue);
                        LOG.info(logKey + "@ MASK card format : " + EcommConfiguration.getMaskCardFormate());
                    }

                    propKey = "mask_card_format";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setMaskCardFormate(propValue);
                        LOG.info(logKey + "@ MASK Card Format : " + EcommConfiguration.getMaskCardFormate());
                    }

                    propKey = "order_waiting_time";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setOrderWaitingTime(Integer.parseInt(propValue));
                        LOG.info(logKey + "@ ADSDK order timeout  : " + EcommConfiguration.getOrderWaitingTime());
                    }


                    propKey = "clean_json";
                    propValue = propsVal.getProperty(propKey);

                    if (StringUtils.isNotBlank(propValue) && StringUtils.equalsIgnoreCase(propValue, "N")) {
                        EcommConfiguration.setClean_json(false);
                    }
                    LOG.info(logKey + "@ ADSDK Clean JSON  : " + EcommConfiguration.isClean_json());

                    if(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")){
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "TSys.json", "TSys.json");
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "CapOne.json", "CapOne.json");
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "Amex.json", "Amex.json");
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "PayPal.json", "PayPal.json");
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "Dorterio.json", "Dorterio.json");
                    }
                } else {
                    propKey = "DATACENTERURL";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setDataCenterUrl(propValue);
                        LOG.info(logKey + "@ AESDK Data Center URL : " + EcommConfiguration.getDataCenterUrl());
                    }

                    propKey = "data_center_url";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setDataCenterUrl(propValue);
                        LOG.info(logKey + "@ AESDK Data Center URL : " + EcommConfiguration.getDataCenterUrl());
                    }

                    propKey = "ZONETYPE";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setZoneType(propValue);
                        LOG.info(logKey + "@ DEVICE_TYPE  : " + EcommConfiguration.getZoneType());
                        initInstallationProperties();
                    }
                    propKey = "zone_type";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setZoneType(propValue);
                        LOG.info(logKey + "@ AESDK Zone Type :: " + EcommConfiguration.getZoneType());
                        initInstallationProperties();
                    }
                    propKey = "URLCHANGETIME";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setUrlChangeTime(propValue);
                        LOG.info(logKey + "@ AESDK URL_CHANGE_TIME : " + EcommConfiguration.getUrlChangeTime());
                    }


                    propKey = "SMFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSmFlag(propValue);
                        LOG.info(logKey + "@ AESDK SM_FLAG : " + EcommConfiguration.getSmFlag());
                    }
                    propKey = "sm_flag";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSmFlag(propValue);
                        LOG.info(logKey + "@ AESDK SM_FLAG : " + EcommConfiguration.getSmFlag());
                    }


                    propKey = "POSTCPPORT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setPosTcpPort(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ POS_TCP_PORT  : " + EcommConfiguration.getPosTcpPort());
                    }

                    propKey = "SDKPEDPORT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setCctTcpPort(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ CCT_TCP_PORT  : " + EcommConfiguration.getCctTcpPort());
                    }

                    propKey = "CCT_BASE_PORT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setBasePort(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ AESDK CCT Base Port  : " + EcommConfiguration.getBasePort());
                    }

                    propKey = "BAUDRATE";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setBaud_rate(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ CCT Baud Rate  : " + EcommConfiguration.getBaud_rate());
                    }

                    propKey = "COMDATASIZE";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setCctDataSize(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ CCT_DATA_SIZE  : " + EcommConfiguration.getCctDataSize());
                    }

                    propKey = "UPGRADEADSDKFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setUpgradeADSDKflag(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ UPGRADE_ADSDK_FLAG  : " + EcommConfiguration.getUpgradeADSDKflag());
                    }


                    propKey = "UPLOADLOGFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setUpgradelogflag(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ UPLOAD_LOG_FLAG  : " + EcommConfiguration.getUpgradelogflag());
                    }

                    propKey = "PURGELOGFILES";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setpurgelogfiles(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ PURGE_LOG_FILES  : " + EcommConfiguration.getpurgelogfiles());
                    }

                    propKey = "AUTORESTARTFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setautorestartflag(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ AUTO_RESTART_FLAG  : " + EcommConfiguration.getautorestartflag());
                    }

                    propKey = "AUTORESTARTTIME";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setautorestarttime(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ AUTO_RESTART_TIME  : " + EcommConfiguration.getautorestarttime());
                    }


                    propKey = "ADSDKCCTTIMEOUT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setPedWaitingTime(Integer.parseInt(propValue));
                        LOG.info(logKey + "@ ADSDK cct Timeout  : " + EcommConfiguration.getPedWaitingTime());
                    }
                    propKey = "ped_waiting_time";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setPedWaitingTime(Integer.parseInt(propValue));
                        LOG.info(logKey + "@ ADSDK cct Timeout  : " + EcommConfiguration.getPedWaitingTime());
                    }
                    propKey = "revert_flag";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue) && Integer.parseInt(propValue) == 1) {
                        EcommConfiguration.setRevertFlag(true);
                        LOG.info(logKey + "@ AESDK Revert Flag ::" + EcommConfiguration.isRevertFlag());
                    }

                    propKey = "BATCHUPLOADTIMEOUT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setbatchuploadtimeout(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ BATCH_UPLOAD_TIMEOUT  : " + EcommConfiguration.getbatchuploadtimeout());
                    }

                    propKey = "BATCHUPLOADTIME";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setBatchUploadTime(propValue);
                        LOG.info(logKey + "@ Batch Upload Time  : " + EcommConfiguration.getBatchUploadTime());
                    }

                    propKey = "batch_upload_time";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setBatchUploadTime(propValue);
                        LOG.info(logKey + "@ Batch Upload Time  : " + EcommConfiguration.getBatchUploadTime());
                    }

                    propKey = "PRIMARYSMURL";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSm_primary_url(propValue);
                        LOG.info(logKey + "@ PRIMARY_SM_ URL  : " + EcommConfiguration.getSm_primary_url());
                    }
                    propKey = "sm_primary_url";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSm_primary_url(propValue);
                        LOG.info(logKey + "@ PRIMARY_SM_ URL  : " + EcommConfiguration.getSm_primary_url());
                    }

                    propKey = "SECONDARYSMURL";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSm_Secondary_Url(propValue);
                        LOG.info(logKey + "@ SECONDARY_SM_ URL  : " + EcommConfiguration.getSm_Secondary_Url());
                    }
                    propKey = "sm_secondary_url";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setSm_Secondary_Url(propValue);
                        LOG.info(logKey + "@ SECONDARY_SM_ URL  : " + EcommConfiguration.getSm_Secondary_Url());
                    }

                    propKey = "SM_ALLOW_FLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setSmAllowFlag(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ SM_ALLOW_FLAG  : " + EcommConfiguration.getSmAllowFlag());
                    }

                    propKey = "SMREQUESTINTERVAL";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setSmRequestInterval(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ SM_REQUEST_INTERVAL  : " + EcommConfiguration.getSmRequestInterval());
                    }

                    propKey = "SENDRECEIPTFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setsend_receipt_flag(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ SEND_RECEIPT_FLAG : " + EcommConfiguration.getsend_receipt_flag());
                    }


                    propKey = "SENDXVERTIMEINTERVAL";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setSendXverTimeInterval(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ SEND_XVER_TIME_INTERVAL  : " + EcommConfiguration.getSendXverTimeInterval());
                    }

                    propKey = "SMTHRESHOLD";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setsmThreshold(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ SM_THRESHOLD  : " + EcommConfiguration.getsmThreshold());
                    }


                    propKey = "AUTOINSTALLWAITTIME";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setautoinstallWaitTime(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ AUTOINSTALL_WAIT_TIME  : " + EcommConfiguration.getautoinstallWaitTime());

                    }


                    propKey = "AUTOINSTALLRETRYLIMIT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setautoinstallRetryLimit(Integer.parseInt(propValue));
                        LOG.info(logKey + "@ AUTOINSTALL_RETRY_LIMIT  : " + EcommConfiguration.getautoinstallRetryLimit());

                    }


                    propKey = "ADSDKREBOOTTIME";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        if (StringUtils.isNumeric(propValue)) {
                            EcommConfiguration.setAESDKRebootTime(Integer.parseInt(propValue));
                        }
                        LOG.info(logKey + "@ AESDK_REBOOT_TIME  : " + EcommConfiguration.getAESDKRebootTime());

                    }


                    propKey = "INGENICOOGZFILE";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setIngenicoOgzFile(propValue);
                        LOG.info(logKey + "@ INGENICO_OGZ_FILE  : " + EcommConfiguration.getIngenicoOgzFile());

                    }


                    propKey = "MASTERPOSIP";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setMasterPOSIP(propValue);
                        LOG.info(logKey + "@ MasterPOSIP : " + EcommConfiguration.getMasterPOSIP());
                    }


                    propKey = "MASTERSLAVESUPPORT";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setMasterSlaveSupport(propValue);
                        LOG.info(logKey + "@ MasterSlaveSupport : " + EcommConfiguration.getMasterSlaveSupport());
                    }


                    propKey = "MASTERSLAVEFLAG";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setMasterSlaveFlag(Integer.parseInt(propValue));
                        LOG.info(logKey + "@ MasterSlaveFlag : " + EcommConfiguration.getMasterSlaveFlag());
                    }


                    if (true) {
                        propKey = "sec_alive_flag";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setSecaliveflag(propValue);
                            LOG.info(logKey + "@ SECONDARY ALIVE FLAG  : " + EcommConfiguration.getSecaliveflag());
                        }

                        propKey = "auto_poll_flag";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setAutopollflag(propValue);
                        }

                        propKey = "MASTERPOSPORT";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setMasterPosPort(Integer.parseInt(propValue));
                        }


                        propKey = "SLAVEPOSIP";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setSlavePosIp(propValue);
                        }

                        propKey = "SLAVEPOSPORT";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setSlavePosPort(Integer.parseInt(propValue));
                        }

                        // One Time TCP Socket
                        propKey = "OTS";
                        propValue = propsVal.getProperty(propKey);
                        if (StringUtils.isNotBlank(propValue)) {
                            EcommConfiguration.setOne_Time_Socket(propValue);
                            LOG.info(logKey + "ONE TIME SOCKET " + EcommConfiguration.getOne_Time_Socket());
                        }

                    }

                    propKey = "POSPEDCOMMTYPE";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setPedCommType(propValue);

                        if (StringUtils.isNotBlank(propValue) && propValue.equalsIgnoreCase("M2M")) {
                            LOG.info(logKey + "@ Many To Many Mode communication found");
                        } else {
                            LOG.info(logKey + "@ One To One Mode Communication found");
                        }

                        LOG.info(logKey + "@ POS_PED_COMM_TYPE  : " + EcommConfiguration.getPedCommType());
                    }

                    propKey = "ped_comm_type";
                    propValue = propsVal.getProperty(propKey);
                    if (StringUtils.isNotBlank(propValue)) {
                        EcommConfiguration.setPedCommType(propValue);
                        LOG.info(logKey + "@ AESDK Ped Communication Type :: " + propValue);

                        if (StringUtils.isNotBlank(propValue) && propValue.equalsIgnoreCase("M2M")) {
                            LOG.info(logKey + "@ Many To Many Mode communication found");
                        } else {
                            LOG.info(logKey + "@ One To One Mode Communication found");
                        }
                    }


                    // Probe the serial ports up to ten times for a responding PED
                    if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                        if (EcommConfiguration.getAutopollflag().equalsIgnoreCase("Y")) {
                            int count = 10;

                            while (count > 0) {
                                if (!StringUtils.isNotBlank(serialPortName)) {
                                    serialPortName = serialPortDetector();

                                    if (StringUtils.isNotBlank(serialPortName)) {
                                        PaxUtils.setComPort(serialPortName);
                                        break;
                                    }

                                    count--;
                                }
                            }
                        }
                    }

                    if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "GiftCustomMessages.json",
                                EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_CODE_MAP,
                                EnterpriseConstants.GIFT_CUSTOMIZE_RESPONSE_MSG_MAP);//Loading mapping of all gift responses

                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "CreditCustomMessage.json",
                                EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_CODE_MAP,
                                EnterpriseConstants.CREDIT_CUSTOMIZE_RESPONSE_MSG_MAP);//Loading mapping of all credit responses

                        EcommConfiguration.initializeCustomizeMsg(EcommConfiguration.getConfigFilePath() + "DebitCustomMessage.json",
                                EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_CODE_MAP,
                                EnterpriseConstants.DEBIT_CUSTOMIZE_RESPONSE_MSG_MAP);//Loading mapping of all debit responses
                    }
                    LOG.info(logKey + "@initializeConfigParam Finished Configuration settings.........");
                    for (Object apiName : Constants.API_LIST) {
                        String api = (String) apiName;
                        try {
                            Integer t = 180;
                            final Integer limit = t;
                            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")
                                    && EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")) {
                                if (api.equals("CloseTransaction")) {
                                    EnterpriseConstants.API_TIMOUT_MAP.put(api, 60);
                                } else {
                                    EnterpriseConstants.API_TIMOUT_MAP.put(api, limit);
                                }
                                LOG.info(logKey + "@ AESDK Custom Time Out Value for API :: " + api + " :: " + limit);
                            }
                        } catch (Exception e) {
                            LOG.info(logKey + "Default Time out For API is " + api);
                        }
                    }
                    LOG.info(logKey + "@ AESDK Time Out Mapping " + EnterpriseConstants.API_TIMOUT_MAP);

                }
                LOG.info(logKey + "@ AESDK Property File Initialized :: " + EcommConfiguration.isPropertiesInitialized() + " ########## " + EcommConfiguration.getCorporateId());
                LOG.info(logKey + "******************************************************************************");
            }
        } catch (Exception e) {
            LOG.info("Exception : " + e.getMessage());
        }
    }

    String serialPortDetector() {
        String portName = "";
        SerialPortEvents s = null;
        String xmlReq = "XVER";
        try {
            portName = "";
            String portNames[] = SerialPortList.getPortNames();
            LOG.info(logKey + "Available Serial Ports are " + Arrays.toString(portNames));
            for (String name : portNames) {
                try {
                    s = new SerialPortEvents();
                    s.createPEDSocket(name);

                    if (EcommConfiguration.getZoneType().contains("ING")) {
                        s.writeToSocket(InstallationUtils.calculateLrc(EnterpriseConstants.ING_07_CMD, 1));
                    } else {
                        String Xverreq = EnterpriseConstants.STX_VALUE + xmlReq + EnterpriseConstants.ETX_VALUE;
                        s.writeToSocket(InstallationUtils.calculateLrc(Xverreq, 1));
                    }
                    // wait for the PED to answer the version request
                    final Object obj = new Object();
                    s.setObj(obj);
                    synchronized (obj) {
                        obj.wait(20000);
                    }
                    if (StringUtils.isNotBlank(s.getPedResponse())) {
                        LOG.info(logKey + " Port Connected to system is :  " + name);
                        portName = name;
                        break;
                    }
                } catch (Exception ex) {
                    LOG.info(logKey + "Exception @serialPOrtDetector logic   ::" + ex.getMessage());
                } finally {
                    s.closeSocket();
                    LOG.info(logKey + " Socket close is " + name);

                }
            }
        } catch (Exception ex) {
            LOG.info(logKey + "Exception @SerialPOrtDetector " + ex.getMessage());

        }
        return portName;
    }

    private void callToDorterioPay(Object mObjectCPOCResponse) {
        AndroidUtils.setmObjectCPOCResponse(mObjectCPOCResponse);
        Intent mainIntent = new Intent(AndroidUtils.getActivityContext(), TapToPayManager.class);
        mainIntent.putExtra("req", "PEDINIT");
        AndroidUtils.getActivityContext().startActivity(mainIntent);
        synchronized (mObjectCPOCResponse) {
            mObjectCPOCResponse.notifyAll();
        }
    }

    private void initInstallationProperties() {
        try {
            PropertiesConfiguration config = null;
            if (EcommConfiguration.getConfigFilePath().contains("aesdkcon.pro")) {
                config = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath());
            } else {
                config = new PropertiesConfiguration(EcommConfiguration.getConfigFilePath() + "aesdk-config.properties");
            }
            config.setThrowExceptionOnMissing(false);
            config.setAutoSave(true);
            if (StringUtils.isNotBlank(config.getString("osVersion_1")) && StringUtils.isNumeric(config.getString("osVersion_1"))) {
                InstallationUtils.setOsV1(Integer.parseInt(config.getString("osVersion_1")));
            }
            if (StringUtils.isNotBlank(config.getString("osVersion_2")) && StringUtils.isNumeric(config.getString("osVersion_2"))) {
                InstallationUtils.setOsV2(Integer.parseInt(config.getString("osVersion_2")));
            }
            if (StringUtils.isNotBlank(config.getString("osVersion_3")) && StringUtils.isNumeric(config.getString("osVersion_3"))) {
                InstallationUtils.setOsV3(Integer.parseInt(config.getString("osVersion_3")));
            }
            if (StringUtils.isNotBlank(config.getString("osfile_1"))) {
                InstallationUtils.setOsName1(config.getString("osfile_1"));
            }
            if (StringUtils.isNotBlank(config.getString("osfile_2"))) {
                InstallationUtils.setOsName2(config.getString("osfile_2"));
            }
            if (StringUtils.isNotBlank(config.getString("osfile_3"))) {
                InstallationUtils.setOsName3(config.getString("osfile_3"));
            }
            if (StringUtils.isNotBlank(config.getString("ctls_file"))) {
                InstallationUtils.setCtlsfileName(config.getString("ctls_file"));
            }
            if (StringUtils.isNotBlank(config.getString("fa_file"))) {
                InstallationUtils.setFafileName(config.getString("fa_file"));
            }
            if (StringUtils.isNotBlank(config.getString("ada_file"))) {
                InstallationUtils.setOgzFile(config.getString("ada_file"));
            }
            if (StringUtils.isNotBlank(config.getString("PEDIp"))) {
                InstallationUtils.setPedip(config.getString("PEDIp"));
            }
            if (StringUtils.isNotBlank(config.getString("PEDPort"))) {
                InstallationUtils.setPedport(Integer.parseInt(config.getString("PEDPort")));
            }
            if (StringUtils.isNotBlank(config.getString("file_chunker"))) {
                InstallationUtils.setFilechunker(Integer.parseInt(config.getString("file_chunker")));
            }
            if (StringUtils.isNotBlank(config.getString("apsp_file"))) {
                InstallationUtils.setApspfileName(config.getString("apsp_file"));
            }
            if (StringUtils.isNotBlank(config.getString("ogz_file"))) {
                InstallationUtils.setOgzFile(config.getString("ogz_file"));
            }
            if (StringUtils.isNotBlank(config.getString("aesdk_reboot_time"))) {
                InstallationUtils.setAesdkreboottime(Integer.parseInt(config.getString("aesdk_reboot_time")));
            }

            String verifoneOs1Version = "VERIFONEOS1VERSION";

            if (StringUtils.isNotBlank(config.getString(verifoneOs1Version)) && StringUtils.isNumeric(config.getString(verifoneOs1Version))) {
                InstallationUtils.setOsV1(Integer.parseInt(config.getString(verifoneOs1Version)));
            }

            String verifoneOs2Version = "VERIFONEOS2VERSION";
            if (StringUtils.isNotBlank(config.getString(verifoneOs2Version)) && StringUtils.isNumeric(config.getString(verifoneOs2Version))) {
                InstallationUtils.setOsV2(Integer.parseInt(config.getString(verifoneOs2Version)));
            }

            String verifoneOs3Version = "VERIFONEOS3VERSION";
            if (StringUtils.isNotBlank(config.getString(verifoneOs3Version)) && StringUtils.isNumeric(config.getString(verifoneOs3Version))) {
                InstallationUtils.setOsV3(Integer.parseInt(config.getString(verifoneOs3Version)));
            }

            String verifoneOs1FileName = "VERIFONEOS1FILENAME";
            if (StringUtils.isNotBlank(config.getString(verifoneOs1FileName))) {
                InstallationUtils.setOsName1(config.getString(verifoneOs1FileName));
            }

            String verifoneOs2FileName = "VERIFONEOS2FILENAME";
            if (StringUtils.isNotBlank(config.getString(verifoneOs2FileName))) {
                InstallationUtils.setOsName2(config.getString(verifoneOs2FileName));
            }


            String verifoneOs3FileName = "VERIFONEOS3FILENAME";
            if (StringUtils.isNotBlank(config.getString(verifoneOs3FileName))) {
                InstallationUtils.setOsName3(config.getString(verifoneOs3FileName));
            }
            String ctlsFirmwareFileName = "CTLSFIRMWAREFILENAME";
            if (StringUtils.isNotBlank(config.getString(ctlsFirmwareFileName))) {
                InstallationUtils.setCtlsfileName(config.getString(ctlsFirmwareFileName));
            }

            String ctlsFirmwareVersion = "CTLSFIRMWAREVERSION";
            if (StringUtils.isNotBlank(config.getString(ctlsFirmwareVersion))) {
                EcommConfiguration.setctls_firmware_version(config.getString(ctlsFirmwareVersion));
            }

            String pedip = "TCPPEDIP";
            if (StringUtils.isNotBlank(config.getString(pedip))) {
                InstallationUtils.setPedip(config.getString(pedip));
            }

            String pedport = "TCPPEDPORT";
            if (StringUtils.isNotBlank(config.getString(pedport))) {
                InstallationUtils.setPedport(Integer.parseInt(config.getString(pedport)));
            }

            String fileChunk = "FILECHUNK";
            if (StringUtils.isNotBlank(config.getString(fileChunk))) {
                InstallationUtils.setFilechunker(Integer.parseInt(config.getString(fileChunk)));
            }
            String apspFileName = "APSPFILENAME";
            if (StringUtils.isNotBlank(config.getString(apspFileName))) {
                InstallationUtils.setApspfileName(config.getString(apspFileName));
            }


            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT") && !(config.getStringArray("matrix") == null) && config.getStringArray("matrix").length >= 7) {
                InstallationUtils.setMatrix(Arrays.copyOfRange(config.getStringArray("matrix"), 0, 7));
                InstallationUtils.setInstallationConfig(config);
            }

            String[] ATMatrix = config.getStringArray("AUTOMATRIX");
            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT") && ATMatrix.length != 0 && ATMatrix.length == 7) {
                InstallationUtils.setMatrix(ATMatrix);
                InstallationUtils.setInstallationConfig(config);
            }

        } catch (Exception e) {
            LOG.error(logKey + "Exception @ initInstallationProperties method", e);
        }
    }


    private void getAesdkRequestaResponseAdapterType(String value) {
        EcommConfiguration.setPedAppType(value);
        LOG.info(logKey + "@ AESDK PED App Type :: " + value + " :: " + EcommConfiguration.getPedAppType());
        try {
            switch (value) {
                case "AXT":
                    LOG.info(logKey + "Enterprise AXIUM  Adapter mode found");
                    break;
                default:
                    LOG.info(logKey + "@ Enterprise Adapter mode found ");
                    break;

            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ Setting adapter type");
        }
    }


    private void getAesdkManger(String value) {
        try {
            String tempVal = value.trim();
            switch (tempVal) {
                case "AXT":
                    EcommConfiguration.setCommMgrType(tempVal);
                    LOG.info(logKey + "@ AESDK PED Manager ::Enterprise AXIUM TCP Type " + EcommConfiguration.getCommMgrType());
                    break;

                default:
                    EcommConfiguration.setCommMgrType("E");
                    LOG.info(logKey + "@ AESDK PED Manager :: Enterprise Type ::::: " + EcommConfiguration.getCommMgrType());
                    break;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ Setting manager type");
        }
    }

}
