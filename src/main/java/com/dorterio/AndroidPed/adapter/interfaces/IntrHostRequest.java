/*
 * Declares builders for host requests that return nothing. getRequest hands back the built request
 * as a JSONObject, so a builder call must come before reading it.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrHostRequest
{
    void getTokenRequestBuilder(JSONObject request);

    void getTokenInfoRequestBuilder(JSONObject request);

    void transactionStatusRequestBuilder(JSONObject request);

    void merchantValidationRequestBuilder(JSONObject request);

    void serialKeyExchangeRequestBuilder(JSONObject request);

    void keyExchangeRequestBuilder(JSONObject request);

    void getSessionRequestBuilder(JSONObject request);

    void authTransactionRequestBuilder(JSONObject request);

    void autoInstallationDetailsRequestbuilder(JSONObject reqObject);

    void orderRequestBuilder(JSONObject request);

    void generateCardTokenRequestBuilder(JSONObject request);
    void updateInvoiceNumberRequestBuilder(JSONObject request);

    void getBillerTokenRequestBuilder(JSONObject request);

    void binLookupRequestBuilder(JSONObject request);
    JSONObject getRequest();

    /**
     * Unlike the builders, returns its result directly instead of through getRequest.
     */
    JSONObject refreshCustomMap(JSONObject customMessageMap);

    void registerFormFactorHandlerRequestBuilder(JSONObject request);

    void updateCardRequestBuilder(JSONObject request);

    /**
     * Takes no argument, like the next method, so any input it builds from must come from the
     * implementing object.
     */
    void confirmUpgradeEventStatusRequestBuilder();

    void liveTempletParameterRequestBuilder();
}
