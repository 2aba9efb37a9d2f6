package com.dorterio.mobydevice;

import static org.junit.Assert.assertArrayEquals;
import com.dorterio.SdkCalls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;


import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.E355.aesdkE355.commonutils.EcommConfiguration;
import com.roam.roamreaderunifiedapi.RoamReaderUnifiedAPI;
import com.roam.roamreaderunifiedapi.callback.DeviceResponseHandler;
import com.roam.roamreaderunifiedapi.constants.DeviceType;
import com.roam.roamreaderunifiedapi.constants.FirmwareComponentType;
import com.roam.roamreaderunifiedapi.constants.Parameter;
import com.roam.roamreaderunifiedapi.constants.ProgressMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import standin.payhost.PayHostServer;

/**
 * The host's key exchange offers a firmware package; the MOBY registration downloads it with
 * an OAuth token, the reader is updated from it (and restarts), and the registration completes.
 */
@RunWith(RobolectricTestRunner.class)
public class MobyFirmwareDownloadTest {

    @Test
    public void registrationDownloadsFirmwareAndUpdatesTheReader() throws Exception {
        // WorkManager is set up before the SDK call, as in the other SDK tests.
        AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);
        File dir = Files.createTempDirectory("firmware").toFile();
        File zip = new File(dir, "MOBY5500_FW.zip");
        // The zip holds a folder entry and one .uns file whose name carries version 15.01.0001;
        // the four bytes are only its content.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("MOBY5500_FW/"));
            out.putNextEntry(new ZipEntry("MOBY5500_FW/MOBY5500_15.01.0001_fw.uns"));
            out.write(new byte[]{0x55, 0x4E, 0x53, 0x01});
            out.closeEntry();
        }
        PayHostServer host = new PayHostServer(0);
        host.start();
        // The defaults are captured before the call, so assertSame can later prove they were not
        // replaced.
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        try {
            host.addTerminal("7001", "31000101", "MOBY");
            host.setDownload(dir.getAbsolutePath(), zip.getName(), "3");
            JSONObject reply = SdkCalls.call(SdkCalls.registration("31000101", "7001", host.url()));
            assertEquals("00000", reply.getJSONObject("AESDKRegistrationResponse").getString("ResponseCode"));
            // Joining the config path and "sourcedir" directly relies on getConfigFilePath ending
            // with a separator.
            assertArrayEquals(Files.readAllBytes(zip.toPath()),
                    Files.readAllBytes(new File(EcommConfiguration.getConfigFilePath() + "sourcedir", zip.getName()).toPath()));
            // The version read back must equal the one in the .uns file name, tying the reader
            // update to that file.
            assertEquals("15.01.0001", readerFirmwareVersion());
            // the download checks the host's certificate and leaves the process's HTTPS checks as they were
            assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
            assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        } finally {
            host.stop();
        }
    }

    /**
     * Asks the reader's configuration manager for the overall firmware version through a callback,
     * and uses a CompletableFuture to turn that into a blocking result. The 5 s bound fails the
     * test if no response arrives, and String.valueOf turns a missing version into "null", so the
     * equality check fails cleanly.
     */
    private static String readerFirmwareVersion() throws Exception {
        CompletableFuture<Object> version = new CompletableFuture<>();
        RoamReaderUnifiedAPI.getDeviceManager(DeviceType.MOBY5500).getConfigurationManager().getFirmwareVersion(
                FirmwareComponentType.Overall, new DeviceResponseHandler() {
                    @Override
                    public void onResponse(Map<Parameter, Object> map) {
                        version.complete(map.get(Parameter.FirmwareVersion));
                    }

                    @Override
                    public void onProgress(ProgressMessage progressMessage, String message) {
                    }
                });
        return String.valueOf(version.get(5, TimeUnit.SECONDS));
    }

}
