/*
 * Uploads queued reversal requests to the host on a Timer. schdulebatchReversalUpload schedules
 * ReversalUploaderTask either once or every 30 minutes. Each run walks the encrypted request list
 * held by EcommConfiguration.getAutoInstBO() and decrypts each entry with its DB_ENCRYPTOR_KEY.
 * The entry is sent through HostConnectionManager with code 1003. The response code decides
 * whether the entry stays removed, is re-queued in modified form, or is put back with the run
 * stopped. That list is the only state shared with the rest of the SDK.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.managers.HostConnectionManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ReversalUploder {
    private final String logKey = "{[DORTERIO] ReversalUploder} ";
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("ReversalUploder");
    HttpsURLConnection connection;
    boolean secondaryTired = false;
    String hostUrl = "";

    private Timer reversalScheduler;
    private Calendar calendar = Calendar.getInstance();
    private int hour = 23, miniutes = 30;

    public ReversalUploder() {
        reversalScheduler = new Timer();
    }

    /**
     * Example: false gives a first run at delay 0 and then one every 1000*60*30 = 1,800,000 ms (30
     * minutes); true gives one run now and no repeats.
     */
    public void schdulebatchReversalUpload(boolean immImediateSchdule) {

        try {
            // A cancelled Timer rejects new tasks, so after cancelling any earlier schedule a
            // fresh Timer is created before scheduling.
            reversalScheduler.cancel();
            reversalScheduler.purge();
            reversalScheduler = new Timer();

            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, miniutes);

            if (immImediateSchdule) {
                reversalScheduler.schedule(new ReversalUploaderTask(), 0l);
            } else {
                reversalScheduler.scheduleAtFixedRate(new ReversalUploaderTask(), 0, 1000 * 60 * 30);
            }


        } catch (Exception e) {
            LOG.error(logKey + " Exception @ schdulebatchReversalUpload   ", e);
        }

    }

    /**
     * Runs on the Timer's thread. Each entry is handled in its own try block, so one bad entry
     * does not stop the others.
     */
    class ReversalUploaderTask extends TimerTask {
        @Override
        public void run() {

            try {

                LOG.info(logKey + "######### Reversals Presents in Batch ##### " + EcommConfiguration.getAutoInstBO().getRequestList().size());
                for (String data : EcommConfiguration.getAutoInstBO().getRequestList()
                ) {
                    try {
                    HostConnectionManager hostConnectionManager = new HostConnectionManager();
                    // The entry is removed before sending, so an upload that completes with any
                    // code other than those handled below is not retried.
                    String requestData = DorterioAesFactory.getInstance().decrypt(data, EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY(), "");
                    EcommConfiguration.getAutoInstBO().getRequestList().remove(data);
                    // A leading "1|" marker is removed before parsing the request as JSON.
                    requestData = requestData.replaceFirst("^1\\|", "");
                    JSONObject jsonObject = new JSONObject(requestData);
                    LOG.info(logKey + "##### Started Reversal Uploading Presents in Batch #####");
                    JSONObject respData = hostConnectionManager.handleRequestResponse(jsonObject, 1003, logKey);

                    LOG.info(logKey + "##### Uploaded Response ######" + respData);

                    respData.optString("72.2");
                    String responseCode = respData.optString("ResponseCode");

                    // 51014 re-queues the request as a new encrypted entry, with "4.23" set to "F"
                    // and "4.39" to "501". The original ciphertext stays removed.
                    if (StringUtils.isNotBlank(responseCode) && responseCode.equals("51014")) {
                        LOG.info(logKey + "##### Started Fail Reversal Storing #####");
                        jsonObject.put("4.23", "F");
                        jsonObject.put("4.39", "501");
                        EcommConfiguration.getAutoInstBO().getRequestList().add(DorterioAesFactory.getInstance().encrypt(jsonObject.toString(), EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY()));
                        LOG.info(logKey + "##### Completed Fail Reversal Storing #####");
                    } else if (StringUtils.isNotBlank(responseCode) && responseCode.equals("50003")) {
                        EcommConfiguration.getAutoInstBO().getRequestList().add(data);
                        LOG.info(logKey + "##### Added in Batch due to host communication failure #####");
                        break;


                    }
                    } catch (Exception e) {
                        // A failure in decrypting, parsing or sending puts the original ciphertext
                        // back. The contains check avoids adding it twice.
                        LOG.error(logKey + "Exception @ReversalUploaderTask ", e);
                        if (!EcommConfiguration.getAutoInstBO().getRequestList().contains(data)) {
                            EcommConfiguration.getAutoInstBO().getRequestList().add(data);
                        }
                    }

                }

            } catch (Exception e) {

                // Catches failures outside the per-entry handling, such as reading the request
                // list itself.
                LOG.error(logKey + "Exception @ReversalUploaderTask ", e);
            }


        }
    }
}
