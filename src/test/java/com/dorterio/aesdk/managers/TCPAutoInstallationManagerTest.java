package com.dorterio.aesdk.managers;

import static org.junit.Assert.assertNotNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPAutoInstallationManagerTest {

    /** The device closes the connection: the listener connects again. */
    @Test
    public void reconnectsAfterDeviceClosesConnection() throws Exception {
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TCPAutoInstallationManager manager = new TCPAutoInstallationManager("127.0.0.1", device.getLocalPort());
            Thread listener = new Thread(manager);
            listener.start();
            try {
                device.setSoTimeout(10000);
                device.accept().close();
                try (Socket again = device.accept()) {
                    assertNotNull(again);
                }
            } finally {
                manager.closeClientScheduler();
                listener.join(5000);
            }
        }
    }
}
