/*
 * Builds node-level helpers by hand and drives each one through a coroutine or a small Compose
 * tree. Each test checks the values the helper emits, how often it recomputes, or the pixels it
 * draws. The cases share no state.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.click
import androidx.compose.ui.test.longClick
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class NodeElementsTest {
    @Test
    fun setBitCollectorYieldsPendingValuesThenBitsInOrder() = runBlocking {
        val seen = mutableListOf<Long>()
        // The base id is 100 and the pending 7 comes out first. Bits 0 and 5 of the low word give
        // 100 and 105. Bits 3 and 63 of the high word give 100 + 64 + 3 = 167 and 100 + 64 + 63 =
        // 227.
        SetBitCollector(IdBitSet(100, (1L shl 5) or 1L, (1L shl 3) or Long.MIN_VALUE, listOf(7L)), FlowCollector<Long> { seen += it }).collect()
        assertEquals(listOf(7L, 100L, 105L, 167L, 227L), seen)
    }

    @Test
    fun shadowLayerClipsToItsShapeAndUpdatesInPlace() = runComposeUiTest {
        // clip is Compose state, so setting it later recomposes the element with the new flag.
        var clip by mutableStateOf(false)
        setContent {
            Box(Modifier.testTag("layer").then(ShadowGraphicsLayerElement(0.dp, CircleShape, clip, Color.Black, Color.Black))
                .size(40.dp).background(Color.Red))
        }
        fun corner() = onNodeWithTag("layer").captureToImage().toPixelMap()[0, 0]
        // Unclipped, the red fill reaches the corner pixel. Clipped to the circle, that pixel
        // falls outside the shape.
        assertEquals(Color.Red, corner())
        clip = true
        waitForIdle()
        assertNotEquals(Color.Red, corner())
    }

    @Test
    fun cachingSeekerAsksAgainOnlyWhenTimesOrSourceChange() {
        var asked = 0
        // The lambda counts each computation and returns the sum of the two times, so a cached
        // answer shows up as an unchanged count.
        val seeker = CachingSeeker { _, a, _, b -> asked++; a + b }
        val source = object : Source {}
        assertEquals(3L, seeker.resolve(null, 1, source, 2))
        assertEquals(3L, seeker.resolve(object : Anchor {}, 1, source, 2))
        assertEquals(1, asked)
        // Changing only the first argument reused the answer above. A new source and then a new
        // time each compute again, bringing the count to 3.
        seeker.resolve(null, 1, object : Source {}, 2)
        seeker.resolve(null, 1, source, 5)
        assertEquals(3, asked)
    }

    @Test
    fun longTouchIsReportedWithAFlowThatEndsOnRelease() = runComposeUiTest {
        val presses = mutableListOf<kotlinx.coroutines.flow.StateFlow<Boolean>>()
        val pressedWhenHeard = mutableListOf<Boolean>()
        setContent {
            val scope = androidx.compose.runtime.rememberCoroutineScope()
            val collector = StatusCollector(scope) { presses += it; pressedWhenHeard += it.value }
            // The collector runs inside each pointer gesture. Only a long press is expected to
            // produce a StateFlow, which reads true when heard and false after release.
            Box(Modifier.testTag("press").size(40.dp).pointerInput(Unit) { awaitEachGesture { with(collector) { invoke() } } })
        }
        onNodeWithTag("press").performTouchInput { click() }
        waitForIdle()
        assertEquals(0, presses.size)
        onNodeWithTag("press").performTouchInput { longClick() }
        waitForIdle()
        assertEquals(listOf(true), pressedWhenHeard)
        assertEquals(false, presses.single().value)
    }

    @Test
    fun polygonShapeClipsToItsScaledCurvesOrToTheWholeBox() = runComposeUiTest {
        fun line(x0: Float, y0: Float, x1: Float, y1: Float) = PolygonCubic(floatArrayOf(x0, y0, x0, y0, x1, y1, x1, y1))
        // Each side is a cubic whose control points sit on its end points, so it is straight. The
        // triangle spans 0..2 on both axes, with its apex at (1, 2).
        val triangle = CubicPolygon(listOf(line(0f, 0f, 2f, 0f), line(2f, 0f, 1f, 2f), line(1f, 2f, 0f, 0f)))
        setContent {
            Column {
                Box(Modifier.testTag("triangle").size(40.dp).clip(PolygonOutlineShape(triangle)).background(Color.Red))
                Box(Modifier.testTag("empty").size(40.dp).clip(PolygonOutlineShape(CubicPolygon(emptyList()))).background(Color.Red))
            }
        }
        val pixels = onNodeWithTag("triangle").captureToImage().toPixelMap()
        // Scaled to the box, the middle of the width an eighth of the way down falls between the
        // two slanted sides. Near the bottom-left corner, the triangle has already narrowed toward
        // its apex.
        assertEquals(Color.Red, pixels[pixels.width / 2, pixels.height / 8])
        assertNotEquals(Color.Red, pixels[1, pixels.height - 2])
        val rect = onNodeWithTag("empty").captureToImage().toPixelMap()
        // An empty polygon clips to the whole box.
        assertEquals(Color.Red, rect[1, rect.height - 2])
    }

    @Test
    fun collectEachWritesOnlyTheNewestQueuedValue() = runBlocking {
        // The buffered channel holds both values before collection starts. Closing it lets
        // collectEach return once they are drained.
        val source = kotlinx.coroutines.channels.Channel<String>(4)
        source.send("A"); source.send("B"); source.close()
        val first = StateSlot("")
        var writes = 0
        val watch = androidx.compose.runtime.snapshots.Snapshot.registerGlobalWriteObserver { writes++ }
        coroutineScope { collectEach(source, object : UpdateTarget<String> {}, first, StateSlot<Any?>(null), this) }
        watch.dispose()
        // One launch writes the first slot; the second is written with the value it holds.
        assertEquals("B" to 1, first.value to writes)
    }
}
