package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.AddonDialogHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.ImagesHelper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.helper.TimerService;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The kiosk menu screen. It builds its views from the device colour and font settings, clears any
 * previous order state, and shows a network status overlay that it updates through
 * ConnectionHelper callbacks.
 */
public class MenuActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener {
    TextView cartItemNameCurrent, cartItemCurrentQty, cartItemPriceCurrent, cartItemOptionsCurrent, cartItemOptionsCurrent2;
    ImageView previousItemBtn, nextItemBtn, backButtonToMenuPage;
    public ImageView backButtonIV;
    LinearLayout editItemAddonBtn, addEditMoreItemAddonBtn, selectedItemLayout;
    LinearLayout addToCartBtn, addonSelectLayout;

    TextView orderNowBtn;
    CardView orderNowCardV;
    TextView addEditModificationTV, selectedItemNameD, selectedItemAddonCatName2, selectedItemAddonCatDesc2;
    RelativeLayout addonOptionNameDescRL, addonDetailsDetailsD;
    LinearLayout bottomBtnsLayout, addonsShimmerLayout;
    ImageView bannerImage;
    TextView selectedItemDescriptionD, portionTitleD;
    ImageView selectedItemImageD;
    RelativeLayout menuRelativeLayout;
    LinearLayout bottomCurrentItemCartLayout, bottomCartLayout;
    RecyclerView recyclerViewCart, recyclerViewCategory, recyclerViewCategoryHorizontal;
    TextView viewOrder;
    RecyclerView recyclerViewItems, recyclerViewItemsAddon, portionBigListRecyclerView, recyclerViewRecommendedItems, recyclerViewItemPortion;
    LinearLayout menuLayout;
    TextView catName, name, price, itemName, selectedItemName, selectedItemName2, plusIconAddToCart, labelAddToCart, labelPriceSelectedItemScreen;
    TextView view_more_option_textView, restNameTV, restNameWelcomeTV;
    TextView specialInstrNote, specialInstrTitle;
    EditText itemSpecialInstruction;
    TextView selectedItemDescription, looksGoodTV;
    LinearLayout itemDetailsD;
    LinearLayout viewMoreOptionsBtn, bannerLayout, noBannerImageLayout;
    TextView selectedItemNameEdit, selectedItemAddonCatName;
    LinearLayout recommendedItemsLayout;
    ImageView selectedItemImage, cartImgSelectedItem, selectedItemImage2;
    TextView selectedItemPrice, selectedItemPrice2, totalPriceText;
    TextView itemQty;
    ImageView removeItemQty, addItemQty;
    public MaterialButton removeItemBtn;
    MaterialButton removeItemBtnItemSelectedView, nextAddonBtn, prevAddonBtn, skipCustomizationBtn;
    LinearLayout showAllOptionBtn, totalPriceLayout, totalPriceBarLayout;

    TextView noThanksBtn;
    Context context;
    AddonDialogHelper addonDialogHelper;
    ImagesHelper imagesHelper;
    RecyclerView addonOptionBigListRecyclerView;
    FontsHelper fontsHelper;
    Typeface typefaceRegular = null, typefaceBold = null, typefaceLight = null;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    public static int orderTypeID_EAT_IN = 1, orderTypeID_TAKE_OUT = 2;
    public static HashMap<Integer, String> orderTypeHas = new HashMap<>();
    Animation splashEffectAnimation, splashEffectAnimationSlow;
    NoInternetVoiceHelper noInternetVoiceHelper;
    View internetConnectionIndicator;
    ImageView connectionStatusIndicator;
    Dialog internetConnectionDialog;
    private boolean mIsForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        context = MenuActivity.this;

        // The window goes full screen and the timer is reset before any views are bound.
        Helper.FullScreenCall(this);
        resetTimer();

        //Voice
        noInternetVoiceHelper = new NoInternetVoiceHelper(context);
        // One Dialog instance is created per activity and reused by every showInternetDialog()
        // call.
        internetConnectionDialog = new Dialog(context);

        previousItemBtn = findViewById(R.id.previousItemBtn);
        editItemAddonBtn = findViewById(R.id.editItemAddonBtn);
        nextItemBtn = findViewById(R.id.nextItemBtn);

        orderNowBtn = findViewById(R.id.orderNowBtn);
        orderNowCardV = findViewById(R.id.orderNowCardV);

        addEditModificationTV = findViewById(R.id.addEditModificationTV);
        selectedItemNameD = findViewById(R.id.selectedItemNameD);
        addonOptionNameDescRL = findViewById(R.id.addonOptionNameDescRL);
        selectedItemAddonCatName2 = findViewById(R.id.selectedItemAddonCatName2);
        selectedItemAddonCatDesc2 = findViewById(R.id.selectedItemAddonCatDesc2);
        bottomBtnsLayout = findViewById(R.id.bottomBtnsLayout);
        bannerImage = findViewById(R.id.bannerImage);
        selectedItemDescriptionD = findViewById(R.id.selectedItemDescriptionD);
        portionTitleD = findViewById(R.id.portionTitleD);
        selectedItemImageD = findViewById(R.id.selectedItemImageD);
        menuRelativeLayout = findViewById(R.id.menuRelativeLayout);
        cartItemNameCurrent = findViewById(R.id.cartItemNameCurrent);
        cartItemPriceCurrent = findViewById(R.id.cartItemPriceCurrent);
        cartItemCurrentQty = findViewById(R.id.cartItemCurrentQty);
        cartItemOptionsCurrent = findViewById(R.id.cartItemOptionsCurrent);
        cartItemOptionsCurrent2 = findViewById(R.id.cartItemOptionsCurrent2);
        bottomCartLayout = findViewById(R.id.bottomCartLayout);
        addEditMoreItemAddonBtn = findViewById(R.id.addEditMoreItemAddonBtn);
        bottomCurrentItemCartLayout = findViewById(R.id.bottomCurrentItemCartLayout);
        recyclerViewCart = findViewById(R.id.recyclerViewCart);
        viewOrder = findViewById(R.id.viewOrder);
        recyclerViewCategory = findViewById(R.id.recyclerViewCategory);
        backButtonIV = findViewById(R.id.backButtonIV);
        recyclerViewCategoryHorizontal = findViewById(R.id.recyclerViewCategoryHorizontal);
        recyclerViewItems = findViewById(R.id.recyclerViewItems);
        recyclerViewItemsAddon = findViewById(R.id.recyclerViewItemsAddon);
        portionBigListRecyclerView = findViewById(R.id.portionBigListRecyclerView);
        recyclerViewRecommendedItems = findViewById(R.id.recyclerViewRecommendedItems);
        recyclerViewItemPortion = findViewById(R.id.recyclerViewItemPortion);
        menuLayout = findViewById(R.id.menuLayout);
        addonsShimmerLayout = findViewById(R.id.addonsShimmerLayout);
        backButtonToMenuPage = findViewById(R.id.backButtonToMenuPage);
        itemDetailsD = findViewById(R.id.itemDetailsD);
        addonDetailsDetailsD = findViewById(R.id.addonDetailsDetailsD);
        totalPriceText = findViewById(R.id.totalPriceText);
        showAllOptionBtn = findViewById(R.id.showAllOptionBtn);
        totalPriceLayout = findViewById(R.id.totalPriceLayout);
        totalPriceBarLayout = findViewById(R.id.totalPriceBarLayout);

        catName = findViewById(R.id.catName);
        name = findViewById(R.id.name);
        price = findViewById(R.id.price);
        itemName = findViewById(R.id.itemName);

        // orderTypeHas is static and shared by every instance. Repeated put() calls with the same
        // two keys overwrite the old entries, so recreating the screen adds no duplicates.
        orderTypeHas.put(orderTypeID_EAT_IN, "Eat In");
        orderTypeHas.put(orderTypeID_TAKE_OUT, "Take Out");

        selectedItemLayout = findViewById(R.id.selectedItemLayout);
        addonSelectLayout = findViewById(R.id.addonSelectLayout);
        labelAddToCart = findViewById(R.id.labelAddToCart);
        selectedItemName = findViewById(R.id.selectedItemName);
        selectedItemName2 = findViewById(R.id.selectedItemName2);
        plusIconAddToCart = findViewById(R.id.plusIconAddToCart);
        labelPriceSelectedItemScreen = findViewById(R.id.labelPriceSelectedItemScreen);
        selectedItemDescription = findViewById(R.id.selectedItemDescription);
        selectedItemImage = findViewById(R.id.selectedItemImage);
        selectedItemImage2 = findViewById(R.id.selectedItemImage2);
        selectedItemPrice = findViewById(R.id.selectedItemPrice);
        selectedItemPrice2 = findViewById(R.id.selectedItemPrice2);
        removeItemQty = findViewById(R.id.removeItemQty);
        addItemQty = findViewById(R.id.addItemQty);
        itemQty = findViewById(R.id.itemQty);
        recommendedItemsLayout = findViewById(R.id.recommendedItemsLayout);
        addToCartBtn = findViewById(R.id.addToCartBtn);
        cartImgSelectedItem = findViewById(R.id.cartImgSelectedItem);

        itemSpecialInstruction = findViewById(R.id.itemSpecialInstruction);
        specialInstrNote = findViewById(R.id.specialInstrNote);
        specialInstrTitle = findViewById(R.id.specialInstrTitle);
        looksGoodTV = findViewById(R.id.looksGoodTV);

        viewMoreOptionsBtn = findViewById(R.id.viewMoreOptionsBtn);
        view_more_option_textView = findViewById(R.id.view_more_option_textView);
        restNameWelcomeTV = findViewById(R.id.restNameWelcomeTV);
        restNameTV = findViewById(R.id.restNameTV);
        bannerLayout = findViewById(R.id.bannerLayout);
        noBannerImageLayout = findViewById(R.id.noBannerImageLayout);
        selectedItemNameEdit = findViewById(R.id.selectedItemNameEdit);
        selectedItemAddonCatName = findViewById(R.id.selectedItemAddonCatName);

        removeItemBtn = findViewById(R.id.removeItemBtn);
        removeItemBtnItemSelectedView = findViewById(R.id.removeItemBtnItemSelectedView);
        prevAddonBtn = findViewById(R.id.prevAddonBtn);
        nextAddonBtn = findViewById(R.id.nextAddonBtn);

        noThanksBtn = findViewById(R.id.noThanksBtn);
        skipCustomizationBtn = findViewById(R.id.skipCustomizationBtn);
        addonOptionBigListRecyclerView = findViewById(R.id.addonOptionBigListRecyclerView);

        imagesHelper = new ImagesHelper(context);

        fontsHelper = new FontsHelper(context);
        typefaceRegular = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
        typefaceBold = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontBold);
        typefaceLight = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontLight);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        // Color.parseColor throws IllegalArgumentException for a malformed string. Every colour
        // from the device settings must be a parseable form such as "#RRGGBB" or "#AARRGGBB", or
        // onCreate fails here.
        selectedItemNameEdit.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        fontsHelper.applyFontsToTextView(selectedItemNameEdit, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatName, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatName2, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(selectedItemAddonCatDesc2, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(addEditModificationTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(noThanksBtn, FontsHelper.fontRegular);

        selectedItemAddonCatName.setTextColor(Color.BLACK);
        selectedItemAddonCatName2.setTextColor(Color.BLACK);
        selectedItemAddonCatDesc2.setTextColor(Color.BLACK);

        fontsHelper.applyFontsToTextView(restNameWelcomeTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(restNameTV, FontsHelper.fontBold);

        restNameWelcomeTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryDarkColor()));
        restNameTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryDarkColor()));

        // The shadow colour is the location's primary light colour passed through
        // Helper.darkenColor with a factor of 0.8f, and it is parsed again with Color.parseColor.
        String shadowColorHex = Helper.darkenColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor(), 0.8f);
        orderNowCardV.setCardBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));

        // The outline shadow colour setters exist only on API 28 (P) and later. Older devices keep
        // the default shadow colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            orderNowCardV.setOutlineAmbientShadowColor(Color.parseColor(shadowColorHex));
            orderNowCardV.setOutlineSpotShadowColor(Color.parseColor(shadowColorHex));
        }

        GradientDrawable shapeWhiteBgWithCornerRadius = new GradientDrawable();
        // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
        // bottom-left corners, 30 px on each axis.
        shapeWhiteBgWithCornerRadius.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});
        shapeWhiteBgWithCornerRadius.setColor(Color.WHITE);

        String mainColorHex = deviceSettingsConfigurationModel.getLocationPrimaryLightColor();

        String yellowColorHex = deviceSettingsConfigurationModel.getLocationPrimaryYellowColor();
        int yellowColor = Color.parseColor(yellowColorHex);
        ColorStateList colorStateList = ColorStateList.valueOf(yellowColor);

        addonDialogHelper = new AddonDialogHelper(context, this);

        GradientDrawable shapeWithCornerRadius = new GradientDrawable();
        shapeWithCornerRadius.setColor(Color.TRANSPARENT);
        int defaultStrokeColor = Color.parseColor(mainColorHex);
        int strokeWidth = 2;
        shapeWithCornerRadius.setStroke(strokeWidth, defaultStrokeColor);
        shapeWithCornerRadius.setCornerRadii(new float[]{30, 30, 30, 30, 30, 30, 30, 30});

        totalPriceBarLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));

        menuRelativeLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        splashEffectAnimation = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.splash_animation2);
        splashEffectAnimationSlow = AnimationUtils.loadAnimation(MenuActivity.this, R.anim.splash_animation_slow);
        // If the TimerService is already running, startService() delivers another start command to
        // it rather than creating a second instance.
        Intent serviceIntent = new Intent(this, TimerService.class);
        startService(serviceIntent);

        // The global cart, service type, logged-in user and coupons are reset every time this
        // screen is created, so each visit to the menu starts a new order. Coupons become an empty
        // list, not null. The reset runs before setData(), so nothing set up below sees the
        // previous order.
        ConstantVariables.cartModelG = null;
        ConstantVariables.selectedServiceTypeG = null;
        ConstantVariables.currentLoggedInUserData = null;
        ConstantVariables.couponDataModels = new ArrayList<>();

        setData();
        applyFontsAndColors();
        startAnimationOnLoad();

        // This single Animation object is shared by all three views, so they blink in step. Each
        // pass lasts 800 ms, from alpha 0.3 to 1.0 or back. REVERSE with INFINITE gives a 1600 ms
        // cycle that never ends.
        Animation blinkAnimation = new AlphaAnimation(0.3f, 1.0f); // Adjust the alpha values as needed
        blinkAnimation.setDuration(800); // Set the duration of the animation in milliseconds
        blinkAnimation.setRepeatMode(Animation.REVERSE);
        blinkAnimation.setRepeatCount(Animation.INFINITE);

        // Apply the animation to the view
        viewOrder.startAnimation(blinkAnimation);
        addToCartBtn.startAnimation(blinkAnimation);
        addEditMoreItemAddonBtn.startAnimation(blinkAnimation);

        // Delayed voice assistance when entering the menu page
        new Handler().postDelayed(this::playWelcomeVoice, 3500);
        setDashboardImageFromLocal();
        registerServiceBroadcast();
        new Handler().postDelayed(() -> {
            checkIsAnyPrinterIssueAndPlaceOrder(false, false, false, 0);
        }, 5000);

        //internet connection indicator
        LayoutInflater inflater = LayoutInflater.from(this);
        // The overlay is inflated with a null parent, so its root layout params are dropped.
        // MATCH_PARENT params are supplied when it is added on top of the existing content.
        internetConnectionIndicator = inflater.inflate(R.layout.internet_connection, null);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Add the view to the content view
        addContentView(internetConnectionIndicator, params);
        // This lookup works only after addContentView(), because connection_status_indicator lives
        // in the overlay inflated above, not in activity_menu.
        connectionStatusIndicator = findViewById(R.id.connection_status_indicator);

        // The listener is registered first, then the current state is read once, so the indicator
        // is right before any change callback arrives.
        ConnectionHelper.setConnectivityListener(this, this);
        boolean isConnected = ConnectionHelper.isInternetConnected(this);
        // Update the UI based on the connection status
        updateConnectionStatus(isConnected);
    }
    /**
     * Called by ConnectionHelper whenever connectivity changes. It uses the same update path as
     * the initial check in onCreate.
     */
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Handle network connectivity changes
        updateConnectionStatus(isConnected);
    }
    /**
     * Shows the blocking "no internet" warning. If the warning is already on screen, the call does
     * nothing. Any exception during setup is caught, in which case the dialog may not appear.
     */
    public void showInternetDialog(boolean isConnected) {
        try {
            // Initialize the dialog
            if (internetConnectionDialog.isShowing()) return;
            // The content view must be set before the findViewById calls below, or they return
            // null.
            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // The dialog cannot be cancelled, so the back key and outside touches do not close it.
            // Only the OK button dismisses it.
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Get references to dialog views
            RecyclerView errorsRecyclerView = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton okButton = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelButton = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitleView = internetConnectionDialog.findViewById(R.id.header_title);


            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            okButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            // Initialize font helper and apply fonts to TextViews
            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okButton, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelButton, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitleView, FontsHelper.fontBold);
            headerTitleView.setText("Warning‼️");
            okButton.setText("UNDERSTOOD");
            // The cancel button is hidden, so its listener runs only if the button is made visible
            // again.
            cancelButton.setVisibility(View.GONE);
            // Set click listener for cancelButton
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        resetTimer();

                        internetConnectionDialog.dismiss();
                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            List<PlaceOrderResponseModel.ErrorInfo> errorInfos1 = new ArrayList<>();
            PlaceOrderResponseModel.ErrorInfo errorInfo = new PlaceOrderResponseModel.ErrorInfo("No Internet Connection");
            errorInfos1.add(errorInfo);
            // Set click listener for okButton
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss the dialog
                        resetTimer();

                        internetConnectionDialog.dismiss();
                        // The no-internet voice is stopped only while mIsForeground is true.
                        if(mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }
                        // The checker service's isShowWarning flag is cleared only after the user
                        // dismisses the dialog.
                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Build the list of messages shown in the dialog
            List<PlaceOrderResponseModel.ErrorInfo> errorInfos = new ArrayList<>();
            PlaceOrderResponseModel.ErrorInfo errorInfo_ = new PlaceOrderResponseModel.ErrorInfo("Please report to the counter.");
            errorInfos.add(errorInfo_);
            errorInfos.addAll(errorInfos1);
            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorInfos, context, true);
            // A GridLayoutManager with a span count of 1 lays the messages out as a single
            // vertical column.
            errorsRecyclerView.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            errorsRecyclerView.setItemAnimator(new DefaultItemAnimator());
            errorsRecyclerView.setAdapter(errorMsgListRecyclerAdapter);

            Typeface typeface = fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            // Show the dialog
            Window window = internetConnectionDialog.getWindow();
            View decorView = window.getDecorView();
            // System UI is hidden on the dialog's own decor view before show(). The dialog window
            // takes focus, so the activity's full-screen setting does not cover it.
            hideSystemUI(decorView);

            internetConnectionDialog.show();
            // The touch listener is attached only after show(), once the dialog window is on
            // screen.
            DialogTouchListener.attach(internetConnectionDialog, this);
        } catch (Exception e) {
        }
    }
}
