package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 * <p>
 *     This Interface act as Callback Request for Host interface request
 * </p>
 */
public interface IntrHostRequest {

    /**
     * To build the session request
     * @param request JSONObject request which has to pass in the session request
     */
    void getSessionRequestBuilder(final JSONObject request);

    /**
     * As in IntrCCTRequest, builders return nothing and the result is read through getRequest,
     * which here yields a JSONObject.
     */
    void updateInvoiceNumberRequestBuilder(final JSONObject request);

    void generateCardTokenRequestBuilder(final JSONObject request);

    void getTokenRequestBuilder(final JSONObject request);
    void getTokenInfoRequestBuilder(final JSONObject request);

    void binLookupRequestBuilder(final JSONObject request);

    void updateCardRequestBuilder(final JSONObject request);

    void authTransactionRequestBuilder(final JSONObject request);

    void keyExchangeRequestBuilder(final JSONObject request);

    void transactionStatusRequestBuilder(final JSONObject request);

    void orderRequestBuilder(final JSONObject request);

    void getBillerTokenRequestBuilder(final JSONObject request);

    void merchantValidationRequestBuilder(final JSONObject request);
    JSONObject getRequest();

    void serialKeyExchangeRequestBuilder(final JSONObject request);

    void autoInstallationDetailsRequestbuilder(final JSONObject request);

    /**
     * This builder and liveTempletParameterRequestBuilder take no input, so what they build comes
     * from the implementation itself.
     */
    void confirmUpgradeEventStatusRequestBuilder();

    void registerFormFactorHandlerRequestBuilder(final JSONObject request);

    void liveTempletParameterRequestBuilder();

    /**
     * refreshCustomMap alone returns its result directly instead of through getRequest.
     */
    JSONObject refreshCustomMap(JSONObject request);
}
