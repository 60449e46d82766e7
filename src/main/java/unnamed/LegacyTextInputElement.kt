/*
 * Connects a LegacyTextInputNode to a ServiceAdapter, along with its text field state and
 * controller. On update, an attached node leaves its old adapter and registers with the new one.
 * Equality compares the adapter by equals but the other two by identity.
 */
package unnamed

private class LegacyTextInputElement(
    private val serviceAdapter: ServiceAdapter,
    private val legacyTextFieldState: LegacyTextFieldState,
    private val textFieldSelectionManager: TextFieldController,
) : ModelBinder<LegacyTextInputNode>() {
    override fun create(): LegacyTextInputNode =
        LegacyTextInputNode(
            serviceAdapter = serviceAdapter,
            legacyTextFieldState = legacyTextFieldState,
            textFieldSelectionManager = textFieldSelectionManager,
        )

    override fun update(node: LegacyTextInputNode) {
        // Detach and unregister must run before the adapter field is replaced, because afterwards
        // the old adapter is no longer reachable from the node.
        if (node.isAttached) {
            node.serviceAdapter.detach()
            node.serviceAdapter.unregister(node)
        }

        node.serviceAdapter = serviceAdapter
        if (node.isAttached) {
            // If the new adapter already holds a node, this only logs a warning, and the node is
            // then overwritten.
            if (serviceAdapter.node !== null) Debug.warn("Expected textInputModifierNode to be null")

            serviceAdapter.node = node
        }

        // State and controller are set whether or not the node is attached.
        node.legacyTextFieldState = legacyTextFieldState
        node.textFieldSelectionManager = textFieldSelectionManager
    }

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is LegacyTextInputElement -> false
            serviceAdapter != other.serviceAdapter -> false
            legacyTextFieldState !== other.legacyTextFieldState -> false
            textFieldSelectionManager !== other.textFieldSelectionManager -> false
            else -> true
        }

    override fun hashCode(): Int {
        var result = serviceAdapter.hashCode()
        result = 31 * result + legacyTextFieldState.hashCode()
        result = 31 * result + textFieldSelectionManager.hashCode()
        return result
    }

    override fun toString(): String =
        "LegacyAdaptingPlatformTextInputModifier(" +
                "serviceAdapter=$serviceAdapter, " +
                "legacyTextFieldState=$legacyTextFieldState, " +
                "textFieldSelectionManager=$textFieldSelectionManager)"
}
