package unnamed;

/**
 * The view a board is shown in; the SDK's BoardSurfaceView is one.
 */
public interface BoardView {
}
