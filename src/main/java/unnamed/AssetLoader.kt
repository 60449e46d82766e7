/*
 * Builds an asset loader for a web app bundled under an assets root. The loader holds the entry
 * page, the encryption and isolation flags, and a CoiChecker.AssetSource that resolves asset
 * requests. createLoader tries three descriptions in turn: a stored AssetManifest2 whose entry
 * matches the configured one, then a scan of the base and split APK zip entries, then a recursive
 * AssetManager listing. Every path ends in buildSource, whose lookup callback runs
 * buildAssetResponse for each request. That lookup prefers an encrypted store copy, then a hashed
 * manifest entry, then a direct asset open. The store and the manifest are created lazily on the
 * first request, and every later lookup of that source shares them.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.zip.ZipFile

// Asset Loader
// Reads the web app's assets straight from the installed APK and its splits via AssetManager.
class AssetLoader private constructor(
    private val entry: String,
    private val encrypted: Boolean,
    private val isolation: Boolean,
    private val source: CoiChecker.AssetSource,
) {
    companion object LoaderFactory {
        /**
         * Matches a run of 16 to 64 lowercase hex digits. It is used with matches(), so a whole
         * part must be hex to count.
         */
        private val fileHash: Regex = Regex("[a-f0-9]{16,64}")

        /**
         * Strips the directory and everything from the first dot, splits the rest on dashes and
         * underscores, and is true when some hex part is a prefix of hash. Example:
         * "js/app-3f2a9c1b0d4e5f60.js" gives parts "app" and "3f2a9c1b0d4e5f60", and it matches
         * when hash starts with the second one.
         */
        private fun matchesHash(asset: String, hash: String): Boolean {
            val basename = asset.substringAfterLast('/').substringBefore('.')
            val parts = basename.split('.', '-', '_')
            return parts.any { part ->
                // a hex part of the file name that begins the content hash
                part.matches(fileHash) && hash.startsWith(part)
            }
        }

        private fun getEntries(lazyMap: Lazy<Map<String, StartupAsset>>): Map<String, StartupAsset> =
            lazyMap.value

        private fun loadManifest(
            isEncrypted: Boolean,
            assets: AssetManager,
            manifestPath: String,
        ): Map<String, StartupAsset> {
            // Encrypted bundles skip the manifest, so their lookups go to the store or to a direct
            // open.
            if (isEncrypted) return emptyMap()
            // A missing or unparsable manifest gives an empty map instead of an error, and every
            // lookup then takes the direct-open path.
            return try {
                assets.open(AssetManifest.pathFor(manifestPath)).use { stream ->
                    AssetManifest.parse(stream)
                }.associateBy { it.path }
            } catch (e: IOException) {
                emptyMap()
            } catch (e: IllegalArgumentException) {
                emptyMap()
            }
        }

        private fun buildAssetResponse(
            assetPath: String,
            isEncrypted: Boolean,
            hashExtension: String,
            assets: AssetManager,
            assetManifestMap: Lazy<Map<String, StartupAsset>>,
            assetStoreMap: Lazy<AssetStore>,
            asset: String,
        ): CoiChecker.AssetSource.Entry? {
            // Manifest keys are root-relative names, while AssetManager opens need the root
            // prefix.
            val fullPath = "$assetPath/$asset"
            val entry = getEntries(assetManifestMap)[asset]

            // Only encrypted bundles consult the store, under the full path with hashExtension
            // appended; buildSource passes ".enc", so root "www" and asset "app.js" look up
            // "www/app.js.enc".
            val cachedResponse = if (isEncrypted) getStore(assetStoreMap).open("$fullPath$hashExtension", false) else null
            if (cachedResponse != null) {
                return CoiChecker.AssetSource.Entry(
                    cachedResponse.length,
                    opener = { openResponse(cachedResponse) },
                )
            }

            // With a manifest hash, the size comes from the manifest and the ETag is the quoted
            // "sha256-" hash, so nothing is opened yet. A ranged opener is offered only for
            // entries flagged seekable.
            if (entry?.sha256Hash != null) {
                return CoiChecker.AssetSource.Entry(
                    entry.byteSize,
                    "\"sha256-${entry.sha256Hash}\"",
                    matchesHash(asset, entry.sha256Hash!!),
                    if (entry.seekableFlag) { offset: Long -> openAssetOffset(assets, fullPath, offset) } else null,
                    { openStream(assets, fullPath) },
                )
            }

            // Only FileNotFoundException counts as "not found"; any other IOException propagates
            // to the caller.
            val stream = try {
                assets.open(fullPath)
            } catch (e: FileNotFoundException) {
                null
            }
            return if (stream != null) {
                // The stream is opened here only to read its available() length; it is closed, and
                // the opener reopens the asset.
                return CoiChecker.AssetSource.Entry(
                    stream.use { it.available() },
                    opener = { openStream(assets, fullPath) },
                )
            } else {
                null
            }
        }

        /**
         * Directory test for the fallback loader: exact membership in the scanner's directory set,
         * with no prefix matching.
         */
        private fun hasPath(matcher: PathMatcher, path: String): Boolean = matcher.directories.contains(path)

        private fun getStore(assetStoreMap: Lazy<AssetStore>): AssetStore
            = assetStoreMap.value

        private fun openResponse(response: CachedResponse): InputStream = response.openStream()

        private fun listAssets(context: Context, startPath: String): Array<String>? {
            return context.assets.list(startPath)
        }

        private fun newStore(context: Context): AssetStore = AssetStore(context)

        private fun passThrough(assetInput: InputStream): InputStream = assetInput

        /**
         * Directory test for manifest- and zip-based loaders: lists "$prefix/$startPath" and
         * treats a null or empty listing as absent, so an empty directory counts as missing.
         */
        private fun hasAssetDir(context: Context, prefix: String, startPath: String): Boolean {
            val entries = context.assets.list("$prefix/$startPath")
            return entries.isNullOrEmpty() == false
        }

        private fun createLoaderInner(context: Context, root: String, configuredEntry: String) = try {
            context.assets.open(AssetManifest2.assetPath(root)).use { stream ->
                AssetManifest2.parse(stream)
            }
        } catch (e: IOException) {
            null
        }

        /**
         * Returns null only when the final tree scan finds no files.
         */
        fun createLoader(context: Context, root: String, configuredEntry: String): AssetLoader? {
            val manifest = createLoaderInner(context, root, configuredEntry)
            // The stored manifest is reused only when its entry equals the normalized configured
            // entry; otherwise the zip scan rebuilds the selection for this entry.
            if (manifest != null && manifest.configuredEntry == WebMetadataPaths.normalizeEntry(configuredEntry)) {
                return createConfig(context, root, manifest)
            }

            // scan apk zips for asset metadata
            val appInfo = context.applicationInfo
            // Zip names carry the "assets/" prefix. Stripping "assets/$root/" leaves root-relative
            // names: with root "www", "assets/www/css/a.css" registers "css/a.css".
            val entryPrefix = "assets/$root/"
            val selectedManifestBuilder = WebAssetScanner(configuredEntry)
            // An IOException from any APK leaves this block before hasFiles is checked, so files
            // registered from earlier APKs are dropped and the listing fallback runs.
            try {
                // splitSourceDirs is null when there are no split APKs, so it becomes an empty
                // array.
                val apkPaths = listOf(appInfo.sourceDir) +
                    (appInfo.splitSourceDirs ?: arrayOf<String>())

                apkPaths.forEach { apkPath ->
                    ZipFile(apkPath).use { zip ->
                        zip.entries().asSequence().forEach { entry ->
                            if (entry.isDirectory == false && entry.name.startsWith(entryPrefix)) {
                                selectedManifestBuilder.registerAsset(entry.name.substring(entryPrefix.length))
                            }
                        }
                    }
                }

                if (selectedManifestBuilder.hasFiles) {
                    return createConfig(context, root, selectedManifestBuilder.toSelection())
                }
            } catch (e: IOException) {}

            // fall back
            val matcher = AssetTreeScanner.scan(root) { path -> listAssets(context, path) }
            if (matcher.files.isEmpty()) return null

            return AssetLoader(
                matcher.resolveEntry(configuredEntry),
                matcher.encrypted,
                matcher.isolation,
                buildSource(context, root, matcher.encrypted) { path -> hasPath(matcher, path) }
            )
        }

        /**
         * Entry and flags come from the manifest or the scan result. Directory checks go to live
         * AssetManager listings, not to a recorded set.
         */
        private fun createConfig(context: Context, root: String, manifest: AssetManifest2): AssetLoader {
            return AssetLoader(
                manifest.entry,
                manifest.encrypted,
                manifest.isolation,
                buildSource(
                    context = context,
                    root = root,
                    encrypted = manifest.encrypted,
                    containsDirectory = { path -> hasAssetDir(context, root, path) }
                )
            )
        }

        private fun openAssetStream(assets: AssetManager, asset: String, offset: Long): InputStream {
            val afd = assets.openFd(asset)
            return try {
                val stream = afd.createInputStream()
                // The descriptor's stream spans the containing file, so the asset's startOffset is
                // added to the requested offset; startOffset 4096 and offset 100 position the
                // stream at 4196.
                stream.channel.position(afd.startOffset + offset)
                stream
            } catch (e: IOException) {
                // The descriptor is closed before rethrowing, so a failed position call does not
                // leave it open.
                afd.close()
                throw e
            }
        }

        /**
         * ACCESS_STREAMING suits the sequential reads of full-body responses.
         */
        private fun openStream(assets: AssetManager, asset: String): InputStream
            = assets.open(asset, AssetManager.ACCESS_STREAMING)

        private fun openAssetOffset(assets: AssetManager, asset: String, offset: Long): InputStream {
            return openAssetStream(assets, asset, offset)
        }

        private fun buildSource(
            context: Context,
            root: String,
            encrypted: Boolean,
            containsDirectory: (String) -> Boolean,
        ): CoiChecker.AssetSource {
            val assets = context.assets
            // Both lazies belong to this source, so one store and one parsed manifest serve all of
            // its lookups.
            val assetStoreMap = lazy { newStore(context) }
            val assetManifestMap = lazy { loadManifest(encrypted, assets, root) }

            return CoiChecker.AssetSource(
                { asset -> buildAssetResponse(root, encrypted, ".enc", assets, assetManifestMap, assetStoreMap, asset) },
                containsDirectory,
                cacheControl = if (encrypted) "no-store" else "no-cache"
            )
        }
    }

    fun getEntry(): String {
        return entry
    }

    fun getIsEncrypted(): Boolean {
        return encrypted
    }

    fun getIsIsolated(): Boolean {
        return isolation
    }

    fun getSource(): CoiChecker.AssetSource {
        return source
    }
}
