/*
 * Kiosk screen that finds Star printers on USB, gets the Android USB permissions they need, and
 * sends a rendered receipt bitmap to a printer. On creation it themes the views, asks for
 * permission for attached devices, starts a port search and starts a polling loop that keeps
 * requesting permission until every attached USB device is granted. The search runs in an
 * AsyncTask whose result fills the recycler list through PortListRecyclerAdapter, which is given
 * this activity. printMethod builds settings from a stored printer record, turns the bitmap into
 * raster commands and sends them through Communication, reporting the outcome as a toast. A
 * separate helper probes a USB port through AutoReplyPrint with bounded retries.
 */
package com.taldedex.kiosk.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.AsyncTask;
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
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.DeviceSettingsConfigurationModel;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.printing.Communication;
import com.taldedex.kiosk.printing.ModelCapability;
import com.taldedex.kiosk.printing.PrinterFunctions;
import com.taldedex.kiosk.printing.PrinterSettingManager;
import com.taldedex.kiosk.printing.PrinterSettings;
import com.caysn.autoreplyprint.AutoReplyPrint;
import com.google.android.material.button.MaterialButton;
import com.starmicronics.stario.PortInfo;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.starioextension.StarIoExt;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Runs as a timer-managed screen; the timer is reset and the screen flagged as a timer-dialog
 * screen in onCreate.
 */
public class PrinterActivity extends BaseAppCompatTimerActivity {

    /**
     * Captured at construction. Both the toast callback and the search adapter use this activity
     * context, not any context passed into printMethod.
     */
    Context context = this;

    RelativeLayout starPrinterLayout;
    RecyclerView recyclerViewPortList;
    TextView printerTitle;
    MaterialButton findDeviceBtn;
    MaterialButton printerBackButton;

    DeviceSettingsConfigurationModel deviceSettingsConfigurationModel;
    FontsHelper fontsHelper;

    /**
     * Counters refreshed by isAnyDeviceToCheckAndRequestUsbPermission. noOfReq counts devices
     * still needing permission. noOfReqAccepted is only reset to zero in this class.
     */
    int noOfReq = 0;
    int noOfReqAccepted = 0;
    /**
     * Same action string as the one hard-coded in checkAndRequestUsbPermission. The polling loop
     * builds its PendingIntent from this field instead.
     */
    String ACTION_USB_PERMISSION = "com.taldedex.starprinter.USB_PERMISSION";
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * polling runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    /**
     * Guards start against launching a second polling chain. It is also checked inside the
     * runnable, so a run already dequeued after stop does nothing.
     */
    private boolean isRunning = false;
    private int interval = 2000; // Polling interval in milliseconds

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        resetTimer();
        isTimerDialogScreen = true;
        deviceSettingsConfigurationModel = new DeviceSettingsConfigurationModel(context);
        fontsHelper  = new FontsHelper(context);
        Helper.FullScreenCall(PrinterActivity.this);
        recyclerViewPortList = (RecyclerView) findViewById(R.id.recyclerViewPortList);
        printerTitle = (TextView)findViewById(R.id.printerTitle);

        findDeviceBtn = (MaterialButton)findViewById(R.id.findDeviceBtn);
        printerBackButton = (MaterialButton)findViewById(R.id.printerBackButton);

        starPrinterLayout = (RelativeLayout) findViewById(R.id.starPrinterLayout);

        /********************   Assign Theme Color   *****************************/
        try{
            // Each colour is parsed from configuration inside one try. If one value fails to
            // parse, the assignments after it are skipped and the views keep their layout
            // defaults.
            starPrinterLayout.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPageBackgroundColor()));

            printerTitle.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

            findDeviceBtn.setBackgroundColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));

            printerBackButton.setTextColor(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor()));
            printerBackButton.setIconTint(ColorStateList.valueOf(Color.parseColor(deviceSettingsConfigurationModel.getLocationPrimaryColor())));
        }catch (Exception e){}

        // Set outside the try so the button text stays white even when the theme colours fail.
        findDeviceBtn.setTextColor(Color.WHITE);

        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        // Eight values give an x and y radius for each of the four corners, so all corners are
        // rounded by 10 pixels.
        gradientDrawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});

        printerTitle.setBackground(gradientDrawable);

        /********************   Assign Fonts   *****************************/
        fontsHelper.applyFontsToTextView(printerTitle, FontsHelper.fontBold);
        fontsHelper.applyFontsToTextView(printerBackButton, FontsHelper.fontRegular);

        findDeviceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search runs asynchronously, while the permission requests below fire at
                // once. unpinAndAskPermission then requests again after its delay, so a click can
                // raise the request twice.
                getUspPortDeices();
                PrinterActivity.checkAndRequestUsbPermission(PrinterActivity.this);
                unpinAndAskPermission();
            }
        });

        printerBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Runs the permission check before the search and the polling loop. The polling loop's
        // first pass is posted right away and may request permission for the same devices.
        unpinAndAskPermission();
        getUspPortDeices();
        start();

    }

    /**
     * Picks the delay from whether any device lacks permission. If one does, it leaves lock task
     * mode and waits 600 ms before requesting. Otherwise it requests after 100 ms.
     */
    private void unpinAndAskPermission(){

        int delay = 100;
        if(isAnyDeviceToCheckAndRequestUsbPermission()){
            delay=600;
            stopLockTask();
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrinterActivity.checkAndRequestUsbPermission(PrinterActivity.this);
            }
        }, delay);

    }

    /**
     * Recomputes the request counters and reports whether an unpermitted device was found.
     * anyDevice becomes true only in the enumeration branch. When the launching intent carries a
     * device, noOfReq is raised but false is returned. Any exception is swallowed and the value
     * reached so far is returned.
     */
    public boolean isAnyDeviceToCheckAndRequestUsbPermission(){

        boolean anyDevice = false;

        noOfReq = 0;
        noOfReqAccepted = 0;

        try {

        Intent intent = getIntent();
        if (intent == null) {
            Log.e("UsbPermissions","INTENT IS NULL");
            return anyDevice;
        }

        UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        if(usbManager==null){
            Log.e("UsbPermissions","No device manager found!");
            return anyDevice;
        }

        // Present when the activity was started by a USB attach intent. Without it, every attached
        // device is checked.
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        if(device==null){
            Log.e("UsbPermissions","DEVICE IS NULL, enumerate");
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            for (UsbDevice nearbyDevice : deviceList.values()) {
                int vendorId = nearbyDevice.getVendorId();
                int productId = nearbyDevice.getProductId();
                String name = nearbyDevice.getDeviceName();

                boolean hasPermission= usbManager.hasPermission(nearbyDevice);
                if(!hasPermission) {
                    noOfReq++;
                    anyDevice = true;
                }
            }
        }else {
            Log.e("UsbPermissions","DEVICE IS NOT NULL");
            int id = device.getDeviceId();
            int vendorId = device.getVendorId();
            String name = device.getDeviceName();
            int protocol = device.getDeviceProtocol();
            Log.e("UsbPermissions", "deviceId: " + id);
            Log.e("UsbPermissions", "deviceId: " + vendorId);
            Log.e("UsbPermissions", "name: " + name);
            Log.e("UsbPermissions", "protocol: " + protocol);
            Log.e("UsbPermissions", "Request permission");
            noOfReq++;
        }

        }catch (Exception e){}

        return anyDevice;
    }

    /**
     * Static so other activities can reuse it. Exceptions are swallowed, so a failed request
     * leaves no trace beyond the logs.
     */
    public static void checkAndRequestUsbPermission(Activity activity) {
        try {

            Intent intent = activity.getIntent();
            if (intent == null) {
                Log.e("UsbPermissions","INTENT IS NULL");
                return;
            }

            UsbManager usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            if(usbManager==null){
                Log.e("UsbPermissions","No device manager found!");
                return;
            }

            // Broadcast PendingIntent with the permission action. FLAG_IMMUTABLE is required for
            // PendingIntents on newer Android versions.
            PendingIntent pi = PendingIntent.getBroadcast(activity.getApplicationContext(), 0, new Intent("com.taldedex.starprinter.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE);


            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if(device==null){
                Log.e("UsbPermissions","DEVICE IS NULL, enumerate");
                HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                // Requests permission for every attached device without checking hasPermission
                // first, so already-granted devices are asked again.
                for (UsbDevice nearbyDevice : deviceList.values()) {
                    int vendorId = nearbyDevice.getVendorId();
                    int productId = nearbyDevice.getProductId();
                    String name = nearbyDevice.getDeviceName();
                    Log.e("UsbPermissions", "vendorId: " + vendorId);
                    Log.e("UsbPermissions", "productId: " + productId);
                    Log.e("UsbPermissions", "name: " + name);
                    Log.e("UsbPermissions", "Request permission");
                    usbManager.requestPermission(nearbyDevice, pi);
                }
            }else {
                Log.e("UsbPermissions","DEVICE IS NOT NULL");
                int id = device.getDeviceId();
                int vendorId = device.getVendorId();
                String name = device.getDeviceName();
                int protocol = device.getDeviceProtocol();
                Log.e("UsbPermissions", "deviceId: " + id);
                Log.e("UsbPermissions", "deviceId: " + vendorId);
                Log.e("UsbPermissions", "name: " + name);
                Log.e("UsbPermissions", "protocol: " + protocol);
                Log.e("UsbPermissions", "Request permission");
                usbManager.requestPermission(device, pi);
            }

        }catch (Exception e){}
    }


    /**
     * Repeats a permission pass until all attached devices are granted. Example: with 3 devices
     * and 2 granted, 3 > 2 reposts after 2000 ms. Once all 3 are granted, the loop stops. With no
     * devices attached, 0 > 0 is false and it stops on the first pass.
     */
    public void start() {
        if (isRunning) {
            return;
        }

        isRunning = true;

        runnable = new Runnable() {
            @Override
            public void run() {

                if (isRunning) {

                    int total_devices = 0;
                    int total_req_accepted = 0;

                    UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);

                    PendingIntent pi = null;

                    // Below Android 12 the request intent is also one-shot. From Android 12 on,
                    // only FLAG_IMMUTABLE is set.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                        pi = PendingIntent.getActivity(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
                    } else {
                        pi = PendingIntent.getActivity(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
                    }

                    HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
                    total_devices = deviceList.size();
                    // Devices lacking permission trigger a new request each pass. Only granted
                    // ones count toward the stop condition.
                    for (UsbDevice nearbyDevice : deviceList.values()) {

                        if (!usbManager.hasPermission(nearbyDevice)) {
                            usbManager.requestPermission(nearbyDevice, pi);
                        } else {
                            total_req_accepted++;
                        }

                    }

                    if (total_devices > total_req_accepted) {
                        // Reposts the same runnable, so the chain continues until stop clears
                        // isRunning or all devices are granted.
                        handler.postDelayed(this, interval);
                    } else {
                        stop();
                    }

                }
            }
        };

        handler.post(runnable);
    }

    public void stop() {
        isRunning = false;
        // Removes any pending pass. A pass already running finishes, but it will not repost
        // because it checks isRunning first.
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onDestroy() {
        // Stops polling before teardown so no permission requests are posted against a destroyed
        // activity.
        stop();
        super.onDestroy();
    }

    //----------------------------SEARCH PORT DEVICES------------------------------//
    private void getUspPortDeices(){
        // Each call starts a new task with the "USB:" search target. Overlapping searches each
        // replace the list when they finish.
        new SearchTask(PrinterActivity.this).execute(new String[]{"USB:"});
    }

    public class SearchTask extends AsyncTask<String, Void, Void> {

        Context context;
        private List<PortInfo> mPortList;

        SearchTask(Context context) {
            this.context = context;
        }
        @Override
        protected Void doInBackground(String... params) {
            try {
                 // Runs off the UI thread. Search or permission failures give an empty list, so
                 // the adapter below gets a list rather than a failure.
                 mPortList = StarIOPort.searchPrinter(params[0], PrinterActivity.this);
            } catch (StarIOPortException | SecurityException e) {
                mPortList = new ArrayList<>();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. It replaces the adapter and layout manager each time, so the
            // list always shows the latest search result.
            PortListRecyclerAdapter mPortListAdapter = new PortListRecyclerAdapter(mPortList, context, PrinterActivity.this, "1");
            // One vertical column, so ports appear as a single list.
            GridLayoutManager layout = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL,false);
            recyclerViewPortList.setLayoutManager(layout);
            recyclerViewPortList.setItemAnimator(new DefaultItemAnimator());
            recyclerViewPortList.setAdapter(mPortListAdapter);
        }

    }

    /********************   PRINTING   *****************************/

    public static String getCommunicationResultMessage(Communication.CommunicationResult communicationResult) {
        // Maps a result to display text. Non-success results get the code appended, with labels
        // for three known codes. Example: ErrorOpenPort with code -100 gives "Fail to openPort", a
        // blank line, then "Error code: -100 (In use)".
        StringBuilder stringBuilder = new StringBuilder();

        switch (communicationResult.getResult()) {
            case Success:
                stringBuilder.append("Success!");
                break;
            case ErrorOpenPort:
                stringBuilder.append("Fail to openPort");
                break;
            case ErrorBeginCheckedBlock:
                stringBuilder.append("Printer is offline (beginCheckedBlock)");
                break;
            case ErrorEndCheckedBlock:
                stringBuilder.append("Printer is offline (endCheckedBlock)");
                break;
            case ErrorReadPort:
                stringBuilder.append("Read port error (readPort)");
                break;
            case ErrorWritePort:
                stringBuilder.append("Write port error (writePort)");
                break;
            default:
                stringBuilder.append("Unknown error");
                break;
        }

        if (communicationResult.getResult() != Communication.Result.Success) {
            stringBuilder.append("\n\nError code: ").append(communicationResult.getCode());

            if (communicationResult.getCode() == -1) {
                stringBuilder.append(" (Failed)");
            } else if (communicationResult.getCode() == -100) {
                stringBuilder.append(" (In use)");
            } else if (communicationResult.getCode() == -3) {
                stringBuilder.append(" (Paper present)");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Shared by every printMethod call. It shows a green toast on success and a normal toast
     * otherwise. It formats the message with Communication.getCommunicationResultMessage, not the
     * method above. Display errors are swallowed.
     */
    private final Communication.SendCallback mCallback = new Communication.SendCallback() {
        @Override
        public void onStatus(Communication.CommunicationResult result) {
            try {
                String msg = Communication.getCommunicationResultMessage(result);
                if (result.getResult() == Communication.Result.Success) {
                    Helper.showGreenToastKiosk(context, msg);
                } else {
                    Helper.showToastKiosk(context, msg);
                }
            }catch (Exception e){}
        }
    };


    /**
     * The context parameter shadows the activity field. It drives the setting manager and the
     * send, but the status callback still toasts on the activity context.
     */
    public void printMethod(Bitmap mBitmap, PrinterDBModel printerDBModel, String getmPortSettings, Context context) {

        try {

            byte[] command = new byte[0];

            int paperSize = ConstantVariables.PAPER_SIZE;
            try {
                // Example: a stored "576" gives 576. A null or non-numeric value keeps the
                // ConstantVariables default.
                paperSize = Integer.parseInt(printerDBModel.getmPaperSize());
            }catch (Exception EE){}

            PrinterSettingManager mPrinterSettingManager = new PrinterSettingManager(context);
            // The placeholder values are overwritten by the setters below. The model index comes
            // from ConstantVariables, not from the stored record.
            PrinterSettings settings = new PrinterSettings(0, "", "", "", "", false, ConstantVariables.PAPER_SIZE);

            settings.setmPortName(printerDBModel.getmPortName());
            settings.setmPortSettings(getmPortSettings);
            settings.setmMacAddress(printerDBModel.getmMacAddress());
            settings.setmModelIndex(ConstantVariables.MODEL_INDEX);
            settings.setmPaperSize(paperSize);
            settings.setmCashDrawerOpenActiveHigh(false);
            settings.setmModelName(printerDBModel.getmModelName());

            // The emulation, and so the raster command format, follows the model index set above.
            StarIoExt.Emulation emulation = ModelCapability.getEmulation(settings.getModelIndex());
            boolean cutReceipt = true;

            if (mBitmap != null) {
                // With a null bitmap, command stays an empty array and is still sent, so the
                // callback reports on an empty job.
                command = PrinterFunctions.createRasterData(emulation, mBitmap, paperSize, cutReceipt);
            }

            // Port name and settings come from the settings object built above. The two numeric
            // arguments are passed through unchanged.
            Communication.sendCommands(context, command, settings.getPortName(), settings.getPortSettings(), 10000, 30000, context, mCallback);

        } catch (Exception e) {
            // Any failure building or sending shows the exception text in a toast instead of
            // reaching the caller.
            Helper.showToastKiosk(context, "Error " + e);
        }

    }

    /**
     * Upper bound on tryCount for the USB probe below.
     */
    int checkConnectionTryCount = 3;
    /**
     * Retries the USB open by recursion with no delay between attempts. Starting at tryCount 1, it
     * makes attempts at 1, 2 and 3 before returning false. Starting at 0, it makes four attempts.
     */
    private boolean checkConnectionUSB(int tryCount, String portName) {

        Log.d("msg", "#######:-check connection 6");
        Log.d("msg", "#######:-check connection printer_type usb");

        // JNA's Pointer.NULL is null, and the open call replaces it anyway. A null result means
        // the port did not open.
        Pointer aliveUsb = Pointer.NULL;
        aliveUsb = AutoReplyPrint.INSTANCE.CP_Port_OpenUsb(portName, 0); // use this if port is usb (receipt) printer

        if(aliveUsb == null){
            Log.d("msg", "##########:- Exception pointer"+aliveUsb);
            Log.d("msg", "##########:- Exception Usb");
            Log.d("msg", "##########:- Exception count"+tryCount);
            if(tryCount < checkConnectionTryCount){
                return checkConnectionUSB((tryCount+1), portName);

            }else {
                return false;
            }

        }else {
            Log.d("msg", "##########:- USB Connected "+aliveUsb);
        }

        try {
            // The port is closed right after a successful open, so the method only checks that it
            // can connect. Close errors are ignored, and true is still returned.
            AutoReplyPrint.INSTANCE.CP_Port_Close(aliveUsb);
        }catch (Exception e){}
        return true;
    }
}
