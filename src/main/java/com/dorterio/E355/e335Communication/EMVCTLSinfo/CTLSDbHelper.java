/*
 * Supplies the contactless EMV SQLite database, which is never built by SQL but copied in as a
 * whole file. Each call to getReadableDatabase or getWritableDatabase first compares the version
 * saved in SharedPreferences with the bundled asset version. When the saved one is lower, it
 * deletes the current database and copies the asset file into the app's databases directory.
 * checkAndUpgradeDbFromExtFile lets a database file at an outside path replace it when its version
 * table holds a higher number, and records that number so the asset copy does not overwrite it
 * later.
 */
package com.dorterio.E355.e335Communication.EMVCTLSinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorterio.E355.e335Communication.binInfo.nativeDb.NativeFileDbHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CTLSDbHelper extends SQLiteOpenHelper {

    private final Logger LOG = LogManager.getLogger("CTLSDbHelper");
    private final String logKey = "";

    /**
     * Compared against the float saved in SharedPreferences; the int DATABASE_VERSION below is
     * what SQLiteOpenHelper itself receives.
     */
    private static final float ASSETS_DATABASE_VERSION = (float) 3.0;
    private static final int DATABASE_VERSION = 3;

    private static final String DATABASE_NAME = "DorterioCTLSEMV.sqlite";

    private static final String DB_PATH = "/databases/";
    private final Context context;




    public CTLSDbHelper (Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;

    }

    /**
     * Empty, so the helper builds no tables itself; the schema comes only from the copied file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Example: no saved value reads as 0.0, which is below 3.0, so the first open copies the
     * asset. After a copy from an outside file has saved 4.0, this is false and the asset is left
     * alone.
     */
    private boolean isAppDbOutdated() {
        float SfDbVersion = getAppDbVersionFromSF();
        boolean outDated;
        outDated = SfDbVersion < ASSETS_DATABASE_VERSION;

        LOG.info( "isAppDbOutdated :: "+ outDated);
        return outDated;
    }

    // Get pre-saved DB version from SharedPreferences.
    private float getAppDbVersionFromSF() {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "DorterioCTLSEMV", Context.MODE_PRIVATE);
        // The database file name doubles as the key, and 0.0 when absent marks the database as
        // never installed.
        float DbVersionFromSF = sharedPref.getFloat("DorterioCTLSEMV.sqlite", 0.0f);
        LOG.info( "DB Version :  " + DbVersionFromSF);
        return DbVersionFromSF;
    }

    // Updated DB new version into SharedPreferences
    private void writeDbVerToSf(float version) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "DorterioCTLSEMV", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putFloat("DorterioCTLSEMV.sqlite", version);
        // commit() writes synchronously, so the new version is stored before the next open checks
        // it.
        editor.commit();
        LOG.info( "writeDbVerToSf Version saved in SF : "+ version);
    }


    /**
     * Copies the given database stream to the app's database location
     * so it can be accessed with an SQLiteDatabase object
     *
     * @return true if Database copied, false otherwise
     */
    private boolean copyDatabase(InputStream inputStream) {
        // Any failure, including one while writing, is logged and gives false; the input stream is
        // closed either way.
        try {
            String dbPath = getDatabasePath();

            LOG.info( "copyDatabase to : " + dbPath);
            // The directory must exist before FileOutputStream can create the file in it.
            File dbDir = new File(context.getApplicationInfo().dataDir + DB_PATH);
            if (!dbDir.exists()) {
                dbDir.mkdir();
                LOG.info( "copyDatabase Dir created : " + dbDir.getAbsolutePath());
            }
            // Open the empty db as the output stream
            try (OutputStream outputStream = new FileOutputStream(dbPath)) {
                // Transfer bytes from the inputStream to the outputStream
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
                outputStream.flush();
            } catch (Exception e) {
                // A partly written file is removed so the next open does not find a truncated
                // database.
                new File(dbPath).delete();
                throw e;
            } finally {
                inputStream.close();
            }

            LOG.info( "copyDatabase DB copied SUCCESS");
            return true;

        } catch (Exception e) {
            LOG.error( "Exception @ copyDatabase :: copyDatabase FAILED : " + e.getMessage());
            LOG.error( " Exception :: "+e.getMessage());
            return false;
        }
    }

    private String getDatabasePath() {
        return context.getApplicationInfo().dataDir + DB_PATH + DATABASE_NAME;
    }

    /**
     * The old database is removed before copying; when the copy fails the version is not saved, so
     * the next open tries again.
     */
    private void installOrUpdateIfNecessary() {
        if (this.isAppDbOutdated()) {
            try {
                this.context.deleteDatabase(DATABASE_NAME);

                if (copyDatabase(this.context.getAssets().open("databases" + File.separator + DATABASE_NAME))) {
                    this.writeDbVerToSf(ASSETS_DATABASE_VERSION);
                }

            } catch (Exception e) {
                LOG.error( "Exception @ installOrUpdateIfNecessary :: "+ e.getMessage());
            }
        } else {
            LOG.info( "App Db is up to date");
        }
    }

    public void getAllDetails() {
        SQLiteDatabase db = this.getReadableDatabase();
        String q = "SELECT * FROM TblVersion";
        Cursor cursor = db.rawQuery(q, null);
        cursor.moveToFirst();
        float ver = cursor.getFloat(0);
        cursor.close();
        LOG.info( "getAllDetails :: appDbVersion :: "+ ver);
    }

    /**
     * Reads the first column of the first TblVersion row of the app database; opening it may first
     * install the asset copy. An empty table makes getFloat throw, which the caller turns into
     * false.
     */
    private float getAppDbVersionFromTable() {
        SQLiteDatabase db = this.getReadableDatabase();
        String q = "SELECT * FROM TblVersion";
        Cursor cursor = db.rawQuery(q, null);
        cursor.moveToFirst();
        float version = cursor.getFloat(0);
        cursor.close();
        db.close();
        return version;
    }

    /**
     * Check the If db file dropped to external storage is newer version. If it is, copied it to
     * internal storage.
     * @param nativeDbFileAbsPath absolute path of the external db file
     * @return boolean
     */
    public boolean checkAndUpgradeDbFromExtFile(String nativeDbFileAbsPath) {

        // Example: app table version 3.0 and outside file 3.5 copies the file and saves 3.5; an
        // outside file at 3.0 or lower changes nothing and returns false.
        try {
            NativeFileDbHelper nativeFileDbHelper = new NativeFileDbHelper(context, nativeDbFileAbsPath);
            float nativeFileDbVer;
            try {
                // The outside file is closed right after its version is read, so it is not held
                // open during the copy.
                nativeFileDbVer = nativeFileDbHelper.getVersionFromDb();
            } finally {
                nativeFileDbHelper.close();
            }

            LOG.info( "checkAndUpgradeDbFromExtFile :: nativeFileDbVer :: "+ nativeFileDbVer);

            float appDbVersion = getAppDbVersionFromTable();
            LOG.info( "checkAndUpgradeDbFromExtFile :: appDbVersion :: "+ appDbVersion);

            if (appDbVersion < nativeFileDbVer) {
                try {

                    if (copyDatabase(new FileInputStream(nativeDbFileAbsPath))) {
                        // Save the new db version to SharedPreferences
                        writeDbVerToSf(nativeFileDbVer);
                        LOG.info( "checkAndUpgradeDbFromExtFile :: Db upgrade SUCCESS");
                        return true;
                    }

                } catch (Exception e) {
                    LOG.error( "checkAndUpgradeDbFromExtFile :: Db upgrade FAILED");
                    LOG.error( "Exception @ while creating FileInputStream :: "+ e.getMessage());
                }
            } else {
                LOG.info( "checkAndUpgradeDbFromExtFile :: appDb already up to date");
            }
        } catch (Exception e) {
            LOG.error( "Exception @ checkAndUpgradeDbFromExtFile :: "+ e.getMessage());
        }
        return false;
    }


    // We override the default behavior to install or update the Database from the assets folder if necessary
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        // Synchronized so the version check, any copy and the open happen as one step for
        // concurrent callers.
        installOrUpdateIfNecessary();
        return super.getReadableDatabase();
    }

    // We override the default behavior to install or update the Database from the assets folder if necessary
    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        installOrUpdateIfNecessary();
        return super.getWritableDatabase();
    }
}
