/*
 * Shadow settings for a graphics layer: createBlock captures the five properties into a lambda
 * that writes them onto a LayerScope. create wraps a fresh block in a new ShadowGraphicsNode;
 * update puts a new block on an existing node and asks NodeUpdater to invalidate the layer with
 * it. equals and hashCode compare all five properties, so elements with identical shadow settings
 * are equal.
 */
package unnamed

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** 阴影图层元素：创建 [ShadowGraphicsNode]，更新时替换图层块并刷新图层。 */
class ShadowGraphicsLayerElement(
    val elevation: Dp,
    val shape: ShapeProvider,
    val clip: Boolean,
    val ambientColor: Color,
    val spotColor: Color,
) : ModelBinder<ModelHolder>() {
    /**
     * Each call builds a new lambda, so a block always reflects this element's values rather than
     * those of an earlier one.
     */
    private fun createBlock(): (LayerScope) -> Unit = { scope ->
        scope.shadowElevation = elevation
        scope.shape = shape
        scope.clip = clip
        scope.ambientShadowColor = ambientColor
        scope.spotShadowColor = spotColor
    }

    override fun create(): ModelHolder =
        ShadowGraphicsNode(createBlock())

    override fun update(node: ModelHolder) {
        // The cast throws ClassCastException if the node was not made by create.
        val localShadowGraphicsNode = node as ShadowGraphicsNode
        localShadowGraphicsNode.layerBlock = createBlock()
        // The freshly stored block is passed in so that the layer is rebuilt with the new values.
        NodeUpdater.invalidateLayer(localShadowGraphicsNode, localShadowGraphicsNode.layerBlock)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShadowGraphicsLayerElement) return false
        return elevation == other.elevation && shape == other.shape &&
            clip == other.clip && ambientColor == other.ambientColor &&
            spotColor == other.spotColor
    }

    /**
     * Uses the same five fields as equals, with the usual multiplier of 31, so equal elements
     * always hash alike.
     */
    override fun hashCode(): Int {
        var result = elevation.hashCode()
        result = 31 * result + shape.hashCode()
        result = 31 * result + clip.hashCode()
        result = 31 * result + ambientColor.hashCode()
        result = 31 * result + spotColor.hashCode()
        return result
    }

    override fun toString(): String = "ShadowGraphicsLayerElement(elevation=$elevation, shape=$shape, clip=$clip, " +
        "ambientColor=$ambientColor, spotColor=$spotColor)"
}
