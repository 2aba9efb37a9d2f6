/*
 * Decides once per calendar day whether a day-start action is due. It keys this on a yyyy-MM-dd
 * string kept in the private AppPrefs SharedPreferences file. isLastSyncYesterday reads the stored
 * date and compares it with today through isSameDay. Whenever it answers true it rewrites the date
 * through updateLastSyncDate, so a second call on the same day answers false.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SyncUtils {

    private static final String PREFS_NAME = "AppPrefs";
    private static final String LAST_SYNC_DATE_KEY = "LastSyncDateWhenAppOpenFirstTime";
    /**
     * Dates are stored without a time part, so only the day survives a round trip, and parsing
     * gives back midnight of that day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    public static boolean isLastSyncYesterday(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String lastSyncDateStr = preferences.getString(LAST_SYNC_DATE_KEY, null);

        if (lastSyncDateStr == null) {
            // If no last sync date, consider it as the first time
            updateLastSyncDate(context, new Date());
            return true;
        }

        // A stored string that fails to parse falls into the catch below, which treats it like a
        // missing date: it writes today and returns true.
        try {
            Date lastSyncDate = dateFormat.parse(lastSyncDateStr);
            Calendar lastSyncCalendar = Calendar.getInstance();
            lastSyncCalendar.setTime(lastSyncDate);

            Calendar today = Calendar.getInstance();
            Date currentDate = new Date();
            today.setTime(currentDate);

            // Check if last sync date is the same as today
            if (isSameDay(lastSyncCalendar, today)) {
                return false;
            }

            // Update to today's date
            updateLastSyncDate(context, currentDate);
            return true;

        } catch (Exception e) {
            e.printStackTrace();
            updateLastSyncDate(context, new Date());
            return true;
        }
    }

    /**
     * Comparing day-of-year alone would match the same date a year apart; the year check rules
     * that out, and 31 Dec against 1 Jan of the next year also differ.
     */
    private static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    private static void updateLastSyncDate(Context context, Date date) {
        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String currentDate = dateFormat.format(date);
        editor.putString(LAST_SYNC_DATE_KEY, currentDate);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value, so an immediate second call sees today.
        editor.apply();
    }

}
