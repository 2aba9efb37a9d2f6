/*
 * Stores the synced location from Backend.load() and types each password into one
 * AdminLoginActivity, reading the role it passes on. A null from login means no activity started,
 * so the rejected codes give null while the manager code and the admin constant give their roles.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.SaveLocationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class AdminLoginActivityTest {

    /** The admin password and a manager's passcode open the admin tiles with their role; a cashier's does not. */
    @Test
    public void passwordPicksRole() throws Exception {
        // the synced location: role 1 becomes Manager, role 2 is merged into it, 4 is Cashier
        new SaveLocationModel(RuntimeEnvironment.getApplication()).updateLocation(Backend.load().data().get("location").toString());
        AdminLoginActivity activity = Robolectric.buildActivity(AdminLoginActivity.class).setup().get();
        assertNull(login(activity, "4444"));
        assertNull(login(activity, "9999"));
        assertEquals(ConstantVariables.ManagerROLE, login(activity, "2222"));
        assertEquals(ConstantVariables.AdminROLE, login(activity, ConstantVariables.adm_t));
    }

    /**
     * getNextStartedActivity pops each intent, so an attempt that starts nothing returns null even
     * after an earlier success on the same activity.
     */
    private static String login(AdminLoginActivity activity, String password) {
        ((EditText) activity.findViewById(R.id.enteredAdminPassword)).setText(password);
        activity.findViewById(R.id.adminLoginButton).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getStringExtra("roleType");
    }
}
