package unnamed

import kotlin.coroutines.Continuation

/** The continuation a DAO call takes: wraps the caller's own and resumes it. */
open class CoroutineContinuation<in T>(@JvmField val delegate: Continuation<T>) : Continuation<T> {
    override val context: CoroutineContextData
        get() = CoroutineContextData(delegate.context)

    override fun resumeWith(result: Result<T>) = delegate.resumeWith(result)
}
