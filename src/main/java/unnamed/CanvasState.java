package unnamed;

/**
 * The board canvas shared by all pages: its background colour, its texture mode and its size in
 * pixels (0 until the view is laid out).
 */
public final class CanvasState {
    public int backgroundColor;
    public int mode;
    public int width;
    public int height;
}
