/*
 * Declares one parser per kind of CCT reply, each turning raw strings into a JSONObject that it
 * returns directly. Most parsers take three strings: a request identifier, the request that was
 * sent and the reply text, so an implementation can read the reply in the light of what was asked.
 * A few take only the identifier and the reply. Every method returns its own result, so unlike the
 * builder interfaces in this package there is no shared getter to call afterwards.
 */
package com.dorterio.aesdk.adapter.interfaces;

import org.json.JSONObject;

/**
 * <p>
 *     This Interface act as Callback Request for CCT interface response
 * </p>
 */

public interface IntrCCTResponse {

    JSONObject pedDiagnosticResponseParser(final String reqID,final String reqObj,final String resObj);

    /**
     * Takes no request string, so its result can draw only on reqID and the reply text;
     * pedCurrVersionResponseParser and upgradePedResponseParser have the same two-argument shape.
     */
    JSONObject pedVersionListResponseParser(final String reqID,final String resObj);

    JSONObject pedCurrVersionResponseParser(final String reqID,final String resObj);

    JSONObject getCardBINResponseParser(final String reqID,final String reqObj,final String resOnj);

    JSONObject upgradePedResponseParser(final String  reqID, final String resObj);

    JSONObject ticketDisplayResponseParser(final String reqID,final String reqObj,final String resObj);

    JSONObject cctConfigParameterResponseParser(final String reqID,final String reqObj,final String resObj);

    JSONObject calibrateCCTResponseParser(final String reqID,final String reqObj,final String resObj);

    JSONObject transResponseParser(final String reqID, final String reqObj, final String resObj);

    JSONObject closeTransactionResponseParser(final String reqID, final String reqObj, final String resObj);

    JSONObject getUserInputResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject storedBatchResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject getConfigParametersResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject setConfigParametersResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject getSignatureResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject updateScreenResponseParser(final String reqID,final String reqObj,final String  resObj);

    JSONObject  getAccountLookupResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject showListResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject signatureStatusResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject showScreenResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject getSCPDetailsResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject phoneNumberConfirmationResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject confirmEmailResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject displayMsgResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject statusResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject otherAmountResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject cardTokenResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject wicCardResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject setLimitResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject floorLimitOverrideResponseParser(final String reqID, final String  reqObj, final String resObj);

    /**
     * Differs from floorLimitOverrideResponseParser only in the case of its first letter; Java
     * treats the two as separate methods, so an implementing class must define both.
     */
    JSONObject FloorLimitOverrideResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject setTenderBasedCashbackResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject emailOptionResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject listInputResponseParser(final String reqID, final String  reqObj, final String resObj);

    /**
     * Java binds arguments by position, not by parameter name, so the third string here fills the
     * same slot as resObj in the other three-argument parsers; the same holds for
     * restartCCTResponseParser, cancelLastResponseParser, recordIvrResponseParser,
     * laneOpenCloseResponseParser and InitiateCctLogUploadResponseParser.
     */
    JSONObject getCustomerIDResponseParser(final String reqID, final String  reqObj, final String reqOnj);

    JSONObject byPassScreenResponseParser(final String reqID,final String reqObj,final String resObj);

    JSONObject restartCCTResponseParser(final String reqID,final String reqObj,final String reqOnj);

    JSONObject cancelLastResponseParser(final String reqID,final String reqObj, final String reqOnj);

    JSONObject recordIvrResponseParser(final String reqID,final String reqObj, final String reqOnj);

    JSONObject laneOpenCloseResponseParser (final String reqID, final String reqObj, final String reqOnj);

    /**
     * Starts with a capital letter, unlike the other parsers, so a call written with a lower-case
     * first letter will not compile against this interface.
     */
    JSONObject InitiateCctLogUploadResponseParser(final String reqID, final String reqObj, final String reqOnj);

    JSONObject plccApplicationResponseParser(final String reqID, final String reqObj, final String resObj);

    JSONObject uploadStoredBatchResponseParser(final String reqID, final String  reqObj, final String resObj);

    JSONObject fileDownloaderResponseParser(final String reqID, final String  reqObj, final String resObj);
}
