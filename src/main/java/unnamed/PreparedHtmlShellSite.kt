/*
 * Bundles a site directory and entry page with asset-loader and isolation-warning flags, an optional AssetLoader
 * and two maps defaulting empty.
 */
package unnamed

import java.io.File

data class PreparedHtmlShellSite(
    val rootDir: File,
    val entryPage: String,
    val usesAssetLoader: Boolean,
    val coiNeedsWarning: Boolean,
    val nativeBundle: AssetLoader? = null,
    val assetFileMap: Map<String, String> = emptyMap(),
    val nativePdfAssets: Map<String, String> = emptyMap()
)
