package com.taldedex.kiosk.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.ErrorMsgListRecyclerAdapter;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.dorterio.CloseTransactionReqModel;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.CartHelper;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.KioskLoginSettings;
import com.taldedex.kiosk.listeners.DialogTouchListener;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.GetOrderDataRequestModel;
import com.taldedex.kiosk.model.OrderDataResModel;
import com.taldedex.kiosk.model.PlaceOrderModel;
import com.taldedex.kiosk.model.PlaceOrderResponseModel;
import com.dorterio.DorterioSDKHandler;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.android.material.button.MaterialButton;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {
    ProgressDialog progressDialog;
    FontsHelper fontsHelper;
    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    TransResponseModel responseDORTERIO;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    public TextView userNamePayment;
    Dialog dialogCoupons;
    public static String NO_PRINTER_CONNECTED_MSG = "Set up a printer";

    int CARD_PAYMENT_SCREEN = 444;
    int STAR_CARD_PAYMENT_SCREEN = 555;
    int ORDER_PLACES_SCREEN = 311;


    ExecutorService executor;
    Gson gson = new GsonBuilder().serializeNulls().create();
    Context context;

    /**
     * Sends the order and retries on any non-2xx response or transport failure until tryCount
     * exceeds 3. Starting at 1, that is attempts 1 to 4, and the error toast comes only after the
     * fourth. A 2xx response with an unusable body is not retried. It falls through to a toast
     * instead.
     */
    private void placeOrderApi(final int tryCount, final PlaceOrderModel placeOrderModel) {
        String amt = gson.toJson(placeOrderModel);
        // Wraps the Base64 form of the order JSON in a small JSON object. It is only logged and
        // handed to the error dialog as the post data for error reporting. NO_WRAP keeps the
        // Base64 on one line, so no newline lands inside the quoted string.
        final String ErrorMeesage = "{\"postData\":\"" + Base64.encodeToString(amt.getBytes(), Base64.NO_WRAP) + "\"}";
        Helper.writeToLog("########## placeOrderApi  Req:: " + ErrorMeesage);

        Retrofit retrofit = RetrofitClient.getInstance("https://api.kiosk.example/");
        Call<DataModel> call = retrofit.create(LunchAPI.class).SetOrder(ConstantVariables.getBase64RequestJson(amt));
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NotNull Call<DataModel> call, @NotNull final Response<DataModel> response) {
                Log.d("SetOrder body", "#### ------->" + call.request().body() + " - responseCODE: " + response.code());
                Log.d("SetOrder url", "#### ------->" + call.request().url() + " - responseCODE: " + response.code());
                Log.d("SetOrder str", "#### ------->" + call.request().toString() + " - responseCODE: " + response.code());

                if (response.isSuccessful()) {
                    DataModel dataModel = null;
                    String responseString = "";
                    int code = response.code();
                    boolean isSuccess = false;
                    String msg = "";
                    if (code == 200) {
                        dataModel = response.body();
                        if (dataModel != null) {
                            responseString = gson.toJson(dataModel);
                            Log.d("SetOrder", "#### -------> resStr: " + responseString);
                            if (dataModel.getMessage() != null) {
                                msg = dataModel.getMessage();
                            }
                            // Both "S" and "F" statuses are decoded, so a failed status can still
                            // deliver error info or an order number in its payload.
                            if (dataModel.getServiceStatus() != null && (dataModel.getServiceStatus().equals("S") || dataModel.getServiceStatus().equals("F"))) {
                                String decodedString = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!decodedString.isEmpty()) {
                                    PlaceOrderResponseModel resModel = null;
                                    try {
                                        resModel = gson.fromJson(decodedString, PlaceOrderResponseModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (resModel != null) {
                                        Log.d("SetOrder", "#### ------->Success");
                                        try {
                                            // Error info wins over an order number. If both are
                                            // present, the error dialog is shown and order details
                                            // are never fetched.
                                            if (resModel.getErrorInfo() != null && !resModel.getErrorInfo().isEmpty()) {
                                                showPlaceOrderErrorDialog(resModel.getErrorInfo(), false, false, ErrorMeesage, "https://api.kiosk.example/proxy/SetOrder.imsvc", responseString);
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                                return;
                                            } else if (resModel.getOrderNumber() != null && !resModel.getOrderNumber().isEmpty()) {
                                                // The progress dialog stays up here on purpose.
                                                // orderDetailsApi dismisses it in both of its
                                                // callbacks.
                                                orderDetailsApi(resModel.getOrderId(), resModel.getOrderNumber());
                                                return;
                                            }
                                            // Parsed response without errors and without an order number
                                            isSuccess = true;
                                        } catch (Exception e) {
                                            isSuccess = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // An empty or missing server message is replaced, so the toast never shows
                    // blank.
                    if (msg.isEmpty()) {
                        msg = "Something went wrong";
                    }
                    if (isSuccess) {
                        Helper.showGreenToastKiosk(context, msg);
                    } else {
                        Helper.showToastKiosk(context, msg);
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    int code = response.code();
                    if (tryCount > 3) {
                        Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: "+code);
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        placeOrderApi(tryCount + 1, placeOrderModel);
                    }
                }
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Log.d("SetOrder", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());

                // A cancelled call still retries until the limit and then only skips the toast.
                // The progress dialog is dismissed either way.
                if (tryCount > 3) {
                    if (!call.isCanceled()) {
                        Helper.showToastKiosk(context, "Check your network connection");
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    placeOrderApi(tryCount + 1, placeOrderModel);
                }
            }
        });
    }

    /**
     * Fetches the order sequence after a successful order. The sequence is optional. Any failure,
     * bad status or unparsable payload still opens the order-placed screen, just with an empty
     * sequence.
     */
    private void orderDetailsApi(String orderId, final String orderNumber) {
        GetOrderDataRequestModel orderDataRequestModel = new GetOrderDataRequestModel("YOUR_API_KEY", new GetOrderDataRequestModel.Data(orderId));

        String amt = gson.toJson(orderDataRequestModel);
        Retrofit retrofit = RetrofitClient.getInstance("https://api.kiosk.example/");
        Call<DataModel> call = retrofit.create(LunchAPI.class).iGetKIOSKOrderInfo(ConstantVariables.getBase64RequestJson(amt));
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(@NotNull Call<DataModel> call, @NotNull final Response<DataModel> response) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }

                Log.d("iGetKIOSKOrderInfo", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());
                DataModel dataModel = null;
                String orderSeq = "";
                if (response.code() == 200) {
                    dataModel = response.body();
                    if (dataModel != null) {
                        if (dataModel.getServiceStatus() != null && (dataModel.getServiceStatus().equals("S") || dataModel.getServiceStatus().equals("F"))) {
                            String decodedString = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                            if (!decodedString.isEmpty()) {
                                OrderDataResModel resModel = null;
                                try {
                                    resModel = gson.fromJson(decodedString, OrderDataResModel.class);
                                } catch (Exception e) {
                                }
                                if (resModel != null) {
                                    Log.d("SetOrder", "#### ------->Success");
                                    try {
                                        if (resModel.getOrderSequence() != null && !resModel.getOrderSequence().isEmpty()) {
                                            orderSeq = resModel.getOrderSequence();
                                        }
                                    } catch (Exception e) {
                                    }

                                }
                            }
                        }
                    }
                }
                goToOrderPlacedScreen(orderNumber, orderSeq);
            }

            @Override
            public void onFailure(@NotNull Call call, @NotNull Throwable t) {
                Log.d("iGetKIOSKOrderInfo", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.toString());
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
                goToOrderPlacedScreen(orderNumber, "");
                call.isCanceled();
            }
        });
    }


    /**
     * Variant without request details. Apiurl is empty, so pressing continue never reports the
     * error.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfo, boolean isGotoAdmin, boolean isShowConnectionSuccess) {
        showPlaceOrderErrorDialog(errorInfo, isGotoAdmin, isShowConnectionSuccess, "", "", "");
    }


    /**
     * Any exception while building the dialog is swallowed and no dialog appears. One example is
     * an error entry with null text at the printer check.
     */
    private void showPlaceOrderErrorDialog(ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfo, boolean isGotoAdmin, boolean isShowConnectionSuccess, String Postdata, String Apiurl, String APIResponse) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.dialog_error_messages);
            dialog.getWindow().setLayout(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            RecyclerView recyclerViewCoupons = dialog.findViewById(R.id.recyclerViewErrors);
            MaterialButton continueBtn = dialog.findViewById(R.id.okBtn);
            MaterialButton cancelBtn = dialog.findViewById(R.id.cancelBtn);
            TextView header_title = dialog.findViewById(R.id.header_title);


            deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
            continueBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

            fontsHelper = new FontsHelper(this);
            fontsHelper.applyFontsToTextView(continueBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(cancelBtn, FontsHelper.fontRegular);
            fontsHelper.applyFontsToTextView(header_title, FontsHelper.fontBold);

            if (isGotoAdmin) {
                boolean isPrinterError = false;
                for (int i = 0; i < errorInfo.size(); i++) {
                    PlaceOrderResponseModel.ErrorInfo pErr = errorInfo.get(i);
                    // Exact string match against NO_PRINTER_CONNECTED_MSG. Any other wording is
                    // treated as a non-printer error.
                    if (pErr.getText().equals(NO_PRINTER_CONNECTED_MSG)) {
                        isPrinterError = true;
                        break;
                    }
                }
                if (isPrinterError || isShowConnectionSuccess) {
                    continueBtn.setText("Understood");
                } else {
                    cancelBtn.setVisibility(View.GONE);
                    continueBtn.setText("Check Again");
                }

                header_title.setText("Warning‼️");
            } else {
                cancelBtn.setVisibility(View.GONE);
            }

            // This runs after both branches above, so the cancel button ends up hidden in every
            // case.
            cancelBtn.setVisibility(View.GONE);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetTimer();
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Effectively final copy needed by the anonymous listener, because errorInfo is
            // reassigned below. The copy keeps the original list without the prepended header
            // line.
            ArrayList<PlaceOrderResponseModel.ErrorInfo> finalErrorInfo = errorInfo;
            continueBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        resetTimer();
                        dialog.dismiss();
                        // Admin flow: a printer error only closes the dialog. Otherwise the
                        // printer check and order placement run again, unless this dialog was a
                        // connection-success notice.
                        if (isGotoAdmin) {
                            for (int i = 0; i < finalErrorInfo.size(); i++) {
                                PlaceOrderResponseModel.ErrorInfo pErr = finalErrorInfo.get(i);
                                if (pErr.getText().equals(NO_PRINTER_CONNECTED_MSG)) {
                                    return;
                                }
                            }
                            if (!isShowConnectionSuccess) {
                                checkIsAnyPrinterIssueAndPlaceOrder(false, true, true, 1);
                            }
                        } else {
                            String errMsg = "";
                            // Reports only when request details were passed in. The first error's
                            // text is used as the message, or an empty string when the list is
                            // empty.
                            if (!Apiurl.isEmpty()) {
                                if (finalErrorInfo.size() != 0) {
                                    errMsg = finalErrorInfo.get(0).getText();
                                }
                                KioskLoginSettings loginSettings = new KioskLoginSettings(context, false);
                                loginSettings.reportError(errMsg, Postdata, Apiurl, APIResponse);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The header line is prepended only for display. The listeners above still scan the
            // original list.
            if (isGotoAdmin) {
                ArrayList<PlaceOrderResponseModel.ErrorInfo> errorInfoList = new ArrayList<>();
                errorInfoList.add(new PlaceOrderResponseModel.ErrorInfo("Please report to the counter."));
                errorInfoList.addAll(errorInfo);
                errorInfo = errorInfoList;
            }
            ErrorMsgListRecyclerAdapter errorMsgListRecyclerAdapter = new ErrorMsgListRecyclerAdapter(errorInfo, context, isGotoAdmin);
            recyclerViewCoupons.setLayoutManager(new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false));
            recyclerViewCoupons.setItemAnimator(new DefaultItemAnimator());
            recyclerViewCoupons.setAdapter(errorMsgListRecyclerAdapter);

            fontsHelper.getKioskSavedFontsByName(FontsHelper.fontRegular);
            hideSystemUI(dialog.getWindow().getDecorView());
            dialog.show();
            DialogTouchListener.attach(dialog, this);
        } catch (Exception e) {

        }
    }




    void goToOrderPlacedScreen(String orderNumber, String orderSeq) {
        boolean isIgnorePymt = isIgnorePaymentMethod();
        Intent i = new Intent(PaymentActivity.this, OrderPlacedActivity.class);
        i.putExtra("OrderSeq", orderSeq);
        i.putExtra("OrderNumber", orderNumber);
        // "$$" stands in for the payment type when the payment method is ignored. Otherwise the
        // adapter must already hold a selected payment, or this throws.
        i.putExtra("payment_method", isIgnorePymt ? "$$" : paymentTypesRecyclerAdapter.selectedPayment.getType());
        startActivityForResult(i, ORDER_PLACES_SCREEN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == ORDER_PLACES_SCREEN) {
            if (resultCode == RESULT_OK) {
                boolean isOrderPlaced = data.getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false);
                boolean isCouponFetched = data.getBooleanExtra(UserLoginActivity.IS_COUPON_FETCHED, false);
                boolean isCouponApiCalled = data.getBooleanExtra(UserLoginActivity.IS_COUPON_API_CALLED, false);
                if (ConstantVariables.currentLoggedInUserData != null) {
                    userNamePayment.setText(ConstantVariables.currentLoggedInUserData.getFName());
                    userNamePayment.setVisibility(View.VISIBLE);
                }

                // A placed order ends this screen too, passing the flag back to the caller. The
                // coupon path only applies when the order was not placed.
                if (isOrderPlaced) {
                    Intent intent = new Intent();
                    intent.putExtra(OrderPlacedActivity.IS_ORDER_PLACED, true);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (isCouponApiCalled) {

                    setData();

                    if (isCouponFetched) {
                        showCouponList();
                    } else {
                        Helper.showToastKiosk(context, "Not able to get coupons");
                    }

                }
            }
        } else if (requestCode == CARD_PAYMENT_SCREEN || requestCode == STAR_CARD_PAYMENT_SCREEN) {
            if (resultCode == RESULT_OK) {
                String resultString = data.getStringExtra("data");
                if (resultString != null) {

                    boolean isToGetToken = false;
                    String showThisError = "Error while processing card payment.\n Please try again.";
                    try {
                        responseDORTERIO = gson.fromJson(resultString, TransResponseModel.class);
                    } catch (Exception e) {
                    }
                    try {
                        // Only the first transaction detail is inspected. An empty detail list
                        // throws on get(0), is caught below, and leads to the retry dialog with
                        // the generic message.
                        if (responseDORTERIO != null &&
                                responseDORTERIO.getTransResponse() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseCode() != null &&
                                responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText() != null) {
                            // Only "00000" leads to closing the transaction and placing the order.
                            // Every other code shows the processor's text, or the generic message
                            // when that text is empty.
                            if (responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseCode().equals("00000")) {
                                SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
                                // The stored corp ID is copied onto the response before the close
                                // request is built.
                                String dorterioPayCorpId = sp.getString("DorterioPay_CROPID", "");
                                responseDORTERIO.getTransResponse().setCorpID(dorterioPayCorpId);
                                // A failure to close the transaction does not stop the order from
                                // being placed.
                                try {
                                    closeTransactionDorterio();
                                } catch (Exception e) {
                                }
                                isToGetToken = true;
                            } else {
                                if(!responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText().isEmpty()) {
                                    showThisError = responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0).getResponseText();
                                }
                                isToGetToken = false;
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (isToGetToken) {
                        getNewTokenDoLoginAndPlaceOrder(1);
                    } else {
                        showWarningPaymentRetryDialog(showThisError);
                    }

                }
            }
        }
    }

    private void closeTransactionDorterio() {
        try {
            // The argument is evaluated first, so getAESDKCloseTransactionReq creates the executor
            // before processCloseRequest uses it. Reversing these steps would hit a null or stale
            // executor.
            processCloseRequest(getAESDKCloseTransactionReq());
        } catch (Exception e) {
            Helper.writeToLog("########## DORTERIO closeTransactionDorterio 0 Exception e :: " + e.getMessage());
        }
    }

    /**
     * Builds the close-transaction JSON from stored settings plus the APPID and CCTID of the last
     * approved response. It needs responseDORTERIO to be set. Missing settings become empty strings.
     */
    private String getAESDKCloseTransactionReq() {
        // A new single-thread executor is created on every close request.
        executor = Executors.newSingleThreadExecutor();
        SharedPreferences sp = getSharedPreferences("kiosk", MODE_PRIVATE);
        String dorterioPayTerminalName = sp.getString("DorterioPay_TerminalName", "");
        String dorterioPayCorpId = sp.getString("DorterioPay_CROPID", "");
        String dorterioPayCorpLocId = sp.getString("DorterioPay_AURUSID", "");
        String dorterioPayLaneNumber = sp.getString("DorterioPay_LaneNumber", "");
        String dorterioPayTerminalStatus = sp.getString("DorterioPay_TerminalStatus", "");
        // The terminal ID is the corp location ID followed by the lane number. For example, "12"
        // and "3" give "123".
        String tID = dorterioPayCorpLocId + dorterioPayLaneNumber;

        String Msg20 = "6.18.9";
        String msgcommand = "TRANSACTION_COMPLETE";
        Gson gson = new Gson();
        String json = gson.toJson(new CloseTransactionReqModel(new CloseTransactionReqModel.CloseTransactionRequestC(tID, responseDORTERIO.getTransResponse().getAPPID(), responseDORTERIO.getTransResponse().getCCTID(), Msg20, msgcommand)));
        Log.d("JSON", json);
        return json;
    }

    /**
     * The SDK call blocks, so it runs on the executor. The handler bound to the main looper only
     * logs the response, on the UI thread. Exceptions are logged and never reach the caller.
     */
    private void processCloseRequest(final String request) {
        try {
            final Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {

                        Helper.writeToLog(" \n########## DORTERIO CloseTransactionDorterio Request :: " + request);
                        final Object response = DorterioSDKHandler.getInstance(PaymentActivity.this).OnAESDKProcessRequest(request, PaymentActivity.this, PaymentActivity.this);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {

                                    Helper.writeToLog("########## DORTERIO CloseTransactionDorterio Response :: " + response);
                                } catch (Exception e) {
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        Helper.writeToLog("########## DORTERIO AESDKAuthorization 0 Exception e :: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Helper.writeToLog("########## DORTERIO closeTransactionDorterio 2 Exception e :: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Clears the coupon, recalculates the cart totals, then refreshes the screen before closing
     * the coupon dialog. Recalculation must come before setData so the refreshed totals no longer
     * include the coupon. Any exception silently skips the remaining steps, including the dismiss.
     */
    public void removeCoupon() {
        try {
            ConstantVariables.cartModelG.setCouponAmt(0.0);
            ConstantVariables.cartModelG.setCouponDetails(null);
            CartHelper.calculateCart();
            setData();
            dialogCoupons.dismiss();
        } catch (Exception e) {
        }
    }
}
