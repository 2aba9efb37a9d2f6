/*
 * Holds the per-location settings a kiosk reads: image and font URLs, colour strings, store
 * identity fields, sound file URLs, ordering and screen-pinning switches, a passcode, manager
 * contacts, two groups of payment-terminal settings and QR login options. Every field is public
 * and also has a getter and setter, so code may read or write it either way with the same effect.
 * Nothing is computed or checked; each accessor reads or writes one field. Reference fields are
 * null until set, including the Boolean and Integer ones, which throw NullPointerException if
 * unboxed while still null.
 */
package com.taldedex.kiosk.model;

public  class LocationSettingsResModel {

    /**
     * Image fields hold strings only; this class never loads or checks them, so a missing image
     * shows up as null here.
     */
    public String AppLogoMain;
    public String AppLogoReceipt;
    public String EatInImage;
    public String TakeAwayImage;
    /**
     * Fonts come in three sets: general regular, light and bold; menu bold and regular; receipt
     * regular and bold. Only the general set has a light variant, so code choosing a menu or
     * receipt font has no light field to fall back on.
     */
    public String FontRegularFileUrl;
    public String FontLightFileUrl;
    public String FontBoldFileUrl;
    public String FontBoldFileMenuUrl;
    public String FontRegularFileMenuUrl;
    public String FontRegularFileReceiptUrl;
    public String FontBoldFileReceiptUrl;
    /**
     * Colours are kept as text and never parsed here, so a badly formed value only fails where a
     * caller converts it.
     */
    public String PrimaryColor;
    /**
     * primaryLightColor starts lower-case, unlike its neighbours; its accessors are still named
     * getPrimaryLightColor and setPrimaryLightColor.
     */
    public String primaryLightColor;
    public String PrimaryDarkColor;
    public String PrimaryColor2;
    public String BackgroundColor;
    /**
     * CategoryOrientation is free text; no set of allowed values is enforced.
     */
    public String CategoryOrientation;
    /**
     * Store identity fields are all strings, including the ones named as numbers, so leading zeros
     * or letters are kept exactly as set.
     */
    public String StoreNumber;
    public String TALDEDEXFac;
    public String Region;
    public String AnnexNumber;
    public String BrandName;
    /**
     * RecId and RestLocationId are primitive ints, so unlike the wrapper fields they read as 0
     * rather than null when never set.
     */
    public int RecId;
    public int RestLocationId;
    public String DashboardImage;
    public String BanneImage;
    /**
     * Each sound URL is its own String field; this class keeps no link between them and
     * PlaySoundOnKIOSK.
     */
    public String Welcome_SoundFileUrl;
    public String UsePinPad_SoundFileUrl;
    public String ThankYouForYourOrder_SoundFileUrl;
    public String LoginNow_SoundFileUrl;
    public String InternetDisconnected_SoundFileUrl;
    /**
     * AllowKioskOrder is a Boolean wrapper, so it has three states: true, false and null when
     * unset; testing it directly in an if statement unboxes it and throws on null.
     */
    public Boolean AllowKioskOrder;

    /**
     * The field is named isScreenPinning, but its accessors are getScreenPinning and
     * setScreenPinning.
     */
    public Boolean isScreenPinning;
    /**
     * The passcode is a public String field, readable directly as well as through
     * getKIOSK_Passcode.
     */
    public String KIOSK_Passcode;
    public String CouponAdded_SoundFileUrl;
    public String SuggestiveSell_SoundFileUrl;
    /**
     * PlaySoundOnKIOSK is a String, not a Boolean, so callers have to compare its text to decide
     * anything.
     */
    public String PlaySoundOnKIOSK;
    public String ManagerName;
    public String ManagerEmail;
    public String ManagerPhone;

    // Dorterio Pay terminal settings
    public String DorterioPay_TerminalId;
    /**
     * Every terminal field in this group is a String, including lane number and status, so numeric
     * or on/off values need converting by the caller.
     */
    public String DorterioPay_StoreId;
    public String DorterioPay_DorterioURL;
    public String DorterioPay_TerminalName;
    public String DorterioPay_CROPID;
    public String DorterioPay_AURUSID;
    public String DorterioPay_LaneNumber;
    public String DorterioPay_TerminalStatus;

    // Bridge Pay terminal and credential settings
    public String bridge_pay_terminal_serial_no;
    /**
     * The active flags in this group are Strings too, so a check on them is a text comparison, and
     * they are null when unset.
     */
    public String bridge_pay_terminal_active;
    public String bridge_pay_cred_userName;
    /**
     * Credential values are held as plain public Strings with no masking or encoding applied in
     * this class.
     */
    public String bridge_pay_cred_password;
    public String bridge_pay_cred_merchantCode;
    public String bridge_pay_cred_merchantAccountCode;
   public String bridge_pay_cred_active;

    // QR login settings
    public Integer QRExpirationTime;
    public Boolean AllowQRLogin;

    /**
     * This merchant identifier shares the prefix of the first terminal group but is declared apart
     * from it, after the QR fields; its accessors open the method list.
     */
    public String DorterioPay_MerchantIdentifier;

    public String getDorterioPay_MerchantIdentifier() {
        return DorterioPay_MerchantIdentifier;
    }

    public void setDorterioPay_MerchantIdentifier(String dorterioPay_MerchantIdentifier) {
        DorterioPay_MerchantIdentifier = dorterioPay_MerchantIdentifier;
    }

    /**
     * Returns the Boolean as stored, null included, so callers should check for null before using
     * it as a condition.
     */
    public Boolean getAllowQRLogin() {
        return AllowQRLogin;
    }

    public void setAllowQRLogin(Boolean allowQRLogin) {
        AllowQRLogin = allowQRLogin;
    }

    /**
     * Returns the wrapper, not an int, so null passes through to the caller unchanged.
     */
    public Integer getQRExpirationTime() {
        return QRExpirationTime;
    }

    public void setQRExpirationTime(Integer QRExpirationTime) {
        this.QRExpirationTime = QRExpirationTime;
    }


    public String getDorterioPay_TerminalId() {
        return DorterioPay_TerminalId;
    }

    public void setDorterioPay_TerminalId(String dorterioPay_TerminalId) {
        DorterioPay_TerminalId = dorterioPay_TerminalId;
    }

    public String getDorterioPay_DorterioURL() {
        return DorterioPay_DorterioURL;
    }

    public void setDorterioPay_DorterioURL(String dorterioPay_DorterioURL) {
        DorterioPay_DorterioURL = dorterioPay_DorterioURL;
    }

    public String getDorterioPay_StoreId() {
        return DorterioPay_StoreId;
    }

    public void setDorterioPay_StoreId(String dorterioPay_StoreId) {
        DorterioPay_StoreId = dorterioPay_StoreId;
    }

    public String getDorterioPay_TerminalName() {
        return DorterioPay_TerminalName;
    }

    public void setDorterioPay_TerminalName(String dorterioPay_TerminalName) {
        DorterioPay_TerminalName = dorterioPay_TerminalName;
    }

    public String getDorterioPay_CROPID() {
        return DorterioPay_CROPID;
    }

    public void setDorterioPay_CROPID(String dorterioPay_CROPID) {
        DorterioPay_CROPID = dorterioPay_CROPID;
    }

    public String getDorterioPay_AURUSID() {
        return DorterioPay_AURUSID;
    }

    public void setDorterioPay_AURUSID(String dorterioPay_AURUSID) {
        DorterioPay_AURUSID = dorterioPay_AURUSID;
    }

    public String getDorterioPay_LaneNumber() {
        return DorterioPay_LaneNumber;
    }

    public void setDorterioPay_LaneNumber(String dorterioPay_LaneNumber) {
        DorterioPay_LaneNumber = dorterioPay_LaneNumber;
    }

    public String getDorterioPay_TerminalStatus() {
        return DorterioPay_TerminalStatus;
    }

    public void setDorterioPay_TerminalStatus(String dorterioPay_TerminalStatus) {
        DorterioPay_TerminalStatus = dorterioPay_TerminalStatus;
    }


    /**
     * getAllowKioskOrder and isAllowKioskOrder both return this same field, so either may be used
     * and they can never disagree.
     */
    public Boolean getAllowKioskOrder() {
        return AllowKioskOrder;
    }

    /**
     * This overload takes a Boolean and so can store null; the primitive overload further down
     * cannot.
     */
    public void setAllowKioskOrder(Boolean allowKioskOrder) {
        AllowKioskOrder = allowKioskOrder;
    }

    public Boolean getScreenPinning() {
        return isScreenPinning;
    }

    public void setScreenPinning(Boolean screenPinning) {
        isScreenPinning = screenPinning;
    }

    /**
     * A second reader of AllowKioskOrder that returns Boolean despite the is prefix, so null still
     * comes back when unset.
     */
    public Boolean isAllowKioskOrder() {
        return AllowKioskOrder;
    }

    /**
     * Java picks this overload for a primitive boolean argument, and the Boolean one for a wrapper
     * or a null literal; both write the same field, this one after autoboxing.
     */
    public void setAllowKioskOrder(boolean allowKioskOrder) {
        AllowKioskOrder = allowKioskOrder;
    }

    public String getKIOSK_Passcode() {
        return KIOSK_Passcode;
    }

    public void setKIOSK_Passcode(String KIOSK_Passcode) {
        this.KIOSK_Passcode = KIOSK_Passcode;
    }

    public String getManagerName() {
        return ManagerName;
    }

    public void setManagerName(String managerName) {
        ManagerName = managerName;
    }
    public String getBridge_pay_terminal_serial_no() {
        return bridge_pay_terminal_serial_no;
    }

    public void setBridge_pay_terminal_serial_no(String bridge_pay_terminal_serial_no) {
        this.bridge_pay_terminal_serial_no = bridge_pay_terminal_serial_no;
    }

    public String getBridge_pay_terminal_active() {
        return bridge_pay_terminal_active;
    }

    public void setBridge_pay_terminal_active(String bridge_pay_terminal_active) {
        this.bridge_pay_terminal_active = bridge_pay_terminal_active;
    }

    public String getBridge_pay_cred_userName() {
        return bridge_pay_cred_userName;
    }

    public void setBridge_pay_cred_userName(String bridge_pay_cred_userName) {
        this.bridge_pay_cred_userName = bridge_pay_cred_userName;
    }

    public String getBridge_pay_cred_password() {
        return bridge_pay_cred_password;
    }

    public void setBridge_pay_cred_password(String bridge_pay_cred_password) {
        this.bridge_pay_cred_password = bridge_pay_cred_password;
    }

    public String getBridge_pay_cred_merchantCode() {
        return bridge_pay_cred_merchantCode;
    }

    public void setBridge_pay_cred_merchantCode(String bridge_pay_cred_merchantCode) {
        this.bridge_pay_cred_merchantCode = bridge_pay_cred_merchantCode;
    }

    public String getBridge_pay_cred_merchantAccountCode() {
        return bridge_pay_cred_merchantAccountCode;
    }

    public void setBridge_pay_cred_merchantAccountCode(String bridge_pay_cred_merchantAccountCode) {
        this.bridge_pay_cred_merchantAccountCode = bridge_pay_cred_merchantAccountCode;
    }

    public String getBridge_pay_cred_active() {
        return bridge_pay_cred_active;
    }

    public void setBridge_pay_cred_active(String bridge_pay_cred_active) {
        this.bridge_pay_cred_active = bridge_pay_cred_active;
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

    /**
     * The background colour and menu bold font getters sit apart from their setters, which appear
     * later in the class, so search by name when changing either.
     */
    public String getBackgroundColor() {
        return BackgroundColor;
    }

    public String getFontBoldFileMenuUrl() {
        return FontBoldFileMenuUrl;
    }

    public String getWelcome_SoundFileUrl() {
        return Welcome_SoundFileUrl;
    }

    public void setWelcome_SoundFileUrl(String welcome_SoundFileUrl) {
        Welcome_SoundFileUrl = welcome_SoundFileUrl;
    }

    public String getUsePinPad_SoundFileUrl() {
        return UsePinPad_SoundFileUrl;
    }

    public void setUsePinPad_SoundFileUrl(String usePinPad_SoundFileUrl) {
        UsePinPad_SoundFileUrl = usePinPad_SoundFileUrl;
    }

    public String getThankYouForYourOrder_SoundFileUrl() {
        return ThankYouForYourOrder_SoundFileUrl;
    }

    public void setThankYouForYourOrder_SoundFileUrl(String thankYouForYourOrder_SoundFileUrl) {
        ThankYouForYourOrder_SoundFileUrl = thankYouForYourOrder_SoundFileUrl;
    }

    public String getLoginNow_SoundFileUrl() {
        return LoginNow_SoundFileUrl;
    }

    public void setLoginNow_SoundFileUrl(String loginNow_SoundFileUrl) {
        LoginNow_SoundFileUrl = loginNow_SoundFileUrl;
    }

    public String getInternetDisconnected_SoundFileUrl() {
        return InternetDisconnected_SoundFileUrl;
    }

    public void setInternetDisconnected_SoundFileUrl(String internetDisconnected_SoundFileUrl) {
        InternetDisconnected_SoundFileUrl = internetDisconnected_SoundFileUrl;
    }

    public String getCouponAdded_SoundFileUrl() {
        return CouponAdded_SoundFileUrl;
    }

    public void setCouponAdded_SoundFileUrl(String couponAdded_SoundFileUrl) {
        CouponAdded_SoundFileUrl = couponAdded_SoundFileUrl;
    }

    public String getSuggestiveSell_SoundFileUrl() {
        return SuggestiveSell_SoundFileUrl;
    }

    public void setSuggestiveSell_SoundFileUrl(String suggestiveSell_SoundFileUrl) {
        SuggestiveSell_SoundFileUrl = suggestiveSell_SoundFileUrl;
    }

    public String getPlaySoundOnKIOSK() {
        return PlaySoundOnKIOSK;
    }

    public void setPlaySoundOnKIOSK(String playSoundOnKIOSK) {
        PlaySoundOnKIOSK = playSoundOnKIOSK;
    }

    /**
     * This is the setter for FontBoldFileMenuUrl; its getter is declared earlier, beside
     * getBackgroundColor.
     */
    public void setFontBoldFileMenuUrl(String fontBoldFileMenuUrl) {
        FontBoldFileMenuUrl = fontBoldFileMenuUrl;
    }

    public String getFontRegularFileMenuUrl() {
        return FontRegularFileMenuUrl;
    }

    public void setFontRegularFileMenuUrl(String fontRegularFileMenuUrl) {
        FontRegularFileMenuUrl = fontRegularFileMenuUrl;
    }

    /**
     * This is the setter for BackgroundColor, likewise separated from its getter.
     */
    public void setBackgroundColor(String backgroundColor) {
        BackgroundColor = backgroundColor;
    }

    public String getPrimaryColor2() {
        return PrimaryColor2;
    }

    public void setPrimaryColor2(String primaryColor2) {
        PrimaryColor2 = primaryColor2;
    }

    public String getCategoryOrientation() {
        return CategoryOrientation;
    }

    public void setCategoryOrientation(String categoryOrientation) {
        CategoryOrientation = categoryOrientation;
    }


    /**
     * StoreNumber is returned as the String it was set to; no numeric conversion happens here.
     */
    public String getStoreNumber() {
        return StoreNumber;
    }

    public void setStoreNumber(String storeNumber) {
        StoreNumber = storeNumber;
    }

    /**
     * Accessor names mirror the field exactly, capitals included.
     */
    public String getTALDEDEXFac() {
        return TALDEDEXFac;
    }

    public void setTALDEDEXFac(String TALDEDEXFac) {
        this.TALDEDEXFac = TALDEDEXFac;
    }


    public String getRegion() {
        return Region;
    }

    public void setRegion(String region) {
        Region = region;
    }

    public String getAnnexNumber() {
        return AnnexNumber;
    }

    public void setAnnexNumber(String annexNumber) {
        AnnexNumber = annexNumber;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }


    public String getFontRegularFileReceiptUrl() {
        return FontRegularFileReceiptUrl;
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

    /**
     * Returns 0 when RecId was never set, since an int field has no null state.
     */
    public int getRecId() {
        return RecId;
    }

    public void setRecId(int recId) {
        RecId = recId;
    }

    public int getRestLocationId() {
        return RestLocationId;
    }

    public void setRestLocationId(int restLocationId) {
        RestLocationId = restLocationId;
    }

    public String getDashboardImage() {
        return DashboardImage;
    }

    public void setDashboardImage(String dashboardImage) {
        DashboardImage = dashboardImage;
    }

    /**
     * The accessors keep the field's spelling BanneImage, so code must call getBanneImage and
     * setBanneImage.
     */
    public String getBanneImage() {
        return BanneImage;
    }

    public void setBanneImage(String banneImage) {
        BanneImage = banneImage;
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

    /**
     * The primary colour accessors and PrimaryColor2 each touch only their own field; none derives
     * a light or dark shade from another.
     */
    public String getPrimaryColor() {
        return PrimaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        PrimaryColor = primaryColor;
    }

    public String getPrimaryLightColor() {
        return primaryLightColor;
    }

    public void setPrimaryLightColor(String primaryLightColor) {
        this.primaryLightColor = primaryLightColor;
    }

    public String getPrimaryDarkColor() {
        return PrimaryDarkColor;
    }

    /**
     * Stores the dark shade as given; it is not checked against PrimaryColor.
     */
    public void setPrimaryDarkColor(String primaryDarkColor) {
        PrimaryDarkColor = primaryDarkColor;
    }


}
