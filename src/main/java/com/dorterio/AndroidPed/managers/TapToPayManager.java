package com.dorterio.AndroidPed.managers;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorterio.AndroidPed.managers.loggermanager.LoggerFactory;
import com.dorterio.AndroidPed.managers.loggermanager.LoggerService;
import com.dorterio.aesdk.commonutils.Utils;

/**
 * Brings up the on-device payment application with the request it was started with ("req", e.g.
 * PEDINIT), so that it connects to the SDK's PED socket; it needs no result and closes at once.
 */
public class TapToPayManager extends AppCompatActivity {

    private static final LoggerService LOG = LoggerFactory.getLoggerManager("TapToPayManager");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String request = getIntent() != null ? getIntent().getStringExtra("req") : null;
        LOG.info("TapToPayManager ######### Initiating payment application ######### " + request);
        Intent intent = new Intent("com.dorterio.cots.DorterioCOTSActivity");
        intent.putExtra("serialNumber", Utils.getSerialNumber());
        intent.putExtra("Request", request);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LOG.error("TapToPayManager payment application not found : " + e.getMessage());
        }
        finish();
    }
}
