/*
 * Reads logging settings from an init request and publishes them as the system properties
 * "logFilePath" and "logging_level". readLogFilePath turns the request into a JSONObject, through
 * xml2Json for String or XML input and otherwise by parsing its text as JSON, then follows
 * InitAesdkRequest.ConfigFilePath to an aesdk-config.properties file. Whatever happens, both
 * properties end up set, falling back to the user home directory and INFO.
 */
package com.dorterio.E355.aesdkE355.commonutils;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;

public class HelperUtility {

    public static void readLogFilePath(Object initRequest) {
        JSONObject jsomInitialize = new JSONObject();

        try {
            if (!(initRequest instanceof String || initRequest instanceof XML)) {
                jsomInitialize = new JSONObject(initRequest.toString());
            } else {
                jsomInitialize = xml2Json(initRequest.toString());
                // xml2Json returns null for text it cannot turn into a non-empty object, so a
                // String holding plain JSON still gets parsed here.
                if (jsomInitialize == null) jsomInitialize = new JSONObject(initRequest.toString());
            }

            if (jsomInitialize.has("InitAesdkRequest")) {
                jsomInitialize = jsomInitialize.optJSONObject("InitAesdkRequest");
                if (jsomInitialize.has("ConfigFilePath")) {
                    String Enviremont_Folder_Path = jsomInitialize.optString("ConfigFilePath");

                    if (StringUtils.isNotBlank(Enviremont_Folder_Path)) {
                        // Backslashes become the platform separator, and a separator is added only
                        // when the trimmed path doesn't already end in '/': "/sdcard/cfg" and
                        // "/sdcard/cfg/" both give "/sdcard/cfg/aesdk-config.properties".
                        Enviremont_Folder_Path = Enviremont_Folder_Path.replace("\\", File.separator);
                        String aesdk_config_file_name = Enviremont_Folder_Path + ((Enviremont_Folder_Path.trim().charAt(Enviremont_Folder_Path.trim().length() - 1) == '/') ? "" : File.separator) + "aesdk-config.properties";
                        Properties property = new Properties();
                        try (FileInputStream filereader = new FileInputStream(new File(aesdk_config_file_name))) {
                            property.load(filereader);
                        }
                        // The log path is taken only if it names an existing directory; otherwise
                        // any earlier value or the default below stays.
                        if (StringUtils.isNotBlank(property.getProperty("logger_file_path")) && new File(property.getProperty("logger_file_path")).isDirectory()) {
                            System.setProperty("logFilePath", property.getProperty("logger_file_path"));

                        }
                        if (StringUtils.isNotBlank(property.getProperty("logging_level"))) {
                            System.setProperty("logging_level", property.getProperty("logging_level"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TAG", "readLogFilePath: " + e.getMessage());
        } finally {
            // Runs after success and after a caught failure alike, and fills only properties still
            // unset, so values from the config file or an earlier call are kept.
            if (System.getProperty("logFilePath") == null) {
                System.setProperty("logFilePath", System.getProperty("user.home"));
            }
            if (System.getProperty("logging_level") == null) {
                System.setProperty("logging_level", "INFO");
            }
        }
    }

    public static JSONObject xml2Json(final String reqXML) {
        JSONObject reqData = null;
        try {
            // '&' is swapped for a placeholder before parsing and restored afterwards, so entity
            // text such as "&amp;" survives literally. The true flag keeps values as strings.
            String reqJson = XML.toJSONObject(reqXML.replaceAll("&", "%amp%"), true).toString().replaceAll("%amp%", "&");
            reqData = new JSONObject(reqJson);
        } catch (Exception ex) {
            // not convertible; caller falls back to null
        }
        // An empty object counts as failure too, so callers need to test only for null.
        if (reqData == null || reqData.length() == 0) {
            return null;
        }
        return reqData;
    }
}
