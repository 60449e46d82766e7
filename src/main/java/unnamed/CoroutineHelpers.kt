/*
 * Coroutine helpers under the names ShareInboxBridge uses: a scope for a context, a supervisor
 * job, and a launch whose last argument marks the arguments left at their defaults (bit 1: the
 * context, bit 2: the start mode), so a null context takes the scope's own; and runWith, which
 * FlowDecaySpec runs its decay block with.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CloseUtil {
    fun createScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}

object JobFactory {
    fun supervisorJob(): Job = SupervisorJob()
}

object LaunchUtils {
    fun launch(scope: CoroutineScope, context: CoroutineContext?, block: suspend CoroutineScope.() -> Unit, defaults: Int): Job =
        scope.launch(if (defaults and 1 != 0 || context == null) EmptyCoroutineContext else context, block = block)

    @JvmStatic
    suspend fun runWith(block: suspend (CoroutineScope) -> Any?, context: CoroutineContext): Any? = withContext(context) { block(this) }
}
