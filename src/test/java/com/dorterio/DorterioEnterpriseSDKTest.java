package com.dorterio;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;

/**
 * The SDK's one request API, as the kiosk calls it, against the payment-host stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DorterioEnterpriseSDKTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private PayHostServer host;

    @Before
    public void setUp() throws Exception {
        // What the work-runtime AAR's startup provider does at app start on a device.
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        host = new PayHostServer(0);
        host.start();
        host.addTerminal("CORP01", "STORE0101", "PaymentDevice");
    }

    @After
    public void tearDown() {
        host.stop();
    }

    /** The SDK's database refuses the main thread, so the POS calls it from a worker, as the kiosk does. */
    private JSONObject process(JSONObject request, List<String> progress) throws Exception {
        Object reply = Executors.newSingleThreadExecutor().submit(() -> DorterioSDKHandler.getInstance(context)
                .OnAESDKProcessRequest(request.toString(), context, progress::add)).get();
        return (JSONObject) reply;
    }

    @Test
    public void registersPaymentDevice() throws Exception {
        JSONObject sale = new JSONObject().put("TransRequest", new JSONObject().put("POSID", "STORE0101")
                .put("CorpID", "CORP01").put("TransactionType", "01"));
        JSONObject refused = process(sale, new ArrayList<>()).getJSONObject("AESDKRegistrationResponse");
        assertEquals("AESDK NOT REGISTERED", refused.getString("ResponseText"));
        assertEquals("51012", refused.getString("ResponseCode"));

        // The host refuses a CorpID it doesn't know (1037); the terminal stays unregistered.
        JSONObject unknown = SdkCalls.registration("STORE0101", "CORP99", host.url());
        assertEquals("AESDK NOT REGISTERED", process(unknown, new ArrayList<>())
                .getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
        assertEquals(PEDType.NotRegistered, SharedPreferenceManager.getInstance(context).getPEDType());

        JSONObject registration = SdkCalls.registration("STORE0101", "CORP01", host.url());
        List<String> progress = new ArrayList<>();
        JSONObject reply = process(registration, progress).getJSONObject("AESDKRegistrationResponse");

        // The host registered the terminal (1037, 1038, key exchange); no USB PED is attached here.
        assertEquals(PEDType.PaymentDevice, SharedPreferenceManager.getInstance(context).getPEDType());
        assertEquals("AESDKRegistrationRequest in progress...", progress.get(0));
        assertEquals("PINPAD IS NOT CONNECTED", reply.getString("ResponseText"));
        assertEquals("51012", reply.getString("ResponseCode"));
    }
}
