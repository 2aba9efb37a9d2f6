/*
 * Plain holder for a device's serial number and firmware, application and loader names and
 * versions. Every field starts as an empty string rather than null, so toString and the getters
 * never show null unless a setter is given null.
 */
package com.dorterio.E355.e335Communication.bo;

public class DorterioDeviceInfo {
    String DeviceSerialNumber = "";
    String FirmwareName = "";
    String FirmwareVersion = "";
    String ApplicationName = "";
    String ApplicationVersion = "";
    /**
     * LoaderName and LoaderVersion have no getter or setter in this class. Their fields have
     * package access, so only code in this package can change them, and toString prints them.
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

    /**
     * Prints all seven fields, including the two loader fields that no accessor exposes. Each
     * value is wrapped in single quotes.
     */
    @Override
    public String toString() {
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
