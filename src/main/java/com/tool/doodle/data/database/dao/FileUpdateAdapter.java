/*
 * Builds the UPDATE OR ABORT statement that overwrites every column of the doodle_files row
 * matching an entity's id, and binds the entity to it. If a constraint fails, the statement stops
 * with an error and its change is undone; if no row has that id, nothing changes.
 */
package com.tool.doodle.data.database.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tool.doodle.data.database.entity.FileEntity;

/**
 * Update a FileEntity in the database.
 */
public final class FileUpdateAdapter extends EntityDeletionOrUpdateAdapter<FileEntity> {
  public FileUpdateAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // The id appears twice, as the SET value at index 1 and as the WHERE key at index 18, so the
    // 18 placeholders need 18 bindings, one more than the entity has fields.
    return "UPDATE OR ABORT `doodle_files` SET `id` = ?,`file_name` = ?,`drawing_data` = ?,`background_color` = ?,`page_count` = ?,`current_page_index` = ?,`file_size` = ?,`version` = ?,`app_version` = ?,`created_at` = ?,`updated_at` = ?,`is_deleted` = ?,`deleted_at` = ?,`is_synced` = ?,`cloud_id` = ?,`last_sync_at` = ?,`content_hash` = ? WHERE `id` = ?";
  }

  @Override
  public final void bind(SupportSQLiteStatement statement, FileEntity entity) {
    statement.bindLong(1, entity.getId());
    if (entity.getFileName() == null) {
      statement.bindNull(2);
    } else {
      statement.bindString(2, entity.getFileName());
    }
    if (entity.getDrawingData() == null) {
      statement.bindNull(3);
    } else {
      statement.bindString(3, entity.getDrawingData());
    }
    statement.bindLong(4, entity.getBackgroundColor());
    statement.bindLong(5, entity.getPageCount());
    statement.bindLong(6, entity.getCurrentPageIndex());
    statement.bindLong(7, entity.getFileSize());
    statement.bindLong(8, entity.getVersion());
    if (entity.getAppVersion() == null) {
      statement.bindNull(9);
    } else {
      statement.bindString(9, entity.getAppVersion());
    }
    statement.bindLong(10, entity.getCreatedAt());
    statement.bindLong(11, entity.getUpdatedAt());
    final int _tmp = entity.isDeleted() ? 1 : 0;
    statement.bindLong(12, _tmp);
    if (entity.getDeletedAt() == null) {
      statement.bindNull(13);
    } else {
      statement.bindLong(13, entity.getDeletedAt());
    }
    final int _tmp_1 = entity.isSynced() ? 1 : 0;
    statement.bindLong(14, _tmp_1);
    if (entity.getCloudId() == null) {
      statement.bindNull(15);
    } else {
      statement.bindString(15, entity.getCloudId());
    }
    if (entity.getLastSyncAt() == null) {
      statement.bindNull(16);
    } else {
      statement.bindLong(16, entity.getLastSyncAt());
    }
    if (entity.getContentHash() == null) {
      statement.bindNull(17);
    } else {
      statement.bindString(17, entity.getContentHash());
    }
    // The same id goes here as at index 1, which keeps the row on its existing key; for an entity
    // with id 7, both slots receive 7.
    statement.bindLong(18, entity.getId());
  }
}
