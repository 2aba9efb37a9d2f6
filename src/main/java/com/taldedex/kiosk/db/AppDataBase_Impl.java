/*
 * Room's concrete database for AppDataBase creates, checks and tracks the DeviceSettings and
 * PrinterDBModel tables and hands out DAO instances. createOpenHelper wires a RoomOpenHelper
 * delegate whose callbacks create the tables on a new file, drop them on destructive migration,
 * and compare the on-disk schema with the expected one. createInvalidationTracker lists both
 * tables so that changes to them can be observed. The two DAO getters each lazily build one DAO
 * that shares this database.
 */
package com.taldedex.kiosk.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDataBase_Impl extends AppDataBase {
  // The field is volatile so that the unsynchronized first read in deviceSettingsDao sees a DAO
  // fully built by another thread.
  private volatile DeviceSettingsDao _deviceSettingsDao;

  private volatile PrinterDBDao _printerDBDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate version of 1 must match the @Database version. Room compares it with the file's
    // stored version to choose between create, migrate or destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `DeviceSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NodeName` TEXT, `NodeValue` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PrinterDBModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `mModelIndex` TEXT, `mPortName` TEXT, `mPortSettings` TEXT, `mMacAddress` TEXT, `mModelName` TEXT, `mCashDrawerOpenActiveHigh` TEXT, `mPaperSize` TEXT, `isStarPrinter` TEXT)");
        // room_master_table stores the schema identity hash in a single row with id 42, which Room
        // checks on open to detect a schema that does not match this code.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0c8476718fbaf27d52fa049008c1ebc9')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped, and the registered callbacks are then notified
        // through onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `DeviceSettings`");
        db.execSQL("DROP TABLE IF EXISTS `PrinterDBModel`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // db becomes the handle this database uses from now on, and the invalidation tracker is
        // set up on it before the user onOpen callbacks run.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Triggers that keep full-text tables in sync are removed before migration; this schema
        // declares no full-text tables.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Each table's expected columns are rebuilt here and compared with TableInfo.read of the
        // real table. The first mismatch returns false together with the expected and found
        // descriptions, which Room reports as an error.
        final HashMap<String, TableInfo.Column> _columnsDeviceSettings = new HashMap<String, TableInfo.Column>(3);
        // The arguments are name, type, not-null, primary key position and default. id is the only
        // non-null column and the sole key at position 1, and every TEXT column may be null.
        _columnsDeviceSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("NodeName", new TableInfo.Column("NodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDeviceSettings.put("NodeValue", new TableInfo.Column("NodeValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeviceSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeviceSettings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeviceSettings = new TableInfo("DeviceSettings", _columnsDeviceSettings, _foreignKeysDeviceSettings, _indicesDeviceSettings);
        final TableInfo _existingDeviceSettings = TableInfo.read(db, "DeviceSettings");
        // A missing, extra or differently typed column in the file makes the two TableInfo objects
        // unequal.
        if (!_infoDeviceSettings.equals(_existingDeviceSettings)) {
          return new RoomOpenHelper.ValidationResult(false, "DeviceSettings(com.taldedex.kiosk.db.DeviceSettings).\n"
                  + " Expected:\n" + _infoDeviceSettings + "\n"
                  + " Found:\n" + _existingDeviceSettings);
        }
        final HashMap<String, TableInfo.Column> _columnsPrinterDBModel = new HashMap<String, TableInfo.Column>(9);
        _columnsPrinterDBModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mModelIndex", new TableInfo.Column("mModelIndex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mPortName", new TableInfo.Column("mPortName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mPortSettings", new TableInfo.Column("mPortSettings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mMacAddress", new TableInfo.Column("mMacAddress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mModelName", new TableInfo.Column("mModelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mCashDrawerOpenActiveHigh", new TableInfo.Column("mCashDrawerOpenActiveHigh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("mPaperSize", new TableInfo.Column("mPaperSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPrinterDBModel.put("isStarPrinter", new TableInfo.Column("isStarPrinter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrinterDBModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrinterDBModel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrinterDBModel = new TableInfo("PrinterDBModel", _columnsPrinterDBModel, _foreignKeysPrinterDBModel, _indicesPrinterDBModel);
        final TableInfo _existingPrinterDBModel = TableInfo.read(db, "PrinterDBModel");
        if (!_infoPrinterDBModel.equals(_existingPrinterDBModel)) {
          return new RoomOpenHelper.ValidationResult(false, "PrinterDBModel(com.taldedex.kiosk.db.PrinterDBModel).\n"
                  + " Expected:\n" + _infoPrinterDBModel + "\n"
                  + " Found:\n" + _existingPrinterDBModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0c8476718fbaf27d52fa049008c1ebc9", "f6b320acb4a6ca08ebf44e10c44f4b3a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no full-text shadow tables and no views, so both maps are empty and only the two
    // entity tables are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DeviceSettings","PrinterDBModel");
  }

  @Override
  public void clearAllTables() {
    // This method throws when called on the main thread, even though the builder allows
    // main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either table is emptied only if both are.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DeviceSettings`");
      _db.execSQL("DELETE FROM `PrinterDBModel`");
      super.setTransactionSuccessful();
    } finally {
      // After the transaction ends, a full WAL checkpoint and VACUUM reclaim file space. VACUUM is
      // skipped while an outer transaction is still open, because SQLite refuses it inside one.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes that its generated implementation declares.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(DeviceSettingsDao.class, DeviceSettingsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PrinterDBDao.class, PrinterDBDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto-migrations exist, so an empty list is returned whatever specs are given.
    final List<Migration> _autoMigrations = Arrays.asList(new Migration[0]);
    return _autoMigrations;
  }

  @Override
  public DeviceSettingsDao deviceSettingsDao() {
    // This uses double-checked locking: a fast unsynchronized read, then a second check under the
    // lock, so at most one DeviceSettingsDao_Impl is built per database.
    if (_deviceSettingsDao != null) {
      return _deviceSettingsDao;
    } else {
      synchronized(this) {
        if(_deviceSettingsDao == null) {
          _deviceSettingsDao = new DeviceSettingsDao_Impl(this);
        }
        return _deviceSettingsDao;
      }
    }
  }

  @Override
  public PrinterDBDao printerDBDao() {
    // The printer DAO uses the same double-checked pattern, locking on this database.
    if (_printerDBDao != null) {
      return _printerDBDao;
    } else {
      synchronized(this) {
        if(_printerDBDao == null) {
          _printerDBDao = new PrinterDBDao_Impl(this);
        }
        return _printerDBDao;
      }
    }
  }
}
