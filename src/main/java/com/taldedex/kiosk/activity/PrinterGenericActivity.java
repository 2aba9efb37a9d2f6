/*
 * Finds USB receipt printers through the AutoReplyPrint library, gets Android USB permission for
 * attached devices, and sends a test print to a chosen printer. On creation it may leave lock task
 * mode and schedules a permission request. It starts a polling loop that keeps requesting
 * permission every two seconds until every attached device is granted, and lists the printer paths
 * that can be opened in a single-column list. Each list entry is a PortInfo whose name and MAC
 * address fields both hold the USB path, so printMethod can reopen that path on a background
 * thread and print, feed and cut an image coupon. The handler, runnable and isRunning flag are
 * shared by start, stop and onDestroy, while mPortList is shared by enumeration and the adapter.
 */
package com.taldedex.kiosk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.PortListRecyclerAdapter;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.printing.UsbModel;
import com.caysn.autoreplyprint.AutoReplyPrint;
import com.google.android.material.button.MaterialButton;
import com.starmicronics.stario.PortInfo;
import com.sun.jna.Pointer;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class PrinterGenericActivity extends BaseAppCompatTimerActivity {

    /**
     * The field initializer runs after the superclass constructor, so this activity reference is
     * valid for the whole instance; it serves as the Context for helpers, adapters and
     * PendingIntents.
     */
    Context context = PrinterGenericActivity.this;
    TextView printerTitle;
    MaterialButton printerBackButton, findDeviceBtn;
    RecyclerView recyclerViewPortList;
    /**
     * Replaced with a fresh list on each enumeration that returns paths; when enumeration returns
     * null, the previous list is kept and shown again.
     */
    List<PortInfo> mPortList = new ArrayList<>();
    RelativeLayout genericPrinterLayout;
    /**
     * Both counters are reset to zero by isAnyDeviceToCheckAndRequestUsbPermission; noOfReq counts
     * devices that still need permission, and noOfReqAccepted is only ever reset in this class.
     */
    int noOfReq = 0;
    int noOfReqAccepted = 0;
    /**
     * Upper bound on the attempt number in checkConnectionUSB: starting from 1, a path is tried at
     * most three times before it is left out of the list.
     */
    int checkConnectionTryCount = 3;
    /**
     * Action string for every permission PendingIntent here, both the broadcast-based ones and the
     * activity-based ones built in the polling loop.
     */
    String ACTION_USB_PERMISSION = "com.taldedex.starprinter.USB_PERMISSION";
    /**
     * Created while the activity is being built on the main thread, so the polling passes and
     * their permission requests run on the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Keeps start from posting a second polling runnable, and lets a pass that still runs after
     * stop skip its work.
     */
    private boolean isRunning = false;
    private Runnable runnable;
    private int interval = 2000;  // Adjust the interval as needed (in milliseconds)
    /**
     * Upper bound on open attempts in runDemoPrintThreadCode: attempts 1 through 6, with a
     * one-second sleep after each of the first five failures.
     */
    int totalTryCount = 6;

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer_generic);
        resetTimer();
        isTimerDialogScreen = true;
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        fontsHelper = new FontsHelper(context);

        Helper.FullScreenCall(PrinterGenericActivity.this);
        printerTitle = findViewById(R.id.printerTitle);
        printerBackButton = findViewById(R.id.printerBackButton);
        recyclerViewPortList = findViewById(R.id.recyclerViewPortList);
        findDeviceBtn = findViewById(R.id.findDeviceBtn);

        genericPrinterLayout = findViewById(R.id.genericPrinterLayout);

        fontsHelper.applyFontsToTextView(printerTitle, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(printerBackButton, FontsHelper.fontRegular);

        // Color.parseColor throws IllegalArgumentException for a malformed color string, so the
        // stored location colors must be valid for this screen to open.
        genericPrinterLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));
        printerTitle.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        printerBackButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        findDeviceBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
        printerBackButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));


        // Rebuilds the printer list first and then asks for permission again, so the list shows
        // the state from before any new grant arrives.
        findDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUspPortDeices();
                checkAndRequestUsbPermission();

            }
        });
        printerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The delayed request and the first polling pass are posted to the main thread, so they
        // run after onCreate returns, while getUspPortDeices runs right here and opens each
        // candidate port on the main thread.
        unpinAndAskPermission();
        start();

        getUspPortDeices();
    }

    /**
     * Leaves lock task mode only when at least one attached device lacks permission, and in that
     * case waits 600 ms instead of 100 ms before handing this activity to
     * PrinterActivity.checkAndRequestUsbPermission.
     */
    private void unpinAndAskPermission() {
        int delay = 100;
        if (isAnyDeviceToCheckAndRequestUsbPermission()) {
            stopLockTask();
            delay = 600;
        }

        // Uses its own Handler rather than the polling one, so stop does not cancel this delayed
        // request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrinterActivity.checkAndRequestUsbPermission(PrinterGenericActivity.this);
            }
        }, delay);
    }


    /**
     * Returns true only when the launching intent carries no device and at least one attached
     * device lacks permission, counting each such device into noOfReq. When the intent does carry
     * a device, noOfReq becomes 1 but the result stays false. A null intent, a missing UsbManager
     * or any exception yields false.
     */
    @SuppressLint("MissingPermission")
    public boolean isAnyDeviceToCheckAndRequestUsbPermission() {

        boolean foundAny = false;

        // Counters restart from zero on every call, so repeated checks never add up.
        noOfReq = 0;
        noOfReqAccepted = 0;

        try {
            Intent intent = getIntent();
            if (intent == null) {
                Log.e("UsbPermissions", "INTENT IS NULL");
                return false;
            }
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                Log.e("UsbPermissions", "No device manager found!");
                return false;
            }

            // The launching intent may carry the device that triggered a USB attach; without one,
            // the whole device list is scanned.
            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice == null) {
                Log.e("UsbPermissions", "DEVICE IS NULL, enumerate");
                // enumerate all devices and count those without permission
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                for (UsbDevice device : deviceList.values()) {
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    String name = device.getDeviceName();

                    // Example: with three attached devices of which one is already granted,
                    // noOfReq ends at 2 and the method returns true.
                    if (!usbManager.hasPermission(device)) {
                        foundAny = true;
                        noOfReq += 1;
                        foundAny = true;
                    }
                }
            } else {
                Log.e("UsbPermissions", "DEVICE IS NOT NULL");

                int deviceId = usbDevice.getDeviceId();
                int vendorId = usbDevice.getVendorId();
                String name = usbDevice.getDeviceName();
                int protocol = usbDevice.getDeviceProtocol();

                Log.e("UsbPermissions", "deviceId: " + deviceId);
                Log.e("UsbPermissions", "deviceId: " + vendorId);
                Log.e("UsbPermissions", "name: " + name);
                Log.e("UsbPermissions", "protocol: " + protocol);
                Log.e("UsbPermissions", "Request permission");

                noOfReq += 1;

            }

        } catch (Exception e) {
        }

        return foundAny;
    }

    /**
     * Builds the printer list from the AutoReplyPrint USB enumeration. It keeps each path whose
     * lowercase form contains "pid" and that can actually be opened, wraps each kept path as a
     * PortInfo, and installs a new adapter. Each probe may open the port up to three times in a
     * row on the calling thread, so that thread is blocked for the whole scan.
     */
    private void getUspPortDeices() {
        Log.d("msg", "#####searching usb devices");

        ArrayList<UsbModel.Data> usbDataList = new ArrayList<>();
        ArrayList<String> devicePathList1 = new ArrayList<String>();
        ArrayList<String> devicePathList2 = new ArrayList<String>();
        usbDataList.clear();

        // May return null; the list is then not rebuilt, and the adapter is recreated over the
        // existing mPortList.
        String[] devicePaths = AutoReplyPrint.CP_Port_EnumUsb_Helper.EnumUsb();
        Log.d("msg", "#####devicePaths" + Arrays.toString(devicePaths));

        UsbModel usbModel = new UsbModel();


        if (devicePaths != null) {

            devicePathList1.addAll(Arrays.asList(devicePaths));
            for (int i = 0; i < devicePathList1.size(); i++) {

                // Only paths that mention "pid" in any letter case are probed, and each probe
                // opens the port and closes it at once to confirm it can be reached.
                if (devicePathList1.get(i).toLowerCase().contains(("pid"))) {
                    boolean isConnected = checkConnectionUSB(1, devicePathList1.get(i));
                    if (isConnected) {
                        devicePathList2.add(devicePathList1.get(i));
                    }
                }
            }

            ArrayList<Integer> arr = new ArrayList<Integer>();

            for (int i = 0; i < devicePathList2.size(); i++) {
                if (devicePathList2.get(i).toLowerCase().contains(("pid"))) {
                    usbDataList.add(new UsbModel.Data(devicePathList2.get(i)));

                }
            }

            mPortList = new ArrayList<>();
            for (int i = 0; i < usbDataList.size(); i++) {
                // The USB path goes into both the port name and the MAC address fields;
                // printMethod later reads it back through getMacAddress to open the same port.
                mPortList.add(new PortInfo(usbDataList.get(i).getName(), usbDataList.get(i).getName(), "", ""));
            }
            usbModel = new UsbModel(usbDataList);
        }
        // Runs even when enumeration returned null, so the list view always gets a fresh adapter.
        setAdapter();

    }

    /**
     * Installs a new adapter each time rather than updating an existing one; a GridLayoutManager
     * with span 1 gives a single vertical column.
     */
    private void setAdapter() {
        PortListRecyclerAdapter portListRecyclerAdapter = new PortListRecyclerAdapter(mPortList, context, PrinterGenericActivity.this, "0");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, RecyclerView.VERTICAL, false);
        recyclerViewPortList.setLayoutManager(gridLayoutManager);
        recyclerViewPortList.setItemAnimator(new DefaultItemAnimator());
        recyclerViewPortList.setAdapter(portListRecyclerAdapter);

    }

    /**
     * Queries the printer's real-time status with a 3000 ms timeout and turns it into a message
     * for the user. It returns an empty string when the status is zero, when no condition matches,
     * or when an exception occurs, and a connection error for a null handle without querying.
     * Checks run in a fixed order and the first match wins: out of paper, a second out-of-paper
     * test on the top status byte, cover open, then offline.
     */
    public static String Test_Pos_QueryRTStatus(Activity act, Pointer Handle) {
        String errorMessage = "";
        try {
            if (Handle == null) return "Printer connection error";
            int status = AutoReplyPrint.INSTANCE.CP_Pos_QueryRTStatus(Handle, 3000);
            if (status != 0) {
                String[] statusAry = {"-", "-", "-", "-"};
                // Formats the four status bytes from least to most significant; a status of
                // 0x00000C12 reads "12 0c 00 00".
                statusAry[0] = String.format("RTStatus: %02x %02x %02x %02x\r\n", (status >> 0) & 0xFF, (status >> 8) & 0xFF, (status >> 16) & 0xFF, (status >> 24) & 0xFF);
                if (AutoReplyPrint.CP_RTSTATUS_Helper.CP_RTSTATUS_NOPAPER(status)) {
                    errorMessage = "Printer is out of paper";
                } else if ((status >> 24 & 96) == 96) {
                    errorMessage = "Printer is out of paper.";
                } else if (AutoReplyPrint.CP_RTSTATUS_Helper.CP_RTSTATUS_COVERUP(status)) {
                    errorMessage = "Printer cover is open";
                } else if (AutoReplyPrint.CP_RTSTATUS_Helper.CP_RTSTATUS_OFFLINE(status)) {
                    errorMessage = "Printer is offline";
                }
            }
        } catch (Exception ex) {
        }
        return errorMessage;
    }

    /**
     * Opens the path with AutoReplyPrint and recurses when the handle is null, with no delay
     * between attempts. Starting from tryCount 1 with checkConnectionTryCount 3, attempts run at
     * counts 1, 2 and 3, and the failure at 3 returns false.
     */
    private boolean checkConnectionUSB(int tryCount, String to) {
        Log.d("msg", "#######:-check connection 6");
        Log.d("msg", "#######:-check connection printer_type " + "usb");
        Pointer pointer = Pointer.NULL;

        pointer = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(to, 0);
        if (pointer == null) {
            Log.d("msg", "##########:- Exception pointer" + pointer);
            Log.d("msg", "##########:- Exception Usb");
            Log.d("msg", "##########:- Exception count" + tryCount);
            if (tryCount >= checkConnectionTryCount) {
                return false;
            } else {
                tryCount += 1;
                return checkConnectionUSB(tryCount, to);
            }
        } else {
            Log.d("msg", "##########:- USB Connected " + pointer);
            try {
                // The probe handle is closed right away because the same path is opened again for
                // printing; a failed close is ignored and the path still counts as connected.
                AutoReplyPrint.INSTANCE.CP_Port_Close(pointer);
            } catch (Exception ex) {
            }
            return true;
        }
    }

    /**
     * Requests USB permission for the device in the launching intent or, when there is none, for
     * every attached device, whether or not it already has permission. The result is delivered as
     * a broadcast with ACTION_USB_PERMISSION. A null intent, a missing manager or any exception
     * ends the call silently.
     */
    private void checkAndRequestUsbPermission() {

        try {
            Intent intent = getIntent();
            if (intent == null) {
                Log.e("UsbPermissions", "INTENT IS NULL");
                return;
            }
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                Log.e("UsbPermissions", "No device manager found!");
                return;
            }

            // FLAG_IMMUTABLE is needed on Android 12 and later, which reject PendingIntents that
            // state no mutability flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(PrinterGenericActivity.this, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);

            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice == null) {
                Log.e("UsbPermissions", "DEVICE IS NULL, enumerate");
                // enumerate all devices and request permission
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                for (UsbDevice device : deviceList.values()) {
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    String name = device.getDeviceName();


                    Log.e("UsbPermissions", "vendorId: " + vendorId);
                    Log.e("UsbPermissions", "productId: " + productId);
                    Log.e("UsbPermissions", "name: " + name);
                    Log.e("UsbPermissions", "Request permission");
                    usbManager.requestPermission(device, pendingIntent);
                }
            } else {
                Log.e("UsbPermissions", "DEVICE IS NOT NULL");

                int deviceId = usbDevice.getDeviceId();
                int vendorId = usbDevice.getVendorId();
                String name = usbDevice.getDeviceName();
                int protocol = usbDevice.getDeviceProtocol();

                Log.e("UsbPermissions", "deviceId: " + deviceId);
                Log.e("UsbPermissions", "deviceId: " + vendorId);
                Log.e("UsbPermissions", "name: " + name);
                Log.e("UsbPermissions", "protocol: " + protocol);
                Log.e("UsbPermissions", "Request permission");

                usbManager.requestPermission(usbDevice, pendingIntent);
            }


        } catch (Exception e) {
        }

    }

    /**
     * Runs a polling loop on the main-thread handler. Each pass requests permission for every
     * attached device that still lacks it and posts itself again after interval ms, until all
     * devices are granted. A second call while the loop runs returns at once. With no devices
     * attached, totalCount and grantedCount are both zero, so the first pass stops the loop.
     */
    public void start() {
        if (isRunning) {
            return;
        }
        isRunning = true;
        runnable = new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                if (isRunning) {

                    UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                    PendingIntent pendingIntent;

                    // Both branches set FLAG_IMMUTABLE; below Android 12, FLAG_ONE_SHOT is added
                    // so the intent can be sent only once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pendingIntent = PendingIntent.getActivity(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    }

                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    int totalCount = deviceList.size();
                    int grantedCount = 0;
                    for (UsbDevice usbDevice : deviceList.values()) {
                        if (!usbManager.hasPermission(usbDevice)) {
                            usbManager.requestPermission(usbDevice, pendingIntent);
                        } else {
                            grantedCount += 1;
                        }
                    }

                    // Example: with four devices of which three are granted, the pass posts itself
                    // again after 2000 ms; once all four are granted, the loop stops.
                    if (totalCount > grantedCount) {
                        handler.postDelayed(this, interval);
                    } else {
                        stop();
                    }

                }
            }
        };
        handler.post(runnable);
    }

    /**
     * Removing the callback drops a queued pass, and the cleared flag makes any pass that still
     * runs do nothing.
     */
    public void stop() {
        isRunning = false;
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy keeps polling passes from running against a destroyed
        // activity.
        stop();
        super.onDestroy();
    }

    /**
     * Takes the USB path that getUspPortDeices stored as the MAC address and prints to it using
     * the configured paper size.
     */
    public void printMethod(PortInfo portInfo) {
        testPrintWithMacAdd(portInfo.getMacAddress(), "USB", ConstantVariables.PAPER_SIZE);
    }

    /**
     * Printing runs on a new plain thread, so the open retries, the one-second sleeps and the
     * 30000 ms result wait never block the UI thread.
     */
    private void testPrintWithMacAdd(String macAddress, String printerType, int paperSize) {
        Thread myThread = new Thread(new MultithreadingDemo(macAddress, printerType, paperSize));
        myThread.start();
    }

    /**
     * Carries the path, the printer type label and the paper width into the background thread; as
     * an inner class, its run method can call the activity's print code.
     */
    class MultithreadingDemo implements Runnable {
        private String to;
        private String printer_type;
        int paperWidth;

        public MultithreadingDemo(String to, String printer_type, int paperWidth) {
            this.to = to;
            this.printer_type = printer_type;
            this.paperWidth = paperWidth;
        }

        public void run() {
            runDemoPrintThreadCode(1, to, printer_type, paperWidth);
        }
    }

    /**
     * Opens the USB path and, on a null handle, retries up to totalTryCount attempts with a
     * one-second sleep between them, then prints the image receipt. Permission for the matching
     * device is requested on every attempt, after the open and before the null check, including
     * the attempt that succeeds. printer_type is used only in log output. Any exception, including
     * an interrupted sleep, is logged and ends the chain of attempts.
     */
    void runDemoPrintThreadCode(int tryCount, String to, String printer_type, int paperWidth) {
        try {


            Pointer Pointer = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(to, 0);
            checkAndRequestUsbPermission(to);

            System.out.println("########## Exception pointer" + printer_type + ":  " + Pointer);
            System.out.println("########## Exception count" + tryCount);
            writeToLog("########## Exception pointer" + printer_type + ":  " + Pointer);
            writeToLog("########## Exception count" + tryCount);


            if (Pointer == null) {
                if (tryCount < totalTryCount) {
                    Thread.sleep(1000);
                    tryCount += 1;
                    runDemoPrintThreadCode(tryCount, to, printer_type, paperWidth);
                    return;
                }
                return;
            }

            testReceiptPrintImage(Pointer, paperWidth);
        } catch (Exception ex) {
            System.out.println("###### Exception is caught test print :  " + ex.toString());
            writeToLog("###### Exception is caught test print :  " + ex.toString());
        }
    }

    /**
     * Prints the bundled coupon_image bitmap scaled to the paper width, then feeds, cuts and waits
     * for completion. The handle is always closed at the end. If the bitmap fails to decode or has
     * a zero dimension, only the reset and encoding commands are sent before the close.
     */
    private void testReceiptPrintImage(Pointer Handle, int paperWidth) {


        Bitmap mBitmap = BitmapFactory.decodeResource (context.getResources(),
                R.drawable.coupon_image);
        AutoReplyPrint.INSTANCE.CP_Pos_ResetPrinter(Handle);
        AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteMode(Handle);
        AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteEncoding(Handle, 1);

        if (mBitmap != null && mBitmap.getWidth() != 0 && mBitmap.getHeight() != 0) {
            int printWidth = paperWidth;

            // The height keeps the bitmap's aspect ratio; for example, a paperWidth of 576 and a
            // 400 by 600 bitmap give 576 * 1.5 = 864 rows.
            int printHeight = (int) (printWidth * ((double) mBitmap.getHeight() / (double) mBitmap.getWidth()));
            int pixelFormat = 2;

            // The paper is moved back before the image and forward to the tear position after it,
            // and the five blank lines and full cut follow that feed.
            AutoReplyPrint.INSTANCE.CP_Label_BackPaperToPrintPosition(Handle);

            AutoReplyPrint.CP_Pos_PrintRasterImageFromData_Helper.PrintRasterImageFromBitmap(Handle, printWidth, printHeight, mBitmap, pixelFormat, 0);
            AutoReplyPrint.INSTANCE.CP_Label_FeedPaperToTearPosition(Handle);
            AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 5);
            AutoReplyPrint.INSTANCE.CP_Pos_FullCutPaper(Handle);
            // The print result is awaited for up to 30000 ms before the handle is closed.
            AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(Handle, 30000);
        }
        AutoReplyPrint.INSTANCE.CP_Port_Close(Handle);
    }

    /**
     * Prints a text receipt with fixed sample values on an already open handle. Separator width is
     * paperWidth / 12 characters, for example 48 for a paperWidth of 576. Each price row prints
     * its label on the left, then switches to right alignment at absolute position paperWidth -
     * 100 (476 in that example) for the amount, and returns to left alignment before the next row.
     * The handle is closed only when the print result is confirmed within 30000 ms.
     */
    void testReceiptPrint(Pointer Handle, int paperWidth) {

        String line = "";
        int lineWidth = paperWidth / 12;

        for (int i = 0; i < lineWidth; i++) {
            line += "-";
        }


        AutoReplyPrint.INSTANCE.CP_Pos_ResetPrinter(Handle);
        AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteMode(Handle);
        AutoReplyPrint.INSTANCE.CP_Pos_SetMultiByteEncoding(Handle, 1);

        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 2, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 3);
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "(#1) " + "QCK_002");
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 2);


        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 1, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "8/04/2022" + "-" + "5:60 AM");

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "Pickup");

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);

        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "8/04/2022");


        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "ASAP");


        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 1);

        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "*** Later Today ***");

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "Test Customer");
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 5);

        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "111-222-3344");

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);


        // A run of spaces as long as the dash line; printed with underline on, it comes out as an
        // underline lineWidth characters long.
        String line2 = "";
        for (int i = 0; i < lineWidth; i++) {
            line2 += " ";
        }

        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, line2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 3);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "1x Berry Blue Salad");
        String l = "£";
        byte[] arr = l.getBytes(Charset.forName("Windows-1252"));
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        int printerWidth = paperWidth;
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);


        // LOCATION_CURRENCY prefixes each amount, and String.format uses the default locale, so
        // the decimal separator follows the device locale.
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 8.99));


        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      Ranch");

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, line2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      Sub Total");
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 8.99));


        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      Tax");
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 0.97));

        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      Service Charges");
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 0.00));

        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      Tip");
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 0.00));
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 1);

        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, line);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 0);


        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextBold(Handle, 3);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, "      (Cash) Total");
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 2);
        AutoReplyPrint.INSTANCE.CP_Pos_SetHorizontalAbsolutePrintPosition(Handle, printerWidth - 100);

        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, ConstantVariables.LOCATION_CURRENCY + String.format("%.2f", 9.96));
        AutoReplyPrint.INSTANCE.CP_Pos_SetAlignment(Handle, 0);

        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextScale(Handle, 0, 0);
        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 1);
        AutoReplyPrint.INSTANCE.CP_Pos_PrintText(Handle, line);

        AutoReplyPrint.INSTANCE.CP_Pos_SetTextUnderline(Handle, 0);


        AutoReplyPrint.INSTANCE.CP_Pos_FeedLine(Handle, 5);
        AutoReplyPrint.INSTANCE.CP_Pos_FullCutPaper(Handle);
        if (AutoReplyPrint.INSTANCE.CP_Pos_QueryPrintResult(Handle, 30000)) {
            AutoReplyPrint.INSTANCE.CP_Port_Close(Handle);
        }
    }

    /**
     * Works like the overload without arguments, except that when the launching intent has no
     * device it requests permission only for the attached device whose system device name equals
     * deviceName. A device carried by the launching intent is requested whatever deviceName is.
     */
    private void checkAndRequestUsbPermission(String deviceName) {

        try {
            Intent intent = getIntent();
            if (intent == null) {
                Log.e("UsbPermissions", "INTENT IS NULL");
                return;
            }
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            if (usbManager == null) {
                Log.e("UsbPermissions", "No device manager found!");
                return;
            }

            PendingIntent pendingIntent = PendingIntent.getBroadcast(PrinterGenericActivity.this, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);

            UsbDevice usbDevice = (UsbDevice) intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (usbDevice == null) {
                Log.e("UsbPermissions", "DEVICE IS NULL, enumerate");
                // enumerate all devices and request permission for the matching one
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                for (UsbDevice device : deviceList.values()) {
                    int vendorId = device.getVendorId();
                    int productId = device.getProductId();
                    String name = device.getDeviceName();

                    // The comparison is exact and case-sensitive; devices that don't match are
                    // still logged.
                    if (name.equals(deviceName)) {
                        usbManager.requestPermission(device, pendingIntent);
                    }

                    Log.e("UsbPermissions", "vendorId: " + vendorId);
                    Log.e("UsbPermissions", "productId: " + productId);
                    Log.e("UsbPermissions", "name: " + name);
                    Log.e("UsbPermissions", "Request permission");
                }
            } else {
                Log.e("UsbPermissions", "DEVICE IS NOT NULL");

                int deviceId = usbDevice.getDeviceId();
                int vendorId = usbDevice.getVendorId();
                String name = usbDevice.getDeviceName();
                int protocol = usbDevice.getDeviceProtocol();

                Log.e("UsbPermissions", "deviceId: " + deviceId);
                Log.e("UsbPermissions", "deviceId: " + vendorId);
                Log.e("UsbPermissions", "name: " + name);
                Log.e("UsbPermissions", "protocol: " + protocol);
                Log.e("UsbPermissions", "Request permission");

                usbManager.requestPermission(usbDevice, pendingIntent);
            }


        } catch (Exception e) {
        }

    }

    public void writeToLog(String data) {

    }

}
