package unnamed;

import androidx.room.RoomDatabase;

/**
 * A shared UPDATE statement that binds one entity's columns and key.
 */
public abstract class UpdateAdapter<T> extends SharedStatement {
    public UpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, T entity);
}
