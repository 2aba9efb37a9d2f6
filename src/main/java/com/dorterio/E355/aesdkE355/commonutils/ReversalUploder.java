/*
 * Uploads stored reversal requests to the host on a java.util.Timer. schdulebatchReversalUpload
 * replaces the timer and schedules ReversalUploaderTask either once or repeatedly. Each pass walks
 * the encrypted request list held by EcommConfiguration.getAutoInstBO(), decrypts an entry with
 * its DB_ENCRYPTOR_KEY, removes it from the list and sends it through HostConnectionManager. The
 * response code decides whether the entry is dropped, stored again in marked form, or restored
 * with the pass stopped.
 */
package com.dorterio.E355.aesdkE355.commonutils;

import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.E355.aesdkE355.managers.HostConnectionManager;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ReversalUploder {
    private static final Logger LOG = LogManager.getLogger("ReversalUploder");
    private final  String logKey="";
    private Timer reversalScheduler = new Timer();
    private Calendar calendar = Calendar.getInstance();
    private  int hour = 23;
    private int miniutes = 30;
    HttpsURLConnection connection;
    boolean secondaryTired = false;
    String hostUrl = "";

    public void schdulebatchReversalUpload(boolean isBatchRequired) {
        try
        {
            // Nothing is scheduled when the API version is "1.5", case ignored; the existing timer
            // is then left as it is.
            if (!EcommConfiguration.getApiVersion().equalsIgnoreCase("1.5")) {
                // A cancelled Timer rejects further tasks, so a fresh Timer replaces it; earlier
                // schedules from this instance are dropped before the new one starts.
                reversalScheduler.cancel();
                reversalScheduler.purge();
                reversalScheduler = new Timer();

                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, miniutes);
                // true runs a single pass immediately; false runs one immediately and then every
                // 1800000 ms, which is every 30 minutes.
                if (isBatchRequired) {

                    reversalScheduler.schedule(new ReversalUploaderTask(), 0);


                } else {

                    reversalScheduler.scheduleAtFixedRate(new ReversalUploaderTask(), 0, 1800000);
                }
            }
        }
        catch (Exception e)
        {

            LOG.error(" Exception @ schdulebatchReversalUpload   " +e);
        }

    }

    class ReversalUploaderTask extends TimerTask {

        @Override
        public void run() {
            String removedRequest = null;
            try
            {


                LOG.info("######### Reversals Presents in Batch ##### " + EcommConfiguration.getAutoInstBO().getRequestList().size());

                // Each entry is decrypted and removed from the list before upload; it goes back
                // on the two response codes below, or when an exception ends the pass.
                for (String reversalRequest : EcommConfiguration.getAutoInstBO().getRequestList()) {

                    HostConnectionManager hostManager = new HostConnectionManager();
                    String decrReversalRequest = DorterioAesFactory.getInstance().decrypt(reversalRequest, EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY());
                    EcommConfiguration.getAutoInstBO().getRequestList().remove(reversalRequest);
                    removedRequest = reversalRequest;
                    // A leading "1|" marker is removed before JSON parsing.
                    decrReversalRequest = decrReversalRequest.replaceFirst("^1\\|", "");
                    JSONObject revReq = new JSONObject(decrReversalRequest);

                    LOG.info("##### Started Reversal Uploading Presents in Batch #####");
                    JSONObject resposneOnReversalUpload = hostManager.handleRequestResponse(revReq, 1003, "");

                    LOG.debug("##### Uploaded Response ######" + resposneOnReversalUpload);

                    String authCode = resposneOnReversalUpload.optString("72.2");
                    String responseCode = resposneOnReversalUpload.optString("ResponseCode");

                    // Code 51014: the request is marked with "4.23" = "F" and "4.39" = "501",
                    // re-encrypted and appended, so it stays queued in its marked form.
                    if (StringUtils.isNotBlank(responseCode) && responseCode.equals("51014")) {
                        LOG.info("##### Started Fail Reversal Storing #####");
                        revReq.put("4.23", "F");
                        revReq.put("4.39", "501");
                        EcommConfiguration.getAutoInstBO().getRequestList().add(DorterioAesFactory.getInstance().encrypt(revReq.toString(), EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY()));
                        LOG.info("##### Completed Fail Reversal Storing #####");
                        // Cleared so the catch block cannot also restore the original entry next
                        // to the marked copy.
                        removedRequest = null;
                        continue;
                    }
                    else if (StringUtils.isNotBlank(responseCode) && responseCode.equals("50003"))
                    {
                        // Code 50003: the original encrypted entry goes back unchanged and the
                        // pass stops, leaving the remaining entries for the next run.
                        EcommConfiguration.getAutoInstBO().getRequestList().add(reversalRequest);
                        LOG.info("##### Added in Batch due to host communication failure #####");
                        break;
                    }
                    // Any other code leaves the entry removed; clearing the marker keeps a later
                    // failure from restoring it.
                    removedRequest = null;


                }

            } catch (Exception e) {

                // An exception ends the pass; an entry removed before the failure is put back.
                LOG.error("Exception @ReversalUploaderTask " + e.getMessage());
                if (removedRequest != null) {
                    EcommConfiguration.getAutoInstBO().getRequestList().add(removedRequest);
                }

            }
        }
    }

}
