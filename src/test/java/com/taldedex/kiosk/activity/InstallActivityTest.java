package com.taldedex.kiosk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.Settings;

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

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * K20: InstallActivity downloads the offered APK through the DownloadManager (played by the test,
 * as the download host) and, once unknown sources are allowed, fires the install intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstallActivityTest.DownloadHost.class)
public class InstallActivityTest {

    /** Robolectric's DownloadManager, reporting sizes as a real one does (-1 while unknown). */
    @Implements(DownloadManager.class)
    public static class DownloadHost extends ShadowDownloadManager {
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
    }

    @Test
    public void downloadedUpdateIsInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String url = "http://127.0.0.1:8080/apk/KIOSK_TALDEDEX_APK_2.4.apk";
        InstallActivity activity = Robolectric.buildActivity(InstallActivity.class,
                new Intent().putExtra("url", url).putExtra("apkVersion", "2.4")).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        DownloadHost host = Shadow.extract(activity.getSystemService(Context.DOWNLOAD_SERVICE));
        waitFor(() -> host.getRequestCount() == 1);

        // the host delivers the file
        ShadowDownloadManager.ShadowRequest request = shadowOf(host.getRequest(0));
        assertEquals(url, request.getUri().toString());
        byte[] apk = "PK stand-in update".getBytes();
        Files.write(new File(request.getDestination().getPath()).toPath(), apk);
        request.setTotalSize(apk.length);
        request.setBytesSoFar(apk.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);

        Intent unknownSources = next(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(activity).receiveResult(unknownSources, Activity.RESULT_OK, null);

        Intent install = next(activity);
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.taldedex.kiosk.provider/update_kiosk/KIOSK_TALDEDEX_APK_v2.4", install.getData().toString());
    }

    private static Intent next(InstallActivity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Runs the main looper a second at a time (the download poll and its 10 s check) until done. */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(100);
        }
    }
}
