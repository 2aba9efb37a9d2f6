package com.dorterio.aesdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorterio.aesdk.managers.interfaces.IntrManager;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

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

    /** The delete-binary command is written to a connected device: the installation goes on. */
    @Test
    public void deleteBinaryWrittenLetsTheInstallationGoOn() {
        List<Object> written = new ArrayList<>();
        IntrManager device = (IntrManager) Proxy.newProxyInstance(IntrManager.class.getClassLoader(), new Class<?>[] {IntrManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("writeToPort")) {
                        written.add(args[0]);
                    }
                    return method.getName().equals("checkConnectivityStatus") ? Boolean.TRUE : null;
                });
        assertTrue(InstallationManager.getInstance().deleteBinary(device));
        assertEquals(1, written.size());
    }
}
