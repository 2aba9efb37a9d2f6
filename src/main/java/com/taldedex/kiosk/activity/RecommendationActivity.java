/*
 * Shows the suggested items as a grid and reports back to the menu screen only through its
 * activity result: a picked item, the back path, the payment screen's own result, or a timeout
 * that clears the order globals. onCreate copies the shared suggestion list into the adapter,
 * which calls onItemClick back on this activity; No thanks starts payment for a result that
 * onActivityResult forwards or turns into the back path. A local broadcast receiver, registered in
 * onCreate and removed in onDestroy, raises the inactivity prompt only while mIsForeground, kept
 * by onResume and onPause, is true.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.RecommendedItemListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.ItemConvertedDataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Suggestive sell, opened once per cart from View Order on the menu screen. It shows the items of
 * ConstantVariables.recommendedItemListG. Picking one goes back to the menu with the same extras as
 * a suggestion picked in the cart; No thanks goes on to payment, whose result is passed back.
 */
public class RecommendationActivity extends BaseAppCompatTimerActivity {
    /**
     * Result extra: true when the user leaves without picking an item or paying (goBack), false
     * when an item was picked.
     */
    public static String BACK_BTN_PRESSED_FROM_RECOMMENDED = "BACK_BTN_PRESSED_FROM_RECOMMENDED";
    /**
     * Cards that fit on one screen (4 columns, 3 rows). The adapter uses big cards when the
     * suggestions fill at most half of it.
     */
    public int pageLimit = 12;
    /**
     * Request code for PaymentActivity; onActivityResult acts only on results carrying it.
     */
    int REQUEST_CODE_PAYMENT = 211;
    Context context;
    RecyclerView recyclerViewRecommendedItems;
    MaterialButton backBtn;
    TextView noThanksBtn, titleText;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Gson gson = new Gson();
    /**
     * Cleared in onPause and set again in onResume; the inactivity receiver ignores broadcasts
     * while it is false, so no prompt opens from here while payment is on top.
     */
    private boolean mIsForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendation);
        context = this;
        // resetTimer comes from BaseAppCompatTimerActivity; the Continue button of the inactivity
        // prompt calls it again.
        resetTimer();
        fontsHelper = new FontsHelper(context);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        recyclerViewRecommendedItems = findViewById(R.id.recyclerViewRecommendedItems);
        backBtn = findViewById(R.id.backBtn);
        noThanksBtn = findViewById(R.id.noThanksBtn);
        titleText = findViewById(R.id.titleText);

        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        backBtn.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        noThanksBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        fontsHelper.applyFontsToTextView(titleText, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(backBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(noThanksBtn, FontsHelper.fontRegular);

        // A new list holding the same items, so later adds or removes on the shared list do not
        // reach the adapter while this screen is open.
        ArrayList<MenuModel.CatList.ItemList> list = new ArrayList<>(ConstantVariables.recommendedItemListG);
        RecommendedItemListRecyclerAdapter adapter = new RecommendedItemListRecyclerAdapter(list, context, this);
        // Column count is the item count clamped to 1..4: 0 items give 1 column (GridLayoutManager
        // needs at least one), 2 items give 2, 7 items give 4 columns over two rows.
        recyclerViewRecommendedItems.setLayoutManager(new GridLayoutManager(context, Math.min(Math.max(list.size(), 1), 4)));
        recyclerViewRecommendedItems.setItemAnimator(new DefaultItemAnimator());
        recyclerViewRecommendedItems.setAdapter(adapter);

        backBtn.setOnClickListener(v -> goBack());
        // Payment is started for a result instead of finishing here, so its outcome comes back
        // through onActivityResult and on to the menu screen.
        noThanksBtn.setOnClickListener(v -> startActivityForResult(new Intent(context, PaymentActivity.class), REQUEST_CODE_PAYMENT));
        // Receives the timer service's local broadcasts; the same receiver object is unregistered
        // in onDestroy.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));
    }

    /**
     * Same extras as CartActivity.onItemClick, so the menu screen opens the picked item.
     */
    public void onItemClick(MenuModel.CatList.ItemList itemList, ItemConvertedDataModel itemConvertedData) {
        // The item and its converted data travel as JSON strings that the menu screen must parse
        // with the same model classes; RESULT_OK is used on every path out of this screen, so only
        // the extras tell the cases apart.
        Intent k = new Intent();
        k.putExtra(BACK_BTN_PRESSED_FROM_RECOMMENDED, false);
        k.putExtra(CartActivity.RECOMMENDED_ITEM_SELECTED, true);
        k.putExtra("Data", gson.toJson(itemList));
        k.putExtra("itemConvertedDataModelData", gson.toJson(itemConvertedData));
        setResult(Activity.RESULT_OK, k);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The payment screen's result (order placed, back, or an item to edit) goes on to the menu
        // screen as it is; the menu screen reads the same extras under the same request code.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            // A cancelled payment, or one without data, goes down the back path, so the menu
            // screen still gets RESULT_OK with the back flag to read.
            if (resultCode == Activity.RESULT_OK && data != null) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                goBack();
            }
        }
    }

    /**
     * Shared by the back button, the system back key and a cancelled or empty payment result; it
     * sets only the back flag, with no item extras.
     */
    private void goBack() {
        Intent k = new Intent();
        k.putExtra(BACK_BTN_PRESSED_FROM_RECOMMENDED, true);
        setResult(Activity.RESULT_OK, k);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through goBack so the system back key also leaves a result; finishing without
        // setResult would return RESULT_CANCELED with no extras.
        goBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsForeground = true;
        // Full screen mode is applied again on every resume, including the return from payment.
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
        // Paired with the registration in onCreate, so no broadcast reaches this activity after it
        // is destroyed.
        LocalBroadcastManager.getInstance(context.getApplicationContext()).unregisterReceiver(serviceBroadcastReceiver);
    }

    /**
     * Ends the session: clears the service type, cart, logged-in user and coupons held in
     * ConstantVariables, then finishes with IS_ORDER_PLACED and IS_TIME_OUT true and
     * IS_FOR_MENU_UPDATING false.
     */
    private void onTimeoutGoBack() {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        // Coupons are reset to an empty list rather than null, unlike the other three globals.
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra("IS_TIME_OUT", true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, false);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Action 9 of the timer service: the start-new-order or continue prompt, as on the other
     * order screens. Without an answer within 10 s the order is dropped.
     */
    private BroadcastReceiver serviceBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Handled only for the MSG_ON_R_U_THERE action, only while this screen is in the
            // foreground, and only with no logged-in user.
            if (intent.getExtras().getInt("action") != ConstantVariables.MSG_ON_R_U_THERE || !mIsForeground || ConstantVariables.currentLoggedInUserData != null) {
                return;
            }
            // LocalBroadcastManager delivers on the main thread, so this Handler posts the 10 s
            // auto-timeout to the main looper.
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
            // Progress counts milliseconds: a maximum of 10000 matches the 10 s countdown.
            progressBar.setMax(10000);
            CountDownTimer timer = new CountDownTimer(10000, 50) {
                public void onTick(long millisUntilFinished) {
                    // The bar fills as time runs out: with 2500 ms left it stands at 7500 of
                    // 10000.
                    progressBar.setProgress((int) (10000 - millisUntilFinished));
                }

                public void onFinish() {
                    // Only closes the dialog; ending the session is left to the runnable posted
                    // below with the same 10 s delay.
                    dialog.dismiss();
                }
            }.start();
            messageTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            startNewOrderTV.setTextColor(Color.WHITE);
            // Runs after 10 s with no answer and has the same effect as Start new order.
            Runnable runnable = () -> {
                dialog.dismiss();
                onTimeoutGoBack();
            };
            continueExisting.setOnClickListener(v -> {
                // The posted runnable and the countdown are both stopped first; otherwise the
                // session would still end after the user chose to continue.
                handler.removeCallbacks(runnable);
                timer.cancel();
                // Continuing calls resetTimer; the start-new-order and timeout paths finish the
                // screen instead.
                resetTimer();
                dialog.dismiss();
            });
            startNewOrder.setOnClickListener(v -> {
                handler.removeCallbacks(runnable);
                timer.cancel();
                dialog.dismiss();
                onTimeoutGoBack();
            });
            handler.postDelayed(runnable, 10000);
            fontsHelper.applyFontsToTextView(messageTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);
            dialog.show();
            DialogTouchListener.attach(dialog, RecommendationActivity.this);
        }
    };
}
