/*
 * Stand-in for Coil's ImageLoader (an AAR, which Maven's class path can't take): the app's image
 * loader, holding the in-memory image cache that MemoryTrimmer trims.
 */
package coil

import android.content.Context
import coil.memory.MemoryCache

class ImageLoader(@Suppress("UNUSED_PARAMETER") context: Context) {
    val memoryCache: MemoryCache? = MemoryCache(
        (Runtime.getRuntime().maxMemory() / 8).coerceAtMost(Int.MAX_VALUE.toLong()).toInt(),
    )
}
