/*
 * Keeps a local table of host requests approved offline and answers the store-and-forward checks
 * run before a transaction goes on. addReversalAndSnF turns a host request JSON into an
 * OfflineTransactionsEntityMoby row, and toReversalAndSnF turns rows back into ReversalAndSnF
 * records. The count, lookup, delete and duplicate checks each read the whole row list from the
 * DAO and filter it in memory. Each database call reopens the database from the current activity
 * context into the shared static adkDatabase field. Stored rows carry "OL"-prefixed tickets, so
 * the lookup and amount checks send tickets starting with "O" to the table and others to the last
 * online response; database failures are logged and give a default result.
 */
package com.dorterio.aesdk.enterprise.DataBaseService;

import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.E355.androidaesdk.database.ReversalAndSnF;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import android.content.Context;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("DatabaseHandler");
    /**
     * Prefix placed before each error message this class logs; the info messages do not use it.
     */
    private static final String logKey = "{[DORTERIO] ADKDATABASE SERVICE} ";
    /**
     * Reassigned from ADKDatabase.getInstance at the start of every database call, so no method
     * relies on a value left by an earlier call.
     */
    private static ADKDatabase adkDatabase = null;
    /**
     * Lazily created by getInstance; the other members are static and do not use it.
     */
    private static DatabaseHandler databaseHandler = null;

    /**
     * The E355 flow reaches these lookups through an instance; the database itself is taken from
     * the activity context on each call.
     */
    public static DatabaseHandler getInstance(Context context) {
        // Created on the first call only; the context argument is not read, so later calls with
        // any context get the same object.
        if (databaseHandler == null) {
            databaseHandler = new DatabaseHandler();
        }
        return databaseHandler;
    }

    /**
     * Stores a host request approved offline as a "Not Done" row, typed OFFLINE_REFUND,
     * OFFLINE_VOID, OFFLINE_SIGNATURE or OFFLINE_TRANS by its host trans type ("4.1"). Its ticket
     * number is "OL" + the request's sequence number ("4.2"). Returns the stored record, or null
     * when the row could not be saved.
     */
    public static ReversalAndSnF addReversalAndSnF(JSONObject hostRequest) {
        try {
            String transType = Utils.getString(hostRequest, "4.1");
            // Refund is checked first, then void, then signature, so a type found in several sets
            // takes the first match; a type in none of them is stored as OFFLINE_TRANS.
            String hostRequestType = isHostRefundTransType(transType) ? EnterpriseConstants.OFFLINE_REFUND
                    : isHostVoidTransType(transType) ? EnterpriseConstants.OFFLINE_VOID
                    : isHostSignatureTransType(transType) ? EnterpriseConstants.OFFLINE_SIGNATURE
                    : EnterpriseConstants.OFFLINE_TRANS;
            String sequenceNumber = Utils.getString(hostRequest, "4.2");

            OfflineTransactionsEntityMoby entity = new OfflineTransactionsEntityMoby();
            // The id is "OT" followed by the current epoch milliseconds; deleteSnfRecord finds
            // rows by this id.
            entity.setTransactionid("OT" + System.currentTimeMillis());
            // Both ticket fields get the same value, e.g. sequence "000123" gives "OL000123"; its
            // leading "O" is what sends isInDatabaseWithReq and the amount checks to this table
            // instead of the online response.
            entity.setDorterioPayTicketNumber("OL" + sequenceNumber);
            entity.setOfflineTicketNumber("OL" + sequenceNumber);
            entity.setTranssequencenumber(sequenceNumber);
            entity.setHostrequesttype(hostRequestType);
            entity.setHostrequest(hostRequest.toString());
            // Every new row starts as "Not Done" with markdeleted "0"; nothing in this class
            // changes either value.
            entity.setOffline_status("Not Done");
            entity.setTransactiondate(Utils.getString(hostRequest, "4.18"));
            entity.setTerminalid(Utils.getString(hostRequest, "1.3"));
            entity.setMarkdeleted("0");
            entity.setTransamount(Utils.getString(hostRequest, "4.5"));
            // The token comes from the current TransactionDetails singleton, not from the host
            // request, so this must run while that transaction is current;
            // isRefundWithDiffCardToken later compares against it.
            entity.setTranscardtoken(TransactionDetails.getInstance().getCardToken());

            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            adkDatabase.getADKDao().SaveOfflineTransactionsEntityForMoby(entity);
            // The record is built only after the save returns, so a failed save goes to the catch
            // and yields null rather than a record for an unsaved row.
            ReversalAndSnF record = toReversalAndSnF(entity);
            // The entity has no card type, so toReversalAndSnF leaves it unset and it is copied
            // here; records read back later through getSingleReversalAndSnF do not carry it.
            record.setCardType(TransactionDetails.getInstance().getCardType());
            return record;
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return null;
    }

    /**
     * Same figure as getTotalCount: every stored row, whatever its type or status.
     */
    public static int getReversalAndSnFCount() {
        return getTotalCount();
    }

    public static int getTotalCount() {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            // Loads the full row list only to take its size; any failure gives 0, the same as an
            // empty table.
            return adkDatabase.getADKDao().searchOfflineTransactionsForMoby().size();
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return 0;
    }

    /**
     * Number of stored rows of one host request type (e.g. OFFLINE_TRANS).
     */
    public static int getRowCountWhereKey(String hostRequestType) {
        int count = 0;
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            for (OfflineTransactionsEntityMoby offlineTransactions : adkDatabase.getADKDao().searchOfflineTransactionsForMoby()) {
                // Types are compared ignoring case; a row with a null type throws, and the count
                // reached so far is returned after logging.
                if (offlineTransactions.getHostrequesttype().equalsIgnoreCase(hostRequestType)) {
                    count++;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return count;
    }

    /**
     * An original ticket not starting with "O" must be the last online transaction's; one
     * starting with "O", or a new sale's empty one, is looked up in the offline rows.
     */
    public static boolean isInDatabaseWithReq(String origTicketNumber) {
        try {
            // Online branch: true only when the ticket equals, ignoring case, the ticket of the
            // last online response; no stored response gives false.
            if (!origTicketNumber.isEmpty() && !origTicketNumber.startsWith("O")) {
                return AndroidUtils.getTransResponseBo() != null
                        && origTicketNumber.equalsIgnoreCase(AndroidUtils.getTransResponseBo().getDorterioPayTicketNum());
            }
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            // Offline branch: true at the first row whose ticket matches ignoring case; a null
            // origTicketNumber already throws at isEmpty and ends in false.
            for (OfflineTransactionsEntityMoby offlineTransactions : adkDatabase.getADKDao().searchOfflineTransactionsForMoby()) {
                if (offlineTransactions.getDorterioPayTicketNumber().equalsIgnoreCase(origTicketNumber)) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return false;
    }

    /**
     * The oldest stored row, or null when none is stored.
     */
    public static ReversalAndSnF getSingleReversalAndSnF() {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> rows = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            // Only the first element of the DAO's list is converted; an empty list, or a row whose
            // stored host request is not valid JSON, gives null.
            if (!rows.isEmpty()) {
                return toReversalAndSnF(rows.get(0));
            }
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return null;
    }

    /**
     * Removes every row whose transaction id (the "OT" id from addReversalAndSnF) equals the given
     * id ignoring case; an unknown id removes nothing.
     */
    public static void deleteSnfRecord(String dorterioPayTransId) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            // Iterates over a copy so that removing rows inside the loop does not alter the list
            // being walked.
            for (OfflineTransactionsEntityMoby offlineTransactions : new ArrayList<>(adkDatabase.getADKDao().searchOfflineTransactionsForMoby())) {
                if (offlineTransactions.getTransactionid().equalsIgnoreCase(dorterioPayTransId)) {
                    adkDatabase.getADKDao().removeOfflineTransactionsEntityForMoby(offlineTransactions);
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
    }

    /**
     * Ids, ticket, status, token and amount come from the row's columns, while the expiry, date
     * and time setters get fields "4.70", "4.18" and "4.19" parsed back out of the stored host
     * request, which throws if that text is not valid JSON.
     */
    private static ReversalAndSnF toReversalAndSnF(OfflineTransactionsEntityMoby entity) throws Exception {
        JSONObject hostRequest = new JSONObject(entity.getHostrequest());
        ReversalAndSnF record = new ReversalAndSnF();
        record.setDorterioPayTransID(entity.getTransactionid());
        record.setDorterioPayTicketNumber(entity.getDorterioPayTicketNumber());
        record.setTransSequenceNumber(entity.getTranssequencenumber());
        record.setHostRequest(entity.getHostrequest());
        record.setStatus(entity.getOffline_status());
        record.setCardToken(entity.getTranscardtoken());
        record.setCardExpiryDate(Utils.getString(hostRequest, "4.70"));
        record.setTOT_ApprovedAmt(entity.getTransamount());
        record.setTransDate(Utils.getString(hostRequest, "4.18"));
        record.setTransTime(Utils.getString(hostRequest, "4.19"));
        return record;
    }

    /**
     * These predicates test membership of a transaction type in fixed sets from
     * EnterpriseConstants; addReversalAndSnF uses the refund, void and signature ones to pick the
     * stored row type.
     */
    public static boolean isHostSignatureTransType(String transType) {
        return EnterpriseConstants.HostSignatureTransType.contains(transType);
    }

    public static boolean isHostSaleTransType(String transType) {
        return EnterpriseConstants.HostSaleTransType.contains(transType);
    }

    public static boolean isReversalSaleTransType(String transType) {
        return EnterpriseConstants.CreditReversalSaleTransType.contains(transType);
    }

    public static boolean isHostRefundTransType(String transType) {
        return EnterpriseConstants.HostRefundTransType.contains(transType);
    }

    public static boolean isHostPLCCTransType(String transType) {
        return EnterpriseConstants.HostPLCCTransType.contains(transType);
    }

    public static boolean isPOSTransTypeSupportedForSnf(String transType) {
        return EnterpriseConstants.POSTransTypeSupportedForSnf.contains(transType);
    }

    public static boolean isHostGiftTransType(String transType) {
        return EnterpriseConstants.HostGiftTransType.contains(transType);
    }

    /**
     * Decides from the configured flag string whether a host type may be stored and forwarded:
     * position 0 allows credit reversal sales and voids, 1 sales and refunds, 2 refunds, 3 voids,
     * and position 4 is never read. For example "0010" pads to "00100", so a refund type passes at
     * position 2 while a void type finds '0' at positions 0 and 3 and is refused. A blank
     * configuration refuses every type.
     */
    public static boolean isSnFTransTypeSupported(String reqHostTransType){

        boolean isSnFSupported = false;
        String snF_TransType = EcommConfiguration.getAutoInstBO().getSnF_TransType();

        if(StringUtils.isBlank(snF_TransType)){
            return false;
        }

        // pad the flag string to 5 positions with '0'
        if(snF_TransType.length() < 5){
            for (int i = snF_TransType.length(); i < 5; i++){
                snF_TransType = snF_TransType.concat("0");
            }
        }

        // Every branch returns true, so their order does not change the result; a type in several
        // sets passes if any of its flags is '1', and any character other than '1', including
        // padding, counts as off.
        if(EnterpriseConstants.CreditReversalSaleTransType.contains(reqHostTransType) && (snF_TransType.charAt(0) == '1' )){

            return true;

        } else if(EnterpriseConstants.HostSaleTransType.contains(reqHostTransType) && (snF_TransType.charAt(1) == '1' )){

            return true;

        } else if(EnterpriseConstants.HostRefundTransType.contains(reqHostTransType) && (snF_TransType.charAt(2) == '1' )){

            return true;

        } else if(EnterpriseConstants.HostRefundTransType.contains(reqHostTransType) && (snF_TransType.charAt(1) == '1' )) {

            return true;

        } else if(EnterpriseConstants.HostVoidTransType.contains(reqHostTransType) && (snF_TransType.charAt(0) == '1' )){

            return true;

        } else if(EnterpriseConstants.HostVoidTransType.contains(reqHostTransType) && (snF_TransType.charAt(3) == '1' )){

            return true;
        }

        // Reached when no branch matched; isSnFSupported is never changed, so this is always
        // false.
        return isSnFSupported;
    }

    public static boolean isHostVoidTransType(String transType) {
        return EnterpriseConstants.HostVoidTransType.contains(transType);
    }


    /**
     * True when some OFFLINE_REFUND row's stored host request holds origTicketNumber in field
     * "4.24", compared ignoring case; rows of other types are skipped without parsing.
     */
    public static boolean isAlreadyRefundedWithReq(String origTicketNumber) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                String hostRequestType = offlineTransactions.getHostrequesttype();
                if(hostRequestType.equalsIgnoreCase(EnterpriseConstants.OFFLINE_REFUND)){
                    // Each refund row's request is parsed in turn; invalid JSON in any of them
                    // ends the whole scan with false.
                    JSONObject hostJsonRequest = new JSONObject(offlineTransactions.getHostrequest());
                    String originalTicketNo = Utils.getString(hostJsonRequest, "4.24");
                    if(origTicketNumber.equalsIgnoreCase(originalTicketNo))
                        return true;
                }
            }

        }catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return  false;
    }


    /**
     * Same scan as isAlreadyRefundedWithReq, but over OFFLINE_VOID rows.
     */
    public static boolean isAlreadyVoidedWithReq(String origTicketNumber) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                String hostRequestType = offlineTransactions.getHostrequesttype();
                if(hostRequestType.equalsIgnoreCase(EnterpriseConstants.OFFLINE_VOID)){
                    JSONObject hostJsonRequest = new JSONObject(offlineTransactions.getHostrequest());
                    String originalTicketNo = Utils.getString(hostJsonRequest, "4.24");
                    if(origTicketNumber.equalsIgnoreCase(originalTicketNo))
                        return true;
                }
            }

        }catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return  false;
    }


    /**
     * Unlike isAlreadyRefundedWithReq this compares the refund row's own "OL" ticket, so it is
     * true when origTicketNumber names a refund that was itself stored offline.
     */
    public static boolean isRefundOfRefundWithReq(String origTicketNumber) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                String hostRequestType = offlineTransactions.getHostrequesttype();
                if(hostRequestType.equalsIgnoreCase(EnterpriseConstants.OFFLINE_REFUND)){
                    String originalTicketNo = offlineTransactions.getDorterioPayTicketNumber();
                    if(originalTicketNo.equalsIgnoreCase(origTicketNumber))
                        return true;
                }
            }

        }catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return  false;
    }


    /**
     * Same own-ticket comparison over OFFLINE_VOID rows: true when origTicketNumber names a void
     * stored offline.
     */
    public static boolean isVoidOfVoidWithReq(String origTicketNumber) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                String hostRequestType = offlineTransactions.getHostrequesttype();
                if(hostRequestType.equalsIgnoreCase(EnterpriseConstants.OFFLINE_VOID)){
                    String originalTicketNo = offlineTransactions.getDorterioPayTicketNumber();
                    if(originalTicketNo.equalsIgnoreCase(origTicketNumber))
                        return true;
                }
            }

        }catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return  false;
    }



    /**
     * Scans OFFLINE_VOID rows and compares each row's own ticket with origTicketNumber, the same
     * test isVoidOfVoidWithReq makes.
     */
    public static boolean isVoidOfRefundWithReq(String origTicketNumber) {
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                String hostRequestType = offlineTransactions.getHostrequesttype();
                if(hostRequestType.equalsIgnoreCase(EnterpriseConstants.OFFLINE_VOID)){
                    String originalTicketNo = offlineTransactions.getDorterioPayTicketNumber();
                    if(originalTicketNo.equalsIgnoreCase(origTicketNumber))
                        return true;
                }
            }

        }catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return  false;
    }


    /**
     * Starts true and turns false only when a row with this ticket holds a token matching the
     * current card's at both ends, e.g. saved "411111XXXXXX1234" and current "411111YYYYYY1234";
     * an unknown ticket also gives true.
     */
    public static boolean isRefundWithDiffCardToken(String origTicketNumber) {
        boolean isMatchedWithDiffCardToken = true;
        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                if(offlineTransactions.getDorterioPayTicketNumber().equalsIgnoreCase(origTicketNumber)) {
                    // compare BIN (first 6) and last 4 of saved and current card tokens
                    String savedCardToken = offlineTransactions.getTranscardtoken();
                    // A null token or one shorter than 6 characters throws; the catch then returns
                    // true, since false is only set right before the break.
                    String saveCardBIN = savedCardToken.substring(0, 6);
                    String saveCardLast4 = savedCardToken.substring(savedCardToken.length() - 4);
                    String curCardToken = TransactionDetails.getInstance().getCardToken();
                    String curCardBIN = curCardToken.substring(0, 6);
                    String curCardLast4 = curCardToken.substring(curCardToken.length() - 4);
                    if (saveCardBIN.equalsIgnoreCase(curCardBIN) && saveCardLast4.equalsIgnoreCase(curCardLast4)) {
                        isMatchedWithDiffCardToken = false;
                        break;
                    }
                }
            }

        } catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return isMatchedWithDiffCardToken;
    }


    /**
     * A ticket not starting with "O", empty included, is checked against the last online response
     * by exact string equality, so "10.0" fails against "10.00"; that branch is outside the try,
     * so a missing response or non-numeric reqAmount throws to the caller. For an offline ticket
     * the request may be up to the stored amount: stored 25.00 allows 20.00 (compare gives -1) and
     * 25.00, but not 30.00.
     */
    public static boolean isRefundTransAmountCorrect(String origTicketNum, String reqAmount) {
        boolean isMatchedWithDiffCardToken = false;


        if(!origTicketNum.startsWith("O")){
            String dbRefundAmount = AndroidUtils.getTransResponseBo().getTotalApprovedAmount();
            // Parsed only for the log line; the decision below uses the raw strings.
            float requestAmount = Float.parseFloat(reqAmount);
            LOG.info("TransDetils refundAmount :: %.2f%" +requestAmount);

            if(reqAmount.equals(dbRefundAmount)) {
                LOG.info("isInDatabaseWithReq true");
                return true;
            }

            LOG.info("isInDatabaseWithReq :: Requested amount is not less than saved amount");
            return false;
        }

        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                // Only the first row with this ticket is compared; earlier rows set false, no
                // match leaves false, and a parse failure is logged and also gives false.
                if (offlineTransactions.getDorterioPayTicketNumber().equalsIgnoreCase(origTicketNum)) {
                    double dbReqAmount = Double.parseDouble(offlineTransactions.getTransamount());
                    double requestAmount = Double.parseDouble(reqAmount);
                    System.out.println("dbReqAmount " + dbReqAmount);
                    System.out.println("requestAmount " + requestAmount);
                    System.out.println("compare " + (Double.compare(requestAmount, dbReqAmount) <= 0));

                    isMatchedWithDiffCardToken = (Double.compare(requestAmount, dbReqAmount) <= 0);
                    break;
                }else
                    isMatchedWithDiffCardToken = false;
            }

        } catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return isMatchedWithDiffCardToken;
    }


    /**
     * Uses the same split as isRefundTransAmountCorrect. The offline path requires equal
     * amounts instead of a less-or-equal check.
     */
    public static boolean isVoidTransAmountCorrect(String origTicketNum, String reqAmount) {
        boolean isMatchedWithDiffCardToken = false;


        // Same online branch as isRefundTransAmountCorrect: exact string comparison, outside the
        // try.
        if(!origTicketNum.startsWith("O")){
            String dbRefundAmount = AndroidUtils.getTransResponseBo().getTotalApprovedAmount();
            float requestAmount = Float.parseFloat(reqAmount);
            LOG.info("TransDetils refundAmount :: %.2f%" +requestAmount);

            if(reqAmount.equals(dbRefundAmount)) {
                LOG.info("isInDatabaseWithReq true");
                return true;
            }

            LOG.info("isInDatabaseWithReq :: Requested amount is not less than saved amount");
            return false;
        }

        try {
            adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
            List<OfflineTransactionsEntityMoby> refundsList = adkDatabase.getADKDao().searchOfflineTransactionsForMoby();
            for (OfflineTransactionsEntityMoby offlineTransactions : refundsList) {
                if (offlineTransactions.getDorterioPayTicketNumber().equalsIgnoreCase(origTicketNum)) {
                    // For example, a stored 10.99 matches a requested 10.99 but not 10.01.
                    Double dbReqAmount = Double.parseDouble(offlineTransactions.getTransamount());
                    // Both strings are parsed before comparing, so a stored "10.10" and a
                    // requested "10.1" become the same value and match.
                    Double requestAmount = Double.parseDouble(reqAmount);
                    // the full amounts, cents included, are compared
                    isMatchedWithDiffCardToken = (Double.compare(requestAmount, dbReqAmount) == 0);
                    break;
                } else
                    isMatchedWithDiffCardToken = false;
            }
        } catch (Exception e) {
            LOG.error(logKey +" Exception :: " +e.getMessage());
        }
        return isMatchedWithDiffCardToken;
    }
}
