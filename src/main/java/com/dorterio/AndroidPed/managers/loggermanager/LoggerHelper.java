/*
 * Holds corporate, store, terminal and host identifiers in static fields shared by the whole
 * process and joins them into a log prefix, e.g. "C1:S9:T2:POS1 - "; before they are set each part
 * is empty, giving "::: - ".
 */
package com.dorterio.AndroidPed.managers.loggermanager;

import com.dorterio.DorterioEnterpriseSDK;
import com.dorterio.aesdk.commonutils.RegistrationData;

public class LoggerHelper {
    static String corporateID = "";
    static String SID = "";
    static String TID = "";
    static String RegName = "";

    public static String getGraylogPattern() {
        return corporateID + ":" + SID + ":" + TID + ":" + RegName + " - ";
    }

    /**
     * Copies store id, terminal id and host name from the registration data, then calls
     * configureLogger, so the new values are already in place when it runs; the four-string
     * overload sets the same fields without that call.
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
