/*
 * Origins of URLs, as the message channels compare them: "scheme://authority", with no path.
 */
package unnamed

import android.net.Uri
import java.net.URI

fun String.toOrigin(): String = Uri.parse(this).let { "${it.scheme}://${it.encodedAuthority}" }

/** The requested URL resolved against the page's; null unless it is a web URL of the origin. */
fun resolveUrl(origin: String, source: String, requested: String): String? = try {
    val resolved = URI(source).resolve(requested.trim())
    resolved.toString().takeIf { (resolved.scheme == "https" || resolved.scheme == "http") && it.toOrigin() == origin }
} catch (e: IllegalArgumentException) {
    null
} catch (e: java.net.URISyntaxException) {
    null
}
