// Stand-in for the card-reader vendor SDK (RoamReaderUnifiedAPI): a reader that plays back the test card it is given.
package com.roam.roamreaderunifiedapi;

import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.Command;
import com.roam.roamreaderunifiedapi.constants.ErrorCode;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;
import com.roam.roamreaderunifiedapi.constants.ResponseCode;
import com.roam.roamreaderunifiedapi.constants.ResponseType;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Runs the EMV command sequence against the test card. Inserted cards answer the start with the
 * amount request (CONTACT_AMOUNT_DOL) and the transaction data with an ARQC
 * (CONTACT_RESPONSE_DOL); tapped cards answer the start with CONTACTLESS_ONLINE_DOL; swiped cards
 * with MAGNETIC_CARD_DATA. Every card reply carries the card data. The reader holds no keys: the
 * "encrypted" blocks are the clear data in hex, tagged with the reader's KSN.
 */
public class TransactionManager {

    private final DeviceManager device;
    private int transactionCounter;
    private String amount = "000000000000";

    TransactionManager(DeviceManager device) {
        this.device = device;
    }

    /**
     * No reader is asked, and of the input only Command and AuthorizedAmount are read. Each reply
     * follows the fixed pattern in the class comment for the test card, where the library returns
     * what the inserted, tapped or swiped card itself answers.
     */
    public void sendCommand(Map<Parameter, Object> input, DeviceResponseHandler handler) {
        Command command = (Command) input.get(Parameter.Command);
        Map<Parameter, Object> card = RoamReaderUnifiedAPI.getTestCard();
        if (command == Command.EMVStartTransaction) {
            amount = String.valueOf(input.getOrDefault(Parameter.AuthorizedAmount, amount));
            if (card == null) {
                device.post(() -> handler.onProgress(ProgressMessage.PleaseInsertCard, ""));
                error(handler, command, ErrorCode.CardNotPresentOrNotFullyInserted);
                return;
            }
            transactionCounter++;
        }
        if (command == Command.EMVTransactionStop) {
            device.reply(handler, command, null);
            return;
        }
        if (card == null) {
            error(handler, command, ErrorCode.CardNotPresentOrNotFullyInserted);
            return;
        }
        ResponseType entry = (ResponseType) card.getOrDefault(Parameter.ResponseType, ResponseType.CONTACT_RESPONSE_DOL);
        String aid = String.valueOf(card.getOrDefault(Parameter.ApplicationIdentifier, ""));
        boolean contactless = entry == ResponseType.CONTACTLESS_ONLINE_DOL;
        if (entry != ResponseType.MAGNETIC_CARD_DATA) {
            java.util.Set<String> supported = contactless ? device.getConfigurationManager().contactlessAids : device.getConfigurationManager().contactAids;
            if (!supported.isEmpty() && !supported.contains(aid)) {
                error(handler, command, ErrorCode.NoMutuallySupportedAIDs);
                return;
            }
        }
        Map<Parameter, Object> values = cardData(card, entry);
        switch (command) {
            case EMVStartTransaction:
                if (entry == ResponseType.CONTACT_RESPONSE_DOL) {
                    device.post(() -> handler.onProgress(ProgressMessage.CardInserted, ""));
                    values.put(Parameter.ResponseType, ResponseType.CONTACT_AMOUNT_DOL);
                } else {
                    values.put(Parameter.ResponseType, entry);
                }
                break;
            case EMVFinalApplicationSelection:
                values.put(Parameter.ResponseType, ResponseType.CONTACT_AMOUNT_DOL);
                break;
            case EMVTransactionData:
            case EMVResumeTransaction:
                values.put(Parameter.ResponseType, ResponseType.CONTACT_RESPONSE_DOL);
                break;
            default:
                values.put(Parameter.ResponseType, entry);
        }
        device.reply(handler, command, values);
    }

    /**
     * Replies success at once and ignores the timeout, where the library waits for the card to
     * leave the slot.
     */
    public void waitForCardRemoval(int timeoutSeconds, DeviceResponseHandler handler) {
        device.reply(handler, Command.WaitForCardRemoval, null);
    }

    /**
     * Empty here, so replies already queued by post still arrive, unlike the library, which
     * cancels the command in progress.
     */
    public void cancelLastCommand() {
    }

    String currentKsn() {
        return String.format(Locale.US, "FFFF%08X%08X", Math.abs(device.serialNumber.hashCode()), transactionCounter);
    }

    private void error(DeviceResponseHandler handler, Command command, ErrorCode errorCode) {
        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.ErrorCode, errorCode);
        device.reply(handler, command, ResponseCode.Error, values);
    }

    private Map<Parameter, Object> cardData(Map<Parameter, Object> card, ResponseType entry) {
        String pan = String.valueOf(card.get(Parameter.PAN));
        String expiry = String.valueOf(card.getOrDefault(Parameter.CardExpDate, "0000"));
        String name = String.valueOf(card.getOrDefault(Parameter.CardHolderName, ""));
        String label = String.valueOf(card.getOrDefault(Parameter.ApplicationLabel, ""));
        String aid = String.valueOf(card.getOrDefault(Parameter.ApplicationIdentifier, ""));
        String track2 = pan + "=" + expiry + "101";

        Map<Parameter, Object> values = new HashMap<>();
        values.put(Parameter.PAN, pan);
        values.put(Parameter.RedactedCardNumber, pan.substring(0, 6) + "******".substring(0, Math.max(0, pan.length() - 10)) + pan.substring(pan.length() - 4));
        values.put(Parameter.CardExpDate, expiry);
        values.put(Parameter.CardHolderName, name);
        values.put(Parameter.KSN, currentKsn());
        if (entry == ResponseType.MAGNETIC_CARD_DATA) {
            values.put(Parameter.Track1Data, "%B" + pan + "^" + name + "^" + expiry + "101?");
            values.put(Parameter.Track2Data, ";" + track2 + "?");
            values.put(Parameter.EncryptedTrack, hex(track2));
            return values;
        }
        String date = new SimpleDateFormat("yyMMdd", Locale.US).format(new Date());
        String atc = String.format(Locale.US, "%04X", transactionCounter);
        String tlv = tlv("4F", aid) + tlv("50", hex(label)) + tlv("57", track2.replace('=', 'D') + (track2.length() % 2 == 0 ? "" : "F"))
                + tlv("5A", pan + (pan.length() % 2 == 0 ? "" : "F")) + tlv("5F20", hex(name)) + tlv("5F24", expiry + "31")
                + tlv("82", "1980") + tlv("95", "0000008000") + tlv("9A", date) + tlv("9C", "00") + tlv("9F02", amount)
                + tlv("9F27", "80") + tlv("9F26", cryptogram(pan, atc)) + tlv("9F36", atc) + tlv("9F34", "1F0302")
                + tlv("9F1A", "0840") + tlv("5F2A", "0840");
        values.put(Parameter.ApplicationLabel, label);
        values.put(Parameter.Track2EquivalentData, track2.replace('=', 'D'));
        values.put(Parameter.EMVTLVData, tlv);
        values.put(Parameter.RoamEncryptedEMVdata, tlv);
        values.put(Parameter.CryptogramInformationData, "80");
        return values;
    }

    private static String tlv(String tag, String valueHex) {
        return tag + String.format(Locale.US, "%02X", valueHex.length() / 2) + valueHex;
    }

    private static String hex(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : text.getBytes(StandardCharsets.ISO_8859_1)) {
            hex.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return hex.toString();
    }

    /**
     * An 8-byte application cryptogram over the card, amount and counter (SHA-256, first 8 bytes).
     */
    private String cryptogram(String pan, String atc) {
        try {
            // On a real card this cryptogram comes from the card's own key. Here anyone can
            // recompute it from the PAN, the stored amount and the counter.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((pan + amount + atc).getBytes(StandardCharsets.US_ASCII));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                hex.append(String.format(Locale.US, "%02X", digest[i] & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
