/*
 * Declares one builder per kind of CCT request, each taking a JSONObject of input values and
 * returning nothing, plus getRequest, which returns a String. Because every builder is void,
 * getRequest is the only member through which this interface hands anything back. How a builder's
 * input comes to be reflected in getRequest is left entirely to the implementing class, since the
 * interface holds no state of its own. Several names and signatures here also appear in
 * IntrHostRequest, IntrTestRequest and IntrPOSResponse.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 *
 * <p>
 *     This Interface act as Callback Request for CCT interface request
 * </p>
 */
public interface IntrCCTRequest {

    /**
     * To build the transaction status request
     * @param request JSONObject request which has to pass in the transaction status request
     */
    void transactionStatusRequestBuilder(final JSONObject request);

    void calibrateCCTRequestBuilder(final JSONObject request);

    void upgradePedRequestBuilder(final JSONObject request);

    void cctConfigurationRequestBuilder(final JSONObject request);

    void cctTicketDisplayRequestBuilder(final JSONObject request);

    void pedDiagnosticRequestBuilder(final JSONObject request);

    void pedVersionListRequestBuilder(final JSONObject request);

    void pedCurrVersionRequestBuilder(final JSONObject request);

    void getCardBINRequestBuilder(final JSONObject request);

    void displayMsgRequestBuilder(final JSONObject request);

    void authTransactionRequestBuilder(final JSONObject request);

    void closeTransactionRequestBuilder(final JSONObject request);

    void getSessionIdRequestBuilder(final JSONObject request);

    void getUserInputRequestBuilder(final JSONObject request);

    void storedBatchRequestBuilder(final JSONObject request);

    /**
     * Unlike its neighbours this name has no RequestBuilder suffix, and its signature matches
     * getConfigParameters in IntrPOSResponse, as the next method matches setConfigParameters
     * there, so a class implementing both interfaces meets each pair with one method body.
     */
    void getConfigParameters(final JSONObject request);

    void setConfigParameters(final JSONObject request);

    void applicationRequestBuilder(final JSONObject request);

    void getSignatureRequestBuilder(final JSONObject request);

    void updateScreenRequestBuilder(final JSONObject request);

    void accountLookupRequestBuilder(final JSONObject request);

    void showListRequestBuilder(final JSONObject request);

    void getSignatureStatusRequestBuilder(final JSONObject request);

    void getSCPDetailsRequestBuilder(final JSONObject request);

    void phoneNumberConfirmationRequestBuilder(final JSONObject request);

    void showScreenRequestBuilder(final JSONObject request);

    void statusRequestBuilder(final JSONObject request);

    void cardTokenRequestBuilder(final JSONObject request);

    void keyExchangeRequestBuilder(final JSONObject request);

    void otherAmountRequestBuilder(final JSONObject request);

    void setLimitRequestBuilder(final JSONObject request);

    void wicCardRequestBuilder(final JSONObject request);

    void floorLimitOverrideRequestBuilder(final JSONObject request);

    void setTenderBasedCashbackRequestBuilder(final JSONObject request);

    void emailOptionRequestBuilder(final JSONObject request);

    void listInputRequestBuilder(final JSONObject request);

    void byPassScreenRequestBuilder(final JSONObject request);

    void customerIdRequestBuilder(final JSONObject request);

    void restartCCTRequestBuilder(final JSONObject request);

    void cancelLastTransactionRequestBuilder(final JSONObject request);

    void recordIvrRequestBuilder(final JSONObject request);

    void laneRequestBuilder(final JSONObject request);

    void uploadStoredBatchRequestBuilder(final JSONObject request);

    void initiateCctLogUploadRequestBuilder(final JSONObject  request);
    void fileDownloadBuilder (final JSONObject request);

    /**
     * Returns a String, while getRequest in IntrHostRequest and IntrTestRequest returns a
     * JSONObject; Java forbids one class from declaring methods that differ only in return type,
     * so no class can implement this interface together with either of those.
     */
    String getRequest();


}
