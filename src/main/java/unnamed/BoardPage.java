package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.view.MotionEvent;

import com.tool.doodlesdk.bean.BoardInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One board of the doodle: its shapes, the draw events not yet flushed into shapes, its view
 * transform (a point p is drawn at p * scale + offset) and a cached preview.
 */
public final class BoardPage {
    public final String  boardId;
    public final Context context;

    public float offsetX;
    public float offsetY;
    public float scale;
    public float lastScale;

    public BoardView       boardView;
    public List<DrawEvent> pendingEvents;

    private final BoardInfo       info;
    private final List<ShapeItem> shapes = new CopyOnWriteArrayList<>();
    private Path   stroke;
    private Bitmap preview;

    public BoardPage(String boardId, Context context, BoardInfo info) {
        this.boardId = boardId;
        this.context = context;
        this.info = info;
        this.scale = info.scale;
        this.lastScale = info.lastScale;
    }

    public List<ShapeItem> getShapes() {
        return shapes;
    }

    public BoardInfo getBoardInfo() {
        return info;
    }

    /**
     * A copy of the board's info with the page's current zoom, as it is saved.
     */
    public BoardInfo toBoardInfo() {
        BoardInfo copy = new BoardInfo();
        copy.boardId = boardId;
        copy.backgroundColor = info.backgroundColor;
        copy.textureType = info.textureType;
        copy.scale = scale;
        copy.lastScale = lastScale;
        return copy;
    }

    public void addMotion(PathEvent event) {
        addPending(event);
    }

    public void addShape(ShapeEvent event) {
        addPending(event);
    }

    public void addText(TextEvent event) {
        addPending(event);
    }

    private synchronized void addPending(DrawEvent event) {
        if (pendingEvents == null) {
            pendingEvents = new ArrayList<>();
        }
        pendingEvents.add(event);
    }

    /**
     * Turns the pending events into shapes (each path, from down to up, becomes a ShapeElement),
     * marks the board and its thumbnail dirty when shapes were added, and has the manager redraw
     * the current board.
     */
    public synchronized void flush() {
        boolean changed = false;
        if (pendingEvents != null) {
            for (DrawEvent event : pendingEvents) {
                if (event instanceof PathEvent) {
                    changed |= addPoint((PathEvent) event);
                }
            }
            pendingEvents.clear();
        }
        ImageBoardManager manager = ImageBoardManager.getInstance();
        if (changed) {
            manager.dirtyFlags.put(boardId, true);
            manager.thumbnailDirty.put(boardId, true);
        }
        invalidateCache();
        manager.workerHandler.post(manager.refreshTask);
    }

    /**
     * Returns true when the event ended a path and the path became a shape.
     */
    private boolean addPoint(PathEvent event) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            stroke = new Path();
            stroke.moveTo(event.x, event.y);
            return false;
        }
        if (stroke == null) {
            return false;
        }
        stroke.lineTo(event.x, event.y);
        if (event.action != MotionEvent.ACTION_UP) {
            return false;
        }
        shapes.add(new ShapeElement(new Shape(stroke, event.color, event.width)));
        stroke = null;
        return true;
    }

    /**
     * Drops the page's content and its state in the manager.
     */
    public synchronized void release() {
        shapes.clear();
        pendingEvents = null;
        stroke = null;
        preview = null;
        ImageBoardManager manager = ImageBoardManager.getInstance();
        manager.dirtyFlags.remove(boardId);
        manager.thumbnailDirty.put(boardId, true);
    }

    /**
     * The page is no longer shown: its preview is dropped.
     */
    public void pause() {
        invalidateCache();
    }

    /**
     * The page is shown on the canvas: its preview is rendered anew at the canvas size.
     */
    public void init(CanvasState canvasState) {
        invalidateCache();
    }

    public synchronized void invalidateCache() {
        preview = null;
    }

    /**
     * The page fitted to width x height, on its background; cached until the page changes.
     */
    public synchronized Bitmap renderPreview(int width, int height) {
        if (preview == null || preview.getWidth() != width || preview.getHeight() != height) {
            preview = BitmapRenderer.renderBitmap(this, RenderConfig.thumbnail(width, height));
        }
        return preview;
    }

    /**
     * Moves the offset so that the point cx, cy stays in place while the scale changes from
     * lastScale to scale.
     */
    public void scaleAround(float cx, float cy) {
        float ratio = scale / lastScale;
        offsetX = cx - (cx - offsetX) * ratio;
        offsetY = cy - (cy - offsetY) * ratio;
    }

    /**
     * The offset or scale changed: the cached preview no longer shows the page.
     */
    public void updateMatrix() {
        invalidateCache();
    }

    /**
     * The offset already holds the matrix's translation (see ImageBoardManager.translateBoard);
     * the page is redrawn with it.
     */
    public void applyMatrix(Matrix matrix) {
        flush();
    }
}
