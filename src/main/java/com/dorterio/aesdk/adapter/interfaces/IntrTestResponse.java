/*
 * Declares callbacks that receive results as JSONObjects, with getResponse returning what has been
 * collected as an Object. Every other method is void, so getResponse is the only member that
 * returns a value. Several names and signatures, such as getSessionIdResponseBuilder and
 * binLookupResponseBuilder, match those in IntrHostResponse or IntrPOSResponse, so a class
 * implementing them together meets each shared method once.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 * <p>
 *
 *     This Interface is used for Adapter Test Application
 *
 * </p>
 */
public interface IntrTestResponse {

    Object getResponse();


    void transactionStatusResponseBuilder(final JSONObject response);

    void updateInvoiceNumberResponseBuilder(final JSONObject response);

    void calibrateCCTResponseBuilder(final JSONObject response);

    void binLookupResponseBuilder(final JSONObject response);

    void updateCardResponseBuilder(final JSONObject response);

    /**
     * Spelled differently from initAESDKResponseBuilder in IntrHostResponse and IntrPOSResponse,
     * so in a class that also implements those interfaces it is a separate method needing its own
     * body.
     */
    void initADSDKResponseBuilder(final JSONObject response);

    void registerAESDKResponseBuilder(final JSONObject response);

    void getConfigResponseBuilder(final JSONObject response);

    void setConfigResponseBuilder(final JSONObject response);

    void cancelLastTransResponseBuilder(final JSONObject response);

    void closeTransactionResponseBuilder(final JSONObject response);

    void authTransactionResponseBuilder(final JSONObject response);

    void getTokenResponseBuilder(final JSONObject response);

    void keyExchangeResponseBuilder(final JSONObject response);

    void getStatusResponseBuilder(final JSONObject response);

    void getSignatureResponseBuilder(final JSONObject response);

    void otherAmountResponseBuilder(final JSONObject response);

    void setTenderBasedCashbackResponseBuilder(final JSONObject response);

    void getUserInputResponseBuilder(final JSONObject response);

    void signatureStatusResponseBuilder(final JSONObject response);

    void ciValidationResponseBuilder(final JSONObject request);

    void customerIdResponseBuilder(final JSONObject request);

    void getSessionTokenResponseBuilder(final JSONObject request);

    void getSessionIdResponseBuilder(final JSONObject request);

    void applicationRequestResponseBuilder(final JSONObject request);

    void displayMsgResponseBuilder(final JSONObject response);

    void updateScreenResponseBuilder(final JSONObject response);

    void restartCCTResponseBuilder(final JSONObject response);

    void emailOptionResponseBuilder(final JSONObject response);

    void accountLookupResponseBuilder(final JSONObject response);

    void listInputResponseBuilder(final JSONObject response);

    void showListResponseBuilder(final JSONObject response);

    void uploadStoredBatchResponseBuilder(final JSONObject response);

   void showScreenResponseBuilder(final JSONObject response);

   void getBillerTokenResponseBuilder(final JSONObject response);
   
   void byPassScreenResponseBuilder(final JSONObject response);

   void InitiateCctLogUploadResponseBuilder(final JSONObject response);

   void storedBatchResponseBuilder(final JSONObject response);

   void floorLimitOverrideResponseBuilder(final JSONObject response);

   void CCTConfigurationResponseBuilder(final JSONObject response);

   void uploadSDKLogsResponseBuilder(final JSONObject response);

   void wicCardResponseBuilder(final JSONObject response);

   void setLaneResponseBuilder(final JSONObject response);

   void setTranscationResponse(final JSONObject response);

   /**
    * The only callback here with no parameter, so it cannot receive result data through its
    * arguments.
    */
   void setDecryptionResponse();

   void setLimitResponseBuilder(JSONObject response);

   void tickeDisplayResponseBuilder(final JSONObject response);


   
}
