/*
 * Uploads the device's log files to a remote server in answer to an upload-logs request.
 * parseRequest turns the XML or JSON input into the inner UploadSDKLogsRequest object, which
 * processRequest and buildResponse then read, so it has to run first. processRequest validates
 * that object and calls collectSftpDetails to fill the host, user, password, folder and
 * store/terminal/corporate ID fields. It then sends the matching underscore-prefixed backup files
 * oldest first, and for most indicators a gzip copy of the live AndroidAesdk.log, by SFTP through
 * JSch or by HTTPS POST when OAuth is enabled. Any failure goes through buildErrorResponse, which
 * sets hasErrorOccurred so that buildResponse returns the error object instead of an approval.
 */
package com.dorterio.aesdk.abstractfactory.enterprise.services;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.adk.responseBuilder.EnterpriseADKResponseParser;
import com.dorterio.aesdk.abstractfactory.formfactor.FormFactorHandler;
import com.dorterio.aesdk.abstractfactory.formfactor.bo.FormFactorBO;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.aesdk.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrCCTResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrHostRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrHostResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrPOSResponse;
import com.dorterio.aesdk.adapter.interfaces.IntrTestRequest;
import com.dorterio.aesdk.adapter.interfaces.IntrTestResponse;
import com.dorterio.aesdk.adapter.response.AdapterPOSResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.AdapterCCTEnterpriseResponseParser;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterHostResponseBuilder;
import com.dorterio.aesdk.adapter.response.enterprise.EnterpriseAdapterTestResponseBuilder;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.CCTRegistrationEntity;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.validationengine.ECommRequestValidator;
import com.dorterio.aesdk.validationengine.POSRequestValidator;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.status.StatusLogger;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class ServiceUploadSDKLogs extends AbstractAPIService {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(ServiceUploadSDKLogs.class.getSimpleName());
	private final IntrTestRequest testRequest = null;
	private final String posRequest = "";
	private final IntrCCTRequest cctReq = null;
	private final IntrHostRequest hostRequest = null;
	private final IntrManager manager = null;
	/**
	 * Day, month and year of the current date, written by getDateMonthYear just before each SFTP
	 * upload and used as three levels of the remote folder path; being static, they are shared by
	 * all instances.
	 */
	private static int DATE;
	private static int MONTH;
	private static String YEAR;
	/**
	 * Starts from the system property dorterio.sftp.port, or 22 if it is absent; the AT/AS and
	 * H/S/US branches of collectSftpDetails overwrite it with field 71.3.7, while the other
	 * branches keep this default.
	 */
	private int SFTPPORT = Integer.getInteger("dorterio.sftp.port", 22);
	/**
	 * Built as TID + "_" + machine name by both transfer methods; in transferFile it is the last
	 * folder level of the remote path.
	 */
	private String TIDMACHINENAME;
	/**
	 * Evaluated when the object is built, so the activity context must already be set by then; the
	 * trailing separator is relied on by every path that appends a bare file name, such as
	 * LogsDirPath + "AndroidAesdkTime.log".
	 */
	private final String LogsDirPath = AndroidUtils.getActivityContext().getExternalFilesDir( null ).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;

	/**
	 * Holds the inner UploadSDKLogsRequest object, or null when parsing failed; processRequest
	 * treats null as INVALID REQUEST FORMAT.
	 */
	private JSONObject request = null;
	/**
	 * Final output in the configured format, set only by buildResponse and returned by
	 * getResponse.
	 */
	private Object response = null;
	/**
	 * Holds the payload built by buildErrorResponse when an error occurred, or the approval fields
	 * in buildResponse; each later error assignment replaces the earlier one.
	 */
	private JSONObject respObj = null;

	private IntrHostResponse hostResponse = null;
	private IntrTestResponse testResponse = null;
	private IntrCCTResponse cctRes = null;
	private IntrPOSResponse posRes = null;
	private boolean isProcessingError = false;
	/**
	 * Set only inside buildErrorResponse; buildResponse uses it to choose between the approval
	 * builder and the stored error object.
	 */
	private boolean hasErrorOccurred = false;
	/**
	 * Prefix on every log line; processRequest switches it to a different tag once both validators
	 * have passed.
	 */
	private String logKey = "{[DORTERIO] UploadSDKLogs } ";
	/**
	 * Connection details stay null until collectSftpDetails succeeds; transferFile and
	 * transferFileusingOauth read them from here.
	 */
	private String SFTPHOST = null;
	private String SFTPUSER = null;
	private String SFTPPASS = null;
	private String SFTPWORKINGDIR = null;
	private String SID = null;
	private String TID = null;
	private String CID = null;

	/**
	 * JSch handles are kept as fields so that the finally block of transferFile can disconnect
	 * whatever was opened before a failure.
	 */
	private Session session = null;
	private Channel channel = null;
	private ChannelSftp channelSftp = null;

	@Override
	public String toString() {
		// Prints the connection fields that collectSftpDetails fills; before that call they print
		// as null.
		return "ServiceUploadSDKLogs{" +
				"SFTPPORT=" + SFTPPORT +
				", SFTPHOST='" + SFTPHOST + '\'' +
				", SFTPUSER='" + SFTPUSER + '\'' +
				", SFTPPASS='" + SFTPPASS + '\'' +
				", TIDMACHINENAME='" + TIDMACHINENAME + '\'' +
				", SFTPWORKINGDIR='" + SFTPWORKINGDIR + '\'' +
				", SID='" + SID + '\'' +
				", TID='" + TID + '\'' +
				", CID='" + CID + '\'' +
				'}';
	}

	@Override
	public Object getResponse() {
		// Null until buildResponse has run.
		return response;
	}

	@Override
	protected void parseRequest(Object requestObj) {
		try {
			// Expects a String when the configured format is XML; in JSON mode it accepts either a
			// String or a ready JSONObject.
			LOG.info(logKey + "UPLOAD SDK LOGS REQUEST :: " + requestObj);
			JSONObject tempRequest = null;
			// If the configured format is neither XML nor JSON, tempRequest stays null and request
			// ends up null.
			if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
				tempRequest = Utils.xml2Json((String) requestObj);
			} else if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
				if (requestObj instanceof String)
					tempRequest = new JSONObject((String) requestObj);
				else
					tempRequest = (JSONObject) requestObj;
			}
			// getJSONObject throws when the UploadSDKLogsRequest key is missing, so the catch
			// below sets request to null, just as it does for malformed input.
			request = tempRequest != null ? tempRequest.getJSONObject("UploadSDKLogsRequest") : tempRequest;
		} catch (Exception e) {
			LOG.info(logKey + "Error in parsing Request :: " + e.getMessage());
			request = null;
		}
	}

	@Override
	protected void processRequest() {
		// Checks run in order: configuration loaded, request parsed, test mode, POS validator,
		// then ECommRequestValidator; the first failing check decides the error text.
		if (EcommConfiguration.isPropertiesInitialized()) {
			if (request != null) {
				try {
					// In test mode "1", nothing is uploaded; a canned response is built from the
					// request, and buildResponse returns it.
					if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
						if (POSRequestValidator.setUploadSDKLogsValidator(request, logKey)) {
							if (ECommRequestValidator.adsdkRequestValidator(request)) {
								logKey = "{[DORTERIO] UploadSDKLogsAESDK} ";
								// No file is touched unless the upload details were fetched,
								// because both transfer methods read the fields this call fills.
								if (collectSftpDetails()) {
									// getString throws when FFLogIndicator is absent; the outer
									// catch then reports UNABLE TO PROCESS REQUEST.
									String LOGIndicator = request.getString("FFLogIndicator");
									LOG.info("****** LOGIndicator ****" + LOGIndicator);

									String logType;
									// The prefix picks which backups to send: "1" matches names
									// starting with _AndroidAesdk, "2" matches names starting with
									// _ENTERPRISE, and any other value gives "_", which matches
									// every underscore-prefixed file.
									if (LOGIndicator.equalsIgnoreCase("1")) {
										logType = "_AndroidAesdk";
									} else {
										if (LOGIndicator.equalsIgnoreCase("2")) {
											logType = "_ENTERPRISE";
										} else {
											logType = "_";
										}
									}

									List<ModifiedTimeSortableFile> mostRecentlyUsedTextFiles = null;
									mostRecentlyUsedTextFiles = getAllFiles(LogsDirPath, logType);

									// Uses ModifiedTimeSortableFile.compareTo, so the list is
									// ordered by last-modified time, oldest first.
									Collections.sort(mostRecentlyUsedTextFiles);

									LOG.info(logKey + "List of Backup Files ::" + mostRecentlyUsedTextFiles);

									// Starts true so that an empty file list counts as success and
									// the live-log step can still run.
									boolean isSuccessFile = true;
									if (mostRecentlyUsedTextFiles.size() > 0) {
										// Stops at the first failed upload; a successfully sent
										// file is renamed without its leading underscore, so only
										// the failed file and the ones after it match the prefix
										// on the next request.
										for (ModifiedTimeSortableFile fileName : mostRecentlyUsedTextFiles) {
											if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
												LOG.info("going to trasfer file using curl");
												isSuccessFile = transferFileusingOauth(fileName.getAbsolutePath());
											} else {
												isSuccessFile = transferFile(fileName.getAbsolutePath());
											}
											if (!isSuccessFile) {
												break;
											}
										}
									}

									// The live log is uploaded only when every backup succeeded
									// and the indicator is not "2".
									if (isSuccessFile && !LOGIndicator.equalsIgnoreCase("2")) {
										SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
										// Gives a name of the form AndroidAesdk-Time-<yyyy-MM-dd
										// HH:mm:ss>.LOG inside the log folder; ".gz" is appended
										// below, and because the name contains "Time" the cleanup
										// at the end deletes it.
										String zipFileName = LogsDirPath + "AndroidAesdk".replace(".LOG.", "-") + "-Time-" + sdf.format(new Date()) + ".LOG";
										LOG.info(logKey + "##### Log Upload Operation #####");
										LOG.info(logKey + "File" + zipFileName + ".gz");

										// CopyFile returns "AndroidAesdkTime.log" on success and
										// "" on any failure, so checking for "Time" tells the two
										// cases apart.
										String logFileName = CopyFile();
										if (logFileName.contains("Time")) {
											LOG.info(logKey + "##### File Copied #####");

											// On success compressGzipFile deletes the uncompressed
											// copy, which leaves only the .gz file for the upload
											// and the cleanup.
											boolean isCompressed = compressGzipFile(LogsDirPath + "/AndroidAesdkTime.log", zipFileName + ".gz");
											if (isCompressed) {
												LOG.info(logKey + "##### File Compressed #####");

												boolean isUploadSuccess = false;
												if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
													isUploadSuccess = transferFileusingOauth(zipFileName + ".gz");
												} else {
													isUploadSuccess = transferFile(zipFileName + ".gz");
												}
												if (isUploadSuccess) {
													LOG.info(logKey + "##### File Transferred successfully to host #####");
												} else {
													LOG.error(logKey + "File Couldn't uploaded. Please Try again.");
													respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
												}
											} else {
												LOG.error(logKey + "File Couldn't uploaded. Please Try again.");
												respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
											}
										} else {
											LOG.error(logKey + "File Couldn't uploaded. Please Try again.");
											respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
										}
									} else {
										// This branch covers two cases: the indicator is "2", so
										// only backups were wanted, or a backup upload failed and
										// the live log was skipped.
										if (isSuccessFile) {
											LOG.info(logKey + "##### File Transferred successfully to host #####");
										} else {
											LOG.error(logKey + "File Couldn't uploaded. Please Try again.");
											respObj = buildErrorResponse("File Couldn't uploaded. Please Try again.");
										}
									}
								} else {
									LOG.error(logKey + "Problem with getting SFTP Details...");
									respObj = buildErrorResponse("Problem with getting SFTP Details");
								}

								// Runs whether or not the upload details were fetched, and removes
								// every file in the log folder whose name contains "Time", such as
								// the copy and the gzip archive.
								deleteFiles(LogsDirPath, "Time");
								LOG.info(logKey + "##### All Temporary files has been Deleted  #####");
							} else {
								respObj = buildErrorResponse("VALIDATION FAILURE");
								LOG.error(logKey + "Failed to validate Upload SDK Logs API Request");
							}
						} else {
							respObj = buildErrorResponse("VALIDATION FAILURE");
							LOG.error(logKey + "Failed to validate Upload SDK Logs API Request");
						}
					} else {
						// Setting testResponse here is what makes buildResponse take the test
						// result instead of building a POS response.
						testResponse = new EnterpriseAdapterTestResponseBuilder(logKey);
						testResponse.uploadSDKLogsResponseBuilder(request);
					}
				} catch (Exception e) {
					// Any exception in the steps above, including a missing log folder or a
					// non-numeric port, ends up as this single error text.
					respObj = buildErrorResponse("UNABLE TO PROCESS REQUEST");
					LOG.error(logKey + "Unable to process the upload sdk logs request: " + e.getMessage());
				}
			} else {
				respObj = buildErrorResponse("INVALID REQUEST FORMAT");
				LOG.error(logKey + "Invalid Upload SDK Logs API Request");
			}
		} else {
			respObj = buildErrorResponse("AESDK NOT REGISTERED");
			LOG.error(logKey + "AESDK not initialized");
		}
	}

	private boolean transferFileusingOauth(String fileNameCURL) {
		LOG.info("Inside TransferFileusingOauth");
		String access_Token = null;
		// The bearer token is read from the access_token field of the stored OAuth token object.
		access_Token = Utils.getString(InstallationUtils.getOAuthToken(), "access_token");
		LOG.info(logKey + "Trying to upload files.");
		String boundary = "---------------------------" + System.currentTimeMillis();
		String SFTPHOST = null;
		String SFTPWORKINGDIR = null;
		int SFTPPORT = 22;
		String TID = null;
		String CID = null;
		String machineName = null;
		File file = null;

		try {
			Properties config = new Properties();
			config.put("StrictHostKeyChecking", "no");

			machineName = Utils.getHostName();
			SFTPHOST = this.SFTPHOST;
			SFTPWORKINGDIR = this.SFTPWORKINGDIR;
			SFTPPORT = this.SFTPPORT;
			// TID comes from the CCT registration row when database support is on, otherwise from
			// the auto-install settings; in this method it only feeds TIDMACHINENAME.
			if (EcommConfiguration.isDatabaseSupport()) {
				CCTRegistrationEntity resultCCTRegistrationEntity = (CCTRegistrationEntity) ADKDataBaseService.getAESDKRegistrationData("CCTRegistrationEntity");
				String SID = resultCCTRegistrationEntity.getCctstoreId();
				TID = resultCCTRegistrationEntity.getCctterminalId();
				CID = resultCCTRegistrationEntity.getCctcorporateId();
			} else {
				String SID = String.valueOf(EcommConfiguration.getAutoInstBO().getStoreId());
				TID = String.valueOf(EcommConfiguration.getAutoInstBO().getCctTerminalId());
				CID = EcommConfiguration.getCorporateId();
			}

			String lineStart = "\r\n--" + boundary + "\r\n";
			byte[] b2 = lineStart.getBytes();
			// Opening and closing the file makes a missing or unreadable file fail here with
			// false, before any connection is made.
			file = new File(fileNameCURL);
			FileInputStream fis1 = new FileInputStream(file);
			fis1.close();
		} catch (Exception e) {
			LOG.error("Exception found while transfer the response ::" + e.getMessage());
			return false;
		}

		try {
			String fName = file.getName();
			String authorization = "Bearer " + access_Token;

			// Known upload server addresses are mapped to their host names
			if (SFTPHOST.contains(".com")) {
				LOG.info("Received ULR");
			} else if (SFTPHOST.equals("203.0.113.10")) {
				SFTPHOST = "uat-upload-a.example";
				LOG.info("Received IP");

			} else if (SFTPHOST.equals("203.0.113.11")) {
				SFTPHOST = "uat-upload-b.example";
				LOG.info("Received IP");

			} else if (SFTPHOST.equals("203.0.113.12") || SFTPHOST.equals("203.0.113.13")) {
				SFTPHOST = "upload-prod.example";
				LOG.info("Received IP");

			} else {
				LOG.info("Data Not Received");

			}
			// A dorterio.sftp.host system property overrides the host worked out above.
			SFTPHOST = System.getProperty("dorterio.sftp.host", SFTPHOST);
			// The URL uses the SFTPPORT field as its HTTPS port, so with no port from the server
			// it is 22 or the system-property value.
			URL url = new URL("https", SFTPHOST, SFTPPORT, "/filedownloader/file/uploadfile");
			LOG.info("url : " + url.toString());
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
			urlConnection.setRequestMethod("POST");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			// The body is the raw file bytes; the target folder and file name travel in the
			// X-File-Path and fileName headers.
			urlConnection.setRequestProperty("Content-Type", "application/octet-stream");
			urlConnection.setRequestProperty("Authorization", authorization);
			urlConnection.setRequestProperty("X-File-Path", SFTPWORKINGDIR);
			urlConnection.setRequestProperty("fileName", fName);
			// Try-with-resources closes the output stream, which completes the request body before
			// getResponseCode is read below.
			try (FileInputStream fis = new FileInputStream(file);
			     OutputStream outstream = urlConnection.getOutputStream()) {
				byte[] buf = new byte[4096];
				int count = 0;
				while ((count = fis.read(buf, 0, buf.length)) > 0) {
					outstream.write(buf, 0, count);
				}
			}

			// Machine name fallback order is the local host name, then the auto-install host name,
			// then the database registration; the database is consulted only when there are no
			// auto-install settings.
			if (StringUtils.isBlank(machineName) && EcommConfiguration.getAutoInstBO() != null) {
				machineName = EcommConfiguration.getAutoInstBO().getHostName();
			} else if (StringUtils.isBlank(machineName) && EcommConfiguration.isDatabaseSupport()) {
				AESDKRegistrationDataEntity resultAESDKRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
				machineName = resultAESDKRegistrationDataEntity.getHostName();
			}
			TIDMACHINENAME = TID + "_" + machineName;
			// Only HTTP 200 counts as success; any other code, including another 2xx, returns
			// false and leaves the file name unchanged.
			int status = urlConnection.getResponseCode();
			LOG.info("Connection Response Message : " + urlConnection.getResponseMessage());
			LOG.info("Connection Response Code : " + urlConnection.getResponseCode());


			if (status == 200) {
				File f = new File(fileNameCURL);
				// Dropping the underscore after "AESDKLogs/" stops getAllFiles from picking the
				// backup again; the outcome of renameTo is not checked, so true is returned even
				// if the rename fails.
				boolean success = f.renameTo(new File(fileNameCURL.replace("AESDKLogs/_", "AESDKLogs/")));
				LOG.info("File transfered successfully to host: " + fileNameCURL);
				LOG.info("Transfered file name updated :: " + f.getName());
				return true;
			} else {
				LOG.info(" Connection Status :: " + status);
				return false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.error("Exception found while transfer the response ::" + e.getMessage());
		}
		return false;
	}

	/**
	 * Matches by substring, so the key "Time" selects both AndroidAesdkTime.log and
	 * AndroidAesdk-Time-….LOG.gz; files that cannot be deleted are only logged.
	 */
	public void deleteFiles(String filePath, String key) {
		File file = new File(filePath);
		// A missing folder is treated as nothing to delete.
		if (!file.exists()) {
			return;
		}
		File[] fileArray = file.listFiles();
		for (File f : fileArray) {
			if (f.getName().contains(key)) {
				boolean isDeleted = f.delete();
				LOG.info(logKey + "Status Of file : " + f.getName() + " " + (isDeleted ? "Deleted" : "Not Deleted"));
			}
		}
	}

	/**
	 * Streams the source into a gzip file in 1 KB chunks and returns true on success; on
	 * IOException it returns false, writing only a debug line to the log4j status logger.
	 */
	private boolean compressGzipFile(String file, String gzipFile) {
		try {
			FileInputStream fis = new FileInputStream(file);
			FileOutputStream fos = new FileOutputStream(gzipFile);
			GZIPOutputStream gzipOS = new GZIPOutputStream(fos);
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				gzipOS.write(buffer, 0, len);
			}
			//close resources
			gzipOS.finish();
			gzipOS.close();
			fos.close();
			fis.close();
			// The source is deleted only after a successful compression, so on failure the plain
			// copy stays until the "Time" cleanup.
			new File(file).delete();
			return true;
		} catch (IOException e) {
			StatusLogger.getLogger().debug("No such file or directory");
			return false;
		}
	}

	/**
	 * Copies LogsDirPath/AndroidAesdk.log to AndroidAesdkTime.log in the same folder and returns
	 * the copy's name, or "" on any failure.
	 */
	private String CopyFile() {
		try {
			String inFileName = LogsDirPath;
			String outFileName = LogsDirPath + "AndroidAesdkTime.log";
			OutputStream outStream;
			try {
				// The destination is created or truncated before the source is checked, so an
				// empty AndroidAesdkTime.log can be left behind when the source is missing.
				outStream = new FileOutputStream(outFileName);
			} catch (Exception e) {
				LOG.info(logKey + "Failed_To_Copy");
				e.printStackTrace();
				return "";
			}
			try {
				File file = new File(inFileName);
				if (file.exists()) {
					File inFile = new File(inFileName, "AndroidAesdk.log");
					if (inFile.exists()) {
						try (InputStream is = new FileInputStream(inFile)) {
							byte[] buf = new byte[1024];
							int len;
							while ((len = is.read(buf)) > 0) {
								outStream.write(buf, 0, len);
							}
						}
						// The finally block closes the stream again; a second close of a
						// FileOutputStream does nothing.
						outStream.close();
						return "AndroidAesdkTime.log";
					} else {
						// A missing AndroidAesdk.log falls through to the final return "".
						LOG.info(logKey + "Log file Copying started..");
					}
				} else {
					LOG.info(logKey + "Failed_To_Copy Reason :: Log file not available");
					return "";
				}
			} catch (Exception e) {
				LOG.info(logKey + "Failed_To_Copy");
				e.printStackTrace();
				return "";
			} finally {
				try {
					outStream.close();
				} catch (IOException e) {
				}
			}
		} catch (Exception e) {
			LOG.info(logKey + "Failed_To_Copy");
			e.printStackTrace();
			return "";
		}
		return "";
	}

	/**
	 * Writes the static DATE, MONTH and YEAR fields; if formatting fails they keep their previous
	 * values, which start as 0, 0 and null.
	 */
	void getDateMonthYear() {
		try {
			SimpleDateFormat simpleDate = new SimpleDateFormat("dd:MM:yyyy");
			String temp = simpleDate.format(new Date());
			String[] datePart = temp.split(":");
			if (datePart.length == 3) {
				// parseInt drops leading zeros, so a day of 05 and a month of 03 give remote
				// folders named 5 and 3, while the year keeps its text form.
				DATE = Integer.parseInt(datePart[0]); // day of the month
				MONTH = Integer.parseInt(datePart[1]); // month from 1 to 12
				YEAR = datePart[2]; // year
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception found while getting date format dd:MM:yyyy ::" + e.getMessage());
		}
	}

	@SuppressWarnings("deprecation")
	private boolean transferFile(String fileName) {
		boolean response = false;
		FileInputStream fis = null;
		try {

			JSch jsch = new JSch();
			session = jsch.getSession(SFTPUSER, SFTPHOST, SFTPPORT);
			session.setPassword(SFTPPASS);
			java.util.Properties config = new java.util.Properties();
			config.put("StrictHostKeyChecking", "no");
			session.setConfig(config);
			// Waits up to 30000 ms for the session to connect; a timeout or a rejected password
			// throws, and the method returns false.
			session.connect(30000);
			LOG.info(logKey + "Host connected.");
			// A channel that fails to connect is only logged here; the first cd below then throws,
			// and the method returns false.
			channel = session.openChannel("sftp");
			channel.connect();
			if (channel.isConnected()) {
				LOG.info(logKey + "Host connected.");
				LOG.info(logKey + "sftp channel opened and connected.");
			} else {
				LOG.info(logKey + "sftp channel failed to opened and connected.");
			}
			channelSftp = (ChannelSftp) channel;
			// The date parts are refreshed for each upload, so a run that crosses midnight files
			// later uploads under the new day.
			getDateMonthYear();
			String machineName = Utils.getHostName();

			if (StringUtils.isBlank(machineName) && EcommConfiguration.getAutoInstBO() != null) {
				machineName = EcommConfiguration.getAutoInstBO().getHostName();
			}

			TIDMACHINENAME = TID + "_" + machineName;

			// Each directory level is created when changing into it fails
			try {
				// The working directory is joined to CID with no separator, so it needs a trailing
				// slash; for example "/logs/" and "C1" give
				// /logs/C1/<year>/3/5/<SID>/<TID>_<host>.
				channelSftp.cd(SFTPWORKINGDIR + CID);

			} catch (Exception e) {
				// If mkdir itself fails, for example because a parent folder is missing or not
				// permitted, the exception goes to the outer catch and the method returns false.
				channelSftp.mkdir(SFTPWORKINGDIR + CID);
				channelSftp.cd(SFTPWORKINGDIR + CID);
			}

			try {
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);
			} catch (Exception e) {
				channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR);
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR);
			}

			try {
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
			} catch (Exception e) {
				channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH);
			}

			try {
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
			} catch (Exception e) {
				channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
			}

			try {
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
			} catch (Exception e) {
				channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID);
			}

			try {
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
			} catch (Exception e) {
				channelSftp.mkdir(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
				channelSftp.cd(SFTPWORKINGDIR + CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/" + SID + "/" + TIDMACHINENAME);
			}
			File f = new File(fileName);
			fis = new FileInputStream(f);
			// Stores the file under its local name, underscore included, in the folder reached by
			// the last cd.
			channelSftp.put(fis, f.getName());
			// Closing happens before the rename; errors here are ignored, and the finally block
			// repeats the same calls.
			try {
				if (session != null) {
					session.disconnect();
				}
				if (channelSftp != null) {
					channelSftp.exit();
				}
				if (channel != null) {
					channel.disconnect();
				}
				fis.close();
			} catch (Exception e) {
			}
			// Success is recorded after put returns, regardless of close errors or whether the
			// rename below works.
			response = true;

			File f1 = new File(fileName);
			String Rname = fileName.replace("AESDKLogs/_", "AESDKLogs/");
			boolean success = f1.renameTo(new File(Rname));
			LOG.info(logKey + "File Transferred successfully to host: " + Rname);
		} catch (Exception e) {
			LOG.error(logKey + "Exception found while Transfer the response ::" + e.getMessage());
		} finally {
			try {
				if (session != null) {
					session.disconnect();
				}
				if (channelSftp != null) {
					channelSftp.exit();
				}
				if (channel != null) {
					channel.disconnect();
				}
			} catch (Exception e) {
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
			}
		}
		return response;
	}

	/**
	 * Lists files in dirPath whose names start with logType and wraps each one so it can be sorted
	 * by modification time.
	 */
	private List<ModifiedTimeSortableFile> getAllFiles(String dirPath, final String logType) {
		List<ModifiedTimeSortableFile> newList = new ArrayList<ModifiedTimeSortableFile>();
		FilenameFilter filter = new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name.startsWith(logType)) {
					return true;
				} else {
					return false;
				}
			}
		};

		File dir1 = new File(dirPath);
		String parent = dir1.getParent();
		if (dir1.exists() && parent == null) {
			String absoluteFilePath = dir1.getAbsolutePath();
			String fileName = absoluteFilePath.substring(0, absoluteFilePath.lastIndexOf(dirPath));
		}
		File folder = new File(dirPath);
		// If the folder does not exist, list returns null and the loop throws; processRequest's
		// catch turns that into UNABLE TO PROCESS REQUEST.
		String[] files = folder.list(filter);

		for (int i = 0; i < files.length; i++) {
			// File drops a trailing separator when it normalizes its path, so joining with
			// file.separator here gives a single separator.
			newList.add(new ModifiedTimeSortableFile(folder + System.getProperty("file.separator") + files[i]));
		}

		return newList;
	}

	/**
	 * Fills the connection fields and store, terminal and corporate IDs through one of four routes
	 * chosen by device type and comm manager type; it returns true only when the server reports
	 * success.
	 */
	private boolean collectSftpDetails() {
		JSONObject scpDetailsResponseJson = null;
		try {
			PEDType ped = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType();
			System.out.println("configureFileAppender " + ped);
			// The E355 and NFC devices use their own service factory and configuration; on success
			// this branch does not return here but falls through to the final return true, keeping
			// the default port.
			if (ped == PEDType.E355 || ped == PEDType.NFC) {
				JSONObject request = new JSONObject();
				JSONObject arguments = new JSONObject();
				String corporateId = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId();
				String terminalId = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId();
				arguments.put("1.3", terminalId);
				arguments.put("91.2.1", corporateId);
				request.put("GetSCPDetailsRequest", arguments);
				com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIService androidPayApiServiceFactory = com.dorterio.E355.aesdkE355.abstractfactory.formfactor.interfaces.AbstractAPIFactory.getAPIServiceFactory(1041);
				androidPayApiServiceFactory.service(request);
				Object responseObject = androidPayApiServiceFactory.getResponse();
				Object response = null;
				if ("XML".equalsIgnoreCase(com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getInputOutputFormat())) {
					response = responseObject;
				} else {
					response = (JSONObject) responseObject;
				}

				scpDetailsResponseJson = new JSONObject(response.toString());

				// Success requires field 72.2 to equal "000"; any other value leaves every
				// connection field unchanged.
				if (!Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
					LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
					return false;
				}
				SFTPHOST = Utils.getString(scpDetailsResponseJson, "71.3.6");
				SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
				SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
				SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");

				SID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getStoreId();
				TID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getAutoInstBO().getTerminalId();
				CID = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getCorporateId();

			} else {
				// AT and AS send the request straight to the host through a new serial connection
				// manager, with the payload wrapped by makePayLoad and unwrapped by
				// getPlainPayload.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")) {
					try {
						JSONObject arguments = new JSONObject();

						if (EcommConfiguration.isDatabaseSupport()) {

							AESDKRegistrationDataEntity resultAESDKRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
							arguments.put("1.3", resultAESDKRegistrationDataEntity.getTerminalId());
							arguments.put("91.2.1", resultAESDKRegistrationDataEntity.getCorporateId());
						} else {
							String CIDCCT = EcommConfiguration.getCorporateId();
							String TIDCCT = EcommConfiguration.getAutoInstBO().getTerminalId();

							arguments.put("1.3", TIDCCT);
							arguments.put("91.2.1", CIDCCT);

							if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
								arguments.put("93.1.225", "1");  // oauth enabled
							} else {
								arguments.put("93.1.225", "0");  // oauth disabled
							}
						}
						if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
							arguments.put("93.1.225", "1");  // oauth enabled
						} else {
							arguments.put("93.1.225", "0");  // oauth disabled
						}

						NewSerialHostConnectionManager newhostManager = new NewSerialHostConnectionManager();
						JSONObject parameterarg = InstallationUtils.makePayLoad(1041, arguments);
						scpDetailsResponseJson = InstallationUtils.getPlainPayload(newhostManager.handleRequestResponse(parameterarg, 1041, logKey));

						// A non-empty ResponseCode starting with "5" is treated as failure before
						// 72.2 is checked.
						if (!(Utils.getString(scpDetailsResponseJson, "ResponseCode").isEmpty()) && Utils.getString(scpDetailsResponseJson, "ResponseCode").startsWith("5")) {
							LOG.error(logKey + "SCP Details :scpDetailsResponseJson ERROR: ");
							return false;
						} else {
							if (Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
								SFTPHOST = (Utils.getString(scpDetailsResponseJson, "71.3.6"));
								// A port value that is not numeric throws here and is caught
								// below, returning false.
								SFTPPORT = Integer.parseInt(Utils.getString(scpDetailsResponseJson, "71.3.7"));
								SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
								SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
								SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");

								if (EcommConfiguration.isDatabaseSupport()) {
									AESDKRegistrationDataEntity resultAESDKRegistrationDataEntity = (AESDKRegistrationDataEntity) ADKDataBaseService.getAESDKRegistrationData("AESDKRegistrationDataEntity");
									SID = (resultAESDKRegistrationDataEntity.getStoreId());
									TID = (resultAESDKRegistrationDataEntity.getTerminalId());
									CID = (resultAESDKRegistrationDataEntity.getCorporateId());
								} else {

									SID = EcommConfiguration.getAutoInstBO().getStoreId();
									TID = EcommConfiguration.getAutoInstBO().getTerminalId();
									CID = EcommConfiguration.getCorporateId();

								}
								return true;
							} else {
								LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
								return false;
							}

						}
					} catch (Exception e) {
						LOG.error(logKey + "SCP Details Exception occured" + e.toString());
						return false;
					}

				} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
					JSONObject request = new JSONObject();
					JSONObject arguments = new JSONObject();
					AbstractAPIService androidPayApiServiceFactory;
					arguments.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
					arguments.put("91.2.1", EcommConfiguration.getCorporateId());

					if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
						arguments.put("93.1.225", "1");  // oauth enabled
					} else {
						arguments.put("93.1.225", "0");  // oauth disabled
					}

					request.put("GetSCPDetailsRequest", arguments);

					androidPayApiServiceFactory = AbstractAPIFactory.getAPIServiceFactory(1041);
					androidPayApiServiceFactory.service("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ? Utils.json2Xml(request) : request);
					scpDetailsResponseJson = "XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()) ?
							Utils.xml2Json(androidPayApiServiceFactory.getResponse().toString()) :
							(JSONObject) androidPayApiServiceFactory.getResponse();

					scpDetailsResponseJson = new JSONObject(scpDetailsResponseJson.toString());

					// Only S and US responses carry a wrapped payload that has to be unwrapped
					// before the fields are read.
					if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S") || EcommConfiguration.getCommMgrType().equalsIgnoreCase("US")) {
						scpDetailsResponseJson = InstallationUtils.getPlainPayload(scpDetailsResponseJson);
					}

					if (Utils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
						SFTPHOST = (Utils.getString(scpDetailsResponseJson, "71.3.6"));
						// This branch has no catch of its own; a NumberFormatException is not a
						// JSONException, so it reaches processRequest and becomes UNABLE TO
						// PROCESS REQUEST.
						SFTPPORT = Integer.parseInt(Utils.getString(scpDetailsResponseJson, "71.3.7"));
						SFTPUSER = Utils.getString(scpDetailsResponseJson, "71.3.10");
						SFTPPASS = Utils.getString(scpDetailsResponseJson, "71.3.11");
						SFTPWORKINGDIR = Utils.getString(scpDetailsResponseJson, "71.3.8");
						SID = EcommConfiguration.getAutoInstBO().getStoreId();
						TID = EcommConfiguration.getAutoInstBO().getTerminalId();
						CID = EcommConfiguration.getCorporateId();
						return true;
					} else {
						LOG.info(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
						return false;
					}

				} else {
					try {
						if (!FormFactorHandler.posMapper.isEmpty()) {

							// Tries each mapped POS or CCT pair in turn and returns on the first
							// pair whose response code is 0; if all of them fail the result is
							// false, and an exception stops the loop immediately.
							for (Map.Entry<String, FormFactorBO> entry : FormFactorHandler.posMapper.entrySet()) {
								String POSIDSCP = "";
								String CCTIDSCP = "";
								// In M2M mode the map key is the CCT ID and POSID is sent empty;
								// otherwise the key is the POS ID and the lane number becomes the
								// CCT ID.
								if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
									CCTIDSCP = entry.getKey();

								} else {
									POSIDSCP = entry.getKey();
									CCTIDSCP = entry.getValue().getLaneNumber();
								}

								String corporateId = EcommConfiguration.getCorporateId();
								String scpDetailsRequest = "<GetSCPDetailsRequest><POSID>" + POSIDSCP + "</POSID><CCTID>" + CCTIDSCP + "</CCTID><CorporateID>" + corporateId + "</CorporateID></GetSCPDetailsRequest>";

								if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
									scpDetailsRequest = AndroidUtils.xml2Json(scpDetailsRequest).toString();
								}

								AbstractAPIService androidPayApiServiceFactory = AbstractAPIFactory.getAPIServiceFactory(1041);
								androidPayApiServiceFactory.service(scpDetailsRequest);
								Object scpDetailsResponseJsonObj = androidPayApiServiceFactory.getResponse();
								System.out.println("Test 1 : " + EcommConfiguration.getInputOutputFormat() + " --- " + scpDetailsResponseJsonObj);
								Object response = null;
								if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType()) || !"XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
									response = (JSONObject) scpDetailsResponseJsonObj;
								} else {
									response = (String) scpDetailsResponseJsonObj;
								}
								System.out.println("Test : " + response);
								JSONObject temp = null;
								if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
									temp = XML.toJSONObject(response.toString());
								} else {
									temp = new JSONObject(response.toString());
								}

								// A response without GetSCPDetailsResponse, or a non-numeric
								// ResponseCode, throws, which ends the search with false.
								temp = (JSONObject) temp.get("GetSCPDetailsResponse");
								if (temp.getInt("ResponseCode") == 0) {
									SFTPHOST = String.valueOf(temp.get("ServerIP"));
									SFTPUSER = String.valueOf(temp.get("UserName"));
									SFTPPASS = String.valueOf(temp.get("Password"));
									SFTPWORKINGDIR = String.valueOf(temp.get("UploadPath"));
									// SID and TID from the response win; when they are absent, the
									// auto-install values are used.
									if (temp.has("SID")) {
										SID = String.valueOf(temp.get("SID"));
									} else {
										SID = EcommConfiguration.getAutoInstBO().getStoreId();
									}
									if (temp.has("TID")) {
										TID = String.valueOf(temp.get("TID"));
									} else {
										TID = EcommConfiguration.getAutoInstBO().getTerminalId();
									}
									CID = EcommConfiguration.getCorporateId();
									return true;
								} else {
									LOG.info(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
									continue;
								}
							}
							return false;

						} else {
							LOG.info(logKey + "Map is Empty..");
							return false;
						}

					} catch (Exception e) {
						LOG.error(logKey + "Exception @collectSftpDetails" + e.getMessage());
						return false;
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}

		// Reached only after the E355/NFC branch succeeds; every other branch returns earlier.
		return true;
	}

	@Override
	protected void buildResponse() {
		// Processing Response...
		if (!EcommConfiguration.getTestEnv().equalsIgnoreCase("1")) {
			// With no error recorded, an approval is built with code 00000 and the POSID, APPID
			// and SessionId echoed from the request.
			if (!hasErrorOccurred) {
				hostResponse = new EnterpriseAdapterHostResponseBuilder(logKey);
				try {
					respObj = new JSONObject();
					respObj.put("5.13", Utils.getStringValue(request, "POSID"));
					respObj.put("5.14", Utils.getStringValue(request, "APPID"));
					respObj.put("71.11", Utils.getStringValue(request, "SessionId"));
					respObj.put("72.2", "00000");
					respObj.put("72.6", "Approved");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				hostResponse.uploadSDKLogsResponseBuilder(respObj);
				response = hostResponse.getResponse();
			} else {
				// On error, the payload stored by buildErrorResponse is returned as is, converted
				// to XML when that format is configured.
				if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat()))
					response = Utils.json2Xml(respObj);
				else
					response = respObj;
			}
		} else {
			// In test mode, testResponse is null when processRequest stopped before the test
			// branch, for example because the configuration was not loaded; the stored error then
			// goes through the POS builder.
			if (testResponse != null) {
				response = testResponse.getResponse();
			} else {
				posRes = new AdapterPOSResponseBuilder(logKey);
				posRes.uploadSDKLogsResponseBuilder(respObj);
				response = posRes.getResponse();
			}
		}

		// Fall back to an error response when no response was built
		if (response == null) {
			if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
				response = Utils.json2Xml(buildErrorResponse("INVALID HOST RESPONSE"));
			} else {
				response = buildErrorResponse("INVALID HOST RESPONSE");
			}
		}

		LOG.info(logKey + "AESDK RESPONSE :: " + response);
	}

	@Override
	protected JSONObject buildErrorResponse(String errorMessage) {
		JSONObject response = null;
		try {
			response = new JSONObject();
			JSONObject dataObj = new JSONObject();
			if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
				dataObj.put("72.6", errorMessage);
				dataObj.put("72.2", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
				hasErrorOccurred = true;
				return dataObj;
			}
			dataObj.put("POSID", Utils.getString(request, "POSID"));
			dataObj.put("CorpID", Utils.getString(request, "CorpID"));
			dataObj.put("ResponseText", errorMessage);
			String responseCode = EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get(errorMessage);
			// Messages missing from the host mapping fall back to the code for INVALID REQUEST
			// FORMAT.
			if (responseCode != null && !responseCode.isEmpty()){
				dataObj.put("ResponseCode", responseCode);
			}else {
				dataObj.put("ResponseCode", EnterpriseConstants.HOST_RESPONSE_CODES_MAPPING.get("INVALID REQUEST FORMAT"));
			}
			response.put("UploadSDKLogsResponse", dataObj);
			hasErrorOccurred = true;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return response;
	}

	@Override
	protected JSONObject buildPojoResponse(JSONObject pojoResp, String errorMessage) {
		try {
			pojoResp = new JSONObject();
			pojoResp.put("APPID", Utils.getString(request, "APPID"));
			pojoResp.put("POSID", Utils.getString(request, "POSID"));
			pojoResp.put("CCTID", Utils.getString(request, "CCTID"));
			pojoResp.put("ResponseCode", EnterpriseConstants.RESPONSE_CODES_MAPPING.get(errorMessage));
			pojoResp.put("ResponseText", errorMessage);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return pojoResp;
	}

	private void initAdapterResponseParser(String response, String logkey) {
		// PED app type "A" selects EnterpriseADKResponseParser; any other value uses the adapter
		// parser.
		if ("A".equals(EcommConfiguration.getPedAppType())) {
			cctRes = new EnterpriseADKResponseParser(response, logkey);
		} else {
			cctRes = new AdapterCCTEnterpriseResponseParser(response, logKey);
		}
	}

	@SuppressWarnings("unused")
	private String getPEDRequest() {
		cctReq.cctTicketDisplayRequestBuilder(request);
		return cctReq.getRequest();
	}

	private void setProcessingError(boolean isProcessingError) {
		this.isProcessingError = isProcessingError;
	}

	//Inner Class to sort files by last modified time
	private static class ModifiedTimeSortableFile extends File implements Serializable, Comparable<File> {
		private static final long serialVersionUID = 1373373728209668895L;

		public ModifiedTimeSortableFile(String parent, String child) {
			super(parent, child);
		}

		public ModifiedTimeSortableFile(URI uri) {
			super(uri);
		}

		public ModifiedTimeSortableFile(File parent, String child) {
			super(parent, child);
		}

		public ModifiedTimeSortableFile(String pathname) {
			super(pathname);
		}

		@Override
		public int compareTo(File other) {
			// Maps the sign of the time difference to -1, 0 or 1; for example 1000 against 2500
			// gives -1500, so the result is -1 and the older file sorts first. lastModified
			// returns 0 for a file that does not exist, so such a file sorts to the front.
			long compareValue = this.lastModified() - other.lastModified();

			if (compareValue < 0) {
				return -1;
			} else if (compareValue == 0) {
				return 0;
			} else {
				return 1;
			}
		}
	}

}
