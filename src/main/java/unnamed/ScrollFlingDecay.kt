/*
 * Lets the anchored state take upward (negative y) drags and flings before the child, and any drag
 * the child leaves over after it. onPreScroll moves the anchored offset straight away, and
 * onPreFling settles it with the decay spec while it is above its lowest anchor. The post-phase
 * hooks act on user input in either direction, and onPostFling settles with whatever velocity
 * remains.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/**
 * Consumes nested scroll and fling deltas within the bounds of [scrollState]'s anchored state.
 */
class ScrollFlingDecay(
    private val scrollState: ScrollStateHolder,
    decaySpec: FlingDecaySpec
) : NestedScrollConnection {
    private val decaySpec: DecaySpec = decaySpec

    override suspend fun onPreFling(available: Velocity): Velocity {
        val state = scrollState.anchoredState
        val toFling = available.y
        val currentOffset = state.requireOffset()
        val minAnchor = state.anchors().minPosition()
        if (toFling < 0f && currentOffset > minAnchor) {
            scrollState.settle(decaySpec, toFling)
            // Claims the whole velocity, so the child gets nothing to fling with.
            return available
        }
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        if (delta < 0f && source == NestedScrollSource.UserInput) {
            val state = scrollState.anchoredState
            val newOffset = state.newOffsetForDelta(delta)
            // consumed is the real change in offset, so any part of delta that newOffsetForDelta
            // does not apply is left for the child.
            val consumed = newOffset - state.requireOffset()
            // Writes the offset directly, with no animation.
            ArgChecks.setFloat(state.offsetState, newOffset)
            return verticalOffset(consumed)
        }
        return Offset.Zero
    }

    fun verticalOffset(value: Float): Offset {
        return Offset(0.0f, value)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Scroll deltas from flings are ignored here; onPostFling deals with leftover velocity.
        if (source == NestedScrollSource.UserInput) {
            val state = scrollState.anchoredState
            val newOffset = state.newOffsetForDelta(available.y)
            val consumedDelta = newOffset - state.requireOffset()
            ArgChecks.setFloat(state.offsetState, newOffset)
            return verticalOffset(consumedDelta)
        }
        return Offset.Zero
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        val settled = scrollState.settle(decaySpec, available.y)
        // The horizontal part passes through from consumed, and the vertical part is whatever
        // settle returns.
        return Velocity(consumed.x, settled)
    }
}
