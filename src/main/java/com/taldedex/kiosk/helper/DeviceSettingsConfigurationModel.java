/*
 * Loads kiosk device settings from the local database into one object whose String fields each
 * start with a built-in default. The constructor reads every stored row, builds a name-to-value
 * table, then copies selected entries over the defaults one field at a time. Everything else is
 * plain getters and setters over those fields. An instance never rereads the database, so a new
 * one must be built to pick up changed rows.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.util.Log;

import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.DeviceSettings;

import java.util.Hashtable;
import java.util.List;

/**
 * All fields are public and mutable, so callers can read or write them directly as well as through
 * the accessors. Setters change only this object, and nothing is written back to the database.
 */
public class DeviceSettingsConfigurationModel {

    /**
     * These values remain when the database load aborts, and the colour fields also keep theirs
     * when their row is missing. Every value is a String, including flags whose defaults are "0"
     * or "1" and BrightnessVal and VolumeVal, which hold numbers as text and need parsing before
     * numeric use.
     */
    public String LocationPrimaryColor = "#502314", LocationPageBackgroundColor = "#f5ebdc", LocationCategoryOrientation = "2",
            DashboardImage = "", BannerImage = "",
            FontRegularFileUrl = "https://drive.google.com/uc?id=1yf4gig69A3cPhAM0D1pNEWsSI-MopFxa&export=download",
            FontLightFileUrl = "https://drive.google.com/uc?id=1Z0v7fPPSwhJ8lKGNkVspYSLkXPuRHoqf&export=download",
            FontBoldFileUrl = "https://drive.google.com/uc?id=14XQfnJzRm_V0s-4725WDCQ1-qHm4pf6V&export=download",
            LocationPrimaryDarkColor = "#421D10", LocationPrimaryLightColor = "#d62300"
            , LocationPrimaryYellowColor = "#FFAA00", Is_OFFLINE_SIREN_On = "0", Is_PRINTER_WARNINGS_On = "1"
            , FontRegularFileReceiptUrl = "https://drive.google.com/uc?id=1W8wRE5RaWE5UAi9_eR3L4fflJkZojbzE&export=download"
            , FontBoldFileReceiptUrl = "https://drive.google.com/uc?id=11ez1I6IZdwZdHyRcbmplO5y1YLlim0pP&export=download"
            , AppLogoMain = ""
            , AppLogoReceipt = "", EatInImage = "", TakeAwayImage = ""
            , StoreNumber = "", Welcome_SoundFileUrlStr = "", UsePinPad_SoundFileUrlStr = "", ThankYouForYourOrder_SoundFileUrlStr = ""
            , LoginNow_SoundFileUrlStr = "", InternetDisconnected_SoundFileUrlStr = "", CouponAdded_SoundFileUrlStr = "", SuggestiveSell_SoundFileUrlStr = ""
            , PlaySoundOnKIOSKStr = "1", ReversePrintOn = "1", StayAwakeOn = "1", BrightnessVal = "180", VolumeVal = "70", ManagerPhone = "", ManagerName = "", ManagerEmail = "";

    /**
     * The DAO query runs synchronously inside the constructor, so building an instance blocks the
     * caller until all rows are read.
     */
    public DeviceSettingsConfigurationModel(Context context) {
        // The table is declared outside the try so the copying steps below can use it. The catch
        // returns, so the table is always assigned when those steps run.
        Hashtable<String, String> hashTable;
        try {
            // Each row becomes one entry keyed by its node name. When two rows share a name, the
            // later row in the list overwrites the earlier one.
            List<DeviceSettings> list = AppDataBase.getInstance(context).deviceSettingsDao().getAllDeviceSettings();
            hashTable = new Hashtable<>();
            for (DeviceSettings ds : list) {

                // Hashtable rejects null keys and null values with NullPointerException. A row
                // whose value is null is caught here and stored as "" instead, so its field ends
                // up empty rather than null.
                try {
                    hashTable.put(ds.getNodeName(), ds.getNodeValue());
                } catch (Exception e) {
                    Log.d("", "  Received , Exception in Log for  " + ds.getNodeName());
                    // If the node name itself is null, this put throws again. That exception
                    // escapes to the outer catch and abandons the whole load.
                    hashTable.put(ds.getNodeName(), "");
                }
            }
        } catch (Exception e) {
            // Any failure while reading the database or building the table, such as a null node
            // name, ends the constructor here, and every field keeps its declared default.
            System.out.println(e);
            return;
        }

        // The five colour fields are overwritten only when their key exists, so a missing row
        // keeps the default colour. A present but empty value, including one turned into "" above,
        // still replaces it. For example, with no LocationPrimaryColor row the field stays
        // "#502314".
        try {
            if (hashTable.get("LocationPrimaryColor") != null)
                LocationPrimaryColor = hashTable.get("LocationPrimaryColor");
        } catch (Exception e) {

        }
        try {
            if (hashTable.get("LocationPageBackgroundColor") != null)
                LocationPageBackgroundColor = hashTable.get("LocationPageBackgroundColor");
        } catch (Exception e) {

        }
        try {
            if (hashTable.get("LocationPrimaryLightColor") != null)
                LocationPrimaryLightColor = hashTable.get("LocationPrimaryLightColor");
            System.out.println(LocationPrimaryLightColor);

        } catch (Exception e) {

        }
        try {
            if (hashTable.get("LocationPrimaryDarkColor") != null)
                LocationPrimaryDarkColor = hashTable.get("LocationPrimaryDarkColor");
        } catch (Exception e) {

        }
        try {
            if (hashTable.get("LocationPrimaryYellowColor") != null)
                LocationPrimaryYellowColor = hashTable.get("LocationPrimaryYellowColor");
        } catch (Exception e) {

        }

        // From here on, each field takes the table value with no presence check, so a missing key
        // sets the field to null and its default is lost. For example, with no Is_OFFLINE_SIREN_On
        // row the "0" default becomes null. The getters for all of these fields can therefore
        // return null.
        try {
            Is_OFFLINE_SIREN_On = hashTable.get("Is_OFFLINE_SIREN_On");
        } catch (Exception e) {

        }
        try {
            ManagerName = hashTable.get("ManagerName");
        } catch (Exception e) {

        }
        try {
            ManagerPhone = hashTable.get("ManagerPhone");
        } catch (Exception e) {

        }
        try {
            ManagerEmail = hashTable.get("ManagerEmail");
        } catch (Exception e) {

        }
        try {
            Is_PRINTER_WARNINGS_On = hashTable.get("Is_PRINTER_WARNINGS_On");
        } catch (Exception e) {

        }
        try {
            LocationCategoryOrientation = hashTable.get("LocationCategoryOrientation");
        } catch (Exception e) {

        }
        try {
            DashboardImage = hashTable.get("DashboardImage");
        } catch (Exception e) {

        }

        try {
            BannerImage = hashTable.get("BannerImage");
        } catch (Exception e) {

        }

        // The declared font URL defaults last only when the load aborts above. Otherwise a missing
        // key leaves null here.
        try {
            FontRegularFileUrl = hashTable.get("FontRegularFileUrl");
        } catch (Exception e) {

        }

        try {
            FontLightFileUrl = hashTable.get("FontLightFileUrl");
        } catch (Exception e) {

        }

        try {
            FontBoldFileUrl = hashTable.get("FontBoldFileUrl");
        } catch (Exception e) {

        }
        try {
            FontRegularFileReceiptUrl = hashTable.get("FontRegularFileReceiptUrl");
        } catch (Exception e) {

        }
        try {
            FontBoldFileReceiptUrl = hashTable.get("FontBoldFileReceiptUrl");
        } catch (Exception e) {

        }

        try {
            AppLogoMain = hashTable.get("AppLogoMain");
        } catch (Exception e) {

        }

        try {
            AppLogoReceipt = hashTable.get("AppLogoReceipt");
        } catch (Exception e) {

        }

        try {
            EatInImage = hashTable.get("EatInImage");
        } catch (Exception e) {

        }

        try {
            TakeAwayImage = hashTable.get("TakeAwayImage");
        } catch (Exception e) {

        }

        try {
            StoreNumber = hashTable.get("StoreNumber");
        } catch (Exception e) {

        }

        // Keys for the sound entries end in _SoundFileUrl, without the Str suffix the fields
        // carry. Renaming a field must not change the key it reads.
        try {
            Welcome_SoundFileUrlStr = hashTable.get("Welcome_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            UsePinPad_SoundFileUrlStr = hashTable.get("UsePinPad_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            ThankYouForYourOrder_SoundFileUrlStr = hashTable.get("ThankYouForYourOrder_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            LoginNow_SoundFileUrlStr = hashTable.get("LoginNow_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            InternetDisconnected_SoundFileUrlStr = hashTable.get("InternetDisconnected_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            CouponAdded_SoundFileUrlStr = hashTable.get("CouponAdded_SoundFileUrl");
        } catch (Exception e) {

        }

        try {
            SuggestiveSell_SoundFileUrlStr = hashTable.get("SuggestiveSell_SoundFileUrl");
        } catch (Exception e) {

        }

        // The key is PlaySoundOnKIOSK, again without the field's Str suffix. The "1" default
        // survives only when the load aborted earlier.
        try {
            PlaySoundOnKIOSKStr = hashTable.get("PlaySoundOnKIOSK");
        } catch (Exception e) {

        }

        try {
            ReversePrintOn = hashTable.get("ReversePrintOn");
        } catch (Exception e) {

        }

        try {
            StayAwakeOn = hashTable.get("StayAwakeOn");
        } catch (Exception e) {

        }

        // BrightnessVal and VolumeVal are passed through as stored text, with no parsing or range
        // check here, so any validation belongs to the callers.
        try {
            BrightnessVal = hashTable.get("BrightnessVal");
        } catch (Exception e) {

        }
        try {
            VolumeVal = hashTable.get("VolumeVal");
        } catch (Exception e) {

        }
    }

    /**
     * Each accessor below only reads or assigns its matching public field. A value set here lasts
     * only for this instance and is replaced when a new model is built from the database.
     */
    public String getFontRegularFileReceiptUrl() {
        return FontRegularFileReceiptUrl;
    }

    public String getStoreNumber() {
        return StoreNumber;
    }

    public String getWelcome_SoundFileUrlStr() {
        return Welcome_SoundFileUrlStr;
    }

    public void setWelcome_SoundFileUrlStr(String welcome_SoundFileUrlStr) {
        Welcome_SoundFileUrlStr = welcome_SoundFileUrlStr;
    }

    public String getUsePinPad_SoundFileUrlStr() {
        return UsePinPad_SoundFileUrlStr;
    }

    public void setUsePinPad_SoundFileUrlStr(String usePinPad_SoundFileUrlStr) {
        UsePinPad_SoundFileUrlStr = usePinPad_SoundFileUrlStr;
    }

    /**
     * Returns text, "180" by default, or null when a completed load lacked the row.
     */
    public String getBrightnessVal() {
        return BrightnessVal;
    }

    public void setBrightnessVal(String brightnessVal) {
        BrightnessVal = brightnessVal;
    }

    public String getVolumeVal() {
        return VolumeVal;
    }

    public void setVolumeVal(String volumeVal) {
        VolumeVal = volumeVal;
    }

    public String getThankYouForYourOrder_SoundFileUrlStr() {
        return ThankYouForYourOrder_SoundFileUrlStr;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }

    public String getManagerEmail() {
        return ManagerEmail;
    }

    public void setManagerEmail(String managerEmail) {
        ManagerEmail = managerEmail;
    }

    public String getManagerPhone() {
        return ManagerPhone;
    }

    public void setManagerPhone(String managerPhone) {
        ManagerPhone = managerPhone;
    }

    public void setThankYouForYourOrder_SoundFileUrlStr(String thankYouForYourOrder_SoundFileUrlStr) {
        ThankYouForYourOrder_SoundFileUrlStr = thankYouForYourOrder_SoundFileUrlStr;
    }

    public String getLoginNow_SoundFileUrlStr() {
        return LoginNow_SoundFileUrlStr;
    }

    public void setLoginNow_SoundFileUrlStr(String loginNow_SoundFileUrlStr) {
        LoginNow_SoundFileUrlStr = loginNow_SoundFileUrlStr;
    }

    public String getInternetDisconnected_SoundFileUrlStr() {
        return InternetDisconnected_SoundFileUrlStr;
    }

    public void setInternetDisconnected_SoundFileUrlStr(String internetDisconnected_SoundFileUrlStr) {
        InternetDisconnected_SoundFileUrlStr = internetDisconnected_SoundFileUrlStr;
    }

    public String getCouponAdded_SoundFileUrlStr() {
        return CouponAdded_SoundFileUrlStr;
    }

    public void setCouponAdded_SoundFileUrlStr(String couponAdded_SoundFileUrlStr) {
        CouponAdded_SoundFileUrlStr = couponAdded_SoundFileUrlStr;
    }

    public String getSuggestiveSell_SoundFileUrlStr() {
        return SuggestiveSell_SoundFileUrlStr;
    }

    public void setSuggestiveSell_SoundFileUrlStr(String suggestiveSell_SoundFileUrlStr) {
        SuggestiveSell_SoundFileUrlStr = suggestiveSell_SoundFileUrlStr;
    }

    public String getPlaySoundOnKIOSKStr() {
        return PlaySoundOnKIOSKStr;
    }

    public void setPlaySoundOnKIOSKStr(String playSoundOnKIOSKStr) {
        PlaySoundOnKIOSKStr = playSoundOnKIOSKStr;
    }

    public void setStoreNumber(String storeNumber) {
        StoreNumber = storeNumber;
    }

    public void setFontRegularFileReceiptUrl(String fontRegularFileReceiptUrl) {
        FontRegularFileReceiptUrl = fontRegularFileReceiptUrl;
    }

    public String getFontBoldFileReceiptUrl() {
        return FontBoldFileReceiptUrl;
    }

    public void setFontBoldFileReceiptUrl(String fontBoldFileReceiptUrl) {
        FontBoldFileReceiptUrl = fontBoldFileReceiptUrl;
    }

    public String getAppLogoMain() {
        return AppLogoMain;
    }

    public void setAppLogoMain(String appLogoMain) {
        AppLogoMain = appLogoMain;
    }

    public String getAppLogoReceipt() {
        return AppLogoReceipt;
    }

    public void setAppLogoReceipt(String appLogoReceipt) {
        AppLogoReceipt = appLogoReceipt;
    }

    public String getEatInImage() {
        return EatInImage;
    }

    public void setEatInImage(String eatInImage) {
        EatInImage = eatInImage;
    }

    public String getTakeAwayImage() {
        return TakeAwayImage;
    }

    public void setTakeAwayImage(String takeAwayImage) {
        TakeAwayImage = takeAwayImage;
    }

    public String getLocationPrimaryDarkColor() {
        return LocationPrimaryDarkColor;
    }

    /**
     * Returns "0" by default, the stored text after a load, or null when the row was absent.
     * Comparing with "1".equals(...) avoids calling a method on a null result.
     */
    public String getIs_OFFLINE_SIREN_On() {
        return Is_OFFLINE_SIREN_On;
    }

    public void setIs_OFFLINE_SIREN_On(String is_OFFLINE_SIREN_On) {
        this.Is_OFFLINE_SIREN_On = is_OFFLINE_SIREN_On;
    }

    public String getIs_PRINTER_WARNINGS_On() {
        return Is_PRINTER_WARNINGS_On;
    }

    public void setIs_PRINTER_WARNINGS_On(String is_PRINTER_WARNINGS_On) {
        this.Is_PRINTER_WARNINGS_On = is_PRINTER_WARNINGS_On;
    }

    public String getReversePrintOn() {
        return ReversePrintOn;
    }

    public String getStayAwakeOn() {
        return StayAwakeOn;
    }

    public void setStayAwakeOn(String stayAwakeOn) {
        StayAwakeOn = stayAwakeOn;
    }

    public void setReversePrintOn(String reversePrintOn) {
        ReversePrintOn = reversePrintOn;
    }

    public void setLocationPrimaryDarkColor(String locationPrimaryDarkColor) {
        LocationPrimaryDarkColor = locationPrimaryDarkColor;
    }

    public String getLocationPrimaryLightColor() {
        return LocationPrimaryLightColor;
    }

    public void setLocationPrimaryLightColor(String locationPrimaryLightColor) {
        LocationPrimaryLightColor = locationPrimaryLightColor;
    }

    public String getLocationPrimaryColor() {
        return LocationPrimaryColor;
    }

    public String getLocationPrimaryYellowColor() {
        return LocationPrimaryYellowColor;
    }

    public void setLocationPrimaryYellowColor(String locationPrimaryYellowColor) {
        LocationPrimaryYellowColor = locationPrimaryYellowColor;
    }

    public void setLocationPrimaryColor(String locationPrimaryColor) {
        LocationPrimaryColor = locationPrimaryColor;
    }

    public String getLocationPageBackgroundColor() {
        return LocationPageBackgroundColor;
    }

    public void setLocationPageBackgroundColor(String locationPageBackgroundColor) {
        LocationPageBackgroundColor = locationPageBackgroundColor;
    }

    public String getLocationCategoryOrientation() {
        return LocationCategoryOrientation;
    }

    public void setLocationCategoryOrientation(String locationCategoryOrientation) {
        LocationCategoryOrientation = locationCategoryOrientation;
    }

    public String getDashboardImage() {
        return DashboardImage;
    }

    public void setDashboardImage(String dashboardImage) {
        DashboardImage = dashboardImage;
    }

    public String getBannerImage() {
        return BannerImage;
    }

    public void setBannerImage(String bannerImage) {
        BannerImage = bannerImage;
    }

    public String getFontRegularFileUrl() {
        return FontRegularFileUrl;
    }

    public void setFontRegularFileUrl(String fontRegularFileUrl) {
        FontRegularFileUrl = fontRegularFileUrl;
    }

    public String getFontLightFileUrl() {
        return FontLightFileUrl;
    }

    public void setFontLightFileUrl(String fontLightFileUrl) {
        FontLightFileUrl = fontLightFileUrl;
    }

    public String getFontBoldFileUrl() {
        return FontBoldFileUrl;
    }

    public void setFontBoldFileUrl(String fontBoldFileUrl) {
        FontBoldFileUrl = fontBoldFileUrl;
    }


}
