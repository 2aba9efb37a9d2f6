package com.dorterio.usbSerial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

/**
 * Defines a set of methods required for any {@link UsbSerialDriver}.
 */
public interface UsbSerialDriver {
    /**
     * Returns the raw {@link UsbDevice} backing this driver.
     *
     * @return the device
     */
    public UsbDevice getDevice();

    /**
     * Returns all available ports for this device.
     *
     * @return the ports
     */
    public List<UsbSerialPort> getPorts();
}
