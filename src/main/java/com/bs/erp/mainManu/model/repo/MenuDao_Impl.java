/*
 * Implements MenuDao over a Room database for the menu table. Insert, update and delete adapters
 * bind a MainMenu's nine fields to prepared statements, and a shared statement empties the table.
 * getAllMenu maps rows back into MainMenu objects sorted by oseq. Each write first checks that no
 * suspending transaction is active and then runs in its own transaction. The roleCode list passes
 * through one Converters instance in both directions, stored as a single string column.
 */
package com.bs.erp.mainManu.model.repo;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bs.erp.common.Converters;
import com.bs.erp.mainManu.model.entities.MainMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MenuDao_Impl implements MenuDao {
  private final RoomDatabase __db;

  // Turns roleCode into a string when binding and back into a list when reading; the insert,
  // update and read paths all share this one instance.
  private final Converters __converters = new Converters();

  private final EntityInsertionAdapter<MainMenu> __insertionAdapterOfMainMenu;

  private final EntityDeletionOrUpdateAdapter<MainMenu> __deletionAdapterOfMainMenu;

  private final EntityDeletionOrUpdateAdapter<MainMenu> __updateAdapterOfMainMenu;

  // Reusable DELETE statement; each acquire() must be paired with a release(), as clearTable does.
  private final SharedSQLiteStatement __preparedStmtOfClearTable;

  public MenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMainMenu = new EntityInsertionAdapter<MainMenu>(__db) {
      @Override
      protected String createQuery() {
        // The id is stored as given, 0 included. OR REPLACE overwrites any existing row with that
        // id.
        return "INSERT OR REPLACE INTO `menu` (`id`,`title`,`iconUrl`,`oseq`,`iconId`,`employId`,`itemCnt`,`isAcceptable`,`roleCode`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MainMenu value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        stmt.bindLong(4, value.getOseq());
        stmt.bindLong(5, value.getIconId());
        stmt.bindLong(6, value.getEmployId());
        stmt.bindLong(7, value.getItemCnt());
        // SQLite has no boolean type, so isAcceptable is stored as 1 or 0.
        final int _tmp = value.isAcceptable() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        // A null result from the converter is bound as SQL NULL, not as a string.
        final String _tmp_1 = __converters.fromList(value.getRoleCode());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfMainMenu = new EntityDeletionOrUpdateAdapter<MainMenu>(__db) {
      @Override
      protected String createQuery() {
        // Only the id is bound, so a MainMenu whose other fields differ from the stored row still
        // deletes that row.
        return "DELETE FROM `menu` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MainMenu value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMainMenu = new EntityDeletionOrUpdateAdapter<MainMenu>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict throw, for example when id is set to a value
        // another row holds; the transaction is then not marked successful.
        return "UPDATE OR ABORT `menu` SET `id` = ?,`title` = ?,`iconUrl` = ?,`oseq` = ?,`iconId` = ?,`employId` = ?,`itemCnt` = ?,`isAcceptable` = ?,`roleCode` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MainMenu value) {
        stmt.bindLong(1, value.getId());
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getIconUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getIconUrl());
        }
        stmt.bindLong(4, value.getOseq());
        stmt.bindLong(5, value.getIconId());
        stmt.bindLong(6, value.getEmployId());
        stmt.bindLong(7, value.getItemCnt());
        final int _tmp = value.isAcceptable() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final String _tmp_1 = __converters.fromList(value.getRoleCode());
        if (_tmp_1 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_1);
        }
        // Parameter 10 is the WHERE key and equals parameter 1, so the row keeps its id. A
        // MainMenu with no stored row changes nothing.
        stmt.bindLong(10, value.getId());
      }
    };
    this.__preparedStmtOfClearTable = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of menu is removed.
        final String _query = "DELETE FROM menu";
        return _query;
      }
    };
  }

  @Override
  public void insert(final MainMenu mainMenu) {
    // Throws if the caller is already inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMainMenu.insert(mainMenu);
      // Reached only if the insert did not throw; otherwise endTransaction runs without success
      // and the write is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MainMenu> mainMenus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so a failure on any row rolls back every row in
      // it.
      __insertionAdapterOfMainMenu.insert(mainMenus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MainMenu mainMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() returns the affected row count, which is dropped here, so deleting a missing row
      // fails silently.
      __deletionAdapterOfMainMenu.handle(mainMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MainMenu mainMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMainMenu.handle(mainMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearTable() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired outside the transaction and released in the outer finally, so it
    // goes back for reuse even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearTable.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearTable.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MainMenu>> getAllMenu() {
    // Rows that share an oseq value come back in no guaranteed order.
    final String _sql = "SELECT * FROM menu ORDER BY oseq ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever the menu table is invalidated while the LiveData is observed;
    // false means it does not run inside a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"menu"}, false, new Callable<List<MainMenu>>() {
      @Override
      public List<MainMenu> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
          final int _cursorIndexOfOseq = CursorUtil.getColumnIndexOrThrow(_cursor, "oseq");
          final int _cursorIndexOfIconId = CursorUtil.getColumnIndexOrThrow(_cursor, "iconId");
          final int _cursorIndexOfEmployId = CursorUtil.getColumnIndexOrThrow(_cursor, "employId");
          final int _cursorIndexOfItemCnt = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCnt");
          final int _cursorIndexOfIsAcceptable = CursorUtil.getColumnIndexOrThrow(_cursor, "isAcceptable");
          final int _cursorIndexOfRoleCode = CursorUtil.getColumnIndexOrThrow(_cursor, "roleCode");
          // Sized to the row count up front; an empty table yields an empty list, not null.
          final List<MainMenu> _result = new ArrayList<MainMenu>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MainMenu _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpIconUrl;
            if (_cursor.isNull(_cursorIndexOfIconUrl)) {
              _tmpIconUrl = null;
            } else {
              _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
            }
            final int _tmpOseq;
            _tmpOseq = _cursor.getInt(_cursorIndexOfOseq);
            final int _tmpIconId;
            _tmpIconId = _cursor.getInt(_cursorIndexOfIconId);
            final int _tmpEmployId;
            _tmpEmployId = _cursor.getInt(_cursorIndexOfEmployId);
            final int _tmpItemCnt;
            _tmpItemCnt = _cursor.getInt(_cursorIndexOfItemCnt);
            final boolean _tmpIsAcceptable;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAcceptable);
            // Any nonzero stored value reads as true, so 1 and 2 both give true.
            _tmpIsAcceptable = _tmp != 0;
            final List<String> _tmpRoleCode;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfRoleCode)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfRoleCode);
            }
            // A NULL column is passed to the converter as null, and Converters.fromString decides
            // which list that becomes.
            _tmpRoleCode = __converters.fromString(_tmp_1);
            _item = new MainMenu(_tmpId,_tmpTitle,_tmpIconUrl,_tmpOseq,_tmpIconId,_tmpEmployId,_tmpItemCnt,_tmpIsAcceptable,_tmpRoleCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally, so the cursor is freed even when getColumnIndexOrThrow throws for a
          // missing column.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is finalized, because the LiveData may
        // rerun it many times.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // Empty because this DAO creates its own Converters, so none has to be supplied from outside.
    return Collections.emptyList();
  }
}
