package unnamed;

/**
 * Maps draw event kinds and raw render modes to the indexes their switches use.
 */
public final class ModeHelper {

    /**
     * 0 path, 1 shape, 2 text.
     */
    public static int typeIndex(DrawEvent.Kind kind) {
        return kind.ordinal();
    }

    /**
     * Raw modes 1 to 5 (see RenderConfig) are indexes 0 to 4; any other mode gives an index no
     * case matches.
     */
    public static int toIndex(int mode) {
        return mode - 1;
    }
}
