/*
 * Stand-in for GeckoView's view (GeckoView is an AAR and its renderer is not rebuilt here): the
 * place on screen that shows a session; it draws nothing.
 */
package org.mozilla.geckoview

import android.content.Context
import android.widget.FrameLayout

class GeckoView(context: Context) : FrameLayout(context) {
    var session: GeckoSession? = null
}
