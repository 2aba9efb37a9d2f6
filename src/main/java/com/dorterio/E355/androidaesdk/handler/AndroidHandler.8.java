package com.dorterio.E355.androidaesdk.handler;

import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.Approval;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.BT_DeviceConnected;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.BT_Null;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.CardTokenExpired;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.InvalidRequestData;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.PED_ConnectionFailed;
import static com.dorterio.E355.androidaesdk.constants.ResponseCodes.UserGiftCard;
import static com.dorterio.PEDType.NFC;

import com.dorterio.E355.androidaesdk.bo.TransRequestBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.constants.Card;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.mobydevice.MobyConnection;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Runs gift, refund and void requests. Each request passes a device check first, then has
 * TransactionType set inside TransRequest and is handed to authTransaction. Card state lives in
 * the shared TransactionDetails instance, so one request can see what an earlier request left
 * there.
 */
public class AndroidHandler {

    private static final Logger LOG = LogManager.getLogger("AndroidHandler");
    /**
     * The status starts as BT_Null. Only BT_DeviceConnected passes the device checks for a device
     * that is neither NFC nor MOBY.
     */
    private ResponseCodes status = BT_Null;
    private final PEDType pedType;

    /**
     * Gift merchandise return. Without an original identifier, the card comes from a keyed number,
     * a BIN read or the last approved token, must be a gift card, and is sent as type 53. With a
     * ticket number and an identifier, the request is sent as type 02.
     */
    private Object performGiftMerchandiseReturnTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        // Unlike the other methods here, a MOBY device alone does not pass this check.
        if (pedType == NFC || status == BT_DeviceConnected) {
            try {
                // The two clauses together reduce to "OrigTransactionIdentifier is empty",
                // whatever the ticket number holds. The check uses isEmpty without trim, so an
                // identifier made only of spaces skips this branch.
                if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty() || !transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                    // This is true only for processor response code "20065". A missing field gives
                    // "" and therefore false.
                    boolean processorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                    String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                    String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                    // Keyed entry needs both CardPresent "N" and EntrySource "K", compared
                    // ignoring case. A missing field defaults to "" and turns keyed entry off.
                    isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                    if (isAllowKeyedEntry) {
                        allowKeyedEntry = "Y";
                    }
                    if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                        String GiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                        if (GiftCardType.isEmpty()) {
                            return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                        } else {
                            // The track data is the keyed number with "%1D%1D" appended. The card
                            // type is the BIN gift type with "C" appended, so a returned type "A"
                            // becomes "AC".
                            TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                            TransactionDetails.getInstance().setCardEntryMode("K");
                            TransactionDetails.getInstance().setCardType(GiftCardType + "C");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                        }
                    } else {
                        if (transRequestBo.getCardToken().trim().isEmpty()) {

                            String strForCard = "";
                            String strAmountCol = getTransactionAmount(posRequest, "TransRequest");

                            // An empty card string is passed in. getJSONObject and getString throw
                            // if the reply lacks GetCardBINResponse, ResponseText or ResponseCode,
                            // and the catch below then returns null.
                            JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strForCard, strAmountCol, processorFallback);
                            JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                            String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                            String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");

                            if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                                return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                            }
                        } else // The card token must match the last approved one
                        if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                            return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");
                        }
                    }

                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    // Both the keyed path and the device or token path must leave the card kind as
                    // GiftCard. Anything else is refused with UserGiftCard.
                    if (TransactionDetails.getInstance().getCard() == Card.GiftCard) {
                        tranRequestObj.put("TransactionType", "53");

                        posRequest.put("TransRequest", tranRequestObj);
                    } else {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    }
                    return authTransaction(posRequest);
                } else if (!transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()) {
                    TransactionDetails.getInstance().setP2PEFlag("00");

                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "02");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                } else {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                }
            } catch (Exception e) {
                // Any failure, including a missing TransRequest object, returns null rather than
                // an error response, so callers must handle null. Only the exception message is
                // logged.
                LOG.error("Exception in performGiftMerchandiseReturnTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift return against an original ticket number, sent as type 43 with no card read.
     */
    private Object performGiftReturnTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                // Clearing drops any card state from an earlier read. This return reads no card
                // and depends only on the original ticket number.
                TransactionDetails.clearInstance();

                if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty()) {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                } else {
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "43");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                }
            } catch (Exception e) {
                LOG.error("Exception in performGiftReturnTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Gift redeem, sent as type 18 after a keyed number, a BIN read or a token check.
     */
    private Object performGiftRedeemTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                boolean isProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                if (isAllowKeyedEntry) {
                    allowKeyedEntry = "Y";
                }
                // This lookup runs before the card number is checked for blank, and its result is
                // reused by both keyed checks below. An empty result means the BIN is not a gift
                // card.
                String strGiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                    if (strGiftCardType.isEmpty()) {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    } else {
                        TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                        TransactionDetails.getInstance().setCardEntryMode("K");
                        TransactionDetails.getInstance().setCardType(strGiftCardType + "C");
                        TransactionDetails.getInstance().setCard(Card.GiftCard);
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        TransactionDetails.getInstance().setCardholderIdCode("4");
                    }
                }
                // Keyed entry implies EntrySource "K", so whenever the block above ran, this one
                // runs too and writes the same values again. Here a keyed number is accepted even
                // when CardPresent is not "N".
                if (!transRequestBo.getCardNumber().trim().isEmpty() && entrySource.equalsIgnoreCase("K")) {
                    if (strGiftCardType.isEmpty()) {
                        return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                    } else {
                        TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                        TransactionDetails.getInstance().setCardEntryMode("K");
                        TransactionDetails.getInstance().setCardType(strGiftCardType + "C");
                        TransactionDetails.getInstance().setCard(Card.GiftCard);
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        TransactionDetails.getInstance().setCardholderIdCode("4");
                    }
                } else if (transRequestBo.getCardToken().trim().isEmpty()) {

                    String strForCard = "";
                    String strAmountCol = getTransactionAmount(posRequest, "TransRequest");
                    JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strForCard, strAmountCol, isProcessorFallback);
                    JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                    String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                    String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");
                    if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                        return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                    }
                } else // The card token must match the last approved one
                    if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                        return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");
                    }

                // Type 18 is sent however the card was identified above. The card kind is not
                // checked here.
                JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                tranRequestObj.put("TransactionType", "18");

                posRequest.put("TransRequest", tranRequestObj);
                return authTransaction(posRequest);
            } catch (Exception e) {
                LOG.error("Exception in performGiftRedeemTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Void of an earlier transaction, sent as type 06.
     */
    private Object performVoidTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            try {
                // A void always starts from cleared state and needs only one of the ticket number
                // or the identifier to be non-blank.
                TransactionDetails.clearInstance();
                if (!transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() || !transRequestBo.getOrigTransactionIdentifier().trim().isEmpty()) {
                    if (pedType.equals(PEDType.MOBY)) {
                        // On MOBY the card must be removed before the void is sent. The cardholder
                        // is prompted and the "close_trans" flag is set before the thread starts
                        // waiting.
                        MobyConnection.getInstance().createBeepSound();
                        AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
                        AndroidUtils.setIsCardRemove("close_trans");
                        LOG.info("Green" + AndroidUtils.getIsCardRemove());
                        // Wait until the card has been removed and this lock is notified
                        Object object = new Object();
                        // The lock is published through AndroidUtils before waiting, so that the
                        // card-removal side can notify this same object while holding its monitor.
                        // There is no timeout: the thread stays blocked until notified. An
                        // interrupt becomes a RuntimeException, which the outer catch turns into a
                        // null result.
                        AndroidUtils.setCloseTransactioObject(object);
                        synchronized (object) {
                            try {
                                object.wait();
                            } catch (InterruptedException e) {
                                throw new RuntimeException(e);
                            }
                        }
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                        tranRequestObj.put("TransactionType", "06");
                        posRequest.put("TransRequest", tranRequestObj);
                        return authTransaction(posRequest);
                    } else {
                        TransactionDetails.getInstance().setP2PEFlag("00");
                        JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                        tranRequestObj.put("TransactionType", "06");
                        posRequest.put("TransRequest", tranRequestObj);
                        return authTransaction(posRequest);
                    }
                } else {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                }
            } catch (Exception e) {
                LOG.error("Exception in performVoidTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }

    /**
     * Refund. Without an original identifier, a card is read or the token is checked, and the type
     * is chosen from the card kind. With both original references, the request is sent as type 02
     * with P2PE flag "08".
     */
    private Object performRefundTrans(final JSONObject posRequest, TransRequestBo transRequestBo) {
        boolean isAllowKeyedEntry;
        String allowKeyedEntry = "N";
        if (pedType == NFC || status == BT_DeviceConnected || pedType == PEDType.MOBY) {
            String strCardType = "";
            try {
                if (transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty() || !transRequestBo.getOrigDorterioPayTicketNum().isEmpty() && transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    strCardType = posRequest.getJSONObject("TransRequest").optString("CardType", "");
                    String strProcessorResponseCode = posRequest.getJSONObject("TransRequest").optString("ProcessorResponseCode", "");
                    boolean isProcessorFallback = !strProcessorResponseCode.isEmpty() && strProcessorResponseCode.equalsIgnoreCase("20065");
                    String isCardPresent = posRequest.getJSONObject("TransRequest").optString("CardPresent", "");
                    String entrySource = posRequest.getJSONObject("TransRequest").optString("EntrySource", "");
                    isAllowKeyedEntry = isCardPresent.equalsIgnoreCase("N") && entrySource.equalsIgnoreCase("K");
                    if (isAllowKeyedEntry) {
                        allowKeyedEntry = "Y";
                    }
                    if (!transRequestBo.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                        String GiftCardType = BinManager.getInstance().isGiftCard(transRequestBo.getCardNumber());
                        if (GiftCardType.isEmpty()) {
                            return buildInvalidResponse(UserGiftCard.getResponseCode(), UserGiftCard.getResponseText(), "TransResponse");
                        } else {
                            TransactionDetails.getInstance().setTrackData(transRequestBo.getCardNumber() + "%1D%1D");
                            TransactionDetails.getInstance().setCardEntryMode("K");
                            TransactionDetails.getInstance().setCardType(GiftCardType + "C");
                            TransactionDetails.getInstance().setCard(Card.GiftCard);
                            TransactionDetails.getInstance().setP2PEFlag("00");
                            TransactionDetails.getInstance().setCardholderIdCode("4");
                        }
                    } else {
                        if (transRequestBo.getCardToken().trim().isEmpty()) {

                            String strAmountCol = getTransactionAmount(posRequest, "TransRequest");

                            // Unlike the gift flows, this passes on the CardType taken from the
                            // request.
                            JSONObject jsonGetCardBINResponse = processGetcardBin(allowKeyedEntry, strCardType, strAmountCol, isProcessorFallback);
                            JSONObject jsonGetCardBINResponse1 = jsonGetCardBINResponse.getJSONObject("GetCardBINResponse");
                            String strResponseTxt = jsonGetCardBINResponse1.getString("ResponseText");
                            String strResponseCode = jsonGetCardBINResponse1.getString("ResponseCode");

                            if (!strResponseCode.equalsIgnoreCase(Approval.getResponseCode())) {
                                return buildInvalidResponse(strResponseCode, strResponseTxt, "TransResponse");
                            }
                        } else // The card token must match the last approved one
                        if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken()) || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(Approval.getResponseText()) && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(transRequestBo.getCardToken())) {
                            return buildInvalidResponse(CardTokenExpired.getResponseCode(), CardTokenExpired.getResponseText(), "TransResponse");

                        }
                    }

                    // The transaction type follows the card kind set during the BIN read or keyed
                    // entry. A gift card gives 53 and an EBT card gives 222. A payment card gives
                    // 22 when its type flag is "D" and 02 otherwise. Any other card kind leaves
                    // TransactionType as the request sent it.
                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    TransactionDetails tag = TransactionDetails.getInstance();
                    if (Card.GiftCard == tag.getCard()) {
                        tranRequestObj.put("TransactionType", "53");
                    } else if (Card.EBTCard == tag.getCard()) {
                        tranRequestObj.put("TransactionType", "222");
                    } else if (Card.PaymentCard == tag.getCard()) {
                        if (tag.getCardTypeFlag().equalsIgnoreCase("D")) {
                            tranRequestObj.put("TransactionType", "22");
                        } else {
                            tranRequestObj.put("TransactionType", "02");
                        }
                    }

                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);

                } else if (transRequestBo.getOrigDorterioPayTicketNum().trim().isEmpty() && !transRequestBo.getOrigTransactionIdentifier().isEmpty()) {
                    return buildInvalidResponse(InvalidRequestData.getResponseCode(), InvalidRequestData.getResponseText(), "TransResponse");
                } else {
                    // This is reached only when both the ticket number and the identifier are
                    // present. This path sends P2PE flag "08" rather than "00".
                    TransactionDetails.getInstance().setP2PEFlag("08");
                    JSONObject tranRequestObj = posRequest.getJSONObject("TransRequest");
                    tranRequestObj.put("TransactionType", "02");
                    posRequest.put("TransRequest", tranRequestObj);
                    return authTransaction(posRequest);
                }
            } catch (Exception e) {
                LOG.error("Exception in performRefundTrans");
                LOG.error(" Exception :: " + e.getMessage());
                return null;
            }
        } else {
            return buildInvalidResponse(PED_ConnectionFailed.getResponseCode(), PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
    }
}
