/*
 * A Compose modifier element that creates a TabModel for a TabKey and, on each update, rebinds the
 * key and signals a visibility change.
 */
package unnamed

import androidx.compose.ui.node.ModifierNodeElement

private class WebTabBinder(val key: TabKey) : ModifierNodeElement<TabModel>() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Keys are compared by identity, so a distinct but equal key counts as a different
        // element.
        return other is WebTabBinder && key === other.key
    }

    override fun hashCode(): Int = key.hashCode()

    override fun create(): TabModel = TabModel(TabModelState(), key)

    override fun update(model: TabModel) {
        model.key = key
        model.onPageVisibilityChanged()
    }
}
