/*
 * Exercises receipt printing against a local StandinPrinter. setUp fills the global location and
 * cart models that MainReceiptBitmap reads. Each printing test renders a receipt bitmap, hands it
 * to PrinterStar or PrinterGeneric, then polls the bytes the printer received for known command
 * sequences. The await helper pumps the Robolectric main looper while polling, because print jobs
 * report back through main-thread callbacks and toasts. tearDown closes the printer and clears the
 * USB mapping property, so no listener or mapping carries into the next test.
 */
package com.taldedex.kiosk.printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.starmicronics.stario.StarPrinterStatus;
import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.PrinterGeneric;
import com.taldedex.kiosk.helper.PrinterStar;
import com.taldedex.kiosk.model.CartModel;
import com.taldedex.kiosk.model.LocationModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import standin.printer.StandinPrinter;

/**
 * The order receipt printed on a Star printer (StarIO jar over TCP) and on a generic USB
 * printer (AutoReplyPrint stand-in), both on the loopback printer stand-in; the printer warnings
 * read from the Star status.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PrintingTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only the printing tests assign this, which is why tearDown checks it for null before
     * closing.
     */
    private StandinPrinter printer;

    @Before
    public void setUp() {
        // The models are static globals, so reassigning them here undoes the serviceCharges and
        // item-note changes that earlier tests made.
        Gson gson = new Gson();
        ConstantVariables.locationModelG = gson.fromJson("{'Name':'Stand-in Diner','Address':{'AddressLine1':'1 Loop Road','City':'Localhost'}}", LocationModel.class);
        ConstantVariables.cartModelG = gson.fromJson("{'orderType':'Pickup','orderNumber':'1001','orderSequence':'7','orderfrom':'Kiosk','specialInstr':'',"
                + "'dueDate':'01/02/2025','dueTime':'10:30 AM','createAtTemp':'01/02/2025 10:25 AM','paymentMethodType':'CARD','subtotal':8.5,'taxammount':0.5,'finalTotalAmount':9.0,"
                + "'itemList':[{'name':'Veggie Burger','qty':1,'price':8.5,'cartAddonList':[]}]}", CartModel.class);
    }

    @After
    public void tearDown() throws Exception {
        // Clears the device-to-address mapping set in genericReceiptIsPrinted so it cannot reach
        // later tests.
        System.clearProperty("autoreplyprint.usb");
        if (printer != null) {
            printer.close();
        }
    }

    /**
     * Re-reads cartModelG on every call, so a change a test makes to the cart shows up in the next
     * bitmap.
     */
    private Bitmap receipt() {
        return MainReceiptBitmap.createMainReceipt(context, ConstantVariables.cartModelG, null, false);
    }

    /**
     * Polls for up to 20 s, idling the main looper between checks so posted callbacks run; the
     * final assert turns a timeout into a test failure instead of a silent pass.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Counts overlapping matches, because the start index advances by one; for example, data
     * {1,1,1} with part {1,1} gives 2.
     */
    private static int count(byte[] data, byte... part) {
        int n = 0;
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                // The first mismatching byte abandons this start position, so n++ is skipped.
                if (data[i + j] != part[j]) continue outer;
            }
            n++;
        }
        return n;
    }

    private static PrinterDBModel starPrinter() {
        PrinterDBModel model = new PrinterDBModel();
        // No StandinPrinter is started in unreachableStarPrinterGivesNoStatus, so there nothing
        // answers on this address.
        model.setmPortName("TCP:127.0.0.1");
        model.setmPaperSize("576");
        return model;
    }

    /** Runs the main looper for a while so the print job's callback is delivered. */
    private static void settle() throws InterruptedException {
        // Runs 30 rounds of 50 ms (about 1.5 s) with no exit condition, letting late bytes or a
        // toast arrive before the negative assertions.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void starReceiptIsPrinted() throws Exception {
        printer = new StandinPrinter().startStar();

        new PrinterStar(context, null).printMethod(receipt(), starPrinter(), "", context);

        // the checked block's start and the receipt raster each end with ESC * r B
        await(() -> count(printer.printed(), (byte) 0x1B, (byte) '*', (byte) 'r', (byte) 'B') == 2);
        // Without this pause, extra output or a failure toast could arrive after the checks below
        // and go unseen.
        settle();
        assertEquals(1, count(printer.printed(), (byte) 0x1B, (byte) '*', (byte) 'r', (byte) 'A'));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void starPrinterWithCoverOpenReportsTheFailure() throws Exception {
        printer = new StandinPrinter().startStar();
        // Set before printing so the status the printer reports already shows the cover open.
        printer.coverOpen = true;

        new PrinterStar(context, null).printMethod(receipt(), starPrinter(), "", context);

        // A failed job reports through a toast rather than printer bytes, so the wait is on the
        // toast.
        await(() -> ShadowToast.getLatestToast() != null);
        // The toast carries a custom view, and its text is read from R.id.textView.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.textView);
        assertTrue(message.getText().toString().startsWith("Printer is offline (beginCheckedBlock)"));
        // Failing at beginCheckedBlock means no ESC * r A sequence ever reaches the printer.
        assertEquals(0, count(printer.printed(), (byte) 0x1B, (byte) '*', (byte) 'r', (byte) 'A'));
    }

    @Test
    public void genericReceiptIsPrinted() throws Exception {
        // Port 9200 must match the address named in the property on the next line.
        printer = new StandinPrinter().startEscPos(9200);
        System.setProperty("autoreplyprint.usb", "VID:0x4B43,PID:0x3830=127.0.0.1:9200");
        // Rendered once and reused, so the expected height below comes from the same bitmap that
        // was printed.
        Bitmap receipt = receipt();

        new PrinterGeneric(context, Robolectric.setupActivity(Activity.class)).printWithMacAdd("VID:0x4B43,PID:0x3830", "USB", 576, receipt);

        // raster image 576 dots (72 bytes) wide, then the cut
        await(() -> count(printer.printed(), (byte) 0x1D, (byte) 'V', (byte) 0) == 1);
        // The bitmap is scaled to 576 dots wide keeping its aspect ratio, with integer division
        // truncating; a 600 x 900 bitmap gives 576 * 900 / 600 = 864.
        int height = 576 * receipt.getHeight() / receipt.getWidth();
        // Width 72 and height are written low byte then high byte; for 864 the casts give 96 and
        // 3.
        assertEquals(1, count(printer.printed(), (byte) 0x1D, (byte) 'v', (byte) '0', (byte) 0, (byte) 72, (byte) 0, (byte) height, (byte) (height >> 8)));
    }

    /** A pickup order's convenience charge is a row of the receipt. */
    @Test
    public void serviceChargeIsOnTheReceipt() {
        int plain = receipt().getHeight();
        // Mutates the shared cart; setUp restores it before the next test.
        ConstantVariables.cartModelG.serviceCharges = 1.25;

        assertTrue(receipt().getHeight() > plain);
    }

    /** An item note with a 34-letter word after other words wraps onto lines and the receipt is built. */
    @Test
    public void itemNoteWithALongWordIsWrapped() {
        int plain = receipt().getHeight();
        ConstantVariables.cartModelG.getItemList().get(0).setSpecialInstrItem("no onions Supercalifragilisticexpialidocious please");

        assertTrue(receipt().getHeight() > plain);
    }

    @Test
    public void unreachableStarPrinterGivesNoStatus() throws Exception {
        // Starts non-null so the wait below passes only once the callback has actually stored
        // null.
        AtomicReference<StarPrinterStatus> status = new AtomicReference<>(new StarPrinterStatus());

        // The status arrives through the status::set callback rather than as a return value.
        Communication.retrieveStatus(context, "TCP:127.0.0.1", "", 5000, context, status::set);

        await(() -> status.get() == null);
    }
}
