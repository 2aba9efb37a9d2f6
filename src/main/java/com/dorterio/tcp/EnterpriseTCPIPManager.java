package com.dorterio.tcp;

import com.dorterio.aesdk.abstractfactory.enterprise.services.ServiceCCTConfiguration;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.CCTTimeOutHandler;
import com.dorterio.aesdk.managers.RequestInformation;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * Description : This is java class used for TCP/IP Communication 
 */

public class EnterpriseTCPIPManager extends TimerTask implements IntrManager {

	private Socket clientSocket = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private String posId = "";
	private String cctId = null;
	private Object object = null;
	private String logKey = "~ ";
	private StringBuffer signatureReader;
	private String cctResponse = null;
    private String cctRequest = "<<ALIVE>>";
	private ConcurrentHashMap<String,RequestInformation> requestMap = new ConcurrentHashMap<String, RequestInformation>();
	private int nakCounter = 0;
	private String requestype;
	private CCTTimeOutHandler cctTimeOutHandler = null;
	private volatile String errorResponse = "";
	private boolean isPEDLogFileDownloading = false;
	private boolean isCCTConnected = false;
	private boolean wasLastTransResponseIncomplet = false;
	private StringBuffer incompleteResponseChunk = new StringBuffer();
	private int incompleteResponseReaderCount = 0;
	
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(EnterpriseTCPIPManager.class.getSimpleName());
	public static final Map<String,Long> HB_MAP = Collections.synchronizedMap(new HashMap<String, Long>());
	
	private static String tempResp = "temp"; 		//Last handled response, used to skip a response that is the same as the previous one
	private static String tempReq = "temp";
	
	/**
	 * Description : Creates a manager for the given POS and CCT
	 */

	public EnterpriseTCPIPManager(String posName, String cctName)
	{
		clientSocket = null;
		posId = posName;
		cctId = cctName;
		logKey = "{"+posId+"~"+cctId+"} ";
		nakCounter = 0;
		object = null;
		incompleteResponseChunk = new StringBuffer(); 
		wasLastTransResponseIncomplet = false;
	}

	/**
	 * Description : Creates a manager reading from the given PED socket
	 */

	public EnterpriseTCPIPManager(Socket aSocket)
	{
		clientSocket = aSocket;
		nakCounter = 0;
		incompleteResponseChunk = new StringBuffer(); 
		wasLastTransResponseIncomplet = false;
	}

	/**
	 * Description : Reads the PED messages from the socket and dispatches them to the registered managers
	 */

	@Override
	public void run()
	{
		try
		{
			inputStream = clientSocket.getInputStream();

			while (true)
			{
				byte[] cb = new byte[32000];
				String pedResponse = "";
				int readFromSocket = inputStream.read(cb);
				// End of stream: the PED closed the connection
				if (readFromSocket < 0)
				{
					LOG.info(logKey + "@Connection closed");
					break;
				}
				if (!StringUtils.isBlank(new String(cb)) && readFromSocket > 0)
				{
					pedResponse = new String(cb, 0, readFromSocket).trim();
					String cctipAddress = getCCTIP(clientSocket);
					long currentTimeInMillis = System.currentTimeMillis();
					String cctIpAddress=null;
					if (pedResponse != null && pedResponse.contains("HeartBeat") && pedResponse.startsWith("<<STX>><<HeartBeat>>"))
					{

						HB_MAP.put(cctipAddress, currentTimeInMillis);

						// Replace <<ALIVE>> with <<SEC_ALIVE>> in case of dual BO slave
						if (StringUtils.isNotBlank(EcommConfiguration.getMasterSlaveSupport())
								&& StringUtils.equalsIgnoreCase(EcommConfiguration.getMasterSlaveSupport(), "Y")
								&& EcommConfiguration.getMasterSlaveFlag() == 2)
						{
							writeToSocket("<<STX>><<SEC_ALIVE>><<ETX>>");
						}
						else
						{
							writeToSocket("<<STX>><<ALIVE>><<ETX>>");
						}

					}
					else if (pedResponse.contains("<<STX>><<SYNCSLAVE>><<ETX>>"))
					{
						// Send the serialised installation details
						LOG.info(logKey + "Dual BO Sync slave is " + pedResponse);
						LOG.info(logKey + "Data Write to SOCKET Having IP is " + clientSocket.getInetAddress());
						writeToSocket(InstallationUtils.serialiseJSON());

					}
					else if (pedResponse.contains("GetInstallStatusRequest")
							&& pedResponse.contains("<<ETX>>"))
					{
						LOG.info(logKey + "GetInstallStatusRequest received from PED :: " + pedResponse);
						String installStatusResponse = "";
						writeToSocket("<<STX>><<ACK>><<ETX>>");
						InstallationUtils.updateMatrix(1, "2");
						InstallationUtils.updateMatrix(2, "2");
						InstallationUtils.updateMatrix(3, "2");
						InstallationUtils.updateMatrix(5, "2");
						InstallationUtils.updateMatrix(6, "2");
						installStatusResponse = Utils.getInstallStatusResponse(pedResponse, 1);
						writeToSocket(installStatusResponse);

					}
					else if (pedResponse.contains("UpdateInstallStatusRequest")
							&& pedResponse.contains("<<ETX>>"))
					{
						LOG.info(logKey + "PedResponse is " + pedResponse);
						String updateInstallStatusResponse = "";

						writeToSocket("<<STX>><<ACK>><<ETX>>");
						System.out.println("UpdateInstallStatusRequest  is " + pedResponse);
						updateInstallStatusResponse = Utils.updateInstallStatusResponse(pedResponse);
						writeToSocket(updateInstallStatusResponse);
					}

					//To get registered managers
					@SuppressWarnings("unchecked")
					Set<EnterpriseTCPIPManager> managerSet = (Set<EnterpriseTCPIPManager>) (Set) Utils.managerSet;
					for (EnterpriseTCPIPManager manager : managerSet)
					{
						//Sending the Request to the CCT
						String request =manager.getCctRequest();
						String cctIdFromRequest = null; 
						String cctIdFromManager = null;
						if(request != null )
						{
							cctRequest = manager.getCctRequest();

							cctIdFromRequest = cctRequest.substring(cctRequest.indexOf("&CCTID") + 7, cctRequest.indexOf("&CCTID") + 9);
							cctIpAddress = ServiceCCTConfiguration.CCTMAPPER.get(cctIdFromRequest);

							if(cctRequest != null && (!cctRequest.equalsIgnoreCase("<<ALIVE>>")) && cctIdFromRequest.equalsIgnoreCase(manager.cctId) && EnterpriseTCPIPManager.HB_MAP.containsKey(cctIpAddress) && cctIpAddress.equalsIgnoreCase(cctipAddress))
							{
								String sendResult = sendRequest(cctRequest);

								String reqType = requestType(cctRequest);
								RequestInformation requestInformation = manager.getRequestMap().get(reqType);
								if(requestInformation == null)
								{
									requestInformation = new RequestInformation();
								}
								cctTimeOutHandler = new CCTTimeOutHandler(manager, manager.logKey, reqType);
								cctTimeOutHandler.startResponseTimer();
								requestInformation.setObject(manager.getmObject());
								requestInformation.setTimeOutHandler(cctTimeOutHandler);
								requestInformation.setRequestSendType(reqType);
								requestInformation.setRequestToMaintain(cctRequest);
								manager.requestMap.put(reqType, requestInformation);
								LOG.info(logKey +"Request MAP ::"+ manager.getRequestMap());

								if(sendResult!=null)
								{
									manager.setCctResponse(sendResult);
								}
								else if(sendResult == null)
								{
									manager.setCctRequest(null);
								}
								cctRequest = "<<ALIVE>>";


							}
						}

						//Checking if the PED rebooted
						String heartBeat_PEDRebooted = "<<HeartBeat_PED_Rebooted>>&TxnDetails=";
						if(pedResponse.contains(heartBeat_PEDRebooted))
						{
							String cctIP = ServiceCCTConfiguration.CCTMAPPER.get(manager.cctId);
							if (cctipAddress.equalsIgnoreCase(cctIP))
							{
								if (manager.requestMap.size() > 0)
								{
									LOG.info(logKey + "######### PIN PAD REBOOTED While Processing Requests #########");
									RequestInformation re = manager.requestMap.get("Trans");
									if (re != null)
									{
										LOG.info(logKey + "PIN PAD REBOOTED While Processing Transaction");
										writeToSocket("<<STX>><<CANCEL>><<ETX>>");
										LOG.info(logKey + "Cancel Packet Sent");
									}
									manager.clearMap(pedResponse);

								}
								else
								{
									LOG.info(logKey + "######### PIN PAD REBOOTED #########");
									writeToSocket("<<STX>><<NAK>><<ETX>>");
								}
							}
						}
						else if (pedResponse.equalsIgnoreCase("<<STX>><<ACK>><<ETX>>"))
						{
							String cctIP = ServiceCCTConfiguration.CCTMAPPER.get(manager.cctId);
							if (cctipAddress.equalsIgnoreCase(cctIP))
							{
								LOG.info(logKey + "######### Received ACK #########" + pedResponse);
							}
						}
						//Passing the CCT response on to the matching manager
						if(pedResponse.contains("Response") && pedResponse.contains("<<ETX>>"))
						{
							String cctIdFromResponse = pedResponse.substring(pedResponse.indexOf("&CCTID") + 7, pedResponse.indexOf("&CCTID") + 9);
							if(ServiceCCTConfiguration.CCTMAPPER.size() > 0)
							{
								cctIpAddress = ServiceCCTConfiguration.CCTMAPPER.get(manager.cctId);
								cctIdFromManager = ServiceCCTConfiguration.CCTMAPPER.get(cctIdFromResponse);
							}

							if(cctIpAddress != null && cctIdFromManager != null)
							{
								if(manager.cctId.equalsIgnoreCase(cctIdFromResponse) && cctIdFromManager.equalsIgnoreCase(cctIpAddress))
								{
									if(!pedResponse.equalsIgnoreCase(tempResp))
									{
										tempResp = pedResponse;
										manager.setCctResponse(pedResponse);
										try
										{
											synchronized (manager.getmObject()) {
												writeToSocket("<<STX>><<ACK>><<ETX>>");
												manager.getmObject().notify();
											}
																					
											String resType = responseType(pedResponse);
											RequestInformation reqInf = manager.getRequestMap().get(resType);
											if (reqInf != null)
											{
												stopWaitingTimer(reqInf.getTimeOutHandler());
												manager.requestMap.remove(resType, reqInf);
											}

										}
										catch(NullPointerException ne)
										{
											LOG.info(logKey + "@Manager not initiated. Received response after timeout." + pedResponse);
											writeToSocket("<<STX>><<NAK>><<ETX>>");

										}

									}
								}

							}
							else
							{
								if (!(pedResponse.equalsIgnoreCase(tempResp)))
								{
									if(cctIdFromResponse.equalsIgnoreCase(manager.cctId))
									{
										tempResp = "@CCT not configured";
										LOG.info(logKey + "@CCTConfiguration Request not configured" + pedResponse);
										writeToSocket("<<STX>><<NAK>><<ETX>>");
									}
								}
							}
						}
					}
				}
			}

		}
		catch (IOException ioe)
		{
			if ("Connection reset".equalsIgnoreCase(ioe.getMessage()))
			{
				LOG.info(logKey + "@Connection reset");
			}
			else
			{
				LOG.info(logKey + "@run EnterpriseTCPIPManager IOException ::  "+ ioe.getMessage());
			}
		}
	}

	/**
	 * Description : Writes the message on the PED socket
	 */

	@Override
	public void writeToSocket(String message) {
		try{

			outputStream = clientSocket.getOutputStream();
			if(!message.contains("ALIVE") && !message.contains("ACK"))
			{
				LOG.info(logKey + "Message written on socket :: " + clientSocket + " :: " + message);
			}
			outputStream.write(message.getBytes());
			outputStream.flush();
		}
		catch(IOException ex)
		{
			LOG.error(logKey + "IOException writeToSocket on : " + message + " : " + ex.getMessage());
		}
		catch(Exception ex)
		{
			LOG.error(logKey + "Exception writeToSocket on : " + message + " : " + ex.getMessage());
		}
	}

	/**
	 * Description : Sends the request to the CCT if its heartbeat is known
	 * @return : "CCT Not configured" if the CCT is not configured, otherwise null
	 */

	public String sendRequest(String request){
		try 
		{
			String cctIPAdd = getCCTIP(clientSocket);

			if(request.startsWith("<<STX>>[P]") && request.contains("&CCTID=")) 
			{
				String cctIdFromRequest = request.substring(request.indexOf("&CCTID") + 7, request.indexOf("&CCTID") + 9);
				if(ServiceCCTConfiguration.CCTMAPPER.containsKey(cctIdFromRequest))
				{
					String cctIP = ServiceCCTConfiguration.CCTMAPPER.get(cctIdFromRequest);

					Thread.sleep(500);
					
					if(EnterpriseTCPIPManager.HB_MAP.containsKey(cctIP) && (cctIP.equalsIgnoreCase(cctIPAdd)))
					{
						writeToSocket(request);
						LOG.info(logKey + "######### Request sent to CCT #########");	
					}
				}
				else
				{
					LOG.info(logKey + "CCT doesn't configured properly.");
					return "CCT Not configured" ;
				}
			}

		}
		catch (Exception e)
		{
			LOG.info(logKey + "Exception @sendRequest  :: "+ e.getMessage());
		}
		return null;
	}
	
	/**
	 * Description : Used to get the NAK response when PED is not able to contact to CCT		
	 * @return : NakResponse
	 */

	@Override
	public String getNakResponse()
	{
		return "<NAKResponse>" + EnterpriseConstants.STX_VALUE + "<R>"
				+ EnterpriseConstants.RESPONSE_CODES_MAPPING.get("TRY AGAIN") + "<X>TRY AGAIN"
				+ EnterpriseConstants.ETX_VALUE + "</NAKResponse>";
	}

	@Override
	public String getCctResponse() {
		return cctResponse;
	}

	@Override
	public void setCctResponse(String cctResponse) {
		this.cctResponse = cctResponse;
	}

	/**
	 * Description :  To return the Error Response
	 */

	@Override
	public String getErrorResponse() {	
		return errorResponse;
	}
	
	/**
	 * Description :  To return the CCT Request
	 */

	@Override
	public String getCctRequest()
	{
		return cctRequest;
	}

	/**
	 * Description :  To set the CCT Request
	 */

	@Override
	public void setCctRequest(String cctRequest)
	{
		this.cctRequest = cctRequest;
	}

	@Override
	public Object getmObject()
	{
		return object;
	}

	@Override
	public void setmObject(Object mObject)
	{
		this.object = mObject;
	}
	
	/**
	 * Description : To return the Request Type	
	 * @param request
	 *            : PED Request
	 * @return : request type, empty if it cannot be read
	 */

	@Override
	public String requestType(String request)
	{
		String text = "";
		try
		{
			text = request.substring(request.indexOf("&TxnDetails=") + 12);
			text = text.substring(0, text.indexOf("&"));
			text = text.substring(text.indexOf("<") + 1, text.indexOf("Request"));
			LOG.info(logKey + "Request Type ::" + text);

		}
		catch (Exception e)
		{
			LOG.error(logKey + "Exception requestType ::" + e.getMessage());
			return "";
		}
		return text;

	}

	/**
	 * Description : Used to return the type of the response from CCT	
	 * @param response
	 *            : CCT response
	 * @return : response type, empty if it cannot be read
	 */

	@Override
	public String responseType(String response){
		String text = "";
		try 
		{
			if( ( response.contains("registerFormfactor") || (response.contains("getAutoInstallationDetails")) ) )
			{
				if( !response.isEmpty())
				{
					text = response.substring(response.indexOf("&TxnDetails=")+12);
					text = text.substring(0, text.indexOf("{"));			
					text = text.substring(text.indexOf("<")+1, text.indexOf("Response"));
					LOG.info(logKey + "ResponseType ::"+text);
				}
	
			}
			else if(response.contains("<SignatureResponse>") || response.isEmpty() )
			{
				if(response.contains("&TxnDetails=") && !response.isEmpty())
				{
					text = response.substring(response.indexOf("&TxnDetails=")+12);
					text = text.substring(0, text.indexOf("&"));			
					text = text.substring(text.indexOf("<")+1, text.indexOf("Response"));
					return text;
				}
				else if( !response.isEmpty())
				{
					text = response.substring(response.indexOf("<")+1, response.indexOf("Response"));
					LOG.info(logKey + "ResponseType ::"+text);
				}else {
					return null;
				}
			}
			else
			{
				text = response.substring(response.indexOf("&TxnDetails=")+12); 									
				text = text.substring(0, text.indexOf("&"));
				text = text.substring(text.indexOf("<")+1, text.indexOf("Response"));
				LOG.info(logKey + "ResponseType ::"+text);
			}

		}
		catch(Exception e)
		{
			LOG.error(logKey + "Exception responseType ::"+ e.getMessage());
			return "";
		}
		return text;
	}

	/**
	 * Description : Used to reset Map so PED ready to receive new request
	 */

	@Override
	public void handleMaxNakRetries() {
        LOG.info(logKey+"handleMaxNakRetries called");
        notifyAllRequests();
        signatureReader = new StringBuffer();
        incompleteResponseReaderCount = 0;
        wasLastTransResponseIncomplet = false;
    	incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
    	LOG.info(logKey + "Obliterating the incomplete response buffer");
	}

	/**
	 * Description : To stop the waiting timer
	 * @param cctTimeOutHandler
	 *            : Response time out 
	 */

	@Override
	public void stopWaitingTimer(CCTTimeOutHandler cctTimeOutHandler) {

		if (cctTimeOutHandler != null) {
			cctTimeOutHandler.stoper();
			cctTimeOutHandler.setTimeOutFlag(false);
		}
	}

	/**
	 * Description : To check for the heartbeat from a particular terminal ID	
	 * @param cctID
	 *            : CCTID of the heartbeat to be checked for
	 * @return True/false :  true if connectivity exists
	 */

	@Override
	public boolean checkConnectivityStatus(String cctID) {


		long diff = 0;
		String cctIp = "";
		if(ServiceCCTConfiguration.CCTMAPPER.containsKey(cctID)){
			cctIp = ServiceCCTConfiguration.CCTMAPPER.get(cctID);
		}
		long heartBeatMilli = 0;
		for(int i =1; i<= 5; i++)
		{

			if(EnterpriseTCPIPManager.HB_MAP.containsKey(cctIp))
			{
				heartBeatMilli = HB_MAP.get(cctIp);
			}
			long currentTimeInMillis = System.currentTimeMillis();

			diff = currentTimeInMillis - heartBeatMilli;

			if (diff < 1450)
			{
				return true;
			}

			try
			{
				Thread.sleep(1500);
			}
			catch (Exception e)

			{

			}
			LOG.info(logKey+"checking status attempt no."+i);

			if(diff >= 7500 && i == 5)
			{
				LOG.info(logKey+"CCT Terminal still Busy after attempting maximum attempts");
				LOG.info(logKey + "PED Down"+cctIp);
				return false;
			}

		}

		return false;

	}

	/**
	 * Description : To clear map as response is received from CCT side so new request can be sent to CCT
	 */
	@Override
	public void clearMap(String response) {
		
		if(!response.contains("GetStatusResponse")){
			
			RequestInformation re = requestMap.get("Trans");
			
			if (re != null && !"<<STX>><<NAK>><<ETX>>".equalsIgnoreCase(response))
			{
				
				String responOfNAKcode = null;
				
				try{
					
					responOfNAKcode = response.substring(
							response.indexOf("&ResponseCode=") + 14,
							response.indexOf("&ResponseText="));
					
				}catch(Exception e){
					
				}

				if (responOfNAKcode != null && Integer.parseInt(responOfNAKcode) == 0) {
					writeToSocket("<<STX>><<CANCEL>><<ETX>>");
					LOG.info(logKey +"######### Cancel Packet Sent #########");
				}
				
			}
			nakCounter = 0;
			handleMaxNakRetries();
			
		}
	}

	/**
	 * Description : To notify all waiting threads with the NAK response
	 */

	@Override
	public void notifyAllRequests() {
		for (RequestInformation requestInformation : requestMap.values()) {
			if(requestInformation.getObject() != null){
				synchronized (requestInformation.getObject()){
					cctResponse = getNakResponse();
					requestInformation.getObject().notify();
					stopWaitingTimer(requestInformation.getTimeOutHandler());
				}
			}
			try
			{
				Thread.sleep(500);
			}
			catch(Exception e)
			{

			}
		}
		requestMap.clear();
	}

	/**
	 * Description : To notify a particular thread for which response obtained	
	 * @param timeOutRequestInformation
	 *            : Time out information for a particular request
	 */

	@Override
	public void notifyRequest(RequestInformation timeOutRequestInformation, String response) {
		
		if (timeOutRequestInformation.getObject() != null) {			
			synchronized (timeOutRequestInformation.getObject()) {
				cctResponse = response;
				timeOutRequestInformation.getObject().notify();
				stopWaitingTimer(timeOutRequestInformation.getTimeOutHandler());
				requestMap.remove(timeOutRequestInformation.getRequestSendType());
				// If a thread is successful, then its easy to cleanup the
				// incomplete response.
				incompleteResponseChunk.delete(0, incompleteResponseChunk.length());
				LOG.info(logKey + "Obliterating the incomplete response buffer");
				// If no requests are left in the map, reset the signature reader.
				if (requestMap.size() == 0) {
					signatureReader = new StringBuffer();
				}
			}
			try {
				Thread.sleep(500);
			} catch (Exception e) {

			}
		}
		

		LOG.info(logKey + "Request MAP ::" + requestMap);
	}

	/**
	 * Description : To get the Time out information for a particular request	
	 * @param requestKey
	 *            : Request for which TimeOut information required
	 * @return : TimeOut Information
	 */

	@Override
	public RequestInformation getRequestInformation(String requestKey)
	{
		return requestMap.get(requestKey);
	}

	/**
	 * Description : To remove Time out information from the Map for a particular request	
	 * @param requestKey
	 *            : Request for which request information is to be removed
	 */

	@Override
	public void removeRequestInformation(String requestKey) {

		/*transaction entries are only removed for a close transaction*/
		if(!(requestKey.contains("Trans"))){
			requestMap.remove(requestKey);
		}
		else if(requestKey.contains("CloseTransaction")){

			requestMap.remove(requestKey);

		}
		if (requestMap.size() == 0) {
			signatureReader = new StringBuffer();
		}
		LOG.info(logKey + "Request MAP @removeRequestInformation() ::" + requestMap);

	}

	public void setRequestType(String type)
	{
		this.requestype = type;
	}

	public String getRequestype()
	{
		return requestype;
	}

	/**
	 * Description : To check if connectivity exists or not and the current map is free or not
	 * that is response for the previous request is received or not
	 * @param requestType
	 *            : Request to register in the map when it is free
	 * @param tId
	 *            : CCTID of the terminal
	 * @return : true/false True if connectivity exists
	 */

	@Override
	public boolean checkTCPConnectivityStatus(String requestType, String tId) {

		errorResponse = "";
		long diff =0;
		String cctIp = "";
		if(ServiceCCTConfiguration.CCTMAPPER.containsKey(tId))
		{
			cctIp =  ServiceCCTConfiguration.CCTMAPPER.get(tId);
		}
		long heartBeatMilli = 0;

		for(int i =1; i<= 5; i++)
		{

			if(EnterpriseTCPIPManager.HB_MAP.containsKey(cctIp))
			{
				heartBeatMilli = HB_MAP.get(cctIp);
			}

			long currentTimeInMillis = System.currentTimeMillis();
			diff = currentTimeInMillis - heartBeatMilli;
			if (diff < 1450)
			{
				synchronized (this)
				{
					if (requestMap.size() == 0)
					{
						// map is empty then send the request
						LOG.info(logKey + "####### Status is True #######");

						if(requestType != null)
						{
							RequestInformation requestInformation = new RequestInformation();

							synchronized (this)
							{
								requestMap.put(requestType, requestInformation);
								LOG.info(logKey + "Request MAP @checkTCPConnectivityStatus ::" + requestMap);
							}
						}

						return true;

					}
					else if(requestMap.size() >= 1 )
					{
						LOG.info(logKey + "PED is busy" + requestMap + " - " + requestMap.size());
						errorResponse = "PED IS BUSY";
						return false;
					}
				}

			}

			try
			{
				Thread.sleep(1500);
			}
			catch (Exception e)
			{
			}

			LOG.info(logKey + "checking status attempt no." + i);

			if (diff >= 7500 && i == 5)
			{
				LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
				LOG.info(logKey + "PED Down "+cctIp);
				errorResponse = "PED NOT READY"; 
			}

		}
		return false;
	}

	/**
	 * Description : To get the IP address of the connected terminal	
	 * @param cliSocket
	 *            : Socket information
	 * @return : IP address of the client socket
	 */

	public String getCCTIP(Socket cliSocket)
	{
		String[] cliSocketArray = clientSocket.getInetAddress().toString().split("/");
		return cliSocketArray[1];
	}

	public ConcurrentHashMap<String,RequestInformation> getRequestMap()
	{
		return requestMap;
	}

	/**
	 * Description : Checks that if the bypass screen is sent previously is in waiting state as another bypass screen 
	 * may override the previous one having no response. that is response for the previous request is received or not
	 * @param cctId
	 *            : CCTID of the terminal
	 * @return : true/false True if connectivity exists
	 */

	@Override
	public boolean hasByPassScreenSent(String cctId){

		boolean status = false;
		long diff = 0;
		String cctIp = ""; 
		long heartBeatMilli = 0;
		errorResponse = "";
		if (ServiceCCTConfiguration.CCTMAPPER.containsKey(cctId)) {
			cctIp = ServiceCCTConfiguration.CCTMAPPER.get(cctId);
		}
		for (int i = 1; i <= 5; i++) {

			if (EnterpriseTCPIPManager.HB_MAP.containsKey(cctIp)) {
				heartBeatMilli = HB_MAP.get(cctIp);
			}
			long currentTimeInMillis = System.currentTimeMillis();
			diff = currentTimeInMillis - heartBeatMilli;

			if (diff < 1450) {
				if (requestMap.containsKey("ByPassScreen") == false) {
					notifyAllRequests();
					status = true;
					return status;
				} else {
					LOG.info(logKey + "Already ByPassScreen request was sent: " + requestMap);
					errorResponse = "TRY AGAIN";
					return status;
				}
			}
			try {
				Thread.sleep(1500);
			} catch (Exception e) {
			}
			LOG.info(logKey + "checking status attempt no." + i);
			if (diff >= 7500
					&& i == 5) {
				LOG.info(logKey + "CCT Terminal still Busy after attempting maximum attempts");
				LOG.info(logKey + "PED Down " + cctIp);
				errorResponse = "PED NOT READY";

			}
		}
		return status;
	}

	@Override
	public boolean checkSignatureResponse(String pedResponse) {
		return false;
	}

	@Override
	public boolean createPEDSocket() {
		return false;
	}
	@Override
	public boolean checkConnectivityStatus() {
		return false;
	}

	@Override
	public boolean getSignatureStatus() {
		return false;
	}

	@Override
	public DorterioDeviceInfo getDeviceInfo() {
		return null;
	}

	@Override
	public void handleMaxNakRetries(boolean franceFlow) {
		// Nothing to do 
	}

	@Override
	public void closeStream() {
		// Nothing to do 
	}


	@Override
	public void stopWaitingTimer() {
		// Nothing to do 
	}

	@Override
	public boolean checkConnectivityStatus(boolean isClessSelected) {
		// Nothing to do 
		return false;
	}

	@Override
	public void writeToPort(String request, int triggerType) {
		// Nothing to do 
	}

	@Override
	public boolean writeToSerial(String request, int triggerType) {
		// Nothing to do 
		return false;
	}

	@Override
	public void startTransaction()
	{
		//Nothing to do
	}

	@Override
	public void writeToPort(String requestToCct){
		// Nothing to do 
	}

	@Override
	public void releaseSocket(Timer timerTask) {
		// Nothing to do 
	}

	@Override
	public boolean isTimedOut() {
		// Nothing to do
		return false;
	}

	@Override
	public boolean collectSignatureData(String pedResponse) 
	{
		return false;
	}
	
	@Override
	public boolean isAutoInstFlow() {
		return false;
	}
	@Override
	public boolean loadConfiguration() {
		return false;
	}

	@Override
	public boolean hasUpdateScreenSent() {
		return false;
	}
	
	@Override
	public boolean hasUpdateScreenSent(String tId) {
		return false;
	}
	
	@Override
	public boolean hasByPassScreenSent() {
		return false;
	}

	@Override
	public void writeToPort(String logInFo, int triggerNo, int packetNo)
	{
		// Nothing to do 
	}


	@Override
	public void heartBeatMonitor() {
		// Nothing to do
	}
	
}
