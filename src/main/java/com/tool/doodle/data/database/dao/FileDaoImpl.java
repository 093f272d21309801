/*
 * Implements FileDao over the doodle_files table: each method takes a Continuation, and every
 * method except upsert hands a Callable to CoroutinesRoom.execute, which suspends the caller until
 * Room has run it. Writes pass the transaction flag and wrap their statement in beginTransaction,
 * setTransactionSuccessful and endTransaction, borrowing one of the adapters or shared statements
 * built in the constructor and releasing it in a finally block. Reads bind a pooled
 * RoomSQLiteQuery, walk the cursor and map all 17 columns into FileEntity, turning the is_deleted
 * and is_synced integers into booleans. Deletion is usually a flag plus timestamp: most reads
 * filter on is_deleted = 0, restoreFile clears the flag, and cleanupExpiredDeletes removes flagged
 * rows older than a cutoff. upsert instead runs an action inside a transaction block, on an
 * enclosing transaction's dispatcher when there is one.
 */
package com.tool.doodle.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tool.doodle.data.database.entity.FileEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CancellableContinuationImpl;

import unnamed.FileUpsertAction;
import unnamed.TransactionBlock;
import unnamed.TransactionContextElement;
import unnamed.TransactionRunnable;

/**
 * Holds one long-lived instance of each write helper, all built on the same RoomDatabase, so every
 * call reuses an existing helper instead of preparing its SQL again.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FileDaoImpl implements FileDao {
  // Each helper below was constructed with this same instance, and every method runs its
  // transactions and queries on it.
  public final RoomDatabase __db;

  // Replacing insert shared by insert and insertAll; a new row that clashes with an existing one
  // overwrites it.
  public final FileInsertAdapter __insertAdapterOfFileEntity;

  // Ignoring insert used only by insertIgnore; a clashing row is left as it is and executeInsert
  // reports -1.
  public final FileInsertIgnoreAdapter __insertAdapterOfFileEntity_1;

  // Whole-row update used by update, matching the target row by the entity's id.
  public final FileUpdateAdapter __updateAdapterOfFileEntity;

  // Shared statement for softDelete; its first parameter is the deletion time and its second the
  // row id.
  public final FileSoftDeleteStatement __preparedStmtOfSoftDelete;

  // Shared statement for hardDelete, bound with the row id only.
  public final FileHardDeleteStatement __preparedStmtOfHardDelete;

  // Shared statement for restoreFile, bound with the row id only.
  public final FileRestoreStatement __preparedStmtOfRestoreFile;

  // Shared statement for cleanupExpiredDeletes, bound with the single cutoff value.
  public final FileCleanupStatement __preparedStmtOfCleanupExpiredDeletes;

  // Creates every helper exactly once against the given database; the fields are final, so all
  // later calls on this DAO share them.
  public FileDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfFileEntity = new FileInsertAdapter(__db);
    this.__insertAdapterOfFileEntity_1 = new FileInsertIgnoreAdapter(__db);
    this.__updateAdapterOfFileEntity = new FileUpdateAdapter(__db);
    this.__preparedStmtOfSoftDelete = new FileSoftDeleteStatement(__db);
    this.__preparedStmtOfHardDelete = new FileHardDeleteStatement(__db);
    this.__preparedStmtOfRestoreFile = new FileRestoreStatement(__db);
    this.__preparedStmtOfCleanupExpiredDeletes = new FileCleanupStatement(__db);
  }

  // Inserts or replaces one entity in its own transaction and resumes the caller with the row id
  // reported by executeInsert.
  @Override
  public Object insert(final FileEntity entity, final Continuation<? super Long> arg1) {
    // Passing true makes Room treat the callable as a transaction and run it on its transaction
    // executor rather than the query executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter's statement is borrowed for this call only; the inner finally releases it
          // even if binding or executing throws, so the next caller can reuse it.
          final SupportSQLiteStatement _stmt = __insertAdapterOfFileEntity.acquire();
          final long _result;
          try {
            __insertAdapterOfFileEntity.bind(_stmt, entity);
            _result = _stmt.executeInsert();
          } finally {
            __insertAdapterOfFileEntity.release(_stmt);
          }
          // Marking success before endTransaction is what commits; if an exception skips this
          // line, endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  // Inserts or replaces every entity in one transaction, rebinding a single borrowed statement for
  // each item; an empty list executes nothing, commits an empty transaction and returns Unit.
  @Override
  public Object insertAll(final List<FileEntity> entities, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          final SupportSQLiteStatement _stmt = __insertAdapterOfFileEntity.acquire();
          try {
            // If any insert throws, setTransactionSuccessful is never reached and endTransaction
            // rolls back the rows already written by earlier iterations, so the list is stored all
            // or nothing.
            for (FileEntity item : entities) {
              __insertAdapterOfFileEntity.bind(_stmt, item);
              _stmt.executeInsert();
            }
          } finally {
            __insertAdapterOfFileEntity.release(_stmt);
          }
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  // Same flow as insert but through the ignoring adapter: it resumes with -1 when a conflicting
  // row already exists, otherwise with the new row's id.
  @Override
  public Object insertIgnore(final FileEntity entity, final Continuation<? super Long> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final SupportSQLiteStatement _stmt = __insertAdapterOfFileEntity_1.acquire();
          final long _result;
          try {
            __insertAdapterOfFileEntity_1.bind(_stmt, entity);
            _result = _stmt.executeInsert();
          } finally {
            __insertAdapterOfFileEntity_1.release(_stmt);
          }
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  // Overwrites the row whose id equals file.getId(); the changed-row count from
  // executeUpdateDelete is discarded, so the caller cannot tell whether any row matched.
  @Override
  public Object update(final FileEntity file, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          final SupportSQLiteStatement _stmt = __updateAdapterOfFileEntity.acquire();
          try {
            __updateAdapterOfFileEntity.bind(_stmt, file);
            _stmt.executeUpdateDelete();
          } finally {
            __updateAdapterOfFileEntity.release(_stmt);
          }
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, arg1);
  }

  // Flags the row deleted and stamps deletedAt without removing it; the filtered reads then stop
  // returning it, and cleanupExpiredDeletes can remove it once deletedAt is below a later cutoff.
  @Override
  public Object softDelete(final long fileId, final long deletedAt, final Continuation<? super Unit> arg2) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binding happens before the transaction starts, and release sits after endTransaction in
        // the same finally, so the shared statement goes back on every path, including a failed
        // update.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSoftDelete.acquire();
        // Index 1 fills deleted_at and index 2 the id, in the order their placeholders appear in
        // the SQL; swapping them would write the id as a timestamp and target the row numbered by
        // the timestamp.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, deletedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, fileId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfSoftDelete.release(_stmt);
        }
      }
    }, arg2);
  }

  // Removes the row for good, whether or not it was flagged deleted; an id with no row changes
  // nothing and raises no error.
  @Override
  public Object hardDelete(final long fileId, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfHardDelete.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfHardDelete.release(_stmt);
        }
      }
    }, arg1);
  }

  // Clears the deleted flag and timestamp so getAllFiles, getFileById, getFileByContentHash and
  // exists see the row again; restoring a row that was never deleted leaves it as it was, and a
  // row removed by hardDelete or cleanupExpiredDeletes cannot be brought back this way.
  @Override
  public Object restoreFile(final long fileId, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfRestoreFile.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, fileId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfRestoreFile.release(_stmt);
        }
      }
    }, arg1);
  }

  // Permanently removes flagged rows whose deleted_at is strictly below cutoffMillis; with a
  // cutoff of 1000, a row deleted at 999 is removed while one deleted at 1000 stays, and a flagged
  // row with NULL deleted_at never matches the comparison.
  @Override
  public Object cleanupExpiredDeletes(final long cutoffMillis, final Continuation<? super Unit> arg1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfCleanupExpiredDeletes.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, cutoffMillis);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfCleanupExpiredDeletes.release(_stmt);
        }
      }
    }, arg1);
  }

  // Runs a FileUpsertAction built from this DAO and the entity inside a TransactionBlock, choosing
  // where it runs by whether the caller's context already carries a Room transaction element.
  @Override
  public Object upsert(final FileEntity entity, final Continuation<? super Unit> arg1) {
    final FileUpsertAction _action = new FileUpsertAction(this, entity);
    ContinuationInterceptor _dispatcher = null;
    final RoomDatabase _database = __db;
    final TransactionBlock _block = new TransactionBlock(_database, _action, null);
    // Reuse the dispatcher of an enclosing transaction, if there is one
    final TransactionContextElement _transaction = arg1.getContext().get(TransactionContextElement.KEY);
    if (_transaction != null) {
      _dispatcher = _transaction.dispatcher;
    }
    final Object _result;
    // Runs the block on the dispatcher of the transaction the caller is already in, instead of
    // taking a fresh thread from the transaction executor.
    if (_dispatcher != null) {
      _result = BuildersKt.withContext(_dispatcher, _block, arg1);
    } else {
      final CoroutineContext _context = arg1.getContext();
      // Without an enclosing transaction, a cancellable continuation wrapping the intercepted
      // caller is created; the TransactionRunnable receives it together with the caller's context,
      // the database and the block, and is queued on the database's transaction executor.
      final CancellableContinuationImpl _call = new CancellableContinuationImpl<>(IntrinsicsKt.intercepted(arg1), 1);
      _call.initCancellability();
      try {
        _database.getTransactionExecutor().execute(new TransactionRunnable(_context, _call, _database, _block));
      } catch (RejectedExecutionException e) {
        _call.cancel(new IllegalStateException("Unable to acquire a thread to perform the database transaction.", e));
      }
      // getResult gives the suspension marker while the runnable has not yet resumed _call, the
      // outcome if it already has, and rethrows the IllegalStateException in the rejected case.
      _result = _call.getResult();
    }
    return _result;
  }

  // Returns every row not flagged deleted, most recently updated first; an empty table yields an
  // empty list, never null.
  @Override
  public Object getAllFiles(final Continuation<? super List<FileEntity>> $completion) {
    final String _sql = "SELECT * FROM doodle_files WHERE is_deleted = 0 ORDER BY updated_at DESC";
    // The query object comes from Room's pool and is released in the finally below, after the
    // cursor has been closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false runs the read outside a transaction; the CancellationSignal lets Room abort the SQLite
    // query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<FileEntity>>() {
      @Override
      public List<FileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per query rather than once per row;
          // getColumnIndexOrThrow fails at once if the result lacks an expected column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfDrawingData = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_data");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCurrentPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page_index");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_id");
          final int _cursorIndexOfLastSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_at");
          final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
          // Presizing to the cursor's row count avoids regrowing the list; the loop then visits
          // each row once in ORDER BY order.
          final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpDrawingData;
            if (_cursor.isNull(_cursorIndexOfDrawingData)) {
              _tmpDrawingData = null;
            } else {
              _tmpDrawingData = _cursor.getString(_cursorIndexOfDrawingData);
            }
            final int _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpCurrentPageIndex;
            _tmpCurrentPageIndex = _cursor.getInt(_cursorIndexOfCurrentPageIndex);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpIsDeleted;
            final int _tmp;
            // Booleans are stored as integers and any nonzero value maps to true, so 1 gives true
            // and 0 gives false; the WHERE clause here means isDeleted always comes out false.
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmpDeletedAt;
            // deleted_at is NULL for rows that were never deleted; checking isNull first keeps
            // that apart from a stored 0, which getLong would also return for NULL.
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final String _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
            }
            final Long _tmpLastSyncAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
              _tmpLastSyncAt = null;
            } else {
              _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            }
            final String _tmpContentHash;
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpContentHash = null;
            } else {
              _tmpContentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            // Arguments must follow FileEntity's parameter order exactly; many neighbours share a
            // type, so a swap would go unnoticed by the type checker and silently put data in the
            // wrong field.
            _item = new FileEntity(_tmpId,_tmpFileName,_tmpDrawingData,_tmpBackgroundColor,_tmpPageCount,_tmpCurrentPageIndex,_tmpFileSize,_tmpVersion,_tmpAppVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpDeletedAt,_tmpIsSynced,_tmpCloudId,_tmpLastSyncAt,_tmpContentHash);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the query runs on every path, including an
          // exception thrown while mapping a row.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Same mapping as getAllFiles but without the is_deleted filter, so soft-deleted rows are
  // interleaved by updated_at with live ones.
  @Override
  public Object getAllFilesIncludingDeleted(final Continuation<? super List<FileEntity>> $completion) {
    final String _sql = "SELECT * FROM doodle_files ORDER BY updated_at DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<FileEntity>>() {
      @Override
      public List<FileEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfDrawingData = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_data");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCurrentPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page_index");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_id");
          final int _cursorIndexOfLastSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_at");
          final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
          final List<FileEntity> _result = new ArrayList<FileEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FileEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpDrawingData;
            if (_cursor.isNull(_cursorIndexOfDrawingData)) {
              _tmpDrawingData = null;
            } else {
              _tmpDrawingData = _cursor.getString(_cursorIndexOfDrawingData);
            }
            final int _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpCurrentPageIndex;
            _tmpCurrentPageIndex = _cursor.getInt(_cursorIndexOfCurrentPageIndex);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpIsDeleted;
            final int _tmp;
            // Unlike the filtered list, this value can be true here, and for such rows deletedAt
            // carries the timestamp softDelete stored.
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final String _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
            }
            final Long _tmpLastSyncAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
              _tmpLastSyncAt = null;
            } else {
              _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            }
            final String _tmpContentHash;
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpContentHash = null;
            } else {
              _tmpContentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            _item = new FileEntity(_tmpId,_tmpFileName,_tmpDrawingData,_tmpBackgroundColor,_tmpPageCount,_tmpCurrentPageIndex,_tmpFileSize,_tmpVersion,_tmpAppVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpDeletedAt,_tmpIsSynced,_tmpCloudId,_tmpLastSyncAt,_tmpContentHash);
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

  // Returns the non-deleted row with the given id, or null when no row has that id or the row is
  // flagged deleted.
  @Override
  public Object getFileById(final long fileId, final Continuation<? super FileEntity> $completion) {
    // The is_deleted = 0 condition keeps soft-deleted rows hidden even when their id is requested
    // directly.
    final String _sql = "SELECT * FROM doodle_files WHERE id = ? AND is_deleted = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before execute, so the pooled query already holds its argument when the
    // callable runs.
    _statement.bindLong(_argIndex, fileId);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<FileEntity>() {
      @Override
      public FileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfDrawingData = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_data");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCurrentPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page_index");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_id");
          final int _cursorIndexOfLastSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_at");
          final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
          final FileEntity _result;
          // moveToFirst is false for an empty result, which is the only way the null return
          // arises; only the first row is read.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpDrawingData;
            if (_cursor.isNull(_cursorIndexOfDrawingData)) {
              _tmpDrawingData = null;
            } else {
              _tmpDrawingData = _cursor.getString(_cursorIndexOfDrawingData);
            }
            final int _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpCurrentPageIndex;
            _tmpCurrentPageIndex = _cursor.getInt(_cursorIndexOfCurrentPageIndex);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final String _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
            }
            final Long _tmpLastSyncAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
              _tmpLastSyncAt = null;
            } else {
              _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            }
            final String _tmpContentHash;
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpContentHash = null;
            } else {
              _tmpContentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            _result = new FileEntity(_tmpId,_tmpFileName,_tmpDrawingData,_tmpBackgroundColor,_tmpPageCount,_tmpCurrentPageIndex,_tmpFileSize,_tmpVersion,_tmpAppVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpDeletedAt,_tmpIsSynced,_tmpCloudId,_tmpLastSyncAt,_tmpContentHash);
          } else {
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

  // Returns one non-deleted row whose content_hash equals the argument, or null; with no ORDER BY,
  // LIMIT 1 means that when several rows share a hash, whichever one SQLite yields first is
  // returned.
  @Override
  public Object getFileByContentHash(final String contentHash, final Continuation<? super FileEntity> $completion) {
    final String _sql = "SELECT * FROM doodle_files WHERE content_hash = ? AND is_deleted = 0 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null hash is bound as NULL, and content_hash = NULL is never true under SQL comparison, so
    // a null argument always resumes with null.
    if (contentHash == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, contentHash);
    }
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<FileEntity>() {
      @Override
      public FileEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
          final int _cursorIndexOfDrawingData = CursorUtil.getColumnIndexOrThrow(_cursor, "drawing_data");
          final int _cursorIndexOfBackgroundColor = CursorUtil.getColumnIndexOrThrow(_cursor, "background_color");
          final int _cursorIndexOfPageCount = CursorUtil.getColumnIndexOrThrow(_cursor, "page_count");
          final int _cursorIndexOfCurrentPageIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "current_page_index");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "file_size");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfAppVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "app_version");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "is_deleted");
          final int _cursorIndexOfDeletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "deleted_at");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "is_synced");
          final int _cursorIndexOfCloudId = CursorUtil.getColumnIndexOrThrow(_cursor, "cloud_id");
          final int _cursorIndexOfLastSyncAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_sync_at");
          final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
          final FileEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            final String _tmpDrawingData;
            if (_cursor.isNull(_cursorIndexOfDrawingData)) {
              _tmpDrawingData = null;
            } else {
              _tmpDrawingData = _cursor.getString(_cursorIndexOfDrawingData);
            }
            final int _tmpBackgroundColor;
            _tmpBackgroundColor = _cursor.getInt(_cursorIndexOfBackgroundColor);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpCurrentPageIndex;
            _tmpCurrentPageIndex = _cursor.getInt(_cursorIndexOfCurrentPageIndex);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final String _tmpAppVersion;
            if (_cursor.isNull(_cursorIndexOfAppVersion)) {
              _tmpAppVersion = null;
            } else {
              _tmpAppVersion = _cursor.getString(_cursorIndexOfAppVersion);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpIsDeleted;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmp != 0;
            final Long _tmpDeletedAt;
            if (_cursor.isNull(_cursorIndexOfDeletedAt)) {
              _tmpDeletedAt = null;
            } else {
              _tmpDeletedAt = _cursor.getLong(_cursorIndexOfDeletedAt);
            }
            final boolean _tmpIsSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsSynced);
            _tmpIsSynced = _tmp_1 != 0;
            final String _tmpCloudId;
            if (_cursor.isNull(_cursorIndexOfCloudId)) {
              _tmpCloudId = null;
            } else {
              _tmpCloudId = _cursor.getString(_cursorIndexOfCloudId);
            }
            final Long _tmpLastSyncAt;
            if (_cursor.isNull(_cursorIndexOfLastSyncAt)) {
              _tmpLastSyncAt = null;
            } else {
              _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            }
            final String _tmpContentHash;
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpContentHash = null;
            } else {
              _tmpContentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            _result = new FileEntity(_tmpId,_tmpFileName,_tmpDrawingData,_tmpBackgroundColor,_tmpPageCount,_tmpCurrentPageIndex,_tmpFileSize,_tmpVersion,_tmpAppVersion,_tmpCreatedAt,_tmpUpdatedAt,_tmpIsDeleted,_tmpDeletedAt,_tmpIsSynced,_tmpCloudId,_tmpLastSyncAt,_tmpContentHash);
          } else {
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

  // Reports whether a non-deleted row with this id exists, reading the single 0 or 1 that EXISTS
  // produces.
  @Override
  public Object exists(final long fileId, final Continuation<? super Boolean> $completion) {
    // SELECT EXISTS returns one row whether or not anything matches, so moveToFirst succeeds for
    // both answers and column 0 holds 1 for found and 0 for not found.
    final String _sql = "SELECT EXISTS(SELECT 1 FROM doodle_files WHERE id = ? AND is_deleted = 0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fileId);
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            if (_tmp == null) {
              _result = null;
            } else {
              // A value of 1 maps to true and 0 to false.
              _result = _tmp != 0;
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
    }, $completion);
  }
}
