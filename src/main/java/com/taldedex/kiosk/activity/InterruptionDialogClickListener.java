/*
 * Forwards a click to MenuActivity.handleInterruptionDialogClick, passing the handler, runnable,
 * countdown timer and dialog fixed at construction, so the activity gets that shared state along
 * with the clicked view. All five fields are public and final.
 */
package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;

public final class InterruptionDialogClickListener implements View.OnClickListener {
    public final MenuActivity activity;
    public final Handler handler;
    public final Runnable runnable;
    public final CountDownTimer timer;
    public final Dialog dialog;

    public InterruptionDialogClickListener(MenuActivity activity, Handler handler, Runnable runnable, CountDownTimer timer, Dialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.runnable = runnable;
        this.timer = timer;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        activity.handleInterruptionDialogClick(handler, runnable, timer, dialog, view);
    }
}
