package unnamed

import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** A coroutine block that runs an action in a database transaction and returns its value without suspending. */
class TransactionBlock(
    private val db: RoomDatabase,
    private val action: Callable<*>,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : (CoroutineScope, Continuation<*>) -> Any? {
    @Suppress("DEPRECATION")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        db.beginTransaction()
        try {
            val result = action.call()
            db.setTransactionSuccessful()
            return result
        } finally {
            db.endTransaction()
        }
    }
}
