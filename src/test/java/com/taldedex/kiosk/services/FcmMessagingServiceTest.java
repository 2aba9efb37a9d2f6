/*
 * Drives FcmMessagingService against a local BackendServer that RetrofitClient reaches through a
 * system property, set in setUp and cleared in tearDown. One test registers this device on the
 * backend, saves the returned location id, and starts Firebase by hand. It then delivers a new
 * token and checks that the token lands both in shared preferences and in the backend's kiosk
 * record. The other test delivers an item-image data message and checks the extras of the single
 * local broadcast the service sends.
 */
package com.taldedex.kiosk.services;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscoveryService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.DataModel;
import com.taldedex.kiosk.model.MenuModel;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * Firebase (played by the test) hands the service a new token and a data message.
 */
@RunWith(RobolectricTestRunner.class)
public class FcmMessagingServiceTest {

    private BackendServer server;
    private Context context;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take a free port; url() reports the address actually used.
        server = new BackendServer(0);
        server.start();
        // Redirects RetrofitClient's backend address to this server for the whole test.
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void newTokenIsSavedForThisKiosk() throws Exception {
        // registered as RegisterActivity leaves it
        DataModel reply = RetrofitClient.getInstance("https://kiosk-api.example/").create(LunchAPI.class)
                .RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE",
                        new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context)))))).execute().body();
        // The reply data is base64-encoded JSON, so it is decoded before Gson parses it.
        RegisterDetailsModel details = gson.fromJson(ConstantVariables.getStringFromEncodedBase64String(reply.getData()), RegisterDetailsModel.class);
        // commit() writes synchronously, so the location id is stored before the service is
        // created.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit().putString("restLocationId", details.getRestLocationId()).commit();
        // Firebase must be initialised before the service is built and receives its token.
        startFirebase();

        // Delivers the token directly, as Firebase would on a device.
        Robolectric.buildService(FcmMessagingService.class).create().get().onNewToken("fcm-token-1");

        // The preference check comes first; the backend record is read only after the service has
        // saved the token locally.
        waitFor(() -> "fcm-token-1".equals(context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).getString("fcmToken", "")));
        String saved = "";
        // Scans every kiosk entry for this device id; the last match wins, and with no match saved
        // stays "" and the assertion fails.
        for (JsonElement k : server.backend.data().getAsJsonArray("kiosks")) {
            if (k.getAsJsonObject().get("deviceId").getAsString().equals(Helper.getDeviceId(context))) {
                saved = k.getAsJsonObject().get("fcmToken").getAsString();
            }
        }
        assertEquals("fcm-token-1", saved);
    }

    @Test
    public void itemImagePushIsBroadcastUnderItsPosId() throws Exception {
        // The item with id 1002 has POS id B1002, which the expected imageName "Item_B1002" is
        // built from.
        ConstantVariables.menuModelG = gson.fromJson("{\"CatList\":[{\"ItemList\":[{\"id\":1002,\"POSItemId\":\"B1002\"}]}]}", MenuModel.class);
        List<Bundle> received = new ArrayList<>();
        // Registered before the message arrives so that its broadcast is captured.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent.getExtras());
            }
        }, new IntentFilter(ConstantVariables.ACTION_BROADCAST));

        Bundle data = new Bundle();
        data.putString("alertType", FcmMessagingService.ALERT_TYPE_ITEM_IMAGE_CHANGE);
        // The message extra is itself a JSON string naming the item's ID and the image URL.
        data.putString("message", "{\"Type\":\"item\",\"ID\":\"1002\",\"URL\":\"" + server.url() + "/img/1002.png\"}");
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // LocalBroadcastManager hands broadcasts over through the main looper, so idling it
        // delivers the broadcast to the receiver.
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertEquals(6, received.get(0).getInt("action"));
        assertEquals("9", received.get(0).getString("alertType"));
        assertEquals("Item_B1002", received.get(0).getString("imageName"));
        assertEquals(server.url() + "/img/1002.png", received.get(0).getString("imageUrl"));
        assertEquals("FCM", received.get(0).getString("from"));
    }

    /**
     * What the app's merged manifest and FirebaseInitProvider do on a device: the Firebase
     * components are declared and the default app is set up from google-services values.
     */
    private void startFirebase() {
        // Builds the ComponentDiscoveryService entry whose meta-data keys name each registrar
        // class to load.
        ServiceInfo info = new ServiceInfo();
        info.packageName = context.getPackageName();
        info.name = ComponentDiscoveryService.class.getName();
        info.metaData = new Bundle();
        for (String registrar : new String[]{"com.google.firebase.messaging.FirebaseMessagingRegistrar",
                "com.google.firebase.installations.FirebaseInstallationsRegistrar", "com.google.firebase.datatransport.TransportRegistrar"}) {
            info.metaData.putString("com.google.firebase.components:" + registrar, "com.google.firebase.components.ComponentRegistrar");
        }
        // Registers the service with Robolectric's package manager so that initializeApp can find
        // the registrars.
        Shadows.shadowOf(context.getPackageManager()).addOrUpdateService(info);
        FirebaseApp.initializeApp(context);
    }
}
