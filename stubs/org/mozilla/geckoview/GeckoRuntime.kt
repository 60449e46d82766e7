/*
 * Stand-in for GeckoView's runtime (GeckoView is an AAR and its engine is not rebuilt here): the
 * process-wide engine, with the controller of its web extensions. A built-in extension is found
 * in the app's assets, where its resource://android/assets/ location points.
 */
package org.mozilla.geckoview

import android.app.PendingIntent
import android.content.Context
import java.io.IOException

class GeckoRuntime private constructor(private val context: Context) {
    inner class WebExtensionController {
        fun ensureBuiltIn(location: String, id: String): GeckoResult<WebExtension> {
            val folder = location.removePrefix(ASSETS).trimEnd('/')
            return try {
                context.assets.open("$folder/manifest.json").close()
                GeckoResult.fromValue(WebExtension(location, id))
            } catch (e: IOException) {
                GeckoResult<WebExtension>().also { it.completeExceptionally(e) }
            }
        }
    }

    val webExtensionController = WebExtensionController()

    companion object {
        private const val ASSETS = "resource://android/assets/"

        @JvmStatic
        fun create(context: Context) = GeckoRuntime(context)

        /** Answers a request for the intent that reopens the app, such as from a notification. */
        @JvmStatic
        fun j(runtime: GeckoRuntime, intent: PendingIntent, result: GeckoResult<PendingIntent>) = result.complete(intent)
    }
}
