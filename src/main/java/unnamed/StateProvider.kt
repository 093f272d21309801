package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * Provides a value to a composition as State; defaultFactory makes the value when none is given.
 */
abstract class StateProvider<T>(val defaultFactory: () -> T) {
    @Composable
    abstract fun provide(value: T): State<T>
}
