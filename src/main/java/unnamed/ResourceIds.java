package unnamed;

import com.tool.doodle.R;

/**
 * The sizes of the background textures.
 */
public final class ResourceIds {
    public static final int texture_line_width = R.dimen.texture_line_width;
    public static final int texture_dot_spacing = R.dimen.texture_dot_spacing;
    public static final int texture_dot_radius = R.dimen.texture_dot_radius;
    public static final int texture_grid_spacing = R.dimen.texture_grid_spacing;
    public static final int texture_line_spacing = R.dimen.texture_line_spacing;
}
