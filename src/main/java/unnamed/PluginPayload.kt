/*
 * Bundles a plugin with its script, stylesheet and panel markup text.
 */
package unnamed

data class PluginPayload(
    val plugin: LabelSource,
    val mainJs: String = "",
    val css: String = "",
    val panelHtml: String = "",
)
