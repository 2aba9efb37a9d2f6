/*
 * Replaces the DownloadManager shadow so that enqueue fetches the requested URL synchronously and
 * writes it to the request's destination. It then drives AdminActivity's update tile into
 * InstallActivity. The install screen first asks for the unknown-sources setting. The test checks
 * the APK text was saved, allows package installs, returns RESULT_OK and expects an install intent
 * for the file through the app's content provider. Since each download finishes inside enqueue,
 * the install screen only has to poll the status that query reports.
 */
package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.api.RetrofitClient;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import standin.backend.BackendServer;

/**
 * The admin screen's update tile, with a newer version served, opens InstallActivity, which
 * downloads the backend stand-in's APK and, once unknown sources are allowed, fires the install intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallActivityTest.DownloadHost.class)
public class InstallActivityTest {

    /** Robolectric's DownloadManager, fetching each request's file and reporting sizes as a real one does (-1 while unknown). */
    @Implements(DownloadManager.class)
    public static class DownloadHost extends ShadowDownloadManager {
        /**
         * Builds a new cursor holding only status, bytes so far and total size for each id in the
         * query's shadow. A total of 0 is reported as -1, the value a real DownloadManager gives
         * while the size is unknown.
         */
        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            MatrixCursor cursor = new MatrixCursor(new String[]{DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_TOTAL_SIZE_BYTES});
            for (long id : ((ShadowQuery) Shadow.extract(query)).getIds()) {
                ShadowRequest request = shadowOf(getRequest(id));
                cursor.addRow(new Object[]{request.getStatus(), request.getBytesSoFar(), request.getTotalSize() == 0 ? -1 : request.getTotalSize()});
            }
            return cursor;
        }

        /**
         * The base shadow records the request first, so getRequest(id) in query finds it. The
         * whole download then runs before returning. On success both sizes become the file length
         * and the status becomes STATUS_SUCCESSFUL. Any exception (bad URL, network, write) sets
         * STATUS_FAILED and leaves the sizes as they were.
         */
        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            long id = super.enqueue(request);
            ShadowRequest r = shadowOf(request);
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                // Files.write returns the path, so the length is read from the bytes on disk. For
                // example, the 34-character placeholder text "Placeholder kiosk APK, version 2.4"
                // gives 34 for both sizes.
                long size = Files.write(Path.of(r.getDestination().getPath()), in.readAllBytes()).toFile().length();
                r.setTotalSize(size);
                r.setBytesSoFar(size);
                r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                r.setStatus(DownloadManager.STATUS_FAILED);
            }
            return id;
        }
    }

    /**
     * Each test gets a fresh instance and so a fresh server. The explicit constructor declares
     * Exception because this initializer can throw it.
     */
    private final BackendServer server = new BackendServer(0);

    public InstallActivityTest() throws Exception {
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BACKEND_PROPERTY);
        server.stop();
    }

    @Test
    public void updateTileDownloadsAndInstallsTheServedApk() throws Exception {
        server.start();
        server.setUpdateVersion("2.4");
        System.setProperty(RetrofitClient.BACKEND_PROPERTY, server.url());
        // External storage is reported mounted before the screens start, because the download
        // destination lives under getExternalFilesDir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdminActivity admin = Robolectric.buildActivity(AdminActivity.class).setup().get();
        waitFor(() -> admin.isNewVersionAvailable);
        RecyclerView tiles = admin.findViewById(R.id.recyclerView);
        // Position 3 is the update tile. It is clicked only after the version check has set the
        // flag, so its intent carries the served version.
        tiles.findViewHolderForAdapterPosition(3).itemView.performClick();
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class, shadowOf(admin).getNextStartedActivity()).setup().get();

        Intent unknownSources = next(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        // The file is KIOSK_TALDEDEX_APK_v plus the version, under UPDATE_KIOSK in the app's
        // external files dir, and its content is exactly what the server serves for 2.4.
        assertEquals("Placeholder kiosk APK, version 2.4",
                Files.readString(activity.getExternalFilesDir(null).toPath().resolve("UPDATE_KIOSK/KIOSK_TALDEDEX_APK_v2.4")));
        // Allowing package installs and then returning RESULT_OK to the settings intent is the
        // state in which the screen moves on to the install intent.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(unknownSources, Activity.RESULT_OK, null);

        Intent install = next(activity);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.taldedex.kiosk.provider/update_kiosk/KIOSK_TALDEDEX_APK_v2.4", install.getData().toString());
    }

    /**
     * A lambda can only capture effectively final locals, so a one-element array carries the
     * popped intent out of it. The wait ends at the first non-null intent.
     */
    private static Intent next(InstallActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper a second at a time (the download poll and its 10 s check) until done. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each round advances the looper clock 1 s and sleeps 100 ms of real time, so the 20 s
        // real-time limit allows at most about 200 rounds, well past the 10 s check. After that
        // the assert fails with "timed out".
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }
}
