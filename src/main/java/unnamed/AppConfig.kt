/*
 * The app's packaged shell config, read by Gson from assets/app_config.json. Every field has a
 * default, so a config that names only a few of them still gives a complete AppConfig. A config
 * with multiWebConfig holds several sites, and the shell opens its start site.
 */
package unnamed

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.IOException

data class AppConfig(
    val appType: String = "HTML",
    val engineType: String = "SYSTEM_WEBVIEW",
    val url: String = "",
    val shellDirName: String = "",
    val htmlFolderName: String = "",
    val entry: String = "index.html",
    val workspaceId: String = "",
    val usesAssetLoader: Boolean = true,
    val cacheKeyVersion: Int = 1,
    val appVersionKey: String = "",
    val webViewStartupDisabled: Boolean = false,
    val encryptionEnabled: Boolean = false,
    val browserSettings: BrowserSettings = BrowserSettings(),
    val multiWebConfig: MultiWebShellConfig? = null,
) {
    class StartupConfig(private val disabled: Boolean) {
        fun isDisabled(): Boolean = disabled
    }

    class WebViewConfig(private val startup: StartupConfig) {
        fun startupConfig(): StartupConfig = startup
    }

    class SiteEntry(private val name: String) {
        fun entryName(): String = name
    }

    fun appType(): String = appType
    fun engineType(): String = engineType
    fun webViewConfig(): WebViewConfig = WebViewConfig(StartupConfig(webViewStartupDisabled))
    fun shellDirName(): String = shellDirName
    fun siteEntry(): SiteEntry = SiteEntry(entry)
    fun htmlFolderName(): String = htmlFolderName
    fun workspaceId(): String = workspaceId
    fun webSettings(): BrowserSettings = browserSettings
    fun usesAssetLoader(): Boolean = usesAssetLoader
    fun cacheKeyVersion(): Int = cacheKeyVersion
    fun appVersionKey(): String = appVersionKey
}

class EncryptionConfig(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}

/** Loads the packaged config once; a missing or unreadable file gives null. */
class ShellManager(private val context: Context, private val configAsset: String = "app_config.json") {
    private val config by lazy {
        try {
            context.assets.open(configAsset).reader().use { Gson().fromJson(it, AppConfig::class.java) }
        } catch (e: IOException) {
            null
        } catch (e: JsonParseException) {
            null
        }
    }

    fun loadConfig(): AppConfig? = config
}
