package com.tool.doodle.data.database.entity

/** One doodle file as stored in a row of doodle_files. */
data class FileEntity(
    val id: Long,
    val fileName: String?,
    val drawingData: String?,
    val backgroundColor: Int,
    val pageCount: Int,
    val currentPageIndex: Int,
    val fileSize: Long,
    val version: Int,
    val appVersion: String?,
    val createdAt: Long,
    val updatedAt: Long,
    val isDeleted: Boolean,
    val deletedAt: Long?,
    val isSynced: Boolean,
    val cloudId: String?,
    val lastSyncAt: Long?,
    val contentHash: String?,
)
