package com.dorterio.E355.androidaesdk.handler;

import static org.junit.Assert.assertEquals;
import com.dorterio.SdkCalls;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import androidx.work.Configuration;
import androidx.work.WorkManager;

import com.dorterio.E355.androidaesdk.persistAppData.SharedPreferenceManager;
import com.dorterio.PEDType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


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
            JSONObject reply = SdkCalls.call(SdkCalls.registration("33000101", "7003", host.url()));
            assertEquals("00000", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));
            assertEquals(PEDType.NFC, SharedPreferenceManager.getInstance(app).getPEDType());
        } finally {
            host.stop();
        }
    }

}
