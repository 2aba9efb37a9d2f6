/*
 * Sends JSON requests by HTTPS POST to one of two data centers and returns the host's JSON reply,
 * or a built error object when communication fails. Each handleRequestResponse call first probes
 * the primary and then the secondary with GET requests to set the shared activeDataCentersnf (1, 2
 * or 0). It then opens a POST connection with createConnection, writes the body and reads the
 * reply with execRequestResponse. It retries once against the other data center when connecting
 * fails or the reply carries a switch-over code. The secondaryTired flag marks that retry, and the
 * finally block clears it. WatchDogTask can run the same probe on a shared timer thread.
 */
package com.dorterio.aesdk.managers.snf;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

/**
 * 
 * This class performs sending request to the host and retrieval of the response
 * from the host. It will handle all the exceptions related to the establishing
 * the connection and retrieval of the response.
 */
@SuppressWarnings("deprecation")
public class SnFHostConnectionManager {
	private static final Logger LOG = LogManager.getLogger("SnFHostConnectionManager");
	/**
	 * The POST connection set up by createConnection and used by execRequestResponse.
	 * closeConnection sets it to null, and handleRequestResponse reads null as a failed
	 * connection.
	 */
	private HttpsURLConnection connection;
	private URLConnection urlconnection;
	/**
	 * Set after a connection attempt fails for apiID 1062. It chooses which SM branch
	 * createConnection takes.
	 */
	boolean smSecondaryTired=false;
	/**
	 * One timer shared by every instance. new Timer() starts a non-daemon thread, which runs the
	 * tasks that startSnipping schedules.
	 */
	private static final Timer watchDog = new Timer();
	/**
	 * Static and shared across instances. createConnection sets it just before connect, so the
	 * time measured for apiIDs 1008 and 1003 covers connect, write and read.
	 */
	private static long startTime;
	private static int totalSec;
	/**
	 * Prefix for log lines, including those from static methods. It is static, so each
	 * handleRequestResponse call replaces it for every instance.
	 */
	private static String logKey = null;
	/**
	 * Set to true when a switch-over response code triggers the retry to the other data center.
	 */
	private static boolean failOverstatus;
	/**
	 * True while the single retry against the other data center runs. It makes createConnection
	 * swap URLs and stops a further retry. The finally block of handleRequestResponse sets it back
	 * to false.
	 */
	private boolean secondaryTired = false;
	/**
	 * Holds the switch-over description for the response code that caused a failover or a
	 * communication-failure result.
	 */
	public String responsetext;
	/**
	 * 0 means neither center answered, 1 the primary, 2 the secondary. It is volatile because the
	 * watchdog timer thread writes it while request threads read it.
	 */
	private static volatile int activeDataCentersnf=0;;
	/**
	 * On Oracle JREs 1.7 and 1.8 the cipher key size is restricted by default.
	 * This lifts the restriction through reflection by clearing the JCE
	 * restriction flag and granting all crypto permissions to the default
	 * policy.
	 */
	static {
		// Runs once when the class loads. logKey is still null here, so a failure is logged with
		// the prefix "null".
		if (isRestrictedCryptography()) {
			try {
				final Class<?> jceSecurity = Class
						.forName("javax.crypto.JceSecurity");
				final Class<?> cryptoPermissions = Class
						.forName("javax.crypto.CryptoPermissions");
				final Class<?> cryptoAllPermission = Class
						.forName("javax.crypto.CryptoAllPermission");

				final Field isRestricted = jceSecurity
						.getDeclaredField("isRestricted");
				isRestricted.setAccessible(true);
				// Clearing the FINAL bit in the Field's own modifiers lets the static final
				// isRestricted flag be overwritten on the next line. If the runtime has no such
				// field, the exception is only logged.
				final Field modifiersField = Field.class
						.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(isRestricted, isRestricted.getModifiers()
						& ~Modifier.FINAL);
				isRestricted.set(null, false);

				final Field defaultPolicy = jceSecurity
						.getDeclaredField("defaultPolicy");
				defaultPolicy.setAccessible(true);
				final PermissionCollection defPolicy = (PermissionCollection) defaultPolicy
						.get(null);

				// Empties the permission map of the default policy, then adds the all-permission
				// instance, so no per-algorithm limit is left.
				final Field perms = cryptoPermissions
						.getDeclaredField("perms");
				perms.setAccessible(true);
				((Map<?, ?>) perms.get(defPolicy)).clear();

				final Field instance = cryptoAllPermission
						.getDeclaredField("INSTANCE");
				instance.setAccessible(true);
				defPolicy.add((Permission) instance.get(null));

			} catch (final Exception e) {
				LOG.error(logKey + "Exception @ SB " + e.getMessage());
			}
		}

	}

	/**
	 * Sends a GET to the given data center (1 = primary, 2 = secondary) and
	 * reports whether it answered with HTTP 200.
	 */
	private static boolean chekConectionStatus(int dCenter) {
		// Starts as true, so only a non-200 code makes it false. Each exception path returns false
		// directly.
		boolean status = true;
		HttpsURLConnection httpConnection = null;
		URL hostEndPoint = null;

		String dynamicUrl = "";
		try {
			// The auto-install configuration URL wins when present and non-blank; otherwise the
			// configured primary or secondary URL is used. For any other dCenter the URL stays
			// empty, charAt(-1) throws, and the generic catch returns false.
			if (dCenter == 1) {
				if (EcommConfiguration.getAutoInstBO() != null
						&& StringUtils.isNotBlank(EcommConfiguration
								.getAutoInstBO().getDorterioPayPrimaryUrl())
						&& dCenter == 1) {
					dynamicUrl = EcommConfiguration.getAutoInstBO()
							.getDorterioPayPrimaryUrl();
				} else {
					dynamicUrl = EcommConfiguration.getPrimaryURL();
				}
			} else if (dCenter == 2) {
				if (EcommConfiguration.getAutoInstBO() != null
						&& StringUtils.isNotBlank(EcommConfiguration
								.getAutoInstBO().getDorterioPaySecondaryUrl())
						&& dCenter == 2) {
					dynamicUrl = EcommConfiguration.getAutoInstBO()
							.getDorterioPaySecondaryUrl();
				} else {
					dynamicUrl = EcommConfiguration.getSecondaryURL();
				}
			}
			dynamicUrl = ((dynamicUrl.trim().toUpperCase().indexOf("HTTP") > -1) ? ""
					: "https://")
					+ dynamicUrl
					+ ((dynamicUrl.trim().charAt(dynamicUrl.trim().length() - 1) == '/') ? ""
							: "/");
			hostEndPoint = new URL(dynamicUrl);
			hostEndPoint.openConnection();
			httpConnection = (HttpsURLConnection) hostEndPoint
					.openConnection();
			acceptMyCertificate(httpConnection);
			httpConnection.setRequestMethod("GET");
			// Only a 3000 ms connect timeout is set, and no read timeout.
			httpConnection.setConnectTimeout(3000);
			// This is a JVM-wide system property, so it is visible to all code running in the same
			// process.
			System.setProperty("https.protocols", "TLSv1.2");
			httpConnection.connect();
			System.setProperty("https.protocols", "TLSv1.2");
			httpConnection.connect();
			// Reading the status code sends the request. Any code other than 200, such as 503,
			// marks the center as unreachable.
			final int code = httpConnection.getResponseCode();

			if (code != HttpsURLConnection.HTTP_OK) {
				status = false;
			}

		} catch (MalformedURLException mue) {
			LOG.error(logKey
					+ "Malformed URL error while checking connection "
					+ ( hostEndPoint != null ? hostEndPoint : "" ));
			LOG.error(logKey
					+ "Malformed URL error while checking connection "
					+ mue);
			final StringWriter errors = new StringWriter();
			mue.printStackTrace(new PrintWriter(errors));
			LOG.info(errors.toString());
			return false;
		} catch (IOException ioe) {
			LOG.error(logKey
					+ "IO Error while checking connection "
					+ (hostEndPoint != null ? hostEndPoint.getHost()
							: ""));
			LOG.error(logKey
					+ "IO Error while checking connection "
					+ ioe);
			final StringWriter errors = new StringWriter();
			ioe.printStackTrace(new PrintWriter(errors));
			LOG.info(errors.toString());
			return false;
		} catch (Exception excpt) {

			LOG.error(logKey
					+ "Fatal Error while checking connection "
					+ (hostEndPoint != null ? hostEndPoint.getHost()
							: ""));
			LOG.info(logKey
					+ "Fatal Error while checking connection "
					+ excpt);
			final StringWriter errors = new StringWriter();
			excpt.printStackTrace(new PrintWriter(errors));
			LOG.info(errors.toString());
			return false;
		} finally {
			// Runs on every path, including the early returns in the catch blocks. Errors while
			// disconnecting are ignored.
			if (httpConnection != null) {
				try {
					httpConnection.disconnect();
				} catch (Exception excpt) {

				}
			}
		}

		return status;
	}
	
	/**
	 * Schedules a single, non-repeating probe at once. If the shared timer has been cancelled,
	 * schedule throws and the exception is only logged.
	 */
	public static void startSnipping() {
		try {
			watchDog.schedule(new WatchDogTask() , 0);
		} catch( Exception excp ) {
			LOG.error("Ignore this Warning Exception @  startSnipping " + excp.getMessage());
		}
	}

	/**
	 * Both branches build a TLSv1.2 context with the default key and trust managers, because init
	 * gets nulls. A failure in the else branch sets the shared AndroidUtils flag and calls this
	 * method again, which then takes the first branch, so the recursion goes at most one level
	 * deep. The flag stays set for later calls. A failure in the first branch is only printed, and
	 * the connection keeps its default socket factory.
	 */
	private static void acceptMyCertificate(final HttpsURLConnection conn) {
		if (AndroidUtils.isTLSv_1_2) {
			try {

				final SSLContext context = SSLContext.getInstance("TLSv1.2");
				context.init(null, null, null);
				conn.setSSLSocketFactory(context.getSocketFactory());
				LOG.info(logKey + "Connection with TLS 1.2");

			} catch (final Exception e) {
				e.printStackTrace();
			}

		} else {
			try {
				final SSLContext context = SSLContext.getInstance("TLSv1.2");
				context.init(null, null, null);
				conn.setSSLSocketFactory(context.getSocketFactory());
				LOG.info(logKey + "Connection with TLS 1.3");
			}

			catch (final Exception e) {
				e.printStackTrace();
				LOG.warn(logKey
						+ " TLS 1.3 is not Supported");
				AndroidUtils.isTLSv_1_2 = true;
				LOG.info(logKey
						+ " Trying with TLS 1.2");
				acceptMyCertificate(conn);
			}
		}

	}

	/**
	 * Checks whether the runtime is an Oracle JRE 1.7 or 1.8, which restricts
	 * cipher key sizes by default.
	 * 
	 * @return true if the runtime is an Oracle JRE 1.7 or 1.8, otherwise false.
	 */
	private static boolean isRestrictedCryptography() {
		// Both properties may be absent, so null is checked before any comparison.
		final String name = System.getProperty("java.runtime.name");
		final String ver = System.getProperty("java.version");
		return name != null && name.equals("Java(TM) SE Runtime Environment")
				&& ver != null
				&& (ver.startsWith("1.7") || ver.startsWith("1.8"));
	}

	/**
	 * Opens the POST connection to the active data center. On failure the
	 * other data center is tried once; for the SM service only the
	 * smSecondaryTired flag is set.
	 */
	private void createConnection(final int apiID) {
		// Does work only while activeDataCentersnf is above 0. With 0 the try body is skipped and
		// control falls through to the fallback. That calls this method once more with
		// secondaryTired set, which skips again, so connection stays null and the caller reports
		// HOST COMM FAILURE.
		String connectionUrl = "";
		URL sURL = null;

		try {
			if( activeDataCentersnf > 0 ) {
				if (activeDataCentersnf == 1) {
					if (EcommConfiguration.getAutoInstBO() != null
							&& StringUtils.isNotBlank(EcommConfiguration
									.getAutoInstBO().getDorterioPayPrimaryUrl())
							&& activeDataCentersnf == 1) {
						connectionUrl = EcommConfiguration.getAutoInstBO()
								.getDorterioPayPrimaryUrl();
					} else {
						connectionUrl = EcommConfiguration.getPrimaryURL();
					}
				} else if (activeDataCentersnf == 2) {
					if (EcommConfiguration.getAutoInstBO() != null
							&& StringUtils.isNotBlank(EcommConfiguration
									.getAutoInstBO().getDorterioPaySecondaryUrl())
							&& activeDataCentersnf == 2) {
						connectionUrl = EcommConfiguration.getAutoInstBO()
								.getDorterioPaySecondaryUrl();
					} else {
						connectionUrl = EcommConfiguration.getSecondaryURL();
					}
				}
				
				// On the retry the URL is swapped to the other data center. Here the auto-install
				// URL is used without the blank check made above.
				if (secondaryTired){
					if( EcommConfiguration.getAutoInstBO() != null ){
						if(activeDataCentersnf==1)
						{
							connectionUrl    = EcommConfiguration.getAutoInstBO().getDorterioPaySecondaryUrl();
						}	
						else
						{
							connectionUrl    = EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl();
						}
						
					}
					else
					{
						if(activeDataCentersnf==1)
						{
							connectionUrl    = EcommConfiguration.getSecondaryURL();
						}	
						else
						{
							connectionUrl    = EcommConfiguration.getPrimaryURL();
						}
						
					}
				}
				
				
				
				
				// When the data-center setting is "v2" (ignoring case), the v1 installation path
				// in the service path is replaced by its v2 form. An apiID with no entry in the
				// service map gives null, and the resulting exception is handled by the generic
				// catch and leads to the fallback.
				if (StringUtils.isNotBlank(EcommConfiguration.getDataCenterUrl()) && StringUtils.equalsIgnoreCase(EcommConfiguration.getDataCenterUrl(), "v2") ) {
					connectionUrl = ((connectionUrl.trim().toUpperCase()
							.indexOf("HTTP") > -1) ? "" : "https://")
							+ connectionUrl
							+ ((connectionUrl.trim().charAt(
									connectionUrl.trim().length() - 1) == '/') ? ""
									: "/") + EnterpriseConstants.APIID_HOST_SERVICES.get(apiID).replace("formfactorInstallation_v1", "formfactorInstallation_v2");	
				} else {
					connectionUrl = ((connectionUrl.trim().toUpperCase()
							.indexOf("HTTP") > -1) ? "" : "https://")
							+ connectionUrl
							+ ((connectionUrl.trim().charAt(
									connectionUrl.trim().length() - 1) == '/') ? ""
									: "/") + EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
				}
				
							
				
				// For apiID 1062 the SM URL replaces the data-center URL built above. It is
				// normalized the same way and the same service path is appended.
				if (apiID == 1062 && smSecondaryTired == false ){					
					String smPrimaryUrl = EcommConfiguration.getSm_primary_url();				
			
					connectionUrl = ((smPrimaryUrl.trim().toUpperCase()
							.indexOf("HTTP") > -1) ? "" : "https://")
							+ smPrimaryUrl
							+ ((smPrimaryUrl.trim().charAt(
									smPrimaryUrl.trim().length() - 1) == '/') ? ""
									: "/") + EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
				}				
				
				// Runs after an earlier 1062 attempt on this instance failed. It logs the attempt
				// and builds the URL in the same way.
				if (apiID == 1062 && smSecondaryTired == true ){					
					LOG.info(logKey + "##################### Connecting to secondary SM server ########################" );
					
					String smSecondaryUrl = EcommConfiguration.getSm_primary_url();				
										
					connectionUrl = ((smSecondaryUrl.trim().toUpperCase()
							.indexOf("HTTP") > -1) ? "" : "https://")
							+ smSecondaryUrl
							+ ((smSecondaryUrl.trim().charAt(
									smSecondaryUrl.trim().length() - 1) == '/') ? ""
									: "/") + EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
				}				

				sURL = new URL(connectionUrl);
				urlconnection = sURL.openConnection();

				LOG.info(logKey + " Connection URL: "
						+ connectionUrl);
				connection = (HttpsURLConnection) sURL.openConnection();
				acceptMyCertificate(connection);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/json");
				// The read timeout comes from configuration, and the connect timeout is fixed at
				// 10 seconds.
				connection.setReadTimeout(EcommConfiguration
						.getHostWaitingTime());
				connection.setConnectTimeout(10000);
				System.setProperty("https.protocols", "TLSv1.2");
				startTime = System.currentTimeMillis();
				connection.connect();
				// Returning here skips the fallback below, which only runs after an exception or
				// when no data center is active.
				return;

			}
		} catch (final MalformedURLException mue) {
			LOG.error(logKey + "Malformed Connection URL ["
					+ (!secondaryTired ? "1" : "2") + "]: "
					+ (sURL != null ? sURL : ""));
			LOG.error(logKey + mue);
		} catch (final UnknownHostException uhe) {
			LOG.error(logKey + "Unknown Connection URL ["
					+ (!secondaryTired ? "1" : "2") + "]: "
					+ (sURL != null ? sURL.getHost() : ""));
			LOG.error(logKey + uhe);
		} catch (final SocketTimeoutException ste) {
			LOG.error(logKey
					+ "Socket Timed Out for the Connection URL ["
					+ (!secondaryTired ? "1" : "2") + "]: "
					+ (sURL != null ? sURL.getHost() : ""));
			LOG.error(logKey + ste);
		} catch (final Exception e) {
			LOG.error(logKey + "Error while connecting to the Connection URL ["
					+ (!secondaryTired ? "1" : "2") + "]: "
					+ (sURL != null ? sURL.getHost() : ""));
			LOG.error(logKey + e);

		}
		// Fallback: for apiID 1062 only smSecondaryTired is set and this call makes no retry. Any
		// other API gets one recursive retry with secondaryTired set to true. A second failure
		// does not recurse, because the flag is already set.
		closeConnection();
		if( apiID == 1062 ) {
			smSecondaryTired= true;
		}else if (!secondaryTired) {
			LOG.info(logKey
					+ "-------------Connecting to Secondary Server------------- : ");
			secondaryTired = true;
			createConnection(apiID);
		}
	}

	/**
	 * Sends the request to the host and retrieves the response from the host.
	 * During the request processing if any of the exception occurs like,
	 * TimeOut, Connection Error, Other Errors will be handled in this method.
	 */
	public synchronized JSONObject handleRequestResponse(final JSONObject initRequest, final int apiID,final String logKey) {
		// synchronized guards only this instance. The static logKey, startTime and totalSec are
		// shared with other instances.
		SnFHostConnectionManager.logKey = logKey;
		// Both centers are probed before every request, so an unreachable primary can add up to a
		// 3 s connect timeout before the POST.
		checkConnectivityStatus();
		
		createConnection(apiID);
		JSONObject initResponse = null;
		String errorResponse;
		if (connection != null) {
			try {
				LOG.info(SnFHostConnectionManager.logKey + "HOST REQUEST :: "	+ initRequest);
				// Returns null on failure. Calling toString on that null throws, and the catch
				// below handles it.
				final StringBuilder init_response = execRequestResponse(initRequest.toString());
				LOG.info(logKey + " HOST RESPONSE :: "+ init_response);
				
				totalSec = 0;
				// Measured only for these two APIs; for others totalSec stays 0. Integer division
				// truncates, so 17,999 ms gives 17, which is still below the limit of 18.
				if( apiID == 1008 || apiID == 1003 ) {
					final long endTime = System.currentTimeMillis();
					totalSec = (int) ((endTime-startTime)/1000);
					LOG.info(SnFHostConnectionManager.logKey + "Request written @ time in milli sec " + startTime);
					LOG.info(SnFHostConnectionManager.logKey +"Response received @ time in milli sec " + endTime);
					LOG.info(SnFHostConnectionManager.logKey +"Total time in sec " + totalSec);
				 }
				// The org.json constructor throws on text that is not a JSON object, and the catch
				// block below handles it.
				initResponse = new JSONObject(init_response.toString());
				// Failover happens when the body is blank, or when the response code is in the
				// switch-over map, totalSec is below 18 and the secondary has not been tried yet.
				// totalSec is measured only for apiID 1008 and 1003; other APIs compare against 0.
				if (StringUtils.isBlank(init_response) || (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(initResponse.optString("responseCode")) && totalSec < 18 && !secondaryTired)) {
					closeConnection();
					failOverstatus = true;
					// The recursive call probes again and connects with secondaryTired set, so it
					// reaches the other data center. Its own finally block clears the flag, and
					// its result is returned as is.
					responsetext = EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.get(initResponse.optString("responseCode"));
					if (!secondaryTired) {
						secondaryTired = true;
						final JSONObject initResponse1 = handleRequestResponse(initRequest,apiID, logKey);
						return initResponse1;
					}
					// Reached only when the retry has already happened, which here means the body
					// was blank on the second attempt.
					initResponse = buildErrorResponse("HOST COMM FAILURE",0);
					LOG.error(SnFHostConnectionManager.logKey + "Host Communication Failure");
				}
				
			} catch (final Exception mre) {
				mre.printStackTrace();
				HttpsURLConnection conn = connection;
				int errorCode;
				try {
					// A read timeout can show up here and produces HOST TIME OUT. If the code is
					// not listed, or the retry has already happened, or an IOException is thrown,
					// initResponse stays null and the method returns null.
					errorCode = conn.getResponseCode();
					if (EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(errorCode) && !secondaryTired) {
						secondaryTired = true;
						final JSONObject retryResponse = handleRequestResponse(initRequest,apiID, logKey);
						return retryResponse;
					}
				} catch (final SocketTimeoutException ste) {
					LOG.error(logKey + "Socket Time Out Exeption caught :: ");
					LOG.error(SnFHostConnectionManager.logKey + "HOST TIMED OUT");
					initResponse = buildErrorResponse("HOST TIME OUT",0);
				} catch (final IOException ioexception) {
					LOG.error(logKey + "IOExCeption @handleRequestResponse :: " + ioexception.getMessage());
				}
			} finally {
				// Maps the reply's responseCode to its switch-over description. Outside a
				// reversal, the two listed descriptions turn the result into HOST COMM FAILURE. On
				// every path secondaryTired is cleared, so the next request starts with the active
				// center.
				errorResponse = initResponse != null
						? EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.get(initResponse.optString("responseCode"))
						: null;
				if ((StringUtils.equalsIgnoreCase(errorResponse, "Q2 SERVER TIMEOUT") || StringUtils
						.equalsIgnoreCase(errorResponse, "No Response From Processor"))
						&& !EcommConfiguration.isReversal()) {
					secondaryTired = false;
					responsetext = errorResponse;
					initResponse = buildErrorResponse("HOST COMM FAILURE",0);
				} else {
				secondaryTired = false;
				}
			}
		} else {
			// connection is null when no center was active or both connection attempts failed.
			initResponse = buildErrorResponse("HOST COMM FAILURE",0);
			LOG.error(SnFHostConnectionManager.logKey + "Host Communication Failure");
		}
		return initResponse;
	}
	
	/**
	 * Writes the body with getBytes(), which uses the platform default charset. It joins the reply
	 * lines without separators, so line breaks are dropped. On any exception it reads the error
	 * stream, logs the status and returns null.
	 */
	private StringBuilder execRequestResponse(final String initRequest) {
		OutputStream httpPostOutStream;
		StringBuilder init_response = null;

		try {
			httpPostOutStream = connection.getOutputStream();
			httpPostOutStream.write(initRequest.getBytes());
			httpPostOutStream.flush();
			httpPostOutStream.close();
			final BufferedReader in = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			String decodedString;
			
			init_response = new StringBuilder();
			while ((decodedString = in.readLine()) != null) {
				init_response.append(decodedString);
			}
			in.close();

		} catch (final Exception excpt) {
			try {
				if (connection != null) {
					final BufferedReader in = new BufferedReader(
							new InputStreamReader(
									connection.getErrorStream()));
					String decodedString;

					final StringBuilder init_response_err = new StringBuilder();
					while ((decodedString = in.readLine()) != null) {
						init_response_err.append(decodedString);
					}
					in.close();
					final String errorRespnse = "Response Code :: "
							+ connection.getResponseCode()
							+ " Response Message :: "
							+ connection.getResponseMessage();
					LOG.error(errorRespnse);
				}

			} catch (final IOException ioe) {
				LOG.error(logKey
						+ "Error while clearing the Error Stream ::"
						+ ioe.getMessage());
			}

			LOG.error(logKey + "Host Communication Failure :: "+ excpt.getMessage());
			init_response = null;
		}
		return init_response;
	}

	/**
	 * A builder method which builds the Error Response (JSON) for the
	 * respective response text which is received from the host.
	 * 
	 * 
	 * @param responseText
	 * @param HttpErrorCode
	 * @return the error response
	 */
	
	private JSONObject buildErrorResponse(final String responseText , int HttpErrorCode) {
		final JSONObject response = new JSONObject();
		try {
			response.put("ResponseText", responseText);
			response.put("responseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(responseText));
			response.put("HTTPResponseCode", HttpErrorCode);
		} catch (Exception excp) {
			LOG.info("Ignore this Warning Exception @  buildErrorResponse " + excp.getMessage());
		}
		return response;
	}

	/**
	 * Closes the HTTPUrlConnection object. If it is active, then the active
	 * connection will be closed and connection object made null.
	 */
	private void closeConnection() {
		// Setting the field to null is what handleRequestResponse checks to detect a failed
		// connection.
		try {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		} catch( Exception excp ) {
			LOG.error("Ignore this Warning Exception @ closeConnection" + excp.getMessage());
		}
		
	}

	/**
	 * Normalizes the URL the same way as the probes, then sends a POST with the given connect
	 * timeout. It returns true only for status 200, and false on any exception.
	 */
	private boolean pingURL( String dorterioServerURL, int timeout) {
		
		boolean isConnected = false;
		HttpsURLConnection httpConnection=null;
		URL sURL=null;
		
		try{
			 dorterioServerURL = ((dorterioServerURL.trim().toUpperCase().indexOf("HTTP") >-1) ? ""    : "https://") +dorterioServerURL+ ((dorterioServerURL.trim().charAt(dorterioServerURL.trim().length()-1)=='/') ? "" : "/");		
			 sURL = new URL(dorterioServerURL);
			 httpConnection = (HttpsURLConnection) sURL.openConnection();
			 acceptMyCertificate(httpConnection);
			 httpConnection.setRequestMethod("POST");
			 httpConnection.setConnectTimeout(timeout);
			 System.setProperty("https.protocols", "TLSv1.2");
			 httpConnection.connect();
		     
			 int responseCode = httpConnection.getResponseCode();
		     
		     if(responseCode == 200){
		       isConnected = true;
		     }   	
		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			return false;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			return false;
		} catch (Exception excpt) {
			return false;
		} finally {
			if( httpConnection != null ) { 
				try {
					httpConnection.disconnect();
				} catch(Exception excp ) {
					LOG.error("Exception : " + excp.getMessage());
				}
			}
		}
		return isConnected;
	}
	
	/**
	 * Uses the same probe order as checkConnectivityStatus, run on the timer thread. Exceptions
	 * are swallowed, so a failed run leaves the previous value in place.
	 */
	static class WatchDogTask extends TimerTask {
		public void run() {
			try {
				if (!chekConectionStatus(1)) {
					if (!chekConectionStatus(2)) {
						activeDataCentersnf = 0;
					}else{
						activeDataCentersnf = 2;
					}
				} else {
					activeDataCentersnf = 1;
				}
				
			} catch (Exception e) {
				
			}
		}
	}
	
	/**
	 * The primary is tried first, and the secondary only when the primary fails. For example, a
	 * primary answering 503 and a secondary answering 200 give 2, and both failing gives 0.
	 */
	void checkConnectivityStatus() {
		try {
			if (!chekConectionStatus(1)) {
				if (!chekConectionStatus(2)) {
					activeDataCentersnf = 0;
				}else{
					activeDataCentersnf = 2;
				}
			} else {
				activeDataCentersnf = 1;
			}
				
		} catch (Exception e) {
				
		}
	}
	
	public void printDecryptedCode() {
	}

}
