package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.CartItemListRecyclerAdapter;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.caysn.autoreplyprint.AutoReplyPrint;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.jna.Pointer;
import java.util.ArrayList;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {
    Context context;
    public TextView subTotalTV, taxTV, totalTV, discountTV, restServiceChargeTV, userNamePayment;
    TextView couponTV, labelCoupon, labelStarPaymentDiscount, labelPaymentOption;
    RecyclerView recyclerViewPaymentItem;
    CartItemListRecyclerAdapter cartItemListRecyclerAdapter;
    Dialog dialogWarningRemoveItem;
    public TextView labelTax, labelRestServiceCharge, labelDiscount;
    ImageView myltStarBrandingIV, couponIc;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    LinearLayout couponLayout;
    RecyclerView paymentsRecyclerView;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    FontsHelper fontsHelper;
    public PrinterDBModel startprinter;
    public int startCurrentTryCount;
    public String startsettingStr;
    public boolean isPlaceOrderTemp;
    public boolean isShowConnectionSuccessTemp;
    MaterialButton orderNowBtn;
    FrameLayout overlayContainer;
    TextView removeCouponBtn;
    public static String NO_PRINTER_CONNECTED_MSG = "Set up a printer";
    View dashLineAboveCoupon;
    String milittryCardDiscMsg = "USE YOUR MILITARY STAR\u00AE CARD AND SAVE ";
    String milittryCardDiscMsg2 = "ON YOUR ORDER!";
    ProgressDialog progressDialogCheckingAnyIssue;
    Gson gson = new GsonBuilder().serializeNulls().create();
    private boolean mIsForeground;
    /**
     * This is the upper bound for non-Star printer retries in checkIsAnyPrinterIssueAndPlaceOrder.
     */
    int printerConnectionRetryCount;
    private final Communication.StatusCallback mStatusCallback;

    /**
     * When the global cart or its item list is null, an empty list is shown instead of failing.
     */
    public void setItemListAdapter() {
        ArrayList<CartModel.ItemListCart> itemListCarts = new ArrayList<>();
        try {
            if (ConstantVariables.cartModelG.getItemList() != null) {
                itemListCarts = ConstantVariables.cartModelG.getItemList();
            }
        } catch (Exception ex) {
        }
        cartItemListRecyclerAdapter = new CartItemListRecyclerAdapter(itemListCarts, context, this);
        GridLayoutManager layoutManagerVerticalAd = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerViewPaymentItem.setLayoutManager(layoutManagerVerticalAd);
        recyclerViewPaymentItem.setAdapter(cartItemListRecyclerAdapter);
        recyclerViewPaymentItem.setNestedScrollingEnabled(false);

        ////// Animation
        AnimationSet set = new AnimationSet(true);
        Animation animationSlideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        Animation animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        set.addAnimation(animationSlideIn);
        set.addAnimation(animationFadeIn);

        LayoutAnimationController controller = new LayoutAnimationController(set);
        recyclerViewPaymentItem.setLayoutAnimation(controller);
        recyclerViewPaymentItem.scheduleLayoutAnimation();
    }

    /**
     * Any earlier remove dialog is dismissed first so only one is on screen. The exception is
     * swallowed because the field is null before the first call.
     */
    public void removeItemDialog(int pos) {
        try {
            dialogWarningRemoveItem.dismiss();
        } catch (Exception e) {
        }
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        dialogWarningRemoveItem = new Dialog(context);
        dialogWarningRemoveItem.setContentView(R.layout.dialog_warning);
        dialogWarningRemoveItem.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWarningRemoveItem.setCancelable(false);
        dialogWarningRemoveItem.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        float[] corners = {30, 30, 30, 30, 30, 30, 30, 30};
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        gradientDrawable.setCornerRadii(corners);
        dialogWarningRemoveItem.getWindow().setBackgroundDrawable(gradientDrawable);

        TextView titleText = dialogWarningRemoveItem.findViewById(R.id.titleText);
        TextView errorText = dialogWarningRemoveItem.findViewById(R.id.errorText);
        LinearLayout rejectBtn = dialogWarningRemoveItem.findViewById(R.id.rejectBtn);
        LinearLayout confirmBtn = dialogWarningRemoveItem.findViewById(R.id.confirmBtn);
        TextView rejectBtnText = dialogWarningRemoveItem.findViewById(R.id.rejectBtnText);
        TextView confirmBtnText = dialogWarningRemoveItem.findViewById(R.id.confirmBtnText);

        titleText.setText("Warning");
        errorText.setText("Are you sure you want to remove this item from your cart?");
        rejectBtnText.setText("CANCEL");
        confirmBtnText.setText("REMOVE");

        confirmBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryLightColor()));
        confirmBtnText.setTextColor(context.getResources().getColor(R.color.white));

        titleText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        errorText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        rejectBtnText.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(titleText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(errorText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(rejectBtnText, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(confirmBtnText, fontsHelper.fontRegular);

        rejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogWarningRemoveItem.dismiss();
                } catch (Exception ex) {
                }
            }
        });

        // Clickability is restored for every new dialog because the confirm handler turns it off.
        confirmBtn.setClickable(true);

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Disabling the button before removing stops a second tap from removing
                    // another item at the same position.
                    confirmBtn.setClickable(false);

                    // Order matters here. The global list is changed before the adapter is
                    // notified, totals are recalculated, and removeSpecialItem may change the list
                    // again. That is why a full refresh and a second calculateCart follow.
                    ConstantVariables.cartModelG.getItemList().remove(pos);
                    cartItemListRecyclerAdapter.notifyItemRemoved(pos);
                    CartHelper.calculateCart();
                    CartHelper.removeSpecialItem();
                    cartItemListRecyclerAdapter.notifyDataSetChanged();
                    CartHelper.calculateCart();

                    dialogWarningRemoveItem.dismiss();
                    // When the last item is removed, the global cart is cleared and the activity
                    // finishes back to the cart screen. An out-of-range position throws and is
                    // silently ignored, leaving the dialog open.
                    if (ConstantVariables.cartModelG.getItemList().isEmpty()) {
                        ConstantVariables.cartModelG = null;
                        goBack();
                    }


                } catch (Exception ex) {
                }
            }
        });

        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

        hideSystemUI(dialogWarningRemoveItem.getWindow().getDecorView());
        DialogTouchListener.attach(dialogWarningRemoveItem, this);
        dialogWarningRemoveItem.show();
        DialogTouchListener.attach(dialogWarningRemoveItem, this);
    }

    /**
     * The BACK_BTN_PRESSED_FROM_CART extra with RESULT_OK tells the caller the cart was emptied or
     * left, not edited.
     */
    private void goBack() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CartActivity.BACK_BTN_PRESSED_FROM_CART, true);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Helper.FullScreenCall(this);
        mIsForeground = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsForeground = false;
    }

    /**
     * Gson here serializes nulls, so null fields of the item still appear in the JSON sent back
     * under "Data".
     */
    public void onItemEditClick(CartModel.ItemListCart pojo) {
        String itemJsonString = gson.toJson(pojo);
        Intent returnIntent = new Intent();
        returnIntent.putExtra(CartActivity.ITEM_EDIT_FROM_CART_ACTIVITY, true);
        returnIntent.putExtra("Data", itemJsonString);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Everything is inside one try block. If anything throws, such as a null cart, the views after
     * that point keep their previous state.
     */
    public void setData() {
        try {
            fontsHelper = new FontsHelper(this);
            subTotalTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getSubtotal())));
            taxTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTaxammount())));
            restServiceChargeTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getRestServiceCharge())));
            discountTV.setText("(" + ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getDiscountAmt())) + ")");
            totalTV.setText(ConstantVariables.LOCATION_CURRENCY + "" + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getTotalAmount())));

            // Milittry Star Discount
            try {
                // The Star discount message appears only when a STAR payment type is offered and
                // the computed discount is above zero.
                boolean isMltrySTARAvail = getISMltrySTARAvail(getKioskPaymentTypes());
                Double disCountAmt = getStarDiscountAmount();
                if (isMltrySTARAvail && disCountAmt > 0) {
                    String discMsg = milittryCardDiscMsg + " " + ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(disCountAmt)) + " " + milittryCardDiscMsg2;
                    labelStarPaymentDiscount.setVisibility(View.VISIBLE);
                    // With more than 4 items, the branding image is hidden, presumably to save
                    // space. With 4 or fewer, it is shown only for TALDEDEX locations; otherwise its
                    // visibility is left unchanged.
                    if (ConstantVariables.cartModelG.itemList.size() > 4) {
                        myltStarBrandingIV.setVisibility(View.GONE);
                    } else if (ConstantVariables.is_TALDEDEX) {
                        myltStarBrandingIV.setVisibility(View.VISIBLE);
                    }

                    labelStarPaymentDiscount.setText(discMsg);
                } else {
                    labelStarPaymentDiscount.setVisibility(View.GONE);
                    myltStarBrandingIV.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
            dashLineAboveCoupon.setVisibility(View.GONE);
            // Any non-zero coupon amount is treated as an applied coupon and shows its code. The
            // coupon details are expected to be non-null then.
            if (ConstantVariables.cartModelG.getCouponAmt() != 0) {
                labelCoupon.setText("Coupon applied (" + ConstantVariables.cartModelG.getCouponDetails().getCouponCode() + ")");
                labelCoupon.setTextColor(context.getResources().getColor(R.color.coloGreenDark2));
                couponTV.setText(ConstantVariables.LOCATION_CURRENCY + Helper.getTwoDecimalDouble(Helper.getFormattedDouble(ConstantVariables.cartModelG.getCouponAmt())));
                couponIc.setColorFilter(context.getResources().getColor(R.color.coloGreenDark2));
                showSplashEffectAnimationToView(couponLayout);
                removeCouponBtn.setVisibility(View.VISIBLE);
            } else {
                labelCoupon.setText("Redeem rewards or Apply coupons");
                labelCoupon.setTextColor(context.getResources().getColor(R.color.blue));
                couponTV.setText("");
                couponIc.setColorFilter(context.getResources().getColor(R.color.blue));
                showSplashEffectAnimationToView(couponLayout);
                removeCouponBtn.setVisibility(View.GONE);
            }

            /* UserName*/
            if (ConstantVariables.currentLoggedInUserData != null) {
                userNamePayment.setVisibility(View.VISIBLE);
            } else {
                // Without a logged-in user, the overlay is hidden as well as the name.
                userNamePayment.setVisibility(View.GONE);
                overlayContainer.setVisibility(View.GONE);
            }

            // Hide Tax Element if Tax amount is zero and Location is TALDEDEX
            if (ConstantVariables.is_TALDEDEX && ConstantVariables.cartModelG.getTaxammount() == 0) {
                labelTax.setVisibility(View.GONE);
                taxTV.setVisibility(View.GONE);
            } else {
                labelTax.setVisibility(View.VISIBLE);
                taxTV.setVisibility(View.VISIBLE);
            }

            if (ConstantVariables.cartModelG.getRestServiceCharge() == 0) {
                labelRestServiceCharge.setVisibility(View.GONE);
                restServiceChargeTV.setVisibility(View.GONE);
            } else {
                labelRestServiceCharge.setVisibility(View.VISIBLE);
                restServiceChargeTV.setVisibility(View.VISIBLE);
            }

            if (ConstantVariables.cartModelG.getDiscountAmt() == 0) {
                labelDiscount.setVisibility(View.GONE);
                discountTV.setVisibility(View.GONE);
            } else {
                // With no payment selected, the discount label keeps whatever text it had before.
                if (paymentTypesRecyclerAdapter.selectedPayment != null) {
                    if (paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR")) {
                        labelDiscount.setText("Mil Star 10% Off");
                    } else {
                        labelDiscount.setText("Discount");
                    }
                }

                labelDiscount.setVisibility(View.VISIBLE);
                discountTV.setVisibility(View.VISIBLE);
            }

            String orderNowBtnText = "ORDER NOW";
            // A zero total that passes the minimum-order check needs no payment choice, so the
            // payment list is hidden and the button reads COMPLETE ORDER.
            if (ConstantVariables.cartModelG.getTotalAmount() == 0) {
                // Check if item has min order value
                if (checkMinOrderValidation()) {
                    paymentsRecyclerView.setVisibility(View.GONE);
                    labelPaymentOption.setVisibility(View.GONE);
                    orderNowBtnText = "COMPLETE ORDER";
                } else {
                    paymentsRecyclerView.setVisibility(View.VISIBLE);
                    labelPaymentOption.setVisibility(View.VISIBLE);
                }
            } else {
                paymentsRecyclerView.setVisibility(View.VISIBLE);
                labelPaymentOption.setVisibility(View.VISIBLE);
            }

            orderNowBtn.setText(orderNowBtnText);
        } catch (Exception ex) {

        }
    }


    /**
     * Checks the last saved printer before paying, but only when the printer-warnings setting is
     * exactly "1". With any other value or null, no printer is checked and startPayment runs only
     * if isPlaceOrder is true. A missing database, a missing printer and a failed check all end
     * the flow without starting payment.
     */
    private void checkIsAnyPrinterIssueAndPlaceOrder(boolean isPlaceOrder, boolean isShowLoading, boolean isShowConnectionSuccess, int printerConnectionRetryCount) {
        if (isShowLoading) {
            progressDialogCheckingAnyIssue = ProgressDialog.show(context, "Checking Connections....", "Please wait", true, false);
        }

        String is_PRINTER_WARNINGS_On = deviceSettingsConfigurationModel.getIs_PRINTER_WARNINGS_On();

        if (is_PRINTER_WARNINGS_On != null && is_PRINTER_WARNINGS_On.equals("1")) {
            AppDataBase db = AppDataBase.getInstance(context.getApplicationContext());
            if (db != null) {
                PrinterDBModel lastPrinter = db.printerDBDao().getLastItem();
                if (lastPrinter != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Star printers report through mStatusCallback rather than a return
                            // value. The loading dialog is closed on a fixed 5-second timer,
                            // matching the 5000 ms timeout passed to Communication.retrieveStatus.
                            if (lastPrinter.getIsStarPrinter().equals("1")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            progressDialogCheckingAnyIssue.dismiss();
                                        } catch (Exception ex) {
                                        }
                                    }
                                }, 5 * 1000);
                                // The Star path always starts with attempt count 0 and an empty
                                // port-settings string. This does not depend on the
                                // printerConnectionRetryCount argument.
                                checkStarPrinterStatus(lastPrinter, "", context, isPlaceOrder, isShowConnectionSuccess, 0);
                            } else if (lastPrinter.getIsStarPrinter().equals("0")) {

                                String mPrinterCurrentMAC = lastPrinter.getmMacAddress();
                                // Non-Star printers are opened as USB ports using the stored MAC
                                // address value. The query runs synchronously here on the UI
                                // thread, so the progress dialog is dismissed only after the
                                // status comes back.
                                Pointer mPrinterSearchHandle = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(mPrinterCurrentMAC, 0);
                                String status = PrinterGenericActivity.Test_Pos_QueryRTStatus(PaymentActivity.this, mPrinterSearchHandle);
                                try {
                                    progressDialogCheckingAnyIssue.dismiss();
                                } catch (Exception ex) {
                                }
                                // An empty status string from the real-time query means no printer
                                // problem. Any non-empty text is treated as the error message
                                // shown to the user.
                                if (status.isEmpty()) {
                                    if (isPlaceOrder) {
                                        startPayment();
                                    } else if (isShowConnectionSuccess) {
                                        showSuccessConnection();
                                    }
                                } else {
                                    // The parameter shadows the field, so the field is named
                                    // through PaymentActivity.this as the retry limit. If the
                                    // field is 3 and the first call passes 0, the port is queried
                                    // with counts 0, 1, 2 and 3 (four times), and only the failure
                                    // at count 3 reaches the error dialog.
                                    if (printerConnectionRetryCount >= PaymentActivity.this.printerConnectionRetryCount) {
                                        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
                                        errorslist.add(new PlaceOrderResponseModel.ErrorInfo(status));
                                        showPlaceOrderErrorDialog(errorslist, true, isShowConnectionSuccess);
                                    } else {
                                        // Each retry repeats the whole check with the same flags,
                                        // including isShowLoading, and reads the last printer from
                                        // the database again.
                                        checkIsAnyPrinterIssueAndPlaceOrder(isPlaceOrder, isShowLoading, isShowConnectionSuccess, printerConnectionRetryCount + 1);
                                    }
                                }
                            }
                        }
                    });
                } else {
                    try {
                        progressDialogCheckingAnyIssue.dismiss();
                    } catch (Exception ex) {
                    }
                    ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
                    errorslist.add(new PlaceOrderResponseModel.ErrorInfo(NO_PRINTER_CONNECTED_MSG));
                    showPlaceOrderErrorDialog(errorslist, true, isShowConnectionSuccess);
                }

            } else {
                try {
                    progressDialogCheckingAnyIssue.dismiss();
                } catch (Exception ex) {
                }
            }
        } else {
            if (isPlaceOrder) {
                startPayment();
            }
        }

    }

    /**
     * The arguments are stored in the public start* and *Temp fields because the result arrives
     * later through mStatusCallback. Anything that resumes the flow from there must read these
     * fields rather than parameters.
     */
    public void checkStarPrinterStatus(PrinterDBModel lastPrinter, String settingStr, Context context, boolean isPlaceOrder, boolean isShowConnectionSuccess, int currentCount) {
        startCurrentTryCount = currentCount;
        startprinter = lastPrinter;
        startsettingStr = settingStr;
        isPlaceOrderTemp = isPlaceOrder;
        isShowConnectionSuccessTemp = isShowConnectionSuccess;
        // 576 is used when the stored paper size is null or not an integer.
        int paperSize = 576;
        try {
            paperSize = Integer.parseInt(lastPrinter.getmPaperSize());
        } catch (Exception ex) {
        }
        new PrinterSettingManager(context);
        PrinterSettings settings = new PrinterSettings(0, "", "", "", "", false, 576);
        settings.setmPortName(lastPrinter.getmPortName());
        settings.setmPortSettings(settingStr);
        settings.setmMacAddress(lastPrinter.getmMacAddress());
        settings.setmModelIndex(2);
        settings.setmPaperSize(paperSize);
        settings.setmCashDrawerOpenActiveHigh(false);
        settings.setmModelName(lastPrinter.getmModelName());
        ModelCapability.getEmulation(settings.getModelIndex());
        // 5000 is the status timeout in milliseconds. context is passed twice, once as the context
        // and once in the following argument.
        Communication.retrieveStatus(context, settings.getPortName(), settings.getPortSettings(), 5000, context, mStatusCallback);
    }

    /**
     * The error-list dialog layout is reused to show a single success message. Only the OK button
     * gets a listener.
     */
    private void showSuccessConnection() {
        ArrayList<PlaceOrderResponseModel.ErrorInfo> errorslist = new ArrayList<>();
        Dialog dialog = new Dialog(this);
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

        fontsHelper = new FontsHelper(this);
        fontsHelper.applyFontsToTextView(okBtn, fontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(cancelBtn, fontsHelper.fontRegular);

        fontsHelper.applyFontsToTextView(headerTitle, fontsHelper.fontBold);

        errorslist.add(new PlaceOrderResponseModel.ErrorInfo("The printer is ready. You can place your order now."));
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    resetTimer();
                    dialog.dismiss();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorslist, context, false);
        GridLayoutManager layoutManagerVerticalAd = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        recyclerViewErrors.setLayoutManager(layoutManagerVerticalAd);
        recyclerViewErrors.setItemAnimator(new DefaultItemAnimator());
        recyclerViewErrors.setAdapter(errorMsgListRecyclerAdapter);
        fontsHelper.getKioskSavedFontsByName(fontsHelper.fontRegular);

        // The idle timer is restarted when the dialog opens and again on OK, so the kiosk does not
        // time out while the message is shown.
        resetTimer();
        dialog.show();
        DialogTouchListener.attach(dialog, this);
    }

}
