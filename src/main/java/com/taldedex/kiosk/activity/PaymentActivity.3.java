package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CouponListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.UserLogoutHelper;
import com.taldedex.kiosk.helper.VoicePromptHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {
    /**
     * Static, so the last entered name outlives this activity instance and is shared by all of
     * them.
     */
    public static String enteredUSerName = "";
    Context context;
    RecyclerView paymentsRecyclerView;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    int ORDER_PLACES_SCREEN = 311;
    FontsHelper fontsHelper;
    public TextView userNamePayment;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Dialog dialogCoupons;

    private void setPaymentTypeListAdapter() throws ParseException {
        ArrayList<LocationModel.PaymentTypes> paymentTypes = this.getKioskPaymentTypes();
        this.paymentTypesRecyclerAdapter = new PaymentTypesRecyclerAdapter(paymentTypes, this.context, this);
        // Span count 1, orientation 1 (RecyclerView.VERTICAL) and no reversal give a single
        // vertical column in list order.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this.context, 1, 1, false);
        this.paymentsRecyclerView.setLayoutManager(layoutManager);
        this.paymentsRecyclerView.setAdapter(this.paymentTypesRecyclerAdapter);

        paymentsRecyclerView.setNestedScrollingEnabled(false);
        // Passing true makes both animations share one interpolator, so the slide and the fade
        // stay in step.
        AnimationSet animSet = new AnimationSet(true);
        Animation slideInLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animSet.addAnimation(slideInLeftAnimation);
        animSet.addAnimation(fadeInAnimation);
        LayoutAnimationController controller = new LayoutAnimationController(animSet);
        this.paymentsRecyclerView.setLayoutAnimation(controller);
        // The layout animation runs on each child at the next layout pass.
        paymentsRecyclerView.scheduleLayoutAnimation();
        // With exactly one payment option it is preselected and written to the cart, so checkout
        // can proceed without a tap. notifyDataSetChanged redraws the row as selected.
        if (paymentTypes.size() == 1) {
            this.paymentTypesRecyclerAdapter.selectedPayment = paymentTypes.get(0);

            ConstantVariables.cartModelG.paymentMethodType = this.paymentTypesRecyclerAdapter.selectedPayment.getType();
            this.paymentTypesRecyclerAdapter.notifyDataSetChanged();


        }
        int serviceTypeG = ConstantVariables.selectedServiceTypeG.getId();


        SharedPreferences preferences = this.context.getSharedPreferences("kiosk", 0);
        String locationCurrentDate = preferences.getString("locationCurrentDate", "");


        ArrayList<LocationModel.Discounts> discounts = new ArrayList<>();
        discounts = ConstantVariables.locationModelG.getDiscounts();
        ConstantVariables.locationModelG.setDiscounts(discounts);
        Log.d("discount array list", discounts.toString());
        for (int i = 0; i < discounts.size(); i++) {
            LocationModel.Discounts Dis = discounts.get(i);
            LocationModel.Discounts.Lookup lookup = Dis.getLookup();
            String lookupName = "";
            if (lookup.getLookupName() != null) {
                lookupName = lookup.getLookupName();
                if (lookupName.contains("Payment")) {

                }
            }

            ArrayList<LocationModel.Discounts.PaymentType> paymentTypesL = Dis.getPaymentTypes();


            // A discount with no payment types is logged as "null" instead of being iterated.
            if (Dis.getPaymentTypes() != null) {
                Log.d("payment types", Dis.getPaymentTypes().toString());
                for (int j = 0; j < paymentTypesL.size(); j++) {
                    LocationModel.Discounts.PaymentType pt = paymentTypesL.get(j);
                    Log.d("payment type pt", pt.getName());
                    Log.d("payment type pt", String.valueOf(pt.getId()));

                }
            } else {
                Log.d("payment types", "null");
            }


        }


    }

    /**
     * Returns 0.0 unless some discount meets all three conditions: subtotal at or above its
     * MinAmt, a lookup name containing "Payment", and a payment type with id 25 or 19. If several
     * discounts qualify, the last one's amount replaces the earlier ones rather than adding to
     * them.
     */
    public  Double getStarDiscountAmount() {
        Double sAmt=0.0;

        ArrayList<LocationModel.Discounts> discounts = new ArrayList<>();
        discounts = ConstantVariables.locationModelG.getDiscounts();
        try {
            for (int i = 0; i < discounts.size(); i++) {

                LocationModel.Discounts Dis = discounts.get(i);
                double subTotal = ConstantVariables.cartModelG.subtotal;

                LocationModel.Discounts.Lookup lookup = Dis.getLookup();
                double minAmt = Dis.MinAmt;

                // The minimum is inclusive: with subtotal 50.0 and MinAmt 50.0 the discount still
                // applies.
                if (subTotal >= minAmt) {
                    String lookupName = "";
                    if (lookup.getLookupName() != null) {
                        lookupName = lookup.getLookupName();
                        if (lookupName.contains("Payment")) {

                            ArrayList<LocationModel.Discounts.PaymentType> paymentTypesL = Dis.getPaymentTypes();
                            if (Dis.getPaymentTypes() != null) {
                                Log.d("payment types", Dis.getPaymentTypes().toString());
                                for (int j = 0; j < paymentTypesL.size(); j++) {
                                    LocationModel.Discounts.PaymentType pt = paymentTypesL.get(j);
                                    Log.d("payment type pt", pt.getName());
                                    if (pt.getId()==25 || pt.getId()==19) {
                                        sAmt=CartHelper.calStarDiscAmt(Dis);
                                    }

                                }
                            } else {
                                Log.d("payment types", "null");
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return sAmt;
    }

    /**
     * Builds the options in a fixed order: STAR, then CC, then "$$". Each type appears at most
     * once, taken from the first matching location entry, and only if its id is also among the
     * selected service's payment ids. The result is empty when nothing matches.
     */
    public ArrayList<LocationModel.PaymentTypes> getKioskPaymentTypes() {
        ArrayList<LocationModel.PaymentTypes> paymentTypes = new ArrayList<>();
        ArrayList<LocationModel.Services.Payment> servicePaymentTypes = new ArrayList<>();
        paymentTypes = ConstantVariables.locationModelG.getPaymentTypes();

        servicePaymentTypes = ConstantVariables.selectedServiceTypeG.getPayment();

        ArrayList<Integer> servicePaymentTypesIds = new ArrayList<>();
        for (int i = 0; i < servicePaymentTypes.size(); i++) {
            servicePaymentTypesIds.add(servicePaymentTypes.get(i).getId());
        }
        ArrayList<LocationModel.PaymentTypes> paymentTypesAvalble = new ArrayList<>();
        // STAR and CC are offered only when Helper.isDorterioAvailable is true. "$$" does not depend
        // on it.
        if (Helper.isDorterioAvailable(this.context)) {
            for (int j = 0; j < paymentTypes.size(); j++) {
                // Type names are matched case-insensitively.
                if (paymentTypes.get(j).getType().equalsIgnoreCase("STAR") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                    paymentTypesAvalble.add(paymentTypes.get(j));
                    break;
                }
            }
        }
        if (Helper.isDorterioAvailable(this.context)) {
            for (int j = 0; j < paymentTypes.size(); j++) {
                if (paymentTypes.get(j).getType().equalsIgnoreCase("CC") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                    paymentTypesAvalble.add(paymentTypes.get(j));
                    break;
                }
            }
        }


        for (int j = 0; j < paymentTypes.size(); j++) {
            if (paymentTypes.get(j).getType().equalsIgnoreCase("$$") && servicePaymentTypesIds.contains(paymentTypes.get(j).getId())) {
                paymentTypesAvalble.add(paymentTypes.get(j));
                break;
            }
        }


        for (int i = 0; i < paymentTypesAvalble.size(); i++) {
            Log.d("msg", "########payment types avail: type: " + paymentTypesAvalble.get(i).getType() + "  id: " + paymentTypesAvalble.get(i).getId() + "  name: " + paymentTypesAvalble.get(i).getName());
        }
        return paymentTypesAvalble;
    }

    /**
     * True only when Helper.isDorterioAvailable passes and the given list has a STAR entry. A null
     * list or any exception gives false.
     */
    public boolean getISMltrySTARAvail(ArrayList<LocationModel.PaymentTypes> paymentTypes) {
        boolean isMIL = false;

        try {
            if (Helper.isDorterioAvailable(this.context)) {
                for (int j = 0; j < paymentTypes.size(); j++) {
                    if (paymentTypes.get(j).getType().equalsIgnoreCase("STAR")) {
                        isMIL = true;
                        break;
                    }
                }

            }
        } catch (Exception e) {

        }
        return isMIL;
    }

    private void showLogoutPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.user_profile_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return handleMenuItemClick(item);

            }
        });

        popupMenu.show();
    }

    /**
     * The system bars are hidden before and after showing the popup because opening it can bring
     * them back. The listener re-hides them whenever the fullscreen flag is cleared. It stays on
     * the decor view after the menu closes and replaces any earlier listener.
     */
    private void showLoginPopupMenu(View view) {
        hideSystemUI();
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.user_profile_menus, popupMenu.getMenu());
        final View decorView = getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {

            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                // UI is visible, hide it
                hideSystemUI();
            }
        });
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent = new Intent(PaymentActivity.this, UserLoginActivity.class);
                // The same request code (311) is used for both login launches on this screen.
                startActivityForResult(intent, ORDER_PLACES_SCREEN);

                return true;


            }
        });

        popupMenu.show();
        hideSystemUI();
    }

    /**
     * Returning false for other ids leaves the click unhandled by this listener.
     */
    private boolean handleMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_logout) {

            UserLogoutHelper userLogoutHelper = new UserLogoutHelper(context);
            userLogoutHelper.logOut();
            // clear user name
            userNamePayment.setText("");

            return true;
        }

        return false;
    }

    public void playLoginNowVoice() {
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.LoginNow_voice);
    }

    public void playCouponAddedVoice() {
        VoicePromptHelper voicePromptHelper = new VoicePromptHelper(context);
        voicePromptHelper.playVoice(VoicePromptHelper.CouponAdded_voice);
    }

    /**
     * The cart name is cleared first, so the cart holds no name until Save is pressed. The dialog
     * cannot be cancelled, so it closes only on a name that passes isValidName.
     */
    public void getUserName() {
        ConstantVariables.cartModelG.setfName("");
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        Dialog askUserName = new Dialog(this.context);
        askUserName.setContentView(R.layout.dialog_get_user_name);
        askUserName.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        askUserName.setCancelable(false);
        askUserName.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        // Eight values are x/y radius pairs for top-left, top-right, bottom-right and bottom-left,
        // so all four corners get a 30px radius.
        float[] topCorners1 = {30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f};
        drawable.setCornerRadii(topCorners1);
        askUserName.getWindow().setBackgroundDrawable(drawable);

        TextView labelEnterName = askUserName.findViewById(R.id.labelEnterName);
        LinearLayout confirmBtn = askUserName.findViewById(R.id.nextBtn);
        TextView confirmBtnText = askUserName.findViewById(R.id.nextBtnText);
        EditText editTextUserName = askUserName.findViewById(R.id.editTextUserName);

        // Disabling long-click and selection keeps the copy/paste toolbar from appearing on the
        // kiosk.
        editTextUserName.setLongClickable(false);
        editTextUserName.setTextIsSelectable(false);

        labelEnterName.setText("Please enter a name for this order");
        confirmBtnText.setText("SAVE");
        confirmBtnText.setTextColor(this.context.getResources().getColor(R.color.white));
        labelEnterName.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));


        this.fontsHelper = new FontsHelper(this);
        this.fontsHelper.applyFontsToTextView(labelEnterName, this.fontsHelper.fontRegular);

        this.fontsHelper.applyFontsToTextView(confirmBtnText, this.fontsHelper.fontRegular);

        // The label and its container get the same handler so a tap on either one saves the name.
        confirmBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    enteredUSerName = editTextUserName.getText().toString();

                    boolean isValid = isValidName(enteredUSerName);
                    Log.d("is valid name ", String.valueOf(isValid));
                    if (!isValid) {
                        Helper.showToastKiosk(context, "please enter valid name");
                    } else {
                        askUserName.dismiss();

                    }
                    // The typed text is stored in the cart even when validation fails. The dialog
                    // stays open until the input is valid.
                    ConstantVariables.cartModelG.setfName(enteredUSerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    enteredUSerName = editTextUserName.getText().toString();

                    boolean isValid = isValidName(enteredUSerName);
                    Log.d("is valid name ", String.valueOf(isValid));
                    if (!isValid) {
                        Helper.showToastKiosk(context, "please enter valid name");
                    } else {
                        askUserName.dismiss();

                    }
                    ConstantVariables.cartModelG.setfName(enteredUSerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        editTextUserName.requestFocus();
        // The bars are hidden on the dialog's own window before show(), because the dialog window
        // would otherwise display them.
        hideSystemUI(askUserName.getWindow().getDecorView());
        askUserName.show();
        DialogTouchListener.attach(askUserName, this);
    }

    /**
     * SKIP leads to the name prompt; LOGIN opens the login screen instead.
     */
    private void openCouponPrompt() {

        this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        Dialog dialogWarning = new Dialog(this.context);
        dialogWarning.setContentView(R.layout.dialog_coupon_prompt);
        dialogWarning.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarning.setCancelable(false);
        dialogWarning.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        float[] topCorners1 = {30f, 30f, 30f, 30f, 30f, 30f, 30f, 30f};
        drawable.setCornerRadii(topCorners1);
        dialogWarning.getWindow().setBackgroundDrawable(drawable);

        TextView titleText = dialogWarning.findViewById(R.id.titleText);
        TextView errorText = dialogWarning.findViewById(R.id.errorText);
        LinearLayout rejectBtn = dialogWarning.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialogWarning.findViewById(R.id.confirmBtn);
        TextView rejectBtnText = dialogWarning.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialogWarning.findViewById(R.id.confirmBtnText);

        titleText.setText("Login now to find your coupons and earn points.");
        errorText.setText("");
        rejectBtnText.setText("SKIP");
        confirmBtnText.setText("LOGIN");

        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(this.context.getResources().getColor(R.color.white));
        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));


        this.fontsHelper = new FontsHelper(this);
        this.fontsHelper.applyFontsToTextView(titleText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(errorText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(rejectBtnText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(confirmBtnText, this.fontsHelper.fontRegular);
        // The label and its container share the same action so the whole button area responds.
        rejectBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    getUserName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    getUserName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialogWarning.dismiss();
                    Intent intent = new Intent(PaymentActivity.this, UserLoginActivity.class);
                    startActivityForResult(intent, ORDER_PLACES_SCREEN);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);
        hideSystemUI(dialogWarning.getWindow().getDecorView());
        dialogWarning.show();


        DialogTouchListener.attach(dialogWarning, PaymentActivity.this);


    }

    public void showCouponList() {


        // The dialog is kept in a field so the close handlers can dismiss it. Since it cannot be
        // cancelled, the close button is the only way out.
        this.dialogCoupons = new BottomSheetDialog(PaymentActivity.this.context);
        dialogCoupons.setContentView(R.layout.dialog_coupon_list);
        dialogCoupons.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogCoupons.setCancelable(false);
        dialogCoupons.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // A transparent window background lets the layout's own shape show through.
        dialogCoupons.getWindow().setBackgroundDrawableResource(android.R.color.transparent);


        RecyclerView couponRecyclerView = dialogCoupons.findViewById(R.id.recyclerViewCoupons);
        LinearLayout rejectBtn = dialogCoupons.findViewById(R.id.rejectBtn);
        TextView titleText = dialogCoupons.findViewById(R.id.titleText);
        TextView rejectBtnText = dialogCoupons.findViewById(R.id.rejectBtnText);
        LinearLayout searchCoupon = dialogCoupons.findViewById(R.id.searchCoupon);
        EditText searchCouponET = dialogCoupons.findViewById(R.id.searchCouponET);
        MaterialButton searchCouponBtn = dialogCoupons.findViewById(R.id.searchCouponBtn);

        // Every key press resets the idle timer. Returning false lets the key still reach the text
        // field.
        searchCouponET.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key input counts as activity for the idle timer
                resetTimer();
                return false; // Let the keyboard event continue to be processed
            }
        });
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        couponDataModels = getSortedCoupons();

        CouponListRecyclerAdapter couponListRecyclerAdapter = new CouponListRecyclerAdapter(couponDataModels, PaymentActivity.this.context, PaymentActivity.this);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(PaymentActivity.this.context, 1, 1, false);
        couponRecyclerView.setLayoutManager(layoutManager);
        couponRecyclerView.setItemAnimator(new DefaultItemAnimator());
        couponRecyclerView.setAdapter(couponListRecyclerAdapter);


        this.fontsHelper = new FontsHelper(this.context);
        this.fontsHelper.applyFontsToTextView(titleText, this.fontsHelper.fontRegular);

        this.fontsHelper.applyFontsToTextView(rejectBtnText, this.fontsHelper.fontRegular);
        this.fontsHelper.applyFontsToTextView(searchCouponBtn, this.fontsHelper.fontRegular);

        this.deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(this.context);
        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        searchCouponBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogCoupons.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        searchCouponBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The code is trimmed first, so input made only of spaces counts as empty and
                    // no search is run.
                    String cpnCode = searchCouponET.getText().toString().trim();
                    if (cpnCode.isEmpty()) {
                        Helper.showToastKiosk(context, "Pleaser enter coupon code");
                        return;
                    }
                    searchCoupon(cpnCode);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rejectBtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialogCoupons.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        hideSystemUI(dialogCoupons.getWindow().getDecorView());
        DialogTouchListener.attach(dialogCoupons, PaymentActivity.this);
        dialogCoupons.show();
        DialogTouchListener.attach(dialogCoupons, PaymentActivity.this);


    }


    /**
     * Returns "" when the coupon passes every check. The checks run as expiry, then minimum order,
     * then usage count, and each failure overwrites the message. So the last failing check wins:
     * "Coupon Used" beats the amount message, which beats "Coupon Expired". An exception stops the
     * checks and returns whatever message was set up to that point.
     */
    private String getSearchCouponValidationMessage(CouponDataModel couponData) {
        String errorMessage = "";
        try {
            String expDate = couponData.getExpDate();
            SharedPreferences preferences = this.context.getSharedPreferences("kiosk", 0);
            String currentDate = preferences.getString("locationCurrentDate", "");
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
            // A missing or malformed "locationCurrentDate" makes parse throw ParseException.
            // Control then jumps to the catch, so the minimum-amount and usage checks never run
            // and "" is returned.
            Date currentDt = dateFormat.parse(currentDate);
            Date expDt = dateFormat.parse(expDate);
            if (currentDt != null && expDt != null) {
                // Only a current date strictly after the expiry date counts as expired. An exactly
                // equal timestamp passes.
                if (currentDt.after(expDt)) {


                    // return expired msg
                    errorMessage = "Coupon Expired";

                } else if (currentDt.before(expDt)) {

                    // not expired, no message

                }
            }
            double subTotal = 0.0;
            // A null or non-numeric minimum order amount throws here. The method then returns at
            // most the expiry message.
            subTotal = Double.parseDouble(couponData.getMinOrderAmt());
            double cartSubtotal = 0.0;
            // The threshold is compared against the total amount plus the coupon amount, not
            // against the cart subtotal field.
            cartSubtotal = ConstantVariables.cartModelG.getTotalAmount() + ConstantVariables.cartModelG.getCouponAmt();
            // Example: minimum 25.00, total 18.50 and coupon amount 2.00 give 20.50, so amtFr is
            // 4.50 and the message asks for 4.50 more in LOCATION_CURRENCY. Equal amounts pass
            // because the test is strict.
            if (subTotal > cartSubtotal) {
                double amtFr = subTotal - cartSubtotal;
                errorMessage = "Add items worth " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(amtFr) + " more to unlock";
            }

            // A count of zero or below marks the coupon as used up.
            if (couponData.getUsageCountLeft() <= 0) {

                errorMessage = "Coupon Used";

            }


        } catch (Exception e) {

        }

        return errorMessage;
    }


}
