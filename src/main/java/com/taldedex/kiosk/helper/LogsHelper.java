/*
 * Appends timestamped lines to a daily text file in the device's public Documents folder and
 * echoes each line to Logcat. The file name prefix depends on ConstantVariables.is_TALDEDEX, and
 * the day comes from getCurrentDateForLogs. Every failure is swallowed, so logging never throws to
 * the caller.
 */
package com.taldedex.kiosk.helper;

import android.os.Environment;
import android.util.Log;

import com.taldedex.kiosk.constant.ConstantVariables;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogsHelper {

    public static void writeStringToFileInDocumentsFolder(final String data) {
        try {

            Log.d("Write to log", data);

            // The result is prefix plus date plus ".txt", which gives one file per calendar day.
            String fileName = ConstantVariables.is_TALDEDEX ? "TALDEDEX_Kiosk_LOGS_" : "iMenu_Kiosk_LOGS_";
            try {
                // getCurrentDateForLogs catches its own errors and returns "", so a formatting
                // failure yields a name ending in "_LOGS_.txt" and not the "T" fallback.
                fileName += getCurrentDateForLogs() + ".txt";
            } catch (Exception e) {
                fileName = ConstantVariables.is_TALDEDEX ? "TALDEDEX_Kiosk_LOGS_" + "T" + ".txt" : "iMenu_Kiosk_LOGS_" + "T" + ".txt";
            }

            // Check if external storage is available for writing
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                // Get the Documents directory
                File documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
                // Create a file object in the Documents directory
                File file = new File(documentsDir, fileName);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opened in append mode, so earlier lines of the same day are kept.
                    FileWriter writer = new FileWriter(file, true);
                    try {
                        // Each line has the form "yyyy-MM-dd HH:mm:ss : data".
                        writer.append(getCurrentDateTime() + " : " + data);
                        writer.append("\n"); // Add a newline character to separate data
                    } finally {
                        writer.close();
                    }
                } catch (IOException e) {
                }

            }
        } catch (Exception e) {
        }
    }
    /**
     * Formats the current time in local time and returns "" if formatting fails.
     */
    public static String getCurrentDateTime() {
        String dateString = "";
        try {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());

            // Convert Timestamp to Date
            Date currentDate = new Date(currentTimestamp.getTime());
            dateString = dateFormat.format(currentDate);
        } catch (Exception e) {
        }
        return dateString;
    }

    /**
     * Uses the pattern dd_MM_yyyy, whose underscores keep the date usable in a file name.
     */
    public static String getCurrentDateForLogs() {
        String dateString = "";
        try {
            DateFormat dateFormat = new SimpleDateFormat("dd_MM_yyyy");
            Timestamp currentTimestamp = new Timestamp(System.currentTimeMillis());

            // Convert Timestamp to Date
            Date currentDate = new Date(currentTimestamp.getTime());
            dateString = dateFormat.format(currentDate);
        } catch (Exception e) {
        }
        return dateString;
    }
}
