package com.taldedex.kiosk.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.view.WindowCallbackWrapper;

/**
 * Touches inside a dialog reach the dialog's window, not the activity's, so they would not reset
 * the activity's inactivity timer. attach reports every touch on the dialog to the activity as
 * user interaction, which a BaseAppCompatTimerActivity answers by resetting its timer.
 */
public class DialogTouchListener {

    public static void attach(Dialog dialog, final Activity activity) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setCallback(new WindowCallbackWrapper(window.getCallback()) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                activity.onUserInteraction();
                return super.dispatchTouchEvent(event);
            }
        });
    }
}
