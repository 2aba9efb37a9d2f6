package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.LocationModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.services.InternetConnectionCheckerService;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.button.MaterialButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {

    /**
     * Gates stopping the no-internet voice from the OK button of both warning dialogs.
     */
    private boolean mIsForeground;
    MaterialButton orderNowBtn;
    LinearLayout topLayout;
    NoInternetVoiceHelper noInternetVoiceHelper;
    FontsHelper fontsHelper;
    Dialog internetConnectionDialog;
    Dialog dialogCoupons;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    Context context;
    Dialog showDiscount;

 
    private void searchCoupon(String searchCouponCode) {
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        ArrayList<LocationModel.Coupons> couponDataModelsAvailable = ConstantVariables.locationModelG.getCoupons();


        ArrayList<LocationModel.Coupons> couponSpe = new ArrayList<>();
        ArrayList<LocationModel.Coupons> couponGen = new ArrayList<>();

        // Any type containing "Specific" counts as specific, but only the exact trimmed "Generic"
        // counts as generic. Coupons of any other type are never searched.
        for (int i = 0; i < couponDataModelsAvailable.size(); i++) {
            String cType = couponDataModelsAvailable.get(i).getCType().trim();
            Log.d("ctype", cType);
            if ((cType.contains("Specific"))) {
                couponSpe.add(couponDataModelsAvailable.get(i));
            }
            if (cType.equals("Generic")) {
                couponGen.add(couponDataModelsAvailable.get(i));
            }
        }

        Log.d("cpn specific out", couponSpe.toString());
        Log.d("cpn generic out", couponGen.toString());


        // Specific coupons are searched before Generic ones, so a code present in both lists
        // resolves to the Specific entry.
        for (int i = 0; i < couponSpe.size(); i++) {
            // An exception from one entry, such as a null code, skips only that entry and the
            // search moves on.
            try {
                LocationModel.Coupons couponsData = couponSpe.get(i);
                String couponCodeServer = couponSpe.get(i).getCouponCode().trim();
                // The server code is trimmed and compared case-insensitively. The search code is
                // used as passed, so surrounding spaces in it prevent a match.
                if (couponCodeServer.equalsIgnoreCase(searchCouponCode)) {
                    int id = couponsData.Id;
                    String startDate = couponsData.StartDate;
                    String eDate = couponsData.EndDate;
                    String description = couponsData.Description;
                    String couponCode = couponsData.CouponCode;
                    String type = couponsData.Type;
                    double discount = couponsData.Discount;
                    String presTax = couponsData.PreTax;
                    String min = couponsData.MinOrderAmt + "";
                    String ctype = couponsData.CType;

                    // Server coupons carry no customer fields here: usage count is fixed at 1, and
                    // name, status, active flag and image are empty strings.
                    CouponDataModel couponDataModel = new CouponDataModel(id, startDate, eDate, "", "", 1, "", description, couponCode, type, discount, presTax, "", min, "");
                    String errorMsg = getSearchCouponValidationMessage(couponDataModel);
                    if (!errorMsg.isEmpty()) {
                        Helper.showToastKiosk(context, errorMsg);
                    } else {
                        applyCoupon(couponDataModel, ctype);
                    }
                    // Returning on the first code match, valid or not, means a Specific coupon
                    // that fails validation hides a Generic coupon with the same code. If nothing
                    // matches, no message is shown at all.
                    return;
                }
            } catch (Exception e) {

            }
        }

        // Same steps as the Specific loop; keep both in step when changing either.
        for (int i = 0; i < couponGen.size(); i++) {
            try {
                LocationModel.Coupons couponsData = couponGen.get(i);
                String couponCodeServer = couponGen.get(i).getCouponCode().trim();
                if (couponCodeServer.equalsIgnoreCase(searchCouponCode)) {
                    int id = couponsData.Id;
                    String startDate = couponsData.StartDate;
                    String eDate = couponsData.EndDate;
                    String description = couponsData.Description;
                    String couponCode = couponsData.CouponCode;
                    String type = couponsData.Type;
                    double discount = couponsData.Discount;
                    String presTax = couponsData.PreTax;
                    String min = couponsData.MinOrderAmt + "";
                    String ctype = couponsData.CType;

                    CouponDataModel couponDataModel = new CouponDataModel(id, startDate, eDate, "", "", 1, "", description, couponCode, type, discount, presTax, "", min, "");
                    String errorMsg = getSearchCouponValidationMessage(couponDataModel);
                    if (!errorMsg.isEmpty()) {
                        Helper.showToastKiosk(context, errorMsg);
                    } else {
                        applyCoupon(couponDataModel, ctype);
                    }
                    return;
                }
            } catch (Exception e) {

            }
        }


    }


    /**
     * Returns the available coupons in a new list; ConstantVariables.couponDataModels itself is
     * neither changed nor reordered.
     */
    public ArrayList<CouponDataModel> getSortedCoupons() {
        ArrayList<CouponDataModel> couponDataModelsAvailable = ConstantVariables.couponDataModels;
        ArrayList<CouponDataModel> couponDataModels = new ArrayList<>();
        for (int i = 0; i < couponDataModelsAvailable.size(); i++) {
            try {
                // A coupon whose availability check throws is left out rather than failing the
                // whole list.
                boolean availableorG = Helper.isCouponAvailable(context, couponDataModelsAvailable.get(i));

                if (availableorG) {
                    couponDataModels.add(couponDataModelsAvailable.get(i));
                }
            } catch (Exception e) {

            }
        }

        Collections.sort(couponDataModels, new Comparator<CouponDataModel>() {
            @Override
            public int compare(CouponDataModel d1, CouponDataModel d2) {
                // Sorted by raw discount value, highest first, whatever the type, so a "$" and a
                // "%" coupon are compared on their numbers alone. Collections.sort is stable, so
                // equal discounts keep their source order.
                return Double.compare(d2.getDiscount(), d1.getDiscount());
            }
        });
        return couponDataModels;
    }

    /**
     * Replaces any coupon on the shared cart with this one, turns its discount into an amount and
     * refreshes the screen.
     */
    public void applyCoupon(CouponDataModel couponDataModel, String cType) {
        // The coupon picker may never have been created or may already be closed. A failed dismiss
        // is ignored so the coupon still applies.
        try {
            dialogCoupons.dismiss();
        } catch (Exception e) {

        }
        int custCouponId = couponDataModel.getCustCouponId();
        String issueDate = couponDataModel.getIssueDate();
        String expDate = couponDataModel.getExpDate();
        String useDate = couponDataModel.getUseDate();
        String status = couponDataModel.getStatus();
        int usageCountLeft = couponDataModel.getUsageCountLeft();
        String name = couponDataModel.getName();
        String description = couponDataModel.getDescription();
        String couponCode = couponDataModel.getCouponCode();
        String type = couponDataModel.getType();
        double discount = couponDataModel.getDiscount();
        String preTax = couponDataModel.getPreTax();
        String active = couponDataModel.getActive();
        String minOrderAmt = couponDataModel.getMinOrderAmt();
        String couponImage = couponDataModel.getCouponImage();

        CartModel.CartCoupons cartCoupons = new CartModel.CartCoupons(custCouponId, issueDate, expDate, useDate, status, usageCountLeft, name, description, couponCode, type, discount, preTax, active, minOrderAmt, couponImage, "", cType);

        //amount deduction
        if (type.equals("$")) {
            // flat amount, used as is
        } else if (type.equals("%")) {
            double totalAmt = ConstantVariables.cartModelG.getTotalAmount();
            // Percentage coupons use the cart total read before calculateCart runs: 10 on a total
            // of 50.00 gives 5.00. Any type other than "$" or "%" applies no discount.
            discount = discount * (totalAmt / 100.0);
        } else {
            discount = 0;
        }

        // Amount and details are stored before calculateCart so the recalculation sees the coupon.
        // setData and the adapter are refreshed after it so the screen shows the new totals.
        ConstantVariables.cartModelG.setCouponAmt(discount);
        ConstantVariables.cartModelG.setCouponDetails(cartCoupons);
        CartHelper.calculateCart();
        setData();
        setItemListAdapter();
        playCouponAddedVoice();

    }


    /**
     * type picks the conflicting pair: 1 is special item vs payment-type discount, 2 is special
     * item vs coupon, 3 is payment-type discount vs coupon. Only the two rows of that pair are
     * made visible here. itemListCart must be non-null for types 1 and 2, because the remove
     * handlers read its id; otherwise the click throws and is only logged.
     */
    public void showAllDiscounts(CartModel.ItemListCart itemListCart, LocationModel.Discounts discounts,  CartModel.CartCoupons cartCoupons, int type) {
        resetTimer();

        showDiscount = new Dialog(context);
        showDiscount.setContentView(R.layout.dialog_show_discount);
        showDiscount.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        showDiscount.setCancelable(false);
        showDiscount.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        showDiscount.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout rejectBtn = showDiscount.findViewById(R.id.rejectBtn);
        TextView titleText = showDiscount.findViewById(R.id.titleText);
        TextView rejectbtnText = showDiscount.findViewById(R.id.rejectBtnText);

        RelativeLayout specialItemDiscL = showDiscount.findViewById(R.id.specialItemDisc);
        RelativeLayout paymentTypedL = showDiscount.findViewById(R.id.paymentTypeDisc);
        TextView specialItemDiscTV = showDiscount.findViewById(R.id.specialItemDiscTV);
        RelativeLayout couponDiscL = showDiscount.findViewById(R.id.couponDisc);
        TextView couponDiscTV = showDiscount.findViewById(R.id.couponDiscTV);
        TextView paymentDiscTV = showDiscount.findViewById(R.id.paymentTypeDiscTV);
        TextView allDiscountTV = showDiscount.findViewById(R.id.discountMsg);

        String s = "Both of the following discounts cannot be applied at once. Please select any one of the two";
        allDiscountTV.setText(s);

        String s1 = "";
        if(itemListCart != null){
            String name = itemListCart.getName();
            if(itemListCart.getSpecialOffer()!= null ){
                s1 = "Keep special Item\n"+name;
            }else{
                s1 = "keep Cart Only";
            }
        }
        specialItemDiscTV.setText(s1);

        if(discounts != null){
            String discName = discounts.getLookup().getLookupName();
            String discVal = "";
            String discValS = discounts.getType();

            if (discValS.equals("%")) {
                // Payment-type discounts of type "%" are stored as a fraction, so 0.15 is shown as
                // "15.0%". Any other type is shown as the currency symbol followed by the value.
                // Either branch yields text, so the value is always appended to the name.
                discValS = discounts.getDisc() * 100.0 + "%";
            } else {
                discValS = ConstantVariables.locationModelG.getCurrencyDetail().getSymbol() + discounts.getDisc();
            }

            if (!discValS.isEmpty()) {
                discVal = " " + discValS;
                discName = discounts.getLookup().getLookupName() + "" + discVal;
            }

            paymentDiscTV.setText("Use Payment type discount\n"+discName);
        }

        String couponDiscVa = "";
        if(cartCoupons != null){
            couponDiscVa = cartCoupons.getName();
        }
        couponDiscTV.setText("apply coupon to get discount\n"+couponDiscVa);


        if (type == 1) {
            specialItemDiscL.setVisibility(View.VISIBLE);
            specialItemDiscTV.setVisibility(View.VISIBLE);
            paymentTypedL.setVisibility(View.VISIBLE);
            paymentDiscTV.setVisibility(View.VISIBLE);
        }

        if (type == 2) {
            specialItemDiscL.setVisibility(View.VISIBLE);
            specialItemDiscTV.setVisibility(View.VISIBLE);
            couponDiscL.setVisibility(View.VISIBLE);
            couponDiscTV.setVisibility(View.VISIBLE);
        }

        if (type == 3) {
            paymentTypedL.setVisibility(View.VISIBLE);
            paymentDiscTV.setVisibility(View.VISIBLE);
            couponDiscL.setVisibility(View.VISIBLE);
            couponDiscTV.setVisibility(View.VISIBLE);
        }


        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(specialItemDiscTV,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(paymentDiscTV,fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(titleText,fontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(allDiscountTV,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectbtnText,fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(couponDiscTV,fontsHelper.fontRegular);

        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        String titleTextColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
        // The location primary color must be a string Color.parseColor accepts, such as "#RRGGBB".
        // Otherwise this throws before the dialog is shown.
        titleText.setTextColor(Color.parseColor(titleTextColor));
        String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
        rejectBtn.setBackgroundColor(Color.parseColor(okButtonColor));



        specialItemDiscL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();

                    // Keeping the special item drops whichever discount conflicts with it: the
                    // payment-type discount for type 1, the coupon for type 2. This row is not
                    // made visible for type 3.
                    if(type == 1){
                        //remove only discount Details
                        ConstantVariables.cartModelG.setDiscountDetails(null);
                        CartHelper.setAllCalculations();
                        showDiscount.dismiss();
                    }
                    if(type == 2){
                        //Remove only coupon Details
                        ConstantVariables.cartModelG.setCouponDetails(null);
                        CartHelper.setAllCalculations();
                        showDiscount.dismiss();
                    }

                    setData();

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        paymentTypedL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try{
                    resetTimer();
                    if(type == 1){
                        // Only the first cart line with the same id is removed. Breaking right
                        // after the removal avoids reading shifted indexes.
                        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
                            if(ConstantVariables.cartModelG.getItemList().get(i).getId() == itemListCart.getId()){
                                ConstantVariables.cartModelG.getItemList().remove(i);
                                setItemListAdapter();
                                break;
                            }

                        }
                        CartHelper.setAllCalculations();
                    }

                    if(type == 3){
                        // remove coupon
                        ConstantVariables.cartModelG.setCouponDetails(null);
                        CartHelper.setAllCalculations();

                    }
                    setData();
                    showDiscount.dismiss();
                    // Removing the special item can empty the cart; in that case the screen is
                    // left.
                    if(ConstantVariables.cartModelG.getItemList().isEmpty()){
                        goBack();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        couponDiscL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();
                    // Keeping the coupon removes the special item for type 2, or the payment-type
                    // discount for type 3.
                    if(type == 2){
                        //remove the special item, keep coupon
                        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
                            if(ConstantVariables.cartModelG.getItemList().get(i).getId() == itemListCart.getId()){
                                ConstantVariables.cartModelG.getItemList().remove(i);
                                setItemListAdapter();
                                break;
                            }

                        }
                        CartHelper.setAllCalculations();
                    }

                    if(type == 3){
                        // Remove discount, keep coupon
                        ConstantVariables.cartModelG.setDiscountDetails(null);
                        CartHelper.setAllCalculations();

                    }
                    showDiscount.dismiss();
                    setData();
                    // Same empty-cart exit as the payment-type row.
                    if(ConstantVariables.cartModelG.getItemList().isEmpty()){
                        goBack();
                    }

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        // The listener sits on the text view, not on the rejectBtn layout. Only taps on the text
        // close the dialog, and they leave the cart unchanged.
        rejectbtnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    resetTimer();
                     showDiscount.dismiss();

                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        hideSystemUI(showDiscount.getWindow().getDecorView());
        DialogTouchListener.attach(showDiscount, this);
        showDiscount.show();
        DialogTouchListener.attach(showDiscount, this);
    }

    private void startAnimationOnLoad() {
        // TranslateAnimation offsets are pixels relative to the view's final place. The top layout
        // starts 200 left and 200 below, and the button starts 20 left and 200 below. Both settle
        // over 400 ms.
        Animation slideFromLeft = new TranslateAnimation(-200, 0, 200, 0);
        slideFromLeft.setDuration(400);
        topLayout.startAnimation(slideFromLeft);

        Animation slideFromRight = new TranslateAnimation(-20, 0, 200, 0);
        slideFromRight.setDuration(400);
        orderNowBtn.startAnimation(slideFromRight);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        updateConnectionStatus(isConnected);
    }

    /**
     * Reuses internetConnectionDialog, which must already exist. Any exception while building it
     * is swallowed and no dialog appears.
     */
    public void showInternetDialog(boolean isConnected) {
        try{
            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // When disconnected, an instance already on screen is closed here. It is shown again
            // below with the rebuilt content.
            if (!isConnected) {
                internetConnectionDialog.dismiss();
            }

            RecyclerView recyclerViewErrors = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);

            MaterialButton okBtn = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = internetConnectionDialog.findViewById(R.id.header_title);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
            okBtn.setBackgroundColor(Color.parseColor(okButtonColor));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle,fontsHelper.fontBold);
            headerTitle.setText("Warning\u203c\ufe0f");

            String okBtnText = "UNDERSTOOD";


            okBtn.setText(okBtnText);
            // The cancel button is hidden, so only the OK button closes this dialog.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors = new ArrayList<>();
            errors.add(new PlaceOrderResponseModel.ErrorInfo("No Internet Connection"));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                        // The voice is stopped only while this activity is in the foreground. The
                        // warning flag is cleared either way.
                        if (mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }

                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            // The counter instruction is listed first, then the connection error.
            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors2 = new ArrayList<>();
            errors2.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
            errors2.addAll(errors);

            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errors2, context,true);
            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

            View decorView = internetConnectionDialog.getWindow().getDecorView();
            hideSystemUI(decorView);
            internetConnectionDialog.show();
            DialogTouchListener.attach(internetConnectionDialog, this);
        }catch (Exception e){

        }

    }

    /**
     * Uses the same internetConnectionDialog as the no-internet warning, so whichever is called
     * last replaces the other's content. data is shown as the only message row, and any exception
     * is swallowed.
     */
    public void showWarningTextDialog(String data) {
        try{

            internetConnectionDialog.setContentView(R.layout.dialog_error_messages);
            internetConnectionDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            internetConnectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            internetConnectionDialog.setCancelable(false);
            internetConnectionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            RecyclerView recyclerViewErrors = internetConnectionDialog.findViewById(R.id.recyclerViewErrors);

            MaterialButton okBtn = internetConnectionDialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = internetConnectionDialog.findViewById(R.id.cancelBtn);
            TextView headerTitle = internetConnectionDialog.findViewById(R.id.header_title);

            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            String okButtonColor = deviceSettingsConfigurationModel.getLocationPrimaryColor();
            okBtn.setBackgroundColor(Color.parseColor(okButtonColor));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(okBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn,fontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(headerTitle,fontsHelper.fontBold);

            headerTitle.setText("Oops\u203c\ufe0f");

            String okBtnText = "UNDERSTOOD";


            okBtn.setText(okBtnText);
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });


            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors = new ArrayList<>();
            errors.add(new PlaceOrderResponseModel.ErrorInfo(data));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try{
                        resetTimer();
                        internetConnectionDialog.dismiss();
                        if (mIsForeground) {
                            noInternetVoiceHelper.stopVoice();
                        }

                        InternetConnectionCheckerService.isShowWarning = false;
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });

            ArrayList<PlaceOrderResponseModel.ErrorInfo> errors2 = new ArrayList<>();
            errors2.addAll(errors);

            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errors2, context,false);
            recyclerViewErrors.setLayoutManager(new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false));
            recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
            recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

            View decorView = internetConnectionDialog.getWindow().getDecorView();
            hideSystemUI(decorView);
            internetConnectionDialog.show();
            DialogTouchListener.attach(internetConnectionDialog, this);
        } catch (Exception e){

        }


    }


}
