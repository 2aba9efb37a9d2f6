/*
 * Fetches this kiosk's location settings from the kiosk API and stores them on the device, and
 * also submits API error reports to the same service. process sends a Base64-wrapped JSON request
 * through Retrofit and, on a successful reply, decodes and parses the payload and hands it to
 * saveLocationSettings. That method lays server values over built-in defaults and writes most of
 * them as device-setting rows in the app database. It writes the DorterioPay fields, the password
 * and the login flags to the "kiosk" preferences, sets the shared
 * ConstantVariables.isScreenPinning flag, and broadcasts a settings-updated message, plus a second
 * one when compared DorterioPay fields changed. reportError uses the same request path but keeps
 * nothing from the reply.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.LocationSettingsReqModel;
import com.taldedex.kiosk.model.LocationSettingsResModel;
import com.taldedex.kiosk.model.ReportErrorReqModel;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * An instance keeps only the context, a Gson and one flag, so the same object can run process and
 * reportError more than once; each call reads the preferences again and issues its own
 * asynchronous request.
 */
public class KioskLoginSettings {
    /**
     * Used for preferences, the database, toasts and broadcasts, and captured by the callbacks, so
     * it must stay usable until a reply or failure arrives.
     */
    Context context;
    /**
     * One Gson instance serves both request serialization and response parsing for this object.
     */
    Gson gson = new Gson();
    /**
     * Chooses which action code the settings-updated broadcast carries, so receivers can tell a
     * refresh started from the settings page from any other refresh.
     */
    boolean isFromSettingsPage;

    /**
     * isFromSettingsPage must not be null: assigning it to the primitive field unboxes it, and a
     * null Boolean would throw NullPointerException here.
     */
    public KioskLoginSettings(Context context, Boolean isFromSettingsPage) {
        this.context = context;
        this.isFromSettingsPage = isFromSettingsPage;
    }

    /**
     * The four flags play no part in the request; they are carried through unchanged into the
     * settings-updated broadcast, so receivers get them back together with the new settings.
     */
    public void process(final boolean isITEM_IMAGES, final boolean isBANNER_IMAGES, final boolean isFONTS, final boolean isVOICE_PROMPTS) {
        SharedPreferences settings_kiosk = context.getSharedPreferences("kiosk", context.MODE_PRIVATE);
        String mobUrl = settings_kiosk.getString("mobUrl", "");
        // restLocationId is kept as a string in the preferences and converted to an int below.
        String restLocationId = settings_kiosk.getString("restLocationId", "");
        String AppCode = settings_kiosk.getString("AppCode", "");
        String mobUrl_Id = settings_kiosk.getString("mobUrl_Id", "");
        String pOSUserName = settings_kiosk.getString("pOSUserName", "");
        String pOSUserPassword = settings_kiosk.getString("pOSUserPassword", "");
        String token = settings_kiosk.getString("token", "");

        // The device id from Helper is sent as the CompanyLocationID field of the request.
        String CompanyLocationID = Helper.getDeviceId(context);

        // Falls back to 0 whenever the stored id is missing or not a whole number: "" and "abc"
        // both throw NumberFormatException, which the catch swallows, while "42" gives 42. Values
        // outside the int range also throw and leave 0.
        int lId = 0;
        try {
            lId = Integer.parseInt(restLocationId);
        } catch (Exception e) {

        }

        // The inner data object carries the device id and the numeric location id; the outer model
        // adds the app code.
        LocationSettingsReqModel.Data data = new LocationSettingsReqModel.Data(CompanyLocationID, lId);
        LocationSettingsReqModel obj = new LocationSettingsReqModel(data, "YOUR_APP_CODE");
        // The JSON text is wrapped by ConstantVariables.getBase64RequestJson before sending, and
        // the reply's data field is later unwrapped with getStringFromEncodedBase64String.
        String strRequest = gson.toJson(obj);

        // enqueue sends the call asynchronously, so process returns at once; saving happens later
        // in onResponse, and no settings are written when the reply fails any of the checks below.
        RetrofitClient.getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class).iGetiKISOK_LocationSettings(ConstantVariables.getBase64RequestJson(strRequest)).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // Logs the request URL and status code for every reply, successful or not.
                Log.d("iGetiKISOK_LocationSettings", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                // Non-2xx status codes stop here with a toast that shows the code, for example a
                // 500 reply ends with "responseCode: 500" in the message.
                if (!response.isSuccessful()) {
                    int responseCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                } else {
                    String msg = "";
                    // Among 2xx codes only 200 continues; a 201 or 204 ends silently with nothing
                    // saved and no toast.
                    if (response.code() == 200) {
                        DataModel responseDm = response.body();
                        LocationSettingsResModel responseModel = null;
                        // A null body ends processing silently, with no toast.
                        if (responseDm != null) {
                            if (responseDm.getMessage() != null)
                                msg = responseDm.getMessage();
                            // The payload is processed only when the service status is exactly
                            // "S"; any other status, or a null or empty one, ends without a toast
                            // or a save.
                            if (responseDm.getServiceStatus() != null && !responseDm.getServiceStatus().isEmpty() && responseDm.getServiceStatus().equals("S")) {

                                // The data field is decoded to JSON text; an empty result skips
                                // parsing and saving without telling the user.
                                String outputtxt = ConstantVariables.getStringFromEncodedBase64String(responseDm.getData());
                                if (!outputtxt.isEmpty()) {
                                    try {
                                        // Malformed JSON makes Gson throw; the catch leaves
                                        // responseModel null and shows a toast, and the null check
                                        // below then skips saving.
                                        responseModel = gson.fromJson(outputtxt, LocationSettingsResModel.class);

                                    } catch (Exception ignored) {
                                        Helper.showToastKiosk(context, "Error Please Try Again..");
                                    }

                                    // responseModel is also null when the decoded text is the JSON
                                    // literal null, which Gson parses without throwing.
                                    if (responseModel != null) {
                                        Log.d("DoLogin", "#### ------->" + "Success");
                                        try {
                                            // Any exception from saveLocationSettings is caught
                                            // and shown as a toast. The database rows are written first, then
                                            // the preferences, then the broadcasts. A failure
                                            // part-way can leave new database rows with old
                                            // preferences and no broadcast.
                                            saveLocationSettings(responseModel, isITEM_IMAGES, isBANNER_IMAGES, isFONTS, isVOICE_PROMPTS);
                                        } catch (Exception e) {
                                            Helper.showToastKiosk(context, "Error Please Try Again..");
                                        }
                                    }
                                }

                            }
                        }
                    }
                }

            }

            // Retrofit calls this for network errors and for exceptions while sending or reading
            // the call, not for HTTP error codes, which arrive in onResponse.
            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("iGetiKISOK_LocationSettings", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                // A cancelled call fails with no toast; only other failures tell the user to check
                // the network.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
            }
        });

    }


    /**
     * Sends an error report built from the four arguments plus location details. The user sees a
     * toast only for a non-2xx reply or a failed, uncancelled call, and nothing from a successful
     * reply is stored.
     */
    public void reportError(String ErrorMeesage, String Postdata, String Apiurl, String APIResponse) {
        SharedPreferences settings_kiosk = context.getSharedPreferences("kiosk", context.MODE_PRIVATE);
        String mobUrl = settings_kiosk.getString("mobUrl", "");
        String restLocationId = settings_kiosk.getString("restLocationId", "");
        String AppCode = settings_kiosk.getString("AppCode", "");
        String mobUrl_Id = settings_kiosk.getString("mobUrl_Id", "");
        String pOSUserName = settings_kiosk.getString("pOSUserName", "");
        String pOSUserPassword = settings_kiosk.getString("pOSUserPassword", "");
        String token = settings_kiosk.getString("token", "");

        // kiosk_device_name goes into the report as stored; with none stored it is "".
        String kiosk_device_name = settings_kiosk.getString("kiosk_device_name", "");

        String CompanyLocationID = Helper.getDeviceId(context);

        // The location name comes from the shared ConstantVariables.locationModelG and stays ""
        // when that model is missing or its name is null or empty.
        String LocationName = "";
        if(ConstantVariables.locationModelG != null)
        {
            if(ConstantVariables.locationModelG.getName() != null && !ConstantVariables.locationModelG.getName().isEmpty())
            {
                LocationName = ConstantVariables.locationModelG.getName();
            }
        }

        // Same fallback as in process: a missing or non-numeric restLocationId becomes 0.
        int lId = 0;
        try {
            lId = Integer.parseInt(restLocationId);
        } catch (Exception e) {

        }

        // The error details are nested inside the data object next to the location id and device
        // id. Argument order must match the Errorobj constructor: message, location name, device
        // name, posted data, API URL, API response.
        ReportErrorReqModel.Data data = new ReportErrorReqModel.Data(lId, CompanyLocationID, new ReportErrorReqModel.Data.Errorobj(ErrorMeesage, LocationName, kiosk_device_name, Postdata, Apiurl, APIResponse));
        ReportErrorReqModel obj = new ReportErrorReqModel("YOUR_APP_CODE", data);
        String strRequest = gson.toJson(obj);

        // Queued asynchronously like process, so reportError returns before the report is
        // delivered.
        RetrofitClient.getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class).KIOSK_APIErrorLogs_Submit(ConstantVariables.getBase64RequestJson(strRequest)).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // Logs under the same tag as process, so entries for error reports appear together
                // with location-settings entries.
                Log.d("iGetiKISOK_LocationSettings", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                if (!response.isSuccessful()) {
                    int responseCode = response.code();
                    // Non-2xx replies to an error report also show the status code in a toast.
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                } else {
                    String msg = "";
                    if (response.code() == 200) {
                        DataModel responseDm = response.body();
                        if (responseDm != null) {
                            if (responseDm.getMessage() != null)
                                msg = responseDm.getMessage();
                            if (responseDm.getServiceStatus() != null && !responseDm.getServiceStatus().isEmpty() && responseDm.getServiceStatus().equals("S")) {

                                ConstantVariables.getStringFromEncodedBase64String(responseDm.getData()).isEmpty();

                            }
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Same handling as in process: cancelled calls fail silently, and other failures
                // show the network toast.
                Log.d("iGetiKISOK_LocationSettings", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
            }
        });

    }

    /**
     * Every setting starts at a built-in default and is replaced only by a non-null, non-empty
     * server value. A blank server field therefore writes the default, not the previously stored
     * value; for example, an empty DorterioPay_TerminalStatus is saved as "0". The password is the
     * one value that starts from what is already stored.
     */
    private void saveLocationSettings(LocationSettingsResModel responseModel, final boolean isITEM_IMAGES, final boolean isBANNER_IMAGES, final boolean isFONTS, final boolean isVOICE_PROMPTS) {

        //AllowKioskOrder
        boolean enforceOnlinePayment = true;
        // AllowKioskOrder defaults to true when the server omits it. The null check is needed
        // because comparing a null Boolean with true unboxes it and would throw.
        try {
            if (responseModel.AllowKioskOrder != null)
                enforceOnlinePayment = responseModel.AllowKioskOrder == true;
        } catch (Exception e) {

        }

        //AllowQRLogin
        boolean AllowQRLogin = false;
        // Defaults to false when absent, unlike AllowKioskOrder and isScreenPinning, which default
        // to true.
        try {
            if (responseModel.AllowQRLogin != null)
                AllowQRLogin = responseModel.AllowQRLogin == true;
        } catch (Exception e) {

        }

        //QRExpirationTime
        int QRExpirationTime = ConstantVariables.DEFAULT_QRExpirationTime;
        // A missing QRExpirationTime keeps ConstantVariables.DEFAULT_QRExpirationTime; a present
        // value is unboxed and used as given.
        try {
            if (responseModel.QRExpirationTime != null)
                QRExpirationTime = responseModel.QRExpirationTime;
        } catch (Exception e) {

        }

        //isScreenPinning
        boolean isScreenPinning = true;
        // Defaults to true when the server omits it.
        try {
            if (responseModel.isScreenPinning != null)
                isScreenPinning = responseModel.isScreenPinning == true;
        } catch (Exception e) {

        }
        // Set on the shared ConstantVariables field right away, so code reading that field sees
        // the new value before the preferences are written further down.
        ConstantVariables.isScreenPinning = isScreenPinning;

        //PASSWORD
        String password = "1234";
        try {
            SharedPreferences settings_helper_ = context.getSharedPreferences("kiosk", context.MODE_PRIVATE);
            // This read replaces the "1234" default with the stored password; with none stored the
            // default stays.
            password = settings_helper_.getString("password", password);
        } catch (Exception e) {

        }


        // These font URLs and the color values below are the defaults that get saved when the
        // server sends nothing for a field.
        String FontRegularFileUrl = "https://drive.google.com/uc?id=1yf4gig69A3cPhAM0D1pNEWsSI-MopFxa&export=download";
        String FontLightFileUrl = "https://drive.google.com/uc?id=1Z0v7fPPSwhJ8lKGNkVspYSLkXPuRHoqf&export=download";
        String FontBoldFileUrl = "https://drive.google.com/uc?id=14XQfnJzRm_V0s-4725WDCQ1-qHm4pf6V&export=download";
        String PrimaryColor = "#502314";
        String PrimaryLightColor = "#d62300";
        String PrimaryDarkColor = "#421D10";
        String PrimaryColor2 = "#FFAA00";
        String BackgroundColor = "#f5ebdc";
        String DashboardImage = "";
        String BanneImage = "";
        String FontRegularFileMenuUrl = "";
        String FontBoldFileMenuUrl = "";
        // CategoryOrientation is the only int among these display settings; it is turned into text
        // when it is written.
        int CategoryOrientation = ConstantVariables.DEFAULT_CATEGORY_ORIENTATION;

        String StoreNumber = "";
        String TALDEDEXFac = "";
        String Region = "";
        String AnnexNumber = "";
        String BrandName = "";
        String FontRegularFileReceiptUrl = "https://drive.google.com/uc?id=1W8wRE5RaWE5UAi9_eR3L4fflJkZojbzE&export=download";
        String FontBoldFileReceiptUrl = "https://drive.google.com/uc?id=11ez1I6IZdwZdHyRcbmplO5y1YLlim0pP&export=download";

        String AppLogoMain = "";
        String AppLogoReceipt = "";
        String EatInImage = "";
        String TakeAwayImage = "";
        String ManagerName = "";
        String ManagerEmail = "";
        String ManagerPhone = "";

        String Welcome_SoundFileUrl = "";
        String UsePinPad_SoundFileUrl = "";
        String ThankYouForYourOrder_SoundFileUrl = "";
        String LoginNow_SoundFileUrl = "";
        String InternetDisconnected_SoundFileUrl = "";
        String CouponAdded_SoundFileUrl = "";
        String SuggestiveSell_SoundFileUrl = "";
        // PlaySoundOnKIOSK defaults to "1" and is kept as text, not as a boolean.
        String PlaySoundOnKIOSK = "1";

        String DorterioPay_TerminalName = "";
        String DorterioPay_CROPID = "";
        String DorterioPay_AURUSID = "";
        String DorterioPay_LaneNumber = "";
        // TerminalStatus defaults to "0", the same default used when reading the old stored value.
        // A kiosk with nothing stored that gets nothing from the server therefore sees no change.
        String DorterioPay_TerminalStatus = "0";
        String DorterioPay_MerchantIdentifier = "";
        String DorterioPay_TerminalId = "";
        String DorterioPay_DorterioURL = "";
        String DorterioPay_StoreId = "";

        // When called from process, responseModel has already been checked for null; with a null
        // model, every default would be written.
        if (responseModel != null) {
            // Each DorterioPay field follows the same rule: it copies only a non-empty server
            // value and otherwise keeps the default "", or "0" for TerminalStatus.
            if (responseModel.DorterioPay_TerminalName != null && !responseModel.DorterioPay_TerminalName.isEmpty()) {
                try {
                    DorterioPay_TerminalName = responseModel.DorterioPay_TerminalName;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_CROPID != null && !responseModel.DorterioPay_CROPID.isEmpty()) {
                try {
                    DorterioPay_CROPID = responseModel.DorterioPay_CROPID;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_AURUSID != null && !responseModel.DorterioPay_AURUSID.isEmpty()) {
                try {
                    DorterioPay_AURUSID = responseModel.DorterioPay_AURUSID;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_LaneNumber != null && !responseModel.DorterioPay_LaneNumber.isEmpty()) {
                try {
                    DorterioPay_LaneNumber = responseModel.DorterioPay_LaneNumber;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_TerminalStatus != null && !responseModel.DorterioPay_TerminalStatus.isEmpty()) {
                try {
                    DorterioPay_TerminalStatus = responseModel.DorterioPay_TerminalStatus;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_MerchantIdentifier != null && !responseModel.DorterioPay_MerchantIdentifier.isEmpty()) {
                try {
                    DorterioPay_MerchantIdentifier = responseModel.DorterioPay_MerchantIdentifier;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_TerminalId != null && !responseModel.DorterioPay_TerminalId.isEmpty()) {
                try {
                    DorterioPay_TerminalId = responseModel.DorterioPay_TerminalId;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_DorterioURL != null && !responseModel.DorterioPay_DorterioURL.isEmpty()) {
                try {
                    DorterioPay_DorterioURL = responseModel.DorterioPay_DorterioURL;
                } catch (Exception e) {
                }
            }
            if (responseModel.DorterioPay_StoreId != null && !responseModel.DorterioPay_StoreId.isEmpty()) {
                try {
                    DorterioPay_StoreId = responseModel.DorterioPay_StoreId;
                } catch (Exception e) {
                }
            }

            // Sound file URLs default to "", so an empty server value writes "" for that sound.
            if (responseModel.Welcome_SoundFileUrl != null && !responseModel.Welcome_SoundFileUrl.isEmpty()) {
                try {
                    Welcome_SoundFileUrl = responseModel.Welcome_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.UsePinPad_SoundFileUrl != null && !responseModel.UsePinPad_SoundFileUrl.isEmpty()) {
                try {
                    UsePinPad_SoundFileUrl = responseModel.UsePinPad_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.ThankYouForYourOrder_SoundFileUrl != null && !responseModel.ThankYouForYourOrder_SoundFileUrl.isEmpty()) {
                try {
                    ThankYouForYourOrder_SoundFileUrl = responseModel.ThankYouForYourOrder_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.LoginNow_SoundFileUrl != null && !responseModel.LoginNow_SoundFileUrl.isEmpty()) {
                try {
                    LoginNow_SoundFileUrl = responseModel.LoginNow_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.InternetDisconnected_SoundFileUrl != null && !responseModel.InternetDisconnected_SoundFileUrl.isEmpty()) {
                try {
                    InternetDisconnected_SoundFileUrl = responseModel.InternetDisconnected_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.CouponAdded_SoundFileUrl != null && !responseModel.CouponAdded_SoundFileUrl.isEmpty()) {
                try {
                    CouponAdded_SoundFileUrl = responseModel.CouponAdded_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            if (responseModel.SuggestiveSell_SoundFileUrl != null && !responseModel.SuggestiveSell_SoundFileUrl.isEmpty()) {
                try {
                    SuggestiveSell_SoundFileUrl = responseModel.SuggestiveSell_SoundFileUrl;
                } catch (Exception e) {
                }
            }
            // The server's text is copied as given, with no check of its value.
            if (responseModel.PlaySoundOnKIOSK != null && !responseModel.PlaySoundOnKIOSK.isEmpty()) {
                try {
                    PlaySoundOnKIOSK = responseModel.PlaySoundOnKIOSK;
                } catch (Exception e) {
                }
            }

            // Image fields take the server value as given, with no check that it is a URL.
            if (responseModel.getDashboardImage() != null && !responseModel.getDashboardImage().isEmpty()) {
                DashboardImage = responseModel.getDashboardImage();
            }
            if (responseModel.getBanneImage() != null && !responseModel.getBanneImage().isEmpty()) {
                BanneImage = responseModel.getBanneImage();
            }

            if (responseModel.getFontRegularFileUrl() != null && !responseModel.getFontRegularFileUrl().isEmpty()) {
                FontRegularFileUrl = responseModel.getFontRegularFileUrl();
            }
            if (responseModel.getFontLightFileUrl() != null && !responseModel.getFontLightFileUrl().isEmpty()) {
                FontLightFileUrl = responseModel.getFontLightFileUrl();
            }
            if (responseModel.getFontBoldFileUrl() != null && !responseModel.getFontBoldFileUrl().isEmpty()) {
                FontBoldFileUrl = responseModel.getFontBoldFileUrl();
            }
            // A "#" is added only when the value has none anywhere, so "d62300" becomes "#d62300"
            // while "#d62300" is kept. A value with "#" in any position is kept unchanged. The
            // same rule applies to every color below.
            if (responseModel.getPrimaryColor() != null && !responseModel.getPrimaryColor().isEmpty()) {
                if (responseModel.getPrimaryColor().contains("#"))
                    PrimaryColor = responseModel.getPrimaryColor();
                else
                    PrimaryColor = "#" + responseModel.getPrimaryColor();
            }
            if (responseModel.getPrimaryLightColor() != null && !responseModel.getPrimaryLightColor().isEmpty()) {
                if (responseModel.getPrimaryLightColor().contains("#"))
                    PrimaryLightColor = responseModel.getPrimaryLightColor();
                else
                    PrimaryLightColor = "#" + responseModel.getPrimaryLightColor();
            }

            // A non-empty passcode from the server replaces the password. Otherwise the stored
            // password, or the "1234" default, is written back.
            if (responseModel.getKIOSK_Passcode() != null && !responseModel.getKIOSK_Passcode().isEmpty()) {
                password = responseModel.getKIOSK_Passcode();
            }

            if (responseModel.getPrimaryDarkColor() != null && !responseModel.getPrimaryDarkColor().isEmpty()) {
                if (responseModel.getPrimaryDarkColor().contains("#"))
                    PrimaryDarkColor = responseModel.getPrimaryDarkColor();
                else
                    PrimaryDarkColor = "#" + responseModel.getPrimaryDarkColor();
            }
            // Menu fonts have no defaults of their own; they stay "" until the fallbacks below.
            if (responseModel.getFontRegularFileMenuUrl() != null && !responseModel.getFontRegularFileMenuUrl().isEmpty()) {
                FontRegularFileMenuUrl = responseModel.getFontRegularFileMenuUrl();
            }
            if (responseModel.getFontBoldFileMenuUrl() != null && !responseModel.getFontBoldFileMenuUrl().isEmpty()) {
                FontBoldFileMenuUrl = responseModel.getFontBoldFileMenuUrl();
            }

            // Without a menu font from the server, the menu uses the general regular font, whether
            // that came from the server or from the default above. This must run after
            // FontRegularFileUrl is final. Both fallbacks sit inside the null check, so with no
            // responseModel the menu font rows are written as "".
            if (FontRegularFileMenuUrl.isEmpty())
                FontRegularFileMenuUrl = FontRegularFileUrl;

            // Same fallback for bold: the menu bold font copies FontBoldFileUrl.
            if (FontBoldFileMenuUrl.isEmpty())
                FontBoldFileMenuUrl = FontBoldFileUrl;

            if (responseModel.PrimaryColor2 != null && !responseModel.PrimaryColor2.isEmpty()) {
                if (responseModel.PrimaryColor2.contains("#"))
                    PrimaryColor2 = responseModel.PrimaryColor2;
                else
                    PrimaryColor2 = "#" + responseModel.PrimaryColor2;
            }
            if (responseModel.BackgroundColor != null && !responseModel.BackgroundColor.isEmpty()) {
                if (responseModel.BackgroundColor.contains("#"))
                    BackgroundColor = responseModel.BackgroundColor;
                else
                    BackgroundColor = "#" + responseModel.BackgroundColor;
            }
            // The value arrives as text: "2" becomes 2, while "x" or "2.5" throws
            // NumberFormatException and the default stays.
            if (responseModel.CategoryOrientation != null && !responseModel.CategoryOrientation.isEmpty()) {
                try {
                    int value = Integer.parseInt(responseModel.CategoryOrientation);
                    CategoryOrientation = value;
                } catch (Exception e) {

                }
            }

            // Store identity fields default to "" and are copied as given.
            if (responseModel.StoreNumber != null && !responseModel.StoreNumber.isEmpty()) {
                StoreNumber = responseModel.StoreNumber;
            }
            if (responseModel.TALDEDEXFac != null && !responseModel.TALDEDEXFac.isEmpty()) {
                TALDEDEXFac = responseModel.TALDEDEXFac;
            }
            if (responseModel.Region != null && !responseModel.Region.isEmpty()) {
                Region = responseModel.Region;
            }
            if (responseModel.AnnexNumber != null && !responseModel.AnnexNumber.isEmpty()) {
                AnnexNumber = responseModel.AnnexNumber;
            }
            if (responseModel.BrandName != null && !responseModel.BrandName.isEmpty()) {
                BrandName = responseModel.BrandName;
            }

            if (responseModel.FontRegularFileReceiptUrl != null && !responseModel.FontRegularFileReceiptUrl.isEmpty()) {
                FontRegularFileReceiptUrl = responseModel.FontRegularFileReceiptUrl;
            }
            if (responseModel.FontBoldFileReceiptUrl != null && !responseModel.FontBoldFileReceiptUrl.isEmpty()) {
                FontBoldFileReceiptUrl = responseModel.FontBoldFileReceiptUrl;
            }
            if (responseModel.AppLogoMain != null && !responseModel.AppLogoMain.isEmpty()) {
                AppLogoMain = responseModel.AppLogoMain;
            }
            if (responseModel.AppLogoReceipt != null && !responseModel.AppLogoReceipt.isEmpty()) {
                AppLogoReceipt = responseModel.AppLogoReceipt;
            }
            if (responseModel.EatInImage != null && !responseModel.EatInImage.isEmpty()) {
                EatInImage = responseModel.EatInImage;
            }
            if (responseModel.TakeAwayImage != null && !responseModel.TakeAwayImage.isEmpty()) {
                TakeAwayImage = responseModel.TakeAwayImage;
            }
            // Manager contact fields follow the same rule and are written only to the database,
            // not to the preferences.
            if (responseModel.ManagerName != null && !responseModel.ManagerName.isEmpty()) {
                ManagerName = responseModel.ManagerName;
            }
            if (responseModel.ManagerEmail != null && !responseModel.ManagerEmail.isEmpty()) {
                ManagerEmail = responseModel.ManagerEmail;
            }
            if (responseModel.ManagerPhone != null && !responseModel.ManagerPhone.isEmpty()) {
                ManagerPhone = responseModel.ManagerPhone;
            }

        }

        // Each call below stores one value under the given key through
        // Helper.AddUpdateDeviceSettings, all on this same database instance.
        AppDataBase db = AppDataBase.getInstance(context);
        Helper.AddUpdateDeviceSettings("LocationPrimaryColor", PrimaryColor, db);
        Helper.AddUpdateDeviceSettings("LocationPrimaryLightColor", PrimaryLightColor, db);
        Helper.AddUpdateDeviceSettings("LocationPrimaryDarkColor", PrimaryDarkColor, db);
        // PrimaryColor2 is stored under the key "LocationPrimaryYellowColor".
        Helper.AddUpdateDeviceSettings("LocationPrimaryYellowColor", PrimaryColor2, db);
        // Prefixing "" changes nothing for these strings, none of which can be null at this point.
        Helper.AddUpdateDeviceSettings("LocationPageBackgroundColor", "" + BackgroundColor, db);
        // Here the "" prefix turns the int into decimal text, so 2 is stored as "2".
        Helper.AddUpdateDeviceSettings("LocationCategoryOrientation", "" + CategoryOrientation, db);
        Helper.AddUpdateDeviceSettings("DashboardImage", "" + DashboardImage, db);
        // BanneImage is saved under the key "BannerImage".
        Helper.AddUpdateDeviceSettings("BannerImage", "" + BanneImage, db);
//RegularLightBold
        Helper.AddUpdateDeviceSettings("FontRegularFileUrl", "" + FontRegularFileUrl, db);
        Helper.AddUpdateDeviceSettings("FontLightFileUrl", "" + FontLightFileUrl, db);
        Helper.AddUpdateDeviceSettings("FontBoldFileUrl", "" + FontBoldFileUrl, db);
//FontRegularMenuFileUrl FontBoldMenuFileUrl
        Helper.AddUpdateDeviceSettings("FontRegularMenuFileUrl", "" + FontRegularFileMenuUrl, db);
        Helper.AddUpdateDeviceSettings("FontBoldMenuFileUrl", "" + FontBoldFileMenuUrl, db);
        //StoreNumber TALDEDEXFac Region AnnexNumber BrandName
        Helper.AddUpdateDeviceSettings("StoreNumber", "" + StoreNumber, db);
        Helper.AddUpdateDeviceSettings("TALDEDEXFac", "" + TALDEDEXFac, db);
        Helper.AddUpdateDeviceSettings("Region", "" + Region, db);
        Helper.AddUpdateDeviceSettings("AnnexNumber", "" + AnnexNumber, db);
        Helper.AddUpdateDeviceSettings("BrandName", "" + BrandName, db);



        Helper.AddUpdateDeviceSettings("FontRegularFileReceiptUrl", "" + FontRegularFileReceiptUrl, db);
        Helper.AddUpdateDeviceSettings("FontBoldFileReceiptUrl", "" + FontBoldFileReceiptUrl, db);
        Helper.AddUpdateDeviceSettings("AppLogoMain", "" + AppLogoMain, db);
        Helper.AddUpdateDeviceSettings("AppLogoReceipt", "" + AppLogoReceipt, db);
        Helper.AddUpdateDeviceSettings("EatInImage", "" + EatInImage, db);
        Helper.AddUpdateDeviceSettings("TakeAwayImage", "" + TakeAwayImage, db);

        Helper.AddUpdateDeviceSettings("Welcome_SoundFileUrl", "" + Welcome_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("UsePinPad_SoundFileUrl", "" + UsePinPad_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("ThankYouForYourOrder_SoundFileUrl", "" + ThankYouForYourOrder_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("LoginNow_SoundFileUrl", "" + LoginNow_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("InternetDisconnected_SoundFileUrl", "" + InternetDisconnected_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("CouponAdded_SoundFileUrl", "" + CouponAdded_SoundFileUrl, db);
        Helper.AddUpdateDeviceSettings("SuggestiveSell_SoundFileUrl", "" + SuggestiveSell_SoundFileUrl, db);

        // Stored as text like the others, so "1" goes in as the string "1".
        Helper.AddUpdateDeviceSettings("PlaySoundOnKIOSK", "" + PlaySoundOnKIOSK, db);

        Helper.AddUpdateDeviceSettings("ManagerName", "" + ManagerName, db);
        Helper.AddUpdateDeviceSettings("ManagerEmail", "" + ManagerEmail, db);
        Helper.AddUpdateDeviceSettings("ManagerPhone", "" + ManagerPhone, db);


        // This is the same "kiosk" file that process reads; the editor changes nothing until apply
        // below.
        SharedPreferences settings_kiosk = context.getSharedPreferences("kiosk", context.MODE_PRIVATE);
        SharedPreferences.Editor editor_kiosk = settings_kiosk.edit();

        // The old DorterioPay values must be read before apply; otherwise the comparison would see
        // the new values and never detect a change. The fallbacks match the defaults for the new
        // values: "" and "0".
        String DorterioPay_TerminalNameOld = settings_kiosk.getString("DorterioPay_TerminalName", "");
        String DorterioPay_CROPIDOld = settings_kiosk.getString("DorterioPay_CROPID", "");
        String DorterioPay_AURUSIDOld = settings_kiosk.getString("DorterioPay_AURUSID", "");
        String DorterioPay_LaneNumberOld = settings_kiosk.getString("DorterioPay_LaneNumber", "");
        String DorterioPay_TerminalStatusOld = settings_kiosk.getString("DorterioPay_TerminalStatus", "0");
        // True when any of the five compared fields differs from what was stored, for example old
        // lane "1" and new lane "2". StoreId, DorterioURL, TerminalId and MerchantIdentifier are
        // saved below but not compared, so changing only those sends no change broadcast.
        boolean isDorterioChanged = (DorterioPay_TerminalName .equals(DorterioPay_TerminalNameOld) &&DorterioPay_CROPID .equals(DorterioPay_CROPIDOld) &&DorterioPay_AURUSID .equals(DorterioPay_AURUSIDOld) &&DorterioPay_LaneNumber .equals(DorterioPay_LaneNumberOld) &&DorterioPay_TerminalStatus .equals(DorterioPay_TerminalStatusOld)  )== false;



        // The password is written back on every save, so a kiosk with none stored keeps "1234"
        // from now on unless the server sent a passcode.
        editor_kiosk.putString("password", password);
        editor_kiosk.putString("DorterioPay_TerminalName", DorterioPay_TerminalName);
        editor_kiosk.putString("DorterioPay_CROPID", DorterioPay_CROPID);
        editor_kiosk.putString("DorterioPay_AURUSID", DorterioPay_AURUSID);
        editor_kiosk.putString("DorterioPay_LaneNumber", DorterioPay_LaneNumber);
        editor_kiosk.putString("DorterioPay_TerminalStatus", DorterioPay_TerminalStatus);
        editor_kiosk.putString("DorterioPay_StoreId", DorterioPay_StoreId);
        editor_kiosk.putString("DorterioPay_DorterioURL", DorterioPay_DorterioURL);
        editor_kiosk.putString("DorterioPay_TerminalId", DorterioPay_TerminalId);
        editor_kiosk.putString("DorterioPay_MerchantIdentifier", DorterioPay_MerchantIdentifier);

        // enforceOnlinePayment holds the AllowKioskOrder value and is stored under that key.
        editor_kiosk.putBoolean("AllowKioskOrder", enforceOnlinePayment);
        editor_kiosk.putBoolean("isScreenPinning", isScreenPinning);

        editor_kiosk.putBoolean("AllowQRLogin", AllowQRLogin);
        editor_kiosk.putInt("QRExpirationTime", QRExpirationTime);

        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // code reading them after this line sees the new values.
        editor_kiosk.apply();

        //######### Broadcast
        Bundle bundle = new Bundle();
        // The action code depends on the isFromSettingsPage value given to the constructor; the
        // four asset flags from process ride along unchanged.
        bundle.putInt("action", this.isFromSettingsPage ? ConstantVariables.MSG_ON_LOGIN_SETTINGS_UPDATED_FROM_SETTINGS : ConstantVariables.MSG_ON_LOGIN_SETTINGS_UPDATED);
        bundle.putBoolean("isITEM_IMAGES", isITEM_IMAGES);
        bundle.putBoolean("isBANNER_IMAGES", isBANNER_IMAGES);
        bundle.putBoolean("isFONTS", isFONTS);
        bundle.putBoolean("isVOICE_PROMPTS", isVOICE_PROMPTS);
        // Sent after every save that reaches this point, whether or not any value actually
        // changed.
        ConstantVariables.broadcastMessage(bundle, context);

        //######### Broadcast
        if (isDorterioChanged) {Bundle bundle_Dorterio_Change = new Bundle();
            // Sent only when a compared DorterioPay field changed, and after the settings
            // broadcast. It carries the old values, while the new ones are already in the
            // preferences.
            bundle_Dorterio_Change.putInt("action", ConstantVariables.MSG_ON_DORTERIO_CHANGED);
            // This flag is always true in this bundle, because the bundle is built only when the
            // flag is set.
            bundle_Dorterio_Change.putBoolean("isDorterioChanged", isDorterioChanged);
            bundle_Dorterio_Change.putString("DorterioPay_TerminalNameOLD", DorterioPay_TerminalNameOld);
            bundle_Dorterio_Change.putString("DorterioPay_CROPIDOLD", DorterioPay_CROPIDOld);
            bundle_Dorterio_Change.putString("DorterioPay_AURUSIDOLD", DorterioPay_AURUSIDOld);
            bundle_Dorterio_Change.putString("DorterioPay_LaneNumberOLD", DorterioPay_LaneNumberOld);
            bundle_Dorterio_Change.putString("DorterioPay_TerminalStatusOLD", DorterioPay_TerminalStatusOld);
            ConstantVariables.broadcastMessage(bundle_Dorterio_Change, context);
        }
    }


}
