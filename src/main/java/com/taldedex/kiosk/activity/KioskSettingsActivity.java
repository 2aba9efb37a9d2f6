/*
 * Kiosk settings screen: it shows a single-column list of setting cards built from the caller's
 * role, lets an admin rename the device on the server, and runs the sync chains started from those
 * cards. A sync is a chain of network steps, each started from the previous step's callback: fetch
 * gets a token, getLocationData saves the location and takes the first menu's id, and getMenuData
 * saves the menu and hands the chosen asset flags to KioskLoginSettings. The
 * serviceBroadcastReceiver, registered in onCreate and unregistered in onDestroy, then schedules
 * banner, font and voice downloads from a broadcast carrying those same flags. All steps share the
 * progressDialog field, the "kiosk" SharedPreferences file and menuId, so their order matters.
 */
package com.taldedex.kiosk.activity;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.KioskSettingsItemAdapter;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.DoLogin;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.KioskLoginSettings;
import com.taldedex.kiosk.helper.MenuStorageHelper;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.helper.UpdateFcm;
import com.taldedex.kiosk.helper.UsbDialogHelper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.linkedQueueImgDownload.DownloadQueueModel;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.LocationRequestModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.MenuRequestModel;
import com.taldedex.kiosk.model.SettingsCardItemData;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;
import com.taldedex.kiosk.model.UpdateDeviceNameReqModel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class KioskSettingsActivity extends BaseAppCompatTimerActivity {
    /**
     * Request code matched in onRequestPermissionsResult; a grant for it re-runs the font
     * delete-and-download pass, and any other code is ignored there.
     */
    private static final int REQUEST_WRITE_EXTERNAL_STORAGE_FOR_FONTS = 369;
    /**
     * Root layout; onCreate paints its background from the configured location page colour.
     */
    RelativeLayout kioskSettingLayout;
    TextView adminTitle, deviceNameLabel, updateDeviceName;
    EditText deviceNameET;
    MaterialButton backButton;
    Context
            context;
    KioskSettingsItemAdapter adapter;

    /**
     * Card titles given to SettingsCardItemData in generateCardList. They are public instance
     * fields and the adapter receives this activity, so the adapter can reach the same strings.
     */
    public String OFFLINE_SIREN = "Offline Siren";

    public String PRINTER_WARNINGS = "Printer Warnings";
    public String REVERSE_PRINT = "Reverse Print";
    public String STAY_AWAKE = "Stay Awake";
    public String BRIGHTNESS = "Brightness";
    public String VOLUME = "VOLUME";
    public String SYNC_ALL = "Sync All";
    public String LOCATION_N_MENU = "Location Details & Menus";
    public String ITEM_IMAGES = "Item Images";
    public String BANNER_IMAGES = "Banner Images";
    public String FONTS = "Fonts";
    public String VOICE_PROMPTS = "Voice prompts";
    public String TERMINAL_DETAILS = "Terminal Details";
    public String SCREEN_PINNING = "Screen Lock";
    public String CHANGE_ORIENTATION = "Change Orientation";
    public String ATTACHED_DEVICES = "Attached Devices";
    /**
     * Obtained in onCreate; downloadFont and downloadVoiceFont enqueue on it, so neither may run
     * before onCreate.
     */
    DownloadManager downloadManager;
    /**
     * Built once in onCreate from currentMode and shared with the adapter; the list does not
     * change later.
     */
    private List<SettingsCardItemData> cardList;
    private RecyclerView recyclerView;
    /**
     * progressDialog is reused by every network step: each step shows into it and the callbacks
     * dismiss it, so a newer dialog replaces the reference to an older one. progressDialog2 holds
     * the timed asset-sync dialog from getMenuData.
     */
    ProgressDialog progressDialog, progressDialog2;
    /**
     * Source of the colours applied in onCreate; the download methods build their own fresh
     * instance to read the current URLs.
     */
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    /**
     * Guards registerServiceBroadcast and unregisterServiceBroadcast so the receiver is registered
     * at most once and unregistered only if registered.
     */
    private boolean mServiceBroadcastReceiverRegistered = false;
    Gson gson = new Gson();
    /**
     * Download ids keyed by destination file name; a second download with the same name replaces
     * the earlier id, so only the latest id per file is kept.
     */
    private Map<String, Long> downloadIDs = new HashMap<>();
    /**
     * ipos_deviceid is filled in onCreate and sent in the location request; versionName goes into
     * that request and is stored as app_version after a menu save.
     */
    String ipos_deviceid = "", versionName = ConstantVariables.VERSION_NAME;
    /**
     * Stays -1 until getLocationData finds at least one menu; getMenuData sends whatever value it
     * holds at that moment.
     */
    int menuId = -1;
    /**
     * Written by the asynchronous FCM token listener in getLocationData before it is passed to
     * UpdateFcm.
     */
    String fcmToken = "";
    /**
     * "Admin" unless the launching intent carries another roleType; any other value gives the
     * short card list, hides the rename button and disables the name field.
     */
    public String currentMode = "Admin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or each lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiosk_settings);
        context = this;
        resetTimer();
        // The role has to be read before generateCardList runs, since the card list depends on
        // currentMode; reading it afterwards would always produce the admin list.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            currentMode = bundle.getString("roleType", "Admin");
        }
        cardList = generateCardList();
        kioskSettingLayout = findViewById(R.id.kioskSettingLayout);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.backButton);
        adminTitle = findViewById(R.id.adminTitle);
        deviceNameLabel = findViewById(R.id.deviceNameLabel);
        updateDeviceName = findViewById(R.id.updateDeviceName);
        deviceNameET = findViewById(R.id.deviceNameET);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a bad
        // configured colour fails onCreate at this point.
        kioskSettingLayout.setBackgroundColor(
                Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor())
        );
        adminTitle.setTextColor(
                Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())
        );
        backButton.setTextColor(
                Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())
        );
        backButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));

        // Read before the adapter is created and kept in a field so getLocationData can send it
        // without another lookup.
        ipos_deviceid = Helper.getDeviceId(context);
        adapter = new KioskSettingsItemAdapter(context, cardList, this);
        // A span count of 1 in vertical orientation gives a single-column list, one card per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // The slide-in and the fade are merged into one set with a shared interpolator; the
        // LayoutAnimationController plays that set on each child in turn, and
        // scheduleLayoutAnimation starts it on the next layout pass.
        AnimationSet set = new AnimationSet(true);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right_fast);
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        set.addAnimation(animation);
        set.addAnimation(animation1);
        LayoutAnimationController controller = new LayoutAnimationController(set);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
        // Registered before any sync below can start, so the settings-updated broadcast handled by
        // serviceBroadcastReceiver is not missed.
        registerServiceBroadcast();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(adminTitle, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(deviceNameLabel, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(updateDeviceName, FontsHelper.fontBold);

        // Renames the device: trims the input, rejects an empty name with a toast, hides the
        // keyboard and then calls updateDeviceName.
        updateDeviceName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-admin roles already have this button hidden; the early return also blocks a
                // click that reaches it anyway.
                if (!currentMode.equals("Admin")) return;
                String deviceName = deviceNameET.getText().toString().trim();
                if (deviceName.isEmpty()) {
                    Helper.showToastKiosk(context, "Please enter device name !");
                } else {
                    try {
                        // When nothing has focus a throwaway View stands in, so getWindowToken is
                        // not called on null; any failure while hiding the keyboard is ignored and
                        // the update still goes ahead.
                        View view1 = getCurrentFocus();
                        if (view1 == null) {
                            view1 = new View(context);
                        }
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                    } catch (Exception ignored) {
                    }
                    updateDeviceName(deviceNameET.getText().toString().trim());
                }
            }
        });

        GradientDrawable gradientDrawable = new GradientDrawable();
        // Eight values, an x and a y radius for each of the four corners, all 20 px, so every
        // corner is rounded the same.
        gradientDrawable.setCornerRadii(new float[]{20, 20, 20, 20, 20, 20, 20, 20}); // roundRadius=20
        gradientDrawable.setColor(Color.parseColor(
                deviceSettingsConfigurationModel.getLocationPrimaryDarkColor()
        ));
        updateDeviceName.setBackground(gradientDrawable);

        // Non-admin roles can see the stored name but cannot change it or send a rename.
        if (!currentMode.equals("Admin")) {
            updateDeviceName.setVisibility(View.GONE);
            deviceNameET.setEnabled(false);
        }

        // Fills the name field from preferences; an empty stored name leaves the field focused for
        // typing.
        setDeviceName();
        // The no-argument Handler binds to the main looper here, so the write-settings check runs
        // on the UI thread 500 ms after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkAndShowWriteSettingsDialog();
            }
        }, 500);
        // Opened by the attract screen after a menu-update push: location and menu are synced,
        // then the screen closes (getMenuData).
        if (getIntent().getBooleanExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, false)) {
            syncLOCATION_N_MENU();
        }
    }

    /**
     * Shows the saved device name. With no saved name the field takes focus; otherwise the soft
     * keyboard is hidden, using the same throwaway-View fallback as the rename click.
     */
    private void setDeviceName() {
        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
        String deviceName = sp.getString("kiosk_device_name", "");
        deviceNameET.setText(deviceName);
        if (deviceName.isEmpty()) {
            try {
                deviceNameET.requestFocus();
            } catch (Exception ignored) {
            }
        } else {
            try {
                View view1 = getCurrentFocus();
                if (view1 == null) {
                    view1 = new View(this);
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Settings.System.canWrite reports whether this app may change system settings; only when it
     * may not is the explanation dialog shown, otherwise a log line is written.
     */
    public void checkAndShowWriteSettingsDialog() {
        if (!Settings.System.canWrite(this)) {
            showPermissionWriteSysDialog();
        } else {
            Log.d("Permission", "WRITE_SETTINGS already granted");
        }
    }

    /**
     * The OK button hands off to Helper.requestWriteSettingsPermission and Cancel only shows a
     * toast. The immersive flags are applied after show(), because the dialog's decor view exists
     * only then.
     */
    private void showPermissionWriteSysDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Permission Required")
                .setMessage("This app needs permission to manage system settings. Please grant the permission.")
                .setPositiveButton("OK", (dialogInterface, i) -> {
                    Helper.requestWriteSettingsPermission(KioskSettingsActivity.this);
                })
                .setNegativeButton("Cancel", (dialogInterface, i) -> {
                    Helper.showToastKiosk(KioskSettingsActivity.this, "Permission denied");
                })
                .create();
        dialog.show();
        if (dialog.getWindow() != null) {
            hideSystemUI(dialog.getWindow().getDecorView());
        }
        DialogTouchListener.attach(dialog, this);
    }

    /**
     * Sends the new device name to the server and saves it locally only after a confirmed success.
     * The stored location id must parse as an integer; if it does not, the progress dialog is
     * closed, a toast is shown and no request is sent.
     */
    public void updateDeviceName(String newDeviceName) {
        SharedPreferences sp = context.getSharedPreferences("kiosk", MODE_PRIVATE);
        String mobUrl = sp.getString("restLocationId", "");
        // Shown before the id is parsed, which is why the parse-failure branch below has to
        // dismiss it again.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());
        int locId;
        try {
            locId = Integer.parseInt(mobUrl);
        } catch (NumberFormatException e) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
            }
            Helper.showToastKiosk(context, "Something went wrong");
            return;
        }
        // The request wraps the device id, the parsed location id and the new name; it is
        // serialised with Gson and encoded by ConstantVariables.getBase64RequestJson before
        // sending.
        UpdateDeviceNameReqModel requestModel = new UpdateDeviceNameReqModel(
                "YOUR_API_KEY",
                new UpdateDeviceNameReqModel.Data(
                        Helper.getDeviceId(context),
                        locId,
                        newDeviceName
                ));
        String jsonRequestStr = gson.toJson(requestModel);
        Call<DataModel> liveCallSearch = RetrofitClient
                .getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class)
                .Update_KISOK_DeviceName(ConstantVariables.getBase64RequestJson(jsonRequestStr));
        // Retrofit on Android delivers these callbacks on the main thread, so the dialog and toast
        // calls inside them run on the UI thread.
        liveCallSearch.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("Update_KISOK_DeviceName", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                // Success means HTTP 200, a non-null body and a service status of exactly "S";
                // only then is the name written to kiosk_device_name. Any other outcome keeps the
                // old stored name.
                if (response.isSuccessful()) {
                    boolean isSuccess = false;
                    String message = "";
                    if (response.code() == 200) {
                        DataModel dataModel = response.body();
                        if (dataModel != null) {
                            if (dataModel.getMessage() != null) {
                                message = dataModel.getMessage();
                            }
                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                Log.d("Update_KISOK_DeviceName", "#### ------->Success");
                                isSuccess = true;
                                SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("kiosk_device_name", newDeviceName);
                                edit.apply();
                            }
                        }
                    }
                    // A blank server message is replaced by a generic one. A success shows the
                    // server's own text in a green toast, and every other outcome shows it in the
                    // plain toast.
                    if (message.isEmpty()) {
                        message = "Something went wrong";
                    }

                    if (isSuccess) {
                        Helper.showGreenToastKiosk(context, message);
                    } else {
                        Helper.showToastKiosk(context, message);
                    }
                } else {
                    // A non-2xx reply shows its status code, for example "responseCode: 500".
                    int resCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + resCode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("Update_KISOK_DeviceName", "#### $$$$ ---------> "
                        + call.request().url() + " EXCEPTION: " + t.toString());
                // A call cancelled on purpose gets no network toast; the dialog is closed in
                // either case.
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection.");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });
    }

    /**
     * Builds the card list from currentMode. Admin gets 15 cards in a fixed order, every other
     * role gets five: brightness, volume, location and menus, terminal details and attached
     * devices. The third constructor argument is true only for the first five admin cards, and
     * only the screen-lock card passes a fourth argument.
     */
    private List<SettingsCardItemData> generateCardList() {
        List<SettingsCardItemData> list = new ArrayList<>();

        if (currentMode.equals("Admin")) {
            list.add(new SettingsCardItemData(0, SCREEN_PINNING, true, true));
            list.add(new SettingsCardItemData(0, OFFLINE_SIREN, true));
            list.add(new SettingsCardItemData(0, PRINTER_WARNINGS, true));
            list.add(new SettingsCardItemData(0, REVERSE_PRINT, true));
            list.add(new SettingsCardItemData(0, STAY_AWAKE, true));
            // Icon 0 is given to these cards and to the five before them; the sync cards use
            // ic_update and the two info cards use info_ic.
            list.add(new SettingsCardItemData(0, BRIGHTNESS, false));
            list.add(new SettingsCardItemData(0, VOLUME, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, SYNC_ALL, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, LOCATION_N_MENU, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, ITEM_IMAGES, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, BANNER_IMAGES, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, FONTS, false));

            list.add(new SettingsCardItemData(R.drawable.ic_update, VOICE_PROMPTS, false));

            list.add(new SettingsCardItemData(R.drawable.info_ic, TERMINAL_DETAILS, false));
            list.add(new SettingsCardItemData(R.drawable.info_ic, ATTACHED_DEVICES, false));
        } else {
            list.add(new SettingsCardItemData(0, BRIGHTNESS, false));
            list.add(new SettingsCardItemData(0, VOLUME, false));
            list.add(new SettingsCardItemData(R.drawable.ic_update, LOCATION_N_MENU, false));
            list.add(new SettingsCardItemData(R.drawable.info_ic, TERMINAL_DETAILS, false));
            list.add(new SettingsCardItemData(R.drawable.info_ic, ATTACHED_DEVICES, false));
        }

        return list;
    }

    /**
     * The seven flags map in order to login, menu, FCM, item images, banner images, fonts and
     * voice prompts. With all four asset flags set, getMenuData shows its single combined
     * 40-second dialog.
     */
    public void syncAll() {
        String msg = "Please wait";
        fetch(msg, true, true, true, true, true, true, true);
    }

    /**
     * No asset flags are set, so getMenuData saves the menu, finds none of its dialog branches
     * true and shows no second dialog.
     */
    public void syncLOCATION_N_MENU() {
        String msg = "Please wait";
        fetch(msg, true, true, true, false, false, false, false);
    }

    /**
     * Only item images are set: getMenuData shows a 20-second dialog, deletes the stored item
     * images and starts downloading them again one second later.
     */
    public void syncITEM_IMAGES() {
        String msg = "Please wait";
        fetch(msg, false, true, false, true, false, false, false);
    }

    /**
     * Only banner images are set: getMenuData shows a 20-second dialog and the receiver starts the
     * banner download one second after its broadcast.
     */
    public void syncBANNER_IMAGES() {
        String msg = "Please wait";
        fetch(msg, false, true, false, false, true, false, false);
    }

    /**
     * Only fonts are set: a 15-second dialog, and the receiver starts the font pass after one
     * second instead of the default two.
     */
    public void syncFONTS() {
        String msg = "Please wait";
        fetch(msg, false, true, false, false, false, true, false);
    }

    /**
     * Only voice prompts are set: a 30-second dialog, and the receiver starts the voice pass after
     * one second instead of the default eight.
     */
    public void syncVOICE_PROMPTS() {
        String msg = "Please wait";
        fetch(msg, false, true, false, false, false, false, true);
    }

    public void setCHANGE_ORIENTATION(String orientation) {
        Helper.saveOrientation(this, orientation);
    }

    public void showATTACHED_DEVICES() {
        UsbDialogHelper.showUsbDevicesDialog(this);
    }

    /**
     * Shows the stored payment-terminal details in a dialog, using "--" for any missing value. A
     * status of "1" shows ACTIVE in green; otherwise the status is red and reads Not Assigned when
     * no terminal name is stored, or INACTIVE when one is.
     */
    public void showTerminalDetails() {
        SharedPreferences pref = getSharedPreferences("kiosk", MODE_PRIVATE);

        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_terminal_details, null);

        String name = pref.getString("DorterioPay_TerminalName", "--");

        TextView tvName = view.findViewById(R.id.tvTerminalName);
        TextView tvCrop = view.findViewById(R.id.tvCropId);
        TextView tvLane = view.findViewById(R.id.tvLane);
        TextView tvTerminalId = view.findViewById(R.id.tvTerminalId);
        TextView tvMerchantId = view.findViewById(R.id.tvMerchantId);
        TextView tvStoreId = view.findViewById(R.id.tvStoreId);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        Button btnReregister = view.findViewById(R.id.btnReregister);

        // Set values
        tvName.setText("Terminal : " + name);
        tvCrop.setText("CROP ID : " + pref.getString("DorterioPay_CROPID", "--"));
        tvLane.setText("Lane No : " + pref.getString("DorterioPay_LaneNumber", "--"));
        tvTerminalId.setText("Terminal ID : " + pref.getString("DorterioPay_TerminalId", "--"));
        tvMerchantId.setText("Merchant ID : " + pref.getString("DorterioPay_MerchantIdentifier", "--"));
        tvStoreId.setText("Store ID : " + pref.getString("DorterioPay_StoreId", "--"));

        String status = pref.getString("DorterioPay_TerminalStatus", "--");
        tvStatus.setText("Status : " + status);
        // The re-register button is hidden in both non-active branches, so it stays visible only
        // when the status is "1".
        if ("1".equalsIgnoreCase(status)) {
            tvStatus.setTextColor(Color.parseColor("#2E7D32"));
            tvStatus.setText("Status : ACTIVE");
        } else {
            if ("--".equalsIgnoreCase(name)) {
                tvStatus.setTextColor(Color.parseColor("#C62828"));
                tvStatus.setText("Status : Not Assigned");
                btnReregister.setVisibility(View.GONE);
            } else {
                tvStatus.setTextColor(Color.parseColor("#C62828"));
                tvStatus.setText("Status : INACTIVE");
                btnReregister.setVisibility(View.GONE);
            }
        }

        // Broadcasts the current terminal values under keys ending in OLD, so a receiver can
        // compare them with later ones; missing values go out as empty strings here, not "--".
        btnReregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Helper.writeToLog(" ########## DORTERIO  DEREGISTER Clicked ");
                Bundle bundleD = new Bundle();
                bundleD.putInt("action", ConstantVariables.MSG_ON_DORTERIO_CHANGED);
                bundleD.putBoolean("isDorterioChanged", true);
                bundleD.putString("DorterioPay_TerminalNameOLD", name);
                bundleD.putString("DorterioPay_CROPIDOLD", pref.getString("DorterioPay_CROPID", ""));
                bundleD.putString("DorterioPay_AURUSIDOLD", pref.getString("DorterioPay_AURUSID", ""));
                bundleD.putString("DorterioPay_LaneNumberOLD", pref.getString("DorterioPay_LaneNumber", ""));
                bundleD.putString("DorterioPay_TerminalStatusOLD", pref.getString("DorterioPay_TerminalStatus", ""));
                ConstantVariables.broadcastMessage(bundleD, context);

                // The dialog closes on a fixed 5.5-second timer and does not wait for anything
                // started by the broadcast.
                progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                }, 5500);
            }
        });

        // Cancelable, so a tap outside or the back key also closes it. The close button is wired
        // after show(); its lambda captures the dialog variable, which is why that variable is
        // assigned once.
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(true)
                .create();

        dialog.show();

        // Close button
        view.findViewById(R.id.btnClose)
                .setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * First step of every sync. It sends the app code, the mobile URL and its id to get a fresh
     * token, stores the token and the location's current date, then starts getLocationData with
     * the four asset flags. A non-"S" status or unreadable data ends the chain with no toast; only
     * HTTP errors and network failures show one.
     */
    private void fetch(String progressmsg, boolean isForDoLogin, boolean isForMenu, boolean isForUpdateFcm, boolean isITEM_IMAGES, boolean isBANNER_IMAGES, boolean isFONTS, boolean isVOICE_PROMPTS) {
        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
        String mobUrl = sp.getString("mobUrl", "");
        String restLocationId = sp.getString("restLocationId", "");
        String AppCode = sp.getString("AppCode", "");
        String mobUrl_Id = sp.getString("mobUrl_Id", "");
        String token = sp.getString("token", "");
        String iposdeviceid = Helper.getDeviceId(context);

        int locationId = 0;
        try {
            locationId = Integer.parseInt(restLocationId);
        } catch (Exception ignored) {
        }

        // Shown before the request; the response callback dismisses it first thing, and
        // getLocationData then opens a new one with the caller's message.
        progressDialog = ProgressDialog.show(context, "Loading....", "Please wait", true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());

        TokenRequestModel requestModel = new TokenRequestModel(
                AppCode,
                mobUrl,
                new TokenRequestModel.Data(
                        mobUrl_Id
                ));

        String jsonRequestStr = gson.toJson(requestModel);

        Call<DataModel> liveCallSearch = RetrofitClient
                .getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class).GetNewToken(
                        ConstantVariables.getBase64RequestJson(jsonRequestStr)
                );
        liveCallSearch.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // The dialog is closed before the body is checked, so it goes away on every
                // response, including the ones that end the chain.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                Log.d("GetNewToken", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                if (response.isSuccessful()) {
                    String message = "";
                    if (response.code() == 200) {
                        DataModel dataModel = response.body();
                        if (dataModel != null) {
                            TokenResponseModel tokenResponseModel = null;
                            if (dataModel.getMessage() != null) {
                                message = dataModel.getMessage();
                            }
                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                // The data field is decoded by ConstantVariables before Gson
                                // parses it; an empty decoded string or a parse exception leaves
                                // tokenResponseModel null and stops the chain.
                                String stringFromEncodedBase64String = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!stringFromEncodedBase64String.isEmpty()) {
                                    try {
                                        tokenResponseModel = gson.fromJson(stringFromEncodedBase64String, TokenResponseModel.class);
                                    } catch (Exception ignored) {
                                    }
                                    if (tokenResponseModel != null) {
                                        Log.d("GetNewToken", "#### ------->Success");
                                        // A missing token or date is stored as an empty string, so
                                        // later steps read "" instead of a stale value.
                                        String token = "";
                                        if (tokenResponseModel.gettId() != null) {
                                            token = tokenResponseModel.gettId();
                                        }
                                        String locationCurrentDate = "";
                                        if (tokenResponseModel.getLocationCurrentDate() != null) {
                                            locationCurrentDate = tokenResponseModel.getLocationCurrentDate();
                                        }

                                        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
                                        SharedPreferences.Editor edit = sp.edit();
                                        // apply() updates the in-memory preferences at once, so
                                        // the token read by getLocationData just below already
                                        // sees the new value even though the disk write is still
                                        // pending.
                                        edit.putString("token", token);
                                        edit.putString("locationCurrentDate", locationCurrentDate);
                                        edit.putString("locationCurrentDateSAVETIME", ConstantVariables.getTimeToSaveLocationCurrentDate());
                                        edit.apply();

                                        // Login, menu and FCM are passed as true here; only the
                                        // four asset flags come from the caller.
                                        getLocationData(true, true, true, progressmsg, isITEM_IMAGES, isBANNER_IMAGES, isFONTS, isVOICE_PROMPTS);
                                    }
                                }
                            }
                        }
                    }
                    if (message.isEmpty()) {
                        message = "";
                    }
                } else {
                    int resCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + resCode);
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("GetNewToken", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());
                if (!call.isCanceled()) {
                    Helper.showToastKiosk(context, "Check your network connection");
                }
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
                t.printStackTrace();
            }
        });
    }

    /**
     * Second step: fetches location details with the stored token, saves the raw decoded JSON,
     * broadcasts a location update and, when a menu exists, hands off to getMenuData. The location
     * id falls back to 0 when restLocationId does not parse as an integer.
     */
    private void getLocationData(boolean isForDoLogin, boolean isForMenu, boolean isForUpdateFcm, String progressmsg, boolean isITEM_IMAGES, boolean isBANNER_IMAGES, boolean isFONTS, boolean isVOICE_PROMPTS) {
        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
        String mobUrl = sp.getString("mobUrl", "");
        String restLocationId = sp.getString("restLocationId", "");
        String AppCode = sp.getString("AppCode", "");

        String mobUrl_Id = sp.getString("mobUrl_Id", "");
        String token = sp.getString("token", "");
        String iposdeviceid = Helper.getDeviceId(context);

        int locationId = 0;
        try {
            locationId = Integer.parseInt(restLocationId);
        } catch (Exception ignored) {
        }
        // Any dialog still showing from an earlier step is closed before this step's dialog
        // replaces the shared field.
        try {
            progressDialog.dismiss();
        } catch (Exception ignored) {
        }
        progressDialog = ProgressDialog.show(context, "Loading....", progressmsg, true, false);
        hideSystemUI(progressDialog.getWindow().getDecorView());

        // The location request carries the token, app code, location id, mobile URL, a constant 1,
        // the device id and the app version, in that order.
        LocationRequestModel requestModel = new LocationRequestModel(
                token,
                AppCode,
                new LocationRequestModel.Data(
                        locationId,
                        mobUrl,
                        1,
                        ipos_deviceid,
                        versionName
                ));

        String jsonRequestStr = gson.toJson(requestModel);
        Call<DataModel> liveCallSearch = RetrofitClient
                .getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class)
                .GetLocationdetails(
                        ConstantVariables.getBase64RequestJson(jsonRequestStr)
                );
        liveCallSearch.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                // Set only when getMenuData has been started. getMenuData dismisses the same
                // shared dialog when it finishes, so the dialog stays up across the menu call and
                // is closed here in every other case.
                boolean menuRequested = false;
                try {
                    Log.d("GetLocationdetails", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                    if (response.isSuccessful()) {
                        String message = "";
                        if (response.code() == 200) {
                            DataModel dataModel = response.body();
                            if (dataModel != null) {
                                LocationModel locationModel = null;
                                if (dataModel.getMessage() != null) {
                                    message = dataModel.getMessage();
                                }
                                if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                    String stringFromEncodedBase64String = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                    if (!stringFromEncodedBase64String.isEmpty()) {
                                        try {
                                            locationModel = gson.fromJson(stringFromEncodedBase64String, LocationModel.class);
                                        } catch (Exception ignored) {
                                        }
                                        if (locationModel != null) {
                                            Log.d("GetLocationdetails", "#### ------->Success");

                                            SaveLocationModel svLocationData = new SaveLocationModel(context);
                                            // The decoded string is stored as it is, not the
                                            // parsed model, so fields that LocationModel does not
                                            // map are kept too.
                                            svLocationData.updateLocation(stringFromEncodedBase64String);

                                            ArrayList<LocationModel.Menus> menus = locationModel.getMenus();
                                            // menuId comes from the first menu of the location and
                                            // is read later by getMenuData. With an empty or null
                                            // menu list, the menu fetch is skipped and a message
                                            // is shown.
                                            boolean hasMenu = menus != null && !menus.isEmpty();
                                            if (hasMenu) {
                                                menuId = menus.get(0).getId();
                                            } else {
                                                Helper.showToastKiosk(context, "No menu found for this location");
                                            }
                                            // Sent after the location is saved, whether or not a
                                            // menu was found, so listeners can re-read the stored
                                            // location.
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("action", ConstantVariables.MSG_ON_LOCATION_UPDATE);
                                            ConstantVariables.broadcastMessage(bundle, context);

                                            // DoLogin runs with argument 1; both of its callbacks
                                            // are empty, so its outcome does not affect this
                                            // chain.
                                            if (isForDoLogin) {
                                                DoLogin doLogin = new DoLogin(context);
                                                doLogin.process(1, new DoLogin.LoginCallback() {
                                                    @Override
                                                    public void onSuccess(int sRandomDialogToBeShownId) {
                                                    }

                                                    @Override
                                                    public void onFailure(String sMessage) {

                                                    }
                                                });
                                            }

                                            // The FCM token arrives asynchronously, after this
                                            // callback may already have returned; on failure the
                                            // listener only logs a warning and sends nothing.
                                            if (isForUpdateFcm) {
                                                FirebaseMessaging.getInstance().getToken()
                                                        .addOnCompleteListener(new OnCompleteListener<String>() {
                                                            @Override
                                                            public void onComplete(Task<String> task) {
                                                                if (!task.isSuccessful()) {
                                                                    Log.w("ContentValues", "Fetching FCM registration token failed", task.getException());
                                                                    return;
                                                                }

                                                                // Get new FCM registration token
                                                                fcmToken = task.getResult();

                                                                Log.d("ContentValues", "FCM registration token received");
                                                                UpdateFcm updateFcm = new UpdateFcm(fcmToken, context);
                                                                updateFcm.process();
                                                            }
                                                        });
                                            }


                                            // Both conditions are needed: the menu step must be
                                            // requested and a menu id must have been taken above.
                                            if (isForMenu && hasMenu) {
                                                getMenuData(isITEM_IMAGES, isBANNER_IMAGES, isFONTS, isVOICE_PROMPTS);
                                                menuRequested = true;
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        if (message.isEmpty()) {
                            message = "";
                        }
                    } else {
                        int resCode = response.code();
                        Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + resCode);
                    }
                } catch (Exception ignored) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored2) {
                    }
                }
                if (!menuRequested) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // Network failure ends the chain: the toast is skipped for a cancelled call and
                // the dialog is closed either way.
                Log.d("GetLocationdetails", "#### $$$$ ---------> "
                        + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());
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
     * Final step: fetches the menu for the menuId set by getLocationData, keeps only categories
     * that have items, saves the menu in memory and in storage, then shows a timed sync dialog and
     * starts the chosen asset work. This method shows no progressDialog of its own; it closes the
     * one getLocationData left open.
     */
    private void getMenuData(boolean isITEM_IMAGES, boolean isBANNER_IMAGES, boolean isFONTS, boolean isVOICE_PROMPTS) {
        SharedPreferences sp = context.getSharedPreferences("kiosk", MODE_PRIVATE);
        String mobUrl = sp.getString("mobUrl", "");
        String restLocationId = sp.getString("restLocationId", "");
        String AppCode = sp.getString("AppCode", "");
        String mobUrl_Id = sp.getString("mobUrl_Id", "");
        String pOSUserName = sp.getString("pOSUserName", "");
        String pOSUserPassword = sp.getString("pOSUserPassword", "");
        String token = sp.getString("token", "");
        String iposdeviceid = Helper.getDeviceId(context);

        int locationId = 0;
        try {
            locationId = Integer.parseInt(restLocationId);
        } catch (Exception ignored) {
        }

        // The menu request carries the token, the menu id, the location id, the mobile URL and a
        // constant 1.
        MenuRequestModel requestModel = new MenuRequestModel(
                token,
                new MenuRequestModel.MenuRequestData(
                        menuId,
                        locationId,
                        mobUrl,
                        1
                )
        );

        String jsonRequestStr = gson.toJson(requestModel);
        Call<DataModel> liveCallSearch = RetrofitClient
                .getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class)
                .GetMenuDetail(
                        ConstantVariables.getBase64RequestJson(jsonRequestStr)
                );
        liveCallSearch.enqueue(new Callback<DataModel>() {
            // Every response path ends by dismissing the shared dialog after the body has been
            // handled; a success with status "S" and a parseable model saves the menu.
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {
                Log.d("GetMenuDetail", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                if (response.isSuccessful()) {
                    String message = "";
                    if (response.code() == 200) {
                        DataModel dataModel = response.body();
                        if (dataModel != null) {
                            MenuModel menuModel = null;
                            if (dataModel.getMessage() != null) {
                                message = dataModel.getMessage();
                            }
                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                String stringFromEncodedBase64String = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!stringFromEncodedBase64String.isEmpty()) {
                                    try {
                                        menuModel = gson.fromJson(stringFromEncodedBase64String, MenuModel.class);
                                    } catch (Exception ignored) {
                                    }
                                    // Categories with a null or empty item list are dropped. For
                                    // example A (3 items), B (0 items) and C (null list) leave
                                    // only A. If menuModel is null, the loop throws and this catch
                                    // skips the filter, and the null check below then skips
                                    // saving.
                                    try {
                                        ArrayList<MenuModel.CatList> catList = new ArrayList<>();
                                        for (int i = 0; i < menuModel.getCatList().size(); i++) {
                                            try {
                                                if (menuModel.getCatList().get(i).getItemList() != null && !menuModel.getCatList().get(i).getItemList().isEmpty()) {
                                                    catList.add(menuModel.getCatList().get(i));
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        menuModel.setCatList(catList);
                                    } catch (Exception ignored) {
                                    }
                                    String menuSimple = gson.toJson(menuModel);
                                    if (menuModel != null) {
                                        Log.d("MenuRequestData", "#### ------->Success");
                                        try {
                                            // The static menuModelG makes the new menu visible to
                                            // other screens in this process right away, while
                                            // MenuStorageHelper persists it; whether the save
                                            // worked is recorded in isMenuModelSaved.
                                            ConstantVariables.menuModelG = menuModel;
                                            boolean isMenuModelSaved = MenuStorageHelper.saveMenu(context, menuModel);
                                            SharedPreferences.Editor edit = context.getSharedPreferences("kiosk", MODE_PRIVATE).edit();
                                            edit.putBoolean("isMenuModelSaved", isMenuModelSaved);
                                            // app_version is written together with the menu, so
                                            // the stored version matches the menu just saved.
                                            edit.putString("app_version", versionName);
                                            edit.apply();

                                            // When not all four asset flags are set, the first
                                            // true one of item images, banner images, fonts or
                                            // voice prompts picks the dialog (20, 20, 15 or 30
                                            // seconds). All four set gives one combined 40-second
                                            // dialog. These dialogs close on their timers only,
                                            // not when the work finishes.
                                            if (!isITEM_IMAGES || !isBANNER_IMAGES || !isFONTS || !isVOICE_PROMPTS) {
                                                if (isITEM_IMAGES) {
                                                    progressDialog2 = ProgressDialog.show(context, "Syncing Item images....", "Please wait", true, false);
                                                    hideSystemUI(progressDialog2.getWindow().getDecorView());
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                progressDialog2.dismiss();
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }, 20000);
                                                } else if (isBANNER_IMAGES) {
                                                    progressDialog2 = ProgressDialog.show(context, "Syncing Banner images....", "Please wait", true, false);
                                                    hideSystemUI(progressDialog2.getWindow().getDecorView());
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                progressDialog2.dismiss();
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }, 20000);
                                                } else if (isFONTS) {
                                                    progressDialog2 = ProgressDialog.show(context, "Syncing Fonts....", "Please wait", true, false);
                                                    hideSystemUI(progressDialog2.getWindow().getDecorView());
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                progressDialog2.dismiss();
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }, 15000);
                                                } else if (isVOICE_PROMPTS) {
                                                    progressDialog2 = ProgressDialog.show(context, "Syncing Voice prompts....", "Please wait", true, false);
                                                    hideSystemUI(progressDialog2.getWindow().getDecorView());
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            try {
                                                                progressDialog2.dismiss();
                                                            } catch (Exception ignored) {
                                                            }
                                                        }
                                                    }, 30000);
                                                }
                                            } else {
                                                progressDialog2 = ProgressDialog.show(context, "Syncing Item images, Banner images, Fonts & Voice prompts....", "Please wait", true, false);
                                                hideSystemUI(progressDialog2.getWindow().getDecorView());
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            progressDialog2.dismiss();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }, 40000);
                                            }
                                            // The stored item images are cleared at once, and the
                                            // new download starts one second later on the main
                                            // thread; failures in either part are ignored.
                                            if (isITEM_IMAGES) {
                                                try {
                                                    ImagesHelper imagesHelper = new ImagesHelper(context);
                                                    imagesHelper.deleteAll();
                                                } catch (Exception ignored) {
                                                }
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        try {
                                                            ImagesHelper imagesHelper = new ImagesHelper(context);
                                                            imagesHelper.DownloadAllImages();
                                                        } catch (Exception ignored) {
                                                        }
                                                    }
                                                }, 1000);
                                            }
                                            // Receives the four asset flags;
                                            // serviceBroadcastReceiver below acts on a broadcast
                                            // carrying the same four flag keys to start the
                                            // banner, font and voice downloads.
                                            new KioskLoginSettings(context, true).process(isITEM_IMAGES, isBANNER_IMAGES, isFONTS, isVOICE_PROMPTS);
                                            // When opened for a pushed menu update, the screen
                                            // closes as soon as the menu is saved; the scheduled
                                            // downloads and timers are posted to the main looper
                                            // and are not cancelled by finish().
                                            if (getIntent().getBooleanExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, false)) {
                                                finish();
                                            }
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (message.isEmpty()) {
                        message = "";
                    }
                } else {
                    int resCode = response.code();
                    Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + resCode);
                }
                // Closes the dialog that getLocationData kept open because menuRequested was set.
                try {
                    progressDialog.dismiss();
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("GetMenuDetail", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());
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
     * Entry point the receiver uses to start the font pass.
     */
    private void downloadFontsData() {
        checkFontFilesAndDownload();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_WRITE_EXTERNAL_STORAGE_FOR_FONTS) {
            // An empty grantResults array, which happens when the request is interrupted, counts
            // as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkFontFilesAndDownload();
            } else {
                Helper.showToastKiosk(this, "Permission denied");
            }
        }
    }

    /**
     * Deletes every font file named in MainActivity.fontFileNames from the KIOSK_FONTS folder
     * under the app's external files directory, then starts the downloads one second later. A file
     * that cannot be deleted is only logged.
     */
    private void checkFontFilesAndDownload() {
        for (String fontFileName : MainActivity.fontFileNames) {
            String font_file_path = context.getExternalFilesDir(null) + "/KIOSK_FONTS/" + fontFileName;
            File file_font_path = new File(font_file_path);
            if (file_font_path.exists()) {
                if (file_font_path.delete()) {
                    Log.d("msg", "####### !!!DELETE " + fontFileName);
                } else {
                    Log.d("msg", "####### !!!not able to DELETE " + fontFileName);
                }
            }
        }
        new Handler().postDelayed(this::startDownloads, 1000);
    }

    /**
     * Fills MainActivity.fontUrls from the current configuration and enqueues one download per
     * entry. A null or empty configured URL leaves that slot's existing value in place. The array
     * is static and shared with MainActivity, so the changes outlast this screen.
     */
    private void startDownloads() {
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        String fontRegular = deviceSettingsConfigurationModel.getFontRegularFileUrl();
        String fontBold = deviceSettingsConfigurationModel.getFontBoldFileUrl();
        String fontLight = deviceSettingsConfigurationModel.getFontLightFileUrl();
        String fontReceiptRegular = deviceSettingsConfigurationModel.getFontRegularFileReceiptUrl();
        String fontReceiptBold = deviceSettingsConfigurationModel.getFontBoldFileReceiptUrl();
        // The two kitchen slots are filled from the same receipt getters as slots 3 and 4, so they
        // receive the same URLs.
        String fontReceiptBoldKitchenRegular = deviceSettingsConfigurationModel.getFontRegularFileReceiptUrl();
        String fontReceiptBoldKitchenBold = deviceSettingsConfigurationModel.getFontBoldFileReceiptUrl();
        if (fontRegular != null && !fontRegular.isEmpty()) {
            MainActivity.fontUrls[0] = fontRegular;
        }
        if (fontBold != null && !fontBold.isEmpty()) {
            MainActivity.fontUrls[1] = fontBold;
        }
        if (fontLight != null && !fontLight.isEmpty()) {
            MainActivity.fontUrls[2] = fontLight;
        }
        if (fontReceiptRegular != null && !fontReceiptRegular.isEmpty()) {
            MainActivity.fontUrls[3] = fontReceiptRegular;
        }
        if (fontReceiptBold != null && !fontReceiptBold.isEmpty()) {
            MainActivity.fontUrls[4] = fontReceiptBold;
        }
        if (fontReceiptBoldKitchenRegular != null && !fontReceiptBoldKitchenRegular.isEmpty()) {
            MainActivity.fontUrls[5] = fontReceiptBoldKitchenRegular;
        }
        if (fontReceiptBold != null && !fontReceiptBold.isEmpty()) {
            MainActivity.fontUrls[6] = fontReceiptBoldKitchenBold;
        }

        // fontUrls[i] is paired with fontFileNames[i], so the file-name array must be at least as
        // long as the URL array or this loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < MainActivity.fontUrls.length; i++) {
            downloadFont(MainActivity.fontUrls[i], MainActivity.fontFileNames[i]);
        }
    }

    /**
     * Enqueues one font download into KIOSK_FONTS under the given file name and records its id in
     * downloadIDs. If the folder cannot be created, a toast is shown and nothing is enqueued.
     */
    private void downloadFont(String url, String destinationFile) {
        File fontFolder = new File(getExternalFilesDir(null) + "/KIOSK_FONTS/");
        if (fontFolder.exists()) {
            fontFolder.delete();
        }
        File file = new File(getExternalFilesDir(null) + "/KIOSK_FONTS/", destinationFile);
        String downloadFilePath = file.getAbsolutePath();
        if (!fontFolder.exists()) {
            if (!fontFolder.mkdirs()) {
                Helper.showToastKiosk(this, "Failed to create directory");
                Log.d("font directory", "failed to create font directory ");
                return;
            }
        }
        // The request allows metered and roaming networks, does not need charging, writes straight
        // to the file URI and shows a system notification while running and after completing.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationUri(Uri.fromFile(file)).setTitle(destinationFile).setDescription("Downloading fonts").setRequiresCharging(false).setAllowedOverMetered(true).setAllowedOverRoaming(true);
        long id = downloadManager.enqueue(request);
        downloadIDs.put(destinationFile, id);
        Log.d("DownloadFilePath", "File path: " + downloadFilePath);
        Log.d("Download", "Destination Directory: " + fontFolder.getAbsolutePath());
    }

    /**
     * Entry point the receiver uses to start the voice pass.
     */
    private void downloadVoiceData() {
        checkVoiceFilesAndDownload();
    }

    /**
     * Deletes the file if it exists and logs whether the delete worked; a missing file or any
     * exception is ignored, so callers can pass paths that may not exist.
     */
    void deleteFileWithPath(String filePath) {
        try {
            File file_voice_path = new File(filePath);
            if (file_voice_path.exists()) {
                if (file_voice_path.delete()) {
                    Log.d("msg", "####### !!!DELETE " + filePath);
                } else {
                    Log.d("msg", "####### !!!not able to DELETE " + filePath);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Clears each voice file named in MainActivity.voiceFileNames together with its numbered
     * copies, then refreshes voiceUrls from the configuration and starts the downloads two seconds
     * later. For a name made of base B plus the extension, the files B, B-1 through B-4, each with
     * the extension, are removed.
     */
    private void checkVoiceFilesAndDownload() {
        for (String fontFileName : MainActivity.voiceFileNames) {
            String voice_file_path = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + fontFileName;
            deleteFileWithPath(voice_file_path);
            try {
                // replaceAll reads the extension as a regular expression, so a dot in it matches
                // any character; the result is used only to build the numbered names.
                String replaceWELCOME_SoundFileUrlStr = fontFileName.replaceAll(VoicePromptHelper.voiceExtension, "");
                voice_file_path = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + replaceWELCOME_SoundFileUrlStr + "-1" + VoicePromptHelper.voiceExtension;
                deleteFileWithPath(voice_file_path);
                voice_file_path = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + replaceWELCOME_SoundFileUrlStr + "-2" + VoicePromptHelper.voiceExtension;
                deleteFileWithPath(voice_file_path);
                voice_file_path = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + replaceWELCOME_SoundFileUrlStr + "-3" + VoicePromptHelper.voiceExtension;
                deleteFileWithPath(voice_file_path);
                voice_file_path = context.getExternalFilesDir(null) + "/KIOSK_VOICE/" + replaceWELCOME_SoundFileUrlStr + "-4" + VoicePromptHelper.voiceExtension;
                deleteFileWithPath(voice_file_path);
            } catch (Exception ignored) {
            }
        }
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        String WELCOME_SoundFileUrlStr = deviceSettingsConfigurationModel.getWelcome_SoundFileUrlStr();
        String UsePinPad_SoundFileUrlStr = deviceSettingsConfigurationModel.getUsePinPad_SoundFileUrlStr();
        String ThankYouForYourOrder_SoundFileUrlStr = deviceSettingsConfigurationModel.getThankYouForYourOrder_SoundFileUrlStr();
        String LoginNow_SoundFileUrlStr = deviceSettingsConfigurationModel.getLoginNow_SoundFileUrlStr();
        String InternetDisconnected_SoundFileUrlStr = deviceSettingsConfigurationModel.getInternetDisconnected_SoundFileUrlStr();
        String CouponAdded_SoundFileUrlStr = deviceSettingsConfigurationModel.getCouponAdded_SoundFileUrlStr();
        String SuggestiveSell_SoundFileUrlStr = deviceSettingsConfigurationModel.getSuggestiveSell_SoundFileUrlStr();
        // Slot order is welcome, pin pad, thank you, suggestive sell, login now, internet
        // disconnected, coupon, which differs from the order of the getters above. An empty
        // configured URL keeps the slot's earlier value.
        if (WELCOME_SoundFileUrlStr != null && !WELCOME_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[0] = WELCOME_SoundFileUrlStr;
        }
        if (UsePinPad_SoundFileUrlStr != null && !UsePinPad_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[1] = UsePinPad_SoundFileUrlStr;
        }
        if (ThankYouForYourOrder_SoundFileUrlStr != null && !ThankYouForYourOrder_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[2] = ThankYouForYourOrder_SoundFileUrlStr;
        }
        if (SuggestiveSell_SoundFileUrlStr != null && !SuggestiveSell_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[3] = SuggestiveSell_SoundFileUrlStr;
        }
        if (LoginNow_SoundFileUrlStr != null && !LoginNow_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[4] = LoginNow_SoundFileUrlStr;
        }
        if (InternetDisconnected_SoundFileUrlStr != null && !InternetDisconnected_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[5] = InternetDisconnected_SoundFileUrlStr;
        }
        if (CouponAdded_SoundFileUrlStr != null && !CouponAdded_SoundFileUrlStr.isEmpty()) {
            MainActivity.voiceUrls[6] = CouponAdded_SoundFileUrlStr;
        }

        new Handler().postDelayed(this::startVoiceDownloads, 2000);
    }

    /**
     * Each voice download starts 4 seconds after the previous one (index i at i*4000 ms), so with
     * seven entries the last starts at 24 seconds. The missing-file check is scheduled right after
     * the loop, not after the downloads finish.
     */
    private void startVoiceDownloads() {
        for (int i = 0; i < MainActivity.voiceUrls.length; i++) {
            int index = i;
            int delay = i * 4000; // Delay in milliseconds
            try {
                new Handler().postDelayed(() -> {
                    try {
                        downloadVoiceFont(MainActivity.voiceUrls[index], MainActivity.voiceFileNames[index]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, delay);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        startTimerToCheckVoiceNotSavedIfAny();
    }

    /**
     * Waits length*15000 + 2 ms, for example 7*15000 + 2 = 105002 ms for seven voices, then
     * re-enqueues every voice whose file is missing from the my_kiosk_voice folder under the
     * public Downloads directory, again 4 seconds apart by index.
     */
    private void startTimerToCheckVoiceNotSavedIfAny() {
        int downloadAuidoStartCrossTime = 2;
        int downloadAuidoTimeBetweenTwoVoice = 15000;
        int totalTime = (MainActivity.voiceUrls.length * downloadAuidoTimeBetweenTwoVoice + downloadAuidoStartCrossTime);
        new Handler().postDelayed(() -> {
                    for (int i = 0; i < MainActivity.voiceUrls.length; i++) {
                        String fileName = MainActivity.voiceFileNames[i];
                        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + "my_kiosk_voice", fileName);
                        if (!file.exists()) {
                            int index = i;
                            new Handler().postDelayed(() -> downloadVoiceFont(MainActivity.voiceUrls[index], MainActivity.voiceFileNames[index]), i * 4000);
                        }
                    }
                },
                totalTime);
    }

    /**
     * Enqueues one voice download into KIOSK_VOICE and records its id. A URL that is not http or
     * https makes DownloadManager.Request throw; that exception, like any other here, is only
     * printed.
     */
    private void downloadVoiceFont(String url, String destinationFile) {
        try {
            File fontFolder = new File(getExternalFilesDir(null) + "/KIOSK_VOICE/");
            File file = new File(getExternalFilesDir(null) + "/KIOSK_VOICE/", destinationFile);
            String downloadFilePath = file.getAbsolutePath();
            if (!fontFolder.exists()) {
                if (!fontFolder.mkdirs()) {
                    Helper.showToastKiosk(this, "Failed to create directory");
                    Log.d("font directory", "failed to create font directory ");
                    return;
                }
            }
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED).setDestinationUri(Uri.fromFile(file)).setTitle(destinationFile).setDescription("Downloading Voice").setRequiresCharging(false).setAllowedOverMetered(true).setAllowedOverRoaming(true);
            long id = downloadManager.enqueue(request);
            downloadIDs.put(destinationFile, id);
            Log.d("DownloadFilePath", "File path: " + downloadFilePath);
            Log.d("Download", "Destination Directory: " + fontFolder.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering and removing the connectivity listener are wrapped separately, so a
        // failure in one does not skip the other.
        super.onDestroy();
        try {
            unregisterServiceBroadcast();
        } catch (Exception ignored) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(this);
        } catch (Exception ignored) {
        }
    }

    /**
     * Does nothing when the receiver was never registered. LocalBroadcastManager.getInstance keys
     * on the application context, so passing the activity context here reaches the same manager
     * that registration used.
     */
    private synchronized void unregisterServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered == false) {
                return;
            }
            if (context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(serviceBroadcastReceiver);
            }
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes the six stored banner-type images from KioskApp/KIOSK_IMAGES in the app's internal
     * files directory, then queues fresh downloads for them on ImagesHelper's four static queues:
     * dashboard and take-away on the first, banner and eat-in on the second, the main logo on the
     * third and the receipt logo on the fourth.
     */
    private void downloadBannerImages() {
        DeviceSettingsConfigurationModel deviceSettingsConfigurationModelCheck = new DeviceSettingsConfigurationModel(context);
        ArrayList<String> fileNamesArr = new ArrayList<>();
        fileNamesArr.add(ImagesHelper.DashboardImageFileName);
        fileNamesArr.add(ImagesHelper.BannerImageFileName);
        fileNamesArr.add(ImagesHelper.AppLogoMainImageFileName);
        fileNamesArr.add(ImagesHelper.AppLogoReceiptImageFileName);

        fileNamesArr.add(ImagesHelper.EatInImageFileName);
        fileNamesArr.add(ImagesHelper.TakeAwayImageFileName);

        for (int i = 0; i < fileNamesArr.size(); i++) {
            String oldImagePath = context.getApplicationContext().getFilesDir() + "/KioskApp/KIOSK_IMAGES/" + fileNamesArr.get(i) + ImagesHelper.imagesExtensions;
            File oldImagePathFile = new File(oldImagePath);
            if (oldImagePathFile.exists()) {
                if (oldImagePathFile.delete()) {
                    Log.d("msg", "####### !!!DELETED " + oldImagePath);
                } else {
                    Log.d("msg", "####### !!!not able to DELETE " + oldImagePath);
                }
            }
        }
        ImagesHelper.downloadQueue.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getDashboardImage(), ImagesHelper.DashboardImageFileName, true));
        ImagesHelper.downloadQueue2.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getBannerImage(), ImagesHelper.BannerImageFileName, true));
        ImagesHelper.downloadQueue3.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getAppLogoMain(), ImagesHelper.AppLogoMainImageFileName, true));
        ImagesHelper.downloadQueue4.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getAppLogoReceipt(), ImagesHelper.AppLogoReceiptImageFileName, true));

        ImagesHelper.downloadQueue2.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getEatInImage(), ImagesHelper.EatInImageFileName, true));
        ImagesHelper.downloadQueue.add(new DownloadQueueModel(deviceSettingsConfigurationModelCheck.getTakeAwayImage(), ImagesHelper.TakeAwayImageFileName, true));
    }

    /**
     * Reacts only to the settings-updated action and starts the banner, font and voice passes its
     * four flags ask for, each after its own delay. The item-image flag is read but starts nothing
     * here; item images are handled in getMenuData.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            int action = extras.getInt("action");
            if (action == ConstantVariables.MSG_ON_LOGIN_SETTINGS_UPDATED_FROM_SETTINGS) {
                try {
                    boolean isITEM_IMAGESTemp = extras.getBoolean("isITEM_IMAGES");
                    boolean isBANNER_IMAGESTemp = extras.getBoolean("isBANNER_IMAGES");
                    boolean isFONTSTemp = extras.getBoolean("isFONTS");
                    boolean isVOICE_PROMPTSTemp = extras.getBoolean("isVOICE_PROMPTS");

                    // Default delays are 1 s for banners, 2 s for fonts and 8 s for voice. With
                    // all four flags these stay as they are. Otherwise only the first true of
                    // banner, fonts or voice changes: fonts alone gives 1 s and voice alone gives
                    // 1 s. For example, fonts and voice without banners gives fonts 1 s and voice
                    // 8 s.
                    int timeFontsDownload = 2000;
                    int timeBannerDownload = 1000;
                    int timeVoiceSoundDownload = 8000;

                    if (isITEM_IMAGESTemp && isBANNER_IMAGESTemp && isFONTSTemp && isVOICE_PROMPTSTemp) {
                        timeBannerDownload = 1000;
                        timeFontsDownload = 2000;
                        timeVoiceSoundDownload = 8000;
                    } else if (isBANNER_IMAGESTemp) {
                        timeBannerDownload = 1000;
                    } else if (isFONTSTemp) {
                        timeFontsDownload = 1000;
                    } else if (isVOICE_PROMPTSTemp) {
                        timeVoiceSoundDownload = 1000;
                    }

                    if (isBANNER_IMAGESTemp) {
                        new Handler().postDelayed(() -> downloadBannerImages(), timeBannerDownload);
                    }

                    if (isFONTSTemp) {
                        new Handler().postDelayed(() -> {
                            downloadFontsData();
                        }, timeFontsDownload);
                    }

                    if (isVOICE_PROMPTSTemp) {
                        new Handler().postDelayed(() -> {
                            downloadVoiceData();
                        }, timeVoiceSoundDownload);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Registers the receiver once for the exact action string in the filter, using the application
     * context; the flag keeps a second call from registering it twice.
     */
    private synchronized void registerServiceBroadcast() {
        try {
            if (mServiceBroadcastReceiverRegistered) {
                return;
            }

            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));

            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception ignored) {
        }
    }

    /**
     * The immersive flags are applied again each time the window regains focus, for example after
     * a dialog closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }

    /**
     * Hides the status and navigation bars and lays the content out behind them with stable
     * insets; the sticky immersive flag lets a swipe show the bars only for a moment. The dialogs
     * in this class pass their own decor views, because a dialog's window does not share the
     * activity's flags.
     */
    private void hideSystemUI(View view) {
        view.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hides navigation bar
                        | View.SYSTEM_UI_FLAG_FULLSCREEN // hides status bar
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY); // lock sticky immersive mode
    }
}
