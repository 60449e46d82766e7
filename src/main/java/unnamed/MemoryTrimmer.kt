/*
 * Maps Android onTrimMemory levels to four tiers and applies them. trim frees or clears the
 * registered image loader's memory cache, and at the top tier it also releases the WebView pool.
 * Each stage runs in its own runCatching, so failures are logged and trim still returns whether
 * teardown happened.
 */
package unnamed

import unnamed.ImageLoader

/**
 * Forwards the host's system `onTrimMemory()` level to the app's image memory cache
 * and WebView pool. Until an image loader is registered, the image cache stage
 * does nothing.
 */
object MemoryTrimmer {

    private const val TAG = "WebViewMemoryTrimmer"

    /**
     * Volatile, so a loader set on one thread is visible to trim calls on another thread.
     */
    @Volatile private var imageLoader: ImageLoader? = null

    /** Registers the image loader whose memory cache is trimmed. */
    fun setImageLoader(loader: ImageLoader) {
        imageLoader = loader
    }

    /** True when [level] maps to [TrimLevel.TEARDOWN]. */
    fun isTeardown(level: Int): Boolean = trimLevelFor(level) == TrimLevel.TEARDOWN

    enum class TrimLevel { NONE, LIGHT, HEAVY, TEARDOWN }

    /**
     * These match the ComponentCallbacks2 trim levels for running low (10), UI hidden (20),
     * background (40) and complete (80).
     */
    private const val TRIM_RUNNING_LOW = 10
    private const val TRIM_UI_HIDDEN = 20

    private const val SEV_HEAVY = 40
    private const val SEV_COMPLETE = 80

    /**
     * Checks run top-down, so their order matters. 80 or more is teardown; 40 to 79, or exactly
     * 20, is heavy; other values from 10 up, such as 15, are light; anything below 10 is none.
     */
    fun trimLevelFor(level: Int): TrimLevel = when {
        level >= SEV_COMPLETE -> TrimLevel.TEARDOWN
        level >= SEV_HEAVY -> TrimLevel.HEAVY
        level == TRIM_UI_HIDDEN -> TrimLevel.HEAVY
        level >= TRIM_RUNNING_LOW -> TrimLevel.LIGHT
        else -> TrimLevel.NONE
    }

    /**
     * Apply trim at [level]. The light tier trims the image memory cache, the heavy
     * tiers clear it, and the teardown tier additionally releases pooled WebViews.
     * Returns true for the teardown tier.
     */
    fun trim(level: Int): Boolean {
        val tier = trimLevelFor(level)
        if (tier == TrimLevel.NONE) return false

        // Per-cache isolation: a failing image cache must not abort the WebView pool stage.
        runCatching {
            val memoryCache = imageLoader?.memoryCache
            when (tier) {
                TrimLevel.LIGHT -> {
                    memoryCache?.trimMemory(level)
                }
                else -> {
                    memoryCache?.clear()
                }
            }
        }.onFailure { Logger2.warn(TAG, "Image cache trim failed: ${it.message}") }

        if (tier == TrimLevel.TEARDOWN) runCatching { WebViewPool.release() }
            .onFailure { Logger2.error(TAG, "WebView pool release failed", it) }
        return tier == TrimLevel.TEARDOWN
    }
}
