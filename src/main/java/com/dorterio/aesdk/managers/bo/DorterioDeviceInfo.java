/*
 * Holds seven device description strings (serial number, firmware, application and loader names
 * and versions) and prints them all on one line through toString. It is the type
 * IntrManager.getDeviceInfo returns, and its setters store whatever they are given without checks.
 */
package com.dorterio.aesdk.managers.bo;

public class DorterioDeviceInfo {

    /**
     * Each field starts as an empty string, so toString prints '' for a value never set, while a
     * setter given null makes it print null.
     */
    String DeviceSerialNumber = "";
    String FirmwareName = "";
    String FirmwareVersion = "";
    String ApplicationName = "";
    String ApplicationVersion = "";
    /**
     * The loader fields have no accessors here, so only toString or code in this package can read
     * or set them.
     */
    String LoaderName = "";
    String LoaderVersion = "";

    public String getDeviceSerialNumber() {
        return DeviceSerialNumber;
    }

    public void setDeviceSerialNumber(String deviceSerialNumber) {
        DeviceSerialNumber = deviceSerialNumber;
    }

    public String getFirmwareName() {
        return FirmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        FirmwareName = firmwareName;
    }

    public String getFirmwareVersion() {
        return FirmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        FirmwareVersion = firmwareVersion;
    }

    public String getApplicationName() {
        return ApplicationName;
    }

    public void setApplicationName(String applicationName) {
        ApplicationName = applicationName;
    }

    public String getApplicationVersion() {
        return ApplicationVersion;
    }

    public void setApplicationVersion(String applicationVersion) {
        ApplicationVersion = applicationVersion;
    }

    @Override
    public String toString() {
        // Every value is wrapped in single quotes, so a serial number of 123 appears as
        // DeviceSerialNumber='123'.
        return "DorterioDeviceInfo{" +
                "DeviceSerialNumber='" + DeviceSerialNumber + '\'' +
                ", FirmwareName='" + FirmwareName + '\'' +
                ", FirmwareVersion='" + FirmwareVersion + '\'' +
                ", ApplicationName='" + ApplicationName + '\'' +
                ", ApplicationVersion='" + ApplicationVersion + '\'' +
                ", LoaderName='" + LoaderName + '\'' +
                ", LoaderVersion='" + LoaderVersion + '\'' +
                '}';
    }
}
