/*
 * Starts a local BackendServer and points the app at it through the kiosk.backend property before
 * any activity is built. It then builds the package's launch intent and builds each activity the
 * previous one started, until an intent with no component, or none at all, ends the chain. The
 * last activity's decor view is walked to print its shown texts. The view is then laid out at
 * 800x1280 pixels and drawn into a bitmap that is saved as a PNG.
 */
package com.taldedex.kiosk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.google.firebase.provider.FirebaseInitProvider;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import standin.backend.BackendServer;

/**
 * The README's start command (not a test: it asserts nothing). Starts the backend stand-in,
 * launches the manifest's launcher activity, follows the activities it starts, prints the visible
 * texts of the screen that shows and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
public class StartApp {
  @Test
  public void start() throws Exception {
    // Port 0 is passed, so the real address is read back from url() instead of being fixed here.
    BackendServer backend = new BackendServer(0);
    backend.start();
    System.setProperty("kiosk.backend", backend.url());
    Application app = RuntimeEnvironment.getApplication();
    // The OS starts the manifest's providers; Robolectric leaves that to the host.
    Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.taldedex.kiosk.firebaseinitprovider");
    // With -Dkiosk.registered=true the kiosk is marked registered in the "kiosk" preferences, and
    // commit() writes synchronously so the first activity already sees it.
    if (Boolean.getBoolean("kiosk.registered")) {
      app.getSharedPreferences("kiosk", 0).edit().putBoolean("isRegistered", true).commit();
    }
    Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    Activity activity = null;
    // Follows the app's own screens; an intent to another app (system settings) is left alone.
    while (intent != null && intent.getComponent() != null) {
      // setup() drives the activity through create, start, resume and visible. Idling the main
      // looper then runs tasks already queued. getNextStartedActivity pops only the first intent
      // the screen started, so any later ones are ignored.
      activity = Robolectric.buildActivity(
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
          .setup().get();
      ShadowLooper.idleMainLooper();
      intent = shadowOf(activity).getNextStartedActivity();
    }
    System.out.println("Screen: " + activity.getClass().getSimpleName());
    View root = activity.getWindow().getDecorView();
    print(root);
    // The view is measured exactly at the bitmap's size, which matches the w800dp-h1280dp-mdpi
    // qualifier where 1 dp is 1 px.
    root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
    root.layout(0, 0, 800, 1280);
    Bitmap bitmap = Bitmap.createBitmap(800, 1280, Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File out = new File("target/screenshots/start.png");
    out.getParentFile().mkdirs();
    try (FileOutputStream os = new FileOutputStream(out)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
    }
    System.out.println("Screenshot: " + out.getAbsolutePath());
    backend.stop();
  }

  /**
   * Depth-first walk that prints each non-empty TextView text, indented two spaces. isShown() is
   * false when the view or any ancestor is not VISIBLE, so a hidden subtree is skipped whole.
   */
  private static void print(View view) {
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
