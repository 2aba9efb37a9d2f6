/*
 * Stores and reads printer configuration rows in the PrinterDBModel table through Room. The
 * constructor builds four reusable statement helpers over one RoomDatabase: an insert and an
 * update that bind all nine columns in the same order, a delete keyed by id, and a delete of the
 * whole table. Each write method runs its helper inside a transaction that commits only if
 * setTransactionSuccessful is reached, so an exception part way through rolls the whole batch
 * back. The read methods take a pooled query, copy each cursor row field by field onto a new
 * PrinterDBModel, and close the cursor and release the query in finally blocks.
 */
package com.taldedex.kiosk.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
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
public final class PrinterDBDao_Impl implements PrinterDBDao {
  // Every adapter, statement and query in this class runs against this database, and it owns the
  // transactions that the write methods begin and end.
  private final RoomDatabase __db;

  // Compiles its INSERT once and reuses it for every element passed to insertData or
  // insertDataList.
  private final EntityInsertionAdapter<PrinterDBModel> __insertionAdapterOfPrinterDBModel;

  // Matches rows on id alone, so the other fields of the model passed in play no part in which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<PrinterDBModel> __deletionAdapterOfPrinterDBModel;

  // Writes all nine columns of the row found by the model's id.
  private final EntityDeletionOrUpdateAdapter<PrinterDBModel> __updateAdapterOfPrinterDBModel;

  // Holds one compiled DELETE that can be reused; deleteAll must acquire it before use and release
  // it afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PrinterDBDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrinterDBModel = new EntityInsertionAdapter<PrinterDBModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a new key: a fresh model with
        // the default id 0 gets the next key, while one with id 7 is stored as 7. OR ABORT makes a
        // clash with an existing id throw instead of replacing that row.
        return "INSERT OR ABORT INTO `PrinterDBModel` (`id`,`mModelIndex`,`mPortName`,`mPortSettings`,`mMacAddress`,`mModelName`,`mCashDrawerOpenActiveHigh`,`mPaperSize`,`isStarPrinter`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrinterDBModel value) {
        // Parameter indexes 1 to 9 must follow the column order in createQuery; each String field
        // binds NULL when it is null, so no column gets an empty string in its place.
        stmt.bindLong(1, value.id);
        if (value.mModelIndex == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mModelIndex);
        }
        if (value.mPortName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mPortName);
        }
        if (value.mPortSettings == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mPortSettings);
        }
        if (value.mMacAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mMacAddress);
        }
        if (value.mModelName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mModelName);
        }
        if (value.mCashDrawerOpenActiveHigh == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCashDrawerOpenActiveHigh);
        }
        if (value.mPaperSize == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mPaperSize);
        }
        if (value.isStarPrinter == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.isStarPrinter);
        }
      }
    };
    this.__deletionAdapterOfPrinterDBModel = new EntityDeletionOrUpdateAdapter<PrinterDBModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, so deleting a model whose id matches no row removes nothing and
        // raises no error.
        return "DELETE FROM `PrinterDBModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrinterDBModel value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfPrinterDBModel = new EntityDeletionOrUpdateAdapter<PrinterDBModel>(__db) {
      @Override
      public String createQuery() {
        // The id is both written back to itself and used in WHERE, so the row is found by its key
        // and the key never changes; a model whose id matches no row updates nothing and raises no
        // error.
        return "UPDATE OR ABORT `PrinterDBModel` SET `id` = ?,`mModelIndex` = ?,`mPortName` = ?,`mPortSettings` = ?,`mMacAddress` = ?,`mModelName` = ?,`mCashDrawerOpenActiveHigh` = ?,`mPaperSize` = ?,`isStarPrinter` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrinterDBModel value) {
        stmt.bindLong(1, value.id);
        if (value.mModelIndex == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.mModelIndex);
        }
        if (value.mPortName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.mPortName);
        }
        if (value.mPortSettings == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.mPortSettings);
        }
        if (value.mMacAddress == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mMacAddress);
        }
        if (value.mModelName == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.mModelName);
        }
        if (value.mCashDrawerOpenActiveHigh == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.mCashDrawerOpenActiveHigh);
        }
        if (value.mPaperSize == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.mPaperSize);
        }
        if (value.isStarPrinter == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.isStarPrinter);
        }
        // Index 10 is the WHERE placeholder; an unbound parameter would be NULL and match no row.
        stmt.bindLong(10, value.id);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // SQLite table names are case-insensitive, so this lower-case name reaches the same
        // PrinterDBModel table that the adapters use.
        final String _query = "DELETE FROM printerdbmodel";
        return _query;
      }
    };
  }

  @Override
  public void insertData(final PrinterDBModel... datas) {
    // Room check that throws if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Each element is bound and executed in turn; if one throws, endTransaction rolls back the
      // ones already inserted. An empty array inserts nothing and still commits.
      __insertionAdapterOfPrinterDBModel.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertDataList(final ArrayList<PrinterDBModel> datas) {
    // Same path as insertData, taking an ArrayList instead of varargs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrinterDBModel.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PrinterDBModel data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes the row whose id equals data.id; the transaction means the delete is either
      // committed or undone as one step.
      __deletionAdapterOfPrinterDBModel.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void reset(final List<PrinterDBModel> datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Removes only the rows whose ids appear in datas, one DELETE each, and leaves every other
      // row in place; deleteAll is the call that clears the table.
      __deletionAdapterOfPrinterDBModel.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateData(final PrinterDBModel... datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per model, and either all of them commit together or the transaction
      // rolls them all back.
      __updateAdapterOfPrinterDBModel.handleMultiple(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // it is handed back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<PrinterDBModel> getAll() {
    final String _sql = "SELECT * FROM printerdbmodel";
    // The query object comes from a shared pool and takes no arguments; it must be released only
    // after the cursor is closed, as the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned rather than copied first, and null passes no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once before the loop; a missing column throws
      // IllegalArgumentException rather than reading from the wrong position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMModelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelIndex");
      final int _cursorIndexOfMPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortName");
      final int _cursorIndexOfMPortSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortSettings");
      final int _cursorIndexOfMMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mMacAddress");
      final int _cursorIndexOfMModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelName");
      final int _cursorIndexOfMCashDrawerOpenActiveHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mCashDrawerOpenActiveHigh");
      final int _cursorIndexOfMPaperSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mPaperSize");
      final int _cursorIndexOfIsStarPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarPrinter");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<PrinterDBModel> _result = new ArrayList<PrinterDBModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrinterDBModel _item;
        _item = new PrinterDBModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each nullable column is checked with isNull before reading, so a SQL NULL becomes a null
        // field on the model.
        if (_cursor.isNull(_cursorIndexOfMModelIndex)) {
          _item.mModelIndex = null;
        } else {
          _item.mModelIndex = _cursor.getString(_cursorIndexOfMModelIndex);
        }
        if (_cursor.isNull(_cursorIndexOfMPortName)) {
          _item.mPortName = null;
        } else {
          _item.mPortName = _cursor.getString(_cursorIndexOfMPortName);
        }
        if (_cursor.isNull(_cursorIndexOfMPortSettings)) {
          _item.mPortSettings = null;
        } else {
          _item.mPortSettings = _cursor.getString(_cursorIndexOfMPortSettings);
        }
        if (_cursor.isNull(_cursorIndexOfMMacAddress)) {
          _item.mMacAddress = null;
        } else {
          _item.mMacAddress = _cursor.getString(_cursorIndexOfMMacAddress);
        }
        if (_cursor.isNull(_cursorIndexOfMModelName)) {
          _item.mModelName = null;
        } else {
          _item.mModelName = _cursor.getString(_cursorIndexOfMModelName);
        }
        if (_cursor.isNull(_cursorIndexOfMCashDrawerOpenActiveHigh)) {
          _item.mCashDrawerOpenActiveHigh = null;
        } else {
          _item.mCashDrawerOpenActiveHigh = _cursor.getString(_cursorIndexOfMCashDrawerOpenActiveHigh);
        }
        if (_cursor.isNull(_cursorIndexOfMPaperSize)) {
          _item.mPaperSize = null;
        } else {
          _item.mPaperSize = _cursor.getString(_cursorIndexOfMPaperSize);
        }
        if (_cursor.isNull(_cursorIndexOfIsStarPrinter)) {
          _item.isStarPrinter = null;
        } else {
          _item.isStarPrinter = _cursor.getString(_cursorIndexOfIsStarPrinter);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before releasing the statement frees the cursor while its query is
      // still held, on the normal return and on an exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PrinterDBModel getSingleItem(final String mid) {
    final String _sql = "SELECT * FROM printerdbmodel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null mid binds NULL, and since id = NULL is never true, the method then returns null.
    if (mid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMModelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelIndex");
      final int _cursorIndexOfMPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortName");
      final int _cursorIndexOfMPortSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortSettings");
      final int _cursorIndexOfMMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mMacAddress");
      final int _cursorIndexOfMModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelName");
      final int _cursorIndexOfMCashDrawerOpenActiveHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mCashDrawerOpenActiveHigh");
      final int _cursorIndexOfMPaperSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mPaperSize");
      final int _cursorIndexOfIsStarPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarPrinter");
      final PrinterDBModel _result;
      // Only the first row is read; with no matching row the result is null, so callers must check
      // for null.
      if(_cursor.moveToFirst()) {
        _result = new PrinterDBModel();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMModelIndex)) {
          _result.mModelIndex = null;
        } else {
          _result.mModelIndex = _cursor.getString(_cursorIndexOfMModelIndex);
        }
        if (_cursor.isNull(_cursorIndexOfMPortName)) {
          _result.mPortName = null;
        } else {
          _result.mPortName = _cursor.getString(_cursorIndexOfMPortName);
        }
        if (_cursor.isNull(_cursorIndexOfMPortSettings)) {
          _result.mPortSettings = null;
        } else {
          _result.mPortSettings = _cursor.getString(_cursorIndexOfMPortSettings);
        }
        if (_cursor.isNull(_cursorIndexOfMMacAddress)) {
          _result.mMacAddress = null;
        } else {
          _result.mMacAddress = _cursor.getString(_cursorIndexOfMMacAddress);
        }
        if (_cursor.isNull(_cursorIndexOfMModelName)) {
          _result.mModelName = null;
        } else {
          _result.mModelName = _cursor.getString(_cursorIndexOfMModelName);
        }
        if (_cursor.isNull(_cursorIndexOfMCashDrawerOpenActiveHigh)) {
          _result.mCashDrawerOpenActiveHigh = null;
        } else {
          _result.mCashDrawerOpenActiveHigh = _cursor.getString(_cursorIndexOfMCashDrawerOpenActiveHigh);
        }
        if (_cursor.isNull(_cursorIndexOfMPaperSize)) {
          _result.mPaperSize = null;
        } else {
          _result.mPaperSize = _cursor.getString(_cursorIndexOfMPaperSize);
        }
        if (_cursor.isNull(_cursorIndexOfIsStarPrinter)) {
          _result.isStarPrinter = null;
        } else {
          _result.isStarPrinter = _cursor.getString(_cursorIndexOfIsStarPrinter);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PrinterDBModel getLastItem() {
    // Sorting by id descending with LIMIT 1 returns the row with the highest id, and an empty
    // table returns null.
    final String _sql = "SELECT * FROM printerdbmodel ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMModelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelIndex");
      final int _cursorIndexOfMPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortName");
      final int _cursorIndexOfMPortSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortSettings");
      final int _cursorIndexOfMMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mMacAddress");
      final int _cursorIndexOfMModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelName");
      final int _cursorIndexOfMCashDrawerOpenActiveHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mCashDrawerOpenActiveHigh");
      final int _cursorIndexOfMPaperSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mPaperSize");
      final int _cursorIndexOfIsStarPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarPrinter");
      final PrinterDBModel _result;
      if(_cursor.moveToFirst()) {
        _result = new PrinterDBModel();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMModelIndex)) {
          _result.mModelIndex = null;
        } else {
          _result.mModelIndex = _cursor.getString(_cursorIndexOfMModelIndex);
        }
        if (_cursor.isNull(_cursorIndexOfMPortName)) {
          _result.mPortName = null;
        } else {
          _result.mPortName = _cursor.getString(_cursorIndexOfMPortName);
        }
        if (_cursor.isNull(_cursorIndexOfMPortSettings)) {
          _result.mPortSettings = null;
        } else {
          _result.mPortSettings = _cursor.getString(_cursorIndexOfMPortSettings);
        }
        if (_cursor.isNull(_cursorIndexOfMMacAddress)) {
          _result.mMacAddress = null;
        } else {
          _result.mMacAddress = _cursor.getString(_cursorIndexOfMMacAddress);
        }
        if (_cursor.isNull(_cursorIndexOfMModelName)) {
          _result.mModelName = null;
        } else {
          _result.mModelName = _cursor.getString(_cursorIndexOfMModelName);
        }
        if (_cursor.isNull(_cursorIndexOfMCashDrawerOpenActiveHigh)) {
          _result.mCashDrawerOpenActiveHigh = null;
        } else {
          _result.mCashDrawerOpenActiveHigh = _cursor.getString(_cursorIndexOfMCashDrawerOpenActiveHigh);
        }
        if (_cursor.isNull(_cursorIndexOfMPaperSize)) {
          _result.mPaperSize = null;
        } else {
          _result.mPaperSize = _cursor.getString(_cursorIndexOfMPaperSize);
        }
        if (_cursor.isNull(_cursorIndexOfIsStarPrinter)) {
          _result.isStarPrinter = null;
        } else {
          _result.isStarPrinter = _cursor.getString(_cursorIndexOfIsStarPrinter);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PrinterDBModel getPrinterByPortName(final String mPortName) {
    // With no ORDER BY, when several rows share a port name, which of them comes first is not
    // fixed by the query; a null name binds NULL and matches no row.
    final String _sql = "SELECT * FROM printerdbmodel WHERE mPortName = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mPortName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mPortName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMModelIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelIndex");
      final int _cursorIndexOfMPortName = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortName");
      final int _cursorIndexOfMPortSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "mPortSettings");
      final int _cursorIndexOfMMacAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "mMacAddress");
      final int _cursorIndexOfMModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "mModelName");
      final int _cursorIndexOfMCashDrawerOpenActiveHigh = CursorUtil.getColumnIndexOrThrow(_cursor, "mCashDrawerOpenActiveHigh");
      final int _cursorIndexOfMPaperSize = CursorUtil.getColumnIndexOrThrow(_cursor, "mPaperSize");
      final int _cursorIndexOfIsStarPrinter = CursorUtil.getColumnIndexOrThrow(_cursor, "isStarPrinter");
      final PrinterDBModel _result;
      // Only the first matching row is mapped; any further rows with the same port name are left
      // unread.
      if(_cursor.moveToFirst()) {
        _result = new PrinterDBModel();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfMModelIndex)) {
          _result.mModelIndex = null;
        } else {
          _result.mModelIndex = _cursor.getString(_cursorIndexOfMModelIndex);
        }
        if (_cursor.isNull(_cursorIndexOfMPortName)) {
          _result.mPortName = null;
        } else {
          _result.mPortName = _cursor.getString(_cursorIndexOfMPortName);
        }
        if (_cursor.isNull(_cursorIndexOfMPortSettings)) {
          _result.mPortSettings = null;
        } else {
          _result.mPortSettings = _cursor.getString(_cursorIndexOfMPortSettings);
        }
        if (_cursor.isNull(_cursorIndexOfMMacAddress)) {
          _result.mMacAddress = null;
        } else {
          _result.mMacAddress = _cursor.getString(_cursorIndexOfMMacAddress);
        }
        if (_cursor.isNull(_cursorIndexOfMModelName)) {
          _result.mModelName = null;
        } else {
          _result.mModelName = _cursor.getString(_cursorIndexOfMModelName);
        }
        if (_cursor.isNull(_cursorIndexOfMCashDrawerOpenActiveHigh)) {
          _result.mCashDrawerOpenActiveHigh = null;
        } else {
          _result.mCashDrawerOpenActiveHigh = _cursor.getString(_cursorIndexOfMCashDrawerOpenActiveHigh);
        }
        if (_cursor.isNull(_cursorIndexOfMPaperSize)) {
          _result.mPaperSize = null;
        } else {
          _result.mPaperSize = _cursor.getString(_cursorIndexOfMPaperSize);
        }
        if (_cursor.isNull(_cursorIndexOfIsStarPrinter)) {
          _result.isStarPrinter = null;
        } else {
          _result.isStarPrinter = _cursor.getString(_cursorIndexOfIsStarPrinter);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to an int or a String, which need no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
