/*
 * Collects state-management alerts as JSON strings in capped lists on the configuration object
 * returned by EcommConfiguration.getAutoInstBO(), and uploads them on a repeating timer. Callers
 * first stage transaction details through the static setters, then call aesdkAlertStore or
 * cctAlertStore. Those methods build an alert object and append its string form to the list chosen
 * by the alert type. A failure alert also raises a flag on the configuration object and clears the
 * staged values it used. startAlertScheduler runs AlertProducer, which resends earlier failed
 * requests, drains the lists into one AESDK and one CCT request, and sends each through
 * SnFHostConnectionManager with code 1062.
 */
package com.dorterio.aesdk.managers.sm;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.managers.snf.SnFHostConnectionManager;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every alert list and staged value is static, so all instances and all callers share them; only
 * the Timer in alertTrigger belongs to an instance.
 */
public class StateManagementManager {


    private static final LoggerService LOG = LoggerFactory.getLoggerManager("StateManagementManager");

    private static final String logKey = "{[DORTERIO] StateManagementManager} ";
    /**
     * Staged text for the next failed type "20" AESDK alert, sent as p20_1 and then reset to "" so
     * it is reported once.
     */
    private static String reasonOfFailure;
    /**
     * Staged for the next failed type "03" AESDK alert as p03_4, then reset to "".
     */
    private static String trndateTime;
    private static String lastNetworkDate;
    /**
     * Staged for the next failed type "03" AESDK alert as p03_3, then reset to "".
     */
    private static String trnSeqNumber;
    /**
     * Read by both failed type "04" (p04_6) and failed type "03" (p03_7) alerts; whichever is
     * built first clears it, so the other omits that entry.
     */
    private static String lastfourDigit;
    /**
     * Shared in the same way by type "04" (p04_7) and type "03" (p03_5) failed alerts, and cleared
     * by the first one built.
     */
    private static String transAmount;
    /**
     * Shared by type "04" (p04_5) and type "03" (p03_6) failed alerts, and cleared by the first
     * one built.
     */
    private static String transType;

    /**
     * Replaced on each startAlertScheduler call, because a cancelled Timer cannot accept new
     * tasks.
     */
    private Timer alertTrigger = new Timer();

    public static String getReasonOfFailure() {
        return reasonOfFailure;
    }

    /**
     * A staged value stays set until a matching failed alert uses it. Calling a setter again
     * before that alert overwrites the earlier value, so only the latest one is reported.
     */
    public static void setReasonOfFailure(String reasonOfFailure) {
        StateManagementManager.reasonOfFailure = reasonOfFailure;
    }

    public static String getTrndateTime() {
        return trndateTime;
    }

    public static void setTrndateTime(String trndateTime) {
        StateManagementManager.trndateTime = trndateTime;
    }

    public static String getLastNetworkDate() {
        return lastNetworkDate;
    }

    public static void setLastNetworkDate(String lastNetworkDate) {
        StateManagementManager.lastNetworkDate = lastNetworkDate;
    }

    public static String getTrnSeqNumber() {
        return trnSeqNumber;
    }

    public static void setTrnSeqNumber(String trnSeqNumber) {
        StateManagementManager.trnSeqNumber = trnSeqNumber;
    }

    public static String getLastfourDigit() {
        return lastfourDigit;
    }

    /**
     * The value is copied into an alert only when that alert is built with isFailed true and a
     * matching type; non-failure alerts leave staged values untouched.
     */
    public static void setLastfourDigit(String lastfourDigit) {
        StateManagementManager.lastfourDigit = lastfourDigit;
    }

    public static String getTransAmount() {
        return transAmount;
    }

    public static void setTransAmount(String transAmount) {
        StateManagementManager.transAmount = transAmount;
    }

    public static String getTransType() {
        return transType;
    }

    public static void setTransType(String transType) {
        StateManagementManager.transType = transType;
    }

    /**
     * Method to handle AESDK alerts based on alert requirement
     *
     * @param alertType
     * @param isFailed
     */
    public static void aesdkAlertStore(final String alertType, boolean isFailed) {
        // Any Exception thrown while building or storing, such as one from the configuration
        // object, is logged here and not rethrown to the caller.
        try {
            // A blank or null type builds nothing, sets no flag and leaves staged values in place.
            if (StringUtils.isNotBlank(alertType)) {
                // The alert is built before the type is matched to a list. A type other than "20",
                // "04", "03" or "01" therefore still builds an alert, with m22 "Y" when failed,
                // but stores it nowhere.
                JSONObject jsonObject = getAesdkAlertParameters(alertType, isFailed);
                if (jsonObject != null && StringUtils.isNotBlank(jsonObject.toString())) {
                    if (alertType.equalsIgnoreCase("20")) {
                        // Drops the oldest entry at index 0 before adding, so a list at six stays
                        // at six. For example, entries A to F plus a new G leave B to G.
                        if (EcommConfiguration.getAutoInstBO().getAesdk_key_exchange_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getAesdk_key_exchange_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getAesdk_key_exchange_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("04")) {
                        if (EcommConfiguration.getAutoInstBO().getAesdk_host_comm_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getAesdk_host_comm_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getAesdk_host_comm_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("03")) {
                        if (EcommConfiguration.getAutoInstBO().getHost_res_timeout_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getHost_res_timeout_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getHost_res_timeout_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("01")) {
                        if (EcommConfiguration.getAutoInstBO().getPos_cct_comm_fail_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getPos_cct_comm_fail_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getPos_cct_comm_fail_Alert().add(jsonObject.toString());
                    }
                } else {
                    // Reached only when the builder returned null, which happens when its outer
                    // JSONException catch fires.
                    LOG.info(logKey + "EMPTY AESDK ALERT REQUEST:" + jsonObject);
                }
            }
        } catch (Exception exception) {
            LOG.error(logKey + "Exception @ aesdkAlertStore " + exception.getMessage());

        }
    }


    /**
     * Method to handle CCT alerts based on alert requirement
     *
     * @param alertType
     * @param sharedKeys
     * @param isFailed
     */
    public static void cctAlertStore(final String alertType, JSONArray sharedKeys, boolean isFailed) {
        // Same flow as aesdkAlertStore, except that the references come from the caller's
        // sharedKeys array and a different set of types maps to lists.
        try {
            if (StringUtils.isNotBlank(alertType)) {
                // The alert is stored as a string at once, so later changes to the caller's
                // sharedKeys array do not alter alerts already stored.
                JSONObject jsonObject = getCctAlertParameters(alertType, sharedKeys, isFailed);
                if (jsonObject != null && StringUtils.isNotBlank(jsonObject.toString())) {
                    // Types "20", "02", "19", "17", "05" and "08" each have their own list, all
                    // capped at six by dropping the oldest entry. Any other type builds an alert
                    // but stores nothing.
                    if (alertType.equalsIgnoreCase("20")) {
                        if (EcommConfiguration.getAutoInstBO().getCct_key_exchange_fail_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getCct_key_exchange_fail_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getCct_key_exchange_fail_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("02")) {
                        if (EcommConfiguration.getAutoInstBO().getDuplicate_transaction_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getDuplicate_transaction_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getDuplicate_transaction_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("19")) {
                        if (EcommConfiguration.getAutoInstBO().getInvalid_server_response_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getInvalid_server_response_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getInvalid_server_response_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("17")) {
                        if (EcommConfiguration.getAutoInstBO().getDebit_transaction_failed_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getDebit_transaction_failed_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getDebit_transaction_failed_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("05")) {
                        if (EcommConfiguration.getAutoInstBO().getApplication_download_failure_Alert().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getApplication_download_failure_Alert().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getApplication_download_failure_Alert().add(jsonObject.toString());
                    } else if (alertType.equalsIgnoreCase("08")) {
                        // Type "08" goes into the form_factor_offline list, which is drained first
                        // by cctSMAlertRequestBuilder.
                        if (EcommConfiguration.getAutoInstBO().getForm_factor_offline().size() >= 6) {
                            EcommConfiguration.getAutoInstBO().getForm_factor_offline().remove(0);
                        }
                        EcommConfiguration.getAutoInstBO().getForm_factor_offline().add(jsonObject.toString());
                    }
                } else {
                    LOG.info(logKey + "EMPTY CCT ALERT REQUEST:" + jsonObject);
                }
            }
        } catch (Exception exception) {
            LOG.error(logKey + "Exception @ cctAlertStore" + exception.getMessage());
        }
    }

    /**
     * This method is used to create aesdk alert based on alert types
     *
     * @param alertType
     * @return
     */
    private static JSONObject getAesdkAlertParameters(String alertType, boolean isFailed) {
        // Builds {m18: type, m19: SM_ERROR_MAP text, m20: [{m23: date, m24: time, m21: [key/value
        // entries]}]}, where m21 holds the type-specific references followed by an m22 flag.
        JSONObject SMAlert;
        try {
            SMAlert = new JSONObject();
            JSONArray alertDetails = new JSONArray();
            JSONObject alerts = new JSONObject();
            JSONArray alertReferences = new JSONArray();

            SMAlert.put("m18", alertType);
            // If SM_ERROR_MAP has no text for the type, get returns null and org.json's put drops
            // m19 from the alert.
            SMAlert.put("m19", EnterpriseConstants.SM_ERROR_MAP.get(alertType));
            // The inner catch logs and continues, so a failure after m18 and m19 are put returns
            // an alert without m20. The caller still stores that alert, because it is not null.
            try {
                if (isFailed) {
                    if (alertType.equalsIgnoreCase("04")) {
                        // The flag is set as soon as building starts, before any reference entry,
                        // so it stays set even if a later put throws.
                        EcommConfiguration.getAutoInstBO().setHostCmsFailedAlert(true);

                        // The primary and secondary URL entries are added only when the
                        // configuration holds non-blank values.
                        if (StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl())) {
                            JSONObject p04_1 = new JSONObject();
                            p04_1.put("key", "p04_1");
                            p04_1.put("value", EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl());
                            alertReferences.put(p04_1);
                        }

                        if (StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl())) {
                            JSONObject p04_2 = new JSONObject();
                            p04_2.put("key", "p04_2");
                            p04_2.put("value", EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl());
                            alertReferences.put(p04_2);
                        }

                        // For example, after setTransType("X"), a failed type "04" alert gets
                        // {key: p04_5, value: X} and transType becomes "". A later failed "03"
                        // alert then omits p03_6 unless the setter is called again.
                        if(StringUtils.isNotBlank(transType)){
                            JSONObject p04_5 = new JSONObject();
                            p04_5.put("key", "p04_5");
                            p04_5.put("value",transType); //last transaction type
                            alertReferences.put(p04_5);
                            transType ="";
                        }

                        if(StringUtils.isNotBlank(lastfourDigit)){
                            JSONObject p04_6 = new JSONObject();
                            p04_6.put("key", "p04_6");
                            p04_6.put("value",lastfourDigit); //last four digit card number
                            alertReferences.put(p04_6);
                            lastfourDigit ="";
                        }

                        if(StringUtils.isNotBlank(transAmount)){
                            JSONObject p04_7 = new JSONObject();
                            p04_7.put("key", "p04_7");
                            p04_7.put("value",transAmount); //last transaction amount
                            alertReferences.put(p04_7);
                            transAmount ="";
                        }

                        // The last network date comes from Utils, not from this class's
                        // lastNetworkDate field, and is added under key p04_9 when it is
                        // non-blank.
                        if (StringUtils.isNotBlank(Utils.getLastNetworkDate())) {
                            JSONObject p04_8 = new JSONObject();
                            p04_8.put("key", "p04_9");
                            p04_8.put("value", Utils.getLastNetworkDate()); //last transaction network datetime
                            alertReferences.put(p04_8);
                        }

                        // p04_8 is always added, with the fixed value OFFLINE.
                        JSONObject lastP04_8 = new JSONObject();
                        lastP04_8.put("key", "p04_8");
                        lastP04_8.put("value", "OFFLINE");
                        alertReferences.put(lastP04_8);

                        // p04_3 and p04_4 are both always added, with the fixed string "443".
                        JSONObject p04_3 = new JSONObject();
                        p04_3.put("key", "p04_3");
                        p04_3.put("value", "443");
                        alertReferences.put(p04_3);

                        JSONObject p04_4 = new JSONObject();
                        p04_4.put("key", "p04_4");
                        p04_4.put("value", "443");
                        alertReferences.put(p04_4);

                    } else if (alertType.equalsIgnoreCase("03")) {
                        // Type "03" raises the timeout-sent flag, and its references are built
                        // from the host waiting time and the staged transaction values.
                        EcommConfiguration.getAutoInstBO().setTimeOutSent(true);

                        JSONObject p03_1 = new JSONObject();
                        p03_1.put("key", "p03_1");
                        // p03_1 and p03_2 both carry the same
                        // EcommConfiguration.getHostWaitingTime() value.
                        p03_1.put("value", EcommConfiguration.getHostWaitingTime());
                        alertReferences.put(p03_1);

                        JSONObject p03_2 = new JSONObject();
                        p03_2.put("key", "p03_2");
                        p03_2.put("value", EcommConfiguration.getHostWaitingTime());
                        alertReferences.put(p03_2);

                        // Each staged value below is added only when non-blank, and each is reset
                        // to "" right after being copied.
                        if(StringUtils.isNotBlank(trnSeqNumber)){
                            JSONObject p03_3 = new JSONObject();
                            p03_3.put("key", "p03_3");
                            p03_3.put("value",trnSeqNumber); //transaction request trn seq number for failed alert
                            alertReferences.put(p03_3);
                            trnSeqNumber ="";
                        }

                        if(StringUtils.isNotBlank(trndateTime)){
                            JSONObject p03_4 = new JSONObject();
                            p03_4.put("key", "p03_4");
                            p03_4.put("value",trndateTime); //current trn datetime where timeout occurred
                            alertReferences.put(p03_4);
                            trndateTime ="";
                        }


                        if(StringUtils.isNotBlank(transAmount)){
                            JSONObject p03_5 = new JSONObject();
                            p03_5.put("key", "p03_5");
                            p03_5.put("value",transAmount); //current transaction amount
                            alertReferences.put(p03_5);
                            transAmount ="";
                        }

                        if(StringUtils.isNotBlank(transType)){
                            JSONObject p03_6 = new JSONObject();
                            p03_6.put("key", "p03_6");
                            p03_6.put("value",transType); //current transaction type
                            alertReferences.put(p03_6);
                            transType ="";
                        }

                        if(StringUtils.isNotBlank(lastfourDigit)){
                            JSONObject p03_7 = new JSONObject();
                            p03_7.put("key", "p03_7");
                            p03_7.put("value",lastfourDigit); //current last four digit card number for timeout
                            alertReferences.put(p03_7);
                            lastfourDigit ="";
                        }


                        // p03_8 is always added, with the fixed value OFFLINE.
                        JSONObject lastP03_8 = new JSONObject();
                        lastP03_8.put("key", "p03_8");
                        lastP03_8.put("value", "OFFLINE");
                        alertReferences.put(lastP03_8);

                    } else if (alertType.equalsIgnoreCase("01")) {
                        // Type "01" sets the same form-factor-offline flag that a failed CCT type
                        // "08" alert sets.
                        EcommConfiguration.getAutoInstBO().setFormFactorOffline(true);

                        // Unlike the type "04" branch, p01_1 is added without checking whether the
                        // primary URL is blank.
                        JSONObject p01_1 = new JSONObject();
                        p01_1.put("key", "p01_1");
                        p01_1.put("value", EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl());
                        alertReferences.put(p01_1);

                        if (StringUtils.isNotBlank(Utils.getLastNetworkDate())) {
                            JSONObject p01_2 = new JSONObject();
                            p01_2.put("key", "p01_2");
                            p01_2.put("value", Utils.getLastNetworkDate());
                            alertReferences.put(p01_2);
                        }

                        // The com port entry is added only when Utils reports a non-blank port.
                        if (StringUtils.isNotBlank(Utils.getComPort())) {
                            JSONObject p01_4 = new JSONObject();
                            p01_4.put("key", "p01_4");
                            p01_4.put("value", Utils.getComPort());
                            alertReferences.put(p01_4);
                        }

                        // p01_5, p01_6 and p01_7 are always added, with the fixed strings shown.
                        JSONObject p01_5 = new JSONObject();
                        p01_5.put("key", "p01_5");
                        p01_5.put("value", "115200");
                        alertReferences.put(p01_5);

                        JSONObject p01_6 = new JSONObject();
                        p01_6.put("key", "p01_6");
                        p01_6.put("value", "8");
                        alertReferences.put(p01_6);

                        JSONObject p01_7 = new JSONObject();
                        p01_7.put("key", "p01_7");
                        p01_7.put("value", "NONE");
                        alertReferences.put(p01_7);

                    } else if (alertType.equalsIgnoreCase("20")) {
                        // Type "20" raises the key-exchange-failure flag before its references are
                        // built.
                        EcommConfiguration.getAutoInstBO().setKeyExcFailAlertSent(true);

                        // reasonOfFailure is consumed here, so a second failed "20" alert without
                        // a new setReasonOfFailure call omits p20_1.
                        if(StringUtils.isNotBlank(reasonOfFailure)){
                            JSONObject p20_1 = new JSONObject();
                            p20_1.put("key", "p20_1");
                            p20_1.put("value", reasonOfFailure);
                            alertReferences.put(p20_1);
                            reasonOfFailure="";
                        }

                        // p20_3 and p20_2 are always added; p20_2 always has an empty value.
                        JSONObject p20_3 = new JSONObject();
                        p20_3.put("key", "p20_3");
                        p20_3.put("value", Utils.getLastNetworkDate());
                        alertReferences.put(p20_3);

                        JSONObject p20_2 = new JSONObject();
                        p20_2.put("key", "p20_2");
                        p20_2.put("value", "");
                        alertReferences.put(p20_2);
                    }

                    // m22 "Y" is appended after the type-specific entries, and also for failed
                    // types that match no branch above.
                    JSONObject m22 = new JSONObject();
                    m22.put("key", "m22");
                    m22.put("value", "Y");
                    alertReferences.put(m22);

                } else {
                    // Non-failure alert
                    JSONObject m22 = new JSONObject();
                    m22.put("key", "m22");
                    m22.put("value", "N");
                    alertReferences.put(m22);
                }

                // Date and time record when the alert was built, not when AlertProducer later
                // uploads it.
                alerts.put("m23", Utils.getCurrentDate());
                alerts.put("m24", Utils.getCurrentTime());
                alerts.put("m21", alertReferences);

                alertDetails.put(alerts);
                // m20 is an array that always holds exactly one details object.
                SMAlert.put("m20", alertDetails);
            } catch (Exception e) {
                LOG.error(logKey + "Exception @ getAesdkAlertParameters", e);
            }
            LOG.info(logKey + "ALERT PARAM GENERATED :::---------" + SMAlert);
        } catch (JSONException e) {
            // Returning null makes the caller log the request as empty and store nothing.
            e.printStackTrace();
            return null;
        }

        return SMAlert;
    }

    /**
     * This method is used to create cct alert based on alert requirement
     *
     * @param alertType
     * @param sharedKeys
     * @return
     */
    private static JSONObject getCctAlertParameters(String alertType, JSONArray sharedKeys, boolean isFailed) {
        // The caller's sharedKeys array is used directly as m21 and has the m22 entry appended
        // to it. On a failure it must not be null: appending to it throws inside the inner try,
        // and the alert returns without m20. On the non-failure path a null array leaves m21 out,
        // because org.json's put with a null value removes the key.
        JSONObject SMAlert;
        try {
            // The alert has the same m18, m19 and m20 shape as the AESDK alert, but m21 is the
            // caller's sharedKeys array itself rather than a new array.
            SMAlert = new JSONObject();
            JSONArray alertDetails = new JSONArray();
            JSONObject alerts = new JSONObject();

            SMAlert.put("m18", alertType);
            SMAlert.put("m19", EnterpriseConstants.SM_ERROR_MAP.get(alertType));
            try {
                if (isFailed) {

                    // Each known failed type only raises its own configuration flag; no reference
                    // entries are added here.
                    if (alertType.equalsIgnoreCase("20")) {
                        EcommConfiguration.getAutoInstBO().setCctKeyExchangeFail(true);

                    } else if (alertType.equalsIgnoreCase("02")) {
                        EcommConfiguration.getAutoInstBO().setDuplicateTransaction(true);

                    } else if (alertType.equalsIgnoreCase("19")) {
                        EcommConfiguration.getAutoInstBO().setInvalidServerResponse(true);

                    } else if (alertType.equalsIgnoreCase("17")) {
                        EcommConfiguration.getAutoInstBO().setDebitTransactionFailed(true);

                    } else if (alertType.equalsIgnoreCase("05")) {
                        EcommConfiguration.getAutoInstBO().setApplicationDownloadFailure(true);

                    } else if (alertType.equalsIgnoreCase("08")) {
                        EcommConfiguration.getAutoInstBO().setFormFactorOffline(true);
                    }
                    // Parsed from a literal, this entry equals {key: m22, value: Y}, which matches
                    // the one built by put calls on the AESDK path.
                    JSONObject m22 = new JSONObject("{ \"value\": \"Y\",\"key\": \"m22\"}");
                    sharedKeys.put(m22);
                } else {
                    // Non-failure alert
                    JSONObject m22 = new JSONObject();
                    m22.put("key", "m22");
                    m22.put("value", "N");
                    if (sharedKeys != null) {
                        sharedKeys.put(m22);
                    }
                }

                alerts.put("m23", Utils.getCurrentDate());
                alerts.put("m24", Utils.getCurrentTime());
                // m21 is put after m22 has been appended, so the stored alert includes the flag as
                // the last element of sharedKeys.
                alerts.put("m21", sharedKeys);

                alertDetails.put(alerts);
                SMAlert.put("m20", alertDetails);
            } catch (Exception e) {
                LOG.error(logKey + "Exception @ getCctAlertParameters", e);
            }
            LOG.info(logKey + "ALERT PARAM GENERATED :::---------" + SMAlert);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return SMAlert;
    }


    /**
     * This Method is used to start the SM alert scheduler
     */
    public void startAlertScheduler() {
        try {
            LOG.info(logKey + "Started SM Alert Scheduler @ StateManagementManager :: for uploading alert :: if present in configuration.ser file");
            // Cancelling stops the earlier Timer's task, so repeated calls leave one schedule
            // running instead of adding another.
            alertTrigger.cancel();
            alertTrigger.purge();
            // A fresh Timer is needed because the cancelled one rejects further schedule calls.
            alertTrigger = new Timer();
            // A delay of zero runs the first upload pass right away.
            long delay = 0;
            // 300000 milliseconds is five minutes. Timer.schedule with a period uses fixed-delay
            // timing, so each run is timed from the actual start of the previous one.
            long interval = 300000L;
            alertTrigger.schedule(new AlertProducer(), delay, interval);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ startAlertScheduler", e);
        }
    }

    /**
     * Runs on the Timer's thread and works on the same static lists that the store methods fill
     * from callers' threads.
     */
    class AlertProducer extends TimerTask {
        @Override
        public void run() {
            try {
                // AESDK ALERT
                if (EcommConfiguration.getAutoInstBO().getAesdk_failed_alert_store().size() > 0) {
                    for (String elements : EcommConfiguration.getAutoInstBO().getAesdk_failed_alert_store()) {
                        // Each stored string is a whole earlier request, including its header and
                        // m17, so it is resent unchanged.
                        JSONObject object = new SnFHostConnectionManager().handleRequestResponse(new JSONObject(elements), 1062, "{[DORTERIO] StateManagementManager} ");
                        LOG.info(logKey + "Failed AESDK ALERT RESPONSE ########" + object);
                        if (!Utils.getString(object, "ResponseCode").equalsIgnoreCase("50003") && !Utils.getString(object, "ResponseCode").equalsIgnoreCase("512")) {
                            EcommConfiguration.getAutoInstBO().getAesdk_failed_alert_store().remove(elements);
                        }
                    }
                }
                // The builder removes each alert from its list as it copies it, so the lists are
                // empty once a request has been built.
                JSONObject aesdkSMAlertRequest = aesdkSMAlertRequestBuilder();
                // A request is sent only when m17 exists and holds at least one alert; with all
                // lists empty, only a log line is written.
                if (aesdkSMAlertRequest != null && StringUtils.isNotBlank(aesdkSMAlertRequest.toString()) && aesdkSMAlertRequest.optJSONArray("m17") != null && aesdkSMAlertRequest.optJSONArray("m17").length() > 0) {
                    JSONObject aesdkSMAlertResponse = new SnFHostConnectionManager().handleRequestResponse(aesdkSMAlertRequest, 1062, "{[DORTERIO] StateManagementManager} ");
                    // A new request is kept whole for retry only when its response code is a key
                    // of REVERSAL_DORTERIO_RESPONSE_CODES. The builder has already taken its alerts
                    // off their lists, so otherwise they are not sent again.
                    if (EnterpriseConstants.REVERSAL_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(aesdkSMAlertResponse, "ResponseCode"))) {
                        // The whole request string is stored, so the next run resends it through
                        // the retry loop above.
                        EcommConfiguration.getAutoInstBO().getAesdk_failed_alert_store().add(aesdkSMAlertRequest.toString());
                    }
                } else {
                    LOG.info(logKey + " NO AESDK ALERT GENERATED");
                }

                // CCT ALERT
                if (EcommConfiguration.getAutoInstBO().getCct_failed_alert_store().size() > 0) {
                    for (String elements : EcommConfiguration.getAutoInstBO().getCct_failed_alert_store()) {
                        JSONObject object = new SnFHostConnectionManager().handleRequestResponse(new JSONObject(elements), 1062, "{[DORTERIO] StateManagementManager} ");
                        LOG.info(logKey + "Failed CCT ALERT RESPONSE ########" + object);
                        if (!Utils.getString(object, "ResponseCode").equalsIgnoreCase("50003") && !Utils.getString(object, "ResponseCode").equalsIgnoreCase("512")) {
                            EcommConfiguration.getAutoInstBO().getCct_failed_alert_store().remove(elements);
                        }
                    }
                }
                JSONObject cctSMAlertRequest = cctSMAlertRequestBuilder();
                if (cctSMAlertRequest != null && StringUtils.isNotBlank(cctSMAlertRequest.toString()) && cctSMAlertRequest.optJSONArray("m17") != null && cctSMAlertRequest.optJSONArray("m17").length() > 0) {
                    JSONObject cctSMAlertResponse = new SnFHostConnectionManager().handleRequestResponse(cctSMAlertRequest, 1062, "{[DORTERIO] StateManagementManager} ");
                    // A new CCT request is kept for retry under the same
                    // REVERSAL_DORTERIO_RESPONSE_CODES rule as the AESDK request.
                    if (EnterpriseConstants.REVERSAL_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(cctSMAlertResponse, "ResponseCode"))) {
                        EcommConfiguration.getAutoInstBO().getCct_failed_alert_store().add(cctSMAlertRequest.toString());
                    }
                } else {
                    LOG.info(logKey + " NO CCT ALERT GENERATED");
                }
            } catch (Exception ex) {
                // Catching here keeps the Timer alive, because an exception escaping TimerTask.run
                // cancels the Timer. An exception in the AESDK part skips the whole CCT part of
                // that run.
                LOG.info(logKey + "EXCEPTION @ Alert Producer RUN Method : " + ex.getMessage());
            }
        }

        /**
         * Method is used to prepare request for uploading cct relative alert to Dorterio
         *
         * @return
         */
        private JSONObject cctSMAlertRequestBuilder() {
            // The header identifies the CCT device from configuration values. m01 to m16 are fixed
            // fields and m17 holds the alert objects.
            JSONObject cctResponseObject = new JSONObject();
            try {
                cctResponseObject.put("m01", EcommConfiguration.getAutoInstBO().getCctDummyTid());
                cctResponseObject.put("m02", EcommConfiguration.getAutoInstBO().getStoreId());
                cctResponseObject.put("m03", EcommConfiguration.getAutoInstBO().getMerchantId());
                cctResponseObject.put("m11", EcommConfiguration.getAutoInstBO().getCurrentApplicationVersion());
                // m12 and m13 are both filled from getCctSerialNumber.
                cctResponseObject.put("m12", EcommConfiguration.getAutoInstBO().getCctSerialNumber());
                cctResponseObject.put("m15", EcommConfiguration.getAutoInstBO().getOsVersion());
                cctResponseObject.put("m13", EcommConfiguration.getAutoInstBO().getCctSerialNumber());

                // m04, m08, m10, m14 and m16 are fixed strings, and m05 and m06 are the build
                // time.
                cctResponseObject.put("m04", "PSI");
                cctResponseObject.put("m05", Utils.getCurrentDate());
                cctResponseObject.put("m06", Utils.getCurrentTime());
                cctResponseObject.put("m07", EcommConfiguration.getSm_primary_url());
                cctResponseObject.put("m08", "443");
                cctResponseObject.put("m09", EcommConfiguration.getPrimaryURL());
                cctResponseObject.put("m10", "443");

                cctResponseObject.put("m14", "IUP250");
                cctResponseObject.put("m16", "SERIAL");

                // The lists are drained in this order: form factor offline, application download,
                // key exchange, debit failure, duplicate transaction, invalid server response and
                // registration failure.
                JSONArray m17 = new JSONArray();
                for (String elements : EcommConfiguration.getAutoInstBO().getForm_factor_offline()) {
                    // Blank entries are neither sent nor removed, so they stay in their list.
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        // Each alert is removed from its list as it is copied into m17. An alert
                        // taken here and then lost is not restored to its list.
                        EcommConfiguration.getAutoInstBO().getForm_factor_offline().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getApplication_download_failure_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getApplication_download_failure_Alert().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getCct_key_exchange_fail_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getCct_key_exchange_fail_Alert().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getDebit_transaction_failed_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getDebit_transaction_failed_Alert().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getDuplicate_transaction_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getDuplicate_transaction_Alert().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getInvalid_server_response_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getInvalid_server_response_Alert().remove(elements);
                    }
                }
                for (String elements : EcommConfiguration.getAutoInstBO().getCct_registration_failed_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getCct_registration_failed_Alert().remove(elements);
                    }
                }

                // m17 is put only after every list is drained, so an exception in a loop returns
                // an object without m17, and run then skips sending it.
                cctResponseObject.put("m17", m17);
                // traceParameters is always sent as an empty string.
                cctResponseObject.put("traceParameters", "");
            } catch (Exception e) {
                LOG.error(logKey + "Exception @ cctSMAlertRequestBuilder", e);
            }
            return cctResponseObject;
        }

        /**
         * Method is used to prepare request for uploading AESDK relative alert to Dorterio
         *
         * @return
         */
        private JSONObject aesdkSMAlertRequestBuilder() {
            // Unlike the CCT header, the AESDK header takes the terminal id and takes the version,
            // MAC, serial, application name and OS from HelperUtility and Utils rather than the
            // configuration object.
            JSONObject aesdkResponseObject = new JSONObject();
            try {
                aesdkResponseObject.put("m01", EcommConfiguration.getAutoInstBO().getTerminalId());
                aesdkResponseObject.put("m02", EcommConfiguration.getAutoInstBO().getStoreId());
                aesdkResponseObject.put("m03", EcommConfiguration.getAutoInstBO().getMerchantId());
                aesdkResponseObject.put("m04", "PSI");
                aesdkResponseObject.put("m05", Utils.getCurrentDate());
                aesdkResponseObject.put("m06", Utils.getCurrentTime());
                aesdkResponseObject.put("m07", EcommConfiguration.getSm_primary_url());
                aesdkResponseObject.put("m08", "443");
                aesdkResponseObject.put("m09", EcommConfiguration.getPrimaryURL());
                aesdkResponseObject.put("m10", "443");
                aesdkResponseObject.put("m11", HelperUtility.getAesdkVersion());
                aesdkResponseObject.put("m12", Utils.getMacAddressHostName(1));
                aesdkResponseObject.put("m13", Utils.getSerialNumber());
                aesdkResponseObject.put("m14", Utils.getApplicationName());
                aesdkResponseObject.put("m15", Utils.getOSVersion());
                aesdkResponseObject.put("m16", "SERIAL");

                // The lists are drained in this order: host communication, key exchange, host
                // response timeout and POS-CCT communication failure. Blank entries are skipped
                // and left in place.
                JSONArray m17 = new JSONArray();
                for (String elements : EcommConfiguration.getAutoInstBO().getAesdk_host_comm_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getAesdk_host_comm_Alert().remove(elements);
                    }
                }

                for (String elements : EcommConfiguration.getAutoInstBO().getAesdk_key_exchange_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getAesdk_key_exchange_Alert().remove(elements);
                    }
                }

                for (String elements : EcommConfiguration.getAutoInstBO().getHost_res_timeout_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getHost_res_timeout_Alert().remove(elements);
                    }
                }

                for (String elements : EcommConfiguration.getAutoInstBO().getPos_cct_comm_fail_Alert()) {
                    if (StringUtils.isNotBlank(elements)) {
                        m17.put(new JSONObject(elements));
                        EcommConfiguration.getAutoInstBO().getPos_cct_comm_fail_Alert().remove(elements);
                    }
                }

                // As in the CCT builder, m17 is put only after all loops finish, so an exception
                // earlier leaves it out and nothing is sent for this run.
                aesdkResponseObject.put("m17", m17);
                aesdkResponseObject.put("traceParameters", "");
            } catch (Exception e) {
                LOG.error(logKey + "Exception @ aesdkSMAlertRequestBuilder", e);
            }
            return aesdkResponseObject;
        }
    }
}
