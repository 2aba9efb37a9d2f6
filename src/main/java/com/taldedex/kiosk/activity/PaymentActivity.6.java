package com.taldedex.kiosk.activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import com.taldedex.kiosk.adapter.PaymentTypesRecyclerAdapter;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.helper.DoLogin;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.PlaceOrderModel;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;
import com.dorterio.E355.aesdkE355.adapter.interfaces.DorterioEnterpriseInterface;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentActivity extends BaseAppCompatTimerActivity implements ConnectionHelper.ConnectivityListener, DorterioEnterpriseInterface {

    PaymentTypesRecyclerAdapter paymentTypesRecyclerAdapter;
    ProgressDialog progressDialog;
    ProgressDialog progressDialogCheckingAnyIssue;
    TransResponseModel responseDORTERIO;
    int CARD_PAYMENT_SCREEN = 444;
    int STAR_CARD_PAYMENT_SCREEN = 555;
    Gson gson = new GsonBuilder().serializeNulls().create();
    Context context;

    public void startPayment() {
        try {
            // progressDialogCheckingAnyIssue may never have been shown. Any exception from
            // dismissing it is ignored.
            progressDialogCheckingAnyIssue.dismiss();
        } catch (Exception e) {
        }
        // Only CC and STAR go to the card screen first. Every other type, or an ignored payment
        // method, goes straight to token, login and order.
        if (!isIgnorePaymentMethod() && (paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") ||
                paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR"))) {

            Intent intent = new Intent(PaymentActivity.this, CardPaymentActivity.class);
            intent.putExtra("cctype",paymentTypesRecyclerAdapter.selectedPayment.getType());
            // The outer condition guarantees CC or STAR here, so the request code is always 444 or
            // 555. The fallback 0 is never used.
            startActivityForResult(intent, paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") ? CARD_PAYMENT_SCREEN : paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR") ? STAR_CARD_PAYMENT_SCREEN : 0);

        } else {

            getNewTokenDoLoginAndPlaceOrder(1);
        }
    }

    private void getNewTokenDoLoginAndPlaceOrder(int tryCount) {
        SharedPreferences prefs = getSharedPreferences("kiosk", 0);

        String mobUrl = prefs.getString("mobUrl", "");

        String restLocationId = prefs.getString("restLocationId", "");
        String AppCode = prefs.getString("AppCode", "");
        String mobUrl_Id = prefs.getString("mobUrl_Id", "");
        Helper.getDeviceId(context);
        try {
            Integer.parseInt(restLocationId);
        } catch (Exception e) {
        }

        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }

        progressDialog = ProgressDialog.show(context, "Placing order...", "Please wait", true, false);

        // The dialog has its own window, so system UI must be hidden on its decor view separately.
        hideSystemUI(progressDialog.getWindow().getDecorView());


        TokenRequestModel tokenRequestModel = new TokenRequestModel(AppCode, mobUrl, new TokenRequestModel.Data(mobUrl_Id));
        String strJson = gson.toJson(tokenRequestModel);
        // The token request JSON is Base64-encoded before it is sent, and the response data is
        // decoded the same way.
        String strJsonBase64 = ConstantVariables.getBase64RequestJson(strJson);

        final Call<DataModel> call = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class).GetNewToken(strJsonBase64);
        call.enqueue(new Callback<DataModel>() {
            @Override
            public void onResponse(Call<DataModel> call, Response<DataModel> response) {

                Log.d("GetNewToken", "#### ------->" + call.request().url().toString() + " - responseCODE: " + response.code());

                if (response.isSuccessful()) {
                    if (response.code() == 200) {
                        DataModel dataModel = null;
                        if (response.body() != null) {
                            dataModel = response.body();

                            // Only a service status of exactly "S" counts as success. Null or any
                            // other value falls through to the dismiss below.
                            if (dataModel.getServiceStatus() != null && dataModel.getServiceStatus().equals("S")) {
                                String dataJson = ConstantVariables.getStringFromEncodedBase64String(dataModel.getData());
                                if (!dataJson.isEmpty()) {
                                    TokenResponseModel tokenResponseModel = null;
                                    try {
                                        tokenResponseModel = gson.fromJson(dataJson, TokenResponseModel.class);
                                    } catch (Exception e) {
                                    }
                                    if (tokenResponseModel != null) {
                                        Log.d("GetNewToken", "#### ------->" + "Success");
                                        String tId = "";
                                        if (tokenResponseModel.gettId() != null) {
                                            tId = tokenResponseModel.gettId();
                                        }


                                        String locationCurrentDate = "";
                                        if (tokenResponseModel.getLocationCurrentDate() != null) {
                                            locationCurrentDate = tokenResponseModel.getLocationCurrentDate();
                                        }

                                        SharedPreferences.Editor editor = getSharedPreferences("kiosk", 0).edit();
                                        // Missing tId or date values are saved as empty strings
                                        // rather than left at their old values. placeOrder later
                                        // reads "token" from these preferences.
                                        editor.putString("token", tId);
                                        editor.putString("locationCurrentDate", locationCurrentDate);
                                        editor.putString("locationCurrentDateSAVETIME", ConstantVariables.getTimeToSaveLocationCurrentDate());
                                        editor.apply();

                                        DoLogin doLogin = new DoLogin(PaymentActivity.this.context);
                                        doLogin.process(1, new DoLogin.LoginCallback() {
                                            @Override
                                            public void onSuccess(int userId) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }
                                                placeOrder();
                                            }

                                            @Override
                                            public void onFailure(String message) {
                                                try {
                                                    progressDialog.dismiss();
                                                } catch (Exception e) {
                                                }

                                            }
                                        });
                                        // Returning here skips the dismiss below, because both
                                        // DoLogin callbacks dismiss the dialog themselves. Every
                                        // other path through this callback falls through to that
                                        // dismiss.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // A 2xx response whose body is missing, whose status is not "S", or whose data
                    // does not decode is dropped without a message or a retry. Only the dialog is
                    // closed.
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    // Only non-2xx responses and transport failures are retried. tryCount starts
                    // at 1 and a retry happens while it is 3 or less, so up to four token requests
                    // are made before the toast shows.
                    if (tryCount > 3) {
                        int responseCode = response.code();
                        Helper.showToastKiosk(context, "Error Please Try Again.. responseCode: " + responseCode);
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                        }
                    } else {
                        // Each retry calls the whole method again, which closes the current dialog
                        // and shows a new one. This keeps a single dialog on screen.
                        getNewTokenDoLoginAndPlaceOrder(tryCount + 1);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                Log.d("GetNewToken", "#### $$$$ ---------> " + call.request().url() + " EXCEPTION: " + t.getLocalizedMessage());

                if (tryCount > 3) {
                    // A cancelled call has its toast suppressed, but the dialog is still
                    // dismissed.
                    if (!call.isCanceled()) {
                        Helper.showToastKiosk(context, "Check your network connection");
                    }
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    getNewTokenDoLoginAndPlaceOrder(tryCount + 1);
                }
                t.printStackTrace();
            }
        });

    }

    private void placeOrder() {

        Log.d("msg", "###### -------> CARTMODEL : " + gson.toJson(ConstantVariables.cartModelG));

        progressDialog = ProgressDialog.show(context, "Placing order....", "Please wait", true, false);
        resetTimer();
        hideSystemUI(progressDialog.getWindow().getDecorView());

        SharedPreferences prefs = context.getSharedPreferences("kiosk", 0);
        String restLocationId = prefs.getString("restLocationId", "");
        String token = prefs.getString("token", "");
        int custId = prefs.getInt("custId", 0);
        int menuId = prefs.getInt("menuId", 0);

        Helper.getDeviceId(context);
        // restLocationId must be stored as an integer string. An empty or non-numeric value throws
        // NumberFormatException here, before any request is made.
        int restLocationId_Int = Integer.parseInt(restLocationId);
        int selectedReadyInMinutes_Int = getSelectedServiceReadyInMin();

        String orderNumber = "0";
        int poNumber = 1;

        double discountAmt_Double = 0;
        int discountId_Int = 0;
        double lookupDiscountAmt_Double = 0;
        int lookupDiscountId_Int = 0;

        // The discount goes to one of two field pairs: lookup id 4 fills discountAmt/discountId,
        // and any other id fills the lookup pair. The pair left unused is sent as "0.0" and "0",
        // from String.valueOf of 0.0 and 0. When discount details are present, getLookup() must be
        // non-null.
        if(ConstantVariables.cartModelG.getDiscountDetails()!=null){
            if (ConstantVariables.cartModelG.getDiscountDetails().getLookup().getLookupId() == 4) {
                discountAmt_Double =  ConstantVariables.cartModelG.getDiscountAmt();
                discountId_Int = ConstantVariables.cartModelG.getDiscountDetails().getId();
            }else{
                lookupDiscountAmt_Double =  ConstantVariables.cartModelG.getDiscountAmt();
                lookupDiscountId_Int = ConstantVariables.cartModelG.getDiscountDetails().getId();
            }
        }

        boolean ignorePaymentMethod = isIgnorePaymentMethod();

        String deliveryName = "Kiosk";

        String fName = "";
        String tel = "";

        String currentDateTime = ConstantVariables.getCurrentDateTimePlaceOrder(context);

        double subTotal = ConstantVariables.cartModelG.getSubtotal();
        double taxAmt = ConstantVariables.cartModelG.getTaxammount();
        double DLiveryCharge = ConstantVariables.cartModelG.getServiceCharges();
        double TipAmount = ConstantVariables.cartModelG.getTipAmmount();
        double TotalAmount = ConstantVariables.cartModelG.getTotalAmount();

        // When the payment method is ignored, the id is fixed at 3 and the adapter selection is
        // not consulted.
        int paymentTypeId = ignorePaymentMethod ? 3 : paymentTypesRecyclerAdapter.selectedPayment.getId();
        int serviceTypeId = ConstantVariables.selectedServiceTypeG.getId();
        int orderUniqueID = 0;
        String refNo = "";

        String dueOnDateTime = ConstantVariables.getAsapDueOnDateTime(selectedReadyInMinutes_Int, context);

        // the cart keeps the display format, the order gets the raw due time
        String dueTimeFormatted = convertDateFormat(dueOnDateTime);
        ConstantVariables.cartModelG.setDueTime(dueTimeFormatted);

        int customerAddressId = 0;
        String ItemImageBase64 = "";
        String OrderImageBase64 = "";

        int restChainId_Int = ConstantVariables.locationModelG.getRestChainId();

        ArrayList<PlaceOrderModel.Data.OrderData.ItemList> orderItemListModels = new ArrayList<>();


        PlaceOrderModel.Data.OrderData.CCInfo2 ccInfo2 = null;
        PlaceOrderModel.Data.OrderData.DeliveryInfo deliveryInfo2 = null;
        String dorterioJSON = "";

        // Card detail is attached only for CC or STAR payments. Every other case sends twelve
        // nulls, and because the Gson instance serializes nulls, they appear as explicit JSON
        // nulls.
        if (ignorePaymentMethod || (!paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("CC") &&
                !paymentTypesRecyclerAdapter.selectedPayment.getType().equalsIgnoreCase("STAR"))) {

            ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2(null,null,null,null,null,null,null,null,null,null,null,null);
        } else {

            String CHType = "";
            if (responseDORTERIO != null) {

                try {
                    CHType = ((TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD) responseDORTERIO.getTransResponse().getTransDetailsData().getTransDetailData().get(0)).getCardType().toLowerCase();
                } catch (Exception e) {
                }

                // map the card type to the order's card type code
                if (CHType.equals("amex")) {
                    CHType = "1";
                } else if (CHType.equals("visa")) {
                    CHType = "2";
                } else if (CHType.equals("master card") ||
                        CHType.equals("mastercard")) {
                    CHType = "4";
                } else if (CHType.equals("dscv") ||
                        CHType.equals("dscvr")) {
                    CHType = "5";
                } else {
                    CHType = "";
                }

                // The full terminal response is serialized only when a card response exists.
                // Otherwise dorterioJSON stays empty.
                dorterioJSON = gson.toJson(responseDORTERIO);

            }

            // Only a mapped card type produces a populated CCInfo2, with eleven empty strings
            // followed by the type code. Otherwise it falls back to all nulls, as for non-card
            // payments.
            if(CHType.isEmpty()) {
                ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2(null,null,null,null,null,null,null,null,null,null,null,null);
            } else {
                ccInfo2 = new PlaceOrderModel.Data.OrderData.CCInfo2("", "", "", "",
                        "", "", "", "",
                        "", "", "", CHType);
            }

        }

        Integer CouponCustId = null;
        Integer couponId = null;
        Double couponAmt = null;

        // A logged-in user replaces the custId and token read from preferences. Guests only supply
        // fName from the cart.
        if (ConstantVariables.currentLoggedInUserData != null) {

            custId = ConstantVariables.currentLoggedInUserData.getId();

            if (ConstantVariables.currentLoggedInUserData.getCell() != null) {
                tel = ConstantVariables.currentLoggedInUserData.getTel();
            }
            if(ConstantVariables.currentLoggedInUserData.getUserToken()!=null){
                token = ConstantVariables.currentLoggedInUserData.getUserToken();
            }

            if (ConstantVariables.cartModelG.getCouponDetails() != null) {
                try {
                    couponAmt = ConstantVariables.cartModelG.getCouponAmt();
                    couponId = 0;
                    CouponCustId = ConstantVariables.cartModelG.getCouponDetails().getCustCouponId();
                } catch (Exception e) {
                }
                // A coupon worth exactly zero is cleared, so all three coupon fields are sent as
                // null. Otherwise couponId is always 0 and the customer coupon id identifies the
                // coupon.
                if (couponAmt != null && couponAmt == 0) {
                    CouponCustId = null;
                    couponId = null;
                    couponAmt = null;
                }
            }

            if (ConstantVariables.currentLoggedInUserData.getTel() != null && !ConstantVariables.currentLoggedInUserData.getTel().isEmpty()) {
                tel = ConstantVariables.currentLoggedInUserData.getTel();
            }

            // The name is built as first, optional middle, then the last initial. For example,
            // "First", "Middle", "Last" becomes "First Middle L".
            if (ConstantVariables.currentLoggedInUserData.getFName() != null && !ConstantVariables.currentLoggedInUserData.getFName().isEmpty()) {
                fName = ConstantVariables.currentLoggedInUserData.getFName();
            }

            if (ConstantVariables.currentLoggedInUserData.getMName() != null && !ConstantVariables.currentLoggedInUserData.getMName().isEmpty()) {
                fName += " " + ConstantVariables.currentLoggedInUserData.getMName();
            }

            if (ConstantVariables.currentLoggedInUserData.getLName() != null && !ConstantVariables.currentLoggedInUserData.getLName().isEmpty()) {
                fName += " " + ConstantVariables.currentLoggedInUserData.getLName().charAt(0);
            }

        } else {
            if (ConstantVariables.cartModelG.getfName() != null) {
                fName = ConstantVariables.cartModelG.getfName();
            }
        }

        double restServiceCharge = ConstantVariables.cartModelG.getRestServiceCharge();

        deliveryInfo2 = new PlaceOrderModel.Data.OrderData.DeliveryInfo(fName, null, null, null, null, null, tel, "");


        for (int i = 0; i < ConstantVariables.cartModelG.getItemList().size(); i++) {
            CartModel.ItemListCart ItemListG = (CartModel.ItemListCart) ConstantVariables.cartModelG.getItemList().get(i);

            int itemId = ItemListG.getId();
            int portionId = ItemListG.getPortionId();
            // Unit price and quantity are sent as strings built by concatenation, while price
            // stays a double.
            String unitPrice = ItemListG.getUnitPrice() + "";
            String qty = ItemListG.getQty() + "";
            double price = ItemListG.getPrice();
            String itemSpecialInstuction = ItemListG.getSpecialInstrItem();
            int catId = ItemListG.getCatId();

            ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList> itemAddOnLists = new ArrayList<>();
            ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemModList> itemModLists = new ArrayList<>();

            for (int j = 0; j < ItemListG.getCartAddonList().size(); j++) {

                CartModel.ItemListCart.AddOnListCart AddOnListCart = (CartModel.ItemListCart.AddOnListCart) ItemListG.getCartAddonList().get(j);

                ArrayList<CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart> AddOnOptionsCarts = AddOnListCart.getAddOnOptions();

                int itemAddOnID = AddOnListCart.getItemAddOnId();

                ArrayList<PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions> addOnOptions = new ArrayList<>();

                for (int k = 0; k < AddOnOptionsCarts.size(); k++) {

                    CartModel.ItemListCart.AddOnListCart.AddOnOptionsCart AddOnOptionG = AddOnOptionsCarts.get(k);

                    int AddOnId = AddOnOptionG.getId();
                    // Add-on options take their portion from the parent item, and each is sent
                    // with quantity "1" and price equal to its unit price.
                    int AddonPortionId = ItemListG.getPortionId();
                    double addOnUnitPrice = AddOnOptionG.getUnitPrice();
                    String addOnQty = "1";
                    double addOnPrice = AddOnOptionG.getUnitPrice();
                    boolean addOnStatus = true;

                    PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions addOnOptions1 = new PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList.AddOnOptions(AddOnId, AddonPortionId,
                            addOnUnitPrice, addOnQty, addOnPrice, addOnStatus, null, null, null, null);
                    addOnOptions.add(addOnOptions1);
                }

                PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList itemAddOnList = new PlaceOrderModel.Data.OrderData.ItemList.ItemAddOnList(itemAddOnID, addOnOptions);
                itemAddOnLists.add(itemAddOnList);
            }


            PlaceOrderModel.Data.OrderData.ItemList itemList1 = new PlaceOrderModel.Data.OrderData.ItemList(itemId, portionId, unitPrice, qty, price,
                    itemSpecialInstuction, "", catId, itemAddOnLists, itemModLists);
            orderItemListModels.add(itemList1);
        }

        String discountAmtSTR = String.valueOf(discountAmt_Double);
        String discountIdSTR = String.valueOf(discountId_Int);
        String lookupDiscountAmtSTR = String.valueOf(lookupDiscountAmt_Double);
        String lookupDiscountIdSTR = String.valueOf(lookupDiscountId_Int);

        PlaceOrderModel.Data.OrderData orderDataModel = new PlaceOrderModel.Data.OrderData("T", orderNumber,
                restLocationId_Int, menuId, poNumber, custId, currentDateTime, subTotal, taxAmt, DLiveryCharge, TipAmount,
                TotalAmount, paymentTypeId, ccInfo2, serviceTypeId, deliveryInfo2, customerAddressId, dueOnDateTime, ""
                , "", orderItemListModels, restChainId_Int, refNo, OrderImageBase64, ItemImageBase64, "", " ",
                orderUniqueID, "", deliveryName, couponId, CouponCustId, null, couponAmt, fName, tel, dorterioJSON,
                restServiceCharge, discountAmtSTR, discountIdSTR, lookupDiscountAmtSTR, lookupDiscountIdSTR);


        PlaceOrderModel.Data dataModel = new PlaceOrderModel.Data(orderDataModel);
        PlaceOrderModel placeOrderModel = new PlaceOrderModel(token, dataModel);

        // Order submission starts at try count 1.
        placeOrderApi(1, placeOrderModel);

    }

    private void putLog(String key, String value) {
        Log.d("putLog", "####: " + key + " : " + value);
    }

    private int getSelectedServiceReadyInMin() {
        String readyInMin;
        String tempMinDelay;
        String tempMinDelayDate;
        try {
            String readyIn = Objects.toString(ConstantVariables.selectedServiceTypeG.getReadyIn(), "");
            readyInMin = Objects.toString(ConstantVariables.selectedServiceTypeG.getReadyInMin(), "");
            tempMinDelay = Objects.toString(ConstantVariables.selectedServiceTypeG.getTempMinDelay(), "");
            tempMinDelayDate = Objects.toString(ConstantVariables.selectedServiceTypeG.getTempMinDelayDate(), "");

            putLog("ReadyIn", readyIn);
            putLog("ReadyInMin", readyInMin);
            putLog("TempMinDelay", tempMinDelay);
            putLog("TempMinDelayDate", tempMinDelayDate);
        } catch (Exception e) {
            // Returns 0 when the selected service type cannot be read, for example when
            // selectedServiceTypeG is null.
            return 0;
        }

        String finalDelay = readyInMin; // Default delay

        // tempMinDelay replaces readyInMin only when tempMinDelayDate falls on the device's
        // current calendar day. For example, readyInMin "15" and tempMinDelay "30" dated today
        // gives 30. If the date is from another day, the result is 15.
        try {
            // Check if tempMinDelay and tempMinDelayDate are available and valid
            if (!tempMinDelay.isEmpty() && !tempMinDelayDate.isEmpty()) {
                // Parse tempMinDelayDate
                SimpleDateFormat sdfInput = new SimpleDateFormat("M/d/yyyy h:mm:ss a", Locale.US);
                Date tempMinDelayDateTime = sdfInput.parse(tempMinDelayDate);
                Date currentDate = new Date();

                SimpleDateFormat sdfDateOnly = new SimpleDateFormat("yyyyMMdd", Locale.US);
                String dateFromAPI = sdfDateOnly.format(tempMinDelayDateTime);
                String currentDateStr = sdfDateOnly.format(currentDate);

                // Check if tempMinDelayDate is today
                if (dateFromAPI.equals(currentDateStr)) {
                    finalDelay = tempMinDelay;
                }
            }
        } catch (Exception e) {
            // If tempMinDelayDate does not match "M/d/yyyy h:mm:ss a", the default delay is used.
            // A non-numeric readyInMin still throws NumberFormatException, both here and at the
            // final parse.
            return Integer.parseInt(readyInMin);
        }

        putLog("FinalDelay", finalDelay);
        return Integer.parseInt(finalDelay);
    }

    /**
     * @param originalDate start format yyyy-MM-dd HH:mm:ss.SSSS
     * @return final format MM/dd/yyyy hh:mma
     */
    public String convertDateFormat(String originalDate) {
        String convertedDate = null;

            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS", Locale.getDefault());
            SimpleDateFormat targetFormat = new SimpleDateFormat("MM/dd/yyyy hh:mma", Locale.getDefault());

        try {
            Date date = originalFormat.parse(originalDate);  // Parse the original date
            convertedDate = targetFormat.format(date);       // Format the date to the target format
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedDate;
    }


}
