/*
 * Stores and reads DeviceSettings rows, which are name/value pairs keyed by an integer id, through
 * Room. Writes use two insertion adapters that differ only in their conflict rule, plus two shared
 * statements for the update and the delete-all. Each write runs in its own transaction, which is
 * marked successful only after the statement finishes, so a thrown exception rolls it back. Reads
 * bind a RoomSQLiteQuery, map each cursor row with readDeviceSettings, and close the cursor and
 * release the query in finally.
 */
package com.taldedex.kiosk.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DeviceSettingsDao_Impl implements DeviceSettingsDao {
  private final RoomDatabase __db;

  // Used by insertData: INSERT OR ABORT, so a row whose key already exists makes the insert throw.
  private final EntityInsertionAdapter<DeviceSettings> __insertionAdapterOfDeviceSettings;

  // Used by insertDataList: INSERT OR REPLACE, so a row with an existing key overwrites the stored
  // row instead of failing.
  private final EntityInsertionAdapter<DeviceSettings> __insertionAdapterOfDeviceSettings_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDeviceSettings;

  private final SharedSQLiteStatement __preparedStmtOfDeleteDeviceSetting;

  public DeviceSettingsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDeviceSettings = new EntityInsertionAdapter<DeviceSettings>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL; any other id, e.g. 7, is inserted as 7.
        return "INSERT OR ABORT INTO `DeviceSettings` (`id`,`NodeName`,`NodeValue`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSettings value) {
        bindDeviceSettings(stmt, value);
      }
    };
    this.__insertionAdapterOfDeviceSettings_1 = new EntityInsertionAdapter<DeviceSettings>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `DeviceSettings` (`id`,`NodeName`,`NodeValue`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DeviceSettings value) {
        bindDeviceSettings(stmt, value);
      }
    };
    // Sets NodeValue on every row whose NodeName matches, and changes nothing when no row has that
    // name.
    this.__preparedStmtOfUpdateDeviceSettings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE DeviceSettings SET NodeValue=? where NodeName=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteDeviceSetting = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row of the table is removed.
        final String _query = "DELETE FROM DeviceSettings";
        return _query;
      }
    };
  }

  // Binds the placeholders in the column order shared by both insert queries: 1 id, 2 NodeName, 3
  // NodeValue. Null strings are bound as SQL NULL rather than passed to bindString.
  private static void bindDeviceSettings(SupportSQLiteStatement stmt, DeviceSettings value) {
    stmt.bindLong(1, value.id);
    if (value.NodeName == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.NodeName);
    }
    if (value.NodeValue == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.NodeValue);
    }
  }

  @Override
  public void insertData(final DeviceSettings... device) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows go in one transaction, so a conflict on any one of them throws and rolls back the
      // whole batch.
      __insertionAdapterOfDeviceSettings.insert(device);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDataList(final ArrayList<DeviceSettings> DeviceSettingList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With REPLACE, clashing ids overwrite the stored rows, so the list commits as a whole
      // unless some other error is thrown.
      __insertionAdapterOfDeviceSettings_1.insert(DeviceSettingList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateDeviceSettings(final String nodeName, final String nodeValue) {
    __db.assertNotSuspendingTransaction();
    // The shared compiled statement is handed out here and released in finally, so the next call
    // can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDeviceSettings.acquire();
    // Arguments bind in SQL order, not parameter order: the first ? is NodeValue and the second is
    // NodeName.
    int _argIndex = 1;
    if (nodeValue == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nodeValue);
    }
    _argIndex = 2;
    // A null name binds NULL, and NodeName=NULL is never true in SQL, so the update then changes
    // no row.
    if (nodeName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, nodeName);
    }
    __db.beginTransaction();
    try {
      // The count of changed rows is dropped, so a caller that needs to know whether the row
      // exists checks first, as Helper.AddUpdateDeviceSettings does.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDeviceSettings.release(_stmt);
    }
  }

  @Override
  public void deleteDeviceSetting() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDeviceSetting.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteDeviceSetting.release(_stmt);
    }
  }

  @Override
  public List<DeviceSettings> getAllDeviceSettings() {
    // Runs the same query as getAll: every row, or an empty list when the table is empty.
    return queryList("SELECT * FROM DeviceSettings");
  }

  @Override
  public List<DeviceSettings> getAll() {
    return queryList("SELECT * FROM DeviceSettings");
  }

  @Override
  public DeviceSettings getDeviceSettings(final String nodeName) {
    // Returns the first matching row, or null when none matches; when several rows share the name,
    // only the first the cursor yields is returned.
    return queryByNodeName("SELECT * FROM DeviceSettings WHERE NodeName=?", nodeName);
  }

  @Override
  public DeviceSettings getDeviceNodeName(final String nodeName) {
    // Runs the same lookup as getDeviceSettings; the query text differs only in the case of the
    // keyword.
    return queryByNodeName("SELECT * FROM DeviceSettings where NodeName=?", nodeName);
  }

  private List<DeviceSettings> queryList(final String _sql) {
    // The second argument is the number of bind arguments, which is 0 here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<DeviceSettings> _result = new ArrayList<DeviceSettings>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(readDeviceSettings(_cursor));
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  private DeviceSettings queryByNodeName(final String _sql, final String nodeName) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (nodeName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, nodeName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final DeviceSettings _result;
      // moveToFirst is false on an empty result, which gives null rather than an exception.
      if(_cursor.moveToFirst()) {
        _result = readDeviceSettings(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Columns are found by name, so the column order of SELECT * does not matter, and a missing
  // column throws.
  private static DeviceSettings readDeviceSettings(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfNodeName = CursorUtil.getColumnIndexOrThrow(_cursor, "NodeName");
    final int _cursorIndexOfNodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "NodeValue");
    final DeviceSettings _item = new DeviceSettings();
    _item.id = _cursor.getInt(_cursorIndexOfId);
    if (_cursor.isNull(_cursorIndexOfNodeName)) {
      _item.NodeName = null;
    } else {
      _item.NodeName = _cursor.getString(_cursorIndexOfNodeName);
    }
    if (_cursor.isNull(_cursorIndexOfNodeValue)) {
      _item.NodeValue = null;
    } else {
      _item.NodeValue = _cursor.getString(_cursorIndexOfNodeValue);
    }
    return _item;
  }

  // No type converters are needed, because every column is read as an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
