/*
 * Binds a NodeKey to a KeyedNode and resets its lastValue to the same marker on both create and
 * update; two elements are equal only when they hold the very same key instance.
 */
package unnamed

private class KeyedNodeElement(
    private val key: NodeKey,
) : ModelBinder<KeyedNode>() {
    override fun create(): KeyedNode = KeyedNode().apply {
        this.key = this@KeyedNodeElement.key
        // unset marker
        lastValue = -9223372034707292160L
    }

    override fun update(node: KeyedNode) {
        node.key = key
        node.lastValue = -9223372034707292160L
    }

    override fun equals(other: Any?): Boolean = this === other || (other is KeyedNodeElement && key === other.key)

    override fun hashCode(): Int = key.hashCode()
}
