/*
 * Stand-in for the encrypted asset store. The store's contents are hidden from readers and no key
 * ships here, so it holds no entries: every lookup misses and callers take their plain-asset path.
 */
package unnamed

import android.content.Context
import java.io.Closeable
import java.io.InputStream

class CachedResponse(val length: Long, private val open: () -> InputStream) {
    fun openStream(): InputStream = open()
}

class AssetStore(@Suppress("unused") private val context: Context) {
    class Entry(private val input: InputStream, private val size: Long) : Closeable {
        fun stream(): InputStream = input
        fun length(): Long = size
        override fun close() = input.close()
    }

    fun open(path: String, inflate: Boolean): CachedResponse? = null
    fun hasAsset(path: String): Boolean = false
    fun openEntry(path: String, inflate: Boolean): Entry? = null
}
