package com.dorterio.aesdk.managers;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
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
import java.net.URL;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Base64;
import java.util.Map;
import java.util.Timer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class NewSerialHostConnectionManager {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
	public static int hostDecryptFailedCounter = 0;
	static int primaryTrialCounter = 0;
	private static String logKey = "";
	private static boolean isDNSFailed;
	private static Timer primaryCheckTrigger = new Timer();
	private static Timer dnsip = null;
	private Request.Builder requestBuilder;
	private Call connectionCall;
	private Response response;
	private HttpsURLConnection connection;
	private Call primaryCall;
	private HttpsURLConnection primaryConnection;
	private long primaryEndTime;
	private long primaryTotalTime;
	private Call secondaryCall;
	private HttpsURLConnection secondaryConnection;
	JSONObject postPayload = new JSONObject();
 	Timer hostTimeOutTimer = new Timer();
	Object hostTimerObject = new Object();
	String hostResponse = null;
	private boolean failOverstatus;
	private volatile String primaryConnectionStatus = "";
	private String serviceUnavailableConnectionResponseCode = "";
	private volatile String secondaryConnectionStatus = "";
	private int totalSec;
	private boolean primaryTried = false;
	private boolean secondaryTried = false;
	private boolean secondaryTimerStarted = false;
	private int primaryconnbreak = 0;
	private int connBreak = 0;
	private int conntimeOut = 0;
	private long startPingTime = 0, endPingTime = 0;
	private int primConnEstTime = 0, secConnEstTime = 0;
	private long primAfterConnectTime = 0, secAfterConnectTime = 0;
	private long startTime = 0;
	private volatile String checkStatus = "";
	private Timer primaryTimerForCreateConnection = null;
	private Timer secondaryTimerForCreateConnection = null;
	private volatile int connectEstablishedTime = 0;
	private String dorterioRequestID = "";
	private String cctDateTime = "0";
	private String cctTID = "0";
	private int apiId = 0;
	private long requestLength = 0;
	private int runtimeAppId = 0;
	private int decryptFailedCounter = 0;
	private boolean reversalFlag = false;

	// Lifts the JCE cryptography restrictions on Oracle Java 7/8 runtimes.
	static {
		// This runs only when isRestrictedCryptography() matches. Any reflection failure is logged
		// and class loading continues with the restrictions still in place.
		if (isRestrictedCryptography()) {
			try {
				Class<?> jceSecurity = Class.forName("javax.crypto.JceSecurity");
				Class<?> cryptoPermissions = Class.forName("javax.crypto.CryptoPermissions");
				Class<?> cryptoAllPermission = Class.forName("javax.crypto.CryptoAllPermission");

				Field isRestrictedField = jceSecurity.getDeclaredField("isRestricted");
				isRestrictedField.setAccessible(true);
				// isRestricted is static final, so FINAL must be cleared through Field.modifiers
				// before set() will accept a new value.
				Field modifiersField = Field.class.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(isRestrictedField, isRestrictedField.getModifiers() & ~Modifier.FINAL);
				isRestrictedField.set(null, false);

				Field defaultPolicyField = jceSecurity.getDeclaredField("defaultPolicy");
				defaultPolicyField.setAccessible(true);
				PermissionCollection defaultPolicy = (PermissionCollection) defaultPolicyField.get(null);

				// The default policy's permissions must be cleared before CryptoAllPermission is
				// added. In the reverse order the added grant would be wiped.
				Field permsField = cryptoPermissions.getDeclaredField("perms");
				permsField.setAccessible(true);
				((Map<?, ?>) permsField.get(defaultPolicy)).clear();

				Field instanceField = cryptoAllPermission.getDeclaredField("INSTANCE");
				instanceField.setAccessible(true);
				defaultPolicy.add((Permission) instanceField.get(null));

			} catch (Exception e) {
				LOG.error(logKey + "Exception @ SB : " + e.getMessage());
			}

		}
	}

	/**
	 * Requests an OAuth access token using client credentials.
	 */
	public static JSONObject getAccessToken(JSONObject res, long requestlength, String cctTID, String cctDateTime) {
		LOG.info("Inside GetAccessToken");
		final String clientIdKey = Utils.getString(res, "92.7.17");
		EcommConfiguration.setClient_id(clientIdKey);
		final String secretKey = Utils.getString(res, "92.7.18");
		EcommConfiguration.setSecret_key(secretKey);
		String tokenHost = Utils.getString(res, "92.7.19");
		String basicAuth = clientIdKey + ":" + secretKey;
		// getBytes() uses the platform default charset, so non-ASCII credentials encode
		// differently across runtimes.
		final String authHeaderValue = Base64.getEncoder().encodeToString(basicAuth.getBytes());
		BufferedReader reader = null;
		JSONObject accessObject = null;
		HttpsURLConnection con = null;
		try {
			final String postData = "grant_type=client_credentials";

			// The split uses the host as received, before the mapping below, so the numeric test
			// at the branch further down checks the first segment of the original value. A mapped
			// IP therefore still takes the explicit TLS branch even though tokenHost now holds a
			// name. A null host throws inside the try, and the method returns null.
			String[] out = tokenHost.split("\\.");
			// Values containing ".com" are used unchanged, the listed IPs are replaced by host
			// names, and any other value falls through unchanged.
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

			// A numeric first segment builds the URL from parts without trimming and forces the
			// TLS context. Otherwise the trimmed host is used with the default socket factory.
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
			OutputStream os = con.getOutputStream();
			PrintStream ps = new PrintStream(os);
			ps.print(postData);
			// Closing the PrintStream flushes and closes the request body before the response is
			// read.
			ps.close();
			int responseCode = con.getResponseCode();
			String msg = con.getResponseMessage();
			LOG.info("Response Code:: " + responseCode);
			LOG.info("Response Message:: " + msg);
			if (responseCode == HttpsURLConnection.HTTP_OK) {
				StringWriter strWriter;
				reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

				// getContentLength() returns -1 when the length is unknown, so the writer falls
				// back to 2048 characters. Line breaks are dropped when lines are appended, which
				// JSON parsing tolerates.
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
			} else {
				// Non-200 bodies are parsed and returned the same way as a token, so callers must
				// inspect the contents. getErrorStream() can return null, which ends in the catch
				// and a null result.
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
			if (con != null) {
				con.disconnect();
			}
		}
		return accessObject;
	}

	/**
	 * Only logs.
	 */
	public static void startSnipping(String logKey) {
		LOG.info(logKey + "startSnipping");
	}

    public static void acceptMyCertificate(HttpsURLConnection con){

        // The flag is static, so once TLS 1.3 fails every later call goes straight to TLS 1.2. The
        // recursion below runs at most once because the flag is set first. init(null, null, null)
        // uses the default key managers, trust managers and random source.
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
	            SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
	            sslContext.init(null, null, null);
	            con.setSSLSocketFactory(sslContext.getSocketFactory());
	            LOG.info(logKey +"Connection with TLS 1.3");
	        } catch (Exception e) {
	            e.printStackTrace();
				LOG.warn(logKey + " TLS 1.3 is not Supported");
				AndroidUtils.isTLSv_1_2 =  true;
	            LOG.info(logKey + " Trying with TLS 1.2");
	            acceptMyCertificate(con);
	            
	        }
		}
    }

	/**
	 * Only an exact Oracle runtime name with a 1.7 or 1.8 version matches. Other runtimes report
	 * different names and are left alone.
	 */
	private static boolean isRestrictedCryptography() {
		final String name = System.getProperty("java.runtime.name");
		final String ver  = System.getProperty("java.version");
		return name != null && name.equals("Java(TM) SE Runtime Environment")
				&& ver  != null && (ver.startsWith("1.7") || ver.startsWith("1.8"));
	}

	/**
	 * logKey is static, so the last value set is shared by every instance and by the static block.
	 */
	public static void setLogKey(String logkey) {
		logKey = logkey;
	}

	public static boolean isDNSFailed() {
		return isDNSFailed;
	}

	public static void setDNSFailed(boolean isDNSFailed) {
		NewSerialHostConnectionManager.isDNSFailed = isDNSFailed;
	}

}
