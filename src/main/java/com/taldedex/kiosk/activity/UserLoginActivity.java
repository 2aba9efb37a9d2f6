/*
 * Kiosk sign-in screen that logs a customer in, either with email and password or with a QR code
 * scanned from another device, then loads that customer's loyalty details and coupons and returns
 * a result to the calling screen. Password login calls GetNewToken and then DoLogin. QR login
 * requests a QR token, draws it, and polls a check endpoint every six seconds until it succeeds,
 * reaches the poll limit or the popup expires. Both paths write the customer into the shared
 * ConstantVariables session and start getLoyaltyData and getCoupons; the coupon answer then closes
 * the screen through goBack. The progressDialog field is shared by these calls, so a dialog opened
 * by one request is often dismissed by a later one. An inactivity broadcast from the timer service
 * either extends the timer or shows a ten-second prompt that can clear the session.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.taldedex.kiosk.helper.TimeoutManager;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.helper.UserLogoutHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.CustLoyaltyDetailsReqstModel;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.DoLoginRequestModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.taldedex.kiosk.model.GetCouponsReqModel;
import com.taldedex.kiosk.model.QrLoginRequestModel;
import com.taldedex.kiosk.model.QrLoginTokenReq;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Overrides resetTimer from BaseAppCompatTimerActivity so that every extension of the inactivity
 * timeout goes through TimerService, and listens for that service's broadcasts for the whole life
 * of the screen.
 */
public class UserLoginActivity extends BaseAppCompatTimerActivity {
    /**
     * Holds whichever blocking progress dialog was opened last. getNewTokenAndLogin, login,
     * resetQRData and the signup result each replace it, and the response handlers dismiss the
     * current one, so the dialog opened by login stays up until getCoupons answers.
     */
    ProgressDialog progressDialog;
    ImageView orderingLogo;
    /**
     * One Gson instance serves every request body and every decoded response in this class.
     */
    Gson gson = new Gson();
    private EditText editTextId, editTextPass;
    TextView welcomeTV, pleaseLoginTV,enterEmailTV,forgotPasswordTV,
            dontHaveAcntTV,passwordTV;
    MaterialButton backButton;
    CardView cardView;
    TextView signUpButton;
    Context context;
    private Button submitButton;
    private Button qrLoginBtn;
    /**
     * Request codes matched in onActivityResult; only REQUEST_CODE_SIGNUP has its own branch, and
     * any other code falls to the branch that only checks for a timeout.
     */
    int REQUEST_CODE_SIGNUP = 111, REQUEST_CODE_RESET_PASS = 222;
    /**
     * Static, so the last entered id is shared by every instance of this screen; setUserName and
     * getUserId_2 both overwrite it.
     */
    public static String userName;
    /**
     * Keys of the two boolean extras that goBack puts into the result intent for the calling
     * screen.
     */
    public static String IS_COUPON_FETCHED = "IS_COUPON_FETCHED";
    public static String IS_COUPON_API_CALLED = "IS_COUPON_API_CALLED";
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    RelativeLayout userLoginRelativeLayout;
    LinearLayout allLayout;
    ImageView eyeIcon;
    boolean isPasswordVisible = false;
    TextView orText;
    LinearLayout signInQrLt;

    /**
     * Counts QR popups in one run. The QR button sets it to 1 and each shown popup adds one, so
     * only the values 1, 2 and 3 pass the check in showQrPopup: one popup from the button plus at
     * most two re-shows after expiry.
     */
    int qrRetryCnt = 1;

    ImageView qrImage;
    /**
     * QR token from the latest iGet_KIOSK_QRLoginToken answer. checkIfLoggedIn sends whatever it
     * holds when a poll fires, and on QR success it also becomes the user token passed to
     * getCoupons.
     */
    String tokenQrLogin = "";

    /**
     * Main-looper handler, so the polling runnable and the calls it enqueues start on the UI
     * thread; removeCallbacks on this handler is the only way polling is stopped.
     */
    Handler handlerQrCheck  = new Handler(Looper.getMainLooper());

    /**
     * Poll limit, recomputed by showQrPopup from the expiry time before each popup.
     */
    int maxTryQrCheck = 15;

    /**
     * Poll counter, reset to 1 each time a popup is built.
     */
    int QrcheckTryCnt  = 1;
    /**
     * True while a QR popup is up; the inactivity receiver then only extends the timer and does
     * not show its countdown prompt.
     */
    boolean isQRPopUPOn = false;
    /**
     * Current polling task; it is replaced on every popup, so removeCallbacks only ever cancels
     * the latest one.
     */
    Runnable runnableQrCheck;
    /**
     * Replaced on every popup, so cancelTimeout always targets the latest popup's expiry.
     */
    TimeoutManager timeoutManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        // Extends the service timer as soon as the screen opens; the delayed call further down
        // repeats this after 3 s, while the enter animations are still running.
        resetTimer();
        context = this;
        Helper.FullScreenCall(this);
        fontsHelper = new FontsHelper(this);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        orderingLogo = findViewById(R.id.orderingLogo);
        userLoginRelativeLayout =findViewById(R.id.userLoginRelativeLayout);
        backButton = findViewById(R.id.backButton);
        editTextId = findViewById(R.id.editTextId);
        cardView = findViewById(R.id.cardView);
        editTextPass = findViewById(R.id.editTextPass);
        submitButton = findViewById(R.id.submitButton);
        signInQrLt = findViewById(R.id.signInQrLt);
        orText = findViewById(R.id.orText);
        qrLoginBtn = findViewById(R.id.qrLoginBtn);
        welcomeTV = findViewById(R.id.welcomeRegisterTV);
        pleaseLoginTV = findViewById(R.id.pleaseLoginTV);
        enterEmailTV = findViewById(R.id.enterEmailTV);
        signUpButton = findViewById(R.id.signUpButton);
        passwordTV = findViewById(R.id.passwordTV);
        forgotPasswordTV = findViewById(R.id.forgotPasswordTV);
        dontHaveAcntTV = findViewById(R.id.dontHaveAcntTV);
        allLayout = findViewById(R.id.allLayout);
        eyeIcon =findViewById(R.id.eyeIcon);


        fontsHelper.applyFontsToTextView(welcomeTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(pleaseLoginTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(enterEmailTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(passwordTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(submitButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(qrLoginBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(orText, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(backButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(dontHaveAcntTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(signUpButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(forgotPasswordTV, FontsHelper.fontRegular);


        // Color.parseColor throws IllegalArgumentException on a malformed color string, so each
        // configured color must be a valid color value or onCreate fails here.
        welcomeTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        pleaseLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        enterEmailTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        passwordTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        dontHaveAcntTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        forgotPasswordTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        backButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        userLoginRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

        submitButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        qrLoginBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        //Applying tint to back button
        backButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));

        // Second timer extension, 3 s after creation.
        new Handler().postDelayed(()->{resetTimer();}, 3000);

        // Only the TALDEDEX build shows the logo; the prompt text differs by build.
        if (ConstantVariables.is_TALDEDEX) {
            orderingLogo.setVisibility(View.VISIBLE);
            pleaseLoginTV.setText("Please Login with your Foodmart Account");
        } else {
            orderingLogo.setVisibility(View.GONE);
            pleaseLoginTV.setText("Please Login with your Quickdine Ordering Account");
        }

        // Wraps the whole label text in an UnderlineSpan, so the string from the layout is kept
        // but drawn underlined like a link; the sign-up label below gets the same treatment.
        String text = forgotPasswordTV.getText().toString();
        SpannableString spannableString = new SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        forgotPasswordTV.setText(spannableString);

        String text2 = signUpButton.getText().toString();
        SpannableString spannableString2 = new SpannableString(text2);
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        spannableString2.setSpan(underlineSpan2, 0, text2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        signUpButton.setText(spannableString2);

        // The visible-password variation combined with no-suggestions keeps the keyboard from
        // offering autocomplete or stored words for the id, while the text itself stays readable.
        editTextId.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS |
                InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        );

            editTextId.setImportantForAutofill(8);

        // Returning false from onCreateActionMode stops the selection toolbar from opening, so no
        // copy or paste menu appears on the id field.
        editTextId.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;  // Disable long press action mode
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });



        // Same aim for the password field: no long-press menu and no selectable text.
        editTextPass.setLongClickable(false);
        editTextPass.setTextIsSelectable(false);


        // Set OnClickListener for the icon
        eyeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null transformation method shows the password as plain text, and a new
                // PasswordTransformationMethod masks it again.
                isPasswordVisible = !isPasswordVisible;

                if (isPasswordVisible) {
                    // Password is currently hidden, make it visible
                    editTextPass.setTransformationMethod(null);
                    eyeIcon.setImageResource(R.drawable.ic_eye_icon);
                } else {
                    // Password is currently visible, hide it
                    editTextPass.setTransformationMethod(new PasswordTransformationMethod());
                    eyeIcon.setImageResource(R.drawable.ic_eye_icon);
                }

                // Changing the transformation method re-renders the text, so the cursor is put
                // back at the end of the input.
                editTextPass.setSelection(editTextPass.getText().length());

            }
        });

        // Registers the inactivity receiver once; onDestroy unregisters it.
        registerServiceBroadcast();

        SharedPreferences sp= context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);

        // The QR sign-in row appears only when the AllowQRLogin preference is true; a missing key
        // counts as false.
        if(sp.getBoolean("AllowQRLogin",false) == true){
            signInQrLt.setVisibility(View.VISIBLE);
        }else {
            signInQrLt.setVisibility(View.GONE);
        }

        qrLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the retry count, so each press of the button allows a fresh run of up to
                // three popups.
                qrRetryCnt = 1;
                int qrExpTime = sp.getInt("QRExpirationTime",ConstantVariables.DEFAULT_QRExpirationTime);
                showQrPopup(qrExpTime);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed, so input made only of spaces counts as empty.
                String userId = editTextId.getText().toString().trim();
                String userPass = editTextPass.getText().toString().trim();

                // The id is stored before validation, so even a rejected attempt updates userName.
                setUserName(userId);

                if (userId.isEmpty()) {
                    Helper.showToastKiosk(context, "Email id cannot be empty");
                } else if (userPass.isEmpty()) {
                    Helper.showToastKiosk(context, "Password cannot be empty");
                } else {

                    // Starts the two-step login: fetch a token first, then call DoLogin with it.
                    getNewTokenAndLogin(userId, userPass);
                }
            }
        });

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Slides the form 40 px right and 600 px up over 400 ms. The next screen starts
                // after 200 ms, halfway through the slide, and its result comes back in
                // onActivityResult.
                Animation animation = new TranslateAnimation(0, 40, 0, -600);
                animation.setDuration(400);

                allLayout.startAnimation(animation);

                new Handler().postDelayed(() -> {
                    startActivityForResult(new Intent(UserLoginActivity.this, SignupActivity.class),REQUEST_CODE_SIGNUP);
                },200);

            }
        });

        forgotPasswordTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = new TranslateAnimation(0, 40, 0, -600);
                animation.setDuration(400);

                allLayout.startAnimation(animation);

                new Handler().postDelayed(() -> {
                    startActivityForResult(new Intent(UserLoginActivity.this, ResetPasswordActivity.class),REQUEST_CODE_RESET_PASS);
                },200);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult here, so the caller receives the default
                // RESULT_CANCELED unless a result was set earlier.
                finish();
            }
        });

        editTextId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit in either field pushes the inactivity timeout back.
                resetTimer();
            }
        });

        editTextPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                resetTimer();
            }
        });

        startAnimationOnLoad();

    }

    /**
     * Shows one QR popup. It starts the popup's expiry timer, schedules polling of checkIfLoggedIn
     * every 6 s, and requests a new QR token through resetQRData. When the expiry fires, the popup
     * closes and, after 1 s, this method runs again with the same seconds value, until qrRetryCnt
     * passes 3.
     */
    private void showQrPopup(int qrExpTimeSec){
        int qrExpTime = qrExpTimeSec * 1000;

        // Values of 6 s or less are replaced by the default expiry; for example, 60 gives 60000
        // ms.
        if( qrExpTimeSec > 6){
            qrExpTime = qrExpTimeSec * 1000;
        }else {
            qrExpTime = ConstantVariables.DEFAULT_QRExpirationTime * 1000;
        }

        // Derives the poll limit from the expiry. For 60000 ms the limit is 60000 / 6000 + 3 = 13.
        // The runnable stops once the counter reaches 13, which allows polls at 6 s up to 72 s,
        // but the 60 s expiry removes the runnable first, at about the tenth poll.
        maxTryQrCheck = (qrExpTime/6000) + 3;

        try {
            // The fourth call in a run (qrRetryCnt 4) shows nothing and only clears isQRPopUPOn,
            // which ends the chain of re-shows.
            if(qrRetryCnt > 3 ){
                isQRPopUPOn = false;
            }else {

                isQRPopUPOn = true;

                resetTimer();
                qrRetryCnt++;

                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_qr_login);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                // Not cancelable, so the popup closes only through the OK button or its expiry.
                dialog.setCancelable(false);
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // On expiry: close this popup, stop its polling, and after 1 s open a fresh popup,
                // which fetches a new QR token.
                TimeoutManager.TimeoutListener timeoutListener = new TimeoutManager.TimeoutListener() {

                    @Override
                    public void onTimeout() {
                        Log.d("msg","showQrPopup timeout");
                        try {

                            resetTimer();

                            dialog.dismiss();
                            handlerQrCheck.removeCallbacks(runnableQrCheck);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showQrPopup(qrExpTimeSec);
                                }
                            },1000);
                        }catch (Exception e){

                        }
                    }
                };

                timeoutManager = new TimeoutManager();

                // Expiry in milliseconds, the same value used above to compute maxTryQrCheck.
                timeoutManager.startTimeout(timeoutListener, qrExpTime);


                QrcheckTryCnt = 1;
                final int delayMillis = 6000;

                // Each run polls once and counts up, then reposts itself every 6 s until
                // QrcheckTryCnt reaches maxTryQrCheck.
                runnableQrCheck = new Runnable() {
                    public void run() {
                        Log.d("TIMER","Task running every 6 seconds");
                        checkIfLoggedIn();
                        QrcheckTryCnt++;
                        if( QrcheckTryCnt >= maxTryQrCheck ){
                            handlerQrCheck.removeCallbacks(runnableQrCheck);
                        }else {
                            handlerQrCheck.postDelayed(this, delayMillis);
                        }
                    }
                };

                // The first poll fires 6 s after the popup is built. resetQRData is called later
                // in this method and answers asynchronously, so a poll can go out before the new
                // token has arrived.
                handlerQrCheck.postDelayed(runnableQrCheck, delayMillis);



                MaterialButton okButton=(MaterialButton) dialog.findViewById(R.id.okBtn);
                qrImage=dialog.findViewById(R.id.qrImage);

                TextView title = dialog.findViewById(R.id.header_title);
                TextView subtitle = dialog.findViewById(R.id.header_subtitle);

                // Settings and fonts are loaded again here and applied to the popup's own views.
                deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                okButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

                fontsHelper = new FontsHelper(this);

                fontsHelper.applyFontsToTextView(okButton,
                        FontsHelper.fontRegular);
                fontsHelper.applyFontsToTextView(title,
                        FontsHelper.fontBold);
                fontsHelper.applyFontsToTextView(subtitle,
                        FontsHelper.fontRegular);


                // OK closes the popup and stops both polling and the expiry; qrRetryCnt is not
                // reset here, only the QR button resets it.
                okButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            resetTimer();
                            isQRPopUPOn = false;
                            dialog.dismiss();

                            handlerQrCheck.removeCallbacks(runnableQrCheck);
                            timeoutManager.cancelTimeout();
                        }catch (Exception e){}

                    }
                });

                // The dialog has its own window, so immersive mode is set on that window's decor
                // view before it is shown.
                hideSystemUI(dialog.getWindow().getDecorView());
                dialog.show();

                DialogTouchListener.attach(dialog, this);

                // Requests the token after the popup is built; its answer fills qrImage, which was
                // bound just above.
                resetQRData();
            }
        }catch (Exception e){}

    }


    /**
     * Makes one QR poll: sends tokenQrLogin, this kiosk's device id and its location to
     * iCheck_KIOSK_QRLogin. A success status with a parsable customer completes QR login. Any
     * other body only dismisses progressDialog and shows no toast, so a poll that has nothing yet
     * stays quiet; an HTTP error shows a toast with its code on each poll.
     */
    private void checkIfLoggedIn(){

        SharedPreferences preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String mobUrl = preferences.getString("mobUrl", "");
        String restLocId = preferences.getString("restLocationId", "");
        String appCode = preferences.getString("AppCode", "");
        String mobUrlId = preferences.getString("mobUrl_Id","");
        String token = preferences.getString("token", "");

        String ikiosk_deviceid = Helper.getDeviceId(context);
        // restLocationId is stored as a string: "12" gives 12, while an empty or non-numeric value
        // leaves locationId at 0.
        int locationId = 0;
        try {
            locationId = Integer.parseInt(restLocId);
        } catch (Exception ignored) {}


        // Reuses the progress dialog opened by resetQRData
        hideSystemUI(progressDialog.getWindow().getDecorView());

        QrLoginRequestModel qrLoginRequestModel = new QrLoginRequestModel(tokenQrLogin,
                new QrLoginRequestModel.Data(ikiosk_deviceid, locationId));

        // As in every call in this class, the JSON passes through
        // ConstantVariables.getBase64RequestJson to build the body, and the response's data field
        // goes through getStringFromEncodedBase64String before Gson parses it.
        String myReq = gson.toJson(qrLoginRequestModel);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.iCheck_KIOSK_QRLogin(encodedRequestJson);
        // Retrofit runs the call in the background and, on Android, delivers onResponse and
        // onFailure on the main thread, so the callbacks can touch views and dialogs directly.
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> call, @NonNull Response<DataModel> response) {
                Log.d("DoLogin", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                String message = "";
                boolean isSuccess = false;
                if (!response.isSuccessful()) {
                    message = "Error Please Try Again..";
                    message = message + " responseCode: " + response.code();
                    Helper.showToastKiosk(context, message);
                } else if (response.code() == 200) {
                    DataModel responseDataModel = response.body();
                    if (responseDataModel != null) {
                        if (responseDataModel.getMessage() != null)
                            message = responseDataModel.getMessage();
                        // A service status of "S" is the only success marker; null or any other
                        // status falls through to the end of the method.
                        if (responseDataModel.getServiceStatus() != null && responseDataModel.getServiceStatus().equals("S")) {
                            final String encodedData = responseDataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                DoLoginResponseDataModel doLoginResponseDataModel = null;
                                try {
                                    doLoginResponseDataModel = gson.fromJson(decodedData, DoLoginResponseDataModel.class);
                                } catch (Exception ignored) {}
                                if (doLoginResponseDataModel != null) {
                                    Log.d("DoLogin", "#### ------->Success");
                                    try {
                                        // Polling and the popup's expiry stop before the
                                        // follow-up login calls start.
                                        handlerQrCheck.removeCallbacks(runnableQrCheck);
                                        timeoutManager.cancelTimeout();
                                    } catch (Exception ignored) {}
                                    try {

                                        // Same session setup as the password path in login, with
                                        // the QR token used as the user token; getCoupons later
                                        // closes the screen through goBack.
                                        ConstantVariables.currentLoggedInUserData = doLoginResponseDataModel;
                                        ConstantVariables.currentLoggedInUserData.setUserToken(tokenQrLogin);

                                        resetTimer();

                                        getLoyaltyData();

                                        getCoupons(doLoginResponseDataModel.getId(), tokenQrLogin);

                                        setUserName(editTextId.getText().toString().trim());
                                        isSuccess = true;

                                        new UserLogoutHelper(context).runLogoutTimer();
                                        // Returning here skips both the toast and the dismiss that
                                        // follow.
                                        return;

                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }
                    }
                }
                // A message is built, but nothing is shown unless isSuccess is true, which happens
                // only if a step after the flag is set throws.
                if(message.isEmpty()){
                    message = "Something went wrong";
                }
                if (isSuccess) {
                    Helper.showGreenToastKiosk(context, message);
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.d("DoLogin", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // A cancelled call ends silently; other failures show a network warning, and
                // polling carries on with the next scheduled run.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
            }
        });
    }


    /**
     * Fetches a fresh QR token for this kiosk, stores it in tokenQrLogin for checkIfLoggedIn, and
     * draws it into qrImage. A network failure closes the whole screen through goBack(false,
     * true); an HTTP error only shows a toast and leaves the popup open.
     */
    private void resetQRData(){
        SharedPreferences preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String mobUrl = preferences.getString("mobUrl", "");
        String restLocId = preferences.getString("restLocationId", "");
        String appCode = preferences.getString("AppCode", "");
        String mobUrlId = preferences.getString("mobUrl_Id","");
        String token = preferences.getString("token", "");

        String ikiosk_deviceid = Helper.getDeviceId(context);
        int locationId = 0;
        try {
            locationId = Integer.parseInt(restLocId);
        } catch (Exception ignored) {}


        // Blocking, non-cancelable dialog over the popup until the token answer arrives.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());

        QrLoginTokenReq loginTokenReq = new QrLoginTokenReq(appCode, mobUrl,
                new QrLoginTokenReq.Data(mobUrlId, locationId, ikiosk_deviceid));

        String myReq = gson.toJson(loginTokenReq);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);
        // Effectively-final copy, so the callback can read the parsed location id.
        int finalLocationId = locationId;

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.iGet_KIOSK_QRLoginToken(encodedRequestJson);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> call, @NonNull Response<DataModel> response) {
                Log.d("GetUserCoupons", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                resetTimer();
                String message = "";
                boolean isSuccess = false;
                if (!response.isSuccessful()) {
                    message = "Error Please Try Again..";
                    message = message + " responseCode: " + response.code();
                    Helper.showToastKiosk(context, message);
                    return;
                } else if (response.code() == 200) {
                    DataModel responseDataModel = response.body();
                    if (responseDataModel != null) {
                        if (responseDataModel.getMessage() != null)
                            message = responseDataModel.getMessage();
                        if (responseDataModel.getServiceStatus() != null && responseDataModel.getServiceStatus().equals("S")) {
                            final String encodedData = responseDataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                TokenResponseModel tokenResponseModel = null;
                                try {
                                    tokenResponseModel = gson.fromJson(decodedData, TokenResponseModel.class);
                                } catch (Exception ignored) {}
                                // A body without tId counts as a failure here, unlike
                                // getNewTokenAndLogin, which goes on with an empty token.
                                if (tokenResponseModel != null && tokenResponseModel.gettId() != null) {
                                    Log.d("GetUserCoupons", "#### ------->Success");
                                    try {

                                        String ikiosk_deviceid = Helper.getDeviceId(context);

                                        String token_id = tokenResponseModel.gettId();
                                        tokenQrLogin = token_id;

                                        isSuccess = true;

                                        // The QR payload is JSON built as a string: token abc,
                                        // location 12 and device d1 give
                                        // {"tId":"abc","data":{"locationId":12,"ikiosk_deviceid":"d1"}}.
                                        String qrcontent = "{\"tId\":\"" + token_id + "\",\"data\":{\"locationId\":" + finalLocationId + ",\"ikiosk_deviceid\":\"" + ikiosk_deviceid + "\"}}";

                                        try {
                                            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                                            // Encodes a 500 by 500 pixel QR bitmap; an encoding
                                            // error is only logged and leaves whatever image
                                            // qrImage already had.
                                            Bitmap bitmap = barcodeEncoder.encodeBitmap(qrcontent, BarcodeFormat.QR_CODE, 500, 500);
                                            qrImage.setImageBitmap(bitmap);
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }

                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }
                    }
                }
                if(message.isEmpty()){
                    message = "Something went wrong";
                }
                // Only failures show a toast; a successful token shows no message.
                if (!isSuccess) {
                    Helper.showToastKiosk(context, message);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.d("GetUserCoupons", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // Leaves the screen with fetchedCoupon false and isApiCalled true.
                goBack(false, true);
            }
        });
    }

    @Override
    public void resetTimer() {
        Intent timerIntent = new Intent(this, TimerService.class);
        timerIntent.setAction("ADD_TIME");
        startService(timerIntent);
        return;
    }

    public void setUserName(String user)
    {
        userName = user;
    }
    public String getUserId_2(){
        // Reads the id field again and overwrites the static userName with its trimmed text.
        userName = editTextId.getText().toString().trim();
        return userName;
    }

    /**
     * Slides the two title texts in from 200 px left and 200 px below over 700 ms, and the card
     * from 40 px left and 400 px below over 600 ms; both texts share one Animation object.
     */
    private void startAnimationOnLoad(){

        Animation animation = new TranslateAnimation(-200, 0, 200, 0);
        animation.setDuration(700);

        welcomeTV.startAnimation(animation);
        pleaseLoginTV.startAnimation(animation);

        Animation animation2 = new TranslateAnimation(-40, 0, 400, 0);
        animation2.setDuration(600);

        cardView.startAnimation(animation2);
    }

    /**
     * First step of password login: asks GetNewToken for a session token using the stored AppCode,
     * mobUrl and mobUrl_Id, then hands the token to login with the entered credentials. Its
     * progress dialog closes as soon as any answer arrives, and login then opens the next one.
     */
    private void getNewTokenAndLogin(String id, String pass) {
        SharedPreferences preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        String mobUrl = preferences.getString("mobUrl", "");
        String restLocId = preferences.getString("restLocationId", "");
        String appCode = preferences.getString("AppCode", "");
        String mobUrlId = preferences.getString("mobUrl_Id","");
        String token = preferences.getString("token", "");

        String ikiosk_deviceid = Helper.getDeviceId(context);
        try {
            Integer.parseInt(restLocId);
        } catch (Exception ignored) {}

        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());


        TokenRequestModel tokenRequestModel = new TokenRequestModel(appCode, mobUrl,
                new TokenRequestModel.Data(mobUrlId));

        String myReq = gson.toJson(tokenRequestModel);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.GetNewToken(encodedRequestJson);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> call, @NonNull Response<DataModel> response) {
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                Log.d("GetNewToken", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                String message = "";
                boolean isSuccess = false;
                if (!response.isSuccessful()) {
                    message = "Error Please Try Again..";
                    message = message + " responseCode: " + response.code();
                    Helper.showToastKiosk(context, message);
                    return;
                } else if (response.code() == 200) {
                    DataModel responseDataModel = response.body();
                    if (responseDataModel != null) {
                        if (responseDataModel.getMessage() != null)
                            message = responseDataModel.getMessage();
                        if (responseDataModel.getServiceStatus() != null && responseDataModel.getServiceStatus().equals("S")) {
                            final String encodedData = responseDataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                TokenResponseModel tokenResponseModel = null;
                                try {
                                    tokenResponseModel = gson.fromJson(decodedData, TokenResponseModel.class);
                                } catch (Exception ignored) {}
                                if (tokenResponseModel != null) {
                                    Log.d("GetNewToken", "#### ------->Success");

                                    String token_id = "";

                                    // A missing tId still counts as success, and login is called
                                    // with an empty token.
                                    if (tokenResponseModel.gettId() != null)
                                        token_id = tokenResponseModel.gettId();

                                    isSuccess = true;

                                    login(id, pass, token_id);
                                }
                            }
                        }
                    }
                }
                if(message.isEmpty()){
                    message = "Something went wrong";
                }
                if (!isSuccess) {
                    Helper.showToastKiosk(context, message);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.d("GetNewToken", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Second step of password login: posts the id, password and token to DoLogin. On success it
     * stores the customer and token in ConstantVariables.currentLoggedInUserData, starts
     * getLoyaltyData and getCoupons together, and starts the logout timer. Its progress dialog
     * stays open until getCoupons dismisses it.
     */
    private void login(String id, String pass, String userToken) {

        progressDialog = ProgressDialog.show(context, "Fetching Details....", "Please wait", true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());

        SharedPreferences preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        DoLoginRequestModel.DoLoginRequestData doLoginRequestData = new DoLoginRequestModel.DoLoginRequestData(id, pass);

        DoLoginRequestModel doLoginRequestModel = new DoLoginRequestModel(userToken, doLoginRequestData);

        String myReq = gson.toJson(doLoginRequestModel);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.DoLogin(encodedRequestJson);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> call, @NonNull Response<DataModel> response) {
                Log.d("DoLogin", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                String message = "";
                boolean isSuccess = false;
                if (!response.isSuccessful()) {
                    message = "Error Please Try Again..";
                    message = message + " responseCode: " + response.code();
                    Helper.showToastKiosk(context, message);
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {}
                    return;
                } else if (response.code() == 200) {
                    DataModel responseDataModel = response.body();
                    if (responseDataModel != null) {
                        if (responseDataModel.getMessage() != null)
                            message = responseDataModel.getMessage();
                        if (responseDataModel.getServiceStatus() != null && responseDataModel.getServiceStatus().equals("S")) {
                            final String encodedData = responseDataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                DoLoginResponseDataModel doLoginResponseDataModel = null;
                                try {
                                    doLoginResponseDataModel = gson.fromJson(decodedData, DoLoginResponseDataModel.class);
                                } catch (Exception ignored) {}
                                if (doLoginResponseDataModel != null) {
                                    Log.d("DoLogin", "#### ------->Success");
                                    try {

                                        // currentLoggedInUserData must be set before
                                        // getLoyaltyData runs, because that method reads the
                                        // customer id right away.
                                        ConstantVariables.currentLoggedInUserData = doLoginResponseDataModel;
                                        ConstantVariables.currentLoggedInUserData.setUserToken(userToken);

                                        resetTimer();

                                        getLoyaltyData();

                                        getCoupons(doLoginResponseDataModel.getId(), userToken);

                                        setUserName(editTextId.getText().toString().trim());
                                        isSuccess = true;

                                        // UserLogoutHelper's timer starts only after every earlier
                                        // step succeeded; the return skips the toast and the
                                        // dismiss below.
                                        new UserLogoutHelper(context).runLogoutTimer();
                                        return;

                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }
                    }
                }
                if(message.isEmpty()){
                    message = "Something went wrong";
                }
                // isSuccess is true here only if runLogoutTimer throws after the flag is set;
                // otherwise the error toast shows the server message or the fallback text.
                if (isSuccess) {
                    Helper.showGreenToastKiosk(context, message);
                } else {
                    Helper.showToastKiosk(context, message);
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.d("DoLogin", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
            }
        });
    }


    /**
     * Fetches loyalty details for the logged-in customer at the location in
     * ConstantVariables.locationModelG and attaches them to currentLoggedInUserData. It runs
     * alongside getCoupons with no ordering between them, so goBack may already have closed the
     * screen when this answer lands. Only a 504 error shows a toast; other HTTP errors and network
     * failures are only logged or ignored.
     */
    public void getLoyaltyData() {

        // Needs both currentLoggedInUserData and locationModelG to be set before the call.
        long custId = ConstantVariables.currentLoggedInUserData.getId();
        String ikiosk_deviceid = Helper.getDeviceId(context);
        int locationId = ConstantVariables.locationModelG.getId();

        CustLoyaltyDetailsReqstModel custLoyaltyDetailsReqstModel = new CustLoyaltyDetailsReqstModel(
                new CustLoyaltyDetailsReqstModel.Data(custId, ikiosk_deviceid, locationId),"LOYALTY_API_KEY_PLACEHOLDER"
        );

        String myReq = gson.toJson(custLoyaltyDetailsReqstModel);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.iGet_KIOSK_CustLoyaltyDetails(encodedRequestJson);
        Log.d("loyaltycall",call.toString());
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> loyaltycall, @NonNull Response<DataModel> custLoyaltyDetailRes) {

                Log.d("custloyaltydetail response",custLoyaltyDetailRes.toString());

                if (!custLoyaltyDetailRes.isSuccessful()) {
                    if (custLoyaltyDetailRes.code() == 504) {
                        Helper.showToastKiosk(context, "Error in customer loyalty details");
                    }
                    return;
                }
                String msg = "";
                if (custLoyaltyDetailRes.code() == 200) {

                    DataModel dataModel = custLoyaltyDetailRes.body();
                    if (dataModel != null) {
                        Log.d("loyalty res",gson.toJson(dataModel));
                        if (dataModel.getMessage() != null)
                            msg = dataModel.getMessage();
                        if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                            final String encodedData = dataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                try {
                                    DoLoginResponseDataModel.CustLoyaltyDetailsResModel custLoyaltyDetailsResModel = gson.fromJson(decodedData, DoLoginResponseDataModel.CustLoyaltyDetailsResModel.class);
                                    if (custLoyaltyDetailsResModel != null) {
                                        ConstantVariables.currentLoggedInUserData.setCustLoyaltyDetailsResModels(custLoyaltyDetailsResModel);
                                    }
                                    // Returns even when the parsed result is null, so only a parse
                                    // exception reaches the fallback toast below.
                                    return;
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                if(msg.isEmpty()){
                    msg = "Something went wrong";
                }
                Helper.showToastKiosk(context, msg);
            }

            @Override
            public void onFailure(@NonNull Call<DataModel> loyaltycall, @NonNull Throwable t) {
                Log.d("custloyaltydetail","failure");
            }
        });

    }

    /**
     * Loads the customer's coupons into ConstantVariables.couponDataModels and closes the screen:
     * goBack(true, true) on success, and goBack(false, true) on an unusable body or a network
     * failure. It also dismisses whichever progress dialog is current, which ends the one that
     * login opened.
     */
    private void getCoupons(int currentLoggedInUserID, String token) {
        // Clearing the list first means a failed fetch leaves an empty list rather than an earlier
        // customer's coupons.
        ConstantVariables.couponDataModels = new ArrayList<>();

        SharedPreferences preferences = context.getSharedPreferences("kiosk", Context.MODE_PRIVATE);


        GetCouponsReqModel getCouponsReqModel = new GetCouponsReqModel(token,
                new GetCouponsReqModel.Data(currentLoggedInUserID + ""));

        String myReq = gson.toJson(getCouponsReqModel);
        RequestBody encodedRequestJson = ConstantVariables.getBase64RequestJson(myReq);

        LunchAPI lunchAPI = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        Call<DataModel> call = lunchAPI.GetUserCoupons(encodedRequestJson);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NonNull Call<DataModel> call, @NonNull Response<DataModel> response) {
                Log.d("GetUserCoupons", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                resetTimer();
                String message = "";
                boolean isSuccess = false;
                if (!response.isSuccessful()) {
                    message = "Error Please Try Again..";
                    message = message + " responseCode: " + response.code();
                    Helper.showToastKiosk(context, message);
                    // An HTTP error shows a toast and returns without goBack, so the screen stays
                    // open in that case.
                    return;
                } else if (response.code() == 200) {
                    DataModel responseDataModel = response.body();
                    if (responseDataModel != null) {
                        if (responseDataModel.getMessage() != null)
                            message = responseDataModel.getMessage();
                        if (responseDataModel.getServiceStatus() != null && responseDataModel.getServiceStatus().equals("S")) {
                            final String encodedData = responseDataModel.getData();
                            String decodedData = ConstantVariables.getStringFromEncodedBase64String(encodedData);
                            if (!decodedData.isEmpty()) {
                                ArrayList<CouponDataModel> couponDataModels = null;
                                try {
                                    // The TypeToken keeps the generic element type, so Gson builds
                                    // CouponDataModel items instead of plain maps.
                                    Type listType = new TypeToken<ArrayList<CouponDataModel>>(){}.getType();
                                    couponDataModels = gson.fromJson(decodedData, listType);
                                } catch (Exception ignored) {}
                                if (couponDataModels != null) {
                                    Log.d("GetUserCoupons", "#### ------->Success");
                                    try {

                                        ConstantVariables.couponDataModels = couponDataModels;

                                        // goBack finishes the activity; isSuccess is set after it,
                                        // so the failure branch below runs only if goBack throws.
                                        goBack(true, true);
                                        isSuccess = true;

                                    } catch (Exception ignored) {

                                    }
                                }
                            }
                        }
                    }
                }
                if(message.isEmpty()){
                    message = "Something went wrong";
                }
                if (!isSuccess) {
                    Helper.showToastKiosk(context, message);
                    goBack(false, true);
                }
            }

            @Override
            public void onFailure(@NonNull Call call, @NonNull Throwable t) {
                Log.d("GetUserCoupons", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                goBack(false, true);
            }
        });
    }


    /**
     * Returns RESULT_OK with IS_COUPON_FETCHED and IS_COUPON_API_CALLED set and closes the screen;
     * every call in this class passes true for isApiCalled.
     */
    public void goBack(boolean fetchedCoupon, boolean isApiCalled) {
        Intent intent = new Intent();
        intent.putExtra(IS_COUPON_FETCHED, fetchedCoupon);
        intent.putExtra(IS_COUPON_API_CALLED, isApiCalled);
        intent.putExtra(userName, getUserId_2());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Handles results from SignupActivity and ResetPasswordActivity. For signup, a new account
     * logs in with the returned email and password after a 2 s dialog, and a timeout passes
     * IS_ORDER_PLACED true up to the caller. Any other request code only handles the timeout flag,
     * and non-OK results are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_CODE_SIGNUP)
            {
                boolean isTimedOut = data.getBooleanExtra("IS_TIME_OUT", false);
                boolean isAccountCreated = data.getBooleanExtra("IS_ACCOUNT_CREATED", false);
                data.getIntExtra("ACCOUNT_CREATED_USER_ID", -1);

                String newCustomerEmailId = data.getStringExtra("ACCOUNT_CREATED_EMAIL_ID");
                String newCustomerPassword = data.getStringExtra("ACCOUNT_CREATED_PASSWORD");
                if (isAccountCreated) {
                    // This dialog is dismissed just before getNewTokenAndLogin opens its own, so
                    // the two never stack.
                    progressDialog = ProgressDialog.show(context, "Fetching Details....", "Please wait", true, false);
                    hideSystemUI(progressDialog.getWindow().getDecorView());
                    new Handler().postDelayed(() -> {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        getNewTokenAndLogin(newCustomerEmailId, newCustomerPassword);
                    }, 2000);
                }
                else if(isTimedOut)
                {
                    Intent resultIntent = new Intent();
                    // Signup timed out: passes the same IS_ORDER_PLACED flag that onTimeoutGoBack
                    // uses and closes the screen.
                    resultIntent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
            else {
                // Reached for ResetPasswordActivity and any other request code.
                boolean isTimedOut = data.getBooleanExtra("IS_TIME_OUT", false);
                if (isTimedOut) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * Sets immersive-sticky full screen on the given decor view: status and navigation bars are
     * hidden, the layout draws under them, and a swipe shows them only briefly.
     */
    private void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void onDestroy() {
        // Unregisters the receiver and removes the connectivity listener; each failure is
        // swallowed so the rest of teardown still runs.
        super.onDestroy();

        try {
            unregisterServiceBroadcast();
        } catch (Exception ignored) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(this);
        }catch (Exception e){}
    }

    /**
     * Guarded by the flag, so a second call, or a call when nothing was registered, does nothing.
     */
    private synchronized void unregisterServiceBroadcast() {
        try {
            if (!mServiceBroadcastReceiverRegistered)
                return;
            if (context != null)
                LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceBroadcastReceiver);
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Set by onResume and onPause; the receiver ignores broadcasts while the screen is not in
     * front.
     */
    private boolean mIsForeground = true;
    private boolean mServiceBroadcastReceiverRegistered = false;
    /**
     * Receives timer service broadcasts on the .kioskbroadcast action. It acts only on the
     * inactivity action, and only while the screen is in front with no customer logged in.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {

        public void onReceive(Context ctx, Intent intent) {
            // A missing action extra reads as 0 and matches no handled action.
            int action = intent.getExtras().getInt("action");
            // 9: inactivity callback from the timer service
            if (action == ConstantVariables.MSG_ON_R_U_THERE) {
                try {
                    if (!mIsForeground) {
                        return;
                    }
                    if (ConstantVariables.currentLoggedInUserData != null) {
                        return;
                    }
                    // While a QR popup is up the timer is only extended, so the prompt never
                    // covers the QR code.
                    if(isQRPopUPOn ){

                        resetTimer();

                    }else {

                        // Prompt with two choices and a 10 s countdown; if nobody answers,
                        // hideRunnable closes it and calls onTimeoutGoBack.
                        final Handler hide_handler = new Handler();

                        Dialog newOrderOrContinueOld = new Dialog(context);

                        Runnable hideRunnable;

                        hideRunnable = () -> {
                            try {
                                newOrderOrContinueOld.dismiss();
                                onTimeoutGoBack(false);
                            } catch (Exception exception) {
                                exception.printStackTrace();
                            }
                        };

                        newOrderOrContinueOld.setContentView(R.layout.dialog_new_ordere_or_continue);
                        newOrderOrContinueOld.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                        newOrderOrContinueOld.setCancelable(false);
                        newOrderOrContinueOld.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        newOrderOrContinueOld.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        TextView msgStartNewOrcontinue = newOrderOrContinueOld.findViewById(R.id.msgStartNewOrcontinue);
                        LinearLayout continueExisting = newOrderOrContinueOld.findViewById(R.id.continueExisting);
                        TextView continueExistingTV=newOrderOrContinueOld.findViewById(R.id.continueExistingTV);
                        LinearLayout startNewOrder= newOrderOrContinueOld.findViewById(R.id.startNewOrder);
                        TextView startNewOrderTV=newOrderOrContinueOld.findViewById(R.id.startNewOrderTV);
                        RelativeLayout timerDialogPageLayout=newOrderOrContinueOld.findViewById(R.id.timerDialogPageLayout);
                        ProgressBar progressBar = newOrderOrContinueOld.findViewById(R.id.progressBar);
                        progressBar.setMax(10000);
                        progressBar.setVisibility(View.VISIBLE);

                        // Updates the bar every 50 ms with the elapsed time: with 3000 ms left,
                        // progress is 10000 - 3000 = 7000 out of 10000, or 70%.
                        CountDownTimer countDownTimer = new CountDownTimer(
                                10000, 50) {
                            public void onTick(long millisUntilFinished) {
                                int progress = (int) (10000 - millisUntilFinished);
                                progressBar.setProgress(progress);
                            }

                            // Only closes the dialog; the session is ended by hideRunnable, which
                            // is posted for the same 10 s.
                            public void onFinish() {
                                newOrderOrContinueOld.dismiss();
                            }
                        }.start();

                        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
                        msgStartNewOrcontinue.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
                        startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
                        startNewOrderTV.setTextColor(Color.parseColor("#FFFFFF"));

                        hide_handler.postDelayed(hideRunnable, 10000);

                        // Continue cancels both the pending end and the countdown, then extends
                        // the timer.
                        continueExisting.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    hide_handler.removeCallbacks(hideRunnable);
                                    countDownTimer.cancel();
                                    resetTimer();
                                    newOrderOrContinueOld.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                        // Starting a new order ends the session at once instead of waiting out the
                        // 10 s.
                        startNewOrder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    hide_handler.removeCallbacks(hideRunnable);
                                    countDownTimer.cancel();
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

                        fontsHelper.applyFontsToTextView(msgStartNewOrcontinue, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
                        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

                        newOrderOrContinueOld.setCanceledOnTouchOutside(false);
                        hideSystemUI(newOrderOrContinueOld.getWindow().getDecorView());
                        newOrderOrContinueOld.show();
                        DialogTouchListener.attach(newOrderOrContinueOld, UserLoginActivity.this);
                        // Cancel does the same cleanup as starting a new order, and also extends
                        // the timer before leaving.
                        newOrderOrContinueOld.setOnCancelListener(dialogInterface -> {
                            hide_handler.removeCallbacks(hideRunnable);
                            countDownTimer.cancel();
                            resetTimer();
                            onTimeoutGoBack(false);
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies full screen on every return to the front and marks the screen as foreground
        // for the receiver.
        Helper.FullScreenCall(this);
        mIsForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Registers once on the application context's LocalBroadcastManager; the flag blocks a second
     * registration.
     */
    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered)
                return;
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));
            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception ignored) {
        }

    }
    /**
     * Ends the guest session: clears the selected service type, the cart, the logged-in customer
     * and the coupons in ConstantVariables, then returns RESULT_OK with IS_ORDER_PLACED true and
     * the given IS_FOR_MENU_UPDATING flag. Every call in this class passes false.
     */
    private void onTimeoutGoBack(boolean isfoerMenuupdating){

        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent resultIntent = new Intent();
        resultIntent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        resultIntent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, isfoerMenuupdating);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();

    }
}
