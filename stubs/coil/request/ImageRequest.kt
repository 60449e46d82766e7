/*
 * Stand-in for Coil's ImageRequest (an AAR): the context it was made in, what to load, and the key its decoded image is kept
 * under in memory.
 */
package coil.request

import android.content.Context
import coil.memory.MemoryCache

class ImageRequest private constructor(val context: Context, val data: Any?, val memoryCacheKey: MemoryCache.Key?) {
    class Builder(private val context: Context) {
        private var data: Any? = null
        private var memoryCacheKey: MemoryCache.Key? = null

        fun data(data: Any?) = apply { this.data = data }

        fun memoryCacheKey(key: MemoryCache.Key?) = apply { memoryCacheKey = key }

        fun build() = ImageRequest(context, data, memoryCacheKey)
    }
}
