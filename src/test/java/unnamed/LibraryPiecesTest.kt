/*
 * Tests small library pieces on their own under Robolectric: ContextIdTask reading an IdProvider
 * through IdProviderRegistry, FactoryRegistry lookup by class, GammaTransform, and
 * PolicyStateProvider inside a Compose activity. ContextIdTask runs on a single-thread executor
 * for its normal results, because direct calls on the test thread throw.
 */
package unnamed

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class LibraryPiecesTest {

    /** Registered in META-INF/services/unnamed.IdProvider. */
    class PackageIdProvider : IdProvider {
        /**
         * Returns "id:" plus the package name, which is the value the first ContextIdTask call
         * expects.
         */
        override fun getId(context: Context): String = "id:" + context.packageName
    }

    /**
     * Runs the task on a new single-thread executor and blocks until it returns; get rethrows a
     * task exception wrapped in ExecutionException.
     */
    private fun callOffMain(task: ContextIdTask): Any? =
        Executors.newSingleThreadExecutor().submit(task).get()

    @Test
    fun contextIdTaskReadsTheRegisteredProvider() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        assertEquals("id:com.tool.doodle", callOffMain(ContextIdTask(context)))

        // A provider that throws, and then no provider at all, both make the off-main call return
        // null rather than fail.
        IdProviderRegistry.provider = object : IdProvider {
            override fun getId(context: Context): String = throw IllegalStateException("no id")
        }
        assertNull(callOffMain(ContextIdTask(context)))
        IdProviderRegistry.provider = null
        assertNull(callOffMain(ContextIdTask(context)))

        // Called directly on the test thread the task throws IllegalStateException, and with a
        // null context it throws a RuntimeException.
        assertThrows(IllegalStateException::class.java) { ContextIdTask(context).call() }
        assertThrows(RuntimeException::class.java) { ContextIdTask(null).call() }
    }

    @Test
    fun factoryRegistryFindsTheFirstEntryForTheClassOrASupertype() {
        // Number is registered before Int, so a lookup for Integer returns the Number factory: the
        // first entry whose class is the requested one or a supertype wins. String matches neither
        // entry.
        val numbers = object : DataFactory<Number> {}
        val integers = object : DataFactory<Int> {}
        val registry = FactoryRegistry()
        registry.entries.add(FactoryRegistry.RegistryEntry(Number::class.java, numbers))
        registry.entries.add(FactoryRegistry.RegistryEntry(Int::class.javaObjectType, integers))

        assertSame(numbers, registry.findFactory(Int::class.javaObjectType))
        assertNull(registry.findFactory(String::class.java))
    }

    @Test
    fun gammaTransformTakesTheRootAndClampsNegatives() {
        // With gamma 2.0 the input 0.25 maps to its square root 0.5, and a negative input gives
        // 0.0.
        assertEquals(0.5, GammaTransform(2.0).apply(0.25), 1e-9)
        assertEquals(0.0, GammaTransform(2.0).apply(-1.0), 0.0)
    }

    @Test
    fun policyStateProviderKeepsAValueThePolicyCountsAsEqual() {
        // Counts strings that differ only in case as equal, so "A" after "a" is no change.
        val ignoreCase = object : SnapshotMutationPolicy<String> {
            override fun equivalent(a: String, b: String) = a.equals(b, ignoreCase = true)
        }
        val provider = PolicyStateProvider(ignoreCase) { "" }
        var input by mutableStateOf("a")
        var state: State<String>? = null
        var compositions = 0
        // Each input change forces a recomposition, counted so the test can wait for it; the state
        // keeps "a" when "A" arrives and takes "b", which the policy counts as different.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().use { controller ->
            controller.get().setContent {
                compositions++
                state = provider.provide(input)
            }
            Doodles.idleUntil { compositions >= 1 }
            assertEquals("a", state!!.value)

            input = "A"
            Doodles.idleUntil { compositions >= 2 }
            assertEquals("a", state!!.value)

            input = "b"
            Doodles.idleUntil { compositions >= 3 }
            assertEquals("b", state!!.value)
        }
    }
}
