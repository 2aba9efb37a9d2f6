/*
 * Declares handlers that each accept a parsed host response as a JSONObject and return nothing.
 * The outcome is read back through getResponse, which yields an untyped Object the caller must
 * cast.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrHostResponse
{
    void getTokenResponseBuilder(JSONObject responseObject);

    void getTokenInfoResponseBuilder(JSONObject parseObject);

    void transactionStatusResponseBuilder(JSONObject parseObject);

    void merchantValidationResponseBuilder(JSONObject parseObject);

    void keyExchangeResponseBuilder(JSONObject parseObject);

    void getSessionIdResponseBuilder(JSONObject parseObject);

    void getCIValidationResponseBuilder(JSONObject parseObject);

    void authTransactionResponseBuilder(JSONObject parseObject);

    /**
     * One of three members here with no parameter; the data it works on has to come from the
     * implementing object.
     */
    void autoInstallationDetailsResponseBuilder();

    void initAESDKResponseBuilder(JSONObject jsonObject);

    void registerAESDKResponseBuilder(JSONObject object);

    void orderResponseBuilder(JSONObject parseObject);

    void generateCardTokenResponseBuilder(JSONObject parseObject);
    Object getResponse();
    void updateInvoiceNumberResponseBuilder(JSONObject parseObject);

    void getBillerTokenResponseBuilder(JSONObject parseObject);
    void binLookupResponseBuilder(JSONObject responseObj);

    /**
     * Apart from getResponse, the only member that returns its result directly rather than leaving
     * it as state.
     */
    JSONObject refreshCustomMsgResponse(JSONObject response);

    void uploadSDKLogsResponseBuilder(JSONObject response);

    void updateCardResponseBuilder(JSONObject parseObject);

    void confirmUpgradeEventStatusRequestBuilder();

    void registerFormFactorHandlerResponseBuilder(JSONObject object);

    void liveTempletParameterRequestBuilder();
}
