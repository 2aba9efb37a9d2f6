package com.dorterio.usbSerial.driver;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps USB vendor/product id pairs to the driver class that serves them.
 */
public class ProbeTable {

    private final Map<String, Class<? extends UsbSerialDriver>> mProbeTable = new HashMap<>();

    public ProbeTable addProduct(int vendorId, int productId, Class<? extends UsbSerialDriver> driverClass) {
        mProbeTable.put(vendorId + ":" + productId, driverClass);
        return this;
    }

    /**
     * @return the driver class for the pair, or null when it is not listed
     */
    public Class<? extends UsbSerialDriver> findDriver(int vendorId, int productId) {
        return mProbeTable.get(vendorId + ":" + productId);
    }
}
