/*
 * Turns a host transaction reply into the JSON TransResponse that goes back to the POS. The
 * constructor keeps the raw reply. buildResponse parses the JSON between <<STX>> and <<ETX>> and
 * reads the host reply and the request from DataManager. It then either passes an ErrorResponse
 * through, splits void details into one record per "<C>" tag using extractString and the static
 * voidTransDetails buffer, or copies the host fields into a single record. CalculateTransAmount
 * must run before GetSignatureReceiptFlag, because the flag reads the transactionAmount field that
 * CalculateTransAmount sets; buildEMVData relabels EMV tags and fills emvDataProperties as a side
 * effect. buildErrorResponse and buildTestResponse produce the same outer TransResponse wrapper
 * from an error text or a fixed sample, and each build method that succeeds replaces the stored
 * response through setResponse.
 */
package com.dorterio.AndroidPed.APIAbstract.commandResponseHandler;

import com.dorterio.AndroidPed.APIAbstract.abstractclass.IAdsdkResponse;
import com.dorterio.AndroidPed.adapter.interfaces.IntrPOSResponse;
import com.dorterio.AndroidPed.commandPojo.BinParserDTO;
import com.dorterio.AndroidPed.commandPojo.HostResponseEntity;
import com.dorterio.AndroidPed.commandPojo.TransactionRequestEntity;
import com.dorterio.AndroidPed.commonutils.DataManager;
import com.dorterio.AndroidPed.commonutils.ObjectConfigurator;
import com.dorterio.AndroidPed.commonutils.PAXUtilities;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.AndroidPed.managers.CardManager;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance handles one reply. It holds the raw reply, a log prefix and per-call results,
 * namely the amount split and the parsed EMV properties, which its methods pass to each other
 * through fields rather than through arguments.
 */
public class TransactionResponseHandler extends IAdsdkResponse {

    /**
     * One logger is shared by every instance, so most messages prepend the per-instance logKey by
     * hand to tell requests apart.
     */
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("[TransactionResponseHandler]");
    /**
     * Only getHostResponse and setHostResponse read or write this field. buildResponse declares a
     * local of the same name taken from DataManager, and that local shadows this field inside the
     * method.
     */
    HostResponseEntity hostResponse = null;
    /**
     * CalculateTransAmount sets this net sale amount. buildResponse reports it as
     * TransactionAmount, and GetSignatureReceiptFlag compares it with the signature limit, so it
     * must be computed before either of them reads it.
     */
    double transactionAmount = (double) 0;
    /**
     * CalculateTransAmount resets this tip share to zero at the start of each call and then sets
     * it; the value is logged there.
     */
    double tipAmount = (double) 0;
    /**
     * CalculateTransAmount sets this cash-back share alongside tipAmount, using the same
     * reset-then-assign pattern.
     */
    double cashBackAmount = (double) 0;
    double totalApprovedAmount = (double) 0;
    private IntrPOSResponse posResponse = null;
    /**
     * buildEMVData fills this map from tag labels to values; it stays null until that method
     * reaches its load step.
     */
    private Properties emvDataProperties = null;
    /**
     * Maps EMV tag identifiers, as they appear before a "~" in the host's EMV string, to the
     * readable labels that buildEMVData writes in their place.
     */
    private Properties emvcontacttags = null;
    /**
     * Prefix for this instance's log lines, so entries from one request can be grouped.
     */
    private final String logKey;
    /**
     * Holds the raw reply string from the constructor until a build method succeeds and replaces
     * it with the finished JSONObject.
     */
    private Object response;

    /**
     * The tag-to-label table is filled here, so buildEMVData works on any instance. The reply
     * string is stored untouched and is only parsed when buildResponse runs.
     */
    public TransactionResponseHandler(String logkey, String response) {
        emvcontacttags = new Properties();
        emvcontacttags.put("8A", "ARC");
        emvcontacttags.put("4F", "AID");
        emvcontacttags.put("95", "TVR");
        emvcontacttags.put("9B", "TSI");
        emvcontacttags.put("9F10", "IAD");
        emvcontacttags.put("9F27", "CID");
        emvcontacttags.put("9F26", "APPLICATION_CRYPTOGRAM");
        emvcontacttags.put("9F12", "APPLICATION_PREFERRED_NAME");
        emvcontacttags.put("50", "APPLICATION_LABEL");
        emvcontacttags.put("5F28", "issuerCountryCode");
        this.logKey = logkey;
        this.response = response;
    }

    /**
     * Returns Key in the casing actually found in data, so that a later replace can match it. The
     * order of checks is exact, then lower case, then upper case. With Key "9F10~" and data
     * containing only "9f10~", the exact check fails and the lower-case check returns "9f10~". If
     * no casing is found, Key comes back unchanged and the caller's replace changes nothing. Any
     * exception, such as a null data, is logged and Key is returned.
     */
    static String getCompatibleData(String data, String Key) {

        try {
            if (data.contains(Key)) {
                return Key;
            } else if (data.contains(Key.toLowerCase())) {
                return Key.toLowerCase();
            } else if (data.contains(Key.toUpperCase())) {
                return Key.toUpperCase();
            }
        } catch (Exception e) {
            LOG.error("Exception @ getCompatibleData: ", e);
        }
        return Key;
    }

    /**
     * Cursor buffer for parsing void details. buildResponse loads it with the whole detail string,
     * and extractString cuts the consumed prefix off after each field. Because it is static, every
     * instance of this class shares the one buffer.
     */
    private static String voidTransDetails = "";

    /**
     * Returns the text between the first startDelimiter and the next endDelimiter in voidData,
     * then trims the static buffer. Callers pass voidTransDetails itself, so the search and the
     * trim act on the same text. removeStart trims only when the buffer begins with exactly that
     * prefix; otherwise the buffer is left as it is.
     */
    public static String extractString(String voidData, String startDelimiter, String endDelimiter) {
        // substringBetween gives null when either delimiter is missing and "" when the two are
        // adjacent; the next check treats both as blank.
        String sResult = StringUtils.substringBetween(voidData, startDelimiter, endDelimiter);
        // When a value was found, the start tag and the value are dropped, which leaves the buffer
        // starting at the end tag, and that end tag is the next field's start tag. With the buffer
        // "<A>12.00<T>0.00<I>..." and the delimiters "<A>" and "<T>", the result is "12.00" and
        // the buffer becomes "<T>0.00<I>...".
        if (StringUtils.isNotBlank(sResult)) {
            voidTransDetails = StringUtils.removeStart(voidTransDetails, startDelimiter + sResult);
        } else {
            // When the value is empty or missing, only the start tag is removed. For example,
            // "<T><I>9<R>" becomes "<I>9<R>", so the next field still lines up.
            voidTransDetails = StringUtils.removeStart(voidTransDetails, startDelimiter);
        }
        return sResult;
    }

    /**
     * Builds receipt lines from the host reply, the current card data in DataManager and optional
     * EMV properties. The result is a JSONObject whose "Line" key holds the lines in the order
     * they were added. Each line is added only when its source value is present, and a null
     * emvDataProperties just skips the EMV lines.
     */
    public static JSONObject getAdditionalReceiptInfo(Properties emvDataProperties, HostResponseEntity hostResponse) throws JSONException {

        JSONObject lineObject = new JSONObject();
        List<String> lines = new ArrayList<String>();

        // The amount line prints only when the host returned a transaction amount; the DCC
        // currency code goes in front of the fixed "$" sign.
        if (StringUtils.isNotBlank(hostResponse.getTransactionAmount())) {
            lines.add("AMOUNT: " + hostResponse.getDCCCurrencyCode() + " $" + hostResponse.getTransactionAmount());
        }

        // The card line needs all three of type, number and entry mode, because the number is cut
        // to its last digits and the mode label is chosen from the entry mode.
        if (StringUtils.isNotBlank(DataManager.getCardData().getCardType())
                && StringUtils.isNotBlank(DataManager.getCardData().getCardNO())
                && StringUtils.isNotBlank(DataManager.getCardData().getCardEntryMode())) {
            String entryMode;
            // Entry mode "I" prints as "EMV"; any other non-blank entry mode prints as "CTLS EMV".
            if (!"I".equals(DataManager.getCardData().getCardEntryMode())) {
                entryMode = "CTLS EMV";
            } else {
                entryMode = "EMV";
            }
            // Only the last four characters are shown, after "XXXX": a card number ending in 1234
            // prints as "XXXX1234".
            lines.add("CARD: " + DataManager.getCardData().getCardType() + " " + "XXXX"
                    + StringUtils.substring(DataManager.getCardData().getCardNO(),
                            DataManager.getCardData().getCardNO().length() - 4)
                    + " " + entryMode);
        }
        if (StringUtils.isNotBlank(hostResponse.getAPPROVAL_CODE())) {
            lines.add("APPROVAL CODE: " + hostResponse.getAPPROVAL_CODE());
        }

        // Only these seven labels are printed, and always in this fixed order; any other key in
        // the properties, such as ARC or issuerCountryCode, produces no line.
        if (emvDataProperties != null) {
            if (emvDataProperties.containsKey("AID")) {
                lines.add("AID: " + emvDataProperties.getProperty("AID"));
            }
            if (emvDataProperties.containsKey("TVR")) {
                lines.add("TVR: " + emvDataProperties.getProperty("TVR"));
            }
            if (emvDataProperties.containsKey("IAD")) {
                lines.add("IAD: " + emvDataProperties.getProperty("IAD"));
            }
            if (emvDataProperties.containsKey("TSI")) {
                lines.add("TSI: " + emvDataProperties.getProperty("TSI"));
            }

            if (emvDataProperties.containsKey("APPLICATION_CRYPTOGRAM")) {
                lines.add("APPLICATION CRYPTOGRAM: " + emvDataProperties.getProperty("APPLICATION_CRYPTOGRAM"));
            }
            if (emvDataProperties.containsKey("APPLICATION_PREFERRED_NAME")) {
                lines.add("APPLICATION PREFERRED NAME: " + emvDataProperties.getProperty("APPLICATION_PREFERRED_NAME"));
            }
            if (emvDataProperties.containsKey("APPLICATION_LABEL")) {
                lines.add("APPLICATION LABEL: " + emvDataProperties.getProperty("APPLICATION_LABEL"));
            }
        }

        // All the lines go under one "Line" key; the key is still added, holding an empty list,
        // when no line qualified.
        lineObject.put("Line", (Object) lines);
        return lineObject;
    }

    /**
     * Before a build method succeeds this returns the constructor's string; after that it returns
     * the JSONObject the build stored.
     */
    @Override
    public Object getResponse() {
        return response;
    }

    /**
     * Each build method ends by calling this, so after a successful build the raw reply string is
     * no longer held.
     */
    @Override
    public void setResponse(JSONObject obj) {
        this.response = obj;
    }

    /**
     * Builds the pos response for trans request.
     *
     * @param error    the response code used when the host gives none
     * @param errorMsg the response text used when the host gives none
     */
    @Override
    public void buildResponse(String error, String errorMsg) {
        
        // Three paths share one outer frame. If the input JSON carries ErrorResponse, that object
        // is passed through as the only detail. If the request type is "06", one detail is built
        // per void record. Otherwise one detail is built from the host fields. The wrapper is
        // TransResponse holding POSID, CCTID, APPID, the batch and ticket numbers where set, and
        // TransDetailsData.TransDetailData as an array. Any exception is logged and leaves the
        // stored response unchanged.
        DataManager.getCancelLastTransEntity();

        // The input is the stored response's string form, which is the raw reply while the
        // constructor's string is still held.
        String adsdkData = getResponse().toString();
        // The host reply and the request are read from DataManager, not from the hostResponse
        // field, and every value below comes from them, so DataManager must already hold the
        // current transaction.
        HostResponseEntity hostResponse = DataManager.getHostResponseEntity();
        TransactionRequestEntity trans = DataManager.getTransactionRequestEntity();

        // res is the top-level object, errorTransDetailsData wraps the array, errorTransDetail is
        // the single non-void record, and errorTransDetailData is the array of records that every
        // path fills.
        JSONObject res = new JSONObject();
        JSONObject errorTransDetailsData = new JSONObject();
        JSONObject errorTransDetail = new JSONObject();
        JSONArray errorTransDetailData = new JSONArray();

        try {

            res.put("POSID", trans.getPOSID());
            res.put("CCTID", trans.getCCTID());
            res.put("APPID", trans.getAPPID());

            // A blank input skips all record building and produces a reply with an empty
            // TransDetailData array.
            if (StringUtils.isNotBlank(adsdkData)) {
                // Only the JSON between <<STX>> and <<ETX>> is parsed. Without both markers,
                // substringBetween returns null, the parse throws, and the catch at the end logs
                // the error without setting a response.
                String connectionCommand = StringUtils.substringBetween(adsdkData, "<<STX>>", "<<ETX>>");
                JSONObject resultObject = new JSONObject(connectionCommand);
                // The ErrorResponse object is added as it is, as the only record; no host fields
                // are added on this path.
                if (resultObject.has("ErrorResponse")) {
                    LOG.info(logKey + " building error response");
                    JSONObject errordata = new JSONObject();
                    errordata = resultObject.optJSONObject("ErrorResponse");

                    errorTransDetailData.put(errordata);

                } else {
                    // Request type "06" takes the void path, which builds one record per void
                    // transaction from the host's VOID_TRANS_DETAIL string.
                    if (StringUtils.equals(trans.getTransactionType(), "06")) {
                        voidTransDetails = hostResponse.getVOID_TRANS_DETAIL();

                        // Percent-encoded angle brackets are turned back into "<" and ">" so the
                        // tag searches below can find them. Only these two escapes are decoded,
                        // and only when both of them appear.
                        if (StringUtils.contains(voidTransDetails, "%3C") && StringUtils.contains(voidTransDetails, "%3E")) {
                            voidTransDetails = StringUtils.replace(voidTransDetails, "%3C", "<");
                            voidTransDetails = StringUtils.replace(voidTransDetails, "%3E", ">");
                        }

                        // The record count is the number of exact "<C>" tags; "<CT>", "<CE>" and
                        // "<CN>" do not contain that sequence, so they are not counted. A detail
                        // string with two records loops twice, and a null or tag-free string gives
                        // 0 and no void records.
                        int noOfTransactions = StringUtils.countMatches(voidTransDetails, "<C>");

                        for (int i = 0; i < noOfTransactions; i++) {
                            JSONObject voiddata = new JSONObject();

                            // Fields must be read in exactly this tag order. Each extractString
                            // call leaves the buffer starting at its end tag, which is the next
                            // call's start tag, so reordering or dropping a call misaligns every
                            // field after it. For "<C>1234<CT>T1<CE>M<A>..." this call gives
                            // "1234" and leaves "<CT>T1<CE>M<A>...".
                            String voidCardNum = extractString(voidTransDetails, "<C>", "<CT>");
                            LOG.info(logKey + "<C>" + voidCardNum);
                            voiddata.put("CardNumber", voidCardNum);

                            String voidCardType = extractString(voidTransDetails, "<CT>", "<CE>");
                            LOG.info(logKey + "<CT>" + voidCardType);
                            voiddata.put("CardType", voidCardType);

                            String voidCardEntryMode = extractString(voidTransDetails, "<CE>", "<A>");
                            LOG.info(logKey + "<CE>" + voidCardEntryMode);
                            voiddata.put("CardEntryMode", voidCardEntryMode);

                            String voidTransAmount = extractString(voidTransDetails, "<A>", "<T>");
                            LOG.info(logKey + "<A>" + voidTransAmount);
                            voiddata.put("TransactionAmount", voidTransAmount);

                            String voidTransTipAmount = extractString(voidTransDetails, "<T>", "<I>");
                            LOG.info(logKey + "<T>" + voidTransTipAmount);
                            voiddata.put("TipAmount", voidTransTipAmount);

                            String voidTransId = extractString(voidTransDetails, "<I>", "<R>");
                            LOG.info(logKey + "<I>" + voidTransId);
                            voiddata.put("TransactionIdentifier", voidTransId);

                            // Host codes in void records are normalised through getRespCodeForPOS,
                            // so "000" is reported as "00000" and "051" as "10051".
                            String voidResponseCode = extractString(voidTransDetails, "<R>", "<AC>");
                            LOG.info(logKey + "<R>" + voidResponseCode);
                            voiddata.put("ResponseCode", getRespCodeForPOS(voidResponseCode));

                            String voidApprovalCode = extractString(voidTransDetails, "<AC>", "<B>");
                            LOG.info(logKey + "<AC>" + voidApprovalCode);
                            voiddata.put("ApprovalCode", voidApprovalCode);

                            String voidBalanceAmount = extractString(voidTransDetails, "<B>", "<AV>");
                            LOG.info(logKey + "<B>" + voidBalanceAmount);
                            voiddata.put("BalanceAmount", voidBalanceAmount);

                            String voidAvsResult = extractString(voidTransDetails, "<AV>", "<S>");
                            LOG.info(logKey + "<AV>" + voidAvsResult);
                            voiddata.put("AuthAVSResult", voidAvsResult);

                            String voidTransSeqNo = extractString(voidTransDetails, "<S>", "<X>");
                            LOG.info(logKey + "<S>" + voidTransSeqNo);
                            voiddata.put("TransactionSequenceNumber", voidTransSeqNo);

                            String voidRespDesc = extractString(voidTransDetails, "<X>", "<E>");
                            LOG.info(logKey + "<X>" + voidRespDesc);
                            voiddata.put("ResponseText", voidRespDesc);

                            String voidCardExpDate = extractString(voidTransDetails, "<E>", "<N>");
                            LOG.info(logKey + "<E>" + voidCardExpDate);
                            voiddata.put("CardExpiryDate", voidCardExpDate);

                            String voidCardHolderName = extractString(voidTransDetails, "<N>", "<CN>");
                            LOG.info(logKey + "<NE>" + voidCardHolderName);
                            voiddata.put("CustomerName", voidCardHolderName);

                            // The customer token is read so that the buffer moves past "<CN>" and
                            // the next call starts at "<SF>"; it is logged only.
                            String voidCustomerToken = extractString(voidTransDetails, "<CN>", "<SF>");
                            LOG.info(logKey + "<CN>" + voidCustomerToken);

                            String voidSignReceiptFlag = extractString(voidTransDetails, "<SF>", "<EF>");
                            LOG.info(logKey + "<SF>" + voidSignReceiptFlag);
                            voiddata.put("SignatureReceiptFlag", voidSignReceiptFlag);

                            // Read only to move the buffer past "<EF>"; the value is not added to
                            // the record, and the text from "<ED>" up to the next "<C>" is skipped.
                            String EmvFlag = extractString(voidTransDetails, "<EF>", "<ED>");
                            LOG.info(logKey + "<EF>" + EmvFlag);
                            // indexOf returns -1 after the last record and 0 when the buffer
                            // already starts at "<C>", so only a positive index moves the buffer
                            // forward.
                            int nextRecord = StringUtils.indexOf(voidTransDetails, "<C>");
                            if (nextRecord > 0) {
                                voidTransDetails = voidTransDetails.substring(nextRecord);
                            }

                            // EMV data comes from the host reply as a whole, so every void record
                            // gets the same EMVData and EMVDataInTLVFormat, and buildEMVData
                            // refills emvDataProperties on each pass.
                            if (StringUtils.isNotBlank(hostResponse.getEmvData())) {
                                voiddata.put("EMVData", buildEMVData(hostResponse.getEmvData()));
                            }

                            if (StringUtils.isNotBlank(hostResponse.getEMVDataInTLVFormat())) {
                                // The TLV form is URL-decoded as UTF-8 and its record separators
                                // are shown as "[FS]". A malformed percent escape throws and ends
                                // the whole build through the outer catch.
                                voiddata.put("EMVDataInTLVFormat",
                                        (URLDecoder.decode(hostResponse.getEMVDataInTLVFormat(), "UTF-8").replace(EnterpriseConstants.RECORD_SEPARATOR, "[FS]")));

                            }
                            errorTransDetailData.put(voiddata);
                        }

                        // For voids, the batch and ticket numbers go on the top-level object
                        // rather than inside each record.
                        res.put("BatchNumber", hostResponse.getBATCH_NUMBER());
                        res.put("DorterioPayTicketNum", hostResponse.getDORTERIO_PAY_TICKET_NUMBER());

                    } else {

                        // Non-void path: a single record is assembled from the host reply. Most
                        // fields are copied only when non-blank, so absent values are left out
                        // rather than sent empty.
                        LOG.info(logKey + " building pos response");

                        res.put("BatchNumber", hostResponse.getBATCH_NUMBER());
                        res.put("DorterioPayTicketNum", hostResponse.getDORTERIO_PAY_TICKET_NUMBER());

                        // For BIN card type "GC" with encryption type "1", config decides the card
                        // identity. GCNumConvert "1" derives a number from the track data;
                        // otherwise the card token is stored through PaxUtils and returned as
                        // CorpCardToken. The getters and the GCNumConvert property are
                        // dereferenced directly, so a missing one throws into the outer catch.
                        if ((DataManager.getCardData().getEncryptionType().equals("1")) && (BinParserDTO.getCardType().equals("GC"))) {

                            if(EnterpriseConstants.cctConfigProperties.getProperty("GCNumConvert").equals("1")) {
                                errorTransDetail.put("CardNumber",
                                        PAXUtilities.dervExtrCardNumFromIntrCardNum(DataManager.getCardData().getTrack1data(),
                                                DataManager.getCardData().getTrack2data()));
                            } else {
                                String GenToken = DataManager.getCardData().getCardToken();
                                if (StringUtils.isNotBlank(GenToken)) {
                                    PaxUtils.setGenCardToken(GenToken);
                                    errorTransDetail.put("CorpCardToken", PaxUtils.getGenCardToken());
                                }
                            }
                        } else {
                            // For other cards, when the host masked the card data, the card token
                            // goes into CardNumber; CorpCardToken is taken straight from the host
                            // reply.
                            if (StringUtils.isNotBlank(hostResponse.getMASKED_CARD_DATA())) {
                                errorTransDetail.put("CardNumber", DataManager.getCardData().getCardToken());
                            }

                            if (StringUtils.isNotBlank(hostResponse.getCorpCardToken())) {
                                errorTransDetail.put("CorpCardToken", hostResponse.getCorpCardToken());
                            }
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCARD_TYPE())) {
                            errorTransDetail.put("CardType", hostResponse.getCARD_TYPE());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getSubCardType())) {
                            errorTransDetail.put("SubCardType", hostResponse.getSubCardType());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTransactionTypeCode())) {
                            errorTransDetail.put("TransactionTypeCode", hostResponse.getTransactionTypeCode());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCardEntryMode())) {
                            errorTransDetail.put("CardEntryMode", hostResponse.getCardEntryMode());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getKI_NUMBER())) {
                            errorTransDetail.put("KI", hostResponse.getKI_NUMBER());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getKI_TYPE())) {
                            errorTransDetail.put("KIType", hostResponse.getKI_TYPE());
                        }

                        // This call must come before TransactionAmount is put and before
                        // GetSignatureReceiptFlag runs, because both read the transactionAmount
                        // field it sets. A non-approved response code leaves that field at 0.
                        CalculateTransAmount(hostResponse.getAPPROVED_AMOUNT(), hostResponse.getRESPONSE_CODE());

                        // The reply carries the computed net amount here, not the host's figure;
                        // the host's approved total is sent separately as TotalApprovedAmount.
                        errorTransDetail.put("TransactionAmount", transactionAmount);

                        if (StringUtils.isNotBlank(hostResponse.getAPPROVED_AMOUNT())) {
                            errorTransDetail.put("TotalApprovedAmount", hostResponse.getAPPROVED_AMOUNT());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getRequestedTipAmount())) {
                            errorTransDetail.put("RequestedTipAmount", hostResponse.getRequestedTipAmount());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTipAmount())) {
                            errorTransDetail.put("TipAmount", hostResponse.getTipAmount());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getDonationAmount())) {
                            errorTransDetail.put("DonationAmount", hostResponse.getDonationAmount());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCashBackAmount())) {
                            errorTransDetail.put("CashBackAmount", hostResponse.getCashBackAmount());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getAURUSPAY_TRANSACTION_ID())) {
                            errorTransDetail.put("TransactionIdentifier", hostResponse.getAURUSPAY_TRANSACTION_ID());
                        }

                        // The method's error and errorMsg arguments fill ResponseCode and
                        // ResponseText only when the host supplied none.
                        if (StringUtils.isNotBlank(hostResponse.getRESPONSE_CODE())) {
                            errorTransDetail.put("ResponseCode", hostResponse.getRESPONSE_CODE());

                        } else {
                            errorTransDetail.put("ResponseCode", error);
                        }

                        if (StringUtils.isNotBlank(hostResponse.getAUTHORIZATION_RESPONSE_TEXT())) {
                            errorTransDetail.put("ResponseText", hostResponse.getAUTHORIZATION_RESPONSE_TEXT());
                        } else {
                            errorTransDetail.put("ResponseText", errorMsg);
                        }
                        
                        if (StringUtils.isNotBlank(hostResponse.getAPPROVAL_CODE())) {
                            errorTransDetail.put("ApprovalCode", hostResponse.getAPPROVAL_CODE());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBALANCE_AMOUNT())) {
                            errorTransDetail.put("BalanceAmount", hostResponse.getBALANCE_AMOUNT());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getDORTERIO_AVS_RESULT())) {
                            errorTransDetail.put("AuthAVSResult", hostResponse.getDORTERIO_AVS_RESULT());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTRANSACTION_SEQUENCE_NUMBER())) {
                            errorTransDetail.put("TransactionSequenceNumber", hostResponse.getTRANSACTION_SEQUENCE_NUMBER());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCardExpiryDate())) {
                            errorTransDetail.put("CardExpiryDate", hostResponse.getCardExpiryDate());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCARD_HOLDER_NAME())) {
                            errorTransDetail.put("CustomerName", hostResponse.getCARD_HOLDER_NAME());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCustomerTokenNumber())) {
                            errorTransDetail.put("CustomerTokenNumber", hostResponse.getCustomerTokenNumber());
                        }

                        // The host's flag only decides whether the key appears at all. The value
                        // sent is recomputed from the response code, the request type and the
                        // card's CVM method.
                        if (StringUtils.isNotBlank(hostResponse.getSignatureReceiptFlag())) {
                            errorTransDetail.put("SignatureReceiptFlag",
                                    GetSignatureReceiptFlag(hostResponse.getRESPONSE_CODE(), trans.getTransactionType(), hostResponse.getAPPROVED_AMOUNT()));
                        }
                        if (StringUtils.isNotBlank(hostResponse.getPartialApprovedFlag())) {
                            errorTransDetail.put("PartialApprovedFlag", hostResponse.getPartialApprovedFlag());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getEMVFlag())) {
                            errorTransDetail.put("EMVFlag", hostResponse.getEMVFlag());
                        }

                        // buildEMVData returns the relabelled string with "[FS]" separators and,
                        // as a side effect, refills emvDataProperties.
                        if (StringUtils.isNotBlank(hostResponse.getEmvData())) {
                            errorTransDetail.put("EMVData", buildEMVData(hostResponse.getEmvData()));
                        }

                        if (StringUtils.isNotBlank(hostResponse.getEMVDataInTLVFormat())) {
                            errorTransDetail.put("EMVDataInTLVFormat",
                                    (URLDecoder.decode(hostResponse.getEMVDataInTLVFormat(), "UTF-8").replace(EnterpriseConstants.RECORD_SEPARATOR, "[FS]")));

                        }

                        // The raw VOID_TRANS_DETAIL is passed through unparsed here; the parsed
                        // per-record form is built only on the type "06" path.
                        if (StringUtils.isNotBlank(hostResponse.getVOID_TRANS_DETAIL())) {
                            errorTransDetail.put("VoidData", hostResponse.getVOID_TRANS_DETAIL());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getReferralNUM())) {
                            errorTransDetail.put("ReferralNUM", hostResponse.getReferralNUM());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getReferralDialInformation())) {
                            errorTransDetail.put("ReferralDialInformation", hostResponse.getReferralDialInformation());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getOpenToPayCash())) {
                            errorTransDetail.put("OpenToPayCash", hostResponse.getOpenToPayCash());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getOpenToBuy())) {
                            errorTransDetail.put("OpenToBuy", hostResponse.getOpenToBuy());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getLastPaymentDate())) {
                            errorTransDetail.put("LastPaymentDate", hostResponse.getLastPaymentDate());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getLastPaymentAmount())) {
                            errorTransDetail.put("LastPaymentAmount", hostResponse.getLastPaymentAmount());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getPROCESSOR_RESPONSE_CODE())) {
                            errorTransDetail.put("ProcessorResponseCode", hostResponse.getPROCESSOR_RESPONSE_CODE());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getProcessorResponseText())) {
                            errorTransDetail.put("ProcessorResponseText", hostResponse.getProcessorResponseText());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getProcessorMerchantId())) {
                            errorTransDetail.put("ProcessorMerchantId", hostResponse.getProcessorMerchantId());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getDorterioProcessorId())) {
                            errorTransDetail.put("DorterioProcessorId", hostResponse.getDorterioProcessorId());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getForcedComplianceCode())) {
                            errorTransDetail.put("ForcedComplianceCode", hostResponse.getForcedComplianceCode());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCardIdentifier())) {
                            errorTransDetail.put("CardIdentifier", hostResponse.getCardIdentifier());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTransactionToken())) {
                            errorTransDetail.put("TransactionToken", hostResponse.getTransactionToken());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getReceiptToken())) {
                            errorTransDetail.put("ReceiptToken", hostResponse.getReceiptToken());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCRMToken())) {
                            errorTransDetail.put("CRMToken", hostResponse.getCRMToken());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getProcessorToken())) {
                            errorTransDetail.put("ProcessorToken", hostResponse.getProcessorToken());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getProcessorTokenRespCode())) {
                            errorTransDetail.put("ProcessorTokenRespCode", hostResponse.getProcessorTokenRespCode());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getProcessorTokenRespText())) {
                            errorTransDetail.put("ProcessorTokenRespText", hostResponse.getProcessorTokenRespText());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getInterOperableToken())) {
                            errorTransDetail.put("InterOperableToken", hostResponse.getInterOperableToken());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getWalletIdentifier())) {
                            errorTransDetail.put("WalletIdentifier", hostResponse.getWalletIdentifier());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTransactionDate())) {
                            errorTransDetail.put("TransactionDate", hostResponse.getTransactionDate());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getTransactionTime())) {
                            errorTransDetail.put("TransactionTime", hostResponse.getTransactionTime());
                        }

                        // The one reference number is sent under both ReferenceNumber and
                        // EchoReferenceNumber.
                        if (StringUtils.isNotBlank(hostResponse.getReferenceNumber())) {
                            errorTransDetail.put("ReferenceNumber", hostResponse.getReferenceNumber());
                            errorTransDetail.put("EchoReferenceNumber", hostResponse.getReferenceNumber());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getSplitType())) {
                            errorTransDetail.put("SplitType", hostResponse.getSplitType());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getSplitPaymentNum())) {
                            errorTransDetail.put("SplitPaymentNum", hostResponse.getSplitPaymentNum());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getDeviceId())) {
                            errorTransDetail.put("DeviceId", hostResponse.getDeviceId());
                        }

                        // The fraud-score block, like the e-commerce block below, holds only empty
                        // strings. Both are always present, so the reply keeps the same shape
                        // whatever the host returned.
                        JSONObject fraudScoreInfo = new JSONObject();

                        fraudScoreInfo.put("RequestId", "");
                        fraudScoreInfo.put("Decision", "");
                        fraudScoreInfo.put("RequestToken", "");
                        fraudScoreInfo.put("Score", "");
                        fraudScoreInfo.put("ServiceIdentifier", "");
                        fraudScoreInfo.put("ReqTypeIndicator", "");
                        fraudScoreInfo.put("PostalCode", "");
                        fraudScoreInfo.put("FirstAndLastName", "");
                        fraudScoreInfo.put("PhoneNumber", "");
                        fraudScoreInfo.put("Email", "");
                        fraudScoreInfo.put("ProcessorDecision", "");
                        fraudScoreInfo.put("StreetAddr", "");

                        errorTransDetail.put("FraudScoreInfo", fraudScoreInfo);

                        JSONObject eCommInfo = new JSONObject();
                        eCommInfo.put("MerchantIdentifier", "");
                        eCommInfo.put("StoreId", "");
                        eCommInfo.put("TerminalId", "");
                        eCommInfo.put("OneOrderToken", "");
                        eCommInfo.put("OneTimeToken", "");
                        eCommInfo.put("CVVResult", "");
                        eCommInfo.put("PaypageUrl", "");

                        errorTransDetail.put("ECOMMInfo", eCommInfo);
                        // When the host reports a non-zero UPC count, UPCDetails gets that count.
                        // If any item text came back, it also gets one placeholder item with empty
                        // values per counted item; the item text itself is not parsed. A count of
                        // 3 gives three empty UPCItem entries, and a count of 0 leaves an empty
                        // object.
                        JSONObject UPCDetails = new JSONObject();
                        if (hostResponse.getUPCCount() != 0) {
                            UPCDetails.put("UPCCount", hostResponse.getUPCCount());
                            JSONObject UPCItemDetails = new JSONObject();
                            if (StringUtils.isNotBlank(hostResponse.getUPCItems())) {

                                JSONArray jArrayItems = new JSONArray();

                                for (int i = 0; i < hostResponse.getUPCCount(); i++) {
                                    JSONObject UPCItems = new JSONObject();
                                    UPCItems.put("Category", "");
                                    UPCItems.put("SubCategory", "");
                                    UPCItems.put("UPCQuantity", "");
                                    jArrayItems.put(UPCItems);
                                }
                                UPCItemDetails.put("UPCItem", jArrayItems);
                            }

                            UPCDetails.put("UPCItems", UPCItemDetails);
                        }

                        errorTransDetail.put("UPCDetails", UPCDetails);

                        // The denial details mirror the UPC block above with their own placeholder
                        // fields and are driven by the same count and item-text check.
                        JSONObject UPCDenialDetails = new JSONObject();
                        if (hostResponse.getUPCCount() != 0) {
                            UPCDenialDetails.put("UPCCount", hostResponse.getUPCCount());
                            JSONObject UPCDenialItemDetails = new JSONObject();
                            if (StringUtils.isNotBlank(hostResponse.getUPCItems())) {
                                JSONArray jArrayItems = new JSONArray();

                                for (int i = 0; i < hostResponse.getUPCCount(); i++) {
                                    JSONObject UPCDenialItems = new JSONObject();
                                    UPCDenialItems.put("UPCPLUData", "");
                                    UPCDenialItems.put("UPCItemPrice", "");
                                    UPCDenialItems.put("UPCQuantity", "");
                                    UPCDenialItems.put("UPCActionItemCode", "");
                                    UPCDenialItems.put("OriginalUPCItemPrice", "");
                                    UPCDenialItems.put("OriginalUPCQuantity", "");
                                    jArrayItems.put(UPCDenialItems);
                                }

                                UPCDenialItemDetails.put("UPCItem", jArrayItems);

                            }
                            UPCDenialDetails.put("UPCItems", UPCDenialItemDetails);
                        }
                        errorTransDetail.put("UPCDenialDetails", UPCDenialDetails);

                        // Fleet prompt data is added only when a prompt code is present, and all
                        // of its fields are empty placeholders.
                        if (StringUtils.isNotBlank(hostResponse.getFleetPromptCode())) {
                            errorTransDetail.put("FleetPromptsCode", hostResponse.getFleetPromptCode());
                            JSONObject fleetPromptsData = new JSONObject();

                            fleetPromptsData.put("Odometer", "");
                            fleetPromptsData.put("VehicleNumber", "");
                            fleetPromptsData.put("JobNumber", "");
                            fleetPromptsData.put("DriverIDNumber", "");
                            fleetPromptsData.put("EmployeeIDNumber", "");
                            fleetPromptsData.put("LicenseNumber", "");
                            fleetPromptsData.put("JobID", "");
                            fleetPromptsData.put("DeptNumber", "");
                            fleetPromptsData.put("CustomerData", "");
                            fleetPromptsData.put("UserID", "");
                            fleetPromptsData.put("VehicleIDNumber", "");
                            fleetPromptsData.put("PurchaseRestrictionsCode", "");
                            errorTransDetail.put("FleetPromptsData", fleetPromptsData);
                        }

                        // The DCC block is added only when DCCOffered is exactly "1". Its fields
                        // are then copied without the non-blank checks used for most other fields.
                        if (StringUtils.isNotBlank(hostResponse.getDCCOffered())
                                && StringUtils.equals(hostResponse.getDCCOffered(), "1")) {

                            JSONObject DCCDetails = new JSONObject();

                            DCCDetails.put("DCCCurrencyCode", hostResponse.getDCCCurrencyCode());
                            DCCDetails.put("DCCAlphaCurrencyCode", hostResponse.getDCCAlphaCurrencyCode());
                            DCCDetails.put("DCCCurrencyName", hostResponse.getDCCCurrencyName());
                            DCCDetails.put("DCCExchangeRate", hostResponse.getDCCExchangeRate());
                            DCCDetails.put("DCCFgnAmount", hostResponse.getDCCFgnAmount());
                            DCCDetails.put("DCCOffered", hostResponse.getDCCOffered());
                            DCCDetails.put("DCCValidHours", hostResponse.getDCCValidHours());
                            DCCDetails.put("DCCMarginRatePercent", hostResponse.getDCCMarginRatePercent());
                            DCCDetails.put("DCCCommissionPercent", hostResponse.getDCCCommissionPercent());
                            DCCDetails.put("DCCExchRateSrcName", hostResponse.getDCCExchRateSrcName());
                            DCCDetails.put("DCCExchRateSrcTime", hostResponse.getDCCExchRateSrcTime());
                            DCCDetails.put("DCCMinorUnits", hostResponse.getDCCMinorUnits());
                            DCCDetails.put("DCCResponseCode", hostResponse.getDCCResponseCode());

                            errorTransDetail.put("DCCDetails", DCCDetails);
                        }

                        // CheckInfo is always added, like BillingAddress below, possibly as an
                        // empty object, and holds only the fields that are non-blank.
                        JSONObject CheckInfo = new JSONObject();
                        if (StringUtils.isNotBlank(hostResponse.getCHECK_TRACE_ID())) {
                            CheckInfo.put("CheckTraceId", hostResponse.getCHECK_TRACE_ID());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getRETURN_CHECK_FEE())) {
                            CheckInfo.put("ReturnCheckFee", hostResponse.getRETURN_CHECK_FEE());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getBILLING_CONTROL_NUMBER())) {
                            CheckInfo.put("BillingControlNumber", hostResponse.getBILLING_CONTROL_NUMBER());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getRESPONSE_CHECK_NUMBER())) {
                            CheckInfo.put("CheckNumber", hostResponse.getRESPONSE_CHECK_NUMBER());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getReturnCheckNote())) {
                            CheckInfo.put("ReturnCheckNote", hostResponse.getReturnCheckNote());
                        }

                        errorTransDetail.put("CheckInfo", CheckInfo);

                        if (StringUtils.isNotBlank(hostResponse.getEBTTypeIndicator())) {
                            errorTransDetail.put("EBTType", hostResponse.getEBTTypeIndicator());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getLanguageIndicator())) {
                            errorTransDetail.put("LanguageIndicator", hostResponse.getLanguageIndicator());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getEBTCashBalance())) {
                            errorTransDetail.put("EBTCashBalance", hostResponse.getEBTCashBalance());
                        }

                        // These two EBT balances are always sent as empty strings, whatever the
                        // host returned.
                        errorTransDetail.put("EBTFoodAvailableBalance", "");
                        errorTransDetail.put("EBTCashAvailableBalance", "");

                        if (StringUtils.isNotBlank(hostResponse.getFallBackIndicator())) {
                            errorTransDetail.put("FallbackIndicator", hostResponse.getFallBackIndicator());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getStateIdentifier())) {
                            errorTransDetail.put("StateIdentifier", hostResponse.getStateIdentifier());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBenefitBeginningDate())) {
                            errorTransDetail.put("BenefitBeginningDate", hostResponse.getBenefitBeginningDate());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBenefitExpiryDate())) {
                            errorTransDetail.put("BenefitExpiryDate", hostResponse.getBenefitExpiryDate());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getIssuerNumber())) {
                            errorTransDetail.put("IssuerNumber", hostResponse.getIssuerNumber());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getPIN())) {
                            errorTransDetail.put("PINBlock", hostResponse.getPIN());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getKSN())) {
                            errorTransDetail.put("KSNBlock", hostResponse.getKSN());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getLevel3Capable())) {
                            errorTransDetail.put("Level3Capable", hostResponse.getLevel3Capable());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getReferenceNumber())) {
                            errorTransDetail.put("ReferenceNumber", hostResponse.getReferenceNumber());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getCardClass())) {
                            errorTransDetail.put("CardClass", hostResponse.getCardClass());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getCheckClearingStatus())) {
                            errorTransDetail.put("CheckClearingStatus", hostResponse.getCheckClearingStatus());
                        }

                        JSONObject billingAddressDetails = new JSONObject();
                        if (StringUtils.isNotBlank(hostResponse.getBillingFirstName())) {
                            billingAddressDetails.put("BillingFirstName", hostResponse.getBillingFirstName());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingMiddleName())) {
                            billingAddressDetails.put("BillingMiddleName", hostResponse.getBillingMiddleName());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingLastName())) {
                            billingAddressDetails.put("BillingLastName", hostResponse.getBillingLastName());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingAddressLine1())) {
                            billingAddressDetails.put("BillingAddressLine1", hostResponse.getBillingAddressLine1());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingAddressLine2())) {
                            billingAddressDetails.put("BillingAddressLine2", hostResponse.getBillingAddressLine2());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingAddressLine3())) {
                            billingAddressDetails.put("BillingAddressLine3", hostResponse.getBillingAddressLine3());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingCity())) {
                            billingAddressDetails.put("BillingCity", hostResponse.getBillingCity());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingState())) {
                            billingAddressDetails.put("BillingState", hostResponse.getBillingState());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingProvince())) {
                            billingAddressDetails.put("BillingProvince", hostResponse.getBillingProvince());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingCountry())) {
                            billingAddressDetails.put("BillingCountry", hostResponse.getBillingCountry());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingZip())) {
                            billingAddressDetails.put("BillingZip", hostResponse.getBillingZip());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingMobileNumber())) {
                            billingAddressDetails.put("BillingMobileNumber", hostResponse.getBillingMobileNumber());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingOtherNumber())) {
                            billingAddressDetails.put("BillingOtherNumber", hostResponse.getBillingOtherNumber());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getBillingEmailId())) {
                            billingAddressDetails.put("BillingEmailId", hostResponse.getBillingEmailId());
                        }

                        errorTransDetail.put("BillingAddress", billingAddressDetails);

                        if (StringUtils.isNotBlank(hostResponse.getClerkID())) {
                            errorTransDetail.put("ClerkID", hostResponse.getClerkID());
                        }

                        if (StringUtils.isNotBlank(hostResponse.getSessionID())) {
                            errorTransDetail.put("SessionID", hostResponse.getSessionID());
                        }
                        // On this path the batch and ticket numbers also go inside the record, but
                        // only when non-blank; the res.put lines above already set them at the top
                        // level.
                        if (StringUtils.isNotBlank(hostResponse.getBATCH_NUMBER())) {
                            errorTransDetail.put("BatchNumber", hostResponse.getBATCH_NUMBER());
                        }
                        if (StringUtils.isNotBlank(hostResponse.getDORTERIO_PAY_TICKET_NUMBER())) {
                            errorTransDetail.put("DorterioPayTicketNum", hostResponse.getDORTERIO_PAY_TICKET_NUMBER());
                        }

                        // CardNumber is written last, from the card data's MPAN, and put replaces
                        // any CardNumber set earlier in this record, so this value is the one
                        // sent.
                        if (BinParserDTO.getCardType().contains("GC")) {

                            if (StringUtils.equalsIgnoreCase(EnterpriseConstants.cctConfigProperties.getProperty("PlainGiftCardReturn"), "1")) {
                                LOG.info("transDetailData :: PlainGiftCardReturn ");
                                errorTransDetail.put("CardNumber", DataManager.getCardData().getMPAN());
                            } else {
                                errorTransDetail.put("CardNumber", DataManager.getCardData().getMPAN());
                            }
                        } else {
                            errorTransDetail.put("CardNumber", DataManager.getCardData().getMPAN());
                        }
                        // The single assembled record becomes the array's only element.
                        errorTransDetailData.put(errorTransDetail);

                    }
                }
            }

            // This tail is shared by all three paths: the array goes into TransDetailsData, that
            // goes into res, res goes under TransResponse, and the result is then stored.
            errorTransDetailsData.put("TransDetailData", errorTransDetailData);

            res.put("TransDetailsData", errorTransDetailsData);

            JSONObject object = new JSONObject();
            object.put("TransResponse", res);

            // The raw reply is replaced only here, after the whole tree has been built; an
            // exception at any earlier step leaves it untouched.
            setResponse(object);
        } catch (Exception ex) {
            LOG.error("Exception @ BuildTransResponse :: ", ex);

        }


    }

    /**
     * Builds the error response for trans request.
     */
    @Override
    public void buildErrorResponse(String errorMessage) {
        // Builds an error reply inside the same TransResponse wrapper, with one record that holds
        // only ResponseText and ResponseCode.
        LOG.info(logKey + "Inside buildErrorResponse.");
        JSONObject TransResponse = null;
        try {
            // The request IDs come from DataManager, so it must hold the current request; if it
            // does not, the catch logs the failure and no response is set.
            TransactionRequestEntity transactionRequest = DataManager.getTransactionRequestEntity();
            JSONObject finalObject = new JSONObject();
            JSONObject TransResponsemain = new JSONObject();
            JSONArray TransDetailsData = new JSONArray();
            JSONObject TransResponse1 = new JSONObject();


            TransResponse1.put("POSID", transactionRequest.getPOSID());
            TransResponse1.put("APPID", transactionRequest.getAPPID());
            TransResponse1.put("CCTID", transactionRequest.getCCTID());
            TransResponsemain.put("ResponseText", errorMessage);
            // The ResponseCode lookup tries the error-code map first, then the general map, then
            // DataManager's current response code. When both maps contain the message, the
            // error-code map wins.
            if (EnterpriseConstants.ERROR_RESPONSE_CODES_MAPPING.containsKey(errorMessage)) {
                TransResponsemain.put("ResponseCode", EnterpriseConstants.ERROR_RESPONSE_CODES_MAPPING.get(errorMessage));
            } else if (EnterpriseConstants.RESPONSE_CODES_MAPPING.containsKey(errorMessage)) {
                TransResponsemain.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
            } else {
                TransResponsemain.put("ResponseCode", ObjectConfigurator.getDatamanager().getResponsecode());
            }

            // Nesting matches buildResponse: the record goes in the TransDetailData array, the
            // array in TransDetailsData, and that object under TransResponse next to the IDs.
            TransDetailsData.put(TransResponsemain);
            TransResponse = new JSONObject();
            TransResponse.put("TransDetailData", TransDetailsData);
            TransResponse1.put("TransDetailsData", TransResponse);
            finalObject.put("TransResponse", TransResponse1);
	
            setResponse(finalObject);
        } catch (Exception ex) {
            LOG.error(logKey + " Exception @ buildErrorResponse :: ", ex);
        }
    }


    /**
     * Stores a fixed sample reply under TransResponse, converted from XML by PaxUtils.xml2Json; it
     * ignores both the host reply and DataManager.
     */
    @Override
    public void buildTestResponse() {

        JSONObject obj = new JSONObject();
        try {
            obj.put("TransResponse", PaxUtils.xml2Json("<POSID>01</POSID><APPID>04</APPID><CCTID>06</CCTID><TransDetailsData><TransDetailData><CardNumber>411111XXXXXX1111</CardNumber><CardType>VIC</CardType><SubCardType></SubCardType><TransactionTypeCode>1</TransactionTypeCode><CardEntryMode>M</CardEntryMode><KI></KI><KIType></KIType><TransactionAmount>12.00</TransactionAmount><RequestedTipAmount>0.00</RequestedTipAmount><TipAmount>0.00</TipAmount><DonationAmount>0.00</DonationAmount><TransactionIdentifier>900002162</TransactionIdentifier><ResponseCode>00000</ResponseCode><TransactionResponseText>APPROVED</TransactionResponseText><ResponseText>APPROVED</ResponseText><ApprovalCode>044648</ApprovalCode><BalanceAmount>0.00</BalanceAmount><AuthAVSResult></AuthAVSResult><TransactionSequenceNumber>000021</TransactionSequenceNumber><CardExpiryDate>1214</CardExpiryDate><CustomerName></CustomerName><CustomerTokenNumber></CustomerTokenNumber><SignatureReceiptFlag>0</SignatureReceiptFlag><PartialApprovedFlag>N</PartialApprovedFlag><EMVFlag>0</EMVFlag><EMVData></EMVData><EMVDetailsData></EMVDetailsData><AdditionalReceiptInfo><Line>CARD: DISCOVER CREDIT XXXX0216 EMV</Line><Line>APPROVAL CODE: 003170</Line><Line>AID: A0000000031010 </Line><Line>TVR: 0010008000 </Line><Line>IAD: 06010A03A40002</Line><Line>TSI: 6800</Line><Line>ARC: 00</Line><Line>APPLICATION CRYPTOGRAM : FFA417880F14D53B</Line><Line>APPLICATION PREFERRED NAME : Credit</Line><Line>APPLICATION LABEL :DISCOVER</Line></AdditionalReceiptInfo><VoidData></VoidData><LoyaltyInfo><Usepoints></Usepoints><BalancePoint></BalancePoint><Expiry></Expiry><LoyaltyLevel></LoyaltyLevel> <LoyaltyTransId></LoyaltyTransId><RewardId></RewardId><LoyaltyPromotionId></LoyaltyPromotionId><LoyaltyAmount></LoyaltyAmount></LoyaltyInfo><ReferralNUM></ReferralNUM><ReferralDialInformation></ReferralDialInformation><OpenToPayCash></OpenToPayCash><OpenToBuy></OpenToBuy><LastPaymentDate></LastPaymentDate><LastPaymentAmount></LastPaymentAmount><ProcessorResponseCode></ProcessorResponseCode><ProcessorResponseText></ProcessorResponseText><GiftCardTypePassCode></GiftCardTypePassCode><ProcessorMerchantId></ProcessorMerchantId><DorterioProcessorId></DorterioProcessorId><ForcedComplianceCode></ForcedComplianceCode><CardIdentifier></CardIdentifier><TransactionToken></TransactionToken><ReceiptToken></ReceiptToken><CorpCardToken></CorpCardToken><EcomToken></EcomToken><EcomResponseCode></EcomResponseCode><EcomResponseText></EcomResponseText><CRMToken></CRMToken><ProcessorToken></ProcessorToken><ProcessorTokenRespCode></ProcessorTokenRespCode><ProcessorTokenRespText></ProcessorTokenRespText><InterOperableToken></InterOperableToken><WalletIdentifier></WalletIdentifier><TransactionDate>03042014</TransactionDate><TransactionTime>130214</TransactionTime><ReferenceNumber>1324566</ReferenceNumber><EchoReferenceNumber></EchoReferenceNumber><SplitType></SplitType><SplitPaymentNum></SplitPaymentNum><DeviceId></DeviceId><FraudScoreInfo><RequestId></RequestId><Decision></Decision><ProcessorDecision></ProcessorDecision><RequestToken></RequestToken><Score></Score><ServiceIdentifier></ServiceIdentifier><ReqTypeIndicator></ReqTypeIndicator><PostalCode></PostalCode><StreetAddr></StreetAddr><FirstAndLastName></FirstAndLastName><PhoneNumber></PhoneNumber><Email></Email></FraudScoreInfo><ECOMMInfo><MerchantIdentifier></MerchantIdentifier><StoreId></StoreId><TerminalId></TerminalId><OneOrderToken></OneOrderToken><CVVResult></CVVResult>" +
                    "<PaypageUrl>https://www.XYZpaypage?a=jdggi...dbk868</PaypageUrl></ECOMMInfo>" +
                    "<UPCDetails><UPCCount>2</UPCCount><UPCItems><UPCItem><Category>000</Category><SubCategory></SubCategory><UPCQuantity>10</UPCQuantity></UPCItem><UPCItem><Category>000</Category><SubCategory></SubCategory><UPCQuantity>10</UPCQuantity></UPCItem></UPCItems></UPCDetails><FleetPromptCode></FleetPromptCode><UPCDenialDetails><UPCCount>2</UPCCount> <UPCItems><UPCItem><UPCPLUData>000</UPCPLUData><UPCItemPrice>1</UPCItemPrice><UPCQuantity>10</UPCQuantity><UPCActionItemCode></UPCActionItemCode><OriginalUPCItemPrice></OriginalUPCItemPrice><OriginalUPCQuantity></OriginalUPCQuantity></UPCItem><UPCItem><UPCPLUData>000</UPCPLUData><UPCItemPrice>3</UPCItemPrice><UPCQuantity>20</UPCQuantity><UPCActionItemCode></UPCActionItemCode><OriginalUPCItemPrice></OriginalUPCItemPrice><OriginalUPCQuantity></OriginalUPCQuantity></UPCItem></UPCItems></UPCDenialDetails><FleetPromptsData><Odometer>172040020</Odometer><VehicleNumber>77722</VehicleNumber><JobNumber></JobNumber><DriverIDNumber></DriverIDNumber><EmployeeIDNumber></EmployeeIDNumber><LicenseNumber></LicenseNumber><JobID>875236</JobID><DeptNumber></DeptNumber><CustomerData>147852369</CustomerData><UserID>233000</UserID><VehicleIDNumber>40002000</VehicleIDNumber><PurchaseRestrictionsCode>11</PurchaseRestrictionsCode></FleetPromptsData><DCCDetails><DCCCurrencyCode></DCCCurrencyCode><DCCAlphaCurrencyCode></DCCAlphaCurrencyCode><DCCCurrencyName></DCCCurrencyName><DCCExchangeRate></DCCExchangeRate><DCCFgnAmount></DCCFgnAmount><DCCOffered></DCCOffered><DCCValidHours></DCCValidHours><DCCMarginRatePercent></DCCMarginRatePercent><DCCCommissionPercent></DCCCommissionPercent><DCCExchRateSrcName></DCCExchRateSrcName><DCCExchRateSrcTime></DCCExchRateSrcTime><DCCMinorUnits></DCCMinorUnits><DCCResponseCode></DCCResponseCode></DCCDetails><CheckInfo><CheckTraceId></CheckTraceId><CheckNumber></CheckNumber><BillingControlNumber></BillingControlNumber><ReturnCheckFee></ReturnCheckFee><ReturnCheckNote></ReturnCheckNote></CheckInfo><CashbackAmount>0.00</CashbackAmount><EBTType></EBTType><LanguageIndicator>00</LanguageIndicator><TotalApprovedAmount>12.00</TotalApprovedAmount><EBTCashBalance>0.00</EBTCashBalance><EBTFoodAvailableBalance>0.00</EBTFoodAvailableBalance><EBTCashAvailableBalance>0.00</EBTCashAvailableBalance><FallbackIndicator></FallbackIndicator><StateIdentifier></StateIdentifier><BenefitBeginningDate></BenefitBeginningDate><BenefitExpiryDate></BenefitExpiryDate><IssuerNumber></IssuerNumber><PINBlock></PINBlock><KSNBlock></KSNBlock><EMVDataInTLVFormat></EMVDataInTLVFormat><Level3Capable>Y</Level3Capable><PromotionCode></PromotionCode><CardClass></CardClass><CheckClearingStatus></CheckClearingStatus><BillingAddress><BillingFirstName></BillingFirstName><BillingMiddleName></BillingMiddleName>" +
                    "<BillingLastName></BillingLastName><BillingAddressLine1></BillingAddressLine1><BillingAddressLine2></BillingAddressLine2><BillingAddressLine3></BillingAddressLine3><BillingZip></BillingZip><BillingCity></BillingCity><BillingState></BillingState><BillingProvince></BillingProvince><BillingCountry></BillingCountry><BillingMobileNumber></BillingMobileNumber><BillingOtherNumber></BillingOtherNumber><BillingEmailId></BillingEmailId></BillingAddress>" +
                    "<EPPDetailsInfo><STAN></STAN><POSCapability></POSCapability><AuthorizationID></AuthorizationID><AmountDue></AmountDue><TermsConditionsResponseData></TermsConditionsResponseData><TermsVersion></TermsVersion><ProductDescription></ProductDescription><AccountIdentification></AccountIdentification><CardStatus></CardStatus><DigitalDelivery></DigitalDelivery><ProductCount>1</ProductCount><EPPDetails><EPPProductData><DatasetVersion></DatasetVersion><ItemCode>1234567890</ItemCode><Quantity>1</Quantity><SignIndicator></SignIndicator><Price>3.49</Price><MBASDiscountQuantity>0.1</MBASDiscountQuantity><MBASDiscountAmount>1.05</MBASDiscountAmount><EligibilityFlag>Y</EligibilityFlag><RedemptionReqAmount></RedemptionReqAmount><ManufacturerDiscountAmount></ManufacturerDiscountAmount><ManufacturerDiscountType></ManufacturerDiscountType><AdjustmentPrice>1.05</AdjustmentPrice>" + "<ItemReferenceNumber>1</ItemReferenceNumber><PurseID></PurseID><MBASStoreDiscountQuantity></MBASStoreDiscountQuantity><MBASStoreDiscountAmount></MBASStoreDiscountAmount><StoreDiscountAmount></StoreDiscountAmount><StoreDiscountType></StoreDiscountType><MBASEligibilityFlags>YNNNNNNNNNNNNNNNNNNN</MBASEligibilityFlags></EPPProductData></EPPDetails><TotalPurseCount>1</TotalPurseCount><PurseDetails><PurseData><PurseID></PurseID><PurseDescription></PurseDescription><SignIndicator></SignIndicator><RemainingBalance></RemainingBalance><AmountAuthorized></AmountAuthorized><PurseResponseCode></PurseResponseCode></PurseData></PurseDetails></EPPDetailsInfo>" +
                    " <TenderDetails> <TenderCount>2</TenderCount><TenderInfo><TenderData><OneTimeToken>20000000000000000000000014547777</OneTimeToken> <MaskedCardNo>371449XXXXX8431</MaskedCardNo><TenderAmount>100.00</TenderAmount> <TenderType>2</TenderType> <CardType>AXC</CardType><ThirdPartyToken> </ThirdPartyToken></TenderData><TenderData> <OneTimeToken>20000000000000000000000014548888</OneTimeToken> <MaskedCardNo>411111XXXXX11111</MaskedCardNo><TenderAmount>200.00</TenderAmount><TenderType>2</TenderType> <CardType>VIC</CardType><ThirdPartyToken> </ThirdPartyToken> </TenderData> </TenderInfo></TenderDetails>" +
                    "<Reserved1></Reserved1><Reserved2></Reserved2></TransDetailData></TransDetailsData><ClerkID></ClerkID><SessionID></SessionID><BatchNumber>063001</BatchNumber><DorterioPayTicketNum>499969481908909696</DorterioPayTicketNum><AdditionalTags><Tags><Tag><Key></Key><Value></Value></Tag><Tag><Key></Key><Value></Value></Tag></Tags></AdditionalTags>"));

            // If the conversion throws, the catch logs it and the stored response stays as it was.
            setResponse(obj);
        } catch (Exception ex) {
            LOG.error("Exception @ buildTestResponse :: ", ex);

        }
    }

    /**
     * Returns whatever setHostResponse last stored, or null if nothing was stored; buildResponse
     * does not use this value.
     */
    public HostResponseEntity getHostResponse() {
        return hostResponse;
    }

    /**
     * Only getHostResponse reads the value stored here.
     */
    public void setHostResponse(HostResponseEntity hostResponse) {
        this.hostResponse = hostResponse;
    }

    /**
     * Relabels the host's EMV string and loads it into emvDataProperties. Worked example: "4F~X"
     * followed by a record separator and "95~Y" becomes "AID~X[FS]TVR~Y", is returned in that
     * form, and loads the properties AID=X and TVR=Y.
     */
    public String buildEMVData(String EMVdata) {
        LoggerService logger = LOG;
        logger.info(logKey + " Building ENV Data");
        try {
            // URL-decoding happens first: "+" becomes a space, and a malformed escape throws into
            // the catch, in which case the input is returned as it was given.
            EMVdata = URLDecoder.decode(EMVdata, "UTF-8");
            // Record separators become "[FS]", both to split the fields below and to make the
            // returned string printable.
            EMVdata = EMVdata.replace(EnterpriseConstants.RECORD_SEPARATOR, "[FS]");
            logger.info(logKey + "EMVdata  :: " + EMVdata);
            // Each tag followed by "~" becomes its label followed by "~", in whichever casing
            // getCompatibleData finds, so "9F27~X" becomes "CID~X". The order in which the
            // Properties keys are visited is unspecified.
            Set<Object> keys = emvcontacttags.keySet();
            for (Object k : keys) {
                String key = (String) k;
                EMVdata = StringUtils.replace(EMVdata, getCompatibleData(EMVdata, key + "~"), emvcontacttags.getProperty(key) + "~");
            }

            // split takes a regular expression, in which "[FS]" would match a single F or S, so
            // the marker is first changed to the literal "#@#".
            String[] tempString = EMVdata.replace("[FS]", "#@#").split("#@#");
            String value = "";
            // Each segment becomes one properties line by turning "~" into "="; every "~" in a
            // segment is changed, not just the first one.
            for (int i = 0; i < tempString.length; i++) {
                value += tempString[i].replace("~", "=") + "\n";
            }
            LOG.error(logKey + "EMVDataProperties :: " + value);
            StringReader sr = new StringReader(value);
            // A new Properties object replaces any earlier one, so emvDataProperties reflects only
            // the latest call; a line without "=" loads as a key with an empty value.
            emvDataProperties = new Properties();
            emvDataProperties.load(sr);

        } catch (Exception e) {
            LOG.info("Exception @ buildEMVData :: ", e);
        }
        // Returns the relabelled "[FS]" form, not the "=" lines; after an exception it returns
        // whatever EMVdata held at the point of failure.
        return EMVdata;
    }

    /**
     * Splits the host's approved total into net amount, tip and cash back, using the amounts from
     * the plain host request. The results go into the transactionAmount, tipAmount and
     * cashBackAmount fields rather than being returned.
     */
    public void CalculateTransAmount(String approvedAmount, String pos_trans_response) {
        LoggerService logger = LOG;
        logger.info(logKey + " Calculating Trans Amount.");
        // The values under keys "4.11", "4.6" and "4.9" of this request are read below as the
        // requested total, tip and cash back.
        JSONObject data = DataManager.getPlainHostRequest();
        // The fields are reset before the try, so a parse failure partway through leaves all three
        // at zero.
        transactionAmount = (double) 0;
        tipAmount = (double) 0;
        cashBackAmount = (double) 0;

        try {
            // Only the approved code "00000" splits the amount; any other code, null included,
            // gives zeros.
            if ("00000".equals(pos_trans_response)) {
                // parseDouble rejects a null or empty approved amount; the catch logs it and the
                // zeros set above remain.
                double gatewayApprovedamount = Double.parseDouble(approvedAmount);
                double requestedTransAmount, requestedTipAmount, requestedCashBackAmount;
                // With no plain request, all requested amounts are 0, so any positive approval
                // falls to the final branch and becomes the whole net amount.
                if (data != null) {
                    // optString returns "" for a missing key, which parseDouble rejects, so all
                    // three keys must be present for a split to happen.
                    requestedTransAmount = Double.parseDouble(data.optString("4.11"));
                    requestedTipAmount = Double.parseDouble(data.optString("4.6"));
                    requestedCashBackAmount = Double.parseDouble(data.optString("4.9"));
                } else {
                    requestedTransAmount = 0.0;
                    requestedTipAmount = 0.0;
                    requestedCashBackAmount = 0.0;
                }

                // Full approval: the net amount is the total minus tip and cash back. With
                // approved 20, requested 20, tip 3 and cash back 5, the result is net 12, tip 3
                // and cash back 5.
                if (gatewayApprovedamount == requestedTransAmount) {
                    transactionAmount = requestedTransAmount - (requestedTipAmount + requestedCashBackAmount);
                    tipAmount = requestedTipAmount;
                    cashBackAmount = requestedCashBackAmount;

                } else if (gatewayApprovedamount < requestedTransAmount) {
                    double transAmount;

                    // An approval no larger than the tip keeps the full requested tip and sets net
                    // and cash back to 0: approved 2 against tip 3 gives net 0, tip 3 and cash
                    // back 0.
                    if (gatewayApprovedamount <= requestedTipAmount) {
                        transAmount = 0.0;
                        cashBackAmount = 0.0;
                        tipAmount = requestedTipAmount;
                    } else {
                        tipAmount = requestedTipAmount;

                        double MaxTransAmount = requestedTransAmount - (requestedCashBackAmount + requestedTipAmount);
                        double TransAmount = gatewayApprovedamount - requestedTipAmount;

                        // Using requested 20, tip 3 and cash back 5, the maximum net is 12.
                        // Approved 10 leaves 7 after the tip, which is within 12, so the result is
                        // net 7 and cash back 0. Approved 18 leaves 15, which is over 12, so the
                        // result is net 12 and cash back 3.
                        if (TransAmount <= MaxTransAmount) {
                            transAmount = TransAmount;
                            cashBackAmount = 0.0;

                        } else {
                            transAmount = MaxTransAmount;
                            cashBackAmount = TransAmount - MaxTransAmount;
                        }
                    }
                    transactionAmount = transAmount;
                } else {
                    // Approval above the request puts the whole excess into the net amount:
                    // approved 25 against requested 20, tip 3 and cash back 5 gives net 17.
                    tipAmount = requestedTipAmount;
                    cashBackAmount = requestedCashBackAmount;
                    transactionAmount = gatewayApprovedamount - (requestedTipAmount + requestedCashBackAmount);

                }
            } else {
                transactionAmount = 0.0;
                tipAmount = 0.0;
                cashBackAmount = 0.0;
            }

            logger.info(logKey + " Trans Amount :: " + transactionAmount + ", Tip Amount :: "
                    + tipAmount + ", CashBack Amount :: " + cashBackAmount);
        } catch (Exception e) {
            LOG.error("Exception @ CalculateTransAmount for TransRequest: ", e);
        }
    }


    /**
     * Maps a host response code to the POS form. "000" and "00" give "00000", and "006" gives
     * "20006". Other three-character codes get "10" in front, so "051" gives "10051".
     * Five-character codes pass through unchanged, and any other length gets "1" in front, so "5"
     * gives "15" and "0012" gives "10012".
     */
    String getRespCodeForPOS(String response) {
        LOG.info("Inside getRespCodeForPOS : " + response);
        String responseCode;
        if ("000".equals(response) || "00".equals(response)) {
            responseCode = "00000";
        }else if("006".equals(response)){
        	responseCode = "20006" ;
        } else {
            if (response.length() == 3) {
                responseCode = "10" + response;
            } else if (response.length() == 5) {
                responseCode = response;
            } else {
                responseCode = "1" + response;
            }
        }
        return responseCode;
    }

    /**
     * Chooses the signature or receipt flag from the card's CVM method, but only for response
     * "00000" with request type "01" or "02"; every other combination returns "0".
     */
    public String GetSignatureReceiptFlag(String response, String transactionType, String approvedAmt) {

        try {
            if ("00000".equals(response) && ("01".equals(transactionType) || "02".equals(transactionType))) {
                // The PIN methods are checked first and return "2" whatever the signature config
                // says.
                if (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "OnlinePIN")
                        || StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "OfflinePIN")) {
                    return "2";
                } else if (StringUtils.equalsIgnoreCase(EnterpriseConstants.cctConfigProperties.getProperty("signatureflag"), "1") &&
                        (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "Signature")
                                || StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "PinByPass")
                                || StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "NoCVM"))) {
                    // transactionAmount must already be set by CalculateTransAmount. It is
                    // compared, strictly, with the integer parsed from SignPromptlimit: net 30.0
                    // with limit "25" gives "1", and 25.0 gives "0". A missing or non-integer
                    // limit throws, and the catch leads to "0".
                    if (transactionAmount > Integer.parseInt(EnterpriseConstants.cctConfigProperties.getProperty("SignPromptlimit").toString())) {
                        return "1";
                    } else {
                        return "0";
                    }
                } else if (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "OFFLINEPIN AND SIGNATURE")) {
                    return "3";
                }else if (StringUtils.equalsIgnoreCase(CardManager.getCvmMethod(), "CDCVM - Visa")) {
                    return "6";
                } else {
                    return "0";
                }
            } else {
                return "0";
            }
        } catch (Exception e) {
            // After any exception, only the message is logged and the method falls through to the
            // final return of "0".
            LOG.error(logKey + "Error in GetSignatureReceiptFlag: " + e.getMessage());
        }

        return "0";
    }

    @Override
    public void buildPojoResponse(JSONObject obj, String errorResponse) {

    }

    @Override
    public void buildPojoResponse(JSONObject obj, String errorResponse, boolean cartJsonValidation) {

    }

}
