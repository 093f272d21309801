package unnamed;

import android.graphics.Bitmap;

/**
 * How BitmapRenderer renders a board page.
 */
public final class RenderConfig {
    public static final int MODE_SIGNATURE = 1;
    public static final int MODE_IMAGE_16_9 = 2;
    public static final int MODE_LEGACY_16_9 = 3;
    public static final int MODE_FIXED_SIZE = 4;
    public static final int MODE_THUMBNAIL_ADAPTIVE = 5;

    public enum RenderType {
        /** Drawn on the config's background colour, with no texture. */
        SIGNATURE
    }

    public int mode = MODE_SIGNATURE;
    public int padding;
    /** The bitmap size in FIXED_SIZE and THUMBNAIL_ADAPTIVE. */
    public int targetWidth;
    public int targetHeight;
    /** When false, content larger than maxWidth x maxHeight is scaled down to fit. */
    public boolean limitSize;
    public int maxWidth = 4096;
    public int maxHeight = 4096;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    /** Null renders on the board's own background. */
    public RenderType type;
    public int backgroundColor;
    public boolean drawTexture;

    /**
     * THUMBNAIL_ADAPTIVE at width x height: the content fitted to the bitmap, on the board's
     * textured background.
     */
    public static RenderConfig thumbnail(int width, int height) {
        RenderConfig config = new RenderConfig();
        config.mode = MODE_THUMBNAIL_ADAPTIVE;
        config.targetWidth = width;
        config.targetHeight = height;
        config.drawTexture = true;
        return config;
    }
}
