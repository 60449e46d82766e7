/*
 * Cross-origin isolation for packaged sites: isRequired tells whether a site folder holds files
 * that need it (the same rule as WebAssetScanner), and AssetSource answers the shell's asset
 * requests with the entry that serves each path.
 */
package unnamed

import java.io.File
import java.io.InputStream

object CoiChecker {
    fun isRequired(siteDir: File): Boolean {
        val scanner = WebAssetScanner("")
        siteDir.walk().filter { it.isFile }.forEach { scanner.registerAsset(it.relativeTo(siteDir).invariantSeparatorsPath) }
        return scanner.isolation
    }

    class AssetSource(
        val lookup: (String) -> Entry?,
        val containsDirectory: (String) -> Boolean,
        val cacheControl: String,
    ) {
        class Entry(
            val length: Number,
            val etag: String? = null,
            val immutable: Boolean = false,
            val rangeOpener: ((Long) -> InputStream)? = null,
            val opener: () -> InputStream,
        )
    }
}
