/*
 * Handles an upgrade-PED API call in stages that share instance fields. parseRequest turns the
 * incoming XML or JSON into request, processRequest records the outcome in respObj, and
 * buildResponse converts respObj into the object that getResponse returns, so the stages must run
 * in that order on one instance. In flow type "B" the API is refused outright. Under comm type "H"
 * the request is validated and sent to the host; under other comm types each UpgradeInfo entry
 * gets its own "UNSUPPORTED API" result. Exceptions in processRequest become error objects, and a
 * parse failure leaves request null, which processRequest then reports.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicePEDUpgrade extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServicePEDUpgrade");

    private final IntrTestResponse testResponse = null;
    private final String posRequest = "";
    private final IntrCCTRequest cctReq = null;
    /**
     * Parsed request body, already unwrapped from UpgradePEDRequestEx outside flow "B"; null means
     * parsing failed or the configured format was neither XML nor JSON.
     */
    private JSONObject request = null;
    private Object response = null;
    /**
     * Outcome JSON written by processRequest and error builders, and read by buildResponse; on a
     * fresh instance it stays null if processRequest takes no branch that sets it.
     */
    private JSONObject respObj = null;
    private IntrTestRequest testRequest = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;
    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;
    /**
     * Prefix for every log line; processRequest rewrites it with merchant/store/terminal or
     * POS/CCT/port details, so later logs, including the one in buildResponse, carry that context.
     */
    private String logKey = "{[DORTERIO] UPGRADE PED} ";

    @Override
    public Object getResponse() {
        return response;
    }

    @Override
    protected void parseRequest(Object posRequest) {
        try {
            LOG.info(logKey + "UPGRADE PED REQUEST :: " + posRequest);
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                // Flow "B" accepts either a JSON string or a JSONObject and keeps it whole, with
                // no wrapper to unwrap.
                request = posRequest instanceof String ? new JSONObject(posRequest.toString())
                        : (JSONObject) posRequest;
            } else {
                // XML input is converted with xml2Json and JSON input is parsed or cast; any other
                // configured format yields null.
                request = EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML") ? Utils.xml2Json((String) posRequest)
                        : EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON") ? posRequest instanceof String ? new JSONObject(posRequest.toString())
                                : (JSONObject) posRequest
                        : null;
                // getJSONObject throws when the wrapper key is missing, which the catch below
                // turns into a null request.
                request = request != null ? request.getJSONObject("UpgradePEDRequestEx") : request;
            }
        } catch (Exception e) {
            LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
            // Resetting to null lets processRequest answer "UNABLE TO PARSE REQUEST" instead of
            // failing later.
            request = null;
        }
    }

    @Override
    protected void processRequest() {
        try {
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                logKey = "{[DORTERIO] CARRIER/INSURER UPGRADE PED} ";
                respObj = buildErrorResponse("UNSUPPORTED API");
                LOG.error(logKey + "Upgrade PED API is not supported");
            } else {
                if (EcommConfiguration.isPropertiesInitialized()) {
                    if (request != null) {
                        JSONObject dateTime = Utils.getCurrentDateTime();

                        // If either field is blank, both are overwritten with the current date and
                        // time, so a date supplied without a time is also replaced.
                        if (Utils.getString(request, "TransactionDate").isEmpty()
                            || Utils.getString(request, "TransactionTime").isEmpty()) {
                            request.put("TransactionDate", dateTime.getString("current_date"));
                            request.put("TransactionTime", dateTime.getString("current_time"));
                        }

                        // When the test environment is "1", none of the branches below run and
                        // respObj keeps its earlier value.
                        if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                            if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                                if (EcommConfiguration.isRegistrationCompleted()) {
                                    if (ECommRequestValidator.adsdkRequestValidator(request)) {
                                        JSONObject ecommInfo = request.getJSONObject("ECOMMInfo");
                                        // The key is rebuilt only after validation passes, so
                                        // later logs name the merchant, store and terminal.
                                        logKey = "{[DORTERIO] UPGRADE PED~" + Utils.getString(ecommInfo, "MerchantIdentifier") + "~" + Utils.getString(ecommInfo, "StoreId") + "~" + Utils.getString(ecommInfo, "TerminalId") + "} ";
                                        if (EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                                            testRequest = (IntrTestRequest) new EnterpriseAdapterHostRequestBuilder(logKey);
                                            testRequest.binLookupRequestBuilder(request);
                                            // The host call returns the response JSON directly;
                                            // its ResponseCode decides below whether it is passed
                                            // on or replaced.
                                            respObj = new HostConnectionManager().handleRequestResponse(testRequest.getRequest(), 1012, logKey);
                                            // A code starting with "5", such as "500", is replaced
                                            // by an error whose text is the host's ResponseText;
                                            // the code is then looked up from that text in
                                            // RESPONSE_CODES_MAPPING.
                                            if (!Utils.getString(respObj, "ResponseCode").isEmpty() && Utils.getString(respObj, "ResponseCode").startsWith("5")) {
                                                respObj = buildErrorResponse(Utils.getString(respObj, "ResponseText"));
                                            }
                                        } else {
                                            // Host comm type with a PED app type other than "H" is
                                            // refused as a configuration error.
                                            respObj = buildErrorResponse("INVALID CONFIGURATION FOUND");
                                        }
                                    } else {
                                        respObj = buildErrorResponse("VALIDATION FAILURE");
                                        LOG.error(logKey + "Failed to validate Upgrade PED Request");
                                    }
                                } else {
                                    respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                                    LOG.error(logKey + "### AESDK Registration not completed ###");
                                }
                            } else {
                                respObj = new JSONObject();
                                JSONObject upgradePedInfo;
                                try {
                                    JSONArray jsonArray = new JSONArray();
                                    JSONArray upgradeInfoArray;
                                    // UpgradeInfo may hold a single object or an array; a single
                                    // object is wrapped in a one-element array so the loop handles
                                    // both shapes.
                                    Object upgradeInfoObject = request.getJSONObject("UpgradeInfos").get("UpgradeInfo");
                                    if (upgradeInfoObject instanceof JSONArray) {
                                        upgradeInfoArray = (JSONArray) upgradeInfoObject;
                                    } else if (upgradeInfoObject instanceof JSONObject) {
                                        upgradeInfoArray = new JSONArray();
                                        upgradeInfoArray.put(upgradeInfoObject);
                                    } else {
                                        upgradeInfoArray = null;
                                    }

                                    for(int i = 0; i < upgradeInfoArray.length(); i++) {
                                        upgradePedInfo = upgradeInfoArray.optJSONObject(i);

                                        // Without a configured COM port, the port part is the base
                                        // port plus CCTID parsed as an integer; with a numeric
                                        // base port of 9000 and CCTID "3" the key reads
                                        // "[P<POSID>~L3~9003] ". A non-numeric CCTID throws and
                                        // ends in the catch below.
                                        logKey = ("[P" + Utils.getString(upgradePedInfo, "POSID") + "~" + "L" + Utils.getString(upgradePedInfo, "CCTID") + "~" + (Utils.getComPort() == null ? String.valueOf(EcommConfiguration.getBasePort() + Integer.valueOf(Utils.getString(upgradePedInfo, "CCTID"))) : Utils.getComPort()) + "]") + " ";
                                        // getManagerType only assigns for comm type "E"; otherwise
                                        // the manager field keeps its value from an earlier
                                        // iteration or stays null.
                                        manager = getManagerType(upgradePedInfo);

                                        // Both branches add the same "UNSUPPORTED API" entry; only
                                        // the enterprise manager case also logs an error.
                                        if (manager instanceof EnterprisePEDManager) {
                                            LOG.error(logKey + "UPGRADE PED not supported");
                                            jsonArray.put(buildPojoResponse(upgradePedInfo, "UNSUPPORTED API"));
                                        } else {
                                            jsonArray.put(buildPojoResponse(upgradePedInfo, "UNSUPPORTED API"));
                                        }
                                    }

                                    JSONObject upgradePedArray = new JSONObject();
                                    upgradePedArray.put("UpgradeInfo", jsonArray);
                                    respObj.put("UpgradeInfos", upgradePedArray);
                                    // The collected entries are nested as UpgradePEDResponseEx,
                                    // UpgradeInfos, UpgradeInfo, the shape the request used.
                                    respObj = new JSONObject().put("UpgradePEDResponseEx", respObj);
                                } catch (Exception e) {
                                    // On any exception, such as missing UpgradeInfos or a bad
                                    // CCTID, entries already collected are dropped and an empty
                                    // UpgradeInfo array is returned in the same wrapper.
                                    JSONObject r = new JSONObject();
                                    r.put("UpgradeInfo", new JSONArray());
                                    respObj.put("UpgradeInfos", r);
                                    respObj = new JSONObject().put("UpgradePEDResponseEx", respObj);
                                    LOG.error(logKey + "ERROR : Unable to process Upgrade PED Request" + e);
                                }
                            }
                        }
                    } else {
                        respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                        LOG.error(logKey + "Unable to parse Upgrade PED Request");
                    }
                } else {
                    respObj = buildErrorResponse("AESDK NOT REGISTERED");
                    LOG.error(logKey + "AESDK not initialized");
                }
            }
        } catch (Exception e) {
            // Catches anything thrown outside the per-entry block, including failures in
            // validation or the host call.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey + "Unable to process the Upgrade PED Request: ", e);
        }
    }

    @Override
    protected void buildResponse() {
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            // Flow "B" returns respObj as it is, with no XML conversion or POS builder.
            response = respObj;
        } else {
            if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                // Comm types listed in BUILD_RES_MAPPING go through the POS response builder. For
                // "H" outside that mapping, respObj is returned as it is. Any other case leaves
                // response null for the fallback below.
                if (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.upgradePedResponseBuilder(respObj);
                    response = posRes.getResponse();
                } else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")) {
                    // Host comm type returns respObj directly, converted to XML only when that is
                    // the configured input/output format.
                    response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? (Object) Utils.json2Xml(respObj) : respObj;
                }
            } else {
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.upgradePedResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // Covers comm types that are neither in BUILD_RES_MAPPING nor "H", and builders that
            // produced nothing; the error is rendered in the configured format.
            if (response == null) {
                response = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? (Object) Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE")) : (Object) buildErrorResponse("INVALID HOST RESPONSE");
            }
        }
        LOG.info(logKey + "AESDK RESPONSE :: " + response);
    }

    @Override
    protected JSONObject buildErrorResponse(String responseText) {
        try {
            JSONObject ret = new JSONObject();
            JSONObject error = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                error.put("72.6", responseText);
                error.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                ret = error;
            } else {
                error.put("POSID", Utils.getString(request, "POSID"));
                error.put("APPID", Utils.getString(request, "APPID"));
                error.put("CCTID", Utils.getString(request, "CCTID"));
                error.put("ResponseText", responseText);
                error.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
                ret.put("UpgradePEDResponseEx", error);
                // Set only on the non-"B" path, so flow "B" errors never mark this flag.
                hasErrorOccurred = true;
            }
            return ret;
        } catch (JSONException e) {
            // Callers receive null here, and buildResponse would then pass that null on as
            // respObj.
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected JSONObject buildPojoResponse(JSONObject res, String responseText) {
        try {
            JSONObject upgradePedInfo = new JSONObject();
            JSONObject upgradeInfo = new JSONObject();
            upgradePedInfo.put("APPID", Utils.getString(res, "APPID"));
            upgradePedInfo.put("POSID", Utils.getString(res, "POSID"));
            upgradePedInfo.put("CCTID", Utils.getString(res, "CCTID"));
            upgradePedInfo.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            upgradePedInfo.put("ResponseText", responseText);
            return upgradePedInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    private boolean isProcessingError() {
        return isProcessingError;
    }

    private void setProcessingError(boolean error) {
        isProcessingError = error;
    }

    /**
     * PED app type "A" selects EnterpriseADKResponseParser; every other value selects
     * AdapterCCTEnterpriseResponseParser.
     */
    private void initAdapterResponseParser(String cctRawResponse, String logKey) {
        if ("A".equals(EcommConfiguration.getPedAppType())) {
            cctRes = new EnterpriseADKResponseParser(cctRawResponse, logKey);
        } else {
            cctRes = new AdapterCCTEnterpriseResponseParser(cctRawResponse, logKey);
        }
    }

    /**
     * Parses a raw device response into respObj, using POSID and CCTID from the top-level request
     * rather than from an UpgradeInfo entry.
     */
    private void responseHandler(String rawResponse) {
        initAdapterResponseParser(rawResponse, logKey);
        respObj = cctRes.upgradePedResponseParser(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
    }

    /**
     * Builds the device request from the top-level request through cctReq and returns its
     * serialized form.
     */
    private String getPEDRequest() {
        cctReq.upgradePedRequestBuilder(request);
        return cctReq.getRequest();
    }

    /**
     * The parameter shadows the request field, so lookups use the UpgradeInfo entry passed in; the
     * result is also stored in the manager field.
     */
    private IntrManager getManagerType(JSONObject request) {
        if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("E")) {
            manager = POSRequestValidator.getEnterpriseManager(Utils.getString(request, "POSID"), Utils.getString(request, "CCTID"));
        }
        return manager;
    }

}
