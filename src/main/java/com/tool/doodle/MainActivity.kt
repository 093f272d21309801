/*
 * Sets up the shared board manager with this activity's context, environment, settings and a
 * surface view, opens the file the launching intent names, and then shows the board next to a page
 * thumbnail bar. The version counter ties the screen to the boards. Board events and deletes
 * increase it, and the composable then rebuilds the page list and the thumbnail loader. Selecting
 * a page switches the manager's board. Deleting removes boards from the manager's list and cache,
 * then picks the board that becomes current.
 */
package com.tool.doodle

import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.viewinterop.AndroidView
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import unnamed.BoardEnvironment
import unnamed.BoardEvent
import unnamed.BoardSettings
import unnamed.HorizontalPageThumbnailBar
import unnamed.ImageBoardManager
import unnamed.Page
import unnamed.VerticalPageThumbnailBar

/**
 * The board view with the page thumbnail bar below it (landscape) or beside it (portrait); it
 * opens the doodle file that the launching intent's data names.
 */
class MainActivity : ComponentActivity() {
    /**
     * The same instance that BoardPage.flush and DimenUtils reach through getInstance, so the
     * state set here is the state they see.
     */
    private val manager = ImageBoardManager.getInstance()

    /** Counts BoardEvents and deletes: the pages are read again when it changes. */
    private var version by mutableIntStateOf(0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        manager.context = applicationContext
        manager.boardEnvironment = BoardEnvironment(this)
        manager.boardSettings = BoardSettings()
        val boardView = BoardSurfaceView(this)
        manager.boardView = boardView
        // BoardEvent.post can run the listener on any thread, so the increment is moved to the UI
        // thread, where the Compose state is changed.
        BoardEvent.listener = Runnable { runOnUiThread { version++ } }
        // With no data or no path, no file is opened and the manager's list stays as it was.
        intent.data?.path?.let { manager.openSourceFile(it) }
        // Read once at creation: in landscape the bar sits in a column under the board, and in
        // portrait in a row beside it.
        val landscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        setContent {
            MaterialTheme {
                // Reading version here makes this content recompose when it changes, and the value
                // keys the remembered values below.
                val key = version
                val list = manager.boardList
                // Page numbers start at 1. For example, 3 boards with currentIndex 1 give pages
                // (1, false), (2, true), (3, false).
                val pages = remember(key) { List(list.size()) { Page(it + 1, it == list.currentIndex) } }
                val board = @Composable { modifier: Modifier ->
                    Box(modifier) {
                        // Each new size of the view is stored as the canvas size, and a refresh is
                        // posted to the worker so the board is drawn at that size.
                        AndroidView({ boardView }, Modifier.fillMaxSize().onSizeChanged {
                            manager.canvasState.width = it.width
                            manager.canvasState.height = it.height
                            manager.workerHandler.post(manager.refreshTask)
                        })
                    }
                }
                if (landscape) {
                    // This loader may return null; each version gets a new loader instance.
                    val thumbnail = remember(key) { val load: suspend (Int) -> Bitmap? = { manager.getThumbnail(it) }; load }
                    Column(Modifier.fillMaxSize()) {
                        board(Modifier.weight(1f))
                        HorizontalPageThumbnailBar(pages, ::select, ::delete, ::deleteAllExceptFirst,
                            thumbnail, list.currentIndex)
                    }
                } else {
                    // The vertical bar takes a non-null Bitmap, so a missing thumbnail becomes a
                    // blank 1x1 bitmap.
                    val thumbnail = remember(key) {
                        val load: suspend (Int) -> Bitmap = {
                            manager.getThumbnail(it) ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
                        }
                        load
                    }
                    Row(Modifier.fillMaxSize()) {
                        board(Modifier.weight(1f))
                        VerticalPageThumbnailBar(pages, ::select, ::delete, ::deleteAllExceptFirst,
                            thumbnail, key)
                    }
                }
            }
        }
    }

    private fun select(page: Page) {
        // Page numbers start at 1, so page 2 selects boards[1].
        manager.switchBoardIfNew(0, manager.boardList.boards[page.pageNumber - 1].boardId)
    }

    private fun delete(page: Page) = deleteBoards { it == page.pageNumber - 1 }

    /**
     * Every index above 0 matches, so only the first board stays.
     */
    private fun deleteAllExceptFirst() = deleteBoards { it > 0 }

    /**
     * Removes the boards at the indexes that match from the manager's list; when the current
     * board is among them, the board that takes its place becomes current.
     */
    private fun deleteBoards(matches: (Int) -> Boolean) {
        val list = manager.boardList
        // Taken before removal, so the board can still be recognized after the indexes shift.
        val current = list.getInfoAt(list.currentIndex)
        // The matches are collected first and removed afterwards, so the indexes passed to matches
        // are the ones from before any removal.
        val removed = list.boards.filterIndexed { index, _ -> matches(index) }
        list.boards.removeAll(removed)
        removed.forEach { manager.boardCache.remove(it.boardId)?.release() }
        // Rebuilds the id index so that findInfo and setCurrent see the new positions.
        list.reindex()
        // Example: with boards A, B, C and C current at index 2, deleting C leaves A, B; min(2, 1)
        // = 1, so B becomes current.
        val next = if (current in list.boards) current else list.boards[minOf(list.currentIndex, list.size() - 1)]
        list.currentIndex = list.boards.indexOf(next)
        manager.switchBoardIfNew(0, next!!.boardId)
        // Makes the page list and the thumbnails be read again.
        version++
    }
}
