package com.dorterio.aesdk.commonutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;

import java.net.InetAddress;
import java.net.ServerSocket;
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

        JSONObject payload = InstallationUtils.makePayLoad(1037, iso);

        assertEquals("getAutoInstallationDetails", payload.getString("methodName"));
        assertEquals(Utils.byte2hex(iso.toString().getBytes()), payload.getString("formFactorInstallation"));
        assertEquals(iso.toString(), InstallationUtils.getPlainPayload(payload).toString());
    }

    @Test
    public void replyWithoutPayloadUnwrapsToNull() throws Exception {
        assertNull(InstallationUtils.getPlainPayload(new JSONObject().put("72.2", "000")));
    }

    @Test
    public void shortHostCodesMapToFiveDigits() {
        assertEquals("20001", Utils.getResponseCode("1"));
        assertEquals("30050", Utils.getResponseCode("050"));
        assertEquals("10005", Utils.getResponseCode("5"));
        assertEquals("10123", Utils.getResponseCode("123"));
        assertEquals("51012", Utils.getResponseCode("51012"));
    }

    @Test
    public void tenCharacterCardTokenIsMaskedInTheLog() {
        AndroidUtils.setActivityContext(RuntimeEnvironment.getApplication());
        assertEquals("<CardToken>12XXXXXX90</CardToken>", EcommConfiguration.logMasking("<CardToken>1234567890</CardToken>"));
    }

    /** The download host refuses every connection: the download gives up and says so. */
    @Test
    public void unreachableDownloadHostGivesUp() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        FutureTask<Boolean> download = new FutureTask<>(() -> InstallationUtils.downLoadFileCurl("127.0.0.1", "apps/",
                String.valueOf(closedPort), "app.tgz", "app.tgz", "00", new JSONObject()));
        Thread downloader = new Thread(download);
        downloader.setDaemon(true);
        downloader.start();
        assertFalse(download.get(90, TimeUnit.SECONDS));
    }
}
