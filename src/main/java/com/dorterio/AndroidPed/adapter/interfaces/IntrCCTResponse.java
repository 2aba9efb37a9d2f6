/*
 * Declares parsers that turn a raw response string into a JSONObject. Each parser takes the
 * response text and a request string, and all but three also take a service label. Every parser
 * returns its result directly. Unlike the builder interfaces, no separate getter or stored state
 * is needed to read the outcome, and calls need no fixed order.
 */
package com.dorterio.AndroidPed.adapter.interfaces;

import org.json.JSONObject;

public interface IntrCCTResponse
{
    /**
     * The request argument gives a parser what was asked alongside the answer. serviceLabel is
     * passed through as given; how it is used, including when it is null, depends on the
     * implementation.
     */
    JSONObject statusResponseParser(String response, String request, String serviceLabel);
    JSONObject laneOpenCloseResponseParser(String response, String request, String serviceLabel);

    JSONObject ticketDisplayResponseParser(String response, String request, String serviceLabel);
    JSONObject plccApplicationResponseParser(String response, String request, String serviceLabel);

    JSONObject pedDiagnosticResponseParser(String response, String request, String serviceLabel);

    JSONObject byPassScreenResponseParser(String response, String request, String serviceLabel);

    JSONObject getSCPDetailsResponseParser(String response, String request, String serviceLabel);

    JSONObject getSignatureResponseParser(String response, String request, String serviceLabel);

    JSONObject showScreenResponseParser(String response, String request, String serviceLabel);

    JSONObject signatureStatusResponseParser(String response, String request, String serviceLabel);

    JSONObject displayMsgResponseParser(String response, String request, String serviceLabel);

    /**
     * This parser and the next two take no serviceLabel. An implementation that needs a label for
     * these replies must derive it elsewhere, because callers cannot supply one through this
     * signature.
     */
    JSONObject pedVersionListResponseParser(String response, String request);

    JSONObject pedCurrVersionResponseParser(String response, String request);

    JSONObject upgradePedResponseParser(String response, String request);

    JSONObject restartCCTResponseParser(String response, String request, String serviceLabel);

    JSONObject transResponseParser(String response, String request, String serviceLabel);

    JSONObject calibrateCCTResponseParser(String response, String request, String serviceLabel);

    JSONObject cctConfigParameterResponseParser(String response, String request, String serviceLabel);

    JSONObject closeTransactionResponseParser(String response, String request, String serviceLabel);

    JSONObject cancelLastResponseParser(String response, String request, String serviceLabel);

    JSONObject floorLimitOverrideResponseParser(String response, String request, String serviceLabel);

    JSONObject getUserInputResponseParser(String response, String request, String serviceLabel);

    /**
     * Java names are case-sensitive, so this is a separate method from
     * floorLimitOverrideResponseParser above, with an identical signature. An implementing class
     * must provide both, and a call to one never reaches the other.
     */
    JSONObject FloorLimitOverrideResponseParser(String response, String request, String serviceLabel);

    JSONObject setLimitResponseParser(String response, String request, String serviceLabel);

    JSONObject fileDownloaderResponseParser(String response, String request, String serviceLabel);

    JSONObject showListResponseParser(String response, String request, String serviceLabel);

    JSONObject getConfigParametersResponseParser(String response, String request, String serviceLabel);

    JSONObject setConfigParametersResponseParser(String response, String request, String serviceLabel);

    JSONObject recordIvrResponseParser(String response, String request, String serviceLabel);

    JSONObject wicCardResponseParser(String response, String request, String serviceLabel);

    JSONObject listInputResponseParser(String response, String request, String serviceLabel);

    /**
     * The capital initial is part of this method's name; overrides and calls must match it
     * exactly.
     */
    JSONObject InitiateCctLogUploadResponseParser(String response, String request, String serviceLabel);

    JSONObject getAccountLookupResponseParser(String response, String request, String serviceLabel);

    JSONObject getCustomerIDResponseParser(String response, String request, String serviceLabel);

    JSONObject cardTokenResponseParser(String response, String request, String serviceLabel);

    JSONObject phoneNumberConfirmationResponseParser(String response, String request, String serviceLabel);

    JSONObject storedBatchResponseParser(String response, String request, String serviceLabel);

    JSONObject uploadStoredBatchResponseParser(String response, String request, String serviceLabel);

    JSONObject setTenderBasedCashbackResponseParser(String response, String request, String serviceLabel);

    JSONObject emailOptionResponseParser(String response, String request, String serviceLabel);

    JSONObject confirmEmailResponseParser(String response, String request, String serviceLabel);

    JSONObject otherAmountResponseParser(String response, String request, String serviceLabel);

    /**
     * Like every parser here, it returns the parsed JSONObject itself rather than storing it. The
     * caller must keep each call's result, since no getter in this interface gives it back later.
     */
    JSONObject getCardBINResponseParser(String response, String request, String serviceLabel);
}
