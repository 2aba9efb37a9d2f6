/*
 * Runs printer jobs on a new thread for each call: sendCommands writes command bytes inside a
 * checked block and reports a Result with a code, while retrieveStatus reads one status. Both hold
 * the caller's lock object from opening the port to releasing it, so jobs that share a lock never
 * use a port at the same time. Each then posts its outcome to the main looper, so callbacks run on
 * the UI thread. The port is released in a finally block even when a step fails.
 */
package com.taldedex.kiosk.printing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;
import com.starmicronics.stario.StarResultCode;

/**
 * Talks to a Star printer through StarIOPort on a worker thread. Jobs that share a lock object run
 * one after another; the result is handed to the callback on the main thread.
 */
public class Communication {

    /**
     * Each failure value names the step that was running when StarIOPortException was thrown,
     * because sendCommands sets result to that step's value just before starting it.
     */
    public enum Result {
        Success,
        ErrorOpenPort,
        ErrorBeginCheckedBlock,
        ErrorEndCheckedBlock,
        ErrorReadPort,
        ErrorWritePort,
    }

    public static class CommunicationResult {
        private Result mResult;
        private int mCode;

        public CommunicationResult(Result result, int code) {
            mResult = result;
            mCode = code;
        }

        public Result getResult() {
            return mResult;
        }

        /**
         * A StarResultCode value: 0 on success, else the StarIOPortException's error code.
         */
        public int getCode() {
            return mCode;
        }
    }

    public interface SendCallback {
        void onStatus(CommunicationResult communicationResult);
    }

    public interface StatusCallback {
        /**
         * status is null when the printer could not be reached.
         */
        void onStatus(StarPrinterStatus status);
    }

    /**
     * The text shown for a result; failures add their error code.
     */
    public static String getCommunicationResultMessage(CommunicationResult communicationResult) {
        StringBuilder builder = new StringBuilder();
        // The switch has a case for all six values, so the builder always holds a message before
        // the error code is added.
        switch (communicationResult.getResult()) {
            case Success:
                builder.append("Success!");
                break;
            case ErrorOpenPort:
                builder.append("Fail to openPort");
                break;
            case ErrorBeginCheckedBlock:
                builder.append("Printer is offline (beginCheckedBlock)");
                break;
            case ErrorEndCheckedBlock:
                builder.append("Printer is offline (endCheckedBlock)");
                break;
            case ErrorReadPort:
                builder.append("Read port error (readPort)");
                break;
            case ErrorWritePort:
                builder.append("Write port error (writePort)");
                break;
        }
        // Success shows only its text; any failure gets its StarResultCode or exception code
        // appended on its own line.
        if (communicationResult.getResult() != Result.Success) {
            builder.append("\n\nError code: ").append(communicationResult.getCode());
        }
        return builder.toString();
    }

    /**
     * Opens the port, checks the printer is online (beginCheckedBlock), writes the commands and
     * waits up to endCheckedBlockTimeout ms for the printer to finish (endCheckedBlock). A cover
     * open, paper out or offline printer at the end fails the job.
     */
    public static void sendCommands(final Object lock, final byte[] commands, final String portName, final String portSettings, final int timeout, final int endCheckedBlockTimeout, final Context context, final SendCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These starting values mean an exception from getPort reports ErrorOpenPort with
                // FAILURE. Each later step overwrites result before it runs, so an exception in
                // writePort, for example, reports ErrorWritePort with the exception's error code.
                Result result = Result.ErrorOpenPort;
                int code = StarResultCode.FAILURE;

                synchronized (lock) {
                    StarIOPort port = null;
                    try {
                        port = StarIOPort.getPort(portName, portSettings, timeout, context);

                        result = Result.ErrorBeginCheckedBlock;
                        StarPrinterStatus status = port.beginCheckedBlock();
                        // An offline printer at the start is turned into an exception so it takes
                        // the same catch path and keeps ErrorBeginCheckedBlock.
                        if (status.offline) {
                            throw new StarIOPortException("A printer is offline.");
                        }

                        result = Result.ErrorWritePort;
                        port.writePort(commands, 0, commands.length);

                        result = Result.ErrorEndCheckedBlock;
                        // The timeout has to be set before endCheckedBlock, which waits up to that
                        // long for the printer to finish the written data.
                        port.setEndCheckedBlockTimeoutMillis(endCheckedBlockTimeout);
                        status = port.endCheckedBlock();
                        if (status.coverOpen || status.receiptPaperEmpty || status.offline) {
                            throw new StarIOPortException("A printer is not ready.");
                        }

                        // Success and SUCCESS are set only after every step has passed.
                        result = Result.Success;
                        code = StarResultCode.SUCCESS;
                    } catch (StarIOPortException e) {
                        Log.e("Communication", "sendCommands: " + e.getMessage());
                        // Only StarIOPortException is caught. Any other exception still releases
                        // the port in finally, but it then ends the thread before anything is
                        // posted, so the callback is not called.
                        code = e.getErrorCode();
                    } finally {
                        releasePort(port);
                    }
                }

                final CommunicationResult communicationResult = new CommunicationResult(result, code);
                // The post happens after the synchronized block, so the callback runs on the UI
                // thread once this job has given up the lock.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatus(communicationResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the printer's status; the callback gets null when the port cannot be opened or read.
     */
    public static void retrieveStatus(final Object lock, final String portName, final String portSettings, final int timeout, final Context context, final StatusCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // status stays null if getPort or retreiveStatus throws, which gives the callback
                // the null that StatusCallback documents.
                StarPrinterStatus status = null;

                synchronized (lock) {
                    StarIOPort port = null;
                    try {
                        port = StarIOPort.getPort(portName, portSettings, timeout, context);
                        status = port.retreiveStatus();
                    } catch (StarIOPortException e) {
                        Log.e("Communication", "retrieveStatus: " + e.getMessage());
                    } finally {
                        releasePort(port);
                    }
                }

                // status is copied to a final local because the anonymous Runnable can capture
                // only final or effectively final variables, and status is reassigned inside the
                // try.
                final StarPrinterStatus printerStatus = status;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onStatus(printerStatus);
                    }
                });
            }
        }).start();
    }

    private static void releasePort(StarIOPort port) {
        // port is still null when getPort threw, and then there is nothing to release.
        if (port != null) {
            try {
                StarIOPort.releasePort(port);
            } catch (StarIOPortException e) {
                // the job's result is already decided
            }
        }
    }
}
