package com.dorterio.vayu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import com.dorterio.SdkCalls;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dorterio.DorterioSDKHandler;
import com.dorterio.E355.androidaesdk.constants.ResponseCodes;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;

/** A Vayu terminal: the SDK starts MPoCManager, which hands the request to the COTS app and its result back. */
@RunWith(RobolectricTestRunner.class)
public class VayuSaleTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private PayHostServer host;
    /** The POS screen calling the SDK, as the kiosk's payment screen does. */
    private Activity pos;

    @Before
    public void setUp() throws Exception {
        WorkManager.initialize(app, new Configuration.Builder().build());
        host = new PayHostServer(0);
        host.start();
        host.addTerminal("7003", "33000101", "VayuLite");
        pos = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void saleThroughCotsApp() throws Exception {
        JSONObject registration = SdkCalls.registration("33000101", "7003", host.url());
        JSONObject registered = new JSONObject().put("AESDKRegistrationResponse", new JSONObject()
                .put("ResponseCode", "00000").put("ResponseText", "SUCCESS"));
        assertEquals(registered.toString(), call(registration, registered).toString());

        JSONObject sale = new JSONObject().put("TransRequest", new JSONObject().put("POSID", "33000101").put("APPID", "04")
                .put("CCTID", "01").put("TransactionType", "01").put("TransAmountDetails", new JSONObject().put("TransactionTotal", "12.50")));
        JSONObject approved = new JSONObject().put("TransResponse", new JSONObject().put("TransDetailsData", new JSONObject()
                .put("TransDetailData", new JSONObject().put("ResponseCode", "00000").put("ResponseText", "APPROVAL"))));
        assertEquals(approved.toString(), call(sale, approved).toString());

        // the customer cancels in the COTS app: the call returns, with no response rather than the last one
        assertNull(call(sale, Activity.RESULT_CANCELED, null));

        // TransactionType is mandatory in the rule set, so the SDK answers without starting the COTS app
        JSONObject invalid = new JSONObject().put("TransRequest", new JSONObject().put("POSID", "33000101").put("APPID", "04")
                .put("CCTID", "01").put("TransAmountDetails", new JSONObject().put("TransactionTotal", "12.50")));
        JSONObject detail = new JSONObject(call(invalid, Activity.RESULT_OK, null).toString()).getJSONObject("TransResponse").getJSONObject("TransDetailsData")
                .getJSONObject("TransDetailData");
        assertEquals(ResponseCodes.VALIDATION_FAILED.getResponseCode(), detail.getString("ResponseCode"));
    }

    /**
     * Calls the SDK off the main thread, as the kiosk does; on the main thread, opens the screen the
     * SDK started and plays the COTS app: it gets the request and returns its reply as the result.
     */
    private JSONObject call(JSONObject request, JSONObject cotsReply) throws Exception {
        return new JSONObject(call(request, Activity.RESULT_OK, new Intent().putExtra("success", cotsReply.toString())).toString());
    }

    private Object call(JSONObject request, int resultCode, Intent result) throws Exception {
        Future<Object> reply = Executors.newSingleThreadExecutor().submit(
                () -> DorterioSDKHandler.getInstance(pos).OnAESDKProcessRequest(request.toString(), pos, text -> { }));
        Intent started;
        while ((started = shadowOf(pos).getNextStartedActivity()) == null && !reply.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        if (started != null) {
            assertEquals(MPoCManager.class.getName(), started.getComponent().getClassName());
            MPoCManager screen = Robolectric.buildActivity(MPoCManager.class, started).setup().get();
            Intent cots = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals("com.dorterio.cots.DorterioCOTSActivity", cots.getAction());
            assertEquals(request.toString(), cots.getStringExtra("Request"));
            shadowOf(screen).receiveResult(cots, resultCode, result);
            assertEquals(true, screen.isFinishing());
            shadowOf(pos).clearNextStartedActivities();
        }
        return reply.get(60, TimeUnit.SECONDS);
    }
}
