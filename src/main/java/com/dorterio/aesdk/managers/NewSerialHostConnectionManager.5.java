package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Manages the connection to the primary and secondary host, including failover,
 * request/response exchange, reversal storing and connection teardown.
 */
public class NewSerialHostConnectionManager {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
    /**
     * Static, so primary failures from every instance add up toward the failover threshold in
     * failoverStatus.
     */
    static int primaryTrialCounter = 0;
    /**
     * Static and shared by all instances; the last value set is used in every log line.
     */
    private static String logKey = "";
    private static boolean isDNSFailed = false;
    private HttpsURLConnection connection;
    private Call connectionCall;
    private Request.Builder requestBuilder;
    private Response response;
    private volatile String primaryConnectionStatus = "";
    private volatile String secondaryConnectionStatus = "";
    private boolean secondaryTried = false;
    private volatile String checkStatus = "";
    private Timer secondaryTimerForCreateConnection = null;
    private String dorterioRequestID = "";
    private boolean reversalFlag = false;
    private String cctTID = "0";
    private String cctDateTime = "0";
    private int apiId = 0;
    private long requestLength = 0L;

    private void failoverStatus() {
        String primaryURL;
        String secondaryURL;
        try {
            LOG.info(logKey + "FailoverStatus PrimaryCounter value is : " + primaryTrialCounter + " secondaryTried: "
                    + secondaryTried + " checkStatus: " + checkStatus);
            // Failover is attempted only after at least three primary trials, only once per
            // instance (secondaryTried), and only when an install object or database support
            // provides configuration.
            if (primaryTrialCounter >= 3 && !secondaryTried
                    && (EcommConfiguration.getAutoInstBO() != null || EcommConfiguration.isDatabaseSupport())) {
                LOG.info("INSIDE:: failoverStatus():: IF");
                if (this.apiId == 0) {
                    // An unset apiId defaults to 1003 before it is handed to the secondary
                    // connection task.
                    this.apiId = 1003;
                }

                // Values are captured now so the timer task uses the state at scheduling time, not
                // later field changes.
                final Long requestlength = this.requestLength;

                long failOverTime = System.currentTimeMillis();
                secondaryConnectionStatus = "";
                secondaryTimerForCreateConnection = new Timer();
                secondaryTimerForCreateConnection.schedule(
                        new CreateSecondaryConnectionTask(this.apiId, logKey, requestlength, cctTID, cctDateTime), 0L);

                // wait for the secondary connection attempt until the host connection timeout elapses
                while (true) {

                    if (secondaryConnectionStatus.equals("")) {
                        // Whole seconds elapsed, truncated. With a host connection timeout of
                        // 30000 ms the limit is 30000 / 1000 + 1 = 31, so 30.9 s still counts as
                        // 30 and the loop keeps waiting.
                        int secconnBreak = (int) ((System.currentTimeMillis() - failOverTime) / 1000);
                        if (secconnBreak < (EcommConfiguration.getHostConnTimeout() / 1000 + 1)) {
                            continue;
                        }
                        secondaryConnectionStatus = "N";
                        LOG.info(logKey + "Failover: Total time elapsed secconnBreak : " + secconnBreak
                                + " ConnectionTimerTask secondaryConnectionStatus: " + secondaryConnectionStatus);
                    }
                    if (secondaryConnectionStatus.equals("Y")) {
                        // On a DNS failure with both IPs configured, the IPs and the
                        // Configuration.ser URLs are swapped too, and the change is persisted.
                        // Otherwise only the aesdk-config.prop URLs are swapped.
                        if (isDNSFailed()
                                && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP())
                                && StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP())) {
                            // if two data centres are present and is dig failed interchange primary and
                            // secondary ip
                            String primaryIP = EcommConfiguration.getPrimaryIP();
                            String secondaryIP = EcommConfiguration.getSecondaryIP();
                            EcommConfiguration.setSecondaryIP(primaryIP);
                            EcommConfiguration.setPrimaryIP(secondaryIP);
                            LOG.info(logKey + "Updated HOST Primary IP: " + Utils.maskIP(EcommConfiguration.getPrimaryIP()));
                            LOG.info(logKey + "Updated HOST Secondary IP: "
                                    + Utils.maskIP(EcommConfiguration.getSecondaryIP()));
                            primaryURL = EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl();
                            secondaryURL = EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl();
                            // Configuration.ser file
                            EcommConfiguration.getAutoInstBO().setDorterioPaySecondaryUrl(primaryURL);
                            EcommConfiguration.getAutoInstBO().setDorterioPayPrimaryUrl(secondaryURL);
                            LOG.info(logKey + "HOST Primary URL change in Configuration.ser File : "
                                    + EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl());
                            LOG.info(logKey + "HOST Secondary URL change in Configuration.ser File : "
                                    + EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl());

                            // The reset flag is set before persisting so the saved configuration
                            // records that the URLs were swapped.
                            EcommConfiguration.getAutoInstBO().setUrlReset(true);
                            InstallationUtils.dataPersisterUtility();
                            LOG.info(logKey + "Url reset flag value after failOver :: "
                                    + EcommConfiguration.getAutoInstBO().isUrlReset());
                            // aesdk-config.prop file
                            primaryURL = EcommConfiguration.getPrimaryURL();
                            secondaryURL = EcommConfiguration.getSecondaryURL();
                            LOG.info(logKey + "Failover Status inside Primary Counter value is : "
                                    + primaryTrialCounter);

                            EcommConfiguration.setSecondaryURL(primaryURL);
                            EcommConfiguration.setPrimaryURL(secondaryURL);

                            LOG.info(logKey + "Primary URL in aesdk-config.prop : "
                                    + EcommConfiguration.getPrimaryURL());
                            LOG.info(logKey + "Secondary URL in aesdk-config.prop : "
                                    + EcommConfiguration.getSecondaryURL());
                        } else {
                            primaryURL = EcommConfiguration.getPrimaryURL();
                            secondaryURL = EcommConfiguration.getSecondaryURL();
                            LOG.info(logKey + "Failover Status inside Primary Counter value is : "
                                    + primaryTrialCounter);

                            EcommConfiguration.setSecondaryURL(primaryURL);
                            EcommConfiguration.setPrimaryURL(secondaryURL);

                            LOG.info(logKey + "Primary URL in aesdk-config.prop : "
                                    + EcommConfiguration.getPrimaryURL());
                            LOG.info(logKey + "Secondary URL in aesdk-config.prop : "
                                    + EcommConfiguration.getSecondaryURL());
                        }
                        // Resetting the static counter means the next failover again needs three
                        // failed primary trials.
                        primaryTrialCounter = 0;
                        urlScheduler();
                    } else {
                        LOG.info(logKey + "Secondary Connection Not available to URL Failover");
                    }
                    break;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ failoverStatus " + e.getMessage());
        } finally {
            if (secondaryTimerForCreateConnection != null) {
                secondaryTimerForCreateConnection.cancel();
                secondaryTimerForCreateConnection.purge();
                secondaryTimerForCreateConnection = null;
                LOG.info(logKey
                        + "Failover : Closing secondaryTimerForCreateConnection & secondaryConnectionStatus "
                        + secondaryConnectionStatus);
            }
            secondaryConnectionStatus = "";
            secondaryCloseConnection(logKey);
            LOG.info(logKey + "Failover : End of ConnectionTimerTask secondaryConnectionStatus reset "
                    + secondaryConnectionStatus);
        }
    }

    /**
     * Yields "Y" whenever either status is "Y", "N" only when both are "N", and "" otherwise. A
     * status outside "", "Y" and "N" leaves the previous checkStatus unchanged.
     */
    private String checkConnectionStatus() {
        if (primaryConnectionStatus.equals("Y") && secondaryConnectionStatus.equals("")) {
            checkStatus = "Y";
        } else if (primaryConnectionStatus.equals("") && secondaryConnectionStatus.equals("Y")) {
            checkStatus = "Y";
        } else if (primaryConnectionStatus.equals("") && secondaryConnectionStatus.equals("N")) {
            checkStatus = "";
        } else if (primaryConnectionStatus.equals("") && secondaryConnectionStatus.equals("")) {
            checkStatus = "";
        } else if (primaryConnectionStatus.equals("Y") && secondaryConnectionStatus.equals("Y")) {
            checkStatus = "Y";
        } else if (primaryConnectionStatus.equals("Y") && secondaryConnectionStatus.equals("N")) {
            checkStatus = "Y";
        } else if (primaryConnectionStatus.equals("N") && secondaryConnectionStatus.equals("")) {
            checkStatus = "";
        } else if (primaryConnectionStatus.equals("N") && secondaryConnectionStatus.equals("Y")) {
            checkStatus = "Y";
        } else if (primaryConnectionStatus.equals("N") && secondaryConnectionStatus.equals("N")) {
            checkStatus = "N";
        }
        return checkStatus;
    }

    /**
     * Holds copies of the request values so the attempt on the Timer thread does not read fields
     * the caller may change meanwhile.
     */
    class CreateSecondaryConnectionTask extends TimerTask {
        private int apiId;
        private Long requestLength;
        private String cctTID;
        private String cctDateTime;
        private String logkey;

        CreateSecondaryConnectionTask(int apiId, String logKey, Long requestLength, String cctTID, String cctDateTime) {
            super();
            this.apiId = apiId;
            this.requestLength = requestLength;
            this.cctTID = cctTID;
            this.cctDateTime = cctDateTime;
        }

        @Override
        public void run() {
            setRuntimeAppId(apiId);
            // logKey here resolves to the enclosing class's static field. The last argument 2
            // selects the secondary attempt.
            secondaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 2);
        }
    }

    /**
     * When the response text has no entry in the mapping, the put gets a null value, which
     * org.json treats as removing the key, so "responseCode" is then absent.
     */
    private JSONObject buildErrorResponse(final String responseText, int httperrorCode) {
        JSONObject jsonMsg = new JSONObject();
        try {
            jsonMsg.put("ResponseText", responseText);
            jsonMsg.put("responseCode",
                    EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
            jsonMsg.put("HTTPResponseCode", httperrorCode);

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @  buildErrorResponse : " + e.getMessage());
        }

        return jsonMsg;
    }

    private void closeConnection(String logkey) {
        try {
            // Which client is active depends on isJavaVersion: the OkHttp call and response, or
            // the HttpsURLConnection. Only that one is released.
            if (!EcommConfiguration.isJavaVersion()) {
                if (connection != null) {
                    connection.disconnect();
                    connection = null;
                }
            } else {
                if (this.connectionCall != null) {
                    this.connectionCall.cancel();
                    this.connectionCall = null;
                }
                if (this.response != null) {
                    response.close();
                }
            }
            // Both host-specific connections are closed on every call, whichever client was used.
            primaryCloseConnection(logKey);
            secondaryCloseConnection(logKey);

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ closeConnection : " + e.getMessage());
        }
    }

    private void callReversalTransaction(JSONObject originalJobj, int apiId, String logKey) {
        try {
            if (originalJobj.has("4.1")) {
                String transType = originalJobj.getString("4.1");
                // Only transaction types listed as immutable get a stored reversal. Any other type
                // returns without side effects.
                if (EnterpriseConstants.IMMUTABLE_TAGS_TRANS_TYPE.contains(transType)) {
                    // Re-parsing the text makes a separate copy, so the edits below leave
                    // originalJobj unchanged.
                    JSONObject invoiceJobj = new JSONObject(originalJobj.toString());

                    invoiceJobj.put("4.23", "T");
                    invoiceJobj.put("4.39", "201");// modyfying the ResponseCode as 201

                    if ("204".equalsIgnoreCase(transType)
                            || "203".equalsIgnoreCase(transType)
                            || "201".equalsIgnoreCase(transType)
                            || "202".equalsIgnoreCase(transType)) {
                        // Types 201 to 204 are stored as type 206.
                        invoiceJobj.put("4.1", "206");
                    } else {
                        invoiceJobj.put("4.1", false);
                    }

                    LOG.info(logKey + "Calling Reversal from callReversalTransaction method");
                    LOG.info(logKey + "Gift Reversal request is : " + invoiceJobj.toString());
                    LOG.info(logKey + "Started Storing Reversal in Batch ###########");
                    // The reversal is stored encrypted in the request list and then persisted. If
                    // either step throws, the connection stays open and reversalFlag stays false.
                    EcommConfiguration.getAutoInstBO().getRequestList()
                            .add(DorterioAesFactory.getInstance()
                                    .encrypt(invoiceJobj.toString(), EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY()));
                    LOG.info(logKey + "###### Storing Reversal Completed in Batch ###########");
                    InstallationUtils.dataPersisterUtility();
                    closeConnection(logKey);
                    reversalFlag = true;
                }
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ callReversalTransaction method in HOst Connection manager" + e.getMessage());
        }
    }

    private String execRequestResponse(final String request) {
        String dorterioResponse = null;
        if (EcommConfiguration.isJavaVersion()) {
            LOG.info("execRequestResponseELSE:: --->");
            long preconnTime = System.currentTimeMillis();
            // The OkHttp branch sends the body already set on connectionCall, so the request
            // parameter is not used here.
            Headers headers = requestBuilder.build().headers();

            try {
                dorterioRequestID = headers.get("DorterioRequestID"); // DorterioRequestID
                LOG.info(logKey + "POST Sending Request to HTTP connection : " + dorterioRequestID + "\t User-Agent : \t"
                        + headers.get("User-Agent"));
                LOG.info("connectionCall" + connectionCall);
                response = connectionCall.execute();
                LOG.info("connectionCall:::response----> " + response);
                Protocol protocol = null;
                if (response != null) {
                    protocol = response.protocol();
                    LOG.info("ProtocolNOtNull::" + protocol);
                } else {
                    LOG.info("ProtocolNull::" + protocol);
                }
                LOG.info(logKey + "HTTP version used in OKHTTP Connection :: " + protocol);
                Handshake handshake = response.handshake();
                if (handshake != null) {
                    TlsVersion tlsVersion = handshake.tlsVersion();
                    LOG.info(logKey + "TLS Version used in OKHTTP Connection:: " + tlsVersion);
                }

                // Any non-2xx status is reported as "HOST TIME OUT" with HTTP code 0, the same as
                // a thrown exception.
                if (!response.isSuccessful()) {
                    final String errorInfo = "Response Code : " + response.code() + " : Response Message : " + response.message();
                    LOG.error(logKey + "ERROR CODE : " + errorInfo);
                    LOG.error(logKey + "Host Communication Failure : " + response.message()
                            + " : Http Response Code From Server : " + response.code());
                    return buildErrorResponse("HOST TIME OUT", 0).toString();
                }

                LOG.info(logKey + "POST Getting Response from HTTP connection : " + dorterioRequestID);
                // Reads the whole body into memory.
                dorterioResponse = response.body().string();

                long postconnTime = System.currentTimeMillis();
                LOG.info(logKey + "Time Taken To sent Request and Get Response : " + (postconnTime - preconnTime));

            } catch (Exception ex) {
                LOG.info(logKey + "POST Exception occur from OKHTTP connection : " + dorterioRequestID);
                return buildErrorResponse("HOST TIME OUT", 0).toString();
            }
        } else {
            LOG.info("execRequestResponseIF:: --->");
            try {
                dorterioRequestID = connection.getRequestProperty("DorterioRequestID");
                LOG.info(logKey + "POST Sending Request to HTTP connection : " + dorterioRequestID
                        + "\t User-Agent : \t" + connection.getRequestProperty("User-Agent"));
                OutputStream ostOutputStream = connection.getOutputStream();
                // getBytes() uses the platform default charset.
                ostOutputStream.write(request.getBytes());
                ostOutputStream.flush();
                ostOutputStream.close();
                LOG.info(logKey + "Request written to host: ");
                BufferedReader bis = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = new String();
                // readLine drops line terminators, so multi-line responses are joined without
                // separators.
                while ((line = bis.readLine()) != null) {
                    sb.append(line);
                }
                bis.close();
                final String httpResponse = sb.toString();
                LOG.info(logKey + "POST Getting Response from HTTP connection : " + dorterioRequestID);
                dorterioResponse = httpResponse;
            } catch (Exception ex) {
                LOG.info(logKey + "POST Exception occur from HTTP connection : " + dorterioRequestID);
                try {
                    if (connection != null) {
                        // drain the error stream before reading the response code
                        BufferedReader bis = new BufferedReader(
                                new InputStreamReader(connection.getErrorStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = new String();
                        while ((line = bis.readLine()) != null) {
                            sb.append(line);
                        }
                        bis.close();
                        // The response code is read only after the error stream has been consumed.
                        final String errorInfo = "Response Code : " + connection.getResponseCode() + " Response Message : "
                                + connection.getResponseMessage();
                        LOG.error(logKey + "ERROR CODE : " + errorInfo);
                    }
                } catch (IOException ioe) {
                    LOG.error(logKey + "Error while clearing the Error Stream : " + ioe.getMessage());
                }
                LOG.error(logKey + "Host Communication Failure : " + ex.getMessage());
                // Every failure on this path, whatever its cause, gives the same "HOST TIME OUT"
                // JSON. The method therefore never returns null.
                dorterioResponse = buildErrorResponse("HOST TIME OUT", 0).toString();
            }
        }
        return dorterioResponse;
    }
}
