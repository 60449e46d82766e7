/*
 * Scrolls a list to a target item in two phases. If the target lies at least three items away and
 * outside the visible range, it first snaps close to the target, then animates the remaining pixel
 * distance plus offset with the given spec. The coerced target index is published through
 * targetIndexState before anything moves.
 */
package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import kotlin.math.abs

/**
 * Animates scrolling to an item index
 */
internal class ScrollToIndexAnimation(
    private val scroller: ScrollState,
    private val targetIndex: Int,
    private val offset: Float,
    private val animationSpec: AnimationSpec<Float>
) {

    suspend fun run(scope: ScrollingScope) {
        val itemScope = ItemScrollScope(scope, scroller, 1)
        val defaults = ScrollDefaults.config
        scroller.targetIndexState.intValue = scroller.coerceIndex(targetIndex)

        val targetIsForward = targetIndex > scroller.currentIndex
        // This is the visible item count: with current index 10 and last visible index 14 it is 5.
        val distance = itemScope.lastVisibleIndex() -
            scroller.currentIndex +
            1

        // target far away => pre-jump
        if (((targetIsForward && targetIndex > itemScope.lastVisibleIndex()) ||
                (!targetIsForward && targetIndex < scroller.currentIndex)) &&
            abs(targetIndex - scroller.currentIndex) >= 3
        ) {
            // With a forward target of 40 and distance 5 it snaps to 35. The coercion never lets
            // the jump go backwards past the current item.
            val preJumpPosition = if (targetIsForward) {
                (targetIndex - distance).coerceAtLeast(scroller.currentIndex)
            } else {
                (targetIndex + distance).coerceAtMost(scroller.currentIndex)
            }
            itemScope.snapTo(preJumpPosition, 0)
        }

        val animationTargetValue = itemScope.distanceTo(targetIndex) + offset

        var previousValue = 0f
        // previousValue holds what scrollBy actually consumed, so each frame asks for the gap
        // between the animated value and the progress made so far.
        animate(
            0f,
            animationTargetValue,
            initialVelocity = 0f,
            animationSpec = animationSpec
        ) { value, _ ->
            previousValue += itemScope.scrollBy(value - previousValue)
        }
    }
}
