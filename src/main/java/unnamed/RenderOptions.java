/*
 * Carries the width and height a thumbnail is rendered at. Builder collects every option, but the
 * constructor copies only these two.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * How a page thumbnail is asked for; BoardRenderer renders it at width x height.
 */
public final class RenderOptions {

    public enum Mode { THUMBNAIL }

    public final int width;
    public final int height;

    /**
     * Mode, sample size, style, format, quality and the background settings stay in the builder.
     */
    public RenderOptions(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
    }

    /**
     * Fields are set directly and none of them is checked.
     */
    public static final class Builder {
        public Mode                   mode;
        public int                    sampleSize;
        public int                    width;
        public int                    height;
        public ThumbnailStyle         style;
        public Bitmap.CompressFormat  compressFormat;
        public int                    quality;
        public int                    backgroundColor;
        public boolean                fillBackground;
    }
}
