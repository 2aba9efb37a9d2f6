/*
 * Collects builders whose names and signatures also appear in IntrCCTRequest or IntrHostRequest,
 * such as calibrateCCTRequestBuilder and updateInvoiceNumberRequestBuilder, plus a few of its own
 * like getStatusRequestBuilder. Each builder is void, and getRequest returns the result as a
 * JSONObject. That return type matches getRequest in IntrHostRequest, so one class may implement
 * both interfaces. It clashes with the String version in IntrCCTRequest, which rules out combining
 * with that one.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 *
 *<p>
 *In Test application to use Adapter interface
 *
 *</p>
 */
public interface IntrTestRequest {

    void transactionStatusRequestBuilder(final JSONObject request);

    void updateInvoiceNumberRequestBuilder(final JSONObject request);
    /**
     * Takes no argument, whereas IntrHostRequest declares the same name with a JSONObject
     * parameter; Java treats the two as overloads, so a class implementing both interfaces must
     * define each.
     */
    void autoInstallationDetailsRequestbuilder();

    void calibrateCCTRequestBuilder(final JSONObject request);

    void cctTicketDisplayRequestBuilder(final JSONObject request);

    void binLookupRequestBuilder(final JSONObject request);

    void updateCardRequestBuilder(final JSONObject request);

    void cancelLastTransactionRequestBuilder(final JSONObject request);

    void closeTransactionRequestBuilder(final JSONObject request);

    void authTransactionRequestBuilder(final JSONObject request);

    void generateCardTokenRequestBuilder(final JSONObject request);

    void getSessionRequestBuilder(final JSONObject request);

    void keyExchangeRequestBuilder(final JSONObject request);

    void getStatusRequestBuilder(final JSONObject request);

    void getSignatureRequestBuilder(final JSONObject request);

    void setTenderBasedCashbackRequestBuilder(final JSONObject request);

    void getUserInputRequestBuilder(final JSONObject request);

    void signatureStatusRequestBuilder(final JSONObject request);

    void registerFormFactorHandlerRequestBuilder(final JSONObject request);

    void liveTempletParameterRequestBuilder();
    void customerIdRequestBuilder(final JSONObject request);
    void applicationRequestBuilder(final JSONObject request);

    void restartCCTRequestBuilder(final JSONObject request);
    void emailOptionRequestBuilder(final JSONObject request);
    void accountLookupRequestBuilder(final JSONObject request);

    void listInputRequestBuilder(final JSONObject request);
    void showListRequestBuilder(final JSONObject request);

    void confirmUpgradeEventStatusRequestBuilder();

    void byPassScreenRequestBuilder(final JSONObject request);
    void otherAmountRequestBuilder(final JSONObject request);
    void floorLimitOverrideRequestBuilder(final JSONObject request);
    void wicCardRequestBuilder(final JSONObject request);
    void storedBatchRequestBuilder(final JSONObject request);
    void uploadStoredBatchRequestBuilder(final JSONObject request);

    void showScreenRequestBuilder(final JSONObject request);

    JSONObject getRequest();

}
