/*
 * Registers a device with a local BackendServer through the app's own Retrofit API. The returned
 * location id and device name go into the kiosk preferences along with the terminal fields. The
 * first test flips settings cards and checks their immediate effects: lock task, keep-screen-on, a
 * rename saved both locally and on the server, and the terminal dialog. A second settings screen
 * built afterwards must read every saved value back. The second test binds one card's holder to
 * another card's position and checks that the first card's stored setting is unchanged. The 4000
 * dp height lets every card be laid out as a child, which row() relies on.
 */
package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.LunchAPI;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.RegisterDetailsModel;
import com.taldedex.kiosk.model.RegisterRequestModelKiosk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The kiosk settings' toggles, brightness, orientation and screen lock, the device renamed on
 * the backend and the terminal details; what they save is read back by a new settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h4000dp")
public class KioskSettingsActivityTest {

    /**
     * Both fields belong to one test instance; the server is started inside each test and stopped
     * in tearDown.
     */
    private final BackendServer server = new BackendServer(0);
    private final Context context = RuntimeEnvironment.getApplication();

    public KioskSettingsActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void settingsAreSavedAndReadBack() throws Exception {
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        Gson gson = new Gson();
        // Registers device 7301 synchronously with execute(). The request JSON is base64-encoded,
        // and the body's data is decoded from base64 before Gson parses it into
        // RegisterDetailsModel.
        RegisterDetailsModel details = gson.fromJson(ConstantVariables.getStringFromEncodedBase64String(RetrofitClient.getInstance("https://kiosk-api.example/")
                .create(LunchAPI.class).RegisterKIOSKDevice(ConstantVariables.getBase64RequestJson(gson.toJson(new RegisterRequestModelKiosk("YOUR_KIOSK_APP_CODE",
                        new RegisterRequestModelKiosk.Data(7301, "7301", Helper.getDeviceId(context)))))).execute().body().getData()), RegisterDetailsModel.class);
        // The registration's location id and device name go into the kiosk preferences. The
        // terminal name and status "1" feed the details dialog checked below, where "1" shows as
        // ACTIVE.
        context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit()
                .putString("restLocationId", details.getRestLocationId())
                .putString("kiosk_device_name", details.getDeviceName())
                .putString("DorterioPay_TerminalName", "Lane 1 PED").putString("DorterioPay_TerminalStatus", "1").commit();

        KioskSettingsActivity activity = Robolectric.buildActivity(KioskSettingsActivity.class).setup().get();
        assertEquals("Kiosk 1", ((EditText) activity.findViewById(R.id.deviceNameET)).getText().toString());
        // One click toggles each switch. The read-back below expects printer warnings and stay
        // awake to come back checked.
        row(activity, activity.SCREEN_PINNING).findViewById(R.id.switchBtn).performClick();
        row(activity, activity.PRINTER_WARNINGS).findViewById(R.id.switchBtn).performClick();
        row(activity, activity.STAY_AWAKE).findViewById(R.id.switchBtn).performClick();
        SeekBar brightness = row(activity, activity.BRIGHTNESS).findViewById(R.id.seeBar);
        // The listener is called directly with progress 200 and fromUser true, as a drag would
        // report; setProgress would report fromUser false.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 200, true);
        activity.setCHANGE_ORIENTATION("landscape");
        assertTrue(Helper.isLockTaskActive(activity));
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        ((EditText) activity.findViewById(R.id.deviceNameET)).setText("Front Door");
        activity.findViewById(R.id.updateDeviceName).performClick();
        // The rename goes through the backend, so this polls the preferences until the new name
        // lands. The server's first kiosk record is checked afterwards.
        waitFor(() -> "Front Door".equals(context.getSharedPreferences("kiosk", Context.MODE_PRIVATE).getString("kiosk_device_name", "")));
        assertEquals("Front Door", server.backend.data().getAsJsonArray("kiosks").get(0).getAsJsonObject().get("deviceName").getAsString());

        // Clicking the whole terminal-details card opens the dialog, and getLatestDialog returns
        // the one just shown.
        row(activity, activity.TERMINAL_DETAILS).performClick();
        AlertDialog details2 = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Terminal : Lane 1 PED", ((TextView) details2.findViewById(R.id.tvTerminalName)).getText().toString());
        assertEquals("Status : ACTIVE", ((TextView) details2.findViewById(R.id.tvStatus)).getText().toString());

        KioskSettingsActivity again = Robolectric.buildActivity(KioskSettingsActivity.class).setup().get();
        // A new activity with fresh views; the one-second idle lets work it posts with a delay at
        // startup run before the values are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((SwitchCompat) row(again, again.PRINTER_WARNINGS).findViewById(R.id.switchBtn)).isChecked());
        assertTrue(((SwitchCompat) row(again, again.STAY_AWAKE).findViewById(R.id.switchBtn)).isChecked());
        assertEquals(200, ((SeekBar) row(again, again.BRIGHTNESS).findViewById(R.id.seeBar)).getProgress());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, again.getRequestedOrientation());
        assertEquals("Front Door", ((EditText) again.findViewById(R.id.deviceNameET)).getText().toString());
    }

    /** The siren row's holder rebound to the stay-awake card, as on scrolling, leaves the siren. */
    @Test
    public void reboundToggleRowKeepsItsOldSetting() throws Exception {
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // The siren setting starts at "1" and stay awake at "0" in the device settings table, so a
        // stay-awake value written into the siren's setting would show up as "0".
        Helper.AddUpdateDeviceSettings("Is_OFFLINE_SIREN_On", "1", AppDataBase.getInstance(context));
        Helper.AddUpdateDeviceSettings("StayAwakeOn", "0", AppDataBase.getInstance(context));

        KioskSettingsActivity activity = Robolectric.buildActivity(KioskSettingsActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        // Binding the siren card's holder to the stay-awake position mimics a recycled holder
        // while scrolling. The siren setting must still be "1" afterwards.
        cards.getAdapter().bindViewHolder(cards.getChildViewHolder(row(activity, activity.OFFLINE_SIREN)),
                cards.getChildAdapterPosition(row(activity, activity.STAY_AWAKE)));
        assertEquals("1", new DeviceSettingsConfigurationModel(context).getIs_OFFLINE_SIREN_On());
    }

    /** The settings card titled name. */
    private static View row(KioskSettingsActivity activity, String name) {
        // Only attached children are searched, so a card outside the laid-out area is not found.
        // In that case the AssertionError names the missing card.
        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.adminItemName)).getText().toString())) {
                return card;
            }
        }
        throw new AssertionError("no card " + name);
    }
}
