/*
 * Downloads an update package from the URL in the launching intent, saves it in an UPDATE_KIOSK
 * folder under the app's external files directory, and hands it to the system package installer.
 * onCreate builds a versioned file name and deletes any file already stored under that name. After
 * two seconds it calls checkAPKFileExist, which installs the file if it is present or otherwise
 * starts a download. A background thread enqueues a DownloadManager request, polls it each second
 * and posts progress to the UI; on success, checkAPKFileExist runs again ten seconds later in
 * checker mode, so it can install but never download again. Before each storage step,
 * secureFileOperations runs with the bundled certificate resource, and the step stops when that
 * returns false.
 */
package com.taldedex.kiosk.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;

import com.taldedex.kiosk.R;
import com.taldedex.kiosk.constant.ConstantVariables;
import com.taldedex.kiosk.helper.FontsHelper;
import com.taldedex.kiosk.helper.Helper;
import com.taldedex.kiosk.helper.SecureExternalStorage;
import com.google.android.material.button.MaterialButton;

import java.io.File;
import java.io.InputStream;

public class InstallActivity extends BaseAppCompatTimerActivity {

    /**
     * Stays empty unless the intent carries a non-null "url" extra; onCreate closes the screen
     * when it is still empty.
     */
    public String url = "";
    Context context;
    Intent installIntent;
    private static final int NOTIFICATION_ID = 1;

    public boolean apkFileExist;
    /**
     * The default is replaced in onCreate whenever a URL is given, so every later path uses the
     * versioned name.
     */
    public String apkFileName = "app.apk";
    /**
     * Bound to the main looper, so runnables posted from the download thread run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Matched in onActivityResult to recognise the return from the unknown-sources settings page.
     */
    private int REQUEST_CODE_ACTION_MANAGE_UNKNOWN_APP_SOURCES = 1563;
    String apkVersion = "";

    private ProgressBar progressBar;

    BroadcastReceiver onComplete;
    private NotificationManagerCompat notificationManager;
    MaterialButton backButton;
    TextView label;
    FontsHelper fontsHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        resetTimer();
        context = this;

        progressBar = findViewById(R.id.progressBar);
        backButton = findViewById(R.id.backButton);
        label = findViewById(R.id.label);

        progressBar.setVisibility(View.VISIBLE);
        Helper.FullScreenCall(InstallActivity.this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // apkVersion is read only together with a non-null url; if that key is absent, getString
        // returns null and the name built below contains "null".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("url") != null) {
                url = bundle.getString("url");
                apkVersion = bundle.getString("apkVersion");
            }
        }

        fontsHelper = new FontsHelper(context);
        fontsHelper.applyFontsToTextView(label, FontsHelper.fontBold);

        if (!url.isEmpty()) {
            // For example, with is_TALDEDEX true and apkVersion "2.1", the name becomes
            // "KIOSK_TALDEDEX_APK_v2.1".
            apkFileName= (ConstantVariables.is_TALDEDEX?"KIOSK_TALDEDEX_APK_":"KIOSK_iMenu_APK_")+"v"+apkVersion;
            // This removes a file with the current versioned name, so the first checkAPKFileExist
            // call normally finds nothing and starts a fresh download.
            deleteOlderApk();
            // Created on the main thread here, so this Handler posts to the main looper; the check
            // runs two seconds later.
            new Handler().postDelayed(() -> {
                try {
                    checkAPKFileExist(url, false);

                } catch (Exception ignored) {
                }
            }, 2000);
        } else {
            // With no URL there is nothing to fetch, so the user sees a toast and the screen
            // closes.
            Helper.showToastKiosk(context, "Not able to update!");
            finish();
        }
    }


    /**
     * Shared by every storage step, including those on the download thread.
     */
    SecureExternalStorage secureStorage = new SecureExternalStorage();
    /// Start-> APP UPDATE
    private void deleteOlderApk(){
        // Check if external storage is readable and writable
        if (secureStorage.isExternalStorageReadable() && secureStorage.isExternalStorageWritable()) {
            // Specify the desired directory within the external files directory
            File desiredDirectory = new File(getExternalFilesDir(null), "UPDATE_KIOSK");

            // Check if the directory exists, if not, create it
            if (!desiredDirectory.exists()) {
                // If the folder cannot be created, the user sees a toast and nothing is deleted.
                if (!desiredDirectory.mkdirs()) {
                    // Handle failure to create directory
                    Log.d("Failed to create directory UPDATE_KIOSK", "Failed to create directory UPDATE_KIOSK");
                    Helper.showToastKiosk(this, "Failed to create directory UPDATE_KIOSK");
                    return;
                }
            }

            // The certificate stream is closed on both outcomes; a false result or any exception
            // ends the method before anything is deleted.
            try {
                // Run the secure file check with the bundled certificate; stop if it fails
                InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                if (secureStorage.secureFileOperations(desiredDirectory, inputStream)) {
                    inputStream.close();
                } else {
                    inputStream.close();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            // Log the destination directory path
            Log.d("apk path", "Destination Directory: " + desiredDirectory.getAbsolutePath());

            // Only the file under the current versioned name is removed; files with other names in
            // the folder stay.
            File apkFile = new File(desiredDirectory, apkFileName);
            Log.d("apk file: ", apkFile.toString());

            // Delete the APK file if it exists
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
    }

    private Handler handler = new Handler();
    private Runnable runnable;

    /**
     * Guards start and stop so that each takes effect at most once until the other is called.
     */
    private boolean isRunnablePosted = false;

    /**
     * Runs the runnable at once on the calling thread instead of posting it, then records it as
     * active.
     */
    private void startRepeatingTask() {
        if (!isRunnablePosted) {
            runnable.run();
            isRunnablePosted = true;
        }
    }

    /**
     * Removes any pending posts of the runnable from the handler queue.
     */
    private void stopRepeatingTask() {
        if (isRunnablePosted) {
            handler.removeCallbacks(runnable);
            isRunnablePosted = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating task so no queued callback runs after the activity is gone.
        stopRepeatingTask();
    }

    /**
     * With isChecker false, a missing file starts a download; with isChecker true, a missing file
     * ends the call without downloading. A present file goes through up to three certificate
     * checks (folder, then file twice) before it is installed, and any failing check stops the
     * call silently.
     */
    private void checkAPKFileExist(String url, boolean isChecker) {
        try {
            // Check if external storage is readable and writable
            if (secureStorage.isExternalStorageReadable() && secureStorage.isExternalStorageWritable()) {
                Log.d("in check apk file exist", "in check apk file exist");

                // Specify the desired directory within the external files directory
                File desiredDirectory = new File(getExternalFilesDir(null), "UPDATE_KIOSK");

                // Check if the directory exists, if not, create it
                if (!desiredDirectory.exists()) {
                    // Folder creation failure is reported by toast and stops the check.
                    if (!desiredDirectory.mkdirs()) {
                        // Handle failure to create directory
                        Log.d("Failed to create directory UPDATE_KIOSK", "Failed to create directory UPDATE_KIOSK");
                        Helper.showToastKiosk(this, "Failed to create directory UPDATE_KIOSK");
                        return;
                    }
                }

                // First check covers the folder itself.
                try {
                    // Run the secure file check with the bundled certificate; stop if it fails
                    InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                    if (secureStorage.secureFileOperations(desiredDirectory, inputStream)) {
                        inputStream.close();
                    } else {
                        inputStream.close();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                // Log the destination directory path
                Log.d("apk path", "Destination Directory: " + desiredDirectory.getAbsolutePath());

                File apkFile = new File(desiredDirectory, apkFileName);

                // Second check covers the package file path before its existence is tested.
                try {
                    // Run the secure file check with the bundled certificate; stop if it fails
                    InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                    if (secureStorage.secureFileOperations(apkFile, inputStream)) {
                        inputStream.close();
                    } else {
                        inputStream.close();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                Log.d("apk file: ", apkFile.toString());

                if (apkFile.exists()) {
                    // Resolves to the same path as apkFile, built here from a relative path
                    // string.
                    File installFile = new File(getExternalFilesDir(null), "UPDATE_KIOSK/" + apkFileName);
                    if (installFile.exists()) {
                        // Third check, repeated on the same file just before installing.
                        try {
                            // Run the secure file check with the bundled certificate; stop if it fails
                            InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                            if (secureStorage.secureFileOperations(apkFile, inputStream)) {
                                inputStream.close();
                            } else {
                                inputStream.close();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        Log.d("installation fetch timer", "stops timer");
                        // Stops the repeating task before installing so it cannot call in again.
                        stopRepeatingTask();

                        // Posting to mHandler makes the install run on the main thread, whatever
                        // thread called this method.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                installAPK(installFile);
                            }
                        });
                    }
                } else {
                    // Only the first call from onCreate downloads; the call after a finished
                    // download passes true, so a still-missing file does not loop into another
                    // download.
                    if (!isChecker)
                        downloadUsingDownloadManager(url);
                }
            }
        } catch (Exception e) {
            // Ignored
        }
    }


    /**
     * The install intent is kept in a field so onActivityResult can send it again once permission
     * is granted.
     */
    void installAPK(File apkFile) {
        try {
            // The content URI authority is the package name plus ".provider", and it points at the
            // stored package file.
            final Uri apkUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", apkFile);
            installIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
            installIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI; NEW_TASK starts it in its
            // own task.
            installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            // Without permission to install packages, this opens this app's unknown-sources
            // settings page and returns; installation continues in onActivityResult.
            if (!getPackageManager().canRequestPackageInstalls()) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                intent.setData(Uri.parse(String.format("package:%s", getPackageName())));
                startActivityForResult(intent, REQUEST_CODE_ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                return;
            }

            // If no installer activity handles the intent, the exception text is shown in a toast
            // and logged.
            try {
                // Try to start the activity
                startActivity(installIntent);
            } catch (ActivityNotFoundException e) {
                // Show a toast or message to the user
                Toast.makeText(context, "" + e.toString(), Toast.LENGTH_LONG).show();
                Log.d("installation", "No activity found to handle the installation.");
            }
        } catch (Exception e) {
            // Failures such as FileProvider rejecting the path are only printed and logged, and
            // the screen stays open.
            e.printStackTrace();
            Log.e("Update App Error", e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permission is checked again directly rather than read from resultCode; installIntent
        // was already set before the settings page opened.
        if (requestCode == REQUEST_CODE_ACTION_MANAGE_UNKNOWN_APP_SOURCES) {
            // Check if the permission was granted
            if (getPackageManager().canRequestPackageInstalls()) {
                if (installIntent != null) {
                    // User granted the permission, so retry the installation
                    startActivity(installIntent);
                }
            } else {
                // User denied the permission
                Log.d("installation", "Permission to install from unknown sources was denied.");
            }
        }
    }

    /// END-> APP UPDATE

    private void downloadUsingDownloadManager(String url) {
        // Shows the progress bar on the UI thread before the background work begins.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
        // A separate thread is needed because the polling loop sleeps one second per round.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Check if external storage is readable and writable
                    if (secureStorage.isExternalStorageReadable() && secureStorage.isExternalStorageWritable()) {
                        // Specify the desired directory within the external files directory
                        File dir = new File(getExternalFilesDir(null), "UPDATE_KIOSK");
                        // Same folder and name that checkAPKFileExist later looks for.
                        File file = new File(dir, apkFileName);

                        try {
                            // Run the secure file check with the bundled certificate; stop if it fails
                            InputStream inputStream = context.getResources().openRawResource(R.raw.certificate);
                            // A failed check returns early; the finally block still hides the
                            // progress bar.
                            if (secureStorage.secureFileOperations(file, inputStream)) {
                                inputStream.close();
                            } else {
                                inputStream.close();
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }

                        DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                        Uri downloadUri = Uri.parse(url);
                        DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                        // The system notification shows while the download runs and stays after it
                        // completes.
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        // Saves the download straight to the app's folder, so no copy step is
                        // needed afterwards.
                        request.setDestinationUri(Uri.fromFile(file));

                        // The returned id filters each status query to this one download.
                        long downloadId = dm.enqueue(request);
                        boolean downloading = true;

                        // Each round queries status, posts progress and sleeps one second;
                        // pending, running and paused states keep the loop going.
                        while (downloading) {
                            DownloadManager.Query query = new DownloadManager.Query();
                            query.setFilterById(downloadId);
                            Cursor cursor = dm.query(query);

                            // When the query returns no row, nothing is posted and the loop simply
                            // waits for the next round.
                            if (cursor.moveToFirst()) {
                                final int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                                final int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                                // Multiplying by 100L keeps the product in long: 30,000,000 bytes
                                // times 100 would overflow int. For example, 4,500,000 of
                                // 9,000,000 bytes gives 450,000,000 / 9,000,000 = 50.
                                final int progress = (int) (bytes_downloaded * 100L / bytes_total);
                                final int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both wrappers end on the main thread; runOnUiThread runs
                                        // its action at once when already there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                progressBar.setProgress(progress);
                                                // Only 99 or 100 percent switch the label to the
                                                // final preparation message.
                                                if (progress > 98) {
                                                    label.setText("Completing APK Preparation");
                                                }
                                                // A finished download is checked again after ten
                                                // seconds in checker mode, which installs the file
                                                // without downloading again.
                                                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                                                    new Handler().postDelayed(() -> {
                                                        try {
                                                            checkAPKFileExist(InstallActivity.this.url, true);
                                                        } catch (Exception ignored) {
                                                        }
                                                    }, 10000);
                                                } else if (status == DownloadManager.STATUS_FAILED) {
                                                    // A failed download ends the screen with a toast.
                                                    Helper.showToastKiosk(context, "Not able to update!");
                                                    finish();
                                                }
                                            }
                                        });
                                    }
                                });

                                // Success and failure are terminal states, so the loop exits after
                                // posting them once.
                                if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                    downloading = false;
                                }
                            }
                            // Each round's cursor is closed before the one-second sleep, so only
                            // one is open at a time.
                            cursor.close();
                            Thread.sleep(1000);
                        }
                    }
                } catch (Exception e) {
                    // Errors, including an interrupted sleep, are only logged; the finally block
                    // still hides the progress bar.
                    Log.d("downloading", e.toString());
                    e.printStackTrace();
                } finally {
                    // Runs on every exit path, including early returns from the certificate check.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

}
