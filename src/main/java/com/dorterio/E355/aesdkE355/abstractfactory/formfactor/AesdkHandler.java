/*
 * Gives callers one method per SDK operation. Each method asks AbstractAPIFactory for a service by
 * numeric code, runs it through service(), and returns its response cast to JSONObject. Every call
 * replaces the service held in the instance field, so the field only ever holds the most recent
 * one.
 */
package com.dorterio.E355.aesdkE355.abstractfactory.formfactor;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * This class exposes the SDK methods.
 */
public final class AesdkHandler {

    /**
     * This static map is shared by all handler instances and holds one FormFactorBO for each
     * string key.
     */
    public static final HashMap<String, FormFactorBO> posMapper = new HashMap<String, FormFactorBO>();
    private AbstractAPIService abstractAPIService;

    static {
        // Runs once, when the class is loaded, before any handler method. It sets the logFilePath
        // system property to the user's home directory.
        System.setProperty("logFilePath", System.getProperty("user.home"));
    }

    /* Methods to initialize the AESDK */
    public Object initAESDK(final Object request) {
        // In AbstractAPIFactory, code 1001 creates ServiceInitAESDK, 1003 ServiceAuthTransaction,
        // 1019 ServiceGetSignature and 1069 ServiceUploadSDKLogs.
        abstractAPIService = AbstractAPIFactory
                .getAPIServiceFactory(1001);
        abstractAPIService.service(request);

        return (JSONObject) abstractAPIService.getResponse();
    }

    /* Methods to auth transaction */
    public Object authTransaction(final Object request) {
        abstractAPIService = AbstractAPIFactory
                .getAPIServiceFactory(1003);
        abstractAPIService.service(request);

        return (JSONObject) abstractAPIService.getResponse();
    }

    /**
     *
     * This method is used to request a signature
     *
     */
    public Object signatureRequest(final Object request) {

        abstractAPIService = AbstractAPIFactory
                .getAPIServiceFactory(1019);
        abstractAPIService.service(request);

        return (JSONObject) abstractAPIService.getResponse();
    }

    /**
     *
     * This method is used to Upload SDK Logs
     *
     */
    public Object UploadSDKLogsRequest(final Object request) {

        abstractAPIService = AbstractAPIFactory
                .getAPIServiceFactory(1069);
        abstractAPIService.service(request);

        return (JSONObject) abstractAPIService.getResponse();
    }


    /*Methods to upload CCT Log files*/

    public Object UploadCCTLogsRequest(final Object request) {

        abstractAPIService = AbstractAPIFactory
                .getAPIServiceFactory(1073);

        abstractAPIService.service(request);

        return (JSONObject) abstractAPIService.getResponse();
    }
}
