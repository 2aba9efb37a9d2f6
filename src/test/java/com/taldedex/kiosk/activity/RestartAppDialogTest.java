package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.services.FcmMessagingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * From the launcher of a registered kiosk: the backend renames an item and Firebase brings the
 * menu-update push. On the attract screen the restart dialog restarts the app; on the menu screen
 * its dialog ends the session. Either way the menu screen then shows the new name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class RestartAppDialogTest {

    private final BackendServer server = new BackendServer(0);
    private final Application app = RuntimeEnvironment.getApplication();

    public RestartAppDialogTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void menuUpdatePushBringsTheNewMenu() throws Exception {
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // the provider the OS starts with the app (Robolectric starts none)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.taldedex.kiosk.firebaseinitprovider");
        // the device's shared storage (RegisterActivity asks for access to it)
        ShadowEnvironment.addExternalDir("sdcard");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.editTextRestId)).setText("7301");
        ((EditText) register.findViewById(R.id.editTextRestPass)).setText("7301");
        register.findViewById(R.id.submitButton).performClick();
        waitFor(() -> app.getSharedPreferences("kiosk", 0).getBoolean("isRegistered", false));
        ActivityController<MainActivity> main = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        server.renameItem(1001, "Smash Burger");
        push();
        main.pause(); // it finished for the restart
        main = launch(shadowOf(main.get()).getNextStartedActivity());
        sync(main.get());
        MenuActivity menu = openMenu(main);
        assertTrue(PayFixture.texts(menu.getWindow().getDecorView()).contains("Smash Burger"));

        server.renameItem(1001, "Harbour Burger");
        push();
        shadowOf(main.get()).receiveResult(new Intent(app, MenuActivity.class), shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        main.resume();
        sync(main.get());
        assertTrue(PayFixture.texts(openMenu(main).getWindow().getDecorView()).contains("Harbour Burger"));
    }

    /** The launcher activity started with intent, then the attract screen it opens. */
    private static ActivityController<MainActivity> launch(Intent intent) {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
    }

    /** The attract screen's tap, then the menu screen it starts (the attract screen goes behind it). */
    private static MenuActivity openMenu(ActivityController<MainActivity> main) {
        main.get().findViewById(R.id.goToNextActivity).performClick();
        main.pause();
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return menu;
    }

    /** Firebase hands the app a menu-update push; the screen's dialog runs out after 10 s. */
    private static void push() {
        Bundle data = new Bundle();
        data.putString("alertType", FcmMessagingService.ALERT_TYPE_MENU_UPDATE);
        Robolectric.buildService(FcmMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
    }

    /** The screen the attract screen opens next loads the menu from the backend and closes. */
    private static void sync(MainActivity main) throws Exception {
        Activity settings = Robolectric.buildActivity(KioskSettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(settings::isFinishing);
    }
}
