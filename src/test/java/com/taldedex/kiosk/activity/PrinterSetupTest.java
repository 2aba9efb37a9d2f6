package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.starmicronics.stario.PortInfo;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.adapter.PortListRecyclerAdapter;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.printer.StandinPrinter;

/**
 * K16 and K17: a printer port picked on the setup screen is saved in the printers table, and its
 * test print reaches the loopback printer stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrinterSetupTest {

    private StandinPrinter printer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("autoreplyprint.usb");
        printer.close();
    }

    /** K16: the Star jar's USB search finds nothing here (and its TCP search would scan the LAN), so the list gets the loopback port. */
    @Test
    public void starPortIsSavedAndTestPrinted() throws Exception {
        printer = new StandinPrinter().startStar();
        PrinterActivity activity = Robolectric.buildActivity(PrinterActivity.class).setup().get();
        RecyclerView ports = activity.findViewById(R.id.recyclerViewPortList);
        ports.setAdapter(new PortListRecyclerAdapter(Collections.singletonList(new PortInfo("TCP:127.0.0.1", "", "Stand-in", "")), activity, activity, "1"));

        View row = pickAndTestPrint(ports, "TCP:127.0.0.1", "1");
        // the test print's raster, ESC * r B after the checked block's start and after the image
        await(() -> count(printer.printed(), 0x1B, '*', 'r', 'B') == 2);
        assertEquals(1, count(printer.printed(), 0x1B, '*', 'r', 'A'));
        assertEquals("TCP:127.0.0.1", ((TextView) row.findViewById(R.id.portName)).getText().toString());
    }

    /** K17: the AutoReplyPrint stand-in enumerates the USB printer its setting names; the test print is a raster image and a cut. */
    @Test
    public void genericUsbPortIsSavedAndTestPrinted() throws Exception {
        printer = new StandinPrinter().startEscPos(9201);
        System.setProperty("autoreplyprint.usb", "VID:0x4B43,PID:0x3830=127.0.0.1:9201");
        PrinterGenericActivity activity = Robolectric.buildActivity(PrinterGenericActivity.class).setup().get();

        pickAndTestPrint(activity.findViewById(R.id.recyclerViewPortList), "VID:0x4B43,PID:0x3830", "0");
        await(() -> count(printer.printed(), 0x1D, 'V', 0) == 1);
        assertEquals(1, count(printer.printed(), 0x1D, 'v', '0', 0, 72, 0));
    }

    /** Taps the only listed port (saving it) and its test print button. */
    private static View pickAndTestPrint(RecyclerView ports, String portName, String isStar) {
        Activity activity = (Activity) ports.getContext();
        shadowOf(Looper.getMainLooper()).idle();
        ports.measure(800, 1280);
        ports.layout(0, 0, 800, 1280);
        assertEquals(1, ports.getAdapter().getItemCount());
        View row = ports.getChildAt(0);
        row.findViewById(R.id.cardLayout).performClick();
        PrinterDBModel saved = AppDataBase.getInstance(activity).printerDBDao().getLastItem();
        assertEquals(portName, saved.getmPortName());
        assertEquals(isStar, saved.getIsStarPrinter());
        row.findViewById(R.id.testPrintBtn).performClick();
        return row;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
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
                if (data[i + j] != (byte) part[j]) continue outer;
            }
            n++;
        }
        return n;
    }
}
