/*
 * Lets a kiosk user reset a password with an emailed verification code, while also watching for
 * the kiosk's inactivity prompt. onCreate binds and themes the form, wires the buttons and
 * registers a local broadcast receiver; confirm sends the email, code and new password through
 * sendResetPasswordOtpRequest, whose Retrofit callback decides the result handed back to the
 * caller. The result intent carries IS_SUCCESS_RESET_PASSWORD for cancel and reset outcomes, or
 * IS_TIME_OUT when an idle timeout clears the shared session state in ConstantVariables.
 * mIsForeground, toggled by onResume and onPause, gates the idle prompt, and the receiver stays
 * registered from onCreate until onDestroy.
 */
package com.taldedex.kiosk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.taldedex.kiosk.model.ResetPasswordOTPRequestModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Extends the base timer activity, whose inherited resetTimer() is called on creation and whenever
 * the user chooses to continue from the idle prompt.
 */
@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class ActivityForgotPassword extends BaseAppCompatTimerActivity {


    RelativeLayout verifyEmailScreenRelativeLayout;
    EditText editTextEmail, newPassword, verificationCode;
    LinearLayout cancelBtn, confirmBtn;
    CardView verifyEmail;
    TextView cancelBtnText, confirmBtnText;
    TextView titleResetPswd, labelEnterEmail, labelVarificationCode,labelNewPassword;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Reassigned on every confirm and dismissed from both Retrofit callbacks, so it always refers
     * to the dialog of the latest request.
     */
    ProgressDialog progressDialog;
    String url = "https://orders.example/proxy/SendForgetPasswordOTP.imsvc";

    MaterialButton backButton;
    ImageView eyeIconResetPswd;
    /**
     * Starts false, meaning the new password is masked; each tap on the eye icon flips it.
     */
    boolean isPasswordVisible = false;


    /**
     * Serializes the request model to JSON before it is base64-encoded for the API call.
     */
    private Gson gson = new Gson();

    /**
     * Captured as this when the instance is built; used for preferences, dialogs, toasts and
     * receiver registration.
     */
    Context context = this;
    int REQUEST_CODE_RESET_OTP = 211;
    /**
     * Result-intent key: false when the user cancels, true only after the server confirms the
     * reset.
     */
    public static final String IS_SUCCESS_RESET_PASSWORD = "IS_SUCCESS_RESET_PASSWORD";

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        verifyEmailScreenRelativeLayout = findViewById(R.id.verifyEmailScreenRelativeLayout);
        Helper.FullScreenCall(this);
        // Restarts the inherited inactivity timer as soon as the screen is shown.
        resetTimer();

        verifyEmail = findViewById(R.id.verifyEmail);
        titleResetPswd = findViewById(R.id.titleResetPswd);
        labelEnterEmail = findViewById(R.id.labelEnterEmail);
        labelVarificationCode = findViewById(R.id.labelVarificationCode);
        labelNewPassword = findViewById(R.id.labelNewPassword);
        cancelBtn = findViewById(R.id.cancelBtn);
        confirmBtn = findViewById(R.id.confirmBtn);
        confirmBtnText = findViewById(R.id.confirmBtnText);
        cancelBtnText = findViewById(R.id.cancelBtnText);
        editTextEmail = findViewById(R.id.editTextEmail);
        verificationCode = findViewById(R.id.verificationCode);
        newPassword = findViewById(R.id.newPassword);
        backButton = findViewById(R.id.backButton);
        eyeIconResetPswd = findViewById(R.id.eyeIconResetPswd);


        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        fontsHelper = new FontsHelper(context);

        fontsHelper.applyFontsToTextView(titleResetPswd, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(labelEnterEmail, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelVarificationCode, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelNewPassword, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtnText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(confirmBtnText, FontsHelper.fontRegular);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        // Eight values give an x and a y radius for each of the four corners, so every corner is
        // rounded by 30 px.
        drawable.setCornerRadii(new float[]{30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f});
        verifyEmail.setBackground(drawable);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // settings model must return valid color strings such as "#RRGGBB".
        verifyEmailScreenRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

        titleResetPswd.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        labelEnterEmail.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        labelVarificationCode.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        labelNewPassword.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        cancelBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        cancelBtnText.setTextColor(Color.WHITE);
        confirmBtnText.setTextColor(Color.WHITE);

        backButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        backButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));

        // When the caller passes extras, the email comes from the "email" key and the field is
        // locked: disabling it and dropping its key listener stops any edits.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String email = bundle.getString("email");
            editTextEmail.setText(email);
            editTextEmail.setEnabled(false);
            editTextEmail.setKeyListener(null);
        }

        // Cancel still reports RESULT_OK; the caller tells the outcomes apart by the false flag,
        // not by the result code.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra(IS_SUCCESS_RESET_PASSWORD, false);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

        // The three fields are read as typed, empty strings included, and passed straight to the
        // request.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String userEmail = editTextEmail.getText().toString();
                String verificationcode = verificationCode.getText().toString();
                String newResetPassword = newPassword.getText().toString();

                Log.d("userEmail",userEmail);


                sendResetPasswordOtpRequest(userEmail, verificationcode, newResetPassword);

            }
        });

        // Back finishes without setResult, so the caller receives the default RESULT_CANCELED with
        // no extras.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        eyeIconResetPswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null transformation method shows plain text; a PasswordTransformationMethod
                // masks it again.
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    newPassword.setTransformationMethod(null);
                    eyeIconResetPswd.setImageResource(R.drawable.ic_eye_icon);

                }else {
                    newPassword.setTransformationMethod(new PasswordTransformationMethod());
                    eyeIconResetPswd.setImageResource(R.drawable.ic_eye_icon);
                }
                // Moves the cursor to the end of the text after the display mode changes.
                newPassword.setSelection(newPassword.getText().length());
            }
        });

        // Registered once per instance; the mServiceBroadcastReceiverRegistered flag blocks a
        // second registration.
        this.registerServiceBroadcast();
    }
    /**
     * Builds the reset request, sends it asynchronously and turns the response into a toast plus,
     * on success, a finished activity with a true result flag.
     */
    public void sendResetPasswordOtpRequest(String userEmail, String verificationcode, String newResetPassword) {

        // Indeterminate and not cancelable, so the user cannot dismiss the spinner while the
        // request is in flight.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        // The progress dialog has its own window, so the immersive flags must be applied to its
        // decor view as well.
        hideSystemUI(progressDialog.getWindow().getDecorView());
        SharedPreferences sharedPreferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        // Falls back to an empty token when none is stored; the request is sent either way.
        String access_token = sharedPreferences.getString("token", "");



        Log.d("userEmail",userEmail);



        // Nesting is token, then Data(email, CustomerData(email, code), new password); the email
        // is sent at two levels.
        ResetPasswordOTPRequestModel resetPasswordOTPRequestModel = new ResetPasswordOTPRequestModel(
                access_token,
                new ResetPasswordOTPRequestModel.Data(
                        userEmail,
                        new ResetPasswordOTPRequestModel.CustomerData(
                                userEmail,
                                verificationcode
                        ),
                        newResetPassword
                )
        );



        String requestJson = gson.toJson(resetPasswordOTPRequestModel);
        LunchAPI apiService = RetrofitClient.getInstance("https://orders.example/").create(LunchAPI.class);
        // The JSON is base64-encoded by ConstantVariables before being passed to the
        // ResetPassword_OTP endpoint.
        Call<DataModel> call = apiService.ResetPassword_OTP(ConstantVariables.getBase64RequestJson(requestJson));
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("SendForgetPasswordOTP", "#### ------->" + call.request().url().toString()+ " - responseCODE: " + response.code());
                try {
                    // Errors from dismissing, for example when the window is already gone, are
                    // swallowed so the response is still handled.
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                // Any non-2xx code shows its number in a toast and stops here, leaving the
                // activity open for another try.
                if (!response.isSuccessful()) {
                    int responseCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                    return;
                }
                int responseCode = response.code();
                String msg = "";
                boolean isSuccessful = false;
                // Success needs all of: status 200, a body, service status "S" and a message
                // containing the reset phrase. A 201 response with status "S" skips this block,
                // leaves msg empty and ends with the "Something went wrong" toast.
                if (responseCode == 200) {
                    DataModel model = response.body();
                    if (model != null) {

                        if (model.getMessage() != null) {
                            // Kept even on failure so that the server's own message is shown in
                            // the error toast.
                            msg = model.getMessage();
                        }
                        if (model.getServiceStatus() != null &&
                                model.getServiceStatus().equals("S") &&
                                model.getMessage() != null && model.getMessage().contains("Your password has been reset")) {
                            Log.d("reset password mail", "#### ------->Success");
                            Intent intent = new Intent();
                            msg = model.getMessage();
                            isSuccessful = true;

                            intent.putExtra(IS_SUCCESS_RESET_PASSWORD, true);
                            setResult(RESULT_OK, intent);
                            // finish() only schedules the close; the green toast below still shows
                            // using the saved context.
                            finish();
                        }
                    }
                }
                if (msg.isEmpty()) msg = "Something went wrong";
                if (isSuccessful) {
                    Helper.showGreenToastKiosk(context, msg);
                } else {
                    Helper.showToastKiosk(context, msg);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("Reset password otp", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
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
    /**
     * Reapplies immersive mode whenever the window regains focus, such as after a dialog closes,
     * because the system bars can reappear.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * Hides both the navigation and status bars; IMMERSIVE_STICKY lets a swipe show them briefly
     * before they hide again on their own.
     */
    private void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        // Set the content to appear under the system bars so that the
                        // content doesn't resize when the system bars hide and show.
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Each cleanup step has its own try, so a failure in one does not skip the other.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            this.unregisterServiceBroadcast();
        } catch (Exception ignored) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Synchronized with registerServiceBroadcast and guarded by the same flag, so a repeat call
     * returns early.
     */
    private synchronized void unregisterServiceBroadcast() {
        try {
            if (!mServiceBroadcastReceiverRegistered)
                return;
            if (null != context) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceBroadcastReceiver);
            }
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception ignored) {
        }

    }

    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered)
                return;

            // Listens only for the ".kioskbroadcast" action; LocalBroadcastManager.getInstance
            // returns the same process-wide manager for any context, so registering and
            // unregistering with different contexts match.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver,
                    new IntentFilter(".kioskbroadcast"));
            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * True from creation and onResume, false after onPause; the idle prompt is skipped while it is
     * false.
     */
    public boolean mIsForeground = true;
    public boolean mServiceBroadcastReceiverRegistered = false;
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // Assumes every broadcast carries extras; a missing "action" key reads as 0.
            int val = intent.getExtras().getInt("action");

            // Only the are-you-there message is handled; other action values are ignored.
            if (val == ConstantVariables.MSG_ON_R_U_THERE) {
                try {
                    if (!mIsForeground)
                        return;
                    // A logged-in user suppresses the prompt entirely.
                    if (ConstantVariables.currentLoggedInUserData != null) return;
                    // A no-argument Handler binds to the current thread's looper, which for
                    // LocalBroadcastManager deliveries is the main looper.
                    final Handler messageHandler = new Handler();
                    final Dialog newOrContinueWithExisting = new Dialog(context);
                    newOrContinueWithExisting.setContentView(R.layout.dialog_new_ordere_or_continue);
                    newOrContinueWithExisting.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    newOrContinueWithExisting.setCancelable(false);

                    newOrContinueWithExisting.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    newOrContinueWithExisting.getWindow().setBackgroundDrawableResource(
                            android.R.color.transparent);

                    final TextView msgStartNewOrContinue = (TextView) newOrContinueWithExisting
                            .findViewById(R.id.msgStartNewOrcontinue);
                    final LinearLayout continueExisting = (LinearLayout) newOrContinueWithExisting
                            .findViewById(R.id.continueExisting);
                    final TextView continueExistingTV = (TextView) newOrContinueWithExisting
                            .findViewById(R.id.continueExistingTV);
                    final LinearLayout startNewOrder = (LinearLayout) newOrContinueWithExisting
                            .findViewById(R.id.startNewOrder);
                    final TextView startNewOrderTV = (TextView) newOrContinueWithExisting
                            .findViewById(R.id.startNewOrderTV);
                    final RelativeLayout timerDialogPageLayout = (RelativeLayout) newOrContinueWithExisting
                            .findViewById(R.id.timerDialogPageLayout);

                    final ProgressBar progressBar = (ProgressBar) newOrContinueWithExisting
                            .findViewById(R.id.progressBar);
                    // Progress is measured in milliseconds of elapsed time out of 10000.
                    progressBar.setMax(10000);
                    progressBar.setVisibility(View.VISIBLE);

                    CountDownTimer countDownTimer = new CountDownTimer(10000, 50L) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                            // Example: with 7500 ms left, progress is 10000 - 7500 = 2500, a
                            // quarter of the bar.
                            progressBar.setProgress((int) (10000 - millisUntilFinished));
                        }

                        @Override
                        public void onFinish() {

                            // When the countdown ends it only closes the dialog; the timeout
                            // action itself is carried out by messageRunnable, posted for the same
                            // 10 seconds.
                            newOrContinueWithExisting.dismiss();
                        }
                    };
                    countDownTimer.start();

                    // Reloaded so the dialog uses the current theme colors.
                    deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

                    msgStartNewOrContinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel
                            .getLocationPrimaryColor()));
                    continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel
                            .getLocationPrimaryColor()));
                    startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel
                            .getLocationPrimaryLightColor()));
                    startNewOrderTV.setTextColor(Color.WHITE);

                    // Runs if nobody answers within 10 seconds: closes the prompt and ends the
                    // session.
                    Runnable messageRunnable = () -> {
                        try {
                            newOrContinueWithExisting.dismiss();
                            onTimeoutGoBack(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    };

                    // Continuing cancels both the delayed runnable and the countdown, restarts the
                    // activity's inactivity timer and keeps the user on this screen.
                    continueExisting.setOnClickListener(view -> {
                        try {
                            messageHandler.removeCallbacks(messageRunnable);
                            countDownTimer.cancel();
                            ActivityForgotPassword.this.resetTimer();
                            newOrContinueWithExisting.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

                    // Starting over cancels both timers and ends the session; dismissing is in a
                    // separate try so it still runs if going back throws.
                    startNewOrder.setOnClickListener(view -> {
                        try {
                            messageHandler.removeCallbacks(messageRunnable);
                            countDownTimer.cancel();
                            onTimeoutGoBack(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            newOrContinueWithExisting.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    });

                    // Arms the 10-second timeout; each button removes this runnable so that it
                    // cannot fire after a choice is made.
                    messageHandler.postDelayed(messageRunnable, 10000);


                    fontsHelper.applyFontsToTextView(msgStartNewOrContinue, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

                    // Together with setCancelable(false), back and outside touches cannot close
                    // the prompt, so the cancel listener runs only if cancel() is called
                    // explicitly.
                    newOrContinueWithExisting.setCanceledOnTouchOutside(false);
                    hideSystemUI(newOrContinueWithExisting.getWindow().getDecorView());
                    newOrContinueWithExisting.show();
                    DialogTouchListener.attach(newOrContinueWithExisting,ActivityForgotPassword.this);
                    newOrContinueWithExisting.setOnCancelListener(dialog -> {

                        messageHandler.removeCallbacks(messageRunnable);
                        countDownTimer.cancel();
                        ActivityForgotPassword.this.resetTimer();
                        // A cancel is treated like a timeout: the timers stop and the session is
                        // ended.
                        ActivityForgotPassword.this.onTimeoutGoBack(false);
                    });

                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Marks the activity as foreground again so that idle prompts can show, and reapplies
     * full-screen mode.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        Helper.FullScreenCall(this);


    }

    /**
     * While paused, incoming idle broadcasts are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }


    /**
     * Clears the shared service type, cart, logged-in user and coupons, then returns RESULT_OK
     * with IS_TIME_OUT and IS_ORDER_PLACED set to true; every call here passes false for menu
     * updating.
     */
    private void onTimeoutGoBack(boolean isForMenuUpdating) {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();

        Intent intent = new Intent();
        intent.putExtra("IS_TIME_OUT", true);
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isForMenuUpdating);

        setResult(RESULT_OK, intent);
        finish();
    }
}
