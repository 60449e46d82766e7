/*
 * Installs a built-in Gecko web extension and passes the HTTP error reports it sends into the app.
 * installExtension ensures the extension from the packaged assets, and registerMessageDelegate
 * then binds a HttpStatusMessageDelegate to the session. Each incoming message is checked against
 * the session and isCurrentSession before parseStatusMessage turns its JSON into a
 * GeckoHttpStatusReport for onStatus. The Boolean results tell the caller or the extension whether
 * that step was taken.
 */
package unnamed

import java.util.LinkedHashMap
import org.json.JSONObject
import org.mozilla.geckoview.GeckoResult
import org.mozilla.geckoview.GeckoRuntime
import org.mozilla.geckoview.GeckoSession
import org.mozilla.geckoview.WebExtension

internal object HttpStatusExtension {
    private const val TAG = "GeckoHttpStatus"
    private const val ID = "wta-http-status@brimevo"
    private const val LOCATION = "resource://android/assets/web_extensions/wta_http_status/"
    private const val NATIVE_APP = "wta_http_status"

    fun installExtension(
        runtime: GeckoRuntime,
        session: GeckoSession,
        isCurrentSession: Callback0,
        onStatus: Callback1,
    ): GeckoResult<Boolean> =
        runtime.webExtensionController
            .ensureBuiltIn(LOCATION, ID)
            .map { extension ->
                registerMessageDelegate(isCurrentSession, session, onStatus, extension)
            }

    /**
     * Attaches the message delegate once the extension is available and the
     * session is still the current one.
     */
    private fun registerMessageDelegate(
        isCurrentSession: Callback0,
        session: GeckoSession,
        onStatus: Callback1,
        extension: WebExtension?,
    ): Boolean {
        val ext = extension ?: return false
        // Checked at bind time because the session may have been replaced while ensureBuiltIn was
        // pending; a stale session gets no delegate.
        if (!(isCurrentSession() as Boolean)) return false
        val delegate = HttpStatusMessageDelegate(session, isCurrentSession, onStatus)
        session.webExtensionController.setMessageDelegate(
            ext,
            delegate,
            NATIVE_APP,
        )
        return true
    }

    class HttpStatusMessageDelegate(
        private val session: GeckoSession,
        private val isCurrentSession: Callback0,
        private val onStatus: Callback1,
    ) : WebExtension.MessageDelegate {
        override fun onConnect(port: WebExtension.Port) = Unit

        override fun onMessage(
            nativeApp: String,
            message: Any,
            sender: WebExtension.MessageSender,
        ): GeckoResult<Any>? {
            // Messages from other sessions or from subframes are answered false and never reach
            // onStatus.
            if (sender.session !== session || !sender.isTopLevel ||
                !(isCurrentSession() as Boolean)
            ) {
                return GeckoResult.fromValue(false)
            }
            val report = parseStatusMessage(message)
                ?: return GeckoResult.fromValue(false)
            onStatus(report)
            return GeckoResult.fromValue(true)
        }
    }

    private fun parseStatusMessage(message: Any): GeckoHttpStatusReport? {
        val json = try {
            // Payloads that are not strings are parsed from their toString form. Text that is not
            // a JSON object fails here and yields null.
            JSONObject(if (message is String) message else message.toString())
        } catch (error: Exception) {
            Logger2.warn(TAG, "Bad HTTP status payload: ${error.message}")
            return null
        }
        val url = json.optString("url")
        val statusCode = json.optInt("statusCode", 0)
        // Only error statuses pass. A 404 or 500 produces a report, while a 302 or a missing
        // statusCode, read as 0, is dropped.
        if (url.isBlank() || statusCode < 400) return null
        val headers = LinkedHashMap<String, String>()
        json.optJSONArray("responseHeaders")?.let { array ->
            for (index in 0 until array.length()) {
                val header = array.optJSONObject(index) ?: continue
                val name = header.optString("name")
                if (name.isBlank()) continue
                // Insertion order is kept, and a repeated header name keeps only its last value.
                headers[name] = header.optString("value")
            }
        }
        return GeckoHttpStatusReport(
            url = url,
            statusCode = statusCode,
            statusLine = json.optString("statusLine"),
            headers = headers,
        )
    }
}
