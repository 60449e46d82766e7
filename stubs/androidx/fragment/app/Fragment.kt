/*
 * Stand-in for androidx.fragment (an AAR, not on Maven's class path): a fragment with the callback
 * its enter transition calls.
 */
package androidx.fragment.app

open class Fragment {
    var enterTransitionCallback: Any? = null
}
