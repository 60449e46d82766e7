/*
 * The parts ScrollColorSampler works with: the colours it reports, the gate that lets only the
 * newest sample through, the delays of one scheduled sample, and the probe that reads the page's
 * colours off the rendered WebView.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.webkit.WebView

/** The page colour at the top and at the bottom of the view; null when not sampled. */
data class SampledColors(val top: Int?, val bottom: Int?)

/**
 * Each invalidate starts a new generation. A sample of the current generation acquires a token,
 * and only the newest token of that generation may release, so older samples are dropped.
 */
class SampleGate {
    private var generation = 0
    private var lastToken = 0
    private var heldToken = 0

    @Synchronized
    fun invalidate(): Int {
        heldToken = 0
        return ++generation
    }

    @Synchronized
    fun acquire(generation: Int): Int? =
        if (generation != this.generation) null else (++lastToken).also { heldToken = it }

    @Synchronized
    fun release(generation: Int, token: Int): Boolean {
        if (generation != this.generation || token != heldToken) return false
        heldToken = 0
        return true
    }
}

object SampleTiming {
    /** One sample after the delay; a settling sample is taken again twice while the page settles. */
    fun delaysFor(delayMs: Long, settle: Boolean): List<Long> =
        if (settle) listOf(delayMs, delayMs + 150L, delayMs + 450L) else listOf(delayMs)
}

object ColorProbe {
    /** Draws the view and reads the colour at the middle of its top (when asked) and bottom rows. */
    fun sample(webView: WebView, renderedTop: Boolean, onColors: (SampledColors) -> Unit) {
        val width = webView.width
        val height = webView.height
        if (width <= 0 || height <= 0) return onColors(SampledColors(null, null))
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        webView.draw(Canvas(bitmap))
        val top = if (renderedTop) bitmap.getPixel(width / 2, 0) else null
        val bottom = bitmap.getPixel(width / 2, height - 1)
        bitmap.recycle()
        onColors(SampledColors(top, bottom))
    }
}
