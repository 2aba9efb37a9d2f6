/*
 * Declares callbacks that receive host replies as JSONObjects, with getResponse returning whatever
 * the implementation has gathered as a plain Object. Most methods are void, so within this
 * interface results come back only through getResponse or through refreshCustomMsgResponse, which
 * returns a JSONObject directly.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 * <p>
 *     This Interface act as Callback Request for Host interface response
 * </p>
 */

public interface IntrHostResponse {

    void initAESDKResponseBuilder(final JSONObject response);
    void registerAESDKResponseBuilder(final JSONObject request);
    void getSessionIdResponseBuilder(final JSONObject response);
    void updateInvoiceNumberResponseBuilder(final JSONObject response);
    void generateCardTokenResponseBuilder(final JSONObject response);
    void getTokenResponseBuilder(final JSONObject response);
    void getTokenInfoResponseBuilder(final JSONObject response);

    void binLookupResponseBuilder(final JSONObject response);

    void updateCardResponseBuilder(final JSONObject response);

    void authTransactionResponseBuilder(final JSONObject response);

    void keyExchangeResponseBuilder(final JSONObject response);

    void transactionStatusResponseBuilder(final JSONObject response);

    void orderResponseBuilder(final JSONObject response);

    void getBillerTokenResponseBuilder(final JSONObject response);

    void merchantValidationResponseBuilder(final JSONObject response);

    /**
     * Takes no argument, as do confirmUpgradeEventStatusRequestBuilder and
     * liveTempletParameterRequestBuilder below, so none of the three receives reply data through
     * its parameters.
     */
    void autoInstallationDetailsResponseBuilder();

    void confirmUpgradeEventStatusRequestBuilder();

    void registerFormFactorHandlerResponseBuilder(final JSONObject response);
    void getCIValidationResponseBuilder(final JSONObject response);

    void liveTempletParameterRequestBuilder();

    JSONObject refreshCustomMsgResponse(final JSONObject response);

    void uploadSDKLogsResponseBuilder(final JSONObject response);

    Object getResponse();
}
