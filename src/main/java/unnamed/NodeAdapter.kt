/*
 * Compose modifier element whose create builds a NodeImpl holding the handler, with a BindingNode
 * delegate attached. update only swaps the handler, and equality by handler identity decides
 * whether Compose updates the node or replaces the element.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

internal class NodeAdapter(
    val handler: IndexedKeyFunction,
) : ModifierNodeElement<NodeImpl>() {
    override fun create(): NodeImpl {
        val node = NodeImpl()
        node.handler = handler
        val state = NodeBinding(node, 8)
        val delegate = BindingNode()
        delegate.binding = state
        node.attachState(delegate)
        return node
    }
    override fun update(node: NodeImpl) {
        node.handler = handler
    }
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is NodeAdapter -> false
            handler !== other.handler -> false
            else -> true
        }
    }
    override fun hashCode(): Int = handler.hashCode()
}
