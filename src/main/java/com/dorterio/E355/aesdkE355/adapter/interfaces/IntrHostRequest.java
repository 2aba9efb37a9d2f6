/*
 * Declares the request builders that the host adapter implements. Most builders take a JSONObject,
 * and all of them return void. Whatever they produce can therefore only come back through
 * getRequest, through refreshCustomMap's returned object, or through other state of the
 * implementing class.
 */
package com.dorterio.E355.aesdkE355.adapter.interfaces;

import org.json.JSONObject;

public interface IntrHostRequest {

    // Will call this method so that request are prepared
    void keyExchangeRequestBuilder(JSONObject request);

    void generateCardTokenRequestBuilder(JSONObject request);

    void authTransactionRequestBuilder(JSONObject request);

    void generateOTTokenRequestBuilder(JSONObject request);

    void getTokenRequestBuilder(JSONObject request);

    void updateCardRequestBuilder(JSONObject request);

    JSONObject getRequest();

    void rateExchangeRequestBuilder(JSONObject request);

    void merchantValidationRequestBuilder(JSONObject request);

    void transactionStatusRequestBuilder(JSONObject request);

    void updateInvoiceNumberRequestBuilder(JSONObject request);

    void binLookupRequestBuilder(JSONObject request);

    void getBillerTokenRequestBuilder(JSONObject request);

    void getTokenInfoRequestBuilder(JSONObject request);

    void registerFormFactorHandlerRequestBuilder(JSONObject request);

    void autoInstallationDetailsRequestbuilder(JSONObject request);

    void getSessionRequestBuilder(JSONObject request);

    void signatureRequestBuilder(JSONObject request);

    void confirmUpgradeEventStatusRequestBuilder();

    void liveTempletParameterRequestBuilder();

    JSONObject refreshCustomMap(JSONObject request);

}
