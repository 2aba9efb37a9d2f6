/*
 * Serves the Record IVR API in three phases that share state through fields. parseRequest turns
 * the caller's String or JSONObject into request, processRequest reads it and leaves a JSON result
 * in respObj, and buildResponse turns respObj into response, so the phases must run in that order.
 * The "B" flow keeps the whole request but always answers "UNSUPPORTED API". Otherwise the payload
 * sits under "RecordIVRRequestEx" and is handled by a test builder, by a host call in "H"
 * communication mode, or by a device manager. The manager receives the built request and hands
 * back the device reply through wait/notify on a shared lock object. Failures at each step become
 * error bodies from buildErrorResponse or buildPojoResponse instead of thrown exceptions.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterHostRequestBuilder;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRecordIVR extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceRecordIVR.class.getSimpleName());
    private final String posRequest = "";
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for log lines. processRequest replaces it with a "B"-flow tag, a
     * merchant/store/terminal tag in "H" mode, or a POS/CCT/port tag on the device path, and the
     * current value is also passed to the builders and parsers.
     */
    private String logKey = "{[DORTERIO] RECORD IVR} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object objRequest) {
        try {
            LOG.info(logKey + "RECORD IVR REQUEST :: " + objRequest);
            // In the "B" flow the request is kept whole. A String is parsed and any other object
            // is cast to JSONObject, so another type throws ClassCastException and ends in the
            // catch below.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                JSONObject jsonObject = null;

                if (objRequest instanceof String) {
                    jsonObject = new JSONObject((String) objRequest);
                } else
                    jsonObject = (JSONObject) objRequest;

                this.request = jsonObject;
            } else {
                // Other flows parse by the configured format: XML input must be a String and goes
                // through Utils.xml2Json, JSON is handled as above, and any other format leaves
                // request null.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    request = Utils.xml2Json((String) objRequest);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    JSONObject jsonObject = null;
                    if (objRequest instanceof String) {
                        jsonObject = new JSONObject((String) objRequest);
                    } else
                        jsonObject = (JSONObject) objRequest;

                    request = jsonObject;
                } else {
                    request = null;
                }
                if (request != null) {
                    // The payload must sit under "RecordIVRRequestEx". getJSONObject throws when
                    // that key is absent, so a request without the wrapper also ends with request
                    // null.
                    request = request.getJSONObject("RecordIVRRequestEx");
                }
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // Outside the "B" flow, processRequest reports a null request as "UNABLE TO PARSE
            // REQUEST".
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            // The "B" flow answers every call with "UNSUPPORTED API", whatever parseRequest
            // produced, and buildErrorResponse returns its flat "72.6"/"72.2" object here.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER RECORD IVR} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Record IVR API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject objTemp = Utils.getCurrentDateTime();
                        // Both fields are overwritten when either is empty. A request with a date
                        // but no time therefore gets the current date as well, which keeps the
                        // pair consistent.
                        if (Utils.getString(request, "TransactionDate").isEmpty()
                                || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", objTemp.getString("current_date"));
                            request.put("TransactionTime", objTemp.getString("current_time"));
                        }

                        // Test environment "1" builds a canned reply with
                        // EnterpriseAdapterTestResponseBuilder and contacts neither host nor
                        // device. buildResponse then returns testResponse directly.
                        if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.binLookupResponseBuilder(request);
                        } else {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                // Host mode checks, in order, completed registration, a passing
                                // ECommRequestValidator check and PED app type "H". Each failed
                                // step yields its own error text.
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                        JSONObject recordIVRRequest = request.getJSONObject("ECOMMInfo");
                                        // ECOMMInfo is read only after validation has passed. Its
                                        // ids retag logKey before the builder and the connection
                                        // manager receive it.
                                        logKey = "{[DORTERIO] RECORD IVR~" + Utils.getString(recordIVRRequest, "MerchantIdentifier") + "~" + Utils.getString(recordIVRRequest, "StoreId")
                                                + "~" + Utils.getString(recordIVRRequest, "TerminalId") + "} ";
                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            testRequest = (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
                                            testRequest.binLookupRequestBuilder(request);
                                            respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1012, logKey);
                                            // A non-empty ResponseCode starting with "5" replaces
                                            // the host reply with this service's error body, which
                                            // carries the host's ResponseText.
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                            }
                                        } else {
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate Record IVR Request");
                                    }
                                } else {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                }

                            } else if (!EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // Every communication type other than "H" and "EO" takes the
                                // device path. "EO" matches neither branch and leaves respObj null
                                // for buildResponse.
                                logKey = "[P~" + Utils.getString(request, "POSID")
                                        + "~L~" + Utils.getString(request, "CCTID") + "~"
                                        + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";

                                if (POSRequestValidator.recordIvrRequestValidator(request, logKey)) {
                                    // cctReq must be set here because getPEDRequest uses it inside
                                    // the synchronized block.
                                    cctReq = Utils.getRequestBuilder(logKey);
                                    manager = Utils.getManagerType(request);

                                    if (manager != null) {
                                        // EnterprisePEDManager is asked about connectivity for
                                        // "RecordIVR" specifically, while other managers use the
                                        // no-argument check.
                                        if (((manager instanceof EnterprisePEDManager) ? manager.checkConnectivityStatus("RecordIVR") : manager.checkConnectivityStatus())) {
                                            Object mObject = new Object();
                                            // Each call gives the manager a fresh lock object,
                                            // which it can notify once the device reply is stored.
                                            manager.setmObject(mObject);
                                            String cctResponse;
                                            // Hand-off with the manager: the request is handed over
                                            // while holding the lock on mObject, and this thread
                                            // blocks on it until another thread calls notify on it.
                                            // The manager's response is read while still holding
                                            // the lock.
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                LOG.info(logKey + "Record IVR Request sent for processing");
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // The manager's stored response is reset to "" after
                                            // being copied out, so the value is not left behind
                                            // for a later exchange.
                                            manager.setCctResponse("");
                                            this.responseHandler(cctResponse);
                                        } else {
                                            // On a connectivity failure the manager's own error
                                            // text is returned through buildPojoResponse, which,
                                            // unlike buildErrorResponse, leaves hasErrorOccurred
                                            // unset.
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        // A null manager from Utils.getManagerType is reported as
                                        // "INVALID CCT ID".
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Record IVR Request");
                                }
                            }
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Record IVR Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            // Any exception becomes "UNABLE TO PROCESS REQUEST", including an InterruptedException
            // from the wait or a failed JSON lookup.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Record IVR Request: " , e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // The "B" flow returns respObj as built, with no format conversion and no fallback.
            response = respObj;
        } else {
            if (EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    // With test env "1" but no testResponse, the error body set by an earlier
                    // check, such as an unparsable request, is shaped by the POS response builder.
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.recordIvrResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            } else {
                // Communication types listed in BUILD_RES_MAPPING have respObj reshaped by
                // AdapterPOSResponseBuilder, and "H" is handled below.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.recordIvrResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // In "H" mode the host response or a body built by buildErrorResponse is passed
                    // through here. A null respObj leaves response null, and the fallback below applies.
                    if (hasErrorOccurred || respObj != null) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            }
            // Any branch that left response null, including a null respObj in "H" mode or an
            // unlisted communication type, gets an "INVALID HOST RESPONSE" body in the configured
            // format.
            if (response == null) {
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(final String responseText) {
        try {
            JSONObject err = new JSONObject();
            JSONObject response = new JSONObject();
            // In the "B" flow the error is a flat object: responseText under "72.6" and its mapped
            // code under "72.2". hasErrorOccurred is not set here.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                err.put("72.6", responseText);
                err.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));

                return err;
            } else {
                // Other flows echo POSID, APPID and CCTID from the parsed request. The code is
                // looked up with responseText itself as the key, so texts such as "VALIDATION
                // FAILURE" double as lookup keys.
                response.put("POSID", Utils.getString(request, "POSID"));
                response.put("APPID", Utils.getString(request, "APPID"));
                response.put("CCTID", Utils.getString(request, "CCTID"));
                response.put("ResponseText", responseText);
                response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));

                err.put("RecordIVRResponseEx", response);

                // buildResponse checks this flag, alongside respObj, in "H" mode to decide whether
                // respObj is returned.
                hasErrorOccurred = true;

                return err;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, in which case callers receive null.
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject obj, String responseText) {
        try {
            JSONObject response = new JSONObject();
            JSONObject pojo = new JSONObject();

            response.put("APPID", Utils.getString(obj, "APPID"));
            response.put("POSID", Utils.getString(obj, "POSID"));
            response.put("CCTID", Utils.getString(obj, "CCTID"));
            response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            response.put("ResponseText", responseText);

            pojo.put("RecordIVRResponseEx", response);

            return pojo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    private void initAdapterResponseParser(String cctResponse, String logKey) {
        // Only an exact, case-sensitive "A" selects EnterpriseADKResponseParser. Any other PED app
        // type, lower-case "a" included, gets AdapterCCTEnterpriseResponseParser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(cctResponse, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(cctResponse, logKey);
        }
    }

    private void responseHandler(String cctResponse) {
        initAdapterResponseParser(cctResponse, logKey);
        // A new parser is created on each call and fills respObj from the device reply, echoing
        // POSID, APPID and CCTID from the request.
        respObj = cctRes.recordIvrResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    private String getPEDRequest() {
        // Builds the device request from the parsed request into cctReq and returns its text, so
        // cctReq must already have been set by processRequest.
        cctReq.recordIvrRequestBuilder(request);
        return cctReq.getRequest();
    }

}
