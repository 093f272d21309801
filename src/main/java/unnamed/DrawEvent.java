package unnamed;

/**
 * A drawing step from a data record, applied to a board page.
 */
public abstract class DrawEvent {

    public enum Kind { PATH, SHAPE, TEXT }

    public final Kind kind;

    protected DrawEvent(Kind kind) {
        this.kind = kind;
    }
}
