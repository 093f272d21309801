package unnamed

import androidx.sqlite.db.SupportSQLiteStatement

/** A compiled write statement, handed out by a [SharedStatement]. */
class SqlStatement(@JvmField val statement: SupportSQLiteStatement) : SupportSQLiteStatement by statement
