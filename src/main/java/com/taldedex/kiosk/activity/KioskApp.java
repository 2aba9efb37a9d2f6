/*
 * Application subclass whose onCreate only calls the superclass and adds no start-up work.
 */
package com.taldedex.kiosk.activity;

import android.app.Application;

public class KioskApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
