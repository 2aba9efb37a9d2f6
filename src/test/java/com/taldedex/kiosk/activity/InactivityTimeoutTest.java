/*
 * Starts TimerService with ADD_TIME over an open AdminLoginActivity, advances the looper clock
 * past the idle limit and checks that the prompt activity is started. The same prompt intent is
 * then opened twice. Answered with continue, it must finish, send ADD_TIME to the service again
 * and start nothing over the next 15 s. Left alone, it must start the splash screen within 15 s.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.helper.TimerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * An admin screen left alone for 35 s gets TimerService's prompt as TimerDialogActivity;
 * "continue" keeps the screen and adds time, no answer restarts the app through the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class InactivityTimeoutTest {

    @Test
    public void idleScreenAsksThenRestarts() {
        AdminLoginActivity screen = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        // create() alone delivers no intent, so startCommand(0, 1) passes the ADD_TIME intent with
        // flags 0 and start id 1.
        Robolectric.buildService(TimerService.class, new Intent().setAction("ADD_TIME")).create().startCommand(0, 1);
        // 36 s is one second past the 35 s idle window, so anything scheduled at the limit has
        // already run.
        ShadowLooper.idleMainLooper(36, TimeUnit.SECONDS);
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(TimerDialogActivity.class.getName(), ask.getComponent().getClassName());

        TimerDialogActivity answered = Robolectric.buildActivity(TimerDialogActivity.class, ask).setup().get();
        // Forgets the services started so far, so the next started service popped is the one the
        // continue button sends.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        ShadowDialog.getLatestDialog().findViewById(R.id.continueExisting).performClick();
        assertTrue(answered.isFinishing());
        assertEquals("ADD_TIME", shadowOf(answered).getNextStartedService().getAction());
        // This waits the same 15 s the unanswered case needs to restart, so a null here shows that
        // continue called the restart off.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertNull(shadowOf(answered).getNextStartedActivity());

        TimerDialogActivity unanswered = Robolectric.buildActivity(TimerDialogActivity.class, ask).setup().get();
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(unanswered).getNextStartedActivity().getComponent().getClassName());
    }
}
