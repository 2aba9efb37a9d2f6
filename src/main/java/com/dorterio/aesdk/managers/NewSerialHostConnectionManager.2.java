package com.dorterio.aesdk.managers;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class NewSerialHostConnectionManager {
	
	private static boolean isDNSFailed = false;
	
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
	
	private volatile String primaryConnectionStatus = "";   //NO I18N
	
	JSONObject postPayload = new JSONObject();
	private long primaryTotalTime = 0;
	
	private String serviceUnavailableConnectionResponseCode = "";
	
	private Call primaryCall;
	private Response response;
	private Request.Builder requestBuilder;
	
	private HttpsURLConnection primaryConnection, connection;
	
	private boolean secondaryTried = false;
	
	private long startPingTime = 0;
	
	
	private int primConnEstTime = 0;
	
	private long primAfterConnectTime = 0;
	
	private void primaryCreateConnection(final int apiID, final String sdkUuid, final long hashCodeToTheRequest, String tid, String timeformmat, int activeDataCenterNew) {
		URL url = null;
		HttpsURLConnection connection = null;
		try {
			LOG.info(sdkUuid+"Inside primaryCreateConnection, activeDataCenter value : "+activeDataCenterNew+" Secondary Tried status : "+secondaryTried);
			String hostURL = "";
			if (activeDataCenterNew == 1) {
				if (isDNSFailed() && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP()) && StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP())) {
					hostURL = EcommConfiguration.getPrimaryIP();
					LOG.info("isDNSFailed::HostURL::  "+hostURL);
				}
				else if (EcommConfiguration.getAutoInstBO() != null && StringUtils.isNotBlank(EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl()) && activeDataCenterNew == 1) {
					isDNSFailed = false;
		       		hostURL = EcommConfiguration.getAutoInstBO().getDorterioPayPrimaryUrl();
		       		LOG.info("isDNSFailedNOt::HostURL::  "+hostURL);
		       	}
				else {
					isDNSFailed = false;
					hostURL = EcommConfiguration.getPrimaryURL();
	       		}
			}
			
			String serviceURL;
        	boolean dataCenter = StringUtils.isNotBlank(EcommConfiguration.getDataCenterUrl());
        	if (dataCenter == true) {
        		if (StringUtils.equalsIgnoreCase(EcommConfiguration.getDataCenterUrl(), "v2")) {
        			serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
        	                +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID).replace("formfactorInstallation_v1", "formfactorInstallation_v2");
        		} else {
        			serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
                            +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
        		}
        	}
        	else {
        		serviceURL = (hostURL.trim().toUpperCase().indexOf("HTTP") > -1 ? "" : "https://") + hostURL + (hostURL.trim().charAt(hostURL.trim().length() - 1) == '/' ? "" : "/")
                        +EnterpriseConstants.APIID_HOST_SERVICES.get(apiID);
        	}
        	
        	URL connectionURL = new URL(serviceURL);
        	url = connectionURL;
            LOG.info("primaryCreateConnection :: hostUrl ::"+serviceURL);
            
            if(EcommConfiguration.isJavaVersion()) {
            	LOG.info("InsideElseprimaryCreateConnection");
            	OkHttpClient.Builder builder2 = new OkHttpClient.Builder().protocols(Arrays.asList(Protocol.HTTP_2, Protocol.HTTP_1_1));
            	OkHttpClient client = builder2.build();
            	MediaType JSON = MediaType.get("application/json; charset=utf-8");
    	        RequestBody body = RequestBody.create(postPayload.toString(), JSON);
    	        requestBuilder = new Request.Builder()
    	                .url(connectionURL)
    	                .post(body)
    	                .addHeader("Content-Type", "application/json")
    	                .addHeader("Connection","Close")
    	                .addHeader("access_token", "")
    	                .addHeader("User-Agent", Utils.getUserAgentInfo())
    	                .addHeader("DorterioRequestID",
    	                        EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);
    	        
    	        OkHttpClient clientToUse = client;
    	        if (secondaryTried == false) {
    	        	clientToUse = client.newBuilder().readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS).build();
    	        	LOG.info(sdkUuid+"Read Timeout for Primary server:InsidePrimary: "+clientToUse.readTimeoutMillis());
    	        }
    	        else {
    	        	int time = (EcommConfiguration.getHostWaitingTime() - ((int)(primaryTotalTime)*1000));
    	        	if (time > 0) {
        	        	clientToUse = client.newBuilder().readTimeout(time, TimeUnit.MILLISECONDS).build();
        	        }
    	        	else
    	        		clientToUse = client.newBuilder().readTimeout(EcommConfiguration.getHostWaitingTime(), TimeUnit.MILLISECONDS).build();
    	        	
    	        	LOG.info(sdkUuid+"Read Timeout for Secondary server:InsidePrimary:"+clientToUse.readTimeoutMillis());
    			}
    	        
    	        clientToUse = clientToUse.newBuilder().connectTimeout(EcommConfiguration.getHostConnTimeout(), TimeUnit.MILLISECONDS).build();
    	        Request request = requestBuilder.build();
    	        URL destinationUrl = new URL("https://" + hostURL);
    	        connection = (HttpsURLConnection) destinationUrl.openConnection();
    	        
    	        // Probe the host first; the OkHttp call is only prepared when it answers 200
    	        connection.setRequestMethod("GET");
    	        connection.setConnectTimeout(3000);
    	        connection.setReadTimeout(3000);
    	        acceptMyCertificate(connection);
    	        Integer responseCode = connection.getResponseCode();
    	        LOG.info("HTTP_OK Response Code Primary :: "+responseCode);
    	        if (StringUtils.isNotBlank(responseCode.toString()) && responseCode.intValue() == 200) {
    	        	primaryCall = clientToUse.newCall(request);
    	        	primaryConnectionStatus = "Y";
    	        	primAfterConnectTime = System.currentTimeMillis();
    	        	primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
    	        	LOG.info("PrimaryResponse::  "+responseCode);
    	        	LOG.info(sdkUuid+"Primary Connection established in Seconds : "+(primAfterConnectTime - startPingTime)/1000+" : In ms : "+(primAfterConnectTime - startPingTime)+" : Response Code :: "+responseCode);
    	        }
    	        else if (StringUtils.isNotBlank(responseCode.toString()) && responseCode.intValue() != 200) {
    	        	primaryCall = null;
    	        	primaryConnectionStatus = "";
    	        	serviceUnavailableConnectionResponseCode = responseCode.toString();
    	        	primAfterConnectTime = System.currentTimeMillis();
    	        	primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
    	        	LOG.info(sdkUuid+"Primary Connection established in Seconds : "+(primAfterConnectTime - startPingTime)/1000+" : In ms : "+(primAfterConnectTime - startPingTime)+" : Response Code :: "+responseCode);
    	        }
    	        else {
    	        	LOG.info(sdkUuid+"Primary Connection Not Established / Not able to connect to Primary Connection : HTTP Connection Code :: "+responseCode);
    	        	primaryConnectionStatus = "N";
    	        }
            }
            else {
            	LOG.info("Inside primaryCreateConnection");
                primaryConnection = (HttpsURLConnection)connectionURL.openConnection();
                acceptMyCertificate(primaryConnection);
                primaryConnection.setRequestMethod("GET");                //NO I18N
                primaryConnection.setDoOutput(true);
                primaryConnection.setRequestProperty("Content-Type", "application/json");		//NO I18N
                primaryConnection.setRequestProperty("Connection","close");						//NO I18N
                primaryConnection.setRequestProperty("access_token", "");		//NO I18N
                primaryConnection.setRequestProperty("User-Agent", Utils.getUserAgentInfo());		//NO I18N
                primaryConnection.setRequestProperty("DorterioRequestID",
                        EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);	//NO I18N
                LOG.info(sdkUuid + "POST" + " " + EcommConfiguration.getLoggerReplaceName() + " Request ID : " + EcommConfiguration.getUniqueUUIDid()+"|"+tid+"|0|"+Utils.getCurrentTimeinMMDDYYHHMMSS()+"|P|"+hashCodeToTheRequest+"|1|"+Utils.getHostName()+"|"+EcommConfiguration.getPedtransactionType()+"|"+timeformmat);

                if(secondaryTried == true) {
                			int time = (EcommConfiguration.getHostWaitingTime() - ((int)primaryTotalTime*1000));
        	        	if (time > 0)  {
                			primaryConnection.setReadTimeout(time);		//NO I18N
        	        	}
        	        	else
        	        		primaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());			//NO I18N
                	   LOG.info(sdkUuid+"Read Timeout for Secondary server : "+ primaryConnection.getReadTimeout()/1000);		//NO I18N
                }
                else {
               	 	primaryConnection.setReadTimeout(EcommConfiguration.getHostWaitingTime());					//NO I18N
               	 	LOG.info(sdkUuid+"Read Timeout for Primary server : "+ primaryConnection.getReadTimeout()/1000);	//NO I18N
                }
                primaryConnection.setConnectTimeout(EcommConfiguration.getHostConnTimeout());
                System.setProperty("https.protocols", "TLSv1.2");
                primaryConnection.connect();

                if (response != null)
                	LOG.info("ProtocolNOtNull::"+response.protocol());
                else
                	LOG.info("ProtocolNull::"+response);
                
                primaryConnectionStatus = "Y";
                primAfterConnectTime = System.currentTimeMillis();
                primConnEstTime = (int)((primAfterConnectTime - startPingTime)/1000);
                LOG.info(sdkUuid+"Primary Connection established in Seconds : "+primConnEstTime);
                connection = null;
            }

            if (EcommConfiguration.getSmFlag().equalsIgnoreCase("1")) {
            	Utils.setLastNetworkDate();
            	EcommConfiguration.setTransHostURL(serviceURL);
            }
        }
		catch (final ConnectException connEx) {
			LOG.error(sdkUuid+"Malformed Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+connEx);
	        
		}
		catch (MalformedURLException malforedEx) {
			LOG.error(sdkUuid+"Malformed Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+malforedEx);
		}catch (final UnknownHostException unknownHostEx) {
			LOG.error(sdkUuid+"Unknown Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+unknownHostEx);
		}catch (SocketTimeoutException e) {
			LOG.error(sdkUuid+"Socket Timed Out for the Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+ e);
		}catch (Exception e) {
			LOG.error(sdkUuid+"Error while connecting to the Connection URL ["+(secondaryTried?"2":"1")+"]: "+(url == null ? "" : url.getHost()));
		 	primaryConnectionStatus = "N";		//NO I18N
	        LOG.error(sdkUuid+e.getMessage());
	        e.printStackTrace();
		}
		finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
 	}
}
