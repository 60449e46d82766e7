/*
 * Stand-in for Play services' task source (an AAR, not served as a jar): it completes once with a result.
 */
package com.google.android.gms.tasks

class TaskCompletionSource<T> {
    var isComplete = false
        private set
    var result: T? = null
        private set

    fun setResult(value: T?) {
        check(!isComplete) { "Task is already complete" }
        result = value
        isComplete = true
    }
}
