/*
 * Shows a bottom-sheet prompt, coloured and fonted from device settings, that asks whether to
 * continue the current session or start a new one, and closes itself after 15 seconds if nothing
 * is chosen. A delayed Handler runnable and a CountDownTimer run side by side: the runnable
 * handles the timeout, and the timer only fills the progress bar. Choosing continue, or cancelling
 * by back press or an outside tap, removes the pending runnable, sends an ADD_TIME action to
 * TimerService and finishes. Choosing start new, or letting the timeout fire, dismisses the sheet,
 * opens SplashScreenActivity and finishes.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.TimerService;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class TimerDialogActivity extends Activity {

    /**
     * The same instance is posted and later removed; Handler.removeCallbacks matches by reference,
     * so replacing this object after posting would leave the timeout pending.
     */
    private Runnable dialogRunnable; // Define the runnable closedialog
    private Handler handler;
    /**
     * Created with new rather than through the service lifecycle; here it only receives a
     * reference to the progress countdown in showProgressBar.
     */
    TimerService timerService = new TimerService();
    public Dialog askLoginLogout;
    public ProgressBar progressBar;
    CardView startNewOrExistingLayout;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    Context context;
    /**
     * Kept so onDestroy can cancel it, which stops ticks from updating the bar after the activity
     * is gone.
     */
    private CountDownTimer progressCountDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setTheme(R.style.TransparentDialogTheme);
        askLoginLogout = new BottomSheetDialog(this);
        askLoginLogout.setContentView(R.layout.dialog_new_ordere_or_continue);

        Window window = askLoginLogout.getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        // An outside tap cancels the sheet, which runs the cancel listener registered at the end
        // of onCreate rather than either click handler.
        askLoginLogout.setCanceledOnTouchOutside(true);
        askLoginLogout.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        askLoginLogout.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        askLoginLogout.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        startNewOrExistingLayout = askLoginLogout.findViewById(R.id.startNewOrExistingLayout);
        TextView msgStartNewOrcontinue = askLoginLogout.findViewById(R.id.msgStartNewOrcontinue);
        TextView continueExistingTV = askLoginLogout.findViewById(R.id.continueExistingTV);
        TextView startNewOrderTV = askLoginLogout.findViewById(R.id.startNewOrderTV);
        LinearLayout layoutstartNew = askLoginLogout.findViewById(R.id.startNewOrder);
        LinearLayout layoutcontinueExisting = askLoginLogout.findViewById(R.id.continueExisting);
        progressBar = askLoginLogout.findViewById(R.id.progressBar);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
        // which would abort onCreate before the sheet is shown.
        backgroundDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        backgroundDrawable.setCornerRadius(50); // Border radius
        startNewOrExistingLayout.setBackground(backgroundDrawable);

        layoutstartNew.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(msgStartNewOrcontinue, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

        // Progress is counted in milliseconds, so the 15000 maximum matches both the countdown
        // length and the auto-close delay.
        progressBar.setMax(15 * 1000);
        progressBar.setVisibility(View.VISIBLE);
// Initialize handler
        handler = new Handler();
        layoutcontinueExisting.setOnClickListener(v -> {
            // Remove the dialog closing callback from the handler
            handler.removeCallbacks(dialogRunnable);
            // Only the continue and cancel paths extend the session time; the start-new path does
            // not.
            resetTimer();
            askLoginLogout.dismiss();
            finish();
        });
        layoutstartNew.setOnClickListener(v -> {
            try {
                // Remove the dialog closing callback from the handler
                handler.removeCallbacks(dialogRunnable);
                askLoginLogout.dismiss();
                startActivity(new Intent(TimerDialogActivity.this, SplashScreenActivity.class));
                finish();
            } catch (Exception ignored) {

            }
        });

        // Define the Runnable for closing the dialog
        dialogRunnable = () -> {
            try {
                askLoginLogout.dismiss();
                startActivity(new Intent(TimerDialogActivity.this, SplashScreenActivity.class));
                finish();
            } catch (Exception ignored) {

            }
        };
        // Post the dialog-closing runnable to the handler with a delay
        handler.postDelayed(dialogRunnable, 15000);

// Hide the system UI
        hideSystemUI(askLoginLogout.getWindow().getDecorView());

// Show the dialog
        askLoginLogout.show();

        showProgressBar();

        // Dialog.cancel, from a back press or an outside tap, calls this listener, but the
        // dismiss() calls in the click handlers do not, so each path removes the runnable itself.
        askLoginLogout.setOnCancelListener(dialog -> {
            // Handle cancel event
            // Remove the dialog closing callback from the handler
            handler.removeCallbacks(dialogRunnable);
            resetTimer();
            finish();
        });
    }


    /**
     * Sends an intent with action ADD_TIME through startService; TimerService receives it in
     * onStartCommand, and this activity gets no reply.
     */
    private void resetTimer() {

        Intent timerServiceIntent = new Intent(TimerDialogActivity.this, TimerService.class);
        timerServiceIntent.setAction("ADD_TIME");
        startService(timerServiceIntent);
    }

    /**
     * The system can bring the bars back while focus is elsewhere, such as while the sheet's own
     * window has it, so they are hidden again each time this window regains focus.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe reveal the bars briefly before they hide again, and the LAYOUT
     * flags lay content out as if the bars were absent so it does not shift when they appear.
     */
    private void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY  // Add immersive sticky mode
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // Hide navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN); // Hide status bar

    }

    @Override
    protected void onDestroy() {
        if (progressCountDownTimer != null) {
            progressCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    public void restart() {
        try {
            startActivity(new Intent(context, SplashScreenActivity.class));
        } catch (Exception ignored) {

        }
    }

    /**
     * Runs a 15000 ms countdown that ticks every 50 ms, and stores it both in
     * progressCountDownTimer and in the timerService field.
     */
    void showProgressBar() {
        timerService.INACTIVITY_countDownTimer = progressCountDownTimer = new CountDownTimer(15*1000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Calculate progress based on elapsed time
                int elapsedTime = (int) (15 * 1000 - millisUntilFinished);
                // Remaining time is turned into elapsed time: with 12000 ms left, the bar is set
                // to 3000 of 15000, one fifth full.
                progressBar.setProgress(elapsedTime);
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }
}
