/*
 * Handles a close-transaction request in three stages that share instance fields. parseRequest
 * turns the incoming String or JSONObject into the request JSON. processRequest routes that
 * request by flow type, test flag, communication manager type and PED application type to a host
 * connection, a PED manager or a test builder, and leaves the result in respObj or testResponse.
 * buildResponse turns that result into the outgoing response, so each stage reads what the earlier
 * one wrote. Exceptions in parsing and processing are caught and become error JSON instead of
 * propagating.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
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
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.ADKHybridBluetoothManager;
import com.dorterio.aesdk.managers.ADKPEDManager;
import com.dorterio.aesdk.managers.EnterprisePEDManager;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.dorterio.tcp.EnterpriseTCPIPManager;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to process close transaction request.
 *
 */
public class ServiceCloseTransaction extends AbstractAPIService {

    /**
     * Set only on the PED routes from Utils.getManagerType(request); the code treats null as an
     * unknown CCTID and answers INVALID CCT ID.
     */
    IntrManager manager;
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceCloseTransaction");

    private final String posRequest = "";
    private final IntrTestRequest testRequest = null;

    /**
     * Used only when buildResponse runs a POS response builder; it is rebuilt on each use.
     */
    private IntrPOSResponse posRes;
    private JSONObject request = null;
    /**
     * Outgoing result returned by getResponse; it stays null until buildResponse has run.
     */
    private Object response = null;
    /**
     * Intermediate result of processRequest: a host reply, a parsed PED reply or an error JSON,
     * which buildResponse reformats.
     */
    private JSONObject respObj = null;

    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    /**
     * Non-null only after the test-builder route, and buildResponse uses that to choose the test
     * response over respObj.
     */
    private IntrTestResponse testResponse = null;

    /**
     * Must be assigned by Utils.getRequestBuilder before getPEDRequest is called, because that
     * method uses it without a null check.
     */
    private IntrCCTRequest cctReq = null;
    /**
     * Assigned by initAdapterResponseParser just before responseHandler reads it, so it always
     * matches the PED app type at the time of the reply.
     */
    private IntrCCTResponse cctRes = null;
    private boolean isProcessingError = false;
    /**
     * Set to true by buildErrorResponse on the non-B path, so buildResponse's host branch passes
     * an error JSON through as is instead of feeding it to the host response builder.
     */
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for every log line. processRequest replaces it per route; for example POSID "1",
     * CCTID "2", no COM port and base port 5000 give "[P~1~L~2~5002] ".
     */
    private String logKey = "{[DORTERIO] CLOSE TRANSACTION} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(final Object aesdkRequest) {
        // In flow type B the whole input is the request. Otherwise the input is read as XML or
        // JSON according to the configured format, and the request is its inner
        // CloseTransactionRequest object.
        JSONObject adapterJson = null;
        try {
            LOG.info(logKey + "CLOSE TRANSACTION :: " + aesdkRequest);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                if (aesdkRequest instanceof String) {
                    request = new JSONObject((String) aesdkRequest);
                } else {
                    // A non-String input is cast, so any other type throws ClassCastException,
                    // which the catch below turns into a null request.
                    request = (JSONObject) aesdkRequest;
                }
            } else {
                // If the configured format is neither XML nor JSON, adapterJson stays null and so
                // does request.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    adapterJson = Utils.xml2Json((String) aesdkRequest);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    if (aesdkRequest instanceof String) {
                        adapterJson = new JSONObject((String) aesdkRequest);
                    } else {
                        adapterJson = (JSONObject) aesdkRequest;
                    }
                }
                // getJSONObject throws when CloseTransactionRequest is absent or not an object;
                // the catch then nulls request.
                request = (adapterJson != null) ? adapterJson.getJSONObject("CloseTransactionRequest") : adapterJson;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // A null request makes processRequest answer UNABLE TO PARSE REQUEST rather than
            // failing later.
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        JSONObject currentDateTimeObj = null;
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Set first so that every error log in the B flow, including the not-initialized
                // case, carries the carrier/insurer label.
                logKey = "{[DORTERIO] CARRIER/INSURER CLOSE TRANSACTION } ";
            }
            // Without initialized properties nothing else is tried and the answer is AESDK NOT
            // REGISTERED.
            if (EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    if (EcommConfiguration.getFlowType().equalsIgnoreCase("B")
                            && EcommConfiguration.isRegistrationCompleted()
                            && !EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        // A registered B flow outside the test environment forwards the raw
                        // request to the host with code 1010, skipping date filling and
                        // validation.
                        respObj = new HostConnectionManager().handleRequestResponse(request, 1010, logKey);
                    } else {
                        // Reached by every non-B flow, and by B flows that are unregistered or in
                        // the test environment.
                        currentDateTimeObj = Utils.getCurrentDateTime();
                        //setting current date and time if Transaction date or time is Empty
                        if (Utils.getString(request, "TransactionDate").isEmpty() || Utils.getString(request, "TransactionTime").isEmpty()) {
                            // Both fields are overwritten when either is empty, so the date and
                            // time always come from the same moment.
                            request.put("TransactionDate", currentDateTimeObj.getString("current_date"));
                            request.put("TransactionTime", currentDateTimeObj.getString("current_time"));
                        }
                        // The test flag "1" sends the request to the canned or test-builder
                        // responses instead of a real host or PED.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                // In the H route the identifier fields are read only after this
                                // validator passes.
                                if (ECommRequestValidator.closeTransactionRequestValidator(request)) {
                                    JSONObject obj = request.optJSONObject("ECOMMInfo");
                                    // The log key uses the request's ECOMMInfo identifiers when
                                    // all three are non-blank, otherwise the auto-installation
                                    // identifiers if registration is flagged Y and completed;
                                    // failing both, logKey keeps its earlier value.
                                    if (StringUtils.isNotBlank(obj.optString("MerchantIdentifier")) && StringUtils.isNotBlank(obj.optString("StoreId")) && StringUtils.isNotBlank(obj.optString("TerminalId"))) {
                                        logKey = "{[DORTERIO] CloseTransaction~" + Utils.getString(obj, "MerchantIdentifier") + "~" + Utils.getString(obj, "StoreId") + "~" + Utils.getString(obj, "TerminalId") + "} ";
                                    } else if (EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("Y") && EcommConfiguration.isRegistrationCompleted()) {
                                        logKey = "{[DORTERIO] CloseTransaction~" + EcommConfiguration.getAutoInstBO().getMerchantId() + "~" + EcommConfiguration.getAutoInstBO().getStoreId() + "~" + EcommConfiguration.getAutoInstBO().getTerminalId() + "} ";
                                    }
                                    // In this route only PED app type H reaches the host; any
                                    // other type gets INVALID CONFIGURATION FOUND.
                                    if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                        final HostConnectionManager hostmanager = new HostConnectionManager();
                                        hostRequest = new EnterpriseAdapterHostRequestBuilder(logKey);
                                        // The request builder reshapes the close request as an
                                        // update-invoice-number call, which is sent to the host
                                        // with code 1007.
                                        hostRequest.updateInvoiceNumberRequestBuilder(request);
                                        final JSONObject reqObj = hostRequest.getRequest();
                                        respObj = hostmanager.handleRequestResponse(reqObj, 1007, logKey);
                                        // A host code starting with "5", such as "501", becomes an
                                        // error response with the host's text. That also sets
                                        // hasErrorOccurred, so buildResponse returns it without
                                        // the host response builder.
                                        if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                            respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                        }
                                    } else {
                                        respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Close Transaction API Request");
                                }
                            } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("EO")) {
                                // The port part is Utils.getComPort() when non-null, otherwise the
                                // base port plus CCTID (5000 and "3" give 5003). A non-numeric
                                // CCTID then throws NumberFormatException and ends as UNABLE TO
                                // PROCESS REQUEST.
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                // Unlike the POS route below, this route runs no validator before
                                // building the PED request.
                                cctReq = Utils.getRequestBuilder(logKey);
                                this.manager = Utils.getManagerType(request);
                                if (manager != null) {
                                    //Checking connectivity
                                    boolean connected = false;
                                    if (manager instanceof EnterpriseTCPIPManager) {
                                        // A TCP/IP manager reports readiness per CCTID through the
                                        // bypass-screen state; other managers report one general
                                        // connectivity status.
                                        connected = manager.hasByPassScreenSent(Utils.getString(request, "CCTID"));
                                    } else {
                                        connected = manager.checkConnectivityStatus();
                                    }
                                    if (connected) {
                                        // A fresh lock per request is registered with the manager
                                        // before the request is handed over, so the manager can
                                        // notify exactly this waiting thread.
                                        final Object mObject = new Object();
                                        manager.setmObject(mObject);
                                        String tempRes = "";
                                        LOG.info(logKey + "Close Transaction Request sent for processing");
                                        // Wait until the manager signals the PED response
                                        synchronized (mObject) {
                                            //Set PED request
                                            manager.setCctRequest(getPEDRequest());
                                            // The request is set while this thread holds the lock,
                                            // so the manager cannot notify until wait releases it.
                                            // With no timeout, the thread blocks until it is
                                            // notified or interrupted, and an InterruptedException
                                            // ends as UNABLE TO PROCESS REQUEST.
                                            mObject.wait();
                                            // Read while still holding the lock, right after the
                                            // manager's notify.
                                            tempRes = manager.getCctResponse();
                                        }
                                        //Response Handling
                                        responseHandler(tempRes);
                                        //Resetting manager CCT-response to Empty
                                        manager.setCctResponse("");
                                    } else {
                                        // The manager's own error text becomes ResponseText and
                                        // its code comes from RESPONSE_CODES_MAPPING, not the host
                                        // code map.
                                        respObj = buildPojoResponse(request, manager.getErrorResponse());
                                    }
                                } else {
                                    //Handle if CCTID is invalid in request
                                    respObj = buildPojoResponse(request, "INVALID CCT ID");
                                }
                            } else {
                                // Same log key as the EO route, with the same port fallback and
                                // the same NumberFormatException outcome for a non-numeric CCTID.
                                logKey = "[P~" + Utils.getString(request, "POSID") + "~L~" + Utils.getString(request, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(request, "CCTID"))) : Utils.getComPort()) + "] ";
                                if (POSRequestValidator.closeTransactionRequestValidator(request, logKey)) {
                                    // Schema validation with code 1015 runs only after the POS
                                    // validator passes; an empty string means the request passed.
                                    final String error = ValidationEngine.validationRequest(request, 1015, logKey);
                                    if (error.isEmpty()) {
                                        cctReq = Utils.getRequestBuilder(logKey);
                                        this.manager = Utils.getManagerType(request);
                                        boolean connected = false;
                                        if (manager != null) {
                                            //Checking connectivity
                                            if((manager instanceof EnterprisePEDManager) || (manager instanceof ADKPEDManager)){
                                                // PED and hybrid Bluetooth managers count as
                                                // connected once the bypass screen was sent; any
                                                // other manager is asked for its connectivity
                                                // status.
                                                connected = manager.hasByPassScreenSent();
                                            }else if(manager instanceof ADKHybridBluetoothManager){
                                                connected = manager.hasByPassScreenSent();
                                            }
                                            else {
                                                connected = manager.checkConnectivityStatus();
                                            }
                                            if (connected) {
                                                final Object mObject = new Object();
                                                manager.setmObject(mObject);
                                                String tempRes = "";
                                                LOG.info(logKey + "Close Transaction Request sent for processing");
                                                // Wait until the manager signals the PED response
                                                synchronized (mObject) {
                                                    // Same wait as in the EO branch: the lock object
                                                    // is registered with the manager before the
                                                    // request is set under the lock.
                                                    //Set PED request
                                                    manager.setCctRequest(getPEDRequest());
                                                    mObject.wait();
                                                    // tempRes already holds the reply, so clearing the
                                                    // manager's stored response before parsing, unlike
                                                    // the EO route, does not change what is parsed.
                                                    tempRes = manager.getCctResponse();
                                                }
                                                //Resetting manager CCT-response to Empty
                                                manager.setCctResponse("");
                                                //Response Handling
                                                responseHandler(tempRes);
                                            } else {
                                                respObj = buildPojoResponse(request, manager.getErrorResponse());
                                            }
                                        } else {
                                            //Handle if CCTID is invalid in request
                                            respObj = buildPojoResponse(request, "INVALID CCT ID");
                                        }
                                    } else {
                                        // The validation message becomes ResponseText; if the host
                                        // code map has no entry for it, buildErrorResponse falls
                                        // back to the INVALID REQUEST FORMAT code.
                                        respObj = buildErrorResponse(error);
                                        LOG.error(logKey + "Schema Validation of CloseTransaction request failed");
                                    }
                                } else {
                                    respObj = buildErrorResponse("VALIDATION FAILURE");
                                    LOG.error(logKey + "Failed to validate Close Transaction API Request");
                                }
                            }
                        } else {
                            // In the test environment, only H-type B flows get the fixed host
                            // reply below, and only when the request has a payload.
                            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H") && EcommConfiguration.getFlowType().equalsIgnoreCase("B")) {
                                if (request.has("payload")) {
                                    JSONObject expectedRequest = new JSONObject();
                                    // canned host response for the test environment
                                    expectedRequest.put("12.1", "30DEC1");
                                    expectedRequest.put("11.1", "01a4866a-11fe-4c62-abf6-e346dd937f06");
                                    expectedRequest.put("1.3", "APPROVAL");
                                    expectedRequest.put("72.2", "000");
                                    expectedRequest.put("32.87", "CVV NOT FOUND");
                                    expectedRequest.put("4.18", "11282018");
                                    expectedRequest.put("72.26", "CVV NOT FOUND");
                                    expectedRequest.put("4.19", "192503");
                                    expectedRequest.put("72.6", "APPROVAL");
                                    expectedRequest.put("72.9", "294183323213970013");
                                    // The canned object becomes respObj unchanged, and
                                    // buildResponse returns it as is in the B flow.
                                    respObj = expectedRequest;
                                } else {
                                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                                }
                            } else {
                                // Every other test case is answered by the test builder, which
                                // keeps its own response; respObj stays null and buildResponse
                                // reads testResponse instead.
                                testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
                                testResponse.closeTransactionResponseBuilder(request);
                            }
                        }
                    }
                } else {
                    // Reached when parseRequest left request null.
                    LOG.error(logKey + "Unable to parse Close Transaction API Request");
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                }
            } else {
                LOG.error(logKey + "AESDK not initialized");
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
            }
        } catch (Exception e) {
            // Any exception from any route, including JSON errors, invalid CCTIDs and interrupted
            // waits, becomes the same generic error.
            LOG.error(logKey + "Unable to process the Close Transaction API Request: ", e);
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
        }
    }

    @Override
    protected void buildResponse() {
        // The B flow returns respObj without conversion, whether it is a host reply, a canned
        // reply or an error.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Communication manager types listed in BUILD_RES_MAPPING are checked before H and
                // always go through the POS response builder.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.cctCloseTransactionResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // Error JSON is already in CloseTransactionResponse form, so it is only
                    // converted to XML when that format is configured.
                    if (!hasErrorOccurred) {
                        hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
                        hostResponse.updateInvoiceNumberResponseBuilder(respObj);
                        response = hostResponse.getResponse();
                    } else {
                        if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                            response = Utils.json2Xml(respObj);
                        } else {
                            response = respObj;
                        }
                    }
                }
            } else {
                // A test-builder result wins; otherwise respObj, such as a validation error, goes
                // through the POS builder.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.cctCloseTransactionResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // Any route that left response null, for example a communication manager type that is
            // neither mapped nor H, gets INVALID HOST RESPONSE in the configured format.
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
    protected JSONObject buildErrorResponse(final String error) {
        try {
            final JSONObject response = new JSONObject();
            final JSONObject pojoJson = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                pojoJson.put("72.6", error);
                pojoJson.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
                return pojoJson;
            }
            pojoJson.put("POSID", Utils.getString(request, "POSID"));
            pojoJson.put("APPID", Utils.getString(request, "APPID"));
            pojoJson.put("CCTID", Utils.getString(request, "CCTID"));
            pojoJson.put("ResponseText", error);
            // Any error text without a mapped code, or with an empty one, takes the code mapped
            // for INVALID REQUEST FORMAT.
            String respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error);
            if (respCode == null || respCode.isEmpty()) {
                respCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT");
            }
            pojoJson.put("ResponseCode", respCode);
            response.put("CloseTransactionResponse", pojoJson);
            // Set only on the non-B path, because only the non-B buildResponse reads it.
            hasErrorOccurred = true;
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                response.put("72.6", error);
                response.put("72.2", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(error));
            }
            return response;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException, so callers then store a null respObj.
        return null;
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject request, final String respCode) {
        try {
            final JSONObject response = new JSONObject();
            final JSONObject pojoJson = new JSONObject();
            pojoJson.put("APPID", Utils.getString(request, "APPID"));
            pojoJson.put("POSID", Utils.getString(request, "POSID"));
            pojoJson.put("CCTID", Utils.getString(request, "CCTID"));
            pojoJson.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(respCode));
            pojoJson.put("ResponseText", respCode);
            // JSONObject.put returns the same object, so the filled wrapper is returned.
            return response.put("CloseTransactionResponse", pojoJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Called inside the synchronized block so the request reaches the manager while the lock is
     * held; cctReq must already be set.
     */
    private String getPEDRequest() {
        cctReq.closeTransactionRequestBuilder(request);
        return cctReq.getRequest();
    }

    private void responseHandler(final String tempRes) {
        initAdapterResponseParser(tempRes, logKey);
        // The identifiers are taken from the original request, not the PED reply, so the parsed
        // response echoes the caller's POSID, APPID and CCTID.
        respObj = cctRes.closeTransactionResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "APPID"), Utils.getString(request, "CCTID"));
    }

    private void initAdapterResponseParser(final String pedResponse, final String logkey) {
        // Compared case-sensitively, unlike the other configuration checks; only exactly "A"
        // selects the ADK parser and every other value uses the adapter parser.
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            this.cctRes = new EnterpriseADKResponseParser(pedResponse, logkey);
        } else {
            this.cctRes = new AdapterCCTEnterpriseResponseParser(pedResponse, logKey);
        }
    }

    /**
     * @return the isProcessingError
     */
    private boolean isProcessingError() {
        return isProcessingError;
    }

    /**
     * @param isProcessingError the isProcessingError to set
     */
    private void setProcessingError(final boolean isProcessingError) {
        this.isProcessingError = isProcessingError;
    }
}
