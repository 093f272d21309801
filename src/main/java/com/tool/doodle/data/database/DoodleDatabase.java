package com.tool.doodle.data.database;

import androidx.room.RoomDatabase;

import com.tool.doodle.data.database.dao.FileDao;

/**
 * The app's Room database of doodle files.
 */
public abstract class DoodleDatabase extends RoomDatabase {
  public abstract FileDao fileDao();
}
