package com.dorterio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.GZIPInputStream;

import org.apache.sshd.server.SshServer;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;

/** The SDK's logs uploaded over SFTP to the server the host names (1041), here on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SdkLogUploadTest {

    /**
     * JUnit gives each run a fresh server root and deletes it afterwards, so uploaded() never
     * counts files left by an earlier run.
     */
    @Rule
    public TemporaryFolder serverRoot = new TemporaryFolder();

    @Test
    public void uploadSdkLogsPutsTheLogsOnTheHostsSftpServer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // WorkManager is set up before any SDK call, because the later part of the test depends on
        // the UploadWorker the upload request queues.
        AppInitializer.getInstance(app).initializeComponent(WorkManagerInitializer.class);
        // Gives the emulated device an enabled NFC adapter, matching the NFC type the host gives
        // the terminal below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        // A fixed ANDROID_ID, so the device identity is the same on every run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Path root = serverRoot.getRoot().toPath();
        Files.createDirectory(root.resolve("7003")); // the host's upload path lies in the merchant's folder
        SshServer sftp = LoopbackSftp.start(root, "sdklogs", "s3cret");
        // Port 0 lets the system pick a free port, which host.url() then reports to the
        // registration.
        PayHostServer host = new PayHostServer(0);
        host.start();
        host.addTerminal("7003", "33000101", "NFC");
        host.setSftp("127.0.0.1", sftp.getPort(), "sdklogs", "s3cret");
        // These contents are compared byte for byte after the upload, so the rolled logs must go
        // up unaltered even though their names end in .gz.
        byte[] rolled = "2026-12-16 23:59:59,000 INFO yesterday".getBytes(StandardCharsets.UTF_8);
        byte[] rolledLater = "2026-12-17 00:00:00,000 INFO today".getBytes(StandardCharsets.UTF_8);
        File logs = new File(app.getExternalFilesDir(null), "AESDKLogs");
        try {
            // Registration has to succeed first: the upload request names the POS only by POSID,
            // and the registration request is the text later looked for in the current log.
            JSONObject registered = SdkCalls.call(SdkCalls.registration("33000101", "7003", host.url()));
            assertEquals("00000", registered.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));
            // a log the rolling appender closed earlier ("_" until it is uploaded)
            Files.write(new File(logs, "_AndroidAesdk.log.2026-12-16-a1b2.LOG.gz").toPath(), rolled);

            JSONObject reply = SdkCalls.call(new JSONObject().put("UploadSDKLogsRequest", new JSONObject().put("POSID", "33000101")
                    .put("APPID", "04").put("CCTID", "01")));
            assertEquals("00000", reply.getJSONObject("UploadSDKLogsResponse").getString("ResponseCode"));
            // uploaded() sorts by full path, so the index checks below rely on the current log's
            // path sorting before the rolled log's.
            List<Path> uploaded = uploaded(root);
            assertEquals(uploaded.toString(), 2, uploaded.size());
            Path current = uploaded.get(0);
            assertTrue(current.toString(), current.getFileName().toString().matches("AndroidAesdk-Time-.*\\.LOG\\.gz"));
            // The current log arrives gzipped, so it is read back through GZIPInputStream before
            // its text is searched.
            try (GZIPInputStream in = new GZIPInputStream(Files.newInputStream(current))) {
                assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Registration Request"));
            }
            assertEquals("_AndroidAesdk.log.2026-12-16-a1b2.LOG.gz", uploaded.get(1).getFileName().toString());
            assertArrayEquals(rolled, Files.readAllBytes(uploaded.get(1)));
            assertTrue(uploaded.get(1).getParent().getFileName().toString().startsWith("20000001_")); // terminal id folder

            // what rolls later goes up with the UploadWorker the first request queued (its SDK upload runs 60 s on)
            File later = new File(logs, "_AndroidAesdk.log.2026-12-17-a1b2.LOG.gz");
            Files.write(later.toPath(), rolledLater);
            // Polls once a second for up to 90 s and stops early once the local file is gone,
            // which the surrounding comments tie to a finished upload.
            for (int s = 0; s < 90 && later.exists(); s++) { // renamed once uploaded
                Thread.sleep(1000);
            }
            // Path.endsWith compares whole name elements rather than string suffixes; orElseThrow
            // fails the test if the worker never delivered the file.
            Path byWorker = uploaded(root).stream().filter(f -> f.endsWith(later.getName())).findFirst().orElseThrow();
            assertArrayEquals(rolledLater, Files.readAllBytes(byWorker));
        } finally {
            host.stop();
            sftp.stop();
        }
    }

    /**
     * Walks every folder under the root, including any the upload creates, and keeps only regular
     * files in path order; try-with-resources closes the stream that Files.walk opens.
     */
    private static List<Path> uploaded(Path root) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

}
