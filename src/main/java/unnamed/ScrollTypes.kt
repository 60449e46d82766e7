/*
 * The list that ScrollToIndexAnimation scrolls: ScrollState wraps a Compose LazyListState with the
 * index the animation heads for, and ItemScrollScope gives the animation the list's visible range,
 * item distances, snaps and pixel scrolls inside a running scroll. The state also holds the sideways
 * offset, padding and scale that ScrollStateFlingDecay works on.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.lazy.LazyLayoutScrollScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableIntStateOf

typealias ScrollingScope = ScrollScope

class ScrollState(val listState: LazyListState, private val padding: PlaybackUiState = PlaybackUiState(0f, 0f), private val scale: Float = 1f) {
    val targetIndexState = mutableIntStateOf(-1)

    /** The content's sideways offset, which the scroller moves. */
    @JvmField val offsetState = FloatValue(0f)
    @JvmField val scroller: ScrollScope = CoroutineScope2 { delta -> delta.also { offsetState.state.floatValue += it } }

    fun uiState() = padding
    fun scale() = scale
    val currentIndex: Int get() = listState.firstVisibleItemIndex

    fun coerceIndex(index: Int): Int = index.coerceIn(0, (listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
}

@Suppress("UNUSED_PARAMETER")
class ItemScrollScope(scope: ScrollingScope, scroller: ScrollState, kind: Int) {
    private val lazy = LazyLayoutScrollScope(scroller.listState, scope)

    fun lastVisibleIndex(): Int = lazy.lastVisibleItemIndex
    fun snapTo(index: Int, offset: Int) = lazy.snapToItem(index, offset)
    fun distanceTo(index: Int): Float = lazy.calculateDistanceTo(index).toFloat()
    fun scrollBy(delta: Float): Float = lazy.scrollBy(delta)
}

object ScrollDefaults {
    val config: AnimationSpec<Float> = spring()
}
