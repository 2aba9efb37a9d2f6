/*
 * Checks that InternetConnectionCheckerService tracks a local BackendServer. With the server up,
 * the static IS_INTERNET_AVAILABLE flag turns true; after the server stops and 20 s of looper time
 * pass, the flag turns false.
 */
package com.taldedex.kiosk.services;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;

import com.taldedex.kiosk.api.RetrofitClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The connectivity watch probes the backend (kiosk.backend) every 20 s and follows it going away.
 */
@RunWith(RobolectricTestRunner.class)
public class InternetConnectionCheckerServiceTest {

    private BackendServer server;

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
    }

    @Test
    public void probeFollowsTheBackend() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // The flag is static and outlives tests, so it is reset here; the first wait then proves
        // that the probe set it.
        InternetConnectionCheckerService.IS_INTERNET_AVAILABLE = false;

        Robolectric.buildService(InternetConnectionCheckerService.class).create();
        waitFor(() -> InternetConnectionCheckerService.IS_INTERNET_AVAILABLE);

        server.stop();
        // Advances the main looper's clock by 20 s so the next scheduled probe runs against the
        // stopped server.
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        waitFor(() -> !InternetConnectionCheckerService.IS_INTERNET_AVAILABLE);
    }
}
