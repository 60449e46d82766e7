/*
 * Builds the PreparedHtmlShellSite that tells the shell where an HTML site lives and which page to
 * open. prepareHtmlSite first asks AssetLoader for a native bundle when the asset loader is off or
 * encryption is enabled, and returns straight from that bundle when it qualifies. Otherwise it
 * copies the configured assets folder into a directory under filesDir, skips the copy when the
 * marker file matches a freshly built cache key, and picks the page with findEntryPage. All
 * deletion and extraction run under one shared lock.
 */
package unnamed

import android.content.Context
import android.os.Trace
import com.brimevo.BrimeVoApplication
import java.io.File

/**
 * One process-wide monitor, so no two threads delete or extract the site directory at the same
 * time.
 */
private val htmlExtractionLock = Any()

/**
 * 准备 HTML 静态站点，并返回站点目录和入口页面。
 * 能使用已打包的原生资源包时直接使用它；否则把 assets 目录解压到站点目录，
 * 缓存键未变化时跳过重复解压。
 */
fun prepareHtmlSite(context: Context, config: AppConfig): PreparedHtmlShellSite {
    // The section is closed in the finally block, so the early return below and any thrown
    // exception still end it.
    Trace.beginSection("BrimeVo.PrepareHtmlSite")
    try {
        val baseDir = File(context.filesDir, config.shellDirName().ifBlank { "html_shell_site" })
        val configuredEntry = config.siteEntry().entryName()
        // With workspace id "w1" and folder "html", assets are read from "multiweb_sites/w1/html".
        val htmlFolder = config.htmlFolderName().ifBlank { "html" }.let { folder ->
            if (config.workspaceId().isNotBlank()) "multiweb_sites/${config.workspaceId()}/$folder" else folder
        }
        val webSettings = config.webSettings()
        val needsCoi = webSettings.enableCrossOriginIsolation
        val useAssetLoader = config.usesAssetLoader()
        // When the asset loader is on and encryption is off, no bundle is loaded and the
        // extraction path runs.
        val nativeBundle = if (!useAssetLoader || BrimeVoApplication.encryptionConfig().isEnabled()) {
            AssetLoader.createLoader(context, htmlFolder, configuredEntry)
        } else {
            null
        }
        // A bundle found while the asset loader is on is used only if getIsEncrypted() is true;
        // otherwise it is ignored and extraction follows.
        if (nativeBundle != null && (nativeBundle.getIsEncrypted() || !useAssetLoader)) {
            if (nativeBundle.getIsEncrypted()) {
                // An earlier extracted copy is removed here, and the asset and PDF maps below stay
                // empty.
                synchronized(htmlExtractionLock) {
                    if (baseDir.exists()) {
                        baseDir.deleteRecursively()
                    }
                }
            }
            // usesAssetLoader is reported as false in this branch, whatever the config says.
            return PreparedHtmlShellSite(
                rootDir = baseDir,
                entryPage = nativeBundle.getEntry(),
                usesAssetLoader = false,
                coiNeedsWarning = needsCoi || nativeBundle.getIsIsolated(),
                nativeBundle = nativeBundle,
                assetFileMap = if (nativeBundle.getIsEncrypted()) emptyMap() else AssetMapLoader.load(context.assets, htmlFolder),
                nativePdfAssets = if (nativeBundle.getIsEncrypted()) emptyMap() else NativePdfLoader.load(context.assets, htmlFolder, "wta-native-pdf.json", ".pdf")
            )
        }

        // The marker check, extraction and entry lookup share the lock, so a second caller waits
        // and then sees the marker the first one wrote.
        return synchronized(htmlExtractionLock) {
            val marker = File(baseDir, ".html_extracted")
            val cacheId = config.workspaceId().ifBlank { "html" }
            // The app version key, the entry and the COI flag all feed the key, so changing any of
            // them gives a different expected hash.
            val expectedHash = HtmlCache.buildCacheKey(context, cacheId, config.cacheKeyVersion(), "${config.appVersionKey()}|$configuredEntry|coi=$needsCoi")

            if (HtmlCache.needsExtraction(marker, expectedHash)) {
                val assetFiles = context.assets.list(htmlFolder)
                // An empty or unlisted folder deletes nothing and writes no marker, so the check
                // runs again on the next call.
                if (!assetFiles.isNullOrEmpty()) {
                    Logger.log("HtmlShell", "Extracting HTML assets to ${baseDir.absolutePath}")
                    baseDir.deleteRecursively()
                    HtmlCache.extractAssets(context, htmlFolder, baseDir)
                    // The marker is written only after extraction returns; if extraction throws,
                    // the next call tries again.
                    HtmlCache.writeMarker(marker, expectedHash)
                }
            }

            PreparedHtmlShellSite(
                rootDir = baseDir,
                entryPage = findEntryPage(baseDir, configuredEntry),
                usesAssetLoader = useAssetLoader,
                coiNeedsWarning = !useAssetLoader && (needsCoi || CoiChecker.isRequired(baseDir))
            )
        }
    } finally {
        Trace.endSection()
    }
}

/**
 * 在入口路径缺失时选择最合适的 HTML 页面。
 * 优先使用配置中的入口；找不到时尝试常见 index/main 页面，再退到目录中第一个 HTML 文件，
 * 都没有时返回配置的入口名或 index.html。
 */
fun findEntryPage(siteDir: File, configuredEntry: String): String {
    // Only the last path segment is checked, so "pages/home.html" is looked up as "home.html" in
    // the root.
    val entryName = configuredEntry.substringAfterLast("/")
    if (entryName.isNotBlank() && File(siteDir, entryName).exists()) return entryName
    // Fallback order: index.html, index.htm, main.html in the root, then the first .html or .htm
    // file at any depth (extension case ignored, order set by the walk), given as a relative path
    // with "/" such as "docs/a.html", and finally the entry name or "index.html".
    return listOf("index.html", "index.htm", "main.html").firstOrNull { File(siteDir, it).exists() }
        ?: siteDir.walk().filter { it.isFile }.firstOrNull { it.extension.equals("html", true) || it.extension.equals("htm", true) }
            ?.relativeTo(siteDir)
            ?.invariantSeparatorsPath
        ?: entryName.ifBlank { "index.html" }
}
