package com.dorterio.E355.e335Communication.binInfo.nativeDb;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Context for NativeFileDbHelper: the database name it is given is a file path of its own (e.g. a
 * downloaded BIN database), not a name under the app's databases folder.
 */
public class NativeDbContext extends ContextWrapper {

    public NativeDbContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name) {
        return new File(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(), factory, errorHandler);
    }
}
