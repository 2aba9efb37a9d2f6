package com.dorterio.E355.androidaesdk.handler;

import com.dorterio.E355.aesdkE355.commonutils.Utils;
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
 * All methods read and write the TransactionDetails singleton, so a token is checked only against
 * the card state left by the most recent read, and interleaved requests would share one card
 * state.
 */
public class AndroidHandler {
    private static final Logger LOG = LogManager.getLogger(AndroidHandler.class.getSimpleName());
    /**
     * Starts as BT_Null, so until it becomes BT_DeviceConnected every PED type other than NFC and
     * MOBY is refused with PED_ConnectionFailed.
     */
    private ResponseCodes status = ResponseCodes.BT_Null;
    private final PEDType pedType;

    /**
     * Identifies the card from wallet data, a keyed number, a fresh device read or a token from an
     * earlier approved read. It then sets TransactionType from the card kind and passes the
     * request to authTransaction.
     */
    private Object performGenerateOTT(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        // NFC and MOBY readers skip the connection check. Any other PED type must have status
        // BT_DeviceConnected, otherwise the request fails before the request JSON is read.
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            // Fallback is set only for the exact code "20065". An absent or empty
            // ProcessorResponseCode leaves it false.
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            // Keyed entry is allowed only when CardPresent is "N" and EntrySource is "K", compared
            // case-insensitively. Every other combination keeps "N".
            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            // The wallet path needs non-empty WalletIdentifier and CardNumber in the request JSON
            // plus EntrySource "B". It takes priority over any keyed card number in result, and
            // its track data carries no card number.
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");

            } else if (!result.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                // An empty BIN result means the number is not in a gift range, and the
                // card-not-present keyed entry is refused with UserGiftCard.
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                // Track data is the keyed number followed by "%1D%1D", so a number "1234" gives
                // "1234%1D%1D".
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                // Card type is the BIN information with "C" appended, so BIN information "X"
                // becomes "XC".
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (!result.getCardNumber().trim().isEmpty() && manuallyEnteredCard) {
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                String PLCCCardBinInformation = BinManager.getInstance().isPLCCCard(result.getCardNumber());
                String EBTCardBinInformation = BinManager.getInstance().isEBTCard(result.getCardNumber());

                // All three BIN lookups run, but the first non-empty result wins in the order
                // gift, PLCC, EBT. A number matching several ranges is classed by the earliest.
                if (!giftCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.GiftCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");

                } else if (!PLCCCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(PLCCCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.PlcCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("5");

                } else if (!EBTCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(EBTCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.EBTCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                } else {
                    return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(),
                            ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
                }
            } else if (result.getCardToken().trim().isEmpty()) {
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                // getJSONObject and getString throw if the key is missing, which ends in the catch
                // below and a null result.
                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }
            } else {
                // Because && binds tighter than ||, this rejects the token when it differs from
                // the stored masked token or when the stored response text is not the approval
                // text. A token is accepted only if it matches the last approved card read held in
                // TransactionDetails.
                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            // Any non-empty CardType in the request demands an EBT card. The check runs only after
            // the card has been identified or read from the device, so a non-EBT card is refused
            // with UseEBTCard at this point.
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            // Any card other than gift, EBT or payment card leaves TransactionType as the request
            // carried it.
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                // A payment card flagged "D" is sent as type "21", and any other flag as "107".
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    fetchTransactionObject.put("TransactionType", "107");
                }
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        // Reached only after an exception, so callers get null rather than a TransResponse when
        // TransRequest or a GetCardBINResponse field is missing.
        return null;
    }

    /**
     * Sends a void of an earlier transaction as TransactionType "205". On MOBY it first waits for
     * the card to be removed.
     */
    private Object performPlccVoidTrans(JSONObject jsonObject, TransRequestBo result) {
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected)
                && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            // Shared transaction state is wiped before the request is validated, so even a request
            // refused with InvalidRequestData leaves TransactionDetails cleared.
            TransactionDetails.clearInstance();
            // A void needs at least one of the original ticket number or the original transaction
            // identifier. With both blank the request is refused with InvalidRequestData.
            if (!result.getOrigDorterioPayTicketNum().trim().isEmpty() || !result.getOrigTransactionIdentifier().trim().isEmpty()) {
                if (pedType.equals(PEDType.MOBY)) {
                    MobyConnection.getInstance().createBeepSound();
                    // The lock object is registered through AndroidUtils before this thread waits
                    // on it, so whatever signals card removal must notify that same object.
                    AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Please Remove Card!");
                    AndroidUtils.setIsCardRemove("close_trans");
                    LOG.info("Green" + AndroidUtils.getIsCardRemove());
                    Object objectNFCToUninitilize = new Object();
                    AndroidUtils.setCloseTransactioObject(objectNFCToUninitilize);
                    // Wait until the card has been removed and the lock object is notified
                    synchronized (objectNFCToUninitilize) {
                        try {
                            // Blocks this thread with no timeout until another thread calls notify
                            // on the object registered above. An interrupt becomes a
                            // RuntimeException, which the outer catch logs before the method
                            // returns null.
                            objectNFCToUninitilize.wait();

                        } catch (InterruptedException ie) {
                            throw new RuntimeException(ie);
                        }
                    }
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
                    // Both reader paths send the void as TransactionType "205" with P2PE flag
                    // "00". Only MOBY waits for card removal first.
                    fetchTransactionObject.put("TransactionType", "205");
                    jsonObject.put("TransRequest", fetchTransactionObject);

                    return authTransaction(jsonObject);
                } else {
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
                    fetchTransactionObject.put("TransactionType", "205");
                    jsonObject.put("TransRequest", fetchTransactionObject);
                    return authTransaction(jsonObject);
                }
            }

            return buildInvalidResponse(ResponseCodes.InvalidRequestData.getResponseCode(),
                    ResponseCodes.InvalidRequestData.getResponseText(), "TransResponse");
        } catch (Exception exception) {
            LOG.error("Exception in performPLCCVoidTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Same card selection as performGenerateOTT, but it logs the entry details and maps non-debit
     * payment cards and wallet cards to "201".
     */
    private Object performPlccSaleTrans(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            String cardNumber = result.getCardNumber();
            // Only the last four characters reach the log. Null or four characters or fewer log as
            // "****", and "4111111111111111" logs as "****1111".
            String maskedCardNumber = (cardNumber == null || cardNumber.length() <= 4)
                    ? "****" : "****" + cardNumber.substring(cardNumber.length() - 4);
            LOG.info("EntrySounrce :" + entrySource + ", AllowedKeyedEntry: " + allowKeyedEntry + ", cardnumber: " + maskedCardNumber);
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");


            } else if (!result.getCardNumber().trim().isEmpty()
                    && allowKeyedEntry.equalsIgnoreCase("Y")) {

                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (!result.getCardNumber().trim().isEmpty() && manuallyEnteredCard) {

                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                String PLCCCardBinInformation = BinManager.getInstance().isPLCCCard(result.getCardNumber());
                String EBTCardBinInformation = BinManager.getInstance().isEBTCard(result.getCardNumber());

                if (!giftCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.GiftCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");

                } else if (!PLCCCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(PLCCCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.PlcCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("5");

                } else if (!EBTCardBinInformation.isEmpty()) {
                    TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                    TransactionDetails.getInstance().setCardEntryMode("K");
                    TransactionDetails.getInstance().setCardType(EBTCardBinInformation + "C");
                    TransactionDetails.getInstance().setCard(Card.EBTCard);
                    TransactionDetails.getInstance().setP2PEFlag("00");
                    TransactionDetails.getInstance().setCardholderIdCode("4");
                } else {
                    return buildInvalidResponse(ResponseCodes.InvalidCardType.getResponseCode(),
                            ResponseCodes.InvalidCardType.getResponseText(), "TransResponse");
                }
            } else if (result.getCardToken().trim().isEmpty()) {
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }


            } else {

                // Same token rule as in performGenerateOTT: the token must equal the stored masked
                // token and the stored response text must be the approval text.
                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    // Non-debit payment cards and wallet cards are both sent as "201" here.
                    fetchTransactionObject.put("TransactionType", "201");
                }
            } else if (Card.WalletCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "201");
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }

    /**
     * Same card selection without the keyed PLCC and EBT path. Non-debit payment cards and wallet
     * cards map to "08".
     */
    private Object performZeroAuthTrans(JSONObject jsonObject, TransRequestBo result) {
        String allowKeyedEntry = "N";
        String cardType = "";
        String processorResponseCode = "";
        boolean processorFallback = false;
        if ((pedType != PEDType.NFC) && (status != ResponseCodes.BT_DeviceConnected) && (pedType != PEDType.MOBY)) {
            return buildInvalidResponse(ResponseCodes.PED_ConnectionFailed.getResponseCode(),
                    ResponseCodes.PED_ConnectionFailed.getResponseText(), "TransResponse");
        }
        try {
            cardType = jsonObject.getJSONObject("TransRequest").optString("CardType", "");
            JSONObject fetchTransactionObject = jsonObject.getJSONObject("TransRequest");
            processorResponseCode = fetchTransactionObject.optString("ProcessorResponseCode", "");
            processorFallback = !processorResponseCode.isEmpty() && processorResponseCode.equalsIgnoreCase("20065");
            boolean cardNotPresent = fetchTransactionObject.optString("CardPresent", "").equalsIgnoreCase("N");
            String entrySource = fetchTransactionObject.optString("EntrySource", "");
            boolean manuallyEnteredCard = entrySource.equalsIgnoreCase("K");

            if (cardNotPresent && manuallyEnteredCard) {
                allowKeyedEntry = "Y";
            }
            if (!Utils.getString(fetchTransactionObject, "WalletIdentifier").isEmpty() && !Utils.getString(fetchTransactionObject, "CardNumber").isEmpty() && (entrySource.equalsIgnoreCase("B"))) {
                TransactionDetails.getInstance().setTrackData("%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCard(Card.WalletCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("1");
                TransactionDetails.getInstance().setEntryDataSource(18);
                TransactionDetails.getInstance().setPaymentMode("1");

            } else if (!result.getCardNumber().trim().isEmpty() && allowKeyedEntry.equalsIgnoreCase("Y")) {
                String giftCardBinInformation = BinManager.getInstance().isGiftCard(result.getCardNumber());
                if (giftCardBinInformation.isEmpty()) {
                    return buildInvalidResponse(ResponseCodes.UserGiftCard.getResponseCode(),
                            ResponseCodes.UserGiftCard.getResponseText(), "TransResponse");
                }
                TransactionDetails.getInstance().setTrackData(result.getCardNumber() + "%1D%1D");
                TransactionDetails.getInstance().setCardEntryMode("K");
                TransactionDetails.getInstance().setCardType(giftCardBinInformation + "C");
                TransactionDetails.getInstance().setCard(Card.GiftCard);
                TransactionDetails.getInstance().setP2PEFlag("00");
                TransactionDetails.getInstance().setCardholderIdCode("4");

            } else if (result.getCardToken().trim().isEmpty()) {
                JSONObject jsonObjectOutput = processGetcardBin(allowKeyedEntry, cardType,
                        getTransactionAmount(jsonObject, "TransRequest"), processorFallback);

                JSONObject getCardBINResponse = jsonObjectOutput.getJSONObject("GetCardBINResponse");
                String responseText = getCardBINResponse.getString("ResponseText");
                String responseCode = getCardBINResponse.getString("ResponseCode");
                if (!responseCode.equalsIgnoreCase(ResponseCodes.Approval.getResponseCode())) {
                    return buildInvalidResponse(responseCode, responseText, "TransResponse");
                }
            } else {

                if (!TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())
                        || !TransactionDetails.getInstance().getResponseText().equalsIgnoreCase(ResponseCodes.Approval.getResponseText())
                        && TransactionDetails.getInstance().getMaskCardToken().equalsIgnoreCase(result.getCardToken())) {
                    return buildInvalidResponse(ResponseCodes.CardTokenExpired.getResponseCode(),
                            ResponseCodes.CardTokenExpired.getResponseText(), "TransResponse");
                }
            }
            TransactionDetails transDet = TransactionDetails.getInstance();
            if (!cardType.isEmpty()) {
                if (Card.EBTCard != transDet.getCard()) {
                    return buildInvalidResponse(ResponseCodes.UseEBTCard.getResponseCode(),
                            ResponseCodes.UseEBTCard.getResponseText(), "TransResponse");
                }
            }
            if (Card.GiftCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "42");
            } else if (Card.EBTCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "221");
            } else if (Card.PaymentCard == transDet.getCard()) {
                if (transDet.getCardTypeFlag().equalsIgnoreCase("D")) {
                    fetchTransactionObject.put("TransactionType", "21");
                } else {
                    // Non-debit payment cards and wallet cards are both sent as "08" in this
                    // method.
                    fetchTransactionObject.put("TransactionType", "08");
                }
            } else if (Card.WalletCard == transDet.getCard()) {
                fetchTransactionObject.put("TransactionType", "08");
            }
            jsonObject.put("TransRequest", fetchTransactionObject);
            return authTransaction(jsonObject);
        } catch (Exception exception) {
            LOG.error("Exception in performSaleTrans");
            LOG.error(" Exception :: " + exception.getMessage());
        }
        return null;
    }
}
