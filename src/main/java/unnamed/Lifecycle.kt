/*
 * The lifecycle types of androidx.lifecycle under the names the shell's files use.
 */
package unnamed

typealias LifecycleOwner = androidx.lifecycle.LifecycleOwner
typealias LifecycleState = androidx.lifecycle.Lifecycle.State
