/*
 * Runs the kiosk's XMPP order-alert flow against a local BackendServer and a prosody process.
 * setUp starts both, creates a kiosk account and a sender account, and points the JVM trust store
 * at prosody's certificate so the TLS handshake succeeds. The main test seeds the registration
 * preferences and places an order. It launches the splash and main activities, finds the IMService
 * start intent the app requested, and runs that service itself. It then sends an alert stanza from
 * the sender account and passes once the backend records a confirmation for that order. The second
 * test checks that log entries sent while the log URL is unreachable reach the server later.
 */
package com.taldedex.kiosk.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldedex.kiosk.activity.MainActivity;
import com.taldedex.kiosk.activity.SplashScreenActivity;
import com.taldedex.kiosk.api.RetrofitClient;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.backend.BackendServer;
import standin.xmpp.ProsodyServer;

/**
 * From the launcher of a registered kiosk, the attract screen fetches the remote config from the
 * backend stand-in and starts IMService on Debian's prosody; an order alert sent from another
 * account is confirmed to the backend's TAPConfirmURL.
 */
@RunWith(RobolectricTestRunner.class)
public class IMServiceTest {

    private BackendServer server;
    private ProsodyServer prosody;
    /**
     * Only the XMPP test connects this, which is why tearDown checks it for null.
     */
    private XMPPTCPConnection sender;

    @Before
    public void setUp() throws Exception {
        server = new BackendServer(0);
        server.start();
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // Each run gets a new temporary folder under target for prosody's data, log and
        // certificate.
        prosody = new ProsodyServer(Files.createTempDirectory(Path.of("target"), "prosody"));
        prosody.start();
        // This account matches the IMusername and IMpassword the test stores in preferences.
        prosody.register("kiosk7301", "kiosk-pass");
        prosody.register("orders", "orders-pass");
        // Both properties are read by the default TLS setup, for IMService's connection and the
        // sender's alike.
        System.setProperty("javax.net.ssl.trustStore", prosody.trustStore());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
    }

    @After
    public void tearDown() {
        if (sender != null) sender.disconnect();
        prosody.stop();
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void orderAlertOverXmppIsConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences imenu = app.getSharedPreferences("imenu", Context.MODE_PRIVATE);
        // a registered kiosk with its XMPP account provisioned (nothing in the app writes these)
        app.getSharedPreferences("kiosk", Context.MODE_PRIVATE).edit().putBoolean("isRegistered", true).commit();
        imenu.edit().putString("IMusername", "kiosk7301").putString("IMpassword", "kiosk-pass").commit();
        // The order must exist on the backend before the alert naming it is sent.
        String orderNumber = placeOrder();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        // Starts MainActivity with the intent the splash screen launched, as the system would.
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the IMService intent it found.
        waitFor(() -> (started[0] = shadowOf(app).getAllStartedServices().stream()
                .filter(i -> i.getComponent().getClassName().equals(IMService.class.getName())).findFirst().orElse(null)) != null);
        // This shows that the remote config fetched from the backend has been saved before the
        // service runs.
        assertEquals(server.url() + "/TAPConfirm", imenu.getString("TAPConfirmURL", ""));
        // the system runs the service the app asked for (Robolectric runs none itself)
        IMService service = Robolectric.buildService(IMService.class, started[0]).create().startCommand(0, 1).get();
        // The stanza can only be delivered once the kiosk's connection has logged in.
        waitFor(() -> service.connection.isAuthenticated());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // startChat is posted 5 s later

        // The sender requires TLS and relies on the same trust store as the service.
        sender = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain(ProsodyServer.DOMAIN)
                .setHost("127.0.0.1").setPort(ProsodyServer.PORT).setSecurityMode(ConnectionConfiguration.SecurityMode.required).build());
        sender.connect().login("orders", "orders-pass");
        // Addressed to the full JID, using the resource IMService saved under IMResource; the body
        // is an alert of type 1 naming the order.
        sender.sendStanza(sender.getStanzaFactory().buildMessageStanza()
                .to(JidCreate.entityFullFrom("kiosk7301@" + ProsodyServer.DOMAIN + "/" + imenu.getString("IMResource", "")))
                .setBody("{\"alertType\":\"1\",\"orderNumber\":\"" + orderNumber + "\"}").build());

        waitFor(() -> server.confirmations.size() == 1);
        // Only the first confirmation is parsed; the wait above required exactly one.
        JsonObject confirmed = JsonParser.parseString(server.confirmations.get(0)).getAsJsonObject();
        assertEquals(orderNumber, confirmed.get("OrderNumber").getAsString());
    }

    @Test
    public void logBatchLostToANetworkErrorIsSentWithTheNext() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences imenu = app.getSharedPreferences("imenu", Context.MODE_PRIVATE);
        // the log server can't be reached (nothing listens on port 1) while the first ten entries are sent
        imenu.edit().putString("doLog", "1").putString("LogToServerURL", "http://127.0.0.1:1/LogToServer").commit();
        // Queues ten entries while the log URL points at a refused port.
        for (int i = 0; i < 10; i++) OrderUtil.logToServer("unsent-" + i, app);
        Thread.sleep(500); // the send thread has met the refused connection

        // From here on, sends go to the working server.
        imenu.edit().putString("LogToServerURL", server.url() + "/LogToServer").commit();
        waitFor(() -> {
            // Each poll logs another entry, which triggers another send, until an unsent entry
            // appears on the server.
            OrderUtil.logToServer("later", app);
            // Reads remoteLogs while holding the server's monitor.
            synchronized (server) { return server.remoteLogs.stream().anyMatch(l -> l.contains("unsent-0")); }
        });
    }

    /** An order on the backend (as the kiosk's SetOrder places one), returning its number. */
    private String placeOrder() {
        // The tId from GetNewToken is required by the SetOrder call that follows.
        JsonObject token = server.backend.call("GetNewToken", JsonParser.parseString(
                "{\"AppCode\":\"YOUR_KIOSK_APP_CODE\",\"mobUrl\":\"harbour-street-grill\",\"data\":{\"mobUrl\":\"HSG-7301\"}}").getAsJsonObject())
                .data().getAsJsonObject();
        return server.backend.call("SetOrder", JsonParser.parseString("{\"tId\":\"" + token.get("tId").getAsString() + "\",\"data\":{\"orderData\":"
                + "{\"LocationId\":7301,\"ServiceId\":5,\"PaymentTypeId\":1,\"CustId\":900,\"PreTaxAmt\":7.25,\"TaxAmt\":0.58,\"TotalAmt\":7.83,"
                + "\"ItemList\":[{\"Id\":1002,\"PortionId\":1,\"UnitPrice\":7.25,\"Qty\":1,\"Amt\":7.25}]}}}").getAsJsonObject())
                .data().getAsJsonObject().get("OrderNumber").getAsString();
    }

    /**
     * Checks the condition before each idle, so an already-true condition returns at once; after
     * 20 s it fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }
}
