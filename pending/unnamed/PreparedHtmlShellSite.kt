/*
 * Bundles a site directory and entry name with scheme and origin flags, an optional AssetLoader
 * and two maps defaulting empty.
 */
package unnamed

import java.io.File

data class PreparedHtmlShellSite(
    val directory: File,
    val entry: String,
    val usesFileScheme: Boolean,
    val isolateOrigins: Boolean,
    val packaged: AssetLoader? = null,
    val nativeVideos: Map<String, String> = emptyMap(),
    val nativeDocuments: Map<String, String> = emptyMap()
)
