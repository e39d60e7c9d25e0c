/*
 * Stores and reads product cost component rows in the product_cost_components SQLite table through
 * Room, implementing ProductCostComponentDao. Writes go through an INSERT OR REPLACE adapter, an
 * UPDATE adapter keyed by id, and two shared one-parameter statements for hard delete and soft
 * deactivation, each run inside its own explicit transaction. Reads build a RoomSQLiteQuery, hand
 * a Callable to CoroutinesRoom, and copy each cursor row field by field into a new
 * ProductCostComponentEntity, using the same 28-column order that the binders write. One read is
 * exposed as a Flow that re-runs whenever the table changes. Every instance method works against
 * the single RoomDatabase passed to the constructor.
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

import com.bs.erp.pos.data.entity.ProductCostComponentEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Each suspend method takes a Continuation and returns Object, which is how a Kotlin suspend
 * function appears from Java. The method builds a Callable, gives it to CoroutinesRoom, and the
 * caller resumes with the Callable's result once the SQL has run.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductCostComponentDao_Impl implements ProductCostComponentDao {
  // Every statement, transaction and query in this class runs against this database. It also
  // provides the invalidation tracking that re-runs the Flow query.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE SQL and the binder that writes a whole entity. insert and
  // insertAll both use it, and each wraps the use in a transaction.
  private final EntityInsertionAdapter<ProductCostComponentEntity> __insertionAdapterOfProductCostComponentEntity;

  // Holds the UPDATE that rewrites all 28 columns of the row whose id equals the entity's id. Only
  // update uses it.
  private final EntityDeletionOrUpdateAdapter<ProductCostComponentEntity> __updateAdapterOfProductCostComponentEntity;

  // Reusable compiled DELETE keyed by id. deleteById acquires it, binds the id, runs it and
  // releases it so that later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable compiled soft delete that sets isActive to 0 for one id and keeps the row. deactivate
  // acquires it, runs it and releases it.
  private final SharedSQLiteStatement __preparedStmtOfDeactivate;

  // Creates the four statement holders up front. Each one only supplies SQL text and binding
  // logic, and a real statement is prepared from that text when it is first acquired, so building
  // the DAO runs no SQL.
  public ProductCostComponentDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductCostComponentEntity = new EntityInsertionAdapter<ProductCostComponentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column order here fixes the parameter positions that bind uses below: id is 1,
        // productId is 2, and so on up to synced at 28. nullif(?, 0) turns an id of 0 into NULL,
        // so a new entity with id 0 does not claim key 0, and SQLite can assign a key when id is
        // the integer primary key. A nonzero id is kept as given. OR REPLACE means a row that
        // conflicts on a unique key, such as an existing id, is deleted and replaced by the new
        // values instead of failing.
        return "INSERT OR REPLACE INTO `product_cost_components` (`id`,`productId`,`poId`,`mrrId`,`baseCostPrice`,`freightCost`,`handlingCost`,`customsDuty`,`insuranceCost`,`vehicleFuelCost`,`deliveryManCost`,`marketingCost`,`packagingCost`,`storageCost`,`utilitiesCost`,`administrativeCost`,`otherOperationalCost`,`totalDirectCost`,`totalIndirectCost`,`totalCostPrice`,`allocationMethod`,`quantity`,`unitCost`,`costDate`,`calculatedBy`,`notes`,`isActive`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductCostComponentEntity entity) {
        // These positions must stay in step with the column list above. Shifting one index would
        // write every later value into the wrong column with no error, because positions 5 to 20
        // all take doubles.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductId());
        // Nullable Long columns get an explicit NULL when the getter returns null. Unboxing a null
        // Long into bindLong would throw, so the check must come before the bind.
        if (entity.getPoId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getPoId());
        }
        if (entity.getMrrId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getMrrId());
        }
        // Positions 5 through 20 are the sixteen cost fields, bound directly from doubles. Totals
        // such as totalDirectCost, totalIndirectCost and totalCostPrice are stored as the entity
        // holds them and are not recomputed from the parts here.
        statement.bindDouble(5, entity.getBaseCostPrice());
        statement.bindDouble(6, entity.getFreightCost());
        statement.bindDouble(7, entity.getHandlingCost());
        statement.bindDouble(8, entity.getCustomsDuty());
        statement.bindDouble(9, entity.getInsuranceCost());
        statement.bindDouble(10, entity.getVehicleFuelCost());
        statement.bindDouble(11, entity.getDeliveryManCost());
        statement.bindDouble(12, entity.getMarketingCost());
        statement.bindDouble(13, entity.getPackagingCost());
        statement.bindDouble(14, entity.getStorageCost());
        statement.bindDouble(15, entity.getUtilitiesCost());
        statement.bindDouble(16, entity.getAdministrativeCost());
        statement.bindDouble(17, entity.getOtherOperationalCost());
        statement.bindDouble(18, entity.getTotalDirectCost());
        statement.bindDouble(19, entity.getTotalIndirectCost());
        statement.bindDouble(20, entity.getTotalCostPrice());
        // The text columns allocationMethod, costDate and notes follow the same null-or-value
        // pattern as the nullable ids.
        if (entity.getAllocationMethod() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAllocationMethod());
        }
        // quantity goes to position 22 and unitCost to 23 exactly as the entity holds them.
        // Nothing multiplies or divides them here, so unitCost is not checked against
        // totalCostPrice and quantity.
        statement.bindLong(22, entity.getQuantity());
        statement.bindDouble(23, entity.getUnitCost());
        if (entity.getCostDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getCostDate());
        }
        if (entity.getCalculatedBy() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getCalculatedBy());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getNotes());
        }
        // SQLite has no boolean type, so isActive is stored as 1 for true and 0 for false. The
        // readers map any nonzero value back to true, and both the deactivate statement and the
        // active-only queries rely on this 0/1 encoding.
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(27, _tmp);
        // synced is written as the entity's integer value. No method in this class changes it on
        // its own, and that includes deactivate.
        statement.bindLong(28, entity.getSynced());
      }
    };
    this.__updateAdapterOfProductCostComponentEntity = new EntityDeletionOrUpdateAdapter<ProductCostComponentEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Rewrites every column, id included, for the row matched by the WHERE placeholder at
        // position 29. With OR ABORT, a constraint failure stops the statement with an exception.
        // update then skips setTransactionSuccessful, so the transaction rolls back. An entity
        // whose id matches no row changes nothing and raises no error.
        return "UPDATE OR ABORT `product_cost_components` SET `id` = ?,`productId` = ?,`poId` = ?,`mrrId` = ?,`baseCostPrice` = ?,`freightCost` = ?,`handlingCost` = ?,`customsDuty` = ?,`insuranceCost` = ?,`vehicleFuelCost` = ?,`deliveryManCost` = ?,`marketingCost` = ?,`packagingCost` = ?,`storageCost` = ?,`utilitiesCost` = ?,`administrativeCost` = ?,`otherOperationalCost` = ?,`totalDirectCost` = ?,`totalIndirectCost` = ?,`totalCostPrice` = ?,`allocationMethod` = ?,`quantity` = ?,`unitCost` = ?,`costDate` = ?,`calculatedBy` = ?,`notes` = ?,`isActive` = ?,`synced` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProductCostComponentEntity entity) {
        // Positions 1 to 28 repeat the insert binder exactly, so the two binders must change
        // together whenever a column is added or moved.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getProductId());
        if (entity.getPoId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getPoId());
        }
        if (entity.getMrrId() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getMrrId());
        }
        statement.bindDouble(5, entity.getBaseCostPrice());
        statement.bindDouble(6, entity.getFreightCost());
        statement.bindDouble(7, entity.getHandlingCost());
        statement.bindDouble(8, entity.getCustomsDuty());
        statement.bindDouble(9, entity.getInsuranceCost());
        statement.bindDouble(10, entity.getVehicleFuelCost());
        statement.bindDouble(11, entity.getDeliveryManCost());
        statement.bindDouble(12, entity.getMarketingCost());
        statement.bindDouble(13, entity.getPackagingCost());
        statement.bindDouble(14, entity.getStorageCost());
        statement.bindDouble(15, entity.getUtilitiesCost());
        statement.bindDouble(16, entity.getAdministrativeCost());
        statement.bindDouble(17, entity.getOtherOperationalCost());
        statement.bindDouble(18, entity.getTotalDirectCost());
        statement.bindDouble(19, entity.getTotalIndirectCost());
        statement.bindDouble(20, entity.getTotalCostPrice());
        if (entity.getAllocationMethod() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAllocationMethod());
        }
        statement.bindLong(22, entity.getQuantity());
        statement.bindDouble(23, entity.getUnitCost());
        if (entity.getCostDate() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getCostDate());
        }
        if (entity.getCalculatedBy() == null) {
          statement.bindNull(25);
        } else {
          statement.bindLong(25, entity.getCalculatedBy());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getNotes());
        }
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.bindLong(27, _tmp);
        statement.bindLong(28, entity.getSynced());
        // The WHERE parameter also takes getId(), so SET id writes back the same value. update can
        // change every other field of a row but cannot move the row to a different id: an entity
        // with id 7 rewrites row 7 and leaves its key at 7.
        statement.bindLong(29, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes the row outright whatever its isActive value. An id with no row deletes nothing
        // and is not an error.
        final String _query = "DELETE FROM product_cost_components WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeactivate = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This is a soft delete: the row and all its cost values stay, and only isActive becomes
        // 0. The product-based list and latest queries stop returning the row, but the PO, MRR and
        // Flow readers still return it.
        final String _query = "UPDATE product_cost_components SET isActive = 0 WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts or replaces one entity and returns its row id as a Long through the continuation. For
  // an entity with id 0, that is the key SQLite assigned. For a nonzero id on an integer primary
  // key, it is that same id.
  @Override
  public Object insert(final ProductCostComponentEntity costComponent,
      final Continuation<? super Long> $completion) {
    // The true argument marks this work as transactional for CoroutinesRoom. The Callable still
    // opens and closes the transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // beginTransaction must come before the write and be matched by endTransaction in finally.
        // If insertAndReturnId throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the insert back.
        __db.beginTransaction();
        try {
          // Returns the rowid SQLite reports for the written row. When OR REPLACE overwrites an
          // existing id, this is the id of the replacement row.
          final Long _result = __insertionAdapterOfProductCostComponentEntity.insertAndReturnId(costComponent);
          // Marking success before returning is what lets the finally block commit. If the return
          // moved above this line, every insert would be rolled back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list in one transaction: either every entity is written, or, if one bind or
  // insert throws, none are. An empty list writes nothing and commits an empty transaction.
  // Duplicate ids in the list do not fail. With OR REPLACE the later entity replaces the earlier
  // one, so two entries with id 5 leave one row holding the second entry's values. When id is the
  // integer primary key, entries with id 0 each become a separate new row.
  @Override
  public Object insertAll(final List<ProductCostComponentEntity> costComponents,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter rebinds one prepared statement for each element in list order. No ids come
          // back from this path.
          __insertionAdapterOfProductCostComponentEntity.insert(costComponents);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes all columns of one entity over the row with the same id, inside a transaction. The
  // count of changed rows is not passed back, so to the caller a missing id looks the same as a
  // match.
  @Override
  public Object update(final ProductCostComponentEntity costComponent,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity through the update binder and runs the UPDATE once for it.
          __updateAdapterOfProductCostComponentEntity.handle(costComponent);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Permanently removes one row by id. Unlike deactivate, this leaves nothing for the PO, MRR or
  // Flow readers to return.
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, or a separate one if the shared one is
        // in use. Every acquire must therefore be matched by the release in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction starts. The statement has a single placeholder,
        // so position 1 is the only index used.
        _stmt.bindLong(_argIndex, id);
        try {
          // The inner try commits only if executeUpdateDelete returns normally. The outer try
          // returns the statement to its holder even when the transaction fails.
          __db.beginTransaction();
          try {
            // The affected-row count is discarded, so deleting an absent id completes the same way
            // as deleting an existing one.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Release happens after endTransaction, so the statement stays reserved until the
          // transaction has finished.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Marks one row inactive by id, using the same acquire, bind, transaction and release pattern as
  // deleteById. Running it twice on the same id leaves the row at 0 and is not an error.
  @Override
  public Object deactivate(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeactivate.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Only isActive changes. Cost values, dates and synced stay as they were, and an
            // unknown id updates zero rows without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeactivate.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns the active cost rows of one product as a new list, newest costDate first. A product
  // with no active rows gives an empty list, never null.
  @Override
  public Object getCostComponentsByProduct(final long productId,
      final Continuation<? super List<ProductCostComponentEntity>> $completion) {
    // costDate is text, so DESC orders by string comparison. That matches time order only when the
    // stored strings sort the same way as the dates they encode. SQLite treats NULL as smaller
    // than any value, so rows without a costDate come last, and rows with equal costDate have no
    // defined order between them.
    final String _sql = "SELECT * FROM product_cost_components WHERE productId = ? AND isActive = 1 ORDER BY costDate DESC";
    // RoomSQLiteQuery.acquire takes a pooled query object sized for one argument. It must be
    // released once the cursor is done, which the finally block inside the Callable does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    // A new cancellation signal is created for each call and handed to CoroutinesRoom together
    // with the Callable.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read that needs no transaction, unlike the write methods above.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProductCostComponentEntity>>() {
      @Override
      @NonNull
      public List<ProductCostComponentEntity> call() throws Exception {
        // With maybeCopy set to false, rows are read straight from the returned cursor rather than
        // from an in-memory copy of it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop, so SELECT * works
          // whatever order the table keeps its columns in. A missing column makes
          // getColumnIndexOrThrow throw before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPoId = CursorUtil.getColumnIndexOrThrow(_cursor, "poId");
          final int _cursorIndexOfMrrId = CursorUtil.getColumnIndexOrThrow(_cursor, "mrrId");
          final int _cursorIndexOfBaseCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCostPrice");
          final int _cursorIndexOfFreightCost = CursorUtil.getColumnIndexOrThrow(_cursor, "freightCost");
          final int _cursorIndexOfHandlingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "handlingCost");
          final int _cursorIndexOfCustomsDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "customsDuty");
          final int _cursorIndexOfInsuranceCost = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCost");
          final int _cursorIndexOfVehicleFuelCost = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleFuelCost");
          final int _cursorIndexOfDeliveryManCost = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryManCost");
          final int _cursorIndexOfMarketingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingCost");
          final int _cursorIndexOfPackagingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "packagingCost");
          final int _cursorIndexOfStorageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "storageCost");
          final int _cursorIndexOfUtilitiesCost = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCost");
          final int _cursorIndexOfAdministrativeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeCost");
          final int _cursorIndexOfOtherOperationalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOperationalCost");
          final int _cursorIndexOfTotalDirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDirectCost");
          final int _cursorIndexOfTotalIndirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalIndirectCost");
          final int _cursorIndexOfTotalCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCostPrice");
          final int _cursorIndexOfAllocationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationMethod");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfCostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "costDate");
          final int _cursorIndexOfCalculatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "calculatedBy");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // Presizing with getCount avoids regrowth. moveToNext starts before the first row, so an
          // empty cursor skips the loop and returns the empty list.
          final List<ProductCostComponentEntity> _result = new ArrayList<ProductCostComponentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductCostComponentEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final Long _tmpPoId;
            // Nullable columns are checked with isNull first because a primitive getLong cannot
            // report NULL. The check keeps a missing PO reference as null instead of turning it
            // into a number.
            if (_cursor.isNull(_cursorIndexOfPoId)) {
              _tmpPoId = null;
            } else {
              _tmpPoId = _cursor.getLong(_cursorIndexOfPoId);
            }
            final Long _tmpMrrId;
            if (_cursor.isNull(_cursorIndexOfMrrId)) {
              _tmpMrrId = null;
            } else {
              _tmpMrrId = _cursor.getLong(_cursorIndexOfMrrId);
            }
            final double _tmpBaseCostPrice;
            // Non-nullable cost columns are read with getDouble and no null check, matching the
            // primitive doubles the insert binder writes.
            _tmpBaseCostPrice = _cursor.getDouble(_cursorIndexOfBaseCostPrice);
            final double _tmpFreightCost;
            _tmpFreightCost = _cursor.getDouble(_cursorIndexOfFreightCost);
            final double _tmpHandlingCost;
            _tmpHandlingCost = _cursor.getDouble(_cursorIndexOfHandlingCost);
            final double _tmpCustomsDuty;
            _tmpCustomsDuty = _cursor.getDouble(_cursorIndexOfCustomsDuty);
            final double _tmpInsuranceCost;
            _tmpInsuranceCost = _cursor.getDouble(_cursorIndexOfInsuranceCost);
            final double _tmpVehicleFuelCost;
            _tmpVehicleFuelCost = _cursor.getDouble(_cursorIndexOfVehicleFuelCost);
            final double _tmpDeliveryManCost;
            _tmpDeliveryManCost = _cursor.getDouble(_cursorIndexOfDeliveryManCost);
            final double _tmpMarketingCost;
            _tmpMarketingCost = _cursor.getDouble(_cursorIndexOfMarketingCost);
            final double _tmpPackagingCost;
            _tmpPackagingCost = _cursor.getDouble(_cursorIndexOfPackagingCost);
            final double _tmpStorageCost;
            _tmpStorageCost = _cursor.getDouble(_cursorIndexOfStorageCost);
            final double _tmpUtilitiesCost;
            _tmpUtilitiesCost = _cursor.getDouble(_cursorIndexOfUtilitiesCost);
            final double _tmpAdministrativeCost;
            _tmpAdministrativeCost = _cursor.getDouble(_cursorIndexOfAdministrativeCost);
            final double _tmpOtherOperationalCost;
            _tmpOtherOperationalCost = _cursor.getDouble(_cursorIndexOfOtherOperationalCost);
            final double _tmpTotalDirectCost;
            _tmpTotalDirectCost = _cursor.getDouble(_cursorIndexOfTotalDirectCost);
            final double _tmpTotalIndirectCost;
            _tmpTotalIndirectCost = _cursor.getDouble(_cursorIndexOfTotalIndirectCost);
            final double _tmpTotalCostPrice;
            _tmpTotalCostPrice = _cursor.getDouble(_cursorIndexOfTotalCostPrice);
            final String _tmpAllocationMethod;
            if (_cursor.isNull(_cursorIndexOfAllocationMethod)) {
              _tmpAllocationMethod = null;
            } else {
              _tmpAllocationMethod = _cursor.getString(_cursorIndexOfAllocationMethod);
            }
            final int _tmpQuantity;
            // quantity is read with getInt while the binder writes it with bindLong, so a stored
            // value outside the int range would not be read back as stored.
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final String _tmpCostDate;
            if (_cursor.isNull(_cursorIndexOfCostDate)) {
              _tmpCostDate = null;
            } else {
              _tmpCostDate = _cursor.getString(_cursorIndexOfCostDate);
            }
            final Long _tmpCalculatedBy;
            if (_cursor.isNull(_cursorIndexOfCalculatedBy)) {
              _tmpCalculatedBy = null;
            } else {
              _tmpCalculatedBy = _cursor.getLong(_cursorIndexOfCalculatedBy);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any nonzero stored value counts as active. A 1 written by the binder reads back as
            // true, a 0 from deactivate reads as false, and a stray 2 would also read as true.
            _tmpIsActive = _tmp != 0;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            // Arguments follow the entity constructor's parameter order, which also matches the
            // insert column order. Swapping two values of the same type, such as freightCost and
            // handlingCost, would still compile but would silently mix up the costs.
            _item = new ProductCostComponentEntity(_tmpId,_tmpProductId,_tmpPoId,_tmpMrrId,_tmpBaseCostPrice,_tmpFreightCost,_tmpHandlingCost,_tmpCustomsDuty,_tmpInsuranceCost,_tmpVehicleFuelCost,_tmpDeliveryManCost,_tmpMarketingCost,_tmpPackagingCost,_tmpStorageCost,_tmpUtilitiesCost,_tmpAdministrativeCost,_tmpOtherOperationalCost,_tmpTotalDirectCost,_tmpTotalIndirectCost,_tmpTotalCostPrice,_tmpAllocationMethod,_tmpQuantity,_tmpUnitCost,_tmpCostDate,_tmpCalculatedBy,_tmpNotes,_tmpIsActive,_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query in finally keeps both from leaking
          // when a column lookup or a row read throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the one active row of a product with the greatest costDate, or null when the product
  // has no active rows. It uses the same filter and ordering as getCostComponentsByProduct, so it
  // gives that list's first element, except that ties on the top costDate may resolve differently.
  @Override
  public Object getLatestCostComponent(final long productId,
      final Continuation<? super ProductCostComponentEntity> $completion) {
    // LIMIT 1 keeps the result to a single row. A row with a NULL costDate is chosen only when no
    // active row of that product has a date.
    final String _sql = "SELECT * FROM product_cost_components WHERE productId = ? AND isActive = 1 ORDER BY costDate DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProductCostComponentEntity>() {
      @Override
      @Nullable
      public ProductCostComponentEntity call() throws Exception {
        // Reads through the same cursor and column lookup as the list query. The only differences
        // are the single-row branch and the null result.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPoId = CursorUtil.getColumnIndexOrThrow(_cursor, "poId");
          final int _cursorIndexOfMrrId = CursorUtil.getColumnIndexOrThrow(_cursor, "mrrId");
          final int _cursorIndexOfBaseCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCostPrice");
          final int _cursorIndexOfFreightCost = CursorUtil.getColumnIndexOrThrow(_cursor, "freightCost");
          final int _cursorIndexOfHandlingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "handlingCost");
          final int _cursorIndexOfCustomsDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "customsDuty");
          final int _cursorIndexOfInsuranceCost = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCost");
          final int _cursorIndexOfVehicleFuelCost = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleFuelCost");
          final int _cursorIndexOfDeliveryManCost = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryManCost");
          final int _cursorIndexOfMarketingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingCost");
          final int _cursorIndexOfPackagingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "packagingCost");
          final int _cursorIndexOfStorageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "storageCost");
          final int _cursorIndexOfUtilitiesCost = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCost");
          final int _cursorIndexOfAdministrativeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeCost");
          final int _cursorIndexOfOtherOperationalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOperationalCost");
          final int _cursorIndexOfTotalDirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDirectCost");
          final int _cursorIndexOfTotalIndirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalIndirectCost");
          final int _cursorIndexOfTotalCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCostPrice");
          final int _cursorIndexOfAllocationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationMethod");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfCostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "costDate");
          final int _cursorIndexOfCalculatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "calculatedBy");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final ProductCostComponentEntity _result;
          // moveToFirst returns false on an empty result, and that is the path that yields null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final Long _tmpPoId;
            if (_cursor.isNull(_cursorIndexOfPoId)) {
              _tmpPoId = null;
            } else {
              _tmpPoId = _cursor.getLong(_cursorIndexOfPoId);
            }
            final Long _tmpMrrId;
            if (_cursor.isNull(_cursorIndexOfMrrId)) {
              _tmpMrrId = null;
            } else {
              _tmpMrrId = _cursor.getLong(_cursorIndexOfMrrId);
            }
            final double _tmpBaseCostPrice;
            _tmpBaseCostPrice = _cursor.getDouble(_cursorIndexOfBaseCostPrice);
            final double _tmpFreightCost;
            _tmpFreightCost = _cursor.getDouble(_cursorIndexOfFreightCost);
            final double _tmpHandlingCost;
            _tmpHandlingCost = _cursor.getDouble(_cursorIndexOfHandlingCost);
            final double _tmpCustomsDuty;
            _tmpCustomsDuty = _cursor.getDouble(_cursorIndexOfCustomsDuty);
            final double _tmpInsuranceCost;
            _tmpInsuranceCost = _cursor.getDouble(_cursorIndexOfInsuranceCost);
            final double _tmpVehicleFuelCost;
            _tmpVehicleFuelCost = _cursor.getDouble(_cursorIndexOfVehicleFuelCost);
            final double _tmpDeliveryManCost;
            _tmpDeliveryManCost = _cursor.getDouble(_cursorIndexOfDeliveryManCost);
            final double _tmpMarketingCost;
            _tmpMarketingCost = _cursor.getDouble(_cursorIndexOfMarketingCost);
            final double _tmpPackagingCost;
            _tmpPackagingCost = _cursor.getDouble(_cursorIndexOfPackagingCost);
            final double _tmpStorageCost;
            _tmpStorageCost = _cursor.getDouble(_cursorIndexOfStorageCost);
            final double _tmpUtilitiesCost;
            _tmpUtilitiesCost = _cursor.getDouble(_cursorIndexOfUtilitiesCost);
            final double _tmpAdministrativeCost;
            _tmpAdministrativeCost = _cursor.getDouble(_cursorIndexOfAdministrativeCost);
            final double _tmpOtherOperationalCost;
            _tmpOtherOperationalCost = _cursor.getDouble(_cursorIndexOfOtherOperationalCost);
            final double _tmpTotalDirectCost;
            _tmpTotalDirectCost = _cursor.getDouble(_cursorIndexOfTotalDirectCost);
            final double _tmpTotalIndirectCost;
            _tmpTotalIndirectCost = _cursor.getDouble(_cursorIndexOfTotalIndirectCost);
            final double _tmpTotalCostPrice;
            _tmpTotalCostPrice = _cursor.getDouble(_cursorIndexOfTotalCostPrice);
            final String _tmpAllocationMethod;
            if (_cursor.isNull(_cursorIndexOfAllocationMethod)) {
              _tmpAllocationMethod = null;
            } else {
              _tmpAllocationMethod = _cursor.getString(_cursorIndexOfAllocationMethod);
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final String _tmpCostDate;
            if (_cursor.isNull(_cursorIndexOfCostDate)) {
              _tmpCostDate = null;
            } else {
              _tmpCostDate = _cursor.getString(_cursorIndexOfCostDate);
            }
            final Long _tmpCalculatedBy;
            if (_cursor.isNull(_cursorIndexOfCalculatedBy)) {
              _tmpCalculatedBy = null;
            } else {
              _tmpCalculatedBy = _cursor.getLong(_cursorIndexOfCalculatedBy);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _result = new ProductCostComponentEntity(_tmpId,_tmpProductId,_tmpPoId,_tmpMrrId,_tmpBaseCostPrice,_tmpFreightCost,_tmpHandlingCost,_tmpCustomsDuty,_tmpInsuranceCost,_tmpVehicleFuelCost,_tmpDeliveryManCost,_tmpMarketingCost,_tmpPackagingCost,_tmpStorageCost,_tmpUtilitiesCost,_tmpAdministrativeCost,_tmpOtherOperationalCost,_tmpTotalDirectCost,_tmpTotalIndirectCost,_tmpTotalCostPrice,_tmpAllocationMethod,_tmpQuantity,_tmpUnitCost,_tmpCostDate,_tmpCalculatedBy,_tmpNotes,_tmpIsActive,_tmpSynced);
          } else {
            // Returns null rather than throwing when the product has no active cost record, so
            // callers must handle a missing result.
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

  // Returns every row tied to one purchase order id, active and deactivated alike, in no
  // particular order. Rows with a NULL poId never match, because a number is always bound.
  @Override
  public Object getCostComponentsByPo(final long poId,
      final Continuation<? super List<ProductCostComponentEntity>> $completion) {
    // There is no isActive filter and no ORDER BY, unlike the product queries, so rows come back
    // in whatever order SQLite produces them.
    final String _sql = "SELECT * FROM product_cost_components WHERE poId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, poId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProductCostComponentEntity>>() {
      @Override
      @NonNull
      public List<ProductCostComponentEntity> call() throws Exception {
        // From here on, the row mapping is the same field-by-field copy used in
        // getCostComponentsByProduct.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPoId = CursorUtil.getColumnIndexOrThrow(_cursor, "poId");
          final int _cursorIndexOfMrrId = CursorUtil.getColumnIndexOrThrow(_cursor, "mrrId");
          final int _cursorIndexOfBaseCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCostPrice");
          final int _cursorIndexOfFreightCost = CursorUtil.getColumnIndexOrThrow(_cursor, "freightCost");
          final int _cursorIndexOfHandlingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "handlingCost");
          final int _cursorIndexOfCustomsDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "customsDuty");
          final int _cursorIndexOfInsuranceCost = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCost");
          final int _cursorIndexOfVehicleFuelCost = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleFuelCost");
          final int _cursorIndexOfDeliveryManCost = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryManCost");
          final int _cursorIndexOfMarketingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingCost");
          final int _cursorIndexOfPackagingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "packagingCost");
          final int _cursorIndexOfStorageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "storageCost");
          final int _cursorIndexOfUtilitiesCost = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCost");
          final int _cursorIndexOfAdministrativeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeCost");
          final int _cursorIndexOfOtherOperationalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOperationalCost");
          final int _cursorIndexOfTotalDirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDirectCost");
          final int _cursorIndexOfTotalIndirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalIndirectCost");
          final int _cursorIndexOfTotalCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCostPrice");
          final int _cursorIndexOfAllocationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationMethod");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfCostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "costDate");
          final int _cursorIndexOfCalculatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "calculatedBy");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // An id with no rows leaves the loop unentered and returns an empty list, not null.
          final List<ProductCostComponentEntity> _result = new ArrayList<ProductCostComponentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductCostComponentEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final Long _tmpPoId;
            if (_cursor.isNull(_cursorIndexOfPoId)) {
              _tmpPoId = null;
            } else {
              _tmpPoId = _cursor.getLong(_cursorIndexOfPoId);
            }
            final Long _tmpMrrId;
            if (_cursor.isNull(_cursorIndexOfMrrId)) {
              _tmpMrrId = null;
            } else {
              _tmpMrrId = _cursor.getLong(_cursorIndexOfMrrId);
            }
            final double _tmpBaseCostPrice;
            _tmpBaseCostPrice = _cursor.getDouble(_cursorIndexOfBaseCostPrice);
            final double _tmpFreightCost;
            _tmpFreightCost = _cursor.getDouble(_cursorIndexOfFreightCost);
            final double _tmpHandlingCost;
            _tmpHandlingCost = _cursor.getDouble(_cursorIndexOfHandlingCost);
            final double _tmpCustomsDuty;
            _tmpCustomsDuty = _cursor.getDouble(_cursorIndexOfCustomsDuty);
            final double _tmpInsuranceCost;
            _tmpInsuranceCost = _cursor.getDouble(_cursorIndexOfInsuranceCost);
            final double _tmpVehicleFuelCost;
            _tmpVehicleFuelCost = _cursor.getDouble(_cursorIndexOfVehicleFuelCost);
            final double _tmpDeliveryManCost;
            _tmpDeliveryManCost = _cursor.getDouble(_cursorIndexOfDeliveryManCost);
            final double _tmpMarketingCost;
            _tmpMarketingCost = _cursor.getDouble(_cursorIndexOfMarketingCost);
            final double _tmpPackagingCost;
            _tmpPackagingCost = _cursor.getDouble(_cursorIndexOfPackagingCost);
            final double _tmpStorageCost;
            _tmpStorageCost = _cursor.getDouble(_cursorIndexOfStorageCost);
            final double _tmpUtilitiesCost;
            _tmpUtilitiesCost = _cursor.getDouble(_cursorIndexOfUtilitiesCost);
            final double _tmpAdministrativeCost;
            _tmpAdministrativeCost = _cursor.getDouble(_cursorIndexOfAdministrativeCost);
            final double _tmpOtherOperationalCost;
            _tmpOtherOperationalCost = _cursor.getDouble(_cursorIndexOfOtherOperationalCost);
            final double _tmpTotalDirectCost;
            _tmpTotalDirectCost = _cursor.getDouble(_cursorIndexOfTotalDirectCost);
            final double _tmpTotalIndirectCost;
            _tmpTotalIndirectCost = _cursor.getDouble(_cursorIndexOfTotalIndirectCost);
            final double _tmpTotalCostPrice;
            _tmpTotalCostPrice = _cursor.getDouble(_cursorIndexOfTotalCostPrice);
            final String _tmpAllocationMethod;
            if (_cursor.isNull(_cursorIndexOfAllocationMethod)) {
              _tmpAllocationMethod = null;
            } else {
              _tmpAllocationMethod = _cursor.getString(_cursorIndexOfAllocationMethod);
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final String _tmpCostDate;
            if (_cursor.isNull(_cursorIndexOfCostDate)) {
              _tmpCostDate = null;
            } else {
              _tmpCostDate = _cursor.getString(_cursorIndexOfCostDate);
            }
            final Long _tmpCalculatedBy;
            if (_cursor.isNull(_cursorIndexOfCalculatedBy)) {
              _tmpCalculatedBy = null;
            } else {
              _tmpCalculatedBy = _cursor.getLong(_cursorIndexOfCalculatedBy);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _item = new ProductCostComponentEntity(_tmpId,_tmpProductId,_tmpPoId,_tmpMrrId,_tmpBaseCostPrice,_tmpFreightCost,_tmpHandlingCost,_tmpCustomsDuty,_tmpInsuranceCost,_tmpVehicleFuelCost,_tmpDeliveryManCost,_tmpMarketingCost,_tmpPackagingCost,_tmpStorageCost,_tmpUtilitiesCost,_tmpAdministrativeCost,_tmpOtherOperationalCost,_tmpTotalDirectCost,_tmpTotalIndirectCost,_tmpTotalCostPrice,_tmpAllocationMethod,_tmpQuantity,_tmpUnitCost,_tmpCostDate,_tmpCalculatedBy,_tmpNotes,_tmpIsActive,_tmpSynced);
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

  // Returns every row tied to one MRR id, active and deactivated alike, unordered. Rows with a
  // NULL mrrId are never included, and an id with no rows gives an empty list.
  @Override
  public Object getCostComponentsByMrr(final long mrrId,
      final Continuation<? super List<ProductCostComponentEntity>> $completion) {
    // Same shape as the PO query, keyed on mrrId instead.
    final String _sql = "SELECT * FROM product_cost_components WHERE mrrId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, mrrId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProductCostComponentEntity>>() {
      @Override
      @NonNull
      public List<ProductCostComponentEntity> call() throws Exception {
        // Mapping and cleanup follow the PO query exactly. Only the bound column differs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPoId = CursorUtil.getColumnIndexOrThrow(_cursor, "poId");
          final int _cursorIndexOfMrrId = CursorUtil.getColumnIndexOrThrow(_cursor, "mrrId");
          final int _cursorIndexOfBaseCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCostPrice");
          final int _cursorIndexOfFreightCost = CursorUtil.getColumnIndexOrThrow(_cursor, "freightCost");
          final int _cursorIndexOfHandlingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "handlingCost");
          final int _cursorIndexOfCustomsDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "customsDuty");
          final int _cursorIndexOfInsuranceCost = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCost");
          final int _cursorIndexOfVehicleFuelCost = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleFuelCost");
          final int _cursorIndexOfDeliveryManCost = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryManCost");
          final int _cursorIndexOfMarketingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingCost");
          final int _cursorIndexOfPackagingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "packagingCost");
          final int _cursorIndexOfStorageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "storageCost");
          final int _cursorIndexOfUtilitiesCost = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCost");
          final int _cursorIndexOfAdministrativeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeCost");
          final int _cursorIndexOfOtherOperationalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOperationalCost");
          final int _cursorIndexOfTotalDirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDirectCost");
          final int _cursorIndexOfTotalIndirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalIndirectCost");
          final int _cursorIndexOfTotalCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCostPrice");
          final int _cursorIndexOfAllocationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationMethod");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfCostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "costDate");
          final int _cursorIndexOfCalculatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "calculatedBy");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final List<ProductCostComponentEntity> _result = new ArrayList<ProductCostComponentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductCostComponentEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final Long _tmpPoId;
            if (_cursor.isNull(_cursorIndexOfPoId)) {
              _tmpPoId = null;
            } else {
              _tmpPoId = _cursor.getLong(_cursorIndexOfPoId);
            }
            final Long _tmpMrrId;
            if (_cursor.isNull(_cursorIndexOfMrrId)) {
              _tmpMrrId = null;
            } else {
              _tmpMrrId = _cursor.getLong(_cursorIndexOfMrrId);
            }
            final double _tmpBaseCostPrice;
            _tmpBaseCostPrice = _cursor.getDouble(_cursorIndexOfBaseCostPrice);
            final double _tmpFreightCost;
            _tmpFreightCost = _cursor.getDouble(_cursorIndexOfFreightCost);
            final double _tmpHandlingCost;
            _tmpHandlingCost = _cursor.getDouble(_cursorIndexOfHandlingCost);
            final double _tmpCustomsDuty;
            _tmpCustomsDuty = _cursor.getDouble(_cursorIndexOfCustomsDuty);
            final double _tmpInsuranceCost;
            _tmpInsuranceCost = _cursor.getDouble(_cursorIndexOfInsuranceCost);
            final double _tmpVehicleFuelCost;
            _tmpVehicleFuelCost = _cursor.getDouble(_cursorIndexOfVehicleFuelCost);
            final double _tmpDeliveryManCost;
            _tmpDeliveryManCost = _cursor.getDouble(_cursorIndexOfDeliveryManCost);
            final double _tmpMarketingCost;
            _tmpMarketingCost = _cursor.getDouble(_cursorIndexOfMarketingCost);
            final double _tmpPackagingCost;
            _tmpPackagingCost = _cursor.getDouble(_cursorIndexOfPackagingCost);
            final double _tmpStorageCost;
            _tmpStorageCost = _cursor.getDouble(_cursorIndexOfStorageCost);
            final double _tmpUtilitiesCost;
            _tmpUtilitiesCost = _cursor.getDouble(_cursorIndexOfUtilitiesCost);
            final double _tmpAdministrativeCost;
            _tmpAdministrativeCost = _cursor.getDouble(_cursorIndexOfAdministrativeCost);
            final double _tmpOtherOperationalCost;
            _tmpOtherOperationalCost = _cursor.getDouble(_cursorIndexOfOtherOperationalCost);
            final double _tmpTotalDirectCost;
            _tmpTotalDirectCost = _cursor.getDouble(_cursorIndexOfTotalDirectCost);
            final double _tmpTotalIndirectCost;
            _tmpTotalIndirectCost = _cursor.getDouble(_cursorIndexOfTotalIndirectCost);
            final double _tmpTotalCostPrice;
            _tmpTotalCostPrice = _cursor.getDouble(_cursorIndexOfTotalCostPrice);
            final String _tmpAllocationMethod;
            if (_cursor.isNull(_cursorIndexOfAllocationMethod)) {
              _tmpAllocationMethod = null;
            } else {
              _tmpAllocationMethod = _cursor.getString(_cursorIndexOfAllocationMethod);
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final String _tmpCostDate;
            if (_cursor.isNull(_cursorIndexOfCostDate)) {
              _tmpCostDate = null;
            } else {
              _tmpCostDate = _cursor.getString(_cursorIndexOfCostDate);
            }
            final Long _tmpCalculatedBy;
            if (_cursor.isNull(_cursorIndexOfCalculatedBy)) {
              _tmpCalculatedBy = null;
            } else {
              _tmpCalculatedBy = _cursor.getLong(_cursorIndexOfCalculatedBy);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _item = new ProductCostComponentEntity(_tmpId,_tmpProductId,_tmpPoId,_tmpMrrId,_tmpBaseCostPrice,_tmpFreightCost,_tmpHandlingCost,_tmpCustomsDuty,_tmpInsuranceCost,_tmpVehicleFuelCost,_tmpDeliveryManCost,_tmpMarketingCost,_tmpPackagingCost,_tmpStorageCost,_tmpUtilitiesCost,_tmpAdministrativeCost,_tmpOtherOperationalCost,_tmpTotalDirectCost,_tmpTotalIndirectCost,_tmpTotalCostPrice,_tmpAllocationMethod,_tmpQuantity,_tmpUnitCost,_tmpCostDate,_tmpCalculatedBy,_tmpNotes,_tmpIsActive,_tmpSynced);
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

  // Unlike the one-shot readers, this returns a Flow that runs the query when collected and again
  // each time product_cost_components changes, emitting a new list each time. It filters only by
  // productId, so deactivated rows are included and the list has no ordering.
  @Override
  public Flow<List<ProductCostComponentEntity>> getCostComponentsByProductFlow(
      final long productId) {
    // Bound once here. The same RoomSQLiteQuery, with the same productId, is reused for every
    // re-run of the flow.
    final String _sql = "SELECT * FROM product_cost_components WHERE productId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, productId);
    // The table name array is what Room's invalidation tracker watches. Any write that changes a
    // row of product_cost_components triggers a fresh emission, even a write for another product.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"product_cost_components"}, new Callable<List<ProductCostComponentEntity>>() {
      @Override
      @NonNull
      public List<ProductCostComponentEntity> call() throws Exception {
        // The Callable runs once per emission, each time with a new cursor over the table's
        // current contents.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfProductId = CursorUtil.getColumnIndexOrThrow(_cursor, "productId");
          final int _cursorIndexOfPoId = CursorUtil.getColumnIndexOrThrow(_cursor, "poId");
          final int _cursorIndexOfMrrId = CursorUtil.getColumnIndexOrThrow(_cursor, "mrrId");
          final int _cursorIndexOfBaseCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "baseCostPrice");
          final int _cursorIndexOfFreightCost = CursorUtil.getColumnIndexOrThrow(_cursor, "freightCost");
          final int _cursorIndexOfHandlingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "handlingCost");
          final int _cursorIndexOfCustomsDuty = CursorUtil.getColumnIndexOrThrow(_cursor, "customsDuty");
          final int _cursorIndexOfInsuranceCost = CursorUtil.getColumnIndexOrThrow(_cursor, "insuranceCost");
          final int _cursorIndexOfVehicleFuelCost = CursorUtil.getColumnIndexOrThrow(_cursor, "vehicleFuelCost");
          final int _cursorIndexOfDeliveryManCost = CursorUtil.getColumnIndexOrThrow(_cursor, "deliveryManCost");
          final int _cursorIndexOfMarketingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "marketingCost");
          final int _cursorIndexOfPackagingCost = CursorUtil.getColumnIndexOrThrow(_cursor, "packagingCost");
          final int _cursorIndexOfStorageCost = CursorUtil.getColumnIndexOrThrow(_cursor, "storageCost");
          final int _cursorIndexOfUtilitiesCost = CursorUtil.getColumnIndexOrThrow(_cursor, "utilitiesCost");
          final int _cursorIndexOfAdministrativeCost = CursorUtil.getColumnIndexOrThrow(_cursor, "administrativeCost");
          final int _cursorIndexOfOtherOperationalCost = CursorUtil.getColumnIndexOrThrow(_cursor, "otherOperationalCost");
          final int _cursorIndexOfTotalDirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalDirectCost");
          final int _cursorIndexOfTotalIndirectCost = CursorUtil.getColumnIndexOrThrow(_cursor, "totalIndirectCost");
          final int _cursorIndexOfTotalCostPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "totalCostPrice");
          final int _cursorIndexOfAllocationMethod = CursorUtil.getColumnIndexOrThrow(_cursor, "allocationMethod");
          final int _cursorIndexOfQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity");
          final int _cursorIndexOfUnitCost = CursorUtil.getColumnIndexOrThrow(_cursor, "unitCost");
          final int _cursorIndexOfCostDate = CursorUtil.getColumnIndexOrThrow(_cursor, "costDate");
          final int _cursorIndexOfCalculatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "calculatedBy");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfIsActive = CursorUtil.getColumnIndexOrThrow(_cursor, "isActive");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          // Each emission builds a new list, so a list already handed to a collector is not
          // changed by later runs.
          final List<ProductCostComponentEntity> _result = new ArrayList<ProductCostComponentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProductCostComponentEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpProductId;
            _tmpProductId = _cursor.getLong(_cursorIndexOfProductId);
            final Long _tmpPoId;
            if (_cursor.isNull(_cursorIndexOfPoId)) {
              _tmpPoId = null;
            } else {
              _tmpPoId = _cursor.getLong(_cursorIndexOfPoId);
            }
            final Long _tmpMrrId;
            if (_cursor.isNull(_cursorIndexOfMrrId)) {
              _tmpMrrId = null;
            } else {
              _tmpMrrId = _cursor.getLong(_cursorIndexOfMrrId);
            }
            final double _tmpBaseCostPrice;
            _tmpBaseCostPrice = _cursor.getDouble(_cursorIndexOfBaseCostPrice);
            final double _tmpFreightCost;
            _tmpFreightCost = _cursor.getDouble(_cursorIndexOfFreightCost);
            final double _tmpHandlingCost;
            _tmpHandlingCost = _cursor.getDouble(_cursorIndexOfHandlingCost);
            final double _tmpCustomsDuty;
            _tmpCustomsDuty = _cursor.getDouble(_cursorIndexOfCustomsDuty);
            final double _tmpInsuranceCost;
            _tmpInsuranceCost = _cursor.getDouble(_cursorIndexOfInsuranceCost);
            final double _tmpVehicleFuelCost;
            _tmpVehicleFuelCost = _cursor.getDouble(_cursorIndexOfVehicleFuelCost);
            final double _tmpDeliveryManCost;
            _tmpDeliveryManCost = _cursor.getDouble(_cursorIndexOfDeliveryManCost);
            final double _tmpMarketingCost;
            _tmpMarketingCost = _cursor.getDouble(_cursorIndexOfMarketingCost);
            final double _tmpPackagingCost;
            _tmpPackagingCost = _cursor.getDouble(_cursorIndexOfPackagingCost);
            final double _tmpStorageCost;
            _tmpStorageCost = _cursor.getDouble(_cursorIndexOfStorageCost);
            final double _tmpUtilitiesCost;
            _tmpUtilitiesCost = _cursor.getDouble(_cursorIndexOfUtilitiesCost);
            final double _tmpAdministrativeCost;
            _tmpAdministrativeCost = _cursor.getDouble(_cursorIndexOfAdministrativeCost);
            final double _tmpOtherOperationalCost;
            _tmpOtherOperationalCost = _cursor.getDouble(_cursorIndexOfOtherOperationalCost);
            final double _tmpTotalDirectCost;
            _tmpTotalDirectCost = _cursor.getDouble(_cursorIndexOfTotalDirectCost);
            final double _tmpTotalIndirectCost;
            _tmpTotalIndirectCost = _cursor.getDouble(_cursorIndexOfTotalIndirectCost);
            final double _tmpTotalCostPrice;
            _tmpTotalCostPrice = _cursor.getDouble(_cursorIndexOfTotalCostPrice);
            final String _tmpAllocationMethod;
            if (_cursor.isNull(_cursorIndexOfAllocationMethod)) {
              _tmpAllocationMethod = null;
            } else {
              _tmpAllocationMethod = _cursor.getString(_cursorIndexOfAllocationMethod);
            }
            final int _tmpQuantity;
            _tmpQuantity = _cursor.getInt(_cursorIndexOfQuantity);
            final double _tmpUnitCost;
            _tmpUnitCost = _cursor.getDouble(_cursorIndexOfUnitCost);
            final String _tmpCostDate;
            if (_cursor.isNull(_cursorIndexOfCostDate)) {
              _tmpCostDate = null;
            } else {
              _tmpCostDate = _cursor.getString(_cursorIndexOfCostDate);
            }
            final Long _tmpCalculatedBy;
            if (_cursor.isNull(_cursorIndexOfCalculatedBy)) {
              _tmpCalculatedBy = null;
            } else {
              _tmpCalculatedBy = _cursor.getLong(_cursorIndexOfCalculatedBy);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final int _tmpSynced;
            _tmpSynced = _cursor.getInt(_cursorIndexOfSynced);
            _item = new ProductCostComponentEntity(_tmpId,_tmpProductId,_tmpPoId,_tmpMrrId,_tmpBaseCostPrice,_tmpFreightCost,_tmpHandlingCost,_tmpCustomsDuty,_tmpInsuranceCost,_tmpVehicleFuelCost,_tmpDeliveryManCost,_tmpMarketingCost,_tmpPackagingCost,_tmpStorageCost,_tmpUtilitiesCost,_tmpAdministrativeCost,_tmpOtherOperationalCost,_tmpTotalDirectCost,_tmpTotalIndirectCost,_tmpTotalCostPrice,_tmpAllocationMethod,_tmpQuantity,_tmpUnitCost,_tmpCostDate,_tmpCalculatedBy,_tmpNotes,_tmpIsActive,_tmpSynced);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here. The query object must survive for the next run, so it
          // is not released in this finally.
          _cursor.close();
        }
      }

      // The pooled query is released only when this Callable object is garbage collected, because
      // the flow may call it again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists the type converters this DAO needs from the database. None are needed, because every
  // column maps to a long, int, double, String or boolean, or to their boxed forms.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Collections.emptyList is immutable, so callers can read this result but cannot add to it.
    return Collections.emptyList();
  }
}
