/*
 * The modifier nodes that the small node elements create and update (KeyedNodeElement,
 * WebTabBinder, AlignmentElement, CrossAxisAlignElement, NodeAdapter, ShadowGraphicsLayerElement),
 * NodeUpdater, which asks Compose to measure or place a node again, and the value types that
 * HandlerHolder, DelayedInvoke, SetBitCollector, PlacementCoroutine, CachingSeeker and LogEventImpl
 * hold, and the handler StatusCollector tells of a long press. Each has only the members those
 * files use.
 */
package unnamed

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.DelegatingNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidatePlacement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

object NodeUpdater {
    fun invalidate(node: Modifier.Node) {
        if (node is LayoutModifierNode && node.isAttached) node.invalidateMeasurement()
    }

    /** The node places its content with its current layer block, so placing it again applies [block]. */
    @Suppress("UNUSED_PARAMETER")
    fun invalidateLayer(node: ShadowGraphicsNode, block: (LayerScope) -> Unit) {
        if (node.isAttached) node.invalidatePlacement()
    }
}

interface NodeKey

class KeyedNode : Modifier.Node() {
    var key: NodeKey? = null
    var lastValue = 0L
}

interface TabKey

class TabModelState {
    var visibilityChanges = 0
}

class TabModel(val state: TabModelState, var key: TabKey) : Modifier.Node() {
    fun onPageVisibilityChanged() {
        state.visibilityChanges++
    }
}

class AlignmentNode(var alignment: Callback0) : Modifier.Node()

interface CrossAlignment

fun interface BinaryFunction {
    fun invoke(first: Any?, second: Any?): Any?
}

enum class LayoutOrientation { Horizontal, Vertical }

class CrossAxisAlignNode : Modifier.Node() {
    lateinit var alignment: CrossAlignment
    lateinit var weight: BinaryFunction
    var orientation = LayoutOrientation.Horizontal
    var initialized = false
}

interface IndexedKeyFunction

class NodeBinding(val node: NodeImpl, val flags: Int)

class BindingNode : Modifier.Node() {
    var binding: NodeBinding? = null
}

class NodeImpl : DelegatingNode() {
    var handler: IndexedKeyFunction? = null

    fun attachState(node: BindingNode) {
        delegate(node)
    }
}

typealias ShapeProvider = Shape

/** The shadow properties of a graphics layer, with the elevation in dp. */
class LayerScope(private val scope: GraphicsLayerScope) {
    var shadowElevation: Dp
        get() = with(scope) { shadowElevation.toDp() }
        set(value) { scope.shadowElevation = with(scope) { value.toPx() } }
    var shape: ShapeProvider
        get() = scope.shape
        set(value) { scope.shape = value }
    var clip: Boolean
        get() = scope.clip
        set(value) { scope.clip = value }
    var ambientShadowColor: Color
        get() = scope.ambientShadowColor
        set(value) { scope.ambientShadowColor = value }
    var spotShadowColor: Color
        get() = scope.spotShadowColor
        set(value) { scope.spotShadowColor = value }
}

class ShadowGraphicsNode(var layerBlock: (LayerScope) -> Unit) : Modifier.Node(), LayoutModifierNode {
    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val placeable = measurable.measure(constraints)
        return layout(placeable.width, placeable.height) {
            placeable.placeWithLayer(0, 0) { layerBlock(LayerScope(this)) }
        }
    }
}

interface MessageHandler

interface ActionTarget

class LongBox(val value: Long)

class DelayTiming(val value: Long)

/** Up to 128 ids from [base]: bit n of [lowBits] is base + n, bit n of [highBits] base + 64 + n. */
class IdBitSet(val base: Long, val lowBits: Long, val highBits: Long, val pendingLongs: List<Long>? = null)

interface InlineOwner {
    val offsetTarget: suspend (Offset) -> Unit
}

object OffsetDispatch {
    suspend fun dispatch(target: suspend (Offset) -> Unit, offset: Offset) = target(offset)
}

interface Anchor

interface Source

fun interface Seeker {
    fun compute(anchor: Anchor?, timeA: Long, source: Source?, timeB: Long): Long
}

interface SeekDelegate {
    fun resolve(anchor: Anchor?, timeA: Long, source: Source?, timeB: Long): Long
}

class TimeStamp(@JvmField val value: Long) {
    companion object {
        @JvmStatic fun same(a: Long, b: Long): Boolean = a == b
    }
}

class Result(@JvmField val value: Long)

abstract class LogEvent

interface NetworkConnectionInfo

/** Hears that a long press began; the flow turns false when the press ends. */
fun interface StatusHandler {
    suspend fun handle(pressed: kotlinx.coroutines.flow.StateFlow<Boolean>)
}
