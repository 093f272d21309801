/*
 * Checks FileDao against an in-memory Room database rebuilt for every test. The tests cover
 * inserts with replace and ignore conflicts, updates, soft and hard deletes, upsert, ordered reads
 * and the passing of errors. Each test calls the suspend DAO methods inside runBlocking and
 * compares whole FileEntity values built by file(), so every column must round-trip. One test
 * starts upsert by hand inside an open transaction to check that the upsert joins that transaction
 * and rolls back with it.
 */
package com.tool.doodle.data.database

import android.database.sqlite.SQLiteException
import androidx.room.Room
import com.tool.doodle.data.database.dao.FileDao
import com.tool.doodle.data.database.entity.FileEntity
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.TransactionContextElement

@RunWith(RobolectricTestRunner::class)
class FileDaoTest {
    private lateinit var db: DoodleDatabase
    private lateinit var dao: FileDao

    @Before
    fun open() {
        // A fresh database per test, so ids start again from 1 and no rows carry over.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), DoodleDatabase::class.java).build()
        dao = db.fileDao()
    }

    @After
    fun close() = db.close()

    /**
     * Every other column is fixed, so two calls with the same id, name, updatedAt and hash compare
     * equal.
     */
    private fun file(id: Long, name: String = "f$id", updatedAt: Long = 100, hash: String? = null) =
        FileEntity(id, name, "{}", -1, 2, 1, 64, 3, "1.0", 50, updatedAt, false, null, true, "c$id", 70, hash)

    private suspend fun insert(vararg files: FileEntity) = dao.insertAll(files.toList())
    private suspend fun all() = dao.getAllFiles()
    private suspend fun allWithDeleted() = dao.getAllFilesIncludingDeleted()
    private suspend fun byId(id: Long) = dao.getFileById(id)
    private suspend fun byHash(hash: String) = dao.getFileByContentHash(hash)
    private suspend fun exists(id: Long) = dao.exists(id)

    @Test
    fun insertAssignsReplacesAndIgnores(): Unit = runBlocking {
        // Id 0 lets the database assign the next id: 1, then 2.
        assertEquals(1L, dao.insert(file(0)))
        assertEquals(2L, dao.insert(file(0)))
        // Inserting id 1 again replaces the existing row rather than failing.
        dao.insert(file(1, name = "new"))
        assertEquals(file(1, name = "new"), byId(1))
        insert(file(5), file(6))
        assertEquals(listOf(1L, 2L, 5L, 6L), all().map { it.id }.sorted())
        // insertIgnore returns -1 on the conflict and leaves the stored row unchanged.
        assertEquals(-1L, dao.insertIgnore(file(5, name = "other")))
        assertEquals(file(5), byId(5))
    }

    @Test
    fun updateRewritesTheRow(): Unit = runBlocking {
        insert(file(1), file(2))
        // Nullable columns set to null must come back as null.
        val changed = file(1).copy(fileName = null, drawingData = "[]", version = 4, lastSyncAt = null, contentHash = "h")
        dao.update(changed)
        assertEquals(listOf(changed, file(2)), allWithDeleted().sortedBy { it.id })
    }

    @Test
    fun softDeleteHidesTheRowUntilRestored(): Unit = runBlocking {
        insert(file(1, hash = "h"))
        // 500 is the deletedAt value. Every read below except allWithDeleted treats the row as
        // gone.
        dao.softDelete(1, 500)
        assertEquals(emptyList<FileEntity>(), all())
        assertNull(byId(1))
        assertNull(byHash("h"))
        assertFalse(exists(1))
        assertEquals(listOf(file(1, hash = "h").copy(isDeleted = true, deletedAt = 500)), allWithDeleted())
        // Restoring gives back the row exactly as first inserted, with isDeleted and deletedAt
        // reset.
        dao.restoreFile(1)
        assertEquals(file(1, hash = "h"), byId(1))
    }

    @Test
    fun hardDeleteAndCleanupRemoveRows(): Unit = runBlocking {
        insert(file(1), file(2), file(3), file(4))
        dao.hardDelete(1)
        dao.softDelete(2, 100)
        dao.softDelete(3, 300)
        // Row 1 is already gone. A cutoff of 200 removes row 2 (deleted at 100) but keeps row 3
        // (deleted at 300) and live row 4.
        dao.cleanupExpiredDeletes(200)
        assertEquals(listOf(3L, 4L), allWithDeleted().map { it.id }.sorted())
    }

    @Test
    fun upsertInsertsThenUpdates(): Unit = runBlocking {
        dao.upsert(file(1))
        // The second upsert updates row 1 in place, so only one row remains.
        dao.upsert(file(1, name = "new"))
        assertEquals(listOf(file(1, name = "new")), all())
    }

    @Test
    @Suppress("DEPRECATION")
    fun upsertInsideATransactionJoinsIt(): Unit = runBlocking {
        withContext(Dispatchers.IO) {
            val d = Dispatchers.Unconfined
            // No Job here, so the executor branch would return COROUTINE_SUSPENDED instead of hanging on this transaction.
            val caller = Continuation<Unit>(d + TransactionContextElement(d)) {}
            // The transaction is opened on this IO thread, and the upsert below is started on the
            // same thread.
            db.beginTransaction()
            try {
                // A result of Unit rather than COROUTINE_SUSPENDED shows that upsert finished on
                // this thread, inside the open transaction.
                assertSame(Unit, suspend { dao.upsert(file(7)) }.startCoroutineUninterceptedOrReturn(caller))
                // A read on the same thread before the transaction ends sees the uncommitted row.
                db.query("SELECT file_name FROM doodle_files WHERE id = 7", null).use {
                    assertTrue(it.moveToFirst())
                    assertEquals("f7", it.getString(0))
                }
            } finally {
                db.endTransaction() // never marked successful, so the upsert is rolled back with it
            }
        }
        // After the rollback, the row is gone.
        assertFalse(exists(7))
    }

    @Test
    fun readsOrderLiveRowsAndAnswerMisses(): Unit = runBlocking {
        insert(file(1, updatedAt = 10), file(2, updatedAt = 30, hash = "h"), file(3, updatedAt = 20))
        // Live rows come back newest updatedAt first: 30, 20, 10 gives ids 2, 3, 1.
        assertEquals(listOf(2L, 3L, 1L), all().map { it.id })
        assertEquals(file(2, updatedAt = 30, hash = "h"), byHash("h"))
        // Misses give null from the lookups and false from exists.
        assertNull(byId(9))
        assertNull(byHash("none"))
        assertTrue(exists(1))
        assertFalse(exists(9))
    }

    @Test
    fun failingStatementReachesTheCaller(): Unit = runBlocking {
        // The trigger aborts every insert into doodle_files with the message 'rejected'.
        db.openHelper.writableDatabase.execSQL(
            "CREATE TRIGGER reject BEFORE INSERT ON doodle_files BEGIN SELECT RAISE(ABORT, 'rejected'); END",
        )
        val failure = runCatching { dao.insert(file(0)) }.exceptionOrNull()
        // The failure's text becomes the assertion message, so a wrong exception shows what was
        // actually thrown.
        assertTrue("$failure", failure is SQLiteException && failure.message!!.contains("rejected"))
        db.openHelper.writableDatabase.execSQL("DROP TRIGGER reject")
        // With the trigger dropped, the same insert succeeds and takes id 1, because the aborted
        // insert left no row.
        assertEquals(1L, dao.insert(file(0)))
    }
}
