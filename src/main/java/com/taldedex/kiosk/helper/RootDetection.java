/*
 * Reports the device as rooted when any of three checks passes, tried in order: Build.TAGS
 * contains "test-keys", a file exists at one of the fixed su or superuser paths, or running which
 * su prints a line.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/**
 * Tells whether the device is rooted: a test-keys build, an su binary or a superuser app on the
 * system partition, or an su that the system's which finds.
 */
public class RootDetection {

    private static final String[] ROOT_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    public static boolean isDeviceRooted(Context context) {
        // The checks short-circuit, so the process is started only when the two cheaper checks
        // both fail.
        return isTestKeysBuild() || hasRootFiles() || canFindSu();
    }

    private static boolean isTestKeysBuild() {
        String buildTags = Build.TAGS;
        return buildTags != null && buildTags.contains("test-keys");
    }

    private static boolean hasRootFiles() {
        for (String path : ROOT_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static boolean canFindSu() {
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            // which prints a path only when it finds su, so any output line means found; no
            // output, or any error, gives false.
            return in.readLine() != null;
        } catch (Throwable t) {
            return false;
        } finally {
            if (process != null) {
                // The process is destroyed whether or not it printed anything.
                process.destroy();
            }
        }
    }
}
