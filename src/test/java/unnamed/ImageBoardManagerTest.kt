/*
 * Drives ImageBoardManager against a real BoardSurfaceView under Robolectric with native graphics,
 * so colours can be read back from drawn pixels. Each test first loads the three boards from
 * Doodles.json and waits on the main looper until the target board is current and the view is
 * ready. It then calls manager methods and checks board state, toasts, files and the drawn screen.
 * Redraws run on the manager's worker looper, so screen() drains that looper before drawing the
 * view into a 200×100 bitmap that matches the canvas size set in setUp.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.tool.doodlesdk.bean.DoodleData
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import unnamed.Doodles.BLACK
import unnamed.Doodles.RED
import unnamed.Doodles.WHITE
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageBoardManagerTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var manager: ImageBoardManager
    private lateinit var view: BoardSurfaceView

    @Before
    fun setUp() {
        // Doodles.manager clears the shared instance and the last BoardEvent, so no state carries
        // over between tests; the view and canvas size are attached afterwards.
        manager = Doodles.manager(context)
        view = BoardSurfaceView(context)
        manager.boardView = view
        manager.canvasState.width = 200
        manager.canvasState.height = 100
    }

    /**
     * Loading is asynchronous; waiting for both the current board id and view.ready makes later
     * reads and draws see the loaded boards.
     */
    private fun load(json: String = Doodles.json(), current: String = "b") {
        manager.loadFromJson(json)
        Doodles.idleUntil { manager.currentBoard?.boardId == current && view.ready }
    }

    /** What the board view shows once the worker has redrawn it. */
    private fun screen(): Bitmap {
        // Idling the worker looper first runs any queued redraw; without it the bitmap could show
        // the board as it was before the last call. The tests read pixel (1,1) as the background,
        // away from any stroke.
        shadowOf(manager.workerHandler.looper).idle()
        return Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).also {
            view.layout(0, 0, 200, 100)
            view.draw(Canvas(it))
        }
    }

    @Test
    fun loadFromJsonReplacesTheBoardsAndShowsTheTarget() {
        // Starts on board c, so the second load must move the current board back to b.
        load(Doodles.json("c"), "c")
        // Asked before the load task has shown it, the current board is the loaded target.
        manager.loadFromJson(Doodles.json())
        assertEquals("b", manager.currentBoardId)
        Doodles.idleUntil { manager.currentBoard?.boardId == "b" && view.ready }
        val boards = manager.boardList.boards
        assertEquals(listOf("a", "b", "c"), boards.map { it.boardId })
        // Board a is stored with colour 0 and scale 2.0, yet after loading it reads 0xFF1F222C and
        // scale 1.0, so loading does not keep those stored values.
        assertEquals(0xFF1F222C.toInt(), boards[0].backgroundColor)
        assertEquals(1.0f, boards[0].scale)
        assertEquals(1, manager.boardList.currentIndex)
        assertEquals(WHITE, screen().getPixel(1, 1))
    }

    @Test
    fun buildBoardJsonRoundTrips() {
        load()
        val json = manager.buildBoardJson()
        val data = Gson().fromJson(json, DoodleData::class.java)
        assertEquals("b", data.boardId)
        assertEquals(listOf("a", "b", "c"), data.boardList.map { it.boardId })
        assertEquals(listOf(0xFF1F222C.toInt(), WHITE, BLACK), data.boardList.map { it.backgroundColor })
        assertEquals(listOf(0, 1, 2), data.boardList.map { it.textureType })

        // A fresh manager loads the exported JSON, showing that texture types survive a full
        // reload and not only serialisation.
        manager = Doodles.manager(context)
        manager.boardView = view
        load(json)
        assertEquals(listOf(0, 1, 2), manager.boardList.boards.map { it.textureType })
    }

    @Test
    fun exportWritesTheDoodleAndOpenLoadsItBack() {
        load()
        manager.applyDataBases(listOf(Doodles.path("a", RED, 1f, 1f, 9f, 9f), Doodles.path("c", RED, 5f, 5f, 50f, 5f)))
        assertEquals(1, manager.getOrCreateBoard("a").shapes.size)
        assertEquals(1, manager.getOrCreateBoard("c").shapes.size)
        assertTrue(manager.hasDirtyBoards())

        val file = File.createTempFile("doodle", ".json")
        // The export is asynchronous; the dirty flags clear only when it finishes, which is what
        // the wait keys on before the file is compared with buildBoardJson.
        manager.exportBoard(file.path)
        Doodles.idleUntil { !manager.hasDirtyBoards() }
        assertEquals(manager.buildBoardJson(), file.readText())
        assertEquals(context.getString(com.tool.doodle.R.string.bb_export_done), ShadowToast.getTextOfLatestToast())

        // Adds an unsaved stroke to c and makes a current; reopening the file must discard the
        // stroke, clear the dirty flags and restore b as the file's current board.
        manager.applyDataBases(listOf(Doodles.path("c", RED, 5f, 5f, 50f, 5f)))
        manager.switchBoard(0, "a")
        manager.openSourceFile(file.path)
        Doodles.idleUntil { manager.currentBoard?.boardId == "b" }
        assertFalse(manager.hasDirtyBoards())
        assertEquals(0, manager.getOrCreateBoard("c").shapes.size)

        val failed = context.getString(com.tool.doodle.R.string.bb_open_source_file_failed)
        // An empty path fails at once, so the toast is there without waiting, while a missing file
        // fails only after background work, hence the wait.
        manager.openSourceFile("")
        assertEquals(failed, ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        manager.openSourceFile(File(file.parent, "missing.json").path)
        Doodles.idleUntil { ShadowToast.getTextOfLatestToast() == failed }
    }

    @Test
    fun thumbnailsFollowTheOrientationAndAreReusedUntilTheBoardChanges() {
        load()
        val density = context.resources.displayMetrics.density
        // Sizes are 90×160 dp in portrait and 160×90 dp in landscape, scaled by density; at
        // density 1.0 the portrait thumbnail is 90 px wide and 160 px high.
        val portrait = manager.getThumbnail(2)!!
        assertEquals((90 * density).toInt(), portrait.width)
        assertEquals((160 * density).toInt(), portrait.height)
        assertSame(portrait, manager.getThumbnail(2))
        assertEquals(BLACK, portrait.getPixel(1, 1))

        manager.applyDataBases(listOf(Doodles.path("c", RED, 5f, 5f, 50f, 5f)))
        // The stroke changes board c and the qualifier flips the orientation, so the cached
        // portrait thumbnail must not be returned.
        RuntimeEnvironment.setQualifiers("+land")
        val landscape = manager.getThumbnail(2)!!
        assertNotSame(portrait, landscape)
        assertEquals((160 * density).toInt(), landscape.width)
        assertEquals((90 * density).toInt(), landscape.height)
        assertSame(landscape, manager.getThumbnail(2))
        // Only indexes 0 to 2 exist, so index 3 yields null rather than throwing.
        assertNull(manager.getThumbnail(3))
    }

    @Test
    fun switchingMovesTheCurrentBoardAndStopsAtTheEnds() {
        load()
        manager.switchToNextBoard()
        assertEquals("c", manager.currentBoardId)
        // Switching posts a BoardEvent, whose code here is 3.
        assertEquals(3, BoardEvent.current.code)
        assertEquals(BLACK, screen().getPixel(1, 1))
        manager.switchToNextBoard()
        assertEquals(2, manager.boardList.currentIndex)

        // Three steps back from c pass b and a, and the third stays at index 0, just as the extra
        // forward step stayed at index 2.
        manager.switchToPreviousBoard()
        manager.switchToPreviousBoard()
        manager.switchToPreviousBoard()
        assertEquals("a", manager.currentBoardId)
        assertEquals(0, manager.boardList.currentIndex)

        BoardEvent.reset()
        // Asking for the board that is already current posts no event, which is why BoardEvent is
        // reset just before.
        manager.switchBoardIfNew(0, "a")
        assertNull(BoardEvent.current)
        manager.switchBoardIfNew(0, "b")
        assertEquals(1, manager.boardList.currentIndex)
    }

    @Test
    fun setBackgroundStoresTheColourAndModeAndRedraws() {
        load()
        // Colour 0x00336699 has zero alpha and comes back as opaque 0xFF336699, and mode 7 is
        // stored as mode 0, while the next call keeps alpha 0x80 and texture 3 as given.
        manager.setBackground(0x00336699, 7)
        assertEquals(0xFF336699.toInt(), manager.backgroundColor)
        assertEquals(0, manager.backgroundMode)
        assertEquals(0xFF336699.toInt(), manager.boardList.findInfo("b").backgroundColor)
        assertEquals(0xFF336699.toInt(), screen().getPixel(1, 1))

        manager.setBackground(0x80336699.toInt(), 3)
        assertEquals(0x80336699.toInt(), manager.backgroundColor)
        assertEquals(3, manager.boardList.findInfo("b").textureType)
    }

    @Test
    fun zoomAndPanMoveTheBoardOnScreen() {
        load()
        manager.applyDataBases(listOf(Doodles.path("b", RED, 50f, 50f, 150f, 50f)))
        val board = manager.currentBoard
        val before = screen()

        // The test expects requested scales to be bounded: 5 gives 3.0, 0.1 gives 0.3 and 1.004
        // reads as 1.0. The offset keeps the focus point fixed, offset = focus − focus × scale, so
        // focus (100, 50) at scale 3 gives offsets −200 and −100.
        manager.setScale(5f, 100f, 50f)
        assertEquals(3.0f, board.scale)
        assertEquals(100f - 100f * 3, board.offsetX)
        assertEquals(50f - 50f * 3, board.offsetY)
        val zoomed = screen()
        assertFalse(before.sameAs(zoomed))

        manager.setScale(0.1f, 0f, 0f)
        assertEquals(0.3f, board.scale)
        manager.setScale(1.004f, 0f, 0f)
        assertEquals(1.0f, board.scale)

        val offsetX = board.offsetX
        // A pure translation of 30 along x adds exactly 30 to offsetX, and the board must visibly
        // move.
        manager.translateBoard(Matrix().apply { setTranslate(30f, 40f) }, true)
        assertEquals(offsetX + 30f, board.offsetX)
        assertFalse(zoomed.sameAs(screen()))
    }
}
