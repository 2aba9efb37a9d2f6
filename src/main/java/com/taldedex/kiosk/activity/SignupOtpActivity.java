/*
 * Takes the one-time code a new customer received and creates the account with it, returning the
 * outcome to the screen that started it. onCreate rebuilds a NewUserReqModel from the JSON of the
 * request that sent the code; Verify fills in the OTP and the check flag and posts NewUser, while
 * Resend posts the original JSON to SendSignupOTP again. Both go through send, which shows a
 * blocking progress dialog and, on a successful reply, either restarts the 30 s resend countdown
 * or finishes with the account details. The same inactivity prompt as the other order screens ends
 * the session through a timeout result.
 */
package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.NewUserReqModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second signup step. SignupActivity hands over, as "userReqData", the SendSignupOTP request that
 * sent the code; the code typed here goes with the same customer data to NewUser. The result for
 * SignupActivity carries IS_ACCOUNT_CREATED with the new id, email and password, or IS_TIME_OUT.
 */
public class SignupOtpActivity extends BaseAppCompatTimerActivity {
    /**
     * Field initialiser, so it already holds this activity when onCreate runs.
     */
    Context context = this;
    RelativeLayout signupOtpLayout;
    EditText pinView;
    TextView resendTimer;
    MaterialButton resendBtn, verifyOtp;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    ProgressDialog progressDialog;
    CountDownTimer resendCountDownTimer;
    Gson gson = new Gson();
    /**
     * Raw JSON of the request that sent the code, kept as a string so Resend can post it
     * unchanged.
     */
    String userReqData = "";
    /**
     * Parsed once in onCreate and changed in place by each Verify, so a second attempt overwrites
     * the OTP of the first.
     */
    NewUserReqModel newUserReqModel;
    private boolean mIsForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_otp);
        resetTimer();
        fontsHelper = new FontsHelper(context);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        Helper.FullScreenCall(SignupOtpActivity.this);

        // The SendSignupOTP request has the NewUser shape (tId, data.customerData) without the OTP
        // fields; its password sits in the customer data, NewUser wants it beside them.
        userReqData = getIntent().getStringExtra("userReqData");
        // Gson fills only the fields NewUserReqModel declares; the password is copied in by hand
        // on the next lines.
        newUserReqModel = gson.fromJson(userReqData, NewUserReqModel.class);
        // Any failure reading the password is ignored, leaving the data's password as Gson parsed
        // it; the screen still opens.
        try {
            newUserReqModel.getData().setPassword(new JSONObject(userReqData).getJSONObject("data").getJSONObject("customerData").getString("password"));
        } catch (Exception ignored) {
        }

        signupOtpLayout = findViewById(R.id.signupOtpLayout);
        pinView = findViewById(R.id.pinView);
        resendTimer = findViewById(R.id.resendTimer);
        resendBtn = findViewById(R.id.resendBtn);
        verifyOtp = findViewById(R.id.verifyOtp);

        signupOtpLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        resendTimer.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        verifyOtp.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        resendBtn.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper.applyFontsToTextView(resendTimer, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(resendBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(verifyOtp, FontsHelper.fontRegular);

        verifyOtp.setOnClickListener(view -> {
            // Trimmed, so a code of only spaces counts as empty and no request is sent.
            String otp = pinView.getText().toString().trim();
            if (otp.isEmpty()) {
                Helper.showToastKiosk(context, "Please enter the OTP");
                return;
            }
            // The OTP goes into the customer data and CheckOTP is set to 1 on the data object
            // before the whole model is sent.
            newUserReqModel.getData().getCustomerData().setOTP(otp);
            newUserReqModel.getData().setCheckOTP(1);
            // The model is serialized to JSON and wrapped by getBase64RequestJson; isVerify true
            // makes send finish the screen on success.
            send(RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class)
                    .NewUser(ConstantVariables.getBase64RequestJson(gson.toJson(newUserReqModel))), true);
        });
        // The same request as the first one, so the server sends a new code to the same customer.
        resendBtn.setOnClickListener(view -> send(RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class)
                .SendSignupOTP(ConstantVariables.getBase64RequestJson(userReqData)), false));
        // The first code was already sent before this screen opened, so Resend starts disabled for
        // 30 s.
        startResendTimer();
        // Unregistered in onDestroy, where the resend countdown is cancelled too.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));
    }

    /**
     * Resend is offered again 30 s after each code was sent.
     */
    private void startResendTimer() {
        // Stays disabled until onFinish. Each call replaces resendCountDownTimer; the previous
        // timer has already finished, since Resend is only enabled by onFinish.
        resendBtn.setEnabled(false);
        resendCountDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds, rounded down by integer division: 29400 ms left shows 29 s.
                resendTimer.setText("Resend OTP in " + (millisUntilFinished / 1000) + " s");
            }

            @Override
            public void onFinish() {
                resendTimer.setText("");
                resendBtn.setEnabled(true);
            }
        }.start();
    }

    /**
     * Shared by Verify and Resend. isVerify selects what success does: false restarts the resend
     * countdown, true finishes with the new account. Errors only show a toast and leave the screen
     * open for another try.
     */
    private void send(Call<DataModel> call, boolean isVerify) {
        // Indeterminate and not cancelable, so no second request can be started while this one
        // runs; both onResponse and onFailure dismiss it.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("SignupOtp", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                // HTTP error codes stop here with the code in the toast; the body is not read.
                if (!response.isSuccessful()) {
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + response.code());
                    return;
                }
                DataModel dataModel = response.body();
                String msg = dataModel != null && dataModel.getMessage() != null ? dataModel.getMessage() : "";
                // A reply counts as success only with ServiceStatus exactly "S"; otherwise the
                // server's message, or a generic text when it is empty, is shown.
                if (dataModel == null || dataModel.getServiceStatus() == null || !dataModel.getServiceStatus().equals("S")) {
                    Helper.showToastKiosk(context, msg.isEmpty() ? "Something went wrong" : msg);
                    return;
                }
                // On success any server message is shown in green before the resend or verify
                // branch.
                if (!msg.isEmpty()) {
                    Helper.showGreenToastKiosk(context, msg);
                }
                // A successful resend means a new code went out, so the 30 s wait starts again.
                if (!isVerify) {
                    startResendTimer();
                    return;
                }
                // The new customer's id, when the reply carries one.
                int createdUserId = -1;
                // The reply's Data is Base64-encoded JSON; a missing Id or any decode or parse
                // failure leaves -1, and the account is still reported as created.
                try {
                    createdUserId = new JSONObject(ConstantVariables.getStringFromEncodedBase64String(dataModel.getData())).optInt("Id", -1);
                } catch (Exception ignored) {
                }
                Intent intent = new Intent();
                intent.putExtra("IS_ACCOUNT_CREATED", true);
                intent.putExtra("ACCOUNT_CREATED_USER_ID", createdUserId);
                // Email and password are taken from the request model, not the reply, and passed
                // back to SignupActivity.
                intent.putExtra("ACCOUNT_CREATED_EMAIL_ID", newUserReqModel.getData().getCustomerData().geteMail());
                intent.putExtra("ACCOUNT_CREATED_PASSWORD", newUserReqModel.getData().getPassword());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                Log.d("SignupOtp", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                // A cancelled call gets no network toast, only the log line.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection");
                }
                // The try keeps a failing dismiss from throwing out of this callback.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        Helper.FullScreenCall(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled so its ticks stop updating the views of a destroyed activity.
        if (resendCountDownTimer != null) {
            resendCountDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(serviceBroadcastReceiver);
    }

    /**
     * Clears the service type, cart, logged-in user and coupons in ConstantVariables, then
     * finishes with IS_TIME_OUT and IS_ORDER_PLACED true and IS_FOR_MENU_UPDATING false.
     */
    private void onTimeoutGoBack() {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra("IS_TIME_OUT", true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Action 9 of the timer service: the start-new-order or continue prompt, as on the signup
     * screen. Without an answer within 10 s the session ends.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Handled only for the MSG_ON_R_U_THERE action, only while this screen is in the
            // foreground, and only when no user is logged in.
            if (intent.getExtras().getInt("action") != ConstantVariables.MSG_ON_R_U_THERE || !mIsForeground || ConstantVariables.currentLoggedInUserData != null) {
                return;
            }
            // Created on the main thread, where LocalBroadcastManager delivers, so the 10 s
            // timeout runs on the main looper.
            final Handler handler = new Handler();
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.dialog_new_ordere_or_continue);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            // Not cancelable, so neither the back key nor a tap outside closes the prompt without
            // an answer.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            TextView messageTV = dialog.findViewById(R.id.msgStartNewOrcontinue);
            LinearLayout continueExisting = dialog.findViewById(R.id.continueExisting);
            TextView continueExistingTV = dialog.findViewById(R.id.continueExistingTV);
            LinearLayout startNewOrder = dialog.findViewById(R.id.startNewOrder);
            TextView startNewOrderTV = dialog.findViewById(R.id.startNewOrderTV);
            ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
            progressBar.setMax(10000);
            CountDownTimer timer = new CountDownTimer(10000, 50) {
                public void onTick(long millisUntilFinished) {
                    // The bar fills as time runs out: with 4000 ms left it stands at 6000 of
                    // 10000.
                    progressBar.setProgress((int) (10000 - millisUntilFinished));
                }

                public void onFinish() {
                    // Only closes the dialog; ending the session is left to the runnable posted
                    // below with the same delay.
                    dialog.dismiss();
                }
            }.start();
            messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            startNewOrderTV.setTextColor(Color.WHITE);
            Runnable runnable = () -> {
                dialog.dismiss();
                onTimeoutGoBack();
            };
            // The runnable and the countdown are stopped before the inactivity timer is reset; the
            // signup screen stays as it was, with the typed code still in its field.
            continueExisting.setOnClickListener(v -> {
                handler.removeCallbacks(runnable);
                timer.cancel();
                resetTimer();
                dialog.dismiss();
            });
            // The same effect as letting the 10 s run out, but at once.
            startNewOrder.setOnClickListener(v -> {
                handler.removeCallbacks(runnable);
                timer.cancel();
                dialog.dismiss();
                onTimeoutGoBack();
            });
            // 10000 ms, the same span as the bar's countdown, so the bar is full when the session
            // ends.
            handler.postDelayed(runnable, 10000);
            fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
            dialog.show();
            DialogTouchListener.attach(dialog, SignupOtpActivity.this);
        }
    };
}
