/*
 * Installs OS images, an APSP package and application files onto a pinpad over TCP, and reports
 * progress to the UI through onCardReadingResult. Each request is written through a
 * TCPAutoInstallationManager that is handed a fresh lock object; the caller then waits on that
 * lock with a timeout and reads getCctResponse afterwards. initInstallation and
 * initADKInstallation read the OS version with XVER, push whichever OS stages are missing as
 * SFL/XDAT chunk frames, reboot and reconnect, push APSP, then run APSPFlow. APSPFlow uses two
 * timer threads and a server socket to wait for the pinpad to call back. Revert uses JSON chunk
 * messages, and the ING_5 zone path uses its own framed commands.
 */
package com.dorterio.aesdk.commonutils;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.RemoteConversionEvent;
import com.dorterio.adk.adapter.request.EnterpriseAdaptorAdkRequestBuilder;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.managers.SerialManager;
import com.dorterio.aesdk.managers.TCPAutoInstallationManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state of one installation run. The static fields (manager, counter, version and push
 * flags, ING file paths, serialNumber) are shared by every instance, including the extra instance
 * APSPFlow creates for a revert. Timers, sockets and response strings belong to each instance. The
 * public flow methods block their caller for minutes through sleeps and waits. The only
 * concurrency inside comes from the timer threads started by APSPFlow and the reboot methods,
 * which share state through the volatile fields.
 */
public class TCPAutoInstallation {

	@SuppressWarnings("squid:S1312")
	private static final LoggerService LOG = LoggerFactory
			.getLoggerManager(TCPAutoInstallation.class.getSimpleName());
	public static String modelName;
	/**
	 * Captured once per instance from the JVM's file.encoding; installIngenicoFile restores this
	 * value in its finally block after switching to ISO-8859-1.
	 */
	private final String defaultEncodng = System.getProperty("file.encoding");
	public static int osVersion;
	/**
	 * Same property, captured separately; initInstallation and initADKInstallation pass it back to
	 * changefilencoding in their finally blocks, so the ISO-8859-1 switch does not outlive the
	 * run.
	 */
	private final String defaultFileEncoding = System.getProperty("file.encoding");
	/**
	 * Port of the server socket APSPFlow opens to wait for the pinpad's APRP callback;
	 * sendAutoInstallationRequestADK advertises the same number as its CctPort literal.
	 */
	private final int portNumber = Integer.parseInt("8030");
	/**
	 * pushShield sets this to true before its version check and back to false once the check
	 * passes.
	 */
	public boolean checkAda = true;
	/**
	 * Result of the latest APSP push; together with rebootAesdk it decides whether the init
	 * methods go on to APSPFlow. It is static, so it keeps its value until the next push
	 * overwrites it.
	 */
	public static volatile boolean isapsppush;
	public static volatile boolean isfapush;
	/**
	 * Shared result flag of pushfile and pushRevertfile. Each method resets it to false on entry
	 * and sets it to true only once the last chunk is acknowledged.
	 */
	private static boolean isfilepushed;
	private static boolean osstatus;
	/**
	 * Result of the latest reboot-and-reconnect, holding the return value of rebootAesdk or
	 * rebootADK.
	 */
	public static boolean rebootAesdk;
	/**
	 * Nine-character serial extracted by parseIngenicoVersion; ingInstallation runs its install
	 * stages only when this is non-blank.
	 */
	public static String serialNumber;
	private static ArrayList<byte[]> list;
	/**
	 * True once an XVER reply yielded a non-zero version. Every retry loop clears it first,
	 * because the loops stop as soon as it is true.
	 */
	public static boolean xverstatus;
	private static final TCPAutoInstallation instance = new TCPAutoInstallation();
	private static final String logKey = "";
	public boolean parseVersion = false;
	/**
	 * Outcome of the APSP stage. APSPFlow resets it, its two timer threads write it, and the
	 * status polling loop stops once it reads AUTOINSTALLATION_SUCCESS. The init methods return
	 * it, so when APSPFlow is not reached they return whatever value it already held.
	 */
	NoTouchResponse noTouchResponse = NoTouchResponse.AUTOINSTALLATION_FAILED;
	/**
	 * Connection currently used by the init flows. rebootAesdk and rebootADK replace it with a
	 * fresh TCPAutoInstallationManager, so code that runs after a reboot must use this field
	 * rather than the method parameter. The init methods do this when they write XVER again.
	 */
	private static TCPAutoInstallationManager manager;
	/**
	 * Seconds counted by the reboot countdown timers. It starts at 1, and stoper and
	 * stopSendingAutoInstallReq reset it to 0, so later countdowns take one extra tick to reach
	 * their limit.
	 */
	private static volatile int counter = 1;
	private Timer rebootTimer = null;
	private Timer autoInstallationTimer = null;
	private Timer autoInstallationClientTimer = null;
	/**
	 * Set to true by a reboot countdown once it expires; the reboot methods start the new
	 * connection only when it is true.
	 */
	private volatile boolean rebootStatus = false;
	private volatile boolean faInstallStatus = false;
	/**
	 * Result of the reboot methods: true once the replacement connection has reported connectivity
	 * after the countdown.
	 */
	private volatile boolean connectAfterrebootStatus = false;
	private boolean isRevertInstallationCompleted = false;
	private Object object;
	private String autoresponse = "";
	private String autoInstallationDecryptedResponse = "";
	private String responsecode = "";
	/**
	 * Text of field 14 of the 07 reply, stored by parseIngenicoVersion when field 7 is not
	 * numeric. ingInstallation and pushBaseFiles look in it for markers such as APSP SUCCESS and
	 * OS SUCCESS.
	 */
	private String installationStatus = "";
	/**
	 * This field and the path and name fields below hold the APRP, OS and devuser files that
	 * ingInstallation finds in the model directory; pushBaseFiles and pushShield read them. When
	 * several files match, the last one listed wins.
	 */
	private static String aprpPath = "";
	private static String osPath = "";
	private static String textPath = "";
	/**
	 * Count of completed ING_5 OS installs, raised by incrementAttempts. Once it is above zero,
	 * checkIngVersion allows 9 attempt units instead of 6.
	 */
	private volatile int installationStep = 0;
	/**
	 * Multiplied by 5 in checkIngVersion: 6 gives up to 30 tries and 9 gives up to 45.
	 */
	private volatile int attempts = 6;
	/**
	 * Recursion depth counter for pushShield retries, reset to 0 as each retry chain unwinds.
	 */
	private int pushRetryCount = 0;
	private static String aprpFileName = "";
	private static String osFileName = "";
	private static String textFileName = "";
	/**
	 * Field 2 of the 07 reply, stored by parseIngenicoVersion.
	 */
	private volatile String instSerNo = "";
	/**
	 * Server socket, accepted socket and input stream used by the APRP wait in APSPFlow.
	 * closeStream and closeServerSocket set them back to null, so the next pass creates new ones.
	 */
	private ServerSocket serverSocket = null;
	private Socket socket = null;
	private InputStream inputStream = null;
	private volatile boolean continueGetStatus=false;
	/**
	 * Set by the auto-installation thread when the pinpad answers 000; until then the status
	 * thread does nothing but wait.
	 */
	private volatile boolean isNeedToStartClient=false;
	/**
	 * True means the status polling loops keep running. APSPFlow sets it to true at the start, and
	 * it becomes false on a 019 revert and when APSPFlow returns.
	 */
	private volatile boolean needToStop=true;
	/**
	 * Set when a version reply shows the application is already present; ingInstallation then
	 * skips the OS and shield pushes.
	 */
	private boolean isAppInstalled = false;

	/**
	 * Returns the one eagerly created instance. APSPFlow's revert branch builds a separate
	 * instance, which has its own instance fields but shares the static ones.
	 */
	public static TCPAutoInstallation getInstance() {

		return instance;

	}

	/**
	 * Builds the SFL frame that announces a file: STX, SFL, the file name, the size from
	 * file.length(), the packet size and a fixed 1, separated by FILE_SEPARATOR and closed by ETX,
	 * then passed through calculateLrc. For a 300-byte a.tgz with packet size 1024 the fields are
	 * a.tgz, 300, 1024 and 1. Outside zone ADK_1 a two-byte length is prefixed. Any exception
	 * yields an empty string, which pushfile treats as no request.
	 */
	private static String sflCommand(final File file, final long length, final int packetSize) {
		String rData = "";
		try {
			String oldReq = EnterpriseConstants.STX_VALUE + "SFL" + EnterpriseConstants.FILE_SEPARATOR + file.getName()
					+ EnterpriseConstants.FILE_SEPARATOR + file.length() + EnterpriseConstants.FILE_SEPARATOR + packetSize
					+ EnterpriseConstants.FILE_SEPARATOR + "1" + EnterpriseConstants.ETX_VALUE;
			rData = calculateLrc(oldReq);
			String zone = EcommConfiguration.getZoneType();
			if (!zone.equalsIgnoreCase("ADK_1")) {
				// The prefix counts the framed string's characters, which equal its bytes because
				// the frame is mapped with ISO-8859-1.
				byte[] len = intToByteArray(rData.length());
				rData = new String(len, StandardCharsets.ISO_8859_1) + rData;
			}
		} catch (Exception e) {
			e.printStackTrace();
			rData = "";
		}
		return rData;
	}

	public static String getRequestType(final String request) {
		String reqType = "";
		try {
			int index = request.indexOf("");
			reqType = request.substring(0, index);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return reqType;
	}

	/**
	 * Appends a longitudinal redundancy check: the XOR of every byte after the first character, so
	 * the leading STX is excluded while ETX is included. Characters are mapped to bytes with
	 * ISO-8859-1 and masked to 0..255. Example: STX followed by AB gives 0x41 ^ 0x42 = 0x03, which
	 * is appended as one char. A blank input is logged and gets a zero check char.
	 */
	public static String calculateLrc(final String src) {
		int xor = 0;
		try {
			if (!StringUtils.isNotBlank(src)) {
				LOG.error("please enter the valid request");
			} else {
				byte[] bytes = src.substring(1).getBytes(StandardCharsets.ISO_8859_1);
				for (final byte aByte : bytes) {
					xor = xor ^ (aByte & 0xff);
				}
			}
		} catch (final Exception e) {
			LOG.error("Exception @calculateLrc() :: \t", e);
		}
		return src + (char) xor;
	}

	/**
	 * Encodes the low 16 bits big-endian and drops the higher bits. Example: 300 gives 0x01 0x2C,
	 * and 70000 (0x11170) gives 0x11 0x70.
	 */
	public static byte[] intToByteArray(final int i) {
		byte[] result = new byte[2];

		result[0] = (byte) ((i >> 8) & 0xFF);
		result[1] = (byte) (i & 0xFF);

		return result;
	}

	/**
	 * Produces lowercase hex with two digits per byte: {0x0A, 0xFF} gives 0aff. An empty array
	 * throws IllegalArgumentException, because offset 0 is not below length 0.
	 */
	public static String byte2hex(final byte[] b) {
		return byte2hex(b, 0, b.length);
	}

	private static String byte2hex(final byte[] b, final int offset, final int length) {

		// Rejects an offset at or past the end of the array and a range that runs past the end.
		if (b.length <= offset || b.length < offset + length) {
			throw new IllegalArgumentException();
		}

		final StringBuilder sb = new StringBuilder(length * 2);

		byte2hexAppend(b, offset, length, sb);

		return sb.toString();
	}

	private static void byte2hexAppend(final byte[] b, final int offset, final int length, final StringBuilder sb) {

		if (b.length <= offset || b.length < offset + length) {
			throw new IllegalArgumentException();
		}

		sb.ensureCapacity(sb.length() + length * 2);

		final char[] hex = new char[2];

		for (int i = offset, n = offset + length; i < n; i++) {
			// The byte is sign-extended to int before the shift, so the mask keeps only the high
			// nibble: 0xFF is -1, and (-1 >>> 4) & 0xF is 15, which gives f.
			hex[0] = Character.forDigit((b[i] >>> 4) & 0xF, 16);
			hex[1] = Character.forDigit((b[i] & 0xF), 16);

			sb.append(hex[0]);
			sb.append(hex[1]);
		}
	}

	public static String getModelName() {
		return modelName;
	}

	/**
	 * Set by parseIngenicoVersion from MODELMAP. ingInstallation compares it with directory names,
	 * so a model missing from the map leaves null and no directory matches.
	 */
	public static void setModelName(final String model) {
		modelName = model;
	}

	/**
	 * Extracts ResponseCode from a reply framed as <<STX>>json<<ETX>> whose object is
	 * AutoInstallationResponse. Example:
	 * <<STX>>{AutoInstallationResponse:{ResponseCode:000}}<<ETX>> gives 000, and a numeric code
	 * becomes its string form. Missing markers, invalid JSON or a missing AutoInstallationResponse
	 * object throw inside the try and yield an empty string.
	 */
	public static String parseAutoinstallationResponseADK(final String response) {

		String responseCode = "";
		try {
			JSONObject jsonResponse = new JSONObject(StringUtils.substringBetween(response, "<<STX>>", "<<ETX>>"));
			JSONObject cwknCardData = jsonResponse.optJSONObject("AutoInstallationResponse");
			if (cwknCardData.has("ResponseCode")) {
				responseCode = cwknCardData.get("ResponseCode") + "";
			}
		} catch (final Exception e) {
			LOG.info("Exception @ parseAutoinstllationResponseADK" + e.getCause());
		}
		LOG.error("Auto InstallationResponse ADK Response code  " + responseCode);
		return responseCode;
	}

	/**
	 * Brings the pinpad from whatever OS stage it reports up to APSP, then hands over to APSPFlow.
	 * The XVER version selects the entry point. getOsV1 pushes getOsName2, reboots and reads the
	 * version again. A resulting getOsV2, or V2 from the start, pushes getOsName3, reboots and
	 * reads it again. A V3 result pushes the APSP file and reboots with a tenth of the reboot
	 * time. Each stage runs only if the stage before it produced the expected version, so a failed
	 * push or reboot stops the chain with only a log line.
	 */
	public NoTouchResponse initInstallation(final TCPAutoInstallationManager autoInstallationManager) {

		try {
			xverstatus = false;
			// Switches the platform default charset to ISO-8859-1, so byte-to-String conversions
			// that rely on the default map each byte to one char; the finally block restores the
			// captured encoding.
			changefilencoding("ISO-8859-1");
			int version;
			int versionOne;
			int versionTwo;
			int versionThree;
			manager = autoInstallationManager;

			LOG.info(" Sending Xver request");
			version = 0;
			// Up to five tries, stopping at the first non-zero version. version keeps the last
			// try's value, so five failures leave 0, which matches no branch and is logged as out
			// of scope.
			for (int i = 1; i <= 5 && !xverstatus; i++) {
				LOG.info("Writng Xver" + i + "time");
				versionOne = writeXver(manager);
				if (versionOne != 0) {
					xverstatus = true;
				}
				version = versionOne;

			}
			if (xverstatus) {
				if (version == InstallationUtils.getOsV1()) {
					// Cleared so that the post-reboot XVER loop below actually runs.
					xverstatus = false;
					if (manager.checkConnectivityStatus()) {
						LOG.info(" Start  Pushing OS5200  :: " + InstallationUtils.getOsName2());
						// The file name is appended to getConfigFilePath() with no separator
						// added.
						osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName2()), manager);
						LOG.info("   OS5200 Installation Status is    ::: " + osstatus);
						if (osstatus) {
							// A successful reboot has replaced the static manager, and the XVER
							// loop below uses the replacement.
							rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootAesdk) {
								LOG.info(" Writing XVER After Rebooting device");
								int i = 0;
								while (i < 5 && !xverstatus) {
									versionThree = writeXver(manager);
									if (versionThree != 0) {
										xverstatus = true;
									}
									version = versionThree;
									i++;
								}
							} else {
								LOG.info(" AESDKReboot  Status is false");
							}

						} else {
							LOG.info(" # # OS5200 PUSHING FAILED  # # #");
						}

					}

					// Checked after the first stage, so a device just upgraded to V2 continues
					// straight into the second stage. If the reboot failed, version still reads V1
					// and nothing more happens.
					if (version == InstallationUtils.getOsV2()) {
						xverstatus = false;

						if (manager.checkConnectivityStatus()) {
							LOG.info("  Installation of  OS5200  is Complete...! ");
							LOG.info("   Start Installation of  OS51000  ........!!");

							osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3()), manager);
							LOG.info(" Installation status of OS51000 is ::  " + osstatus);
							if (osstatus) {
								rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
								if (rebootAesdk) {
									LOG.info(" Writing XVER After Rebooting device");
									int i = 0;
									while (i < 5 && !xverstatus) {
										versionTwo = writeXver(manager);
										LOG.info(" Writing Xver  " + i + " Times");
										if (versionTwo != 0) {
											xverstatus = true;
										}
										version = versionTwo;
										i++;
									}
								} else {
									LOG.info("AESDKReboot  Status is false");
								}
								// APSP is pushed only when the version after the second reboot
								// reads V3; if that reboot failed, version still holds V2 and this
								// step is skipped.
								if (version == InstallationUtils.getOsV3()) {
									isapsppush = pushfile(
											new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()), manager);
									LOG.info("Installation of APSP  status " + isapsppush);
									if (isapsppush) {
										// The APSP reboot waits a tenth of the OS reboot time; a
										// reboot time of 300 gives a 30-tick countdown.
										rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 10);

									} else {
										LOG.info("APSP Push Status is false  " + isapsppush);

									}
								}
							} else {
								LOG.info("# # OS51000 PUSHING FAILED  # # #");
							}
						}
					}
				} else if (version == InstallationUtils.getOsV2()) {

					xverstatus = false;
					if (manager.checkConnectivityStatus()) {
						LOG.info("   Start Installation of  OS51000  is ! ");
						osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3()), manager);
						LOG.info("   Installation  OS51000 status  is..  :: " + osstatus);
						if (osstatus) {
							rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootAesdk) {
								LOG.info(" Writing XVER After Rebooting device");
								int i = 0;
								while (i < 5 && !xverstatus) {
									versionTwo = writeXver(manager);
									LOG.info("Write Xver " + i + " Time");
									if (versionTwo != 0) {
										xverstatus = true;
									}
									version = versionTwo;
									i++;
								}
							} else {
								LOG.info("AESDKReboot  Status is false");
							}
							if (version == InstallationUtils.getOsV3()) {
								LOG.info(" Start Installation of APSP ");
								isapsppush = pushfile(
										new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()), manager);
								LOG.info("Installation of APSP  status " + isapsppush);
								if (isapsppush) {
									rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 10);
								}

							}
						} else {
							LOG.info("# # OS51000 PUSHING FAILED  # # #");
						}
					}
				} else if (version == InstallationUtils.getOsV3()) {

					if (manager.checkConnectivityStatus()) {
						LOG.info("Start Installation of APSP  ");
						isapsppush = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()), manager);
						LOG.info("Installation of APSP  status " + isapsppush);
						if (isapsppush) {
							rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 10);
						} else {
							LOG.info("APSP Push Status is   " + isapsppush);
						}
					}
				} else {
					LOG.info(" Version is Out of Scope ....!!  " + version);
				}

			}
			//reboot check
			if (isapsppush && rebootAesdk) {
				// APSPFlow runs only when the APSP push and its reboot both report success.
				noTouchResponse = APSPFlow(manager);
			} else {
				LOG.info("Apsp push Status :: " + isapsppush + " && RebootAesdkStatus :: " + rebootAesdk);
			}
		} catch (Exception e) {
			LOG.info("Exception @ InitInstallation :: " + e.getMessage());
			e.printStackTrace();
		} finally {
			// Runs on every path: restores the encoding and closes the static manager, which after
			// a reboot is the replacement connection rather than the argument.
			changefilencoding(defaultFileEncoding);
			manager.closeClientScheduler();
			LOG.info("Close ClientScheduler &%& AUTOINSTALLATION STATUS IS :: " + noTouchResponse.toString());

		}
		return noTouchResponse;
	}
	
	/**
	 * Builds the status request with a new EnterpriseAdaptorAdkRequestBuilder stored in the shared
	 * Utils.cctReq field, replacing whatever builder was there, and returns its text.
	 */
	private String getStatusRequest(JSONObject jsonRequest) throws JSONException {
		LOG.info("getStatusRequest :: " + jsonRequest);
		Utils.cctReq = new EnterpriseAdaptorAdkRequestBuilder("");
		Utils.cctReq.statusRequestBuilder(jsonRequest);
		return Utils.cctReq.getRequest();
	}

	/**
	 * Waits for APSP to finish by running two timer tasks and blocking on a local lock. The status
	 * task polls GetStatus on port 8031 once the auto-installation request has been accepted, and
	 * relays PED status text to the UI. The installation task sends the encrypted
	 * auto-installation request and starts a revert on 019. Otherwise it listens on port 8030
	 * until the pinpad connects and sends data, which counts as success. Only the installation
	 * task calls notifyStatus, which closes the sockets, cancels both timers and wakes this
	 * method.
	 */
	public NoTouchResponse APSPFlow(final TCPAutoInstallationManager autoInstallationManager) throws InterruptedException {
		final String message = " # # # In APSP Flow   # # # ";
		LOG.info(message);
		Thread.sleep(500);
		// Reset so that only the timer tasks below can report success or a revert result.
		noTouchResponse = NoTouchResponse.AUTOINSTALLATION_FAILED;
		needToStop = true;
		if (autoInstallationManager.checkConnectivityStatus()) {
			autoInstallationClientTimer = new Timer();
			// Each Timer has its own thread, and this run method loops internally, so the
			// one-second period applies only if run returns before the timer is cancelled.
			autoInstallationClientTimer.schedule(new TimerTask() {
				private JSONObject requestInJson;
				@Override
				public void run() {
					String logKey = "Thread_1 TCPIPGetStatusManager : ";
					LOG.info(logKey + "InSide...");
					// Local client for port 8031, separate from the APSPFlow argument; startClient
					// records whether it has been built.
					TCPAutoInstallationManager autoInstallationManager = null;
					boolean startClient = false;
					// Runs until success is reported or needToStop is cleared by a revert or by
					// APSPFlow returning, pausing 3 s per pass.
					while (noTouchResponse != NoTouchResponse.AUTOINSTALLATION_SUCCESS && needToStop) {
						try {
							Thread.sleep(3000);
						if (isNeedToStartClient) {
							LOG.info(logKey + "Connecting to Server 8031...");
							LOG.info(logKey + " # # # # # TCPIPGetStatusManager PROCESS START # # # # # : " + startClient);
							// A client is rebuilt only when startClient is false: on first use and
							// after an empty reply, an interrupt or a JSON error. Any previous
							// client is closed first.
							if (!startClient) {
								if (autoInstallationManager != null) {
									LOG.info(logKey + "Closing Client..");
									autoInstallationManager.closeClientScheduler();
									Thread.sleep(500);
								}
								LOG.info(logKey + "New Client..");
								// The manager is itself a TimerTask: it gets its own Timer through
								// setTimer and is scheduled to start at once.
								autoInstallationManager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), 8031);
								Timer timer = new Timer();
								Calendar calendar = Calendar.getInstance();
								autoInstallationManager.setTimer(timer);
								timer.schedule(autoInstallationManager, calendar.getTime());
								startClient = true;
							}
							Thread.sleep(500);
							if (autoInstallationManager.checkConnectivityStatus()) {
								LOG.info(logKey + "Connected to Server 8031...");
								// Fixed GetStatusRequest with StatusType 3; its POSID, APPID and
								// CCTID are also passed to responseHandler to parse the reply.
								String rawRequest = "{\n" +
									    "    \"GetStatusRequest\": {\n" +
									    "        \"POSID\": \"05960023\",\n" +
									    "        \"APPID\": \"01\",\n" +
									    "        \"CCTID\": \"01\",\n" +
									    "        \"StatusType\": \"3\",\n" +
									    "        \"ClerkID\": \"7\"\n" +
									    "    }\n" +
									    "}";
								requestInJson = new JSONObject(rawRequest);
								String request = getStatusRequest(requestInJson);
								// Polls every 5 s on the same client until success, a revert, an
								// empty reply or a lost connection.
								while (noTouchResponse != NoTouchResponse.AUTOINSTALLATION_SUCCESS && needToStop) {
									Thread.sleep(5000);
									
									try {
									JSONObject responseInJson = null;
									String response="";
									if (autoInstallationManager.checkConnectivityStatus()) {
										Object object = new Object();
										// The stale reply is cleared and a fresh lock installed
										// before writing, so the reply read after the wait belongs
										// to this request. The wait lasts at most 10 s, and a
										// reply that arrives before the wait starts is still read
										// once it times out.
										autoInstallationManager.setCctResponse("");
	    								autoInstallationManager.setObject(object);
	    								LOG.info(logKey +" Get Status request:"+request);
	    								autoInstallationManager.writeStringSocket(request);
	    								LOG.info(logKey + " Get Status Request sent for processing"+autoInstallationManager.checkConnectivityStatus());
	    								synchronized (object) {
	    									object.wait(10000);
	    									response=autoInstallationManager.getCctResponse();
										}
	    								if(!response.isEmpty()){
	    									autoInstallationManager.setCctResponse("");
	    									responseInJson=responseHandler(response,requestInJson);
	    									LOG.info(logKey+" Response JSON Get Status :"+responseInJson.toString());
	    									try {
	    										if (responseInJson.has("GetStatusResponse")) {
													JSONObject checkHealthObject = responseInJson.getJSONObject("GetStatusResponse");
													String PEDStatusText = checkHealthObject.optString("PEDStatusText", "");
													String PEDStatusCode = checkHealthObject.optString("PEDStatusCode", "");
													String ResponseCode = checkHealthObject.optString("ResponseCode", "");
													String ResponseText = checkHealthObject.optString("ResponseText", "");
													String RemainingChunks = checkHealthObject.optString("RemainingChunks", "");
													String ChunkIndex = checkHealthObject.optString("ChunkIndex", "");
													LOG.info(logKey+"PEDStatusText: "+PEDStatusText);
													if(!PEDStatusText.isEmpty()) {
														AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(PEDStatusText);
													}
													// A 019 code is only logged and polling goes on; 021
													// tells the UI the conversion completed. Neither
													// code sets the result, which only the installation
													// task does.
													if(ResponseCode.equalsIgnoreCase("019")) {
														LOG.info(logKey+"Revert Conversion needed.");
														continue;
													}else if(ResponseCode.equalsIgnoreCase("021")) {
														AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Remote Conversion Completed");
													}	
												}
	    									}catch (Exception e) {
	    										LOG.error("Exception @ GetStatusResponse : " + e.getMessage());
											}
	    								}else{
	    									// No reply arrived within the wait, so the client is
	    									// closed and dropped. Breaking out makes the outer
	    									// loop build a new client on its next 3 s pass.
	    									LOG.info("cct Response is Empty ");
	    									if (autoInstallationManager != null) {
	    										LOG.info(logKey + "Closing Client..");
	    										autoInstallationManager.closeClientScheduler();
	    										Thread.sleep(500);
	    										startClient = false;
	    										autoInstallationManager = null;
	    										break;
	    									} else {
	    										LOG.info(logKey + "Client Already Closed...");
	    									}
	    									
	    								}
									}else{
										// The connection was lost. Leaving the loop keeps
										// startClient true, so the outer loop keeps checking this
										// same client until it reconnects.
										LOG.info(logKey + "Could not connect with 8031...");
										break;
									}
									} catch (Exception e) {
										LOG.error("cct Response is Empty " + e);
									}
									
								}
							} else {
								LOG.info(logKey + "# Waiting for Server 8031 to Start...");
							}
						} else {
							LOG.info(logKey + "Waiting for Server 8031 to Start...");
						}
						} catch (InterruptedException e) {
							LOG.info(logKey + "InterruptedException...");
							startClient = false;
						} catch (JSONException e) {
							LOG.info(logKey + "JSONException...");
							startClient = false;
						}
					}
					// Closes the last client once polling ends.
					if (autoInstallationManager != null) {
						LOG.info(logKey + "autoInstallationManager closeClientScheduler ...");
						autoInstallationManager.closeClientScheduler();
					}
				}
			}, 0, 1000);

			// Lock this method waits on; only the installation task's notifyStatus notifies it.
			final Object obj = new Object();

			autoInstallationTimer = new Timer();
			autoInstallationTimer.schedule(new TimerTask() {
				private boolean shutdown = false;
				private int numberOfTimesTried = 0;
				// numberOfTimesTried is incremented before the check, so passes 1 to 19 send a
				// request and pass 20 ends the flow as AUTOINSTALLATION_FAILED.
				private int totalNumberOfRetry = 20;
				private String logKey = "Thread_2 TCPIPManager : ";

				@Override
				public void run() {
					do {
							numberOfTimesTried++;
							LOG.info(logKey + "######### Retry " + numberOfTimesTried + " #########");
							if (numberOfTimesTried < totalNumberOfRetry) {
								autoInstallationDecryptedResponse = "";
								autoresponse = "";
								// With a counter of 1, the wait for the reply is 30 s.
								autoresponse = sendAutoInstallationRequestADK(autoInstallationManager, 1);
								// An empty reply ends the flow through notifyStatus and keeps the
								// current result.
								if (!autoresponse.isEmpty()) {
									JSONObject response = new JSONObject();
									try {
										// The reply has the form <<STX>>json<<ETX>>. An
										// ErrorResponse only fills the local response object and
										// leaves the decrypted text empty, so this pass goes
										// straight on to listening for the APRP callback.
										JSONObject autoInstallationResponse = new JSONObject(
												StringUtils.substringBetween(autoresponse, "<<STX>>", "<<ETX>>"));										if (autoInstallationResponse.has("ErrorResponse")) {
											response = autoInstallationResponse.optJSONObject("ErrorResponse");
										} else {
											// The PayloadResponse object is decrypted by
											// ADKUtilities.payloadDecrypter, every 1| is removed,
											// and the text is re-wrapped in the markers that
											// parseAutoinstallationResponseADK expects.
											JSONObject payloadResponseJson = autoInstallationResponse
													.optJSONObject("PayloadResponse");
											String decryptedPayloadResponse = ADKUtilities
													.payloadDecrypter(payloadResponseJson);
											decryptedPayloadResponse = StringUtils.replace(decryptedPayloadResponse,
													"1|", "");
											autoInstallationDecryptedResponse = "<<STX>>"
													+ decryptedPayloadResponse + "<<ETX>>";
										
											LOG.info(logKey + "######### autoInstallationDecryptedResponse "
													+ autoInstallationDecryptedResponse + " #########");
										}
									} catch (Exception e) {
										// An unparseable reply is logged and the local response
										// gets the mapped INVALID CCT RESPONSE FORMAT code; this
										// pass then goes on to listening.
										try {
											response.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING
													.get("INVALID CCT RESPONSE FORMAT"));
											response.put("ResponseText", "INVALID CCT RESPONSE FORMAT");
											LOG.info(logKey + "Exception @ AutoinstallResponseParser : "
													+ e.getMessage());
										} catch (Exception e1) {
											LOG.info(logKey + "Exception @ AutoinstallResponseParser : "
													+ e.getMessage());
										}
									}
									if (!autoInstallationDecryptedResponse.isEmpty()) {
										LOG.info(logKey + "Inside IF Loop ");
										responsecode = parseAutoinstallationResponseADK(
												autoInstallationDecryptedResponse);
										// A 000 code lets the status task connect to port 8031,
										// and this pass goes on to listening. A 019 code stops
										// status polling and runs the revert, which ends the flow.
										// Any other code just continues to listening.
										if (responsecode.equalsIgnoreCase("000")) {
											isNeedToStartClient=true;
										} else if (responsecode.equalsIgnoreCase("019")) {
											needToStop = false;
											LOG.info(logKey+"# # # # # ADK REVERT PROCESS STARTED # # # # ");
											AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Preparing Form Agent...");
											// A separate instance runs the revert; it shares the
											// static manager and flags but not this instance's
											// sockets or timers.
											TCPAutoInstallation autoInstallation = new TCPAutoInstallation();
											boolean initADKRevertInstallation = autoInstallation.initADKRevertInstallation(autoInstallationManager);
											if(initADKRevertInstallation) {
												LOG.info(logKey+"# # # # # ADK REVERT IS SUCCESSFULL # # # # ");
												AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Revert Completed");
												noTouchResponse = NoTouchResponse.AUTO_REVERT_SUCCESS;
											}else {
												LOG.info(logKey+"# # # # ADK REVERT FAIL # # # # ");
												AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Revert Failed.");
												noTouchResponse = NoTouchResponse.REVERT_FAILED;
											}
											shutdown=true;
											notifyStatus();
										}
									}
								} else {
									shutdown = true;
									notifyStatus();
								}
								// shutdown is still false here, so this pass waits for the pinpad
								// to connect back.
								if (!shutdown) {
									try {
										// Both accept and read time out after 30 s. A timeout
										// closes the sockets, and the do-while loop starts the
										// next pass, which sends the request again. One pass can
										// therefore take up to 30 s for the reply plus 30 s of
										// listening.
										int delay = 30000;
										// The server socket binds port 8030 on all interfaces and
										// is reused until something closes it. Closing sets it to
										// null, so the next pass binds again.
										if (serverSocket == null) {
											LOG.info(logKey + "Socketinfo : ######### Server Created #########");
											AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Waiting for APRP to complete Installation");
											serverSocket = new ServerSocket(portNumber);
											serverSocket.setSoTimeout(delay);
										}
										LOG.info(logKey + "Socketinfo : Server is listening on port  : " + portNumber);
										socket = serverSocket.accept();
										LOG.info(logKey + "Socketinfo : CCT Connected on port      : " + portNumber
												+ " | " + Utils.getFormatedIp(socket.getInetAddress()));
										boolean isConnected = true;
										socket.setSoTimeout(delay);
										inputStream = socket.getInputStream();
										while (isConnected) {
											// A single read of up to 32000 bytes; any non-blank
											// data is taken as APRP completion without being
											// parsed. A count of -1 at end of stream takes the
											// else branch and closes both sockets.
											byte[] reply = new byte[32000];
											int count = inputStream.read(reply);
											if (!StringUtils.isBlank(new String(reply)) && count > 0) {
												String response = new String(reply, 0, count);
												if (!response.trim().isEmpty()) {
													LOG.info(logKey+"######### In APRP Flow #########");
													AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Remote Conversion Completed");
													noTouchResponse = NoTouchResponse.AUTOINSTALLATION_SUCCESS;
													shutdown = true;
													notifyStatus();
													isConnected = false;
												}
											} else {
												isConnected=false;
												LOG.error(logKey + "Socketinfo :End of the stream has been reached    : " + count);
												closeStream();
												socket = null;
												closeServerSocket();
											}
										}
									} catch (SocketTimeoutException ste) {
										LOG.error(logKey + "Socketinfo : Data read timeout on socket     : " + ste.getMessage());
										closeStream();
										socket = null;
										closeServerSocket();
									} catch (SocketException se) {
										LOG.error(logKey + "Socketinfo : on socket                       : " + se.getMessage());
										closeStream();
										socket = null;
										closeServerSocket();
									} catch (Exception e) {
										LOG.error(logKey + "Socketinfo : Exception on socket             : " + e.getMessage());
										closeStream();
										socket = null;
										closeServerSocket();
									}
								}
							} else {
								shutdown = true;
								noTouchResponse = NoTouchResponse.AUTOINSTALLATION_FAILED;
								notifyStatus();
								
							}
					} while (!shutdown);
				}
				// Closes the APRP sockets, cancels both APSPFlow timers (the current run still
				// finishes) and wakes the thread waiting in APSPFlow.
				private void notifyStatus() {
					closeStream();
					socket = null;
					closeServerSocket();
					socket = null;
					stopSendingAutoInstallReq();
					synchronized (obj) {
						obj.notify();
						LOG.info(logKey + "Notify Object .....!!");
					}
				}
			}, 0, 1000);
			// wait() has no timeout, so APSPFlow returns only after notifyStatus runs.
			synchronized (obj) {
				LOG.info("######### Waiting for a AutoInstallationTimer to notify #########");
				obj.wait();
			}

		} else {
			LOG.info("Socket is not connected for sending AutoInstall Response");
		}
		// Stops the status task's loops in case they are still running.
		needToStop = false;
		return noTouchResponse;
	}
	
	/**
	 * Parses a status reply through EnterpriseADKResponseParser.statusResponseParser, passing the
	 * POSID, APPID and CCTID read from the request with Utils.getString.
	 */
	private JSONObject responseHandler(String response,JSONObject requestJSON) {
		EnterpriseADKResponseParser enterpriseADKResponseParser = new EnterpriseADKResponseParser(response, "");
		return enterpriseADKResponseParser.statusResponseParser(Utils.getString(requestJSON, "POSID"),
				Utils.getString(requestJSON, "APPID"), Utils.getString(requestJSON, "CCTID"));
	}

	/**
	 * Runs the same staged flow as initInstallation, with UI progress events, but the V3 stage
	 * differs. The APSP package is copied from app storage to the external files directory and
	 * pushed from there. The device is then restarted with rebootADK, using a 30-tick countdown
	 * and up to three minutes of reconnect polling. The copied file is deleted afterwards whether
	 * or not the push worked, and the finally block also closes any APRP server socket that
	 * APSPFlow left open.
	 */
	public NoTouchResponse initADKInstallation(final TCPAutoInstallationManager autoInstallationManager) {

		try {
			xverstatus = false;
			changefilencoding("ISO-8859-1");
			int version;
			int versionOne;
			int versionTwo;
			int versionThree;
			manager = autoInstallationManager;

			LOG.info(" Sending Xver request");
			AndroidUtils.getDorterioEnterpriseInterface()
					.onCardReadingResult(RemoteConversionEvent.GETTING_FF_DETAILS + " in progress");
			version = 0;
			for (int i = 1; i <= 5 && !xverstatus; i++) {
				LOG.info("Writing  Xver " + i + " time");
				versionOne = writeXver(manager);
				AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(
						RemoteConversionEvent.GETTING_FF_DETAILS + " (FA Version: " + versionOne + ")");
				if (versionOne != 0) {
					xverstatus = true;
				}
				version = versionOne;
			}
			if (xverstatus) {
				if (version == InstallationUtils.getOsV1()) {
					xverstatus = false;
					if (manager.checkConnectivityStatus()) {
						LOG.info(" Start  Pushing OS5200  :: " + InstallationUtils.getOsName2());
						osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName2()), manager);
						LOG.info("   OS5200 Installation Status is    ::: " + osstatus);
						if (osstatus) {
							rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootAesdk) {
								LOG.info(" Writing XVER After Rebooting device");
								int i = 0;
								while (i < 5 && !xverstatus) {
									versionThree = writeXver(manager);
									if (versionThree != 0) {
										xverstatus = true;
									}
									version = versionThree;
									i++;
								}
							} else {
								LOG.info(" AESDKReboot  Status is false");
							}

						} else {
							LOG.info(" # # OS5200 PUSHING FAILED  # # #");
						}

					}

					if (version == InstallationUtils.getOsV2()) {
						xverstatus = false;

						if (manager.checkConnectivityStatus()) {
							LOG.info("  Installation of  OS5200  is Complete...! ");
							LOG.info("   Start Installation of  OS51000  ........!!");

							osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3()), manager);
							LOG.info(" Installation status of OS51000 is ::  " + osstatus);
							if (osstatus) {
								rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
								if (rebootAesdk) {
									LOG.info(" Writing XVER After Rebooting device");
									int i = 0;
									while (i < 5 && !xverstatus) {
										versionTwo = writeXver(manager);
										LOG.info(" Writing Xver  " + i + " Times");
										if (versionTwo != 0) {
											xverstatus = true;
										}
										version = versionTwo;
										i++;
									}
								} else {
									LOG.info("AESDKReboot  Status is false");
								}
								if (version == InstallationUtils.getOsV3()) {
									isapsppush = pushfile(
											new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()), manager);
									LOG.info("Installation of APSP  status " + isapsppush);
									if (isapsppush) {
										rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 10);

									} else {
										LOG.info("APSP Push Status is false  " + isapsppush);

									}
								}
							} else {
								LOG.info("# # OS51000 PUSHING FAILED  # # #");
							}
						}
					}
				} else if (version == InstallationUtils.getOsV2()) {

					xverstatus = false;
					if (manager.checkConnectivityStatus()) {
						LOG.info("   Start Installation of  OS51000  is ! ");
						osstatus = pushfile(new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3()), manager);
						LOG.info("   Installation  OS51000 status  is..  :: " + osstatus);
						if (osstatus) {
							rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootAesdk) {
								LOG.info(" Writing XVER After Rebooting device");
								int i = 0;
								while (i < 5 && !xverstatus) {
									versionTwo = writeXver(manager);
									LOG.info("Write Xver " + i + " Time");
									if (versionTwo != 0) {
										xverstatus = true;
									}
									version = versionTwo;
									i++;
								}
							} else {
								LOG.info("AESDKReboot  Status is false");
							}
							if (version == InstallationUtils.getOsV3()) {
								LOG.info(" Start Installation of APSP ");
								isapsppush = pushfile(
										new File(EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName()), manager);
								LOG.info("Installation of APSP  status " + isapsppush);
								if (isapsppush) {
									rebootAesdk = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 10);
								}

							}
						} else {
							LOG.info("# # OS51000 PUSHING FAILED  # # #");
						}
					}
				} else if (version == InstallationUtils.getOsV3()) {

					AndroidUtils.getDorterioEnterpriseInterface()
							.onCardReadingResult(RemoteConversionEvent.GETTING_APSP.toString());

					boolean isapspFile = false;
					// The copy must succeed; otherwise the whole APSP step is skipped and only the
					// deletion below runs.
					isapspFile = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext())
							.copyAPSPFileToSDcard();
					if (isapspFile) {
						if (manager.checkConnectivityStatus()) {
							LOG.info("Start Installation of APSP  ");
							String apspPath = AndroidUtils.getActivityContext().getExternalFilesDir(null)
									.getAbsolutePath() + File.separator + "APSP_DevSign_UAT.tgz";
							LOG.info("APSP Path :   " + apspPath);
							File file = new File(apspPath);
							LOG.info("APSP File Status   " + file.isFile());
							LOG.info("APSP Exists Status    " + file.exists());
							// exists() alone decides here, since any regular file also exists.
							if (file.exists() || file.isFile()) {
								isapsppush = pushfile(file, manager);
								LOG.info("Installation of APSP  status " + isapsppush);
								if (isapsppush) {
									AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(
											RemoteConversionEvent.REBOOTING_PINPED.toString());
									// The 30.0 argument is the countdown length in one-second
									// ticks, not the tenth-of-reboot-time used by
									// initInstallation.
									rebootAesdk = rebootADK(manager, 30.0);
								} else {
									LOG.info("APSP Push Status is   " + isapsppush);
								}
							} else {
								LOG.error(" APSP file not exists ....!!  ");
							}
						} else {
							LOG.error(" Version is Out of Scope ....!!  " + version);
						}
					}
					// Deletes the copied package on every path through this branch; delete returns
					// false when the file is absent.
					try {
						boolean isapspfile = new File(AndroidUtils.getActivityContext().getExternalFilesDir(null)
								.getAbsolutePath() + File.separator + "APSP_DevSign_UAT.tgz").delete();
						LOG.info("APSP remove status    :: " + isapspfile);
					} catch (Exception e) {
						LOG.error("APSP Deletion Failed...");
					}
				}

			}
			//reboot check
			if (isapsppush && rebootAesdk) {
				LOG.info("######### In APSP Flow #########");
				AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("APSP installation in progress...");
				Thread.sleep(500);
				noTouchResponse = APSPFlow(manager);
			} else {
				LOG.error("APSP push Status :: " + isapsppush + " && RebootAesdkStatus :: " + rebootAesdk);
			}
		} catch (Exception e) {
			LOG.error("Exception @ InitInstallation :: " + e.getMessage());
			e.printStackTrace();
		} finally {
			changefilencoding(defaultFileEncoding);
			manager.closeClientScheduler();
			closeServerSocket();
			LOG.error("Close ClientScheduler &%& AUTOINSTALLATION STATUS IS :: " + noTouchResponse.toString());

		}
		return noTouchResponse;
	}

	/**
	 * Copies the FA package to the external files directory, streams it with pushRevertfile and
	 * reports whether that succeeded. If the copy fails, the connection is down or the file is
	 * missing, isRevertInstallationCompleted keeps its current value, which is false for a new
	 * instance. The copy is deleted afterwards in every case.
	 */
	public boolean initADKRevertInstallation(final TCPAutoInstallationManager autoInstallationManager) {

		try {
			boolean isapspFile;
			manager = autoInstallationManager;
			isapspFile = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).copyFAFileToSDcard();
			if (isapspFile) {
				if (manager.checkConnectivityStatus()) {
					LOG.info("Start Revert Installation of FA");
					AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Revert Starting...");
					long fileLength = 0;
					String faPath = AndroidUtils.getActivityContext().getExternalFilesDir(null)
							.getAbsolutePath() + File.separator + "GAP_DS_FA_Combined_29_Dec_2023.tgz";
					LOG.info("FA Path :   " + faPath);
					File file = new File(faPath);
					fileLength = file.length();
					LOG.info("FA File Status   " + file.isFile());
					LOG.info("FA Exists Status    " + file.exists());
					LOG.info("FA File Name    GAP_DS_FA_Combined_29_Dec_2023.tgz");
					LOG.info("FA File Length    " + fileLength);
					if (file.exists() || file.isFile()) {
						isfapush = pushRevertfile(file, manager);
						LOG.info("Installation of FA  status " + isfapush);
						if (isfapush) {
							LOG.info("FA Push Status is   " + isfapush);
							isRevertInstallationCompleted = true;
						} else {
							LOG.info("FA Push Status is   " + isfapush);
							isRevertInstallationCompleted = false;
						}
					} else {
						LOG.error(" FA file not exists ....!!  ");
					}
				}
			}
			try {
				boolean isapspfile = new File(AndroidUtils.getActivityContext().getExternalFilesDir(null)
						.getAbsolutePath() + File.separator + "GAP_DS_FA_Combined_29_Dec_2023.tgz").delete();
				LOG.info("FA remove status    :: " + isapspfile);
			} catch (Exception e) {
				LOG.error("FA Deletion Failed...");
			}
		} catch (Exception e) {
			LOG.error("Exception : " + e.getMessage());
		}
		return isRevertInstallationCompleted;
	}

	/**
	 * serverSocket is set to null in finally even when close fails, so the next listening pass
	 * binds a new socket.
	 */
	public void closeServerSocket() {
		try {
			if (serverSocket != null) {
				serverSocket.close();
			}
		} catch (IOException ioException) {
			LOG.error("IOException @ serverSocket : " + ioException.getMessage());
		} catch (Exception exception) {
			LOG.error("Exception @ serverSocket : " + exception.getMessage());
		} finally {
			serverSocket = null;
		}
	}

	/**
	 * Same pattern for the input stream: it is closed if present and always set to null.
	 */
	public void closeStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException ioException) {
			LOG.error("IOException @ closeStream : " + ioException.getMessage());
		} catch (Exception exception) {
			LOG.error("Exception @ closeStream : " + exception.getMessage());
		} finally {
			inputStream = null;
		}
	}

	/**
	 * Restarts the pinpad connection after a package install. It closes the old client and builds
	 * a new manager for getPedip and getPedport without starting it. A one-second timer then
	 * counts counter up to rebbottime before waking this thread. The new manager is started on a
	 * fresh Timer, and after about 2.6 s a single connectivity check decides the result, which is
	 * also stored in connectAfterrebootStatus.
	 */
	private boolean rebootAesdk(final TCPAutoInstallationManager autoInstallationManager, final double rebbottime) {

		boolean response = false;
		try {
			connectAfterrebootStatus = false;
			LOG.info("AESDK is Rebooting For " + rebbottime + " seconds");
			final Object obj = new Object();
			autoInstallationManager.closeClientScheduler();
			Thread.sleep(1000);

			LOG.info("Close Socket and Closed Timer ");
			LOG.info("Again Creating Object ");

			// Replaces the static manager; callers keep using the field afterwards.
			manager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), InstallationUtils.getPedport());
			rebootTimer = new Timer();
			rebootTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					// With counter starting at 1 and a limit of 30, the ticks raise it to 30 and
					// the next tick fires, about 30 s in all. After stoper has set counter to 0,
					// the countdown takes one more tick.
					if (counter >= rebbottime) {
						LOG.info("@startRebootTimer() Timeout value :: " + counter);
						rebootStatus = true;
						stoper();
						synchronized (obj) {
							obj.notify();
							LOG.info("Notify Object .....!!");
						}
					} else {
						counter++;
						final int twenty = 20;
						// Progress is logged every 20 counts as counter over rebbottime: 20 of 300
						// logs 6.67 %.
						if (counter % twenty == 0) {
							DecimalFormat df = new DecimalFormat("###.00");
							LOG.info("@startRebootTimer() Timer value : " + df.format((counter / rebbottime) * 100) + " %");
						}
					}
				}

			}, 0, 1000);

			synchronized (obj) {

				LOG.info(" Waiting for a object to notify ");
				obj.wait();
			}

			LOG.info(" AESDK is sending Further request to CCT ");
			manager.setTimer(new Timer());
			Thread.sleep(2000);
			LOG.info("Reboot Status is " + rebootStatus);
			// The new connection starts only after the countdown has completed.
			if (rebootStatus) {
				manager.getTimer().schedule(manager, Calendar.getInstance().getTime());
			}
			Thread.sleep(600);
			// Only one check is made here; rebootADK instead keeps polling for up to three
			// minutes.
			if (manager.checkConnectivityStatus()) {
				connectAfterrebootStatus = true;
				LOG.info("Socket is Connected After Reboot.....!!" + connectAfterrebootStatus);
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.info("Exception @ RebootAesdk" + e.getMessage());

		}
		response = connectAfterrebootStatus;
		return response;

	}
	
	/**
	 * Reboots the ADK pinpad, reconnects on port 8030 and then polls
	 * the connection for up to 3 minutes.
	 */
	private boolean rebootADK(final TCPAutoInstallationManager autoInstallationManager, final double rebbottime) {

		boolean response = false;
		try {
			connectAfterrebootStatus = false;
			LOG.info("AESDK is Rebooting For " + rebbottime + " seconds");
			final Object obj = new Object();
			autoInstallationManager.closeClientScheduler();
			Thread.sleep(1000);

			LOG.info("Close Socket and Closed Timer ");
			rebootTimer = new Timer();
			LOG.info("Again Creating Object ");

			// Uses the fixed port 8030 rather than getPedport, unlike rebootAesdk.
			manager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), 8030);
			
			rebootTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (counter >= rebbottime) {
						LOG.info("@startRebootTimer() Timeout value :: " + counter);
						rebootStatus = true;
						stoper();
						synchronized (obj) {
							obj.notify();
							LOG.info("Notify Object .....!!");
						}
					} else {
						counter++;
						final int dividerTime = 5;
						// Every 5 counts the progress is logged and the UI is told again that the
						// pinpad is rebooting.
						if (counter % dividerTime == 0) {
							DecimalFormat df = new DecimalFormat("###.00");
							String timer = df.format((counter / rebbottime) * 100) + " %";
							LOG.info("@startRebootTimer() Timer value : " + timer);
							AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(RemoteConversionEvent.REBOOTING_PINPED.toString());
						}
					}
				}

			}, 0, 1000);

			synchronized (obj) {

				LOG.info(" Waiting for a object to notify ");
				AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Waiting for Pinpad to reboot and connect...");
				obj.wait();
			}

			LOG.info(" AESDK is sending Further request to CCT ");
			manager.setTimer(new Timer());
			Thread.sleep(2000);
			LOG.info("Reboot Status is " + rebootStatus);
			if (rebootStatus) {
				AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Pinpad is up now.");
				manager.getTimer().schedule(manager, Calendar.getInstance().getTime());
			}
			Thread.sleep(600);
			// Stored in rebootTimer so that stoper cancels this polling timer as well.
			rebootTimer = new Timer();
			rebootTimer.schedule(new TimerTask() {
				// The start time is taken when the task object is built, just before scheduling,
				// so the three-minute window begins here.
				private final long start = System.currentTimeMillis();

				@Override
				public void run() {
					/*
					 * interval is set to total 3 minutes to check the
					 * connectivity for 180 seconds. if within 180 seconds not able to establish
					 * connection it will go out of timer.
					 */
					long interval = 180000;
					// After a successful check the next tick takes the else branch, so the caller
					// wakes about one second after connecting. After the window expires it wakes
					// with the flag still false.
					if (!connectAfterrebootStatus && System.currentTimeMillis() - start <= interval) {
						if (manager.checkConnectivityStatus()) {
							connectAfterrebootStatus = true;
							AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Pinpad is Connected.");
							LOG.info("Socket is Connected After Reboot.....!!" + connectAfterrebootStatus);
						} else {
							AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Waiting for Pinpad to connect.");
							LOG.info("Socket is Not Connected Yet.....!!");
						}
					} else {
						stoper();
						synchronized (obj) {
							obj.notify();
							LOG.info("Notify Object .....!!");
						}
					}
				}

			}, 0, 1000);
			// The same lock is reused for the second wait; the first notify was consumed by the
			// earlier wait.
			synchronized (obj) {
				LOG.info(" Waiting for Device to reboot...  ");
				obj.wait();
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.info("Exception @ RebootAesdk" + e.getMessage());

		}
		response = connectAfterrebootStatus;
		return response;

	}

	/**
	 * Sends one file with the SFL/XDAT protocol. An SFL frame announces the name, size and packet
	 * size, and only a reply containing SUCCESS within 5 s lets the transfer start. The file is
	 * then read whole, split by getChunkList into getFilechunker-sized pieces and sent one XDAT
	 * frame at a time, each acknowledged within 5 s. After the last chunk the pinpad has up to 120
	 * s to send a reply containing both SFL and SUCCESS. Returns the shared isfilepushed flag.
	 */
	private boolean pushfile(final File file, final TCPAutoInstallationManager manager) {

		LOG.info("FIle is" + file);
		AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(RemoteConversionEvent.PUSHING_APSP.toString());
		isfilepushed = false; // NOSONAR
		String responseRequest = "";
		String pedResponse = "";
		list = new ArrayList<>();

		try {
			long fileLength = file.length();
			if (file.exists()) {
				// The same getFilechunker value sizes the XDAT chunks below.
				responseRequest = sflCommand(file, file.length(), InstallationUtils.getFilechunker());

				if (StringUtils.isNotBlank(responseRequest)) {
					AndroidUtils.getDorterioEnterpriseInterface()
							.onCardReadingResult(RemoteConversionEvent.PUSHING_APSP.toString());
					Thread.sleep(1000);
					manager.writeToSocket(responseRequest);
					LOG.info("Write SFL Request ");
					Object obj = new Object();
					setObject(obj);
					manager.setObject(obj);
					if (manager.getObject() != null) {
						synchronized (manager.getObject()) {
							manager.getObject().wait(5000);
							pedResponse = manager.getCctResponse();
						}

					}
				}

				// A reply containing FAIL and an empty reply both end the method with false.
				if (pedResponse.contains("SUCCESS")) {

					byte[] data = null;
					FileInputStream fis = new FileInputStream(file);
					data = new byte[(int) file.length()];
					fis.read(data);
					fis.close();
					// ISO-8859-1 maps every byte to one char and back, so the round trip through
					// String leaves the bytes unchanged.
					String src = new String(data, StandardCharsets.ISO_8859_1);
					System.out.println(
							"##############################  S T E P  -  1 ###############################");

					List<byte[]> chunkList = getChunkList(src.getBytes(StandardCharsets.ISO_8859_1),
							InstallationUtils.getFilechunker());
					String percentage;

					int totalChunk = chunkList.size();
					for (int i = 0; i < chunkList.size(); i++) {
						boolean result = false;
						// The flag after XDAT is N on the last chunk and Y while more data
						// follows.
						boolean lastchunk = i == chunkList.size() - 1;
						byte[] chunk = chunkList.get(i);
						int chunkLength = chunk.length;
						StringBuilder requesBuiler = new StringBuilder();
						String Requestdata = Constants.STX_VALUE + "XDAT" + Constants.FILE_SEPARATOR;
						requesBuiler.append(Requestdata);
						if (lastchunk) {
							requesBuiler.append("N");
						} else {
							requesBuiler.append("Y");
						}
						// Length and index are zero-padded to four digits. Example: a 1024-byte
						// chunk at index 5 gives Y10240005, and a 37-byte last chunk at index 12
						// gives N00370012. Values of 10000 or more print all their digits.
						if (chunkLength < 10) {
							requesBuiler.append("000");
						} else if (chunkLength < 100) {
							requesBuiler.append("00");
						} else if (chunkLength < 1000) {
							requesBuiler.append("0");
						}
						requesBuiler.append(chunk.length);
						if (i < 10) {
							requesBuiler.append("000");
						} else if (i < 100) {
							requesBuiler.append("00");
						} else if (i < 1000) {
							requesBuiler.append("0");
						}

						requesBuiler.append(i);
						requesBuiler.append(new String(chunk, StandardCharsets.ISO_8859_1));
						requesBuiler.append(Constants.ETX_VALUE);
						String hexReqData = requesBuiler.toString();
						// fileLength now counts the bytes still to send and is used only in log
						// lines.
						fileLength -= chunkLength;

						// The LRC is computed by InstallationUtils here, not by this class's
						// calculateLrc.
						hexReqData = InstallationUtils.calculateLrc(requesBuiler.toString(), 1);

						if (!EcommConfiguration.getZoneType().equalsIgnoreCase("ADK_1")) {
							byte[] len = intToByteArray(hexReqData.length());
							hexReqData = new String(len, StandardCharsets.ISO_8859_1) + hexReqData;
						}
						// A failed write stops the transfer with false.
						result = manager.writeToSocket(hexReqData);
						if (!result) {
							LOG.info("File Transmission is false :: ");
							isfilepushed = false;
							break;
						}
						// Each chunk gets a fresh lock, so a notification meant for an earlier
						// frame cannot end this wait.
						manager.setObject(new Object());
						synchronized (manager.getObject()) {
							manager.getObject().wait(5000);
							pedResponse = manager.getCctResponse();
						}
						if (pedResponse.contains("XDAT")) {
							// The result is the text between the first FILE_SEPARATOR and ETX: 1
							// means the chunk was accepted, while 0 or anything else ends the
							// transfer.
							String res = pedResponse.substring(pedResponse.indexOf(EnterpriseConstants.FILE_SEPARATOR)
									+ EnterpriseConstants.FILE_SEPARATOR.length(),
									pedResponse.indexOf(EnterpriseConstants.ETX_VALUE));
							if (res.equalsIgnoreCase("1")) {
								int sentChunks = i + 1;
								// Progress counts accepted chunks: 3 of 8 gives 37.50.
								double percentageValue = ((double) sentChunks / totalChunk) * 100;
								DecimalFormat df = new DecimalFormat("0.00");
								percentage = df.format(percentageValue);
								System.out.println("Percentage: " + percentage + "%");
								AndroidUtils.getDorterioEnterpriseInterface()
										.onCardReadingResult(RemoteConversionEvent.APSP_TRANSFER_IN_PROGRESS
												+ percentage + "%" + RemoteConversionEvent.APSP_TRANSFER_IN_PROGRESS_PLEASEWAIT);
								LOG.info(" Chunk  " + (i) + "/" + totalChunk + " Transmitted  successfully Percentage: "
										+ percentage + "%" + "Remaining Length is " + fileLength);
								// Only the acknowledgement of the last chunk sets the flag, and
								// the final status reply can still clear it.
								isfilepushed = i == chunkList.size() - 1;
								if (isfilepushed) {
									Object statusObject = new Object();
									manager.setObject(statusObject);
									LOG.info("Waiting for file Status :: ");
									synchronized (statusObject) {
										manager.getObject().wait(120000);
										pedResponse = manager.getCctResponse();
									}
									if (pedResponse.contains("SFL") && pedResponse.contains("SUCCESS")) {
										AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(
												RemoteConversionEvent.APSP_TRANSFERRED_SUCCESSFULLY.toString());
										LOG.info("File Transmitted SuccessFully :: ");
									} else {
										AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult(
												RemoteConversionEvent.APSP_TRANSFERRED_FAILED.toString());
										LOG.info("File Transmission is false :: ");
										isfilepushed = false;

									}

								}

							} else if (res.equalsIgnoreCase("0")) {
								LOG.info("Chunk " + i + " Transamission failed");
								LOG.info("Remaining Length is" + fileLength);
								break;
							} else {
								LOG.info("XDAT Response is Empty");
								LOG.info("AutoInstallation Failed");
								break;
							}
						} else {
							LOG.info("XDAT Response is Empty");
							LOG.info("AutoInstallation Failed");
							break;
						}

					}
				} else if (pedResponse.contains("FAIL")) {
					LOG.info(" SFL Request for file is FAILED .....!!" + responseRequest);
				} else {
					LOG.info("# # SFL Response is Empty # # #");
				}

			} else {
				LOG.info("OS File is missing");
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		} catch (Exception e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		}
		return isfilepushed;

	}
	
	/**
	 * Sends the FA package as JSON FileDownloaderRequest messages framed by <<STX>> and <<ETX>>,
	 * each carrying a Base64 chunk of getRevertfilechunker bytes. For a 2500-byte file with a
	 * chunk size of 1000, the messages carry 1000, 1000 and 500 bytes at offsets 0, 1000 and 2000,
	 * with ChunkIndex 1 to 3 and DataRemain Y, Y, N. After the last chunk it waits for the install
	 * result, then reconnects on port 9001 and confirms that the pinpad answers XVER.
	 */
	private boolean pushRevertfile(final File file, final TCPAutoInstallationManager manager) {

		LOG.info("FIle is" + file);
		isfilepushed = false; // NOSONAR
		list = new ArrayList<>();

		try {
			long fileLength = file.length();
			if (file.exists()) {
				boolean isSuccess = false;
				FileInputStream fis = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				fis.read(data);
				fis.close();
				System.out.println("##############################  S T E P  -  1 ###############################");

				List<byte[]> chunkList = getChunkList(data,
						InstallationUtils.getRevertfilechunker());
				byte[] chunks;
				int totalChunk = chunkList.size();
				long remainingLength = 0;
				int offsetLength = 0;
				for (int i = 0; i < chunkList.size(); i++) {
					chunks = chunkList.get(i);					
					int chunkLength = chunks.length;
					boolean lastchunk = (i == chunkList.size() - 1);
					JSONObject requestObject =  new JSONObject();
					requestObject.put("FileName", "GAP_DS_FA_Combined_29_Dec_2023.tgz");
					// FileSize stays the full length in every message, while FileOffset advances
					// by each acknowledged chunk.
					requestObject.put("FileSize", String.valueOf(fileLength));
					requestObject.put("FileOffset", String.valueOf(offsetLength));
					requestObject.put("PacketSize", String.valueOf(chunkLength));
					requestObject.put("ChunkIndex", String.valueOf(i + 1));
					requestObject.put("TotalChunk", String.valueOf(totalChunk));
					if(lastchunk) {
						requestObject.put("DataRemain", "N");
					}else {
						requestObject.put("DataRemain", "Y");
					}
					requestObject.put("FileData", Base64.getEncoder().encodeToString(chunks));
					JSONObject payloadRequestObject =  new JSONObject();
					payloadRequestObject.put("FileDownloaderRequest", requestObject);
					String finalRequest = "<<STX>>" + payloadRequestObject + "<<ETX>>";
					isSuccess = manager.writeToSocket(finalRequest);
					if (!isSuccess) {
						LOG.info("File Transmission is false :: ");
						isfilepushed = false;
						break;
					}
					LOG.info("Write Success ");
					manager.setObject(new Object());
					String cctResponse;
					synchronized (manager.getObject()) {
						// Each chunk waits up to 10 s; a reply without FileDownloaderResponse,
						// including an empty one, ends the loop with false.
						manager.getObject().wait(10000);
						cctResponse = manager.getCctResponse();
						LOG.info("received pedResponse " + cctResponse);
					}
					cctResponse = cctResponse.replace("<<STX>>", "");
					cctResponse = cctResponse.replace("<<ETX>>", "");
					if (cctResponse.contains("FileDownloaderResponse")) {
						JSONObject cctResponseObject = new JSONObject(cctResponse);
						String responseCode = cctResponseObject.getJSONObject("FileDownloaderResponse").optString("ResponseCode", "");
						// Only a ResponseCode containing 000 advances the offset; anything else
						// stops the transfer.
						if (responseCode.contains("000")) {
							offsetLength += chunkLength;
							remainingLength = fileLength - offsetLength;
							double percentageValue = ((double) (i + 1) / totalChunk) * 100;
							DecimalFormat df = new DecimalFormat("0.00");
							String percentage = df.format(percentageValue);
							System.out.println("Percentage: " + percentage + "%");
							AndroidUtils.getDorterioEnterpriseInterface()
							.onCardReadingResult(RemoteConversionEvent.FA_TRANSFER_IN_PROGRESS
									+ percentage + "%" + RemoteConversionEvent.APSP_TRANSFER_IN_PROGRESS_PLEASEWAIT);
							LOG.info(" Chunk  " + (i+1) + "/" + totalChunk + " Transmitted  successfully Remaining Length is " + remainingLength);
							isfilepushed = (i == chunkList.size() - 1);
							if (isfilepushed) {
								LOG.info("File Pushed .....!!");
								AndroidUtils.getDorterioEnterpriseInterface()
								.onCardReadingResult("Form Agent Transfer Completed.");
								// Waits again on the last chunk's lock, for up to 120 s, for the
								// install result. Any reply not containing 000, including no reply
								// at all, marks the install as failed.
								synchronized (manager.getObject()) {
									AndroidUtils.getDorterioEnterpriseInterface()
									.onCardReadingResult("Pinpad is Rebooting...");
									manager.getObject().wait(120000);
									cctResponse = manager.getCctResponse();
									LOG.info("received pedResponse " + cctResponse);
									faInstallStatus = true;
									if (!cctResponse.contains("000")) {
										faInstallStatus = false;
										LOG.info("FAInstallation Status ::" + faInstallStatus);
									}
								}
								// The old connection is closed before the pinpad restarts.
								manager.closeClientScheduler();
								Thread.sleep(1000);
								if (faInstallStatus) {
									Timer timerFAVersionCheck = new Timer();
									Calendar calendar = Calendar.getInstance();
									TCPAutoInstallationManager faManager = new TCPAutoInstallationManager(InstallationUtils.getPedip(), 9001);
									faManager.setTimer(timerFAVersionCheck);
									timerFAVersionCheck.schedule(faManager, calendar.getTime());
									// Up to 20 tries, sleeping 10 + j seconds before each one: 10,
									// 11 and so on up to 29 s, 390 s in total. The first XVER that
									// returns a version sets the flag, switches the stored pinpad
									// port and closes this client.
									for (int j = 0; j < 20; j++) {
										LOG.info("Retry :: " + j);
										AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Waiting for FA to come online...");
										try {
											int timer;
											timer = 10 + j;
											LOG.info("Sending XVER in  :: " + timer + " Seconds");
											Thread.sleep(timer * 1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										if (faManager.checkConnectivityStatus()) {
											boolean checkFAVersion = checkXver(faManager);
											if (checkFAVersion) {
												isfilepushed = true;
												LOG.info("FA Transmitted SuccessFully :: ");
												AndroidUtils.getDorterioEnterpriseInterface().onCardReadingResult("Form Agent Installation completed.");
												// After a verified revert, the stored pinpad port
												// becomes 8030, which rebootAesdk reads through
												// getPedport.
												InstallationUtils.setPedport(8030);
												faManager.closeClientScheduler();
												Thread.sleep(1000);
												break;
											} else {
												isfilepushed = false;
												LOG.info("FA check Xver failed :: ");
												continue;
											}
										} else {
											LOG.info("Connectivity failed :: ");
											continue;
										}
									}
								} else {
									isfilepushed = false;
								}
							}
						}else {
							LOG.info("Chunk " + i + " Transmission failed");
							LOG.info("Remaining Length is" + remainingLength);
							isfilepushed = false;
							break;
						}
					} else {
						LOG.info("FA Response is Empty");
						LOG.info("FA Reevert Failed");
						break;
					}
				}
			} else {
				LOG.info("OS File is missing");
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		} catch (Exception e) {
			e.printStackTrace();
			LOG.info("Exception @ push File" + e.getCause());
		}
		return isfilepushed;
	}

	/**
	 * Sends the query-string style AutoInstallationRequest with CorpID, RegisterName and StoreIP,
	 * and returns the raw reply, or an empty string if no reply came within 30 s.
	 */
	private String sendAutoInstallationRequest(final TCPAutoInstallationManager autoInstallationManager) {

		String pedResponse = "";
		try {
			String request = "<<STX>><AutoInstallationRequest>&CorpID=" + EcommConfiguration.getCorporateId() + "&RegisterName="
					+ Utils.getPosName() + "&StoreIP=" + AndroidUtils.getLocalIpAddress() + "</AutoInstallationRequest><<ETX>>";
			LOG.info(" # # # Send AutoInstallaiton Request # # # " + request);
			Object obj = new Object();
			setObject(obj);
			autoInstallationManager.setObject(obj);
			// The write happens while holding the lock. A notify needs that same monitor, so the
			// reply cannot be signalled before wait releases it.
			synchronized (autoInstallationManager.getObject()) {
				autoInstallationManager.writeToSocket(request);
				autoInstallationManager.getObject().wait(30000);
				pedResponse = autoInstallationManager.getCctResponse();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return pedResponse;
	}
	
	/**
	 * Sends the encrypted ADK auto-installation request. The store details and URLs form an
	 * AutoInstallationRequest JSON, which ADKUtilities.payloadEncrypter encrypts using the
	 * date-time string. The result is wrapped in a PayloadRequest with ApiName, DateTime and
	 * EncFlag 02, plus an AdditionalInfo with ThreadID 0, and framed by <<STX>> and <<ETX>>. The
	 * counter parameter shadows the static field and scales the wait: 1 gives 30 s. A null reply
	 * becomes an empty string.
	 */
	private String sendAutoInstallationRequestADK(final TCPAutoInstallationManager autoInstallationManager, int counter) {

		LOG.info("######### Send AutoInstallaiton Request ######### ");
		LOG.info("Pinpad as Client Connectivity Status :: " + autoInstallationManager.checkConnectivityStatus());
		String pedResponse = "";
		try {
			JSONObject payload = new JSONObject();
			payload.put("CorpID", EcommConfiguration.getCorporateId());
			payload.put("RegisterName", Utils.getPosName());
			payload.put("StoreIP", AndroidUtils.getLocalIpAddress());
			payload.put("CctPort", "8030");

			payload.put("SwitchOverFlag", "1");
			payload.put("DNS1Address", "0.0.0.0");
			payload.put("DNS2Address", "0.0.0.0");
			payload.put("GatewayAddress", "0.0.0.0");
			payload.put("SubnetMaskAddress", "0.0.0.0");
			payload.put("PrimaryHostUrl", EcommConfiguration.getPrimaryURL());
			payload.put("SecondaryUrl", EcommConfiguration.getSecondaryURL());
					
			JSONObject autoinstallationJson = new JSONObject();
			autoinstallationJson.put("AutoInstallationRequest", payload);
			
			LOG.info("autoInstallation Json : " + autoinstallationJson);

			JSONObject payloadRequest = new JSONObject();
			String dateTime = Utils.getCurrentDate() + Utils.getCurrentTime();
			payloadRequest.put("ApiName", "AutoInstallationRequest");
			payloadRequest.put("DateTime", dateTime);
			payloadRequest.put("EncFlag", "02");
			payloadRequest.put("FormFactorID", "");
			payloadRequest.put("Payload",
					ADKUtilities.payloadEncrypter(autoinstallationJson.toString(), dateTime));

			JSONObject request = new JSONObject();
			request.put("ThreadID", "0");

			JSONObject sendRequest = new JSONObject();

			sendRequest.put("PayloadRequest", payloadRequest);
			sendRequest.put("AdditionalInfo", request);

			String sendFurtherReq = "<<STX>>" + sendRequest + "<<ETX>>";
			LOG.info("Request Sent to Pinpad : " + sendFurtherReq);
			Object obj = new Object();
			setObject(obj);
			autoInstallationManager.setObject(obj);
			// Writing inside the synchronized block means the reply's notify must wait until
			// wait() releases the monitor, so the notification cannot be missed.
			synchronized (autoInstallationManager.getObject()) {
				autoInstallationManager.writeToSocket(sendFurtherReq);
				autoInstallationManager.getObject().wait(counter * 30000);
				pedResponse = autoInstallationManager.getCctResponse();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (pedResponse == null) {
			return "";
		}
		LOG.info("Auto Installation Response is " + pedResponse);
		return pedResponse;
	}

	/**
	 * Sends an XVER frame, with the LRC added and a length prefix outside ADK_1, waits up to 10 s
	 * and returns the version parsed by getOsVersion. A timeout, an unrecognised reply or any
	 * exception gives 0, which every caller treats as failure.
	 */
	private int writeXver(final TCPAutoInstallationManager autoInstallationManager) {
		int osVersion = 0;
		try {
			String request = EnterpriseConstants.STX_VALUE + "XVER" + EnterpriseConstants.ETX_VALUE;
			request = calculateLrc(request);
			String zone = EcommConfiguration.getZoneType();
			if (!zone.equalsIgnoreCase("ADK_1")) {
				byte[] len = intToByteArray(request.length());
				request = new String(len, StandardCharsets.ISO_8859_1) + request;
			}
			autoInstallationManager.writeToSocket(request);
			// The lock is handed to the manager after the write, and the reply is read once the 10
			// s wait ends, whether by notify or by timeout.
			Object obj = new Object();
			setObject(obj);
			autoInstallationManager.setObject(obj);
			String pedResponse = "";
			synchronized (obj) {
				obj.wait(10000);
				pedResponse = autoInstallationManager.getCctResponse();
			}
			osVersion = getOsVersion(pedResponse);
			LOG.info("version:" + osVersion);
		} catch (Exception e) {
			LOG.error("Exception @writeXver", e);
		}
		return osVersion;
	}

	/**
	 * Pulls a numeric version from an XVER reply in one of two layouts. With /RFS, the text
	 * between /RFS and the first / + FILE_SEPARATOR + PACKAGES= is cut to its last five chars if
	 * it contains 51000, otherwise to its last four: X5200 gives 5200. With /release-, it is cut
	 * to the last five chars if it contains 51000, otherwise to the first five: 30810-a gives
	 * 30810. A non-numeric result gives 0. A missing PACKAGES marker makes substring throw, which
	 * is logged and also gives 0.
	 */
	private int getOsVersion(final String response) {
		String roString = "/RFS";
		String pksStr = "/" + Constants.FILE_SEPARATOR + "PACKAGES=";
		String rootfile = "/release-";
		int osVersion = 0;
		try {
			if (StringUtils.isNotBlank(response) && response.contains("XVER") && response.contains(roString)) {
				int roIndex = roString.length();
				int startIndex = response.indexOf(roString) + roIndex;
				int endIndex = response.indexOf(pksStr);
				String roName = response.substring(startIndex, endIndex);
				String rootfile5200 = "51000";
				if (roName.contains(rootfile5200)) {
					roName = roName.substring(roName.length() - 5);
				} else {
					roName = roName.substring(roName.length() - 4);
				}
				if (StringUtils.isNumeric(roName)) {
					osVersion = Integer.parseInt(roName);
				}

			} else if (StringUtils.isNotBlank(response) && response.contains("XVER") && response.contains(rootfile)) {
				int roIndex = rootfile.length();
				int startIndex = response.indexOf(rootfile) + roIndex;
				int endIndex = response.indexOf(pksStr);
				String roName = response.substring(startIndex, endIndex);
				String rootfile5200 = "51000";
				if (roName.contains(rootfile5200)) {
					roName = roName.substring(roName.length() - 5);
				} else {
					roName = roName.substring(0, 5);
				}
				if (StringUtils.isNumeric(roName)) {
					osVersion = Integer.parseInt(roName);
				}
			}
			LOG.info("OsVersion :: " + osVersion);

		} catch (Exception e) {
			LOG.error("Exeption@getOsVersion :: \t" + osVersion + "\t", e);
		}

		return osVersion;

	}

	public Object getObject() {
		return object;
	}

	public void setObject(final Object object) {
		this.object = object;
	}

	/**
	 * Cancels the reboot timer from inside its own task and resets counter to 0 for the next
	 * countdown; the running task finishes its current run.
	 */
	protected void stoper() {
		try {
			counter = 0;
			LOG.info("@Stoper() method called");
			if (rebootTimer != null) {
				rebootTimer.cancel();
				rebootTimer.purge();
				rebootTimer = null;
				LOG.info("@Stoper() Stopped timer for before sending request");

			}
		} catch (Exception e) {
			LOG.error("@Stoper() Exception : " + e.getMessage());
		}
	}

	/**
	 * Cancels both APSPFlow timers and resets counter. It is called from notifyStatus, which runs
	 * on the installation timer's own thread.
	 */
	protected void stopSendingAutoInstallReq() {

		try {
			counter = 0;
			LOG.info("@Stoper() method called to Stop sending Auto installation request");
			if (autoInstallationTimer != null) {
				autoInstallationTimer.cancel();
				autoInstallationTimer.purge();
				autoInstallationTimer = null;
				LOG.info("autoInstallationTimer @Stoper() Stopped timer for before sending request");
			}
			if (autoInstallationClientTimer != null) {
				autoInstallationClientTimer.cancel();
				autoInstallationClientTimer.purge();
				autoInstallationClientTimer = null;
				LOG.info("autoInstallationClientTimer @Stoper() Stopped timer for before sending request");
			}
		} catch (Exception e) {
			LOG.error("@Stoper() Exception : " + e.getMessage());
		}
	}
	/**
	 * Makes up to five XVER tries against the given connection and returns true at the first
	 * non-zero version. It uses the shared static xverstatus, overwriting whatever the init
	 * methods left there.
	 */
	public boolean checkXver(TCPAutoInstallationManager autoInstaller) {
		int osVersion;
		xverstatus = false;
		LOG.info(" Sending Xver request");
		int i = 1;
		while (i <= 5 && !xverstatus) {
			LOG.info("Writing  Xver " + i + " time");
			osVersion = writeXver(autoInstaller);
			if (osVersion != 0) {
				xverstatus = true;
			}
			i++;
		}
		return xverstatus;
	}
	/**
	 * Reads the code between &ResponseCode= (14 chars long, hence the +14) and &ResponseText=:
	 * ...&ResponseCode=00&ResponseText=OK gives 00. Exceptions from substring are logged and give
	 * an empty string.
	 */
	private String parseAutoinstallationResponse(final String response) {

		String responseCode = "";
		try {
			int responseCodeIndex = response.indexOf("&ResponseCode=") + 14;
			int responeTextIndex = response.indexOf("&ResponseText=");
			responseCode = response.substring(responseCodeIndex, responeTextIndex);
		} catch (Exception e) {
			LOG.info("Exception @ parseAutoinstllationResponse" + e.getCause());
		}
		return responseCode;
	}

	/**
	 * Splits data into full blocks of filechunker bytes followed by one shorter remainder block.
	 * Example: 2500 bytes with a size of 1000 give 1000, 1000 and 500, while 2000 bytes give
	 * exactly two blocks. Empty data gives an empty list. A chunk size of 0 throws
	 * ArithmeticException inside the try, which is logged and also gives an empty list.
	 */
	private List<byte[]> getChunkList(final byte[] data, final int filechunker) {
		List<byte[]> arrayList = new ArrayList<>();
		try {
			int dataBlocks = data.length / filechunker;
			int leftOverBlocks = data.length % filechunker;
			int startIndex = 0;
			if (data.length > 0) {
				while (dataBlocks > 0) {
					byte[] chunk = new byte[filechunker];
					for (int index = 0; index < filechunker; index++) {
						chunk[index] = data[startIndex];
						startIndex++;
					}
					arrayList.add(chunk);
					dataBlocks--;
				}

				if (leftOverBlocks > 0) {
					byte[] chunk = new byte[leftOverBlocks];
					int endIndex = 0;
					while (endIndex < leftOverBlocks && startIndex < data.length) {
						chunk[endIndex] = data[startIndex];
						startIndex++;
						endIndex++;
					}
					arrayList.add(chunk);
				}
			}

		} catch (Exception e) {
			LOG.error("Exception @ getChunkList", e);
		}

		return arrayList;
	}

	/**
	 * Builds the same XDAT frame as pushfile's loop, with three differences: it converts the chunk
	 * with the platform default charset, uses this class's calculateLrc and always adds the length
	 * prefix, whatever the zone. Any exception yields an empty string.
	 */
	private String getXdataRequestParser(final byte[] chunk, final boolean isLastChunk, final int chunkIndex) {

		StringBuffer requestBuiler = new StringBuffer();
		String headerData = "";
		int chunkLength = chunk.length;
		try {

			requestBuiler.append(Constants.STX_VALUE);
			requestBuiler.append("XDAT");
			requestBuiler.append(Constants.FILE_SEPARATOR);
			if (isLastChunk) {
				requestBuiler.append("N");
			} else {
				requestBuiler.append("Y");
			}
			if (chunkLength < 10) {
				requestBuiler.append("000");
			} else if (chunkLength < 100) {
				requestBuiler.append("00");
			} else if (chunkLength < 1000) {
				requestBuiler.append("0");
			}
			requestBuiler.append(chunk.length);
			if (chunkIndex < 10) {
				requestBuiler.append("000");
			} else if (chunkIndex < 100) {
				requestBuiler.append("00");
			} else if (chunkIndex < 1000) {
				requestBuiler.append("0");
			}

			requestBuiler.append(chunkIndex);
			requestBuiler.append(new String(chunk));
			requestBuiler.append(Constants.ETX_VALUE);

			String xdatreq = calculateLrc(requestBuiler.toString());

			byte[] len = intToByteArray(xdatreq.length());

			headerData = new String(len, StandardCharsets.ISO_8859_1) + xdatreq;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return headerData;
	}

	/**
	 * Sets file.encoding and clears Charset's cached defaultCharset field by reflection, so the
	 * next default charset lookup reads the new property. Where the field does not exist or cannot
	 * be made accessible, the exception is only logged and only the property changes.
	 */
	private void changefilencoding(final String encoding) {
		try {
			System.setProperty("file.encoding", encoding);
			Field charset = Charset.class.getDeclaredField("defaultCharset");
			charset.setAccessible(true);
			charset.set(null, null);

		} catch (Exception e) {
			LOG.error("Exception @changeFileEncoding \t ::", e);
		}
	}

	/**
	 * Installation flow for the ING_5 zone. It first reads the version with checkIngVersion. If
	 * the device already reports APSP SUCCESS, only the auto-installation request is sent, and a
	 * ResponseCode=00 reply marks stage 3 done. Otherwise it locates the package files for the
	 * model, resets the install matrix, and installs the OS with pushBaseFiles and the APRP
	 * application with pushShield, stopping at the first failure. Exceptions give UNABLE TO
	 * ACCOMPLISH  EXCEPTION.
	 */
	public String ingInstallation(final TCPAutoInstallationManager autoInstallationManager) {
		LOG.info("******TCP AutoInstallation(Ingenico) Start******");
		boolean installationSuccess = false;
		try {
			Thread.sleep(500);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		String result;
		try {
			PropertiesConfiguration serialConfig = InstallationUtils.getInstallationConfig();
			result = "SUCCESS";
			if (serialConfig != null) {
				installationSuccess = checkIngVersion(autoInstallationManager, 1);
				if (autoInstallationManager.checkConnectivityStatus() && installationSuccess) {
					if (installationStatus.contains("APSP SUCCESS")) {
						LOG.info("Device has APSP already sending Auto installation request ");
						parseVersion = false;
						String sendAutoInstallationRequestVal = sendAutoInstallationRequest(autoInstallationManager);
						LOG.info("Auto Installation Response from PED " + sendAutoInstallationRequestVal);
						// Success is recognised by the substring ResponseCode=00 anywhere in the
						// reply.
						if (sendAutoInstallationRequestVal.contains("ResponseCode=00")) {
							LOG.info("Matrix status changed for shield");
							InstallationUtils.updateMatrix(3, "1");
							LOG.info(" After Installing Application Status is " + installationSuccess);
							autoInstallationManager.closeClientScheduler();
							Thread.sleep(1000);
							return "SUCCESS";
						} else {
							return "UNABLE TO ACCOMPLISH  APPLICATION INSTALLATION";
						}
					} else {
						File AutoInstallFile = new File(EcommConfiguration.getConfigFilePath());
						File[] listFiles = AutoInstallFile.listFiles();
						// Looks under the config path for a directory whose name matches the
						// model, ignoring case, and records the APRP and OS .TAR files and the
						// devuser .txt file found in it.
						for (File file : listFiles) {
							if (file.isDirectory()) {
								if (file.getName().equalsIgnoreCase(getModelName())) {
									LOG.info(" DEVICE FILE FOUND AT CONFIG FILE LOCATION " + file.getName());
									File fileDirectory = new File(
											EcommConfiguration.getConfigFilePath() + File.separator + file.getName());
									File[] listFiles2 = fileDirectory.listFiles();
									for (File file1 : listFiles2) {
										if (file1.isFile()) {
											if (file1.getName().contains("APRP") && file1.getName().contains(".TAR")) {
												aprpFileName = file1.getName();
												aprpPath = EcommConfiguration.getConfigFilePath() + File.separator
														+ file.getName() + File.separator + aprpFileName;
												LOG.info(" APRP FILE FOUND IN CONFIG LOCATION FILE NAME IS " + aprpPath);
											}
											if (file1.getName().contains("OS") && file1.getName().contains(".TAR")) {
												osFileName = file1.getName();
												osPath = EcommConfiguration.getConfigFilePath() + File.separator
														+ file.getName() + File.separator + osFileName;
												LOG.info(" OS FILE FOUND IN CONFIG LOCATION FILE NAME IS " + osPath);
											}
											if (file1.getName().contains("devuser") && file1.getName().contains(".txt")) {
												textFileName = file1.getName();
												textPath = EcommConfiguration.getConfigFilePath() + File.separator
														+ file.getName() + File.separator + textFileName;
												LOG.info(" TEXT FILE FOUND IN CONFIG LOCATION FILE NAME AND FILE PATH IS "
														+ textPath);
											}
										}
									}
								}
							}
						}
					}
				}
				// Matrix entries 1 to 3 are reset to 0, and entries 5 and 6 set to 2, before the
				// stages run.
				if (StringUtils.isNotBlank(serialNumber)) {
					Thread.sleep(1000);
					InstallationUtils.updateMatrix(1, "0");
					InstallationUtils.updateMatrix(2, "0");
					InstallationUtils.updateMatrix(3, "0");
					InstallationUtils.updateMatrix(5, "2");
					InstallationUtils.updateMatrix(6, "2");
					// Entry 1 was just reset to 0, so the OS stage runs unless the application is
					// already installed, the version check failed or the device already reports OS
					// SUCCESS.
					if (!isAppInstalled && installationSuccess && InstallationUtils.getMatrix()[1].equals("0")
							&& !installationStatus.contains("OS SUCCESS")) {

						final String message = "**********Installing the OS... Step One***************** ";
						LOG.info(message);
						installationSuccess = pushBaseFiles(autoInstallationManager);
						if (!installationSuccess) {
							result = "UNABLE TO ACCOMPLISH  OS INSTALLATION";
						} else {
							result = "SUCCESS";
						}
						LOG.info("" + result);
					}
					// The shield stage runs only when the OS stage, if it ran, succeeded.
					if (!isAppInstalled && installationSuccess && InstallationUtils.getMatrix()[3].equals("0")) {
						Thread.sleep(3000);
						installationSuccess = pushShield(autoInstallationManager);
						LOG.info(" After Pushing Status is " + installationSuccess);
						if (installationSuccess) {
							return "SUCCESS";
						} else {
							// A failed shield install waits 540000 ms, nine minutes, before
							// returning the failure text.
							Thread.sleep(540000);
							LOG.info("" + "UNABLE TO ACCOMPLISH  APPLICATION INSTALLATION");
							result = "UNABLE TO ACCOMPLISH  APPLICATION INSTALLATION";
						}
					}
				}
			} else {
				LOG.info("Properties not Initialised");
			}
		} catch (Exception e) {
			LOG.error("Exception @ingInstallation", e);
			result = "UNABLE TO ACCOMPLISH  EXCEPTION";
		}
		LOG.info("******TCP AutoInstallation(Ingenico) End******");
		return result;
	}

	/**
	 * Installs the OS package in zone ING_5. It closes the connection first if an install status
	 * was already reported, sends the file with installIngenicoFile in install mode, waits 480 s,
	 * then checks the version again for step 2. If either step fails, it calls itself again and
	 * starts over. A blank osPath counts as success and sets matrix entry 1 to 2, while a real
	 * install sets it to 1. Other zones return false and leave the matrix alone.
	 */
	public boolean pushBaseFiles(final TCPAutoInstallationManager autoInstallationManager) {
		boolean instStatus = false;
		boolean osFileMissing = false;
		try {
			byte[] bytes;
			if (EcommConfiguration.getZoneType().equalsIgnoreCase("ING_5")) {
				if (StringUtils.isNotBlank(osPath)) {
					if (!installationStatus.isEmpty()) {
						LOG.info("closing connection");
						autoInstallationManager.closeConnection();
					}
					LOG.info(" Installation Initiated for the file  " + osFileName);
					bytes = Files.readAllBytes(Paths.get(osPath));
					String fileName = InstallationUtils.getFileName(osPath);
					instStatus = installIngenicoFile(fileName, autoInstallationManager, bytes, false);
					parseVersion = false;
					if (instStatus) {
						Thread.sleep(480000);
						instStatus = checkIngVersion(autoInstallationManager, 2);
						if (instStatus) {
							incrementAttempts(instStatus);
						} else {
							return pushBaseFiles(autoInstallationManager);
						}
					} else {
						return pushBaseFiles(autoInstallationManager);
					}
				} else {
					instStatus = true;
					osFileMissing = true;
					LOG.info(" OS File is not specified in the Properties file :: Changing  os installation Status to 1");
				}
			}
			if (instStatus) {
				if (osFileMissing) {
					InstallationUtils.updateMatrix(1, "2");
				} else {
					InstallationUtils.updateMatrix(1, "1");
				}
			}
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  pushBaseFiles " + e);
		}
		return instStatus;
	}
	/**
	 * Installs the APRP application in zone ING_5 after a step-2 version check, then waits 120 s
	 * and sends the auto-installation request. A ResponseCode=00 reply sets matrix entry 3 to 1
	 * and returns true. A failed version check and any other zone count as success, and files not
	 * ending in .TAR are treated as installed without being sent.
	 */
	public boolean pushShield(final TCPAutoInstallationManager autoInstallationManager) {
		boolean instStatus = false;
		byte[] bytes;
		try {
			if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "ING_5")) {
				parseVersion = false;
				LOG.info("flag of parsing set is " + parseVersion);
				checkAda = true;
				instStatus = checkIngVersion(autoInstallationManager, 2);
				if (instStatus) {
					checkAda = false;
					instStatus = false;
					Thread.sleep(200);
					LOG.info(" Initiated Ingenico Installation ");
					String fileName;
					bytes = Files.readAllBytes(Paths.get(aprpPath));
					fileName = aprpFileName;
					boolean fileExists = !aprpPath.isEmpty();
					if (fileExists) {
						LOG.info(" Installation Initiated for the file  " + aprpFileName);
						if (aprpFileName.toUpperCase().endsWith(".TAR")) {
							instStatus = installIngenicoFile(fileName, autoInstallationManager, bytes, true);
						} else {
							instStatus = true;
						}
						if (instStatus) {
							Thread.sleep(120000);
							boolean checkConnectivityStatus = autoInstallationManager.checkConnectivityStatus();
							if (checkConnectivityStatus) {
								parseVersion = false;
								String sendAutoInstallationRequestVal = sendAutoInstallationRequest(autoInstallationManager);
								LOG.info("Auto Installation Response from PED " + sendAutoInstallationRequestVal);
								if (sendAutoInstallationRequestVal.contains("ResponseCode=00")) {
									LOG.info("Matrix status changed for shield");
									InstallationUtils.updateMatrix(3, "1");
									autoInstallationManager.closeClientScheduler();
									Thread.sleep(1000);
									return true;
								}
								LOG.info(" After Installing Application Status is " + instStatus);
							}
						} else {
							// Retries by recursion while the post-incremented counter is below
							// getAutoinstallationRetry. With a limit of 3, the first call and
							// three retries run, because the fourth failure sees 3 < 3 as false.
							// Every call then resets the counter to 0 as it unwinds.
							if (pushRetryCount++ < InstallationUtils.getAutoinstallationRetry()) {
								instStatus = pushShield(autoInstallationManager);
							}
							pushRetryCount = 0;
						}
					} else {
						instStatus = true;
						LOG.info(" File not found on path " + aprpPath);
					}

				} else {
					instStatus = true;
				}
			} else {

				instStatus = true;
			}

		} catch (Exception e) {
			LOG.error(" Ignore this Warning Exception @pushShield", e);
		}
		LOG.info(" instStatus" + instStatus);
		return instStatus;
	}

	/**
	 * Sends a file as a chain of 62 command frames built from InstallationUtils.getEncodeData. The
	 * first frame is length-prefixed and carries 01 where later frames carry their sequence
	 * number, plus the file name and data block 0. Later frames carry 2 (middle) or 3 (last), a
	 * two-digit sequence starting at 02, and the next block, with no prefix. isChecking selects
	 * flag digit 0, install mode selects 1. Success requires the final reply to contain 62.0; a
	 * TimedOutResponse on any frame returns false, and so does a file that encodes to a single
	 * block.
	 */
	public boolean installIngenicoFile(final String fileName, final TCPAutoInstallationManager autoInstallationManager,
			final byte[] fileBytes, final boolean isChecking) {
		boolean devicestatus = false;
		try {
			// Switches to ISO-8859-1 for the duration; finally restores the encoding captured when
			// this instance was built.
			InstallationUtils.changeFileEncoding("ISO-8859-1");
			LOG.info("File Encoding in InstallIngenicoFile  " + System.getProperty("file.encoding"));
			List<String> encodeData = InstallationUtils.getEncodeData(fileBytes);
			StringBuilder requestBuiler = new StringBuilder();
			int index = 2;
			requestBuiler.append(EnterpriseConstants.ING_62_CMD);
			requestBuiler.append("1");
			requestBuiler.append("8");
			requestBuiler.append("010000");
			if (isChecking) {
				requestBuiler.append("0");
			} else {
				requestBuiler.append("1");
			}
			requestBuiler.append("1");
			requestBuiler.append(fileName);
			requestBuiler.append(EnterpriseConstants.FILE_SEPARATOR);
			requestBuiler.append(encodeData.get(0));
			requestBuiler.append(EnterpriseConstants.ETX_VALUE);
			LOG.info(
					"Chunk 1 : " + byte2hex(InstallationUtils.calculateLrc(requestBuiler.toString(), 1).getBytes()));

			Object object = new Object();
			autoInstallationManager.setObject(object);
			String hexReqData = InstallationUtils.calculateLrc(requestBuiler.toString(), 1);
			byte[] len = intToByteArray(hexReqData.length());

			autoInstallationManager.writeToSocket(new String(len, StandardCharsets.ISO_8859_1) + hexReqData);
			LOG.info(
					"Object waiting for Chunk Response  is " + object);
			requestBuiler.delete(0, requestBuiler.length());

				synchronized (object) {

					// Each frame waits up to 40 s on its own lock.
					object.wait(40000L);
				}
			LOG.info(" MSG Received " + autoInstallationManager.getCctResponse());
			if (autoInstallationManager.getCctResponse().contains("TimedOutResponse")) {
				autoInstallationManager.setCctResponse("");
				return false;
			}
			devicestatus = false;
			autoInstallationManager.setCctResponse("");
			for (int i = 1; i < encodeData.size(); i++) {

				requestBuiler.append(EnterpriseConstants.ING_62_CMD);
				if (encodeData.size() - 1 == i) {
					requestBuiler.append("3");
				} else {
					requestBuiler.append("2");
				}
				requestBuiler.append("8");
				// Sequence example: index 99 is sent, then becomes 100 and wraps to 1, so the next
				// frame carries 01.
				String number = String.format("%02d", index);
				requestBuiler.append(number);
				index++;
				if (index > 99) {
					index = 1;
				}
				requestBuiler.append("0000");
				if (isChecking) {
					requestBuiler.append("0");
				} else {
					requestBuiler.append("1");
				}
				requestBuiler.append("1");
				requestBuiler.append(encodeData.get(i));
				requestBuiler.append(EnterpriseConstants.ETX_VALUE);
				if (encodeData.size() - 1 == i) {
					object = new Object();
					autoInstallationManager.setObject(object);
					autoInstallationManager.writeToSocket(
							InstallationUtils.calculateLrc(requestBuiler.toString(), 1));
					synchronized (object) {
						object.wait(40000L);
					}
					LOG.info("ByteToHex conveted request is for chunk :  " + i + " "
							+ Utils.byte2hex(InstallationUtils.calculateLrc(requestBuiler.toString(), 1).getBytes()));
					LOG.info(" After installation Response received is "
							+ autoInstallationManager.getCctResponse());
					if (autoInstallationManager.getCctResponse().contains("TimedOutResponse")) {
						LOG.info(" After installation Response Failed Returning False");
						autoInstallationManager.setCctResponse("");
						return false;
					}
					// An ACK on the last frame is followed by a further wait of up to 120 s for
					// the final 62 reply.
					if (autoInstallationManager.getCctResponse()
							.equalsIgnoreCase(EnterpriseConstants.HEX_ACK_VAL)
							|| autoInstallationManager.getCctResponse().contains(EnterpriseConstants.HEX_ACK_VAL)) {

						LOG.info(" After installation ACK Received Waiting For Response 62.");
						autoInstallationManager.setCctResponse("");
						object = new Object();
						autoInstallationManager.setObject(object);
						synchronized (object) {
							object.wait(120000L);
						}
					}
					LOG.info(
							" After Ack Response Received "
									+ autoInstallationManager.getCctResponse());
					devicestatus = StringUtils.contains(autoInstallationManager.getCctResponse(),
							"62.0");
				} else {
					object = new Object();
					autoInstallationManager.setObject(object);
					LOG.info(
							"Chunk  : " + i + " " + byte2hex(
									InstallationUtils.calculateLrc(requestBuiler.toString(), 1).getBytes()));
					autoInstallationManager.writeToSocket(InstallationUtils.calculateLrc(requestBuiler.toString(), 1));

					synchronized (object) {
						object.wait(40000L);
					}
					LOG.info(
							" Response Received After the Installation of Chunk " + i + "  "
									+ autoInstallationManager.getCctResponse());
					// A bare ACK on a middle frame is cleared before the timeout check.
					if (autoInstallationManager.getCctResponse().equalsIgnoreCase(EnterpriseConstants.HEX_ACK_VAL)) {
						autoInstallationManager.setCctResponse("");
					}

					if (autoInstallationManager.getCctResponse().contains("TimedOutResponse")) {
						LOG.info(" Timed Out Response Received for the chunk " + i);
						autoInstallationManager.setCctResponse("");
						return false;
					}
				}
				requestBuiler.delete(0, requestBuiler.length());
								
				// A 27 ms pause separates consecutive frames.
				Thread.sleep(27);

			}

		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  installIngenicoFiles", e);
		} finally {

			InstallationUtils.changeFileEncoding(defaultEncodng);
			LOG.info("After Install FIle Encoding is " + System.getProperty("file.encoding"));
		}
		LOG.info("Added main status after is " + devicestatus);
		return devicestatus;
	}

	/**
	 * Sends the 07 version command until parseIngenicoVersion accepts a reply, allowing attempts *
	 * 5 counted tries: 30, or 45 once installationStep is above 0. A closed port costs a 30 s
	 * sleep per try, up to 15 minutes over 30 tries. A reply containing both <<STX>> and <<ETX>>
	 * means the application already answers, so isAppInstalled is set and the method returns false
	 * at once.
	 */
	public boolean checkIngVersion(final TCPAutoInstallationManager autoInstallationManager, final int valStep) {

		boolean versionCheck = false;
		int count = 0;
		try {
			if (installationStep > 0) {
				attempts = 9;
			}
			while (count < attempts * 5 && !versionCheck) {

				try {
					if (!autoInstallationManager.checkConnectivityStatus()) {
						final String message = " PORT NOT OPENED TO FETCH THE VERSION";
						LOG.info(message);
						Thread.sleep(30000L);
						count++;
					} else {
						Thread.sleep(500);
						Object object = new Object();
						autoInstallationManager.setObject(object);
						String hexReqData = InstallationUtils.calculateLrc(EnterpriseConstants.ING_07_CMD, 1);
						autoInstallationManager.writeToSocket(hexReqData);

						LOG.info(" INGENICO 07 COMMAND IS TRIGGERD");
						synchronized (object) {
							object.wait(30000L);
						}

						String cctResponseVal = autoInstallationManager.getCctResponse();
						versionCheck = parseIngenicoVersion(cctResponseVal, valStep);
						LOG.info("Status of response parsing : " + versionCheck);
						if (!autoInstallationManager.getCctResponse().isEmpty()) {

							if (autoInstallationManager.getCctResponse().contains("<<STX>>")
									&& autoInstallationManager.getCctResponse().contains("<<ETX>>")) {
								autoInstallationManager.setCctResponse("");
								isAppInstalled = true;
								versionCheck = false;
								break;
							}
							autoInstallationManager.setCctResponse("");
							count++;
						} else {
							LOG.info(" INGENICO 07 COMMAND IS TRIGGERD AND RESPONSE IS BLANK ");
							Thread.sleep(1000);// NOSONAR
							versionCheck = false;
							autoInstallationManager.setCctResponse("");
							count++;
						}
					}
				} catch (Exception e) {
					LOG.error(" Port Listening Terminated");
					count++;
				} // NOSONAR
			}
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  checkIngVersion ", e);
		}
		return versionCheck;
	}

	/**
	 * Accepts a reply that contains 07.INGNAR and has more than 13 fields after splitting on
	 * FILE_SEPARATOR. Field 13 is the serial, left-padded with zeros and cut to nine chars: 12345
	 * becomes 000012345 and 1234567890 becomes 123456789. Field 2 goes to instSerNo, field 1 is
	 * mapped through MODELMAP to the model name, and field 7 is the OS version when numeric;
	 * otherwise field 14, if present, becomes installationStatus. In step 2 a FAILED_RES marker
	 * rejects the reply. Any reply containing STX or ETX, or any reply while
	 * SerialManager.isAutoInstFlow is false, counts as installed and accepted.
	 */
	public boolean parseIngenicoVersion(final String version, final int valStep) {

		boolean isParseVersion = false;
		String[] versionSplit = null;
		String serialnumber = "";

		try {
			if (StringUtils.isNotBlank(version)) {
				if (StringUtils.contains(version, "07.INGNAR")) {
					versionSplit = version.split(EnterpriseConstants.FILE_SEPARATOR);
					if (versionSplit.length > 13) {
						serialnumber = versionSplit[13];
						serialnumber = StringUtils.leftPad(serialnumber, 9, "0");
						serialNumber = serialnumber;
						if (StringUtils.isNotBlank(serialnumber) && serialnumber.length() >= 9) {
							serialNumber = StringUtils.substring(serialnumber, 0, 9);
							parseVersion = true;
							isParseVersion = true;
						}
						instSerNo = versionSplit[2];
						modelName = versionSplit[1];
						modelName = EnterpriseConstants.MODELMAP.get(modelName);
						setModelName(modelName);
						if (StringUtils.isNotBlank(versionSplit[7]) && StringUtils.isNumeric(versionSplit[7])) {
							osVersion = Integer.parseInt(versionSplit[7]);
						} else {
							String osPackage = versionSplit[7];
							installationStatus = versionSplit.length > 14 ? versionSplit[14] : "";
							LOG.info("Ingenico os version " + osPackage + " Installation status is " + installationStatus);
						}
					} else {
						isParseVersion = false;
					}
				} else {
					isParseVersion = false;
				}

				if (valStep == 2 && StringUtils.contains(version, EnterpriseConstants.FAILED_RES)) {
					isParseVersion = false;
				}
				if (StringUtils.contains(version, "ETX")
						|| StringUtils.contains(version, "STX")
						|| !SerialManager.isAutoInstFlow) {
					isAppInstalled = true;
					isParseVersion = true;
				}
			} else {
				LOG.info(" Response is blank" + version);
			}
			LOG.info(" Application Check Status is " + isParseVersion + " Step No" + valStep);

		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  parseIngenicoVersion ", e);
		}
		return isParseVersion;

	}
	/**
	 * Clears the static osVersion and, after a success in zone ING_5, advances installationStep,
	 * which lets checkIngVersion use 9 attempt units.
	 */
	public void incrementAttempts(final boolean status) {
		osVersion = 0;
		if(status) {
		if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "ING_5")) {
			installationStep = installationStep + 1;
		}
		LOG.info(" installation Step is " + installationStep);
		}else {
			LOG.info("Installation Status Failed");
		}

	}
}
