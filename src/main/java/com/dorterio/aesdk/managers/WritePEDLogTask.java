/*
 * Writes one chunk of a device log, sent as hex text inside JSON, into the AESDKLogs folder under
 * the app's external files directory. run chooses the JSON layout by
 * EcommConfiguration.getPedAppType(): type "A" reads name, hex data, serial number, size and
 * offset from a nested CctLogUploadRequest object, while other types read only fileName and use
 * the hex data given to the constructor. After building a dated file name it checks that the path
 * stays inside the log folder, decodes the hex and then appends to an existing file or creates a
 * new one. The result of each write is kept in the static isWritten flag.
 */
package com.dorterio.aesdk.managers;

import android.util.Log;

import com.dorterio.E355.e335Communication.utills.AndroidUtils;
import com.dorterio.aesdk.commonutils.EcommConfiguration;
import com.dorterio.aesdk.managers.loggermanager.LoggerFactory;
import com.dorterio.aesdk.managers.loggermanager.LoggerService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimerTask;

import org.json.JSONObject;

public class WritePEDLogTask extends TimerTask {
    private static final LoggerService LOG = LoggerFactory.getLoggerManager("WritePEDLogTask");
    private final String logKey;
    /**
     * Stays empty with the two-argument constructor, so a non-"A" run then writes zero bytes.
     */
    private String fileData = "";
    private JSONObject fileDetails = new JSONObject();
    public static boolean isWritten = false;

    WritePEDLogTask(String fileData, JSONObject json, String logKey) {
        this.fileData = fileData;
        this.fileDetails = json;
        this.logKey = logKey;
    }
    public WritePEDLogTask(JSONObject json, String logKey) {
        this.fileDetails = json;
        this.logKey = logKey;
    }

    @Override
    public void run() {
        try {
            String fileName,filePath;
            String fileSeparator = File.separator;
            String path = System.getProperty("user.home");
            path = path.replace(path.contains("/") ? "/" : "\\", fileSeparator);
            Calendar cal = Calendar.getInstance();

            SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd");

            if (EcommConfiguration.getPedAppType().equalsIgnoreCase("A")) {
                fileName = fileDetails.optJSONObject("CctLogUploadRequest").optString("FileName");
                fileData = fileDetails.optJSONObject("CctLogUploadRequest").optString("FileData");
                String serialNo = fileDetails.optJSONObject("CctLogUploadRequest").optString("SerialNo");
                // Size and offset are parsed from JSON strings; missing or non-numeric values
                // throw and end in the catch below.
                int fileSize = Integer.parseInt(fileDetails.optJSONObject("CctLogUploadRequest").optString("FileSize"));
                int fileOffset = Integer.parseInt(fileDetails.optJSONObject("CctLogUploadRequest").optString("FileOffset"));
                // A name without a dot gives lastIndexOf -1, so substring throws and the chunk is
                // not written.
                String fileType = fileName.substring(fileName.lastIndexOf("."));
                String onlyFileName = fileName.substring(0,fileName.lastIndexOf("."));
                // Example: "ped.log" with serial "S1" becomes "ped_S1_" plus the date in
                // yyyy-MM-dd form plus ".log", stored with a leading underscore.
                fileName = onlyFileName + "_" + serialNo + "_" + currentDate.format(cal.getTime()) + fileType;
                filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + fileSeparator + "AESDKLogs" + fileSeparator + "_" + fileName;

                // Offset 512 of size 2048 logs "25.00%"; float division means a size of 0 gives an
                // infinite or NaN value instead of an exception.
                float fileTransferProgress = (float) fileOffset / fileSize * 100;
                DecimalFormat df = new DecimalFormat("###.00");
                LOG.info(logKey+"Downloading... " + df.format(fileTransferProgress) + "%");

            }else {
                fileName = fileDetails.getString("fileName");
                String fileNameBeforeExtension = fileName.substring(0, fileName.lastIndexOf("."));
                String onlyFileNameAfterExtension = fileName.substring(fileName.lastIndexOf("."));
                // The date goes before the extension, so "ped.log" becomes "ped_" plus the date
                // plus ".log".
                fileNameBeforeExtension = fileNameBeforeExtension + "_" + currentDate.format(cal.getTime());
                fileName = fileNameBeforeExtension + onlyFileNameAfterExtension;
                filePath = AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + fileSeparator + "AESDKLogs" + fileSeparator + "_" + fileName;
                LOG.info(logKey +"logPath :: "+filePath);

            }
            File logFolder = new File(AndroidUtils.getActivityContext().getExternalFilesDir(null).getAbsolutePath() + fileSeparator + "AESDKLogs");
            // Canonical paths resolve ".." and links before the prefix test, so a name that walks
            // out of AESDKLogs is rejected.
            if (!isInsideFolder(logFolder, new File(filePath))) {
                LOG.error(logKey + "### Log file path is outside the LOG folder ###");
                return;
            }

            byte[] fileByteArr = hexStrToByteArray(fileData);

            File logDirectory = new File(filePath);
            // Later chunks are appended to the file made by the first, so chunks must arrive in
            // order.
            if (logDirectory.exists()) {
                writeToOutPutStream(fileByteArr, filePath);
            } else {
                writeUsingOutPutStream(fileByteArr, filePath);
            }

        }  catch (Exception e) {
            e.printStackTrace();
            LOG.error(logKey + "### Failed to move LOG file ###");
        }
    }

    private static boolean isInsideFolder(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        // The trailing separator stops a sibling such as "AESDKLogsOld" from passing as inside
        // "AESDKLogs".
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    private void writeUsingOutPutStream(byte[] fileByteArr, String filePath){
        FileOutputStream fileOuputStream = null;
        try {
            // Creates or truncates the file; the AESDKLogs folder must already exist, or this
            // throws and isWritten becomes false.
            fileOuputStream = new FileOutputStream(filePath);
            fileOuputStream.write(fileByteArr);
            LOG.info(logKey + "File -> " + filePath.substring(filePath.lastIndexOf(File.separator) + 1) + " is moved to LOG folder");
            LOG.info(logKey + "### Completed LOG file moving ###");
            // Static flag shared by all tasks. It is set on success and cleared on failure.
            isWritten = true;
        } catch (Exception e) {
            isWritten = false;
            LOG.error(logKey+"writeUsingOutPutStream "+e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                // If the stream was never opened this throws on null, which is caught and only
                // printed.
                fileOuputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void writeToOutPutStream(byte[] fileByteArr, String filePath){
        FileOutputStream fileOuputStream = null;
        try {
            fileOuputStream = new FileOutputStream(filePath, true);
            fileOuputStream.write(fileByteArr);
            isWritten = true;
        } catch (Exception e) {
            isWritten = false;
            LOG.error(logKey+"writeToOutPutStream "+e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                fileOuputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads two hex digits per byte and drops an odd trailing digit; "0AFF" gives 0x0A and -1
     * (0xFF), and a non-hex pair throws.
     */
    public byte[] hexStrToByteArray(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(hexString.substring(2 * i, 2 * i + 2),
                    16).byteValue();
        return result;
    }


    /**
     * Same decoding, but an odd-length string throws on the last pair instead of dropping it.
     */
    public byte[] hexToByteArray(String hex) {
        byte[] ret = new byte[hex.length() / 2];
        for (int i = 0, j = 0; j < hex.length(); i++, j += 2) {
            int k = Integer.parseInt(hex.substring(j, j + 2), 16);
            ret[i] = (byte) k;
        }
        return ret;
    }
    // falls back to the raw characters when a pair is not valid hex
    public byte[] hexStrToByteArray2(String hexString) {
        int len = hexString.length() / 2;
        byte[] result = new byte[len];
        int pair = 0;
        for (int i = 0; i < len; i++) {
            try {

                result[i] = Integer.valueOf(hexString.substring(2 * pair, 2 * pair + 2),16).byteValue();

            } catch (Exception e) {
                Log.e("Hex conversion failed", "true");
                try {

                    byte[] bytes = hexString.substring(2 * pair, 2 * pair + 2).getBytes();
                    for (int k = 0; k < bytes.length; k++) {

                        // For the second raw byte the index moves one slot ahead, so a fallback
                        // fills two slots. For "ZZ41", 'Z' and 'Z' fill both slots and the loop
                        // ends before "41" is read.
                        i = i + k;
                        result[i] = bytes[k];
                    }
                    Log.e("String conversion Success", "true");

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Log.e("String conversion Failed", "true");
                }
            }
            pair++;
        }

        return result;

    }
}
