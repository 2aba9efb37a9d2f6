/*
 * Uploads transactions stored offline to the host in the background and sorts each entry by the
 * host's response code. The outer task walks six offline maps from the shared auto-install object,
 * skips entries already uploaded or marked deleted, and sends the rest with request code 1003.
 * Reversals that keep failing are rebuilt and moved to a fail-reversal map. The inner
 * FailedReversalFactory task drains that map in a separate pass. Entry status and the deleted flag
 * live on shared value objects, and InstallationUtils.dataPersisterUtility is called after changes
 * so they survive restarts.
 */
package com.dorterio.aesdk.managers.snf;

import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.RegistrationData;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * As a TimerTask, run is meant to be invoked by a java.util.Timer, possibly many times; all
 * progress is kept in the shared maps, not in fields of this object.
 */
public class StoreAndForwardFactory extends TimerTask {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager(StoreAndForwardFactory.class);
    /**
     * Prefix for every log line, also passed to the host connection as its log key.
     */
    private final String logKey = "~ ";

    @Override
    public void run() {
        // Nothing is uploaded until the first transaction has completed; entries stay queued until
        // a later run.
        if (EcommConfiguration.getAutoInstBO().isFirstTransactionCompleted()) {
            // Maps are drained in this fixed order, reversals first. Each uploadStorage call
            // catches its own exceptions, so a failure in one map does not stop the later maps.
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflineReversal());
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflineRefund());
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflinesale());
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflinesignature());
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflinevoid());
            uploadStorage(EcommConfiguration.getAutoInstBO().getOfflineSurvey());
        }
    }

    /**
     * Sends every pending entry of one offline map and sets its status: "UPLOADED" plus
     * markdeleted when the entry is finished, "UPLOADING" when it should be retried. Reversals
     * that fail all three attempts go to operateFailReversal instead.
     */
    private void uploadStorage(ConcurrentHashMap<String, Object> offlineIdentifier) {
        try {
            SnFHostConnectionManager hostConnect;
            JSONObject host_Response = new JSONObject();
            // A null or empty map is skipped without logging.
            if (offlineIdentifier != null && !offlineIdentifier.isEmpty() && offlineIdentifier.size() > 0) {
                int count = 0;
                for (Map.Entry<String, Object> entry : offlineIdentifier.entrySet()) {
                    String dorterioPayTicketNum = entry.getKey();
                    RegistrationData.OfflineDataCenter value = (RegistrationData.OfflineDataCenter) entry.getValue();

                    // Finished entries stay in the map and are skipped on every run. Any other
                    // status, including "UPLOADING" and the in-process status, is sent again.
                    if (value.getOffline_status().equalsIgnoreCase("UPLOADED") || value.isMarkdeleted()) {
                        LOG.info("~ Already Uploaded for Ticket no. " + dorterioPayTicketNum + " Mark as Deleted value is  ::  " + value.isMarkdeleted()
                                + " and Status is " + value.getOffline_status());
                        continue;
                    }
                    hostConnect = new SnFHostConnectionManager();
                    // The in-process status is persisted before the send, so an interrupted upload
                    // leaves the entry not "UPLOADED" and it is picked up again on the next run.
                    value.setOffline_status("Batch Upload In Process");
                    InstallationUtils.dataPersisterUtility();
                    JSONObject offlineUploadRequest = new JSONObject(value.getOffline_request());
                    // Requests whose identifier is "OReversal" use the retry loop; every other
                    // type gets a single attempt.
                    if (value.getRequestIdentifier().equalsIgnoreCase("OReversal")) {
                        // reversals are retried up to three times while the host answers 5xxxx or nothing
                        host_Response = new JSONObject();
                        count = 0;
                        // Here any code starting with "5" triggers a retry, whatever its length.
                        // The failure branch below needs exactly five characters.
                        while (count < 3 && (host_Response.optString("responseCode").startsWith("5")
                                || !StringUtils.isNotBlank(host_Response.optString("responseCode")))) {
                            if (count > 3) {
                            	break;
                            }
                            host_Response = hostConnect.handleRequestResponse(offlineUploadRequest, 1003, logKey);
                            LOG.info(logKey + "Uploading Status is " + host_Response);
                            // The 5-second pause follows every attempt, including the last, so a
                            // reversal that fails three times holds this thread for about 15
                            // seconds.
                            Thread.sleep(5000);
                            count++;

                        }
                    } else {
                        // count keeps its value from an earlier reversal, but it is only read
                        // again for reversals, which reset it first.
                        host_Response = hostConnect.handleRequestResponse(offlineUploadRequest, 1003, logKey);
                    }

                    LOG.info(logKey + "AURUSPAY TICKET NO. IS :: " + dorterioPayTicketNum + "     " + "Uploading Status is " + host_Response.optString("responseCode"));
                    if (host_Response != null) {
                        // "000" completes the entry.
                        if (StringUtils.equalsIgnoreCase("000", host_Response.optString("responseCode"))) {
                            value.setOffline_status("UPLOADED");
                            value.setMarkdeleted(true);
                            InstallationUtils.dataPersisterUtility();
                        } else if (StringUtils.equalsIgnoreCase("394", host_Response.optString("responseCode"))) {
                            String encryptionFlag = offlineUploadRequest.optString("encryptionFlag");
                            if (encryptionFlag.equalsIgnoreCase("01")) {
                                String txnDateTime = offlineUploadRequest.optString("txnDateTime");

                                LOG.info(logKey + "Request send to host is " + Utils.getString(offlineUploadRequest, "payload").replace("STX", "").replace("ETX", "").replace("[FS]", "").trim());
                                LOG.info(logKey + "Current seed is " + InstallationUtils.getCurrentSeed() + txnDateTime);

                                // Decrypts with the seed key stored on this entry, not the current
                                // seed that was logged above.
                                String decryptedPayload = DorterioAesFactory.getInstance().decrypt(Utils.getString(offlineUploadRequest, "payload").replace("STX", "").replace("ETX", "").replace("[FS]", "").trim(),
                                        value.getSeed_key(), encryptionFlag);

                                // The decrypted text must contain "1|". The first occurrence is
                                // removed, and the rest is hex-encoded and wrapped in STX/ETX with
                                // flag "00".
                                if (StringUtils.isNotBlank(decryptedPayload) && decryptedPayload.contains("1|")) {
                                    offlineUploadRequest.put("payload", "STX" + Utils.byte2hex(StringUtils.replaceOnce(decryptedPayload, "1|", "").getBytes()) + "ETX");
                                    offlineUploadRequest.put("encryptionFlag", "00");
                                    // Fresh connection and a single resend, with no retry loop and
                                    // no fail-reversal path.
                                    hostConnect = new SnFHostConnectionManager();
                                    LOG.info(logKey + "New HOst request after changing encryption Flag " + offlineUploadRequest);

                                    JSONObject response = hostConnect.handleRequestResponse(offlineUploadRequest, 1003, logKey);

                                    if (StringUtils.equalsIgnoreCase("000", response.optString("responseCode"))) {
                                        value.setOffline_status("UPLOADED");
                                        value.setMarkdeleted(true);
                                    }else if((response.optString("responseCode").startsWith("5") && response.optString("responseCode").length()>=5) || StringUtils.isBlank(response.optString("responseCode"))){
                                    	LOG.info(logKey + "FAILED TO UPLOAD TRANSACTION WITH Offline Ticket No :: " + dorterioPayTicketNum);
                                        value.setOffline_status("UPLOADING");
                                    }
                                    else {
                                        LOG.info(logKey + "HOst Response Code is " + response.optString("responseCode"));
                                        value.setOffline_status("UPLOADED");
                                        value.setMarkdeleted(true);
                                    }
                                } else {
                                    // When decryption fails, or with the flag mismatch below, the
                                    // status stays in process, so the entry is retried on the next
                                    // run.
                                    LOG.debug(logKey + "Decrypion Failed :: ");
                                }
                            } else {
                                LOG.info(logKey + "ENC FLAG IS DIFFERENT " + encryptionFlag);
                            }
                        } else if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(host_Response.optString("responseCode"))) {
                            LOG.info(logKey + "fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is " + host_Response.optString("responseCode"));
                            LOG.info(logKey + "OFFLINE UPLOADING Failed for Ticket NO ::  " + dorterioPayTicketNum);
                            value.setOffline_status("UPLOADING");
                            
                        } else if ((host_Response.optString("responseCode").startsWith("5") && host_Response.optString("responseCode").length() == 5)
                                || StringUtils.isBlank(host_Response.optString("responseCode"))) {
                            // count equals 3 only when all three reversal attempts returned a
                            // blank code or one starting with "5", so a reversal failing this way
                            // after fewer attempts is just retried.
                            if (value.getRequestIdentifier().equalsIgnoreCase("OReversal") && count == 3) {
                                operateFailReversal(dorterioPayTicketNum, value);

                            } else {
                                LOG.info(logKey + "fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is " + host_Response.optString("responseCode"));
                                LOG.info(logKey + "OFFLINE UPLOADING Failed for Ticket NO ::  " + dorterioPayTicketNum);
                                value.setOffline_status("UPLOADING");

                            }
                        } else {
                            // Any code not matched above, such as a four-character code starting
                            // with "5", is treated as final and the entry is marked uploaded and
                            // deleted.
                            value.setOffline_status("UPLOADED");
                            value.setMarkdeleted(true);
                            InstallationUtils.dataPersisterUtility();
                            LOG.info(logKey + "DorterioPay Ticket No. is :: " + dorterioPayTicketNum);
                            LOG.info(logKey + "Change Status to Uploaded" + "  ::  Response code is " + host_Response.optString("responseCode") + "  Mark Delete is " + value.isMarkdeleted() + " Uploading status is  ::" + value.getOffline_status());
                        }
                    }
                    // Persists after every entry, which also covers the 394 branches that do not
                    // persist inline.
                    InstallationUtils.dataPersisterUtility();
                }
            }
        } catch (Exception e) {
            // Any exception ends the pass over this map; the remaining entries wait for the next
            // run.
            LOG.info(logKey + "Exception @ uploadStorage " + e.getCause());
        }
    }






    /**
     * Marks the reversal done in its own map, rebuilds its request and queues the same value
     * object under the same ticket in the fail-reversal map. If a step before the two setters
     * throws, the entry is not queued and is not marked uploaded.
     */
    private void operateFailReversal(String dorterioPayTicketNum, RegistrationData.OfflineDataCenter value) {
        // this function is only run for 5** response code for multiple times.
        List<String> txnType = new ArrayList<String>();
        try {
                LOG.info(logKey + "Putting Reversal In Fail Reversal Map :: ");
                // The stored request must hold encryptionFlag, txnDateTime and payload; getString
                // throws if either of the first two is missing, which stops the move.
                JSONObject offline_Failed_Reversal_Request = new JSONObject(value.getOffline_request());
                String encryption_flag = offline_Failed_Reversal_Request.getString("encryptionFlag");
                String txnDateTime = offline_Failed_Reversal_Request.getString("txnDateTime");
                String originalPacket=Utils.getString(offline_Failed_Reversal_Request, "payload");
                // Keeps only the text between the first "STX" and the following "ETX".
                originalPacket = StringUtils.substringBetween(originalPacket, "STX", "ETX");
                ArrayList<Object> encrytedAuthKeyValue = InstallationUtils.buildencryptionLogic(encryption_flag, originalPacket, txnDateTime, "06");
                // Element 2 of the list from buildencryptionLogic is parsed as a JSON object and
                // passed with a fresh copy of the stored request.
                String failed_reversal_request = InstallationUtils.buildReversalRequest(encryption_flag, new JSONObject(value.getOffline_request()), new JSONObject(encrytedAuthKeyValue.get(2).toString()), null, true);
                value.setOffline_request(failed_reversal_request);
                LOG.info(logKey + "Failed Reversal Request is :: " + value.getOffline_request());
                // The same value object now sits in both maps. Marking it uploaded keeps
                // uploadStorage skipping it, while FailedReversalFactory ignores status and still
                // sends it.
                EcommConfiguration.getAutoInstBO().getOfflineFailReversal().put(dorterioPayTicketNum, value);
                value.setOffline_status("UPLOADED");
                value.setMarkdeleted(true);
                LOG.info(logKey + "Set Reversal value as UPLOADED and MarksAsDelete is " + value.isMarkdeleted());
                InstallationUtils.dataPersisterUtility();
                LOG.info(logKey + "Reversal Map After Deleting Reversal transaction " + EcommConfiguration.getAutoInstBO().getOfflineReversal());
                LOG.info(logKey + "Map After Putting Offline Fail Reversal Request " +
                        EcommConfiguration.getAutoInstBO().getOfflineFailReversal());
        } catch (Exception e) {
            LOG.info(logKey + "Exception @ operateFailReversals  " + e.getMessage());
        }
    }




    /**
     * Non-static inner task, so it needs an enclosing StoreAndForwardFactory instance and shares
     * its LOG and logKey. It sends every entry of the fail-reversal map once per run.
     */
    public class FailedReversalFactory extends TimerTask {
        @Override
        public void run() {
            LOG.info(logKey + "Uploading Failed Reversal Data");
            try {
                uploadReversalRequest(EcommConfiguration.getAutoInstBO().getOfflineFailReversal());
            } catch (NullPointerException e) {
                LOG.info("~ Exception :: RegistrationData.getOfflineFailReversal() is null");
            }
        }

        private void uploadReversalRequest(ConcurrentHashMap<String, Object> failReversalIdentifier) {

            JSONObject host_Response = null;
            try {
                if (failReversalIdentifier != null && !failReversalIdentifier.isEmpty() && failReversalIdentifier.size() > 0) {
                    for (Map.Entry<String, Object> entry : failReversalIdentifier.entrySet()) {
                        String dorterioPayTicketNum = entry.getKey();
                        RegistrationData.OfflineDataCenter value = (RegistrationData.OfflineDataCenter) entry.getValue();
                        // One attempt per entry per run, with no status or deleted check and no
                        // pause between entries.
                        host_Response = new SnFHostConnectionManager().handleRequestResponse(new JSONObject(value.getOffline_request()), 1003, logKey);

                        // An entry stays only for a five-character code starting with "5". For
                        // example, "50012" keeps it, while "000", a blank code or any other code
                        // removes it.
                        if (host_Response.optString("responseCode").startsWith("5") && host_Response.optString("responseCode").length() == 5) {
                            LOG.info(logKey + "fAILED TO UPLOAD OFFLINE DATA TO HOST HAVE  Response code is " + host_Response.optString("responseCode"));
                            LOG.info(logKey + "OFFLINE UPLOADING Failed for Ticket NO ::  " + dorterioPayTicketNum);
                        } else {
                            // Removing during iteration is allowed because ConcurrentHashMap
                            // iterators are weakly consistent.
                            failReversalIdentifier.remove(dorterioPayTicketNum);
                            LOG.info(logKey + "DorterioPay Ticket No. is :: " + dorterioPayTicketNum);
                            LOG.info(logKey + "Deleted From FailReversal Map ");
                            InstallationUtils.dataPersisterUtility();
                        }
                    }
                } else {
                    LOG.info(logKey + "Offline FailReversal Map is Empty");
                }
            } catch (Exception e) {
                // An exception ends this pass; entries not yet sent remain in the map for the next
                // run.
                e.printStackTrace();
                LOG.info(logKey + "Exception @ uploadReversal storage..!");
            }
        }
    }
}
