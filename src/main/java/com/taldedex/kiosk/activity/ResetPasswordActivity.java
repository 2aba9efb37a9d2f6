/*
 * Runs the kiosk's "enter your email" step of a password reset: the user types an email, it is
 * sent to the server, and a successful reply opens ActivityForgotPassword with that email and
 * waits for its result. onCreate sets up the views, colours and fonts from
 * DeviceSettingsConfigurationModel, blocks paste and autofill, and wires the buttons; confirm
 * calls sendResetPasswordRequest, whose Retrofit callback decodes the reply and either opens the
 * next screen or shows a toast. A local broadcast receiver is registered in onCreate and
 * unregistered in onDestroy; on a "still there?" message it shows a ten-second dialog.
 * onTimeoutGoBack clears the global order state and returns a timeout result to the caller, and
 * onActivityResult passes a timeout from the next screen back the same way.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.ResetPasswordRequestModel;
import com.taldedex.kiosk.model.ResetPasswordResponseModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;

import okhttp3.MediaType;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends BaseAppCompatTimerActivity; its resetTimer is called on create, after every edit of the
 * email field, and when the user picks "continue" in the idle dialog.
 */
public class ResetPasswordActivity
        extends BaseAppCompatTimerActivity {
    LinearLayout cancelBtn;
    LinearLayout confirmBtn;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    /**
     * Set in the field initializer, so it is ready before onCreate; dialogs, toasts, preferences
     * and the broadcast manager all use it.
     */
    Context context = this;
    private Gson gson = new Gson();
    EditText editTextEmail;
    CardView cardView;
    MaterialButton backButton;
    RelativeLayout resetPasswordRelativeLayout;
    TextView confirmBtnText, cancelBtnText, labelEnterEmail, titleResetPswd;
    private static final String requestURL = "https://kiosk-api.example/proxy/SendForgetPasswordOTP.imsvc";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    ProgressDialog progressDialog;
    /**
     * Request code for ActivityForgotPassword; onActivityResult ignores any result that carries a
     * different code.
     */
    int REQUEST_CODE_RESET = 211;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_enter_email);
        Helper.FullScreenCall(this);
        resetTimer();
        resetPasswordRelativeLayout = findViewById(R.id.resetPasswordRelativeLayout);
        editTextEmail = findViewById(R.id.editTextEmail);
        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtnText = findViewById(R.id.confirmBtnText);
        cancelBtnText = findViewById(R.id.cancelBtnText);
        backButton = findViewById(R.id.backButton);
        titleResetPswd = findViewById(R.id.titleResetPswd);
        cardView = findViewById(R.id.cardView);
        labelEnterEmail = findViewById(R.id.labelEnterEmail);

        editTextEmail.requestFocus();
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(confirmBtnText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(backButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtnText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(titleResetPswd, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(labelEnterEmail, FontsHelper.fontRegular);

        // Color.parseColor throws IllegalArgumentException for a configured string that is not a
        // valid colour, and nothing in onCreate catches it.
        resetPasswordRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

        backButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        titleResetPswd.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        labelEnterEmail.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        cancelBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        cancelBtnText.setTextColor(Color.WHITE);
        confirmBtnText.setTextColor(Color.WHITE);
        backButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));

        editTextEmail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Clear the clipboard so nothing can be pasted into the field
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The empty plain-text clip replaces whatever was copied, and this runs on
                    // every focus gain, so text copied elsewhere is wiped again each time the
                    // field regains focus.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                    }
                }
            }
        });

        // The visible-password variation with NO_SUGGESTIONS keeps the keyboard from offering
        // suggestions or corrections, while the typed text stays readable.
        editTextEmail.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        // Keeps the autofill service from offering saved values for this field.
        editTextEmail.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        registerServiceBroadcast();
        // With long-click off and selection disabled, no copy/paste menu appears; together with
        // the clipboard wipe, the email has to be typed by hand.
        editTextEmail.setLongClickable(false);
        editTextEmail.setTextIsSelectable(false);

        editTextEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change, including deletions, calls resetTimer, so typing counts as
                // activity.
                resetTimer();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both cancel and back finish without calling setResult, so the caller receives
                // RESULT_CANCELED.
                finish();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent as typed, with no format or empty check; an empty field still
                // produces a request.
                String userEmail = editTextEmail.getText().toString();
                sendResetPasswordRequest(userEmail);
            }
        });
        startAnimationOnLoad();
    }

    private void startAnimationOnLoad() {
        // TranslateAnimation takes fromX, toX, fromY, toY in pixels: the title slides in from 200
        // left and 200 below over 500 ms, and the card from 40 left and 400 below over 600 ms.
        Animation animate = new TranslateAnimation(-200, 0, 200, 0);
        animate.setDuration(500);
        titleResetPswd.startAnimation(animate);
        Animation animate2 = new TranslateAnimation(-40, 0, 400, 0);
        animate2.setDuration(600);
        cardView.startAnimation(animate2);
    }

    private String getEmailText() {
        String strEmail = "";
        strEmail = editTextEmail.getText().toString();
        return strEmail;
    }

    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context1, Intent intent) {
            // getInt returns 0 when the "action" extra is missing, so such broadcasts match no
            // case here.
            int action = intent.getExtras().getInt("action");
            if (action == ConstantVariables.MSG_ON_R_U_THERE) {
                try {
                    // The dialog shows only while the screen is resumed (onResume and onPause
                    // toggle the flag) and only when no user is logged in.
                    if (!mIsForeground)
                        return;
                    if (ConstantVariables.currentLoggedInUserData != null)
                        return;

                    final Handler handler = new Handler();
                    final Dialog newOrderOrContinueOld = new Dialog(context);
                    newOrderOrContinueOld.setContentView(R.layout.dialog_new_ordere_or_continue);
                    newOrderOrContinueOld.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    newOrderOrContinueOld.setCancelable(false);
                    newOrderOrContinueOld.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    newOrderOrContinueOld.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    TextView msgStartNewOrcontinue = newOrderOrContinueOld.findViewById(R.id.msgStartNewOrcontinue);
                    LinearLayout continueExisting = newOrderOrContinueOld.findViewById(R.id.continueExisting);
                    TextView continueExistingTV = newOrderOrContinueOld.findViewById(R.id.continueExistingTV);
                    LinearLayout startNewOrder = newOrderOrContinueOld.findViewById(R.id.startNewOrder);
                    TextView startNewOrderTV = newOrderOrContinueOld.findViewById(R.id.startNewOrderTV);
                    RelativeLayout timerDialogPageLayout = newOrderOrContinueOld.findViewById(R.id.timerDialogPageLayout);

                    ProgressBar progressBar = newOrderOrContinueOld.findViewById(R.id.progressBar);
                    // The same 10000 ms is the progress bar maximum, the countdown length and the
                    // delay of runnable r.
                    int timer = 10000;
                    progressBar.setMax(timer);
                    progressBar.setVisibility(View.VISIBLE);

                    final CountDownTimer t = new CountDownTimer(timer, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Progress is elapsed time; with 7000 ms left the bar shows 3000 of
                            // 10000.
                            progressBar.setProgress((int) (timer - millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {
                            // The countdown only closes the dialog; going back is done by runnable
                            // r, posted with the same delay.
                            newOrderOrContinueOld.dismiss();
                        }
                    }.start();


                    deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                    msgStartNewOrcontinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                    continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                    startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                    startNewOrderTV.setTextColor(Color.WHITE);

                    Runnable r = () -> {
                        try {
                            newOrderOrContinueOld.dismiss();
                            onTimeoutGoBack(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };

                    // Removing r and cancelling the countdown stop both timed actions, then
                    // resetTimer and dismiss leave the user on this screen.
                    continueExisting.setOnClickListener(v -> {
                        try {
                            handler.removeCallbacks(r);
                            t.cancel();
                            resetTimer();
                            newOrderOrContinueOld.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // The second try keeps dismissal separate, so the dialog still closes if
                    // onTimeoutGoBack throws.
                    startNewOrder.setOnClickListener(v -> {
                        try {
                            handler.removeCallbacks(r);
                            t.cancel();
                            onTimeoutGoBack(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            newOrderOrContinueOld.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // LocalBroadcastManager delivers onReceive on the main thread, so this Handler
                    // runs r on the main looper.
                    handler.postDelayed(r, timer);

                    fontsHelper.applyFontsToTextView(msgStartNewOrcontinue, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
                    newOrderOrContinueOld.setCanceledOnTouchOutside(false);

                    // Applying the immersive flags to the dialog's own window before show keeps it
                    // from bringing back the status and navigation bars.
                    hideSystemUI(newOrderOrContinueOld.getWindow().getDecorView());
                    newOrderOrContinueOld.show();
                    DialogTouchListener.attach(newOrderOrContinueOld, ResetPasswordActivity.this);

                    // setCancelable(false) stops back-press cancels, so this runs only when
                    // cancel() is called directly; it does the same cleanup as "start new order"
                    // and also calls resetTimer.
                    newOrderOrContinueOld.setOnCancelListener(dialog -> {
                        handler.removeCallbacks(r);
                        t.cancel();
                        resetTimer();
                        onTimeoutGoBack(false);
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Builds the reset request, sends it asynchronously, and handles the reply on the main thread
     * through Retrofit's Android callback executor.
     */
    public void sendResetPasswordRequest(String email) {
        SharedPreferences settings = getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        // An indeterminate, non-cancelable progress dialog; both onResponse and onFailure dismiss
        // it.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait",
                true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());
        // The stored token, or an empty string if none was saved.
        String authKey = settings.getString("token", "");

        ResetPasswordRequestModel restPaswordModel;
        ResetPasswordRequestModel.Data data;
        ResetPasswordRequestModel.CustomerData customerData = new ResetPasswordRequestModel.CustomerData();

        // The request carries the global location's name, an empty CustomerData and the email;
        // locationModelG must be set before this screen is used.
        data = new ResetPasswordRequestModel.Data(ConstantVariables.locationModelG.getName(), customerData, email);
        restPaswordModel = new ResetPasswordRequestModel(authKey, data);

        String jsonData = gson.toJson(restPaswordModel);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        // The Gson JSON is passed through ConstantVariables.getBase64RequestJson before it becomes
        // the SendForgetPasswordOTP argument.
        Call<DataModel> call = lunchAPI.SendForgetPasswordOTP(ConstantVariables.getBase64RequestJson(jsonData));

        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {

                Log.d("forgot pswd entr email", "response: " + response);
                Log.d("SendForgetPasswordOTP", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }

                // A non-2xx reply shows a toast with the HTTP code and ends handling.
                if (!response.isSuccessful()) {
                    int responseCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.." + " responseCode: " + responseCode);
                    return;
                } else {
                    int responseCode = response.code();
                    String status = "";
                    boolean isSuccess = false;

                    // Only code 200 is parsed; any other 2xx (for example 204) falls through to
                    // the default error toast.
                    if (responseCode == 200) {
                        DataModel responseModel = response.body();
                        if (responseModel != null) {
                            if (responseModel.getMessage() != null) {
                                status = responseModel.getMessage();
                            }
                            if (responseModel.getServiceStatus() != null) {
                                Log.d("forgot pswd entr email", "response: to json  " + gson.toJson(responseModel));
                                Log.d("forgot pswd entr email", "response: service status" + responseModel.getServiceStatus());
                                // Success requires service status "S", a non-empty decoded data
                                // string, and JSON that Gson can parse into
                                // ResetPasswordResponseModel; a parse exception is swallowed and
                                // leaves the model null.
                                if (responseModel.getServiceStatus().equals("S")) {
                                    String dataStr = ConstantVariables.getStringFromEncodedBase64String(responseModel.getData());
                                    Log.d("forgot pswd entr email", "response: " + dataStr);

                                    if (!dataStr.isEmpty()) {
                                        ResetPasswordResponseModel resetPasswordResponseModel = null;
                                        try {
                                            resetPasswordResponseModel = gson.fromJson(dataStr, ResetPasswordResponseModel.class);
                                        } catch (Exception ignored) {
                                        }
                                        if (resetPasswordResponseModel != null) {
                                            Log.d("reset password mail", "#### ------->" + "Success");
                                            isSuccess = true;
                                            Intent intentForgotPswdPage = new Intent(ResetPasswordActivity.this, ActivityForgotPassword.class);
                                            // The email is read from the field again when the
                                            // reply arrives, not taken from the request.
                                            intentForgotPswdPage.putExtra("email", editTextEmail.getText().toString());
                                            startActivityForResult(intentForgotPswdPage, REQUEST_CODE_RESET);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Any failure without a server message gets this default text.
                    if (status.isEmpty())
                        status = "Something went wrong";

                    // The toast colour follows isSuccess, and the text is the server message when
                    // there is one.
                    if (isSuccess) {
                        Helper.showGreenToastKiosk(context, status);
                    } else {
                        Helper.showToastKiosk(context, status);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("RegisterPOSDevice", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK under request code 211 is handled: a successful reset just finishes, and
        // a timeout is passed on with isForMenuUpdating true.
        if (requestCode == REQUEST_CODE_RESET && resultCode == Activity.RESULT_OK) {
            boolean isResetPasword = data.getBooleanExtra("IS_SUCCESS_RESET_PASSWORD", false);
            boolean isTimeOut = data.getBooleanExtra("IS_TIME_OUT", false);
            if (isResetPasword) {
                finish();
            } else if (isTimeOut) {
                onTimeoutGoBack(true);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are applied again whenever the window regains focus, since dialogs
        // and the keyboard can bring the system bars back.
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    private void hideSystemUI(View decorView) {
        // IMMERSIVE_STICKY brings the bars back only briefly after a swipe; the LAYOUT flags keep
        // the content laid out as if the bars were hidden, so it does not jump.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide navigation bar
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Each cleanup step has its own try, so a failure in the first does not skip the
            // second.
            unregisterServiceBroadcast();
        } catch (Exception ignored) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(ResetPasswordActivity.this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Guards against registering or unregistering twice; both methods are synchronized on the
     * activity.
     */
    public boolean mServiceBroadcastReceiverRegistered = false;

    private synchronized void unregisterServiceBroadcast() {
        try {
            if (!mServiceBroadcastReceiverRegistered)
                return;
            else if (context != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceBroadcastReceiver);

            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception e) {
            // Do nothing
        }
    }

    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered)
                return;
            else
                LocalBroadcastManager.getInstance(context.getApplicationContext())
                        .registerReceiver(serviceBroadcastReceiver,
                                new IntentFilter(".kioskbroadcast"));

            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception e) {
            // Do nothing
        }
    }

    /**
     * Starts true, so a broadcast that arrives between creation and the first onResume can still
     * show the dialog.
     */
    public boolean mIsForeground = true;

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        Helper.FullScreenCall(ResetPasswordActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Clears the selected service type, cart, logged-in user and coupons, then finishes with
     * RESULT_OK, IS_TIME_OUT and IS_ORDER_PLACED set to true; the idle dialog passes false for
     * menu updating, and a timeout from ActivityForgotPassword passes true.
     */
    private void onTimeoutGoBack(boolean isForMenuUpdating) {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent resultIntent = new Intent();
        resultIntent.putExtra("IS_TIME_OUT", true);
        resultIntent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        resultIntent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isForMenuUpdating);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }
}
