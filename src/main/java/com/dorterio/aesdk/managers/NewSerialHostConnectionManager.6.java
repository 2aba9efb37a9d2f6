package com.dorterio.aesdk.managers;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Call;

import org.apache.commons.lang3.StringUtils;

public class NewSerialHostConnectionManager {
	private static final LoggerService LOG = LoggerFactory.getLoggerManager(NewSerialHostConnectionManager.class.getSimpleName());
	private static String logKey="";
	Object hostTimerObject = new Object();
    String hostResponse = null;
	private HttpsURLConnection primaryConnection;
	private Call primaryCall;
	private HttpsURLConnection secondaryConnection;
	private Call secondaryCall;
	/**
	 * Volatile because the secondary create task writes it on its own Timer thread while
	 * DataCenterUrlChanger polls it. The empty string means no result yet.
	 */
	private volatile String secondaryConnectionStatus = "";
	private long startPingTime = 0;
	private Timer secondaryTimerForCreateConnection=null;
	private String cctDateTime="0";
	private String cctTID="0";
	private int apiId=0;
	private long requestLength=0;
	private int runtimeAppId = 0;
	/**
	 * Static, so it is shared by every instance. Once cancelled a java.util.Timer cannot be
	 * rescheduled, which is why the code nulls it after cancelling.
	 */
	private static Timer primaryCheckTrigger = new Timer();
	
	private static boolean isDNSFailed;
	/**
	 * Synchronized so a close cannot overlap another close on the same instance. isJavaVersion
	 * decides which handle is live: HttpsURLConnection when false, the okhttp Call when true.
	 * Nulling the reference makes a repeated close a no-op, and any exception is only logged.
	 */
	private synchronized void primaryCloseConnection(String logkey) {
		try {
			if (!EcommConfiguration.isJavaVersion()) {
				if (primaryConnection != null) {
					LOG.info(logkey+"Inside primaryCloseConnection");
					primaryConnection.disconnect();
					primaryConnection = null;
				}	
			} else {
				if (primaryCall != null) {
					LOG.info(logkey+"Inside primary Call CloseConnection");
					primaryCall.cancel();					
					primaryCall = null;
					LOG.info(logkey+"Complete primary Call CloseConnection");
				}
			}
		} catch (Exception e) {
			LOG.error(logKey+"Ignore this Warning Exception @ primaryCloseConnection : " + e.getMessage());
		}
	}

	/**
	 * Same rules as primaryCloseConnection, applied to the secondary handles.
	 */
	private synchronized void secondaryCloseConnection(String logkey) {
		try {
			if (!EcommConfiguration.isJavaVersion()) {
				if(secondaryConnection  != null) {
					LOG.info(logkey+"Inside secondary Close Connection");
					secondaryConnection.disconnect();
					secondaryConnection = null;
				}
			} else {
				if(secondaryCall  != null) {
					LOG.info(logkey+"Inside secondary Call CloseConnection");
					secondaryCall.cancel();
					secondaryCall = null;
					LOG.info(logkey+"Complete secondary Call CloseConnection");
				}				
			}
		}catch (Exception e) {
			LOG.error(logKey+"Ignore this Warning Exception @ secondaryConnection : " + e.getMessage());
		}
	}
	
	public int getRuntimeAppId() {
		return runtimeAppId;
	}

	public void setRuntimeAppId(int runtimeAppId) {
		this.runtimeAppId = runtimeAppId;
	}
	
	class HostTimer extends TimerTask {
        int i=0;
        @Override
        public void run() {
            // Fires on the 24th run, or earlier once hostResponse is longer than 30 characters. It
            // wakes one thread waiting on hostTimerObject before closing the connection.
            if(++i==24||(hostResponse!=null&&hostResponse.length()>30)) {
                synchronized(hostTimerObject) {
                        hostTimerObject.notify();
                }
                closeConnection("");
            }
        }
    }
	
	 class CreatePrimaryConnectionTask extends TimerTask {
         private String logkey;
         private int apiId;
         private Long requestLength;
         private String cctTID;
         private String cctDateTime;

         CreatePrimaryConnectionTask(int appId, String logKey, Long reqLength, String tID, String dateTime) {
             apiId = appId;
             requestLength = reqLength;
             cctTID=tID;
             cctDateTime=dateTime;
         }

         @Override
         public void run() {
             // Records the app id before connecting, so getRuntimeAppId reflects the task that is
             // running.
             setRuntimeAppId(apiId);
             // Passes 1 here, where the secondary task passes 2.
             primaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 1);
         }
     }
	 
	 class CreateSecondaryConnectionTask extends TimerTask {
         private String logkey;
         private int apiId;
         private Long requestLength;
         private String cctTID;
         private String cctDateTime;

         CreateSecondaryConnectionTask(int appId, String logKey, Long reqLength, String tID, String dateTime) {
            apiId = appId;
            requestLength = reqLength;
            cctTID=tID;
            cctDateTime=dateTime;
         }

         @Override
         public void run() {
             setRuntimeAppId(apiId);
             secondaryCreateConnection(apiId, logKey, requestLength, cctTID, cctDateTime, 2);
         }
     }
	 
	 /**
	  * Forces the given protocol list onto every socket it creates. Cipher suite queries go
	  * straight to the delegate.
	  */
	 static class SSLSocketFactoryWrapper extends SSLSocketFactory {

        private final SSLSocketFactory delegate;
        private final String[] protocols;

        public SSLSocketFactoryWrapper(SSLSocketFactory delegate, String[] protocols) {
            this.delegate = delegate;
            this.protocols = protocols;
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(s, host, port, autoClose);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        
        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port, localHost, localPort);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
            SSLSocket socket = (SSLSocket) delegate.createSocket(host, port, localHost, localPort);
            socket.setEnabledProtocols(protocols);
            return socket;
        }
    }
	 
	 class DataCenterUrlChanger extends TimerTask {
	        @Override
	        public void run() {
	            try {
	                LOG.info(logKey + "Data Center URL Timer is Started and attempting to verify the secondary URL");
	                long secConnStartTime = 0;
	                long connElapseTime = 0;
	                try {
	                    // Cancels any earlier secondary timer first, so only one secondary create
	                    // task runs at a time.
	                    if (secondaryTimerForCreateConnection != null) {
							secondaryTimerForCreateConnection.cancel();
							secondaryTimerForCreateConnection.purge();
							secondaryTimerForCreateConnection = null;
					    }
	                    startPingTime = System.currentTimeMillis();
	                    secConnStartTime = System.currentTimeMillis();
	                    // Must be reset before scheduling. A leftover value would end the wait
	                    // loop at once.
	                    secondaryConnectionStatus = "";
	                    // When no api id has been set, 1003 is used instead of 0.
	                    if(apiId==0) {
	                    	apiId=1003;
	                    }
	                    secondaryTimerForCreateConnection = new Timer();
	                    secondaryTimerForCreateConnection.schedule( new CreateSecondaryConnectionTask(apiId,logKey, requestLength, cctTID, cctDateTime), 0);
	                    // Wait until the secondary connection reports a status or the host timeout expires
	                    boolean statusReceived = false;
						do {
							if (!secondaryConnectionStatus.equals("")) {
								statusReceived = true;
								break;
							}
							checkConnectionStatus();
							// Elapsed time is truncated to whole seconds. With a host timeout of
							// 30000 ms the loop stops once 31 seconds have passed, i.e. timeout
							// plus one second.
							connElapseTime = (int) ((System.currentTimeMillis() - secConnStartTime) / 1000);
						} while (connElapseTime < (EcommConfiguration.getHostConnTimeout() / 1000) + 1);
						if (!statusReceived) {
							// No status within the timeout counts as a failed secondary check.
							secondaryConnectionStatus = "N";
							LOG.info(logKey
								+"DataCenterUrlChanger: Total time elapsed secconnBreak : "
								+ connElapseTime + " ConnectionTimerTask secondaryConnectionStatus: " + secondaryConnectionStatus);
						}
					
	                } catch (Exception e) {
	                    secondaryConnectionStatus = "N";
	                    LOG.error(logKey +  "ConnectionTimerTask exception : " + e.getMessage());;
	                } finally {
						// Runs on success, timeout and exception alike, so the timer and the
						// secondary connection are always released.
						if (secondaryTimerForCreateConnection != null) {
							secondaryTimerForCreateConnection.cancel();
							secondaryTimerForCreateConnection.purge();
							secondaryTimerForCreateConnection = null;
							LOG.info(logKey +  "DataCenterUrlChanger Closing secondaryTimerForCreateConnection & secondaryConnectionStatus "
									+ secondaryConnectionStatus);
						}
						secondaryCloseConnection(logKey);
						LOG.info(logKey
														+ "DataCenterUrlChanger End of ConnectionTimerTask secondaryConnectionStatus: "
														+ secondaryConnectionStatus);
					}
	                // IPs are swapped only after a DNS failure and when both IPs are configured.
	                // Otherwise the URLs are handled instead.
	                if (isDNSFailed() && StringUtils.isNotBlank(EcommConfiguration.getPrimaryIP())
	                        && StringUtils.isNotBlank(EcommConfiguration.getSecondaryIP())) {
	                    // Swaps back only when the configured primary is not the current one and
	                    // the secondary check returned "Y". Primary and secondary then trade
	                    // places.
	                    if (!EcommConfiguration.getCurrentPrimaryIP().equalsIgnoreCase(EcommConfiguration.getPrimaryIP())
	                            && secondaryConnectionStatus.equals("Y")) {
	                        String tempIPAdress = EcommConfiguration.getPrimaryIP();
	                        EcommConfiguration.setPrimaryIP(EcommConfiguration.getSecondaryIP());
	                        EcommConfiguration.setSecondaryIP(tempIPAdress);
	                        LOG.info(logKey + "Primary IP after swap ::" + Utils.maskIP(EcommConfiguration.getPrimaryIP()));
	                        LOG.info(logKey + "Secondary IP after swap ::"+ Utils.maskIP(EcommConfiguration.getSecondaryIP()));
	                        // Stops further primary checks once the swap is done.
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                        LOG.info(logKey + "IP swapped back to Previous/Original position");
	                    } else if (EcommConfiguration.getCurrentPrimaryIP().equalsIgnoreCase(EcommConfiguration.getPrimaryIP())) {
	                            if (primaryCheckTrigger != null) {
	                                primaryCheckTrigger.cancel();
	                                primaryCheckTrigger.purge();
	                                primaryCheckTrigger = null;
	                            }
	                            LOG.info(logKey + "No need to swap - Primary IP acts as a Primary");
	                    }else {
	                        LOG.info(logKey + "IP not swapped back to original one, Current primary IP : " + Utils.maskIP(EcommConfiguration.getPrimaryIP()) + " Current Secondary IP : "+ Utils.maskIP(EcommConfiguration.getSecondaryIP()));
	                    }
	                } else {
	                    // Same decision as the IP branch, applied to the URLs.
	                    if (!EcommConfiguration.getCurrentPrimaryURL().equalsIgnoreCase(EcommConfiguration.getPrimaryURL())
	                            && secondaryConnectionStatus.equals("Y")) {
	                        String tempUrl = EcommConfiguration.getPrimaryURL();
	                        EcommConfiguration.setPrimaryURL(EcommConfiguration.getSecondaryURL());
	                        EcommConfiguration.setSecondaryURL(tempUrl);
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                        LOG.info(logKey + "URL swapped back to Previous/Original position");
	                    } else if (EcommConfiguration.getCurrentPrimaryURL()
	                            .equalsIgnoreCase(EcommConfiguration.getPrimaryURL())) {
	                        if (primaryCheckTrigger != null) {
	                            primaryCheckTrigger.cancel();
	                            primaryCheckTrigger.purge();
	                            primaryCheckTrigger = null;
	                        }
	                    }else {
	                        LOG.info(logKey + "URL Not change to Previos one, Current primary URL : " + EcommConfiguration.getPrimaryURL() + " Current Secondary URL : "+ EcommConfiguration.getSecondaryURL());
	                        // Reached when the URLs stay as they are; the current configuration is
	                        // persisted.
	                        InstallationUtils.dataPersisterUtility();
	                    }
	                }
	            } catch (Exception e) {
	                LOG.error(logKey + "Exception @ DataCenterUrlChanger " + e.getMessage());
	            }
	        }
	    }
}
