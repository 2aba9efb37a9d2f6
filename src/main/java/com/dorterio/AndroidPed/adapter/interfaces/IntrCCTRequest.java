/*
 * Declares request builders that each take a JSONObject and return nothing. Because no builder
 * returns a value, getRequest is the only member that hands back a result. A caller therefore runs
 * a builder first and reads the String afterwards. An implementation has to keep the built request
 * as state between those two calls.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrCCTRequest
{
    /**
     * The final modifier on an interface parameter binds no implementation; an implementing method
     * may declare the same parameter without it, as the later methods here already do.
     */
    void applicationRequestBuilder(final JSONObject request);

    void statusRequestBuilder(final JSONObject request);

    void laneRequestBuilder(final JSONObject request);

    void cctTicketDisplayRequestBuilder(final JSONObject request);

    void pedDiagnosticRequestBuilder(final JSONObject request);

    void keyExchangeRequestBuilder(final JSONObject request);

    void byPassScreenRequestBuilder(final JSONObject request);

    void showScreenRequestBuilder(final JSONObject request);

    void getSCPDetailsRequestBuilder(final JSONObject request);

    void getSignatureRequestBuilder(final JSONObject request);

    void getSignatureStatusRequestBuilder(final JSONObject request);

    void displayMsgRequestBuilder(final JSONObject request);

    void calibrateCCTRequestBuilder(final JSONObject request);

    void authTransactionRequestBuilder(final JSONObject request);

    void setLimitRequestBuilder(final JSONObject request);

    void transactionStatusRequestBuilder(final JSONObject request);

    void cctConfigurationRequestBuilder(final JSONObject request);

    void pedVersionListRequestBuilder(final JSONObject request);

    void pedCurrVersionRequestBuilder(final JSONObject request);

    void upgradePedRequestBuilder(final JSONObject request);

    void restartCCTRequestBuilder(final JSONObject request);

    void getUserInputRequestBuilder(final JSONObject request);

    void closeTransactionRequestBuilder(final JSONObject request);

    void cancelLastTransactionRequestBuilder(final JSONObject request);

    void otherAmountRequestBuilder(final JSONObject request);

    void floorLimitOverrideRequestBuilder(final JSONObject request);

    void fileDownloadBuilder(JSONObject request);

    void showListRequestBuilder(JSONObject request);

    /**
     * Lacks the RequestBuilder suffix, yet this method and setConfigParameters follow the same
     * contract as the builders: take a JSONObject, return nothing, leave the result for
     * getRequest.
     */
    void getConfigParameters(JSONObject request);

    void setConfigParameters(JSONObject request);

    void recordIvrRequestBuilder(JSONObject request);

    void wicCardRequestBuilder(JSONObject request);

    void initiateCctLogUploadRequestBuilder(JSONObject request);

    void listInputRequestBuilder(JSONObject request);

    void accountLookupRequestBuilder(JSONObject request);

    void customerIdRequestBuilder(JSONObject request);

    void getSessionIdRequestBuilder(JSONObject request);

    void cardTokenRequestBuilder(JSONObject request);

    void phoneNumberConfirmationRequestBuilder(JSONObject request);

    void storedBatchRequestBuilder(JSONObject request);

    void uploadStoredBatchRequestBuilder(JSONObject request);

    void setTenderBasedCashbackRequestBuilder(JSONObject request);

    void emailOptionRequestBuilder(JSONObject request);

    void getCardBINRequestBuilder(JSONObject request);

    /**
     * Returns the built request as a String after a builder has run; what it holds before any
     * builder call is left to the implementation.
     */
    String getRequest();
}
