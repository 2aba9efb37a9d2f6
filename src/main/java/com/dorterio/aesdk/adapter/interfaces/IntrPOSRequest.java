/*
 * Declares parsers that take a request as an untyped Object and return a JSONObject. Because the
 * parameter type is Object, the compiler accepts any argument, so each implementation has to check
 * and convert the input itself, and callers get no compile-time check that they passed the
 * expected form. initAESDKRequestParser is the only parser that takes no input, so the JSONObject
 * it returns can come only from sources inside the implementing class.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

public interface IntrPOSRequest {

     JSONObject transRequestParser(final Object request);

     JSONObject calibrateCCTRequestParser(final Object request);

     JSONObject closeTransactionRequestParser(final Object request);

     JSONObject ticketDisplayRequestParser(final Object request);

     JSONObject displayMsgRequestParser(final Object request);

     JSONObject otherAmountRequestParser(final Object request);

     JSONObject byPassScreenRequestParser(final Object request);

     JSONObject getUserInputRequestParser(final Object request);

     JSONObject initAESDKRequestParser();

     JSONObject pedVersionListRequestParser(final Object request);

     JSONObject pedCurrVersionRequestParser(final Object request);

     JSONObject restartCCTRequestParser(final Object request);

     JSONObject getSignatureRequestParser(final Object request);

     JSONObject statusRequestParser(final Object request);

     /**
      * userInputRequestParser and getUserInputRequestParser have the same shape but are distinct
      * methods, and an implementing class must define both.
      */
     JSONObject userInputRequestParser(final Object request);

     JSONObject cancelLastRequestParser(final Object request);

     JSONObject getAccountLookupParserRequest(final Object request);

     JSONObject setTenderBasedCashbackRequestParser(final Object request);

     JSONObject listInputRequestParser(final Object request);

     JSONObject showListRequestParser(final Object request);

     JSONObject showScreenRequestParser(final Object request);

     JSONObject storedBatchRequestParser(final Object request);

     JSONObject refreshMapRequestParser(final Object request);

     JSONObject binLookupRequestParser (final Object request);

     JSONObject upgradePedRequestParser (final Object request);

     JSONObject restartPEDSocketRequestParser (final Object request);

     /**
      * restartPedRequestParser and restartPEDSocketRequestParser above are likewise separate
      * methods that each need their own implementation.
      */
     JSONObject restartPedRequestParser (final Object request);

     JSONObject getCustomerIDRequestParser (final Object request);

     JSONObject recordIvrRequestParser (final Object request);

     JSONObject emailOptionRequestParser (final Object request);

     JSONObject confirmEmailRequestParser (final Object request);

     JSONObject pedDiagnosticRequestParser (final Object request);

     JSONObject pedStatusRequestParser (final Object request);

     JSONObject plccApplicationRequestParser (final Object request);

     JSONObject signatureStatusRequestParser (final Object request);

     JSONObject getSCPDetailsRequestParser (final Object request);

     JSONObject phoneNumberConfirmationRequestParser (final Object request);

     JSONObject getWICCardRequestParser(final Object request);

     JSONObject cardTokenRequestParser(final Object request);

     JSONObject floorLimitOverrideRequestParser(final Object request);

     JSONObject  uploadStoredBatchRequestParser(final Object request);

}
