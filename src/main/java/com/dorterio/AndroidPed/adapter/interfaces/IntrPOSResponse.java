/*
 * Declares builders that take a parsed result as a JSONObject and return nothing. getResponse is
 * the only member that returns a value. A caller runs a builder and then reads getResponse, so an
 * implementation must keep the built reply as state in between. Since getResponse returns Object,
 * the caller casts it to whatever type the implementation stores.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrPOSResponse
{

    void statusResponseBuilder(JSONObject responseObj);

    void ticketDisplayResponseBuilder(JSONObject responseObj);

    void plccApplicationResponseBuilder(JSONObject responseObj);

    void pedDignosticResponseBuilder(JSONObject responseObj);

    void byPassScreenResponseBuilder(JSONObject responseObj);

    void getSCPDetailsResponseBuilder(JSONObject responseObj);

    void getSignatureResponseBuilder(JSONObject responseObj);

    void showScreenResponseBuilder(JSONObject responseObj);

    void signatureStatusResponseBuilder(JSONObject responseObj);

    void displayMsgResponseBuilder(JSONObject responseObj);

    void pedVersionListResponseBuilder(JSONObject responseObj);

    void pedCurrVersionResponseBuilder(JSONObject responseObj);

    void upgradePedResponseBuilder(JSONObject responseObj);

    void restartCCTResponseBuilder(JSONObject responseObj);

    void transResponseBuilder(JSONObject responseObj);

    void calibrateCCTResponseBuilder(JSONObject responseObj);

    void cctCloseTransactionResponseBuilder(JSONObject responseObj);

    void cancelLastResponseBuilder(JSONObject responseObj);

    void floorLimitOverrideResponseBuilder(JSONObject responseObj);

    void getUserInputResponseBuilder(JSONObject responseObj);

    void cctConfigurationResponseBuilder(JSONObject responseObj);

    void setLimitResponseBuilder(JSONObject responseObj);

    void fileDownloadResponseBuilder(JSONObject responseObj);

    void showListResponseBuilder(JSONObject responseObj);

    /**
     * Lacks the ResponseBuilder suffix, yet this method and setConfigParameters follow the same
     * builder contract: take a JSONObject, return nothing.
     */
    void getConfigParameters(JSONObject responseObj);

    void setConfigParameters(JSONObject responseObj);

    void recordIvrResponseBuilder(JSONObject responseObj);

    void wiccardResponseBuilder(JSONObject responseObj);

    void listInputResponseBuilder(JSONObject responseObj);

    void initiateCctLogUploadResponseBuilder(JSONObject responseObj);

    void laneResponseBuilder(JSONObject responseObj);

    void uploadStoredBatchResponseBuilder(JSONObject responseObj);

    void getAccountLookupResponseBuilder(JSONObject responseObj);

    void getSessionIDResponseBuilder(JSONObject responseObj);

    void cardTokenResponseBuilder(JSONObject responseObj);

    void phoneNumberConfirmationResponseBuilder(JSONObject responseObj);

    void storedBatchResponseBuilder(JSONObject responseObj);

    /**
     * Sits among the builders but returns the result they leave behind. Calling it before any
     * builder yields whatever initial value the implementation holds.
     */
    Object getResponse();

    void binLookupResponseBuilder(JSONObject responseObj);

    void refreshMapResponseBuilder(JSONObject responseObj);

    void pedStatusResponseBuilder(JSONObject responseObj);

    void registerAESDKResponseBuilder(JSONObject object);

    void initAESDKResponseBuilder(JSONObject object);

    void getCustomerIDResponseBuilder(JSONObject object);

    void updateCardResponseBuilder(JSONObject parseObject);

    void setTenderBasedCashbackResponseBuilder(JSONObject object);

    void emailOptionResponseBuilder(JSONObject object);

    void confirmEmailResponseBuilder(JSONObject object);

    /**
     * UIUXResponseBuilder and getStatusResponseBuilder keep the same void JSONObject contract as
     * the rest; the leading capitals are part of the first name.
     */
    void UIUXResponseBuilder(JSONObject responseObject);

    void getStatusResponseBuilder(JSONObject responseObject);

    void restartPedResponseBuilder(JSONObject object);

    void otherAmountResponseBuilder(JSONObject object);

    void getWICCardResponseBuilder(JSONObject usrObject);

    /**
     * A separate method from getUserInputResponseBuilder above. Both must be implemented, and each
     * is reached only by its own name.
     */
    void userInputResponseBuilder(JSONObject responseObj);

    void uploadSDKLogsResponseBuilder(JSONObject response);
}
