/*
 * Declares parsers that accept a point-of-sale request as an untyped Object and return a
 * JSONObject. Every method returns its result directly, so no call order or shared state is needed
 * to read it. Because the parameter is Object, any type checking or casting of the input falls to
 * the implementation.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrPOSRequest
{
    /**
     * The parameter is Object, so a wrong input type can only surface at run time inside the
     * implementation, never at compile time.
     */
    JSONObject statusRequestParser(Object object);

    JSONObject ticketDisplayRequestParser(Object object);

    JSONObject plccApplicationRequestParser(Object object);

    JSONObject pedDiagnosticRequestParser(Object object);

    JSONObject byPassScreenRequestParser(Object object);

    JSONObject getSCPDetailsRequestParser(Object object);

    JSONObject getSignatureRequestParser(Object object);

    JSONObject showScreenRequestParser(Object object);

    JSONObject signatureStatusRequestParser(Object object);

    JSONObject displayMsgRequestParser(Object object);

    JSONObject pedVersionListRequestParser(Object object);

    JSONObject pedCurrVersionRequestParser(Object object);

    JSONObject upgradePedRequestParser(Object object);

    JSONObject restartCCTRequestParser(Object object);

    JSONObject transRequestParser(Object object);

    JSONObject calibrateCCTRequestParser(Object object);

    JSONObject closeTransactionRequestParser(Object object);

    JSONObject cancelLastRequestParser(Object object);

    JSONObject floorLimitOverrideRequestParser(Object object);

    JSONObject getUserInputRequestParser(Object object);

    JSONObject uploadStoredBatchRequestParser(Object usrObject);

    JSONObject showListRequestParser(Object object);

    /**
     * The word order differs from the other parsers (ParserRequest rather than RequestParser);
     * callers must use this exact name.
     */
    JSONObject getAccountLookupParserRequest(Object usrObject);

    JSONObject storedBatchRequestParser(Object usrObject);

    JSONObject binLookupRequestParser(Object usrObject);

    JSONObject cardTokenRequestParser(Object usrObject);

    JSONObject refreshMapRequestParser(Object usrObject);

    JSONObject pedStatusRequestParser(Object object);

    /**
     * The only parser with no input; what it returns must come from state held by the implementing
     * object.
     */
    JSONObject initAESDKRequestParser();

    JSONObject recordIvrRequestParser(Object usrObject);

    JSONObject getWICCardRequestParser(Object usrObject);

    JSONObject listInputRequestParser(Object usrObject);

    JSONObject userInputRequestParser(Object usrObject);

    JSONObject getCustomerIDRequestParser(Object usrObject);

    JSONObject phoneNumberConfirmationRequestParser(Object usrObject);

    JSONObject setTenderBasedCashbackRequestParser(Object usrObject);

    JSONObject emailOptionRequestParser(Object usrObject);

    JSONObject confirmEmailRequestParser(Object usrObject);

    JSONObject restartPedRequestParser(Object usrObject);

    JSONObject otherAmountRequestParser(Object usrObject);

    JSONObject restartPEDSocketRequestParser(Object usrObject);
}
