package com.tool.doodle.data.database.dao;

import com.tool.doodle.data.database.entity.FileEntity;

import java.util.List;

import unnamed.CoroutineContinuation;
import unnamed.UnitValue;

/**
 * Reads and writes the rows of doodle_files; each call suspends and answers through its continuation.
 */
public interface FileDao {
  Object insert(FileEntity entity, CoroutineContinuation<? super Long> arg1);

  Object insertAll(List<FileEntity> entities, CoroutineContinuation<? super UnitValue> arg1);

  Object insertIgnore(FileEntity entity, CoroutineContinuation<? super Long> arg1);

  Object update(FileEntity file, CoroutineContinuation<? super UnitValue> arg1);

  Object softDelete(long fileId, long deletedAt, CoroutineContinuation<? super UnitValue> arg2);

  Object hardDelete(long fileId, CoroutineContinuation<? super UnitValue> arg1);

  Object restoreFile(long fileId, CoroutineContinuation<? super UnitValue> arg1);

  Object cleanupExpiredDeletes(long cutoffMillis, CoroutineContinuation<? super UnitValue> arg1);

  Object upsert(FileEntity entity, CoroutineContinuation<? super UnitValue> arg1);

  Object getAllFiles(CoroutineContinuation<? super List<FileEntity>> $completion);

  Object getAllFilesIncludingDeleted(CoroutineContinuation<? super List<FileEntity>> $completion);

  Object getFileById(long fileId, CoroutineContinuation<? super FileEntity> $completion);

  Object getFileByContentHash(String contentHash, CoroutineContinuation<? super FileEntity> $completion);

  Object exists(long fileId, CoroutineContinuation<? super Boolean> $completion);
}
