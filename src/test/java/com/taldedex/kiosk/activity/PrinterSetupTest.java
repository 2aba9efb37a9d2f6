package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.util.function.BooleanSupplier;

import standin.printer.StandinPrinter;

/**
 * A printer found by the setup screen's USB search is saved in the printers table when
 * picked, and its test print reaches the printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterSetupTest {

    /**
     * Assigned in each test and closed in tearDown.
     */
    private StandinPrinter printer;

    @After
    public void tearDown() throws Exception {
        // The property is JVM-wide, so it is cleared before another test can see it.
        System.clearProperty("autoreplyprint.usb");
        printer.close();
    }

    /** The Star printer's USB link: Robolectric's host hands the jar's bulk transfers to the stand-in. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowStarUsb extends ShadowUsbDeviceConnection {
        /**
         * Static, because Robolectric creates shadow instances itself; the test sets it before any
         * transfer happens.
         */
        static StandinPrinter printer;

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            return printer.starUsb(endpoint.getDirection() == UsbConstants.USB_DIR_OUT, buffer, length);
        }
    }

    /** The screen's own search finds the Star USB printer (vendor 0x0519); with its cover open the test print says it is offline, closed it prints. */
    @Test
    @Config(shadows = ShadowStarUsb.class)
    public void starUsbPrinterIsFoundSavedAndTestPrinted() throws Exception {
        printer = ShadowStarUsb.printer = new StandinPrinter();
        UsbInterface usbPrinter = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        // 0x81 has bit 7 set, making it the bulk IN endpoint, and 0x02 is the bulk OUT one, 64
        // bytes each.
        usbPrinter.setEndpoints(new UsbEndpoint[] {new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "cfg", 0x80, 50);
        configuration.setInterfaces(new UsbInterface[] {usbPrinter});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0519, 0x0001, 0, 0, 0, "STAR", "Stand-in", "1.0",
                new UsbConfiguration[] {configuration}, "STANDIN1", false, false, false, false, false).build(new IUsbSerialReader.Default());
        // Passing true also grants permission for the device, so the search can open it without a
        // prompt.
        shadowOf((UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        RecyclerView ports = activity.findViewById(R.id.recyclerViewPortList);
        // The port search fills the list asynchronously.
        await(() -> ports.getAdapter() != null);

        printer.coverOpen = true;
        // the jar names the port by bus and device (/dev/bus/usb/001/002): Android's default serial reader gives no serial
        View row = pickAndTestPrint(ports, "USB:1-2", "1");
        await(() -> ShadowToast.getLatestToast() != null);
        assertTrue(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textView)).getText().toString()
                .startsWith("Printer is offline (beginCheckedBlock)"));
        // The offline check stops the job before any bytes are printed.
        assertEquals(0, printer.printed().length);

        printer.coverOpen = false;
        // The same row is tapped again, without re-saving the port.
        row.findViewById(R.id.testPrintBtn).performClick();
        await(() -> !printer.raster().isEmpty());
        assertEquals("USB:1-2", ((TextView) row.findViewById(R.id.portName)).getText().toString());
    }

    /** The AutoReplyPrint stand-in enumerates the USB printer its setting names; the test print is a raster image and a cut. */
    @Test
    public void genericUsbPortIsSavedAndTestPrinted() throws Exception {
        printer = new StandinPrinter().startEscPos(9201);
        System.setProperty("autoreplyprint.usb", "VID:0x4B43,PID:0x3830=127.0.0.1:9201");
        PrinterGenericActivity activity = Robolectric.buildActivity(PrinterGenericActivity.class).setup().get();

        pickAndTestPrint(activity.findViewById(R.id.recyclerViewPortList), "VID:0x4B43,PID:0x3830", "0");
        // GS V 0 is the ESC/POS paper cut, and exactly one must arrive.
        await(() -> count(printer.printed(), 0x1D, 'V', 0) == 1);
        // GS v 0 is the ESC/POS raster image command; m = 0, xL = 72 and xH = 0 give a width of 72
        // bytes, which is 576 dots.
        assertEquals(1, count(printer.printed(), 0x1D, 'v', '0', 0, 72, 0));
    }

    /** Taps the only listed port (saving it) and its test print button. */
    private static View pickAndTestPrint(RecyclerView ports, String portName, String isStar) {
        Activity activity = (Activity) ports.getContext();
        // Idling runs posted adapter updates before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        // A manual measure and layout makes the RecyclerView create its child row, so
        // getChildAt(0) is not null.
        ports.measure(800, 1280);
        ports.layout(0, 0, 800, 1280);
        assertEquals(1, ports.getAdapter().getItemCount());
        View row = ports.getChildAt(0);
        row.findViewById(R.id.cardLayout).performClick();
        // The newest row in the printers table is the port just tapped.
        PrinterDBModel saved = AppDataBase.getInstance(activity).printerDBDao().getLastItem();
        assertEquals(portName, saved.getmPortName());
        // The flag is stored as text: "1" for the Star path and "0" for the generic one, as the
        // two tests expect.
        assertEquals(isStar, saved.getIsStarPrinter());
        row.findViewById(R.id.testPrintBtn).performClick();
        return row;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper every 50 ms so callbacks posted by
        // background work run. The final assert fails the test on timeout.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int count(byte[] data, int... part) {
        int n = 0;
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                // Each int is cast to byte, so values such as 0x1D compare correctly with the
                // signed bytes in data.
                if (data[i + j] != (byte) part[j]) continue outer;
            }
            n++;
        }
        return n;
    }
}
