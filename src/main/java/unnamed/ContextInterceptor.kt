package unnamed

import kotlin.coroutines.ContinuationInterceptor

/** The dispatcher a transaction's coroutines run on. */
class ContextInterceptor(interceptor: ContinuationInterceptor) : ContinuationInterceptor by interceptor
