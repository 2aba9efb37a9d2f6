package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.gson;
import static com.taldedex.kiosk.activity.PayFixture.texts;
import static com.taldedex.kiosk.activity.PayFixture.toast;
import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.model.CouponDataModel;
import com.taldedex.kiosk.model.DoLoginRequestModel;
import com.taldedex.kiosk.model.DoLoginResponseDataModel;
import com.taldedex.kiosk.model.GetCouponsReqModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.TokenRequestModel;
import com.taldedex.kiosk.model.TokenResponseModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The qualifiers fix an 800 by 1280 dp mdpi screen, so the card lists lay out their rows the same
 * way on every run; cards() counts only rows that have been laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class PaymentActivityTest {

    /**
     * JUnit makes a new instance for each test, so this stays null until that test's
     * PayFixture.start returns.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        // Runs after each test, including a failing one, so a backend is never left running into
        // the next test.
        PayFixture.stop(server);
    }

    /** The cards are the location's payment types the chosen service takes; a single one is chosen already. */
    @Test
    public void paymentTypesFollowService() throws Exception {
        // this location's counter service takes pay at counter only
        server = PayFixture.start(data -> data.getAsJsonObject("location").getAsJsonArray("Services").get(1).getAsJsonObject()
                .add("Payment", JsonParser.parseString("[{\"Id\":3}]")));
        PayFixture.service(5);
        PayFixture.addToCart(1201, 0, 1);
        assertEquals(List.of("Debit/Credit Card", "Pay at Counter"), cards(open()));
        // With two cards on offer, none is picked for the guest, so the cart's payment type stays
        // empty.
        assertEquals("", ConstantVariables.cartModelG.getPaymentMethodType());

        PayFixture.service(6);
        assertEquals(List.of("Pay at Counter"), cards(open()));
        // With a single card, it is picked on opening, and that sets the cart's payment type to
        // "$$".
        assertEquals("$$", ConstantVariables.cartModelG.getPaymentMethodType());
    }

    /**
     * A guest's pay-at-counter orders, eat in then take out, are placed (GetNewToken, the POS
     * login, SetOrder, iGetKIOSKOrderInfo) and get consecutive sequences on the order-placed screen.
     */
    @Test
    public void payAtCounterOrdersGetConsecutiveSequences() throws Exception {
        server = PayFixture.start();
        PayFixture.service(5);
        PayFixture.addToCart(1001, 1, 2, 401);
        PayFixture.addToCart(1102, 0, 1);
        PaymentActivity payment = guestOrder("Ann");
        // Placing the order runs off the main thread, so this polls until the payment screen
        // starts its next activity.
        Intent placed = awaitOrderPlaced(payment);
        // The placed-order screen is built from the exact intent the payment screen sent, so it
        // shows what that intent carries.
        OrderPlacedActivity done = Robolectric.buildActivity(OrderPlacedActivity.class, placed).setup().get();
        List<String> screen = texts(done.getWindow().getDecorView());
        // The list is the failure message, so a miss prints every text on the screen.
        assertTrue(screen.toString(), screen.containsAll(List.of("Ann!", "1001", "Order #K001")));
        done.findViewById(R.id.orderEndButton).performClick();
        // Robolectric does not pass results between activities by itself, so the done screen's
        // result is handed back to the payment screen here, and the payment screen forwards it in
        // its own result.
        shadowOf(payment).receiveResult(placed, Activity.RESULT_OK, shadowOf(done).getResultIntent());
        assertTrue(shadowOf(payment).getResultIntent().getBooleanExtra(OrderPlacedActivity.IS_ORDER_PLACED, false));
        // Placing the order clears the shared cart, so the second order below starts from an empty
        // cart.
        assertNull(ConstantVariables.cartModelG);

        PayFixture.service(6);
        PayFixture.addToCart(1201, 0, 1);
        assertEquals("K002", awaitOrderPlaced(guestOrder("Ben")).getStringExtra("OrderSeq"));

        // what the orders were built from: service, payment type, the POS guest account, the lines and their add-ons
        JsonObject eatIn = server.backend.orders().get(0), takeOut = server.backend.orders().get(1);
        // CustId 900 is the POS guest account that the guest order is placed under; PaymentTypeId
        // 3 is Pay at Counter.
        assertEquals(List.of(5, 3, 900), List.of(eatIn.get("ServiceId").getAsInt(), eatIn.get("PaymentTypeId").getAsInt(), eatIn.get("CustId").getAsInt()));
        assertEquals(List.of(6, 3), List.of(takeOut.get("ServiceId").getAsInt(), takeOut.get("PaymentTypeId").getAsInt()));
        assertEquals("Ann", eatIn.getAsJsonObject("DeliveryInfo").get("Name").getAsString());
        JsonObject burger = eatIn.getAsJsonArray("ItemList").get(0).getAsJsonObject();
        // UnitPrice and Qty are sent as strings. Amt 19.5 is (8.75 + 1.00 for add-on 401) × 2, so
        // the line amount includes the add-on but UnitPrice does not.
        assertEquals("{\"Id\":1001,\"PortionId\":2,\"UnitPrice\":\"8.75\",\"Qty\":\"2\",\"Amt\":19.5}", gson.toJson(subset(burger, "Id", "PortionId", "UnitPrice", "Qty", "Amt")));
        JsonArray addOns = burger.getAsJsonArray("ItemAddOnList");
        assertEquals("{\"Id\":401,\"PortionId\":2,\"UnitPrice\":1.0,\"Amt\":1.0}", gson.toJson(subset(option(addOns, 0), "Id", "PortionId", "UnitPrice", "Amt")));
        // The first option of the second add-on group goes out at no charge.
        assertEquals(0.0, option(addOns, 1).get("UnitPrice").getAsDouble(), 0);
        // The 21.00 is the 19.50 burger line plus 1.50 for item 1102. The tax of 1.56 is 8% of
        // 19.50 alone, so the 1.50 line is untaxed, and 21.00 + 1.56 = 22.56.
        assertEquals(List.of(21.0, 1.56, 22.56), List.of(eatIn.get("PreTaxAmt").getAsDouble(), eatIn.get("TaxAmt").getAsDouble(), eatIn.get("TotalAmt").getAsDouble()));
        // due when the service's ReadyInMin has passed: 15 min eating in, 10 taking out
        assertEquals(15, minutes(eatIn));
        assertEquals(10, minutes(takeOut));
    }

    /** An order the stand-in refuses (the kiosk's menu is older than its prices) shows its errors; Ok sends the error report. */
    @Test
    public void rejectedOrderShowsErrorsAndReportsThem() throws Exception {
        server = PayFixture.start();
        JsonObject menu = server.backend.data().getAsJsonObject("menu");
        // Item P1 is set to 2.5 in the third category's first item before the kiosk's menu is
        // built from this JSON.
        menu.getAsJsonArray("CatList").get(2).getAsJsonObject().getAsJsonArray("ItemList").get(0).getAsJsonObject().addProperty("P1", 2.5);
        ConstantVariables.menuModelG = gson.fromJson(menu, MenuModel.class);
        PayFixture.service(6);
        PayFixture.addToCart(1201, 0, 1);
        PaymentActivity payment = guestOrder("Ann");
        // The SetOrder reply arrives asynchronously, so this waits for the dialog that holds the
        // error list.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewErrors) != null);
        Dialog errors = ShadowDialog.getLatestDialog();
        // Idling lets the RecyclerView bind its rows before their texts are read.
        ShadowLooper.idleMainLooper();
        assertTrue(texts(errors.getWindow().getDecorView()).contains("Fries: price is 2.95"));
        // A refused order starts no placed-order screen.
        assertNull(shadowOf(payment).getNextStartedActivity());

        errors.findViewById(R.id.okBtn).performClick();
        waitFor(() -> server.backend.errorLogs().size() == 1);
        JsonObject report = server.backend.errorLogs().get(0).getAsJsonObject("errorobj");
        // "ErrorMeesage" is the key exactly as the report carries it.
        assertEquals("Fries: price is 2.95", report.get("ErrorMeesage").getAsString());
        assertTrue(report.get("Apiurl").getAsString().endsWith("/SetOrder.imsvc"));
    }

    /** The coupon list says why a coupon can't be used (used up, expired, order too small), as does a code searched for. */
    @Test
    public void couponValidationMessages() throws Exception {
        // FRIES names no minimum order amount: its use count is still checked
        server = PayFixture.start(data -> data.getAsJsonArray("customerCoupons").get(3).getAsJsonObject().addProperty("MinOrderAmt", ""));
        PayFixture.service(5);
        PayFixture.addToCart(1001, 0, 1);
        // Logging in before the screen opens makes it show the customer's coupon list as a dialog.
        logIn();
        PaymentActivity payment = open();
        Dialog list = ShadowDialog.getLatestDialog();
        List<String> shown = new ArrayList<>();
        RecyclerView coupons = list.findViewById(R.id.recyclerViewCoupons);
        // The RecyclerView binds only rows near the screen, so each position is scrolled to and
        // the looper idled before its holder is read.
        for (int i = 0; i < coupons.getAdapter().getItemCount(); i++) {
            coupons.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            View card = coupons.findViewHolderForAdapterPosition(i).itemView;
            shown.add(((TextView) card.findViewById(R.id.labelCoupon)).getText() + ": " + ((TextView) card.findViewById(R.id.errorTV)).getText());
            // Tapping the used FRIES coupon must leave the cart without a coupon amount, as
            // checked just below.
            if (i == 2) card.findViewById(R.id.couponLayout).performClick();
        }
        // $6.50 + $0.52 tax
        assertEquals(List.of("MAYA10: Save $0.70 with this code", "MAYA3: Add items worth $7.98 more to unlock",
                "FRIES: Coupon Used", "SPRING2: Coupon Expired"), shown);
        assertEquals(0, ConstantVariables.cartModelG.getCouponAmt(), 0);

        ((EditText) list.findViewById(R.id.searchCouponET)).setText("harbour5");
        list.findViewById(R.id.searchCouponBtn).performClick();
        assertEquals("Add items worth $12.98 more to unlock", toast());
        assertEquals(0, ConstantVariables.cartModelG.getCouponAmt(), 0);
        // A refused code leaves the coupon dialog open.
        assertTrue(list.isShowing());

        // without the location's date only the expiry can't be checked: the other checks still hold
        RuntimeEnvironment.getApplication().getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit().remove("locationCurrentDate").commit();
        // Rebinding row 2 makes it work out its message again without the date.
        coupons.getAdapter().notifyItemChanged(2);
        ShadowLooper.idleMainLooper();
        assertEquals("Coupon Used", ((TextView) coupons.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.errorTV)).getText().toString());
        list.findViewById(R.id.searchCouponBtn).performClick();
        assertEquals(0, ConstantVariables.cartModelG.getCouponAmt(), 0);
    }

    /** A location coupon found by its code lowers the total; the order carries it and the stand-in takes it. */
    @Test
    public void couponLowersTotalAndGoesWithOrder() throws Exception {
        server = PayFixture.start();
        PayFixture.service(5);
        PayFixture.addToCart(1001, 1, 2, 401);
        PayFixture.addToCart(1102, 0, 1);
        logIn();
        PaymentActivity payment = open();
        Dialog list = ShadowDialog.getLatestDialog();
        ((EditText) list.findViewById(R.id.searchCouponET)).setText("HARBOUR5");
        list.findViewById(R.id.searchCouponBtn).performClick();
        // The searched code is applied at once, and the label on the payment screen names it.
        assertEquals("Coupon applied (HARBOUR5)", ((TextView) payment.findViewById(R.id.labelCoupon)).getText().toString());
        choose(payment, "Pay at Counter");
        // $5 off before tax: 21.00 - 5.00 + 8% of the taxable 14.50
        assertEquals("$17.16", ((TextView) payment.findViewById(R.id.totalTV)).getText().toString());
        payment.findViewById(R.id.orderNowBtn).performClick();
        assertEquals("K001", awaitOrderPlaced(payment).getStringExtra("OrderSeq"));
        JsonObject order = server.backend.orders().get(0);
        // CustId 1201 is the logged-in customer that logIn fetched coupons for, and 501 is the id
        // of the coupon applied.
        assertEquals(List.of(1201, 501), List.of(order.get("CustId").getAsInt(), order.get("CustCouponId").getAsInt()));
        assertEquals(List.of(5.0, 1.16, 17.16), List.of(order.get("CouponAmt").getAsDouble(), order.get("TaxAmt").getAsDouble(), order.get("TotalAmt").getAsDouble()));
        // For a logged-in customer, the delivery name comes from the account, not from a typed
        // guest name.
        assertEquals("Maya J L", order.getAsJsonObject("DeliveryInfo").get("Name").getAsString());
    }

    /**
     * A location discount for a payment type (CartHelper.autoDiscountApply) comes with that
     * card and goes with the order; a coupon on top of a discount that doesn't allow one stops the order.
     */
    @Test
    public void paymentTypeDiscount() throws Exception {
        // The discount is 5% before tax, for Pay at Counter only, with a 10.00 minimum, and it
        // does not allow a coupon alongside it.
        server = PayFixture.start(data -> data.getAsJsonObject("location").getAsJsonArray("Discounts").add(JsonParser.parseString(
                "{\"Id\":62,\"Disc\":0.05,\"Type\":\"%\",\"PreTax\":\"T\",\"MinAmt\":10,\"Coupon\":\"F\",\"Service\":null,"
                        + "\"StartDate\":\"01/01/2024 00:00:00\",\"EndDate\":\"12/31/2099 23:59:59\","
                        + "\"Lookup\":{\"LookupId\":7,\"LookupName\":\"Payment\"},\"PaymentTypes\":[{\"Id\":3,\"Name\":\"Pay at Counter\"}]}")));
        PayFixture.service(5);
        PayFixture.addToCart(1001, 1, 2, 401);
        PayFixture.addToCart(1102, 0, 1);
        logIn();
        PaymentActivity payment = open();
        // The coupon list that opens for a logged-in customer is closed, so the card can be chosen
        // first.
        ShadowDialog.getLatestDialog().dismiss();
        choose(payment, "Pay at Counter");
        // 5% of 21.00 off before tax: 21.00 - 1.05 + 8% of 18.45
        assertEquals("($1.05)", ((TextView) payment.findViewById(R.id.discountTV)).getText().toString());
        // 21.00 − 1.05 = 19.95, plus 8% of 18.45 (1.48), gives 21.43.
        assertEquals("$21.43", ((TextView) payment.findViewById(R.id.totalTV)).getText().toString());

        payment.findViewById(R.id.couponLayout).performClick();
        // The first coupon in the list is the 10% Off one named in the conflict dialog.
        clickCoupon(ShadowDialog.getLatestDialog(), 0);
        payment.findViewById(R.id.orderNowBtn).performClick();
        Dialog conflict = ShadowDialog.getLatestDialog();
        assertTrue(texts(conflict.getWindow().getDecorView()).containsAll(List.of("Use Payment type discount\nPayment 5.0%", "apply coupon to get discount\n10% Off")));
        // Choosing the payment-type discount drops the coupon and does not place the order, so a
        // second ORDER NOW is needed.
        conflict.findViewById(R.id.paymentTypeDisc).performClick();
        assertEquals(0, ConstantVariables.cartModelG.getCouponAmt(), 0);
        assertTrue(server.backend.orders().isEmpty());

        payment.findViewById(R.id.orderNowBtn).performClick();
        awaitOrderPlaced(payment);
        JsonObject order = server.backend.orders().get(0);
        // DiscountType carries the discount's Id, 62, and both values are read as strings.
        assertEquals(List.of("1.05", "62"), List.of(order.get("DiscountAmt").getAsString(), order.get("DiscountType").getAsString()));
    }

    // ---- the screens' steps ----

    private static PaymentActivity open() {
        // setup() runs the activity through create, start and resume. Idling then runs the work it
        // posted, such as the login prompt or the coupon list.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return payment;
    }

    /** The payment screen for a guest: SKIP the login prompt, give a name, pay at the counter, ORDER NOW. */
    private static PaymentActivity guestOrder(String name) {
        PaymentActivity payment = open();
        // rejectBtn is the prompt's SKIP, which leads to the name dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.rejectBtn).performClick();
        Dialog askName = ShadowDialog.getLatestDialog();
        ((EditText) askName.findViewById(R.id.editTextUserName)).setText(name);
        askName.findViewById(R.id.nextBtn).performClick();
        choose(payment, "Pay at Counter");
        payment.findViewById(R.id.orderNowBtn).performClick();
        return payment;
    }

    private static Intent awaitOrderPlaced(PaymentActivity payment) throws InterruptedException {
        // Polls with peek so the intent is still there for the get on the next line.
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent placed = shadowOf(payment).getNextStartedActivityForResult().intent;
        assertEquals(OrderPlacedActivity.class.getName(), placed.getComponent().getClassName());
        return placed;
    }

    private static List<String> cards(PaymentActivity payment) {
        List<String> labels = new ArrayList<>();
        RecyclerView cards = payment.findViewById(R.id.paymentsRecyclerView);
        // Reads attached child views, not the adapter, so only laid-out cards are listed.
        for (int i = 0; i < cards.getChildCount(); i++) labels.add(((TextView) cards.getChildAt(i).findViewById(R.id.label)).getText().toString());
        return labels;
    }

    private static void choose(PaymentActivity payment, String label) {
        RecyclerView cards = payment.findViewById(R.id.paymentsRecyclerView);
        // Every card whose label matches is clicked, not just the first.
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.label)).getText().toString().equals(label)) {
                cards.getChildAt(i).findViewById(R.id.paymentLayout).performClick();
            }
        }
    }

    private static void clickCoupon(Dialog list, int position) {
        // Idling first lets the coupon rows bind, so the holder at that position exists.
        ShadowLooper.idleMainLooper();
        ((RecyclerView) list.findViewById(R.id.recyclerViewCoupons)).findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.couponLayout).performClick();
    }

    /** Maya logged in as UserLoginActivity does it (GetNewToken, DoLogin, GetUserCoupons; UserLoginActivityTest tests that screen). */
    private static void logIn() throws Exception {
        LunchAPI api = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiosk", Context.MODE_PRIVATE);
        // Token, login and coupons are fetched one after another, because each request needs the
        // token from the first.
        String token = gson.fromJson(PayFixture.payload(api.GetNewToken(ConstantVariables.getBase64RequestJson(gson.toJson(new TokenRequestModel(
                prefs.getString("AppCode", ""), prefs.getString("mobUrl", ""), new TokenRequestModel.Data(prefs.getString("mobUrl_Id", ""))))))),
                TokenResponseModel.class).gettId();
        ConstantVariables.currentLoggedInUserData = gson.fromJson(PayFixture.payload(api.DoLogin(ConstantVariables.getBase64RequestJson(gson.toJson(
                new DoLoginRequestModel(token, new DoLoginRequestModel.DoLoginRequestData("maya.lindqvist@example.com", "Maya#2024")))))),
                DoLoginResponseDataModel.class);
        // The login reply's user model does not hold the token until it is set here.
        ConstantVariables.currentLoggedInUserData.setUserToken(token);
        // Fetches the coupons for customer 1201 into the shared list that the coupon dialog reads.
        ConstantVariables.couponDataModels = gson.fromJson(PayFixture.payload(api.GetUserCoupons(ConstantVariables.getBase64RequestJson(gson.toJson(
                new GetCouponsReqModel(token, new GetCouponsReqModel.Data("1201")))))), new TypeToken<ArrayList<CouponDataModel>>() { }.getType());
    }

    private static JsonObject option(JsonArray addOns, int group) {
        // Returns the first option of the add-on group at that index.
        return addOns.get(group).getAsJsonObject().getAsJsonArray("AddOnOptions").get(0).getAsJsonObject();
    }

    private static JsonObject subset(JsonObject o, String... keys) {
        // Copies only the named keys, in the given order, so the JSON string compared against is
        // fixed whatever other fields the order holds.
        JsonObject s = new JsonObject();
        for (String k : keys) s.add(k, o.get(k));
        return s;
    }

    private static long minutes(JsonObject order) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS");
        // Both stamps are parsed with a millisecond pattern. toMinutes truncates, so 15 minutes 59
        // seconds counts as 15.
        return Duration.between(LocalDateTime.parse(order.get("CreatedOn").getAsString(), f), LocalDateTime.parse(order.get("DueOn").getAsString(), f)).toMinutes();
    }
}
