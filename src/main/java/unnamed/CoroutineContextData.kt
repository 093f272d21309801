package unnamed

import kotlin.coroutines.CoroutineContext

/** A caller's coroutine context, as a DAO call sees it. */
class CoroutineContextData(context: CoroutineContext) : CoroutineContext by context
