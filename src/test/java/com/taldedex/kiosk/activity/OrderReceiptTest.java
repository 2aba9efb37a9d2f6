package com.taldedex.kiosk.activity;

import static com.taldedex.kiosk.activity.PayFixture.texts;
import static com.taldedex.kiosk.activity.PayFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.db.AppDataBase;
import com.taldedex.kiosk.db.PrinterDBModel;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.printing.MainReceiptBitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import standin.backend.BackendServer;
import standin.printer.StandinPrinter;

/**
 * A pay-at-counter order placed on the payment screen prints its receipt from the
 * order-placed screen on the saved printer (Star over StarIO, or generic USB through AutoReplyPrint),
 * both the loopback printer stand-in; with printer warnings on, an unreachable printer stops the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderReceiptTest {

    private BackendServer server;
    private StandinPrinter printer;

    @After
    public void tearDown() throws Exception {
        System.clearProperty("autoreplyprint.usb");
        PayFixture.stop(server);
        if (printer != null) printer.close();
    }

    /** Star raster (576 dots): the receipt of the padded bitmap scaled to the paper, line for line. */
    @Test
    public void starReceiptIsPrintedAfterOrder() throws Exception {
        printer = new StandinPrinter().startStar();
        Bitmap receipt = placeOrderAndPrint("TCP:127.0.0.1", "1");

        waitFor(() -> !printer.raster().isEmpty());
        List<BitSet> rows = printer.raster();
        // PrinterStar pads the bitmap 30 dots on the right before StarIO scales it to 576
        assertEquals(receipt.getHeight() * 576 / (receipt.getWidth() + 30), rows.size());
        assertEquals(lines(receipt), lines(rows));
    }

    /** ESC/POS raster image (GS v 0): the receipt scaled to 576 dots, line for line. */
    @Test
    public void genericReceiptIsPrintedAfterOrder() throws Exception {
        printer = new StandinPrinter().startEscPos(9202);
        System.setProperty("autoreplyprint.usb", "VID:0x4B43,PID:0x3830=127.0.0.1:9202");
        Bitmap receipt = placeOrderAndPrint("VID:0x4B43,PID:0x3830", "0");

        waitFor(() -> !printer.raster().isEmpty());
        List<BitSet> rows = printer.raster();
        assertEquals(receipt.getHeight() * 576 / receipt.getWidth(), rows.size());
        assertEquals(lines(receipt), lines(rows));
    }

    /** Printer warnings on and nothing answering on the Star port: ORDER NOW shows the warning and places no order. */
    @Test
    public void unreachablePrinterStopsOrder() throws Exception {
        server = PayFixture.start();
        Helper.AddUpdateDeviceSettings("Is_PRINTER_WARNINGS_On", "1", AppDataBase.getInstance(RuntimeEnvironment.getApplication()));
        savePrinter("TCP:127.0.0.1", "1");
        PayFixture.service(5);
        PayFixture.addToCart(1201, 0, 1);
        PaymentActivity payment = orderNow("Ann");

        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewErrors) != null);
        ShadowLooper.idleMainLooper();
        List<String> warning = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(warning.toString(), warning.containsAll(List.of("Printer is offline.", "Check Again")));
        assertTrue(server.backend.orders().isEmpty());
        assertNull(shadowOf(payment).peekNextStartedActivityForResult());
    }

    /** Saves the printer as the setup screens do, places a guest's order and opens the order-placed screen; returns the receipt it prints. */
    private Bitmap placeOrderAndPrint(String port, String isStarPrinter) throws Exception {
        server = PayFixture.start();
        savePrinter(port, isStarPrinter);
        PayFixture.service(5);
        PayFixture.addToCart(1001, 1, 2, 401);
        PayFixture.addToCart(1102, 0, 1);
        PaymentActivity payment = orderNow("Ann");
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent placed = shadowOf(payment).getNextStartedActivityForResult().intent;
        OrderPlacedActivity done = Robolectric.buildActivity(OrderPlacedActivity.class, placed).setup().get();
        return MainReceiptBitmap.createMainReceipt(done, ConstantVariables.cartModelG, null, false);
    }

    private static void savePrinter(String port, String isStarPrinter) {
        PrinterDBModel saved = new PrinterDBModel();
        saved.setmModelIndex("2");
        saved.setmPortName(port);
        saved.setmPortSettings("");
        saved.setmMacAddress(port);
        saved.setmPaperSize("576");
        saved.setIsStarPrinter(isStarPrinter);
        AppDataBase.getInstance(RuntimeEnvironment.getApplication()).printerDBDao().insertData(saved);
    }

    /** A guest's pay-at-counter order as PaymentActivityTest places it: SKIP the login, a name, Pay at Counter, ORDER NOW. */
    private static PaymentActivity orderNow(String name) {
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.rejectBtn).performClick();
        Dialog askName = ShadowDialog.getLatestDialog();
        ((EditText) askName.findViewById(R.id.editTextUserName)).setText(name);
        askName.findViewById(R.id.nextBtn).performClick();
        RecyclerView cards = payment.findViewById(R.id.paymentsRecyclerView);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (((TextView) cards.getChildAt(i).findViewById(R.id.label)).getText().toString().equals("Pay at Counter")) {
                cards.getChildAt(i).findViewById(R.id.paymentLayout).performClick();
            }
        }
        payment.findViewById(R.id.orderNowBtn).performClick();
        return payment;
    }

    /** The printed lines: runs of rows with a black dot. */
    private static int lines(List<BitSet> rows) {
        int lines = 0;
        for (int y = 0; y < rows.size(); y++) {
            if (!rows.get(y).isEmpty() && (y == 0 || rows.get(y - 1).isEmpty())) lines++;
        }
        return lines;
    }

    /** The receipt's lines: runs of rows with a dark pixel. */
    private static int lines(Bitmap receipt) {
        List<BitSet> rows = new ArrayList<>();
        for (int y = 0; y < receipt.getHeight(); y++) {
            BitSet row = new BitSet();
            for (int x = 0; x < receipt.getWidth(); x++) {
                if (((receipt.getPixel(x, y) >> 8) & 0xFF) < 128) row.set(x);
            }
            rows.add(row);
        }
        return lines(rows);
    }
}
