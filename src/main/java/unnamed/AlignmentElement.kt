/*
 * Binder that creates an AlignmentNode holding the alignment callback and swaps in the current
 * callback on update.
 */
package unnamed

internal class AlignmentElement(
    val alignment: Callback0
) : ModelBinder<AlignmentNode>() {
    override fun create(): AlignmentNode = AlignmentNode(
        alignment
    )

    override fun update(node: AlignmentNode) {
        node.alignment = alignment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        val otherModifierNodeElement = other as? AlignmentElement ?: return false
        // Compared by identity, so two distinct callback instances always make the elements
        // unequal.
        if (alignment !== otherModifierNodeElement.alignment) return false
        return true
    }

    override fun hashCode(): Int = alignment.hashCode()
}
