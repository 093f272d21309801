package com.tool.doodle.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Soft delete - mark as deleted, set deleted_at timestamp.
 */
public final class FileSoftDeleteStatement extends SharedSQLiteStatement {
  public FileSoftDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Parameter 1 is the deleted_at time and parameter 2 the row id. The flag and the time are
    // always set together.
    final String _query = "UPDATE doodle_files SET is_deleted = 1, deleted_at = ? WHERE id = ?";
    return _query;
  }
}
