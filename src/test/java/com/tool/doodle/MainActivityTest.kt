/*
 * Drives MainActivity under Robolectric with native graphics. Each test writes or names a doodle
 * file, launches the activity on it and waits until the board view is ready, then reads pixels
 * from the drawn decor view. thumbnails finds each clickable card through the compose semantics
 * tree and samples both the card's inside and the spot under it where the selection bar sits.
 * start saves one screen, and the two bar tests click, long-press and delete pages, checking the
 * manager's board list after each step.
 */
package com.tool.doodle

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import unnamed.Doodles
import unnamed.ImageBoardManager
import java.io.File

/**
 * The app from its start. Run alone it is the start command (see README): -Ddoodle.file names the
 * doodle to open (else one of three boards), -Dorientation land or port, -Dpng where the screen goes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    /**
     * An empty compose rule, because ActivityScenario starts the activity, not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * A getter, so each use asks the singleton again rather than keeping one instance from
     * construction.
     */
    private val manager get() = ImageBoardManager.getInstance()
    /**
     * Every node with a click action counts as a thumbnail card, so any other clickable node on
     * screen would change the counts.
     */
    private val cards get() = compose.onAllNodes(hasClickAction())

    @Before
    fun setUp() {
        Doodles.manager(context)
    }

    private fun launch(file: File): ActivityScenario<MainActivity> {
        val scenario = ActivityScenario.launch<MainActivity>(
            Intent(context, MainActivity::class.java).setData(Uri.fromFile(file)))
        // The cast expects boardView to be a BoardSurfaceView. The test waits on its ready flag
        // first and then on compose, so both the board and the thumbnails have settled before a
        // screen is taken.
        Doodles.idleUntil { (manager.boardView as BoardSurfaceView).ready }
        compose.waitForIdle()
        return scenario
    }

    /**
     * A fresh temp file holding Doodles.json(), the three-board doodle the bar tests expect.
     */
    private fun doodleFile() = File.createTempFile("doodle", ".json").apply { writeText(Doodles.json()) }

    /** The screen as the user sees it. */
    private fun screen(scenario: ActivityScenario<MainActivity>): Bitmap {
        var bitmap: Bitmap? = null
        // onActivity fills the bitmap before it returns, so the !! below sees the assignment.
        scenario.onActivity { activity ->
            val root = activity.window.decorView
            bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap!!))
        }
        return bitmap!!
    }

    /** The most common colour inside the middle of each thumbnail card, and whether its mark shows. */
    private fun thumbnails(screen: Bitmap): List<Pair<Int, Boolean>> {
        val density = context.resources.displayMetrics.density
        return (0 until cards.fetchSemanticsNodes().size).map { i ->
            val node = cards[i].fetchSemanticsNode()
            val bounds = node.boundsInWindow
            // A 10px margin on each side keeps the card's edge out of the sample.
            val pixels = (bounds.left.toInt() + 10 until bounds.right.toInt() - 10).flatMap { x ->
                (bounds.top.toInt() + 10 until bounds.bottom.toInt() - 10).map { y -> screen.getPixel(x, y) }
            }
            // 5.5dp below the card falls inside the selection bar, which starts 4dp under the card
            // and is 3dp tall (4dp to 7dp). x is the card's centre.
            val y = (bounds.bottom + 5.5f * density).toInt()
            val x = bounds.center.x.toInt()
            // 12dp to the side is past the bar's half width of 8dp (it is 16dp wide), so the two
            // pixels differ only where the bar is drawn.
            val marked = screen.getPixel(x, y) != screen.getPixel(x + (12 * density).toInt(), y)
            // The most frequent colour stands for the thumbnail. On a tie, maxBy keeps the first
            // colour it meets.
            pixels.groupingBy { it }.eachCount().maxBy { it.value }.key to marked
        }
    }

    @Test
    fun start() {
        val file = System.getProperty("doodle.file")?.let(::File) ?: doodleFile()
        // The qualifier is set before launch, so the activity starts in the requested orientation.
        // Landscape is the default.
        RuntimeEnvironment.setQualifiers("+" + System.getProperty("orientation", "land"))
        launch(file).use { scenario ->
            val screen = screen(scenario)
            // The PNG is written before the assertions, so a failing run still leaves the screen
            // to inspect.
            File(System.getProperty("png", "target/start.png")).outputStream().use {
                screen.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            assertEquals(manager.boardList.size(), cards.fetchSemanticsNodes().size)
            val current = manager.boardList.boards[manager.boardList.currentIndex]
            // The top-left corner must show the current board's background colour.
            assertEquals(current.backgroundColor, screen.getPixel(2, 2))
        }
    }

    private fun thumbnailBarJobs(orientation: String) {
        launch(doodleFile()).use { scenario ->
            val shown = thumbnails(screen(scenario).also { save(it, orientation) })
            // The cards show the listed colours in order, and at launch only card 1 carries the
            // mark.
            assertEquals(listOf(0xFF1F222C.toInt(), Doodles.WHITE, Doodles.BLACK), shown.map { it.first })
            assertEquals(listOf(false, true, false), shown.map { it.second })

            // Clicking the third card makes board c current and moves the mark to it.
            cards[2].performClick()
            compose.waitForIdle()
            assertEquals("c", manager.currentBoardId)
            assertEquals(listOf(false, false, true), thumbnails(screen(scenario)).map { it.second })

            cards[0].performTouchInput { longClick() }
            compose.onNodeWithText("Page 1 of 3").assertExists()
            // Back dismisses the menu without deleting, so all three pages remain.
            Espresso.pressBack()
            compose.waitForIdle()
            assertEquals(3, manager.boardList.size())

            cards[0].performTouchInput { longClick() }
            // Deleting page 1 leaves b and c, and c stays current because it was not the page
            // removed.
            compose.onNodeWithText("Delete this page").performClick()
            compose.waitForIdle()
            assertEquals(listOf("b", "c"), manager.boardList.boards.map { it.boardId })
            assertEquals("c", manager.currentBoardId)

            cards[1].performTouchInput { longClick() }
            // Delete all from the second card keeps only the first remaining board, b, which then
            // becomes current.
            compose.onNodeWithText("Delete all pages but the first").performClick()
            compose.waitForIdle()
            assertEquals(listOf("b"), manager.boardList.boards.map { it.boardId })
            assertEquals("b", manager.currentBoardId)
            assertEquals(1, cards.fetchSemanticsNodes().size)
            // Black was c's thumbnail, so a stale image from the deleted board fails here.
            assertNotEquals(Doodles.BLACK, thumbnails(screen(scenario)).single().first)
        }
    }

    /**
     * Saved under target, one file per orientation.
     */
    private fun save(screen: Bitmap, orientation: String) =
        File("target/screen-$orientation.png").outputStream().use { screen.compress(Bitmap.CompressFormat.PNG, 100, it) }

    /**
     * The checks read card positions from the semantics tree, so they hold whichever way the bar
     * runs.
     */
    @Test
    @Config(qualifiers = "land")
    fun horizontalBarInLandscape() = thumbnailBarJobs("land")

    @Test
    @Config(qualifiers = "port")
    fun verticalBarInPortrait() = thumbnailBarJobs("port")
}
