/*
 * Sends one JSON request to a primary/secondary host pair and returns either the host's JSON reply
 * or an error object from buildErrorResponse. handleRequestResponse first resets per-request
 * state. It then starts a primary probe on a Timer thread, adding a secondary probe once three
 * seconds pass, and spins on the volatile status strings until checkConnectionStatus gives a
 * verdict or the wait limit runs out. The winning OkHttp Call or HttpsURLConnection is posted
 * through execRequestResponse; EcommConfiguration.isJavaVersion() decides which transport is used.
 * Failures and switch-over reply codes lead to retries by recursion. Static state is shared by all
 * instances: once primaryTrialCounter reaches three, failoverStatus swaps the configured hosts,
 * and an hourly DataCenterUrlChanger may swap them back, while getAccessToken is a separate static
 * token request.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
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
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance fields hold the state of one request and its recursive retries, so calls on one
 * instance must not overlap; the volatile status strings are written on Timer threads and polled
 * by the calling thread.
 */
public class NewSerialHostConnectionManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
	/**
	 * Static, so shared by every instance: incremented each time a serial gift reply carries 394
	 * in tag 72.2, and those key-reset retries stop once it reaches 3. Nothing in this class
	 * lowers it.
	 */
	public static int hostDecryptFailedCounter = 0;
	/**
	 * Static count that failoverStatus compares with 3. It rises when the secondary wins selection
	 * or when a POST fails before any secondary attempt, and returns to 0 after a successful
	 * first-attempt reply or a completed host swap.
	 */
	static int primaryTrialCounter = 0;
	/**
	 * Prefix for log lines, set through setLogKey. Methods with a logKey parameter shadow it,
	 * while the Timer tasks and the close methods use this static value.
	 */
	private static String logKey = "";
	/**
	 * When true and both a primary and a secondary IP are configured, the create-connection
	 * methods target those IPs instead of URLs. Set when both sides end as N or when an HTTP error
	 * follows use of both sides; cleared whenever a builder falls back to a URL.
	 */
	private static boolean isDNSFailed;
	/**
	 * Static Timer running DataCenterUrlChanger; urlScheduler replaces it, and
	 * DataCenterUrlChanger cancels and nulls it once no swap back is pending.
	 */
	private static Timer primaryCheckTrigger = new Timer();
	private static Timer dnsip = null;
	/**
	 * Last request builder made by either create-connection method; execRequestResponse reads
	 * headers back from it for logging, so whichever probe thread wrote it last supplies them.
	 */
	private Request.Builder requestBuilder;
	private Call connectionCall;
	/**
	 * Last OkHttp response from execRequestResponse, kept so the error paths can read its status
	 * code; closeConnection closes it but does not clear the field.
	 */
	private Response response;
	/**
	 * The HttpsURLConnection picked for the POST when OkHttp is not used; the create-connection
	 * methods have their own local probe variable of the same name.
	 */
	private HttpsURLConnection connection;
	/**
	 * Prepared OkHttp calls, set only when the matching GET probe got 200; the close methods
	 * cancel and null them.
	 */
	private Call primaryCall;
	private HttpsURLConnection primaryConnection;
	private long primaryEndTime;
	/**
	 * Whole seconds the previous attempt took; on a retry the create-connection methods take it
	 * off the read timeout so the two attempts together stay near getHostWaitingTime().
	 */
	private long primaryTotalTime;
	private Call secondaryCall;
	private HttpsURLConnection secondaryConnection;
	/**
	 * Separate copy of the current request; the OkHttp body is built from it on the probe threads,
	 * and it is null when the payload could not be reparsed.
	 */
	JSONObject postPayload = new JSONObject();
 	/**
 	 * Ticks HostTimer once a second during the POST. A cancelled java.util.Timer cannot schedule
 	 * again, so every recursive retry first assigns a fresh Timer.
 	 */
 	Timer hostTimeOutTimer = new Timer();
	/**
	 * Monitor for the serial gift flow: the request thread waits on it after posting and HostTimer
	 * notifies it.
	 */
	Object hostTimerObject = new Object();
	/**
	 * Raw host reply, written by the requesting thread and read by HostTimer on its own Timer
	 * thread.
	 */
	String hostResponse = null;
	/**
	 * Set when a reply asks for a switch-over; the HttpsURLConnection branch of
	 * secondaryCreateConnection then derives its read timeout from totalSec once and clears the
	 * flag.
	 */
	private boolean failOverstatus;
	/**
	 * Probe state per side: "" while pending, "Y" when a call or connection is ready, "N" after a
	 * failure or the wait limit. Volatile because Timer threads write these while the caller
	 * busy-polls them.
	 */
	private volatile String primaryConnectionStatus = "";
	/**
	 * Last non-200 status returned by a probe; it is only stored.
	 */
	private String serviceUnavailableConnectionResponseCode = "";
	private volatile String secondaryConnectionStatus = "";
	/**
	 * Seconds from startPingTime to the reply, refreshed only for api ids 1008 and 1003, otherwise
	 * left from earlier requests. Compared with 18 for switch-over and with 15 for the delay flag.
	 */
	private int totalSec;
	/**
	 * Set once the primary side is used for a POST. handleRequestResponse does not clear it, so
	 * later calls on the same instance skip the primary probe.
	 */
	private boolean primaryTried = false;
	/**
	 * Set once the secondary side is used or a retry starts; while true most retry branches stop
	 * recursing, and the create-connection methods shorten the read timeout by primaryTotalTime.
	 */
	private boolean secondaryTried = false;
	/**
	 * Keeps the waiting loop from starting the secondary probe more than once; it is not reset
	 * here.
	 */
	private boolean secondaryTimerStarted = false;
	private int primaryconnbreak = 0;
	/**
	 * Whole seconds since startPingTime, recomputed on every pass of the waiting loops.
	 */
	private int connBreak = 0;
	/**
	 * Wait limit for the probes in seconds, getHostConnTimeout()/1000 + 4; e.g. 10000 ms gives 14.
	 */
	private int conntimeOut = 0;
	private long startPingTime = 0, endPingTime = 0;
	/**
	 * Seconds from startPingTime until each probe finished, by integer division; e.g. 2750 ms
	 * gives 2.
	 */
	private int primConnEstTime = 0, secConnEstTime = 0;
	private long primAfterConnectTime = 0, secAfterConnectTime = 0;
	private long startTime = 0;
	/**
	 * Last verdict of checkConnectionStatus: "Y", "N", or "" for keep waiting.
	 */
	private volatile String checkStatus = "";
	private Timer primaryTimerForCreateConnection = null;
	private Timer secondaryTimerForCreateConnection = null;
	/**
	 * Probe time of the chosen side in seconds; a value at or over conntimeOut makes the request
	 * fail as HOST COMM FAILURE even with a ready connection.
	 */
	private volatile int connectEstablishedTime = 0;
	/**
	 * Request-ID header value of the last POST, used only in log lines.
	 */
	private String dorterioRequestID = "";
	/**
	 * Transaction date-time and terminal id taken from the payload for the request-ID header; "0"
	 * when absent or unreadable.
	 */
	private String cctDateTime = "0";
	private String cctTID = "0";
	/**
	 * Read only by failoverStatus and DataCenterUrlChanger, which substitute 1003 while it is 0;
	 * the request path passes its own apiId parameter instead.
	 */
	private int apiId = 0;
	/**
	 * Request length for the probes started by failoverStatus and DataCenterUrlChanger; this class
	 * only reads it, so those probes send its starting value 0.
	 */
	private long requestLength = 0;
	private int runtimeAppId = 0;
	/**
	 * Per-instance count of failed reply decodes, used only in log text.
	 */
	private int decryptFailedCounter = 0;
	/**
	 * True only between a stored reversal and the reset that follows it in handleRequestResponse.
	 */
	private boolean reversalFlag = false;

	// Lifts the JCE cryptography restrictions on Oracle Java 7/8 runtimes.
	static {
		// Runs once at class load, before any request. The reflection below touches private JDK
		// fields, so it is limited to the runtimes isRestrictedCryptography accepts.
		if (isRestrictedCryptography()) {
			try {
				Class<?> jceSecurity = Class.forName("javax.crypto.JceSecurity");
				Class<?> cryptoPermissions = Class.forName("javax.crypto.CryptoPermissions");
				Class<?> cryptoAllPermission = Class.forName("javax.crypto.CryptoAllPermission");

				Field isRestrictedField = jceSecurity.getDeclaredField("isRestricted");
				isRestrictedField.setAccessible(true);
				// isRestricted is static final; clearing FINAL in the Field object's own modifiers
				// lets set(null, false) succeed on these older runtimes.
				Field modifiersField = Field.class.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(isRestrictedField, isRestrictedField.getModifiers() & ~Modifier.FINAL);
				isRestrictedField.set(null, false);

				Field defaultPolicyField = jceSecurity.getDeclaredField("defaultPolicy");
				defaultPolicyField.setAccessible(true);
				PermissionCollection defaultPolicy = (PermissionCollection) defaultPolicyField.get(null);

				// The default policy keeps its limits in the perms map of CryptoPermissions;
				// emptying that map removes them.
				Field permsField = cryptoPermissions.getDeclaredField("perms");
				permsField.setAccessible(true);
				((Map<?, ?>) permsField.get(defaultPolicy)).clear();

				// Adding the CryptoAllPermission singleton to the emptied policy then permits
				// every algorithm and key size.
				Field instanceField = cryptoAllPermission.getDeclaredField("INSTANCE");
				instanceField.setAccessible(true);
				defaultPolicy.add((Permission) instanceField.get(null));

			} catch (Exception e) {
				// Any reflective failure is only logged: the runtime keeps its default policy and
				// class loading continues.
				LOG.error(logKey + "Exception @ SB : " + e.getMessage());
			}

		}
	}

	/**
	 * Requests an OAuth access token using client credentials.
	 */
	public static JSONObject getAccessToken(JSONObject res, long requestlength, String cctTID, String cctDateTime) {
		// Tags 92.7.17, 92.7.18 and 92.7.19 of res give the client id, secret and token host; the
		// id and secret are also stored in EcommConfiguration. Returns the parsed reply body,
		// success or error, or null when any step fails.
		LOG.info("Inside GetAccessToken");
		final String clientIdKey = Utils.getString(res, "92.7.17");
		EcommConfiguration.setClient_id(clientIdKey);
		final String secretKey = Utils.getString(res, "92.7.18");
		EcommConfiguration.setSecret_key(secretKey);
		String tokenHost = Utils.getString(res, "92.7.19");
		// Basic credentials are Base64 of "id:secret" in the platform charset; e.g. id "ab" and
		// secret "cd" give "YWI6Y2Q=".
		String basicAuth = clientIdKey + ":" + secretKey;
		final String authHeaderValue = Base64.getEncoder().encodeToString(basicAuth.getBytes());
		BufferedReader reader = null;
		JSONObject accessObject = null;
		HttpsURLConnection con = null;
		try {
			final String postData = "grant_type=client_credentials";

			// The split happens before any remapping below, so out[0] is the first dot-separated
			// label of the host exactly as received.
			String[] out = tokenHost.split("\\.");
			if (tokenHost.contains(".com")) {
				LOG.info("Received ULR");
			} else if (tokenHost.equals("203.0.113.10")) {
				tokenHost = "uat-http.example";
				LOG.info("Received IP");
			} else if (tokenHost.equals("203.0.113.11")) {
				tokenHost = "uat-ssl.example";
				LOG.info("Received IP");
			} else if (tokenHost.equals("203.0.113.12") || tokenHost.equals("203.0.113.13")) {
				tokenHost = "prod.example";
				LOG.info("Received IP");
			} else {
				LOG.info("Data Not Received");
			}

			// An all-digit first label takes the URL(protocol, host, file) path and gets a forced
			// TLS version from acceptMyCertificate; any other host keeps the default socket
			// factory. isNumeric is false for an empty label, and a null host fails at split and
			// ends in the catch.
			if (StringUtils.isNumeric(out[0])) {
				URL urlObject = new URL("https", tokenHost, "/oauth/api/oauth2/token");
				LOG.info("URL : " + urlObject);
				con = (HttpsURLConnection) urlObject.openConnection();
				NewSerialHostConnectionManager.acceptMyCertificate(con);
			} else {
                String urlString = "https://" + tokenHost.trim() + "/oauth/api/oauth2/token";
                URL url = new URL(urlString);
				LOG.info("URL :: " + urlString);
                con = (HttpsURLConnection) url.openConnection();
			}

			con.setRequestMethod("POST");
			con.setDoOutput(true);
			con.setRequestProperty("Authorization", "Basic " + authHeaderValue);
			con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			con.setRequestProperty("Accept", "application/json");
			// Printing to the output stream and closing the PrintStream sends the form body;
			// getResponseCode then completes the exchange.
			OutputStream os = con.getOutputStream();
			PrintStream ps = new PrintStream(os);
			ps.print(postData);
			ps.close();
			int responseCode = con.getResponseCode();
			String msg = con.getResponseMessage();
			LOG.info("Response Code:: " + responseCode);
			LOG.info("Response Message:: " + msg);
			// Both branches read the whole body and parse it as JSON, so a non-JSON error body, or
			// a null error stream, ends in the catch and the method returns null.
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				StringWriter strWriter;
				reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

				// Content length only sizes the buffer; it is -1 when the server sends none, which
				// falls back to 2048 characters.
				if (con.getContentLength() > 0) {
					strWriter = new StringWriter(con.getContentLength());
				} else {
					strWriter = new StringWriter(2048);
				}

				String line;
				// readLine strips line breaks, so multi-line bodies are joined without separators,
				// which does not change parsed JSON.
				while ((line = reader.readLine()) != null) {
					strWriter.append(line);
				}
				final String str = strWriter.toString();
				accessObject = new JSONObject(str);
			} else {
				reader = new BufferedReader(new InputStreamReader(con.getErrorStream()));
				StringWriter strWriter;
				if (con.getContentLength() > 0) {
					strWriter = new StringWriter(con.getContentLength());
				} else {
					strWriter = new StringWriter(2048);
				}

				String line;
				while ((line = reader.readLine()) != null) {
					strWriter.append(line);
				}
				final String str = strWriter.toString();

				accessObject = new JSONObject(str);

			}

		} catch (Exception e) {
			// Failures print and fall through to return accessObject, which is still null unless
			// parsing had already succeeded.
			System.out.println("Exception :@getAccessToken " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e2) {
					LOG.error("Exception Finally @getAccessToken :: " + e2.getMessage());
				}
			}
			// Runs on every path, so the reader and the connection are released even when parsing
			// fails.
			if (con != null) {
				con.disconnect();
			}
		}
		return accessObject;
	}

	/**
	 * Only writes a log line with the given prefix.
	 */
	public static void startSnipping(String logKey) {
		LOG.info(logKey + "startSnipping");
	}

    /**
     * Sets the TLS version only: the socket factory comes from an SSLContext initialised with null
     * managers, which means the JDK's default key and trust managers, so certificate checking
     * follows the JDK defaults.
     */
    public static void acceptMyCertificate(HttpsURLConnection con){

        if(AndroidUtils.isTLSv_1_2){
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, null, null);
                con.setSSLSocketFactory(sslContext.getSocketFactory());
                LOG.info(logKey +"Connection with TLS 1.2");
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else {
	        try {
	            // TLSv1.3 is tried unless the shared AndroidUtils flag already asks for 1.2.
	            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
	            sslContext.init(null, null, null);
	            con.setSSLSocketFactory(sslContext.getSocketFactory());
	            LOG.info(logKey +"Connection with TLS 1.3");
	        } catch (Exception e) {
	            e.printStackTrace();
				LOG.warn(logKey + " TLS 1.3 is not Supported");
				// Setting the static flag makes this and every later call in the process use
				// TLSv1.2, and the recursive call goes at most one level deep because the flag is
				// now true. A failure there is only printed, leaving the connection's default
				// factory.
				AndroidUtils.isTLSv_1_2 =  true;
	            LOG.info(logKey + " Trying with TLS 1.2");
	            acceptMyCertificate(con);
	            
	        }
		}
    }

	/**
	 * True only for that exact runtime name with a version starting 1.7 or 1.8; e.g. "1.8.0_291"
	 * qualifies and "11.0.2" does not, and a missing property gives false.
	 */
	private static boolean isRestrictedCryptography() {
		final String name = System.getProperty("java.runtime.name");
		final String ver  = System.getProperty("java.version");
		return name != null && name.equals("Java(TM) SE Runtime Environment")
				&& ver  != null && (ver.startsWith("1.7") || ver.startsWith("1.8"));
	}

	/**
	 * Static, so one prefix is shared by every instance and thread.
	 */
	public static void setLogKey(String logkey) {
		logKey = logkey;
	}

	public static boolean isDNSFailed() {
		return isDNSFailed;
	}

	/**
	 * Also assigned directly inside handleRequestResponse when both sides fail.
	 */
	public static void setDNSFailed(boolean isDNSFailed) {
		NewSerialHostConnectionManager.isDNSFailed = isDNSFailed;
	}

	
	/**
	 * Runs on the primary Timer thread. CreatePrimaryConnectionTask passes the log key as sdkUuid,
	 * the request byte length as hashCodeToTheRequest, cctTID as tid, cctDateTime as timeformmat
	 * and 1 as the data-centre number. It only prepares the primary side and reports through
	 * primaryConnectionStatus; no request body is sent here.
	 */
	private void primaryCreateConnection(final int apiID, final String sdkUuid, final long hashCodeToTheRequest, String tid, String timeformmat, int activeDataCenterNew) {
		URL url = null;
		HttpsURLConnection connection = null;
		try {
			LOG.info(sdkUuid+"Inside primaryCreateConnection, activeDataCenter value : "+activeDataCenterNew+" Secondary Tried status : "+secondaryTried);
			String hostURL = "";
			// Only data centre 1 picks a host; for any other value hostURL stays empty, the charAt
			// call below throws, and the catch turns that into status N.
			if (activeDataCenterNew == 1) {
				// Host order: the configured primary IP when the DNS flag is set and both IPs
				// exist, else the installation object's primary URL, else the configured primary
				// URL. Both fallbacks clear the static DNS flag for every instance.
				if (isDNSFailed() && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP()) && StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP())) {
					hostURL = EcommConfiguration.getPrimaryIP();
					LOG.info("isDNSFailed::HostURL::  "+hostURL);
				}
				else if (EcommConfiguration.getAutoInstBO() != null && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl()) && activeDataCenterNew == 1) {
					isDNSFailed = false;
		       		hostURL = EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl();
		       		LOG.info("isDNSFailedNOt::HostURL::  "+hostURL);
		       	}
				else {
					isDNSFailed = false;
					hostURL = EcommConfiguration.getPrimaryURL();
	       		}
			}
			
			String serviceURL;
        	// The URL is host plus service path: the https prefix is added unless the host
        	// contains HTTP in any case, and "/" unless the trimmed host ends with one, so host
        	// "myhost" or "myhost/" with path "svc" both end in "myhost/svc". An api id absent
        	// from APIID_HOST_SERVICES throws and ends as N.
        	boolean dataCenter = StringUtils.isNotBlank(EcommConfiguration.getDataCenterUrl());
        	if (dataCenter == true) {
        		// When the data-centre setting is "v2" the path's formfactorInstallation_v1
        		// segment becomes formfactorInstallation_v2; any other value, blank or not, keeps
        		// the mapped path.
        		if (StringUtils.equalsIgnoreCase(EcommConfiguration.getDataCenterUrl(), "v2")) {
        			serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
        	                +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID).replace("formfactorInstallation_v1", "formfactorInstallation_v2");
        		} else {
        			serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
                            +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
        		}
        	}
        	else {
        		serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
                        +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
        	}
        	
        	URL connectionURL = new URL(serviceURL);
        	url = connectionURL;
            LOG.info("primaryCreateConnection :: hostUrl ::"+serviceURL);
            
            // OkHttp path: a client limited to HTTP/2 and HTTP/1.1 gets the POST prepared, and a
            // separate GET probe decides whether the call is kept.
            if(EcommConfiguration.isJavaVersion()) {
            	LOG.info("InsideElseprimaryCreateConnection");
            	OkHttpClient.Builder builder2 = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
            	OkHttpClient client = builder2.build();
            	MediaType JSON = MediaType.get("application/json; charset=utf-8");
    	        RequestBody body = RequestBody.create(postPayload.toString(), JSON);
    	        // The request-ID header joins with "|": the per-request UUID, tid, 0, the current
    	        // time, P, the request length, 1, the host name, the transaction type and
    	        // timeformmat. A null postPayload makes toString above throw, ending as status N.
    	        requestBuilder = new Request.Builder()
    	                .url(connectionURL)
    	                .post(body)
    	                .addHeader("Content-Type", "application/json")
    	                .addHeader("Connection","Close")
    	                .addHeader("access_token", "")
    	                .addHeader("User-Agent", Utils.getUserAgentInfo())
    	                .addHeader("DorterioRequestID",
    	                        EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);
    	        
    	        OkHttpClient clientToUse = client;
    	        // The first attempt waits the full getHostWaitingTime(); a retry subtracts the
    	        // seconds already spent, e.g. 30000 ms with primaryTotalTime 12 gives 18000 ms,
    	        // and a result of 0 or less, e.g. after 35 s, falls back to the full 30000.
    	        if (secondaryTried == false) {
    	        	clientToUse = client.newBuilder().readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS).build();
    	        	LOG.info(sdkUuid+"Read Timeout for Primary server:InsidePrimary: "+clientToUse.readTimeoutMillis());
    	        }
    	        else {
    	        	int time = (EcommConfiguration.getHostWaitingTime() - ((int)(primaryTotalTime)*1000));
    	        	if (time > 0) {
        	        	clientToUse = client.newBuilder().readTimeout(time, TimeUnit.MILLISECONDS).build();
        	        }
    	        	else
    	        		clientToUse = client.newBuilder().readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS).build();
    	        	
    	        	LOG.info(sdkUuid+"Read Timeout for Secondary server:InsidePrimary:"+clientToUse.readTimeoutMillis());
    			}
    	        
    	        // Each newBuilder().build() returns a new client sharing the first one's pool, so
    	        // the read and connect timeouts accumulate on clientToUse.
    	        clientToUse = clientToUse.newBuilder().connectTimeout(EcommConfiguration.getHostConnTimeout(), TimeUnit.MILLISECONDS).build();
    	        Request request = requestBuilder.build();
    	        // The probe target is the bare host with no service path, so reachability is
    	        // judged by a GET to its root with 3-second connect and read limits.
    	        URL destinationUrl = new URL((hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL);
    	        connection = (HttpsURLConnection) destinationUrl.openConnection();
    	        
    	        // Probe the host first; the OkHttp call is only prepared when it answers 200
    	        connection.setRequestMethod("GET");
    	        connection.setConnectTimeout(3000);
    	        connection.setReadTimeout(3000);
    	        acceptMyCertificate(connection);
    	        // getResponseCode performs the probe; a timeout or refusal throws into the catches
    	        // below, and a reply that is not valid HTTP gives -1, which lands in the non-200
    	        // branch.
    	        Integer responseCode = connection.getResponseCode();
    	        LOG.info("HTTP_OK Response Code Primary :: "+responseCode);
    	        // Only 200 keeps the prepared call and sets "Y".
    	        if (StringUtils.isNotBlank(responseCode.toString()) && responseCode.intValue() == 200) {
    	        	primaryCall = clientToUse.newCall(request);
    	        	primaryConnectionStatus = "Y";
    	        	primAfterConnectTime = System.currentTimeMillis();
    	        	primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
    	        	LOG.info("PrimaryResponse::  "+responseCode);
    	        	LOG.info(sdkUuid+"Primary Connection established in Seconds : "+(primAfterConnectTime - startPingTime)/1000+" : In ms : "+(primAfterConnectTime - startPingTime)+" : Response Code :: "+responseCode);
    	        }
    	        else if (StringUtils.isNotBlank(responseCode.toString()) && responseCode.intValue() != 200) {
    	        	primaryCall = null;
    	        	primaryConnectionStatus = "";
    	        	serviceUnavailableConnectionResponseCode = responseCode.toString();
    	        	primAfterConnectTime = System.currentTimeMillis();
    	        	primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
    	        	LOG.info(sdkUuid+"Primary Connection established in Seconds : "+(primAfterConnectTime - startPingTime)/1000+" : In ms : "+(primAfterConnectTime - startPingTime)+" : Response Code :: "+responseCode);
    	        }
    	        else {
    	        	LOG.info(sdkUuid+"Primary Connection Not Established / Not able to connect to Primary Connection : HTTP Connection Code :: "+responseCode);
    	        	primaryConnectionStatus = "N";
    	        }
            }
            else {
            	// HttpsURLConnection path: the connection to the full service URL is opened and
            	// connected now, and execRequestResponse later posts on it if this side is chosen.
            	LOG.info("Inside primaryCreateConnection");
                primaryConnection = (HttpsURLConnection)connectionURL.openConnection();
                acceptMyCertificate(primaryConnection);
                primaryConnection.setRequestMethod("GET");                //NO I18N
                primaryConnection.setDoOutput(true);
                primaryConnection.setRequestProperty("Content-Type", "application/json");		//NO I18N
                primaryConnection.setRequestProperty("Connection","close");						//NO I18N
                primaryConnection.setRequestProperty("access_token", "");		//NO I18N
                primaryConnection.setRequestProperty("User-Agent", Utils.getUserAgentInfo());		//NO I18N
                primaryConnection.setRequestProperty("DorterioRequestID",
                        EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);	//NO I18N
                LOG.info(sdkUuid + "POST" + " " + EcommConfiguration.getLoggerReplaceName() + " Request ID : " + EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);

                // Same read-timeout rule as the OkHttp branch, in milliseconds.
                if(secondaryTried == true) {
                			int time = (EcommConfiguration.getHostWaitingTime() - ((int)primaryTotalTime*1000));
        	        	if (time > 0)  {
                			primaryConnection.setReadTimeout(time);		//NO I18N
        	        	}
        	        	else
        	        		primaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());			//NO I18N
                	   LOG.info(sdkUuid+"Read Timeout for Secondary server : "+ primaryConnection.getReadTimeout()/1000);		//NO I18N
                }
                else {
               	 	primaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());					//NO I18N
               	 	LOG.info(sdkUuid+"Read Timeout for Primary server : "+ primaryConnection.getReadTimeout()/1000);	//NO I18N
                }
                primaryConnection.setConnectTimeout(EcommConfiguration.getHostConnTimeout());
                // This system property is process-wide, not limited to this connection.
                System.setProperty("https.protocols", "TLSv1.2");
                // connect() completes TCP and TLS setup without sending the request, so success
                // here marks the side ready.
                primaryConnection.connect();

                if (response != null)
                	LOG.info("ProtocolNOtNull::"+response.protocol());
                else
                	LOG.info("ProtocolNull::"+response);
                
                primaryConnectionStatus = "Y";
                primAfterConnectTime = System.currentTimeMillis();
                primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
                LOG.info(sdkUuid+"Primary Connection established in Seconds : "+primConnEstTime);
                connection = null;
            }

            // With SM flag "1" the last network date is recorded and this URL becomes the
            // transaction host URL. Any exception here, after "Y" was set, is caught below and
            // overwrites it with "N".
            if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
            	Utils.setLastNetworkDate();
            	EcommConfiguration.setTransHostURL(serviceURL);
            }
        }
		catch (final ConnectException connEx) {
			// Each handler marks the primary "N" so the caller's loop can stop waiting on it; [2]
			// in the message means a retry attempt, [1] the first.
			LOG.error(sdkUuid+"Malformed Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+connEx);
	        
		}
		catch (MalformedURLException malforedEx) {
			LOG.error(sdkUuid+"Malformed Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+malforedEx);
		}catch (final UnknownHostException unknownHostEx) {
			LOG.error(sdkUuid+"Unknown Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+unknownHostEx);
		}catch (SocketTimeoutException e) {
			LOG.error(sdkUuid+"Socket Timed Out for the Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+ e);
		}catch (Exception e) {
			LOG.error(sdkUuid+"Error while connecting to the Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+e.getMessage());
	        e.printStackTrace();
		}
		finally {
			// Only the local GET probe is closed; primaryConnection stays open for the later POST.
			if(connection != null) {
				connection.disconnect();
			}
		}
 	}

	/**
	 * Runs on the secondary Timer thread and mirrors primaryCreateConnection for data centre 2,
	 * reporting through secondaryConnectionStatus. Differences: its HttpsURLConnection is set up
	 * as POST, and a pending failOverstatus changes how that connection's read timeout is set.
	 */
	private void secondaryCreateConnection(final int apiId, String logKey, long requestlength,
											String cctTID, String cctDateTime, int activeDataCenterNew) {
		URL url = null;
		// Probe connection used to check that the secondary host is reachable
		HttpsURLConnection connection = null;
		String hostUrl;
		Request request;
		String smFlag;
		try {
			try {
				LOG.info(logKey +  "Inside secondaryCreateConnectionNew, activeDataCenter value : " + activeDataCenterNew);
				String IP = "";
				// Host order mirrors the primary: configured secondary IP when the DNS flag is set
				// and both IPs exist, else the installation object's secondary URL, else the
				// configured secondary URL; other data-centre numbers leave IP empty and end as
				// "N".
				if (activeDataCenterNew == 2) {
					if (isDNSFailed() && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP())
							&& StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP()) ) {
						IP = EcommConfiguration.getSecondaryIP();
					} else if (EcommConfiguration.getAutoInstBO() != null
							&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl())
							&& activeDataCenterNew == 2) {
						isDNSFailed = false;
						IP = EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl();
					} else {
						isDNSFailed = false;
						IP = EcommConfiguration.getSecondaryURL();
					}
				}
				// Same URL rule as the primary side: optional https prefix, one "/", and the
				// mapped service path with the v2 rewrite.
				if (StringUtils.isNotBlank(EcommConfiguration.getDataCenterUrl())) {
					if (StringUtils.equalsIgnoreCase(EcommConfiguration.getDataCenterUrl(), "v2")) {
						hostUrl = (IP.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://")
								+ IP
								+ (IP.trim().charAt(IP.trim().length() - 1) == '/' ? "" : "/")
								+ (EnterpriseConstants.APIID_HOST_SERVICES.get(apiId).replace("formfactorInstallation_v1", "formfactorInstallation_v2"));
					} else {
						hostUrl = (IP.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://")
								+ IP
								+ (IP.trim().charAt(IP.trim().length() - 1) == '/' ? "" : "/")
								+ (EnterpriseConstants.APIID_HOST_SERVICES.get(apiId));
					}
				} else {
					hostUrl = (IP.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://")
							+ IP
							+ (IP.trim().charAt(IP.trim().length() - 1) == '/' ? "" : "/")
							+ (EnterpriseConstants.APIID_HOST_SERVICES.get(apiId));
				}
				url = new URL(hostUrl);
				LOG.info("secondaryCreateConnection :: hostUrl ::" + hostUrl);

				// OkHttp branch: prepares the POST call, then probes the bare host with a 3-second
				// GET and keeps the call only on 200.
				if (EcommConfiguration.isJavaVersion()) {
					LOG.info("Inside SecondaryCreateConnection");
					OkHttpClient clientBuilder1 = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1)).build();

					RequestBody body = RequestBody.create(postPayload.toString(), MediaType.get("application/json; charset=utf-8"));
					requestBuilder = new Request.Builder().url(url).post(body)
							.addHeader("Content-Type", "application/json").addHeader("Connection", "close")
							.addHeader("access_token", "")
							.addHeader("User-Agent", Utils.getUserAgentInfo())
							.addHeader("DorterioRequestID",
									EcommConfiguration.getUniqueUUIDid() + "|" + cctTID + "|0|"
											+ Utils.getCurrentTimeinMMDDYYHHMMSS() + "|P|" + requestlength + "|1|"
											+ Utils.getHostName() + "|" + EcommConfiguration.getPedtransactionType() + "|"
											+ cctDateTime);

					// Same timeout rule as the primary side; e.g. 30000 ms waiting time with
					// primaryTotalTime 10 gives a 20000 ms read timeout.
					if (secondaryTried) {
						int timeout = EcommConfiguration.getHostWaitingTime()
								- ((int) primaryTotalTime * 1000);
						if (timeout > 0) {
							clientBuilder1 = clientBuilder1.newBuilder()
									.readTimeout(timeout, TimeUnit.MILLISECONDS)
									.build();
						} else {
							clientBuilder1 = clientBuilder1.newBuilder()
									.readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS)
									.build();
						}
						LOG.info(logKey + "Read Timeout for Secondary server:InsideSecondary " + clientBuilder1.readTimeoutMillis());
					} else {
						clientBuilder1 = clientBuilder1.newBuilder()
								.readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS)
								.build();
						LOG.info(logKey + "Read Timeout for Secondary server:InsideSecondary " + clientBuilder1.readTimeoutMillis());
					}
					clientBuilder1 = clientBuilder1.newBuilder()
							.connectTimeout(EcommConfiguration.getHostConnTimeout(), TimeUnit.MILLISECONDS)
							.build();
					request = requestBuilder.build();
					connection = (HttpsURLConnection) new URL((IP.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + IP).openConnection();
					connection.setRequestMethod("GET");
					connection.setConnectTimeout(3000);
					connection.setReadTimeout(3000);
					acceptMyCertificate(connection);
					Integer httpResponseCode = connection.getResponseCode();
					LOG.info("HTTP_OK Response Code Secondary:: " + httpResponseCode);
					if (StringUtils.isNotBlank(httpResponseCode.toString())
							&& httpResponseCode == 200) {
						secondaryCall = clientBuilder1.newCall(request);
						secondaryConnectionStatus = "Y";
						secAfterConnectTime = System.currentTimeMillis();
						secConnEstTime = (int) ((secAfterConnectTime - startPingTime) / 1000);//in secs
						LOG.info("SecondaryResponse::  " + httpResponseCode);
						LOG.info(logKey + "Secondary Connection established in seconds : " + secConnEstTime 
								+ " : In ms : " + (secAfterConnectTime - startPingTime) + " : RESPONSE CODE  : " + httpResponseCode);
					}else if (StringUtils.isNotBlank(httpResponseCode.toString())
							&& httpResponseCode != 200) {
						// As on the primary side, a non-200 probe leaves the status "", so callers
						// wait until their own time limit marks it "N".
						secondaryCall = null;
						secondaryConnectionStatus = "";
						serviceUnavailableConnectionResponseCode = httpResponseCode.toString(); 
						secAfterConnectTime = System.currentTimeMillis();
						secConnEstTime = (int) ((secAfterConnectTime - startPingTime) / 1000);//in secs
						LOG.info(logKey 
								+ "Secondary Connection established in seconds : " + secConnEstTime 
								+ " : In ms : " + (secAfterConnectTime - startPingTime) + " : RESPONSE CODE  : " + httpResponseCode);

					}else {
						LOG.info(logKey
								+ "Secondary Connection Not Established / Not able to connect to Seconday Connection : HTTP Connection Code :: " + httpResponseCode);
						secondaryConnectionStatus ="N";
					}
				} else {
					LOG.info("InsideIfsecondaryCreateConnection");
					// HttpsURLConnection branch: opens and connects to the full service URL with
					// method POST and no separate probe request.
					secondaryConnection = (HttpsURLConnection) url.openConnection();
					acceptMyCertificate(secondaryConnection);
					secondaryConnection.setRequestMethod("POST");
					secondaryConnection.setDoOutput(true);
					secondaryConnection.setRequestProperty("Content-Type", "application/json");
					secondaryConnection.setRequestProperty("Connection", "close");
					secondaryConnection.setRequestProperty("access_token", "");
					secondaryConnection.setRequestProperty("User-Agent", Utils.getUserAgentInfo());
					secondaryConnection.setRequestProperty("DorterioRequestID",
							EcommConfiguration.getUniqueUUIDid() + "|" + cctTID + "|0|"
									+ Utils.getCurrentTimeinMMDDYYHHMMSS() + "|P|" + requestlength + "|1|"
									+ Utils.getHostName() + "|" + EcommConfiguration.getPedtransactionType() + "|"
									+ cctDateTime);

					LOG.info(logKey + "POST " + EcommConfiguration.getLoggerReplaceName() + "  Request ID : "
							+ EcommConfiguration.getUniqueUUIDid() + "|" + cctTID + "|0|"
							+ Utils.getCurrentTimeinMMDDYYHHMMSS() + "|P|" + requestlength + "|1|"
							+ Utils.getHostName() + "|" + EcommConfiguration.getPedtransactionType() + "|"
							+ cctDateTime);

					// After a switch-over reply the read timeout becomes getHostWaitingTime()
					// minus totalSec, and the flag is cleared so this applies to one connection
					// only.
					if (failOverstatus) {
						LOG.info(logKey + "Inside secondary Failover Status totalSec value : " + totalSec);
						secondaryConnection
								.setReadTimeout(EcommConfiguration.getHostWaitingTime() - (totalSec));
						failOverstatus = false;
					} else {
						if (secondaryTried) {
							int timeout = EcommConfiguration.getHostWaitingTime()
									- ((int) primaryTotalTime * 1000);
							if (timeout > 0) {
								secondaryConnection.setReadTimeout(timeout);
							} else {
								secondaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());
							}

							LOG.info(logKey + "Read Timeout for Secondary server : "
									+ (secondaryConnection.getReadTimeout() / 1000));
						} else {
							secondaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());
							LOG.info(logKey + "Read Timeout for Secondary server : "
									+ (secondaryConnection.getReadTimeout() / 1000));
						}
					}
					secondaryConnection.setConnectTimeout(EcommConfiguration.getHostConnTimeout());
					// connect() finishes TCP and TLS setup only; the body is written later in
					// execRequestResponse.
					secondaryConnection.connect();
					secondaryConnectionStatus = "Y";
					secAfterConnectTime = System.currentTimeMillis();
					secConnEstTime = (int) ((secAfterConnectTime - startPingTime) / 1000);//in secs
					LOG.info(logKey + "Secondary Connection established in seconds : " + secConnEstTime 
							+ " : In ms : " + (secAfterConnectTime - startPingTime));
				}
				// Any exception from here on, after "Y" was set, is caught below and overwrites it
				// with "N".
				smFlag = EcommConfiguration.getSmFlag();
				if (smFlag.equalsIgnoreCase("1")) {
					Utils.setLastNetworkDate();
					EcommConfiguration.setTransHostURL(hostUrl);
				}
			} catch (ConnectException e) {
				LOG.error(
						logKey
						+ "Malformed Connection URL [" + (secondaryTried ? "2" : "1") + "]: "
						+ (url == null ? "" : url));
				// Every handler marks the secondary "N" so the waiting loops can finish.
				secondaryConnectionStatus = "N";
				LOG.error(logKey + e);
			} catch (SocketTimeoutException e) {
				LOG.error(
						logKey
						+ "Socket Timed Out for the Connection URL [" + (secondaryTried ? "2" : "1") + "]: "
						+ (url == null ? "" : url.getHost()));
				secondaryConnectionStatus = "N";
				LOG.error(logKey + e);
			} catch (UnknownHostException e) {
				LOG.error(
						logKey
						+ "Unknown Connection URL [" + (secondaryTried ? "2" : "1") + "]: "
						+ (url == null ? "" : url.getHost()));
				secondaryConnectionStatus = "N";
				LOG.error(logKey + e);
			} catch (MalformedURLException e) {
				LOG.error(
						logKey
						+ "Malformed Connection URL [" + (secondaryTried ? "2" : "1") + "]: "
						+ (url == null ? "" : url));
				secondaryConnectionStatus = "N";
				LOG.error(logKey + e);
			} catch (Exception e) {
				LOG.error(
						logKey
						+ "Error while connecting to the Connection URL [" + (secondaryTried ? "2" : "1") + "]: "
						+ (url == null ? "" : url.getHost()));
				secondaryConnectionStatus = "N";
				LOG.error(logKey + e.getMessage());
				e.printStackTrace();
			}
			finally {
				// Closes only the GET probe; secondaryConnection and secondaryCall stay for the
				// POST.
				if (connection != null) {
					connection.disconnect();
				}
			}

		} catch (Throwable thrown) {
			throw thrown;
		}

	}


	/**
	 * Replaces the static timer so at most one DataCenterUrlChanger schedule is live across
	 * instances: first run after 60*60*1000 = 3,600,000 ms, then every hour. new Timer() starts a
	 * non-daemon thread.
	 */
	private void urlScheduler() {
		try {
			if (primaryCheckTrigger != null) {
				primaryCheckTrigger.cancel();
				primaryCheckTrigger.purge();
				primaryCheckTrigger = null;
			}

			primaryCheckTrigger = new Timer();
			LOG.info(logKey + "Schedule Data Center URL Changer after 3600 Seconds");
			primaryCheckTrigger.schedule(new DataCenterUrlChanger(), 60 * 60 * 1000,
					60 * 60 * 1000);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ UrlScheduler " + e.getMessage());
		}
	}

	/**
	 * Returns the host reply as JSON or an object from buildErrorResponse; it may call itself for
	 * a retry, with primaryTried, secondaryTried and the counters steering each call. The logKey
	 * parameter shadows the static field throughout this method.
	 */
	public JSONObject handleRequestResponse(final JSONObject requestPayload, final int apiId, String logKey) {
		try {
			// A new UUID per call, including each recursive retry, goes into the request-ID header
			// of that attempt.
			EcommConfiguration.setUniqueUUIDid(UUID.randomUUID().toString());
			LOG.info(logKey + "handleRequestResponse :: Primary Tried status : " + primaryTried
					+ " Secondary Tried status : " + secondaryTried);
			JSONObject responseJson = null;
			try {
				// The round trip through a string gives postPayload its own copy; a failure leaves
				// it null, which makes the OkHttp request build fail on the probe threads. A null
				// requestPayload is caught here but then throws at the length computation below.
				String payLoad = requestPayload.toString();
				postPayload = new JSONObject(payLoad);
			} catch (Exception e) {
				LOG.info(logKey + "handleRequestResponse :: Exception while converting string to json :: "
						+ e.getMessage());
				postPayload = null;
			}
			// Per-attempt state is cleared, but primaryTried, secondaryTried and
			// secondaryTimerStarted are not, which is how a retry knows which side was already
			// used.
			primaryConnection = null;
			secondaryConnection = null;
			connection = null;
			primaryCall = null;
			secondaryCall = null;
			connectionCall = null;
			checkStatus = "";
			primaryConnectionStatus = "";
			secondaryConnectionStatus = "";
			startPingTime = System.currentTimeMillis();
			connBreak = 0;
			// E.g. a 10000 ms connect timeout gives conntimeOut = 10 + 4 = 14 seconds.
			conntimeOut = (EcommConfiguration.getHostConnTimeout() / 1000) + 4;
			try {
				if ((requestPayload != null) && (requestPayload.has("txnDateTime"))) {
					cctDateTime = Utils.getString(requestPayload, "txnDateTime");
				} else {
					cctDateTime = "0";
				}
				if ((requestPayload != null) && (requestPayload.has("formFactorId"))) {
					cctTID = Utils.getString(requestPayload, "formFactorId");
				} else {
					cctTID = "0";
				}
			} catch (Exception e) {
				cctDateTime = "0";
				cctTID = "0";
				LOG.error(logKey + "handleRequestResponse ::  Error in payload " + e.getMessage());
			}
			// Byte count in the platform charset; it travels in the request-ID header.
			long requestlength = requestPayload.toString().getBytes().length;
			// May block for up to getHostConnTimeout()/1000 + 1 seconds while it probes the
			// secondary, and may swap the configured hosts before the probes below pick them.
			failoverStatus();
			// Three cases: primary unused, so both probes race; primary used but secondary not, so
			// only the secondary is probed; both used, so nothing is probed and the request fails.
			if (!primaryTried) {
				try {
					primaryTimerForCreateConnection = new Timer();
					primaryTimerForCreateConnection.schedule(new CreatePrimaryConnectionTask(apiId, logKey, requestlength,
					cctTID, cctDateTime), 0);
					LOG.info(logKey + "handleRequestResponse ::  before while connBreakTime : " + connBreak
							+ " ConnectionTimerTask primaryConnectionStatus: " + primaryConnectionStatus + " secondaryConnectionStatus: "
							+ secondaryConnectionStatus + " checkStatus: " + checkStatus);
					LOG.info(logKey + "handleRequestResponse :: checkConnectionStatus :: " + checkConnectionStatus());
					// Busy loop with no sleep, polling the volatile statuses; it exits when
					// checkConnectionStatus returns "Y" or "N", or when connBreak reaches
					// conntimeOut.
					while (checkConnectionStatus().equals("")) {
						endPingTime = System.currentTimeMillis();
						connBreak = (int) ((endPingTime - startPingTime) / 1000);
						// After 3 seconds without a verdict the secondary probe starts too. E.g.
						// primary still pending at 3 s and secondary ready at 5 s: the loop ends
						// with "Y" and the secondary is picked below.
						if (connBreak >= 3 && !secondaryTimerStarted) {
							LOG.info(logKey + "HandleRequestResponse: PrimaryTakenTime : " + connBreak + " secondaryTimerForCreateConnection started");
							secondaryTimerForCreateConnection = new Timer();
							secondaryTimerForCreateConnection.schedule(new CreateSecondaryConnectionTask(apiId, logKey, requestlength,
									cctTID, cctDateTime), 0);
							LOG.info(logKey + "HandleRequestResponse: PrimaryTakenTime : " + connBreak + " secondaryTimerForCreateConnection in progress");
							secondaryTimerStarted = true;
						}
						// Forcing both to "N" makes the verdict "N", which leads to HOST COMM
						// FAILURE below.
						if (connBreak >= conntimeOut) {
							LOG.info(logKey + "HandleRequestResponse: Total time elapsed connBreakTime : " + connBreak + 
									"ConnectionTimeout :: " + conntimeOut +
									" ConnectionTimerTask primaryConnectionStatus: " + primaryConnectionStatus + 
									" secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
							primaryConnectionStatus = "N";
							secondaryConnectionStatus = "N";
							break;
						}
					}
				} catch (Exception ex) {
					primaryConnectionStatus = "N";
					secondaryConnectionStatus = "N";
					LOG.error(logKey + "ConnectionTimerTask exception : " + ex.getMessage());
				}finally {
					primaryconnbreak=connBreak;
					// Timer.cancel does not stop a task already running, so a probe thread may
					// still set a status after this point; the statuses are reset at the start of
					// the next call.
					if (primaryTimerForCreateConnection != null) {
						primaryTimerForCreateConnection.cancel();
						primaryTimerForCreateConnection.purge();
						primaryTimerForCreateConnection = null;
						LOG.info(logKey + "HandleRequestResponse Closing !primaryTried primaryTimerForCreateConnection & primaryConnectionStatus "
								+ primaryConnectionStatus);
					}
					if (secondaryTimerForCreateConnection != null) {
						secondaryTimerForCreateConnection.cancel();
						secondaryTimerForCreateConnection.purge();
						secondaryTimerForCreateConnection = null;
						LOG.info(logKey + "HandleRequestResponse Closing !primaryTried secondaryTimerForCreateConnection & secondaryConnectionStatus "
								+ secondaryConnectionStatus);
					}
					LOG.info(logKey + "HandleRequestResponse End of ConnectionTimerTask primaryConnectionStatus: " + primaryConnectionStatus
							+ " secondaryConnectionStatus: " + secondaryConnectionStatus
							+ " primaryconnbreak: " + primaryconnbreak
							+ " checkStatus: " + checkStatus);
				}
			} else if (secondaryConnectionStatus.equals("") && !secondaryTried) {
				LOG.info(logKey + "Failover - Secondary connection creation - primaryConnectionStatus: " + primaryConnectionStatus
						+ " secondaryConnectionStatus: " + secondaryConnectionStatus + " primaryTried: " + primaryTried + " checkStatus: "
						+ checkStatus);
				try {
					secondaryTimerForCreateConnection = new Timer();
					secondaryTimerForCreateConnection.schedule(new CreateSecondaryConnectionTask(apiId, logKey, requestlength,
										cctTID, cctDateTime), 0);
					// Ends only on a secondary status; calling checkConnectionStatus keeps
					// checkStatus current for the checks after the loop.
					while (secondaryConnectionStatus.equals("")) {
						checkConnectionStatus();
						endPingTime = System.currentTimeMillis();  
						connBreak = (int) ((endPingTime - startPingTime) / 1000);
						if (connBreak >= conntimeOut) {
							LOG.info(logKey + "HandleRequestResponse: secondaryconnBreak : " + connBreak + 
									" ConnectionTimeout :: " + conntimeOut +
									" ConnectionTimerTask primaryConnectionStatus: " + primaryConnectionStatus + 
									" secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
							primaryConnectionStatus = "N";
							secondaryConnectionStatus = "N";
							break;
						}
					}
				} catch (Exception e) {
					secondaryConnectionStatus = "N";
					LOG.error(logKey + "ConnectionTimerTask exception : " + e.getMessage());
				} finally {
					if (secondaryTimerForCreateConnection != null) {
						secondaryTimerForCreateConnection.cancel();
						secondaryTimerForCreateConnection.purge();
						secondaryTimerForCreateConnection = null;
						LOG.info(logKey + "HandleRequestResponse Closing !secondaryTried secondaryTimerForCreateConnection & secondaryConnectionStatus "
								+ secondaryConnectionStatus);
					}
					LOG.info(logKey + "HandleRequestResponse End of !secondaryTried ConnectionTimerTask primaryConnectionStatus: "
							+ primaryConnectionStatus + "secondaryConnectionStatus: " + secondaryConnectionStatus
							+ " checkStatus: " + checkStatus);
				}
			} else {
				LOG.info(logKey + "No connection available for POST - primaryConnectionStatus: " + primaryConnectionStatus
						+ "secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
			}
			// Recomputes the verdict, since probe threads may have changed a status after the
			// loops ended.
			checkConnectionStatus();
			if (checkStatus.equals("Y")) {
				LOG.info(logKey + "checkStatus :" + checkStatus + " primaryConnectionStatus: " + primaryConnectionStatus
						+ " secondaryConnectionStatus: " + secondaryConnectionStatus);
				// The primary wins when ready and unused, otherwise the secondary when ready and
				// unused. The losing side's prepared call or connection is closed so only one
				// request goes out.
				if (primaryConnectionStatus.equals("Y") && !primaryTried) {	
					if (!EcommConfiguration.isJavaVersion()) {
						LOG.info(logKey + "Primary connection available for POST - primaryConnectionStatus: " + primaryConnectionStatus
								+ " secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
						connection = primaryConnection;
						primaryTried = true;
						connectEstablishedTime = primConnEstTime;
						secondaryCloseConnection(logKey);
					} else {
						LOG.info(logKey + "Primary connection available for POST - primaryConnectionStatus: " + primaryConnectionStatus
								+ " secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
						connectionCall = primaryCall;
						primaryTried = true;
						connectEstablishedTime = primConnEstTime;
						secondaryCloseConnection(logKey);
					}
				}else if ((secondaryConnectionStatus.equals("Y")) && (!secondaryTried)) {
					if (!EcommConfiguration.isJavaVersion()) {
						LOG.info(logKey + "Secondary connection available for POST - primaryConnectionStatus: " + primaryConnectionStatus
								+ " secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
						connection = secondaryConnection;
						secondaryTried = true;
						// Choosing the secondary counts against the primary, moving failoverStatus
						// toward its threshold of 3.
						primaryTrialCounter++;
						connectEstablishedTime = secConnEstTime;
						primaryCloseConnection(logKey);
					} else {
						LOG.info(logKey + "Secondary connection available for POST - primaryConnectionStatus: " + primaryConnectionStatus
								+ " secondaryConnectionStatus: " + secondaryConnectionStatus + " checkStatus: " + checkStatus);
						connectionCall = secondaryCall;
						secondaryTried = true;
						primaryTrialCounter++;
						connectEstablishedTime = secConnEstTime;
						primaryCloseConnection(logKey);
					}
				}
				LOG.info(logKey + "connectionEstablished : " + connectEstablishedTime
						+ " connBreak : " + connBreak + " HostConnTimeout : " + conntimeOut
						+ "    @CONNECTION CALL :: " + (connectionCall != null));
				// Fails when no side was chosen, or when the chosen probe took at least
				// conntimeOut seconds; e.g. with conntimeOut 14 a probe finishing at second 14 is
				// still rejected.
				if ((connection == null && connectionCall == null) || connectEstablishedTime >= conntimeOut) {
					responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
					try {
						LOG.error(logKey + "Host Communication Failure : " + responseJson.get("responseCode") 
								+ " primaryConnectionStatus: " + primaryConnectionStatus + "secondaryConnectionStatus: "
								+ secondaryConnectionStatus + " checkStatus: " + checkStatus);
					} catch (JSONException e) {
						LOG.error(logKey + "Error at Line 2 : " + e.getMessage());
					}
					closeConnection(logKey);
				} else {
					try {
						// The serial gift flow wraps the payload in a request structure built from
						// tag 1.3; otherwise the payload is posted as it is.
						if (EcommConfiguration.isSerialGiftFlowEnabled() && EcommConfiguration.getAesdk_Trans_Process().equalsIgnoreCase("Y")) {
							String requestData = Utils.getString(requestPayload, "1.3");
							try {
								// Serial gift flow: the payload travels inside an ISO request structure, AES-encrypted when a key is set, hex-encoded otherwise
								DorterioAesFactory aesFactory = DorterioAesFactory.getInstance();
								LOG.info("AES Key ::: >>>>  " + (StringUtils.isNotEmpty(EcommConfiguration.getAesKey()) ? "****" : ""));
								JSONObject requestStructure;
								String aesKey;
								if (EcommConfiguration.getAesKey() != null && !EcommConfiguration.getAesKey().isEmpty()) {
									requestStructure = Utils.getRequestStructure(requestData, "01");
									// The AES key is the configured key followed by the
									// structure's txnDateTime, so it changes with each request
									// time; the same string decrypts the reply.
									aesKey = EcommConfiguration.getAesKey() + requestStructure.getString("txnDateTime");
									// STX and ETX here are literal three-letter text markers,
									// which the reply parsing below strips by count.
									requestStructure.put("payload", "STX" + aesFactory.encrypt(requestPayload.toString(), aesKey) + "ETX");
									LOG.info(logKey + "ISO HOST REQUEST : " + requestPayload.toString());
								} else {
									requestStructure = Utils.getRequestStructure(requestData, "00");
									requestStructure.put("payload", "STX" + Utils.byte2hex(requestPayload.toString().getBytes()) + "ETX");
									aesKey = null;
								}
								LOG.info(logKey + "APPID : " + apiId + " HOST REQUEST : " + requestStructure);
								HostTimer requestTimer = new HostTimer();
								// HostTimer ticks every second from now on; execRequestResponse
								// blocks this thread until the host replies or a close from
								// HostTimer aborts it.
								hostTimeOutTimer.schedule(requestTimer, 0, 1000);
								startTime = System.currentTimeMillis();
								hostResponse = execRequestResponse(requestStructure.toString());
								// HostTimer notifies on every tick while hostResponse is longer
								// than 30 characters, so this wait ends within about a second of
								// such a reply being stored.
								synchronized (hostTimerObject) {
									hostTimerObject.wait();
								}
								hostTimeOutTimer.cancel();
								LOG.info("HOST RESPONSE :: " + hostResponse);
								// A null reply on the first attempt marks secondaryTried, records
								// the elapsed seconds and recurses; what the recursive call probes
								// then follows the three cases chosen by primaryTried and
								// secondaryTried.
								if (hostResponse == null) {
									closeConnection(logKey);
									if (!secondaryTried) {
										secondaryTried = true;
										primaryEndTime = System.currentTimeMillis();
										primaryTotalTime = ((primaryEndTime - startTime) / 1000);
										LOG.info(logKey + "GIFT1  Inside !secondaryTired Primary connection end time : " + primaryEndTime);
										LOG.info(logKey + "GIFT1 Inside !secondaryTired primary Total Time : " + primaryTotalTime);
										// For api ids 1008 and 1003, tag 12.73 is set to "1" in
										// the caller's own payload object before the retry.
										if (apiId == 1008 || apiId == 1003) {
											requestPayload.put("12.73", "1");
										}
										// A cancelled Timer cannot schedule again, so the retry
										// needs a new one.
										hostTimeOutTimer = new Timer();
										return handleRequestResponse(requestPayload, apiId, logKey);
									}
									responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
									LOG.error(logKey + "Host Communication Failure");
								} else {
									// The reply must carry encryptionFlag and response; an absent
									// key throws into the catch below, which returns HOST TIME OUT
									// unless a retry applies.
									JSONObject hostResponseJson = new JSONObject(hostResponse.toString());
									String encryptionFlag = hostResponseJson.getString("encryptionFlag");
									// The response is framed by "STX" and "ETX"
									String responseData = hostResponseJson.getString("response").substring(3);
									// E.g. "STXABCDETX": substring(3) leaves "ABCDETX" and this
									// line drops the last three characters, giving "ABCD". A
									// response shorter than six characters throws.
									responseData = responseData.substring(0, responseData.length() - 3);
									// Flag "00" means hex text, "01" AES text; any other flag
									// leaves responseJson null, so the tag lookup a few lines
									// below throws into the catch.
									if (encryptionFlag.equalsIgnoreCase("00")) {
										String decodedResponse = new String(Utils.hex2byte(responseData));
										try {
											responseJson = new JSONObject(decodedResponse);
										} catch (Exception e) {
											decryptFailedCounter++;
											LOG.error(logKey + "HEX Decryption Failed : " + decryptFailedCounter + e.getMessage());
											responseJson = buildErrorResponse("DECRYPTION FAILURE", 0);
											closeConnection(logKey);
										}
									} else if (encryptionFlag.equalsIgnoreCase("01")) {
										// Decrypted text is "<status>|<payload>", status "1" meaning success
										String decryptedResponse = aesFactory.decrypt(responseData, aesKey);
										// A decrypted text without "|" makes indexOf return -1 and
										// substring throw.
										String decryptStatus = decryptedResponse.substring(0, decryptedResponse.indexOf("|"));
										String decryptedPayload = decryptedResponse.substring(decryptedResponse.indexOf("|") + 1);
										if (decryptStatus.equalsIgnoreCase("1")) {
											responseJson = new JSONObject(decryptedPayload);
										} else {
											decryptFailedCounter++;
											LOG.error(logKey + "AES Decryption Failed : " + decryptFailedCounter);
											responseJson = buildErrorResponse("DECRYPTION FAILURE", 0);
											// Clearing the key makes the next request use the hex
											// "00" structure.
											EcommConfiguration.setAesKey("");
											closeConnection(logKey);
										}
									} else {
										responseJson = null;
									}
									LOG.info(logKey + "ISO HOST RESPONSE : " + responseJson);
									Utils.setHostRequesttime(startTime);
									Utils.setHostResponsetime(System.currentTimeMillis());
									// Only these two api ids refresh totalSec; others compare
									// against the value left from earlier requests.
									if (apiId == 1008 || apiId == 1003) {
										long responseTime = System.currentTimeMillis();
										totalSec = (int) ((responseTime - startPingTime) / 1000);
										LOG.info(logKey + "Request written @ time in milli sec " + startTime);
										LOG.info(logKey + "Response received @ time in milli sec " + responseTime);
										LOG.info(logKey + "Total time in sec " + totalSec);
									}
									// Accepted when tag 72.2 is not a switch-over code, or the
									// request took 18 s or more, or this is already the secondary
									// attempt. E.g. api 1003, a switch-over code and totalSec 10
									// on the first attempt set failOverstatus and retry.
									if (!StringUtils.isBlank(hostResponse)
											&& (!EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(responseJson.optString("72.2"))
													|| totalSec >= 18 || secondaryTried)) {
										if (!secondaryTried) {
											primaryTrialCounter = 0;
										}
									} else {
										LOG.info(logKey + "TotalSec less than 18 sec for Gift");
										closeConnection(logKey);
										failOverstatus = true;
										if (!secondaryTried) {
											primaryEndTime = System.currentTimeMillis();
											primaryTotalTime = ((primaryEndTime - startTime) / 1000);
											LOG.info(logKey + "GIFT Inside !secondaryTired Primary connection end time : " + primaryEndTime);
											LOG.info(logKey + "GIFT Inside !secondaryTired primary Total Time : " + primaryTotalTime);
											hostTimeOutTimer = new Timer();
											return handleRequestResponse(requestPayload, apiId, logKey);
										}
										responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
										LOG.info(logKey + "Host Communication Failure");
									}
									// Code 394 in tag 72.2 clears the AES key and retries,
									// whatever secondaryTried says, until the static counter has
									// allowed three such retries.
									if (Utils.getString(responseJson, "72.2").equalsIgnoreCase("394")) {
										if (hostDecryptFailedCounter < 3) {
											hostDecryptFailedCounter++;
											EcommConfiguration.setAesKey("");
											closeConnection(logKey);
											hostTimeOutTimer = new Timer();
											return handleRequestResponse(requestPayload, apiId, logKey);
										}
									}
								}
							} catch (Exception e) {
								// Catches any failure in the gift exchange, including JSON and
								// framing errors.
								LOG.error("Exception @HostCommFailure :: " + e.getMessage());
								try {
									// The status code comes from the chosen connection or the last
									// OkHttp response, and stays 0 when neither is available.
									int responseCode = 0;
									if (!EcommConfiguration.isJavaVersion()) {
										if (connection != null) {
											responseCode = connection.getResponseCode();
										}
									} else {
										if (response != null) {
											responseCode = response.code();
										}
									}
									// Codes listed in HTTP_RESPONSE_CODES retry once with
									// secondaryTried set.
									if (EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(responseCode) && !secondaryTried) {
										secondaryTried = true;
										hostTimeOutTimer.cancel();
										hostTimeOutTimer = new Timer();
										return handleRequestResponse(requestPayload, apiId, logKey);
									}
								} catch (IOException e1) {
									LOG.error("Exception @HostCommFailure e1 :: " + e1.getMessage());
								}
								// For api ids 1008 and 1003 a reversal is stored before the
								// timeout response is returned; reversalFlag is cleared right
								// after.
								if (apiId == 1008 || apiId == 1003) {
									LOG.error(logKey + "HOST TIMED OUT for Gift Reversal");
									callReversalTransaction(requestPayload, apiId, logKey);
									reversalFlag = false;
								}
								responseJson = buildErrorResponse("HOST TIME OUT", 0);
							}
						} else {
							// Non-gift flow: the JSON payload is posted unchanged and the reply
							// must itself be JSON. No wait happens here; the 24th HostTimer run,
							// about 23 s in, closes the connection and aborts a POST still
							// running.
							LOG.info("APPID : " + apiId + "HOST REQUEST : " + requestPayload);
							HostTimer requestPayTimer = new HostTimer();
							hostTimeOutTimer.schedule(requestPayTimer, 0, 1000);
							hostResponse = execRequestResponse(requestPayload.toString());
							LOG.info("HOST RESPONSE :: " + hostResponse);
							if (apiId == 1008 || apiId == 1003) {
								long endPingTime = System.currentTimeMillis();
								totalSec = (int) ((endPingTime - startPingTime) / 1000);
								LOG.info(logKey + "Request written @ time in milli sec : " + startPingTime);
								LOG.info(logKey + "Response received @ time in milli sec : " + endPingTime);
								LOG.info(logKey + "Total time in sec : " + totalSec);
							}
							// A non-JSON reply throws into the catch below, which maps the HTTP
							// status.
							responseJson = new JSONObject(hostResponse.toString());
							// Over 15 s with SM flag "1" marks the transaction as delayed and
							// records the seconds.
							if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1") && totalSec > 15) {
								EcommConfiguration.getAutoInstBO().setTransactiondelayed(true);
								EcommConfiguration.settransaction_delay_time(totalSec);
							}
							// The country code comes from the installation object when it has one,
							// otherwise from configuration only for ped app type "A", else it is
							// empty.
							String countryCode;
							if (EcommConfiguration.getAutoInstBO() != null
									&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getCountry_code())) {
								countryCode = EcommConfiguration.getAutoInstBO().getCountry_code();
							} else {
								countryCode = EcommConfiguration.getPedAppType().equalsIgnoreCase("A")
										? EcommConfiguration.getCountryCode()
										: "";
							}
							// Switch-over when the reply is blank, or when its responseCode is a
							// switch-over code with under 18 s spent on the first attempt; never
							// for country code 124. E.g. totalSec 12, a switch-over code and
							// secondary untried: retry on the other side.
							if ((StringUtils.isBlank(hostResponse)
									|| (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(responseJson.optString("responseCode"))
											&& totalSec < 18 && !secondaryTried))
									&& !StringUtils.equals(countryCode, "124")) {
								LOG.info(logKey + "TotalSec less than 18 sec");
								failOverstatus = true;
								if (!secondaryTried) {
									// Reset the request and response and call send request.
									hostTimeOutTimer.cancel();
									hostTimeOutTimer = new Timer();
									hostResponse = null;
									// Elapsed seconds of this attempt shorten the secondary's read
									// timeout on the retry.
									long primEndTime = System.currentTimeMillis();
									primaryTotalTime = ((primEndTime - startPingTime) / 1000);
									primaryEndTime = primEndTime;
									LOG.info(logKey + "Inside !secondaryTired Primary connection end time : " + primaryEndTime);
									LOG.info(logKey + "Inside !secondaryTired primary Total Time : " + primaryTotalTime);
									return handleRequestResponse(requestPayload, apiId, logKey);
								}
								// A switch-over once the secondary was already tried ends as HOST
								// COMM FAILURE.
								responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
							} else {
								LOG.info(logKey + "Not Inside Switch Over");
								if (!secondaryTried) {
									primaryTrialCounter = 0;
								}
							}
						}
					} catch (Exception e) {
						// Marks the side in use as failed; the end of the method checks both
						// statuses to set the DNS flag.
						if(primaryTried) {
							primaryConnectionStatus = "N";
						}
						if(secondaryTried) {
							secondaryConnectionStatus = "N";
						}
						int responseCode = 0;
						try {
							long primEndTime = System.currentTimeMillis();
							primaryTotalTime = ((primEndTime - startPingTime) / 1000);
							primaryEndTime = primEndTime;
							LOG.info(logKey + "Exception Primary connection end time : " + primaryEndTime);
							LOG.info(logKey + "Exception primary Total Time : " + primaryTotalTime);
							if (!EcommConfiguration.isJavaVersion()) {
								// getResponseCode may itself throw a timeout or IO error, handled
								// below as HOST TIME OUT.
								responseCode = connection.getResponseCode();
								closeConnection(logKey);
							} else {
								if (response != null) {
								responseCode = response.code();
								}
							}
							LOG.info(logKey + "Exception responseCode : " + responseCode);
							// A listed code within 18 s retries; since primaryTried is already
							// set, the recursive call probes only the secondary.
							if (EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(responseCode)) {
								if(!secondaryTried && primaryTotalTime < 18){ 
									return handleRequestResponse(requestPayload, apiId, logKey);
								}
							}
						} catch (SocketTimeoutException e1) {
							LOG.error(logKey + "Socket Time Out Exeption caught, HOST TIMED OUT");
							LOG.error(logKey + "HOST TIMED OUT" + dorterioRequestID);
							if (!secondaryTried) {
								primaryTrialCounter++;
							}
							responseJson = buildErrorResponse("HOST TIME OUT", 0);
						} catch (IOException e1) {
							LOG.error(logKey + "HOST TIMED OUT/ IO-Exception @handleRequestResponse : " + e1.getMessage());
							if (!secondaryTried) {
								primaryTrialCounter++;
							}
							responseJson = buildErrorResponse("HOST TIME OUT", 0);
						} catch (Exception e1) {
							LOG.error(logKey + "HOST TIMED OUT @handleRequestResponse : " + e1.getMessage());
							if (!secondaryTried) {
								primaryTrialCounter++;
							}
							responseJson = buildErrorResponse("HOST TIME OUT", 0);
						} finally {
							// Closes the connection on every exit of this try, including the retry
							// return.
							LOG.error(logKey + "executed");
							closeConnection(logKey);
						}
						LOG.error(logKey + "Response code is : " + responseCode);
						// A non-zero code replaces the response: 404, 403, 410, 503 and 401 give
						// HOST COMM FAILURE, 408 and 504 give HOST TIME OUT, anything else INVALID
						// HOST RESPONSE, each carrying the code. With code 0 the earlier
						// responseJson stays, possibly null.
						if (responseCode != 0) {
							if (secondaryTried && primaryTried) {
								// An HTTP error after both sides were used sets the static DNS
								// flag, so later connections switch to the configured IPs when
								// both exist.
								setDNSFailed(true);
							}
							if ((responseCode == 404) || (responseCode == 403)
									|| (responseCode == 410) || (responseCode == 503)
									|| (responseCode == 401)) {
								responseJson = buildErrorResponse("HOST COMM FAILURE",
										responseCode);
								try {
									LOG.error(logKey + "Host Communication Failure : "
											+ responseJson.get("responseCode"));
								} catch (JSONException e1) {
									LOG.error(logKey + "Error at Line 1 : " + e1.getMessage());
								}
							} else if ((responseCode == 408) || (responseCode == 504)) {
								try {
									responseJson = buildErrorResponse("HOST TIME OUT",
											responseCode);
									LOG.error(logKey + "Host Time Out : "
											+ responseJson.get("responseCode"));
								} catch (JSONException e1) {
									LOG.error(logKey + "Error at Line 2 : " + e1.getMessage());
								}
							} else {
								responseJson = buildErrorResponse("INVALID HOST RESPONSE",
										responseCode);
								try {
									LOG.error(logKey + "Invalid HOST Response : "
											+ responseJson.get("responseCode"));
								} catch (JSONException e1) {
									LOG.error(logKey + "Error at Line 3 : " + e1.getMessage());
								}
							}
						}
					} finally {
						// Also runs when a recursive retry returns from inside the try, so this
						// frame's connections are closed and its timer dropped after the retry's
						// own cleanup.
						closeConnection(logKey);
						if (hostTimeOutTimer != null) {
							hostTimeOutTimer.cancel();
							hostTimeOutTimer.purge();
							hostTimeOutTimer = null;
						}
					}
				}
			} else {
				// No "Y" verdict: both probes failed or timed out, or no side was left to try.
				responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
				try {
					LOG.error(logKey + "Host Communication Failure : " + responseJson.get("responseCode")
							+ " primaryConnectionStatus: " + primaryConnectionStatus + "secondaryConnectionStatus: "
							+ secondaryConnectionStatus + " checkStatus: " + checkStatus);
				} catch (JSONException e) {
					LOG.error(logKey + "Error at Line 2 : " + e.getMessage());
				}
				closeConnection(logKey);
			}
			if (hostTimeOutTimer != null) {
				hostTimeOutTimer.cancel();
			}
			// Both sides N at the end sets the static DNS flag for every instance.
			if(primaryConnectionStatus.equals("N") && secondaryConnectionStatus.equals("N")) {
				setDNSFailed(true);
			}
			return responseJson;
		} catch (Throwable thrown) {
			throw thrown;
		}
	}

    /**
     * Runs before each request's probes. When primaryTrialCounter has reached 3, secondaryTried is
     * false, and an installation object or database support exists, it probes the secondary; on
     * success it swaps primary and secondary in configuration, resets the counter and schedules
     * DataCenterUrlChanger. It always ends by clearing the secondary status and closing any
     * prepared secondary.
     */
    private void failoverStatus() {
        String primaryURL;
        String secondaryURL;
        try {
            LOG.info(logKey + "FailoverStatus PrimaryCounter value is : " + primaryTrialCounter + " secondaryTried: "
                    + secondaryTried + " checkStatus: " + checkStatus);
            if (primaryTrialCounter >= 3 && !secondaryTried
                    && (EcommConfiguration.getAutoInstBO() != null || EcommConfiguration.isDatabaseSupport())) {
                LOG.info("INSIDE:: failoverStatus():: IF");
                // The apiId field is usually 0 here, so 1003 is substituted for the probe's
                // service path.
                if (this.apiId == 0) {
                    this.apiId = 1003;
                }

                // The requestLength field, not the current request's length, goes into the probe's
                // header.
                final Long requestlength = this.requestLength;

                long failOverTime = System.currentTimeMillis();
                secondaryConnectionStatus = "";
                secondaryTimerForCreateConnection = new Timer();
                secondaryTimerForCreateConnection.schedule(
                        new CreateSecondaryConnectionTask(this.apiId, logKey, requestlength, cctTID, cctDateTime), 0L);

                // wait for the secondary connection attempt until the host connection timeout elapses
                while (true) {

                    // Busy-wait: while the probe is pending the loop spins until
                    // getHostConnTimeout()/1000 + 1 seconds pass, e.g. 11 s for 10000 ms, then
                    // forces "N". A non-200 probe leaves "" and so also ends this way.
                    if (secondaryConnectionStatus.equals("")) {
                        int secconnBreak = (int) ((System.currentTimeMillis() - failOverTime) / 1000);
                        if (secconnBreak < (EcommConfiguration.getHostConnTimeout() / 1000 + 1)) {
                            continue;
                        }
                        secondaryConnectionStatus = "N";
                        LOG.info(logKey + "Failover: Total time elapsed secconnBreak : " + secconnBreak
                                + " ConnectionTimerTask secondaryConnectionStatus: " + secondaryConnectionStatus);
                    }
                    // The swap happens only when the secondary probe returned "Y".
                    if (secondaryConnectionStatus.equals("Y")) {
                        // IP mode, meaning DNS flag set and both IPs present: the IPs, the
                        // installation object's URLs and the configured URLs are all swapped, the
                        // URL-reset flag is set and the installation data is persisted.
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
                            // Outside IP mode only the configured URL pair is swapped; the
                            // installation object's URLs keep their order.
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
                        // Resets the counter and starts the hourly check that may swap the hosts
                        // back.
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
            // Clears the probe state so the request's own probes start from "".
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
     * Verdict over the nine combinations of "", "Y" and "N": "Y" when either side is "Y", "N" only
     * when both are "N", and "" otherwise, meaning keep waiting. A status outside these three
     * values leaves checkStatus unchanged.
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
     * Timer task that runs secondaryCreateConnection for data centre 2 on the Timer's thread. The
     * constructor keeps every argument except logKey, so run passes the class's static logKey.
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
            // Records the api id on the enclosing instance before probing.
            setRuntimeAppId(apiId);
            secondaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 2);
        }
    }

    /**
     * E.g. ("HOST TIME OUT", 0) gives ResponseText "HOST TIME OUT", the code mapped for that text,
     * and HTTPResponseCode 0. A text absent from HOST_RESPONSE_CODES_MAPPING leaves out
     * responseCode, since org.json drops a key put with null.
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

    /**
     * Releases the chosen transport, then both candidates. Called from HostTimer's thread as well
     * as the request thread; any exception is only logged.
     */
    private void closeConnection(String logkey) {
        try {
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
                // The response is closed but the field keeps the object, so later error paths can
                // still read its code.
                if (this.response != null) {
                    response.close();
                }
            }
            primaryCloseConnection(logKey);
            secondaryCloseConnection(logKey);

        } catch (Exception e) {
            LOG.error(logKey + "Ignore this Warning Exception @ closeConnection : " + e.getMessage());
        }
    }

    /**
     * Stores a reversal copy of the request in the installation object's request list, encrypted
     * with the DB key, and persists it; nothing is sent here. It acts only when tag 4.1 exists and
     * is listed in IMMUTABLE_TAGS_TRANS_TYPE, and any failure is only logged.
     */
    private void callReversalTransaction(JSONObject originalJobj, int apiId, String logKey) {
        try {
            if (originalJobj.has("4.1")) {
                String transType = originalJobj.getString("4.1");
                if (EnterpriseConstants.IMMUTABLE_TAGS_TRANS_TYPE.contains(transType)) {
                    JSONObject invoiceJobj = new JSONObject(originalJobj.toString());

                    // Tag 4.23 becomes "T" and tag 4.39 becomes "201" on the copy; the caller's
                    // object is not changed.
                    invoiceJobj.put("4.23", "T");
                    invoiceJobj.put("4.39", "201");// modyfying the ResponseCode as 201

                    // Types 201 to 204 become 206; any other listed type gets a boolean false in
                    // tag 4.1.
                    if ("204".equalsIgnoreCase(transType)
                            || "203".equalsIgnoreCase(transType)
                            || "201".equalsIgnoreCase(transType)
                            || "202".equalsIgnoreCase(transType)) {
                        invoiceJobj.put("4.1", "206");
                    } else {
                        invoiceJobj.put("4.1", false);
                    }

                    LOG.info(logKey + "Calling Reversal from callReversalTransaction method");
                    LOG.info(logKey + "Gift Reversal request is : " + invoiceJobj.toString());
                    LOG.info(logKey + "Started Storing Reversal in Batch ###########");
                    // A null installation object throws here, the catch logs it, and no reversal
                    // is stored, leaving reversalFlag false.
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

    /**
     * Posts over the transport chosen by isJavaVersion() and returns the body text, or an error
     * JSON string from buildErrorResponse on failure or a non-2xx reply; callers parse both the
     * same way.
     */
    private String execRequestResponse(final String request) {
        String dorterioResponse = null;
        if (EcommConfiguration.isJavaVersion()) {
            LOG.info("execRequestResponseELSE:: --->");
            long preconnTime = System.currentTimeMillis();
            // Headers are read back from the last built request only for the log lines.
            Headers headers = requestBuilder.build().headers();

            try {
                dorterioRequestID = headers.get("DorterioRequestID"); // DorterioRequestID
                LOG.info(logKey + "POST Sending Request to HTTP connection : " + dorterioRequestID + "\t User-Agent : \t"
                        + headers.get("User-Agent"));
                LOG.info("connectionCall" + connectionCall);
                // Executes the prepared call, whose body was fixed when the create-connection
                // method built it; a call can execute only once, and a null call throws into the
                // catch.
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

                // A non-2xx reply returns an error JSON with HTTP code 0 instead of the body. In
                // the gift flow that JSON has no encryptionFlag, so parsing there throws and its
                // catch reads the real code from response.
                if (!response.isSuccessful()) {
                    final String errorInfo = "Response Code : " + response.code() + " : Response Message : " + response.message();
                    LOG.error(logKey + "ERROR CODE : " + errorInfo);
                    LOG.error(logKey + "Host Communication Failure : " + response.message()
                            + " : Http Response Code From Server : " + response.code());
                    return buildErrorResponse("HOST TIME OUT", 0).toString();
                }

                LOG.info(logKey + "POST Getting Response from HTTP connection : " + dorterioRequestID);
                // string() reads the whole body and closes it.
                dorterioResponse = response.body().string();

                long postconnTime = System.currentTimeMillis();
                LOG.info(logKey + "Time Taken To sent Request and Get Response : " + (postconnTime - preconnTime));

            } catch (Exception ex) {
                LOG.info(logKey + "POST Exception occur from OKHTTP connection : " + dorterioRequestID);
                return buildErrorResponse("HOST TIME OUT", 0).toString();
            }
        } else {
            // HttpsURLConnection branch: writes the request bytes in the platform charset, then
            // reads every line of the reply joined without line breaks.
            LOG.info("execRequestResponseIF:: --->");
            try {
                dorterioRequestID = connection.getRequestProperty("DorterioRequestID");
                LOG.info(logKey + "POST Sending Request to HTTP connection : " + dorterioRequestID
                        + "\t User-Agent : \t" + connection.getRequestProperty("User-Agent"));
                // getOutputStream needs setDoOutput(true), which both create-connection methods
                // set; a null connection throws into the catch.
                OutputStream ostOutputStream = connection.getOutputStream();
                ostOutputStream.write(request.getBytes());
                ostOutputStream.flush();
                ostOutputStream.close();
                LOG.info(logKey + "Request written to host: ");
                BufferedReader bis = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = new String();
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
                    // On failure the error stream, when present, is read to the end before the
                    // status is logged; an IO error while doing so is only logged.
                    if (connection != null && connection.getErrorStream() != null) {
                        // drain the error stream before reading the response code
                        BufferedReader bis = new BufferedReader(
                                new InputStreamReader(connection.getErrorStream()));
                        StringBuilder sb = new StringBuilder();
                        String line = new String();
                        while ((line = bis.readLine()) != null) {
                            sb.append(line);
                        }
                        bis.close();
                        final String errorInfo = "Response Code : " + connection.getResponseCode() + " Response Message : "
                                + connection.getResponseMessage();
                        LOG.error(logKey + "ERROR CODE : " + errorInfo);
                    }
                } catch (IOException ioe) {
                    LOG.error(logKey + "Error while clearing the Error Stream : " + ioe.getMessage());
                }
                LOG.error(logKey + "Host Communication Failure : " + ex.getMessage());
                // This branch always hands the caller an error JSON string, never null.
                dorterioResponse = buildErrorResponse("HOST TIME OUT", 0).toString();
            }
        }
        return dorterioResponse;
    }
	/**
	 * Synchronized on the instance so the close methods, called from the request thread and from
	 * HostTimer, do not interleave. Closes only the candidate of the active transport; cancelling
	 * an OkHttp call that never executed just marks it cancelled.
	 */
	private synchronized void primaryCloseConnection(String logkey) {
		try {
			if (!EcommConfiguration.isJavaVersion()) {
				if (primaryConnection != null) {
					LOG.info(logkey+"Inside primaryCloseConnection");
					primaryConnection.disconnect();
					primaryConnection = null;
				}	
			} else {
				if (primaryCall != null) {
					LOG.info(logkey+"Inside primary Call CloseConnection");
					primaryCall.cancel();					
					primaryCall = null;
					LOG.info(logkey+"Complete primary Call CloseConnection");
				}
			}
		} catch (Exception e) {
			LOG.error(logKey+"Ignore this Warning Exception @ primaryCloseConnection : " + e.getMessage());
		}
	}

	/**
	 * Same pattern as primaryCloseConnection, for the secondary candidate.
	 */
	private synchronized void secondaryCloseConnection(String logkey) {
		try {
			if (!EcommConfiguration.isJavaVersion()) {
				if(secondaryConnection  != null) {
					LOG.info(logkey+"Inside secondary Close Connection");
					secondaryConnection.disconnect();
					secondaryConnection = null;
				}
			} else {
				if(secondaryCall  != null) {
					LOG.info(logkey+"Inside secondary Call CloseConnection");
					secondaryCall.cancel();
					secondaryCall = null;
					LOG.info(logkey+"Complete secondary Call CloseConnection");
				}				
			}
		}catch (Exception e) {
			LOG.error(logKey+"Ignore this Warning Exception @ secondaryConnection : " + e.getMessage());
		}
	}
	
	public int getRuntimeAppId() {
		return runtimeAppId;
	}

	/**
	 * Written by the probe tasks on their Timer threads just before probing.
	 */
	public void setRuntimeAppId(int runtimeAppId) {
		this.runtimeAppId = runtimeAppId;
	}
	
	/**
	 * Watchdog scheduled every 1000 ms from time 0. It fires on its 24th run, about 23 s after the
	 * start, or on any tick while hostResponse is longer than 30 characters; each firing notifies
	 * the gift-flow waiter and closes every connection.
	 */
	class HostTimer extends TimerTask {
        /**
         * Run counter; each POST gets a new HostTimer, so it starts at 0.
         */
        int i=0;
        @Override
        public void run() {
            if(++i==24||(hostResponse!=null&&hostResponse.length()>30)) {
                synchronized(hostTimerObject) {
                        hostTimerObject.notify();
                }
                // Closing from here aborts a POST still in progress, which then returns an error
                // JSON from execRequestResponse.
                closeConnection("");
            }
        }
    }
	
	 /**
	  * Primary counterpart of CreateSecondaryConnectionTask; the logKey argument is not stored
	  * either, and run passes data centre 1.
	  */
	 class CreatePrimaryConnectionTask extends TimerTask {
         private String logkey;
         private int apiId;
         private Long requestLength;
         private String cctTID;
         private String cctDateTime;

         CreatePrimaryConnectionTask(int appId, String logKey, Long reqLength, String tID, String dateTime) {
             apiId = appId;
             requestLength = reqLength;
             cctTID=tID;
             cctDateTime=dateTime;
         }

         @Override
         public void run() {
             setRuntimeAppId(apiId);
             primaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 1);
         }
     }
	 
	 /**
	  * SSLSocketFactory that hands every createSocket overload and cipher query to the wrapped
	  * factory, then limits each created socket to the given protocol list.
	  */
	 static class SSLSocketFactoryWrapper extends SSLSocketFactory {

        private final SSLSocketFactory delegate;
        /**
         * Passed as is to setEnabledProtocols, so every name must be supported by the delegate's
         * sockets or that call throws IllegalArgumentException.
         */
        private final String[] protocols;

        public SSLSocketFactoryWrapper(SSLSocketFactory delegate, String[] protocols) {
            this.delegate = delegate;
            this.protocols = protocols;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(s, host, port, autoClose);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        
        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port, localHost, localPort);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port, localHost, localPort);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
    }
	 
	 /**
	  * Hourly task on the static primaryCheckTrigger. It probes the current secondary, which after
	  * a failoverStatus swap is the host that used to be primary; when that answers and the
	  * configured primary differs from EcommConfiguration's current primary value, it swaps the
	  * pair back and stops the hourly timer.
	  */
	 class DataCenterUrlChanger extends TimerTask {
	        @Override
	        public void run() {
	            try {
	                LOG.info(logKey + "Data Center URL Timer is Started and attempting to verify the secondary URL");
	                long secConnStartTime = 0;
	                long connElapseTime = 0;
	                try {
	                    // Any secondary timer still held is cancelled before a new probe starts.
	                    if (secondaryTimerForCreateConnection != null) {
							secondaryTimerForCreateConnection.cancel();
							secondaryTimerForCreateConnection.purge();
							secondaryTimerForCreateConnection = null;
					    }
	                    // startPingTime is shared with the request path; the probe's timing logs
	                    // measure from here.
	                    startPingTime = System.currentTimeMillis();
	                    secConnStartTime = System.currentTimeMillis();
	                    secondaryConnectionStatus = "";
	                    // The apiId field is replaced by 1003 when 0, as in failoverStatus.
	                    if(apiId==0) {
	                    	apiId=1003;
	                    }
	                    secondaryTimerForCreateConnection = new Timer();
	                    secondaryTimerForCreateConnection.schedule( new CreateSecondaryConnectionTask(apiId,logKey, requestLength, cctTID, cctDateTime), 0);
	                    // Wait until the secondary connection reports a status or the host timeout expires
	                    boolean statusReceived = false;
						// Busy-wait until the probe reports or getHostConnTimeout()/1000 + 1
						// seconds pass; e.g. 10000 ms gives 11 s.
						do {
							if (!secondaryConnectionStatus.equals("")) {
								statusReceived = true;
								break;
							}
							checkConnectionStatus();
							connElapseTime = (int) ((System.currentTimeMillis() - secConnStartTime) / 1000);
						} while (connElapseTime < (EcommConfiguration.getHostConnTimeout() / 1000) + 1);
						// A timeout counts as unreachable, so no swap back happens on this run.
						if (!statusReceived) {
							secondaryConnectionStatus = "N";
							LOG.info(logKey
								+"DataCenterUrlChanger: Total time elapsed secconnBreak : "
								+ connElapseTime + " ConnectionTimerTask secondaryConnectionStatus: " + secondaryConnectionStatus);
						}
					
	                } catch (Exception e) {
	                    secondaryConnectionStatus = "N";
	                    LOG.error(logKey +  "ConnectionTimerTask exception : " + e.getMessage());;
	                } finally {
						if (secondaryTimerForCreateConnection != null) {
							secondaryTimerForCreateConnection.cancel();
							secondaryTimerForCreateConnection.purge();
							secondaryTimerForCreateConnection = null;
							LOG.info(logKey +  "DataCenterUrlChanger Closing secondaryTimerForCreateConnection & secondaryConnectionStatus "
									+ secondaryConnectionStatus);
						}
						// Any prepared secondary call or connection from the probe is closed; this
						// task only tests reachability.
						secondaryCloseConnection(logKey);
						LOG.info(logKey
														+ "DataCenterUrlChanger End of ConnectionTimerTask secondaryConnectionStatus: "
														+ secondaryConnectionStatus);
					}
	                // IP mode is chosen as in failoverStatus: DNS flag set and both IPs
	                // configured.
	                if (isDNSFailed() && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP())
	                        && StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP())) {
	                    // Three outcomes: primary differs and the probe succeeded, swap back and
	                    // stop the hourly timer; already equal, just stop it; otherwise keep
	                    // checking next hour.
	                    if (!EcommConfiguration.getCurrentPrimaryIP().equalsIgnoreCase(EcommConfiguration.getPrimaryIP())
	                            && secondaryConnectionStatus.equals("Y")) {
	                        String tempIPAdress = EcommConfiguration.getPrimaryIP();
	                        EcommConfiguration.setPrimaryIP(EcommConfiguration.getSecondaryIP());
	                        EcommConfiguration.setSecondaryIP(tempIPAdress);
	                        LOG.info(logKey + "Primary IP after swap ::" + Utils.maskIP(EcommConfiguration.getPrimaryIP()));
	                        LOG.info(logKey + "Secondary IP after swap ::"+ Utils.maskIP(EcommConfiguration.getSecondaryIP()));
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                        LOG.info(logKey + "IP swapped back to Previous/Original position");
	                    } else if (EcommConfiguration.getCurrentPrimaryIP().equalsIgnoreCase(EcommConfiguration.getPrimaryIP())) {
	                            if (primaryCheckTrigger != null) {
	                                primaryCheckTrigger.cancel();
	                                primaryCheckTrigger.purge();
	                                primaryCheckTrigger = null;
	                            }
	                            LOG.info(logKey + "No need to swap - Primary IP acts as a Primary");
	                    }else {
	                        LOG.info(logKey + "IP not swapped back to original one, Current primary IP : " + Utils.maskIP(EcommConfiguration.getPrimaryIP()) + " Current Secondary IP : "+ Utils.maskIP(EcommConfiguration.getSecondaryIP()));
	                    }
	                } else {
	                    // URL mode follows the same three outcomes using the configured URLs and
	                    // getCurrentPrimaryURL().
	                    if (!EcommConfiguration.getCurrentPrimaryURL().equalsIgnoreCase(EcommConfiguration.getPrimaryURL())
	                            && secondaryConnectionStatus.equals("Y")) {
	                        String tempUrl = EcommConfiguration.getPrimaryURL();
	                        EcommConfiguration.setPrimaryURL(EcommConfiguration.getSecondaryURL());
	                        EcommConfiguration.setSecondaryURL(tempUrl);
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                        LOG.info(logKey + "URL swapped back to Previous/Original position");
	                    } else if (EcommConfiguration.getCurrentPrimaryURL()
	                            .equalsIgnoreCase(EcommConfiguration.getPrimaryURL())) {
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                    }else {
	                        LOG.info(logKey + "URL Not change to Previos one, Current primary URL : " + EcommConfiguration.getPrimaryURL() + " Current Secondary URL : "+ EcommConfiguration.getSecondaryURL());
	                        // Only this unchanged-URL case persists the installation data.
	                        InstallationUtils.dataPersisterUtility();
	                    }
	                }
	            } catch (Exception e) {
	                LOG.error(logKey + "Exception @ DataCenterUrlChanger " + e.getMessage());
	            }
	        }
	    }

}
