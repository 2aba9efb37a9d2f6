/*
 * Drives a USB serial link to a pinpad device (called PED or CCT in the code). It finds and opens
 * the device, reads framed text messages, and routes each one to a waiting POS caller, to a host
 * through NewSerialHostConnectionManager, or to installation and upgrade flows. A caller registers
 * a monitor object, hands its request to setCctRequest and waits. The request sits in requestQ
 * until the next heartbeat frame, is written, and is tracked through ACK and response timers until
 * notifyRequest or sendCommError stores cctResponse and wakes the waiters. Incoming bytes arrive
 * on the SerialInputOutputManager thread and are gathered by readSerial, whose parsing switches on
 * the static isAutoInstFlow flag. Timers watch the port, the heartbeat age and pending requests,
 * and reconnect through createPEDSocket when the link drops.
 */
package com.dorterio.aesdk.managers;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.managers.sm.StateManagementManager;
import com.dorterio.usbSerial.driver.CdcAcmSerialDriver;
import com.dorterio.usbSerial.driver.ProbeTable;
import com.dorterio.usbSerial.driver.UsbSerialDriver;
import com.dorterio.usbSerial.driver.UsbSerialPort;
import com.dorterio.usbSerial.driver.UsbSerialProber;
import com.dorterio.usbSerial.util.SerialInputOutputManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * One instance owns the port, the request map and all timers. isAutoInstFlow, apppresent,
 * heartBitTime, counter and chipinserted are static and therefore shared by every instance.
 */
public class SerialManagerUSB implements IntrManager{
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("SerialManagerUSB");
	/**
	 * Starts true, so readSerial begins with the installer parser. It switches to the framed POS
	 * parser once a text <<STX>> or <<ETX>> application frame arrives in install mode, or when an
	 * install flow ends with setAutoInstFlow(false).
	 */
	public static volatile boolean isAutoInstFlow = true;
	/**
	 * Set true by readSerial when, in install mode, it recognises an application frame instead of
	 * an installer reply.
	 */
	public  static volatile boolean apppresent = false;
	/**
	 * Message code that mHandler forwards to readExecutor; messages with any other what value are
	 * dropped.
	 */
	final int handlerState = 0; 
	/**
	 * Time of the last <<HeartBeat>> frame, read by HeartBit. While it is still 0, the first check
	 * sees a gap of many minutes and raises alert 01.
	 */
	private static volatile long heartBitTime = 0;
	/**
	 * An unmatched [P] response is answered with NAK while nakRetries is below this limit. After
	 * that, each further mismatch gets CANCEL until a framed ACK resets nakRetries to 0.
	 */
	private final int MAXNAKTRY = 3;
	private String lastRequest;
	private volatile int nakRetries;
	/**
	 * Runs the SerialInputOutputManager read loop. Because the executor is single-threaded, a
	 * newly submitted reader only starts after the stopped one returns.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
	/**
	 * Runs MyRunnable parse tasks handed over by mHandler, one at a time and in order.
	 */
	private final ExecutorService readExecutor = Executors.newSingleThreadExecutor();
	private final String logKey = "";
	/**
	 * Reconnect attempts counted by monitorPort. It is reset whenever a complete frame or
	 * heartbeat is parsed, and after installation is started.
	 */
	private static int counter = 0;
	/**
	 * Pending POS request texts in arrival order, capacity 20. setCctRequest uses put, so a caller
	 * blocks while 20 are waiting. The head leaves only on its framed ACK, or when sendCommError
	 * removes it.
	 */
	private final BlockingQueue<String> requestQ = new ArrayBlockingQueue<>(20);
	/**
	 * Single permit, held by setCctRequest while it checks requestMap and adds to both requestMap
	 * and requestQ.
	 */
	private final Semaphore lock = new Semaphore(1);
	/**
	 * Pending requests keyed by request type, e.g. Sale for a request containing <SaleRequest>. A
	 * [P] response is matched to the same key through responseType, and notifyRequest removes the
	 * entry.
	 */
	private final ConcurrentHashMap<String, RequestInformation> requestMap = new ConcurrentHashMap<>();
	/**
	 * Gathers bytes across reads until a frame is complete. It is emptied after a full frame, a
	 * bare ACK, or a whole installer message.
	 */
	private final StringBuilder sBuffer = new StringBuilder();
	/**
	 * Joins the SignatureData of multi-packet signature responses. It is emptied once the joined
	 * data has been spliced into the last packet.
	 */
	private final StringBuffer signatureBuffer	= new StringBuffer();
	/**
	 * Carries the HeartBeatMonitor tasks. The timer itself is never cancelled; heartBeatMonitor
	 * only cancels the previous task before scheduling a new one.
	 */
	private final Timer heartBeatportMonitor = new Timer();
	/**
	 * Last host reply from the [H] path. It is written again unchanged when the same transaction
	 * type repeats, and initializingValueForSm reads its responseCode.
	 */
	JSONObject hostRes;
	private final boolean checkAda = true;
	/**
	 * Chip-status flag set by parseIdleData and cleared by readSerial after the chip-not-removed
	 * error has been scheduled.
	 */
	private static boolean chipinserted = false;
	/**
	 * True from the moment the queue head is written on a heartbeat until its framed ACK, any
	 * transaction-detail frame, or notifyRequest. While it is true, heartbeats do not write
	 * another request.
	 */
	private boolean isReqSent;
	protected byte[] mWriteBuffer = new byte[16 * 1024];
	/**
	 * Seconds used for the response timer (trigger 2). It defaults to the PED waiting time and is
	 * replaced by the per-API timeout when one exists.
	 */
	double waitTime;
	protected UsbEndpoint mReadEndpoint;
	protected UsbDeviceConnection mConnection = null;
	private static final int DEFAULT_WRITE_BUFFER_SIZE = 16 * 1024;
	protected UsbEndpoint mWriteEndpoint;
	protected UsbRequest mUsbRequest;
	/**
	 * Current reader. stopIoManager stops and clears it before every restart or close.
	 */
	private SerialInputOutputManager mSerialIoManager; 
	/**
	 * Main-looper handler that moves byte arrays tagged with handlerState onto readExecutor, so
	 * parsing does not run on the main thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			byte[] data = (byte[]) msg.obj;
			String dataString = new String(data);
			if (msg.what == handlerState) {
				MyRunnable run = new MyRunnable(data);
				readExecutor.execute(run);
			}
		}
	};
	
	/**
	 * Monitor shared with callers. notifyRequest and sendCommError set cctResponse and then call
	 * notifyAll on it.
	 */
	private volatile Object mObject;
	String lastmsg = "";
	/**
	 * cctResponse is the last answer handed to callers. currentRequestWritten is the last queued
	 * request written to the port, which is resent when a NAK arrives.
	 */
	private volatile String cctResponse="",currentRequestWritten="";
	/**
	 * Last transaction type forwarded to the host, used to spot retransmissions. Framed ACKs and
	 * matched [P] responses clear it, which ends duplicate suppression.
	 */
	private volatile String requestSendToHost = "";
	UsbSerialPort sPort ;
	/**
	 * True while an install, upgrade or registration exchange runs. In that state setCctRequest
	 * answers at once with the upgrade-in-progress error instead of queuing the request.
	 */
	private volatile boolean isInst = false;
	/**
	 * Single timer for triggers 5 and above. handleTimeOut cancels it before acting on any such
	 * trigger, so at most one is pending.
	 */
	private volatile Timer timeOutHanlder = null;
	private Timer watchDog = new Timer();
	/**
	 * Last heartbeat text. A complete frame equal to it is not logged, which keeps repeated
	 * heartbeats out of the log.
	 */
	private volatile String prevHearBeat = "<<STX>><<HeartBeat>><<ETX>>";
	private Timer heartBeat = new Timer();
	/**
	 * Set when a bare ACK arrives in POS mode. The DOWNLOADFAILED retry loops clear it first and
	 * stop once it turns true.
	 */
	private volatile boolean ackReceived = false;
	/**
	 * Time of the last complete frame or heartbeat; monitorPort compares it with the current time.
	 */
	private volatile long lastHbTime = 0; 
	private HeartBeatMonitor heartbeatmonitor = null;
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	/**
	 * createPEDSocket sets mPermissionRequested and polls it. usbReceiver clears it and sets
	 * mPermissionGranted on approval, and closeStream clears both.
	 */
	private volatile boolean mPermissionRequested=false;
	private volatile boolean mPermissionGranted=false;

	/**
	 * Registers mUsbReceiver for attach and detach broadcasts on the activity context, so
	 * AndroidUtils must already hold a context when this object is built.
	 */
	public SerialManagerUSB() {
		LOG.error("SerialManagerUSB registerReceiver");
		final IntentFilter filter = new IntentFilter();
		filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		AndroidUtils.getActivityContext().registerReceiver(mUsbReceiver, filter);
	}

	/**
	 * Static, so the value is shared across instances; it is set by readSerial and by
	 * setApppresent.
	 */
	public static boolean isApppresent() {
		return apppresent;
	}

	public static void setApppresent(boolean apppresent) {
		SerialManagerUSB.apppresent = apppresent;
	}

	 private static String[] extractTerminslAndSerial(String payloadReceived) {
			int tidStartIndex = payloadReceived.indexOf("1.3~");
			int serialStartIndex = payloadReceived.indexOf("2.2~");
			
			if (tidStartIndex != -1 && serialStartIndex != -1) {
				tidStartIndex += "1.3~".length();
				String tidAndSerial = payloadReceived.substring(tidStartIndex, serialStartIndex);
				
				return tidAndSerial.split("\u001C2\\.1~");
			}
			return null;
		}

	@Override
	public synchronized void closeStream() {
		stopIoManager();
		try {
			if (mConnection != null) {
				LOG.info("************************* CONNECTION CLOSED **************************** ");
				mConnection.close();
			}
			mPermissionRequested = false;
			mPermissionGranted = false;
			if (sPort != null) {
					LOG.info("************************* PORT CLOSED **************************** ");
					sPort.close();
			}
		} catch (Exception e) {
			LOG.error("EXCEPTION @ close PORT", e);
		}finally {
			mConnection = null;
			sPort = null;
		}
		
	}
	
	@Override
	public synchronized boolean checkConnectivityStatus() {
		boolean deviceStatus = false;
		try {
			if (mConnection != null && sPort != null) {
				deviceStatus = true;
			}
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @    ()   ", e);
		}
		LOG.info("Device Connection Status :  " + deviceStatus);
		return deviceStatus;
	}


	/**
	 * Parses whatever bytes the reader delivered. The method is synchronized, so it never overlaps
	 * closeStream, createPEDSocket or setCctRequest on this instance; slow install work is moved
	 * to new threads so the reader is released. Outside install mode it waits for <<ETX>> and
	 * dispatches on the frame's markers; in install mode it strips spaces and classifies installer
	 * replies. Every exception is caught and logged, so a malformed frame is dropped rather than
	 * stopping the reader.
	 */
	public synchronized void readSerial(byte[] tempBuf) {
		try {
			JSONObject hostRequest = new JSONObject();
			String apiName="";
			

			// POS mode. Bytes are decoded with the platform default charset and the whole buffer
			// is trimmed before matching.
			if (!isAutoInstFlow) {
				sBuffer.append(new String(tempBuf));
				String response = StringUtils.trim(sBuffer.toString());
				// A bare ACK outside any frame only signals the install flows through ackReceived.
				// A framed <<STX>><<ACK>><<ETX>> is handled further down instead.
				if(response.contains("<<ACK>>") && !(response.contains("<<ETX>>")) && !(response.contains("<<STX>>"))) {

					LOG.info("ADSDK RECEIVED ACK");
					ackReceived = true;
					sBuffer.delete(0, sBuffer.length());
					
				}
				else if(StringUtils.isNotBlank(response) && (response.contains("<<ETX>>"))) {
					// A frame counts as complete once <<ETX>> has arrived. The buffer is cleared
					// first so the next read starts fresh, and any complete frame counts as life
					// for monitorPort.
					sBuffer.delete(0, sBuffer.length());
					lastHbTime = System.currentTimeMillis();
					counter = 0;
					if (!StringUtils.equalsIgnoreCase(prevHearBeat, response)) {
						LOG.warn("RESPONSE FROM PED ::" + Utils.maskCCTRequest(response));
					}
					// Frames with transaction details are handled here: [H] goes to the host, [P]
					// answers a queued POS request, [A] starts an installation, and PED-rebooted
					// frames re-check registration. Frames that also contain <TXN_REQUEST>[A] are
					// left to the later branches.
					if (response.contains("&TxnDetails=") && (!response.contains("<TXN_REQUEST>[A]"))) {
						isReqSent = false;
						// Host-bound frame. It is ACKed first; encFlag is the text between
						// &EncFlag= and &TxnDetails= and is passed to both the host payload
						// builder and the reply builder.
						if (StringUtils.contains(response, "<<STX>>[H]") && StringUtils.endsWith(response, "<<ETX>>")) {
							writeToPort("<<STX>><<ACK>><<ETX>>");
							String transactionType = getTransType(response);
							String encFlag = StringUtils.substringBetween(response, "&EncFlag=", "&TxnDetails=");
							// A repeat of the last forwarded type is treated as a retransmission.
							// The cached hostRes is written again without another host call.
							if (!requestSendToHost.equalsIgnoreCase(transactionType)) {
								requestSendToHost = transactionType;
								LOG.info("Trans Type is ::" + transactionType);
								String downloadDetails = response;
								// For DownloadDetailsForAdsdkRequest, the JSON between
								// &TxnDetails= and &AdditionalInfo= is rewritten before
								// forwarding. Other types forward the whole frame text.
								if (response.contains("DownloadDetailsForAdsdkRequest")) {
									String payload = StringUtils.substringBetween(response, "&TxnDetails=", "&AdditionalInfo=");
									JSONObject payloadJson = new JSONObject(payload);
									// formFactorInstallation is a hex string wrapped in a
									// 3-character prefix and a 3-character suffix. substring(3)
									// drops the prefix and the next line drops the suffix; a
									// 10-character value keeps its characters 3 to 6.
									String formFactorInstallInfo = payloadJson.getString("formFactorInstallation").substring(3);
									String formFactorInstall = formFactorInstallInfo.substring(0, formFactorInstallInfo.length() - 3);
									String formInfo = HexUtils.getInstance().hexToString(formFactorInstall);
									JSONObject formInfoJson = new JSONObject(formInfo);
									// Only when key 93.1.225 exists is it set to 1 or 0 from the
									// OAuth setting. The JSON is then hex-encoded again and
									// wrapped with the original first three and last three
									// characters.
									if (formInfoJson.has("93.1.225")) {
										LOG.info("Inside Getautodownload request for oauth support");
										if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
											formInfoJson.put("93.1.225", "1");
										} else {
											formInfoJson.put("93.1.225", "0");
										}
										payloadJson.put("formFactorInstallation", payloadJson.getString("formFactorInstallation").substring(0, 3)
												+ HexUtils.getInstance().stringToHex(formInfoJson.toString()) + formFactorInstallInfo.substring(formFactorInstallInfo.length() - 3));
									}

									downloadDetails = payloadJson.toString();
									LOG.info("downloadDetails is ::" + downloadDetails.length());
								} else {
									LOG.info("downloadDetails response :: " + downloadDetails.length());
								}
								NewSerialHostConnectionManager hostObj = new NewSerialHostConnectionManager();
								// Blocking host call made inside readSerial. No further bytes are
								// parsed until it returns. The API id comes from APIID_MAP for the
								// transaction type.
								hostRes = hostObj.handleRequestResponse(InstallationUtils.getCctToHostFFPayLoad(downloadDetails, encFlag, transactionType), EnterpriseConstants.APIID_MAP.get(transactionType), "");
								// With SmFlag 1, API 1003 answering 50003 or 51014 records a
								// state-management alert through initializingValueForSm. Any other
								// result clears alert 04 if isHostCmsFailedAlert is set, and alert
								// 03 if isTimeOutSent is set.
								if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
									if (((Utils.getString(hostRes, "responseCode").equalsIgnoreCase("50003")) || (Utils.getString(hostRes, "responseCode").equalsIgnoreCase("51014"))) && EnterpriseConstants.APIID_MAP.get(transactionType).equals(1003)) {
										initializingValueForSm(response);
									} else {
										if (EcommConfiguration.getAutoInstBO().isHostCmsFailedAlert()) {
											StateManagementManager.aesdkAlertStore("04", false);
											EcommConfiguration.getAutoInstBO().setHostCmsFailedAlert(false);
										}
										if (EcommConfiguration.getAutoInstBO().isTimeOutSent()) {
											StateManagementManager.aesdkAlertStore("03", false);
											EcommConfiguration.getAutoInstBO().setTimeOutSent(false);
										}
									}
								}
								// Type 02 updates registration matrix entry 4, type 06 stores the
								// key from the reply, and type 04 maps URLs from the reply.
								if (requestSendToHost.equalsIgnoreCase("02")) {
									updateCctRegistration(hostRes);
								}
								if (requestSendToHost.equalsIgnoreCase("06")) {
									InstallationUtils.storeKey(hostRes);
									LOG.info("KeyExchange Response Store at AESDK");
								}
								if (requestSendToHost.equalsIgnoreCase("04")) {
									InstallationUtils.urlMapper(hostRes);
								}
								// The first type-01 transaction answered with 000 is marked
								// completed and persisted. Later approvals skip this step because
								// the flag is already set.
								if (EcommConfiguration.getAutoInstBO() != null && requestSendToHost.equalsIgnoreCase("01") && !EcommConfiguration.getAutoInstBO().isFirstTransactionCompleted()
										&& StringUtils.equalsIgnoreCase("000", Utils.getString(hostRes, "responseCode"))) {
									LOG.info("First Trasnaction is Approved");
									EcommConfiguration.getAutoInstBO().setFirstTransactionCompleted(true);
									InstallationUtils.dataPersisterUtility();
								}
								Thread.sleep(350);
								writeToPort(InstallationUtils.getHostToCctResponse(hostRes, encFlag, requestSendToHost));
								LOG.info("*************Trans Type************ " + transactionType);
							}else {
								// The retransmission reuses hostRes with an empty encFlag.
								LOG.info("**********************Same Requst Received*************************");
								Thread.sleep(350);
								writeToPort(InstallationUtils.getHostToCctResponse(hostRes, "", requestSendToHost));
							}

						}else if (StringUtils.contains(response, "<<STX>>[P]") && StringUtils.endsWith(response, "<<ETX>>")) {
							// POS-bound response: it must be matched to a pending request before
							// it is ACKed and handed to the caller.
							LOG.info("CCT REQUEST COMING TO AESDK SENDING TO POS" + System.currentTimeMillis());
							if (response.contains("SignatureResponse")) {
								String signType = StringUtils.substringBetween(response, "&SignatureType=", "&SignatureData=");
								String signData = StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode=");
								// Type 02 signatures can span packets. While NextPacket is not N,
								// each packet is ACKed and readSerial returns early. Finally the
								// last packet's SignatureData is replaced by the joined data:
								// packets AB then CD make the response carry ABCD.
								if (signType.equalsIgnoreCase("02") && StringUtils.isNotBlank(signData)) {
									boolean isMoreSignature = collectSignatureData(response);
									if (isMoreSignature) {
										writeToPort("<<STX>><<ACK>><<ETX>>");
										return;
									} else {
										response = response.replace(StringUtils.substringBetween(response, "&SignatureData=", "&ResponseCode="), signatureBuffer.toString());
										signatureBuffer.setLength(0);
									}
								}
							}
							// Maps the response to a pending key, e.g. <SaleResponse> gives Sale,
							// the same key requestType derived from <SaleRequest>.
							String reqType = responseType(response);
							if(requestMap.get(reqType) == null) {
								LOG.info("######### Received Different Response #########  ");

								// Counting from nakRetries 0, the first three mismatches get NAK
								// (count 1, 2, 3) and the fourth and later get CANCEL.
								if(nakRetries < MAXNAKTRY){
									LOG.info("Sending NAK to CCT <<STX>><<NAK>><<ETX>>");
									writeToPort("<<STX>><<NAK>><<ETX>>");
									nakRetries++;
								}else {
									LOG.info("######### Cancel Packet Sent #########");
									writeToPort("<<STX>><<CANCEL>><<ETX>>");
								}
							}else {
								// Matched response: ACK the terminal, cancel the request's timer
								// with trigger 0, then wake the waiting caller through
								// notifyRequest, which also removes the map entry.
								LOG.info("######### Sending ACK #########");
								requestSendToHost = "";
								writeToPort("<<STX>><<ACK>><<ETX>>");
								handleTimeOut(0, requestMap.get(reqType));
								notifyRequest(requestMap.get(reqType), response);
							}

						}else if (response.contains("<<STX>>[A]") && response.endsWith("<<ETX>>")) {
							// Installation sleeps and reopens the port, so it runs on a new thread
							// and readSerial returns at once.
							Runnable r = new AutoInstallationRunnable(response);
							new Thread(r).start();
						}else if ((response.contains("<<HeartBeat_PED_Rebooted>>&TxnDetails=")) || (response.contains("<<STX>><<HeartBeat_PED_Rebooted"))) {
							// The payload ends at &AdditionalInfo= when that marker is present,
							// otherwise at <<ETX>>.
							isInst = false;
							String payload = "";
							if (response.contains("&AdditionalInfo=")) {
								payload = StringUtils.substringBetween(response, "&TxnDetails=", "&AdditionalInfo=");
							} else {
								payload = StringUtils.substringBetween(response, "&TxnDetails=", "<<ETX>>");
							}
							if (StringUtils.isNotBlank(payload)) {
								// The payload is hex text decoded to bytes and parsed as JSON.
								// Keys 1.3 and 2.1 are compared with the stored dummy TID and
								// serial number.
								JSONObject payloadJson = new JSONObject(new String(Utils.hex2byte(payload)));
								String tid = payloadJson.optString("1.3");
								String serialNo = payloadJson.optString("2.1");
								if (StringUtils.equalsIgnoreCase(tid, EcommConfiguration.getAutoInstBO().getCctDummyTid()) && StringUtils.equalsIgnoreCase(serialNo, EcommConfiguration.getAutoInstBO().getCctSerialNumber())) {
									writeToPort(getPedRebootedResponse("Y"));
								} else {
									// On a mismatch the terminal is registered again through API
									// 04. APPROVAL in 72.6 stores the new serial and TID, answers
									// Y and sets matrix entry 4 to 1; any other result answers N
									// and sets it to 0.
									InstallationUtils.deleteTaveFile();
									NewSerialHostConnectionManager hostObj = new NewSerialHostConnectionManager();
									JSONObject liveResponseRequest = hostObj.handleRequestResponse(InstallationUtils.makePayLoad(EnterpriseConstants.APIID_MAP.get("04"), InstallationUtils.getLiveTemplateParametersRequest(payloadJson)), EnterpriseConstants.APIID_MAP.get("04"), "");

									JSONObject getPlainPayload = InstallationUtils.getPlainPayload(liveResponseRequest);

									if (StringUtils.equalsIgnoreCase(getPlainPayload.optString("72.6"), "APPROVAL")) {
										EcommConfiguration.getAutoInstBO().setCctSerialNumber(serialNo);
										LOG.info("### setCctDummyTid ### 2 ");
										EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(getPlainPayload, "1.3"));
										writeToPort(getPedRebootedResponse("Y"));
										InstallationUtils.updateMatrix(4, "1");
										InstallationUtils.dataPersisterUtility();
									} else {
										writeToPort(getPedRebootedResponse("N"));
										LOG.info("### CCT RE-REGISTRATION FAILED ###");
										InstallationUtils.updateMatrix(4, "0");
									}

								}
							} else {
								// A rebooted frame with no payload is simply answered as
								// registered.
								writeToPort(getPedRebootedResponse("Y"));
							}
						}

					}else if(response.contains("<<STX>><<HeartBeat>>")){
						// Heartbeats refresh both liveness clocks. They are the only point where
						// queued requests are written: the queue head goes out once per heartbeat
						// while isReqSent is false, followed by a 5 s ACK timer (trigger 1).
						prevHearBeat = response;
						isInst =false;
						heartBitTime = System.currentTimeMillis();
						lastHbTime = System.currentTimeMillis();
						counter = 0;
						if(StringUtils.isNotBlank(requestQ.peek()) && !isReqSent){
							if (response.contains("<<STX>><<HeartBeat>>") && response.contains("IDLE_DATA")) {
								// If IDLE_DATA reports 02 under key 400.13, the head request is
								// not written. Trigger 20 fails it at once with the
								// chip-not-removed response, and the flag is reset.
								chipinserted = parseIdleData(response);
								if (chipinserted) {									
									handleTimeOut(20, requestMap.get(requestType(requestQ.peek())));
									chipinserted = false;
								} else {
									// Kept so a later NAK can resend exactly this text.
									this.currentRequestWritten = requestQ.peek();
									writeToPort(requestQ.peek());
									handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
									isReqSent = true;
								}
							} else {
								this.currentRequestWritten = requestQ.peek();
								writeToPort(requestQ.peek());
								handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
								isReqSent = true;
							}
						}else if (response.contains("<<STX>><<HeartBeat>><SM_DATA>") && EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
							// With nothing to send, SM_DATA heartbeats (when SmFlag is 1) and
							// IDLE_DATA heartbeats get a parsed reply; plain heartbeats get ALIVE.
							writeToPort(InstallationUtils.CCTAlertParser(response));
						}else if(response.contains("<<STX>><<HeartBeat>><IDLE_DATA>")){
							
							writeToPort(InstallationUtils.parseandActionIdleData(response));
						
						} else {
							writeToPort("<<STX>><<ALIVE>><<ETX>>");
						}
					}else if(response.contains("GetInstallStatusRequest")) {
						// isInst blocks new POS requests while this status exchange runs. Each
						// value is the text between neighbouring markers, e.g.
						// ...&SoftwareVersion=v&SerialNo=s&OSVersion=o&TID=t</GetInstallStatusRequest>
						// gives v, s, o and t.
						isInst =true;
						setCctResponse(response);
						String serialNumber = StringUtils.substringBetween(response, "SerialNo=", "&OSVersion=");
						String tid = StringUtils.substringBetween(response, "&TID=", "</GetInstallStatusRequest>");
						
						EcommConfiguration.getAutoInstBO().setOsVersion(StringUtils.substringBetween(response, "&OSVersion=", "&TID="));
						EcommConfiguration.getAutoInstBO().setCurrentApplicationVersion(StringUtils.substringBetween(response, "&SoftwareVersion=", "&SerialNo="));
						InstallationUtils.dataPersisterUtility();
						// Matrix entry 4 becomes 1 only when both serial and TID match the stored
						// values; the same status reply is written either way.
						if (StringUtils.equalsIgnoreCase(serialNumber, EcommConfiguration.getAutoInstBO().getCctSerialNumber()) && StringUtils.equalsIgnoreCase(tid, EcommConfiguration.getAutoInstBO().getCctDummyTid())) {
							InstallationUtils.updateMatrix(4, "1");
							writeToPort(InstallationUtils.getInstalationStatus());
						}else {
							InstallationUtils.updateMatrix(4, "0");
							writeToPort(InstallationUtils.getInstalationStatus());
						}
						isInst =false;
						// The JSON after &AdditionalInfo= supplies key 302.85 for encryption-map
						// entry 01, set only when the map exists, and the offline transaction
						// count.
						String additionalInfo = StringUtils.substringBetween(response, "&AdditionalInfo=", "<<ETX>>");
						JSONObject addInfoJson = new JSONObject(additionalInfo);
						if(EcommConfiguration.getAutoInstBO().getEncryptionMap()!=null)
						EcommConfiguration.getAutoInstBO().getEncryptionMap().put("01", Utils.getString(addInfoJson, "302.85"));
						InstallationUtils.processOfflineTxnCount(addInfoJson);
					} else if (response.contains("<<STX>><<DUMMY>>")) {
						
						// DUMMY frame. The optional JParam JSON updates the model name (3.2) and,
						// when present, the app version (3.5) and ffCode (91.2.4).
						isInst =true;
						setCctResponse(response);
						String serialNo = StringUtils.substringBetween(response, "SerialNo=", "<<LIVE>>");
						String jParam = "";

						jParam = StringUtils.substringBetween(response, "&JParam=", "<<ETX>>");
						if(StringUtils.isNotBlank(jParam)) {
						JSONObject jParamJson = new JSONObject(jParam);
						InstallationManager.setModelName(Utils.getString(jParamJson, "3.2"));
						if(jParamJson.has("3.5"))
						InstallationManager.setCctAppVersion(jParamJson.getString("3.5"));
						if(jParamJson.has("91.2.4"))
						InstallationManager.setFfCode(jParamJson.getString("91.2.4"));
						InstallationManager.getModelName();
						}
						String ffCode = InstallationManager.getFfCode();
						// A known serial gets dummy response 1 with no host call. An unknown
						// serial triggers API 1037: 000 in 72.2 stores the serial and the TID
						// (1.3) and answers with response 2, otherwise response 1.
						if(StringUtils.isNotBlank(serialNo) && StringUtils.equalsIgnoreCase(serialNo, EcommConfiguration.getAutoInstBO().getCctSerialNumber())) {
							writeToPort(InstallationUtils.getDummyResponse(1));
						}else {
							JSONObject autoInstRes = InstallationUtils.sendAutoInstReq(InstallationUtils.makePayLoad(1037, InstallationUtils.autoInstallStatusRequest(ffCode,InstallationManager.getModelName(), serialNo,
									InstallationManager.getCctAppVersion(), "", "","")));
							JSONObject getPlainPayload = InstallationUtils.getPlainPayload(autoInstRes);
							if(Utils.getString(getPlainPayload, "72.2").equalsIgnoreCase("000")) {
								EcommConfiguration.getAutoInstBO().setCctSerialNumber(serialNo);
								LOG.info("### setCctDummyTid ### 1 ");
								EcommConfiguration.getAutoInstBO().setCctDummyTid(Utils.getString(getPlainPayload, "1.3"));
								writeToPort(InstallationUtils.getDummyResponse(2));
								InstallationUtils.dataPersisterUtility();
							}else {
								LOG.error("### Auto-Installation Status Response Failed ###");
								writeToPort(InstallationUtils.getDummyResponse(1));
							}
							isInst =false;
						}
					}else if (response.contains("GETPOSCOM")) {
						// Answered with the configured baud rate, see getPosComResponse.
						writeToPort(getPosComResponse());
					}else if (response.contains("<<STX>><<ACK>><<ETX>>") || response.contains("<<STX>><<BYPASSACK>><<ETX>>")){
						// Framed ACK. It resets the NAK count and the duplicate window. If a
						// request was outstanding, the queue head is removed and its response
						// timer (trigger 2) starts, so the caller now waits up to the PED waiting
						// time or the per-API timeout.
						LOG.info("######### Received ACK #########");
						nakRetries = 0;
						requestSendToHost = "";
						if(isReqSent) {
							isReqSent = false;
							handleTimeOut(2, requestMap.get(requestType(requestQ.poll())));
						}else {
							LOG.info("Nothing to Write");
						}
					} else if(response.contains("<<NAK>>")){
						// NAK: the last written queued request is sent again unchanged.
						writeToPort(currentRequestWritten);
						LOG.info("######### Received NAK #########");
						isInst = false;
					}
					else if (StringUtils.isNotBlank(response) && EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {

						// With OAuth on, any other complete frame is read as JSON between <<STX>>
						// and <<ETX>>. A PayloadRequest wrapper is decrypted and every "1|"
						// removed before parsing. Only DownloadDetailsForAdsdkRequest, found by
						// key or by ApiName, starts the upgrade thread.
						LOG.info("Oauth Enable - downloaddetailsforAESDK");
						response = StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>");
						JSONObject jsonResponse = new JSONObject(response);
						if (jsonResponse.has("PayloadRequest")) {
							String decrepyedResponse=ADKUtilities.payloadDecrypter(jsonResponse);
							decrepyedResponse=StringUtils.replace(decrepyedResponse,"1|", "");
							apiName=jsonResponse.optJSONObject("PayloadRequest").optString("ApiName");
							jsonResponse.optJSONObject("PayloadRequest").optString("EncFlag");
							jsonResponse = new JSONObject(decrepyedResponse);
						}
						String requestType = responseType(jsonResponse);
						LOG.info("requestType :: " + requestType);
						
						// Falls back to the empty hostRequest object when no type can be derived.
						JSONObject childjsonObject = StringUtils.isNotBlank(requestType) ? jsonResponse.optJSONObject(requestType) : hostRequest;
						if (jsonResponse.has("DownloadDetailsForAdsdkRequest")||StringUtils.equalsIgnoreCase(apiName, "DownloadDetailsForAdsdkRequest")) {
							LOG.info("*********** Transaction is going for upgrade process with Oauth ************");
							Runnable r = new AutoInstallationRunnable2(childjsonObject,jsonResponse,requestType);
							new Thread(r).start();
						}

					}
					
					
				}else {
					// The partial frame stays in sBuffer and is completed by the next read.
					LOG.info("PRINTING PARTIAL RESPONSE RECEIVED FROM PED");
				}

			}else {

					// Install mode. Spaces are removed from the whole buffer, so a marker split by
					// a space, such as <<START-APPLICATION DOWNLOAD>>, still matches.
					sBuffer.append(new String(tempBuf));
					String response = StringUtils.replace(sBuffer.toString(), " ", "");

					// Download start is ACKed, trigger 7 cancels the pending installer timer
					// without scheduling a new one, and the text is passed to the waiter.
					if(response.contains("<<START-APPLICATIONDOWNLOAD>>")) {
						writeToPort("<<STX>><<ACK>><<ETX>>");
						handleTimeOut(7, null);
						setCctResponse(response);
						notifyRequest(null, response);
					}

					// A packet framed by STX_VALUE but still missing ETX_VALUE is incomplete; the
					// buffer is kept until the end arrives.
					if(StringUtils.contains(response, EnterpriseConstants.STX_VALUE) && ! StringUtils.contains(response, EnterpriseConstants.ETX_VALUE)) {
						// packet not complete yet, wait for the rest
					} else if (StringUtils.contains(response, "<<STX>>") && !StringUtils.contains(response, "<<ETX>>")) {
						// A text <<STX>> without <<ETX>> means the application answered: the
						// install timer stops, the waiter is woken and POS mode resumes.
						handleTimeOut(7, null);
						notifyRequest(null, response);
						setAutoInstFlow(false);
						setApppresent(true);
					} else {
						// Anything else is a whole message, so the buffer is cleared before it is
						// classified.
						sBuffer.delete(0, sBuffer.length());
						LOG.info("Received Response is Installation Flow ::" + response);
					// After a 9 ms pause, an ACK is passed to the waiter only in zone ING_2 with
					// checkAda false; otherwise it is consumed without notice.
					if (StringUtils.equalsIgnoreCase(response, EnterpriseConstants.HEX_ACK_VAL)) {
							Thread.sleep(9);
							LOG.info("######### Received ACK #########");
							if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") && !InstallationManager.getInstance().checkAda) {
								handleTimeOut(7, null,0);
								setCctResponse(response);
								notifyRequest(null, response);
							}
					} else if(StringUtils.contains(response,"VX820")) {
						LOG.info("Received VX Response ...2");
						handleTimeOut(7, null,0);
						setCctResponse(response);
						notifyRequest(null, response);
					} else if(StringUtils.contains(response, "VFI")) {
						setCctResponse(response);
						LOG.info("ACK WRITTEN FOR ENQ");
					} else if (StringUtils.contains(response, "<<ETX>>") || StringUtils.contains(response, "<<STX>>")) {
						// An application frame during install mode ends install mode and marks the
						// app as present.
						LOG.info("Received Application Response ...1");
						setCctResponse(response);
						handleTimeOut(7, null);
						notifyRequest(null, response);
						setAutoInstFlow(false);
						setApppresent(true);
					}else if (StringUtils.contains(response, "XVER") || StringUtils.contains(response, "XDLD") || StringUtils.contains(response, EnterpriseConstants.ETX_VALUE)
							|| StringUtils.contains(response, EnterpriseConstants.ING_62_CMD)) {
						// Installer replies get a 90 ms pause and a hex ACK, then are passed to
						// the waiter.
						LOG.info("Received ETX Value Response ...3");
						Thread.sleep(90);
						writeToPort(EnterpriseConstants.HEX_ACK_VAL);
						handleTimeOut(7, null);
						setCctResponse(response);
						notifyRequest(null, response);
					}else if (StringUtils.equalsIgnoreCase(response,EnterpriseConstants.HEX_NAK)) {
						// NAK: resends the last ING_62 or ING_07 command recorded by
						// writeToPort(String,int), encoded as ISO-8859-1 bytes.
						LOG.info("NAK VALUE RECEIVED ");
						setCctResponse(EnterpriseConstants.HEX_NAK);
						sPort.write(getLastRequest().getBytes(StandardCharsets.ISO_8859_1), 5000);
					
					} else {
						LOG.info("Default FROM ELSE BLOCK");
					}
				}
			}
		} catch (Exception e) {
			LOG.error("Exception @ readSerial ", e);
		} 

	}
	
	/**
	 * Upgrade flow started on its own thread from an OAuth download-details frame. It needs
	 * download fields 71.3.10, 71.3.11, 71.3.6 and 71.3.8. It then gets a file (already present
	 * for OS event 13 in ING_2, or downloaded), sends DOWNLOADAVAILABLE, closes the port,
	 * installs, leaves install mode, reopens the port and reports the result with asset alerts.
	 * When the download fails it sends DOWNLOADFAILED up to five times.
	 */
	private void oauthupgradePedReq(JSONObject jsonObject2, JSONObject hostResponse, String requestType) {
		JSONObject plainPayload;
		try {
			LOG.info("Alert : Auto installation/Upgrade Flow Started");
			writeToPort(ADKUtilities.ack());
			// Switches readSerial to installer parsing for the length of the flow.
			setAutoInstFlow(true);
			InstallationUtils.setJOB_ID("");
			NewSerialHostConnectionManager hostObj = new NewSerialHostConnectionManager();
			plainPayload = InstallationUtils.getPlainPayload(jsonObject2);
			if (StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.10")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.11")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.6")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.8"))) {
				String ffCode = plainPayload.optString("3.1");
				ADKInstallationManager.setFfCode(ffCode);
				ADKInstallationManager.setOsversion(plainPayload.optString("3.7"));
				// Pads the event type to two digits, e.g. 5 becomes 05 and 13 stays 13. It is
				// combined with status letters to form AST_SM_MAP keys such as 13A or 05ID.
				String eventType = StringUtils.leftPad(plainPayload.optString("91.1.5"), 2, "0");
				String modelName = plainPayload.optString("3.2");
				ADKInstallationManager.setModelName(modelName);
				LOG.info("Clearing inmemory MAP");
				// Empties the in-memory and physical download caches and resets file paths before
				// the new download.
				InstallationUtils.getIngMemoryData().clear();
				InstallationUtils.getPhyMemoryData().clear();
				InstallationUtils.setFilesPath();
				if(EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {
					LOG.info("Inside Application Upgrade flow, request send to  get access token:::");

					// The TID (1.3) and serial (2.1) from the payload are stored before the token
					// request.
					String tid=Utils.getString(plainPayload, "1.3");
					String serno=Utils.getString(plainPayload, "2.1");
					EcommConfiguration.getAutoInstBO().setCctDummyTid(tid);
					EcommConfiguration.getAutoInstBO().setCctSerialNumber(serno);
					JSONObject oauthJson=InstallationUtils.getOAuthToken();

					
					// OS event 13 in zone ING_2 with the OS file already present: no download,
					// straight to install from memory.
					if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") && plainPayload.has("91.1.5") && plainPayload.get("91.1.5").toString().equals("13") && StringUtils.isNotBlank(InstallationUtils.getOsName1())) {
						LOG.info("OS File present at Physical location :> "+InstallationUtils.getOsName1());
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
						writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
						Thread.sleep(2000);
						closeStream();
						Thread.sleep(2000);
						boolean status = installInMemoryData(plainPayload);
						setAutoInstFlow(false);
						createPEDSocket();
						if (status) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
						} else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));
						}
						
					}else if(EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") && plainPayload.has("91.1.5") && plainPayload.get("91.1.5").toString().equals("13") && InstallationUtils.downloadfileOauth(oauthJson,plainPayload)) {

						LOG.info("OS File not present at Physical location, and eventType 13 file download success");
						// From here until the end of the flow, setCctRequest refuses POS requests
						// with upgrade-in-progress.
						isInst = true;
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
						ackReceived = false;
						writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
						Thread.sleep(10000);
						closeStream();
						Thread.sleep(10000);
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));
						boolean status = EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")? installInMemoryData(plainPayload):false;
						setAutoInstFlow(false);
						createPEDSocket();	
						if(status) InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
						else InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));

					}else if (InstallationUtils.downLoadFileCurlforIng(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.8"), Utils.getString(plainPayload, "71.3.5"), Utils.getString(plainPayload, "71.3.4"), "00", Utils.getString(plainPayload, "93.1.103"),oauthJson)) {
						LOG.info("Even type not 13 and event type for ING :"+EnterpriseConstants.AST_SM_MAP.get(eventType + "A")+" file download success ");
						isInst = true;
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
						ackReceived = false;
						writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
						closeStream();
						Thread.sleep(3000);
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));

						boolean status = false;
						if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
							status = installInMemoryData(plainPayload);

						} else {
							// Outside ING_2, .EET files are uploaded and other files installed by
							// command, in both cases only when the name resolves inside sourcedir.
							// Success sets matrix entry 5 for event 12 and entry 6 for event 14.
							if (StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.5")) && Utils.getString(plainPayload, "71.3.5").toUpperCase().endsWith(".EET")) {
								if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
									status = InstallationManager.getInstance().uploadContentForCCT(EcommConfiguration.getConfigFilePath() + "sourcedir" + File.separator + Utils.getString(plainPayload, "71.3.5"), 2, "", false, this);
								}
								LOG.info("Installation Status Is :: " + status);
							} else if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
								String[] command = InstallationManager.getInstance().commandBuilder(Utils.getString(plainPayload, "71.3.5"), 1);
								status = InstallationManager.getInstance().installFile(command, this);
								if(status) {
									if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
										InstallationUtils.updateMatrix(5, "1");
									}
									if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
										InstallationUtils.updateMatrix(6, "1");
									}
								}
							}
						}
						setAutoInstFlow(false);
						createPEDSocket();
						if (status) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
						} else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));
						}

					
					} else {
						// Up to five DOWNLOADFAILED writes 4.5 s apart, about 22.5 s at most,
						// stopping as soon as ackReceived turns true.
						ackReceived = false;
						for (int i = 0; i < 5; i++) {
							if (!ackReceived) {
								writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
								Thread.sleep(4500);
							} else {
								break;
							}
						}
						setAutoInstFlow(false);
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(eventType + "D"), modelName, 2));
						if (plainPayload.getString("91.1.5").equals("13")) {
							LOG.info("OS Download Failed due to ADSDK not getting download details/ File was not available for download");

						} else {
							LOG.info("Dynamic Download Failed OR ADSDK not getting download details/ File was not available for download");

						}
					}
				}else {
					// Same branch structure without OAuth, using downLoadFile instead of the curl
					// download.
					if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") && plainPayload.has("91.1.5") && plainPayload.get("91.1.5").toString().equals("13") && StringUtils.isNotBlank(InstallationUtils.getOsName1())) {
					LOG.info("OS File present at Physical location :> "+InstallationUtils.getOsName1());
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
					writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
					Thread.sleep(2000);
					closeStream();
					Thread.sleep(2000);
					boolean status = installInMemoryData(plainPayload);
					setAutoInstFlow(false);
					createPEDSocket();
					if (status) {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
					} else {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));
					}
				}else if(EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") && plainPayload.has("91.1.5") && plainPayload.get("91.1.5").toString().equals("13") && InstallationUtils.downLoadFile(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.10"), Utils.getString(plainPayload, "71.3.11"), Utils.getString(plainPayload, "71.3.8"), "22", Utils.getString(plainPayload, "71.3.5"),plainPayload.optString("91.1.5"))) {
					LOG.info("OS File not present at Physical location, and eventType 13 file download success");
					isInst = true;
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
					ackReceived = false;
					LOG.info("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
					writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
					Thread.sleep(10000);
					closeStream();
					Thread.sleep(10000);
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));
					boolean status = EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2") ? installInMemoryData(plainPayload) : false;
					setAutoInstFlow(false);
					createPEDSocket();
					if (status)
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
					else
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));

				}else if (plainPayload.getString("91.1.5").equals("13") && !EcommConfiguration.getZoneType().equalsIgnoreCase("MX_2") || !InstallationUtils.downLoadFile(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.10"), Utils.getString(plainPayload, "71.3.11"), Utils.getString(plainPayload, "71.3.8"), "22", Utils.getString(plainPayload, "71.3.5"),plainPayload.optString("91.1.5"))) {
					ackReceived = false;
					for(int i = 0; i < 5; i++) {
						if(!ackReceived) {
							writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
							Thread.sleep(4500);
						} else {
							break;
						}
					}
					setAutoInstFlow(false);
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(eventType + "D"), modelName, 2));
					if(plainPayload.getString("91.1.5").equals("13")) {
						LOG.info("OS Download Failed due to ADSDK not getting download details/ File was not available for download");

					}else {
						LOG.info("Dynamic Download Failed OR ADSDK not getting download details/ File was not available for download");

					}
				}else {
					LOG.info("Even type not 13 and event type:"+EnterpriseConstants.AST_SM_MAP.get(eventType + "A")+"file download success ");
					isInst = true;
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
					ackReceived = false;
					LOG.info("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
					writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
					Thread.sleep(10000);
					closeStream();
					Thread.sleep(10000);
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));

					boolean status = false;
					if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
						status = installInMemoryData(plainPayload);

					} else {
						if (StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.5")) && Utils.getString(plainPayload, "71.3.5").toUpperCase().endsWith(".EET")) {
							if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
								status = InstallationManager.getInstance().uploadContentForCCT(EcommConfiguration.getConfigFilePath() + "sourcedir" + File.separator + Utils.getString(plainPayload, "71.3.5"), 2, "", false, this);
							}
							LOG.info("Installation Status Is :: " + status);
						} else if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
							String[] command = InstallationManager.getInstance().commandBuilder(Utils.getString(plainPayload, "71.3.5"), 1);
							status = InstallationManager.getInstance().installFile(command, this);
							if(status)	{
								if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
									InstallationUtils.updateMatrix(5, "1");
								}
								if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
									InstallationUtils.updateMatrix(6, "1");
								}
							}
						}
					}
					setAutoInstFlow(false);
					createPEDSocket();
					if (status) {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
					} else {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));
					}
				}
			}
			
			}else {
				// Missing download fields: the failure notice built by getDownloadDetails is
				// retried up to five times.
				ackReceived = false;
				for(int i = 0; i < 5; i++) {
					if(!ackReceived) {
						writeToPort(ADKUtilities.getDownloadDetails("DOWNLOAFAILED"));
						Thread.sleep(4500);
					} else {
						break;
					}
				}
				setAutoInstFlow(false);
			}
			// Upgrade over: POS requests are accepted again and downloaded files are removed.
			isInst = false;
			ADKInstallationManager.getInstance().deleteDownloadedFiles();
		}catch (Exception e) {
			LOG.error("Exception @ Upgrade Process ::" + e.getMessage());
		} 

	}
	
	/**
	 * Non-OAuth handling of an [A] frame. Type 02 runs the auto-install: ACK, API 1059, then with
	 * 000 and all four download fields a download, install and port reopen reported by asset
	 * alerts; failures send DOWNLOADFAILED up to five times. Types 03 to 08 get an offline reply.
	 * A repeated type is ignored until requestSendToHost is cleared.
	 */
	private void doInstallation(String response) throws InterruptedException {
		LOG.info("Inside doInstallation :: "  );

		String transactionType = getTransType(response);
		if (!requestSendToHost.equalsIgnoreCase(transactionType)) {
			requestSendToHost = transactionType;
			LOG.info("Trans Type is ::" + transactionType );
			if (requestSendToHost.equalsIgnoreCase("02")) {
				writeToPort("<<STX>><<ACK>><<ETX>>");
				LOG.info("******** Auto installation Flow Started *********" );
				boolean status = true ;
				setAutoInstFlow(true);
				InstallationUtils.setJOB_ID("");
				NewSerialHostConnectionManager hostObj = new NewSerialHostConnectionManager();
				JSONObject hostRes = hostObj.handleRequestResponse(InstallationUtils.getOfflinePayload(response, transactionType), 1059, "");
				LOG.info("************* TRANSACTION GOING FOR OFFLINE PROCESS ************" + transactionType );
				JSONObject plainPayload = InstallationUtils.getPlainPayload(hostRes);
				System.out.println("The HOST response is ::" + plainPayload);
				if (StringUtils.equalsIgnoreCase(Utils.getString(plainPayload, "72.2"), "000") && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.10"))
						&& StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.11")) && StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.6"))
						&& StringUtils.isNotBlank(Utils.getString(plainPayload, "71.3.8"))) {
					String ffCode = InstallationManager.getFfCode();
					String modelName = InstallationManager.getModelName();
					String eventType = StringUtils.leftPad(plainPayload.optString("91.1.5"), 2, "0");
					LOG.info("Clearing data FOR Installation");
					InstallationUtils.getIngMemoryData().clear();
					status = InstallationUtils.downLoadFile(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.10"), Utils.getString(plainPayload, "71.3.11"), Utils.getString(plainPayload, "71.3.8"), "22",
							Utils.getString(plainPayload, "71.3.5"),plainPayload.optString("91.1.5"));

					if (status) {
						isInst = true;
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
						ackReceived = false;
						writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
						// The port is closed right after DOWNLOADAVAILABLE, and the install
						// follows after 3 s.
						closeStream();
						Thread.sleep(3000);
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));

						if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
							status = installInMemoryData(plainPayload);

						} else if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
							String[] command = InstallationManager.getInstance().commandBuilder(Utils.getString(plainPayload, "71.3.5"), 1);
							status = InstallationManager.getInstance().installFile(command, this);
							if (status) {
								if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
									LOG.info("Updating the ADE Key upgrade matrix.............");
									InstallationUtils.updateMatrix(5, "1");
								}
								if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
									LOG.info("Updating the dupkit key upgrade matrix.............");
									InstallationUtils.updateMatrix(6, "1");
								}
								if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "00")) {
									LOG.info("Updating the application upgrade matrix.............");
									InstallationUtils.updateMatrix(3, "1");
								}
							}
						}
						setAutoInstFlow(false);
						// installInMemoryData can reopen the port after a reboot, so it is closed
						// again here before the 3 s pause and a fresh createPEDSocket.
						closeStream();
						Thread.sleep(3000);
						createPEDSocket();
						Thread.sleep(2000);
						if (status) {
							LOG.info("Asset Alert Download Dynamic Files Install Success");
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
						} else {
							LOG.info("Asset Alert Dynamic File Download Failed");
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));

						}
					} else {
						ackReceived = false;
						// This retry loop waits 5.4 s between writes, so five tries take up to 27
						// s.
						for (int i = 0; i < 5; i++) {
							if (!ackReceived) {
								writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
								Thread.sleep(5400);
							} else {
								break;
							}
						}
						setAutoInstFlow(false);
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(eventType + "D"), modelName, 2));
						LOG.info("Dynamic Download Failed");
					}
				} else {
					ackReceived = false;
					for (int i = 0; i < 5; i++) {
						if (!ackReceived) {
							writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
							Thread.sleep(4500);
						} else {
							break;
						}
					}
					setAutoInstFlow(false);
				}
				isInst = false;
				InstallationUtils.setJOB_ID("");
			} else if ("03:04:05:06:07:08".contains(requestSendToHost)) {
				LOG.info("Offline Response write to PED");
				writeToPort(InstallationUtils.handleOfflineTransactions(response, transactionType));
			}

		} else
			LOG.info("Same Requst Received");
	}


	/**
	 * Resolves both paths canonically and accepts only names strictly inside sourcedir. "app.zip"
	 * passes; "../x" or a name resolving to sourcedir itself fails because the prefix includes the
	 * trailing separator. Errors count as outside.
	 */
	private boolean isInSourceDir(String fileName) {
		try {
			File baseDir = new File(EcommConfiguration.getConfigFilePath() + "sourcedir").getCanonicalFile();
			File target = new File(baseDir, fileName).getCanonicalFile();
			return target.getPath().startsWith(baseDir.getPath() + File.separator);
		} catch (Exception e) {
			LOG.error("Exception @ isInSourceDir ", e);
		}
		return false;
	}

	/**
	 * Sets the static chipinserted when key 400.13 in the IDLE_DATA JSON equals 02, and returns
	 * the flag. The method never clears it, so the caller resets it after use.
	 */
	private boolean parseIdleData(String response) {
		try {
			String idleData = StringUtils.substringBetween(response, "<IDLE_DATA>", "</IDLE_DATA>");
			JSONObject idleDataJson = new JSONObject(idleData);
			String chipval = Utils.getString(idleDataJson, "400.13");
			if (StringUtils.equalsIgnoreCase(chipval, "02")) {
				chipinserted = true;
			}
		} catch (Exception e) {
			LOG.info("Exception @ parseIdleData :: " + e.getCause());
		}
		return chipinserted;

	}
	/**
	 * Reads hostRes: 50003 stores alert 04, 51014 stores alert 03 and also records the text
	 * between &DateTime= and &EncFlag= as the transaction time.
	 */
	private void initializingValueForSm(String response) {
		LOG.info("Inside initializingValueForSm ");
		try {
			if (Utils.getString(hostRes, "responseCode").equalsIgnoreCase("50003")) {
				String alertType = "04";
				smResponseParser(response, alertType);
			} else if (Utils.getString(hostRes, "responseCode").equalsIgnoreCase("51014")) {
				String alertType = "03";
				smResponseParser(response, alertType);
				String payLoadTime = StringUtils.substringBetween(response, "&DateTime=", "&EncFlag=");
				LOG.info("Payload Time ::" + payLoadTime);
				if (StringUtils.isNotEmpty(payLoadTime)) {
					StateManagementManager.setTrndateTime(payLoadTime);
				}
			}
		} catch (Exception e) {
			LOG.info("ERROR @ initializingValueForSm ", e);
		}
	}
	
	/**
	 * Removes FILE_SEPARATOR, then takes each field between tags. For example,
	 * "4.11~1004.2~0074.4~12344.1~0172.1" gives amount 100, sequence 007, last four 1234 and type
	 * 01, before the alert is stored as active.
	 */
	private void smResponseParser(String response, String alertType) {
		try {
			String smData = StringUtils.substringBetween(response, "&SMDATA=", "<<ETX>>").replace(EnterpriseConstants.FILE_SEPARATOR, "");
			StateManagementManager.setTransAmount(StringUtils.substringBetween(smData, "4.11~", "4.2~"));
			StateManagementManager.setTrnSeqNumber(StringUtils.substringBetween(smData, "4.2~", "4.4"));
			StateManagementManager.setLastfourDigit(StringUtils.substringBetween(smData, "4.4~", "4.1~"));
			StateManagementManager.setTransType(StringUtils.substringBetween(smData, "4.1~", "72.1"));
			StateManagementManager.aesdkAlertStore(alertType, true);
		} catch (Exception e) {
			LOG.info("ERROR @ smResponseParser " + e.getMessage());
		}
	}
	
	/**
	 * Removes heartbeat prefixes and framed ACK and BYPASSACK markers. The patterns hold no regex
	 * metacharacters, so replaceAll matches them literally; "<<STX>><<ACK>><<ETX>><<STX>>[P]x"
	 * becomes "<<STX>>[P]x".
	 */
	public String filterResponse(String rawCctResponse) {
		LOG.info("Inside filterResponse ");
		try {
			rawCctResponse = rawCctResponse.replaceAll("<<STX>><<HeartBeat>>", "");
			rawCctResponse = rawCctResponse.replaceAll("<<STX>><<HeartBeat_PinPad_Rebooted_", "");
			rawCctResponse = rawCctResponse.replaceAll("<<STX>><<ACK>><<ETX>>", "");
			rawCctResponse = rawCctResponse.replaceAll("<<STX>><<BYPASSACK>><<ETX>>","");
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  filterResponse " + e);
		}
		return rawCctResponse;

	}
	
	@Override
	public void writeToPort(String requestToCct) {
		try {
			if (null != mConnection && sPort != null) {
				if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)) {
					LOG.info("Request Written to PED ::" + Utils.maskCCTRequest(requestToCct));
				}
				sPort.write(requestToCct.getBytes(), 5000);
			} else {
				LOG.info("-------------------- Unable to write request as port is Closed ------------------  ");
			}
		} catch (Exception ex) {
			LOG.info("Exception @ writeToSocket " + ex.getMessage());
		}

	}
	
	@Override
	public synchronized boolean createPEDSocket() {
		LOG.info("Inside createPEDSocket ");

		// Cleared so that this call can issue its own permission request.
		mPermissionRequested = false;
		
		try {
			// The reader is stopped before probing so no read runs while the port is replaced.
			stopIoManager();
			// When already connected, nothing is reopened and the method returns true.
			if (!checkConnectivityStatus()) {
				LOG.info("Refreshing device list ...");
		        UsbManager manager = (UsbManager) AndroidUtils.getActivityContext().getSystemService(Context.USB_SERVICE);
		        final ProbeTable customTable = new ProbeTable();
		        // Registers the two id pairs with the CDC ACM driver so the prober recognises this
		        // device.
		        customTable.addProduct(0x0B00, 0x83, CdcAcmSerialDriver.class);
		        customTable.addProduct(0x0B00, 0xa2, CdcAcmSerialDriver.class);
		        UsbSerialProber prober = new UsbSerialProber(customTable);
		        List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(manager);
		        if (availableDrivers.isEmpty()) {
		            LOG.info("available Drivers is Empty ");
		        }else {
			        // Open a connection to the first available driver.
			        UsbSerialDriver driver = availableDrivers.get(0);
			        LOG.info("Serial Device Details "+driver.getDevice().toString());
			        // Asks for permission only when the device lacks it and no earlier grant is
			        // recorded. Otherwise it treats the device as granted.
			        if (!manager.hasPermission(driver.getDevice()) && !mPermissionRequested && !mPermissionGranted) {
						final IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
						AndroidUtils.getActivityContext().registerReceiver(usbReceiver, filter);
						PendingIntent pendingIntent = null;
						// From Android 12, a PendingIntent must declare mutability. FLAG_MUTABLE
						// lets the system add the device and grant extras, and the explicit
						// package keeps the broadcast inside this app.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							pendingIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0, new Intent(ACTION_USB_PERMISSION).setPackage(AndroidUtils.getActivityContext().getPackageName()),
									PendingIntent.FLAG_MUTABLE);
						} else {
							pendingIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT);
						}
						mPermissionRequested = true;
						manager.requestPermission(driver.getDevice(), pendingIntent);
					}else {
						mPermissionRequested = false;
						mPermissionGranted = true;
					}
					LOG.info("Permission Requested wait over : mPermissionRequested " + mPermissionRequested);
					// Polls up to 10 times, 2900 ms apart, about 29 s in all. usbReceiver clears
					// mPermissionRequested to end the wait early.
					int waitCount = 0;
					while (mPermissionRequested && waitCount < 10) {
						LOG.info("Permission Requested : " + (++waitCount));
						Thread.sleep(2900);
					}
					LOG.info("mPermissionGranted :" + mPermissionGranted);
					if (mPermissionGranted) {
						mConnection = manager.openDevice(driver.getDevice());
						sPort = driver.getPorts().get(0);
						try {
							sPort.open(mConnection);
							// 115200 baud, 8 data bits, 1 stop bit, parity code 0.
							sPort.setParameters(115200, 8, 1, 0);
						} catch (IOException exception) {
							LOG.error("Error setting up device: " + exception.getMessage(), exception);
							// On failure closeStream nulls sPort, so the following
							// onDeviceStateChange starts no reader.
							closeStream();
						}
						onDeviceStateChange();
					}
		        }

			} else {
				LOG.info("INVALID PORT SETTING");
			}
			return checkConnectivityStatus();
		} catch (Exception e){
			LOG.error("Exception @ isPortOpened " + e.getMessage());
			e.printStackTrace();
		}
		return checkConnectivityStatus();
		
	}
	
	/**
	 * Restarts the reader so it reads from the current port.
	 */
	private void onDeviceStateChange() {
		stopIoManager();
		startIoManager();
	}
	
	private void stopIoManager() {
		if (mSerialIoManager != null) {
			mSerialIoManager.stop();
			mSerialIoManager = null;
		}
	}

	/**
	 * Does nothing without a port. Received bytes reach readSerial through mListener on
	 * mExecutor's thread.
	 */
	private void startIoManager() {
		if (sPort != null) {
			LOG.info("Starting io manager ..");
			mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
			mExecutor.submit(mSerialIoManager);
		}
	}
	
	/**
	 * Text between &TxnType= and the next &: "&TxnType=02&EncFlag=1" gives 02. When the marker is
	 * missing, substringBetween returns null.
	 */
	public String getTransType(String pedResponse) {
		LOG.info("Inside getTransType "  );
		String transactionType = "";
		try {
			transactionType = StringUtils.substringBetween(pedResponse, "&TxnType=", "&");
			LOG.info("Transaction Type ::" + transactionType );
		} catch (Exception e) {
			LOG.error("Exception @getTransType ", e);
		}
		return transactionType;
	}
	
	@Override
	public String requestType(String request) {
		 LOG.info("Inside requestType " );
			try {
				int startIndex = request.indexOf("&TxnDetails=") + 12;
				String beforeAmpersand = request.substring(startIndex);
				String txnDetails = beforeAmpersand.substring(0, beforeAmpersand.indexOf("&"));
				String requestType = txnDetails.substring(txnDetails.indexOf("<") + 1, txnDetails.indexOf("Request"));
				LOG.info("REQUEST TYPE SENT ::" + requestType );
				return requestType;
			} catch (Exception e) {
				LOG.error("Exception in requestType");
			}
			return "";
	}

	
	@Override
	public String getErrorResponse() {
		return "PINPAD IS NOT CONNECTED" ;
	}


	
	@Override
	public synchronized String getCctRequest() {
		return this.currentRequestWritten;
	}

	@Override
	public synchronized void setCctRequest(String cctRequest) {
		LOG.info("Inside setCctRequest "  );
		final String reqSend = cctRequest;
		try {
			lock.acquire(1);
			try {
			if (!isInst) {
				String reqType = requestType(cctRequest);
				LOG.debug("Request Key is :: " + reqType );
				LOG.debug("Request Map  :: " + requestMap.get(reqType) );
				LOG.debug("RequestMap size is  :: " + requestMap.size());
				LOG.debug("Request Map is " + requestMap);
				if (requestMap.size() >= 1 && !((reqType.equalsIgnoreCase("CloseTransaction")) || (reqType.equalsIgnoreCase("ByPassScreen")))) {
					LOG.info("PED IS BUSY PROCESSING ANOTHER REQUEST");
					handleTimeOut(10, null);
				} else {
					RequestInformation reqInfo = new RequestInformation();
					reqInfo.setRequestToMaintain(reqSend);
					reqInfo.setRequestSendType(reqType);
					reqInfo.setObject(getmObject());
					requestMap.put(reqType, reqInfo);
					requestQ.put(reqSend);
					handleTimeOut(3, reqInfo);
					LOG.info("REQUEST ADDED TO CCT ::");
				}
			} else {
				// Answered immediately on the caller's thread, without queuing.
				sendCommError(9, null,0);
				LOG.info("UPGRADE IN PROGRESS" );
			}
			} finally {
				lock.release();
			}
		} catch (Exception e) {
			LOG.info("Excepion @ setRequest", e);
		}

	}
	
	/**
	 * Triggers below 5 belong to one request: its old timer is cancelled and, except for 0, a new
	 * one is scheduled — 3 after 30 s, 1 after 5 s, 2 after the response wait. Triggers 5 and
	 * above share timeOutHanlder, cancelled first: 5 after 30 s, 6 after 60 s, 11 after 10 s, 10
	 * after 300 ms, 20 at once on the request's own timer; 7 and other values only cancel. On
	 * expiry, sendCommError runs with the same trigger.
	 */
	private void handleTimeOut(int trigger, RequestInformation reqInfo) {
		try {
			if (trigger < 5) {
				LOG.info("Transaction Trigger with ::" + trigger);
				if (reqInfo != null) {
					if (reqInfo.getTimer() != null) {
						reqInfo.getTimer().cancel();
						reqInfo.getTimer().purge();
					}
					// A cancelled java.util.Timer cannot be reused, so every rescheduling trigger
					// creates a new one. Trigger 0 only cancels, which stops the request from
					// timing out.
					if (trigger != 0) {
						reqInfo.setTimer(new Timer());
					}
					if (trigger == 3) {
						LOG.info("Scheduled this with HB_TRIGGER Trigger");
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), 30000L);
					} else if (trigger == 1) {
						LOG.info("Scheduled this with ACK_TRIGGER Trigger");
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), 5000L);
					} else if (trigger == 2) {
						LOG.info("Shceduled this with RES_TRIGGER Trigger");
						String reqToDetectTimeOut = reqInfo.getRequestSendType();
						// For example, if the type is listed in API_LIST with a timeout of 90, the
						// timer fires after 90000 ms.
						waitTime =EcommConfiguration.getPedWaitingTime();
						if(StringUtils.isNotBlank(reqToDetectTimeOut) && EnterpriseConstants.API_LIST.contains(reqToDetectTimeOut)){
							waitTime  = EnterpriseConstants.API_TIMOUT_MAP.get(reqToDetectTimeOut);
							System.out.println("*******************"+waitTime);
						}
						// The cast drops fractions, so 2.5 seconds becomes 2000 ms.
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), ((long) waitTime) * 1000);
						LOG.info("WaitingTine ::" + waitTime );
					}
				} else {
					LOG.info("REQUEST INFORMATION IS NULL");
				}
			} else {
				if (timeOutHanlder != null) {
					timeOutHanlder.cancel();
					timeOutHanlder.purge();
					timeOutHanlder = null;
				}
				if (trigger == 5) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null)), 30000L);
				} else if (trigger == 6) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null)), 60000L);
				} else if(trigger == 20) {
					LOG.info("Scheduled this with Trigger CHIP NOT REMOVED");
					// Runs the chip-not-removed error immediately on the request's own timer.
					reqInfo.getTimer().cancel();
					reqInfo.setTimer(new Timer());
					reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), Calendar.getInstance().getTime());
				}else if (trigger == 11) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null)), 10000L);
				} else if (trigger == 10) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null)), 300L);
				}
			}
		} catch (Exception e) {
			LOG.info(" Exception @ handleTimeOut ", e);
		}
	}
	
	/**
	 * Variant used by the installer paths. It always creates a new timer below trigger 5, uses
	 * only the PED waiting time for trigger 2, and schedules only triggers 5 (after 40 s, carrying
	 * packetType) and 6; trigger 7 just cancels.
	 */
	private synchronized void handleTimeOut(int trigger, RequestInformation reqInfo,int packetType) {
		try {
			if (trigger < 5) {
				LOG.info(" Transaction Trigger with" + trigger);
				if (reqInfo != null) {
					if (reqInfo.getTimer() != null) {
						reqInfo.getTimer().cancel();
						reqInfo.getTimer().purge();
					}
					reqInfo.setTimer(new Timer());
					if (trigger == 3) {
						LOG.info("Shceduled this with Trigger HB_TRIGGER" );
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), 30000L);
					} else if (trigger == 1) {
						LOG.info("Shceduled this with Trigger ACK_TRIGGER" );
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), 5000L);
					} else if (trigger == 2) {
						LOG.info("Shceduled this with Trigger RES_TRIGGER ");
						reqInfo.getTimer().schedule((new TimeOutHandler(trigger, reqInfo)), ((long) EcommConfiguration.getPedWaitingTime()) * 1000);
					}
				} else {
					LOG.info(" REQUEST INFORMATION IS NULL " );
				}
			} else {
				if (timeOutHanlder != null) {
					timeOutHanlder.cancel();
					timeOutHanlder.purge();
					timeOutHanlder = null;
				}
				if (trigger == 5) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null,packetType)), 40000L);
				} else if (trigger == 6) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule((new TimeOutHandler(trigger, null)), 60000L);
				}
			}
		} catch (Exception e) {
			LOG.info(" Exception @ handleTimeOut ", e);
		}
	}
	
	/**
	 * Triggers of 0 or less do nothing. Outside install mode the request text is first removed
	 * from requestQ. Triggers 9 and 10 wake the shared mObject with the upgrade-in-progress or
	 * busy response; 20 and all others go through notifyRequest with chip-not-removed or TRY
	 * AGAIN, which also drops the map entry. Each answer is wrapped in <TimedOutResponse> with
	 * STX_VALUE, a mapped code and ETX_VALUE.
	 */
	private void sendCommError(int trigger,RequestInformation reqInfo,int packet) {
		LOG.info("Inside sendCommError TRIGGER IS :"+trigger);
		String timedOutResponse = "";
		if(trigger>0) {
			try {
					if(!isAutoInstFlow && reqInfo != null) {
					LOG.info("Removed Request IS FOR HB TO " + trigger + requestQ.remove(reqInfo.getRequestToMaintain()));
				}
				if(trigger == 9){
					 timedOutResponse= "<TimedOutResponse>"+EnterpriseConstants.STX_VALUE+ "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("UPGRADE IN PROGRESS") + "<X>" + "UPGRADE IN PROGRESS"+EnterpriseConstants.ETX_VALUE+ "</TimedOutResponse>";
					synchronized (getmObject()) {
						LOG.info("Notified RI is " + reqInfo);
						setCctResponse(timedOutResponse);
						getmObject().notifyAll();
					}
				}else if (trigger == 10) {
					 timedOutResponse= "<TimedOutResponse>"+EnterpriseConstants.STX_VALUE+ "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("PED IS BUSY") + "<X>" + "PED IS BUSY"+EnterpriseConstants.ETX_VALUE+ "</TimedOutResponse>";
					synchronized (getmObject()) {
						LOG.info("Notified RI is " + reqInfo);
						setCctResponse(timedOutResponse);
						Thread.sleep(100);
						getmObject().notifyAll();
					}
				}else if(trigger == 20) {
					timedOutResponse= "<TimedOutResponse>"+EnterpriseConstants.STX_VALUE+ "<R>" + EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.get("Chip Card Not Removed") + "<X>" + "Chip Card Not Removed"+EnterpriseConstants.ETX_VALUE+ "</TimedOutResponse>";
					LOG.info(" Sending chip inserted Status:"+trigger+ " " + timedOutResponse);
					setCctResponse(timedOutResponse);
					notifyRequest(reqInfo, timedOutResponse);
				} else {
					LOG.info("packet TImeOutResponse for  :: "+packet);
					timedOutResponse= "<TimedOutResponse>"+EnterpriseConstants.STX_VALUE+ "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>" + "TRY AGAIN"+EnterpriseConstants.ETX_VALUE+ "</TimedOutResponse>";
					LOG.info(" Sending the time out Status:"+trigger+ " " + timedOutResponse);
					setCctResponse(timedOutResponse);
					notifyRequest(reqInfo, timedOutResponse);
				}

			} catch (Exception e) {
				LOG.info("Exception in sendCommerroe Response  :: " + e.getMessage());
			}
		}
	}
	
	
	/**
	 * Timer task that runs sendCommError on the timer's thread. packetType is 0 unless the
	 * three-argument constructor is used.
	 */
	private class TimeOutHandler extends TimerTask {
		int trigger=0,packetType ;
		RequestInformation reqInfo = null;

		public TimeOutHandler(int trigTime, RequestInformation ri) {
			this.reqInfo = ri;
			this.trigger = trigTime;
		}
		public TimeOutHandler(int trigTime, RequestInformation ri,int packet) {
			this.reqInfo = ri;
			this.trigger = trigTime;
			this.packetType=packet;
		}

		@Override
		public void run() {
			sendCommError(trigger, reqInfo,packetType);
		}

	}

	/**
	 * Fails every pending request with TRY AGAIN (trigger 4). Each entry has a timer because
	 * setCctRequest starts one with trigger 3. ConcurrentHashMap iteration tolerates the removals
	 * notifyRequest makes.
	 */
	public void notifyAllRequest() {
		LOG.info("Inside notifyAllRequest ");
		try {
			Iterator<String> iter = requestMap.keySet().iterator();
			while (iter.hasNext()) {
				RequestInformation reqInfo = requestMap.get(iter.next());
				if (reqInfo != null) {
					reqInfo.getTimer().cancel();
					reqInfo.getTimer().purge();
					sendCommError(4, reqInfo,0);
				}else {
					LOG.info("RI is Nulll  ");
				}
			}
		} catch (Exception e) {
			LOG.error(" exception @ notifyAllRequest ", e);
		}
	}
	
	@Override
	public void notifyRequest(RequestInformation ri, String response) {
		try {
			if (!isAutoInstFlow) {
				if (ri != null && ri.getObject() != null) {
					isReqSent = false;
					requestMap.remove(ri.getRequestSendType());
					if ((StringUtils.equalsIgnoreCase(ri.getRequestSendType(), "ByPassScreen") && StringUtils.contains(response, "APPROVAL"))
							|| (StringUtils.equalsIgnoreCase(ri.getRequestSendType(), "CloseTransaction") && StringUtils.contains(response, "APPROVAL"))) {
						for (Map.Entry<String, RequestInformation> entry : requestMap.entrySet()) {
							RequestInformation reqInfo = entry.getValue();
							if (reqInfo != null) {
								reqInfo.getTimer().cancel();
								reqInfo.getTimer().purge();
								sendCommError(4, reqInfo,0);
								Thread.sleep(200);
							} else {
								LOG.info("RI is Nulll  ");
							}
						}
					}
					synchronized (ri.getObject()) {
						LOG.info("Notified RI is " + ri);
						setCctResponse(response);
						ri.getObject().notifyAll();
					}
				} else {
					LOG.info(" RI IS NULL ");
				}
			} else {
				setCctResponse(response);
				if (getmObject() != null) {
					synchronized (getmObject()) {
						getmObject().notifyAll();
					}
				} else {
					LOG.info(" Object is Null" );
				}
			}
		} catch (Exception e) {
			LOG.error(" exception @ notifyRequest ", e);
		}
		
	}
	
	
	@Override
	public String responseType(String pedResponse) {
		LOG.info("Inside responseType ");
			try {
				if (!(pedResponse.contains("<SignatureResponse>"))) {
					int startIndex = pedResponse.indexOf("&TxnDetails=") + 12;
					String beforeAmpersand = pedResponse.substring(startIndex);
					String txnDetails = beforeAmpersand.substring(0, beforeAmpersand.indexOf("&"));
					String responseType = txnDetails.substring(txnDetails.indexOf("<") + 1, txnDetails.indexOf("Response"));
					LOG.info("ResponseType ::" + responseType);
					return responseType;
				} else {
					String responseType = "";
					if (pedResponse.contains("&TxnDetails=")) {
						int startIndex = pedResponse.indexOf("&TxnDetails=") + 12;
						String beforeAmpersand = pedResponse.substring(startIndex);
						String txnDetails = beforeAmpersand.substring(0, beforeAmpersand.indexOf("&"));
						responseType = txnDetails.substring(txnDetails.indexOf("<") + 1, txnDetails.indexOf("Response"));
					} else {
						responseType = pedResponse.substring(pedResponse.indexOf("<") + 1, pedResponse.indexOf("Response"));
					}
					return responseType;
				}

			} catch (Exception e) {
				LOG.info("Exception in responseType", e);
			}
			return "";
	}
	
	/**
	 * For a PayloadResponse, ApiName "SaleResponse" gives Sale. Otherwise the type from
	 * ADKUtilities is used only when API_REQRES_MAP knows it and a child object of that name
	 * exists. The default result is "".
	 */
	public String responseType(JSONObject pedResponse) {
		String responseType = "";
		try {
			String requestType=ADKUtilities.getRequestType(pedResponse);
			if (pedResponse.has("PayloadResponse")) {
				JSONObject payloadResponse = pedResponse.optJSONObject("PayloadResponse");
				LOG.info(" Payload" + payloadResponse);
				if (payloadResponse != null) {
					String apiName = Utils.getString(payloadResponse, "ApiName");
					responseType = apiName.substring(0, apiName.indexOf("Response"));
				}
			} else {
				if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(requestType)) {
					if(pedResponse.optJSONObject(requestType)!=null) {
						responseType=requestType;
					}
				}
			}
		} catch (Exception e) {
			LOG.error(" Exception @ responseType" + e.getMessage());

		}
		return responseType;
	}
	
	@Override
	public boolean checkSignatureResponse(String response) {
		return false;
	}
	
	@Override
	public boolean isAutoInstFlow() {
		return isAutoInstFlow;
	}
	
	/**
	 * Static field, so the switch affects every instance and the parsing branch readSerial takes
	 * next.
	 */
	public void setAutoInstFlow(boolean isAutoInstFlow) {
		SerialManagerUSB.isAutoInstFlow = isAutoInstFlow;
	}
	
	/**
	 * Returns the plain payload only when 72.2 is 000; any other result or error gives null.
	 */
	public JSONObject chekDownloadAvailable(JSONObject hostRes) {
		LOG.info("Inside chekDownloadAvailable ");
		JSONObject plainPayload = null;
		try {
			plainPayload = InstallationUtils.getPlainPayload(hostRes);
			if (plainPayload != null && Utils.getString(plainPayload, "72.2").equals("000")) {
				return plainPayload;
			}
		} catch (Exception e) {
			LOG.info("Ignore this Warning Exception @  @chekDownloadAvailable", e);
		}
		return null;
	}
	/**
	 * Marks matrix entry 4 as registered when the host answered 000.
	 */
	public void updateCctRegistration(JSONObject hostRes) {
		LOG.info("Inside updateCctRegistration ");
		JSONObject plainPayload = InstallationUtils.getPlainPayload(hostRes);
		if (plainPayload != null && Utils.getString(plainPayload, "72.2").equals("000")) {
			InstallationUtils.updateMatrix(4, "1");
		}
	}

	@Override
	public void writeToPort(String requestToCct, int trigerType) {
		try {
			if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)) {
				LOG.info("Request written is W1 " + requestToCct);
			}

			if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
				setAutoInstFlow(true);
				setLastRequest(requestToCct);
			}
			writeToPort(requestToCct);

			if (trigerType != -1) {
				handleTimeOut(trigerType, null);
			}
		} catch (Exception e) {
			LOG.error(" Ignore this Warning Exception @ writeToPort", e);
			closeStream();
			setCctResponse(" PINPAD IS DISCONNECTED ");
		}
	}

	@Override
	public void writeToPort(String requestToCct, int trigerTypeTest,int packetType) {
		try {
			if (StringUtils.contains(requestToCct, EnterpriseConstants.ING_62_CMD) || StringUtils.contains(requestToCct, EnterpriseConstants.ING_07_CMD)) {
				setAutoInstFlow(true);
				setLastRequest(requestToCct);
			}
			sPort.write(requestToCct.getBytes(StandardCharsets.ISO_8859_1), 5000);
			if (trigerTypeTest != -1) {
				handleTimeOut(trigerTypeTest, null,packetType);
			}
		} catch (Exception e) {
			LOG.error(" Ignore this Warning Exception @ writeToPort", e);
			closeStream();
			setCctResponse(" PINPAD IS DISCONNECTED ");
		}
	
		
	}
	
	/**
	 * A configured baud rate of 115200 gives "<<STX>><<SETPOSCOM>>&BaudRate=115200<<ETX>>".
	 */
	private String getPosComResponse() {
		
		return "<<STX>><<SETPOSCOM>>&BaudRate=" + EcommConfiguration.getBaud_rate() + "<<ETX>>";
	}
	
	/**
	 * Y gives "<<STX>><<ALIVE>>&PEDRegistered=Y<<ETX>>".
	 */
	private String getPedRebootedResponse(String value) {
		
		return "<<STX>><<ALIVE>>&PEDRegistered=" + value + "<<ETX>>";
	}
	
	@Override
	public synchronized Object getmObject() {
		return mObject;
	}

	@Override
	public synchronized void setmObject(Object mObject) {
		this.mObject = mObject;
	}
	


	/**
	 * Retries createPEDSocket on each run while there is no connection. Once connected it cancels
	 * its own watchDog timer.
	 */
	class PortMonitor extends TimerTask{
		@Override
		public void run() {
			LOG.info("Inside PortMonitor run method ");
			try {
				if(mConnection == null) {
					createPEDSocket();
				}else{
					LOG.info("Watch Dog is Terminated");
					watchDog.cancel();
					watchDog.purge();
				}
			}catch(Exception e) {
				LOG.error("Ignore this Warning Exception @  PortMonitor@run()");
			}

		}
	}

	

	@Override
	public String getCctResponse() {
		return cctResponse;
	}

	@Override
	public void setCctResponse(String cctResponse) {
		this.cctResponse = cctResponse;
	}
	
	/**
	 * A cancelled Timer cannot be scheduled again, so a new one is made. The first check runs
	 * immediately, then every 20 s.
	 */
	public void startPortMonitor() {
		LOG.info(" Watch Dog  snipping for port");
		try {
			watchDog.cancel();
			watchDog.purge();
			watchDog = new Timer();
			watchDog.schedule(new PortMonitor(),0, 20000L);
		}catch(Exception e) {
			LOG.error("Ignore this Warning Exception @  startPortMonitor" + e.getMessage());
		}

	}
	
	/**
	 * After this, watchDog cannot be scheduled again until startPortMonitor creates a new timer.
	 */
	public void stopTimer() {
		try {
			this.watchDog.cancel();
			this.watchDog.purge();
			LOG.info(" Terminating the watch dog here ");
		}catch(Exception e) {
			LOG.error("Ignore this Warning Exception @ ", e);
		}

	}
	
	/**
	 * Installs the first file in the in-memory download map, skipping a leading .OGZ or .TXT entry
	 * when another one follows. On success it reboots the device, drops the entry, closes the port
	 * and reopens it if still disconnected, then updates the matrix: entry 5 for event 12, entry 6
	 * for event 14, entry 3 for event 00.
	 */
	private boolean installInMemoryData(JSONObject plainPayload) {
		LOG.info("Inside installInMemoryData ");
		String downloadedFile = "";
		boolean status = false;
		try {
			Set<String> availableFiles = InstallationUtils.getIngMemoryData().keySet();

			LOG.info("     Files Available for installation    " + availableFiles);
			if (!availableFiles.isEmpty()) {
				Iterator<String> it = availableFiles.iterator();
				downloadedFile = it.next();
				if ((downloadedFile.toUpperCase().endsWith(".OGZ") || downloadedFile.toUpperCase().endsWith(".TXT")) && it.hasNext()) {
					InstallationUtils.getIngMemoryData().remove(downloadedFile);
					downloadedFile = it.next();
				}
				status = InstallationManager.getInstance().installIngenicoFile(downloadedFile, this, InstallationUtils.getIngMemoryData().get(downloadedFile), false);
				LOG.info("Status after Installation of the File" + status);
				if (status) {
					InstallationManager.getInstance().rebootDevice(this);
					InstallationUtils.getIngMemoryData().remove(downloadedFile);
					Thread.sleep(800);
					closeStream();
					if (!checkConnectivityStatus()) {
						createPEDSocket();
					}
				}
			}
			if (status) {
				if(StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
					InstallationUtils.updateMatrix(5, "1");
				}
				if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
					InstallationUtils.updateMatrix(6, "1");
				}
				if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "00")) {
					InstallationUtils.updateMatrix(3, "1");
				}
			}
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @ installInMemoryData", e);
		}
		return status;
	}


	
	@Override
	public boolean collectSignatureData(String responseFromPinpad) {
		LOG.info("Inside collectSignatureData ");

		if (responseFromPinpad.contains("<SignatureResponse>")) {
			String nxtpkt = StringUtils.substringBetween(responseFromPinpad, "&NextPacket=", "&ThreadID=");
			if (nxtpkt.equalsIgnoreCase("N")) {
				LOG.info("No Next packet signature");
				String signdata = StringUtils.substringBetween(responseFromPinpad, "&SignatureData=", "&ResponseCode=");
				signatureBuffer.append(signdata);
				return false;
			} else {
				LOG.info("Next packet signature reading");
				String signdata = StringUtils.substringBetween(responseFromPinpad, "&SignatureData=", "&ResponseCode=");
				signatureBuffer.append(signdata);
				return true;
			}
		}
		return false;
	}
	
	/**
	 * First check after 2 minutes, then every 4 minutes, on a fresh timer.
	 */
	public void startHeartBeatMonitor() {
		LOG.info(" Started HeartBeatMonitor In Serial Manager To Moniter Heart Beat Status");
		try {
			this.heartBeat.cancel();
			this.heartBeat.purge();
			heartBeat = new Timer();
			this.heartBeat.schedule(new HeartBit(), 120000L, 240000L);	
		}
		catch(Exception e) {
			LOG.error("Exception @ startHeartBeatMonitor",e);
		}
		
	}
	
	/**
	 * Whole minutes since the last heartbeat, e.g. 239999 ms gives 3. Four or more minutes stores
	 * alert 01 as active; under four, with the offline flag set, clears it and resets the flag.
	 */
	class HeartBit extends TimerTask{
		@Override
		public void run() {
			LOG.info("Inside HeartBit run method ");
			try {
				long diffMintue = (System.currentTimeMillis()-heartBitTime)/(1000*60);
				LOG.info("  Difference in minute #################  " + diffMintue);
				if (EcommConfiguration.getAutoInstBO().isFormFactorOffline() && diffMintue < 4) {
					StateManagementManager.aesdkAlertStore("01", false);
					EcommConfiguration.getAutoInstBO().setFormFactorOffline(false);
				}
				if (diffMintue >= 4) {
					StateManagementManager.aesdkAlertStore("01", true);
				}
			}catch(Exception e) {
				LOG.error("Exception @ calculating HeartBit time",e);	
			}
		}
	}

	public String getLastRequest() {
		return lastRequest;
	}

	public void setLastRequest(String lastRequest) {
		this.lastRequest = lastRequest;
	}

	@Override
	public void heartBeatMonitor() {
		if (heartbeatmonitor != null) {
			heartbeatmonitor.cancel();
			heartbeatmonitor = null;
		}
		heartbeatmonitor = new HeartBeatMonitor();
		heartBeatportMonitor.schedule(heartbeatmonitor, 20000, 30000L);
	}

	

	/**
	 * Runs monitorPort under the instance monitor, so it never overlaps readSerial or
	 * createPEDSocket.
	 */
	class HeartBeatMonitor extends TimerTask {
		@Override
		public void run() {
			synchronized(SerialManagerUSB.this) {
				monitorPort();
			}
		}
	}

	/**
	 * Acts only when disconnected, at least 4000 ms have passed since the last frame, and not in
	 * install mode. With the app installed it closes and reopens the port. Otherwise it reopens,
	 * and once more than two attempts have been made and the link is up, it starts installation
	 * and resets the count.
	 */
	public synchronized void monitorPort() {
		try {
			long hb = System.currentTimeMillis() - lastHbTime;
			LOG.info("Monitor Port - Time Diff is " + hb);
			if (!checkConnectivityStatus() && hb >= 4000L && !isAutoInstFlow) {
				LOG.info("HeartBeat Time greater than 40s  ...!! Application Install status " + InstallationManager.getInstance().isAppInstalled);
				if (InstallationManager.getInstance().isAppInstalled) {
					closeStream();
					Thread.sleep(100);
					createPEDSocket();
					counter++;
				} else {
					createPEDSocket();
					counter++;
					if (counter > 2 && checkConnectivityStatus()) {
						counter = 0;
						InstallationManager.getInstance().initInstallation(this);
					}
				}
			}
		} catch (Exception i) {
			LOG.info("Ignore this Warning Exception @  monitorPort() " + i.getMessage());
		}

	}

	/**
	 * OAuth variant of doInstallation. It first stores the TID and serial number taken from the
	 * payload. It needs only 000 from the host, and downloads with the OAuth token through the
	 * curl path. With OAuth off, a 000 result leads to no download.
	 */
	private void doInstallationCurl(String response) throws InterruptedException {
		LOG.info("Inside doInstallation :: " + response);
		String[] tidAndSerial = extractTerminslAndSerial(response);
		// Needs both 1.3~ and 2.2~ markers and a second part of at least 9 characters; otherwise
		// an exception ends the flow and is logged by AutoInstallationRunnable.
		String terminalId = tidAndSerial[0];
		boolean status = true;
		// Keeps the first 9 characters: "S123456789X" gives S12345678.
		String serialNo = tidAndSerial[1].substring(0, 9);
		EcommConfiguration.getAutoInstBO().setCctTerminalId(terminalId);
		EcommConfiguration.getAutoInstBO().setCctSerialNumber(serialNo);
		String transactionType = getTransType(response);
		if (!requestSendToHost.equalsIgnoreCase(transactionType)) {
			requestSendToHost = transactionType;
			LOG.info("Trans Type is ::" + transactionType);
			if (requestSendToHost.equalsIgnoreCase("02")) {
				writeToPort("<<STX>><<ACK>><<ETX>>");
				LOG.info("******** Auto installation Flow Started *********");
				setAutoInstFlow(true);
				InstallationUtils.setJOB_ID("");
				NewSerialHostConnectionManager hostObj = new NewSerialHostConnectionManager();
				JSONObject hostRes = hostObj.handleRequestResponse(InstallationUtils.getOfflinePayload(response, transactionType), 1059, "");
				LOG.info("************* TRANSACTION GOING FOR OFFLINE PROCESS ************" + transactionType);
				JSONObject plainPayload = InstallationUtils.getPlainPayload(hostRes);
				System.out.println("The HOST response is ::" + plainPayload);
				if (StringUtils.equalsIgnoreCase(Utils.getString(plainPayload, "72.2"), "000")) {
					String ffCode = InstallationManager.getFfCode();
					String modelName = InstallationManager.getModelName();
					String eventType = StringUtils.leftPad(plainPayload.optString("91.1.5"), 2, "0");
					LOG.info("Clearing data FOR Installation");
					InstallationUtils.getIngMemoryData().clear();
					if (EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {
						JSONObject oauthJson = InstallationUtils.getOAuthToken();
						if (InstallationUtils.downLoadFileCurlforIng(Utils.getString(plainPayload, "71.3.6"), Utils.getString(plainPayload, "71.3.8"), Utils.getString(plainPayload, "71.3.5"),
								plainPayload.optString("71.3.4"), plainPayload.optString("91.1.5"), Utils.getString(plainPayload, "93.1.103"), oauthJson)) {
							isInst = true;
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("A"), EnterpriseConstants.AST_SM_MAP.get(eventType + "A"), modelName, 2));
							ackReceived = false;
							writeToPort("<<STX>><<DOWNLOADAVAILABLE>><<ETX>>");
							closeStream();
							Thread.sleep(3000);
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(eventType + "I"), modelName, 2));

							if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_2")) {
								status = installInMemoryData(plainPayload);

							} else if (isInSourceDir(Utils.getString(plainPayload, "71.3.5"))) {
								String[] command = InstallationManager.getInstance().commandBuilder(Utils.getString(plainPayload, "71.3.5"), 1);
								status = InstallationManager.getInstance().installFile(command, this);
								if (status) {
									if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "12")) {
										LOG.info("Updating the ADE Key upgrade matrix.............");
										InstallationUtils.updateMatrix(5, "1");
									}
									if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "14")) {
										LOG.info("Updating the dupkit key upgrade matrix.............");
										InstallationUtils.updateMatrix(6, "1");
									}
									if (StringUtils.equalsIgnoreCase(plainPayload.optString("91.1.5"), "00")) {
										LOG.info("Updating the application upgrade matrix.............");
										InstallationUtils.updateMatrix(3, "1");
									}
								}
							}
							setAutoInstFlow(false);
							closeStream();
							Thread.sleep(3000);
							createPEDSocket();
							Thread.sleep(2000);
							if (status) {
								LOG.info("Asset Alert Download Dynamic Files Install Success");
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(eventType + "IA"), modelName, 2));
							} else {
								LOG.info("Asset Alert Dynamic File Download Failed");
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(eventType + "ID"), modelName, 2));
							}
						} else {
							ackReceived = false;
							for (int i = 0; i < 5; i++) {
								if (!ackReceived) {
									writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
									Thread.sleep(5400);
								} else {
									break;
								}
							}
							setAutoInstFlow(false);
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, eventType, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(eventType + "D"), modelName, 2));
							LOG.info("Dynamic Download Failed");
						}
					}
				} else {
					ackReceived = false;
					for (int i = 0; i < 5; i++) {
						if (!ackReceived) {
							writeToPort("<<STX>><<DOWNLOADFAILED>><<ETX>>");
							Thread.sleep(4500);
						} else {
							break;
						}
					}
					setAutoInstFlow(false);
				}
				isInst = false;
				InstallationUtils.setJOB_ID("");
			} else if ("03:04:05:06:07:08".contains(requestSendToHost)) {
				LOG.info("Offline Response write to PED");
				writeToPort(InstallationUtils.handleOfflineTransactions(response, transactionType));
			}

		} else
			LOG.info("Same Requst Received");
	}
	
	/**
	 * Waits up to 4 ms on the instance monitor, which wait releases while paused, then parses the
	 * bytes.
	 */
	public class MyRunnable implements Runnable 
	{
	    byte[] message;
	    private MyRunnable(byte[] m)
	    {
	        message = m;
	    }

	    @Override
	    public void run()
	    {
	    	try {
	    		synchronized(SerialManagerUSB.this) {
					SerialManagerUSB.this.wait(4);
	    		}
				readSerial(message);
			}catch (Exception e) {
				LOG.debug("Read Data <<<<<<<<<< Exception");
			}
	        
	    }
	}
	
	/**
	 * Runs an [A] installation off the reader thread, picking the OAuth or plain flow from the
	 * current setting.
	 */
	public class AutoInstallationRunnable implements Runnable 
	{
	    String pedResponse;
	    
	    private AutoInstallationRunnable(String pedResponse)
	    {
	        this.pedResponse = pedResponse;
	    }

	    @Override
	    public void run()
	    {
	    	try {
	    		if (EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {
					doInstallationCurl(pedResponse);
	    		} else {
	    			doInstallation(pedResponse);
	    		}
			}catch (Exception e) {
				LOG.debug("AutoInstallationRunnable <<<<<<<<<< Exception");
			}
	        
	    }
	}
	
	/**
	 * Runs oauthupgradePedReq only while OAuth is enabled; otherwise it does nothing.
	 */
	public class AutoInstallationRunnable2 implements Runnable 
	{
	    JSONObject childjsonObject;
	    JSONObject jsonResponse;
	    String requestType ;
	    
	    public AutoInstallationRunnable2(JSONObject childjsonObject,
				JSONObject jsonResponse, String requestType) {
			this.childjsonObject = childjsonObject;
			this.jsonResponse = jsonResponse;
			this.requestType = requestType;
		}

		@Override
	    public void run()
	    {
	    	try {
	    		if (EcommConfiguration.oauth_enabled.equalsIgnoreCase("Y")) {
					oauthupgradePedReq(childjsonObject,jsonResponse,requestType);
	    		} 
	    	}catch (Exception e) {
				LOG.debug("AutoInstallationRunnable <<<<<<<<<< Exception");
			}
	        
	    }
	}


	/**
	 * Callback from the reader thread started by startIoManager.
	 */
	private final SerialInputOutputManager.Listener mListener =
			new SerialInputOutputManager.Listener() {

				@Override
				public void onRunError(Exception e) {
					LOG.error("USB Serial Reading Runner stopped.");
					closeStream();
				}

				@Override
				public void onNewData(final byte[] data) {
					synchronized (this) {
						try {
							this.wait(4);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					readSerial(data);
				}
			};

	/**
	 * These interface members return false or null, or do nothing, in this USB serial
	 * implementation.
	 */
	@Override
	public boolean checkConnectivityStatus(String requestType) {
		return false;
	}

	@Override
	public void writeToSocket(String requestToCct) {
		
	}

	@Override
	public boolean writeToSerial(String requestString, int timeout) {
		return false;
	}

	@Override
	public boolean loadConfiguration() {
		return false;
	}

	@Override
	public boolean checkTCPConnectivityStatus(String requestType, String ip) {
		return false;
	}

	@Override
	public RequestInformation getRequestInformation(String reqType) {
		return null;
	}

	@Override
	public DorterioDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public void stopWaitingTimer() {
		
	}

	@Override
	public void stopWaitingTimer(CCTTimeOutHandler timeOutHandler) {
		
	}

	@Override
	public boolean hasByPassScreenSent() {
		return false;
	}

	@Override
	public boolean getSignatureStatus() {
		return false;
	}

	@Override
	public void clearMap(String message) {
		
	}

	@Override
	public boolean hasUpdateScreenSent() {
		return false;
	}

	@Override
	public boolean hasByPassScreenSent(String ip) {
		return false;
	}

	@Override
	public boolean hasUpdateScreenSent(String ip) {
		return false;
	}

	@Override
	public void removeRequestInformation(String rType) {
		
	}

	@Override
	public void notifyAllRequests() {
		
	}

	@Override
	public void handleMaxNakRetries(boolean nakFlag) {
		
	}

	@Override
	public void releaseSocket(Timer timer) {
		
	}

	@Override
	public boolean checkConnectivityStatus(boolean nakFlag) {
		return false;
	}

	@Override
	public String getNakResponse() {
		return null;
	}

	@Override
	public void startTransaction() {
		
	}
	@Override
	public void handleMaxNakRetries() {
	}

	@Override
	public boolean isTimedOut() {
		return false;
	}

	@Override
	public void run() {

	}

	/**
	 * Reacts to USB plug events. Detach closes the link. Attach closes it, pauses 100 ms and
	 * reopens it on a new thread.
	 */
	BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			intent.getAction();
			if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
				LOG.error("******* ACTION_USB_DEVICE_DETACHED *******");
				closeStream();

			}
			if (intent.getAction().equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
				LOG.error("******* ACTION_USB_DEVICE_ATTACHED *******");
				closeStream();
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// createPEDSocket can wait about 29 s for the permission broadcast, which is also
				// delivered on the main thread, so it must not run inside onReceive.
				new Thread(new Runnable() {
					@Override
					public void run() {
						createPEDSocket();
					}
				}).start();
			}
		}
	};
	
	/**
	 * Handles the result of the permission request made in createPEDSocket.
	 */
	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (device != null) {
							LOG.info("permission :: A C C E P T E D  " + "\u221A" + " for device " + device.getDeviceName());
							mPermissionGranted = true;
						}
					} else {
						LOG.info("permission :: D E N I E D  " + " for device " + device.getDeviceName());
					}
					// Cleared whether permission was granted or denied, which ends
					// createPEDSocket's wait loop.
					mPermissionRequested = false;
				}
			}
		}
	};

	
}
