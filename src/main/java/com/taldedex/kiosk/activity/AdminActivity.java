/*
 * Shows the admin tiles in a three-column grid, styled with the location's colors and fonts, and
 * starts an update check as soon as the screen is built. The check's answer is stored in this
 * activity's public fields and in ConstantVariables.isNewVersionAvailable, and the tiles are then
 * redrawn. On return from the system settings, lock task is taken up again when screen pinning is
 * on.
 */
package com.taldedex.kiosk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.AdminCardItemAdapter;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.AdminCardItemData;
import com.taldedex.kiosk.model.CheckUpdateModel;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Admin tiles, reached through AdminLoginActivity. AdminCardItemAdapter picks each tile's action by
 * its title, one of the constants below. The update tile uses the result of the update check made
 * when this screen opens.
 */
public class AdminActivity extends BaseAppCompatTimerActivity {
    /**
     * Each value below is passed as a tile's title, so the adapter's matching depends on these
     * exact strings.
     */
    public static final String APP_SETUP_PRINTER = "Printer Setup";
    public static final String APP_GENERIC_SETUP_PRINTER = "Generic Printer Setup";
    public static final String APP_KIOSK_SETTING = "Kiosk Settings";
    public static final String APP_UPDATE = "App Update";
    public static final String APP_RESTART = "Restart App";
    public static final String APP_SETTING = "Device Settings";
    /**
     * onActivityResult reacts only to results that carry this request code.
     */
    public int OPEN_DEVICE_SETTINGS = 411;
    /**
     * The role AdminLoginActivity logged in with, passed on to the kiosk settings screen.
     */
    public String currentMode = ConstantVariables.AdminROLE;
    /**
     * These fields stay false and empty until an update check answers successfully; a failure or
     * an empty response leaves them unchanged.
     */
    public boolean isNewVersionAvailable = false;
    public String newAppVersion = "";
    public String newAppVersionUrl = "";
    /**
     * This is the activity itself; it is used as a Context only from onCreate on, once the
     * activity is attached.
     */
    Context context = this;
    RelativeLayout adminLayout;
    MaterialButton adminBackButton;
    TextView adminTitle;
    RecyclerView recyclerView;
    AdminCardItemAdapter adapter;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        resetTimer();
        isTimerDialogScreen = true;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Extras without "roleType" fall back to AdminROLE, and no extras at all keep the
            // field's initial AdminROLE.
            currentMode = bundle.getString("roleType", ConstantVariables.AdminROLE);
        }
        fontsHelper = new FontsHelper(context);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        adminLayout = findViewById(R.id.adminLayout);
        adminBackButton = findViewById(R.id.adminBackButton);
        adminTitle = findViewById(R.id.adminTitle);
        recyclerView = findViewById(R.id.recyclerView);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so an
        // invalid stored location color makes onCreate fail.
        adminLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        adminTitle.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        adminBackButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        adminBackButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));
        fontsHelper.applyFontsToTextView(adminTitle, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(adminBackButton, FontsHelper.fontRegular);

        // The order of the adds is the tile order. In three columns this gives printer, generic
        // printer and kiosk settings on the first row, and update, restart and device settings on
        // the second.
        List<AdminCardItemData> cardList = new ArrayList<>();
        cardList.add(new AdminCardItemData(R.drawable.ic_printer, APP_SETUP_PRINTER));
        cardList.add(new AdminCardItemData(R.drawable.ic_generic_printer, APP_GENERIC_SETUP_PRINTER));
        cardList.add(new AdminCardItemData(R.drawable.ic_settings_logo, APP_KIOSK_SETTING));
        cardList.add(new AdminCardItemData(R.drawable.ic_app_update, APP_UPDATE));
        cardList.add(new AdminCardItemData(R.drawable.restart_app_ic, APP_RESTART));
        cardList.add(new AdminCardItemData(R.drawable.ic_setting, APP_SETTING));
        adapter = new AdminCardItemAdapter(context, cardList, this);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        adminBackButton.setOnClickListener(view -> finish());
        // The check starts only after the adapter is set, because its response calls
        // adapter.notifyDataSetChanged.
        checkForUpdate();
    }

    /**
     * Asks the update host for the newest version. A newer version code than this build's makes
     * the update tile pulse and lets it start InstallActivity with the APK url.
     */
    private void checkForUpdate() {
        // Retrofit delivers enqueue callbacks on Android's main thread, so the response can touch
        // the adapter directly.
        RetrofitClient.getInstance(ConstantVariables.Default_CHECK_UPDATE).create(LunchAPI.class)
                .checkKioskUpdate(System.currentTimeMillis()).enqueue(new Callback<CheckUpdateModel>() {
                    @Override
                    public void onResponse(Call<CheckUpdateModel> call, Response<CheckUpdateModel> response) {
                        CheckUpdateModel checkUpdateModel = response.body();
                        // A non-2xx response, an empty body or a missing version code leaves every
                        // field as it was.
                        if (!response.isSuccessful() || checkUpdateModel == null || checkUpdateModel.getVersionCode() == null) {
                            return;
                        }
                        newAppVersion = checkUpdateModel.getVersionName();
                        newAppVersionUrl = checkUpdateModel.getApkUrl();
                        // With a server code of 42 and a VERSION_CODE of 41 this is true. Equal
                        // codes give false, which also clears an earlier true.
                        isNewVersionAvailable = checkUpdateModel.getVersionCode() > ConstantVariables.VERSION_CODE;
                        // MainActivity reads this shared flag to decide whether to show its update
                        // banner.
                        ConstantVariables.isNewVersionAvailable = isNewVersionAvailable;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<CheckUpdateModel> call, Throwable t) {
                        // A failed call is only logged, and the earlier update state stays.
                        Log.d("checkKioskUpdate", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings tile left lock task before opening the system settings; it is taken up
        // again on the way back when the location pins the screen.
        if (requestCode == OPEN_DEVICE_SETTINGS && ConstantVariables.isScreenPinning) {
            // Any exception from startLockTask is dropped, so the screen then simply stays
            // unpinned.
            try {
                startLockTask();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Helper.FullScreenCall runs again each time the window regains focus, not only once.
            Helper.FullScreenCall(this);
        }
    }
}
