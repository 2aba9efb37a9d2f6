/*
 * Dispatches each public SDK call to a service object that AbstractAPIFactory picks by numeric
 * message type. It runs that service's parse, process and build steps through service and returns
 * the response. The response comes back as a JSONObject when the configured flow type is B or the
 * input/output format is not XML, and as a String otherwise. A static initializer sets the
 * logFilePath system property to the user's home directory when the class loads, before any call
 * runs.
 */
package com.dorterio.AndroidPed.abstractfactory.formfactor;

import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.HelperUtility;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * AESDKPedHandler handles processing of all the service calls for AESDK.
 * Based on the Service type, corresponding AbstractService is instantiated and its service methods are
 * called
 */
public class AESDKPedHandler {

    /**
     * Shared map from a string key to a FormFactorPedBo; ConcurrentHashMap lets several threads
     * read and write it without outside locking, and it rejects null keys and values.
     */
    public static final Map<String, FormFactorPedBo> posMapperPax = new ConcurrentHashMap<>();

    static {
    	// Runs once at class load, so logFilePath is already set before any handler method
    	// executes.
    	final String userHome = System.getProperty("user.home");
        System.setProperty("logFilePath",  userHome);
        HelperUtility.getApplicationVersion();
    }

    /**
     * Holds the service of the latest call; each public method replaces it with a fresh instance
     * before using it.
     */
    private AbstractAPIService abstractAPIService;

    public Object initAESDK(final Object request) {
        // The factory maps 1001 to a new ServiceInitAESDK, so this lookup never returns null.
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1001);
        abstractAPIService.service(request);
        // Flow type B forces JSON whatever the format; e.g. flow A with format XML yields a
        // String, and flow A with format JSON yields a JSONObject. The cast throws
        // ClassCastException if the response is not of the chosen type.
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                ?  (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }

    public Object authTransaction(final Object request) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1003);
        abstractAPIService.service(request);
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                 ? (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }

    public Object getCardBIN(final Object request) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1013);
        abstractAPIService.service(request);
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                ?  (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }

    public Object cancelLast(final Object request) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1025);
        abstractAPIService.service(request);
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                ?  (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }

    public Object closeTransaction(final Object request) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1015);
        abstractAPIService.service(request);
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                ? (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }

    public Object uploadSDKLogsRequest(final Object request) {
        abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1069);
        abstractAPIService.service(request);
        return "B".equalsIgnoreCase(EcommConfiguration.getFlowType())
                || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
                ? (JSONObject) abstractAPIService.getResponse()
                : (String) abstractAPIService.getResponse();

    }
}
