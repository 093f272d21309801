package unnamed

import android.content.Context
import android.os.Looper
import com.tool.doodlesdk.board.data.PathData
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test data and waits shared by the tests. */
object Doodles {
    const val WHITE = -0x1
    const val BLACK = -0x1000000
    const val RED = -0x10000
    const val BLUE = -0xffff01

    /** Boards a (colour 0, zoomed), b (white, dots) and c (black, grid); b is current. */
    fun json(current: String = "b") = """{"boardId":"$current","boardList":[
        {"boardId":"a","backgroundColor":0,"textureType":0,"scale":2.0,"lastScale":2.0},
        {"boardId":"b","backgroundColor":$WHITE,"textureType":1,"scale":1.0,"lastScale":1.0},
        {"boardId":"c","backgroundColor":$BLACK,"textureType":2,"scale":1.0,"lastScale":1.0}]}"""

    /** A path record: width 8, through the points x0, y0, x1, y1, ... */
    fun path(boardId: String, color: Int, vararg points: Float) = PathData(JSONObject().put("boardId", boardId)
        .put("type", 0).put("seq", 0).put("content", JSONObject().put("color", color).put("width", 8)
            .put("points", JSONArray(points.map { it.toDouble() })).toString()))

    /** A manager as the app sets it up, replacing the one of an earlier test. */
    fun manager(context: Context): ImageBoardManager {
        ImageBoardManager.instance = null
        BoardEvent.current = null
        return ImageBoardManager.getInstance().apply {
            this.context = context
            boardEnvironment = BoardEnvironment(context)
            boardSettings = BoardSettings()
        }
    }

    /** Runs the main looper until the condition holds (background work posts its results there). */
    fun idleUntil(condition: () -> Boolean) {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }
}
