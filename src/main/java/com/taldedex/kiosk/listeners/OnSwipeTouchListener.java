package com.taldedex.kiosk.listeners;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener for list rows: a touch or swipe on the row is reported to the activity as user
 * interaction, which a BaseAppCompatTimerActivity answers by resetting its inactivity timer. The
 * touch is not consumed, so the row's own handling goes on.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    Context context;
    Activity activity;

    public OnSwipeTouchListener(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.onUserInteraction();
        return false;
    }
}
