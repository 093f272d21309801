package unnamed;

import com.tool.doodle.R;

import io.reactivex.functions.Consumer;

/**
 * The manager's handler for one call site: 0 export done, 1 load failed.
 */
public final class ManagerConsumer implements Consumer<Object> {
    public final ImageBoardManager manager;
    public final int               n;

    public ManagerConsumer(ImageBoardManager manager, int n) {
        this.manager = manager;
        this.n = n;
    }

    @Override
    public void accept(Object value) {
        switch (n) {
            case 0:
                // The boards are saved, so none is dirty.
                manager.dirtyFlags.clear();
                DimenUtils.showMessage(manager.context, R.string.bb_export_done);
                break;
            case 1:
                DimenUtils.showMessage(manager.context, R.string.bb_open_source_file_failed);
                break;
        }
    }
}
