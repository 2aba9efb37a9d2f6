/*
 * Drives TCPAutoInstallationManager's connect loop against loopback sockets, and drives
 * InstallationManager and ADKHybridSerialManager against proxy devices. The checks cover a
 * reconnect after a drop, a paced retry after a refusal, the delete-binary write, the port monitor
 * starting installation, and a revert answered with NAK. Static flags, the OS name and the config
 * path are saved first and restored in finally blocks, so no test leaks state into the next.
 */
package com.dorterio.aesdk.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.InstallationUtils;
import com.dorterio.aesdk.managers.interfaces.IntrManager;

import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TCPAutoInstallationManagerTest {

    /** The device closes the connection: the listener connects again. */
    @Test
    public void reconnectsAfterDeviceClosesConnection() throws Exception {
        // A loopback server socket with backlog 1 plays the device.
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            TCPAutoInstallationManager manager = new TCPAutoInstallationManager("127.0.0.1", device.getLocalPort());
            Thread listener = new Thread(manager);
            listener.start();
            try {
                // The 10 s accept timeout turns a manager that never connects into an exception
                // instead of a hung test.
                device.setSoTimeout(10000);
                // Accepting and closing at once imitates the device dropping the link; the second
                // accept succeeding shows the listener connected again.
                device.accept().close();
                try (Socket again = device.accept()) {
                    assertNotNull(again);
                }
            } finally {
                // closeClientScheduler ends the listener's loop, and the bounded join keeps a
                // stuck thread from hanging the test.
                manager.closeClientScheduler();
                listener.join(5000);
            }
        }
    }

    /** The device refuses the connection: the listener tries again after a pause, not at once. */
    @Test
    public void refusedConnectionIsTriedAgainAfterAPause() throws Exception {
        // Binding and closing a port leaves one that refuses connections.
        int closedPort;
        try (ServerSocket device = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = device.getLocalPort();
        }
        AtomicInteger attempts = new AtomicInteger();
        // The anonymous subclass counts each connect attempt while still making the real
        // connection.
        TCPAutoInstallationManager manager = new TCPAutoInstallationManager("127.0.0.1", closedPort) {
            @Override
            public boolean createClientSocket(String ip, int port) {
                attempts.incrementAndGet();
                return super.createClientSocket(ip, port);
            }
        };
        Thread listener = new Thread(manager);
        listener.start();
        Thread.sleep(1200);
        manager.closeClientScheduler();
        listener.join(5000);
        // Worked number: at most 4 attempts in 1.2 s means roughly 300 ms or more between tries,
        // so a loop retrying without a pause fails this check.
        assertTrue(attempts.toString(), attempts.get() <= 4);
    }

    /** The delete-binary command is written to a connected device: the installation goes on. */
    @Test
    public void deleteBinaryWrittenLetsTheInstallationGoOn() {
        List<Object> written = new ArrayList<>();
        // A dynamic proxy stands in for the device: it records each writeToPort argument, reports
        // itself connected, and returns null for every other call.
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

    /** The serial port stays closed and no app is installed: the port monitor starts the installation on its third check. */
    @Test
    public void closedPortWithoutAppStartsInstallation() {
        // isAutoInstFlow is static, so it is saved here and put back in finally.
        boolean flow = ADKHybridSerialManager.isAutoInstFlow;
        ADKHybridSerialManager port = new ADKHybridSerialManager();
        port.setAutoInstFlow(false);
        try {
            // Three checks against a port that stays closed, as the test's description requires
            // for installation to start.
            for (int check = 0; check < 3; check++) {
                port.monitorPort();
            }
            assertTrue(ADKHybridSerialManager.isAutoInstFlow);
        } finally {
            ADKHybridSerialManager.isAutoInstFlow = flow;
        }
    }

    /** The device refuses the revert command at once, before the installer waits: the revert ends as unable. */
    @Test
    public void revertRefusedAtOnceEnds() throws Exception {
        // A temp config folder with sourcedir/os1.zip, matching the OS name set below, gives the
        // revert a package file to find.
        File config = Files.createTempDirectory("revert").toFile();
        new File(config, "sourcedir").mkdir();
        new File(config, "sourcedir" + File.separator + "os1.zip").createNewFile();
        String configPath = EcommConfiguration.getConfigFilePath();
        String osName = InstallationUtils.getOsName1();
        boolean serialFlow = SerialManager.isAutoInstFlow;
        boolean usbFlow = SerialManagerUSB.isAutoInstFlow;
        EcommConfiguration.setConfigFilePath(config.getPath());
        InstallationUtils.setOsName1("os1.zip");
        // Holds the object the installer passes to setmObject, which is the one it waits on.
        Object[] lock = new Object[1];
        IntrManager device = (IntrManager) Proxy.newProxyInstance(IntrManager.class.getClassLoader(), new Class<?>[] {IntrManager.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("setmObject")) {
                        lock[0] = args[0];
                    }
                    if (method.getName().equals("writeToPort")) { // its reader thread answers while the command is written
                        Object waiter = lock[0];
                        // The reader can take the monitor only once the installer releases it. So
                        // if the installer writes while holding the lock, the notify still lands
                        // as soon as it waits; join(100) just bounds how long the write blocks.
                        Thread reader = new Thread(() -> {
                            synchronized (waiter) {
                                waiter.notifyAll();
                            }
                        });
                        reader.start();
                        reader.join(100);
                    }
                    // Every read of the device's reply returns a NAK.
                    return method.getName().equals("getCctResponse") ? "<<NAK>>" : null;
                });
        // Runs on a daemon thread with a 30 s bound, so a revert that keeps waiting fails the test
        // instead of blocking it.
        FutureTask<String> revert = new FutureTask<>(() -> InstallationManager.getInstance().revertInstallation(device));
        Thread installer = new Thread(revert);
        installer.setDaemon(true);
        installer.start();
        try {
            assertEquals("UNABLE TO ACCOMPLISH REVERT AUTOINSTALLATION", revert.get(30, TimeUnit.SECONDS));
        } finally {
            EcommConfiguration.setConfigFilePath(configPath);
            InstallationUtils.setOsName1(osName);
            SerialManager.isAutoInstFlow = serialFlow;
            SerialManagerUSB.isAutoInstFlow = usbFlow;
        }
    }
}
