/*
 * Handles a request for the list of available PED versions: parseRequest turns a String or
 * JSONObject (JSON or XML, per configuration) into the request field, processRequest routes it on
 * the configured flow type, test flag and comm manager type, and buildResponse turns the result
 * into the returned object. Depending on that routing, processRequest sends it to a host
 * connection, hands it to a device manager and blocks for the reply, or builds a canned test
 * response. The three steps share state through instance fields, chiefly request, respObj,
 * testResponse, logKey and hasErrorOccurred. They must run in that order, because each reads what
 * the one before wrote, and getResponse returns response only after buildResponse has set it.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.request.enterprise.EnterpriseAdapterTestRequestBuilder;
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

public class ServicePEDVersionList extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServicePEDVersionList.class.getSimpleName());
    private final String posRequest = "";

    /**
     * Unwrapped request set by parseRequest; null marks a parse failure, which processRequest
     * reports as "UNABLE TO PARSE REQUEST".
     */
    private JSONObject request = null;
    /**
     * Final result returned by getResponse: a JSONObject, or the output of Utils.json2Xml in XML
     * mode; null until buildResponse runs.
     */
    private Object response = null;
    /**
     * Intermediate result written by processRequest (host reply, parsed device reply or error
     * object) and read by buildResponse.
     */
    private JSONObject respObj = null;
    private IntrTestRequest testRequest = null;
    private IntrTestResponse testResponse = null;

    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    /**
     * Set only by the non-B branch of buildErrorResponse; buildResponse's "H" branch checks it.
     */
    private boolean hasErrorOccurred = false;

    /**
     * Rewritten by processRequest with merchant/store/terminal or POS/CCT identifiers, so the
     * logging in buildResponse carries them.
     */
    private String logKey = "{[DORTERIO] PED VERSION LIST} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object posRequest) {

        try {
            LOG.info(logKey + "PED VERSION LIST REQUEST :: " + posRequest);

            // In flow "B" the whole object is kept with no wrapper; an argument that is neither
            // String nor JSONObject throws ClassCastException, which the catch below turns into a
            // null request.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())){
                request = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
            } else {
                JSONObject tempRequest = null;
                // The XML path casts to String, so a JSONObject argument in XML mode throws and
                // ends in a null request.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    tempRequest = Utils.xml2Json((String) posRequest);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    tempRequest = (posRequest instanceof String) ? new JSONObject((String) posRequest) : (JSONObject) posRequest;
                }

                // A format other than XML or JSON leaves tempRequest null and is treated the same
                // as a parse failure.
                if (null != tempRequest) {
                    // getJSONObject throws JSONException when the wrapper key is absent, which
                    // also ends in a null request.
                    request = tempRequest.getJSONObject("GetAvailablePEDVersionListRequestEx");
                } else {
                    request = null;
                }
            }
        } catch (Exception e) {
            // Logged and swallowed; the null request makes processRequest emit the error response.
            LOG.info(logKey + "Error in parsing PED Available Version List Request", e);
            this.request = null;
        }

    }

    @Override
    protected void processRequest() {
        try {
            // Flow "B" is rejected outright; the new logKey only affects later log lines.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())){
                logKey = "{[DORTERIO] CARRIER/INSURER PED VERSION LIST} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "PED Available Version List is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (null != request) {
                        JSONObject dateTimeValue = Utils.getCurrentDateTime();

                        // If either field is empty, both are overwritten, so a request carrying a
                        // date but no time gets both from the current clock.
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTimeValue.getString("current_date"));
                            request.put("TransactionTime", dateTimeValue.getString("current_time"));
                        }

                        // When the test flag is "1", all host and device communication is skipped
                        // in favour of the canned response built further down.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                        JSONObject reqEcommInfo = request.getJSONObject("ECOMMInfo");
                                        // ECOMMInfo is read only after validation passes; if it is
                                        // missing, getJSONObject throws and the catch reports
                                        // "UNABLE TO PROCESS REQUEST".
                                        logKey = "{[DORTERIO] PED VERSION LIST~" + Utils.getString(reqEcommInfo, "MerchantIdentifier") + "~" + Utils.getString(reqEcommInfo, "StoreId") + "~" + Utils.getString(reqEcommInfo, "TerminalId") + "} ";
                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            testRequest = new EnterpriseAdapterTestRequestBuilder(logKey);
                                            testRequest.binLookupRequestBuilder(request);
                                            HostConnectionManager hostMgr = new HostConnectionManager();
                                            // The host reply replaces respObj directly and, when
                                            // no error applies, is what buildResponse returns.
                                            respObj = hostMgr.handleRequestResponse(testRequest.getRequest(), 1012, logKey);

                                            // A reply code starting with "5", such as "500", is
                                            // rewrapped through buildErrorResponse using the
                                            // host's ResponseText, which also sets
                                            // hasErrorOccurred.
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                            }
                                        } else {
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate PED Available Version List Request");
                                    }
                                } else {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // The "EO" path skips POS validation and the connectivity check
                                // that the generic path below performs.
                                logKey = "[P" + Utils.getString(request, "POSID") + "~" + "L" + Utils.getString(request, "CCTID") + "] ";
                                cctReq = Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(request);
                                // A fresh monitor is created for each call and registered with the
                                // manager before the request is handed over.
                                Object mObject = new Object();
                                manager.setmObject(mObject);
                                String cctResponse;
                                // block until the manager delivers the device response
                                synchronized (mObject) {
                                    // Handing over the request while holding mObject means a
                                    // thread that notifies on mObject must wait for its monitor,
                                    // which it gets only once wait releases it, so the wakeup
                                    // cannot be missed.
                                    manager.setCctRequest(getPEDRequest());
                                    LOG.info(logKey + "PED Available Version List Request sent for processing");
                                    // Waits with no timeout; an interrupt raises
                                    // InterruptedException, which the outer catch reports as
                                    // "UNABLE TO PROCESS REQUEST".
                                    mObject.wait();
                                    cctResponse = manager.getCctResponse();
                                }
                                responseHandler(cctResponse);
                                // Clears the manager's stored reply so the next request cannot
                                // read this one.
                                manager.setCctResponse("");
                            } else {
                                logKey = "[P" + Utils.getString(request, "POSID") + "~" + "L" + Utils.getString(request, "CCTID") + "] ";
                                cctReq = Utils.getRequestBuilder(logKey);
                                manager = Utils.getManagerType(request);
                                // EnterprisePEDManager instances are rejected before validation;
                                // the return skips the remaining steps, and buildResponse still
                                // wraps respObj.
                                if (manager instanceof EnterprisePEDManager) {
                                    respObj = buildErrorResponse("UNSUPPORTED API");
                                    LOG.error(logKey + "PED Available Version List is not supported");
                                    return;
                                }

                                // Validation runs before the null-manager check, so a badly
                                // formatted request reports "INVALID POS REQUEST FORMAT" rather
                                // than "INVALID CCT ID".
                                if (POSRequestValidator.pedVersionListRequestValidator(request, logKey)) {
                                    if (null != manager) {
                                        boolean connectivityResult;
                                        connectivityResult = manager instanceof EnterprisePEDManager ?
                                                manager.checkConnectivityStatus("PEDVersionList") :
                                                manager.checkConnectivityStatus();
                                        if (connectivityResult) {
                                            Object mObject = new Object();
                                            manager.setmObject(mObject);
                                            String cctResponse;
                                            // block until the manager delivers the device response
                                            synchronized (mObject) {
                                                manager.setCctRequest(getPEDRequest());
                                                LOG.info(logKey + "PED Available Version List Request sent for processing");
                                                mObject.wait();
                                                cctResponse = manager.getCctResponse();
                                            }
                                            // The reply is already held in the local cctResponse,
                                            // so clearing the manager's copy before parsing does
                                            // not affect what responseHandler receives.
                                            manager.setCctResponse("");
                                            responseHandler(cctResponse);
                                        } else {
                                            // The connectivity failure text comes from the manager
                                            // and goes into the POS-style response rather than the
                                            // host-style error.
                                            respObj = buildPojoResponse(request, manager.getErrorResponse());
                                        }
                                    } else {
                                        respObj = buildPojoResponse(request, "INVALID CCT ID");
                                    }
                                } else {
                                    respObj = buildErrorResponse("INVALID POS REQUEST FORMAT");
                                    LOG.error(logKey + "Failed to validate PED Available Version List Request");
                                }
                            }
                        } else {
                            // The canned response is built from the request; respObj stays null,
                            // and buildResponse picks testResponse instead.
                            testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                            testResponse.binLookupResponseBuilder(request);
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse PED Available Version List Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            // Catches every failure in this method, including JSON errors and an interrupted wait,
            // as a single generic error.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the PED Available Version List Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Flow "B" returns respObj unchanged, with no XML conversion.
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // These manager types go through the POS response builder, and "H" is handled
                // below; any other type leaves response null and falls to "INVALID HOST RESPONSE".
                if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E") ||
                        EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") ||
                        EcommConfiguration.getCommMgrType().equalsIgnoreCase("US") ||
                        EcommConfiguration.getCommMgrType().equalsIgnoreCase("ES") ||
                        EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.pedVersionListResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // For "H", response is set here from the host reply or from the error built
                    // by buildErrorResponse in this call.
                    if (hasErrorOccurred || null != respObj) {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            } else if (null != testResponse) {
                response = testResponse.getResponse();
            } else {
                posRes = new AdapterPOSResponseBuilder(logKey);
                posRes.pedVersionListResponseBuilder(respObj);
                response = posRes.getResponse();
            }

            // Last-resort fallback whenever no branch produced a response, rendered in the
            // configured output format.
            if (null == response) {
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
    protected JSONObject buildErrorResponse(String responseMessage) {
        try {
            JSONObject jsonObjectResponse = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // Flow "B" returns a flat object with no wrapper and leaves hasErrorOccurred unset;
            // org.json drops a key whose value is null, so an unmapped message yields no "72.2".
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                jsonObject.put("72.6", responseMessage);
                jsonObject.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseMessage));
                return jsonObject;
            } else {
                // Identifiers are echoed from the top level of the request so the caller can match
                // the error to its request.
                jsonObject.put("MerchantIdentifier", Utils.getString(request, "MerchantIdentifier"));
                jsonObject.put("StoreId", Utils.getString(request, "StoreId"));
                jsonObject.put("TerminalId", Utils.getString(request, "TerminalId"));
                jsonObject.put("DeviceId", Utils.getString(request, "DeviceId"));
                jsonObject.put("OrderId", Utils.getString(request, "OrderId"));
                jsonObject.put("TransactionDate", Utils.getString(request, "TransactionDate"));
                jsonObject.put("TransactionTime", Utils.getString(request, "TransactionTime"));
                jsonObject.put("DorterioPayTicketNum", "NA");
                jsonObject.put("ResponseText", responseMessage);
                // A message with no mapped code, or an empty one (for example host ResponseText
                // forwarded from a "5" reply), falls back to the code mapped for "INVALID REQUEST
                // FORMAT".
                String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseMessage);
                if (null != responseCode && !responseCode.isEmpty()) {
                    jsonObject.put("ResponseCode", responseCode);
                } else {
                    jsonObject.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
                }
                jsonObjectResponse.put("GetAvailablePEDVersionListResponseEx", jsonObject);
                // Marks the error so buildResponse's "H" branch emits respObj.
                hasErrorOccurred = true;
            }
            return jsonObjectResponse;
        } catch (JSONException e) {
            // On a JSON failure the method returns null instead of throwing.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, String errorResponse) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject jsonObject1 = new JSONObject();

            jsonObject.put("APPID", Utils.getString(request, "APPID"));
            jsonObject.put("POSID", Utils.getString(request, "POSID"));
            jsonObject.put("CCTID", Utils.getString(request, "CCTID"));
            jsonObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorResponse));
            jsonObject.put("ResponseText", errorResponse);

            jsonObject1.put("GetAvailablePEDVersionListResponseEx", jsonObject);
            return jsonObject1;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean processingError) {
        isProcessingError = processingError;
    }

    /**
     * Compares "A" case-sensitively, unlike the other configuration checks here, so any other
     * value, including "a", selects AdapterCCTEnterpriseResponseParser.
     */
    private void initAdapterResponseParser(String payLoad, String logKey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(payLoad, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(payLoad, logKey);
        }
    }

    /**
     * Creates a new parser for each reply and parses it against the request's POSID and CCTID,
     * storing the result in respObj for buildResponse.
     */
    private void responseHandler(String cctResponse) {
        initAdapterResponseParser(cctResponse, this.logKey);
        respObj = cctRes.pedVersionListResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
    }

    /**
     * Needs cctReq to have been set by Utils.getRequestBuilder first; both callers in
     * processRequest do this before handing off.
     */
    private String getPEDRequest() {
        cctReq.pedVersionListRequestBuilder(request);
        return cctReq.getRequest();
    }
}
