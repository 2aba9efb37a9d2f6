package com.dorterio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.ParcelUuid;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.Collections;
import java.util.UUID;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import standin.payhost.PayHostServer;
import standin.paymentdevice.PaymentDevice;

/**
 * A PaymentDevice terminal running the ADK application on a serial link: the host registers it as
 * "1~E285~20~2" (USB serial, comm type "AS": ADKSerialManager over the CDC-ACM driver) or
 * "1~E285~20~5" (Bluetooth, comm type "ABH": ADKHybridBluetoothManager's serial-port-profile
 * server), and the PED stand-in answers on the other end of the cable or socket.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentDeviceLinksTest {

    /** The USB cable: what the SDK's bulk OUT transfers send reaches the PED, its bulk IN transfers read what the PED sent. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowUsbCable extends ShadowUsbDeviceConnection {
        static PipedInputStream toPed, fromPed;
        static PipedOutputStream toSdk, fromSdk;

        static void plug() throws IOException {
            toPed = new PipedInputStream(65536);
            fromSdk = new PipedOutputStream(toPed);
            fromPed = new PipedInputStream(65536);
            toSdk = new PipedOutputStream(fromPed);
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            try {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    fromSdk.write(buffer, offset, length);
                    fromSdk.flush();
                    return length;
                }
                for (long end = System.currentTimeMillis() + timeout; fromPed.available() == 0 && System.currentTimeMillis() < end; ) {
                    Thread.sleep(10);
                }
                return fromPed.available() == 0 ? 0 : fromPed.read(buffer, offset, Math.min(length, fromPed.available()));
            } catch (IOException | InterruptedException e) {
                return -1;
            }
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return bulkTransfer(endpoint, buffer, 0, length, timeout);
        }
    }

    /** The Bluetooth adapter, keeping the server socket the SDK listens on for its terminal. */
    @Implements(BluetoothAdapter.class)
    public static class ShadowListeningAdapter extends ShadowBluetoothAdapter {
        static volatile BluetoothServerSocket listening;

        @Implementation
        protected BluetoothServerSocket listenUsingRfcommWithServiceRecord(String name, UUID uuid) throws IOException {
            return listening = super.listenUsingRfcommWithServiceRecord(name, uuid);
        }
    }

    private PayHostServer host;
    private PaymentDevice ped;

    @Before
    public void start() throws Exception {
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        host = new PayHostServer(0);
        host.start();
        ped = new PaymentDevice("127.0.0.1", 0, host.url(), new PaymentDevice.Card("4111111111111111", "1229", "S"));
    }

    @After
    public void stop() {
        ped.stop();
        host.stop();
    }

    /** The host registers the terminal with pedType ("x~model~20~connection": the ADK application). */
    private void register(String pedType) throws Exception {
        host.addTerminal("CORP01", "STORE0101", pedType);
        JSONObject reply = PaymentDeviceTest.process(new JSONObject().put("AESDKRegistrationRequest", new JSONObject().put("POSID", "STORE0101")
                .put("ADSDKSpecVer", "6.18.9").put("CorpID", "CORP01").put("Environment", "UAT").put("RegistrationFlag", "1")
                .put("PrimaryUrl", host.url()).put("SecondaryUrl", host.url())));
        assertEquals("SUCCESS", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
    }

    /** A close reaches the terminal over the link and its answer comes back (the sale is blocked: see the report). */
    private void closeOnThePed() throws Exception {
        JSONObject close = PaymentDeviceTest.process(new JSONObject().put("CloseTransactionRequest", new JSONObject().put("POSID", "STORE0101")
                .put("APPID", "04").put("CCTID", "01").put("CloseReasonCode", "TRANSACTION_COMPLETE"))).getJSONObject("CloseTransactionResponse");
        assertEquals("00000", close.getString("ResponseCode"));
        assertTrue(ped.requests.contains("CloseTransaction"));
    }

    /** An e285 on the USB port: CDC communication interface 0, data interface 1 with bulk endpoints. */
    @Test
    @Config(shadows = ShadowUsbCable.class)
    public void overUsb() throws Exception {
        UsbInterface control = new UsbInterface(0, 0, "ctrl", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cfg", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {control, data});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x11CA, 0x0300, 2, 0, 0, "maker", "e285", "1.0",
                new UsbConfiguration[] {configuration}, "SN1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(usb).addOrUpdateUsbDevice(device, true);
        ShadowUsbCable.plug();

        ped.startOn(ShadowUsbCable.toPed, ShadowUsbCable.toSdk, true);
        register("1~E285~20~2");
        closeOnThePed();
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
        ped.startOn(socket.getOutputStreamSink(), socket.getInputStreamFeeder(), true);
        closeOnThePed();
    }
}
