/*
 * Declares the response builders that the host adapter implements, with getResponse returning the
 * built result as an Object. Because the builders return void, their output reaches callers only
 * through getResponse or refreshCustomMsgResponse. The confirmUpgradeEventStatusRequestBuilder and
 * liveTempletParameterRequestBuilder signatures match those in IntrHostRequest, so one class
 * implementing both interfaces satisfies each with a single method.
 */
package com.dorterio.E355.aesdkE355.adapter.interfaces;

import org.json.JSONObject;

public interface IntrHostResponse {

    Object getResponse();

    void initAESDKResponseBuilder(JSONObject response);

    void registerAESDKResponseBuilder(JSONObject response);

    void keyExchangeResponseBuilder(JSONObject response);

    void generateCardTokenResponseBuilder(JSONObject response);

    void authTransactionResponseBuilder(JSONObject response);

    void getTokenResponseBuilder(JSONObject response);

    void rateExchangeResponseBuilder(JSONObject response);

    void merchantValidationResponseBuilder(JSONObject response);

    void binLookupResponseBuilder(JSONObject response);

    void getTokenInfoResponseBuilder(JSONObject response);

    void getBillerTokenResponseBuilder(JSONObject response);

    void getCIValidationResponseBuilder(JSONObject response);

    void getSessionIdResponseBuilder(JSONObject response);

    void updateCardResponseBuilder(JSONObject response);

    void updateInvoiceNumberResponseBuilder(JSONObject response);

    void transactionStatusResponseBuilder(JSONObject response);

    void signatureResponseBuilder(JSONObject response);

    void registerFormFactorHandlerResponseBuilder(JSONObject response);

    void autoInstallationDetailsResponseBuilder();

    void confirmUpgradeEventStatusRequestBuilder();

    void liveTempletParameterRequestBuilder();

    JSONObject refreshCustomMsgResponse(JSONObject request);

    void uploadSDKLogsResponseBuilder(JSONObject response);

}
