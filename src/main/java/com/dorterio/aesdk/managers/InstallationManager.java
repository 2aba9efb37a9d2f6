/*
 * Drives automated installation of an operating system, a contactless firmware file and an
 * application onto a device reached through IntrManager, and reports each step as asset alerts.
 * initInstallation checks configuration and registration, then probes the device with
 * checkPedApplication, which picks one of three probes by zone type; the parsers store the serial
 * number, model, OS version and app-present flag in this object's fields. It then runs
 * pushBaseFiles, pushCtlsFile and pushShield or pushShieldOAuth in order, each gated by a "0" in
 * its entry of the InstallationUtils progress matrix. Each device exchange registers a fresh lock
 * object with setmObject, writes a frame, waits on that lock with a timeout and then reads
 * getCctResponse. Binary transfers switch the default file encoding to ISO-8859-1 and restore the
 * captured default in finally blocks.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HexUtil;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Mutable shared state for one installation run, reached through getInstance; the probe, push and
 * retry methods all read and write the same instance fields, so calls on one instance are expected
 * to run in sequence.
 */
public class InstallationManager {
	private static final LoggerService LOG= LoggerFactory.getLoggerManager(InstallationManager.class.getSimpleName());
	/**
	 * Built when the class loads; initInstallation waits on this instance's monitor, so a notify
	 * on the object returned by getInstance ends those waits before their 40 s timeout.
	 */
	private static final InstallationManager instance = new InstallationManager();
	/**
	 * Set to true by parseIngenicoVersion when a long version reply does not carry
	 * STARTINSTALLATION in field 14; initInstallation then calls pushOGZFile. Nothing in this
	 * class sets it back to false.
	 */
	public boolean adastatus;
	/**
	 * Set to true by the response parsers when the device reports an application; initInstallation
	 * stops its sequence as soon as it sees true. Nothing in this class resets it.
	 */
	public volatile boolean isAppInstalled;
	/**
	 * Captured once when the class loads, before this class changes the file.encoding property.
	 */
	public static String defaultFileEncoding=System.getProperty("file.encoding");
	/**
	 * Target that every finally block restores after a switch to ISO-8859-1; it is read when the
	 * singleton is built, so it holds the encoding in force before any switch.
	 */
	private final String defaultEncoidng = System.getProperty("file.encoding");
	private static String cctAppVersion="";
	/**
	 * Only attempts starts at 6; osVersion and installationStep start at 0. The probe loops
	 * multiply attempts (by 5 in checkXver and checkIngVersion, giving 30 rounds; by 20 in
	 * checkVipaSerialNumber and checkEnq, giving 120). osVersion is filled by the parsers and
	 * zeroed by incrementAttempts, and installationStep counts completed pushes.
	 */
	private volatile int osVersion,installationStep,attempts = 6;
	/**
	 * Caps the recursive retries in pushShield and sets attempts to THRESHOLD - 1 = 9 once
	 * installationStep is above 0, so later probes allow 45 rounds.
	 */
	private static final int THRESHOLD=10;
	/**
	 * Depth of the current pushShield retry chain; it is set back to 0 whenever pushShield returns
	 * normally or gives up.
	 */
	private int pushRetries = 0;
	/**
	 * instSerNo comes from field 2 of the version reply; serialNumber is written by every parser
	 * and is null until a probe sets it, and a later probe can overwrite it with null.
	 */
	private volatile String instSerNo="",serialNumber;
	/**
	 * Static but written by the instance parsers, so the static getters see whatever the last
	 * probe parsed; ffCode is attached to every asset alert and to the dummy TID request.
	 */
	private static volatile String modelName = "", osversion = "",ffCode="";
	private static final String LOGKEY = "";
	private final String logKey = "";
	/**
	 * Raised to true around the first checkIngVersion call in the push methods and lowered again
	 * once that check has run.
	 */
	public boolean checkAda = true;

	public static String getCctAppVersion() {
		return cctAppVersion;
	}
	public static void setCctAppVersion(final String cctAppVersion) {
		InstallationManager.cctAppVersion = cctAppVersion;
	}
	public static InstallationManager getInstance() {
		return instance;
	}
	public static String getFfCode() {
		return ffCode;
	}
	public static void setFfCode(final String ffCode) {
		InstallationManager.ffCode = ffCode;
	}
	public static String getModelName() {
		return modelName;
	}
	public static void setModelName(final String modelName) {
		InstallationManager.modelName = modelName;
	}
	public static String getOsversion() {
		return osversion;
	}
	public static void setOsversion(final String osversion) {
		InstallationManager.osversion = osversion;
	}
	/**
	 * this method is used for sending payload including dummy template to ED and invoke ecomm to download application
	 * and push to ED and download .
	 *
	 * @return success or unsuccess
	 */
	public String initInstallation(IntrManager manager) {
		LOG.info("inside @ initInstallation");
		long stTime = System.currentTimeMillis();
		String retRes = "";
		// leaving this block early ends the installation without success
		installation:
		try {
			// Both preconditions are checked before the device is touched; failing either leaves
			// retRes empty.
			if (InstallationUtils.getInstallationConfig() == null) {
				retRes = "";
				LOG.info("UNABLE TO ACCOMPLISH  INSTALLATION PROPERTY FILE IS MISSING");
				break installation;
			}
			if(!EcommConfiguration.isRegistrationCompleted()){
				retRes = "";
				LOG.info("UNABLE TO ACCOMPLISH  AESDK REG IS NOT DONE");
				break installation;
			}
			// The matrix holds string flags per step; later stages run only while their entry is
			// "0", and the push methods write "1" or "2" to mark a step done.
			InstallationUtils.updateMatrix(0, "1");
			// Besides its result, this probe fills serialNumber, modelName and osVersion, and it
			// may set isAppInstalled and adastatus; everything below depends on those side
			// effects.
			boolean instStatus = checkPedApplication(manager, 1);
			checkAda = false;
			// ISO-8859-1 maps each byte 0–255 to one char, so binary data survives the string
			// round trip in the port writes; the finally block at the end restores the previous
			// default.
			InstallationUtils.changeFileEncoding("ISO-8859-1");
			// Zone-specific preparation: remove the old binary, push the OGZ file when the probe
			// flagged it, and set ffCode to "9" and then "16" for the alerts sent afterwards.
			if(instStatus && EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
				instStatus = deleteBinary(manager); 
			}
			if(instStatus && EcommConfiguration.getZoneType().equalsIgnoreCase("")){
				ffCode = "9";
				if (this.isAdastatus()) {
					 instStatus = pushOGZFile(manager);
					 LOG.info("ogz file pushing status is " + instStatus);
				}
			}
			if (instStatus && EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
				ffCode = "16";
			}
			// A failed probe or a failed preparation step ends the run here with an empty result.
			if (!instStatus) {
				retRes = "";
				LOG.info("UNABLE TO ACCOMPLISH  APPLICATION VERSION FETCH");
				break installation;
			}
			if (this.isAppInstalled) {
				LOG.info("Appplication Is Present in Device");
				break installation;
			}
			// With a known serial, matrix entries 3, 5 and 6 are reset to "0" and the stored dummy
			// TID is cleared and persisted, so the application push and the waits after it run
			// again.
			if((StringUtils.isNotBlank(this.serialNumber))){
				InstallationUtils.deleteTaveFile();
				EcommConfiguration.getAutoInstBO().setCctSerialNumber(this.serialNumber);
				InstallationUtils.updateMatrix(3, "0");
				InstallationUtils.updateMatrix(5, "0");
				InstallationUtils.updateMatrix(6, "0");
				EcommConfiguration.getAutoInstBO().setCctDummyTid("");
				InstallationUtils.dataPersisterUtility();
				LOG.info("*******************************Collecting Dummy Details For CCT***************** ");
				// A new dummy TID is fetched unless one is stored and matrix entry 4 is not "1"; a
				// successful fetch sets entry 4 to "0", a failed one sends a "DUMMY TID NOT
				// AVAILABLE" alert.
				if (!(StringUtils.isBlank(EcommConfiguration.getAutoInstBO().getCctDummyTid()) || "1".equals(InstallationUtils.getMatrix()[4]))){
					LOG.info(" Dummy TID is already present ");
				}else{
					if (InstallationUtils.getDummyTid(this.serialNumber, getModelName(),instSerNo,ffCode)) {
						InstallationUtils.updateMatrix(4, "0");
					}else {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "101",
								"016", "DUMMY TID NOT AVAILABLE", modelName,
								0));
					}
				}
			}
			// The stage sequence needs both a serial number and a dummy TID; a blank serial ends
			// the run with the log line that the device is waiting.
			if(StringUtils.isNotBlank(this.serialNumber)){
				EcommConfiguration.getAutoInstBO().setCctSerialNumber(this.serialNumber);
				if (StringUtils.isBlank(EcommConfiguration.getAutoInstBO().getCctDummyTid())){
					retRes = "";
					LOG.info("************ Dummy TID is unavailabel for the Device******************");
					break installation;
				}
			}else{
				LOG.info("************ Already device Installation is Completed but device is in waiting state******************");
				break installation;
			}
			// After a fixed 10 s pause the app flag and the manager's auto-install flag are read
			// again, so an app found in the meantime or a flow that was switched off stops the run
			// before any push.
			Thread.sleep(10000);
			if (this.isAppInstalled || !manager.isAutoInstFlow()) {
				break installation;
			}
			// Stage one, the base OS files. Each following stage also requires instStatus to still
			// be true, so the first failure skips every later push.
			if ((InstallationUtils.getMatrix()[1].equals("0"))) {
				LOG.info("**********    Installing the OS... Step One   ***************** ");
				instStatus = pushBaseFiles(manager);
				if (!instStatus)
					retRes = "";
				LOG.info(retRes);
			}
			// Stage two, the contactless firmware file, gated by matrix entry 2.
			if (instStatus && (InstallationUtils.getMatrix()[2].equals("0"))) {
				LOG.info("**********    Installing the FirmWare... Step Two   ***************** ");
				instStatus = pushCtlsFile(manager);
				if (!instStatus)
					retRes = "";
				LOG.info(retRes);
			}
			// Stage three, the application push. The OAuth flag selects pushShieldOAuth, which
			// falls back to pushShield on failure.
			if (instStatus && (InstallationUtils.getMatrix()[3].equals("0"))) {
				if(EcommConfiguration.oauth_enabled.equalsIgnoreCase("")) {
					instStatus = pushShieldOAuth(manager);
				}else {
					instStatus = pushShield(manager);
				}
				LOG.info(" After Pushing Status is " +instStatus);
				// The heartbeat monitor starts only after a successful push.
				if (instStatus)
					manager.heartBeatMonitor();
				if (!instStatus)
					retRes = "";
				// A fixed wait follows the push whatever its result: 210 s for one zone type and
				// 540 s (9 minutes) otherwise.
				if(!EcommConfiguration.getZoneType().equalsIgnoreCase(""))
					Thread.sleep(210000);
				else
					Thread.sleep(540000);
				LOG.info(retRes);
			}
			// Success needs matrix entry 4 at "0" and a fresh probe; the method then waits until
			// entry 4 changes or 20 rounds of 40 s (800 s) pass, and returns SUCCESS in either
			// case.
			if (instStatus && (InstallationUtils.getMatrix()[4].equals("0") && (checkPedApplication(manager, 1)))) {
				LOG.info("CCT_REG_STAT Successfully Device Up with the Application Installation");
				int counter = 0;
				// Each wait releases this instance's monitor; a notify on the singleton ends the
				// current round early, and the loop then reads entry 4 again.
				while (counter < 20 && InstallationUtils.getMatrix()[4].equals("0")) {
					synchronized (InstallationManager.this) {
						InstallationManager.this.wait(40 * 1000);
						counter++;
					}
				}
				return "SUCCESS";
			}else {
				retRes = "";
				LOG.info("UNABLE TO ACCOMPLISH  CCT REGISTRATION");
				// Fallback success path: with matrix entry 5 at "0" it waits at most 5 × 40 s =
				// 200 s for that entry to change, then reports SUCCESS.
				if (instStatus && (InstallationUtils.getMatrix()[5].equals("0"))) {
					LOG.info("ADE_KEY_STAT Successfully Device Up with the Application Installation");
					int counter = 0;
					while (counter < 5 && InstallationUtils.getMatrix()[5].equals("0")) {
						System.out.println("synchronized (this");
						synchronized (InstallationManager.this) {
							System.out.println("this.wait(40 * 1000) = " + counter );
							InstallationManager.this.wait(40 * 1000);
							counter++;
						}
					}
					LOG.info("SUCCESS");
					return "SUCCESS";
				}
			}
		} catch (Exception exception) {
			retRes = "";
			LOG.error("Exception @ initInstallation", exception);
		} finally {
			// Runs on every exit, including the SUCCESS returns and the early breaks, so the
			// default encoding is always put back.
			InstallationUtils.changeFileEncoding(defaultEncoidng);
		}
		LOG.info("******Serial AutoInstallation End ****** " + retRes);
		// Elapsed seconds as a float, for example 12500 ms gives 12.5.
		LOG.info("****** " + ((System.currentTimeMillis()-stTime)/1000.0f) + " Second ****** ");
		return retRes;
	}
	/**
	 * Downloads the application using an OAuth token and pushes it to the device;
	 * falls back to pushShield if the push fails.
	 */

	private boolean pushShieldOAuth(IntrManager manager) {
		LOG.info("Inside pushShieldOAuth ");
		boolean instStatus = false;
		try {
			// Request 1058 asks the server for dummy template details for this serial with form
			// factor "16"; a reply that carries formFactorInstallation is unwrapped by
			// getPlainPayload before its fields are read.
			JSONObject respObj = InstallationUtils.sendDummyTemplateDownloadDetailsrequest(
					InstallationUtils.makePayLoad(1058,
							InstallationUtils.getISODummyTemplateRequest(this.serialNumber, "16", getAppName())));
			LOG.info(" pushShieldOAuth dummy download Res" + respObj);
			if (respObj != null && respObj.has("formFactorInstallation")) {
				respObj = InstallationUtils.getPlainPayload(respObj);
			}
			// Only a "72.2" value of "000" continues; any other value sends "DUMMY TEMPLATE
			// DETAILS NOT RECEIVED" and returns false without a retry.
			if (Utils.getString(respObj, "72.2").equalsIgnoreCase("000")) {
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
						"011", "AESDK RECEIVED DUMMY TEMPLATE DETAILS", modelName,
						2));
				if (InstallationUtils.checkTemplatePresent(this.serialNumber, modelName)) {
					JSONObject tokenObject = null;
					// A token is fetched only when the OAuth flag matches; otherwise a null token
					// is passed to the download.
					if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("")) {
						LOG.info("request send to  get access token:::");
						tokenObject = InstallationUtils.getOAuthToken();
					}
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
							"011", "AESDK GOING FOR APPLICATION DOWNLOAD", modelName,
							2));
					LOG.info(" Clearing Map for download ");
					// The in-memory file map is read after the download to pick the files to
					// install, so it is cleared first to keep entries from an earlier attempt out.
					InstallationUtils.getIngMemoryData().clear();
					LOG.info("Inside ingenico applicationdownload using CURL");
					// The download takes its location and file details from reply fields 71.3.6,
					// 71.3.8, 71.3.5 and 71.3.4.
					instStatus = InstallationUtils.downLoadFileCurlforIng(Utils.getString(respObj, "71.3.6"),
							Utils.getString(respObj, "71.3.8"), Utils.getString(respObj, "71.3.5"),
							Utils.getString(respObj, "71.3.4"), "00", Utils.getString(respObj, ""), tokenObject);
					if (instStatus) {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
								"010", "APPLICATION DOWNLOAD SUCCESSFULLY", modelName,
								2));
						// Field 71.3.5 is the file name used both for download mode and for
						// unzipping.
						instStatus = enableDownLoadMode(manager,Utils.getString(respObj, "71.3.5"));
						if (instStatus) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
									"011", "AESDK PUSHING APPLICATION", modelName,
									2));
							// The zone type selects the install route: unzip and run the external
							// utility through installFile, or probe the device and send up to two
							// files from the in-memory map over the port.
							if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
								String unzipFilePath = InstallationUtils.unZipUtility(Utils.getString(respObj, "71.3.5"));
								LOG.info(" Initiated the VX installation with DLD file  : " + unzipFilePath);
								instStatus = installFile(commandBuilder(unzipFilePath, 0), manager);
							} else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
								// checkAda is true only while this first version check runs; both
								// outcomes set it back to false below.
								checkAda = true;
									instStatus = checkIngVersion(manager,1);
								if (instStatus) {
									checkAda = false;
									LOG.info(" Initiated Ingenico Installation ");
									// Collections.list copies the keys into a new list, so
									// removing map entries below does not disturb the iterator.
									ArrayList<String> allKeys = Collections.list(InstallationUtils.getIngMemoryData().keys());
									LOG.info(" File Installation Needed for " + allKeys);
									if (!allKeys.isEmpty()) {
										Iterator<String> itr = allKeys.iterator();
										String firstKey = itr.next();
										LOG.info(" Installation Initiated for the file  " + firstKey);
										LOG.info(" Files Need to install Are as follows " + allKeys);
										// The suffix check decides the isOgzFile flag passed to
										// installIngenicoFile; a ".TXT" key is not sent and counts
										// as success.
										if ((firstKey.toUpperCase().endsWith(""))) {
											instStatus = installIngenicoFile(firstKey, manager,
													InstallationUtils.getIngMemoryData().get(firstKey), true);
										} else if (!(firstKey.toUpperCase().endsWith(".TXT"))) {
											instStatus = installIngenicoFile(firstKey, manager,
													InstallationUtils.getIngMemoryData().get(firstKey), false);
										} else {
											instStatus = true;
										}
										// After the first file: 3 s pause, reboot command, close
										// the stream, 9 s pause, drop the file from the map, then
										// count the step so the next probe uses the raised
										// attempts budget.
										if (instStatus) {
											Thread.sleep(3000);
											rebootDevice(manager);
											manager.closeStream();
											Thread.sleep(9000);
											InstallationUtils.getIngMemoryData().remove(firstKey);
											LOG.info(
													"***********************************Installation Status after removing data..."
															+ instStatus + allKeys.size());
											// incrementAttempts also zeros osVersion, so
											// checkIngVersion must read it again from the rebooted
											// device.
											incrementAttempts(true);
											if ((!allKeys.isEmpty()) && checkIngVersion(manager,1)) {
												// Only a second key is taken; with three or more
												// downloaded files, the rest stay in the map
												// uninstalled.
												if(itr.hasNext()) {
												String nextKey = itr.next();
												LOG.info(" Second Installation Initiated for the file " + nextKey);
												if ((nextKey.toUpperCase().endsWith(""))) {
													if (installIngenicoFile(nextKey, manager,
															InstallationUtils.getIngMemoryData().get(nextKey), true))
														instStatus = checkIngVersion(manager,2);
													else
														LOG.info(" OGZ installation failed ");
												} else {
													instStatus = installIngenicoFile(nextKey, manager,
															InstallationUtils.getIngMemoryData().get(nextKey), false);
													if (instStatus) {
														LOG.info(" App Installed Checking the Status");
														instStatus = checkIngVersion(manager,2);
														
														LOG.info(
																" After Installatig Application Status is " + instStatus);
													}else {
														LOG.info(" APRP Installation Failed ");
														instStatus = false;
													}
												}
												// The device is rebooted after the second file
												// whether its install succeeded or not.
												rebootDevice(manager);
												InstallationUtils.getIngMemoryData().remove(nextKey);
												}
											}
										}
									} else {
										// An empty map after a successful download is treated as
										// nothing to install and counts as success.
										LOG.info(" Nothing Downloaded  ");
										instStatus = true;
									}
								} else {
									// A failed first version check also yields true here, so the
									// run continues to the matrix update.
									instStatus = true;
								}
								checkAda = false;
								
							}else {
								instStatus = true;
							}
							
						} else {
							LOG.info("Unable To Enable the download Mode");
						}
					} else {
						LOG.info(" Application Download Failed ");
					}
				} else {
					LOG.info("Application Not available for download");
				}
				// On failure the non-OAuth pushShield takes over and its result is returned; the
				// retry limit there applies from then on.
				if (!instStatus) {
					InstallationUtils.sendAsssetAlert(
							InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
									"017", "APPLICATION PUSHING FAILED", modelName,
									2));
					LOG.info("Application Installation Failed  Retrying the installation ");
					return pushShield(manager);
				}
				
				LOG.info("Matrix status changed for shield");
				// Marking entry 3 as "1" keeps initInstallation from repeating the application
				// push on a later run.
				InstallationUtils.updateMatrix(3, "1");
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
						"012", "PUSH APPLICATION SUCCESSFUL", modelName,
						2));
				incrementAttempts(instStatus);
			} else {
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
						"000", "DUMMY TEMPLATE DETAILS NOT RECEIVED", modelName,
						2));
				LOG.info(" DummY Template Download Detais Not Available");
			}
		} catch (Exception exception) {
			instStatus = false;
			LOG.error(" Ignore this Warning Exception @ pushShield", exception);
		}
		LOG.info("instStatus" + instStatus);
		return instStatus;

	}

	
	/**
	 * Reverts the device to the OS image named by getOsName1: the image must exist under the
	 * config directory's sourcedir folder, the device must acknowledge the revert request, and the
	 * image is then installed with the external utility and checked with a probe. Returns
	 * "SUCCESS", one of two failure texts, or an empty string when the image is missing or an
	 * exception occurs.
	 */
	public String revertInstallation(IntrManager mCommunicationManager) {
		String rotStatus = "";
		try {
			// Only the existence check uses the sourcedir path; installFile runs the utility with
			// sourcedir as its working directory.
			File cfile = new File(EcommConfiguration.getConfigFilePath() + File.separator
					+ "sourcedir" + File.separator + InstallationUtils.getOsName1());
			if (cfile.exists()) {
				// Up to 20 request rounds; see checkRevertResponse.
				boolean ccstatus = checkRevertResponse(mCommunicationManager);
				if (ccstatus) {
					LOG.info("Revert Installaion Process is Start");
					// A 20 s pause follows the acknowledgement before the utility starts.
					Thread.sleep(20 * 1000);
					boolean istatus = installFile(
							commandBuilder(EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName1(), 0),
							mCommunicationManager);
					// Probe status 2 makes checkIngVersion treat a reply that contains the failure
					// marker as a failed install.
					if (istatus) {
						istatus = checkPedApplication(mCommunicationManager, 2);
					}
					if (istatus) {
						rotStatus = "SUCCESS";
					} else {
						rotStatus = "REVERT INSTALLATION FAILED";
					}
				} else {
					rotStatus = "UNABLE TO ACCOMPLISH REVERT AUTOINSTALLATION";
					LOG.info("Unable to accomplish revert installation ");
				}
			} else {
				LOG.info("FormAgent File not found Path not found ");
			}

		} catch (Exception exception) {
			LOG.error("Excxeption @ revertInstallation ");
		}

		return rotStatus;
	}

	/**
	 * this method is used to check the <<START-APPLICATIONDOWNLOAD>> stage for
	 * revert from ecomm to down application
	 *
	 * @return success or failure for <<START-APPLICATIONDOWNLOAD>>
	 */
	private boolean checkRevertResponse(IntrManager mCommunicationManager) {
		// Rounds run until the device answers with the START marker or 20 requests have been sent.
		int count = 0;
		boolean instStatus = false;

		while (count < 20 && !instStatus) {
			try {
				// A new lock per round; the response handler is expected to notify the object
				// registered through setmObject.
				Object obj = new Object();
				mCommunicationManager.setmObject(obj);
				// Both static auto-install flags are forced to true; parseIngenicoVersion treats
				// either flag being false as an installed app.
				SerialManager.isAutoInstFlow = true;
				SerialManagerUSB.isAutoInstFlow = true;
				String revertStage = "<<STX>><<XDLD-APPLICATIONDOWNLOAD>><<ETX>>";
				// The write happens inside the synchronized block, so a notifier that locks the
				// same object cannot get in before wait releases the monitor. wait() has no
				// timeout here, so each round blocks until notified.
				synchronized (obj) {
					mCommunicationManager.writeToPort(revertStage, 11);
					obj.wait();
				}
				// Success needs the START marker anywhere in the stored response; any other reply
				// uses up one of the 20 rounds.
				if (mCommunicationManager.getCctResponse().contains("<<START-APPLICATIONDOWNLOAD>>")) {
					instStatus = true;
				}
			} catch (Exception e) {
				// An exception stops all rounds and returns the status reached so far.
				LOG.error("Exception @checkRevertResponse " + e);
				return instStatus;
			}
			count++;
		}
		return instStatus;
	}

	/**
	 * Opens the port if needed, then runs the probe for the configured zone type. status is passed
	 * only to checkIngVersion, where 2 means checking after an install. Returns false when the
	 * port stays closed, the zone type matches none of the three, or an exception occurs.
	 */
	private boolean checkPedApplication(IntrManager manager,int status) {
		LOG.info("Called checkPedApplication with"+this.attempts);
		boolean instStatus = false;
		try {
			if(!manager.checkConnectivityStatus()){
				manager.createPEDSocket();
			}
			if (manager.checkConnectivityStatus()) {
				if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
					instStatus = checkVipaSerialNumber(manager);
				} else if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
					instStatus = checkXver(manager);
				} else if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
						instStatus =checkIngVersion(manager,status);
				}else {
					LOG.info(" Invalid Zone Configured");
				}
			} else {
				LOG.info("  PORT IS NOT OPENED");
			}
		} catch (Exception e) {
			LOG.error("Exception @ checkStatus", e);
		}
		return instStatus;
	}
	/**
	 * Sends the version request and waits up to 40 s per round until parseXverResponse accepts a
	 * reply. With attempts at 6 that is 30 rounds, about 20 minutes at most; after any completed
	 * step attempts becomes 9, giving 45 rounds.
	 */
	public boolean checkXver(IntrManager manager) {
		int count = 0;
		boolean openStatus = false;
		try {
			LOG.info(" Installation Step is " + this.installationStep);
			if (this.installationStep > 0) {
				attempts = THRESHOLD - 1;
			}
			while (count < attempts * 5 && !openStatus) {
				Object obj = new Object();
				manager.setmObject(obj);
				manager.writeToPort(InstallationUtils
								.calculateLrc("", 1),
						5);
				// The request is written before the lock is held, so a reply that arrives and
				// notifies before the wait starts leaves the thread waiting the full 40 s.
				synchronized (obj) {
					obj.wait(40000);
				}
				// Each round parses whatever response is stored when the wait ends, including a
				// stale or empty one.
				openStatus = parseXverResponse(manager.getCctResponse());
				count += 1;
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @ checkXver", exception);
		}
		return openStatus;
	}

	/**
	 * Parses a version reply: the OS version, serial and model come from an XVER reply, and the
	 * app-present flags come from the reply text or from the two serial managers. Returns true for
	 * a recognised OS version or a present app.
	 */
	public boolean parseXverResponse(final String pedResponse) {
		boolean status = false;
		try {
			if (StringUtils.isNotBlank(pedResponse)) {
				// Only OS versions containing 5100 or 5200 give true; osVersion keeps its old
				// value for any other version.
				if (StringUtils.contains(pedResponse, "XVER")) {
					String osVer = StringUtils.substringBetween(pedResponse, "",
							EnterpriseConstants.FILE_SEPARATOR);
					LOG.info(" Current Os Version" + osVer);
					if (StringUtils.contains(osVer, "5100")) {
						this.osVersion = 5100;
						status = true;
					} else if (StringUtils.contains(osVer, "5200")) {
						this.osVersion = 5200;
						status = true;
					}
					// The serial is the text between UNITID= and the next "/", with dashes
					// removed, for example "123-456-789" becomes "123456789"; with no UNITID= it
					// becomes null.
					serialNumber = StringUtils.substringBetween(pedResponse, "UNITID=", "/");
					serialNumber = StringUtils.replace(serialNumber, "-", "");
					// modelName is static, so this also changes what getModelName returns.
					modelName = StringUtils.substringBetween(pedResponse,"MODEL=", EnterpriseConstants.FILE_SEPARATOR);
				}
				if (StringUtils.contains(pedResponse, "")
						|| StringUtils.contains(pedResponse, "")
				) {
					status = true;
					this.isAppInstalled = true;
				}
				// Either serial manager reporting an app marks it installed, even when the reply
				// had no XVER.
				if(SerialManagerUSB.isApppresent() || SerialManager.isApppresent()) {
					status = true;
					isAppInstalled = true;
				}
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @ parseResponse", exception);
		}
		return status;
	}


	/**
	 * Runs the download utility with the given command and reports whether its
	 * output contains "Succeeded".
	 */

	boolean installFile(final String[] comandArray,IntrManager manager) {
		// The child's merged output is read to the end before the result is decided, so the call
		// blocks until the utility closes its output.
		LOG.info("Inside installFile ");
		boolean installationStatus = false;
		Process ddlProcess = null;
		try(ByteArrayOutputStream baos = new ByteArrayOutputStream()){
			int len;
			// The stream is closed first because the utility's command line names the same COM
			// port.
			manager.closeStream();
			ProcessBuilder pb = new ProcessBuilder(comandArray);
			// The working directory is the sourcedir folder, so relative file names in the command
			// resolve there.
			pb.directory(new File(EcommConfiguration.getConfigFilePath() + File.separator + "sourcedir"
					+ File.separator));
			// stderr is merged into stdout so that error text is read from the same stream as
			// normal output.
			pb.redirectErrorStream(true);
			ddlProcess = pb.start();
			InputStream iStream = ddlProcess.getInputStream();
			int i = 0;
			// Reads one byte at a time; only the first 50 characters are logged, one per line, as
			// a start marker.
			while ((len = iStream.read()) != -1) {
				baos.write(len);
				if (i < 50) {
					LOG.info("Started the installation" + (char) len);
				}
				i += 1;
			}
			String response = baos.toString();
			// Success is the word "Succeeded" anywhere in the output; the exit code is not
			// consulted.
			installationStatus = StringUtils.contains(response, "Succeeded");
				// StringUtils.substring clamps a negative start to 0, so output shorter than 350
				// characters is logged whole.
				if (StringUtils.isNotBlank(response))
					LOG.info("Response after installation of file" + StringUtils.substring(response, response.length() - 350));
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  installFile", exception);
		} finally {
			// exitValue throws if the process has not ended; that case only logs.
			try {
				if (ddlProcess != null) {
					LOG.info(" PROCESS COMPLETED STATUS" + ddlProcess.exitValue());
				}
			} catch (Exception exception) {
				LOG.error("Ignore this Warning Exception @  ", exception);
			}
		}

		return installationStatus;
	}

	/**
	 * Pushes the base OS image or images; the zone type selects between sending one file over the
	 * port and installing up to three images with the external utility. On success matrix entry 1
	 * becomes "1", or "2" when no image is configured for the first route; nothing is written on
	 * failure.
	 */
	public boolean pushBaseFiles(IntrManager manager) {
		LOG.info("Inside pushBaseFiles ");
		// Stays true only on the first route when no image is configured, which makes the matrix
		// entry "2" instead of "1".
		boolean pushOSStatus = true;
		boolean osDownStatus = false;
		try {
			// The first route sends the OS1 file over the port and verifies it with a version
			// check.
			if (!EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
				if (EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
					if (!manager.checkConnectivityStatus()){
						manager.createPEDSocket();
					}
					if (StringUtils.isNotBlank(InstallationUtils.getOsName1())) {
						Thread.sleep(5000);
						// The whole image is read into memory and sent in encoded chunks by
						// installIngenicoFile.
						byte[] fileData = Files.readAllBytes(Paths.get(InstallationUtils.getOsName1()));
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
								"011", ""+InstallationUtils.getOsName1(), modelName,
								2));
						osDownStatus = installIngenicoFile(InstallationUtils.getFileName(InstallationUtils.getOsName1()), manager,
								fileData, false);
						if (osDownStatus) {
							// Status 2 rejects a version reply that contains the failure marker.
							osDownStatus = checkIngVersion(manager,2);
							if(osDownStatus) {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"010", "PUSHING OF FILE SUCCESSFUL "+InstallationUtils.getOsName1(), modelName,
										2));
								incrementAttempts(osDownStatus);
								pushOSStatus = false;
							}else {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"016", "PUSHING OS FAILED"+InstallationUtils.getOsName1(), modelName,
										2));
								// A failed push or failed check sends an alert and calls
								// pushBaseFiles again, so this route repeats until both succeed or
								// an exception ends it.
								return pushBaseFiles(manager);
							}
						}else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"016", "PUSHING OS FAILED"+InstallationUtils.getOsV1(), modelName,
									2));
							return pushBaseFiles(manager);
						}
					} else {
						// A missing image name counts as success with nothing installed.
						LOG.info(" OS1 File is not specified in the Properties file :: Changing  os installation Status to 1");
						osDownStatus = true;
					}
				} 
				
				
			} else {
				// The stream is closed so the probe and the external utility can reopen the port.
				if (manager.checkConnectivityStatus())
					manager.closeStream();
				// Each image is installed only when a fresh probe succeeds and the reported OS
				// version is above 0 and below that image's target; for example osVersion 5100
				// with getOsV1 5200 installs image 1. Anything else sets osDownStatus to false,
				// which skips the later images.
				if ((checkPedApplication(manager,1) && (this.osVersion > 0)) && (this.osVersion < InstallationUtils.getOsV1())) {
					if (StringUtils.isNotBlank(InstallationUtils.getOsName1())) {
						LOG.info(" Installing OS 1..");
						if (enableDownLoadMode(manager, InstallationUtils.getOsName1())) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"011", ""+InstallationUtils.getOsV1(), modelName,
									2));
							// Download type 1 builds the utility command that installs the named
							// file.
							osDownStatus = installFile(commandBuilder(InstallationUtils.getOsName1(), 1), manager);
							if (osDownStatus) {
								Thread.sleep(2000);
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"010", "PUSHING OS SUCCESSFUL"+InstallationUtils.getOsV1(), modelName,
										2));
								// Zeroing osVersion here makes the next condition depend on the
								// version the probe reads after the install.
								incrementAttempts(osDownStatus);
								pushOSStatus = true;
							}else {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"016", "PUSHING OS FAILED"+InstallationUtils.getOsV1(), modelName,
										2));
								LOG.info(" Installation of os1 Failed ");
							}
						}
					} else {
						LOG.info(" Os 2 VERSION IS NOT SPECIFIED ");
						osDownStatus = true;
					}
				} else {
					osDownStatus = false;
				}
				LOG.info(" {1} Info Status " + osDownStatus + ""+ this.osVersion);
				// Image 2 is tried only after image 1 succeeded or was skipped for a missing name,
				// and again needs the refreshed version to be below getOsV2.
				if (osDownStatus && (checkPedApplication(manager, 1) 
						&& (this.osVersion > 0) && (this.osVersion < InstallationUtils.getOsV2()))) {
					if (StringUtils.isNotBlank(InstallationUtils.getOsName2())) {
						LOG.info(" Installing OS 2..");
						if (enableDownLoadMode(manager, InstallationUtils.getOsName2())) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"011", ""+InstallationUtils.getOsV2(), modelName,
									2));
							osDownStatus = installFile(commandBuilder(InstallationUtils.getOsName2(), 1), manager);
							if(osDownStatus) {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"010", "PUSHING OF FILE SUCCESSFUL "+InstallationUtils.getOsV2(), modelName,
										2));
								incrementAttempts(osDownStatus);
							}else {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"016", "PUSHING OS FAILED"+InstallationUtils.getOsV2(), modelName,
										2));
								LOG.info(" Installation of os2 Failed ");
							}
						}
					} else {
						LOG.info(" Os 2 VERSION IS NOT SPECIFIED");
						osDownStatus = true;
					}
				}
				LOG.info(" {2} Info Status " + osDownStatus + ""+ this.osVersion);
				// Image 3 follows the same rule against getOsV3.
				if (osDownStatus && (checkPedApplication(manager,1) && (this.osVersion > 0)) && (this.osVersion < InstallationUtils.getOsV3())) {
					if (StringUtils.isNotBlank(InstallationUtils.getOsName3())) {
						LOG.info(" Installing OS 3..");
						if (enableDownLoadMode(manager, InstallationUtils.getOsName3())) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"011", ""+InstallationUtils.getOsV3(), modelName,
									2));
							osDownStatus = installFile(commandBuilder(InstallationUtils.getOsName3(), 1), manager);
							if(osDownStatus) {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"010", "PUSHING OF FILE SUCCESSFUL "+InstallationUtils.getOsV3(), modelName,
										2));
								incrementAttempts(osDownStatus);
							}else {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"016", "PUSHING OS FAILED"+InstallationUtils.getOsV3(), modelName,
										2));
								LOG.info(" Installation of OS 3 Failed ");
							}
						}
					} else {
						LOG.info(" Os 3 VERSION IS NOT SPECIFIED ");
						osDownStatus = true;
					}
				}
				// After the utility route the matrix entry always becomes "1" when osDownStatus is
				// true.
				pushOSStatus = false;
			}
			// The matrix is written only on success; a failure leaves entry 1 at "0", so
			// initInstallation runs this stage again on a later run.
			if (osDownStatus) {
				if (pushOSStatus) {
					InstallationUtils.updateMatrix(1, "2");
				} else {
					InstallationUtils.updateMatrix(1, "1");
				}
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  pushMxBaseFiles " + exception);
		}
		return osDownStatus;
	}
	
	/**
	 * Sends the OGZ file named in the installation config from the config directory, with the
	 * isOgzFile flag set. Returns false when the port cannot be opened, no file is configured, or
	 * reading or sending fails.
	 */
	public boolean pushOGZFile( IntrManager manager) {
		boolean instStatus = false;
		LOG.info("Inside pushOGZFile ");
		if (!manager.checkConnectivityStatus()){
			manager.createPEDSocket();
		}
		try {
			if (manager.checkConnectivityStatus()) {
				InstallationUtils.changeFileEncoding("ISO-8859-1");
				if (StringUtils.isNotBlank(InstallationUtils.getOgzFile())) {
					// The file name is appended to the config path directly, with no separator
					// added.
					byte[] fileData = Files.readAllBytes(Paths.get(EcommConfiguration.getConfigFilePath()+ InstallationUtils.getOgzFile()));
					instStatus = installIngenicoFile(InstallationUtils.getFileName(EcommConfiguration.getConfigFilePath()+InstallationUtils.getOgzFile()), manager,
							fileData, true);
				}else{
					LOG.info("OGZ File is missing at location "+EcommConfiguration.getConfigFilePath());
				}
			} 
		} catch (Exception e) {
			LOG.error("Exception @ pushOGZFile "+e.getMessage());
		}finally{
			InstallationUtils.changeFileEncoding(defaultEncoidng);
		}
		return instStatus;
	}

	/**
	 * this method is used to push the ctls file to ED. On an Ingenico failure
	 * the push is retried. file name is set using properties configuration
	 *
	 * @param manager
	 * @return success or failure for CTLS push
	 */
	public boolean pushCtlsFile(IntrManager manager) {
		// Handles stage two. When the probe fails, the matrix entry is no longer "0", or no file
		// is named, the method returns true and the stage counts as passed.
		LOG.info("Inside pushCtlsFile ");
		if (manager.checkConnectivityStatus())
			manager.closeStream();
		boolean ctlsDownStatus = false;
		try {
			// Starts as true so that the skipped cases described above return success.
			ctlsDownStatus = true;
			// A fresh probe is required because pushBaseFiles may have rebooted or reflashed the
			// device.
			if (checkPedApplication(manager,1) && InstallationUtils.getMatrix()[2].equalsIgnoreCase("0")) {
				if (StringUtils.isNotBlank(InstallationUtils.getCtlsfileName())) {
					if (EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
						manager.closeStream();
						LOG.info(" Installing CTLS 1..");
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
								"011", ""+InstallationUtils.getCtlsfileName(), modelName,
								2));
						// The utility route marks matrix entry 2 as "1" only when the utility
						// reports success.
						ctlsDownStatus = installFile(commandBuilder(InstallationUtils.getCtlsfileName(), 1), manager);
						if (ctlsDownStatus) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"010", "PUSHING CTLS SUCCESSFULL "+InstallationUtils.getCtlsfileName(), modelName,
									2));
							InstallationUtils.updateMatrix(2, "1");
						}else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"016", "PUSHING CTLS FAIL "+InstallationUtils.getCtlsfileName(), modelName,
									2));
							LOG.info(" CTLS Installation Failed  ");
						}
					} else if(EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
						Thread.sleep(5000);
						// The port route sends the file bytes, then verifies with a post-install
						// version check (status 2).
						byte[] fileData = Files.readAllBytes(Paths.get(InstallationUtils.getCtlsfileName()));
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
								"011", ""+InstallationUtils.getCtlsfileName(), modelName,
								2));
						ctlsDownStatus = installIngenicoFile(
								InstallationUtils.getFileName(InstallationUtils.getCtlsfileName()), manager, fileData,
								false);
						if (ctlsDownStatus) {
							ctlsDownStatus = checkIngVersion(manager,2);
							if(ctlsDownStatus) {
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"010", "PUSHING CTLS SUCCESSFULL "+InstallationUtils.getCtlsfileName(), modelName,
										2));
								incrementAttempts(ctlsDownStatus);
							}else {
								ctlsDownStatus = false;
								LOG.info(" FirmWare Installation Failed ");
								InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
										"016", "PUSHING CTLS FAIL "+InstallationUtils.getCtlsfileName(), modelName,
										2));
								// Either failure on the port route sends an alert and calls
								// pushCtlsFile again, until both steps succeed or an exception
								// ends it.
								return pushCtlsFile(manager);
							}
						} else {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "13",
									"016", "PUSHING CTLS FAIL "+InstallationUtils.getCtlsfileName(), modelName,
									2));
							return pushCtlsFile(manager);
						}
					}
				} else {
					LOG.info(" CTLS FILE IS MISSING ");
				}
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  pushCtlsFile", exception);
			ctlsDownStatus = false;
		}
		return ctlsDownStatus;
	}


	/**
	 * Parses the reply to the version command, split on FILE_SEPARATOR. Serial, model and OS
	 * version are read only when the reply contains "07.INGNAR" and has more than 13 fields.
	 * Returns true for a usable serial or a present app, or false when status is 2 and the reply
	 * carries the failure marker.
	 */
	public boolean parseIngenicoVersion(final String pedResponse,int status) {
		LOG.info("Inside parseIngenicoVersion ");
		boolean installationStatus = false;
		try {
			if (StringUtils.isNotBlank(pedResponse)) {
				if (StringUtils.contains(pedResponse, "07.INGNAR")) {
					// Field indexes are fixed: 1 model code, 2 installed serial, 7 OS version, 13
					// serial, 14 install state.
					String[] responseArray = pedResponse.split(EnterpriseConstants.FILE_SEPARATOR);
					if (responseArray.length > 13) {
						// The serial is left-padded with zeros to 9 characters and then cut to 9,
						// so "12345" becomes "000012345" and "1234567890" becomes "123456789"; an
						// empty field becomes "000000000".
						serialNumber = responseArray[13];
						serialNumber = StringUtils.leftPad(serialNumber, 9, "0");
						if (StringUtils.isNotBlank(serialNumber) && (serialNumber.length() >= 9)) {
							serialNumber = StringUtils.substring(serialNumber, 0, 9);
							installationStatus = true;
						}
						instSerNo = responseArray[2];
						modelName = responseArray[1];
						// The raw model code is replaced by its entry in MODELMAP before it is
						// stored.
						modelName = EnterpriseConstants.MODELMAP.get(modelName);
						setModelName(modelName);
						// A non-numeric field 7 leaves osVersion unchanged.
						if(StringUtils.isNotBlank(responseArray[7]) && StringUtils.isNumeric(responseArray[7])) {
							this.osVersion = Integer.parseInt(responseArray[7]);
						}
					}
					// A reply with more than 20 fields whose field 14 is not STARTINSTALLATION
					// asks for the OGZ file; initInstallation checks this flag through
					// isAdastatus.
					if ((responseArray.length > 20) &&  !responseArray[14].equalsIgnoreCase("STARTINSTALLATION")) {
						LOG.info("Need To install OGZ file in Device .");
						this.setAdastatus(true);
					}if(status == 2) {
						if(StringUtils.contains( pedResponse , EnterpriseConstants.FAILED_RES)){
							installationStatus = false;
						}
					}
				}
				LOG.info(" We need to check app status 1: "+(StringUtils.contains(pedResponse, "") || StringUtils.contains(pedResponse,"") || SerialManagerUSB.isApppresent() || SerialManager.isApppresent() ));
				LOG.info(" We need to check app status 2: SerialManagerUSB "+SerialManagerUSB.isApppresent());
				LOG.info(" We need to check app status 3: SerialManagerUSB "+!SerialManagerUSB.isAutoInstFlow);
				LOG.info(" We need to check app status 4: SerialManager "+SerialManager.isApppresent());
				LOG.info(" We need to check app status 5: SerialManager "+SerialManager.isAutoInstFlow);
				LOG.info(" We need to check app status 6: SerialManager "+isAppInstalled);
				// Either static auto-install flag being false also marks the app as installed and
				// returns true.
				if (StringUtils.contains(pedResponse, "") || StringUtils.contains(pedResponse,"")
						|| !SerialManagerUSB.isAutoInstFlow || !SerialManager.isAutoInstFlow) {
					installationStatus = true;
					this.isAppInstalled = true;
				}
			} else {
				LOG.info(" Response is blank" + pedResponse);
			}
			LOG.info(" We need to check app status 7: SerialManager "+isAppInstalled);
			LOG.info(" Aplication Check Status "+installationStatus+" Step No"+status);	
		} catch (Exception ex) {
			LOG.error("Ignore this Warning Exception @  parseIngenicoVersion ", ex);
		}
		return installationStatus;
	}
	/**
	 * Sends a file to the device as a sequence of framed chunks and returns true only when the
	 * reply to the last chunk contains "62.0". Each frame carries a position code (1 first, 2
	 * middle, 3 last), the isOgzFile flag ("0" for OGZ, "1" otherwise) and one encoded chunk,
	 * LRC-framed by calculateLrc. Any timeout, disconnect or exception returns false.
	 */
	public boolean installIngenicoFile(String fileName, IntrManager manager, byte[] sourceData, boolean isOgzFile) {
		LOG.info("Inside installIngenicoFile ");
		boolean downloadStatus = false;
		try {
			// Chunks are built as strings, so ISO-8859-1 keeps each byte as a single char; the
			// finally block restores the default encoding.
			InstallationUtils.changeFileEncoding("ISO-8859-1");
			LOG.info("FIle Encoding in InstallIngenicoFile  "+System.getProperty("file.encoding"));
			List<String> collectOfChunks = null;
			boolean serialStaus = manager.checkConnectivityStatus();
			LOG.info("Serial Connection Status:"+serialStaus);
			// Up to 18 connection attempts, 10 s apart, about three minutes in total, before
			// giving up with false.
			int connectAttempt = 1;
			while (!serialStaus && connectAttempt < 19) {
				LOG.info("Serial Connection attempt:" + connectAttempt);
				manager.createPEDSocket();
				serialStaus = manager.checkConnectivityStatus();
				if (!serialStaus) {
					connectAttempt++;
					Thread.sleep(10000);
				} else {
					LOG.info("Serial Connection established:");
				}
			}
			if (serialStaus) {
				// An empty chunk list makes get(0) below throw, and the catch returns false.
				collectOfChunks = InstallationUtils.getEncodeData(sourceData);
				StringBuilder chunkBuilder = new StringBuilder();
				// Only the first frame carries the file name, followed by FILE_SEPARATOR and chunk
				// 0.
				chunkBuilder.append(EnterpriseConstants.ING_62_CMD);
				chunkBuilder.append("1");
				chunkBuilder.append("8");
				chunkBuilder.append("");
				if (isOgzFile) {
					chunkBuilder.append("0");
				} else {
					chunkBuilder.append("1");
				}
				chunkBuilder.append("1");
				chunkBuilder.append(fileName);
				chunkBuilder.append(EnterpriseConstants.FILE_SEPARATOR);
				chunkBuilder.append(collectOfChunks.get(0));
				chunkBuilder.append(EnterpriseConstants.ETX_VALUE);
				LOG.info("Chunk 1 : " + HexUtil.bytesToHexadecimal(InstallationUtils.calculateLrc(chunkBuilder.toString(), 1).
						getBytes(StandardCharsets.ISO_8859_1)));
				// The lock is registered before the write so the response handler notifies the
				// object this thread waits on.
				Object obj = new Object();
				manager.setmObject(obj);
				manager.writeToPort(InstallationUtils.calculateLrc(chunkBuilder.toString(), 1), 5, 0);
				LOG.info("Object waiting for Chunk Response  is " + obj);
				chunkBuilder.delete(0, chunkBuilder.length());
				synchronized (obj) {
					obj.wait(40000);
				}
				LOG.info("MSG Received "+ manager.getCctResponse());
				
				// The handler's timeout marker on the first chunk aborts the transfer.
				if (manager.getCctResponse().contains("TimedOutResponse")) {
					manager.setCctResponse("");
					return downloadStatus;
				}
				// The response is cleared so the next chunk's check does not see this reply.
				manager.setCctResponse("");
				Thread.sleep(45);
				// The sequence counter for later frames starts at 2 and wraps after 99 back to 1:
				// 2, 3, …, 99, 1, 2.
				int ing_ccnt_counter = 2;
				for (int counter = 1; counter < collectOfChunks.size(); counter++) {
					chunkBuilder.append(EnterpriseConstants.ING_62_CMD);
					// For three chunks, chunk 0 goes in the named first frame, chunk 1 as a middle
					// frame (counter 2) and chunk 2 as the last frame (counter 3). With a single
					// chunk this loop never runs, so the result stays false.
					if (collectOfChunks.size() - 1 == counter) {
						chunkBuilder.append("3");
					} else {
						chunkBuilder.append("2");
					}
					chunkBuilder.append("8");
					chunkBuilder.append(String.format("", ing_ccnt_counter));
					ing_ccnt_counter += 1;
					if (ing_ccnt_counter > 99) {
						ing_ccnt_counter = 1;
					}
					// Later frames have a fixed "0000" field in place of the file name.
					chunkBuilder.append("0000");
					if (isOgzFile) {
						chunkBuilder.append("0");
					} else {
						chunkBuilder.append("1");
					}
					chunkBuilder.append("1");
					chunkBuilder.append(collectOfChunks.get(counter));
					chunkBuilder.append(EnterpriseConstants.ETX_VALUE);
					// The last frame waits for the device to process the whole file, not just to
					// accept one chunk.
					if ((collectOfChunks.size() - 1 == counter)) {
						Object obj1 = new Object();
						manager.setmObject(obj1);
						manager.writeToPort(InstallationUtils.calculateLrc(chunkBuilder.toString(), 1), 5,counter);
						synchronized (obj1) {
							obj1.wait(40000);
						}
						LOG.info("ByteToHex conveted request is for chunk :  " + counter + " " + HexUtil.bytesToHexadecimal(
								InstallationUtils.calculateLrc(chunkBuilder.toString(), 1).getBytes(StandardCharsets.ISO_8859_1)));
						LOG.info(" After installation Response received is " + manager.getCctResponse());
						if (manager.getCctResponse().contains("TimedOutResponse")) {
							LOG.info(" After installation Response Failed Returning False");
							manager.setCctResponse("");
							return false;
						}
						// A bare ACK to the last frame means the real result is still pending, so
						// a second wait of up to 120 s follows on a new lock.
						if(manager.getCctResponse().equalsIgnoreCase(EnterpriseConstants.HEX_ACK_VAL)) {
							LOG.info(" After installation ACK Received Waiting For Response 62.");
							manager.setCctResponse("");
							Object obj2 = new Object();
							manager.setmObject(obj2);
							synchronized (obj2) {
								obj2.wait(120*1000); 
							}
						}
						LOG.info(" After Ack response  Response Received " + manager.getCctResponse());
						// Only a final reply containing "62.0" counts as success; anything else
						// leaves false.
						if (StringUtils.contains(manager.getCctResponse(), "62.0")) {
							downloadStatus = true;
						}
					} else {
						Object counterObj = new Object();
						manager.setmObject(counterObj);
						String chunkData = InstallationUtils.calculateLrc(chunkBuilder.toString(), 1);
						LOG.info("Chunk  : " + counter + " " + HexUtil.bytesToHexadecimal(
								chunkData.getBytes(StandardCharsets.ISO_8859_1)));
						// The port is checked before every middle chunk; a disconnect aborts the
						// transfer.
						if (manager.checkConnectivityStatus()) {
							manager.writeToPort(chunkData, 5, counter);
						}else {
							LOG.info("Pinpad got disconnected during installation : "+counter);
							manager.setCctResponse("");
							return false;
						}
						synchronized (counterObj) {
							counterObj.wait(40000);
						}
						LOG.info("Response Received After the Installation of Chunk " + counter);
						// An ACK is cleared so the next chunk starts with an empty response.
						if(manager.getCctResponse().equalsIgnoreCase(EnterpriseConstants.HEX_ACK_VAL)) {
							manager.setCctResponse("");
						}
						// The timeout marker on any middle chunk aborts the whole file.
						if (manager.getCctResponse().contains("TimedOutResponse")) {
							LOG.info("Timed Out Response Received for the chunk " + counter);
							manager.setCctResponse("");
							return false;
						}
					}
					chunkBuilder.delete(0, chunkBuilder.length());
					// A 50 ms gap separates frames.
					Thread.sleep(50);
				}
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  installIngenicoFiles",exception);
		}finally{
			InstallationUtils.changeFileEncoding(defaultEncoidng);
			LOG.info("After Install FIle Encoding is "+System.getProperty("file.encoding"));
		}
		return downloadStatus;
	}

	/**
	 * Records one completed install step; callers pass the step's result.
	 */
	public void incrementAttempts(final boolean incrementAttempts) {
		LOG.info("Inside incrementAttempts ");
		// osVersion is zeroed in both cases, so the next version comparison must come from a new
		// probe.
		this.osVersion = 0;
		// One zone type raises attempts to 10; for the others the step counter goes up, and the
		// probe methods then set attempts to 9.
		if (incrementAttempts) {
			if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				this.attempts = 10;
			}
			if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "") ||
					StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				this.installationStep = this.installationStep + 1;
			}
			LOG.info(" installation Step is " + this.installationStep);
		} else {
			LOG.info("Installation Status Failed");
		}
	}

	/**
	 * Builds the argument list for the external download utility: the executable for the host OS,
	 * the COM port, then zone-specific options and the file name. downloadType 0 passes the file
	 * once; 1 passes it as two extra arguments. Returns null if building fails, and installFile
	 * then fails to start the process and returns false.
	 */
	public String[] commandBuilder(String fileName, int downloadType) {
		LOG.info("Inside commandBuilder ");
		String[] ddlCommand = null;
		try {
			List<String> commands = new ArrayList<>();
			// The executable path is chosen from os.name: names containing "windows" use
			// WINDOWS_EXE_DIR, all others LINUX_EXE_DIR.
			if (StringUtils.contains(System.getProperty("os.name").toLowerCase(), "windows")) {
				commands.add(EcommConfiguration.getConfigFilePath() + EnterpriseConstants.WINDOWS_EXE_DIR);
				// On Windows the port number is the last two characters of the port name when they
				// are numeric, else the last one, so "COM12" gives "12" and "COM3" gives "3".
				if(StringUtils.isNumeric(StringUtils.substring(Utils.getComPort(),
						Utils.getComPort().length() - 2)))
					commands.add("" + StringUtils.substring(Utils.getComPort(),
							Utils.getComPort().length() - 2));
				else
					commands.add("" + StringUtils.substring(Utils.getComPort(),
							Utils.getComPort().length() - 1));
			} else {
				// Other hosts pass the whole port name.
				commands.add(EcommConfiguration.getConfigFilePath() + EnterpriseConstants.LINUX_EXE_DIR);
				commands.add("" + Utils.getComPort());
			}
			commands.add("");
			if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				commands.add("setgroup.\"%1\"");
				// Download type 1 adds the file name as two arguments, one of them with a prefix.
				if (downloadType == 0) {
					commands.add("");
					commands.add(fileName);
				} else {
					commands.add("");
					commands.add(fileName);
					commands.add("" + fileName);
				}
			}
			if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) { 
				commands.add("");
				commands.add("");
				commands.add("");
				commands.add(fileName);
			}
			
			LOG.info("Command for DDL.exe is  : : " + commands);
			ddlCommand = new String[commands.size()];
			ddlCommand = commands.toArray(ddlCommand);
		} catch (Exception exception) {
			// The trace goes to standard error only and ddlCommand stays null.
			exception.printStackTrace();
		}
		return ddlCommand;

	}

	/**
	 * Only one zone type sends a reboot; the others just log. The reboot frame is written without
	 * waiting for a reply.
	 */
	public void rebootDevice(IntrManager manager) {
		LOG.info("Inside rebootDevice ");
		try {
			if(EcommConfiguration.getZoneType().equalsIgnoreCase("")) {
				if (!manager.checkConnectivityStatus()){
					manager.createPEDSocket();
				}
				if (manager.checkConnectivityStatus()) {
					// Code -1 is passed for this write; no lock is registered, so nothing waits
					// for an answer.
					manager.writeToPort(InstallationUtils.calculateLrc(EnterpriseConstants.ING_97_CMD, 1), -1);
				}else{
					// When the port cannot be opened, a 30 s pause stands in for the reboot time.
					Thread.sleep(30*1000);
				}
			}else {
				LOG.info("rebootDevice code needs to be added ");
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  rebootDevice ", exception);
		}
	}

	/**
	 * Puts the device into download mode for fileName. Two zone types need no command and return
	 * true; the third sends a framed command and takes the reply check's result. Returns false
	 * when that zone has a null or closed manager, or when an exception occurs.
	 */
	public boolean enableDownLoadMode(IntrManager manager, String fileName) {
		LOG.info("Inside enableDownLoadMode ");
		final StringBuilder enableDownLoadMode = new StringBuilder();
		boolean dldStat = false;
		try {
			if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
				dldStat = true;
			}else if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
				LOG.info(" MX to start download ");
				// Frame layout: STX, command, FILE_SEPARATOR, file name, FILE_SEPARATOR, option,
				// FILE_SEPARATOR, "2", ETX, with the LRC added by calculateLrc.
				enableDownLoadMode.append(EnterpriseConstants.STX_VALUE).append("");
				enableDownLoadMode.append(EnterpriseConstants.FILE_SEPARATOR).append(fileName);
				enableDownLoadMode.append(EnterpriseConstants.FILE_SEPARATOR).append("").append(EnterpriseConstants.FILE_SEPARATOR);
				enableDownLoadMode.append("2").append(EnterpriseConstants.ETX_VALUE);
				if (manager != null) {
					if (manager.checkConnectivityStatus()) {
							manager.writeToPort(InstallationUtils
									.calculateLrc(enableDownLoadMode.toString(), 1), -1);
						Thread.sleep(3000);
						// parseDownLoadResponse returns true for any input, so after the 3 s pause
						// the result is true whenever the port was open.
						dldStat = parseDownLoadResponse("");
					}
				}
			}else if(StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				dldStat = true;
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @ cmdDownloadEnable",exception);
		}
		return dldStat;
	}
	/**
	 * Same flow as pushShieldOAuth but without a token: request template details, check that a
	 * template exists, download the application, enable download mode, install by zone type, then
	 * mark matrix entry 3 done. On failure it calls itself again, at most THRESHOLD times.
	 */
	public boolean pushShield(IntrManager manager) {
		LOG.info("Inside pushShield ");
		boolean instStatus = false;
		try {
			JSONObject respObj = InstallationUtils.sendDummyTemplateDownloadDetailsrequest(
					InstallationUtils.makePayLoad(1058,
							InstallationUtils.getISODummyTemplateRequest(this.serialNumber, "16", getAppName())));
			LOG.info(" pushShield dummy download Res" + respObj);
			if (respObj != null && respObj.has("formFactorInstallation")) {
				respObj = InstallationUtils.getPlainPayload(respObj);
			}
			if (Utils.getString(respObj, "72.2").equalsIgnoreCase("000")) {
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
						"011", "AESDK RECEIVED DUMMY TEMPLATE DETAILS", modelName,
						2));
				if (InstallationUtils.checkTemplatePresent(this.serialNumber, modelName)) {
					InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
							"011", "AESDK GOING FOR APPLICATION DOWNLOAD", modelName,
							2));
					
					LOG.info(" Clearing Map for download ");
					InstallationUtils.getIngMemoryData().clear();
					// The download takes reply fields 71.3.6, 71.3.10, 71.3.11, 71.3.8 and 71.3.5
					// plus fixed codes "22" and "00".
					instStatus = InstallationUtils.downLoadFile(Utils.getString(respObj, "71.3.6"),
							Utils.getString(respObj, "71.3.10"), Utils.getString(respObj, "71.3.11"),
							Utils.getString(respObj, "71.3.8"), "22",
							Utils.getString(respObj, "71.3.5"), "00");
					if (instStatus) {
						InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
								"010", "APPLICATION DOWNLOAD SUCCESSFULLY", modelName,
								2));
						// Field 71.3.5 names the downloaded file throughout this method.
						instStatus = enableDownLoadMode(manager,Utils.getString(respObj, "71.3.5"));
						if (instStatus) {
							InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
									"011", "AESDK PUSHING APPLICATION", modelName,
									2));
							// One zone type unzips the package and installs the extracted file
							// with the utility.
							if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
								String unzipFilePath = InstallationUtils.unZipUtility(Utils.getString(respObj, "71.3.5"));
								LOG.info(" Initiated the VX installation with DLD file  : " + unzipFilePath);
								instStatus = installFile(commandBuilder(unzipFilePath, 0), manager);
							} else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
								LOG.info(" Initiated the MX installation wth file " + Utils.getString(respObj, "71.3.5"));
								instStatus = installFile(commandBuilder(Utils.getString(respObj, "71.3.5"), 0), manager);
							} else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
								// The remaining zone type sends up to two files from the in-memory
								// map over the port, rebooting after each, in the same steps as
								// pushShieldOAuth.
								checkAda = true;
								instStatus = checkIngVersion(manager,1);
								if (instStatus) {
									checkAda = false;
									LOG.info(" Initiated Ingenico Installation ");
									ArrayList<String> allKeys = Collections.list(InstallationUtils.getIngMemoryData().keys());
									LOG.info(" File Installation Needed for " + allKeys);
									if (!allKeys.isEmpty()) {
										Iterator<String> itr = allKeys.iterator();
										String firstKey = itr.next();
										LOG.info(" Installation Initiated for the file  " + firstKey);
										LOG.info(" Files Need to install Are as follows " + allKeys);
										if ((firstKey.toUpperCase().endsWith(""))) {
											instStatus = installIngenicoFile(firstKey, manager,
													InstallationUtils.getIngMemoryData().get(firstKey), true);
										} else if (!(firstKey.toUpperCase().endsWith(".TXT"))) {
											instStatus = installIngenicoFile(firstKey, manager,
													InstallationUtils.getIngMemoryData().get(firstKey), false);
										} else {
											instStatus = true;
										}
										if (instStatus) {
											Thread.sleep(3000);
											rebootDevice(manager);
											manager.closeStream();
											Thread.sleep(9000);
											InstallationUtils.getIngMemoryData().remove(firstKey);
											LOG.info(
													"***********************************Installation Status after removing data..."
															+ instStatus + allKeys.size());
											incrementAttempts(true);
											if ((!allKeys.isEmpty()) && checkIngVersion(manager,1)) {
												if(itr.hasNext()) {
												String nextKey = itr.next();
												LOG.info(" Second Installation Initiated for the file " + nextKey);
												if ((nextKey.toUpperCase().endsWith(""))) {
													if (installIngenicoFile(nextKey, manager,
															InstallationUtils.getIngMemoryData().get(nextKey), true))
														instStatus = checkIngVersion(manager,2);
													else
														LOG.info(" OGZ installation failed ");
												} else {
													instStatus = installIngenicoFile(nextKey, manager,
															InstallationUtils.getIngMemoryData().get(nextKey), false);
													if (instStatus) {
														LOG.info(" App Installed Checking the Status");
														instStatus = checkIngVersion(manager,2);
														
														LOG.info(
																" After Installatig Application Status is " + instStatus);
													}else {
														LOG.info(" APRP Installation Failed ");
														instStatus = false;
													}
												}
												rebootDevice(manager);
												InstallationUtils.getIngMemoryData().remove(nextKey);
												}
											}
										}
									} else {
										LOG.info(" Nothing Downloaded  ");
										instStatus = true;
									}
								} else {
									instStatus = true;
								}
								checkAda = false;
								
							}else {
								instStatus = true;
							}
							
						} else {
							LOG.info("Unable To Enable the download Mode");
						}
					} else {
						LOG.info(" Application Download Failed ");
					}
				} else {
					LOG.info("Application Not available for download");
				}
				// A failure here, unlike a missing template reply, triggers a retry.
				if (!instStatus) {
					InstallationUtils.sendAsssetAlert(
							InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
									"017", "APPLICATION PUSHING FAILED", modelName,
									2));
					LOG.info("Application Installation Failed  Retrying the installation ");
					// pushRetries counts from 0, so up to 10 retries follow the first attempt, 11
					// attempts in total.
					if (pushRetries < THRESHOLD) {
						pushRetries++;
						return pushShield(manager);
					}
					// After the last retry the counter is cleared so the next call starts a new
					// chain.
					pushRetries = 0;
					return false;
				}
				
				LOG.info("Matrix status changed for shield");
				// Success marks matrix entry 3 as "1", so initInstallation does not push again on
				// a later run.
				InstallationUtils.updateMatrix(3, "1");
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "00",
						"012", "PUSH APPLICATION SUCCESSFUL", modelName,
						2));
				incrementAttempts(instStatus);
			} else {
				InstallationUtils.sendAsssetAlert(InstallationUtils.getISOConfirmUpgradeEventRequest(ffCode, "08",
						"000", "DUMMY TEMPLATE DETAILS NOT RECEIVED", modelName,
						2));
				LOG.info(" DummY Template Download Detais Not Available");
			}
		} catch (Exception exception) {
			instStatus = false;
			LOG.error(" Ignore this Warning Exception @ pushShield", exception);
		}
		// Reached on success or when the template reply is missing, and resets the counter for the
		// next chain.
		pushRetries = 0;
		LOG.info("instStatus" + instStatus);
		return instStatus;

	}

	/**
	 * Sends a delete command built by calculateldlCrc and reports true as soon as the write is
	 * issued; no reply is awaited. Returns false if the port cannot be opened or the write throws.
	 */
	public boolean deleteBinary(IntrManager manager) {
		LOG.info("Inside deleteBinary ");
		try{
				String ser = new String(new byte[] {});
				if(!manager.checkConnectivityStatus()){
					manager.createPEDSocket();
				}
				if(manager.checkConnectivityStatus()){
					manager.writeToPort(InstallationUtils.calculateldlCrc(ser), -1);
					return true;
				}else {
					LOG.info(" Delete Binary not written PORT_NOT_OPENED "); 
				}
		}catch (Exception ex) {
			LOG.error("Ignore this Warning Exception @  @deleteBinary"+ex.getMessage());  
		}
		return false;
	}
	/**
	 * Polls the device without a lock: each round writes a request, sleeps 240 ms and parses
	 * whatever response is stored. With attempts at 6 that is at most 120 rounds, about 29 s of
	 * sleep in total.
	 */
	public boolean checkVipaSerialNumber(IntrManager manager) {
		LOG.info("Inside checkVipaSerialNumber ");
		String ser = new String(new byte[] {});
		int count = 0;
		boolean count2 = false;
		try{
			// Ends at the first reply that yields a serial, a model or the app markers.
			while (count < attempts * 20 && !count2) {
				LOG.info("Attempt "+count);
				manager.writeToPort(InstallationUtils.calculateLrc(ser, 0), -1);
				// A reply must arrive within 240 ms or it is read in a later round.
				Thread.sleep(240);
				count2 = parseVipaResponse(manager.getCctResponse());
				// The response is cleared after every parse so a reply is never parsed twice.
				manager.setCctResponse(""); 
				LOG.info("Status is"+count2);
				count = count + 1;
				
			} 
		}catch (Exception ex) {
			LOG.error("Ignore this Warning Exception @  @ checkVipaSerialNumber () "+ex.getMessage());
		} 
		return count2;
	}

	/**
	 * Same polling as checkVipaSerialNumber with the ENQ byte and 120 ms sleeps, parsed by
	 * parseEnqResponse; at most 120 rounds with attempts at 6.
	 */
	public boolean checkEnq(IntrManager manager) {
		LOG.info("Inside checkEnq ");
		int count = 0;
		boolean count2 = false;
		try{
		while (count < attempts * 20 && !count2) {
			LOG.info("Attempt "+count);
			manager.writeToPort(EnterpriseConstants.A_ENQ, -1);
			Thread.sleep(120);
			count2 = parseEnqResponse(manager.getCctResponse());
			manager.setCctResponse("");
			LOG.info("Status is"+count2);
			count = count + 1;
		}
		}catch (Exception ex) {
			LOG.error("Ignore this Warning Exception @ checkEnq", ex);
		}
		return count2;
	}
	/**
	 * Sends the version command and parses replies with parseIngenicoVersion until one is
	 * accepted. Each round reconnects if needed and waits up to 40 s; a closed port costs 30 s
	 * instead. With attempts at 6 there are 30 rounds, and 45 once installationStep is above 0.
	 */
	public boolean checkIngVersion(final IntrManager manager, int status) {
		LOG.info("Inside checkIngVersion ");
		int count = 0;
		boolean openStatus = false;
		try {
			LOG.info(" Installation Step is " + this.installationStep);
			if (!manager.checkConnectivityStatus()){
				manager.createPEDSocket();
			}
			// Every completed step fixes the budget at 9, overriding the 10 that incrementAttempts
			// sets for one zone type.
			if (this.installationStep > 0 ) {
				attempts = THRESHOLD - 1;
			}
			// Rounds that throw are logged and still counted, so a repeating error cannot loop
			// forever.
			while(count < (attempts * 5) && !openStatus){
				try{
					if (!manager.checkConnectivityStatus()){
						manager.createPEDSocket();
					}
					// On hosts whose os.name contains neither "windows" nor "linux", the port is
					// closed and reopened every round with a 15 ms gap.
					if (!(StringUtils.contains(System.getProperty("os.name").toLowerCase(), "windows")
							|| StringUtils.contains(System.getProperty("os.name").toLowerCase(), "linux"))){
						LOG.info("Closing and reopen port :: ");
						manager.closeStream();
						Thread.sleep(15);
						manager.createPEDSocket();
					}
					if (manager.checkConnectivityStatus()) {
						Object obj = new Object();
						manager.setmObject(obj);
						manager.writeToPort(
								InstallationUtils.calculateLrc(EnterpriseConstants.ING_07_CMD, 1),
								5);
						synchronized (obj) {
							obj.wait(40000);
						}
						openStatus = parseIngenicoVersion(manager.getCctResponse(),status);
						// Cleared after parsing so the next round does not reuse the reply.
						manager.setCctResponse("");
					} else {
						LOG.info("PORT NOT OPENED TO FETCH THE VERSION");
						Thread.sleep(30000);
					}
				}catch(Exception e){
					LOG.error("Port Listening Terminated");
				}
				count += 1;
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  checkIngVersion ", exception);
		}
		return openStatus;
	}

	/**
	 * Extracts the serial number and model from a probe reply and sets the app flag when the reply
	 * carries the app markers. Returns true if any of the three is found.
	 */
	public boolean parseVipaResponse(final String vipaResponse) {
		LOG.info("Inside parseVipaResponse ");
		boolean vipaStatus = false;
		try {
			LOG.info("  PED RESPONSE IS  " + vipaResponse);
			if (StringUtils.isNotBlank(vipaResponse)) {
				// StringUtils.substringBetween returns null when a marker is missing, so a reply
				// without RECORD_SEPARATOR sets serialNumber to null, and initInstallation then
				// treats the serial as absent.
				serialNumber = StringUtils.substringBetween(vipaResponse, EnterpriseConstants.RECORD_SEPARATOR, "");
				if (StringUtils.isNotBlank(serialNumber)) {
					serialNumber = serialNumber.trim();
					vipaStatus = true;
				}
				// modelName is static, so this overwrite is also seen by getModelName; a missing
				// ENQ marker leaves it null.
				modelName = StringUtils.substringBetween(vipaResponse, EnterpriseConstants.A_ENQ, "");
				if (StringUtils.isNotBlank(modelName)) {
					modelName = modelName.trim();
					vipaStatus = true;
				}
				if(StringUtils.contains(vipaResponse,"") || StringUtils.contains(vipaResponse, "")) {
					isAppInstalled = true;
					vipaStatus = true;
				}
			}
		} catch (Exception exception) {
			LOG.error("Ignore this Warning Exception @  parseVipaResponse "+ exception.getMessage());
		}
		return vipaStatus;

	}
	/**
	 * Parses a comma-separated ENQ reply: with more than 7 fields, field 4 without its first two
	 * characters becomes osVersion, so "ab12" gives 12. A non-numeric remainder throws before
	 * instStatus is set, so the result is false.
	 */
	public boolean parseEnqResponse(final String enqResponse) {
		LOG.info("Inside parseEnqResponse ");
		boolean instStatus = false;
		try{
			LOG.info("PED RESPONSE IS "+enqResponse);
			if (StringUtils.isNotBlank(enqResponse)) {
				if (StringUtils.contains(enqResponse,
						"")) {
					// StringUtils.split drops empty tokens, so adjacent commas shift the field
					// positions.
					String[] enqArr = StringUtils.split(enqResponse,",");
					if(enqArr != null && enqArr.length > 7) {
						LOG.info("Chunk Size is " + enqArr[7]);
						// Field 7 is logged as the chunk size but not stored.
						this.osVersion = Integer.valueOf(enqArr[4].substring(2));
					}
					instStatus = true;
				}
				if (StringUtils.contains(enqResponse, "") || StringUtils.contains(enqResponse, "")) {
					this.isAppInstalled = true;
					instStatus = true;
				}
			} else {
				LOG.info("Empty Response @ parseEnqResponse");
			}
		}catch(Exception exception) {
			LOG.error("Exception @ parseResponse", exception);
		}
		return instStatus;
	}

	/**
	 * Returns the application name sent in the template request: a fixed name for one zone type,
	 * the parsed modelName for the other two, and an empty name otherwise.
	 */
	public String getAppName() {
		LOG.info("Inside getAppName ");
		try {
			if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(),"")) {
				return "";
			} else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				return modelName;
			} else if (StringUtils.equalsIgnoreCase(EcommConfiguration.getZoneType(), "")) {
				return modelName;
			}else {
				LOG.info("Invalid Zone type getAppName");
			}
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @ getAppName",e);
		}
		return "";
	}
	/**
	 * Returns true for any input; the response is not examined.
	 */
	public boolean parseDownLoadResponse(String pedResponse) {
		LOG.info("Inside parseDownLoadResponse ");
		boolean downLoadStatus = true;
		return downLoadStatus;
	}
	/**
	 * Changes the JVM default charset by setting file.encoding and clearing Charset's cached
	 * default through reflection, so the next Charset.defaultCharset() call reads the new
	 * property.
	 */
	private void changefilencoding(String newEncoding){
		LOG.info("Inside changefilencoding ");
        try {
            System.setProperty("file.encoding",newEncoding);
            // If the JVM blocks reflective access to this private field, the exception is only
            // logged and the cached charset stays as it was.
            Field charset = Charset.class.getDeclaredField("defaultCharset");
            charset.setAccessible(true);
            charset.set(null, null);
        }catch (Exception e) {
        	LOG.error("Exception @changeFileEncoding \t ::",e);
        }
    }
	public boolean isAdastatus() {
		return adastatus;
	}
	public void setAdastatus(boolean adastatus) {
		this.adastatus = adastatus;
	}

	/**
	 * Streams a file to the device as hex text in DownloadDetails frames of up to 1024 bytes,
	 * waiting up to 30 s after each, then sends an EOF frame. Returns true only when every byte
	 * was sent; an empty file gets a NO DATA frame and false.
	 */
	public boolean uploadContentForCCT(String filePath , int type , String filename , boolean key , IntrManager manager) {
		LOG.info("######## STARTED EET UPGRADE ###########");
		InstallationUtils.changeFileEncoding("ISO-8859-1");
		boolean result = false;
		try {
			if (!manager.checkConnectivityStatus()){
				manager.createPEDSocket();
			}
			File fileToDownlod = new File(filePath);
			// Files shorter than 1024 bytes use their own length as the slice size, so the first
			// slice is the whole file.
			int buffer_Size = 1024;
			 LOG.info("Total file size  :" + fileToDownlod.length());
			 LOG.info("IS File Available: " + fileToDownlod.isFile());
			// The whole file is read into memory before sending.
			byte[] content = Files.readAllBytes(Paths.get(filePath));
			AutoPushUtility.getChunkList(content ,InstallationUtils.getFilechunker());
			LOG.info("Installing file name : " + InstallationUtils.getFileName(filePath));
			// A zero-length file gives a slice size of 0 and takes the NO DATA branch below.
			if(content.length<1024){
				LOG.info("Buffer Length is ::" +content.length);
				buffer_Size=content.length;
			}
			int counter= 0;
			int hexByte=0;
			if (content.length>0) {
				long time1 = System.currentTimeMillis();
				boolean check =false;
				// For a 2500-byte file: bytes 0–1023, then 1024–2047, then a final 452-byte slice
				// that sets check and breaks. When the length is an exact multiple of the slice,
				// for example 2048, the final slice is empty but a frame is still sent.
				while (counter <= content.length) {
					final long difference = System.currentTimeMillis() - time1;
					// The first slice is sent on the first pass; later passes use the branches
					// below.
					if (counter ==0) {
					LOG.info("Number of Bytes to Send  :::" + (counter +buffer_Size)+  "bytes");
					LOG.info("Counter is  :::" + counter);
					byte[] buffer=new byte[buffer_Size];
					System.arraycopy(content, 0, buffer, 0, buffer_Size);
					// Dashes are removed from the hex string before it is put in the frame.
					String hexBulk = HexUtils.getInstance().byteArrayToHexString(buffer).replaceAll("-","");
					LOG.info("Sends Data -><<STX>><DownloadDetails>&DownloadData="+ hexBulk +"&RespCode=00</DownloadDetails><<ETX>>\n");
					manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=" + hexBulk +"&RespCode=00</DownloadDetails><<ETX>>" , -1 ,0);
					manager.setmObject(new Object());
					synchronized (manager.getmObject()) {
						manager.getmObject().wait(30000);
						LOG.info("PED RESPONSE :: " +manager.getCctResponse());
					}
					 hexByte=hexByte+hexBulk.length();
					 counter =counter+buffer_Size;
				}
				else if(difference>=60000) {
					LOG.info("ACK not received from PED, send timeout response to PED: <DownloadDetails>&DownloadData=TIMEOUT&RespCode=02</DownloadDetails>\n");
					manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=TIMEOUT&RespCode=02</DownloadDetails><<ETX>>" , -1 ,0);
					manager.setmObject(new Object());
					synchronized (manager.getmObject()) {
						manager.getmObject().wait(30000);
						LOG.info("PED RESPONSE FOR EET TIMEOUT :: " +manager.getCctResponse());
					}
					return false;
				}
				else if(counter !=0){
					time1 = System.currentTimeMillis();
					// Full slices continue while the next 1024 bytes fit inside the file; time1 is
					// reset first, so the 60 s check measures the gap per slice.
					if(counter + buffer_Size <= content.length){
						LOG.info("Number of Bytes to Send  :" + (counter + buffer_Size)+  "bytes");
						LOG.info("Counter is  :" + counter);
						byte[] buffer=new byte[buffer_Size];
						System.arraycopy(content, counter, buffer, 0, buffer_Size );
						String hexBulk = HexUtils.getInstance().byteArrayToHexString(buffer).replaceAll("-","");
						LOG.info("Sends Data -><<STX>><DownloadDetails>&DownloadData="+ hexBulk +"&RespCode=00</DownloadDetails><<ETX>>\n");
							hexByte=hexByte+hexBulk.length();
							manager.writeToPort("<<STX>><DownloadDetails>&DownloadData="+ hexBulk +"&RespCode=00</DownloadDetails><<ETX>>" , -1 ,0);
							manager.setmObject(new Object());
								synchronized (manager.getmObject()) {
								manager.getmObject().wait(30000);
								LOG.info("PED RESPONSE FOR EET LESS COUNTER ::" +manager.getCctResponse());
							}
							 counter=counter+buffer_Size;
					}
					else{
						// The remainder, between 0 and 1023 bytes, completes the file and sets
						// check to true.
						int countDiff = content.length-counter;
						LOG.info("Sends  :::" + (counter +countDiff)+  "bytes");
						LOG.info("Counter is  :::" + counter);
						byte[] buffer=new byte[countDiff];
						System.arraycopy(content, counter, buffer, 0, countDiff);
							String hexBulk = HexUtils.getInstance().byteArrayToHexString(buffer).replaceAll("-","");
							LOG.info("Sends Data -><<STX>><DownloadDetails>&DownloadData="+hexBulk+ "&RespCode=00</DownloadDetails><<ETX>>\n");
							manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=" + hexBulk +  "&RespCode=00</DownloadDetails><<ETX>>" , -1 ,0);
							manager.setmObject(new Object());
							synchronized (manager.getmObject()) {
							manager.getmObject().wait(30000);
							LOG.info("PED RESPONSE FOR EET GREATER COUNTER ::" +manager.getCctResponse());
							counter=counter+countDiff;
						 }
							hexByte=hexByte+hexBulk.length();
							// check marks that every byte was sent and is the method's result.
							check = true;
							break;
						}
					}
				}
				// With check true the EOF frame is sent once, with a 30 s wait for the reply, and
				// the loop ends.
				int eofcycle =0;
				while (eofcycle < 300) {
					LOG.info("Status is ::" +check);
					if (!check) {
						if(eofcycle==300){
							LOG.info("Sends Data -><<STX>><DownloadDetails>&DownloadData=TIMEOUT&RespCode=02</DownloadDetails><<ETX>>\n");
							manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=TIMEOUT&RespCode=02</DownloadDetails><<ETX>>" , -1 ,0);
							LOG.info("There were " + counter +" byte sent out of "+ content.length+".\n");
							LOG.info("There were " + hexByte+" Hex byte sent.\n");
							check = false;
						}
						Thread.sleep(10);
						eofcycle++;
	                } else {
	                	LOG.info("Sends Data -><<STX>><DownloadDetails>&DownloadData=EOF&RespCode=00</DownloadDetails><<ETX>>\n");
	                	manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=EOF&RespCode=00</DownloadDetails><<ETX>>",-1, 0);
	                	manager.setmObject(new Object());
	                	synchronized (manager.getmObject()) {
		                	manager.getmObject().wait(30000);
		                	LOG.info("PED RESPONSE FOR EOF:: " +manager.getCctResponse());
		                	}
						break;
	                	}
				}
				LOG.info("############# END OF EET UPGRADE ###############");
				LOG.info("############# END OF EET UPGRADE ###############");
				result = check;
			} else {
				// An empty file is reported to the device with code 01, and the result stays
				// false.
				LOG.info("No Data found in file send 01 response to PED");
				manager.writeToPort("<<STX>><DownloadDetails>&DownloadData=NO DATA&RespCode=01</DownloadDetails><<ETX>>", -1, 0);
			}
		} catch (Exception e) {
				LOG.error("Exception @ EET Upgrade ::" +e.getMessage());
		}
		finally {
			// Restores the default encoding set aside before the transfer, including after an
			// exception or the timeout return.
			InstallationUtils.changeFileEncoding(defaultEncoidng);
			LOG.info("After Install FIle Encoding is : "+System.getProperty("file.encoding"));
		}
		return result;
	}

}
