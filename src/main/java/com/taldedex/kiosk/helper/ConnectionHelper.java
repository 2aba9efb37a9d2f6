/*
 * Watches connectivity through one static default-network callback and passes results to a single
 * static listener on the main thread. When a network becomes available, a background thread
 * requests the backend root URL, and only an HTTP 200 reply counts as internet access; a lost or
 * unavailable network reports false directly. setConnectivityListener registers the callback only
 * when no listener was set yet, and removeConnectivityListener unregisters it and clears the
 * listener, so the two calls must be paired. isInternetConnected is a separate synchronous check
 * of the active network's capabilities.
 */
package com.taldedex.kiosk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.taldedex.kiosk.api.RetrofitClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ConnectionHelper {

    private static ConnectivityListener listener;

    public static void setConnectivityListener(Context context, ConnectivityListener connectivityListener) {
        // Replacing an existing listener keeps the current registration, because registering the
        // same callback object twice makes the connectivity manager throw.
        boolean alreadyRegistered = listener != null;
        listener = connectivityListener;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null && !alreadyRegistered) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback);
        }
    }

    public static void removeConnectivityListener(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Unregisters only while a listener is set, so a second remove call does nothing.
        if (connectivityManager != null && listener != null) {
            connectivityManager.unregisterNetworkCallback(networkCallback);
            listener = null;
        }
    }

    private static ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Log.d("NetworkCallback", "Network available");
            // A null callback means the probe result reaches only the listener, through
            // notifyNetworkChange.
            ConnectionHelper.checkInternetAccess(null);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Log.d("NetworkCallback", "Network lost");
            notifyNetworkChange(false);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            Log.d("NetworkCallback", "Network unavailable");
            notifyNetworkChange(false);
        }
    };

    public static void checkInternetAccess(InternetCheckCallback callback) {
        new Thread(() -> {
            boolean isInternetAvailable = isInternetAccessible();
            if (callback != null) {
                // The probe runs on a worker thread, so the callback is posted to the main looper
                // before it is invoked.
                new Handler(Looper.getMainLooper()).post(() -> callback.onInternetCheckCompleted(isInternetAvailable));
            }
            notifyNetworkChange(isInternetAvailable);
        }).start();
    }

    public static boolean isInternetAccessible() {
        Log.d("NetworkCallback", "Checking internet access...");
        HttpURLConnection urlc = null;
        try {
            // The base URL comes from a system property, or from the built-in default when that
            // property is unset; a slash is appended to request the root path.
            urlc = (HttpURLConnection) (new URL(System.getProperty(RetrofitClient.BACKEND_PROPERTY, "https://api.kiosk-backend.example") + "/").openConnection());
            urlc.setRequestProperty("User-Agent", "ConnectionTest");
            urlc.setRequestProperty("Connection", "close");
            // Connect and read each time out after 4.2 s, so a stalled probe waits about 8.4 s in
            // all before it reports false.
            urlc.setConnectTimeout(4200);
            urlc.setReadTimeout(4200);
            urlc.connect();
            // Any other status, such as 404 or 500, counts as no access, just as an IOException
            // does.
            boolean isInternetAccessible = urlc.getResponseCode() == 200;
            Log.d("NetworkCallback", "Internet access result: " + isInternetAccessible);
            return isInternetAccessible;
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("NetworkCallback", "Internet access failed", e);
            return false;
        } finally {
            if (urlc != null) {
                urlc.disconnect();
            }
        }
    }

    private static void notifyNetworkChange(boolean connection) {
        if (listener != null) {
            try {
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The listener is read again inside the posted task because
                    // removeConnectivityListener may have cleared it between posting and running.
                    ConnectivityListener current = listener;
                    if (current != null) {
                        current.onNetworkConnectionChanged(connection);
                    }
                });
            } catch (Exception ignored) {

            }
        }
    }

    public static boolean isInternetConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isInternetAvailable = false;
        if (connectivityManager != null) {
            // With no active network, the capabilities come back null and the result stays false.
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                // This only checks that the network claims internet capability; it sends no
                // request, unlike checkInternetAccess.
                isInternetAvailable = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return isInternetAvailable;
    }

    public interface ConnectivityListener {
        void onNetworkConnectionChanged(boolean connected);
    }

    public interface InternetCheckCallback {
        void onInternetCheckCompleted(boolean isInternetAvailable);
    }
}
