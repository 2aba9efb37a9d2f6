/*
 * Lists the USB devices attached to the device in a ListView after asking the user once for access
 * to each device that lacks it. onCreate starts a polling loop on a Handler, and each pass reposts
 * itself every interval until every device either has permission or has already been asked. Then
 * the loop stops and fills the list with each device's name, vendor and product IDs, manufacturer
 * and product. The loop, stop and onDestroy share the isRunning flag, the stored runnable and the
 * set of asked device names.
 */
package com.taldedex.kiosk.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.taldedex.kiosk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class TestSearchActivity extends AppCompatActivity {
    /**
     * Backing list of the adapter; it is cleared and refilled in place, so the adapter only needs
     * to be notified.
     */
    private final ArrayList<String> printers = new ArrayList<>();
    String ACTION_USB_PERMISSION = "com.taldedex.starprinter.USB_PERMISSION";
    public Context context;
    private ListView listView;
    private ArrayAdapter<String> adapter;

    private Handler handler = new Handler();
    private Runnable runnable;
    private boolean isRunning = false;
    private int interval = 2000; // 2 seconds in milliseconds
    /**
     * Names of devices already sent a permission request in the current run, so a device is never
     * asked twice per run.
     */
    private final HashSet<String> requestedDevices = new HashSet<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_search);
        context = this;
        listView = (ListView) findViewById(R.id.listViewLocalDevices);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, printers);
        listView.setAdapter(adapter);

        // Polling begins as soon as the activity is created; the list stays empty until the loop
        // finishes.
        getUsbDevices();
    }

    @Override
    protected void onDestroy() {
        // Removes any queued pass so the runnable does not run against a destroyed activity.
        stop();
        super.onDestroy();
    }

    // Function to periodically check USB devices and get permissions
    public void getUsbDevices() {
        if (isRunning) return; // Avoid starting the task again if it's already running
        isRunning = true;
        // Clearing here lets a restarted run ask again for devices that were refused earlier.
        requestedDevices.clear();

        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isRunning) return; // Stop the task if it's no longer running

                UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                PendingIntent mPermissionIntent = null;
                // Both branches mark the intent immutable, which Android 12 (S) and later require;
                // below S it is also one-shot.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
                } else {
                    mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                }

                HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
                int deviceCount = deviceList.size();
                int permissionCount = 0;

                for (UsbDevice device : deviceList.values()) {
                    if (!mUsbManager.hasPermission(device)) {
                        // The request is asynchronous, so the device is counted only on a later
                        // pass; each device is asked once and then counted even without permission.
                        if (requestedDevices.add(device.getDeviceName())) {
                            mUsbManager.requestPermission(device, mPermissionIntent);
                        } else {
                            permissionCount++;
                        }
                    } else {
                        permissionCount++;
                    }
                }

                // With three devices, one allowed and two new, the first pass counts 1 < 3 and
                // reposts, and the next pass counts all 3 and stops. With no devices, 0 < 0 is
                // false, so the loop stops at once and shows an empty list.
                if (permissionCount < deviceCount) {
                    // If permissions have just been requested, wait and check again
                    handler.postDelayed(this, interval);
                } else {
                    // All devices have permissions or were asked once, stop and show devices
                    stop();
                    showUsbDevices();
                }
            }
        };
        // The first pass runs without delay; only later passes wait the interval.
        handler.post(runnable);
    }

    private void showUsbDevices() {
        UsbManager mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        printers.clear();
        for (UsbDevice device : deviceList.values()) {
            int vid = device.getVendorId();
            int pid = device.getProductId();
            String manufacturerName = device.getManufacturerName();
            String productName = device.getProductName();
            String name = device.getDeviceName();
            String info = "Name: " + name + "\nVID: " + vid + "\nPID: " + pid + "\nManufacturer: " + manufacturerName + "\nProduct: " + productName;
            printers.add(info);
        }

        // The adapter is notified on the UI thread so the ListView redraws with the refilled list.
        runOnUiThread(() -> adapter.notifyDataSetChanged());
    }


    public void stop() {
        // Clearing the flag makes a pass that is already queued return at its first check, and
        // lets getUsbDevices start a new run.
        isRunning = false;
        handler.removeCallbacks(runnable);
    }

}
