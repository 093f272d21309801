package unnamed;

/**
 * An item on a board page.
 */
public class ShapeItem {
    public final Shape shape;

    public ShapeItem(Shape shape) {
        this.shape = shape;
    }
}
