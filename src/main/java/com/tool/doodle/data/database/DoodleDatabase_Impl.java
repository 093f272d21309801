/*
 * Opens the doodle_files database through the configured open-helper factory and creates its
 * single table at schema version 1. The open callback stores the database and starts invalidation
 * tracking of that table. The DAO is created at most once and shared by all callers.
 */
package com.tool.doodle.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tool.doodle.data.database.dao.FileDao;
import com.tool.doodle.data.database.dao.FileDaoImpl;

import java.util.HashMap;

/**
 * The DoodleDatabase that Room.databaseBuilder instantiates: opens the doodle_files schema and hands out its DAO.
 */
@SuppressWarnings("deprecation")
public final class DoodleDatabase_Impl extends DoodleDatabase {
  /**
   * Volatile so that the unlocked read in fileDao sees a fully built DAO.
   */
  private volatile FileDao _fileDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _callback = new SupportSQLiteOpenHelper.Callback(1) {
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // The booleans is_deleted and is_synced are stored as INTEGER, and deleted_at and
        // last_sync_at are the only nullable INTEGER columns, matching FileEntity's Long? fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS `doodle_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `file_name` TEXT, `drawing_data` TEXT, `background_color` INTEGER NOT NULL, `page_count` INTEGER NOT NULL, `current_page_index` INTEGER NOT NULL, `file_size` INTEGER NOT NULL, `version` INTEGER NOT NULL, `app_version` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `deleted_at` INTEGER, `is_synced` INTEGER NOT NULL, `cloud_id` TEXT, `last_sync_at` INTEGER, `content_hash` TEXT)");
      }

      @Override
      public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stored before the tracker is initialized on this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    };
    final SupportSQLiteOpenHelper.Configuration _configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_callback)
        .build();
    return config.sqliteOpenHelperFactory.create(_configuration);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are mapped, so only doodle_files is tracked.
    return new InvalidationTracker(this, new HashMap<>(), new HashMap<>(), "doodle_files");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // If the delete throws, endTransaction still runs in finally without the success mark, so
    // nothing is deleted.
    beginTransaction();
    try {
      _db.execSQL("DELETE FROM `doodle_files`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public FileDao fileDao() {
    // Fast path without the lock once the DAO exists.
    if (_fileDao != null) {
      return _fileDao;
    }
    synchronized (this) {
      // Checked again under the lock, so two threads that both missed the fast path do not create
      // two DAOs.
      if (_fileDao == null) {
        _fileDao = new FileDaoImpl(this);
      }
      return _fileDao;
    }
  }
}
