/*
 * Stores and reads ImageEntity rows in the images table through Room, keeping an isSynced flag so
 * that images awaiting upload can be listed and later marked done. The constructor builds one
 * insert adapter, one delete adapter, one update adapter and two shared statements for this
 * database. Each write method borrows one of these, binds entity fields in column order, and
 * commits. The three read methods run a SELECT, look up columns by name and build one ImageEntity
 * per row. The flag links them: inserts store whatever isSynced the entity holds,
 * getUnsyncedImages returns rows where it is 0, and markImageAsSynced sets it to 1 for one id,
 * after which that row no longer appears in getUnsyncedImages.
 */
package com.bs.erp.common.imageSaveToServer.repo;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bs.erp.common.imageSaveToServer.entities.ImageEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the images table. Every write runs inside its own transaction, and every read closes
 * its cursor and releases its query in finally blocks, even when mapping throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageDao_Impl implements ImageDao {
  // The database that every adapter and statement is bound to. Each method calls
  // assertNotSuspendingTransaction on it before doing any work.
  private final RoomDatabase __db;

  // Writes with INSERT OR REPLACE, so inserting an entity whose id already exists overwrites that
  // row instead of failing.
  private final EntityInsertionAdapter<ImageEntity> __insertionAdapterOfImageEntity;

  private final EntityDeletionOrUpdateAdapter<ImageEntity> __deletionAdapterOfImageEntity;

  private final EntityDeletionOrUpdateAdapter<ImageEntity> __updateAdapterOfImageEntity;

  // Each SharedSQLiteStatement reuses one compiled statement. Every acquire must be matched by a
  // release, which markImageAsSynced and deleteAllImages do in their outer finally blocks.
  private final SharedSQLiteStatement __preparedStmtOfMarkImageAsSynced;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllImages;

  public ImageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageEntity = new EntityInsertionAdapter<ImageEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so the database generates a new key. A nonzero
        // id is kept as given. Example: an entity with id 0 gets a fresh id, while inserting id 7
        // again replaces row 7.
        return "INSERT OR REPLACE INTO `images` (`id`,`imageName`,`folderName`,`imagePath`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        // Binding positions 1 to 5 must match the column list in createQuery. Reordering either
        // one without the other stores fields in the wrong columns.
        stmt.bindLong(1, value.getId());
        // Each nullable text field is checked first and bound as SQL NULL when absent, so
        // bindString is only ever given a non-null value.
        if (value.getImageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderName());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        // isSynced is stored as an integer: 0 means not yet uploaded, and markImageAsSynced
        // writes 1.
        stmt.bindLong(5, value.isSynced());
      }
    };
    this.__deletionAdapterOfImageEntity = new EntityDeletionOrUpdateAdapter<ImageEntity>(__db) {
      @Override
      protected String createQuery() {
        // Matches on id alone; the entity's other fields are ignored. An id with no matching row
        // deletes nothing and raises no error.
        return "DELETE FROM `images` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfImageEntity = new EntityDeletionOrUpdateAdapter<ImageEntity>(__db) {
      @Override
      protected String createQuery() {
        // The id is bound twice: position 1 sets its value and position 6 selects the row. Both
        // come from getId, so the key never changes. OR ABORT makes a constraint failure throw,
        // and an id with no row updates nothing.
        return "UPDATE OR ABORT `images` SET `id` = ?,`imageName` = ?,`folderName` = ?,`imagePath` = ?,`isSynced` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ImageEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getImageName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImageName());
        }
        if (value.getFolderName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFolderName());
        }
        if (value.getImagePath() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImagePath());
        }
        stmt.bindLong(5, value.isSynced());
        stmt.bindLong(6, value.getId());
      }
    };
    this.__preparedStmtOfMarkImageAsSynced = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Touches only the flag, so the name, folder and path of the row stay as they were.
        final String query = "UPDATE images SET isSynced = 1 WHERE id = ?";
        return query;
      }
    };
    this.__preparedStmtOfDeleteAllImages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties the whole table, synced and unsynced rows alike.
        final String query = "DELETE FROM images";
        return query;
      }
    };
  }

  @Override
  public long insertImage(final ImageEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id the database assigned, which is how a caller learns the generated key
      // of an entity inserted with id 0.
      long _result = __insertionAdapterOfImageEntity.insertAndReturnId(image);
      // Marking success before endTransaction makes it commit. If the adapter throws, this line is
      // skipped and endTransaction in the finally block rolls the work back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertImages(final List<ImageEntity> images) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All entities are written in one transaction, so a failure on any one rolls back the whole
      // list. An empty list commits nothing.
      __insertionAdapterOfImageEntity.insert(images);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteImage(final ImageEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows that handle returns is discarded, so a caller cannot tell
      // whether anything was removed.
      __deletionAdapterOfImageEntity.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateImage(final ImageEntity image) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, the affected-row count is discarded, so updating an unknown id is
      // indistinguishable from success.
      __updateAdapterOfImageEntity.handle(image);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void markImageAsSynced(final long id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. An id with no row updates zero rows and raises
    // nothing.
    final SupportSQLiteStatement _stmt = __preparedStmtOfMarkImageAsSynced.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfMarkImageAsSynced.release(_stmt);
    }
  }

  @Override
  public void deleteAllImages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllImages.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row inside a transaction, so a failure leaves the table unchanged rather
        // than partly emptied.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAllImages.release(_stmt);
    }
  }

  @Override
  public List<ImageEntity> getAllImages() {
    final String _sql = "SELECT * FROM images";
    // Takes a pooled query object sized for zero arguments. It goes back to the pool in the
    // finally block once the rows are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor not to be copied, and null supplies no cancellation signal, so the
    // query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so the order of columns in the table does not matter. A missing
      // column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      // The list is sized from the row count, so an empty table returns an empty list, never null.
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpFolderName;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final long _tmpIsSynced;
        // isSynced is read as a raw long with no conversion, so whatever number is stored comes
        // back unchanged.
        _tmpIsSynced = _cursor.getLong(_cursorIndexOfIsSynced);
        // Constructor arguments follow the order id, name, folder, path, flag, which is the same
        // order the insert adapter binds them.
        _item = new ImageEntity(_tmpId,_tmpImageName,_tmpFolderName,_tmpImagePath,_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageEntity> getImagesByFolder(final String folderName) {
    final String _sql = "SELECT * FROM images WHERE folderName = ?";
    // Pooled query sized for the one folderName argument bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null folderName binds NULL, and folderName = NULL is never true in SQL. So null returns
    // an empty list, not the images that have no folder.
    if (folderName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, folderName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpFolderName;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final long _tmpIsSynced;
        _tmpIsSynced = _cursor.getLong(_cursorIndexOfIsSynced);
        _item = new ImageEntity(_tmpId,_tmpImageName,_tmpFolderName,_tmpImagePath,_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImageEntity> getUnsyncedImages() {
    // Only rows holding exactly 0 qualify. A row with any other value, such as the 1 written by
    // markImageAsSynced, is left out.
    final String _sql = "SELECT * FROM images WHERE isSynced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfImageName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageName");
      final int _cursorIndexOfFolderName = CursorUtil.getColumnIndexOrThrow(_cursor, "folderName");
      final int _cursorIndexOfImagePath = CursorUtil.getColumnIndexOrThrow(_cursor, "imagePath");
      final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
      final List<ImageEntity> _result = new ArrayList<ImageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageEntity _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpImageName;
        if (_cursor.isNull(_cursorIndexOfImageName)) {
          _tmpImageName = null;
        } else {
          _tmpImageName = _cursor.getString(_cursorIndexOfImageName);
        }
        final String _tmpFolderName;
        if (_cursor.isNull(_cursorIndexOfFolderName)) {
          _tmpFolderName = null;
        } else {
          _tmpFolderName = _cursor.getString(_cursorIndexOfFolderName);
        }
        final String _tmpImagePath;
        if (_cursor.isNull(_cursorIndexOfImagePath)) {
          _tmpImagePath = null;
        } else {
          _tmpImagePath = _cursor.getString(_cursorIndexOfImagePath);
        }
        final long _tmpIsSynced;
        _tmpIsSynced = _cursor.getLong(_cursorIndexOfIsSynced);
        _item = new ImageEntity(_tmpId,_tmpImageName,_tmpFolderName,_tmpImagePath,_tmpIsSynced);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because no TypeConverter is needed: every ImageEntity field maps directly to a long or a
  // text column.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
