/*
 * Sends JSON requests to a host over HTTP or HTTPS, with failover between a current primary URL
 * and a current secondary URL kept in EcommConfiguration, and returns the decoded JSON response or
 * a built error response. handleRequestResponse drives each exchange: createConnection opens the
 * link, the payload is wrapped as hex or AES text, execRequestResponse writes and reads it, and
 * the reply is unwrapped and checked for codes that call for a retry. Retries re-enter
 * handleRequestResponse recursively and are steered by instance flags and counters, while
 * primaryDataCenterStatus and logKey are static and shared by all instances. Each call ends in a
 * finally block that clears the per-call flags and closes the connection.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.PermissionCollection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HostConnectionManager {

	private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger("HostConnectionManager");
	int primaryTrialCounter = 0;
	/**
	 * At most one of connection and connection2 is set by a connect attempt: the HTTPS one when
	 * the built URL contains "https", otherwise the plain one. Both null after createConnection
	 * means no host could be reached.
	 */
	private HttpsURLConnection connection;
	private HttpURLConnection connection2;
	/**
	 * True while the current attempt targets the secondary URL. Set when the primary fails or
	 * returns a switch-over code; cleared in handleRequestResponse's finally block.
	 */
	private boolean secondaryTired=false;
	/**
	 * Counts failed response decodes within one chain of recursive retries; the third failure
	 * yields a DECRYPTION FAILURE response, and the finally block resets it.
	 */
	private int decryptFailedCounter=0;
	/**
	 * Caps key-exchange attempts and host 394 retries at 3; it is raised only by the 394 branch.
	 */
	private int hostDecryptFailedCounter=0;
	/**
	 * Set only while callReversalTransaction sends a reversal; it changes which read timeout
	 * createConnection applies.
	 */
	private boolean reversalFlag=false;
	public volatile static String  checkStatus = "";
	static Timer timerForPing = null;
	/**
	 * Holds the single pending DataCenterStatus task so that a new schedule first cancels the old
	 * one.
	 */
	private Timer status;
	private int voidFailedCounter=0;
	/**
	 * Static count of primary failures that led to failover. Once it reaches 4, the next
	 * createConnection swaps the current primary and secondary URLs.
	 */
	static int primaryDataCenterStatus=0;
	boolean failOverstatus;
	/**
	 * Static, so the log prefix set by the latest handleRequestResponse call is used by every
	 * instance and by the timer task.
	 */
	private static String logKey = "";
	static{
		// On Oracle 7 or 8 runtimes, uses reflection to clear JceSecurity.isRestricted, make it
		// writable by dropping its final modifier, empty the default policy's permission map and
		// add CryptoAllPermission. Any reflective failure is only logged.
		if(!isRestrictedCryptography()){
			System.out.println("Cryptography restrictions removal not needed");
		}
		else{
			try {
				final Class<?> jceSecurity = Class.forName("javax.crypto.JceSecurity");
				final Class<?> cryptoPermissions = Class.forName("javax.crypto.CryptoPermissions");
				final Class<?> cryptoAllPermission = Class.forName("javax.crypto.CryptoAllPermission");
				final java.lang.reflect.Field isRestrictedField = jceSecurity.getDeclaredField("isRestricted");
				isRestrictedField.setAccessible(true);
				final java.lang.reflect.Field modifiersField = java.lang.reflect.Field.class.getDeclaredField("modifiers");
				modifiersField.setAccessible(true);
				modifiersField.setInt(isRestrictedField,isRestrictedField.getModifiers() & ~java.lang.reflect.Modifier.FINAL
				);
				isRestrictedField.set(null, false);
				final java.lang.reflect.Field defaultPolicyField = jceSecurity.getDeclaredField("defaultPolicy");
				defaultPolicyField.setAccessible(true); 
				final PermissionCollection defaultPolicy =(PermissionCollection) defaultPolicyField.get(null);
				final java.lang.reflect.Field perms = cryptoPermissions.getDeclaredField("perms");
				perms.setAccessible(true);
				((Map<?, ?>) perms.get(defaultPolicy)).clear();
				final java.lang.reflect.Field instance =cryptoAllPermission.getDeclaredField("INSTANCE");
				instance.setAccessible(true);
				defaultPolicy.add((java.security.Permission)
						instance.get(null));
				LOG.info(logKey+"Successfully removed cryptography restrictions");
			}catch (final Exception e) {
				LOG.error(logKey+"Failed to remove cryptography restrictions");
			}
		}
	}

	/**
	 * Gives the connection an SSL socket factory from a TLSv1.3 context initialised with the
	 * default key and trust managers. If TLSv1.3 is unavailable, it sets the static
	 * AndroidUtils.isTLSv_1_2 flag and recurses once, so this and every later connection use
	 * TLSv1.2.
	 */
	private static void acceptMyCertificate(HttpsURLConnection connecdtion) {
		if(AndroidUtils.isTLSv_1_2){
			try {
				SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
				sslContext.init(null, null, null);
				connecdtion.setSSLSocketFactory(sslContext.getSocketFactory());
				LOG.info(logKey + "Connection with TLS 1.2");
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}else{
			try {
				SSLContext sslContext = SSLContext.getInstance("TLSv1.3");
				sslContext.init(null, null, null);
				connecdtion.setSSLSocketFactory(sslContext.getSocketFactory());
				LOG.info(logKey + "Connection with TLS 1.3");
			} catch (Exception e1) {
				e1.printStackTrace();
				LOG.warn(logKey + " TLS 1.3 is not Supported");
				// The flag stays set after this, so the recursive call takes the 1.2 branch and
				// cannot loop.
				AndroidUtils.isTLSv_1_2 = true;
				LOG.info(logKey + " Trying with TLS 1.2");
				acceptMyCertificate(connecdtion);
			}
		}

	}


	/**
	 * Returns true only when the runtime name is exactly the Oracle string and the version begins
	 * with 1.7 or 1.8; a missing property gives false.
	 */
	private static boolean isRestrictedCryptography() {
		// This simply matches the Oracle JRE, but not OpenJDK.
		final String name = System.getProperty("java.runtime.name");
		final String ver = System.getProperty("java.version");
		return name != null && name.equals("Java(TM) SE Runtime Environment") && ver != null && (ver.startsWith("1.7") || ver.startsWith("1.8"));
	}

	/**
	 * Opens a POST connection for apiId. It tries the current primary URL first, and on any
	 * failure or unreachable host closes the connection, raises primaryDataCenterStatus and
	 * recurses once against the secondary. After that second attempt it returns with both
	 * connection fields null if it failed too.
	 */
	private void createConnection(int apiId)  {
		URL url = null;
		try {
			// The fourth recorded primary failure makes the secondary the primary for all
			// instances and starts the timer that restores the configured URLs after 180000 ms.
			if(primaryDataCenterStatus==4){
				String str=EcommConfiguration.getCurrentPrimaryURL();
				EcommConfiguration.setCurrentPrimaryURL(EcommConfiguration.getCurrentSecondaryURL());
				EcommConfiguration.setCurrentSecondaryURL(str);
				LOG.info(logKey+"Connection URL changed VICE VERSA :: Current Primary URL ::"+EcommConfiguration.getCurrentPrimaryURL());
				LOG.info(logKey+"Connection URL changed VICE VERSA :: Current Secondary URL ::"+EcommConfiguration.getCurrentSecondaryURL());
				primaryDataCenterStatus=0;
				secondaryTired=false;
				dataCenterScheduler();
			}
			String uRL =EcommConfiguration.getCurrentPrimaryURL();
			if(secondaryTired){
				uRL =EcommConfiguration.getCurrentSecondaryURL();
				LOG.info(logKey+"---------------------------Connecting to Secondary Server-------------------------------- : ");
			}
			// A failed reachability probe raises no exception; control skips to the failover step
			// after the try block.
			if(checkConnectivityStatus(uRL,3000)){
				final String connectionURL = ((uRL.trim().toUpperCase().indexOf("HTTP")) > -1 ? "" : "https://") + uRL + ((uRL.trim().charAt(uRL.trim().length()-1)=='/')?"":"/")+EnterpriseConstants.APIID_HOST_SERVICES.get(apiId);
				url = new URL(connectionURL);
				LOG.info(logKey+"Connection URL: "+url.getHost());
				if(connectionURL.indexOf("https") > -1){
					LOG.info(logKey+" Connection URL: "+connectionURL);
					connection = (HttpsURLConnection) url.openConnection();
					acceptMyCertificate(connection);
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json"); 				
					// For a reversal, apiId 1063 keeps the order waiting time and every other API
					// gets a fixed 50000 ms read timeout. startTime is not recorded for those
					// other APIs.
					if(reversalFlag){
						if (apiId == 1063) {
							LOG.info(logKey+"waiting time"+EcommConfiguration.getOrderWaitingTime());
							connection.setReadTimeout(EcommConfiguration.getOrderWaitingTime());
							// startTime is later read by handleRequestResponse to time 1008 and
							// 1003 exchanges.
							startTime = System.currentTimeMillis();
						}
						else
							connection.setReadTimeout(50000);
					}else{
						if (apiId == 1063) {
							LOG.info(logKey+"waiting time"+EcommConfiguration.getOrderWaitingTime());
							connection.setReadTimeout(EcommConfiguration.getOrderWaitingTime());
							startTime = System.currentTimeMillis();
						}
						else{
							connection.setReadTimeout(EcommConfiguration.getHostWaitingTime());
							startTime = System.currentTimeMillis();
						}
							

					}

					connection.setConnectTimeout(10000);
					if(connectionURL.indexOf("https") > -1){
						System.setProperty("https.protocols", "TLSv1.2");
					}
					connection.connect();
					return;
				}else{
					connection2 = (HttpURLConnection) url.openConnection();
					connection2.setRequestMethod("POST");
					connection2.setDoOutput(true);
					connection2.setRequestProperty("Content-Type", "application/json"); 
					if(reversalFlag){
						if (apiId == 1063) {
							LOG.info(logKey+"waiting time"+EcommConfiguration.getOrderWaitingTime());
							connection2.setReadTimeout(EcommConfiguration.getOrderWaitingTime());
							startTime = System.currentTimeMillis();
						}
						else
							connection2.setReadTimeout(50000);
					}else{
						if (apiId == 1063) {
							LOG.info(logKey+"waiting time"+EcommConfiguration.getOrderWaitingTime());
							connection2.setReadTimeout(EcommConfiguration.getOrderWaitingTime());
							startTime = System.currentTimeMillis();
						}
						else{
							connection2.setReadTimeout(EcommConfiguration.getHostWaitingTime());
							startTime = System.currentTimeMillis();
						}
					}
					connection2.setConnectTimeout(10000);
					connection2.connect();
					return;
				}
			}	
		}catch (MalformedURLException e) {
			LOG.error(logKey+"Malformed Connection URL ["+(secondaryTired?"2":"1")+"]: "+(url!=null?url:""));
		}catch (UnknownHostException e) {
			LOG.error(logKey+"Unknown Host Connection URL ["+(secondaryTired?"2":"1")+"]: "+(url!=null?url.getHost():""));
		}catch (SocketTimeoutException e) {
			LOG.error(logKey+"Socket Timed Out for the Connection URL ["+(secondaryTired?"2":"1")+"]: "+(url!=null?url.getHost():""));
		}catch (Exception e) {
			LOG.error(logKey+"Error while connecting to the Connection URL ["+(secondaryTired?"2":"1")+"]: "+(url!=null?url.getHost():""));
		}
		// Reached only when no connection was returned above; the second pass with secondaryTired
		// set ends the recursion.
		closeConnection();
		if(!secondaryTired){
			primaryDataCenterStatus++;
			LOG.info(logKey+"-------------Connecting to Secondary Server------------- : ");
			secondaryTired=true;
			createConnection(apiId);
		}

	}

	/**
	 * Probes the base URL with the given connect timeout: a GET for https, a POST with a JSON
	 * content type otherwise. Only HTTP 200 counts as reachable, and any exception gives false.
	 */
	private boolean checkConnectivityStatus(String uRL,final int timeout) {
		HttpsURLConnection postConnection = null; 
		HttpURLConnection postConnection2 = null;
		try {
			// Builds the base URL the same way as createConnection but without the service path.
			uRL =((uRL.trim().toUpperCase().indexOf("HTTP")) > -1 ? "" : "https://") + uRL + ((uRL.trim().charAt(uRL.trim().length()-1)=='/')?"":"/");
			URL url = new URL(uRL);
			if(uRL.indexOf("https") > -1){
				postConnection = (HttpsURLConnection) url.openConnection();
				acceptMyCertificate(postConnection);
				postConnection.setRequestMethod("GET");
				postConnection.setConnectTimeout(timeout);
				System.setProperty("https.protocols", "TLSv1.2");
				// Start the query
				postConnection.connect();
				int responseCode = postConnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK)
					return true;
				else 
					return false;
			}else{
				postConnection2 = (HttpURLConnection) url.openConnection();
				postConnection2.setRequestMethod("POST");
				postConnection2.setConnectTimeout(timeout);
				postConnection2.setRequestProperty("Content-Type", "application/json"); 
				// Start the query
				postConnection2.connect();
				int responseCode = postConnection2.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK)
					return true;
				else 
					return false;
			}

		}catch(MalformedURLException e){
			LOG.error(logKey+"Malformed Connection while checking Domain connection  ["+(secondaryTired?"2":"1")+"]: "+(uRL!=null?uRL:""));
			return false;
		}catch(IOException ex){
			LOG.error(logKey+"IO Exception while checking Domain connection ["+(secondaryTired?"2":"1")+"]: "
					+ (uRL != null ? uRL : ""));
			return false;
		}
		catch (Exception e) {
			LOG.error(logKey+"Error while checking Domain connection ["+(secondaryTired?"2":"1")+"]: "+(uRL!=null?uRL:""));
			return false;
		} finally {
			// Both probe connections are disconnected on every path, including the early returns.
			if (postConnection2 != null) {
				postConnection2.disconnect();
			}
			if (postConnection != null) {
				try {
					postConnection.disconnect();
				} catch (Exception e) {
					LOG.info("Exception : " + e.getMessage());
				}
			}
		}
	}

	/**
	 * Cancels any earlier status timer and schedules one DataCenterStatus run 180000 ms later, so
	 * repeated URL swaps keep only the latest pending restore.
	 */
	private void dataCenterScheduler() {
		try{
			LOG.info(logKey+"Started data center status Scheduler @ HoST Connection manager to check URL status");
			if(status!=null){
				status.cancel();
				status.purge();
			}
			status=new Timer();
			status.schedule(new DataCenterStatus(),180000);
		}catch (Exception e) {
			LOG.error(logKey+"Exception @ dataCenterScheduler", e);
		}
	}

    long primaryEndTime;
    /**
     * Set when the read timeout is applied in createConnection; used to compute totalSec.
     */
    long startTime;
    long primaryTotalTime;
    long totalSec;
	/**
	 * Returns the host's decoded response for payload pl, or an error JSON. Each retry re-enters
	 * this method recursively, so the finally block of every level runs on the way back. Callers
	 * should expect pl to gain "12.73" = "1" when a failover retry is made.
	 */
	public JSONObject handleRequestResponse(final JSONObject pl, int apiId,String logKey) {
		// Writes the static field, so concurrent instances share the latest prefix.
		this.logKey=logKey;
		JSONObject response = null;
		String txnCode=Utils.getString(pl, "1.3");
		JSONObject request ;
		createConnection(apiId);
		// Both null means neither URL was reachable, so no request is sent.
		if(connection==null && connection2==null){
			secondaryTired=false;
			response = buildErrorResponse("HOST COMM FAILURE");
			LOG.error(logKey+"Host Communication Failure");
		}else{
			StringBuilder messagelog = null;
			String decryptKey=null;
			try{
				DorterioAesFactory aesObj = DorterioAesFactory.getInstance();
				// Auto-installation APIs 1037 to 1041 send the hex of the whole payload framed as
				// "STX…ETX" under formFactorInstallation. API 1002 sends only the request
				// structure.
				if (apiId == 1002) {
					request = Utils.getRequestStructure(txnCode, "01");
				} else if (apiId == 1037) {
					request = Utils.getAutoMethod("getAutoInstallationDetails");
					request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
				}else if (apiId == 1038) {
					request = Utils.getAutoMethod("registerFormfactor");
					request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
				}
				else if (apiId == 1040) {
					request = Utils.getAutoMethod("getLiveTemplateParameters");
					request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
				}
				else if (apiId == 1039) {
					request = Utils.getAutoMethod("confirmUpgradeEventStatus");
					request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
				}else if (apiId == 1041) {
					request = Utils.getAutoMethod("getSCPDownloadDetails");
					request.put("formFactorInstallation", "STX" + Utils.byte2hex(pl.toString().getBytes()) + "ETX");
				}
				else {
					
					// With a stored AES key, the encryption key is that key followed by the
					// request's txnDateTime. The same string is kept in decryptKey to decrypt an
					// "01" reply.
					if(EcommConfiguration.getAesKey()!=null && !EcommConfiguration.getAesKey().isEmpty()){
						request = Utils.getRequestStructure(txnCode, "01");

						decryptKey =EcommConfiguration.getAesKey()+request.getString("txnDateTime");
						request.put("payload","STX"+aesObj.encrypt(pl.toString(),decryptKey)+"ETX");
					}
					else {
						// Without a key, a key exchange through the 1002 service is tried. Its XML
						// or JSON form is chosen by the configured format and flow type. If it
						// yields a key, the request is rebuilt by recursion; otherwise the payload
						// goes as plain hex with flag "00".
						if(hostDecryptFailedCounter<3) {
							AbstractAPIService service = AbstractAPIFactory.getAPIServiceFactory(1002);
							JSONObject keyExchangeJson = new JSONObject(Utils.getKeyExchangeRequest());
							String requestStr = ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) && !"B".equalsIgnoreCase(EcommConfiguration.getFlowType())) ? Utils.json2Xml(keyExchangeJson) : null;
							if(requestStr!=null)
								service.service(requestStr);
							else
								service.service(keyExchangeJson);
							EcommConfiguration.setAesKey(Utils.getString(((JSONObject) service.getResponse()).getJSONObject("KeyExchangeResponse"), "75.4"));
							if(EcommConfiguration.getAesKey()!=null && !EcommConfiguration.getAesKey().isEmpty()) {
								closeConnection();
								return handleRequestResponse(pl, apiId,logKey);
							}
						}
						
						request = Utils.getRequestStructure(txnCode, "00");
						request.put("payload","STX"+Utils.byte2hex(pl.toString().getBytes())+"ETX");
					}
				}
				if(EcommConfiguration.getTestTimeout() > 0)
               	  LOG.info(logKey+"ISO HOST PAYLOAD :: "+ pl);
				LOG.info(logKey+"HOST REQUEST :: "+ request);
				messagelog=execRequestResponse(request.toString());
				// Replies for API_CODES carry hex text in formFactorInstallation. The first and
				// last three characters, the STX and ETX markers, are cut off before hex decoding.
				if(messagelog!=null && (EnterpriseConstants.API_CODES.contains(apiId))){
					LOG.info(logKey+"HOST RESPONSE :: "+ messagelog);
					JSONObject responseJson = new JSONObject(messagelog.toString());
					String encryptValue = responseJson.getString("formFactorInstallation").substring(3);
					encryptValue = encryptValue.substring(0, encryptValue.length() - 3);
					decryptKey = new String(Utils.hex2byte(encryptValue));
					try{
						response = new JSONObject(decryptKey);
					}catch(Exception ee){
						decryptFailedCounter++;
						LOG.error(logKey+"HEX Decryption Failed: "+decryptFailedCounter);
						// Up to two re-sends follow a parse failure. The third failure in the same
						// chain keeps the DECRYPTION FAILURE response.
						if(decryptFailedCounter!=3){
							closeConnection();
							return handleRequestResponse(pl, apiId,logKey);
						}else
							response = buildErrorResponse("DECRYPTION FAILURE");
					}
	
					// A switch-over code in field 72.2 while still on the primary re-sends the
					// same request to the secondary.
					if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(response, "72.2")) && !secondaryTired) {
							closeConnection();
							secondaryTired=true;
							return handleRequestResponse(pl, apiId,logKey);
					}
					if(EcommConfiguration.getTestTimeout() > 0)
	              		LOG.info(logKey+"ISO HOST RESPONSE :: "+ response);
				}
				if( messagelog!=null && !(EnterpriseConstants.API_CODES.contains(apiId))){
					LOG.info(logKey+"HOST RESPONSE :: "+ messagelog);
					JSONObject responseJson = new JSONObject(messagelog.toString());
					// encryptionFlag "00" means the body is hex text and "01" means AES. Any other
					// flag leaves response null.
					String encryptClass = responseJson.getString("encryptionFlag");
					String encryptValue = responseJson.getString("response");
					encryptValue = encryptValue.substring(3);// ignoring  STX
					encryptValue = encryptValue.substring(0, encryptValue.length() - 3); // ignoring  ETX
					if (encryptClass.equalsIgnoreCase("00")) {
						decryptKey = new String(Utils.hex2byte(encryptValue));
						try{
							response = new JSONObject(decryptKey);
						}catch(Exception ee){
							decryptFailedCounter++;
							LOG.error(logKey+"HEX Decryption Failed: "+decryptFailedCounter);
							if(decryptFailedCounter!=3){
								closeConnection();
								return handleRequestResponse(pl, apiId,logKey);
							}else
								response = buildErrorResponse("DECRYPTION FAILURE");
						}
					} else if (encryptClass.equalsIgnoreCase("01")) {
						// The AES decrypt returns "flag|value". For example, "1|{…}" yields flag
						// "1" and the JSON text after the first '|'. Any other flag counts as a
						// failure.
						String resultFlag=aesObj.decrypt(encryptValue, decryptKey,encryptClass);
						int seperator=resultFlag.indexOf("|");
						String flag=resultFlag.substring(0,seperator);//getting flag value
						String decryptedValue=resultFlag.substring(seperator+1);
						 if(flag.equalsIgnoreCase("1") ){
							 response = new JSONObject(decryptedValue); 
							   }
						 else{
							 decryptFailedCounter++;
                              LOG.error(logKey+"AES Decryption Failed: "+decryptFailedCounter);
                              if(decryptFailedCounter!=3){
                                     // Clearing the key makes the retry run a fresh key exchange
                                     // before encrypting again.
                                     EcommConfiguration.setAesKey("");
                                     closeConnection();
                                     return handleRequestResponse(pl, apiId,logKey);
                              }else{
                                     response = buildErrorResponse("DECRYPTION FAILURE");
                              }
						 }
					}
					 if(EcommConfiguration.getTestTimeout() > 0)
	              		LOG.info(logKey+"ISO HOST RESPONSE :: "+ response);
					// A good reply from the primary clears a failure count of 1 to 3, so only
					// consecutive primary failures lead to the URL swap.
					if (!secondaryTired) {
						if (primaryDataCenterStatus <= 3 && primaryDataCenterStatus >= 1)
							primaryDataCenterStatus=0;
					}
					totalSec = 0;
					// For 1008 and 1003 the elapsed seconds are truncated. For example, 19500 ms
					// gives 19, which blocks the switch-over below because it needs fewer than 18.
					if (apiId == 1008 || apiId == 1003) {
                        long primaryEndTime = System.currentTimeMillis();
                        LOG.info(logKey+"Request written @ time in milli sec "+startTime);
                        LOG.info(logKey+"Response received @ time in milli sec "+primaryEndTime);
                        totalSec=(primaryEndTime - startTime)/1000;
                        LOG.info(logKey+"Total time in sec " + totalSec);
					}

					// Fails over only from the primary, within 18 seconds, and not when API
					// version 1.40 returns a code that is also in the reversal set. pl is marked
					// with "12.73" before the retry.
					if (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES
									.containsKey(Utils.getString(response, "72.2"))
							&& !secondaryTired && (totalSec < 18)
							&& !(EcommConfiguration.getApiVersion().equalsIgnoreCase("1.40")
                                    && EnterpriseConstants.REVERSAL_DORTERIO_RESPONSE_CODES.containsKey(Utils.getString(response, "72.2")))) {
							closeConnection();
							secondaryTired = true;
							pl.put("12.73", "1");
							return handleRequestResponse(pl, apiId, logKey);
					}

				String response_code = Utils.getString(response, "72.2");
				String txnType = Utils.getString(pl, "4.1");
				if (StringUtils.isNotBlank(response_code) && StringUtils.isNotBlank(txnType)) {
					// A "222" reply to transaction type "5" is retried on the primary up to two
					// times, 700 ms apart.
					if (StringUtils.equalsIgnoreCase("222", response_code) && StringUtils.equalsIgnoreCase("5", txnType)) {
						if(voidFailedCounter<2){
							if(secondaryTired){
								secondaryTired=false;
							}
							voidFailedCounter++;
							Thread.sleep(700);
							return handleRequestResponse(pl, apiId,logKey);
						}
					}
				}
				// Host code 394 drops the AES key and retries, up to 3 times overall, so a new key
				// is exchanged.
				if(Utils.getString(response, "72.2").equalsIgnoreCase("394")){
						if(hostDecryptFailedCounter<3) {
							hostDecryptFailedCounter++;
							EcommConfiguration.setAesKey("");
							closeConnection();
							return handleRequestResponse(pl, apiId,logKey);
						}
					}	
					return response;
				}
				// A null messagelog means the write or read failed. The request is retried once on
				// the secondary, and 1008, 1003 and 1063 payloads are marked with "12.73".
				if(messagelog==null){
					closeConnection();
					if(!secondaryTired){
						secondaryTired=true;
						primaryDataCenterStatus++;
						if(apiId == 1008 || apiId == 1003 || apiId == 1063)
							pl.put("12.73", "1");
						return handleRequestResponse(pl, apiId,logKey);
					}else{
						response = buildErrorResponse("HOST COMM FAILURE");
						LOG.error(logKey+"Host Communication Failure");
					}
				}
			}catch (Exception e) {
				// Any exception from building, sending or decoding lands here. An HTTP status
				// found in HTTP_RESPONSE_CODES while still on the primary retries on the
				// secondary; otherwise a timeout error is returned.
				int responseCode2 = -1;
				try{
				responseCode2 = (connection!=null)?connection.getResponseCode():connection2.getResponseCode();
				if(EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(responseCode2) && !secondaryTired){
					secondaryTired=true;
					return handleRequestResponse(pl, apiId,logKey);
				}
				}catch (IOException e1) { LOG.info("Exception : " + e1.getMessage());}
			  
 
				LOG.error(logKey+"HOST TIMED OUT");
				// Before the timeout error for 1008 and 1003, a reversal is attempted;
				// reversalFlag is cleared afterwards for this level.
				if(apiId==1008 || apiId==1003 ){
					callReversalTransaction(pl, apiId); 
					reversalFlag=false;
				}
				if(apiId==1050 && EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2"))
				    	 response = buildErrorResponse("INVALID KI");
				else
						response = buildErrorResponse("HOST TIME OUT");
			} finally {
				// Runs at every recursion level, so the failover, reversal and decode state never
				// carries into the next top-level call.
				secondaryTired=false;
				reversalFlag=false;
				decryptFailedCounter=0;
				messagelog = null;
				closeConnection();
			}
		}
		return response;
	}

	/**
	 * Writes req with the platform default charset, closes the output and joins the reply lines
	 * with no separators. Any failure returns null after the error stream is read and the HTTP
	 * status is logged.
	 */
	private StringBuilder execRequestResponse(String req) { 
		BufferedReader reader ;
		StringBuilder messagelog ;
		OutputStream	os;
		
		try{
			os = (connection!=null)?connection.getOutputStream():connection2.getOutputStream();
			os.write(req.getBytes());
			os.flush();
			os.close();
			reader = new BufferedReader(new InputStreamReader((connection!=null)?connection.getInputStream():connection2.getInputStream()));
			messagelog = new StringBuilder();
			String tempResponse = new String();
			while ((tempResponse = reader.readLine()) != null) {
				messagelog.append(tempResponse);
			}
			reader.close();
		}catch(Exception e){
			// The error-stream text is read only to consume it; messagelog is nulled below
			// regardless.
			try{
				if(connection!=null || connection2!=null){
					reader = new BufferedReader(new InputStreamReader((connection!=null)?connection.getErrorStream():connection2.getErrorStream()));
					messagelog = new StringBuilder();
					String tempResponse = new String();
					while ((tempResponse = reader.readLine()) != null) {
						messagelog.append(tempResponse);
					}
					reader.close();
					String exceptionMessage =(connection!=null)? ("Response Code :: "+connection.getResponseCode()+" Response Message :: "+connection.getResponseMessage()):("Response Code :: "+connection2.getResponseCode()+" Response Message :: "+connection2.getResponseMessage());
					LOG.error(exceptionMessage);
				}
			}catch(IOException ee){
				LOG.error(logKey+"Error while clearing the Error Stream ::"+ee.getMessage());
			}
			LOG.error(logKey+"Host Communication Failure :: "+e.getMessage());
			messagelog=null;
		}
		return messagelog;
	}

	/**
	 * Builds {ResponseText, ResponseCode} with the code looked up by text. Unknown or empty
	 * mappings fall back to the INVALID REQUEST FORMAT code, and a JSONException gives null.
	 */
	private JSONObject buildErrorResponse(final String string) {
		JSONObject errRes = null;
		try {
			errRes = new JSONObject();
			errRes.put("ResponseText", string);
			String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(string);
			if (responseCode == null || responseCode.isEmpty())
				errRes.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			else
				errRes.put("ResponseCode", responseCode);
		} catch (JSONException e) {
			e.printStackTrace();
			errRes = null;
		}
		return errRes;
	}

	/**
	 * Builds a reversal from a copy of the payload, so the caller's object is left unchanged. It
	 * applies only when "4.1" is present and in IMMUTABLE_TAGS_TRANS_TYPE, "3.21" is not "1.3",
	 * and the API version is not 1.40.
	 */
	private void callReversalTransaction(JSONObject jsonPayLoad, int apiId) {
		String transType;
		String inputRequest;
		JSONObject data;
		try{

			if(jsonPayLoad.has("4.1")){
				transType = jsonPayLoad.getString("4.1");
				// getString throws if "3.21" is absent; the catch below then logs and no reversal
				// is made.
				inputRequest = jsonPayLoad.getString("3.21");
				if(EnterpriseConstants.IMMUTABLE_TAGS_TRANS_TYPE.contains(transType) && !"1.3".equalsIgnoreCase(inputRequest) && !EcommConfiguration.getApiVersion().equalsIgnoreCase("1.40")){
					data = new JSONObject(jsonPayLoad.toString());//deep copy of the payload for the reversal
					data.put("4.23", "T");
					data.put("4.39", "201");
					if("204".equalsIgnoreCase(transType) || "203".equalsIgnoreCase(transType) || "201".equalsIgnoreCase(transType) || "202".equalsIgnoreCase(transType))
						data.put("4.1", "206");
					else {
						data.put("4.1", "6");
					}
					LOG.info(logKey+"Calling Reversal from callReversalTransaction method ################");
					// Outside API 1.2 the reversal is sent at once through a nested
					// handleRequestResponse with reversalFlag set, after an optional test sleep.
					// Under 1.2 it is encrypted with the database key and queued in the
					// auto-installation request list.
					if(!EcommConfiguration.getApiVersion().equalsIgnoreCase("1.2")){
						closeConnection();
						reversalFlag=true;
						if(EcommConfiguration.getTestTimeout() > 0){
							Thread.sleep(EcommConfiguration.getTestTimeout());
						}
						LOG.info(logKey +"Started Uploading Reversal instant #########"); 
						handleRequestResponse(data, apiId,logKey);
						LOG.info(logKey +"Completed Uploading instant Reversal ########");
					}
					else{
						LOG.info(logKey+"###### Started Storing Reversal in Batch ###########");
						EcommConfiguration.getAutoInstBO().getRequestList().add(DorterioAesFactory.getInstance().encrypt(data.toString(),EcommConfiguration.getAutoInstBO().getDB_ENCRYPTOR_KEY()));
						LOG.info(logKey+"###### Storing Reversal Completed in Batch ###########");
					}
				}
			}
		}catch(Exception e){
			LOG.info(logKey+"Exception @ callReversalTransaction method in HOst Connection manager"+e.getMessage());
		}
	} 
	/**
	 * Disconnects the HTTPS connection if present, otherwise the plain one, and nulls it.
	 * handleRequestResponse relies on this null check to detect a failed connect.
	 */
	private void closeConnection(){
		try{
			if(connection != null){
				connection.disconnect();
				connection=null;
			} else if(connection2 != null){
				connection2.disconnect();
				connection2=null;
			}
		}catch(Exception e){
			LOG.info("Exception : " + e.getMessage());
		}
	}
	/**
	 * Timer task that restores the configured primary and secondary URLs as the current ones when
	 * the current primary differs from the configured one.
	 */
	class DataCenterStatus extends TimerTask{
	 public void run() {
		LOG.info(logKey+"Timer Sceduled after one hour");
		if(EcommConfiguration.getPrimaryURL()!=EcommConfiguration.getCurrentPrimaryURL() ){
					EcommConfiguration.setCurrentPrimaryURL(EcommConfiguration.getPrimaryURL());
					EcommConfiguration.setCurrentSecondaryURL(EcommConfiguration.getSecondaryURL());
					LOG.info(logKey+"Connection URL changed VICE VERSA :: Primary URL ::"+EcommConfiguration.getCurrentPrimaryURL());
					LOG.info(logKey+"Connection URL changed VICE VERSA :: Secondary URL ::"+EcommConfiguration.getCurrentSecondaryURL());
		 }
		}
	}
}
