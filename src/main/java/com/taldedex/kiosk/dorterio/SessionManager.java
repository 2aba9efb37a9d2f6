/*
 * Hands out increasing numeric session IDs starting at 1001 and saves them in the private "kiosk"
 * SharedPreferences file. getNextSessionId returns the stored value and writes the next one, and
 * resetSessionId restarts the sequence.
 */
package com.taldedex.kiosk.dorterio;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {

    private static final String KEY_SESSION_ID = "dorterio_session_id";
    private static final double START_SESSION_ID = 1001;

    // Get next session ID from SharedPreferences
    public static String getNextSessionId(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        // The double is stored as its raw long bits, so reading must reverse that same encoding;
        // on first use the default gives 1001.
        double sessionId = Double.longBitsToDouble(
                prefs.getLong(KEY_SESSION_ID,
                        Double.doubleToRawLongBits(START_SESSION_ID))
        );

        // Store the following ID; the current one is returned
        prefs.edit().putLong(
                KEY_SESSION_ID,
                Double.doubleToRawLongBits(sessionId + 1)
        ).apply();

        return String.valueOf((long) sessionId);
    }

    // Reset session ID
    public static void resetSessionId(Context context) {
        SharedPreferences prefs =
                context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        prefs.edit()
                .putLong(KEY_SESSION_ID,
                        Double.doubleToRawLongBits(START_SESSION_ID))
                .apply();
    }
}
