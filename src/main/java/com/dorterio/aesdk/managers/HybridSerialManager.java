package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.HybridInstallation;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * HybridSerialManager ----- --- This class handles the serial port
 * communication between PED and Web API
 *
 */

public class HybridSerialManager implements SerialPortEventListener, IntrManager {

	private static final String logKey = "";
	
	/**
	 * Logger instance
	 * 
	 */

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(HybridSerialManager.class.getSimpleName());

	
	/**
	 * isAbort handles the thread whether it has to abort the current process or
	 * not
	 * 
	 */
	public static volatile boolean isAbort = false;


	/**
	 * lastElement Handles the Monitor thread when the response is received from
	 *             PED
	 * 
	 */
	public volatile static boolean lastElement = false;

	private static boolean chipinserted=false;
	
	/** The Boolean value to set auto installation flow: 
	 * * If true - Application will initiate/continue in Auto Installation Flow.
	 * If false - Application will not start Auto Installation Flow
	 */
	public volatile boolean isAutoInstFlow = true;

	
	/**
	 * Serial port used for communication between PED and Web API
	 * 
	 */
   
	private volatile SerialPort serialPort = null;
	/**
	 * RequestQ handles the all the request that is sent to PED through Web API
	 * 
	 */
	private volatile BlockingQueue<String> requestQ = new ArrayBlockingQueue<String>(20);

	/**
	 * CCT response contains the PED response data
	 * 
	 */
	private volatile String cctResponse = "";

	/**
	 * Object that is notified for request
	 * 
	 */
	private volatile Object mObject;

	/**
	 * Request written by Web API currently
	 * 
	 */
	private volatile String currentRequestWritten = "";

	/**
	 * 
	 * Whether PED is Busy
	 * 
	 */
	private volatile boolean isPedBusy = false;

	/**
	 * 
	 * for synchronizing the request
	 * 
	 */
	private Semaphore lock = new Semaphore(1);

	/**
	 * 
	 * ConcurrentHashmap that is accessed by ceatain threads. map contains the
	 * data about request send to PED
	 * 
	 */
	private ConcurrentHashMap<String, RequestInformation> requestMap = new ConcurrentHashMap<String, RequestInformation>();

	/**
	 * Timer for handling time individually send to PED
	 * 
	 */
	private Timer timeOutHanlder = new Timer();

	/**
	 * buffer to append the content that is received from PED
	 * 
	 */
	private volatile StringBuilder sBuffer = new StringBuilder();

	/**
	 * field used to store previous heart beat from PED
	 */
	private volatile String prevHearBeat = "<<STX>><<HeartBeat>><<ETX>>";

	/**
	 * WatchDog for monitoring the PORT
	 * 
	 */
	private Timer watchDog = new Timer();

	/**
	 * 
	 *  * Whether request is sent to PED
	 */
	private boolean isReqSent;
	
	/**
	 * 
	 * StringBuffer for appending signature data
	 */
	private StringBuffer signatureBuffer = new StringBuffer();

	/**
	 * Heart Beat Monitor which gets the last heart beat from PED and closing
	 * the port and creating the port
	 */
	private Timer heartBeatportMonitor = new Timer();

	
	/**
	 * Last HeartBeat time at which Heartbeat is received.
	 */	
	private volatile long lastHbTime = 0;

	/**
	 * Number of port reopen attempts since the last complete packet from PED.
	 */
	private volatile int hbCounter = 0;
	
	/**
	 * To start Heart Beat Monitoring again
	 */
	private HeartBeatMonitor heartbeatmonitor = null;
	
	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#closeStream()
	 */
	@Override
	public void closeStream() {
		LOG.info("Inside closeStream ");
		try{
			if (serialPort!=null && serialPort.isOpened()) {
				LOG.info(" CLOSING PORT ");
				// Pending writes and reads are aborted before closing, so nothing left over is
				// delivered after a reopen.
				serialPort.purgePort(SerialPort.PURGE_TXABORT);
				serialPort.purgePort(SerialPort.PURGE_RXABORT);
				serialPort.closePort();
				
			}
		}catch(Exception e){
			LOG.error(" EXCEPTION @ OPEN PORT",e);
		}
		
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#checkConnectivityStatus()
	 */
	@Override
	public boolean checkConnectivityStatus() {
		LOG.info("Inside checkConnectivityStatus ");
		boolean isPortOpened = false;
		try{
			isPortOpened = serialPort != null && serialPort.isOpened();
		}catch(Exception e){
			LOG.error("Exception @ isPortOpen",e);
		}
		// Checking connectivity has a side effect: a port that is not open is always closed again.
		if(!isPortOpened){
			LOG.info(" Physical Connection Not Found");
			closeStream();
			
		}
		return isPortOpened;
	}

	/**
	 * Handles various events from port
	 * 
	 * @param serialPortEvent
	 * serialEvent
	 * 
	 */
	@Override
	public void serialEvent(SerialPortEvent serialPortEvent) {
		switch (serialPortEvent.getEventType()) {
		case SerialPortEvent.BREAK:

			LOG.info("BREAK event received");
			break;
		case SerialPortEvent.CTS:
			// Activate Watch Dog
			LOG.info("**** CTS EVENT RECEIVED ****"+serialPortEvent.getEventValue());
			// A CTS value of 0 means the PED dropped the line. The port is closed, and the
			// watchdog retries opening it every 5 s.
			if(serialPortEvent.getEventValue()==0){
				closeStream();
				startPortMonitor();

			}
			break;
		case SerialPortEvent.ERR:
			try {
				LOG.info("#### ERR OCCURED ####" + serialPortEvent.getEventValue());
			} catch (Exception e) {
				LOG.error("Exception@ SerialEvent", e);
			}
			break;
		case SerialPortEvent.RING:
			// Not supported by linux; logged the same way as DSR
		case SerialPortEvent.DSR:
			LOG.info("DSR event received" + serialPortEvent.getEventValue());

			break;
		case SerialPortEvent.RXFLAG:
			break;			
		case SerialPortEvent.TXEMPTY:
			break;

		case SerialPortEvent.RXCHAR:
			try {
				byte[] buffer = serialPort.readBytes();
				if (buffer!=null && buffer.length>0)
					readSerial(buffer);
				
			} catch (Exception ex) {
				LOG.error("Exception@ SerialEvent", ex);
			}
			break;
		}

	}

	/**
	 * reads the bytes to read
	 * 
	 * @param coreReq bytes received from the port
	 * 
	 */
	public void readSerial(final byte[] coreReq) {
		LOG.info("Inside readSerial ");
		try {	
			// Port reads can split a packet. Data accumulates here until both <<STX>> and <<ETX>>
			// are present, and the buffer is cleared only once a packet is handled.
			sBuffer.append(new String(coreReq));
			String request = org.apache.commons.lang3.StringUtils.trim(sBuffer.toString());

			if(StringUtils.isNotBlank(request) && request.contains("<<ETX>>") && request.contains(
					"<<STX>>") && 
					!request.contains(EnterpriseConstants.ETX_VALUE) && HybridInstallation.isIngFlowStarted){			
				// The buffer is cleared, but the local request still holds this packet, so the
				// framed-packet branch below also runs for it.
				sBuffer.delete(0, sBuffer.length());
				setCctResponse(request);
				LOG.info(" INGENICO AUTO INSTALLATION IS COMPLETED BREAKING THE LOOP"+request);
				if(getmObject()!=null){
					synchronized (getmObject()) {	
						getmObject().notify();
					}	
				}

			}	
			
			if(StringUtils.isNotBlank(request) && request.contains("<<STX>>") 
					 && request.contains("<<ETX>>")){
				// complete packet received from PED
				hbCounter = 0;
				lastHbTime = System.currentTimeMillis();
				setAutoInstFlow(false);
				sBuffer.delete(0, sBuffer.length());
				if (request.contains("<<STX>><<ACK>><<ETX>>")
						|| request.contains("<<STX>><<BYPASSACK>><<ETX>>")) {
					LOG.info("       ACK RECEIVED       ");
					if(isReqSent && !requestMap.containsKey("CCTTicketDisplay")){
						isReqSent = false;
						// An ACK for a queued request means it reached the PED, so it is taken off
						// the queue and its 5 s ACK timer is replaced by the response timer. When
						// a CCTTicketDisplay entry is pending, the ACK itself is treated as the
						// final answer instead.
						handleTimeOut(2, requestMap.get(requestType(requestQ.poll())));
					}else if(isReqSent){
						isReqSent = false;
						// The peek and the poll read the same head entry: peek to cancel its timer
						// through trigger 0, then poll to remove it while an APPROVAL timed-out
						// response is sent back to the waiting caller.
						handleTimeOut(0, requestMap.get(requestType(requestQ.peek())));
						sendCommError(12, requestMap.get(requestType(requestQ.poll())));
					}else{
						LOG.info("Nothing to Writee");
					}
				}
				if (request.contains("&TxnDetails=")) {
					isReqSent = false;
					if (request.contains("<<STX>>[P]")) {
						if(request.contains("SignatureResponse")) {
							String signatureType = StringUtils.substringBetween(request, "&SignatureType=","&SignatureData=");
							if(signatureType.equalsIgnoreCase("02")){//signature data is present 
								// While NextPacket is not N, each packet's signature data is
								// appended and ACKed, and the method returns to wait for the next
								// packet. On the last packet, the data segment is replaced with
								// everything accumulated, which includes that last packet.
								if(collectSignatureData(request)){
									writeToPort("<<STX>><<ACK>><<ETX>>");
									return;
								}
								else
									request = request.replace(StringUtils.substringBetween(request, "&SignatureData=","&ResponseCode="), signatureBuffer.toString());
							}
						}
						LOG.info(" Request From PED : :" + request);
						writeToPort("<<STX>><<ACK>><<ETX>>");
						String typeForTranser = responseType(request);
						handleTimeOut(0, requestMap.get(typeForTranser));
						notifyRequest(requestMap.get(typeForTranser), request);
					} else if (request.contains("<<HeartBeat_PED_Rebooted>>&TxnDetails=")) {
						writeToPort(getPedRebootedResponse("Y"));
					}
					
				} else if ((request.contains("<<STX>><<HeartBeat>>"))&& !(request.contains("IDLE_DATA"))) {
					chipinserted=false;
					// heartbeat received: send the pending request or an ALIVE reply
					if (!(StringUtils.isBlank(requestQ.peek())) && (!isReqSent)) {	
						writeToPort(requestQ.peek());
						handleTimeOut(1, requestMap.get(requestType(requestQ.peek())));
						isReqSent = true;
					} else {
						writeToPort("<<STX>><<ALIVE>><<ETX>>");
					}
				} else if(request.contains("<<STX>><<HeartBeat>>") && request.contains("IDLE_DATA")) {
					if(!(StringUtils.isBlank(requestQ.peek())) && (!isReqSent)) {
						chipinserted=parseIdleData(request);
						if(chipinserted) {
							handleTimeOut(20, requestMap.get(requestType(requestQ.peek())));
						}else{
							LOG.info("UNKNOWN EVENT OCCURED ");
						}
					}
					//send alive response
					writeToPort("<<STX>><<ALIVE>><<ETX>>");
					chipinserted=false;
					
				
					
				} else if (request.contains("GETPOSCOM")) {
					LOG.info("Request from PED :: " + org.apache.commons.lang3.StringUtils.trim(request));
					writeToPort(getPosComResponse());
					if(getmObject()!=null){
						synchronized (getmObject()) {	
							getmObject().notify();
						}		
					}	
				}else if(request.contains("<<NAK>>")) {
					LOG.info(" Recieved NAK ");
				}
				else if (request.contains("<GetRegisterNameRequest>")) {
					// Registration and install-status requests get an ACK first, then a 1 s pause,
					// then the response.
					LOG.info("GetRegisterNameRequest from PED :: " + request.trim());
					writeToPort("<<STX>><<ACK>><<ETX>>");
					Thread.sleep(1000);
					writeToPort(getRegisternameRespone());
					
				}else if (request.contains("<GetAESDKRegistrationRequest>&MERCHANTID=")) {
					LOG.info("GetAESDKRegistrationRequest from PED :: " + request.trim());
					writeToPort("<<STX>><<ACK>><<ETX>>");
					Thread.sleep(1000);
					writeToPort(sendAesdkRegistrationResponse());
					
				}else if (request.contains("<<STX>><GetInstallStatusRequest>")) {
					LOG.info("GetInstallStatusRequest from PED :: " + request.trim());
					writeToPort("<<STX>><<ACK>><<ETX>>");
					Thread.sleep(1000);
					writeToPort(Utils.getInstallStatusResponse(request.trim(), 9701));
					
				}else if(request.contains("<<STX>><UpdateInstallStatusRequest>")) {
					LOG.info("UpdateInstallStatusRequest from PED :: " + request.trim());
					writeToPort("<<STX>><<ACK>><<ETX>>");
					Thread.sleep(1000);
					writeToPort(Utils.updateInstallStatusResponse(request.trim()));
					
				} else {
					LOG.info(" ******************** response received  " + request);
				}
			} else if(StringUtils.isNotBlank(request) && request.contains(EnterpriseConstants.ETX_VALUE) && !HybridInstallation.isIngFlowStarted){ 
				if (request.contains(EnterpriseConstants.ETX_VALUE) && (request.contains("XVER")|| request.contains("SFL")
						|| request.contains("XDAT") || request.contains("XSETVAR"))){	

					sBuffer.delete(0, sBuffer.length());
					LOG.info(" Response from CCT :: " + request.trim());
					writeToPort(EnterpriseConstants.HEX_ACK_VAL);
					if (getmObject() != null) {
						synchronized (getmObject()) {
							setCctResponse(request);
							getmObject().notify();
						}
					}
				}
			}else if(request.contains(EnterpriseConstants.HEX_ACK_VAL)){
				LOG.info("Received ACK ");
			}else if (request.contains("07.INGNAR") 
					&& HybridInstallation.isIngFlowStarted
					&& request.contains(EnterpriseConstants.ETX_VALUE) && 
					request.contains(EnterpriseConstants.STX_VALUE)) {
				sBuffer.delete(0, sBuffer.length());
					setCctResponse(request);
					LOG.info(" RESPONSE FROM PED/CCT : :" + request);
					writeToPort(EnterpriseConstants.HEX_ACK_VAL);
					LOG.info(" ACK SENT TO THE PED : : " + EnterpriseConstants.HEX_ACK_VAL);
					if(getmObject()!=null){
						synchronized (getmObject()) {	
							getmObject().notify();
						}	
					}	
				}

		} catch (Exception e) {
			LOG.error(" Exception @ readSerial ", e);
		}
	}

	/**
	 * Filters out the heartbeat and ACK packets from the PED response
	 * 
	 * @param response
	 *            string
	 * 
	 * @return string = response returned by filterResponse
	 * 
	 * 
	 */
	public String filterResponse(String response) {
		LOG.info("Inside filterResponse ");
		try {
			// Heartbeat and ACK markers that reached cctResponse are removed before the caller
			// sees it. The rebooted-heartbeat marker is stripped only up to its trailing
			// underscore.
			response = response.replace("<<STX>><<HeartBeat>>", "");
			response = response.replace("<<STX>><<HeartBeat_PinPad_Rebooted_", "");
			response = response.replace("<<STX>><<ACK>><<ETX>>", "");
			response = response.replaceAll("<<STX>><<BYPASSACK>><<ETX>>", "");
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @  filterResponse " + e);
		}
		return response;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#writeToPort(String)
	 */
	@Override
	public void writeToPort(String requestToCct) {		
		try {	//writing request to serial port			
			// ALIVE replies go out on every heartbeat and are left out of the log.
			if(!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>", requestToCct)){
				LOG.info(" Request Written" + requestToCct);
			}
			serialPort.writeString(requestToCct);				
		} catch (Exception e) {
			LOG.info("Exception @ writeToSocket ", e);
		}

	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#createPEDSocket()
	 */

	@Override
	public boolean createPEDSocket() {
		LOG.info("Inside createPEDSocket ");
		try {
			InstallationUtils.killDdlProcess();
			if (!checkConnectivityStatus()) {
				LOG.info(" OPENING PORT :: " + Utils.getComPort());
				if (serialPort != null && serialPort.isOpened()){
					LOG.info(" PORT IS ALREDY OPENED CLOSING PORT ");
					closeStream();
				}
				serialPort = new SerialPort(Utils.getComPort());
				if (serialPort != null && !serialPort.isOpened()) {
					serialPort.openPort();
					//build mask for respecive events
					if(!StringUtils.contains(System.getProperty("os.name").toLowerCase(),"windows")){
						LOG.info("************* MAsking for linux **************");
						serialPort.addEventListener(this,  SerialPort.MASK_ERR | SerialPort.MASK_RXCHAR | SerialPort.MASK_CTS | SerialPort.MASK_DSR);	
					}else{
						LOG.info("************* MAsking for windows **************");
						serialPort.addEventListener(this);
					}
					
					// The 115200 baud rate matches the value announced to the PED in the SETPOSCOM
					// reply.
					serialPort.setParams(SerialPort.BAUDRATE_115200, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
							SerialPort.PARITY_NONE);
				}else{
					LOG.info(" Unable to Open the port ");
				}
			}else{
				// An already open port is closed here, so the final check then returns false.
				closeStream();
				LOG.info(" Invalid Port Setting closing port");
			}
			
		} catch (Exception e) {
			LOG.info(" Exception @ isPortOpened " + e.getMessage());
			closeStream();
		}
		// This check also closes the stream when the port failed to open.
		return checkConnectivityStatus();
	}


	/**
	 * Returns the TxnType value found in the response
	 * 
	 * @param response
	 *            string
	 * 
	 * @return string = requestType returned by getTransType
	 * 
	 * 
	 */
	public String getTransType(String response) {
		LOG.info("Inside getTransType ");
		String transType = "";
		try {
			// substringBetween returns null when either marker is missing, and null is then
			// returned.
			transType = org.apache.commons.lang3.StringUtils.substringBetween(response, "&TxnType=", "&");
			LOG.info("Transaction Type :" + transType);
		} catch (Exception e) {
			LOG.error(" Exception @getTransType ", e);
		}
		return transType;
	}

	/**
	 * finds out the request type from the String
	 * 
	 * @param request
	 * 
	 */
	@Override
	public String requestType(String request) {
		LOG.info("Inside requestType ");
		try {
			// The 12 skips "&TxnDetails=". For example,
			// "&TxnDetails=<CloseTransactionRequest>&..." yields "CloseTransaction". Any parse
			// failure returns an empty string.
			request = request.substring(request.indexOf("&TxnDetails=") + 12);

			request = request.substring(0, request.indexOf("&"));

			request = request.substring(request.indexOf("<") + 1, request.indexOf("Request"));

			LOG.info("REQUEST TYPE SENT " + request);

			return request;
		} catch (Exception e) {
			LOG.error("Exception in requestType");
		}
		return "";
	}

	/**
	 * error response when PED is not connected
	 * 
	 * @return string
	 * 
	 */

	@Override
	public String getErrorResponse() {

		return "PINPAD IS NOT CONNECTED";
	}

	/**
	 * Returns the current request written in the PED
	 * 
	 * @return string
	 * 
	 */
	@Override
	public String getCctRequest() {
		return currentRequestWritten;
	}

	/**
	 * Sets the current request
	 * 
	 * @param cctRequest string
	 * 
	 */
	@Override
	public synchronized void setCctRequest(String cctRequest) {
		LOG.info("Inside setCctRequest ");
		try {

			lock.acquire(1);
			try {
			String requestKey = requestType(cctRequest);
			LOG.debug("Request Key is :: " + requestKey);	
			LOG.debug("Request Map  :: " + String.valueOf(requestMap.get(requestKey)));
			LOG.debug("RequestMap size is  :: " + requestMap.size());	
			LOG.debug("Request Map is " + requestMap);
			// At most one request may be pending at a time. CloseTransaction and ByPassScreen are
			// still accepted while another request is pending, so they can stop or override it.
			// The map is keyed by request type, so a second request of the same type replaces the
			// first entry.
			if (requestMap.size() >= 1 && !requestKey.equalsIgnoreCase("CloseTransaction") 
					&& !requestKey.equalsIgnoreCase("ByPassScreen")) {
				LOG.info("PED IS BUSY PROCESSION ANOTHER REQUEST");
				// A rejected request gets no RequestInformation. The busy answer reaches its
				// caller 300 ms later through notifyAll on mObject.
				handleTimeOut(10, null);
			} else {
				RequestInformation requestObject = new RequestInformation();
				requestObject.setRequestToMaintain(cctRequest);
				requestObject.setRequestSendType(requestKey);
				requestObject.setObject(getmObject());
				requestMap.put(requestKey, requestObject);
				// put blocks once 20 requests are queued, and it waits while this monitor and the
				// semaphore are held.
				requestQ.put(cctRequest);
				handleTimeOut(3, requestObject);
				LOG.info(" REQUEST ADDED " + Utils.maskCCTRequest(cctRequest));
			}
			} finally {
				lock.release();
			}

		} catch (Exception e) {
			LOG.info("Excepion @ setRequest", e);
		}
	}

	/**
	 * This handles the different scenarios ON ACK,NEXT RESPONSE,CLOSE
	 * TRANSACTION TIMEOUT
	 * 
	 * @param trigger
	 *            int - In HandleTimeOut certain messages are received based on
	 *            the operation. Eg.(Wait 5 seconds for an ACK or Wait till 30
	 *            sec for a request to be picked up)
	 * 
	 * @param reqInfoTriggerObj
	 *            RequestInformation object
	 * 
	 */

	private void handleTimeOut(int trigger, RequestInformation reqInfoTriggerObj) {
		LOG.info("Inside handleTimeOut ");
		try {
			// Triggers below 5, and trigger 20, run on a Timer owned by the request, so each
			// request can have its own timeout. All other triggers share timeOutHanlder, and each
			// call cancels whatever that timer had scheduled.
			if (trigger < 5 || trigger == 20) {
				LOG.info(" Transaction Trigger with" + trigger);
				if (reqInfoTriggerObj != null) {
					if (reqInfoTriggerObj.getTimer() != null ) {
						reqInfoTriggerObj.getTimer().cancel();
						reqInfoTriggerObj.getTimer().purge();
					}
					// A new Timer is created and scheduled only for triggers 3, 1, 2 and 20.
					// Trigger 0, used when a response arrives, therefore just cancels the
					// pending timeout.
					if (trigger != 0) {
						reqInfoTriggerObj.setTimer( new Timer()); 
					}

					if (trigger == 3) {
						LOG.info("Sheduled this with Trigger HB_TRIGGER");
						reqInfoTriggerObj.getTimer().schedule(new TimeOutHandler(trigger, reqInfoTriggerObj), 30000L);
					} else if (trigger == 1) {
						LOG.info("Sheduled this with Trigger ACK_TRIGGER");
						reqInfoTriggerObj.getTimer().schedule(new TimeOutHandler(trigger, reqInfoTriggerObj), 5000L);
					} else if (trigger == 2) {
						LOG.info("Sheduled this with Trigger RES_TRIGGER ");		
						String r_type = reqInfoTriggerObj.getRequestSendType();
						double cctWatingtime = Utils.getCctWaitingTime();
						if (StringUtils.isNotBlank(r_type) && (EnterpriseConstants.API_LIST.contains(r_type))) {
							cctWatingtime = EnterpriseConstants.API_TIMOUT_MAP.get(r_type).intValue();
							System.out.println("*******************"+cctWatingtime);
						}
						// The cast applies to the seconds value before the multiply, so fractional
						// seconds are truncated. For example, 2.5 becomes 2 and the delay is 2000
						// ms; 90 gives 90000 ms.
						reqInfoTriggerObj.getTimer().schedule(new TimeOutHandler(trigger, reqInfoTriggerObj), (long) cctWatingtime * 1000);
						LOG.info(" " + cctWatingtime);
					}else if(trigger==20) {
						LOG.info("Schedule this with Trigger CHIP NOT REMOVED");
						reqInfoTriggerObj.getTimer().schedule(new TimeOutHandler(trigger, reqInfoTriggerObj), Calendar.getInstance().getTime());
					}
				} else {
					LOG.info(" REQUEST INFORMATION IS NULL ");
				}
			} else {
				LOG.info("Auto installation with trigger :" + trigger);		
				//reset the task
				timeOutHanlder.cancel();
				timeOutHanlder.purge();
				Timer timer = new Timer();
				timeOutHanlder = timer;
				if (trigger == 5) {
					timer.schedule(new TimeOutHandler(trigger, null), 30000L);
				} else if (trigger == 6) {
					timer.schedule(new TimeOutHandler(trigger, null), 60000L);
				} else if (trigger == 10) {
					timer.cancel();
					timer = new Timer();
					timeOutHanlder = timer;
					timer.schedule(new TimeOutHandler(trigger, null), 300L);
				}

			}
		} catch (Exception e) {
			LOG.info(" Exception @ handleTimeOut ", e);
		}

	}

	/**
	 * sendCommError sends the different ERRORs based on the trigger
	 * 
	 * @param trigger
	 * @param rtm
	 *            RequestInformation object
	 * 
	 */
	private void sendCommError(int trigger, RequestInformation rtm) {
		LOG.info("Inside sendCommError TRIGGER IS :" + trigger);
		try {
			// Removing the request keeps it from being written on the next heartbeat. Triggers of
			// 0 or below only remove it and notify nobody.
			if (trigger > 0) {
				if (rtm != null && requestQ.contains(rtm.getRequestToMaintain())) {
					LOG.info("Removed Request IS FOR HB TO " + trigger
							+ requestQ.remove(rtm.getRequestToMaintain()));
				}		
				String cctResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE
						+ "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN")
						+ "<X>" + "TRY AGAIN" + EnterpriseConstants.ETX_VALUE
						+ "</TimedOutResponse>";
				// Trigger 12 reports APPROVAL, because a CCTTicketDisplay ACK counts as
				// completion. Triggers not listed here send TRY AGAIN.
				if (trigger == 12) {

					cctResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE
							+ "<R>" + EnterpriseConstants.RESPONSE_CODES_MAPPING.get("SUCCESS")
							+ "<X>" + "APPROVAL" + EnterpriseConstants.ETX_VALUE
							+ "</TimedOutResponse>";
					LOG.info(" Sending the time out Status:" + trigger + " " + cctResponse);
					setCctResponse(cctResponse);
					notifyRequest(rtm, cctResponse);
				}else if (trigger == 20) {
					cctResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE
							+ "<R>"
							+ EnterpriseConstants.CCT_RESPONSE_CODE_MAPPING.get("Chip Card Not Removed")
							+ "<X>" + "Chip Card Not Removed" + EnterpriseConstants.ETX_VALUE
							+ "</TimedOutResponse>";
					LOG.info(" Sending the time out Status:" + trigger + " " + cctResponse);
					setCctResponse(cctResponse);
					notifyRequest(rtm, cctResponse);
				}else if (trigger == 10) {
					cctResponse = "<TimedOutResponse>" + EnterpriseConstants.STX_VALUE
							+ "<R>"
							+ EnterpriseConstants.RESPONSE_CODES_MAPPING.get("PED IS BUSY") + "<X>"
							+ "PED IS BUSY" + EnterpriseConstants.ETX_VALUE + "</TimedOutResponse>";
					// There is no RequestInformation for a rejected request, so every thread
					// waiting on mObject is woken, and each reads the same PED IS BUSY response.
					synchronized (getmObject()) {
						LOG.info("Notified RI is " + rtm);					
						setCctResponse(cctResponse);						
						// The sleep happens with the monitor held, so waiters wake at least 100 ms
						// after the response is stored.
						Thread.sleep(100);
						getmObject().notifyAll();
					}
					return;
				} else {
					
					LOG.info(" Sending the time out Status:" + trigger + " " + cctResponse);
					setCctResponse(cctResponse);					
					notifyRequest(rtm, cctResponse);
				}
			} else {
				if (rtm != null && requestQ.contains(rtm.getRequestToMaintain())) {
					LOG.info("Removed Request IS FOR TICKET DISPLAY TO " + trigger
							+ requestQ.remove(rtm.getRequestToMaintain()));
				}
				
			}
		} catch (Exception e) {
			LOG.error("Exception @ sendCOmmeror " + e.getCause());
		}

	}

	/**
	 * notifyRequest notifies the request to the different threads based on the
	 * trigger case message is received from PED
	 * 
	 * @param rtm
	 * @param response
	 * 
	 */
	@Override
	public void notifyRequest(RequestInformation rtm, String response) {
		LOG.info("Inside notifyRequest ");
		try {	
			if(rtm!=null && rtm.getObject()!=null){
				// Removing the entry frees the single pending slot that setCctRequest checks.
				requestMap.remove(rtm.getRequestSendType());
				signatureBuffer.delete(0, signatureBuffer.length());
				if((StringUtils.equalsIgnoreCase(rtm.getRequestSendType(), "ByPassScreen") 
						&& StringUtils.contains(response, "APPROVAL")) 
						|| (StringUtils.equalsIgnoreCase(rtm.getRequestSendType(), "CloseTransaction")
								&& StringUtils.contains(response, "APPROVAL"))	){
					// An approved ByPassScreen or CloseTransaction ends the transaction. Every
					// other pending request has its timer stopped and gets a TRY AGAIN response,
					// 200 ms apart. The nested notifyRequest calls remove entries during this
					// loop, which ConcurrentHashMap iteration tolerates.
					for (Map.Entry<String, RequestInformation> rim : requestMap.entrySet()) {
						RequestInformation rinfo = rim.getValue();	
						if(rinfo!=null) {
							rinfo.getTimer().cancel();
							rinfo.getTimer().purge();
							sendCommError(4, rinfo);
							Thread.sleep(200L);
						}else {
							LOG.info("RI is Nulll  ");
						}
					}						
				}
				// The response is stored before notify, inside the monitor, so the woken thread
				// reads it through getCctResponse. cctResponse is a single shared field, and a
				// later setCctResponse overwrites it.
				synchronized (rtm.getObject()) {
					LOG.info("Notified RI is " + rtm);				
					setCctResponse(response);	
					rtm.getObject().notify();
				}
			} else {
				LOG.info(" RI IS NULL ");
			}
		} catch (Exception e) {
			LOG.error(" exception @ notifyRequest ", e);
		}
	}

	/**
	 * responseType returns the type of response send from PED
	 * 
	 * @param response
	 * 
	 */
	@Override
	public String responseType(String response) {
		LOG.info("Inside responseType ");
		try {
			if (!response.contains("<SignatureResponse>")) {
				// Same parsing as requestType but ending at "Response". A SignatureResponse
				// without TxnDetails is cut from its first '<'.
				response = response.substring(response.indexOf("&TxnDetails=") + 12);
				response = response.substring(0, response.indexOf("&"));
				response = response.substring(response.indexOf("<") + 1, response.indexOf("Response"));
				LOG.info("ResponseType ::" + response);
				return response;
			} else {
				if (response.contains("&TxnDetails=")) {
					response = response.substring(response.indexOf("&TxnDetails=") + 12);
					response = response.substring(0, response.indexOf("&"));
					return response.substring(response.indexOf("<") + 1, response.indexOf("Response"));
				} else {
					return response.substring(response.indexOf("<") + 1, response.indexOf("Response"));
				}
			}
		} catch (Exception e) {
			LOG.info("Exception in responseType", e);
		}
		return "";
	}


	@Override
	public boolean isAutoInstFlow() {
		return isAutoInstFlow;
	}

	/**
	 * Sets to start Auto Installation Flow
	 * 
	 * @param isAutoInstFlow boolean if true Auto Installation Flow will be initiated
	 *            else if false a normal flow Installation application will be
	 *            launched
	 * 
	 */
	public void setAutoInstFlow(boolean isAutoInstFlow) {
		this.isAutoInstFlow = isAutoInstFlow;
	}

	/**
	 * Writes the request bytes to the port and starts the timeout for the
	 * trigger unless it is -1
	 * 
	 * @param requestToCct
	 * @param triggerType
	 */
	@Override
	public void writeToPort(String requestToCct,int triggerType) {
		try {
			if(!StringUtils.equalsIgnoreCase("<<STX>><<ALIVE>><<ETX>>",requestToCct)){
				LOG.info(serialPort.isOpened()+"Request written is W1 "+requestToCct);
			}
			serialPort.writeBytes(requestToCct.getBytes());
			// Timeouts started here carry no RequestInformation, so only triggers of 5 and above,
			// other than 20, schedule anything.
			if(triggerType!=-1){
				handleTimeOut(triggerType, null);
			}
		} catch (Exception e) {
			LOG.warn(" Ignore this Warning Exception @ writeToPort" +e);
		}
	}

	
	@Override
	public boolean writeToSerial(String pushToPed, int triggerType) {
		LOG.info("Inside writeToSerial ");
		boolean isPushed = false;
		try {
			// Autopush writes only while CTS is raised. Otherwise it returns false without
			// writing.
			if(serialPort.isOpened() && serialPort.isCTS()){
				LOG.info("\n Autopush writing PED Request :-----:" + new Date().getTime()+"\t......."+pushToPed);
				if(serialPort!=null){
					LOG.info("CTS..:"+serialPort.isCTS());
					LOG.info("DSR..:"+serialPort.isDSR());
					serialPort.writeBytes(pushToPed.getBytes());
					isPushed = true;
				}
			}else{
				LOG.info("Port is not opened");
			}
		} catch (Exception e) {
			LOG.info("Autopush IO is not ready to write data");
		}
		return isPushed;
	}

	/**
	 * starts the port monitor
	 */
	private void startPortMonitor() {
		LOG.info("Inside startPortMonitor Watch Dog  snipping for port");
		try {
			watchDog.cancel();
			watchDog.purge();
			watchDog = new Timer();
			watchDog.schedule(new PortMonitor(), 0, 5000);
		} catch (Exception e) {
			LOG.error("Ignore this Warning Exception @ " + " startPortMonitor" + e.getMessage());
		}

	}
	private String getPosComResponse() {
		String response = "<<STX>><<SETPOSCOM>>&BaudRate=115200<<ETX>>";
		return response;

	}

	private String getPedRebootedResponse(String isPedRegistered) {

		String response = "<<STX>><<ALIVE>>"
		+ "&PEDRegistered="+ isPedRegistered +  "<<ETX>>";
		return response;

	}

	private String sendAesdkRegistrationResponse() {
		LOG.info("Inside sendAesdkRegistrationResponse");
		String response = "<<STX>><GetAESDKRegistrationResponse>"
				+ "&IsRegister=Y" + "</GetAESDKRegistrationResponse><<ETX>>";
		return response;
	}

	private String getRegisternameRespone() { 
		LOG.info("Inside getRegisternameRespone");
		String response = "";
		try {
			String macIdWithHyphen,serialNum="";
			if(System.getProperty("user.name").equalsIgnoreCase("devuser"))
				macIdWithHyphen = "00-00-5E-00-53-01";
			else	
				macIdWithHyphen= Utils.getMacAddress();
			String macIdWithoutHyphen = macIdWithHyphen;
			if(macIdWithHyphen!=null && macIdWithHyphen.length()>= 9) {
				macIdWithoutHyphen = macIdWithHyphen.replace("-", "");
				LOG.info("macId:"+macIdWithoutHyphen);
				// The serial number is the first 9 characters of the MAC without hyphens, for
				// example AA-BB-CC-DD-EE-FF gives AABBCCDDE. A value that is shorter once the
				// hyphens are removed makes substring throw, and an empty response is returned.
				serialNum = macIdWithoutHyphen.substring(0,9 );
				LOG.info(serialNum);
			}
			response = "<<STX>><GetRegisterNameResponse>"
					+ "&CorpID=" + EcommConfiguration.getCorporateId() + "&RegisterName=" + Utils.getMacAddressHostName(2)+ 
					"&Matrix=0222222&IsRegister=Y&SerialNumber="+serialNum+"&MacID="+
					macIdWithoutHyphen+"&AESDKVersion="+Utils.getAesdkVersion()+"&OSVersion=OS4690" +
					"</GetRegisterNameResponse><<ETX>>";
		}catch(Exception e) {
			e.printStackTrace();
		}
		return response;

	}
	
	
	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#getmObject()
	 */
	@Override
	public Object getmObject() {
		return mObject;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#setmObject(Object)
	 */
	@Override
	public void setmObject(Object mObject) {
		this.mObject = mObject;
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#getCctResponse()
	 */
	@Override
	public String getCctResponse() {
		return filterResponse(cctResponse);
	}

	/**
	 * {@inheritDoc}.
	 * 
	 * @see com.dorterio.aesdk.managers.interfaces.IntrManager#setCctResponse(String)
	 */
	@Override
	public void setCctResponse(String cctResponse) {
		this.cctResponse = cctResponse;
	}
	
	/**
	 * @param request : Raw input stream data from CCT
	 * @return true if signature data is present apppend the signature data into buffer and send ACK to continue the signature transmission
	 * 			false if signature data is last packet from ccts and sends ACK to exit from signature transmission to save the signature data
	 * 
	 * Handles multiple packets of signature data like is there signature data with respect to <<NextPacket=>> tag in response
	 */
	@Override
	public boolean collectSignatureData(String request) {
		LOG.info("Inside collectSignatureData ");
		if(request.contains("<SignatureResponse>")) {
			// The NextPacket value is read between &NextPacket= and &ThreadID=. When a
			// SignatureResponse lacks those markers, substringBetween gives null.
			String nextPacketStatus = StringUtils.substringBetween(request, "&NextPacket=", "&ThreadID=");
			LOG.info("nextPacketStatus#### "+nextPacketStatus);
			if(nextPacketStatus.equalsIgnoreCase("N")) {
				LOG.info("No Next packet signature");
				String signatureData = StringUtils.substringBetween(request, "&SignatureData=","&ResponseCode=");
				signatureBuffer.append(signatureData);
				return false;
			}else {
				LOG.info("next packet signature reading");
				String signatureData = StringUtils.substringBetween(request, "&SignatureData=","&ResponseCode=");
				signatureBuffer.append(signatureData);	
				return true;
			}
			
		}else {
			return false;
		}
	
	}


	// Returns true when the idle data reports a chip card in the reader (400.13 = 02)
	private boolean parseIdleData(String request) {
		LOG.info("Inside parseIdleData ");
		try {
			String idleData = org.apache.commons.lang3.StringUtils.substringBetween(request, "<IDLE_DATA>", "</IDLE_DATA>");
			JSONObject jso=new JSONObject(idleData);		
			if(jso.getString("400.13").equalsIgnoreCase("02")) {
				chipinserted=true;
				return chipinserted;
			}		
		} catch (Exception e) {
			LOG.info("Exception @ parseIdleData :: "+e.getCause());
		}		


		return chipinserted;
	}

	
	
	@Override
	public boolean loadConfiguration() {	
		return false;
	}

	@Override
	public boolean checkConnectivityStatus(String cctId) {
		return false;
	}

	@Override
	public boolean checkTCPConnectivityStatus(String identifier, String cctID) {
		return false;
	}

	@Override
	public boolean checkConnectivityStatus(boolean isRetry) {
		return false;
	}

	@Override
	public void releaseSocket(Timer timer) {

	}

	@Override
	public void stopWaitingTimer() {

	}

	@Override
	public void notifyAllRequests() {

	}

	@Override
	public void stopWaitingTimer(CCTTimeOutHandler cctTimeOutHandler) {

	}

	@Override
	public void run() {

	}

	@Override
	public String getNakResponse() {
		return null;
	}

	@Override
	public void handleMaxNakRetries(boolean isRequestSpecific) {
	}

	@Override
	public void handleMaxNakRetries() {
	}

	@Override
	public boolean isTimedOut() {
		return false;
	}

	@Override
	public void clearMap(String messageType) {		
	}

	@Override
	public RequestInformation getRequestInformation(String cctId) {
		return null;
	}

	@Override
	public void removeRequestInformation(String cctId) {

	}

	@Override
	public void startTransaction() {

	}

	@Override
	public boolean hasByPassScreenSent(String tType) {
		return false;
	}

	@Override
	public boolean hasUpdateScreenSent(String string) {
		return false;
	}

	@Override
	public boolean hasByPassScreenSent() {
		return false;
	}

	@Override
	public boolean hasUpdateScreenSent() {
		return false;
	}

	@Override
	public void writeToSocket(String requestToCct) {

	}

	@Override
	public DorterioDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public  void writeToPort(String requestToCct,int trigerType,int packetType) {
		try {
			serialPort.writeString(requestToCct);				
		} catch (Exception e) {
			LOG.error("Exception @ writeToPort "+e.getMessage());
		}
	}

	@Override
	public boolean getSignatureStatus() {
		return false;
	}

	@Override
	public boolean checkSignatureResponse(String cctId) {
	
		return false;
	}

	@Override
	public void heartBeatMonitor() {
			// The previous task is cancelled first, so repeated calls leave only one monitor task
			// on the shared timer.
			if(heartbeatmonitor!=null)
				heartbeatmonitor.cancel();
			heartbeatmonitor = new HeartBeatMonitor();
			heartBeatportMonitor.schedule(heartbeatmonitor,10000, 25000);
	}

	public synchronized void monitorPort() {
		try {					
			long timeTaken = System.currentTimeMillis()- lastHbTime;
			LOG.info("Monitor Port - Time Diff is "+timeTaken);
			// Ticks come every 25 s after a 10 s delay. After 40 s without a complete packet the
			// port is reopened, up to 37 times (counter 0 to 36), which is roughly 37 × 25 s ≈ 15
			// minutes. lastHbTime starts at 0, so the first tick reopens the port unless a packet
			// has already arrived.
			if(serialPort!=null && timeTaken>=40000 && hbCounter<=36){
				LOG.info("HeartBeat Time greater than 40s  ...!!");
				LOG.info("Serial port status  : : " + serialPort.isOpened()+"Application Install status "+InstallationManager.getInstance().isAppInstalled);
				closeStream();
				Thread.sleep(1000);
				createPEDSocket();
				hbCounter++;
			}else if(hbCounter>=36) {
				LOG.info("Checking for autoInstallation Flow : ");
				setAutoInstFlow(true);
				HybridInstallation hybridinst = new HybridInstallation();
				boolean isInstallationRequired = hybridinst.checkXver(this);
				if (isInstallationRequired) {
					LOG.info("AutoInstallation Flow Started ");
					hybridinst.initInstallation(this);
				}
				setAutoInstFlow(false);
			}
			if(serialPort==null) {
				closeStream();
				Thread.sleep(500);
				createPEDSocket();
			}
		}catch (Exception e) {
			LOG.info("Ignore this Warning Exception @  monitorPort() " + e.getMessage());
		}
	}
	
	   class HeartBeatMonitor extends TimerTask{
		   
		   public void run() {
		       synchronized (HybridSerialManager.this) {
		           monitorPort();
		       }
		   }
	   }
	/**
	 * Handles the time out condition for each request
	 * 
	 */
	private class TimeOutHandler extends TimerTask {
		RequestInformation rtm;
		int trigger;
		private final Timer owner;

		public TimeOutHandler(int trigger, RequestInformation rtm) {
			this.rtm = rtm;
			this.trigger = trigger;
			this.owner = rtm != null ? rtm.getTimer() : null;
		}

		@Override
		public void run() {
			if (trigger == 1) {
				isReqSent = false;
			}
			sendCommError(trigger, rtm);
			if (owner != null) {
				owner.cancel();
			}
		}
	}

	/**
	 * PortMonitor monitors the port if it is closed or not
	 * 
	 */
	class PortMonitor extends TimerTask {
		public void run() {
			try {
				// The watchdog cancels itself as soon as the port is open again.
				if (serialPort != null && serialPort.isOpened()) {
					if (serialPort != null || serialPort.isOpened()) {
						LOG.info("Watch Dog is Terminated");
						watchDog.cancel();
						watchDog.purge();
					}
				} else {
					createPEDSocket();
				}
			} catch (Exception e) {
				LOG.error("Ignore this Warning Exception @ " + " PortMonitor@run()");
			}
		}
	}

}
