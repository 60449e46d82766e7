/*
 * What the fling and decay pieces run on. DecaySpec is a Compose fling behaviour: FlowDecaySpec
 * decays a fling's velocity through a DecayBlock that scrolls its scope until the velocity is spent
 * or the scope stops taking it. ScrollStateHolder holds an offset between anchors that
 * ScrollFlingDecay moves by nested scrolls and settles on an anchor after a fling.
 * ScrollFlingAnimation chases a target with a FlingStepper, and ScrollStateFlingDecay reads the
 * offset, padding and scale of the ScrollState it serves, with velocities and offsets packed as
 * two floats in a long.
 */
package unnamed

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs

fun interface CoroutineScope2 : ScrollScope

/** A fling behaviour: implementations either emit the leftover velocity or execute the fling. */
interface DecaySpec : FlingBehavior {
    suspend fun emitValue(scope: CoroutineScope2, initialVelocity: Float): Float = execute(scope, initialVelocity) as Float

    suspend fun execute(scope: CoroutineScope2, velocity: Float): Any? = emitValue(scope, velocity)

    override suspend fun ScrollScope.performFling(initialVelocity: Float): Float =
        emitValue(this as? CoroutineScope2 ?: CoroutineScope2 { scrollBy(it) }, initialVelocity)
}

typealias FlingDecaySpec = FlowDecaySpec

class SourceFlow(val decay: DecayAnimationSpec<Float>)

object ContextDefaults {
    @JvmField val defaultContext: CoroutineContext = EmptyCoroutineContext
}

/** Decays [velocity] by the spec's decay, scrolling [scope] each frame; answers the velocity left. */
class DecayBlock(
    private val velocity: Float,
    private val spec: FlowDecaySpec,
    private val scope: CoroutineScope2,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(coroutineScope: CoroutineScope): Any? {
        if (abs(velocity) <= 1f) return velocity
        var previous = 0f
        var left = velocity
        AnimationState(0f, velocity).animateDecay(spec.delegate.decay) {
            val delta = value - previous
            val consumed = scope.scrollBy(delta)
            previous = value
            left = this.velocity
            if (abs(delta - consumed) > 0.5f) cancelAnimation()
        }
        return left
    }
}

object ArgChecks {
    fun setFloat(state: MutableFloatState, value: Float) {
        state.floatValue = value
    }
}

class Anchors(private val positions: List<Float>) {
    fun minPosition() = positions.min()
    fun maxPosition() = positions.max()
    fun closest(offset: Float) = positions.minBy { abs(it - offset) }
}

class AnchoredState(private val anchors: Anchors, initial: Float) {
    val offsetState = mutableFloatStateOf(initial)

    fun anchors() = anchors
    fun requireOffset(): Float = offsetState.floatValue.also { check(!it.isNaN()) { "The offset is not set" } }
    fun newOffsetForDelta(delta: Float) = (requireOffset() + delta).coerceIn(anchors.minPosition(), anchors.maxPosition())
}

class ScrollStateHolder(val anchoredState: AnchoredState) {
    /** Flings the offset with [spec], then moves it to the closest anchor; answers the velocity left. */
    suspend fun settle(spec: DecaySpec, velocity: Float): Float {
        val state = anchoredState
        val left = spec.emitValue(CoroutineScope2 { delta ->
            val next = state.newOffsetForDelta(delta)
            (next - state.requireOffset()).also { ArgChecks.setFloat(state.offsetState, next) }
        }, velocity)
        val offset = state.requireOffset()
        animate(offset, state.anchors().closest(offset)) { value, _ -> ArgChecks.setFloat(state.offsetState, value) }
        return left
    }
}

typealias ScrollStepScope = ScrollScope

class FloatRef(var value: Float)

class ValueRef(var value: Any?)

class ScrollRequest(val isStopped: Boolean)

/** Scrolls a step, and between passes waits and says whether the target is still ahead. */
class FlingStepper {
    fun step(scope: ScrollStepScope, delta: Float) = scope.scrollBy(delta)

    @Suppress("UNUSED_PARAMETER")
    suspend fun delay(limitRef: ValueRef, velocityRef: FloatRef, decay: FlingDecay?, offsetRef: ValueRef, millis: Long): Boolean {
        kotlinx.coroutines.delay(millis)
        val position = (offsetRef.value as AnimationState<*, *>).value as Float
        return !(limitRef.value as ScrollRequest).isStopped && velocityRef.value != position
    }
}

interface FlingDecay {
    fun computeOffset(anchor: Int, offset: Long): Long
    fun checkCancel(anchor: Int, offset: Long, velocity: Long): Long
    suspend fun zeroVelocity(offset: Long): Any?
    suspend fun velocityFromOffset(offset: Long, velocity: Long): Any?
}

/** A velocity packed as x in the high 32 bits and y in the low 32 bits. */
class Velocity(val packed: Long) {
    companion object {
        /** Each set bit of [keep] keeps that part of [packed]: 1 for x, 2 for y. */
        @JvmStatic
        fun copy(packed: Long, x: Float, y: Float, keep: Int): Long {
            val newX = if (keep and 1 != 0) Float.fromBits((packed shr 32).toInt()) else x
            val newY = if (keep and 2 != 0) Float.fromBits(packed.toInt()) else y
            return (newX.toRawBits().toLong() shl 32) or (newY.toRawBits().toLong() and 0xFFFFFFFFL)
        }
    }
}

class PlaybackUiState(@JvmField val leading: Float, @JvmField val trailing: Float)

object RangeUtils {
    @JvmStatic fun clamp(value: Float, min: Float, max: Float) = value.coerceIn(min, max)
}

/** A float state read through value(). */
class FloatValue(initial: Float) {
    val state = mutableFloatStateOf(initial)
    fun value() = state.floatValue
}
