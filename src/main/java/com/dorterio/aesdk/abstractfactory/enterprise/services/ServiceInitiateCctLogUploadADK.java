/*
 * Handles the InitiateCctLogUpload request in three steps that share the request, respObj,
 * testResponse and response fields, so each relies on the one before it having run. parseRequest
 * turns the POS input into JSON, processRequest validates it, sends it to a PED through a
 * communication manager and waits for the reply, and buildResponse turns the outcome into the
 * returned object. Flow type B always gets an unsupported-API error, and test environment 1 uses a
 * canned test builder. Failures become error objects from buildErrorResponse or buildPojoResponse,
 * whose shape depends on flow type and PED app type.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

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
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONObject;

/*
Description: Service class for Enterprise InitiateCctLogUpload operation.
*/

public class ServiceInitiateCctLogUploadADK extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[DORTERIO." + HelperUtility.getAesdkVersion() + "]  " + ServiceInitiateCctLogUploadADK.class.getSimpleName());

    private final String posRequest = "";
    /**
     * The unwrapped request body after parseRequest, or null when parsing failed or the format was
     * neither XML nor JSON.
     */
    private JSONObject request = null;
    private Object response = null;
    /**
     * Either the parsed PED reply or an error object; buildResponse reads it.
     */
    private JSONObject respObj = null;
    /**
     * Set only in the test environment; when present, buildResponse returns its output instead of
     * building one from respObj.
     */
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private String logKey = "{[DORTERIO] InitiateCctLogUpload} ";

    public ServiceInitiateCctLogUploadADK() {

    }

    @Override
    public Object getResponse() {
        return response;
    }

    /**
     * For flow type B the input is used as given; otherwise XML is first converted to JSON and the
     * body is taken from the InitiateCctLogUploadRequest key. A missing key or malformed input
     * throws, and the catch sets request to null so processRequest reports UNABLE TO PARSE
     * REQUEST.
     */
    @Override
    protected void parseRequest(Object request) {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                this.request = (request instanceof String) ? new JSONObject((String) request) : (JSONObject) request;
                LOG.info(logKey + "InitiateCctLogUpload REQUEST :: " + request);
            } else {
                JSONObject objReq = null;
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    objReq = Utils.xml2Json((String) request);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (request instanceof String) {
                        objReq = new JSONObject((String) request);
                    } else {
                        objReq = (JSONObject) request;
                    }
                }
                // A format other than XML or JSON leaves objReq null, so request becomes null
                // without an exception.
                this.request = (objReq != null) ? objReq.getJSONObject("InitiateCctLogUploadRequest") : objReq;
            }
            LOG.info(logKey + "InitiateCctLogUpload REQUEST :: " + request);
        } catch (Exception ex) {
            LOG.info(logKey + "Error in parsing Request :: " + ex.getMessage());
            this.request = null;
        }
    }

    /**
     * Checks run in order: flow type B, properties initialized, request parsed, test environment,
     * request valid, manager found, device connected; the first failing check decides the error
     * text put into respObj.
     */
    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER InitiateCctLogUpload} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "InitiateCctLogUpload API is not supported");
            } else if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        // For manager type AT the log tag also carries a port derived from the
                        // base port and CCTID; a non-numeric CCTID throws into the catch below.
                        logKey = EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")
                                ? "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) + "] "
                                : "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "] ";
                        if (POSRequestValidator.InitiateCctLogUploadRequestValidator(request, logKey)) {
                            cctReq = Utils.getRequestBuilder(logKey);
                            manager = Utils.getManagerType(request);

                            if (manager != null) {
                                boolean isConnected = manager instanceof ADKPEDManager
                                        ? manager.checkConnectivityStatus("InitiateCctLogUpload")
                                        : manager.checkConnectivityStatus();
                                if (isConnected) {
                                    // The lock is handed to the manager before the request is set,
                                    // and the request is set while holding the lock, so the
                                    // responder cannot notify before this thread waits, as notify
                                    // needs the same monitor.
                                    Object lock = new Object();
                                    manager.setmObject(lock);
                                    String respFromPED;
                                    synchronized (lock) {
                                        manager.setCctRequest(getPEDRequest());
                                        lock.wait(); // Wait for response
                                        respFromPED = manager.getCctResponse();
                                    }
                                    // Empties the manager's reply slot so the next request does
                                    // not read this one.
                                    manager.setCctResponse("");
                                    responseHandler(respFromPED);
                                } else {
                                    // The manager's own error text becomes the ResponseText when
                                    // the device is not connected.
                                    respObj = buildPojoResponse(request, manager.getErrorResponse());
                                }
                            } else {
                                respObj = buildPojoResponse(request, "INVALID CCT ID");
                            }
                        } else {
                            respObj = buildErrorResponse("INVALID POS REQUEST FORMAT");
                            LOG.error(logKey + "Failed to validate InitiateCctLogUpload Request");
                        }
                    } else {
                        // Test environment 1 skips validation and device exchange; the test
                        // builder answers from the request alone.
                        testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                        testResponse.InitiateCctLogUploadResponseBuilder(request);
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.error(logKey + "Unable to parse InitiateCctLogUpload Request");
                }

            } else {
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey + "AESDK not initialized");
            }
        } catch (Exception ex) {
            // Any exception, including an InterruptedException from the wait, ends in UNABLE TO
            // PROCESS REQUEST.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the InitiateCctLogUpload Request: ", ex);
        }
    }

    /**
     * In the test environment the test builder's output is used when it exists; otherwise a POS
     * response is built only when the manager type is a key of BUILD_RES_MAPPING. If no response
     * results, an INVALID HOST RESPONSE error is returned, converted to XML when that is the
     * configured format.
     */
    @Override
    protected void buildResponse() {
        // Processing Carrier specific request
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Carrier RESPONSE
            response = respObj;
        } else {
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.initiateCctLogUploadResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            } else {
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.initiateCctLogUploadResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            if (response == null) {
                response = ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
                        ? Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"))
                        : buildErrorResponse("INVALID HOST RESPONSE");
            }

        }

        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    /**
     * For flow type B returns a flat object with the text under 72.6 and its mapped code under
     * 72.2. Otherwise wraps POSID, APPID, CCTID, ResponseText and ResponseCode under
     * InitiateCctLogUploadResponse, taking the code from the host mapping for PED app type H and
     * the default mapping otherwise; an unmapped or empty code falls back to 60001.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        JSONObject obj = new JSONObject();
        JSONObject objRes = new JSONObject();

        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {

            try {
                objRes.put("72.6", responseText);
                objRes.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return objRes;
        } else {
            try {
                objRes.put("POSID", Utils.getString(request, "POSID"));
                objRes.put("APPID", Utils.getString(request, "APPID"));
                objRes.put("CCTID", Utils.getString(request, "CCTID"));
                objRes.put("ResponseText", responseText);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String responseCode = (EcommConfiguration.getPedAppType().equalsIgnoreCase("H"))
                    ? EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText)
                    : EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText);

            if (responseCode == null || responseCode.isEmpty()) {
                try {
                    objRes.put("ResponseCode", "60001");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                    objRes.put("ResponseCode", responseCode);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                obj = obj.put("InitiateCctLogUploadResponse", objRes);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return obj;
        }
    }

    /**
     * Uses the default code mapping with no fallback; an unmapped text gives put a null value,
     * which org.json treats as removing the key, so ResponseCode is left out.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String responseText) {
        JSONObject resp = new JSONObject();
        JSONObject poj = new JSONObject();

        try {
            resp.put("APPID", Utils.getString(request, "APPID"));
            resp.put("POSID", Utils.getString(request, "POSID"));
            resp.put("CCTID", Utils.getString(request, "CCTID"));
            resp.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            resp.put("ResponseText", responseText);
            poj = poj.put("InitiateCctLogUploadResponse", resp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return poj;
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }

    /**
     * App type A selects the ADK response parser; any other value selects the enterprise adapter
     * parser.
     */
    private void initAdapterResponseParser(String cctRespData, String logKey) {
        if ("A".equals(EcommConfiguration.getPedAppType()))
            cctRes = new EnterpriseADKResponseParser(cctRespData, logKey);
        else
            cctRes = new AdapterCCTEnterpriseResponseParser(cctRespData, logKey);
    }

    /**
     * Only app type A, compared ignoring case, parses the reply; for other types respObj is left
     * unchanged.
     */
    private void responseHandler(String cctResponse) {
        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
            initAdapterResponseParser(cctResponse, logKey);
            respObj = cctRes.InitiateCctLogUploadResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
        }
    }

    /**
     * Relies on cctReq having been created in processRequest; the builder fills its message from
     * the parsed request and returns it for setCctRequest.
     */
    private String getPEDRequest() {
        cctReq.initiateCctLogUploadRequestBuilder(request);
        return cctReq.getRequest();
    }
}
