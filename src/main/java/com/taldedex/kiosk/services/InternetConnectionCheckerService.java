/*
 * Runs as a foreground service that checks internet access every 20 seconds and broadcasts the
 * outcome. onCreate enters the foreground, then starts a Handler runnable that reposts itself
 * after each run until onDestroy removes it. Each run advances an optional menu-retry countdown,
 * then hands the service itself as the callback to ConnectionHelper.checkInternetAccess.
 * onInternetCheckCompleted stores a reported result in IS_INTERNET_AVAILABLE and broadcasts an
 * available or gone action. Its public static fields are shared with other code.
 */
package com.taldedex.kiosk.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.ConnectionHelper;
import com.taldedex.kiosk.model.MenuModel;

import java.util.UUID;

public class InternetConnectionCheckerService extends Service implements ConnectionHelper.ConnectivityListener, ConnectionHelper.InternetCheckCallback {
    /**
     * Counted from the end of each run, so runs come slightly more than 20 s apart.
     */
    private static final long INTERVAL = 20000; // Interval in milliseconds (20 sec)

    private Handler handler;
    private Runnable runnable;

    /**
     * This class only ever sets it to true, on each connected result.
     */
    public static boolean isShowWarning = true;
    /**
     * -1 means off; from 0 up, each tick broadcasts a menu-check retry and adds one. Set to 0,
     * ticks broadcast at 0 through 9, then the eleventh tick sees 10 and resets it to -1.
     */
    public static int CHECK_MENU_UPDATE_COUNT = -1;
    public static int MAX_CHECK_MENU_UPDATE_COUNT = 10;
    public static MenuModel LAST_MENU;
    public static String CHANNEL_ID = "12345";
    /**
     * Each onCreate takes a new random id, so a restarted service registers a new channel instead
     * of reusing the old one.
     */
    public static String generateChannelId() {
        return "channel_" + UUID.randomUUID().toString();
    }

    public static boolean IS_INTERNET_AVAILABLE=false;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system recreate the service after killing it, which reruns
        // onCreate and restarts the loop.
        return START_STICKY;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        CHANNEL_ID = generateChannelId();
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Foreground Service Channel",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        notificationManager.createNotificationChannel(channel);

        // Build and show the notification
        Notification notification = new NotificationCompat.Builder(this,  CHANNEL_ID)
                .setContentTitle("Foreground Service")
                .setContentText("Service is running...")
                 .setSmallIcon(R.drawable.app_logo_notification)
                 .build();

        // startForeground rejects id 0; the current epoch second gives a non-zero id.
        startForeground((int) (System.currentTimeMillis() / 1000), notification);


        // Initialize the handler and runnable
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Code to execute periodically (e.g., checking for updates)
                Log.d("InternetConnectionChecker", "Task running");
                checkInternetConnectionAndBroadCast();

                // Schedule the next execution after the interval
                handler.postDelayed(this, INTERVAL);
            }
        };

        // Start the periodic task
        handler.post(runnable);
    }

    void checkInternetConnectionAndBroadCast(){

        if(CHECK_MENU_UPDATE_COUNT>=0){
            if(CHECK_MENU_UPDATE_COUNT<MAX_CHECK_MENU_UPDATE_COUNT){
                CHECK_MENU_UPDATE_COUNT = CHECK_MENU_UPDATE_COUNT+1;
                Bundle bundle = new Bundle();
                bundle.putInt("action", ConstantVariables.MSG_ON_CHECK_MENU_IN_RETIRES);
                ConstantVariables.broadcastMessage(bundle,getApplicationContext());
            }else{
                CHECK_MENU_UPDATE_COUNT=-1;
            }
        }


        ConnectionHelper.checkInternetAccess(this);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop the handler tasks when service is destroyed
        handler.removeCallbacks(runnable);
        stopForeground(true);
        Log.d("MyPeriodicService", "Service destroyed");
    }

    @Override
    public void onInternetCheckCompleted(boolean isConnected) {
        Bundle bundle = new Bundle();
        if (isConnected) {
            isShowWarning = true;
            IS_INTERNET_AVAILABLE=true;
            bundle.putInt("action", ConstantVariables.MSG_ON_INTERNET_AVAIL);

        } else {
            IS_INTERNET_AVAILABLE=false;
            bundle.putInt("action", ConstantVariables.MSG_ON_INTERNET_GONE);
        }
        ConstantVariables.broadcastMessage(bundle,getApplicationContext());
    }
}
