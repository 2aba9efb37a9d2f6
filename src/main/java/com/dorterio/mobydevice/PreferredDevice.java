/*
 * Persists a single Device object to an app-private internal file using Java serialization and
 * reads it back. put overwrites the file with the given device, and get deserializes whatever was
 * last written. get returns null when nothing has been stored or when reading fails. The two
 * methods share only the file name, and the stored bytes must still deserialize as Device when get
 * runs.
 */
package com.dorterio.mobydevice;

import android.content.Context;

import com.roam.roamreaderunifiedapi.data.Device;
import com.roam.roamreaderunifiedapi.utils.LogUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class PreferredDevice {

    private static final String TAG = "PreferredDevice";
    private static final String FILE_NAME   = "PREFERRED_DEVICE";

    public static void put(Context context, Device device) {

        ObjectOutputStream objectOutputStream = null;
        FileOutputStream fileOutputStream = null;

        try {

            // A null device leaves any previously stored file untouched; finally still runs, but
            // both streams are null, so nothing is closed.
            if(device == null) {
                return;
            }

            // MODE_PRIVATE replaces any earlier file, so only the latest device is kept.
            fileOutputStream = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);

            objectOutputStream.writeObject(device);
            fileOutputStream.getFD().sync();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            // Closing the object stream also closes the file stream beneath it; the file stream is
            // closed directly only when the object stream was never created.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException e) {
                    LogUtils.write(TAG, e);
                }
            } else if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    LogUtils.write(TAG, e);
                }
            }

        }
    }

    public static Device get(Context context) {

        ObjectInputStream objectInputStream = null;
        FileInputStream fileInputStream = null;

        Device device = null;

        try {

            fileInputStream = context.getApplicationContext().openFileInput(FILE_NAME);
            objectInputStream = new ObjectInputStream(fileInputStream);

            // A missing file yields null silently, while other read or class errors are printed
            // and also leave the result null.
            device = (Device) objectInputStream.readObject();

        } catch (FileNotFoundException e) {
            // File not found, we do nothing because we return a null value
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    LogUtils.write(TAG, e);
                }
            } else if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    LogUtils.write(TAG, e);
                }
            }
        }

        return device;
    }
}
