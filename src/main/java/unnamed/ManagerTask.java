/*
 * Redraws the manager's current board into its surface view at the canvas size. The board, view
 * and canvas are read and drawn while the manager's viewLock is held.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

/**
 * The manager's task for one call site: 1 redraws the current board into the view (refreshTask).
 */
public final class ManagerTask implements Runnable {
    public final ImageBoardManager manager;
    public final int               n;

    public ManagerTask(ImageBoardManager manager, int n) {
        this.manager = manager;
        this.n = n;
    }

    @Override
    public void run() {
        // Any n other than 1 does nothing.
        if (n != 1) {
            return;
        }
        // Other code that takes the same lock can't change the board, view or size between the
        // check and the draw.
        synchronized (manager.viewLock) {
            BoardPage board = manager.currentBoard;
            CanvasState canvas = manager.canvasState;
            // If there is no board or view, or either canvas side is zero or less, nothing is
            // drawn.
            if (board == null || manager.boardView == null || canvas.width <= 0 || canvas.height <= 0) {
                return;
            }
            BoardSurfaceView view = (BoardSurfaceView) manager.boardView;
            Bitmap bitmap = board.renderPreview(canvas.width, canvas.height);
            if (bitmap != null) {
                view.setBoardBitmap(bitmap);
            }
            // refresh runs even when renderPreview gave no bitmap.
            view.refresh();
        }
    }
}
