/*
 * Holds the app's shared constants and its process-wide mutable state, and adds helpers for
 * encoding request bodies, sending local broadcasts and handling dates. The time helpers build a
 * location clock. getLocationCalender takes the location date stored in the "kiosk" preferences,
 * adds the time elapsed since the device-side save time, then adds the location's time-zone
 * offset. The order-time and due-time formatters read that clock. The helpers read static fields
 * such as locationModelG, so those must be set first; until then every time helper falls back to
 * device time.
 */
package com.taldedex.kiosk.constant;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.MenuModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ConstantVariables {

    /**
     * Holds the Java default of false until assigned; nothing in this class reads it.
     */
    public static boolean isDebugMode;


    /**
     * Chooses the body form in getBase64RequestJson: true sends a multipart form, false sends raw
     * JSON.
     */
    public static boolean is_TALDEDEX = true;

    /**
     * SERVE_P, then SERVE_P_MID_PATH, a service name and SERVE_P_END_PATH give the same shape as
     * the full endpoint strings below. For example, the service name DoLogin yields exactly
     * DoLogin_SERVE.
     */
    public static final String SERVE_P = "https://kioskapi.example/";
    public static final String SERVE_P_MID_PATH = "proxy/";
    public static final String SERVE_P_END_PATH = ".imsvc";
    public static final String CHECK_UPDATE = "https://updates.example/update_ipos.json";
    public static final String DoLogin_SERVE = "https://kioskapi.example/proxy/DoLogin.imsvc";
    public static final String NewUser_SERVE = "https://kioskapi.example/proxy/NewUser.imsvc";
    public static final String SendSignupOTP_SERVE = "https://kioskapi.example/proxy/SendSignupOTP.imsvc";
    public static final String SendSignup_SERVE = "https://kioskapi.example/proxy/SendSignup.imsvc";
    public static final String SendForgetPasswordOTP_SERVE = "https://kioskapi.example/proxy/SendForgetPasswordOTP.imsvc";
    public static final String SendForgetPasswordOTP_ResetPassword_OTP = "https://kioskapi.example/proxy/ResetPassword_OTP.imsvc";

    public static final String RegisterPOSDevice_SERVE = "https://kioskapi.example/proxy/RegisterPOSDevice.imsvc";
    public static final String RegisterKIOSKDevice_SERVE = "https://kioskapi.example/proxy/RegisterKIOSKDevice.imsvc";
    public static final String Update_KISOK_DeviceName_SERVE = "https://kioskapi.example/proxy/Update_KIOSK_DeviceName.imsvc";
    public static final String iGetLocationCalender_SERVE = "https://kioskapi.example/proxy/iGetLocationCalender.imsvc";
    public static final String iGetKIOSKOrderInfo_SERVE = "https://kioskapi.example/proxy/iGetKIOSKOrderInfo.imsvc";
    public static final String GetUserCoupons_SERVE = "https://kioskapi.example/proxy/GetUserCoupons.imsvc";
    public static final String SetOrder_SERVE = "https://kioskapi.example/proxy/SetOrder.imsvc";
    public static final String iGetOrderList_SERVE = "https://kioskapi.example/proxy/iGetOrderList.imsvc";
    public static final String iGetLocationServices_SERVE = "https://kioskapi.example/proxy/iGetLocationServices.imsvc";
    public static final String GetLocationdetails_SERVE = "https://kioskapi.example/proxy/GetLocationdetails.imsvc";
    public static final String GetNewToken_SERVE = "https://kioskapi.example/proxy/GetNewToken.imsvc";
    public static final String GetMenuDetail_SERVE = "https://kioskapi.example/proxy/GetMenuDetail.imsvc";
    public static final String iGetCustListByPhoneNumber_SERVE = "https://kioskapi.example/proxy/iGetCustListByPhoneNumber.imsvc";
    public static final String iGetiKISOK_LocationSettings_SERVE = "https://kioskapi.example/proxy/iGetiKIOSK_LocationSettings.imsvc";
    public static final String iGet_KIOSK_QRLoginToken = "https://kioskapi.example/proxy/iGet_KIOSK_QRLoginToken.imsvc";
    public static final String iCheck_KIOSK_QRLogin = "https://kioskapi.example/proxy/iCheck_KIOSK_QRLogin.imsvc";

    public static final String CustLoyaltyDetails = "https://kioskapi.example/proxy/iGet_KIOSK_CustLoyaltyDetails.imsvc";
    public static final String KIOSK_APIErrorLogs_Submit = "https://kioskapi.example/proxy/KIOSK_APIErrorLogs_Submit.imsvc";
    public static final String iSaveKISOKFCMToken_SERVE = "https://kioskapi.example/proxy/iSaveKIOSKFCMToken.imsvc";
    public static final String iSavePOSFCMToken_SERVE = "https://kioskapi.example/proxy/iSavePOSFCMToken.imsvc";


    public static final String Default_CHECK_UPDATE = "https://updates.example/";
    public static final String itemImageLoadBase = "https://s3.amazonaws.com/v1.0/images/menuitemimages/";
    public static final String KIOSK_CLOSED_MSG = "Kiosk ordering is unavailable at this moment.";

    /**
     * VERSION_NAME concatenates the Double, so 2.3 becomes "2.3"; a whole value such as 3.0 would
     * read "3.0", not "3".
     */
    public static final Double VERSION_CODE = 2.3;
    public static final String VERSION_NAME = "" + VERSION_CODE;
    public static final int db_version = 1;

    public static final String timesUpMessage = "Time's Up,  Do you want to stay logged in or logout?";


    public static final String color_primary_default = "#502314";
    public static final String color_primary_dark_default = "#421D10";
    public static final String color_primary_light_default = "#d62300";
    public static final String color_primary_yellow = "#FFAA00";
    public static final String color_page_background = "#f5ebdc";


    public static final String adm_t = "YOUR_ADMIN_TOKEN";

    public static final String SET_DATABASE_NAME = "kioskDataLocal";
    public static final int SET_DATABASE_VERSION = 1;

    public static final String AdminROLE = "Admin";
    public static final String ManagerROLE = "Manager";


    /**
     * On/off defaults are kept as text, "1" meaning on and "0" off, so readers compare strings
     * rather than booleans; brightness and volume are numeric text.
     */
    public static final String DEFAULT_Is_STAY_AWAKE_ON = "1";
    public static final String DEFAULT_Is_PRINTER_WARNINGS_On = "1";
    public static final String DEFAULT_Is_PLAY_VOICE_PROMPTS_On = "1";
    public static final String DEFAULT_Is_OFFLINE_SIREN_On = "0";
    public static final String DEFAULT_Is_REVERSE_PRINT_ON = "1";
    public static final String DEFAULT_BrightnessVal = "180";
    public static final String DEFAULT_VolumeVal = "70";


    public static final int DEFAULT_QRExpirationTime = 60;
    public static final boolean DEFAULT_AllowQRLogin = false;

    public static final String DEFAULT_FontBoldFileUrl = "https://drive.google.com/uc?id=14XQfnJzRm_V0s-4725WDCQ1-qHm4pf6V&export=download";
    public static final String DEFAULT_FontLightFileUrl = "https://drive.google.com/uc?id=1Z0v7fPPSwhJ8lKGNkVspYSLkXPuRHoqf&export=download";
    public static final String DEFAULT_FontRegularFileUrl = "https://drive.google.com/uc?id=1yf4gig69A3cPhAM0D1pNEWsSI-MopFxa&export=download";
    public static final String DEFAULT_FontBoldReceiptFileUrl = "https://drive.google.com/uc?id=11ez1I6IZdwZdHyRcbmplO5y1YLlim0pP&export=download";
    public static final String DEFAULT_FontRegularReceiptFileUrl = "https://drive.google.com/uc?id=1W8wRE5RaWE5UAi9_eR3L4fflJkZojbzE&export=download";
    public static final String DEFAULT_AppLogoMainImageFileUrl = "";
    public static final String DEFAULT_AppLogoReceiptFileUrl = "";
    public static final String DEFAULT_LoginNowFileUrl = "";
    public static final String DEFAULT_SuggestiveSellFileUrl = "";
    public static final String DEFAULT_ThankYouForYourOrderFileUrl = "";
    public static final String DEFAULT_CouponAddedFileUrl = "";
    public static final String DEFAULT_WelcomeFileUrl = "";
    public static final String DEFAULT_EatInImageImageFileUrl = "";
    public static final String DEFAULT_TakeAwayImageFileUrl = "";
    public static final String DEFAULT_InternetDisconnectedFileUrl = "";
    public static final String DEFAULT_DashboardImage = "";
    public static final String DEFAULT_BannerImage = "";
    public static final String UDEFAULT_sePinPadFileUrl = "";


    /**
     * Mutable list. DEFAULT_ORIENTATION copies index 0 ("portrait") once, during class
     * initialisation, so later edits to the list do not change it.
     */
    public static ArrayList<String> availableScreenOrientation = new ArrayList<>(Arrays.asList(
            "portrait",
            "landscape"
    ));

    final public static String DEFAULT_ORIENTATION = availableScreenOrientation.get(0);
    /**
     * Both orientation codes are compile-time constants, so this forward reference is valid and
     * resolves to 2, the vertical code.
     */
    final public static int DEFAULT_CATEGORY_ORIENTATION = ConstantVariables.CATEGORY_ORIENTATION_VERTICAL;
    final public static int CATEGORY_ORIENTATION_HORIZONTAL = 1;
    final public static int CATEGORY_ORIENTATION_VERTICAL = 2;


    //DORTERIO
    public static final String DORTERIO_Env = "UAT";
    final static public String DORTERIO_PRIMARY_URL = "uat42.auruspay.com";
    final static public String DORTERIO_SECONDARY_URL = "uat42.auruspay.com";
    public static final String DORTERIO_AESDKSpecVer = "6.18.9";


    /**
     * Service names come in a lowercase form and a display-case form; these and togo_id are
     * non-final and can be reassigned at run time.
     */
    public static String dine_in_name = "dine in";
    public static String dine_in_name_normal_case = "Dine In";
    public static String to_go_name = "counter";
    public static String to_go_name_normal_case = "Counter";
    public static int togo_id = 6;
    /**
     * LOCATION_CURRENCY is mutable and starts equal to CURRENCY_DEFAULT, which stays fixed as the
     * fallback.
     */
    public static String LOCATION_CURRENCY = "$";

    public static final String CURRENCY_DEFAULT = "$";
    public static final int PAY_AT_COUNTER_PAYMENT_TYPE_ID = 3;
    public static boolean isNewVersionFirsTimeApiCalled = false;
    public static boolean isNewVersionAvailable = false;
    public static boolean isScreenPinning = false;

    /**
     * broadcastMessage uses ACTION_BROADCAST as its intent action; this class never uses
     * ACTION_BROADCAST_RECEIVE.
     */
    public static final String ACTION_BROADCAST = ".kioskbroadcast";
    public static final String ACTION_BROADCAST_RECEIVE = ".receivebroadcast";
    /**
     * Message codes run from 1 to 13 with no repeats, so a new code needs an unused value to stay
     * distinguishable.
     */
    public static final int MSG_ON_USER_LOGIN_TIMEOUT = 1;
    public static final int MSG_ON_LOGIN_SETTINGS_UPDATED = 2;
    public static final int MSG_ON_BANNER_IMAGES_DOWNLOADED = 3;
    public static final int MSG_ON_LOGIN_SETTINGS_UPDATED_FROM_SETTINGS = 4;
    public static final int MSG_ON_SHOW_USER_TIMEOUT_DIALOG = 5;
    public static final int MSG_ON_NOTIFICATION_ALERT_TYPE = 6;
    public static final int MSG_ON_INTERNET_AVAIL = 7;

    public static final int MSG_ON_INTERNET_GONE = 8;
    public static final int MSG_ON_R_U_THERE = 9;

    public static final int MSG_ON_LOCATION_UPDATE = 10;
    public static final int MSG_ON_IMAGES_DOWNLOADED_STOP_PB = 11;
    public static final int MSG_ON_CHECK_MENU_IN_RETIRES = 12;
    public static final int MSG_ON_DORTERIO_CHANGED = 13;


    public static final int PAPER_SIZE = 576;


    public static final int MODEL_INDEX = 2;

    public static final String TIMESTAMP_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String TIMESTAMP_FORMAT_NEW = "yyyy-MM-dd HH:mm:ss";
    /**
     * The kk field counts hours 1–24, so midnight renders as 24 here but as 00 under HH in the
     * other patterns.
     */
    public static final String OLD_TIMESTAMP_FORMAT = "yyyy-MM-dd kk:mm:ss";
    public static final String TIMESTAMP_DATE_ONLY = "yyyy-MM-dd";
    public static final String TIMESTAMP_TIME_ONLY = "HH:mm:ss";
    public static final int API_CALL_TRY_COUNT = 3;

    /**
     * Both start at -1, which no real screen dimension can equal, and keep that value until code
     * assigns them.
     */
    public static int DEVICE_WIDTH = -1;
    public static int DEVICE_HEIGHT = -1;

    /**
     * Shared mutable state, null or empty until filled. getLocationCalender reads locationModelG
     * and falls back to plain device time while it is null.
     */
    public static LocationModel locationModelG = null;
    public static LocationModel.PaymentTypes locationPaymentType = null;
    public static MenuModel menuModelG = null;
    public static CartModel cartModelG = null;
    public static CartModel.ItemListCart itemListCartG = null;
    public static LocationModel.Services selectedServiceTypeG = null;
    public static ArrayList<MenuModel.CatList.ItemList> recommendedItemListG = new ArrayList<>();

    public static DoLoginResponseDataModel currentLoggedInUserData = null;
    public static ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();

    /**
     * Base64-encodes the JSON, wraps it as {"postData":"<base64>"} and returns it as an OkHttp
     * body. For example, "{}" becomes {"postData":"e30="}.
     */
    public static RequestBody getBase64RequestJson(String json) {
        // getBytes uses the platform default charset. NO_WRAP keeps the output on one line, and
        // Base64 characters need no JSON escaping, so plain concatenation yields valid JSON.
        String base64EncodeResp = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        String postValue = "{\"postData\":\"" + base64EncodeResp + "\"}";

        // Only the size is logged; the payload can carry credentials
        Log.d("msg", "###### ------->  postData length " + postValue.length());

        // When is_TALDEDEX is true, the wrapper JSON itself travels as a multipart form field named
        // postData. Otherwise it is sent as the raw application/json body.
        return !is_TALDEDEX ? RequestBody.create(MediaType.parse("application/json"), postValue) : new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("postData", postValue)
                .build();
    }

    /**
     * Inverse of the encoding step in getBase64RequestJson. Any decode failure, including
     * malformed input, is swallowed and yields an empty string rather than an exception.
     */
    public static String getStringFromEncodedBase64String(String mval) {
        String Rvalue = "";
        try {
            // Base64.DEFAULT also accepts line-wrapped input, so NO_WRAP output decodes here too.
            byte[] decodedBytes = Base64.decode(mval, Base64.DEFAULT);
            String decodedString = new String(decodedBytes);
            Rvalue = decodedString;
        } catch (Exception e) {
        }

        return Rvalue;
    }

    /**
     * Formats the device's local time as "yyyy-MM-dd HH:mm:ss", the pattern
     * getSaveTimeOfLocationCurrentDate parses. For example, 9:05:07 in the evening renders the
     * time part as 21:05:07.
     */
    public static String getTimeToSaveLocationCurrentDate() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 0-based month
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        String formattedDateTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                year, month, day, hour, minute, second);

        System.out.println("Current DateTime: " + formattedDateTime);

        return formattedDateTime;
    }

    /**
     * Sends the bundle as extras on an ACTION_BROADCAST intent through LocalBroadcastManager, so
     * only receivers in this app see it. Any failure is silently ignored.
     */
    public static void broadcastMessage(Bundle data, Context context) {
        try {
            Intent localIntent = new Intent(ACTION_BROADCAST);
            localIntent.putExtras(data);
            LocalBroadcastManager.getInstance(context).sendBroadcast(localIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Reads the device time saved alongside the location date and returns it as a Calendar.
     */
    public static Calendar getSaveTimeOfLocationCurrentDate(Context context) {
        Calendar calendar = Calendar.getInstance();
        try {
            SharedPreferences sp = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
            // If the key is absent, the empty default fails to parse below.
            String currentLocationDate = sp.getString(SharedPrefConstants.locationCurrentDateSAVETIME_SHPREF, "");
            // Define the format of the input string
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // Parse the date time string
            try {
                Date savedDateTime = sdf.parse(currentLocationDate);
                calendar.setTime(savedDateTime);
            } catch (Exception e) {
                // On a parse failure the calendar keeps the current instant, so
                // getLocationCalender then sees an elapsed time near zero.
                e.printStackTrace();
            }
        } catch (Exception e) {
        }

        return calendar;
    }

    /**
     * Rebuilds the location's current time. It takes the stored location date, adds the device
     * time elapsed since that date was saved, then adds the location's hour and minute offset.
     */
    public static Calendar getLocationCalender(Context context) {
        try {
            if (locationModelG != null) {
                SharedPreferences sp = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
                String currentLocationDate = sp.getString(SharedPrefConstants.locationCurrentDate_SHPREF, "");

                Calendar savedDate = getSaveTimeOfLocationCurrentDate(context);

                long currentTime = Calendar.getInstance().getTimeInMillis();
                long SaveTime = savedDate.getTimeInMillis();

                // abs keeps the elapsed time non-negative even when the device clock now reads
                // earlier than the saved time.
                long diff = Math.abs(currentTime - SaveTime);

                // Splits the difference into parts that add back to the whole. For example,
                // 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1 second, which the add calls
                // below apply one by one.
                long days = TimeUnit.MILLISECONDS.toDays(diff);
                long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;
                // Define the format of the input string
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
                Calendar calendar = Calendar.getInstance();
                try {
                    // Parse the date string
                    Date date = sdf.parse(currentLocationDate);
                    if (date != null) {
                        calendar.setTime(date);
                        // Add the time elapsed since the location date was saved
                        calendar.add(Calendar.SECOND, (int) seconds);
                        calendar.add(Calendar.MINUTE, (int) minutes);
                        calendar.add(Calendar.HOUR_OF_DAY, (int) hours);
                        calendar.add(Calendar.DAY_OF_MONTH, (int) days);
                        // The time-zone offset is applied after the elapsed time. Calendar.add
                        // carries any overflow into higher fields, for example adding 30 minutes
                        // to 10:45 gives 11:15.
                        int timeOffsetHours = locationModelG.getTimeZone().getHoursDifference();
                        int timeOffsetMinutes = locationModelG.getTimeZone().getMinutesDifference();

                        // Add time offset to the calendar
                        calendar.add(Calendar.MINUTE, timeOffsetMinutes);
                        calendar.add(Calendar.HOUR_OF_DAY, timeOffsetHours);

                        return calendar;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.d("msg", "##########  e : " + e.getLocalizedMessage());
            e.printStackTrace();
        }
        // Reached when locationModelG is null, the location date is missing or does not parse, or
        // an error is caught. The result is plain device time with no offset.
        return Calendar.getInstance();
    }

    /**
     * Same formatting as getTimeToSaveLocationCurrentDate; it only adds logging.
     */
    public static String getCurrentDateTimeLocalDevice() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 0-based month
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);

        String currentDateTime = String.format("%04d-%02d-%02d %02d:%02d:%02d",
                year, month, day, hour, minute, second);

        // Print the current date and time
        System.out.println("Current DateTime: " + currentDateTime);
        Log.d("msg", "########## currentDateTime: " + currentDateTime);
        return currentDateTime;
    }

    /**
     * Formats the location clock with milliseconds. When the stored location date was used,
     * milliseconds are .000, because the parse pattern has no millisecond field; on the fallback
     * path they come from device time.
     */
    public static String getCurrentDateTimePlaceOrder(Context context) {
        Calendar now = getLocationCalender(context);
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 0-based month
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int miliSecond = now.get(Calendar.MILLISECOND);

        String currentDateTime = String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d",
                year, month, day, hour, minute, second, miliSecond);

        Log.d("msg", "########## currentDateTime: " + currentDateTime);
        return currentDateTime;
    }

    /**
     * Adds asapminute to the location clock before formatting. For example, 15 minutes added at
     * 10:50:00 gives 11:05:00.000 on the same day.
     */
    public static String getAsapDueOnDateTime(int asapminute, Context context) {
        Calendar now = getLocationCalender(context);
        now.add(Calendar.MINUTE, asapminute);

        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1; // 0-based month
        int day = now.get(Calendar.DAY_OF_MONTH);
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int miliSecond = now.get(Calendar.MILLISECOND);

        String dueOnDateTime = String.format("%04d-%02d-%02d %02d:%02d:%02d.%03d",
                year, month, day, hour, minute, second, miliSecond);

        Log.d("msg", "########## currentDateTime: " + dueOnDateTime);
        return dueOnDateTime;
    }

    /**
     * Returns true only if the 12-hour, AM/PM string falls on today's calendar date. It compares
     * with device time, not the location clock; the time of day is ignored, and unparseable text
     * gives false.
     */
    public static boolean compaireDateStr(String tempMinDelayDate) {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        try {
            // Parse the date string into a Date object
            Date date = format.parse(tempMinDelayDate);
            // Create a Calendar instance and set the time to the parsed date
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // Get the date parts from the specified date
            int specifiedYear = calendar.get(Calendar.YEAR);
            int specifiedMonth = calendar.get(Calendar.MONTH) + 1; // Calendar.MONTH is zero-based
            int specifiedDay = calendar.get(Calendar.DAY_OF_MONTH);

            // Get the current date parts
            Calendar today = Calendar.getInstance();
            int currentYear = today.get(Calendar.YEAR);
            int currentMonth = today.get(Calendar.MONTH) + 1; // Calendar.MONTH is zero-based
            int currentDay = today.get(Calendar.DAY_OF_MONTH);

            // Compare the date parts
            if (specifiedYear == currentYear &&
                    specifiedMonth == currentMonth &&
                    specifiedDay == currentDay) {
                // The specified date is today
                return true;
            } else {
                // The specified date is not today
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Both bounds are exclusive, so a current time exactly equal to oosFromDateTime or
     * oosToDateTime returns false. Any parse error also returns false.
     */
    public static boolean isDateTimeInRange(String currentDateTime, String oosFromDateTime, String oosToDateTime) {
        // This pattern matches the output of getCurrentDateTimePlaceOrder, so that string can be
        // passed directly as currentDateTime.
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        SimpleDateFormat oosDateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
        try {
            // Parse the currentDateTime, oosFromDateTime, and oosToDateTime
            Date current = currentDateFormat.parse(currentDateTime);
            Date oosFrom = oosDateFormat.parse(oosFromDateTime);
            Date oosTo = oosDateFormat.parse(oosToDateTime);

            // Check if the currentDateTime is between oosFromDateTime and oosToDateTime
            return (current.after(oosFrom) && current.before(oosTo));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

}
