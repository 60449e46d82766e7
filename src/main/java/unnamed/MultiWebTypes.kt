/*
 * The types the multi-site config and its composables name: a site's artwork and the shell's
 * appearance, the pictures they show, the grid's card layout and a site's icon, with the helpers
 * that parse colours, show a site's host and find packaged pictures.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import java.io.File
import java.io.IOException
import java.io.InputStream

typealias MultiWebSite = MultiWebSiteShellConfig

/** The site the shell opens first: the configured start site, else the first enabled one. */
fun MultiWebShellConfig.startSite(): MultiWebSiteShellConfig? {
    val enabled = sites.filter { it.enabled }.sortedBy { it.sortIndex }
    return enabled.firstOrNull { startSiteId.isNotBlank() && it.id == startSiteId } ?: enabled.firstOrNull()
}

/** A picture at a web address, or at a path in the project folder or the app's assets. */
data class MultiWebPicture(
    val url: String? = null,
    val path: String = "",
    val key: String? = null,
    val focusX: Float = 0.5f,
    val focusY: Float = 0.5f,
) {
    val isLocal: Boolean get() = url == null && path.isNotBlank()

    fun getFile(root: File): File = File(root, path)
}

data class Artwork(val backgroundColor: String? = null, val backgroundImage: MultiWebPicture? = null)

data class AppearanceConfig(
    val showSiteUrls: Boolean = true,
    val backgroundColor: String? = null,
    val backgroundImage: MultiWebPicture? = null,
)

data class MultiWebGridLayout(val cardPadding: Dp = 10.dp)

/** "#RRGGBB" or "#AARRGGBB", with or without the "#"; null for anything else. */
fun parseHexColor(value: String?): Color? {
    val hex = value?.trim()?.removePrefix("#") ?: return null
    val argb = hex.takeIf { it.length == 6 || it.length == 8 }?.toLongOrNull(16) ?: return null
    return Color(if (hex.length == 6) argb or 0xFF000000 else argb)
}

/** The host of a site's address without "www.", or "" when it has none. */
fun displayHost(url: String): String = Uri.parse(url.trim()).host?.removePrefix("www.").orEmpty()

/** The site's emoji, or the first letter of its name or host. */
@Composable
fun MultiWebSiteIcon(site: MultiWebSiteShellConfig, size: Dp, fontSize: TextUnit, color: Color) {
    val label = site.iconEmoji.ifBlank { site.name.ifBlank { displayHost(site.url) }.take(1).uppercase() }
    Box(Modifier.size(size), contentAlignment = Alignment.Center) {
        Text(label, fontSize = fontSize, color = color, maxLines = 1)
    }
}

class AssetResolver private constructor(private val assets: AssetManager) {
    fun exists(path: String): Boolean = open(path)?.use { true } ?: false

    fun open(path: String): InputStream? = try {
        assets.open(path)
    } catch (e: IOException) {
        null
    }

    companion object {
        fun get(context: Context) = AssetResolver(context.assets)
    }
}
