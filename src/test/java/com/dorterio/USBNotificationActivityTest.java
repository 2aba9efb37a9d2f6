/*
 * Checks that the package resolves the USB-device-attached intent to USBNotificationActivity. It
 * then launches that activity with the same intent and checks three things: its window is
 * secure-flagged, it shows its message, and it is finishing once the main looper moves on.
 */
package com.dorterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The USB-attached intent opens the notification screen, which closes itself. */
@RunWith(RobolectricTestRunner.class)
public class USBNotificationActivityTest {

    @Test
    public void opensOnUsbAttachAndCloses() {
        Context context = RuntimeEnvironment.getApplication();
        Intent attached = new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).setPackage(context.getPackageName());
        // setPackage confines resolution to this app, so the result comes from its own manifest
        // filters.
        ResolveInfo info = context.getPackageManager().resolveActivity(attached, 0);
        assertEquals(USBNotificationActivity.class.getName(), info.activityInfo.name);

        ActivityController<USBNotificationActivity> controller = Robolectric.buildActivity(USBNotificationActivity.class,
                attached.setClassName(context, info.activityInfo.name)).setup();
        USBNotificationActivity activity = controller.get();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        // The first child of the content frame is the layout root; its first child holds the
        // message text.
        ViewGroup screen = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("USB device attached", ((TextView) screen.getChildAt(0)).getText().toString());

        // Advances the paused main looper by only 1 ms, so the test passes only if the activity's
        // close is due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.isFinishing());
    }
}
