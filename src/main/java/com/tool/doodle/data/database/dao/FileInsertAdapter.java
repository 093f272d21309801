/*
 * Builds the INSERT OR REPLACE statement for doodle_files and binds a FileEntity's 17 fields to
 * its placeholders in column order. Under REPLACE, when the new row clashes with an existing one
 * on a uniqueness constraint, such as the same id, the old row is deleted and the new one written
 * in its place.
 */
package com.tool.doodle.data.database.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tool.doodle.data.database.entity.FileEntity;

/**
 * Insert a FileEntity into the database.
 */
public final class FileInsertAdapter extends EntityInsertionAdapter<FileEntity> {
  public FileInsertAdapter(RoomDatabase database) {
    super(database);
  }

  @Override
  public final String createQuery() {
    // nullif(?, 0) turns a bound id of 0 into NULL, so an entity whose id is still 0 is inserted
    // without an explicit id, while any other id, say 42, is written as given and replaces row 42
    // if it exists.
    return "INSERT OR REPLACE INTO `doodle_files` (`id`,`file_name`,`drawing_data`,`background_color`,`page_count`,`current_page_index`,`file_size`,`version`,`app_version`,`created_at`,`updated_at`,`is_deleted`,`deleted_at`,`is_synced`,`cloud_id`,`last_sync_at`,`content_hash`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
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
  }
}
