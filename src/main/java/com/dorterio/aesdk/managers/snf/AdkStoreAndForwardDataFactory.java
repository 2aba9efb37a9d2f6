/*
 * Runs as a scheduled timer task that sends offline transactions kept in the local database to the
 * host, then updates or deletes those rows. run() serves two stores. The first is gated by the
 * registration record's first-transaction flag; its rows go one at a time through
 * uploadOfflineTransactions, which retries and classifies the reply via responseValidator, and may
 * queue a fail reversal. The second is gated by a shared-preferences flag; its Moby rows are sent
 * in groups by identifier: reversal, sale, refund, void. The inner FailedReversalFactory is a
 * separate timer task that resends the queued fail reversals.
 */
package com.dorterio.aesdk.managers.snf;

import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.DAO.RegistrationDAOImpl;
import com.dorterio.aesdk.enterprise.database.DB.ADKDatabase;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineFailReversalTransactionEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntity;
import com.dorterio.aesdk.enterprise.database.entities.OfflineTransactionsEntityMoby;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class AdkStoreAndForwardDataFactory extends TimerTask {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(AdkStoreAndForwardDataFactory.class.getSimpleName());
    /**
     * Prefix passed with every host request made through
     * SnFHostConnectionManager.handleRequestResponse.
     */
    private final String logKey = "~ ";
    /**
     * Built once per instance and also used by the inner FailedReversalFactory, which reaches it
     * through its outer instance.
     */
    private RegistrationDAOImpl daoimpl;
    /**
     * Static and shared by all instances; stays null until run() assigns it, and
     * uploadTransactions dereferences it, so it must only be called after that assignment.
     */
    private static ADKDatabase adkDatabase = null;

    public AdkStoreAndForwardDataFactory() {
       // Reads the activity context at construction time, so one must already be available when
       // the task is created.
       daoimpl = new RegistrationDAOImpl(AndroidUtils.getActivityContext());
    }

    @Override
    public void run() {
        SharedPreferenceManager sharedpf = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext());
        //Checking First transaction completed or not
        AESDKRegistrationDataEntity registrationData =
                (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
        String isFirstTransCompleted = sharedpf.getFirstTransactionCompleted();
        // The first store is skipped when there is no registration record or its flag is not "Y"
        // (case-insensitive).
        if(registrationData !=null && registrationData.getIsFirstTransactionCompleted().equalsIgnoreCase("Y")) {
            List<OfflineTransactionsEntity> offlineTransactionMap = daoimpl.searchOfflineTransactions("OfflineTransactionsEntity");
            if (!offlineTransactionMap.isEmpty()) {
                for (OfflineTransactionsEntity offlineTransactions : offlineTransactionMap) {
                    LOG.info("~ Inside :: AdkStoreAndForwardDataFactory :: uploadOfflineTransactions");
                    boolean isSuccess = uploadOfflineTransactions(offlineTransactions);
                    // Stops at the first failed row (an exception or retries exhausted), so the
                    // remaining rows wait for the next timer run.
                    if (!isSuccess) {
                        break;
                    }
                }
            }
        } else {
            LOG.info("~ First Online Transaction is not Completed yet.");
        }
        // The second store uses a different gate, the shared-preferences value compared
        // case-insensitively with "true"; null skips it.
        if(isFirstTransCompleted != null && isFirstTransCompleted.equalsIgnoreCase("true")) {
            List<OfflineTransactionsEntityMoby> offlineTransactionMap = daoimpl.searchOfflineTransactionsMoby("OfflineTransactionsEntityMoby");
            if(!offlineTransactionMap.isEmpty()) {
                // Assigned here because uploadTransactions reads the static field directly.
                adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                // Each group is queried fresh when its call starts. Sales run before refunds and
                // voids, so refund and void rows read later carry any payload rewritten during a
                // sale upload.
                uploadTransactions("RV", "reversal");
                uploadTransactions("OT", "sale");
                uploadTransactions("OR", "refund");
                uploadTransactions("OV", "void");
            }
        } else {
            LOG.info("~ First Online Transaction is not Completed yet.");
        }

    }

    private void uploadTransactions(String identifier, String transactionType) {
        // Return values are ignored: a failed row doesn't stop the rest of its group, unlike the
        // first store's loop.
        List<OfflineTransactionsEntityMoby> offlinetransactions = adkDatabase.getADKDao().uploadOfflineTransactionForMoby(identifier);
        LOG.info(transactionType+" Upload started.");
        for (OfflineTransactionsEntityMoby offlineTransactionsEntityMoby : offlinetransactions) {
            uploadOfflineTransactionsForMoby(offlineTransactionsEntityMoby, transactionType);
        }
    }

    /**
     * Returns true when the row was already uploaded or was processed without error, and false on
     * any exception. A row already marked UPLOADED is not resent, only deleted.
     */
    private boolean uploadOfflineTransactionsForMoby(OfflineTransactionsEntityMoby offlineTransactionsEntityMoby, String transactionType) {
        JSONObject hostResponse = new JSONObject();
        try {
            if (!offlineTransactionsEntityMoby.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                JSONObject requestSendToHost = new JSONObject(offlineTransactionsEntityMoby.getHostrequest());
                try {
                    hostResponse = snFHostConnectionManager.handleRequestResponse(requestSendToHost, 1003, logKey);
                    LOG.info("UPLOADING STATUS FOR NORMAL OFFLINE TRANSACTIONS IS :: " + hostResponse + "Counter Is ::::::::::" + 0);
                    String  responseReceived = hostResponse.getString("response");
                    // Seed is the first 9 characters of the AES key, the first 9 of the MAC
                    // address and the reply's txnDateTime; a key or MAC shorter than 9 characters
                    // throws and leads to false.
                    String setSeed = EcommConfiguration.getAesKey().substring(0, 9)+ EcommConfiguration.getAutoInstBO().getMacAddress().substring(0, 9)+ hostResponse.getString("txnDateTime");
                    String encResponseBody = responseReceived.substring(3);
                    String strttxregiIdentifier =encResponseBody.substring(0,encResponseBody.length() - 3);
                    DorterioAesFactory aesFactory = DorterioAesFactory.getInstance();

                    String  resDecrypt = aesFactory.decrypt(strttxregiIdentifier, setSeed);
                    // The decrypted text is split at the first '|': the part before it and the
                    // JSON after it. Text with no '|' makes substring throw, which is caught
                    // below.
                    String hostResCode = resDecrypt.substring(0,resDecrypt.indexOf("|"));
                    String hostResp = resDecrypt.substring(resDecrypt.indexOf("|")+1);
                    JSONObject jsonRespObj = new JSONObject(hostResp);
                    // Statuses are compared case-sensitively under key "72.6". Only an approved
                    // sale takes new values from the reply keys "4.29" and "72.9".
                    if(transactionType.equals("sale") && jsonRespObj.getString("72.6").equals("APPROVAL")) {
                        // The old ticket number is kept before it is overwritten, because it is
                        // the key used below to find linked refund and void rows.
                        String dorterioPayTicketNum = offlineTransactionsEntityMoby.getDorterioPayTicketNumber();
                        String transId = offlineTransactionsEntityMoby.getTransactionid();

                        LOG.info("Green offline auruspay tic num :: "+dorterioPayTicketNum);
                        LOG.info("Green offline trans id :: "+transId);

                        offlineTransactionsEntityMoby.setDorterioPayTicketNumber(jsonRespObj.getString("4.29"));
                        offlineTransactionsEntityMoby.setTransactionid(jsonRespObj.getString("72.9"));
                        offlineTransactionsEntityMoby.setOffline_status("UPLOADED");

                        daoimpl.update(offlineTransactionsEntityMoby);

                        adkDatabase = ADKDatabase.getInstance(AndroidUtils.getActivityContext());
                        //Searching refund/void transaction after successful uploading of sale
                        List<OfflineTransactionsEntityMoby> offlineRefundVoidTrans = adkDatabase.getADKDao().searchOfflineRefundVoidTransForMoby(dorterioPayTicketNum);

                        for (OfflineTransactionsEntityMoby refundVoidTrans : offlineRefundVoidTrans) {
                            //updating refund and void transaction with new Transaction Id to refund/void after successful uploading of sale
                            JSONObject hostRequest = new JSONObject(refundVoidTrans.getHostrequest());

                            // The stored refund or void request is unframed the same way, and its
                            // seed uses that request's own txnDateTime.
                            String encResponseBody2 = hostRequest.getString("payload").substring(3);
                            String macAddress = encResponseBody2.substring(0,encResponseBody2.length() - 3);
                            String setSeed2 = EcommConfiguration.getAesKey().substring(0, 9)+ EcommConfiguration.getAutoInstBO().getMacAddress().substring(0, 9)+ hostRequest.getString("txnDateTime");

                            String  resDecrypt2 = aesFactory.decrypt(macAddress, setSeed2);
                            String hostResCode2 = resDecrypt2.substring(0,resDecrypt2.indexOf("|"));
                            String hostResp2 = resDecrypt2.substring(resDecrypt2.indexOf("|")+1);
                            JSONObject refundRequest = new JSONObject(hostResp2);

                            // "4.68" takes the sale's new "72.9" value and "4.29" the new "4.29"
                            // value. The request is re-encrypted with the same seed and reframed,
                            // so it still decrypts with that seed when it is sent later.
                            refundRequest.put("4.68",jsonRespObj.getString("72.9"));
                            refundRequest.put("4.29",jsonRespObj.getString("4.29"));

                            hostRequest.put("payload","STX"+aesFactory.encrypt(refundRequest.toString(), setSeed2)+"ETX");
                            refundVoidTrans.setHostrequest(hostRequest.toString());
                            daoimpl.update(refundVoidTrans);
                        }

                    } else if(transactionType.equals("sale") && jsonRespObj.getString("72.6").equals("ALREADY ACTIVE")) {
                        // An ALREADY ACTIVE sale is marked uploaded without changing its ticket
                        // number or transaction id.
                        offlineTransactionsEntityMoby.setOffline_status("UPLOADED");
                        daoimpl.update(offlineTransactionsEntityMoby);
                    } else if(transactionType.equals("refund") && jsonRespObj.getString("72.6").equals("APPROVAL")) {
                        offlineTransactionsEntityMoby.setOffline_status("UPLOADED");

                        daoimpl.update(offlineTransactionsEntityMoby);
                    } else if(transactionType.equals("void") && jsonRespObj.getString("72.6").equals("APPROVAL")) {
                        offlineTransactionsEntityMoby.setOffline_status("UPLOADED");

                        daoimpl.update(offlineTransactionsEntityMoby);
                    } else if(transactionType.equals("reversal") && jsonRespObj.getString("72.6").equals("APPROVAL")) {
                        offlineTransactionsEntityMoby.setOffline_status("UPLOADED");
                        daoimpl.update(offlineTransactionsEntityMoby);
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    LOG.error("Exception @ uploading offline transaction");
                    return false;
                }
            }
            // For an approved sale this deletes by the new ticket number set above, not the one
            // the row was stored with.
            if(offlineTransactionsEntityMoby.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                daoimpl.deleteByProperty("OfflineTransactionsEntityMoby", "dorterioPayTicketNumber", offlineTransactionsEntityMoby.getDorterioPayTicketNumber());
            }
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            LOG.error("Exception @ uploading offline transaction");
            return false;
        }
    }

    /**
     * Returns true when the row was skipped or handled, and false when retries run out or an
     * exception occurs.
     */
    private boolean uploadOfflineTransactions(OfflineTransactionsEntity offlinetransactions) {
        JSONObject hostResponse = new JSONObject();
        try {
            if (!offlinetransactions.getOffline_status().equalsIgnoreCase("UPLOADED")) {
                SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                //Initially UPLOADING STATUS MARK WILL CHANGE TO PROCESS STATUS(INPROCESS)
                offlinetransactions.setOffline_status("Batch Upload In Process");
                daoimpl.update(offlinetransactions);
                JSONObject requestSendToHost = new JSONObject(offlinetransactions.getOffline_request());
                LOG.info("Offline Request Identifier :: "+offlinetransactions.getOffline_status());
                LOG.info("offlinetransactions:: "+offlinetransactions);
                // Counts host attempts; the loops below allow at most 3.
                int counter = 0;
                // "OR" rows are sent with the shared reversal flag set to true, and all other rows
                // with it set to false.
                if (offlinetransactions.getRequestIdentifier().equalsIgnoreCase("OR")) {
                    while (true) {
                        // hostResponse starts empty, so the blank code forces the first send. It
                        // resends while the code starts with '5' or is blank, sleeping 5 s after
                        // each attempt, so up to about 15 s on the timer thread. For example,
                        // replies "50001" then "000" leave counter at 2.
                        if (counter < 3 && (hostResponse.optString("responseCode").startsWith("5")
                                || !StringUtils.isNotBlank(hostResponse.optString("responseCode")))) {
                            if (counter > 3) {
                                return false;
                            } else {
                                com.dorterio.aesdk.commonutils.EcommConfiguration.setReversal(true);
                                hostResponse = snFHostConnectionManager.handleRequestResponse(requestSendToHost, 1003, logKey);
                                LOG.info("UPLOADING STATUS FOR OFFLINE REVERSAL IS :: " + hostResponse + "Counter Is ::::::::::" + counter);
                                Thread.sleep(5000);
                                counter++;
                            }
                        } else {
                            break;
                        }
                    }
                    // After 3 attempts a reversal gives up only on a blank code or a 5-code whose
                    // length isn't 5. A five-character 5-code goes on to responseValidator, which
                    // queues a fail reversal for it.
                    if (counter == 3 && (!StringUtils.isNotBlank(hostResponse.optString("responseCode"))
                            || (hostResponse.optString("responseCode").startsWith("5") && hostResponse.optString("responseCode").length() != 5))) {
                        return false;
                    }
                } else {
                    while (true) {
                        if (counter < 3 && (hostResponse.optString("responseCode").startsWith("5")
                                || !StringUtils.isNotBlank(hostResponse.optString("responseCode")))) {
                            if (counter > 3) {
                                return false;
                            } else {
                                com.dorterio.aesdk.commonutils.EcommConfiguration.setReversal(false);
                                hostResponse = snFHostConnectionManager.handleRequestResponse(requestSendToHost, 1003, logKey);
                                LOG.info("UPLOADING STATUS FOR NORMAL OFFLINE TRANSACTIONS IS :: " + hostResponse + "Counter Is ::::::::::" + counter);
                                Thread.sleep(5000);
                                counter++;
                            }
                        } else {
                            break;
                        }
                    }
                    // A normal row gives up after 3 attempts on any blank or '5'-prefixed code.
                    if (counter == 3 && (hostResponse.optString("responseCode").startsWith("5")
                            || !StringUtils.isNotBlank(hostResponse.optString("responseCode")))) {
                        return false;
                    }
                }

                LOG.info("AURUSPAY TICKET NO. IS :: " + offlinetransactions.getDorterioPayTicketNumber() + "     Uploading Status is " + hostResponse.optString("responseCode"));
              /*
               *Handling success and failure urgency transaction
               */
                if (hostResponse != null) {
                    // The returned statuses are written to the row and persisted. MARK_DELETE is
                    // always "N" here, because responseValidator never sets any other value.
                    JSONObject uploadingStatus = responseValidator(hostResponse, requestSendToHost, offlinetransactions.getSeedkey(),
                            offlinetransactions.getDorterioPayTicketNumber(), offlinetransactions.getRequestIdentifier(), offlinetransactions, counter, snFHostConnectionManager);
                    offlinetransactions.setOffline_status(Utils.getString(uploadingStatus, "OFFLINE_STATUS"));
                    offlinetransactions.setMarkdeleted(Utils.getString(uploadingStatus, "MARK_DELETE"));
                    daoimpl.update(offlinetransactions);
                }
            }
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Exception @ uploading offline transaction");
            return false;
        }
    }

    /**
     * Maps a host reply to OFFLINE_STATUS. It starts at UPLOADING/N, so an exception inside still
     * returns those defaults. "000" gives UPLOADED, and "394" triggers a plaintext resend. Codes
     * in the switch-over map stay UPLOADING, as do five-character '5' codes. Every other code,
     * e.g. "123", becomes UPLOADED.
     */
    private JSONObject responseValidator(JSONObject hostResponse, JSONObject requestSendToHost, String seedKey, String dorterioPayTicketNumber,
                                         String requestIdentifier, OfflineTransactionsEntity offlinetransactions, int counter, SnFHostConnectionManager snFHostConnectionManager) {
        JSONObject uploadingStatus = null;
        try {
            uploadingStatus = new JSONObject();
            uploadingStatus.put("OFFLINE_STATUS", "UPLOADING");
            uploadingStatus.put("MARK_DELETE", "N");

            if (StringUtils.equalsIgnoreCase("000", hostResponse.optString("responseCode"))) {
                LOG.error("1 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                uploadingStatus.put("OFFLINE_STATUS", "UPLOADED");
            } else if (StringUtils.equalsIgnoreCase("394", hostResponse.optString("responseCode"))) {
                // Code 394 resends the payload decrypted with the row's seed key and judges the
                // outcome by the resend's reply.
                JSONObject fromDecryption = operateDecryptionFail(requestSendToHost, seedKey);
                if (StringUtils.equalsIgnoreCase("000", fromDecryption.optString("responseCode"))) {
                    LOG.error("2 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                    uploadingStatus.put("OFFLINE_STATUS", "UPLOADED");
                } else if ((fromDecryption.optString("responseCode").startsWith("5") && fromDecryption.optString("responseCode").length() >= 5)
                        || StringUtils.isBlank(fromDecryption.optString("responseCode"))) {
                    LOG.error("3 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                    LOG.info("FAILED TO UPLOAD TRANSACTION WITH Offline Ticket No :: " + dorterioPayTicketNumber);
                    uploadingStatus.put("OFFLINE_STATUS", "UPLOADING");
                } else {
                    LOG.error("4 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                    LOG.info("HOST RESPONSE CODE IS " + fromDecryption.optString("responseCode"));
                    uploadingStatus.put("OFFLINE_STATUS", "UPLOADED");
                }
            } else if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(hostResponse.optString("responseCode"))) {
                LOG.info("fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is :::" + hostResponse.optString("responseCode"));
                LOG.info("OFFLINE UPLOADING Failed for Ticket NO ::  " + dorterioPayTicketNumber);
                uploadingStatus.put("OFFLINE_STATUS", "UPLOADING");
            } else if (hostResponse.optString("responseCode").startsWith("5") && hostResponse.optString("responseCode").length() == 5) {
                // Only a reversal that used all 3 attempts is copied into the fail-reversal store;
                // the original row stays UPLOADING.
                if (requestIdentifier.equalsIgnoreCase("OR") && counter == 3) {
                    this.operateFailReversal(offlinetransactions.getOffline_request(), offlinetransactions.getDorterioPayTicketNumber(), offlinetransactions.getTerminalid());
                    LOG.error("5 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                    uploadingStatus.put("OFFLINE_STATUS", "UPLOADING");
                } else {
                    // responsetext is read from the same manager instance used for the last send.
                    // Either of the two timeout texts marks the row uploaded, and any other text
                    // keeps it pending.
                    if (StringUtils.equalsIgnoreCase(snFHostConnectionManager.responsetext, "Q2 SERVER TIMEOUT") || StringUtils.equalsIgnoreCase(snFHostConnectionManager.responsetext, "No Response From Processor")) {
                        LOG.info("FAILED TO UPLOAD OFFLINE DATA FOR AURUSPAYTICKETNO. " + dorterioPayTicketNumber + " RESPONSE TEXT IS ::::" + snFHostConnectionManager.responsetext);
                        LOG.error("6 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                        uploadingStatus.put("OFFLINE_STATUS", "UPLOADED");
                    } else {
                        LOG.info("fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is " + hostResponse.optString("responseCode"));
                        uploadingStatus.put("OFFLINE_STATUS", "UPLOADING");
                    }
                }
            } else {
                // Any code not caught above, e.g. "123", marks the row uploaded.
                LOG.error("7 Offline transaction status change to uploaded for " + dorterioPayTicketNumber);
                uploadingStatus.put("OFFLINE_STATUS", "UPLOADED");
            }
        } catch (Exception ex) {
            LOG.error("Exception @ response validator" + ex);
            ex.printStackTrace();
        }
        return uploadingStatus;
    }

    /**
     * Builds a fail-reversal row from the stored offline request: ticket, terminal, txnDateTime
     * and status UPLOADING. The payload between STX and ETX goes, with the encryption flag and
     * date, to buildencryptionLogic with "OR". Element 2 of its result is parsed as JSON and used
     * to build the reversal request that gets saved. Exceptions are only logged, so nothing is
     * saved then.
     */
    private void operateFailReversal(String offlinerequest, String dorterioPayticketNumber, String tid) {
        List<OfflineFailReversalTransactionEntity> offlineReversalTrans = new ArrayList<>();
        try {
            OfflineFailReversalTransactionEntity failReversal = new OfflineFailReversalTransactionEntity();
            JSONObject requestSendToHost = new JSONObject(offlinerequest);
            failReversal.setDorterioPayTicketNumber(dorterioPayticketNumber);
            failReversal.setTerminalid(tid);
            String encryptionFlag = requestSendToHost.getString("encryptionFlag");
            String txnDateTime = requestSendToHost.getString("txnDateTime");
            failReversal.setTransactiondate(txnDateTime);
            failReversal.setOffline_status("UPLOADING");
            String ecryptedPayload = StringUtils.substringBetween(Utils.getString(requestSendToHost, "payload"), "STX", "ETX");
            ArrayList tempReversalRequest = ADKUtilities.buildencryptionLogic(encryptionFlag, ecryptedPayload, txnDateTime, "OR");
            JSONObject encyptionLogic = new JSONObject(tempReversalRequest.get(2).toString());
            String reversalRequest = ADKUtilities.buildReversalRequest(encryptionFlag, (new JSONObject(offlinerequest)), encyptionLogic, null, true);
            failReversal.setOffline_request(reversalRequest);
            LOG.info("Failed Reversal Request is :: " + failReversal.getOffline_request());
            daoimpl.save(failReversal);
        } catch (Exception ex) {
            LOG.error("Exception @ operateFailReversals  " + ex.getMessage());
        }
    }

    /**
     * Only acts when encryptionFlag is "01"; otherwise, or when decryption fails, it returns an
     * empty object whose blank responseCode the caller treats as pending.
     */
    private JSONObject operateDecryptionFail(JSONObject requestSendToHost, String aesKey) {
        JSONObject hostResponse = new JSONObject();
        String encryptionFlag = null;
        try {
            encryptionFlag = requestSendToHost.optString("encryptionFlag");
            if (encryptionFlag.equalsIgnoreCase("01")) {
                String txnDateTime = requestSendToHost.optString("txnDateTime");
                LOG.info("Request send to host is " + Utils.getString(requestSendToHost, "payload").replace("STX", "").replace("ETX", "").replace("[FS]", "").trim());
                LOG.info("Transaction date time is " + txnDateTime);
                // The STX, ETX and [FS] markers are stripped and the text trimmed before
                // decrypting with the row's seed key.
                String decryptionResponse = com.dorterio.aesdk.aes.DorterioAesFactory.getInstance().decrypt(Utils.getString(requestSendToHost, "payload").replace("STX", "").replace("ETX", "").replace("[FS]", "").trim(), aesKey);
                if (StringUtils.isNotBlank(decryptionResponse) && decryptionResponse.contains("1|")) {
                    // Removes the first "1|" found anywhere in the text, not only at the start.
                    // The rest is hex-encoded from getBytes() in the platform default charset and
                    // reframed, and the flag becomes "00" for a plaintext send.
                    String newPayload = "STX" + Utils.byte2hex(StringUtils.replaceOnce(decryptionResponse, "1|", "").getBytes()) + "ETX";
                    // This changes the caller's requestSendToHost object in place.
                    requestSendToHost.put("payload", newPayload);
                    requestSendToHost.put("encryptionFlag", "00");
                    SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                    // the payload is now unencrypted, so only the flag is logged
                    LOG.info("New host request after changing encryption Flag " + requestSendToHost.optString("encryptionFlag"));
                    hostResponse = snFHostConnectionManager.handleRequestResponse(requestSendToHost, 1003, logKey);
                } else {
                    LOG.info("Decrypion Failed :: ");
                }
            } else {
                LOG.info("ENC FLAG IS DIFFERENT " + encryptionFlag);
            }
        } catch (Exception ex) {
            LOG.error(logKey + "Exception@ OperateDecryptionFail" + ex);
        }
        return hostResponse;
    }

    /**
     * A non-static inner class, so it needs an outer instance, whose daoimpl it uses; it is
     * scheduled as its own timer task.
     */
    public class FailedReversalFactory extends TimerTask {

        @Override
        public void run() {
            LOG.info("Uploading Failed Reversal Data");
            uploadFailReversalRequest("OfflineFailReversalTransactionEntity");
        }

        private void uploadFailReversalRequest(String offlineReversalTransactionEntity) {
            try {
                List<OfflineFailReversalTransactionEntity> failReversalMap = daoimpl.searchFailReversal(offlineReversalTransactionEntity);
                // A null or empty list ends the run without sending anything.
                if (failReversalMap == null || failReversalMap.isEmpty() || (failReversalMap.size() < 0)) {
                    LOG.info("Offline FailReversal Map is Empty");
                    return;
                } else {
                    for (OfflineFailReversalTransactionEntity requestToPush : failReversalMap) {
                        String dorterioPayTicketNumber = requestToPush.getDorterioPayTicketNumber();
                        SnFHostConnectionManager snFHostConnectionManager = new SnFHostConnectionManager();
                        JSONObject requestSendToHost = new JSONObject(requestToPush.getOffline_request());
                        // Sets the shared reversal flag before each send, since other tasks also
                        // change it.
                        com.dorterio.aesdk.commonutils.EcommConfiguration.setReversal(true);
                        JSONObject hostResponse = snFHostConnectionManager.handleRequestResponse(requestSendToHost, 1003, logKey);

                        // Only a five-character '5' code keeps the row for the next run. Any other
                        // reply, including a blank code, deletes it.
                        if (hostResponse.optString("responseCode").startsWith("5") && hostResponse.optString("responseCode").length() == 5) {
                            LOG.info("fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is " + hostResponse.optString("responseCode"));
                            LOG.info("OFFLINE UPLOADING Failed for Ticket NO ::  " + dorterioPayTicketNumber);
                        } else {
                            daoimpl.delete(requestToPush);
                            LOG.info("DorterioPay Ticket No. is :: " + dorterioPayTicketNumber);
                            LOG.info("Deleted From FailReversal Map ");
                        }
                    }
                }
            } catch (Exception ex) {
                // One exception ends the loop, so the remaining rows wait for the next run.
                ex.printStackTrace();
                LOG.error("Exception @ uploadFailReversal storage..!");
            }
        }
    }
}
