/*
 * Registers this kiosk device with a backend service. The activity reads a numeric registration id
 * and a password, then sends them with the device id as Base64-encoded JSON through Retrofit. If
 * the decoded reply is valid, it writes the returned configuration to the "kiosk" shared
 * preferences and default device settings to the database, then opens MainActivity. On a rooted
 * device onCreate only shows a dialog and binds nothing else. Otherwise it requests storage and
 * location permissions at once, and three seconds later starts a chain of dialogs for
 * file-management and system-settings access, each kept full screen by hideSystemUI.
 */
package com.taldedex.kiosk.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.RootDetection;
import com.taldedex.kiosk.helper.RootDialogHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends BaseAppCompatTimerActivity {
    private static final int PERMISSION_REQUEST_CODE_WRITE_SYSTEM = 1122;
    /**
     * Passed as the "from" extra when MainActivity is started after registration, so the next
     * screen can tell where it was opened from.
     */
    public static String REGISTERACTIVTITY = "REGISTERACTIVTITY";
    /**
     * Request code used by showPermissionDialog both for the all-files settings screens and for
     * the runtime storage request.
     */
    private static final int PERMISSION_REQUEST_CODE = 123;
    Context context;
    /**
     * Assigned in setDataToPreference just before the default device settings are written, so it
     * is null until registration succeeds.
     */
    AppDataBase db;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    /**
     * Shared Gson instance that serializes the request model and parses the decoded registration
     * reply.
     */
    Gson gson = new Gson();
    private EditText editTextRestId;
    private EditText editTextRestPass;
    private Button submitButton;
    FontsHelper fontsHelper;
    TextView welcomeTV, pleaseLoginTV, restaurantIdTV, passwordTV;
    ProgressDialog progressDialog;
    /**
     * Starts false, so the password field begins masked; each tap on eyeIcon flips it.
     */
    boolean isPasswordVisible = false;
    ImageView eyeIcon;
    /**
     * Written unchanged into the preferences under "fcmToken" when registration succeeds.
     */
    String fcmToken="" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        context = this;
        // The root check comes first: when it reports a rooted device, the whole else branch is
        // skipped, so no fields are bound and no listeners or permission requests are set up.
        if (RootDetection.isDeviceRooted(this)) {
            RootDialogHelper.showRootDetectedDialog(this);
        } else {
            resetTimer();
            fontsHelper = new FontsHelper(this);
            editTextRestId = findViewById(R.id.editTextRestId);
            editTextRestPass = findViewById(R.id.editTextRestPass);
            submitButton = findViewById(R.id.submitButton);
            welcomeTV = (TextView) findViewById(R.id.welcomeRegisterTV);
            pleaseLoginTV = (TextView) findViewById(R.id.pleaseLoginTV);
            restaurantIdTV = (TextView) findViewById(R.id.restaurantIdTV);
            passwordTV = (TextView) findViewById(R.id.passwordTV);
            eyeIcon = (ImageView) findViewById(R.id.eyeIconRest);
            fontsHelper.applyFontsToTextView(pleaseLoginTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(restaurantIdTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(passwordTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(submitButton, FontsHelper.fontRegular);
            editTextRestId.requestFocus();
            // May return null when no light font has been saved, in which case welcomeTV keeps its
            // layout typeface.
            Typeface typefaceLight = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontLight);
            if (typefaceLight != null) {
                welcomeTV.setTypeface(typefaceLight);
            }

            eyeIcon.setOnClickListener(view ->
            {
                isPasswordVisible = !isPasswordVisible;
                if (isPasswordVisible) {
                    // A null transformation method shows the password as plain text.
                    editTextRestPass.setTransformationMethod(null);
                    eyeIcon.setImageResource(R.drawable.ic_eye_icon);
                } else {
                    // Restores masking with a fresh PasswordTransformationMethod.
                    editTextRestPass.setTransformationMethod(new PasswordTransformationMethod());
                    eyeIcon.setImageResource(R.drawable.ic_eye_icon);
                }
                // Moves the cursor to the end after the transformation change; for a 6-character
                // password the selection is set to 6.
                editTextRestPass.setSelection(editTextRestPass.getText().length());
            });

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both values are trimmed, so input made only of spaces counts as empty and
                    // never reaches login.
                    String restId = editTextRestId.getText().toString().trim();
                    String restPass = editTextRestPass.getText().toString().trim();
                    if (restId.isEmpty()) {
                        Helper.showToastKiosk(context, "Registration Id cannot be empty");
                    } else if (restPass.isEmpty()) {
                        Helper.showToastKiosk(context, "Password cannot be empty");
                    } else {
                        login(restId, restPass);
                    }
                }
            });
            // Runs the runtime permission request at once, while the file and settings dialogs
            // wait for the delayed call below.
            checkPermissions();
            Handler handler = new Handler();
            // The Handler is created on the main thread, so askWritePermission runs on the UI
            // thread 3000 ms after onCreate.
            handler.postDelayed(this::askWritePermission, 3000);
        }
    }

    /**
     * Only WRITE_EXTERNAL_STORAGE is checked; if it is missing, the whole set of storage, media
     * and location permissions is requested together under request code 1235.
     */
    private void checkPermissions() {
        // Check if the permission is granted
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, request it
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1235);
        }
    }

    private void login(String restaurantIdStr, String ipos_passcode) {
        int restaurantId;
        try {
            // Non-numeric input such as "12a", or a value beyond the int range, throws here; the
            // method then shows a toast and returns before any dialog or network call.
            restaurantId = Integer.parseInt(restaurantIdStr);
        } catch (NumberFormatException e) {
            Helper.showToastKiosk(context, "Registration Id is not valid");
            return;
        }
        // Indeterminate and not cancelable, so the user cannot dismiss it; only the response or
        // failure callback closes it.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        View decorView = progressDialog.getWindow().getDecorView();
        hideSystemUI(decorView);
        // The request carries the app code, the parsed id, the passcode and the device id from
        // Helper.getDeviceId.
        RegisterRequestModelKiosk registerRequestModelKiosk = new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE", new RegisterRequestModelKiosk.Data(restaurantId, ipos_passcode, Helper.getDeviceId(context)));
        RegisterRequestModel registerRequestModel = new RegisterRequestModel("YOUR_KIOSK_APP_CODE", new RegisterRequestModel.Data(restaurantId, ipos_passcode, Helper.getDeviceId(context)));
        // The request model is turned into JSON here and Base64-encoded by getBase64RequestJson
        // before it is sent.
        String jsonInput = gson.toJson(registerRequestModelKiosk);
        // enqueue runs the call asynchronously; on Android, Retrofit delivers onResponse and
        // onFailure on the main thread, so the UI calls in them are made there.
        RetrofitClient.getInstance("https://ordering-api.example/").create(LunchAPI.class).RegisterKIOSKDevice((ConstantVariables.getBase64RequestJson(jsonInput))).enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("RegisterKIOSKDevice", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                // Any exception from dismissing the dialog is swallowed so that handling of the
                // response still goes on.
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                // Non-2xx replies only show the status code; nothing is stored.
                if (!response.isSuccessful()) {
                    int responseCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                } else {
                    int responseCode = response.code();
                    boolean isSuccessRegistration = false;
                    String message = "";
                    // Only status 200 is parsed; another 2xx code such as 204 skips parsing and
                    // ends with the generic "Something went wrong" toast.
                    if (responseCode == 200) {
                        DataModel registerResponseDG = response.body();
                        if (registerResponseDG != null) {
                            if (registerResponseDG.getMessage() != null) {
                                message = registerResponseDG.getMessage();
                            }
                            // The reply counts as a success only when its service status equals
                            // "S"; any other value, including null, leaves isSuccessRegistration
                            // false.
                            if (registerResponseDG.getServiceStatus() != null && registerResponseDG.getServiceStatus().equals("S")) {
                                // The data field is Base64-decoded back into a JSON string before
                                // parsing.
                                String decryptedResponseData = ConstantVariables.getStringFromEncodedBase64String(registerResponseDG.getData());
                                if (!decryptedResponseData.isEmpty()) {
                                    RegisterDetailsModel registerResponse = null;
                                    try {
                                        // A parse exception leaves registerResponse null, which is
                                        // then handled as a failed registration.
                                        registerResponse = gson.fromJson(decryptedResponseData, RegisterDetailsModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (registerResponse != null) {
                                        Log.d("RegisterPOSDevice", "#### ------->" + "Success");
                                        // Stores the configuration and also starts MainActivity
                                        // and finishes this activity, before the toast below is
                                        // shown.
                                        setDataToPreference(registerResponse);
                                        isSuccessRegistration = true;
                                    }
                                }
                            }
                        }
                    }
                    // Falls back to a generic text when the server sent no message or the reply
                    // body was null.
                    if (message.isEmpty()) {
                        message = "Something went wrong";
                    }
                    // Success uses the green toast and every failure uses the normal one, whatever
                    // message was chosen.
                    if (isSuccessRegistration) {
                        Helper.showGreenToastKiosk(context, message);
                    } else {
                        Helper.showToastKiosk(context, message);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataModel> call, Throwable t) {
                Log.d("RegisterPOSDevice", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                // Canceled calls end quietly; only other failures show the network toast.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Saves the registration reply and fixed defaults into the "kiosk" preferences, seeds default
     * device settings in the database, and then moves on to MainActivity.
     */
    void setDataToPreference(RegisterDetailsModel registerDetailsModel) {
        String locationId = registerDetailsModel.getRestLocationId();
        String mobUrl_Id = registerDetailsModel.getMobUrl_Id();
        String appCode = registerDetailsModel.getAppCode();
        // When the is_TALDEDEX flag is set, the app code from the server is replaced by a fixed
        // value.
        if (ConstantVariables.is_TALDEDEX) {
            appCode = "YOUR_FIXED_APP_CODE";
        }

        String mobUrl = registerDetailsModel.getMobUrl();
        // Defaults to an empty string when the server sends no device name, so the stored value is
        // never null.
        String kiosk_device_name = "";
        if (registerDetailsModel.getDeviceName() != null) {
            kiosk_device_name = registerDetailsModel.getDeviceName();
        }
        String pOSUserName = registerDetailsModel.getPOSUserName();
        String sequencePrefix = registerDetailsModel.getSequencePrefix();
        String pOSUserPassword = registerDetailsModel.getPOSUserPassword();

        SharedPreferences preferencesUpdateSync = getSharedPreferences("kiosk", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferencesUpdateSync.edit();
        editor.putString("mobUrl_Id", mobUrl_Id);
        editor.putString("restLocationId", locationId);
        editor.putString("AppCode", appCode);
        editor.putString("mobUrl", mobUrl);
        editor.putString("kiosk_device_name", kiosk_device_name);
        editor.putString("ipos_deviceid", Helper.getDeviceId(context));
        editor.putString("pOSUserName", pOSUserName);
        editor.putString("pOSUserPassword", pOSUserPassword);
        editor.putString("fcmRefreshDate", ConstantVariables.getCurrentDateTimeLocalDevice());
        editor.putString("fcmToken", fcmToken);
        // These keys reset any clocked-in user session to empty values, with "-1" used for the
        // ids.
        editor.putBoolean("user_clocked_in", false);
        editor.putString("logged_in_user_name", "");
        editor.putString("logged_in_user_time", "");
        editor.putString("logged_in_user_labour_id", "-1");
        editor.putString("clock_in_id", "-1");
        editor.putString("clock_in_passcode", "");
        // Written only when present, so a missing prefix leaves any earlier stored value in place.
        if (sequencePrefix != null) {
            editor.putString("sequencePrefix", sequencePrefix);
        }

        // The local database version starts at 1 and the inactivity timeout is stored as the
        // string "60", not as an int.
        editor.putInt("current_db_version_local", 1);
        editor.putString("currentInactivityTimeOut", "60");

        // The mode flags are set so that POS mode is on and tablet and server modes are off.
        editor.putBoolean("isTabletMode", false);
        editor.putBoolean("isPOSMode", true);
        editor.putBoolean("isServerMode", false);
        editor.putString("orderSequenceResetDate", ConstantVariables.getCurrentDateTimeLocalDevice());
        // The id and password are read again from the text fields, not from the reply; if parsing
        // throws, neither key is written, but the rest of the edits are still applied.
        try {
            editor.putInt("restaurantId", Integer.parseInt(editTextRestId.getText().toString()));
            editor.putString("password", editTextRestPass.getText().toString());
        } catch (Exception e) {
        }
        // Set last among the preference edits, just before they are applied together.
        editor.putBoolean("isRegistered", true);

        // apply() commits all edits in one step and writes them to disk in the background.
        editor.apply();
        // Default device settings stored in the database
        Helper.AddUpdateDeviceSettings("LocationPrimaryColor", "#502314", db = AppDataBase.getInstance(getApplicationContext()));
        Helper.AddUpdateDeviceSettings("LocationPrimaryLightColor", "#d62300", db);
        Helper.AddUpdateDeviceSettings("LocationPrimaryDarkColor", "#421D10", db);
        Helper.AddUpdateDeviceSettings("LocationPrimaryYellowColor", "#FFAA00", db);
        Helper.AddUpdateDeviceSettings("LocationPageBackgroundColor", "#f5ebdc", db);
        Helper.AddUpdateDeviceSettings("LocationCategoryOrientation", "2", db);
        Helper.AddUpdateDeviceSettings("DashboardImage", "", db);
        Helper.AddUpdateDeviceSettings("BannerImage", "", db);
        Helper.AddUpdateDeviceSettings("FontRegularFileUrl", "https://drive.google.com/uc?id=1yf4gig69A3cPhAM0D1pNEWsSI-MopFxa&export=download", db);
        Helper.AddUpdateDeviceSettings("FontLightFileUrl", "https://drive.google.com/uc?id=1Z0v7fPPSwhJ8lKGNkVspYSLkXPuRHoqf&export=download", db);
        Helper.AddUpdateDeviceSettings("FontBoldFileUrl", "https://drive.google.com/uc?id=14XQfnJzRm_V0s-4725WDCQ1-qHm4pf6V&export=download", db);
        Helper.AddUpdateDeviceSettings("Is_OFFLINE_SIREN_On", "0", db);
        Helper.AddUpdateDeviceSettings("Is_PRINTER_WARNINGS_On", "1", db);
        Helper.AddUpdateDeviceSettings("PlaySoundOnKIOSK", "1", db);
        Helper.AddUpdateDeviceSettings("ReversePrintOn", "1", db);
        // finish() removes the register screen from the back stack, so pressing Back in
        // MainActivity does not return here.
        Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
        intent.putExtra("from", REGISTERACTIVTITY);
        startActivity(intent);
        finish();
    }


    /**
     * On API 30 and above it checks all-files access; on older versions it checks the
     * WRITE_EXTERNAL_STORAGE runtime permission. When access is granted it goes straight to the
     * system-settings dialog; otherwise it first shows the file-permission dialog.
     */
    private void askWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For API level 30 or higher
            if (Environment.isExternalStorageManager()) {
                // Permission already granted
                showPermissionWriteSysDialog();
            } else {
                // Permission not granted, request it
                showPermissionDialog();
            }
        } else {
            // For API level 29 or lower
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission not granted, request it
                showPermissionDialog();
            } else {
                // Permission already granted
                showPermissionWriteSysDialog();
            }
        }

    }

    /**
     * Asks for file-management access. OK first shows the system-settings dialog and then opens
     * the permission screen, so that dialog is waiting when the user comes back.
     */
    private void showPermissionDialog() {
        AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this)
                .setTitle("Permission Required")
                .setMessage("This app needs permission to manage files. Please grant the permission.")
                .setPositiveButton("OK", (dialog1, which) -> {
                    showPermissionWriteSysDialog();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        try {
                            // Opens the per-app all-files access screen for this package; if
                            // starting it throws, the catch falls back to the general all-files
                            // settings screen.
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                            startActivityForResult(intent, PERMISSION_REQUEST_CODE);
                        }
                    } else {
                        // Request the permission
                        ActivityCompat.requestPermissions(RegisterActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                    // Cancel only shows a toast; the permission is not asked again from here.
                    Helper.showToastKiosk(this, "Permission denied");
                })
                .create();
        // The dialog's window exists after create(), so immersive flags can be set before show()
        // and the system bars stay hidden while it is open.
        View decorView = dialog.getWindow().getDecorView();
        hideSystemUI(decorView);
        dialog.show();
        DialogTouchListener.attach(dialog, this);

    }

    /**
     * Asks for permission to change system settings; OK hands the request to
     * Helper.requestWriteSettingsPermission and Cancel only shows a toast.
     */
    private void showPermissionWriteSysDialog() {
        AlertDialog dialog2 = new AlertDialog.Builder(RegisterActivity.this)
                .setTitle("Permission Required")
                .setMessage("This app needs permission to manage system settings. Please grant the permission.")
                .setPositiveButton("OK", (dialog1, which) -> {
                    // Request the permission
                    Helper.requestWriteSettingsPermission(RegisterActivity.this);

                })
                .setNegativeButton("Cancel", (dialog12, which) -> {
                    Helper.showToastKiosk(this, "Permission denied");
                })
                .create();
        View decorView = dialog2.getWindow().getDecorView();
        hideSystemUI(decorView);
        dialog2.show();
        DialogTouchListener.attach(dialog2, this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the system bars again each time the window regains focus, for example after a
        // dialog or a settings screen closes.
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the bars for a short time before they hide again by
     * themselves. The layout flags keep the content laid out as if the bars were absent, so it
     * does not jump when they appear.
     */
    private void hideSystemUI(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | // Hides navigation bar and status bar so both won't appear
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
