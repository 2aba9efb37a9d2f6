package com.dorterio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.os.ParcelUuid;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

/**
 * A PaymentDevice terminal on Bluetooth, registered as "1~E285~20~5" (comm type "ABH":
 * ADKHybridBluetoothManager's serial-port-profile server, which the paired terminal connects to).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeviceBluetoothTest extends PaymentDeviceLinks {

    /** The Bluetooth adapter, keeping the server socket the SDK listens on for its terminal. */
    @Implements(BluetoothAdapter.class)
    public static class ShadowListeningAdapter extends ShadowBluetoothAdapter {
        static volatile BluetoothServerSocket listening;

        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            return listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
        }
    }

    /** A paired e285 that connects to the SDK's serial-port-profile server socket. */
    @Test
    @Config(shadows = ShadowListeningAdapter.class)
    public void overBluetooth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("e285");
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(device).setUuids(new ParcelUuid[] {new ParcelUuid(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"))});
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));

        register("1~E285~20~5");
        ShadowBluetoothSocket socket = shadowOf(shadowOf(ShadowListeningAdapter.listening).deviceConnected(device));
        // A HeartBeat and a GetPosComRequest that arrive in one read are both answered.
        socket.getInputStreamFeeder().write("<<STX>>{\"HeartBeat\":{}}<<ETX>><<STX>>{\"GetPosComRequest\":{}}<<ETX>>".getBytes(StandardCharsets.ISO_8859_1));
        InputStream sink = socket.getOutputStreamSink();
        StringBuilder answers = new StringBuilder();
        for (long end = System.currentTimeMillis() + 10000; !answers.toString().contains("GetPosComResponse") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            while (sink.available() > 0) {
                answers.append((char) sink.read());
            }
        }
        assertTrue(answers.toString(), answers.toString().contains("{\"Alive\":{}}") && answers.toString().contains("GetPosComResponse"));
        ped.startOn(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), true);
        sale();
        // The terminal drops the link (the read reaches the end of the stream): the SDK listens again.
        BluetoothServerSocket first = ShadowListeningAdapter.listening;
        socket.getInputStreamFeeder().close();
        for (long end = System.currentTimeMillis() + 10000; ShadowListeningAdapter.listening == first && System.currentTimeMillis() < end; Thread.sleep(50)) { }
        assertTrue(ShadowListeningAdapter.listening != first);
    }
}
