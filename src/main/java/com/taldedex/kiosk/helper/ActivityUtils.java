/*
 * Reports whether the given activity class is the top activity of any task the activity manager
 * lists, by comparing class names; returns false when the service is missing.
 */
package com.taldedex.kiosk.helper;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ActivityUtils {
    public static boolean isActivityRunning(Context context, Class<?> activityClass) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> tasks =
                    activityManager.getRunningTasks(Integer.MAX_VALUE);

            for (ActivityManager.RunningTaskInfo task : tasks) {
                // Only each task's top activity is compared, so an activity sitting below another
                // in its task counts as not running.
                if (activityClass.getCanonicalName().equals(task.topActivity.getClassName())) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }
}
