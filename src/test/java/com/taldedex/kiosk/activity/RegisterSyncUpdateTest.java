package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.RetrofitClient;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.MenuStorageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.backend.BackendServer;

/** Register, sync and update banner: through the real activities against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterSyncUpdateTest {

    private BackendServer server;
    /**
     * This is the same preferences file the app writes registration and sync results to; mode 0 is
     * MODE_PRIVATE.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("kiosk", 0);

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() reports the one in use.
        server = new BackendServer(0);
        server.start();
        // the provider the OS starts with the app (Robolectric starts none)
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.taldedex.kiosk.firebaseinitprovider");
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    /** An empty field and a wrong passcode are refused on the screen; the right one registers. */
    @Test
    public void registerRefusesThenRegisters() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // With the fields left empty, the screen refuses at once and sends no request.
        register.findViewById(R.id.submitButton).performClick();
        assertEquals("Registration Id cannot be empty", toast());
        submit(register, "7301", "9999");
        waitFor(() -> "Invalid Restaurant ID or Passcode".equals(toast()));
        assertFalse(register.isFinishing());
        // A refused passcode stores no registration.
        assertFalse(prefs.getBoolean("isRegistered", false));

        Intent next = register(register);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Device registered successfully", toast());
        assertEquals("7301", prefs.getString("restLocationId", ""));
        // The location color is saved from the registration reply.
        assertEquals("#502314", new DeviceSettingsConfigurationModel(register).getLocationPrimaryColor());
    }

    /** After registering, the attract screen opens the kiosk settings, whose "Sync All" loads location, settings and menu. */
    @Test
    public void syncAllAfterRegistering() throws Exception {
        // Cleared first, so the checks below show that Sync All loaded the menu.
        ConstantVariables.menuModelG = null;
        Intent main = register(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        // MainActivity is built from the intent registration produced, and started() returns the
        // screen it opens next.
        Intent settings = started(Robolectric.buildActivity(MainActivity.class, main).setup().get());
        KioskSettingsActivity activity = Robolectric.buildActivity(KioskSettingsActivity.class, settings).setup().get();
        RecyclerView cards = activity.findViewById(R.id.recyclerView);
        cards.measure(800, 1280);
        // A manual measure and layout binds the cards, so their holders can be fetched by
        // position.
        cards.layout(0, 0, 800, 1280);
        // The card at position 7 is Sync All.
        assertEquals("Sync All", text(cards.findViewHolderForAdapterPosition(7).itemView));
        cards.findViewHolderForAdapterPosition(7).itemView.performClick();
        // the location settings come last, after the menu
        waitFor(() -> "#1F4E79".equals(new DeviceSettingsConfigurationModel(activity).getLocationPrimaryColor()));
        assertEquals("Harbour Street Grill", ConstantVariables.locationModelG.getName());
        assertEquals(3, ConstantVariables.menuModelG.getCatList().size());
        // The synced menu is also stored, and it reads back with the same three categories.
        assertEquals(3, MenuStorageHelper.getMenu(activity).getCatList().size());
        // The sync saves a non-empty token in preferences.
        assertFalse(prefs.getString("token", "").isEmpty());
    }

    /** The attract screen shows the update banner for a newer served version only. */
    @Test
    public void updateBannerOnlyForNewerVersion() throws Exception {
        // Serves the app's own version first and then "2.4"; only "2.4" counts as newer.
        for (String served : new String[]{ConstantVariables.VERSION_NAME, "2.4"}) {
            server.setUpdateVersion(served);
            boolean newer = !served.equals(ConstantVariables.VERSION_NAME);
            // the banner starts in the other state, so its change shows the reply was handled
            ConstantVariables.isNewVersionAvailable = !newer;
            ConstantVariables.isNewVersionFirsTimeApiCalled = false;
            View banner = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.newUpdateLayout);
            waitFor(() -> banner.isShown() == newer);
        }
    }

    private static void submit(Activity register, String id, String passcode) {
        ((EditText) register.findViewById(R.id.editTextRestId)).setText(id);
        ((EditText) register.findViewById(R.id.editTextRestPass)).setText(passcode);
        register.findViewById(R.id.submitButton).performClick();
    }

    private Intent register(Activity register) throws Exception {
        submit(register, "7301", "7301");
        return started(register);
    }

    /** The next screen of the app the activity starts (the permission request is skipped). */
    private static Intent started(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        // Intents without a component, such as the permission request, are skipped until an
        // explicit screen intent arrives.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    private static String toast() {
        // A toast with no view, or no toast at all, gives null.
        View v = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return v == null ? null : text(v);
    }

    private static String text(View v) {
        // Searches depth-first and returns the text of the first TextView it reaches.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            String t = text(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }
}
