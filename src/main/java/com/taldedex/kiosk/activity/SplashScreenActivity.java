package com.taldedex.kiosk.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taldedex.kiosk.R;

/**
 * The launcher. A kiosk that is not registered yet goes to RegisterActivity, a registered one to
 * the attract screen. The new task replaces whatever was open, so starting this activity restarts
 * the app; its extras go on to that screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        boolean isRegistered = getSharedPreferences("kiosk", MODE_PRIVATE).getBoolean("isRegistered", false);
        Intent intent = new Intent(this, isRegistered ? MainActivity.class : RegisterActivity.class).putExtras(getIntent());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
