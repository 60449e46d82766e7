/*
 * Samples page colors from a WebView after scrolls and on request, and reports them through
 * onColors. Each schedule cancels the runnables posted earlier and takes a new generation from the
 * gate, so a sample tied to an older generation is dropped when the gate refuses it. Scroll
 * changes go first to the optional callback and then to the registered listeners, and only then is
 * a sample scheduled with a 48 ms delay. attach must run before any scrolls are seen, and detach
 * cancels pending work.
 */
package unnamed

import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList

class ScrollColorSampler(
    private val webView: WebView,
    private val shouldSample: () -> Boolean,
    private val onColors: (SampledColors) -> Unit,
    private val onScroll: ((Int) -> Unit)? = null,
    private val shouldSampleRenderedTop: () -> Boolean = { true },
) {
    private val gate = SampleGate()
    // Holds the runnables still posted to the WebView so the next cancel can remove them.
    private val pending = java.util.ArrayList<Runnable>(3)
    private val scrollListeners = CopyOnWriteArrayList<(Int) -> Unit>()

    private fun cancelPending(): Int {
        val generation = gate.invalidate()
        pending.forEach(webView::removeCallbacks)
        pending.clear()
        return generation
    }

    fun scheduleSample(delayMs: Long = 0L, settle: Boolean = false) {
        val generation = cancelPending()
        // When sampling is off, colors are cleared to nulls at once rather than left stale.
        if (!shouldSample()) {
            onColors(SampledColors(null, null))
            return
        }
        SampleTiming.delaysFor(delayMs, settle).forEach { delay ->
            val runnable = Runnable { sampleColors(generation) }
            pending += runnable
            webView.postDelayed(runnable, delay)
        }
    }

    private fun sampleColors(generation: Int) {
        val token = gate.acquire(generation) ?: return
        if (!shouldSample()) {
            // Colors are cleared only if this sample still holds the gate.
            if (gate.release(generation, token)) onColors(SampledColors(null, null))
            return
        }
        ColorProbe.sample(webView, shouldSampleRenderedTop()) {
            emitIfGated(generation, token, it)
        }
    }

    private fun emitIfGated(generation: Int, token: Int, colors: SampledColors) {
        if (gate.release(generation, token)) onColors(colors)
    }

    fun addScrollListener(listener: (Int) -> Unit) {
        scrollListeners.addIfAbsent(listener)
    }

    fun removeScrollListener(listener: (Int) -> Unit) {
        scrollListeners.remove(listener)
    }

    fun attach() {
        webView.setOnScrollChangeListener { _, _, _, _, _ -> onWebScroll() }
    }

    fun detach() {
        cancelPending()
        webView.setOnScrollChangeListener(null)
    }

    private fun onWebScroll() {
        val currentScrollY = webView.scrollY
        onScroll?.invoke(currentScrollY)
        scrollListeners.forEach { it(currentScrollY) }
        scheduleSample(48)
    }

    fun resetColors() {
        cancelPending()
        onColors(SampledColors(null, null))
    }
}
