package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.TextView;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.google.gson.Gson;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.dorterio.TransResponseModel;
import com.taldedex.kiosk.model.CartModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.payhost.PayHostServer;
import standin.paymentdevice.PaymentDevice;

/**
 * The card screen registers the POS with the SDK (first payment only), looks up the card's
 * BIN and sends the sale, the PED stand-in reading the card and the payment-host stand-in
 * deciding. The lane's terminal settings are the ones the kiosk's sync stores.
 */
@RunWith(RobolectricTestRunner.class)
public class CardPaymentActivityTest {

    @Test
    public void cardPaymentApprovedThenDeclined() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        // the device is online (the card screen checks the active network's internet capability)
        ConnectivityManager connectivity = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), online);
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit().putString("DorterioPay_TerminalName", "Kiosk Lane 1")
                .putString("DorterioPay_TerminalStatus", "1").putString("DorterioPay_CROPID", "73")
                .putString("DorterioPay_AURUSID", "7301").putString("DorterioPay_LaneNumber", "01").commit();
        PayHostServer host = new PayHostServer(0);
        host.start();
        host.addTerminal("73", "730101", "1~LINK2500~10~1");
        System.setProperty("kiosk.payhost", host.url());
        // the SDK listens for the PED on its base port 5000 plus lane 01
        PaymentDevice ped = new PaymentDevice("127.0.0.1", 5001, host.url(), new PaymentDevice.Card("5454545454545454", "0930", "C"));
        ped.start();
        try {
            TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD approved = pay(12.50, "CC");
            assertEquals("00000", approved.getResponseCode());
            assertEquals("XXXXXXXXXXXX5454", approved.getCardNumber());
            assertEquals("12.50", approved.getTransactionAmount());
            assertTrue(context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).getBoolean("isDORTERIORegistered", false));

            TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD declined = pay(640.00, "CC");
            assertEquals("10001", declined.getResponseCode());
            assertEquals("AMOUNT EXCEEDS LIMIT", declined.getResponseText());

            // a plain card on the Military Star payment type: the BIN lookup succeeds, no sale is sent
            TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD refused = pay(12.50, "STAR");
            assertEquals("This payment type accepts Military Star cards only.", refused.getResponseText());
            assertNotEquals("00000", refused.getResponseCode());
            assertEquals(java.util.List.of("GetCardBIN", "Trans", "GetCardBIN", "Trans", "GetCardBIN"), ped.requests);
        } finally {
            System.clearProperty("kiosk.payhost");
            ped.stop();
            host.stop();
        }
    }

    /** Opens the card screen (CC or STAR) for a cart of the total as the payment screen does, and waits for the result it hands back. */
    private static TransResponseModel.TransResponseC.TransDetailsDatac.TransDetailsDataD pay(double total, String cctype) throws Exception {
        ConstantVariables.cartModelG = new Gson().fromJson("{\"totalAmount\":" + total + "}", CartModel.class);
        ActivityController<CardPaymentActivity> controller = Robolectric.buildActivity(CardPaymentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CardPaymentActivity.class).putExtra("cctype", cctype)).setup();
        assertEquals("Please tap, insert or swipe your card on the card reader", ((TextView) controller.get().findViewById(R.id.label)).getText().toString());
        long end = System.currentTimeMillis() + 90_000;
        while (!controller.get().isFinishing() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        String data = shadowOf(controller.get()).getResultIntent().getStringExtra("data");
        return new Gson().fromJson(data, TransResponseModel.class).getTransResponse().getTransDetailsData().getTransDetailData().get(0);
    }
}
