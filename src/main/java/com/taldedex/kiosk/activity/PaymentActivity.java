package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Activity;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnimationSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.LayoutInflater;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.EditText;
import android.util.Log;
import android.util.Base64;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.appcompat.widget.PopupMenu;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CartItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.CouponListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.dorterio.CloseTransactionReqModel;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.DoLogin;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.helper.TimeoutManager;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.UserLogoutHelper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.helper.KioskLoginSettings;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.model.PlaceOrderModel;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;
import com.taldedex.kiosk.model.GetOrderDataRequestModel;
import com.taldedex.kiosk.model.OrderDataResModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.MainReceiptBitmap;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.dorterio.DorterioSDKHandler;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.starmicronics.stario.StarPrinterStatus;
import com.sun.jna.Pointer;
import com.caysn.autoreplyprint.AutoReplyPrint;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.List;
import java.util.Locale;
import java.util.Date;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.regex.Pattern;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import org.jetbrains.annotations.NotNull;

/**
 * Payment screen of the kiosk. It reacts to connectivity changes, Dorterio payment callbacks, printer
 * status checks and broadcasts from background services.
 *
 * This is the payment step of the kiosk. It validates order limits, payment selection,
 * connectivity and offer rules before handing off to the printer check that places the order.
 */
public class PaymentActivity extends BaseAppCompatTimerActivity implements
        ConnectionHelper.ConnectivityListener,
        DorterioEnterpriseInterface {

    /**
     * Last text typed into the name dialog in getUserName. It is static, so it outlives this
     * activity instance. Each SAVE tap copies it into the cart's first name, whether or not
     * isValidName accepted it.
     */
    public static String enteredUSerName = "";
    /**
     * Doubles as a marker. showPlaceOrderErrorDialog compares each error text with this exact
     * string to choose the "Understood" button and to skip the automatic printer re-check, so
     * changing the wording changes both the message and that branching.
     */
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
    /**
     * Its selectedPayment holds the user's current choice. startPayment, placeOrder and
     * goToOrderPlacedScreen read it unless the order is free, so the order-button checks must run
     * before them.
     */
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

    /**
     * Prefix and suffix of the STAR discount banner that setData builds. The currency and the
     * two-decimal discount amount are placed between them, with a space on each side.
     */
    String milittryCardDiscMsg = "USE YOUR MILITARY STAR® CARD AND SAVE ";
    String milittryCardDiscMsg2 = "ON YOUR ORDER!";
    View dashLineAboveCoupon;
    /**
     * Kept in fields so that a second remove request can close the earlier remove dialog, and so
     * the click handlers can close the dialog that opened them.
     */
    Dialog dialogWarningRemoveItem, showDiscount;
    RelativeLayout paymentLayout;
    LinearLayout topLayout;
    /**
     * Parsed card-terminal response from the last CardPaymentActivity result. placeOrder reads its
     * card type and serializes it into the order, and getAESDKCloseTransactionReq reads its APPID
     * and CCTID, so it must be set before either of them runs. It keeps its value until the next
     * card result replaces it.
     */
    TransResponseModel responseDORTERIO;
    ImageView userIcon;
    String lightGrey = "#737373";
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * progressDialog covers the token and order calls, and progressDialogCheckingAnyIssue covers
     * the printer check. Either may still be null on its first dismiss, which is why every dismiss
     * sits in its own empty try/catch.
     */
    ProgressDialog progressDialog, progressDialogCheckingAnyIssue;
    Animation splashEffectAnimation;
    FontsHelper fontsHelper;
    Context context ;
    /**
     * Gives context a value as soon as the object is built. onCreate assigns the same value again
     * once the activity is attached.
     */
    public PaymentActivity(){
        context = this;
    }

    /**
     * Request codes for startActivityForResult. The login screen and the order-placed screen share
     * ORDER_PLACES_SCREEN, so onActivityResult tells them apart by the extras they return, not by
     * the code. The two card codes select the payment branch in onActivityResult.
     */
    int CARD_PAYMENT_SCREEN = 444, STAR_CARD_PAYMENT_SCREEN = 555, ORDER_PLACES_SCREEN = 311;
    int REQUEST_CODE_SIGNUP = 111, REQUEST_CODE_RESET_PASS = 222;
    /**
     * serializeNulls makes Gson write null fields as JSON null instead of dropping them. As a
     * result, the all-null CCInfo2 block and the null coupon fields built in placeOrder still
     * appear as keys in the posted order and in the logged cart.
     */
    Gson gson = new GsonBuilder().serializeNulls().create();
    FrameLayout overlayContainer;
    /**
     * showInternetDialog and showWarningTextDialog reuse this one dialog object. Each call
     * replaces its content view, so a new warning overwrites whatever message the dialog was
     * showing.
     */
    Dialog internetConnectionDialog;
    public final boolean isGetNewTokenAndPlaceOrder = true;
    /**
     * Guard for registerServiceBroadcast and unregisterServiceBroadcast: the receiver is
     * registered at most once and is only unregistered while registered.
     */
    private boolean mServiceBroadcastReceiverRegistered = false;
    /**
     * onResume sets this true and onPause sets it false. The broadcast handlers check it so that
     * no dialog or voice prompt starts while another screen is on top.
     */
    private boolean mIsForeground = true;

    NoInternetVoiceHelper noInternetVoiceHelper;
    View internetConnectionIndicator;
    /**
     * Created anew by getAESDKCloseTransactionReq for each close-transaction request and used by
     * processCloseRequest.
     */
    ExecutorService executor;
    /**
     * Highest attempt number allowed before a printer problem is reported. Attempts count up from
     * the value passed in. A check started at 0 runs up to five status queries (attempts 0 through
     * 4); the re-check from the error dialog starts at 1 and runs up to four.
     */
    int printerConnectionRetryCount = 4;

    /**
     * These fields carry the arguments of checkStarPrinterStatus over to mStatusCallback, which
     * Communication.retrieveStatus calls later with only the status. The callback reads them to
     * choose between starting payment, confirming the connection and retrying with the next
     * attempt number.
     */
    public boolean isPlaceOrderTemp = false;

    public boolean isShowConnectionSuccessTemp = false;
    public PrinterDBModel startprinter;
    public String startsettingStr;
    public int startCurrentTryCount = 0;


    /**
     * Receives the StarIO status for the query started in checkStarPrinterStatus. An empty result
     * is reported at once as an offline printer. A readable result with a problem either retries
     * or, once the attempt count reaches printerConnectionRetryCount, shows the error dialog. A
     * clean result continues to payment or to the success dialog.
     */
    private final Communication.StatusCallback mStatusCallback = new Communication.StatusCallback() {
        @Override
        public void onStatus(StarPrinterStatus status) {
            // The progress dialog exists only when the check was started with isShowLoading true,
            // so a failed dismiss is ignored.
            try {
                progressDialogCheckingAnyIssue.dismiss();
            } catch (Exception e) {
            }

            // A null status or a zero raw length means no reply was read. That case skips the
            // retries and goes to the offline error in the else branch.
            if (status != null && status.rawLength != 0) {
                String details = "";

                if (status.offline) {
                    details = "Printer is offline";
                } else {
                    details = "";
                }

                // The later checks overwrite the offline text, so the single reported problem
                // follows this priority: cover open, then paper empty, then paper near empty on
                // either sensor, then offline. For example, an offline printer with its cover open
                // reports only "Printer cover is open".
                if (status.coverOpen) {
                    details = "Printer cover is open";
                } else if (status.receiptPaperEmpty) {
                    details = "Printer is out of paper";
                } else if (status.receiptPaperNearEmptyInner || status.receiptPaperNearEmptyOuter) {
                    details = "Printer is near out of paper.";
                }


                // With no problem, the flags saved by checkStarPrinterStatus decide the next step.
                // The silent start-up check has both flags false and does nothing more.
                if (details.isEmpty()) {
                    if (isPlaceOrderTemp) {
                        startPayment();
                    } else if (isShowConnectionSuccessTemp) {
                        showSuccessConnection();
                    }
                } else {
                    // startCurrentTryCount is the attempt that just finished. Below the limit, the
                    // query repeats with that number plus one, which rewrites the saved fields
                    // with the same values except the count.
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
                // A missing status is shown at once as a printer-type error, with no retry.
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
                errorList.add(new PlaceOrderResponseModel.ErrorInfo("Printer is offline."));
                showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccessTemp);
            }
        }
    };

    /**
     * Handles local broadcasts sent to ".kioskbroadcast". The int extra "action" selects one of
     * the ConstantVariables message codes, and any other code passes through the switch untouched.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            Bundle bundle = intent
                    .getExtras();
            int action = bundle.getInt("action");
            switch (action) {
                // stay logged in / logout prompt
                case ConstantVariables.MSG_ON_SHOW_USER_TIMEOUT_DIALOG:
                    try {
                        // return exits onReceive entirely, so a timeout prompt that arrives while
                        // the screen is paused is dropped, not deferred.
                        if (!mIsForeground) {
                            return;
                        }
                        // The one-element array lets the click lambdas and the delayed runnable
                        // refer to the dialog, because a lambda can only capture effectively final
                        // locals.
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


                        // Settings are read again for each prompt and replace the shared field, so
                        // later dialogs use the same freshly read colors.
                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        stayLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        logoutBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        logoutTV.setTextColor(Color.WHITE);


                        // Staying logged in only extends the idle timer through resetTimer.
                        stayLoginBtn.setOnClickListener(view -> {
                            try {
                                resetTimer();
                                dialog[0].dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });

                        // In this handler, logging out only stops TimerService through logoutUser.
                        // The user data and the cart are not cleared here.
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

                        // The auto-close after 7000 ms also calls resetTimer, so an unanswered
                        // prompt has the same effect as choosing to stay logged in. If the dialog
                        // is already closed, any exception is ignored.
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
                case ConstantVariables.MSG_ON_NOTIFICATION_ALERT_TYPE:
                    try {
                        String alertType = bundle.getString("alertType");
                        // Only alert type "11" triggers a reaction. Any other value, including
                        // null, is ignored because the constant is the receiver of equals.
                        if ("11".equals(alertType)) {
                            showInterruptionDialog("Menu Sync in Progress. Your cart will be cleared. Thank you for your patience.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // internet connected
                case ConstantVariables.MSG_ON_INTERNET_AVAIL:
                    try {
                        // Back online: the indicator turns green and the shared warning dialog
                        // closes if it is open.
                        connectionStatusIndicator.setBackgroundResource(R.drawable.internet_connection_green);
                        if (internetConnectionDialog.isShowing())
                            internetConnectionDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // The no-internet voice is only stopped while this screen is in front,
                        // because only then could it have been started from here.
                        if (mIsForeground)
                            noInternetVoiceHelper.stopVoice();
                    } catch (Exception e) {
                    }
                    break;

                // internet disconnected
                case ConstantVariables.MSG_ON_INTERNET_GONE:
                    try {
                        // isShowWarning is cleared when the user taps UNDERSTOOD in
                        // showInternetDialog or showWarningTextDialog. After that, a disconnect
                        // here only turns the indicator red and plays no voice until the flag is
                        // true again.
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
                case ConstantVariables.MSG_ON_R_U_THERE:
                    try {
                        // Like the logged-in timeout prompt, this prompt is skipped when the
                        // screen is not in front.
                        if (!mIsForeground)
                            return;

                        // The start-new-or-continue prompt is for guests only. A logged-in user
                        // gets the stay-logged-in prompt instead.
                        if (ConstantVariables.currentLoggedInUserData != null) {
                             return;
                        }

                        final Handler handler = new Handler();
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
                        // The bar fills over 10000 ms. Every 50 ms, progress is set to the elapsed
                        // time, so with 3000 ms left it shows 7000 of 10000.
                        progressBar.setMax(10 * 1000);
                        progressBar.setVisibility(View.VISIBLE);
                        CountDownTimer timer = new CountDownTimer(10000, 50) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                progressBar.setProgress((int) (10000 - millisUntilFinished));
                            }

                            @Override
                            public void onFinish() {
                                // The countdown only closes the dialog. The session reset comes
                                // from autoTimeOutRunnable, which is posted for the same 10000 ms
                                // below.
                                dialogDynamicLink[0].dismiss();
                            }
                        }.start();


                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        startNewOrderBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        startNewOrderTV.setTextColor(Color.WHITE);


                        // With no answer within 10 s, the session ends through
                        // onTimeoutGoBack(false), which clears the cart and the user and finishes
                        // this screen.
                        Runnable autoTimeOutRunnable = () -> {
                            try {
                                dialogDynamicLink[0].dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };

                        // Continuing must cancel both the runnable and the countdown, or the
                        // session would still be reset when they fire.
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

                        // Starting a new order removes the pending runnable first, so
                        // onTimeoutGoBack does not run a second time.
                        startNewOrderBtn.setOnClickListener(v -> {
                            try {
                                handler.removeCallbacks(autoTimeOutRunnable);
                                timer.cancel();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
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
                        // A cancelled dialog is treated as starting over: both countdowns stop,
                        // the idle timer is extended and the session ends.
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
                case ConstantVariables.MSG_ON_USER_LOGIN_TIMEOUT:
                    // On login timeout, the applied coupon is removed and the totals are
                    // recalculated. The user data is not changed here.
                    try {
                        removeCoupon();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };

    /**
     * Builds the screen in a fixed order. Views and colors come first, then the item list and the
     * payment types, then setData, which needs the payment adapter. Afterwards it wires the
     * buttons, starts connectivity listening, shows the login or coupon prompt for the is_TALDEDEX
     * flow, schedules a silent printer check and registers the broadcast receiver.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        context = this;
        fontsHelper = new FontsHelper(PaymentActivity.this);
        // Supplies the location colors applied below. Color.parseColor throws
        // IllegalArgumentException on a value it cannot parse, and that would stop onCreate.
        PaymentActivity.this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        // Created once here because showInternetDialog and showWarningTextDialog only change its
        // content and never create it.
        internetConnectionDialog = new Dialog(PaymentActivity.this);

        noInternetVoiceHelper = new NoInternetVoiceHelper(context);

        // Find views
        belowLayout = findViewById(R.id.belowLayout);
        paymentLayout = findViewById(R.id.paymentLayout);
        myltStarBrandingIV = findViewById(R.id.myltStarBrandingIV);
        paymentsRecyclerView = findViewById(R.id.paymentsRecyclerView);
        discountTV=findViewById(R.id.discountTV);
        labelDiscount=findViewById(R.id.labelDiscount);
        labelStarPaymentDiscount=findViewById(R.id.labelStarPaymentDiscount);
        backToCartButton = findViewById(R.id.backToCartButton);
        orderNowBtn = findViewById(R.id.orderNowBtn);
        labelPayment = findViewById(R.id.labelPayment);
        labelSelectPaymentMethod = findViewById(R.id.labelSelectPaymentMethod);
        couponIc = findViewById(R.id.couponIc);
        labelSubTotal = findViewById(R.id.labelSubTotal);
        labelTax = findViewById(R.id.labelTax);
        labelTotal = findViewById(R.id.labelTotal);
        labelCoupon = findViewById(R.id.labelCoupon);
        subTotalTV = findViewById(R.id.subTotalTV);
        taxTV = findViewById(R.id.taxTV);
        totalTV = findViewById(R.id.totalTV);
        labelPaymentOption = findViewById(R.id.labelPaymentOption);
        labelRestServiceCharge = findViewById(R.id.labelRestServiceCharge);
        restServiceChargeTV = findViewById(R.id.restServiceChargeTV);
        // decorView must be set before the no-argument hideSystemUI runs, because that overload
        // uses this field.
        decorView= getWindow().getDecorView();

        topLayout= findViewById(R.id.topLayout);

        dashLineAboveCoupon= findViewById(R.id.dashLineAboveCoupon);
        couponLayout= findViewById(R.id.couponLayout);
        removeCouponBtn= findViewById(R.id.removeBtn);
        couponTV= findViewById(R.id.couponTV);
        userNamePayment = findViewById(R.id.userNamePayment);
        userIcon = findViewById(R.id.userIcon);
        overlayContainer=findViewById(R.id.overlayContainer);

        paymentLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

        labelPayment.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        labelSelectPaymentMethod.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        labelSubTotal.setTextColor(Color.parseColor(lightGrey));
        labelTax.setTextColor(Color.parseColor(lightGrey));
        labelTotal.setTextColor(Color.parseColor(lightGrey));
        labelRestServiceCharge.setTextColor(Color.parseColor(lightGrey));
        restServiceChargeTV.setTextColor(Color.BLACK);
        subTotalTV.setTextColor(Color.BLACK);
        taxTV.setTextColor(Color.BLACK);
        discountTV.setTextColor(Color.BLACK);
        totalTV.setTextColor(Color.BLACK);
        labelPaymentOption.setTextColor(Color.BLACK);
        couponTV.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
        discountTV.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
        labelCoupon.setTextColor(Color.parseColor(lightGrey));
        orderNowBtn.setTextColor(Color.WHITE);

        // splash_animation3 is kept in the field and replayed on couponLayout by setData through
        // showSplashEffectAnimationToView.
        splashEffectAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation3);

        backToCartButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        userIcon.setColorFilter(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        backToCartButton.setIconTint(colorStateList);
        orderNowBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        // Starts or extends the idle timer as soon as the screen opens.
        resetTimer();
        hideSystemUI(getWindow().getDecorView());
        // Shows the logged-in user's first name. For a guest, setData keeps the name view hidden.
        if (ConstantVariables.currentLoggedInUserData != null) {
            UserLoginActivity userLoginActivity = new UserLoginActivity();
            userNamePayment.setText(ConstantVariables.currentLoggedInUserData.getFName());

        }
        //set the adapter of payment item list
        recyclerViewPaymentItem = findViewById(R.id.recyclerViewPaymentItem);
        // Order matters. setData reads paymentTypesRecyclerAdapter.selectedPayment when a discount
        // is shown, so the adapter must exist first. An exception there is swallowed and would
        // leave the lower part of the summary unset.
        setItemListAdapter();
        try {
            setPaymentTypeListAdapter();
        } catch (ParseException e) {
            // The ParseException that setPaymentTypeListAdapter declares is rethrown unchecked, so
            // it would crash onCreate rather than being ignored.
            throw new RuntimeException(e);
        }
        //set the relevant data
        setData();
        //apply custom fonts according to static fonts variable
        fontsHelper.applyFontsToTextView(couponTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelCoupon, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelDiscount, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(removeCouponBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelStarPaymentDiscount, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(backToCartButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelRestServiceCharge, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(restServiceChargeTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelPayment, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelSelectPaymentMethod, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelSubTotal, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelTax, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelTotal, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(orderNowBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelPaymentOption, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(discountTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(subTotalTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(taxTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(totalTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(couponTV, FontsHelper.fontRegular);

        Intent intent =new Intent(context,OrderPlacedActivity.class);

        // Tapping the payment title builds a receipt preview, which showImageDialog shows only in
        // debug mode.
        labelPayment.setOnClickListener(v ->
        {
            try {
                showImageDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        });
        //go back to cart
        backToCartButton.setOnClickListener(view -> {
            try {
                goBack();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        });
        fontsHelper = new FontsHelper(context);

        //on order now click
        orderNowBtn.setOnClickListener(view -> {
            try {
                //check from shared preference whether location is live or not
                boolean ALLOW_KIOSK_ORDER = getSharedPreferences("kiosk", MODE_PRIVATE).getBoolean("AllowKioskOrder", true);
                // Computed up front. A total of exactly 0 that also meets the minimum order skips
                // every payment-method check below and later sends payment type id 3.
                boolean isIgnorePaymentMethod = isIgnorePaymentMethod();
                //if not allowed kiosk order
                if (!ALLOW_KIOSK_ORDER) {
                    //showing warning dialog
                    showWarningTextDialog("Kiosk ordering is unavailable at this moment.");
                    return;
                }
                //check whether order min-max order validation
                if (!checkMinMaxOrderValidation())
                    return;
                // An is_TALDEDEX guest with a blank cart name is sent back to the login prompt,
                // whose SKIP opens the name dialog.
                if (ConstantVariables.is_TALDEDEX && !checkIfUserEnteredNameOrLoggedIn()) {

                  openCouponPrompt();
                    return;
                }
                //this condition is only applicable when user order total is zero after applying the discount.
                if (!isIgnorePaymentMethod) {
                    //if no payment is selected
                    if (paymentTypesRecyclerAdapter.selectedPayment == null) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "Please select payment method");
                        return;
                    }
                    //if payment type list is null
                    if (paymentTypesRecyclerAdapter.getList() == null) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "Please select payment method");
                        return;
                    }
                    //if payment type list is empty
                    if (paymentTypesRecyclerAdapter.getList().isEmpty()) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "No payment methods are available at the moment.");
                        return;
                    }
                    //check if user select star or credit card, and there is no internet
                    if ((paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC")
                            || paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR")) && !InternetConnectionCheckerService.IS_INTERNET_AVAILABLE) {
                        //showing toast
                        Helper.showToastKiosk(PaymentActivity.this, "Please check internet connection!");
                        return;
                    }
                }
                // An exception inside checkOffersValid is swallowed, and the order continues as if
                // no conflict were found.
                try {
                    //check if any offer is valid or not
                    if (!checkOffersValid())
                        return;
                }
                catch (Exception e){

                }

                // Asks for USB permission before the printer check, because a non-Star printer is
                // queried over USB.
                PrinterActivity.checkAndRequestUsbPermission(this);
                //if all validation passes then placing the order
                checkIsAnyPrinterIssueAndPlaceOrder(true, true, false, 0);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        });
        // The user icon opens the login menu for a guest and the logout menu for a logged-in user.
        userIcon.setOnClickListener(v -> {
            try {
                if(ConstantVariables.currentLoggedInUserData == null){
                    showLoginPopupMenu(v);
                }
                else{
                    showLogoutPopupMenu(v);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        });

        // Hides the bars again whenever the fullscreen flag is cleared, for example when a dialog
        // or the keyboard brings them back.
        decorView.setOnSystemUiVisibilityChangeListener
                (visibility -> {
                    // Detect when the system UI is showing
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // Hide the UI again
                        hideSystemUI();
                    }
                });
        hideSystemUI();
        // The indicator layout is added over the whole content. connection_status_indicator is
        // looked up only after that, because it lives in this added layout.
        internetConnectionIndicator = LayoutInflater.from(this).inflate(R.layout.internet_connection, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        addContentView(internetConnectionIndicator, layoutParams);

        connectionStatusIndicator = findViewById(R.id.connection_status_indicator);
        // Registers for network changes. onDestroy removes this listener again.
        ConnectionHelper.setConnectivityListener(this, this);
        // Check internet connection status initially
        boolean isConnected = ConnectionHelper.isInternetConnected(this);
        updateConnectionStatus(isConnected);

        startAnimationOnLoad();
        // In the is_TALDEDEX flow, a guest gets the login prompt with a voice cue 500 ms later,
        // and a logged-in user without a coupon gets the coupon list. Other setups hide the user
        // icon and the coupon row.
        if(ConstantVariables.is_TALDEDEX){

            if(ConstantVariables.currentLoggedInUserData == null){

                hideSystemUI(getWindow().getDecorView());
                openCouponPrompt();
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    playLoginNowVoice();

                }, 500);


            }
            else {
                // A coupon amount of exactly 0 is taken to mean that no coupon is applied.
                if(ConstantVariables.cartModelG.getCouponAmt()==0) {
                    showCouponList();
                }
            }
        }
        else{
            userIcon.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
        // Runs a silent printer check 1500 ms after start. With all flags false, a healthy printer
        // produces no dialog, while a missing or faulty printer still shows the error dialog
        // before anyone orders.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            checkIsAnyPrinterIssueAndPlaceOrder(false, false, false, 0);

        }, 1500);

        // Coupon row behavior: a guest is sent to login, and that result is handled under
        // ORDER_PLACES_SCREEN. A logged-in user removes the current coupon if one is applied;
        // otherwise the coupon list opens.
        couponLayout.setOnClickListener(view -> {

            try {
                if(ConstantVariables.currentLoggedInUserData == null){

                    startActivityForResult(new Intent(PaymentActivity.this, UserLoginActivity.class), ORDER_PLACES_SCREEN);
                }
                else{
                    if(ConstantVariables.cartModelG.getCouponAmt() != 0){
                        removeCoupon();
                    }
                    else{
                        showCouponList();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // The receiver is registered after all views exist, because its handlers use
        // connectionStatusIndicator, fontsHelper and the dialogs.
        registerServiceBroadcast();
        resetTimer();
        PrinterActivity.checkAndRequestUsbPermission(this);
        // This local animation shadows the field of the same name, so the pulsing applies only to
        // the STAR discount label. couponLayout keeps using splash_animation3.
        Animation splashEffectAnimation=new AlphaAnimation(0.5f, 1.0f);
        // Alpha moves from 0.5 to 1.0 over 700 ms, then reverses, with no end.
        splashEffectAnimation.setDuration(700);
        // Make the animation repeat indefinitely
        splashEffectAnimation.setRepeatMode(Animation.REVERSE);
        splashEffectAnimation.setRepeatCount(Animation.INFINITE);
        labelStarPaymentDiscount.startAnimation(splashEffectAnimation);

    }

    /**
     * Checks whether the order satisfies the minimum and maximum order amount validations.
     * Shows warnings if the order falls outside the allowed range for the selected service type.
     * @return true if order is within min-max range or validation passed, false otherwise.
     */
    private boolean checkMinMaxOrderValidation() {
        // A cart with no service (orderTypeId 0 or less), or with a service not found in the
        // location, passes. For a matching service, both ends are inclusive: with min "10" and max
        // "500", a subtotal of 9.99 fails while 10 and 500 pass. The limits go through
        // Double.parseDouble, so a null or non-numeric value throws to the caller.
        if (ConstantVariables.cartModelG.orderTypeId > 0) {
            List<LocationModel.Services> services = ConstantVariables.locationModelG.getServices();
            boolean flagMatchServiceid = false;
            int serviceIndexNo = -1;
            // Linear search; the first service with the same id wins.
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getId() == ConstantVariables.cartModelG.orderTypeId) {
                    flagMatchServiceid = true;
                    serviceIndexNo=i;
                    break;
                }
            }
            if (flagMatchServiceid) {
                double minOrder = Double.parseDouble(services.get(serviceIndexNo).getMinOrder());
                //check whether order cost is must be more than minimum order amount
                if (minOrder > ConstantVariables.cartModelG.subtotal) {
                    //This order cost is must be more than x dollars (x is min order amount)
                    showWarningTextDialog("Order Cost Must be More Than " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(minOrder));
                    return false;
                }

                double maxOrder = Double.parseDouble(services.get(serviceIndexNo).getMaxOrder());
                //check whether order cost is must be less than the maximum order amount
                if (maxOrder < ConstantVariables.cartModelG.subtotal) {
                   //This order cost is must be less than x dollars (x is max order amount)
                    showWarningTextDialog("Order Cost Must be Less Than " + ConstantVariables.LOCATION_CURRENCY+Helper.getTwoDecimalDouble(maxOrder));
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Checks whether the order satisfies the minimum order amount validation
     * for the selected service type, without showing any warning.
     * @return true if order is above or equal to min order amount or validation passed, false otherwise.
     */
    private boolean checkMinOrderValidation() {
        // Uses the same lookup and minimum rule as checkMinMaxOrderValidation but shows no dialog,
        // so setData and isIgnorePaymentMethod can call it on every refresh.
        if (ConstantVariables.cartModelG.orderTypeId > 0) {
            List<LocationModel.Services> services = ConstantVariables.locationModelG.getServices();
            boolean flagMatchServiceid = false;
            int serviceIndexNo = -1;
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getId() == ConstantVariables.cartModelG.orderTypeId) {
                    flagMatchServiceid = true;
                    serviceIndexNo=i;
                    break;
                }
            }
            if (flagMatchServiceid) {
                double minOrder = Double.parseDouble(services.get(serviceIndexNo).getMinOrder());
                if (minOrder > ConstantVariables.cartModelG.subtotal) {
                    String t = "Order Cost Must be More Than " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(minOrder);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns false only for a guest whose cart name is blank after trimming. A logged-in user
     * passes, and any exception, such as one from a null name, leaves the result true.
     */
    private boolean checkIfUserEnteredNameOrLoggedIn() {
        boolean status=true;

        try {
            if(ConstantVariables.currentLoggedInUserData==null) {
                if (ConstantVariables.cartModelG.getfName().trim().isEmpty()) {
                    status = false;
                }
            }

        }
        catch (Exception e){

        }

        return status;
    }


    /**
     * Checks whether the payment method should be ignored for the current order.
     * <p>
     * This is true only if:
     * <ul>
     *   <li>The total amount after discount/coupon is 0</li>
     *   <li>Minimum order validation passes</li>
     * </ul>
     */
    public boolean isIgnorePaymentMethod() {
        // The zero test is an exact double comparison. When the minimum order is not met, the
        // payment list stays required even for a zero total.
        return ConstantVariables.cartModelG.getTotalAmount() == 0 && checkMinOrderValidation();
    }

    /**
     * Checks whether any applied offer conditions are violated.
     * Validates best discount, coupon, and discount-coupon conditions.
     *
     * Returns true if all conditions are satisfied, otherwise shows a dialog and returns false.
     */
    public boolean checkOffersValid() {
        //specialItem is item which has special offer with name, discount allowed, coupon allowed
        CartModel.ItemListCart specialItem = null;
        //check if any items has special offer or not
        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            if (ConstantVariables.cartModelG.getItemList().get(i).getSpecialOffer() != null) {
                specialItem = ConstantVariables.cartModelG.getItemList().get(i);
                break;

            }
        }
        boolean isDiscount = false;
        LocationModel.Discounts disc = null;
        //Check if any kind of discount has applied on the order or not.
        if (ConstantVariables.cartModelG.getDiscountDetails() != null) {
            disc = ConstantVariables.cartModelG.getDiscountDetails();
            isDiscount = true;
        }
        boolean isCoupon = false;
        CartModel.CartCoupons coupon = null;
        //coupon check
        if (ConstantVariables.cartModelG.getCouponDetails() != null) {
            coupon = ConstantVariables.cartModelG.getCouponDetails();
            isCoupon = true;
        }
        //this condition to check whether order contain special item and contain special offer and also discount applied
        //and discount is not allowed with special item then show the dialog
        if (specialItem != null && isDiscount && specialItem.getSpecialOffer().AllowDiscount!=null
                &&specialItem.getSpecialOffer().AllowDiscount.equalsIgnoreCase("f")) {
            showAllDiscounts(specialItem, disc, coupon, 1);
            return false;
        }
        //this condition to check whether order contain special item and contain special offer and also coupon applied
        //and coupon is not allowed with special item then show the dialog
        else if (specialItem != null && isCoupon && specialItem.getSpecialOffer().AllowCoupon!=null
                &&specialItem.getSpecialOffer().AllowCoupon.equalsIgnoreCase("f")) {
            showAllDiscounts(specialItem, disc, coupon, 2);


            return false;
        }
        //when both discount and coupon applied and it is not allowed so then showing the dialog
        else if (isDiscount && isCoupon && disc.getCoupon().equals("F")) {
            showAllDiscounts(specialItem, disc, coupon,3);
            return false;
        }

        return true;
    }



    /**
     * Displays the receipt image in a custom dialog (debug mode only).
     * Generates the receipt bitmap, sets it to an ImageView,
     * applies themed colors, and allows the dialog to be dismissed.
     */
    public void showImageDialog() {

        // The dialog and the receipt bitmap are built on every tap, but the dialog is shown only
        // when ConstantVariables.isDebugMode is set.
        Dialog dialog = new Dialog(context);

            int screenWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            int screenHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(screenWidth, screenHeight);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

            // Apply animation
            layoutParams.windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LayoutInflater inflater = LayoutInflater.from(context);

            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.image_dialog, null);
            dialog.setContentView(dialogView);
        // Builds the receipt image from the current cart and the logged-in user data, which is
        // null for a guest.
        Bitmap  receiptBitmap = MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, ConstantVariables.currentLoggedInUserData, true);
            // Set OK button click action
            LinearLayout okBtn = dialogView.findViewById(R.id.okBtn);
            ImageView imageOfDialog =dialogView.findViewById(R.id.imageOfDialog);
            imageOfDialog.setImageBitmap(receiptBitmap);
            okBtn.setBackgroundColor(Color.parseColor(PaymentActivity.this.deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            okBtn.setOnClickListener((v) -> {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            if (ConstantVariables.isDebugMode) {
                dialog.show();
            }

    }

    /**
     * Shows the filtered payment types in a single-column list. When exactly one type is
     * available, it is preselected and written to cartModelG.paymentMethodType, so the user can
     * order without tapping it. The discount loop after that only writes log lines and changes no
     * state.
     */
    private void setPaymentTypeListAdapter() throws ParseException {
        ArrayList<LocationModel.PaymentTypes> paymentTypes = this.getKioskPaymentTypes();
        this.paymentTypesRecyclerAdapter = new PaymentTypesRecyclerAdapter(paymentTypes, this.context, this);
        // Span count 1 with orientation 1, which is RecyclerView.VERTICAL.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.context, 1, 1, false);
        this.paymentsRecyclerView.setLayoutManager(layoutManager);
        this.paymentsRecyclerView.setAdapter(this.paymentTypesRecyclerAdapter);

        paymentsRecyclerView.setNestedScrollingEnabled(false);
        // Items slide in from the right while fading in, once each time the list is laid out.
        AnimationSet animSet = new AnimationSet(true);
        Animation slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animSet.addAnimation(slideInLeftAnimation);
        animSet.addAnimation(fadeInAnimation);
        LayoutAnimationController controller = new LayoutAnimationController(animSet);
        this.paymentsRecyclerView.setLayoutAnimation(controller);
        paymentsRecyclerView.scheduleLayoutAnimation();
        if (paymentTypes.size() == 1) {
            this.paymentTypesRecyclerAdapter.selectedPayment = paymentTypes.get(0);

            ConstantVariables.cartModelG.paymentMethodType = this.paymentTypesRecyclerAdapter.selectedPayment.getType();
            this.paymentTypesRecyclerAdapter.notifyDataSetChanged();


        }
        int serviceTypeG = ConstantVariables.selectedServiceTypeG.getId();


        SharedPreferences preferences = this.context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String locationCurrentDate = preferences.getString("locationCurrentDate", "");


        ArrayList<LocationModel.Discounts> discounts = new ArrayList<>();
        discounts = ConstantVariables.locationModelG.getDiscounts();
        ConstantVariables.locationModelG.setDiscounts(discounts);
        Log.d("discount array list", discounts.toString());
        for (int i = 0; i < discounts.size(); i++) {
            LocationModel.Discounts Dis = discounts.get(i);
            LocationModel.Discounts.Lookup lookup = Dis.getLookup();
            String lookupName = "";
            if (lookup.getLookupName() != null) {
                lookupName = lookup.getLookupName();
                if (lookupName.contains("Payment")) {

                }
            }

            ArrayList<LocationModel.Discounts.PaymentType> paymentTypesL = Dis.getPaymentTypes();


            if (Dis.getPaymentTypes() != null) {
                Log.d("payment types", Dis.getPaymentTypes().toString());
                for (int j = 0; j < paymentTypesL.size(); j++) {
                    LocationModel.Discounts.PaymentType pt = paymentTypesL.get(j);
                    Log.d("payment type pt", pt.getName());
                    Log.d("payment type pt", String.valueOf(pt.getId()));

                }
            } else {
                Log.d("payment types", "null");
            }


        }


    }

    /**
     * Returns the discount that a STAR-type payment would give on the current subtotal. A location
     * discount counts when the subtotal reaches its MinAmt, its lookup name contains "Payment" and
     * one of its payment types has id 25 or 19; CartHelper.calStarDiscAmt computes the amount. If
     * several discounts match, the last one in the list wins. Any exception ends the loop and
     * returns the amount found so far, or 0.0 if none.
     */
    public  Double getStarDiscountAmount() {
        Double sAmt=0.0;

        ArrayList<LocationModel.Discounts> discounts = new ArrayList<>();
        discounts = ConstantVariables.locationModelG.getDiscounts();
        try {
            for (int i = 0; i < discounts.size(); i++) {

                LocationModel.Discounts Dis = discounts.get(i);
                double subTotal = ConstantVariables.cartModelG.subtotal;

                LocationModel.Discounts.Lookup lookup = Dis.getLookup();
                double minAmt = Dis.MinAmt;

                // Inclusive threshold: with MinAmt 15, a subtotal of 15 qualifies and 14.99 does
                // not.
                if (subTotal >= minAmt) {
                    String lookupName = "";
                    if (lookup.getLookupName() != null) {
                        lookupName = lookup.getLookupName();
                        if (lookupName.contains("Payment")) {

                            ArrayList<LocationModel.Discounts.PaymentType> paymentTypesL = Dis.getPaymentTypes();
                            if (Dis.getPaymentTypes() != null) {
                                Log.d("payment types", Dis.getPaymentTypes().toString());
                                for (int j = 0; j < paymentTypesL.size(); j++) {
                                    LocationModel.Discounts.PaymentType pt = paymentTypesL.get(j);
                                    Log.d("payment type pt", pt.getName());
                                    // Each matching payment type recomputes the same discount, so
                                    // duplicate ids do not add up.
                                    if (pt.getId()==25 || pt.getId()==19) {
                                        sAmt=CartHelper.calStarDiscAmt(Dis);
                                    }

                                }
                            } else {
                                Log.d("payment types", "null");
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return sAmt;
    }

    /**
     * Builds the list shown to the user from the location's payment types, keeping those whose id
     * is enabled for the selected service. At most one of each kind is added, the first match in
     * location order, in the fixed order STAR, CC, "$$". The first two appear only when
     * Helper.isDorterioAvailable returns true. Example: location types CC id 2, "$$" id 3 and STAR
     * id 5 with service ids 2 and 3 give [CC, "$$"], or only ["$$"] without the terminal.
     */
    public ArrayList<LocationModel.PaymentTypes> getKioskPaymentTypes() {
        ArrayList<LocationModel.PaymentTypes> paymentTypes = new ArrayList<>();
        ArrayList<LocationModel.Services.Payment> servicePaymentTypes = new ArrayList<>();
        paymentTypes = ConstantVariables.locationModelG.getPaymentTypes();

        servicePaymentTypes = ConstantVariables.selectedServiceTypeG.getPayment();

        ArrayList<Integer> servicePaymentTypesIds = new ArrayList<>();
        // The ids are collected once, so the checks below are simple contains calls.
        for (int i = 0; i < servicePaymentTypes.size(); i++) {
            servicePaymentTypesIds.add(servicePaymentTypes.get(i).getId());
        }
        ArrayList<LocationModel.PaymentTypes> paymentTypesAvalble = new ArrayList<>();
        // STAR and CC are offered only when Helper.isDorterioAvailable is true. "$$" does not depend
        // on it.
        if (Helper.isDorterioAvailable(this.context)) {
            for (int j = 0; j < paymentTypes.size(); j++) {
                if (paymentTypes.get(j).getType().equalsIgnoreCase("STAR") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                    paymentTypesAvalble.add(paymentTypes.get(j));
                    break;
                }
            }
        }
        if (Helper.isDorterioAvailable(this.context)) {
            for (int j = 0; j < paymentTypes.size(); j++) {
                if (paymentTypes.get(j).getType().equalsIgnoreCase("CC") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                    paymentTypesAvalble.add(paymentTypes.get(j));
                    break;
                }
            }
        }


        for (int j = 0; j < paymentTypes.size(); j++) {
            if (paymentTypes.get(j).getType().equalsIgnoreCase("$$") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                paymentTypesAvalble.add(paymentTypes.get(j));
                break;
            }
        }


        for (int i = 0; i < paymentTypesAvalble.size(); i++) {
            Log.d("msg", "########payment types avail: type: " + paymentTypesAvalble.get(i).getType() + "  id: " + paymentTypesAvalble.get(i).getId() + "  name: " + paymentTypesAvalble.get(i).getName());
        }
        return paymentTypesAvalble;
    }

    /**
     * True only when Helper.isDorterioAvailable passes and the given list has a STAR entry. A null
     * list or any exception gives false.
     */
    public boolean getISMltrySTARAvail(ArrayList<LocationModel.PaymentTypes> paymentTypes) {
        boolean isMIL = false;

        try {
            if (Helper.isDorterioAvailable(this.context)) {
                for (int j = 0; j < paymentTypes.size(); j++) {
                    if (paymentTypes.get(j).getType().equalsIgnoreCase("STAR")) {
                        isMIL = true;
                        break;
                    }
                }

            }
        } catch (Exception e) {

        }
        return isMIL;
    }

    private void showLogoutPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.user_profile_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // handleMenuItemClick decides whether the click is consumed.
                return handleMenuItemClick(item);

            }
        });

        popupMenu.show();
    }

    /**
     * Every item in this menu opens UserLoginActivity under the ORDER_PLACES_SCREEN code, and the
     * returned coupon flags are handled in onActivityResult. The decor listener set here replaces
     * the one from onCreate and has the same re-hide behavior.
     */
    private void showLoginPopupMenu(View view) {
        hideSystemUI();
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.user_profile_menus, popupMenu.getMenu());
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {

            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // UI is visible, hide it
                hideSystemUI();
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PaymentActivity.this, UserLoginActivity.class);
                startActivityForResult(intent, ORDER_PLACES_SCREEN);

                return true;


            }
        });

        popupMenu.show();
        hideSystemUI();
    }

    /**
     * Handles only action_logout: UserLogoutHelper performs the logout and the displayed name is
     * cleared. Any other item returns false and is not consumed.
     */
    private boolean handleMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {

            UserLogoutHelper userLogoutHelper = new UserLogoutHelper(context);
            userLogoutHelper.logOut();
            // clear user name
            userNamePayment.setText("");

            return true;
        }

        return false;
    }

    public void playLoginNowVoice() {
        // A new helper is created for each prompt.
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.LoginNow_voice);
    }

    public void playCouponAddedVoice() {
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.CouponAdded_voice);
    }

    /**
     * Asks a guest for an order name. The cart name is cleared first, so the order-button check
     * fails until a non-blank name is saved. The SAVE label and its container run the same
     * handler: the text goes through isValidName, an invalid name shows a toast and keeps the
     * dialog open, and a valid one closes it. In both cases the typed text is written to the cart.
     */
    public void getUserName() {
        ConstantVariables.cartModelG.setfName("");
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        Dialog askUserName = new Dialog(this.context);
        askUserName.setContentView(R.layout.dialog_get_user_name);
        askUserName.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        askUserName.setCancelable(false);
        askUserName.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        // Eight radii, an x and y pair for each of the four corners, all 30 px.
        float[] topCorners1 = {30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f};
        drawable.setCornerRadii(topCorners1);
        askUserName.getWindow().setBackgroundDrawable(drawable);

        TextView labelEnterName = askUserName.findViewById(R.id.labelEnterName);
        LinearLayout confirmBtn = askUserName.findViewById(R.id.nextBtn);
        TextView confirmBtnText = askUserName.findViewById(R.id.nextBtnText);
        EditText editTextUserName = askUserName.findViewById(R.id.editTextUserName);

        // Turning off long-click and selection removes the copy/paste menu from the name field.
        editTextUserName.setLongClickable(false);
        editTextUserName.setTextIsSelectable(false);

        labelEnterName.setText("Please enter a name for this order");
        confirmBtnText.setText("SAVE");
        confirmBtnText.setTextColor(this.context.getResources().getColor(R.color.white));
        labelEnterName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));


        this.fontsHelper = new FontsHelper(this);
        this.fontsHelper.applyFontsToTextView(labelEnterName, this.fontsHelper.fontRegular);

        this.fontsHelper.applyFontsToTextView(confirmBtnText, this.fontsHelper.fontRegular);

        confirmBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Saving counts as activity for the idle timer.
                    resetTimer();
                    enteredUSerName = editTextUserName.getText().toString();

                    boolean isValid = isValidName(enteredUSerName);
                    Log.d("is valid name ", String.valueOf(isValid));
                    if (!isValid) {
                        Helper.showToastKiosk(context, "please enter valid name");
                    } else {
                        askUserName.dismiss();

                    }
                    ConstantVariables.cartModelG.setfName(enteredUSerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    enteredUSerName = editTextUserName.getText().toString();

                    boolean isValid = isValidName(enteredUSerName);
                    Log.d("is valid name ", String.valueOf(isValid));
                    if (!isValid) {
                        Helper.showToastKiosk(context, "please enter valid name");
                    } else {
                        askUserName.dismiss();

                    }
                    ConstantVariables.cartModelG.setfName(enteredUSerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editTextUserName.requestFocus();
        hideSystemUI(askUserName.getWindow().getDecorView());
        askUserName.show();
        DialogTouchListener.attach(askUserName, this);
    }

    /**
     * Login-or-skip prompt. LOGIN opens UserLoginActivity under ORDER_PLACES_SCREEN, and that
     * result may open the coupon list. SKIP, on either the text or its container, closes this
     * dialog and opens getUserName so a guest can still give an order name. The dialog cannot be
     * cancelled, so the user must pick one of the two.
     */
    private void openCouponPrompt() {

        this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        Dialog dialogWarning = new Dialog(this.context);
        dialogWarning.setContentView(R.layout.dialog_coupon_prompt);
        dialogWarning.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        float[] topCorners1 = {30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f};
        drawable.setCornerRadii(topCorners1);
        dialogWarning.getWindow().setBackgroundDrawable(drawable);

        TextView titleText = dialogWarning.findViewById(R.id.titleText);
        TextView errorText = dialogWarning.findViewById(R.id.errorText);
        LinearLayout rejectBtn = dialogWarning.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialogWarning.findViewById(R.id.confirmBtn);
        TextView rejectBtnText = dialogWarning.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialogWarning.findViewById(R.id.confirmBtnText);

        titleText.setText("Login now to find your coupons and earn points.");
        errorText.setText("");
        rejectBtnText.setText("SKIP");
        confirmBtnText.setText("LOGIN");

        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(this.context.getResources().getColor(R.color.white));
        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));


        this.fontsHelper = new FontsHelper(this);
        this.fontsHelper.applyFontsToTextView(titleText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(errorText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(rejectBtnText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(confirmBtnText, this.fontsHelper.fontRegular);
        rejectBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    getUserName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    getUserName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    Intent intent = new Intent(PaymentActivity.this, UserLoginActivity.class);
                    startActivityForResult(intent, ORDER_PLACES_SCREEN);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);
        hideSystemUI(dialogWarning.getWindow().getDecorView());
        dialogWarning.show();


        DialogTouchListener.attach(dialogWarning, PaymentActivity.this);


    }

    /**
     * Opens the coupon bottom sheet with the coupons from getSortedCoupons and a code search. The
     * dialog is kept in dialogCoupons so that applyCoupon and removeCoupon can close it. It cannot
     * be cancelled; the close button and its label dismiss it.
     */
    public void showCouponList() {


        this.dialogCoupons = new BottomSheetDialog(PaymentActivity.this.context);
        dialogCoupons.setContentView(R.layout.dialog_coupon_list);
        dialogCoupons.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogCoupons.setCancelable(false);
        dialogCoupons.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        dialogCoupons.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        RecyclerView couponRecyclerView = dialogCoupons.findViewById(R.id.recyclerViewCoupons);
        LinearLayout rejectBtn = dialogCoupons.findViewById(R.id.rejectBtn);
        TextView titleText = dialogCoupons.findViewById(R.id.titleText);
        TextView rejectBtnText = dialogCoupons.findViewById(R.id.rejectBtnText);
        LinearLayout searchCoupon = dialogCoupons.findViewById(R.id.searchCoupon);
        EditText searchCouponET = dialogCoupons.findViewById(R.id.searchCouponET);
        MaterialButton searchCouponBtn = dialogCoupons.findViewById(R.id.searchCouponBtn);

        searchCouponET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key input counts as activity for the idle timer
                resetTimer();
                return false; // Let the keyboard event continue to be processed
            }
        });
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        // Lists only the coupons that Helper.isCouponAvailable accepts, largest discount value
        // first.
        couponDataModels = getSortedCoupons();

        CouponListRecyclerAdapter couponListRecyclerAdapter = new CouponListRecyclerAdapter(couponDataModels, PaymentActivity.this.context, PaymentActivity.this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(PaymentActivity.this.context, 1, 1, false);
        couponRecyclerView.setLayoutManager(layoutManager);
        couponRecyclerView.setItemAnimator(new DefaultItemAnimator());
        couponRecyclerView.setAdapter(couponListRecyclerAdapter);


        this.fontsHelper = new FontsHelper(this.context);
        this.fontsHelper.applyFontsToTextView(titleText, this.fontsHelper.fontRegular);

        this.fontsHelper.applyFontsToTextView(rejectBtnText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(searchCouponBtn, this.fontsHelper.fontRegular);

        this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        searchCouponBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogCoupons.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        searchCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The code is trimmed. An empty code only shows a toast; otherwise
                    // searchCoupon looks it up.
                    String cpnCode = searchCouponET.getText().toString().trim();
                    if (cpnCode.isEmpty()) {
                        Helper.showToastKiosk(context, "Pleaser enter coupon code");
                        return;
                    }
                    searchCoupon(cpnCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rejectBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogCoupons.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        hideSystemUI(dialogCoupons.getWindow().getDecorView());
        DialogTouchListener.attach(dialogCoupons, PaymentActivity.this);
        dialogCoupons.show();
        DialogTouchListener.attach(dialogCoupons, PaymentActivity.this);


    }


    /**
     * Returns an empty string when the coupon can be applied, otherwise one message. The checks
     * run in order and a later failure overwrites an earlier one, so "Coupon Used" beats the
     * minimum-amount message, which beats "Coupon Expired". Any exception ends the checks and
     * returns the message built so far.
     */
    private String getSearchCouponValidationMessage(CouponDataModel couponData) {
        String errorMessage = "";
        try {
            String expDate = couponData.getExpDate();
            SharedPreferences preferences = this.context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
            // locationCurrentDate is the server date saved under this key, for example by
            // getNewTokenDoLoginAndPlaceOrder. Both it and the expiry must match "MM/dd/yyyy
            // HH:mm:ss".
            String currentDate = preferences.getString("locationCurrentDate", "");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            // A missing or malformed "locationCurrentDate" parses to null, so only the expiry
            // check is skipped; the minimum-amount and usage checks still run.
            Date currentDt = dateFormat.parse(currentDate, new ParsePosition(0));
            Date expDt = dateFormat.parse(expDate, new ParsePosition(0));
            if (currentDt != null && expDt != null) {
                // An expiry equal to the current time is not after it, so the coupon is still
                // accepted at that exact second.
                if (currentDt.after(expDt)) {


                    // return expired msg
                    errorMessage = "Coupon Expired";

                } else if (currentDt.before(expDt)) {

                    // not expired, no message

                }
            }
            double subTotal = 0.0;
            // The minimum is compared with the total plus any coupon already applied, which is the
            // total before that coupon. Example: with a minimum of 15 and a total of 9 with no
            // coupon, 15 > 9, so the message asks for 6.00 more.
            subTotal = Double.parseDouble(couponData.getMinOrderAmt());
            double cartSubtotal = 0.0;
            cartSubtotal = ConstantVariables.cartModelG.getTotalAmount() + ConstantVariables.cartModelG.getCouponAmt();
            if (subTotal > cartSubtotal) {
                double amtFr = subTotal - cartSubtotal;
                errorMessage = "Add items worth " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(amtFr) + " more to unlock";
            }

            // A remaining use count of zero or less marks the coupon as used.
            if (couponData.getUsageCountLeft() <= 0) {

                errorMessage = "Coupon Used";

            }


        } catch (Exception e) {

        }

        return errorMessage;
    }

 
    /**
     * Looks up a typed code among the location coupons, ignoring case and trimming the stored
     * code. Coupons whose CType contains "Specific" are searched before those whose CType is
     * exactly "Generic"; other types are never matched. The first match is validated and then
     * either applied or explained in a toast, and the search stops. No toast appears when nothing
     * matches.
     */
    private void searchCoupon(String searchCouponCode) {
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        ArrayList<LocationModel.Coupons> couponDataModelsAvailable = ConstantVariables.locationModelG.getCoupons();


        ArrayList<LocationModel.Coupons> couponSpe = new ArrayList<>();
        ArrayList<LocationModel.Coupons> couponGen = new ArrayList<>();

        for (int i = 0; i < couponDataModelsAvailable.size(); i++) {
            // getCType is read outside the per-coupon try, so a coupon with no type throws out of
            // this method into the search button's catch.
            String cType = couponDataModelsAvailable.get(i).getCType().trim();
            Log.d("ctype", cType);
            if ((cType.contains("Specific"))) {
                couponSpe.add(couponDataModelsAvailable.get(i));
            }
            if (cType.equals("Generic")) {
                couponGen.add(couponDataModelsAvailable.get(i));
            }
        }

        Log.d("cpn specific out", couponSpe.toString());
        Log.d("cpn generic out", couponGen.toString());


        // An error on one coupon, such as a null code, skips that coupon and the loop continues.
        for (int i = 0; i < couponSpe.size(); i++) {
            try {
                LocationModel.Coupons couponsData = couponSpe.get(i);
                String couponCodeServer = couponSpe.get(i).getCouponCode().trim();
                if (couponCodeServer.equalsIgnoreCase(searchCouponCode)) {
                    int id = couponsData.Id;
                    String startDate = couponsData.StartDate;
                    String eDate = couponsData.EndDate;
                    String description = couponsData.Description;
                    String couponCode = couponsData.CouponCode;
                    String type = couponsData.Type;
                    double discount = couponsData.Discount;
                    String presTax = couponsData.PreTax;
                    String min = couponsData.MinOrderAmt + "";
                    String ctype = couponsData.CType;

                    // Builds the same model the coupon list uses, so
                    // getSearchCouponValidationMessage and applyCoupon treat searched and listed
                    // coupons alike.
                    CouponDataModel couponDataModel = new CouponDataModel(id, startDate, eDate, "", "", 1, "", description, couponCode, type, discount, presTax, "", min, "");
                    String errorMsg = getSearchCouponValidationMessage(couponDataModel);
                    if (!errorMsg.isEmpty()) {
                        Helper.showToastKiosk(context, errorMsg);
                    } else {
                        applyCoupon(couponDataModel, ctype);
                    }
                    return;
                }
            } catch (Exception e) {

            }
        }

        for (int i = 0; i < couponGen.size(); i++) {
            try {
                LocationModel.Coupons couponsData = couponGen.get(i);
                String couponCodeServer = couponGen.get(i).getCouponCode().trim();
                if (couponCodeServer.equalsIgnoreCase(searchCouponCode)) {
                    int id = couponsData.Id;
                    String startDate = couponsData.StartDate;
                    String eDate = couponsData.EndDate;
                    String description = couponsData.Description;
                    String couponCode = couponsData.CouponCode;
                    String type = couponsData.Type;
                    double discount = couponsData.Discount;
                    String presTax = couponsData.PreTax;
                    String min = couponsData.MinOrderAmt + "";
                    String ctype = couponsData.CType;

                    CouponDataModel couponDataModel = new CouponDataModel(id, startDate, eDate, "", "", 1, "", description, couponCode, type, discount, presTax, "", min, "");
                    String errorMsg = getSearchCouponValidationMessage(couponDataModel);
                    if (!errorMsg.isEmpty()) {
                        Helper.showToastKiosk(context, errorMsg);
                    } else {
                        applyCoupon(couponDataModel, ctype);
                    }
                    return;
                }
            } catch (Exception e) {

            }
        }


    }


    /**
     * Keeps the fetched coupons that Helper.isCouponAvailable accepts, dropping any that throw,
     * and sorts them by raw discount value, highest first. The value is compared as is, so a "$"
     * coupon of 5 sorts below a "%" coupon of 10.
     */
    public ArrayList<CouponDataModel> getSortedCoupons() {
        ArrayList<CouponDataModel> couponDataModelsAvailable = ConstantVariables.couponDataModels;
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        for (int i = 0; i < couponDataModelsAvailable.size(); i++) {
            try {
                boolean availableorG = Helper.isCouponAvailable(context, couponDataModelsAvailable.get(i));

                if (availableorG) {
                    couponDataModels.add(couponDataModelsAvailable.get(i));
                }
            } catch (Exception e) {

            }
        }

        Collections.sort(couponDataModels, new Comparator<CouponDataModel>() {
            @Override
            public int compare(CouponDataModel d1, CouponDataModel d2) {
                return Double.compare(d2.getDiscount(), d1.getDiscount());
            }
        });
        return couponDataModels;
    }

    /**
     * Applies a coupon to the global cart and refreshes the screen. A "$" coupon uses its value as
     * the amount, a "%" coupon takes that share of the current total, and any other type gives 0.
     * Example: 10% of a total of 25.00 gives 2.5. The amount and details are stored before
     * CartHelper.calculateCart runs; then the summary and item list are redrawn and the coupon
     * voice plays.
     */
    public void applyCoupon(CouponDataModel couponDataModel, String cType) {
        try {
            // dialogCoupons is null when no list was ever opened, and any error from dismiss is
            // ignored.
            dialogCoupons.dismiss();
        } catch (Exception e) {

        }
        int custCouponId = couponDataModel.getCustCouponId();
        String issueDate = couponDataModel.getIssueDate();
        String expDate = couponDataModel.getExpDate();
        String useDate = couponDataModel.getUseDate();
        String status = couponDataModel.getStatus();
        int usageCountLeft = couponDataModel.getUsageCountLeft();
        String name = couponDataModel.getName();
        String description = couponDataModel.getDescription();
        String couponCode = couponDataModel.getCouponCode();
        String type = couponDataModel.getType();
        double discount = couponDataModel.getDiscount();
        String preTax = couponDataModel.getPreTax();
        String active = couponDataModel.getActive();
        String minOrderAmt = couponDataModel.getMinOrderAmt();
        String couponImage = couponDataModel.getCouponImage();

        CartModel.CartCoupons cartCoupons = new CartModel.CartCoupons(custCouponId, issueDate, expDate, useDate, status, usageCountLeft, name, description, couponCode, type, discount, preTax, active, minOrderAmt, couponImage, "", cType);

        //amount deduction
        if (type.equals("$")) {
            // flat amount, used as is
        } else if (type.equals("%")) {
            // The percentage uses getTotalAmount as it stands before this coupon is recalculated
            // into the cart.
            double totalAmt = ConstantVariables.cartModelG.getTotalAmount();
            discount = discount * (totalAmt / 100.0);
        } else {
            discount = 0;
        }

        ConstantVariables.cartModelG.setCouponAmt(discount);
        ConstantVariables.cartModelG.setCouponDetails(cartCoupons);
        CartHelper.calculateCart();
        setData();
        setItemListAdapter();
        playCouponAddedVoice();

    }


    /**
     * Shows the conflict dialog for checkOffersValid. Type 1 offers the special item against the
     * payment discount, type 2 the special item against the coupon, and type 3 the payment
     * discount against the coupon. Each choice removes the other offer from the global cart,
     * recalculates and redraws. When the cart ends up empty, the screen returns to the cart. The
     * close button keeps everything and leaves the order unplaced.
     */
    public void showAllDiscounts(CartModel.ItemListCart itemListCart, LocationModel.Discounts discounts,  CartModel.CartCoupons cartCoupons, int type) {
        resetTimer();

        showDiscount = new Dialog(context);
        showDiscount.setContentView(R.layout.dialog_show_discount);
        showDiscount.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        showDiscount.setCancelable(false);
        showDiscount.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        showDiscount.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout rejectBtn = showDiscount.findViewById(R.id.rejectBtn);
        TextView titleText = showDiscount.findViewById(R.id.titleText);
        TextView rejectbtnText = showDiscount.findViewById(R.id.rejectBtnText);

        RelativeLayout specialItemDiscL = showDiscount.findViewById(R.id.specialItemDisc);
        RelativeLayout paymentTypedL = showDiscount.findViewById(R.id.paymentTypeDisc);
        TextView specialItemDiscTV = showDiscount.findViewById(R.id.specialItemDiscTV);
        RelativeLayout couponDiscL = showDiscount.findViewById(R.id.couponDisc);
        TextView couponDiscTV = showDiscount.findViewById(R.id.couponDiscTV);
        TextView paymentDiscTV = showDiscount.findViewById(R.id.paymentTypeDiscTV);
        TextView allDiscountTV = showDiscount.findViewById(R.id.discountMsg);

        String s = "Both of the following discounts cannot be applied at once. Please select any one of the two";
        allDiscountTV.setText(s);

        String s1 = "";
        if(itemListCart != null){
            String name = itemListCart.getName();
            if(itemListCart.getSpecialOffer()!= null ){
                s1 = "Keep special Item\n"+name;
            }else{
                s1 = "keep Cart Only";
            }
        }
        specialItemDiscTV.setText(s1);

        if(discounts != null){
            String discName = discounts.getLookup().getLookupName();
            String discVal = "";
            String discValS = discounts.getType();

            // A "%" value is multiplied by 100 for display, so 0.1 reads "10.0%". Other types show
            // the currency symbol before the raw value, such as "$2.0".
            if (discValS.equals("%")) {
                discValS = discounts.getDisc() * 100.0 + "%";
            } else {
                discValS = ConstantVariables.locationModelG.getCurrencyDetail().getSymbol() + discounts.getDisc();
            }

            if (!discValS.isEmpty()) {
                discVal = " " + discValS;
                discName = discounts.getLookup().getLookupName() + "" + discVal;
            }

            paymentDiscTV.setText("Use Payment type discount\n"+discName);
        }

        String couponDiscVa = "";
        if(cartCoupons != null){
            couponDiscVa = cartCoupons.getName();
        }
        couponDiscTV.setText("apply coupon to get discount\n"+couponDiscVa);


        // Only the two rows that belong to the conflict type are made visible.
        if (type == 1) {
            specialItemDiscL.setVisibility(View.VISIBLE);
            specialItemDiscTV.setVisibility(View.VISIBLE);
            paymentTypedL.setVisibility(View.VISIBLE);
            paymentDiscTV.setVisibility(View.VISIBLE);
        }

        if (type == 2) {
            specialItemDiscL.setVisibility(View.VISIBLE);
            specialItemDiscTV.setVisibility(View.VISIBLE);
            couponDiscL.setVisibility(View.VISIBLE);
            couponDiscTV.setVisibility(View.VISIBLE);
        }

        if (type == 3) {
            paymentTypedL.setVisibility(View.VISIBLE);
            paymentDiscTV.setVisibility(View.VISIBLE);
            couponDiscL.setVisibility(View.VISIBLE);
            couponDiscTV.setVisibility(View.VISIBLE);
        }


        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(specialItemDiscTV,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(paymentDiscTV,fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(titleText,fontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(allDiscountTV,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectbtnText,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(couponDiscTV,fontsHelper.fontRegular);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        String titleTextColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
        titleText.setTextColor(Color.parseColor(titleTextColor));
        String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
        rejectBtn.setBackgroundColor(Color.parseColor(okButtonColor));



        specialItemDiscL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();

                    // Keeping the special item: type 1 drops the payment discount and type 2 drops
                    // the coupon details. For type 3 this row is not made visible.
                    if(type == 1){
                        //remove only discount Details
                        ConstantVariables.cartModelG.setDiscountDetails(null);
                        CartHelper.setAllCalculations();
                        showDiscount.dismiss();
                    }
                    if(type == 2){
                        //Remove only coupon Details
                        ConstantVariables.cartModelG.setCouponDetails(null);
                        CartHelper.setAllCalculations();
                        showDiscount.dismiss();
                    }

                    setData();

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        paymentTypedL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    resetTimer();
                    if(type == 1){
                        // Removes the first cart line whose item id matches the special item, then
                        // rebuilds the list.
                        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
                            if(ConstantVariables.cartModelG.getItemList().get(i).getId() == itemListCart.getId()){
                                ConstantVariables.cartModelG.getItemList().remove(i);
                                setItemListAdapter();
                                break;
                            }

                        }
                        CartHelper.setAllCalculations();
                    }

                    if(type == 3){
                        // remove coupon
                        ConstantVariables.cartModelG.setCouponDetails(null);
                        CartHelper.setAllCalculations();

                    }
                    setData();
                    showDiscount.dismiss();
                    // Removing the last item sends the user back to the cart.
                    if(ConstantVariables.cartModelG.getItemList().isEmpty()){
                        goBack();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        couponDiscL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();
                    // Keeping the coupon: type 2 removes the special item line and type 3 drops
                    // the payment discount.
                    if(type == 2){
                        //remove the special item, keep coupon
                        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
                            if(ConstantVariables.cartModelG.getItemList().get(i).getId() == itemListCart.getId()){
                                ConstantVariables.cartModelG.getItemList().remove(i);
                                setItemListAdapter();
                                break;
                            }

                        }
                        CartHelper.setAllCalculations();
                    }

                    if(type == 3){
                        // Remove discount, keep coupon
                        ConstantVariables.cartModelG.setDiscountDetails(null);
                        CartHelper.setAllCalculations();

                    }
                    showDiscount.dismiss();
                    setData();
                    if(ConstantVariables.cartModelG.getItemList().isEmpty()){
                        goBack();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        rejectbtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();
                     showDiscount.dismiss();

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        hideSystemUI(showDiscount.getWindow().getDecorView());
        DialogTouchListener.attach(showDiscount, this);
        showDiscount.show();
        DialogTouchListener.attach(showDiscount, this);
    }

    /**
     * TranslateAnimation takes x and y deltas. The top section starts 200 px left and 200 px down,
     * the order button 20 px left and 200 px down, and both slide home over 400 ms.
     */
    private void startAnimationOnLoad() {
        Animation slideFromLeft = new TranslateAnimation(-200, 0, 200, 0);
        slideFromLeft.setDuration(400);
        topLayout.startAnimation(slideFromLeft);

        Animation slideFromRight = new TranslateAnimation(-20, 0, 200, 0);
        slideFromRight.setDuration(400);
        orderNowBtn.startAnimation(slideFromRight);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Connectivity changes go through updateConnectionStatus, the same path as the check at
        // start-up.
        updateConnectionStatus(isConnected);
    }

    /**
     * Shows the no-internet warning in the shared dialog, with "Please report to the counter."
     * above "No Internet Connection". UNDERSTOOD stops the voice and clears
     * InternetConnectionCheckerService.isShowWarning, which suppresses further warnings. Any
     * exception is swallowed and nothing is shown.
     */
    public void showInternetDialog(boolean isConnected) {
        try{
            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // With isConnected false, any showing instance is closed first, then rebuilt and shown
            // with the new content.
            if (!isConnected) {
                internetConnectionDialog.dismiss();
            }

            RecyclerView recyclerViewErrors = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);

            MaterialButton okBtn = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = internetConnectionDialog.findViewById(R.id.header_title);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
            okBtn.setBackgroundColor(Color.parseColor(okButtonColor));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle,fontsHelper.fontBold);
            headerTitle.setText("Warning\u203c\ufe0f");

            String okBtnText = "UNDERSTOOD";


            okBtn.setText(okBtnText);
            // The cancel button is hidden, so UNDERSTOOD is the only way to close this dialog.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors = new ArrayList<>();
            errors.add(new PlaceOrderResponseModel.ErrorInfo("No Internet Connection"));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                        if (mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }

                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // The counter message is listed first, then the error.
            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors2 = new ArrayList<>();
            errors2.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
            errors2.addAll(errors);

            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errors2, context,true);
            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

            View decorView = internetConnectionDialog.getWindow().getDecorView();
            hideSystemUI(decorView);
            internetConnectionDialog.show();
            DialogTouchListener.attach(internetConnectionDialog, this);
        }catch (Exception e){

        }

    }

    /**
     * Shows one warning message in the shared dialog. Its UNDERSTOOD button behaves like the
     * internet dialog's, so acknowledging any warning also stops the no-internet voice and clears
     * isShowWarning.
     */
    public void showWarningTextDialog(String data) {
        try{

            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            RecyclerView recyclerViewErrors = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);

            MaterialButton okBtn = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = internetConnectionDialog.findViewById(R.id.header_title);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
            okBtn.setBackgroundColor(Color.parseColor(okButtonColor));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle,fontsHelper.fontBold);

            headerTitle.setText("Oops\u203c\ufe0f");

            String okBtnText = "UNDERSTOOD";


            okBtn.setText(okBtnText);
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });


            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors = new ArrayList<>();
            errors.add(new PlaceOrderResponseModel.ErrorInfo(data));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                        if (mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }

                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors2 = new ArrayList<>();
            errors2.addAll(errors);

            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errors2, context,false);
            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

            View decorView = internetConnectionDialog.getWindow().getDecorView();
            hideSystemUI(decorView);
            internetConnectionDialog.show();
            DialogTouchListener.attach(internetConnectionDialog, this);
        } catch (Exception e){

        }


    }

    /**
     * Rebuilds the item list from the global cart on each call, with a fresh adapter that is given
     * this activity. A null item list, or a null cart whose exception is caught, gives an empty
     * list.
     */
    public void setItemListAdapter() {
        ArrayList<CartModel.ItemListCart> itemListCarts = new ArrayList<>();
        try {
            if (ConstantVariables.cartModelG.getItemList() != null) {
                itemListCarts = ConstantVariables.cartModelG.getItemList();
            }
        } catch (Exception ex) {
        }
        cartItemListRecyclerAdapter = new CartItemListRecyclerAdapter(itemListCarts, context, this);
        GridLayoutManager layoutManagerVerticalAd = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerViewPaymentItem.setLayoutManager(layoutManagerVerticalAd);
        recyclerViewPaymentItem.setAdapter(cartItemListRecyclerAdapter);
        recyclerViewPaymentItem.setNestedScrollingEnabled(false);

        ////// Animation
        AnimationSet set = new AnimationSet(true);
        Animation animationSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        set.addAnimation(animationSlideIn);
        set.addAnimation(animationFadeIn);

        LayoutAnimationController controller = new LayoutAnimationController(set);
        recyclerViewPaymentItem.setLayoutAnimation(controller);
        recyclerViewPaymentItem.scheduleLayoutAnimation();
    }

    /**
     * Asks before removing the cart line at pos. Any earlier instance is closed first so only one
     * stays open. On confirm, the button is disabled against a second tap, the line is removed,
     * and totals are recalculated both before and after CartHelper.removeSpecialItem so the second
     * pass picks up its changes. If the cart is then empty, the global cart is cleared and the
     * screen returns to the cart.
     */
    public void removeItemDialog(int pos) {
        try {
            dialogWarningRemoveItem.dismiss();
        } catch (Exception e) {
        }
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        dialogWarningRemoveItem = new Dialog(context);
        dialogWarningRemoveItem.setContentView(R.layout.dialog_warning);
        dialogWarningRemoveItem.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarningRemoveItem.setCancelable(false);
        dialogWarningRemoveItem.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        float[] corners = {30, 30, 30, 30, 30, 30, 30, 30};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        gradientDrawable.setCornerRadii(corners);
        dialogWarningRemoveItem.getWindow().setBackgroundDrawable(gradientDrawable);

        TextView titleText = dialogWarningRemoveItem.findViewById(R.id.titleText);
        TextView errorText = dialogWarningRemoveItem.findViewById(R.id.errorText);
        LinearLayout rejectBtn = dialogWarningRemoveItem.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialogWarningRemoveItem.findViewById(R.id.confirmBtn);
        TextView rejectBtnText = dialogWarningRemoveItem.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialogWarningRemoveItem.findViewById(R.id.confirmBtnText);

        titleText.setText("Warning");
        errorText.setText("Are you sure you want to remove this item from your cart?");
        rejectBtnText.setText("CANCEL");
        confirmBtnText.setText("REMOVE");

        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(context.getResources().getColor(R.color.white));

        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(titleText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(errorText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectBtnText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(confirmBtnText, fontsHelper.fontRegular);

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogWarningRemoveItem.dismiss();
                } catch (Exception ex) {
                }
            }
        });

        // Made clickable for each new dialog; the first confirm tap disables it.
        confirmBtn.setClickable(true);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    confirmBtn.setClickable(false);

                    ConstantVariables.cartModelG.getItemList().remove(pos);
                    cartItemListRecyclerAdapter.notifyItemRemoved(pos);
                    CartHelper.calculateCart();
                    CartHelper.removeSpecialItem();
                    cartItemListRecyclerAdapter.notifyDataSetChanged();
                    CartHelper.calculateCart();
                    setData();

                    dialogWarningRemoveItem.dismiss();
                    if (ConstantVariables.cartModelG.getItemList().isEmpty()) {
                        ConstantVariables.cartModelG = null;
                        goBack();
                    }


                } catch (Exception ex) {
                }
            }
        });

        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

        hideSystemUI(dialogWarningRemoveItem.getWindow().getDecorView());
        DialogTouchListener.attach(dialogWarningRemoveItem, this);
        dialogWarningRemoveItem.show();
        DialogTouchListener.attach(dialogWarningRemoveItem, this);
    }

    /**
     * Returns to the cart with BACK_BTN_PRESSED_FROM_CART set, so the caller can tell a back press
     * from an edit or a placed order.
     */
    private void goBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CartActivity.BACK_BTN_PRESSED_FROM_CART, true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies fullscreen again whenever the screen returns to the front.
        Helper.FullScreenCall(this);
        mIsForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Sends the tapped cart line back to the cart screen as JSON in "Data", flagged with
     * ITEM_EDIT_FROM_CART_ACTIVITY, and closes this screen.
     */
    public void onItemEditClick(CartModel.ItemListCart pojo) {
        String itemJsonString = gson.toJson(pojo);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CartActivity.ITEM_EDIT_FROM_CART_ACTIVITY, true);
        returnIntent.putExtra("Data", itemJsonString);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Redraws the whole summary from the global cart: the amounts with the location currency, the
     * STAR banner, the coupon row, the user name and the optional rows. A zero total that meets
     * the minimum hides the payment list and relabels the button "COMPLETE ORDER". An exception
     * ends the refresh silently, and the remaining views keep their old state.
     */
    public void setData() {
        try {
            fontsHelper = new FontsHelper(this);
            subTotalTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getSubtotal())));
            taxTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTaxammount())));
            restServiceChargeTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getRestServiceCharge())));
            discountTV.setText("(" + ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getDiscountAmt())) + ")");
            totalTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTotalAmount())));

            // Milittry Star Discount
            try {
                // The payment types are filtered again here, so the banner follows the current
                // terminal availability.
                boolean isMltrySTARAvail = getISMltrySTARAvail(getKioskPaymentTypes());
                Double disCountAmt = getStarDiscountAmount();
                // The banner shows only when STAR is offered and the discount for the current
                // subtotal is above 0.
                if (isMltrySTARAvail && disCountAmt > 0) {
                    String discMsg = milittryCardDiscMsg + " " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(disCountAmt)) + " " + milittryCardDiscMsg2;
                    labelStarPaymentDiscount.setVisibility(View.VISIBLE);
                    // With more than 4 items, the branding image is hidden, presumably to save
                    // space. With 4 or fewer, it is shown only for TALDEDEX locations; otherwise its
                    // visibility is left unchanged.
                    if (ConstantVariables.cartModelG.itemList.size() > 4) {
                        myltStarBrandingIV.setVisibility(View.GONE);
                    } else if (ConstantVariables.is_TALDEDEX) {
                        myltStarBrandingIV.setVisibility(View.VISIBLE);
                    }

                    labelStarPaymentDiscount.setText(discMsg);
                } else {
                    labelStarPaymentDiscount.setVisibility(View.GONE);
                    myltStarBrandingIV.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
            dashLineAboveCoupon.setVisibility(View.GONE);
            // A coupon counts as applied when its amount is nonzero. The label then reads the code
            // from getCouponDetails, so details must be present whenever the amount is.
            if (ConstantVariables.cartModelG.getCouponAmt() != 0) {
                labelCoupon.setText("Coupon applied (" + ConstantVariables.cartModelG.getCouponDetails().getCouponCode() + ")");
                labelCoupon.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
                couponTV.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getCouponAmt())));
                couponIc.setColorFilter(context.getResources().getColor(R.color.coloGreenDark2));
                showSplashEffectAnimationToView(couponLayout);
                removeCouponBtn.setVisibility(View.VISIBLE);
            } else {
                labelCoupon.setText("Redeem rewards or Apply coupons");
                labelCoupon.setTextColor(context.getResources().getColor(R.color.blue));
                couponTV.setText("");
                couponIc.setColorFilter(context.getResources().getColor(R.color.blue));
                showSplashEffectAnimationToView(couponLayout);
                removeCouponBtn.setVisibility(View.GONE);
            }

            /* UserName*/
            if (ConstantVariables.currentLoggedInUserData != null) {
                userNamePayment.setVisibility(View.VISIBLE);
            } else {
                userNamePayment.setVisibility(View.GONE);
                overlayContainer.setVisibility(View.GONE);
            }

            // Hide Tax Element if Tax amount is zero and Location is TALDEDEX
            if (ConstantVariables.is_TALDEDEX && ConstantVariables.cartModelG.getTaxammount() == 0) {
                labelTax.setVisibility(View.GONE);
                taxTV.setVisibility(View.GONE);
            } else {
                labelTax.setVisibility(View.VISIBLE);
                taxTV.setVisibility(View.VISIBLE);
            }

            if (ConstantVariables.cartModelG.getRestServiceCharge() == 0) {
                labelRestServiceCharge.setVisibility(View.GONE);
                restServiceChargeTV.setVisibility(View.GONE);
            } else {
                labelRestServiceCharge.setVisibility(View.VISIBLE);
                restServiceChargeTV.setVisibility(View.VISIBLE);
            }

            if (ConstantVariables.cartModelG.getDiscountAmt() == 0) {
                labelDiscount.setVisibility(View.GONE);
                discountTV.setVisibility(View.GONE);
            } else {
                // With no payment selected, the label keeps whatever text it last had.
                if (paymentTypesRecyclerAdapter.selectedPayment != null) {
                    if (paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR")) {
                        labelDiscount.setText("Mil Star 10% Off");
                    } else {
                        labelDiscount.setText("Discount");
                    }
                }

                labelDiscount.setVisibility(View.VISIBLE);
                discountTV.setVisibility(View.VISIBLE);
            }

            String orderNowBtnText = "ORDER NOW";
            // For a zero total, the payment list is hidden and the button says COMPLETE ORDER only
            // when the minimum order is met. Otherwise the list stays visible, because the normal
            // payment checks still apply.
            if (ConstantVariables.cartModelG.getTotalAmount() == 0) {
                // Check if item has min order value
                if (checkMinOrderValidation()) {
                    paymentsRecyclerView.setVisibility(View.GONE);
                    labelPaymentOption.setVisibility(View.GONE);
                    orderNowBtnText = "COMPLETE ORDER";
                } else {
                    paymentsRecyclerView.setVisibility(View.VISIBLE);
                    labelPaymentOption.setVisibility(View.VISIBLE);
                }
            } else {
                paymentsRecyclerView.setVisibility(View.VISIBLE);
                labelPaymentOption.setVisibility(View.VISIBLE);
            }

            orderNowBtn.setText(orderNowBtnText);
        } catch (Exception ex) {

        }
    }


    /**
     * Checks the last saved printer before an order, or silently at start-up. The printer-warnings
     * setting must be "1"; otherwise an order goes straight to startPayment. With warnings on, a
     * Star printer is queried asynchronously, any other printer is queried over USB, and a missing
     * printer record shows NO_PRINTER_CONNECTED_MSG. The parameter printerConnectionRetryCount is
     * the attempt number and is compared with the field of the same name. If no database instance
     * is returned, only the progress dialog closes.
     */
    private void checkIsAnyPrinterIssueAndPlaceOrder(boolean isPlaceOrder, boolean isShowLoading, boolean isShowConnectionSuccess, int printerConnectionRetryCount) {
        if (isShowLoading) {
            // The user cannot cancel this progress dialog; each branch below dismisses it.
            progressDialogCheckingAnyIssue = ProgressDialog.show(context, "Checking Connections....", "Please wait", true, false);
        }

        String is_PRINTER_WARNINGS_On = deviceSettingsConfigurationModel.getIs_PRINTER_WARNINGS_On();

        if (is_PRINTER_WARNINGS_On != null && is_PRINTER_WARNINGS_On.equals("1")) {
            AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
            if (db != null) {
                // getLastItem runs on the calling thread, and the most recently saved printer is
                // the one checked.
                PrinterDBModel lastPrinter = db.printerDBDao().getLastItem();
                if (lastPrinter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // "1" marks a Star printer and "0" any other printer. Any other value
                            // does nothing, and the order does not start.
                            if (lastPrinter.getIsStarPrinter().equals("1")) {
                                Handler handler = new Handler();
                                // Backstop: the progress dialog is closed after 5000 ms even if
                                // the status callback has not arrived.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialogCheckingAnyIssue.dismiss();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }, 5 * 1000);
                                checkStarPrinterStatus(lastPrinter, "", context, isPlaceOrder, isShowConnectionSuccess, 0);
                            } else if (lastPrinter.getIsStarPrinter().equals("0")) {

                                String mPrinterCurrentMAC = lastPrinter.getmMacAddress();
                                // Opens the USB port named by the stored MAC field and queries
                                // status synchronously. An empty status string means no problem.
                                Pointer mPrinterSearchHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(mPrinterCurrentMAC, 0);
                                String status = PrinterGenericActivity.Test_Pos_QueryRTStatus(PaymentActivity.this, mPrinterSearchHandle);
                                try {
                                    progressDialogCheckingAnyIssue.dismiss();
                                } catch (Exception ex) {
                                }
                                if (status.isEmpty()) {
                                    if (isPlaceOrder) {
                                        startPayment();
                                    } else if (isShowConnectionSuccess) {
                                        showSuccessConnection();
                                    }
                                } else {
                                    if (printerConnectionRetryCount >= PaymentActivity.this.printerConnectionRetryCount) {
                                        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
                                        errorslist.add(new PlaceOrderResponseModel.ErrorInfo(status));
                                        showPlaceOrderErrorDialog(errorslist, true, isShowConnectionSuccess);
                                    } else {
                                        // Retries at once with the next attempt number. The port
                                        // is opened again, and a new progress dialog is shown when
                                        // isShowLoading is true.
                                        checkIsAnyPrinterIssueAndPlaceOrder(isPlaceOrder, isShowLoading, isShowConnectionSuccess, printerConnectionRetryCount + 1);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    try {
                        progressDialogCheckingAnyIssue.dismiss();
                    } catch (Exception ex) {
                    }
                    ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
                    errorslist.add(new PlaceOrderResponseModel.ErrorInfo(NO_PRINTER_CONNECTED_MSG));
                    showPlaceOrderErrorDialog(errorslist, true, isShowConnectionSuccess);
                }

            } else {
                try {
                    progressDialogCheckingAnyIssue.dismiss();
                } catch (Exception ex) {
                }
            }
        } else {
            // With warnings off, no printer check runs at all, and the silent start-up call does
            // nothing.
            if (isPlaceOrder) {
                startPayment();
            }
        }

    }

    /**
     * Parks its arguments in fields because mStatusCallback, which Communication.retrieveStatus
     * calls later, receives only the status. The paper size comes from the printer record and
     * falls back to ConstantVariables.PAPER_SIZE when it is not a number. The status query times
     * out after 5000 ms.
     */
    public void checkStarPrinterStatus(PrinterDBModel lastPrinter, String settingStr, Context context, boolean isPlaceOrder, boolean isShowConnectionSuccess, int currentCount) {
        startCurrentTryCount = currentCount;
        startprinter = lastPrinter;
        startsettingStr = settingStr;
        isPlaceOrderTemp = isPlaceOrder;
        isShowConnectionSuccessTemp = isShowConnectionSuccess;
        int paperSize = ConstantVariables.PAPER_SIZE;
        try {
            paperSize = Integer.parseInt(lastPrinter.getmPaperSize());
        } catch (Exception ex) {
        }
        new PrinterSettingManager(context);
        // The settings start from defaults and are filled from the printer record. The port name
        // and port settings are what the status query uses.
        PrinterSettings settings = new PrinterSettings(0, "", "", "", "", false, ConstantVariables.PAPER_SIZE);
        settings.setmPortName(lastPrinter.getmPortName());
        settings.setmPortSettings(settingStr);
        settings.setmMacAddress(lastPrinter.getmMacAddress());
        settings.setmModelIndex(ConstantVariables.MODEL_INDEX);
        settings.setmPaperSize(paperSize);
        settings.setmCashDrawerOpenActiveHigh(false);
        settings.setmModelName(lastPrinter.getmModelName());
        ModelCapability.getEmulation(settings.getModelIndex());
        Communication.retrieveStatus(context, settings.getPortName(), settings.getPortSettings(), 5000, context, mStatusCallback);
    }

    /**
     * Confirms with a single message and an OK button that the printer is ready. Shown after a
     * successful re-check started from the error dialog.
     */
    private void showSuccessConnection() {
        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_success_messages);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RecyclerView recyclerViewErrors = dialog.findViewById(R.id.recyclerViewErrors);
        MaterialButton okBtn = dialog.findViewById(R.id.okBtn);
        MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView headerTitle = dialog.findViewById(R.id.header_title);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        okBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(okBtn, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtn, fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(headerTitle, fontsHelper.fontBold);

        errorslist.add(new PlaceOrderResponseModel.ErrorInfo("The printer is ready. You can place your order now."));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialog.dismiss();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorslist, context, false);
        GridLayoutManager layoutManagerVerticalAd = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerViewErrors.setLayoutManager(layoutManagerVerticalAd);
        recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);
        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

        resetTimer();
        dialog.show();
        DialogTouchListener.attach(dialog, this);
    }

    /**
     * Hands off to the card screen for CC or STAR, using CARD_PAYMENT_SCREEN or
     * STAR_CARD_PAYMENT_SCREEN as the request code and passing the type as "cctype". A free order,
     * or a "$$" payment, goes straight to the token, login and order chain. selectedPayment must
     * be set unless the order is free.
     */
    public void startPayment() {
        try {
            progressDialogCheckingAnyIssue.dismiss();
        } catch (Exception e) {
        }
        if (!isIgnorePaymentMethod() && (paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") ||
                paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR"))) {

            Intent intent = new Intent(PaymentActivity.this, CardPaymentActivity.class);
            intent.putExtra("cctype",paymentTypesRecyclerAdapter.selectedPayment.getType());
            startActivityForResult(intent, paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") ? CARD_PAYMENT_SCREEN : paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR") ? STAR_CARD_PAYMENT_SCREEN : 0);

        } else {

            getNewTokenDoLoginAndPlaceOrder(1);
        }
    }

    /**
     * Refreshes the API token, logs in with DoLogin, then places the order. A successful response
     * with service status "S" and a decodable token saves the token, locationCurrentDate and its
     * save time before logging in. Non-2xx responses and network failures retry with tryCount plus
     * one, so tries 1 to 4 are made and the fourth failure shows a toast. A successful HTTP reply
     * with no usable token only closes the progress dialog.
     */
    private void getNewTokenDoLoginAndPlaceOrder(int tryCount) {
        SharedPreferences prefs = getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        String mobUrl = prefs.getString("mobUrl", "");

        String restLocationId = prefs.getString("restLocationId", "");
        String AppCode = prefs.getString("AppCode", "");
        String mobUrl_Id = prefs.getString("mobUrl_Id", "");
        Helper.getDeviceId(context);
        try {
            Integer.parseInt(restLocationId);
        } catch (Exception e) {
        }

        try {
            // Closes any earlier progress dialog so that only one stays on screen.
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        progressDialog = ProgressDialog.show(context, "Placing order...", "Please wait", true, false);

        hideSystemUI(progressDialog.getWindow().getDecorView());


        // The request is serialized with the null-keeping Gson and sent as base64 through
        // ConstantVariables.getBase64RequestJson.
        TokenRequestModel tokenRequestModel = new TokenRequestModel(AppCode, mobUrl, new TokenRequestModel.Data(mobUrl_Id));
        String strJson = gson.toJson(tokenRequestModel);
        okhttp3.RequestBody strJsonBase64 = ConstantVariables.getBase64RequestJson(strJson);

        final Call<DataModel> call = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class).GetNewToken(strJsonBase64);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {

                Log.d("GetNewToken", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());

                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        DataModel dataModel = null;
                        if (response.body() != null) {
                            dataModel = response.body();

                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                // The data field holds base64-encoded JSON. An empty decode skips
                                // straight to closing the dialog.
                                String dataJson = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!dataJson.isEmpty()) {
                                    TokenResponseModel tokenResponseModel = null;
                                    try {
                                        tokenResponseModel = gson.fromJson(dataJson, TokenResponseModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (tokenResponseModel != null) {
                                        Log.d("GetNewToken", "#### ------->" + "Success");
                                        String tId = "";
                                        if (tokenResponseModel.gettId() != null) {
                                            tId = tokenResponseModel.gettId();
                                        }


                                        String locationCurrentDate = "";
                                        if (tokenResponseModel.getLocationCurrentDate() != null) {
                                            locationCurrentDate = tokenResponseModel.getLocationCurrentDate();
                                        }

                                        SharedPreferences.Editor editor = getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit();
                                        // These preferences are read later: "token" by placeOrder
                                        // and "locationCurrentDate" by the coupon expiry check.
                                        editor.putString("token", tId);
                                        editor.putString("locationCurrentDate", locationCurrentDate);
                                        editor.putString("locationCurrentDateSAVETIME", ConstantVariables.getTimeToSaveLocationCurrentDate());
                                        editor.apply();

                                        DoLogin doLogin = new DoLogin(PaymentActivity.this.context);
                                        // On success, the progress dialog closes and placeOrder
                                        // opens its own. A login failure only closes the dialog,
                                        // so the order is not placed.
                                        doLogin.process(1, new DoLogin.LoginCallback() {
                                            @Override
                                            public void onSuccess(int userId) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                                placeOrder();
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }

                                            }
                                        });
                                        // The return skips the dismiss below, which is only for
                                        // replies without a usable token.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    // tryCount above 3 is the fourth attempt: the response code is shown and the
                    // retries stop.
                    if (tryCount > 3) {
                        int responseCode = response.code();
                        Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        getNewTokenDoLoginAndPlaceOrder(tryCount + 1);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("GetNewToken", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());

                // On the last try, a cancelled call stops without a toast.
                if (tryCount > 3) {
                    if (!call.isCanceled()) {
                        Helper.showToastKiosk(context, "Check your network connection");
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    getNewTokenDoLoginAndPlaceOrder(tryCount + 1);
                }
                t.printStackTrace();
            }
        });

    }

    /**
     * Builds the order from the global cart, the preferences and the logged-in user, then sends it
     * through placeOrderApi. The preferences must hold restLocationId as an integer string, or
     * Integer.parseInt throws. A logged-in user supplies custId, token, name, phone and coupon
     * fields. A guest order takes its name from the cart and sends null coupon fields.
     */
    private void placeOrder() {

        Log.d("msg", "###### -------> CARTMODEL : " + gson.toJson(ConstantVariables.cartModelG));

        progressDialog = ProgressDialog.show(context, "Placing order....", "Please wait", true, false);
        resetTimer();
        hideSystemUI(progressDialog.getWindow().getDecorView());

        SharedPreferences prefs = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String restLocationId = prefs.getString("restLocationId", "");
        String token = prefs.getString("token", "");
        int custId = prefs.getInt("custId", 0);
        int menuId = prefs.getInt("menuId", 0);

        Helper.getDeviceId(context);
        int restLocationId_Int = Integer.parseInt(restLocationId);
        // The ready-in minutes feed the due time sent with the order.
        int selectedReadyInMinutes_Int = getSelectedServiceReadyInMin();

        String orderNumber = "0";
        int poNumber = 1;

        double discountAmt_Double = 0;
        int discountId_Int = 0;
        double lookupDiscountAmt_Double = 0;
        int lookupDiscountId_Int = 0;

        // Lookup id 4 fills the discount pair, and any other lookup fills the lookup-discount
        // pair. The unused pair stays 0, and both pairs are sent.
        if(ConstantVariables.cartModelG.getDiscountDetails()!=null){
            if (ConstantVariables.cartModelG.getDiscountDetails().getLookup().getLookupId() == 4) {
                discountAmt_Double =  ConstantVariables.cartModelG.getDiscountAmt();
                discountId_Int = ConstantVariables.cartModelG.getDiscountDetails().getId();
            }else{
                lookupDiscountAmt_Double =  ConstantVariables.cartModelG.getDiscountAmt();
                lookupDiscountId_Int = ConstantVariables.cartModelG.getDiscountDetails().getId();
            }
        }

        boolean ignorePaymentMethod = isIgnorePaymentMethod();

        String deliveryName = "Kiosk";

        String fName = "";
        String tel = "";

        String currentDateTime = ConstantVariables.getCurrentDateTimePlaceOrder(context);

        double subTotal = ConstantVariables.cartModelG.getSubtotal();
        double taxAmt = ConstantVariables.cartModelG.getTaxammount();
        double DLiveryCharge = ConstantVariables.cartModelG.getServiceCharges();
        double TipAmount = ConstantVariables.cartModelG.getTipAmmount();
        double TotalAmount = ConstantVariables.cartModelG.getTotalAmount();

        // A free order sends payment type id 3 instead of reading selectedPayment, which may be
        // null in that case.
        int paymentTypeId = ignorePaymentMethod ? 3 : paymentTypesRecyclerAdapter.selectedPayment.getId();
        int serviceTypeId = ConstantVariables.selectedServiceTypeG.getId();
        int orderUniqueID = 0;
        String refNo = "";

        String dueOnDateTime = ConstantVariables.getAsapDueOnDateTime(selectedReadyInMinutes_Int, context);

        // the cart keeps the display format, the order gets the raw due time
        String dueTimeFormatted = convertDateFormat(dueOnDateTime);
        // convertDateFormat returns null when the due time does not match its input pattern, and
        // the cart then stores null.
        ConstantVariables.cartModelG.setDueTime(dueTimeFormatted);

        int customerAddressId = 0;
        String ItemImageBase64 = "";
        String OrderImageBase64 = "";

        int restChainId_Int = ConstantVariables.locationModelG.getRestChainId();

        ArrayList<PlaceOrderModel.Data.OrderData.ItemList> orderItemListModels = new ArrayList<>();


        PlaceOrderModel.Data.OrderData.CCInfo2 ccInfo2 = null;
        PlaceOrderModel.Data.OrderData.DeliveryInfo deliveryInfo2 = null;
        String dorterioJSON = "";

        // Free and non-card orders send a card block of twelve nulls. Card orders put a card type
        // code in the last field when the terminal reported a known type.
        if (ignorePaymentMethod || (!paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") &&
                !paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR"))) {

            ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2(null,null,null,null,null,null,null,null,null,null,null,null);
        } else {

            String CHType = "";
            if (responseDORTERIO != null) {

                try {
                    // Reads the card type of the first transaction detail, lower-cased. A missing
                    // value leaves CHType empty.
                    CHType = responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getCardType().toLowerCase();
                } catch (Exception e) {
                }

                // map the card type to the order's card type code
                if (CHType.equals("amex")) {
                    CHType = "1";
                } else if (CHType.equals("visa")) {
                    CHType = "2";
                } else if (CHType.equals("master card") ||
                        CHType.equals("mastercard")) {
                    CHType = "4";
                } else if (CHType.equals("dscv") ||
                        CHType.equals("dscvr")) {
                    CHType = "5";
                } else {
                    CHType = "";
                }

                // The full terminal response is serialized only when a card response exists.
                // Otherwise dorterioJSON stays empty.
                dorterioJSON = gson.toJson(responseDORTERIO);

            }

            // An unknown or missing card type falls back to the all-null block, while dorterioJSON
            // still carries the full response.
            if(CHType.isEmpty()) {
                ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2(null,null,null,null,null,null,null,null,null,null,null,null);
            } else {
                ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2("", "", "", "",
                        "", "", "", "",
                        "", "", "", CHType);
            }

        }

        Integer CouponCustId = null;
        Integer couponId = null;
        Double couponAmt = null;

        if (ConstantVariables.currentLoggedInUserData != null) {

            // The customer id from the logged-in user replaces the value read from the
            // preferences.
            custId = ConstantVariables.currentLoggedInUserData.getId();

            if (ConstantVariables.currentLoggedInUserData.getCell() != null) {
                tel = ConstantVariables.currentLoggedInUserData.getTel();
            }
            if(ConstantVariables.currentLoggedInUserData.getUserToken()!=null){
                token = ConstantVariables.currentLoggedInUserData.getUserToken();
            }

            // The coupon amount, the cust-coupon id and a couponId of 0 are sent together. A zero
            // amount sets all three back to null, so no coupon is recorded.
            if (ConstantVariables.cartModelG.getCouponDetails() != null) {
                try {
                    couponAmt = ConstantVariables.cartModelG.getCouponAmt();
                    couponId = 0;
                    CouponCustId = ConstantVariables.cartModelG.getCouponDetails().getCustCouponId();
                } catch (Exception e) {
                }
                if (couponAmt != null && couponAmt == 0) {
                    CouponCustId = null;
                    couponId = null;
                    couponAmt = null;
                }
            }

            if (ConstantVariables.currentLoggedInUserData.getTel() != null && !ConstantVariables.currentLoggedInUserData.getTel().isEmpty()) {
                tel = ConstantVariables.currentLoggedInUserData.getTel();
            }

            // The order name is the first name, the middle name and the last-name initial,
            // separated by spaces, each part only when present: "Ann", "B", "Cole" give "Ann B C".
            if (ConstantVariables.currentLoggedInUserData.getFName() != null && !ConstantVariables.currentLoggedInUserData.getFName().isEmpty()) {
                fName = ConstantVariables.currentLoggedInUserData.getFName();
            }

            if (ConstantVariables.currentLoggedInUserData.getMName() != null && !ConstantVariables.currentLoggedInUserData.getMName().isEmpty()) {
                fName += " " + ConstantVariables.currentLoggedInUserData.getMName();
            }

            if (ConstantVariables.currentLoggedInUserData.getLName() != null && !ConstantVariables.currentLoggedInUserData.getLName().isEmpty()) {
                fName += " " + ConstantVariables.currentLoggedInUserData.getLName().charAt(0);
            }

        } else {
            if (ConstantVariables.cartModelG.getfName() != null) {
                fName = ConstantVariables.cartModelG.getfName();
            }
        }

        double restServiceCharge = ConstantVariables.cartModelG.getRestServiceCharge();

        // Delivery info carries only the name and the phone; the other fields are null and the
        // last one is empty.
        deliveryInfo2 = new PlaceOrderModel.Data.OrderData.DeliveryInfo(fName, null, null, null, null, null, tel, "");


        // Each cart line becomes one order line. Every add-on option is sent with quantity "1",
        // its unit price as both unit price and price, and the item's portion id. Modifier lists
        // are sent empty.
        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            CartModel.ItemListCart ItemListG = ConstantVariables.cartModelG.getItemList().get(i);

            int itemId = ItemListG.getId();
            int portionId = ItemListG.getPortionId();
            String unitPrice = ItemListG.getUnitPrice() + "";
            String qty = ItemListG.getQty() + "";
            double price = ItemListG.getPrice();
            String itemSpecialInstuction = ItemListG.getSpecialInstrItem();
            int catId = ItemListG.getCatId();

            ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList> itemAddOnLists = new ArrayList<>();
            ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemModList> itemModLists = new ArrayList<>();

            for (int j = 0; j < ItemListG.getCartAddonList().size(); j++) {

                CartModel.ItemListCart.AddOnListCart AddOnListCart = ItemListG.getCartAddonList().get(j);

                ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> AddOnOptionsCarts = AddOnListCart.getAddOnOptions();

                int itemAddOnID = AddOnListCart.getItemAddOnId();

                ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions> addOnOptions = new ArrayList<>();

                for (int k = 0; k < AddOnOptionsCarts.size(); k++) {

                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart AddOnOptionG = AddOnOptionsCarts.get(k);

                    int AddOnId = AddOnOptionG.getId();
                    int AddonPortionId = ItemListG.getPortionId();
                    double addOnUnitPrice = AddOnOptionG.getUnitPrice();
                    String addOnQty = "1";
                    double addOnPrice = AddOnOptionG.getUnitPrice();
                    boolean addOnStatus = true;

                    PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions addOnOptions1 = new PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions(AddOnId, AddonPortionId,
                            addOnUnitPrice, addOnQty, addOnPrice, addOnStatus, null, null, null, null);
                    addOnOptions.add(addOnOptions1);
                }

                PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList itemAddOnList = new PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList(itemAddOnID, addOnOptions);
                itemAddOnLists.add(itemAddOnList);
            }


            PlaceOrderModel.Data.OrderData.ItemList itemList1 = new PlaceOrderModel.Data.OrderData.ItemList(itemId, portionId, unitPrice, qty, price,
                    itemSpecialInstuction, "", catId, itemAddOnLists, itemModLists);
            orderItemListModels.add(itemList1);
        }

        // Amounts and ids go out as strings: 2.5 becomes "2.5", and an unused pair becomes "0.0"
        // and "0".
        String discountAmtSTR = String.valueOf(discountAmt_Double);
        String discountIdSTR = String.valueOf(discountId_Int);
        String lookupDiscountAmtSTR = String.valueOf(lookupDiscountAmt_Double);
        String lookupDiscountIdSTR = String.valueOf(lookupDiscountId_Int);

        PlaceOrderModel.Data.OrderData orderDataModel = new PlaceOrderModel.Data.OrderData("T", orderNumber,
                restLocationId_Int, menuId, poNumber, custId, currentDateTime, subTotal, taxAmt, DLiveryCharge, TipAmount,
                TotalAmount, paymentTypeId, ccInfo2, serviceTypeId, deliveryInfo2, customerAddressId, dueOnDateTime, ""
                , "", orderItemListModels, restChainId_Int, refNo, OrderImageBase64, ItemImageBase64, "", " ",
                orderUniqueID, "", deliveryName, couponId, CouponCustId, null, couponAmt, fName, tel, dorterioJSON,
                restServiceCharge, discountAmtSTR, discountIdSTR, lookupDiscountAmtSTR, lookupDiscountIdSTR);


        PlaceOrderModel.Data dataModel = new PlaceOrderModel.Data(orderDataModel);
        PlaceOrderModel placeOrderModel = new PlaceOrderModel(token, dataModel);

        // First attempt of up to four.
        placeOrderApi(1, placeOrderModel);

    }

    private void putLog(String key, String value) {
        Log.d("putLog", "####: " + key + " : " + value);
    }

    /**
     * Returns the prep time in minutes used for the due time. TempMinDelay replaces ReadyInMin
     * only when TempMinDelayDate, in the US "M/d/yyyy h:mm:ss a" pattern, falls on the device's
     * current calendar day. Example: TempMinDelay "30" dated today gives 30, while another day
     * gives ReadyInMin, say 15. A failure to read the service gives 0, and a bad delay date falls
     * back to ReadyInMin. The chosen value must be an integer string, or parseInt throws.
     */
    private int getSelectedServiceReadyInMin() {
        String readyInMin;
        String tempMinDelay;
        String tempMinDelayDate;
        try {
            // Objects.toString turns null into "", so missing fields become empty strings here.
            String readyIn = Objects.toString(ConstantVariables.selectedServiceTypeG.getReadyIn(), "");
            readyInMin = Objects.toString(ConstantVariables.selectedServiceTypeG.getReadyInMin(), "");
            tempMinDelay = Objects.toString(ConstantVariables.selectedServiceTypeG.getTempMinDelay(), "");
            tempMinDelayDate = Objects.toString(ConstantVariables.selectedServiceTypeG.getTempMinDelayDate(), "");

            putLog("ReadyIn", readyIn);
            putLog("ReadyInMin", readyInMin);
            putLog("TempMinDelay", tempMinDelay);
            putLog("TempMinDelayDate", tempMinDelayDate);
        } catch (Exception e) {
            return 0;
        }

        String finalDelay = readyInMin; // Default delay

        try {
            // Check if tempMinDelay and tempMinDelayDate are available and valid
            if (!tempMinDelay.isEmpty() && !tempMinDelayDate.isEmpty()) {
                // Parse tempMinDelayDate
                SimpleDateFormat sdfInput = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
                Date tempMinDelayDateTime = sdfInput.parse(tempMinDelayDate);
                Date currentDate = new Date();

                // Comparing yyyyMMdd strings ignores the time of day.
                SimpleDateFormat sdfDateOnly = new SimpleDateFormat("yyyyMMdd", Locale.US);
                String dateFromAPI = sdfDateOnly.format(tempMinDelayDateTime);
                String currentDateStr = sdfDateOnly.format(currentDate);

                // Check if tempMinDelayDate is today
                if (dateFromAPI.equals(currentDateStr)) {
                    finalDelay = tempMinDelay;
                }
            }
        } catch (Exception e) {
            return Integer.parseInt(readyInMin);
        }

        putLog("FinalDelay", finalDelay);
        return Integer.parseInt(finalDelay);
    }

    /**
     * @param originalDate start format yyyy-MM-dd HH:mm:ss.SSSS
     * @return final format MM/dd/yyyy hh:mma
     */
    public String convertDateFormat(String originalDate) {
        // Returns null when parsing fails. With Locale.getDefault, the AM/PM marker follows the
        // device language, so in English a due time of 14:05 ends in "02:05PM".
        String convertedDate = null;

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS", Locale.getDefault());
            SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy hh:mma", Locale.getDefault());

        try {
            Date date = originalFormat.parse(originalDate);  // Parse the original date
            convertedDate = targetFormat.format(date);       // Format the date to the target format
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }

    /**
     * Sends the order and routes the reply. Service statuses "S" and "F" are both decoded. A
     * non-empty error list shows the error dialog with a report option. An order number moves on
     * to orderDetailsApi while the progress dialog stays open. Any other reply ends in a toast,
     * green for a parsed reply and red otherwise. Non-2xx responses and network failures resend
     * the same model, up to four attempts in all.
     */
    private void placeOrderApi(final int tryCount, final PlaceOrderModel placeOrderModel) {
        String amt = gson.toJson(placeOrderModel);
        // A base64 copy of the request wrapped as a postData object. It is only logged and handed
        // to the error dialog for reportError; the actual call body comes from
        // getBase64RequestJson.
        final String ErrorMeesage = "{\"postData\":\"" + Base64.encodeToString(amt.getBytes(), Base64.NO_WRAP) + "\"}";
        Helper.writeToLog("########## placeOrderApi  Req:: " + ErrorMeesage);

        Retrofit retrofit = RetrofitClient.getInstance("https://api.kiosk.example/");
        Call<DataModel> call = retrofit.create(LunchAPI.class).SetOrder(ConstantVariables.getBase64RequestJson(amt));
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NotNull Call<DataModel> call, @NotNull final Response<DataModel> response) {
                Log.d("SetOrder body", "#### ------->" + call.request().body() + " - responseCODE: " + response.code());
                Log.d("SetOrder url", "#### ------->" + call.request().url() + " - responseCODE: " + response.code());
                Log.d("SetOrder str", "#### ------->" + call.request().toString() + " - responseCODE: " + response.code());

                if (response.isSuccessful()) {
                    DataModel dataModel = null;
                    String responseString = "";
                    int code = response.code();
                    boolean isSuccess = false;
                    String msg = "";
                    if (code == 200) {
                        dataModel = response.body();
                        if (dataModel != null) {
                            responseString = gson.toJson(dataModel);
                            Log.d("SetOrder", "#### -------> resStr: " + responseString);
                            if (dataModel.getMessage() != null) {
                                msg = dataModel.getMessage();
                            }
                            // "F" is decoded as well, because a failed order can still carry an
                            // error list.
                            if (dataModel.getServiceStatus() != null && (dataModel.getServiceStatus().equals("S") || dataModel.getServiceStatus().equals("F"))) {
                                String decodedString = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!decodedString.isEmpty()) {
                                    PlaceOrderResponseModel resModel = null;
                                    try {
                                        resModel = gson.fromJson(decodedString, PlaceOrderResponseModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (resModel != null) {
                                        Log.d("SetOrder", "#### ------->Success");
                                        try {
                                            if (resModel.getErrorInfo() != null && !resModel.getErrorInfo().isEmpty()) {
                                                showPlaceOrderErrorDialog(resModel.getErrorInfo(), false, false, ErrorMeesage, "https://api.kiosk.example/proxy/SetOrder.imsvc", responseString);
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                                return;
                                            } else if (resModel.getOrderNumber() != null && !resModel.getOrderNumber().isEmpty()) {
                                                orderDetailsApi(resModel.getOrderId(), resModel.getOrderNumber());
                                                // Returning here leaves the progress dialog open;
                                                // orderDetailsApi dismisses it.
                                                return;
                                            }
                                            // Parsed response without errors and without an order number
                                            isSuccess = true;
                                        } catch (Exception e) {
                                            // A problem while reading the parsed reply is handled
                                            // the same way and ends in the green toast with the
                                            // service message.
                                            isSuccess = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Fallback text when the server sent no message.
                    if (msg.isEmpty()) {
                        msg = "Something went wrong";
                    }
                    if (isSuccess) {
                        Helper.showGreenToastKiosk(context, msg);
                    } else {
                        Helper.showToastKiosk(context, msg);
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    int code = response.code();
                    if (tryCount > 3) {
                        Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: "+code);
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        placeOrderApi(tryCount + 1, placeOrderModel);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Log.d("SetOrder", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());

                if (tryCount > 3) {
                    if (!call.isCanceled()) {
                        Helper.showToastKiosk(context, "Check your network connection");
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    placeOrderApi(tryCount + 1, placeOrderModel);
                }
            }
        });
    }

    /**
     * Fetches the order sequence for the placed order and then opens the order-placed screen in
     * every case. The sequence is passed when the reply is a decodable "S" or "F"; otherwise,
     * including on network failure, an empty sequence is passed. The order is already placed at
     * this point, so this call cannot stop completion.
     */
    private void orderDetailsApi(String orderId, final String orderNumber) {
        GetOrderDataRequestModel orderDataRequestModel = new GetOrderDataRequestModel("YOUR_API_KEY", new GetOrderDataRequestModel.Data(orderId));

        String amt = gson.toJson(orderDataRequestModel);
        Retrofit retrofit = RetrofitClient.getInstance("https://api.kiosk.example/");
        Call<DataModel> call = retrofit.create(LunchAPI.class).iGetKIOSKOrderInfo(ConstantVariables.getBase64RequestJson(amt));
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NotNull Call<DataModel> call, @NotNull final Response<DataModel> response) {
                try {
                    // First closes the progress dialog that placeOrderApi left open.
                    progressDialog.dismiss();
                } catch (Exception e) {
                }

                Log.d("iGetKIOSKOrderInfo", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                DataModel dataModel = null;
                String orderSeq = "";
                if (response.code() == 200) {
                    dataModel = response.body();
                    if (dataModel != null) {
                        if (dataModel.getServiceStatus() != null && (dataModel.getServiceStatus().equals("S") || dataModel.getServiceStatus().equals("F"))) {
                            String decodedString = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                            if (!decodedString.isEmpty()) {
                                OrderDataResModel resModel = null;
                                try {
                                    resModel = gson.fromJson(decodedString, OrderDataResModel.class);
                                } catch (Exception e) {
                                }
                                if (resModel != null) {
                                    Log.d("SetOrder", "#### ------->Success");
                                    try {
                                        if (resModel.getOrderSequence() != null && !resModel.getOrderSequence().isEmpty()) {
                                            orderSeq = resModel.getOrderSequence();
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        }
                    }
                }
                goToOrderPlacedScreen(orderNumber, orderSeq);
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Log.d("iGetKIOSKOrderInfo", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                goToOrderPlacedScreen(orderNumber, "");
                call.isCanceled();
            }
        });
    }


    /**
     * Overload for printer errors, which have no request data to report.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfo, boolean isGotoAdmin, boolean isShowConnectionSuccess) {
        showPlaceOrderErrorDialog(errorInfo, isGotoAdmin, isShowConnectionSuccess, "", "", "");
    }


    /**
     * Shows a list of errors. isGotoAdmin marks printer problems: "Please report to the counter."
     * is prepended, the header becomes a warning, and the button reads "Understood" for a missing
     * printer or in success-check mode, otherwise "Check Again", which re-runs the printer check
     * with a success message. For order errors, the button sends the first error, the request, the
     * URL and the response to KioskLoginSettings.reportError when a URL was given.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfo, boolean isGotoAdmin, boolean isShowConnectionSuccess, String Postdata, String Apiurl, String APIResponse) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            RecyclerView recyclerViewCoupons = dialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton continueBtn = dialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
            TextView header_title = dialog.findViewById(R.id.header_title);


            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            continueBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(continueBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(header_title, FontsHelper.fontBold);

            if (isGotoAdmin) {
                boolean isPrinterError = false;
                for (int i = 0; i < errorInfo.size(); i++) {
                    PlaceOrderResponseModel.ErrorInfo pErr = errorInfo.get(i);
                    if (pErr.getText().equals(NO_PRINTER_CONNECTED_MSG)) {
                        isPrinterError = true;
                        break;
                    }
                }
                if (isPrinterError || isShowConnectionSuccess) {
                    continueBtn.setText("Understood");
                } else {
                    cancelBtn.setVisibility(View.GONE);
                    continueBtn.setText("Check Again");
                }

                header_title.setText("Warning‼️");
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            // The cancel button ends up hidden in every case, so the continue button is the only
            // way to close the dialog.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetTimer();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Captured before the counter message is prepended, so the button checks only the
            // original errors.
            ArrayList<PlaceOrderResponseModel.ErrorInfo> finalErrorInfo = errorInfo;
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetTimer();
                        dialog.dismiss();
                        if (isGotoAdmin) {
                            for (int i = 0; i < finalErrorInfo.size(); i++) {
                                PlaceOrderResponseModel.ErrorInfo pErr = finalErrorInfo.get(i);
                                // Re-checking cannot fix a missing printer, so the button only
                                // closes the dialog.
                                if (pErr.getText().equals(NO_PRINTER_CONNECTED_MSG)) {
                                    return;
                                }
                            }
                            if (!isShowConnectionSuccess) {
                                // Re-checks with a progress dialog and a success message, starting
                                // at attempt 1, so up to four queries run.
                                checkIsAnyPrinterIssueAndPlaceOrder(false, true, true, 1);
                            }
                        } else {
                            String errMsg = "";
                            if (!Apiurl.isEmpty()) {
                                if (finalErrorInfo.size() != 0) {
                                    errMsg = finalErrorInfo.get(0).getText();
                                }
                                KioskLoginSettings loginSettings = new KioskLoginSettings(context, false);
                                loginSettings.reportError(errMsg, Postdata, Apiurl, APIResponse);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            if (isGotoAdmin) {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfoList = new ArrayList<>();
                errorInfoList.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
                errorInfoList.addAll(errorInfo);
                errorInfo = errorInfoList;
            }
            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorInfo, context, isGotoAdmin);
            recyclerViewCoupons.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerViewCoupons.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCoupons.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            hideSystemUI(dialog.getWindow().getDecorView());
            dialog.show();
            DialogTouchListener.attach(dialog, this);
        } catch (Exception e) {

        }
    }




    /**
     * Opens the order-placed screen with the order number, the sequence and the payment type,
     * which is "$$" for a free order.
     */
    void goToOrderPlacedScreen(String orderNumber, String orderSeq) {
        boolean isIgnorePymt = isIgnorePaymentMethod();
        Intent i = new Intent(PaymentActivity.this, OrderPlacedActivity.class);
        i.putExtra("OrderSeq", orderSeq);
        i.putExtra("OrderNumber", orderNumber);
        i.putExtra("payment_method", isIgnorePymt ? "$$" : paymentTypesRecyclerAdapter.selectedPayment.getType());
        startActivityForResult(i, ORDER_PLACES_SCREEN);
    }

    /**
     * Handles two kinds of results. Under ORDER_PLACES_SCREEN, a placed order is passed up to the
     * caller and this screen closes; a login that called the coupon API refreshes the summary and
     * then opens the coupon list or shows a toast. Under the two card codes, an approved terminal
     * response closes the terminal transaction and starts the token and order chain, and anything
     * else shows the retry dialog.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ORDER_PLACES_SCREEN) {
            if (resultCode == RESULT_OK) {
                boolean isOrderPlaced = data.getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false);
                boolean isCouponFetched = data.getBooleanExtra(UserLoginActivity.IS_COUPON_FETCHED, false);
                boolean isCouponApiCalled = data.getBooleanExtra(UserLoginActivity.IS_COUPON_API_CALLED, false);
                // After a login, shows the user's first name.
                if (ConstantVariables.currentLoggedInUserData != null) {
                    userNamePayment.setText(ConstantVariables.currentLoggedInUserData.getFName());
                    userNamePayment.setVisibility(View.VISIBLE);
                }

                if (isOrderPlaced) {
                    Intent intent = new Intent();
                    intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isCouponApiCalled) {

                    setData();

                    if (isCouponFetched) {
                        showCouponList();
                    } else {
                        Helper.showToastKiosk(context, "Not able to get coupons");
                    }

                }
            }
        } else if (requestCode == CARD_PAYMENT_SCREEN || requestCode == STAR_CARD_PAYMENT_SCREEN) {
            if (resultCode == RESULT_OK) {
                // The terminal result arrives as JSON in the "data" extra. A missing extra, or a
                // result code other than RESULT_OK, does nothing.
                String resultString = data.getStringExtra("data");
                if (resultString != null) {

                    boolean isToGetToken = false;
                    String showThisError = "Error while processing card payment.\n Please try again.";
                    try {
                        responseDORTERIO = gson.fromJson(resultString, TransResponseModel.class);
                    } catch (Exception e) {
                    }
                    try {
                        // The first transaction detail needs both a response code and a response
                        // text. If any link is missing, or the list is empty and get(0) throws,
                        // isToGetToken stays false and the default message is shown.
                        if (responseDORTERIO != null &&
                                responseDORTERIO.getTransResponse() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseCode() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText() != null) {
                            // "00000" counts as approved. Any other code shows the terminal's
                            // response text when that text is non-empty.
                            if (responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseCode().equals("00000")) {
                                SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
                                String dorterioPayCorpId = sp.getString("DorterioPay_CROPID", "");
                                // The stored corp id is written into the response before
                                // placeOrder serializes it into the order.
                                responseDORTERIO.getTransResponse().setCorpID(dorterioPayCorpId);
                                try {
                                    // Closing the terminal transaction runs on a background
                                    // executor. Its errors are only logged and do not stop the
                                    // order.
                                    closeTransactionDorterio();
                                } catch (Exception e) {
                                }
                                isToGetToken = true;
                            } else {
                                if(!responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText().isEmpty()) {
                                    showThisError = responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText();
                                }
                                isToGetToken = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (isToGetToken) {
                        getNewTokenDoLoginAndPlaceOrder(1);
                    } else {
                        showWarningPaymentRetryDialog(showThisError);
                    }

                }
            }
        }
    }

    private void closeTransactionDorterio() {
        try {
            // Any exception while building or submitting the request, including one from an unset
            // responseDORTERIO, is logged and ignored.
            processCloseRequest(getAESDKCloseTransactionReq());
        } catch (Exception e) {
            Helper.writeToLog("########## DORTERIO closeTransactionDorterio 0 Exception e :: " + e.getMessage());
        }
    }

    /**
     * Builds the close-transaction JSON from stored settings plus the APPID and CCTID of the last
     * approved response. It needs responseDORTERIO to be set. Missing settings become empty strings.
     */
    private String getAESDKCloseTransactionReq() {
        // The executor is created here, so this method must run before processCloseRequest.
        // closeTransactionDorterio guarantees that by evaluating this method as the argument.
        executor = Executors.newSingleThreadExecutor();
        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
        String dorterioPayTerminalName = sp.getString("DorterioPay_TerminalName", "");
        String dorterioPayCorpId = sp.getString("DorterioPay_CROPID", "");
        String dorterioPayCorpLocId = sp.getString("DorterioPay_AURUSID", "");
        String dorterioPayLaneNumber = sp.getString("DorterioPay_LaneNumber", "");
        String dorterioPayTerminalStatus = sp.getString("DorterioPay_TerminalStatus", "");
        // The terminal id joins the stored location id and the lane number: "100" and "01" give
        // "10001".
        String tID = dorterioPayCorpLocId + dorterioPayLaneNumber;

        String aesdkSpecVer = "6.18.9";
        String msgcommand = "TRANSACTION_COMPLETE";
        Gson gson = new Gson();
        String json = gson.toJson(new CloseTransactionReqModel(new CloseTransactionReqModel.CloseTransactionRequestC(tID, responseDORTERIO.getTransResponse().getAPPID(), responseDORTERIO.getTransResponse().getCCTID(), aesdkSpecVer, msgcommand)));
        Log.d("JSON", json);
        return json;
    }

    /**
     * Runs the blocking SDK request on the single-thread executor so the main thread stays free,
     * then posts the response to the main looper only to log it. The result does not affect the
     * order.
     */
    private void processCloseRequest(final String request) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        Helper.writeToLog(" \n########## DORTERIO CloseTransactionDorterio Request :: " + request);
                        final Object response = DorterioSDKHandler.getInstance(PaymentActivity.this).OnAESDKProcessRequest(request, PaymentActivity.this, PaymentActivity.this);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    Helper.writeToLog("########## DORTERIO CloseTransactionDorterio Response :: " + response);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.writeToLog("########## DORTERIO AESDKAuthorization 0 Exception e :: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Helper.writeToLog("########## DORTERIO closeTransactionDorterio 2 Exception e :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears the coupon from the global cart, recalculates and redraws, then closes the coupon
     * list. The dismiss comes last because dialogCoupons may be null; its exception is swallowed
     * after the cart has already been updated.
     */
    public void removeCoupon() {
        try {
            ConstantVariables.cartModelG.setCouponAmt(0.0);
            ConstantVariables.cartModelG.setCouponDetails(null);
            CartHelper.calculateCart();
            setData();
            dialogCoupons.dismiss();
        } catch (Exception e) {
        }
    }
    


    /**
     * Shown after a declined or unreadable card payment. RETRY repeats the order-button checks
     * (min/max, payment selection unless free, offer conflicts), cancels the timeout and restarts
     * the printer check and payment. "Start Over", or 30000 ms with no action, ends the session
     * through onTimeoutGoBack(false).
     */
    public void showWarningPaymentRetryDialog(String errorMsg) {
        try {
            Dialog dialog = new Dialog(PaymentActivity.this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

          final  TimeoutManager timeoutManager = new TimeoutManager();
            timeoutManager.startTimeout(new TimeoutManager.TimeoutListener() {
                @Override
                public void onTimeout() {
                    System.out.println("Timeout occurred!");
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

            ArrayList<PlaceOrderResponseModel.ErrorInfo> errorListModes = new ArrayList<>();
            errorListModes.add(new PlaceOrderResponseModel.ErrorInfo(errorMsg));
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (!checkMinMaxOrderValidation()) return;
                        boolean isConditionTrue = isIgnorePaymentMethod();
                        // A free order may retry without a selection.
                        if (paymentTypesRecyclerAdapter.selectedPayment == null && !isConditionTrue) {
                            Helper.showToastKiosk(context, "Please select payment method");
                            return;
                        }

                        try {
                            if (!checkOffersValid()) return;
                        } catch (Exception e) {
                            // Ignore errors
                        }
                        // The timeout is cancelled only after the checks pass, so a failed check
                        // leaves the 30 s reset running.
                        timeoutManager.cancelTimeout();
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
            hideSystemUI(dialog.getWindow().getDecorView());
            dialog.show();
            DialogTouchListener.attach(dialog,this);

        } catch (Exception e) {
        }
    }

    /**
     * Ends the session. It clears the service type, the user, the cart and the fetched coupons,
     * then returns IS_ORDER_PLACED true, the same flag a finished order uses, with
     * IS_FOR_MENU_UPDATING telling the caller whether a menu sync caused the reset.
     */
    private void onTimeoutGoBack(boolean isForMenuUpdating) {

        ConstantVariables.selectedServiceTypeG = null;

        // Clear Kiosk Saved User Data
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.couponDataModels = new ArrayList<>();

        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isForMenuUpdating);
        setResult(RESULT_OK, intent);
        finish();
    }
    private void showSplashEffectAnimationToView(View view) {
        // Replays splash_animation3, loaded into the field in onCreate.
        view.startAnimation(splashEffectAnimation);
    }



    void showProgressBar() {
    }

    private void setBottomBrandingImage() {

    }

    private void updateConnectionStatus(boolean isConnected) {
    }

    @Override
    public void onDestroy() {
        // Undoes the registrations made in onCreate; each step is guarded so that a failure in one
        // does not skip the other.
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
     * LocalBroadcastManager keeps one manager per application, so the activity context reaches the
     * same manager the receiver was registered with.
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
     * Menu-sync interruption for guests. The idle timer is extended first, even when the dialog is
     * then skipped because the screen is in the background or a user is logged in. Continuing
     * keeps the session. Starting a new order, cancelling, or 10 s without an answer ends the
     * session marked as a menu update.
     */
    private void showInterruptionDialog(String strMsg) {
        resetTimer();

        if (!mIsForeground) return;
        if (ConstantVariables.currentLoggedInUserData != null) {
            return;
        }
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
                int progress = (int) (10000 - millisUntilFinished);
                progressBar.setProgress(progress);
            }

            @Override
            public void onFinish() {
                interruptionDialog.dismiss();
            }
        }.start();

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        msgStartNewOrcontinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        startNewOrderTV.setTextColor(Color.WHITE);


        // Without an answer within 10 s, the session resets through onTimeoutGoBack(true).
        Runnable dismissRunnable = () -> {
            try {
                interruptionDialog.dismiss();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        continueExisting.setOnClickListener(v -> {
            cancelInterruptionAndDismiss(handler, dismissRunnable, timer, interruptionDialog, v);
        });
        startNewOrder.setOnClickListener(v -> {
            try {
                handler.removeCallbacks(dismissRunnable);
                timer.cancel();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        // A cancelled dialog finishes the screen and resets the session as a menu update.
        interruptionDialog.setOnCancelListener(dialog1 -> {
            handler.removeCallbacks(dismissRunnable);
            timer.cancel();
            resetTimer();
            finish();
            onTimeoutGoBack(true);
        });
    }

    /**
     * Keeps the current session: both countdowns stop, the idle timer is extended and the dialog
     * closes.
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
     * Sends the "ADD_TIME" action to TimerService through startService. Most user actions on this
     * screen call it, so continued use keeps extending the idle timer.
     */
    @Override
    public void resetTimer() {

        Intent serviceIntent = new Intent(this, TimerService.class);
        serviceIntent.setAction("ADD_TIME");
        startService(serviceIntent);

    }

    /**
     * Only stops TimerService; no user or cart data is cleared here.
     */
    private void logoutUser() {
        Intent serviceIntent = new Intent(this, TimerService.class);
        stopService(serviceIntent);
    }


    /**
     * Registers once, on the application context's LocalBroadcastManager, for the
     * ".kioskbroadcast" action.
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
     * The first character must be an ASCII letter, followed by letters, digits, underscores, @,
     * dots or whitespace. "Ann Lee" and "A.B_2" pass, while "1Ann", " Ann", "Ann-Lee" and "" fail.
     * A null name throws NullPointerException from matcher.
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

    /**
     * Uses the decorView field, so it must not run before onCreate has set it.
     */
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

    /**
     * Applies the same flags to any window. Each dialog has its own decor view, so dialogs are
     * hidden through this overload before they are shown.
     */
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
     * Card-reading callback from the Dorterio interface. It only writes log lines, on the UI
     * thread.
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
