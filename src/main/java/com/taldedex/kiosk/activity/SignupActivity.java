/*
 * Collects a new customer's first name, last name, email, phone and password, sends them as
 * Base64-wrapped JSON to a signup OTP endpoint, and on a success status opens SignupOtpActivity
 * with the same JSON so the code can be verified. The OTP screen's result is passed back to
 * whichever activity started this one through setResult, either as account details or as a timeout
 * flag. While the screen is in front, a local broadcast on ".kioskbroadcast" whose "action" extra
 * equals ConstantVariables.MSG_ON_R_U_THERE shows a ten-second continue-or-start-new dialog.
 * Letting that dialog expire, or choosing to start new, clears global order state and finishes
 * with a timeout result. The receiver is registered in onResume and unregistered in onDestroy, and
 * a flag keeps both calls from repeating.
 */
package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.SendSignupOtpReqModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Kiosk signup form that extends the inherited timer activity and relays the OTP activity's
 * outcome to its own caller.
 */
public class SignupActivity extends BaseAppCompatTimerActivity {
    /**
     * Holds the activity itself; toasts, dialogs, preferences and the broadcast manager all use
     * it.
     */
    Context context = this;
    RelativeLayout signupRelativeLayout;
    EditText editTextEmail, editTextPhone, editTextPassword, editTextFirstName, editTextLastName;
    TextView createNewAc;
    TextView password, email, phone, firstName, lastName;
    FontsHelper fontsHelper;
    CardView cardView;
    MaterialButton submitBtn, backButton;
    ProgressDialog progressDialog;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Passed to startActivityForResult and matched again in onActivityResult; it only has to
     * differ from other request codes this activity might use.
     */
    int REQUEST_CODE_OTP = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Calls the inherited resetTimer as soon as the screen is created.
        resetTimer();
        fontsHelper = new FontsHelper(context);
        // Supplies the location color strings used below; Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse, which would stop onCreate here.
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        Helper.FullScreenCall(SignupActivity.this);

        signupRelativeLayout = findViewById(R.id.signupRelativeLayout);
        backButton = findViewById(R.id.backButton);
        editTextFirstName = findViewById(R.id.editTextFirstName);
        editTextLastName = findViewById(R.id.editTextLastName);
        cardView = findViewById(R.id.cardView);
        editTextEmail = findViewById(R.id.editTextEmail);
        editTextPhone = findViewById(R.id.editTextPhone);
        editTextPassword = findViewById(R.id.editTextPassword);
        createNewAc = findViewById(R.id.createNewAc);
        firstName = findViewById(R.id.firstName);
        lastName = findViewById(R.id.lastName);
        email = findViewById(R.id.email);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        submitBtn = findViewById(R.id.submitBtn);

        fontsHelper.applyFontsToTextView(createNewAc, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(firstName, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(lastName, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(email, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(backButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(phone, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(password, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(submitBtn, FontsHelper.fontRegular);
        submitBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        signupRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        createNewAc.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        firstName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        lastName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        email.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        phone.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        password.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        backButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        backButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));
        // The fields are checked in order, and the request is sent only when all five are
        // non-empty.
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming makes whitespace-only input count as empty. The password is trimmed as
                // well, so leading and trailing spaces are never sent.
                String fName = editTextFirstName.getText().toString().trim();
                String lName = editTextLastName.getText().toString().trim();
                String emailId = editTextEmail.getText().toString().trim();
                String ph = editTextPhone.getText().toString().trim();
                String pass = editTextPassword.getText().toString().trim();

                // Only the first empty field gets a toast. For example, with first name and email
                // both blank, only "First name cannot be empty" is shown.
                if (fName.isEmpty()) {
                    Helper.showToastKiosk(context, "First name cannot be empty");
                } else {
                    if (lName.isEmpty()) {
                        Helper.showToastKiosk(context, "Last name cannot be empty");
                    } else {
                        if (emailId.isEmpty()) {
                            Helper.showToastKiosk(context, "Email cannot be empty");
                        } else {
                            if (ph.isEmpty()) {
                                Helper.showToastKiosk(context, "Mobile number cannot be empty");
                            } else {
                                if (pass.isEmpty()) {
                                    Helper.showToastKiosk(context, "Password cannot be empty");
                                } else {
                                    signup(fName, lName, emailId, ph, pass);
                                }
                            }
                        }
                    }
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        startAnimationOnLoad();
    }

    private void startAnimationOnLoad() {
        // TranslateAnimation takes fromX, toX, fromY, toY in pixels. The title slides in from 200
        // px left and 200 px down over 500 ms, and the card from 40 px left and 400 px down over
        // 600 ms, so the card settles 100 ms after the title.
        Animation translateAnim = new TranslateAnimation(-200, 0, 200, 0);
        translateAnim.setDuration(500);
        createNewAc.startAnimation(translateAnim);
        Animation translateAnim1 = new TranslateAnimation(-40, 0, 400, 0);
        translateAnim1.setDuration(600);
        cardView.startAnimation(translateAnim1);
    }

    private void signup(String fName, String lName, String email, String phone, String password) {
        // The dialog is indeterminate and not cancelable, so the user cannot close it; only the
        // response and failure callbacks dismiss it.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        // The progress dialog has its own window, so immersive mode has to be applied to that
        // window separately, or the system bars would show while it is up.
        hideSystemUI(progressDialog.getWindow().getDecorView());
        // An empty token is sent if none has been stored under "token" in the "kiosk" preferences.
        SharedPreferences sharedPreferences = context.getSharedPreferences("kiosk", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", "");
        // The request nests the token, the current location's name and the customer fields, with
        // empty strings in the second and fifth customer slots. ConstantVariables.locationModelG
        // must already be set, because getName is called on it directly.
        SendSignupOtpReqModel sendSignupOtpReqModel = new SendSignupOtpReqModel(token, new SendSignupOtpReqModel.Data(ConstantVariables.locationModelG.getName(), new SendSignupOtpReqModel.Data.CustomerData(fName, "", lName, phone, "", email, password)));
        // The JSON string is kept because it is both Base64-encoded for the request and handed
        // unchanged to the OTP screen.
        String jsonSendSignupOtpReqModel = SaveLocationModel.gson.toJson(sendSignupOtpReqModel);

        // The call is asynchronous; Retrofit on Android delivers onResponse and onFailure on the
        // main thread, which is why the callbacks can touch views and start activities.
        RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class)
                .SendSignupOTP(ConstantVariables.getBase64RequestJson(jsonSendSignupOtpReqModel))
                .enqueue(new Callback<DataModel>() {
                    @Override
                    public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                        Log.d("RegisterPOSDevice", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                        // Dismissal sits in a try so that a dialog already gone, or an activity
                        // already finishing, does not crash the callback.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        // Any non-2xx status shows its code and stops here, without showing the
                        // generic message.
                        if (!response.isSuccessful()) {
                            Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + response.code());
                            return;
                        }

                        // isShowMessage picks a green toast for success and a red one otherwise.
                        // For example, code 200 with status "S" and message "OTP sent" gives a
                        // green "OTP sent" and opens the OTP screen. Status "F" with no message
                        // gives a red "Something went wrong".
                        boolean isShowMessage = false;
                        String msg = "";
                        // Other 2xx codes, such as 201, skip the body entirely and end with the
                        // red generic message.
                        if (response.code() == 200) {
                            DataModel signupResponse = response.body();
                            if (signupResponse != null) {
                                if (signupResponse.getMessage() != null) {
                                    msg = signupResponse.getMessage();
                                }
                                if (signupResponse.getServiceStatus() != null) {
                                    if (signupResponse.getServiceStatus().equals("S")) {
                                        ConstantVariables.getStringFromEncodedBase64String(signupResponse.getData());
                                        Intent signupOtpIntent = new Intent(SignupActivity.this, SignupOtpActivity.class);
                                        // The full request JSON, including the token and password,
                                        // goes to the OTP screen as "userReqData".
                                        signupOtpIntent.putExtra("userReqData", jsonSendSignupOtpReqModel);
                                        isShowMessage = true;
                                        startActivityForResult(signupOtpIntent, REQUEST_CODE_OTP);
                                    }
                                }
                            }
                        }
                        if (msg.isEmpty()) {
                            msg = "Something went wrong";
                        }
                        if (isShowMessage) {
                            Helper.showGreenToastKiosk(context, msg);
                        } else {
                            Helper.showToastKiosk(context, msg);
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
        // Only RESULT_OK from the OTP screen is handled; any other result leaves the user on this
        // form.
        if (requestCode == REQUEST_CODE_OTP && resultCode == RESULT_OK) {
            // Missing extras fall back to false, -1 or null.
            boolean isAccountCreated = data.getBooleanExtra("IS_ACCOUNT_CREATED", false);
            int createdUserId = data.getIntExtra("ACCOUNT_CREATED_USER_ID", -1);
            boolean isTimeOut = data.getBooleanExtra("IS_TIME_OUT", false);
            String userEmail = data.getStringExtra("ACCOUNT_CREATED_EMAIL_ID");
            String userPassword = data.getStringExtra("ACCOUNT_CREATED_PASSWORD");
            // Account creation is checked first, so it wins if the OTP screen also set
            // IS_TIME_OUT. If neither flag is set, this screen stays open.
            if (isAccountCreated) {
                Intent intent = new Intent();
                intent.putExtra("IS_ACCOUNT_CREATED", true);
                intent.putExtra("ACCOUNT_CREATED_USER_ID", createdUserId);
                intent.putExtra("ACCOUNT_CREATED_EMAIL_ID", userEmail);
                intent.putExtra("ACCOUNT_CREATED_PASSWORD", userPassword);
                setResult(RESULT_OK, intent);
                finish();
            } else if (isTimeOut) {
                // A timeout on the OTP screen is passed upward with IS_ORDER_PLACED true and
                // IS_TIME_OUT, the same extras that onTimeoutGoBack sets.
                Intent intent = new Intent();
                intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                intent.putExtra("IS_TIME_OUT", true);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system bars can come back after a swipe or a dialog takes focus, so they are hidden
        // again whenever focus returns.
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * setSystemUiVisibility replaces the view's earlier flags with exactly this set.
     */
    private void hideSystemUI(View windowDecorView) {
        // Enables sticky immersive mode.
        // Shows the system bars by swiping inwards.
        // Fades the overlay bars/buttons out after a few seconds.
        windowDecorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each cleanup step is in its own try, so a failure in one does not skip the other.
        try {
            unregisterServiceBroadcast();
        } catch (Exception ignored) {
        }
        try {
            // Detaches this activity from ConnectionHelper's connectivity listeners.
            ConnectionHelper.removeConnectivityListener(SignupActivity.this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Synchronized and guarded by the flag, so a second call after unregistering does nothing.
     */
    private synchronized void unregisterServiceBroadcast() {
        try {
            if (!mServiceBroadcastReceiverRegistered) {
                return;
            }
            if (context != null) {
                // This uses the activity context while registration uses the application context.
                // LocalBroadcastManager.getInstance resolves both to the same application-wide
                // instance, so the receiver is found.
                LocalBroadcastManager.getInstance(context)
                        .unregisterReceiver(serviceBroadcastReceiver);
            }
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Called on every onResume; the flag keeps the receiver from being registered twice. It is not
     * unregistered in onPause, so it keeps receiving while paused, and mIsForeground filters those
     * broadcasts.
     */
    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered) {
                return;
            }
            LocalBroadcastManager.getInstance(context.getApplicationContext())
                    .registerReceiver(serviceBroadcastReceiver,
                            new IntentFilter(".kioskbroadcast"));
            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * Set in onResume and cleared in onPause; the receiver ignores broadcasts while it is false.
     */
    private boolean mIsForeground = true;
    /**
     * Records whether serviceBroadcastReceiver is currently registered, so registering and
     * unregistering happen at most once each.
     */
    private boolean mServiceBroadcastReceiverRegistered = false;

    @Override
    protected void onResume() {
        super.onResume();
        Helper.FullScreenCall(this);
        // The flag is set before registering, so a broadcast delivered right after registration is
        // treated as being in the foreground.
        mIsForeground = true;
        registerServiceBroadcast();
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Clears the global service type, cart, logged-in user and coupon list, then finishes with
     * IS_ORDER_PLACED true, IS_TIME_OUT true and the given menu-update flag. Every call in this
     * class passes false.
     */
    private void onTimeoutGoBack(boolean isToUpdateMenu) {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra("IS_TIME_OUT", true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isToUpdateMenu);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Reacts only to the MSG_ON_R_U_THERE action by building and showing the continue-or-start-new
     * dialog.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            if (intent.getExtras().getInt("action") == ConstantVariables.MSG_ON_R_U_THERE) {
                try {
                    // Broadcasts that arrive while the activity is paused are dropped without
                    // showing a dialog.
                    if (!mIsForeground) {
                        return;
                    }
                    // The prompt appears only when no user is logged in.
                    if (ConstantVariables.currentLoggedInUserData != null) {
                        return;
                    }
                    // Created on the main thread, where LocalBroadcastManager delivers, so the
                    // delayed runnable also runs on the main thread.
                    final Handler handler = new Handler();
                    final Dialog newOrderOrContinueOld = new Dialog(context);
                    newOrderOrContinueOld.setContentView(R.layout.dialog_new_ordere_or_continue);
                    newOrderOrContinueOld.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    // Not cancelable, so the back key does not close the prompt.
                    newOrderOrContinueOld.setCancelable(false);
                    newOrderOrContinueOld.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    newOrderOrContinueOld.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    TextView msgStartNewOrcontinue = (TextView) newOrderOrContinueOld.findViewById(R.id.msgStartNewOrcontinue);
                    LinearLayout continueExisting = (LinearLayout) newOrderOrContinueOld.findViewById(R.id.continueExisting);
                    TextView continueExistingTV = (TextView) newOrderOrContinueOld.findViewById(R.id.continueExistingTV);
                    LinearLayout startNewOrder = (LinearLayout) newOrderOrContinueOld.findViewById(R.id.startNewOrder);
                    TextView startNewOrderTV = (TextView) newOrderOrContinueOld.findViewById(R.id.startNewOrderTV);
                    RelativeLayout timerDialogPageLayout = newOrderOrContinueOld.findViewById(R.id.timerDialogPageLayout);
                    final ProgressBar progressBar = (ProgressBar) newOrderOrContinueOld.findViewById(R.id.progressBar);

                    // The maximum matches the 10000 ms countdown, so progress is the number of
                    // milliseconds elapsed. With ticks every 50 ms and 2500 ms left, progress is
                    // 7500, a bar three quarters full.
                    progressBar.setMax(10000);
                    progressBar.setVisibility(View.VISIBLE);

                    final CountDownTimer timer = new CountDownTimer(10000, 50) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            int value = (int) (10000 - millisUntilFinished);
                            progressBar.setProgress(value);
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends it only closes the dialog; the runnable
                            // posted for the same 10000 ms does the reset and finish.
                            newOrderOrContinueOld.dismiss();
                        }
                    }.start();

                    // Re-reads the settings and overwrites the field before coloring the dialog.
                    deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                    msgStartNewOrcontinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                    continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                    startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                    startNewOrderTV.setTextColor(Color.WHITE);

                    // Runs after 10 s if no button was pressed: closes the dialog and finishes
                    // with a timeout result.
                    final Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            try {
                                newOrderOrContinueOld.dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // Continue stops both the handler runnable and the countdown, calls the
                    // inherited resetTimer and closes the dialog, leaving the form as it was.
                    continueExisting.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                handler.removeCallbacks(runnable);
                                timer.cancel();
                                resetTimer();
                                newOrderOrContinueOld.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Start new stops both timers and finishes with a timeout result. Dismissal is
                    // in its own try, so it is still attempted if the reset throws.
                    startNewOrder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                handler.removeCallbacks(runnable);
                                timer.cancel();
                                onTimeoutGoBack(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                newOrderOrContinueOld.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Starts the 10 s deadline in parallel with the countdown that drives the
                    // progress bar.
                    handler.postDelayed(runnable, 10000);
                    fontsHelper.applyFontsToTextView(msgStartNewOrcontinue, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                    fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
                    newOrderOrContinueOld.setCanceledOnTouchOutside(false);
                    // Immersive flags are set on the dialog's own window before it is shown, so
                    // the bars stay hidden while it is up.
                    hideSystemUI(newOrderOrContinueOld.getWindow().getDecorView());
                    newOrderOrContinueOld.show();
                    // Attaches DialogTouchListener to the shown dialog, together with this
                    // activity.
                    DialogTouchListener.attach(newOrderOrContinueOld, SignupActivity.this);
                    // A cancel is treated like the timeout: both timers are stopped, resetTimer is
                    // called, and the activity finishes with a timeout result.
                    newOrderOrContinueOld.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            handler.removeCallbacks(runnable);
                            timer.cancel();
                            resetTimer();
                            onTimeoutGoBack(false);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
