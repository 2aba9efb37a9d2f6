/*
 * Provides static helpers for the kiosk screens; the class holds only constants. Device settings
 * go through DeviceSettingsDao and printers through PrinterDBDao. Orientation, the location date
 * and terminal fields are read from the "kiosk" SharedPreferences file. The screen, sound and
 * brightness helpers act on the Activity that is passed in.
 */
package com.taldedex.kiosk.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.DeviceSettings;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.databinding.CustomToastGreenBinding;
import com.taldedex.kiosk.databinding.CustomToastWarningBinding;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.wifihelper.DeviceIdProvider;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers shared by the kiosk screens: toasts, device settings rows, money rounding,
 * screen and sound settings, and small lookups.
 */
public class Helper {

    /**
     * Service ids of the two kiosk services, eat in and take away (counter).
     */
    public static final int DEFAULT_EAT_IN_SERVICE_ID = 5;
    /**
     * Compared against LocationModel.Services ids in getKioskServiceTypes.
     */
    public static final int DEFAULT_TAKE_AWAY_SERVICE_ID = 6;

    /**
     * Updates the DeviceSettings row named key, or adds one when there is none.
     */
    public static void AddUpdateDeviceSettings(String key, String value, AppDataBase db) {
        // The lookup chooses between update and insert; the two steps do not run in one
        // transaction.
        if (db.deviceSettingsDao().getDeviceSettings(key) != null) {
            db.deviceSettingsDao().updateDeviceSettings(key, value);
        } else {
            DeviceSettings deviceSettings = new DeviceSettings();
            deviceSettings.setNodeName(key);
            deviceSettings.setNodeValue(value);
            db.deviceSettingsDao().insertData(deviceSettings);
        }
    }

    public static void showToastKiosk(Context context, String message) {
        CustomToastWarningBinding binding = CustomToastWarningBinding.inflate(LayoutInflater.from(context));
        binding.textView.setText(message);
        showToast(context, binding.getRoot());
    }

    public static void showGreenToastKiosk(Context context, String message) {
        CustomToastGreenBinding binding = CustomToastGreenBinding.inflate(LayoutInflater.from(context));
        binding.textMsg.setText(message);
        showToast(context, binding.getRoot());
    }

    private static void showToast(Context context, View view) {
        // Built on the application context, showing the layout the caller inflated.
        Toast toast = new Toast(context.getApplicationContext());
        // Placed at the bottom centre, raised 100 px from the bottom edge.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    public static void writeToLog(String data) {
        LogsHelper.writeStringToFileInDocumentsFolder(data);
    }

    public static String getDeviceId(Context context) {
        return DeviceIdProvider.getDeviceId(context);
    }

    /**
     * Rounds half up to two decimals, e.g. 2.345 gives 2.35.
     */
    public static double getFormattedDouble(double value) {
        // valueOf goes through the double's shortest decimal text, so 2.345 is rounded as the
        // decimal 2.345 and gives 2.35.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * The amount as text with two decimals, e.g. 4.5 gives "4.50".
     */
    public static String getTwoDecimalDouble(double value) {
        // toPlainString keeps trailing zeros and avoids exponent form; for example, 1e7 gives
        // "10000000.00".
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The colour with each of red, green and blue multiplied by factor, alpha kept.
     */
    public static String darkenColor(String color, float factor) {
        // parseColor throws IllegalArgumentException on a colour string it cannot read.
        int c = Color.parseColor(color);
        int r = Math.round(Color.red(c) * factor);
        int g = Math.round(Color.green(c) * factor);
        int b = Math.round(Color.blue(c) * factor);
        // Each channel is capped at 255, so a factor above 1 lightens without overflow. For
        // example, "#FF808080" with 0.5 gives "#FF404040".
        return String.format("#%02X%02X%02X%02X", Color.alpha(c), Math.min(r, 255), Math.min(g, 255), Math.min(b, 255));
    }

    public static void deleteRecursive(File fileOrDirectory) {
        // Children are deleted first, since a directory must be empty before it can be deleted; a
        // null from listFiles skips that step.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        // A failed delete is not reported.
        fileOrDirectory.delete();
    }

    /**
     * The location's services that the kiosk offers: eat in and take away.
     */
    public static ArrayList<LocationModel.Services> getKioskServiceTypes() {
        ArrayList<LocationModel.Services> kioskServices = new ArrayList<>();
        // When no location is loaded or it has no services, the result is an empty list.
        if (ConstantVariables.locationModelG != null && ConstantVariables.locationModelG.getServices() != null) {
            for (LocationModel.Services service : ConstantVariables.locationModelG.getServices()) {
                // Keeps the location's order and only the services with id 5 or 6.
                if (service.getId() == DEFAULT_EAT_IN_SERVICE_ID || service.getId() == DEFAULT_TAKE_AWAY_SERVICE_ID) {
                    kioskServices.add(service);
                }
            }
        }
        return kioskServices;
    }

    /**
     * False only for a coupon whose issue date is still ahead of the location's current date.
     * Expired, used-up and below-minimum coupons stay listed; the coupon list shows why they
     * cannot be applied.
     */
    public static boolean isCouponAvailable(Context context, CouponDataModel coupon) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
            // A missing date reads as "", which fails to parse, and the catch then counts the
            // coupon as available.
            String locationCurrentDate = sharedPreferences.getString("locationCurrentDate", "");
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            Date locationDate = sdf.parse(locationCurrentDate);
            Date issueDate = sdf.parse(coupon.getIssueDate());
            // An issue time equal to the location time counts as available; an issue time one
            // second later gives false.
            return !issueDate.after(locationDate);
        } catch (Exception e) {
            // Any parse failure, or a null issue date, lets the coupon through.
            return true;
        }
    }

    /**
     * True when the location has an active Dorterio terminal assigned to this kiosk.
     */
    public static boolean isDorterioAvailable(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String terminalName = sharedPref.getString("DorterioPay_TerminalName", "");
        String terminalStatus = sharedPref.getString("DorterioPay_TerminalStatus", "");
        // The status must be exactly "1"; any other status, or an empty terminal name, gives
        // false.
        return !terminalName.isEmpty() && terminalStatus.equals("1");
    }

    public static boolean isLockTaskActive(Activity activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // True in both pinned and locked task modes; a null manager counts as not locked.
        return activityManager != null && activityManager.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
    }

    public static void FullScreenCall(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // Hides the status and navigation bars; with sticky immersive mode a swipe shows them only
        // briefly.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /**
     * Saves the orientation ("portrait" or "landscape") and applies it to the activity.
     */
    public static void saveOrientation(Activity activity, String orientation) {
        SharedPreferences sharedPref = activity.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        sharedPref.edit().putString("ScreenOrientation", orientation).apply();
        setOrientation(activity);
    }

    public static void setOrientation(Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        // Falls back to ConstantVariables.DEFAULT_ORIENTATION, and any value other than
        // "landscape" means portrait.
        String orientation = sharedPref.getString("ScreenOrientation", ConstantVariables.DEFAULT_ORIENTATION);
        if (orientation.equals("landscape")) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void setStayAwake(Activity activity, boolean isStayAwake) {
        if (isStayAwake) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Sets the brightness (0 to 255) of the activity's window and, when the app may write system
     * settings, of the device.
     */
    public static void setSystemBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // Window brightness is a fraction: 255 gives 1.0 and 128 gives about 0.50.
        layoutParams.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(layoutParams);
        // Without write-settings permission only the window changes. Manual mode is set before the
        // level so automatic brightness does not override it.
        if (Settings.System.canWrite(activity)) {
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    /**
     * Sets the music stream to volumePercent (0 to 100) of its maximum.
     */
    public static void setVolume(Activity activity, int volumePercent) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Integer division rounds down; for example, 50 percent of a maximum of 15 gives 7. Flag 0
        // shows no volume UI.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (volumePercent * maxVolume) / 100, 0);
    }

    public static void requestWriteSettingsPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // Opens the system screen where the user can let this package write system settings.
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    /**
     * Starts the app again from its launcher activity on a fresh task.
     */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        // Finishes this activity and those below it in the task even when no launch intent was
        // found.
        activity.finishAffinity();
    }

    public static void logMemory(String tag) {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is total minus free, in whole megabytes rounded down.
        long usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long maxMb = runtime.maxMemory() / (1024 * 1024);
        Log.d("Memory", tag + " used: " + usedMb + " MB of " + maxMb + " MB");
    }

    /**
     * A USB Star printer gets a new port name when it is plugged in again. If the saved Star
     * printer's USB port is no longer found, the saved printer is moved to the first USB Star
     * printer found.
     */
    public static void checkIsStarAndReassign(Context context, Activity activity) {
        AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
        PrinterDBModel printer = db.printerDBDao().getLastItem();
        // Returns at once unless the saved printer is flagged "1" as Star and its port starts with
        // "USB:".
        if (printer == null || !"1".equals(printer.getIsStarPrinter()) || printer.getmPortName() == null
                || !printer.getmPortName().startsWith("USB:")) {
            return;
        }
        try {
            List<PortInfo> portList = StarIOPort.searchPrinter("USB:", activity);
            for (PortInfo portInfo : portList) {
                // The saved port is still present, so the record is left unchanged.
                if (portInfo.getPortName().equals(printer.getmPortName())) {
                    return;
                }
            }
            // When no USB printer is found, the saved record stays as it is.
            if (!portList.isEmpty()) {
                printer.setmPortName(portList.get(0).getPortName());
                printer.setmMacAddress(portList.get(0).getMacAddress());
                printer.setmModelName(portList.get(0).getModelName());
                db.printerDBDao().updateData(printer);
            }
        } catch (StarIOPortException e) {
            // Search errors are written to the log file, and the record is kept.
            writeToLog("checkIsStarAndReassign: " + e.getMessage());
        }
    }
}
