/*
 * Builds and refreshes a TextFieldNode from its settings, passing a constant false and two null
 * slots through to it. update sets singleLine first and forces a re-measure only when that value
 * actually changes, then hands the rest to the node's own update.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource

private class TextFieldElement(
    private val singleLine: Boolean,
    private val state: TextFieldState?,
    private val interaction: MutableInteractionSource?,
    private val readOnly: Boolean,
    private val target: NodeTarget,
) : ModelBinder<TextFieldNode>() {
    override fun create(): TextFieldNode =
        TextFieldNode(
            state, interaction, false, readOnly,
            null, null, target,
        ).also {
            it.singleLine = singleLine
        }

    override fun update(node: TextFieldNode) {
        if (node.singleLine != singleLine) {
            node.singleLine = singleLine
            invalidateMeasureForCached(node)
        }
        node.update(state, interaction, false, readOnly, null, null, target)
    }

    override fun hashCode(): Int {
        var result = singleLine.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + interaction.hashCode()
        result = 31 * result + false.hashCode()
        result = 31 * result + readOnly.hashCode()
        // This slot multiplies without adding, so it contributes nothing beyond shifting the
        // running hash.
        result = 31 * result
        result = 31 * result + target.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldElement) return false

        if (singleLine != other.singleLine) return false
        if (state != other.state) return false
        if (interaction != other.interaction) return false
        if (readOnly != other.readOnly) return false

        // target is matched by identity and the other fields by equals; the constant false is left
        // out because it never differs.
        return target === other.target
    }
}
