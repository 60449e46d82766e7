/*
 * Binder that builds and refreshes a CrossAxisAlignNode with the given alignment and weight,
 * always fixing orientation to Vertical. update resets initialized and calls
 * NodeUpdater.invalidate only when the alignment changed. A weight change alone just replaces the
 * field.
 */
package unnamed

internal class CrossAxisAlignElement<T>(
    val alignment: CrossAlignment,
    val weight: BinaryFunction
) : ModelBinder<CrossAxisAlignNode>() {
    override fun create(): CrossAxisAlignNode {
        return CrossAxisAlignNode().apply {
            alignment = this@CrossAxisAlignElement.alignment
            weight = this@CrossAxisAlignElement.weight
            orientation = LayoutOrientation.Vertical
        }
    }

    override fun update(node: CrossAxisAlignNode) {
        val oldAlignment = node.alignment
        node.alignment = alignment
        node.weight = weight
        node.orientation = LayoutOrientation.Vertical
        if (oldAlignment != alignment) {
            node.initialized = false
            NodeUpdater.invalidate(node)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CrossAxisAlignElement<*>) return false
        // Alignment is compared with equals but weight by identity, so a new weight instance makes
        // the elements unequal.
        return alignment == other.alignment && weight === other.weight
    }

    override fun hashCode(): Int {
        val alignmentHash = alignment.hashCode() * 31
        val weightHash = (weight.hashCode() + alignmentHash) * 31
        // The constant Vertical term keeps the hash consistent with equals, because the
        // orientation never varies.
        return LayoutOrientation.Vertical.hashCode() + weightHash
    }
}
