/*
 * Supplies the shared SQL that permanently deletes the row with the bound id, whether or not that
 * row is flagged deleted.
 */
package com.tool.doodle.data.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Hard delete - permanently remove from database.
 */
public final class FileHardDeleteStatement extends SharedSQLiteStatement {
  public FileHardDeleteStatement(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    final String _query = "DELETE FROM doodle_files WHERE id = ?";
    return _query;
  }
}
