package unnamed;

import android.content.Context;
import android.widget.Toast;

/**
 * Reads the app's dimensions through the board manager's context, and shows short messages.
 */
public final class DimenUtils {

    public static float getDimension(int id) {
        return ImageBoardManager.getInstance().context.getResources().getDimension(id);
    }

    public static void showMessage(Context context, int id) {
        Toast.makeText(context, id, Toast.LENGTH_SHORT).show();
    }
}
