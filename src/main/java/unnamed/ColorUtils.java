package unnamed;

import android.graphics.Color;

public final class ColorUtils {

    /**
     * The relative luminance of the colour, 0 for black to 1 for white.
     */
    public static double luminance(int color) {
        return Color.luminance(color);
    }
}
