/*
 * Sends JSON requests to a payment host over HTTP or HTTPS, with failover from the current primary
 * URL to the secondary one and fallback to offline or store-and-forward processing.
 * handleRequestResponse is the entry point: it calls createConnection to open a POST connection,
 * builds a wrapped request (hex or AES payload) and sends it through execRequestResponse. It then
 * decodes the reply, and recursively calls itself to retry on the secondary server, after a key
 * exchange or after a decoding failure. Per-call state (secondaryTired, reversalFlag,
 * decryptFailedCounter and the two connection fields) is shared by these methods and reset in a
 * finally block. The static logKey and primaryDataCenterStatus are shared by every instance, and a
 * Timer restores the configured URLs after a swap.
 */
package com.dorterio.E355.aesdkE355.managers;

import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.E355.aesdkE355.aes.DorterioAesFactory;
import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.E355.aesdkE355.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.DatabaseHandler;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * Instances hold mutable per-request connection state and have no synchronization, so concurrent
 * calls on one instance would overwrite each other's connection and flags.
 */
public class HostConnectionManager {

    private static final Logger LOG = LogManager.getLogger("HostConnectionManager");
    /**
     * Holds the connection only when the built URL contains "https"; every method checks it before
     * connection2, so at most one of the two is expected to be in use.
     */
    private HttpsURLConnection connection;
    /**
     * Used when the built URL contains no "https"; createConnection never opens both fields in the
     * same attempt.
     */
    private HttpURLConnection connection2;
    /**
     * True once the primary attempt has failed or the host asked for a switch-over;
     * createConnection then picks the current secondary URL, and the finally block in
     * handleRequestResponse sets it back to false.
     */
    private boolean secondaryTired = false;
    /**
     * Counts unreadable host replies; while it is not 3, a failure triggers another recursive
     * attempt, and the finally block resets it to 0.
     */
    private int decryptFailedCounter = 0;
    /**
     * Counts "394" replies and gates the automatic key exchange while it is below 3; no shown code
     * resets it, so it lasts for the life of the instance.
     */
    private int hostDecryptFailedCounter = 0;
    /**
     * Set only while a reversal is being sent, so createConnection uses a fixed 50 000 ms read
     * timeout instead of the configured host wait time.
     */
    private boolean reversalFlag = false;
    /**
     * Single pending timer that restores the configured URLs; dataCenterScheduler cancels any
     * earlier one before scheduling, so only the latest swap is undone.
     */
    private Timer status;
    /**
     * Static and package-visible, so it is shared by all instances; only the value 4 has meaning
     * here, and createConnection sets it back to 0 after it swaps the URLs.
     */
    static int primaryDataCenterStatus = 0;
    /**
     * Static log prefix that each handleRequestResponse call overwrites with its apiKeyValue, so
     * concurrent callers can see each other's prefix; it is "" when the static block below runs.
     */
    private static String logKey = "";
    static {
        // Runs once at class load; when the runtime reports an Oracle JRE 1.7 or 1.8, it uses
        // reflection to lift the JCE key-size limits so strong AES keys can be used.
        if (!isRestrictedCryptography()) {
            System.out.println("Cryptography restrictions removal not needed");
        } else {
            try {
                final Class<?> jceSecurity = Class
                        .forName("javax.crypto.JceSecurity");
                final Class<?> cryptoPermissions = Class
                        .forName("javax.crypto.CryptoPermissions");
                final Class<?> cryptoAllPermission = Class
                        .forName("javax.crypto.CryptoAllPermission");

                // Clears the final modifier on JceSecurity.isRestricted through Field.modifiers so
                // the static field can be set to false; this reflective path relies on JDK
                // internals of those older runtimes.
                final Field isRestrictedField = jceSecurity
                        .getDeclaredField("isRestricted");
                isRestrictedField.setAccessible(true);
                final Field modifiersField = Field.class
                        .getDeclaredField("modifiers");
                modifiersField.setAccessible(true);
                modifiersField.setInt(isRestrictedField,
                        isRestrictedField.getModifiers() & ~Modifier.FINAL);
                isRestrictedField.set(null, false);

                final Field defaultPolicyField = jceSecurity
                        .getDeclaredField("defaultPolicy");
                defaultPolicyField.setAccessible(true);
                final PermissionCollection defaultPolicy = (PermissionCollection) defaultPolicyField
                        .get(null);

                // Empties the default policy's permission map and then adds
                // CryptoAllPermission.INSTANCE, so the default policy grants every algorithm at
                // any key length.
                final Field perms = cryptoPermissions
                        .getDeclaredField("perms");
                perms.setAccessible(true);
                ((Map<?, ?>) perms.get(defaultPolicy)).clear();

                final Field instance = cryptoAllPermission
                        .getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                defaultPolicy.add((Permission) instance.get(null));

                System.out
                        .println("Successfully removed cryptography restrictions");
            } catch (final Exception e) {
                // Any reflection failure is only logged; class loading continues and the JCE keeps
                // its default limits.
                System.out
                        .println("Failed to remove cryptography restrictions");
                LOG.error(logKey + " Exception :: " + e.getMessage());
            }
        }
    }
    /**
     * Sets a TLS socket factory on the given connection, switching to the TLS 1.2 handling if the first attempt fails.
     *
     * @param conn used for creating connection
     */
    private static void acceptMyCertificate(HttpsURLConnection conn) {
        // Both branches build an SSLContext for the "TLSv1.2" protocol, initialised with default
        // key managers, trust managers and random source (all null).
        if (AndroidUtils.isTLSv_1_2) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                conn.setSSLSocketFactory(sc.getSocketFactory());
                LOG.info(logKey+"Connection with TLS 1.2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                // If this branch fails, it sets the global AndroidUtils.isTLSv_1_2 flag and calls
                // itself once; the second call takes the first branch, so the recursion stops
                // after one retry.
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                sc.init(null, null, null);
                conn.setSSLSocketFactory(sc.getSocketFactory());
                LOG.info(logKey+"Connection with TLS 1.3");
            } catch (Exception e) {
                e.printStackTrace();
                LOG.warn(logKey+" TLS 1.3 is not Supported");
                // This flag is static and shared, so after one failure every later connection in
                // the process takes the first branch.
                AndroidUtils.isTLSv_1_2 = true;
                LOG.info(logKey+" Trying with TLS 1.2");
                acceptMyCertificate(conn);
            }

        }
    }

    /**
     * Returns true only when java.runtime.name is exactly "Java(TM) SE Runtime Environment" and
     * java.version starts with "1.7" or "1.8"; a missing property gives false.
     */
    private static boolean isRestrictedCryptography() {
        // This simply matches the Oracle JRE, but not OpenJDK.
        final String name = System.getProperty("java.runtime.name");
        final String ver = System.getProperty("java.version");
        return name != null && name.equals("Java(TM) SE Runtime Environment")
                && ver != null
                && (ver.startsWith("1.7") || ver.startsWith("1.8"));
    }

    /**
     * This method issues HOST Status service to check whether the HOST is up and running
     *
     * @return int HOST Status value
     * 0 - HOST is Down
     * 1 - Primary Data Center is up and running
     * 2 - Secondary Data Center is up and running
     */
    public int getHostStatus() {
        // Probes with apiId 1002; createConnection sets secondaryTired if the primary failed and
        // leaves both connections null if the secondary also failed. Example: primary down,
        // secondary up, result 2; both down, result 0.
        createConnection(1002);
        boolean secondary = secondaryTired;
        // The flag is read into a local first and then cleared, so the next request starts on the
        // primary again.
        secondaryTired = false;
        if (connection == null && connection2 == null)
            return 0;
        if (secondary) {
            closeConnection();
            return 2;
        }
        closeConnection();
        return 1;
    }

    /**
     * This is common method for required connection
     *
     * @param apiId : host service API id
     */
    private void createConnection(int apiId) {
        // Stays empty, so the error logs below print an empty identifier when the URL could not be
        // built.
        String connectionURLIdentifier = "";
        String baseURLWithAction = "";
        URL AES_URL = null;
        try {
            /*
             * Swap the current primary and secondary URLs when the data center status flag is set.
             */
            if(primaryDataCenterStatus == 4){
                // Swaps the current primary and secondary URLs, clears the status flag so the swap
                // happens once, and starts the timer that later restores the configured URLs.
                String temp = EcommConfiguration.getCurrentPrimaryURL();
                EcommConfiguration.setCurrentPrimaryURL(EcommConfiguration.getCurrentSecondaryURL());
                EcommConfiguration.setCurrentSecondaryURL(temp);
                LOG.info(logKey+"Connection URL changed VICE VERSA :: Current Primary URL ::"+EcommConfiguration.getCurrentPrimaryURL());
                LOG.info(logKey+"Connection URL changed VICE VERSA :: Current Secondary URL ::"+EcommConfiguration.getCurrentSecondaryURL());
                primaryDataCenterStatus = 0;
                secondaryTired = false;
                dataCenterScheduler();
            }
            // The base comes from the current primary unless an earlier attempt failed or a
            // switch-over was requested, in which case the current secondary is used.
            baseURLWithAction = EcommConfiguration.getCurrentPrimaryURL();
            if (secondaryTired) {
                baseURLWithAction = EcommConfiguration.getCurrentSecondaryURL();
                LOG.info(logKey+"---------------------------Connecting to Secondary Server-------------------------------- : ");
            }
            baseURLWithAction = new StringBuilder()
                    .append(baseURLWithAction.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://")
                    .append(baseURLWithAction)
                    .append(baseURLWithAction.trim().charAt(baseURLWithAction.trim().length() - 1) == '/' ? "" : "/")
                    .append(EnterpriseConstants.APIID_HOST_SERVICES.get(apiId))
                    .toString();
            AES_URL = new URL(baseURLWithAction);
            LOG.info(logKey+"Connection URL: " + AES_URL.getHost());
            // This test is case-sensitive, so a base that starts with "HTTPS" in upper case is not
            // matched and goes down the plain HttpURLConnection branch.
            if (baseURLWithAction.indexOf("https") > -1) {
                LOG.info(logKey+" Connection URL: "+baseURLWithAction);
                connection = (HttpsURLConnection) AES_URL.openConnection();
                acceptMyCertificate(connection);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                if (reversalFlag) {
                    connection.setReadTimeout(50 * 1000);
                } else {
                    connection.setReadTimeout(EcommConfiguration.getHostWaitingTime());
                    // startTime is set only on this HTTPS, non-reversal path;
                    // handleRequestResponse later subtracts it from the response time for apiIds
                    // 1008 and 1003.
                    startTime = System.currentTimeMillis();
                }
                connection.setConnectTimeout(10 * 1000);
                if (baseURLWithAction.indexOf("https") > -1) {
                    // Sets a JVM-wide system property, so it also affects every other HTTPS
                    // connection in the process.
                    System.setProperty("https.protocols", "TLSv1.2");
                }
                connection.connect();
                return;
            } else {
                connection2 = (HttpURLConnection) AES_URL.openConnection();
                connection2.setRequestMethod("POST");
                connection2.setDoOutput(true);
                connection2.setRequestProperty("Content-Type", "application/json");
                if (reversalFlag) {
                    connection2.setReadTimeout(50 * 1000);
                } else {
                    connection2.setReadTimeout(EcommConfiguration.getHostWaitingTime());
                }
                connection2.setConnectTimeout(10 * 1000);
                connection2.connect();
                return;
            }
        } catch (MalformedURLException ex) {
            LOG.error(logKey + "Malformed Connection URL [" + (!secondaryTired ? "1" : "2") + "]: " + (AES_URL != null ? AES_URL : connectionURLIdentifier));
        } catch (UnknownHostException ex) {
            LOG.error(logKey + "Unknown Connection URL [" + (!secondaryTired ? "1" : "2") + "]: " + (AES_URL != null ? AES_URL.getHost() : connectionURLIdentifier));
        } catch (SocketTimeoutException ex) {
            LOG.error(logKey + "Socket Timed Out for the Connection URL [" + (!secondaryTired ? "1" : "2") + "]: " + (AES_URL != null ? AES_URL.getHost() : connectionURLIdentifier));
        } catch (Exception ex) {
            LOG.error(logKey + "Error while connecting to the Connection URL [" + (!secondaryTired ? "1" : "2") + "]: " + (AES_URL != null ? AES_URL.getHost() : connectionURLIdentifier));
        }
        // Any failure falls through to here: the partly opened connection is released and exactly
        // one retry is made against the secondary URL. If that also fails, secondaryTired is
        // already true, so no further recursion happens and both fields end up null.
        closeConnection();
        if (!secondaryTired) {
            LOG.info(logKey + "-------------Connecting to Secondary Server------------- : ");
            secondaryTired = true;
            createConnection(apiId);
        }
    }

    /**
     * Both are millisecond and second timings shared between createConnection and
     * handleRequestResponse; totalSec is reset to 0 for each decoded non-API_CODES reply.
     */
    long startTime,totalSec;
    /**
     * This method calls Data Center Status to update the current primary and secondary URLs
     * */
    private void dataCenterScheduler(){
        // Fires once, 3 × 60 × 1000 = 180 000 ms after the swap, not repeatedly.
        try {
            LOG.info(logKey+"Started data center status Scheduler @ HoST Connection manager to check URL status");
            if (status != null) {
                status.cancel();
                status.purge();
            }
            status = new Timer();
            status.schedule(new DataCenterStatus(), 3 * 60 * 1000);
        } catch (Exception e) {
            LOG.error(logKey+"Exception @ dataCenterScheduler"+e);
        }
    }

    /**
     * Inner timer task that puts the current URLs back to the configured primary and secondary
     * values.
     */
    class DataCenterStatus extends TimerTask {

        /**
         * Resets both current URLs only when getPrimaryURL() and getCurrentPrimaryURL() do not
         * return the same String object; the check uses != rather than equals.
         */
        public void run() {
            LOG.info(logKey+"Sceduled after one hour");
            if(EcommConfiguration.getPrimaryURL() != EcommConfiguration.getCurrentPrimaryURL()) {
                EcommConfiguration.setCurrentPrimaryURL(EcommConfiguration.getPrimaryURL());
                EcommConfiguration.setCurrentSecondaryURL(EcommConfiguration.getSecondaryURL());
                LOG.info(logKey + "Connection URL changed VICE VERSA :: Primary URL ::" + EcommConfiguration.getCurrentPrimaryURL());
                LOG.info(logKey + "Connection URL changed VICE VERSA :: Secondary URL ::" + EcommConfiguration.getCurrentSecondaryURL());
            }
        }
    }
    /**
     * This method handles connection calls for the respective messageID's
     *
     * @param pl          JSON Request for the particular API ID
     * @param apiId       Connect TCP API ID
     * @param apiKeyValue key used as prefix for the log lines
     * @return JSON Response for the API ID
     */
    public JSONObject handleRequestResponse(JSONObject pl, int apiId, String apiKeyValue) {
        // Every return path builds or passes on a JSONObject response; any exception that escapes
        // the inner handling is logged and gives null.
        try {
            logKey = apiKeyValue;
            String pedType = String.valueOf(SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType());
            String pemCode = Utils.getString(pl, "1.3");
            String processingMode = Utils.getString(pl, "300.61");
            LOG.info("Green processingMode"+processingMode+", apidId: "+apiId);

            /*
             * Requests referencing a locally stored offline transaction (4.24 starting with "O") are handled offline.
             */
            if(Utils.getString(pl, "4.24").startsWith("O")){
                // The handler instance is created for its side effect before ADKDataBaseService is
                // queried. When field 4.24 starts with "O" and matches a stored request, the
                // offline result is returned without contacting the host: the MOBY device type
                // uses the database service, any other type uses SnfManager.
                DatabaseHandler.getInstance(AndroidUtils.getActivityContext());
                if(ADKDataBaseService.isInDatabaseWithReq(Utils.getString(pl, "4.24"))){
                    if(pedType.equalsIgnoreCase("MOBY")) {
                        LOG.info("Green1"+" : "+"Inside Moby if Condition");
                        return ADKDataBaseService.handleOfflineTransactions(pl);
                    }
                    else {
                        LOG.info("Green1"+" : "+"Inside else Condition");
                        return SnfManager.processSnf(pl);
                    }
                }

            }

            JSONObject jo = null;
            // Processing mode "4" on apiId 1003 skips the network entirely and processes the
            // payload offline.
            if(processingMode.equalsIgnoreCase("4") && apiId == 1003){
                LOG.info("Green : "+"Inside ProcessingModeCondition");
                jo = ADKDataBaseService.handleOfflineTransactions(pl);
            } else {
                createConnection(apiId);
                // Both fields null means the primary and secondary attempts both failed. Only a
                // 1003 request that did not come from an "AndroidSnfUpload" key, with Allow_SnF
                // parsing to a value above 0, is processed offline; anything else gets the "HOST
                // COMM FAILURE" mapping.
                if (connection == null && connection2 == null) {
                    secondaryTired = false;
                    if (apiId == 1003 && !apiKeyValue.contains("AndroidSnfUpload") && Integer.parseInt(EcommConfiguration.getAutoInstBO().getAllow_SnF()) > 0){
                        if(pedType.equalsIgnoreCase("MOBY")) {
                            LOG.info("Green2"+" : "+"Inside Moby if Condition");
                            jo = ADKDataBaseService.handleOfflineTransactions(pl);
                        }
                        else {
                            LOG.info("Green2" + " : " +  "Inside Moby else Condition");
                            jo = SnfManager.processSnf(pl);
                        }
                    }
                    else {
                        jo = buildErrorResponse("HOST COMM FAILURE");
                        LOG.error(logKey + "Host Communication Failure");
                    }
                } else {
                    try {
                        DorterioAesFactory dorterioAesFactory = DorterioAesFactory.getInstance();
                        JSONObject request = null;
                        String key = null;

                        // Every branch wraps the payload's JSON text, hex-encoded by
                        // Utils.byte2hex, between "STX" and "ETX". The listed apiIds use a fixed
                        // method wrapper or the unencrypted "00" structure; other apiIds are
                        // encrypted when an AES key is present.
                        if (apiId == 1002) {
                            request = Utils.getSimpleRequestStructure("00");
                            request.put("payload", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1037) {
                            request = Utils.getAutoMethod("getAutoInstallationDetails");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1038) {
                            request = Utils.getAutoMethod("registerFormfactor");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1040) {
                            request = Utils.getAutoMethod("getLiveTemplateParameters");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1039) {
                            request = Utils.getAutoMethod("confirmUpgradeEventStatus");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1041) {
                            request = Utils.getAutoMethod("getSCPDownloadDetails");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1084) {
                            request = Utils.getAutoMethod("authenticationdetails");
                            request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if (apiId == 1019) {
                            request = Utils.getRequestStructure(pemCode, "00");
                            request.put("payload", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else if ((EcommConfiguration.getAesKey() == null || EcommConfiguration.getAesKey().isEmpty()) && apiId != 1063) {
                            if (this.hostDecryptFailedCounter < 3) {
                                AbstractAPIService keBase = AbstractAPIFactory.getAPIServiceFactory(1002);
                                keBase.service(new JSONObject(Utils.getKeyExchangeRequest()));
                                JSONObject resp = (JSONObject) keBase.getResponse();
                                EcommConfiguration.setAesKey(Utils.getString(resp.getJSONObject("KeyExchangeResponse"), "75.4"));
                                if(EcommConfiguration.getAesKey() != null && !EcommConfiguration.getAesKey().isEmpty()) {
                                    closeConnection();
                                    return handleRequestResponse(pl, apiId, apiKeyValue);
                                }
                            }
                            request = Utils.getRequestStructure(pemCode, "00");
                            request.put("payload", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
                        } else {
                            request = Utils.getRequestStructure(pemCode, "01");
                            // The session key is the first 9 characters of the AES key, plus the
                            // first 9 of the MAC address, plus the request's txnDateTime. Both
                            // stored values must be at least 9 characters long: a shorter one
                            // throws, which the catch below handles as a host time-out. The same
                            // local key decrypts an "01" reply.
                            key = EcommConfiguration.getAesKey().substring(0,9) + EcommConfiguration.getAutoInstBO().getMacAddress().substring(0,9) + request.getString("txnDateTime");
                            AndroidUtils.setDorterioAESKey(key);
                            request.put("payload", "STX" + dorterioAesFactory.encrypt(pl.toString() , key) + "ETX");
                        }
                        if(EcommConfiguration.getTestTimeout() > 0)
                            LOG.debug(logKey+"ISO HOST PAYLOAD :: "+pl);
                        /*Authorization requests are kept in shared preference until the host approves them;
                         * the stored request is cleared once the authorization is approved.*/

                        if(1003 == apiId){
                            // A 1003 request is saved to shared preferences before sending and
                            // cleared below only when the host answers with responseCode "000".
                            SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext());
                            sharedPreferenceManager.setHostRequest(String.valueOf(request));
                        }
                        LOG.info(logKey+"APPID : "+apiId+" HOST REQUEST : "+request);
                        StringBuilder res = execRequestResponse(request.toString());
                        if (res != null && EnterpriseConstants.API_CODES.contains(apiId)) {
                            LOG.info(logKey + "HOST RESPONSE :: " + res);
                            JSONObject response = new JSONObject(res.toString());
                            // For API_CODES replies the payload is in "formFactorInstallation";
                            // the first and last 3 characters (the STX and ETX markers) are
                            // removed before hex decoding.
                            String eb = response.getString("formFactorInstallation").substring(3);
                            eb = eb.substring(0, eb.length() - 3);
                            String ebb = new String(Utils.hex2byte(eb));
                            try {
                                jo = new JSONObject(ebb);
                            } catch (Exception e) {
                                // A reply that does not parse as JSON counts as a failure and
                                // restarts the call until the counter equals 3, then becomes
                                // "DECRYPTION FAILURE". The nested call's finally also resets the
                                // counter, so its value depends on how deep the retries go.
                                decryptFailedCounter++;
                                LOG.error(logKey+"HEX Decryption Failed: "+decryptFailedCounter);
                                if (decryptFailedCounter != 3) {
                                    closeConnection();
                                    return handleRequestResponse(pl, apiId, apiKeyValue);
                                }
                                jo = buildErrorResponse("DECRYPTION FAILURE");
                            }
                            // A 72.2 code in the switch-over map makes one more attempt against
                            // the secondary URL, unless this attempt already used the secondary.
                            if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(jo, "72.2")) && !secondaryTired) {
                                closeConnection();
                                secondaryTired = true;
                                return handleRequestResponse(pl, apiId, apiKeyValue);
                            }

                            if (EcommConfiguration.getTestTimeout() > 0)
                                LOG.debug(logKey + "ISO HOST RESPONSE :: " + jo);

                        }
                        if (res != null && !EnterpriseConstants.API_CODES.contains(apiId) ) {
                            LOG.info(logKey + "HOST RESPONSE :: " + res);
                            JSONObject response = new JSONObject(res.toString());
                            String encryptionFlag = response.getString("encryptionFlag");
                            String eb = response.getString("response");
                            String responseCode = response.getString("responseCode");
                            if (1003 == apiId && responseCode.equalsIgnoreCase("000")) {
                                SharedPreferenceManager sharedPreferenceManager = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext());
                                sharedPreferenceManager.setFirstTransactionCompleted("true");
                                LOG.info(logKey+"First Trasanaction is Approved");
                                sharedPreferenceManager.setHostRequest("");
                            }
                            // Strips the three-character STX and ETX markers. For example,
                            // "STX7B7DETX" leaves "7B7D", which decodes to "{}" in the "00" case.
                            eb = eb.substring(3);
                            eb = eb.substring(0, eb.length() - 3);
                            if (encryptionFlag.equalsIgnoreCase("00")) {
                                String ebb = new String(Utils.hex2byte(eb));
                                try {
                                    jo = new JSONObject(ebb);
                                } catch (Exception e) {
                                    decryptFailedCounter++;
                                    LOG.error(logKey+"HEX Decryption Failed: "+decryptFailedCounter);
                                    if (decryptFailedCounter != 3) {
                                        closeConnection();
                                        return handleRequestResponse(pl, apiId, apiKeyValue);
                                    }
                                    jo = buildErrorResponse("DECRYPTION FAILURE");
                                }
                            } else if (encryptionFlag.equalsIgnoreCase("01")) {
                                // The decrypted text has the form "flag|json"; only flag "1" is
                                // accepted, so "1|{...}" parses the part after the bar. Any other
                                // flag clears the stored AES key, which forces a new key exchange
                                // on the retry.
                                String obtained = dorterioAesFactory.decrypt(eb , key);
                                boolean isEb256 = obtained.substring(0, obtained.indexOf("|")).equalsIgnoreCase("1");
                                if (isEb256)
                                    jo = new JSONObject(obtained.substring(obtained.indexOf("|") + 1));
                                else {
                                    decryptFailedCounter++;
                                    LOG.error(logKey + "AES Decryption Failed: " + decryptFailedCounter);
                                    if (decryptFailedCounter != 3) {
                                        EcommConfiguration.setAesKey("");
                                        closeConnection();
                                        return handleRequestResponse(pl, apiId, apiKeyValue);
                                    }
                                    jo = buildErrorResponse("DECRYPTION FAILURE");
                                }
                            }
                            if (EcommConfiguration.getTestTimeout() > 0)
                                LOG.debug(logKey + "ISO HOST RESPONSE :: " + jo);

                            totalSec = 0;
                            if(apiId == 1008 || apiId == 1003) {
                                long endTime = System.currentTimeMillis();
                                // Integer division of the millisecond difference. For example, a
                                // start of 1 000 and an end of 20 500 gives 19 seconds, which
                                // blocks the switch-over below because it needs under 18.
                                totalSec = (endTime-startTime)/1000;
                                LOG.info(logKey+"Request written @ time in milli sec "+startTime);
                                LOG.info(logKey+"Response received @ time in milli sec "+endTime);
                                LOG.info(logKey+"Total time in sec "+totalSec);
                            }

                            /**Switch over to the secondary server on specific 72.2 response codes**/
                            if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(jo, "72.2")) && !secondaryTired &&   totalSec < 18) {
                                // Marks the payload with 12.73 = "1" before retrying on the
                                // secondary, so the resent request differs from the first one.
                                closeConnection();
                                secondaryTired = true;
                                pl.put("12.73", "1");
                                return handleRequestResponse(pl, apiId, apiKeyValue);
                            } else if (Utils.getString(jo, "72.2").equalsIgnoreCase("394") && this.hostDecryptFailedCounter < 3) {
                                // Code "394" clears the AES key and retries, which triggers a
                                // fresh key exchange while this counter is still below 3; once it
                                // reaches 3, the key-less path sends unencrypted "00" requests.
                                this.hostDecryptFailedCounter++;
                                EcommConfiguration.setAesKey("");
                                closeConnection();
                                return handleRequestResponse(pl, apiId, apiKeyValue);
                            }
                        } else if (res == null) {

                            // No body at all gets one retry on the secondary, with 12.73 set for
                            // 1008 and 1003; if the secondary was already used, the result is
                            // "HOST COMM FAILURE".
                            closeConnection();
                            if(secondaryTired){
                                jo = buildErrorResponse("HOST COMM FAILURE");
                                LOG.error(logKey + "Host Communication Failure");
                            } else {
                                secondaryTired = true;
                                if(apiId == 1008 || apiId == 1003) {
                                    pl.put("12.73", "1");
                                }
                                return handleRequestResponse(pl, apiId, apiKeyValue);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        /**
                         * Any failure while exchanging with the host is handled as a time out
                         */
                        try {
                            // If the HTTP status code is in HTTP_RESPONSE_CODES and the secondary
                            // has not been tried, the request is sent again there; otherwise the
                            // failure is treated as a host time-out.
                            int responseCode = connection != null ? connection.getResponseCode() : connection2.getResponseCode();
                            if (EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(responseCode) && !secondaryTired) {
                                secondaryTired = true;
                                return handleRequestResponse(pl, apiId, apiKeyValue);
                            }
                        } catch (IOException ex) {
                            LOG.error("Exception : "+ex.getMessage());
                        }
                        LOG.error(logKey+"HOST TIMED OUT");
                        LOG.error("Green apiId"+apiId);
                        // Sale-type calls (1008, 1003) that time out get a reversal. Clearing
                        // reversalFlag afterwards keeps the 50-second timeout from applying to
                        // later requests.
                        if (apiId == 1008 || apiId == 1003) {
                            callReversalTransaction(pl, apiId);
                            reversalFlag = false;
                        }
                        if(apiId == 1050 && EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2"))
                            jo = buildErrorResponse("INVALID KI");
                        else
                            jo = buildErrorResponse("HOST TIME OUT");
                    } finally {
                        // Runs after every exit from the inner try, including the recursive
                        // returns, so each call leaves the instance with no open connection and
                        // its flags and counter reset.
                        secondaryTired = false;
                        reversalFlag = false;
                        decryptFailedCounter = 0;
                        closeConnection();
                    }
                }
            }
            // An error code listed for store-and-forward on a 1003 request, with Allow_SnF above
            // 0, replaces the host result with offline processing. A non-numeric Allow_SnF throws
            // and leads to the null return below.
            if (EnterpriseConstants.HTTP_ERROR_CODES_FOR_SNF.contains(Utils.getString(jo, "72.2")) && apiId == 1003 && Integer.parseInt(EcommConfiguration.getAutoInstBO().getAllow_SnF()) > 0){
                if(pedType.equalsIgnoreCase("MOBY")) {
                    LOG.info("Green3"+" : "+"Inside Moby if Condition");
                    return ADKDataBaseService.handleOfflineTransactions(pl);

                }
                else{
                    return SnfManager.processSnf(pl);
                }
            }
            return jo;
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
            return null;
        }
    }

    /**
     * This method uploads connect tcp host request and receive the result
     *
     * @param request request
     * @return result from host in JSON format as string as response
     */
    private StringBuilder execRequestResponse(String request) {
        // Stays null unless the full exchange succeeds; callers treat null as a failed exchange
        // and retry or report a communication failure.
        StringBuilder result = null;
        try {
            // Uses the HTTPS connection when it is present, otherwise the HTTP one; the request is
            // encoded with the platform default charset.
            OutputStream os = connection != null ? connection.getOutputStream() : connection2.getOutputStream();
            os.write(request.getBytes());
            os.flush();
            os.close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection != null ? connection.getInputStream() : connection2.getInputStream()));
            result = new StringBuilder();
            String line = null;
            // readLine drops line terminators, so a multi-line reply is joined into one string
            // before it is parsed as JSON.
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
        } catch (Exception e) {
            try {
                if (connection != null || connection2 != null) {
                    // On failure, the error stream is drained only to log the HTTP status code and
                    // message; its body is not returned to the caller.
                    BufferedReader br = new BufferedReader(new InputStreamReader(connection != null ? connection.getErrorStream() : connection2.getErrorStream()));
                    StringBuilder sb = new StringBuilder();
                    String output;
                    while ((output = br.readLine()) != null) {
                        sb.append(output);
                    }
                    br.close();
                    String responseMsg = connection != null ? "Response Code :: " + connection.getResponseCode() + " Response Message :: " + connection.getResponseMessage()
                            : "Response Code :: "+connection2.getResponseCode()+" Response Message :: "+connection2.getResponseMessage();
                    LOG.error(logKey + responseMsg);
                }
            } catch (IOException ioe) {
                LOG.error(logKey + "Error while clearing the Error Stream ::" + ioe.getMessage());
            }
            LOG.error(logKey + "Host Communication Failure :: " + e.getMessage());
            return null;
        }
        return result;
    }

    /**
     * This method sets the server response message and code to host specific constants
     *
     * @param responseText host response message
     * @return JSON constructed with mapped fields
     */
    private JSONObject buildErrorResponse(String responseText) {
        // Builds the local error reply. ResponseCode comes from HOST_RESPONSE_CODES_MAPPING, and
        // if the text has no mapping, org.json put with a null value leaves the key out.
        try {
            JSONObject jo = new JSONObject();
            jo.put("ResponseText", responseText);
            jo.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
            return jo;
        } catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
        }
        return null;
    }

    /**
     * This method construct Reversal request and initiate to the Host
     *
     * @param jsonPayLoad : Request message in JSON for process SALE
     */
    private void callReversalTransaction(JSONObject jsonPayLoad, int apiId) {
        // Used only after a 1008 or 1003 time-out. The payload must contain 4.1 and 3.21; a
        // missing 3.21 throws and is only logged, so no reversal is sent.
        LOG.info(logKey+"Calling Reversal from callReversalTransaction method");
        try {

            if (jsonPayLoad.has("4.1")) {
                String transactionType1 = jsonPayLoad.getString("4.1");
                String pemCode = jsonPayLoad.getString("3.21");
                if (EnterpriseConstants.IMMUTABLE_TAGS_TRANS_TYPE.contains(transactionType1) && !"1.3".equalsIgnoreCase(pemCode)) {
                    // Builds the reversal from a re-parsed copy, so the caller's payload is left
                    // unchanged. Example: 4.1 "203" becomes "206", while "1" becomes "6"; 4.23 is
                    // set to "T" and 4.39 to "201".
                    JSONObject reversalContent = new JSONObject(jsonPayLoad.toString());
                    reversalContent.put("4.23", "T");
                    reversalContent.put("4.39", "201");
                    if ("204".equalsIgnoreCase(transactionType1) || "203".equalsIgnoreCase(transactionType1) || "201".equalsIgnoreCase(transactionType1) || "202".equalsIgnoreCase(transactionType1)) {
                        reversalContent.put("4.1", "206");
                    } else {
                        reversalContent.put("4.1", "6");
                    }
                    if (EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")) {
                        LOG.info(logKey+"###### Started Storing Reversal in Batch");
                        // For API version 1.2 the reversal is not sent now; it is encrypted with
                        // the DB encryptor key and queued in the request list.
                        EcommConfiguration.getAutoInstBO().getRequestList().add(DorterioAesFactory.getInstance().encrypt(reversalContent.toString(),EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY()));
                        LOG.info(logKey+"###### Storing Reversal Completed in Batch ###########");
                    } else {
                        // Otherwise the reversal is sent immediately through a recursive
                        // handleRequestResponse call with the 50-second read timeout; its response
                        // is discarded.
                        closeConnection();
                        reversalFlag = true;
                        if (EcommConfiguration.getTestTimeout() > 0) {
                            Thread.sleep(EcommConfiguration.getTestTimeout());
                        }
                        LOG.info(logKey+"Started Uploading Reversal instant");
                        handleRequestResponse(reversalContent, apiId, logKey);
                        LOG.info(logKey+"Completed Uploading instant Reversal");
                    }
                }
            }
        } catch (Exception e) {
            LOG.error(logKey+"Exception @ callReversalTransaction method in HOst Connection manager"+e.getMessage());
        }
    }

    /**
     * This method closes connection object(either https or http)
     */
    private void closeConnection() {
        // Closes only one connection per call: if both fields were set, connection2 stays open
        // until the next call. Each field is nulled after disconnect, which the other methods use
        // as a "no connection" signal.
        try {
            if (connection != null) {
                connection.disconnect();
                connection = null;
            } else if (connection2 != null) {
                connection2.disconnect();
                connection2 = null;
            }
        } catch (Exception e) {
            LOG.error("Exception : "+e.getMessage());
        }
    }

}
