/*
 * The metadata files packaged beside a web bundle, under wta_web_metadata/: the per-file manifest
 * (path, size, CRC, optional SHA-256) and the entry selection. Also the AssetManager tree scan
 * that AssetLoader falls back to when neither is found.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import java.io.InputStream

object AssetManifest {
    fun manifestPath(root: String): String = "${WebMetadataPaths.PACKAGED_WEB_METADATA_DIR}$root.manifest.json"
    fun pathFor(root: String): String = manifestPath(root)

    fun parse(stream: InputStream): List<StartupAsset> = try {
        Gson().fromJson(stream.reader(), object : TypeToken<List<StartupAsset>>() {}.type)
    } catch (e: JsonParseException) {
        throw IllegalArgumentException(e)
    }
}

data class AssetManifest2(
    val configuredEntry: String,
    val entry: String,
    val encrypted: Boolean,
    val isolation: Boolean,
) {
    companion object {
        fun assetPath(root: String): String = "${WebMetadataPaths.PACKAGED_WEB_METADATA_DIR}$root.entry.json"
        fun parse(stream: InputStream): AssetManifest2 = Gson().fromJson(stream.reader(), AssetManifest2::class.java)
    }
}

class PathMatcher(val files: List<String>, val directories: Set<String>) {
    private fun scanner(configuredEntry: String) = WebAssetScanner(configuredEntry).also { s -> files.forEach(s::registerAsset) }
    val encrypted: Boolean get() = scanner("").encrypted
    val isolation: Boolean get() = scanner("").isolation
    fun resolveEntry(configuredEntry: String): String = scanner(configuredEntry).resolveEntry()
}

object AssetTreeScanner {
    /** Lists [root] recursively; a name that lists children is a directory, the rest are files. */
    fun scan(root: String, list: (String) -> Array<String>?): PathMatcher {
        val files = mutableListOf<String>()
        val directories = mutableSetOf<String>()
        fun visit(relative: String) {
            list(if (relative.isEmpty()) root else "$root/$relative").orEmpty().forEach { name ->
                val path = if (relative.isEmpty()) name else "$relative/$name"
                if (list("$root/$path").isNullOrEmpty()) files += path else { directories += path; visit(path) }
            }
        }
        visit("")
        return PathMatcher(files, directories)
    }
}
