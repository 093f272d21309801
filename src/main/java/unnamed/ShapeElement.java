package unnamed;

/**
 * An item that is drawn: BitmapRenderer renders these.
 */
public final class ShapeElement extends ShapeItem {
    public ShapeElement(Shape shape) {
        super(shape);
    }
}
