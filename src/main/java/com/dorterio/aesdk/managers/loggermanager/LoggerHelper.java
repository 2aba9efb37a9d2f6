/*
 * Keeps four static identifiers shared by every caller and joins them into a prefix for log
 * messages.
 */
package com.dorterio.aesdk.managers.loggermanager;

import com.dorterio.DorterioEnterpriseSDK;
import com.dorterio.aesdk.commonutils.RegistrationData;

public class LoggerHelper {

    /**
     * These are static, so each setGrayLogData call overwrites all four values for the whole
     * process.
     */
    static String SID = "";
    static String TID = "";
    static String RegName = "";
    static String corporateID = "";

    /**
     * With corporateID C1, SID S2, TID T3 and RegName R, this returns "C1:S2:T3:R - ".
     */
    public static String getGraylogPattern() {
        return corporateID + ":" + SID + ":" + TID + ":" + RegName + " - ";
    }

    /**
     * Unlike the four-string overload, this one calls DorterioEnterpriseSDK.configureLogger, and
     * it does so only after all four fields are assigned.
     */
    public static void setGrayLogData(RegistrationData autoInstBO, String corporateId) {
        LoggerHelper.corporateID = corporateId;
        LoggerHelper.SID = autoInstBO.getStoreId();
        LoggerHelper.TID = autoInstBO.getTerminalId();
        LoggerHelper.RegName = autoInstBO.getHostName();
        DorterioEnterpriseSDK.configureLogger();
    }

    public static void setGrayLogData(String SID, String TID, String HostName, String corporateId) {
        LoggerHelper.corporateID = corporateId;
        LoggerHelper.SID = SID;
        LoggerHelper.TID = TID;
        LoggerHelper.RegName = HostName;
    }

}
