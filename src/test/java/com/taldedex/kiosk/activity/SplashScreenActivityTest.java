/*
 * Checks where the manifest's launch activity sends the app, before and after the "isRegistered"
 * flag in the "kiosk" preferences is set.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

  /** The manifest's launcher sends a new install to registration and a registered kiosk to the attract screen. */
  @Test
  public void launcherRoutesByRegistration() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals(RegisterActivity.class.getName(), screenAfterLaunch(app));
    // commit writes the flag synchronously, so the second launch reads true.
    app.getSharedPreferences("kiosk", 0).edit().putBoolean("isRegistered", true).commit();
    assertEquals(MainActivity.class.getName(), screenAfterLaunch(app));
  }

  /**
   * Resolves the launcher intent to its activity class by name and runs that activity through
   * setup; it returns the class name of the activity it started.
   */
  private static String screenAfterLaunch(Application app) throws Exception {
    Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity launcher = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
  }
}
