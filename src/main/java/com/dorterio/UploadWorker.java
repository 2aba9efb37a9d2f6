/*
 * Runs as background work that schedules two log uploads from one AESDKLogs folder. It builds the
 * folder path under the app's external files directory and creates the folder if it is missing. It
 * then hands that path and a separate Timer to each of two SftpFileTransferHandler classes from
 * different packages. Both handlers are scheduled as Timer tasks, and the worker reports success
 * at once without waiting for them.
 */
package com.dorterio;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.managers.loggermanager.SftpFileTransferHandler;

import java.io.File;
import java.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class UploadWorker extends Worker {

    private final Logger LOG = LogManager.getLogger("UploadWorker");

    public UploadWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        LOG.info("######### UploadWorker Called #########");
        LOG.info("doWork UploadLogs :: Started");
        Timer timerSFTP = new Timer();

        String logFilePath = AndroidUtils.getActivityContext().getExternalFilesDir
                (null).getAbsolutePath() + File.separator + "AESDKLogs" + File.separator;

        File dir = new File(logFilePath);
        if (!dir.exists()) {
            // mkdir makes only the last folder; getExternalFilesDir has already created its
            // parent.
            dir.mkdir();
        }

        String logFileDirectory = dir.getAbsolutePath() + "/_";


        SftpFileTransferHandler sftpFileTransferHandler =
                new SftpFileTransferHandler(logFileDirectory, timerSFTP);
        Timer timerEntPed = new Timer();
        com.dorterio.AndroidPed.managers.loggermanager.SftpFileTransferHandler
                entPedLogs = new com.dorterio.AndroidPed.managers.loggermanager
                .SftpFileTransferHandler(logFileDirectory,
                timerEntPed);

        // Each task cancels its Timer when it has run, so each has its own. The ENT PED upload
        // runs after 6 s (1 * 1000 * 6 ms), the SDK upload after 60 s.
        timerSFTP.schedule(sftpFileTransferHandler, 60 * 1000);
        timerEntPed.schedule(entPedLogs, 1 * 1000 * 6);

        LOG.debug("doWork UploadLogs :: Finished");
        // Success is returned before either upload runs, so WorkManager never sees an upload
        // failure.
        return ListenableWorker.Result.success();
    } }
