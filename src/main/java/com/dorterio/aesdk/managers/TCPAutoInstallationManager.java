/*
 * Keeps a client TCP connection to a device at a configured address and turns the text it sends
 * back into responses for waiting callers. run, executed as a TimerTask, reconnects whenever
 * status is false, then reads the socket in 1024-byte chunks and gathers them in sBuffer until a
 * known marker and an end marker are both present. Each matched response is stored in cctResponse,
 * and one thread waiting on the monitor set through setObject is woken with notify. A caller
 * therefore sends with writeToSocket and waits on that object for the reply. The streams are
 * static, so every instance shares the pair from the last successful connect; closeConnection
 * drops the link so run reconnects, and closeClientScheduler stops the loop.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.TCPAutoInstallation;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class TCPAutoInstallationManager extends TimerTask {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager("TCPAutoInstallationManager");
	private final String logKey = "";
	/**
	 * Replaced on every connect attempt; createClientSocket closes the previous one first.
	 */
	public volatile Socket socket;
	public boolean isCCTConnected;
	/**
	 * Cleared by end of stream, socket errors and both close methods; while isListening stays
	 * true, run reconnects whenever this is false.
	 */
	public volatile boolean status; // socket connection status
	private volatile  Timer timer=null;
	private String ipAddress="";
	private  int portName = 0;
private	 Timer backOfficeTrigger= null;
	public static String backUpReq = "";
	private volatile static OutputStream outputStream;
	private volatile static InputStream inputStream;
	private String cctResponse;
	/**
	 * Monitor for the request/response handshake; when null, received responses are stored but
	 * nobody is woken.
	 */
	public Object object;
	/**
	 * Holds partial frames across reads; each matching branch empties it so the next frame starts
	 * fresh.
	 */
	private final StringBuilder sBuffer = new StringBuilder();
	public static Queue<String> requestqueue = new LinkedList<>();

	private final BacKOfficeTask backofficeTask = new BacKOfficeTask();
 	public volatile boolean isListening = true;
	/**
	 * Only ING_62 or ING_07 commands are stored here, and a NAK from the device resends this
	 * value.
	 */
	private String lastRequest;

	public TCPAutoInstallationManager() {
	}
	public TCPAutoInstallationManager(String ipName, int port) {
		ipAddress=ipName;
		portName = port;
		LOG.info("TCPAutoInstallationManager :: "+ Utils.getFormatedIp(ipName)+"   "+portName);
	}
	@Override
	public void run() {
		try {
			LOG.info("Task is Started ...!!");
			while (isListening) {
				if (!status) {
					// In push mode every attempt is preceded by a 500 ms pause; otherwise the
					// pause only follows a failed attempt.
					if(TCPAutoInstallation.isapsppush){
						Thread.sleep(500);
						LOG.info("Run method started making communication as  IP :1: "+Utils.getFormatedIp(ipAddress) + " Port :: "+portName);
						status = createClientSocket(ipAddress,portName);
					}else {
						LOG.info("Run method started making communication as  IP :2: "+Utils.getFormatedIp(ipAddress) + " Port :: "+portName);
						status = createClientSocket(ipAddress,portName);
						if (!status) {
							// The device is unreachable: wait 500 ms, as the push connect does, before trying again.
							Thread.sleep(500);
						}
					}
					// The static streams are reassigned only after a successful connect, so writes
					// from any instance go to the newest socket.
					if (status && socket != null) {
						 inputStream = socket.getInputStream();
						 outputStream = socket.getOutputStream();
					}
				}
				try {

					while (status) {

							byte[] buffer = new byte[1024];
							// Blocks until data arrives; -1 means the peer closed, which ends the
							// inner loop and triggers a reconnect.
							int bytesRead = inputStream.read(buffer);
							if (bytesRead < 0) {
								status = false;
							}
							if (!StringUtils.isBlank(new String(buffer)) && bytesRead > 0) {
								String data = new String(buffer, 0, bytesRead);
							// Matching uses the accumulated text, so a frame split across several
							// reads is recognised once its end marker arrives.
							String dataFromPed =	sBuffer.append(data).toString();
								if (StringUtils.isNotEmpty(data)) {
									// A known marker without the end marker falls through, leaving
									// the text in sBuffer to wait for more data.
									if ((dataFromPed.contains("XVER") || dataFromPed.contains("SFL") || dataFromPed.contains("XDAT")) && dataFromPed.contains(EnterpriseConstants.ETX_VALUE)) {
										sBuffer.delete(0, sBuffer.length());
										 setCctResponse(dataFromPed);
										 LOG.info("PedResponse is " + dataFromPed.trim());
										// The single 0x06 byte is written back before the waiting
										// caller is woken.
										outputStream.write(hexAck());
										outputStream.flush();
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									}
									else if (dataFromPed.contains("07.INGNAR") && dataFromPed .contains(EnterpriseConstants.ETX_VALUE)) {
										sBuffer.delete(0, sBuffer.length());
										setCctResponse(dataFromPed);
										LOG.info("PedResponse is"+data);
										LOG.info("Writing ACK to CCT");
										outputStream.write(hexAck());
										outputStream.flush();
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									}else if (StringUtils.contains(data, EnterpriseConstants.HEX_ACK_VAL) && TCPAutoInstallation.getInstance().parseVersion) {
										 sBuffer.delete(0, sBuffer.length());
										 LOG.info("***ACK RECEIVED***");
										if(data.contains(String.valueOf('\0'))){
											data = data.replaceAll(String.valueOf('\0'),"");
										}
										setCctResponse(data);
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									} else if (StringUtils.contains(data, EnterpriseConstants.ING_62_CMD)) {
										sBuffer.delete(0, sBuffer.length());
										LOG.info("Ingenico 62 response received " + data);
										setCctResponse(data);
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									} else if (StringUtils.contains(data,EnterpriseConstants.HEX_NAK)) {
										// The resend uses getLastRequest(); if no ING command was
										// sent yet, writeToSocket just logs the null message.
										sBuffer.delete(0, sBuffer.length());
										LOG.info("NAK RECEIVED ");
										setCctResponse(EnterpriseConstants.HEX_NAK);
										writeToSocket(getLastRequest());
									}

								}
								// Second framing that uses literal "<<STX>>"/"<<ETX>>" text; it
								// runs on the same accumulated text whether or not a branch above
								// matched.
								if (StringUtils.isNotBlank(dataFromPed) && dataFromPed.contains("<<ETX>>")) {
									sBuffer.delete(0, sBuffer.length());
									if (dataFromPed.contains("AutoInstallationResponse")) {
										writeToSocket("<<STX>><<ACK>><<ETX>>");
										LOG.info(" # # Send Ack # # ");
										setCctResponse(dataFromPed);
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									}else if (dataFromPed.contains("GetStatusResponse")) {
										writeToSocket("<<STX>><<ACK>><<ETX>>");
										LOG.info(" # # Send Ack # # ");
										setCctResponse(dataFromPed);
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									}
									else if (dataFromPed.contains("FileDownloaderResponse")) {
										data = dataFromPed;

										if(data.contains("<<STX>>"))
										{
											// Example: "<<STX>>A<<ETX>><<STX>>B<<ETX>>" splits
											// into "", "A<<ETX>>", "B<<ETX>>" (length 3), and the
											// last part has the end marker, so the result is
											// "<<STX>>B<<ETX>>"; a single frame gives length 2 and
											// is kept as is.
											String dataarr[] = data.split("<<STX>>");

											// keep only the last complete frame when several arrive together
											if(dataarr.length>2)
											{
												if(dataarr[dataarr.length-1].contains("<<ETX>>"))
												{
													System.out.println(dataarr.length +" Multiple STX found       : "+data);
													data = "<<STX>>"+dataarr[dataarr.length-1];
													System.out.println("Trimmed response         : "+data);
												}
												else
												{
													System.out.println(dataarr.length +" Multiple STX found       : "+data);

													data = "<<STX>>"+dataarr[dataarr.length-2];
													System.out.println("Trimmed response         : "+data);
												}
											}
										}

										setCctResponse(data);
										if (getObject() != null) {
											synchronized (getObject()) {
												getObject().notify();
											}
										}
									}
									else if (dataFromPed.contains("<<STX>><<ACK>><<ETX>>")) {
										// A plain ACK is only logged; no response is stored and no
										// waiter is woken.
										LOG.info("#  # RECEIVE ACK  # #");
									} else if (dataFromPed.contains("<<STX>><<SYNCSLAVE>>&Data=") && dataFromPed.contains("<<ETX>>")) {
										// Sync Data from master PED
										LOG.info("Receive Master Data");
										LOG.info("Data from Master is " + dataFromPed);
										// The master payload is the text between "&Data=" and
										// "&AdditionalInfo="; when either marker is missing the
										// value is null, so nothing is deserialised.
										if (StringUtils.isNotBlank(StringUtils.substringBetween(dataFromPed, "&Data=", "&AdditionalInfo="))) {
											InstallationUtils.deserialiseJSON(StringUtils.substringBetween(dataFromPed, "&Data=", "&AdditionalInfo="));
										} else {
											LOG.info("Updated Data is Not present at Master");
										}
									}
								}
							}

					}
				} catch (SocketTimeoutException e)
				{
					// Timeouts and socket errors clear status so the outer loop opens a new
					// connection.
					status = false;
					LOG.info(" IN SOCKET TIMEOUT EXCEPTION ### ## ##");
				}catch (SocketException e)
				{
					LOG.info("Socket closed "+e.getMessage());
					status = false;
				}
				catch (StringIndexOutOfBoundsException e)
				{
					// Status is left unchanged here, so reading continues on the same socket.
					LOG.info("String Index out of bound exception");
				}
				catch (Exception e) {
					LOG.error(" Exception " + e.getMessage());
					status = false;
				}
			}
		} catch (Exception e) {
			// Reached when something outside the read loop throws, such as an interrupted sleep;
			// the task then ends without retrying.
			LOG.error("Unable to bind to port " + portName + " :: " + e.getMessage());
		}
	}

	/**
	 * Encodes with ISO-8859-1 so each character from 0 to 255 becomes exactly one byte. Returns
	 * false only when the write throws; a null message or missing stream is only logged and still
	 * returns true.
	 */
	public boolean writeToSocket(String message) {
		try {
			if (message != null) {
                if (StringUtils.contains(message, EnterpriseConstants.ING_62_CMD)
                        || StringUtils.contains(message, EnterpriseConstants.ING_07_CMD)) {
					setLastRequest(message);
                }
                if (outputStream != null) {
					outputStream.write(message.getBytes(StandardCharsets.ISO_8859_1));
					outputStream.flush();

				} else {
					LOG.info(" Output Stream is Null ");
				}
			} else {
				LOG.info(" # # # Message Written to port is null  # # #");
			}
			return true;
		} catch (IOException e) {
			LOG.error("IOException writeToSocket on : " + message + " : " + e.getMessage());
			return false;
		} catch (NullPointerException e) {
			LOG.error("NuLL POINTER EXCEPTION Exception writeToSocket on : " + message + " : " + e.getMessage());
			return false;
		} catch (Exception e) {
			LOG.error("Exception @writeToSocket on " + message);
			return  false;

		}
	}
	/**
	 * Same as writeToSocket but encodes with the platform default charset and does not record the
	 * message for NAK resends.
	 */
	public boolean writeStringSocket(String message) {
		try {
			if (message != null) {
                if (outputStream != null) {
					outputStream.write(message.getBytes());

					outputStream.flush();

				} else {
					LOG.info(" Output Stream is Null ");
				}
			} else {
				LOG.info(" # # # Message Written to port is null  # # #");
			}
			return true;
		} catch (IOException e) {
			LOG.error("IOException writeToSocket on : " + message + " : " + e.getMessage());
			return false;
		} catch (NullPointerException e) {
			LOG.error("NuLL POINTER EXCEPTION Exception writeToSocket on : " + message + " : " + e.getMessage());
			return false;
		} catch (Exception e) {
			LOG.error("Exception @writeToSocket on " + message);
			return  false;

		}
	}
	//open client socket and report whether it connected
	public boolean createClientSocket(String ip,int port) {
		boolean isSockConnected = false;
		try {
			// Any previous socket is closed before a new one is opened, so only one connection is
			// held at a time.
			closeSocket();
			// This constructor connects or throws, so isSockConnected is true only when no
			// exception occurred.
			socket = new Socket(ip,port);
			isSockConnected = socket.isConnected();
			LOG.info("Connected to Port " + socket.getPort());
			LOG.info("Connection Established status  : " + socket.isConnected());
		} catch (UnknownHostException uknEx) {
			LOG.error("UnknownHostException @ createClientSocket " + uknEx.getMessage());
		} catch (Exception e) {
			LOG.error("Exception @ createClientSocket " + e.getMessage());
		}
		return isSockConnected;
	}

	private void closeStream() {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (IOException e) {
			LOG.error("IOException closeStream : " + e.getMessage());
		} catch (Exception e) {
			LOG.error("Exception closeStream : " + e.getMessage());
		}
	}

	public String getCctResponse() {
		return cctResponse;
	}

	public void setCctResponse(String cctResponse) {
		this.cctResponse = cctResponse;
	}

	public boolean checkConnectivityStatus() {
	boolean isConnected = false;
		try{
		 // A null socket throws here; the exception is caught and false is returned.
		 isConnected = socket.isConnected();

		}catch (Exception e){
			LOG.error("Exception @ CheckConnectivityStatus");
		}
		return isConnected;
	}

	/**
	 * Polls the master for sync data; the reply is handled by the SYNCSLAVE branch in run.
	 */
	class BacKOfficeTask extends TimerTask {

		@Override
		public void run() {
			try {
				if(checkConnectivityStatus()) {
					writeToSocket("<<STX>><<SYNCSLAVE>><<ETX>>");
				}
			}catch (Exception ex){
				LOG.error("Exception @BackOffice.run()"+ex);
			}
		}
	}


	public Timer getTimer() {
		return this.timer;
	}

	public void setTimer(Timer timer) {
		this.timer = timer;
	}
	/**
	 * Clearing isListening and status makes both loops in run exit, and closing the socket
	 * unblocks a read in progress. The timer must have been set through setTimer, or the cancel
	 * throws and is only logged.
	 */
	public void closeClientScheduler() {
		try {
			isListening=false;
			status = false;
			closeStream();
			closeSocket();
			isListening = false;
			if (backOfficeTrigger != null) {
				backOfficeTrigger.cancel();
			}
			getTimer().cancel();
			getTimer().purge();
		} catch (Exception e) {
			LOG.error("Exception @ CloseClient Socket");
		}
	}
	/**
	 * Leaves isListening true, so run reconnects on its next pass after the 200 ms pause and
	 * close.
	 */
	public void closeConnection() {
		try {
			Thread.sleep(200);
			status = false;
			closeStream();
			closeSocket();
		} catch (Exception e) {
			LOG.error("Exception @ CloseClient Socket");
		}
	}
	private void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			LOG.error("Exception @ close Socket");
		}
	}
	private byte[] hexAck() {
		byte[] ackByte = new byte[1];
		ackByte[0] = 0x06;
		return ackByte;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	/**
	 * First poll after 10 s, then every 30 s. Call at most once per instance, because the same
	 * TimerTask cannot be scheduled twice and a second call throws.
	 */
	public void startBackOffice(){
		backOfficeTrigger = new Timer();
		backOfficeTrigger.schedule(backofficeTask, 10000, 30000);
	}

	public String getLastRequest() {
		return lastRequest;
	}

	public void setLastRequest(String lastRequest) {
		this.lastRequest = lastRequest;
	}
}
