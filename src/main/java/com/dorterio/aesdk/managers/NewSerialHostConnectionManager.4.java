package com.dorterio.aesdk.managers;
import com.dorterio.aesdk.aes.DorterioAesFactory;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSerialHostConnectionManager {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("NewSerialHostConnectionManager");

	JSONObject postPayload = new JSONObject();
	public static int hostDecryptFailedCounter = 0;
	Timer hostTimeOutTimer = new Timer();
	Object hostTimerObject = new Object();
	String hostResponse = null;
	private volatile String primaryConnectionStatus = "";
	private volatile String secondaryConnectionStatus = "";
	private HttpsURLConnection connection;
	private boolean failOverstatus;
	private boolean primaryTried = false;
	private boolean secondaryTried = false;
	private boolean secondaryTimerStarted = false;
	private int primaryconnbreak = 0;
	private int connBreak = 0;
	private int conntimeOut = 0;
	private long startPingTime = 0;
	private long endPingTime = 0;
	private int primConnEstTime = 0;
	private int secConnEstTime = 0;
	private long startTime = 0;
	private long primaryEndTime;
	private long primaryTotalTime;
	private int totalSec;
	private Call primaryCall;
	private Call secondaryCall;
	private Call connectionCall;
	private Response response;
	private volatile String checkStatus = "";
	private Timer primaryTimerForCreateConnection = null;
	private Timer secondaryTimerForCreateConnection = null;
	private volatile int connectEstablishedTime = 0;
	private HttpsURLConnection primaryConnection;
	private HttpsURLConnection secondaryConnection;
	static int primaryTrialCounter = 0;
	private String dorterioRequestID = "";
	private String cctDateTime = "0";
	private String cctTID = "0";
	private int decryptFailedCounter = 0;
	private boolean reversalFlag = false;

	public JSONObject handleRequestResponse(final JSONObject requestPayload, final int apiId, String logKey) {
		try {
			EcommConfiguration.setUniqueUUIDid(UUID.randomUUID().toString());
			LOG.info(logKey + "handleRequestResponse :: Primary Tried status : " + primaryTried
					+ " Secondary Tried status : " + secondaryTried);
			JSONObject responseJson = null;
			try {
				String payLoad = requestPayload.toString();
				postPayload = new JSONObject(payLoad);
			} catch (Exception e) {
				LOG.info(logKey + "handleRequestResponse :: Exception while converting string to json :: "
						+ e.getMessage());
				postPayload = null;
			}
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
			long requestlength = requestPayload.toString().getBytes().length;
			failoverStatus();
			if (!primaryTried) {
				try {
					primaryTimerForCreateConnection = new Timer();
					primaryTimerForCreateConnection.schedule(new CreatePrimaryConnectionTask(apiId, logKey, requestlength,
					cctTID, cctDateTime), 0);
					LOG.info(logKey + "handleRequestResponse ::  before while connBreakTime : " + connBreak
							+ " ConnectionTimerTask primaryConnectionStatus: " + primaryConnectionStatus + " secondaryConnectionStatus: "
							+ secondaryConnectionStatus + " checkStatus: " + checkStatus);
					LOG.info(logKey + "handleRequestResponse :: checkConnectionStatus :: " + checkConnectionStatus());
					while (checkConnectionStatus().equals("")) {
						endPingTime = System.currentTimeMillis();
						connBreak = (int) ((endPingTime - startPingTime) / 1000);
						if (connBreak >= 3 && !secondaryTimerStarted) {
							LOG.info(logKey + "HandleRequestResponse: PrimaryTakenTime : " + connBreak + " secondaryTimerForCreateConnection started");
							secondaryTimerForCreateConnection = new Timer();
							secondaryTimerForCreateConnection.schedule(new CreateSecondaryConnectionTask(apiId, logKey, requestlength,
									cctTID, cctDateTime), 0);
							LOG.info(logKey + "HandleRequestResponse: PrimaryTakenTime : " + connBreak + " secondaryTimerForCreateConnection in progress");
							secondaryTimerStarted = true;
						}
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
			checkConnectionStatus();
			if (checkStatus.equals("Y")) {
				LOG.info(logKey + "checkStatus :" + checkStatus + " primaryConnectionStatus: " + primaryConnectionStatus
						+ " secondaryConnectionStatus: " + secondaryConnectionStatus);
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
									aesKey = EcommConfiguration.getAesKey() + requestStructure.getString("txnDateTime");
									requestStructure.put("payload", "STX" + aesFactory.encrypt(requestPayload.toString(), aesKey) + "ETX");
									LOG.info(logKey + "ISO HOST REQUEST : " + requestPayload.toString());
								} else {
									requestStructure = Utils.getRequestStructure(requestData, "00");
									requestStructure.put("payload", "STX" + Utils.byte2hex(requestPayload.toString().getBytes()) + "ETX");
									aesKey = null;
								}
								LOG.info(logKey + "APPID : " + apiId + " HOST REQUEST : " + requestStructure);
								HostTimer requestTimer = new HostTimer();
								hostTimeOutTimer.schedule(requestTimer, 0, 1000);
								hostResponse = execRequestResponse(requestStructure.toString());
								synchronized (hostTimerObject) {
									hostTimerObject.wait();
								}
								hostTimeOutTimer.cancel();
								LOG.info("HOST RESPONSE :: " + hostResponse);
								if (hostResponse == null) {
									closeConnection(logKey);
									if (!secondaryTried) {
										secondaryTried = true;
										primaryEndTime = System.currentTimeMillis();
										primaryTotalTime = ((primaryEndTime - startTime) / 1000);
										LOG.info(logKey + "GIFT1  Inside !secondaryTired Primary connection end time : " + primaryEndTime);
										LOG.info(logKey + "GIFT1 Inside !secondaryTired primary Total Time : " + primaryTotalTime);
										if (apiId == 1008 || apiId == 1003) {
											requestPayload.put("12.73", "1");
										}
										return handleRequestResponse(requestPayload, apiId, logKey);
									}
									responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
									LOG.error(logKey + "Host Communication Failure");
								} else {
									JSONObject hostResponseJson = new JSONObject(hostResponse.toString());
									String encryptionFlag = hostResponseJson.getString("encryptionFlag");
									// The response is framed by "STX" and "ETX"
									String responseData = hostResponseJson.getString("response").substring(3);
									responseData = responseData.substring(0, responseData.length() - 3);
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
										String decryptStatus = decryptedResponse.substring(0, decryptedResponse.indexOf("|"));
										String decryptedPayload = decryptedResponse.substring(decryptedResponse.indexOf("|") + 1);
										if (decryptStatus.equalsIgnoreCase("1")) {
											responseJson = new JSONObject(decryptedPayload);
										} else {
											decryptFailedCounter++;
											LOG.error(logKey + "AES Decryption Failed : " + decryptFailedCounter);
											responseJson = buildErrorResponse("DECRYPTION FAILURE", 0);
											EcommConfiguration.setAesKey("");
											closeConnection(logKey);
										}
									} else {
										responseJson = null;
									}
									LOG.info(logKey + "ISO HOST RESPONSE : " + responseJson);
									Utils.setHostRequesttime(startTime);
									Utils.setHostResponsetime(System.currentTimeMillis());
									if (apiId == 1008 || apiId == 1003) {
										long responseTime = System.currentTimeMillis();
										totalSec = (int) ((responseTime - startPingTime) / 1000);
										LOG.info(logKey + "Request written @ time in milli sec " + startTime);
										LOG.info(logKey + "Response received @ time in milli sec " + responseTime);
										LOG.info(logKey + "Total time in sec " + totalSec);
									}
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
											return handleRequestResponse(requestPayload, apiId, logKey);
										}
										responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
										LOG.info(logKey + "Host Communication Failure");
									}
									if (Utils.getString(responseJson, "72.2").equalsIgnoreCase("394")) {
										if (hostDecryptFailedCounter < 3) {
											hostDecryptFailedCounter++;
											EcommConfiguration.setAesKey("");
											closeConnection(logKey);
											return handleRequestResponse(requestPayload, apiId, logKey);
										}
									}
								}
							} catch (Exception e) {
								LOG.error("Exception @HostCommFailure :: " + e.getMessage());
								try {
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
									if (EnterpriseConstants.HTTP_RESPONSE_CODES.containsKey(responseCode) && !secondaryTried) {
										secondaryTried = true;
										return handleRequestResponse(requestPayload, apiId, logKey);
									}
								} catch (IOException e1) {
									LOG.error("Exception @HostCommFailure e1 :: " + e1.getMessage());
								}
								if (apiId == 1008 || apiId == 1003) {
									LOG.error(logKey + "HOST TIMED OUT for Gift Reversal");
									callReversalTransaction(requestPayload, apiId, logKey);
									reversalFlag = false;
								}
								responseJson = buildErrorResponse("HOST TIME OUT", 0);
							}
						} else {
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
							responseJson = new JSONObject(hostResponse.toString());
							if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1") && totalSec > 15) {
								EcommConfiguration.getAutoInstBO().setTransactiondelayed(true);
								EcommConfiguration.settransaction_delay_time(totalSec);
							}
							String countryCode;
							if (EcommConfiguration.getAutoInstBO() != null
									&& StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getCountry_code())) {
								countryCode = EcommConfiguration.getAutoInstBO().getCountry_code();
							} else {
								countryCode = EcommConfiguration.getPedAppType().equalsIgnoreCase("A")
										? EcommConfiguration.getCountryCode()
										: "";
							}
							if ((StringUtils.isBlank(hostResponse)
									|| (EnterpriseConstants.SWITCH_OVER_DORTERIO_RESPONSE_CODES.containsKey(responseJson.optString("responseCode"))
											&& totalSec < 18 && !secondaryTried))
									&& !StringUtils.equals(countryCode, "124")) {
								LOG.info(logKey + "TotalSec less than 18 sec");
								failOverstatus = true;
								if (!secondaryTried) {
									// Reset the request and response and call send request.
									hostTimeOutTimer = new Timer();
									hostResponse = null;
									long primEndTime = System.currentTimeMillis();
									primaryTotalTime = ((primEndTime - startPingTime) / 1000);
									primaryEndTime = primEndTime;
									LOG.info(logKey + "Inside !secondaryTired Primary connection end time : " + primaryEndTime);
									LOG.info(logKey + "Inside !secondaryTired primary Total Time : " + primaryTotalTime);
									return handleRequestResponse(requestPayload, apiId, logKey);
								}
								responseJson = buildErrorResponse("HOST COMM FAILURE", 0);
							} else {
								LOG.info(logKey + "Not Inside Switch Over");
								if (!secondaryTried) {
									primaryTrialCounter = 0;
								}
							}
						}
					} catch (Exception e) {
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
								responseCode = connection.getResponseCode();
								closeConnection(logKey);
							} else {
								if (response != null) {
								responseCode = response.code();
								}
							}
							LOG.info(logKey + "Exception responseCode : " + responseCode);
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
							LOG.error(logKey + "executed");
							closeConnection(logKey);
						}
						LOG.error(logKey + "Response code is : " + responseCode);
						if (responseCode != 0) {
							if (secondaryTried && primaryTried) {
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
						closeConnection(logKey);
						if (hostTimeOutTimer != null) {
							hostTimeOutTimer.cancel();
							hostTimeOutTimer.purge();
							hostTimeOutTimer = null;
						}
					}
				}
			} else {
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
			if(primaryConnectionStatus.equals("N") && secondaryConnectionStatus.equals("N")) {
				setDNSFailed(true);
			}
			return responseJson;
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}
	
	class CreateSecondaryConnectionTask extends TimerTask {
		private String logkey;
		private int apiId;
		private Long requestLength;
		private String cctTID;
		private String cctDateTime;

		CreateSecondaryConnectionTask(int apiId, String logKey, Long requestLength,
				String cctTID, String cctDateTime) {
			this.apiId = apiId;
			this.requestLength = requestLength;
			this.cctTID = cctTID;
			this.cctDateTime = cctDateTime;
		}

		public void run() {
			setRuntimeAppId(apiId);
			secondaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 2);
		}
	}

	class CreatePrimaryConnectionTask extends TimerTask {
		private String logkey;
		private int apiId;
		private Long requestLength;
		private String cctTID;
		private String cctDateTime;

		CreatePrimaryConnectionTask(int apiId, String logKey, Long requestLength,
				String cctTID, String cctDateTime) {
			this.apiId = apiId;
			this.requestLength = requestLength;
			this.cctTID = cctTID;
			this.cctDateTime = cctDateTime;
		}

		public void run() {
			setRuntimeAppId(apiId);
			primaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 1);
		}
	}

	class HostTimer extends TimerTask {
		int i = 0;

		public void run() {
			i++;
			if ((i == 24) || (hostResponse != null && hostResponse.length() > 30)) {
				synchronized (hostTimerObject) {
					hostTimerObject.notify();
				}
				closeConnection("");
				return;
			}
		}
	}
}
