/*
 * Renders board pages with BitmapRenderer in each RenderConfig mode and checks bitmap sizes and
 * chosen pixels under Robolectric native graphics. page() builds a BoardPage from SDK data records
 * by adding each record's motion events, then flushes it. render() applies a mode plus optional
 * settings to a fresh config. The last test instead goes through the ImageBoardManager singleton:
 * it loads the sample doodle, applies records to board b and compares the thumbnails from before
 * and after.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import androidx.test.core.app.ApplicationProvider
import com.tool.doodle.R
import com.tool.doodlesdk.bean.BoardInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import unnamed.Doodles.BLACK
import unnamed.Doodles.BLUE
import unnamed.Doodles.RED
import unnamed.Doodles.WHITE

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BoardRenderTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * Opaque green, a colour no page here draws, so it shows only where the configured background
     * is.
     */
    private val green = 0xFF00FF00.toInt()

    @Before
    fun setUp() {
        Doodles.manager(context)
    }

    private fun page(background: Int = WHITE, texture: Int = 0, vararg records: com.tool.doodlesdk.board.data.DataBase): BoardPage {
        val info = BoardInfo().apply { boardId = "p"; backgroundColor = background; textureType = texture }
        return BoardPage("p", context, info).apply {
            // The cast expects every event a record yields to be a PathEvent. flush runs once,
            // after all the records are added.
            records.forEach { record -> record.convertToMotionEvent().forEach { addMotion(it as PathEvent) } }
            flush()
        }
    }

    /**
     * Null when the renderer makes no bitmap, as the tests below expect for an empty board or an
     * unknown mode.
     */
    private fun render(page: BoardPage, mode: Int, setup: RenderConfig.() -> Unit = {}): Bitmap? =
        BitmapRenderer.renderBitmap(page, RenderConfig().apply { this.mode = mode; setup() })

    /** A red path across and a blue one down: content (96, 96)-(304, 404), taller than wide. */
    private fun tallPage() = page(WHITE, 0,
        Doodles.path("p", RED, 100f, 100f, 300f, 100f), Doodles.path("p", BLUE, 200f, 150f, 200f, 400f))

    @Test
    fun signatureIsTheContentPlusPaddingOnTheConfiguredBackground() {
        val bitmap = render(tallPage(), RenderConfig.MODE_SIGNATURE) {
            padding = 20; type = RenderConfig.RenderType.SIGNATURE; backgroundColor = green
        }!!
        // The content is 208 by 308 (96 to 304 by 96 to 404), and padding of 20 on each side gives
        // 248 by 348.
        assertEquals(248, bitmap.width)
        assertEquals(348, bitmap.height)
        // Pixel (124, 24) maps back to board (200, 100), on the red line, and (124, 174) maps to
        // (200, 250), on the blue one. (4, 24) lies in the padding.
        assertEquals(RED, bitmap.getPixel(124, 24))
        assertEquals(BLUE, bitmap.getPixel(124, 174))
        assertEquals(green, bitmap.getPixel(4, 24))
        assertEquals(green, bitmap.getPixel(240, 340))
    }

    @Test
    fun imageModesGiveSixteenByNineAtLeastFullHd() {
        // Tall content gives a 9:16 portrait bitmap at least 1080 wide, and wide content gives a
        // 16:9 landscape bitmap at least 1920 wide.
        val tall = render(tallPage(), RenderConfig.MODE_IMAGE_16_9)!!
        assertTrue(tall.width >= 1080 && tall.width * 16 == tall.height * 9)
        val wide = page(WHITE, 0, Doodles.path("p", RED, 100f, 100f, 500f, 100f), Doodles.path("p", BLUE, 100f, 150f, 500f, 150f))
        val landscape = render(wide, RenderConfig.MODE_IMAGE_16_9)!!
        assertTrue(landscape.width >= 1920 && landscape.width * 9 == landscape.height * 16)

        // Legacy 16:9 keeps board coordinates: the strokes stand where their points say.
        val legacy = render(tallPage(), RenderConfig.MODE_LEGACY_16_9)!!
        assertEquals(1920, legacy.width)
        assertEquals(1080, legacy.height)
        // (250, 100) lies on the red line and (200, 300) on the blue one, with no offset or scale.
        assertEquals(RED, legacy.getPixel(250, 100))
        assertEquals(BLUE, legacy.getPixel(200, 300))
        assertEquals(WHITE, legacy.getPixel(600, 600))
    }

    @Test
    fun fixedAndAdaptiveModesTakeTheTargetSize() {
        for (mode in listOf(RenderConfig.MODE_FIXED_SIZE, RenderConfig.MODE_THUMBNAIL_ADAPTIVE)) {
            // Both modes give exactly the target size, and both strokes remain visible after
            // fitting.
            val bitmap = render(tallPage(), mode) { targetWidth = 400; targetHeight = 300 }!!
            assertEquals(400, bitmap.width)
            assertEquals(300, bitmap.height)
            assertTrue(count(bitmap, RED) > 0 && count(bitmap, BLUE) > 0)
        }
    }

    @Test
    fun anEmptyBoardRendersOnlyInAdaptiveModeAndAnUnknownModeNever() {
        val empty = page()
        for (mode in listOf(RenderConfig.MODE_SIGNATURE, RenderConfig.MODE_IMAGE_16_9, RenderConfig.MODE_FIXED_SIZE)) {
            // An empty board gives null in these modes even when a target size is set.
            assertNull(render(empty, mode) { targetWidth = 400; targetHeight = 300 })
        }
        val adaptive = render(empty, RenderConfig.MODE_THUMBNAIL_ADAPTIVE) { targetWidth = 160; targetHeight = 90 }!!
        assertEquals(160, adaptive.width)
        assertEquals(90, adaptive.height)
        // An unknown mode returns null even for a page with content.
        assertNull(render(tallPage(), 9))
    }

    @Test
    fun texturesShowDotsAGridOrLines() {
        fun marked(texture: Int, x: Int, y: Int): Boolean {
            // Legacy mode keeps board coordinates. Each check renders a black page with
            // drawTexture on and looks for any non-black pixel in the 3x3 block around (x, y).
            val bitmap = render(page(BLACK, texture), RenderConfig.MODE_LEGACY_16_9) { drawTexture = true }!!
            return (x - 1..x + 1).any { px -> (y - 1..y + 1).any { py -> bitmap.getPixel(px, py) != BLACK } }
        }
        val dot = DimenUtils.getDimension(R.dimen.texture_dot_spacing).toInt()
        val grid = DimenUtils.getDimension(R.dimen.texture_grid_spacing).toInt()
        val line = DimenUtils.getDimension(R.dimen.texture_line_spacing).toInt()
        // Texture 1 marks (dot, dot) but not the point halfway down. Texture 2 marks both grid
        // axes, texture 3 marks horizontal lines at its spacing but not vertical ones, and texture
        // 0 draws nothing.
        assertTrue(marked(1, dot, dot))
        assertFalse(marked(1, dot, dot / 2))
        assertTrue(marked(2, grid, grid / 2))
        assertTrue(marked(2, grid / 2, grid))
        assertFalse(marked(3, line, line / 2))
        assertTrue(marked(3, line / 2, line))
        assertFalse(marked(0, dot, dot))
    }

    @Test
    fun anAppliedPathRecordBecomesAShapeAndShowsInTheThumbnail() {
        val manager = ImageBoardManager.getInstance()
        manager.loadFromJson(Doodles.json())
        Doodles.idleUntil { manager.currentBoard?.boardId == "b" }
        val before = manager.getThumbnail(1)!!
        // No red before the records are applied.
        assertEquals(0, count(before, RED))

        // A record with no points yields no events and must not stop the records after it.
        manager.applyDataBases(listOf(Doodles.path("b", BLUE), Doodles.path("b", RED, 10f, 10f, 150f, 80f)))
        // Only the red record becomes a shape, because the blue one has no points.
        assertEquals(1, manager.getOrCreateBoard("b").shapes.size)
        val after = manager.getThumbnail(1)!!
        assertNotNull(after)
        // The new thumbnail shows red, so getThumbnail reflects the applied shape.
        assertTrue(count(after, RED) > 0)
    }

    /**
     * Counts exact colour matches only, so antialiased edge pixels are not counted.
     */
    private fun count(bitmap: Bitmap, color: Int): Int {
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        return pixels.count { it == color }
    }
}
