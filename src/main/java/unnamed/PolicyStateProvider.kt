/*
 * Supplies a State for a value by keeping one remembered mutable state, created with the given
 * SnapshotMutationPolicy, and writing each new value into it on every recomposition.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

class PolicyStateProvider<T>(val policy: SnapshotMutationPolicy<T>, defaultFactory: () -> T) :
    StateProvider<T>(defaultFactory) {
    @Composable
    override fun provide(value: T): State<T> {
        val state =
            remember { mutableStateOf(value, policy) }

        // Because of this write, the policy decides whether a new value counts as a change.
        state.value = value
        return state
    }
}
