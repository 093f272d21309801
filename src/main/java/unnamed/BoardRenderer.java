/*
 * Renders a page into a bitmap at the options' width and height with the thumbnail render
 * configuration.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Renders page thumbnails through BitmapRenderer.
 */
public final class BoardRenderer {

    public static Bitmap render(BoardPage page, RenderOptions options) {
        return BitmapRenderer.renderBitmap(page, RenderConfig.thumbnail(options.width, options.height));
    }
}
