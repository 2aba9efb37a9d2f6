/*
 * Checks that MenuActivity's warning dialog and NoInternetVoiceHelper's player follow
 * InternetConnectionCheckerService's probe. Location and menu data from Backend.load() are stored,
 * the offline siren setting is turned on, and a one-byte mp3 is registered with ShadowMediaPlayer
 * so that playback can start. The backend property first points at a closed port, so the probe
 * fails and both appear. After a BackendServer starts and 20 s of looper time pass, the dialog
 * closes and the helper's player is cleared.
 */
package com.taldedex.kiosk.services;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.activity.MenuActivity;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.NoInternetVoiceHelper;
import com.taldedex.kiosk.helper.SaveLocationModel;
import com.taldedex.kiosk.model.MenuModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import standin.backend.Backend;
import standin.backend.BackendServer;

/**
 * While the connectivity probe fails, the menu screen shows the no-internet warning and
 * plays the offline siren; the next probe that answers takes both away.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineOverlayTest {

    /**
     * Stays null until the second phase, which is why tearDown checks it.
     */
    private BackendServer server;

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        if (server != null) server.stop();
    }

    @Test
    public void overlayAndSirenFollowTheProbe() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject data = Backend.load().data();
        new SaveLocationModel(context).updateLocation(data.get("location").toString());
        ConstantVariables.menuModelG = new Gson().fromJson(data.get("menu"), MenuModel.class);
        // With this setting at "1", a failed probe also plays the siren.
        Helper.AddUpdateDeviceSettings("Is_OFFLINE_SIREN_On", "1", AppDataBase.getInstance(context));
        File voice = new File(context.getExternalFilesDir(null), "KIOSK_VOICE/InternetDisconnected.mp3");
        voice.getParentFile().mkdirs();
        // The file only needs to exist; its playback length comes from the MediaInfo below, which
        // gives a 3000 ms duration and no preparation delay.
        Files.write(voice.toPath(), new byte[]{0});
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));

        // nothing answers on this port
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket closes when the try block ends, leaving a port number on which nothing
            // listens.
            System.setProperty(RetrofitClient.BACKEND_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        // The activity is built first so that a screen exists to show the warning when the first
        // probe fails.
        Robolectric.buildActivity(MenuActivity.class).setup();
        Robolectric.buildService(InternetConnectionCheckerService.class).create();
        waitFor(() -> NoInternetVoiceHelper.data != null);
        assertTrue(NoInternetVoiceHelper.data.isPlaying());
        Dialog warning = ShadowDialog.getLatestDialog();
        assertEquals("Warning‼️", ((TextView) warning.findViewById(R.id.header_title)).getText().toString());
        assertTrue(warning.isShowing());

        server = new BackendServer(0);
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // Moves the clock 20 s ahead so the next probe reaches the running server.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitFor(() -> !warning.isShowing());
        assertNull(NoInternetVoiceHelper.data);
        assertFalse(warning.isShowing());
    }
}
