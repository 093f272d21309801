package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/** Marks a coroutine context as inside a transaction and names that transaction's dispatcher. */
class TransactionContextElement(@JvmField val dispatcher: ContextInterceptor) : AbstractCoroutineContextElement(KEY) {
    companion object KEY : CoroutineContext.Key<TransactionContextElement>
}
