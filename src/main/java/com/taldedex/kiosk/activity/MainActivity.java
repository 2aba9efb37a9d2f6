package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.databinding.ActivityMainBinding;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.MenuStorageHelper;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.model.CheckUpdateModel;
import com.taldedex.kiosk.services.ConfigFetcher;
import com.taldedex.kiosk.services.IMService;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.taldedex.kiosk.services.FcmMessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The attract screen: the restaurant's name and "tap to order", which opens the menu. It loads the
 * saved location and menu, and shows the update banner when the update host serves a newer
 * version.
 */
public class MainActivity extends BaseAppCompatTimerActivity {

    /**
     * Download slots filled by KioskSettingsActivity: regular, bold, light, receipt regular,
     * receipt bold, kitchen regular, kitchen bold.
     */
    public static String[] fontUrls = new String[7];
    public static String[] fontFileNames = {FontsHelper.fontRegular, FontsHelper.fontBold, FontsHelper.fontLight,
            FontsHelper.fontReceiptRegular, FontsHelper.fontReceiptBold, FontsHelper.fontKitchenRegular, FontsHelper.fontKitchenBold};
    /**
     * Voice prompt slots: welcome, use pin pad, thank you, suggestive sell, login now, internet
     * disconnected, coupon added.
     */
    public static String[] voiceUrls = new String[7];
    public static String[] voiceFileNames = {
            VoicePromptHelper.Welcome_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.UsePinPad_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.ThankYouForYourOrder_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.SuggestiveSell_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.LoginNow_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.InternetDisconnected_voice + VoicePromptHelper.voiceExtension,
            VoicePromptHelper.CouponAdded_voice + VoicePromptHelper.voiceExtension};

    ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        if (ConstantVariables.locationModelG == null) {
            new SaveLocationModel(this).updateLocation(getSharedPreferences("kiosk", MODE_PRIVATE).getString("locationModel", ""));
        }
        if (ConstantVariables.menuModelG == null) {
            ConstantVariables.menuModelG = MenuStorageHelper.getMenu(this);
        }
        if (ConstantVariables.locationModelG != null) {
            binding.restNameTV.setText(ConstantVariables.locationModelG.getName());
        }
        FontsHelper fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(binding.restNameTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(binding.startOrderTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(binding.tapToOrderTV, FontsHelper.fontRegular);
        startService(new Intent(this, InternetConnectionCheckerService.class));
        // IMService connects to the XMPP host named in the remote config, so it starts once that is fetched.
        new Thread(() -> {
            try {
                ConfigFetcher.updateConfigInBackground(this).get();
            } catch (Exception ignored) {
            }
            startService(new Intent(this, IMService.class));
        }).start();
        binding.goToNextActivity.setOnClickListener(v -> startActivityForResult(new Intent(this, MenuActivity.class), 0));
        binding.newUpdateLayout.setVisibility(ConstantVariables.isNewVersionAvailable ? View.VISIBLE : View.GONE);
        if (!ConstantVariables.isNewVersionFirsTimeApiCalled) {
            checkKioskUpdate();
        }
        // A kiosk that has just registered has no location or menu yet: they are synced from the
        // kiosk settings.
        if (RegisterActivity.REGISTERACTIVTITY.equals(getIntent().getStringExtra("from"))) {
            startActivity(new Intent(this, KioskSettingsActivity.class));
        }
        loadMenuIfUpdated(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadMenuIfUpdated(data);
    }

    /**
     * After a menu-update push (the menu screen's result, or the restart from the dialog below),
     * the kiosk settings load the token, location and menu from the backend, then close.
     */
    private void loadMenuIfUpdated(Intent intent) {
        if (intent != null && intent.getBooleanExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, false)) {
            startActivity(new Intent(this, KioskSettingsActivity.class).putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, true));
        }
    }

    private void checkKioskUpdate() {
        ConstantVariables.isNewVersionFirsTimeApiCalled = true;
        RetrofitClient.getInstance(ConstantVariables.Default_CHECK_UPDATE).create(LunchAPI.class)
                .checkKioskUpdate(System.currentTimeMillis()).enqueue(new Callback<CheckUpdateModel>() {
                    @Override
                    public void onResponse(Call<CheckUpdateModel> call, Response<CheckUpdateModel> response) {
                        CheckUpdateModel checkUpdateModel = response.body();
                        if (!response.isSuccessful() || checkUpdateModel == null || checkUpdateModel.getVersionCode() == null) {
                            return;
                        }
                        ConstantVariables.isNewVersionAvailable = checkUpdateModel.getVersionCode() > ConstantVariables.VERSION_CODE;
                        binding.newUpdateLayout.setVisibility(ConstantVariables.isNewVersionAvailable ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call<CheckUpdateModel> call, Throwable t) {
                        Log.d("checkKioskUpdate", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                    }
                });
    }

    /**
     * A menu update (alert "11") reaching the attract screen: the restart dialog, which restarts
     * the app when tapped or when its 10 s run out.
     */
    private final BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("action", 0) == ConstantVariables.MSG_ON_NOTIFICATION_ALERT_TYPE
                    && FcmMessagingService.ALERT_TYPE_MENU_UPDATE.equals(intent.getStringExtra("alertType"))) {
                showRestartAppDialog();
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this).registerReceiver(serviceBroadcastReceiver, new IntentFilter(ConstantVariables.ACTION_BROADCAST));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(serviceBroadcastReceiver);
    }

    private void showRestartAppDialog() {
        Handler handler = new Handler();
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_interruption);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.msgStartNewOrcontinue)).setText("The menu has been updated. The app will restart.");
        ((TextView) dialog.findViewById(R.id.startNewOrderTV)).setText("Restart now");
        dialog.findViewById(R.id.continueExisting).setVisibility(View.GONE);
        ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setMax(10000);
        CountDownTimer timer = new CountDownTimer(10000, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                progressBar.setProgress((int) (10000 - millisUntilFinished));
            }

            @Override
            public void onFinish() {
            }
        }.start();
        View restartButton = dialog.findViewById(R.id.startNewOrder);
        Runnable runnable = restartButton::performClick;
        restartButton.setOnClickListener(new RestartAppClickListener(this, handler, runnable, timer, dialog));
        handler.postDelayed(runnable, 10000);
        dialog.show();
    }

    /**
     * Restart from the restart dialog: both clocks are stopped so the dialog's own timeout can't
     * fire later, then the app starts again from the launcher, which loads the new menu.
     */
    public void handleRestartAppClick(Handler handler, Runnable runnable, CountDownTimer timer, Dialog dialog, View view) {
        try {
            handler.removeCallbacks(runnable);
            timer.cancel();
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivity(new Intent(this, SplashScreenActivity.class).putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, true));
        finish();
    }
}
