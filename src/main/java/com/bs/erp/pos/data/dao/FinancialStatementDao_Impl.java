/*
 * Converts rows of the financial_statements table to FinancialStatementEntity objects and back,
 * and implements each FinancialStatementDao operation on one RoomDatabase. The constructor builds
 * five reusable SQL helpers that the write methods borrow: an insert adapter, delete and update
 * adapters keyed on id, and two shared statements for deleting a period and changing a status.
 * Each suspend method wraps its work in a Callable and passes it to CoroutinesRoom.execute. The
 * write methods run inside an explicit transaction that rolls back if anything throws, and the
 * read methods supply a CancellationSignal tied to the calling coroutine. The Flow methods give
 * their Callable to CoroutinesRoom.createFlow, which reruns it whenever the table changes, so
 * their query object has to live as long as the Flow does.
 */
package com.bs.erp.pos.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.bs.erp.pos.data.entity.FinancialStatementEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every helper used by the write methods is built once in the constructor and kept in a final
 * field, so each DAO instance reuses the same adapters and shared statements on every call. The
 * read methods build a fresh RoomSQLiteQuery each time because their parameters change from call
 * to call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FinancialStatementDao_Impl implements FinancialStatementDao {
  // The database that every helper is created against, every transaction begins on and every
  // cursor is opened from. createFlow also uses it to watch the table for changes, so writes made
  // through it are what wake up the Flow methods.
  private final RoomDatabase __db;

  // The single insert path. insert and insertAll both go through it, so its replace-on-conflict
  // policy applies equally to one entity and to a batch.
  private final EntityInsertionAdapter<FinancialStatementEntity> __insertionAdapterOfFinancialStatementEntity;

  // Deletes by primary key only. Whatever else the passed entity holds is ignored, so a stale copy
  // with the right id still removes the row.
  private final EntityDeletionOrUpdateAdapter<FinancialStatementEntity> __deletionAdapterOfFinancialStatementEntity;

  // Rewrites every column of the row whose id matches the entity. It backs update;
  // updateFinancialStatementStatus uses a separate statement that touches only status.
  private final EntityDeletionOrUpdateAdapter<FinancialStatementEntity> __updateAdapterOfFinancialStatementEntity;

  // A compiled DELETE for a whole period, shared between calls through acquire/release so repeated
  // deletes don't recompile the SQL.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFinancialStatementsByPeriod;

  // A compiled UPDATE that changes only the status column. It is cheaper than the full-row update
  // adapter and leaves every other column as stored.
  private final SharedSQLiteStatement __preparedStmtOfUpdateFinancialStatementStatus;

  // Only wires up the helpers. Each one overrides createQuery to supply its SQL, and the two
  // entity adapters also override bind to copy an entity into the placeholders. The SQL is asked
  // for when a helper first needs a statement, not during construction.
  public FinancialStatementDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFinancialStatementEntity = new EntityInsertionAdapter<FinancialStatementEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With OR REPLACE, a row that clashes on id (or on any other unique key the table has) is
        // deleted and the new row is written in its place, so inserting an existing id overwrites
        // that row instead of failing. nullif(?, 0) turns an id of 0 into NULL; for an integer
        // primary key, SQLite then assigns the next rowid. Example: an entity with id 0 gets a new
        // id, while one with id 7 replaces row 7 completely.
        return "INSERT OR REPLACE INTO `financial_statements` (`id`,`periodId`,`statementType`,`statementName`,`generatedDate`,`generatedAt`,`generatedBy`,`statementData`,`totalRevenue`,`totalExpenses`,`netIncome`,`totalAssets`,`totalLiabilities`,`totalEquity`,`year`,`month`,`shopId`,`status`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder n here fills the n-th ? of createQuery, so the nineteen indexes must follow
      // the column list exactly. Adding, removing or reordering a column means changing the SQL,
      // this method and the update adapter together.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FinancialStatementEntity entity) {
        // The raw id is bound as it is. The nullif in the SQL decides whether 0 means "assign a
        // new id", so this line never has to test for zero.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPeriodId());
        // Each nullable String is checked first and bound with bindNull when absent, because
        // Android's bindString rejects a null argument with an exception.
        if (entity.getStatementType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStatementType());
        }
        if (entity.getStatementName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStatementName());
        }
        // generatedDate is stored as text. The range and ordering queries later in this class
        // compare it as a string, so the format written here decides how those queries sort and
        // filter.
        if (entity.getGeneratedDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGeneratedDate());
        }
        // generatedAt is a primitive long, so it is always bound with its full 64-bit value and
        // can never be stored as NULL by this adapter.
        statement.bindLong(6, entity.getGeneratedAt());
        // generatedBy is an Integer. A null value is stored as SQL NULL, which stays distinct from
        // 0, and a present value is unboxed and widened to long for bindLong.
        if (entity.getGeneratedBy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getGeneratedBy());
        }
        // statementData is bound as a single text value. The adapter stores whatever string it is
        // given and never parses or validates it.
        if (entity.getStatementData() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStatementData());
        }
        // All six amounts are primitive doubles, bound as REAL with no null case. No relation
        // between them (for example revenue minus expenses equalling net income) is checked here;
        // each value is stored exactly as the entity holds it.
        statement.bindDouble(9, entity.getTotalRevenue());
        statement.bindDouble(10, entity.getTotalExpenses());
        statement.bindDouble(11, entity.getNetIncome());
        statement.bindDouble(12, entity.getTotalAssets());
        statement.bindDouble(13, entity.getTotalLiabilities());
        statement.bindDouble(14, entity.getTotalEquity());
        // year and month are plain ints with no range check. A month of 0 or 13 is stored just as
        // given, and the year lookup later matches it exactly.
        statement.bindLong(15, entity.getYear());
        statement.bindLong(16, entity.getMonth());
        // shopId follows the same nullable-Integer pattern as generatedBy, so a statement without
        // a shop keeps NULL rather than 0.
        if (entity.getShopId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getShopId());
        }
        // A null status is stored as NULL. Such rows are later unreachable through the status
        // lookup, because an equality test against NULL never matches.
        if (entity.getStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getStatus());
        }
        // notes fills placeholder 19, the last one, which matches the nineteen columns named in
        // the INSERT.
        if (entity.getNotes() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getNotes());
        }
      }
    };
    // handle() compiles this DELETE once and runs it for the entity it is given. It returns the
    // number of rows removed, but this class's delete method does not use that number.
    this.__deletionAdapterOfFinancialStatementEntity = new EntityDeletionOrUpdateAdapter<FinancialStatementEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The WHERE uses the key alone. If no row has that id, zero rows are removed and no error
        // is raised.
        return "DELETE FROM `financial_statements` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FinancialStatementEntity entity) {
        // getId is the only value read from the entity, so the entity's other fields are never
        // touched.
        statement.bindLong(1, entity.getId());
      }
    };
    // Paired with update(). Unlike the insert adapter it never creates a row: if the id is absent,
    // zero rows change.
    this.__updateAdapterOfFinancialStatementEntity = new EntityDeletionOrUpdateAdapter<FinancialStatementEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw. Inside update's
        // transaction that exception skips setTransactionSuccessful, so nothing is committed. The
        // SET list writes id as well, but since the WHERE id is bound from the same getter, the
        // key ends up unchanged.
        return "UPDATE OR ABORT `financial_statements` SET `id` = ?,`periodId` = ?,`statementType` = ?,`statementName` = ?,`generatedDate` = ?,`generatedAt` = ?,`generatedBy` = ?,`statementData` = ?,`totalRevenue` = ?,`totalExpenses` = ?,`netIncome` = ?,`totalAssets` = ?,`totalLiabilities` = ?,`totalEquity` = ?,`year` = ?,`month` = ?,`shopId` = ?,`status` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FinancialStatementEntity entity) {
        // Positions 1 to 19 repeat the insert binding exactly, including the null checks, so an
        // entity round-trips the same way through either adapter.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getPeriodId());
        if (entity.getStatementType() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getStatementType());
        }
        if (entity.getStatementName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getStatementName());
        }
        if (entity.getGeneratedDate() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getGeneratedDate());
        }
        // generatedAt has no null branch here either, so an update always overwrites it with the
        // entity's value, including 0.
        statement.bindLong(6, entity.getGeneratedAt());
        if (entity.getGeneratedBy() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getGeneratedBy());
        }
        if (entity.getStatementData() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getStatementData());
        }
        // Every amount is overwritten on update. A caller changing only one total must first load
        // the row, or it will write the defaults of the other totals over the stored ones.
        statement.bindDouble(9, entity.getTotalRevenue());
        statement.bindDouble(10, entity.getTotalExpenses());
        statement.bindDouble(11, entity.getNetIncome());
        statement.bindDouble(12, entity.getTotalAssets());
        statement.bindDouble(13, entity.getTotalLiabilities());
        statement.bindDouble(14, entity.getTotalEquity());
        statement.bindLong(15, entity.getYear());
        statement.bindLong(16, entity.getMonth());
        // A null shopId in the entity clears any stored shop to NULL, since a full-row update has
        // no way of saying "keep this column".
        if (entity.getShopId() == null) {
          statement.bindNull(17);
        } else {
          statement.bindLong(17, entity.getShopId());
        }
        if (entity.getStatus() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getStatus());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getNotes());
        }
        // The twentieth placeholder is the WHERE id, bound from the same getId as position 1.
        // Example: an entity with id 12 runs SET id = 12 ... WHERE id = 12, so this adapter can
        // never move a row to a new key.
        statement.bindLong(20, entity.getId());
      }
    };
    // Its single placeholder is bound per call in deleteFinancialStatementsByPeriod; the SQL text
    // never changes.
    this.__preparedStmtOfDeleteFinancialStatementsByPeriod = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of the period at once, however many there are, including none.
        final String _query = "DELETE FROM financial_statements WHERE periodId = ?";
        return _query;
      }
    };
    // The SQL puts status first and id second, so status is bound at index 1 and the id at index
    // 2.
    this.__preparedStmtOfUpdateFinancialStatementStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the status column is written. Totals, notes and the rest keep their stored values,
        // unlike a full update through the update adapter.
        final String _query = "UPDATE financial_statements SET status = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // The callback receives the row's id once the transaction commits. The true flag tells
  // CoroutinesRoom this Callable writes, and the explicit begin/end below wraps the single insert
  // so that a failure leaves no partial state.
  @Override
  public Object insert(final FinancialStatementEntity statement,
      final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // insertAndReturnId gives back the rowid of the row just written. Example: an entity
          // with id 0 returns the id SQLite assigned, and one with id 7 that replaced row 7
          // returns 7.
          final Long _result = __insertionAdapterOfFinancialStatementEntity.insertAndReturnId(statement);
          // The transaction is marked successful before returning, so the endTransaction in
          // finally commits it. If the insert throws, this line is skipped and endTransaction
          // rolls back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Always runs, on success and on exception alike, so the transaction begun above is
          // never left open.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // The whole list is written in one transaction: either every entity commits or, if any insert
  // throws, none of them do. An empty list begins and commits a transaction that writes nothing.
  @Override
  public Object insertAll(final List<FinancialStatementEntity> statements,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the same compiled INSERT once per entity in list order. Because of OR REPLACE,
          // two entities in the list with the same non-zero id leave only the later one stored.
          __insertionAdapterOfFinancialStatementEntity.insert(statements);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the entity's row by id inside a transaction. It finishes normally whether or not the
  // row existed.
  @Override
  public Object delete(final FinancialStatementEntity statement,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of removed rows that handle returns is dropped, so callers can't tell a
          // delete that removed a row from one that found nothing.
          __deletionAdapterOfFinancialStatementEntity.handle(statement);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row with every field of the entity. Entities whose id is not in the
  // table are silently left unsaved.
  @Override
  public Object update(final FinancialStatementEntity statement,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A constraint failure throws out of handle before setTransactionSuccessful runs, so the
          // finally block rolls the change back.
          __updateAdapterOfFinancialStatementEntity.handle(statement);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every statement whose periodId matches. It takes a plain id, so there is no need to
  // load entities first as delete() requires.
  @Override
  public Object deleteFinancialStatementsByPeriod(final int periodId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired and bound before the transaction begins. It must reach
        // release in the outer finally on every path; if it stays held, later acquire calls
        // compile a fresh statement instead of reusing it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFinancialStatementsByPeriod.acquire();
        int _argIndex = 1;
        // The int period id is widened to long for binding; negative or unknown ids simply match
        // no rows.
        _stmt.bindLong(_argIndex, periodId);
        try {
          // The transaction sits inside the try whose finally releases the statement, so a failing
          // delete both rolls back and still returns the statement for reuse.
          __db.beginTransaction();
          try {
            // The number of rows removed is returned by executeUpdateDelete but discarded, so
            // deleting an empty period is not distinguished from deleting a full one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFinancialStatementsByPeriod.release(_stmt);
        }
      }
    }, $completion);
  }

  // Changes one row's status without loading or rewriting the entity, inside its own transaction,
  // with the same acquire/release discipline as the period delete.
  @Override
  public Object updateFinancialStatementStatus(final int statementId, final String status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFinancialStatementStatus.acquire();
        int _argIndex = 1;
        // A null status is bound as NULL, which clears the stored status rather than leaving it
        // unchanged.
        if (status == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, status);
        }
        // The id goes into the second placeholder, matching the order status = ? then id = ? in
        // the SQL. Swapping these indexes would write the id into status.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, statementId);
        try {
          __db.beginTransaction();
          try {
            // If no row has statementId, zero rows change and the call still completes without
            // error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing after endTransaction returns the statement to the shared slot whether the
          // update committed or rolled back.
          __preparedStmtOfUpdateFinancialStatementStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads the whole table once, newest first, as a list; an empty table gives an empty list.
  @Override
  public Object getAllFinancialStatements(
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    // Rows are sorted by generatedDate descending as text, and generatedAt descending breaks ties
    // within the same date. SQLite treats NULL as lower than any value, so rows with no
    // generatedDate come last. Example: two rows with equal dates and generatedAt 200 and 100 come
    // out 200 first.
    final String _sql = "SELECT * FROM financial_statements ORDER BY generatedDate DESC, generatedAt DESC";
    // The query object is taken from Room's pool with room for zero arguments. It has to be
    // released exactly once, which the finally below does after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // CoroutinesRoom.execute cancels this signal when the calling coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this Callable as a read that needs no transaction, unlike the write methods
    // above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        // The cursor is used directly rather than copied, which is why it has to stay open until
        // mapping ends and then be closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so each row only does
          // index reads. getColumnIndexOrThrow throws IllegalArgumentException if the table lacks
          // one of these columns; because the query is SELECT *, the order of the table's columns
          // does not matter.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is sized with the cursor's row count up front, so it never needs to grow.
          // With zero rows the method returns an empty list, never null.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits each row exactly once and
          // skips the body entirely when there are none.
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            // id and periodId are primitive ints in the entity and are read without a null check.
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            // Each nullable column is tested with isNull first, so SQL NULL becomes Java null
            // instead of whatever the cursor would return for a missing value.
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            // generatedAt is read with getLong, so values beyond the int range survive intact.
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            // generatedBy is kept as an Integer so that a NULL creator stays null rather than
            // turning into 0.
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            // The six amounts are read as doubles with no null check, matching the adapters, which
            // always bind them.
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            // year and month come back as stored, unchecked, exactly as the adapters wrote them.
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            // The constructor is positional: the nineteen values must stay in the column order
            // used everywhere else in this class. Swapping two arguments of the same type, such as
            // two doubles, would compile and silently misplace a total.
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          // The list keeps the SQL ORDER BY order, since rows are appended in cursor order.
          return _result;
        } finally {
          // The cursor is closed before the pooled query is released, and both happen in finally,
          // so an exception during a column lookup still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a cold Flow immediately without touching the database. Collecting it runs the query,
  // and every later write that invalidates financial_statements through this database makes it
  // emit a fresh full list; for example, an insert through this DAO triggers a new emission.
  @Override
  public Flow<List<FinancialStatementEntity>> getAllFinancialStatementsFlow() {
    // Same SQL and ordering as getAllFinancialStatements, so the one-shot and observed lists agree
    // row for row.
    final String _sql = "SELECT * FROM financial_statements ORDER BY generatedDate DESC, generatedAt DESC";
    // The query is acquired once, when the Flow is built, and reused by every rerun of the
    // Callable. That is why call() below does not release it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array lists what createFlow watches. Only changes to financial_statements trigger
    // a rerun, and false means each run is a plain read outside a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"financial_statements"}, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        // A new cursor is opened on each rerun from the same query object, so every emission
        // reflects the table as it stands at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Each emission is a new list built from scratch, so collectors never see an earlier
          // list change.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object stays with the Callable for the next
          // rerun.
          _cursor.close();
        }
      }

      // The query object returns to the pool only when this Callable is garbage-collected, after
      // the Flow and its collectors are no longer referenced, so the timing of the release depends
      // on garbage collection.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Suspends and returns the entity with the given id, or null when there is none.
  @Override
  public Object getFinancialStatementById(final int statementId,
      final Continuation<? super FinancialStatementEntity> $completion) {
    final String _sql = "SELECT * FROM financial_statements WHERE id = ?";
    // The pooled query has one argument slot, and the id is bound now, at call time, before the
    // Callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, statementId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The Callable is marked Nullable because an unknown id yields null, not an exception.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FinancialStatementEntity>() {
      @Override
      @Nullable
      public FinancialStatementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final FinancialStatementEntity _result;
          // moveToFirst returns false on an empty cursor, which leads to the null branch. When a
          // row exists, only that first row is mapped.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            // The single entity is built with the same positional argument order as in the list
            // queries.
            _result = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
          } else {
            // A missing id is reported as null, so callers must check for null before use.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists all statements of one period, newest generatedAt first; a period with none gives an
  // empty list.
  @Override
  public Object getFinancialStatementsByPeriod(final int periodId,
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    // Unlike the table-wide query, this one orders by generatedAt alone and ignores generatedDate.
    // Example: generatedAt values 300, 100 and 200 come back as 300, 200, 100.
    final String _sql = "SELECT * FROM financial_statements WHERE periodId = ? ORDER BY generatedAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // periodId is bound before the Callable runs, so the value used is the one passed in at call
    // time.
    _statement.bindLong(_argIndex, periodId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is presized to the number of rows in this period.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released after the cursor closes, on success and on failure alike.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Watches one period's statements. The periodId is fixed when the Flow is built, so observing a
  // different period needs a new Flow.
  @Override
  public Flow<List<FinancialStatementEntity>> getFinancialStatementsByPeriodFlow(final int periodId) {
    final String _sql = "SELECT * FROM financial_statements WHERE periodId = ? ORDER BY generatedAt DESC";
    // Acquired once with one argument slot and bound immediately. Every rerun reuses this binding.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, periodId);
    // Any change to financial_statements reruns this query, including changes to other periods,
    // and each rerun emits the filtered list again.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"financial_statements"}, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Each rerun builds a new list sized to the period's current row count.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor closes after every emission, but the statement is kept for the next table
          // change.
          _cursor.close();
        }
      }

      // As in the other Flow methods, the pooled query is returned only when this Callable is
      // collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the statements whose type equals the argument, ordered by generatedDate descending.
  // Rows with equal dates come in no defined order, because there is no second sort key.
  @Override
  public Object getFinancialStatementsByType(final String statementType,
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    final String _sql = "SELECT * FROM financial_statements WHERE statementType = ? ORDER BY generatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type is bound as NULL. In SQL, statementType = NULL is never true, so a null argument
    // always returns an empty list, even if some rows have a NULL type.
    if (statementType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, statementType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A read outside any transaction, with the coroutine's cancellation signal handed to
    // CoroutinesRoom.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The capacity comes from the row count of this filtered query, which is zero for an
          // unknown type.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query goes back after the cursor is closed, whether mapping succeeded or
          // not.
          _statement.release();
        }
      }
    }, $completion);
  }

  // The observed form of the type lookup. Its type argument is fixed when the Flow is created, and
  // it emits again after every write to the table.
  @Override
  public Flow<List<FinancialStatementEntity>> getFinancialStatementsByTypeFlow(
      final String statementType) {
    final String _sql = "SELECT * FROM financial_statements WHERE statementType = ? ORDER BY generatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The same rule applies as in the one-shot version: a null type can never match, so the Flow
    // keeps emitting empty lists.
    if (statementType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, statementType);
    }
    // financial_statements is the only table observed, so each rerun is triggered by writes to
    // that table alone.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"financial_statements"}, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object stays alive for later emissions.
          _cursor.close();
        }
      }

      // Releases the shared query when the Callable is garbage-collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Finds one statement for a period and type pair, returning null when none exists.
  @Override
  public Object getFinancialStatementByPeriodAndType(final int periodId, final String statementType,
      final Continuation<? super FinancialStatementEntity> $completion) {
    // LIMIT 1 has no ORDER BY, so when several rows share this period and type, SQL does not
    // specify which one is returned.
    final String _sql = "SELECT * FROM financial_statements WHERE periodId = ? AND statementType = ? LIMIT 1";
    // Two argument slots: the period is bound first and the type second, in the order of their ?
    // marks.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, periodId);
    _argIndex = 2;
    // A null type makes the AND condition never true, so the result is null for any period.
    if (statementType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, statementType);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FinancialStatementEntity>() {
      @Override
      @Nullable
      public FinancialStatementEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final FinancialStatementEntity _result;
          // Because of LIMIT 1, the cursor holds at most one row, and an empty cursor leads to
          // null.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _result = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
          } else {
            // No match for the pair gives null here rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the statements carrying one status value, newest generatedDate first.
  @Override
  public Object getFinancialStatementsByStatus(final String status,
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    final String _sql = "SELECT * FROM financial_statements WHERE status = ? ORDER BY generatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binding NULL makes status = NULL false for every row, so rows whose status is NULL can never
    // be found through this method.
    if (status == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, status);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is sized to the number of rows with this status.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released in finally after the cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every statement whose year equals the argument, across all months and periods, newest
  // generatedDate first.
  @Override
  public Object getFinancialStatementsByYear(final int year,
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    // An exact match on the stored int. Example: year 5 matches only rows stored with 5, and month
    // plays no part in the filter.
    final String _sql = "SELECT * FROM financial_statements WHERE year = ? ORDER BY generatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The year is widened to long for binding; no range check happens.
    _statement.bindLong(_argIndex, year);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // An empty list comes back when no row has that year.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns statements whose generatedDate lies between the two bounds, inclusive at both ends,
  // newest first.
  @Override
  public Object getFinancialStatementsByDateRange(final String startDate, final String endDate,
      final Continuation<? super List<FinancialStatementEntity>> $completion) {
    // The bounds are compared as text, character by character. Example: "10" sorts before "9", so
    // the range works in date order only when the stored strings use fixed-width fields with the
    // largest unit first. A row equal to either bound is included.
    final String _sql = "SELECT * FROM financial_statements WHERE generatedDate >= ? AND generatedDate <= ? ORDER BY generatedDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null bound makes its comparison NULL and therefore not true, so if either bound is null
    // the result is an empty list.
    if (startDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, startDate);
    }
    // The end bound goes into the second slot, matching the <= condition.
    _argIndex = 2;
    if (endDate == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, endDate);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FinancialStatementEntity>>() {
      @Override
      @NonNull
      public List<FinancialStatementEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPeriodId = CursorUtil.getColumnIndexOrThrow(_cursor, "periodId");
          final int _cursorIndexOfStatementType = CursorUtil.getColumnIndexOrThrow(_cursor, "statementType");
          final int _cursorIndexOfStatementName = CursorUtil.getColumnIndexOrThrow(_cursor, "statementName");
          final int _cursorIndexOfGeneratedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedDate");
          final int _cursorIndexOfGeneratedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedAt");
          final int _cursorIndexOfGeneratedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "generatedBy");
          final int _cursorIndexOfStatementData = CursorUtil.getColumnIndexOrThrow(_cursor, "statementData");
          final int _cursorIndexOfTotalRevenue = CursorUtil.getColumnIndexOrThrow(_cursor, "totalRevenue");
          final int _cursorIndexOfTotalExpenses = CursorUtil.getColumnIndexOrThrow(_cursor, "totalExpenses");
          final int _cursorIndexOfNetIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "netIncome");
          final int _cursorIndexOfTotalAssets = CursorUtil.getColumnIndexOrThrow(_cursor, "totalAssets");
          final int _cursorIndexOfTotalLiabilities = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLiabilities");
          final int _cursorIndexOfTotalEquity = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEquity");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfShopId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is sized to the number of rows inside the range.
          final List<FinancialStatementEntity> _result = new ArrayList<FinancialStatementEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FinancialStatementEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpPeriodId;
            _tmpPeriodId = _cursor.getInt(_cursorIndexOfPeriodId);
            final String _tmpStatementType;
            if (_cursor.isNull(_cursorIndexOfStatementType)) {
              _tmpStatementType = null;
            } else {
              _tmpStatementType = _cursor.getString(_cursorIndexOfStatementType);
            }
            final String _tmpStatementName;
            if (_cursor.isNull(_cursorIndexOfStatementName)) {
              _tmpStatementName = null;
            } else {
              _tmpStatementName = _cursor.getString(_cursorIndexOfStatementName);
            }
            final String _tmpGeneratedDate;
            if (_cursor.isNull(_cursorIndexOfGeneratedDate)) {
              _tmpGeneratedDate = null;
            } else {
              _tmpGeneratedDate = _cursor.getString(_cursorIndexOfGeneratedDate);
            }
            final long _tmpGeneratedAt;
            _tmpGeneratedAt = _cursor.getLong(_cursorIndexOfGeneratedAt);
            final Integer _tmpGeneratedBy;
            if (_cursor.isNull(_cursorIndexOfGeneratedBy)) {
              _tmpGeneratedBy = null;
            } else {
              _tmpGeneratedBy = _cursor.getInt(_cursorIndexOfGeneratedBy);
            }
            final String _tmpStatementData;
            if (_cursor.isNull(_cursorIndexOfStatementData)) {
              _tmpStatementData = null;
            } else {
              _tmpStatementData = _cursor.getString(_cursorIndexOfStatementData);
            }
            final double _tmpTotalRevenue;
            _tmpTotalRevenue = _cursor.getDouble(_cursorIndexOfTotalRevenue);
            final double _tmpTotalExpenses;
            _tmpTotalExpenses = _cursor.getDouble(_cursorIndexOfTotalExpenses);
            final double _tmpNetIncome;
            _tmpNetIncome = _cursor.getDouble(_cursorIndexOfNetIncome);
            final double _tmpTotalAssets;
            _tmpTotalAssets = _cursor.getDouble(_cursorIndexOfTotalAssets);
            final double _tmpTotalLiabilities;
            _tmpTotalLiabilities = _cursor.getDouble(_cursorIndexOfTotalLiabilities);
            final double _tmpTotalEquity;
            _tmpTotalEquity = _cursor.getDouble(_cursorIndexOfTotalEquity);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final Integer _tmpShopId;
            if (_cursor.isNull(_cursorIndexOfShopId)) {
              _tmpShopId = null;
            } else {
              _tmpShopId = _cursor.getInt(_cursorIndexOfShopId);
            }
            final String _tmpStatus;
            if (_cursor.isNull(_cursorIndexOfStatus)) {
              _tmpStatus = null;
            } else {
              _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            _item = new FinancialStatementEntity(_tmpId,_tmpPeriodId,_tmpStatementType,_tmpStatementName,_tmpGeneratedDate,_tmpGeneratedAt,_tmpGeneratedBy,_tmpStatementData,_tmpTotalRevenue,_tmpTotalExpenses,_tmpNetIncome,_tmpTotalAssets,_tmpTotalLiabilities,_tmpTotalEquity,_tmpYear,_tmpMonth,_tmpShopId,_tmpStatus,_tmpNotes);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is released after the cursor closes, even if mapping throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts the statements of a period without loading them.
  @Override
  public Object getFinancialStatementsCountByPeriod(final int periodId,
      final Continuation<? super Integer> $completion) {
    // COUNT(*) with no GROUP BY always yields exactly one row, so a period with no statements
    // returns 0, not null.
    final String _sql = "SELECT COUNT(*) FROM financial_statements WHERE periodId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, periodId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The single count row is expected here; the null branches cover only a cursor with no
          // row or a NULL value.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The count is read by position 0, because the result has only the one unnamed column.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The pooled query is returned in finally after the cursor closes.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Every column maps to a type that binds directly (String, int, long, double or Integer), so no
  // type converter classes are needed and the list is empty.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
