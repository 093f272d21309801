package unnamed;

/**
 * A text step; no record of the SDK makes one yet.
 */
public final class TextEvent extends DrawEvent {
    public TextEvent() {
        super(Kind.TEXT);
    }
}
