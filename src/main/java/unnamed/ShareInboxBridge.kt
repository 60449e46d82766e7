/*
 * Exposes the share inbox to page JavaScript. consume hands parsed ids to ShareInbox.consumeItems
 * on a background scope, while the other methods report an item's MIME type, local file size and
 * Base64 byte chunks. Every method catches exceptions and answers with a sentinel, either an empty
 * string or -1.
 */
package unnamed

import android.content.Context
import android.util.Base64
import android.webkit.JavascriptInterface
import java.io.File
import org.json.JSONArray

class ShareInboxBridge(private val context: Context) {
    private val scope = CloseUtil.createScope(JobFactory.supervisorJob() + BackgroundDispatcher.instance)

    @JavascriptInterface
    fun consume(idsJson: String?) {
        val ids = try {
            // Returning inside the try leaves consume itself, so a null argument launches nothing.
            if (idsJson == null) return
            val arr = JSONArray(idsJson)
            (0 until arr.length()).mapNotNull { index ->
                arr.optString(index).takeIf { it.isNotBlank() }
            }
        } catch (e: Exception) {
            // Malformed JSON counts as no ids, and blank entries are dropped, so ["a", " "] keeps
            // only a.
            emptyList()
        }
        if (ids.isEmpty()) return
        // consume returns before the work finishes; failures are only logged.
        LaunchUtils.launch(scope, null, {
            try {
                ShareInbox.consumeItems(context, ids)
            } catch (e: Exception) {
                Logger2.warn("ShareInboxBridge", "Failed to consume share items: ${e.message}")
            }
        }, 3)
    }

    @JavascriptInterface
    fun payloadMime(id: String?): String {
        return try {
            ShareInbox.find(context, id ?: return "")?.mime() ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JavascriptInterface
    fun payloadSize(id: String?): Long {
        return try {
            val item = ShareInbox.find(context, id ?: return -1L) ?: return -1L
            // Remote items, items without a path and paths that are not regular files all report
            // -1, the same as an unknown id.
            if (item.isRemote()) return -1L
            val filePath = item.path() ?: return -1L
            val file = File(filePath)
            if (!file.isFile) return -1L
            file.length()
        } catch (e: Exception) {
            Logger2.warn("ShareInboxBridge", "payloadSize failed: ${e.message}")
            -1L
        }
    }

    @JavascriptInterface
    fun readChunk(id: String?, offset: Int, length: Int): String {
        return try {
            val bytes = ShareInbox.readBytes(context, id ?: return "", offset, length) ?: return ""
            // An empty read, a missing item and a failure all give an empty string.
            if (bytes.isEmpty()) "" else Base64.encodeToString(bytes, Base64.NO_WRAP)
        } catch (e: Exception) {
            Logger2.warn("ShareInboxBridge", "readChunk failed: ${e.message}")
            ""
        }
    }
}
