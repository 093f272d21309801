package unnamed;

import androidx.room.RoomDatabase;

/**
 * A shared INSERT statement that binds one entity's columns.
 */
public abstract class InsertAdapter<T> extends SharedStatement {
    public InsertAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);
}
