package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

import org.apache.commons.lang3.StringUtils;

/**
 * Serial-port listener that passes a received response, as text in pedResponse, to whichever thread
 * waits on obj.
 */
public class SerialPortEvents implements SerialPortEventListener {

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(SerialPortEvents.class.getSimpleName());

	public Object obj = null;
	public String pedResponse = "";

	private final StringBuilder pendingResponse = new StringBuilder();

	private SerialPort serialPort = null;
	private final String logKey = "{[DORTERIO] INIT AESDK} ";

	@Override
	public void serialEvent(SerialPortEvent serialEvent) {
		byte[] coreReq;
		// Event type 1 is the jssc RXCHAR event; all other events are ignored.
		if (serialEvent.getEventType() == 1) {
			try {
				synchronized (this) {
					// Pausing about 9 ms lets bytes that arrive just after the event be read in
					// the same readBytes call.
					wait(9);
				}
				coreReq = serialPort.readBytes();
				if ((coreReq != null) && (coreReq.length > 0)) {
					readSerial(coreReq);
				}
			} catch (Exception e) {
				System.out.println("Exception @Read Serial");
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param coreReq
	 *            data read from the serial port; hands a complete response to the waiting thread
	 */
	private void readSerial(byte[] coreReq) {
		pendingResponse.append(new String(coreReq));
		String request = pendingResponse.toString();
		// Chunks are buffered until one of these markers arrives. Each hand-off replaces
		// pedResponse with the buffered data, and with no waiter set the data is discarded.
		if (StringUtils.isNotBlank(request) && (request.contains("<<ETX>>") || request.contains("<<ETX>>") || request.contains("07.INGNAR")
				|| request.contains(EnterpriseConstants.HEX_ACK_VAL) || request.contains("XVER"))) {
			pendingResponse.setLength(0);
			if (getObj() != null) {
				synchronized (getObj()) {
					setPedResponse(request);
					getObj().notify();

				}
			}

		}
	}

	/**
	 * @param portname
	 * 
	 *            This method create new serial port with given port name as parameter
	 */
	public void createPEDSocket(String portname) {
		try {
			serialPort = new SerialPort(portname);
			// Open serial port
			if (!serialPort.isOpened()) {
				serialPort.openPort();
				LOG.info(logKey + "Socket is opened for port " + portname);
				// Set serial port parameters
				if (!StringUtils.contains(System.getProperty("os.name").toLowerCase(), "windows")) {
					// Outside Windows the listener is registered with an explicit event mask; on
					// Windows the jssc default is used.
					serialPort.addEventListener(this, 153);
				}else {
					serialPort.addEventListener(this);
				}
				serialPort.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
			}

		} catch (Exception e) {
			// Failures are only logged; the port then stays closed and writeToSocket writes
			// nothing.
			LOG.info(logKey + "Exception @ createPEDSocket " + " " + e.getMessage());

		}
	}

	/**
	 * This method is to close serial port
	 */
	public void closeSocket() {
		try {
			if (serialPort != null && serialPort.isOpened()) {
				LOG.info(logKey + "  CLOSING PORT " + " " + serialPort.getPortName());
				// Pending buffers are purged before the port is closed.
				serialPort.purgePort(12);
				serialPort.purgePort(3);
				serialPort.closePort();
			} else {
				LOG.info(logKey + "Port is not opened..!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

	public String getPedResponse() {
		return pedResponse;
	}

	public void setPedResponse(String pedResponse) {
		this.pedResponse = pedResponse;
	}

	/**
	 * @param writeBytes
	 *            request to sent to device
	 */
	public void writeToSocket(String writeBytes) {
		// Writes nothing, without any error, when the port is not open.
		if (checkConnectivity()) {
			LOG.info(logKey + "Request Written to CCT : " + writeBytes);
			try {
				serialPort.writeBytes(writeBytes.getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return true if port is open
	 */
	private boolean checkConnectivity() {
		boolean isConnected = false;
		try {
			if (serialPort != null) {
				isConnected = serialPort.isOpened();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return isConnected;
	}
}
