/*
 * Declares callbacks that receive finished results as JSONObjects, with getResponse returning the
 * collected result. Every method except getResponse is void, so within this interface getResponse
 * is the only way a result is read back. Many names repeat those in IntrHostResponse and
 * IntrTestResponse; where the signature matches exactly, as with registerAESDKResponseBuilder and
 * uploadSDKLogsResponseBuilder, a class implementing several of these interfaces supplies a single
 * method for all of them.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

public interface IntrPOSResponse {

     void getStatusResponseBuilder(final JSONObject response);

     /**
      * Same signature as setConfigParameters in IntrCCTRequest, and getConfigParameters below
      * matches its namesake there too, so a class implementing both interfaces meets them with the
      * same two method bodies.
      */
     void setConfigParameters(final JSONObject response);

     void getConfigParameters(JSONObject request);

     void updateCardResponseBuilder(final JSONObject response);

     void getSessionIDResponseBuilder(final JSONObject response);

     void cancelLastResponseBuilder(final JSONObject response);

     void ticketDisplayResponseBuilder(final JSONObject response);

     void displayMsgResponseBuilder(final JSONObject response);

     void transResponseBuilder(final JSONObject response);

     void initAESDKResponseBuilder(final JSONObject response);

     void wiccardResponseBuilder(final JSONObject response);

     void updateScreenResponseBuilder(final JSONObject response);

     void getUserInputResponseBuilder(final JSONObject request);

     void storedBatchResponseBuilder(final JSONObject response);

     void registerAESDKResponseBuilder(final JSONObject response);

     void cctConfigurationResponseBuilder(final JSONObject response);

     void restartCCTResponseBuilder(final JSONObject response);

     void byPassScreenResponseBuilder(final JSONObject response);

     void otherAmountResponseBuilder(final JSONObject response);

     void cardTokenResponseBuilder(final JSONObject response);

     void setTenderBasedCashbackResponseBuilder(final JSONObject response);

     void setLimitResponseBuilder(final JSONObject  response);

     void emailOptionResponseBuilder(final JSONObject response);

     void listInputResponseBuilder(final JSONObject response);

     void refreshMapResponseBuilder(final JSONObject response);

     void cctCloseTransactionResponseBuilder(final JSONObject response);

     void binLookupResponseBuilder(final JSONObject response);

     void floorLimitOverrideResponseBuilder(final JSONObject response);

     void upgradePedResponseBuilder(final JSONObject response);

     void restartPedResponseBuilder(final JSONObject response);

     void getCustomerIDResponseBuilder (final JSONObject response);

     void recordIvrResponseBuilder (final JSONObject response);

     void confirmEmailResponseBuilder (final JSONObject response);

     void pedDignosticResponseBuilder (final JSONObject response);

     /**
      * userInputResponseBuilder and getUserInputResponseBuilder above are distinct methods, in
      * step with the two user-input parsers in IntrPOSRequest.
      */
     void userInputResponseBuilder (final JSONObject response);

     void pedStatusResponseBuilder (final JSONObject response);

     void plccApplicationResponseBuilder (final JSONObject response);

     void signatureStatusResponseBuilder (final JSONObject response);

     void getSCPDetailsResponseBuilder (final JSONObject response);

     void phoneNumberConfirmationResponseBuilder (final JSONObject response);

     void getAccountLookupResponseBuilder(final JSONObject response);

     void getSignatureResponseBuilder(final JSONObject response);

     void getWICCardResponseBuilder(final JSONObject response);

     void pedVersionListResponseBuilder(final JSONObject response);

     void pedCurrVersionResponseBuilder(final JSONObject response);

     void showListResponseBuilder(final JSONObject response);

     void showScreenResponseBuilder(final JSONObject response);

     void statusResponseBuilder(final JSONObject response);

     void uploadStoredBatchResponseBuilder(final JSONObject response);

     void calibrateCCTResponseBuilder(final JSONObject response);

     void UIUXResponseBuilder(final JSONObject response);

     /**
      * Returns Object, as getResponse does in IntrHostResponse and IntrTestResponse, so a class
      * implementing several of them can share one getResponse, and callers must cast the result to
      * the type they expect.
      */
     Object getResponse();

     void uploadSDKLogsResponseBuilder(final JSONObject response);

     void laneResponseBuilder(final JSONObject response);

     void initiateCctLogUploadResponseBuilder(final JSONObject response);

     void fileDownloadResponseBuilder(final JSONObject response);
}
