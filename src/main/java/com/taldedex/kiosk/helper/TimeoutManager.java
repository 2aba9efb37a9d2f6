/*
 * Runs a one-shot callback on the main thread after a delay, and cancelTimeout can stop it before
 * it fires.
 */
package com.taldedex.kiosk.helper;

import android.os.Handler;
import android.os.Looper;

public class TimeoutManager {
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * Checked inside the runnable as a second guard, so the listener is not called once
     * cancelTimeout has run.
     */
    private boolean isTimeoutCanceled = false;

    public TimeoutManager() {
        handler = new Handler(Looper.getMainLooper());
    }

    public void startTimeout(final TimeoutListener listener, long timeoutMillis) {
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isTimeoutCanceled) {
                    listener.onTimeout();
                }
            }
        };
        // The flag is cleared here so the same manager can start again after a cancel.
        isTimeoutCanceled = false;
        handler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    public void cancelTimeout() {
        if (timeoutRunnable != null) {
            isTimeoutCanceled = true;
            handler.removeCallbacks(timeoutRunnable);
        }
    }

    public interface TimeoutListener {
        void onTimeout();
    }
}
