/*
 * Reads and writes House rows in the houses table through one RoomDatabase. The constructor
 * prepares three statement adapters (insert-or-replace, delete by id, update by id), and their
 * bind methods map House fields onto numbered placeholders. insert, delete and update each wrap
 * one adapter call in a transaction. getAllHouse returns LiveData that reruns its query whenever
 * the table changes. getItemsToSync returns the rows whose synced flag is 0, and markItemsAsSynced
 * sets that flag to 1 for the given ids, after which getItemsToSync no longer returns those rows.
 */
package com.bs.erp.ui.gallery.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bs.erp.ui.gallery.model.entities.House;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room DAO for the `houses` table. Each write method runs inside its own transaction, and the query
 * methods map every column back into a House.
 */
public final class HouseDao_Impl implements HouseDao {
  /**
   * Shared by every adapter and query; transactions, statement compilation and invalidation
   * tracking all go through it.
   */
  private final RoomDatabase database;

  /**
   * Binds all six columns in the INSERT column order. Example: a House with id 0 binds 0, which
   * nullif stores as NULL instead; one with id 7 is written as 7, and OR REPLACE overwrites any
   * existing row that conflicts with it.
   */
  private final EntityInsertionAdapter<House> insertionAdapterOfHouse;

  /**
   * Only the id is bound, so the other fields of the House passed to delete don't affect which row
   * goes; an id that matches no row deletes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<House> deletionAdapterOfHouse;

  /**
   * The id fills both the SET list and the WHERE clause, so update can't move a row to a new id;
   * OR ABORT fails the statement on a constraint violation, and an id with no matching row changes
   * nothing.
   */
  private final EntityDeletionOrUpdateAdapter<House> updateAdapterOfHouse;

  public HouseDao_Impl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapterOfHouse = new EntityInsertionAdapter<House>(database) {
      @Override
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `houses` (`id`,`name`,`house_no`,`house_address`,`mobile`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final House entity) {
        // Placeholder positions must follow the column order in the INSERT list, starting at 1.
        statement.bindLong(1, entity.getId());
        // Nullable text fields bind SQL NULL explicitly rather than passing null to bindString.
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getHouse_no() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHouse_no());
        }
        if (entity.getHouse_address() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHouse_address());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMobile());
        }
        // synced is an Integer, so a null stays NULL in the column instead of becoming 0, and the
        // `synced = 0` filter in getItemsToSync then never matches that row.
        if (entity.getSynced() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSynced());
        }
      }
    };
    this.deletionAdapterOfHouse = new EntityDeletionOrUpdateAdapter<House>(database) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `houses` WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final House entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.updateAdapterOfHouse = new EntityDeletionOrUpdateAdapter<House>(database) {
      @Override
      protected String createQuery() {
        return "UPDATE OR ABORT `houses` SET `id` = ?,`name` = ?,`house_no` = ?,`house_address` = ?,`mobile` = ?,`synced` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final House entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getName());
        }
        if (entity.getHouse_no() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getHouse_no());
        }
        if (entity.getHouse_address() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getHouse_address());
        }
        if (entity.getMobile() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getMobile());
        }
        if (entity.getSynced() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, entity.getSynced());
        }
        // Position 7 is the WHERE id, bound from the same getId as position 1.
        statement.bindLong(7, entity.getId());
      }
    };
  }

  @Override
  public void insert(final House house) {
    // Room rejects this blocking call while a suspending transaction is in progress, before any
    // transaction is opened.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapterOfHouse.insert(house);
      // Without this mark, endTransaction rolls the write back; an exception from insert skips it,
      // so the finally block undoes a failed write.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void delete(final House house) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is not used here.
      deletionAdapterOfHouse.handle(house);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void update(final House house) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      updateAdapterOfHouse.handle(house);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<House>> getAllHouse() {
    final String _sql = "SELECT * FROM houses";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The query runs again whenever the houses table is invalidated, so the statement has to
    // outlive a single call. It is released only in finalize. The false flag means the query is
    // not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"houses"}, false, new Callable<List<House>>() {
      @Override
      public List<House> call() throws Exception {
        // The false flag asks DBUtil not to copy the cursor, and the null gives no cancellation
        // signal; the cursor is closed after each run while the statement is kept for the next.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Columns are looked up by name on every run, so the mapping doesn't depend on the
          // column order of SELECT *; a missing column throws instead of reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfHouseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "house_no");
          final int _cursorIndexOfHouseAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "house_address");
          final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // Presized to the row count, so adding the rows never grows the list.
          final List<House> _result = new ArrayList<House>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final House _item;
            final int _tmpId;
            // id is the only column read without a null check, because House takes it as a
            // primitive int.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpHouse_no;
            if (_cursor.isNull(_cursorIndexOfHouseNo)) {
              _tmpHouse_no = null;
            } else {
              _tmpHouse_no = _cursor.getString(_cursorIndexOfHouseNo);
            }
            final String _tmpHouse_address;
            if (_cursor.isNull(_cursorIndexOfHouseAddress)) {
              _tmpHouse_address = null;
            } else {
              _tmpHouse_address = _cursor.getString(_cursorIndexOfHouseAddress);
            }
            final String _tmpMobile;
            if (_cursor.isNull(_cursorIndexOfMobile)) {
              _tmpMobile = null;
            } else {
              _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
            }
            final Integer _tmpSynced;
            // synced keeps the null check because House takes an Integer, so a NULL column maps to
            // null rather than 0.
            if (_cursor.isNull(_cursorIndexOfSynced)) {
              _tmpSynced = null;
            } else {
              _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            }
            _item = new House(_tmpId,_tmpName,_tmpHouse_no,_tmpHouse_address,_tmpMobile,_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<House> getItemsToSync() {
    // Only an exact 0 matches; rows whose synced is 1 or NULL are left out.
    final String _sql = "SELECT * FROM houses WHERE synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Unlike getAllHouse, the query runs once, blocking the calling thread, and is not observed
    // for later changes.
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfHouseNo = CursorUtil.getColumnIndexOrThrow(_cursor, "house_no");
      final int _cursorIndexOfHouseAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "house_address");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
      final List<House> _result = new ArrayList<House>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final House _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpHouse_no;
        if (_cursor.isNull(_cursorIndexOfHouseNo)) {
          _tmpHouse_no = null;
        } else {
          _tmpHouse_no = _cursor.getString(_cursorIndexOfHouseNo);
        }
        final String _tmpHouse_address;
        if (_cursor.isNull(_cursorIndexOfHouseAddress)) {
          _tmpHouse_address = null;
        } else {
          _tmpHouse_address = _cursor.getString(_cursorIndexOfHouseAddress);
        }
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        final Integer _tmpSynced;
        if (_cursor.isNull(_cursorIndexOfSynced)) {
          _tmpSynced = null;
        } else {
          _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
        }
        _item = new House(_tmpId,_tmpName,_tmpHouse_no,_tmpHouse_address,_tmpMobile,_tmpSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when mapping
      // throws, because this statement serves only this one call.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void markItemsAsSynced(final List<Integer> itemIds) {
    database.assertNotSuspendingTransaction();
    // The IN list gets one placeholder per id: for ids [3, 8, 9] the SQL becomes `UPDATE houses
    // SET synced = 1 WHERE id IN (?,?,?)`.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE houses SET synced = 1 WHERE id IN (");
    final int _inputSize = itemIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled on each call because the placeholder count changes with the size of the list.
    final SupportSQLiteStatement _stmt = database.compileStatement(_sql);
    // SQLite numbers parameters from 1, so the first id goes to position 1.
    int _argIndex = 1;
    for (Integer _item : itemIds) {
      // A null entry binds NULL, which `id IN (...)` never matches, so it marks no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // Binding happens before the transaction opens and only the execution runs inside it; the
    // changed-row count from executeUpdateDelete is not used.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  /**
   * Every column maps to int, Integer or String, so this DAO lists no type converters.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
