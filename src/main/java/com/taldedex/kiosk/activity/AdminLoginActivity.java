/*
 * Takes a password, turns it into a role with getRoleType, and on success opens AdminActivity and
 * finishes this screen. An empty or unknown password only shows a toast and keeps the screen open.
 * Colors and fonts are read from the location settings once, in onCreate.
 */
package com.taldedex.kiosk.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.model.LocationModel;
import com.google.android.material.button.MaterialButton;

/**
 * Password screen in front of the admin tiles, opened by a long press on the menu banner. The admin
 * password logs in as AdminROLE; a location employee whose role is AdminROLE or ManagerROLE logs
 * in with their own password and that role. AdminActivity gets the role as "roleType".
 */
public class AdminLoginActivity extends BaseAppCompatTimerActivity {
    Context context = this;
    RelativeLayout adminLoginRelativelayout;
    MaterialButton backButtonFromAdminLogin;
    TextView titleAdminLoginTV, labelEnterPassword, adminLoginButtonTV;
    EditText enteredAdminPassword;
    LinearLayout adminLoginButton;
    FontsHelper fontsHelper;
    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_login);
        resetTimer();
        isTimerDialogScreen = true;
        fontsHelper = new FontsHelper(context);
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        // This call is repeated in onWindowFocusChanged each time focus comes back.
        Helper.FullScreenCall(this);

        adminLoginRelativelayout = findViewById(R.id.adminLoginRelativelayout);
        backButtonFromAdminLogin = findViewById(R.id.backButtonFromAdminLogin);
        titleAdminLoginTV = findViewById(R.id.titleAdminLoginTV);
        labelEnterPassword = findViewById(R.id.labelEnterPassword);
        enteredAdminPassword = findViewById(R.id.enteredAdminPassword);
        adminLoginButton = findViewById(R.id.adminLoginButton);
        adminLoginButtonTV = findViewById(R.id.adminLoginButtonTV);

        // Color.parseColor throws on an invalid stored color string, which would end onCreate.
        adminLoginRelativelayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        titleAdminLoginTV.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        labelEnterPassword.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        adminLoginButton.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        // The button text is always white, while the button's background takes the primary color.
        adminLoginButtonTV.setTextColor(Color.WHITE);
        backButtonFromAdminLogin.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        backButtonFromAdminLogin.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));
        fontsHelper.applyFontsToTextView(titleAdminLoginTV, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(labelEnterPassword, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(enteredAdminPassword, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(adminLoginButtonTV, FontsHelper.fontRegular);
        fontsHelper.applyFontsToTextView(backButtonFromAdminLogin, FontsHelper.fontRegular);

        adminLoginButton.setOnClickListener(view -> {
            // Trimming drops spaces at both ends before the compare, so " abc " matches "abc", and
            // an entry of only spaces counts as empty.
            String password = enteredAdminPassword.getText().toString().trim();
            if (password.isEmpty()) {
                Helper.showToastKiosk(context, "Please enter password");
                return;
            }
            String roleType = getRoleType(password);
            if (roleType == null) {
                Helper.showToastKiosk(context, "Invalid password");
                return;
            }
            Intent intent = new Intent(context, AdminActivity.class);
            // This key must match the one AdminActivity reads in onCreate.
            intent.putExtra("roleType", roleType);
            startActivity(intent);
            // Because this screen finishes, Back from the admin tiles skips the password screen.
            finish();
        });
        backButtonFromAdminLogin.setOnClickListener(view -> finish());
    }

    /**
     * Returns the role the password logs in with, or null when it matches neither the admin
     * password nor an Admin or Manager employee of the location.
     */
    private String getRoleType(String password) {
        // The admin password is checked first, so it wins even if an employee has the same
        // password.
        if (password.equals(ConstantVariables.adm_t)) {
            return ConstantVariables.AdminROLE;
        }
        // A missing location model, employee list or role field throws inside this block. The
        // catch turns that into null, which the caller shows as "Invalid password".
        try {
            // An employee with a matching password but some other role does not end the search.
            // The loop goes on to further employees with the same password, and the first one
            // whose role qualifies decides the result.
            for (LocationModel.GetEmployeeDataResponseModel.IPOSemployees employee : ConstantVariables.locationModelG.getiPOSEmployeeData().getiPOSemployees()) {
                if (!password.equals(employee.getPassword())) {
                    continue;
                }
                for (LocationModel.GetEmployeeDataResponseModel.IPOSEmpRoles role : ConstantVariables.locationModelG.getiPOSEmployeeData().getiPOSEmpRoles()) {
                    // Role names are compared exactly and case-sensitively, and the name returned
                    // is AdminROLE or ManagerROLE itself.
                    if (role.getRoleId().equals(employee.getRoleId())
                            && (role.getRoleName().equals(ConstantVariables.AdminROLE) || role.getRoleName().equals(ConstantVariables.ManagerROLE))) {
                        return role.getRoleName();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Null is returned when no admin password or qualifying employee matched.
        return null;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Helper.FullScreenCall is applied again after any window has taken focus away.
        if (hasFocus) {
            Helper.FullScreenCall(this);
        }
    }
}
