package unnamed;

import android.content.Context;

/**
 * Gives an identifier for the context; the library's caller registers one with
 * java.util.ServiceLoader (META-INF/services/unnamed.IdProvider).
 */
public interface IdProvider {
    String getId(Context context) throws Exception;
}
