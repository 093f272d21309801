package unnamed

/** The value of a DAO call that has nothing to return. */
object UnitValue
