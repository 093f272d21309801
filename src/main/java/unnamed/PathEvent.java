package unnamed;

/**
 * One touch of a drawn path: its MotionEvent action, its point and its stroke.
 */
public final class PathEvent extends DrawEvent {
    public final int   action;
    public final float x;
    public final float y;
    public final int   color;
    public final float width;

    public PathEvent(int action, float x, float y, int color, float width) {
        super(Kind.PATH);
        this.action = action;
        this.x = x;
        this.y = y;
        this.color = color;
        this.width = width;
    }
}
