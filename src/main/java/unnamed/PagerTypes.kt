/*
 * The pager that FlowCollectorWrapper flings: pages of a fixed size scrolled by pixels, the page
 * and offset (a fraction of a page) of its position, the flag of a settle that a fling leaves
 * pending and the job that finishes it, and the fling behaviour that reports each scroll.
 */
package unnamed

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.math.floor

class SettleFlag {
    private var set by mutableStateOf(false)

    fun isSet() = set
    fun set() { set = true }
    fun clear() { set = false }
}

class ScopeRef(val coroutineScope: CoroutineScope)

class PageScrollState(val pageSize: Float, val pageCount: Int, scope: CoroutineScope) {
    val pixels = mutableFloatStateOf(0f)
    val pendingSettle = SettleFlag()
    val scopeHolder = mutableStateOf(ScopeRef(scope))
    val position = PagePosition(this)

    /** Scrolls within the pages; answers the part taken. */
    val scroller = CoroutineScope2 { delta ->
        val next = (pixels.floatValue + delta).coerceIn(0f, (pageCount - 1) * pageSize)
        (next - pixels.floatValue).also { pixels.floatValue = next }
    }

    @Suppress("UNUSED_PARAMETER")
    fun snapTo(page: Int, offset: Float, animate: Boolean) {
        pixels.floatValue = (page.coerceIn(0, pageCount - 1) + offset) * pageSize
    }
}

class PagePosition(private val state: PageScrollState) {
    fun page() = floor(state.pixels.floatValue / state.pageSize).toInt()
    fun offset() = state.pixels.floatValue / state.pageSize - page()
}

/** Finishes a pending settle. */
class PageSettleJob(private val state: PageScrollState, private val kind: Int, @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 2) state.pendingSettle.clear()
    }
}

/** Kind 9 marks, on the first scroll a fling makes, that the wrapper's pager needs to settle. */
class IndexedCallback(private val kind: Int, private val wrapper: FlowCollectorWrapper, @Suppress("UNUSED_PARAMETER") scope: CoroutineScope2) {
    operator fun invoke(consumed: Float) {
        if (kind == 9 && consumed != 0f) wrapper.state.pendingSettle.set()
    }
}

class StateFlowHolder(private val spec: DecaySpec) {
    suspend fun fling(scope: CoroutineScope2, velocity: Float, onScroll: IndexedCallback): Float =
        spec.emitValue(CoroutineScope2 { delta -> scope.scrollBy(delta).also { onScroll(it) } }, velocity)
}
