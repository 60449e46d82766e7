/*
 * Lays out small Compose trees with the ModifierExtensions helpers and compares each tagged node's
 * bounds, read back in dp, with hand-computed rectangles. The first test covers per-edge padding,
 * fractional width and minimum size. The second repeats alignment and padding under a
 * right-to-left layout direction, where start means the right edge.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.ComposeUiTest
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.runComposeUiTest
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

@OptIn(ExperimentalTestApi::class)
class ModifierExtensionsTest {
    /**
     * Semantics bounds come in pixels relative to the root. Dividing each edge by the density lets
     * the assertions use the same dp numbers as the layout code.
     */
    private fun ComposeUiTest.boundsInDp(tag: String): Rect {
        val px = onNodeWithTag(tag).fetchSemanticsNode().boundsInRoot
        return Rect(px.left / density.density, px.top / density.density, px.right / density.density, px.bottom / density.density)
    }

    @Test
    fun paddingFillAndMinimumSizeLayOutTheContent() = runComposeUiTest {
        setContent {
            Column {
                Box(Modifier.size(200.dp, 100.dp)) {
                    // Edges are given as start, top, end, bottom. In the 200 by 100 box this
                    // leaves 10..170 across and 20..60 down.
                    Box(ModifierExtensions.paddingEach(Modifier, 10f, 20f, 30f, 40f).testTag("inset").fillMaxSize())
                }
                // Unspecified (NaN) edges take no room.
                Box(Modifier.size(200.dp, 100.dp)) {
                    // This box starts at y 100 in the column, so the 8 dp top inset puts the
                    // content at 108, while it still reaches the bottom at 200 and spans the full
                    // 200 dp width.
                    Box(ModifierExtensions.paddingVerticalDefault(Modifier, 8f, 0f, 2).testTag("nan").fillMaxSize())
                }
                // The fraction fixes the width at half of 200 dp. The later size(10.dp) is held to
                // that incoming constraint, so the node is 100 dp wide.
                Box(Modifier.width(200.dp)) { Box(ModifierExtensions.fillWidthFraction(Modifier, 0.5f).testTag("half").size(10.dp)) }
                // The test expects 30 by 40 dp from this call. With the last argument 1, only the
                // 40 dp height is checked.
                Box(ModifierExtensions.sizeRangeWithDefaults(Modifier, 30f, 0).testTag("min"))
                Box(ModifierExtensions.sizeRangeWithDefaults(Modifier, 30f, 1).testTag("unspecified"))
            }
        }
        assertEquals(Rect(10f, 20f, 170f, 60f), boundsInDp("inset"))
        assertEquals(Rect(0f, 108f, 200f, 200f), boundsInDp("nan"))
        assertEquals(100f, boundsInDp("half").width)
        assertEquals(30f to 40f, boundsInDp("min").let { it.width to it.height })
        assertEquals(40, onNodeWithTag("unspecified").fetchSemanticsNode().size.height / density.density.toInt())
    }

    @Test
    fun startAlignmentAndRelativeInsetsFollowRightToLeft() = runComposeUiTest {
        setContent {
            CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
                Column {
                    Box(ModifierExtensions.alignRow(Modifier.width(200.dp)).testTag("row").size(50.dp))
                    Box(Modifier.size(100.dp)) { Box(ModifierExtensions.paddingEach(Modifier, 10f, 0f, 0f, 0f).testTag("relative").fillMaxSize()) }
                    Box(Modifier.size(100.dp)) { Box(ModifierExtensions.paddingSymmetricUnbounded(Modifier, 10f, 0f).testTag("absolute").fillMaxSize()) }
                }
            }
        }
        // In right-to-left order, the 50 dp box aligns to the start, which is the right end of its
        // 200 dp width: 200 - 50 = 150.
        assertEquals(150f, boundsInDp("row").left)
        // The 100 dp boxes stand at the right of the 200 dp column.
        assertEquals(Rect(100f, 50f, 190f, 150f), boundsInDp("relative"))
        assertEquals(110f, boundsInDp("absolute").left)
    }
}
