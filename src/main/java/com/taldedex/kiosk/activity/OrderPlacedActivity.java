/*
 * Shows the kiosk's order-confirmation screen. onCreate reads the order number and sequence from
 * the launching intent, copies them onto the global cart, greets the user by first name, and
 * colours the views with the location's colours and fonts. It then starts a worker thread that
 * renders a receipt bitmap from the global cart and sends it to the last stored printer on the UI
 * thread. It also schedules a thank-you voice prompt and an automatic return. goBack clears the
 * global order state, returns RESULT_OK and finishes once, whether the end button, a tap on the
 * layout or the timeout calls it.
 */
package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.PrinterGeneric;
import com.taldedex.kiosk.helper.PrinterStar;
import com.taldedex.kiosk.helper.UserLogoutHelper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.printing.MainReceiptBitmap;

import java.util.ArrayList;

public class OrderPlacedActivity extends BaseAppCompatTimerActivity {

    /**
     * Key of the boolean extra that goBack puts on the result intent, always set to true.
     */
    public static String IS_ORDER_PLACED = "IS_ORDER_PLACED";
    public static String IS_FOR_MENU_UPDATING = "IS_FOR_MENU_UPDATING";


    /**
     * Guard that lets goBack do its work only once, since the timeout, the end button and the
     * layout tap can each call it.
     */
    boolean isFinished = false;

    ImageView appLogoMain, downArrow;
    LinearLayout layoutSuccess;
    LinearLayout orderEndButton;
    TextView orderEndButtonTV;
    TextView labelThankyou, userNameTV, labelOrderPlaced, labelCollectReceipt, labelCollectCard;
    TextView orderNumTV;
    TextView orderTV;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Context context;
    /**
     * Set to true in onResume and false in onPause, so it tells whether the activity is between
     * those two calls.
     */
    private boolean mIsForeground = true;

    @Override
    public void onResume() {
        super.onResume();
        mIsForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * These fields start empty so that a missing extra leaves them empty, not null, for the
     * isEmpty check and the cart assignment below.
     */
    String OrderNumber = "";
    String OrderSeq = "";
    String deviceId = "";
    /**
     * Bound to the main looper, so the delayed goBack and voice callbacks run on the UI thread;
     * onDestroy removes both.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        Helper.FullScreenCall(this);
        resetTimer();
        context = this;

        layoutSuccess = findViewById(R.id.layoutSuccess);

        appLogoMain = findViewById(R.id.appLogoMain);
        labelThankyou = findViewById(R.id.labelThankyou);
        userNameTV = findViewById(R.id.userNameTV);
        labelOrderPlaced = findViewById(R.id.labelOrderPlaced);
        orderTV = findViewById(R.id.orderTV);
        labelCollectReceipt = findViewById(R.id.labelCollectReceipt);
        labelCollectCard = findViewById(R.id.labelCollectCard);
        downArrow = findViewById(R.id.downArrow);
        orderNumTV = findViewById(R.id.orderNumTV);
        orderEndButton = findViewById(R.id.orderEndButton);
        orderEndButtonTV = findViewById(R.id.orderEndButtonTV);


        // The card prompt changes only when the payment_method extra is exactly "CC"; any other
        // value, or none, keeps the layout's text.
        if (getIntent().getStringExtra("payment_method") != null && getIntent().getStringExtra("payment_method").equals("CC")) {
            labelCollectCard.setText("Please collect your card");
        }

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        FontsHelper fontsHelper = new FontsHelper(context);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("OrderNumber") != null) {
                OrderNumber = extras.getString("OrderNumber");
            }
            if (extras.getString("OrderSeq") != null) {
                OrderSeq = extras.getString("OrderSeq");
            }
            // With OrderNumber "A12" and OrderSeq "7", orderNumTV shows "A12" and orderTV shows
            // "Order #7"; with an empty OrderNumber, orderNumTV is hidden and orderTV keeps its
            // layout text.
            if (!OrderNumber.isEmpty()) {
                orderNumTV.setText(OrderNumber);
                orderNumTV.setVisibility(View.VISIBLE);
                orderTV.setText("Order #" + OrderSeq);
            } else {
                orderNumTV.setVisibility(View.GONE);
            }

            //setting order number and order sequence on the global cart model
            ConstantVariables.cartModelG.orderNumber = OrderNumber;
            // These must be set before printOrder runs further down, because the receipt is built
            // from this cart; the cart itself must be non-null when extras are present.
            ConstantVariables.cartModelG.orderSequence = OrderSeq;

            String deviceId1 = Helper.getDeviceId(context);

            // deviceId is only filled when the intent carries extras; otherwise it stays empty.
            deviceId = deviceId1;
        }

        String userName = "";
        // A logged-in user's first name wins, and the cart's fName is used only when no user is
        // logged in, so a logged-in user with a blank name gets no greeting even if the cart has a
        // name.
        if (ConstantVariables.currentLoggedInUserData != null) {
            if (ConstantVariables.currentLoggedInUserData.getFName() != null && !ConstantVariables.currentLoggedInUserData.getFName().isEmpty()) {
                userName = ConstantVariables.currentLoggedInUserData.getFName();
            }
        } else if (ConstantVariables.cartModelG.getfName() != null) {
            userName = ConstantVariables.cartModelG.getfName();
        }
        // The "!" is added only for a non-empty name, so the view keeps its layout text when no
        // name was found.
        if (!userName.equals("")) {
            userNameTV.setText(userName + "!");
        }

        // Each colour string must be in a form Color.parseColor accepts, such as "#RRGGBB";
        // otherwise parseColor throws IllegalArgumentException and onCreate stops here.
        layoutSuccess.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.LocationPageBackgroundColor));
        labelThankyou.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.LocationPrimaryColor));
        orderNumTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.LocationPrimaryColor));
        labelOrderPlaced.setTextColor(Color.BLACK);
        labelCollectCard.setTextColor(Color.BLACK);
        labelCollectReceipt.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.LocationPrimaryColor));
        orderEndButtonTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        userNameTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        orderTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        fontsHelper.applyFontsToTextView(orderNumTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelThankyou, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(orderTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelOrderPlaced, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(labelCollectReceipt, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelCollectCard, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(orderEndButtonTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(userNameTV, FontsHelper.fontBold);

        // The end button and a tap anywhere on layoutSuccess both lead to the same one-time
        // goBack.
        orderEndButton.setOnClickListener(view -> goBack());

        // A tap on the logo builds a receipt preview; the dialog itself appears only in debug
        // mode.
        appLogoMain.setOnClickListener(view -> {
            showImageDialog();
        });

        //print
        printOrder();

        //for stop user logout timer
        UserLogoutHelper userLogoutHelper = new UserLogoutHelper(context);
        userLogoutHelper.stopTimer();

        layoutSuccess.setOnClickListener(v -> {
            goBack();
        });

        /// Banner Image code start

        ImagesHelper imagesHelper = new ImagesHelper(context);
        // If no stored logo image is found, the bundled default drawable is used as the logo
        // background.
        Bitmap bannerImage = imagesHelper.getImageByBannerName(ImagesHelper.AppLogoMainImageFileName);

        if (bannerImage != null) {
            BitmapDrawable bannerImageDrawable = new BitmapDrawable(context.getResources(), bannerImage);
            appLogoMain.setBackground(bannerImageDrawable);
        } else {
            appLogoMain.setBackground(context.getResources().getDrawable(R.drawable.bg_no_image_default));
        }

        /// Banner Image code end

        handler.postDelayed(this::goBack, 20 * 1000);
        // The prompt plays 500 ms after creation, and the goBack posted above returns to the
        // caller after 20 * 1000 = 20000 ms even if nobody taps.
        handler.postDelayed(this::playThankYouVoice, 500);

    }//end of onCreate.................................


    @Override
    protected void onDestroy() {
        super.onDestroy();

        System.gc();

        // Dropping the logo's background and image removes the view's references to the banner
        // drawable.
        if (appLogoMain != null) {
            appLogoMain.setBackground(null);
            appLogoMain.setImageDrawable(null);
        }
        // Passing null removes every pending callback on this handler, so neither the timeout nor
        // the voice prompt runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Holds the receipt rendered by the printing thread; the UI-thread runnable in printOrder
     * reads it after the worker has assigned it.
     */
    Bitmap img = null;

    /**
     * Builds the receipt with true as the last argument, where printOrder passes false, and shows
     * it in a transparent, cancelable dialog that OK dismisses; any exception is swallowed, so a
     * failed preview leaves the screen unchanged.
     */
    public void showImageDialog() {
        try {
            final Dialog imageDialog = new Dialog(context);
            imageDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            imageDialog.setCancelable(true);
            imageDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            //getting the view
            View layout_view = LayoutInflater.from(context).inflate(R.layout.image_dialog, null);
            //// set custom view
            imageDialog.setContentView(layout_view);


            //image bitmap
            Bitmap img = null;
            img = MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, ConstantVariables.currentLoggedInUserData, true);

            LinearLayout okBtn = layout_view.findViewById(R.id.okBtn);
            ImageView imageOfDialog = layout_view.findViewById(R.id.imageOfDialog);

            //setting bitmap to imageview
            imageOfDialog.setImageBitmap(img);

            okBtn.setOnClickListener(view -> imageDialog.dismiss());
            //show dialog only in debug mode
            if (ConstantVariables.isDebugMode) {
                imageDialog.show();
            }


        } catch (Exception ex) {

        }
    }


    /**
     * Called 500 ms after onCreate through the handler, so it runs on the UI thread.
     */
    public void playThankYouVoice() {
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.ThankYouForYourOrder_voice);
    }

    /**
     * Rendering the receipt and reading the database happen on a new thread so the UI thread is
     * not blocked; only the print calls are posted back to the UI thread. The thread reads
     * ConstantVariables.cartModelG, which goBack sets to null, so it relies on the cart still
     * being set when it runs.
     */
    private void printOrder() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    Helper.logMemory("BeforeReceipt");
                    //Creating bitmap image from view
                    img = MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, ConstantVariables.currentLoggedInUserData, false);
                    Helper.logMemory("AfterReceipt");


                    AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
                    if (db != null) {
                        // Only the last stored printer row is used; with no row, or no database
                        // instance, nothing is printed and no message is shown.
                        PrinterDBModel printer = db.printerDBDao().getLastItem();
                        if (printer != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A flag of "1" selects the Star printer and "0" selects the
                                    // generic printer over USB with the paper size parsed as an
                                    // int; any other value prints nothing.
                                    if (printer.getIsStarPrinter().equals("1")) {
                                        PrinterStar printerStar = new PrinterStar(context, OrderPlacedActivity.this);
                                        printerStar.printMethod(img, printer, "", context);
                                    } else if (printer.getIsStarPrinter().equals("0")) {
                                        PrinterGeneric printerGeneric = new PrinterGeneric(context, OrderPlacedActivity.this);
                                        printerGeneric.printWithMacAdd(printer.getmMacAddress(), "USB", Integer.parseInt(printer.getmPaperSize()), img);
                                    }
                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    // This catch runs on the worker thread, so the error toast is posted to the UI
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Helper.showToastKiosk(context, "error " + e);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Clears the selected service type, the cart, the logged-in user and the coupons, so the next
     * order starts empty, then returns RESULT_OK with IS_ORDER_PLACED set to true.
     */
    void goBack() {
        if (!isFinished) {
            ConstantVariables.selectedServiceTypeG = null;
            ConstantVariables.cartModelG = null;
            ConstantVariables.currentLoggedInUserData = null;
            ConstantVariables.couponDataModels = new ArrayList<>();
            Intent intent = new Intent();
            intent.putExtra(IS_ORDER_PLACED, true);
            setResult(RESULT_OK, intent);
            finish();
            // Set after finish so that later calls from the timeout, the button or a tap do
            // nothing.
            isFinished = true;
        }
    }


}
