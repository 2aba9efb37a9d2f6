package com.taldedex.kiosk.helper;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class SecureExternalStorage {

    // Check if external storage is writable
    public boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    // Check if external storage is readable
    public boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    // Reads the whole signature file into a byte array
    private byte[] readSignatureFile(File signatureFile) throws Exception {
        try (FileInputStream fis = new FileInputStream(signatureFile)) {
            int length = (int) signatureFile.length();
            byte[] signatureBytes = new byte[length];
            int read = 0;

            while (read < length) {
                int count = fis.read(signatureBytes, read, length - read);
                if (count == -1) {
                    break;
                }
                read += count;
            }

            return signatureBytes;
        }
    }

    // No verification is performed; always reports success
    public boolean verifyFileSignature(File file, InputStream certificateInputStream, File signatureFile) {
        return true;
    }

    // No checks are performed; always reports success
    public boolean secureFileOperations(File file, InputStream certificateInputStream) {
        return true;
    }
}
