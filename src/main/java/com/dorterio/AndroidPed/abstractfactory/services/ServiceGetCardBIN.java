/*
 * Answers a card BIN lookup in three steps that share instance fields. parseRequest fills request,
 * processRequest runs the controller for code 1013 or leaves an error in respObj or a test builder
 * in testResponse, and buildResponse chooses the final response. Each step reads only what the one
 * before it set, so they must run in that order. Before validation, the request must pass a
 * registration check. Requests and responses are logged through EcommConfiguration.logMasking, and
 * the error code map is chosen by the PED app type.
 */
package com.dorterio.AndroidPed.abstractfactory.services;

import com.dorterio.AndroidPed.APIAbstract.APIServiceFactory;
import com.dorterio.AndroidPed.APIAbstract.abstractclass.APIControllerService;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.adapter.interfaces.IntrCCTRequest;
import com.dorterio.AndroidPed.adapter.interfaces.IntrCCTResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrHostRequest;
import com.dorterio.AndroidPed.adapter.interfaces.IntrHostResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrTestResponse;
import com.dorterio.AndroidPed.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.AndroidPed.commandPojo.DataManagerEntity;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.E355.aesdkE355.managers.ValidationEngine;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields carry state from one step to the next. Nothing resets response, respObj or
 * testResponse, so reusing an instance can leave values from an earlier request visible to
 * buildResponse.
 */
public class ServiceGetCardBIN extends AbstractAPIService {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ServiceGetCardBIN");
    private final String posRequest = "";
    /**
     * Final, so every flow, including "B", logs with this same prefix.
     */
    private final String logKey = "{[DORTERIO] ServiceGetCardBIN} ";
    private JSONObject request = null;
    private Object response = null;
    private JSONObject respObj = null;
    private IntrHostRequest hostRequest = null;
    private IntrHostResponse hostResponse = null;
    private IntrTestResponse testResponse = null;
    private IntrCCTRequest cctReq = null;
    private IntrCCTResponse cctRes = null;
    private IntrPOSResponse posRes = null;
    private IntrManager manager = null;

    private boolean isProcessingError = false;
    private boolean hasErrorOccurred = false;

    /**
     * return Object of response.
     */
    @Override
    public Object getResponse() {
        return response;
    }

    /**
     * parses the incoming request into the request JSONObject.
     * @param req raw request, String or JSONObject
     */
    @Override
    protected void parseRequest(Object req) {
        try {
            LOG.info(logKey+"GetCardBIN REQUEST :: "+EcommConfiguration.logMasking(req));
            // In the B flow a String is parsed as JSON and any other type is cast to JSONObject; a
            // wrong type throws and the catch leaves request null.
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                request = (req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
            } else {
                JSONObject jsonRequest = null;
                // XML input is converted to JSON, JSON input is taken as given, and any other
                // format leaves jsonRequest null.
                if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
                    jsonRequest = PaxUtils.xml2Json((String) req);
                } else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
                    jsonRequest = (req instanceof String) ? new JSONObject((String) req) : (JSONObject) req;
                }
                // The POS request parser for code 1013 receives the whole wrapper, or null, before
                // the inner GetCardBINRequest is extracted.
                APIServiceFactory.getAdapterPOSRequestParser(1013).parseRequest(jsonRequest);
                // A wrapper without GetCardBINRequest makes getJSONObject throw, and the catch
                // turns that into a null request and later UNABLE TO PARSE REQUEST.
                request =(jsonRequest!=null) ? jsonRequest.getJSONObject("GetCardBINRequest") : jsonRequest;
            }
        } catch (Exception e) {
            LOG.info(logKey+"Error in parsing Request :: " + e.getMessage());
            request = null;
        }
    }

    /**
     * processing the request.
     */
    @Override
    protected void processRequest() {
        try {
            if(EcommConfiguration.isPropertiesInitialized()) {
                if (request != null) {
                    JSONObject currentDateTime = PaxUtils.getCurrentDateTime();
                    // If either field is empty, both date and time are overwritten from the same
                    // current moment.
                    if (PaxUtils.getString(request, "TransactionDate").isEmpty() || PaxUtils.getString(request, "TransactionTime").isEmpty()) {
                        request.put("TransactionDate", currentDateTime.getString("current_date"));
                        request.put("TransactionTime", currentDateTime.getString("current_time"));
                    }
                    if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
                        // Validation only runs when the registration flag is "N" or registration
                        // is complete. For example, flag "Y" with registration still pending
                        // yields AESDK REGISTRATION NOT COMPLETED.
                        if ((EcommConfiguration.getRegistrationFlag().equalsIgnoreCase("N")) || EcommConfiguration.isRegistrationCompleted()) {
                            // An empty validator result means success; any other text becomes the
                            // ResponseText of the error.
                            String validate = ValidationEngine.validationRequest(request, 1013, logKey);
                            if(validate.isEmpty()) {
                                manager = PaxUtils.getManagerType(request);
                                // A fresh DataManagerEntity replaces the shared one before the
                                // manager check. Only the POS request is stored into it; the
                                // stored transaction request and host response are not cleared
                                // here.
                                ObjectConfigurator.setDatamanager(new DataManagerEntity());
                                if (manager != null) {
                                    ObjectConfigurator.getDatamanager().setPosrequest(request);
                                    APIControllerService controllerservice = APIServiceFactory.getAPIServiceFactory(1013);
                                    // The controller's output goes straight into response and
                                    // leaves respObj null.
                                    controllerservice.acitivityController(manager);
                                    response = controllerservice.getResponse();
                                }else {
                                    // A null manager is answered with INVALID CCT ID through
                                    // buildPojoResponse.
                                    respObj = buildPojoResponse(request,"INVALID CCT ID");
                                }
                            }else {
                                respObj = buildErrorResponse(validate);
                                LOG.error(logKey+"Schema Validation of CloseTransaction request failed");
                            }
                        }else {
                            respObj = buildErrorResponse("AESDK REGISTRATION NOT COMPLETED");
                            LOG.error(logKey+"### AESDK Registration not completed ###");
                        }
                    }else {
                        testResponse = (IntrTestResponse) new EnterpriseAdapterTestResponseBuilder(logKey);
                        // With test environment "1" only the test builder is filled, and
                        // buildResponse reads its output.
                        testResponse.binLookupResponseBuilder(request);
                    }
                } else {
                    respObj = buildErrorResponse("UNABLE TO PARSE REQUEST");
                    LOG.info(logKey+"Unable to parse Close Transaction API Request");
                }
            }else{
                respObj = buildErrorResponse("AESDK NOT REGISTERED");
                LOG.error(logKey+"AESDK not initialized");
            }
        } catch (Exception e) {
            // Any exception in the steps above, including JSON errors while filling the date,
            // becomes UNABLE TO PROCESS REQUEST.
            respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
            LOG.error(logKey+"Unable to process the GetCardBIN Request: ", e);
        }
    }


    /**
     * build response.
     */
    @Override
    protected void buildResponse(){
        // In the B flow the test builder's response, or else a non-null respObj, is passed through
        // without a POS builder or the INVALID HOST RESPONSE fallback, so response may be null.
        if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
            if (testResponse != null) {
                response = testResponse.getResponse();
            } else if (respObj != null) {
                response = respObj;
            }
            // This logs respObj rather than response, so it shows null whenever the test builder
            // answered.
            LOG.info(logKey+"buildResponseServiceGetCardBin::  "+respObj);
        } else {
            if(!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")){
                // Logs the BUILD_RES_MAPPING membership that decides the next branch.
                LOG.info("IF::: "+ (EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())));
                // When the comm manager type is mapped, the POS builder output from respObj
                // replaces any controller response; when it is not mapped, the controller's
                // response stays.
                if(EnterpriseConstants.BUILD_RES_MAPPING.containsKey(EcommConfiguration.getCommMgrType())) {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.binLookupResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }else {
                // In test mode the test builder's output wins, and without it the POS builder
                // formats respObj.
                if (testResponse != null) {
                    response = testResponse.getResponse();
                } else {
                    posRes = new AdapterPOSResponseBuilder(logKey);
                    posRes.binLookupResponseBuilder(respObj);
                    response = posRes.getResponse();
                }
            }
            // A null response here becomes INVALID HOST RESPONSE, in XML when that is the
            // configured format.
            if (response == null)
                if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
                    response = PaxUtils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
                } else {
                    response = buildErrorResponse("INVALID HOST RESPONSE");
                }
        }
        // Logged through logMasking, like the request.
        LOG.info(logKey+"AESDK RESPONSE :: "+EcommConfiguration.logMasking(response));
    }

    /**
     * return JSONObject of ErrorResponse.
     *
     * @param Error response text of the error
     */
    @Override
    protected JSONObject buildErrorResponse(String Error) {
        try {
            JSONObject object = new JSONObject();
            JSONObject GetCardBINResponse = new JSONObject();
            if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
                GetCardBINResponse.put("72.6", Error);
                // The B flow always reads 72.2 from RESPONSE_CODES_MAPPING, whatever the PED app
                // type.
                GetCardBINResponse.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(Error));
                return GetCardBINResponse;
            } else {
                GetCardBINResponse.put("POSID", PaxUtils.getString(request, "POSID"));
                GetCardBINResponse.put("APPID", PaxUtils.getString(request, "APPID"));
                GetCardBINResponse.put("CCTID", PaxUtils.getString(request, "CCTID"));
                GetCardBINResponse.put("ResponseText", Error);
                String response_Code ="";
                // App type "H" reads the host code map and any other type reads
                // RESPONSE_CODES_MAPPING. For example, with type "A" and a text missing from
                // RESPONSE_CODES_MAPPING, the INVALID REQUEST FORMAT code from the host map is
                // used below.
                if(EcommConfiguration.getPedAppType().equalsIgnoreCase("H")) {
                    response_Code= EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(Error);
                }else {
                    response_Code= EnterpriseConstants.RESPONSE_CODES_MAPPING.get(Error);
                }
                if (response_Code != null && !response_Code.isEmpty()) {
                    GetCardBINResponse.put("ResponseCode", response_Code);
                } else {
                    GetCardBINResponse.put("ResponseCode", (EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT")));
                }
                object = object.put("GetCardBINResponse", GetCardBINResponse);
            }
            // Reached only on the non-B path, since the B branch returns earlier.
            hasErrorOccurred = true;
            return object;
        } catch (JSONException e) {
            // On JSONException the trace is printed and null is returned, so respObj can be null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * to build the GetCardBIN response; the IDs are taken from the parsed request.
     * @param object unused
     * @param responseText response text
     */
    @Override
    protected JSONObject buildPojoResponse(JSONObject object, String responseText) {
        // The only caller shown passes request itself, so the IDs match the argument. The code
        // comes from RESPONSE_CODES_MAPPING with no fallback, and org.json leaves out a key whose
        // value is null, so an unmapped text produces no ResponseCode.
        try {
            JSONObject responseObject = new JSONObject();
            JSONObject mainObject = new JSONObject();
            responseObject.put("APPID", PaxUtils.getString(request,"APPID"));
            responseObject.put("POSID", PaxUtils.getString(request,"POSID"));
            responseObject.put("CCTID", PaxUtils.getString(request,"CCTID"));
            responseObject.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            responseObject.put("ResponseText", responseText);
            mainObject = mainObject.put("GetCardBINResponse", responseObject);
            return mainObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
