package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CartItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.starmicronics.stario.StarPrinterStatus;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * Payment screen of the kiosk. It reacts to connectivity changes, Dorterio payment callbacks, printer
 * status checks and broadcasts from background services.
 */
public class PaymentActivity extends BaseAppCompatTimerActivity implements
        ConnectionHelper.ConnectivityListener,
        DorterioEnterpriseInterface {

    public static String enteredUSerName = "";
    public static String NO_PRINTER_CONNECTED_MSG = "Set up a printer";

    public static int defaultCCPaymentTypeId = 2;

    TimerService timerService = new TimerService();

    private ProgressBar progressBar;
    Dialog dialogCoupons;
    View userProfileView;
    TextView removeCouponBtn;
    LinearLayout belowLayout;
    TextView couponTV, labelPayment, labelPaymentOption, labelSelectPaymentMethod, labelStarPaymentDiscount;
    public TextView labelTotal, labelTax, labelSubTotal, labelDiscount, labelRestServiceCharge;
    RecyclerView paymentsRecyclerView, recyclerViewPaymentItem;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    CartItemListRecyclerAdapter cartItemListRecyclerAdapter;
    public TextView subTotalTV, taxTV, totalTV, discountTV, restServiceChargeTV, userNamePayment;
    TextView labelCoupon;
    ImageView couponIc;
    LinearLayout couponLayout;
    MaterialButton orderNowBtn;
    MaterialButton backToCartButton;
    ImageView myltStarBrandingIV , connectionStatusIndicator;
    View decorView;
    String isCardPayment;

    String milittryCardDiscMsg = "USE YOUR MILITARY STAR® CARD AND SAVE ";
    String milittryCardDiscMsg2 = "ON YOUR ORDER!";
    View dashLineAboveCoupon;
    Dialog dialogWarningRemoveItem, showDiscount;
    RelativeLayout paymentLayout;
    LinearLayout topLayout;
    TransResponseModel responseDORTERIO;
    ImageView userIcon;
    String lightGrey = "#737373";
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    ProgressDialog progressDialog, progressDialogCheckingAnyIssue;
    Animation splashEffectAnimation;
    FontsHelper fontsHelper;
    Context context ;
    /**
     * This stores the activity itself as the context used for dialogs built in the receiver and
     * the status callback.
     */
    public PaymentActivity(){
        context = this;
    }

    int CARD_PAYMENT_SCREEN = 444, STAR_CARD_PAYMENT_SCREEN = 555, ORDER_PLACES_SCREEN = 311;
    int REQUEST_CODE_SIGNUP = 111, REQUEST_CODE_RESET_PASS = 222;
    /**
     * serializeNulls makes Gson write null fields as JSON null instead of leaving them out.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();
    FrameLayout overlayContainer;
    Dialog internetConnectionDialog;
    public final boolean isGetNewTokenAndPlaceOrder = true;
    /**
     * This tracks whether serviceBroadcastReceiver is currently registered.
     */
    private boolean mServiceBroadcastReceiverRegistered = false;
    /**
     * This starts true, so foreground-only prompts are allowed until the flag is cleared.
     */
    private boolean mIsForeground = true;

    NoInternetVoiceHelper noInternetVoiceHelper;
    View internetConnectionIndicator;
    ExecutorService executor;
    /**
     * This is the attempt count at which printer status problems stop being retried and are shown
     * as an error.
     */
    int printerConnectionRetryCount = 4;

    public boolean isPlaceOrderTemp = false;

    public boolean isShowConnectionSuccessTemp = false;
    public PrinterDBModel startprinter;
    public String startsettingStr;
    public int startCurrentTryCount = 0;


    /**
     * Runs when a Star printer status check returns. A clean status continues the pending action.
     * A status with a problem is retried until the retry limit is reached. A missing status fails
     * at once.
     */
    private final Communication.StatusCallback mStatusCallback = new Communication.StatusCallback() {
        @Override
        public void onStatus(StarPrinterStatus status) {
            try {
                // The empty catch means a null or already dismissed progress dialog never stops
                // the status handling below.
                progressDialogCheckingAnyIssue.dismiss();
            } catch (Exception e) {
            }

            // A null status, or one with rawLength 0, means no status bytes came back. It is
            // reported as "Printer is offline." straight away, with no retry.
            if (status != null && status.rawLength != 0) {
                String details = "";

                if (status.offline) {
                    details = "Printer is offline";
                } else {
                    details = "";
                }

                // Later checks overwrite the offline text, so only one message survives. Cover
                // open beats paper empty, which beats near empty. For example, a printer that is
                // both offline and has its cover open reports "Printer cover is open".
                if (status.coverOpen) {
                    details = "Printer cover is open";
                } else if (status.receiptPaperEmpty) {
                    details = "Printer is out of paper";
                } else if (status.receiptPaperNearEmptyInner || status.receiptPaperNearEmptyOuter) {
                    details = "Printer is near out of paper.";
                }


                // Place-order wins over the connection-success message when both flags are set. If
                // neither flag is set, a clean status does nothing.
                if (details.isEmpty()) {
                    if (isPlaceOrderTemp) {
                        startPayment();
                    } else if (isShowConnectionSuccessTemp) {
                        showSuccessConnection();
                    }
                } else {
                    // The error dialog only appears once startCurrentTryCount has reached
                    // printerConnectionRetryCount. The next call gets startCurrentTryCount + 1,
                    // but this field is not changed here. The cutoff therefore only moves if
                    // checkStarPrinterStatus stores the passed count.
                    if (startCurrentTryCount >= printerConnectionRetryCount) {
                        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
                        errorList.add(new PlaceOrderResponseModel.ErrorInfo(details));
                        showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccessTemp);
                    } else {
                        // retry the status check with the next attempt number
                        checkStarPrinterStatus(startprinter, startsettingStr, context, isPlaceOrderTemp, isShowConnectionSuccessTemp, startCurrentTryCount + 1);
                    }
                }
            } else {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
                errorList.add(new PlaceOrderResponseModel.ErrorInfo("Printer is offline."));
                showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccessTemp);
            }
        }
    };

    /**
     * This expects extras carrying an int "action". getInt returns 0 for a missing key, and 0
     * matches no case, so such an intent is ignored.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle bundle = intent
                    .getExtras();
            int action = bundle.getInt("action");
            switch (action) {
                // stay logged in / logout prompt
                case 5:
                    try {
                        // The prompt is only built while this screen is in the foreground.
                        if (!mIsForeground) {
                            return;
                        }
                        // This holds the dialog in an array so the button and timeout lambdas can
                        // capture it.
                        final Dialog[] dialog = new Dialog[1];
                        dialog[0] = new Dialog(PaymentActivity.this.context);
                        dialog[0].setContentView(R.layout.dialog_stay_login_logout);
                        dialog[0].getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialog[0].setCancelable(false);
                        dialog[0].getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialog[0].getWindow().setBackgroundDrawableResource(android.R.color.transparent);


                        TextView messageTV, stayLoginTV, logoutTV;
                        LinearLayout logoutBtn, stayLoginBtn;
                        RelativeLayout dialogLayout;

                        messageTV = dialog[0].findViewById(R.id.messageLoginLogout);
                        stayLoginTV = dialog[0].findViewById(R.id.stayLoginTV);
                        logoutTV = dialog[0].findViewById(R.id.logoutTV);

                        logoutBtn = dialog[0].findViewById(R.id.logoutBtn);
                        stayLoginBtn = dialog[0].findViewById(R.id.stayLogin);
                        dialogLayout = dialog[0].findViewById(R.id.loginLogoutDialogLayout);


                        messageTV.setText("Time's Up,  Do you want to stay logged in or logout?");


                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        stayLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        logoutBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        logoutTV.setTextColor(Color.WHITE);


                        stayLoginBtn.setOnClickListener(view -> {
                            try {
                                resetTimer();
                                dialog[0].dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        logoutBtn.setOnClickListener(view -> {
                            try {
                                logoutUser();
                                dialog[0].dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(logoutTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(stayLoginTV, FontsHelper.fontRegular);


                        hideSystemUI(dialog[0].getWindow().getDecorView());
                        dialog[0].show();
                        DialogTouchListener.attach(dialog[0],PaymentActivity.this);

                        // With no answer after 7000 ms, the dialog closes and the timer is reset,
                        // so silence counts as staying logged in.
                        new Handler().postDelayed(() -> {
                            try {
                                dialog[0].dismiss();
                                resetTimer();
                            } catch (Exception e) {
                            }
                        }, 1000 * 7);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // menu update alert
                case 6:
                    try {
                        String alertType10 = bundle.getString("alertType");
                        // Only alert type "11" interrupts the order. Calling equals on the literal
                        // keeps a missing alertType from throwing.
                        if ("11".equals(alertType10)) {
                            showInterruptionDialog("Menu Sync in Progress. Your cart will be cleared. Thank you for your patience.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // internet connected
                case 7:
                    try {
                        // The indicator turns green before the dialog check, so it updates even if
                        // dismissing the dialog throws.
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_green);
                        if (internetConnectionDialog.isShowing())
                            internetConnectionDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The voice is only stopped from the foreground screen, matching where it
                        // is started for action 8.
                        if (mIsForeground)
                            noInternetVoiceHelper.stopVoice();
                    } catch (Exception e) {
                    }
                    break;

                // internet disconnected
                case 8:
                    try {
                        // The red indicator is set in every case. The warning dialog and the voice
                        // are only used when the service allows warnings and this screen is in the
                        // foreground.
                        if (InternetConnectionCheckerService.isShowWarning && mIsForeground) {
                            showInternetDialog(false);
                        }
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_red);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mIsForeground) {
                        if (InternetConnectionCheckerService.isShowWarning)
                            noInternetVoiceHelper.playVoice(NoInternetVoiceHelper.InternetDisconnected_voice);
                    }
                    break;

                // start a new order or continue, with auto timeout
                case 9:
                    try {
                        if (!mIsForeground)
                            return;

                        // The new-order-or-continue prompt is shown only when no user is logged
                        // in. A logged-in session gets no prompt from this action.
                        if (ConstantVariables.currentLoggedInUserData != null) {
                             return;
                        }

                        final Handler handler = new Handler();
                        // This uses a one-element array so the click, cancel and timeout lambdas
                        // can all reach the dialog through an effectively final variable.
                        final Dialog[] dialogDynamicLink = {new Dialog(PaymentActivity.this.context)};
                        dialogDynamicLink[0].setContentView(R.layout.dialog_new_ordere_or_continue);
                        dialogDynamicLink[0].getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        dialogDynamicLink[0].setCancelable(false);
                        dialogDynamicLink[0].getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        dialogDynamicLink[0].getWindow().setBackgroundDrawableResource(android.R.color.transparent);


                        TextView messageTV, continueExistingTV, startNewOrderTV;
                        LinearLayout continueExistingBtn, startNewOrderBtn;
                        RelativeLayout dialogLayout;

                        messageTV = dialogDynamicLink[0].findViewById(R.id.msgStartNewOrcontinue);
                        continueExistingBtn = dialogDynamicLink[0].findViewById(R.id.continueExisting);
                        continueExistingTV = dialogDynamicLink[0].findViewById(R.id.continueExistingTV);
                        startNewOrderBtn = dialogDynamicLink[0].findViewById(R.id.startNewOrder);
                        startNewOrderTV = dialogDynamicLink[0].findViewById(R.id.startNewOrderTV);
                        dialogLayout = dialogDynamicLink[0].findViewById(R.id.timerDialogPageLayout);

                        ProgressBar progressBar = dialogDynamicLink[0].findViewById(R.id.progressBar);
                        // The bar's max equals the 10000 ms countdown, and each 50 ms tick stores
                        // the elapsed time. For example, 3000 ms remaining sets progress 7000.
                        progressBar.setMax(10 * 1000);
                        progressBar.setVisibility(View.VISIBLE);
                        CountDownTimer timer = new CountDownTimer(10000, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                progressBar.setProgress((int) (10000 - millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                // The countdown only closes the dialog. Leaving the screen is done
                                // by autoTimeOutRunnable, which is posted separately with the same
                                // 10000 ms delay.
                                dialogDynamicLink[0].dismiss();
                            }
                        }.start();


                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        startNewOrderBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        startNewOrderTV.setTextColor(Color.WHITE);


                        Runnable autoTimeOutRunnable = () -> {
                            try {
                                dialogDynamicLink[0].dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };

                        // Both the posted runnable and the countdown are cancelled here. Otherwise
                        // the pending timeout would still call onTimeoutGoBack after the user
                        // chose to continue.
                        continueExistingBtn.setOnClickListener(view -> {
                            try {
                                handler.removeCallbacks(autoTimeOutRunnable);
                                timer.cancel();
                                resetTimer();
                                dialogDynamicLink[0].dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        startNewOrderBtn.setOnClickListener(v -> {
                            try {
                                handler.removeCallbacks(autoTimeOutRunnable);
                                timer.cancel();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The dismiss sits in its own try so the dialog still closes if
                            // onTimeoutGoBack throws.
                            try {
                                dialogDynamicLink[0].dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });
                        handler.postDelayed(autoTimeOutRunnable, 10000);


                        fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

                        dialogDynamicLink[0].setCanceledOnTouchOutside(false);

                        hideSystemUI(dialogDynamicLink[0].getWindow().getDecorView());
                        dialogDynamicLink[0].show();
                        DialogTouchListener.attach(dialogDynamicLink[0],PaymentActivity.this);
                        // The dialog is not cancelable, so the back key and outside touches do not
                        // reach this listener. It runs only when cancel() is called on the dialog.
                        dialogDynamicLink[0].setOnCancelListener(dialog -> {
                            handler.removeCallbacks(autoTimeOutRunnable);
                            timer.cancel();
                            resetTimer();
                            onTimeoutGoBack(false);
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                // go back to cart
                case 1:
                    // Returning to the cart drops any applied coupon. A failure here is logged and
                    // does not stop the receiver.
                    try {
                        removeCoupon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

}
