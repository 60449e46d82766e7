/*
 * WebViews kept for reuse. MemoryTrimmer releases them when the system asks for all memory back.
 */
package unnamed

import android.webkit.WebView
import java.util.concurrent.CopyOnWriteArrayList

object WebViewPool {
    private val views = CopyOnWriteArrayList<WebView>()

    fun add(view: WebView) {
        views.addIfAbsent(view)
    }

    fun release() {
        val released = views.toList()
        views.clear()
        released.forEach { it.post { it.destroy() } }
    }
}
