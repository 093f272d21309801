package com.tool.doodle.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Restore a soft-deleted file.
 */
public final class FileRestoreStatement extends SharedSQLiteStatement {
  public FileRestoreStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // Clearing deleted_at along with the flag means cleanup can never match the restored row.
    final String _query = "UPDATE doodle_files SET is_deleted = 0, deleted_at = NULL WHERE id = ?";
    return _query;
  }
}
