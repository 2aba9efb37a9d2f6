package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.services.FcmMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A menu-update push on the attract screen shows the restart dialog, which restarts the app when its time runs out. */
@RunWith(RobolectricTestRunner.class)
public class RestartAppDialogTest {

    @Test
    public void menuUpdateRestartsTheAttractScreen() {
        ConstantVariables.isNewVersionFirsTimeApiCalled = true;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FcmMessagingService.onMessageReceived(FcmMessagingService.ALERT_TYPE_MENU_UPDATE, null, RuntimeEnvironment.getApplication(), "FCM");
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("The menu has been updated. The app will restart.", ((TextView) dialog.findViewById(R.id.msgStartNewOrcontinue)).getText().toString());

        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertFalse(dialog.isShowing());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
