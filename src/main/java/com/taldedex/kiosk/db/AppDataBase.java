/*
 * Holds one process-wide Room database named KIOSK_DB with the DeviceSettings and PrinterDBModel
 * tables, created on the first getInstance call.
 */
package com.taldedex.kiosk.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

@Database(entities = { DeviceSettings.class, PrinterDBModel.class }, version = 1, exportSchema = false)
public abstract class AppDataBase extends RoomDatabase {
    private static AppDataBase INSTANCE;

    public abstract DeviceSettingsDao deviceSettingsDao();

    public abstract PrinterDBDao printerDBDao();

    public static synchronized AppDataBase getInstance(final Context context) {
        if (INSTANCE==null) {
            // allowMainThreadQueries lets DAOs run on the UI thread. On a version change that has
            // no migration, the tables are dropped and rebuilt, and their stored rows are lost.
            INSTANCE= Room.databaseBuilder(context.getApplicationContext(),
                    AppDataBase.class,
                    "KIOSK_DB").allowMainThreadQueries().fallbackToDestructiveMigration().build();
        }
        return INSTANCE;
    }
}
