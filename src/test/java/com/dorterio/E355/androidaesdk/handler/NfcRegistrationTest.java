package com.dorterio.E355.androidaesdk.handler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dorterio.DorterioSDKHandler;
import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.PEDType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import standin.payhost.PayHostServer;

/** Registration of a terminal whose card reader is the phone's own NFC. */
@RunWith(RobolectricTestRunner.class)
public class NfcRegistrationTest {

    @Test
    public void registersTheNfcTerminal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManager.initialize(app, new Configuration.Builder().build());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        PayHostServer host = new PayHostServer(0);
        host.start();
        host.addTerminal("7003", "33000101", "NFC");
        try {
            JSONObject reply = call(new JSONObject().put("AESDKRegistrationRequest", new JSONObject().put("POSID", "33000101")
                    .put("ADSDKSpecVer", "6.18.9").put("CorpID", "7003").put("Environment", "UAT").put("RegistrationFlag", "1")
                    .put("PrimaryUrl", host.url()).put("SecondaryUrl", host.url())));
            assertEquals("00000", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));
            assertEquals(PEDType.NFC, SharedPreferenceManager.getInstance(app).getPEDType());
        } finally {
            host.stop();
        }
    }

    private static JSONObject call(JSONObject request) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Future<Object> reply = Executors.newSingleThreadExecutor().submit(
                () -> DorterioSDKHandler.getInstance(context).OnAESDKProcessRequest(request.toString(), context, text -> { }));
        while (!reply.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return new JSONObject(reply.get().toString());
    }
}
