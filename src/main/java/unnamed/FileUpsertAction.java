package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.tool.doodle.data.database.dao.FileDaoImpl;
import com.tool.doodle.data.database.entity.FileEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * The body of FileDaoImpl.upsert: inserts the entity, or updates its row when one has its id.
 */
public final class FileUpsertAction implements Callable<Unit> {
    private final FileDaoImpl dao;
    private final FileEntity entity;

    public FileUpsertAction(FileDaoImpl dao, FileEntity entity) {
        this.dao = dao;
        this.entity = entity;
    }

    @Override
    public Unit call() {
        final SupportSQLiteStatement insert = dao.__insertAdapterOfFileEntity_1.acquire();
        final long rowId;
        try {
            dao.__insertAdapterOfFileEntity_1.bind(insert, entity);
            rowId = insert.executeInsert();
        } finally {
            dao.__insertAdapterOfFileEntity_1.release(insert);
        }
        // INSERT OR IGNORE gives -1 when a row with this id already exists.
        if (rowId == -1) {
            final SupportSQLiteStatement update = dao.__updateAdapterOfFileEntity.acquire();
            try {
                dao.__updateAdapterOfFileEntity.bind(update, entity);
                update.executeUpdateDelete();
            } finally {
                dao.__updateAdapterOfFileEntity.release(update);
            }
        }
        return Unit.INSTANCE;
    }
}
