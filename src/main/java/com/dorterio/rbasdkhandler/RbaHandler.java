/*
 * Loads the RBA SDK native library, connects to the pin pad over a serial port, and writes files
 * to it as a series of encoded chunks. configureNatives must run first: it picks a folder for the
 * OS and architecture under the configuration path, extracts the library from the classpath if it
 * is missing, and loads it. initializeRBA then installs the SDK callbacks, initializes the SDK,
 * sets serial timeouts and connects. installFille uses getEncodeData to escape a byte buffer and
 * split it into chunks, then sends each chunk as an M62 file-write message; the SDK's static API
 * holds all connection state.
 */
package com.dorterio.rbasdkhandler;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;
import com.alnolix.rba_sdk.Comm_Settings;
import com.alnolix.rba_sdk.Comm_Timeout;
import com.alnolix.rba_sdk.ERROR_ID;
import com.alnolix.rba_sdk.MESSAGE_ID;
import com.alnolix.rba_sdk.PARAMETER_ID;
import com.alnolix.rba_sdk.RBA_API;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class RbaHandler {
    /**
     * Record-type codes sent with each M62 chunk; installFille picks one per chunk from its
     * position in the list.
     */
    private static final String REC_TYPE_CONT = "2";
    private static final String REC_TYPE_LAST_REC = "3";
    private static final String REC_TYPE_NEW_FILE = "0";
    private static final String REC_TYPE_NEW_FILE_MULTI = "1";
    
    
	 private static final LoggerService LOG = LoggerFactory.getLoggerManager(RbaHandler.class.getSimpleName());    
    /**
     * Set by configureNatives to the folder path plus the mapped library name, before any file
     * check, so it is set even when loading fails; on macOS it keeps the .dylib name while the
     * .jnilib file is loaded.
     */
    public static String nativeLibName;
    private static String logKey ="";
    
	
	 /**
	  * Copies the bundled resource /libs/<os><arch>/<name> to targetLibPath and returns true only
	  * after the whole stream has been written. Lookup tries the class-relative path first and
	  * then the class loader. For example, linux, _X86_X64 and libRBA_SDK.so give
	  * /libs/linux_X86_X64/libRBA_SDK.so. A missing resource or a copy error returns false.
	  */
	 private static boolean extractLib(String targetLibPath,
	            String targetOS, String targetLibName, String targetArch) {
	        InputStream is;
	        File file = new File(targetLibPath);
	        String libPath = "/libs/" + targetOS + targetArch + "/" + targetLibName;
	        is = RbaHandler.class.getResourceAsStream(libPath);
	        boolean isSuccess = false;
	        if (is == null) {
	            is = RbaHandler.class.getClassLoader().getResourceAsStream(libPath);
	        }
	        if (is != null) {
	            byte[] buffer = new byte[4096];
	            try (FileOutputStream fos = new FileOutputStream(targetLibPath)
	            ) {
	                int readBytes;
	                while ((readBytes = is.read(buffer)) != -1) {
	                    fos.write(buffer, 0, readBytes);
	                }
	                is.close();
	                isSuccess = true;
	            } catch (Exception e) {
	                LOG.info("Ignore this Warning Exception @   extractLib...#  " + e.getMessage());
	                // Removes the partly written file; otherwise isLibFileExist would report it as
	                // installed on the next configureNatives run and it would be loaded as is.
	                try {
	                    if (file.exists()) {
	                        file.delete();
	                    }
	                } catch (Exception ex){
	                    LOG.info("Ignore this Warning Exception @   extractLib  " + ex.getMessage());
	                }
	                try {
	                    is.close();
	                } catch (Exception ex){
	                    LOG.info("Ignore this Warning Exception @   extractLib..!  " + ex.getMessage());
	                }
	            }
	        } else {
	            LOG.info(logKey + "No File Available for Download ") ;
	        }

	        return isSuccess;
	    }
	    
	    /**
	     * A directory with the library's name does not count as present.
	     */
	    private static boolean isLibFileExist(String libPath) {
	        File file = new File(libPath);
	        return file.exists() && file.isFile();
	    }
	    
	    private static boolean isLibFolderExist(String libFolderPath) {
	        File libFolder = new File(libFolderPath);
	        return libFolder.exists() && libFolder.isDirectory();
	    }
    

    
	    /*
	     * Writes a line of trace output to the log
	     */
	    private static void Outln(String logtext) {
	            LOG.info(logtext);
	    }

	    /**
	     * Same as Outln; both write at info level.
	     */
	    private static void Out(String logtext) {
	            LOG.info(logtext);
	    }
	    
    /**
     * Steps run in a fixed order: the log callback is set before the first Initialize, the event
     * and disconnect handlers after it, then timeouts, a second Initialize and Connect. Each setup
     * step returns its error code at once when it fails.
     */
    public ERROR_ID initializeRBA() {
        ERROR_ID resultCode;
        /*
         * Initialize the log trace handler
         */
        resultCode = InitLogCallBack();
        if (resultCode != ERROR_ID.RESULT_SUCCESS) {
            Outln("Cannot initialize event handler. Error: " + resultCode.toString());
            return resultCode;
        }
        /*
         * Initialize the RBA SDK
         */
        resultCode = RBA_API.Initialize();
        if (resultCode != ERROR_ID.RESULT_SUCCESS) {
            Outln("RBA_SDK Initialize error: " + resultCode.toString());
            return resultCode;
        }


        /*
         * Set the message callback handler
         */
        resultCode = InitEventHandler();
        if (resultCode != ERROR_ID.RESULT_SUCCESS) {
            Outln("Cannot initialize event handler for trace. Error: " + resultCode.toString());
            return resultCode;
        }
        
        resultCode = InitDisconnectHandler();
        if (resultCode != ERROR_ID.RESULT_SUCCESS) {
            Outln("Cannot initialize event handler for Disconnect. Error: " + resultCode.toString());
            return resultCode;
        }
        
        /*
         * Connect to the terminal using the configured COM port
         */
        Comm_Settings comm_settings = new Comm_Settings();
        comm_settings.Interface_id = 1;
        
        // Serial framing is 115200 baud, 8 data bits and 1 stop bit, with flow control and parity
        // set to 0; Utils supplies the port name.
        comm_settings.BaudRate = 115200;    
        comm_settings.Com_Port = Utils.getComPort();     
        comm_settings.FlowControl = 0;
        comm_settings.StopBits = 1; 
        comm_settings.Parity = 0;   
        comm_settings.DataBits = 8;
        
        Comm_Timeout comm_timeout = new Comm_Timeout();
        comm_timeout.connectTimeOut = 5000;
        comm_timeout.receiveTimeOut = 180000;
        comm_timeout.sendTimeOut = 5000;
        
        // Set before Connect so that the connection attempt already uses these limits.
        RBA_API.SetCommTimeouts(comm_timeout);   
        
        // Returns this Initialize result, or the Connect result when Initialize succeeds; the
        // outcome of the M07 unit data request does not change it.
        resultCode = RBA_API.Initialize();
        if(resultCode == ERROR_ID.RESULT_SUCCESS)
        {
            resultCode = RBA_API.Connect(comm_settings);
            if (resultCode != ERROR_ID.RESULT_SUCCESS) {
                Outln("RBA_SDK Connect error: " + resultCode.toString());
                return resultCode;
            }
            // Unit data is requested as the first message after a successful connect.
            RBA_API.ProcessMessage(MESSAGE_ID.M07_UNIT_DATA);
        }
    	else {
    		// This failure is only logged, and the failing code is still returned below.
    		LOG.info(logKey +"Initialization of SDK Failed "); 
    	}
        return resultCode;
    }
    
    /**
     * Escapes each byte and splits the output into ISO-8859-1 strings. A byte from 0x00 to 0x1F
     * becomes 0xFF followed by the byte plus 0x20, so 0x0A becomes FF 2A; 0xFF is doubled to FF
     * FF; 0x20 to 0xFE pass through unchanged. An empty buffer gives an empty list, and a null
     * buffer throws inside the try, so it also gives an empty list.
     */
    public List<String> getEncodeData(byte[] currentBuffer) {
    	 StringBuilder encodeData = new StringBuilder(0);
    	 List<String> dataList = new ArrayList<>();
    	try {
                for (int ii = 0; ii < currentBuffer.length; ii++) {
                    int temp = 0;
                    temp = currentBuffer[ii];
                    // Java bytes are signed, so negative values are shifted into 0 to 255; for
                    // example -1 becomes 255 (0xFF).
                    if (temp < 0)
                        temp = 256 + temp;

                    int number = (char) temp;
                    if (number <= 0x1F) {
                        number += 0x20;
                        encodeData.append((char) 0xFF);
                        encodeData.append((char) number);

                    }
                    else if (number >= 0x020 && number <= 0xFE) {
                        encodeData.append((char) number);
                    }
                    else if (number == 0xFF) {
                        encodeData.append((char) 0xFF);
                        encodeData.append((char) 0xFF);
                    }
                    // A chunk is flushed once it reaches 2047 characters or after the last input
                    // byte. Because the check follows the append, an escape pair can bring a chunk
                    // to 2048 characters.
                    if (encodeData.length() >= 2047 || ii == currentBuffer.length - 1) {
                        // Each char is at most 0xFF, so the narrowing to byte and the ISO-8859-1
                        // decode keep every value one to one.
                        byte[] strPrivate = new byte[encodeData.length()];
                        for (int jj = 0; jj < encodeData.length(); jj++)
                            strPrivate[jj] = (byte) encodeData.charAt(jj);
                        dataList.add(new String(strPrivate, "ISO-8859-1"));
                        encodeData = encodeData.delete(0, encodeData.length());
                    }
                }
    	} catch(Exception e) {
    		LOG.info("Ignore this Warning Exception @  getEncodeData "+ e.getMessage());
    	}
                return dataList;
    }
    
    /**
     * This method used to install client data on pinpad.
     * 
     * @param unpack selects the unpack flag sent with each chunk ("0" when true, "1" otherwise)
     * @param fileName name of the file written on the pin pad
     * @param buffer content of the file
     * @return true if every chunk was written successfully
     */
    public boolean installFille(boolean unpack, String fileName, byte[] buffer) {
        boolean isSuccess = false;
        
        try {
    		LOG.info(logKey+ "File Installation Started  fro fie" + fileName); 
    		
    	       List<String> datList = getEncodeData(buffer);
    	    	// A fixed six-second pause runs before the first write on every call.
    	    	Thread.sleep(6000);
    	    
    	        int segmentNumber = 0x01;
    	        // Segment numbers are two-digit decimal strings; the counter is formatted and then
    	        // incremented, so the first chunk sends "01" and the next "02".
    	        String segmentNumberText = String.format("%02d",segmentNumber++);
    	    

    	        // The encoding, unpack, fast-download and data parameters are set again before
    	        // each later chunk.
    	        RBA_API.SetParam(PARAMETER_ID.P62_REQ_ENCODING_FORMAT,"8");
    	            if(unpack){
    	                RBA_API.SetParam(PARAMETER_ID.P62_REQ_UNPACK_FLAG, "0");
    	            }else{
    	                RBA_API.SetParam(PARAMETER_ID.P62_REQ_UNPACK_FLAG, "1");
    	            }
    	            RBA_API.SetParam(PARAMETER_ID.P62_REQ_FAST_DOWNLOAD,"1");
    	            RBA_API.SetParam(PARAMETER_ID.P62_REQ_FILE_NAME,fileName);
    	            // The first chunk is record type 1, middle chunks 2, and the final chunk 3. A
    	            // single-chunk file is sent only as type 0.
    	            RBA_API.SetParam(PARAMETER_ID.P62_REQ_RECORD_TYPE,
    	                    datList.size() == 1 ? REC_TYPE_NEW_FILE : REC_TYPE_NEW_FILE_MULTI);
    	            // If the chunk list is empty, get(0) throws; the catch logs it and the method
    	            // returns false.
    	            RBA_API.SetParam(PARAMETER_ID.P62_REQ_FILE_DATA, datList.get(0));
    	            RBA_API.SetParam(PARAMETER_ID.P62_REQ_SEGMENT_NBR, segmentNumberText);
    	            
    	        if (RBA_API.ProcessMessage(MESSAGE_ID.M62_FILE_WRITE) == ERROR_ID.RESULT_SUCCESS) { 
    	            isSuccess = true;
    	            for(int chunkPos = 1; chunkPos < datList.size();chunkPos++) {
    	                // After "99" is sent, the counter becomes 100 and is reset to 1, so the
    	                // sequence runs 98, 99, 01.
    	                segmentNumberText = String.format("%02d",segmentNumber++);
    	                if( segmentNumber > 99)
    	                    segmentNumber = 1;
    	                    
    	                // With two chunks the loop runs once, and that chunk goes out as type 3.
    	                if(chunkPos == (datList.size()-1)) {
    	                    RBA_API.SetParam(PARAMETER_ID.P62_REQ_RECORD_TYPE, REC_TYPE_LAST_REC);
    	                } else {
    	                    RBA_API.SetParam(PARAMETER_ID.P62_REQ_RECORD_TYPE, REC_TYPE_CONT);
    	                }
    	                RBA_API.SetParam(PARAMETER_ID.P62_REQ_ENCODING_FORMAT,"8");
    	                  if(unpack){
    	                      RBA_API.SetParam(PARAMETER_ID.P62_REQ_UNPACK_FLAG, "0");
    	                  }else{
    	                      RBA_API.SetParam(PARAMETER_ID.P62_REQ_UNPACK_FLAG, "1");
    	                  }
    	                  RBA_API.SetParam(PARAMETER_ID.P62_REQ_FAST_DOWNLOAD,"1");
    	                RBA_API.SetParam(PARAMETER_ID.P62_REQ_FILE_DATA, datList.get(chunkPos));
    	                RBA_API.SetParam(PARAMETER_ID.P62_REQ_SEGMENT_NBR, segmentNumberText);
    	                // A failed chunk stops the loop and the method returns false.
    	                if (RBA_API.ProcessMessage(MESSAGE_ID.M62_FILE_WRITE) == ERROR_ID.RESULT_SUCCESS) {
    	                    isSuccess =true;
    	                 } else  {
    	                     isSuccess =false;
    	                     break;
    	                 }
    	            }
    	        } else {
    	            LOG.info(logKey+ "*******************File installation failed At first Chunk****************");
    		    }
		} catch (Exception e) {
			// Any exception, including an interrupted sleep, is logged, and the method returns the
			// value isSuccess held at that point.
			LOG.error("Ignore this Warning Exception @  installFille ", e); 
		}
        return isSuccess;
    }
    
    /**
     * Maps os.name and os.arch to a folder such as linux_X86_X64 under the configuration path,
     * makes sure the RBA_SDK library is present there, and loads it with System.load. Values for
     * an OS or architecture not listed here pass through unchanged. Any exception is logged and
     * not rethrown, so the caller gets no signal that loading failed.
     */
    public void configureNatives() {
        try {
            String osName = System.getProperty("os.name");
            String arch = System.getProperty("os.arch");
            String fs = System.getProperty("file.separator");
            final String mainDir = EcommConfiguration.getConfigFilePath();
            final String javaLibraryPath = System.getProperty("java.library.path");

            if (osName.equals("Linux")) {
                osName = "linux";
            } else if (osName.startsWith("Win")) {
                osName = "windows";
            } else if (osName.equals("SunOS")) {
                osName = "solaris";
            } else if (osName.equals("Mac OS X") || osName.equals("Darwin")) {
                osName = "mac_os_x";
            }

            // For example, amd64 becomes _X86_X64, which gives the folder linux_X86_X64 on Linux.
            if (arch.equals("i386") || arch.equals("i686")) {
                arch = "_X86";
            } else if (arch.equals("amd64") || arch.equals("universal")) {
                arch = "_X86_X64";
            } else if (arch.equals("arm")) {
                // ARM defaults to soft float. Hard float is chosen when java.library.path names a
                // gnueabihf or armhf directory, or else when readelf output for the running
                // process contains Tag_ABI_VFP_args; the Linux folder is then linuxarmhf or
                // linuxarmsf.
                String floatType = "sf";
                if (javaLibraryPath.toLowerCase().contains("gnueabihf")
                        || javaLibraryPath.toLowerCase().contains("armhf")) {
                    floatType = "hf";
                } else {
                    try {
                        final Process readelf = Runtime.getRuntime().exec("readelf -A /proc/self/exe");
                        BufferedReader in = new BufferedReader(new InputStreamReader(readelf.getInputStream()));
                        LOOP:
                        while (true) {
                            String line = in.readLine();
                            // Reading stops at the end of the output or at the first blank line.
                            if (line == null || line.isEmpty()) {
                                break;
                            }
                            if (line.toLowerCase().contains("Tag_ABI_VFP_args".toLowerCase())) {
                                floatType = "hf";
                                break LOOP;
                            }
                        }
                        in.close();
                    } catch (Exception e) {
                        LOG.info("Ignore this Warning Exception @  configureNatives " + e.getMessage());
                    }
                }

                arch = arch + floatType;
            }

            // For example, on Linux amd64 this is <config>/linux_X86_X64, and the library name is
            // libRBA_SDK.so.
            final String libPath = mainDir + fs + osName + arch;
            final String copyNameLib = System.mapLibraryName("RBA_SDK");
            LOG.info(" Native Lib Mapped to    " + libPath + fs + copyNameLib );
            nativeLibName = libPath + fs + copyNameLib;

            String libFileName = copyNameLib;
            // The file looked for, extracted and loaded on macOS uses .jnilib in place of the
            // .dylib name that mapLibraryName returns.
            if (libFileName.endsWith(".dylib")) {
                libFileName = libFileName.replace(".dylib", ".jnilib");
            }

            File libFolder = new File(libPath);
            boolean libReady = false;
            // An existing file is used as is, without being refreshed. A missing folder is created
            // first; if mkdirs fails, nothing is extracted or loaded.
            if (isLibFolderExist(libPath)) {
                if (isLibFileExist(libPath + fs + libFileName)) {
                    libReady = true;
                } else {
                    libReady = extractLib(libPath + fs + libFileName, osName, libFileName, arch);
                }
            } else if (libFolder.mkdirs()){
                libReady = extractLib(libPath + fs + libFileName, osName, libFileName, arch);
            }

            if (libReady) {
                System.load(libPath + fs + libFileName);
            }
        } catch (Exception e) {
            LOG.error("Ignore this Warning Exception @  configureNatives " , e);
        }
    }
    
    private ERROR_ID Disconnect() {
        return  RBA_API.Disconnect();
   }
   
   /**
    * Each Init helper returns the SDK's result for registering its callback.
    */
   private ERROR_ID InitEventHandler() {
       return RBA_API.SetMessageCallBack(new EventCallBackHandler());
   }
   
   /**
    * Sets trace-level logging without instance IDs and installs LogTrace; it returns success
    * whatever the SDK calls do.
    */
   private ERROR_ID InitLogCallBack() {
   	 RBA_API.SetDefaultLogLevel(RBA_API.LOG_LEVEL.LTL_TRACE);
   	 RBA_API.SetTraceOutputFormatOption(RBA_API.LOG_OUTPUT_FORMAT_OPTIONS.LOFO_NO_INSTANCE_ID);
   	 
   	 RBA_API.SetLogCallBack(new LogTrace());
   	
   	return ERROR_ID.RESULT_SUCCESS;
   }
   
   private ERROR_ID InitDisconnectHandler() {
    	return RBA_API.SetNotifyRbaDisconnected(new DisconnectedHandler());    	
    }
   
	private ERROR_ID InitConnectHandler() {
           return RBA_API.SetNotifyRbaConnected(new ConnectedHandler());    	
    }
	   
   /**
    * Sends M01 with the application and parameter IDs both set to "0000" and returns the SDK's
    * result.
    */
   public ERROR_ID Online() {
	     RBA_API.SetParam(PARAMETER_ID.P01_REQ_APPID, "0000");
	     RBA_API.SetParam(PARAMETER_ID.P01_REQ_PARAMID, "0000");
	     return RBA_API.ProcessMessage(MESSAGE_ID.M01_ONLINE);
   }
   
   public ERROR_ID Offline() {
	     return RBA_API.ProcessMessage(MESSAGE_ID.M00_OFFLINE);
	  }

   private void Shutdown() {
       RBA_API.Shutdown();
   }
}
