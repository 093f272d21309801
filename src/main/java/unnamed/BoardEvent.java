package unnamed;

/**
 * Tells the screen that the boards changed (code 3: another board is current). The last posted
 * event stays in {@link #current} until reset.
 */
public final class BoardEvent {
    public static volatile BoardEvent current;
    /** The screen's listener; it re-reads the pages. */
    public static volatile Runnable listener;

    public final int code;

    public BoardEvent(int code) {
        this.code = code;
    }

    public static void post(BoardEvent event) {
        current = event;
        Runnable l = listener;
        if (l != null) {
            l.run();
        }
    }

    public static void reset() {
        current = null;
    }
}
