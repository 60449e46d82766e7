/*
 * Stand-in for androidx.fragment's operation types (an AAR, not on Maven's class path), under the
 * short names PendingCall reads: d0 is an operation on a fragment with the controller that runs
 * it, c the transition information of an operation, g a transition between two operations that
 * may be a pop. The controller keeps the transitions that ended.
 */
package androidx.fragment.app

class OperationController {
    val completed = mutableListOf<c>()

    fun c(info: c) {
        completed += info
    }
}

class d0(@JvmField val a: OperationController, @JvmField val c: Fragment)

class c(@JvmField val c: d0)

class g(@JvmField val o: Boolean)
