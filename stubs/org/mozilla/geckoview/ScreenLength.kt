/*
 * Stand-in for GeckoView's ScreenLength (GeckoView is an AAR): a length in screen pixels.
 */
package org.mozilla.geckoview

class ScreenLength private constructor(val pixels: Double) {
    companion object {
        @JvmStatic
        fun fromPixels(value: Double) = ScreenLength(value)
    }
}
