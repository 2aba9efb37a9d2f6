/*
 * Wraps an Android UsbDevice together with a name, vendor and product ids, and manufacturer and
 * product strings.
 */
package com.taldedex.kiosk.model;

import android.hardware.usb.UsbDevice;

public class UsbDeviceItem {

    public UsbDevice device;
    public String name;
    public int vid;
    public int pid;
    public String manufacturer;
    public String product;

    /**
     * Parameter order differs from field order: device comes last here.
     */
    public UsbDeviceItem(String name, int vid, int pid, String manufacturerName, String productName, UsbDevice device) {
        this.name = name;
        this.vid = vid;
        this.pid = pid;
        this.manufacturer = manufacturerName;
        this.product = productName;
        this.device = device;
    }
}
