/*
 * Tracks one GeckoSession at a time and moves a ScrollDelegateAdapter onto it, clearing the
 * delegate of the session it replaces. scrollTo acts on the same tracked session.
 */
package unnamed

import android.view.View
import org.mozilla.geckoview.GeckoSession
import org.mozilla.geckoview.GeckoView
import org.mozilla.geckoview.ScreenLength

/**
 * Binds a scroll listener to the [GeckoSession] hosted by a [GeckoView].
 *
 * Safe to call [bindScrollListener] repeatedly - it re-targets only when the
 * underlying [GeckoSession] changes and does nothing when the session is unchanged.
 */
class ScrollBinder {
    private var session: GeckoSession? = null

    /**
     * Attaches a scroll listener to the GeckoSession hosted by [view], if any.
     * The [onScroll] callback receives the `(x, y)` scroll position.
     */
    fun bindScrollListener(view: View?, onScroll: (Int, Int) -> Unit) {
        val geckoView = view as? GeckoView
        val newSession = geckoView?.session
        // This is an identity check. With the same session nothing changes, so a new onScroll
        // lambda is not installed. A view that is not a GeckoView, or has no session, yields null
        // and detaches just as unbind does.
        if (session !== newSession) {
            // Clearing the old delegate first stops a replaced session from still calling
            // onScroll.
            session?.setScrollDelegate(null)
            session = newSession
            newSession?.setScrollDelegate(ScrollDelegateAdapter(onScroll))
        }
    }

    /** Detaches the scroll listener from the current session, if any. */
    fun unbind() {
        session?.setScrollDelegate(null)
        session = null
    }

    /**
     * Programmatically scrolls the bound [GeckoSession] to ([x], [y]) in screen pixels.
     * No-op until [bindScrollListener] has attached to a session.
     */
    fun scrollTo(x: Int, y: Int) {
        session?.panZoomController?.scrollTo(
            ScreenLength.fromPixels(x.toDouble()),
            ScreenLength.fromPixels(y.toDouble()),
            1,
        )
    }
}
