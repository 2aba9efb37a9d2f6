package com.dorterio.E355.e335Communication.binInfo.nativeDb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NativeFileDbHelper extends SQLiteOpenHelper {

  /** The Constant DATABASE_VERSION. */
  private static final int DATABASE_VERSION = 1;

  /**
   * Instantiates a new storage helper.
   *
   * @param context the context
   * @param dbPath  the database name
   */
  public NativeFileDbHelper(final Context context,String dbPath) {
    // SQLiteOpenHelper opens dbPath through the context it is given, so where the file is found
    // depends on the NativeDbContext wrapper.
    super(new NativeDbContext(context), dbPath, null, DATABASE_VERSION);
  }

  /**
   * On create.
   *
   * @param db database
   */
  @Override
  public void onCreate(final SQLiteDatabase db) {
    // No additional work
  }

  /**
   * On upgrade.
   *
   * @param db         database
   * @param oldVersion old version
   * @param newVersion new version
   */
  @Override
  public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
    // No upgrade execution
  }

  /**
   * Returns the first column of the last row in TblVersion, or 0 when the table has no rows. It
   * also closes the database, so the next call reopens it.
   */
  public float getVersionFromDb()
  {
    SQLiteDatabase db =this.getReadableDatabase();
    Cursor cursor =db.rawQuery("SELECT * FROM TblVersion",null);
    cursor.moveToFirst();
    float dbVersion=0;
    // Each row overwrites dbVersion, so only the last row's value is kept.
    while (!cursor.isAfterLast()) {
       dbVersion=cursor.getFloat(0);
      cursor.moveToNext();
    }
    cursor.close();
    db.close();
    return dbVersion;
  }
}
