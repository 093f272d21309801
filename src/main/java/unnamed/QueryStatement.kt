package unnamed

import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteProgram

/** A read query with its arguments, taken from and given back to Room's query pool. */
class QueryStatement private constructor(@JvmField val query: RoomSQLiteQuery) : SupportSQLiteProgram by query {
    fun release() = query.release()

    companion object {
        @JvmStatic
        fun acquire(argCount: Int, sql: String): QueryStatement = QueryStatement(RoomSQLiteQuery.acquire(sql, argCount))
    }
}
