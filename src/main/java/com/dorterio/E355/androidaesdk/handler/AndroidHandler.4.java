package com.dorterio.E355.androidaesdk.handler;
import android.content.Context;
import com.dorterio.E355.androidaesdk.bo.CancelLastTransBo;
import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.bo.TransResponseBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes POS JSON requests to a handler for each TransactionType and keeps per-transaction state
 * in the TransactionDetails singleton. Each response is built under the response key the caller
 * passes in.
 */
public class AndroidHandler {


    private static final Logger LOG = LogManager.getLogger("AndroidHandler");

    /**
     * Starts as BT_Null. The card-reading handlers refuse with PED_ConnectionFailed unless this is
     * BT_DeviceConnected or the PED type is NFC or MOBY.
     */
    private ResponseCodes status = ResponseCodes.BT_Null;

    /*shared preferences*/
    private final Context context;

    private final PEDType pedType;

    /**
     * Cancels the last stored transaction by replaying it as a void (type "06") through
     * authTransaction. Only request type "76" is accepted, and the ticket number must match the
     * one saved in shared preferences. Any mismatch, and any JSONException, gives a Decline under
     * "CancelLastTransResponse".
     */
    private Object cancelLastTransaction(JSONObject posRequest) {
        try {
            TransRequestBo transRequestBo = AndroidUtils.genericJsonToBo(posRequest, "CancelLastTransRequest", TransRequestBo.class);
            if (!transRequestBo.getTransactionType().equalsIgnoreCase("76")) {
                return buildInvalidResponse(ResponseCodes.InvalidTransType.getResponseCode(), ResponseCodes.InvalidTransType.getResponseText(), "CancelLastTransResponse");
            }

            // Clears the singleton before the void is built, so fields left from the previous
            // transaction do not carry into it.
            TransactionDetails.clearInstance();

            CancelLastTransBo cancelLastTransBo = SharedPreferenceManager.getInstance(context).getTransDataFromSharedPreferences();
            // An empty stored ticket number means there is nothing to cancel, so this declines
            // before any comparison.
            if (cancelLastTransBo.getDorterioPayTicketNum().isEmpty()) {
                return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
            }

            LOG.info("!transRequestBo.getDorterioPayTicketNum()" + transRequestBo.getDorterioPayTicketNum());

            LOG.info("cancelLastTransBo.getDorterioPayTicketNum()" + cancelLastTransBo.getDorterioPayTicketNum());

            if (!transRequestBo.getDorterioPayTicketNum().equalsIgnoreCase(cancelLastTransBo.getDorterioPayTicketNum())) {
                LOG.info("last DorterioPayTicketNum record not found");
                return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
            }

            /*Take data from shared preference*/
            String totalApprovedAmount;
            String ProcessorToken;
            String AuruspayTransactionId;
            // If an identifier is given, it must match the stored one, and the void uses the
            // approved amount and the processor token. If it is empty, the void uses the total
            // transaction amount with an empty identifier and token.
            if (!transRequestBo.getTransactionIdentifier().isEmpty()) {
                if (transRequestBo.getTransactionIdentifier().equalsIgnoreCase(cancelLastTransBo.getAuruspayTransactionId())) {
                    totalApprovedAmount = cancelLastTransBo.getTotalApprovedAmount();
                    ProcessorToken = cancelLastTransBo.getProcessorToeken();
                    AuruspayTransactionId = cancelLastTransBo.getAuruspayTransactionId();
                } else {
                    return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
                }
            } else {
                totalApprovedAmount = cancelLastTransBo.getTotalTransactionAmount();
                ProcessorToken = "";
                AuruspayTransactionId = "";
            }

            /* prepare TransRequest for using existing void method */
            JSONObject transJSONObject = new JSONObject();

            transJSONObject.put("OrigDorterioPayTicketNum", cancelLastTransBo.getDorterioPayTicketNum());
            transJSONObject.put("OrigTransactionIdentifier", AuruspayTransactionId);
            transJSONObject.put("ProcessorToken", ProcessorToken);
            transJSONObject.put("TransactionType", "06");

            /*Amount details*/
            JSONObject transAmountDetailsJSONObject = new JSONObject();
            transAmountDetailsJSONObject.put("TransactionTotal", totalApprovedAmount);
            transJSONObject.put("TransAmountDetails", transAmountDetailsJSONObject);

            // This must stay after clearInstance, since clearing would drop the P2PE flag set on
            // the fresh singleton.
            TransactionDetails.getInstance().setP2PEFlag("00");

            JSONObject transResponse = (JSONObject) authTransaction(new JSONObject().put("TransRequest", transJSONObject));
            // Stored data is removed before the void result is checked, so both an approved and a
            // declined void clear it. A repeated cancel for the same ticket then declines at the
            // empty-ticket check.
            SharedPreferenceManager.getInstance(context).removeTransDataFromSharedPreferences();
            TransResponseBo transResponseBo = AndroidUtils.genericJsonToBo(transResponse, "TransResponse", TransResponseBo.class);
            // Approval is detected when either the transaction-level or the top-level response
            // text equals the Approval text, ignoring case.
            if (transResponseBo.getTransactionResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) || transResponseBo.getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())) {
                return buildInvalidResponse(ResponseCodes.Approval.getResponseCode(), ResponseCodes.Approval.getResponseText(), "CancelLastTransResponse");
            }
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");

        } catch (JSONException e) {

            LOG.error(" Exception :: " + e.getMessage());
            return buildInvalidResponse(ResponseCodes.Decline.getResponseCode(), ResponseCodes.Decline.getResponseText(), "CancelLastTransResponse");
        }
    }

    /**
     * Parses "TransRequest", records the POS transaction type in the singleton before dispatch,
     * and routes on the exact TransactionType string. "03", "06" and "20" all go to the void
     * handler. The match is exact, so "1" does not match "01"; unknown codes return
     * InvalidTransType.
     */
    private Object processAuthTransaction(JSONObject posRequest) {

        TransRequestBo transRequestBo = AndroidUtils.genericJsonToBo(posRequest, "TransRequest", TransRequestBo.class);
        TransactionDetails.getInstance().setPOSTransType(transRequestBo.getTransactionType());
        switch (transRequestBo.getTransactionType()) {
            case "01":
                return performSaleTrans(posRequest, transRequestBo);
            case "02":
                return performRefundTrans(posRequest, transRequestBo);
            case "03":
                return performVoidTrans(posRequest, transRequestBo);
            case "04":
                return performPreAuthTrans(posRequest, transRequestBo);
            case "05":
                return performPostAuthTrans(posRequest, transRequestBo);
            case "06":
                return performVoidTrans(posRequest, transRequestBo);
            case "08":
                return performZeroAuthTrans(posRequest, transRequestBo);
            case "11":
                return performGiftActivateTrans(posRequest, transRequestBo);
            case "12":
                return performBalanceInquiryTrans(posRequest, transRequestBo);
            case "14":
                return performGiftDeactivateWithRefund(posRequest, transRequestBo);
            case "15":
                return performGiftDeactivateWithoutRefund(posRequest, transRequestBo);
            case "16":
                return performGiftReloadTrans(posRequest, transRequestBo);
            case "17":
                return performGiftIssueTrans(posRequest, transRequestBo);
            case "18":
                return performGiftRedeemTrans(posRequest, transRequestBo);
            case "19":
                return performGiftReturnTrans(posRequest, transRequestBo);
            case "20":
                return performVoidTrans(posRequest, transRequestBo);
            case "21":
                return performGiftCashoutrans(posRequest, transRequestBo);
            case "23":
                return performGiftMerchandiseReturnTrans(posRequest, transRequestBo);
            case "39":
                return performDorterioIVR(posRequest, transRequestBo);
            case "40":
                return performProcessorIVR(posRequest, transRequestBo);
            case "48":
                return performTipAdjustTrans(posRequest, transRequestBo);
            case "107":
                return performGenerateOTT(posRequest, transRequestBo);
            case "141":
                return performTokenRequest(posRequest, transRequestBo);
            case "201":
                return performPlccSaleTrans(posRequest, transRequestBo);
            case "205":
                return performPlccVoidTrans(posRequest, transRequestBo);
            default:
                return buildInvalidResponse(ResponseCodes.InvalidTransType.getResponseCode(), ResponseCodes.InvalidTransType.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift card deactivation without refund, sent on as type "15", or "229" when the card is an
     * EBT card. The card comes from a keyed number, otherwise from a card read via GetCardBIN when
     * no token is given, otherwise from a token checked against the last read.
     */
    private Object performGiftDeactivateWithoutRefund(JSONObject posRequest, TransRequestBo transRequestBo) {
        String bManualEntryAllowed = "N";

        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }

        try {
            String cardType;

            // Processor code "20065" marks a fallback, which is passed on to the card read.
            String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
            boolean bProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

            String strCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
            String strEntrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");

            // Manual entry is allowed only when the card is not present and the entry source is
            // keyed.
            if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
                bManualEntryAllowed = "Y";
            }

            // An empty result means the number's BIN is not a gift card. Keyed numbers with that
            // result are refused with UserGiftCard.
            String strIsGiftCardResult = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());

            //if card-keyed by customer and entry source is also keyed
            if (!transRequestBo.getCardNumber().trim().isEmpty() && bManualEntryAllowed.equalsIgnoreCase("Y")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                // For keyed cards, track data is the number followed by "%1D%1D", and the card
                // type is the BIN result plus "C".
                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }

            // This test ignores CardPresent, so it repeats the previous block's settings when both
            // apply. It also decides whether the card read or the token check runs.
            if (!transRequestBo.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (transRequestBo.getCardToken().trim().isEmpty()) {
                cardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                String strAmountToProcess = getTransactionAmount(posRequest, "TransRequest");

                // A response code other than Approval from the card read is returned unchanged
                // with its own text.
                JSONObject getCardBINResponse = processGetcardBin(bManualEntryAllowed, cardType, strAmountToProcess, bProcessorFallback);
                JSONObject getcardBinResponseJsonObject = getCardBINResponse.getJSONObject("GetCardBINResponse");

                //parsing card bin response
                String strGetCardBinResponseText = getcardBinResponseJsonObject.getString("ResponseText");
                String strGetCardBinResponseCode = getcardBinResponseJsonObject.getString("ResponseCode");

                if (!strGetCardBinResponseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(strGetCardBinResponseCode, strGetCardBinResponseText, "TransResponse");
                }
            } else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || (!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()))) {
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");

            }

            JSONObject transJsonObject;
            transJsonObject = posRequest.getJSONObject("TransRequest");

            // Any BIN result without "GCC", including the empty result for a card read from the
            // device, forces the card to GiftCard. The EBT branch can therefore be reached only
            // when the result contains "GCC".
            if (!strIsGiftCardResult.contains("GCC")) {
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }
            if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                transJsonObject.put("TransactionType", "15");
            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                transJsonObject.put("TransactionType", "229");
            } else {
                return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");

            }

            // TransactionType is rewritten in the caller's request object itself before it is
            // forwarded.
            posRequest.put("TransRequest", transJsonObject);
            return authTransaction(posRequest);
        } catch (Exception e) {
            LOG.error("Exception in performBalanceInquiryTrans");
            LOG.error(" Exception :: " + e.getMessage());

        }

        // Any exception above is logged and ends here, so callers can receive null instead of a
        // response object.
        return null;
    }

    /**
     * Same flow as the variant without refund, except that gift cards are sent on as type "14".
     */
    private Object performGiftDeactivateWithRefund(JSONObject posRequest, TransRequestBo transRequestBo) {
        String bManualEntryAllowed = "N";
        // Connection check as in the variant without refund: NFC and MOBY devices skip the
        // Bluetooth status test.
        if (pedType != PEDType.NFC && status != ResponseCodes.BT_DeviceConnected && pedType != PEDType.MOBY) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(), ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }

        try {

            String cardType;
            String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
            boolean bProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");

            String strCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
            String strEntrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
            if (strCardPresent.equalsIgnoreCase("N") && strEntrySource.equalsIgnoreCase("K")) {
                bManualEntryAllowed = "Y";
            }

            String strIsGiftCardResult = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());

            //if card-keyed by customer and entry source is also keyed
            if (!transRequestBo.getCardNumber().trim().isEmpty() && bManualEntryAllowed.equalsIgnoreCase("Y")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            }

            if (!transRequestBo.getCardNumber().trim().isEmpty() && strEntrySource.equalsIgnoreCase("K")) {

                if (strIsGiftCardResult.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(), ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }

                TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(strIsGiftCardResult + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (transRequestBo.getCardToken().trim().isEmpty()) {

                cardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                String strAmountToProcess = getTransactionAmount(posRequest, "TransRequest");

                JSONObject getCardBINResponse = processGetcardBin(bManualEntryAllowed, cardType, strAmountToProcess, bProcessorFallback);
                JSONObject getcardBinResponseJsonObject = getCardBINResponse.getJSONObject("GetCardBINResponse");

                //parsing card bin response
                String strGetCardBinResponseText = getcardBinResponseJsonObject.getString("ResponseText");
                String strGetCardBinResponseCode = getcardBinResponseJsonObject.getString("ResponseCode");

                if (!strGetCardBinResponseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(strGetCardBinResponseCode, strGetCardBinResponseText, "TransResponse");
                }
            } else if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || (!TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()))) {
                return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(), ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
            }

            JSONObject transJsonObject;
            transJsonObject = posRequest.getJSONObject("TransRequest");

            // Same rule as the variant without refund: only a BIN result containing "GCC" keeps
            // the card set by the read, so only then can EBT apply.
            if (!strIsGiftCardResult.contains("GCC")) {
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");
            }
            if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                transJsonObject.put("TransactionType", "14");
            } else if (TransactionDetails.getInstance().getCard() == Card.EBTCard) {
                transJsonObject.put("TransactionType", "229");
            } else {
                return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(), ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");

            }
            posRequest.put("TransRequest", transJsonObject);
            return authTransaction(posRequest);
        } catch (Exception e) {
            LOG.error("Exception in performBalanceInquiryTrans");
            LOG.error(" Exception :: " + e.getMessage());

        }
        // Reached only after an exception, so callers can receive null here as well.
        return null;
    }

}
