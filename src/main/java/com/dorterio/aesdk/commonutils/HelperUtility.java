/*
 * Static helpers that read logging settings from an init request, convert XML text to JSON, and
 * store the SDK version. readLogFilePath parses the request (as XML first, then as JSON) and finds
 * the config directory. It loads aesdk-config.properties from there and publishes logFilePath and
 * logging_level as JVM system properties for the logger to read. xml2Json returns null rather than
 * throwing, which lets readLogFilePath fall back to plain JSON parsing. getApplicationVersion
 * copies the version from AndroidUtils into aesdkVersion.
 */
package com.dorterio.aesdk.commonutils;

import android.util.Log;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.json.XML;

public class HelperUtility {

    private static String  aesdkVersion = "";

    private static String applicationVersion ="";

    public static String getAesdkVersion() {
        return aesdkVersion;
    }

    public static void setAesdkVersion(String aesdkVersion) {
        HelperUtility.aesdkVersion = aesdkVersion;
    }


    /**
     * Sets logFilePath and logging_level only from AESDKRegistrationRequest.ConfigFilePath.
     * Whatever goes wrong, the finally block still ensures both properties end up with a value.
     */
    public static void readLogFilePath(Object initRequest) {
        JSONObject initRequestJSON = new JSONObject();
        FileInputStream configFileStream = null;


        try {
            // String input is tried as XML first; if xml2Json yields null, the same text is parsed
            // as JSON. Any other object is parsed as JSON from its toString form.
            if (initRequest instanceof String || initRequest instanceof org.json.XML) {
                initRequestJSON = xml2Json(initRequest.toString());
                if (initRequestJSON == null) {
                    initRequestJSON = new JSONObject(initRequest.toString());
                }
            } else {
                initRequestJSON = new JSONObject(initRequest.toString());
            }
            if (initRequestJSON.has("AESDKRegistrationRequest")) {
                JSONObject initRequestFields = initRequestJSON.optJSONObject("AESDKRegistrationRequest");
                if (initRequestFields.has("ConfigFilePath")) {
                    String configFilePath = initRequestFields.optString("ConfigFilePath");
                    if (StringUtils.isNotBlank(configFilePath)) {
                        // Example: "C:\cfg" becomes "C:/cfg" where the separator is '/', and a
                        // separator is appended, giving "C:/cfg/aesdk-config.properties";
                        // "/data/cfg/" already ends in '/', so nothing is added.
                        configFilePath = configFilePath.replace("\\", File.separator);
                        String propFilePath = configFilePath + (configFilePath.trim().charAt(configFilePath.trim().length() - 1) == '/' ? "" : File.separator) + "aesdk-config.properties";


                        Properties confProps = new Properties();
                        configFileStream = new FileInputStream(new File(propFilePath));
                        Properties prop = new Properties();
                        prop.load(configFileStream );
                        // The log path is applied only when it names an existing directory, so a
                        // mistyped path falls through to the user.home default below.
                        if (StringUtils.isNotBlank(prop.getProperty("logger_file_path")) && new File(prop.getProperty("logger_file_path")).isDirectory()) {
                            System.setProperty("logFilePath", prop.getProperty("logger_file_path"));
                        }
                        if (StringUtils.isNotBlank(prop.getProperty("logging_level"))) {
                            System.setProperty("logging_level", prop.getProperty("logging_level"));
                        }

                        configFileStream.close();

                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing properties file, bad JSON or a missing key, is only
            // logged. The defaults in finally still run.
            Log.e("TAG", "readLogFilePath: " + e.getMessage());
        } finally {
            if (configFileStream != null) {
                try {
                    configFileStream.close();
                } catch (Exception ignored) {
                }
            }
            // Defaults apply only when nothing set the property, including an earlier call, so
            // existing values are never overwritten.
            if (System.getProperty("logFilePath") == null) {
                System.setProperty("logFilePath", System.getProperty("user.home"));
            }
            if (System.getProperty("logging_level") == null) {
                System.setProperty("logging_level", "INFO");
            }

        }
    }
    /**
     * Returns null both on a conversion error and on an empty result. Callers must null-check
     * instead of catching exceptions.
     */
    public static JSONObject xml2Json(final String xml) {
        JSONObject json = null;
        try {
            // & is masked during the XML conversion and restored afterwards
            String updatedxml = xml.replaceAll("&", "%amp%"); // replace & with %amp%
            // keepStrings=true leaves values such as "007" or "true" as strings instead of
            // converting them to numbers or booleans.
            org.json.JSONObject xmlJSONObj = XML.toJSONObject(updatedxml, true);
            String xmlJSONString = xmlJSONObj.toString();
            xmlJSONString = xmlJSONString.replaceAll("%amp%", "&"); // replace back %amp% with &
            json = new JSONObject(xmlJSONString);
        } catch (Exception e) {
        }
        if ((json == null) || (json.length() == 0)) {
            return null;
        } else {
            return json;
        }

    }

    /**
     * Despite the getter name this returns nothing. It stores the AndroidUtils version as
     * aesdkVersion, using "" when that version is null.
     */
    public static void getApplicationVersion() {
        applicationVersion = AndroidUtils.getADSDKVersion();
        if (applicationVersion == null) {
            applicationVersion = "";
        }
        setAesdkVersion(applicationVersion);
    }

}
