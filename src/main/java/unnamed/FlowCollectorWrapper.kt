/*
 * Returns the delegate's leftover velocity unchanged; the snap onto the page happens only after
 * the fling has finished.
 */
package unnamed

import kotlin.math.abs

/**
 * Runs the fling through [delegate]. If the position offset left afterwards is
 * non-zero but below 0.001, the state is reset onto the current page with a
 * zero offset.
 */
class FlowCollectorWrapper(
    val delegate: StateFlowHolder,
    val state: PageScrollState,
) : DecaySpec {
    override suspend fun emitValue(scope: CoroutineScope2, initialVelocity: Float): Float {
        val remaining = delegate.fling(scope, initialVelocity, IndexedCallback(9, this, scope))
        // For example, an offset of 0.0004 or -0.0004 is snapped, while 0.002 or exactly 0 is left
        // as is.
        if (state.position.offset() != 0f && abs(state.position.offset()) < 0.001) {
            val page = state.position.page()
            // When a settle is pending, a PageSettleJob is launched on the state's scope; snapTo
            // still runs here without waiting for it.
            if (state.pendingSettle.isSet()) {
                LaunchUtils.launch(
                    state.scopeHolder.value.coroutineScope,
                    null,
                    PageSettleJob(state, 2, null),
                    3,
                )
            }
            state.snapTo(page, 0f, false)
        }
        return remaining
    }
}
