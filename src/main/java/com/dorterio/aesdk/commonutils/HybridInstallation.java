package com.dorterio.aesdk.commonutils;

import com.dorterio.aesdk.managers.HybridSerialManager;
import com.dorterio.aesdk.managers.interfaces.IntrManager;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.dorterio.rbasdkhandler.RbaHandler;
import com.alnolix.rba_sdk.RBA_API;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class HybridInstallation {
	

	private static final LoggerService LOG = LoggerFactory.getLoggerManager(HybridInstallation.class.getSimpleName());
	private static final String logKey = "{[DORTERIO] HybridAutoInstallation } ";
	public static boolean isIngFlowStarted = false;
	public volatile boolean xverstatus = false;
	private static volatile String osversion = "";
	private static volatile String pedResponse = "";
	private String defaultFileEncoding = System.getProperty("file.encoding");
	private boolean isfilepushed = false;
	private ArrayList<byte[]> list = null;
	private static boolean higherversionpushed = false;
	private static boolean osstatus = false;
	private static boolean rebootStatus = false; 
	private static boolean ctlsstatus = false;
	private static boolean apspstatus = false;
	private static boolean isAutoInstallationCompleted = false;
	private static Timer rebootTimer = null;
	private static int counter = 1;
	public static String serialNumber;
	public static String modelName;
	public static int osVersion; 
	private static boolean connectAfterrebootStatus = false;
	private boolean installationStatus = false;
	public static boolean isFilePushingStarted = false;
	private static boolean cctParamaterSetting = false;

	
	/**
	 * To calculate LRC
	 */
	public static String calculateLrc(final String str) {
		int sum = 0;
		try {
			if (StringUtils.isNotBlank(str)) {
				final byte[] kk = str.substring(1).getBytes();

				int i = 0;
				sum = 0;
				while (i < kk.length) {

					sum ^= kk[i] & 0xFF;

					i++;

				}
			} else {
				LOG.error(logKey + "please enter the valid request");
			}
		} catch (final Exception e) {
			LOG.error(logKey + "Exception @calculateLrc() :: \t", e);
		}
		return str + (char) sum;
	}

	public static byte[] intToByteArray(int value) {
		byte[] b = new byte[2];
		b[0] = (byte) ((value >> 8) & 0xFF);
		b[1] = (byte) (value & 0xFF);
		return b;
	}
	


	public static String byte2hex(byte[] b) {
		return HybridInstallation.byte2hex(b, 0, b.length);
	}

	private static String sflCommand(File file, long fileLength, int blocksize) {
		LOG.info(logKey + "Inside sflCommand ");
		String sflXdat = "";
		try {
			StringBuilder sflXdata = new StringBuilder();
			sflXdata.append(EnterpriseConstants.STX_VALUE);
			sflXdata.append("SFL");
			sflXdata.append(EnterpriseConstants.FILE_SEPARATOR);
			sflXdata.append(file.getName());
			sflXdata.append(EnterpriseConstants.FILE_SEPARATOR);
			sflXdata.append(file.length());
			sflXdata.append(EnterpriseConstants.FILE_SEPARATOR);
			sflXdata.append(blocksize);
			sflXdata.append(EnterpriseConstants.FILE_SEPARATOR);
			sflXdata.append("1");
			sflXdata.append(EnterpriseConstants.ETX_VALUE);

			sflXdat = HybridInstallation
					.calculateLrc(sflXdata.toString());
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return sflXdat;
	}


	public static List<String> getEncodeData(byte[] rawData) {
		LOG.info(logKey + "Inside getEncodeData ");
		StringBuilder encodedStringChunk = new StringBuilder(0);
		List<String> datalitsts = new ArrayList<>();
		int selectedField, startindex;
		char encodedchar;
		try {
			for (int j = 0; j < rawData.length; j++) {
				selectedField = rawData[j];
				if (selectedField < 0) {
					selectedField = selectedField + 256;
				}
				encodedchar = (char) selectedField;
				if (encodedchar <= 31) {
					encodedchar = (char) (encodedchar + 0x20);
					encodedStringChunk.append((char) 0xFF);
					encodedStringChunk.append(encodedchar);
				} else if (encodedchar >= 32 && encodedchar <= 254) {
					encodedStringChunk.append(encodedchar);
				} else if (encodedchar == 255) {
					encodedStringChunk.append((char) 0xFF);
					encodedStringChunk.append((char) 0xFF);
				}
				if (encodedStringChunk.length() >= 3071 || j == rawData.length - 1) {
					byte[] b = new byte[encodedStringChunk.length()];
					for (startindex = 0; startindex < encodedStringChunk.length(); startindex++) {
						b[startindex] = (byte) encodedStringChunk.charAt(startindex);
					}
					datalitsts.add(new String(b, "ISO-8859-1"));
					encodedStringChunk = encodedStringChunk.delete(0, encodedStringChunk.length());
				}
			}
		} catch (Exception e) {
			LOG.error(logKey + "Invalid  Settings ar getEncodeData" + e);
		}
		return datalitsts;
	}

	private static String byte2hex(byte[] data, int offset, int length) {
		if (data.length <= offset || data.length < (offset + length)) {
			throw new IllegalArgumentException();
		} else {
			final StringBuilder sb = new StringBuilder(2 * length);
			byte2hexAppend(data, offset, length, sb);
			return sb.toString();
		}
	}

	private static void byte2hexAppend(byte[] data, int offset, int length, StringBuilder sb) {
		if (data.length <= offset || data.length < (offset + length)) {
			throw new IllegalArgumentException();
		} else {
			sb.ensureCapacity(sb.length() + 2 * length);
			int i = offset;

			for (int e = offset + length; i < e; ++i) {
				sb.append(Character.forDigit(data[i] >>> 4 & 15, 16));
				sb.append(Character.forDigit(data[i] & '\u000f', 16));
			}

		}
	}

	public boolean initInstallation(HybridSerialManager manager) {
		LOG.info(logKey + "Inside initInstallation ");
		String fileName = "";
		try {
			xverstatus = false;
			isAutoInstallationCompleted = false;
			changefilencoding("ISO-8859-1");
			
			LOG.info(logKey + "Setting Device Parameteres :: ");
			changeSflXdatParameter(manager, 1);
			
			LOG.info(logKey + "Writing Xver Request :: ");
			for (int j = 1 ; j <= 5 && !xverstatus ;j++) {
				LOG.info(logKey + "Writing  Xver" + j + " time");
				osversion = writeXver(manager);
				if (StringUtils.isNotBlank(osversion)) {
					xverstatus = true;
				}
			}
			
			if (xverstatus) {
				if (Integer.parseInt(osversion) == InstallationUtils.getOsV1()) {
					xverstatus = false;
					////////////////////////////////start push OS base V2
					if (manager.checkConnectivityStatus()) {
						LOG.info(logKey + "Start Pushing OS ::  "+InstallationUtils.getOsV2());
						fileName = EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName2();
						osstatus = pushfile(new File(fileName),  manager);
						if (osstatus) {
							LOG.info(logKey + "Installation of " + InstallationUtils.getOsV2() +" SuccessFull");
							rebootStatus = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootStatus) {
								LOG.info(logKey + "Writing XVER After Rebooting device");
								for (int j = 0 ; j < 5 && !xverstatus;j++) {
									osversion = writeXver(manager);
									if (StringUtils.isNotBlank(osversion)) {
										if (Integer.parseInt(osversion) == InstallationUtils.getOsV3()) {
											higherversionpushed = true;
										}
										xverstatus = true;
									}
									Thread.sleep(5000);
								}
							}else {
								LOG.info(logKey + "Device Reboot Status is False");
							}
						}else {
							LOG.info(logKey + "PUSHING OF OS"+InstallationUtils.getOsV2()+" Failed");
						}
					} else {
						LOG.info(logKey + "Port NOt Connected..!!");
					}

					////check OS VERSION 
					if (StringUtils.isNotBlank(osversion) && Integer.parseInt(osversion) == InstallationUtils.getOsV2()) {
						LOG.info(logKey + "Pushing OS File  :: "+InstallationUtils.getOsV3());
						xverstatus = false;
						if (manager.checkConnectivityStatus()) {
							fileName = EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3();
							osstatus = pushfile(new File(fileName),  manager);
							if (osstatus) {
								LOG.info(logKey + "Installation of File " + InstallationUtils.getOsV3() + " Successful");
								rebootStatus = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
								
								if (rebootStatus) {
									LOG.info(logKey + "Writing XVER After Rebooting device");
									for (int j = 0 ; j < 5 && !xverstatus;j++) {
										osversion = writeXver(manager);
										if (StringUtils.isNotBlank(osversion)) {
											if (Integer.parseInt(osversion) == InstallationUtils.getOsV3()) {
												higherversionpushed = true;
											}
											xverstatus = true;
										}
									}
								}else {
									LOG.info(logKey + "Reboot AESDK Status " + rebootStatus);
								}
							}else {
								LOG.info(logKey + "PUSHING OF OS"+InstallationUtils.getOsV2()+" Failed");
							}
						} else {
							LOG.info(logKey + "Port NOt Connected..!!");
						}
						
					}
					
				} else if (Integer.parseInt(osversion) == InstallationUtils.getOsV2()) {
					xverstatus = false;
					if (manager.checkConnectivityStatus()) {
						LOG.info(logKey + "Start pushing of file "+InstallationUtils.getOsV3());
						fileName = EcommConfiguration.getConfigFilePath() + InstallationUtils.getOsName3();
						osstatus = pushfile(new File(fileName), manager);
						if (osstatus) {
							LOG.info(logKey + "Installation of file "  + InstallationUtils.getOsV3() + "SuccessFull");
							rebootStatus = rebootAesdk(manager, InstallationUtils.getAesdkreboottime());
							if (rebootStatus) {
								LOG.info(logKey + "Reboot AESDK status is " + rebootStatus);
								LOG.info(logKey + "Writing XVER After Rebooting device");
								for (int j = 0 ; j < 5 && !xverstatus;j++) {
									osversion = writeXver(manager);
									if (StringUtils.isNotBlank(osversion)) {
										if (Integer.parseInt(osversion) == InstallationUtils.getOsV3()) {
											higherversionpushed = true;
										}
										xverstatus = true;
									}
								}
							}else {
								LOG.info(logKey + "Reboot AESDK Status is False");
							}
						}else {
							LOG.info(logKey + "PUSHING OF OS"+InstallationUtils.getOsV3()+" Failed");
						}
					} else {
						LOG.info(logKey + "Port NOt Connected..!!");
					}
					
				} else if (Integer.parseInt(osversion) == InstallationUtils.getOsV3()) {
					LOG.info(logKey + "Higher version is present " + InstallationUtils.getOsV3());
					higherversionpushed = true; 
					rebootStatus = true;
				} else {
					LOG.info(logKey + "OS VERSION IS DEFAULT :: " + osversion );
				}
			}
			 
			if (higherversionpushed && rebootStatus) {
				
				if (StringUtils.isNotBlank(InstallationUtils.getCtlsfileName())) {
					LOG.info(logKey+"CTLS FLAG IS ENABLE STARTED PUSHING CTLS ");
					if (manager.checkConnectivityStatus()) {
						fileName = EcommConfiguration.getConfigFilePath() + InstallationUtils.getCtlsfileName();
						ctlsstatus = pushfile(new File(fileName), manager);
						if (ctlsstatus) {
							LOG.info(logKey+"# # SuccessFully Push CTLS file  && AESDK is Waiting till rebooting device # #");
							rebootStatus = rebootAesdk(manager, InstallationUtils.getAesdkreboottime() / 2);
							if (rebootStatus) {
								LOG.info(logKey+"# # CTLS Pushed Successfully # # ");
							}
						} else {
							LOG.info(logKey+" # #CTLS Installation Failed # # ");
						}
					} else {
						LOG.info(logKey+"Connectivity is failed :: ");
					}
				}else {
					LOG.info(logKey + "CTLS IS NOT TO INSTALL");
				}
				manager.closeStream();
				manager.createPEDSocket();
				if (manager.checkConnectivityStatus()) {
					if (rebootStatus) {
						changeSflXdatParameter(manager, 1);
						fileName = EcommConfiguration.getConfigFilePath() + InstallationUtils.getApspfileName();
						apspstatus = pushfile(new File(fileName), manager);
						if (apspstatus) {							
							if (rebootStatus) {
								isAutoInstallationCompleted = true;
								LOG.info(logKey+"# # # APSP PUSHED SUCCESSFULLY" + " # # #");
							}else {
								LOG.info(logKey + "Reboot Status is false");
							}
						}else {
							LOG.info(logKey + "APSP INSTALLATION IS FAILED ..!!");
						} 
						
					}
				} 
			}
		} catch (Exception e) {
			LOG.info(logKey + "Exception @ InitInstallation Of HYbridFlow " + e);
			LOG.info(logKey + "Exception @ InitInstallation Of HYbridFlow message" +e.getMessage());
			LOG.info(logKey + "IN exception " +e.getCause());
		
		} finally {
			changefilencoding(defaultFileEncoding);
		}
		
		return isAutoInstallationCompleted;
		
	}

	private boolean changeSflXdatParameter(HybridSerialManager manager, int value) {
		LOG.info(logKey + "Inside changeSflXdatParameter ");
		
		try {
			String setsfl = HybridInstallation.calculateLrc(EnterpriseConstants.STX_VALUE + "XSETVAR"
					+ EnterpriseConstants.FILE_SEPARATOR + "sflxdat=" + value + EnterpriseConstants.ETX_VALUE);
			manager.writeToPort(setsfl);
			Object obj = new Object();
			manager.setmObject(obj);
			String cctResponse;
			synchronized (obj) {
				obj.wait(10000);
				cctResponse = manager.getCctResponse();
			}
			if (cctResponse != null && cctResponse.contains("XSETVAR")) {
				String str = cctResponse.substring(
						cctResponse.indexOf(EnterpriseConstants.FILE_SEPARATOR) + EnterpriseConstants.FILE_SEPARATOR.length(),
						cctResponse.indexOf(EnterpriseConstants.ETX_VALUE));
				if (str.equalsIgnoreCase("1")) {
					LOG.info(logKey + "SFLXDAT Parameter set to :: sflxdat=1 ");
					cctParamaterSetting = true;
				}else {
					LOG.info(logKey + "Failed to set parameter");
				}
			} else {
				LOG.info(logKey + "Setsflxdat Resp is Empty");
			}
		} catch (Exception e) {
			LOG.info(logKey + "Exception @ changeCCTParameters "+ e.getCause());
		}
		return cctParamaterSetting;
	}

	private boolean pushfile(File file, HybridSerialManager ctp) {
		LOG.info(logKey + " Inside pushfile ::  "+ file);
		FileInputStream fileInputStream = null;
		String sflCmd = null;
		isfilepushed = false;
		list = new ArrayList<byte[]>();
		try {
			long remaininglength = file.length();
			if (file.exists()) {
				
				sflCmd = sflCommand(file, file.length(), InstallationUtils.getFilechunker());
				if (StringUtils.isNotBlank(sflCmd)) {
					ctp.writeToPort(sflCmd);
					LOG.info(logKey + "Write SFL Request ");
					ctp.setmObject(new Object());
					if (ctp.getmObject() != null) {
						synchronized (ctp.getmObject()) {
							ctp.getmObject().wait(10 * 1000);
							pedResponse = ctp.getCctResponse();
						}
					}
				} 
				if (pedResponse.contains("SUCCESS")) {
					fileInputStream = new FileInputStream(file);
					byte[] buffer = new byte[(int) file.length()];
					fileInputStream.read(buffer);
					fileInputStream.close();
					list = (ArrayList<byte[]>) getChunkList(new String(buffer).getBytes(), InstallationUtils.getFilechunker());
					int offset = 0;
					int i = 0;
					while (i < list.size()) {
						offset++;
						String xDataBlocks = getXdataRequestParser(list.get(i), offset == list.size(), offset);
						remaininglength = remaininglength -  list.get(i).length;
						LOG.info(logKey + "Writing  Chunk  :: " + i + " : "
								+ byte2hex(InstallationUtils.calculateLrc(xDataBlocks, 1).getBytes()));
						ctp.writeToPort(xDataBlocks, 0, 0);
						ctp.setmObject(new Object());
						
						synchronized (ctp.getmObject()) {
							ctp.getmObject().wait(10*1000);
							pedResponse = ctp.getCctResponse();
						}
						// XDAT acknowledgement value: "1" accepted, "0" rejected
						String str = pedResponse.contains("XDAT")
								? pedResponse.substring(
										pedResponse.indexOf(EnterpriseConstants.FILE_SEPARATOR) + EnterpriseConstants.FILE_SEPARATOR.length(),
										pedResponse.indexOf(EnterpriseConstants.ETX_VALUE))
								: "";
						if (str.equalsIgnoreCase("1")) {
							LOG.info(logKey + " Chunk  " + i + " Transmitted  successfully ");
							LOG.info(logKey + "Remaining Length is" + remaininglength);
							isfilepushed = i == list.size() - 1 ? true:false;
							if (isfilepushed) {
								Object obj = new Object();
								ctp.setmObject(obj);
								synchronized (obj) {
									LOG.info(logKey + " Waiting for file Status :: ");
									ctp.getmObject().wait(10 * 1000);
									pedResponse = ctp.getCctResponse();
								}
								if (pedResponse.contains("SFL") && pedResponse.contains("SUCCESS")) {
									LOG.info(logKey + "File Transmitted SuccessFully :: ");
								}else {
									LOG.info(logKey + "File Transmission is false :: ");
									isfilepushed = false;
								}
							}
						} else if (str.equalsIgnoreCase("0")) {
							LOG.info(logKey + "Chunk " + i + " Transamission failed");
							LOG.info(logKey + "Remaining Length is" + remaininglength);
							break;
						} else {
							LOG.info(logKey + "XDAT Response is Empty ");
							LOG.info(logKey + "AutoInstallation Failed ");
							break;
						}
						i=offset;
					}
				}
				else if (pedResponse.contains("FAIL")) {
					LOG.info(logKey + " SFL Request for file is FAILED .....!!" + sflCmd);
				}else if (pedResponse.contains("")) {
					LOG.info(logKey + "# # SFL Response is Empty # # #");
				}
			} else {
				LOG.info(logKey + "OS FILE IS MISSSION AT LOCATION  :: " +EcommConfiguration.getConfigFilePath());
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			LOG.info(logKey + "Exception @ push File" + e.getCause());
		} catch (IOException e) {
			e.printStackTrace();
			LOG.info(logKey + "Exception @ push File"  + e.getCause());
		} catch (Exception e) {
			e.printStackTrace();
			LOG.info(logKey + "Exception @ push File"  + e.getCause());
		}
		return isfilepushed;
	}

	private List<byte[]> getChunkList(byte[] readBuffer, int chunkSize) {
		LOG.info(logKey + "Inside getChunkList ");
		int rows;
		int lastChunkSize;
		int byteRead;
		List<byte[]> chunklist = new ArrayList<byte[]>();
		try {
			rows = readBuffer.length /chunkSize;
			lastChunkSize = readBuffer.length % chunkSize;
			byteRead = 0;
			if (readBuffer.length > 0) {
				while (rows > 0) {
					byte[] req = new byte[chunkSize];
					for (int i = 0; i < chunkSize; i++) {
						req[i] = readBuffer[byteRead];
						byteRead++;
					}
					chunklist.add(req);
					rows--;
				}
				if (lastChunkSize > 0) {
					byte[] req = new byte[lastChunkSize];
					for (int i = 0; i < lastChunkSize; i++) {
						if (byteRead >= readBuffer.length) {
							break;
						}
						req[i] = readBuffer[byteRead];
						byteRead++;
					}
					chunklist.add(req);
				}
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception @ getChunkList", e);
		}
		return chunklist;
	}
	
	private String getXdataRequestParser(final byte[] chunk, boolean isfinal, int chunkCount) {
		LOG.info(logKey + "Inside getXdataRequestParser ");
		StringBuffer xDATPkt = new StringBuffer();
		 String calculateLRC="";
		 int lenOfXDATData = chunk.length;
		try {
			xDATPkt.append(Constants.STX_VALUE);
			xDATPkt.append("XDAT");
			xDATPkt.append(Constants.FILE_SEPARATOR);
			if (isfinal) {
				xDATPkt.append("N");
			}
			else {
				
				xDATPkt.append("Y");	
			}
			if (lenOfXDATData < 10) {
				xDATPkt.append("000");
			}
			else if (lenOfXDATData >= 10 && lenOfXDATData < 100) {
				xDATPkt.append("00");
			} else if (lenOfXDATData >=100 && lenOfXDATData < 1000) {
				xDATPkt.append("0");
			// Since the length is 4 digits no padding is required
			}
			xDATPkt.append(chunk.length);
			if ( chunkCount < 10) {
				xDATPkt.append("000");
			}
			else if ( chunkCount >=10 && chunkCount < 100) {
				xDATPkt.append("00");
			} else if ( chunkCount >=100 && chunkCount < 1000) {
				xDATPkt.append("0");
			// Since the length is 4 digits no padding is required
			}
			xDATPkt.append( chunkCount);
			xDATPkt.append(new String(chunk));
			xDATPkt.append(Constants.ETX_VALUE);
			calculateLRC = HybridInstallation.calculateLrc(xDATPkt.toString());
		
		} catch (final Exception e) {
			e.printStackTrace();
			calculateLRC = "";
		}
		return calculateLRC;
}
	private void changefilencoding(String str) {
		try {
			System.setProperty("file.encoding", str);
			Field charset = Charset.class.getDeclaredField("defaultCharset");
			charset.setAccessible(true);
			charset.set(null, null);
		} catch (Exception e) {
			LOG.error(logKey + "Exception @changeFileEncoding \t ::", e);
		}
		
	}
	private String writeXver(HybridSerialManager ctp) {
		LOG.info(logKey + "Inside writeXver ");
		String version = "";
		try {
			if (!ctp.checkConnectivityStatus()) {
				ctp.createPEDSocket();
			}

			if (ctp.checkConnectivityStatus() ) {
				String xver = HybridInstallation.calculateLrc(EnterpriseConstants.STX_VALUE + "XVER"
						+  EnterpriseConstants.ETX_VALUE);
				final byte[] b = HybridInstallation.intToByteArray(xver.length());
				final String length = new String(b, "ISO-8859-1");
				ctp.writeToPort(new String(length + xver));
				Object obj = new Object();
				ctp.setmObject(obj);
				String cctResponse;
				synchronized (obj) {
					obj.wait(10000);
					cctResponse = ctp.getCctResponse();
				}
				
				LOG.info(logKey + "pedResponse from HybridSerialManager @writeXver() : " + cctResponse);
				version = getOsVersion(cctResponse);
				LOG.info(logKey+"version:"+version);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Exception @writeXver" , e);
		} 
		return version;
	}
	
	private String getOsVersion(String xver) {
		LOG.info(logKey + "Inside getOsVersion ");
		String osVer = "";
		try {
			if (StringUtils.isNotBlank(xver)) {
				if (xver.contains("XVER") && xver.contains("/RFS")) {
					int startIndex = xver.indexOf("/RFS") +4;
					int endIndex = xver.indexOf("/"+Constants.FILE_SEPARATOR+"PACKAGES=");
					xver = xver.substring(startIndex, endIndex);
					if (xver.contains("51000")) {
						osVer = xver.substring(xver.length() - 5); 
					}else {
						osVer = xver.substring(xver.length() - 4); 
					}
				}
			}
			LOG.info( logKey + "OsVersion :: " + osVer);
			
		} catch (Exception e) {
			LOG.error(logKey + "Exeption@getOsVersion :: \t0\t",e);
		}
		return osVer;
	}
	
	
	private boolean rebootAesdk(HybridSerialManager mgrReboot, final double rebbottime) {
		LOG.info(logKey + "Inside rebootAesdk ");
		try {
			connectAfterrebootStatus = false;
			LOG.info(logKey + "AESDK is Rebooting For " + rebbottime + " seconds");
			final Object obj = new Object();
			rebootTimer = new Timer();
			rebootTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					if (counter >= rebbottime) {
						LOG.info(logKey + "@startRebootTimer() Timeout value :: " + counter );
						rebootStatus = true;
						synchronized (obj) {
							obj.notify();
							LOG.info(logKey + "Notify Object .....!!");
						}
						stoper();
					}  else {
						counter++;
						if (counter % 20 == 0) {
							DecimalFormat df = new DecimalFormat("###.00");
							LOG.info(logKey + "@startRebootTimer() Timer value : " + df.format((counter / rebbottime) * 100) + " %" );
						}
					   }
				}
			}, 0, 1000);
			
			
			synchronized (obj) {
				LOG.info(logKey+"  Waiting for a object to notify ");
				obj.wait();
			}
			Thread.sleep(100);
			if (mgrReboot.checkConnectivityStatus()) {
				connectAfterrebootStatus = true;
				LOG.info(logKey + "PORT is Connected After Reboot.....!!" +connectAfterrebootStatus );
			} else {
				if (mgrReboot.createPEDSocket()) {
					connectAfterrebootStatus = true;
					LOG.info(logKey + "PORT is Connected After Reboot.....!!" +connectAfterrebootStatus);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			LOG.info(logKey+"Exception @ RebootAesdk" + e.getMessage());
		}
		return connectAfterrebootStatus ;
	}
	
	protected void stoper() {
		LOG.info(logKey + "Inside stoper ");
		try {
			counter = 0;
			LOG.info(logKey + "@Stoper() method called");
			if (rebootTimer != null) {
				rebootTimer.cancel();
				rebootTimer.purge();
				rebootTimer = null;
				LOG.info(logKey + "@Stoper() Stopped timer for before sending request" );
			}
		} catch (Exception e) { 
			LOG.error(logKey + "@Stoper() Exception : " +e.getMessage());
		}
	}

	public boolean checkXver(HybridSerialManager manager) {
		 xverstatus = false;
		LOG.info(logKey + "Inside checkXver ");
		for (int j = 1 ; j <= 20 && manager.isAutoInstFlow() && !xverstatus;j++) {
			LOG.info(logKey + "IN CHECK XVER :: " + manager.isAutoInstFlow());
			LOG.info(logKey + "Writing  Xver " + j + " time");
			String osversion = writeXver(manager);
			if (StringUtils.isNotBlank(osversion)) {
				xverstatus = true;
			}
		}
		return xverstatus;
	}
	
	/***********
	 * 
	 * INGENICO DEVICE INSTALLATION HANDLE HERE AESDK CONFIG DIRCTORY
	 * WOKFLOW OF THE SOFTWARE OGZ APRP TAR
	 *
	 */
	
	public boolean ingInstallation(IntrManager manager) {
		LOG.info(logKey + "Inside ingInstallation ");
		int i = 0;
		boolean done =false;
		boolean versionflag =false;
		while (i < 100 && !done) {
			
			try {
				if (!manager.checkConnectivityStatus()) {
					manager.createPEDSocket();
				} 
				if (manager.checkConnectivityStatus()) {
					LOG.info(logKey + " INGENICO 07 COMMAND IS TRIGGERD ");
					  isIngFlowStarted = true;
					  String seriNumbe = EnterpriseConstants.ING_07_CMD;
					  String req = calculateLrc(seriNumbe);
					  manager.writeToPort(req,-1);
					  gainLock(manager);
					  done = parseIngenicoVersion(manager.getCctResponse());
					  if (done) {
						  versionflag = done;
					  }else {
						  if (!manager.getCctResponse().isEmpty() && manager.getCctResponse().contains("<<STX>>") && manager.getCctResponse().contains("<<ETX>>")) {
							  manager.setCctResponse("");
							  break;
						  }
					  }
					  
					 if (manager.getCctResponse().contains("07.INGNAR")) {
						 done = true;
					}else if (manager.getCctResponse().isEmpty()) {
						LOG.info(logKey + " INGENICO 07 COMMAND IS TRIGGERD AND RESPONSE IS BLANK " );
						Thread.sleep(1000);
					    versionflag = false;
					 }
					manager.setCctResponse("");
					}
					
				 if (manager.checkConnectivityStatus() && versionflag) {
					manager.closeStream();
					String confpath = EcommConfiguration.getConfigFilePath();
					File[] files = new File(confpath).listFiles();
					String ogzname = "";
					String ogzFilepath ="";
					String osName ="";
					String osPath ="";
					String firmName = "";
					String firmpath ="";
					String apspName ="";
					String apspPath ="";
					String seriNumbe;
					String req;
					int pushRetryCount = 0;
					
					for (File file : files) {
						if (file.isDirectory() && file.getName().equalsIgnoreCase(EcommConfiguration.getModelName())) {
							LOG.info(logKey + " DEVICE FILE FOUND AT CONFIG FILE LOCATION " +file.getName());
							String path = confpath+File.separator+file.getName();
							File  file1 = new File(path);
							File [] hostFiles = file1.listFiles();
							for (File file2 : hostFiles) {
								if (file2.isFile()) {
									if (file2.getName().contains("APRP") && file2.getName().contains(".TAR")) {
										 apspName = file2.getName();
										 apspPath = confpath+File.separator+file.getName()+File.separator+apspName;
										LOG.info(logKey + " APRP FILE FOUND IN CONFIG LOCATION FILE NAME IS " + apspPath);
									}
									if (file2.getName().contains(".OGZ")) {
										 ogzname = file2.getName();
										 ogzFilepath = confpath+File.separator+file.getName()+File.separator+ogzname;
										LOG.info(logKey + " OGZ FILE FOUND IN CONFIG LOCATION FILE NAME IS " + ogzFilepath);
									} 
									if (file2.getName().contains("OS") && file2.getName().contains(".TAR")) {
										 osName = file2.getName();
										 osPath = confpath+File.separator+file.getName()+File.separator+osName;
										LOG.info(logKey + " OS FILE FOUND IN CONFIG LOCATION FILE NAME IS " + osPath);
									}
									if (file2.getName().contains("FIRM") && file2.getName().contains(".TAR")) {
										 firmName = file2.getName();
										 firmpath = confpath+File.separator+file.getName()+File.separator+firmName;
										LOG.info(logKey + " FIRM FILE FOUND IN CONFIG LOCATION FILE NAME AND FILE PATH IS " + firmpath);
									}
									if (file2.getName().contains("PAWAN") && file2.getName().contains(".txt")) {
										String name = file2.getName();
										String path1 = confpath+File.separator+file.getName()+File.separator+name;
										LOG.info(logKey + " TEXT FILE FOUND IN CONFIG LOCATION FILE NAME AND FILE PATH IS " + path1);
									}
								}
							} 
	
					
						}
					}
					
					RbaHandler rbaHandlerclass = new RbaHandler();
					rbaHandlerclass.configureNatives();
					rbaHandlerclass.initializeRBA();
					
					if (ogzname != null  &&  !ogzname.isEmpty()) { 
						installationStatus = false;
						File file = new File(ogzFilepath);
						file.setExecutable(true);
						file.setReadable(true);
						file.setWritable(true);
						while (!installationStatus && pushRetryCount <= InstallationUtils.getAutoinstallationRetry()) {
							Thread.sleep(1000);
							rbaHandlerclass.configureNatives();
							rbaHandlerclass.initializeRBA();
							byte[] fileContent = Files.readAllBytes(file.toPath());
							LOG.info(logKey + " OGZ FILE IS RAEDY FOR PUSHING INTO THE DEVICE");
							installationStatus = rbaHandlerclass.installFille(false, ogzname, fileContent);
							if (!manager.checkConnectivityStatus()) {
								manager.createPEDSocket();
							}
							RBA_API.Shutdown();
							
							if (!manager.checkConnectivityStatus() && installationStatus) {
								Thread.sleep(1000);
								manager.createPEDSocket();
							
							if (manager.checkConnectivityStatus()) {
								seriNumbe = EnterpriseConstants.ING_97_CMD;
								 req = calculateLrc(seriNumbe);
								manager.writeToPort(req,-1);
								Thread.sleep(1000);
								manager.closeStream();
								manager.setCctResponse("");
							}
							}
							Thread.sleep(30000);
							if (installationStatus) {
								if (!manager.checkConnectivityStatus()) {
									String cmdResp="";
									int statusRetryCount = 0;
										while (cmdResp.isEmpty() && installationStatus) {
											if (!manager.checkConnectivityStatus()) {
												LOG.info(logKey + " TRYING TO RECONNECT THE DEVICE ");
												manager.createPEDSocket();
												Thread.sleep(1000);
												manager.setCctResponse("");
												 seriNumbe = EnterpriseConstants.ING_07_CMD;
												 req = calculateLrc(seriNumbe);
												manager.writeToPort(req,-1);
												Thread.sleep(1000);
												cmdResp = parseIngenicoStatus(manager.getCctResponse());
												manager.setCctResponse("");
											}else if (manager.checkConnectivityStatus()) {
												manager.setCctResponse("");
												 seriNumbe = EnterpriseConstants.ING_07_CMD;
												 req = calculateLrc(seriNumbe);
												manager.writeToPort(req,-1);
												Thread.sleep(1000);
												cmdResp = parseIngenicoStatus(manager.getCctResponse());
												manager.setCctResponse("");
												manager.closeStream();
											}
											manager.closeStream();
										LOG.info(logKey + " ING 07 COMMAND RESPONSE AFTER OGZ PUSH INTO THE DEVICE " + cmdResp);
										if (!cmdResp.isEmpty()) {
											if (!cmdResp.contains("START INSTALL")) {
												LOG.info(logKey + " STATUS RESPONSE AFTER OGZ PUSH INTO THE DEVICE " + !cmdResp.contains("START INSTALLA"));
												installationStatus = false;
											}
										} else if (statusRetryCount++ >= InstallationUtils.getAutoinstallationRetry()) {
											installationStatus = false;
										}
										}
								
								}
							
							}
							if (!installationStatus) {
								pushRetryCount++;
							}
						}
					}
					if (osName != null && !osName.isEmpty()) {
						installationStatus= false;
						File file = new File(osPath);
						file.setExecutable(true);
						file.setReadable(true);
						file.setWritable(true);
				while (!installationStatus && pushRetryCount <= InstallationUtils.getAutoinstallationRetry()) {
					Thread.sleep(1000);
					rbaHandlerclass.configureNatives();
					rbaHandlerclass.initializeRBA();
					byte[] fileContent = Files.readAllBytes(file.toPath());
					LOG.info(logKey + " OS FILE IS RAEDY FOR PUSHING INTO THE DEVICE");
					installationStatus = rbaHandlerclass.installFille(false, osName, fileContent);
					if (!manager.checkConnectivityStatus()) {
						manager.createPEDSocket();
					}
					RBA_API.Shutdown();
					Thread.sleep(30000);
						if (installationStatus) {
							if (!manager.checkConnectivityStatus()) {
								String cmdResp="";
								int statusRetryCount = 0;
									while (cmdResp.isEmpty() && installationStatus) {
										if (!manager.checkConnectivityStatus()) {
											LOG.info(logKey + " TRYING TO RECONNECT THE DEVICE ");
											manager.createPEDSocket();
											Thread.sleep(1000);
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											cmdResp = parseIngenicoStatus(manager.getCctResponse());
											manager.setCctResponse("");
										}else if (manager.checkConnectivityStatus()) {
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											cmdResp = parseIngenicoStatus(manager.getCctResponse());
											manager.setCctResponse("");
											manager.closeStream();
										}
										manager.closeStream();
									LOG.info(logKey + " ING 07 COMMAND RESPONSE AFTER OS FILE PUSH INTO THE DEVICE " + cmdResp);
									if (!cmdResp.isEmpty()) {
										if (cmdResp.contains("OS FAIL") || !cmdResp.contains("OS SUCC")) {
											installationStatus = false;
										}
									} else if (statusRetryCount++ >= InstallationUtils.getAutoinstallationRetry()) {
										installationStatus = false;
									}
									}
							
							}
						
						}
					if (!installationStatus) {
						pushRetryCount++;
					}
					}
					}
					if ( firmName != null && !firmName.isEmpty()) {
						installationStatus= false;
						File file = new File(firmpath);
						file.setExecutable(true);
						file.setReadable(true);
						file.setWritable(true);
				while (!installationStatus && pushRetryCount <= InstallationUtils.getAutoinstallationRetry()) {
					Thread.sleep(1000);
					rbaHandlerclass.configureNatives();
					rbaHandlerclass.initializeRBA();
					byte[] fileContent = Files.readAllBytes(file.toPath());
					LOG.info(logKey + " FIRM FILE IS RAEDY FOR PUSHING INTO THE DEVICE");
					installationStatus = rbaHandlerclass.installFille(false, firmName, fileContent);
					if (!manager.checkConnectivityStatus()) {
						manager.createPEDSocket();
					}
					RBA_API.Shutdown();
					Thread.sleep(30000);
						if (installationStatus) {
							if (!manager.checkConnectivityStatus()) {
								String cmdResp="";
								int statusRetryCount = 0;
									while (cmdResp.isEmpty() && installationStatus) {
										if (!manager.checkConnectivityStatus()) {
											LOG.info(logKey + " TRYING TO RECONNECT THE DEVICE ");
											manager.createPEDSocket();
											Thread.sleep(1000);
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											cmdResp = parseIngenicoStatus(manager.getCctResponse());
											manager.setCctResponse("");
										}else if (manager.checkConnectivityStatus()) {
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											cmdResp = parseIngenicoStatus(manager.getCctResponse());
											manager.setCctResponse("");
											manager.closeStream();
										}
										manager.closeStream();
									LOG.info(logKey + " ING 07 COMMAND RESPONSE AFTER FIRM FILE PUSH INTO THE DEVICE " + cmdResp);
									if (!cmdResp.isEmpty()) {
										if (cmdResp.contains("FIRM FAIL") || !cmdResp.contains("FIRM SUCC")) {
											installationStatus = false;
										}
									} else if (statusRetryCount++ >= InstallationUtils.getAutoinstallationRetry()) {
										installationStatus = false;
									}
									}
							
							}
						
						}
					if (!installationStatus) {
						pushRetryCount++;
					}
					}
					}
					if ( apspName != null && !apspName.isEmpty()) { 
						installationStatus= false;
						File file = new File(apspPath);
						file.setExecutable(true);
						file.setReadable(true);
						file.setWritable(true);
				while (!installationStatus && pushRetryCount <= InstallationUtils.getAutoinstallationRetry()) {
					Thread.sleep(1000);
					rbaHandlerclass.configureNatives();
					rbaHandlerclass.initializeRBA();
					byte[] fileContent = Files.readAllBytes(file.toPath());
					LOG.info(logKey + " APRP TAR FILE IS RAEDY FOR PUSHING INTO THE DEVICE");
					installationStatus = rbaHandlerclass.installFille(false, apspName, fileContent);
					RBA_API.Shutdown();
					Thread.sleep(30000);
						if (installationStatus) {
							if (!manager.checkConnectivityStatus()) {
								 manager.setCctResponse("");
								String cmdResp="";
								int statusRetryCount = 0;
									while (cmdResp.isEmpty() && installationStatus) {
										if (!manager.checkConnectivityStatus()) {
											LOG.info(logKey + " TRYING TO RECONNECT THE DEVICE ");
											manager.createPEDSocket();
											Thread.sleep(1000);
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											if (!manager.getCctResponse().isEmpty() && manager.getCctResponse().contains("07.INGNAR")) {
												cmdResp = parseIngenicoStatus(manager.getCctResponse());
												if (cmdResp.contains("YES")) {
													cmdResp = "";
												}
												manager.setCctResponse("");
											}else if (!manager.getCctResponse().isEmpty() && !manager.getCctResponse().contains("07.INGNAR")
													&& manager.getCctResponse().contains("<<STX>>") && manager.getCctResponse().contains("<<ETX>>")) {
												LOG.info(logKey + "IF RESPONSE RECIVED AFTER THE APRP PUSHED " + manager.getCctResponse());
												cmdResp="APRP PUSHED SUCESSFULLY";
											}
										}else if (manager.checkConnectivityStatus()) {
											LOG.info(logKey + " TRYING TO RECONNECT THE DEVICE PORT IS OPENED");
											 seriNumbe = EnterpriseConstants.ING_07_CMD;
											 req = calculateLrc(seriNumbe);
											manager.writeToPort(req,-1);
											Thread.sleep(1000);
											if (!manager.getCctResponse().isEmpty() && manager.getCctResponse().contains("07.INGNAR")) {
												cmdResp = parseIngenicoStatus(manager.getCctResponse());
												if (cmdResp.contains("YES")) {
													cmdResp = "";
												}
												manager.setCctResponse("");
												manager.closeStream();
											}else if (!manager.getCctResponse().isEmpty() && !manager.getCctResponse().contains("07.INGNAR")
													&& manager.getCctResponse().contains("<<STX>>") && manager.getCctResponse().contains("<<ETX>>")) {
												LOG.info(logKey + " ELSE RESPONSE RECIVED AFTER THE APRP PUSHED " + manager.getCctResponse());
												manager.closeStream();
												cmdResp="APRP PUSHED SUCESSFULLY";
											}
										}
										manager.closeStream();
										manager.setCctResponse("");
									LOG.info(logKey + " ING 07 COMMAND RESPONSE AFTER APRP FILE PUSH INTO THE DEVICE " + cmdResp);
									if (!cmdResp.isEmpty()) {
										if (cmdResp.contains("APSP FAIL") || cmdResp.contains("FIRM SUCC")) {
											installationStatus = false;
										}
									} else if (statusRetryCount++ >= InstallationUtils.getAutoinstallationRetry()) {
										installationStatus = false;
									}
									}
							
							}
						
						}
					if (!installationStatus) {
						pushRetryCount++;
					}
					}
					}
					
					
					RBA_API.Shutdown();
				}	
				 manager.closeStream();
				 Thread.sleep(1000);
				 if (!manager.checkConnectivityStatus()) {
					 manager.createPEDSocket();
				 }
				manager.setCctResponse("");  
				isIngFlowStarted = false;
				i++;
			} catch (Exception e) {
				LOG.error(logKey + " EXCEPTION @ INGENICO AUTO-INSTALLATION " + e);
				break;
			}
			
			}
		
		return installationStatus;
	}
	
	public boolean parseIngenicoVersion(final String cmdRespobj) {
		LOG.info(logKey + "Inside parseIngenicoVersion ");
		boolean gainlock= false;
		try {
			if (StringUtils.isNotBlank(cmdRespobj)) {
				if (StringUtils.contains(cmdRespobj, "07.INGNAR")) {
					String strarray[] = cmdRespobj.split(EnterpriseConstants.FILE_SEPARATOR);
					if (strarray.length > 13) {
						serialNumber = "0"+strarray[13];
						modelName = strarray[1];
					
						if (StringUtils.isNotBlank(strarray[7]) && StringUtils.isNumeric(strarray[7])) {
							osVersion = Integer.parseInt(strarray[7]);
						}
					}
							EcommConfiguration.setSerialNumber(serialNumber);
							EcommConfiguration.setModelName(modelName);
							EcommConfiguration.setOsVersion(osVersion);
							if (EcommConfiguration.getModelName() != null) {
								gainlock = true;
							}
						System.err.println("Serial Number "+serialNumber+" modelName "+modelName+" osVersion "+osVersion);
				}
			}else {
				LOG.info(logKey+" Response is blank" + cmdRespobj);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Ignore this Warning Exception @  parseIngenicoVersion ", e);
		}
		return gainlock;
	}
	
	private void gainLock(IntrManager intrtm) {
		LOG.info(logKey + "Inside gainLock ");
		Object obj = new  Object();
		try {
			intrtm.setmObject(obj);
			synchronized (obj) {
				obj.wait(40000);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Ignore this Warning Exception @ gainLock", e);
			
		}
	}
	
	
	public boolean installIngenicoFile(String filename, IntrManager manager, byte[] rawData, boolean checkFileformate) {
		LOG.info(logKey + "Inside installIngenicoFile ");
		isFilePushingStarted = true;
		StringBuilder builder;
		boolean sockektstatus = false;
		try {
			List<String> values = getEncodeData(rawData);
			System.err.println("FLOW STARTED 1**** "+values.size());
			int delystarter = 2;
			builder = new StringBuilder();
			builder.append(EnterpriseConstants.ING_62_CMD);
			builder.append("1");
			builder.append("8");
			builder.append("010000");
			if (checkFileformate) {
				builder.append("0");
			}else {
				builder.append("1");
			}
			builder.append("1");
			builder.append(filename);
			builder.append(EnterpriseConstants.FILE_SEPARATOR);
			builder.append(values.get(0));
			builder.append(EnterpriseConstants.ETX_VALUE);
			System.out.println("FLOW STARTED 2******** "+builder.toString());
			sockektstatus = manager.writeToSerial(HybridInstallation.calculateLrc(builder.toString()), -1);
			Thread.sleep(540);
			builder.delete(0, builder.length());
			
			for (int i = 1; i < values.size(); i++) {
				builder.append(EnterpriseConstants.ING_62_CMD);
				if ((values.size() - 1) == i) {
					builder.append("3");
					HybridSerialManager.lastElement = true;
				} else {
					builder.append("2");
				}
				builder.append("8");
				builder.append(String.format("%02d", delystarter));
				delystarter++;
				if (delystarter > 99) {
					delystarter = 1;
				}
				builder.append("0000");
				if (checkFileformate) {
					builder.append("0");
				}else {
					builder.append("1");
				}
				builder.append("1");
				builder.append(values.get(i));
				builder.append(EnterpriseConstants.ETX_VALUE);
				if ((values.size() - 1) == i) {
					manager.setmObject(new Object());
					System.out.println("FLOW STARTED LAST ELEMENT ********** "+builder.toString());
					sockektstatus = manager.writeToSerial(HybridInstallation.calculateLrc(builder.toString()), -1);
					if (!sockektstatus) {
						break;
					}
				} else {
					System.out.println("FLOW STARTED  4 s************ "+builder.toString());
					sockektstatus = manager.writeToSerial(HybridInstallation.calculateLrc(builder.toString()), -1);

					if (!sockektstatus) {
						break;
					}
				}
				Thread.sleep(540);
				builder.delete(0, builder.length());
				
			}
		} catch (Exception e) {
			LOG.error(logKey +"Invalid command installIngenicoFiles", e);
		}  
		
		isFilePushingStarted = false;
		HybridSerialManager.lastElement = false;
		return sockektstatus;
	}
	
	
	public String parseIngenicoStatus(final String cmdRespobj) {
		LOG.info(logKey + "Inside parseIngenicoStatus ");
		String cmdResp = "";
		try {
			if (StringUtils.isNotBlank(cmdRespobj)) {
				if (StringUtils.contains(cmdRespobj, "07.INGNAR")) {
					final String[] strarray = cmdRespobj.replaceAll(EnterpriseConstants.ETX_VALUE, "")
							.split(EnterpriseConstants.FILE_SEPARATOR);
					cmdResp = strarray [strarray.length -1];
				}
			}else {
				LOG.info(logKey + " Response is blank" + cmdRespobj);
			}
		} catch (Exception e) {
			LOG.error(logKey + "Ignore this Warning Exception @  parseIngenicoVersion ", e);
		}
		return cmdResp;
	}
	
}
