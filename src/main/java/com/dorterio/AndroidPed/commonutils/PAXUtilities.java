package com.dorterio.AndroidPed.commonutils;

import com.dorterio.AndroidPed.adapter.interfaces.IntrManager;
import com.dorterio.AndroidPed.aes.DorterioAesPedFactory;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.json.JSONObject;

/**
 * PED (EX6000) protocol helpers: PED and host payload encryption, host transaction codes, card
 * type by BIN, error replies.
 */
public class PAXUtilities {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("PAXUtilities");

    /**
     * The PED key prefix: the date-time of a payload completes the key. The tree holds only
     * placeholders for it, which the AES factory refuses (it takes 32- or 44-character keys, so an
     * 18- or 30-character prefix); the setting dorterio.ped.key.prefix gives the real one.
     */
    public static String pedKeyPrefix(String placeholder) {
        return System.getProperty("dorterio.ped.key.prefix", placeholder);
    }

    /**
     * The command name: the first key of the message that holds an object (ThreadID is a string).
     */
    public static String getRequestType(JSONObject message) {
        Iterator<String> keys = message.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (message.optJSONObject(key) != null && !"AdditionalInfo".equals(key)) {
                return key;
            }
        }
        return "";
    }

    public static String comErrorResponseBuilder(String responseText) {
        JSONObject response = new JSONObject();
        try {
            JSONObject error = new JSONObject();
            error.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(responseText));
            error.put("ResponseText", responseText);
            response.put("ErrorResponse", error);
        } catch (Exception e) {
            LOG.error("Exception @comErrorResponseBuilder", e);
        }
        return response.toString();
    }

    /**
     * Decrypts the Data of the PED's PAYLOAD01RESULT (key prefix + its DateTime); the result keeps
     * the "1|" status prefix of the decrypter.
     */
    public static String payloadDecrypter(JSONObject message) {
        JSONObject payload = message.optJSONObject(getRequestType(message));
        return DorterioAesPedFactory.getInstance().decrypt(payload.optString("Data"), pedKeyPrefix("PED_KEY_PREFIX_PLACEHOLDER") + payload.optString("DateTime"));
    }

    /**
     * The plain PED reply of a PAYLOAD01RESULT; EncFlag "05" data is Base64 inside the cipher. A
     * reply that is not a payload is returned as it is.
     */
    public static String deviceKeypayloadDecrypter(JSONObject message) {
        JSONObject payload = message.optJSONObject("PAYLOAD01RESULT");
        if (payload == null) {
            return message.toString();
        }
        String plain = StringUtils.removeStart(payloadDecrypter(message), "1|").trim();
        return StringUtils.equals(payload.optString("EncFlag"), "05") ? PaxUtils.base64Decoder(plain, "") : plain;
    }

    /**
     * Wraps the host fields: hex ("00") when not encrypted, AES with the date-time key ("02") for
     * the default key, or with the AES key and date-time ("01") for the dynamic key. The flag is
     * kept for the HOSTCOMM01 request.
     */
    public static JSONObject encryptHostRequests(JSONObject hostFields, boolean encrypt, boolean dynamicKey) {
        String flag = !encrypt ? "00" : dynamicKey ? "01" : "02";
        JSONObject request = PaxUtils.getRequestStructure(PaxUtils.getString(hostFields, "1.3"), flag);
        try {
            String dateTime = request.getString("txnDateTime");
            String payload;
            if ("00".equals(flag)) {
                payload = PaxUtils.byte2hex(hostFields.toString().getBytes());
            } else {
                String key = "01".equals(flag) ? EcommConfiguration.getAesKey() + dateTime : dateTime;
                payload = com.dorterio.aesdk.aes.DorterioAesFactory.getInstance().encrypt(hostFields.toString(), key);
            }
            request.put("payload", "STX" + payload + "ETX");
            ObjectConfigurator.setEncFlagUsed(flag);
        } catch (Exception e) {
            LOG.error("Exception @encryptHostRequests", e);
        }
        return request;
    }

    /**
     * The plain host reply, by the flag of encryptHostRequests ("03" is plain text).
     */
    public static String buildDecryptionLogic(String pedSerialNo, String encryptionFlag, String response, String txnDateTime) {
        LOG.info("Decrypting host response of PED " + pedSerialNo + " with flag " + encryptionFlag);
        switch (StringUtils.defaultString(encryptionFlag)) {
            case "00":
                return new String(PaxUtils.hex2byte(response));
            case "01":
                return StringUtils.removeStart(com.dorterio.aesdk.aes.DorterioAesFactory.getInstance().decrypt(response, EcommConfiguration.getAesKey() + txnDateTime), "1|");
            case "02":
                return StringUtils.removeStart(com.dorterio.aesdk.aes.DorterioAesFactory.getInstance().decrypt(response, txnDateTime), "1|");
            default:
                return response;
        }
    }

    /**
     * Host code 394: the host could not decrypt the request. The stored plain request goes again
     * with the default key; the host reply, or the PED's ErrorResponse, is returned.
     */
    public static JSONObject handleDecryptionFailure(IntrManager manager, JSONObject hostRequest, JSONObject hostResponse) {
        try {
            ObjectConfigurator.setAesFailed(true);
            JSONObject retry = encryptHostRequests(DataManager.getPlainHostRequest(), true, false);
            JSONObject hostComm = new JSONObject();
            hostComm.put("CardToken", DataManager.getCardData().getCardToken());
            hostComm.put("txnDateTime", retry.optString("txnDateTime"));
            hostComm.put("encryptionFlag", ObjectConfigurator.getEncFlagUsed());
            hostComm.put("HostRequest", retry.toString());
            hostComm.put("Name", "Transaction");
            hostComm.put("MethodName", "/" + EnterpriseConstants.APIID_HOST_SERVICES.get(1003));
            hostComm.put("ReqType", "1");
            hostComm.put("RetryCount", "1");
            hostComm.put("Length", String.format("%d", retry.toString().length()));
            JSONObject message = new JSONObject();
            message.put("HOSTCOMM01", hostComm);
            message.put("ThreadID", String.format("%d", Thread.currentThread().getId()));
            Object lock = new Object();
            String cctResponse;
            synchronized (lock) {
                manager.setmObject(lock);
                manager.setCctRequest("<<STX>>" + message + "<<ETX>>");
                lock.wait();
                cctResponse = manager.getCctResponse();
            }
            manager.setCctResponse("");
            JSONObject reply = new JSONObject(StringUtils.substringBetween(cctResponse, "<<STX>>", "<<ETX>>"));
            if (reply.has("HOSTCOMM01RESULT")) {
                return new JSONObject(reply.getJSONObject("HOSTCOMM01RESULT").optString("HostResponse"));
            }
            return reply;
        } catch (Exception e) {
            LOG.error("Exception @handleDecryptionFailure", e);
            try {
                return new JSONObject(comErrorResponseBuilder("TRY AGAIN"));
            } catch (Exception ignored) {
                return new JSONObject();
            }
        }
    }

    /**
     * PaymentType id of BinParser's payment type name.
     */
    public static int getHostPaymentType(String paymentType) {
        switch (StringUtils.defaultString(paymentType)) {
            case "GIFT_CARD":
                return PaymentType.GIFT;
            case "DEBIT_CARD":
                return PaymentType.DEBIT;
            case "EBT_CARD":
                return PaymentType.EBT;
            case "EWIC_CARD":
                return PaymentType.EWIC;
            case "FSA_CARD":
                return PaymentType.FSA;
            case "PREPAID_CARD":
                return PaymentType.PREPAID;
            case "PLCC_CARD":
                return PaymentType.PLCC;
            case "FLEET_CARD":
                return PaymentType.FLEET;
            default:
                return PaymentType.CREDIT;
        }
    }

    /**
     * Host code (4.1) of a POS transaction type ("01" sale, "02" refund, "04" pre-auth, "05"
     * post-auth, "03"/"06" void) for a payment type; a non-zero code given is kept.
     */
    public static String getHostTransactionCode(int hostCode, String transactionType, int paymentType) {
        if (hostCode != 0) {
            return String.valueOf(hostCode);
        }
        // sale, refund, pre-auth, post-auth, void
        String[] codes;
        switch (paymentType) {
            case PaymentType.DEBIT:
                codes = new String[]{HostTransactionType.DEBIT_ORDER, HostTransactionType.DEBIT_RETURN, HostTransactionType.DEBIT_PREAUTH, HostTransactionType.DEBIT_POSTAUTH, HostTransactionType.DEBIT_REVERSAL};
                break;
            case PaymentType.GIFT:
                codes = new String[]{HostTransactionType.GIFT_REDEEM, HostTransactionType.GIFT_RETURN, HostTransactionType.GIFT_PREAUTH, HostTransactionType.GIFT_POSTAUTH, HostTransactionType.GIFT_VOID};
                break;
            case PaymentType.EBT:
            case PaymentType.EWIC:
                codes = new String[]{HostTransactionType.EBT_SALE, HostTransactionType.EBT_REFUND, HostTransactionType.EBT_SALE, HostTransactionType.EBT_SALE, HostTransactionType.EBT_REVERSAL};
                break;
            case PaymentType.FSA:
                codes = new String[]{HostTransactionType.FSA_SALE, HostTransactionType.FSA_REFUND, HostTransactionType.FSA_PREAUTH, HostTransactionType.FSA_POSTAUTH, HostTransactionType.FSA_REVERSAL};
                break;
            case PaymentType.PREPAID:
                codes = new String[]{HostTransactionType.PREPAID_ORDER, HostTransactionType.PREPAID_RETURN, HostTransactionType.PREPAID_ORDER, HostTransactionType.PREPAID_ORDER, HostTransactionType.PREPAID_REVERSAL};
                break;
            case PaymentType.PLCC:
                codes = new String[]{HostTransactionType.PLCC_SALE, HostTransactionType.PLCC_RETURN, HostTransactionType.PLCC_PREAUTH, HostTransactionType.PLCC_POSTAUTH, HostTransactionType.PLCC_VOID};
                break;
            case PaymentType.FLEET:
                codes = new String[]{HostTransactionType.FLEET_SALE, HostTransactionType.FLEET_REFUND, HostTransactionType.FLEET_PREAUTH, HostTransactionType.FLEET_POSTAUTH, HostTransactionType.FLEET_REVERSAL};
                break;
            default:
                codes = new String[]{HostTransactionType.CREDIT_ORDER, HostTransactionType.CREDIT_RETURN, HostTransactionType.CREDIT_PREAUTH, HostTransactionType.CREDIT_POSTAUTH, HostTransactionType.CREDIT_VOID};
                break;
        }
        switch (PaxUtils.stringToIntToString(transactionType)) {
            case "2":
                return codes[1];
            case "4":
                return codes[2];
            case "5":
                return codes[3];
            case "3":
            case "6":
                return codes[4];
            default:
                return codes[0];
        }
    }

    /**
     * Cardholder id (4.15) of a host code: 3 debit, 7 EBT/eWIC, 5 private label, 4 gift, else 1.
     */
    public static String getCardHolderId(String hostCode) {
        int code = NumberUtils.toInt(hostCode);
        if (code >= 21 && code <= 29) {
            return "3";
        }
        if (code >= 221 && code <= 229) {
            return "7";
        }
        if (code >= 201 && code <= 212) {
            return "5";
        }
        if (code >= 41 && code <= 58) {
            return "4";
        }
        return "1";
    }

    /**
     * Brand and credit/debit suffix of the card by its BIN, e.g. "VIC".
     */
    public static String getBin(String pan) {
        return BinParser.getCardType(pan) ? BinParserDTO.getBrandType() : "";
    }

    /**
     * As getBin(pan); a card that gave a PIN block with its KSN is a debit card.
     */
    public static String getBin(String aid, String pan, String pinBlock, String ksn, String cardType) {
        String bin = getBin(pan);
        if (StringUtils.isNotBlank(pinBlock) && StringUtils.isNotBlank(ksn) && StringUtils.endsWith(bin, "C")) {
            bin = StringUtils.removeEnd(bin, "C") + "D";
        }
        LOG.info("Card type of AID " + aid + " :: " + bin);
        return bin;
    }

    /**
     * BIN entry of the current card in the PIN-bypass table ("" when absent).
     */
    public static String pinByPassBinData() {
        return BinParser.getCardType(DataManager.getCardData().getMPAN(), 6, "TBL_PINBYPASSBIN");
    }

    /**
     * BIN data is read from the BIN tables of the SDK database; this makes sure its master table
     * answers before the first card.
     */
    public static void loadBinFilesData(String logKey) {
        BinParser.getMasterBinDetails("000", 3);
        LOG.info(logKey + "BIN master table :: " + BinParserDTO.getTableName() + " min length " + BinParserDTO.getMinBinLength());
    }

    /**
     * The card number carried in the tracks: track 2 before '=', else track 1 between 'B' and '^'.
     */
    public static String dervExtrCardNumFromIntrCardNum(String track1, String track2) {
        if (StringUtils.isNotBlank(track2)) {
            return StringUtils.substringBefore(StringUtils.removeStart(track2, ";"), "=");
        }
        return StringUtils.substringBetween(StringUtils.defaultString(track1), "B", "^");
    }

    /**
     * "1" when the ticket number is one of a split tender ("~"-joined), else "0".
     */
    public static String checkSplitData(String ticketNumber) {
        return StringUtils.contains(ticketNumber, "~") ? "1" : "0";
    }

    public static String checkPayTypeData(String cardType) {
        if (StringUtils.endsWith(cardType, "D")) {
            return "DEBIT";
        }
        return StringUtils.endsWith(cardType, "C") ? "CREDIT" : StringUtils.defaultString(cardType);
    }

    /**
     * The step a host reply leads to: the approval step for code 000/00000, else the decline step.
     */
    public static String getPEDCommand(String hostResponseCode, String declineStep, String approvalStep) {
        return StringUtils.isNotBlank(hostResponseCode) && StringUtils.containsOnly(hostResponseCode, '0') ? approvalStep : declineStep;
    }
}
