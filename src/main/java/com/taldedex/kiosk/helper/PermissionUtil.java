package com.taldedex.kiosk.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime check and request for the FOREGROUND_SERVICE_DATA_SYNC permission.
 */
public class PermissionUtil {

    // Request code for the permission request
    public static final int REQUEST_CODE_FOREGROUND_SERVICE_DATA_SYNC = 101;

    /**
     * Checks if the app has FOREGROUND_SERVICE_DATA_SYNC permission.
     * If not, requests the permission.
     *
     * @param context Context of the activity or application.
     * @param activity Activity instance for requesting permissions.
     * @return true if permission is already granted, false if requesting permission.
     */
    public static boolean checkAndRequestForegroundServiceDataSyncPermission(Context context, Activity activity) {
        // Check if the permission is already granted
        int permissionCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC);

        // If permission is not granted, request it
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in the activity's onRequestPermissionsResult under
            // REQUEST_CODE_FOREGROUND_SERVICE_DATA_SYNC. A false return only means a request was
            // started, not that it was denied.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.FOREGROUND_SERVICE_DATA_SYNC},
                    REQUEST_CODE_FOREGROUND_SERVICE_DATA_SYNC);
            return false; // Permission is being requested
        } else {
            return true; // Permission is already granted
        }
    }
}
