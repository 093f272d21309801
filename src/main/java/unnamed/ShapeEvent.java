package unnamed;

/**
 * A shape step; no record of the SDK makes one yet.
 */
public final class ShapeEvent extends DrawEvent {
    public ShapeEvent() {
        super(Kind.SHAPE);
    }
}
