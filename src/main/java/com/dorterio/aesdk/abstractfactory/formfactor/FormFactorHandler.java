/*
 * Routes each public SDK call to a service chosen by a numeric action id from AbstractAPIFactory,
 * runs that service on the caller's request and hands back its response. Every Object-taking
 * method follows the same three steps: look up, service(), getResponse(). Each stores the
 * looked-up service in one instance field, so these steps must run in that order on the same
 * instance with no other call slipping in between. The String overloads mostly delegate to those
 * Object methods and turn the result into text with toString(), while a few call the factory
 * directly and skip the format check. Two public static String-keyed maps are held here for other
 * code to share, and a static initializer sets the log path system property when the class loads.
 */
package com.dorterio.aesdk.abstractfactory.formfactor;

import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * The  {@code  FormFactorHandler} class provides the several API for e-commerce integration.
 *
 * <pre>
 * @Description - Each API resolves its service through {@code AbstractAPIFactory} by an action id, runs it with the POS request
 *                and returns the service response.
 *              - The response is returned as a String when the flow type is not "B" and the input/output format is XML,
 *                otherwise as a JSONObject.
 * </pre>
 */

public final class FormFactorHandler {

    /**
     * This map is used to store the PED mapping per POS.
     */
    public static final Map<String, FormFactorPedBo> posMapperPax = new ConcurrentHashMap<>();

    /**
     * This HashMap is used to store the POS mapping.
     */
    public static final HashMap<String, FormFactorBO> posMapper   = new HashMap<>();

    /**
     * the service resolved for the last API call through AbstractAPIFactory
     */
    private AbstractAPIService abstractAPIService = null;

    /**
     * This static block sets up the application's logging path and retrieves the application's version information.
     * It sets the system property for the log file path to the user's home directory and then fetches the application's
     * version details using the {@code HelperUtility} class.
     */

    static {
        // Runs once when the class is initialized, before any handler method, and replaces any
        // logFilePath property already set in the JVM with the user's home directory. It is set
        // before the version lookup on the next line, so that call already sees it.
        System.setProperty("logFilePath", System.getProperty("user.home"));
        // Any value returned here is not kept. An unchecked exception thrown here would fail class
        // initialization, and every later use of the class would then throw NoClassDefFoundError.
        HelperUtility.getApplicationVersion();
    }


    /**
     * this method is used to init the sdk to use further API
     *
     * @param posRequest the posRequest object is from entry service
     * @return Object
     */
    public Object initAESDK(final Object posRequest) {
        // Action id 1001 picks the service. It is kept in the shared instance field, not a local,
        // so calls on one handler must not overlap: a second call that starts before the return
        // line would replace the field, and this method would then read the other call's response.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1001);
        // service() must run before getResponse() on the same object. Nothing is caught here, so
        // any exception from the service reaches the caller directly.
        abstractAPIService.service(posRequest);
        // Configuration is read after service() returns. The String branch needs a flow type other
        // than "B" and format "XML", both compared case-insensitively: flow "A" with "xml" takes
        // String, flow "b" with "XML" takes JSONObject, flow "A" with "JSON" takes JSONObject. A
        // cast only checks the type, so a response of the other type throws ClassCastException,
        // while null passes and is returned as null. A null setting just makes its own test false.
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();

    }

    /**
     * this method is used to register the sdk
     *
     * @param posRequest the posRequest object is from entry service
     * @return Object
     */
    public Object registerAESDK(final Object posRequest) {
        // Same look-up, service and cast steps as initAESDK, with a different action id.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1038);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * this method is to be used for transaction authorization
     *
     * @param posRequest the posRequest object is from entrance service
     * @return Object
     */
    public Object authTransaction(final Object posRequest) {
        // This action id serves three String entry points: authTransaction(String), and
        // returnTransaction and voidTransaction through it. Whatever tells an authorization from a
        // return or a void must therefore be inside the request itself.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1003);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * this method is to be used to get the transaction status.
     *
     * @param posRequest the posRequest is from entry service
     * @return Object
     */
    public Object getTransactionStatus(final Object posRequest) {
        // The response type depends on the configuration at the moment of the call, so the same
        // request can come back as a String or a JSONObject if the settings change between calls.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1004);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();

    }

    // Generate Session
    public Object getSessionId(final Object posRequest) {
        // The value returned is the service's own response object, since the casts change only the
        // static type and never convert it.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1005);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from generateCardToken(String), which turns the result into text with
     * toString().
     */
    public Object getCardToken(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1047);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * With flow type "B" the JSONObject cast is applied whatever format is configured.
     */
    public Object updateCard(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1042);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    // Commit Transaction
    public Object commitTransaction(final Object posRequest) {
        // The service is looked up on every call rather than reused, so the field only ever holds
        // the service of the latest call.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1010);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

// Payload Decryption

    public Object decryption(final Object posRequest) {
        // posRequest is passed through untouched; how it is read is decided by the service, not
        // here.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1011);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    // BIN Lookup

    public Object getCardBIN(final Object posRequest) {
        // binLookup(String) delegates here.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1013);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * With format "XML" and a flow type other than "B", the service must respond with a String or
     * the cast throws.
     */
    public Object updateScreen(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1074);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * displayTicket(String) delegates here.
     */
    public Object cctTicketDisplay(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1014);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Close Transaction
    public Object closeTransaction(final Object posRequest) {
        // closeTransaction(String) casts its argument to Object to land here.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1015);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Get User Input
    public Object getUserInput(final Object posRequest) {
        // Also reached from getUserInput(String).
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1016);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from showList(String).
     */
    public Object showList(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1017);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from showScreen(String).
     */
    public Object showScreen(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1018);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Reached from getSignature(String); getSignatureStatus uses a separate action id, 1026.
     */
    public Object getSignature(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1019);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Serves both getStatus(String) and isPEDConnected(String), which make the same call and
     * return the same text.
     */
    public Object getStatus(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1020);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from getListInput(String).
     */
    public Object getListInput(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1021);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from getAccountLookup(String).
     */
    public Object getAccountLookup(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1022);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from byPassScreen(String).
     */
    public Object byPassScreen(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1023);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from plccApplicationRequest(String).
     */
    public Object plccApplicationRequest(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1024);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * cancelLastTransaction(String) calls this without a cast, since no String method of this name
     * exists.
     */
    public Object cancelLastTrans(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1025);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * signatureStatus(String) delegates here.
     */
    public Object getSignatureStatus(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1026);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from floorLimitOverride(String).
     */
    public Object floorLimitOverride(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1027);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Both emailOption(String) and emailConfirmation(String) end here and return identical text.
     */
    public Object emailOption(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1028);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from calibrateCCT(String).
     */
    public Object calibrateCCT(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1029);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * restartPED(String) delegates here. It is separate from restartPEDSocket, which uses id 1051
     * and skips the format check.
     */
    public Object restartCCT(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1030);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Both getWICCardRequest(String) and wiccard(String) delegate here.
     */
    public Object wicCard(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1031);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * getCustomerIdentifier(String) delegates here.
     */
    public Object getCustomerId(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1032);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from otherAmount(String).
     */
    public Object otherAmount(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1033);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from getStoredBatch(String).
     */
    public Object getStoredBatch(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1034);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Also reached from uploadStoredBatch(String).
     */
    public Object uploadStoredBatch(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1035);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * The return expression below applies the same rule as the other methods, only split across
     * lines.
     */
    public Object uploadSDKLogsRequest(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1069);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())))
                ? (String) abstractAPIService.getResponse()
                : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * As elsewhere, a mismatch between the type the service produces and what the configuration
     * expects surfaces as a ClassCastException on the return line.
     */
    public Object InitiateCctLogUploadRequest(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1073);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * Reached from setCashbackLimit(String). It uses a different action id from setLimit, which
     * uses 1062.
     */
    public Object setCashbackLimit(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1036);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    public Object setLimit(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1062);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * getPEDCurrentVersion(String) delegates here.
     */
    public Object currentPEDVersion(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1043);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * getAvailablePEDVersionList(String) delegates here.
     */
    public Object PEDVersionList(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1044);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * doPEDDiagnostic(String) casts to Object to reach this.
     */
    public Object doPEDDiagnostic(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1048);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /**
     * upgradePED(String) delegates here.
     */
    public Object PEDUpgrade(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1045);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Display Message
    public Object displayMessage(final Object posRequest) {
        // displayMessage(String) casts to Object to reach this.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1046);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //IVR recording
    public Object recordIVR(final Object posRequest) {
        // recordIVRTransaction(String) delegates here.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1049);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    public Object refreshCustomMessage(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1055);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    public Object CIValidationRequest(final Object posRequest) {
        // The factory result is not checked: if getAPIServiceFactory returned null for an id, the
        // next line would throw NullPointerException.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1050);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Generate Session Token
    public Object getSessionToken(final Object posRequest) {
        // A different action from getSessionId, which uses id 1005.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1056);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }
    
    //Get Biller Token
    public Object getBillerToken(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1057);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //order service
    public Object OrderRequest(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1063);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Get Config Parameteres
    public Object GetConfigParameteres(final Object posRequest) {
        // Paired with SetConfigParameters below, which uses the next action id.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1064);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Set Config Parameters
    public Object SetConfigParameters(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1065);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //lane service
    public Object laneRequest(final Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1066);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //File Downloader Request Service
    public Object fileDownloaderRequest(Object posRequest) {
        // The parameter is not final here, unlike most methods, but it is never reassigned, so the
        // behaviour matches the others.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1068);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    //Refresh POS PED Map Service
    public Object refreshPEDMapRequest(Object posRequest) {
        // The same action id is used by refreshPOSPEDMap(String), which returns the response's
        // toString() without the format-dependent cast.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1052);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType()))
                && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())))
                ? (String) abstractAPIService.getResponse()
                : (JSONObject) abstractAPIService.getResponse();
    }

    // CCT Configuration Request Service
    public Object cctConfigurationRequest(Object posRequest) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1067);
        abstractAPIService.service(posRequest);
        return ((!"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) && ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))) ? (String) abstractAPIService.getResponse() : (JSONObject) abstractAPIService.getResponse();
    }

    /*******************************************  string format input output for API's ********************************************************************/

    /**
     * this method is used only if input is string format
     *
     * @param inputRequest the request as a string
     * @return the response as a string
     */
    public String initAESDK(final String inputRequest) {
        // The (Object) cast makes Java choose the Object overload. Without it, the call would pick
        // this String method again and recurse until StackOverflowError. toString() throws
        // NullPointerException if the response is null; a JSONObject becomes its JSON text.
        return initAESDK((Object) inputRequest).toString();
    }

    /**
     * this method is used to release all socket from sdk execution
     *
     */

    public void releaseSockets() {
        // No configuration is consulted, because nothing is returned.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1053);
        // The request is EnterpriseConstants.NULL_STRING instead of caller data. The service's
        // response stays on the service object and is never read here, so the caller gets no
        // result.
        abstractAPIService.service(EnterpriseConstants.NULL_STRING);
    }

    public String closeTransaction(final String inputRequest) {
        // The cast picks the Object overload rather than calling this method again.
        return closeTransaction((Object) inputRequest).toString();
    }

    //calcel last transaction
    public String cancelLastTransaction(final String inputRequest) {
        // No cast is needed, because only an Object version of cancelLastTrans exists, so the
        // String argument widens to Object.
        return cancelLastTrans(inputRequest).toString();
    }

    public String generateCardToken(final String inputRequest) {
        // The same widening as above applies, since getCardToken has only an Object form.
        return getCardToken(inputRequest).toString();
    }

    public String displayMessage(final String inputRequest) {
        // The cast is required because displayMessage also has this String overload.
        return displayMessage((Object) inputRequest).toString();
    }

    public String isPEDConnected(final String inputRequest) {
        // Same call as getStatus(String); the two names give identical results.
        return getStatus((Object) inputRequest).toString();
    }

    /**
     * used to update PED firmware
     *
     * @param inputRequest the request as a string
     * @return the response as a string
     */
    public String upgradePED(final String inputRequest) {
        // PEDUpgrade has only an Object form, so the String argument goes there without a cast.
        return PEDUpgrade(inputRequest).toString();
    }

    /**
     * bin lookup
     *
     * @param inputRequest the request as a string
     * @return the response as a string
     */
    public String binLookup(final String inputRequest) {
        // A null response gives a NullPointerException at toString().
        return getCardBIN(inputRequest).toString();
    }

    public String recordIVRTransaction(final String inputRequest) {
        // recordIVR has only an Object form, so the argument widens with no cast.
        return recordIVR(inputRequest).toString();
    }

    public String restartPEDSocket(final String inputRequest) {
        // Id 1051 is used only here in this class. The response is turned into text directly, so
        // the configured flow type and format have no effect on what is returned.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1051);
        abstractAPIService.service(inputRequest);
        // Works for a String or a JSONObject response alike, but throws NullPointerException if
        // the service left no response.
        return abstractAPIService.getResponse().toString();
    }

    public String refreshPOSPEDMap(final String inputRequest) {
        // Same action id as refreshPEDMapRequest, but with no cast step: a response of either type
        // becomes text, whereas the Object form could throw ClassCastException under a mismatched
        // configuration.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1052);
        abstractAPIService.service(inputRequest);
        return abstractAPIService.getResponse().toString();
    }

    /**
     * To display ticket
     */
    public String displayTicket(String inputRequest) {
        // cctTicketDisplay has only an Object form, so the argument widens to reach it.
        return cctTicketDisplay(inputRequest).toString();
    }

    public String emailConfirmation(String inputRequest) {
        // Same call and result as emailOption(String).
        return emailOption((Object) inputRequest).toString();
    }

    /**
     * to get the current ped version
     *
     * @param posReq the request as a string
     * @return String
     */
    public String getPEDCurrentVersion(String posReq) {
        // currentPEDVersion has only an Object form, so no cast is written.
        return currentPEDVersion(posReq).toString();
    }

    /**
     * it will return the list of available ped versions
     *
     * @param posRequest the request as a string
     * @return String
     */
    public String getAvailablePEDVersionList(final String posRequest) {
        // PEDVersionList has only an Object form, so no cast is written.
        return PEDVersionList(posRequest).toString();
    }

    public String authTransaction(final String inputRequest) {
        // The cast selects the Object overload; returnTransaction and voidTransaction both route
        // through this method.
        return authTransaction((Object) inputRequest).toString();
    }

    public String returnTransaction(final String inputRequest) {
        // Calls the String authTransaction, which already returns a String, so no toString() is
        // added; the service run is the authorization one.
        return authTransaction(inputRequest);
    }

    public String voidTransaction(final String inputRequest) {
        // Same path as returnTransaction; nothing here marks the request as a void.
        return authTransaction(inputRequest);
    }

    public String doPEDDiagnostic(String inputRequest) {
        // The cast avoids calling this String overload again.
        return doPEDDiagnostic((Object) inputRequest).toString();
    }

    public String getSignature(String inputRequest) {
        // The cast avoids calling this String overload again.
        return getSignature((Object) inputRequest).toString();
    }

    public String restartPED(String inputRequest) {
        // Goes through restartCCT and its format-dependent cast, unlike restartPEDSocket.
        return restartCCT(inputRequest).toString();
    }

    @Deprecated
    public String confirmPhoneNumber(String inputRequest) {
        // Id 1054 appears only here. Like restartPEDSocket, this skips the format-dependent cast
        // and returns toString() of the response.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1054);
        abstractAPIService.service(inputRequest);
        return abstractAPIService.getResponse().toString();
    }

    public String showList(String inputRequest) {
        // The cast selects showList(Object) instead of this method.
        return showList((Object) inputRequest).toString();
    }

    public String byPassScreen(String inputRequest) {
        // The cast selects byPassScreen(Object) instead of this method.
        return byPassScreen((Object) inputRequest).toString();
    }

    public String showScreen(String inputRequest) {
        // The cast selects showScreen(Object) instead of this method.
        return showScreen((Object) inputRequest).toString();
    }

    public String getWICCardRequest(String inputRequest) {
        // This and wiccard(String) below both call wicCard and return the same text.
        return wicCard(inputRequest).toString();
    }

    public String getUserInput(String inputRequest) {
        // The cast selects getUserInput(Object) instead of this method.
        return getUserInput((Object) inputRequest).toString();
    }

    public String calibrateCCT(String inputRequest) {
        // The cast selects calibrateCCT(Object) instead of this method.
        return calibrateCCT((Object) inputRequest).toString();
    }

    public String emailOption(String inputRequest) {
        // Identical to emailConfirmation(String) above.
        return emailOption((Object) inputRequest).toString();
    }

    public String floorLimitOverride(String inputRequest) {
        // The cast selects floorLimitOverride(Object) instead of this method.
        return floorLimitOverride((Object) inputRequest).toString();
    }

    public String getAccountLookup(String inputRequest) {
        // The cast selects getAccountLookup(Object) instead of this method.
        return getAccountLookup((Object) inputRequest).toString();
    }

    public String wiccard(String inputRequest) {
        // Same call and result as getWICCardRequest(String).
        return wicCard(inputRequest).toString();
    }

    public String otherAmount(String inputRequest) {
        // The cast selects otherAmount(Object) instead of this method.
        return otherAmount((Object) inputRequest).toString();
    }

    public String uploadStoredBatch(String inputRequest) {
        // The cast selects uploadStoredBatch(Object) instead of this method.
        return uploadStoredBatch((Object) inputRequest).toString();
    }

    public String getStatus(String inputRequest) {
        // Same call and result as isPEDConnected(String).
        return getStatus((Object) inputRequest).toString();
    }

    public String signatureStatus(String inputRequest) {
        // getSignatureStatus has only an Object form, so the argument widens to reach it.
        return getSignatureStatus(inputRequest).toString();
    }

    public String getCustomerIdentifier(String inputRequest) {
        // getCustomerId has only an Object form, so the argument widens to reach it.
        return getCustomerId(inputRequest).toString();
    }

    public String getListInput(String inputRequest) {
        // The cast selects getListInput(Object) instead of this method.
        return getListInput((Object) inputRequest).toString();
    }

    public String plccApplicationRequest(String inputRequest) {
        // The cast selects plccApplicationRequest(Object) instead of this method.
        return plccApplicationRequest((Object) inputRequest).toString();
    }

    public String setCashbackLimit(String inputRequest) {
        // The cast selects setCashbackLimit(Object) instead of this method.
        return setCashbackLimit((Object) inputRequest).toString();
    }

    public String getStoredBatch(String inputRequest) {
        // As with every delegating String form here, the result is the Object form's response as
        // text, and a null response throws NullPointerException.
        return getStoredBatch((Object) inputRequest).toString();
    }

}
