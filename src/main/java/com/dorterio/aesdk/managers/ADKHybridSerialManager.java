/*
 * Drives a USB serial link to a PED. It finds a CDC device, asks for USB permission, opens the
 * port at 115200 baud and runs a reader that feeds byte chunks into readSerial, which buffers them
 * until a <<STX>>…<<ETX>> JSON frame is complete. In the normal flow, setCctRequest queues a POS
 * request in requestQ and records it in requestMap under its request type; a PED heartbeat writes
 * the queue head, the PED's ACK dequeues it, and the matching response wakes the caller waiting on
 * the stored monitor object through notifyRequest. If a request stalls, timers armed by
 * handleTimeOut end it through sendCommError with an error response. Frames carrying HostRequest
 * are relayed to the host and answered, and installation, registration and upgrade requests are
 * handled inline. The static isAutoInstFlow flag switches readSerial and notifyRequest into an
 * installation flow, and monitorPort, run every 30 s after heartBeatMonitor is called, reopens the
 * port or starts installation once frames stop.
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
import android.util.Log;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.ADKUtilities;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseADKConstants;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.usbSerial.driver.CdcAcmSerialDriver;
import com.dorterio.usbSerial.driver.ProbeTable;
import com.dorterio.usbSerial.driver.UsbSerialDriver;
import com.dorterio.usbSerial.driver.UsbSerialPort;
import com.dorterio.usbSerial.driver.UsbSerialProber;
import com.dorterio.usbSerial.util.SerialInputOutputManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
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

public class ADKHybridSerialManager implements IntrManager {

	/**
	 * Size of mWriteBuffer: 16 * 1024 = 16384 bytes.
	 */
	private static final int DEFAULT_WRITE_BUFFER_SIZE = 16 * 1024;
	/**
	 * The same action string builds usbReceiver's IntentFilter and the permission Intent, so the
	 * permission answer only reaches usbReceiver while both match.
	 */
	private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ADKHybridSerialManager.class.getSimpleName());
	/**
	 * Static, so it is shared by every instance. It starts true, so readSerial handles incoming
	 * frames in its installation branch until that branch or upgradeProcess switches it off.
	 */
	public static volatile boolean isAutoInstFlow = true;
	/**
	 * Set true by readSerial's installation branch once it concludes that the app on the PED is
	 * answering.
	 */
	public static volatile boolean apppresent = false;

	/**
	 * mHandler starts a reader thread only for messages whose what equals this value.
	 */
	final int handlerState = 0;
	/**
	 * Caps the NAKs written for responses that match no pending request; an ACK from the PED
	 * resets nakRetries to 0.
	 */
	private final int MAXNAKTRY = 3;

	private InputStream inputStream;
	private OutputStream outputStream;
	/**
	 * The open serial port, or null when disconnected; checkConnectivityStatus needs both this and
	 * mConnection to be non-null, and closeStream nulls both.
	 */
	UsbSerialPort sPort;
	private static int ctsval;
	/**
	 * Runs one SerialInputOutputManager at a time on a single worker thread; a submitted manager
	 * starts only after the previous task on this executor returns.
	 */
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	/**
	 * The reader currently reading the port, or null after stopIoManager.
	 */
	private SerialInputOutputManager mSerialIoManager;

	protected UsbRequest mUsbRequest;
	protected UsbDeviceConnection mConnection;
	protected byte[] mWriteBuffer = new byte[DEFAULT_WRITE_BUFFER_SIZE];
	protected UsbEndpoint mWriteEndpoint;
	protected UsbEndpoint mReadEndpoint;

	/**
	 * Time of the last heartbeat frame, written on each heartbeat in readSerial.
	 */
	private static volatile long heartBitTime = 0;


	/**
	 * NAKs sent since the last ACK; compared with MAXNAKTRY.
	 */
	private volatile int nakRetries;
	private volatile String logKey = "{[DORTERIO] ADKHybridSerialManager} ";
	/**
	 * Framed POS requests in arrival order, at most 20; put blocks when full. The head is written
	 * on a heartbeat and removed by poll on ACK, or by remove in sendCommError.
	 */
	private volatile BlockingQueue<String> requestQ = new ArrayBlockingQueue<>(20);
	/**
	 * The response handed to the waiting caller; it is set before notifyAll, so a woken caller
	 * reads it through getCctResponse. Each new response overwrites it.
	 */
	private volatile String cctResponse = "";
	/**
	 * The queue head last written to the PED; readSerial writes it again when the PED answers NAK.
	 */
	private volatile String currentRequestWritten = "";
	/**
	 * True while installation steps run; setCctRequest then answers with trigger 9 ("UPGRADE IN
	 * PROGRESS") instead of queueing, and a heartbeat clears it.
	 */
	private volatile boolean isInst = false;
	/**
	 * One permit, so setCctRequest bodies run one at a time.
	 */
	private Semaphore lock = new Semaphore(1);
	/**
	 * Pending requests keyed by request type, the ApiName with "Request" removed, e.g.
	 * "CloseTransactionRequest" becomes "CloseTransaction"; responses are matched back by
	 * responseType with "Response" removed.
	 */
	private ConcurrentHashMap<String, RequestInformation> requestMap = new ConcurrentHashMap<>();
	/**
	 * One shared Timer for triggers 5 and above; each handleTimeOut call with such a trigger
	 * cancels it before arming a new one.
	 */
	private volatile Timer timeOutHanlder = null;
	String lastmsg = "";
	/**
	 * Collects chunks from the reader until a complete frame is present; readSerial clears it when
	 * it parses a frame.
	 */
	private volatile StringBuilder sBuffer = new StringBuilder();
	private Timer watchDog = new Timer();
	/**
	 * The last heartbeat frame seen; an identical later frame is not logged again.
	 */
	private volatile String prevHearBeat = "<<STX>>{\"HeartBeat\":{\"ScreenID\":\"1\"}}<<ETX>>";
	/**
	 * Monitor object that callers wait on; notifyRequest and sendCommError call notifyAll on it,
	 * and setCctRequest copies it into each RequestInformation.
	 */
	private volatile Object mObject;
	private Timer heartBeat = new Timer();
	/**
	 * Counts monitorPort's checks of a closed port (reconnect attempts when the app is installed).
	 * It resets to 0 whenever a complete frame arrives.
	 */
	private static int counter = 0;
	private StringBuffer signatureBuffer = new StringBuffer();
	/**
	 * Cleared by upgradeProcess before its failure-report loops, which stop early once it reads
	 * true.
	 */
	private volatile boolean ackReceived = false;
	/**
	 * Time of the last complete frame in the normal flow; monitorPort acts only when 4000 ms or
	 * more have passed since it.
	 */
	private volatile long lastHbTime = 0;
	/**
	 * Timer that runs HeartBeatMonitor every 30 s once heartBeatMonitor has been called.
	 */
	private Timer heartBeatportMonitor = new Timer();
	private boolean checkAda = true;
	private static boolean chipinserted = false;
	Handler mHandler;

	/**
	 * The HeartBeatMonitor task currently scheduled; cancelled before a new one replaces it.
	 */
	private HeartBeatMonitor heartbeatmonitor = null;


	/**
	 * True from the permission request until usbReceiver handles the answer; createPEDSocket polls
	 * it.
	 */
	private boolean mPermissionRequested = false;
	/**
	 * True once permission is granted or already held; closeStream clears it so the next
	 * createPEDSocket checks again.
	 */
	private boolean mPermissionGranted = false;

	/**
	 * The last GetDeviceDetailsRequest written through the writeToPort overloads; the installation
	 * branch writes it again on NAK.
	 */
	private String lastRequest;

	double waitTime;

	/**
	 * Host reply to the last HostRequest relayed by readSerial; upgradeProcess reads it right
	 * after it is set.
	 */
	JSONObject hostRes;
	/**
	 * Last complete frame parsed in the installation branch; it keeps its value across calls.
	 */
	JSONObject jsonResponse;

	private boolean isPEDLogFileDownloading = false;
	private StringBuffer logFileOfPED = new StringBuffer();
	private boolean wasLastTransResponseIncomplet = false;
	private int incompleteResponseReaderCount = 0;


	public static boolean isApppresent() {
		return apppresent;
	}

	public static void setApppresent(boolean apppresent) {
		ADKHybridSerialManager.apppresent = apppresent;
	}

	/**
	 * Timer task that takes the manager's own monitor before calling monitorPort, so a check never
	 * overlaps createPEDSocket, closeStream or other synchronized methods; monitorPort locks the
	 * same monitor again, which Java allows.
	 */
	class HeartBeatMonitor extends TimerTask {

		@Override
		public void run() {
			synchronized (ADKHybridSerialManager.this) {
				monitorPort();
			}
		}

	}

	/**
	 * Parses one received byte chunk on its own thread after a short pause.
	 */
	public class MyRunnable implements Runnable {

		byte[] message = null;

		private MyRunnable(byte[] message) {
			this.message = message;
		}

		@Override
		public void run() {
			try {
				synchronized (ADKHybridSerialManager.this) {
					// wait(4) releases the manager's monitor and pauses for up to 4 ms, or less if
					// notified, before the chunk is parsed.
					ADKHybridSerialManager.this.wait(4);
				}
				readSerial(message);
			} catch (Exception e) {
				LOG.debug(logKey + "Read Data <<<<<<<<<< Exception");
			}

		}
	}

	public ADKHybridSerialManager() {

		// msg.obj must be a byte[]; the cast throws for any other type. Each matching message gets
		// a new thread, so two chunks can reach readSerial at the same time.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				byte[] data = (byte[]) msg.obj;
				String jsonString = new String(data);
				if (msg.what == handlerState) {
					Thread thread = new Thread(new MyRunnable(data));
					thread.start();
				}
			}
		};

	}

	@Override
	public synchronized boolean createPEDSocket() {
		LOG.info(logKey + "Inside createPEDSocket ");
		mPermissionRequested = false;
		try {

			// The reader is stopped first, so that no reader runs while the port is replaced or
			// reused.
			stopIoManager();

			// Probing happens only when no connection is open. An open connection keeps its port,
			// gets its reader started again and is reported as connected.
			if (!checkConnectivityStatus()) {

				LOG.info(logKey + "Refreshing device list ...");

				// Needs a non-null activity context from AndroidUtils; otherwise the exception
				// lands in the outer catch and the method returns the current status.
				UsbManager usbManager = (UsbManager) AndroidUtils.getActivityContext().getSystemService(Context.USB_SERVICE);
				int vendorId;
				int productId;
				// Each hex vendor/product pair parsed with radix 16 is mapped to
				// CdcAcmSerialDriver, so only those two devices are probed with this driver.
				ProbeTable customTable = new ProbeTable();
				// CDC device list
				vendorId = Integer.parseInt("11CA", 16);
				productId = Integer.parseInt("0300", 16);
				customTable.addProduct(vendorId, productId, CdcAcmSerialDriver.class);
				vendorId = Integer.parseInt("11CA", 16);
				productId = Integer.parseInt("AAAA", 16);
				customTable.addProduct(vendorId, productId, CdcAcmSerialDriver.class);

				// findAllDrivers returns a driver for each attached device matching the table;
				// only the first one is used below.
				UsbSerialProber prober = new UsbSerialProber(customTable);
				final List<UsbSerialDriver> availableDrivers = prober.findAllDrivers(usbManager);

				if (availableDrivers.isEmpty()) {
					LOG.info(logKey + "available Drivers is Empty ");
				} else {
					UsbSerialDriver driver = availableDrivers.get(0);
					LOG.info(logKey + "Serial Device Details " + driver.getDevice().toString());

					boolean receiverRegistered = false;
					// Permission is asked for only when the device lacks it and no request or
					// grant is already recorded; otherwise the else branch treats it as granted.
					if (!usbManager.hasPermission(driver.getDevice()) && !mPermissionRequested && !mPermissionGranted) {

						IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
						// Android 13 and later need an export flag for receivers registered at run
						// time; RECEIVER_NOT_EXPORTED limits usbReceiver to broadcasts from this
						// app.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							AndroidUtils.getActivityContext().registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
						} else {
							AndroidUtils.getActivityContext().registerReceiver(usbReceiver, filter);
						}
						PendingIntent usbPermissionIntent = null;
						Intent permissionIntent = new Intent(ACTION_USB_PERMISSION);
						// An explicit package keeps the permission broadcast inside this app.
						permissionIntent.setPackage(AndroidUtils.getActivityContext().getPackageName());
						// Android 12 and later require a mutability flag; FLAG_MUTABLE lets the
						// system add EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the broadcast
						// that usbReceiver reads.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
							usbPermissionIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0,
									permissionIntent,
									PendingIntent.FLAG_MUTABLE);
						} else {
							usbPermissionIntent = PendingIntent.getBroadcast(AndroidUtils.getActivityContext(), 0,
									permissionIntent,
									PendingIntent.FLAG_ONE_SHOT);

						}
						// Set before requestPermission, so the wait loop below runs until
						// usbReceiver clears it or the limit is reached.
						mPermissionRequested = true;
						receiverRegistered = true;
						usbManager.requestPermission(driver.getDevice(), usbPermissionIntent);

					} else {
						// Permission is already held or was granted earlier: no wait, and the port
						// is opened directly.
						mPermissionRequested = false;
						mPermissionGranted = true;
					}
					/* Wait until the receiver has handled the permission answer, for at most 10 rounds. */
					int waitCount = 0;
					while (mPermissionRequested) {
						if (waitCount >= 10)
							break;
						waitCount++;
						LOG.info(logKey + "Permission Requested : " + waitCount);
						// Ten rounds of 2900 ms block for at most 29000 ms while this synchronized
						// method holds the monitor.
						Thread.sleep(2900);
					}
					// Unregisters only a receiver registered in this call, since unregistering a
					// receiver that is not registered throws IllegalArgumentException.
					if (receiverRegistered) {
						AndroidUtils.getActivityContext().unregisterReceiver(usbReceiver);
					}
					LOG.info(logKey + "Permission Requested wait over : mPermissionRequested " + mPermissionRequested);
					LOG.info(logKey + "mPermissionGranted :" + mPermissionGranted);
					if (mPermissionGranted) {
						mConnection = usbManager.openDevice(driver.getDevice());
						sPort = driver.getPorts().get(0); // Most devices have
						// just one port (port
						// 0)
						try {
							sPort.open(mConnection);
							// 115200 baud, 8 data bits, 1 stop bit, no parity
							sPort.setParameters(115200, 8, 1, 0);
						} catch (IOException e) {
							LOG.error(logKey + "Error setting up device: " + e.getMessage(), e);
							// closeStream nulls mConnection and sPort, so the startIoManager in
							// onDeviceStateChange does nothing and the method returns false.
							closeStream();
						}
						// Starts a reader on the newly opened port.
						onDeviceStateChange();

					}
				}
			} else {
				// The connection is still open: only the reader stopped at the top is started
				// again.
				LOG.info(logKey + "INVALID PORT SETTING");
				startIoManager();
			}

			// Reflects the steps above: a denied or unanswered permission leaves both fields null,
			// and the method returns false.
			return checkConnectivityStatus();

		} catch (Exception e) {
			// Exceptions such as an interrupted sleep or a missing context end up here; the method
			// still returns the current connection status.
			LOG.error(logKey + "Exception @ isPortOpened " + e.getMessage());
			e.printStackTrace();
		}
		return checkConnectivityStatus();
	}

	/**
	 * Restarts the reader so that it reads from the current sPort.
	 */
	private void onDeviceStateChange() {
		stopIoManager();
		startIoManager();
	}

	/**
	 * Can be called repeatedly; it does nothing when no reader exists.
	 */
	private void stopIoManager() {
		if (mSerialIoManager != null) {
			LOG.info(logKey + "Stopping io manager ..");
			mSerialIoManager.stop();
			mSerialIoManager = null;
		}
	}

	/**
	 * Does nothing when sPort is null; otherwise it submits a new reader bound to mListener to the
	 * single-thread executor.
	 */
	private void startIoManager() {
		if (sPort != null) {
			LOG.info(logKey + "Starting io manager ..");
			mSerialIoManager = new SerialInputOutputManager(sPort, mListener);
			mExecutor.submit(mSerialIoManager);
		}
	}

	/**
	 * used to receive the permission response for the registered request in
	 * AESDK
	 */
	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			// Other actions are ignored.
			if (ACTION_USB_PERMISSION.equals(action)) {
				// Locks the receiver object, not the manager, so this does not wait for
				// createPEDSocket's monitor.
				synchronized (this) {
					UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
						if (usbDevice != null) {
							LOG.info(logKey + "permission :: A C C E P T E D  \u221A for device " + usbDevice.getDeviceName());
							mPermissionGranted = true;
						}
					} else {
						// On denial mPermissionGranted stays false, so createPEDSocket skips
						// opening the device.
						LOG.info(logKey + "permission :: D E N I E D  for device " + usbDevice.getDeviceName());
					}
					// Cleared on both grant and denial, which ends createPEDSocket's wait loop
					// before its limit.
					mPermissionRequested = false;
				}

			}
		}
	};

	/* USB serial port data Listener handling the data received from Port */
	private final SerialInputOutputManager.Listener mListener = new SerialInputOutputManager.Listener() {

		@Override
		public void onRunError(Exception e) {
			LOG.error(logKey + "USB Serial Reading Runner stopped.");
			closeStream();
		}

		@Override
		public void onNewData(final byte[] data) {
			synchronized (this) {
				try {
					wait(4);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			readSerial(data);
		}
	};

	@Override
	public synchronized void closeStream() {
		stopIoManager();
		LOG.info(logKey + "Inside closeStream ");
		try {
			if (mConnection != null) {
				LOG.info(logKey + "************************* CONNECTION CLOSED **************************** ");
				mConnection.close();
			} else {
				LOG.info(logKey + "CONNECTION CAN NOT BE CLOSED");
			}
			mPermissionRequested = false;
			mPermissionGranted = false;
			if (sPort != null) {
				LOG.info(logKey + "************************* PORT CLOSED **************************** ");
				sPort.close();
			} else {
				LOG.info(logKey + "Port CAN NOT BE CLOSED");
			}

		} catch (Exception e1) {
			LOG.error(logKey + "EXCEPTION @ close PORT", e1);
		} finally {
			{
				LOG.info(logKey + "CloseStream: Set Serial port to Null");
				mConnection = null;
				sPort = null;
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

	@Override
	public String getErrorResponse() {
		return "PINPAD IS NOT CONNECTED";
	}

	@Override
	public String getCctRequest() {
		// Returns the queue head last written to the PED, which can differ from the request most
		// recently queued.
		return currentRequestWritten;

	}

	@Override
	public synchronized void setCctRequest(String cctRequest) {
		LOG.info(logKey + "Inside setCctRequest ");
		boolean acquired = false;
		try {
			// acquired is set only after the permit is taken, so an interrupted acquire does not
			// release a permit it never got.
			lock.acquire(1);
			acquired = true;
			if (!isInst) {
				String typeOfReq = "";

				typeOfReq = requestType(cctRequest);

				LOG.info("Request Key is :: " + typeOfReq);
				LOG.info("Request Map  :: " + requestMap.get(typeOfReq));
				LOG.info("RequestMap size is  :: " + requestMap.size());
				LOG.info("Request Map is " + requestMap);
				// Example: one entry is pending and a CloseTransaction request arrives; it is
				// accepted and queued next to the pending one. Any other type is refused.
				if (requestMap.size() >= 1 && !typeOfReq.equalsIgnoreCase("CloseTransaction") && !typeOfReq.equalsIgnoreCase("ByPassScreen")) {
					LOG.info("Ped is busy in processing another request");
					this.handleTimeOut(10, null);
				} else {
					RequestInformation temp = new RequestInformation();
					temp.setRequestToMaintain(cctRequest);
					temp.setRequestSendType(typeOfReq);
					// Keeps the caller's current monitor object with this request, so the matching
					// response wakes this caller even if mObject later changes.
					temp.setObject(this.getmObject());
					// A second request of the same type replaces the earlier map entry.
					requestMap.put(typeOfReq, temp);
					// Blocks while requestQ already holds 20 requests.
					requestQ.put(cctRequest);
					// Trigger 3: unless a heartbeat writes the request and re-arms the timer
					// first, "PED NOT READY" is sent after 30000 ms.
					handleTimeOut(3, temp);
					LOG.info(logKey + "Request added to cct ::" + Utils.maskCCTRequest(cctRequest));
				}
			} else {
				// Trigger 9 schedules the "UPGRADE IN PROGRESS" answer with no delay.
				handleTimeOut(9, null);
				LOG.info(logKey + "Upgrade is in progress");

			}

		} catch (Exception e) {
			LOG.info("Excepion @ setCctRequest", e);
		} finally {
			if (acquired) {
				lock.release();
			}
		}

	}

	@Override
	public Object getmObject() {
		return mObject;
	}

	@Override
	public void setmObject(Object mObject) {
		this.mObject = mObject;
	}

	@Override
	public String requestType(String request) {

		String type = "";
		try {
			String json = StringUtils.substringBetween(request, "<<STX>>", "<<ETX>>");
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.has("PayloadRequest")) {
				String apiName = Utils.getString(jsonObj.optJSONObject("PayloadRequest"), "ApiName");
				type = apiName.substring(0, apiName.indexOf("Request"));
			} else if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(jsonObj))) {
				type = ADKUtilities.getRequestType(jsonObj);
				type = type.substring(0, type.indexOf("Request"));
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ requestType", e);
		}
		return type;

	}

	public String responseType(JSONObject obj) {

		String type = "";
		try {
			if (obj.has("PayloadResponse")) {
				JSONObject jsonObj = obj.optJSONObject("PayloadResponse");
				if (jsonObj != null) {
					String apiName = Utils.getString(jsonObj, "ApiName");
					type = apiName.substring(0, apiName.indexOf("Response"));
				}
			} else if (EnterpriseADKConstants.API_REQRES_MAP.containsKey(ADKUtilities.getRequestType(obj))) {
				if (null != obj.optJSONObject(ADKUtilities.getRequestType(obj))) {
					type = ADKUtilities.getRequestType(obj);
					type = type.substring(0, type.indexOf("Response"));
				}
			}
		} catch (Exception e) {
			LOG.info(logKey + " Exception @ responseType", e);
		}
		return type;
	}

	@Override
	public synchronized boolean checkConnectivityStatus() {
		LOG.info("Checking connectivity status");
		boolean connectionStatus = false;
		try {
			if (mConnection != null && sPort != null) {
				connectionStatus = true;
			}

		} catch (Exception e) {
			LOG.error(logKey + "Ignore this Warning Exception @    ()   ", e);
		}

		LOG.info(logKey + "Device Connection Status :  " + connectionStatus);
		return connectionStatus;
	}

	@Override
	public void notifyRequest(RequestInformation ri, String response) {
		LOG.info(" Inside notifyRequest ");
		try {
			if (!isAutoInstFlow) {
				if (ri != null && ri.getObject() != null) {
					System.out.println("Request send type is :: " + ri.getRequestSendType());

					requestMap.remove(ri.getRequestSendType());

					// An approved ByPassScreen or CloseTransaction ends every other pending request.
					if (StringUtils.equalsIgnoreCase(ri.getRequestSendType(), "ByPassScreen") && StringUtils.contains(response, "Approved") ||
							StringUtils.equalsIgnoreCase(ri.getRequestSendType(), "CloseTransaction") && StringUtils.contains(response, "Approved")) {
						// Entered when a ByPassScreen or CloseTransaction response contains
						// "Approved" (&& binds before ||). Each remaining entry gets trigger 4,
						// which sends "SCREEN BYPASSED" and removes it from the map and queue;
						// ConcurrentHashMap iterators allow this removal during the loop.
						for (Map.Entry<String, RequestInformation> entry : requestMap.entrySet()) {
							RequestInformation value = entry.getValue();
							if (null != value) {
								value.getTimer().cancel();
								value.getTimer().purge();
								sendCommError(4, value);
								Thread.sleep(200);
							} else {
								LOG.info("RI is null");
							}
						}
					}

					synchronized (ri.getObject()) {
						LOG.info("Notified RI is :: " + ri);
						// The response is stored inside the monitor before notifyAll, so the woken
						// waiter reads it through getCctResponse.
						this.setCctResponse(response);
						ri.getObject().notifyAll();
					}

				} else {
					LOG.info("RI is null");
					this.setCctResponse(response);
					synchronized (this.getmObject()) {
						this.getmObject().notifyAll();
					}
				}
			} else {
				this.setCctResponse(response);
				if (this.getmObject() != null) {
					synchronized (this.getmObject()) {
						this.getmObject().notifyAll();
					}
				} else {
					LOG.info("Object is null");
				}
			}

		} catch (Exception e) {
			LOG.error(logKey + " exception @ notifyRequest ", e);
		}
	}

	@Override
	public void writeToPort(String requestToCct) {
		Log.e("Res_From_AndroidPOS", "" + requestToCct);
		try {
			if ((mConnection != null) && (sPort != null)) {
				if (!StringUtils.equalsIgnoreCase("<<STX>>{\"Alive\":{}}<<ETX>>", requestToCct)) {
					LOG.info(logKey + "Request Written to PED ::" + Utils.maskCCTRequest(requestToCct));
				}
				sPort.write(requestToCct.getBytes(), 5000);
			} else {
				LOG.info(logKey + "-------------------- Unable to write request as port is Closed ------------------  ");
			}
		} catch (Exception e1) {
			LOG.info(logKey + "Exception @ writeToSocket " + e1.getMessage());
		}

	}

	@Override
	public void writeToPort(String requestToCct, int trigerTypeTest) {

		try {
			if (!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)) {
				LOG.info(logKey + "Request written is W1 " + requestToCct);
			}

			// Records a GetDeviceDetailsRequest so the installation branch can send it again on
			// NAK. Invalid JSON between the markers throws here, and the catch path closes the
			// port.
			if (requestToCct != null && (new JSONObject(StringUtils.substringBetween(requestToCct, "<<STX>>", "<<ETX>>"))).has("GetDeviceDetailsRequest")) {
				this.setLastRequest(requestToCct);
			}
			writeToPort(requestToCct);

			// -1 means no timer is armed.
			if (trigerTypeTest != -1) {
				handleTimeOut(trigerTypeTest, null);
			}
		} catch (Exception e) {
			LOG.error(logKey + " Ignore this Warning Exception @ writeToPort", e);
			this.closeStream();
			this.setCctResponse(" PINPAD IS DISCONNECTED ");
		}

	}

	@Override
	public void writeToPort(String requestToCct, int trigerTypeTest, int packetType) {

		try {

			if (requestToCct != null && (new JSONObject(StringUtils.substringBetween(requestToCct, "<<STX>>", "<<ETX>>"))).has("GetDeviceDetailsRequest")) {
				this.setLastRequest(requestToCct);
			}

			sPort.write(requestToCct.getBytes(StandardCharsets.ISO_8859_1), 5000);

			if (trigerTypeTest != -1) {
				// Uses the three-argument handleTimeOut, where trigger 5 waits 40 s instead of 30
				// s.
				handleTimeOut(trigerTypeTest, null, packetType);
			}
		} catch (Exception e) {
			LOG.error(logKey + " Ignore this Warning Exception @ writeToPort", e);
			this.closeStream();
			this.setCctResponse(" PINPAD IS DISCONNECTED ");
		}

	}

	@Override
	public void heartBeatMonitor() {
		if (heartbeatmonitor != null) {
			heartbeatmonitor.cancel();
			heartbeatmonitor = null;
		}
		this.heartbeatmonitor = new HeartBeatMonitor();
		heartBeatportMonitor.schedule(heartbeatmonitor, 20000, 30000);
	}

	/**
	 * True from writing the queue head on a heartbeat until the PED's ACK or an ACK timeout; while
	 * true, heartbeats do not write the head again.
	 */
	private boolean isReqSent;


	/**
	 * Appends a chunk to sBuffer and acts only on a complete frame. In the normal flow,
	 * HostRequest frames are relayed to the host, responses are matched to pending requests,
	 * heartbeats drive the queue, and installation, offline and de-registration requests are
	 * answered inline. The installation branch looks for the app's first frames. All exceptions
	 * are logged here.
	 */
	public void readSerial(byte reqB[]) {
		JSONObject resObj = new JSONObject();
		JSONObject response = null;
		try {
			if (!isAutoInstFlow) {
				{
					// Bytes are decoded with the platform default charset.
					sBuffer.append(new String(reqB));
					String stringBufferVal = StringUtils.trim(sBuffer.toString());
					Log.e("Req_From_PED", "" + stringBufferVal);
					// Example: a chunk "<<STX>>{\"Heart" stays in the buffer and is logged as
					// partial; the next chunk "Beat\":{}}<<ETX>>" completes the frame.
					if (StringUtils.isNotBlank(stringBufferVal) && StringUtils.startsWith(stringBufferVal, "<<STX>>")
							&& StringUtils.endsWith(stringBufferVal, "<<ETX>>")) {
						// The buffer is cleared before parsing, so a frame that fails to parse
						// does not stay in the buffer and block later frames.
						sBuffer.delete(0, sBuffer.length());

						response = new JSONObject(StringUtils.substringBetween(stringBufferVal, "<<STX>>", "<<ETX>>"));

						// Any complete frame counts as a sign of life for monitorPort and resets
						// its counter.
						lastHbTime = System.currentTimeMillis();
						counter = 0;
						if (!StringUtils.equalsIgnoreCase(prevHearBeat, stringBufferVal)) {
							LOG.info(logKey + "Response from ped ::" + stringBufferVal);
						}

						String apiName = "";
						String mode = "";
						// Encrypted payloads are decrypted, "1|" is removed, and response becomes
						// the inner JSON; apiName and EncFlag are kept for building the reply.
						if (response.has("PayloadRequest")) {
							String decryptedPayload = StringUtils.replace(ADKUtilities.payloadDecrypter(response), "1|", "");
							apiName = response.optJSONObject("PayloadRequest").optString("ApiName");
							mode = response.optJSONObject("PayloadRequest").optString("EncFlag");
							response = new JSONObject(decryptedPayload);
						}
						// The top-level key names the message; resObj stays an empty object when
						// no type is found.
						String type = ADKUtilities.getRequestType(response);
						if (StringUtils.isNotBlank(type)) {
							resObj = response.optJSONObject(type);
						}

						if (resObj.has("HostRequest") && StringUtils.endsWith(stringBufferVal, "<<ETX>>")) {
							// Clears isReqSent, so the next heartbeat may write the queue head
							// again.
							isReqSent = false;
							// The frame is acknowledged before the host round trip.
							writeToPort(ADKUtilities.ack());
							String methodName = "";
							if (resObj != null) {
								// methodName falls back to the message type and selects the API id
								// from APIID_MAP.
								methodName = resObj.optJSONObject("HostRequest").optString("methodName");
								if (StringUtils.isBlank(methodName)) {
									methodName = type;
								}
								LOG.info("Method name is ::" + methodName);
							}
							// The host call runs on this reader thread, so the PED's reply is
							// written only after it returns.
							hostRes = new NewSerialHostConnectionManager().handleRequestResponse(ADKUtilities.getCctToHostPayload(response, type),
									EnterpriseADKConstants.APIID_MAP.get(methodName), logKey);
							if (type != null && type.equalsIgnoreCase("RegistrationRequest")) {
								updateCctRegistration(hostRes);

							}


							if (type != null && type.equalsIgnoreCase("KeyExchangeRequest")) {
								ADKUtilities.storeKey(hostRes);
								LOG.info(logKey + "KeyExchange response stored at AESDK");
							}
							if (type != null && type.equalsIgnoreCase("GetLiveTemplateParametersRequest")) {
								ADKUtilities.urlMapper(hostRes);
							}

							// Runs at most once: with database support on and the first
							// transaction not yet marked, an approved ("000") reply with
							// transaction type "1" stores "Y" and updates the configuration flag.
							if (EcommConfiguration.isDatabaseSupport() && !EcommConfiguration.isFirstTransactionCompleted() && StringUtils.equalsIgnoreCase("000", Utils.getString(hostRes, "responseCode"))
									&& ADKUtilities.getTransType(response, type).equalsIgnoreCase("1")) {
								LOG.info("First trasnaction is approved in DB");
								AESDKRegistrationDataEntity regDetails = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData(
										AESDKRegistrationDataEntity.class.getSimpleName());
								regDetails.setIsFirstTransactionCompleted("Y");
								ADKDataBaseService.saveCCTRegistrationData(regDetails);
								EcommConfiguration.setFirstTransactionCompleted(true);
							}
							// ReRegistration gets encrypted registration details,
							// DownloadDetailsForAdsdk starts upgradeProcess with the hostRes just
							// set, and every other type gets the converted host reply, encrypted
							// when EncFlag is "02", otherwise framed as plain JSON.
							if (type != null && type.equalsIgnoreCase("ReRegistrationRequest")) {
								JSONObject cctRegistrartionDetailsResponse = ADKUtilities.registerCCTDetails(hostRes, type, "");
								String reRegResp = ADKUtilities.buildEncryptedResponse(cctRegistrartionDetailsResponse, apiName);
								writeToPort(reRegResp);
							} else if (type != null && type.equalsIgnoreCase("DownloadDetailsForAdsdkRequest")) {
								LOG.info(logKey + "*********** Transaction is going for upgrade process ************");
								upgradeProcess(resObj);
							} else {
								JSONObject pedRes = ADKUtilities.getHostToCctResponse(hostRes, type, "", "");
								if (StringUtils.equalsIgnoreCase(mode, "02")) {
									String encryptedData = ADKUtilities.buildEncryptedResponse(pedRes, apiName);
									writeToPort(encryptedData);
								} else {
									writeToPort(StringUtils.join("<<STX>>", pedRes, "<<ETX>>"));
								}
							}
						} else if (response.has("PayloadResponse") || EnterpriseADKConstants.API_REQRES_MAP.containsKey(type)) {
							LoggerService loggerService = LOG;
							loggerService.info("CCT request coming to AESDK sending to pos :" + System.currentTimeMillis());

							String responseTypeName = responseType(response);
							if (requestMap.get(responseTypeName) == null) {
								if (nakRetries < MAXNAKTRY) {
									LOG.info("Invalid response received !! Writing NAK");
									writeToPort(ADKUtilities.nak());
									nakRetries++;
								}
							} else {
								writeToPort(ADKUtilities.ack());
								// Trigger 0 matches no schedule in handleTimeOut, so the entry's
								// timer is only cancelled and replaced with an idle Timer.
								handleTimeOut(0, requestMap.get(responseTypeName));
								notifyRequest(requestMap.get(responseTypeName), stringBufferVal);
							}

						} else {
							// A heartbeat clears isInst and refreshes the liveness times. It
							// writes the queue head if one is waiting and not yet sent; otherwise
							// it answers with idle data or Alive.
							if (response.has("HeartBeat")) {
								isInst = false;
								{
									prevHearBeat = stringBufferVal;
									heartBitTime = System.currentTimeMillis();
									lastHbTime = System.currentTimeMillis();
									counter = 0;

									{
										// peek leaves the head in the queue; it is removed only by
										// poll on ACK or by sendCommError.
										if (StringUtils.isNotBlank(requestQ.peek()) && !isReqSent) {
											currentRequestWritten = requestQ.peek();
											writeToPort(requestQ.peek());

											// Replaces the entry's 30 s trigger-3 timer with a
											// 5000 ms ACK timer, because handleTimeOut cancels the
											// entry's existing timer first.
											this.handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));

											isReqSent = true;
										} else {

											// A non-blank TicketNumber gets a reply from the
											// idle-data handler; otherwise Alive is written.
											if (StringUtils.isNotBlank(response.optJSONObject("HeartBeat").optString("TicketNumber"))) {
												String idleString = ADKDataBaseService.parseandActionIdleData(response);
												writeToPort(idleString);
											} else {
												writeToPort(ADKUtilities.alive());
											}
										}

									}
								}

							} else if (response.has("StoreAndforwardRequest")) {
								String requestType = response.optJSONObject("StoreAndforwardRequest").optString("MessageType");
								// A substring test against "OT:OS:OV:OR:OTR": "OR" and "OTR" pass,
								// "OX" does not.
								if (StringUtils.isNotBlank(requestType) && StringUtils.contains("OT:OS:OV:OR:OTR", requestType)) {
									String offlineResponse = ADKDataBaseService.handleOfflineTransactions(response, requestType);
									writeToPort(offlineResponse);
								}
							} else if (StringUtils.equalsIgnoreCase(apiName, "GetDummyTidRequest")) {
								String ResponseCode = "";
								// Marks installation in progress. The corporate id falls back to
								// "20" when blank. isInst is cleared after a host check but stays
								// true on the already-registered path until the next heartbeat.
								isInst = true;
								String cctSerialNumber = response.optJSONObject("GetDummyTidRequest").optString("SerialNo");
								String modelName = response.optJSONObject("GetDummyTidRequest").optString("ModelName");
								ADKInstallationManager.setModelName(modelName);
								String corporateId = ADKInstallationManager.getFfCode();
								if (!StringUtils.isNotBlank(corporateId))
									corporateId = "20";
								CCTRegistrationEntity cctRegistrationData = (CCTRegistrationEntity) ADKDataBaseService.load(CCTRegistrationEntity.class, cctSerialNumber);
								// The serial is registered with the host again when no record
								// exists, either serial is blank, or the stored serial differs
								// ignoring case.
								if (cctRegistrationData == null || !StringUtils.isNotBlank(cctSerialNumber) || !StringUtils.isNotBlank(cctRegistrationData.getCctSerialNumber()) || !StringUtils.equalsIgnoreCase(cctSerialNumber, cctRegistrationData.getCctSerialNumber())) {
									JSONObject requestObj = InstallationUtils.autoInstallStatusRequest(corporateId, ADKInstallationManager.getModelName(), cctSerialNumber, "", "", "", "");
									JSONObject respBytes = InstallationUtils.sendAutoInstReq(InstallationUtils.makePayLoad(1037, requestObj));
									JSONObject resp = InstallationUtils.getPlainPayload(respBytes);
									ResponseCode = Utils.getString(resp, "72.2");
									if (ResponseCode.equalsIgnoreCase("000")) {
										ADKDataBaseService.deleteData("CCTRegistrationEntity");
										CCTRegistrationEntity cctregistrationdetails = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData(
												CCTRegistrationEntity.class.getSimpleName());
										cctregistrationdetails.setCctSerialNumber(cctSerialNumber);
										cctregistrationdetails.setCctstoreId(Utils.getString(resp, "1.2"));
										cctregistrationdetails.setCctcorporateId(EcommConfiguration.getCorporateId());
										cctregistrationdetails.setCctterminalId(Utils.getString(resp, "1.3"));
										cctregistrationdetails.setCcthostName(Utils.getHostName());

										ADKDataBaseService.saveCCTRegistrationData(cctregistrationdetails);

										writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(2, cctSerialNumber), apiName));
										EcommConfiguration.setSerialNumber(cctSerialNumber);
									} else {
										LOG.error("Auto-Installation status response failed");
										writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(1, cctSerialNumber), apiName));
									}
									isInst = false;
								} else {
									writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.getDummyResponse(1, cctSerialNumber), apiName));
									EcommConfiguration.setSerialNumber(cctSerialNumber);
								}
							} else if (StringUtils.equalsIgnoreCase(apiName, "GetInstallStatusRequest")) {
								// Installation matrix entries 1, 2, 3, 5 and 6 are set to "2"
								// before the status reply is built.
								isInst = true;
								InstallationUtils.updateMatrix(1, "2");
								InstallationUtils.updateMatrix(2, "2");
								InstallationUtils.updateMatrix(3, "2");
								InstallationUtils.updateMatrix(5, "2");
								InstallationUtils.updateMatrix(6, "2");
								LOG.info(logKey + "GetInstallStatusRequest Payload is :::" + response);
								String response_09 = Utils.getADKInstallStatusResponse(response, "0", 1);
								writeToPort(response_09);
								isInst = false;
							} else if (StringUtils.equalsIgnoreCase(apiName, "UpdateInstallStatusRequest")) {
								LOG.info(logKey + "UpdateInstallStatusRequest Payload is :::" + response);
								// The reply is built from the request and written back unchanged.
								String buildUpdateInstallStatusResponse = Utils.updateADKInstallStatusRequest(response);
								writeToPort(buildUpdateInstallStatusResponse);
							} else if (StringUtils.equalsIgnoreCase(apiName, "PedDeRegistrationRequest")) {
								// De-registration proceeds only when no stored batch remains
								// (count zero or less).
								if (ADKDataBaseService.getStoredBatch() <= 0) {
									// get serialnumber and revert installation
									JSONObject revertReq = response.optJSONObject("PedDeRegistrationRequest");
									String ccTSerialNum = revertReq.optString("SerialNo");
									LOG.info("CCT serial number is :::" + ccTSerialNum);
									writeToPort(ADKUtilities.buildEncryptedResponse(ADKUtilities.buildPedDeRegistrationResponse(), apiName));
									// Leaves 1000 ms for the reply to go out before the
									// installation is reverted.
									Thread.sleep(1000);
									LOG.info(logKey + "Starting Revert Installation Process");
									new ADKInstallationManager().revertInstallation(this);
								} else {
									LOG.info("Can't do PED-DeRegistration !! Batch Uupload is in progress");
								}
							} else if (response.has("GetPosComRequest")) {
								// Reports the same 115200 baud that createPEDSocket sets on the
								// port.
								int baudRate = 115200;
								writeToPort(ADKUtilities.getPosComResponse(Integer.toString(baudRate)));
							} else if (response.has("ACK")) {

								// An ACK resets the NAK count.
								nakRetries = 0;
								LOG.info(logKey + "ACK received from CCT");
								if (isReqSent) {
									isReqSent = false;
									// Removes the written head from the queue and arms the
									// response timer for its entry: getPedWaitingTime seconds,
									// e.g. 60 gives 60000 ms.
									this.handleTimeOut(2, requestMap.get(requestType(requestQ.poll())));
								} else {
									LOG.info("Nothing to Writee");
								}

							} else if (response.has("NAK")) {

								// The last written head is sent again; no timer is re-armed here.
								writeToPort(currentRequestWritten);
								LOG.info(logKey + "ADK recieved NAK");
								isInst = false;
							}
						}
					} else {
						// The incomplete frame stays in sBuffer for the next chunk.
						LOG.info(logKey + "Printing partial response received from ped" + stringBufferVal);
					}


				}


			} else {


				// Installation branch: a frame is parsed once the buffer contains <<ETX>>, and the
				// buffer is then cleared.
				sBuffer.append(new String(reqB));
				String qrcode_wncdata_rquest = StringUtils.trim(sBuffer.toString());
				if (StringUtils.isNotBlank(qrcode_wncdata_rquest)) {
					if (qrcode_wncdata_rquest.contains("<<ETX>>")) {
						jsonResponse = new JSONObject(StringUtils.substringBetween(qrcode_wncdata_rquest, "<<STX>>", "<<ETX>>"));
						sBuffer = sBuffer.delete(0, sBuffer.length());

					}
				}

				// <<STX>> without <<ETX>> is taken as the app answering. The waiter is woken with
				// the partial text and the manager switches to the normal flow, while the partial
				// text stays in sBuffer as the start of the next normal-flow frame. Trigger 7 only
				// cancels the shared timer.
				if (StringUtils.contains(qrcode_wncdata_rquest, "<<STX>>") && !StringUtils.contains(qrcode_wncdata_rquest, "<<ETX>>")) {
					handleTimeOut(7, null);
					notifyRequest(null, qrcode_wncdata_rquest);
					setAutoInstFlow(false);
					setApppresent(true);
					return;
				}

				// Echoed device-details requests are ignored. Before any frame has been parsed,
				// jsonResponse is null, and this access throws into the catch.
				if (jsonResponse.has("GetDeviceDetailsRequest")) {

					return;
				}

				LOG.info(logKey + "Received response is installation flow ::" + qrcode_wncdata_rquest);
				// The reply is published and the waiter woken, but the installation flow stays on.
				if (jsonResponse.has("GetDeviceDetailsResponse")) {

					handleTimeOut(7, null);
					setCctResponse(qrcode_wncdata_rquest);
					notifyRequest(null, qrcode_wncdata_rquest);
				} else if (jsonResponse.has("ACK")) {
					LOG.info("Application installation :: ACK received");
					setCctResponse(qrcode_wncdata_rquest);
				} else if (jsonResponse.has("NAK")) {
					LOG.info(logKey + "NAK value received");
					setCctResponse(qrcode_wncdata_rquest);
					// Sends the recorded GetDeviceDetailsRequest again.
					writeToPort(this.getLastRequest());
				} else if (jsonResponse.has("DisplayMessageResponse")) {

				} else if (qrcode_wncdata_rquest.contains("<<STX>>") && qrcode_wncdata_rquest.contains("<<ETX>>")) {
					// Any other complete frame means the app is running: the waiter is woken and
					// the manager switches to the normal flow.
					setCctResponse(qrcode_wncdata_rquest);
					handleTimeOut(7, null);
					notifyRequest(null, qrcode_wncdata_rquest);
					setAutoInstFlow(false);
					setApppresent(true);
				}
			}
		} catch (Exception e) {
			LOG.error("Exception @ readSerial", e);
		}
	}


	@Override
	public void writeToSocket(String message) {

	}

	/**
	 * Timer task that hands its trigger and request entry to sendCommError when it fires.
	 */
	private class TimeOutHandler extends TimerTask {

		RequestInformation reqInfo;
		int trigger;
		int packetType;

		public TimeOutHandler(int number, RequestInformation reqInfo) {
			this.reqInfo = reqInfo;
			this.trigger = number;
		}

		public TimeOutHandler(int number, RequestInformation reqInfo, int packetType) {
			this.reqInfo = reqInfo;
			this.trigger = number;
			this.packetType = packetType;
		}

		@Override
		public void run() {
			sendCommError(trigger, reqInfo);
		}

	}

	@Override
	public void startTransaction() {

	}

	/**
	 * Triggers below 5 arm the entry's own Timer: 3 after 30000 ms, 1 after 5000 ms, 2 after
	 * getPedWaitingTime seconds; any other small trigger only cancels. Larger triggers use the
	 * shared timeOutHanlder: 9 at once, 5 after 30 s, 6 after 60 s, 11 after 10 s, 10 after 300
	 * ms, 7 only cancels. Trigger 20 uses the entry's timer, so a null entry throws into the
	 * catch.
	 */
	private void handleTimeOut(int trigger, RequestInformation reqInfo) {

		try {
			if (trigger < 5) {

				LOG.info(logKey + "Transaction triggered with ::" + trigger);
				if (reqInfo != null) {
					// reset old scheduled task
					// reset the transaction scheduled task
					if (reqInfo.getTimer() != null) {
						reqInfo.getTimer().cancel();
						reqInfo.getTimer().purge();
					}
					// A cancelled Timer cannot schedule again, so every arming creates a fresh
					// one.
					reqInfo.setTimer(new Timer());

					if (trigger == 3) {
						LOG.info("Scheduled this with HB_TRIGGER");

						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 30000L);
					} else if (trigger == 1) {
						LOG.info("Scheduled this with ACK_TRIGGER");

						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 5000L);
					} else if (trigger == 2) {

						LOG.info("Shceduled this with RES_TRIGGER");
						// Example: a waiting time of 45 gives 45000 ms before "TIMEDOUT" is sent.
						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), (EcommConfiguration.getPedWaitingTime()) * 1000L);
						LOG.info(logKey + "WaitingTine ::" + waitTime);
					}
				} else {

					LOG.info(logKey + "Request information is null");
				}
			} else {

				LOG.info(logKey + "Auto installation with trigger ::" + trigger);

				if (timeOutHanlder != null) {
					timeOutHanlder.cancel();
					timeOutHanlder.purge();
					timeOutHanlder = null;
				}

				if (trigger == 9) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 0);
				} else if (trigger == 5) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 30 * 1000);
				} else if (trigger == 6) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 60 * 1000);
				} else if (trigger == 20) {
					LOG.info("Scheduled this with CHIP_NOT_REMOVED_TRIGGER");
					Date runAt = Calendar.getInstance().getTime();
					reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), runAt);
				} else if (trigger == 11) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 10 * 1000);

				} else if (trigger == 10) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 300);

				}
			}
		} catch (Exception e) {

			LOG.error(logKey + " Exception @ handleTimeOut ", e);
		}

	}

	/**
	 * Same as the two-argument form for triggers below 5. For larger ones, 5 fires after 40 s and
	 * carries packetTypeTest, 6 fires after 60 s, and any other value only cancels the shared
	 * timer.
	 */
	private synchronized void handleTimeOut(int trigger, RequestInformation reqInfo, int packetTypeTest) {

		try {
			if (trigger < 5) {

				LOG.info(logKey + " Transaction Trigger with" + trigger);
				if (reqInfo != null) {
					// reset old scheduled task
					// reset the transaction scheduled task
					if (reqInfo.getTimer() != null) {
						reqInfo.getTimer().cancel();
						reqInfo.getTimer().purge();
					}
					reqInfo.setTimer(new Timer());

					if (trigger == 3) {

						LOG.info(logKey + "Shceduled this with Trigger HB_TRIGGER");

						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 30000L);
					} else if (trigger == 1) {

						LOG.info(logKey + "Shceduled this with Trigger ACK_TRIGGER");

						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), 5000L);
					} else if (trigger == 2) {
						LOG.info(logKey + "Shceduled this with Trigger RES_TRIGGER ");

						reqInfo.getTimer().schedule(new TimeOutHandler(trigger, reqInfo), (EcommConfiguration.getPedWaitingTime()) * 1000L);
					}
				} else {

					LOG.info(logKey + " REQUEST INFORMATION IS NULL ");
				}
			} else {

				if (timeOutHanlder != null) {
					timeOutHanlder.cancel();
					timeOutHanlder.purge();
					timeOutHanlder = null;
				}

				if (trigger == 5) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null, packetTypeTest), 40 * 1000);
				} else if (trigger == 6) {
					timeOutHanlder = new Timer();
					timeOutHanlder.schedule(new TimeOutHandler(trigger, null), 60 * 1000);
				}
			}
		} catch (Exception e) {

			LOG.info(logKey + " Exception @ handleTimeOut ", e);
		}

	}

	/**
	 * Turns a fired trigger into an error response for the waiter: 9 gives "UPGRADE IN PROGRESS"
	 * and 10 gives "PED IS BUSY", both sent straight to mObject; 1 and 3 give "PED NOT READY"; 2
	 * and 5 give "TIMEDOUT"; any other positive value gives "SCREEN BYPASSED", all through
	 * notifyRequest.
	 */
	private void sendCommError(int trigger, RequestInformation reqInfo) {
		String response = "";
		// A trigger of zero or below does nothing.
		if (trigger > 0) {
			try {

				// In the normal flow the entry's request string is removed from requestQ, whether
				// or not it is the head, so it is never written after its caller has been
				// answered.
				if (!isAutoInstFlow && reqInfo != null) {
					LOG.info(logKey + "Request removed from queue " + trigger + requestQ.remove(reqInfo.getRequestToMaintain()));
					// After an ACK timeout the next heartbeat may write the next head.
					if (trigger == 1) {
						isReqSent = false;
					}
				}


				// Triggers 9 and 10 arrive with a null entry, so they skip notifyRequest and
				// notify mObject directly; a null mObject throws into the catch.
				if (trigger == 9) {
					LOG.info("Sending installation timeout status");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("UPGRADE IN PROGRESS") + "<<ETX>>";
					synchronized (this.getmObject()) {
						LOG.info("Notified RI is :: " + reqInfo);
						this.setCctResponse(response);
						Thread.sleep(70);
						this.getmObject().notifyAll();
					}

				} else if (trigger == 3) {
					LOG.info("Building communication error response for heartbeat trigger");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED NOT READY") + "<<ETX>>";
					this.setCctResponse(response);
					this.notifyRequest(reqInfo, response);
				} else if (trigger == 1) {
					LOG.info("Building communication error response for ack trigger");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED NOT READY") + "<<ETX>>";
					this.setCctResponse(response);
					this.notifyRequest(reqInfo, response);
				} else if (trigger == 10) {
					LOG.info("Building communication error response for ped busy trigger");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("PED IS BUSY") + "<<ETX>>";
					synchronized (this.getmObject()) {
						LOG.info(" Notified RI is " + reqInfo);
						this.setCctResponse(response);
						Thread.sleep(50);
						this.getmObject().notifyAll();
					}
				} else if (trigger == 2 || trigger == 5) {
					// Both the per-request response timer and the shared 30 s or 40 s timer end as
					// "TIMEDOUT".
					LOG.info("Building communication error response for response trigger");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("TIMEDOUT") + "<<ETX>>";
					LOG.info("Sending Timeout status ::" + response);
					this.setCctResponse(response);
					this.notifyRequest(reqInfo, response);
				} else {
					// Reached by trigger 4 from notifyRequest and by triggers 6, 11 and 20.
					LOG.info("Building communication error response");
					response = "<<STX>>" + ADKUtilities.comErrorResponseBuilder("SCREEN BYPASSED") + "<<ETX>>";
					this.setCctResponse(response);
					this.notifyRequest(reqInfo, response);
				}
			} catch (Exception e) {
				LOG.error("Exception @ sendCommEror ", e);
			}
		}

	}

	@Override
	public void stopWaitingTimer() {
	}

	@Override
	public void stopWaitingTimer(CCTTimeOutHandler cctTimer) {

	}

	@Override
	public boolean isTimedOut() {
		return false;
	}

	@Override
	public boolean writeToSerial(String requestToCct, int triggerType) {
		return false;
	}

	@Override
	public boolean checkConnectivityStatus(String requestType) {
		return false;
	}

	@Override
	public boolean checkConnectivityStatus(boolean showFailedMessage) {
		return false;
	}

	@Override
	public boolean collectSignatureData(String respFromPed) {
		return false;
	}

	@Override
	public boolean checkTCPConnectivityStatus(String cctIP, String cctPort) {
		return false;
	}

	@Override
	public boolean checkSignatureResponse(String respFromPed) {

		return false;
	}

	@Override
	public void releaseSocket(Timer adktimeOutHandler) {

	}

	@Override
	public boolean loadConfiguration() {
		return false;
	}

	@Override
	public DorterioDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public boolean getSignatureStatus() {

		return false;
	}

	public String getLastRequest() {
		return lastRequest;
	}

	public void setLastRequest(String lastRequest) {
		this.lastRequest = lastRequest;
	}

	@Override
	public void run() {

	}

	@Override
	public void removeRequestInformation(String key) {

	}

	@Override
	public void notifyAllRequests() {

	}

	@Override
	public void handleMaxNakRetries() {

	}

	@Override
	public boolean hasUpdateScreenSent() {
		return false;
	}

	@Override
	public boolean hasUpdateScreenSent(String cctID) {
		return false;
	}

	@Override
	public boolean hasByPassScreenSent() {
		return false;
	}

	@Override
	public boolean hasByPassScreenSent(String cctID) {
		return false;
	}

	@Override
	public void handleMaxNakRetries(boolean clearMaps) {

	}

	@Override
	public RequestInformation getRequestInformation(String key) {
		return null;
	}

	@Override
	public void clearMap(String key) {

	}

	@Override
	public String responseType(String response) {
		return null;
	}

	@Override
	public String getNakResponse() {
		return null;
	}


	/**
	 * Acts only when the port is not connected, the normal flow is active, and at least 4000 ms
	 * have passed since the last complete frame. If an installation manager reports the app
	 * installed, the port is closed and reopened, and counter is incremented. Otherwise counter is
	 * incremented too, and once it passes 2 the installation starts.
	 */
	public synchronized void monitorPort() {

		LOG.info(logKey + "Inside monitorPort ");
		try {
			// lastHbTime starts at 0, so before any frame dif is the whole current epoch time.
			long dif = System.currentTimeMillis() - lastHbTime;
			LOG.info(logKey + "Time Diff is " + dif);

			// Example: port closed, last frame 5000 ms ago, normal flow: the check goes on. An
			// open port or 3000 ms skips it.
			if (!checkConnectivityStatus() && dif >= 4000 && !isAutoInstFlow) {
				LOG.info(logKey + "HeartBeat Time greater than 40s  ...!!");
				LOG.info(logKey + "Check status  : : Application Install status " + InstallationManager.getInstance().isAppInstalled);
				// The logged flag comes from InstallationManager, but the decision uses the ADK
				// and hybrid installation managers; installation starts only when neither reports
				// the app installed.
				if (!ADKInstallationManager.getInstance().isAppInstalled && !ADKHybridInstallationManager.getInstance().isAppInstalled) {
					// Pre-increment: the third qualifying check (counter 3 > 2) starts
					// installation. With checks 20 s, 50 s and 80 s after heartBeatMonitor, that
					// is the run at 80 s if all three qualify.
					if (++counter > 2) {
						counter = 0;
						// Switches readSerial to the installation branch before installation
						// starts; the zone type chooses which manager runs it.
						setAutoInstFlow(true);
						if (EnterpriseADKConstants.ZONES.contains(EcommConfiguration
								.getZoneType())) {
							ADKInstallationManager.getInstance().initInstallation(this);
						} else {
							ADKHybridInstallationManager
									.getInstance().initInstallation(this);
						}
					}
				} else {
					// The app is installed, so the port is reopened after a 100 ms pause. The
					// counter grows here too, but this branch never starts installation; the next
					// complete frame resets it.
					closeStream();
					Thread.sleep(100);
					createPEDSocket();
					counter++;
				}
			}
		} catch (Exception e) {

			LOG.info("Ignore this Warning Exception @  monitorPort() " + e.getMessage());
		}
	}

	/**
	 * Sets installation matrix entry 4 to "1" only when the unwrapped host reply has "000" in
	 * field "72.2".
	 */
	public void updateCctRegistration(JSONObject regResponseObj) {

		regResponseObj = InstallationUtils.getPlainPayload(regResponseObj);
		if (regResponseObj != null && Utils.getString(regResponseObj, "72.2").equals("000")) {
			InstallationUtils.updateMatrix(4, "1");
		}
	}


	/**
	 * Takes device details from the HostRequest payload and download details from hostRes, then
	 * downloads and installs the package and reports each step to the PED and through asset
	 * alerts. A failed download or missing details sends up to 5 failure reports. The normal flow
	 * is restored at the end unless an exception interrupts.
	 */
	private void upgradeProcess(JSONObject parsedRes) {

		String ffCode = "", pkgType = "", cctModel = "";
		try {
			JSONObject reqParms = InstallationUtils
					.getPlainPayload(parsedRes.optJSONObject("HostRequest"));

			ffCode = reqParms.optString("3.1");
			ADKInstallationManager.setFfCode(ffCode);
			InstallationUtils.setJOB_ID(reqParms.optString("92.19.26"));
			ADKInstallationManager.setOsversion(reqParms.optString("3.7"));
			// Package type is padded to two digits, e.g. "2" becomes "02", and used in the
			// asset-alert keys.
			pkgType = StringUtils.leftPad(reqParms.optString("91.1.5"), 2, "0");
			cctModel = reqParms.optString("3.2");
			ADKInstallationManager.setModelName(cctModel);

			// reqParms now holds the host reply that readSerial stored in hostRes just before
			// calling this method.
			reqParms = InstallationUtils.getPlainPayload(hostRes);

			// Set before talking to the PED, so frames arriving during the download are handled by
			// the installation branch of readSerial.
			setAutoInstFlow(true);
			// A download is attempted only with response code "000" and non-blank fields 71.3.10,
			// 71.3.11, 71.3.6 and 71.3.8.
			if (StringUtils.equalsIgnoreCase(
					Utils.getString(reqParms, "72.2"), "000")
					&& StringUtils.isNotBlank(Utils.getString(reqParms,
					"71.3.10"))
					&& StringUtils.isNotBlank(Utils.getString(reqParms,
					"71.3.11"))
					&& StringUtils.isNotBlank(Utils.getString(reqParms,
					"71.3.6"))
					&& StringUtils.isNotBlank(Utils.getString(reqParms,
					"71.3.8"))) {

				boolean isFileDownloaded = false;
				LoggerService loggerService = LOG;
				loggerService.info("Download details received from host, starting download process.");

				loggerService.info("End of process GetDownloadDetails");
				{
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode,
							pkgType, EnterpriseConstants.AST_SC_MAP.get("B"),
							EnterpriseConstants.AST_SM_MAP.get(pkgType + "B"),
							cctModel, 2));
					isFileDownloaded = InstallationUtils.downLoadFile(
							Utils.getString(reqParms, "71.3.6"),
							Utils.getString(reqParms, "71.3.10"),
							Utils.getString(reqParms, "71.3.11"),
							Utils.getString(reqParms, "71.3.8"), "22",
							Utils.getString(reqParms, "71.3.5"),
							reqParms.optString("91.1.5"));

					if (isFileDownloaded) {
						// Blocks setCctRequest with "UPGRADE IN PROGRESS" while the package
						// installs.
						isInst = true;

						InstallationUtils.sendAsssetAlert(InstallationUtils
								.getISOConfirmUpgradeEventRequest(ffCode,
										pkgType, EnterpriseConstants.AST_SC_MAP.get("I"),
										EnterpriseConstants.AST_SM_MAP.get(pkgType + "I"),
										cctModel, 2));
						ackReceived = false;
						String dummyResponse = ADKUtilities
								.getDownloadDetails("DOWNLOADAVAILABLE");
						// Tells the PED a download is available, then waits 3000 ms before the
						// install command runs.
						writeToPort(dummyResponse);

						Thread.sleep(3000);

						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, pkgType, EnterpriseConstants.AST_SC_MAP.get("I"), EnterpriseConstants.AST_SM_MAP.get(pkgType + "I"), cctModel, 2));

						boolean installStatus = false;

						String[] cmd = ADKInstallationManager.getInstance()
								.commandBuilder(
										Utils.getString(reqParms, "71.3.5"),
										1);

						installStatus = ADKInstallationManager.getInstance()
								.installFile(cmd, this);

						// Package type "12" sets matrix entry 5 and "14" sets entry 6; other types
						// leave the matrix unchanged.
						if (installStatus) {
							if (StringUtils.equalsIgnoreCase(reqParms.optString("91.1.5"), "12"))
								InstallationUtils.updateMatrix(5, "1");
							if (StringUtils.equalsIgnoreCase(reqParms.optString("91.1.5"), "14"))
								InstallationUtils.updateMatrix(6, "1");
						}

						loggerService.info("Opening port after file download process");
						// The normal flow is restored before the port is reopened, so frames after
						// the reopen take the normal branch; with the port still open,
						// createPEDSocket only restarts the reader.
						this.setAutoInstFlow(false);
						createPEDSocket();


						if (installStatus) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, pkgType, EnterpriseConstants.AST_SC_MAP.get("IA"), EnterpriseConstants.AST_SM_MAP.get(pkgType + "IA"), cctModel, 2));
						} else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, pkgType, EnterpriseConstants.AST_SC_MAP.get("ID"), EnterpriseConstants.AST_SM_MAP.get(pkgType + "ID"), cctModel, 2));
						}
					}
				}
				// Also reached when the download succeeded but the install failed? No: reached
				// only when the file did not download.
				if (!isFileDownloaded) {
					ackReceived = false;
					// report the failed download to the PED until it acknowledges
					for (int retry = 0; retry < 5; retry++) {
						if (ackReceived) {
							break;
						}

						String dummyResponse = ADKUtilities.getDownloadDetails("DOWNLOAFAILED");
						writeToPort(dummyResponse);
						// Five attempts 5400 ms apart wait at most 27000 ms.
						Thread.sleep(5400);
					}
					this.setAutoInstFlow(false);
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, pkgType, EnterpriseConstants.AST_SC_MAP.get("D"), EnterpriseConstants.AST_SM_MAP.get(pkgType + "D"), cctModel, 2));

					LOG.info(logKey + "Dynamic downlaod failed");
				}
			} else {
				ackReceived = false;
				// no usable download details: report failure to the PED until it acknowledges
				for (int retry = 0; retry < 5; retry++) {
					if (ackReceived) {
						break;
					}
					String dummyResponse = ADKUtilities
							.getDownloadDetails("DOWNLOAFAILED");
					writeToPort(dummyResponse);
					// Five attempts 4500 ms apart wait at most 22500 ms.
					Thread.sleep(4500);
				}

				this.setAutoInstFlow(false);
			}
			// setCctRequest accepts requests again, and the job id is cleared for the next
			// upgrade.
			isInst = false;
			InstallationUtils.setJOB_ID("");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean isAutoInstFlow() {
		return isAutoInstFlow;
	}

	/**
	 * Writes the static flag, so the change applies to every instance.
	 */
	public void setAutoInstFlow(boolean isAutoInstFlow) {
		ADKHybridSerialManager.isAutoInstFlow = isAutoInstFlow;
	}
}
