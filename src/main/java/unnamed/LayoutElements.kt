/*
 * The layout elements that ModifierExtensions and InsetsElement build: a minimum size, a
 * fractional fill, an aligned wrap of the content and edge insets, each a Compose modifier node
 * that measures and places its content, with the alignments and equality helpers they use. Sizes
 * are in dp; NaN leaves a value unspecified.
 */
package unnamed

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import kotlin.math.roundToInt

typealias ModelBinder<T> = ModifierNodeElement<T>
typealias ModelHolder = Modifier.Node
/**
 * A data class, so two wrappers compare equal when their wrapped alignments are equal;
 * AlignedPlacement's equals relies on this when it compares its alignment.
 */
data class HorizontalAlign(val alignment: Alignment.Horizontal) : Alignment.Horizontal by alignment
data class VerticalAlign(val alignment: Alignment.Vertical) : Alignment.Vertical by alignment
data class Alignment2D(val alignment: Alignment) : Alignment by alignment

/**
 * FractionalFill and AlignedPlacement test this with "!=": Horizontal acts on width only, Vertical
 * on height only, and Both on both.
 */
enum class Orientation { Horizontal, Vertical, Both }

object Alignments {
    @JvmField val start = HorizontalAlign(Alignment.Start)
    @JvmField val end = HorizontalAlign(Alignment.End)
    @JvmField val top = VerticalAlign(Alignment.Top)
    @JvmField val bottom = VerticalAlign(Alignment.Bottom)
    @JvmField val topStart = Alignment2D(Alignment.TopStart)
    @JvmField val bottomEnd = Alignment2D(Alignment.BottomEnd)
}

object ObjectEquality {
    @JvmStatic fun equal(a: Any?, b: Any?): Boolean = a == b
}

object FloatUtils {
    /**
     * Goes by compareTo rather than ==, so NaN equals NaN. An element whose size is NaN
     * (unspecified) therefore still equals an identical one, and 0f and -0f count as different.
     */
    fun equal(a: Float, b: Float): Boolean = a.compareTo(b) == 0
}

object HashUtils {
    /**
     * With multiplier 1, as SizeSpec passes, this is a plain sum of hash and value.hashCode().
     */
    fun combine(hash: Int, value: Float, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}

/**
 * NaN counts as 0 px; any other value is rounded from dp to px at the scope's density, e.g. 10f at
 * density 2.5 gives 25.
 */
private fun MeasureScope.px(value: Float): Int = if (value.isNaN()) 0 else value.dp.roundToPx()

/** Raises the minimum width and height to the given sizes, within the incoming maximum. */
class SizeSpec(val minWidth: Float, val minHeight: Float) : ModifierNodeElement<SizeSpec.Node>() {
    class Node(var minWidth: Float, var minHeight: Float) : Modifier.Node(), LayoutModifierNode {
        override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
            // constrainWidth coerces into the incoming min..max, so the minimum can only rise and
            // never goes past the maximum. For example, 48dp at density 2 is 96 px, which becomes
            // 80 when the incoming max is 80.
            val minW = if (minWidth.isNaN()) constraints.minWidth else constraints.constrainWidth(px(minWidth))
            val minH = if (minHeight.isNaN()) constraints.minHeight else constraints.constrainHeight(px(minHeight))
            val placeable = measurable.measure(constraints.copy(minWidth = minW, minHeight = minH))
            return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    override fun create() = Node(minWidth, minHeight)
    override fun update(node: Node) { node.minWidth = minWidth; node.minHeight = minHeight }
    override fun equals(other: Any?) = other is SizeSpec && FloatUtils.equal(minWidth, other.minWidth) &&
        FloatUtils.equal(minHeight, other.minHeight)
    // Combines the same two values that equals compares, so equal specs hash alike.
    override fun hashCode() = HashUtils.combine(minWidth.hashCode() * 31, minHeight, 1)
}

/** Fills the given fraction of the incoming maximum width, height or both. */
class FractionalFill(val orientation: Orientation, val fraction: Float) : ModifierNodeElement<FractionalFill.Node>() {
    class Node(var orientation: Orientation, var fraction: Float) : Modifier.Node(), LayoutModifierNode {
        override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
            var c = constraints
            // Skipped when the width is unbounded, because a fraction of an infinite maximum has
            // no size. With maxWidth 400 and fraction 0.5 the width is fixed at 200, or at the
            // incoming minimum if that is larger.
            if (orientation != Orientation.Vertical && constraints.hasBoundedWidth) {
                val width = constraints.constrainWidth((constraints.maxWidth * fraction).roundToInt())
                c = c.copy(minWidth = width, maxWidth = width)
            }
            // Reads the incoming constraints, not c, so the width step above does not affect this
            // check.
            if (orientation != Orientation.Horizontal && constraints.hasBoundedHeight) {
                val height = constraints.constrainHeight((constraints.maxHeight * fraction).roundToInt())
                c = c.copy(minHeight = height, maxHeight = height)
            }
            val placeable = measurable.measure(c)
            return layout(placeable.width, placeable.height) { placeable.place(0, 0) }
        }
    }

    override fun create() = Node(orientation, fraction)
    override fun update(node: Node) { node.orientation = orientation; node.fraction = fraction }
    override fun equals(other: Any?) = other is FractionalFill && orientation == other.orientation &&
        FloatUtils.equal(fraction, other.fraction)
    override fun hashCode() = orientation.hashCode() * 31 + fraction.hashCode()
}

/**
 * Where content goes in the space left around it: kind 4 aligns horizontally, 5 vertically and 6
 * in both directions.
 */
class AlignmentSpec(val alignment: Any, val kind: Int) : (IntSize, LayoutDirection) -> IntOffset {
    /**
     * The kind picks the cast: 4 needs a HorizontalAlign and 5 a VerticalAlign, and every other
     * kind takes an Alignment2D. A mismatched pair throws ClassCastException. The space passed in
     * is the leftover size; for example kind 4 with end alignment, left to right, and 30 px spare
     * gives x 30.
     */
    override fun invoke(space: IntSize, layoutDirection: LayoutDirection): IntOffset = when (kind) {
        4 -> IntOffset((alignment as HorizontalAlign).align(0, space.width, layoutDirection), 0)
        5 -> IntOffset(0, (alignment as VerticalAlign).align(0, space.height))
        else -> (alignment as Alignment2D).align(IntSize.Zero, space, layoutDirection)
    }
}

/** Lets the content take its own size along the orientation and aligns it in the incoming minimum. */
class AlignedPlacement(
    val orientation: Orientation,
    val spec: AlignmentSpec,
    val alignment: Any,
) : ModifierNodeElement<AlignedPlacement.Node>() {
    class Node(var orientation: Orientation, var spec: AlignmentSpec) : Modifier.Node(), LayoutModifierNode {
        override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
            // Drops the minimum along the orientation so the content can measure smaller than the
            // incoming minimum; the other axis keeps its minimum.
            val placeable = measurable.measure(
                constraints.copy(
                    minWidth = if (orientation != Orientation.Vertical) 0 else constraints.minWidth,
                    minHeight = if (orientation != Orientation.Horizontal) 0 else constraints.minHeight,
                ),
            )
            // Coerces back into the incoming range so the node still fills its minimum. With min
            // 100 and content 60, the width is 100 and the spare 40 goes to the spec, which puts
            // centred content at 20.
            val width = placeable.width.coerceIn(constraints.minWidth, constraints.maxWidth)
            val height = placeable.height.coerceIn(constraints.minHeight, constraints.maxHeight)
            return layout(width, height) {
                // Uses place rather than placeRelative, because the spec already applies the
                // layout direction.
                placeable.place(spec(IntSize(width - placeable.width, height - placeable.height), layoutDirection))
            }
        }
    }

    override fun create() = Node(orientation, spec)
    override fun update(node: Node) { node.orientation = orientation; node.spec = spec }
    /**
     * Equality goes by orientation and the alignment value.
     */
    override fun equals(other: Any?) = other is AlignedPlacement && orientation == other.orientation &&
        alignment == other.alignment
    override fun hashCode() = orientation.hashCode() * 31 + alignment.hashCode()
}

/** Insets the content by its four edges; with rtl the start and end edges follow the layout direction. */
class InsetsNode : Modifier.Node(), LayoutModifierNode {
    /**
     * Edge insets in dp; NaN acts as 0 through px. These are vars so an element can update them in
     * place.
     */
    var start = 0f
    var top = 0f
    var end = 0f
    var bottom = 0f
    var rtl = false

    override fun MeasureScope.measure(measurable: Measurable, constraints: Constraints): MeasureResult {
        val horizontal = px(start) + px(end)
        val vertical = px(top) + px(bottom)
        // Constraints.offset clamps at zero, so insets wider than the space leave the content a
        // zero maximum. With 8dp on each side at density 2 (32 px) and maxWidth 300, the content
        // may be up to 268 wide; content 200 wide gives a node width of 232.
        val placeable = measurable.measure(constraints.offset(-horizontal, -vertical))
        val width = constraints.constrainWidth(placeable.width + horizontal)
        val height = constraints.constrainHeight(placeable.height + vertical)
        return layout(width, height) {
            // placeRelative mirrors x under a right-to-left layout, so the start inset lands on
            // the right. With rtl false, start is always the left edge.
            if (rtl) placeable.placeRelative(px(start), px(top)) else placeable.place(px(start), px(top))
        }
    }
}
