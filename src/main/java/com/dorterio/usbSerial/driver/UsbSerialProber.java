/*
 * Builds a driver for each attached device whose vendor and product id are listed in the probe
 * table, and skips all other devices. Each driver is created by reflection through a public
 * constructor that takes a UsbDevice.
 */
package com.dorterio.usbSerial.driver;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the attached USB devices that a {@link ProbeTable} lists and builds their drivers.
 */
public class UsbSerialProber {

    private final ProbeTable mProbeTable;

    public UsbSerialProber(ProbeTable probeTable) {
        mProbeTable = probeTable;
    }

    public List<UsbSerialDriver> findAllDrivers(UsbManager usbManager) {
        List<UsbSerialDriver> result = new ArrayList<>();
        for (UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            Class<? extends UsbSerialDriver> driverClass =
                    mProbeTable.findDriver(usbDevice.getVendorId(), usbDevice.getProductId());
            if (driverClass != null) {
                try {
                    result.add(driverClass.getConstructor(UsbDevice.class).newInstance(usbDevice));
                } catch (ReflectiveOperationException e) {
                    // One class that cannot be built ends the whole scan with a RuntimeException,
                    // and the drivers already built are not returned.
                    throw new RuntimeException(e);
                }
            }
        }
        return result;
    }
}
