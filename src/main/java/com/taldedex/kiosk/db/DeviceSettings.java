/*
 * Defines the DeviceSettings Room entity, a key–value row where NodeName names a setting and
 * NodeValue holds its value as text. It also holds string constants used as NodeName keys. Room
 * reads and writes the public fields, and the getters and setters give the same access. Every
 * setting is stored as a string, so callers convert values themselves.
 */
package com.taldedex.kiosk.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class DeviceSettings {
    /**
     * With autoGenerate, an id of 0 is treated as unset on insert and SQLite assigns the next
     * AUTOINCREMENT value; a non-zero id is inserted as given.
     */
    @PrimaryKey(autoGenerate = true)
    public int id;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }

    /**
     * The column name equals the field name, so the SQL in DeviceSettingsDao can refer to NodeName
     * directly.
     */
    @ColumnInfo(name = "NodeName")
    public String NodeName;
    public String getNodeName() {
        return NodeName;
    }
    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    /**
     * NodeValue is a nullable TEXT column, so a row may exist with a null value.
     */
    @ColumnInfo(name = "NodeValue")
    public String NodeValue;
    public String getNodeValue() {
        return NodeValue;
    }
    public void setNodeValue(String NodeValue) {
        this.NodeValue = NodeValue;
    }

    /**
     * These static constants are not columns, because Room ignores static fields. Each one holds
     * its own name, so a key can be passed straight to getDeviceSettings or updateDeviceSettings.
     */
    public static final String Region = "Region";
    public static final String StoreNumber = "StoreNumber";
    public static final String AnnexNumber = "AnnexNumber";
    public static final String TALDEDEXFac = "TALDEDEXFac";
    public static final String BrandName = "BrandName";
    public static final String LocationPrimaryDarkColor = "LocationPrimaryDarkColor";
    public static final String LocationPageBackgroundColor = "LocationPageBackgroundColor";
    public static final String LocationCategoryOrientation = "LocationCategoryOrientation";
    public static final String LocationPrimaryColor = "LocationPrimaryColor";
    public static final String LocationPrimaryLightColor = "LocationPrimaryLightColor";
    public static final String LocationPrimaryYellowColor = "LocationPrimaryYellowColor";
    public static final String ManagerName = "ManagerName";
    public static final String ManagerPhone = "ManagerPhone";
    public static final String ManagerEmail = "ManagerEmail";
    public static final String AppLogoMain = "AppLogoMain";
    public static final String AppLogoReceipt = "AppLogoReceipt";
    public static final String BannerImage = "BannerImage";
    public static final String FontBoldFileUrl = "FontBoldFileUrl";
    public static final String FontLightFileUrl = "FontLightFileUrl";
    public static final String FontRegularFileUrl = "FontRegularFileUrl";
    public static final String FontRegularMenuFileUrl = "FontRegularMenuFileUrl";
    public static final String FontBoldMenuFileUrl = "FontBoldMenuFileUrl";
    public static final String FontRegularFileReceiptUrl = "FontRegularFileReceiptUrl";
    public static final String FontBoldFileReceiptUrl = "FontBoldFileReceiptUrl";
    /**
     * Keys ending in On share the same text column as every other setting; the spelling of their
     * values is decided by whatever code writes them.
     */
    public static final String Is_PRINTER_WARNINGS_On = "Is_PRINTER_WARNINGS_On";
    public static final String Is_OFFLINE_SIREN_On = "Is_OFFLINE_SIREN_On";
    public static final String ReversePrintOn = "ReversePrintOn";
    public static final String PlaySoundOnKIOSK = "PlaySoundOnKIOSK";
    /**
     * Keys with a _SoundFileUrl suffix are stored like any other value, and nothing here checks
     * that the text is a URL.
     */
    public static final String InternetDisconnected_SoundFileUrl = "InternetDisconnected_SoundFileUrl";
    public static final String LoginNow_SoundFileUrl = "LoginNow_SoundFileUrl";
    public static final String Welcome_SoundFileUrl = "Welcome_SoundFileUrl";
    public static final String CouponAdded_SoundFileUrl = "CouponAdded_SoundFileUrl";
    public static final String SuggestiveSell_SoundFileUrl = "SuggestiveSell_SoundFileUrl";
    public static final String UsePinPad_SoundFileUrl = "UsePinPad_SoundFileUrl";
    public static final String ThankYouForYourOrder_SoundFileUrl = "ThankYouForYourOrder_SoundFileUrl";
    public static final String VolumeVal = "VolumeVal";
    public static final String BrightnessVal = "BrightnessVal";
    public static final String DashboardImage = "DashboardImage";
    public static final String EatInImage = "EatInImage";
    public static final String TakeAwayImage = "TakeAwayImage";
    public static final String StayAwakeOn = "StayAwakeOn";
}
