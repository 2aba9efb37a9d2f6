/*
 * Declares request builders, many with names also used in IntrHostRequest or IntrCCTRequest. Each
 * takes a JSONObject or nothing, and each returns nothing. The built request is read back as a
 * JSONObject through getRequest, so a builder must run first.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrTestRequest
{
    void transactionStatusRequestBuilder(JSONObject listObject);

    /**
     * Unlike the same-named method in IntrHostRequest, this one takes no JSONObject. It is one of
     * three input-free builders here whose data comes from the implementing object.
     */
    void autoInstallationDetailsRequestbuilder();

    void keyExchangeRequestBuilder(JSONObject listObject);

    void getSessionRequestBuilder(JSONObject listObject);

    void authTransactionRequestBuilder(JSONObject listObject);

    /**
     * Returns a JSONObject, not the String that IntrCCTRequest.getRequest returns. Results from
     * the two interfaces are therefore not interchangeable without conversion.
     */
    JSONObject getRequest();

    void getStatusRequestBuilder(JSONObject object);

    void applicationRequestBuilder(JSONObject object);

    void byPassScreenRequestBuilder(JSONObject object);

    void showScreenRequestBuilder(JSONObject object);

    void getSignatureRequestBuilder(JSONObject object);

    void signatureStatusRequestBuilder(JSONObject object);

    void floorLimitOverrideRequestBuilder(JSONObject object);

    void getUserInputRequestBuilder(JSONObject object);

    void calibrateCCTRequestBuilder(JSONObject object);

    void restartCCTRequestBuilder(JSONObject object);

    void closeTransactionRequestBuilder(JSONObject object);

    void cancelLastTransactionRequestBuilder(JSONObject object);

    void showListRequestBuilder(JSONObject object);

    void wicCardRequestBuilder(JSONObject usrObject);

    void listInputRequestBuilder(JSONObject usrObject);

    void cctTicketDisplayRequestBuilder(JSONObject reqObject);

    void binLookupRequestBuilder(JSONObject reqObject);

    void updateInvoiceNumberRequestBuilder(JSONObject reqBuild);

    void generateCardTokenRequestBuilder(JSONObject reqBuild);

    void registerFormFactorHandlerRequestBuilder(JSONObject reqObject);

    void customerIdRequestBuilder(JSONObject reqObject);

    void accountLookupRequestBuilder(JSONObject reqObject);

    void uploadStoredBatchRequestBuilder(JSONObject reqObject);

    void storedBatchRequestBuilder(JSONObject reqObject);

    void otherAmountRequestBuilder(JSONObject reqObject);

    void updateCardRequestBuilder(JSONObject reqObject);

    void emailOptionRequestBuilder(JSONObject reqObject);

    void setTenderBasedCashbackRequestBuilder(JSONObject reqObject);

    void confirmUpgradeEventStatusRequestBuilder();

    void liveTempletParameterRequestBuilder();
}
