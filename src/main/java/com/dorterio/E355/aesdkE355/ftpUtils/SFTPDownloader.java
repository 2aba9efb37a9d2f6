/*
 * Fetches one remote file onto local disk over one of two transports and reports the outcome as a
 * boolean instead of throwing. The SFTP path logs in with a password, changes into a remote
 * directory and copies the named file into an "SdkDownload" folder under a caller-given path. The
 * HTTPS path first deletes a local "sourcedir" folder under the configured path, then sends a GET
 * whose authorization header joins the OAuth token type with a configured access token, and
 * streams the body into that folder. Failures in both paths end as log entries and a false result.
 */
package com.dorterio.E355.aesdkE355.ftpUtils;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.NewSerialHostConnectionManager;
import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.URL;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class SFTPDownloader {

	private static final Logger LOG = LogManager.getLogger("SFTPDownloader");
	private final String logKey;

	public SFTPDownloader() {
		this.logKey = "";
	}

	// delete file and it's child file from local
		static void deleteRecursive(File deletefile) {
			LOG.warn("CWE-23: : " + "deleteRecursive");
			// Depth-first: a directory's children are deleted before the directory itself, because
			// File.delete fails on a non-empty directory; requireNonNull throws
			// NullPointerException if listFiles returns null. A path that does not exist is not a
			// directory, so only its failed delete is logged.
			if (deletefile.isDirectory()) {
				for (File infile : Objects.requireNonNull(deletefile.listFiles())) {
					deleteRecursive(infile);
				}
			}
			// The delete result is only logged, so a failed delete never stops the caller.
			LOG.warn("CWE-23: : " + deletefile.getName() + " is going to delete :: " + deletefile.delete());
		}

	/**
	 * Returns true only after the copy loop finishes; any failure to connect, change directory,
	 * open the remote file or write locally yields false.
	 */
	public boolean downloadFile(String hostAddress, String userName, String password, String fileName, String dirName,
			String path) {
		final JSch jsch = new JSch();
		Session session = null;
		ChannelSftp sftpChannel = null;
		Channel channel = null;
		try {

			LOG.info(fileName + " Download" + " Initializing...");
			// Integer.getInteger reads the system property "dorterio.sftp.port" and falls back to
			// 22 when it is unset or not an integer.
			session = jsch.getSession(userName, hostAddress, Integer.getInteger("dorterio.sftp.port", 22));
			session.setConfig("StrictHostKeyChecking", "no");
			session.setPassword(password);
			session.connect();
			channel = session.openChannel("sftp");
			channel.connect();
			sftpChannel = (ChannelSftp) channel;
			// A missing remote directory throws SftpException, handled by the outer catch.
			sftpChannel.cd(dirName);
			BufferedInputStream bufferedInputStream;
			try {
				byte[] buffer = new byte[1024];
				// An SftpException from get also reaches the outer catch, since the inner catches
				// handle only IOException.
				bufferedInputStream = new BufferedInputStream(sftpChannel.get(fileName));
				File newFile = new File(path + File.separator + "SdkDownload");
				// The mkdir result is ignored; with path "/opt/app" the file lands at
				// "/opt/app/SdkDownload/<fileName>", and if that folder cannot exist,
				// FileOutputStream throws FileNotFoundException and the method returns false.
				newFile.mkdir();
				File outFile = new File(newFile.getAbsolutePath() + File.separator + fileName);
				try (BufferedInputStream sourceStream = bufferedInputStream;
						FileOutputStream fileOutputStream = new FileOutputStream(outFile);
						BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(fileOutputStream)) {
					int readCount;
					LOG.info(fileName + " Download Started...");
					// A 2500-byte file is copied as chunks of 1024, 1024 and 452 bytes, then read
					// returns -1 and the loop ends.
					while ((readCount = bufferedInputStream.read(buffer)) > 0) {
						bufferedOutputStream.write(buffer, 0, readCount);
					}
					bufferedInputStream.close();
					bufferedOutputStream.close();
				}
				LOG.info(fileName + " Download Completed...");
				return true;
			} catch (FileNotFoundException e) {
				LOG.error(fileName + " Download Failed... " + e.getMessage());
				return false;
			} catch (IOException e) {
				LOG.error(fileName + " Download Failed... " + e.getMessage());
				return false;
			} finally {

				// This finally runs on every inner return, so the channel and session are closed
				// before the outer finally disconnects them again.
				sftpChannel.exit();
				session.disconnect();
			}

		} catch (JSchException e) {
			LOG.error(fileName + " Download" + " Initializing Failed : " + e.getMessage());
			LOG.error(" Exception :: " + e.getMessage());
		} catch (SftpException e) {
			LOG.error(fileName + " Download" + " Initializing Failed : " + e.getMessage());
			LOG.error(" Exception :: " + e.getMessage());
		} catch (Exception e) {
			LOG.error(fileName + " Download" + " Initializing Failed : " + e.getMessage());
			LOG.error(" Exception :: " + e.getMessage());
		} finally {
			if (channel != null) {
				channel.disconnect();
			}
			if (session != null) {
				session.disconnect();
			}
		}
		// Reached only when one of the outer catch blocks has run.
		return false;
	}

	/**
	 * Returns true only when the response is 200, the zone type is not "ING_4" and the body has
	 * been written to disk.
	 */
	public boolean downloadFileCurl(String serverip, int port, String applicationPath, String fileName,
			JSONObject oauthresponse) {
		boolean downloaded = false;
		LOG.info("Inside downLoadFileCurl For MOBY5500");

		// The token value comes from configuration; the OAuth response supplies only token_type,
		// giving a header such as "Bearer <token>".
		String acesstoken = EcommConfiguration.getAccess_Token();
		LOG.info("acesstoken :: [masked]");
		String tokentype = Utils.getString(oauthresponse, "token_type");
		LOG.info("token_type :: " + tokentype);
		LOG.info("applicationPath :: " + applicationPath);
		String oauthacesstoken = tokentype + " " + acesstoken;
		LOG.info("oauthacesstoken :: [masked]");
		// The configured path is concatenated directly with "sourcedir", so it needs a trailing
		// separator for "sourcedir" to be a child folder.
		String DIR = com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration.getConfigFilePath() + "sourcedir";

		// Every call removes whatever an earlier download left in DIR.
		deleteRecursive(new File(DIR));

		HttpsURLConnection connection = null;
		InputStream input = null;

		try {
			connection = (HttpsURLConnection) new URL("https", serverip, port, "/auruspaydownloader/file/download/")
					.openConnection();
			NewSerialHostConnectionManager.acceptMyCertificate(connection);
			connection.setRequestProperty("Authorization", oauthacesstoken);
			connection.setRequestMethod("GET");
			// The remote location and file name travel as request headers, not in the URL.
			connection.setRequestProperty("FilePathDetails", applicationPath);
			connection.setRequestProperty("FileName", fileName);
			connection.setDoInput(true);
			// Connecting may take up to 5 seconds and each read may block up to 50 seconds before
			// a timeout exception.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(50000);
			connection.connect();
			LOG.info("responseCode is:::" + connection.getResponseCode());
			BufferedReader in;

			DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
			LocalDateTime now = LocalDateTime.now();
			// For any other status the error body is read line by line, joined without newlines
			// and thrown as an IOException, which the catch below turns into a false result.
			if (connection.getResponseCode() == 200) {
				input = connection.getInputStream();
				LOG.info("Current Thread ID:: " + Thread.currentThread().getId()
						+ "--FILE DOWNLOADING STARTED::" + dtf.format(now));
			} else {
				in = new BufferedReader(new InputStreamReader(input = connection.getErrorStream()));
				StringWriter result = new StringWriter(
						connection.getContentLength() > 0 ? connection.getContentLength() : 2048);
				String output = null;
				while ((output = in.readLine()) != null) {
					result.append(output);
				}

				throw new IOException("Download failed with response code " + connection.getResponseCode() + " : "
						+ result.toString());

			}
			byte[] buffer = new byte[4096];

			// For zone type "ING_4" the body is never read and the method returns false.
			if (!EcommConfiguration.getZoneType().equalsIgnoreCase("ING_4")) {

				LOG.info("DIR :: " + DIR);
				LOG.info("fileName :: " + fileName);

				File outputFile = new File(DIR, fileName).getCanonicalFile();
				LOG.info("outputFile :: " + outputFile);

				File parentFile = outputFile.getParentFile();
				LOG.info("parentFile :: " + parentFile);

				if (!outputFile.exists()) {
					boolean status = outputFile.mkdir();
					LOG.info("mkdir :: " + status);
				}

				LOG.warn("CWE-23: : " + outputFile.getCanonicalPath());
				// getCanonicalFile resolves ".." segments: with DIR "/cfg/sourcedir", fileName
				// "../x" becomes "/cfg/x", lacks the "/cfg/sourcedir/" prefix and is rejected.
				if (!outputFile.getCanonicalPath().startsWith(DIR + File.separator)) {
					LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
					throw new IOException("Could not extract or File does not exist ");
				} else {
					// A missing parent directory is created with mkdirs; if that fails, the
					// download stops with an IOException.
					if (!parentFile.isDirectory()) {
						if (!parentFile.mkdirs()) {
							LOG.warn("CWE-23: Relative Path Traversal Could not extract or File does not exist");
							throw new IOException("Could not extract or File does not exist ");
						}
					}
				}

				try (FileOutputStream outputStream = new FileOutputStream(DIR + File.separator + fileName)) {
					int inputStreamValue;
					while ((inputStreamValue = connection.getInputStream().read(buffer)) != -1) {
						outputStream.write(buffer, 0, inputStreamValue);
					}
					outputStream.close();
					input.close();
				}
				DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
				now = LocalDateTime.now();
				LOG.info("COMPLETED Thread ID:: " + Thread.currentThread().getId()
						+ "--FILE DOWNLOAD COMPLETED......!!--" + dtf.format(now));
				downloaded = true;

			}

		} catch (Exception e) {
			LOG.error("Current Thread ID:: " + Thread.currentThread().getId() + " Exception in Download File Using Access Token " + e.getLocalizedMessage());
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		// Single exit: still false unless the write branch completed without an exception.
		return downloaded;
	}

}
