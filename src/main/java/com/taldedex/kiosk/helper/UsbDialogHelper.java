/*
 * Shows a modal list of the USB devices attached right now, built from UsbManager's device list.
 * Each device becomes a UsbDeviceItem holding its name, vendor and product ids, manufacturer and
 * product names, and the device itself. UsbDeviceAdapter displays these items inside the
 * dialog_attached_devices layout. The dialog can be closed only with its close button, not with
 * back or a touch outside it.
 */
package com.taldedex.kiosk.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.UsbDeviceAdapter;
import com.taldedex.kiosk.model.UsbDeviceItem;

import java.util.ArrayList;
import java.util.HashMap;

public class UsbDialogHelper {
    public static void showUsbDevicesDialog(Context context) {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
        ArrayList<UsbDeviceItem> usbDeviceList = new ArrayList<>();

        // With nothing attached, the dialog still opens, just with no rows.
        for (UsbDevice device : deviceList.values()) {
            // Both names can be null, so Unknown is shown in their place.
            String manufacturer = device.getManufacturerName();
            String product = device.getProductName();

            UsbDeviceItem item = new UsbDeviceItem(
                    device.getDeviceName(),
                    device.getVendorId(),
                    device.getProductId(),
                    manufacturer != null ? manufacturer : "Unknown",
                    product != null ? product : "Unknown",
                    device
            );
            usbDeviceList.add(item);
        }

        // Inflate the custom layout
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_attached_devices, null);

        // These ids must exist in dialog_attached_devices; findViewById would return null
        // otherwise, and the setText and listener calls below would throw.
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        ListView listView = view.findViewById(R.id.listViewDevices);
        Button btnClose = view.findViewById(R.id.btnClose);

        tvTitle.setText("Attached Devices");
        listView.setAdapter(new UsbDeviceAdapter(context, usbDeviceList));

        // Create the AlertDialog
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(view)
                .setCancelable(false)
                .create();

        // Close button action
        btnClose.setOnClickListener(v -> dialog.dismiss());

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            UsbDeviceItem device = usbDeviceList.get(position);
            UsbDevice usbDevice = device.device;
        });


        dialog.show();
    }
}
