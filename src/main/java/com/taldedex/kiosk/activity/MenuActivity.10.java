package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CategoryListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.caysn.autoreplyprint.AutoReplyPrint;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.sun.jna.Pointer;

import java.util.ArrayList;

public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {

    /**
     * Passed to onItemClickForEdit to mark an edit that started from the cart.
     */
    public static String ITEM_EDIT_FROM_CART_DASHBOARD = "ITEM_EDIT_FROM_CART_DASHBOARD";

    public MenuModel.CatList selectedCategory;
    ImageView bannerImage;
    Context context;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;
    RecyclerView recyclerViewCategory;
    RecyclerView recyclerViewCategoryHorizontal;
    RecyclerView recyclerViewItems;
    RecyclerView recyclerViewItemsAddon;

    CategoryListRecyclerAdapter categoryAdapter;
    private boolean mServiceBroadcastReceiverRegistered = false;

    Gson gson = new Gson();

    public CartModel.ItemListCart currentItemToAddToCart;
    public PrinterDBModel startprinter;
    public String startsettingStr;
    /**
     * Number of retries after the first status query, not the total number of queries.
     */
    int printerConnectionRetryCount = 4;
    public boolean isPlaceOrderTemp = false;
    public boolean isShowConnectionSuccessTemp = false;
    public int startCurrentTryCount = 0;
    private boolean mIsForeground = false;

    /**
     * The Gson round trip gives an independent copy, so edits to currentItemToAddToCart don't
     * touch the cart entry passed in. If no category id matches, selectedCategory keeps whatever
     * value it already had.
     */
    public void onItemClickEditCart(CartModel.ItemListCart pojo) {
        String json = gson.toJson(pojo);
        currentItemToAddToCart = gson.fromJson(json, CartModel.ItemListCart.class);
        for (int i = 0; i < ConstantVariables.menuModelG.getCatList().size(); i++) {
            if (((MenuModel.CatList) ConstantVariables.menuModelG.getCatList().get(i)).getCatId() == currentItemToAddToCart.getCatId()) {
                selectedCategory = (MenuModel.CatList) ConstantVariables.menuModelG.getCatList().get(i);
                break;
            }
        }
        if (selectedCategory != null) {
            categoryAdapter.notifyDataSetChanged();
            setItemListAdapter();
        }
        onItemClickForEdit(currentItemToAddToCart, ITEM_EDIT_FROM_CART_DASHBOARD);
    }


    /**********************************************************************************************/
    /******************************Checking any Printer issue and Place Order      *************************************/
    /**********************************************************************************************/

    ProgressDialog progressDialogCheckingAnyIssue = null;

    /**
     * Runs only when the printer-warnings setting is "1" and uses the last stored printer. Star
     * printers ("1") are checked asynchronously. Other printers ("0") are queried over USB on the
     * UI thread, and that query is retried on failure. A missing printer record shows the
     * no-printer message.
     */
    private void checkIsAnyPrinterIssueAndPlaceOrder(boolean isPlaceOrder, boolean showProgressDialogCheckingAnyIssueBool, boolean isShowConnectionSuccess, int currentTryCount) {
        String is_printer_warnings_on = deviceSettingsConfigurationModel.getIs_PRINTER_WARNINGS_On();
        if (is_printer_warnings_on != null && is_printer_warnings_on.equals("1")) {
            // Without the dialog the field keeps its previous value, possibly null. That is why
            // every dismiss call below is wrapped in a try.
            if (showProgressDialogCheckingAnyIssueBool)
                progressDialogCheckingAnyIssue = ProgressDialog.show(context, "Checking Connections....", "Please wait", true, false);
            AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
            if (db != null) {
                PrinterDBModel printer = db.printerDBDao().getLastItem();

                if (printer != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (printer.getIsStarPrinter().equals("1")) {
                                // The Star status arrives later through mStatusCallback, so the
                                // progress dialog is closed by this timer. Its 5000 ms delay
                                // matches the timeout passed to Communication.retrieveStatus.
                                new Handler().postDelayed(() -> {
                                    try {
                                        progressDialogCheckingAnyIssue.dismiss();
                                    } catch (Exception e) {
                                    }
                                }, 5000);
                                checkStarPrinterStatus(printer, "", context, isPlaceOrder, isShowConnectionSuccess, 0);
                            } else if (printer.getIsStarPrinter().equals("0")) {
                                // The port is opened by the stored MAC address. An empty status
                                // reason means the printer reported no problem.
                                Pointer handle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(printer.getmMacAddress(), 0);
                                String statusReason = PrinterGenericActivity.Test_Pos_QueryRTStatus(MenuActivity.this,handle);
                                try {
                                    progressDialogCheckingAnyIssue.dismiss();
                                } catch (Exception e) {
                                }

                                // A ready printer is announced only for explicit connection
                                // checks. The place-order path continues silently.
                                if (statusReason.isEmpty()) {
                                    if (!isPlaceOrder && isShowConnectionSuccess) {
                                        showSuccessConnection();
                                    }
                                } else {
                                    // currentTryCount starts at 0 and the error shows once it
                                    // reaches printerConnectionRetryCount. With the value 4, that
                                    // is up to five status queries (tries 0 to 4). The retries run
                                    // back to back with no pause between them.
                                    if (currentTryCount >= printerConnectionRetryCount) {
                                        ArrayList errorList = new ArrayList<PlaceOrderResponseModel.ErrorInfo>();
                                        errorList.add(new PlaceOrderResponseModel.ErrorInfo(statusReason));
                                        showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccess);
                                    } else {
                                        checkIsAnyPrinterIssueAndPlaceOrder(isPlaceOrder, showProgressDialogCheckingAnyIssueBool, isShowConnectionSuccess, (currentTryCount + 1));
                                    }
                                }
                            }
                        }
                    });
                } else {
                    try {
                        progressDialogCheckingAnyIssue.dismiss();
                    } catch (Exception e) {
                    }
                    ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
                    errorList.add(new PlaceOrderResponseModel.ErrorInfo(PaymentActivity.NO_PRINTER_CONNECTED_MSG));
                    showPlaceOrderErrorDialog(errorList, true, isShowConnectionSuccess);
                }
            } else {
                // Without a database there is nothing to check. The dialog is closed and no
                // message is shown.
                try {
                    progressDialogCheckingAnyIssue.dismiss();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Stores the request arguments in the public *Temp and start* fields before the asynchronous
     * status query. These fields hold only the latest request, so a second call overwrites the
     * first.
     */
    public void checkStarPrinterStatus(
            final PrinterDBModel printerModel,
            final String settingStr,
            final Context context,
            final boolean isPlaceOrder,
            final boolean isShowConnectionSuccess,
            final int currentTryCount) {
         {
            startCurrentTryCount = currentTryCount;
            startprinter = printerModel;
            startsettingStr = settingStr;
            isPlaceOrderTemp = isPlaceOrder;
            isShowConnectionSuccessTemp = isShowConnectionSuccess;
            // Falls back to 576 when the stored paper size is null or not a number, so "abc" gives
            // 576.
            int paperSize = 576;
            try {
                paperSize = Integer.parseInt(printerModel.getmPaperSize());
            } catch (Exception e) {
            }
            new PrinterSettingManager(context);

            PrinterSettings settings = new PrinterSettings(0, "", "", "", "", false, 576);

            settings.setmPortName(printerModel.getmPortName());
            settings.setmPortSettings(settingStr);
            settings.setmMacAddress(printerModel.getmMacAddress());
            settings.setmModelIndex(2);
            settings.setmPaperSize(paperSize);
            settings.setmCashDrawerOpenActiveHigh(false);
            settings.setmModelName(printerModel.getmModelName());

            ModelCapability.getEmulation(settings.getModelIndex());

            Communication.retrieveStatus(context,
                    settings.getPortName(),
                    settings.getPortSettings(),
                    5000,
                    context,
                    mStatusCallback);
        }
    }

    /**
     * With isGotoAdmin, a counter notice is shown first. The OK button then reads "Understood"
     * when no printer is connected or this is a connection check, and "Check Again" otherwise. The
     * dialog cannot be cancelled, so a button is the only way out.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList, boolean isGotoAdmin, boolean isShowConnectionSuccess) {
        try {

            Dialog dialog = new Dialog(MenuActivity.this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            RecyclerView recyclerViewErrors = dialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton okBtn = dialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = dialog.findViewById(R.id.header_title);
            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            okBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            fontsHelper = new FontsHelper(MenuActivity.this);
            fontsHelper.applyFontsToTextView(okBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle, FontsHelper.fontBold);


            // A no-printer error, or an explicit connection check, gets a plain acknowledgement
            // because checking again cannot help.
            if (isGotoAdmin) {
                boolean isNoPrinterConnectedFound = false;
                for (int i = 0; i < errorList.size(); i++) {
                    if (errorList.get(i).getText().equals(PaymentActivity.NO_PRINTER_CONNECTED_MSG)) {
                        isNoPrinterConnectedFound = true;
                        break;
                    }
                }
                if (isNoPrinterConnectedFound || isShowConnectionSuccess) {
                    okBtn.setText("Understood");
                } else {
                    cancelBtn.setVisibility(View.GONE);
                    okBtn.setText("Check Again");
                }
                headerTitle.setText("Warning\u203c\ufe0f");
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
            // The original error list, without the counter notice added below
            ArrayList<PlaceOrderResponseModel.ErrorInfo> finalErrorList = errorList;
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                        // The label choice is repeated here on the original list, so the button
                        // does what its text said.
                        if (isGotoAdmin) {
                            boolean isNoPrinterConnectedFound = false;
                            for (int i = 0; i < finalErrorList.size(); i++) {
                                if (finalErrorList.get(i).getText().equals(PaymentActivity.NO_PRINTER_CONNECTED_MSG)) {
                                    isNoPrinterConnectedFound = true;
                                    break;
                                }
                            }
                            if (isNoPrinterConnectedFound || isShowConnectionSuccess) {

                            } else {
                                try {
                                    Helper.checkIsStarAndReassign(context, MenuActivity.this);
                                } catch (Exception e) {
                                }
                                // Check Again reassigns the printer and then, 2 s later, starts a
                                // fresh connection check. It begins at try 0, shows the progress
                                // dialog, and announces success if the printer is ready.
                                new Handler().postDelayed(() -> {
                                    try {
                                        checkIsAnyPrinterIssueAndPlaceOrder(false, true, true, 0);
                                    } catch (Exception e) {
                                    }
                                }, 2000);

                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });

            // Reassigning errorList here is why the click listener above captures finalErrorList,
            // since an anonymous class may only use effectively final locals. The counter notice
            // goes in as row 0, ahead of the given errors.
            if (isGotoAdmin) {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorListNew = new ArrayList<>();
                errorListNew.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
                errorListNew.addAll(errorList);
                errorList = errorListNew;
            }

            // The adapter receives isGotoAdmin along with the list that now includes the counter
            // notice.
            ErrorMsgListRecyclerAdapter errorMsgAdapter = new ErrorMsgListRecyclerAdapter(errorList, context, isGotoAdmin);

            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgAdapter);

            fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            dialog.show();
            DialogTouchListener.attach(dialog, this);

        } catch (Exception e) {

        }
    }

    private void showSuccessConnection() {

        Dialog dialog = new Dialog(MenuActivity.this);
        dialog.setContentView(R.layout.dialog_success_messages);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RecyclerView recyclerViewErrors = dialog.findViewById(R.id.recyclerViewErrors);
        MaterialButton okBtn = dialog.findViewById(R.id.okBtn);
        MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView headerTitle = dialog.findViewById(R.id.header_title);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        okBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        fontsHelper = new FontsHelper(MenuActivity.this);
        fontsHelper.applyFontsToTextView(okBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(headerTitle, FontsHelper.fontBold);

        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorList = new ArrayList<>();
        errorList.add(new PlaceOrderResponseModel.ErrorInfo("The printer is ready. You can place your order now."));

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });

        ErrorMsgListRecyclerAdapter errorMsgAdapter = new ErrorMsgListRecyclerAdapter(errorList, context, false);

        recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
        recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewErrors.setAdapter(errorMsgAdapter);

        fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        dialog.show();
        DialogTouchListener.attach(dialog, this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        // Fullscreen is reapplied on every resume. mIsForeground gates the interruption dialog and
        // the foreground-service retry.
        Helper.FullScreenCall(this);
        mIsForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Connectivity changes are received but ignored here.
     */
    public void updateConnectionStatus(boolean isConnected) {

    }

    /**
     * Register the LocalBroadcastReceiver for the service which is
     * used to detect the timer status.
     */
    private synchronized void registerServiceBroadcast() {
        // The synchronized flag check makes repeated calls register only once. The flag is set
        // only after registration succeeds, so a failed attempt can be tried again.
        try {
            if (mServiceBroadcastReceiverRegistered) {
                return;
            }
            // LocalBroadcastManager keeps one instance per application, so unregistering through
            // context reaches this same manager.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).registerReceiver(serviceBroadcastReceiver, new IntentFilter(".kioskbroadcast"));
            mServiceBroadcastReceiverRegistered = true;
        } catch (Exception e) {
        }
    }

    /**
     * Remove the LocalBroadcastReceiver for the service which is
     * used to detect the timer status.
     */
    private synchronized void unregisterServiceBroadcast() {
        Context cn = null;
        try {
            if (!mServiceBroadcastReceiverRegistered) {
                return;
            }
            cn = context;
            if (cn != null) {
                LocalBroadcastManager.getInstance(cn).unregisterReceiver(serviceBroadcastReceiver);
            }
            // Clearing the flag lets a later registerServiceBroadcast call register again.
            mServiceBroadcastReceiverRegistered = false;
        } catch (Exception e) {
        }
    }

    /**
     * The session timer is reset even when no dialog is shown, which happens in the background or
     * while a user is logged in. If nobody answers within 10 s, the dialog closes and the menu
     * ends. "Continue" cancels both timers and resets the session timer.
     */
    private void showInterruptionDialog(String message) {
        resetTimer();
        if (!mIsForeground)
            return;
        if (ConstantVariables.currentLoggedInUserData != null)
            return;
        final Handler handler = new Handler();
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_interruption);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView msg = dialog.findViewById(R.id.msgStartNewOrcontinue);
        LinearLayout continueExisting = dialog.findViewById(R.id.continueExisting);
        TextView continueExistingTV = dialog.findViewById(R.id.continueExistingTV);
        LinearLayout startNewOrder = dialog.findViewById(R.id.startNewOrder);
        TextView startNewOrderTV = dialog.findViewById(R.id.startNewOrderTV);
        RelativeLayout timerProgressDialog = dialog.findViewById(R.id.timerDialogPageLayout);

        int timerDialogInMillis = 10000;
        final ProgressBar progressBar = dialog.findViewById(R.id.progressBar);
        progressBar.setMax(timerDialogInMillis);
        progressBar.setVisibility(View.VISIBLE);


        final CountDownTimer timer = new CountDownTimer(timerDialogInMillis, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The bar fills as time runs out. With 7,500 ms left, progress is 10,000 - 7,500 =
                // 2,500 of 10,000.
                progressBar.setProgress((int) (timerDialogInMillis - millisUntilFinished));
            }

            @Override
            public void onFinish() {
                try {
                    // This only closes the dialog. Leaving the menu is left to the handler
                    // runnable posted for the same 10 s mark.
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
        }.start();

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        msg.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        continueExistingTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        startNewOrder.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        startNewOrderTV.setTextColor(Color.WHITE);

        Runnable runnable = () -> {
            try {
                dialog.dismiss();
                onTimeoutGoBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        continueExisting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    handler.removeCallbacks(runnable);
                    timer.cancel();
                    resetTimer();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        startNewOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    handler.removeCallbacks(runnable);
                    timer.cancel();
                    onTimeoutGoBack(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The 10000 ms delay must stay equal to timerDialogInMillis. The CountDownTimer only
        // closes the dialog, and this runnable is what ends the session at the same moment.
        handler.postDelayed(runnable, 10000);

        fontsHelper.applyFontsToTextView(msg, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(continueExistingTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(startNewOrderTV, FontsHelper.fontRegular);

        msg.setText(message);

        dialog.setCanceledOnTouchOutside(false);
        hideSystemUI(dialog.getWindow().getDecorView());
        dialog.show();
        DialogTouchListener.attach(dialog, this);

        // setCancelable(false) blocks back and outside taps, so this runs only on an explicit
        // cancel().
        dialog.setOnCancelListener(dialog1 -> {
            handler.removeCallbacks(runnable);
            timer.cancel();
            resetTimer();
            finish();
            onTimeoutGoBack(true);

        });

    }

    /**
     * Clears the global order state, with coupons set to an empty list rather than null. It then
     * finishes with RESULT_OK, IS_ORDER_PLACED set to true and the given menu-updating flag.
     */
    private void onTimeoutGoBack(boolean IS_FOR_MENU_UPDATING_bool) {
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.cartModelG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();
        Intent intent = new Intent();
        intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
        intent.putExtra(OrderPlacedActivity.IS_FOR_MENU_UPDATING, IS_FOR_MENU_UPDATING_bool);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void resetTimer() {
        try {
            Intent startTimer = new Intent(MenuActivity.this, TimerService.class);
            startTimer.setAction("ADD_TIME");
            safeStartService(startTimer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting a background service can throw on newer Android versions when the app is not in the
     * foreground.
     */
    private void safeStartService(Intent serviceIntent) {
        try {
            startService(serviceIntent);
        } catch (Exception e) {
            // Retry as a foreground service after a short delay while still in the foreground
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (mIsForeground) {
                    try {
                        startForegroundService(serviceIntent);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }, 500);
        }
    }

    /**
     * Stops TimerService outright, rather than adding time as resetTimer does.
     */
    private void logoutUser() {
        Intent stopServiceIntent = new Intent(this, TimerService.class);
        stopService(stopServiceIntent);
    }

    @Override
    public void onDestroy() {
        // Each cleanup step has its own try, so a failure in one, such as a view that was never
        // bound, does not skip the rest.
        super.onDestroy();
        try {
            unregisterServiceBroadcast();
        } catch (Exception e) {
        }
        try {
            ConnectionHelper.removeConnectivityListener(this);
        } catch (Exception e) {
        }
        try {
            // Detach adapters and animators from the RecyclerViews
            recyclerViewCategory.setAdapter(null);
            recyclerViewCategory.setItemAnimator(null);
            recyclerViewCategoryHorizontal.setAdapter(null);
            recyclerViewCategoryHorizontal.setItemAnimator(null);
            recyclerViewItems.setAdapter(null);
            recyclerViewItems.setItemAnimator(null);
            recyclerViewItemsAddon.setAdapter(null);
            recyclerViewItemsAddon.setItemAnimator(null);
        } catch (Exception e) {
        }
        try {
            // Clear any bitmaps/drawables held by views
            if (bannerImage != null) {
                bannerImage.setImageDrawable(null);
            }
            // Attempt to suggest GC
            System.gc();
        } catch (Exception e) {
        }
    }

    private void hideSystemUIForMenu() {
        View decorView = getWindow().getDecorView();
        // Unlike hideSystemUI, no layout flags are set, so content is not laid out behind the
        // hidden bars.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    public void hideSystemUI(View decorView) {
        // Sticky immersive mode with hidden status and navigation bars
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Regaining focus, for example after a dialog closes, reapplies the immersive flags.
        if (hasFocus) {
            hideSystemUI(getWindow().getDecorView());
        }
    }
}
