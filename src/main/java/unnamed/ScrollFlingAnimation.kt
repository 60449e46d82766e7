/*
 * run repeats a pass until stepper.delay returns false. Each pass measures the gap between the
 * target in velocityRef and the animated value in offsetRef, then feeds that gap to stepper.step.
 * The stop flag in limitRef, or a target change during the tween, ends the pass early.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateTo
import androidx.compose.animation.core.copy
import androidx.compose.animation.core.tween
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlin.math.sign

/**
 * 逐步追赶目标位置的滚动动画。
 *
 * 剩余距离不小于单步上限时先滚动一步，再用补间动画追赶剩余距离；
 * 否则直接滚完剩余距离。每轮结束后由 [FlingStepper.delay] 等待并决定是否再来一轮。
 */
internal class ScrollFlingAnimation(
    private val velocityRef: FloatRef,
    private val offsetRef: ValueRef,
    private val limitRef: ValueRef,
    private val threshold: Float,
    private val stepper: FlingStepper,
    private val stepSize: Float,
    private val decay: FlingDecay,
) {
    /**
     * offsetRef.value is cast unchecked, so anything other than an AnimationState there throws
     * ClassCastException on read.
     */
    @Suppress("UNCHECKED_CAST")
    private var animation: AnimationState<Float, AnimationVector1D>
        get() = offsetRef.value as AnimationState<Float, AnimationVector1D>
        set(value) { offsetRef.value = value }

    /** 执行滚动动画。 */
    suspend fun run(scope: ScrollStepScope) {
        var loop = true
        while (loop) {
            loop = false
            // Signed remaining distance; a target of 300 with a value of 120 gives 180.
            val t = velocityRef.value - animation.value

            if (!(limitRef.value as ScrollRequest).isStopped && !(abs(t) < threshold)) {
                // 先滚动一步
                val t2 = sign(t) * threshold
                stepper.step(scope, t2)

                // 更新位置
                animation = animation.copy(value = animation.value + t2)

                // 剩余距离的动画时长，最多 100
                var frameIndex = (abs(velocityRef.value - animation.value) / stepSize).roundToInt()
                if (frameIndex > 100) frameIndex = 100

                val state = animation
                var previous = state.value
                state.animateTo(
                    velocityRef.value,
                    tween(durationMillis = frameIndex, easing = LinearEasing),
                    sequentialAnimation = true,
                ) {
                    // Each frame scrolls only the change since the previous frame, so the steps
                    // add up to the animated distance.
                    stepper.step(scope, value - previous)
                    previous = value
                    // 目标在动画中改变时结束本轮，由外层循环重新追赶
                    if ((limitRef.value as ScrollRequest).isStopped || velocityRef.value != targetValue) {
                        // loop is set before cancelling, so the next pass starts at once instead
                        // of waiting in delay.
                        loop = true
                        cancelAnimation()
                    }
                }
                if (!loop) {
                    // The wait shrinks as the tween lengthens; a 30 ms tween leaves 20 ms.
                    loop = stepper.delay(limitRef, velocityRef, decay, offsetRef, 50L - frameIndex)
                }
            } else {
                // 距离低于阈值或已停止，直接滚完剩余距离
                stepper.step(scope, t)
                // The whole remainder is scrolled at once here, even when the request is stopped.
                loop = stepper.delay(limitRef, velocityRef, decay, offsetRef, 50L)
            }
        }
    }
}
