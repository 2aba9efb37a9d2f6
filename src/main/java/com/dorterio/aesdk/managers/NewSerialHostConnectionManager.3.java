package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class NewSerialHostConnectionManager {

	private static boolean isDNSFailed;
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
	private static String logKey = "";

	private HttpsURLConnection connection;
	private boolean secondaryTried = false;
	private Request.Builder requestBuilder;
	private Call secondaryCall;
	private int totalSec;
	private boolean failOverstatus;
	private static Timer primaryCheckTrigger = new Timer();
	JSONObject postPayload = new JSONObject();
	private long primaryTotalTime;
	private String serviceUnavailableConnectionResponseCode = "";
	private long startPingTime = 0L;
	private int secConnEstTime = 0;
	private long secAfterConnectTime = 0L;

	private volatile String secondaryConnectionStatus = "";

	private HttpsURLConnection secondaryConnection;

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
					connection = (HttpsURLConnection) new URL("https://" + IP).openConnection();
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
					secondaryConnection.connect();
					secondaryConnectionStatus = "Y";
					secAfterConnectTime = System.currentTimeMillis();
					secConnEstTime = (int) ((secAfterConnectTime - startPingTime) / 1000);//in secs
					LOG.info(logKey + "Secondary Connection established in seconds : " + secConnEstTime 
							+ " : In ms : " + (secAfterConnectTime - startPingTime));
				}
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
				if (connection != null) {
					connection.disconnect();
				}
			}

		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}

	}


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

}
