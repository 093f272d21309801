package unnamed;

import android.content.Context;

/**
 * The context the boards are shown in; its configuration tells landscape from portrait.
 */
public final class BoardEnvironment {
    public final Context context;

    public BoardEnvironment(Context context) {
        this.context = context;
    }
}
