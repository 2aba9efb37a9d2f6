package com.dorterio.rbasdkhandler;

import static org.junit.Assert.assertArrayEquals;
import com.dorterio.SdkCalls;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;

import com.dorterio.DorterioSDKHandler;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;

import org.apache.commons.configuration.PropertiesConfiguration;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.payhost.PayHostServer;

/**
 * The hybrid serial pinpad ("ES", zone ING_5): at its registration the SDK asks the pinpad for its
 * unit data (07) over the serial cable, then loads the model's files from the configuration folder
 * onto it through the pinpad SDK, in segments. The cable is a pseudo-terminal; the pinpad's serial
 * side answers on its other end, and the pinpad SDK stand-in keeps what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PinpadDownloadTest {

    interface LibC extends Library {
        LibC C = Native.load("c", LibC.class);

        int posix_openpt(int flags);

        int grantpt(int fd);

        int unlockpt(int fd);

        String ptsname(int fd);

        NativeLong read(int fd, byte[] buffer, NativeLong count);

        NativeLong write(int fd, byte[] buffer, NativeLong count);

        int close(int fd);
    }

    private static final char STX = 2, ETX = 3, FS = 28;
    private final Context context = RuntimeEnvironment.getApplication();
    private PayHostServer host;
    private int cable = -1;
    private volatile boolean plugged = true;

    @After
    public void tearDown() {
        plugged = false;
        if (host != null) {
            host.stop();
        }
        if (cable >= 0) {
            LibC.C.close(cable);
        }
    }

    @Test
    public void loadsModelFilesOntoThePinpad() throws Exception {
        AppInitializer.getInstance(context).initializeComponent(WorkManagerInitializer.class);
        File pinpad = Files.createTempDirectory("pinpad").toFile();
        System.setProperty("rba.pinpad.dir", pinpad.getPath());
        host = new PayHostServer(0);
        host.start();
        host.addTerminal("7004", "34000101", "1~ISC250~10~2");

        // the installer's configuration folder: the pinpad on a serial port, and the files of its model
        cable = LibC.C.posix_openpt(2 | 256);
        LibC.C.grantpt(cable);
        LibC.C.unlockpt(cable);
        Executors.newSingleThreadExecutor().submit(this::answerUnitData);
        File config = new File(context.getExternalFilesDir(null), "hybrid");
        new File(config, "iSC250").mkdirs();
        PropertiesConfiguration properties = new PropertiesConfiguration();
        properties.load(context.getAssets().open("aesdk-config.properties"));
        properties.setProperty("comm_mgr_type", "ES");
        properties.setProperty("base_port", LibC.C.ptsname(cable));
        properties.save(new File(config, "aesdk-config.properties"));
        byte[] app = new byte[5000];
        for (int i = 0; i < app.length; i++) {
            app[i] = (byte) (i * 7);
        }
        Files.write(new File(config, "iSC250/APP0100.OGZ").toPath(), app);

        JSONObject registration = SdkCalls.registration("34000101", "7004", host.url());
        registration.getJSONObject("AESDKRegistrationRequest").put("ConfigFilePath", config.getPath());
        assertEquals("SUCCESS", process(registration).getJSONObject("AESDKRegistrationResponse").getString("ResponseText"));
        assertArrayEquals(app, Files.readAllBytes(new File(pinpad, "APP0100.OGZ").toPath()));
    }

    /** The pinpad's serial side: answers the unit data request (07) with its model, OS version and serial number. */
    private Void answerUnitData() throws Exception {
        StringBuilder received = new StringBuilder();
        byte[] buffer = new byte[4096];
        while (plugged) {
            int n = LibC.C.read(cable, buffer, new NativeLong(buffer.length)).intValue();
            if (n <= 0) { // no one on the SDK's end yet
                Thread.sleep(50);
                continue;
            }
            received.append(new String(buffer, 0, n, "ISO-8859-1"));
            if (received.indexOf(STX + "07." + ETX) >= 0) {
                received.setLength(0);
                String unitData = STX + "07.INGNAR" + FS + "iSC250" + FS + "RBA" + FS + "23" + FS + "0" + FS + "0" + FS + "0"
                        + FS + "0504" + FS + "0" + FS + "0" + FS + "0" + FS + "0" + FS + "0" + FS + "2345678" + ETX;
                byte[] frame = (unitData + lrc(unitData)).getBytes("ISO-8859-1");
                LibC.C.write(cable, frame, new NativeLong(frame.length));
            }
        }
        return null;
    }

    private static char lrc(String frame) {
        int sum = 0;
        for (char c : frame.substring(1).toCharArray()) {
            sum ^= c;
        }
        return (char) sum;
    }

    private JSONObject process(JSONObject request) throws Exception {
        return (JSONObject) Executors.newSingleThreadExecutor().submit(() -> DorterioSDKHandler.getInstance(context)
                .OnAESDKProcessRequest(request.toString(), context, message -> { })).get();
    }
}
