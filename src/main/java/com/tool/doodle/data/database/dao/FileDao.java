/*
 * Each method is a Kotlin suspend function seen from Java: it takes a Continuation last and
 * returns either its result or the coroutine suspension marker.
 */
package com.tool.doodle.data.database.dao;

import com.tool.doodle.data.database.entity.FileEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Reads and writes the rows of doodle_files; each call suspends and answers through its continuation.
 */
public interface FileDao {
  /**
   * Completes with the new row's id.
   */
  Object insert(FileEntity entity, Continuation<? super Long> arg1);

  Object insertAll(List<FileEntity> entities, Continuation<? super Unit> arg1);

  Object insertIgnore(FileEntity entity, Continuation<? super Long> arg1);

  Object update(FileEntity file, Continuation<? super Unit> arg1);

  /**
   * Takes the deletion time that the caller supplies.
   */
  Object softDelete(long fileId, long deletedAt, Continuation<? super Unit> arg2);

  Object hardDelete(long fileId, Continuation<? super Unit> arg1);

  Object restoreFile(long fileId, Continuation<? super Unit> arg1);

  Object cleanupExpiredDeletes(long cutoffMillis, Continuation<? super Unit> arg1);

  /**
   * Runs FileUpsertAction: it inserts the row, ignoring a conflict, and updates the row when the
   * insert gives -1.
   */
  Object upsert(FileEntity entity, Continuation<? super Unit> arg1);

  Object getAllFiles(Continuation<? super List<FileEntity>> $completion);

  Object getAllFilesIncludingDeleted(Continuation<? super List<FileEntity>> $completion);

  Object getFileById(long fileId, Continuation<? super FileEntity> $completion);

  Object getFileByContentHash(String contentHash, Continuation<? super FileEntity> $completion);

  Object exists(long fileId, Continuation<? super Boolean> $completion);
}
