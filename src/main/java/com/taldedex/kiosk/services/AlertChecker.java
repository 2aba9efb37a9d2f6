/*
 * Suppresses repeated alerts per type: the first call for a type, or any call more than ten
 * seconds after the last recorded one, returns false and records the current time.
 */
package com.taldedex.kiosk.services;

import java.util.HashMap;

public class AlertChecker {

    private static final HashMap<String, Long> alertTimestamps = new HashMap<>();

    public static boolean wasAlertHitInLastTenSeconds(String alertType) {
        long currentTimestamp = System.currentTimeMillis();

        if (alertTimestamps.containsKey(alertType)) {
            long lastTimestamp = alertTimestamps.get(alertType);
            long timeDifference = currentTimestamp - lastTimestamp;

            // A repeat within 10000 ms returns true without moving the stamp. Calls at 0 s, 8 s
            // and 12 s give false, true, false, because 12 s is measured from 0 s.
            if (timeDifference <= 10000) {
                return true;
            }
        }

        alertTimestamps.put(alertType, currentTimestamp);
        return false;
    }
}
