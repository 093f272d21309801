package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/** Marks a coroutine context as inside a transaction and names that transaction's dispatcher. */
class TransactionContextElement(@JvmField val dispatcher: ContinuationInterceptor) : AbstractCoroutineContextElement(KEY) {
    companion object KEY : CoroutineContext.Key<TransactionContextElement>
}
