/*
 * Decides whether a host transaction may be stored for later forwarding while offline and, if so,
 * records it and answers with a locally built approval. processSnf stores the incoming payload in
 * the static isoPayload, then validateForSnf runs an ordered chain of checks against
 * EcommConfiguration settings, the current TransactionDetails and DatabaseHandler records. The
 * first failing check returns an error JSON from buildErrorResponseForSnf, while null means the
 * payload is accepted. Accepted payloads are written through addReversalAndSnF, and the stored
 * record is copied back into the caller's JSON by generateHostResponseForOfflineTxn. Because
 * isoPayload and transType are static and set on each call, the error builder reads whatever the
 * latest processSnf call stored.
 */
package com.dorterio.E355.aesdkE355.managers;

import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.E355.aesdkE355.commonutils.SnfResponse;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.aesdk.enterprise.DataBaseService.DatabaseHandler;
import com.dorterio.E355.androidaesdk.database.ReversalAndSnF;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SnfManager {
    private static final Logger LOG = LogManager.getLogger(SnfManager.class.getSimpleName());
    public static String TYPE_REVERSAL_TRANS = "RV";
    public static String TYPE_FAILED_REVERSAL_TRANS = "FRV";
    public static String TYPE_OFFLINE_TRANS = "OT";
    public static String TYPE_OFFLINE_SIGNATURE = "OS";
    public static String TYPE_OFFLINE_REFUND = "OR";
    public static String TYPE_OFFLINE_VOID = "OV";
    public static String TYPE_OFFLINE_PROCESSOR_IVR = "OPIVR";
    public static String TYPE_OFFLINE_DORTERIO_IVR = "OAIVR";
    public static String TYPE_OFFLINE_FEEDBACK_UPLOAD = "OFU";
    /**
     * Prefix prepended to this class's log messages.
     */
    static String logKey = "";
    /**
     * Host transaction type of the payload being processed, taken from field 4.1 in validateForSnf
     * and echoed by buildErrorResponseForSnf into each error response.
     */
    private static String transType;
    /**
     * Payload of the current processSnf call; validateForSnf and buildErrorResponseForSnf read
     * their fields from it, so it must be assigned before either runs.
     */
    private static JSONObject isoPayload;
    /**
     * Codes can belong to more than one list, e.g. "202" is PLCC and refund and "201" is PLCC and
     * sale, so the isHost*TransType checks below are not mutually exclusive.
     */
    private final static List<String> HostPLCCTransType =
            Arrays.asList("201", "202", "205");// Host Allowed PLCC Trans types

    private final static List<String> HostRefundTransType =
            Arrays.asList("43", "53", "46", "22",
                    "2", "202");// Host Allowed Refund trans types

    /**
     * "42" is also in the sale list, so a "42" payload passes the sale flag check in
     * validateForSnf and is then stopped by the gift check with UnableToConnect.
     */
    private final static List<String> HostGiftTransType   = Arrays.asList("42", "50",
            "52", "54");
    private final static List<String> HostSignatureTransType =
            Arrays.asList("100");// Signature
    private final static List<String> HostSaleTransType =
            Arrays.asList("42", "21", "1", "81", "201");// Host Allowed Sale trans types

    private final static List<String> HostVoidTransType = Arrays.asList("5", "205");// Host Allowed
    // Void types

    private final static List<String> POSTransTypeSupportedForSnf =
            Arrays.asList("01", "02"
                    ,           "03", "06"
                    ,           "20", "76");

    private final static List<String> HTTPErrorCodesForSnf = Arrays.asList("404", "405", "408",
            "429", "500", "503", "504", "507", "512", "561", "351", "478", "597", "228", "345",
            "346");

    /**
     * Each of these helpers is an exact, case-sensitive membership test, so "1" and "01" are
     * different codes and a null type simply returns false.
     */
    public static boolean isHostPLCCTransType(String transType) {
        return HostPLCCTransType.contains(transType);
    }

    public static boolean isHostRefundTransType(String transType) {
        return HostRefundTransType.contains(transType);
    }

    public static boolean isHostGiftTransType(String transType) {
        return HostGiftTransType.contains(transType);
    }

    public static boolean isHostSignatureTransType(String transType) {
        return HostSignatureTransType.contains(transType);
    }

    public static boolean isHostSaleTransType(String transType) {
        return HostSaleTransType.contains(transType);
    }

    public static boolean isHostVoidTransType(String transType) {
        return HostVoidTransType.contains(transType);
    }

    /**
     * Applied to the terminal-side POS type from TransactionDetails, not to field 4.1 of the
     * payload.
     */
    public static boolean isPOSTransTypeSupportedForSnf(String transType) {
        return POSTransTypeSupportedForSnf.contains(transType);
    }

    /**
     * Returns the validation error JSON, a duplicate error, or, on success, the caller's own JSON
     * object updated in place with the stored record and an approval.
     */
    public static JSONObject processSnf(JSONObject response) {
        JSONObject responseJSON = null;
        isoPayload = response;
        // A null result means every check in validateForSnf passed.
        responseJSON = validateForSnf();
        if (responseJSON == null) {
            DatabaseHandler databaseHandler =
                    DatabaseHandler.getInstance(AndroidUtils.getActivityContext());
            ReversalAndSnF reversalAndSnF = null;
            // A new reference number (4.24) is always stored, and refunds and voids are stored
            // even when their reference already exists, because validateForSnf has already
            // required any reference they carry to be in the database.
            if (!(databaseHandler.isInDatabaseWithReq(Utils.getString(response
                    , "4.24")))
                    || isHostRefundTransType(Utils.getString(response
                    , "4.1"))
                    || isHostVoidTransType(Utils.getString(response
                    , "4.1"))) {
                // The stored record supplies the IDs, amounts, dates and sequence number copied
                // into the response.
                reversalAndSnF = databaseHandler.addReversalAndSnF(response);
                LOG.info("reversalAndSnF added : " + reversalAndSnF);
                responseJSON = generateHostResponseForOfflineTxn(reversalAndSnF, response);
            } else {
                // A transaction that is neither refund nor void and whose reference is already
                // stored is rejected as a duplicate.
                responseJSON = buildErrorResponseForSnf(SnfResponse.TranAlreadyExist);
            }
        } else {
            /*
             * Something wrong with incoming data
             */
            LOG.error("snf validation failed : " + responseJSON);
        }
        return responseJSON;
    }

    /**
     * Returns the error for the first failing check on isoPayload, or null when all pass, so
     * branch order decides which error is reported. A payload with an original ticket number
     * (72.3) and either type "123" or entry mode "20" skips every later check, including the
     * amount and count limits.
     */
    private static JSONObject validateForSnf() {
        LOG.debug(logKey + "snf Payload" + isoPayload);
        boolean isRefundWithoutRef = false;
        String referenceNumber = Utils.getString(isoPayload,
                "4.24");
        String cardToken = Utils.getString(isoPayload,
                "4.68");
        String amount = Utils.getString(isoPayload,
                "4.5");
        String splitTender =
                Utils.getString(isoPayload, "4.29");
        // Stored in the static field so buildErrorResponseForSnf can echo it.
        transType = Utils.getString(isoPayload,
                "4.1");
        String originalTicketNumber =
                Utils.getString(isoPayload, "72.3");
        String posEntryMode01 = Utils.getString(isoPayload,
                "4.36");
        String cardExpiryDate =
                Utils.getString(isoPayload, "4.70");
        // Marks a refund with no reference number so the TransNotFound checks below do not apply
        // to it.
        if (isHostRefundTransType(transType) && referenceNumber.isEmpty()) {
            isRefundWithoutRef = true;
        }
        // Each setting is parsed with Integer.parseInt, so a null or non-numeric value throws
        // NumberFormatException out of processSnf.
        int allowSnF = Integer.parseInt(EcommConfiguration.getAutoInstBO().getAllow_SnF());
        int snFTransLimit =
                Integer.parseInt(EcommConfiguration.getAutoInstBO().getSnF_Transaction_Limit());
        int snFThreshold = Integer.parseInt(EcommConfiguration.getAutoInstBO().getSnF_Threshold());
        int snFRefundThreshold =
                Integer.parseInt(EcommConfiguration.getAutoInstBO().getSnF_Refund_Threshold());
        System.out.println("snF_Threshold " + snFThreshold);
        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(AndroidUtils.getActivityContext());

        // A value of 0 disables store-and-forward for every transaction.
        if (allowSnF == 0) {
            return buildErrorResponseForSnf(SnfResponse.OfflineNotAllowed);
        } else if (!originalTicketNumber.isEmpty() && (transType.equalsIgnoreCase("123")
                || posEntryMode01.equalsIgnoreCase("20"))) {
            // accepted without further checks
        } else if (!isSnFTransTypeSupported(transType)) {
            // Rejects types whose sale, refund or void flag is not set in SnF_TransType.
            return buildErrorResponseForSnf(SnfResponse.TransTypeNotSupported);
        } else if (!isPOSTransTypeSupportedForSnf(TransactionDetails.getInstance().getPOSTransType())) {
            return buildErrorResponseForSnf(SnfResponse.TransTypeNotSupported);
        } else if (isHostGiftTransType(transType)) {
            return buildErrorResponseForSnf(SnfResponse.UnableToConnect);
        } else if (Float.valueOf(amount) <= Float.valueOf("0.0") && !isHostSignatureTransType(transType)) {
            // Amounts of zero or less are refused except for signature type "100"; an empty or
            // non-numeric amount makes Float.valueOf throw.
            return buildErrorResponseForSnf(SnfResponse.ZeroAmountNotAllowed);
        } else if (Float.valueOf(amount) > Float.valueOf(snFThreshold) && isHostSaleTransType(transType)) {
            // Sales are capped by SnF_Threshold and refunds by SnF_Refund_Threshold: with a
            // threshold of 100, "100.00" passes and "100.01" is rejected.
            return buildErrorResponseForSnf(SnfResponse.TransAmountExceeds);
        } else if (Float.valueOf(amount) > Float.valueOf(snFRefundThreshold) && isHostRefundTransType(transType)) {
            return buildErrorResponseForSnf(SnfResponse.TransAmountExceeds);
        } else if (Utils.getString(isoPayload, "1.3").trim().isEmpty()) {
            // Field 1.3 must hold something other than whitespace, because the value is trimmed
            // before the empty test.
            return buildErrorResponseForSnf(SnfResponse.UnauthorizedTerminal);
        } else if (isHostSaleTransType(transType) && !splitTender.isEmpty()) {
            // A sale carrying any split-tender value in 4.29 is refused.
            return buildErrorResponseForSnf(SnfResponse.SplitNotAllowed);
        } else if ((isHostRefundTransType(transType) || isHostVoidTransType(transType)) && !referenceNumber.isEmpty() && databaseHandler.isAlreadyRefundedWithReq(referenceNumber)) {
            // For refunds and voids with a reference, the database is checked in turn for a prior
            // refund, a prior void, a refund of a refund, a void of a void and a void of a refund.
            return buildErrorResponseForSnf(SnfResponse.TransRefunded);
        } else if (isHostVoidTransType(transType) && !referenceNumber.isEmpty() && databaseHandler.isAlreadyVoidedWithReq(referenceNumber)) {
            return buildErrorResponseForSnf(SnfResponse.TransVoided);
        } else if (isHostRefundTransType(transType) && !referenceNumber.isEmpty() && databaseHandler.isRefundOfRefundWithReq(referenceNumber)) {
            return buildErrorResponseForSnf(SnfResponse.RefundOfRefundNotAllowed);
        } else if (isHostVoidTransType(transType) && !referenceNumber.isEmpty() && databaseHandler.isVoidOfVoidWithReq(referenceNumber)) {
            return buildErrorResponseForSnf(SnfResponse.VoidOfVoidNotAllowed);
        } else if (isHostRefundTransType(transType) && !referenceNumber.isEmpty() && databaseHandler.isVoidOfRefundWithReq(referenceNumber)) {
            return buildErrorResponseForSnf(SnfResponse.RefundOfVoidNotAllowed);
        } else if (!isRefundWithoutRef && !referenceNumber.isEmpty() && !databaseHandler.isInDatabaseWithReq(referenceNumber)) {
            // Any transaction carrying a reference number must find that reference in the
            // database.
            return buildErrorResponseForSnf(SnfResponse.TransNotFound);
        } else if (isHostRefundTransType(transType) && !referenceNumber.isEmpty() && cardToken.isEmpty() && databaseHandler.isRefundWithDiffCardToken(referenceNumber)) {
            // A refund without a card token in 4.68 is refused when the database reports that the
            // original used a different card.
            return buildErrorResponseForSnf(SnfResponse.OrgTransWithDiffCard);
        } else if ((transType.equalsIgnoreCase("22") && transType.equalsIgnoreCase("22") &&
                TransactionDetails.getInstance().isPINBypass()) || !cardToken.isEmpty() || isHostVoidTransType(transType) ||
                !TransactionDetails.getInstance().getCardTypeFlag().equalsIgnoreCase("D")) {
            // These nested checks run only for type "22" with PIN bypass, a payload with a card
            // token, a void, or a card type flag other than "D"; every other case gets
            // DebitNotAllowed below. Here online PIN without bypass is refused for tokenless
            // non-voids.
            if (TransactionDetails.getInstance().isOnlinePin() && !TransactionDetails.getInstance().isPINBypass() && cardToken.isEmpty() && !isHostVoidTransType(transType)) {
                return buildErrorResponseForSnf(SnfResponse.OnlinePinNotAllowed);
            } else if ((TransactionDetails.getInstance().isFallback()) && cardToken.isEmpty() && !isHostVoidTransType(transType)) {
                // Fallback reads are refused unless a card token is present or the transaction is
                // a void.
                return buildErrorResponseForSnf(SnfResponse.FallbackNotAllowed);
            } else if (!isHostVoidTransType(transType) && !cardToken.isEmpty() && !isHostPLCCTransType(transType) &&
                    !isHostRefundTransType(transType) && !isHostSignatureTransType(transType) && !(Utils.isValidExpiryDate(cardExpiryDate))) {
                // Expiry is checked only for tokenised transactions that are not void, PLCC,
                // refund or signature types.
                return buildErrorResponseForSnf(SnfResponse.CardExpired);
            } else if (databaseHandler.getReversalAndSnFCount() >= snFTransLimit) {
                // With a limit of 10 and 10 records already stored, 10 >= 10 rejects the new one,
                // so at most 10 are kept.
                return buildErrorResponseForSnf(SnfResponse.TransCountExceeded);
            } else if (!isRefundWithoutRef && !referenceNumber.isEmpty() && !databaseHandler.isInDatabaseWithReq(referenceNumber)) {
                return buildErrorResponseForSnf(SnfResponse.TransNotFound);
            } else if (isHostRefundTransType(transType) && !referenceNumber.isEmpty() && !databaseHandler.isRefundTransAmountCorrect(referenceNumber, amount)) {
                // Refund and void amounts must pass the database's amount check against the
                // referenced original.
                return buildErrorResponseForSnf(SnfResponse.TranAmountMismatch);
            } else if (isHostVoidTransType(transType) && !referenceNumber.isEmpty() && !databaseHandler.isVoidTransAmountCorrect(referenceNumber, amount)) {
                return buildErrorResponseForSnf(SnfResponse.TranAmountMismatch);
            }
        } else {
            // Debit cards (flag "D") without a token, void or PIN-bypassed type "22" are refused.
            return buildErrorResponseForSnf(SnfResponse.DebitNotAllowed);
        }
        // null tells processSnf the payload may be stored.
        return null;
    }

    /**
     * Checks the configured SnF trans type flags (sale, refund, void positions) for the host trans type.
     */
    private static boolean isSnFTransTypeSupported(String transType) {
        String snFTransType =
                EcommConfiguration.getAutoInstBO().getSnF_TransType();

        // A blank or missing setting disables every type.
        if (StringUtils.isBlank(snFTransType)) return false;
        // Short flag strings are padded on the right with '0' to five characters so charAt(0..2)
        // stays in range; e.g. "1" becomes "10000", enabling sales only.
        if (snFTransType.length() < 5) {
            for (int i = snFTransType.length(); i < 5; i++) {
                snFTransType = snFTransType.concat("0");
            }
        }
        // A code that appears in several lists, such as "202", passes if any of its matching
        // positions is '1'.
        if (HostSaleTransType.contains(transType) && snFTransType.charAt(0) == '1') return true;

        if (HostRefundTransType.contains(transType) && snFTransType.charAt(1) == '1') return true;

        return HostVoidTransType.contains(transType) && snFTransType.charAt(2) == '1';

    }

    /**
     * Carries the SnfResponse code (72.2) and text (72.6) plus fields echoed from isoPayload; the
     * expiry from 4.70 is written to 75.13, and the card token comes from TransactionDetails, not
     * from the payload. Returns null if building fails.
     */
    private static JSONObject buildErrorResponseForSnf(SnfResponse snfResp) {
        JSONObject responseJSON = null;
        try {
            responseJSON = new JSONObject();
            // transType was set by the validateForSnf call that preceded this one.
            responseJSON.put("4.1", transType);
            responseJSON.put("72.6", snfResp.getResponseText());
            responseJSON.put("72.2", snfResp.getResponseCode());
            responseJSON.put("4.5",
                    Utils.getString(isoPayload, "4.5"));
            responseJSON.put("72.1",
                    Utils.getString(isoPayload, "72.1"));
            responseJSON.put("72.18",
                TransactionDetails.getInstance().getCardToken());
            responseJSON.put("75.13",
                    Utils.getString(isoPayload, "4.70"));
            responseJSON.put("4.18",
                    Utils.getString(isoPayload, "4.18"));
            responseJSON.put("4.19",
                    Utils.getString(isoPayload, "4.19"));
            responseJSON.put("4.2",
                    Utils.getString(isoPayload, "4.2"));
            responseJSON.put("4.13",
                    Utils.getString(isoPayload, "4.13"));
            responseJSON.put("4.9",
                    Utils.getString(isoPayload, "4.9"));
            responseJSON.put("4.8",
                    Utils.getString(isoPayload, "4.8"));
            responseJSON.put("4.3",
                    Utils.getString(isoPayload, "4.3"));


        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
            return null;
        }
        return responseJSON;
    }

    /**
     * Overwrites fields of the caller's JSON with values from the stored record and marks it
     * approved; the approved amount goes to both 4.5 and 72.4.
     */
    private static JSONObject generateHostResponseForOfflineTxn(ReversalAndSnF reversalAndSnF,
                                                                JSONObject response) {
        JSONObject responseJSON;
        try {
            response.put("72.9", reversalAndSnF.getDorterioPayTransID());
            response.put("4.5",
                    reversalAndSnF.getTOT_ApprovedAmt());
            response.put("72.4", reversalAndSnF.getTOT_ApprovedAmt());
            response.put("72.1", reversalAndSnF.getCardType());
            response.put("4.29",
                    reversalAndSnF.getDorterioPayTicketNumber());
            response.put("4.2",
                    reversalAndSnF.getTransSequenceNumber());
            response.put("72.18", reversalAndSnF.getCardToken());
            response.put("75.13", reversalAndSnF.getCardExpiryDate());
            response.put("4.18",
                    reversalAndSnF.getTransDate());
            response.put("4.19",
                    reversalAndSnF.getTransTime());
            // The ticket is "OL" followed by the sequence number, e.g. sequence 57 gives "OL57".
            response.put("72.3",
                    "OL" + reversalAndSnF.getTransSequenceNumber());
            response.put("72.26",
                    ResponseCodes.Approval.getResponseText());
            response.put("72.2",
                    ResponseCodes.Approval.getResponseCode());
            response.put("72.6",
                    ResponseCodes.Approval.getResponseText());
            responseJSON = response;
        } catch (JSONException e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
            return null;
        }
        return responseJSON;
    }
}
