/*
 * Handles a point-of-sale file-download request. It parses the incoming payload into a JSON
 * request, validates it, sends a built terminal request through a communication manager, and turns
 * the terminal's reply or an error into the value returned by getResponse. parseRequest fills the
 * shared request field, processRequest reads it and sets respObj, and buildResponse turns respObj
 * into response, so the three must run in that order. The manager, request builder and reply
 * parser are chosen from configuration values for the communication type and the terminal
 * application type. Failures in parsing and processing are caught and recorded as a
 * FileDownloaderResponse carrying a response text and code.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import static com.dorterio.aesdk.commonutils.EcommConfiguration.getCommMgrType;
import static com.dorterio.aesdk.commonutils.EcommConfiguration.getInputOutputFormat;
import static com.dorterio.aesdk.commonutils.EcommConfiguration.getPedAppType;
import static com.dorterio.aesdk.commonutils.EcommConfiguration.logMasking;
import static com.dorterio.aesdk.commonutils.Utils.getCurrentDateTime;
import static com.dorterio.aesdk.commonutils.Utils.getString;
import static com.dorterio.aesdk.commonutils.Utils.xml2Json;

import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterCTTRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-request state lives in instance fields, so one instance carries one request through the
 * parse, process and build steps.
 */
public class ServiceFileDownloader extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceFileDownloader");
    private final IntrHostRequest hostRequest = null;
    private final IntrHostResponse hostResponse = null;
    private final IntrTestResponse testResponse = null;
    private final String posRequest = "";
    String processingMode = "", transType = "";
    /**
     * request is the parsed request that every later step reads. respObj is the JSON result that
     * processRequest leaves for buildResponse: either the parsed terminal reply or an error
     * envelope.
     */
    private JSONObject request = null, respObj = null;
    /**
     * Final value handed to the caller, either a JSON object or an XML string in the fallback
     * path.
     */
    private Object response = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    /**
     * Default prefix for log lines; processRequest replaces it with a POS, lane and port tag once
     * the request is known to be usable.
     */
    private String logKey = "{[DORTERIO] BIN UPGRADE} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object posRequest) {
        JSONObject receipt;
        try {
            LOG.info(logKey + "BIN UPGRADE REQUEST :: " + logMasking(posRequest));
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // A String is parsed; any other object is cast to JSONObject, so a payload of
                // another type throws and lands in the catch below.
                this.request = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
            } else {
                if (getInputOutputFormat().equalsIgnoreCase("XML")) {
                    receipt = xml2Json((String) posRequest);
                } else if (getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    receipt = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
                } else {
                    // An input/output format other than XML or JSON produces a null request
                    // without an exception.
                    receipt = null;
                }
                // getJSONObject throws if the FileDownloaderRequest key is missing, which also
                // sends control to the catch.
                this.request = (receipt != null) ? receipt.getJSONObject("FileDownloaderRequest") : receipt;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject dateTime = getCurrentDateTime();
                    // Both fields are overwritten if either one is blank, so date and time always
                    // come from the same clock reading. For example, a request with a date but no
                    // time gets both replaced.
                    if (getString(request, "TransactionDate").isEmpty() || getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", dateTime.getString("current_date"));
                        request.put("TransactionTime", dateTime.getString("current_time"));
                    }
                    // In test environment "1", or with communication type "H" or "EO", none of the
                    // validation or dispatch below runs.
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")
                            && !EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")
                            && !EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                        // The tag's port is the configured com port when one is set, otherwise the
                        // base port combined with the CCTID. Integer.valueOf throws on a
                        // non-numeric CCTID, which ends up as UNABLE TO PROCESS REQUEST.
                        logKey = new StringBuilder("[P~").append(getString(request, "POSID")).append("~L~")
                                .append(getString(request, "CCTID")).append("~").append(Utils.getComPort() == null
                                        ? EcommConfiguration.getBasePort() + Integer.valueOf(getString(request, "CCTID"))
                                        : Utils.getComPort())
                                .append("] ").toString();
                        if (POSRequestValidator.fileDownloaderValidator(request, logKey)) {
                            cctReq = getRequestBuilder();
                            manager = getManagerType();
                            // Enterprise PED managers are checked through the overload that takes
                            // a label; other managers use the no-argument check. A null manager
                            // counts as not connected.
                            boolean connectionStatus = manager != null && ((manager instanceof EnterprisePEDManager) ? manager.checkConnectivityStatus("FileDownloder") : manager.checkConnectivityStatus());
                            if (manager != null) {
                                if (connectionStatus) {
                                    // A new lock object is handed to the manager for each request.
                                    // The wait below has no timeout, so this thread stays blocked
                                    // until notify is called on this object.
                                    Object mObject = new Object();
                                    manager.setmObject(mObject);
                                    String cctResponse;
                                    // Block until the manager signals that the terminal response is available
                                    synchronized (mObject) {
                                        // The request is encrypted only when auto-install settings
                                        // exist and their encrypt flag is "1"; that same flag
                                        // value is passed to the encryption call.
                                        if (EcommConfiguration.getAutoInstBO() != null && EcommConfiguration.getAutoInstBO().getEncryptdata().equalsIgnoreCase("1")) {
                                            manager.setCctRequest(Utils.encryptRequest(getPEDRequest(), EcommConfiguration.getAutoInstBO().getEncryptdata()));
                                            LOG.info(logKey + "Bin Upgrade Encrypted Request sent for processing");
                                        } else {
                                            manager.setCctRequest(getPEDRequest());
                                            LOG.info(logKey + "Bin Upgrade Default Request sent for processing");
                                        }
                                        LOG.info(logKey + "Bin Upgrade Request sent for processing");
                                        // wait releases the lock on mObject while blocked, and the
                                        // reply is read only after waking, while the lock is held
                                        // again.
                                        mObject.wait();
                                        cctResponse = manager.getCctResponse();
                                    }
                                    // Clears the manager's stored reply once it has been copied
                                    // into cctResponse.
                                    manager.setCctResponse("");
                                    responseHandler(cctResponse);
                                } else {
                                    // The manager's own error text becomes the ResponseText, and
                                    // its code is looked up the usual way.
                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                }
                            } else {
                                // A null manager here means no manager was found for this POSID
                                // and CCTID pair.
                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                                LOG.error(logKey + "Failed to validate CCT ID");
                            }
                        } else {
                            respObj = buildErrorResponse("VALIDATION FAILURE");
                            LOG.error(logKey + "Failed to validate Bin Upgrade Request");
                        }
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse Bin Upgrade Request");
                }
            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception e) {
            // Catches anything thrown above, including an interrupted wait or a failure while
            // building the request.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Bin Upgrade Request :: " + e.getMessage());
        }
    }

    @Override
    protected void buildResponse() {
        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
            if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.laneResponseBuilder(respObj);
                response = posRes.getResponse();
            }
        } else {
            if (testResponse != null) {
                response = testResponse.getResponse();
            } else {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.laneResponseBuilder(respObj);
                response = posRes.getResponse();
            }
        }
        if (response == null) {
            // The fallback error follows the configured format: it is converted to XML only when
            // the format is XML.
            if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
            } else {
                response = buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject object = new JSONObject();
            JSONObject objValue = new JSONObject();
            objValue.put("POSID", getString(request, "POSID"));
            objValue.put("APPID", getString(request, "APPID"));
            objValue.put("CCTID", getString(request, "CCTID"));
            objValue.put("ResponseText", responseText);
            String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
            if (responseCode != null && !responseCode.isEmpty()) {
                objValue.put("ResponseCode", responseCode);
            } else {
                objValue.put("ResponseCode", "50001");
            }
            object.put("FileDownloaderResponse", objValue);
            hasErrorOccurred = true;
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        try {
            JSONObject object = new JSONObject();
            JSONObject objValue = new JSONObject();
            objValue.put("POSID", getString(request, "POSID"));
            objValue.put("APPID", getString(request, "APPID"));
            objValue.put("CCTID", getString(request, "CCTID"));
            objValue.put("ResponseText", responseText);
            String responseCode = EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);
            if (responseCode != null && !responseCode.isEmpty()) {
                objValue.put("ResponseCode", responseCode);
            } else {
                objValue.put("ResponseCode", "50001");
            }
            object.put("FileDownloaderResponse", objValue);
            hasErrorOccurred = true;
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the raw terminal reply with the parser chosen for the application type, then builds
     * respObj using the identifiers from the request.
     */
    private void responseHandler(String cctResponse) {
        initAdapterResponseParser(cctResponse, logKey);
        respObj = cctRes.fileDownloaderResponseParser(getString(request, "POSID"), getString(request, "APPID"), getString(request, "CCTID"));
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    /**
     * Application type "A" (exact match) selects the ADK parser; every other value selects the
     * adapter parser.
     */
    private void initAdapterResponseParser(String response, String logkey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(response, logkey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
        }
    }

    /**
     * Type "E" selects the enterprise builder and "A" the ADK builder, compared
     * case-insensitively. "S" and any other value leave cctReq as it was.
     */
    private IntrCCTRequest getRequestBuilder() {
        if (getPedAppType().equalsIgnoreCase("E")) {
            cctReq = new EnterpriseAdapterCTTRequestBuilder(logKey);
        } else if (!getPedAppType().equalsIgnoreCase("S")) {
            if (getPedAppType().equalsIgnoreCase("A")) {
                cctReq = new EnterpriseAdaptorAdkRequestBuilder(logKey);
            }
        }
        return cctReq;
    }

    /**
     * Relies on getRequestBuilder having set cctReq. The builder is filled from the current
     * request, and its serialised form is returned.
     */
    private String getPEDRequest() {
        cctReq.fileDownloadBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * Type "E" looks up an enterprise manager. "S", "US", "ES" and "EO" all use the general lookup
     * by POSID and CCTID. Any other type leaves manager unchanged. All comparisons ignore case.
     */
    private IntrManager getManagerType() {
        if (getCommMgrType().equalsIgnoreCase("E")) {
            manager = POSRequestValidator.getEnterpriseManager(getString(request, "POSID"), getString(request, "CCTID"));
        } else if (!getCommMgrType().equalsIgnoreCase("S")) {
            if (getCommMgrType().equalsIgnoreCase("US")) {
                manager = POSRequestValidator.getManager(getString(request, "POSID"), getString(request, "CCTID"));
            } else {
                if (getCommMgrType().equalsIgnoreCase("ES")) {
                    manager = POSRequestValidator.getManager(getString(request, "POSID"), getString(request, "CCTID"));
                } else if (getCommMgrType().equalsIgnoreCase("EO")) {
                    manager = POSRequestValidator.getManager(getString(request, "POSID"), getString(request, "CCTID"));
                }
            }
        } else {
            manager = POSRequestValidator.getManager(getString(request, "POSID"), getString(request, "CCTID"));
        }
        return manager;
    }
}
