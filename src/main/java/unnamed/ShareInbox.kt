/*
 * The items shared into the app, kept under filesDir/share_inbox until the page consumes them. A
 * shared stream is copied into a local file; shared text is kept as a text file, and a shared web
 * link as a remote item whose bytes are the link itself. Each item is a data file named by its id
 * and a ".meta" file holding its MIME type and whether it is remote.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File
import java.io.RandomAccessFile
import java.util.UUID
import org.json.JSONObject

object ShareInbox {
    class Item(private val mime: String, private val remote: Boolean, private val file: File) {
        fun mime(): String = mime
        fun isRemote(): Boolean = remote
        fun path(): String? = file.takeIf { it.isFile }?.absolutePath
    }

    private val ID = Regex("[0-9a-f-]{36}")

    private fun dir(context: Context) = File(context.filesDir, "share_inbox")

    /** Stores what a SEND or SEND_MULTIPLE intent shares, as the settings allow; returns the new ids. */
    fun receive(context: Context, intent: Intent, settings: BrowserSettings): List<String> {
        if (intent.action != Intent.ACTION_SEND && intent.action != Intent.ACTION_SEND_MULTIPLE) return emptyList()
        val ids = mutableListOf<String>()
        if (settings.receiveShareImages) {
            val streams = if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
                intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java).orEmpty()
            } else {
                listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
            }
            streams.forEach { uri ->
                val mime = context.contentResolver.getType(uri) ?: intent.type ?: "application/octet-stream"
                if (mime.startsWith("image/")) {
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        ids += store(context, mime, false) { file -> file.outputStream().use { input.copyTo(it) } }
                    }
                }
            }
        }
        val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        if (settings.receiveShareText && !text.isNullOrBlank()) {
            val remote = Regex("^https?://\\S+$").matches(text.trim())
            ids += store(context, if (remote) "text/uri-list" else "text/plain", remote) { it.writeText(text.trim()) }
        }
        return ids
    }

    private fun store(context: Context, mime: String, remote: Boolean, write: (File) -> Unit): String {
        val id = UUID.randomUUID().toString()
        val folder = dir(context).apply { mkdirs() }
        write(File(folder, id))
        File(folder, "$id.meta").writeText(JSONObject().put("mime", mime).put("remote", remote).toString())
        return id
    }

    /** The ids of the items not yet consumed. */
    fun ids(context: Context): List<String> =
        dir(context).list().orEmpty().filter { it.endsWith(".meta") }.map { it.removeSuffix(".meta") }.sorted()

    fun find(context: Context, id: String): Item? {
        if (!ID.matches(id)) return null
        val meta = File(dir(context), "$id.meta").takeIf { it.isFile } ?: return null
        val json = JSONObject(meta.readText())
        return Item(json.getString("mime"), json.getBoolean("remote"), File(dir(context), id))
    }

    /** Up to length bytes from offset; null for an unknown item, empty past the end. */
    fun readBytes(context: Context, id: String, offset: Int, length: Int): ByteArray? {
        val file = find(context, id)?.let { File(dir(context), id) }?.takeIf { it.isFile } ?: return null
        RandomAccessFile(file, "r").use { raf ->
            if (offset < 0 || length <= 0 || offset >= raf.length()) return ByteArray(0)
            val bytes = ByteArray(minOf(length.toLong(), raf.length() - offset).toInt())
            raf.seek(offset.toLong())
            raf.readFully(bytes)
            return bytes
        }
    }

    fun consumeItems(context: Context, ids: List<String>) {
        ids.filter { ID.matches(it) }.forEach { id ->
            File(dir(context), id).delete()
            File(dir(context), "$id.meta").delete()
        }
    }
}
