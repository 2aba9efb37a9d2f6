package com.dorterio.E355.aesdkE355.commonutils;

import android.content.Context;

import com.dorterio.E355.e335Communication.binInfo.BinManager;
import com.dorterio.E355.e335Communication.bo.TransactionDetails;
import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.E355.e335Communication.utills.HexUtils;
import com.dorterio.aesdk.commonutils.EnterpriseConstants;
import com.dorterio.aesdk.commonutils.ValidationUtils;
import com.google.common.collect.ImmutableMap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

/**
 * Utility Class To hold the Common Utils
 *
 */
public class Utils {
    /**
     * Public and mutable; getLastNetworkDate returns it exactly as it stands.
     */
    public static String lastNetworkDate;
    private static final Logger LOG = LogManager.getLogger(Utils.class.getSimpleName());
    /**
     * Maps a host error code, compared as an integer, to the five-character code returned by
     * getResponseCode. Only inputs shorter than five characters are looked up, so "8" and "08"
     * both become "30008", and "0" or "00" becomes "00000", the code isSuccessResponseCode
     * accepts.
     */
    private static final ImmutableMap<Integer, String> RECEIVED_ERROR_CODES = ImmutableMap.<Integer, String>builder()
            .put(0, "00000")
            .put(1, "20001")
            .put(6, "20006")
            .put(2, "30002")
            .put(8, "30008")
            .put(50, "30050")
            .put(54, "30054")
            .put(57, "30057")
            .put(58, "30058")
            .put(59, "30059")
            .put(61, "30061")
            .put(62, "30062")
            .put(63, "30063")
            .put(64, "30064")
            .put(65, "30065")
            .build();
    /**
     * Set to "true" by xml2Properties when a request arrives under the InitAESDKRequest key;
     * nothing in this class resets it, so it stays set for later initializations.
     */
    public static  String jsonInitObject=null;
    /**
     * Prefix placed before most log messages in this class; package-private, so other classes in
     * this package can assign it.
     */
    static String logKey = "";
    private static double cctWaitingTime = 170;
    /**
     * Primary and secondary host start with the same value until setPrimaryHostUrl or
     * setSecondaryHostUrl replaces one of them.
     */
    private static String primaryHostUrl= "uat.payhost.example";
    private static String secondaryHostUrl= "uat.payhost.example";
    private static boolean allowNegativeConfirmationAmt=true;
    private static boolean cusotmizeInvoiceNumber=true;
    private static String pedManagerType="E";
    /**
     * Written only by setAesdkHostWaitingTime and starts from Constants.AESDK_HOST_WAITING_TIME.
     */
    private static int aesdkHostWaitingTime = Constants.AESDK_HOST_WAITING_TIME;
    private static String cloudPOS = "0";
    private static String AESDK_VERSION = "2.726";
    private static boolean isManyToManyComm=false;
    private static String deviceType="S";
    private static String corporateID="";
    private static boolean isEnableCCT = true;
    private static String applicationVersion = "";
    /**
     * Returned by getHostWaitingTime; nothing in this class assigns it, so it keeps its initial
     * value here.
     */
    private static int hostWaitingTime = 30;
    private static String serial_baud_rate ="9600";
    private static String comPort = "2";
    private static int basePort = Constants.BASE_PORT_VALUE;

    /**
     * Gift PAN masking settings; the getters replace a non-positive count with a default, and the
     * leading default is 6 while the field starts at 4, so setting giftLeadingNumber to 0 yields
     * 6, not 4.
     */
    private static int giftTrailingNumber = 4;
    private static int giftLeadingNumber = 4;
    /**
     * A blank mask character makes getGiftMaskCharacter return "0" instead of the initial "X".
     */
    private static String giftMaskCharacter = "X";
    /**
     * Null until setGiftPanNumber runs; getGiftPanNumber turns null or blank into "".
     */
    private static String passGiftPanNumber;
    protected Utils() {
        // To Avoid Instantiating the Object of the class.
    }

    /**
     * Backs isReversalStoreFileExist; false until setReversalStoreFileExist stores a result.
     */
    private static boolean status = false;

    /**
     * Getter/Setter Methods for the Serial Baud Rate
     * @return String
     */
    public static String getSerial_baud_rate() {
        return serial_baud_rate;
    }
    public static void setSerial_baud_rate(String serial_baud_rate) {
        Utils.serial_baud_rate = serial_baud_rate;
    }

    /**
     * This Method is to be used to get the COM Port Number
     * @return
     */
    public static String getComPort() {
        return comPort;
    }
    /**
     * This Method is used to set the Com Port property within the Aesdk.jar
     * @param comPort
     */
    public static void setComPort(String comPort) {
        Utils.comPort = comPort;
    }
    /**
     * Method For fetching the HostWaiting Time
     * @return int
     */
    public static int getHostWaitingTime() {
        return hostWaitingTime;
    }

    /**
     * Method to Set the AesdkHostTime.
     * @param aesdkHostTime
     */
    public static void setAesdkHostWaitingTime(int aesdkHostTime) {
        aesdkHostWaitingTime = aesdkHostTime;
    }

    /**
     * Methods To Fetch the BasePortNumber
     * @return
     */
    public static int getBasePort() {
        return basePort;
    }

    /**
     * Method to Set the BasePort Number.
     */
    public static void setBasePort(int basePort) {
        Utils.basePort = basePort;
    }

    public static String getCloudPOS() {
        return cloudPOS;
    }

    public static void setCloudPOS(String cloudPOS) {
        Utils.cloudPOS = cloudPOS;
    }
    public static boolean isEnableCCT() {
        return isEnableCCT;
    }

    public static void setEnableCCT(boolean isEnableCCT) {
        Utils.isEnableCCT = isEnableCCT;
    }
    public static String getDeviceType() {
        return deviceType;
    }
    public static void setDeviceType(String type) {
        deviceType = type;
    }
    /*
     *  This method is used to check whether multi-connection communication is enabled.
     */
    public static boolean isManyToManyComm() {
        return isManyToManyComm;
    }
    public static void setMultiConnectionComm(boolean isOpenCommManager) {
        Utils.isManyToManyComm = isOpenCommManager;
    }
    public static boolean isCusotmizeInvoiceNumber() {
        return cusotmizeInvoiceNumber;
    }

    /**
     * Returns the AESDK Version
     * @return
     */
    public static String getAesdkVersion() {
        return AESDK_VERSION;
    }
    /**
     * Use This Method to Allow Negative amount in Confirmation Transaction.
     * @return
     */
    public static boolean isAllowNegativeConfirmationAmt() {
        return allowNegativeConfirmationAmt;
    }
    /**
     * Getter/Setter Methods for CCT Waiting Time
     * @param cctWaitingTime
     */
    public static double getCctWaitingTime() {
        return cctWaitingTime;
    }

    public static void setCctWaitingTime(final double waitingTime) {
        cctWaitingTime = waitingTime;
    }

    /**
     * Getter/Setter Methods for CCT Host Url
     * @param hostUrl
     */
    public static String getPrimaryHostUrl() {
        return primaryHostUrl;
    }

    public static void setPrimaryHostUrl(final String hostUrl) {
        Utils.primaryHostUrl = hostUrl;
    }

    /**
     * Getter/Setter Methods for Secondary Host Url
     * @param hostUrl
     */
    public static String getSecondaryHostUrl() {
        return secondaryHostUrl;
    }

    public static void setSecondaryHostUrl(String secondaryHostUrl) {
        Utils.secondaryHostUrl = secondaryHostUrl;
    }

    public static String getPedManagerType() {
        return pedManagerType;
    }

    public static void setPedManagerType(String pedManagerType) {
        Utils.pedManagerType = pedManagerType;
    }
    /**
     * Getter/Setter Methods for Corpotrate ID
     * @param
     */
    public static String getCorporateID() {
        return corporateID;
    }
    public static void setCorporateID(String corpID) {
        corporateID = corpID;
    }
    
    public static boolean isReversalStoreFileExist() {
        return status;
    }

    public static void setReversalStoreFileExist(boolean result) {
        status = result;
    }

    public  static boolean isValidExpiryDate(String strExpDate) {

        // Starts as not expired, but the catch returns early, so only a successful parse reaches
        // the final negation.
        boolean isExpired = false;

        try {

            // The parsed Date is the first instant of the given month in the default time zone, so
            // the result turns false as soon as that month begins. SimpleDateFormat is lenient by
            // default, so a month such as 13 rolls into January of the following year instead of
            // failing.
            SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
            Date expDate = sdf.parse(strExpDate);

            Date date = new Date();

            isExpired = date.after(expDate);
        } catch(Exception ex) {
            // Date Parse Issue
            LOG.error(logKey+ "Exception @ isValidExpiryDate"+ex.getMessage());
            // Unparseable or null input counts as invalid instead of throwing.
            return false;
        }
        return !isExpired;
    }

    public static JSONObject getCurrentDateTime() {
        JSONObject requestObj;

        try {
            requestObj = new JSONObject();
            // Both strings come from one Date, so date and time always describe the same instant;
            // getRequestStructure joins them into a 14-character MMddyyyyHHmmss stamp.
            Date date = Calendar.getInstance().getTime();

            SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyy");
            String strCurrentDate = sdf.format(date);

            sdf = new SimpleDateFormat("HHmmss");
            String strCurrentTime = sdf.format(date);

            requestObj.put("current_date", strCurrentDate);
            requestObj.put("current_time", strCurrentTime);
        } catch(Exception ex) {
            LOG.error(logKey+" Exception :: "+ex.getMessage());
            // A null result makes getRequestStructure fail inside its own try and return null as
            // well.
            requestObj = null;
        }

        return requestObj;
    }

    public static String getOSVersion() {

        String strOSVersion ="";
        try{
            // Returns "" only when reading the property throws; an absent property yields null.
            strOSVersion = System.getProperty("os.version");
        }
        catch(Exception ex) {
            LOG.error(logKey+"@getVersion Exception ::" +ex.getMessage());
        }
        return strOSVersion;
    }

    public static long getDifference(final String fromDate, final String toDate,final String dateformat) {
        long diff = 0;
        // Built outside the try, so an invalid pattern throws IllegalArgumentException to the
        // caller instead of returning 0.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateformat);
        try {
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(simpleDateFormat.parse(fromDate));
            Calendar cal2 = Calendar.getInstance();
            cal2.setTime(simpleDateFormat.parse(toDate));
            // Whole days from toDate to fromDate, positive when fromDate is later and negative
            // when it is earlier. Integer division truncates toward zero, so a 36-hour gap gives 1
            // and any span shorter than 24 hours gives 0.
            diff = (cal1.getTimeInMillis() - cal2.getTimeInMillis()) / (24 * 60 * 60 * 1000);
        } catch (ParseException e) {
            // Unparseable input logs and returns 0, which a caller cannot tell apart from a
            // same-day result.
            LOG.error(logKey + "getDifference Exception  " + e);
        }
    return diff;
    }

    public static  String getCurrentDate(){
        // Each of these two methods reads the clock separately, so calling getCurrentDate and then
        // getCurrentTime near midnight can mix two days; getCurrentDateTime formats one Date for
        // both.
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddyyyy");

        String formattedDate = dateFormat.format(date);
        return formattedDate;
    }

    public static String getCurrentTime() {
        Date date = new Date(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");

        String formattedTime = dateFormat.format(date);
        return formattedTime;
    }

    public static String getApplicationName(){
        return "AESDKJar";
    }

    /**
     * Display RootCause StackTrace
     * @param log
     * @param ex
     */
    public static void printStackTrace( final String log, final Exception ex) {
        // Logs the message, then one log entry per line of the root-cause-first trace that
        // ExceptionUtils builds.
        LOG.error(logKey +log);
        for (String stackTrace : ExceptionUtils.getRootCauseStackTrace(ex)) {
            LOG.error(logKey +stackTrace);
        }
    }

    /**
     * To get the Success Response from Host.
     * @param responsecode
     * @return
     */
    public static boolean isSuccessResponseCode( String responsecode){
        final String SUCCESS_RESPONSE_CODE="00000";
        // Case-insensitive compare against the success code; a null argument returns false because
        // equalsIgnoreCase rejects null.
        return SUCCESS_RESPONSE_CODE.equalsIgnoreCase(responsecode);
    }
    public static String getApplicationVersion() {
        // A non-empty cached value returns at once; an empty lookup result leaves the field empty,
        // so every later call repeats the whole lookup.
        if(!applicationVersion.isEmpty()) {
            return applicationVersion;
        }
        try {
            Properties prop = new Properties();
            // First source is the version entry of the Maven pom.properties packed into the jar;
            // when the resource is absent the stream is null and the lookup moves on to the
            // package manifest.
            InputStream in = Utils.class.getResourceAsStream("/META-INF/maven/com.dorterio.aesdk/dorterio-aesdk-service/pom.properties");
            if(in != null) {
                prop.load(in);
                applicationVersion = prop.getProperty("version", "");
            }
        }
        catch(Exception ex) {
            LOG.error(logKey+ "Exception getApplicationVersion ::"+ex.getMessage());
        }
        if (applicationVersion == null || applicationVersion.isEmpty()) {
            // Manifest fallback: Implementation-Version first, then Specification-Version; both
            // are null when no manifest supplies them.
            Package aPackage = Utils.class.getPackage();
            if(aPackage != null) {
                applicationVersion = aPackage.getImplementationVersion();
                if(applicationVersion == null || applicationVersion.isEmpty()) {
                    applicationVersion = aPackage.getSpecificationVersion();
                }
            }
        }
        // Turns null into "" so callers and the isEmpty test at the top never see null.
        if (applicationVersion == null) {
            LOG.info(logKey +"AESDK Version not fetched properly");
            applicationVersion = "";
        }
        return applicationVersion;
    }

    public static void initializeCustomizeMsg( final String mcrPath, final Map<String, JSONObject> mapRespCode, final Map<String, JSONObject> mapRespText) {
        // Any read failure comes back as "", which skips parsing and leaves both maps untouched.
        String jsonData = readCustomJSONFile(mcrPath);
        if(!jsonData.isEmpty()) {
            try {
                JSONObject jsonObjectFromFile = new JSONObject(jsonData);
                LOG.debug(logKey+mcrPath + ": Custom JSON File ::"+jsonObjectFromFile);
                // The file must hold a custom_msg array; without it getJSONArray throws and no
                // entry is read.
                JSONArray jsonArray = new JSONArray(jsonObjectFromFile.getJSONArray("custom_msg").toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // Entries whose check is anything other than 1 or 2, whose check_val is empty,
                    // or whose code or text is blank are skipped without a log line.
                    if (object.has("check") && (object.getString("check").equalsIgnoreCase("1") || object.getString("check").equalsIgnoreCase("2"))) {
                        String strUse = object.getString("check");
                        
                        if(object.has("check_val") && !object.getString("check_val").isEmpty()) {
                            String checkValue = object.getString("check_val");
                            String responseCode = "";
                            String responseText = "";
                            if(object.has("response_code")) {
                                responseCode = object.getString("response_code");
                            }
                            if(object.has("response_text")) {
                                responseText = object.getString("response_text");
                            }
                            if (!ValidationUtils.isBlank(responseText) && !ValidationUtils.isBlank(responseCode)) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("RESPONSE_CODE", responseCode);
                                jsonObject.put("RESPONSE_MSG", responseText);
    
                                // Check 1 keys the override by the value to match in mapRespCode,
                                // check 2 keys it in mapRespText; a later entry with the same
                                // check_val replaces an earlier one because both maps are keyed by
                                // that value.
                                switch (strUse) {
                                    case "1":
                                        mapRespCode.put(checkValue, jsonObject);
                                        break;
                                    case "2":
                                        mapRespText.put(checkValue, jsonObject);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                }
                LOG.info(logKey +"Customize  Response Code Map ::"+mapRespCode);
                LOG.info(logKey +"Customize  Response Message Map ::"+mapRespText);
            }
            catch(JSONException ex) {
                LOG.error(logKey +"JSONException ::" +ex.getMessage());
            }
            catch(Exception ex) {
                LOG.error(logKey +"Exception ::"+ex.getMessage());
            }
        }
    }

    private static String readCustomJSONFile(final String filePath) {
        BufferedReader br = null;
        try {
            // Lines are joined without newlines; the reader is closed in the finally block even
            // after the successful return.
            br = new BufferedReader(new FileReader(filePath));
            StringBuilder sb = new StringBuilder();
            String line = br.readLine();
            while (line != null) {
                sb.append(line);
                line = br.readLine();
            }
            return sb.toString();
        }
        catch(IOException ex) {
            LOG.error(logKey +"IOException readGiftCustomJSONFile ::"+ex.getMessage());
        }
        catch(Exception ex) {
            LOG.error(logKey +"Exception readGiftCustomJSONFile ::"+ex.getMessage());
        }
        finally {
            if(br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    LOG.error( "Exception : " + e.getMessage());
                }
            }
        }
        // Reached only after an exception, so "" means the file could not be read at all.
        return "";
    }

    public static String trimPOSRequest( String request ) {
        try {
            String xmlTag = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>";
            // Removes this exact UTF-8 standalone declaration and everything before it; any other
            // spelling of the declaration stays in place. A null request throws inside the try and
            // comes back as null.
            if(request.contains(xmlTag)) {
                request = request.substring(request.indexOf(xmlTag) + xmlTag.length());
            }
        }
        catch (Exception e) {
            LOG.error(logKey +"Exception trimPOSRequest ::"+e.getMessage());
        }
        return request;
    }
    /**
     * 
     * @return the gift PAN number, or an empty string when blank
     */
    public static String getGiftPanNumber() {
        return (StringUtils.isNotBlank(passGiftPanNumber)) ? passGiftPanNumber : "";
    }
    /**
     * 
     * @param panNumber gift PAN number
     */
    public static void setGiftPanNumber(String panNumber) {
        Utils.passGiftPanNumber = panNumber;
    }
    /**
     * 
     * @return giftTrailingNumber, or 4 when not positive
     */
    public static int getGiftTrailingNumber() {
        return (giftTrailingNumber > 0) ? giftTrailingNumber : 4;
    }

    
    /**
     * 
     * @param tailNumber giftTrailingNumber
     */
    public static void setGiftTrailingNumber(int tailNumber) {
        Utils.giftTrailingNumber = tailNumber;
    }

    /**
     * 
     * @return giftLeadingNumber, or 6 when not positive
     */
    public static int getGiftLeadingNumber() {
        return (giftLeadingNumber > 0) ? giftLeadingNumber : 6;
    }

    /**
     * 
     * @param leadingNumber giftLeadingNumber
     */
    public static void setGiftLeadingNumber(int leadingNumber) {
        Utils.giftLeadingNumber = leadingNumber;
    }

    /**
     * 
     * @return giftMaskCharacter, or "0" when blank
     */
    public static String getGiftMaskCharacter() {
        return (StringUtils.isNotBlank(giftMaskCharacter)) ? giftMaskCharacter : "0";
    }

    /**
     * 
     * @param maskCharacter giftMaskCharacter
     */
    public static void setGiftMaskCharacter(String maskCharacter) {
        Utils.giftMaskCharacter = maskCharacter;
    }
    
    public static String json2Xml(final JSONObject jsonObject) {
        String strXML = null;
        try {
            // XML.toString without a tag name writes each key as an element with no enclosing root
            // element; null comes back when conversion throws.
            strXML = XML.toString(jsonObject);
        } catch (Exception ignored) {
            // May occur if JSON is not proper format. In that case, we are returning NULL.
        }
        return strXML;
    }
    
    /**
     * Convert Hashmap to the Propertyfile
     * @param map
     * @return
     */
    public static Properties map2Properties(final Map<String, String> map) {
        Properties props;
        try {
            props = new Properties();
            // Properties rejects null keys and values, so a map holding either, or a null map,
            // throws here and the method returns null.
            props.putAll(map);
        } catch (Exception ignored) {
            props = null;
        }
        return props;
    }

    public static Properties json2Properties(final JSONObject jsonObject) {
        Properties prop = null;
        // These two calls sit outside the try, so a missing activity context or an unavailable
        // external files directory throws to the caller instead of returning null.
        Context context = AndroidUtils.getActivityContext();
        String workingDir = context.getExternalFilesDir(null).toString();
        try {
            if (null != jsonObject && jsonObject.has("InitAESDKRequest")) {
                JSONObject jsonObjectNode = jsonObject.getJSONObject("InitAESDKRequest");
                // Renames the key inside the caller's object, the same rename xml2Properties
                // performs, so the caller sees the change afterwards.
                jsonObject.remove("InitAESDKRequest");
                jsonObject.put("InitAesdkRequest", jsonObjectNode);
            }
            // The registration node is required; without it getJSONObject throws and the method
            // returns null.
            JSONObject jsonObjectNode = jsonObject.getJSONObject("AESDKRegistrationRequest");

            prop = new Properties();
            // Records the working directory with a trailing slash added only when missing; an
            // empty directory string makes charAt(-1) throw, which also ends in null.
            EcommConfiguration.setConfigFilePath(workingDir + (workingDir.trim().charAt(workingDir.trim().length() - 1) == '/' ? "" : "/"));

            // Only the URLs, corporate id and environment come from the request; the other
            // properties are fixed values, and a missing request field makes getString throw and
            // the method return null.
            prop.setProperty("comm_mgr_type", "H");
            prop.setProperty("primary_url", (jsonObjectNode.getString("PrimaryUrl")));
            prop.setProperty("secondary_url", (jsonObjectNode.getString("SecondaryUrl")));
            prop.setProperty("primary_url", (jsonObjectNode.getString("PrimaryUrl")));
            prop.setProperty("secondary_url", (jsonObjectNode.getString("SecondaryUrl")));
            prop.setProperty("corporate_id", (jsonObjectNode.getString("CorpID")));
            prop.setProperty("api_version", "1.22");
            prop.setProperty("ped_app_type", "HA");
            prop.setProperty("comm_mgr_type", "H");
            prop.setProperty("host_waiting_time", "50000");
            prop.setProperty("test_timeout", "30000");
            prop.setProperty("environment", (jsonObjectNode.getString("Environment")));
            prop.setProperty("registration_flag", "Y");

        } catch(Exception ex) {
            prop = null;
            LOG.error(logKey + "Exception in Init AESDK"+ex);
        }

        return prop;
    }

    public static Properties xml2Properties(final String strXML) {
        InputStream is = null;
        Properties prop = null;
        JSONObject jsonObjectNode=null;
        try {
            // The text is tried as XML first; when that yields nothing it is parsed as JSON after
            // every backslash becomes a slash, so a path such as C:\dir no longer forms JSON
            // escape sequences.
            JSONObject jsonObject = xml2Json(strXML);
            if (null == jsonObject) {
                jsonObject = new JSONObject(strXML.replace("\\", "/"));
            }
            if (null != jsonObject && jsonObject.has("InitAESDKRequest")) {
                // Records in jsonInitObject that the InitAESDKRequest spelling arrived, then
                // renames the node as json2Properties does.
                jsonInitObject = "true";
                JSONObject jsonObjectCreate = jsonObject.getJSONObject("InitAESDKRequest");
                jsonObject.remove("InitAESDKRequest");
                jsonObject.put("InitAesdkRequest", jsonObjectCreate);
            }
            String workingDirPath;
           // Uses contains on the whole serialized text, so the extended node is chosen whenever
           // that string appears anywhere. Its ConfigFilePath is read with Utils.getString and may
           // be missing, giving "", whereas the plain node's getString throws when the path is
           // absent.
           if(jsonObject.toString().contains("InitAESDKRequestEx")) {
               jsonObjectNode = jsonObject.getJSONObject("InitAESDKRequestEx");
               workingDirPath = Utils.getString(jsonObjectNode, "ConfigFilePath");
           }
            else {
                jsonObjectNode = jsonObject.getJSONObject("InitAesdkRequest");
                workingDirPath = jsonObjectNode.getString("ConfigFilePath");
            }
            // An empty or all-blank path throws here at charAt(-1), so the method returns null
            // through the catch.
            EcommConfiguration.setConfigFilePath(workingDirPath + (workingDirPath.trim().charAt(workingDirPath.trim().length() - 1) == '/' ? "" : "/"));
            if (null == workingDirPath || workingDirPath.trim().isEmpty()) {
                // No config file path: take the settings from the request itself
                prop = null;
                if (null != Utils.getString(jsonObjectNode, "primary_url")) {
                    prop = new Properties();
                    prop.put("primary_url", Utils.getString(jsonObjectNode, "primary_url"));
                    prop.put("secondary_url", Utils.getString(jsonObjectNode, "secondary_url"));
                    prop.put("corporate_id", Utils.getString(jsonObjectNode, "corporate_id"));
                    prop.put("api_version", Utils.getString(jsonObjectNode, "api_version"));
                    prop.put("timeout", Utils.getString(jsonObjectNode, "timeout"));
                    prop.put("test_timeout", Utils.getString(jsonObjectNode, "test_timeout"));
                    prop.put("input_output_format", Utils.getString(jsonObjectNode, "input_output_format"));
                }
                if (Utils.getString(jsonObjectNode, "ConfigFilePath").isEmpty()) {
                    return null;
                }
            } else {
                // Backslashes become slashes, a slash is added when missing, and
                // aesdk-config.properties is loaded from that directory; a missing or unreadable
                // file throws and the method returns null.
                workingDirPath = workingDirPath.replace("\\", "/");
                String filePath = workingDirPath + (workingDirPath.trim().charAt(workingDirPath.trim().length() - 1) == '/' ? "" : "/");
                filePath = filePath + "aesdk-config.properties";
                is = new FileInputStream((new File(filePath)));
                prop = new Properties();
                prop.load(is);
            }
        } catch(Exception ex) {
            prop = null;
            LOG.error(logKey+"Exception in Init AESDK :: "+ex.getMessage());
        } finally {
            // Closes the stream on every path, including after a failed load.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LOG.error(logKey+"Exception in Finally Block "+e.getMessage());
                }
            }
        }

        return prop;
    }
    
    /**
     * Converts XML text to a JSONObject with keepStrings set, so element text such as "007" stays
     * the string "007" instead of becoming the number 7.
     */
    public static JSONObject xml2Json(final String strXML) {
        JSONObject jsonObject = null;
        try {
            // '&' is masked during parsing so that it survives the XML conversion unchanged
            String strJson = XML.toJSONObject(strXML.replaceAll("&", "%amp%"), true).toString().replaceAll("%amp%", "&");
            jsonObject = new JSONObject(strJson);
        } catch (Exception ignored) {
            // May occur if XML is not proper format. In that case, we are setting
            // jsonObject to null.
        }
        // An empty object is treated like a failed parse, so callers need only a null check.
        return (null != jsonObject && jsonObject.length() != 0) ? jsonObject : null;
    }

    public static String getOSName() {
        String strOSName="";
        try{
            LOG.info(logKey+"@getOSNAME method called");
            // Returns "" only when reading the property throws; an absent property yields null.
            strOSName = System.getProperty("os.name");
        }
        catch(Exception ex) {
            LOG.error(logKey+"@getOSNAME Exception ::"+ex.getMessage());
        }
        return strOSName;
    }
    /**
     * Reads a field as text: a missing key gives "", Integer and Long print plainly, Double and
     * Float round to two decimals in US format (2.5 gives "2.50"), strings and nested objects pass
     * through, and any other type, such as Boolean or JSONArray, gives "". Unlike getString,
     * numeric strings are left as they are.
     */
    public static String getStringValue(final JSONObject requestData, final String name) {
        Object value = null;

        try {
            // JSONObject.get throws for a missing key; the catch logs it and the null value
            // becomes "" below.
            value = requestData.get(name);
        }
        catch (Exception ex) {
            LOG.error( "Exception : " + ex.getMessage());
        }

        if(value == null) {
            return "";
        }
        else if(value instanceof Integer || value instanceof Long) {
            return value.toString();
        }
        else if(value instanceof Double || value instanceof Float) {
            String strReqAmt = String.format(Locale.US, "%.2f", value);

            return strReqAmt; // Returns Fixed 2 Decimal Float value.
        }
        else if(value instanceof String) {
            return value.toString();
        }
        else if(value instanceof JSONObject) {
            return value.toString();
        }

        return "";
    }

    /**
     * Same conversions as getStringValue, except that a string containing a dot is parsed as a
     * number and rewritten to two decimals.
     */
    public static String getString(final JSONObject requestData, final String name) {
        Object value = null;
        String strReqAmt;

        try {
            value = requestData.get(name);
        }
        catch (Exception ex) {
            LOG.error("Exception : " + ex.getMessage());
        }

        if(value == null) {
            return "";
        }
        else if(value instanceof Integer || value instanceof Long) {
            return value.toString();
        }
        else if(value instanceof Double || value instanceof Float) {
            strReqAmt = String.format(Locale.US, "%.2f", value);

            return strReqAmt; // Returns Fixed 2 Decimal Float value.
        }
        else if(value instanceof String) {
            String value1 = value.toString();
            if (value1.contains(".")) {
                try {
                    double amount = Double.parseDouble(value1);

                    strReqAmt = String.format(Locale.US, "%.2f", amount);
                } catch (NumberFormatException ex) {
                    LOG.error( "Exception : " + ex.getMessage());
                    return value1;
                }
            } else {
                strReqAmt = value1;
            }
            return strReqAmt;
        }
        else if(value instanceof JSONObject) {
            return value.toString();
        }

        return "";
    }
    //Get Emv Receip Data
    public static String getEmvReceiptData(final String data,final String field){
        String emvTagValue="";
        int fstartIndex=data.indexOf(field + "~");
        if(fstartIndex >=0){
            int fendIndex=data.indexOf(EnterpriseConstants.SEPARATOR_RECORD,(fstartIndex+field.length()));
            emvTagValue=data.substring(fstartIndex+field.length()+1,fendIndex);
        }
        return emvTagValue;
    }
    public static String getDefaultString(final JSONObject jsonObject, final String name, final String defaultValue) {
        String strValue = getString(jsonObject, name);

        // getString maps a missing key, null and unsupported types to "", so all of them, and a
        // present empty string, take the default.
        if(!strValue.isEmpty()) {
            return strValue;
        }

        return defaultValue;
    }
    
    public static JSONObject getSimpleRequestStructure(final String encryptionFlag) {
        JSONObject requestObj;

        try {
            requestObj = new JSONObject();

            requestObj.put("encryptionFlag", encryptionFlag);
        } catch(Exception ex) {
            LOG.error(logKey+" Exception :: "+ex.getMessage());
            requestObj = null;
        }

        return requestObj;
    }
    /**
     * This method converts array of bytes into Hex string
     * @param bytes
     * @return String
     */
    public static String byte2hex(final byte[] bytes) {
        // An empty array throws IllegalArgumentException, because the bounds check rejects offset
        // 0 when the length is 0.
        return byte2hex(bytes, 0, bytes.length);
    }

    /**
     * This method converts a portion of byte array into lower case hex string.
     * @param b
     * @param off
     * @param len
     * @return String
     * @throws IllegalArgumentException
     */
    private static String byte2hex(final byte[] b, final int off, final int len) {
        // Rejects an offset at or past the end and a range running past the end; the check is
        // repeated in byte2hexAppend.
        if (b.length <= off || b.length < (off + len)) {
            throw new IllegalArgumentException();
        }
        StringBuilder sb = new StringBuilder(len * 2);
        byte2hexAppend(b, off, len, sb);
        return sb.toString();
    }

    /**
     * @param b
     * @param off
     * @param len
     * @param sb
     * @throws IllegalArgumentException
     */
    private static void byte2hexAppend(final byte[] b, final int off, final int len,
                                                    final StringBuilder sb) {
        if (b.length <= off || b.length < (off + len)) {
            throw new IllegalArgumentException();
        }
        sb.ensureCapacity(sb.length() + len * 2);
        for (int i = off; i < off + len; i++) {
            // High nibble then low nibble, in lowercase through forDigit: byte 0xAB (-85) gives
            // "ab". The byte is sign-extended to int before the shift, so the 0xf mask is what
            // keeps the high digit within 0 to 15.
            sb.append(Character.forDigit((b[i] >>> 4) & 0xf, 16));
            sb.append(Character.forDigit(b[i] & 0xf, 16));
        }
    }

    private static byte[] hex2byte(final byte[] b, final int offset, final int len) {
        byte[] d = new byte[len];
        // Reads 2*len ASCII hex characters from offset; even positions fill the high nibble and
        // odd positions the low one, OR-ing into the zeroed array.
        for (int i = 0; i < len * 2; i++) {
            int shift = i % 2 == 1 ? 0 : 4;
            d[i >> 1] |= Character.digit((char) b[offset + i], 16) << shift;
        }
        return d;
    }

    public static byte[] hex2byte(final String s) {
        // Odd-length input gets one leading '0', so "ABC" becomes "0ABC" and then bytes 0x0A and
        // 0xBC.
        if (s.length() % 2 == 0) {
            return hex2byte(s.getBytes(), 0, s.length() >> 1);
        } else {
            return hex2byte("0" + s);
        }
    }

    public static JSONObject getAutoMethod(final String strFormFactorId) {
        JSONObject requestObj;

        try {
            requestObj = new JSONObject();

            requestObj.put("methodName", strFormFactorId);
        } catch(Exception ex) {
            LOG.error(logKey+" Exception :: "+ex.getMessage());
            requestObj = null;
        }
        return requestObj;
    }
    public static JSONObject getRequestStructure(final String strFormFactorId, final String encryptionFlag) {
        JSONObject requestObj;

        try {
            requestObj = new JSONObject();
            JSONObject jsonObject = Utils.getCurrentDateTime();

            requestObj.put("encryptionFlag", encryptionFlag);
            // txnDateTime is the 14-character MMddyyyyHHmmss stamp taken from a single clock read.
            requestObj.put("txnDateTime", jsonObject.getString("current_date") + jsonObject.getString("current_time"));
            requestObj.put("formFactorId", strFormFactorId);
        } catch(Exception ex) {
            LOG.error(logKey+" Exception :: "+ex.getMessage());
            requestObj = null;
        }

        return requestObj;
    }
    
    public static String getKeyExchangeRequest() {
        StringBuilder requestXml = new StringBuilder();

        // Produces {"KeyExchangeRequest":{"CorporateId":"<id>"}} by string concatenation, with the
        // id read from EcommConfiguration at call time.
        requestXml.append("{\"KeyExchangeRequest\":{");
        requestXml.append("\"CorporateId\":\"").append(EcommConfiguration.getCorporateId()).append("\"");
        requestXml.append("}}");
        return requestXml.toString();
    }
    
    public static String getResponseCode(final String strRespCode) {
        String responseCode = strRespCode;
        // parseInt runs first, so non-numeric or empty input throws NumberFormatException to the
        // caller.
        int keyval = Integer.parseInt(responseCode);
        int len = responseCode.length();
        // Listed codes shorter than five characters are replaced from RECEIVED_ERROR_CODES: "54"
        // gives "30054".
        if (len < 5 && RECEIVED_ERROR_CODES.containsKey(keyval)) {
            responseCode = RECEIVED_ERROR_CODES.get(keyval);
        } else if (len == 1) {
            responseCode = "1000".concat(responseCode);
        } else if (len == 2) {
            responseCode = "100".concat(responseCode);
        } else if (len == 3) {
            responseCode = "10".concat(responseCode);
        } else if (len == 4) {
            responseCode = "1".concat(responseCode);
        }
        return responseCode;
    }
    
    
    public static String parseProductDetails(final JSONObject jsonObject){
        String dataString="";
        try {
            StringBuffer sb = new StringBuffer("");
            String level2TicketNumber =Utils.getString(jsonObject, "FormFactorTicketNumber");
            String prodCnt =Utils.getString(jsonObject, "product_count");
            // Builds ticket number, unit separator, product count, unit separator, group
            // separator; a missing field contributes "".
            sb.append(level2TicketNumber).append(EnterpriseConstants.SEPARATOR_UNIT);
            sb.append(prodCnt).append(EnterpriseConstants.SEPARATOR_UNIT);
            sb.append(EnterpriseConstants.SEPARATOR_GROUP);
            // URLEncoder leaves '.' unencoded and writes spaces as '+', so '.' is replaced by %2E
            // afterwards; an encoding failure returns "".
            dataString = URLEncoder.encode(sb.toString(), "UTF-8").replace(".", "%2E");
        }
        catch(Exception e){
            LOG.error(logKey + "Exception: "+e);
        }
        return dataString;
    }
    public static String parseL3ProductData(final JSONObject jsonObject)   {
        String dataString="";
        try {
            StringBuffer sb = new StringBuffer("");
            String l3ProdCnt =Utils.getString(jsonObject, "Level3ProductCount");
            // The first unit is the literal 12345, followed by the product count and then one
            // record per product.
            sb.append("12345").append(EnterpriseConstants.SEPARATOR_UNIT);
            sb.append(l3ProdCnt).append(EnterpriseConstants.SEPARATOR_UNIT);
            JSONObject jsonObject1 = jsonObject.getJSONObject("Level3Products");
            Object level3Products = jsonObject1.get("Level3Product");
            JSONArray jsonArray = new JSONArray();
            // Level3Product may be one object or an array and is normalized to an array; any other
            // type leaves the array empty, and a missing Level3Products node throws so the method
            // returns "".
            if (level3Products instanceof JSONArray) {
                jsonArray = (JSONArray) level3Products;
            }
            else if (level3Products instanceof JSONObject){
                jsonArray.put(level3Products);
            }
            int jsonArraySize = (jsonArray.length()-1);
            for(int i =0; i< jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);

                // Each record holds 28 positional fields, every one followed by the product
                // separator; blank placeholders are a single space, which encodes as '+', and the
                // field order must stay fixed.
                sb.append(Utils.getString(jsonObj, "L3ProductCode")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductName")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductQuantity")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductUnitPrice")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductDiscount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3UnitOfMeasure")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductTax")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3DepartmentID")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductDescription")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductSeqNo")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ProductTotalAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(" ").append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3OrderRefNumber")).append((EnterpriseConstants.SEPARATOR_PRODUCT));
                sb.append(Utils.getString(jsonObj, "L3FreightAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3MonogramAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3TarriffAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3OtherAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3GiftWrapAmount")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                sb.append(Utils.getString(jsonObj, "L3ClassID")).append(EnterpriseConstants.SEPARATOR_PRODUCT);
                // Products are separated by the unit separator with none after the last one; an
                // empty list leaves jsonArraySize at -1 and writes no records.
                if(jsonArraySize > i){
                    sb.append(EnterpriseConstants.SEPARATOR_UNIT);
                }
            }
            sb.append(EnterpriseConstants.SEPARATOR_GROUP);
            // URLEncoder leaves '.', '_', '*' and '-' unencoded, so they are percent-encoded by
            // hand, leaving only letters, digits, '+' and % escapes.
            dataString = URLEncoder.encode(sb.toString(), "UTF-8").replace(".", "%2E").replace("_","%5F").replace("*", "%2A").replace("-", "%2D");
        }
        catch(Exception e){
            LOG.error(logKey + "Exception: "+e);
        }
        return dataString;
    }
    /**
     * To Parse EMV Receipt Data
     * @param response
     * @param data
     * @return String
     */
    public static String parseEmvData(JSONObject response, final String data){
        // Empty data returns as is; null throws NullPointerException here, before the try.
        if (data.isEmpty()) return data;
        StringBuilder emvTags = new StringBuilder();
        try {
            // Uppercases before decoding, which keeps %xx escapes decodable; the appended
            // separator gives the last tag a terminator for getEmvReceiptData.
            String emvData = URLDecoder.decode(data.toUpperCase() + EnterpriseConstants.SEPARATOR_RECORD, "UTF-8");
            if (emvData.length() > 0 && !emvData.equalsIgnoreCase("80")) {
                // The output is a chain of [FS]Name~value segments; MerchantID and TerminalId
                // always come first, from response fields 1.1 and 1.3.
                emvTags.append("[FS]").append("MerchantID").append("~").append(Utils.getString(response, "1.1"));                   //TAG_MERCHANT_ID;
                emvTags.append("[FS]").append("TerminalId").append("~").append(Utils.getString(response,"1.3"));                   //TAG_TERMINAL_ID;

                // indexOf matches the tag text anywhere, even inside another value, while
                // getEmvReceiptData needs "tag~"; when only the looser match hits, the segment is
                // written with an empty value.
                if (emvData.indexOf("4F") >= 0) {                         //TAG_AID
                    emvTags.append("[FS]").append("AID").append("~").append(Utils.getEmvReceiptData(emvData, "4F"));
                }
                if (emvData.indexOf("95") >= 0) {                         //TAG_TVR
                    emvTags.append("[FS]").append("TVR").append("~").append(Utils.getEmvReceiptData(emvData, "95"));
                }
                if (emvData.indexOf("9B") >= 0) {                         //TAG_TSI
                    emvTags.append("[FS]").append("TSI").append("~").append(Utils.getEmvReceiptData(emvData, "9B"));
                }

                if (emvData.indexOf("9F27") >= 0) {                       //TAG_CID
                    emvTags.append("[FS]").append("CID").append("~").append(Utils.getEmvReceiptData(emvData, "9F27"));
                }
                if (emvData.indexOf("9F10") >= 0) {                       //TAG_IAD
                    emvTags.append("[FS]").append("IAD").append("~").append(Utils.getEmvReceiptData(emvData, "9F10"));
                }
                if (emvData.indexOf("8A") >= 0) {                         //TAG_ARC
                    emvTags.append("[FS]").append("ARC").append("~").append(Utils.getEmvReceiptData(emvData, "8A"));
                }
                if (emvData.indexOf("9F12") >= 0) {                       //Application Preferred Name
                    // Tags 9F12 and 50 are passed through HexUtils.hexToString before output; the
                    // other tags are written exactly as decoded.
                    emvTags.append("[FS]").append("App Pref Name").append("~").append(HexUtils.getInstance().hexToString(Utils.getEmvReceiptData(emvData, "9F12")));
                }
                if (emvData.indexOf("50") >= 0) {                       //Application Label
                    emvTags.append("[FS]").append("App Label").append("~").append(HexUtils.getInstance().hexToString(Utils.getEmvReceiptData(emvData, "50")));
                }

                // Response date and time prefer EMV tags 9A and 9F21 and fall back to response
                // fields 4.18 and 4.19.
                String strRespDate = Utils.getEmvReceiptData(emvData, "9A");
                if (strRespDate.equals(""))
                    strRespDate = Utils.getString(response, "4.18");
                String strRespTime = Utils.getEmvReceiptData(emvData, "9F21");
                if (strRespTime.equals(""))
                    strRespTime = Utils.getString(response, "4.19");

                emvTags.append("[FS]").append("RespDate").append("~").append(strRespDate);
                emvTags.append("[FS]").append("RespTime").append("~").append(strRespTime);

            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception: " + e);
            emvTags = null;
        }
        if (emvTags == null) {
            return "";
        }
        // Drops the leading "[FS]": data "95~AB" with merchant m, terminal t, date d and time h
        // gives "MerchantID~m[FS]TerminalId~t[FS]TVR~AB[FS]RespDate~d[FS]RespTime~h". An exception
        // returns "" instead of a partial chain.
        return (emvTags.length() > 5 && emvTags.substring(0, 4).equalsIgnoreCase("[FS]")) ? emvTags.substring(4) : emvTags.toString();
    }


    public static JSONObject parseEMVDetailsData(final String data){
        JSONObject emvObject = null;
        try{
            // Unlike parseEmvData, records here are keyed by names such as AID or TVR and the text
            // is not uppercased, so the names must already be uppercase to match.
            String emvData = URLDecoder.decode(data + EnterpriseConstants.SEPARATOR_RECORD, "UTF-8");
            if(emvData.length()>0 && !emvData.equalsIgnoreCase("80")) {
                emvObject = new JSONObject();
                if (emvData.indexOf("AID") >= 0) {                         // AID
                    emvObject.put("AID", Utils.getEmvReceiptData(emvData, "AID"));
                }
                if (emvData.indexOf("TVR") >= 0) {                         // TVR
                    emvObject.put("TVR", Utils.getEmvReceiptData(emvData, "TVR"));
                }
                if (emvData.indexOf("TSI") >= 0) {                         // TSI
                    emvObject.put("TSI", Utils.getEmvReceiptData(emvData, "TSI"));

                }if (emvData.indexOf("ISO") >= 0) {                         // ISO
                    emvObject.put("ISO", Utils.getEmvReceiptData(emvData, "ISO"));

                }if (emvData.indexOf("CID") >= 0) {                       // CID
                    emvObject.put("CID", Utils.getEmvReceiptData(emvData, "CID"));
                }
                if (emvData.indexOf("IAD") >= 0) {                       // IAD
                    emvObject.put("IAD", Utils.getEmvReceiptData(emvData, "IAD"));
                }
                if (emvData.indexOf("HRC") >= 0) {                         // HRC
                    emvObject.put("HRC", Utils.getEmvReceiptData(emvData, "HRC"));
                }
                if (emvData.indexOf("ARC") >= 0) {                         // ARC
                    emvObject.put("ARC", Utils.getEmvReceiptData(emvData, "ARC"));
                }
            }
      }
        catch (Exception e){
            // Any exception returns null, so callers must tell null (failure) from an empty object
            // (no known names).
            emvObject = null;
            e.printStackTrace();
            LOG.error(logKey + "Exception: "+e);
        }
        return emvObject;
    }
    public static String getFAmount(String strAmount){
        if (strAmount != null && !strAmount.isEmpty()) {
            // Drops the sign and rounds to two decimals: "-12.5" gives "12.50"; non-numeric text
            // throws NumberFormatException to the caller, while null or "" gives "0.00".
            String strTxnAmount = String.format(Locale.US, "%.2f", Math.abs(Double.parseDouble(strAmount)));
            return strTxnAmount;
        }
        return "0.00";
    }
    public static String stringToIntToString(String value){
        // Normalizes the integer text: "007" gives "7" and "+5" gives "5"; non-integers or values
        // beyond int range throw NumberFormatException.
        return String.valueOf(Integer.parseInt(value));
    }
    public static String getWindowsIpAddress() throws UnknownHostException {
        InetAddress ipAddress = InetAddress.getLocalHost();
        return ipAddress.getHostAddress();
    }
    public static JSONObject registrationRequest(JSONObject jsonRegRequest) {
        // The outer node is put only after the inner fields succeed, so any failure returns an
        // empty object; CommunicationType is always "1" and POSID comes from the caller's request.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonRegReq = new JSONObject();

        try {
            jsonObject.put("CorpID", EcommConfiguration.getCorporateId());
            jsonObject.put("PrimaryUrl", EcommConfiguration.getPrimaryURL());
            jsonObject.put("SecondaryUrl", EcommConfiguration.getSecondaryURL());
            jsonObject.put("CommunicationType", "1");
            jsonObject.put("ConfigFilePath", EcommConfiguration.getConfigFilePath());
            jsonObject.put("POSID", Utils.getString(jsonRegRequest, "POSID"));

            jsonRegReq.put("AESDKRegistrationRequest", jsonObject);
        }
        catch(Exception ex) {
            LOG.error(logKey + "Ignore this Warning Exception @ registrationRequest"+ex);
        }
        return (jsonRegReq);
    }

    public static void displayInetAddressDetails(InetAddress inetAddress, final String tabs) {
        // Logs the literal address and whether it is IPv6; IPv4 addresses get only those two
        // lines, while IPv6 ones also get their scope type and the result of resolving the literal
        // text again.
        String stringAddress = inetAddress.getHostAddress();
        LOG.info(logKey + tabs + "Inet address.getHostAddress() :: " + stringAddress);
        if (inetAddress instanceof Inet6Address) {
            LOG.info(logKey + tabs + "IsIpv6Address? = " + true);
            Inet6Address inet6Address = (Inet6Address) inetAddress;
            if (inet6Address.isSiteLocalAddress()) {
                LOG.info(logKey + ", type = Site Local Address");
            } else if (inet6Address.isLinkLocalAddress()) {
                LOG.info(logKey + "Type = Link Local Address");
                LOG.info(logKey + "Scoped interface :: " + inet6Address.getScopedInterface());
                LOG.info(logKey + "Scopeid :: " + inet6Address.getScopeId());
            } else if (inet6Address.isLoopbackAddress()) {
                LOG.info(logKey + "Type = Loopback Address");
            } else {
                LOG.info(logKey + "Type = Global Address");
            }

            // Doing reverse lookup on the address
            try {
                stringAddress = inet6Address.getHostAddress();
                LOG.info(logKey + tabs + "Doing reverse lookup on address :: " + stringAddress);
                inetAddress = InetAddress.getByName(stringAddress);
                LOG.info(logKey + tabs + "Result of reverse lookup on address :: " + inetAddress.getHostAddress());
            } catch (UnknownHostException uhe) {
                LOG.info(logKey + tabs + "problem computing reversal : exception :: " + uhe.toString());
            }
        } else {
            LOG.info(logKey + tabs + "IsIpv6Address? = " + false);
        }
    }

    public static String maskLogs(final Object request) {
        String strMaskedRequest = "";
        try {
            // Holds either the TransRequest or the TransResponse node, whichever was read last
            JSONObject jsonTransMessage =new JSONObject();
            JSONObject jsonTransDetailsResponse = new JSONObject();
            JSONObject jsonTransDetailsData = new JSONObject();
            JSONObject jsonInitDetails = null;
            // In XML mode the request is cast to String, so a non-String request throws
            // ClassCastException and the method returns "".
            if( EcommConfiguration.getInputOutputFormat().equalsIgnoreCase("XML")){
                jsonInitDetails = xml2Json((String)request);
            }else{
                jsonInitDetails = new JSONObject(request.toString());
            }
            if(null != jsonInitDetails ){
                // optString returns a nested object's JSON text, so isNotBlank here tests that a
                // non-empty TransRequest node is present.
                if(StringUtils.isNotBlank(jsonInitDetails.optString("TransRequest"))) {
                    jsonTransMessage = jsonInitDetails.getJSONObject("TransRequest");
                    if (StringUtils.isNotBlank(jsonTransMessage.optString("ECOMMInfo"))) {
                        jsonTransDetailsResponse = jsonTransMessage.optJSONObject("ECOMMInfo");
                    }
                }
                // Responses keep ECOMMInfo one level deeper, under TransDetailsData and then
                // TransDetailData, and that detail node also carries its own CardIdentifier.
                if(StringUtils.isNotBlank(jsonInitDetails.optString("TransResponse"))){
                    jsonTransMessage = jsonInitDetails.getJSONObject("TransResponse");
                    if (jsonTransMessage.has("TransDetailsData")) {
                        JSONObject jsonTransDetailsDataResponse = jsonTransMessage.getJSONObject("TransDetailsData");
                        if (StringUtils.isNotBlank(jsonTransDetailsDataResponse.optString("TransDetailData"))) {
                            jsonTransDetailsData = jsonTransDetailsDataResponse.optJSONObject("TransDetailData");
                        }
                        if (null != jsonTransDetailsData && jsonTransDetailsData.has("ECOMMInfo")) {
                            jsonTransDetailsResponse = jsonTransDetailsData.optJSONObject("ECOMMInfo");
                        }
                    }
                }
                    // The nodes are references into jsonInitDetails, so these puts rewrite the
                    // parsed tree in place before it is serialized.
                    if(null != jsonTransDetailsResponse && StringUtils.isNotBlank(jsonTransDetailsResponse.optString("OneTimeToken"))){
                        jsonTransDetailsResponse.put("OneTimeToken", mask(Utils.getString(jsonTransDetailsResponse, "OneTimeToken")));
                    }
                    if(null != jsonTransDetailsResponse && StringUtils.isNotBlank(jsonTransDetailsResponse.optString("OneOrderToken"))){
                        jsonTransDetailsResponse.put("OneOrderToken", mask(Utils.getString(jsonTransDetailsResponse, "OneOrderToken")));
                    }
                    if(null != jsonTransDetailsResponse && StringUtils.isNotBlank(jsonTransDetailsResponse.optString("CardIdentifier"))){
                        jsonTransDetailsResponse.put("CardIdentifier", mask(Utils.getString(jsonTransDetailsResponse, "CardIdentifier")));
                    }
                    if(null != jsonTransDetailsData && StringUtils.isNotBlank(jsonTransDetailsData.optString("CardIdentifier"))){
                        jsonTransDetailsData.put("CardIdentifier", mask(Utils.getString(jsonTransDetailsData, "CardIdentifier")));
                    }
                if(StringUtils.isNotBlank(jsonInitDetails.optString("TransRequest"))) {
                    jsonInitDetails.put("TransRequest", jsonTransMessage);
                }
                if(StringUtils.isNotBlank(jsonInitDetails.optString("TransResponse"))){
                    jsonInitDetails.put("TransResponse", jsonTransMessage);
                }
                    // Only the re-serialized, masked tree is returned: a parse failure or null
                    // tree gives "" instead of the original text, and XML input comes back as JSON
                    // text.
                    strMaskedRequest = jsonInitDetails.toString();

            }
        }catch(Exception ex){
            LOG.error(logKey +"Exception @While Masking Request/Response in Utils::"+ex);
        }
        return strMaskedRequest;
    }

    private static String mask(final String value) {
        // Values shorter than 10 characters become all X of the same length.
        if (value.length() < 10) {
            return StringUtils.rightPad("", value.length(), "X");
        }
        // Keeps the first 6 and last 4 characters: "1234567890123456" gives "123456XXXXXX3456",
        // the length unchanged.
        return StringUtils.rightPad(StringUtils.left(value, 6), value.length() - 4, "X") + StringUtils.right(value, 4);
    }

    /**
     * Get Ecom Token Input Matrix Iden
     * @param inputDetails
     * @return String
     */
    public static String getEcomTokenMatrixInputIden(int inputDetails) {
        String inputMatrixIden;
        // Codes 1, 2 and 3 each map to a four-character pattern holding a single 1; any other
        // value gives "".
        switch (inputDetails) {
            case 2:
                inputMatrixIden = "0010";
                break;
            case 3:
                inputMatrixIden = "0001";
                break;
            case 1:
                inputMatrixIden = "0100";
                break;
                
            default:
                inputMatrixIden = "";
                break;
        }

        return inputMatrixIden;
    }
    /**
     * Get Ecom Token Output Matrix Iden
     * @param strOutput
     * @return String
     */
    public static String getEcomTokenMatrixOutIden(final String strOutput) {
        String outputMatrixIden;
        // 2 and 5 share one pattern, 1 and 4 another, and 3 has its own; other text gives "", and
        // null throws NullPointerException from the string switch.
        switch (strOutput) {
            case "2":
            case "5":
                outputMatrixIden = "000001";
                break;
            case "1":
            case "4":
                outputMatrixIden = "000010";
                break;
            case "3":
                outputMatrixIden = "100000";
                break;
            default:
                outputMatrixIden = "";
                break;
        }

        return outputMatrixIden;
    }
    
    /**
     * To parse registration Request.
     * @param strPosRequest
     */
    public static void parseposRequest(final JSONObject strPosRequest) {
        try {
          
            JSONObject regRequest= new JSONObject();
            regRequest.put("POSID", Utils.getString(strPosRequest, "POSID"));
            regRequest.put("ApiVersion", Utils.getString(strPosRequest, "ApiVersion"));
            // The serial number is the first nine characters of this value; a value shorter than
            // nine throws, and the catch then skips both setRegRequest calls.
            String serialNum = com.dorterio.aesdk.commonutils.Utils.getMacAddressHostName(1);
            if(!serialNum.isEmpty()){
                regRequest.put("SerialNumber", serialNum.substring(0, 9));
                regRequest.put("MacAddress", serialNum);
            }
            regRequest.put("E335SerialNumber", Utils.getString(strPosRequest, "E335SerialNumber"));
            regRequest.put("SelectedDeviceType", Utils.getString(strPosRequest, "SelectedDeviceType"));
            EcommConfiguration.setRegRequest(regRequest);
            // The same regRequest object goes to both configuration classes; if anything before
            // this point throws, neither receives it.
            com.dorterio.aesdk.commonutils.EcommConfiguration.setRegRequest(regRequest);
        }
        catch (Exception ex) {
            LOG.error(logKey+" Exception :: "+ex.getMessage());
        }
    }

    public static void setLastNetworkDate(){

    }
    public static String getLastNetworkDate(){
        return lastNetworkDate;
    }

    /**
     * Function for the additional transaction response details.
     * @param response
     * @param regRequest
     * @param jsonReceiptDataArray receives the receipt lines
     */
    public static void BuildAdditionalReceiptInfo(JSONObject response, JSONObject regRequest, JSONArray jsonReceiptDataArray) {
        // An exception stops the method at the point where it occurs; receipt lines already put
        // into jsonReceiptDataArray stay there, and none have been added before the card masking
        // step.
        try {
        String strEMVData = "";
        String strInvoiceNo = "";
        String strEntryDataSource = "";
        String strBinValue = "";
        String strCardValue = "";
        String strBrandLable = "";
        String strMode = "";

        strEMVData = TransactionDetails.getInstance().getEmvData();
        // Each value prefers the response field and falls back to the registration request; the
        // card type and card token then fall back to TransactionDetails.
        strInvoiceNo = getString(response, "8.1").isEmpty() ? getString(regRequest, "8.1") : getString(response, "8.1");
        int strEntryMode = TransactionDetails.getInstance().getEntryDataSource();
        strEntryDataSource = getString(response, "72.1").isEmpty() ? getString(regRequest, "72.1") : getString(response, "72.1");
        strEntryDataSource = (strEntryDataSource.isEmpty()) ? TransactionDetails.getInstance().getCardType() : strEntryDataSource;
        strCardValue = getString(response, "72.18").isEmpty() ? TransactionDetails.getInstance().getCardToken() : getString(response, "72.18");
        if (!strCardValue.isEmpty()) {
            // Keeps the last eight characters and replaces every occurrence of their first four
            // with XXXX: "...56781234" gives "XXXX1234", but "12341234" gives "XXXXXXXX". A value
            // shorter than eight characters throws here.
            strCardValue = (strCardValue.substring(strCardValue.length() - 8));
            strCardValue = StringUtils.replace(strCardValue, StringUtils.left(strCardValue, 4), "XXXX");
        }
        if (!strEntryDataSource.isEmpty()) {
            // The brand comes from the first card-type character; a card type starting with V and
            // containing G anywhere is labelled VOYAGER.
            switch (strEntryDataSource.charAt(0)) {
                case 'V':
                    strBrandLable = strEntryDataSource.contains("G") ? "VOYAGER " : "VISA ";
                    break;
                case 'M':
                    strBrandLable = "MASTERCARD ";
                    break;
                case 'A':
                    strBrandLable = "AMEX ";
                    break;
                case 'N':
                    strBrandLable = "DISCOVER ";
                    break;
                case 'D':
                    strBrandLable = "DINNER ";
                    break;
                case 'F':
                    strBrandLable = "FLEETONE ";
                    break;
                case 'J':
                    strBrandLable = "JCB ";
                    break;
                case 'W':
                    strBrandLable = "WEX ";
                    break;
                default:
                    strBrandLable = "";
                    break;
            }
        }
        // Maps the TransactionDetails entry data source number to the mode text printed on the
        // card line; unknown numbers print no mode.
        switch (strEntryMode) {
            case 9:
            case 10:
            case 11:
                strMode = "CTLS MSD";
                break;
            case 1:
            case 2:
            case 4:
                strMode = "SWIPE";
                break;
            case 3:
                strMode = "KEYED";
                break;
            case 6:
                strMode = "EMV";
                break;
            case 17:
                strMode = "CTLS EMV";
                break;
            default:
                strMode = "";
                break;
        }
        switch (strEntryMode) {
            case 6:
            case 17:
                // For EMV and contactless EMV, a card type ending in C prints CREDIT and any other
                // ending prints DEBIT; an empty card type clears the mode.
                if (strEntryDataSource == null || strEntryDataSource.isEmpty()) {
                    LOG.error("cardType is null or empty.");
                    strMode = "";
                } else {
                    char ch1 = strEntryDataSource.charAt(strEntryDataSource.length() - 1);
                    strBinValue = (ch1 == 'C') ? "CREDIT " : "DEBIT ";
                    strMode = (6 == strEntryMode) ? "EMV" : "CTLS EMV";
                }
                break;
            case 1:
            case 2:
            case 3:
            case 4:
            case 9:
            case 10:
            case 11:
                if (!strEntryDataSource.equals("") || !strEntryDataSource.isEmpty()) {
                    char ch = strEntryDataSource.charAt(strEntryDataSource.length() - 1);
                    // Gift is tested before EBT, and both before the credit or debit rule on the
                    // last card-type character; BinManager results count as a match when
                    // non-empty.
                    strBinValue = (!BinManager.getInstance().isGiftCard(TransactionDetails.getInstance().getCardToken()).isEmpty()) ? "GIFT " :
                            (!BinManager.getInstance().isEBTCard(TransactionDetails.getInstance().getCardToken()).isEmpty()) ? "EBT " : (ch == 'C') ? "CREDIT " : "DEBIT ";
                }
                break;
            default:
                break;
        }
        HashMap<String, String> emvtagMap = new HashMap<>();

        // Both calls fill the same map, so tags found in the EMV data overwrite any parsed from
        // the invoice string.
        emvtagMap = parseEmvAdditinalReciept(strInvoiceNo, emvtagMap);
        emvtagMap = parseEmvAdditinalReciept(strEMVData, emvtagMap);
        // A decoded application label takes priority over the brand derived from the card type.
        String strCardDatatoPrint = (emvtagMap.get("APPLICATION LABEL") != null && (emvtagMap.get("APPLICATION LABEL").length() > 0)) ? (emvtagMap.get("APPLICATION LABEL") + " ") : strBrandLable;

        String strAppCode ="";

        strAppCode = getString(response, "72.6").equalsIgnoreCase("APPROVAL") ? "" : "";
        // Lines go out in a fixed order: response message, amount, card, approval code, the EMV
        // tags, then processor terminal and merchant ids. Lines whose source is empty are left
        // out, except the card line, which is always added.
        if(!getString(response, "72.6").isEmpty())
            jsonReceiptDataArray.put(getString(response, "72.6")); // Transaction Response Message

        if(!getString(response, "72.4").isEmpty()){
            strAppCode = "AMOUNT:USD " + getString(response, "72.4");
            jsonReceiptDataArray.put(strAppCode); // Transaction Amount
        }
        strAppCode = "";
        // Example: label "VISA ", card "XXXX1234", bin "CREDIT " and mode "EMV" give "CARD:VISA
        // XXXX1234 CREDIT EMV".
        strAppCode = "CARD:" + strCardDatatoPrint + strCardValue + " " + strBinValue + strMode;
        jsonReceiptDataArray.put(strAppCode); // Card Number
        strAppCode = "";
        if(!getString(response, "72.3").isEmpty()){
            strAppCode = "APPROVAL CODE:" + getString(response, "72.3");
            jsonReceiptDataArray.put(strAppCode);  // Approval Code
        }
        if (null != emvtagMap.get("AID") && emvtagMap.get("AID").length() > 0) {
            strAppCode = "AID:" + emvtagMap.get("AID");
            jsonReceiptDataArray.put(strAppCode); // AID
        }
        if (null != emvtagMap.get("TVR") && emvtagMap.get("TVR").length() > 0) {
            strAppCode = "TVR:" + emvtagMap.get("TVR");
            jsonReceiptDataArray.put(strAppCode);   // TVR
        }
        if (null != emvtagMap.get("IAD") && emvtagMap.get("IAD").length() > 0) {
            strAppCode = "IAD:" + emvtagMap.get("IAD");
            jsonReceiptDataArray.put(strAppCode);   // IAD
        }
        if (null != emvtagMap.get("TSI") && emvtagMap.get("TSI").length() > 0) {
            strAppCode = "TSI:" + emvtagMap.get("TSI");
            jsonReceiptDataArray.put(strAppCode);   // TSI
        }
        if (null != emvtagMap.get("ARC") && emvtagMap.get("ARC").length() > 0) {
            strAppCode = "ARC:" + emvtagMap.get("ARC");
            jsonReceiptDataArray.put(strAppCode);  //ARC
        }
        if (null != emvtagMap.get("APPLICATION CRYPTOGRAM") && emvtagMap.get("APPLICATION CRYPTOGRAM").length() > 0) {
            strAppCode = "APPLICATION CRYPTOGRAM:" + emvtagMap.get("APPLICATION CRYPTOGRAM");
            jsonReceiptDataArray.put(strAppCode); //Application Cryptogram
        }
        if (null != emvtagMap.get("APPLICATION PREFERRED NAME") && emvtagMap.get("APPLICATION PREFERRED NAME").length() > 0) {
            strAppCode = "APPLICATION PREFERRED NAME:" + emvtagMap.get("APPLICATION PREFERRED NAME");
            jsonReceiptDataArray.put(strAppCode); //Application Preferred Name
        }
        if (null != emvtagMap.get("APPLICATION LABEL") && emvtagMap.get("APPLICATION LABEL").length() > 0) {
            strAppCode = "APPLICATION LABEL:" + emvtagMap.get("APPLICATION LABEL");
            jsonReceiptDataArray.put(strAppCode); //Application Label
        }
        if(!getString(response, "72.127").isEmpty()){
            strAppCode = "PROCESSOR TERMINAL ID:" + getString(response, "72.127");
            jsonReceiptDataArray.put(strAppCode); //Processor Terminal ID
        }
        if(!getString(response, "72.28").isEmpty()){
            strAppCode = "PROCESSOR MERCHANT ID:" + getString(response, "72.28");
            jsonReceiptDataArray.put(strAppCode); //Processor Merchant ID
        }
        } catch (Exception ignored) {
            // Receipt details are optional; failures are ignored.
        }

    }
    public static HashMap<String, String> parseEmvAdditinalReciept(final String data, HashMap<String, String> response) {
        // Empty data returns the map untouched; null throws here, before the try.
        if (data.isEmpty()) return response;
        try {
            // Decodes first and then uppercases, unlike parseEmvData, so decoded values also come
            // out uppercase; results merge into the caller's map, which is returned as well.
            String emvData = URLDecoder.decode(data + EnterpriseConstants.SEPARATOR_RECORD, "UTF-8").toUpperCase();
            if (emvData.length() > 0) {
                if (emvData.equalsIgnoreCase("80"))
                    LOG.info(emvData);
                else {
                    if (emvData.indexOf("4F") >= 0) {                         //TAG_AID
                        response.put("AID", Utils.getEmvReceiptData(emvData, "4F"));
                    }
                    if (emvData.indexOf("95") >= 0) {                         //TAG_TVR
                        response.put("TVR", Utils.getEmvReceiptData(emvData, "95"));
                    }
                    if (emvData.indexOf("9F10") >= 0) {                       //TAG_IAD
                        response.put("IAD", Utils.getEmvReceiptData(emvData, "9F10"));
                    }
                    if (emvData.indexOf("9B") >= 0) {                         //TAG_TSI
                        response.put("TSI", Utils.getEmvReceiptData(emvData, "9B"));
                    }
                    if (emvData.indexOf("8A") >= 0) {                         //TAG_ARC
                        response.put("ARC", Utils.getEmvReceiptData(emvData, "8A"));
                    }
                    if (emvData.indexOf("9F26") >= 0) {                       //TAG_APPLICATION_CRYPTOGRAM
                        response.put("APPLICATION CRYPTOGRAM", Utils.getEmvReceiptData(emvData, "9F26"));
                    }
                    if (emvData.indexOf("9F12") >= 0) {                       //TAG_APPLICATION_PREFERRED_NAME
                        response.put("APPLICATION PREFERRED NAME", HexUtils.getInstance().hexToString(Utils.getEmvReceiptData(emvData, "9F12")));
                    }
                    if (emvData.indexOf("50") >= 0) {                       //TAG_APPLICATION_LABEL
                        response.put("APPLICATION LABEL", HexUtils.getInstance().hexToString(Utils.getEmvReceiptData(emvData, "50")));
                    }
                    // TC is stored from tag 91 alongside the receipt tags, and a later call
                    // replaces any value already stored under the same key.
                    if (emvData.indexOf("91") >= 0) {                       //TC
                        response.put("TC", Utils.getEmvReceiptData(emvData, "91"));
                    }
                }
            }
        } catch (Exception e) {
            // A failure part way through keeps whatever was put into the map before it.
            LOG.error(logKey + "Exception: " + e);
        }
        return response;
    }
    public static String getcardEntryMode(final String entryDataSource) {
        String entryMode;
        // parseInt runs outside any try, so non-numeric input throws NumberFormatException to the
        // caller.
        switch (Integer.parseInt(entryDataSource)) {
            case 3:
                entryMode = "K";                    //Keyed EntryMode
                break;
            case 1:
            case 4:
            case 2:
                // Swipe codes 1, 2 and 4 give F when TransactionDetails marks the transaction as
                // fallback and S otherwise.
                entryMode = TransactionDetails.getInstance().isFallback() ? "F" : "S";
                break;
            case 6:
                entryMode = "I";                    //EMV Entry Mode
                break;
            case 14:
            case 12:
                entryMode = "C";
                break;
            case 9:
            case 10:
            case 17:
            case 11:
                entryMode = "T";                    //Contactless Entry Mode
                break;
            case 16:
                entryMode = "P";
                break;
            case 18:
                entryMode = "B";
                break;
            default:
                entryMode = "";
                break;
        }
    return entryMode;
    }
    /**
     * Inserts a decimal point minorUnit digits from the right, so ("12345", "2") gives "123.45";
     * shorter data is padded with leading zeros, so ("45", "2") gives "0.45". Returns data
     * unchanged when minorUnit is 0 or is not a number, or when data is empty.
     */
    public static String addMinorUnit(String data, final String minorUnit) {
        try {
            // A non-numeric minorUnit throws here and the catch returns data unchanged; a negative
            // one leaves decimalIndex beyond the end, so no point is inserted and data returns as
            // it was.
            int minorUnitval = Integer.valueOf(minorUnit);
            if (data.isEmpty() || minorUnitval == 0) {
                return data;
            }
            // Padding to minorUnit+1 digits guarantees a digit before the point: ("7", "3") pads
            // to "0007" and yields "0.007".
            data = StringUtils.leftPad(data, minorUnitval + 1, '0');
            String result = "";
            int decimalIndex = data.length() - minorUnitval;

            // Builds the result right to left and prefixes "." once the character at decimalIndex
            // has been added: for "12345" with 2, decimalIndex is 3, so "." lands before "45".
            for (int i = data.length() - 1; i >= 0; --i) {
                result = data.charAt(i) + result;
                if (i == decimalIndex) {
                    result = "." + result;
                }
            }
            return result;
        }
        catch (Exception e) {
            LOG.error(logKey + " Exception :: " + e.getMessage());
            return data;
        }
    }

}
