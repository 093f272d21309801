/*
 * Supplies the shared SQL that permanently removes rows flagged deleted whose deleted_at is
 * earlier than the one bound cutoff value.
 */
package com.tool.doodle.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Clean up soft-deleted files deleted before the given timestamp.
 */
public final class FileCleanupStatement extends SharedSQLiteStatement {
  public FileCleanupStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM doodle_files WHERE is_deleted = 1 AND deleted_at < ?";
    return _query;
  }
}
