/*
 * Background service that runs two countdowns, restarted together whenever it receives an ADD_TIME
 * start command. The 40 s login timer asks for a timeout dialog 7 s before the end, but only while
 * a user is logged in, and at the end clears the logged-in user, the coupons and the cart coupon.
 * The 45 s inactivity timer asks for a still-there prompt 10 s before the end, but only while the
 * app is in the foreground. Each request goes out through ConstantVariables.broadcastMessage as a
 * bundle carrying an action code. Flags keep each dialog from being requested more than once per
 * run, and resetTime clears them.
 */
package com.taldedex.kiosk.helper;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.taldedex.kiosk.activity.MainActivity;
import com.taldedex.kiosk.constant.ConstantVariables;

import java.util.ArrayList;
import java.util.List;

public class TimerService extends Service {

    public static final String TAG = "TimerService";
    public static final long STAY_LOGIN_USER_TIMEOUT = 40000;
    public static final long LOGOUT_DIALOG_WAIT_TIME = 7000;

    public static final long  SET_INACTIVITY_TIMER_DURATION = 45000;
    public static final long  INACTIVITY_DIALOG_DURATION = 15000;

    public static final long  INACTIVITY_DIALOG_SHOWN_BEFORE_SEC = 10000; // 10 seconds
    public static final long  INACTIVITY_DIALOG_SHOWN_FOR_DURATION = 10000; // 10 seconds

    private CountDownTimer STAY_LOGIN_countDownTimer;
    /**
     * onTick keeps this current, but resetTime sets it back to the full 40 s before creating each
     * timer, so every login countdown starts from its full length.
     */
    private long timeLeftInMillis = STAY_LOGIN_USER_TIMEOUT;
    private boolean isDialogShown = false;
    private boolean isNewDialogShown = false;

    public CountDownTimer INACTIVITY_countDownTimer;
    /**
     * Static and overwritten on every tick, so it holds the remaining inactivity time across
     * service instances. resetTime and logoutUser put it back to 45 s before a restart.
     */
    public static long INACTIVITY_TIMER_DURATION = SET_INACTIVITY_TIMER_DURATION;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private void startUerLoginTimer() {
            // Ticks once a second. The request fires on the first tick at or under 7000 ms, and
            // only if a user is logged in; otherwise later ticks try again.
            STAY_LOGIN_countDownTimer = new CountDownTimer(timeLeftInMillis, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    timeLeftInMillis = millisUntilFinished;
                    if (timeLeftInMillis <= LOGOUT_DIALOG_WAIT_TIME && !isDialogShown) {
                        if(ConstantVariables.currentLoggedInUserData!=null) {
                            Log.d(TAG, "Timeout dialog show USERLOGIN");
                            isDialogShown = true;
                            showTimerDialog();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    Log.d(TAG, "Timeout End USERLOGIN");
                    logoutUser();
                }
            }.start();
    }

    public void startAllInactivityTimer(){
        // Ticks every 50 ms, so the 10 s threshold is caught within about 50 ms of the exact
        // point.
        INACTIVITY_countDownTimer = new CountDownTimer(INACTIVITY_TIMER_DURATION, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                INACTIVITY_TIMER_DURATION = millisUntilFinished;

                if (millisUntilFinished <= INACTIVITY_DIALOG_SHOWN_BEFORE_SEC && !isNewDialogShown) {
                    if(isAppInForeground()) {
                        Log.d(TAG, "Timeout dialog show ALL");
                        isNewDialogShown = true;
                        showNewTimerDialog();
                    }
                }
            }

            @Override
            public void onFinish() {
                // A final chance to send the prompt when no tick sent it. It fires only if the
                // last recorded remainder is 30 ms or less and the app is now in the foreground.
                if (INACTIVITY_TIMER_DURATION <= 30 && !isNewDialogShown) {
                    if(isAppInForeground())
                    {
                        Log.d(TAG, "Timeout end ALL");
                        isNewDialogShown = true;
                        showNewTimerDialog();
                    }
                }
            }
        }.start();
    }

    /**
     * Scans the running processes for one named like the package and marked foreground; a null
     * process list counts as background.
     */
    public boolean isAppInForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();

        if (runningAppProcesses == null) {
            return false;
        }

        String packageName = getPackageName();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set for one second after each resetTime call, so a burst of ADD_TIME commands restarts the
     * timers only once.
     */
    boolean isAvoiding = false;

    private void showTimerDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("action", ConstantVariables.MSG_ON_SHOW_USER_TIMEOUT_DIALOG);
        ConstantVariables.broadcastMessage( bundle,getApplicationContext());
    }

    public void showNewTimerDialog() {
        // No prompt is broadcast while MainActivity is running. The caller has already set
        // isNewDialogShown, so none is requested for the rest of this countdown.
        if(ActivityUtils.isActivityRunning(this, MainActivity.class)){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("action", ConstantVariables.MSG_ON_R_U_THERE);
        ConstantVariables.broadcastMessage( bundle,getApplicationContext());
    }

    public void logoutUser() {
        Log.d("set timer", "time's Up!!");

        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        if (ConstantVariables.cartModelG != null) {
            ConstantVariables.cartModelG.setCouponAmt(0);
            ConstantVariables.cartModelG.setCouponDetails(null);
            CartHelper.calculateCart();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("action", ConstantVariables.MSG_ON_USER_LOGIN_TIMEOUT);
        ConstantVariables.broadcastMessage( bundle,getApplicationContext());

        stopSelf();
        // The static inactivity state is reset here as well, so a service started again later
        // begins from the full 45 s.
        if (INACTIVITY_countDownTimer != null) {
            INACTIVITY_countDownTimer.cancel();
        }
        INACTIVITY_TIMER_DURATION  = SET_INACTIVITY_TIMER_DURATION;
        isNewDialogShown = false;
    }

    public void resetTime() {
        if (isAvoiding) {
            return;
        }
        isAvoiding = true;

        new Handler().postDelayed(() -> {
            try {
                isAvoiding = false;
            } catch (Exception ignored) {
            }
        }, 1000);

        // Either timer is null on the first call; the catch absorbs that, and both are then
        // created fresh below.
        try {
            STAY_LOGIN_countDownTimer.cancel();
            STAY_LOGIN_countDownTimer = null;
        } catch (Exception ignored) {
        }

        try {
            INACTIVITY_countDownTimer.cancel();
            INACTIVITY_countDownTimer = null;
        } catch (Exception ignored) {
        }

        timeLeftInMillis = STAY_LOGIN_USER_TIMEOUT;
        INACTIVITY_TIMER_DURATION  = SET_INACTIVITY_TIMER_DURATION;
        isDialogShown = false;
        isNewDialogShown = false;
        startUerLoginTimer();
        startAllInactivityTimer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only ADD_TIME restarts the timers. Any other start, including a sticky restart with a
        // null intent, leaves them as they are.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("ADD_TIME")) {
            resetTime();
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
