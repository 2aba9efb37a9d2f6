/*
 * A one-shot TimerTask that uploads log files and then cancels its Timer. The files uploaded are
 * those whose names start with "_" in the directory of a given file, taken oldest first by
 * modification time. It first fetches upload connection details from a host, using one of four
 * request paths chosen by PED type and communication manager type, and stores them in instance
 * fields. Each file is then sent either by SFTP, into a dated folder tree, or by an HTTPS
 * multipart POST with a bearer token when OAuth is enabled. After a successful upload, the leading
 * underscore is stripped from the local name so later scans skip the file. Static DATE, MONTH and
 * YEAR are refreshed by getDateMonthYear just before they are used.
 */
package com.dorterio.AndroidPed.managers.loggermanager;

import com.dorterio.AndroidPed.abstractfactory.formfactor.AESDKPedHandler;
import com.dorterio.AndroidPed.abstractfactory.formfactor.bo.FormFactorPedBo;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIFactory;
import com.dorterio.AndroidPed.abstractfactory.formfactor.interfaces.AbstractAPIService;
import com.dorterio.AndroidPed.commonutils.PaxUtils;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.PEDType;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.enterprise.DataBaseService.ADKDataBaseService;
import com.dorterio.aesdk.enterprise.database.entities.AESDKPedRegistrationDataEntity;
import com.dorterio.aesdk.enterprise.database.entities.PedInitEntity;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Built with the Timer that schedules it, because run cancels that Timer once its single pass is
 * done.
 */
public class SftpFileTransferHandler extends TimerTask {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(SftpFileTransferHandler.class.getSimpleName());
	/**
	 * Loaded once when the class initialises and shared by every instance; run reads its corporate
	 * ID as the second source to check.
	 */
	public static AESDKPedRegistrationDataEntity regData = (AESDKPedRegistrationDataEntity) ADKDataBaseService
			.getAESDKPedRegistrationData(AESDKPedRegistrationDataEntity.class.getSimpleName());

	private static String logKey = "~ ";
	private final String LogsDirPath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath()
			+ File.separator + "AESDKLogs" + File.separator;
	/**
	 * Connection and identity values start null and are filled only by a successful
	 * collectSftpDetails call. TIDMACHINENAME is set later, during each transfer.
	 */
	private String TIDMACHINENAME, SFTPHOST, SFTPUSER, SFTPPASS, SFTPWORKINGDIR, SID, TID, CID = null;
	/**
	 * Integer.getInteger reads the system property of that name and falls back to 22 when it is
	 * absent or is not a valid integer.
	 */
	private int SFTPPORT = Integer.getInteger("dorterio.sftp.port", 22);
	
	/**
	 * Opened fresh for each file in sendLogFile and closed at the end of transferFile, so they are
	 * never reused across files.
	 */
	private Session session = null;
	private Channel channel = null;
	private ChannelSftp channelSftp = null;
	/**
	 * Static and shared by all instances; written only by getDateMonthYear. DATE and MONTH are
	 * ints, so a day of "07" becomes 7 and remote folder names carry no leading zero, while YEAR
	 * keeps the formatted string.
	 */
	private static int DATE, MONTH;
	private static String YEAR;
	private Timer TIMER;
	private String FILENAME;

	/**
	 * filename only locates the directory to scan, and timer is the one cancelled after run. All
	 * connection fields are reset to null until collectSftpDetails fills them.
	 */
	public SftpFileTransferHandler(String filename, Timer timer) {
		this.SFTPHOST = null;
		this.SFTPUSER = null;
		this.SFTPPASS = null;
		this.SFTPWORKINGDIR = null;
		this.SID = null;
		this.TID = null;
		this.CID = null;
		this.TIMER = timer;
		this.FILENAME = filename;
	}

	/**
	 * Formats today as "dd:MM:yyyy" and splits it on the colon. The fields are assigned only when
	 * exactly three parts come back. On any exception they keep their previous values, which are 0
	 * and null if nothing has set them yet.
	 */
	public static void getDateMonthYear() {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
			String currentDateandTime = sdf.format(new Date());
			String str[] = currentDateandTime.split(":");
			if (str.length == 3) {
				DATE = Integer.parseInt(str[0]);
				MONTH = Integer.parseInt(str[1]);
				YEAR = str[2];
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception found while getting date format dd:MM:yyyy ::" + e.getMessage());
		}
	}

	@Override
	public void run() {
		if(EcommConfiguration.getCorporateId().isEmpty() && regData.getCorporateId().isEmpty()) {
			LOG.info(logKey + "Corporate ID value not set, ignoring file uploading");
		}else {
			sendLogFile();
		}
		// Cancelled on both paths, so the Timer runs no further executions of this or any other
		// task; purge then drops the cancelled tasks from its queue.
		TIMER.cancel();
		TIMER.purge();
	}

	public void showDelay(long delay, String from) {
		LOG.info(logKey + "Generated Delay for logs upload from " + from + " :: " + delay);
	}

	/**
	 * Fetches connection details once for the whole batch and then uploads each file in order.
	 * Returns false on every path, so per-file outcomes are known only from the logs.
	 */
	private boolean sendLogFile() {
		try {
			List<ModifiedTimeSortableFile> folderList = getAllFiles(FILENAME);
			// Sorting uses ModifiedTimeSortableFile.compareTo, which orders by ascending
			// lastModified, so the oldest file is uploaded first.
			Collections.sort(folderList);

			LOG.info(logKey + "List of Files ::" + folderList);
			if (folderList.size() > 0) {
				// A failed detail fetch skips every file in the batch; they keep their underscore
				// and remain eligible for a later run.
				if(collectSftpDetails()) {
						for (ModifiedTimeSortableFile fileName : folderList) {
							LOG.info("collect SftpDetails Sucessfully");
							// Checked for each file, so a configuration change during the loop
							// switches the path used for the remaining files.
							if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y")) {
								transferFileusingOauth(fileName.getAbsolutePath());

							} else {
								// A new session is opened per file because transferFile
								// disconnects the session and channel after every upload.
								JSch jsch = new JSch();
								this.session = jsch.getSession(this.SFTPUSER, this.SFTPHOST, this.SFTPPORT);
								this.session.setPassword(this.SFTPPASS);

								java.util.Properties config = new java.util.Properties();
								config.put("StrictHostKeyChecking", "no");
								this.session.setConfig(config);

								this.session.connect();
								LOG.info(logKey + "Host connected.");
								this.channel = this.session.openChannel("sftp");
								this.channel.connect();
								LOG.info(logKey + "sftp channel opened and connected.");
								// transferFile uses this field, so it must be set before the call.
								this.channelSftp = (ChannelSftp) channel;
								transferFile(fileName.getAbsolutePath());
							}

						}
					}else {
						LOG.error(logKey + "Problem with getting SFTP Details...");
					}
				}
		} catch (Exception e) {
			// The catch lies outside the loop, so an exception for one file also stops all files
			// after it.
			LOG.error(e);
		}
		return false;
	}

	/**
	 * Gets an OAuth token and POSTs the file as a single multipart part to a fixed path on port
	 * 443 of SFTPHOST. The working directory goes in the X-File-Path header. Returns true only
	 * after a 2xx status, when the local file has also been renamed without its underscore.
	 */
	private boolean transferFileusingOauth(String fileName) {
		LOG.info("Inside TransferFileusingOauth");

		JSONObject oAuthResponse = InstallationUtils.getOAuthToken();

		String access_token = PaxUtils.getString(oAuthResponse, "access_token");
		File files = null;
		FileInputStream fis = null;
		HttpURLConnection httpConn = null;

		try {
			LOG.info(logKey + "Trying to upload files.");
			Properties p = new Properties();
			p.put("StrictHostKeyChecking", "no");
			String hostName = PaxUtils.getHostName();
			String SFTPHOST = this.SFTPHOST;
			String SFTPWORKINGDIR = this.SFTPWORKINGDIR;

			String STOREID = "";
			String CCTTERMINALID = "";
			String CORPORATEID = "";
			// With database support the IDs come from the stored PedInitEntity; otherwise they
			// come from the auto-install configuration. Only CCTTERMINALID feeds TIDMACHINENAME
			// below.
			if (EcommConfiguration.isDatabaseSupport()) {
				PedInitEntity aesdkPedRegistrationData = (PedInitEntity) ADKDataBaseService
						.getAESDKPedRegistrationData(PedInitEntity.class.getSimpleName());
				STOREID = aesdkPedRegistrationData.getCctstoreId();
				CCTTERMINALID = aesdkPedRegistrationData.getCctterminalId();
				CORPORATEID = aesdkPedRegistrationData.getCctcorporateId();
			} else {
				STOREID = String.valueOf(EcommConfiguration.getAutoInstBO().getStoreId());
				CCTTERMINALID = String.valueOf(EcommConfiguration.getAutoInstBO().getCctTerminalId());
				CORPORATEID = EcommConfiguration.getCorporateId();
			}

			getDateMonthYear();

			// The boundary is made unique per call from the current time in milliseconds.
			// newDataPart is CRLF, "--", the boundary and CRLF, which is the delimiter that opens
			// the part.
			String boundary = "---------------------------" + System.currentTimeMillis();
			String newLine = "\r\n";

			String newDataPart = newLine + "--" + boundary + newLine;

			byte[] newDataByteArray = newDataPart.getBytes();

			files = new File(fileName);
			// The bytes sent are read through the separate stream opened in the try-with-resources
			// below; this stream is only closed in the finally block.
			fis = new FileInputStream(files);

			try {
				String name = files.getName();

				String authHeader = "Bearer " + access_token;
				URL url = new URL("https", SFTPHOST, 443, "/auruspaydownloader/file/uploadfile");
				LOG.info("url : " + url.toString());
				httpConn = (HttpURLConnection) url.openConnection();
				httpConn.setRequestMethod("POST");
				httpConn.setDoOutput(true);
				httpConn.setUseCaches(false);
				// The boundary declared here must match the delimiter written into the body, or
				// the server cannot split the parts.
				httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				httpConn.setRequestProperty("Authorization", authHeader);
				// Create Header
				httpConn.setRequestProperty("X-File-Path", SFTPWORKINGDIR);
				httpConn.setRequestProperty("fileName", name);

				try (FileInputStream ins = new FileInputStream(files)) {

					// The output stream closes before getResponseCode, which finishes the request
					// body so the status can be read.
					try (OutputStream ous = httpConn.getOutputStream()) {

						ous.write(newDataByteArray, 0, newDataByteArray.length);
						byte[] buffer = new byte[4096];

						// The part headers carry the file's own name, followed by a blank line
						// that separates them from the raw file bytes.
						byte[] b = String
								.format("Content-Disposition: form-data; filename=\"%s\";\r\nContent-Type: image/jpeg\r\n\r\n",
										name)
								.getBytes();
						ous.write(b, 0, b.length);
									
						int bytesRead;

						// read returns -1 at end of file, which ends the loop; each chunk is at
						// most 4096 bytes.
						while ((bytesRead = ins.read(buffer, 0, 4096)) > 0) {
							ous.write(buffer, 0, bytesRead);
						}

					}
					// On a non-2xx status the method returns without renaming, so the file keeps
					// its underscore and is picked up again by the next scan.
					int responseCode = httpConn.getResponseCode();
					if (responseCode < 200 || responseCode >= 300) {
						LOG.error("File upload failed with response code ::" + responseCode);
						return false;
					}
					ins.close();
					// The host name is looked up from PaxUtils first, then from the auto-install
					// configuration, and last from the stored registration row when database
					// support is on.
					if (!StringUtils.isBlank(hostName)) {
					} else {
						if (EcommConfiguration.getAutoInstBO() != null) {
							hostName = EcommConfiguration.getAutoInstBO().getHostName();
						} else {
							if (EcommConfiguration.isDatabaseSupport()) {
								AESDKPedRegistrationDataEntity aesdkPedRegistrationData = (AESDKPedRegistrationDataEntity) ADKDataBaseService
										.getAESDKPedRegistrationData(
												AESDKPedRegistrationDataEntity.class.getSimpleName());
								hostName = aesdkPedRegistrationData.getHostName();

							}
						}
					}
					this.TIDMACHINENAME = CCTTERMINALID + "_" + hostName;

					File fileNameChangeInDirectory = new File(fileName);
					
					// Turns ".../AESDKLogs/_app.log" into ".../AESDKLogs/app.log", which no longer
					// passes the "_" filter in getAllFiles. If the path lacks that exact segment,
					// source and target are the same and the name does not change.
					File fileNameChangeOutOfDirectory = new File(fileName.replace("AESDKLogs/_", "AESDKLogs/"));
					
					
					fileNameChangeInDirectory.renameTo(fileNameChangeOutOfDirectory);
					LOG.info("File transfered successfully to host: " + fileName);
					LOG.info("Transfered file name updated :: " + fileNameChangeInDirectory.getName());
					return true;

				}
			} catch (Exception e) {
				e.printStackTrace();
				LOG.error("Exception found while transfer the response ::" + e.getMessage());
				return false;
			}

			
		} catch (Exception e) {
			LOG.error("Exception found while transfer the response ::" + e.getMessage());
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (Exception e) {
				}
			}
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}
		return false;

	}

	/**
	 * Picks the request path from the PED type first (E355 or NFC), and otherwise from the
	 * communication manager type: AT/AS/AXT, then H/S, then the PAX mapper loop for any other
	 * value. Every branch returns true only after it has filled host, user, password, working
	 * directory, SID, TID and CID.
	 */
	private boolean collectSftpDetails() {
		
		try {
			
			PEDType currentPed = SharedPreferenceManager.getInstance(AndroidUtils.getActivityContext()).getPEDType();
			System.out.println("configureFileAppender " + currentPed);
			
			// The request is keyed "GetSCPDetailsRequest" and carries the terminal and corporate
			// IDs. The response counts as a success only when "72.2" is exactly "000".
			if (currentPed == PEDType.E355 || currentPed == PEDType.NFC) {
				JSONObject requestPayload = new JSONObject();
				JSONObject payload = new JSONObject();
				String corporateId = EcommConfiguration.getCorporateId();
				payload.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
				payload.put("91.2.1", corporateId);
				requestPayload.put("GetSCPDetailsRequest", payload);

				AbstractAPIService abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1041);
				abstractAPIService.service(requestPayload);
				Object response = ("XML").equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
						? abstractAPIService.getResponse()
						: (JSONObject) abstractAPIService.getResponse();
				JSONObject scpDetailsResponseJson = new JSONObject(response.toString());

				// The response fields read here become the host, user, password and working
				// directory used by both upload paths.
				if (PaxUtils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
					this.SFTPHOST = PaxUtils.getString(scpDetailsResponseJson, "71.3.6");
					this.SFTPUSER = PaxUtils.getString(scpDetailsResponseJson, "71.3.10");
					this.SFTPPASS = PaxUtils.getString(scpDetailsResponseJson, "71.3.11");
					this.SFTPWORKINGDIR = PaxUtils.getString(scpDetailsResponseJson, "71.3.8");
					this.SID = EcommConfiguration.getAutoInstBO().getStoreId();
					this.TID = EcommConfiguration.getAutoInstBO().getTerminalId();
					this.CID = EcommConfiguration.getCorporateId();
				} else {
					LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
					return false;
				}

				return true;
			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("AT")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("AS")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("AXT")) {
				
				// Here the IDs come from the stored registration row when database support is on,
				// and from configuration otherwise. "93.1.225" is "1" when OAuth is enabled and
				// "0" when it is not. The request travels through NewSerialHostConnectionManager,
				// and the reply is unwrapped with getPlainPayload.
				try {
					JSONObject requestParametersInput = new JSONObject();
					if (EcommConfiguration.isDatabaseSupport()) {
						AESDKPedRegistrationDataEntity aesdkPedRegistrationData = (AESDKPedRegistrationDataEntity) ADKDataBaseService
								.getAESDKPedRegistrationData(
										AESDKPedRegistrationDataEntity.class.getSimpleName());
						requestParametersInput.put("1.3", aesdkPedRegistrationData.getTerminalId());
						requestParametersInput.put("91.2.1", aesdkPedRegistrationData.getCorporateId());
						if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y"))
							requestParametersInput.put("93.1.225", "1");
						else
							requestParametersInput.put("93.1.225", "0");

					} else {
						requestParametersInput.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
						requestParametersInput.put("91.2.1", EcommConfiguration.getCorporateId());
						if (EcommConfiguration.getOauth_enabled().equalsIgnoreCase("Y"))
							requestParametersInput.put("93.1.225", "1");
						else
							requestParametersInput.put("93.1.225", "0");

					}
					NewSerialHostConnectionManager newSerialHostConnectionManager = new NewSerialHostConnectionManager();

					JSONObject requestPayLoadSCP = InstallationUtils.makePayLoad(1041, requestParametersInput);
					LOG.error(logKey + "SCP Details :Payload: " + requestPayLoadSCP);
					JSONObject scpDetailsResponseJson = newSerialHostConnectionManager.handleRequestResponse(
							requestPayLoadSCP, 1041, logKey);

					LOG.error(logKey + "SCP Details :scpDetailsResponseJson: " + scpDetailsResponseJson);

					scpDetailsResponseJson = InstallationUtils.getPlainPayload(scpDetailsResponseJson);

					// A ResponseCode starting with "5", such as "500", is rejected before "72.2"
					// is checked. An empty ResponseCode falls through to the "72.2" test.
					if (!PaxUtils.getString(scpDetailsResponseJson, "ResponseCode").isEmpty()
							&& PaxUtils.getString(scpDetailsResponseJson, "ResponseCode").startsWith("5")) {
						LOG.error(logKey + "SCP Details :scpDetailsResponseJson ERROR: ");
						return false;
					} else if (PaxUtils.getString(scpDetailsResponseJson, "72.2").equals("000")) {

						this.SFTPHOST = PaxUtils.getString(scpDetailsResponseJson, "71.3.6");
						this.SFTPUSER = PaxUtils.getString(scpDetailsResponseJson, "71.3.10");
						this.SFTPPASS = PaxUtils.getString(scpDetailsResponseJson, "71.3.11");
						this.SFTPWORKINGDIR = PaxUtils.getString(scpDetailsResponseJson, "71.3.8");
						// Among the four request paths, this is the only one that takes SID, TID
						// and CID from the database row.
						if (EcommConfiguration.isDatabaseSupport()) {
							AESDKPedRegistrationDataEntity aesdkPedRegistrationData = (AESDKPedRegistrationDataEntity) ADKDataBaseService
									.getAESDKPedRegistrationData(
											AESDKPedRegistrationDataEntity.class.getSimpleName());
							this.SID = aesdkPedRegistrationData.getStoreId();
							this.TID = aesdkPedRegistrationData.getTerminalId();
							this.CID = aesdkPedRegistrationData.getCorporateId();
						} else {
							this.SID = EcommConfiguration.getAutoInstBO().getStoreId();
							this.TID = EcommConfiguration.getAutoInstBO().getTerminalId();
							this.CID = EcommConfiguration.getCorporateId();
						}
					} else {
						LOG.error(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
						return false;
					}

					return true;

				} catch (Exception e) {
					LOG.error(logKey + "SCP Details Exception occured" + e.toString());
					return false;
				}
			} else if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("H")
					|| EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
				// With XML format the request is converted to XML before sending and the reply is
				// converted back to JSON. Re-parsing via toString yields a fresh JSONObject in
				// either format.
				JSONObject payload = null;
				JSONObject requestPayload = null;
				JSONObject responsePayload = null;
				AbstractAPIService abstractAPIService = null;
				
				requestPayload = new JSONObject();
				payload = new JSONObject();
				payload.put("1.3", EcommConfiguration.getAutoInstBO().getTerminalId());
				payload.put("91.2.1", EcommConfiguration.getCorporateId());
				requestPayload.put("GetSCPDetailsRequest", payload);

				abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1041);
				abstractAPIService
						.service(("XML").equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
								? PaxUtils.json2Xml(requestPayload)
								: requestPayload);
				responsePayload = ("XML").equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())
						? PaxUtils.xml2Json(abstractAPIService.getResponse().toString())
						: (JSONObject) abstractAPIService.getResponse();
				responsePayload = new JSONObject(responsePayload.toString());

				JSONObject scpDetailsResponseJson = responsePayload;
				// Only the "S" type reply is unwrapped with getPlainPayload; "H" replies are read
				// as they are.
				if (EcommConfiguration.getCommMgrType().equalsIgnoreCase("S")) {
					scpDetailsResponseJson = InstallationUtils.getPlainPayload(scpDetailsResponseJson);
				}

				if (PaxUtils.getString(scpDetailsResponseJson, "72.2").equals("000")) {
					this.SFTPHOST = PaxUtils.getString(scpDetailsResponseJson, "71.3.6");
					this.SFTPUSER = PaxUtils.getString(scpDetailsResponseJson, "71.3.10");
					this.SFTPPASS = PaxUtils.getString(scpDetailsResponseJson, "71.3.11");
					this.SFTPWORKINGDIR = PaxUtils.getString(scpDetailsResponseJson, "71.3.8");
					this.SID = EcommConfiguration.getAutoInstBO().getStoreId();
					this.TID = EcommConfiguration.getAutoInstBO().getTerminalId();
					this.CID = EcommConfiguration.getCorporateId();
				} else {
					LOG.info(logKey + "SCP Details not fetched,trying for next pair if map is not empty");
					return false;
				}
				
				return true;
			} else {
				// Tries each PAX mapper entry in turn and stops at the first that returns
				// ResponseCode 0. With M2M the key is the CCT ID and POSID is left empty;
				// otherwise the key is the POS ID and the lane number serves as the CCT ID.
				// Returns false when the map is empty or no entry succeeds.
				try {
					if (!AESDKPedHandler.posMapperPax.isEmpty()) {
						for (Map.Entry<String, FormFactorPedBo> getPaxMapperEntry : AESDKPedHandler.posMapperPax
								.entrySet()) {
							String posId = "";
							String cctId = "";

							if (EcommConfiguration.getPedCommType().equalsIgnoreCase("M2M")) {
								cctId = getPaxMapperEntry.getKey();
							} else {
								posId = getPaxMapperEntry.getKey();
								cctId = getPaxMapperEntry.getValue().getLaneNumber();
							}

							String req = "<GetSCPDetailsRequest>" + "<POSID>" + posId + "</POSID>" + "<CCTID>" + cctId
									+ "</CCTID>" + "<CorporateID>" + EcommConfiguration.getCorporateId()
									+ "</CorporateID></GetSCPDetailsRequest>";

							if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("JSON")) {
								JSONObject request = AndroidUtils.xml2Json(req);
								req = request.toString();
							}
						
							
							AbstractAPIService abstractAPIService = AbstractAPIFactory.getAPIServiceFactory(1041);
							abstractAPIService.service(req);
							Object scpDetailsResponse = abstractAPIService
									.getResponse();
							// the response carries the SFTP password, so it is not printed
							System.out.println("Test 1 : " + EcommConfiguration.getInputOutputFormat());
							// These casts do not convert anything. They only throw
							// ClassCastException when the response is not of the expected type,
							// and the catch below turns that into false.
							if ("B".equalsIgnoreCase(EcommConfiguration.getFlowType())) {
								scpDetailsResponse = (JSONObject) scpDetailsResponse;
							} else {
								if ("XML".equalsIgnoreCase(EcommConfiguration.getInputOutputFormat())) {
									scpDetailsResponse = (String) scpDetailsResponse;
								} else {
									scpDetailsResponse = (JSONObject) scpDetailsResponse;
								}
							}
							String rPayload = scpDetailsResponse.toString();
							JSONObject responsePayload = null;
							// Whatever the format, the response is unwrapped from its
							// "GetSCPDetailsResponse" element before the fields are read.
							if (EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")) {
								responsePayload = (JSONObject) ((XML.toJSONObject(rPayload)).get("GetSCPDetailsResponse"));
							} else {
								responsePayload = (JSONObject) ((new JSONObject(rPayload)).get("GetSCPDetailsResponse"));
							}

							// getInt throws when ResponseCode is missing or not numeric. That
							// exception is caught outside the loop, so the remaining mapper
							// entries are not tried.
							if (responsePayload.getInt("ResponseCode") == 0) {
								this.SFTPHOST = String.valueOf(responsePayload.get("ServerIP"));
								this.SFTPUSER = String.valueOf(responsePayload.get("UserName"));
								this.SFTPPASS = String.valueOf(responsePayload.get("Password"));
								this.SFTPWORKINGDIR = String.valueOf(responsePayload.get("UploadPath"));
								// SID and TID from the response take priority; without them, the
								// auto-install configuration supplies the values.
								if (responsePayload.has("SID")) {
									this.SID = String.valueOf(responsePayload.get("SID"));
								} else {
									this.SID = EcommConfiguration.getAutoInstBO().getStoreId();
								}
								if (responsePayload.has("TID")) {
									this.TID = String.valueOf(responsePayload.get("TID"));
								} else {
									this.TID = EcommConfiguration.getAutoInstBO().getTerminalId();
								}
								this.CID = EcommConfiguration.getCorporateId();
								return true;
							} else {
								LOG.info(logKey
										+ "SCP Details not fetched,trying for next pair if map is not empty");
							}
						}
					} else {
						LOG.info(logKey + "Map is Empty..");
						return false;
					}
					return false;
				} catch (Exception e) {
					LOG.error(logKey + "Exception @collectSftpDetails" + e.getMessage());
					return false;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		
		
		
		
	}

	/**
	 * Expects channelSftp to be connected by sendLogFile and the connection fields to be filled.
	 * Walks into WORKINGDIR+CID/YEAR/MONTH/DATE/SID/TIDMACHINENAME, creating any missing level,
	 * uploads the file under its own name, closes the connection and strips the local underscore.
	 * Returns true once the upload has finished.
	 */
	private boolean transferFile(String fileName) {
		boolean flag = false;
		try {
			getDateMonthYear();

			String hostName = PaxUtils.getHostName();

			if (StringUtils.isBlank(hostName) && EcommConfiguration.getAutoInstBO() != null) {
				hostName = EcommConfiguration.getAutoInstBO().getHostName();
			}
			// For example, TID "T1" with host "pos01" gives the folder name "T1_pos01".
			this.TIDMACHINENAME = this.TID + "_" + hostName;

			try {
				// SFTPWORKINGDIR is joined to CID with no separator, so it must end with "/":
				// "/logs/" plus "C9" gives "/logs/C9".
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID);
			}
			
			try {
				// A failed cd is taken to mean the folder does not exist. Each level is created
				// only after its parent, because mkdir creates a single level. If mkdir fails, the
				// exception reaches the outer catch and the result stays false.
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID + "/" + YEAR);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR);
			}

			try {
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH);
			}

			try {
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE);
			}

			try {
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID);
			}

			try {
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID + "/" + this.TIDMACHINENAME);
			} catch (Exception e) {
				this.channelSftp.mkdir(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID + "/" + this.TIDMACHINENAME);
				this.channelSftp.cd(this.SFTPWORKINGDIR + this.CID + "/" + YEAR + "/" + MONTH + "/" + DATE + "/"
						+ this.SID + "/" + this.TIDMACHINENAME);
			}

			File files = new File(fileName);
			FileInputStream fis = new FileInputStream(files);
			try {
				// put writes into the current remote directory, which after the cd chain is the
				// terminal-and-host folder.
				this.channelSftp.put(fis, files.getName());
			} finally {
				fis.close();
			}

			try {
				if (this.session != null) {
					this.session.disconnect();
				}
				if (this.channelSftp != null) {
					this.channelSftp.exit();
				}
				if (this.channel != null) {
					this.channel.disconnect();
				}
				fis.close();
			} catch (Exception e5) {
			}
			// Set before the rename, so the result reports the upload alone, not whether the local
			// rename worked.
			flag = true;
			
			File fReplace = new File(fileName);
			// Uses the same underscore-stripping rename as the OAuth path, so the uploaded file
			// drops out of later scans.
			fileName = fileName.replace("AESDKLogs/_", "AESDKLogs/");
			fReplace.renameTo(new File(fileName));
			LOG.info(logKey + "File Transferred successfully to host: " + fileName);

		} catch (Exception e) {
			e.printStackTrace();
			LOG.error(logKey + "Exception found while transfer the response ::" + e.getMessage());
		} finally {
			// Runs even when a step above threw, so a half-finished transfer does not leave its
			// session open when sendLogFile opens the next one.
			try {
				if (this.session != null) {
					this.session.disconnect();
				}
				if (this.channelSftp != null) {
					this.channelSftp.exit();
				}
				if (this.channel != null) {
					this.channel.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return flag;
	}

	/**
	 * Lists files whose names start with "_" in the directory that contains Filename. If Filename
	 * has no parent part but exists, the directory is taken from its absolute path: "app.log" at
	 * "/data/app.log" gives "/data/". When no directory can be found, the exception ends
	 * sendLogFile through its catch.
	 */
	private List<ModifiedTimeSortableFile> getAllFiles(String Filename) {
		List<ModifiedTimeSortableFile> FileList = new ArrayList<ModifiedTimeSortableFile>();
	    FilenameFilter filter = new FilenameFilter() {
	        public boolean accept(File dir, String name) {
	            return name.startsWith("_");
	        }
	    };
		File temp = new File(Filename);
		String parent = temp.getParent();
		if (temp.exists() && parent == null) {
			String abs = temp.getAbsolutePath();
			parent = abs.substring(0, abs.lastIndexOf(Filename));
		}
		File dir = new File(parent);
		String[] fileNames = dir.list(filter);
		for (int i = 0; i < fileNames.length; i++) {
			// Each entry is built from the directory path, the platform separator and the listed
			// name, so the full path is kept for the upload and the rename.
			FileList.add(new ModifiedTimeSortableFile(dir + System.getProperty("file.separator") + fileNames[i]));
		}
		return FileList;

	}
	
	/**
	 * A File that orders itself by last-modified time so a list of them sorts oldest first. Its
	 * constructors only delegate to File.
	 */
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

		/**
		 * Compares the two values directly instead of subtracting them, so there is no long-to-int
		 * overflow. A missing file reports 0 and sorts first. Equal times return 0, and because
		 * Collections.sort is stable, those files keep their listing order.
		 */
		@Override
		public int compareTo(File anotherPathName) {
			long t1 = this.lastModified();
			long t2 = anotherPathName.lastModified();
			return (t1 < t2 ? -1 : (t1 == t2 ? 0 : 1));
		}
	}

}
