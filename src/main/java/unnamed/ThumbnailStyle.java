/*
 * The only thumbnail style RenderOptions.Builder can name.
 */
package unnamed;

public enum ThumbnailStyle {
    DEFAULT
}
