/*
 * String codes for file types a remote upgrade can download; only 3, 5, 6, 7 and 9 are defined.
 */
package com.dorterio.E355.aesdkE355.commonutils;

public class RemoteFileUpgradeDownloadFileType {
    public static final String DFT_Firmware_Upgrade = "3";
    public static final String DFT_ADE_Keys = "5";
    public static final String DFT_OS_File = "6";
    public static final String DFT_Debit_File = "7";
    public static final String DFT_Bin_File = "9";

    public RemoteFileUpgradeDownloadFileType() {
    }
}
