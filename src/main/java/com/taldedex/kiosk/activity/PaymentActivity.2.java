package com.taldedex.kiosk.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.printing.MainReceiptBitmap;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.util.List;

/**
 * This is the payment step of the kiosk. It validates order limits, payment selection,
 * connectivity and offer rules before handing off to the printer check that places the order.
 */
public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {


    RecyclerView paymentsRecyclerView;
    public TextView discountTV;
    public TextView labelDiscount;
    TextView labelStarPaymentDiscount;
    MaterialButton backToCartButton;
    MaterialButton orderNowBtn;
    TextView labelPayment;
    TextView labelSelectPaymentMethod;
    ImageView myltStarBrandingIV;
    String lightGrey = "#737373";
    ImageView couponIc;
    public TextView labelSubTotal, labelTax, labelTotal;
    TextView labelPaymentOption;
    public TextView subTotalTV, taxTV, totalTV;
    TextView labelCoupon;
    public TextView labelRestServiceCharge;
    public TextView restServiceChargeTV;
    Context context;
     DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    RelativeLayout paymentLayout;
    RecyclerView recyclerViewPaymentItem;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    Animation splashEffectAnimation;
    FontsHelper fontsHelper;
    Dialog internetConnectionDialog;
    ImageView connectionStatusIndicator;
    NoInternetVoiceHelper noInternetVoiceHelper;
    View internetConnectionIndicator;
    LinearLayout belowLayout;
    TextView couponTV;
    FrameLayout overlayContainer;
    ImageView userIcon;
    public TextView userNamePayment;
    View dashLineAboveCoupon;
    TextView removeCouponBtn;
    LinearLayout topLayout;
    /**
     * Request code for the login screen opened from the coupon layout.
     */
    int ORDER_PLACES_SCREEN=311;
    LinearLayout couponLayout;
    View decorView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_payment);

        context = this;
        fontsHelper = new FontsHelper(PaymentActivity.this);
        PaymentActivity.this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);

        internetConnectionDialog = new Dialog(PaymentActivity.this);

        noInternetVoiceHelper = new NoInternetVoiceHelper(context);

        // Find views
        belowLayout = findViewById(R.id.belowLayout);
        paymentLayout = findViewById(R.id.paymentLayout);
        myltStarBrandingIV = findViewById(R.id.myltStarBrandingIV);
        paymentsRecyclerView = findViewById(R.id.paymentsRecyclerView);
        discountTV=findViewById(R.id.discountTV);
        labelDiscount=findViewById(R.id.labelDiscount);
        labelStarPaymentDiscount=findViewById(R.id.labelStarPaymentDiscount);
        backToCartButton = findViewById(R.id.backToCartButton);
        orderNowBtn = findViewById(R.id.orderNowBtn);
        labelPayment = findViewById(R.id.labelPayment);
        labelSelectPaymentMethod = findViewById(R.id.labelSelectPaymentMethod);
        couponIc = findViewById(R.id.couponIc);
        labelSubTotal = findViewById(R.id.labelSubTotal);
        labelTax = findViewById(R.id.labelTax);
        labelTotal = findViewById(R.id.labelTotal);
        labelCoupon = findViewById(R.id.labelCoupon);
        subTotalTV = findViewById(R.id.subTotalTV);
        taxTV = findViewById(R.id.taxTV);
        totalTV = findViewById(R.id.totalTV);
        labelPaymentOption = findViewById(R.id.labelPaymentOption);
        labelRestServiceCharge = findViewById(R.id.labelRestServiceCharge);
        restServiceChargeTV = findViewById(R.id.restServiceChargeTV);
        decorView= getWindow().getDecorView();

        topLayout= findViewById(R.id.topLayout);

        dashLineAboveCoupon= findViewById(R.id.dashLineAboveCoupon);
        couponLayout= findViewById(R.id.couponLayout);
        removeCouponBtn= findViewById(R.id.removeBtn);
        couponTV= findViewById(R.id.couponTV);
        userNamePayment = findViewById(R.id.userNamePayment);
        userIcon = findViewById(R.id.userIcon);
        overlayContainer=findViewById(R.id.overlayContainer);

        // Color.parseColor throws IllegalArgumentException on a malformed string. Every location
        // color setting used here must be a valid color such as "#RRGGBB", or the screen fails to
        // open.
        paymentLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

        labelPayment.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        labelSelectPaymentMethod.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        labelSubTotal.setTextColor(Color.parseColor(lightGrey));
        labelTax.setTextColor(Color.parseColor(lightGrey));
        labelTotal.setTextColor(Color.parseColor(lightGrey));
        labelRestServiceCharge.setTextColor(Color.parseColor(lightGrey));
        restServiceChargeTV.setTextColor(Color.BLACK);
        subTotalTV.setTextColor(Color.BLACK);
        taxTV.setTextColor(Color.BLACK);
        discountTV.setTextColor(Color.BLACK);
        totalTV.setTextColor(Color.BLACK);
        labelPaymentOption.setTextColor(Color.BLACK);
        couponTV.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
        discountTV.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
        labelCoupon.setTextColor(Color.parseColor(lightGrey));
        orderNowBtn.setTextColor(Color.WHITE);

        splashEffectAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_animation3);

        backToCartButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        userIcon.setColorFilter(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        ColorStateList colorStateList = ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        backToCartButton.setIconTint(colorStateList);
        orderNowBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryYellowColor()));
        resetTimer();
        hideSystemUI(getWindow().getDecorView());
        // The user name label is filled only when someone is logged in. Otherwise it keeps its
        // layout text.
        if (ConstantVariables.currentLoggedInUserData != null) {
            UserLoginActivity userLoginActivity = new UserLoginActivity();
            userNamePayment.setText(ConstantVariables.currentLoggedInUserData.getFName());

        }
        //set the adapter of payment item list
        recyclerViewPaymentItem = findViewById(R.id.recyclerViewPaymentItem);
        setItemListAdapter();
        try {
            setPaymentTypeListAdapter();
        } catch (ParseException e) {
            // A ParseException while building the payment types is rethrown unchecked, so onCreate
            // fails instead of showing a partial list.
            throw new RuntimeException(e);
        }
        //set the relevant data
        setData();
        //apply custom fonts according to static fonts variable
        fontsHelper.applyFontsToTextView(couponTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelCoupon, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelDiscount, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(removeCouponBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelStarPaymentDiscount, FontsHelper.fontLight);
        fontsHelper.applyFontsToTextView(backToCartButton, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelRestServiceCharge, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(restServiceChargeTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelPayment, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelSelectPaymentMethod, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelSubTotal, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelTax, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelTotal, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(orderNowBtn, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(labelPaymentOption, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(discountTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(subTotalTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(taxTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(totalTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(couponTV, FontsHelper.fontRegular);

        Intent intent =new Intent(context,OrderPlacedActivity.class);

        labelPayment.setOnClickListener(v ->
        {
            try {
                showImageDialog();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        });
        //go back to cart
        backToCartButton.setOnClickListener(view -> {
            try {
                goBack();
            }
            catch (Exception e){
                e.printStackTrace();
            }
        });
        fontsHelper = new FontsHelper(context);

        //on order now click
        orderNowBtn.setOnClickListener(view -> {
            try {
                //check from shared preference whether location is live or not
                boolean ALLOW_KIOSK_ORDER = getSharedPreferences("kiosk", MODE_PRIVATE).getBoolean("AllowKioskOrder", true);
                // This is evaluated before the min-max check below, so a parse failure in the
                // service limits is thrown from here and caught by the outer catch.
                boolean isIgnorePaymentMethod = isIgnorePaymentMethod();
                //if not allowed kiosk order
                if (!ALLOW_KIOSK_ORDER) {
                    //showing warning dialog
                    showWarningTextDialog("Kiosk ordering is unavailable at this moment.");
                    return;
                }
                //check whether order min-max order validation
                if (!checkMinMaxOrderValidation())
                    return;
                // On this branch, an unnamed, logged-out guest is sent to the coupon prompt
                // instead of ordering.
                if (ConstantVariables.is_TALDEDEX && !checkIfUserEnteredNameOrLoggedIn()) {

                  openCouponPrompt();
                    return;
                }
                //this condition is only applicable when user order total is zero after applying the discount.
                if (!isIgnorePaymentMethod) {
                    //if no payment is selected
                    if (paymentTypesRecyclerAdapter.selectedPayment == null) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "Please select payment method");
                        return;
                    }
                    //if payment type list is null
                    if (paymentTypesRecyclerAdapter.getList() == null) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "Please select payment method");
                        return;
                    }
                    //if payment type list is empty
                    if (paymentTypesRecyclerAdapter.getList().isEmpty()) {
                        //toast dialog
                        Helper.showToastKiosk(PaymentActivity.this, "No payment methods are available at the moment.");
                        return;
                    }
                    //check if user select star or credit card, and there is no internet
                    if ((paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC")
                            || paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR")) && !InternetConnectionCheckerService.IS_INTERNET_AVAILABLE) {
                        //showing toast
                        Helper.showToastKiosk(PaymentActivity.this, "Please check internet connection!");
                        return;
                    }
                }
                // Any exception from the offer checks is swallowed and the order goes on. Only an
                // explicit false from checkOffersValid stops it.
                try {
                    //check if any offer is valid or not
                    if (!checkOffersValid())
                        return;
                }
                catch (Exception e){

                }

                // USB permission is requested before the printer check so the printer can be
                // reached when the order is placed.
                PrinterActivity.checkAndRequestUsbPermission(this);
                //if all validation passes then placing the order
                checkIsAnyPrinterIssueAndPlaceOrder(true, true, false, 0);

            }
            catch (Exception e){
                e.printStackTrace();
            }
        });
        userIcon.setOnClickListener(v -> {
            try {
                // The popup depends on login state: the login menu for guests, the logout menu for
                // signed-in users.
                if(ConstantVariables.currentLoggedInUserData == null){
                    showLoginPopupMenu(v);
                }
                else{
                    showLogoutPopupMenu(v);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

        });

        // Whenever the fullscreen flag is cleared, for example by a swipe from the edge, the
        // system bars are hidden again.
        decorView.setOnSystemUiVisibilityChangeListener
                (visibility -> {
                    // Detect when the system UI is showing
                    if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                        // Hide the UI again
                        hideSystemUI();
                    }
                });
        hideSystemUI();
        internetConnectionIndicator = LayoutInflater.from(this).inflate(R.layout.internet_connection, null);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        // The indicator layout is laid over the whole screen, above the payment content. It is
        // attached before the findViewById lookup below runs.
        addContentView(internetConnectionIndicator, layoutParams);

        connectionStatusIndicator = findViewById(R.id.connection_status_indicator);
        ConnectionHelper.setConnectivityListener(this, this);
        // Check internet connection status initially
        boolean isConnected = ConnectionHelper.isInternetConnected(this);
        updateConnectionStatus(isConnected);

        startAnimationOnLoad();
        if(ConstantVariables.is_TALDEDEX){

            if(ConstantVariables.currentLoggedInUserData == null){

                hideSystemUI(getWindow().getDecorView());
                openCouponPrompt();
                Handler handler = new Handler();
                // The voice prompt plays 500 ms after the coupon prompt is opened.
                handler.postDelayed(() -> {
                    playLoginNowVoice();

                }, 500);


            }
            else {
                // The coupon list opens automatically only when no coupon amount is applied,
                // meaning the amount is exactly 0.
                if(ConstantVariables.cartModelG.getCouponAmt()==0) {
                    showCouponList();
                }
            }
        }
        else{
            userIcon.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
        }
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            // This is the same printer check as the order button, with the first two flags false.
            // It is deferred 1500 ms after creation.
            checkIsAnyPrinterIssueAndPlaceOrder(false, false, false, 0);

        }, 1500);

        couponLayout.setOnClickListener(view -> {

            try {
                if(ConstantVariables.currentLoggedInUserData == null){

                    // The login result returns under request code 311 (ORDER_PLACES_SCREEN).
                    startActivityForResult(new Intent(PaymentActivity.this, UserLoginActivity.class), ORDER_PLACES_SCREEN);
                }
                else{
                    // A nonzero coupon amount makes this layout act as a remove button. Otherwise
                    // it opens the list.
                    if(ConstantVariables.cartModelG.getCouponAmt() != 0){
                        removeCoupon();
                    }
                    else{
                        showCouponList();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        registerServiceBroadcast();
        resetTimer();
        PrinterActivity.checkAndRequestUsbPermission(this);
        // This is a new local animation, separate from the field loaded earlier. It fades alpha
        // from 0.5 to 1.0 over 700 ms, then reverses, giving a 1.4 s blink that never stops.
        Animation splashEffectAnimation=new AlphaAnimation(0.5f, 1.0f);
        splashEffectAnimation.setDuration(700);
        // Make the animation repeat indefinitely
        splashEffectAnimation.setRepeatMode(Animation.REVERSE);
        splashEffectAnimation.setRepeatCount(Animation.INFINITE);
        labelStarPaymentDiscount.startAnimation(splashEffectAnimation);

    }

    /**
     * Checks whether the order satisfies the minimum and maximum order amount validations.
     * Shows warnings if the order falls outside the allowed range for the selected service type.
     * @return true if order is within min-max range or validation passed, false otherwise.
     */
    private boolean checkMinMaxOrderValidation() {
        // If orderTypeId is 0 or below, or no service has that id, the order passes unchecked.
        if (ConstantVariables.cartModelG.orderTypeId > 0) {
            List<LocationModel.Services> services = ConstantVariables.locationModelG.getServices();
            boolean flagMatchServiceid = false;
            int serviceIndexNo = -1;
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getId() == ConstantVariables.cartModelG.orderTypeId) {
                    flagMatchServiceid = true;
                    serviceIndexNo=i;
                    break;
                }
            }
            if (flagMatchServiceid) {
                // The limits are stored as strings. A null or non-numeric value throws and aborts
                // the order-button handler. The comparison is strict, so a subtotal equal to the
                // minimum passes. For example, with a minimum of "10", 9.99 is rejected and 10.00
                // passes.
                double minOrder = Double.parseDouble(services.get(serviceIndexNo).getMinOrder());
                //check whether order cost is must be more than minimum order amount
                if (minOrder > ConstantVariables.cartModelG.subtotal) {
                    //This order cost is must be more than x dollars (x is min order amount)
                    showWarningTextDialog("Order Cost Must be More Than " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(minOrder));
                    return false;
                }

                double maxOrder = Double.parseDouble(services.get(serviceIndexNo).getMaxOrder());
                //check whether order cost is must be less than the maximum order amount
                if (maxOrder < ConstantVariables.cartModelG.subtotal) {
                   //This order cost is must be less than x dollars (x is max order amount)
                    showWarningTextDialog("Order Cost Must be Less Than " + ConstantVariables.LOCATION_CURRENCY+Helper.getTwoDecimalDouble(maxOrder));
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Checks whether the order satisfies the minimum order amount validation
     * for the selected service type, without showing any warning.
     * @return true if order is above or equal to min order amount or validation passed, false otherwise.
     */
    private boolean checkMinOrderValidation() {
        if (ConstantVariables.cartModelG.orderTypeId > 0) {
            List<LocationModel.Services> services = ConstantVariables.locationModelG.getServices();
            boolean flagMatchServiceid = false;
            int serviceIndexNo = -1;
            for (int i = 0; i < services.size(); i++) {
                if (services.get(i).getId() == ConstantVariables.cartModelG.orderTypeId) {
                    flagMatchServiceid = true;
                    serviceIndexNo=i;
                    break;
                }
            }
            if (flagMatchServiceid) {
                double minOrder = Double.parseDouble(services.get(serviceIndexNo).getMinOrder());
                if (minOrder > ConstantVariables.cartModelG.subtotal) {
                    String t = "Order Cost Must be More Than " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(minOrder);
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkIfUserEnteredNameOrLoggedIn() {
        boolean status=true;

        try {
            if(ConstantVariables.currentLoggedInUserData==null) {
                // Any exception here, such as a null first name, leaves status true, so the guest
                // is treated as named.
                if (ConstantVariables.cartModelG.getfName().trim().isEmpty()) {
                    status = false;
                }
            }

        }
        catch (Exception e){

        }

        return status;
    }


    /**
     * Checks whether the payment method should be ignored for the current order.
     * <p>
     * This is true only if:
     * <ul>
     *   <li>The total amount after discount/coupon is 0</li>
     *   <li>Minimum order validation passes</li>
     * </ul>
     */
    public boolean isIgnorePaymentMethod() {
        // Payment checks are skipped only when the total is exactly 0 and the minimum order still
        // holds. For example, a 10.00 subtotal with a 10.00 coupon gives a total of 0, so no
        // payment method is needed. The minimum check shows no dialog, so calling it here has no
        // visible effect.
        return ConstantVariables.cartModelG.getTotalAmount() == 0 && checkMinOrderValidation();
    }

    /**
     * Checks whether any applied offer conditions are violated.
     * Validates best discount, coupon, and discount-coupon conditions.
     *
     * Returns true if all conditions are satisfied, otherwise shows a dialog and returns false.
     */
    public boolean checkOffersValid() {
        //specialItem is item which has special offer with name, discount allowed, coupon allowed
        CartModel.ItemListCart specialItem = null;
        //check if any items has special offer or not
        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            // Only the first cart item that has a special offer is checked. Special offers on
            // later items are ignored.
            if (ConstantVariables.cartModelG.getItemList().get(i).getSpecialOffer() != null) {
                specialItem = ConstantVariables.cartModelG.getItemList().get(i);
                break;

            }
        }
        boolean isDiscount = false;
        LocationModel.Discounts disc = null;
        //Check if any kind of discount has applied on the order or not.
        if (ConstantVariables.cartModelG.getDiscountDetails() != null) {
            disc = ConstantVariables.cartModelG.getDiscountDetails();
            isDiscount = true;
        }
        boolean isCoupon = false;
        CartModel.CartCoupons coupon = null;
        //coupon check
        if (ConstantVariables.cartModelG.getCouponDetails() != null) {
            coupon = ConstantVariables.cartModelG.getCouponDetails();
            isCoupon = true;
        }
        //this condition to check whether order contain special item and contain special offer and also discount applied
        //and discount is not allowed with special item then show the dialog
        if (specialItem != null && isDiscount && specialItem.getSpecialOffer().AllowDiscount!=null
                &&specialItem.getSpecialOffer().AllowDiscount.equalsIgnoreCase("f")) {
            showAllDiscounts(specialItem, disc, coupon, 1);
            return false;
        }
        //this condition to check whether order contain special item and contain special offer and also coupon applied
        //and coupon is not allowed with special item then show the dialog
        else if (specialItem != null && isCoupon && specialItem.getSpecialOffer().AllowCoupon!=null
                &&specialItem.getSpecialOffer().AllowCoupon.equalsIgnoreCase("f")) {
            showAllDiscounts(specialItem, disc, coupon, 2);


            return false;
        }
        //when both discount and coupon applied and it is not allowed so then showing the dialog
        else if (isDiscount && isCoupon && disc.getCoupon().equals("F")) {
            showAllDiscounts(specialItem, disc, coupon,3);
            return false;
        }

        return true;
    }



    /**
     * Displays the receipt image in a custom dialog (debug mode only).
     * Generates the receipt bitmap, sets it to an ImageView,
     * applies themed colors, and allows the dialog to be dismissed.
     */
    public void showImageDialog() {

        Dialog dialog = new Dialog(context);

            int screenWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            int screenHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
            // The window size is set to wrap content before the content view is attached.
            dialog.getWindow().setLayout(screenWidth, screenHeight);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();

            // Apply animation
            layoutParams.windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LayoutInflater inflater = LayoutInflater.from(context);

            @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.image_dialog, null);
            dialog.setContentView(dialogView);
        // The last argument is passed as true.
        Bitmap  receiptBitmap = MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, ConstantVariables.currentLoggedInUserData, true);
            // Set OK button click action
            LinearLayout okBtn = dialogView.findViewById(R.id.okBtn);
            ImageView imageOfDialog =dialogView.findViewById(R.id.imageOfDialog);
            imageOfDialog.setImageBitmap(receiptBitmap);
            okBtn.setBackgroundColor(Color.parseColor(PaymentActivity.this.deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
            okBtn.setOnClickListener((v) -> {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });

            // The receipt bitmap is always built, but the dialog is shown only in debug mode.
            if (ConstantVariables.isDebugMode) {
                dialog.show();
            }

    }

}
