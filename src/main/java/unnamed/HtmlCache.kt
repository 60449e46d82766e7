/*
 * The extracted copy of a packaged HTML site: its cache key, the marker file that records it, and
 * the copy out of the assets (checked against the site's manifest when it has one). Also the two JSON maps a site may ship that name the
 * assets the native video and PDF viewers open.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.io.IOException

object HtmlCache {
    /** Changes when the app is updated, the cache version moves or the extra text changes. */
    fun buildCacheKey(context: Context, cacheId: String, version: Int, extra: String): String {
        val updated = context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        return "$cacheId|v$version|$updated|$extra"
    }

    fun needsExtraction(marker: File, expectedHash: String): Boolean =
        !marker.isFile || marker.readText() != expectedHash

    fun writeMarker(marker: File, hash: String) = marker.writeText(hash)

    /** Extracts through the site's checked manifest when it ships one, else copies the folder. */
    fun extractAssets(context: Context, assetDir: String, target: File) {
        if (!extractProject(context, assetDir, target)) copyAssets(context, assetDir, target)
    }

    private fun copyAssets(context: Context, assetDir: String, target: File) {
        val children = context.assets.list(assetDir).orEmpty()
        if (children.isEmpty()) {
            target.parentFile?.mkdirs()
            context.assets.open(assetDir).use { input -> target.outputStream().use { input.copyTo(it) } }
            return
        }
        target.mkdirs()
        children.forEach { copyAssets(context, "$assetDir/$it", File(target, it)) }
    }
}

object NativePdfLoader {
    /** Reads "$folder/$mapFile", a JSON object of page path to asset, keeping assets that end in [suffix]. */
    fun load(assets: AssetManager, folder: String, mapFile: String, suffix: String): Map<String, String> = try {
        assets.open("$folder/$mapFile").reader().use { Gson().fromJson(it, Map::class.java) }
            .orEmpty().entries
            .filter { (_, asset) -> asset is String && asset.endsWith(suffix, ignoreCase = true) }
            .associate { (page, asset) -> page.toString() to asset as String }
    } catch (e: IOException) {
        emptyMap()
    } catch (e: JsonParseException) {
        emptyMap()
    }
}

object AssetMapLoader {
    fun load(assets: AssetManager, folder: String): Map<String, String> =
        NativePdfLoader.load(assets, folder, "wta-native-video.json", "")
}
