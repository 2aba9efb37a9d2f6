/*
 * Exercises several helpers in turn: hex wrapping of an installation payload, the mapping of host
 * codes to five digits, card token masking in the log, a download that gives up on a refused host,
 * and the clearing of sent offline voids. Static configuration is restored in finally blocks, so
 * later tests see the original values.
 */
package com.dorterio.aesdk.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallationUtilsTest {

    @Test
    public void payloadWrapsAsHexWithItsMethodAndUnwraps() throws Exception {
        JSONObject iso = new JSONObject().put("91.2.1", "CORP01").put("91.2.2", "STORE0101");

        // Request type 1037 selects the method name checked below. The payload field holds the
        // JSON text as hex of its default-charset bytes, and getPlainPayload reverses that.
        JSONObject payload = InstallationUtils.makePayLoad(1037, iso);

        assertEquals("getAutoInstallationDetails", payload.getString("methodName"));
        assertEquals(Utils.byte2hex(iso.toString().getBytes()), payload.getString("formFactorInstallation"));
        assertEquals(iso.toString(), InstallationUtils.getPlainPayload(payload).toString());
    }

    @Test
    public void replyWithoutPayloadUnwrapsToNull() throws Exception {
        // A reply that lacks the wrapped payload field unwraps to null rather than throwing.
        assertNull(InstallationUtils.getPlainPayload(new JSONObject().put("72.2", "000")));
    }

    @Test
    public void shortHostCodesMapToFiveDigits() {
        // Worked cases: "1" gives "20001" but "5" gives "10005", so a single digit's prefix
        // depends on its value, not only its length; "050" gives "30050", "123" gives "10123", and
        // a five-digit code passes through unchanged.
        assertEquals("20001", Utils.getResponseCode("1"));
        assertEquals("30050", Utils.getResponseCode("050"));
        assertEquals("10005", Utils.getResponseCode("5"));
        assertEquals("10123", Utils.getResponseCode("123"));
        assertEquals("51012", Utils.getResponseCode("51012"));
    }

    @Test
    public void tenCharacterCardTokenIsMaskedInTheLog() {
        AndroidUtils.setActivityContext(RuntimeEnvironment.getApplication());
        // A 10-character token keeps its first two and last two characters: 1234567890 becomes
        // 12XXXXXX90.
        assertEquals("<CardToken>12XXXXXX90</CardToken>", EcommConfiguration.logMasking("<CardToken>1234567890</CardToken>"));
    }

    /** The download host refuses every connection: the download gives up and says so. */
    @Test
    public void unreachableDownloadHostGivesUp() throws Exception {
        int closedPort;
        // Binds an ephemeral loopback port and closes it at once, so a connection to that port is
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        FutureTask<Boolean> download = new FutureTask<>(() -> InstallationUtils.downLoadFileCurl("127.0.0.1", "apps/",
                String.valueOf(closedPort), "app.tgz", "app.tgz", "00", new JSONObject()));
        // The download runs on a daemon thread under a 90 s bound, so a hang fails the test with a
        // timeout and cannot keep the JVM alive.
        Thread downloader = new Thread(download);
        downloader.setDaemon(true);
        downloader.start();
        assertFalse(download.get(90, TimeUnit.SECONDS));
    }

    /** The terminal has no void left to send but one refund: the sent voids are cleared, the sent refund is kept. */
    @Test
    public void sentVoidsClearedWhileARefundIsPending() throws Exception {
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        String configPath = EcommConfiguration.getConfigFilePath();
        RegistrationData data = new RegistrationData();
        // One entry, already marked deleted (that is, sent), is placed in both the void map and
        // the refund map.
        RegistrationData.OfflineDataCenter sent = data.new OfflineDataCenter();
        sent.setMarkdeleted(true);
        data.setOfflinevoid(new ConcurrentHashMap<>(Map.of("V1", sent)));
        data.setOfflineRefund(new ConcurrentHashMap<>(Map.of("R1", sent)));
        EcommConfiguration.setAutoInstBO(data);
        // The static config path is redirected to a fresh temp folder, so anything the count
        // handling saves lands there; the finally block restores the old path.
        EcommConfiguration.setConfigFilePath(Files.createTempDirectory("offline").toString() + "/");
        try {
            // Per the test's description, these counts say no void is left to send but one refund
            // is; the expected outcome is an empty void map while R1 stays.
            InstallationUtils.processOfflineTxnCount(new JSONObject().put("400.6", "1").put("400.7", "1").put("400.8", "1")
                    .put("400.9", "0").put("400.10", "1"));
            assertTrue(data.getOfflinevoid().isEmpty());
            assertEquals(Set.of("R1"), data.getOfflineRefund().keySet());
        } finally {
            EcommConfiguration.setConfigFilePath(configPath);
        }
    }
}
