package unnamed;

import com.tool.doodle.R;
import com.tool.doodlesdk.board.surfaceview.BoardSurfaceView;

import io.reactivex.functions.Consumer;

/**
 * The manager's handler for one call site: 0 export failed, 1 open failed, 2 load done (the value
 * is the id of the board to show).
 */
public final class ManagerCallback implements Consumer<Object> {
    public final ImageBoardManager manager;
    public final int               n;

    public ManagerCallback(ImageBoardManager manager, int n) {
        this.manager = manager;
        this.n = n;
    }

    @Override
    public void accept(Object value) {
        switch (n) {
            case 0:
                DimenUtils.showMessage(manager.context, R.string.bb_export_failed);
                break;
            case 1:
                DimenUtils.showMessage(manager.context, R.string.bb_open_source_file_failed);
                BoardEvent.reset();
                break;
            case 2:
                manager.switchBoard(0, (String) value);
                if (manager.boardView != null) {
                    BoardSurfaceView view = (BoardSurfaceView) manager.boardView;
                    view.ready = true;
                    view.refresh();
                }
                break;
        }
    }
}
