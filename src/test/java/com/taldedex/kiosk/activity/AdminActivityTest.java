/*
 * Drives the admin flow against a local BackendServer that serves version 2.4. The synced location
 * and menu from Backend.load() are stored before MenuActivity is built, and a 5 s held touch on
 * its banner must start AdminLoginActivity. An AdminActivity opened with the manager role is
 * polled until it has seen the newer version. Each tile is then clicked by adapter position, and
 * the started intent and the extras passed to the settings and install screens are checked.
 * tearDown clears the backend property and stops the server after every test.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.model.MenuModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.Backend;
import standin.backend.BackendServer;

/**
 * Holding the menu's banner for 5 s opens the admin login; each admin tile opens its screen; the update tile offers the version the update host
 * serves, and the manager's role goes on to the kiosk settings.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminActivityTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own server. The
     * explicit constructor declares Exception because this field initializer can throw it.
     */
    private final BackendServer server = new BackendServer(0);

    public AdminActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        server.start();
        server.setUpdateVersion("2.4");
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // The location goes into SaveLocationModel as JSON text via toString(), and the menu is
        // parsed into the global menuModelG ahead of building MenuActivity.
        JsonObject data = Backend.load().data();
        new SaveLocationModel(RuntimeEnvironment.getApplication()).updateLocation(data.get("location").toString());
        ConstantVariables.menuModelG = new Gson().fromJson(data.get("menu"), MenuModel.class);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        // Only ACTION_DOWN is sent, so the touch is never released. Advancing the looper clock 5 s
        // lets callbacks scheduled up to then run, which is when the admin login must have
        // started.
        menu.findViewById(R.id.bannerLayout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(AdminLoginActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class,
                new Intent().putExtra("roleType", ConstantVariables.ManagerROLE)).setup().get();
        // Polls isNewVersionAvailable by idling the main looper and sleeping 20 ms in real time,
        // for up to 10 s. If the flag never turns true the loop just ends and the install
        // assertions below report it.
        long end = System.currentTimeMillis() + 10_000;
        while (!activity.isNewVersionAvailable && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        // Positions 0 to 5 are the printer, generic printer, kiosk settings, update, restart and
        // system settings tiles, as the assertions below check.
        assertEquals(PrinterActivity.class.getName(), tap(activity, 0).getComponent().getClassName());
        assertEquals(PrinterGenericActivity.class.getName(), tap(activity, 1).getComponent().getClassName());
        Intent settings = tap(activity, 2);
        assertEquals(KioskSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(ConstantVariables.ManagerROLE, settings.getStringExtra("roleType"));
        Intent install = tap(activity, 3);
        assertEquals(InstallActivity.class.getName(), install.getComponent().getClassName());
        assertEquals("2.4", install.getStringExtra("apkVersion"));
        assertEquals(server.url() + "/apk/KIOSK_TALDEDEX_APK_2.4.apk", install.getStringExtra("url"));
        assertEquals(Settings.ACTION_SETTINGS, tap(activity, 5).getAction());
        Intent restart = tap(activity, 4);
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /**
     * findViewHolderForAdapterPosition finds only laid-out tiles, so the position must be on
     * screen. The 200 ms idle lets click work posted with a short delay run before the started
     * intent is popped. The result is null when nothing was started.
     */
    private static Intent tap(AdminActivity activity, int position) {
        RecyclerView tiles = activity.findViewById(R.id.recyclerView);
        View tile = tiles.findViewHolderForAdapterPosition(position).itemView;
        tile.performClick();
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }
}
