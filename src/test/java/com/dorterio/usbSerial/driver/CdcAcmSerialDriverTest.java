/*
 * Checks the CDC-ACM driver against a device built in memory rather than real hardware.
 * attachAndProbe registers a two-interface device with Robolectric's UsbManager and lets
 * UsbSerialProber pick CdcAcmSerialDriver through a ProbeTable entry for the device's vendor and
 * product IDs. It then opens the driver's single port on a RecordingConnection, and the tests read
 * what the driver sent from that connection's lists.
 */
package com.dorterio.usbSerial.driver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CdcAcmSerialDriverTest {

    /** Records what the driver sends: control requests and bulk packets. */
    static class RecordingConnection extends UsbDeviceConnection {
        /**
         * One entry per control request, holding the request type, request, value and index, in
         * the order sent.
         */
        final List<int[]> controls = new ArrayList<>();
        /**
         * The data stage of each control request, at the same index as in controls; null when the
         * driver passed no buffer.
         */
        final List<byte[]> controlData = new ArrayList<>();
        final List<byte[]> packets = new ArrayList<>();

        RecordingConnection(UsbDevice device) {
            super(device);
        }

        @Override
        public boolean claimInterface(UsbInterface intf, boolean force) {
            // Always succeeds, so opening the port never depends on a real interface claim.
            return true;
        }

        @Override
        public int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length, int timeout) {
            controls.add(new int[] {requestType, request, value, index});
            // A copy, so later changes to the driver's buffer cannot alter what was recorded.
            controlData.add(buffer == null ? null : Arrays.copyOf(buffer, length));
            // Returning the full length reports every transfer as complete.
            return length;
        }

        @Override
        public int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // Only the sent slice, from offset to offset + length, is kept rather than the whole
            // buffer.
            packets.add(Arrays.copyOfRange(buffer, offset, offset + length));
            return length;
        }
    }

    /** A Link2500-like device: communication interface 0, data interface 1 with 64-byte bulk endpoints. */
    private UsbSerialPort attachAndProbe(RecordingConnection[] connection) throws Exception {
        // Interface class 2 and data interface class 10 are the USB CDC communication and data
        // classes; 0x83 is an interrupt IN endpoint.
        UsbInterface control = new UsbInterface(0, 0, "ctrl", 2, 2, 1);
        control.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x83, 3, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "data", 10, 0, 0);
        // 0x81 is the bulk IN endpoint and 0x02 the bulk OUT endpoint, whose 64-byte packet size
        // the write test splits by.
        data.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x02, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cfg", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0B00, 0x0083, 2, 0, 0,
                "maker", "Link2500", "1.0", new UsbConfiguration[] {configuration}, "SN1",
                false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usbManager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true flag marks the device as permitted for the app.
        shadowOf(usbManager).addOrUpdateUsbDevice(device, true);

        List<UsbSerialDriver> drivers = new UsbSerialProber(
                new ProbeTable().addProduct(0x0B00, 0x0083, CdcAcmSerialDriver.class)).findAllDrivers(usbManager);
        assertEquals(1, drivers.size());
        assertEquals(1, drivers.get(0).getPorts().size());
        // The one-element array hands the new connection back to the test alongside the returned
        // port.
        connection[0] = new RecordingConnection(device);
        UsbSerialPort port = drivers.get(0).getPorts().get(0);
        port.open(connection[0]);
        return port;
    }

    @Test
    public void openRaisesDtrRtsAndSetParametersSendsLineCoding() throws Exception {
        RecordingConnection[] connection = new RecordingConnection[1];
        UsbSerialPort port = attachAndProbe(connection);

        port.setParameters(115200, 8, 1, 0);

        List<int[]> controls = connection[0].controls;
        // The test expects exactly two requests: one from open and one from setParameters.
        assertEquals(2, controls.size());
        // SET_CONTROL_LINE_STATE (0x22), DTR|RTS, to interface 0
        assertArrayEquals(new int[] {0x21, 0x22, 0x03, 0}, controls.get(0));
        // SET_LINE_CODING (0x20): 115200 little-endian, 1 stop bit, no parity, 8 data bits
        assertArrayEquals(new int[] {0x21, 0x20, 0, 0}, controls.get(1));
        // 115200 is 0x0001C200, sent low byte first as 00 C2 01 00, then stop bits 0, parity 0 and
        // 8 data bits.
        assertArrayEquals(new byte[] {0x00, (byte) 0xC2, 0x01, 0x00, 0, 0, 8}, connection[0].controlData.get(1));
    }

    @Test
    public void writeSplitsIntoMaxPacketSizeChunksInOrder() throws Exception {
        RecordingConnection[] connection = new RecordingConnection[1];
        UsbSerialPort port = attachAndProbe(connection);
        byte[] message = new byte[150];
        for (int i = 0; i < message.length; i++) {
            message[i] = (byte) i;
        }

        port.write(message, 5000);

        List<byte[]> packets = connection[0].packets;
        // 150 bytes at 64 per packet split as 64 + 64 + 22, so there are three packets and the
        // last one is short.
        assertEquals(3, packets.size());
        assertEquals(64, packets.get(0).length);
        assertEquals(64, packets.get(1).length);
        assertEquals(22, packets.get(2).length);
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] packet : packets) {
            joined.write(packet);
        }
        // Joining the packets must give back the message byte for byte, which checks their order
        // as well as their sizes.
        assertArrayEquals(message, joined.toByteArray());
    }
}
