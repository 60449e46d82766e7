/*
 * Collects asset paths one at a time to choose a web entry page and to set the encryption and
 * isolation flags, removing a trailing ".enc" before each match. Call registerAsset for every
 * asset before toSelection or resolveEntry.
 */
package unnamed

class WebAssetScanner(configuredEntry: String) {
    private val wanted = WebMetadataPaths.normalizeEntry(configuredEntry)
    private val fallbacks = listOf("index.html", "index.htm", "main.html")
    /**
     * Index of the highest-priority fallback seen so far; fallbacks.size means none, so getOrNull
     * in resolveEntry yields null.
     */
    private var matchingFallback = fallbacks.size
    private var firstHtml: String? = null
    private var foundWanted = false

    var hasFiles = false
        private set
    var encrypted = false
        private set
    var isolation = false
        private set

    fun registerAsset(asset: String) {
        hasFiles = true
        val logical = asset.removeSuffix(".enc")
        encrypted = encrypted || logical.length != asset.length
        if (logical == wanted) foundWanted = true
        // Keeps the lowest index, so "index.html" beats "main.html" whatever order the assets
        // arrive in.
        fallbacks.indexOf(logical).takeIf { it >= 0 && it < matchingFallback }?.let { matchingFallback = it }
        val path = logical.substringAfterLast('/', logical).lowercase()
        val ext = path.substringAfterLast('.', "")
        // Keeps the lexicographically smallest HTML path, e.g. "a/x.html" over "b.html"; the
        // extension is taken from the lowercased file name only.
        if ((ext == "html" || ext == "htm") && (firstHtml == null || logical < firstHtml.orEmpty())) firstHtml = logical
        // WebAssembly, ONNX runtime and worker assets need cross-origin isolation
        isolation = isolation || ext == "wasm" || ext == "onnx" || "ort-wasm" in path || "worker" in path
    }

    fun toSelection(): AssetManifest2 = AssetManifest2(wanted, resolveEntry(), encrypted, isolation)

    fun resolveEntry(): String = when {
        foundWanted -> wanted
        else -> fallbacks.getOrNull(matchingFallback) ?: firstHtml ?: wanted.takeUnless { it.isBlank() } ?: "index.html"
    }
}
