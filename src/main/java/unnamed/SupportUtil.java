package unnamed;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;

/**
 * Cursor and coroutine helpers for the DAO.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class SupportUtil {
    private SupportUtil() {
    }

    public static int getColumnIndexOrThrow(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }

    public static Object withContext(ContextInterceptor dispatcher, TransactionBlock block, Continuation<?> continuation) {
        return BuildersKt.withContext(dispatcher, (Function2) block, (Continuation) continuation);
    }
}
