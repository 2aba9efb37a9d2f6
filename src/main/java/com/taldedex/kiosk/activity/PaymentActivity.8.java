package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.TimeoutManager;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.button.MaterialButton;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {
    
    private boolean mIsForeground;
    private BroadcastReceiver serviceBroadcastReceiver;
    private boolean mServiceBroadcastReceiverRegistered;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    View decorView;
    Context context;
    Animation splashEffectAnimation;
    


    /**
     * Shows a single error message with Retry and Start Over; an unattended dialog returns to the
     * start after 30000 ms (30 s) through onTimeoutGoBack(false).
     */
    public void showWarningPaymentRetryDialog(String errorMsg) {
        try {
            Dialog dialog = new Dialog(PaymentActivity.this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

          // The timeout is cancelled only by Start Over or by a Retry that passes every check, so
          // a Retry that stops early leaves the 30 s countdown running.
          final  TimeoutManager timeoutManager = new TimeoutManager();
            timeoutManager.startTimeout(new TimeoutManager.TimeoutListener() {
                @Override
                public void onTimeout() {
                    System.out.println("Timeout occurred!");
                    // The session timer is extended before leaving so TimerService does not fire
                    // while this activity finishes.
                    resetTimer();
                    dialog.dismiss();
                    onTimeoutGoBack(false);
                }
            }, 30000);

            RecyclerView errorsList = dialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton okButton = dialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = dialog.findViewById(R.id.header_title);


            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            okButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okButton, fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn, fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle, fontsHelper.fontBold);
            headerTitle.setText("Oops‼️");
            okButton.setText("RETRY");
            cancelBtn.setText("Start Over");
            cancelBtn.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor("#478F13")));
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        timeoutManager.cancelTimeout();
                        resetTimer();
                        dialog.dismiss();
                        onTimeoutGoBack(false);
                    } catch (Exception e) {
                        // Ignore errors
                    }
                }
            });

            // The lone message is wrapped in a one-item list because the adapter takes a list of
            // ErrorInfo.
            ArrayList<PlaceOrderResponseModel.ErrorInfo> errorListModes = new ArrayList<>();
            errorListModes.add(new PlaceOrderResponseModel.ErrorInfo(errorMsg));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Each early return below keeps the dialog open and the timeout armed.
                        if (!checkMinMaxOrderValidation()) return;
                        boolean isConditionTrue = isIgnorePaymentMethod();
                        // No payment selection is accepted only when isIgnorePaymentMethod()
                        // allows it.
                        if (paymentTypesRecyclerAdapter.selectedPayment == null && !isConditionTrue) {
                            Helper.showToastKiosk(context, "Please select payment method");
                            return;
                        }

                        // An exception thrown by the offer check is swallowed, so the order still
                        // goes ahead; only a false result stops it.
                        try {
                            if (!checkOffersValid()) return;
                        } catch (Exception e) {
                            // Ignore errors
                        }
                        timeoutManager.cancelTimeout();
                        // USB printer permission is requested before the order is placed.
                        PrinterActivity.checkAndRequestUsbPermission(PaymentActivity.this);
                     checkIsAnyPrinterIssueAndPlaceOrder(true, true, false, 0);

                    } catch (Exception e) {
                    }
                }
            });
            ArrayList<PlaceOrderResponseModel.ErrorInfo> errorListModel = new ArrayList<>();
            errorListModel.addAll(errorListModes);
            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorListModel, context, false);
            errorsList.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            errorsList.setItemAnimator(new DefaultItemAnimator());
            errorsList.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);
            // A dialog has its own window, so immersive flags must be set on its decor view as
            // well as on the activity's.
            hideSystemUI(dialog.getWindow().getDecorView());
            dialog.show();
            DialogTouchListener.attach(dialog,this);

        } catch (Exception e) {
        }
    }

    /**
     * Clears the shared session state and returns RESULT_OK marked as placed, so the caller resets
     * instead of resuming this order.
     */
    private void onTimeoutGoBack(boolean isForMenuUpdating) {

        // The statics are cleared before finish() so no later screen can read the previous
        // customer's service type, user, cart or coupons.
        ConstantVariables.selectedServiceTypeG = null;

        // Clear Kiosk Saved User Data
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.cartModelG = null;
        // Coupons become an empty list rather than null, so readers can iterate without a null
        // check.
        ConstantVariables.couponDataModels = new ArrayList<>();

        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isForMenuUpdating);
        setResult(RESULT_OK, intent);
        finish();
    }
    private void showSplashEffectAnimationToView(View view) {
        view.startAnimation(splashEffectAnimation);
    }



    void showProgressBar() {
    }

    private void setBottomBrandingImage() {

    }

    private void updateConnectionStatus(boolean isConnected) {
    }

    /**
     * Each cleanup step has its own try, so a failure in one does not skip the other.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            unregisterServiceBroadcast();
        } catch (Exception e) {
        }

        try {
            ConnectionHelper.removeConnectivityListener(this);
        } catch (Exception e) {
        }

    }
    /**
     * The flag makes repeated calls harmless; it is cleared even when context is null and nothing
     * was unregistered.
     */
    private synchronized void unregisterServiceBroadcast() {
        try {
            if (!mServiceBroadcastReceiverRegistered) return;
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceBroadcastReceiver);
            }
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception e) {
        }
    }

    /**
     * The inactivity timer is extended before the early returns, so even a suppressed dialog
     * counts as activity.
     */
    private void showInterruptionDialog(String strMsg) {
        resetTimer();

        // Nothing is shown when the activity is in the background or a user is still logged in.
        if (!mIsForeground) return;
        if (ConstantVariables.currentLoggedInUserData != null) {
            return;
        }
        // Two separate 10 s clocks run: the CountDownTimer only animates and dismisses, while
        // dismissRunnable also leaves the screen. Every exit path must cancel both.
        Handler handler = new Handler();
        Dialog interruptionDialog = new Dialog(context);
        interruptionDialog.setContentView(R.layout.dialog_interruption);
        interruptionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        interruptionDialog.setCancelable(false);
        interruptionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        interruptionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView msgStartNewOrcontinue = interruptionDialog.findViewById(R.id.msgStartNewOrcontinue);
        LinearLayout continueExisting = interruptionDialog.findViewById(R.id.continueExisting);
        TextView continueExistingTV = interruptionDialog.findViewById(R.id.continueExistingTV);
        LinearLayout startNewOrder = interruptionDialog.findViewById(R.id.startNewOrder);
        TextView startNewOrderTV = interruptionDialog.findViewById(R.id.startNewOrderTV);
        RelativeLayout timerDialogPageLayout = interruptionDialog.findViewById(R.id.timerDialogPageLayout);
        ProgressBar progressBar = interruptionDialog.findViewById(R.id.progressBar);

        progressBar.setMax(10000); // 10 seconds in milliseconds
        progressBar.setVisibility(View.VISIBLE);

        CountDownTimer timer = new CountDownTimer(10000, 50) { // 10 seconds, updates every 50ms
            @Override
            public void onTick(long millisUntilFinished) {
                // Progress counts up toward the 10000 max; for example, 7500 ms remaining gives
                // 2500, a quarter-full bar.
                int progress = (int) (10000 - millisUntilFinished);
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                // Dismissing alone does not navigate; leaving the screen is left to
                // dismissRunnable, scheduled for the same moment.
                interruptionDialog.dismiss();
            }
        }.start();

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        msgStartNewOrcontinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        startNewOrderTV.setTextColor(Color.WHITE);


        Runnable dismissRunnable = () -> {
            try {
                interruptionDialog.dismiss();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        // Continue keeps the current order: both clocks stop, the session timer is extended and
        // the dialog closes.
        continueExisting.setOnClickListener(v -> {
            cancelInterruptionAndDismiss(handler, dismissRunnable, timer, interruptionDialog, v);
        });
        startNewOrder.setOnClickListener(v -> {
            try {
                // Both clocks are stopped before navigating so the delayed runnable cannot call
                // onTimeoutGoBack a second time.
                handler.removeCallbacks(dismissRunnable);
                timer.cancel();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissal has its own try so it still runs if navigation throws.
            try {
                interruptionDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

        });

        handler.postDelayed(dismissRunnable, 10000);
        fontsHelper.applyFontsToTextView(msgStartNewOrcontinue, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(continueExistingTV, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(startNewOrderTV, fontsHelper.fontRegular);
        msgStartNewOrcontinue.setText(strMsg);
        interruptionDialog.setCanceledOnTouchOutside(false);

        hideSystemUI(interruptionDialog.getWindow().getDecorView());

        interruptionDialog.show();
        DialogTouchListener.attach(interruptionDialog,this);
        interruptionDialog.setOnCancelListener(dialog1 -> {
            handler.removeCallbacks(dismissRunnable);
            timer.cancel();
            resetTimer();
            finish();
            onTimeoutGoBack(true);
        });
    }

    /**
     * Stops both clocks before dismissing; otherwise the handler would still end the order 10 s
     * after the dialog first appeared.
     */
    void cancelInterruptionAndDismiss(Handler handler, Runnable dismissRunnable, CountDownTimer timer, Dialog interruptionDialog, View v) {
        try {
            handler.removeCallbacks(dismissRunnable);
            timer.cancel();
            resetTimer();
            interruptionDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Each call asks TimerService for more time; it does not restart this activity's own timers.
     */
    @Override
    public void resetTimer() {

        Intent serviceIntent = new Intent(this, TimerService.class);
        serviceIntent.setAction("ADD_TIME");
        startService(serviceIntent);

    }

    /**
     * Stopping TimerService ends the session countdown completely.
     */
    private void logoutUser() {
        Intent serviceIntent = new Intent(this, TimerService.class);
        stopService(serviceIntent);
    }


    /**
     * Registered on the application context and guarded by the flag, so a second call cannot add a
     * duplicate receiver.
     */
    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered) return;

            LocalBroadcastManager
                    .getInstance(context.getApplicationContext())
                    .registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));

            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception e) {
        }
    }

    /**
     * The first character must be a letter; after it, letters, digits, '_', '@', '.' and
     * whitespace are allowed. "J.Doe 2" matches, while "2John" and "" do not.
     */
    public static boolean isValidName(String name) {
        // Regular expression pattern to match names starting with a letter and containing various characters
        String pattern = "^[A-Za-z][A-Za-z0-9_@.\\s]*$";
        Pattern compiledPattern = Pattern.compile(pattern);
        if (name != null) {
            name.trim().isEmpty();
        }
        return compiledPattern.matcher(name).matches();
    }

    private void hideSystemUIs() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void hideSystemUI() {
        // Enables sticky immersive mode.
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar and status bar

                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    public void hideSystemUI(View decorView) {
        // Enables sticky immersive mode.
        decorView.setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE

                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        // Hide the nav bar and status bar

                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

    }

    /**
     * Immersive mode is applied again whenever focus returns, for example after a dialog closes or
     * system bars are swiped in.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    /**
     * The reader may call back off the main thread, so logging is posted to the UI thread; the
     * message is only logged here.
     */
    @Override
    public void onCardReadingResult(String Message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Helper.writeToLog("onCardReadingResult Inside POS onCardReadingResult | "+Message);
                Helper.writeToLog("onCardReadingResult Device is Connected");
            }
        });

    }


}
