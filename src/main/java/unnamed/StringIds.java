package unnamed;

import com.tool.doodle.R;

/**
 * The messages the board manager shows.
 */
public final class StringIds {
    public static final int bb_open_source_file_failed = R.string.bb_open_source_file_failed;
    public static final int bb_export_done = R.string.bb_export_done;
    public static final int bb_export_failed = R.string.bb_export_failed;
}
