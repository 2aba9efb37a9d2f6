package com.dorterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.commonutils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

/**
 * A PaymentDevice terminal on the USB port, registered as "1~E285~20~2" (USB serial, comm type
 * "AS": ADKSerialManager over the CDC-ACM driver).
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeviceUsbTest extends PaymentDeviceLinks {

    /** The USB cable: what the SDK's bulk OUT transfers send reaches the PED, its bulk IN transfers read what the PED sent. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowUsbCable extends ShadowUsbDeviceConnection {
        /**
         * toPed is fed by fromSdk (SDK to PED) and fromPed by toSdk (PED to SDK); they are static
         * because Robolectric creates the shadow instances, so each instance shares the pipes that
         * plug sets.
         */
        static PipedInputStream toPed, fromPed;
        static PipedOutputStream toSdk, fromSdk;

        /**
         * Must run before ped.startOn and before any bulkTransfer; each direction buffers 65536
         * bytes, past which a piped write blocks until the reader drains it.
         */
        static void plug() throws IOException {
            toPed = new PipedInputStream(65536);
            fromSdk = new PipedOutputStream(toPed);
            fromPed = new PipedInputStream(65536);
            toSdk = new PipedOutputStream(fromPed);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            try {
                // The direction bit (0x80) of the endpoint address decides the direction: 0x02 is
                // OUT, 0x81 is IN.
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    fromSdk.write(buffer, offset, length);
                    fromSdk.flush();
                    return length;
                }
                // Polls every 10 ms until PED data arrives or the timeout passes; with a timeout
                // of 0 the loop never runs and the read returns at once.
                for (long end = System.currentTimeMillis() + timeout; fromPed.available() == 0 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
                // Returns 0 on timeout and reads at most what is available so it never blocks,
                // e.g. length 64 with 10 bytes waiting reads 10.
                return fromPed.available() == 0 ? 0 : fromPed.read(buffer, offset, Math.min(length, fromPed.available()));
            } catch (IOException | InterruptedException e) {
                // An I/O failure or interrupt reports -1, as a failed USB transfer does.
                return -1;
            }
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            // Same transfer with offset 0.
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }
    }

    /** An e285 on the USB port: CDC communication interface 0, data interface 1 with bulk endpoints. */
    @Test
    @Config(shadows = ShadowUsbCable.class)
    public void overUsb() throws Exception {
        UsbInterface control = new UsbInterface(0, 0, "ctrl", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        // Bulk IN 0x81 and bulk OUT 0x02 are the endpoints the shadow's bulkTransfer routes.
        data.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cfg", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x11CA, 0x0300, 2, 0, 0, "maker", "e285", "1.0",
                new UsbConfiguration[] {configuration}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // The true argument grants permission, so the SDK can open the device without a permission
        // prompt.
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        ShadowUsbCable.plug();

        // The PED reads what the SDK sends and writes replies into the SDK's side.
        ped.startOn(ShadowUsbCable.toPed, ShadowUsbCable.toSdk, true);
        register("1~E285~20~2");
        sale();
        JSONObject lane = PaymentDeviceTest.process(new JSONObject().put("LaneRequest", new JSONObject().put("POSID", "STORE0101")
                .put("APPID", "04").put("CCTID", "01").put("LaneType", "C").put("HeaderText", "LANE CLOSED"))).getJSONObject("LaneResponse");
        assertEquals("00000", lane.getString("ResponseCode"));
        closeOnThePed();

        // with OAuth on, the PED asks for the download its request names: the SDK fetches it from the host's downloader
        File dir = Files.createTempDirectory("apps").toFile();
        byte[] app = "APPLICATION 0100".getBytes(StandardCharsets.US_ASCII);
        Files.write(new File(dir, "app0100.tgz").toPath(), app);
        host.setDownload(dir.getPath(), "app0100.tgz", "3");
        EcommConfiguration.setOauth_enabled("Y");
        JSONObject details = new JSONObject().put("3.1", "01").put("71.3.6", "127.0.0.1").put("71.3.7", host.url().split(":")[1])
                .put("71.3.8", dir.getPath()).put("71.3.5", "app0100.tgz");
        // Written straight onto the PED-to-SDK pipe as an unprompted frame; the details travel
        // hex-encoded, and ISO_8859_1 maps each char to one byte.
        ShadowUsbCable.toSdk.write(("<<STX>>" + new JSONObject().put("DownloadDetailsForAdsdkRequest", new JSONObject()
                .put("formFactorInstallation", Utils.byte2hex(details.toString().getBytes()))) + "<<ETX>>").getBytes(StandardCharsets.ISO_8859_1));
        File downloaded = new File(EcommConfiguration.getConfigFilePath() + "sourcedir", "app0100.tgz");
        // Waits up to 300 × 100 ms = 30 s; a missing file has length 0, so the loop keeps waiting
        // until all bytes are written.
        for (int i = 0; i < 300 && downloaded.length() < app.length; i++) {
            Thread.sleep(100);
        }
        assertArrayEquals(app, Files.readAllBytes(downloaded.toPath()));
    }
}
