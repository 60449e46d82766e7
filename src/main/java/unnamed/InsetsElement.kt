/*
 * Describes a modifier node element that carries four edge insets and a right-to-left flag. create
 * builds a fresh InsetsNode from these values, and update copies the same five values onto an
 * existing node. equals and hashCode cover the same fields, so the framework can compare elements.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class InsetsElement(
    val start: Float = Float.NaN,
    val top: Float = Float.NaN,
    val end: Float = Float.NaN,
    val bottom: Float = Float.NaN,
    val rtl: Boolean
) : ModifierNodeElement<InsetsNode>() {
    // The trailing int of the callers in ModifierExtensions leaves the values as passed.
    constructor(start: Float, top: Float, end: Float, bottom: Float, rtl: Boolean, @Suppress("UNUSED_PARAMETER") mask: Int) :
        this(start, top, end, bottom, rtl)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InsetsElement) return false
        return FloatUtils.equal(start, other.start) &&
            FloatUtils.equal(top, other.top) &&
            FloatUtils.equal(end, other.end) &&
            FloatUtils.equal(bottom, other.bottom) &&
            rtl == other.rtl
    }

    override fun hashCode(): Int {
        // Each field is folded in with multiplier 31, starting from the raw bit pattern of start.
        var result = java.lang.Float.floatToIntBits(start) * 31
        result = HashUtils.combine(result, top, 31)
        result = HashUtils.combine(result, end, 31)
        result = HashUtils.combine(result, bottom, 31)
        // 1231 and 1237 are the values Java's Boolean.hashCode gives for true and false.
        return result + if (rtl) 1231 else 1237
    }

    override fun create(): InsetsNode {
        return InsetsNode().also {
            it.start = start
            it.top = top
            it.end = end
            it.bottom = bottom
            it.rtl = rtl
        }
    }

    override fun update(node: InsetsNode) {
        node.start = start
        node.top = top
        node.end = end
        node.bottom = bottom
        node.rtl = rtl
    }
}
