/*
 * Requests the runtime permissions that are still denied under one request code, then interprets
 * the answer. checkAndRequestPermissions issues the request. The activity's result callback must
 * forward to onRequestPermissionsResult. That method reports success through PermissionsCallBack,
 * or, when the system allows a rationale for a denied permission, shows a dialog that offers to
 * ask again or give up.
 */
package com.dorterio.mobydevice;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {
    public static final int REQUEST_CODE_PERMISSIONS = 100;

    public interface PermissionsCallBack {
        void permissionsGranted();

        void permissionsDenied();
    }

    /**
     * Returns true only when no permission is denied, and an empty argument list also gives true.
     * False means a request was just issued and the outcome arrives later through
     * onRequestPermissionsResult.
     */
    public static boolean checkAndRequestPermissions(Activity activity, String... permissions) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                permissionsList.add(permission);
            }
        }

        if (!permissionsList.isEmpty()) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public static void onRequestPermissionsResult(final Activity activity, int requestCode, String[] permissions, int[] grantResults, final PermissionsCallBack callBack) {
        // Results for other request codes, and an empty result array, are ignored.
        if (requestCode == REQUEST_CODE_PERMISSIONS && grantResults.length > 0) {
            final List<String> permissionsList = new ArrayList<>();
            // permissions[i] and grantResults[i] describe the same permission.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionsList.add(permissions[i]);
                }
            }
            if (permissionsList.isEmpty()) {
                if (callBack != null) callBack.permissionsGranted();
            } else {
                for (String permission : permissionsList) {
                    // Only the first denied permission that warrants a rationale opens a dialog,
                    // and then the loop stops; OK re-requests every denied permission. If none
                    // warrants a rationale, neither callback runs. Example: with CAMERA and
                    // LOCATION denied and a rationale only for LOCATION, one dialog appears and OK
                    // asks for both again.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        showAlertDialog(activity, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                checkAndRequestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]));
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (callBack != null) callBack.permissionsDenied();
                            }
                        });
                        break;
                    }
                }
            }
        }
    }

    /**
     * OK and Cancel run the given listeners.
     */
    private static void showAlertDialog(Context context, DialogInterface.OnClickListener onOk, DialogInterface.OnClickListener onCancel) {
        new AlertDialog.Builder(context)
                .setMessage("Some permissions are not granted. Application may not work as expected. Do you want to grant them?")
                .setPositiveButton("OK", onOk)
                .setNegativeButton("Cancel", onCancel)
                .create()
                .show();
    }
}
