/*
 * Callback handed a map from device id to a Long on each update.
 */
package com.taldedex.kiosk.wifihelper;

import java.util.Map;

public interface DeviceListListener {
    void onDeviceListUpdated(Map<String, Long> devices);
}
