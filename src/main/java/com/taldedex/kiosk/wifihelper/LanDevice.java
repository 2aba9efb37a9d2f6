/*
 * Mutable record of a LAN device; the constructor stamps lastSeen with the current time and starts
 * it online, not master and not self.
 */
package com.taldedex.kiosk.wifihelper;

public class LanDevice {
    public String deviceId;
    public String ip;
    public long lastSeen;
    public boolean isOnline;
    public boolean isMaster;
    public boolean isSelf;

    public LanDevice(String deviceId, String ip) {
        this.deviceId = deviceId;
        this.ip = ip;
        this.lastSeen = System.currentTimeMillis();
        this.isOnline = true;
        this.isMaster = false;
        this.isSelf = false;
    }
}
