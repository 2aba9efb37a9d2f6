/*
 * Persists the whole MenuModel as JSON in a single file in the app's internal files directory,
 * using one shared Gson instance. saveMenu writes it, getMenu reads it back, and the remaining
 * methods check, delete or measure the same file. Failures are logged and reported as false or
 * null, never thrown.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.util.Log;

import com.taldedex.kiosk.model.MenuModel;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

public class MenuStorageHelper {

    private static final String FILE_NAME = "menu_model.json";
    private static final Gson gson = new Gson();
    private static final String TAG = "MenuStorageHelper";

    public static boolean saveMenu(Context context, MenuModel menuModel) {
        if (menuModel == null) {
            return false;
        }

        FileWriter writer = null;
        try {
            File file = new File(context.getFilesDir(), FILE_NAME);
            // The writer is not in append mode, so each save replaces the previous menu
            // completely.
            writer = new FileWriter(file);
            gson.toJson(menuModel, writer);
            writer.flush();

            Log.d(TAG, "Menu saved successfully. Path: " + file.getAbsolutePath());
            return true;

        } catch (Exception e) {
            Log.e(TAG, "Error saving menu", e);
            return false;
        } finally {
            if (writer != null) {
                try { writer.close(); } catch (Exception ignored) {}
            }
        }
    }

    public static MenuModel getMenu(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);

        if (!file.exists()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            // Returns null for a missing file or for JSON that cannot be parsed, so a null result
            // does not tell the two cases apart.
            return gson.fromJson(reader, MenuModel.class);

        } catch (Exception e) {
            Log.e(TAG, "Error reading menu", e);
            return null;
        } finally {
            if (reader != null) {
                try { reader.close(); } catch (Exception ignored) {}
            }
        }
    }

    public static boolean menuExists(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        return file.exists();
    }

    public static boolean deleteMenu(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // Returns false when the file was not there to delete.
        return file.delete();
    }

    public static double getMenuSizeMB(Context context) {
        File file = new File(context.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            return 0;
        }
        long bytes = file.length();
        // Bytes are divided by 1,048,576. Example: 2,621,440 bytes give 2.5.
        return bytes / (1024.0 * 1024.0);
    }
}
