/*
 * Adapts an (x, y) lambda to GeckoSession.ScrollDelegate and passes each scroll position through
 * unchanged.
 */
package unnamed

import org.mozilla.geckoview.GeckoSession

class ScrollDelegateAdapter(
    private val onScroll: (Int, Int) -> Unit,
) : GeckoSession.ScrollDelegate {

    override fun onScrollChanged(session: GeckoSession, scrollX: Int, scrollY: Int) {
        onScroll(scrollX, scrollY)
    }
}
