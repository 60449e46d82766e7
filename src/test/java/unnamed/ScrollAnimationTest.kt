/*
 * Drives the scroll helpers in two ways: inside a real LazyColumn through runComposeUiTest, and
 * directly under runBlocking with the Frames clock, so frame-driven animations advance without a
 * UI. Frames is a single object whose time keeps growing across tests. The tests cover scrolling
 * to an item index, nested scroll and fling around anchors, a fling catching up with its target, a
 * bounded sideways offset, and pager settling.
 */
package unnamed

import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import kotlinx.coroutines.yield
import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.exponentialDecay
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.runBlocking
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ScrollAnimationTest {
    @Test
    fun scrollToIndexReachesAFarTargetAndPublishesIt() = runComposeUiTest {
        // 100 items of 20 dp in a 100 dp column show five at a time, so index 40 lies far outside
        // the first viewport.
        val list = LazyListState()
        lateinit var scope: CoroutineScope
        setContent {
            scope = rememberCoroutineScope()
            LazyColumn(Modifier.height(100.dp), state = list) { items(100) { Box(Modifier.size(20.dp)) } }
        }
        val state = ScrollState(list)
        // run needs the ScrollScope that list.scroll provides; launching from runOnIdle makes sure
        // setContent has already captured scope.
        runOnIdle { scope.launch { list.scroll { ScrollToIndexAnimation(state, 40, 0f, tween(200)).run(this) } } }
        waitForIdle()
        assertEquals(40, list.firstVisibleItemIndex)
        assertEquals(40, state.targetIndexState.intValue)
        // A second animation from 40 back to 38 checks a short backward move.
        runOnIdle { scope.launch { list.scroll { ScrollToIndexAnimation(state, 38, 0f, tween(200)).run(this) } } }
        waitForIdle()
        assertEquals(38, list.firstVisibleItemIndex)
    }

    private object Frames : MonotonicFrameClock {
        var time = 0L
        /**
         * Each frame adds 16,000,000 ns and passes the new total, so the first frame is at 16 ms.
         */
        override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = onFrame(16_000_000L.also { time += it }.let { time })
    }

    @Test
    fun nestedScrollMovesTheAnchoredOffsetAndAFlingSettlesOnAnAnchor() = runBlocking(Frames) {
        // Anchors at 0 and 200, with the offset starting on 200.
        val holder = ScrollStateHolder(AnchoredState(Anchors(listOf(0f, 200f)), 200f))
        val connection = ScrollFlingDecay(holder, FlowDecaySpec(SourceFlow(exponentialDecay())))
        // An upward drag of 30 is consumed whole, moving the offset from 200 to 170; the following
        // downward drag of 30 is not consumed and leaves it there.
        assertEquals(Offset(0f, -30f), connection.onPreScroll(Offset(0f, -30f), NestedScrollSource.UserInput))
        assertEquals(Offset.Zero, connection.onPreScroll(Offset(0f, 30f), NestedScrollSource.UserInput))
        assertEquals(170f, holder.anchoredState.requireOffset())
        // A fling of -2000 is consumed whole and settles the offset on the 0 anchor.
        assertEquals(Velocity(0f, -2000f), connection.onPreFling(Velocity(0f, -2000f)))
        assertEquals(0f, holder.anchoredState.requireOffset())
        // At the lowest anchor an upward fling is left to the child.
        assertEquals(Velocity.Zero, connection.onPreFling(Velocity(0f, -2000f)))
    }

    @Test
    fun flingAnimationCatchesUpWithItsTarget() = runBlocking(Frames) {
        var scrolled = 0f
        // The lambda consumes every delta it is given and adds it to scrolled.
        val scope = CoroutineScope2 { it.also { scrolled += it } }
        // Whatever path the animation takes, the deltas it hands to scope must add up to the
        // target 300, within 0.01.
        ScrollFlingAnimation(FloatRef(300f), ValueRef(AnimationState(0f)), ValueRef(ScrollRequest(false)), 50f, FlingStepper(), 10f, ScrollStateFlingDecay(ScrollState(LazyListState()))).run(scope)
        assertEquals(300f, scrolled, 0.01f)
    }

    @Test
    fun sidewaysOffsetTakesOnlyUserScrollsWithinItsBounds() {
        val state = ScrollState(LazyListState(), PlaybackUiState(1f, 3f))
        val decay = ScrollStateFlingDecay(state)
        // Packs x into the high 32 bits and y into the low 32 bits as raw float bits, the layout
        // computeOffset and checkCancel take and return.
        fun pack(x: Float, y: Float) = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFFFFFFL)
        // With the offset at 0, nothing is taken.
        assertEquals(0L, decay.computeOffset(1, pack(8f, 0f)))
        state.offsetState.state.floatValue = 10f
        // Bounds 6 to 10: x 8 is taken whole, x 20 only up to 10; y passes through.
        assertEquals(pack(8f, 5f), decay.computeOffset(1, pack(8f, 5f)))
        // Taking x 8 leaves the offset at 10 - 8 = 2.
        assertEquals(2f, state.offsetState.value())
        state.offsetState.state.floatValue = 10f
        assertEquals(pack(10f, 0f), decay.computeOffset(1, pack(20f, 0f)))
        // Source 2 takes nothing, and checkCancel below throws for it while source 1 gets 0.
        assertEquals(0L, decay.computeOffset(2, pack(8f, 0f)))
        assertEquals(0L, decay.checkCancel(1, 0L, pack(5f, 0f)))
        assertThrows(java.util.concurrent.CancellationException::class.java) { decay.checkCancel(2, 0L, pack(5f, 0f)) }
    }

    @Test
    fun pagerFlingLeavesASettleAndANearlyWholePageSnaps() = runBlocking(Frames) {
        // The pager is given this runBlocking scope, so work it launches only runs when the test
        // yields.
        val pager = PageScrollState(100f, 3, this)
        val wrapper = FlowCollectorWrapper(StateFlowHolder(FlowDecaySpec(SourceFlow(exponentialDecay()))), pager)
        pager.pixels.floatValue = 150f
        // From 150 pixels, a fling of -3000 ends at 0 and leaves a settle pending.
        wrapper.emitValue(pager.scroller, -3000f)
        assertEquals(0f, pager.pixels.floatValue)
        assertTrue(pager.pendingSettle.isSet())
        pager.pixels.floatValue = 100.2f
        // With no velocity, 0.2 pixels from 100 is left as is, while 0.04 from 100 snaps onto 100.
        wrapper.emitValue(pager.scroller, 0f)
        assertEquals(100.2f, pager.pixels.floatValue)
        pager.pixels.floatValue = 100.04f
        wrapper.emitValue(pager.scroller, 0f)
        assertEquals(100f, pager.pixels.floatValue)
        // yield lets the pending work in this scope run, after which pendingSettle is no longer
        // set.
        yield()
        assertFalse(pager.pendingSettle.isSet())
    }
}
