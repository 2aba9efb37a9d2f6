/*
 * Drives a serial link to a PIN pad: opens and configures the port through the gnu.io API, writes
 * text commands, and turns incoming bytes into whole messages that are handed to a waiting caller.
 * Outgoing XDAT or SFL commands are queued so that a NAK can resend the head of the queue, and a
 * Timer produces a TRY AGAIN timeout response when no answer arrives in time. Incoming data flows
 * from serialEvent to readSerial, which feeds chunks into a shared partial buffer through
 * addReadQueue until a quiet gap, after which addReadQueue classifies the whole message. A caller
 * sets a monitor object with setmObject, waits on it, and reads getCctResponse after being
 * notified. Most methods synchronize on this instance, and the wait in readSerial releases that
 * lock between reads.
 */
package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.Constants;
import com.dorterio.aesdk.commonutils.HelperUtility;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.SerialPortEvent;
import gnu.io.SerialPortEventListener;
import gnu.io.UnsupportedCommOperationException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Enumeration;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.lang3.StringUtils;

public class AutoPushManager implements SerialPortEventListener {
	/**
	 * Only returned by getErrorResponse; nothing in this class sends it.
	 */
	private static final  String errorResponse="PINPAD IS NOT CONNECTED";

	private static final  LoggerService LOG = LoggerFactory.getLoggerManager("[DORTERIO."+HelperUtility.getAesdkVersion()+"] AutoPushManager");

	/**
	 * Counts consecutive NAKs answered by a resend; it is reset when a data response arrives and
	 * after a fourth NAK reports a timeout.
	 */
	private int nakCounter;

	/**
	 * Only one timeout is pending at a time, because setTimeout cancels this timer before
	 * replacing it.
	 */
	private Timer theCommTimer;

	private SerialPort theSerialPort = null;

	private InputStream theInputStream = null;

	private OutputStream theOutputStream = null;

	/**
	 * Gathers the bytes of one incoming message across reads, up to 5000 bytes.
	 */
	private ByteBuffer thePartialMessage = ByteBuffer.allocate(5000);

	/**
	 * Last response handed to the waiting caller: either a raw pad message or the generated
	 * timeout text.
	 */
	private String cctResponse = "";

	/**
	 * Monitor a caller waits on; each response handler calls notify on it, which wakes one waiting
	 * thread.
	 */
	private Object mObject = null;

	/**
	 * Holds sent XDAT and SFL commands so the head can be resent after a NAK; a data response or a
	 * timeout removes the head. Capacity is 9000, and put waits for space when the queue is full.
	 */
	private BlockingQueue<String> que = new ArrayBlockingQueue<String>(9000);

	private String posId;

	private int cctId;

	private final String logKey;

	public AutoPushManager(String posId,int cctId) {
		this.posId=posId;
		this.cctId=cctId;
		// Example: posId "P1" and cctId 3 give the prefix "{P1~3} ".
		logKey = "{"+this.posId+"~"+this.cctId+"} ";

	}

	/**
	 * Prints the JVM's native library search path, where the native part of gnu.io serial support
	 * is looked up.
	 */
	public static void main(String[] args) {
		System.err.println(System.getProperty("java.library.path"));
	}

	public String getCctResponse() {
		return cctResponse;
	}

	public void setCctResponse(String cctResponse) {
		this.cctResponse = cctResponse;
	}
	
	public String getErrorResponse() {
		return errorResponse;
	}

	/**
	 * Sends the command as platform-default-charset bytes and then arms the reply timer:
	 * timerStatus 1 waits 30 s, 2 waits 300 s, and any other value only cancels the pending timer.
	 * When the port is closed, the call only tries to reopen it, and this buffer is not written.
	 */
	public synchronized void writeSerial(String aWriteBuffer, boolean addDataInQueue,int timerStatus) {
		if (isPortOpen()) {

			try {
				LOG.info(logKey +" : 73 :\n Autopush writing PED Request :-----:" + new Date().getTime() +"\t......."+aWriteBuffer);
				// Only commands queued here can be resent on a NAK; resends and ACKs pass false so
				// they are not queued twice.
				if ((aWriteBuffer.contains("XDAT") || aWriteBuffer.contains("SFL")) && addDataInQueue) {
					LOG.info(logKey +" : 75 :\n Inside XDAT :-----:");
					que.put(aWriteBuffer);
				}
				// A low CTS line forces a full close and reopen before writing, unless the flag
				// set by the first response branch of addReadQueue skips this check.
				if (!this.theSerialPort.isCTS() && !AutoPushUtility.isIngenico) {
					LOG.info(logKey + "closed AND opened serial");
					closeSerial();
					openSerial();
				}

				if (this.theOutputStream != null && this.theSerialPort != null) {
					this.theOutputStream.write(aWriteBuffer.getBytes());
					this.theOutputStream.flush();
				}
				setTimeout(timerStatus);
			} catch (IOException e) {
				setTimeout(1);
				LOG.info(logKey + "Autopush IO is not ready to write data");
				closeSerial();
			} catch (Exception e) {
				setTimeout(1);
				LOG.info(logKey + "Autopush Exception @",e);
			}

		} else {
			LOG.info(logKey + "Port is not opened");
			openSerial();
		}
	}

	/**
	 * Example: status 1 schedules CommTimerTask after 30000 ms and status 2 after 300000 ms;
	 * status 0 cancels the old timer and schedules nothing on the new one.
	 */
	private synchronized void setTimeout(int timerStatus) {
		try {
			if (this.theCommTimer != null) {
				LOG.info(logKey + "Autopush Cancelling last timer");
				this.theCommTimer.cancel();
			}
			this.theCommTimer = new Timer();
			CommTimerTask task = new CommTimerTask();
			if (timerStatus == 1) {
				 this.theCommTimer.schedule(task, 30000L);
			} else if (timerStatus == 2) {
				 this.theCommTimer.schedule(task, 300000L);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Excetption@setTimeOut",e);
		}

	}

	/**
	 * Frames a message by silence: each pass waits 9 ms and then appends all available bytes, and
	 * the first pass that finds none marks the message complete. The wait releases this object's
	 * lock, so writeSerial and other synchronized methods may run between passes. Example: chunks
	 * of 20 and 12 bytes read on two passes, followed by an empty pass, yield one 32-byte message.
	 */
	public void readSerial() {
		synchronized (this) {
			try {
				if (isPortOpen()) {
					LOG.info(logKey + "Inside readSerial()");

					if (this.theInputStream.available() > 0) {
						boolean MsgComplete = false;
						while (!MsgComplete) {
							// give chance for more data to arrive
							synchronized (this) {
								this.wait(9);
							}

							// Empty buffer if no data is available for a period
							// of time
							int Length = this.theInputStream.available();
							if (Length == 0) {
								// A null array with true tells addReadQueue to process the
								// buffered bytes instead of appending.
								addReadQueue(null,true);
								MsgComplete = true;
								continue;
							}

							// Read data
							byte[] ByteArray = new byte[Length];
							this.theInputStream.read(ByteArray);
							addReadQueue(ByteArray,MsgComplete);
						}
					}
				}
			} catch (Exception e) {
				LOG.info(logKey + "Autopush Exception@readSerial",e);
			}
		}
	}

	/**
	 * With complete false, the bytes are appended; with true, the buffered bytes are decoded, the
	 * buffer is cleared and the message is dispatched on its content. Branch order matters: the
	 * first branch's keys are checked before ACK, ACK before the plain data keywords, and NAK
	 * matches only a message exactly equal to the NAK value.
	 */
	public synchronized void addReadQueue(byte[] aByteArray, boolean complete) {
		try {
			if (complete) {
				String pinpadResponse = (new String(this.thePartialMessage.array()))
						.substring(0,this.thePartialMessage.position());
				LOG.info(logKey + "\n:Autopush The received pinpadResponse is   : " + pinpadResponse);
				
				// Cleared before dispatch so the next message starts empty even if handling
				// throws.
				this.thePartialMessage.clear();
				
				// Sets the device flag, acknowledges, hands the message to the caller and cancels
				// the timer; unlike the data branches, it leaves the resend queue and the NAK
				// counter untouched.
				if (pinpadResponse.contains(Constants.ING_62_CMD) || pinpadResponse.contains("07.INGNAR")) {
					LOG.info(logKey +"164"+"  : "+"inside pinpadResponse.contains(Constants.ING_07_RES) addReadQueue ");
					AutoPushUtility.isIngenico = true;
					writeSerial(Constants.ACK_VALUE, false, 0);
					setCctResponse(pinpadResponse);
					this.setTimeout(0);
					if (getmObject() != null) {
						synchronized (getmObject()) {
							getmObject().notify();
						}
					} else {
						LOG.info(logKey + "Autopush the object is set to the null");
					}
				}else if (pinpadResponse.contains(Constants.ACK_VALUE)) {
					if (pinpadResponse.contains("SFL") || pinpadResponse.contains("XDAT")
							 || pinpadResponse.contains("XVER")
							 || pinpadResponse.contains("XEVT") || pinpadResponse.contains("XCLS")
							 || pinpadResponse.contains("XDTX")) {
						// The timer is cancelled first so that no timeout follows the real answer,
						// and the poll drops the command this message answers.
						this.setTimeout(0);
						setCctResponse(pinpadResponse);
						que.poll();
						nakCounter = 0;
						writeSerial(Constants.ACK_VALUE, false, 0);
						if (getmObject() != null) {
							synchronized (getmObject()) {
								getmObject().notify();
							}
						} else {
							LOG.info(logKey + "Autopush the object is set to the null");
						}
					}
					LOG.info(logKey + "Autopush######################RECEIVED ACK :" + pinpadResponse);
					return;
				} else if (pinpadResponse.contains("SFL") || pinpadResponse.contains("XDAT")
						 || pinpadResponse.contains("XVER") || pinpadResponse.contains("XEVT")
						 || pinpadResponse.contains("XCLS") || pinpadResponse.contains("XDTX")) {
					this.setTimeout(0);
					setCctResponse(pinpadResponse);
					que.poll();
					nakCounter = 0;
					writeSerial(Constants.ACK_VALUE, false, 0);
					if (getmObject() != null) {
						synchronized (getmObject()) {
							getmObject().notify();
						}
					} else {
						LOG.info(logKey + "Autopush the object is set to the null");
					}
				} else if (pinpadResponse.equals(Constants.NAK_VALUE)) {
					// Example: NAKs arriving with the counter at 0, 1 and 2 each resend the queue
					// head with a 30 s timer; the fourth NAK finds 3, resets it and reports a
					// timeout. A NAK with an empty queue and a counter below 3 changes nothing.
					if (StringUtils.isNotBlank(que.peek()) && nakCounter < 3) {
						LOG.info(logKey + "Autopush NAK COUNTER IS ...." + nakCounter);
						writeSerial(que.peek(), false, 1);
						nakCounter++;
					} else {
						if (nakCounter >= 3) {
							nakCounter = 0;
							sendCommError();
						}
					}
				} else {
					// Acknowledge and then reply with the register identity. The sleeps hold this
					// object's lock, so other synchronized calls wait during them, and each
					// writeSerial with 0 also cancels any pending timeout.
					if (pinpadResponse.contains("<GetRegisterNameRequest>")) {
						writeSerial("<<STX>><<ACK>><<ETX>>", false, 0);
						Thread.sleep(1000);
						String posName = Utils.getPosName();
						String serialNumber = "";
						String macId = Utils.getMacAddress();
						// The serial number is the first 9 characters of the MAC with hyphens
						// removed, so "AA-BB-CC-DD-EE-FF" gives "AABBCCDDE". A null or shorter MAC
						// leaves it empty, and macId is then sent as it is.
						if (macId != null && macId.length() >= 9) {
							macId = macId.replace("-", "");
							LOG.info(logKey + "macId:" + macId);
							serialNumber = macId.substring(0, 9);
							LOG.info(serialNumber);
						}
						String aesdkVersion = Utils.getAesdkVersion();
						// IsRegister is sent as N once isRegistered is set and as Y before that.
						if (AutoPushUtility.isRegistered) {
							writeSerial("<<STX>>" + "<GetRegisterNameResponse>" + "&CorpID=" + Utils.getCorporateID()
									+ "&RegisterName=" + posName + "&Matrix=0222222&IsRegister=N"
									+ "&SerialNumber=" + serialNumber
									+ "&MacID=" + macId + "&AESDKVersion=" + aesdkVersion
									+ "&OSVersion=OS4690"
									+ "</GetRegisterNameResponse>" + "<<ETX>>", false, 0);

						} else {
							writeSerial("<<STX>>" + "<GetRegisterNameResponse>" + "&CorpID=" + Utils.getCorporateID()
									+ "&RegisterName=" + posName + "&Matrix=0222222&IsRegister=Y"
									+ "&SerialNumber=" + serialNumber
									+ "&MacID=" + macId + "&AESDKVersion=" + aesdkVersion
									+ "&OSVersion=OS4690"
									+ "</GetRegisterNameResponse>" + "<<ETX>>", false, 0);

						}

						Thread.sleep(1000);
					} else if (pinpadResponse.contains("<GetAESDKRegistrationRequest>&MERCHANTID=")) {
						writeSerial("<<STX>><<ACK>><<ETX>>", false, 0);
						Thread.sleep(1000);
						writeSerial("<<STX>>" + "<GetAESDKRegistrationResponse>&IsRegister=Y"
								+ "<GetAESDKRegistrationResponse>" + "<<ETX>>", false, 0);
						// Set after the reply, so only later register name replies see the new
						// value.
						AutoPushUtility.isRegistered = true;
						Thread.sleep(2000);
					} else {
						LOG.info(logKey + "Autopush pinpadResponse:" +pinpadResponse);
						// Only an ACK frame with nothing else around it sets the installed flag.
						if(pinpadResponse!=null && pinpadResponse.equals("<<STX>><<ACK>><<ETX>>")){
							AutoPushUtility.isAPSPInstalled = true;
						}
						// Heartbeat, reboot or port-query messages reset the two installation
						// flags and close the port; the next writeSerial reopens it.
						if((pinpadResponse!=null && pinpadResponse.contains("<<STX>><<HeartBeat_PED_Rebooted>>")) || pinpadResponse.contains("<<STX>><<HeartBeat>>")||pinpadResponse.contains("<<GETPOSCOM>>")){
							AutoPushUtility.isAutotInstallation=false;
							AutoPushUtility.isCTLSInstalled=false;
							Thread.sleep(1000);
							closeSerial();
						}
					}
				}
			} else {
				try {
					// A chunk that does not fit in the remaining space throws here and is logged,
					// and none of its bytes are stored.
					this.thePartialMessage.put(aByteArray);
				} catch (Exception e) {
					LOG.info(logKey + "Exception@ Auto addReadQueue",e);
				}
			}
		} catch (Exception e) {
			try {
				// Cancelling the timer means no timeout response follows a message that failed to
				// process.
				this.setTimeout(0);
				LOG.error(logKey + "Autopush Exception@addReadQueue",e);
			} catch (Exception e2) {
				LOG.info(logKey + "Exception@ Auto addReadQueue",e2);
			}
		}

	}

	/**
	 * Sets the response while holding the monitor's lock, so a caller woken by notify sees the new
	 * value when it reacquires that lock.
	 */
	public synchronized void notifySyncObject(String readBuffer) {
		try {
			if (getmObject() != null) {
				synchronized (getmObject()) {
					cctResponse = readBuffer;
					getmObject().notify();
				}
			} else {
				LOG.info(logKey + "AutoPush Object is Null");
			}
		} catch (Exception e) {
			LOG.info(logKey + "AutoPush Object is not Present"+e.getMessage());
		}
	}

	/**
	 * Closes any open port, opens one by COM number or by scanning, and sets 8 data bits, 1 stop
	 * bit and no parity at the configured baud rate. It then raises RTS and DTR, registers this as
	 * the event listener and fetches the streams. Returns true only when every step completes with
	 * the port still open.
	 */
	public synchronized boolean openSerial() {
		LOG.info(logKey + "Autopush Open Serial PIN Pad device");
		if (isPortOpen()) {
			try {
				this.closeSerial();
			} catch (Exception e) {
				LOG.info(logKey + "Autopush unable to close opened port .....: ",e);
			}
		}

		// Find defined port and open it
		try {
			// Get the port identifier
			if (StringUtils.isNotEmpty(String.valueOf(Utils.getComPort()))) {
				// Taken when the configured COM value renders as a non-empty string, and opens the
				// port by the name "COM" plus that value; otherwise the device scan runs.
				getWindowsSerialPortCommunication();//For windows machine
			} else {
				getSerialPortCommunication();//For linux system
			}

			if (!isPortOpen()) {
				LOG.info(logKey + "Autopush port is not opened");
				return false;
			}
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Exception:",e);
		}

		// set port parameters
		try {
			if (isPortOpen()) {
				int baudRate = Utils.getBaudRate();
				LOG.info(logKey + "Autopush Used baud rate:" + Utils.getBaudRate());
				this.theSerialPort.setSerialPortParams(baudRate,
						SerialPort.DATABITS_8,
						SerialPort.STOPBITS_1,
						SerialPort.PARITY_NONE);
			}
		} catch (UnsupportedCommOperationException e) {
			LOG.info(logKey + "Autopush Incorrect Port settings");
			// A "Closing port" message means the port is already gone, so only the reference is
			// dropped; other failures close it. In both cases the later steps see no open port and
			// the method returns false.
			if (e.getMessage().matches(".*Closing port.*")) {
				LOG.info(logKey + "Autopush Port already closed");
				LOG.info(logKey + "Autopush openSerial: Setting theSerialPort to null");
				this.theSerialPort = null;
			} else {
				this.closeSerial();
			}
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Incorrect Port settings:");
		}

		// set listeners
		try {
			if (isPortOpen()) {
				LOG.debug(logKey + "SET CTS RTS EVENTS");
				this.theSerialPort.setRTS(true);
				this.theSerialPort.setDTR(true);

				// With this object as the listener, incoming data arrives through serialEvent.
				this.theSerialPort.addEventListener(this);
				setSerialPortNotifications(true);

				// Open the input and output streams for the serial port
				LOG.info(logKey + "Open input and output streams");
				this.theInputStream = this.theSerialPort.getInputStream();
				this.theOutputStream = this.theSerialPort.getOutputStream();

				LOG.info(logKey + "Autopush Connected to port, canceling any reconnecting timers.");

				return true;
			}
		} catch (IOException ioe) {
			LOG.error(logKey + "Autopush IO Exception openSerial(): ",ioe);
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Exception openSerial(): ",e);
		}

		return (false);
	}

	public synchronized boolean isPortOpen() {
		return (this.theSerialPort != null);
	}

	/**
	 * Each close step has its own try, so a failure in one still lets the others run, and the
	 * finally always drops the port reference, which makes isPortOpen false. The stream fields
	 * keep their old values, but writeSerial checks isPortOpen before using them.
	 */
	public synchronized void closeSerial() {
		LOG.info(logKey + "Inside close  Autopush Close port");

		if (isPortOpen()) {
			try {
				// Remove listeners so they don't call anyone
				try {
					setSerialPortNotifications(false);
				} catch (Exception e) {
					LOG.info(logKey +" :380 Notification : "+e.getMessage());
				}

				// Close the streams
				try {
					this.theOutputStream.close();
					this.theInputStream.close();
				} catch (Exception e) {
					LOG.info(logKey +" :383 Auto push IO Stream Closing : "+e.getMessage());
				}

				// Close the serial port; it is set to null below
				this.theSerialPort.close();
				LOG.info(logKey + "Autopush Close port");
			} catch (Exception e) {
				LOG.error(logKey + "Autopush port is not closed properly");
			} finally {
				LOG.error(logKey + "Autopush closeSerial: Setting theSerialPort to null");
				this.theSerialPort = null;
			}
		}
	}

	/**
	 * Turns events on or off for data, CTS, DSR and break interrupts; serialEvent acts only on
	 * data events.
	 */
	protected synchronized void setSerialPortNotifications(boolean enable) {
		try {
			if (isPortOpen()) {
				// Set the serial listeners
				this.theSerialPort.notifyOnDataAvailable(enable);
				this.theSerialPort.notifyOnCTS(enable);
				this.theSerialPort.notifyOnDSR(enable);
				this.theSerialPort.notifyOnBreakInterrupt(enable);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Exception setSerialPortNotifications:",e);
		}
	}

	/**
	 * Acts only on DATA_AVAILABLE and reads inline while holding this object's lock. A read
	 * failure is logged only while AutoPushUtility.rebootHandler is set, and the flag is then
	 * cleared, so repeated failures are logged once until it is set again.
	 */
	@Override
	public synchronized void serialEvent(SerialPortEvent aSerialPortEvent) {
		// Switch on the type of event and take the proper action
		switch (aSerialPortEvent.getEventType()) {
			case SerialPortEvent.DATA_AVAILABLE:
				try {
					if ((this.theSerialPort != null) && (this.theInputStream != null) && (this.theInputStream.available() > 0)) {
						readSerial();
					}
				} catch (IOException e) {
					if (AutoPushUtility.rebootHandler) {
						LOG.info(logKey + "Autopush Exception while reading data:" + e);
						AutoPushUtility.rebootHandler = false;
					}
				} catch (Exception e) {
					if (AutoPushUtility.rebootHandler) {
						LOG.info(logKey + "Autopush Exception while reading data:" + e);
						AutoPushUtility.rebootHandler = false;
					}
				}
				break;

			case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
				break;

			case SerialPortEvent.BI:
				break;

			case SerialPortEvent.CD:
				break;

			case SerialPortEvent.CTS:
				break;

			case SerialPortEvent.DSR:
				break;

			case SerialPortEvent.FE:
				break;

			case SerialPortEvent.OE:
				break;

			case SerialPortEvent.PE:
				break;

			case SerialPortEvent.RI:
				break;

			default:
				LOG.info(logKey + "Autopush Unknown command received from serial event "
						+ "listener in PinPad.serialEvent() : " + aSerialPortEvent.getEventType());
				break;
		}
	}

	/**
	 * Opens "COM" plus the configured number with this class's name as owner and a 9000 ms open
	 * timeout, then fetches the streams. A port that is already owned, or one that is not serial,
	 * leaves theSerialPort null, so openSerial reports failure.
	 */
	public synchronized void getWindowsSerialPortCommunication() {
		try {
			CommPortIdentifier portIdentifier = CommPortIdentifier.getPortIdentifier("COM" + Utils.getComPort());
			LOG.info(logKey + "Autopush portIdentifier ::::" + CommPortIdentifier.getPortIdentifiers());
			if (portIdentifier.isCurrentlyOwned()) {
				LOG.info(logKey + "Autopush Error: Port is currently in use");
			} else {
				// Returns a new CommPort
				CommPort commPort = portIdentifier.open(this.getClass().getName(), 9000);

				if (commPort instanceof SerialPort) {
					this.theSerialPort = (SerialPort) commPort;
					this.theInputStream = this.theSerialPort.getInputStream();
					this.theOutputStream = this.theSerialPort.getOutputStream();
					if (isPortOpen()) {
						LOG.info(logKey + "Autopush Port opened successfully! Port Status is online");
					}
				} else {
					LOG.info(logKey + "Autopush Error:Only serial ports are handled by this example.");
				}
			}
		} catch (PortInUseException pe) {
			LOG.error(logKey + "Autopush PortInUseException: ",pe);
		} catch (Exception e) {
			LOG.error(logKey + "Autopush Exception in catch Block : ",e);
		}

	}

	public synchronized void getSerialPortCommunication() {
		// Set before the enumeration so the library limits its scan to these two devices, joined
		// by File.pathSeparator.
		String port = "/dev/ttyACM0" + File.pathSeparator + "/dev/ttyACM1"; // ACM devices
		try {
			System.setProperty("gnu.io.rxtx.SerialPorts", port);

			CommPortIdentifier serialPortIdentifier = null;

			Enumeration portEnum = CommPortIdentifier.getPortIdentifiers();

			// iterate through, looking for the port
			while (portEnum.hasMoreElements()) {
				CommPortIdentifier currentPortIdentifier = (CommPortIdentifier) portEnum.nextElement();

				LOG.warn(logKey + "1034 getSerialPortCommunication : AVAILABLE PORT  " +
						currentPortIdentifier.getName() + " TYPE OF PORT " +
					   currentPortIdentifier.getPortType() + " CURRENT OWNER " +
					   currentPortIdentifier.getCurrentOwner());

				// take the first serial port found
				if ((currentPortIdentifier.getPortType() == CommPortIdentifier.PORT_SERIAL) && (serialPortIdentifier == null)) {
					// The first serial port found is used; later ones are only logged.
					serialPortIdentifier = currentPortIdentifier;
				}
			}

			if (null == serialPortIdentifier) {
				LOG.info(logKey + "1044 getSerialPortCommunication : Serial port not found " +
					   "(searched for " + port + ")- config is COM :" + Utils.getComPort());
			} else {
				LOG.warn(logKey + "1046 getSerialPortCommunication : Found port: " +
						serialPortIdentifier.getName() + " with type " +
					   serialPortIdentifier.getPortType() + " for COM :" + Utils.getComPort());

				if (!serialPortIdentifier.isCurrentlyOwned()) {
					LOG.info(logKey + "1048 getSerialPortCommunication : Port not owned...attempt to open port : " + serialPortIdentifier.getName());

					if (!isPortOpen()) {
						// Opened with the device name as owner and a 2000 ms timeout; the cast
						// holds because only serial-type identifiers are chosen above.
						this.theSerialPort = (SerialPort) serialPortIdentifier.open(serialPortIdentifier.getName(), 2000);
					}
					if (isPortOpen()) {
						LOG.info(logKey + "1054 AutoPushManager getSerialPortCommunication : Port " +
								serialPortIdentifier.getName() + " opened successfully! Port Status is online");
					}
				} else {
					LOG.info(logKey + "1057 getSerialPortCommunication : COM Port already owned - " +
						   "Current Owner : " + serialPortIdentifier.getCurrentOwner());
				}
			}
		} catch (PortInUseException pe) {

			// Any failure closes whatever was opened, so openSerial sees no port.
			LOG.warn(logKey + "1061 getSerialPortCommunication : PortInUseException: " + pe);
			this.closeSerial();
		} catch (Exception e) {
			this.closeSerial();
			LOG.warn(logKey + "1066 getSerialPortCommunication : Exception: " + e);
		}

	}

	public Object getmObject() {
		return mObject;
	}

	public void setmObject(Object mObject) {
		this.mObject = mObject;
	}

	/**
	 * Removes the queue head inside the log call, builds a TRY AGAIN response wrapped in
	 * TimedOutResponse tags, stores it and notifies the waiting caller. It is reached from the
	 * timer and after a fourth NAK.
	 */
	private void sendCommError() {
		LOG.info(logKey + "Autopush TIMED OUT......!" +que.poll());
		String timeOutResponse = "<TimedOutResponse>" +
				Constants.STX_VALUE + "<R>" +
					Constants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") +
					"<X>" + "TRY AGAIN" +
				Constants.ETX_VALUE + "</TimedOutResponse>";
		setCctResponse(timeOutResponse);
		notifySyncObject(timeOutResponse);
	}

	/**
	 * Runs on the Timer's own thread; cancelling that Timer in setTimeout is what stops it once an
	 * answer arrives.
	 */
	class CommTimerTask extends TimerTask {

		@Override
		public void run() {
			sendCommError();
		}
	}

}
