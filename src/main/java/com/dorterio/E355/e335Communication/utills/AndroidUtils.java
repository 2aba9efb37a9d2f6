/*
 * Holds process-wide shared state and helpers for the Android side of this program. Most members
 * are static get and set pairs over static fields, so every caller in the process reads and writes
 * one copy and the last write wins; several of those fields are also public and can be changed
 * directly. The helpers convert between XML and JSON text, with buildJsonRequest choosing the
 * format and recording it in isJsonRequest. Others read device and network facts from Build,
 * WifiManager and NetworkInterface, format the current date and time, and check a card expiry
 * date. Many helpers log a failure and return a fixed fallback value instead of throwing.
 */
package com.dorterio.E355.e335Communication.utills;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.dorterio.E355.androidaesdk.bo.TransResponseBo;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;
import com.dorterio.aesdk.managers.bo.DorterioDeviceInfo;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class AndroidUtils {

    /**
     * Every log line in this class starts with logKey, so changing logKey prefixes every message
     * from this class.
     */
    private static final Logger LOG = LogManager.getLogger("AndroidUtils");
    private static final String logKey = "";

    private static String LastSaleTransactionId;
    /**
     * This flag is public and is also exposed through isDeviceConnection and setDeviceConnection;
     * both routes read and write the same static field.
     */
    public static boolean deviceConnection = false;


    private static DorterioDeviceInfo dorterioDeviceInfo;
    public static int mobyInsertedCard ;
    /**
     * Overwritten by each buildJsonRequest call: it is true when the request parsed as a JSON
     * object and false once the XML path is tried. It therefore describes only the most recent
     * request.
     */
    public static boolean isJsonRequest = true;
    public static String DorterioAESKey   ;
    public static boolean isSGND    = false;
    public static String  primary_url   = "gateway.example";
    public static String secondary_url   = "gateway.example";
    private static String multipleAidListFoundMoby  = "";

    private static TransResponseBo transResponseBo;

    public static boolean isFallBack   = false;
    /**
     * There are two separate card-removal values. This boolean is set by setIsCardRemove(boolean)
     * and read by isIsCardRemove, while the String cardRemove below is set by
     * setIsCardRemove(String) and read by getIsCardRemove. The two overloads never touch each
     * other's field.
     */
    public static boolean isCardRemove   = false;
    public static boolean isTLSv_1_2   = false;
    public static String cardRemove    = "";
    public static String isCardRemoveRefund    = "";
    public static boolean cardReadError    = false;
    public static String reset = "Reset";

    private static String EntryDataSourceVnR    = "";
    /**
     * Untyped slots where other code stores objects between calls; readers must cast the returned
     * Object to whatever type the writer stored.
     */
    private static Object TransactioObject;
    private static Object closeTransactioObject;
    private static Object mObjectFirmwareUpdate ;
    private static Object mObjectCPOCResponse ;
    private static Object mResponse;


    private static String TransactionTypeCheck;
    private static String dorterioPayTicketnum = "";
    private static String offlineSequnceNo ;
    private static int updateComplete = 0 ;
    private static HashMap<String, String> receivedCardData;
    public static String getMultipleAidListFoundMoby() {

        return multipleAidListFoundMoby;
    }

    public static void setMultipleAidListFoundMoby(String multipleAidListFoundMoby) {
        AndroidUtils.multipleAidListFoundMoby = multipleAidListFoundMoby;
    }


    public static TransResponseBo getTransResponseBo() {
        return transResponseBo;
    }

    public static void setTransResponseBo(TransResponseBo transResponseBo) {
        AndroidUtils.transResponseBo = transResponseBo;
    }

    public static String getEntryDataSourceVnR() {
        return EntryDataSourceVnR;
    }

    public static void setEntryDataSourceVnR(String entryDataSourceVnR) {
        EntryDataSourceVnR = entryDataSourceVnR;
    }

    public static String getLastSaleTransactionId() {
        return LastSaleTransactionId;
    }

    public static void setLastSaleTransactionId(String lastSaleTransactionId) {
        LastSaleTransactionId = lastSaleTransactionId;
    }

    public static boolean isIsFallBack() {
        return isFallBack;
    }

    public static void setIsFallBack(boolean isFallBack) {
        AndroidUtils.isFallBack = isFallBack;
    }


    public static DorterioDeviceInfo getDorterioDeviceInfo() {
        return dorterioDeviceInfo;
    }

    public static void setDorterioDeviceInfo(DorterioDeviceInfo dorterioDeviceInfo) {
        AndroidUtils.dorterioDeviceInfo = dorterioDeviceInfo;
    }


    public static String getDorterioAESKey() {
        return DorterioAESKey;
    }

    public static void setDorterioAESKey(String dorterioAESKey) {
        DorterioAESKey = dorterioAESKey;
    }

    public static String getTransactionTypeCheck() {
        return TransactionTypeCheck;
    }

    public static void setTransactionTypeCheck(String transactionTypeCheck) {
        TransactionTypeCheck = transactionTypeCheck;
    }

    private static int freshConnection = 0;
    public static int getFreshConnection() {
        return freshConnection;
    }

    public static void setFreshConnection(int freshConnection) {
        AndroidUtils.freshConnection = freshConnection;
    }

    public static String getOfflineSequnceNo() {
        return offlineSequnceNo;
    }

    public static void setOfflineSequnceNo(String offlineSequnceNo) {
        AndroidUtils.offlineSequnceNo = offlineSequnceNo;
    }



    public static boolean isDeviceConnection() {
        return deviceConnection;
    }

    public static void setDeviceConnection(boolean deviceConnection) {
        AndroidUtils.deviceConnection = deviceConnection;
    }


    public static String getIsCardRemoveRefund() {
        return isCardRemoveRefund;
    }

    public static void setIsCardRemoveRefund(String isCardRemoveRefund) {
        AndroidUtils.isCardRemoveRefund = isCardRemoveRefund;
    }

    public static int getMobyInsertedCard() {
        return mobyInsertedCard;
    }

    public static void setMobyInsertedCard(int mobyEMVTrasaction) {
        AndroidUtils.mobyInsertedCard = mobyEMVTrasaction;
    }

    public static int getUpdateComplete() {
        return updateComplete;
    }

    public static void setUpdateComplete(int updateComplete) {
        AndroidUtils.updateComplete = updateComplete;
    }


    public static Object getmObjectFirmwareUpdate() {
        return mObjectFirmwareUpdate;
    }

    public static void setmObjectFirmwareUpdate(Object mObjectFirmwareUpdate) {
        AndroidUtils.mObjectFirmwareUpdate = mObjectFirmwareUpdate;
    }


    public static boolean isCardReadError() {
        return cardReadError;
    }

    public static void setCardReadError(boolean cardReadError) {
        AndroidUtils.cardReadError = cardReadError;
    }


    public static String getDorterioPayTicketnum() {
        return dorterioPayTicketnum;
    }

    public static void setDorterioPayTicketnum(String dorterioPayTicketnum) {
        AndroidUtils.dorterioPayTicketnum = dorterioPayTicketnum;
    }


    public static Object getCloseTransactioObject() {
        return closeTransactioObject;
    }

    public static void setCloseTransactioObject(Object closeTransactioObject) {
        AndroidUtils.closeTransactioObject = closeTransactioObject;
    }


    public static String getIsCardRemove() {
        return cardRemove;
    }

    public static boolean isIsCardRemove() {
        return isCardRemove;
    }

    public static void setIsCardRemove(String isCardRemove) {
        AndroidUtils.cardRemove = isCardRemove;
    }

    public static void setIsCardRemove(boolean isCardRemove) {
        AndroidUtils.isCardRemove = isCardRemove;
    }

    public static Object getTransactioObject() {
        return TransactioObject;
    }

    public static void setTransactioObject(Object transactioObject) {
        TransactioObject = transactioObject;
    }

    /**
     * Must be set through setActivityContext before getMACAddress is called, because that method
     * reaches WifiManager through it; while it is null, that method returns its fixed fallback
     * string.
     */
    private static Context activityContext = null;
    private static Context nfcContext = null;
    private static DorterioEnterpriseInterface dorterioEnterpriseInterface   = null;

    public static DorterioEnterpriseInterface getDorterioEnterpriseInterface() {
        return dorterioEnterpriseInterface;
    }

    public static void setDorterioEnterpriseInterface(DorterioEnterpriseInterface dorterioEnterpriseInterface) {
        AndroidUtils.dorterioEnterpriseInterface = dorterioEnterpriseInterface;
    }


    public static Context getNfcContext() {
        return nfcContext;
    }

    public static void setNfcContext(Context nfcContext) {
        AndroidUtils.nfcContext = nfcContext;
    }

    /**
     * Pulls the child object named requestType out of posRequest and maps its JSON text onto a new
     * instance of type with Jackson. If the key is missing or is not an object, optJSONObject
     * gives null, and the toString call then throws a NullPointerException that the IOException
     * handler does not catch. A mapping failure, such as an unknown property under Jackson's
     * default settings, is logged and yields null.
     */
    public static <T> T genericJsonToBo(JSONObject posRequest, String requestType, Class<T> type) {
        try {
            final ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(posRequest.optJSONObject(requestType).toString(), type);
        } catch (IOException e) {
            LOG.error(logKey + "Exception @ JSON mapped to BO Failed : " + e.getMessage());
        }
        return null;
    }

    /**
     * Trace for "<n>A & B</n>": the bare '&' becomes %amp%, maskTextSpaces turns the text into
     * A%emp%%amp%%emp%B, and the parser yields {"n":"A%emp%%amp%%emp%B"}. The two replacements
     * then give back "A & B". The swaps run on the whole JSON text, so a literal %amp% or %emp%
     * already in the input also comes out as '&' or a space. Parse errors propagate to the caller,
     * and a document that yields no keys returns null instead of an empty object.
     */
    public static JSONObject xml2Json(String input) throws Exception {
        // Every '&' that does not start an entity reference, and every space inside element text,
        // is swapped for a marker before parsing, so the XML parser never sees them raw. The
        // markers are turned back in the JSON text afterwards.
        final String modifiedInput   = input.replaceAll("&(?!(?:[A-Za-z0-9]+|#[0-9]+|#x[0-9A-Fa-f]+);)","%amp%");
        final String modifiedInput2   = maskTextSpaces(modifiedInput);
        final JSONObject xmlJson = XML.toJSONObject(modifiedInput2);
        final String jsonString  = xmlJson.toString().replaceAll("%amp%","&");
        final JSONObject  j2    = new JSONObject(jsonString);
        final String    modifiedOutput   = j2.toString().replaceAll("%emp%"," ");
        final JSONObject jsonObject = new JSONObject(modifiedOutput);

        return jsonObject.length() == 0 ? null : jsonObject;
    }

    /**
     * Replaces each space with %emp% in every run of text between '>' and '<' that contains at
     * least one non-whitespace character. Runs of only whitespace between tags, and everything
     * inside tags such as attribute values, are left alone, and tabs and newlines are not
     * replaced. For "<a> x y </a>" the result is "<a>%emp%x%emp%y%emp%</a>".
     */
    private static String maskTextSpaces(String xml) {
        final Matcher m = Pattern.compile(">([^<>]*[^<>\\s][^<>]*)<").matcher(xml);
        final StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps any '$' or '\' in the element text literal; without it,
            // appendReplacement would read them as group references or escapes.
            m.appendReplacement(sb, Matcher.quoteReplacement(">" + m.group(1).replace(" ", "%emp%") + "<"));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static String getDeviceSerialNumber() {

        try {
            // Keeps the first eight characters of the serial. A serial shorter than eight
            // characters throws StringIndexOutOfBoundsException, which is caught and turned into
            // an empty result.
            return  Build.SERIAL.substring(0,8);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ " + e.getMessage());
        }
        return "";
    }

    public static String getDeviceVersionNumber() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ " + e.getMessage());
        }
        return "";
    }

    public static String getMACAddress() {
        try {
            // Depends on activityContext having been set; a null context, a null WifiManager or a
            // null MAC all land in the catch and return the fallback value below. On success the
            // colons are removed, so aa:bb:cc:dd:ee:ff becomes aabbccddeeff.
            WifiManager wifiMan = (WifiManager) getActivityContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String MacAddress = wifiInf.getMacAddress().replace(":","");
            return MacAddress;
        }catch (Exception e){
            LOG.error(logKey + "Exception @ " + e.getMessage());
            e.printStackTrace();
        }
        return "60:33:4b:10:42:98";
    }


    /**
     * Stores a reference to the caller's map rather than a copy, so later changes to that map show
     * through this field.
     */
    public static void setReceivedCardData (HashMap<String, String> capturedMap){
        receivedCardData = capturedMap;
    }


    /**
     * Returns a fresh random number from 0 to 99998 on each call, not a value read from the
     * current thread, so two calls can return the same number.
     */
    public static int getThreadId() {
        return  new Random().nextInt(99999);
    }


    /**
     * Walks every interface in the order the platform lists them and returns the first IPv4
     * address that is not loopback, in dotted form; IPv6 addresses are skipped. If nothing
     * matches, or on SocketException, the fixed fallback string is returned.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
            LOG.error(logKey + "Exception @ " + ex.getMessage());
        }
        return "00.00.00.00";
    }

    /**
     * Only logs; it returns nothing and changes no state. On Wi-Fi the RSSI is bucketed into
     * levels 0 to 4, and level 0 or 1 is logged as a poor network. Mobile data gets only a log
     * line, and any other network type logs nothing. Any exception is swallowed with a single info
     * line.
     */
    public static void isPoorNetwork(Context context) {

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isConnected = activeNetwork != null;
            if (isConnected) {
                if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    LOG.info(logKey + "Wifi info :: " + wifiManager.getConnectionInfo().toString());
                    int numberOfLevels = 5;
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), numberOfLevels);
                    LOG.info(logKey + "Wifi level :: "+level);

                    if (level <= 1) {
                        LOG.info(logKey + "######### Poor Network #########");
                    }
                } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                    LOG.info(logKey + "Mobile Data :: ");
                }
            } else {
                LOG.info(logKey + "######## Not connected to the internet ########");
            }
        } catch (Exception e) {
            LOG.info(logKey + "Exception :: @ getActiveNetworkInfo");
        }
    }


    /**
     * Returns the same Build.VERSION.RELEASE text as getDeviceVersionNumber.
     */
    public static String getAndroidSWVersion() {
        try {
            return Build.VERSION.RELEASE;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ " + e.getMessage());
        }
        return "";
    }

    public static String getAndroidOSVersion() {

        try {
            // Turns the SDK_INT API level into text; for example, level 29 gives "29".
            return Build.VERSION.SDK_INT +"";
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ " + e.getMessage());
        }
        return "";
    }

    public static String getADSDKVersion() {
        return "25.012.2";
    }


    public static Context getActivityContext() {
        return activityContext;
    }


    public static void setActivityContext(Context activity) {
        activityContext = activity;
    }

    /**
     * Formats the current moment in the default time zone as month, day and four-digit year, each
     * zero-padded, with no separators.
     */
    public static String getCurrentDate() {
        final Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("MMddyyyy");
        return formatter.format(currentTime);
    }

    /**
     * Uses the 24-hour clock with no separators, so 9:05:03 pm gives "210503".
     */
    public static String getCurrentTime() {
        final Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("HHmmss");
        return formatter.format(currentTime);
    }

    /**
     * Accepts text that parses as either a JSON object or a JSON array; it reports the text
     * invalid only when both parsers throw JSONException.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * A JSON array passes isJSONValid but fails new JSONObject, so it is logged and falls through
     * to the XML path with isJsonRequest set to false. Any XML failure, and any XML that yields an
     * empty object, returns null.
     */
    public static JSONObject buildJsonRequest(String request) {

        if (AndroidUtils.isJSONValid(request)) {
            try {
                isJsonRequest   = true;
                return new JSONObject(request);
            } catch (JSONException e) {
                LOG.error(logKey + "Exception : " + e.getMessage());
            }
        }

        try {
            isJsonRequest   = false;
            return xml2Json(request);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Converts a JSONObject or JSONArray to XML with no enclosing root tag; a conversion failure
     * is logged and null is returned.
     */
    public static String json2Xml(final Object json) {
        String xmlOutput = null;
        try {
            xmlOutput = XML.toString(json);
        } catch (Exception e) {
            LOG.info(logKey + "Failed to convert json to xml : " + e.getMessage());
        }
        return xmlOutput;
    }

    /**
     * Re-indents JSON text with Jackson's default pretty printer. Null or empty input gives an
     * empty string, and input that Jackson cannot parse is returned unchanged rather than as null.
     */
    public static String getJSONFormatter(String input) {

        String prettyJsonString = "";

        if (input == null || input.isEmpty()) {
            return prettyJsonString;
        }
        try {
            ObjectMapper mapper = new ObjectMapper();
            Object json = mapper.readValue(input, Object.class);
            prettyJsonString = mapper.writerWithDefaultPrettyPrinter().writeValueAsString(json);
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ getJSONFormatter " + e.getMessage());
            return input;
        }
        return prettyJsonString;
    }

    /**
     * Returns Build.MODEL; "AESDK" is used only when reading the model throws.
     */
    public static String getDeviceName() {
            String deviceName = "";
            try {
                deviceName = Build.MODEL;
                 return deviceName;
        } catch (Exception e) {
            LOG.error(logKey + "Exception @ " + e.getMessage());
        }
        return "AESDK";
    }

    /**
     * Expects MMYY at the start of exp: characters after the fourth are ignored, and a null exp
     * throws NullPointerException. The month must be 01 to 12, so 00 or 13 fails the pattern, and
     * the year is always read as 20YY. The check works by whole month: both dates are parsed as
     * the first day of their month, so a card is approved through its expiry month and counts as
     * expired only from the following month.
     */
    public static ResponseCodes isCardExpDateValid(final String exp) {
      
        if (exp.length() < 4) {
            return ResponseCodes.InvalidExpiryDate;
        }

        final String mm = exp.substring(0, 2);
        final String yy = exp.substring(2, 4);

        if (!mm.matches("(?:0[1-9]|1[0-2])")) {
            return ResponseCodes.InvalidExpiryDate;
        }

        if (!yy.matches("[0-9]{2}")) {
            return ResponseCodes.InvalidExpiryDate;
        }

        try {
            final String expiryDate = mm + "20" + yy;

            DateFormat df = new SimpleDateFormat("MMyyyy");
            Date expireDt = df.parse(expiryDate);
            String currentMonth = df.format(new Date());
            Date currentMnth = df.parse(currentMonth);
 
            if (currentMnth.after(expireDt)) {
                return ResponseCodes.ExpiredCard;
            } else {
                return ResponseCodes.Approval;
            }
        } catch (Exception e) {
            LOG.error(logKey + "Exception @" + e.getMessage());
        }
        return ResponseCodes.InvalidExpiryDate;
    }

    /**
     * Finds the value by plain text search, not by parsing. It needs the exact form "tag":"value"
     * with no space after the colon, so number, boolean or spaced values are not found. For
     * {"a":"x","b":"yz"} and tag b, the text after the first match is yz"}, and cutting at the
     * next quote leaves yz. An escaped quote inside the value ends it early, and a missing tag
     * gives an empty string.
     */
    public static String getTagTextFromJson(String inputJson, String tagToGet) {
        final String searchStr = "\""+tagToGet+"\":\"";
        String returnStr = "";
        if(inputJson.contains(searchStr)) {
            returnStr = inputJson.split(searchStr)[1].split("\"")[0];
        }
        return returnStr;
    }

    public static Object getmObjectCPOCResponse() {
        return mObjectCPOCResponse;
    }

    public static void setmObjectCPOCResponse(Object mObjectCPOCResponse) {
        AndroidUtils.mObjectCPOCResponse = mObjectCPOCResponse;
    }

    public static Object getmResponse() {
        return mResponse;
    }

    public static void setmResponse(Object mResponse) {
        AndroidUtils.mResponse = mResponse;
    }
}
