/*
 * Shows USB devices in an adapter-backed list. Each row is filled from a UsbDeviceItem with its
 * name, vendor and product ids, manufacturer and product.
 */
package com.taldedex.kiosk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.model.UsbDeviceItem;

import java.util.ArrayList;

public class UsbDeviceAdapter extends ArrayAdapter<UsbDeviceItem> {

    public UsbDeviceAdapter(Context context, ArrayList<UsbDeviceItem> usbDevices) {
        // Resource id 0 is passed because getView inflates card_usb_device itself instead of using
        // ArrayAdapter's default view.
        super(context, 0, usbDevices);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UsbDeviceItem usbDevice = getItem(position);

        // A recycled row is reused as it is and only its four texts are rewritten, so every field
        // must be set on each call to avoid showing another device's values.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.card_usb_device, parent, false);
        }

        TextView tvName = convertView.findViewById(R.id.tvName);
        TextView tvVidPid = convertView.findViewById(R.id.tvVidPid);
        TextView tvManufacturer = convertView.findViewById(R.id.tvManufacturer);
        TextView tvProduct = convertView.findViewById(R.id.tvProduct);

        tvName.setText(usbDevice.name);
        tvVidPid.setText("VID: " + usbDevice.vid + " | PID: " + usbDevice.pid);
        tvManufacturer.setText("Manufacturer: " + usbDevice.manufacturer);
        tvProduct.setText("Product: " + usbDevice.product);

        return convertView;
    }
}
