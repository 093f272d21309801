package unnamed;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;

/**
 * Runs a read query on a Room database.
 */
public final class QueryUtil {
    private QueryUtil() {
    }

    public static Cursor query(RoomDatabase db, QueryStatement statement) {
        return DBUtil.query(db, statement.query, false, null);
    }
}
