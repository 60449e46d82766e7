/*
 * Stand-in for Coil's memory cache: decoded images by key, least recently used first out, sized
 * in bytes.
 */
package coil.memory

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.util.LruCache

class MemoryCache(maxSize: Int) {
    data class Key(val key: String)

    private val cache = object : LruCache<Key, Bitmap>(maxSize) {
        override fun sizeOf(key: Key, value: Bitmap) = value.allocationByteCount
    }

    /** Halves the cache when memory runs low and empties it once the app is in the background. */
    fun trimMemory(level: Int) {
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) clear() else cache.trimToSize(cache.maxSize() / 2)
    }

    fun clear() = cache.evictAll()
}
