/*
 * Shows a non-cancelable "Security Alert" dialog built entirely in code and counts down five
 * seconds. It then dismisses the dialog and calls finishAffinity on the activity. The layout is a
 * vertical LinearLayout with a rounded white background holding a title, a message and a countdown
 * line, all sized through the dp helper. Only static members are exposed.
 */
package com.taldedex.kiosk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RootDialogHelper {
    /**
     * Prevents instantiation; the class is used only through its static method.
     */
    private RootDialogHelper() {
    }

    public static void showRootDetectedDialog(final Activity activity) {
        // A dialog needs a live activity window, so nothing is shown for a null, finishing or
        // destroyed activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With both flags off, neither the back key nor outside taps can close the dialog; only
        // the timer does.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout dialogLayout = new LinearLayout(activity);
        dialogLayout.setOrientation(LinearLayout.VERTICAL);
        dialogLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialogLayout.setPadding(dp(activity, 24), dp(activity, 24), dp(activity, 24), dp(activity, 22));

        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(activity, 16));
        dialogLayout.setBackground(background);

        TextView title = new TextView(activity);
        title.setText("Security Alert");
        title.setTextSize(20);
        title.setTextColor(Color.rgb(25, 25, 25));
        title.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        title.setGravity(Gravity.CENTER);
        dialogLayout.addView(title, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView message = new TextView(activity);
        message.setText("Rooted device detected.");
        message.setTextSize(15);
        message.setTextColor(Color.rgb(45, 45, 45));
        message.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        message.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        messageParams.topMargin = dp(activity, 10);
        dialogLayout.addView(message, messageParams);

        final TextView countdown = new TextView(activity);
        countdown.setText("Closing in 5 seconds");
        countdown.setTextSize(13);
        countdown.setTextColor(Color.rgb(110, 110, 110));
        countdown.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams countdownParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        countdownParams.topMargin = dp(activity, 18);
        dialogLayout.addView(countdown, countdownParams);

        dialog.setContentView(dialogLayout);

        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window background lets the rounded GradientDrawable corners show
            // instead of the default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams params = window.getAttributes();
            // The dialog is 82% of the screen width, e.g. 1080 px gives 885 px after truncating
            // 885.6.
            params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.82);
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }

        dialog.show();

        // Runs 5000 ms in total and ticks about every 1000 ms, updating the countdown text each
        // time.
        new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounding up keeps the label from dropping early, e.g. 4990 ms left shows 5 and
                // 3999 ms shows 4.
                int seconds = (int) Math.ceil(millisUntilFinished / 1000.0);
                countdown.setText("Closing in " + seconds + " seconds");
            }

            @Override
            public void onFinish() {
                // The isShowing check avoids dismissing a dialog that is already gone.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // finishAffinity closes this activity and the activities below it in the task with
                // the same affinity, so the app's screens close together.
                if (!activity.isFinishing()) {
                    activity.finishAffinity();
                }
            }
        }.start();
    }

    /**
     * Converts dp to pixels by the display density and truncates, e.g. density 2.75 turns 24 dp
     * into 66 px and 22 dp into 60 px.
     */
    private static int dp(Activity activity, int value) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) (value * density);
    }
}
