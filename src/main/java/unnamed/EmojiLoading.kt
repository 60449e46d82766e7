/*
 * Loading the emoji font for PendingCall's emoji kind: the config names the system's emoji font
 * provider, if the device has one, and its loader reads the font on the executor it is given,
 * telling the callback of the bytes or the failure.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import java.util.concurrent.ThreadPoolExecutor

class EmojiInitializer(@JvmField val context: Context)

interface EmojiCallback {
    fun onLoaded(font: ByteArray)
    fun onFailed(error: Throwable)
}

fun interface MetadataLoader {
    fun load(callback: MetadataLoadCallback)
}

class FontMetadataLoader(private val context: Context, val authority: String) : MetadataLoader {
    @JvmField val lock = Any()
    @JvmField var executor: ThreadPoolExecutor? = null

    override fun load(callback: MetadataLoadCallback) {
        val executor = synchronized(lock) { executor } ?: return callback.onFailed(IllegalStateException("No executor"))
        executor.execute {
            try {
                val font = context.contentResolver.openInputStream(Uri.parse("content://$authority/"))!!.use { it.readBytes() }
                callback.onLoaded(font)
            } catch (t: Throwable) {
                callback.onFailed(t)
            }
        }
    }
}

class MetadataLoadCallback(private val callback: EmojiCallback, private val executor: ThreadPoolExecutor) {
    fun onLoaded(font: ByteArray) {
        callback.onLoaded(font)
        executor.shutdown()
    }

    fun onFailed(error: Throwable) {
        callback.onFailed(error)
        executor.shutdown()
    }
}

class EmojiConfig(@JvmField val loader: Any)

object EmojiConfigs {
    private const val LOAD_EMOJI_FONT = "androidx.content.action.LOAD_EMOJI_FONT"

    /** The config of the first system app that provides the emoji font, or null when none does. */
    @JvmStatic
    fun defaultConfig(context: Context): EmojiConfig? = context.packageManager
        .queryIntentContentProviders(Intent(LOAD_EMOJI_FONT), 0)
        .mapNotNull { it.providerInfo }
        .firstOrNull { it.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM != 0 }
        ?.let { EmojiConfig(FontMetadataLoader(context, it.authority)) }
}
