/*
 * Downloads a JSON configuration over HTTP on one shared background thread and copies eight of its
 * string fields into the "imenu" preferences. updateConfigInBackground queues the work and returns
 * a Future that yields true only when the download gave a body other than "{}" that parses as a
 * JSON object. fetchConfig reports every failure, a non-200 status included, by returning "{}".
 * saveConfigToPreferences logs its own errors and doesn't rethrow them, so callers learn nothing
 * beyond the Boolean.
 */
package com.taldedex.kiosk.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.taldedex.kiosk.api.RetrofitClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class ConfigFetcher {
    /**
     * A single-thread executor runs queued updates one at a time in submission order, so two
     * updates never write the preferences at once.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    // Method to update the config in the background
    public static Future<Boolean> updateConfigInBackground(Context context) {
        return executorService.submit(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                try {
                    String jsonString = fetchConfig();
                    // fetchConfig returns "{}" on any failure, so this text is the failure signal;
                    // a server that really sends "{}" is treated the same way.
                    if (!jsonString.equals("{}")) {  // Success case
                        // The body is parsed here first, so a non-JSON reply returns false. Save
                        // errors are logged inside and not rethrown.
                        new JSONObject(jsonString);
                        saveConfigToPreferences(context, jsonString);
                        return true;
                    }
                } catch (Exception e) {
                    Log.e("ConfigFetcher", "Error updating config", e);
                }
                return false;
            }
        });
    }

    // Helper method to fetch the configuration from the server
    private static String fetchConfig() {
        // The base address comes from the JVM system property named by
        // RetrofitClient.BACKEND_PROPERTY, with a built-in default; the path and query are
        // appended to either.
        String serverURL = System.getProperty(RetrofitClient.BACKEND_PROPERTY, "https://adminapi.kioskvendor.example") + "/config.json?v=1.0";
        StringBuilder result = new StringBuilder();

        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(serverURL);
            urlConnection = (HttpURLConnection) url.openConnection();

            urlConnection.setRequestMethod("GET");
            urlConnection.setUseCaches(false);
            urlConnection.setDoInput(true);

            // Only status 200 reads the body; any other status falls through to the "{}" return
            // below.
            if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line breaks, so a multi-line body is joined without
                        // separators, which JSON tolerates between tokens.
                        result.append(line);
                    }
                    return result.toString();  // Return the JSON string if successful
                }
            }
        } catch (Exception e) {
            Log.e("ConfigFetcher", "Error fetching config", e);
        } finally {
            // disconnect runs on both success and failure, after the return value has already been
            // built.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return "{}";  // Return empty JSON string in case of failure
    }

    // Helper method to save the fetched config to SharedPreferences
    private static void saveConfigToPreferences(Context context, String jsonString) {
        try {
            JSONObject js = new JSONObject(jsonString);
            // These values go to the same "imenu" file that IMService reads IMResource and IMHost
            // from.
            SharedPreferences prefs = context.getSharedPreferences("imenu", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();

            // optString with an empty default means a key missing from the reply overwrites any
            // earlier stored value with an empty string instead of keeping it.
            editor.putString("IMResource", js.optString("IMResource", ""));
            editor.putString("IMServiceName", js.optString("IMServiceName", ""));
            editor.putString("IMHost", js.optString("IMHost", ""));
            editor.putString("TAPConfirmURL", js.optString("TAPConfirmURL", ""));
            editor.putString("OrdToImgURL", js.optString("OrdToImgURL", ""));
            editor.putString("TestOrdToImgURL", js.optString("TestOrdToImgURL", ""));
            editor.putString("LogToServerURL", js.optString("LogToServerURL", ""));
            editor.putString("MasterPIN", js.optString("MasterPIN", ""));

            // apply updates the in-memory preferences at once and writes to disk later, so the
            // Future can report true before the values are on disk.
            editor.apply();  // Save changes to SharedPreferences
        } catch (Exception e) {
            Log.e("ConfigFetcher", "Error saving config", e);
        }
    }
}
