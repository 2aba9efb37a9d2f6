/*
 * Gives SQLite access to a prebuilt bin database file that is copied into the app's databases
 * directory rather than built by schema code. Every getReadableDatabase or getWritableDatabase
 * call first compares a version saved in SharedPreferences with the bundled asset version. When
 * the saved one is lower, it replaces the database with the asset copy.
 * checkAndUpgradeDbFromExtFile can instead replace it with an external file whose version is
 * higher than the one in the installed TblVersion table. Both paths write through copyDatabase and
 * record the new version in SharedPreferences only after a successful copy.
 */
package com.dorterio.E355.e335Communication.binInfo;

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

public class CustomDbHelper extends SQLiteOpenHelper {

	private final Logger LOG = LogManager.getLogger("CustomDbHelper");
	private final String logKey = "";

	/**
	 * Passed to SQLiteOpenHelper; onCreate and onUpgrade are empty, so the helper adds no tables
	 * of its own and they come from the copied file.
	 */
	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "DorterioBIN.sqlite";
	/**
	 * Compared against the saved version; any install whose saved version is below this value gets
	 * the asset copied over its database on the next open.
	 */
	private static final float ASSETS_DATABASE_VERSION = 1.03F;
	private static final String DB_PATH = "/databases/";

	private final Context context;

	public CustomDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate (SQLiteDatabase db){}

	@Override
	public void onUpgrade (SQLiteDatabase db,int oldVersion, int newVersion){ }

	/**
	 * check for app bundled db version is outdated<br>
	 * use to decide Db is to be installed or not
	 * @return
	 */
	private boolean isAppDbOutdated() {
		float appDbVersionFromSF = getAppDbVersionFromSF();
		LOG.info("isAppDbOutdated :: "+(appDbVersionFromSF < ASSETS_DATABASE_VERSION));
		return  appDbVersionFromSF < ASSETS_DATABASE_VERSION;
	}

	/**
	 * check db version from Shared Pref file
	 * @return
	 */
	private float getAppDbVersionFromSF() {
		SharedPreferences sharedPreferences =
				context.getSharedPreferences("DorterioData", Context.MODE_PRIVATE);

		float dbVersion =
				sharedPreferences.getFloat(DATABASE_NAME,0.0f);
		LOG.info("DB Version :  "+dbVersion);
		return  dbVersion;
	}

	/**
	 * on successful Db copy sucessful
	 * write version into SharedPreference
	 */
	private void writeDbVerToSf(float dbVersion){
		SharedPreferences.Editor sharedPreferences =
				context.getSharedPreferences("DorterioData", Context.MODE_PRIVATE).edit();

		sharedPreferences.putFloat(DATABASE_NAME,dbVersion);
		// commit writes synchronously, so the version is stored before the method returns.
		sharedPreferences.commit();
		LOG.info("writeDbVerToSf Version saved in SF : "+dbVersion);
	}

	/**
	 * copy db from InputStream to installation path<br>
	 * this is generic method copy from any input stream to installation location
	 */
	private boolean copyDatabase(InputStream inputStream)
	{
		try {
			String dbPath = getDatabasePath();
			LOG.info("copyDatabase to : " + dbPath);
			File f= new File(context.getApplicationInfo().dataDir
					+"/databases/");
			if(!f.exists()){
				f.mkdir();
				LOG.info("copyDatabase Dir created : " + f.getAbsolutePath());
			}
			try (OutputStream myOutput = new FileOutputStream(dbPath)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) > 0) {
					myOutput.write(buffer, 0, length);
				}

				myOutput.flush();
			} catch (Exception e) {
				// A failed write removes the partial file so no half-copied database is left, then
				// rethrows to the outer catch, which returns false.
				new File(dbPath).delete();
				throw e;
			} finally {
				// The caller's stream is closed here on both success and failure.
				inputStream.close();
			}

			LOG.info("copyDatabase DB copied SUCCESS");
			return true;
		} catch (Exception e) {
			LOG.error("Exception @ copyDatabase :: copyDatabase FAILED : "+e.getMessage());
			LOG.error(" Exception :: " + e.getMessage());
			return  false;
		}
	}

	/**
	 * database fill path for app db
	 * @return
	 */
	private String getDatabasePath() {
		return context.getApplicationInfo().dataDir + "/databases/" + DATABASE_NAME;
	}

	/**
	 * install app db from assets/bundled db
	 * if db present in assets/bundled location
	 */
	private void installOrUpdateIfNecessary()
	{
		if(isAppDbOutdated()) {
			try {
				// The old database is deleted before the asset is opened; if the copy then fails,
				// no version is saved, so the next open retries the install.
				context.deleteDatabase(DATABASE_NAME);
				InputStream myInput = context.getAssets().open("databases" + File.separator + DATABASE_NAME);
				if(copyDatabase(myInput)){
					writeDbVerToSf(ASSETS_DATABASE_VERSION);
				}
			} catch (Exception e) {
				LOG.error("Exception @ installOrUpdateIfNecessary :: "+e.getMessage());
			}
		}else{
			LOG.info("App Db is up to date");
		}
	}

	public void getAllDetails() {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM TblVersion", null);
		try {
			cursor.moveToFirst();
			float appDbVersion = cursor.getFloat(0);
			LOG.info("getAllDetails :: appDbVersion :: "+appDbVersion);
		} finally {
			cursor.close();
			sqLiteDatabase.close();
		}
	}

	/**
	 * read app db version from TblVersion
	 * @return
	 */
	private float getAppDbVersionFromTable() {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		// Reads column 0 of the first TblVersion row; the getReadableDatabase call here runs the
		// asset install check first, and the connection is closed afterwards.
		Cursor cursor = sqLiteDatabase.rawQuery("SELECT * FROM TblVersion", null);
		try {
			cursor.moveToFirst();
			return cursor.getFloat(0);
		} finally {
			cursor.close();
			sqLiteDatabase.close();
		}
	}

	/**
	 * check for Db version from Ext file <br>
	 * if version is more than installed db version
	 * overwrite the installed db with the ext file
	 * @param EXT_SDCARD_PATH
	 * @return
	 */
	public boolean checkAndUpgradeDbFromExtFile(String EXT_SDCARD_PATH) {
		boolean isDownloadSuccess = false;
		try {
			float nativeFileDbVer = 0.0F;
			NativeFileDbHelper nativeFileDbHelper = new NativeFileDbHelper(context,EXT_SDCARD_PATH);
			try {
				// NativeFileDbHelper is closed even if reading its version throws; that exception
				// goes to the outer catch and the method returns false.
				nativeFileDbVer  = nativeFileDbHelper.getVersionFromDb();
			} finally {
				nativeFileDbHelper.close();
			}
			LOG.info("checkAndUpgradeDbFromExtFile :: nativeFileDbVer :: "+nativeFileDbVer);

			float appDbVersion = getAppDbVersionFromTable();
			LOG.info("checkAndUpgradeDbFromExtFile :: appDbVersion :: "+appDbVersion);

			// Example: installed 1.03 and file 1.05 copies the file and saves 1.05, while equal or
			// lower file versions leave the database untouched. As long as the saved value is at
			// least ASSETS_DATABASE_VERSION, it stops later opens from reinstalling the bundled
			// asset.
			if(appDbVersion < nativeFileDbVer) {
				try {
					InputStream fileInputStream = new FileInputStream(EXT_SDCARD_PATH);
					if(copyDatabase(fileInputStream)){
						writeDbVerToSf(nativeFileDbVer);
						isDownloadSuccess = true;
						LOG.info("checkAndUpgradeDbFromExtFile :: Db upgrade SUCCESS");
					}
				}//try
				catch (Exception e) {
					isDownloadSuccess = false;
					LOG.error("checkAndUpgradeDbFromExtFile :: Db upgrade FAILED");
					LOG.error("Exception @ while creating FileInputStream :: "+e.getMessage());
				}
			}else{
				LOG.info("checkAndUpgradeDbFromExtFile :: appDb already up to date");
			}
		}//try
		catch (Exception e) {
			isDownloadSuccess = false;
			LOG.error("Exception @ checkAndUpgradeDbFromExtFile :: " + e.getMessage());
		}
		return isDownloadSuccess;
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase(){
		// The install check runs before the parent opens the database so the file is in place
		// first; synchronized keeps each check and its open from interleaving with other calls on
		// the same helper.
		installOrUpdateIfNecessary();
		return super.getReadableDatabase ();
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase (){
		installOrUpdateIfNecessary();
		return super.getWritableDatabase();
	}

}
